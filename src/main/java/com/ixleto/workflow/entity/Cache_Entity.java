/*
 * Holds one cache configuration record: its name, backing data table, key columns, maker-checker,
 * work-table and history flags, eviction algorithm and size. It is filled either from an HTTP form
 * by setRequestData, which trims each parameter and parses CacheSize, or from a row map by
 * setData, which carries only the name and maker/checker ids. Static metadata (the TB_CACHE_ENTITY
 * table, store class, JSP pages, field lists and column widths) lets generic workflow code list,
 * search and store it. getMultiLangObject fills a one-slot multilingual companion from the current
 * maker, checker, action and request id, so set those first.
 */
package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class Cache_Entity implements IEntity,IMultilingualEntity
{
	/**
	 * Shared by all instances; the debug checks around it avoid building log strings when debug
	 * output is off.
	 */
	private static WFLogger mLog = WFLogger.getInstance(Cache_Entity.class.getName()); 
	private String mAction = "";
	private String mMakerID = "";
	private String mCheckerID = "";
	/**
	 * Returned by getTableName and fixed, unlike mDataTableName, which setTableName and
	 * setRequestData change.
	 */
	private static final String mTableName = "TB_CACHE_ENTITY";
	private static final String mStoreClassName = "com.ixleto.workflow.store.Cache_Store"; 
	private String mJSPPageName = "WFCacheEntity.jsp";
	private static final String mSearchPageName = "WFCacheEntitySearch.jsp";
	private int mReqID =0;
	private Date mMakerDate = null;
	private Date mCheckerDate = null;
	/**
	 * Primary and display lists come in plain and Req pairs; each getter returns the array itself,
	 * so editing an element changes it for this instance, or for every instance when the array is
	 * static.
	 */
	private static final String[] mPrimaryFields = {"NAME"};

	private String []mDisplayFields = {"NAME","makerid","makerdate","checkerid","checkerdate"};

	private static final String[] mPrimaryFieldsReq =  {"NAME"};

	private String []mDisplayFieldsReq = {"NAME","action","makerid","makerdate"};

	/**
	 * Arrays.asList gives a fixed-size list, so adding to or removing from what getLangFields
	 * returns throws UnsupportedOperationException.
	 */
	private static final List mLangFields = Arrays.asList(new String []{"action"});
	
	/**
	 * Widths match mDisplayFields by position (five each), and the Req widths match
	 * mDisplayFieldsReq (four each).
	 */
	private String [] mColumnWidths = {"20","20","20","20","20"};
	private String [] mColumnWidthsReq = {"20","20","30","30"};

	/**
	 * Starts as a one-slot array whose slot is null until getMultiLangObject fills it.
	 */
	private WFMultiLang_Entity[] mWFMultiLang_Entity = new WFMultiLang_Entity[1];
	private Timestamp mDate = null;
	private List mTableDetails = new ArrayList();
	/**
	 * These empty-string defaults last only until setRequestData runs, because a missing request
	 * parameter then stores null.
	 */
	private String mEntityName ="",mDataTableName = "",mPrimaryKey  = "",mSupportMkrChkr  = "";
	private String mWorkTable  = "",mMantainHistory  = "",mHistoryTable  = "",mEvictionAlgorithm  = "";
	private int mCacheSize = 0;
	
	private String mAllCacheSize = "";
	public String getEntityName() {
		return mEntityName;
	}

	public void setEntityName(String pEntityName) {
		this.mEntityName = pEntityName;
	}

	public String getDataTableName() {
		return mDataTableName;
	}

	/**
	 * Writes the value that getDataTableName reads; getTableName instead returns the fixed
	 * TB_CACHE_ENTITY.
	 */
	public void setTableName(String pDataTableName) {
		this.mDataTableName = pDataTableName;
	}

	public String getPrimaryKey() {
		return mPrimaryKey;
	}

	public void setPrimaryKey(String pPrimaryKey) {
		this.mPrimaryKey = pPrimaryKey;
	}

	public String getMakerChecker() {
		return mSupportMkrChkr;
	}

	public void setMakerChecker(String pSupportMkrChkr) {
		this.mSupportMkrChkr = pSupportMkrChkr;
	}

	public String getWorkTable() {
		return mWorkTable;
	}

	public void setWorkTable(String pWorkTable) {
		this.mWorkTable = pWorkTable;
	}

	public String getMantainHistory() {
		return mMantainHistory;
	}

	public void setMantainHistory(String pMantainHistory) {
		this.mMantainHistory = pMantainHistory;
	}

	public String getHistoryTable() {
		return mHistoryTable;
	}

	public void setHistoryTable(String pHistoryTable) {
		this.mHistoryTable = pHistoryTable;
	}

	public String getAllCache() {
		return mAllCacheSize;
	}

	public void setAllCache(String pAllCacheSize) {
		this.mAllCacheSize = pAllCacheSize;
	}

	public int getCacheSize() {
		return mCacheSize;
	}

	public void setCacheSize(int pCacheSize) {
		this.mCacheSize = pCacheSize;
	}

	public String getEvictionAlgorithm() {
		return mEvictionAlgorithm;
	}

	public void setEvictionAlgorithm(String pEvictionAlgorithm) {
		this.mEvictionAlgorithm = pEvictionAlgorithm;
	}

	/**
	 * Returns the trimmed parameter, or null when the request, the name or the parameter is
	 * absent; for example "  orders " gives "orders".
	 */
	private String getStrParamFromRequest(HttpServletRequest pRequest, String pParam)
	{		
		String lStrValue = null;
		if( (pRequest == null) || (pParam == null))
		{
			if(mLog.isDebugEnabled())
				mLog.debug("Leaving getStrParamFromRequest as Request or Param is null");
			return lStrValue;
		}
		if(mLog.isDebugEnabled())
			mLog.debug("pParam in getStrParamFromRequest :" + pParam);
		lStrValue = pRequest.getParameter(pParam);
		if(mLog.isDebugEnabled())
			mLog.debug("Values :"+lStrValue);
		if(lStrValue != null)
		{
			lStrValue = lStrValue.trim();
		}
		return lStrValue;
	}
	
	/**
	 * Trims and parses the parameter; absent input returns pDefaultValue, and a non-numeric value
	 * such as "ten" is logged as fatal and also yields the default, so callers never see the parse
	 * exception.
	 */
	private int getIntParamFromRequest(HttpServletRequest pRequest, String pParam, int pDefaultValue)
	{
		String lStrValue = null;
		int lValue = pDefaultValue;
		if( (pRequest == null) || (pParam == null))
		{
			if(mLog.isDebugEnabled())
				mLog.debug("Leaving getStrParamFromRequest as Request or Param is null");
			return lValue;
		}
		lStrValue = pRequest.getParameter(pParam);
		try
		{
			if(lStrValue !=null)
			{
				lStrValue = lStrValue.trim();
				lValue = Integer.parseInt(lStrValue);
			}
		}
		catch(Exception e)
		{
			mLog.fatal("Exception while getting the parameter value for " + pParam,e);
		}
		return lValue;
	}
	
	/**
	 * Copies form parameters into the cache fields; action, request id and dates are not read here
	 * and keep their previous values.
	 */
	public final void setRequestData(HttpServletRequest pReq)
	{
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Inside setRequestData");
			// Only at debug level is pReq dereferenced directly; with debug off, a null request
			// leaves every string field null and the cache size 0.
			Enumeration lItr = pReq.getParameterNames();
			String lParam = null;
			while(lItr.hasMoreElements())
			{
				lParam = lItr.nextElement().toString();
			mLog.debug("Parameter:"+lParam +" , Value:"+pReq.getParameter(lParam));
			}
		}
		try
		{
			mDataTableName = getStrParamFromRequest(pReq, "TABLE_NAME");
			mEntityName = getStrParamFromRequest(pReq, "NAME");
			mPrimaryKey = getStrParamFromRequest(pReq, "COLUMNLIST");
			if(mLog.isDebugEnabled())
				mLog.debug("WFMaintConstants.LIST_MASTERS :LIST_MASTERS");
			mSupportMkrChkr = getStrParamFromRequest(pReq,"supportMkrChkr1");
			mWorkTable = getStrParamFromRequest(pReq,"workTable2");
			mMantainHistory = getStrParamFromRequest(pReq,"mantainHistory1");
			mHistoryTable = getStrParamFromRequest(pReq,"historyTable2");
			mEvictionAlgorithm = getStrParamFromRequest(pReq, "EvictionAlgorithm");
			// A missing or non-numeric CacheSize becomes 0 rather than keeping the previous size.
			mCacheSize = getIntParamFromRequest(pReq, "CacheSize", 0);
			mMakerID = getStrParamFromRequest(pReq, "makerid");
			mCheckerID = getStrParamFromRequest(pReq, "checkerid");
		}catch (Exception e) {
			mLog.fatal("Exception in setRequestData  " + e.getMessage());
		}

	}
	
	public List getCacheTableDetails()
	{
		return mTableDetails;
	}
	public void setCacheTableDetails(List pTableDetails)
	{
		mTableDetails = pTableDetails;
	}
	/**
	 * Fills only the name and maker/checker ids from a row map; absent keys set them to null, and
	 * a non-String value throws ClassCastException.
	 */
	public final void setData(HashMap pDataMap)
	{
		if(mLog.isDebugEnabled())
			mLog.debug("Inside setData");

		mEntityName = (String)pDataMap.get("NAME");
		mLog.debug("Inside setData mEntityName :"+mEntityName);
		mMakerID = (String)pDataMap.get("makerid");
		mLog.debug("Inside setData mMakerID :"+mMakerID);
		mCheckerID = (String)pDataMap.get("checkerid");
		mLog.debug("Inside setData mCheckerID :"+mCheckerID);
	}

	public final WFMultiLang_Entity[] getMultiLangObject(){
		if(mLog.isDebugEnabled())
			mLog.debug("Inside getMultiLangObject mWFMultiLang_Entity:"+mWFMultiLang_Entity);
		// Recreates the one-slot array if setMultiLangObject stored null.
		if(null == mWFMultiLang_Entity) mWFMultiLang_Entity = new WFMultiLang_Entity[1];
		// Only a one-element array is filled; an array of any other length set through
		// setMultiLangObject is returned unchanged. The slot is restamped on every call, so it
		// reflects the maker, checker, action and request id current at that moment.
		if(null == mWFMultiLang_Entity || mWFMultiLang_Entity.length==1){
			for(int i=0;i<mWFMultiLang_Entity.length;i++){
				if(null == mWFMultiLang_Entity[i]){
					mWFMultiLang_Entity[i] =new WFMultiLang_Entity();
				}
					mWFMultiLang_Entity[i].setEntityName("PRODUCT");
					mWFMultiLang_Entity[i].setEntityProperty("PRODUCTLABEL");
					mWFMultiLang_Entity[i].setMakerID(mMakerID);
					mWFMultiLang_Entity[i].setCheckerID(mCheckerID);
					mWFMultiLang_Entity[i].setAction(mAction);
					mWFMultiLang_Entity[i].setReqID(mReqID);
			}
		}
		if(mLog.isDebugEnabled())
			mLog.debug("Leaving getMultiLangObject mWFMultiLang_Entity " + mWFMultiLang_Entity[0]);
		return mWFMultiLang_Entity;
	}

	public final void setMultiLangObject(WFMultiLang_Entity[] pWFMultiLang_Entity){
		mWFMultiLang_Entity = pWFMultiLang_Entity;
	}

	public void setDate(Timestamp pDate) {
		mDate = pDate;
	}
	
	public Timestamp getDate() {
		return mDate;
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

	public String getStoreClassName() {
		return mStoreClassName;
	}

	public String getJSPPage() {
		return mJSPPageName;
	}
	
	public void setJSPPage(String pJSPPageName) {
		mJSPPageName = pJSPPageName;
	}
	
	public String getSearchPage(){
		return mSearchPageName;
	}
	public final String getMakerID()	{
		return mMakerID;
	}

	public final void setMakerID(String pMakerID)	{
		mMakerID = pMakerID;
	}

	public final String getCheckerID() {
		return mCheckerID;
	}

	public final void setCheckerID(String pCheckerID) {
		mCheckerID = pCheckerID;
	}

	public final int getReqID()	{
		return mReqID;
	}

	/**
	 * Updates only while the current id is non-negative, so once a negative id is stored it stays;
	 * for example setReqID(-1) then setReqID(7) keeps -1.
	 */
	public final void setReqID(int pReqID)
	{
		if(mReqID >= 0)
			mReqID = pReqID;
	}
	
	public Date getMakerDate() {
		return mMakerDate;
	}

	public void setMakerDate(Date makerDate) {
		mMakerDate = makerDate;
	}

	public Date getCheckerDate() {
		return mCheckerDate;
	}

	public void setCheckerDate(Date checkerDate) {
		mCheckerDate = checkerDate;
	}

	public final String [] getPrimaryFields()
	{
		return mPrimaryFields;
	}

	public final String [] getDisplayFields()
	{
		return mDisplayFields;
	}

	public final String [] getPrimaryFieldsReq()
	{
		return mPrimaryFieldsReq;
	}

	public final String [] getDisplayFieldsReq()
	{
		return mDisplayFieldsReq;
	}

	public List getLangFields() {
		return mLangFields;
	}
	
	public final void setDisplayFields(String [] pDisplayFields)
	{
		this.mDisplayFields = pDisplayFields;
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
	 * The three audit getters return null, so this entity supplies no audit field lists or widths.
	 */
	public String[] getDisplayFieldsAudit() {
		return null;
	}

	public String[] getPrimaryFieldsAudit() {
		return null;
	}

	public String[] getColumnWidthsAudit() {
		return null;
	}
}
