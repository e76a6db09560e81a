/*
 * Holds one source record with its location, type, maker and checker details, and fills it either
 * from HTTP request parameters through setRequestData or from a column map through setData,
 * besides plain setters. Static metadata ties the record to the OW_SOURCE table, two JSP pages and
 * a store class named by string. The display, width and primary-field arrays tell callers which
 * columns to list for saved rows and for pending requests keyed by reqid. toString supplies the
 * debug line logged at the end of both fill methods.
 */
package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * This class specifies methods for setting/getting data related to a source
 */
public class Source_Entity implements IEntity {
	private String mSRCCode = "";

	private String mSRCLocationCode = "";

	private String mSRCType = "";

	private String mCheckerID = "";

	private String mMakerID = "";

	private String mAction = "";
	private String mCalCode = "";
	private String mSOURCECODETYPE = "";
	private String mSOURCECODEVALUE = "";

	/**
	 * These names are returned as plain strings by their getters, so renaming a page or the store
	 * class is not caught at compile time and needs the matching string changed by hand.
	 */
	private static final String mTableName = "OW_SOURCE";

	private static final String mJSPPageName = "WFSource.jsp";

	private static final String mSearchPageName = "WFSourceSearch.jsp";

	private static final String mStoreClassName = "com.ixleto.workflow.store.Source_Store";

	/**
	 * getDisplayFields returns this array itself and setDisplayFields keeps the caller's array, so
	 * a caller that edits the returned array changes what this instance lists.
	 */
	private String[] mDisplayFields = { "SOURCECODE", "DESCRIPTION",
			"locationcode", "sourcetype", "makerid", "makerdate", "checkerid",
			"checkerdate" };

	private String[] mColumnWidths = { "15", "14", "15", "12", "16", "12", "16" };

	private String[] mColumnWidthsReq = { "11", "16", "16", "16", "13", "12",
			"16" };

	// The primary Fields
	private static final String[] mPrimaryFields = { "SOURCE_CODE" };

	/**
	 * The request listing adds reqid and action columns that the saved-record listing lacks, and
	 * it drops checkerid and checkerdate.
	 */
	private String[] mDisplayFieldsReq = { "reqid", "SOURCECODE",
			"DESCRIPTION", "locationcode", "sourcetype", "action", "makerid",
			"makerdate" };

	/**
	 * Static, so the array returned by getPrimaryFieldsReq, like the one from getPrimaryFields, is
	 * one object shared by every instance, and editing its contents affects them all.
	 */
	private static final String[] mPrimaryFieldsReq = { "reqid" };

	private static WFLogger mLog = WFLogger.getInstance(Source_Entity.class
			.getName());

	/**
	 * Arrays.asList gives a fixed-size list, and getLangFields hands out this same list, so a
	 * caller that tries to add or remove a name gets UnsupportedOperationException.
	 */
	private static final List mLangFields = Arrays.asList(new String[] {
			"action" });

	/**
	 * Method setEntityName
	 * 
	 * @param pEntityName
	 */
	public void setEntityName(String pEntityName) {

	}

	/**
	 * Method getEntityName
	 * 
	 * @return
	 */
	public String getEntityName() {
		return null;
	}

	/**
	 * The status of a source.
	 */
	private boolean mStatus;

	/**
	 * The inboxid for the source
	 */
	private int mInboxId;

	/**
	 * Creates the object Sets all data members to null.
	 */
	public Source_Entity() {
		// Field initialisers run before this body, so these seven fields end up null while
		// mAction, mCalCode, the location name and the country, entity and branch fields keep
		// their empty strings.
		mSRCCode = null;
		mSRCLocationCode = null;
		mSRCType = null;
		mCheckerID = null;
		mMakerID = null;
		mSOURCECODETYPE = null;
		mSOURCECODEVALUE = null;

	}

	public final String getSourceCode() {
		return mSRCCode;
	}

	public final void setSourceCode(String pSRCCode) {
		mSRCCode = pSRCCode;
	}

	public final String getSourceLocationCode() {
		return mSRCLocationCode;
	}

	public final void setSourceLocationCode(String pSRCLocationCode) {
		mSRCLocationCode = pSRCLocationCode;
	}

