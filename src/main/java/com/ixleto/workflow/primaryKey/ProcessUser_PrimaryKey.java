/*
 * Keys a process id together with a string user id; equality compares the id numerically and the
 * user id with String.equals, so letter case matters.
 */
package com.ixleto.workflow.primaryKey;

public class ProcessUser_PrimaryKey {
	private int mProcessId;
	private String mUserId;

	public ProcessUser_PrimaryKey(int pProcessId, String pUserId) {
		this.mProcessId = pProcessId;
		this.mUserId = pUserId;
	}

	public final int getProcessId() {
		return this.mProcessId;
	}

	public final void setProcessId(int pProcessId) {
		this.mProcessId = pProcessId;
	}

	public final String getUserId() {
		return this.mUserId;
	}

	public final void setUserId(String pUserId) {
		this.mUserId = pUserId;
	}

	/**
	 * Requires a non-null user id, because new String(null) throws NullPointerException here,
	 * whereas equals catches that exception.
	 */
	public final int hashCode() {
		return new Integer(mProcessId).hashCode()
				+ new String(mUserId).hashCode();
	}

	/**
	 * A null user id on this key, a null argument, or an argument of another type all end in the
	 * catch and return false.
	 */
	public final boolean equals(Object Ob) 
	{
		try
		{
			ProcessUser_PrimaryKey pk = (ProcessUser_PrimaryKey) Ob;

			if (this.mProcessId != pk.getProcessId()) {
				return false;
			} else if (!this.mUserId.equals(pk.getUserId())) {
				return false;
			}

			return true;
		}
		catch (Exception e)
		{
			return false;
		}

	}
}
