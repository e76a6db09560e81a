/*
 * Pairs a task id with a user id string as a composite key, with equality and hashing over both.
 * The user id has to be non-null for either method to behave normally.
 */
package com.ixleto.workflow.primaryKey;

public class TaskUser_PrimaryKey {

	private int mTaskId;
	private String mUserId;

	public TaskUser_PrimaryKey(int pTaskId, String pUserId) {
		mTaskId = pTaskId;
		mUserId = pUserId;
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

	/**
	 * The hash is the task id plus the String hash of the user id; a null user id throws
	 * NullPointerException from the String constructor.
	 */
	public final int hashCode() {
		return new Integer(mTaskId).hashCode() + new String(mUserId).hashCode();
	}

	/**
	 * A null argument, another type, or a null user id in this key all throw inside the try and
	 * end up as false.
	 */
	public final boolean equals(Object pObject) {
		try {
			TaskUser_PrimaryKey pk = (TaskUser_PrimaryKey) pObject;
			if (mTaskId != pk.getTaskId())
				return false;
			if (!mUserId.equals(pk.getUserId()))
				return false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
