/*
 * Composite key pairing an application id with a button id, so the pair can key a hash-based map
 * or set. Equality and hash both read the two ints, and the setters can change them, which also
 * changes the hash of a key already stored.
 */
package com.ixleto.workflow.primaryKey;

public class ApplicationButton_PrimaryKey {
	private int mApplicationId = 0;
	private int mButtonId = 0;
	
	public ApplicationButton_PrimaryKey (int pApplicationId, int pButtonId) {
		mApplicationId = pApplicationId;
		mButtonId = pButtonId;
	}	
	
	public int getApplicationId() {
		return mApplicationId;
	}
	public void setApplicationId(int pApplicationId) {
		mApplicationId = pApplicationId;
	}
	public int getButtonId() {
		return mButtonId;
	}
	public void setButtonId(int pButtonId) {
		mButtonId = pButtonId;
	}
	
	/**
	 * Integer.hashCode is the int itself, so this is a plain sum: application 3 with button 4
	 * gives 7.
	 */
	public final int hashCode() {
	    return (new Integer(mApplicationId).hashCode() +
	    		new Integer(mButtonId).hashCode());
	}
	
	public final boolean equals(Object pObject) {
		try {
			// A null argument passes the cast and then throws on the getter, and another type
			// throws ClassCastException; both end in the catch and give false.
			ApplicationButton_PrimaryKey pk = (ApplicationButton_PrimaryKey)pObject;
			if (mApplicationId != pk.getApplicationId() || mButtonId != pk.getButtonId())
					return false;
			else
		        return true;
		
		} catch(Exception e) {
			return false; 
		}
	}
}
