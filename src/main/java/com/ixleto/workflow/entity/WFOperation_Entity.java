package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * WFOperation_Entity has all the information of the fields in the base table
 * TB_OPERATION_MASTER
 */

public class WFOperation_Entity implements IEntity, IMultilingualEntity
{


	private static WFLogger mLog = WFLogger
			.getInstance(WFOperation_Entity.class.getName());

	private int        mOperationId       =0;
	private String     mOperationName      ="";
	private String     mOperationDescription  ="";
	/**
	 * Starts as a one-element array with a null slot; the entity is created on first use by
	 * createMultiLangObject or getMultiLangObject.
	 */
	private WFMultiLang_Entity[] mWFMultiLang_Entity  = new WFMultiLang_Entity[1];
	private  boolean mStatus; 
	private  int mReqID                                   = 0;
	private  Date mMakerDate                             = null;
	private  Date mCheckerDate                           = null;
	private  Timestamp mDate                           = null;
	private  String         mMakerID                    = "";
	private  String         mAction                    = "";
	private  String         mCheckerID                  = "";
	private  String         mOperationCode              = "";
	public String getOperationCode() {
		return mOperationCode;
	}

	public void setOperationCode(String mOperationCode) {
		this.mOperationCode = mOperationCode;
	}

	private        static final    String      mTableName        = "TB_OPERATION_MASTER";
	private        static          String      mJSPPageName     = "WFOperation.jsp";
	private        static final    String      mSearchPageName    = "WFOperationSearch.jsp";
	private        static final    String      mStoreClassName    = "com.ixleto.workflow.store.WFOperation_Store";

	private        String          mDisplayFields[]   = {"OPERATION_ID",
			"OPERATION_CODE", "OPERATION_DESC", "makerid", "makerdate",
			"checkerid", "checkerdate"};
	private        String          mColumnWidths[]    = {"12", "28", "13",
			"17", "13", "17"};
	/**
	 * One width per entry of mDisplayFieldsReq, matched by position; both have seven entries.
	 */
	private        String          mColumnWidthsReq[] = {"9", "24", "8", "22",
			"9", "12", "16"};
	/**
	 * Shared by all instances and returned without copying, so a caller writing into the array
	 * changes it for every instance.
	 */
	private        static final    String      mPrimaryFields[]   = {"OPERATION_CODE",
		"OPERATION_ID"};
	private        String          mDisplayFieldsReq[]    = {"reqid",
			"OPERATION_CODE", "OPERATION_ID", "OPERATION_DESC", "action",
			"makerid", "makerdate"};
	private        static final    String      mPrimaryFieldsReq[]   = {"reqid"};

	/**
	 * Arrays.asList gives a fixed-size list, so add or remove on the list returned by
	 * getLangFields throws UnsupportedOperationException.
	 */
	private        static final     List        mLangFields  =  Arrays.asList(new String[]{
		"action"});

	/**
	 * gets the operation id
	 * @return int
	 */
	public int getOperationId() {
		return mOperationId;
	}

	/**
	 * sets the operation id
	 * @param mOperationId 
	 */
	public void setOperationId(int mOperationId) {
		this.mOperationId = mOperationId;
	}

	/**
	 * gets the operation name
	 * @return java.lang.String
	 */
	public String getOperationName() {
		return mOperationName;
	}

	/**
	 * sets the operation name
	 * @param mOperationName 
	 */

	public void setOperationName(String mOperationName) {
		this.mOperationName = mOperationName;
	}

	/**
	 * gets the operation description
	 * @return java.lang.String
	 */

	public String getOperationDescription() {
		return mOperationDescription;
	}

	/**
	 * sets the operation description
	 * @param mOperationDescription 
	 */

	public void setOperationDescription(String mOperationDescription) {
		this.mOperationDescription = mOperationDescription;
	}

	
	/**
	 * Gets the multilingual object 
	 * @return mWFMultiLang_Entity 
	 */

	public WFMultiLang_Entity[] getWFMultiLang_Entity() {
		return mWFMultiLang_Entity;
	}

	/**
	 * sets  the multilingual object 
	 * @param mWFMultiLang_Entity 
	 */

	public void setWFMultiLang_Entity(
			WFMultiLang_Entity mWFMultiLang_Entity[]) {
		this.mWFMultiLang_Entity = mWFMultiLang_Entity;
	}

