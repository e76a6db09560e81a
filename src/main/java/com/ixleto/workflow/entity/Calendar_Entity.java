/*
 * Holds a business calendar definition: code, description, start and end dates, weekends, calendar
 * and holiday details as trimmed strings, plus maker/checker ids, request id and audit id.
 * setRequestData fills it from an HTTP request and setData from a row map, and both pass the
 * parsed request id through setReqID; toString summarises the string fields for their debug logs.
 * Parsed forms (first day of week, weekend list, financial-year start, holiday TreeMap, detail
 * map) are separate fields that only their setters fill. Static metadata gives generic workflow
 * code the OW_CALENDAR table, store class, JSP pages, field lists and column widths for plain,
 * request and audit views.
 */
package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

public class Calendar_Entity implements IEntity{
	private String mCode;
	private String mDescription;
	private String mStartDate;
	private String mEndDate;
	private String mWeekends;
	private String mCalenderDetails;
	private String mHolidayDetails;
	private String mMakerID = "";
	private String mCheckerID = "";
	private String mAction = null;
	private Date mMakerDate = null;
	private Date mCheckerDate = null;
	private int mReqID =0;
	/**
	 * Parsed calendar values kept apart from the raw strings above; neither loader touches them,
	 * so they stay at Java defaults (0 or null) until their setters run.
	 */
	private int firstDayOfWeek;
	private java.util.Date calStartDate;
	private java.util.Date calEndDate;
	private ArrayList weekends;
	private int finYrStartDay;
	private int finYrStartMonth;
	private TreeMap holidays;
	private HashMap calDetails;
	/**
	 * Set from the AUDITID request parameter; setData never changes it.
	 */
	private int mAuditId=0;
	/**
	 * @return the auditId
	 */
	public int getAuditId() {
		return mAuditId;
	}

	/**
	 * @param auditId the auditId to set
	 */
	public void setAuditId(int auditId) {
		mAuditId = auditId;
	}

	/**
	 * Does nothing, and getEntityName returns null, because this entity keeps no name.
	 */
	public void setEntityName(String pEntityName) {
		
	}

	public String getEntityName() {
		return null;
	}

	/**
	 * Fixed page, store class and table names returned by the getters below; unlike Cache_Entity,
	 * these pages cannot be changed per instance.
	 */
	private static final String mJSPPageName = "WFCalendar.jsp";
	private static final String mSearchPageName = "WFCalendarSearch.jsp"; 
	private static final String mStoreClassName = "com.ixleto.workflow.store.Calendar_Store";

	private static final String mTableName = "OW_CALENDAR";
	private String []mDisplayFields = {"CALENDAR_CODE","DESCRIPTION","CAL_START_DATE","CAL_END_DATE",
			"makerid","makerdate","checkerid","checkerdate"};
	private String []mColumnWidths = {"14","15","15","12","16","12","16"};
	private String []mColumnWidthsReq = {"11","16","16","13","16","12","16"};
	private static final String []mPrimaryFields = {"CALENDAR_CODE"};
	/**
	 * The Req list keys pending rows by reqid (see mPrimaryFieldsReq) rather than CALENDAR_CODE,
	 * and adds the action column.
	 */
	private String []mDisplayFieldsReq = {"reqid","CALENDAR_CODE","DESCRIPTION","CAL_START_DATE","CAL_END_DATE","action","makerid","makerdate"};
	private static final String []mPrimaryFieldsReq = {"reqid"};
	/**
	 * A fixed-size list from Arrays.asList, shared by all instances.
	 */
	private static final List mLangFields = Arrays.asList(new String []{"action"});
	
	public List getLangFields() {
		return mLangFields;
	}
	
	public final String getCode() {
		return mCode;
	}

	public final void setCode(String pCode) {
		this.mCode = pCode;
	}

	public final String getDescription() {
		return mDescription;
	}

	public final void setDescription(String pDescription) {
		this.mDescription = pDescription;
	}

	public final String getStartDate() {
		return mStartDate;
	}

	/**
	 * Writes mStartDate, which getStartDate returns; the calStartDate field is separate and is not
	 * set here.
	 */
	public final void setCalStartDate(String pStartDate) {
		this.mStartDate = pStartDate;
	}

	public final String getEndDate() {
		return mEndDate;
	}

	public final void setEndDate(String pEndDate) {
		this.mEndDate = pEndDate;
	}

	public final String getWeekendDetails() {
		return mWeekends;
	}

	public final void setWeekendDetails(String pWeekends) {
		this.mWeekends = pWeekends;
	}

	public final void setCalenderDetails(String pCalenderDetails) {
		this.mCalenderDetails = pCalenderDetails;
	}
	
