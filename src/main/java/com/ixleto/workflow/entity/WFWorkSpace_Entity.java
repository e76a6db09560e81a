/*
 * Holds one workspace record (its id, name, maker, checker, role and user ids, request and audit
 * ids) together with the fixed metadata a generic entity screen reads: the table name, page names,
 * a store class name, and key lists with widths for the main, request and audit grids. Fields are
 * filled either from an HTTP request by setRequestData or from a column-keyed map by setData. Both
 * parse numeric ids inside try blocks that log failures at fatal level and keep the old value
 * rather than throw. getMultiLangObject copies maker, checker, action and request id into a
 * multi-language entity, so it reflects whatever was loaded before the call.
 */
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

public class WFWorkSpace_Entity implements IEntity 
{
	/**
	 * Changed only by setData or setApplicationId; setData keeps the current value when
	 * APPLICATIONID is absent or not numeric.
	 */
	private int 	mApplicationId 					= 0;
	private HashMap mMultiLingMap 					= null;
    private String	mAppLabel						= "";
    /**
     * Static and final, so every instance reports the same table through getTableName.
     */
    private static final String mTableName			= "TB_WORKSPACE";
    /**
     * Per instance and replaceable through setJSPPage, unlike the static search page name.
     */
    private String mJSPPageName 					= "WFWorkSpace.jsp";	
    private static final String mSearchPageName 	= "WFWorkSpaceSearch.jsp";
    private static final String mStoreClassName 	= "com.ixleto.workflow.store.WorkSpace_Store";
    
    /**
     * The lower-case maker and checker keys use the same spelling that setData reads from its map.
     */
    private String[] mDisplayFields 				= { "WORKSPACEID","WORKSPACENAME","makerid","makerdate","checkerid","checkerdate"};  
    /**
     * Pairs by position with mDisplayFields; the six widths 11+13+12+25+12+27 add up to 100.
     */
    private String[] mColumnWidths 					= {  "11","13","12","25","12","27"};
    private String[] mColumnWidthsReq 				= {  "9","20","22","30","19"};  
    
    private String[] mPrimaryFields 				= { "WORKSPACEID","WORKSPACENAME"};  
    /**
     * The request grid starts with reqid, the value setRequestData and setData parse into mReqID.
     */
    private String[] mDisplayFieldsReq 				= { "reqid", "WORKSPACEID","WORKSPACENAME","action","makerid","makerdate"};  
    /* Primary fields that would be modified by request screen...*/
    private static final String[] mPrimaryFieldsReq = {"reqid","WORKSPACEID"};
    private static WFLogger mLog = WFLogger.getInstance(WFWorkSpace_Entity.class.getName());
    /**
     * Fixed-size list from Arrays.asList, shared by all instances; getLangFields hands out this
     * same list, so it cannot grow, and any element a caller replaces changes it for every
     * instance.
     */
    private static final List mLangFields	     = Arrays.asList(new String[]{"action"});
    private String[] mDisplayFieldsAudit 		 = {"AUDITID", "action","makerid","makerdate", "checkerid","checkerdate"};
    /**
     * Pairs by position with mDisplayFieldsAudit; 13+29+13+16+13+16 adds up to 100.
     */
    private String[] mColumnWidthsAudit 		 = {"13","29","13","16","13", "16"};
    private static final String[] mPrimaryFieldsAudit = {"AUDITID"} ;
    
    
   
