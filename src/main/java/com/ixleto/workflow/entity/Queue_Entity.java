package com.ixleto.workflow.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Queue Bean gives queue object's attributes.
 *
 */

public class Queue_Entity implements Serializable {

	
	/** QueueId. */
	private int mQueueId;
	/** Queue Label. */
	private String mQueueLabel;
	/** ItemType Label. */
	private String mItemTypeLabel;
	/** Task Label. */
	private String mTaskLabel;
	/** Bucket Size. */
	private int mBucketSize;
	/** Parent Queue Id. */
	private int mParentQueueId;
	/** Qrouting supported.*/
	private String mQroutingSupported;
	/** Queue Type. */
	private int mQueueType;
	/** Application Id. */
	private int mApplicationId;
	/** Process Id. */
	private int mProcessId;
	/** Product Id. */
	private int mProductId;
	/** Task Id. */
	private int mTaskId;
	/** Active. */
	private int mActive;
	/** Visible. */
	private int mVisible;
	/** ColNames. */
	private String mColumnNames;
	/** SortColumns. */
	private String mSortColumns;
	/** Summary. */
	private String mSummary;
	/** BatchSize. */
	private int mBatchSize;
	/** CachingAllowed.*/
	private boolean mCachingAllowed;
	/** CacheRefreshPeriod. */
	private int mCacheRefreshPeriod;
	/** LoadBalanced.*/
	private int mLoadBalanced;
	/** mLoad. */
	private int mLoad;
	/** ItemCount. */
	private int mItemCount;
	/** MaxOutstanding. */
	private int mMaxOutstanding;
	/** mUserName. */
	private String mUserName;
	/** mLocation. */
	private String mLocation;
	/** mUnit. */
	private String mUnit;
	/** BPF_ID. */
	private int mBpfId;
	/** ParentQueueName. */
	private String mParentQueueName;
	/** Language Fields. */
	private HashMap mLangFields;
	/** ALRuleEntities. */
	private ArrayList mALRuleEntities = null;
	/** Role Id */
	private int mRoleId = 0;
	/** Filter Id.*/
	private int mFilterId = 0;
	/** Button Ids. */
	private String mButtonIds = "";
	/** EditRights. */
	private String mEditRights = "";
	/** PublicTemplateRights. */
	private String mPublicTemplateRights = "";
	/** ProirityRights. */
	private String mProirityRights = "";
	/** ProcessLabel.*/
	private String mProcessLabel = "";
	/** Application Label.*/
	private String mAppLabel = "";
	/** Filter Label. */
	private String mFilterLabel = "";
	/** TransitionType. */
	private int mTransitionType = 0;
	/** Editable Template UI */
	private String mTemplateAllowed;
	/** CountryName. */
	private String mCountryName = "";
	/** CountryCode. */
	private String mCountryCode = "";
	/** EntityLabel. */
	private String mEntityLabel = "";
	/** EntityCode. */
	private String mEntityCode = "";
	
	/** reevaluate priority flag.*/
    private int mReevaluatePriority = 0;
	/** Product Id that has the operation. */
	private int mProdIdOfOperId;
	/** operation Id */
	private int mOperationId;
	/** Update Master flag */
	private String mUpdateMaster = "N";
	/** Update Master Sync flag */
	private String mUpdateMasterSync = "N";
	/** Transaction Status */
	private String mTxnStatus;
	
	/** List of users allowed to access the queue. */
	private ArrayList mUserQueueOwnersList = null;
	
	/** List of groups who are allowed to access the queue through their names. */
	private ArrayList mGroupQueueOwnersList = null;
	
