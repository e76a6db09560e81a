package com.ixleto.workflow.bpf.objects;

import java.sql.Date;
import java.util.ArrayList;

/**
 * A rule node: the conditions a work item must meet to take the route after it.
 */
public class WFRule extends WFObject
{
	/** Sequence number of the route. */
	private int mSeqNo;
	/** Rule type. */
	private int mType;
	/** Designer id of the queue the rule tests; 0 when none. */
	private int mQueueId;
	/** 1 when the route may wait. */
	private int mWaitAllowed;
	/** 1 when the route may be recalled. */
	private int mRecallAllowed;
	/** Product the rule applies to; null for all. */
	private WFProduct mProduct;
	/** Operation the rule applies to; null for all. */
	private WFOperation mOperation;
	/** Event the rule waits for; null when none. */
	private WFEvent mRefEvent;
	/** First day the rule is valid. */
	private Date mStartDate;
	/** Last day the rule is valid. */
	private Date mEndDate;
	/** Conditions (WFCondition) that must all hold. */
	private ArrayList mWFConditionObjects = new ArrayList();
	/** Alternative condition lists (each an ArrayList of WFCondition), one per OR set. */
	private ArrayList mWFConditionSet = new ArrayList();

	/** Creates a node whose type name is "Rule". */
	public WFRule()
	{
		setName("Rule");
	}

	public final int getSeqNo()
	{
		return mSeqNo;
	}

	public final void setSeqNo(int pSeqNo)
	{
		this.mSeqNo = pSeqNo;
	}

	public final int getType()
	{
		return mType;
	}

	public final void setType(int pType)
	{
		this.mType = pType;
	}

	/**
	 * Holds a WFQueue designer id (getId), not getDBId; 0 stands for no queue.
	 */
	public final int getQueueId()
	{
		return mQueueId;
	}

	public final void setQueueId(int pQueueId)
	{
		this.mQueueId = pQueueId;
	}

	/**
	 * An int flag; only 1 carries a meaning, and any other value is stored unchanged. The same
	 * holds for getRecallAllowed.
	 */
	public final int getWaitAllowed()
	{
		return mWaitAllowed;
	}

	public final void setWaitAllowed(int pWaitAllowed)
	{
		this.mWaitAllowed = pWaitAllowed;
	}

	public final int getRecallAllowed()
	{
		return mRecallAllowed;
	}

	public final void setRecallAllowed(int pRecallAllowed)
	{
		this.mRecallAllowed = pRecallAllowed;
	}

	public final WFProduct getProduct()
	{
		return mProduct;
	}

	public final void setProduct(WFProduct pProduct)
	{
		this.mProduct = pProduct;
	}

	/**
	 * A rule may name an operation without a product; nothing here ties the two.
	 */
	public final WFOperation getOperation()
	{
		return mOperation;
	}

	public final void setOperation(WFOperation pOperation)
	{
		this.mOperation = pOperation;
	}

	public final WFEvent getRefEvent()
	{
		return mRefEvent;
	}

	public final void setRefEvent(WFEvent pRefEvent)
	{
		this.mRefEvent = pRefEvent;
	}

	/**
	 * Null until set; the setters do not check that the start falls before the end.
	 */
	public final Date getStartDate()
	{
		return mStartDate;
	}

	public final void setStartDate(Date pStartDate)
	{
		this.mStartDate = pStartDate;
	}

	public final Date getEndDate()
	{
		return mEndDate;
	}

	public final void setEndDate(Date pEndDate)
	{
		this.mEndDate = pEndDate;
	}

	/**
	 * All conditions in this list must hold together; the returned list is live.
	 */
	public final ArrayList getWFConditionObjects()
	{
		return mWFConditionObjects;
	}

	public final void setWFConditionObjects(ArrayList pWFConditionObjects)
	{
		this.mWFConditionObjects = pWFConditionObjects;
	}

	/**
	 * Each element is itself a list of WFCondition, so callers cast twice to reach one condition.
	 */
	public final ArrayList getWFConditionSet()
	{
		return mWFConditionSet;
	}

	public final void setWFConditionSet(ArrayList pWFConditionSet)
	{
		this.mWFConditionSet = pWFConditionSet;
	}
}
