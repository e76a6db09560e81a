package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Entity for rows of TB_MENU. It carries values read from a request or a data map, plus the grid
 * metadata (display fields, column widths, primary fields) that the IEntity getters hand out. It
 * names WorkspaceMenu_Store as its store class.
 */
public class WorkspaceMenu_Entity implements IEntity {

	private int mApplicationId;

	private HashMap mMultiLingMap = null;
	private String mAppLabel = "";
	private final static String mTableName = "TB_MENU";
	private String mJSPPageName = "WFMasterMenuMain.jsp";
	private static final String mSearchPageName = "WFMasterMenuSearch.jsp";
	private static final String mStoreClassName = "com.ixleto.workflow.store.WorkspaceMenu_Store";
	/**
	 * Each display-field array pairs with a width array of the same length, one entry each here.
	 * The setters replace the arrays separately, so keeping the lengths equal is up to the caller.
	 */
	private String[] mDisplayFields = { "MENUID" };
	private String[] mColumnWidths = { "100" };
	private String[] mColumnWidthsReq = { "100" };
	private String[] mDisplayFieldsReq = { "MENUID" };
	/**
	 * Both primary-field arrays are empty and shared by every instance, so this entity reports no
	 * primary key fields.
	 */
	private static final String[] mPrimaryFields = {};
	private static final String[] mPrimaryFieldsReq = {};
	private static WFLogger mLog = WFLogger.getInstance(WorkspaceMenu_Entity.class.getName()); 

	/**
	 * Arrays.asList gives a fixed-size list shared by all instances; add or remove on the list
	 * returned by getLangFields throws UnsupportedOperationException.
	 */
	private static final List mLangFields = java.util.Arrays.asList(new String[] {"action" });

	/**
	 * Parallel to mColumnWidthsAudit by index, with AUDITID as the only audit primary field. The
	 * six widths add up to 100: 13+29+13+16+13+16.
	 */
	private String[] mDisplayFieldsAudit = { "AUDITID", "action", "makerid", "makerdate", "checkerid", "checkerdate" };
	private String[] mColumnWidthsAudit = { "13", "29", "13", "16", "13", "16" };
	private static final String[] mPrimaryFieldsAudit = { "AUDITID" };
	/**
	 * Public and also reachable through getMenuCollection and setMenuCollection. The setter swaps
	 * the map reference, so code holding the old map no longer sees this entity's contents.
	 */
	public HashMap lMenuCollection = new HashMap();

	
	public int getmAuditId() {
		return mAuditId;
	}

	public void setmAuditId(int mAuditId) {
		this.mAuditId = mAuditId;
	}

	/**
	 * Stays 0 until an AUDITID request parameter parses as an int.
	 */
	private int mAuditId=0;
	@Override
	public String[] getColumnWidthsAudit() {
		return mColumnWidthsAudit;
	}

	public HashMap getMenuCollection() {
		return lMenuCollection;
	}

	public void setMenuCollection(HashMap lMenuCollection) {
		this.lMenuCollection = lMenuCollection;
	}

	public void setColumnWidthsAudit(String[] mColumnWidthsAudit) {
		this.mColumnWidthsAudit = mColumnWidthsAudit;
	}

	@Override
	public final String[] getPrimaryFieldsAudit() {
		return mPrimaryFieldsAudit;
	}

	@Override
	public final String[] getDisplayFieldsAudit() {
		return mDisplayFieldsAudit;
	}

	private String mAction = null;
	private int mReqID = 0;
	private int lWorkId = 0;

	
	public int getlWorkId() {
		return lWorkId;
	}

	public void setlWorkId(int lWorkId) {
		this.lWorkId = lWorkId;
	}

	@Override
	public void setEntityName(String pEntityName) {
	}

	@Override
	public String getEntityName() {
		return null;
	}

