/*
 * Carries one document-entitlement record between HTTP input, a store class and JSP list pages.
 * The record covers a user, role, category, item type, product and operation, with maker and
 * checker ids and dates, an action and status, and a list of detail entries. setRequestData fills
 * it from a JSON request parameter, or from plain parameters when that JSON does not parse to an
 * object. setData fills a few keys from a map. Fixed view settings are exposed through the IEntity
 * getters: store class name, JSP pages, table name, and the display, primary-key and width arrays
 * for the request, master and audit lists.
 */
package com.ixleto.workflow.entity;

import com.google.gson.Gson;
import com.ixleto.workflow.tools.WFLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class WFDocEntitlement_Entity implements IEntity {

	/**
	 * Static, so all instances share one logger, and Gson skips it when it parses JSON into this
	 * class.
	 */
	private static WFLogger mLog = WFLogger.getInstance(WFDocEntitlement_Entity.class.getName());
	private static final String mJSPPageName = "WFDocEntitlementsExt.jsp";
	private static final String mTableName = "TB_CATEGORY_ENT_MASTER";
	/**
	 * Held as a fully qualified name string and handed out by getStoreClassName, rather than as a
	 * class reference.
	 */
	private static final String mStoreClassName = "com.ixleto.workflow.store.WFDocEntitlement_Store";
	private static final String mSearchPageName = "WFDocEntitlementsSearch.jsp";

	/**
	 * The request, master and audit lists each pair a display-field array with a primary-key
	 * array. The display and width arrays belong to each instance and can be replaced through
	 * setters, while the primary-key arrays are static final and shared by every instance.
	 */
	private String[] mDisplayFieldsReq = { "USERID", "reqid", "username", "action", "makerid", "makerdate" };
	private static final String[] mPrimaryFieldsReq = { "reqid" };
	private String[] mDisplayFields = { "USERID", "username", "TYPE", "ROLEID", "makerid", "makerdate" };

	private static final String[] mPrimaryFields = { "recordId" };
	private String[] mDisplayFieldsAudit = { "AUDITID", "action", "makerid", "makerdate", "checkerid", "checkerdate" };
	private static final String[] mPrimaryFieldsAudit = { "AUDITID" };
	/**
	 * The six audit widths match the six audit display fields one to one, and they add up to
	 * 13+29+13+16+13+16 = 100.
	 */
	private String[] mColumnWidthsAudit = { "13", "29", "13", "16", "13", "16" };
	private String[] mColumnWidths = { "21", "12", "12", "13", "15", "13", "15" };
	private String[] mColumnWidthsReq = { "14", "22" };

	/**
	 * Numeric ids start at 0 and strings at empty, so a key missing from the JSON or the map
	 * leaves that default rather than null; the two dates start as null.
	 */
	private int mRecordId = 0;
	private int mReqID = 0;
	private int mAuditId = 0;
	private String mUserId = "";
	private String mUserName = "";
	private int mRoleId = 0;
	private String mRoleName = "";
	private int mItemTypeId = 0;
	private String mItemTypeName = "";
	private int mProductId = 0;
	private String mProductName = "";
	private int mOperationId = 0;
	private String mOperationName = "";
	private int mCategoryId = 0;
	private String mCategoryName = "";
	private String mMakerID = "";
	private java.sql.Date mMakerDate = null;
	private String mCheckerID = "";
	private java.sql.Date mCheckerDate = null;
	private String mAction = "";
	private String mActionStatus = "";

	/**
	 * Starts as an empty list. The getter returns the live list, so callers that add to it change
	 * this entity, and the setter replaces the reference outright.
	 */
	private ArrayList<WFDocDetailEntitlement_Entity> mDocDetailEntitiesList = new ArrayList<WFDocDetailEntitlement_Entity>();

	public int getRecordId() {
		return mRecordId;
	}

	public void setRecordId(int mRecordId) {
		this.mRecordId = mRecordId;
	}

	public int getReqID() {
		return mReqID;
	}

	public void setReqID(int mReqID) {
		this.mReqID = mReqID;
	}

	public int getAuditId() {
		return mAuditId;
	}

	public void setAuditId(int mAuditId) {
		this.mAuditId = mAuditId;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public int getRoleId() {
		return mRoleId;
	}

	public void setRoleId(int mRoleId) {
		this.mRoleId = mRoleId;
	}

	public String getRoleName() {
		return mRoleName;
	}

	public void setRoleName(String mRoleName) {
		this.mRoleName = mRoleName;
	}

	public int getItemTypeId() {
		return mItemTypeId;
	}

	public void setItemTypeId(int mItemTypeId) {
		this.mItemTypeId = mItemTypeId;
	}

	public String getItemTypeName() {
		return mItemTypeName;
	}

	public void setItemTypeName(String mItemTypeName) {
		this.mItemTypeName = mItemTypeName;
	}

	public int getProductId() {
		return mProductId;
	}

	public void setProductId(int mProductId) {
		this.mProductId = mProductId;
	}

	public String getProductName() {
		return mProductName;
	}

	public void setProductName(String mProductName) {
		this.mProductName = mProductName;
	}

	public int getOperationId() {
		return mOperationId;
	}

	public void setOperationId(int mOperationId) {
		this.mOperationId = mOperationId;
	}

	public String getOperationName() {
		return mOperationName;
	}

	public void setOperationName(String mOperationName) {
		this.mOperationName = mOperationName;
	}

	public int getCategoryId() {
		return mCategoryId;
	}

	public void setCategoryId(int mCategoryId) {
		this.mCategoryId = mCategoryId;
	}

	public String getCategoryName() {
		return mCategoryName;
	}

	public void setCategoryName(String mCategoryName) {
		this.mCategoryName = mCategoryName;
	}

	public String getMakerID() {
		return mMakerID;
	}

	public void setMakerID(String mMakerID) {
		this.mMakerID = mMakerID;
	}

	public java.sql.Date getMakerDate() {
		return mMakerDate;
	}

	public void setMakerDate(java.sql.Date mMakerDate) {
		this.mMakerDate = mMakerDate;
	}

	public String getCheckerID() {
		return mCheckerID;
	}

	public void setCheckerID(String mCheckerID) {
		this.mCheckerID = mCheckerID;
	}

	public java.sql.Date getCheckerDate() {
		return mCheckerDate;
	}

	public void setCheckerDate(java.sql.Date mCheckerDate) {
		this.mCheckerDate = mCheckerDate;
	}

	public String getAction() {
		return mAction;
	}

	public void setAction(String mAction) {
		this.mAction = mAction;
	}

	public String getActionStatus() {
		return mActionStatus;
	}

	public void setActionStatus(String mActionStatus) {
		this.mActionStatus = mActionStatus;
	}

	public ArrayList<WFDocDetailEntitlement_Entity> getDocDetailEntitiesList() {
		return mDocDetailEntitiesList;
	}

	public void setDocDetailEntitiesList(ArrayList<WFDocDetailEntitlement_Entity> mDocDetailEntitiesList) {
		this.mDocDetailEntitiesList = mDocDetailEntitiesList;
	}

	/**
	 * When the JSON parameter parses to an entity, ten chosen values are copied from it. Otherwise
	 * only the plain makerid, reqid and recordId parameters are read.
	 */
	public void setRequestData(HttpServletRequest pReq) {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside setRequestData");
		String lJSonStr = pReq.getParameter("docEnititlementJsonData");
		Gson gson = new Gson();
		// Gson fills fields by their Java names, so the JSON keys must be mReqID, mUserId and so
		// on. A missing parameter gives a null string, for which fromJson returns null, and the
		// else branch runs.
		WFDocEntitlement_Entity lWFDocEntitlement_Entity = gson.fromJson(lJSonStr, WFDocEntitlement_Entity.class);
		if (lWFDocEntitlement_Entity != null) {
			// Names, action, status, dates and checker id are not copied, so on this path they
			// keep whatever this instance already held.
			setReqID(lWFDocEntitlement_Entity.getReqID());
			setRecordId(lWFDocEntitlement_Entity.getRecordId());
			setUserId(lWFDocEntitlement_Entity.getUserId());
			setRoleId(lWFDocEntitlement_Entity.getRoleId());
			setMakerID(lWFDocEntitlement_Entity.getMakerID());
			setCategoryId(lWFDocEntitlement_Entity.getCategoryId());
			setItemTypeId(lWFDocEntitlement_Entity.getItemTypeId());
			setProductId(lWFDocEntitlement_Entity.getProductId());
			setOperationId(lWFDocEntitlement_Entity.getOperationId());
			// Takes over the parsed object's list reference itself; its elements are not copied.
			setDocDetailEntitiesList(lWFDocEntitlement_Entity.getDocDetailEntitiesList());
		} else {
			// Each parameter is read only when present, so an absent one leaves the current value
			// unchanged.
			if (pReq.getParameter("makerid") != null) {
				mMakerID = pReq.getParameter("makerid");
			}
			if (pReq.getParameter("reqid") != null) {
				// A present but non-numeric value, such as reqid=abc, makes Integer.parseInt throw
				// NumberFormatException, and the exception reaches the caller.
				mReqID = Integer.parseInt((pReq.getParameter("reqid") != null ? pReq.getParameter("reqid") : "0"));
			}
			if (pReq.getParameter("recordId") != null) {
				mRecordId = Integer
						.parseInt((pReq.getParameter("recordId") != null ? pReq.getParameter("recordId") : "0"));
			}
		}
	}

	/**
	 * Map-based counterpart of the fallback branch above, and the only place checkerid is read.
	 * Every value must be a String, because each is cast first and a non-String value throws
	 * ClassCastException.
	 */
	public void setData(HashMap pDataMap) {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside setData");
		if (pDataMap.get("makerid") != null) {
			mMakerID = (String) pDataMap.get("makerid");
		}
		if (pDataMap.get("reqid") != null) {
			// A value of "42" sets mReqID to 42, while "4x" throws NumberFormatException.
			mReqID = (pDataMap.get("reqid") != null ? Integer.parseInt((String) pDataMap.get("reqid")) : 0);
		}
		if (pDataMap.get("recordId") != null) {
			mRecordId = (pDataMap.get("recordId") != null ? Integer.parseInt((String) pDataMap.get("recordId")) : 0);
		}
		if (pDataMap.get("checkerid") != null) {
			mCheckerID = (String) pDataMap.get("checkerid");
		}
	}

	public String getStoreClassName() {
		return mStoreClassName;
	}

	public String getJSPPage() {
		return mJSPPageName;
	}

	public String getSearchPage() {
		return mSearchPageName;
	}

	public String getTableName() {
		return mTableName;
	}

	/**
	 * These getters return the arrays themselves, not copies. Changing an element of a static
	 * primary-key array changes it for every instance.
	 */
	public String[] getDisplayFields() {
		return mDisplayFields;
	}

	public String[] getDisplayFieldsReq() {
		return mDisplayFieldsReq;
	}

	public String[] getDisplayFieldsAudit() {
		return mDisplayFieldsAudit;
	}

	public String[] getPrimaryFieldsAudit() {
		return mPrimaryFieldsAudit;
	}

	public String[] getPrimaryFields() {
		return mPrimaryFields;
	}

	public String[] getPrimaryFieldsReq() {
		return mPrimaryFieldsReq;
	}

	public void setDisplayFields(String[] pDispalyFields) {
		mDisplayFields = pDispalyFields;
	}

	public void setEntityName(String pEntityName) {

	}

	/**
	 * Taken from the runtime class, so setEntityName has no effect on it and a subclass reports
	 * its own name.
	 */
	public String getEntityName() {
		return getClass().getName();
	}

	public void setDisplayFieldsReq(String[] pDisplayFieldsReq) {
		mDisplayFieldsReq = pDisplayFieldsReq;
	}

	public String[] getColumnWidths() {
		return mColumnWidths;
	}

	public String[] getColumnWidthsAudit() {
		return mColumnWidthsAudit;
	}

	public void setColumnWidths(String[] pColumnWidths) {
		mColumnWidths = pColumnWidths;
	}

	public String[] getColumnWidthsReq() {
		return mColumnWidthsReq;
	}

	public void setColumnWidthsReq(String[] pColumnWidthsReq) {
		mColumnWidthsReq = pColumnWidthsReq;
	}
	
	public List getLangFields()
    {
        return null;
    }
	
	/**
	 * One-line dump of the scalar fields for logging; the detail list and the view setting arrays
	 * are left out.
	 */
	public String toString() {
		StringBuffer lstrBuffer = new StringBuffer();
	      lstrBuffer.append("WFDocEntitlement_Entity [ mReqID = " + mReqID + " ,mAuditId = " + mAuditId + " ,mAction = " + mAction +",mActionStatus = " + mActionStatus+",mMakerID = "+ mMakerID+",mMakerDate = " + mMakerDate+",mCheckerID = "+ mCheckerID+",mCheckerDate = "+mCheckerDate+",mRecordId = " + mRecordId+
	    		  ",mUserId= " + mUserId+ ",mUserName = " + mUserName+ " ,mRoleId = " + mRoleId + ",mRoleName = "+ mRoleName+ ",mItemTypeId=" +mItemTypeId+ ",mItemTypeName = " +mItemTypeName
	    		  +",mProductId = " +mProductId +",mProductName = "+mProductName +",mOperationId = " +mOperationId+",mOperationName = " +mOperationName+",mCategoryId = " + mCategoryId +",mCategoryName = " +mCategoryName);
	      lstrBuffer.append("]");
	      return lstrBuffer.toString();
	}
}
