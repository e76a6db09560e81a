package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * This class is wrapper for persistent class which stores Application related info.<br>
 * The static fields decide the following:<br>
 * 1. JSP page to be displayed for this entity<br>
 * 2. The instantiation of store class 	<br>
 * 3. Fields to be displayed in the search page for this entity<br>
 */
public class Application_Entity implements IEntity
{
	/**
	 * This is primary key.Stores Application Id
	 */
	private int mAppId = 0;
	/**
	 * Stores application label
	 */
	private String mAppLabel;
	
	/**
	 * Stores application schema name
	 */
	private String mAppSchemaName;
	
	/**
	 * Stores application description
	 */
	private String mAppDescription;
	
	/**
	 * Stores maker Id
	 */
	private String mMakerID = "";

	/**
	 * Stores checker Id
	 */
	private String mCheckerID = "";
	
	/**
	 * Stores JSP page name
	 */
	private static final String mJSPPageName = "WFApplication.jsp";
	
	/**
	 * Stores Search Page name
	 */
	private static final String mSearchPageName = "WFApplicationSearch.jsp";
	
	/**
	 * Defines the store class to be used for this Entity
	 */
	private static final String mStoreClassName = "com.ixleto.workflow.store.Application_Store";
	
	/**
	 * variable to store the strings that are to be displayed on the 
	 * Query Result Screen
	 */
	private String[] mDisplayFields = {"APPLICATIONID","APPLICATIONLABEL","APPLICATIONDESCRIPTION","APSCHEMANAME","makerid","makerdate","checkerid","checkerdate"};
	
	/**
	 * width of the display columns
	 */
	private String[] mColumnWidths = {"21","21","12","16","12","16"};
	
	/**
	 * width of the request display columns
	 */
	private String[] mColumnWidthsReq = {"11","24","24","13","12","16"};
	
	/**
	 * primary key
	 */
	private static final String[] mPrimaryFields = {"APPLICATIONID","APPLICATIONLABEL"};
	
	/**
	 * Fields displayed on the request list page
	 */
	private String[] mDisplayFieldsReq = {"reqid","APPLICATIONID","APPLICATIONLABEL","APPLICATIONDESCRIPTION","APSCHEMANAME","action","makerid","makerdate"};
	
	/*
	 * primary key for request display fields
	 */
	private static final String[] mPrimaryFieldsReq = {"reqid"};
	
	/**
	 * Name of the table which holds the persistent data for this 
	 * entity
	 */
	private static final String mTableName = "OW_APPLICATION";
	/**
	 * Logging object for Application entity
	 */
	private static WFLogger mLog = WFLogger.getInstance(Application_Entity.class.getName());
	
	/**
	 * Status and inbox id are not read from the request or the data map. Only the constructor and
	 * their own setters change them.
	 */
	private boolean mStatus;
	private int mInboxId;
	
	/**
	 * Stores Request ID
	 */
	private int mReqID = 0;
	
	/**
	 * Stores the Action itself
	 */
	private String mAction = null;
	
	/**
	 * The type is java.sql.Date, as imported above.
	 */
	private/** Date of Entry by maker*/
	Date mMakerDate = null;

	private/** Date of entry by checker*/
	Date mCheckerDate = null;
	
	private static final List mLangFields = Arrays.asList(new String[]{"action"});
	
	
	/**
	 * Entity names are not kept: the setter does nothing and the getter always returns null.
	 */
	@Override
	public void setEntityName(String pEntityName){}
	@Override
	public String getEntityName(){return null;}
    
	/**
	 * Sets the Application Id and Inbox Id to 0, clears label and schema name
	 * and sets the status to true
	 */
	public Application_Entity()
	{
		mAppId = 0;
		mAppLabel = null;
		mAppSchemaName = null;
		// Status starts as true, not the false a boolean field would otherwise default to.
		mStatus = true;
		mInboxId = 0;
	}
	
	/**
	 * Returns the Application Id for this entity
	 * @return		int
	 */
	public final int getAppId()
	{
		return mAppId;
	}
	