	/**
	 * Same effect as setWFMultiLang_Entity; both store the caller's array itself.
	 */
	public void setMultiLangObject(WFMultiLang_Entity pWFMultiLang_Entity[]) {
		mWFMultiLang_Entity = pWFMultiLang_Entity;

	}

	
	public void setDate(Timestamp pDate) {
		mDate = pDate;

	}
	
	public Timestamp getDate() {
		return  mDate;

	}
	/**
	 * to know the store class name
	 * 
	 ** @return java.lang.String
	 */
	public String getStoreClassName() {
		return mStoreClassName;
	}

	/** 
	 * gets the associative jsp page name
	 *  @return java.lang.String 
	 **/
	public String getJSPPage() {
		return mJSPPageName;
	}

	/**
	 * gets the associative search page
	 * 
	 * @return java.lang.String
	 */
	public String getSearchPage() {
		return mSearchPageName;
	}

	/**
	 * to know the base table name
	 * 
	 * @return java.lang.String
	 */
	public String getTableName() {
		return mTableName;
	}

	/**
	 * gets the request id
	 * 
	 * @return int
	 */
	public int getReqID() {
		return mReqID;
	}

	/**
	 * sets the request id, negative values are ignored
	 * 
	 * @param pReqID
	 *            , the request id
	 */
	public final void setReqID(int pReqID) {
		// Zero is accepted; only negative values leave the current request id unchanged.
		if (pReqID >= 0)
			mReqID = pReqID;
	}

	/**
	 * gets the makerid
	 * 
	 * @return java.lang.String
	 */
	public String getMakerID() {
		return mMakerID;
	}

	/**
	 * sets the makerid
	 * 
	 * @param pMakerID
	 *            , maker id
	 */
	public void setMakerID(String pMakerID) {
		mMakerID = pMakerID;
	}

	/**
	 * gets the checker id
	 * 
	 * @return java.lang.String
	 */
	public String getCheckerID() {
		return mCheckerID;
	}

	/**
	 * sets the checker id
	 * 
	 * @param pCheckerID
	 *            , checker id
	 */
	public void setCheckerID(String pCheckerID) {
		mCheckerID = pCheckerID;
	}

	/**
	 * gets the maker date
	 * 
	 * @return java.sql.Date
	 */
	public java.sql.Date getMakerDate() {
		return mMakerDate;
	}

	/**
	 * sets the maker date
	 * 
	 * @param pMakerDate
	 *            , makerdate
	 */
	public void setMakerDate(Date pMakerDate) {
		mMakerDate = pMakerDate;
	}

	/**
	 * gets the checker date
	 * 
	 * @return java.sql.Date, checker date
	 */
	public java.sql.Date getCheckerDate() {
		return mCheckerDate;
	}

	/**
	 * to know the fields to be displayed in query window
	 * 
	 * @return java.lang.String[]
	 */
	public String[] getDisplayFields() {
		// Returns the field itself, so changes the caller makes to the array show through in this
		// entity.
		return mDisplayFields;
	}

	/**
	 * to know the fields to be displayed in request query window
	 * 
	 * @return java.lang.String[]
	 */
	public String[] getDisplayFieldsReq() {
		return mDisplayFieldsReq;
	}

	/**
	 * Callers must handle null; this entity defines no audit fields.
	 */
	public String[] getDisplayFieldsAudit() {

		return null;
	}

	public String[] getPrimaryFieldsAudit() {
		return null;
	}

	/** 
	 * gets the primary fields
	 * @return java.lang.String[]
	 */
	public String[] getPrimaryFields() {
		return mPrimaryFields;
	}

	/**
	 * gets the primary fields in request
	 **
	 * @return java.lang.String[]
	 */
	public String[] getPrimaryFieldsReq() {
		return mPrimaryFieldsReq;
	}

	/**
	 * sets the fields to be displayed in query window
	 * 
	 * @param pDispalyFields
	 */
	public void setDisplayFields(String pDispalyFields[]) {
		mDisplayFields = pDispalyFields;
	}

	public void setEntityName(String pEntityName) {
		// Not required here
	}

	public String getEntityName() {
		// Not required here
		return null;
	}

	public void setDisplayFieldsReq(String pDisplayFieldsReq[]) {
		mDisplayFieldsReq = pDisplayFieldsReq;
	}
	/**
	 * Returns the field itself, not a copy.
	 */
	public String[] getColumnWidths() {
		return mColumnWidths;
	}

