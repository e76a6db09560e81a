/*
 * Holds one list view definition and fills it either from an HTTP request (setRequestData) or from
 * a map of stored column values (setData), then hands the values out through getters.
 * setRequestData picks one of two parameter sets by the Purpose parameter. The non-product path
 * splits pipe- and comma-separated selections into lists and builds the queuesAndStage token
 * string, falling back to the process's queue stages through Queue_Manager when nothing was
 * chosen. The other path keeps the joined id, name and width strings as they arrive. Static table,
 * store class, page names and field arrays describe how the entity is stored and listed, and
 * getMultiLangObject builds the language record from the current maker, checker, action and
 * request id.
 */
package com.ixleto.workflow.entity;

import com.ixleto.workflow.components.Queue_Manager;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Implements IEntity and IMultilingualEntity, so callers reach most of these getters through those
 * interfaces rather than this class.
 */
public class ListView_Entity implements IEntity, IMultilingualEntity
{
	private static WFLogger mLog = WFLogger.getInstance(com.ixleto.workflow.entity.ListView_Entity.class.getName());
	private String mAction = "";
	private String mMakerID = "";
	private String mCheckerID = "";
	private final static String mTableName = "TB_DEF_LIST_VIEW_MASTER";
	private final static String mStoreClassName = "com.ixleto.workflow.store.ListView_Store";
	private String mJSPPageName = "WFListViewMaintenance.jsp";
	private final static String mSearchPageName = "WFListViewMaintenanceSearch.jsp";
	private int mReqID = 0;
	private java.sql.Date mMakerDate = null;
	private java.sql.Date mCheckerDate = null;
	/**
	 * Master records are keyed on two columns, while pending requests in mPrimaryFieldsReq are
	 * keyed on LIST_ID alone.
	 */
	private final static String[] mPrimaryFields = { "LIST_ID", "LIST_CODE"};
	/**
	 * Each display field is matched by index with mColumnWidths, seven names to seven widths, so
	 * both arrays must change together.
	 */
	private String[] mDisplayFields = { "LIST_ID", "LIST_NAME", "PROCESS_NAME", "MAKER_ID", "MAKER_DATE", "AUTHORISER_ID", "AUTHORISER_DATE" };
	private final static String[] mPrimaryFieldsReq = { "LIST_ID" };
	/**
	 * Matched by index with mColumnWidthsReq, six names to six widths.
	 */
	private String[] mDisplayFieldsReq = { "reqid", "LIST_NAME", "PROCESS_NAME", "action", "MAKER_ID", "MAKER_DATE" };
	/**
	 * Arrays.asList gives a fixed-size list, so adding to or removing from the list returned by
	 * getLangFields throws UnsupportedOperationException.
	 */
	private final static List mLangFields = Arrays.asList(new String[] { "action" });
	private String[] mColumnWidths = { "12", "16", "16", "14", "14", "14", "14" };
	private String[] mColumnWidthsReq = { "12", "20", "20", "16", "16", "16" };
	/**
	 * Starts as one empty slot that getMultiLangObject fills on first use.
	 */
	private WFMultiLang_Entity[] mWFMultiLang_Entity = new WFMultiLang_Entity[1];
	private Timestamp mDate = null;
	private String mEntityName = "";
	private String mListName = "";
	private int mListId = 0;
	private int mProcessId = 0;
	private String processName = "";
	/**
	 * setRequestData replaces these lists instead of appending to them, and each replacement is a
	 * fixed-size Arrays.asList view over the split array.
	 */
	private List<String> productNames = new ArrayList<String>();
	private String listCode = "";
	private List<String> listFieldsList = new ArrayList<>();
	private List<String> mouseOverFieldsList = new ArrayList<>();
	private List<String> buttonFieldList = new ArrayList<>();
	private List<String> listFieldsColumnList = new ArrayList<>();
	/**
	 * Built by appending "QUEUE#id," and "STAGE#id," tokens, each ending in a comma.
	 * setRequestData never clears it, so a second call on the same object appends to the old
	 * tokens.
	 */
	private String queuesAndStage = "";
	/**
	 * This field and the five below hold the joined strings read on the general path of
	 * setRequestData, not split into lists.
	 */
	private String mListFieldIds = "";
	private String mColumnWidth = "";
	private String mMouseOverFieldIds = "";
	private String mAllColumnWidths = "";
	private String mListFieldNames = "";
	private String mMouseOverFieldNames = "";
	private String prodDocId = "";

