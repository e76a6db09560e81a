/*
 * Key of a task, a completed task and a process, all ints and compared by value. Equals and
 * hashCode read the same three fields, so keys that agree on all three are interchangeable in
 * hash-based lookups.
 */
package com.ixleto.workflow.primaryKey;

public class JoinNode_PrimaryKey {

	private int mTaskd;
	private int mCompletedTaskd;
	private int mProcessId;
	
	public JoinNode_PrimaryKey(int pTaskd, int pCompletedTaskd, int pProcessId) {
		mTaskd = pTaskd;
		mCompletedTaskd = pCompletedTaskd;
		mProcessId = pProcessId;
	} 

	public final int getTaskd() {
		return mTaskd;
	}
	public final void setTaskd(int pTaskd) {
		mTaskd = pTaskd;
	}
	public final int getCompletedTaskd() {
		return mCompletedTaskd;
	}
	public final void setCompletedTaskd(int pCompletedTaskd) {
		mCompletedTaskd = pCompletedTaskd;
	}
	public int getProcessId() {
		return mProcessId;
	}
	public void setProcessId(int pProcessId) {
		mProcessId = pProcessId;
	}
	
	/* (non-Javadoc)
	  * @see java.lang.Object#hashCode()
	  */
	 public final int hashCode() {
	     // The sum ignores order: task 4 with completed task 7 hashes the same as task 7 with
	     // completed task 4 under one process, and equals tells them apart.
	     return ((new Integer(mTaskd)).hashCode() +
                 (new Integer(mCompletedTaskd)).hashCode() +
                 (new Integer(mProcessId)).hashCode());
	 }

	 /* (non-Javadoc)
	  * @see java.lang.Object#equals(java.lang.Object)
	  */
	 public final boolean equals(Object Ob) {
	     try {
	         // A null or foreign argument raises an exception here or on a getter, and the catch
	         // below turns it into false.
	         JoinNode_PrimaryKey pk = (JoinNode_PrimaryKey)Ob;
	         if ( (mTaskd != pk.getTaskd()) ||
	        	  (mCompletedTaskd != pk.getCompletedTaskd()) ||
	        	  (mProcessId != pk.getProcessId()))
	             return false;
	         else
	             return true;
	     } catch(Exception e) {
	         return false;
	     }
	 } 
	
}