	/** List of groups who are allowed to access the queue through their ids. */
	private ArrayList mGroupIdQueueOwnersList = null;
	
	
	/**
	 * Sets the UserQueueOwnersList.
	 * @param pUserQueueOwnersList User Queue Owners List.
	 */
	public void setUserQueueOwnersList(final ArrayList pUserQueueOwnersList) {
		// Keeps the list by reference and accepts null; the field starts null, so readers must
		// allow for a missing list.
		this.mUserQueueOwnersList = pUserQueueOwnersList;
	}
	
	
	/**
	 * Returns the UserQueueOwnersList.
	 * @return ArrayList User Queue Owners List.
	 */
	public ArrayList getUserQueueOwnersList() {
		// Returns the stored list itself, so changes made by a caller change this entity too.
		return this.mUserQueueOwnersList;
	}
	
	
	/**
	 * Sets the GroupQueueOwnersList.
	 * @param pGroupQueueOwnersList Group Queue Owners List based on names.
	 */
	public void setGroupQueueOwnersList(final ArrayList pGroupQueueOwnersList) {
		// Stores the name-based group list; the id-based groups are held in a separate list and
		// are not kept in step with it.
		this.mGroupQueueOwnersList = pGroupQueueOwnersList;
	}
	
	
	/**
	 * Returns the GroupQueueOwnersList.
	 * @return ArrayList Group Queue Owners List based on names.
	 */
	public ArrayList getGroupQueueOwnersList() {
		return this.mGroupQueueOwnersList;
	}
	
	
	/**
	 * Sets the GroupIdQueueOwnersList.
	 * @param pGroupIdQueueOwnersList Group Queue Owners List based on Ids.
	 */
	public void setGroupIdQueueOwnersList(final ArrayList pGroupIdQueueOwnersList) {
		// Stores the id-based group list; nothing here checks that it matches the name-based group
		// list.
		this.mGroupIdQueueOwnersList = pGroupIdQueueOwnersList;
	}
	
	
	/**
	 * Returns the GroupIdQueueOwnersList.
	 * @return ArrayList Group Queue Owners List based on Ids.
	 */
	public ArrayList getGroupIdQueueOwnersList() {
		return this.mGroupIdQueueOwnersList;
	}
	
	/**
	 * Returns the UpdateMaster flag.
	 * @return String return updateMaster.
	 */
	public String isUpdateMaster() {
		// Despite the is prefix this returns a String flag, set to N by default, and not a
		// boolean.
		return this.mUpdateMaster;
	}

	
	/**
	 * @param updateMaster flag.
	 */
	public void setUpdateMaster(final String updateMaster) {
		// The flag is stored as given; null or values other than N are not rejected.
		this.mUpdateMaster = updateMaster;
	}



	/**
	 * Returns the UpdateMasterSync flag.
	 * @return String return updateMasterSync
	 */
	public String isUpdateMasterSync() {
		// Returns a String flag that defaults to N, not a boolean.
		return this.mUpdateMasterSync;
	}



	/**
	 * @param updateMasterSync flag.
	 */
	public void setUpdateMasterSync(final String updateMasterSync) {
		this.mUpdateMasterSync = updateMasterSync;
	}

	/**
	 * Returns the Transaction Status.
	 * @return String txnStatus
	 */
	public String getTxnStatus() {
		return this.mTxnStatus;
	}

	
	/**
	 * @param txnStatus the value to set
	 */
	public void setTxnStatus(final String txnStatus) {
		// The status starts null until this setter is called.
		this.mTxnStatus = txnStatus;
	}


	/** Delegation enabled flag. */
	private String mDelegationEnabled = "";
	
	
	/**
	 * Returns the DelegationEnabled flag.
	 * @return String DelegationEnabled.
	 */
	public String getDelegationEnabled() {
		// Defaults to an empty string, not null, so an unset flag reads as empty.
		return this.mDelegationEnabled;
	}

	
	/**
	 * Sets the DelegationEnabled flag.
	 * @param delegationEnabled flag.
	 */
	public void setDelegationEnabled(final String delegationEnabled) {
		this.mDelegationEnabled = delegationEnabled;
	}

	/**
	 * @return String
	 */
	public final String getmEntityLabel() {
		// The getter keeps the field's m prefix in its name, so JavaBean tools see the property as
		// mEntityLabel and not entityLabel.
		return this.mEntityLabel;
	}

	
	/**
	 * @param pEntityLabel String
	 */
	public final void setmEntityLabel(final String pEntityLabel) {
		this.mEntityLabel = pEntityLabel;
	}
	
	/**
	 * @return String
	 */
	public final String getmCountryCode() {
		// Defaults to an empty string.
		return this.mCountryCode;
	}

	
	/**
	 * @param pCountryCode String
	 */
	public final void setmCountryCode(final String pCountryCode) {
		this.mCountryCode = pCountryCode;
	}


