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
 * This class is used to transport the data from Client to the server and vice-versa. 
 */
public class Branch_Entity implements IEntity, IMultilingualEntity
{
	private int mApplicationId = 0;
	
	private HashMap mMultiLingMap = null;
	
	private String mAppLabel = "";

	/** 
	 * Table name to be used for search and retrieving data. 
	 */

	private static final String mTableName = "TB_BRANCH";

	/**  JSP to be displayed for entering data. */
	private String mJSPPageName = "WFBranch.jsp";

	/** JSP to be display for searching data in the application.*/
	private static final String mSearchPageName = "WFBranchSearch.jsp";

	/** Name of the store class. */
	private static final String mStoreClassName = "com.ixleto.workflow.store.Branch_Store";

	/** Fields to be displayed for staff approve for accept/reject data. */
	private String[] mDisplayFields =
	{
		"BRANCH_CODE",
		"APPLICATIONLABEL",
		"BRANCH_NAME",
		"makerid",
		"makerdate",
		"checkerid",
		"checkerdate"};

	/** Column width to be used while displaying the approved data on the client side. */

	private String[] mColumnWidths = { "12", "28", "13", "17", "13", "17" };

	/**Column width to be used while displaying the non-approved data on the client side. */

	private String[] mColumnWidthsReq = { "9", "24", "8", "22", "9", "12", "16" };

	/** Fields to be displayed in the non-approved records. */

	private String[] mDisplayFieldsReq =
	{
		"reqid",
		"ITEMTYPELABEL",
		"itemtypeid",
		"APPLICATIONLABEL",
		"itemdescription",
		"action",
		"makerid",
		"makerdate"};

	private static final String[] mPrimaryFieldsReq =
	{
		"reqid"};

	/** Instance of WFLogger class used to log the debug and exception occured if 
	 any. */

	private static WFLogger mLog = WFLogger.getInstance(Branch_Entity.class.getName());

	/**
	 * Of all the columns, only "action" is listed as language-dependent. The list is fixed-size,
	 * because Arrays.asList backs it with an array.
	 */
	private static final List mLangFields = Arrays.asList(new String[] {
			"action"
	});

	/*** Holds value of property mStatus. */
	private boolean mStatus;

	/*** Holds value of property mAction. */
	private String mAction = null;

	/*** Holds value of property mReqID. */
	private int mReqID = 0;

	/*** Holds value of property mMakerDate. */
	private Date mMakerDate = null;

	/*** Holds value of property mCheckerDate. */
	private Date mCheckerDate = null;

	/*** Holds value of property mBranchCode. */
	private String mBranchCode = "";

	/*** Holds value of property mBranchName. */
	private String mBranchName = "";

	/*** Holds value of property mShortName. */
	private String mShortName = "";

	/*** Holds value of property mLocationCode. */
	private String mLocationCode = "";

	/*** Holds value of property mLocationName. */
	private String mLocationName = "";

	/*** Holds value of property mMakerID. */
	private String mMakerID = "";

	/*** Holds value of property mCheckerID. */
	private String mCheckerID = "";
	
	
	private  String mCalenderCode;

	/**
	 * java.util.Date, distinct from the java.sql.Date used for the maker and checker dates.
	 * Neither setRequestData nor setData fills it.
	 */
	private java.util.Date  dtBusinessdate = null;
	
	private String mCountryCode = null;
	
	private String mEntityCode = null;

	private  WFMultiLang_Entity[] mWFMultiLang_Entity = new WFMultiLang_Entity[1];

	/*** Holds value of property Date. */
	private Timestamp mDate = null;
	
	@Override
	public void setEntityName(String pEntityName) {
	}

	@Override
	public String getEntityName() {
		// Always returns null, and setEntityName discards its argument.
		return null;
	}
	
	private String mMasterTablesAvailable = null;
	/**
	 * @return	Returns the mMasterTablesAvailable.
	 */
	public String getMasterTablesAvailable() {
		return mMasterTablesAvailable;
	}
	/**
	 * @param 	pMasterTablesAvailable The mMasterTablesAvailable to set.
	 */
	public void setMasterTablesAvailable(String pMasterTablesAvailable) {
		mMasterTablesAvailable = pMasterTablesAvailable;
	}
	