	public String[] getColumnWidthsAudit() {
		return null;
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


	/**
	 * gets  the action
	 * 
	 * @return java.lang.String , returns the action
	 */

	public String getAction() {
		return mAction;
	}

	public List getLangFields() {
		return mLangFields;
	}

	public void setAction(String lAction) {
		mAction = lAction;

	}

	/**
	 * sets  the request data
	 * 
	 * @return void
	 */
	public final void setRequestData(HttpServletRequest pReq) {
		// Parse failures below are logged and swallowed, so a bad "reqid" or "OPERATION_ID" leaves
		// the earlier value in place and the remaining fields are still read.
		int lOperationId = 0;
		int lReqID = 0;
		try {
			if (pReq.getParameter("reqid") != null) {
				// Integer.parseInt does not trim, so a value such as " 5" fails here and is only
				// logged; a negative value parses but setReqID ignores it.
				lReqID = Integer.parseInt(pReq.getParameter("reqid"));
				setReqID(lReqID);
			}

		} catch (Exception e) {
			mLog.fatal(
					"Exception in setRequestData, while getting request Id, "
							+ e.getMessage());
		}
		try {
			if (pReq.getParameter("OPERATION_ID") != null) {
				lOperationId = Integer.parseInt(pReq.getParameter("OPERATION_ID"));
				setOperationId(lOperationId);
			}
		} catch (Exception e) {
			mLog
					.fatal("Exception in setRequestData, while getting Operation Id Id, "
							+ e.getMessage());
		}

        mOperationName =  getStrParamFromRequest(pReq, "OPERATION_NAME");
		mOperationDescription =  getStrParamFromRequest(pReq, "OPERATION_DESC");
		
		mMakerID = getStrParamFromRequest(pReq, "makerid");
		mCheckerID = getStrParamFromRequest(pReq, "checkerid");
		// mJSPPageName is static, so this assignment changes the value seen by every instance.
		mJSPPageName = "WFOperation.jsp";
		if (mOperationName != null) {
			setOperationName(mOperationName);
		}
		if (pReq.getParameter("OPERATION_CODE") != null) {
			setOperationCode(pReq.getParameter("OPERATION_CODE"));
		}

		// This runs last because createMultiLangObject copies the operation id, maker id and
		// checker id set above into the multilingual entity. mAction is not read from the request,
		// so whatever it held before is copied.
		String lMultiLangDetails = pReq
				.getParameter("OPERATIONLABEL_MULTILANGDETAILS");
		// An empty string is treated like a missing parameter and leaves the multilingual array
		// untouched.
		if (lMultiLangDetails != null && lMultiLangDetails.length() > 0) {
			createMultiLangObject(lMultiLangDetails);
		}
	}

	/**
	 * gets the hash map and set the data
	 * @param pDataMap hash map
	 */
	public void setData(HashMap pDataMap) {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside setData");
		}
		int operationId = 0;
		int lReqID = 0;

		try {

			// A missing "OPERATION_ID" gives a NullPointerException here, which is caught and
			// logged, and the previous id is kept.
			operationId = Integer.parseInt(pDataMap.get("OPERATION_ID")
							.toString());
			setOperationId (operationId);
		} catch (Exception e) {
			mLog
					.fatal("Exception in setData, while getting Product Id, "
							+ e.getMessage());
		}
		
     
        // These casts throw ClassCastException, which is not caught, if the map holds a non-String
        // value; a missing key stores null.
        mOperationName =  (String)pDataMap.get("OPERATION_NAME");
		mOperationDescription =  (String)pDataMap.get("OPERATION_DESC");
		mOperationCode = (String) pDataMap.get("OPERATION_CODE");
		
		mMakerID = (String) pDataMap.get("makerid");
		mCheckerID = (String) pDataMap.get("checkerid");
		
		// Unlike OPERATION_ID, a missing "reqid" resets the request id to 0 rather than keeping
		// the previous value.
		try {
			if (pDataMap.get("reqid") != null) {
				lReqID = Integer.parseInt(pDataMap.get("reqid").toString());
			}
			setReqID(lReqID);
		} catch (Exception e) {
			mLog.fatal("Exception in setData, while getting request Id, "
					+ e.getMessage());
		}

		mLog.debug("Leaving setData " + this.toString());
	}