	/**
	 * @return String
	 */
	public final String getmCountryName() {
		// Defaults to an empty string.
		return this.mCountryName;
	}


	/**
	 * @param pCountryName String
	 */
	public final void setmCountryName(final String pCountryName) {
		this.mCountryName = pCountryName;
	}


	/**
	 * @return String
	 */
	public final String getmEntityCode() {
		// Defaults to an empty string.
		return this.mEntityCode;
	}

	/**
	 * @param pEntityCode String
	 */
	public final void setmEntityCode(final String pEntityCode) {
		this.mEntityCode = pEntityCode;
	}

	/**
	 * Constructor.
	 */
	public Queue_Entity() {
		//no op
	}



	/**
	 * Returns the Queue Id.
	 * @return QueueId - QueueId
	 */
	public final int getQueueId() {
		return this.mQueueId;
	}

	/**
	 * Sets the QueueId.
	 * @param pQueueId QueueId
	 */
	public final void setQueueId(final int pQueueId) {
		this.mQueueId = pQueueId;
	}

	/**
	 * Returns the Queue Label.
	 * @return QueueLabel - QueueLabel
	 */
	public final String getQueueLabel() {
		return this.mQueueLabel;
	}


	/**
	 * Sets the QueueLabel.
	 * @param pQueueLabel QueueLabel.
	 */
	public final void setQueueLabel(final String pQueueLabel) {
		this.mQueueLabel = pQueueLabel;
	}


	/**
	 * Returns the Parent Queue Id.
	 * @return ParentQueueId - ParentQueueId
	 */
	public final int getParentQueueId() {
		return this.mParentQueueId;
	}

	/**
	 * Sets the ParentQueueId.
	 * @param pParentQueueId ParentQueueId
	 */
	public final void setParentQueueId(final int pParentQueueId) {
		this.mParentQueueId = pParentQueueId;
	}

	/**
	 * Returns the QroutingSupported.
	 * @return QroutingSupported - QroutingSupported
	 */
	public final String getQroutingSupported() {
		// Held as a String, so callers compare text values, and it is null until set.
		return this.mQroutingSupported;
	}

	/**
	 * Sets the QroutingSupported.
	 * @param pQroutingSupported QroutingSupported
	 */
	public final void setQroutingSupported(final String pQroutingSupported) {
		this.mQroutingSupported = pQroutingSupported;
	}

	/**
	 * Returns the QueueType.
	 * @return int QueueType
	 */
	public final int getQueueType() {
		// The queue type is a plain int with no limit on which values are allowed.
		return this.mQueueType;
	}


	/**
	 * Returns the summary.
	 * @return String Summary
	 */
	public final String getSummary() {
		return this.mSummary;
	}

	/**
	 * Sets the QueueType.
	 * @param pQueueType QueueType
	 */
	public final void setQueueType(final int pQueueType) {
		this.mQueueType = pQueueType;
	}

	/**
	 * Returns the Application Id.
	 * @return ApplicationId - ApplicationId
	 */
	public final int getApplicationId() {
		return this.mApplicationId;
	}

	/**
	 * Sets the ApplicationId.
	 * @param pApplicationId ApplicationId
	 */
	public final void setApplicationId(final int pApplicationId) {
		this.mApplicationId = pApplicationId;
	}

	/**
	 * Returns the Process Id.
	 * @return ProcessId - ProcessId
	 */
	public final int getProcessId() {
		return this.mProcessId;
	}

	/**
	 * Sets the ProcessId.
	 * @param pProcessId ProcessId
	 */
	public final void setProcessId(final int pProcessId) {
		this.mProcessId = pProcessId;
	}

	/**
	 * Returns the ProductId.
	 * @return ProductId - ProductId
	 */
	public final int getProductId() {
		return this.mProductId;
	}

	/**
	 * Sets the ProductId.
	 * @param pProductId ProductId
	 */
	public final void setProductId(final int pProductId) {
		this.mProductId = pProductId;
	}

