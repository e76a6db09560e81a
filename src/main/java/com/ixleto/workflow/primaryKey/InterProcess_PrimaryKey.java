/*
 * Key joining a from process, a to process and a task id. Equals, hashCode and toString all read
 * the same three ints. Because the setters can change them, a key already held in a hash-based
 * collection would then hash differently.
 */
package com.ixleto.workflow.primaryKey;

public class InterProcess_PrimaryKey {
	private int mProcessFromId;
	private int mProcessToId;
	private int mTaskId;
	
	public InterProcess_PrimaryKey(int pProcessFromId, int pProcessToId, int pTaskId) {
		mProcessFromId = pProcessFromId;
		mProcessToId = pProcessToId;
		mTaskId = pTaskId;
	} 

	public final int getProcessFromId() {
		return mProcessFromId;
	}
	public final void setProcessFromId(int pProcessFromId) {
		mProcessFromId = pProcessFromId;
	}
	public final int getProcessToId() {
		return mProcessToId;
	}
	public final void setProcessToId(int pProcessToId) {
		mProcessToId = pProcessToId;
	}
	public final int getTaskId() {
		return mTaskId;
	}
	public final void setTaskId(int pTaskId) {
		mTaskId = pTaskId;
	}

	/* (non-Javadoc)
	  * @see java.lang.Object#hashCode()
	  */
	 public final int hashCode() {
	     // Sum of the three ids, so (1, 2, 5) hashes to 8; the addition wraps silently on int
	     // overflow.
	     return ((new Integer(mProcessFromId)).hashCode() +
                 (new Integer(mProcessToId)).hashCode() +
                 (new Integer(mTaskId)).hashCode());
	 }

	 /* (non-Javadoc)
	  * @see java.lang.Object#equals(java.lang.Object)
	  */
	 public final boolean equals(Object Ob) {
	     try {
	         // Non-matching types and null land in the catch and give false.
	         InterProcess_PrimaryKey pk = (InterProcess_PrimaryKey)Ob;
	         if ( (mProcessFromId != pk.getProcessFromId()) ||
	        	  (mProcessToId != pk.getProcessToId()) ||
	        	  (mTaskId != pk.getTaskId()))
	             return false;
	         else
	             return true;
	     } catch(Exception e) {
	         return false;
	     }
	 } 
	 
	public final String toString() {
		// Gives text such as "mProcessFromId= 1, mProcessToId= 2, mTaskId= 5".
		return "mProcessFromId= " + mProcessFromId + ", mProcessToId= " + mProcessToId + ", mTaskId= " + mTaskId; 
	}
}
