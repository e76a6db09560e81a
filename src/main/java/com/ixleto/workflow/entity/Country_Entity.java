package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * This provides the entity for the Country master in Workflow.
 * 
 */
public class Country_Entity implements IEntity, IMultilingualEntity {
    
	//default constructor
	public Country_Entity(){
	        // These assignments run after the field initializers, so a new entity reports null,
	        // not "", for country name, short name, calendar code, local currency and server
	        // offset, while the country code stays "".
	        mCountryCode = "";
	        mApplicationId = 0;
	        mCountryName = null;
	        mShortName = null;
	        mCalCode = null;
	        mLocalCurrency = null;
	        mBusinessDate = null;
	        mTelCode = 0;
	        mServerOffset = null;
	}

	// Getter/Setter

	public final String getCountryCode() {
		return mCountryCode;
	}

	public final void setCountryCode(String pCountryCode) {
		mCountryCode = pCountryCode;
	}
	
	
	public final String getCountryName() {
		return mCountryName;
	}

	public final void setCountryName(String pCountryName) {
		mCountryName = pCountryName;
	}

	public final String getShortName() {
		return mShortName;
	}

	public final void setShortName(String pShortName) {
		mShortName = pShortName;
	}
	
	public final int getTelCode() {
		return mTelCode;
	}

	/**
	 * A null argument stores 0; otherwise the Integer is unboxed.
	 */
	public final void setTelCode(Integer pTelCode) {
		if(pTelCode == null){
			mTelCode = 0;
		}else{
		mTelCode = pTelCode;
		}
	}
	
	public final String getServerOffset() {
		return mServerOffset;
	}

	public final void setServerOffset(String pServerOffset) {
		mServerOffset = pServerOffset;
	}

	public final int getApplicationId() {
		return mApplicationId;
	}

	public final void setApplicationId(int pApplicationId) {
		this.mApplicationId = pApplicationId;
	}
	
	public final String getCalCode() {
		return mCalCode;
	}
	
	public final void setCalCode(String pCalCode) {
		this.mCalCode = pCalCode;
	}
	public final String getLocalCurrency() {
		return mLocalCurrency;
	}
	
	public final void setLocalCurrency(String pLocalCurrency) {
		this.mLocalCurrency = pLocalCurrency;
	}
	public Date getBusinessDate() {
		return mBusinessDate;
	}
	public void setBusinessDate(Date pBusinessDate)
	{
		this.mBusinessDate = pBusinessDate;
	}

	/**
	 * returns Makerid
	 * 
	 * @return Makerid
	 */
	public final String getMakerID() {
		return mMakerID;
	}

	/**
	 * Sets Makerid
	 * 
	 * @param pMakerID
	 */
	public final void setMakerID(String pMakerID) {
		mMakerID = pMakerID;
	}

	/**
	 * returns Checkerid
	 * 
	 * @return Checkerid
	 */
	public final String getCheckerID() {
		return mCheckerID;
	}

	/**
	 * Sets Checkerid
	 * 
	 * @param pCheckerID
	 */
	public final void setCheckerID(String pCheckerID) {
		mCheckerID = pCheckerID;
	}

	/**
	 * returns Application Label
	 * 
	 * @return Application Label
	 */
	public final String getAppLabel() {
		return mAppLabel;
	}

	/**
	 * Sets mAppLabel
	 * 
	 * @param pAppLabel
	 */
	public final void setAppLabel(String pAppLabel) {
		mAppLabel = pAppLabel;
	}
	
	/**
	 * returns Multi Lingual Map
	 * 
	 * @return Multi Lingual Map
	 */

	public final HashMap getMultiLingMap()
	{
		return mMultiLingMap;
	}
	
	/**
	 * Sets Multi Lingual Map
	 * 
	 * @param pMultiLingMap
	 */
	public final void setMultiLingMap(HashMap pMultiLingMap) {
		mMultiLingMap = pMultiLingMap;
	}
	