	/**
	 * Returns the TaskId.
	 * @return TaskId - TaskId
	 */
	public final int getTaskId() {
		return this.mTaskId;
	}

	/**
	 * Sets the TaskId.
	 * @param pTaskId TaskId
	 */
	public final void setTaskId(final int pTaskId) {
		this.mTaskId = pTaskId;
	}

	/**
	 * Returns the Active.
	 * @return Active - Active
	 */
	public final int getActive() {
		return this.mActive;
	}

	/**
	 * Sets the Active.
	 * @param pActive Active
	 */
	public final void setActive(final int pActive) {
		this.mActive = pActive;
	}

	/**
	 * Returns the Visible.
	 * @return Visible - Visible
	 */
	public final int getVisible() {
		return this.mVisible;
	}

	/**
	 * Sets the Visible.
	 * @param pVisible Visible
	 */
	public final void setVisible(final int pVisible) {
		this.mVisible = pVisible;
	}

	/**
	 * Returns the BucketSize.
	 * @return BucketSize - BucketSize
	 */
	public final int getBucketSize() {
		return this.mBucketSize;
	}

	/**
	 * Sets the BucketSize.
	 * @param pBucketSize BucketSize
	 */
	public final void setBucketSize(final int pBucketSize) {
		this.mBucketSize = pBucketSize;
	}

	/**
	 * Returns the ItemType Label.
	 * @return ItemTypeLabel - ItemTypeLabel
	 */
	public final String getItemTypeLabel() {
		return this.mItemTypeLabel;
	}


	/**
	 * Sets the ItemType Label.
	 * @param pItemTypeLabel ItemTypeLabel
	 */
	public final void setItemTypeLabel(final String pItemTypeLabel) {
		this.mItemTypeLabel = pItemTypeLabel;
	}


	/**
	 * Returns the Task Label.
	 * @return TaskLabel -  TaskLabel
	 */
	public final String getTaskLabel() {
		return this.mTaskLabel;
	}

	/**
	 * Sets the Task Label.
	 * @param pTaskLabel TaskLabel
	 */
	public final void setTaskLabel(final String pTaskLabel) {
		this.mTaskLabel = pTaskLabel;
	}


	/**
	 * Sets the Summary.
	 * @param pSummary Summary
	 */
	public final void setSummary(final String pSummary) {
		this.mSummary = pSummary;
	}

	/**
	 * Returns the ColumnNames.
	 * @return ColumnNames - ColumnNames
	 */
	public final String getColumnNames() {
		return this.mColumnNames;
	}

	/**
	 * Sets the ColumnNames.
	 * @param pColumnNames ColumnNames
	 */
	public final void setColumnNames(final String pColumnNames) {
		this.mColumnNames = pColumnNames;
	}

	/**
	 * Returns the SortColumns.
	 * @return SortColumns - SortColumns
	 */
	public final String getSortColumns() {
		return this.mSortColumns;
	}

	/**
	 * Sets the SortColumns.
	 * @param pSortColumns SortColumns
	 */
	public final void setSortColumns(final String pSortColumns) {
		this.mSortColumns = pSortColumns;
	}

	/**
	 * Returns the BatchSize.
	 * @return BatchSize - BatchSize
	 */
	public final int getBatchSize() {
		return this.mBatchSize;
	}

	/**
	 * Sets the BatchSize.
	 * @param pBatchSize BatchSize
	 */
	public final void setBatchSize(final int pBatchSize) {
		this.mBatchSize = pBatchSize;
	}

	/**
	 * Returns the CachingAllowed.
	 * @return boolean CachingAllowed
	 */
	public final boolean getCachingAllowed() {
		// False unless it is set, since boolean fields start as false.
		return this.mCachingAllowed;
	}

	/**
	 * Sets the CachingAllowed.
	 * @param pCachingAllowed CachingAllowed
	 */
	public final void setCachingAllowed(final boolean pCachingAllowed) {
		this.mCachingAllowed = pCachingAllowed;
	}

	/**
	 * Returns the CacheRefreshPeriod.
	 * @return CacheRefreshPeriod - CacheRefreshPeriod
	 */
	public final int getCacheRefreshPeriod() {
		// This class never uses the period itself, so its unit depends on the code that sets it.
		return this.mCacheRefreshPeriod;
	}