	public final String getCalenderDetails() {
		return mCalenderDetails;
	}
	public final String getHolidayDetails() {
		return mHolidayDetails;
	}
	public final void setHolidayDetails(String pHolidayDetails) {
		this.mHolidayDetails = pHolidayDetails;
	}

	public final void setAction(String pAction)
	{
		mAction = pAction;
	}

	public final String getAction()
	{
		return mAction;
	}
	private static WFLogger mLog = WFLogger.getInstance(Calendar_Entity.class.getName()); 

	/**
	 * Reads each string parameter, then trims the non-null ones; a missing parameter stores null,
	 * replacing any earlier value, including the empty maker and checker defaults.
	 */
	public void setRequestData(HttpServletRequest pReq) {
		if(mLog.isDebugEnabled())
			mLog.debug("Inside setRequestData");
		int lReqID=0;
		int lAuditID=0;
		
		Enumeration lItr = pReq.getParameterNames();
		

		// Logs each parameter name through mLog.debug, with no enabled check around the loop.
		while(lItr.hasMoreElements())
			mLog.debug("Parameter:"+lItr.nextElement().toString());
		mCode = pReq.getParameter("CALENDAR_CODE");
		mDescription = pReq.getParameter("DESCRIPTION");
		mStartDate = pReq.getParameter("CAL_START_DATE");
		mEndDate = pReq.getParameter("CAL_END_DATE");
		mWeekends = pReq.getParameter("WEEKENDS");
		mCalenderDetails = pReq.getParameter("CALENDARDETAILS");
		mHolidayDetails = pReq.getParameter("HOLIDAYDETAILS");
		mMakerID = pReq.getParameter("makerid");
		mCheckerID = pReq.getParameter("checkerid");


		// Trimming happens after all the reads, so the store and toString see the trimmed values.
		if(mCode != null)
		{
			mCode = mCode.trim();
		}
		if(mDescription != null)
		{
			mDescription = mDescription.trim();
		}
		if(mStartDate != null)
		{
			mStartDate = mStartDate.trim();
		}
		if(mEndDate != null)
		{
			mEndDate = mEndDate.trim();
		}
		if(mWeekends != null)
		{
			mWeekends = mWeekends.trim();
		}
		if(mCalenderDetails != null)
		{
			mCalenderDetails = mCalenderDetails.trim();
		}
		
		if(mHolidayDetails != null)
		{
			mHolidayDetails = mHolidayDetails.trim();
		}
		if(mMakerID != null)
		{
			mMakerID = mMakerID.trim();
		}
		if(mCheckerID != null)
		{
			mCheckerID = mCheckerID.trim();
		}
		
		// Ids are parsed untrimmed in one try block: a value such as " 5" or "abc" throws
		// NumberFormatException, which is logged as fatal and leaves mReqID unchanged; if reqid
		// fails, AUDITID is skipped entirely.
		try{
			if(pReq.getParameter("reqid") != null)
			{
			   lReqID = Integer.parseInt(pReq.getParameter("reqid"));
			   // Goes through setReqID, so a negative current id blocks the update.
			   setReqID(lReqID);
			}
			if(pReq.getParameter("AUDITID") != null){
				lAuditID = Integer.parseInt(pReq.getParameter("AUDITID"));
				setAuditId(lAuditID);
			}
		}catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());
			
		}
		if(mLog.isDebugEnabled())
			mLog.debug("Leaving setRequestData " + toString());
	}

	/**
	 * Map counterpart of setRequestData, without AUDITID. The casts expect String values, so a
	 * non-String field throws ClassCastException outside the try, while a non-String reqid is
	 * caught and logged inside it.
	 */
	public void setData(HashMap pDataMap) {
		if(mLog.isDebugEnabled())
			mLog.debug("Inside setData");
		int lReqID=0;
		mCode = (String)pDataMap.get("CALENDAR_CODE");
		mDescription = (String)pDataMap.get("DESCRIPTION");
		mStartDate = (String)pDataMap.get("CAL_START_DATE");
		mEndDate = (String)pDataMap.get("CAL_END_DATE");
		mWeekends = (String)pDataMap.get("WEEKENDS");
		mCalenderDetails = (String)pDataMap.get("CALENDARDETAILS");
		mHolidayDetails = (String)pDataMap.get("HOLIDAYDETAILS");
		mMakerID = (String)pDataMap.get("makerid");
		mCheckerID = (String)pDataMap.get("checkerid");
		
		try{
			// Only a present reqid is parsed; when it is absent, the current id stays.
			if(pDataMap.get("reqid") != null)
			{
			   lReqID = Integer.parseInt((String)pDataMap.get("reqid"));
				setReqID(lReqID);
			}
		}catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());
			
		}
		mLog.debug("Leaving setData " + toString());
	}

	public String getStoreClassName() {
		return mStoreClassName;
	}

	public String getJSPPage() {
		return mJSPPageName;
	}

	public String getSearchPage(){
		return mSearchPageName;
	}

	public String getTableName() {
		return mTableName;
	}

	public final String getMakerID()
	{
		return mMakerID;
	}

	public final void setMakerID(String pMakerID)
	{
		this.mMakerID = pMakerID;
	}

	public final String getCheckerID() {
		return mCheckerID;
	}

	public final void setCheckerID(String pCheckerID) {
		this.mCheckerID = pCheckerID;
	}

	public final int getReqID()
	{
		return mReqID;
	}

	/**
	 * Updates only while the current id is non-negative; for example, after setReqID(-3), a call
	 * with 10 leaves -3.
	 */
	public final void setReqID(int pReqID)
	{
		if(mReqID >= 0)
			this.mReqID = pReqID;
	}
	public Date getMakerDate() {
		return mMakerDate;
	}

	public void setMakerDate(Date makerDate) {
		this.mMakerDate = makerDate;
	}

	public Date getCheckerDate() {
		return mCheckerDate;
	}

	public void setCheckerDate(Date checkerDate) {
		this.mCheckerDate = checkerDate;
	}

	public final String [] getPrimaryFields() {
		return mPrimaryFields;
	}

	public final String [] getDisplayFields() {
		return mDisplayFields;
	}

	public final String [] getPrimaryFieldsReq() {

		return mPrimaryFieldsReq;
	}
	public final String [] getDisplayFieldsReq() {
		return mDisplayFieldsReq;
	}

	public final void setDisplayFields(String [] pDisplayFields)
	{
		this.mDisplayFields = pDisplayFields;
	}
	/**
	 * These accessors for the parsed forms do no validation and return the stored objects
	 * themselves.
	 */
	public final int getFirstDayOfWeek() {
		return firstDayOfWeek;
	}

	public final void setFirstDayOfWeek(int pfirstDayOfWeek) {
		this.firstDayOfWeek = pfirstDayOfWeek;
	}

	public final ArrayList getWeekends() {
		return weekends;
	}

	public final void setWeekends(ArrayList pweekends) {
		this.weekends = pweekends;
	}

	public final int getFinYrStartDay() {
		return finYrStartDay;
	}

	public final void setFinYrStartDay(int pfinYrStartDay) {
		this.finYrStartDay = pfinYrStartDay;
	}

	public final int getFinYrStartMonth() {
		return finYrStartMonth;
	}

	public final void setFinYrStartMonth(int pfinYrStartMonth) {
		this.finYrStartMonth = pfinYrStartMonth;
	}

	public final TreeMap getHolidays() {
		return holidays;
	}

	public final void setHolidays(TreeMap pholidays) {
		this.holidays = pholidays;
	}
	public final void setCalDetails(HashMap lcalDetails) {
		this.calDetails = lcalDetails;
	}
	public final HashMap getCalDetails() {
		return calDetails;
	}
	public final void setDisplayFieldsReq(String [] pDisplayFieldsReq)
	{
		this.mDisplayFieldsReq = pDisplayFieldsReq;
	}

	public final String [] getColumnWidths()
	{
		return mColumnWidths;
	}

	public final void setColumnWidths(String [] pColumnWidths)
	{
		this.mColumnWidths = pColumnWidths;
	}

	public final String [] getColumnWidthsReq()
	{
		return mColumnWidthsReq;
	}

	public final void setColumnWidthsReq(String [] pColumnWidthsReq)
	{
		this.mColumnWidthsReq = pColumnWidthsReq;
	}

	/**
	 * Used by both loaders' debug logs; it leaves out the request, audit and parsed fields.
	 */
	public final String toString()
	{
		return "mCode ="+mCode+", mDescription ="+mDescription+", mStartDate ="+mStartDate+
		", mEndDate ="+mEndDate+", mWeekends ="+mWeekends+", mCalenderDetails ="+mCalenderDetails+
		", mHolidayDetails ="+mHolidayDetails+",mMakerId ="+mMakerID+",mCheckerId="+mCheckerID;
	}
	/**
	 * Audit view lists: AUDITID keys each row, and the six widths match the six display fields by
	 * position.
	 */
	private String []mDisplayFieldsAudit = {"AUDITID","action","makerid","makerdate","checkerid","checkerdate"};
	private String []mColumnWidthsAudit = {"13","29","13","16","13","16"};
	private static final String []mPrimaryFieldsAudit = {"AUDITID"};

	public final String[] getDisplayFieldsAudit(){
		return mDisplayFieldsAudit;
	}

	public final String[] getPrimaryFieldsAudit()	{
		return mPrimaryFieldsAudit;
	}

	public String[] getColumnWidthsAudit() {
		return mColumnWidthsAudit;
	}
	
}