	@Override
	public String[] getColumnWidthsAudit() {
		return mColumnWidthsAudit;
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

	public HashMap getMenuCollection() {
		return lMenuCollection;
	}

	public void setMenuCollection(HashMap lMenuCollection) {
		this.lMenuCollection = lMenuCollection;
	}

	/**
	 * Public and also reachable through getMenuCollection; its initializer runs at construction
	 * even though it is declared after the accessors.
	 */
	public HashMap lMenuCollection = new HashMap();
    
  
    
	  public void setEntityName(String pEntityName) {
		  
		}

		public String getEntityName() {
			return null;
		}
    
    
    /**
     * Public, so it can be written directly as well as through setmAuditId; setRequestData fills
     * it from the AUDITID parameter.
     */
    public int mAuditId = 0 ;

	private boolean	 mStatus;
	

	public int getmAuditId() {
		return mAuditId;
	}

	public void setmAuditId(int mAuditId) {
		this.mAuditId = mAuditId;
	}

	private String mAction 							= null;
	private int mReqID 								= 0;
	/**
	 * Kept as text with a default of "0"; nothing in this class parses it to a number.
	 */
	private String lWorkId = "0";
	
	public String getlWorkId() {
		return lWorkId;
	}

	public void setlWorkId(String lWorkId) {
		this.lWorkId = lWorkId;
	}

	private Date mMakerDate 						= null;
	private Date mCheckerDate 						= null;
	private String mWorkSpaceId				 	 	= null;
	private String mWorkSpaceName 					= ""; 
	private String mMakerID 						= ""; 
	private String mCheckerID 						= "";
	private String mRoleId						    = "";
	private String mUserId						    = "";
	private String mWorkSpaceCode=""; 

	public String getWorkSpaceCode() {
		return mWorkSpaceCode;
	}

	public void setWorkSpaceCode(String mWorkSpaceCode) {
		this.mWorkSpaceCode = mWorkSpaceCode;
	}
    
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
	 * Starts as one empty slot that getMultiLangObject fills on first use.
	 */
	private WFMultiLang_Entity[] mWFMultiLang_Entity=new WFMultiLang_Entity[1];
    private  Timestamp mDate = null;
    private String mMasterTablesAvailable = null;

	public String getMasterTablesAvailable() {
		return mMasterTablesAvailable;
	}

	public void setMasterTablesAvailable(String masterTablesAvailable) {
		this.mMasterTablesAvailable = masterTablesAvailable;
	}
	private List mTableDetails = new ArrayList();
	
	public List getTableDetails() {
		return mTableDetails;
	}

	public void setTableDetails(List tableDetails) {
		this.mTableDetails = tableDetails;
	}

      
    /**
     * Explicitly nulls the id and name, so a new entity has null for both while the maker,
     * checker, role and user ids stay empty strings.
     */
    public WFWorkSpace_Entity()
    {
    	mApplicationId = 0;
    	mWorkSpaceId =null;
    	mWorkSpaceName=null;
    }
    
    public String getWorkSpaceId()
    {
    	return mWorkSpaceId;
    }
    
    public void setWorkSpaceId(String pWorkSpaceId) 
    {
    	mWorkSpaceId = pWorkSpaceId;
    }
	
    public String getWorkSpaceName()
    {
    	return mWorkSpaceName;
    }
    
    public void setWorkSpaceName(String pWorkSpaceName) 
    {
    	mWorkSpaceName = pWorkSpaceName;
    }
	
	
	public final int getApplicationId()
	{
		return mApplicationId;
	}
	
	
	public final void setApplicationId(int pApplicationId)
	{
		mApplicationId = pApplicationId;
	}
	

	public final String getMakerID()
	{
		return mMakerID;
	}
	
	public final void setMakerID(String pMakerID)
	{
		this.mMakerID = pMakerID;
	}
	
	
	public final String getCheckerID()
	{
		return mCheckerID;
	}
	
	public final void setCheckerID(String pCheckerID)
	{
		this.mCheckerID = pCheckerID;
	}
	
	
	public final String getAppLabel()
	{
		return mAppLabel;
	}
	
	public final void setAppLabel(String pAppLabel)
	{
		this.mAppLabel = pAppLabel;
	}
	
	public final HashMap getMultiLingMap()
	{
		return mMultiLingMap;
	}
	
	public final void setMultiLingMap(HashMap pMultiLingMap)
	{
		this.mMultiLingMap = pMultiLingMap;
	}

	
	
	/**
	 * A missing parameter sets its string field to null, overwriting any earlier value; ROLEID and
	 * USERID are loaded only here, not in setData.
	 */
	public final void setRequestData(HttpServletRequest pReq)
	{
		int lReqID	= 0;
		
		// The loop over every parameter name and value runs only when debug logging is on, so it
		// costs nothing otherwise.
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Inside setRequestData");
			Enumeration lItr = pReq.getParameterNames();
			String lParam = null;
			while(lItr.hasMoreElements())
			{
				lParam = lItr.nextElement().toString();
				mLog.debug("Parameter:"+lParam+" , Value:"+pReq.getParameter(lParam)); 
			}
		}
		
		mMakerID 	= getStrParamFromRequest(pReq,"makerid");
		mCheckerID 	= getStrParamFromRequest(pReq,"checkerid");
		mWorkSpaceId			= getStrParamFromRequest(pReq,"WORKSPACEID");
		mWorkSpaceName	= getStrParamFromRequest(pReq,"WORKSPACENAME");
		mRoleId			= getStrParamFromRequest(pReq,"ROLEID");
		mUserId			= getStrParamFromRequest(pReq,"USERID");
	
		try
		{
			
			// An absent reqid leaves mReqID as it was; a non-numeric one such as "abc" throws
			// NumberFormatException, which is logged at fatal, and it also leaves mReqID as it
			// was.
			if(pReq.getParameter("reqid") != null)
			{
				lReqID = Integer.parseInt(pReq.getParameter("reqid"));
				setReqID(lReqID);
			}
			
		}catch(Exception e)
		{
			mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());
		}
		
