/*
 * Holds the settings for one configured list: the application, process, task, item type and queue
 * it belongs to, the database view or table it reads, and its column names, headings, widths,
 * types, sort and group-by columns, along with per-field formatting values. An instance is filled
 * either from an HTTP request by setRequestData or from a map by setData. Each numeric id is
 * parsed in its own try block, so one bad value is logged and leaves only that field unchanged.
 * Static constants give the store class, the JSP pages, the table name and the field-name arrays
 * used for normal records and for request records. setLocal must run before getLocale returns
 * anything other than null.
 */
package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * List_Entity is an entity for List Description related details.
 */
public class List_Entity implements IEntity {

	// Private members for List Description fields
	private int mAppId = 0;

	private int mProcessId = 0;

	private int mTaskId = 0;

	private int mItemTypeId = 0;

	private int mQueueId = 0;

	private int mReqID = 0;

	private int mFieldType = 0;

	/**
	 * Starts as an empty string, but the constructor resets it to null, so a new instance reports
	 * null until it is set; the same holds for the column, sort, group-by, non-formatting and list
	 * tag fields below.
	 */
	private String mDbviewTableName = "";

	private String mColumnNames = "";

	private String mColumnHeadings = "";

	private String mColumnWidths = "";

	private String mColumnTypes = "";

	private String mSortColumns = "";

	private String mGroupbycolumns = "";

	private String mNonFormattingColumns = "";

	private String mListTag = "";

	private String mColumnHeading = "";

	private String mFieldName = "";

	private String mDateFormat = "";

	private String mTimeFormat = "";

	private String mCurrencyFormat = "";

	private String mAmountFormat = "";

	private String mDecimalPosition = "";

	private String mDataSource = "";

	/**
	 * Raw list that is only stored and handed back by the dropdown-values accessors; nothing here
	 * fills it.
	 */
	private java.util.ArrayList mCheckboxRadioDropdown_List = null;

	private String mFieldID = "";

	private String mCurrDBColumn = "";

	private String mAppLabel = "";

	private String mItemTypeLabel = "";

	private String mProcessLabel = "";

	private String mTaskLabel = "";

	private String mQueueLabel = "";

	private String mWhereClause = "";

	private String mMakerID = "";

	private String mCheckerID = "";

	/**
	 * Kept separate from the other request values: neither setRequestData nor setData touches it,
	 * and "action" is also the one entry in mLangFields.
	 */
	private String mAction = null;
	
	private java.sql.Date mMakerDate = null;

	private java.sql.Date mCheckerDate = null;

	/**
	 * Package-private and set only through setLocal, so getLocale returns null until that call.
	 */
	Locale mLocal;

	/**
	 * This and the next three constants are returned unchanged by getJSPPage, getSearchPage,
	 * getStoreClassName and getTableName.
	 */
	private static final String mJSPPageName = "WFAddList.jsp";

	private static final String mSearchPageName = "WFListSearch.jsp";

	private static final String mStoreClassName = "com.ixleto.workflow.store.List_Store";

	private static final String mTableName = "OW_LIST";

	/**
	 * Static and not final, so setDisplayFields replaces this array for every instance at once.
	 * The names mix upper and lower case (for example "makerid" next to "PROCESSID") and are
	 * returned exactly as written.
	 */
	private static String[] mDisplayFields = { "PROCESSID", "PROCESSLABEL",
			"TASKLABEL", "ITEMTYPELABEL", "DBVIEWTABLENAME", "SORTCOLUMNS",
			"GROUPBYCOLUMNS", "makerid", "makerdate", "checkerid",
			"checkerdate" };

	/**
	 * Key columns for a stored list record: process, task and item type together.
	 */
	private static final String[] mPrimaryFields = { "PROCESSID", "TASKID",
			"itemtypeid" };

	/**
	 * Column set for request records: it starts with reqid and includes action, but it has no
	 * PROCESSID, checkerid or checkerdate.
	 */
	private static final String[] mDisplayFieldsReq = { "reqid",
			"PROCESSLABEL", "TASKLABEL", "ITEMTYPELABEL", "DBVIEWTABLENAME",
			"SORTCOLUMNS", "GROUPBYCOLUMNS", "action", "makerid", "makerdate" };

	private static final String[] mPrimaryFieldsReq = { "reqid" };

	/**
	 * Arrays.asList gives a fixed-size list, so calling add or remove on what getLangFields
	 * returns throws UnsupportedOperationException.
	 */
	private static final List mLangFields = Arrays
			.asList(new String[] { "action" });

