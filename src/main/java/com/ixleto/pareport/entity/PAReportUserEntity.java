/*
 * Carries one user or group entry as a mutable, serializable bean holding a numeric record id and
 * four strings; setters store their arguments without checks, so userRecordId reads 0 and the
 * strings read null until set.
 */
package com.ixleto.pareport.entity;

import java.io.Serializable;

/**
 * One user or user group a report is given to.
 * Plain bean; property names and types are those PAReportServiceImpl and PAReportActionHelper use.
 */
public class PAReportUserEntity implements Serializable {

	/**
	 * Left at 1 so serialized instances still load after compatible field changes; changing it
	 * breaks loading of existing serialized data.
	 */
	private static final long serialVersionUID = 1L;

	private int userRecordId;
	private String userId;
	private String userName;
	private String entityType;
	private String userQuery;

	public int getUserRecordId() {
		return userRecordId;
	}

	public void setUserRecordId(int userRecordId) {
		this.userRecordId = userRecordId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getUserQuery() {
		return userQuery;
	}

	public void setUserQuery(String userQuery) {
		this.userQuery = userQuery;
	}

	@Override
	public String toString() {
		// Includes userQuery in full, with unset strings shown as null.
		return "PAReportUserEntity[" +
				"userRecordId=" + userRecordId + ", " +
				"userId=" + userId + ", " +
				"userName=" + userName + ", " +
				"entityType=" + entityType + ", " +
				"userQuery=" + userQuery + "]";
	}
}
