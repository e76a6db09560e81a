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

/*
 * Java bean for table TB_MENU_ENTITLEMENT in database
 */
public class StaticMenuEntitlement_Entity implements IEntity {
  /** Product Id */
  private int mApplicationId = 0;
  /** Multi-Lingual Map available for this bean */
  private HashMap mMultiLingMap = null;
  /** Application Label for the product associated */
  private String mAppLabel = "";

  /** Table details */
  private static final String mTableName = "TB_MENU_ENTITLEMENT";
  private String mJSPPageName = "StaticMenuEntitlement.jsp";
  private static final String mSearchPageName = "StaticMenuEntitlementSearch.jsp";
  private static final String mStoreClassName = "com.ixleto.workflow.store.StaticEntitlement_Store";
  private String[] mDisplayFields = {
      "WORKSPACEID",
      "USERID",
      "ROLEID",
      "makerid",
      "makerdate",
      "checkerid",
      "checkerdate"};

  /**
   * The eight widths add up to 100.
   */
  private String[] mColumnWidths = {
      "11",
      "13",
      "10",
      "12",
      "12",
      "14",
      "12",
      "16"};

  /**
   * Paired by index with mDisplayFieldsReq. The seven widths add up to 100.
   */
  private String[] mColumnWidthsReq = {
      "9",
      "20",
      "10",
      "10",
      "12",
      "20",
      "19"};

  /**
   * Fields that identify an entitlement row: the user and workspace ids.
   */
  private String[] mPrimaryFields = {"USERID", "WORKSPACEID"};
  private String[] mDisplayFieldsReq = {"reqid","WORKSPACEID", "USERID", "ROLEID", "action", "makerid", "makerdate"};
  
  /**
   * These arrays are static and returned without copying. A caller writing into the array from
   * getPrimaryFieldsReq or getPrimaryFieldsAudit changes it for every instance.
   */
  private static final String[] mPrimaryFieldsReq = {"reqid", "USERID","WORKSPACEID"};
  /** Logger for the class */
  private static WFLogger mLog = 
    WFLogger.getInstance(StaticMenuEntitlement_Entity.class.getName());

  /** Fields for which the multilingual support is provided in details page */
  private static final List mLangFields = Arrays.asList(new String[] { "action" });
  private String[] mDisplayFieldsAudit = {
      "AUDITID","action", "makerid", "makerdate", "checkerid", "checkerdate"};
  /**
   * Paired by index with mDisplayFieldsAudit. The six widths add up to 100: 13+29+13+16+13+16.
   */
  private String[] mColumnWidthsAudit = {"13", "29", "13", "16", "13", "16"};
  private static final String[] mPrimaryFieldsAudit = {"AUDITID"};
  public int mAuditId = 0;
    

  
 
  public int getmAuditId() {
	return mAuditId;
}

  public String mDefaultWorkspace = "";
  public  HashMap mAuditMenuCollection = new HashMap();
 
  public HashMap getAuditMenuCollection() {
	return mAuditMenuCollection;
}

public void setAuditMenuCollection(HashMap mAuditMenuCollection) {
	this.mAuditMenuCollection = mAuditMenuCollection;
}

public String getmDefaultWorkspace() {
	return mDefaultWorkspace;
}

public void setmDefaultWorkspace(String mDefaultWorkspace) {
	this.mDefaultWorkspace = mDefaultWorkspace;
}

public void setmAuditId(int mAuditId) {
	this.mAuditId = mAuditId;
}

@Override
public String[] getColumnWidthsAudit() {
    return mColumnWidthsAudit;
  }

  /**
   * Sets the Column widths for Audit Table
   * @param columnWidths
   */
  public void setColumnWidthsAudit(String[] columnWidths) {
    mColumnWidthsAudit = columnWidths;
  }

  /**
   * Returns the primary fields available in table
   * @return String[]
   */
  @Override
  public final String[] getPrimaryFieldsAudit() {
    return mPrimaryFieldsAudit;
  }

  /**
   * Returns the display fields, which is applicable for audit table
   * @return
   */
  @Override
  public final String[] getDisplayFieldsAudit() {
    return mDisplayFieldsAudit;
  }

  /**
   * Contains action that to be performed for Entity, to be set in Action Multi lang table
   */
  private String mAction = null;
  /**
   * Contains Request id for Entity, to be set in Action Multi lang table
   */
  private int mReqID = 0;
  private int lWorkId=0;
  private int mRoleId=0;
  
  