		try
		{
			
			// Same rule as reqid, but the value is not trimmed first, so " 12" fails to parse and
			// mAuditId keeps its old value.
			if(pReq.getParameter("AUDITID") != null)
			{
				mAuditId = Integer.parseInt(pReq.getParameter("AUDITID"));
			    setmAuditId( mAuditId);
			}
			
		}catch(Exception e)
		{
			mLog.fatal("Exception in setRequestData, while getting AUDITID, " + e.getMessage());
		}
		
		setWorkSpaceId(mWorkSpaceId);
	}
	
	
	/**
	 * Values for APPLICATIONLABEL, makerid, checkerid, WORKSPACEID and WORKSPACENAME are cast to
	 * String, so they must be Strings or null; any other type throws ClassCastException out of the
	 * method.
	 */
	public final void setData(HashMap pDataMap)
	{
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Inside setData");
		}
		int lReqID	= 0;
		
		SimpleDateFormat lDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		
		mAppLabel			= (String)pDataMap.get("APPLICATIONLABEL");
		
		
		try
		{
			
			// The value is parsed from its toString, so an Integer 7 and a String "7" both give 7;
			// an absent key keeps the previous id.
			if(pDataMap.get("APPLICATIONID") != null)
			{
				mApplicationId	= Integer.parseInt(pDataMap.get("APPLICATIONID").toString());
			}
			setApplicationId(mApplicationId);
			
		}catch(Exception e)
		{
			mLog.fatal("Exception in setData, while getting Product Id, " + e.getMessage());
		}
		
		mMakerID 	= (String)pDataMap.get("makerid");
		mCheckerID 	= (String)pDataMap.get("checkerid");
		mWorkSpaceId		= (String)pDataMap.get("WORKSPACEID");
		mWorkSpaceName	= (String)pDataMap.get("WORKSPACENAME");
		
		try
		{
			
			// Unlike setRequestData, an absent reqid still calls setReqID with 0, so reloading
			// from a map without reqid resets a non-negative stored id to 0.
			if(pDataMap.get("reqid") != null)
			{
				lReqID = Integer.parseInt(pDataMap.get("reqid").toString());
			}
			setReqID(lReqID);
			
		}catch(Exception e)
		{
			mLog.fatal("Exception in setData, while getting request Id, " + e.getMessage());
		}
		
		mLog.debug("Leaving setData " + toString());
	}
	
	/* 
	 * This method will get String from the request for the given parameter.
	 */
	
	private String getStrParamFromRequest(HttpServletRequest pRequest, String pParam)
	{
		// Stays null when the request or parameter name is null, or when the request has no such
		// parameter.
		String lStrValue = null;
		
		if(pRequest == null || pParam == null)
		{
			if(mLog.isDebugEnabled())
			{
				mLog.debug("Leaving getStrParamFromRequest as Request or Param is null");
			}
			return lStrValue;
		}
		
		lStrValue = pRequest.getParameter(pParam);
		// Trimming stores " WS01 " as "WS01", and a value of only spaces as an empty string.
		if(lStrValue != null)
		{
			lStrValue = lStrValue.trim();
		}
		return lStrValue;
	}
	
	
	private int getIntParamFromRequest(HttpServletRequest pRequest, String pParam, int pDefaultValue)
	{
		String lStrValue = null;
		int	lValue = pDefaultValue;
		
		if(pRequest == null || pParam == null)
		{
			if(mLog.isDebugEnabled())
			{
				mLog.debug("Leaving getStrParamFromRequest as Request or Param is null");
			}
			return lValue;
		}
		
		lStrValue = pRequest.getParameter(pParam);
		try
		{	
			if(lStrValue != null)
			{
				lStrValue = lStrValue.trim();
				lValue = Integer.parseInt(lStrValue);
			}
			
		}catch(Exception e)
		{
			mLog.fatal("Exception while getting the parameter value for "+pParam,e);
		}
		return lValue;
	}
	
	
	
	
	
	public final String getTableName()
	{
		return mTableName;
	}
	
	
	
	
	public final void setAction(String pAction)
	{
		mAction = pAction;
	}
	
	
	public final String getAction()
	{
		return mAction;
	}
	
	public String getStoreClassName() 
	{
			
			return mStoreClassName;
	}
	public String getJSPPage() {
		return this.mJSPPageName ;
	}

    public void setJSPPage( String p_searchPageName ){
    	this.mJSPPageName = p_searchPageName  ;	
    }
    
	public String getSearchPage() {
		return mSearchPageName ;
	}
    
	
	
	public final int getReqID()
	{
		return mReqID;
	}
	
	
	public final void setReqID(int pReqID)
	{
		// The guard tests the stored id, not the argument. A new entity starts at 0, so the first
		// call always assigns, and any value, negative included, is accepted while the stored id
		// is non-negative; once a negative id is stored, later calls leave it unchanged.
		if(mReqID >= 0)
			mReqID = pReqID;
	}
	
	public Date getMakerDate() 
	{
		return mMakerDate;
	}

	public void setMakerDate(Date pMakerDate)
	{
		mMakerDate = pMakerDate;
	}
	
	
	public Date getCheckerDate()
	{
		return mCheckerDate;
	}
	
	
	public void setCheckerDate(Date pCheckerDate)
	{
		mCheckerDate = pCheckerDate;
	}

	
	
	
	
	public final String[] getPrimaryFields()
	{
		return mPrimaryFields;
	}
	

	
	public final String[] getDisplayFields()
	{
		return mDisplayFields;
	}
	

	
	public final String[] getPrimaryFieldsReq()
	{
		return mPrimaryFieldsReq;
	}
	
	
	public final String[] getDisplayFieldsReq()
	{
		return mDisplayFieldsReq;
	}
	
	public final boolean getStatus()
	{
		return mStatus;
	}
	
	public final void setStatus(boolean pStatus)
	{
		mStatus = pStatus;
	}

	public List getLangFields() 
	 {
	    return mLangFields ;
	 }
	
	
	/**
	 * The debug log reads the array length, so with debug enabled a null argument throws
	 * NullPointerException before the assignment.
	 */
	public final void setDisplayFields(String[] pDisplayFields)
	{
		if(mLog.isDebugEnabled())
		{
			mLog.debug("setDisplay values in WorkSpace Entity= " + pDisplayFields.length);
		}
		mDisplayFields = pDisplayFields;
	}
	
	
	public final void setDisplayFieldsReq(String[] pDisplayFieldsReq)
	{
		if(mLog.isDebugEnabled())
		{
			mLog.debug("setDisplay values in WorkSpace Entity= " + pDisplayFieldsReq.length);
		}
		mDisplayFieldsReq = pDisplayFieldsReq;
	}
	
	public final String[] getColumnWidths()
	{
		return mColumnWidths;
	}
	
	public final void setColumnWidths(String[] pColumnWidths)
	{ 
		mColumnWidths = pColumnWidths;
	}
	public final String[] getColumnWidthsReq()
	{
		return mColumnWidthsReq;
	}
	
	public final void setColumnWidthsReq(String[] pColumnWidthsReq)
	{ 
		mColumnWidthsReq = pColumnWidthsReq;
	}
	/**
	 * Leaves out the application, role, user and audit ids; setData logs this string when it
	 * finishes.
	 */
	public final String toString()
	{
		StringBuffer lstrBuffer = new StringBuffer("WorkSpace_Entity [ mReqID= ").append(mReqID)
							  							.append(" WorkSpaceId= ").append(mWorkSpaceId)
							  							.append(" WorkSpaceName= ").append(mWorkSpaceName)
                                                         .append(" sMakerID= ").append(mMakerID)
							  							.append(" mMakerDate= ").append(mMakerDate)
                                                       .append(" mCheckerID= ").append(mCheckerID)
                                                      .append(" mCheckerDate= ").append(mCheckerDate)
							  							.append(" ]");
		return lstrBuffer.toString();	
	}
	

	private final void createMultiLangObject(String pMultiLangDetails)
	{
		if(mLog.isDebugEnabled())
		mLog.debug("Inside createMultiLangObject mWFMultiLang_Entity:" + mWFMultiLang_Entity);
		// A null array is replaced by a single empty slot before the loop reads its length.
		if(mWFMultiLang_Entity == null) mWFMultiLang_Entity = new WFMultiLang_Entity[1];
		if(mWFMultiLang_Entity == null || mWFMultiLang_Entity.length == 1)
		{
			for(int i=0 ; i < mWFMultiLang_Entity.length ; i++)
			{
				if(mWFMultiLang_Entity[i] == null)
					mWFMultiLang_Entity[i] =
							            new WFMultiLang_Entity();
				mWFMultiLang_Entity[i].setMultiLangData(pMultiLangDetails);
				mWFMultiLang_Entity[i].setMakerID(mMakerID);
				mWFMultiLang_Entity[i].setCheckerID(mCheckerID);
				mWFMultiLang_Entity[i].setAction(mAction);
				mWFMultiLang_Entity[i].setReqID(mReqID);
				if(mLog.isDebugEnabled())
				mLog.debug(" createMultiLangObject "+"mWFMultiLang_Entity "+mWFMultiLang_Entity[i]);
			}
		}
		if(mLog.isDebugEnabled())
		mLog.debug("Leaving createMultiLangObject");
	}
	
	/**
	 * Creates the array if it is null. When the array has exactly one slot, it creates that slot's
	 * entity if the slot is empty, then on every call copies the maker, checker, action and
	 * request id into it. Arrays of other lengths, set through setMultiLangObject, come back
	 * untouched. Call it after setRequestData or setData so the copied values are current.
	 */
	public final WFMultiLang_Entity[] getMultiLangObject()
	{
		if(mLog.isDebugEnabled())
		mLog.debug("Inside getMultiLangObject mWFMultiLang_Entity:" + mWFMultiLang_Entity);
		if(mWFMultiLang_Entity == null) mWFMultiLang_Entity = new WFMultiLang_Entity[1];
		if(mWFMultiLang_Entity == null || mWFMultiLang_Entity.length == 1)
		{
			for(int i=0 ; i < mWFMultiLang_Entity.length ; i++)
			{
				if(mWFMultiLang_Entity[i] == null)
					mWFMultiLang_Entity[i] =
							            new WFMultiLang_Entity();
				mWFMultiLang_Entity[i].setMakerID(mMakerID);
				mWFMultiLang_Entity[i].setCheckerID(mCheckerID);
				mWFMultiLang_Entity[i].setAction(mAction);
				mWFMultiLang_Entity[i].setReqID(mReqID);
				
			}
		}
		if(mLog.isDebugEnabled())
	    mLog.debug("Leaving getMultiLangObject "+"mWFMultiLang_Entity "+mWFMultiLang_Entity[0]);
		return mWFMultiLang_Entity;
	}
	
	public final void setMultiLangObject( WFMultiLang_Entity[] pWFMultiLang_Entity)
	{
		// Stores the array as given; a one-slot array is refreshed by the next getMultiLangObject,
		// a longer one is not.
		mWFMultiLang_Entity = pWFMultiLang_Entity;
	}

	/**
	 * Separate from the maker and checker dates; nothing else in this class reads this timestamp.
	 */
	public void setDate(Timestamp parseDateObj) {
		mDate=parseDateObj;
		
	}

	public  Timestamp getDate() {
		return mDate;
		
	}
	
	
}
