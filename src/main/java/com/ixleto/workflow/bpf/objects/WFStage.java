package com.ixleto.workflow.bpf.objects;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A stage (task) of a process definition, with its queues, queue routing rules, owners and
 * service-time settings.
 */
public class WFStage extends WFObject
{
	/** Application id. */
	private int mAppId;
	/** Transition type: 4 inter-process, 5 archive (End); 1 and 6 also update OW_TASK. */
	private int mType;
	/** Sub type of the stage. */
	private int mSubType;
	/** Priority of the stage. */
	private int mPriority;
	/** Start mode of the stage. */
	private int mStartMode;
	/** Event raised by the stage. */
	private String mEvent;
	/** Item type id of the associated product. */
	private int mAssoProd;
	/** Id of the associated operation. */
	private int mAssoOperation;
	/** 1 when the priority is evaluated again. */
	private int mReEvaluatePriority;
	/** 1 when the stage updates the master data. */
	private int mMasterUpdate;
	/** 1 when the master data is updated synchronously. */
	private int mSynchronousMasterUpdate;
	/** 1 when work can be delegated. */
	private int mDelegationEnabled;
	/** Status the operation gets at this stage. */
	private String mOperationStatus;
	/** Service processing time type. */
	private int mSPTType;
	/** Service processing time; 0 when none is set. */
	private int mSPTValue;
	/** Stages (WFStage) whose maker may not check this stage; null when none. */
	private Object[] mMakerStages;
	/** Owners: "UserStageOwners" and "GroupStageOwners", each an ArrayList. */
	private HashMap mStageOwners = new HashMap();
	/** Queue routing rows, each an Object[3]: [0] source and [1] destination, each
	 * Object[]{Integer type, Integer bpfQueueId, String name} (type -1 entry, 0 queue, 1 user,
	 * 2 user attribute, 3 task user), [2] the WFRule or null. */
	private ArrayList mQueueRuleList = new ArrayList();
	/** Queues (WFQueue) of the stage, parents before children. */
	private ArrayList mSortedQueues = new ArrayList();

	/** Creates a node whose type name is "Stage". */
	public WFStage()
	{
		setName("Stage");
	}

	@Override
	public String toString()
	{
		// Reads mType directly and the rest through WFObject getters; a null label or name prints
		// as "null".
		return "WFStage [ Id= " + getId() + " DBId= " + getDBId() + " Name= " + getName()
						+ " Label= " + getLabel() + " Type= " + mType + " ProcessId= " + getProcessId() + " ]";
	}

	public final int getAppId()
	{
		return mAppId;
	}

	public final void setAppId(int pAppId)
	{
		this.mAppId = pAppId;
	}

	/**
	 * Only 1, 4, 5 and 6 carry meanings; the setter stores any int unchanged.
	 */
	public final int getType()
	{
		return mType;
	}

	public final void setType(int pType)
	{
		this.mType = pType;
	}

	public final int getSubType()
	{
		return mSubType;
	}

	public final void setSubType(int pSubType)
	{
		this.mSubType = pSubType;
	}

	public final int getPriority()
	{
		return mPriority;
	}

	public final void setPriority(int pPriority)
	{
		this.mPriority = pPriority;
	}

	public final int getStartMode()
	{
		return mStartMode;
	}

	public final void setStartMode(int pStartMode)
	{
		this.mStartMode = pStartMode;
	}

	public final String getEvent()
	{
		return mEvent;
	}

	public final void setEvent(String pEvent)
	{
		this.mEvent = pEvent;
	}

	public final int getAssoProd()
	{
		return mAssoProd;
	}

	public final void setAssoProd(int pAssoProd)
	{
		// Holds a product item type id, matching WFProduct.getId, not a WFProduct object.
		this.mAssoProd = pAssoProd;
	}

	public final int getAssoOperation()
	{
		return mAssoOperation;
	}

	public final void setAssoOperation(int pAssoOperation)
	{
		this.mAssoOperation = pAssoOperation;
	}

	public final int getReEvaluatePriority()
	{
		return mReEvaluatePriority;
	}

	public final void setReEvaluatePriority(int pReEvaluatePriority)
	{
		this.mReEvaluatePriority = pReEvaluatePriority;
	}

	/**
	 * Only 1 carries a meaning for this and the other int flags; other values are stored
	 * unchanged.
	 */
	public final int getMasterUpdate()
	{
		return mMasterUpdate;
	}

	public final void setMasterUpdate(int pMasterUpdate)
	{
		this.mMasterUpdate = pMasterUpdate;
	}

	public final int getSynchronousMasterUpdate()
	{
		return mSynchronousMasterUpdate;
	}

	public final void setSynchronousMasterUpdate(int pSynchronousMasterUpdate)
	{
		this.mSynchronousMasterUpdate = pSynchronousMasterUpdate;
	}

	public final int getDelegationEnabled()
	{
		return mDelegationEnabled;
	}

	public final void setDelegationEnabled(int pDelegationEnabled)
	{
		this.mDelegationEnabled = pDelegationEnabled;
	}

	public final String getOperationStatus()
	{
		return mOperationStatus;
	}

	public final void setOperationStatus(String pOperationStatus)
	{
		this.mOperationStatus = pOperationStatus;
	}

	public final int getSPTType()
	{
		return mSPTType;
	}

	public final void setSPTType(int pSPTType)
	{
		this.mSPTType = pSPTType;
	}

	/**
	 * 0 means no service time is set, so a time of zero cannot be told apart from none.
	 */
	public final int getSPTValue()
	{
		return mSPTValue;
	}

	public final void setSPTValue(int pSPTValue)
	{
		this.mSPTValue = pSPTValue;
	}

	/**
	 * Null when none, so iterate only after a null check. The array is returned as stored, and its
	 * elements are WFStage.
	 */
	public final Object[] getMakerStages()
	{
		return mMakerStages;
	}

	public final void setMakerStages(Object[] pMakerStages)
	{
		this.mMakerStages = pMakerStages;
	}

	/**
	 * Returns the live map of owner lists.
	 */
	public final HashMap getStageOwners()
	{
		return mStageOwners;
	}

	public final void setStageOwners(HashMap pStageOwners)
	{
		this.mStageOwners = pStageOwners;
	}

	/**
	 * Rows are untyped Object[]; reading one means casting each slot, and slot [2] may be null.
	 */
	public final ArrayList getQueueRuleList()
	{
		return mQueueRuleList;
	}

	/**
	 * Rows are stored unchecked; a row of the wrong shape fails only when it is read.
	 */
	public final void setQueueRuleList(ArrayList pQueueRuleList)
	{
		this.mQueueRuleList = pQueueRuleList;
	}

	/**
	 * The parents-before-children order is not enforced here; the code that fills the list keeps
	 * it.
	 */
	public final ArrayList getSortedQueues()
	{
		return mSortedQueues;
	}

	public final void setSortedQueues(ArrayList pSortedQueues)
	{
		this.mSortedQueues = pSortedQueues;
	}
}