	/**
	 * The list is returned and replaced by reference. Callers share the same instance, and a null
	 * set here makes getTableDetails return null.
	 */
	private List mTableDetails = new ArrayList ();
	private String [] mPrimaryFields = new String  [0];
	
	/**
	 * Entity Default Contructor
	 */
	public Branch_Entity()
	{
		// Replaces the "" initializers of these five fields with null, so they read null until
		// set. mMakerID and mCheckerID keep their "" defaults.
		mApplicationId = 0;
		mBranchCode = null;
		mBranchName = null;
		mShortName = null;
		mLocationCode = null;
		mLocationName = null;
	}

	/**
	 * @return	Returns the mTableDetails.
	 */
	public List getTableDetails() {
		return mTableDetails;
	}
	/**
	 * @param 	pTableDetails The mTableDetails to set.
	 */
	public void setTableDetails(List pTableDetails) {
		mTableDetails = pTableDetails;
	}
	/** 
	 * Getter method for BranchCode property. 
	 * @return String - Branch Code 
	 */
	public String getBranchCode() 
	{
		return mBranchCode;
	}

	/** 
	* Setter method for BranchCode property. 
	* @param  pBranchCode - Branch Code.
	*/
	public void setBranchCode(String pBranchCode) 
	{
		this.mBranchCode = pBranchCode;
	}
	/** 
	 * Getter method for BranchName property. 
	 * @return String - Branch Name 
	*/
	public String getBranchName()
	{
		return mBranchName;
	}

	/** 
	 * Setter method for BranchName property. 
	 * @param  pBranchName - Branch Name.
	 */
	public void setBranchName(String pBranchName)
	{
		this.mBranchName = pBranchName;
	}
	/** 
	 * Getter method for ShortName property. 
	 * @return String - Short Name 
	 */
	 public String getShortName(){
		return mShortName;
	}
	/** 
	 * Setter method for ShortName property. 
	 * @param  pShortName - Short Name.
	 */
	 public void setShortName(String pShortName){
		this.mShortName = pShortName;
	}
	/** 
	 * Getter method for LocationCode property. 
	 * @return String - Location Code 
	 */
	 public String getLocationCode(){
		return mLocationCode;
	}

	/** 
	 * Setter method for LocationCode property. 
	 * @param  pLocationCode - Location Code.
	 */
	 public void setLocationCode(String pLocationCode){
		this.mLocationCode = pLocationCode;
	}

	public String getLocationName(){
		return mLocationName;
	}

	/** 
	 * Setter method for LocationName property. 
	 * @param  pLocationName - Location Name.
	 */
	 public void setLocationName(String pLocationName){
		this.mLocationName = pLocationName;
	}
	/**
	 * This function returns the Application Id of the record.
	 * @return		Returns the Application Id.
	 */
	public final int getApplicationId()
	{
		return mApplicationId;
	}

	/**
	 * This function set the Application Id of the record.
	 * @param	pApplicationId	Application Id.
	 */
	public final void setApplicationId(int pApplicationId)
	{
		mApplicationId = pApplicationId;
	}

	/**
	 * This function returns the Maker ID of the record.
	 * @return		Returns the Maker ID.
	 */
	@Override
	public final String getMakerID()
	{
		return mMakerID;
	}

	/**
	 * This function set the maker Id of the record.
	 * @param	pMakerID	Maker Id.
	 */
	@Override
	public final void setMakerID(String pMakerID)
	{
		mMakerID = pMakerID;
	}

	/**
	 * This function returns the Checker ID of the record.
	 * @return		Returns the Checker ID.
	 */
	@Override
	public final String getCheckerID()
	{
		return mCheckerID;
	}

	/**
	 * This function set the checker Id of the record.
	 * @param	pCheckerID	Checker Id.
	 */
	@Override
	public final void setCheckerID(String pCheckerID)
	{
		mCheckerID = pCheckerID;
	}

