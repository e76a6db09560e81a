/*
 * Carries the values of one workflow form entry: task, item type and process ids with labels, a
 * URL, lock, imaging and orientation values, maker and checker ids and dates, and an action. There
 * are two ways to fill it. setRequestData reads HTTP parameters, trims the strings and turns a bad
 * number into 0. setData reads a map of strings and stops applying numbers at the first one that
 * fails to parse. Static names link it to its JSP pages, store class and OW_FORMS table, and
 * per-instance arrays list the field names for display and keys. Neither loader resets a field it
 * does not read, so earlier values stay.
 */
package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class Form_Entity implements IEntity {

	@Override
	public void setEntityName(String pEntityName) {
		
	}

	@Override
	public String getEntityName() {
		return null;
	}

	private int mTaskId;
	private int mItemTypeId;
	private String mURL;
	private String mTaskLabel;
	private String mTaskValue;
	private String mItemTypeLabel;
	private String mItemTypeValue;
	private String mWIDLabel;
	private int mLockitem;
	private int mImaging;
	private int mOrientation;
	private int mReqID;
	private int mProcessId;
	private String mProcessLabel;
	private String mMakerID;
	private String mCheckerID;
	private String mAction;
	private java.sql.Date mMakerDate;
	private java.sql.Date mCheckerDate;


	/**
	 * Every String field except the action starts as the empty string and every int starts at 0;
	 * the action and both dates start null, so callers must null-check those three even before any
	 * load.
	 */
	public Form_Entity() {
		//initializing entity
		mTaskId = 0;
		mItemTypeId = 0;
		mURL = "";
		mTaskLabel = "";
		mTaskValue = "";
		mItemTypeLabel = "";
		mItemTypeValue = "";
		mWIDLabel = "";
		mLockitem = 0;
		mImaging = 0;
		mOrientation = 0;
		mReqID = 0;
		mProcessId = 0;
		mProcessLabel = "";
		mMakerID = "";
		mCheckerID = "";
		mAction = null;
		mMakerDate = null;
		mCheckerDate = null;
	}

	public final int getTaskId() {
		return this.mTaskId;
	}

	public final void setTaskId(int pTaskId) {
		this.mTaskId = pTaskId;
	}

	public final int getItemTypeId() {
		return this.mItemTypeId;
	}

	public final void setItemTypeId(int pItemTypeId) {
		this.mItemTypeId = pItemTypeId;
	}

	public final String getURL() {
		return this.mURL;
	}

	public final void setURL(String pURL) {
		this.mURL = pURL;
	}

	public final String getTaskLabel() {
		return this.mTaskLabel;
	}

	public final void setTaskLabel(String pTaskLabel) {
		this.mTaskLabel = pTaskLabel;
	}

	public final String getTaskValue() {
		return this.mTaskValue;
	}

	public final void setTaskValue(String pTaskValue) {
		this.mTaskValue = pTaskValue;
	}

	public final String getItemTypeLabel() {
		return this.mItemTypeLabel;
	}

	public final void setItemTypeLabel(String pItemTypeLabel) {
		this.mItemTypeLabel = pItemTypeLabel;
	}

	public final String getItemTypeValue() {
		return this.mItemTypeValue;
	}

	public final void setItemTypeValue(String pItemTypeValue) {
		this.mItemTypeValue = pItemTypeValue;
	}

	public final String getWIDLabel() {
		return this.mWIDLabel;
	}

	public final void setWIDLabel(String pWIDLabel) {
		this.mWIDLabel = pWIDLabel;
	}

	
	public final int getLockitem() {
		return this.mLockitem;
	}
	
	public final void setLockitem(int pLockitem) {
		this.mLockitem = pLockitem;
	}
	
	public final int getImaging() {
		return this.mImaging;
	}

	public final void setImaging(int pImaging) {
		this.mImaging = pImaging;
	}
	
	
	public final int getOrientation() {
		return this.mOrientation;
	}

	public final void setOrientation(int pOrientation) {
		this.mOrientation = pOrientation;
	}
	
	
	public final int getProcessId() {
		return this.mProcessId;
	}

	public final void setProcessId(int pProcessId) {
		this.mProcessId = pProcessId;
	}
	
	public final String getProcessLabel() {
		return this.mProcessLabel;
	}

	public final void setProcessLabel(String pProcessLabel) {
		this.mProcessLabel = pProcessLabel;
	}

	public final int getReqID() {
		return this.mReqID;
	}

	/**
	 * The guard tests the id already held, not pReqID: from 0, setReqID(-3) stores -3, and a later
	 * setReqID(7) is then ignored, leaving -3 for the life of the object.
	 */
	public final void setReqID(int pReqID) {

		if (this.mReqID >= 0)
			this.mReqID = pReqID;
	}

	public final String getMakerID() {
		return this.mMakerID;
	}

	public final void setMakerID(String pMakerID) {
		this.mMakerID = pMakerID;
	}

	public final String getCheckerID() {
		return this.mCheckerID;
	}

	public final void setCheckerID(String pCheckerID) {
		this.mCheckerID = pCheckerID;
	}

	public java.sql.Date getMakerDate() {
		return this.mMakerDate;
	}

	public void setMakerDate(java.sql.Date pMakerDate) {
		this.mMakerDate = pMakerDate;
	}

	public java.sql.Date getCheckerDate() {
		return this.mCheckerDate;
	}

	public void setCheckerDate(java.sql.Date pCheckerDate) {
		this.mCheckerDate = pCheckerDate;
	}

	public final void setAction(String pAction) {
		this.mAction = pAction;
	}

	public final String getAction() {
		return this.mAction;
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

	/**
	 * Returns the instance array itself, so a caller that changes an element changes this entity's
	 * key list.
	 */
	public final String[] getPrimaryFields() {
		return mPrimaryFields;
	}

	public final String[] getDisplayFields() {
		return mDisplayFields;
	}

	/**
	 * Backed by a static array, so the single-entry reqid list is shared by every Form_Entity and
	 * an edit to its element affects all instances.
	 */
	public final String[] getPrimaryFieldsReq() {
		return mPrimaryFieldsReq;
	}

	public final String[] getDisplayFieldsReq() {
		return mDisplayFieldsReq;
	}

	/**
	 * Returns the shared fixed-size list built by Arrays.asList; add or remove on it throws
	 * UnsupportedOperationException.
	 */
	public List getLangFields()
	{
		return Form_Entity.mLangFields;
	}	
	
	public void setRequestData(HttpServletRequest pReq) {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside setRequestData");
		int lReqID = 0;
		int lTaskId = 0;
		int lItemTypeId = 0;
		int lLockitem=0;
		int lImaging=0;
		int lOrientation=0;
		int lProcessId=0;
		
		String lParam = "";

		// Writes every parameter name and value to the debug log before any field is read; the
		// loop changes no state.
		Enumeration lItr = pReq.getParameterNames();
		while (lItr.hasMoreElements()) {
			lParam = lItr.nextElement().toString();
			mLog.debug("Parameter:" + lParam);
			mLog.debug("Parameter Value:" + pReq.getParameter(lParam));
		}
		// A missing parameter yields null here, overwriting the empty-string default; parameter
		// names are case-sensitive, so TASKLABEL, TaskValue and makerid must arrive in exactly
		// that case.
		mURL = pReq.getParameter("URL");
		mTaskLabel = pReq.getParameter("TASKLABEL");
		mTaskValue = pReq.getParameter("TaskValue");
		mItemTypeLabel = pReq.getParameter("ITEMTYPELABEL");
		mItemTypeValue = pReq.getParameter("ItemTypeValue");
		mWIDLabel = pReq.getParameter("WIDLabel");
		mProcessLabel = pReq.getParameter("PROCESSLABEL");
		mMakerID = pReq.getParameter("makerid");
		mCheckerID = pReq.getParameter("checkerid");

		
		// Trims each non-null value so surrounding spaces from form inputs are not stored; the
		// process label is kept as received.
		if (mURL != null) {
			mURL = mURL.trim();
		}
		if (mTaskLabel != null) {
			mTaskLabel = mTaskLabel.trim();
		}
		if (mTaskValue != null) {
			mTaskValue = mTaskValue.trim();
		}
		if (mItemTypeLabel != null) {
			mItemTypeLabel = mItemTypeLabel.trim();
		}
		if (mItemTypeValue != null) {
			mItemTypeValue = mItemTypeValue.trim();
		}
		if (mWIDLabel != null) {
			mWIDLabel = mWIDLabel.trim();
		}
		if (mMakerID != null) {
			mMakerID = mMakerID.trim();
		}
		if (mCheckerID != null) {
			mCheckerID = mCheckerID.trim();
		}
		
		// Each numeric field changes only when its parameter is present, and getNumberFromString
		// maps a non-numeric value to 0, so TASKID="12" sets 12 while TASKID="abc" sets 0 instead
		// of keeping the old id; IMAGING and Orientation are not read here.
		try {
			if (pReq.getParameter("reqid") != null) {
				lReqID = this.getNumberFromString(pReq.getParameter("reqid"));
				// Passing through setReqID means its guard on the current id also applies to
				// values from the request.
				this.setReqID(lReqID);
			}
			
			if (pReq.getParameter("TASKID") != null) {
				lTaskId = this.getNumberFromString(pReq.getParameter("TASKID"));
				this.setTaskId(lTaskId);
			}
			if (pReq.getParameter("itemtypeid") != null) {
				lItemTypeId = this.getNumberFromString(pReq.getParameter("itemtypeid"));
				this.setItemTypeId(lItemTypeId);
			}
			
			if (pReq.getParameter("PROCESSID") != null) {
				lProcessId= this.getNumberFromString(pReq.getParameter("PROCESSID"));
				this.setProcessId(lProcessId);
			}
			
			if (pReq.getParameter("Lockitem") != null) {
				lLockitem = this.getNumberFromString(pReq.getParameter("Lockitem"));
				this.setLockitem(lLockitem);
			}

			
		}

		catch (Exception e) {
			// Logs at fatal level and returns normally; fields already assigned keep their new
			// values.
			mLog.fatal("Exception in setRequestData, while getting request Id, "
							+ e.getMessage());
		}

		if (mLog.isDebugEnabled())
			mLog.debug("Leaving setRequestData " + this.toString());
	}

	/**
	 * Parses a decimal int; on any failure, including null or a value past int range such as
	 * 3000000000, it logs the input at fatal level and returns 0, so no exception leaves this
	 * method.
	 */
	private int getNumberFromString(String pValue) {
		int lValue = 0;
		try {
			lValue = Integer.parseInt(pValue);
		} catch (Exception e) {
			mLog.fatal("Exception in getNumberFromString for pValue : "
					+ pValue);
		}
		return lValue;
	}

	/**
	 * Expects every map value to be a String; any other type throws ClassCastException, which
	 * escapes from the string reads but is caught among the numeric reads. Unlike setRequestData
	 * it does not trim, skips TaskValue and ItemTypeValue, and reads IMAGING and Orientation.
	 */
	public void setData(HashMap pDataMap) {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside setData");
		int lReqID = 0;
		int lTaskId = 0;
		int lItemTypeId = 0;
		int lLockitem=0;
		int lImaging=0;
		int lOrientation=0;
		int lProcessId=0;

		// A missing key yields null, replacing whatever the field held before.
		mURL = (String) pDataMap.get("URL");
		mTaskLabel = (String) pDataMap.get("TASKLABEL");
		mProcessLabel = (String) pDataMap.get("PROCESSLABEL");
		
		mItemTypeLabel = (String) pDataMap.get("ITEMTYPELABEL");
		mWIDLabel = (String) pDataMap.get("WIDLabel");
		mMakerID = (String) pDataMap.get("makerid");
		mCheckerID = (String) pDataMap.get("checkerid");

		// Numbers go straight to Integer.parseInt, so one bad value ends the block: with reqid="4"
		// and TASKID="x", the request id becomes 4 while TASKID, itemtypeid, PROCESSID, Lockitem,
		// IMAGING and Orientation keep their previous values.
		try {
			if (pDataMap.get("reqid") != null) {
				lReqID = Integer.parseInt((String) pDataMap.get("reqid"));
				this.setReqID(lReqID);
			}
			
			if (pDataMap.get("TASKID") != null) {
				lTaskId = Integer.parseInt((String) pDataMap.get("TASKID"));
				this.setTaskId(lTaskId);
			}
			if (pDataMap.get("itemtypeid") != null) {
				lItemTypeId = Integer.parseInt((String) pDataMap
						.get("itemtypeid"));
				this.setItemTypeId(lItemTypeId);
			}
			if (pDataMap.get("PROCESSID") != null) {
				lProcessId = Integer.parseInt((String) pDataMap.get("PROCESSID"));
				this.setProcessId(lProcessId);
			}
			
			if (pDataMap.get("Lockitem") != null) {
				lLockitem = Integer.parseInt((String) pDataMap.get("Lockitem"));
				this.setLockitem(lLockitem);
			}
			
			if (pDataMap.get("IMAGING") != null) {
				lImaging = Integer.parseInt((String) pDataMap.get("IMAGING"));
				this.setImaging(lImaging);
			}
			
			if (pDataMap.get("Orientation") != null) {
				lOrientation = Integer.parseInt((String) pDataMap.get("Orientation"));
				this.setOrientation(lOrientation);
			}
		}

		catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting request Id, "
							+ e.getMessage());
		}

		mLog.debug("Leaving setData " + this.toString());
	}

	/**
	 * Static names shared by all instances and returned unchanged by the page, store and table
	 * getters.
	 */
	private static final String mJSPPageName = "Form.jsp";

	private static final String mSearchPageName = "FormSearch.jsp";

	private static final String mStoreClassName = "com.ixleto.workflow.store.Form_Store";

	private static final String mTableName = "OW_FORMS";

	/**
	 * Per-instance field-name lists; their setters replace the array reference without copying it.
	 */
	private String[] mDisplayFields = new String[] { "PROCESSLABEL","ITEMTYPELABEL", "TASKLABEL", "URL","Lockitem" };

	private String[] mPrimaryFields = new String[] { "PROCESSID","itemtypeid", "TASKID" };

	private String[] mDisplayFieldsReq = new String[] { "reqid", "PROCESSLABEL","ITEMTYPELABEL", "TASKLABEL","makerid", "makerdate" };

	private String[] mColumnWidths = new String[] { "13", "13", "13", "13", "10", "14","10","14" };

	private String[] mColumnWidthsReq = new String[] { "10", "14", "14", "14","14", "10","10", "14" };

	private static final String[] mPrimaryFieldsReq = new String[] { "reqid" };

	private static final List mLangFields = Arrays.asList(new String[] {"Lockitem"});
			
	public final void setDisplayFieldsReq(String[] displayFieldsReq) {
		this.mDisplayFieldsReq = displayFieldsReq;
	}

	public final String[] getColumnWidths() {
		return mColumnWidths;
	}

	public final void setColumnWidths(String[] columnWidths) {
		this.mColumnWidths = columnWidths;
	}

	public final String[] getColumnWidthsReq() {
		return mColumnWidthsReq;
	}

	public final void setColumnWidthsReq(String[] columnWidthsReq) {
		this.mColumnWidthsReq = columnWidthsReq;
	}

	private static WFLogger mLog = WFLogger
			.getInstance(Form_Entity.class.getName());

	/**
	 * Both loaders log this text when they finish. The String arrays are appended through their
	 * default toString, so they print as type and hash, not as field names.
	 */
	public final String toString() {
		StringBuffer str = new StringBuffer();

		str.append(" TaskId = ").append(mTaskId)
				.append(" ItemTypeId = ").append(mItemTypeId)
				.append(" URL=").append(mURL)
				.append(" TaskLabel=").append(mTaskLabel)
				.append(" TaskValue=").append(mTaskValue)
				.append(" ItemTypeLabel=").append(mItemTypeLabel)
				.append(" ItemTypeValue=").append(mItemTypeValue)
				.append(" WIDLabel=").append(mWIDLabel)
				.append(" Lockitem=").append(mLockitem)
				.append(" Imaging=").append(mImaging)
				.append(" Orientation=").append(mOrientation)
				.append(" ReqID=").append(mReqID)
				.append(" ProcessId=").append(mProcessId)
				.append(" ProcessLabel=").append(mProcessLabel)
				.append(" MakerID=").append(mMakerID)
				.append(" CheckerID=").append(mCheckerID)
				.append(" Action=").append(mAction)
				.append(" MakerDate=").append(mMakerDate)
				.append(" CheckerDate=").append(mCheckerDate)
				.append(" JSPPageName=").append(mJSPPageName)
				.append(" SearchPageName=").append(mSearchPageName)
				.append(" StoreClassName=").append(mStoreClassName)
				.append(" TableName=").append(mTableName)
				.append(" DisplayFields=").append(mDisplayFields)
				.append(" PrimaryFields=").append(mPrimaryFields)
				.append(" DisplayFieldsReq=").append(mDisplayFieldsReq)
				.append(" PrimaryFieldsReq=").append(mPrimaryFieldsReq);

		return str.toString();
	}

	public final void setDisplayFields(String[] displayFields) {
		mDisplayFields = displayFields;
	}

	@Override
	public String[] getDisplayFieldsAudit() {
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

}