	private Date mMakerDate = null;
	private Date mCheckerDate = null;
	private String mWorkSpaceId = null;
	private String mWorkSpaceName = "";
	private String mEntityCode = "";
	private String mEntityName = "";
	private String mCountryCode = "";
	private String mCountryName = "";
	private String mMakerID = "";
	private String mCheckerID = "";
	private String mRoleId = "";
	private String mUserId = "";
	private ArrayList mArrMenuId = null;
	private ArrayList mArrMenuType = null;

	public String getmRoleId() {
		return mRoleId;
	}

	public void setmRoleId(String mRoleId) {
		this.mRoleId = mRoleId;
	}

	public String getmUserId() {
		return mUserId;
	}

	public void setmUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	/**
	 * Multi-language entities
	 */
	private WFMultiLang_Entity[] mWFMultiLang_Entity = new WFMultiLang_Entity[1];

	private Timestamp mDate = null;

	private String mMasterTablesAvailable = null;

	/**
	 * @return the mMasterTablesAvailable
	 */
	public String getMasterTablesAvailable() {
		return mMasterTablesAvailable;
	}

	/**
	 * @param mMasterTablesAvailable
	 *            the mMasterTablesAvailable to set
	 */
	public void setMasterTablesAvailable(String mMasterTablesAvailable) {
		this.mMasterTablesAvailable = mMasterTablesAvailable;
	}

	private List mTableDetails = new ArrayList();

	public List getTableDetails() {
		return mTableDetails;
	}

	public void setTableDetails(List mTableDetails) {
		this.mTableDetails = mTableDetails;
	}

	/**
	 * These fields start as "" in their declarations but are reset to null here, so their getters
	 * return null until set. mEntityName, mCountryName, mMakerID, mCheckerID, mRoleId and mUserId
	 * stay "".
	 */
	public WorkspaceMenu_Entity() {

		this.mApplicationId = 0;
		this.mWorkSpaceId = null;
		this.mWorkSpaceName = null;
		this.mEntityCode = null;
		this.mCountryCode = null;
	}

	public String getWorkSpaceId() {
		return mWorkSpaceId;
	}

	public void setWorkSpaceId(String WorkSpaceId) {
		this.mWorkSpaceId = WorkSpaceId;
	}

	public String getWorkSpaceName() {
		return mWorkSpaceName;
	}

	public void setWorkSpaceName(String WorkSpaceName) {
		this.mWorkSpaceName = WorkSpaceName;
	}

	public String getEntityCode() {
		return mEntityCode;
	}

	public void setEntityCode(String EntityCode) {
		this.mEntityCode = EntityCode;
	}

	public String getCountryCode() {
		return mCountryCode;
	}

	public void setCountry_Code(String Country_Code) {
		this.mCountryCode = Country_Code;
	}

	/**
	 * @return Returns the mApplicationId.
	 */
	public final int getApplicationId() {

		return mApplicationId;
	}

	/**
	 * @param pApplicationId
	 *            The mApplicationId to set.
	 */
	public final void setApplicationId(int pApplicationId) {

		this.mApplicationId = pApplicationId;
	}

	/**
	 * @return Returns the mMakerID.
	 */
	@Override
	public final String getMakerID() {

		return mMakerID;
	}

	/**
	 * @param pMakerID
	 *            The mMakerID to set.
	 */
	@Override
	public final void setMakerID(String pMakerID) {
		this.mMakerID = pMakerID;
	}

	/**
	 * @return Returns the mCheckerID.
	 */
	@Override
	public final String getCheckerID() {
		return mCheckerID;
	}

	/**
	 * @param pCheckerID
	 *            The mCheckerID to set.
	 */
	@Override
	public final void setCheckerID(String pCheckerID) {
		this.mCheckerID = pCheckerID;
	}

	/**
	 * @return the mAppLabel
	 */
	public final String getAppLabel() {
		return mAppLabel;
	}

	/**
	 * @param pAppLabel
	 *            the mAppLabel to set
	 */
	public final void setAppLabel(String pAppLabel) {

		this.mAppLabel = pAppLabel;
	}

