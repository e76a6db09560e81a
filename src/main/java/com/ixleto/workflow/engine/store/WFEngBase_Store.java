/*
 * Holds the working state of one workflow engine step in protected fields. The constructor creates
 * empty routing lists and seeds the default process attribute map. setData then copies a
 * Client_Entity into those fields, derives the application id from the cache and fills fallback
 * dates. The remaining accessors read or overwrite single fields, and the list getters hand out
 * the live lists rather than copies.
 */
package com.ixleto.workflow.engine.store;

import com.ixleto.workflow.bpf.util.WFConstants;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.engine.exception.WFEngException;
import com.ixleto.workflow.engine.exception.WFEngSQLException;
import com.ixleto.workflow.tools.PropertiesReader;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

public class WFEngBase_Store
{

	/**
	 * Creates every list and map up front, so the getters never return null even when setData has
	 * not been called.
	 */
	public WFEngBase_Store()
	{
		mALProcessTaskId = new ArrayList();
		mALProcessToId = new ArrayList();
		mALNextTask = new ArrayList();
		mALPrevTask = new ArrayList();
		mALCompletedTk = new ArrayList();
		// Only a placeholder: setData replaces this map with the entity's own attribute map, so
		// entries added before setData are lost.
		mHMAttributeDetails = new HashMap();
		mCacheAllowed = false;
		mALNextTaskSync = new ArrayList();
		mALNextQueue = new ArrayList();
		mALNextTaskBlock = new ArrayList();
		mALNextTaskDaemon = new ArrayList();
		mHMDefaultProcessAttr = new HashMap();
		// Each name in DEFAULT_PROCESS_ATTRIBUTES_LIST becomes a key mapped to null, so the key
		// set is complete before any value is known.
		int iSize = WFConstants.DEFAULT_PROCESS_ATTRIBUTES_LIST.size();
		for(int i = 0; i < iSize; i++)
		{
			mHMDefaultProcessAttr.put((String)WFConstants.DEFAULT_PROCESS_ATTRIBUTES_LIST.get(i), null);
		}
	}

	public final void setSchemaName(String pSchema)
	{
		mAppSchema = pSchema;
	}

	public final String getSchemaName()
	{
		return mAppSchema;
	}

	public final void setConnection(Connection pConnection)
	{
		mConn = pConnection;
	}

	public final Connection getConnection()
	{
		return mConn;
	}

	public final void setSourceCode(String pSourceCode)
	{
		mSourceCode = pSourceCode;
	}

	public final String getSourceCode()
	{
		return mSourceCode;
	}

	/**
	 * Must run before the fields are read, since it is the only method here that fills most of
	 * them from the entity; fields the entity leaves null stay null.
	 */
	public final void setData(Client_Entity Obj)
	{
		mWorkItemId = Obj.getWorkItemId();
		mTaskId = Obj.getTaskId();
		mState = Obj.getState();
		mEventName = Obj.getEvent();
		mAttribute = Obj.getAttributes();
		mId = Obj.getId();
		mProcessedFlag = Obj.getProcessed();
		mProcessId = Obj.getProcessId();
		mUserId = Obj.getUserId();
		mAssignedUserId = Obj.getAssignedUserId();
		mQRouteAllowed = Obj.getQueueRouteAllowed();
		mApplicationName = Obj.getApplicationName();
		mQId = Obj.getQueueId();
		mUserDate = Obj.getUserDate();
		mBusinessDate = Obj.getBusinessDate();
		mSourceCode = Obj.getSourceCode();
		mHMAttributeDetails = Obj.getHMAttributes();
		mIsProductTableHitFlag = Obj.getIsProductTableHitFlag();
		mSyncReq = Obj.getSyncFlag();
		mInitialPriority = Obj.getInitialPriority();
		mNewPriority = Obj.getNewPriority();

		// Overwrites or adds the WF.USERID entry in the seeded map with the user taken from the
		// entity.
		mHMDefaultProcessAttr.put("WF.USERID", mUserId);
		// resolve the application id from the cached application table
		CacheTableAccessor lCacheStore = new CacheTableAccessor();
		// Looks the application name up in the cached application table and unboxes it; a null
		// result throws NullPointerException and a non-Integer value throws ClassCastException.
		mApplicationId = ((Integer)lCacheStore.getRowFromCache(mApplicationName, "application_id_label")).intValue();
		// mOldTaskId starts equal to the incoming mTaskId, and within this class only setOldTaskId
		// changes it afterwards.
		mOldTaskId = mTaskId;
		// Falls back to the user date when the entity carries no queue date, so mQDate is null
		// only if both are null.
		if(null != Obj.getQueueDate())
			mQDate = Obj.getQueueDate();
		else
			mQDate = mUserDate;
		// With no intro date the field keeps its previous value, which is null on a fresh
		// instance.
		if(null != Obj.getTaskIntroDate())
			mStageIntroTime = Obj.getTaskIntroDate();
		branchCode = Obj.getBranchCode();
		entityId = Obj.getEntityId();
		countryCode = Obj.getCountryCode();
		locationCode = Obj.getlocationCode();
		mInitialPriority = Obj.getInitialPriority();
		mNewPriority = Obj.getNewPriority();
		mProductId = Obj.getProductId();
		mOperationId = Obj.getOperationId();
		mRefNo = Obj.getReferenceNumber();
		mOperationStatus = Obj.getOperationStatus();
		mParentWorkItemId = Obj.getParentWorkItemId();
		mChannel = Obj.getChannel();
		mMlc = Obj.getMlc();
	}

