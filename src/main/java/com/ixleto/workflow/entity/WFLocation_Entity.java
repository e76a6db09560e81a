/*
 * Holds one location record from the OW_LOCATION table: location code and name, offset, calendar,
 * country, daylight details, business date, and maker/checker data. An instance is filled either
 * from servlet request parameters through setRequestData or from a String-valued map through
 * setData. The two paths use different keys for some fields and handle them differently, so which
 * one ran decides which fields are set. The class also supplies the page names, store class name,
 * table name, and column keys and widths for the main and pending-request grids that callers use
 * to show the entity.
 */
package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFCalendarUtility;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Bean for the Entity OW_LOCATION. All the accessor/mutator methods are provided here.
 */

public class WFLocation_Entity implements IEntity  {

    private String     mCode;
    private String     mCalenderCode;                       // Calendar Code
    private String     mDescription;
    private String     mOffset;
    private String     mCountryCode;                 // Country Code
    private String     mCountryName;                // Country Name
    private String     mDayLightDetails;
    private String     mLocationName;
    /**
     * Set only from the BUSINESSDATE request parameter, converted by WFCalendarUtility; setData
     * never changes it.
     */
    private Timestamp  mBusinessDate       = null;     // Business Date
    private String     mMakerID         = "";      // Maker ID
    private String     mCheckerID       = "";      // Checker ID
    private String     mAction          = null;   // Action
    private Date       mMakerDate       = null;     // Maker Date
    private Date       mCheckerDate    = null;    // Checker Date
    /**
     * Kept alongside mMakerDate; setMakerTimestamp updates both together, but setMakerDate changes
     * only the date.
     */
    private Timestamp   mMakerTimestamp    = null;
    private int         mReqID             = 0;               // Request ID for the entity.

    /**
     * Both start as "" and setRequestData overwrites them only when the matching parameter is
     * present, so an absent parameter keeps the previous value instead of setting null.
     */
    private String mEntityCode = "";
    private String mEntityName = "";

    private String mCalenderName = "";

    
    private static final String   mJSPPageName      = "WFLocation.jsp";             // JSP Page for the user
                                                                                    // interface.

    private static final String   mSearchPageName   = "WFLocationSearch.jsp";         // The search JSP page.

    private static final String   mStoreClassName   = "com.ixleto.workflow.store.Location_Store"; // Name
                                                                                                     // of
                                                                                                     // the
                                                                                                     // Store
                                                                                                     // class

    private static final String   mTableName        = "OW_LOCATION";                      // DataBase table
                                                                                    // name for this entity

    private String[] mDisplayFields          = { "LOCATION_CODE",
                                                   "offset", "CALENDAR_CODE", "makerid", "makerdate","checkerid", "checkerdate" };

    /**
     * Seven widths, one for each of the seven main display fields; 17+10+17+12+16+12+16 adds up to
     * 100.
     */
    private String[] mColumnWidths           = { "17", "10", "17", "12", "16", "12",
            "16" };

    /**
     * Seven widths for the seven pending-request columns; 11+18+10+18+15+12+16 also adds up to
     * 100.
     */
    private String[] mColumnWidthsReq        = { "11", "18", "10", "18", "15", "12",
            "16" };

    // Information about Primary Fields and Display Fields
    private static final String[] mPrimaryFields      = { "LOCATION_CODE" };

    /**
     * Pending-request grid: it leads with reqid and replaces the checker columns of the main grid
     * with action.
     */
    private String[] mDisplayFieldsReq = { "reqid",
            "LOCATION_CODE", "offset", "CALENDAR_CODE", "action", "makerid", "makerdate" };

    private static final String[] mPrimaryFieldsReq   = { "reqid" };


    /**
     * A fixed-size list from Arrays.asList; structural changes through getLangFields throw
     * UnsupportedOperationException.
     */
    private static final List mLangFields           = Arrays.asList(new String[] { "action" });
    private static WFLogger mLog = WFLogger.getInstance(WFLocation_Entity.class.getName());

    /**
     * The location identifier that both fill methods set; mCode changes only through setCode, and
     * toString prints mCode rather than this field.
     */
    private String mLocationCode;

    
    /**
     * @return the mLangFields
     */
    public List getLangFields() {
        return mLangFields;
    }


    /**
     * Method returns the code for the Entity
     * 
     * @return String
     */
    public final String getCode() {
        return mCode;
    }

    /**
     * Sets the code
     * 
     * @param pCode
     *            the code to set
     */
    public final void setCode(String pCode) {
        this.mCode = pCode;
    }

    /**
     * Method returns the Calendar Code for the Entity
     * 
     * @return String
     */
    public final String getCalenderCode() {
        return mCalenderCode;
    }

