/*
 * Serializable holder for one SLA's escalation user settings: the SLA id, user id, user-group
 * flag, owner and request id, plus two lists for escalation levels and show-only-escalated
 * settings. The lists are stored and returned by reference.
 */
package com.ixleto.workflow.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Escalation user details of an SLA.
 */
public class EscalaltionUserDetEntity implements Serializable {
	/**
	 * Apart from mReqID these fields have package access, so classes in the same package can read
	 * them without the final accessors.
	 */
	int			mSlaId;
	ArrayList	mArrEscalaltionLevel;
	String		mUserId;
	String		mUserGroupFlag;
	ArrayList	mArrShowOnlyEscalatedTxn;
	String		mOwner;
	private int	mReqID	= 0;
	
	public int getReqID() {
		return mReqID;
	}
	
	public void setReqID(int pReqID) {
		mReqID = pReqID;
	}
	
	public final int getSlaId() {
		return mSlaId;
	}
	
	public final void setSlaId(int pSlaId) {
		mSlaId = pSlaId;
	}
	
	public final ArrayList getEscalaltionLevel() {
		return mArrEscalaltionLevel;
	}
	
	public final void setEscalaltionLevel(ArrayList pArrEscalaltionLevel) {
		mArrEscalaltionLevel = pArrEscalaltionLevel;
	}
	
	public final String getUserId() {
		return mUserId;
	}
	
	public final void setUserId(String pUserId) {
		mUserId = pUserId;
	}
	
	public final String getUserGroupFlag() {
		return mUserGroupFlag;
	}
	
	public final void setUserGroupFlag(String pUserGroupFlag) {
		mUserGroupFlag = pUserGroupFlag;
	}
	
	public final ArrayList getShowOnlyEscalatedTxn() {
		return mArrShowOnlyEscalatedTxn;
	}
	
	public final void setShowOnlyEscalatedTxn(ArrayList pArrShowOnlyEscalatedTxn) {
		mArrShowOnlyEscalatedTxn = pArrShowOnlyEscalatedTxn;
	}
	
	public final String getOwner() {
		return mOwner;
	}
	
	public final void setOwner(String pOwner) {
		mOwner = pOwner;
	}
	
	/**
	 * Parts are joined without separators, so the result reads like "mSlaId =
	 * 3mArrEscalaltionLevel = [1, 2]..."; mReqID is not included.
	 */
	public final String toString() {
		StringBuffer lStr = new StringBuffer();
		lStr.append("mSlaId = " + mSlaId);
		lStr.append("mArrEscalaltionLevel = " + mArrEscalaltionLevel);
		lStr.append("mUserId = " + mUserId);
		lStr.append("mArrShowOnlyEscalatedTxn = " + mArrShowOnlyEscalatedTxn);
		lStr.append("mUserGroupFlag = " + mUserGroupFlag);
		lStr.append("mOwner = " + mOwner);
		return lStr.toString();
	}
}
