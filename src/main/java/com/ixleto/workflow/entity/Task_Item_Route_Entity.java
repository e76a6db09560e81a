/*
 * Describes one routing entry as a serializable bean. It holds the task it leaves from and the
 * task and process it goes to, the rule id and type that govern it, a sequence number, integer
 * flags for split, spawn, wait and recall, an event string, and product, operation and process
 * ids. The methods only store and return fields, and toString prints all sixteen fields in a fixed
 * order for logging.
 */
package com.ixleto.workflow.entity;

import java.io.Serializable;

public class Task_Item_Route_Entity implements Serializable
{
	/**
	 * Every int field starts at 0 and mEvent starts null. Callers cannot tell an unset id from a
	 * real id of 0.
	 */
	private int mRuleId;
	private int mSplitOnSuccess;
	private int mTaskToId; 
	private int mProcessTaskId; 
	private int mProcessToId; 
	/**
	 * Spawn, wait and recall are int flags. No code here restricts them to 0 and 1.
	 */
	private int mSpawned; 
	private int mWait; 
	private int mRecallallowed;
	private String mEvent; 
	private int mSeqNo; 
	private int mTaskFromId; 
	private int mItemTypeId;
	private int mRuleType;
	private int mProductId;
	private int mOperationId;
	private int mProcessId;
	
	/**
	 * The product, operation and process accessors are not final, so unlike the rest a subclass
	 * may override them.
	 */
	public int getProductId() 
	{
		return mProductId;
	}

	public void setProductId(int productId) 
	{
		this.mProductId = productId;
	}
	
	public int getOperationId() 
	{
		return mOperationId;
	}

	public void setOperationId(int operationId) 
	{
		this.mOperationId = operationId;
	}
	
	public int getProcessId() 
	{
		return mProcessId;
	}

	public void setProcessId(int processId) 
	{
		this.mProcessId = processId;
	}
	
	public final int getRuleId()
	{
		return mRuleId;
	}
	public final void setRuleId(int pRuleId)
	{
		mRuleId=pRuleId;
	}
	
	public final int getSplitOnSuccess()
	{
		return mSplitOnSuccess;
	}
	public final void setSplitOnSuccess(int pSplitOnSuccess)
	{
		mSplitOnSuccess=pSplitOnSuccess;
	}
	public final int getTaskToId() 
	{
		return mTaskToId;
	}
	public final void setTaskToId(int pTaskToId)
	{
		mTaskToId=pTaskToId;
	}
	public final int getProcessTaskId() 
	{
		return mProcessTaskId;
	}
	public final void setProcessTaskId(int pProcessTaskId)
	{
		mProcessTaskId=pProcessTaskId;
	}
	public final int getProcessToId()
	{
		return mProcessToId;
	}
	public final void setProcessToId(int pProcessToId)
	{
		mProcessToId=pProcessToId;
	}
	public final int getSpawned()
	{
		return mSpawned;
	}
	public final void setSpawned(int pSpawned)
	{
		mSpawned=pSpawned;
	}
	public final int getWait() 
	{
		return mWait;
	}
	public final void setWait( int pWait)
	{
		mWait=pWait;
	}
	public final int getRecallallowed()
	{
		return mRecallallowed;
	}
	public final void setRecallallowed(int pRecallallowed)
	{
		mRecallallowed=pRecallallowed;
	}
	public final String getEvent()
	{
		return mEvent;
	}
	public final void setEvent( String pEvent)
	{
		mEvent=pEvent;
	}
	public final int getSeqNo()
	{
		return mSeqNo;
	}
	public final void setSeqNo(int pSeqNo)
	{
		mSeqNo=pSeqNo;
	}
	public final int getTaskFromId()
	{
		return mTaskFromId;
	}
	public final void setTaskFromId(int pTaskFromId)
	{
		mTaskFromId=pTaskFromId;
	}
	
	public final int getItemTypeId()
	{
		return mItemTypeId;
	}
	
	public final void setItemTypeId(int pItemTypeId)
	{
		mItemTypeId=pItemTypeId;
	}
	
	public final int getRuleType()
	{
		return mRuleType;
	}
	
	public final void setRuleType(int pRuleType)
	{
		mRuleType=pRuleType;
	}
	
	/**
	 * Starts with TaskFromId and Itemtypeid and ends with RuleType, which is not the declaration
	 * order. An unset event appears as "Event =null". StringBuffer is synchronized, which has no
	 * effect on this local use.
	 */
	public final String toString()
	{
		StringBuffer logBuff=new StringBuffer();
		logBuff.append("TaskFromId =").append(mTaskFromId);
		logBuff.append(", Itemtypeid =").append(mItemTypeId);
	
		logBuff.append(", RuleId =").append(mRuleId);
		logBuff.append(", SplitOnSuccess =").append(mSplitOnSuccess);
		logBuff.append(", TaskToId =").append(mTaskToId);
		logBuff.append(", ProcessTaskId =").append(mProcessTaskId);
		logBuff.append(", ProcessToId =").append(mProcessToId);
		logBuff.append(", Spawned =").append(mSpawned);
		logBuff.append(", Wait =").append(mWait);
		logBuff.append(", Recallallowed =").append(mRecallallowed);
		logBuff.append(", Event =").append(mEvent);
		logBuff.append(", SeqNo =").append(mSeqNo);
		logBuff.append(", ProductId =").append(mProductId);
		logBuff.append(", OperationId =").append(mOperationId);
		logBuff.append(", ProcessId =").append(mProcessId);
		logBuff.append(", RuleType =").append(mRuleType);
		return logBuff.toString();
	}



}
