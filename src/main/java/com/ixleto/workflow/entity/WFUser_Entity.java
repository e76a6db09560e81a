package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Description class for user data.
 * The following class is implementation of java bean interface
 * This bean object contains all the data for a record which is in Maker-Checker 
 * mode in DB.
 */
public class WFUser_Entity implements IEntity {
	
	private String mUserId = "";
	private String mUserLabel = "";
	private String mUserLocation = "";
	private int mLICId =0;
        private String mLIC = "";
	private String mEMail = "";
	private String mMobile = "";
	private String mPhone = "";
	private String mFax = "";
	private String mEntityName = "";
	private String mCountryName = "";
	private String mBranchName = "";
	private String mEntityCode = "";
	private String mCountryCode = "";
	private String mBranchCode = "";	
	private String mLocationName = "";
  	private String mGroupData = "";
	private String mBackUpUserData = "";
	private String mBackUpUser = "";
	private String mStartDate = ""; 
	private String mEndDate = "";
	private String mMakerID = "";
   
	//for Maker Checker	
	private String mAction = "";
	private String mLICDescription = "";
	private String mGroupId = "";
     
	private String mCheckerID = "";
	
  /**
   * Table name of the specific item bean object represents.
   */
  private static final String mTableName = "OW_USER_ATTRIBUTE";
  
   /**
   * JSP page name that renders Add/change screen for item bean object.
   */
  private static final String mJSPPageName ="WFUser.jsp"; 
  
  /**
   * JSP page name that renders search screen for item bean object.
   */
  private static final String mSearchPageName ="WFUserSearch.jsp";  
	
  /**
   * Name of the store class that contains methods related to DB operations for
   * bean objects of this class.
   */ 
  private static final String mStoreClassName = "com.ixleto.workflow.store.User_Store";
 
  
  //	 for Searching,Add,Update,Delete
  /**
   * Fields to be displayed for searching by the user on screens
   * and selecting the fields based on which user wants to 
   * to make search.
   */  
  private String[] mDisplayFields = {"USERID","EMAIL","USERNAME","LOCATION",
                                     "MOBILE", "CONTACTNO","makerid","makerdate",
                                           "checkerid","checkerdate" };
  
  /**
   * Display width of the fields to be displayed int the result section on the web pages.
   */   
 private String[] mColumnWidths = {"10","34","13","15","13","15" };
 
  /**
   * Column widths of various columns displayed on Inbox screen.
   * This array is different from above array and it contains only those columns which are
   * relevant for Inbox functionality.
   */   
  private String[] mColumnWidthsReq = {"7","15","30","15", "16" ,"17" };
  
/**
 * An array representing fields of bean object which form the primary fields.
 * This array only contains the name of the fields not their values.
 */   
  private static final String[] mPrimaryFields = {"USERID"};
  
  /**
   * Fields to be displayed in result grid on Inbox screen.
   */     
 private String[] mDisplayFieldsReq = {"reqid","USERID","EMAIL","USERNAME","LOCATION",
                                     "MOBILE", "CONTACTNO","action","makerid","makerdate" };
  
  /**
   * Inbox rows are keyed by request id rather than USERID, because one user may have several
   * pending requests.
   */
  private static final String[] mPrimaryFieldsReq = {"reqid"};
  /**
   * This object used for logging.
   */
  private static WFLogger mLog = WFLogger.getInstance(WFUser_Entity.class.getName());
  
  
   /**
   * The list of fields of this bean whose output data is language specific.
   */   
  private static final List mLangFields = Arrays.asList(new String[]{"action"});
  

  //for Inbox
/**
 * Status in the inbox.
 */
  private boolean mStatus ;
/**
* Inbox Id.
*/
 private int mInboxId ;

