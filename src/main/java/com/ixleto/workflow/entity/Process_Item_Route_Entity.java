/*
 * Carries eleven int values for one route entry: rule, target task and process, process task,
 * split flag, sequence number, process, item type, rule type, product and operation. The class
 * does no validation or derivation. Each value defaults to 0 and changes only through its setter,
 * and toString lists them all for logging. It is Serializable, so every field is written when an
 * instance is serialized.
 */
package com.ixleto.workflow.entity;

import java.io.Serializable;

public class Process_Item_Route_Entity implements Serializable {

    private int		mRuleId;
    private int		mTaskToId;
    private int		mProcessToId;
    private int		mProcessTaskId;
    private int		mSplitOnSuccess;
    private int		mSeqNo;
    private int		mProcessId;
    private int		mItemTypeId;
    private int		mRuleType;
    private int 	mProductId;
    private int 	mOperationId;
    
    
    /**
	 * @return the mProductId
	 */
	public int getProductId() {
		return mProductId;
	}
	/**
	 * @param pProductId the mProductId to set
	 */
	public void setProductId(int pProductId) {
		this.mProductId = pProductId;
	}
	/**
	 * @return the mOperationId
	 */
	public int getOperationId() {
		return mOperationId;
	}
	/**
	 * @param pOperationId the mOperationId to set
	 */
	public void setOperationId(int pOperationId) {
		this.mOperationId = pOperationId;
	}

    /**
     * The accessors from here down are final, so subclasses cannot override them; the product and
     * operation accessors above are not final.
     */
    public final int getRuleId() {
        return mRuleId;
    }   

    public final void setRuleId(int pRuleId) {
        mRuleId = pRuleId;
    }   

    public final int getTaskToId() {
        return mTaskToId;
    }   

    public final void setTaskToId(int pTaskToId) {
        mTaskToId = pTaskToId;
    }   

    public final int getProcessToId() {
        return mProcessToId;
    }   

    public final void setProcessToId(int pProcessToId) {
        mProcessToId = pProcessToId;
    }   

    public final int getProcessTaskId() {
        return mProcessTaskId;
    }   

    public final void setProcessTaskId(int pProcessTaskId) {
        mProcessTaskId = pProcessTaskId;
    }   

    public final int getSplitOnSuccess() {
        return mSplitOnSuccess;
    }   

    public final void setSplitOnSuccess(int pSplitOnSuccess) {
        mSplitOnSuccess = pSplitOnSuccess;
    }   

    public final int getSeqNo() {
        return mSeqNo;
    }   

    public final void setSeqNo(int pSeqNo) {
        mSeqNo = pSeqNo;
    }   

    public final int getProcessId() {
        return mProcessId;
    }   

    public final void setProcessId(int pProcessId) {
        mProcessId = pProcessId;
    }   

    public final int getItemTypeId() {
        return mItemTypeId;
    }   

    public final void setItemTypeId(int pItemTypeId) {
        mItemTypeId = pItemTypeId;
    }   

    public final int getRuleType() {
        return mRuleType;
    }   

    public final void setRuleType(int pRuleType) {
        mRuleType = pRuleType;
    }

    /**
     * To return to string.
     */
    public final String toString()
    {
       // Prints all eleven fields in a fixed order, beginning with process id and item type id and
       // ending with rule type.
       return   "ProcessId =" + mProcessId +
        ", Itemtypeid =" + mItemTypeId +
        ", RuleId =" + mRuleId +
        ", TaskToId =" + mTaskToId +
        ", ProcessToId =" + mProcessToId +
        ", ProcessTaskId =" + mProcessTaskId +
        ", SplitOnSuccess =" + mSplitOnSuccess +
        ", SeqNo =" + mSeqNo +
        ", ProductId =" + mProductId +
        ", OperationId =" + mOperationId +
        ", RuleType =" + mRuleType;
    }    
      
}