	/**
	 * @return the mMultiLingMap
	 */
	public final HashMap getMultiLingMap() {
		return mMultiLingMap;
	}

	/**
	 * @param pMultiLingMap
	 *            the mMultiLingMap to set
	 */
	public final void setMultiLingMap(HashMap pMultiLingMap) {
		this.mMultiLingMap = pMultiLingMap;
	}

	/**
	 * Sets the request parameters into the data members of this object.
	 * 
	 * @param pReq
	 *            - HttpServletRequest object
	 */
	@Override
	public final void setRequestData(HttpServletRequest pReq) {
		// Overwrites the fields from request parameters. An absent parameter sets its field to
		// null rather than keeping the previous value.
		int lReqID = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside setRequestData");
			// Runs only under debug logging. getParameter gives the first value of a multi-valued
			// parameter, so extra values are not logged.
			Enumeration lItr = pReq.getParameterNames();
			String lParam = null;
			while (lItr.hasMoreElements()) {
				lParam = lItr.nextElement().toString();
				mLog.debug("Parameter:" + lParam + " , Value:" + pReq.getParameter(lParam));
			}
		}

		mMakerID = getStrParamFromRequest(pReq, "makerid");
		mCheckerID = getStrParamFromRequest(pReq, "checkerid");
		mWorkSpaceId = getStrParamFromRequest(pReq, "WORKSPACEID");
		mWorkSpaceName = getStrParamFromRequest(pReq, "WORKSPACENAME");
		mEntityCode = getStrParamFromRequest(pReq, "ENTITYCODE");
		mCountryCode = getStrParamFromRequest(pReq, "COUNTRYCODE");
		mRoleId = getStrParamFromRequest(pReq, "ROLEID");
		mUserId = getStrParamFromRequest(pReq, "USERID");

