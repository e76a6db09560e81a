/*
 * Holds a user string, a queue id and a process id. Equality and hashing depend only on the user
 * and the queue, so keys that differ only in process are treated as equal. The user must be
 * non-null for hashCode.
 */
package com.ixleto.workflow.primaryKey;

public class UserQueueProcess_PrimaryKey {

	private String mUser;
	private int mProcessId;
	private int mQueueId;
	
	public UserQueueProcess_PrimaryKey(String pUser, int pQueueId, int pProcessId) {
		mUser = pUser;		
		mQueueId = pQueueId;
		mProcessId = pProcessId;
	}
	
	public final int getProcessId() {
		return mProcessId;
	}

	public final void setProcessId(int pProcessId) {
		mProcessId = pProcessId;
	}

	public final String getUser() {
		return mUser;
	}

	public final void setUser(String pUser) {
		mUser = pUser;
	}

	public final int getQueueId() {
		return mQueueId;
	}

	public final void setQueueId(int pQueueId) {
		mQueueId = pQueueId;
	}	

	/**
	 * The hash is the String hash of the user plus the queue id, and a null user throws
	 * NullPointerException.
	 */
	public final int hashCode() {
		return mUser.hashCode() + new Integer(mQueueId).hashCode();
	}

	/**
	 * The process id is not compared, and any exception from a null user, a null argument or
	 * another type results in false.
	 */
	public final boolean equals(Object pObject) {
		try {
			UserQueueProcess_PrimaryKey pk = (UserQueueProcess_PrimaryKey) pObject;
			if (!mUser.equals(pk.getUser()))
				return false;
			if (mQueueId != pk.getQueueId())
				return false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
