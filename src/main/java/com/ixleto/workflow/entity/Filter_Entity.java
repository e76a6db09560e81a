/*
 * Holds one queue filter while it moves between the web form, the generic maker-checker screens
 * and Filter_Store. setRequestData fills it from an HTTP request, trimming text parameters and
 * parsing numeric ones with a zero default. setData then overlays the key, code, request id and
 * maker and checker ids from a row map. The other getters answer the generic framework's
 * questions: which table, store class and JSP pages serve filters, which columns key a master or
 * request row, and which columns and widths the master and request lists show.
 */
package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * A queue or inbox filter: its name and code, the process, task, queue, item type and operation
 * it belongs to, and its where clause (the conditions as a JSON array, see
 * FilterCondition_Entity). Filter_Store keeps it in OW_FILTER with the maker-checker request and
 * audit rows in OW_FILTER_WORK and OW_FILTER_HISTORY. The where clause and the maker id each have
 * two accessor spellings (getWhereclause/getWhereClause, getMakerid/getMakerID) over one field.
 */
public class Filter_Entity implements IEntity {
	/**
	 * Shared by all instances; getIntParam logs each unparsable number here at fatal level.
	 */
	private static WFLogger mLog = WFLogger.getInstance(Filter_Entity.class.getName());

	private static final String mTableName = "OW_FILTER";
	private static final String mStoreClassName = "com.ixleto.workflow.store.Filter_Store";
	private static final String mJSPPageName = "WFFilter.jsp";
	private static final String mSearchPageName = "WFFilterSearch.jsp";

	/**
	 * FILTERID keys a master row; reqid keys a pending request row.
	 */
	private static final String[] mPrimaryFields = { "FILTERID" };
	private static final String[] mPrimaryFieldsReq = { "reqid" };
	private static final List mLangFields = Arrays.asList(new String[] { "action" });

	/**
	 * Paired by index with mColumnWidths. Both hold 10 entries and the widths add up to 100, so
	 * adding or removing a column means changing both arrays in step.
	 */
	private String[] mDisplayFields = { "FILTER_CODE", "FILTERNAME", "PROCESSLABEL", "TASKLABEL", "QUEUELABEL",
			"ITEMTYPELABEL", "makerid", "makerdate", "checkerid", "checkerdate" };
	/**
	 * The request list follows the same pairing with 9 entries, showing action in place of the
	 * checker columns. mColumnWidthsReq matches it by index and also sums to 100.
	 */
	private String[] mDisplayFieldsReq = { "FILTER_CODE", "FILTERNAME", "PROCESSLABEL", "TASKLABEL", "QUEUELABEL",
			"ITEMTYPELABEL", "action", "makerid", "makerdate" };
	private String[] mColumnWidths = { "10", "12", "10", "10", "10", "10", "9", "10", "9", "10" };
	private String[] mColumnWidthsReq = { "11", "12", "11", "11", "11", "11", "10", "11", "12" };

	private String mEntityName = "";
	private String mAction = "";
	private String mMakerID = "";
	private String mCheckerID = "";
	/**
	 * Both stay null until setMakerDate or setCheckerDate is called; neither setRequestData nor
	 * setData assigns them.
	 */
	private Date mMakerDate = null;
	private Date mCheckerDate = null;
	/**
	 * Starts at 0. See setReqID for the rule that keeps a negative value.
	 */
	private int mReqID = 0;

	private int mFilterid = 0;
	private String mFiltername = "";
	private int mFiltertype = 0;
	private String mFilterCode = "";
	/**
	 * Has no setter in this class; only setRequestData assigns it, from APPLICATIONID.
	 */
	private int mAppId = 0;
	private int mProcessid = 0;
	private int mTaskid = 0;
	private int mQueueid = 0;
	private int mItemtypeid = 0;
	private int mOperationId = 0;
	private String mWhereclause = "";
	private Vector mAttriId = new Vector();
	private Vector mFilterDetails = new Vector();

	private String mAppLabel = "";
	private String mProcessLabel = "";
	private String mTaskLabel = "";
	private String mQueueLabel = "";
	private String mItemtypeLabel = "";
	private String mOperationLabel = "";

	public final int getFilterid() {
		return mFilterid;
	}

	public final void setFilterid(int pFilterid) {
		mFilterid = pFilterid;
	}

	public final String getFiltername() {
		return mFiltername;
	}

	public final void setFiltername(String pFiltername) {
		mFiltername = pFiltername;
	}

	/**
	 * 0 and 2 are queue filters of one user (unique per queue and maker), other values process
	 * and item type filters.
	 */
	public final int getFiltertype() {
		return mFiltertype;
	}

	public final void setFiltertype(int pFiltertype) {
		mFiltertype = pFiltertype;
	}

	public final String getFilterCode() {
		return mFilterCode;
	}

	public final void setFilterCode(String pFilterCode) {
		mFilterCode = pFilterCode;
	}

	/**
	 * 0 when unknown; Filter_Store then looks the application up from the process.
	 */
	public final int getAppId() {
		return mAppId;
	}

	public final int getProcessid() {
		return mProcessid;
	}