	public String getProdDocId() {
		return prodDocId;
	}

	public void setProdDocId(String prodDocId) {
		this.prodDocId = prodDocId;
	}

	public String getQueuesAndStage() {
		return queuesAndStage;
	}

	public void setQueuesAndStage(String queuesAndStage) {
		this.queuesAndStage = queuesAndStage;
	}

	public List<String> getMouseOverFieldsList() {
		return mouseOverFieldsList;
	}

	public void setMouseOverFieldsList(List<String> mouseOverFieldsList) {
		this.mouseOverFieldsList = mouseOverFieldsList;
	}

	public List<String> getListFieldsList() {
		return listFieldsList;
	}

	public void setListFieldsList(List<String> listFieldsList) {
		this.listFieldsList = listFieldsList;
	}

	public List<String> getButtonFieldList() {
		return buttonFieldList;
	}

	public void setButtonFieldList(List<String> buttonFieldList) {
		this.buttonFieldList = buttonFieldList;
	}

	public List<String> getListFieldsColumnList() {
		return listFieldsColumnList;
	}

	public void setListFieldsColumnList(List<String> listFieldsColumnList) {
		this.listFieldsColumnList = listFieldsColumnList;
	}

	public String getListCode() {
		return listCode;
	}

	public void setListCode(String listCode) {
		this.listCode = listCode;
	}

	public List<String> getProductNames() {
		return productNames;
	}