	/**
	 * Returns the live list, so a caller that adds to it changes this store's state.
	 */
	public final ArrayList getNextTask()
	{
		return mALNextTask;
	}

	public final ArrayList getNextTaskSync()
	{
		return mALNextTaskSync;
	}

	public final ArrayList getNextQueue()
	{
		return mALNextQueue;
	}

	public final boolean getDestStageSync()
	{
		return mDestStageSync;
	}

	public final int getPreviousQueueId()
	{
		return mPreviousQId;
	}

	public final void setPreviousQueueId(int pPreviousQueueId)
	{
		mPreviousQId = pPreviousQueueId;
	}

	public int getItemTypeId() throws WFEngSQLException, WFEngException
	{
		return mItemTypeId;
	}

	public final void setItemTypeId(int pItemTypeId)
	{
		mItemTypeId = pItemTypeId;
	}

	public final void setOldTaskId(int oldTaskId)
	{
		mOldTaskId = oldTaskId;
	}

	public final int getOldTaskId()
	{
		return mOldTaskId;
	}

	/**
	 * The flag is kept in mGetTaskQueueOnly, which starts false.
	 */
	public void setSkipDBUpdate(boolean pFlag)
	{
		mGetTaskQueueOnly = pFlag;
	}

	protected String branchCode;
	protected String entityId;
	protected String countryCode;
	protected String locationCode;
	/**
	 * The application schema defaults to a single space until setSchemaName is called.
	 */
	protected String mAppSchema = " ";
	/**
	 * Read from the WFSchemaName property each time an instance is created.
	 */
	protected String mWFSchema = PropertiesReader.getProperty("WFSchemaName");
	protected Connection mConn = null;
	/**
	 * Work item ids start at zero until setData copies the entity's values.
	 */
	protected BigDecimal mWorkItemId = new BigDecimal("0");
	protected int mId;
	protected int mTaskId;
	protected int mItemTypeId;
	protected int mProductId;
	protected int mOperationId;
	protected String mRefNo = null;
	protected String mOperationStatus = null;
	protected BigDecimal mParentWorkItemId = new BigDecimal("0");
	protected String mChannel = null;
	protected String mMlc = null;
	protected ArrayList mAttributeDetails;
	protected int mProcessedFlag;
	protected int mPreviousQId;
	protected int mProcessId;
	protected int mTaskCount;
	protected int mSpawn;
	protected int mNewProcessToId;
	protected int mProcessToId;
	protected int mProcessTaskId;
	protected int mCountPrevTask;
	protected int mTkCompletedCount;
	protected int mQId;
	protected int mRuleId;
	protected int mUnLockTaskId;
	protected int mQRouteAllowed;
	protected boolean mCacheAllowed;
	protected String mState;
	protected String mSysDate;
	protected String mSysTime;
	protected String mUserId;
	protected String mAssignedUserId;
	protected String mEventName;
	protected String mInitiateUserId;
	protected String mApplicationName;
	protected String mAttribute;
	protected String mApplicationSchemaName;
	protected String mSourceCode;
	protected int mApplicationId;
	protected Timestamp mStageIntroTime;
	protected Timestamp mUserDate;
	protected Timestamp mQDate;
	protected String mSysBusinessDate;
	public Timestamp mBusinessDate;
	protected ArrayList mALProcessTaskId;
	protected ArrayList mALProcessToId;
	protected ArrayList mALNextTask;
	protected ArrayList mALPrevTask;
	protected HashMap mHMAttributeDetails;
	protected ArrayList mALCompletedTk;
	protected boolean mIsProductTableHitFlag = false;
	protected ArrayList mALNextTaskSync;
	protected ArrayList mALNextQueue;
	protected boolean mDestStageSync = false;
	protected boolean mSyncReq = false;
	protected boolean mIsRouteReq = false;
	protected boolean mIsAttributeDetailsPopulated = false;
	protected ArrayList mALNextTaskBlock;
	protected boolean mDestStageBlock = false;
	protected HashMap mHMDefaultProcessAttr;
	protected ArrayList mALNextTaskDaemon;
	/**
	 * Starts true, so a step counts as satisfied until some code clears this flag.
	 */
	protected boolean mRuleSatisfied = true;
	protected int mOldTaskId;
	protected boolean mGetTaskQueueOnly = false;
	protected int mInitialPriority;
	protected int mNewPriority;
	protected int mCurrentTaskCounter;
}