    public int getmEntitlementSeq() {
	return mEntitlementSeq;
}

public void setmEntitlementSeq(int mEntitlementSeq) {
	this.mEntitlementSeq = mEntitlementSeq;
}

		public int getlWorkId() {
			return lWorkId;
		}

		public void setlWorkId(int lWorkId) {
			this.lWorkId = lWorkId;
		}

		private Date mMakerDate = null;
  private Date mCheckerDate = null;
  
  private String mEntityCode = ""; 
  private String mCountryCode = "";
  private String mEntityLabel="";
  private String mCountryName = "";
  
  private int mEntitlementSeq = 0;
  private int mWorkSpaceId = 0;
    private String mWorkSpaceName= "";

  private String mMakerID = "";
  private String mCheckerID = "";
  private String mUserId = "";

  
  public String getEntityCode() {
    return mEntityCode;
}

public void setEntityCode(String mEntityCode) {
    this.mEntityCode = mEntityCode;
}

public String getCountryCode() {
    return mCountryCode;
}

public void setCountryCode(String mCountryCode) {
    this.mCountryCode = mCountryCode;
}

public String getEntityLabel() {
    return mEntityLabel;
}

public void setEntityLabel(String mEntityLabel) {
    this.mEntityLabel = mEntityLabel;
}

public String getCountryName() {
    return mCountryName;
}

public void setCountryName(String mCountryName) {
    this.mCountryName = mCountryName;
}


public int getmRoleId() {
	return mRoleId;
}

public void setmRoleId(int mRoleId) {
	this.mRoleId = mRoleId;
}

public String getmUserId() {
	return mUserId;
}

public void setmUserId(String mUserId) {
	this.mUserId = mUserId;
}

public String getWorkSpaceName() {
	return mWorkSpaceName;
}

public void setWorkSpaceName(String mWorkSpaceName) {
	this.mWorkSpaceName = mWorkSpaceName;
}

private WFMultiLang_Entity[] mWFMultiLang_Entity = new WFMultiLang_Entity[1];

  /** Workflow date for getting the server date/time */
  private Timestamp mDate = null;

  private String mMasterTablesAvailable = null;

  /**
   * @return String
   */
  public String getMasterTablesAvailable() {
    return mMasterTablesAvailable;
  }

  /**
   * @param available
   */
  public void setMasterTablesAvailable(String available) {
    mMasterTablesAvailable=available;
  }
  private List mTableDetails = new ArrayList();
  /**
   * @return List
   */
  public List getTableDetails() {
    return mTableDetails;
  }

  /**
   * @param details
   */
  public void setTableDetails(List details) {
    mTableDetails = details;
  }
  /**
   * Constructor. Initialize all the members to default values
   */
  public StaticMenuEntitlement_Entity() {
    if(mLog.isDebugEnabled()) {
      mLog.debug("StaticMenuEntitlement_Entity called :");
    }
    mWorkSpaceId = 0;
    // The field initialiser gives mUserId an empty string, but it is null from here on. It stays
    // null until setRequestData or setData assigns it, and until then toString prints "null" for
    // it.
    mUserId=null;
    mRoleId=0;
  }

  /**
   * @return int
   */
  public int getWorkSpaceId() {
    return mWorkSpaceId;
  }

  /**
   * @param showuserworkspaceid
   */
  public void setWorkSpaceId(int showuserworkspaceid) {
    mWorkSpaceId = showuserworkspaceid;
  }

  /**
   * Gets the Product Id
   * @return	int		Product Id
   */
  public final int getApplicationId()
  {
	  return mApplicationId;
  }
  
  /**
   * Sets the Product Id
   * @param pApplicationId
   */
  public final void setApplicationId(int pApplicationId)
  {
	  mApplicationId = pApplicationId;
  }
  
  /**
   * @return String
   */
  @Override
  public final String getMakerID()
  {
    return mMakerID;
  }

  /**
   * @param pMakerID
   */
  @Override
  public final void setMakerID(String pMakerID)
  {
    mMakerID = pMakerID;
  }

  /**
   * @return String
   */
  @Override
  public final String getCheckerID()
  {
    return mCheckerID;
  }

  /**
   * @param pCheckerID
   */
  @Override
  public final void setCheckerID(String pCheckerID)
  {
    mCheckerID = pCheckerID;
  }
  
