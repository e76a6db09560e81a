/*
 * Key pairing a from-process id with a rule id, with equality and hashing over both ints.
 */
package com.ixleto.workflow.primaryKey;

public class ProcessRule_PrimaryKey {
	private int mProcessFromId;
	private int mRuleId;
	
	public ProcessRule_PrimaryKey(int pProcessFromId, int pRuleId) {
		mProcessFromId = pProcessFromId;
		mRuleId = pRuleId;
	} 

	public final int getProcessFromId() {
		return mProcessFromId;
	}
	public final void setProcessFromId(int pProcessFromId) {
		mProcessFromId = pProcessFromId;
	}
	public final int getRuleId() {
		return mRuleId;
	}
	public final void setRuleId(int pRuleId) {
		mRuleId = pRuleId;
	}
	
	/* (non-Javadoc)
	  * @see java.lang.Object#hashCode()
	  */
	 public final int hashCode() {
	     // Sum of the ids, so process 5 with rule 12 hashes to 17.
	     return ((new Integer(mProcessFromId)).hashCode() + (new Integer(mRuleId)).hashCode() );
	 }

	 /* (non-Javadoc)
	  * @see java.lang.Object#equals(java.lang.Object)
	  */
	 public final boolean equals(Object Ob) {
	     try {
	         // Null or a foreign type throws inside the try and becomes false.
	         ProcessRule_PrimaryKey pk = (ProcessRule_PrimaryKey)Ob;
	         if ( (mProcessFromId != pk.getProcessFromId()) || (mRuleId != pk.getRuleId()) )
	             return false;
	         else
	             return true;
	     } catch(Exception e) {
	         return false;
	     }
	 } 

}