	/**
	 * Sets the CacheRefreshPeriod.
	 * @param pCacheRefreshPeriod int
	 */
	public final void setCacheRefreshPeriod(final int pCacheRefreshPeriod) {
		this.mCacheRefreshPeriod = pCacheRefreshPeriod;
	}

	/**
	 * Returns the LoadBalanced.
	 * @return LoadBalanced - LoadBalanced
	 */
	public final int getLoadBalanced() {
		return this.mLoadBalanced;
	}

	/**
	 * Sets the LoadBalanced.
	 * @param pLoadBalanced int
	 */
	public final void setLoadBalanced(final int pLoadBalanced) {
		this.mLoadBalanced = pLoadBalanced;
	}
	
	/**
	 * Returns ItemCount of the queue.
	 * @return int ItemCount of the queue.
	 */
	public final int getItemCount() {
		// This is the stored count only; the bean never counts items itself.
		return this.mItemCount;
	}

	/**
	 * Returns the load% of the queue.
	 * @return int
	 */
	public final int getLoad() {
		// A whole-number percentage as stored; nothing keeps it between 0 and 100.
		return this.mLoad;
	}

	/**
	 * Sets the ItemCount of the queue.
	 * @param pI PI
	 */
	public final void setItemCount(final int pI) {
		// Nothing ties the item count to the load or to the maximum outstanding value; each is set
		// on its own.
		this.mItemCount = pI;
	}

	/**
	 * Sets the Load % of the queue.
	 * @param pI PI
	 */
	public final void setLoad(final int pI) {
		// Stored as given, so values above 100 or below 0 are kept unchanged.
		this.mLoad = pI;
	}

	/**
	 * @return int
	 */
	public final int getMaxOutstanding() {
		return this.mMaxOutstanding;
	}
	
	/**
	 * @param pI PI
	 */
	public final void setMaxOutstanding(final int pI) {
		this.mMaxOutstanding = pI;
	}
	
	/**
	 * @return String
	 */
	public final String getLocation() {
		return this.mLocation;
	}


	/**
	 * @param pLocation String
	 */
	public final void setLocation(final String pLocation) {
		this.mLocation = pLocation;
	}


	/**
	 * @return String
	 */
	public final String getUnit() {
		return this.mUnit;
	}


	/**
	 * @param pUnit String
	 */
	public final void setUnit(final String pUnit) {
		this.mUnit = pUnit;
	}

	/**
	 * @return String
	 */
	public final String getUserName() {
		return this.mUserName;
	}

	/**
	 * @param pUserName String
	 */
	public final void setUserName(final String pUserName) {
		this.mUserName = pUserName;
	}

	/**
	 * @return int
	 */
	public final int getBpfId() {
		return this.mBpfId;
	}


	/**
	 * @param pBpfId int
	 */
	public final void setBpfId(final int pBpfId) {
		this.mBpfId = pBpfId;
	}

	/**
	 * @return String
	 */
	public final String getParentQueueName() {
		return this.mParentQueueName;
	}

	/**
	 * @return int
	 */
	public final int getPriorityReevaluation() {
		// The getter name differs from the field name mReevaluatePriority; the value defaults to
		// zero.
		return this.mReevaluatePriority;
	}
	
	/**
	 * @param pReevaluatePriority int
	 */
	public final void setPriorityReevaluation(final int pReevaluatePriority) {
		this.mReevaluatePriority = pReevaluatePriority;
	}
	/**
	 * @param pParentQueueName String
	 */
	public final void setParentQueueName(final String pParentQueueName) {
		this.mParentQueueName = pParentQueueName;
	}


	/**
	 * @param pALRuleEntities ALRuleEntities
	 */
	public final void setALRuleEntities(final ArrayList pALRuleEntities) {
		// Keeps the list by reference; the field starts null, so readers must allow for a null
		// list.
		this.mALRuleEntities = pALRuleEntities;
	}


	/**
	 * @return mALRuleEntities
	 */
	public final ArrayList getALRuleEntities() {
		return this.mALRuleEntities;
	}


