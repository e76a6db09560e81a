/*
 * Holds one workflow action record, keyed by process, task, item type and queue ids, with labels,
 * retry and interval settings, transaction details and maker/checker data. It is filled either
 * from an HTTP request by setRequestData or from a map by setData. Both parse each numeric field
 * in its own try block, so one bad value is logged and skipped while the rest still load. Static
 * names tie the entity to its JSP pages, its store class and the OW_ACTION table. The field-name
 * and column-width arrays describe the main listing table and the request table built from it.
 */
package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class Action_Entity implements IEntity
{
  /**
   * Numeric ids default to 0, and they keep their old value when a parse in setRequestData or
   * setData fails.
   */
  private int mProcessId = 0;

  private int mTaskId = 0;

  private int mQueueId = 0;

  private int mItemtypeId = 0;

  private int mAppId = 0;

  /**
   * Labels start as empty strings, but setRequestData replaces each one with null when its
   * parameter is absent.
   */
  private String mProcessLabel = "";

  private String mTaskLabel = "";

  private String mQueueLabel = "";

  private String mItemtypeLabel = "";

  private String mAppLabel = "";
  /**
   * Both setRequestData and setData read this from the ACTION_CODE key.
   */
  private String mActionCode =  "";
  public String getActionCode() {
	return mActionCode;
}

public void setActionCode(String actionCode) {
	this.mActionCode = actionCode;
}

/**
 * Starts as null, unlike the labels, and toString does not print it.
 */
private String mTransactionName = null;

  private int mRetryCount = 0;

  private String mInputParamList = null;

  private String mOutputParamList = null;

  /**
   * Raw list that neither loader fills; only setTransactionList sets it.
   */
  private ArrayList mTransactionList = null;

  private String mTransactionDetails = null;

  private int mInterval = 0;

  private String mMakerID = "";

  private String mCheckerID = "";

  private String mAction = null;

  private Date mMakerDate = null;

  private Date mCheckerDate = null;

  /**
   * Changed only through setReqID, which drops negative values, so it stays at 0 or above.
   */
  private int mReqID = 0;

  /**
   * The static page, store-class and table names are returned unchanged by getJSPPage,
   * getSearchPage, getStoreClassName and getTableName.
   */
  private static final String mJSPPageName = "WFAction.jsp";

  private static final String mSearchPageName = "WFActionSearch.jsp";

  private static final String mStoreClassName = "com.ixleto.workflow.store.Action_Store";

  private static final String mTableName = "OW_ACTION";

  /**
   * Key columns of the main table, and the same names are request keys read by setRequestData. The
   * array is static and getPrimaryFields hands it out without copying, so a change made through
   * the returned array is seen by every instance.
   */
  private static final String[] mPrimaryFields =
  { "PROCESSID", "TASKID", "itemtypeid","queueid"};

  /**
   * Per-instance array that setDisplayFields can replace.
   */
  private String[] mDisplayFields =
  { "PROCESSLABEL", "ITEMTYPELABEL", "makerid", "makerdate", "checkerid",
      "checkerdate" };

  /**
   * Six widths, one for each of the six mDisplayFields entries in the same order; they add up to
   * 100 (12+28+13+17+13+17).
   */
  private String[] mColumnWidths =
  { "12", "28", "13", "17", "13", "17" };

  /**
   * Six widths, one for each entry of mDisplayFieldsReq.
   */
  private String[] mColumnWidthsReq =
  { "10", "26", "24", "10", "13", "15" };

  private String[] mDisplayFieldsReq =
  { "reqid", "PROCESSLABEL", "ITEMTYPELABEL", "action", "makerid", "makerdate" };

  /**
   * The request table is keyed by reqid alone.
   */
  private static final String[] mPrimaryFieldsReq =
  { "reqid" };

  /**
   * Arrays.asList gives a fixed-size list: elements can be replaced, but add or remove throws
   * UnsupportedOperationException. getLangFields returns this one shared list to every caller.
   */
  private static final List mLangFields = Arrays.asList(new String[]
    { "action" });

  /**
   * A single logger shared by every instance.
   */
  private static WFLogger mLog = WFLogger.getInstance(Action_Entity.class
      .getName());
  /**
   * Filled from OPERATION_ID, while the label comes from OPERATION_NAME.
   */
  private int mOperationId = 0;
  private String mOperationLabel = "";
  

	public final int getOperationId() {
		return mOperationId;
	}

	public final void setOperationId(int pOperationId) {
		this.mOperationId = pOperationId;
	}

	public final void setOperationLabel(String pOperationLabel) {
		this.mOperationLabel = pOperationLabel;
	}

	public final String getOperationLabel() {
		return mOperationLabel;
	}

  public  final String getInputParamList()
  {
      return mInputParamList;
  }

  public final void setInputParamList(String pInputParamList)
  {
	  mInputParamList = pInputParamList;
  }
  /**
   * This method sets the entity name
   */
  public void setEntityName(String pEntityName)
  {
      // Can be extended in case multiple entities are created of same class
      // If one entity one table one class ..have to be blank
  }

  /**
   * This method gets the entity name
   */
  public String getEntityName()
  {
      // Can be extended in case multiple entities are created of same class
      // If one entity one table one class ..have to be blank
      return null;
  }

  public final int getItemtypeId()
  {
    return mItemtypeId;
  }

  public final void setItemtypeId(int pItemtypeId)
  {
    mItemtypeId = pItemtypeId;
  }

  public final void setItemtypeLabel(String pItemtypeLabel)
  {
	  mItemtypeLabel = pItemtypeLabel;
  }
  public final String getItemtypeLabel()
  {
	  return mItemtypeLabel;
  }
  public final String getOutputParamList()
  {
      return mOutputParamList;
  }
  public final void setOutputParamList(String pOutputParamList)
  {
	  mOutputParamList = pOutputParamList;
  }
  public final int getAppId()
  {
    return mAppId;
  }

  public final void setAppId(int pAppId)
  {
    // A negative id is ignored and the old value is kept. setRequestData and setData assign mAppId
    // directly, so this check does not apply to them.
    if (pAppId >= 0)
      mAppId = pAppId;
  }

  public final void setAppLabel(String pAppLabel)
  {
      mAppLabel = pAppLabel;
  }
  
  public final String getAppLabel()
  {
      return mAppLabel;
  }


  public final int getProcessId()
  {
    return mProcessId;
  }

  public final void setProcessId(int pProcessId)
  {
    mProcessId = pProcessId;
  }

  public final void setProcessLabel(String pProcessLabel)
  {
	  mProcessLabel = pProcessLabel;
  }
  
  public final String getProcessLabel()
  {
	return mProcessLabel;
  }

  public final int getQueueId()
  {
    return mQueueId;
  }

  public final void setQueueId(int pQueueId)
  {
    mQueueId = pQueueId;
  }
  
  public final void setQueueLabel(String pQueueLabel)
  {
      mQueueLabel  = pQueueLabel;
  }
  
  public final String getQueueLabel()
  {
      return mQueueLabel;
  }

  public final int getRetryCount()
  {
    return mRetryCount;
  }

  public final void setRetryCount(int pRetryCount)
  {
    mRetryCount = pRetryCount;
  }

  public final int getTaskId()
  {
    return mTaskId;
  }

  public final void setTaskId(int pTaskId)
  {
    mTaskId = pTaskId;
  }
  public final void setTaskLabel(String pTaskLabel)
  {
      mTaskLabel  = pTaskLabel;
  }
  
  public final String getTaskLabel()
  {
	  return mTaskLabel;
  }

  public final String getTransactionName()
  {
    return mTransactionName;
  }

  public final void setTransactionName(String pTransactionName)
  {
    mTransactionName = pTransactionName;
  }

  public final int getInterval()
  {
    return mInterval;
  }

  public final void setInterval(int pInterval)
  {
    mInterval = pInterval;
  }

  public final ArrayList getTransactionList()
  {
    return mTransactionList;
  }

  public final void setTransactionList(ArrayList pTransactionList)
  {
    mTransactionList = pTransactionList;
  }

  public final String getTransactionDetails()
  {
    return mTransactionDetails;
  }

  /**
   * Sets the field that getTransactionDetails returns; both loaders fill the same field from the
   * transactiondetails key.
   */
  public final void setTransactionsDetails(String pTransactionsDetails)
  {
    mTransactionDetails = pTransactionsDetails;
  }

  public final void setAction(String pAction)
  {
    mAction = pAction;
  }

  public final String getAction()
  {
    return mAction;
  }

  /**
   * This method fills the entity from the request parameters.
   * 
   * @param pReq
   *          HttpServletRequest object.
   */
  public void setRequestData(HttpServletRequest pReq)
  {
    if (mLog.isDebugEnabled())
      mLog.debug("Inside setRequestData");
    // Holds the parsed request id until setReqID checks it.
    int lReqID = 0;
    // This loop logs every parameter name and runs on each call, even when debug logging is off,
    // because only the entry message is guarded.
    Enumeration lItr =pReq.getParameterNames();
    while (lItr.hasMoreElements())
      mLog.debug("Parameter:"+lItr.nextElement().toString());
     
    // getParameter returns null for a missing parameter, so an absent makerid or checkerid clears
    // the stored value.
    mMakerID = pReq.getParameter("makerid");
    mCheckerID = pReq.getParameter("checkerid");
    try
    {
      // reqid is parsed only when present, so a missing one leaves mReqID unchanged. A value such
      // as "-5" parses but setReqID then drops it, and "abc" throws NumberFormatException, which
      // is logged at fatal level.
      if (pReq.getParameter("reqid") != null)
      {
    	  mLog.debug("ReqId:"+pReq.getParameter("reqid"));
        lReqID = Integer.parseInt(pReq.getParameter("reqid"));
        setReqID(lReqID);
      }
    }
    catch (Exception e)
    {
      mLog.fatal("Exception in setRequestData, while getting request Id, "+ e.getMessage());
    }
    try
    {
      // Each numeric field has its own try block, so a failed parse only skips that field; a
      // missing parameter hands parseInt a null, which also throws NumberFormatException. With
      // itemtypeid=abc and PROCESSID=7, mItemtypeId keeps its old value and mProcessId becomes 7.
      mItemtypeId = Integer.parseInt(pReq.getParameter("itemtypeid"));
    }
    catch (Exception e)
    {
 	mLog.fatal("Exception in setRequestData, while getting mItemtypeId, "+ e.getMessage());
    }

    try
    {
      mProcessId = Integer.parseInt(pReq.getParameter("PROCESSID"));
    }
    catch (Exception e)
    {
 	mLog.fatal("Exception in setRequestData, while getting mProcessId, "+ e.getMessage());
    }

    try
    {
      mTaskId = Integer.parseInt(pReq.getParameter("TASKID"));
    }
    catch (Exception e)
    {
 	mLog.fatal("Exception in setRequestData, while getting mTaskid, "+ e.getMessage());
    }

    try
    {
      mQueueId = Integer.parseInt(pReq.getParameter("queueid"));
    }
    catch (Exception e)
    {
 	mLog.fatal("Exception in setRequestData, while getting mQueueId, "+ e.getMessage());
    }

    try
    {
      // Assigned directly rather than through setAppId, so a negative APPLICATIONID is stored as
      // given.
      mAppId = Integer.parseInt(pReq.getParameter("APPLICATIONID"));
    }
    catch (Exception e)
    {
 	mLog.fatal("Exception in setRequestData, while getting mAppId, "+ e.getMessage());
    }

    try
    {
      mRetryCount = Integer.parseInt(pReq.getParameter("retrycount"));
    }
    catch (Exception e)
    {
 	mLog.fatal("Exception in setRequestData, while getting mRetryCount, "+ e.getMessage());
    }

    try
    {
      mInterval = Integer.parseInt(pReq.getParameter("interval"));
    }
    catch (Exception e)
    {
 	mLog.fatal("Exception in setRequestData, while getting mInterval, "+ e.getMessage());
    }

    try
    {
      mOperationId = Integer.parseInt(pReq.getParameter("OPERATION_ID"));
    }
    catch (Exception e)
    {
 	mLog.fatal("Exception in setRequestData, while gettingm mOperationId , "+ e.getMessage());
    }
    
    // String fields need no parsing and are copied as they are, becoming null when the parameter
    // is absent.
    mOperationLabel = pReq.getParameter("OPERATION_NAME");
    mTransactionName = pReq.getParameter("transactionname");
    mTransactionDetails = pReq.getParameter("transactiondetails");
    mProcessLabel = pReq.getParameter("PROCESSLABEL");
    mTaskLabel =     pReq.getParameter("TASKLABEL");
    mQueueLabel =    pReq.getParameter("queuelabel");
    mItemtypeLabel = pReq.getParameter("ITEMTYPELABEL");
    mAppLabel =      pReq.getParameter("APPLICATIONLABEL");
    mActionCode =      pReq.getParameter("ACTION_CODE");
    
    if (mLog.isDebugEnabled())	
      mLog.debug("Leaving setRequestData " +this.toString());
    
  }
  /**
   * Uses the same keys and parse rules as setRequestData, but reads String values from a map. It
   * never sets the process, task, queue, item type or application labels, so those keep whatever
   * they held before.
   */
  public void setData(HashMap pDataMap)
  {
    if (mLog.isDebugEnabled())
      mLog.debug("Inside setData");
    int lReqID = 0; 
    // These casts sit outside any try block, so a non-String value under makerid or checkerid
    // throws ClassCastException out of the method. Casts inside the try blocks below are caught
    // along with parse failures.
    mMakerID = (String)pDataMap.get("makerid");
    mCheckerID = (String)pDataMap.get("checkerid");
    try
    {
      // Parsed only when the key maps to a non-null value; setReqID drops negative values.
      if (pDataMap.get("reqid") != null)
      {
        lReqID = Integer.parseInt((String)pDataMap.get("reqid"));
        setReqID(lReqID);
      }
    }
    catch (Exception e)
    {
      mLog.fatal("Exception in setRequestData, while getting request Id, "+ e.getMessage());
    }

    try
    {
      mItemtypeId = Integer.parseInt((String)pDataMap.get("itemtypeid"));
    }
    catch (Exception e)
    {
 	mLog.fatal("Exception in setRequestData, while getting mItemtypeId, "+ e.getMessage());
    }

    try
    {
      mProcessId = Integer.parseInt((String)pDataMap.get("PROCESSID"));
    }
    catch (Exception e)
    {
 	mLog.fatal("Exception in setRequestData, while getting mProcessId, "+ e.getMessage());
    }

    try
    {
      mTaskId = Integer.parseInt((String)pDataMap.get("TASKID"));
    }
    catch (Exception e)
    {
 	mLog.fatal("Exception in setRequestData, while getting mTaskid, "+ e.getMessage());
    }

    try
    {
      mQueueId = Integer.parseInt((String)pDataMap.get("queueid"));
    }
    catch (Exception e)
    {
 	mLog.fatal("Exception in setRequestData, while getting mQueueId, "+ e.getMessage());
    }

    try
    {
      mAppId = Integer.parseInt((String)pDataMap.get("APPLICATIONID"));
    }
    catch (Exception e)
    {
 	mLog.fatal("Exception in setRequestData, while getting mAppId, "+ e.getMessage());
    }

    try
    {
      mRetryCount = Integer.parseInt((String)pDataMap.get("retrycount"));
    }
    catch (Exception e)
    {
 	mLog.fatal("Exception in setRequestData, while getting mRetryCount, "+ e.getMessage());
    }

    try
    {
      mInterval = Integer.parseInt((String)pDataMap.get("interval"));
    }
    catch (Exception e)
    {
 	mLog.fatal("Exception in setRequestData, while getting mInterval, "+ e.getMessage());
    }

    try
    {
      mOperationId = Integer.parseInt((String)pDataMap.get("OPERATION_ID"));
    }
    catch (Exception e)
    {
 	mLog.fatal("Exception in setRequestData, while getting OperationID, "+ e.getMessage());
    }
    
    // Also cast outside a try, so a non-String value here ends the method after the numeric fields
    // are already set.
    mOperationLabel = (String)pDataMap.get("OPERATION_NAME");
    mTransactionName = (String)pDataMap.get("transactionname");
    mTransactionDetails = (String)pDataMap.get("transactiondetails");
    mActionCode =      (String)pDataMap.get("ACTION_CODE");
    // This debug call is not guarded like the entry message, so toString runs on every call.
    mLog.debug("Leaving setData " +this.toString());
  }
  /**
   * This method returns the name of the class of the action store object
   * 
   * @return The class name
   */
  public String getStoreClassName()
  {
    return mStoreClassName;
  }

  /**
   * This method returns the name of the jsp page to be included
   * 
   * @return Name of the page
   */
  public String getJSPPage()
  {
    return mJSPPageName;
  }

  /**
   * This method gets the name of search page for corresponding action store
   * 
   * @return The page
   */
  public String getSearchPage()
  {
    return mSearchPageName;
  }

  public String getTableName()
  {
    return mTableName;
  }

  public final String getMakerID()
  {
    return mMakerID;
  }

  public final void setMakerID(String pMakerID)
  {
    mMakerID = pMakerID;
  }

  public final String getCheckerID()
  {
    return mCheckerID;
  }

  public final void setCheckerID(String pCheckerID)
  {
    mCheckerID = pCheckerID;
  }

  public final int getReqID()
  {
    return mReqID;
  }

  public final void setReqID(int pReqID)
  {
    // Negative ids are ignored, so mReqID never goes below 0.
    if (pReqID >= 0)
      mReqID = pReqID;
  }

  public Date getMakerDate()
  {
    return mMakerDate;
  }

  public void setMakerDate(Date pMakerDate)
  {
    mMakerDate = pMakerDate;
  }

  public Date getCheckerDate()
  {
    return mCheckerDate;
  }

  public void setCheckerDate(Date pCheckerDate)
  {
    this.mCheckerDate = pCheckerDate;
  }

  public final String[] getPrimaryFields()
  {
    return mPrimaryFields;
  }

  public final String[] getDisplayFields()
  {
    return mDisplayFields;
  }

  // for request table
  public final String[] getPrimaryFieldsReq()
  {
    // Also a shared static array, returned without copying.
    return mPrimaryFieldsReq;
  }

  public final String[] getDisplayFieldsReq()
  {
    return mDisplayFieldsReq;
  }

  public List getLangFields()
  {
    return mLangFields;
  }

  /**
   * Replaces the array for this instance only; mColumnWidths is set separately and does not follow
   * it.
   */
  public final void setDisplayFields(String[] pDisplayFields)
  {
    mDisplayFields = pDisplayFields;
  }

  /**
   * Labels follow their values with no separator, so app id 3 with label Sales prints as
   * "AppID=3AppLabel=Sales". Null strings print as "null", and mTransactionName, mCheckerID,
   * mReqID and both dates are left out.
   */
  public final String toString()
  {
    StringBuffer str = new StringBuffer();
    str.append("AppID=").append(mAppId).append("AppLabel=").append(mAppLabel)
       .append(" processId = ").append(mProcessId).append("ProcesssLabel=").append(mProcessLabel)
       .append(" taskId= ").append(mTaskId).append(" TaskLabel").append(mTaskLabel)
       .append(" queueId= ").append(mQueueId).append(" QueueLabel=").append(mQueueLabel)
       .append(" itemtypeId= ").append(mItemtypeId).append(" ItemtypeLabel=").append(mItemtypeLabel)  
       .append(" transactionDetails= ").append(mTransactionDetails)
       .append(" retryCount= ").append(mRetryCount)
       .append(" interval= ").append(mInterval)
       .append(" MakerId="+mMakerID)
       .append(" OperationId= ").append(mOperationId);
       str.append(" OperationLabel=").append(mOperationLabel);
       str.append(" mActionCode=").append(mActionCode);
    return str.toString();
  }

  /**
   * Sets the fields to be displayed in request table. These form the
   * table's columns.
   * 
   * @param pDisplayFieldsReq
   *          Names of columns
   */
  public final void setDisplayFieldsReq(String[] pDisplayFieldsReq)
  {
    // Replaces this instance's request-table columns; mColumnWidthsReq is changed separately
    // through setColumnWidthsReq.
    mDisplayFieldsReq = pDisplayFieldsReq;
  }

  public final String[] getColumnWidths()
  {
    return mColumnWidths;
  }

  public final void setColumnWidths(String[] pColumnWidths)
  {
    mColumnWidths = pColumnWidths;
  }

  public final String[] getColumnWidthsReq()
  {
    return mColumnWidthsReq;
  }

  public final void setColumnWidthsReq(String[] pColumnWidthsReq)
  {
    mColumnWidthsReq = pColumnWidthsReq;
  }

  /**
   * All three audit getters return null, so a caller asking this entity for an audit layout gets
   * null rather than an array.
   */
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
