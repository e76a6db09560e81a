/*
 * Groups a user id string, a role id, a process id and an item type id into one composite key,
 * with equality and hashing over all four fields. Unlike the other checks, equals tests the
 * argument's type before casting. The user id still has to be non-null for hashing and for a
 * normal equality result.
 */
package com.ixleto.workflow.primaryKey;

public class UserRoleProcessItem_PrimaryKey {

	private String mUserId;
	private int mRoleId;	
	private int mProcessId;
	private int mItemTypeId;
	
	public UserRoleProcessItem_PrimaryKey(String pUserId, int pRoleId, int pProcessId, int pItemTypeId) {
		
		mUserId = pUserId;
		mRoleId = pRoleId;
		mProcessId = pProcessId;
		mItemTypeId = pItemTypeId;		
	}
	
	public final String getUserId() {
		return mUserId;
	}
	public final void setUserId(String pUserId) {
		mUserId = pUserId;
	}

	public final int getRoleId() {
		return mRoleId;
	}
	public final void setRoleId(int pRoleId) {
		mRoleId = pRoleId;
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
	
	/**
	 * The three ints add in as their own values, plus the user id's String hash. new
	 * String(mUserId) throws NullPointerException when the user id is null.
	 */
	public final int hashCode() {
		return new String(mUserId).hashCode() + new Integer(mRoleId).hashCode() + new Integer(mProcessId).hashCode() + new Integer(mItemTypeId).hashCode();
	}
	
	/**
	 * The instanceof test already returns false for null or a foreign type. The catch is still
	 * reached when this key's user id is null, because calling equals on it throws.
	 */
	public final boolean equals(Object pObject) {
		try {
			if(!(pObject instanceof UserRoleProcessItem_PrimaryKey))
				return false;
			UserRoleProcessItem_PrimaryKey pk = (UserRoleProcessItem_PrimaryKey) pObject;
			if (!mUserId.equals(pk.getUserId()))
				return false;
			if (mRoleId != pk.getRoleId())
				return false;
			if (mProcessId != pk.getProcessId())
				return false;
			if (mItemTypeId != pk.getItemTypeId())
				return false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