	/**
	 * Sets the Application Id for this entity
	 * @param	pAppId		Specifies the Application Id
	 */
	public final void setAppId(int pAppId)
	{
		// Negative ids are ignored rather than rejected, so the previous value stays. On a new
		// instance, setAppId(-5) leaves the id at 0.
		if(pAppId >= 0)
			mAppId = pAppId;
	}
	
	/**
	 * Returns the Application Label for this entity
	 * @return		String
	 */
	public final String getAppLabel()
	{
		return mAppLabel;
	}
	
	/**
	 * Sets the Application Label for this entity
	 * @param	pAppLabel	Specifies the Application Label
	 */
	public final void setAppLabel(String pAppLabel)
	{
		mAppLabel = pAppLabel;
	}
	
	/**
	 * Returns the Application Schema Name for this entity
	 * @return		String
	 */
	public final String getAppSchemaName()
	{
		return mAppSchemaName;
	}
	
	/**
	 * Sets the Application Schema Name for this entity
	 * @param	pAppSchemaName	Specifies the Application Schema Name
	 */
	public final void setAppSchemaName(String pAppSchemaName)
	{
		mAppSchemaName = pAppSchemaName;
	}
	
	/**
	 * to set the string mAction to the action value
	 * @param String pAction
	 */
	@Override
	public final void setAction(String pAction)
	{
		this.mAction = pAction;
	}
	/**
	 * to return the instance variable mAction
	 * return String		
	 */
	@Override
	public final String getAction()
	{
		return mAction;
	}
	
	/**
	 * Returns the Application Description for this entity
	 * @return		String
	 */
	public final String getAppDescription()
	{
		return mAppDescription;
	}
	
	/**
	 * Sets the Application Description for this entity
	 * @param	pAppDescription	Specifies the Application Description
	 */
	public final void setAppDescription(String pAppDescription)
	{
		mAppDescription = pAppDescription;
	}
	
	/**
	 * sets the Entity properties By getting the value from Request Object
	 * @param Httprequest pReq
	 */
	@Override
	public void setRequestData(HttpServletRequest pReq)
	{
		if(mLog.isDebugEnabled())
			mLog.debug("Inside setRequestData");
		
		int lAppId = 0;
		int lReqID = 0;
		try
		{
			if(pReq.getParameter("APPLICATIONID") != null)
			{
				// A value that is present but not numeric, such as "abc" or "", makes parseInt
				// throw. The catch below logs it and the id keeps its previous value. "-5" parses,
				// but setAppId then discards it.
				lAppId = Integer.parseInt(pReq.getParameter("APPLICATIONID"));
				setAppId(lAppId);
			}
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in setRequestData, while getting application Id, " + e.getMessage());
		}

		// This loop only writes parameters to the debug log and sets no field.
		for(Enumeration lEnum = pReq.getParameterNames(); lEnum.hasMoreElements();)
		{
			Object lObj = lEnum.nextElement();
			if(mLog.isDebugEnabled())
				mLog.debug(lObj.toString() + ":: " + pReq.getParameter(lObj.toString()) );
		}
		
		// Unlike the ids, these fields are always overwritten. An absent parameter sets them to
		// null, replacing the empty-string defaults of the maker and checker ids.
		mAppLabel = pReq.getParameter("APPLICATIONLABEL");
		mAppSchemaName = pReq.getParameter("APSCHEMANAME");
		mAppDescription = pReq.getParameter("APPLICATIONDESCRIPTION");
		mMakerID = pReq.getParameter("makerid");
		mCheckerID = pReq.getParameter("checkerid");
		
		try
		{			
			// reqid is optional. When it is absent the request id stays as it was; a non-numeric
			// value is logged and also leaves it unchanged.
			if(pReq.getParameter("reqid") != null)
			{
				lReqID = Integer.parseInt(pReq.getParameter("reqid"));
				setReqID(lReqID);
			}			
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());
		}
		