	/**
	 * Sets the data from request in the entity
	 * 
	 * @param pReq
	 * @return Nothing
	 */
	public final void setRequestData(HttpServletRequest pReq) {
		// SimpleDateFormat is not thread-safe, and a new instance per call keeps concurrent
		// requests from sharing one.
		DateFormat formatter =  new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside setRequestData");

			final Enumeration lItr = pReq.getParameterNames();
			String lParam = null;

			while (lItr.hasMoreElements()) {

				lParam = lItr.nextElement().toString();
				mLog.debug("Parameter:" + lParam + " , Value:"
						+ pReq.getParameter(lParam));

			}
		}
		try {
			// An absent APPLICATIONID keeps the previous value. The value is not trimmed, so
			// surrounding spaces make parseInt fail; the failure is logged and the previous value
			// is also kept.
			if (pReq.getParameter("APPLICATIONID") != null) {
				mApplicationId = Integer.parseInt(pReq
						.getParameter("APPLICATIONID"));
			}
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting Application Id, " + e.getMessage());
		}
		// Each of these fields becomes null when its parameter is missing, since
		// getStrParamFromRequest returns null then.
		mAppLabel = getStrParamFromRequest(pReq, "APPLICATIONLABEL");
		mMakerID = getStrParamFromRequest(pReq, "makerid");
		mCheckerID = getStrParamFromRequest(pReq, "checkerid");
		mCountryCode = getStrParamFromRequest(pReq, "CountryCode");
		mCountryName = getStrParamFromRequest(pReq, "CountryName");
		mShortName = getStrParamFromRequest(pReq,"ShortName");
		mCalCode =  getStrParamFromRequest(pReq,"CalenderCode");
		mLocalCurrency = getStrParamFromRequest(pReq,"LocalCurrency");
		try{
                   // A missing CurrencyBusinessDate makes parse throw, as does text lacking the
                   // time part. The catch then leaves mBusinessDate as it was.
                   mBusinessDate = new java.sql.Date(formatter.parse(getStrParamFromRequest(pReq,"CurrencyBusinessDate")).getTime()) ;
		}catch (Exception ex) {
			mLog.fatal("Exception in setRequestData, while getting Currency Business Date, " + ex.getMessage());
		}
		// An absent or non-numeric TelephoneCode resets mTelCode to 0, whereas setData keeps the
		// previous code.
		mTelCode = getIntParamFromRequest(pReq, "TelephoneCode", 0);
		mServerOffset = getStrParamFromRequest(pReq, "ServerTimeOffset");
		// Read after makerid and checkerid because createMultiLangObject copies those fields at
		// call time. An absent or empty value builds nothing.
		String lMultiLangDetails = pReq.getParameter("COUNTRYNAME_MULTILANGDETAILS");
		if (lMultiLangDetails!= null && lMultiLangDetails.length() > 0) {
			createMultiLangObject(lMultiLangDetails);
		}
	}

	
	/**
	 * Sets the data in the entity
	 * 
	 * @param pDataMap
	 * @return Nothing
	 */
	public final void setData(HashMap pDataMap) {
		// Unlike setRequestData, a missing key here leaves the application ID, telephone code and
		// business date unchanged, while the string fields become null.
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside setData");
		}
               // Stays 0 when reqid is absent, so 0 is then passed to setReqID. A non-numeric
               // reqid throws before setReqID and leaves the request ID as it was.
               int lReqID= 0;
               DateFormat formatter =  new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		
		mAppLabel = (String) pDataMap.get("APPLICATIONLABEL");
		try {
			if (pDataMap.get("APPLICATIONID") != null) {
				mApplicationId = Integer.parseInt(pDataMap.get("APPLICATIONID")
						.toString());
			}
			setApplicationId(mApplicationId);
		} catch (Exception e) {
			mLog.fatal("Exception in setData, while getting Product Id, " + e.getMessage());
		}
		mMakerID = (String) pDataMap.get("makerid");
		mCheckerID = (String) pDataMap.get("checkerid");
		mCountryCode = (String) pDataMap.get("CountryCode");
		mCountryName = (String) pDataMap.get("CountryName");
		mShortName = (String) pDataMap.get("ShortName");
		mCalCode =  (String) pDataMap.get("CalenderCode");
		mLocalCurrency = (String) pDataMap.get("LocalCurrency");
		try{
                   mBusinessDate = new java.sql.Date(formatter.parse((String) pDataMap.get("CurrencyBusinessDate")).getTime()) ;
		}catch (Exception ex) {
			mLog.fatal("Exception in setRequestData, while getting Currency Business Date, " + ex.getMessage());
		}
		try {
			if (pDataMap.get("TelephoneCode") != null) {
				// Unlike reqid and APPLICATIONID, the telephone code is trimmed before parsing.
				mTelCode = Integer.parseInt(pDataMap.get("TelephoneCode").toString().trim());
			}
		} catch (Exception e) {
			mLog.fatal("Exception in setData, while getting Telephone Code, " + e.getMessage());
		}
		mServerOffset = (String) pDataMap.get("ServerTimeOffset");
		try {
			if (pDataMap.get("reqid") != null) {
				lReqID = Integer.parseInt(pDataMap.get("reqid").toString());
			}
			this.setReqID(lReqID);
		} catch (Exception e) {
			mLog.fatal("Exception in setData, while getting request Id, " + e.getMessage());
		}
		mLog.debug("Leaving setData " + this.toString());
	}
	
	/**
	 * Returns the trimmed value, or null when the request, the name or the parameter is missing. A
	 * blank parameter becomes "".
	 */
	private String getStrParamFromRequest(HttpServletRequest pRequest,
			String pParam) {

		String lStrValue = null;

		if ((pRequest != null) && (pParam != null)) {
			lStrValue = pRequest.getParameter(pParam);
			if (lStrValue != null)
				lStrValue = lStrValue.trim();

		} else {
			if (mLog.isDebugEnabled())
				mLog
						.debug("Leaving getStrParamFromRequest as Request or Param is null");

		}

		return lStrValue;
	}

	/**
	 * Returns pDefaultValue when the parameter is absent or non-numeric after trimming. For
	 * example, "  91 " gives 91, while "91x" is logged and gives the default.
	 */
	private int getIntParamFromRequest(HttpServletRequest pRequest,
			String pParam, int pDefaultValue) {

		String lStrValue = null;
		int lValue = pDefaultValue;

		if ((pRequest != null) && (pParam != null)) {
			lStrValue = pRequest.getParameter(pParam);
			try {
				if (lStrValue != null) {
					lStrValue = lStrValue.trim();
					lValue = Integer.parseInt(lStrValue);

				}
			} catch (Exception e) {
				mLog.fatal("Exception while getting the parameter value for "+pParam, e);

			}

		} else {
			if (mLog.isDebugEnabled())
				mLog.debug("Leaving getStrParamFromRequest as Request or Param is null");

		}

		return lValue;
	}


	/**
	 * Returns the fixed OW_COUNTRY_MASTER, which no setter changes.
	 */
	public final String getTableName() {
		return mTableName;
	}

	public final void setAction(String pAction) {
		this.mAction = pAction;
	}

	public final String getAction() {
		return mAction;
	}

	public String getStoreClassName() {
		return mStoreClassName;
	}

	/**
	 * Returns the JSP page used for this Entity.
	 * 
	 * @return String Jsp page name
	 */
	public String getJSPPage() {
		return mJSPPageName;
	}

	/**
	 * Sets the JSP page used for this Entity.
	 * 
	 * @param mJSPPageName
	 */
	public void setJSPPage(String mJSPPageName) {
		this.mJSPPageName = mJSPPageName;
	}

	/**
	 * Returns the Name of the Search Page used for this Entity, in case a
	 * customized search page is used.
	 * 
	 * @return String Name of the Search Page for this Entity
	 */
	public String getSearchPage() {
		return mSearchPageName;
	}

	/**
	 * @return the mReqID
	 */
	public final int getReqID() {
		return mReqID;
	}

	/**
	 * @param pReqID
	 *            the mReqID to set
	 */
	public final void setReqID(int pReqID) {
		if (mReqID >= 0) {
			this.mReqID = pReqID;
		}
	}
	/**
	 * @return the makerDate
	 */
	public Date getMakerDate() {
		return mMakerDate;
	}

	/**
	 * @param pMakerDate
	 */
	public void setMakerDate(Date pMakerDate) {
		this.mMakerDate = pMakerDate;
	}
	
	/**
	 * @return the checkerDate
	 */
	public Date getCheckerDate() {
		return mCheckerDate;
	}

	/**
	 * @param pCheckerDate
	 */
	public void setCheckerDate(Date pCheckerDate) {
		this.mCheckerDate = pCheckerDate;
	}
	
	/**
	 * Gets the Primary Key field, used for this Entity.
	 * 
	 * @return String[] Primary Key used in Entity
	 */
	public final String[] getPrimaryFields() {
		// Always an empty array, since nothing here assigns mPrimaryFields.
		return mPrimaryFields;
	}

	/**
	 * Returns the Display Fields defined for this Entity, that have to be
	 * displayed while entering the details for this Entity
	 * 
	 * @return String[] Name of the fields
	 */
	public final String[] getDisplayFields() {
		return mDisplayFields;
	}

	/**
	 * Returns the Primary Key field defined for this Entity, in Request Table
	 * 
	 * @return String[] Name of the fields used as Primary Key in Entity
	 */
	public final String[] getPrimaryFieldsReq() {
		return mPrimaryFieldsReq;
	}

	/**
	 * Returns the Display Fields defined for this Entity, that have to be
	 * displayed in the Request Grd
	 * 
	 * @return String[] Name of the Fields
	 */
	public final String[] getDisplayFieldsReq() {
		return mDisplayFieldsReq;
	}

	/**
	 * @return mStatus
	 */
	public final boolean getStatus() {
		return mStatus;
	}

	/**
	 * @param pStatus
	 */
	public final void setStatus(boolean pStatus) {
		this.mStatus = pStatus;
	}

	/**
	 * Returns the fields of the entity, that are related to Multilingual table
	 * 
	 * @return List names of the fields
	 */
	public List getLangFields() {
		// Returns a fixed-size list shared by all instances; add or remove on it throws
		// UnsupportedOperationException.
		return mLangFields;
	}

	public final void setDisplayFields(String[] pDisplayFields) {
		mDisplayFields = pDisplayFields;
	}

	public final void setDisplayFieldsReq(String[] pDisplayFieldsReq) {
		mDisplayFieldsReq = pDisplayFieldsReq;
	}

	/**
	 * Returns the Column Widths defined for this Entity to be displayed in the
	 * Search page result grid.
	 * 
	 * @return String[] value for the column widths
	 */
	public final String[] getColumnWidths() {
		return mColumnWidths;
	}

	/**
	 * Sets the Column Widths defined for this Entity to be displayed in the
	 * Search page result grid.
	 */
	public final void setColumnWidths(String[] pColumnWidths) {
		mColumnWidths = pColumnWidths;
	}

	/**
	 * Returns the Column Widths defined for this Entity to be displayed in the
	 * authorization page result grid.
	 * 
	 * @return String[] value for the column widths
	 */
	public final String[] getColumnWidthsReq() {
		return mColumnWidthsReq;
	}

	/**
	 * Sets the Column Widths defined for this Entity to be displayed in the
	 * authorization page result grid.
	 */
	public final void setColumnWidthsReq(String[] pColumnWidthsReq) {
		mColumnWidthsReq = pColumnWidthsReq;
	}

	/**
	 * toString For Country_Entity
	 * 
	 * @return StringBuffer object with all the properties as string
	 */
	public final String toString() {

		// Used by the closing debug line of setData. It lists the persisted fields but not the
		// application label, action, status or multilingual details.
		final StringBuffer lstrBuffer = new StringBuffer(
				"Country_Entity [ mReqID= ").append(mReqID).append(" CountryCode= ").append(
				mCountryCode).append(" CountryName= ").append(
				mCountryName).append(" ApplicationId= ").append(mApplicationId)
				.append(" ShortName=").append(mShortName)
				.append(" CalenderCode=").append(mCalCode)
				.append(" LocalCurrency=").append(mLocalCurrency)
				.append(" TeleCode=").append(mTelCode)
				.append(" ServerTimeOffset=").append(mServerOffset)
				.append(" CurrencyBusinessDate=").append(mBusinessDate)
				.append(" mMakerID= ").append(mMakerID)
				.append(" mMakerDate= ").append(mMakerDate).append(
						" mCheckerID= ").append(mCheckerID).append(
						" mCheckerDate= ").append(mCheckerDate).append(" ]");
		return lstrBuffer.toString();
	}

	/*
	 * This is going to create object of WFMultiLang_Entity
	 * 
	 * @param MultiLangDetails as String
	 * 
	 * @return Nothing
	 */
	private final void createMultiLangObject(String pMultiLangDetails) {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside createMultiLangObject mWFMultiLang_Entity:"
					+ mWFMultiLang_Entity);
		}
		// Only a one-slot array is filled. The element gets the raw details plus the fixed COUNTRY
		// and COUNTRYNAME identifiers, element ID 0, and the current maker, checker, action and
		// request ID.
		if (mWFMultiLang_Entity == null
				|| mWFMultiLang_Entity.length == 1) {
			for (int i = 0; i < mWFMultiLang_Entity.length; i++) {
				if (mWFMultiLang_Entity[i] == null) {
					mWFMultiLang_Entity[i] = new WFMultiLang_Entity();
				}

				mWFMultiLang_Entity[i]
						.setMultiLangData(pMultiLangDetails);
				mWFMultiLang_Entity[i]
						.setEntityName("COUNTRY");
				
				mWFMultiLang_Entity[i]
										.setEntityProperty("COUNTRYNAME");
				
				mWFMultiLang_Entity[i].setElementId(0);
				mWFMultiLang_Entity[i].setMakerID(mMakerID);
				mWFMultiLang_Entity[i].setCheckerID(mCheckerID);
				mWFMultiLang_Entity[i].setAction(mAction);
				mWFMultiLang_Entity[i].setReqID(mReqID);

				if (mLog.isDebugEnabled()) {
					mLog.debug(" createMultiLangObject mWFMultiLang_Entity "
							+ mWFMultiLang_Entity[i]);
				}
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving createMultiLangObject");
		}
	}

	/*
	 * This is going to return object of WFMultiLang_Entity
	 * 
	 * @param Nothing
	 * 
	 * @return WFMultiLang_Entity[]
	 */
	public final WFMultiLang_Entity[] getMultiLangObject() {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getMultiLangObject mWFMultiLang_Entity:"
					+ mWFMultiLang_Entity);
		}
		// Unlike createMultiLangObject, this leaves the multilingual data as it was set. It only
		// refreshes the identifiers and the maker, checker, action and request ID from the current
		// fields, and arrays of any other length come back as they are.
		if (mWFMultiLang_Entity == null
				|| mWFMultiLang_Entity.length == 1) {
			for (int i = 0; i < mWFMultiLang_Entity.length; i++) {
				if (mWFMultiLang_Entity[i] == null) {
					mWFMultiLang_Entity[i] = new WFMultiLang_Entity();
				}

				mWFMultiLang_Entity[i]
						.setEntityName("COUNTRY");
				
				mWFMultiLang_Entity[i]
										.setEntityProperty("COUNTRYNAME");
				
				mWFMultiLang_Entity[i].setElementId(0);
				mWFMultiLang_Entity[i].setMakerID(mMakerID);
				mWFMultiLang_Entity[i].setCheckerID(mCheckerID);
				mWFMultiLang_Entity[i].setAction(mAction);
				mWFMultiLang_Entity[i].setReqID(mReqID);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getMultiLangObject mWFMultiLang_Entity "
					+ mWFMultiLang_Entity[0]);
		}
		return mWFMultiLang_Entity;
	}

	/*
	 * This is going to Set object of WFMultiLang_Entity
	 * 
	 * @param WFMultiLang_Entity[]
	 * 
	 * @return Nothing
	 */
	public final void setMultiLangObject(WFMultiLang_Entity[] pWFMultiLang_Entity) {
		// Stores the caller's array itself. A replacement with more than one slot is no longer
		// refreshed by getMultiLangObject.
		mWFMultiLang_Entity = pWFMultiLang_Entity;
	}

	/**
	 * Sets the request initiation date for each Request
	 * 
	 * @param pDate
	 */

	public void setDate(Timestamp pDate) {
		this.mDate = pDate;
	}

	/**
	 * Retrieves the Request Date as Timestamp type.
	 * 
	 * @return Timestamp Returns the date of Request
	 */
	public Timestamp getDate() {
		return mDate;
	}

	public String getMasterTablesAvailable() {
		return mMasterTablesAvailable;
	}

	public void setMasterTablesAvailable(String mMasterTablesAvailable) {
		this.mMasterTablesAvailable = mMasterTablesAvailable;
	}

	public List getTableDetails() {
		return mTableDetails;
	}

	public void setTableDetails(List mTableDetails) {
		this.mTableDetails = mTableDetails;
	}

	/**
	 * The audit getters return null, so callers must handle null instead of an empty array.
	 */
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
	 *
	 * @param pEntityName
	 */
	public void setEntityName(String pEntityName) {
	}

	/**
	 * Always null. setEntityName ignores its argument, so no entity name is kept.
	 */
	public String getEntityName() {
		return null;
	}
	
	/**
	 * The CountryIsoCodes
	 */
	private String  CountryIsoCodes = "";
	
	
	
	/**
	 * The CountryNumericCode
	 */
	private int CountryNumericCode = 0;
	
	
	
	public int getCountryNumericCode()
	{
		return CountryNumericCode;
	}
	
	/**
	 * @param countryNumericCode
	 *            Sets the CountryNumericCode
	 */
	public void setCountryNumericCode(Integer countryNumericCode) {
		// A null argument stores 0 instead of failing on unboxing.
		if(countryNumericCode == null){
			CountryNumericCode = 0;
		}else{
		CountryNumericCode = countryNumericCode;
		}
	}
	
	public String getCountryIsoCodes()
	{
		return CountryIsoCodes;
	}
	
	/**
	 * @param countryIsoCodes
	 *            Sets the CountryIsoCodes 
	 */
	public void setCountryIsoCodes(String countryIsoCodes)
	{
		 // Null is stored as "", so getCountryIsoCodes never returns null.
		 if (countryIsoCodes == null){

			 CountryIsoCodes = "";

         } else {

           this.CountryIsoCodes= countryIsoCodes;
         
         }
	}
	
	/**
	 * The mApplicationId
	 */
	private int mApplicationId = 0;

	/**
	 * The mLocalCurrency
	 */
	
	private String  mLocalCurrency = "";
	
	/**
	 * Set only by a successful parse of CurrencyBusinessDate or by setBusinessDate, and null on a
	 * new entity.
	 */
	private Date mBusinessDate = null;

	/**
	 * The mTelCode
	 */
	private int mTelCode;

	/**
	 * The mServerOffset
	 */
	private String mServerOffset = "";

	/**
	 * The mCalCode
	 */
	private String mCalCode = "";

	/**
	 * The mMakerId
	 */
	private String mMakerID = "";

	/**
	 * The mCheckerId
	 */
	private String mCheckerID = "";

	/**
	 * The Application Label
	 */
	private String mAppLabel = "";

	/**
	 * The HashMap Multi Lingual Map
	 */
	private HashMap mMultiLingMap = null;

	/**
	 * The display fields in the JSP page
	 */
	private String[] mDisplayFields = { "ITEMTYPELABEL",
			"APPLICATIONLABEL","ITEMTYPEDESCRIPTION","makerid","makerdate","checkerid",
			"checkerdate" };

	

	/**
	 * The column widths in the Search page result grid
	 */
	private String[] mColumnWidths = { "12", "28", "13", "17", "13","17" };
	
	private String[] mColumnWidthsReq = { "9", "24", "8", "22",
			"9", "12", "16" };

	/**
	 * The display fields in the Request grid
	 */
	private String[] mDisplayFieldsReq = { "reqid", "ITEMTYPELABEL",
			"itemtypeid","APPLICATIONLABEL",  "itemdescription",
			 "action", "makerid","makerdate" };

	/**
	 * Primary Fields for table
	 */
	private String[] mPrimaryFields = {};

	/**
	 * Primary Fields for REQ table
	 */
	private static final String[] mPrimaryFieldsReq = {
			"reqid" };

	/**
	 * the table name
	 */
	private static final String mTableName = "OW_COUNTRY_MASTER";

	/**
	 * The initial jsp page
	 */
	private String mJSPPageName = "WFCountry.jsp";

	/**
	 * The Search page name
	 */
	private static final String mSearchPageName = "WFCountrySearch.jsp";

	/**
	 * The Store - name of the store class for this Entity
	 */
	private static final String mStoreClassName = "com.ixleto.workflow.store.Country_Store";

	/**
	 * The mLog
	 */
	private static WFLogger mLog = WFLogger
			.getInstance(Country_Entity.class.getName());

	/**
	 * The langauge fields list
	 */
	private static final List mLangFields = Arrays.asList(new String[] {
			"action" });

	/**
	 * The mStatus
	 */
	private boolean mStatus;

	/**
	 * The mAction
	 */
	private String mAction = null;

	/**
	 * The mReqID
	 */
	private int mReqID = 0;
	/**
	 * The mMakerDate
	 */
	private Date mMakerDate = null;

	/**
	 * The mCheckerDate
	 */
	private Date mCheckerDate = null;
	/**
	 * The mCountryCode
	 */
	private String mCountryCode = "";

	/**
	 * The mCountryName
	 */
	private String mCountryName = "";

	/**
	 * The mShortName
	 */
	private String mShortName = "";
	
	/**
	 * The multilingual details
	 */
	private WFMultiLang_Entity[] mWFMultiLang_Entity = new WFMultiLang_Entity[1];
	
	/**
	 * The mDate
	 */
	private Timestamp mDate = null;
	
	private String mMasterTablesAvailable = null;
	
	/**
	 * setTableDetails replaces this with the caller's list by reference.
	 */
	private List mTableDetails = new ArrayList();
}