	private static WFLogger mLog = WFLogger.getInstance(List_Entity.class
			.getName());
	
	private String mDateTimeFormat = null;
	
	private String mDataLength = null;

	private String mDataLengths = null;

	/**
	 * The field and setter are spelled "Fromat", while the getter is getTimestampFormat; callers
	 * must use both spellings.
	 */
	private String mTimestampFromat = null;

	/**
	 * Boxed Integer initialised to 0 by autoboxing; the setter accepts null, which getColumnWidth
	 * then returns.
	 */
	private Integer mColumnWidth = 0;
	
	/**
	 * This method return the Column Width of perticular field.
	 */
	public Integer getColumnWidth() {
		return mColumnWidth;
	}

	
	/**
	 * This method is sets the Column Width of perticular field.
	 */
	public void setColumnWidth(Integer mColumnWidth) {
		this.mColumnWidth = mColumnWidth;
	}
	
	
	/**
	 * This and the next two fields are read only by their accessors and toString.
	 */
	private String mIsValueDifferentThanCaption = null;
	
	private String mLovValues = null;

	private String mSQLText = null;

	/**
	 * This method return the Labels which are different than caption of perticular field.
	 */
	public String getIsValueDifferentThanCaption() {
		return mIsValueDifferentThanCaption;
	}
	

	/**
	 * This method is sets the Labels which are different than caption of perticular field.
	 */
	public void setIsValueDifferentThanCaption(
			String mIsValueDifferentThanCaption) {
		this.mIsValueDifferentThanCaption = mIsValueDifferentThanCaption;
	}
	

	/**
	 * This method return the Values List along with their various Captions.
	 */
	public String getLovValues() {
		return mLovValues;
	}
	

	/**
	 * This method is sets the Values List along with their various Captions.
	 */
	public void setLovValues(String mLovValues) {
		this.mLovValues = mLovValues;
	}
	
	/**
	 * This method return the Text of SQL Query.
	 */
	public String getSQLText() {
		return mSQLText;
	}
	
	/**
	 * This method is sets the Text of SQL Query.
	 */
	public void setSQLText(String mSQLText) {
		this.mSQLText = mSQLText;
	}


	/**
	 * Ignores its argument; nothing is stored.
	 */
	public void setEntityName(String pEntityName) {

	}

	
	public String getEntityName() {
		// Returns null no matter what setEntityName received.
		return null;
	}

	
	/**
	 * This is default constructor.
	 */
	public List_Entity() {

		// Only some fields are reset; mTaskId, mQueueId, mReqID and the format fields keep their
		// field initialisers.
		mAppId = 0;

		mItemTypeId = 0;

		mProcessId = 0;

		// Labels and column settings become null here instead of the empty strings they were
		// declared with.
		mAppLabel = null;

		mItemTypeLabel = null;

		mProcessLabel = null;

		mDbviewTableName = null;

		mColumnNames = null;

		mColumnHeadings = null;

		mColumnWidths = null;

		mColumnTypes = null;

		mSortColumns = null;

		mGroupbycolumns = null;

		mNonFormattingColumns = null;

		mListTag = null;

	}

	
	/**
	 * This method returns the Application Id.
	 */
	public final int getAppId() {

		return mAppId;
	}

	
	/**
	 * This method sets the Application Id.
	 */
	public final void setAppID(int pAppId) {

		mAppId = pAppId;

	}

	
	/**
	 * This method returns the Application Label.
	 */
	public final String getAppLabel() {

		return mAppLabel;

	}

	public final void setAppLabel(String pAppLabel) {

		mAppLabel = pAppLabel;

	}

	public final int getItemTypeId() {

		return mItemTypeId;

	}

	public final void setItemTypeID(int pItemTypeId) {

		mItemTypeId = pItemTypeId;

	}

	public final String getItemTypeLabel() {

		return mItemTypeLabel;

	}

	public final void setItemTypeLabel(String pItemTypeLabel) {

		mItemTypeLabel = pItemTypeLabel;

	}

	public final int getProcessId() {

		return mProcessId;

	}

	public final void setProcessID(int pProcessId) {

		mProcessId = pProcessId;

	}

	public final String getProcessLabel() {

		return mProcessLabel;

	}

	public final void setProcessLabel(String pProcessLabel) {

		mProcessLabel = pProcessLabel;

	}

	public final int getTaskId() {

		return mTaskId;

	}

