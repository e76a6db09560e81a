/*
 * Serializable bean of eight int fields describing a rule row by rule id, row sequence and
 * sequence number, with a completed process id, an XorAnd value, a count, a ToBeDeleted value and
 * a process id; all start at 0 because no constructor sets them.
 */
package com.ixleto.workflow.entity;

import java.io.Serializable;

public class Join_Node_Entity implements Serializable
{
	//attributes
	private int mRuleId;
	private int mRowSeqno;
	private int mSeqno;
	private int mCompletedProcessId;
	private int mXorAnd;
	private int mCount;
	private int mToBeDeleted;
	private int mProcessId;

	
	public final int getRuleId(){return this.mRuleId;}
	public final void setRuleId(int pRuleId){this.mRuleId=pRuleId;}
	public final int getRowSeqno(){return this.mRowSeqno;}
	public final void setRowSeqno(int pRowSeqno){this.mRowSeqno=pRowSeqno;}
	public final int getSeqno(){return this.mSeqno;}
	public final void setSeqno(int pSeqno){this.mSeqno=pSeqno;}
	public final int getCompletedProcessId(){return this.mCompletedProcessId;}
	public final void setCompletedProcessId(int pCompletedProcessId){this.mCompletedProcessId=pCompletedProcessId;}
	public final int getXorAnd(){return this.mXorAnd;}
	public final void setXorAnd(int pXorAnd){this.mXorAnd=pXorAnd;}
	public final int getCount(){return this.mCount;}
	public final void setCount(int pCount){this.mCount=pCount;}
	public final int getToBeDeleted(){return this.mToBeDeleted;}
	public final void setToBeDeleted(int pToBeDeleted){this.mToBeDeleted=pToBeDeleted;}
	
	/**
	 * Unlike the other accessors, this pair is not final, so a subclass can override it.
	 */
	public int getProcessId() {
		return mProcessId;
	}
	public void setProcessId(int pProcessId) {
		this.mProcessId = pProcessId;
	}

	/**
	 * Lists all eight fields in declaration order, from RuleId through ProcessId, separated by
	 * commas.
	 */
	public final String toString() {
		return "RuleId =" + mRuleId +
		", RowSeqno =" + mRowSeqno +
		", Seqno =" + mSeqno +
		", CompletedProcessId =" + mCompletedProcessId +
		", XorAnd =" + mXorAnd +
		", Count =" + mCount +
		", ToBeDeleted =" + mToBeDeleted +
		", ProcessId =" + mProcessId ;
	}
	
	
}