  /**
   * Gets the Application Label associated with the Product Id
   * @return	String		Applciation Label
   */
  public final String getAppLabel()
  {
	  return mAppLabel;
  }
  
  /**
   * Sets the Application Label associated with the Product Id
   * @param pAppLabel
   */
  public final void setAppLabel(String pAppLabel)
  {
	  mAppLabel = pAppLabel;
  }
  
  /**
   * Gets the Multi-Lingual Map object
   * @return	HashMap		Multi-Lingual Map
   */
  public final HashMap getMultiLingMap()
  {
	  return mMultiLingMap;
  }
  
  /**
   * Sets the Multi-Lingual Map
   * @param pMultiLingMap
   */
  public final void setMultiLingMap(HashMap pMultiLingMap)
  {
	  mMultiLingMap = pMultiLingMap;
  }

  /**
   * @param pReq
   */
  @Override
  public final void setRequestData(HttpServletRequest pReq)
  {
    int lReqID = 0;
    if (mLog.isDebugEnabled()) {
      mLog.debug("Inside setRequestData");
      // Every request parameter name and value goes to the debug log, so this loop runs only when
      // debug logging is on.
      Enumeration lItr = pReq.getParameterNames();
      String lParam = null;
      while (lItr.hasMoreElements()) {
        lParam = lItr.nextElement().toString();
        mLog.debug("Parameter:" + lParam + " , Value:" + pReq.getParameter(lParam));
      }
    }

    
    // Maker, checker and user ids are trimmed. Each becomes null when its parameter is absent,
    // replacing any earlier value.
    mMakerID = getStrParamFromRequest(pReq, "makerid");
    mCheckerID = getStrParamFromRequest(pReq, "checkerid");
    // Missing or non-numeric WORKSPACEID and ROLEID fall back to 0 instead of keeping the previous
    // value, unlike reqid and AUDITID below.
    mWorkSpaceId=getIntParamFromRequest(pReq, "WORKSPACEID",0);
    mRoleId=getIntParamFromRequest(pReq, "ROLEID",0);
    mUserId=getStrParamFromRequest(pReq, "USERID");
    
    try {
      // reqid is parsed without trimming, so a value such as " 12" fails and is logged. That
      // leaves mReqID unchanged, as does an absent reqid.
      if(pReq.getParameter("reqid") != null) {
    	  lReqID = Integer.parseInt(pReq.getParameter("reqid"));
    	  setReqID(lReqID);
      }
    } catch (Exception e) {
    	 mLog.fatal("Exception in setRequestData, while getting request Id, "
              + e.getMessage());
    }
    try {
        // The same rule applies to AUDITID: when it is absent or unparseable, the current audit id
        // is kept.
        if(pReq.getParameter("AUDITID") != null) {
        	mAuditId= Integer.parseInt(pReq.getParameter("AUDITID"));
        	setmAuditId(mAuditId);
        }
      } catch (Exception e) {
      	 mLog.fatal("Exception in setRequestData, while getting AUDITID, "
                + e.getMessage());
      }
    setWorkSpaceId(mWorkSpaceId);
  }