	/**
	 * gets the trimmed String parameter value from Http request
	 * 
	 * @param pRequest
	 *            ,HttpServletRequest
	 * @param pParam
	 *            , http param
	 * @return java.lang.String
	 */
    private String getStrParamFromRequest(HttpServletRequest pRequest,
			String pParam) {
		// Returns null when the request or name is null or the parameter is absent, otherwise the
		// value with surrounding whitespace removed. Example: "  Approve " gives "Approve".
		String lStrValue = null;
		if (pRequest == null || pParam == null) {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving getStrParamFromRequest as Request or Param is null");
			}
			return lStrValue;
		}
		lStrValue = pRequest.getParameter(pParam);
		if (lStrValue != null) {
			lStrValue = lStrValue.trim();
		}
		return lStrValue;
	}

	/**
	 * gets the int parameter value from Http request
	 * 
	 * @param pRequest
	 *            ,HttpServletRequest
	 * @param pParam
	 *            , http param
	 * @param pDefaultValue
	 *            ,default value
	 * @return int
	 */
	private int getIntParamFromRequest(HttpServletRequest pRequest,
			String pParam, int pDefaultValue) {
		// Falls back to pDefaultValue when the request, the name or the parameter is missing, or
		// the value does not parse. Example: " 42 " gives 42; "abc" gives the default and logs the
		// exception.
		String lStrValue = null;
		int lValue = pDefaultValue;
		if (pRequest == null || pParam == null) {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving getStrParamFromRequest as Request or Param is null");
			}
			return lValue;
		}
		lStrValue = pRequest.getParameter(pParam);
		try {
			if (lStrValue != null) {
				lStrValue = lStrValue.trim();
				lValue = Integer.parseInt(lStrValue);
			}
		} catch (Exception e) {
			mLog.fatal("Exception while getting the parameter value for "
					+ pParam, e);
		}
		return lValue;
	}

	/**
	 * to creates the multilingual object
	 * @param pMultiLangDetails ,multilingual string
	 */
	private final void createMultiLangObject(String pMultiLangDetails) {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside createMultiLangObject mWFMultiLang_Entity:"
					+ mWFMultiLang_Entity);
		}
		// The array is filled only when it has exactly one slot; arrays of any other length are
		// left as they are. A null slot gets a new entity.
		if (mWFMultiLang_Entity == null)
			mWFMultiLang_Entity = new WFMultiLang_Entity[1];
		if (mWFMultiLang_Entity.length == 1) {

			for (int i = 0; i < mWFMultiLang_Entity.length; i++) {
				if (mWFMultiLang_Entity[i] == null)
					mWFMultiLang_Entity[i] = new WFMultiLang_Entity();
				// Each call overwrites the multilingual data and copies the current ids, so the
				// call must come after those ids are set.
				mWFMultiLang_Entity[i].setMultiLangData(pMultiLangDetails);
				mWFMultiLang_Entity[i].setEntityName("OPERATION");
				mWFMultiLang_Entity[i].setEntityProperty("OPERATIONLABEL");
				mWFMultiLang_Entity[i].setElementId(mOperationId);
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

	/**
	 * get the multilangual object
	 * @return WFMultiLang_Entity[]
	 */
	public final WFMultiLang_Entity[] getMultiLangObject() {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getMultiLangObject mWFMultiLang_Entity:"
					+ mWFMultiLang_Entity);
		}
		// Same filling as createMultiLangObject except the multilingual data itself. The ids are
		// copied again on every call, so the returned entity reflects the current state of this
		// object.
		if (mWFMultiLang_Entity == null)
			mWFMultiLang_Entity = new WFMultiLang_Entity[1];
		if (mWFMultiLang_Entity.length == 1) {
			for (int i = 0; i < mWFMultiLang_Entity.length; i++) {
				if (mWFMultiLang_Entity[i] == null)
					mWFMultiLang_Entity[i] = new WFMultiLang_Entity();
				mWFMultiLang_Entity[i].setEntityName("OPERATION");
				mWFMultiLang_Entity[i].setEntityProperty("OPERATIONLABEL");
				mWFMultiLang_Entity[i].setElementId(mOperationId);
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

	/**
	 * overrides the parent's toString() prints the values of the main fields
	 * 
	 */
	public final String toString() {
		// Operation code and action are not included in this output.
		StringBuffer lstrBuffer = new StringBuffer("Operation_Entity [ mReqID= ")
				.append(this.mReqID)
				.append(" OPERATION_ID= ").append(this.mOperationId)
				.append(" OPERATION_NAME= ").append(this.mOperationName) 
				.append(" OPERATION_DESC= ").append(this.mOperationDescription).append(" mMakerID= ")
				.append(this.mMakerID)
				.append(" mMakerDate= ").append(this.mMakerDate).append(
						" mCheckerID= ").append(this.mCheckerID).append(
						" mCheckerDate= ").append(this.mCheckerDate).append(
						" ]");
		return lstrBuffer.toString();

	}
}
