/*
 * Groups a task-from id, a process id and a rule id into one composite key, with equality and
 * hashing over all three. The mutable setters affect hashCode, so a key should be left unchanged
 * while a hashed collection holds it.
 */
package com.ixleto.workflow.primaryKey;

public class TaskProcessRule_PrimaryKey {

	private int mTaskFromId;
	private int mProcessId;
	private int mRuleId;
	
	public TaskProcessRule_PrimaryKey(int pTaskFromId, int pProcessId, int pRuleId) {
		mTaskFromId = pTaskFromId;
		mProcessId = pProcessId;
		mRuleId = pRuleId;
	}
	
	public final int getTaskFromId() {
		return mTaskFromId;
	}

	public final void setTaskFromId(int pTaskFromId) {
		mTaskFromId = pTaskFromId;
	}

	public final int getRuleId() {
		return mRuleId;
	}

	public final void setRuleId(int pRuleId) {
		mRuleId = pRuleId;
	}	
	
	public int getProcessId() {
		return mProcessId;
	}

	public void setProcessId(int pProcessId) {
		mProcessId = pProcessId;
	}

	/**
	 * Integer.hashCode returns the int, so the hash is the sum of the three ids. For example, rule
	 * 5 on task 1, process 2 and rule 1 on task 5, process 2 both give 8, and equals separates
	 * them.
	 */
	public final int hashCode() {
		return new Integer(mTaskFromId).hashCode() + new Integer(mProcessId).hashCode() + new Integer(mRuleId).hashCode();
	}

	/**
	 * Any exception from the cast or from a getter on a null argument is caught and yields false.
	 */
	public final boolean equals(Object pObject) {
		try {
			TaskProcessRule_PrimaryKey pk = (TaskProcessRule_PrimaryKey) pObject;
			if (mTaskFromId != pk.getTaskFromId())
				return false;
			if (mProcessId != pk.getProcessId())
				return false;
			if (mRuleId != pk.getRuleId())
				return false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}	
}