	/** 
	 * Getter method for Application Label property. 
	 * @return String - Application Label 
	 */
	public final String getAppLabel()
	{
		return mAppLabel;
	}
	/** 
	 * Setter method for Application Label property. 
	 * @param  pAppLabel - Application Label.
	 */
	public final void setAppLabel(String pAppLabel)
	{
		mAppLabel = pAppLabel;
	}
	/** 
	 * Getter method for MultiLingMap property. 
	 * @return java.util.HashMap - MultiLingual  
	 */
	public final HashMap getMultiLingMap()
	{
		return mMultiLingMap;
	}
	
	/** 
	 * Setter method for MultiLingMap property. 
	 * @param  pMultiLingMap - HashMap of Multilingual data.
	 */
	public final void setMultiLingMap(HashMap pMultiLingMap)
	{
		mMultiLingMap = pMultiLingMap;
	}

	/**
	 * This method is used to initialize the entity using the data that comes  from the client. 
	 
	 * @param	pReq		Request from the Client.
	*/
	@Override
	public final void setRequestData(HttpServletRequest pReq)
	{

		// The parameter names are walked only when debug logging is on. Otherwise the request is
		// not enumerated.
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Inside setRequestData");
			Enumeration lItr = pReq.getParameterNames();
			String lParam = null;
			while (lItr.hasMoreElements())
			{
				lParam = lItr.nextElement().toString();
				mLog.debug("Parameter:" + lParam + " , Value:" + pReq.getParameter(lParam));
			}

		
		}
		try {
			// When APPLICATIONID is absent, mApplicationId keeps its previous value. When it is
			// not a number, the failure is logged and the value is also kept. For example, "12"
			// gives 12, and "12a" leaves the old value in place.
			if (pReq.getParameter("APPLICATIONID") != null)
			{
				mApplicationId = Integer.parseInt(pReq.getParameter("APPLICATIONID"));
			}
		}
		catch (Exception ex)
		{
			mLog.fatal("Exception in setRequestData, while getting Application Id, " + ex.getMessage());
		}
		