  /**
   * Default Constructor.
   */
  public WFUser_Entity()
	{		
		// Most String fields are set back to null here, though their declarations start at "".
		// mBackUpUser, mStartDate, mEndDate, mMakerID, mCheckerID, mGroupId and mAction are not
		// reset, so they keep "". Getters can therefore return null before any data is loaded.
		mUserId=null;
		mUserLabel=null;
	        mUserLocation=null;
		mLICId=0;
                mLICDescription=null;                
		mEMail=null; 
		mMobile=null; 
		mPhone=null;    
		mFax = null;  	
		mEntityName=null; 
		mCountryName=null; 
		mBranchName=null;                
		mEntityCode=null;            
		mBranchCode=null;            
		mCountryCode=null; 		
		mLocationName=null;
   		mGroupData=null;
  		mBackUpUserData=null;
	}

 	/**
	* Get User ID.
	*/
	public final String getUserId()
	{
		return this.mUserId;
	}
	
	/** 
	* Set User ID.
	*/
	public final void setUserId(String pUserId)
	{
		this.mUserId = pUserId;
		// Null is stored as given. Any other value is trimmed, so " U01 " and "U01" give the same
		// user id.
		if(this.mUserId != null)
			this.mUserId = this.mUserId.trim();
	}
	
 	/**
	* Get User Description.
	*/
	public final String getUserLabel()
	{
		return this.mUserLabel;
	}
	
	/** 
	* Set User Description.
	*/
	public final void setUserLabel(String pUserLabel)
	{
		this.mUserLabel = pUserLabel;
	}
	
 	/**
	* Get User Location.
	*/
	public final String getUserLocation()
	{
		return this.mUserLocation;
	}
	
	/** 
	* Set User mLocation
	*/
	public final void setUserLocation(String pUserLocation)
	{
		this.mUserLocation = pUserLocation;
	}
	
 	/**
	* Get User LIC
	*/
	public final String getLICDescription()
	{
		return this.mLICDescription;
	}
	
	/** 
	* Set User mLIC
	*/
	public final void setLICDescription(String pLICDescription)
	{
		this.mLICDescription = pLICDescription;
	}
	  
	/**
	* Get User LIC.
	*/
	public final int getLICId()
	{
		return this.mLICId;
	}
	
	/** 
	* Set User mLIC.
	*/
	public final void setLICId(int pLICId)
	{
		this.mLICId = pLICId;
	}

	
	/**
	* Get User EMail Address.
	*/
	public final String getEMail()
	{
		return this.mEMail;
	}
	
	/** 
	* Set User EMail Address.
	*/
	public final void setEMail(String pEMail)
	{
		this.mEMail = pEMail;
	}
	
	
	/**
	* Get User Mobile No.
	*/
	public final String getMobile()
	{
		return this.mMobile;
	}
	
	/** 
	* Set User Mobile No.
	*/
	public final void setMobile(String pMobile)
	{
		this.mMobile = pMobile;
	}
	
  
	/**
	* Get User Phone No.
	*/
	public final String getPhone()
	{
		return this.mPhone;
	}
	
	/** 
	* Set User Phone No.
	*/
	public final void setPhone(String pPhone)
	{
		this.mPhone = pPhone;
	}
  
	/**
	* Get User Fax No.
	*/
	public final String getFax()
	{
		return this.mFax;
	}
	
	/** 
	* Set User Fax No.
	*/
	public final void setFax(String pFax)
	{
		this.mFax = pFax;
	}
 
	/**
	 * Returns the value of field mGroupId.
	 */
	public final String getGroupId()
	{
		return this.mGroupId;
	}
	
	/**
	 * Sets the value of field mGroupId.
	 */
	public final void setGroupId(String pGroupId)
	{
		this.mGroupId = pGroupId;		
	}
  
	public final String getGroupData()
	{
		return this.mGroupData;
	}
	
	public final void setGroupData(String pGroupData)
	{
		this.mGroupData = pGroupData;		
	}

	/**
	* Get User Entity
	*/
	@Override
	public final String getEntityName()
	{
		return this.mEntityName;
	}
	
	/** 
	* Set User mEntity
	*/
	@Override
	public final void setEntityName(String pEntityName)
	{
		this.mEntityName = pEntityName;
	}

 	
 	/**
	* Get User Country
	*/
	public final String getCountryName()
	{
		return this.mCountryName;
	}
	
