/*
 * Groups a process id, a task id, a queue id and a sequence number into one composite key, with
 * equality and hashing over all four fields. The fields can be reassigned through setters. A key
 * that is changed while stored in a hashed collection can no longer be found there.
 */
package com.ixleto.workflow.primaryKey;

public class Trigger_PrimaryKey {
	private int mProcessId;

	private int mTaskId;

	private int mQueueId;

	private int mSeqNo;

	public Trigger_PrimaryKey(int pProcessId, int pTaskId, int pQueueId, int pSeqNo) {
		mProcessId = pProcessId;
		mTaskId = pTaskId;
		mQueueId = pQueueId;
		mSeqNo = pSeqNo;
	}

	public int getProcessId() {
		return mProcessId;
	}

	public void setProcessId(int pProcessId) {
		mProcessId = pProcessId;
	}

	public final int getTaskId() {
		return mTaskId;
	}

	public final void setTaskId(int pTaskId) {
		mTaskId = pTaskId;
	}

	public final int getQueueId() {
		return mQueueId;
	}

	public final void setQueueId(int pQueueId) {
		mQueueId = pQueueId;
	}

	public final int getSeqNo() {
		return mSeqNo;
	}

	public final void setSeqNo(int pSeqNo) {
		mSeqNo = pSeqNo;
	}

	/**
	 * The sum of the four ints, since Integer.hashCode is the identity on int values. For example,
	 * process 1, task 2, queue 3, seq 0 and process 0, task 3, queue 2, seq 1 both hash to 6.
	 */
	public final int hashCode() {
		return new Integer(mProcessId).hashCode() + new Integer(mTaskId).hashCode() + new Integer(mQueueId).hashCode()
				+ new Integer(mSeqNo).hashCode();
	}

	/**
	 * Fields are compared in declaration order and the first mismatch returns false. A null or
	 * foreign argument throws and is caught as false.
	 */
	public final boolean equals(Object pObject) {
		try {
			Trigger_PrimaryKey pk = (Trigger_PrimaryKey) pObject;
			if (mProcessId != pk.getProcessId())
				return false;
			if (mTaskId != pk.getTaskId())
				return false;
			if (mQueueId != pk.getQueueId())
				return false;
			if (mSeqNo != pk.getSeqNo())
				return false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