  /**
   * Sets the required data into the Entity. This data is
   * got as part of the processing logic (i.e. extra data)
   * @param pDataMap	Map containing the data
   */
  @Override
  public final void setData(HashMap pDataMap)
  {
    if (mLog.isDebugEnabled()) {
      mLog.debug("Inside setData");
    }
    int lReqID = 0;
    new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

    // A missing key gives null. A value that is not a String throws ClassCastException, which
    // nothing here catches, so setData stops before the remaining fields are set.
    mAppLabel = (String)pDataMap.get("APPLICATIONLABEL");
    try
    {
      // An absent APPLICATIONID keeps the current product id. Any object whose toString parses as
      // an int is accepted, e.g. Integer 7 or "7".
      if (pDataMap.get("APPLICATIONID") != null) {
    	  mApplicationId = Integer.parseInt(pDataMap.get("APPLICATIONID").toString());
      }
      setApplicationId(mApplicationId);
    }
    catch (Exception e)
    {
    	 mLog.fatal("Exception in setData, while getting Product Id, "
              + e.getMessage());      
    }
    // Both ids are cast, not converted. A non-String value throws ClassCastException out of
    // setData.
    mMakerID = (String)pDataMap.get("makerid");
    mCheckerID = (String)pDataMap.get("checkerid");
    try
    {
      if (pDataMap.get("WORKSPACEID") != null) {
    	  mWorkSpaceId = Integer.parseInt(pDataMap.get("WORKSPACEID").toString());
      }
      setWorkSpaceId(mWorkSpaceId);
      
    }
    catch (Exception e)
    {
    	 mLog.fatal("Exception in setData, while getting workspace Id, "
              + e.getMessage());
    }
   
    try
    {
      // An absent reqid passes 0 to setReqID, unlike setRequestData, which leaves the request id
      // alone when the parameter is missing.
      if (pDataMap.get("reqid") != null) {
    	  lReqID = Integer.parseInt(pDataMap.get("reqid").toString());
      }
      setReqID(lReqID);      
    }
    catch (Exception e)
    {
    	 mLog.fatal("Exception in setData, while getting request Id, "
              + e.getMessage());
    }
    try
    {
      
      // An absent USERID keeps the current value, which is null right after construction. A
      // present value of any type is stored through its toString.
      if (pDataMap.get("USERID") != null) {
          mUserId = pDataMap.get("USERID").toString() ;
      }
      setmUserId(mUserId);
    }
    catch (Exception e)
    {
      mLog.fatal("Exception in setData, while getting user Id, "
              + e.getMessage());
    }

    mLog.debug("Leaving setData " + toString());
  }