	public final void setTaskID(int pTaskId) {

		mTaskId = pTaskId;

	}

	public final String getTaskLabel() {

		return mTaskLabel;

	}

	public final void setTaskLabel(String pTaskLabel) {

		mTaskLabel = pTaskLabel;

	}

	public final int getQueueId() {

		return mQueueId;

	}

	public final void setQueueID(int pQueueId) {

		mQueueId = pQueueId;

	}

	public final String getQueueLabel() {

		return mQueueLabel;

	}

	public final void setQueueLabel(String pQueueLabel) {

		mQueueLabel = pQueueLabel;

	}

	public final String getDbviewTableName() {

		return mDbviewTableName;

	}

	public final void setDbviewTableName(String pDbviewTableName) {

		mDbviewTableName = pDbviewTableName;

	}

	public final String getColumnNames() {

		return mColumnNames;

	}

	public final void setColumnNames(String pColumnNames) {

		mColumnNames = pColumnNames;

	}

	public final String getColumnHeadings() {

		return mColumnHeadings;

	}

	public final void setColumnHeadings(String pColumnHeadings) {

		mColumnHeadings = pColumnHeadings;

	}

	public final String[] getColumnWidths() {
		// Wraps the stored widths in a one-element array. Concatenating with "" turns a null into
		// text, so "10,20" gives {"10,20"} and an unset field gives {"null"}.
		String[] lStrArray = { "" };
		lStrArray[0] = lStrArray[0] + mColumnWidths;
		return lStrArray;

	}

	public final void setColumnWidths(String pColumnWidths) {

		mColumnWidths = pColumnWidths;

	}

	public final String getColumnTypes() {

		return mColumnTypes;

	}

	public final void setColumnTypes(String pColumnTypes) {

		mColumnTypes = pColumnTypes;

	}

	public final String getSortColumns() {

		return mSortColumns;

	}
	
	public final String getGroupbycolumns() {

		return mGroupbycolumns;

	}

	public final void setSortColumns(String pSortColumns) {

		mSortColumns = pSortColumns;

	}

	public final void setGroupbycolumns(String pGroupByColumns) {

		mGroupbycolumns = pGroupByColumns;

	}

	public final String getNonFormattingColumns() {

		return mNonFormattingColumns;

	}

	public final void setNonFormattingColumns(String pNonFormattingColumns) {

		mNonFormattingColumns = pNonFormattingColumns;

	}

	public final String getListTag() {

		return mListTag;

	}

	public final void setListTag(String pListTag) {

		mListTag = pListTag;

	}

	public final String getColumnHeading() {

		return mColumnHeading;

	}

	public final void setColumnHeading(String pColumnHeading) {

		mColumnHeading = pColumnHeading;

	}

	public final String getFieldName() {

		return mFieldName;

	}

	public final void setFieldName(String pFieldName) {

		mFieldName = pFieldName;

	}

	public final String getFieldID() {

		return mFieldID;

	}

	public final void setFieldID(String pFieldID) {

		mFieldID = pFieldID;

	}

	public final String getCurrDBColumn() {

		return mCurrDBColumn;

	}

	public final void setCurrDBColumn(String pCurrDBColumn) {

		mCurrDBColumn = pCurrDBColumn;

	}

	public final int getFieldType() {

		return mFieldType;

	}

	public final void setFieldType(int pFieldType) {

		mFieldType = pFieldType;

	}

	public final String getDateFormat() {

		return mDateFormat;

	}

	public final void setDateFormat(String pDateFormat) {

		mDateFormat = pDateFormat;

	}

	public final String getTimeFormat() {

		return mTimeFormat;

	}

	public final void setTimeFormat(String pTimeFormat) {

		mTimeFormat = pTimeFormat;

	}

	public final String getCurrencyFormat() {

		return mCurrencyFormat;

	}

	public final void setCurrencyFormat(String pCurrencyFormat) {

		mCurrencyFormat = pCurrencyFormat;

	}

	public final String getAmountFormat() {

		return mAmountFormat;

	}

	public final void setAmountFormat(String pAmountFormat) {

		mAmountFormat = pAmountFormat;

	}

	public final String getDecimalPosition() {

		return mDecimalPosition;

	}

	public final void setDecimalPosition(String pDecimalPosition) {

		mDecimalPosition = pDecimalPosition;

	}

	public final ArrayList getCheckboxRadioDropdownValues() {

		return mCheckboxRadioDropdown_List;

	}

