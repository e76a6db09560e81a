package com.ixleto.workflow.entity;

import java.io.Serializable;

/**
 * QueueItemRouteEntity bean gives QueueItemRoute object's attributes.
 *
 */

public class Queue_Item_Route_Entity implements Serializable {

	
    /** RuleId */
    private int mRuleId;
    /** DestinationQueueId */
    private int mDestinationQueueId;
    /** SendToTaskUser. */
    private int mSendToTaskUser;
    /** SendToUser. */
    private String mSendToUser;
    /** Operation. */
    private int mOperation;
    /** SendToUserAttribute. */
    private String mSendToUserAttribute;
    /** ParentRuleId. */
    private int mParentRuleId;
    /** SeqNo */
    private int mSeqNo;
    /** TaskId */

    private int mTaskId;

    /** ItemTypeId */

    private int mItemTypeId;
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
        // Zero until set, as with every int field in this bean.
        return this.mProductId;
    }

    /**
     * @param pProductId The mProductId to set.
     */
    public void setProductId(final int pProductId) {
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
    public Queue_Item_Route_Entity() {
        //no op.
    }

    /**
     * @return int value of RuleId
     */
    public final int getRuleId() {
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
        return this.mDestinationQueueId;
    }

    /**
     * @param pDestinationQueueId DestinationQueueId
     */
    public final void setDestinationQueueId(final int pDestinationQueueId) {
        this.mDestinationQueueId = pDestinationQueueId;
    }

    /**
     * @return int value of SendToTaskUser.
     */
    public final int getSendToTaskUser() {
        // Held as an int here, while the user to send to is a String; both fields are kept side by
        // side.
        return this.mSendToTaskUser;
    }

    /**
     * @param pSendToTaskUser The sendtotaskuser int that gets assigned to the
     *		  mSendToTaskUser
     */
    public final void setSendToTaskUser(final int pSendToTaskUser) {
        this.mSendToTaskUser = pSendToTaskUser;
    }

    /**
     * @return String value of SendToUser.
     */
    public final String getSendToUser() {
        return this.mSendToUser;
    }

    /**
     * @param pSendToUser The sendtouser String that gets assigned to the
     *		  mSendToUser
     */
    public final void setSendToUser(final String pSendToUser) {
        // The value is stored without any check, so null or empty text is kept.
        this.mSendToUser = pSendToUser;
    }

    /**
     * @return int value of Operation.
     */
    public final int getOperation() {
        return this.mOperation;
    }

    /**
     * @param pOperation The Operation int that gets assigned to the
     *		  mOperation
     */
    public final void setOperation(final int pOperation) {
        this.mOperation = pOperation;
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
        this.mSendToUserAttribute = pSendToUserAttribute;
    }

    /**
     * @return int value of ParentRuleId.
     */
    public final int getParentRuleId() {
        // Zero when never set, so a zero cannot tell an unset parent rule from a parent rule whose
        // id is zero.
        return this.mParentRuleId;
    }

    /**
     * @param pParentRuleId The ParentRuleId int that gets assigned to the
     *		  mParentRuleId
     */
    public final void setParentRuleId(final int pParentRuleId) {
        this.mParentRuleId = pParentRuleId;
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
        // The value is stored as given; ordering by sequence number is left to the callers.
        this.mSeqNo = pSeqNo;
    }

    /**
     * @return int value of TaskId.
     */
    public final int getTaskId() {
        return this.mTaskId;
    }

    /**
     * @param pTaskId The Task Id that gets assigned to the
     *		  mTaskId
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
     * @param pItemTypeId The ItemType Id that gets assigned to the
     *		  mItemTypeId
     */
    public final void setItemTypeId(final int pItemTypeId) {
        this.mItemTypeId = pItemTypeId;
    }

    /**
     * @return Queue Item Route Attributes of the bean as readable string.
     */
    public final String toString() {
        // Fields are printed in a fixed order that differs from declaration order, and null
        // strings print as null.
        String vString = "TaskId =" + this.mTaskId 
			+", Itemtypeid =" + this.mItemTypeId 
			+", RuleId =" + this.mRuleId
			+", DestinationQueueId =" + this.mDestinationQueueId 
			+", SendToTaskUser =" + this.mSendToTaskUser
			+", SendToUser =" + this.mSendToUser 
			+", Operation =" + this.mOperation 
			+", SendToUserAttribute =" + this.mSendToUserAttribute 
			+", ParentRuleId =" + this.mParentRuleId 
			+", ProductId =" + this.mProductId 
			+", OperationId =" + this.mOperationId 
			+", ProcessId =" + this.mProcessId
			+", SeqNo =" + this.mSeqNo;
        return vString;
    }

}
