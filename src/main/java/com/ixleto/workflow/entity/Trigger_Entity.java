/*
 * Holds one trigger rule as a serializable bean. It records the task, queue and item type it
 * watches, a trigger type with its data, an action with its data, a rule id, a destination queue
 * with a load-balance value, a process id, a lock flag, a product view, a where clause and a list
 * of date types. The methods only store and return fields, and toString prints every field except
 * the date-type list.
 */
package com.ixleto.workflow.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Trigger_Entity  implements Serializable
{

	private int mTaskId=0;
	private int mQueueId=0;
	/**
	 * Unlike the other ids, the item type id is a string, starting as "0".
	 */
	private String mItemtypeId="0";
	private int mTriggerType=0;
	private String mTriggerData=null; 
	private int mAction=0;
	private String mActionData=null; 
	/**
	 * Read and written through getRule and setRule, not getRuleId.
	 */
	private int mRuleId=0;
	private int mDestQueueId=0; 
	/**
	 * Read and written through getDestQLoadBalanced and setDestQLoadBalanced.
	 */
	private int mLoadBalanced=0; 
	private int mProcessId=0;
	private boolean mLocked=false;
	/**
	 * These fields start as empty strings, so toString prints nothing after their labels until
	 * they are set. The two data fields above start null and print "null".
	 */
	private String mProductView="";
	private String mWhereClause="";
	
	/**
	 * Raw list that stays null until set. It is stored by reference and is not part of toString.
	 */
	private ArrayList mWhereDateTypeList=null;
	
	public final int getTaskId()
	{
		return mTaskId;
	}
	public final void setTaskId(int pTaskId)
	{
		mTaskId = pTaskId;
	}
	public final int getQueueId()
	{
		return mQueueId;
	}
	public final void setQueueId(int pQueueId)
	{
		mQueueId = pQueueId;
	}
	public final String getItemtypeId()
	{
		return mItemtypeId;
	}
	public final void setItemtypeId(String pItemtypeId)
	{
		mItemtypeId=pItemtypeId;
	}
	public final String getTriggerData()
	{
		return mTriggerData;
	}
	public final void setTriggerData(String pTriggerData)
	{
		mTriggerData = pTriggerData;
	}
	public final int getTriggerType()
	{
		return mTriggerType;
	}
	public final void setTriggerType(int pTriggerType)
	{
		mTriggerType= pTriggerType;
	}
	public final int getAction()
	{
		return mAction;
	}
	public final void setAction(int pAction)
	{
		mAction = pAction;
	}
	public final String getActionData()
	{
		return mActionData;
	}
	public final void setActionData(String pActionData)
	{
		mActionData = pActionData;
	}
	public final int getRule()
	{
		return mRuleId;
	}
	public final void setRule(int pRuleId)
	{
		mRuleId = pRuleId;
	}
	public final int getDestQueueId()
	{
		return mDestQueueId;
	}
	public final void setDestQueueId(int pDestQueueId)
	{
		mDestQueueId = pDestQueueId;
	}
	public final int getDestQLoadBalanced()
	{
		return mLoadBalanced;
	}
	public final void setDestQLoadBalanced(int pLoadBalanced)
	{
		mLoadBalanced = pLoadBalanced;
	}
	public final int getProcessId()
	{
		return mProcessId;
	}
	public final void setProcessId(int pProcessId)
	{
		mProcessId= pProcessId;
	}
	public final boolean getLockedStatus()
	{
		return mLocked;
	}
	public final void setLockedStatus(boolean pLocked)
	{
		mLocked = pLocked;
	}
	
	public final String getProductView()
	{
		return mProductView;
	}
	public final void setProductView(String pView)
	{
		mProductView = pView;
	}
	/**
	 * The where clause is printed in full, so long clauses make long log lines.
	 */
	public final String toString()
	{
		String lRet;
		lRet= "Trigger_Entity [ mTaskId= "+mTaskId+" mQueueId= "+mQueueId+" mItemtypeId= "+mItemtypeId+" mTriggerType= "+mTriggerType+" mTriggerData= "+mTriggerData
		+" mAction= "+mAction+" mActionData= "+mActionData+" mRuleId= "+mRuleId+" mDestQueueId= "+mDestQueueId+" mLoadBalanced= "+mLoadBalanced 
		+" mProcessId= "+mProcessId+" mLocked= "+mLocked+" mProductView= "+mProductView+" mWhereClause ="+mWhereClause+" ]";
		return lRet;
	}
	public final String getWhereClause()
	{
		return mWhereClause;
	}
	public final void setWhereClause(String pWhereClause)
	{
		mWhereClause= pWhereClause;
	}
	public final ArrayList getWhereDateTypeList()
	{
		return mWhereDateTypeList;
	}
	public final void setWhereDateTypeList(ArrayList pWhereDateTypeList)
	{
		mWhereDateTypeList = pWhereDateTypeList;
	}
	//END of Trigger_Entity Class
}