	/**
	 * @param pLangFields HashMap
	 */
	public final void setLanguageFields(final HashMap pLangFields) {
		// Keeps the map by reference and may be null; toString prints the map's own contents.
		this.mLangFields = pLangFields;
	}

	/**
	 * @return HashMap
	 */
	public final HashMap getLanguageFields() {
		// Returns the stored map itself and not a copy, so changes reach this entity.
		return this.mLangFields;
	}
	
	/**
	 * Returns ProcessLabel.
	 * @return String ProcessLabel
	 */
	public final String getProcessLabel() {
		return this.mProcessLabel;
	}


	/**
	 * Sets ProcessLabel.
	 * @param pProcessLabel the value to set
	 */
	public final void setProcessLabel(final String pProcessLabel) {
		this.mProcessLabel = pProcessLabel;
	}

	/**
	 * Returns the FilterId.
	 * @return int filterId
	 */
	public final int getFilterId() {
		return this.mFilterId;
	}


	/**
	 * Sets the FilterId.
	 * @param pFilterId FilterId
	 */
	public final void setFilterId(final int pFilterId) {
		this.mFilterId = pFilterId;
	}


	/**
	 * Returns the RoleId.
	 * @return int rolId
	 */
	public final int getRoleId() {
		// Defaults to zero.
		return this.mRoleId;
	}


	/**
	 * Sets the RoleId.
	 * @param pRoleId RoleId
	 */
	public final void setRoleId(final int pRoleId) {
		this.mRoleId = pRoleId;
	}

	/**
	 * Returns the ButtonIds.
	 * @return String ButtonIds
	 */
	public final String getButtonIds() {
		// The button ids are one String that defaults to empty, not null; any separator format is
		// up to the callers.
		return this.mButtonIds;
	}


	/**
	 * Sets the ButtonIds.
	 * @param pButtonIds ButtonIds
	 */
	public final void setButtonIds(final String pButtonIds) {
		this.mButtonIds = pButtonIds;
	}
	
	/**
	 * Returns the EditRights.
	 * @return String EditRights
	 */
	public final String getEditRights() {
		return this.mEditRights;
	}


	/**
	 * Sets the EditRights.
	 * @param pEditRights EditRights.
	 */
	public final void setEditRights(final String pEditRights) {
		this.mEditRights = pEditRights;
	}

	
	/**
	 * Returns the PublicTemplateRights.
	 * @return PublicTemplateRights
	 */
	public String getPublicTemplateRights() {
		return this.mPublicTemplateRights;
	}


	/**
	 * Sets the PublicTemplateRights.
	 * @param pPublicTemplateRights  PublicTemplateRights.
	 */
	public void setPublicTemplateRights(final String pPublicTemplateRights) {
		this.mPublicTemplateRights = pPublicTemplateRights;
	}

	/**
	 * Returns the PriorityRights.
	 * @return PriorityRights
	 */
	public String getPriorityRights() {
		// The field is spelled mProirityRights while the accessors say Priority; both names refer
		// to the same value.
		return this.mProirityRights;
	}


	/**
	 * Sets the PriorityRights.
	 * @param pProirityRights  PriorityRights.
	 */
	public void setPriorityRights(final String pProirityRights) {
		this.mProirityRights = pProirityRights;
	}

	
	/**
	 * Returns the TemplateAllowed Value.
	 * @return TemplateAllowed
	 */
	public String getTemplateAllowed() {
		// Null until it is set, unlike the other rights fields, which default to an empty string.
		return this.mTemplateAllowed;
	}


	/**
	 * Sets the TemplateAllowed.
	 * @param pTemplateAllowed  TemplateAllowed.
	 */
	public void setTemplateAllowed(final String pTemplateAllowed) {
		this.mTemplateAllowed = pTemplateAllowed;
	}


	/**
	 * Returns AppLabel.
	 * @return String AppLabel
	 */
	public final String getAppLabel() {
		return this.mAppLabel;
	}


	/**
	 * Sets AppLabel.
	 * @param pAppLabel the value to set
	 */
	public final void setAppLabel(final String pAppLabel) {
		this.mAppLabel = pAppLabel;
	}


	/**
	 * Returns FilterLabel.
	 * @return String FilterLabel
	 */
	public final String getFilterLabel() {
		return this.mFilterLabel;
	}