	/** 
	* Set User mCountryName
	*/
	public final void setCountryName(String pCountryName)
	{
		this.mCountryName = pCountryName;
	}
	
 	/**
	* Get User Branch
	*/
	public final String getBranchName()
	{
		return this.mBranchName;
	}
	
	/** 
	* Set User mBranchName
	*/
	public final void setBranchName(String pBranchName)
	{
		this.mBranchName = pBranchName;
	}
	
	
	 
 	/**
	* Get User Entity code
	*/
	public final String getEntityCode()
	{
		return this.mEntityCode;
	}
	
	/** 
	* Set User mEntity code
	*/
	public final void setEntityCode(String pEntityCode)
	{
		this.mEntityCode = pEntityCode;
	}  
	 
 
 	/**
	* Get User Branch code
	*/
	public final String getBranchCode()
	{
		return this.mBranchCode;
	}
	
	/** 
	* Set User mBranch code
	*/
	public final void setBranchCode(String pBranchCode)
	{
		this.mBranchCode = pBranchCode;
	}
	 
 	/**
	* Get User Country code
	*/
	public final String getCountryCode()
	{
		return this.mCountryCode;
	}
	
	/** 
	* Set User mCountry code
	*/
	public final void setCountryCode(String pCountryCode)
	{
		this.mCountryCode = pCountryCode;
	}   

    
 	/**
	* Get User Location Name
	*/
	public final String getLocationName()
	{
		return this.mLocationName;
	}
	
	/** 
	* Set User Location Name
	*/
	public final void setLocationName(String pLocationName)
	{
		this.mLocationName = pLocationName;
	}   
        
	
  	 /**
     * Gets back up user details.
     */
    public final String getBackUpUserDetails() {
        return this.mBackUpUserData;
    }

    /**
     * Sets back up user details.
     * @param pBackUpUserData
     */
    public final void setBackUpUserDetails(String pBackUpUserData) {
        this.mBackUpUserData = pBackUpUserData;
    }

    /**
     * Sets back up user name.
     * @param pBackUpUser
     */
    public final void setBackUPUser(String pBackUpUser) {
        this.mBackUpUser = pBackUpUser;
    }

    /**
     * Gets back up user.
     */
    public final String getBackUpUser() {
        return this.mBackUpUser;
    }   
   
    /**
	* Set User Start Date.
	*/
	public final void setStartDate(String pStartDate)
	{
		this.mStartDate = pStartDate;
	}
	
     /**
	* Get User Start Date.
	*/
	public final String getStartDate()
	{
		return this.mStartDate;
	}  
        
        /**
	* Set User End Date.
	*/
	public final void setEndDate(String pEndDate)
	{
		this.mEndDate = pEndDate;
	}
	
     /**
	* Get User End Date.
	*/
	public final String getEndDate()
	{
		return this.mEndDate;
	}  
        
    /**
     * Gets list of language specific fields of this bean.
     */
    @Override
    public List getLangFields() {
        // The same static list is shared by every instance. Arrays.asList gives a fixed-size list,
        // so add or remove on the returned list throws UnsupportedOperationException.
        return mLangFields;
    }

    /**
     * Sets up the bean data from the request parameters. Some parameter names
     * differ from the bean data variable names.
     */
    @Override
    public void setRequestData(HttpServletRequest pReq) {

        // The parameter loop runs only when debug logging is on. In that case every parameter name
        // and value is written to the log.
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside setRequestData");

            Enumeration lItr = pReq.getParameterNames();
            String lParam = null;
            while (lItr.hasMoreElements()) {
                lParam = lItr.nextElement().toString();
                mLog.debug("Parameter:" + lParam);
                mLog.debug("Parameter Value:" + pReq.getParameter(lParam));
            }
        }
             
	String lUserId="";       
        int lReqID=0; 
		  
       
        try   
        {
            // USERID is applied only when the parameter is present. Otherwise mUserId keeps
            // whatever the bean already held.
            if(pReq.getParameter("USERID")!=null)
            {
             lUserId= pReq.getParameter("USERID");  
            setUserId(lUserId);
            }

       }
       catch(Exception e)
       {
            mLog.fatal("Exception in setRequestData, while getting user Id, "+e.getMessage());
       }      
                
