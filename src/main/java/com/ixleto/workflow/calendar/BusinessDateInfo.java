/*
 * Mutable holder for the keys of a business-date lookup (entity, type, country, location, branch,
 * user and source codes) plus the business date itself. ICalendar's next, previous, month-boundary
 * and change methods take it together with a connection. Every field starts null and is set only
 * through its setter, with no checks, so callers must fill in the codes those methods need.
 */
package com.ixleto.workflow.calendar;

import java.sql.Timestamp;

public class BusinessDateInfo {

	public void setEntityCode(String pEntityCode) {
		entity_code = pEntityCode;
	}
	public String getEntityCode() {
		return entity_code;
	}
	private String entity_code;
	private String type;
	private String country_code;
	private String location_code;
	private String branch_code;
	private String user_code;
	private String source_code;
	private Timestamp businessdate;
	/**
	 * Labels drop the underscores of the field names, so entity_code prints as entitycode, and
	 * unset fields print as null.
	 */
	@Override
	public String toString() {
		return "BusinessDateInfo [entitycode=" + entity_code + ", type=" + type + 
				", countrycode=" + country_code + ", locationcode=" + location_code + ", branchcode=" 
				+ branch_code + ", usercode=" + user_code + ", sourcecode=" + source_code + ", businessdate=" + businessdate + "]";
	}
	public void setBusinessDate(Timestamp businessdate) {
		this.businessdate = businessdate;
	}
	public Timestamp getBusinessDate() {
		return businessdate;
	}
	public void setSourceCode(String pSourceCode) {
		source_code = pSourceCode;
	}
	public String getSourceCode() {
		return source_code;
	}
	public void setCountryCode(String countryCode) {
		this.country_code = countryCode;
	}
	public String getCountryCode() {
		return country_code;
	}
	public void setLocationCode(String pLocationCode) {
		location_code = pLocationCode;
	}
	public String getLocationCode() {
		return location_code;
	}
	public void setBranchCode(String pBranchCode) {
		branch_code = pBranchCode;
	}
	public String getBranchCode() {
		return branch_code;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}
	public void setUserCode(String pUserCode) {
		user_code = pUserCode;
	}
	public String getUserCode() {
		return user_code;
	}	
	
	

}