	public final void setProcessid(int pProcessid) {
		mProcessid = pProcessid;
	}

	public final int getTaskid() {
		return mTaskid;
	}

	public final void setTaskid(int pTaskid) {
		mTaskid = pTaskid;
	}

	public final int getQueueid() {
		return mQueueid;
	}

	public final void setQueueid(int pQueueid) {
		mQueueid = pQueueid;
	}

	public final int getItemtypeid() {
		return mItemtypeid;
	}

	public final void setItemtypeid(int pItemtypeid) {
		mItemtypeid = pItemtypeid;
	}

	public final int getOperationId() {
		return mOperationId;
	}

	public final void setOperationId(int pOperationId) {
		mOperationId = pOperationId;
	}

	public final String getWhereclause() {
		return mWhereclause;
	}

	public final void setWhereclause(String pWhereclause) {
		mWhereclause = pWhereclause;
	}

	public final String getWhereClause() {
		return mWhereclause;
	}

	public final void setWhereClause(String pWhereClause) {
		mWhereclause = pWhereClause;
	}

	public final String getMakerid() {
		return mMakerID;
	}

	public final void setMakerid(String pMakerid) {
		mMakerID = pMakerid;
	}

	/**
	 * The attribute ids the filter uses, in sequence order (OW_FILTER_ATTRIBUTES).
	 */
	public final Vector getAttriId() {
		return mAttriId;
	}

	public final void setAttriId(Vector pAttriId) {
		mAttriId = pAttriId;
	}

	/**
	 * One String[5] per filter: opening brackets, attributes, operators, values and closing
	 * brackets, each list joined with "##".
	 */
	public final Vector getFilterDetails() {
		return mFilterDetails;
	}

	public final void setFilterDetails(Vector pFilterDetails) {
		mFilterDetails = pFilterDetails;
	}

	public final String getAppLabel() {
		return mAppLabel;
	}

	public final void setAppLabel(String pAppLabel) {
		mAppLabel = pAppLabel;
	}

	public final String getProcessLabel() {
		return mProcessLabel;
	}

	public final void setProcessLabel(String pProcessLabel) {
		mProcessLabel = pProcessLabel;
	}

	public final String getTaskLabel() {
		return mTaskLabel;
	}

	public final void setTaskLabel(String pTaskLabel) {
		mTaskLabel = pTaskLabel;
	}

	public final String getQueueLabel() {
		return mQueueLabel;
	}

	public final void setQueueLabel(String pQueueLabel) {
		mQueueLabel = pQueueLabel;
	}

	public final String getItemtypeLabel() {
		return mItemtypeLabel;
	}

	public final void setItemtypeLabel(String pItemtypeLabel) {
		mItemtypeLabel = pItemtypeLabel;
	}

	public final String getOperationLabel() {
		return mOperationLabel;
	}

	public final void setOperationLabel(String pOperationLabel) {
		mOperationLabel = pOperationLabel;
	}

	/**
	 * Returns the trimmed value, or null when the request lacks the parameter. A missing
	 * FILTERNAME, FILTER_CODE, WHERECLAUSE, makerid or checkerid therefore replaces the
	 * empty-string default with null.
	 */
	private String getStrParamFromRequest(HttpServletRequest pRequest, String pParam) {
		String lValue = pRequest.getParameter(pParam);
		if (lValue != null) {
			lValue = lValue.trim();
		}
		return lValue;
	}

	/**
	 * Parses the trimmed text of any object. Null or blank input gives pDefaultValue with no log
	 * entry, and " 42 " gives 42. Text that is not an int, such as "abc" or "99999999999" (beyond
	 * int range), is logged as fatal and also gives pDefaultValue.
	 */
	private int getIntParam(Object pValue, int pDefaultValue) {
		int lValue = pDefaultValue;
		try {
			if (pValue != null && pValue.toString().trim().length() > 0) {
				lValue = Integer.parseInt(pValue.toString().trim());
			}
		} catch (Exception e) {
			mLog.fatal("Exception while parsing the parameter value " + pValue, e);
		}
		return lValue;
	}

