/*
 * Holds a user string, a process id, a page set number and a queue id. Equality, hashing and
 * toString use only the user, the queue and the page set; the process id is stored but ignored by
 * all three. The constructor takes the queue before the page set and the process last, so callers
 * must follow that order. The user must be non-null to hash.
 */
package com.ixleto.workflow.primaryKey;

public class UserQueueProcessPageSet_PrimaryKey {
	
	private String mUser;
	private int mProcessId;
	private int mPageSet;
	private int mQueueId;
	
	public UserQueueProcessPageSet_PrimaryKey(String pUser, int pQueueId, int pPageSet, int pProcessId) {
		mUser = pUser;		
		mQueueId = pQueueId;
		mPageSet = pPageSet;		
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

	public final int getPageSet() {
		return mPageSet;
	}

	public final void setPageSet(int pPageSet) {
		mPageSet = pPageSet;
	}	

	/**
	 * The hash is the String hash of the user plus the queue and page set values. A null user
	 * throws NullPointerException here.
	 */
	public final int hashCode() {
		return mUser.hashCode() + new Integer(mQueueId).hashCode() + new Integer(mPageSet).hashCode();
	}

	/**
	 * The user is compared first with String.equals. A null user in this key, a null argument or a
	 * foreign type throws, and the catch returns false.
	 */
	public final boolean equals(Object pObject) {
		try {
			UserQueueProcessPageSet_PrimaryKey pk = (UserQueueProcessPageSet_PrimaryKey) pObject;
			if (!mUser.equals(pk.getUser()))
				return false;
			if (mQueueId != pk.getQueueId())
				return false;
			if (mPageSet != pk.getPageSet())
				return false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * For user "abc", queue 3 and page set 2 this gives "User-abc Queue-3 PageSet-2"; the process
	 * id is not shown.
	 */
	public final String toString() {
		StringBuffer str = new StringBuffer();
		str.append("User-").append(mUser);
		str.append(" Queue-").append(mQueueId);
		str.append(" PageSet-").append(mPageSet);
		return str.toString();
	}
}
