/*
 * Pairs a process id with a task id as a value key; equals and hashCode both use exactly these two
 * fields, so equal keys hash alike.
 */
package com.ixleto.workflow.primaryKey;

public class ProcessTask_PrimaryKey {
	private int mProcessId;
	private int mTaskId;

	public ProcessTask_PrimaryKey(int pProcessId, int pTaskId) {
		this.mProcessId = pProcessId;
		this.mTaskId = pTaskId;
	}

	public final int getProcessId() {
		return this.mProcessId;
	}

	public final void setProcessId(int pProcessId) {
		this.mProcessId = pProcessId;
	}

	public final int getTaskId() {
		return this.mTaskId;
	}

	public final void setTaskId(int pTaskId) {
		this.mTaskId = pTaskId;
	}
	
	/**
	 * Adds the two ids, so (1, 2) and (2, 1) both hash to 3 and are told apart only by equals.
	 */
	public final int hashCode() {
		return new Integer(mProcessId).hashCode()
				  + new Integer(mTaskId).hashCode();
	}

	/**
	 * A null or other-typed argument throws inside the try and is reported as not equal.
	 */
	public final boolean equals(Object Ob) 
	{
		try
		{
			ProcessTask_PrimaryKey pk = (ProcessTask_PrimaryKey) Ob;
			
			if (this.mProcessId != pk.getProcessId())
			{
				return false;
			}
			else if (this.mTaskId != pk.getTaskId())
			{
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
