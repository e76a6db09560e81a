/*
 * Key joining a from-process id with an item type id, compared by both ints.
 */
package com.ixleto.workflow.primaryKey;

public class ProcessItem_PrimaryKey {
	private int mProcessFromId;
	private int mItemTypeId;
	
	public ProcessItem_PrimaryKey(int pProcessFromId, int pItemTypeId) {
		mProcessFromId = pProcessFromId;
		mItemTypeId = pItemTypeId;
	} 

	public final int getProcessFromId() {
		return mProcessFromId;
	}
	public final void setProcessFromId(int pProcessFromId) {
		mProcessFromId = pProcessFromId;
	}
	public final int getItemTypeId() {
		return mItemTypeId;
	}
	public final void setItemTypeId(int pItemTypeId) {
		mItemTypeId = pItemTypeId;
	}
	

	 /* (non-Javadoc)
	  * @see java.lang.Object#hashCode()
	  */
	 public final int hashCode() {
	     // A plain sum of the ids, so (2, 9) and (9, 2) both give 11 and equals separates them.
	     return ((new Integer(mProcessFromId)).hashCode() + (new Integer(mItemTypeId)).hashCode() );
	 }

	 /* (non-Javadoc)
	  * @see java.lang.Object#equals(java.lang.Object)
	  */
	 public final boolean equals(Object Ob) {
	     try {
	         // Exceptions from a null or foreign argument are caught below and answered with
	         // false.
	         ProcessItem_PrimaryKey pk = (ProcessItem_PrimaryKey)Ob;
	         if ( (mProcessFromId != pk.getProcessFromId()) || (mItemTypeId != pk.getItemTypeId()) )
	             return false;
	         else
	             return true;
	     } catch(Exception e) {
	         return false;
	     }
	 } 
	 
}
