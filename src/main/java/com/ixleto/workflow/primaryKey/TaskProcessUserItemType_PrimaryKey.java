/*
 * Groups a task id, a process id, a user id string and an item type id into one composite key.
 * Equality and hashing use all four fields. The user id must be non-null for hashing to work, and
 * mutating any field changes the hash of a key already stored in a hashed collection.
 */
package com.ixleto.workflow.primaryKey;

public class TaskProcessUserItemType_PrimaryKey {

	private int mTaskId;
	private String mUserId;
	private int mItemTypeId;
	private int mProcessId;

	public TaskProcessUserItemType_PrimaryKey(int pTaskId, int pProcessId, String pUserId, int pItemTypeId) {
		mTaskId = pTaskId;
		mProcessId = pProcessId;
		mUserId = pUserId;
		mItemTypeId = pItemTypeId;
	}

	public final int getTaskId() {
		return mTaskId;
	}

	public final void setTaskId(int pTaskId) {
		mTaskId = pTaskId;
	}

	public final String getUserId() {
		return mUserId;
	}

	public final void setUserId(String pUserId) {
		mUserId = pUserId;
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
	 * The three int parts add in as their own values, plus the String hash of the user id. new
	 * String(mUserId) throws NullPointerException when the user id is null, so hashing needs a
	 * non-null user.
	 */
	public final int hashCode() {
		return new Integer(mTaskId).hashCode() + new Integer(mProcessId).hashCode() + new String(mUserId).hashCode() + new Integer(mItemTypeId).hashCode();
	}

	/**
	 * The int fields are compared first and the user id by String.equals. If this key's user id is
	 * null, the resulting exception is caught and false is returned, even when the key is compared
	 * with itself.
	 */
	public final boolean equals(Object pObject) {
		try {
			TaskProcessUserItemType_PrimaryKey pk = (TaskProcessUserItemType_PrimaryKey) pObject;
			if (mTaskId != pk.getTaskId())
				return false;
			if (mProcessId != pk.getProcessId())
				return false;
			if (!mUserId.equals(pk.getUserId()))
				return false;
			if (mItemTypeId != pk.getItemTypeId())
				return false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