		if(mLog.isDebugEnabled())
			mLog.debug("Leaving setRequestData AppID:"+mAppId +"AppLabel:"+mAppLabel+"AppSchema:"+mAppSchemaName+"AppDesc:"+mAppDescription+"Maker:"+mMakerID+"ReqId"+mReqID);
	}
	
	/**
	 * gets the Entity property values from the Map object
	 * Map contains the values retrieved from the database based
	 * on unique keys	
	 * @param HashMap pDataMap
	 */
	@Override
	public void setData(HashMap pDataMap)
	{
		if(mLog.isDebugEnabled())
			mLog.debug("Inside setData");
		
		int lAppId = 0;
		int lReqID = 0;
		try
		{			
			// A missing key makes get return null and toString throw NullPointerException. The
			// catch turns this into a log entry and the id keeps its earlier value.
			lAppId = Integer.parseInt(pDataMap.get("APPLICATIONID").toString());
			setAppId(lAppId);			
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in setData, while getting application Id, " + e.getMessage());
		}

		// Values for these keys must be Strings or absent. Any other type throws
		// ClassCastException, which is not caught here.
		mAppLabel = (String)pDataMap.get("APPLICATIONLABEL");
		mAppSchemaName = (String)pDataMap.get("APSCHEMANAME");
		mAppDescription = (String)pDataMap.get("APPLICATIONDESCRIPTION");
		mMakerID = (String)pDataMap.get("makerid");
		mCheckerID = (String)pDataMap.get("checkerid");
		
		try
		{			
			// Same handling as the application id: a missing or non-numeric reqid is logged and
			// leaves the request id unchanged.
			lReqID = Integer.parseInt(pDataMap.get("reqid").toString());
			setReqID(lReqID);			
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in setData, while getting request Id, " + e.getMessage());
		}
		
		mLog.debug("Leaving setData " + this.toString());
	}
	/**
	 * Returns the StoreClassName for this entity
	 */
	@Override
	public String getStoreClassName()
	{
		// The store class is given as a fully qualified class name string.
		return mStoreClassName;
	}
	/**
	 * gets the JSP for this entity
	 * @return String
	 */
	@Override
	public String getJSPPage()
	{
		 return mJSPPageName;
	}	 
	
	/**
	 * gets the mSearchPageName Page for this entity
	 */
	@Override
	public String getSearchPage()	 
	{
		 return mSearchPageName;
	}
	 
	/**
	 * Return the table name for appropriate store 
	 * 
	 */
	@Override
	public String getTableName()
	{ 
		return mTableName;
	} 

	/**
	 * Returns Maker ID for this entity
	 * @return		String
	 */
	@Override
	public final String getMakerID()
	{
		return mMakerID;
	}

	/**
	 * Sets Maker ID for this entity
	 * @param	pMakerID	Specifies the Maker ID
	 */
	@Override
	public final void setMakerID(String pMakerID)
	{
		mMakerID = pMakerID;
	}

	/**
	 * Returns Checker ID for this entity
	 * @return		String
	 */
	@Override
	public final String getCheckerID()
	{
		return mCheckerID;
	}

	/**
	 * Sets Checker ID for this entity
	 * @param	pCheckerID	Specifies the Checker ID
	 */
	@Override
	public final void setCheckerID(String pCheckerID)
	{
		mCheckerID = pCheckerID;
	}
	
	/**
	 * Returns the Request ID for this entity
	 * @return		int
	 */
	@Override
	public final int  getReqID()
	{
		return mReqID;
	}
	
	/**
	 * Sets the request ID for this entity
	 */
	public final void setReqID(int pReqID)
	{
		// As with the application id, a negative request id is dropped silently and the old value
		// is kept.
		if(pReqID >= 0)
			mReqID = pReqID;
	}

	/**
	 * Returns the MakerDate for this entity
	 * @return		java.sql.Date Object
	 */
	@Override
	public Date getMakerDate()
	{
		return mMakerDate;		
	}	
	
	/**
	 * Sets the MakerDate
	 * @param	pMakerDate
	 */
	@Override
	public void setMakerDate(Date pMakerDate)
	{
		mMakerDate = pMakerDate;
	}
	
	/**
	 * Returns the CheckerDate for this entity
	 * @return		java.sql.Date Object
	 */
	@Override
	public Date getCheckerDate()
	{
		return mCheckerDate;		
	}	
	
	/**
	 * Sets the CheckerDate
	 * @param	pCheckerDate
	 */
	public void setCheckerDate(Date pCheckerDate)
	{
		this.mCheckerDate = pCheckerDate;
	}
	
	/**
	 * returns the primary keys for the Entity
	 * @return array of primary keys for this entity
	 */
	@Override
	public final String[] getPrimaryFields()
	{
		// Returns the shared static array itself, so changing an element changes the primary
		// fields for every instance.
		return mPrimaryFields;
	}
	/**
	 * returns the fields to be displayed for the Entity
	 * @return array of Display Fields
	 */
	@Override
	public final String[] getDisplayFields()
	{
		return mDisplayFields;
	}
	/**
	 * returns the primary keys for the request list
	 * @return array of primary keys for the requests
	 */
	@Override
	public final String[] getPrimaryFieldsReq()
	{
		return mPrimaryFieldsReq;
	}
	/**
	 * returns the fields to be displayed in the request list
	 * @return array of request Display Fields
	 */
	@Override
	public final String[] getDisplayFieldsReq()
	{
		return mDisplayFieldsReq;
	}
	/**
	 * setter functions for out instance variables 
	 * @param pDisplayFields	pDisplayFields to mDisplayFields
	 */
	@Override
	public final void setDisplayFields(String[] pDisplayFields)
	{
		// Stores the caller's array reference without copying, so later changes to that array show
		// through. The same holds for the other array setters in this class.
		this.mDisplayFields = pDisplayFields;
	}

	//authorization related information
	