		// Request parameter names differ from field names. For example, LOCATIONNUMBER goes to
		// mUserLocation and UserLocation goes to mLocationName. Each assignment from here on
		// overwrites the field with null when its parameter is absent.
		mUserLabel=pReq.getParameter("USERNAME");
	
		mUserLocation=pReq.getParameter("LOCATIONNUMBER");
        
        try {
    		// A missing LocationId passes null to parseInt, and a non-numeric one fails to parse.
    		// Both throw NumberFormatException, which is logged here, and mLICId keeps its
    		// previous value.
    		mLICId=Integer.parseInt(pReq.getParameter("LocationId"));
        }
        catch(Exception e) {
            mLog.fatal("Exception in setRequestData, while getting LOCATIONID Id, " + e.getMessage());
   		}
		mLICDescription=pReq.getParameter("UserLIC");
	 
		mEMail=pReq.getParameter("EMAIL"); 
		mMobile=pReq.getParameter("MOBILE"); 
		mPhone=pReq.getParameter("Phone");     
		mFax = pReq.getParameter("FAX"); 		
		mGroupId = pReq.getParameter("GroupRoleDetail");
                mGroupData = pReq.getParameter("Group");
                
		mBackUpUserData = pReq.getParameter("BackUpUserDetails"); 	
		mEntityName=pReq.getParameter("ENTITY"); 
		// COUNTRYCODE fills the country name, while COUNTRYNUMBER fills the country code. The same
		// pattern holds for ENTITY/ENTITYNUMBER and BRANCH_NAME/BRANCHNUMBER.
		mCountryName=pReq.getParameter("COUNTRYCODE"); 
		mBranchName=pReq.getParameter("BRANCH_NAME");                
		mEntityCode=pReq.getParameter("ENTITYNUMBER");            
		mCountryCode=pReq.getParameter("COUNTRYNUMBER");            
		mBranchCode=pReq.getParameter("BRANCHNUMBER"); 		
		mLocationName=pReq.getParameter("UserLocation");
		mBackUpUser = pReq.getParameter("BACKUP_USER");
   		// Start and end dates are kept as the raw request text. They are not parsed here.
   		mStartDate = pReq.getParameter("Cal_start_date");
  		mEndDate = pReq.getParameter("Cal_end_date");
  		
  		mMakerID = pReq.getParameter("makerid");
  		mCheckerID = pReq.getParameter("checkerid");
    
                // Every string read above is trimmed when it is non-null. Null stays null, so code
                // reading these fields must still handle null.
                if(mUserLabel != null )
			mUserLabel = mUserLabel.trim();
                if(mUserLocation != null )
			mUserLocation = mUserLocation.trim();
                if(mLICDescription != null )
			mLICDescription = mLICDescription.trim();
		

			
		if(mEMail != null )
			mEMail = mEMail.trim();
		if(mMobile != null )
			mMobile = mMobile.trim();
	
		if(mPhone != null )
			mPhone = mPhone.trim();
		
		if(mFax != null )
			mFax = mFax.trim();
		
		
		if(mGroupId != null )
			mGroupId = mGroupId.trim();
		if(mGroupData != null )
			mGroupData = mGroupData.trim();
		
		if(mBackUpUserData != null )
			mBackUpUserData = mBackUpUserData.trim();		
		
		if(mEntityName != null )
			mEntityName = mEntityName.trim();
		if(mCountryName != null )
			mCountryName = mCountryName.trim();
		if(mBranchName != null )
			mBranchName = mBranchName.trim();
		
	
		if(mEntityCode != null )
			mEntityCode = mEntityCode.trim();
		
			
		if(mCountryCode != null )
			mCountryCode = mCountryCode.trim();
			
		
		if(mBranchCode != null )
			mBranchCode = mBranchCode.trim(); 	
		
