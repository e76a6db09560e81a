/*
 * A plain holder for a next-step target: its task, queue, process and transition type, plus sync
 * and block flags, all starting at zero or false until set.
 */
package com.ixleto.workflow.entity;

public class NextTask_Entity {
    private int mTaskId = 0;
    private int mQueueId = 0;
    private int mProcessId = 0;
    private int mTransType = 0;
    private boolean mSycStatus = false;
    private boolean mBlockStatus = false;

    public int getTaskId() {
	return mTaskId;
    }

    public void setTaskId(int taskId) {
	mTaskId = taskId;
    }

    public int getQueueId() {
	return mQueueId;
    }

    public void setQueueId(int queueId) {
	this.mQueueId = queueId;
    }

    public int getProcessId() {
	return mProcessId;
    }

    public void setProcessId(int processId) {
	mProcessId = processId;
    }

    public int getTransType() {
	return mTransType;
    }

    /**
     * The parameter is named taskType but it sets the transition type.
     */
    public void setTransType(int taskType) {
	mTransType = taskType;
    }

    /**
     * Returns the sync flag; false unless setSycStatus was called.
     */
    public boolean isSyc() {
	return mSycStatus;
    }

    public void setSycStatus(boolean sycStatus) {
	mSycStatus = sycStatus;
    }

    public boolean isBlock() {
	return mBlockStatus;
    }

    public void setBlockStatus(boolean blockStatus) {
	mBlockStatus = blockStatus;
    }
}