	/**
	 * Every field assigned below is overwritten even when its parameter is absent: ints fall back
	 * to 0 and strings become null. Action, labels, dates, attribute ids and filter details are
	 * left as they were.
	 */
	public final void setRequestData(HttpServletRequest pReq) {
		// The parameter dump runs only with debug logging on, so the loop costs nothing otherwise.
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside setRequestData");
			Enumeration lItr = pReq.getParameterNames();
			String lParam = null;
			while (lItr.hasMoreElements()) {
				lParam = lItr.nextElement().toString();
				mLog.debug("Parameter:" + lParam + " , Value:" + pReq.getParameter(lParam));
			}
		}
		mFilterid = getIntParam(pReq.getParameter("FILTERID"), 0);
		mFiltername = getStrParamFromRequest(pReq, "FILTERNAME");
		mFiltertype = getIntParam(pReq.getParameter("FILTER_TYPE"), 0);
		mFilterCode = getStrParamFromRequest(pReq, "FILTER_CODE");
		mAppId = getIntParam(pReq.getParameter("APPLICATIONID"), 0);
		mProcessid = getIntParam(pReq.getParameter("PROCESSID"), 0);
		mTaskid = getIntParam(pReq.getParameter("TASKID"), 0);
		mQueueid = getIntParam(pReq.getParameter("QUEUEID"), 0);
		mItemtypeid = getIntParam(pReq.getParameter("ITEMTYPEID"), 0);
		mOperationId = getIntParam(pReq.getParameter("OPERATION_ID"), 0);
		mWhereclause = getStrParamFromRequest(pReq, "WHERECLAUSE");
		// Goes through setReqID, so a request id that is already negative is kept and the parsed
		// value is ignored.
		setReqID(getIntParam(pReq.getParameter("reqid"), 0));
		mMakerID = getStrParamFromRequest(pReq, "makerid");
		mCheckerID = getStrParamFromRequest(pReq, "checkerid");
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving setRequestData " + toString());
		}
	}

	/**
	 * Unlike setRequestData, this keeps the current FILTERID and reqid when the key is absent or
	 * blank, and replaces FILTER_CODE only when the key is present. makerid and checkerid are
	 * always replaced, becoming null when missing. String values are cast directly, so the map
	 * must hold String instances there.
	 */
	public final void setData(HashMap pDataMap) {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside setData");
		}
		// Passing mFilterid as the default means a map without FILTERID leaves an id set earlier
		// in place.
		mFilterid = getIntParam(pDataMap.get("FILTERID"), mFilterid);
		if (pDataMap.get("FILTER_CODE") != null) {
			mFilterCode = (String) pDataMap.get("FILTER_CODE");
		}
		setReqID(getIntParam(pDataMap.get("reqid"), mReqID));
		mMakerID = (String) pDataMap.get("makerid");
		mCheckerID = (String) pDataMap.get("checkerid");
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

	/**
	 * The master table; Filter_Store adds "_WORK" for the request table.
	 */
	public final String getTableName() {
		return mTableName;
	}

	public final int getReqID() {
		return mReqID;
	}

	/**
	 * The new value is ignored once the current one is negative. For example, after setReqID(-1) a
	 * call to setReqID(5) leaves -1, while from the initial 0 any value is taken.
	 */
	public final void setReqID(int pReqID) {
		if (mReqID >= 0)
			mReqID = pReqID;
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

	public Date getMakerDate() {
		return mMakerDate;
	}

	public void setMakerDate(Date pMakerDate) {
		mMakerDate = pMakerDate;
	}

	public Date getCheckerDate() {
		return mCheckerDate;
	}

	public void setCheckerDate(Date pCheckerDate) {
		mCheckerDate = pCheckerDate;
	}

	public final String[] getPrimaryFields() {
		return mPrimaryFields;
	}

	public final String[] getPrimaryFieldsReq() {
		return mPrimaryFieldsReq;
	}

	public final String[] getDisplayFields() {
		return mDisplayFields;
	}

	public final void setDisplayFields(String[] pDisplayFields) {
		mDisplayFields = pDisplayFields;
	}

	public final String[] getDisplayFieldsReq() {
		return mDisplayFieldsReq;
	}

	public final void setDisplayFieldsReq(String[] pDisplayFieldsReq) {
		mDisplayFieldsReq = pDisplayFieldsReq;
	}

	/**
	 * Filters keep no audit trail list (Filter_Store.getAuditTrailList returns null).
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

	public final String[] getColumnWidths() {
		return mColumnWidths;
	}

	public final void setColumnWidths(String[] pColumnWidths) {
		mColumnWidths = pColumnWidths;
	}

	public final String[] getColumnWidthsReq() {
		return mColumnWidthsReq;
	}

	public final void setColumnWidthsReq(String[] pColumnWidthsReq) {
		mColumnWidthsReq = pColumnWidthsReq;
	}

	public String getEntityName() {
		return mEntityName;
	}

	public void setEntityName(String pEntityName) {
		mEntityName = pEntityName;
	}

	public final String getAction() {
		return mAction;
	}

	public final void setAction(String pAction) {
		mAction = pAction;
	}

	public List getLangFields() {
		return mLangFields;
	}

	/**
	 * Used by setRequestData's debug log. It leaves out the application id, the labels, the
	 * checker id and both dates.
	 */
	public final String toString() {
		StringBuffer lStr = new StringBuffer();
		lStr.append("FilterId=").append(mFilterid);
		lStr.append(" FilterName=").append(mFiltername);
		lStr.append(" FilterCode=").append(mFilterCode);
		lStr.append(" FilterType=").append(mFiltertype);
		lStr.append(" ProcessId=").append(mProcessid);
		lStr.append(" TaskId=").append(mTaskid);
		lStr.append(" QueueId=").append(mQueueid);
		lStr.append(" ItemtypeId=").append(mItemtypeid);
		lStr.append(" OperationId=").append(mOperationId);
		lStr.append(" WhereClause=").append(mWhereclause);
		lStr.append(" ReqId=").append(mReqID);
		lStr.append(" MakerId=").append(mMakerID);
		lStr.append(" Action=").append(mAction);
		return lStr.toString();
	}
}