		if(mLocationName != null )
			mLocationName = mLocationName.trim();
			
		
		if(mBackUpUser != null )
			mBackUpUser = mBackUpUser.trim();
		
		  if(mStartDate != null )
			mStartDate = mStartDate.trim();
		  
		if(mEndDate != null )
			mEndDate = mEndDate.trim();		
		
		
		if(mMakerID != null )
			mMakerID = mMakerID.trim();	
		
		
		
		if(mCheckerID != null )
			mCheckerID = mCheckerID.trim();	
                        
            try   
        {
            // reqid is optional. When it is absent, the request id stays as it was. When it is
            // non-numeric, the parse error is logged and the request id is also left unchanged.
            if(pReq.getParameter("reqid")!=null)
            {
             lReqID= Integer.parseInt(pReq.getParameter("reqid"));  
            setReqID(lReqID);
            }

       }
       catch(Exception e)
       {
            mLog.fatal("Exception in setRequestData, while getting request Id, "+e.getMessage());
       }
                        
                        
            // The whole bean is printed only when debug logging is on.
            if (mLog.isDebugEnabled()) 
               mLog.debug(toString());
	}


  /**
   * In some of the DB query result after doing DB operation the returned values are hetrogenous
   * i.e each field is of different datatype,thus the hash map created based on that data is actually
   * a hetrogenous map,in that case we don't know the type of elements in that map and we don't know the 
   * key of such elements at well,thus to setup the bean data from that specific map we need a 
   * different logic,thi logic is implemented in this function.
   * @param pDataMap 
   */
  @Override
  public void setData(HashMap pDataMap) {
      if(mLog.isDebugEnabled()) 
        mLog.debug("Inside setData");
	String lUserId="";       
        int lReqID=0;
        
        try   
        {
             // A missing USERID key makes toString throw a NullPointerException, which is logged
             // here, and mUserId is left unchanged. Using toString accepts a non-String key value,
             // and setUserId trims it.
             lUserId= pDataMap.get("USERID").toString();              	
            setUserId(lUserId);

       }
       catch(Exception e)
       {
            mLog.fatal("Exception in setData, while getting user Id, "+e.getMessage());
       }
       
                		  
		// These casts are outside any try block. A non-String value under any of these keys throws
		// ClassCastException to the caller. Values here are not trimmed, unlike in setRequestData.
		mUserLabel=(String)pDataMap.get("USERNAME");
		mUserLocation=(String)pDataMap.get("LOCATIONNUMBER");
        	// Map keys do not all match request parameter names. UserGroup feeds mGroupData and
        	// BackUpUser feeds mBackUpUserData. EMAIL, FAX, GroupRoleDetail and BACKUP_USER are
        	// not read, so those fields keep their prior values.
        	mLICDescription=(String)pDataMap.get("UserLIC");
        try{
    		// Inside the try block, a missing key, a non-String value or non-numeric text is only
    		// logged, and mLICId is left unchanged.
    		mLICId=Integer.parseInt((String)(pDataMap.get("LocationId")));
        } 
        catch(Exception e) {
            mLog.fatal("Exception in setData, while getting Location Id, " + e.getMessage());
   		}
		mMobile=(String)pDataMap.get("MOBILE"); 
		mPhone=(String)pDataMap.get("Phone"); 
                mGroupData = (String)(pDataMap.get("UserGroup"));
                
		mBackUpUserData = (String)(pDataMap.get("BackUpUser")); 		
               mStartDate = (String)(pDataMap.get("Cal_start_date"));
		mEntityName=(String)pDataMap.get("ENTITY"); 
		mCountryName=(String)pDataMap.get("COUNTRYCODE"); 
		mBranchName=(String)pDataMap.get("BRANCH_NAME");                
		mEntityCode=(String)pDataMap.get("ENTITYNUMBER");            
		mCountryCode=(String)pDataMap.get("COUNTRYNUMBER");            
		mBranchCode=(String)pDataMap.get("BRANCHNUMBER"); 		
		mLocationName=(String)pDataMap.get("UserLocation");
               mEndDate = (String)(pDataMap.get("Cal_end_date"));
                mMakerID = (String)(pDataMap.get("makerid"));
  		mCheckerID = (String)(pDataMap.get("checkerid"));              	
          
            try   
        {
             // toString lets the request id arrive as a number or as text. Either way its text
             // must be a plain integer: "12" parses, but "12.0" does not.
             lReqID= Integer.parseInt(pDataMap.get("reqid").toString());
            setReqID(lReqID);

       }
       catch(Exception e)
       {
            mLog.fatal("Exception in setData, while getting request Id, "+e.getMessage());
       }
           mLog.debug("Leaving setData "+toString());
	}
 
	/**
	 * Returns the DB table name of this bean.
	 */
	@Override
	public String getTableName(){
		return mTableName;
	}
       
       /** 
	* Set User Action.
	*/
	@Override
	public final void setAction(String pAction)
	{
		this.mAction = pAction;
	}
          
          
        /**
	* Get User Action.
	*/
	@Override
	public final String getAction()
	{
		return this.mAction;
	}
       
     /** 
     * This method returns the name of the store class for this bean.
     */
    @Override
    public String getStoreClassName(){
			
	return mStoreClassName;
	}	
		
    /**
     * This method returns the name of jsp page used for rendering this object data.
     */
     @Override
     public String getJSPPage(){
		return mJSPPageName;
	}
	
	/**
 	 * This method returns the name of jsp page which renders serach screen for this bean.
	 * @return String Name of serach JSP page for this bean
	 */
     @Override
     public String getSearchPage(){
		return mSearchPageName;
	}
     

 	/**
	* Get Makker ID. 
	*/
	@Override
	public final String getMakerID()
	{
		return this.mMakerID;
	}
	
	/** 
	* Set Maker ID.
	*/
	@Override
	public final void setMakerID(String pMakerID)
	{
		this.mMakerID = pMakerID;
	}
	