	public void setProductNames(List<String> productNames) {
		this.productNames = productNames;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public int getListId()
	{
		return mListId;
	}

	public void setListId(int pListId)
	{
		this.mListId = pListId;
	}

	public String getListName()
	{
		return mListName;
	}

	public void setListName(String pListName)
	{
		this.mListName = pListName;
	}

	public int getProcessId()
	{
		return mProcessId;
	}

	public void setProcessId(int pProcessId)
	{
		this.mProcessId = pProcessId;
	}

	public String getColumnWidth()
	{
		return mColumnWidth;
	}

	public void setColumnWidth(String pColumnWidth)
	{
		this.mColumnWidth = pColumnWidth;
	}

	public String getFieldNames()
	{
		return mListFieldNames;
	}

	public void setFieldNames(String pFieldNames)
	{
		this.mListFieldNames = pFieldNames;
	}

	public String getMouseOverFieldNames()
	{
		return mMouseOverFieldNames;
	}

	public void setMouseOverFieldNames(String pMouseOverFieldNames)
	{
		this.mMouseOverFieldNames = pMouseOverFieldNames;
	}

	public String getFieldIds()
	{
		return mListFieldIds;
	}

	public void setFieldIds(String pFieldIds)
	{
		this.mListFieldIds = pFieldIds;
	}

	public String getMouseOverFieldIds()
	{
		return mMouseOverFieldIds;
	}

	public void setMouseOverFieldIds(String pMouseOverFieldIds)
	{
		this.mMouseOverFieldIds = pMouseOverFieldIds;
	}

	public String getAllColumnWidths()
	{
		return mAllColumnWidths;
	}

	public void setAllColumnWidths(String pAllColumnWidths)
	{
		this.mAllColumnWidths = pAllColumnWidths;
	}

	public String getEntityName()
	{
		return this.mEntityName;
	}

	public void setEntityName(String pEntityName)
	{
		this.mEntityName = pEntityName;
	}

	/**
	 * Returns the trimmed parameter, or null when the request, the name or the parameter is
	 * missing. An empty value stays an empty string.
	 */
	private String getStrParamFromRequest(HttpServletRequest pRequest, String pParam)
	{
		mLog.debug("inside getStrParamFromRequest pParam " + pParam + ":::pRequest " + pRequest);
		String lStrValue = null;
		if ((pRequest == null) || (pParam == null))
		{
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Leaving getStrParamFromRequest as Request or Param is null");
			}
			return lStrValue;
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug("pParam in getStrParamFromRequest :" + pParam);
		}
		lStrValue = pRequest.getParameter(pParam);
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Values :" + lStrValue);
		}
		if (lStrValue != null)
		{
			lStrValue = lStrValue.trim();
		}
		return lStrValue;
	}

	/**
	 * Example: " 42 " gives 42, while a missing, empty or non-numeric value such as "abc" gives
	 * pDefaultValue after logging.
	 */
	private int getIntParamFromRequest(HttpServletRequest pRequest, String pParam,int pDefaultValue)
	{
		mLog.debug("inside getIntParamFromRequest pParam " + pParam + ":::pRequest " + pRequest + ":::pDefaultValue " + pDefaultValue);
		String lStrValue = null;
		int lValue =pDefaultValue;
		if ((pRequest == null) || (pParam == null))
		{
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Leaving getStrParamFromRequest as Request or Param is null");
			}
			return lValue;
		}
		lStrValue = pRequest.getParameter(pParam);
		try
		{
			// The empty check runs before the trim, so a value of spaces reaches parseInt as ""
			// and falls back to the default through the catch.
			if ((lStrValue != null) && (!"".equals(lStrValue)))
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
	 * Copies request parameters into the fields. Which parameters are read depends on whether
	 * Purpose equals "Non_Product_List_View_Maintenance".
	 */
	public final void setRequestData(HttpServletRequest pReq)
	{
		// The full parameter dump runs only with debug enabled, so the enumeration is skipped
		// otherwise.
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Inside setRequestData");
			Enumeration lItr = pReq.getParameterNames();
			String lParam = null;
			while (lItr.hasMoreElements())
			{
				lParam = lItr.nextElement().toString();
				mLog.debug("Parameter:" + lParam + " , Value:" + pReq.getParameter(lParam));
			}
		}
		int lReqID = 0;
		int lListId = 0;

		// A missing Purpose goes to the else branch, the same as any other value.
		String purpose = pReq.getParameter("Purpose");

		// Any exception in either branch is logged and ends the method, so fields assigned before
		// the failing step keep their new values.
		try
		{
			if(purpose != null && purpose.equals("Non_Product_List_View_Maintenance"))
			{
				if(pReq.getParameter("LIST_ID") != null)
				{
					// Parsed without a trim, unlike the helpers, so a value with spaces throws and
					// stops the rest of this branch.
					lListId = Integer.parseInt(pReq.getParameter("LIST_ID").toString());
					setListId(lListId);
				}
				processName = getStrParamFromRequest(pReq, "SelectedProcessName");
				String prodIdAndLabel = getStrParamFromRequest(pReq, "SelectedProdIdAndLabel");

				if(prodIdAndLabel != null && !prodIdAndLabel.isEmpty())
				{
					// The pipe is escaped because split takes a regex and a bare "|" would split
					// between every character. Example: "a|b" gives [a, b].
					productNames = Arrays.asList(prodIdAndLabel.split("\\|"));
				}
				// mListName and listCode both come from LIST_CODE on this path.
				mListName = getStrParamFromRequest(pReq, "LIST_CODE");
				listCode = getStrParamFromRequest(pReq, "LIST_CODE");
				// A missing or unparsable id gives 0, which also turns off the stage fallback
				// below.
				mProcessId = getIntParamFromRequest(pReq, "SelectedProcessID", 0);
				mMakerID = getStrParamFromRequest(pReq, "makerid");
				mCheckerID = getStrParamFromRequest(pReq, "checkerid");
				prodDocId = getStrParamFromRequest(pReq, "ProdDocTypeID");
				String listField = pReq.getParameter("SelectedListFields");
				// SelectedListFields and ColumnWidthBox are required here, because a missing one
				// throws and the outer catch stops the branch.
				listFieldsList = Arrays.asList(listField.split("\\|"));
				String columnBox = pReq.getParameter("ColumnWidthBox");
				// Widths are split on commas, not pipes.
				listFieldsColumnList = Arrays.asList(columnBox.split(","));
				String mouseField = pReq.getParameter("SelectedMouseFields");
				if(mouseField != null && !mouseField.isEmpty())
				{
					mouseOverFieldsList = Arrays.asList(mouseField.split("\\|"));
				}
				String buttonField = pReq.getParameter("SelectedButtonFields");

				if(buttonField != null && !buttonField.isEmpty())
				{
					buttonFieldList = Arrays.asList(buttonField.split("\\|"));
				}
				// Both ids are dereferenced by equals below, so both parameters must be present on
				// this path.
				String stageIds = pReq.getParameter("SelectedStageID");
				String queueIds = pReq.getParameter("SelectedQueueID");

				// Nothing selected: fall back to the distinct stages of the process's queues
				if(queueIds.equals("") && stageIds.equals("") && mProcessId !=0)
				{
					// Runs only when neither queues nor stages were chosen and a process id is
					// known.
					Queue_Manager queueManager = new Queue_Manager();
					try
					{
						// Records the stage ids already added so each stage appears once. Example:
						// rows with stages 5, 5 and 7 build "5,7,", and the trim below makes it
						// "5,7".
						HashMap<String, Boolean> map = new HashMap<>();
						List<Object> queues = queueManager.getNonProductOrOperationQueuesForProcess(mProcessId);
						if(queues !=null && !queues.isEmpty())
						{
							for(Object queue : queues)
							{
								// Each row is an Object array whose index 1 holds the stage id.
								Object[] queueArr = (Object[]) queue;
								if(map.get(queueArr[1].toString()) == null || 
										!map.get(queueArr[1].toString()))
								{
									stageIds = stageIds +(queueArr[1]+",");
									map.put(queueArr[1].toString(), true);
								}
							}
						}
						// Drops the trailing comma. With no rows stageIds is still "", so
						// substring throws and the empty catch leaves it empty, which means no
						// STAGE tokens are added.
						stageIds = stageIds.substring(0, stageIds.length()-1);
					}
					catch(Exception e)	{}
				}

				// Queue tokens come before stage tokens. Example: queues "11,12" and stage "5"
				// append "QUEUE#11,QUEUE#12,STAGE#5,".
				if(queueIds != null && !queueIds.isEmpty())
				{
					String[] queueIdArr = queueIds.split(",");
					for(String queueId : queueIdArr)
					{
						queuesAndStage = queuesAndStage + "QUEUE#"+queueId+",";
					}
				}
				if(stageIds != null && !stageIds.isEmpty())
				{
					String[] stageIdArr = stageIds.split(",");
					for(String stageId : stageIdArr)
					{
						queuesAndStage = queuesAndStage + "STAGE#"+stageId+",";
					}
				}
			}
			else
			{
				// The general path reads LIST_NAME and ListProcess instead of LIST_CODE and
				// SelectedProcessID.
				mListName = getStrParamFromRequest(pReq, "LIST_NAME");
				mLog.debug("inside setRequestData mListName " + mListName);
				mProcessId = getIntParamFromRequest(pReq, "ListProcess",0);
				mLog.debug("inside setRequestData mProcessId " + mProcessId);
				mAllColumnWidths = getStrParamFromRequest(pReq, "AllColumnWidths");
				mListFieldIds = getStrParamFromRequest(pReq, "AllListFieldIds");
				mMouseOverFieldIds = getStrParamFromRequest(pReq, "AllMouseOverFieldIds");
				mListFieldNames = getStrParamFromRequest(pReq, "AllListFieldNames");
				mMouseOverFieldNames = getStrParamFromRequest(pReq, "AllMouseOverFieldNames");
				mMakerID = getStrParamFromRequest(pReq, "makerid");
				mCheckerID = getStrParamFromRequest(pReq, "checkerid");
				mAction = getStrParamFromRequest(pReq, "wfaction");
				// Overwrites any page set earlier through setJSPPage, on this path only.
				mJSPPageName = "WFListViewMaintenance.jsp";
				if (pReq.getParameter("reqid") != null)
				{
					// A non-numeric reqid throws here, so LIST_ID below is not read.
					lReqID = Integer.parseInt(pReq.getParameter("reqid").toString());
					setReqID(lReqID);
				}
				if (pReq.getParameter("LIST_ID") != null)
				{
					lListId = Integer.parseInt(pReq.getParameter("LIST_ID").toString());
					setListId(lListId);
				}
			}
		}
		catch (Exception e)
		{
			mLog.fatal("Exception in setRequestData  " + e.getMessage());
		}
	}

	/**
	 * Fills the entity from a map of column values. The String casts run outside the try blocks,
	 * so a non-String value throws ClassCastException to the caller.
	 */
	public final void setData(HashMap pDataMap)
	{
		int lListId = 0;
		int lReqID = 0;
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Inside setData");
		}
		mListName = (String) pDataMap.get("LIST_NAME");
		mLog.debug("Inside setData mListName :" + mListName);
		mMakerID = (String) pDataMap.get("makerid");
		mLog.debug("Inside setData mMakerID :" + mMakerID);
		mCheckerID = (String) pDataMap.get("checkerid");
		mLog.debug("Inside setData mCheckerID :" + mCheckerID);
		try
		{
			// A missing reqid passes 0 to setReqID.
			if (pDataMap.get("reqid") != null)
			{
				lReqID = Integer.parseInt(pDataMap.get("reqid").toString());
			}
			mLog.debug("Inside setData lReqID :" + lReqID);
			setReqID(lReqID);
		}
		catch (Exception e)
		{
			mLog.fatal("Exception in setData, while getting request Id, " + e.getMessage());
		}
		try
		{
			// A missing LIST_ID throws NullPointerException, which is logged, and mListId keeps
			// its old value.
			lListId = Integer.parseInt(pDataMap.get("LIST_ID").toString());
			mLog.debug("Inside setData lListId :" + lListId);
			setListId(lListId);
		}
		catch (Exception e)
		{
			mLog.fatal("Exception in setData, while getting List Id, " + e.getMessage());
		}
	}

	/**
	 * This and the next two audit getters return null, so callers must handle null.
	 */
	public String[] getDisplayFieldsAudit()
	{
		return null;
	}

	public String[] getPrimaryFieldsAudit()
	{
		return null;
	}

	public String[] getColumnWidthsAudit()
	{
		return null;
	}

	/**
	 * Fills and returns the language array only when it has one slot. Each call overwrites entity
	 * name, property, maker, checker, action and request id from the current fields. An array of
	 * another length, set through setMultiLangObject, comes back unchanged, and a null one is
	 * replaced by a fresh one-slot array.
	 */
	public final WFMultiLang_Entity[] getMultiLangObject()
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Inside getMultiLangObject mWFMultiLang_Entity:" + mWFMultiLang_Entity);
		}
		if (mWFMultiLang_Entity == null) mWFMultiLang_Entity = new WFMultiLang_Entity[1];
		if ((mWFMultiLang_Entity == null) || (mWFMultiLang_Entity.length == 1))
		{
			for (int i = 0; i < mWFMultiLang_Entity.length; i++)
			{
				if (mWFMultiLang_Entity[i] == null)
				{
					mWFMultiLang_Entity[i] = new WFMultiLang_Entity();
				}
				mWFMultiLang_Entity[i].setEntityName("PRODUCT");
				mWFMultiLang_Entity[i].setEntityProperty("PRODUCTLABEL");
				mWFMultiLang_Entity[i].setMakerID(this.mMakerID);
				mWFMultiLang_Entity[i].setCheckerID(this.mCheckerID);
				mWFMultiLang_Entity[i].setAction(this.mAction);
				mWFMultiLang_Entity[i].setReqID(this.mReqID);
			}
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Leaving getMultiLangObject mWFMultiLang_Entity " + mWFMultiLang_Entity[0]);
		}
		return this.mWFMultiLang_Entity;
	}

	public final void setMultiLangObject(WFMultiLang_Entity[] pWFMultiLang_Entity)
	{
		// Keeps the given array reference, which may be null or of any length.
		this.mWFMultiLang_Entity = pWFMultiLang_Entity;
	}

	public void setDate(Timestamp pDate)
	{
		this.mDate = pDate;
	}

	public Timestamp getDate()
	{
		return this.mDate;
	}

	public final String getTableName()
	{
		return mTableName;
	}

	public final void setAction(String pAction)
	{
		this.mAction = pAction;
	}

	public final String getAction()
	{
		return this.mAction;
	}

	public String getStoreClassName()
	{
		return mStoreClassName;
	}

	public String getJSPPage()
	{
		return this.mJSPPageName;
	}

	public void setJSPPage(String pJSPPageName)
	{
		this.mJSPPageName = pJSPPageName;
	}

	public String getSearchPage()
	{
		return mSearchPageName;
	}

	public final String getMakerID()
	{
		return this.mMakerID;
	}

	public final void setMakerID(String pMakerID)
	{
		this.mMakerID = pMakerID;
	}

	public final String getCheckerID()
	{
		return this.mCheckerID;
	}

	public final void setCheckerID(String pCheckerID)
	{
		this.mCheckerID = pCheckerID;
	}

	public final int getReqID()
	{
		return this.mReqID;
	}

	/**
	 * Assigns only while the current request id is non-negative. Once a negative id is stored,
	 * later calls leave it unchanged.
	 */
	public final void setReqID(int pReqID)
	{
		if (this.mReqID >= 0)
		{
			this.mReqID = pReqID;
		}
	}

	public java.sql.Date getMakerDate()
	{
		return this.mMakerDate;
	}

	public void setMakerDate(java.sql.Date pMakerDate)
	{
		this.mMakerDate = pMakerDate;
	}

	public java.sql.Date getCheckerDate()
	{
		return this.mCheckerDate;
	}

	public void setCheckerDate(java.sql.Date pCheckerDate)
	{
		this.mCheckerDate = pCheckerDate;
	}

	/**
	 * Returns the static array itself, so changing its elements affects every instance.
	 */
	public final String[] getPrimaryFields()
	{
		return mPrimaryFields;
	}

	/**
	 * Returns the instance array itself, so changes to it show up in later calls.
	 */
	public final String[] getDisplayFields()
	{
		return this.mDisplayFields;
	}

	public final String[] getPrimaryFieldsReq()
	{
		return mPrimaryFieldsReq;
	}

	public final String[] getDisplayFieldsReq()
	{
		return this.mDisplayFieldsReq;
	}

	public List getLangFields()
	{
		return mLangFields;
	}

	public final void setDisplayFields(String[] pDisplayFields)
	{
		this.mDisplayFields = pDisplayFields;
	}

	public final void setDisplayFieldsReq(String[] pDisplayFieldsReq)
	{
		this.mDisplayFieldsReq = pDisplayFieldsReq;
	}

	public final String[] getColumnWidths()
	{
		return this.mColumnWidths;
	}

	public final void setColumnWidths(String[] pColumnWidths)
	{
		this.mColumnWidths = pColumnWidths;
	}

	public final String[] getColumnWidthsReq()
	{
		return this.mColumnWidthsReq;
	}

	public final void setColumnWidthsReq(String[] pColumnWidthsReq)
	{
		this.mColumnWidthsReq = pColumnWidthsReq;
	}
}