		 // Each field is overwritten whether or not the parameter was sent. An absent parameter
		 // sets the field to null, and a value that is present is trimmed: " B01 " becomes "B01".
		 mAppLabel = getStrParamFromRequest(pReq, "APPLICATIONLABEL");
		 mMakerID = getStrParamFromRequest(pReq, "makerid");
		 mCheckerID = getStrParamFromRequest(pReq, "checkerid");
		 mBranchCode =getStrParamFromRequest(pReq, "BranchCode");
		 mBranchName =getStrParamFromRequest(pReq, "BranchName");
		 mShortName =getStrParamFromRequest(pReq, "ShortName");
		mLocationCode =getStrParamFromRequest(pReq, "LocationCode");
		 mLocationName =getStrParamFromRequest(pReq, "LocationName");
		 // CALENDAR_CODE is read directly, not through the helper, and is trimmed only when
		 // present, so an absent value stays null.
		 mCalenderCode = pReq.getParameter("CALENDAR_CODE");
			if(mCalenderCode != null)
			 {
				 mCalenderCode = mCalenderCode.trim();
			 }
			 
		}
	/**
	 * This method is used to initialize the entity using the DataMap that comes  from the store class.
	 
	 * @param	pDataMap	Map of all the required data to be displayed.
	*/
	@Override
	public final void setData(HashMap pDataMap)
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Inside setData");
		}
		int lReqID = 0;
		
		new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		// These casts are outside any try block. A non-String value under one of these keys throws
		// ClassCastException out of setData.
		mAppLabel = (String) pDataMap.get("APPLICATIONLABEL");

		try
		{
			// Any object is accepted, because its toString is parsed. Both the String "12" and the
			// Integer 12 give 12. A parse failure is logged, and the previous id stays.
			if (pDataMap.get("APPLICATIONID") != null)
			{
				mApplicationId = Integer.parseInt(pDataMap.get("APPLICATIONID").toString());
			}
			setApplicationId(mApplicationId);
		}
		catch (Exception ex)
		{
			mLog.fatal("Exception in setData, while getting Product Id, " + ex.getMessage());
		}
		 // Keys missing from the map set these fields to null. Unlike setRequestData, this method
		 // does not trim the values.
		 mMakerID =(String) pDataMap.get("makerid");
		 mCheckerID =(String) pDataMap.get("checkerid");
		 mBranchCode = (String) pDataMap.get("BranchCode");
		 mBranchName = (String) pDataMap.get("BranchName");
		 mShortName =(String)pDataMap.get("ShortName");
		 mLocationCode =(String) pDataMap.get("LocationCode");
		 mLocationName =(String) pDataMap.get("LocationName");	 
		 mCalenderCode = (String)pDataMap.get("CALENDAR_CODE");
		 
		try
		{
			// When reqid is missing, 0 is passed to setReqID. A parse failure skips setReqID, so
			// mReqID stays unchanged.
			if (pDataMap.get("reqid") != null)
			{
				lReqID = Integer.parseInt(pDataMap.get("reqid").toString());
			}
			setReqID(lReqID);
		}
		catch (Exception ex)
		{
			mLog.fatal("Exception in setData, while getting request Id, " + ex.getMessage());
		}
		mLog.debug("Leaving setData " + toString());
	}

	/**
	 * This method is used to extract the parameters from the request object.
	 
	 * @param	pRequest	Request object from the client side.
	 * @param pParam     Name of the parameter to be retrived from the request object.
	*/
	private String getStrParamFromRequest(HttpServletRequest pRequest, String pParam)
	{

		String lStrValue = null;

		// A null request or a null parameter name returns null rather than throwing.
		if (pRequest == null || pParam == null)
		{
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Leaving getStrParamFromRequest as Request or Param is null");
			}
			return lStrValue;
		}
		lStrValue = pRequest.getParameter(pParam);
		if (lStrValue != null)
		{
			lStrValue = lStrValue.trim();
		}

		return lStrValue;
	}

	/**
	 * This method is used to extract an integer parameter from the request object.
	 
	 * @param	pRequest	Request object from the client side.
	 * @param pParam     Name of the parameter to be retrived from the request object.
	 * @param pDefaultValue     Value returned when the parameter is missing or not a number.
	*/
	private int getIntParamFromRequest(HttpServletRequest pRequest, String pParam, int pDefaultValue)
	{

		// Returns pDefaultValue when the request or name is null, when the parameter is absent, or
		// when it is not an integer. For example, " 42 " gives 42, and "4x" logs the failure and
		// gives the default.
		String lStrValue = null;
		int lValue = pDefaultValue;

		if (pRequest == null || pParam == null)
		{
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Leaving getStrParamFromRequest as Request or Param is null");
			}
			return lValue;
		}
		lStrValue = pRequest.getParameter(pParam);
		try
		{
			if (lStrValue != null)
			{

				lStrValue = lStrValue.trim();
				lValue = Integer.parseInt(lStrValue);
			}
		}
		catch (Exception ex)
		{
			mLog.fatal("Exception while getting the parameter value for " + pParam, ex);
		}
		return lValue;
	}

	/**
	 * This function is used to return the name of the table.
	 * 
	 * @return	Returns the name of the table.
	*/
	@Override
	public final String getTableName()
	{
		return mTableName;
	}

	/**
	 * This function set the Action for the record.
	 * @param	pAction	Action.
	*/
	@Override
	public final void setAction(String pAction)
	{
		mAction = pAction;
	}

	/**
	 * This function gets the Action for the record.
	 * @return		Returns the Action.
	*/
	@Override
	public final String getAction()
	{
		return mAction;
	}

	/**
	 * This method returns the name of the Store class which is used to store entity data in the database.
	 * @return	Returns the name of the Store Class.
	*/
	@Override
	public String getStoreClassName()
	{
		return mStoreClassName;
	}

	/**
	 * This method returns the JSP Page name to be used to enter data. 
	 * @return	Returns the name of the JSP file.
	*/
	@Override
	public String getJSPPage()
	{
		return mJSPPageName;
	}
	/**
	 * Setter method for the JSP Page name.
	 * @param  mJSPPage - name of the JSP file.
	 */	
	public void setJSPPage(String mJSPPage) 
	{
		this.mJSPPageName = mJSPPage;
	}
	
	
	
	/**
	 * This method returns the JSP Page name to be used to search data. 
	 * @return	Returns the name of the JSP file.
	*/
	@Override
	public String getSearchPage()
	{
		return mSearchPageName;
	}

	/**
	 * This function returns the Request Id of the record.
	 * @return		Returns the Request Id.
	*/
	@Override
	public final int getReqID()
	{
		return mReqID;
	}

	/**
	 * This function set the Request Id of the record.
	 * @param	pReqID	Request Id.
	*/
	public final void setReqID(int pReqID)
	{
		// Only the value already held is tested, not pReqID. A negative pReqID is stored, and once
		// mReqID is negative every later call leaves it unchanged.
		if (mReqID >= 0)
		{
			mReqID = pReqID;

		}
	}

	/**
	 * This function returns the Maker Date of the record.
	 * @return		Returns the Maker Date.
	*/
	@Override
	public Date getMakerDate()
	{
		return mMakerDate;
	}

	/**
	 * This function set the Maker Date of the record.
	 * @param	pMakerDate	Maker Date.
	*/
	@Override
	public void setMakerDate(Date pMakerDate)
	{
		mMakerDate = pMakerDate;
	}
	/**
	 * This function returns the Date on which this record was 
	 * approved/rejected by user.
	 * @return		Returns the Checker Date.
	*/
	@Override
	public Date getCheckerDate()
	{
		return mCheckerDate;
	}

	/**
	 * This function set the Date on which this record was 
	 * approved/rejected by user.
	 * @param	pCheckerDate	Checker Date.
	*/
	public void setCheckerDate(Date pCheckerDate)
	{
		mCheckerDate = pCheckerDate;
	}

	/**
	 * This function returns an array containing the name of the primary/key columns of an entity.
	 * @return		An array containing the name of the primary/key columns.
	*/
	@Override
	public final String[] getPrimaryFields()
	{
		// mPrimaryFields is an empty array, so approved records report no key columns. Pending
		// requests are keyed by reqid through getPrimaryFieldsReq.
		return mPrimaryFields;
	}

	/**
	 * This function returns an array containing the name of the columns that are to be 
	 * displayed for an entity for staff approval.
	 * @return		An array containing the name of the columns that are to be shown.
	*/
	@Override
	public final String[] getDisplayFields()
	{
		// Returns the internal array itself. A caller that changes its elements changes what this
		// entity displays.
		return mDisplayFields;
	}

	/**
	 * This function returns an array containing the name of the primary/key columns of an entity.
	 * @return		Aan array containing the name of the primary/key columns.
	*/
	@Override
	public final String[] getPrimaryFieldsReq()
	{
		return mPrimaryFieldsReq;
	}

	/**
	 * This function returns an array containing the name of the columns that are to be 
	 * displayed for an entity whenever they are not yet approved by the staff.
	 * @return		An array containing the name of the columns that are to be shown.
	*/
	@Override
	public final String[] getDisplayFieldsReq()
	{
		return mDisplayFieldsReq;
	}
	/**
	 * This function returns the status of the record.
	 * @return		Returns the status.
	*/
	public final boolean getStatus()
	{
		return mStatus;
	}

	/**
	 * This function set the status of the record.
	 * @param	pStatus	Status <code>true</code>/<code>false</code>.
	*/
	public final void setStatus(boolean pStatus)
	{
		mStatus = pStatus;
	}

	@Override
	public List getLangFields()
	{
		return mLangFields;
	}

	/**
	 * This function sets an array obj containing the name of the columns.
	 * @param	pDisplayFields	Array obj containing the name of the columns.
	*/
	@Override
	public final void setDisplayFields(String[] pDisplayFields)
	{
		mDisplayFields = pDisplayFields;
	}

	/**
	 * This function sets an array containing the name of the columns.
	 * @param	pDisplayFieldsReq	Array containing the name of the columns.
	*/
	@Override
	public final void setDisplayFieldsReq(String[] pDisplayFieldsReq)
	{
		mDisplayFieldsReq = pDisplayFieldsReq;
	}

	/**
	 * This function returns the width info of the columns to be displayed.
	 * @return		Width info of the columns.
	*/
	@Override
	public final String[] getColumnWidths()
	{
		return mColumnWidths;
	}

	/**
	 * This function sets the width info of the columns.
	 * @param	pColumnWidths	Info of the columns.
	*/
	@Override
	public final void setColumnWidths(String[] pColumnWidths)
	{
		mColumnWidths = pColumnWidths;
	}

	/**
	 * This function returns the width info of the columns.
	 * @return		Returns the width info of the columns.
	*/
	@Override
	public final String[] getColumnWidthsReq()
	{
		return mColumnWidthsReq;
	}

	/**
	 * This function sets the width info of the columns.
	 * @param	pColumnWidthsReq	Info of the columns.
	*/
	@Override
	public final void setColumnWidthsReq(String[] pColumnWidthsReq)
	{
		mColumnWidthsReq = pColumnWidthsReq;
	}
	/**
	 * The method returns the contents of Branch_Entity.
	 * @return java.lang.String The contents of Branch_Entity.
	*/
	@Override
	public final String toString()
	{
		
		// Leaves out the application id and label, the calendar code, the business date, the
		// country and entity codes, and the status.
		StringBuffer lstrBuffer = new StringBuffer("Branch_Entity [ mReqID= ").append(mReqID).append(" BranchCode= ").append(mBranchCode).append(" BranchName= ").append(mBranchName).append(" ShortName= ").append(mShortName).append(" LocationCode= ").append(mLocationCode).append(" LocationName= ").append(mLocationName).append(" sMakerID= ").append(mMakerID).append(" mMakerDate= ").append(mMakerDate).append(" mCheckerID= ").append(mCheckerID).append(" mCheckerDate= ").append(mCheckerDate).append(" ]");
		return lstrBuffer.toString();
	}

	/**
	 * Multilingual details are not handled by this entity; this method does nothing.
	 
	 * @param	pMultiLangDetails	String containing MultiLang details.
	*/
	private final void createMultiLangObject(String pMultiLangDetails)
	{
	

	}

	/**
	 * This method gets the multilingual object of this entity.
	 * @return	Always <code>null</code>.
	*/
	@Override
	public final WFMultiLang_Entity[] getMultiLangObject()
	{
		// Always null, and setMultiLangObject discards its argument, so the array held in
		// mWFMultiLang_Entity is never exposed through these methods.
		return null;
	}

	/**
	 * This method ignores the given multilingual object.
	 * @param 	pWFMultiLang_Entity	Multilingual object.
	*/
	@Override
	public final void setMultiLangObject(WFMultiLang_Entity[] pWFMultiLang_Entity)
	{
		

	}

	/**
	 * Setter for Date property.
	 * @param pDate New value of property Date.
	 */
	@Override
	public void setDate(Timestamp pDate)
	{
		mDate = pDate;
	}

	/**
	 * Getter for Date property.
	 * @return java.sql.Timestamp Date.
	 */
	@Override
	public Timestamp getDate()
	{
		return mDate;
	}

	@Override
	public String[] getDisplayFieldsAudit() {
		// The three audit arrays are always null, so callers must handle null rather than an empty
		// array.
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

	/**
	 * @return Returns the calenderCode.
	 */
	public final String getCalenderCode() {
		return mCalenderCode;
	}

	/**
	 * @param pCalenderCode The calenderCode to set.
	 */
	public final void setCalenderCode(String pCalenderCode) {
		this.mCalenderCode = pCalenderCode;
	}

	/**
	 * @return Returns the businessdate.
	 */
	public final java.util.Date getBusinessDate() {
		return dtBusinessdate;
	}

	/**
	 * @param businessdate The businessdate to set.
	 */
	public final void setBusinessDate(java.util.Date businessdate) {
		this.dtBusinessdate = businessdate;
	}

	public String getCountryCode() {
		return mCountryCode;
	}

	public void setCountryCode(String pCountryCode) {
		this.mCountryCode = pCountryCode;
	}

	public String getEntityCode() {
		return mEntityCode;
	}

	public void setEntityCode(String pEntityCode) {
		this.mEntityCode = pEntityCode;
	}
}
