package com.ixleto.workflow.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * This class holds a user's backup user and the period in which the backup
 * applies.
 * </p>
 */
public class BackupUser_Entity implements Serializable {
	/**
	 * All four fields start null, and no setter checks its argument, so any of them may still be
	 * null when read.
	 */
	private String mUserId = null;

	private String mBackupUserId = null;

	/**
	 * java.util.Date, not java.sql.Date. The same instance is stored and returned without copying,
	 * so changes made by the caller are seen here.
	 */
	private Date mStartDate = null;

	/**
	 * Nothing here checks that the end date falls after the start date, or that the two are set
	 * together.
	 */
	private Date mEndDate = null;

	/**
	 * Method returns user id.
	 * 
	 * @return String userId
	 */
	public String getUserId() {
		return mUserId;
	}

	/**
	 * Method sets userId
	 * 
	 * @param pUserId
	 *            user id
	 */

	public void setUserId(String pUserId) {
		mUserId = pUserId;
	}

	/**
	 * Method returns BackupUser id.
	 * 
	 * @return String backupUserId
	 */
	public String getBackupUserId() {
		return mBackupUserId;
	}

	/**
	 * Method sets BackupUserId
	 * 
	 * @param pBackupUserId
	 *            backup user id
	 */
	public void setBackupUserId(String pBackupUserId) {
		mBackupUserId = pBackupUserId;
	}

	/**
	 * Method returns start date.
	 * 
	 * @return Date startDate
	 */
	public Date getStartDate() {
		return mStartDate;
	}

	/**
	 * Method sets StartDate
	 * 
	 * @param pStartDate
	 *            start date
	 */

	public void setStartDate(Date pStartDate) {
		mStartDate = pStartDate;
	}

	/**
	 * Method returns end date.
	 * 
	 * @return Date EndDate
	 */
	public Date getEndDate() {
		return mEndDate;
	}

	/**
	 * Method sets EndDate
	 * 
	 * @param pEndDate
	 *            end date
	 */
	public void setEndDate(Date pEndDate) {
		mEndDate = pEndDate;
	}

	/**
	 * Returns string for data in this Entity. String contains all the data
	 * members in this Entity.
	 */
	@Override
	public String toString() {
		StringBuffer lStrBuff = new StringBuffer();
		// Each null field prints as "null", so an entity that is only partly filled still formats
		// without error.
		lStrBuff.append("BackupUser_Entity [mUserId : ").append(mUserId).append(", mBackupUserId : ").append(
				mBackupUserId).append(", mStartDate : ").append(mStartDate).append(", mEndDate : ").append(mEndDate)
				.append("]");
		return lStrBuff.toString();
	}
}