	private String mSRCLocationName = "";

	public final String getSourceLocationName() {
		return mSRCLocationName;
	}

	public final void setSourceLocationName(String pSRCLocationName) {
		mSRCLocationName = pSRCLocationName;
	}

	public final String getSourceType() {
		return mSRCType;
	}

	public final void setSourceType(String pSRCType) {
		mSRCType = pSRCType;
	}

	public final String getSourceCodeType() {
		return mSOURCECODETYPE;
	}

	public final void setSourceCodeType(String pSRCCDType) {
		mSOURCECODETYPE = pSRCCDType;
	}

	public final String getSourceCodeValue() {
		return mSOURCECODEVALUE;
	}

	public final void setSourceCodeValue(String pSRCValue) {
		mSOURCECODEVALUE = pSRCValue;
	}

	public final String getCalendarCode() {
		return mCalCode;
	}

	public final void setCalendarCode(String pCalCode) {
		mCalCode = pCalCode;
	}

	/**
	 * Method getLangFields.
	 * 
	 * @return List
	 * @see com.ixleto.workflow.entity.IEntity#getLangFields()
	 */
	public List getLangFields() {
		return mLangFields;
	}

	/**
	 * Reads the source data from the request parameters.
	 * 
	 * @param pReq
	 */
	public void setRequestData(HttpServletRequest pReq) {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside setRequestData");
		}

		Enumeration lItr = pReq.getParameterNames();

		while (lItr.hasMoreElements()) {
			// Logs every parameter name and value; debug is called here without the isDebugEnabled
			// guard, so the message strings are built on each call.
			Object param = lItr.nextElement();
			mLog.debug("Parameter:" + param.toString() + " value "
					+ pReq.getParameter(param.toString()));
		}

		int lReqID = 0;
		// SOURCECODE wins, and SOURCE_CODE is read only when SOURCECODE is absent, so a SOURCECODE
		// sent with an empty value is kept as an empty string.
		mSRCCode = pReq.getParameter( "SOURCECODE" );
		if ( pReq.getParameter( "SOURCECODE" ) == null )
			mSRCCode = pReq.getParameter( "SOURCE_CODE" );
		// A missing parameter yields null here and replaces any earlier value; the trimming
		// further down skips null fields.
		mSRCLocationCode = pReq.getParameter( "locationcode" );
		mSRCLocationName = pReq.getParameter( "LocationName" );
		mSRCType = pReq.getParameter( "sourcetype" );
		mMakerID = pReq.getParameter( "makerid" );
		mCheckerID = pReq.getParameter( "checkerid" );
		
		try  {
			
			// Countrytype overwrites only when present, while the name and branch parameters
			// always overwrite, with null when absent; ENTITY is read again unconditionally below,
			// so its final value is null when that parameter is missing. None of these fields is
			// trimmed later.
			if(pReq.getParameter("ENTITY")!=null)
				mSRCEntityCode = pReq.getParameter("ENTITY");
			
			mSRCEntityName = pReq.getParameter("EntityName");
			
			if(pReq.getParameter("Countrytype")!=null)
				mSRCCountryCode = pReq.getParameter("Countrytype");
			
			mSRCCountryName = pReq.getParameter("CountryName");
			mSRCBranchCode = pReq.getParameter("BRANCH_CODE");
			mSRCBranchName = pReq.getParameter("BRANCH_NAME");
			mSRCEntityCode = pReq.getParameter("ENTITY");
			
			System.out.println("Branch ="+pReq.getParameter("BRANCH_NAME"));
			if (mLog.isDebugEnabled()) {
				mLog.debug("mSRCEntityId : " + mSRCEntityCode);
				mLog.debug("mSRCCountryCode : " + mSRCCountryCode);
				mLog.debug("mSRCBranchCode: " + mSRCBranchCode);
				mLog.debug("mSRCEntityName: " + mSRCEntityName);
				mLog.debug("mSRCCountryName: " + mSRCCountryName);
				mLog.debug("mSRCBranchName: " + mSRCBranchName);
				
				
			}
		}
		catch(Exception ex)
		{
			mLog.fatal("Exception in setRequestData, while getting values, "+ex.getMessage());
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("mSOURCECODEVALUE: " + mSOURCECODEVALUE);
		}