    /**
     * Sets the Calendar Code.
     * 
     * @param pCalenderCode
     *            the Calendar Code to set
     */
    public final void setCalenderCode(String pCalenderCode) {
        this.mCalenderCode = pCalenderCode;
    }

    public final String getCalenderName() {
        return mCalenderName;
    }

    /**
     * Sets the Calendar Name.
     * 
     * @param pCalenderName
     *            the Calendar Name to set
     */
    public final void setCalenderName(String pCalenderName) {
        this.mCalenderName = pCalenderName;
    }

    
    public final String getCountryCode() {
        return mCountryCode;
    }

    public final void setCountryCode(String pCountryCode) {
        this.mCountryCode = pCountryCode;
    }

    public final String getCountryName() {
        return mCountryName;
    }

    public final void setCountryName(String pCountryName) {
        this.mCountryName = pCountryName;
    }

    /**
     * Method returns the description
     * 
     * @return String
     */
    public final String getDescription() {
        return mDescription;
    }

    /**
     * Sets the description
     * 
     * @param pDescription
     *            the description
     */
    public final void setDescription(String pDescription) {
        this.mDescription = pDescription;
    }

    /**
     * Method returns the offset definitions for the Entity
     * 
     * @return String
     */
    
    public final String getOffset() {
        return mOffset;
    }
    
    /**
     * Method sets the offset definitions for the Entity
     * 
     * @param pOffset
     *            the offset to set
     */
    
    public final void setOffset(String pOffset) {
        this.mOffset = pOffset;
    }

    public final void setDayLightDetails(String pDayLightDetails) {
        this.mDayLightDetails = pDayLightDetails;
    }

    public final String getDayLightDetails() {
        return mDayLightDetails;
    }

    public final void setAction(String pAction) {
        this.mAction = pAction;
    }

    public final String getAction() {
        return mAction;
    }

    public final Timestamp getBusinessDate() {
        return mBusinessDate;
    }

    public final void setBusinessDate(Timestamp pBusinessDate) {
        this.mBusinessDate = pBusinessDate;
    }

    /**
     * Copies request parameters into the fields; most fields become null when their parameter is
     * absent. The exceptions are entity code and name, which are only overwritten, and business
     * date and request id, which change only when parsing succeeds.
     */
    public void setRequestData(HttpServletRequest pReq) {
    	if(mLog.isDebugEnabled())
    		mLog.debug("Inside setRequestData");

        int lReqID = 0;
        
        // Writes the name and value of each request parameter to the debug log.
        Enumeration lItr = pReq.getParameterNames();
        while (lItr.hasMoreElements()) {
            Object param = lItr.nextElement();
            mLog.debug("Parameter:" + param.toString() + " value " + pReq.getParameter(param.toString()));
        }
   
        // Falls back to the name parameter when LOCATION_CODE is missing or empty. For example,
        // LOCATION_CODE="" with name="NYC" gives "NYC", while "   " is not empty, so it is kept
        // and later trimmed to "".
        mLocationCode = pReq.getParameter("LOCATION_CODE");
        if(mLocationCode == null || mLocationCode.isEmpty()){
            mLocationCode = pReq.getParameter("name");
        }
        // Location name and calendar name are stored as sent; the trimming pass below skips them.
        mLocationName = pReq.getParameter("LocationName");
        mOffset = pReq.getParameter("offset");
        mCalenderCode = pReq.getParameter("CALENDAR_CODE");
        mCalenderName = pReq.getParameter("CalendarName");
        mCountryCode = pReq.getParameter("COUNTRY");
        mCountryName = pReq.getParameter("CountryName");
        mDayLightDetails = pReq.getParameter("daylightdetails");
        mMakerID = pReq.getParameter("makerid");
        mCheckerID = pReq.getParameter("checkerid");
        if(mLog.isDebugEnabled())
        	mLog.debug("LOCATION_CODE = " + pReq.getParameter("LOCATION_CODE"));
        if(mLog.isDebugEnabled())
        	mLog.debug("mEntityLabel = " + pReq.getParameter("EntityName"));
        	
        if (pReq.getParameter("EntityCode") != null) {
            mEntityCode = pReq.getParameter("EntityCode");
        }
        if (pReq.getParameter("EntityName") != null) {
            mEntityName = pReq.getParameter("EntityName");
        }

        try{ 
            // If the conversion fails, the error is logged and mBusinessDate keeps its earlier
            // value; a missing parameter also leaves it unchanged.
            if(pReq.getParameter("BUSINESSDATE")!=null){
                mBusinessDate = WFCalendarUtility.convertStringToSQLTimestamp(pReq.getParameter("BUSINESSDATE"));
            }
            if(mLog.isDebugEnabled())
            	mLog.debug("mBusinessDate = " + mBusinessDate);
        }catch(Exception e){
            mLog.fatal("Exception in setRequestData, while getting Business Date, " + e.getMessage());
        }
        
        // Trimming runs only after all fields are read, so the fallback check above sees untrimmed
        // text. Location name, calendar name and the entity code and name are never trimmed.
        if (mLocationCode != null) {
            mLocationCode = mLocationCode.trim();
        }
        if (mDescription != null) {
            mDescription = mDescription.trim();
        }
        if (mOffset != null) {
            mOffset = mOffset.trim();
        }
        if (mCalenderCode != null) {
            mCalenderCode = mCalenderCode.trim();
        }
        if (mCountryCode != null) {
            mCountryCode = mCountryCode.trim();
        }
        if (mCountryName != null) {
            mCountryName = mCountryName.trim();
        }
        if (mDayLightDetails != null) {
            mDayLightDetails= mDayLightDetails.trim();
        }
        if (mMakerID != null) {
            mMakerID = mMakerID.trim();
        }
        if (mCheckerID != null) {
            mCheckerID = mCheckerID.trim();
        }
        
        try{
            // Parsed in its own try block, so a bad reqid such as "x1" is only logged and the
            // fields set above stay as they are.
            if(pReq.getParameter("reqid")!=null){
                lReqID = Integer.parseInt(pReq.getParameter("reqid"));
                setReqID(lReqID);
            }
        }catch(Exception e){
            mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());
        }
        