		try {
			// Unlike the string fields, reqid is not trimmed: "12" gives 12, but " 12" throws
			// NumberFormatException, which is logged and leaves mReqID unchanged.
			if (pReq.getParameter("reqid") != null) {
				lReqID = Integer.parseInt(pReq.getParameter("reqid"));
				this.setReqID(lReqID);
			}
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());

		}
		
		try {
			// As with reqid, a value that does not parse leaves mAuditId as it was.
			if (pReq.getParameter("AUDITID") != null) {
				mAuditId = Integer.parseInt(pReq.getParameter("AUDITID"));
				this.setmAuditId(mAuditId);
			}
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting AUDITID, " + e.getMessage());

		}

		this.setWorkSpaceId(mWorkSpaceId);

	}
	
	/**
	 * Sets the data values contained in pDataMap into the data members of this
	 * object.
	 * 
	 * @param pDataMap
	 *            - HashMap object containing the data values to be set into the
	 *            data members.
	 */

	@Override
	public final void setData(HashMap pDataMap) {
		// pDataMap must not be null, since the first get is outside any try. String keys are cast
		// with (String), so a value of another type throws ClassCastException out of this method.
		// Numeric keys go through toString, so both Integer 7 and "7" give 7.
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside setData");
		}
		int lReqID = 0;
		new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		mAppLabel = (String) pDataMap.get("APPLICATIONLABEL");
		try {

			// An absent APPLICATIONID keeps the current application id.
			if (pDataMap.get("APPLICATIONID") != null) {
				mApplicationId = Integer.parseInt(pDataMap.get("APPLICATIONID").toString());
			}
			this.setApplicationId(mApplicationId);
		} catch (Exception e) {
			mLog.fatal("Exception in setData, while getting Product Id, " + e.getMessage());

		}

		// Absent keys set these fields to null; the map replaces the values, it does not merge
		// with them.
		mMakerID = (String) pDataMap.get("makerid");

		mCheckerID = (String) pDataMap.get("checkerid");
		mWorkSpaceId = (String) pDataMap.get("WORKSPACEID");

		mWorkSpaceName = (String) pDataMap.get("WORKSPACENAME");

		try {
			// An absent reqid passes 0 to setReqID rather than skipping the call.
			if (pDataMap.get("reqid") != null) {
				lReqID = Integer.parseInt(pDataMap.get("reqid").toString());
			}
			this.setReqID(lReqID);
		} catch (Exception e) {
			mLog.fatal("Exception in setData, while getting request Id, " + e.getMessage());

		}

		// The string is built, and toString run, even when debug logging is off.
		mLog.debug("Leaving setData " + this.toString());
	}

	/**
	 * This is a utility method, which extracts the parameter value from request
	 * object as String.
	 * 
	 * @param pRequest
	 *            - HttpServletRequest object
	 * @param pParam
	 *            - Parameter Name
	 * @return String
	 */
	private String getStrParamFromRequest(HttpServletRequest pRequest, String pParam) {
		// Returns null when the request or name is null or the parameter is absent; otherwise the
		// trimmed value, so "  " becomes "" and not null.
		String lStrValue = null;
		if ((pRequest != null) && (pParam != null)) {
			lStrValue = pRequest.getParameter(pParam);
			if (lStrValue != null) {
				lStrValue = lStrValue.trim();
			}
		} else {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving getStrParamFromRequest as Request or Param is null");
			}
		}
		return lStrValue;
	}

	/**
	 * This is a utility method, which extracts the parameter value from request
	 * object as int.
	 * 
	 * @param pRequest
	 *            - HttpServletRequest object
	 * @param pParam
	 *            - Parameter Name
	 * @param pDefaultValue
	 *            - default value to return if the parameter value cannot be found.
	 * @return int
	 */
	private int getIntParamFromRequest(HttpServletRequest pRequest, String pParam, int pDefaultValue) {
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
				mLog.fatal("Exception while getting the parameter value for " + pParam, e);
			}
		} else {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving getStrParamFromRequest as Request or Param is null");
			}
		}
		return lValue;
	}

	/**
	 * @param pAction
	 *            The mAction to set.
	 */
	@Override
	public final void setAction(String pAction) {

		this.mAction = pAction;
	}

	/**
	 * @return Returns the mAction.
	 */
	@Override
	public final String getAction() {

		return mAction;
	}

	/**
	 * @return Returns the mStoreClassName.
	 */
	@Override
	public String getStoreClassName() {

		return mStoreClassName;
	}

	/**
	 * @return Returns the mJSPPageName.
	 */
	@Override
	public String getJSPPage() {
		return mJSPPageName;
	}

	public void setJSPPage(String pPageName) {
		this.mJSPPageName = pPageName;
	}

	/**
	 * @return the mSearchPageName
	 */
	@Override
	public String getSearchPage() {
		return mSearchPageName;
	}

	/**
	 * @return the mReqID
	 */
	@Override
	public final int getReqID() {

		return mReqID;
	}

	/**
	 * @param pReqID
	 *            the mReqID to set
	 */
	public final void setReqID(int pReqID) {

		if (mReqID >= 0) {

			mReqID = pReqID;
		}
	}

	/**
	 * @return the maker date
	 */
	@Override
	public Date getMakerDate() {

		return mMakerDate;

	}

	/**
	 * @param pMakerDate
	 *            the mMakerDate to set
	 */
	@Override
	public void setMakerDate(Date pMakerDate) {

		this.mMakerDate = pMakerDate;

	}

	/**
	 * @return the checker date
	 */
	@Override
	public Date getCheckerDate() {

		return mCheckerDate;

	}

	/**
	 * @param pCheckerDate
	 *            the mCheckerDate to set
	 */
	public void setCheckerDate(Date pCheckerDate) {

		this.mCheckerDate = pCheckerDate;

	}

	/**
	 * @return the mPrimaryFields
	 */
	@Override
	public final String[] getPrimaryFields() {
		return mPrimaryFields;
	}

	/**
	 * @return the mDisplayFields
	 */
	@Override
	public final String[] getDisplayFields() {
		return mDisplayFields;
	}

	@Override
	public final String[] getPrimaryFieldsReq() {
		return mPrimaryFieldsReq;
	}

	/**
	 * @return the mDisplayFieldsReq
	 */
	@Override
	public final String[] getDisplayFieldsReq() {
		return mDisplayFieldsReq;
	}

	private boolean mStatus;

	/**
	 * @return the status
	 */
	public final boolean getStatus() {
		return this.mStatus;
	}

	/**
	 * @param pStatus
	 *            the status to set
	 */
	public final void setStatus(boolean pStatus) {
		this.mStatus = pStatus;
	}

	/**
	 * @return the language fields
	 */
	@Override
	public List getLangFields() {
		return mLangFields;
	}

	/**
	 * @param pDisplayFields
	 *            the mDisplayFields to set
	 */
	@Override
	public final void setDisplayFields(String[] pDisplayFields) {

		// The array must not be null when debug logging is on, since its length is read before it
		// is stored.
		if (mLog.isDebugEnabled()) {
			mLog.debug("setDisplay values in WorkSpace Entity= " + pDisplayFields.length);
		}

		this.mDisplayFields = pDisplayFields;
	}

	/**
	 * @param pDisplayFieldsReq
	 *            the mDisplayFieldsReq to set
	 */
	@Override
	public final void setDisplayFieldsReq(String[] pDisplayFieldsReq) {

		// Same non-null rule as setDisplayFields.
		if (mLog.isDebugEnabled()) {
			mLog.debug("setDisplay values in WorkSpaceMenu Entity= " + pDisplayFieldsReq.length);
		}

		this.mDisplayFieldsReq = pDisplayFieldsReq;
	}

	/**
	 * @return the columnWidths
	 */
	@Override
	public final String[] getColumnWidths() {
		return mColumnWidths;
	}

	/**
	 * @param pColumnWidths
	 *            the columnWidths to set
	 */
	@Override
	public final void setColumnWidths(String[] pColumnWidths) {
		this.mColumnWidths = pColumnWidths;
	}

	/**
	 * @return the columnWidthsReq
	 */
	@Override
	public final String[] getColumnWidthsReq() {
		return mColumnWidthsReq;
	}

	/**
	 * @param pColumnWidthsReq
	 *            the columnWidthsReq to set
	 */
	@Override
	public final void setColumnWidthsReq(String[] pColumnWidthsReq) {
		this.mColumnWidthsReq = pColumnWidthsReq;
	}

	/**
	 * Appends and returns the attribute values to build a string representation of
	 * this object.
	 * 
	 * @return String
	 */
	@Override
	public final String toString() {

		// StringBuffer.append writes null fields as "null". Application id, role, user and audit
		// id are not included.
		StringBuffer lstrBuffer = new StringBuffer("WorkSpace_Entity [")
				.append(" mReqID= ").append(mReqID).append(" WorkSpaceId= ").append(mWorkSpaceId)
				.append(" WorkSpaceName= ").append(mWorkSpaceName).append(" EntityCode= ").append(mEntityCode)
				.append(" EntityName= ").append(mEntityName).append(" Country_Code= ")
				.append(mCountryCode).append(" Country_Name= ").append(mCountryName).append(" sMakerID= ")
				.append(mMakerID).append(" mMakerDate= ").append(mMakerDate).append(" mCheckerID= ")
				.append(mCheckerID).append(" mCheckerDate= ").append(mCheckerDate).append(" ]");

		return lstrBuffer.toString();
	}

	/**
	 * Fills the multi-language entities with the given details and the maker,
	 * checker, action and request id of this object.
	 * 
	 * @param pMultiLangDetails
	 */
	private final void createMultiLangObject(String pMultiLangDetails) {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside createMultiLangObject " + "mWFMultiLang_Entity:" + mWFMultiLang_Entity);
		}

		if (mWFMultiLang_Entity == null) {
			mWFMultiLang_Entity = new WFMultiLang_Entity[1];
		}
		if (mWFMultiLang_Entity == null || mWFMultiLang_Entity.length == 1) {

			for (int i = 0; i < mWFMultiLang_Entity.length; i++) {

				if (mWFMultiLang_Entity[i] == null) {

					mWFMultiLang_Entity[i] = new WFMultiLang_Entity();
				}

				mWFMultiLang_Entity[i].setMultiLangData(pMultiLangDetails);
				mWFMultiLang_Entity[i].setMakerID(mMakerID);
				mWFMultiLang_Entity[i].setCheckerID(mCheckerID);
				mWFMultiLang_Entity[i].setAction(mAction);
				mWFMultiLang_Entity[i].setReqID(mReqID);

				if (mLog.isDebugEnabled()) {
					mLog.debug(" createMultiLangObject mWFMultiLang_Entity " + mWFMultiLang_Entity[i]);
				}
			}
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving createMultiLangObject");
		}
	}

	/**
	 * Returns the multi-language entities, filled with the maker, checker,
	 * action and request id of this object.
	 * 
	 * @return mWFMultiLang_Entity
	 */
	public final WFMultiLang_Entity[] getMultiLangObject() {

		// Only a one-slot array gets the maker, checker, action and request id copied in; an array
		// of any other length set through setMultiLangObject is returned unchanged. The held array
		// itself is returned, so changes made to it show on this entity.
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getMultiLangObject " + "mWFMultiLang_Entity:" + mWFMultiLang_Entity);
		}

		// A null set through setMultiLangObject is replaced by a fresh one-slot array.
		if (mWFMultiLang_Entity == null) {
			mWFMultiLang_Entity = new WFMultiLang_Entity[1];
		}
		if ((mWFMultiLang_Entity == null) || (mWFMultiLang_Entity.length == 1)) {
			for (int i = 0; i < mWFMultiLang_Entity.length; i++) {
				if (mWFMultiLang_Entity[i] == null) {
					mWFMultiLang_Entity[i] = new WFMultiLang_Entity();
				}
				// Values are copied at call time; later changes to this entity reach the element
				// only on the next call.
				mWFMultiLang_Entity[i].setMakerID(mMakerID);
				mWFMultiLang_Entity[i].setCheckerID(mCheckerID);
				mWFMultiLang_Entity[i].setAction(mAction);
				mWFMultiLang_Entity[i].setReqID(mReqID);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getMultiLangObject " + "mWFMultiLang_Entity " + mWFMultiLang_Entity[0]);
		}

		return mWFMultiLang_Entity;
	}

	public final void setMultiLangObject(WFMultiLang_Entity[] pWFMultiLang_Entity) {

		this.mWFMultiLang_Entity = pWFMultiLang_Entity;
	}

	/**
	 * @param pDate
	 *            the mDate to set
	 */
	public void setDate(Timestamp pDate) {

		this.mDate = pDate;
	}

	/**
	 * @return the Date
	 */
	public Timestamp getDate() {
		return mDate;
	}

	/**
	 * @return Returns the mTableName.
	 */
	@Override
	public final String getTableName() {
		return mTableName;
	}

	public ArrayList getMArrMenuId() {
		return mArrMenuId;
	}

	public void setMArrMenuId(ArrayList arrMenuId) {
		this.mArrMenuId = arrMenuId;
	}

	public ArrayList getMArrMenuType() {
		return mArrMenuType;
	}

	public void setMArrMenuType(ArrayList arrMenuType) {
		this.mArrMenuType = arrMenuType;
	}

	public String getMEntityName() {
		return mEntityName;
	}

	public void setMEntityName(String entityName) {
		mEntityName = entityName;
	}

	public String getMCountryName() {
		return mCountryName;
	}

	public void setMCountryName(String countryName) {
		mCountryName = countryName;
	}

	
}
