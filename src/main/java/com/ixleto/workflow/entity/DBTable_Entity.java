/*
 * Holds one table column's identifiers together with its table's actual name, logical name and
 * external key, as a serializable bean whose fields start as empty strings.
 */
package com.ixleto.workflow.entity;

import java.io.Serializable;

/**
 * This is to store the details for a column in a Table
 * 
 */
public class DBTable_Entity implements Serializable {

	public DBTable_Entity() {}
	
	/**
	 * The two column accessors keep the field prefix in their names, so bean-style property access
	 * sees them as mColumnID and mColumnName.
	 */
	public String getmColumnID() {
		return mColumnID;
	}
	
	public void setmColumnID(String mColumnID) {
		this.mColumnID = mColumnID;
	}
	public String getmColumnName() {
		return mColumnName;
	}
	public void setmColumnName(String mColumnName) {
		this.mColumnName = mColumnName;
	}
	
	public String getTableActualName() {
		return mTableActualName;
	}
	public void setTableActualName(String mTableActualName) {
		this.mTableActualName = mTableActualName;
	}
	public String getTableLogicalName() {
		return mTableLogicalName;
	}
	public void setTableLogicalName(String mTableLogicalName) {
		this.mTableLogicalName = mTableLogicalName;
	}

	public void setExternalTableKey(String mExternalTableKey) {
		this.mExternalTableKey = mExternalTableKey;
	}
	public String getExternalTableKey() {
		return mExternalTableKey;
	}
	/**
	 * Getters return "" rather than null until a setter runs, but the setters store null as given.
	 */
	private String mTableActualName = "";
	private String mTableLogicalName = "";
	private String mExternalTableKey = "";
	private String mColumnName = "";
	private String mColumnID = "";
}
