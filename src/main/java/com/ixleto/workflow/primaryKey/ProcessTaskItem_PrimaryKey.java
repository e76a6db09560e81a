/*
 * Key of a process, a task and an item type, all ints, with value equality and a summed hash over
 * all three.
 */
package com.ixleto.workflow.primaryKey;

public class ProcessTaskItem_PrimaryKey {
	private int mTaskId;
	private int mItemTypeId;
	private int mProcessId;
	
	/**
	 * Parameters come in the order process, task, item type, while the fields are declared task
	 * first; callers must follow the constructor order.
	 */
	public ProcessTaskItem_PrimaryKey(int pProcessId, int pTaskId, int pItemTypeId) {
		mProcessId = pProcessId;	
		mTaskId = pTaskId;
		mItemTypeId = pItemTypeId;
	} 

	public final int getProcessId() {
		return mProcessId;
	}
	public final void setProcessId(int pProcessId) {
		mProcessId = pProcessId;
	}
	public final int getTaskId() {
		return mTaskId;
	}
	public final void setTaskId(int pTaskId) {
		mTaskId = pTaskId;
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
	     // Sum of the three ids, so (1, 2, 3) and (3, 2, 1) both hash to 6 and equals tells them
	     // apart.
	     return ((new Integer(mProcessId)).hashCode()+
                 (new Integer(mTaskId)).hashCode() +
                 (new Integer(mItemTypeId)).hashCode() );
	 }

	 /* (non-Javadoc)
	  * @see java.lang.Object#equals(java.lang.Object)
	  */
	 public final boolean equals(Object Ob) {
	     try {
	         // A null or foreign argument throws here or on a getter and ends in the catch as
	         // false.
	         ProcessTaskItem_PrimaryKey pk = (ProcessTaskItem_PrimaryKey)Ob;
	         if ( (mProcessId != pk.getProcessId()) || (mTaskId != pk.getTaskId()) || (mItemTypeId != pk.getItemTypeId()) )
	             return false;
	         else
	             return true;
	     } catch(Exception e) {
	         return false;
	     }
	 } 
	 
}
