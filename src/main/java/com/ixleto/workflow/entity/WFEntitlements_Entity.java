/*
 * Holds one user's entitlements for an application as plain fields: queue, button, filter and
 * category id strings, per-action rights strings, and role, request and audit ids. It also exposes
 * fixed metadata through the IEntity methods: a JSP page, a search page, the OW_ENTITLEMENTS table
 * name, a store class name, and display, primary-field and column-width arrays for the list,
 * request and audit views. An instance is filled in one of two ways: setData copies values from a
 * HashMap, and setRequestData copies servlet request parameters. Both parse the numeric ids inside
 * a try block and then assign the string fields unconditionally, so absent keys turn those strings
 * into null. toString renders most fields for the debug lines both fill methods write.
 */
package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class WFEntitlements_Entity implements IEntity {
	/**
	 * Shared by all instances and used only by the two fill methods, for their debug and fatal
	 * messages.
	 */
	private static WFLogger mLog = WFLogger.getInstance(WFEntitlements_Entity.class.getName());
	private static final String mJSPPageName = "WFEntitlements.jsp";
	private static final String mTableName = "OW_ENTITLEMENTS";
	/**
	 * getStoreClassName returns this as a plain string, and nothing in this class loads it, so
	 * renaming that store class means editing this literal by hand.
	 */
	private static final String mStoreClassName = "com.ixleto.workflow.store.WFEntitlement_Store";
	private static final String mSearchPageName = "WFEntitlementsSearch.jsp";
	/**
	 * reqid, makerid and USERID here are spelled exactly as the keys setData reads.
	 */
	private String[] mDisplayFieldsReq = {"USERID", "reqid", "username", "action", "makerid", "makerdate" };
	/**
	 * Returned by getColumnWidths; setColumnWidths replaces the whole array reference rather than
	 * editing entries.
	 */
	private String[] mColumnWidths = {"21", "12", "12", "13", "15", "13", "15"};
	private String[] mColumnWidthsReq = {"14", "22"};
	/**
	 * Static and final, so every instance returns this same array from getPrimaryFieldsReq, and
	 * writing into the returned array changes it for all instances.
	 */
	private static final String[] mPrimaryFieldsReq = {"reqid"};
	/**
	 * Per-instance list columns; setDisplayFields swaps in a new array for this instance only.
	 */
	private String[] mDisplayFields = {"USERID", "username", "TYPE", "ROLEID", "APPLICATIONID", "APPLICATIONLABEL", "makerid", "makerdate"};
	/**
	 * Both fill methods read APPLICATIONID as an int and USERID as a string, matching these two
	 * primary names.
	 */
	private static final String[] mPrimaryFields = {"USERID","APPLICATIONID"};
	/**
	 * These ints stay 0 on a fresh instance until a fill method parses a value, so 0 also covers
	 * absent or unparsable input.
	 */
	private int mReqID = 0;
	private int mAppId = 0;
	private int mRoleId = 0;
	private int mAuditId = 0;
	/**
	 * String fields start as empty strings, but the fill methods assign many of them straight from
	 * map values or request parameters, so after a fill an absent key leaves null here, not an
	 * empty string.
	 */
	private String mMakerID = "";
	private String mCheckerID = "";
	private String mAction = "";
	private String mUserId = "";
	private String mQueueIds = "";
	private String mButtonIds = "";
	private String mFilterIds = "";
	private String mEditrightsQids = "";
	private String mPublicTemplateRightsQIds = "";
	private String mPriorityRightsQIds = "";
	private String mCategoryIds = "";
	private String mViewRights = "";
	private String mSaveRights = "";
	private String mCropRights = "";
	private String mPrintRights = "";
	private String mTemplateRights = "";
	private String mDeleteRights = "";
	private String mAttachRights = "";
	private String mEditRights = "";
	private String mProcessitemtypeIds = "";
	private String mAppLabel = "";
	private String mItemLabels = "";
	private String mEntiDoctypeLabels="";
	private String mItemTypeIds = "";
	private int mEntityID = 0;
	private String mCountryCode = "";
	private String mCountryName = "";
	private String mEntityLabel = "";
	/**
	 * Only setMakerDate and setCheckerDate set these; neither fill method touches the dates.
	 */
	private Date mMakerDate = null;
	private Date mCheckerDate = null;
	/**
	 * These collections stay null until their setters run, and the getters return the stored
	 * reference itself, so callers see and can change the same list.
	 */
	private ArrayList mDocDetailsList = null;
	private ArrayList mQueueDetailsList = null;
	private ArrayList mButtonDetailsList = null;
	private Vector mWIDRightsDetailsVector = null;
	/**
	 * Static final null, so getLangFields returns null for every instance and callers must handle
	 * that.
	 */
	private static final List mLangFields = null;

	/**
	 * Set only through setQueueOwnerQIds; toString prints it, showing null when unset.
	 */
	private ArrayList mQueueOwnersQIds = null;

	public final ArrayList getQueueOwnerQIds() {
		return mQueueOwnersQIds;
	}

	public final void setQueueOwnerQIds(ArrayList pQueueOwnerQIds) {
		mQueueOwnersQIds = pQueueOwnerQIds;
	}
	

	


	/**
	 * Reachable only through its getter and setter; neither fill method nor toString reads it.
	 */
	private ArrayList mTemplateCreationRights = null;
	
	

	
	
	 public ArrayList getTemplateCreationRights() {
			return mTemplateCreationRights;
		}

		public void setTemplateCreationRights(ArrayList mTemplateCreationRights) {
			this.mTemplateCreationRights = mTemplateCreationRights;
		}

	/**
	 * setRequestData fills this from the ENTITYCODE parameter when present; toString prints it
	 * under the label EntityId.
	 */
	private String EntityCode = "";

	public final String getEntityCode() {
		return EntityCode;
	}

	public final void setEntityCode(String entityCode) {
		EntityCode = entityCode;
	}

	// Audit details
	private String[] mDisplayFieldsAudit = { "AUDITID", "action", "makerid",
			"makerdate", "checkerid", "checkerdate" };
	/**
	 * Static and final like the other primary arrays, so the returned array is shared by all
	 * instances.
	 */
	private static final String[] mPrimaryFieldsAudit = { "AUDITID" };
	/**
	 * The six widths line up by position with the six audit display fields above.
	 */
	private String[] mColumnWidthsAudit = {"13", "29", "13", "16", "13", "16"};

	public int getAuditId() {
		return mAuditId;
	}

	public void setAuditId(int mAuditId) {
		this.mAuditId = mAuditId;
	}

	@Override
	public void setEntityName(String pEntityName) {
	}

	@Override
	public String getEntityName() {
		return null;
	}

	@Override
	public List getLangFields() {
		return mLangFields;
	}

	public final void setReqID(int pReqID) {
		this.mReqID = pReqID;
	}

	@Override
	public int getReqID() {
		return this.mReqID;
	}

	public final void setAppId(int pAppId) {
		this.mAppId = pAppId;
	}

	public final int getAppId() {
		return this.mAppId;
	}

	@Override
	public void setMakerID(String pMakerID) {
		this.mMakerID = pMakerID;
	}

	public String getCountryCode() {
		return mCountryCode;
	}

	public final void setCountryCode(String pCountryCode) {
		this.mCountryCode = pCountryCode;
	}

	public String getCountryName() {
		return mCountryName;
	}

	public final void setCountryName(String pCountryName) {
		this.mCountryName = pCountryName;
	}

	public String getEntityLabel() {
		return mEntityLabel;
	}

	public final void setEntityLabel(String pEntityLabel) {
		this.mEntityLabel = pEntityLabel;
	}

	@Override
	public String getMakerID() {
		return this.mMakerID;
	}

	@Override
	public void setAction(String pAction) {
		this.mAction = pAction;
	}

	@Override
	public String getAction() {
		return this.mAction;
	}

	public void setUserId(String pUserid) {
		this.mUserId = pUserid;
	}

	public String getUserId() {
		return this.mUserId;
	}

	public void setRoleId(int pRoleId) {
		this.mRoleId = pRoleId;
	}

	public int getRoleId() {
		return this.mRoleId;
	}

	public void setQueueIds(String pQueueIds) {
		this.mQueueIds = pQueueIds;
	}

	public String getQueueIds() {
		return this.mQueueIds;
	}

	public void setButtonIds(String pButtonIds) {
		this.mButtonIds = pButtonIds;
	}

	public String getButtonIds() {
		return this.mButtonIds;
	}

	public void setFilterIds(String pFilterIds) {
		this.mFilterIds = pFilterIds;
	}

	public String getFilterIds() {
		return this.mFilterIds;
	}

	public void setEditrightsQids(String pEditrightsQids) {
		this.mEditrightsQids = pEditrightsQids;
	}

	public String getEditrightsQids() {
		return this.mEditrightsQids;
	}

	public String getPublicTemplateRightsQIds() {
		return mPublicTemplateRightsQIds;
	}

	public void setPublicTemplateRightsQIds(String pPublicTemplateRightsQIds) {
		this.mPublicTemplateRightsQIds = pPublicTemplateRightsQIds;
	}

	public String getPriorityRightsQIds() {
		return mPriorityRightsQIds;
	}

	public void setPriorityRightsQIds(String pPriorityRightsQIds) {
		this.mPriorityRightsQIds = pPriorityRightsQIds;
	}

	public void setCategoryIds(String pCategoryIds) {
		this.mCategoryIds = pCategoryIds;
	}

	public String getCategoryIds() {
		return this.mCategoryIds;
	}

	public void setViewRights(String pViewRights) {
		this.mViewRights = pViewRights;
	}

	public String getViewRights() {
		return this.mViewRights;
	}

	public void setDeleteRights(String pDeleteRights) {
		this.mDeleteRights = pDeleteRights;
	}

	public String getDeleteRights() {
		return this.mDeleteRights;
	}

	public void setAttachRights(String pAttachRights) {
		this.mAttachRights = pAttachRights;
	}

	public String getAttachRights() {
		return this.mAttachRights;
	}

	public void setSaveRights(String pSaveRights) {
		this.mSaveRights = pSaveRights;
	}

	public String getSaveRights() {
		return this.mSaveRights;
	}

	public void setCropRights(String pCropRights) {
		this.mCropRights = pCropRights;
	}

	public String getCropRights() {
		return this.mCropRights;
	}

	public void setPrintRights(String pPrintRights) {
		this.mPrintRights = pPrintRights;
	}

	public String getPrintRights() {
		return this.mPrintRights;
	}

	public void setTemplateRights(String pTemplateRights) {
		this.mTemplateRights = pTemplateRights;
	}

	public String getTemplateRights() {
		return this.mTemplateRights;
	}

	public void setEditRights(String pEditRights) {
		this.mEditRights = pEditRights;
	}

	public String getEditRights() {
		return this.mEditRights;
	}

	public void setProcessitemtypeIds(String pProcessitemtypeIds) {
		this.mProcessitemtypeIds = pProcessitemtypeIds;
	}

	public String getProcessitemtypeIds() {
		return this.mProcessitemtypeIds;
	}

	@Override
	public String getStoreClassName() {
		return mStoreClassName;
	}

	@Override
	public Date getCheckerDate() {
		return null;
	}

	/**
	 * Returns the current array reference: the default eight names unless setDisplayFields has
	 * replaced it.
	 */
	@Override
	public String[] getDisplayFields() {
		return this.mDisplayFields;
	}

	@Override
	public String[] getDisplayFieldsReq() {
		return this.mDisplayFieldsReq;
	}

	@Override
	public String getJSPPage() {
		return mJSPPageName;
	}

	@Override
	public String[] getPrimaryFields() {
		return mPrimaryFields;
	}

	@Override
	public String[] getPrimaryFieldsReq() {
		return mPrimaryFieldsReq;
	}

	@Override
	public String getSearchPage() {
		return mSearchPageName;
	}

	@Override
	public String getTableName() {
		return mTableName;
	}

	@Override
	public void setCheckerID(String pCheckerID) {
		this.mCheckerID = pCheckerID;
	}

	@Override
	public String getCheckerID() {
		return this.mCheckerID;
	}

	public void setItemLabels(String pItemLabels) {
		this.mItemLabels = pItemLabels;
	}

	public String getItemLabels() {
		return this.mItemLabels;
	}

	public String getEntiDoctypeLabels() {
		return mEntiDoctypeLabels;
	}

	public void setEntiDoctypeLabels(String entiDoctypeLabels) {
		mEntiDoctypeLabels = entiDoctypeLabels;
	}
	public void setAppLabel(String pAppLabel) {
		this.mAppLabel = pAppLabel;
	}

	public String getAppLabel() {
		return this.mAppLabel;
	}

	public final void setQueueDetailsList(ArrayList pQueueDetailsList) {
		mQueueDetailsList = pQueueDetailsList;
	}

	public final ArrayList getQueueDetailsList() {
		return mQueueDetailsList;
	}

	public final void setDocDetailsList(ArrayList pDocDetailsList) {
		mDocDetailsList = pDocDetailsList;
	}

	public final ArrayList getDocDetailsList() {
		return mDocDetailsList;
	}

	public final void setButtonDetailsList(ArrayList pButtonDetailsList) {
		mButtonDetailsList = pButtonDetailsList;
	}

	public final ArrayList getButtonDetailsList() {
		return mButtonDetailsList;
	}

	public final void setWIDRightsDetailsVector(
			Vector pWIDRightsDetailsVector) {
		mWIDRightsDetailsVector = pWIDRightsDetailsVector;
	}

	public final Vector getWIDRightsDetailsVector() {
		return mWIDRightsDetailsVector;
	}

	@Override
	public final void setDisplayFields(String[] pDisplayFields) {
		mDisplayFields = pDisplayFields;
	}

	public void setItemTypeIds(String pItemTypeIds) {
		this.mItemTypeIds = pItemTypeIds;
	}

	public String getItemTypeIds() {
		return this.mItemTypeIds;
	}

	/**
	 * The three ids are parsed from each value's toString, so the map may hold Integer or String
	 * for them. String fields use a (String) cast outside the try, so a value of any other type
	 * throws ClassCastException out of this method. Keys this method never reads leave their
	 * fields unchanged, including priority rights, labels, item type ids, entity and country
	 * codes, and AUDITID.
	 */
	@Override
	public void setData(HashMap pDataMap) {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside setData");
		}
		int lAppId = 0;
		int lReqId = 0;
		int lRoleId = 0;
		int lEntityID = 0;
		String lCountryCode = "";
		String lEntityLabel = "";
		String lCountryName = "";
		try {
			// Example: with reqid "12", APPLICATIONID "abc" and ROLEID "5", mReqID becomes 12,
			// then parseInt throws on abc. The catch logs it, mAppId and mRoleId keep their old
			// values, and the string assignments after the catch still run.
			if (pDataMap.get("reqid") != null) {
				lReqId = Integer.parseInt(pDataMap.get("reqid").toString());
				setReqID(lReqId);
			}
			if (pDataMap.get("APPLICATIONID") != null) {
				lAppId = Integer.parseInt(pDataMap.get("APPLICATIONID").toString());
				setAppId(lAppId);
			}
			if (pDataMap.get("ROLEID") != null) {
				lRoleId = Integer.parseInt(pDataMap.get("ROLEID").toString());
				setRoleId(lRoleId);
			}
		} catch (Exception e) {
			// Logging is the only handling, and the method goes on to the string fields, so a
			// partly filled entity can result.
			mLog.fatal("Exception in setData, while getting application & Request Id, " + e.getMessage());
		}
		
		// From here each setter runs whether or not its key exists. HashMap.get returns null for a
		// missing key, so a map without buttonids, for example, turns mButtonIds from an empty
		// string into null.
		setMakerID(((String) pDataMap.get("makerid")));
		setCheckerID(((String) pDataMap.get("checkerid")));
		// The action value is read from the wfaction key.
		setAction(((String) pDataMap.get("wfaction")));
		setUserId(((String) pDataMap.get("USERID")));
		setQueueIds(((String) pDataMap.get("queueids")));
		setButtonIds(((String) pDataMap.get("buttonids")));
		setFilterIds(((String) pDataMap.get("filterids")));
		setEditrightsQids(((String) pDataMap.get("editrightsqids")));
		setPublicTemplateRightsQIds(((String) pDataMap.get("publictemplaterightsqids")));
		setCategoryIds(((String) pDataMap.get("categoryids")));
		setViewRights(((String) pDataMap.get("viewrights")));
		setDeleteRights(((String) pDataMap.get("deleterights")));
		setAttachRights(((String) pDataMap.get("attachrights")));
		setEditRights(((String) pDataMap.get("editrights")));
		setSaveRights(((String) pDataMap.get("saverights")));
		setCropRights(((String) pDataMap.get("croprights")));
		setPrintRights(((String) pDataMap.get("printrights")));
		setTemplateRights(((String) pDataMap.get("templaterights")));
		setProcessitemtypeIds(((String) pDataMap.get("processitemtypeids")));

		// The guard keeps the long toString concatenation from being built when debug logging is
		// off.
		if (mLog.isDebugEnabled()) {
			mLog.debug("WFEntitlements_Entity - setData Entity values: " + toString());
		}
	}

	@Override
	public void setMakerDate(Date pMakerDate) {
		this.mMakerDate = pMakerDate;
	}

	@Override
	public Date getMakerDate() {
		return this.mMakerDate;
	}

	public void setCheckerDate(Date pCheckerDate) {
		this.mCheckerDate = pCheckerDate;
	}

	/**
	 * Parameters arrive as strings, so the numeric ones go straight to Integer.parseInt. As in
	 * setData, a non-number stops the rest of the try block: a bad ROLEID skips the ENTITYCODE,
	 * COUNTRYCODE, AUDITID and USERID steps in that block, though USERID is assigned again below.
	 */
	@Override
	public void setRequestData(HttpServletRequest pReq) {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside WFEntitlements_Entity - setRequestData");
		}
		int lAppId = 0;
		int lReqId = 0;
		int lRoleId = 0;
		int lEntityID = 0;
		String lCountryCode = "";
		String lEntityLabel = "";
		String lCountryName = "";
		String lUserID = "";
		int lAuditID = 0;
		try {
			if (pReq.getParameter("reqid") != null) {
				lReqId = Integer.parseInt(pReq.getParameter("reqid"));
				setReqID(lReqId);
			}
			if (pReq.getParameter("APPLICATIONID") != null) {
				lAppId = Integer.parseInt(pReq.getParameter("APPLICATIONID"));
				setAppId(lAppId);
			}
			if (pReq.getParameter("ROLEID") != null) {
				lRoleId = Integer.parseInt(pReq.getParameter("ROLEID"));
				setRoleId(lRoleId);
			}
			// These two values are stored as strings and only when the parameter is present, so an
			// absent one keeps the previous value instead of becoming null.
			if (pReq.getParameter("ENTITYCODE") != null) {
				setEntityCode(pReq.getParameter("ENTITYCODE"));
			}
			if (pReq.getParameter("COUNTRYCODE") != null) {
				setCountryCode(pReq.getParameter("COUNTRYCODE"));
			}
			// AUDITID is read only here; setData never sets the audit id.
			if (pReq.getParameter("AUDITID") != null) {
				lAuditID = Integer.parseInt(pReq.getParameter("AUDITID"));
				setAuditId(lAuditID);
			}
			if (pReq.getParameter("USERID") != null) {
				lUserID = pReq.getParameter("USERID");
				setUserId(lUserID);
			}
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting application & Request Id, " + e.getMessage());
		}
		// Parameters below are assigned unconditionally, so the null getParameter returns for a
		// missing name replaces the empty-string defaults.
		setMakerID(pReq.getParameter("makerid"));
		setAction(pReq.getParameter("wfaction"));
		// This runs after the try block, so mUserId always ends as the raw USERID parameter, null
		// when absent, whatever the block above set.
		setUserId(pReq.getParameter("USERID"));
		setQueueIds(pReq.getParameter("queueids"));
		setButtonIds(pReq.getParameter("buttonids"));
		setFilterIds(pReq.getParameter("filterids")); 
		setEditrightsQids(pReq.getParameter("editrightsqids"));
		setCategoryIds(pReq.getParameter("categoryids"));
		setViewRights(pReq.getParameter("viewrights"));
		setDeleteRights(pReq.getParameter("deleterights"));
		setAttachRights(pReq.getParameter("attachrights"));
		setEditRights(pReq.getParameter("editrights"));
		setSaveRights(pReq.getParameter("saverights"));
		setCropRights(pReq.getParameter("croprights"));
		setPrintRights(pReq.getParameter("printrights"));
		setTemplateRights(pReq.getParameter("templaterights"));
		
		setProcessitemtypeIds(pReq.getParameter("processitemtypeids"));
		setCheckerID(pReq.getParameter("checkerid"));
		setAppLabel(pReq.getParameter("APPLICATIONLABEL"));
		// Item labels come from the ItemlabelsSend parameter and document type labels from
		// ENTI_DOCTYPELABEL.
		setItemLabels(pReq.getParameter("ItemlabelsSend"));
		setEntiDoctypeLabels(pReq.getParameter("ENTI_DOCTYPELABEL"));
		
		setItemTypeIds(pReq.getParameter("itemtypeids"));
		
		setPublicTemplateRightsQIds(pReq.getParameter("publictemplaterightsqids"));
		// The parameter name is priorityrightsids, without the q that the field name has.
		setPriorityRightsQIds(pReq.getParameter("priorityrightsids"));
		if (mLog.isDebugEnabled()) {
			mLog.debug("WFEntitlements_Entity - setRequestData Entity values : " + toString());
		}
	}

	/**
	 * Replaces only the request column array; keeping mColumnWidthsReq in step is up to the
	 * caller, through setColumnWidthsReq.
	 */
	@Override
	public final void setDisplayFieldsReq(String[] pDisplayFieldsReq) {
		this.mDisplayFieldsReq = pDisplayFieldsReq;
	}

	@Override
	public final String[] getColumnWidths() {
		return mColumnWidths;
	}

	@Override
	public final void setColumnWidths(String[] pColumnWidths) {
		mColumnWidths = pColumnWidths;
	}

	@Override
	public final String[] getColumnWidthsReq() {
		return mColumnWidthsReq;
	}

	@Override
	public final void setColumnWidthsReq(String[] pColumnWidthsReq) {
		mColumnWidthsReq = pColumnWidthsReq;
	}
	

	/**
	 * Builds one line with a StringBuffer, and null fields print as the text null. The audit id,
	 * checker id, both dates, public template rights and every list except mQueueOwnersQIds are
	 * left out, so the fill methods' debug output will not show them.
	 */
	@Override
	public String toString() {
		StringBuffer lstrBuffer = new StringBuffer();
		lstrBuffer.append("WFEntitlements_Entity [ ");
		// mCategoryIds is joined to the next label with + before being appended, which gives the
		// same text as a separate append.
		lstrBuffer.append("MakerID: ").append(mMakerID).append(" Action: ").append(mAction).append(" UserId: ").append(mUserId)
				.append(" QueueIds: ").append(mQueueIds).append(" ButtonIds: ").append(mButtonIds)
				.append(" FilterIds: ").append(mFilterIds).append(" EditrightsQids: ").append(mEditrightsQids)
				.append(" CategoryIds: ").append(mCategoryIds + " ViewRights: ").append(mViewRights)
				.append(" DeleteRights: ").append(mDeleteRights).append(" AttachRights: ").append(mAttachRights)
				.append(" EditRights: ").append(mEditRights).append(" SaveRights: ").append(mSaveRights)
				.append(" CropRights: ").append(mCropRights).append(" PrintRights: ").append(mPrintRights)
				.append(" TemplateRights: ").append(mTemplateRights).append(" PriorityRights: ").append(mPriorityRightsQIds).append(" ProcessitemtypeIds: ")
				.append(mProcessitemtypeIds).append(" ReqID: ").append(mReqID).append(" AppId: ").append(mAppId)
				.append(" RoleId: ").append(mRoleId).append(" AppLabel: ").append(mAppLabel)
				.append(" ItemLabel: ").append(mItemLabels)
				.append(" mEntiDoctypeLabels: ").append(mEntiDoctypeLabels)
				.append(" EntityId: ").append(EntityCode).append(" CountryCode: ").append(mCountryCode)
				.append(" EntityLabel: ").append(mEntityLabel).append(" CountryName: ").append(mCountryName)
				.append(" mQueueOwnersQIds: ").append(mQueueOwnersQIds);
		return lstrBuffer.toString();
	}

	
	/**
	 * The audit display array belongs to each instance, while the audit primary array is static
	 * and shared, so only the primary array is common to all instances.
	 */
	@Override
	public final String[] getDisplayFieldsAudit() {
		return mDisplayFieldsAudit;
	}
	
	@Override
	public final String[] getPrimaryFieldsAudit() {
		return mPrimaryFieldsAudit;
	}
	@Override
	public String[] getColumnWidthsAudit() {
		return mColumnWidthsAudit;
	}

}