	public final void setCheckboxRadioDropdownValues(
			ArrayList pCheckboxRadioDropdown_List) {

		mCheckboxRadioDropdown_List = pCheckboxRadioDropdown_List;

	}

	public final String getDataSource() {

		return mDataSource;

	}

	public final void setDataSource(String pDataSource) {

		mDataSource = pDataSource;

	}

	public final String getWhereClause() {

		return mWhereClause;

	}

	public final void setWhereClause(String pWhereClause) {

		mWhereClause = pWhereClause;

	}

	public void setRequestData(HttpServletRequest pReq) {
		int lReqID = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside setRequestData");
		}
		// Every parameter name is logged, and the loop runs even when debug logging is off.
		Enumeration lItr = pReq.getParameterNames();
		while (lItr.hasMoreElements()) {
			mLog.debug("Parameter:" + lItr.nextElement().toString());
		}

		try {
			// Only take the request id when the parameter is present in the request.
			if (pReq.getParameter("reqid") != null) {
				mLog.debug("ReqId:" + pReq.getParameter("reqid"));
				// A non-numeric value throws NumberFormatException and goes to the catch below.
				// setReqID ignores negatives, so "-3" leaves the previous request id in place.
				lReqID = Integer.parseInt(pReq.getParameter("reqid"));
				setReqID(lReqID);
			}
		} catch (Exception e) {
			mLog
					.fatal("Exception in setRequestData, while getting request Id, "
							+ e.getMessage());
		}

		try {
			// The id is assigned only when the parameter is present. A value such as "abc" is
			// logged as fatal and the old id is kept; later ids are still read because each one
			// has its own try block.
			if (pReq.getParameter("APPLICATIONID") != null)
				mAppId = Integer.parseInt(pReq.getParameter("APPLICATIONID"));
		} catch (Exception e) {
			mLog
					.fatal("Exception in setRequestData, while getting Application Id, "
							+ e.getMessage());

		}

		try {
			if (pReq.getParameter("itemtypeid") != null)
				mItemTypeId = Integer.parseInt(pReq.getParameter("itemtypeid"));
		} catch (Exception e) {
			mLog
					.fatal("Exception in setRequestData, while getting Product Id, "
							+ e.getMessage());

		}
		try {
			if (pReq.getParameter("PROCESSID") != null)
				mProcessId = Integer.parseInt(pReq.getParameter("PROCESSID"));
		} catch (Exception e) {
			mLog
					.fatal("Exception in setRequestData, while getting Process Id, "
							+ e.getMessage());

		}
		try {
			if (pReq.getParameter("TASKID") != null)
				mTaskId = Integer.parseInt(pReq.getParameter("TASKID"));
		} catch (Exception e) {
			mLog
					.fatal("Exception in setRequestData, while getting task Id, "
							+ e.getMessage());

		}

		// Unlike the ids, the labels are assigned without a presence check, so a missing parameter
		// overwrites the current value with null.
		mAppLabel = pReq.getParameter("APPLICATIONLABEL");
		mItemTypeLabel = pReq.getParameter("ITEMTYPELABEL");
		mProcessLabel = pReq.getParameter("PROCESSLABEL");
		mTaskLabel = pReq.getParameter("TASKLABEL");
		mQueueLabel = pReq.getParameter("queuelabel");

		mDbviewTableName = pReq.getParameter("DBVIEWTABLENAME");

		mColumnNames = pReq.getParameter("ColumnNames");
		// The one COLUMNHEADING parameter fills both mColumnHeadings and mColumnHeading.
		mColumnHeadings = pReq.getParameter("COLUMNHEADING");
		mColumnHeading = pReq.getParameter("COLUMNHEADING");

		// The singular COLUMNWIDTH parameter holds the whole width string; getColumnWidths later
		// wraps it in an array.
		mColumnWidths = pReq.getParameter("COLUMNWIDTH");
		mColumnTypes = pReq.getParameter("columntype");
		mSortColumns = pReq.getParameter("SORTCOLUMNS");
		mGroupbycolumns = pReq.getParameter("GROUPBYCOLUMNS");
		// The request name NOTFORMATTEDCOLUMNS maps to the non-formatting columns field.
		mNonFormattingColumns = pReq.getParameter("NOTFORMATTEDCOLUMNS");

		// Only the maker id is taken from the request; checker id, dates and action keep whatever
		// they held.
		mMakerID = pReq.getParameter("makerid");

