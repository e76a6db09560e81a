package com.ixleto.workflow.entity;

import java.io.Serializable;

/**
 * Q2Q_Route_Entity bean gives queue to queue route attributes.
 *
 */
public class Q2Q_Route_Entity implements Serializable {
 

   
    /** RuleId */
    private int mRuleId;
    /** DestinationQueueId */
    private int mDestinationQueueId;
    /** SendToUser */
    private String mSendToUser;
    /** SendToUserAttribute */
    private String mSendToUserAttribute;
    /** SeqNo */
    private int mSeqNo;
    /** TaskId */
    private int mTaskId;
    /** ItemTypeId */
    private int mItemTypeId;
    /** SourceQueueId */
    private int mSourceQueueId;
    /** mProductId */
    private int mProductId;
    /** mOperationId */
    private int mOperationId;
    /** mProcessId */
    private int mProcessId;

    /**
     * @return Returns the mProductId.
     */
    public int getProductId() {
        // Zero until setProductId is called, since int fields start at zero and the no-argument
        // constructor assigns nothing.
        return this.mProductId;
    }
    /**
     * @param pProductId The mProductId to set.
     */
    public void setProductId(final int pProductId) {
        // Stored as given with no range check, so zero or a negative id is kept the same as any
        // other value.
        this.mProductId = pProductId;
    }
    /**
     * @return Returns the mOperationId.
     */
    public int getOperationId() {
        return this.mOperationId;
    }
    /**
     * @param pOperationId The mOperationId to set.
     */
    public void setOperationId(final int pOperationId) {
        this.mOperationId = pOperationId;
    }
    /**
     * @return Returns the mProcessId.
     */
    public int getProcessId() {
        return this.mProcessId;
    }
    /**
     * @param pProcessId The mProcessId to set.
     */
    public void setProcessId(final int pProcessId) {
        this.mProcessId = pProcessId;
    }
    /**
     * Constructor
     */
    public Q2Q_Route_Entity() {
    }

    /**
     * @return int value of RuleId
     */
    public final int getRuleId() {
        // Returns zero when the rule id was never set, so a zero here cannot tell an unset rule
        // from a rule whose id is zero.
        return this.mRuleId;
    }

    /**
     * @param pRuleId rule id
     */
    public final void setRuleId(final int pRuleId) {
        this.mRuleId = pRuleId;
    }

    /**
     * @return int value of DestinationQueueId
     */
    public final int getDestinationQueueId() {
        // Zero until set, the same as every other int field of this bean.
        return this.mDestinationQueueId;
    }

    /**
     * @param pDestinationQueueId DestinationQueueId
     */
    public final void setDestinationQueueId(final int pDestinationQueueId) {
        this.mDestinationQueueId = pDestinationQueueId;
    }

    /**
     * @return String value of SendToUser.
     */
    public final String getSendToUser() {
        // May return null, because the field has no initial value and the setter accepts null.
        return this.mSendToUser;
    }

    /**
     * @param pSendToUser The sendtouser String that gets assigned to the
     *		  mSendToUser
     */
    public final void setSendToUser(final String pSendToUser) {
        // The reference is kept as given, with no trimming, no check for empty text and no null
        // check.
        this.mSendToUser = pSendToUser;
    }

    /**
     * @return String value of SendToUserAttribute.
     */
    public final String getSendToUserAttribute() {
        return this.mSendToUserAttribute;
    }

    /**
     * @param pSendToUserAttribute The sendtouseratttribute String that gets assigned to the
     *		  mSendToUserAttribute
     */
    public final void setSendToUserAttribute(final String pSendToUserAttribute) {
        // Accepts null; toString then prints the word null for this field.
        this.mSendToUserAttribute = pSendToUserAttribute;
    }

    /**
     * @return int value of SeqNo.
     */
    public final int getSeqNo() {
        return this.mSeqNo;
    }

    /**
     * @param pSeqNo The Seq_No int that gets assigned to the mSeqNo
     */
    public final void setSeqNo(final int pSeqNo) {
        // The value is stored as given; nothing in this bean checks that sequence numbers are
        // unique or in order.
        this.mSeqNo = pSeqNo;
    }

    /**
     * @return int value of TaskId.
     */
    public final int getTaskId() {
        return this.mTaskId;
    }

    /**
     * @param pTaskId Task Id
    */
    public final void setTaskId(final int pTaskId) {
        this.mTaskId = pTaskId;
    }

    /**
     * @return int value of ItemTypeId.
     */
    public final int getItemTypeId() {
        return this.mItemTypeId;
    }

    /**
     *  @param pItemTypeId ItemType Id
     */
    public final void setItemTypeId(final int pItemTypeId) {
        this.mItemTypeId = pItemTypeId;
    }

    /**
     * @return int value of SourceQueueId.
     */
    public final int getSourceQueueId() {
        return this.mSourceQueueId;
    }

    /**
     *  @param pSourceQueueId Source Queue Id
     */
    public final void setSourceQueueId(final int pSourceQueueId) {
        this.mSourceQueueId = pSourceQueueId;
    }
    /**
     * @return Rule Attributes of the bean as readable string.
     */
    public final String toString() {
        // The fields are listed in a fixed order that differs from their declaration order, and
        // null strings print as null, so anything parsing this output depends on that order.
        String vString = "TaskId =" + this.mTaskId 
			+ ", SourceQueueId =" + this.mSourceQueueId 
			+", Itemtypeid =" + this.mItemTypeId 
			+", RuleId =" + this.mRuleId
			+", DestinationQueueId =" + this.mDestinationQueueId 
			+", SendToUser =" + this.mSendToUser 
			+ ", SendToUserAttribute ="+ this.mSendToUserAttribute 
			+", ProductId =" + this.mProductId 
			+", OperationId =" + this.mOperationId 
			+", ProcessId =" + this.mProcessId 
			+", SeqNo =" + this.mSeqNo;
        return vString;
    }

}