		// Only these six fields are trimmed, so " SRC01 " becomes "SRC01"; a null field stays
		// null.
		if (mSRCCode != null)
			mSRCCode = mSRCCode.trim();

		if (mSRCLocationCode != null)
			mSRCLocationCode = mSRCLocationCode.trim();

		if (mSRCLocationName != null)
			mSRCLocationName = mSRCLocationName.trim();

		
		if (mSRCType != null)
			mSRCType = mSRCType.trim();

		if (mMakerID != null)
			mMakerID = mMakerID.trim();

		if (mCheckerID != null)
			mCheckerID = mCheckerID.trim();

		// reqid is optional: when absent, mReqID stays as it was; "42" stores 42 through setReqID;
		// a non-numeric value such as "4x" throws NumberFormatException, which is logged and
		// leaves mReqID unchanged.
		try {
			if (pReq.getParameter("reqid") != null) {
				lReqID = Integer.parseInt(pReq.getParameter("reqid"));
				setReqID(lReqID);
			}
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting request Id, "+ e.getMessage());
		}

		if (mLog.isDebugEnabled())
			mLog.debug("Leaving setRequestData : " + toString());

	}

	/**
	 * This method sets data in dataMap to the member data members
	 * 
	 * @param pDataMap
	 *            : map of data containing data corresponding to data members
	 * 
	 */
	public void setData(HashMap pDataMap) {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside setData");

		int lReqID = 0;
		// Keys match the request parameter names, but SOURCE_CODE is not consulted and the entity,
		// country and branch fields are left untouched. The casts run outside the try, so a
		// non-String value under one of these keys throws ClassCastException to the caller, while
		// a missing key simply stores null.
		mSRCCode = (String) pDataMap.get("SOURCECODE");
		mSRCLocationCode = (String) pDataMap.get("locationcode");
		mSRCLocationName = (String) pDataMap.get("LocationName");
		mSRCType = (String) pDataMap.get("sourcetype");

		mMakerID = (String) pDataMap.get("makerid");
		mCheckerID = (String) pDataMap.get("checkerid");

		try {
			// A missing reqid makes get return null, so toString throws NullPointerException,
			// which is caught and logged with mReqID unchanged; any value whose text is numeric,
			// such as Integer 7 or "7", is accepted.
			lReqID = Integer.parseInt(pDataMap.get("reqid").toString());
			setReqID(lReqID);
		} catch (Exception e) {
			mLog.fatal("Exception in setData, while getting request Id, "+ e.getMessage());
		}
		mLog.debug("Leaving setData " + toString());
	}

	/**
	 * Method getTableName returns mTableName to the caller
	 * 
	 * @return
	 */
	public String getTableName() {
		return mTableName;
	}

	public final void setAction(String pAction) {
		mAction = pAction;
	}

	public final String getAction() {
		return mAction;
	}

	/**
	 * This method returns mStoreClassname
	 * 
	 * @return String
	 */
	public String getStoreClassName() {
		return mStoreClassName;
	}

	// The get methods

	public String getJSPPage() {
		return mJSPPageName;
	}

	public String getSearchPage() {
		return mSearchPageName;
	}

	public final String getMakerID() {
		return mMakerID;
	}

	public final void setMakerID(String pMakerID) {
		mMakerID = pMakerID;
	}

	public final String getCheckerID() {
		return mCheckerID;
	}

	public final void setCheckerID(String pCheckerID) {
		mCheckerID = pCheckerID;
	}

	/* Methods related to the request mechanism */

	private int mReqID = 0;

	private Date mMakerDate = null;

	private Date mCheckerDate = null;

	public final int getReqID() {
		return mReqID;
	}

	public final void setReqID(int pReqID) {
		// The guard tests the stored id, not the new one: starting from 0, setReqID(5) stores 5
		// and setReqID(-1) stores -1, after which every later call is ignored.
		if (mReqID >= 0)
			mReqID = pReqID;
	}

	public Date getMakerDate() {
		return mMakerDate;
	}

	public void setMakerDate(Date pMakerDate) {
		mMakerDate = pMakerDate;
	}

	public Date getCheckerDate() {
		return mCheckerDate;
	}

	public void setCheckerDate(Date pCheckerDate) {
		mCheckerDate = pCheckerDate;
	}

	public final String[] getPrimaryFields() {
		return mPrimaryFields;
	}

	public final String[] getDisplayFields() {
		return mDisplayFields;
	}

	public final String[] getPrimaryFieldsReq() {
		return mPrimaryFieldsReq;
	}

	public final String[] getDisplayFieldsReq() {
		return mDisplayFieldsReq;
	}

	public final void setDisplayFields(String[] pDisplayFields) {
		mDisplayFields = pDisplayFields;
	}

	// Source Status methods

	public final boolean getStatus() {
		return mStatus;
	}

	public final void setStatus(boolean pStatus) {
		mStatus = pStatus;
	}

	// The Inbox id for the source

	public final int getInboxId() {
		return mInboxId;
	}

	public final void setInboxId(int pInboxId) {
		mInboxId = pInboxId;
	}

	public final void setDisplayFieldsReq(String[] pDisplayFieldsReq) {
		mDisplayFieldsReq = pDisplayFieldsReq;
	}

	public final String[] getColumnWidths() {
		return mColumnWidths;
	}

	public final void setColumnWidths(String[] pColumnWidths) {
		mColumnWidths = pColumnWidths;
	}

	public final String[] getColumnWidthsReq() {
		return mColumnWidthsReq;
	}

	public final void setColumnWidthsReq(String[] pColumnWidthsReq) {
		mColumnWidthsReq = pColumnWidthsReq;
	}

	public final String toString() {
		// Leaves out the location name, type, action and the entity, country and branch fields;
		// this is the text logged when setRequestData and setData finish.
		return "Source_Entity [ mReqID= " + mReqID + " Source Name= "
				+ mSRCCode + " SRCLocationCode= " + mSRCLocationCode
				+ " Status = " + mStatus + " InboxId= " + mInboxId
				+ " mMakerID= " + mMakerID + " mMakerDate= " + mMakerDate
				+ " mCheckerID= " + mCheckerID + " mCheckerDate= " + mCheckerDate
				+ " ]";
	}

	public String[] getDisplayFieldsAudit() {
		return null;
	}

	public String[] getPrimaryFieldsAudit() {
		return null;
	}

	public String[] getColumnWidthsAudit() {
		return null;
	}
	/**
	 * Declared after the constructor but set to empty strings before it runs; only setRequestData
	 * and the setters below change them, and setData does not.
	 */
	private String mSRCCountryCode = "";	
	private String mSRCCountryName = "";
	private String mSRCEntityCode = "";
	private String mSRCEntityName = "";
	private String mSRCBranchCode = "";
	private String mSRCBranchName = "";
	
	public final String getSourceCountryCode(){
		return mSRCCountryCode;
	}
	
	public final void setSourceCountryCode(String pSRCCountryCode){
		mSRCCountryCode=pSRCCountryCode;
	}
	
	public final String getSourceCountryName(){
		return mSRCCountryName;
	}
	
	public final void setSourceCountryName(String pSRCCountryName){
		mSRCCountryName=pSRCCountryName;
	}	

	public final String getSourceBranchCode(){
		return mSRCBranchCode;
	}
	
	public final void setSourceBranchCode(String pSRCBranchCode){
		mSRCBranchCode=pSRCBranchCode;
	}	
	
	public final String getSourceBranchName(){
		return mSRCBranchName;
	}
	
	public final void setSourceBranchName(String pSRCBranchName){
		mSRCBranchName=pSRCBranchName;
	}	
	public final String getSourceEntityCode(){
		return mSRCEntityCode;
	}
	
	public final void setSourceEntityCode(String pSRCEntityCode){
		mSRCEntityCode=pSRCEntityCode;
	}	
	
	public final String getSourceEntityName(){
		return mSRCEntityName;
	}
	
	public final void setSourceEntityName(String pSRCEntityName){
		mSRCEntityName=pSRCEntityName;
	}	
	
}
