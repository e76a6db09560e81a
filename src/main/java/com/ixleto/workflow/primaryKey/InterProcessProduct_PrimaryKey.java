/*
 * Key for a directed pair of process ids, from and to, with value equality over both so it can key
 * hash-based collections.
 */
package com.ixleto.workflow.primaryKey;

public class InterProcessProduct_PrimaryKey {
	private int mProcessFromId;
	private int mProcessToId;

	public InterProcessProduct_PrimaryKey(int pProcessFromId, int pProcessToId) {
		mProcessFromId = pProcessFromId;
		mProcessToId = pProcessToId;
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

	/* (non-Javadoc)
	  * @see java.lang.Object#hashCode()
	  */
	 public final int hashCode() {
	     // A plain sum of the two ids, so (1, 2) and its reverse (2, 1) share hash 3; equals still
	     // tells them apart by order.
	     return ((new Integer(mProcessFromId)).hashCode() + (new Integer(mProcessToId)).hashCode() );
	 }

	 /* (non-Javadoc)
	  * @see java.lang.Object#equals(java.lang.Object)
	  */
	 public final boolean equals(Object Ob) {
	     try {
	         // A null or other-typed argument throws inside the try, and the catch returns false.
	         InterProcessProduct_PrimaryKey pk = (InterProcessProduct_PrimaryKey)Ob;
	         if ( (mProcessFromId != pk.getProcessFromId()) || (mProcessToId != pk.getProcessToId()) )
	             return false;
	         else
	             return true;
	     } catch(Exception e) {
	         return false;
	     }
	 } 
	
}