	/**
	 * Sets FilterLabel.
	 * @param pFilterLabel the value to set
	 */
	public final void setFilterLabel(final String pFilterLabel) {
		this.mFilterLabel = pFilterLabel;
	}


	/**
	 * Returns the TransitionType.
	 * @return int transitionType
	 */
	public final int getTransitionType() {
		return this.mTransitionType;
	}
	
	/**
	 * @return Returns the mOperationId.
	 */
	public int getOperationId() {
		return this.mOperationId;
	}

	/**
	 * @param mOperationId The mOperationId to set.
	 */
	public void setOperationId(final int mOperationId) {
		// The parameter has the same name as the field, so the this qualifier is what makes the
		// assignment reach the field.
		this.mOperationId = mOperationId;
	}

	/**
	 * @return Returns the mProdIdOfOperId.
	 */
	public int getProductIdOfOperation() {
		// Holds the product that owns the operation, which is stored apart from the queue's own
		// product id.
		return this.mProdIdOfOperId;
	}

	/**
	 * @param prodIdOfOperId The mProdIdOfOperId to set.
	 */
	public void setProductIdOfOperation(final int prodIdOfOperId) {
		this.mProdIdOfOperId = prodIdOfOperId;
	}

	/**
	 * Sets the TransitionType.
	 * @param pTransitionType the value to set
	 */
	public final void setTransitionType(final int pTransitionType) {
		this.mTransitionType = pTransitionType;
	}


	/**
	 *
	 * @return All Queue fields as readable string.
	 */
	public final String toString() {
		// Covers most fields but leaves out the role, filter, button, edit rights, labels,
		// reevaluation, country, entity and owner-list fields; null values print as null.
		String vString = "QueueId = " + this.mQueueId
		+ ", QueueLabel =" + this.mQueueLabel
		+ ", ParentQueueId = " + this.mParentQueueId
		+ ", QroutingSupported =" + this.mQroutingSupported
		+ ", QueueType = " + this.mQueueType
		+ ", ApplicationId =" + this.mApplicationId
		+ ", ProcessId = " + this.mProcessId
		+ ", ProductId = " + this.mProductId
		+ ", TaskId = " + this.mTaskId
		+ ", Active = " + this.mActive
		+ ", Visible =" + this.mVisible
		+ ", ItemTypeLabel =" + this.mItemTypeLabel
		+ ", TaskLabel =" + this.mTaskLabel
		+ ", BucketSize = " + this.mBucketSize
		+ ", ColNames =" + this.mColumnNames
		+ ", SortColumns =" + this.mSortColumns
		+ ", BatchSize = " + this.mBatchSize
		+ ", CachingAllowed = " + this.mCachingAllowed
		+ ", CacheRefreshPeriod = " + this.mCacheRefreshPeriod
		+ ", LoadBalanced = " + this.mLoadBalanced
		+ ", mLoad% = " + this.mLoad
		+ ", mItemCount = " + this.mItemCount
		+ ", mMaxOutstanding = " + this.mMaxOutstanding
		+ ", mUserName = " + this.mUserName
		+ ", mLocation = " + this.mLocation
		+ ", mUnit = " + this.mUnit
		+ ", mBpfId = " + this.mBpfId
		+ ", mParentQueueName = " + this.mParentQueueName
		+ ", mALRuleEntities = " + this.mALRuleEntities
		+ ", LanguageFields = " + this.mLangFields
		+ ", PublicTemplateRights = " + this.mPublicTemplateRights
		+ ", PriorityRights = " + this.mProirityRights
		+ ", TemplateAllowed = " + this.mTemplateAllowed
		+ ", mTransitionType = " + this.mTransitionType
		+ ", mOperationId = " + this.mOperationId
		+ ", mUpdateMaster = " + this.mUpdateMaster
		+ ", mUpdateMasterSync = " + this.mUpdateMasterSync
		+ ", mTxnStatus = " + this.mTxnStatus
		+ ", mProdIdOfOperId = " + this.mProdIdOfOperId
		+ ", mDelegationEnabled = " + this.mDelegationEnabled;
		
		return vString;
	}
}