/**
 * Returns the value of field mCheckerID.
 */
  @Override
  public final String getCheckerID(){
  		return this.mCheckerID;
  	}
	/**
	 * Sets the value of field mCheckerID.
	 */
@Override
public final void setCheckerID(String pCheckerID){
 	this.mCheckerID = pCheckerID;		
			}

	/**
	 * Returns the value of field mReqID.
	 */
  @Override
  public final int getReqID(){
  		return this.mReqID;
  	}
  
  /**
   * The request id defaults to 0 until setRequestData or setData finds a parsable reqid.
   */
  private int mReqID = 0;
 /**
 * Sets the value of field mReqID.
 */
public final void setReqID(int pReqID){
  if(mReqID>=0) 	
 	this.mReqID = pReqID;		
			}
		

 /**
  * Neither setRequestData nor setData fills the maker date, so it stays null until setMakerDate is
  * called. The same holds for the checker date.
  */
 private Date mMakerDate = null;
 	/**
	* Get MakerDate. 
	*/
	@Override
	public Date getMakerDate()
	{
		return this.mMakerDate;
	}
	
	/** 
	* Set MakerDate.
	*/
	@Override
	public void setMakerDate(Date pMakerDate)
	{
		this.mMakerDate = pMakerDate;
	}
 

	private Date mCheckerDate = null;
	
 	/**
	* Get CheckerDate. 
	*/
	@Override
	public Date getCheckerDate()
	{
		return this.mCheckerDate;
	}
	
	/** 
	* Set CheckerDate.
	*/
	public void setCheckerDate(Date pCheckerDate)
	{
		this.mCheckerDate = pCheckerDate;
	}

     /**
     * This the list of spaecific fields(in DB table of this bean) whose data
     * is used as unique key.
     *
     * @return list if String containing names of primary fields.*/       
     @Override
     public final String[] getPrimaryFields()
	{
		// The same static array is returned to every caller. Changing an element changes the
		// primary fields for all WFUser_Entity instances.
		return mPrimaryFields;
	}
     
     /**
      * This is the array of the fields dispalyed on search and result pages.
     * @return array Conatining names of the fields to be displayed on the screens
     * of this operation.
     */
    @Override
    public final String[] getDisplayFields(){
			// The internal array is returned without a copy. Changes made by the caller show up in
			// this bean.
			return	mDisplayFields;
	
	}
     
    
    /**
     * This the list of fields of the inbox data whose data
     * is used as unique key.
     *
     * @return list if String containing names of primary fields.*/       
     @Override
     public final String[] getPrimaryFieldsReq()
	{
		return mPrimaryFieldsReq;
	
	}
    
	 /**
      * This is the array of the fields dispalyed on the Inbox screen.
     * @return array Conatining names of the fields to be displayed on the screens
     * of this operation.
     */
     @Override
     public final String[] getDisplayFieldsReq(){
			return	mDisplayFieldsReq;
	
         }
     
     /**
	 * Returns the value of field mStatus.
	 */
	public final boolean getStatus()
	{
		return this.mStatus;
	}
		
		
		
	/**
	 * Sets the value of field mStatus.
	 */
	public final void setStatus(boolean pStatus)
	{
		this.mStatus = pStatus;
	}
	
         /**
	 * Returns the value of field mInboxId.
	 */
	 public final int getInboxId()
	{
		return this.mInboxId;
	}
         
        /**
	 * Sets the value of field mInboxId.
	 */
	public final void setInboxId(int pInboxId)
	{
		this.mInboxId = pInboxId;
	}
        
      /**
     * This function sets the array of the fields dispalyed on search and result pages.
     * @param pDisplayFields array Conatining names of the fields to be displayed on the screens
     * of this operation.
     */
     @Override
     public final void setDisplayFields(String[] pDisplayFields){
		// The caller's array is stored by reference, so later changes to it affect this bean.
		// setDisplayFieldsReq and the column-width setters behave the same way.
		mDisplayFields = pDisplayFields;
		
	}
   
    @Override
    public final void setDisplayFieldsReq(String[] pDisplayFieldsReq)
    {
        mDisplayFieldsReq = pDisplayFieldsReq;
    }
      
 
	         /**
      * The column widths for the main list page.
     */
    @Override
    public final String[] getColumnWidths()
    {
             return mColumnWidths;
    }  
    
     
 	 /**
     * This function sets the column width for the main list page
     * Sets the mColumnWidths field storing column width for the main list page. 
     */ 	
	@Override
	public final void setColumnWidths(String[] pColumnWidths)
	{
		this.mColumnWidths = pColumnWidths;
	}
	
        /**
      * The column widths for the main inbox list page.
     */
    @Override
    public final String[] getColumnWidthsReq()
    {
             return mColumnWidthsReq;
    }
    
     /**
     * This function sets the column width for the main inbox list page
     * Sets the mColumnWidthsReq field storing column width for the main inbox list page. 
     */ 	
	@Override
	public final void setColumnWidthsReq(String[] pColumnWidthsReq)
	{
		this.mColumnWidthsReq = pColumnWidthsReq;
	}
         
    /**
	 * This function prints all data of the Bean
	 * @return String Display String
	 */
	@Override
	public final String toString()
	{

		// Only the id, name, location, inbox status, maker/checker data and group fields are
		// printed. Contact, country, entity and branch fields are left out.
		return(
			"User_Entity [ mReqID= " + mReqID 
                                + " UserId= " + mUserId
                                + " UserName= " + mUserLabel
                                + " UserLocation= " + mUserLocation
                                + " Status = "+ mStatus 
                                + " InboxId= " + mInboxId
                                + " mMakerID= " + mMakerID
                                + " mMakerDate= " + mMakerDate
                                + " mCheckerID= " + mCheckerID
                                + " mCheckerDate= " + mCheckerDate			
				+ " , mGroupData= " + mGroupData
                                        +  ", mGroupId= "+ mGroupId
                                        + " ]");
	
         }
   
   
    @Override
    public String[] getDisplayFieldsAudit() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String[] getPrimaryFieldsAudit() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Column widths of the audit screen; none are provided for this bean.
     */
    @Override
    public String[] getColumnWidthsAudit() {
        return null;
    }
		
}
