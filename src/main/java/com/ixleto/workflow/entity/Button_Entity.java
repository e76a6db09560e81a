/*
 * Holds one button row of the OW_BUTTON table together with maker-checker request data, and gives
 * list and search code fixed metadata through IEntity: store class name, JSP page names, table
 * name, display and primary field keys and column widths. Instance fields are filled in one of two
 * ways. setRequestData reads HTTP request parameters and turns bad numbers into 0. setData reads a
 * HashMap of strings and stops at the first bad number. In both, absent string keys overwrite
 * fields with null, while absent numeric keys leave the current values in place.
 */
package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class Button_Entity implements IEntity {
	/**
	 * All four ids start at 0. mTaskId is changed only by setTaskId, since neither fill method
	 * reads a task key.
	 */
	private int mApplicationId, mProcessId, mTaskId, mButtonId;
	private String mLabel, mURL, mImagefile;
	private int mIsEntitled;
	private int mQueueType;
	/**
	 * These package-private flags start as empty strings. No fill method sets them, so they change
	 * only through their setters; toString prints them.
	 */
	String isChecked="";
	String isDisabled="";

	private int mActionType = 0;

	private String mButtonLabel = "" ;

	private String mButtonAction = "" ;
	private String mApplicationLabel = "";
	private int mReqID = 0;
	private String mMakerID = "";
	private String mCheckerID = "";
	/**
	 * mAction, mMakerDate and mCheckerDate stay null until their setters are called, because
	 * neither setRequestData nor setData assigns them.
	 */
	private String mAction = null;
	private Date mMakerDate = null;
	private Date mCheckerDate = null;
	private String mButtonClass ="";

	private static final String mJSPPageName = "WFButton.jsp";
	private static final String mSearchPageName = "WFButtonSearch.jsp";

	private static final String mStoreClassName = "com.ixleto.workflow.store.Button_Store";
	private static final String mTableName = "OW_BUTTON";

	/**
	 * Most keys match the names read by the fill methods. The exception is ISENTITLED, which is
	 * filled from the BUTTON_TYPE key. ACTION is not read by either fill method.
	 */
	private String[] mDisplayFields = { "APPLICATIONLABEL", "BUTTON_LABEL", "ISENTITLED", "ACTION", "ACTION_TYPE"};
	private String[] mColumnWidths = {"15","15","10","8","8","10","12","10","12"};

	private String[] mColumnWidthsReq={"8", "20", "20", "10", "10", "10", "10", "12"};

	/**
	 * The getter returns this static final array itself, so writing into the returned array
	 * changes it for every instance.
	 */
	private static final String[] mPrimaryFields = { "BUTTON_ID", "APPLICATIONID", "BUTTON_LABEL"};
	//checker part
	private String[] mDisplayFieldsReq={"reqid", "APPLICATIONLABEL", "BUTTON_LABEL", "ISENTITLED", "makerid", "makerdate"};
	private static final String[] mPrimaryFieldsReq = { "reqid"};
	
	// Multi language fields
	private static final List mLangFields = Arrays.asList(new String[]{"ACTION_TYPE","ISENTITLED"});

	@Override
	public void setEntityName(String pEntityName) {
		
	}

	@Override
	public String getEntityName() {
		return null;
	}


	private static WFLogger mLog = WFLogger.getInstance(Form_Entity.class.getName());


	public Button_Entity() {

		mLabel = null;
		mApplicationId = 0;
		mProcessId = 0;
		mIsEntitled=0;
		mURL = null;
		mImagefile = null;
		mQueueType = 0;
		mButtonId = 0;
	}


	public String getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(String isChecked) {
		this.isChecked = isChecked;
	}

	public String getIsDisabled() {
		return isDisabled;
	}

	public void setIsDisabled(String isDisabled) {
		this.isDisabled = isDisabled;
	}

	public final String getImagefile() {
		return mImagefile;
	}

	public final void setImagefile(String pImagefile) {
		this.mImagefile = pImagefile;
	}

	public final String getLabel() {
		return mLabel;
	}

	public final void setLabel(String pLabel) {
		mLabel = pLabel;
	}

	public final String getURL() {
		return mURL;
	}

	public final void setURL(String pURL) {
		mURL = pURL;
	}

	public final int getApplicationId() {
		return mApplicationId;
	}

	public final void setApplicationId(int pApplicationId) {
		mApplicationId = pApplicationId;
	}

	public final int getQueueType() {
		return mQueueType;
	}

	public final void setQueueType(int pQueueType) {
		mQueueType = pQueueType;
	}

	public final int getTaskId() {
		return mTaskId;
	}

	public final void setTaskId(int pTaskId) {
		this.mTaskId = pTaskId;
	}

	public final int getProcessId() {
		return mProcessId;
	}

	public final void setProcessId(int pProcessId) {
		this.mProcessId = pProcessId;
	}

	public final int getIsEntitled() {
		return mIsEntitled;
	}

	public final void setIsEntitled(int pIsEntitled) {
		this.mIsEntitled = pIsEntitled;
	}

	public final int getButtonId() {
		return mButtonId;
	}

	public final void setButtonId(int pButtonId) {
		this.mButtonId = pButtonId;
	}

	public final String getApplicationLabel() {
		return mApplicationLabel;
	}

	public final void setApplicationLabel(String pApplicationLabel) {
		this.mApplicationLabel = pApplicationLabel ;
	}

	public final int getActionType() {
		return mActionType;
	}

	public final void setActionType(int pActionType) {
		this.mActionType = pActionType ;
	}

	public final String getButtonLabel() {
		return mButtonLabel;
	}

	public final void setButtonLabel(String pButtonLabel) {
		this.mButtonLabel = pButtonLabel ;
	}

	public final String getButtonAction() {
		return mButtonAction;
	}

	public final void setButtonAction(String pButtonAction) {
		this.mButtonAction = pButtonAction ;
	}

	@Override
	public final int getReqID() {
		return mReqID;
	}

	/**
	 * The test is on the value already stored, not on pReqID. Starting from 0, any value is
	 * accepted, for example -4. After a negative value is stored, every later call leaves it
	 * unchanged.
	 */
	public final void setReqID(int pReqID) {
		if(this.mReqID>=0)
			this.mReqID = pReqID ;
	}

	@Override
	public final String getMakerID() {
		return mMakerID;
	}

	@Override
	public final void setMakerID(String pMakerID) {
		this.mMakerID = pMakerID ;
	}

	@Override
	public final String getCheckerID() {
		return mCheckerID;
	}

	@Override
	public final void setCheckerID(String pCheckerID) {
		this.mCheckerID = pCheckerID ;
	}

	@Override
	public Date getMakerDate() {
		return mMakerDate ;
	}

	@Override
	public void setMakerDate(Date pMakerDate) {
		this.mMakerDate = pMakerDate ;
	}

	@Override
	public Date getCheckerDate() {
		return mCheckerDate ;
	}

	public void setCheckerDate(Date pCheckerDate) {
		this.mCheckerDate = pCheckerDate ;
	}

	@Override
	public final void setAction(String pAction) {
		this.mAction = pAction ;
	}

	@Override
	public final String getAction() {
		return mAction ;
	}



	@Override
	public String getStoreClassName() {
		return mStoreClassName;
	}

	@Override
	public String getJSPPage() {
		return mJSPPageName;
	}
	@Override
	public String getSearchPage() {
		return  mSearchPageName;
	}


	@Override
	public String getTableName() {
		return mTableName;
	}


	@Override
	public final String[] getPrimaryFields() {
		return mPrimaryFields;
	}


	@Override
	public final String[] getDisplayFields() {
		return mDisplayFields;
	}


	@Override
	public final String[] getPrimaryFieldsReq() {
		return mPrimaryFieldsReq;
	}


	@Override
	public final String[] getDisplayFieldsReq() {
		return mDisplayFieldsReq;
	}

	/**
	 * @return Returns the langFields.
	 */
	@Override
	public List getLangFields() {
		return mLangFields;
	}

	@Override
	public final void setDisplayFields(String[] pDisplayFields) {
		// The caller's array is stored without copying, so later changes the caller makes to that
		// array show through getDisplayFields.
		this.mDisplayFields = pDisplayFields;

	}

	/**
	 * Sets the data filled in the request to its corresponding instance variables.
	 */
	@Override
	public void setRequestData(HttpServletRequest pReq) {
		if(mLog.isDebugEnabled())
			mLog.debug("Inside setRequestData");

		int lApplicationId = 0, lButtonId = 0, lIsEntitled = 0;

		int lActionType = 0;
		
		int lReqID = 0;
		
		String lParam = "";
		
		// This loop only logs each parameter when debug is on and assigns nothing, so removing it
		// would change only the log output.
		Enumeration lItr = pReq.getParameterNames();
		
	     //while parameters left to process
		while (lItr.hasMoreElements()) {
			lParam = (lItr.nextElement()).toString();
			if (mLog.isDebugEnabled()) {
				mLog.debug("Parameter = " + lParam + "  Parameter Value = " + pReq.getParameter(lParam));
			}
		}

		// getParameter returns null for an absent parameter, so these five fields become null
		// whenever the request lacks the key. The numeric fields below instead keep their old
		// values when their key is missing.
		mApplicationLabel = pReq.getParameter("APPLICATIONLABEL");
		mButtonLabel = pReq.getParameter("BUTTON_LABEL");
		mButtonAction = pReq.getParameter("BUTTON_ACTION");
		mMakerID = pReq.getParameter("makerid");
		mCheckerID = pReq.getParameter("checkerid");
		// Only these four values are trimmed; mApplicationLabel is kept exactly as sent.
		if (mButtonLabel != null)
			mButtonLabel = mButtonLabel.trim();

		if (mButtonAction != null)
			mButtonAction = mButtonAction.trim();

		if (mMakerID != null)
			mMakerID = mMakerID.trim();

		if (mCheckerID != null)
			mCheckerID = mCheckerID.trim();


		// Each numeric field is set only when its parameter is present. A present but non-numeric
		// value stores 0 instead of failing. For example, BUTTON_ID=abc sets mButtonId to 0, and
		// BUTTON_ID=" 7" also gives 0 because parseInt does not trim.
		try	{
			if ((pReq.getParameter("reqid")) != null) {
				lReqID = getNumberFromString(pReq.getParameter("reqid"));
				setReqID(lReqID);
			}
				

			//get the Button type
			if ((pReq.getParameter("BUTTON_TYPE")) != null) {
				// BUTTON_TYPE fills mIsEntitled; there is no separate button type field.
				lIsEntitled = getNumberFromString(pReq.getParameter("BUTTON_TYPE"));
				setIsEntitled(lIsEntitled);
			}

			if ((pReq.getParameter("APPLICATIONID")) != null) {
				lApplicationId = getNumberFromString(pReq.getParameter("APPLICATIONID"));
				setApplicationId(lApplicationId);
			}
			if ((pReq.getParameter("BUTTON_ID")) != null) {
				lButtonId = getNumberFromString(pReq.getParameter("BUTTON_ID"));
				setButtonId(lButtonId);
			}
			if ((pReq.getParameter("ACTION_TYPE")) != null) {
				lActionType = getNumberFromString(pReq.getParameter("ACTION_TYPE"));
				setActionType(lActionType);
			}
		}
		catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());
		}


		if(mLog.isDebugEnabled())
			mLog.debug("Leaving setRequestData " + toString());


	}


	// Parses the value as an int, returning 0 when it is not a number
	private int getNumberFromString(String pValue) {
		// A null value also yields 0, because parseInt throws NumberFormatException on null. So
		// does a value outside int range, such as 3000000000. Each such failure is logged at fatal
		// level.
		int lValue = 0;
		try {
			lValue = Integer.parseInt(pValue);
		}
		catch (Exception e) {
			mLog.fatal("Exception in getNumberFromString for pValue : " + pValue);
		}
		return lValue;
	}

	@Override
	public void setData(final HashMap pDataMap) {

		if(mLog.isDebugEnabled())
			mLog.debug("Inside setData");

		int lApplicationId = 0, lButtonId = 0, lIsEntitled = 0;
		int lActionType = 0;
		int lReqID = 0;

		// These casts sit outside the try, so a non-String value under one of these keys throws
		// ClassCastException to the caller. An absent key sets the field to null, and none of
		// these strings are trimmed.
		mApplicationLabel = (String) pDataMap.get("APPLICATIONLABEL");
		mButtonLabel = (String) pDataMap.get("BUTTON_LABEL");
		mButtonAction = (String) pDataMap.get("BUTTON_ACTION");
		mMakerID = (String) pDataMap.get("makerid");
		mCheckerID = (String) pDataMap.get("checkerid");


		// parseInt is called directly, so the first bad value jumps to the catch and skips every
		// later key. For example, {reqid:"5", BUTTON_TYPE:"x", APPLICATIONID:"3"} sets mReqID to 5
		// but leaves mIsEntitled, mApplicationId, mButtonId and mActionType unchanged.
		try	{
			if (pDataMap.get("reqid") != null) {
				lReqID = Integer.parseInt((String) pDataMap.get("reqid"));
				setReqID(lReqID);
			}
				

			//get the Button type
			if (pDataMap.get("BUTTON_TYPE") != null) {
				lIsEntitled = Integer.parseInt((String)pDataMap.get("BUTTON_TYPE"));
				setIsEntitled(lIsEntitled);
			}

			if (pDataMap.get("APPLICATIONID") != null) {
				lApplicationId = Integer.parseInt((String) pDataMap.get("APPLICATIONID"));
				setApplicationId(lApplicationId);
			}
			if (pDataMap.get("BUTTON_ID") != null) {
				lButtonId = Integer.parseInt((String) pDataMap.get("BUTTON_ID"));
				setButtonId(lButtonId);
			}
			if (pDataMap.get("ACTION_TYPE") != null) {
				lActionType = Integer.parseInt((String) pDataMap.get("ACTION_TYPE"));
				setActionType(lActionType);
			}
		}
		catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());
		}


		if(mLog.isDebugEnabled())
			mLog.debug("Leaving setData " + toString());
		
	}
	

	@Override
	public final void setDisplayFieldsReq(String[] pDisplayFieldsReq) {
		this.mDisplayFieldsReq = pDisplayFieldsReq;
	}

	@Override
	public final String[] getColumnWidths() {
		return mColumnWidths;
	}

	@Override
	public final void setColumnWidths(String[] pColumnWidths){
		this.mColumnWidths = pColumnWidths;
	}

	@Override
	public final String[] getColumnWidthsReq() {
		return mColumnWidthsReq;
	}

	@Override
	public final void setColumnWidthsReq(String[] pColumnWidthsReq){
		this.mColumnWidthsReq = pColumnWidthsReq;
	}


	@Override
	public final String toString() {
		// The array fields are appended through Object.toString, so the text shows each array's
		// type and hash, not its elements.
		StringBuffer buffer = new StringBuffer();
		buffer.append(" ApplicationId = ").append(this.mApplicationId);
		buffer.append(", ButtonId = ").append(this.mButtonId);
		buffer.append(", IsEntitled = ").append(this.mIsEntitled);
		buffer.append(", isChecked = ").append(this.isChecked);
		buffer.append(", isDisabled = ").append(this.isDisabled);
		buffer.append(", ActionType = ").append(this.mActionType);
		buffer.append(", ButtonLabel = ").append(this.mButtonLabel);
		buffer.append(", ButtonAction = ").append(this.mButtonAction);
		buffer.append(", ApplicationLabel = ").append(this.mApplicationLabel);
		buffer.append(", ProcessId = ").append(mProcessId);
		buffer.append(", Label = ").append(mLabel);
		buffer.append(", URL = ").append(mURL);
		buffer.append(", QueueType = ").append(mQueueType);
		buffer.append(", ReqID = ").append(this.mReqID);
		buffer.append(", MakerID = ").append(this.mMakerID);
		buffer.append(", CheckerID = ").append(this.mCheckerID);
		buffer.append(", Action = ").append(this.mAction);
		buffer.append(", MakerDate = ").append(this.mMakerDate);
		buffer.append(", CheckerDate = ").append(this.mCheckerDate);
	
		buffer.append(", JSPPageName = ").append(mJSPPageName);
		buffer.append(", SearchPageName = ").append(mSearchPageName);

		buffer.append(", StoreClassName = ").append(mStoreClassName);
		buffer.append(", TableName = ").append(mTableName);
		buffer.append(", DisplayFields = ").append(this.mDisplayFields);
		buffer.append(", PrimaryFields = ").append(this.mPrimaryFields);

		buffer.append(", DisplayFieldsReq = ").append(this.mDisplayFieldsReq);
		buffer.append(", PrimaryFieldsReq = ").append(this.mPrimaryFieldsReq);

		return buffer.toString();
	}


	@Override
	public String[] getDisplayFieldsAudit() {
		// Returns null rather than an empty array, so code that loops over the audit fields must
		// check for null first; the two audit getters below do the same.
		return null;
	}


	@Override
	public String[] getPrimaryFieldsAudit() {
		return null;
	}


	@Override
	public String[] getColumnWidthsAudit() {
		return null;
	}
	public String getButtonClass() {
		// mButtonClass starts as an empty string and is not set by either fill method or printed
		// by toString.
		return mButtonClass;
	}
	public void setButtonClass(String pButtonClass) {
		this.mButtonClass = pButtonClass;
	}
}
