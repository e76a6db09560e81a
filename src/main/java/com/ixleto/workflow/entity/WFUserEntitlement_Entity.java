/*
 * Holds one user's entitlement record and the fixed table, page, store-class and listing-field
 * settings used to show and store it. The record covers user, role, the
 * entity/country/location/branch codes and labels, maker/checker data, rights strings and nested
 * queue, work-item and button entitlement lists. It is filled from an HTTP request by
 * setRequestData, which prefers a JSON parameter parsed with Gson and otherwise reads single
 * parameters, or from a map by setData. Other code then reads it back through the getters and the
 * IEntity methods such as getTableName, getStoreClassName and the display, primary-key and
 * column-width arrays.
 */
package com.ixleto.workflow.entity;

import com.google.gson.Gson;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class WFUserEntitlement_Entity implements IEntity{

	private static WFLogger mLog = WFLogger.getInstance(WFUserEntitlement_Entity.class.getName());

	private static final String mJSPPageName = "WFEntitlementsExt.jsp";
	private static final String mTableName = "OW_USER_ENTITLEMENT_MASTER";
	private static final String mStoreClassName = "com.ixleto.workflow.store.WFEntitlement_Store";
	private static final String mSearchPageName = "WFEntitlementsSearch.jsp";

	/**
	 * Columns for the pending-request listing; each row there is keyed by the single primary field
	 * "reqid" below.
	 */
	private String[] mDisplayFieldsReq = { "USERID", "reqid","username","action","makerid","makerdate"};
	private static final String[] mPrimaryFieldsReq = { "reqid" };

	/**
	 * Columns for the main entitlement listing, whose rows are keyed by "recordId" rather than by
	 * user ID.
	 */
	private String[] mDisplayFields = { "USERID", "username", "TYPE", "ROLEID", "makerid", "makerdate" };		
	private static final String[] mPrimaryFields = {"recordId"};

	/**
	 * Columns for the audit listing, keyed by "AUDITID"; the six audit widths below give one value
	 * per column and add up to 100.
	 */
	private String[] mDisplayFieldsAudit = { "AUDITID","action","makerid","makerdate","checkerid","checkerdate" };
	private static final String[] mPrimaryFieldsAudit = { "AUDITID"};
	private String[] mColumnWidthsAudit = {"13","29","13","16","13","16"};

	private String[] mColumnWidths = {"21","12","12","13","15","13","15"};
	private String[] mColumnWidthsReq = {"14","22"};

	/**
	 * Numeric IDs start at 0 and strings at "", so getters return 0 or "" rather than null until
	 * something is set; only the two dates start as null.
	 */
	private int mReqID = 0;
	private int mAuditId = 0;
	private String mAction = "";
	private String mActionStatus = "";
	private String mMakerID = "";
	private Date mMakerDate = null;
	private String mCheckerID = "";
	private Date mCheckerDate = null;
	private int mRecordId = 0;
	private int mAppId = 0;
	private String mAppLabel = "";
	private String mUserId = "";
	private int mRoleId = 0;
	private String mEntityCode = "";
	private String mEntityLabel = "";
	private String mCountryCode = "";
	private String mCountryName = "";
	private String mLocationCode = "";
	private String mLocationName = "";
	private String mBranchCode = "";
	private String mBranchName = "";
	private String mQueueId = "";

	/**
	 * These rights strings have setters but are neither copied by setRequestData nor read by
	 * setData, so they change only through their setters.
	 */
	private String editRights = "";
	private String viewRights = "";
	private String entitlementActions = "";
	private String publicTemplateRights = "";
	private String itemTypeIds = "";

	/**
	 * The lists start empty and their getters return the live list objects, so callers that add to
	 * a returned list change this entity directly.
	 */
	private ArrayList<WFQueueEntitlement_Entity> queueEntitiesList = new ArrayList<WFQueueEntitlement_Entity>();
	private ArrayList<WFWorkItemEntitlement_Entity> widcreateEntitiesList = new ArrayList<WFWorkItemEntitlement_Entity>();
	private ArrayList<Button_Entity> buttonEntitiesList = new ArrayList<Button_Entity>();

	public WFUserEntitlement_Entity()
	{
	}


	public void setReqID( int pReqID)
	{
		mReqID = pReqID;
	}


	public int getRecordId() {
		return mRecordId;
	}


	public void setRecordId(int mRecordId) {
		this.mRecordId = mRecordId;
	}
 

	public int getAppId() {
		return mAppId;
	}


	public void setAppId(int mAppId) {
		this.mAppId = mAppId;
	}


	public String getAppLabel() {
		return mAppLabel;
	}


	public void setAppLabel(String mAppLabel) {
		this.mAppLabel = mAppLabel;
	}


	public String getUserId() {
		return mUserId;
	}


	public void setUserId(String mUserId) {
		this.mUserId = mUserId;
	}


	public int getRoleId() {
		return mRoleId;
	}

 
	public void setRoleId(int mRoleId) {
		this.mRoleId = mRoleId;
	}


	public String getEntityCode() {
		return mEntityCode;
	}


	public void setEntityCode(String mEntityCode) {
		this.mEntityCode = mEntityCode;
	}


	public String getEntityLabel() {
		return mEntityLabel;
	}


	public void setEntityLabel(String mEntityLabel) {
		this.mEntityLabel = mEntityLabel;
	}


	public String getCountryCode() {
		return mCountryCode;
	}


	public void setCountryCode(String mCountryCode) {
		this.mCountryCode = mCountryCode;
	}


	public String getCountryName() {
		return mCountryName;
	}


	public void setCountryName(String mCountryName) {
		this.mCountryName = mCountryName;
	}


	public String getLocationCode() {
		return mLocationCode;
	}


	public void setLocationCode(String mLocationCode) {
		this.mLocationCode = mLocationCode;
	}


	public String getLocationName() {
		return mLocationName;
	}


	public void setLocationName(String mLocationName) { 
		this.mLocationName = mLocationName;
	}


	public String getBranchCode() {
		return mBranchCode;
	}


	public void setBranchCode(String mBranchCode) {
		this.mBranchCode = mBranchCode;
	}


	public String getBranchName() {
		return mBranchName;
	}


	public void setBranchName(String mBranchName) {
		this.mBranchName = mBranchName;
	}

	/**
	 * @return the itemTypeIds
	 */
	public String getItemTypeIds() {
		return itemTypeIds;
	}

	/**
	 * @param itemTypeIds the itemTypeIds to set
	 */
	public void setItemTypeIds(String itemTypeIds) {
		this.itemTypeIds = itemTypeIds;
	}
	
	
	/**
	 * @return the queueEntitiesList
	 */
	public ArrayList<WFQueueEntitlement_Entity> getQueueEntitiesList() {
		return queueEntitiesList;
	}

	/**
	 * @param queueEntitiesList the queueEntitiesList to set
	 */
	public void setQueueEntitiesList(ArrayList<WFQueueEntitlement_Entity> queueEntitiesList) {
		this.queueEntitiesList = queueEntitiesList;
	}

	/**
	 * @return the widcreateEntitiesList
	 */
	public ArrayList<WFWorkItemEntitlement_Entity> getWidcreateEntitiesList() {
		return widcreateEntitiesList;
	}

	/**
	 * @param widcreateEntitiesList the widcreateEntitiesList to set
	 */
	public void setWidcreateEntitiesList(ArrayList<WFWorkItemEntitlement_Entity> widcreateEntitiesList) {
		this.widcreateEntitiesList = widcreateEntitiesList;
	}

	/**
	 * @return the buttonEntitiesList
	 */
	public ArrayList<Button_Entity> getButtonEntitiesList() {
		return buttonEntitiesList;
	}

	/**
	 * @param buttonEntitiesList the buttonEntitiesList to set
	 */
	public void setButtonEntitiesList(ArrayList<Button_Entity> buttonEntitiesList) {
		this.buttonEntitiesList = buttonEntitiesList;
	}
	
	
	public int getmAuditId() {
		return mAuditId;
	}


	public void setmAuditId(int mAuditId) {
		this.mAuditId = mAuditId;
	}


	/**
	 * @return the mActionStatus
	 */
	public String getActionStatus() {
		return mActionStatus;
	}


	/**
	 * @param mActionStatus the mActionStatus to set
	 */
	public void setActionStatus(String mActionStatus) {
		this.mActionStatus = mActionStatus;
	}


	/**
	 * Gson fills a temporary instance by matching JSON keys to Java field names, so the JSON must
	 * use names such as "mReqID", "mUserId" or "queueEntitiesList", not the getter names.
	 */
	public void setRequestData( HttpServletRequest pReq)
	{
		if( mLog.isDebugEnabled())
			mLog.debug("Inside setRequestData");

		// conversion from JSon to java & setting data of the WFEntitlement entity bean class
		String lJSonStr = pReq.getParameter("enititlementJsonData");
		// Gson returns null when the parameter is missing or empty, which sends control to the
		// parameter fallback below.
		Gson gson = new Gson();
		WFUserEntitlement_Entity lWFUserEntitlement_Entity = gson.fromJson(lJSonStr, WFUserEntitlement_Entity.class);

		if(lWFUserEntitlement_Entity!=null){

			// Only the IDs, role, the four location codes, maker, item types and the queue and
			// work-item lists are copied; labels, names, checker data, rights, the audit ID and
			// the button list keep their current values.
			this. setReqID(lWFUserEntitlement_Entity.getReqID());

			setRecordId(lWFUserEntitlement_Entity.getRecordId());

			setUserId(lWFUserEntitlement_Entity.getUserId());
			setRoleId(lWFUserEntitlement_Entity.getRoleId());
			setEntityCode(lWFUserEntitlement_Entity.getEntityCode());
			setCountryCode(lWFUserEntitlement_Entity.getCountryCode());
			setLocationCode(lWFUserEntitlement_Entity.getLocationCode());
			setBranchCode(lWFUserEntitlement_Entity.getBranchCode());
			
			setMakerID(lWFUserEntitlement_Entity.getMakerID());

			setItemTypeIds(lWFUserEntitlement_Entity.getItemTypeIds());

			// The lists are taken over from the parsed instance as they are, so this entity and
			// the temporary one share the same list objects.
			setQueueEntitiesList(lWFUserEntitlement_Entity.getQueueEntitiesList());
			setWidcreateEntitiesList(lWFUserEntitlement_Entity.getWidcreateEntitiesList());
			
		}
		else{

			// Fallback path: each value is set only when its parameter is present, so absent ones
			// leave the field unchanged; for example "reqid=42" sets mReqID to 42, while a
			// non-numeric value makes Integer.parseInt throw NumberFormatException.
			if( pReq.getParameter("makerid") != null)
				mMakerID = pReq.getParameter("makerid");

			if( pReq.getParameter("reqid") != null)
				mReqID = Integer.parseInt((pReq.getParameter("reqid") != null) ? pReq.getParameter("reqid") : "0");	
			
			if( pReq.getParameter("recordId") != null)
				mRecordId = Integer.parseInt((pReq.getParameter("recordId") != null) ? pReq.getParameter("recordId") : "0");	
		
		}

	} 

	/**
	 * Map values must be Strings: each is cast to String, so another type throws
	 * ClassCastException, and reqid or recordId that are not numeric throw NumberFormatException.
	 * Keys missing from the map leave their fields unchanged.
	 */
	public void setData( HashMap pDataMap)
	{
		if( mLog.isDebugEnabled())
			mLog.debug("Inside setData");

		if( pDataMap.get("makerid") != null)
			mMakerID = (String)pDataMap.get("makerid");

		if( pDataMap.get("reqid") != null)
			mReqID = ( pDataMap.get("reqid") != null) ? Integer.parseInt((String)pDataMap.get("reqid")) : 0;	
		
		if( pDataMap.get("recordId") != null)
			mRecordId = ( pDataMap.get("recordId") != null) ? Integer.parseInt((String)pDataMap.get("recordId")) : 0;	

		// The checker ID is set only by this map path; setRequestData never reads it.
		if( pDataMap.get("checkerid") != null)
			mCheckerID = (String)pDataMap.get("checkerid");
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

	public int getReqID() {

		return mReqID;
	}


	public String getMakerID() {

		return mMakerID;
	}

	public void setMakerID( String pMakerID) {

		mMakerID = pMakerID;
	}

	public String getCheckerID() {

		return mCheckerID;
	}


	public void setCheckerID( String pCheckerID) {

		mCheckerID = pCheckerID;
	}


	public Date getMakerDate() {

		return mMakerDate;
	}

	public void setMakerDate( Date pMakerDate) {

		mMakerDate = pMakerDate;
	}


	public Date getCheckerDate() {

		return mCheckerDate;
	}

	public void setCheckerDate(Date pCheckerDate) {

		mCheckerDate = pCheckerDate;
	} 

	/**
	 * The arrays are returned without copying, so changing an element of a returned array changes
	 * this entity's listing settings.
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
	/**
	 * Replaces the whole array reference rather than copying the caller's array.
	 */
	public void setDisplayFields(String[] pDispalyFields) {

		mDisplayFields = pDispalyFields;
	}
	/**
	 * The entity name is fixed: the argument is discarded and getEntityName always returns this
	 * class's fully qualified name, "com.ixleto.workflow.entity.WFUserEntitlement_Entity".
	 */
	public void setEntityName(String pEntityName) {		
	}
	public String getEntityName() {		
		return getClass().getName();
	}
	public void setDisplayFieldsReq(String[] pDispalyFields) {

		mDisplayFieldsReq = pDispalyFields;
	}
	public String[] getColumnWidths() {
		return mColumnWidths;
	}
	public String[] getColumnWidthsAudit() {
		return mColumnWidthsAudit;
	}
	public void setColumnWidths(String[] lColumnWidths) {
		mColumnWidths = lColumnWidths;
	}
	public String[] getColumnWidthsReq() {
		return mColumnWidthsReq;
	}
	public void setColumnWidthsReq(String[] lColumnWidthsReq) {
		mColumnWidthsReq = lColumnWidthsReq;
	}
	public String getAction()
	{
		return mAction;
	}
	/**
	 * Returns null rather than an empty list, so callers must check for null before iterating.
	 */
	public List getLangFields() {
		return null;
	}
	public void setAction(String lAction)
	{
		mAction = lAction;
	}
	/**
	 * Lists the scalar fields and itemTypeIds; mQueueId, the rights strings and the three nested
	 * lists are not included.
	 */
	public String toString()
	{
		StringBuffer lstrBuffer = new StringBuffer();
		lstrBuffer.append( "WFUserEntitlement_Entity [ mReqID = " + mReqID + " ,mAuditId = " + mAuditId + " ,mAction = " + mAction + 
				",mActionStatus = " + mActionStatus + ",mMakerID = " + mMakerID + ",mMakerDate = " + mMakerDate + 
				",mCheckerID = " + mCheckerID + ",mCheckerDate = " + mCheckerDate + ",mRecordId = " + mRecordId +
				",mAppId = " + mAppId + ",mAppLabel = " + mAppLabel + ",mUserId= " + mUserId + " ,mRoleId = " + mRoleId +
				",mEntityCode = " + mEntityCode + ",mEntityLabel = " + mEntityLabel + ",mCountryName = " + mCountryName +
				",mCountryCode = " + mCountryCode + ",mLocationCode = " + mLocationCode + ",mLocationName = " + mLocationName +
				",mBranchCode = " + mBranchCode + ",mBranchName=" + mBranchName + 
				",itemTypeIds=" + itemTypeIds 
				);
		lstrBuffer.append( "]" );
		return lstrBuffer.toString();
	}
	


	/**
	 * The queue ID is set only through this setter; it is neither copied by setRequestData nor
	 * read by setData.
	 */
	public String getmQueueId() {
		return mQueueId;
	}
	public void setmQueueId(String mQueueId) {
		this.mQueueId = mQueueId;
	}

	/**
	 * @return the editRights
	 */
	public String getEditRights() {
		return editRights;
	}

	/**
	 * @param editRights the editRights to set
	 */
	public void setEditRights(String editRights) {
		this.editRights = editRights;
	}

	/**
	 * @return the viewRights
	 */
	public String getViewRights() {
		return viewRights;
	}

	/**
	 * @param viewRights the viewRights to set
	 */
	public void setViewRights(String viewRights) {
		this.viewRights = viewRights;
	}

	/**
	 * @return the entitlementActions
	 */
	public String getEntitlementActions() {
		return entitlementActions;
	}

	/**
	 * @param entitlementActions the entitlementActions to set
	 */
	public void setEntitlementActions(String entitlementActions) {
		this.entitlementActions = entitlementActions;
	}

	/**
	 * @return the publicTemplateRights
	 */
	public String getPublicTemplateRights() {
		return publicTemplateRights;
	}

	/**
	 * @param publicTemplateRights the publicTemplateRights to set
	 */
	public void setPublicTemplateRights(String publicTemplateRights) {
		this.publicTemplateRights = publicTemplateRights;
	}

}
