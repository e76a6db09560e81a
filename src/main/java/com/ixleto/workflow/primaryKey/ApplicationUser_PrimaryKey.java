/*
 * Composite key of an int application id and a string user id, compared by value through equals
 * and hashCode so it can key hash-based collections.
 */
package com.ixleto.workflow.primaryKey;

public class ApplicationUser_PrimaryKey {
	private int mApplicationId;
	private String mUserId;

	public ApplicationUser_PrimaryKey(int pApplicationId, String pUserId) {
		mApplicationId = pApplicationId;
		mUserId = pUserId;
	} 

	public final int getApplicationId() {
		return mApplicationId;
	}
	public final void setApplicationId(int pApplicationId) {
		mApplicationId = pApplicationId;
	}
	public final String getUserId() {
		return mUserId;
	}
	public final void setUserId(String pUserId) {
		mUserId = pUserId;
	}
	

	 /* (non-Javadoc)
	  * @see java.lang.Object#hashCode()
	  */
	 public final int hashCode() {
	     // Adds the int to the user id's string hash; a null user id throws here, since the String
	     // copy constructor rejects null.
	     return ((new Integer(mApplicationId)).hashCode() +
                 (new String(mUserId)).hashCode());
	 }

	 /* (non-Javadoc)
	  * @see java.lang.Object#equals(java.lang.Object)
	  */
	 public final boolean equals(Object Ob) {
	     try {
	    	 ApplicationUser_PrimaryKey pk = (ApplicationUser_PrimaryKey)Ob;
	         // Another type fails the cast and null fails on the getter call; both reach the catch
	         // and yield false, as does a null mUserId on this side.
	         if ( (mApplicationId != pk.getApplicationId()) ||
	        	  !(mUserId.equals(pk.getUserId())) )
	             return false;
	         else
	             return true;
	     } catch(Exception e) {
	         return false;
	     }
	 } 
}