  /**
   * Gets a string value from the request
   * @param pRequest
   * @param pParam
   * @return String
   */
  private String getStrParamFromRequest(HttpServletRequest pRequest,
      String pParam)
  {
    // Returns the trimmed value, or null when the request, the name or the parameter is missing. A
    // parameter sent empty stays an empty string.
    String lStrValue = null;
    if (pRequest == null || pParam == null)
    {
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
   * Gets a String param from the request, converts to int and returns the same
   * @param pRequest	Request object that contains the parameter
   * @param pParam	Parameter, whose value is to be got
   * @param pDefaultValue	Default value to be returned in case of errors
   * @return	int		Parameter value
   */
  private int getIntParamFromRequest(HttpServletRequest pRequest, String pParam, int pDefaultValue)
  {
    // The value is trimmed before parsing, so " 42 " yields 42. An absent, blank or non-numeric
    // value returns pDefaultValue, e.g. "abc" for ROLEID gives 0. Parse failures are logged at
    // fatal level with the stack trace.
    String lStrValue = null;
    int lValue = pDefaultValue;
    if (pRequest == null || pParam == null)
    {
      if (mLog.isDebugEnabled()) {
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
    catch (Exception e)
    {
      mLog.fatal("Exception while getting the parameter value for " + pParam, e);
    }

    return lValue;
  }

  /**
   * Returns the table name associated with the entity
   * @return String
   */
  @Override
  public final String getTableName()
  {
    return mTableName;
  }
 
  /**
   * Sets the action to be performed for the object
   * @param pAction
   */
  @Override
  public final void setAction(String pAction)
  {
	  mAction = pAction;
  }
  
  /**
   * Returns the action that is to be performed for the object
   * @return	String	Action for the entity
   */
  @Override
  public final String getAction()
  {
	return mAction;
  }
  
  /**
   * Returns the business logic class for the entity
   * @return String
   */
  @Override
  public String getStoreClassName()
  {
    return mStoreClassName;
  }

  /**
   * Returns the JSP page for the entity
   * @return String
   */
  @Override
  public String getJSPPage() {
    return mJSPPageName;
  }

  /**
   * Only the main page name can be changed. The search page name is fixed.
   */
  public void setJSPPage(String pName) { mJSPPageName=pName;
  }
  /**
   * Returns the search page for the entity
   * @return String
   */
  @Override
  public String getSearchPage() {
    return mSearchPageName;
  }

  /**
   * Returns the request number associated with the entity
   * @return int
   */
  @Override
  public final int getReqID()
  {
    return mReqID;
  }

  /**
   * Sets the request number associated with the entity
   * @param value
   */
  public final void setReqID(int value)
  {
    if(mReqID >= 0) {
      mReqID = value;
    }
  }

  /**
   * Returns the maker date associated with the entity
   * @return Date
   */
  @Override
  public Date getMakerDate()
  {
    return mMakerDate;
  }

  /**
   * Sets the maker date associated with the entity
   * @param lServerDate
   */
  @Override
  public void setMakerDate(Date lServerDate) {
    mMakerDate = lServerDate;
  }

  /**
   * Gets the previous checker date of the entity
   * @return Date
   */
  @Override
  public Date getCheckerDate() {
    return mCheckerDate;
  }

  /**
   * Sets the previous checker date of the entity
   * @param checkerDate
   */
  public void setCheckerDate(Date checkerDate) {
    mCheckerDate = checkerDate;
  }

  /**
   * Returns the array of string which contains the Primary fields of the Entity
   * @return String[]
   */
  @Override
  public final String[] getPrimaryFields()
  {
    return mPrimaryFields;
  }

  /**
   * Returns the array of strings that contain the Entity Fields for which the
   * Display is to be provided.
   * @return	String[]
   */
  @Override
  public final String[] getDisplayFields()
  {
    return mDisplayFields;
  }

  /**
   * Returns the array of string which contains the Primary fields of the
   * Change Request Entity
   * @return String[]
   */
  @Override
  public final String[] getPrimaryFieldsReq()
  {
    return mPrimaryFieldsReq;
  }

  /**
   * Returns the array of strings that contain the Entity Fields for which the
   * Display is to be provided.
   * @return String[]
   */
  @Override
  public final String[] getDisplayFieldsReq()
  {
    return mDisplayFieldsReq;
  }
  /*
   * @return boolean
   */
  public final boolean getStatus() {
    return mStatus;
  }

  /**
   * Sets the status of the request, save/submit
   * @param status
   */
  public final void setStatus(boolean status) {
    mStatus = status;
  }
  
  /**
   * Gets the list of fields for which multilingualism is to be enabled
   * @return	List
   */
  @Override
  public List getLangFields()
  {
	  // Fixed-size list from Arrays.asList, shared by all instances. Calling add or remove on it
	  // throws UnsupportedOperationException.
	  return mLangFields;
  }
  
  /**
   * Defaults to false until setStatus is called.
   */
  private boolean mStatus;

  /**
   * Sets the display fields for Entity
   * @param pDisplayFields
   */
  @Override
  public final void setDisplayFields(String[] pDisplayFields)
  {
    if(mLog.isDebugEnabled()) {
      mLog
          .debug("setDisplay values in WorkSpace Entity= " + pDisplayFields.length);
    }
    // The caller's array is stored as is, with no copy. A null argument makes the debug line above
    // throw NullPointerException when debug logging is on.
    mDisplayFields = pDisplayFields;
  }

  /**
   * Sets the display fields for Request Entity
   * @param pDisplayFieldsReq
   */
  @Override
  public final void setDisplayFieldsReq(String[] pDisplayFieldsReq)
  {
    if(mLog.isDebugEnabled()) {
      mLog.debug("setDisplay values in WorkSpace Entity= "
          + pDisplayFieldsReq.length);
    }
    mDisplayFieldsReq = pDisplayFieldsReq;
  }

  /**
   * Retrieves the column widths of the Entity
   * @return	String[]
   */
  @Override
  public final String[] getColumnWidths()
  {
	  return mColumnWidths;
  }
  
  /**
   * Sets the column widths for Entity
   * @param pColumnWidths
   */
  @Override
  public final void setColumnWidths(String[] pColumnWidths)
  {
	  mColumnWidths = pColumnWidths;
  }
  
  /**
   * Retrieves the column widths of the Request Fields
   * @return	String[]
   */
  @Override
  public final String[] getColumnWidthsReq()
  {
    return mColumnWidthsReq;
  }
  
  /**
   * Sets the column widths for Request Fields
   * @param pColumnWidthsReq
   */
  @Override
  public final void setColumnWidthsReq(String[] pColumnWidthsReq)
  {
    mColumnWidthsReq = pColumnWidthsReq;
  }
  
  /**
   * Prints the object details
   * @return	String 	Entity details
   */
  @Override
  public final String toString()
  {
	StringBuffer lstrBuffer = new StringBuffer("StaticMenuEntitlement_Entity [ mReqID= ");
	lstrBuffer.append(mReqID)
			  .append(" WorkSpaceId= ").append(mWorkSpaceId)
			  .append(" UserId= ").append(mUserId)
			  .append(" RoleId= ").append(mRoleId)
			  .append(" sMakerID= ").append(mMakerID)
			  .append(" mMakerDate= ").append(mMakerDate)
			  .append(" mCheckerID= ").append(mCheckerID)
			  .append(" mCheckerDate= ").append(mCheckerDate)
			  .append(" ]");

    return lstrBuffer.toString();
  }

  /**
   * Creates the Multi Language entity object given the parameters from the JSP
   * Page
   * @param pMultiLangDetails	Multi-Lingual details got from the JSP Page
   */
  private final void createMultiLangObject(String pMultiLangDetails)
  {
    if(mLog.isDebugEnabled()) {
      mLog.debug("Inside createMultiLangObject mWFMultiLang_Entity:" + mWFMultiLang_Entity);
    }
    // A null array, e.g. after setMultiLangObject(null), is replaced by a fresh one-element array.
    if(mWFMultiLang_Entity == null) mWFMultiLang_Entity = new WFMultiLang_Entity[1];
    // Entries are filled only when the array has exactly one element. An array of any other length
    // given to setMultiLangObject is left untouched.
    if(mWFMultiLang_Entity == null || mWFMultiLang_Entity.length == 1) {
      for(int i=0; i<mWFMultiLang_Entity.length; i++) {
         if(mWFMultiLang_Entity[i] == null) {
            mWFMultiLang_Entity[i] = new WFMultiLang_Entity();
         }
         // The multi-language details go in first, then maker, checker, action and request id from
         // this entity's current fields.
         mWFMultiLang_Entity[i].setMultiLangData(pMultiLangDetails);

         mWFMultiLang_Entity[i].setMakerID(mMakerID);
         mWFMultiLang_Entity[i].setCheckerID(mCheckerID);
         mWFMultiLang_Entity[i].setAction(mAction);
         mWFMultiLang_Entity[i].setReqID(mReqID);
         if(mLog.isDebugEnabled()) {
            mLog.debug(" createMultiLangObject mWFMultiLang_Entity " + mWFMultiLang_Entity[i]);
         }
      }
    }

    if(mLog.isDebugEnabled()) {
       mLog.debug("Leaving createMultiLangObject");
    }
  }

  /**
   * Gets the Multi Language Entity Object for the table, which contains
   * Table Multi-Lingual details
   * @return	WFMultiLang_Entity[]
   */
  public final WFMultiLang_Entity[] getMultiLangObject()
  {
    if(mLog.isDebugEnabled()) {
      mLog.debug("Inside getMultiLangObject mWFMultiLang_Entity:" + mWFMultiLang_Entity);
    }
    if(mWFMultiLang_Entity == null) mWFMultiLang_Entity = new WFMultiLang_Entity[1];
    // This follows the same one-element rule as createMultiLangObject. Each call refreshes maker,
    // checker, action and request id but leaves the multi-language data as it was.
    if(mWFMultiLang_Entity == null || mWFMultiLang_Entity.length == 1) {
      for(int i=0; i<mWFMultiLang_Entity.length; i++) {
         if(mWFMultiLang_Entity[i] == null) {
            mWFMultiLang_Entity[i] = new WFMultiLang_Entity();
         }

         mWFMultiLang_Entity[i].setMakerID(mMakerID);
         mWFMultiLang_Entity[i].setCheckerID(mCheckerID);
         mWFMultiLang_Entity[i].setAction(mAction);
         mWFMultiLang_Entity[i].setReqID(mReqID);
      }
    }
    if(mLog.isDebugEnabled()) {
       mLog.debug("Leaving getMultiLangObject mWFMultiLang_Entity " + mWFMultiLang_Entity[0]);
    }
    return mWFMultiLang_Entity;
  }

  /**
   * Sets the Multi Lingual Entity for the table, which contains Table
   * Multi-Lingual details
   * @param pWFMultiLang_Entity
   */
  public final void setMultiLangObject(WFMultiLang_Entity[] pWFMultiLang_Entity)
  {
    // The array is stored as given. The next getMultiLangObject call writes this entity's maker,
    // checker, action and request id into it when it has one element.
    mWFMultiLang_Entity = pWFMultiLang_Entity;
  }
  
  /**
   * Sets the workflow date for the entity
   * @param pDate
   */
  public void setDate(Timestamp pDate)
  {
	  mDate = pDate;
  }
  
  /**
   * Gets the workflow date associated with the entity
   * @return	Timestamp	
   */
  public Timestamp getDate()
  {
	  return mDate;
  }
@Override
public void setEntityName(String pEntityName) {
	
}
	@Override
	public String getEntityName() {
		return null;
	}
}
