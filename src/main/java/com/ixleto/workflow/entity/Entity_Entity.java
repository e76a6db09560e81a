/*
 * Holds one workflow entity record (code, label, description, parent id, maker and checker ids and
 * dates, plus country, branch and calendar details) together with fixed metadata that list and
 * search screens read: table name, page names, store class name, and display fields with column
 * widths for the main list and the request list. It is filled either from an HTTP request by
 * setRequestData, which trims string parameters and parses numeric ones, or from a map by setData,
 * which casts the values directly. When the request carries ENTITYLABEL_MULTILANGDETAILS, a single
 * WFMultiLang_Entity is filled with that text and with this entity's code, maker, checker, action
 * and request id. getMultiLangObject refreshes those same fields on every read. The logger is
 * shared by all instances and is assigned once in the static initializer.
 */
package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class Entity_Entity implements IEntity {
	private int						mApplicationId				= 0;
	private HashMap					mMultiLingMap				= null;
	private String					mAppLabel					= "";
	/**
	 * Static, so every instance reports the same table name through getTableName.
	 */
	private static final String	mTableName					= "TB_ENTITY";
	/**
	 * Unlike the search page, the JSP page name is instance state that setJSPPage can replace.
	 */
	private String					mJSPPageName				= "WFEntity.jsp";
	private static final String	mSearchPageName			= "WFEntitySearch.jsp";
	private static final String	mStoreClassName			= "com.ixleto.workflow.store.Entity_Store";
	/**
	 * Six list columns; mColumnWidths pairs with them by position, so adding or removing a column
	 * here means changing the widths array too.
	 */
	private String[]				mDisplayFields				= { "ENTITYID",
																	"ENTITYLABEL",
																	"MAKERID",
																	"MAKERDATE",
																	"CHECKERID",
																	"CHECKERDATE" };
	/**
	 * One width per entry of mDisplayFields: 12+28+13+17+13+17 = 100.
	 */
	private String[]				mColumnWidths				= { "12", "28",
																	"13", "17",
																	"13", "17" };
	/**
	 * Seven widths matching the seven entries of mDisplayFieldsReq, again summing to 100
	 * (9+24+8+22+9+12+16).
	 */
	private String[]				mColumnWidthsReq			= { "9", "24", "8",
																	"22", "9",
																	"12", "16" };
	/**
	 * These use the request-parameter spelling ("EntityId", "EntityLabel") that setRequestData
	 * reads, not the upper-case column names of the display arrays.
	 */
	private String[]				mPrimaryFields				= { "EntityId",
																	"EntityLabel" };
	private String[]				mDisplayFieldsReq			= { "REQUESTID",
																	"ENTITYLABEL",
																	"ENTITYID",
																	"ENTITYDESCRIPTION",
																	"ACTION",
																	"MAKERID",
																	"MAKERDATE" };
	/**
	 * The request list is keyed by "reqid", the same parameter that setRequestData parses into
	 * mReqID.
	 */
	private static final String[]	mPrimaryFieldsReq			= { "reqid" };
	private static WFLogger			mLog;

	/**
	 * Arrays.asList gives a fixed-size list, so callers of getLangFields cannot add or remove
	 * entries.
	 */
	private static final List		mLangFields				= Arrays.asList(new String[] { "action" });
	public void setEntityName(String pEntityName) {
		
	}
	public String getEntityName() {
		
		return null;
	}
	public String getLocationDetails() {
		return mLocationDetails;
	}
	public void setLocationDetails(String locationDetails) {
		mLocationDetails = locationDetails;
	}
	public String getBranchDetails() {
		return mBranchDetails;
	}
	public void setBranchDetails(String branchDetails) {
		mBranchDetails = branchDetails;
	}
	public String getCountryDetails() {
		return mCountryDetails;
	}
	public void setCountryDetails(String countryDetails) {
		mCountryDetails = countryDetails;
	}
	/**
	 * Defaults to false until setStatus is called.
	 */
	private boolean					mStatus;
	private String					mAction					= null;
	/**
	 * Starts at 0; setReqID only assigns while this value is still non-negative.
	 */
	private int						mReqID						= 0;
	private Date					mMakerDate					= null;
	private Date					mCheckerDate				= null;
	private String					mEntityCode				= "";

	private int						mPEntityId					= 0;
	private String					mEntityLabel				= "";
	private String					mEntityDesc				= "";
	private String					mMakerID					= "";
	private String					mCheckerID					= "";
	private String					mCountryDetails			= "";
	private String					mLocationDetails			= "";
	private String					mBranchDetails				= "";
	/**
	 * setCountryIsoCodes turns null into "", so this value is never null when it is set through
	 * the setter.
	 */
	private String 	                CountryIsoCodes            = "";
	private String                   mBranchCode                 = "";
	private String					mBranchName				= "";
	private String					mCountry_iso_code			= "";
	private String					mCalenderCode				= "";
	private String					mBusinessDateLevel			= "";
	private String					dtBusinessdateDetails		= "";
	private String					mCalendarCodeDetails		= "";
	/**
	 * A one-slot array; createMultiLangObject and getMultiLangObject only fill or refresh it while
	 * it is null or has length 1.
	 */
	private WFMultiLang_Entity[]	mWFMultiLang_Entity		= new WFMultiLang_Entity[1];
	private Timestamp				mDate						= null;
	private String					mMasterTablesAvailable	= null;

	public String getMasterTablesAvailable() {
		return mMasterTablesAvailable;
	}

	public void setMasterTablesAvailable(String pMasterTablesAvailable) {
		mMasterTablesAvailable = pMasterTablesAvailable;
	}

	private List	mTableDetails	= new ArrayList();

	public List getTableDetails() {
		return mTableDetails;
	}

	public void setTableDetails(List pTableDetails) {
		mTableDetails = pTableDetails;
	}

	/**
	 * Overrides the "" initialisers of code, label and description with null, so those read null
	 * until they are filled; the application id and parent id stay 0.
	 */
	public Entity_Entity() {
		mApplicationId		= 0;
		mEntityCode			= null;
		mPEntityId			= 0;
		mEntityLabel		= null;
		mEntityDesc			= null;

	}

	public String getEntityId() {
		return mEntityCode;
	}

	public void setEntityId(String pEntityCode) {
		mEntityCode = pEntityCode;
	}

	public int getParentEntityId() {
		return mPEntityId;
	}

	public void setParentEntityId(int pPEntityId) {
		mPEntityId = pPEntityId;
	}

	public String getEntityLabel() {
		return mEntityLabel;
	}

	public void setEntityLabel(String pEntityLabel) {
		mEntityLabel = pEntityLabel;
	}

	public String getEntityDesc() {
		return mEntityDesc;
	}

	public void setEntityDesc(String pEntityDesc) {
		mEntityDesc = pEntityDesc;
	}

	public final int getApplicationId() {
		return mApplicationId;
	}

	public final void setApplicationId(int pApplicationId) {
		mApplicationId = pApplicationId;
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

	public final String getAppLabel() {
		return mAppLabel;
	}

	public final void setAppLabel(String pAppLabel) {
		mAppLabel = pAppLabel;
	}

	public final HashMap getMultiLingMap() {
		return mMultiLingMap;
	}

	public final void setMultiLingMap(HashMap pMultiLingMap) {
		mMultiLingMap = pMultiLingMap;
	}

	public final void setRequestData(HttpServletRequest pReq) {
		int lReqID = 0;
		// Every parameter name and value is logged, but only when debug logging is on.
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside setRequestData");
			Enumeration lItr = pReq.getParameterNames();
			String		lParam		= null;
			
			while (lItr.hasMoreElements()) {
				lParam = lItr.nextElement().toString();
				mLog.debug("Parameter:" + lParam + " , Value:"+ pReq.getParameter(lParam));
			}
		}
		// A missing APPLICATIONID keeps the current id; a non-numeric one is logged as fatal and
		// also keeps it.
		try {
			if (pReq.getParameter("APPLICATIONID") != null) {
				mApplicationId = Integer.parseInt(pReq.getParameter("APPLICATIONID"));
			}
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting Application Id, " + e.getMessage());
		}
		mAppLabel			= getStrParamFromRequest(pReq,"APPLICATIONLABEL");
		mMakerID			= getStrParamFromRequest(pReq,"makerid");
		mCheckerID			= getStrParamFromRequest(pReq,"checkerid");
		mEntityCode			= getStrParamFromRequest(pReq,"EntityId");
		// Falls back to 0: " 7 " is trimmed and gives 7, while "x" logs an error and gives 0.
		mPEntityId			= getIntParamFromRequest(pReq,"ParentEntityId",0);
		mEntityLabel		= getStrParamFromRequest(pReq,"EntityLabel");
		mEntityDesc			= getStrParamFromRequest(pReq,"EntityDesc");
		mCalenderCode		= getStrParamFromRequest(pReq,"CALENDAR_CODE");
		if(mCalenderCode!=null)
			mCalenderCode		= mCalenderCode.trim();		
		mCountry_iso_code	= getStrParamFromRequest(pReq,"Country_iso_code");
		

		// A missing or unparseable reqid leaves mReqID as it was.
		try {
			if (pReq.getParameter("reqid") != null) {
				lReqID = Integer.parseInt(pReq.getParameter("reqid"));
				setReqID(lReqID);
			}
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());
		}
		setCountryDetails(getStrParamFromRequest(pReq,"CountryDetails"));
		setLocationDetails(getStrParamFromRequest(pReq,"LocationDetails"));
		setBranchDetails(getStrParamFromRequest(pReq,"BranchDetails"));
		setCalendarCodeDetails(getStrParamFromRequest(pReq,"CalendarDetails"));
		// Done last so that the multi-language object picks up the code, maker, checker and
		// request id set above; mAction is not read from the request, so whatever setAction stored
		// earlier is copied. An empty value skips the build.
		String lMultiLangDetails = pReq.getParameter("ENTITYLABEL_MULTILANGDETAILS");
		if (lMultiLangDetails != null && lMultiLangDetails.length() > 0) {
			createMultiLangObject(lMultiLangDetails);
		}
	}

	/**
	 * Values are looked up by exact key and cast; a ParentEntityId that is not an Integer, or a
	 * non-String label, description or maker id, throws ClassCastException, because those casts
	 * are outside any try block.
	 */
	public final void setData(HashMap pDataMap) {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside setData");
		}
		int		lReqID		= 0;
		String	EntityId	= null;

		mAppLabel		= (String) pDataMap.get("APPLICATIONLABEL");
		try {
			// Any object whose toString parses is accepted, so both Integer 5 and "5" give 5.
			if (pDataMap.get("APPLICATIONID") != null) mApplicationId = Integer.parseInt(pDataMap.get("APPLICATIONID").toString());
			setApplicationId(mApplicationId);
		} catch (Exception e) {
			mLog.fatal("Exception in setData, while getting Product Id, " + e.getMessage());
		}
		try {
			// Inside the try, so a non-String EntityId is logged and mEntityCode keeps its old
			// value.
			EntityId = (String) pDataMap.get("EntityId");
			setEntityId(EntityId);
		} catch (Exception e) {
			mLog.fatal("Exception in setData, while getting EntityId, " + e.getMessage());
		}
		mMakerID	= (String) pDataMap.get("makerid");
		mCheckerID	= (String) pDataMap.get("checkerid");
		if (pDataMap.get("ParentEntityId") != null) mPEntityId = ((Integer) pDataMap.get("ParentEntityId")).intValue();
		mEntityLabel		= (String) pDataMap.get("EntityLabel");
		mEntityDesc			= (String) pDataMap.get("EntityDesc");
		mCalenderCode		= (String) pDataMap.get("CALENDAR_CODE");
		
		mCountry_iso_code	= (String) pDataMap.get("Country_iso_code");
		try {
			// Unlike setRequestData, a missing reqid still calls setReqID(0), which resets a
			// non-negative request id to 0.
			if (pDataMap.get("reqid") != null) lReqID = Integer.parseInt(pDataMap.get("reqid").toString());
			setReqID(lReqID);
		} catch (Exception e) {
			mLog.fatal("Exception in setData, while getting request Id, " + e.getMessage());
		}
		// There is no isDebugEnabled guard, so toString is built on every call.
		mLog.debug("Leaving setData " + toString());
	}

	/**
	 * Returns the trimmed parameter value, or null when the request, the name or the parameter is
	 * missing; an empty value stays "".
	 */
	private String getStrParamFromRequest(HttpServletRequest pRequest, String pParam) {
		String	lStrValue		= null;
		if (pRequest == null || pParam == null) {
			if (mLog.isDebugEnabled()) mLog.debug("Leaving getStrParamFromRequest as Request or Param is null");
			return lStrValue;
		}
		lStrValue = pRequest.getParameter(pParam);
		if (lStrValue != null) {
			lStrValue = lStrValue.trim();
		}
		return lStrValue;

	}

	/**
	 * Trims and parses the parameter, returning pDefaultValue when the request, name or parameter
	 * is missing or the text does not parse.
	 */
	private int getIntParamFromRequest(HttpServletRequest	pRequest,
										String		pParam,
										int pDefaultValue) {
		String	lStrValue			= null;
		int		lValue				= pDefaultValue;

		if (pRequest == null || pParam == null) {
			if (mLog.isDebugEnabled()) mLog.debug("Leaving getStrParamFromRequest as Request or Param is null");
			return lValue;
		}
		lStrValue = pRequest.getParameter(pParam);
		try {
			if (lStrValue != null) {
				lStrValue	= lStrValue.trim();
				lValue		= Integer.parseInt(lStrValue);
			}
		} catch (Exception e) {
			mLog.fatal("Exception while getting the parameter value for " + pParam, e);
		}
		return lValue;
	}

	public final String getTableName() {
		return mTableName;
	}

	public final void setAction(String pAction) {
		mAction = pAction;
	}

	public final String getAction() {
		return mAction;
	}

	public String getStoreClassName() {
		return mStoreClassName;
	}

	public String getJSPPage() {
		return mJSPPageName;
	}
	public void setJSPPage(String mJSPPage){
		mJSPPageName=mJSPPage;
	}
	public String getSearchPage() {
		return mSearchPageName;
	}

	public final int getReqID() {
		return mReqID;
	}

	/**
	 * The guard tests the current value, not the argument: after setReqID(-1), a later setReqID(5)
	 * leaves it at -1.
	 */
	public final void setReqID(int pReqID) {
		if (mReqID >= 0) mReqID = pReqID;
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

	/**
	 * These getters hand out the arrays themselves, so a caller that writes into them changes this
	 * instance's metadata; mPrimaryFieldsReq is static and therefore shared by every instance.
	 */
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

	public final boolean getStatus() {
		return mStatus;
	}

	public final void setStatus(boolean pStatus) {
		mStatus = pStatus;
	}

	public List getLangFields() {
				
		return mLangFields;
	}

	/**
	 * The arrays are stored by reference; keep each width array the same length as its field
	 * array.
	 */
	public final void setDisplayFields(String[] pDisplayFields) {
		mDisplayFields = pDisplayFields;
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

	/**
	 * Only the request id, entity, maker/checker, ISO code and branch fields are included;
	 * application, label-language and calendar fields are left out.
	 */
	public final String toString() {
		StringBuffer	lstrBuffer	= new StringBuffer("Entity_Entity [ mReqID= ");
		lstrBuffer.append(mReqID).append(" EntityId= ");
		lstrBuffer.append(mEntityCode).append(" EntityLabel= ");
		lstrBuffer.append(mEntityLabel).append(" EntityDesc= ");
		lstrBuffer.append(mEntityDesc).append(" ParentEntityId= ");
		lstrBuffer.append(mPEntityId).append(" sMakerID= ");
		lstrBuffer.append(mMakerID).append(" mMakerDate= ");
		lstrBuffer.append(mMakerDate).append(" mCheckerID= ");
		lstrBuffer.append(mCheckerID).append(" mCheckerDate= ");
		lstrBuffer.append(mCheckerDate).append(" CountryIsoCodes= ");
		lstrBuffer.append(CountryIsoCodes).append(" mBranchCode= ");
		lstrBuffer.append(mBranchCode).append(" ]");
		
		return lstrBuffer.toString();
	}

	/**
	 * Copies the raw multi-language text into the single slot, creating the slot object if needed,
	 * then stamps it with the fixed entity name "ENTITY" and property "ENTITYLABEL" plus the
	 * current code, maker, checker, action and request id.
	 */
	private final void createMultiLangObject(String pMultiLangDetails) {
		if (mLog.isDebugEnabled()) mLog.debug("Inside createMultiLangObject mWFMultiLang_Entity:" + mWFMultiLang_Entity);
		// An array of any other length, set through setMultiLangObject, is left untouched.
		if (mWFMultiLang_Entity == null || mWFMultiLang_Entity.length == 1) {
			if (mWFMultiLang_Entity == null) mWFMultiLang_Entity = new WFMultiLang_Entity[1];
			for (int i = 0; i < mWFMultiLang_Entity.length; i++) {
				if (mWFMultiLang_Entity[i] == null) {
					mWFMultiLang_Entity[i] = new WFMultiLang_Entity();
				}
				mWFMultiLang_Entity[i].setMultiLangData(pMultiLangDetails);
				mWFMultiLang_Entity[i].setEntityName("ENTITY");
				mWFMultiLang_Entity[i].setEntityProperty("ENTITYLABEL");
				mWFMultiLang_Entity[i].setEntityCode(mEntityCode);
				mWFMultiLang_Entity[i].setMakerID(mMakerID);
				mWFMultiLang_Entity[i].setCheckerID(mCheckerID);
				mWFMultiLang_Entity[i].setAction(mAction);
				mWFMultiLang_Entity[i].setReqID(mReqID);
				if (mLog.isDebugEnabled()) mLog.debug(" createMultiLangObject mWFMultiLang_Entity " + mWFMultiLang_Entity[i]);
			}
		}
		if (mLog.isDebugEnabled()) mLog.debug("Leaving createMultiLangObject");
	}

	/**
	 * Repeats the stamping in createMultiLangObject but does not call setMultiLangData, so text
	 * set earlier is kept while the ids and action follow the current state. On a fresh instance
	 * this returns a one-element array holding a new object with those fields set.
	 */
	public final WFMultiLang_Entity[] getMultiLangObject() {
		if (mLog.isDebugEnabled()) mLog.debug("Inside getMultiLangObject mWFMultiLang_Entity:" + mWFMultiLang_Entity);
		if (mWFMultiLang_Entity == null || mWFMultiLang_Entity.length == 1) {
			if (mWFMultiLang_Entity == null) mWFMultiLang_Entity = new WFMultiLang_Entity[1];
			for (int i = 0; i < mWFMultiLang_Entity.length; i++) {
				if (mWFMultiLang_Entity[i] == null) {
					mWFMultiLang_Entity[i] = new WFMultiLang_Entity();
				}
				mWFMultiLang_Entity[i].setEntityName("ENTITY");
				mWFMultiLang_Entity[i].setEntityProperty("ENTITYLABEL");
				mWFMultiLang_Entity[i].setEntityCode(mEntityCode);
				mWFMultiLang_Entity[i].setMakerID(mMakerID);
				mWFMultiLang_Entity[i].setCheckerID(mCheckerID);
				mWFMultiLang_Entity[i].setAction(mAction);
				mWFMultiLang_Entity[i].setReqID(mReqID);
			}
		}
		if (mLog.isDebugEnabled()) mLog.debug("Leaving getMultiLangObject mWFMultiLang_Entity " + mWFMultiLang_Entity[0]);
		return mWFMultiLang_Entity;
	}

	/**
	 * Stored by reference; its length decides whether later create and get calls refresh it.
	 */
	public final void setMultiLangObject(WFMultiLang_Entity[] pWFMultiLang_Entity) {
		mWFMultiLang_Entity = pWFMultiLang_Entity;
	}

	public void setDate(Timestamp pDate) {
		this.mDate = pDate;
	}

	public Timestamp getDate() {
		return mDate;
	}
	/**
	 * These audit metadata getters return null for this entity.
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
	public String getCountryIsoCodes() {
		return CountryIsoCodes;
	}
	public void setCountryIsoCodes(String countryIsoCodes) {
		if(countryIsoCodes==null)
			CountryIsoCodes="";
		else
			CountryIsoCodes = countryIsoCodes;
	}
	public String getBranchCode() {
		return mBranchCode;
	}
	public void setBranchCode(String branchCode) {
		mBranchCode = branchCode;
	}
	public final String getCalenderCode() {
		return mCalenderCode;
	}
	public final void setCalenderCode(String pCalenderCode) {
		this.mCalenderCode = pCalenderCode;
	}

	public final String getCountryCode() {
		return mCountry_iso_code;
	}

	public final void setCountryCode(String pCountryCode) {
		this.mCountry_iso_code = pCountryCode;
	}
	
	public final String getBSNSDateLevel() {
		return mBusinessDateLevel;
	}
	public final void setBSNSDateLevel(String pBSNSDateLevel) {
		this.mBusinessDateLevel = pBSNSDateLevel;
	}
	
	public final String getBusinessDateDetails() {
		return dtBusinessdateDetails;
	}
	public final void setBusinessDateDetails(String pBusinessDateDetails) {
		this.dtBusinessdateDetails = pBusinessDateDetails;
	}
	public String getCalendarCodeDetails() {
		return mCalendarCodeDetails;
	}
	public void setCalendarCodeDetails(String calendarCodeDetails) {
		mCalendarCodeDetails = calendarCodeDetails;
	}
	static{
		mLog =WFLogger.getInstance(Entity_Entity.class.getName());
	}
}
