/*
 * Composite key of four int ids (process, task, queue and item type) with value equality and a
 * matching additive hash, for use in hash-based maps and sets. The no-argument constructor leaves
 * every id at zero so they can be filled through setters.
 */
package com.ixleto.workflow.primaryKey;

public class ProcessTaskQueueItem_PrimaryKey {
	private int mProcessId = 0;
	private int mTaskId = 0;
	private int mQueueId = 0;
	private int mItemTypeId = 0;

	public ProcessTaskQueueItem_PrimaryKey() {
	}

	/**
	 * Arguments come in the order process, task, item type, queue, which differs from the field
	 * order, so swapping the last two builds a different key without any error.
	 */
	public ProcessTaskQueueItem_PrimaryKey(int pProcessId, int pTaskFromId,
			int pItemTypeId, int pQueueId) {
		this.mProcessId = pProcessId;
		this.mTaskId = pTaskFromId;
		this.mItemTypeId = pItemTypeId;
		this.mQueueId = pQueueId;
	}

	public final int getTaskId() {
		return this.mTaskId;
	}

	public final void setTaskId(int pTaskFromId) {
		this.mTaskId = pTaskFromId;
	}

	public final int getItemTypeId() {
		return this.mItemTypeId;
	}

	public final void setItemTypeId(int pItemTypeId) {
		this.mItemTypeId = pItemTypeId;
	}

	public final int getQueueId() {
		return this.mQueueId;
	}

	public final void setQueueId(int pQueueId) {
		this.mQueueId = pQueueId;
	}
	
	public final int getProcessId() {
		return this.mProcessId;
	}

	public final void setProcessId(int pProcessId) {
		this.mProcessId = pProcessId;
	}	
	
	/**
	 * Sum of the four ids, since Integer.hashCode is the value itself; for example, process 1,
	 * task 2, queue 3 and item type 4 hash to 10, as do other combinations that equals still tells
	 * apart.
	 */
	public final int hashCode() {
		return new Integer(mProcessId).hashCode()
		+ new Integer(mTaskId).hashCode() 
		+ new Integer(mQueueId).hashCode() 
		+ new Integer(mItemTypeId).hashCode();
	}

	/**
	 * A null argument or one of another type raises NullPointerException or ClassCastException
	 * inside the try, and the catch turns it into false.
	 */
	public final boolean equals(Object Ob) {
		try {
			ProcessTaskQueueItem_PrimaryKey pk = (ProcessTaskQueueItem_PrimaryKey) Ob;

			if (this.mProcessId != pk.getProcessId())
			{
				return false;
			}
			
			if (this.mTaskId != pk.getTaskId())
			{
				return false;
			}

			if (this.mItemTypeId != pk.getItemTypeId()) {
				return false;
			}

			if (this.mQueueId != pk.getQueueId()) {
				return false;
			}
			
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	
	/**
	 * Gives text like "processId = 1 taskId= 2 queueId= 3 itemtypeId= 4".
	 */
	public final String toString()
	{
		StringBuffer str = new StringBuffer();
		str.append("processId = ").append(this.mProcessId)
		.append(" taskId= ").append(this.mTaskId)
		.append(" queueId= ").append(this.mQueueId)
		.append(" itemtypeId= ").append(this.mItemTypeId); 
	
		return str.toString();
	}
}
