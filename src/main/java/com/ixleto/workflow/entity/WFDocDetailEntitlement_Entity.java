package com.ixleto.workflow.entity;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Strings start as "" and ints as 0 rather than null, so a fresh instance can be read and
 * concatenated without null checks until a setter stores null.
 */
public class WFDocDetailEntitlement_Entity implements IEntity {

	private int mRecordId = 0;
	private int mReqID = 0;	
	private int mAuditId = 0;
	private int mDetailId = 0;
	private String mEntityCode = "";
	private String mEntityName = "";
	private String mCountryCode = "";
	private String mCountryName = "";
	private String mLocationCode = "";
	private String mLocationName = "";
	private String mBranchCode = "";
	private String mBranchName = "";	
	
	/**
	 * The list starts empty, not null. The getter returns this same list, so a caller adding or
	 * removing rights changes this entity directly.
	 */
	private ArrayList<WFDocRightEntitlement_Entity> mDocRightsEntitiesList = new ArrayList<WFDocRightEntitlement_Entity>();	
	
	
	
	/**
	 * @return the recordId
	 */
	public int getRecordId() {
		return mRecordId;
	}

	/**
	 * @param recordId the recordId to set
	 */
	public void setRecordId(int mRecordId) {
		// The parameter shadows the field, so "this." is needed here and in the other setters.
		// Without it the argument would be assigned to itself and the field would stay unchanged.
		this.mRecordId = mRecordId;
	}

	/**
	 * @return the reqId
	 */
	public int getReqID() {
		return mReqID;
	}

	/**
	 * @param reqId the reqId to set
	 */
	public void setReqID(int mReqID) {
		this.mReqID = mReqID;
	}	
	

	/**
	 * @return the auditId
	 */
	public int getAuditId() {
		return mAuditId;
	}

	/**
	 * @param auditId the auditId to set
	 */
	public void setAuditId(int mAuditId) {
		this.mAuditId = mAuditId;
	}
	
	

	/**
	 * @return the detailId
	 */
	public int getDetailId() {
		return mDetailId;
	}

	/**
	 * @param detailId the detailId to set
	 */
	public void setDetailId(int mDetailId) {
		this.mDetailId = mDetailId;
	}

	/**
	 * @return the entityCode
	 */
	public String getEntityCode() {
		return mEntityCode;
	}

	/**
	 * @param entityCode the entityCode to set
	 */
	public void setEntityCode(String mEntityCode) {
		this.mEntityCode = mEntityCode;
	}

	
	/**
	 * @return the entityName
	 */
	public String getEntityName() {
		return mEntityName;
	}

	/**
	 * @param entityName the entityName to set
	 */
	public void setEntityName(String mEntityName) {
		this.mEntityName = mEntityName;
	}

	/**
	 * @return the countryCode
	 */
	public String getCountryCode() {
		return mCountryCode;
	}

	/**
	 * @param countryCode the countryCode to set
	 */
	public void setCountryCode(String mCountryCode) {
		this.mCountryCode = mCountryCode;
	}

	/**
	 * @return the countryName
	 */
	public String getCountryName() {
		return mCountryName;
	}

	/**
	 * @param countryName the countryName to set
	 */
	public void setCountryName(String mCountryName) {
		this.mCountryName = mCountryName;
	}

	/**
	 * @return the locationCode
	 */
	public String getLocationCode() {
		return mLocationCode;
	}

	/**
	 * @param locationCode the locationCode to set
	 */
	public void setLocationCode(String mLocationCode) {
		this.mLocationCode = mLocationCode;
	}

	/**
	 * @return the locationName
	 */
	public String getLocationName() {
		return mLocationName;
	}

	/**
	 * @param locationName the locationName to set
	 */
	public void setLocationName(String mLocationName) {
		this.mLocationName = mLocationName;
	}

	/**
	 * @return the branchCode
	 */
	public String getBranchCode() {
		return mBranchCode;
	}

	/**
	 * @param branchCode the branchCode to set
	 */
	public void setBranchCode(String mBranchCode) {
		this.mBranchCode = mBranchCode;
	}

	/**
	 * @return the branchName
	 */
	public String getBranchName() {
		return mBranchName;
	}

	/**
	 * @param branchName the branchName to set
	 */
	public void setBranchName(String mBranchName) {
		this.mBranchName = mBranchName;
	}

	/**
	 * @return the docRightsEntitiesList
	 */
	public ArrayList<WFDocRightEntitlement_Entity> getDocRightsEntitiesList() {
		return mDocRightsEntitiesList;
	}

	/**
	 * @param docRightsEntitiesList the docRightsEntitiesList to set
	 */
	public void setDocRightsEntitiesList(
			ArrayList<WFDocRightEntitlement_Entity> mDocRightsEntitiesList) {
		// This keeps the caller's list itself rather than a copy, so later changes on either side
		// are shared. A null argument is stored as is, and the getter then returns null.
		this.mDocRightsEntitiesList = mDocRightsEntitiesList;
	}

	/**
	 * None of the IEntity methods below keep state. Each setter discards its argument, and
	 * setRequestData and setData leave every field as it was. Each getter returns null, so callers
	 * reading table, page, field, column or maker data from this class get null.
	 */
	@Override
	public void setRequestData(HttpServletRequest pReq) {
		
	}

	@Override
	public void setData(HashMap pDataMap) {
		
	}

	@Override
	public String getStoreClassName() {
		
		return null;
	}

	@Override
	public String getJSPPage() {
		
		return null;
	}

	@Override
	public String getSearchPage() {
		
		return null;
	}

	@Override
	public String getTableName() {
		
		return null;
	}

	@Override
	public String getMakerID() {
		
		return null;
	}

	@Override
	public void setMakerID(String pMakerID) {
		
	}

	@Override
	public String getCheckerID() {
		
		return null;
	}

	@Override
	public void setCheckerID(String pCheckerID) {
		
	}

	/**
	 * Maker and checker dates are java.sql.Date, as the import fixes. This class neither stores
	 * nor returns one.
	 */
	@Override
	public Date getMakerDate() {
		
		return null;
	}

	@Override
	public void setMakerDate(Date pMakerDate) {
		
	}

	@Override
	public Date getCheckerDate() {
		
		return null;
	}

	@Override
	public String[] getDisplayFields() {
		
		return null;
	}

	@Override
	public String[] getDisplayFieldsReq() {
		
		return null;
	}

	@Override
	public String[] getDisplayFieldsAudit() {
		
		return null;
	}

	@Override
	public String[] getPrimaryFieldsAudit() {
		
		return null;
	}

	@Override
	public String[] getPrimaryFields() {
		
		return null;
	}

	@Override
	public String[] getPrimaryFieldsReq() {
		
		return null;
	}

	@Override
	public void setDisplayFields(String[] pDispalyFields) {
		
	}

	@Override
	public void setDisplayFieldsReq(String[] pDisplayFieldsReq) {
		
	}

	@Override
	public String[] getColumnWidths() {
		
		return null;
	}

	@Override
	public String[] getColumnWidthsAudit() {
		
		return null;
	}

	@Override
	public void setColumnWidths(String[] pColumnWidths) {
		
	}

	@Override
	public String[] getColumnWidthsReq() {
		
		return null;
	}

	@Override
	public void setColumnWidthsReq(String[] pColumnWidthsReq) {
		
	}

	@Override
	public String getAction() {
		
		return null;
	}

	@Override
	public List getLangFields() {
		
		return null;
	}
	
	@Override
	public void setAction(String lAction) {
		
	}
}