//	 Returns the Status for this entity
	public final boolean getStatus()
	{
		return mStatus;
	}
	
//	 * Sets the Status for this entity
//	 * @param	pStatus	Specifies the Status
	public final void setStatus(boolean pStatus)
	{
		mStatus = pStatus;
	}
	
//	 Returns the Inbox Id for an entity
	public final int getInboxId()
	{
		return mInboxId;
	}
	
//	 * Sets the Inbox Id for an entity
	public final void setInboxId(int pInboxId)
	{
		// There is no range check here, unlike the application and request ids, so any int is
		// stored.
		mInboxId = pInboxId;
	}
	
	
	 //Sets the columns which are to be dispalayed in the request list
	 //@param composite String array of strings of request data 
	@Override
	public final void setDisplayFieldsReq(String[] pDisplayFieldsReq)	 
	{
		this.mDisplayFieldsReq = pDisplayFieldsReq;
	}
	
	
	/**
	 * We store the field specifying the width of the fields 
	 * for the Search Page in the Entity 
	 **/
	 @Override
	 public final String[] getColumnWidths()
	 {
		 return mColumnWidths;
	 }
	 @Override
	 public final void setColumnWidths(String[] pColumnWidths)
	 {
		 this.mColumnWidths = pColumnWidths;		 	 
	 }
	 
	 /**
	  * returns the widths of the request display columns
	  * @return
	  */
	 @Override
	 public final String[] getColumnWidthsReq()
	 {
		 return mColumnWidthsReq;
	 }
	 /**
	  * sets the widths of the request display columns
	  * @param pColumnWidthsReq
	  */
	 @Override
	 public final void setColumnWidthsReq(String[] pColumnWidthsReq)
	 {
		 this.mColumnWidthsReq = pColumnWidthsReq;
	 }
	 
	@Override
	public final String toString()
	{
		// Description and action are not included in this text.
		return "Application_Entity ["
						+ " mReqID= " + mReqID
						+ " AppId= " + mAppId
						+ " AppLabel= " + mAppLabel
						+ " AppSchema= " + mAppSchemaName
						+ " Status = " + mStatus
						+ " InboxId= " + mInboxId
						+ " mMakerID= " + mMakerID
						+ " mMakerDate= " + mMakerDate
						+ " mCheckerID= " + mCheckerID
						+ " mCheckerDate= " + mCheckerDate
					    + " ]"
						;
	}

	/**
	 *Dummy Function
	 */
	@Override
	public List getLangFields()
	{
		// Returns null rather than an empty list, so callers must check for null.
		return null;
	}

	/**
	 *Dummy function
	 */
	@Override
	public String[] getDisplayFieldsAudit() {
		// Like the other audit getters below, this always returns null.
		return null;
	}

	/**
	 *Dummy function
	 */
	@Override
	public String[] getPrimaryFieldsAudit() {
		return null;
	}

	/**
	 *Dummy function
	 */
	@Override
	public String[] getColumnWidthsAudit() {
		return null;
	}
	

}