        if (mLog.isDebugEnabled())
            mLog.debug("Leaving setRequestData " + toString());
    }

    /**
     * Uses different keys from setRequestData: the country code comes from COUNTRYSEND and the
     * name from COUNTRY, and description is read only here. There is no fallback to name and no
     * trimming, and business date, calendar name and location name are not touched. A non-String
     * value under a text key throws ClassCastException, because those casts sit outside the try
     * block.
     */
    public void setData(HashMap pDataMap) {
    	if(mLog.isDebugEnabled())
    		mLog.debug("Inside setData");

        int lReqID = 0;

        mLocationCode = (String) pDataMap.get("LOCATION_CODE");
        mDescription = (String) pDataMap.get("description");
        mOffset = (String) pDataMap.get("offset");
        mCalenderCode = (String) pDataMap.get("CALENDAR_CODE");
        mCountryCode = (String) pDataMap.get("COUNTRYSEND");
        mCountryName = (String) pDataMap.get("COUNTRY");
        mDayLightDetails = (String) pDataMap.get("daylightdetails");
        mMakerID = (String) pDataMap.get("makerid");
        mCheckerID = (String) pDataMap.get("checkerid");
       
        try{
            // Same numeric handling as in setRequestData; a parse failure is logged and mReqID
            // keeps its previous value.
            if(pDataMap.get("reqid")!=null){
                lReqID = Integer.parseInt((String) pDataMap.get("reqid"));
                setReqID(lReqID);
            }
        }catch(Exception e){
            mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());
        }
        mLog.debug("Leaving setData " + toString());
    }

    /**
     * Get the Store class name for this entity
     * 
     * @return String
     */
    public String getStoreClassName() {
        return mStoreClassName;
    }

    /**
     * Get the JSP Page for this entity
     * 
     * @return String
     */
    public String getJSPPage() {
        return mJSPPageName;
    }

    /**
     * Get the search page for this entity.
     */
    public String getSearchPage() {
        return mSearchPageName;
    }

    /**
     * Gets the DataBase table name for this entity.
     * 
     * @return String
     */
    public String getTableName() {
        return mTableName;
    }

    /**
     * Get the user ID of the Maker
     * 
     * @return String
     */
    public final String getMakerID() {
        return mMakerID;
    }

    /**
     * Sets the Maker ID for the Entity
     * 
     * @param pMakerID
     *            the Maker ID to set
     */
    public final void setMakerID(String pMakerID) {
        this.mMakerID = pMakerID;
    }

    /**
     * Get the Maker ID of the Checker who Approves/Rejects Master Records
     * 
     * @return String
     */
    public final String getCheckerID() {
        return mCheckerID;
    }

    /**
     * Sets the Checker ID of the checker for the Entity
     * 
     * @param pCheckerID
     *            the Checker ID to set
     */
    public final void setCheckerID(String pCheckerID) {
        this.mCheckerID = pCheckerID;
    }

    /**
     * Gets the pending request ID for this entity
     * 
     * @return int
     */
    public final int getReqID() {
        return mReqID;
    }

    /**
     * Sets the request ID for this entity
     * 
     * @param pReqID
     *            the ID of the request.
     */
    public final void setReqID(int pReqID) {
        if (mReqID >= 0) {
            this.mReqID = pReqID;
        }
    }

    public Date getMakerDate() {
        return mMakerDate;
    }

    public void setMakerDate(Date pMakerDate) {
        this.mMakerDate = pMakerDate;
    }
    
    public Timestamp getMakerTimestamp() {
        return mMakerTimestamp;
    }

    /**
     * Derives mMakerDate from the timestamp's milliseconds so the two stay consistent; a null
     * argument throws NullPointerException at getTime, after mMakerTimestamp has already been set
     * to null.
     */
    public void setMakerTimestamp(Timestamp pMakerTimestamp) {
        this.mMakerTimestamp = pMakerTimestamp;
        this.mMakerDate = new Date(pMakerTimestamp.getTime());
    }

    public Date getCheckerDate() {
        return mCheckerDate;
    }

    public void setCheckerDate(Date pCheckerDate) {
        this.mCheckerDate = pCheckerDate;
    }

    /**
     * Get the primary fields of this entity.
     * 
     * @return String[]
     */
    public final String[] getPrimaryFields() {
        // The static array is shared by every instance, so writing into the returned array affects
        // them all.
        return mPrimaryFields;
    }

    /**
     * Get the display fields of this entity.
     * 
     * @return String[]
     */
    public final String[] getDisplayFields() {
        return mDisplayFields;
    }

    /**
     * Get the primary fields of this entity.
     * 
     * @return String[]
     */
    public final String[] getPrimaryFieldsReq() {
        return mPrimaryFieldsReq;
    }

    /**
     * Get the display fields of this entity.
     * 
     * @return String[]
     */
    public final String[] getDisplayFieldsReq() {
        return mDisplayFieldsReq;
    }

    /**
     * Replaces the main-grid columns for this instance only; the array is stored as given, without
     * a copy.
     */
    public final void setDisplayFields(String[] pDisplayFields) {
        this.mDisplayFields = pDisplayFields;
    }

    public final void setDisplayFieldsReq(String[] pDisplayFieldsReq) {
        this.mDisplayFieldsReq = pDisplayFieldsReq;
    }

    public final String[] getColumnWidths() {
        return mColumnWidths;
    }

    /**
     * Stored as given; callers should keep it the same length as the display fields it sizes.
     */
    public final void setColumnWidths(String[] pColumnWidths) {
        this.mColumnWidths = pColumnWidths;
    }

    public final String[] getColumnWidthsReq() {
        return mColumnWidthsReq;
    }

    public final void setColumnWidthsReq(String[] pColumnWidthsReq) {
        this.mColumnWidthsReq = pColumnWidthsReq;
    }

    public final String toString() {

        // Prints mCode, not mLocationCode, and leaves out location name, calendar name, entity
        // code and name, request id and the maker/checker dates.
        StringBuffer lStrBuffer = new StringBuffer("WFLocationEntity: mCode =").append(mCode)
               
                .append(", mDescription =").append(mDescription)
                
                .append(",mOffset=").append(mOffset)
                
                .append(",mCakendarCode=").append(mCalenderCode)
                
                .append(",mCountryCode=").append(mCountryCode)
                
                .append(",mCountryName=").append(mCountryName)
                
                .append(", mDayLightDetails =").append(mDayLightDetails)
                
                .append(",mMakerId =").append(mMakerID)
                
                .append(",mCheckerId=").append(mCheckerID)
                
                .append(",BusinessDate=").append(mBusinessDate);
        return lStrBuffer.toString();

    }


    public String[] getDisplayFieldsAudit() {
        throw new UnsupportedOperationException("Not supported yet.");
    }


    public String[] getPrimaryFieldsAudit() {
        throw new UnsupportedOperationException("Not supported yet.");
    }


    public String[] getColumnWidthsAudit() {
        return null;
    }

    /**
     * "" by default; setRequestData sets it from the EntityCode parameter only when that parameter
     * is present.
     */
    public final String getEntityCode() {
        return mEntityCode;
    }

    public final void setEntityCode(String pEntityCode) {
        this.mEntityCode = pEntityCode;
    }


    public final String getEntityName() {
        return mEntityName;
    }

    public final void setEntityName(String pEntityName) {
        this.mEntityName = pEntityName;
    }


    public String getLocationName() {
        return mLocationName;
    }


    public void setLocationName(String locationName) {
        this.mLocationName = locationName;
    }


    /**
     * The value filled by both fill methods; after setRequestData it is trimmed, and after setData
     * it is exactly as found in the map.
     */
    public String getLocationCode() {
        return mLocationCode;
    }


    public void setLocationCode(String locationCode) {
        this.mLocationCode = locationCode;
    }
}
