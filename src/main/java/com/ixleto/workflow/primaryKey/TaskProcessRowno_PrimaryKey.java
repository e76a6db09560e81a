/*
 * Groups a task id, a process id and a row sequence number into one composite key, with equality
 * and hashing over all three. Because the fields are mutable, changing one while the key sits in a
 * hashed collection makes it unreachable there.
 */
package com.ixleto.workflow.primaryKey;

public class TaskProcessRowno_PrimaryKey {

	private int mTaskd;
	private int mProcessId;
	private int mRowSeqno;
	
	public TaskProcessRowno_PrimaryKey(int pTaskId, int pProcessId, int pRowSeqno) {
		mTaskd = pTaskId;
		mProcessId = pProcessId;
		mRowSeqno = pRowSeqno;
	}
	
	public final int getTaskd() {
		return mTaskd;
	}
	public final void setTaskd(int pTaskId) {
		mTaskd = pTaskId;
	}
	public final int getRowSeqno() {
		return mRowSeqno;
	}
	public final void setRowSeqno(int pRowSeqno) {
		mRowSeqno = pRowSeqno;
	}
	public int getProcessId() {
		return mProcessId;
	}
	public void setProcessId(int pProcessId) {
		mProcessId = pProcessId;
	}
	
	/**
	 * This is the sum of the three ints, since Integer.hashCode returns the value itself. For
	 * example, task 4, process 1, row 2 and task 2, process 1, row 4 both hash to 7.
	 */
	public final int hashCode() {
		return new Integer(mTaskd).hashCode() + new Integer(mProcessId).hashCode() + new Integer(mRowSeqno).hashCode();
	}
	
	/**
	 * A null argument or one of another class throws inside the try, and the catch reports false.
	 */
	public final boolean equals(Object pObject) {
		try {
			TaskProcessRowno_PrimaryKey pk = (TaskProcessRowno_PrimaryKey) pObject;
			if (mTaskd != pk.getTaskd())
				return false;
			if (mProcessId != pk.getProcessId())
				return false;
			if (mRowSeqno != pk.getRowSeqno())
				return false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
