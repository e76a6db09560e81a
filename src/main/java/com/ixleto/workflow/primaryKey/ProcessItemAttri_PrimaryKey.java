/*
 * Key of a process id, an item type id and an attribute name. Equals and hashCode both cover all
 * three fields, and the name is compared by string content.
 */
package com.ixleto.workflow.primaryKey;

public class ProcessItemAttri_PrimaryKey {
	private int mProcessId;
	private int mItemTypeId;
	private String mAttributeName;
	
	public ProcessItemAttri_PrimaryKey(int pProcessId, int pItemTypeId, String pAttributeName) {
		mProcessId = pProcessId;
		mItemTypeId = pItemTypeId;
		mAttributeName = pAttributeName;
	} 

	public final int getProcessId() {
		return mProcessId;
	}
	public final void setProcessId(int pProcessId) {
		mProcessId = pProcessId;
	}
	public final int getItemTypeId() {
		return mItemTypeId;
	}
	public final void setItemTypeId(int pItemTypeId) {
		mItemTypeId = pItemTypeId;
	}
	public final String getAttributeName() {
		return mAttributeName;
	}
	public final void setAttributeName(String pAttributeName) {
		mAttributeName = pAttributeName;
	}
	
	/* (non-Javadoc)
	  * @see java.lang.Object#hashCode()
	  */
	 public final int hashCode() {
	     // Adds the name's string hash to the two ids; a null attribute name throws here, so keys
	     // are expected to carry a name.
	     return ((new Integer(mProcessId)).hashCode() +
                 (new Integer(mItemTypeId)).hashCode() +
                 mAttributeName.hashCode());
	 }

	 /* (non-Javadoc)
	  * @see java.lang.Object#equals(java.lang.Object)
	  */
	 public final boolean equals(Object Ob) {
	     try {
	         ProcessItemAttri_PrimaryKey pk = (ProcessItemAttri_PrimaryKey)Ob;
	         // The ints are checked first, and the name is compared only when both match. Null,
	         // another type, or a null name on this side end in the catch and give false.
	         if ( (mProcessId != pk.getProcessId()) ||
	        	  (mItemTypeId != pk.getItemTypeId()) ||
	        	  !(mAttributeName.equals(pk.getAttributeName())))
	             return false;
	         else
	             return true;
	     } catch(Exception e) {
	         return false;
	     }
	 } 
	 
}