		mWhereClause = pReq.getParameter("whereclause");
	}

	public void setData(java.util.HashMap pDataMap) {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside setData");
		}

		int lReqID = 0;
		// Casts assume the map holds Strings; any other value type throws ClassCastException here,
		// and that is not caught.
		mMakerID = (String) pDataMap.get("makerid");

		mCheckerID = (String) pDataMap.get("checkerid");

		try {
			// Only take the request id when it is present in the data map.
			if (pDataMap.get("reqid") != null) {
				// A non-String reqid throws ClassCastException inside the try, where it is logged
				// like a parse error.
				lReqID = Integer.parseInt((String) pDataMap.get("reqid"));
				setReqID(lReqID);
			}
		} catch (Exception e) {
			mLog
					.fatal("Exception in setRequestData, while getting request Id, "
							+ e.getMessage());
		}

		try {

			// There is no presence check here, unlike in setRequestData. A missing key makes
			// parseInt(null) throw NumberFormatException, which is logged, and the current item
			// type id is kept.
			mItemTypeId = Integer.parseInt((String) pDataMap.get("itemtypeid"));

		} catch (Exception e) {
			mLog
					.fatal("Exception in setRequestData, while getting mItemtypeId, "
							+ e.getMessage());
		}

		try {
			mProcessId = Integer.parseInt((String) pDataMap.get("PROCESSID"));

		} catch (Exception e) {
			mLog
					.fatal("Exception in setRequestData, while getting mProcessId, "
							+ e.getMessage());
		}

		try {
			mTaskId = Integer.parseInt((String) pDataMap.get("TASKID"));

		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting mTaskid, "
					+ e.getMessage());

		}

		try {
			mAppId = Integer.parseInt((String) pDataMap.get("APPLICATIONID"));

		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting mAppId, "
					+ e.getMessage());

		}

		mMakerID = (String) pDataMap.get("makerid");

		mCheckerID = (String) pDataMap.get("checkerid");
		// Labels and the where clause are overwritten with null when their keys are absent. The
		// view name and the column fields are not read from the map at all.
		mProcessLabel = (String) pDataMap.get("PROCESSLABEL");
		mTaskLabel = (String) pDataMap.get("TASKLABEL");
		mQueueLabel = (String) pDataMap.get("queuelabel");
		mItemTypeLabel = (String) pDataMap.get("ITEMTYPELABEL");
		mAppLabel = (String) pDataMap.get("APPLICATIONLABEL");
		mWhereClause = (String) pDataMap.get("whereclause");

		// toString builds the full description even when debug logging is disabled.
		mLog.debug("Leaving setData " + this.toString());

	}

	public String getStoreClassName() {

		return mStoreClassName;

	}

	public String getJSPPage() {

		return mJSPPageName;

	}

	public String getSearchPage() {

		return mSearchPageName;

	}

	public String getTableName() {

		return mTableName;

	}

	public final String getMakerID() {

		return mMakerID;

	}

	public final void setMakerID(String pMakerID) {

		mMakerID = pMakerID;
	}

	public final String getCheckerID() {

		return mCheckerID;
	}

	public final void setCheckerID(String pCheckerID) {

		mCheckerID = pCheckerID;

	}

	public final int getReqID() {

		return mReqID;

	}

	public final void setReqID(int pReqID) {
		// Negative ids are dropped without notice, while zero is accepted, so setReqID(0) clears
		// an earlier id and setReqID(-1) leaves it unchanged.
		if (pReqID >= 0) {

			mReqID = pReqID;
		}

	}

	public final void setLocal(HttpServletRequest pReq) {

		// getSession() with no argument creates a session if the request has none.
		HttpSession lSession = pReq.getSession();

		// Expects a Locale under the "Locale" session attribute; a value of any other type makes
		// the cast throw ClassCastException.
		mLocal = (Locale) lSession.getAttribute("Locale");

		// Fall back to the default locale when the session has none.
		if (mLocal == null) {
			mLocal = Locale.getDefault();

		}

	}

	public final Locale getLocale() {

		return mLocal;
	}

	public java.sql.Date getMakerDate() {

		return mMakerDate;

	}

	public void setMakerDate(java.sql.Date pMakerDate) {

		mMakerDate = pMakerDate;

	}

	public java.sql.Date getCheckerDate() {

		return mCheckerDate;

	}

	public void setCheckerDate(java.sql.Date pCheckerDate) {

		mCheckerDate = pCheckerDate;

	}

	public final String[] getPrimaryFields() {

		// Returns the shared static array itself, so changing its elements changes it for every
		// instance.
		return mPrimaryFields;

	}

	public final String[] getDisplayFields() {

		return mDisplayFields;

	}

	public final String[] getPrimaryFieldsReq() {

		return mPrimaryFieldsReq;

	}

	public final String[] getDisplayFieldsReq() {
		return mDisplayFieldsReq;
	}

	public List getLangFields() {
		return mLangFields;

	}

	public final void setAction(String pAction) {

		mAction = pAction;

	}

	public final String getAction() {

		return mAction;

	}

	
	/**
	 * This method sets the Display Field Names.
	 */
	public final void setDisplayFields(String[] pDisplayFields) {
		// Replaces the static array that every instance returns from getDisplayFields, not just
		// this one.
		mDisplayFields = pDisplayFields;

	}

	/**
	 * This method returns the Date Time Format of particular field.
	 */
	public final String getDateTimeFormat() {	
		return mDateTimeFormat;	
	}
	
	/**
	 * This method is used to set the Date Time Format of particular field.
	 * @param pDateTimeFormat
	 */
	public final void setDateTimeFormat(String pDateTimeFormat) {	
		mDateTimeFormat = pDateTimeFormat;
	}
	
	public final String getDataLength() {

		return mDataLength;

	}

	public final void setDataLength(String pDataLength) {

		mDataLength = pDataLength;

	}

	public final String getDataLengths() {

		return mDataLengths;

	}

	public final void setDataLengths(String pDataLengths) {

		mDataLengths = pDataLengths;

	}

	public String[] getColumnWidthsReq() {

		// Always a single empty string, whatever this entity holds.
		String[] lStrArray = { "" };
		return lStrArray;
	}

	/**
	 * Ignores its argument; the request display fields stay fixed.
	 */
	public void setDisplayFieldsReq(String[] pDisplayFieldsReq) {

	}

	/**
	 * Ignores its argument; nothing is stored.
	 */
	public void setColumnWidthsReq(String[] pColumnWidthsReq) {

	}

	/**
	 * This array overload does nothing; only the String overload stores widths.
	 */
	public void setColumnWidths(String[] pColumnWidths) {

	}

	/**
	 * This is debugging utility.
	 */ 
	public final String toString() {
		// Leaves out the maker and checker values, the request id, the action and the locale.
		// Because the method is final, subclasses cannot change the text that setData logs.
		StringBuffer lStr = new StringBuffer();
		lStr.append(" AppName =").append(mAppLabel);
		lStr.append(" AppId =").append(mAppId);
		lStr.append(" Product Name =").append(mItemTypeLabel);
		lStr.append(" Product Id =").append(mItemTypeId);
		lStr.append(" Process Name =").append(mProcessLabel);
		lStr.append(" Process Id =").append(mProcessId);
		lStr.append(" Task Name =").append(mTaskLabel);
		lStr.append(" Task Id =").append(mTaskId);
		lStr.append(" DbviewTableName =").append(mDbviewTableName);
		lStr.append(" ColumnNames =").append(mColumnNames);
		lStr.append(" ColumnHeadings =").append(mColumnHeadings);
		lStr.append(" ColumnWidths =").append(mColumnWidths);
		lStr.append(" ColumnTypes =").append(mColumnTypes);
		lStr.append(" SortColumns =").append(mSortColumns);
		lStr.append(" GroupByColumns =").append(mGroupbycolumns);
		lStr.append(" NonFormattingColumns =").append(mNonFormattingColumns);
		lStr.append(" DataLength = ").append(mDataLength);
		lStr.append(" mLovValues : " + mLovValues + " mIsValueDifferentThanCaption: " + mIsValueDifferentThanCaption);
		lStr.append(" mDataSource: " + mDataSource + " mSQLText: " + mSQLText);
		lStr.append(" mFieldID = " + mFieldID + " mFieldType = " + mFieldType+ " mTimestampFromat =" + mTimestampFromat);

		return lStr.toString();

	}

	public String getTimestampFormat() {
		// Returns whatever setTimestampFromat stored, or null if it was never called.
		return mTimestampFromat;
	}

	public void setTimestampFromat(String pTimestampFormat) {
		this.mTimestampFromat = pTimestampFormat;
	}

	public String[] getDisplayFieldsAudit() {
		// This and the other two audit getters return null, so callers must check for null before
		// using the arrays.
		return null;
	}

	public String[] getPrimaryFieldsAudit() {
		return null;
	}

	public String[] getColumnWidthsAudit() {
		return null;
	}

}
