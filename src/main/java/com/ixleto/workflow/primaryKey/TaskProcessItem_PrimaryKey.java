/*
 * Groups a task-from id, a process id and an item type id into one composite key, with equality
 * and hashing over all three so the key can be used in hashed maps and sets. The setters change
 * fields that feed hashCode, so a key should not be changed while it is stored in a hashed
 * collection.
 */
package com.ixleto.workflow.primaryKey;

public class TaskProcessItem_PrimaryKey {

	private int mTaskFromId;
	private int mProcessId;
	private int mItemTypeId;

	public TaskProcessItem_PrimaryKey(int pTaskFromId, int pProcessId, int pItemTypeId) {
		mTaskFromId = pTaskFromId;
		mProcessId = pProcessId;
		mItemTypeId = pItemTypeId;
	}
	
	public final int getTaskFromId() {
		return mTaskFromId;
	}

	public final void setTaskFromId(int pTaskFromId) {
		mTaskFromId = pTaskFromId;
	}

	public final int getItemTypeId() {
		return mItemTypeId;
	}

	public final void setItemTypeId(int pItemTypeId) {
		mItemTypeId = pItemTypeId;
	}	
	
	public int getProcessId() {
		return mProcessId;
	}

	public void setProcessId(int pProcessId) {
		mProcessId = pProcessId;
	}

	/**
	 * Integer.hashCode returns the int itself, so this is a plain sum. For example, keys (1,2,3)
	 * and (3,2,1) both hash to 6 and only equals tells them apart; large sums wrap around on
	 * overflow.
	 */
	public final int hashCode() {
		return new Integer(mTaskFromId).hashCode() + new Integer(mProcessId).hashCode() + new Integer(mItemTypeId).hashCode();
	}

	/**
	 * A null argument makes the getter call throw, and an argument of another type makes the cast
	 * throw; the catch turns either case into false.
	 */
	public final boolean equals(Object pObject) {
		try {
			TaskProcessItem_PrimaryKey pk = (TaskProcessItem_PrimaryKey) pObject;
			if (mTaskFromId != pk.getTaskFromId())
				return false;
			if (mProcessId != pk.getProcessId())
				return false;
			if (mItemTypeId != pk.getItemTypeId())
				return false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
