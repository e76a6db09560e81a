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

/** This class contains all the getters and setters for Alert Configuration
 * related data.
 */
public class Notification_Entity implements IEntity {
	/** Unique process id defined for workflow. */
	private int mProcessId = 0;

	/** Unique task id defined for workflow. */
	private int mTaskId = 0;

	/** Unique queue id defined for workflow. */
	private int mQueueId = 0;

	/** Unique item type id defined for workflow. */
	private int mItemtypeId = 0;

	/** Unique application id defined. */
	private int mAppId = 0;

	/** Escalation ID */
	private int mEscalationid;
	/** Group e-mail flag. */
	private int mGroupEmail;
	/** mMessageformatId used to hold the mail format */
	private int mMessageformatId;
	/** mOnaction used to hold the action field */
	private int mOnaction;
	/** mHolidayincl used to hold whether the msg consider holiday or Not */
	private int mHolidayincl;
	/** Schema name. */
	private String mSchemaName;	
	
	/** Implementation class. */
	private String mImplClass = "";
     /** Additional parameters. */
	private String mAdditionalParam = "";

	/** To users. */
	private String mToUsers = "";

     /** Bcc recipients. */
	private String mBcc = "";

     /** To recipients. */
	private String mTo = "";

     /** Cc recipients. */
	private String mCc = "";

	/** Mail subject. */
	private String mSubject = "";

    /** Message body. */
	private String mMsgBody = "";

    /** Holds notification Code */
	private String mNotificationCode = "";

	 /**
	  * "" on a new entity, but null after setRequestData or setData without NOTIFICATION_CODE.
	  */
	 public String getNotificationCode() {
		return mNotificationCode;
	}

	public void setNotificationCode(String pNotificationCode) {
		mNotificationCode = pNotificationCode;
	}

	/** Template. */
	private String mTemplate = "";
    /** Address. */
	private String mAddress = "";
     /** Group e-mail value. */
	private String mGRMail = "";
    /** Holiday include value. */
	private String mHolidayIncl = "";
    /** Action data. */
	private String mActionData = "";
    /** Where clause. */
	private String mWhereClause = "";
    /** Escalation label. */
	private String mEscalationLabel = "";
	

    /** Decode data. */
	private String mDecodeData = "";
    /** Process label. */
	private String mProcessLabel = "";
    /** Task label. */
	private String mTaskLabel = "";
    /** Queue label. */
	private String mQueueLabel  = "";
    /** Item type label. */
	private String mItemtypeLabel = "";
	  /** Application label. */
	private String mAppLabel = "";
    /** Label. */
	private String mLabel = "";
     /** Modify check. */
	private String mModifyCheck = "";
	/** OPERATION ID */
	private int mOperationId = 0;
    /** Operation label. */
	private String mOperationLabel = "";
	/** Escalation values. */
	private String mEscalationValues = "";
	
	/** Retry count for operations. */
	private int mRetryCount = 0;

	/** Input parameter list. */
	private String mInputParamList = null;

	/** Output parameter list. */
	private String mOutputParamList = null;

	/** Input and output data.
	 */
	private ArrayList mTransactionList = null;

	/** Holds transaction details. */
	private String mTransactionDetails = null;

	/** Retry interval for operations. */
	private int mInterval = 0;

	/** User who create/modify the data */
	private String mMakerID = "";

	/** User who enable/disable the data */
	private String mCheckerID = "";
	/**
	 * Null until setAction is called, since neither setRequestData nor setData writes it.
	 */
	private String mAction = null;

	/**
	 * Date on which date created
	 */
	private Date mMakerDate = null;

	/** Date on which checker approved */
	private Date mCheckerDate = null;
    /** Request Id
	 */
    private int mReqID = 0;
    
	/** Name of the jsp page. */
	private final static String mJSPPageName = "WFEscalations.jsp";

	/** Name of the jsp search page. */
	private final static String mSearchPageName = "WFEscalationSearch.jsp";

	/** Escalation Store Class. */
	private final static String mStoreClassName = "com.ixleto.workflow.store.OW_Escalation_Store";

	/** Escalation table name. */
	private final static String mTableName = "OW_ESCALATIONS";

	/** Fields to be displayed on the JSP page. */
	private String[] mDisplayFields = { "Escalationid", "PROCESSLABEL", "TASKLABEL","queuelabel", "ITEMTYPELABEL", "Onaction","Messageformatid","Holidayincl",
                                         "makerid","makerdate","checkerid","checkerdate"};

	/** Fields widths to be displayed on the JSP page. */
	private String[] mColumnWidths = { "6","15","15","15","11","13" ,"11","14"};

	/**
	 * Widths are strings, as in mColumnWidths, and can be replaced through setColumnWidthsReq.
	 */
	private String[] mColumnWidthsReq = { "11","17","17","17","12","12","14"};


	/** Primary fields to be displayed on the JSP page. */
	private final static String[] mPrimaryFields = { "Escalationid","PROCESSID","TASKID","itemtypeid","PROCESSLABEL","queueid"};

    /**
     * Arrays.asList gives a fixed-size list, and this one is shared by every instance: elements
     * can be replaced, but add or remove throws UnsupportedOperationException. The names use the
     * same spelling as in the display field arrays.
     */
    private final static List mLangFields = Arrays.asList (new String[] {"Onaction","Messageformatid","Holidayincl"});

    /**
     * The first entry, reqid, is also the only primary field of the request view. Most names match
     * keys read by setRequestData, but OPERATIONLABEL, action and makerdate are not read there.
     */
    private String[] mDisplayFieldsReq = {"reqid", "PROCESSLABEL", "TASKLABEL","queuelabel", "ITEMTYPELABEL","OPERATIONLABEL", "Onaction","Messageformatid","Holidayincl","action",
               "makerid","makerdate"};


	/** Primary fields to be displayed on the JSP page. */
	private final static String[] mPrimaryFieldsReq = { "reqid"};

	/** Locale object */
	Locale mLocal;

	/** Logger used to log the error. */
	private static WFLogger mLog = WFLogger.getInstance(Notification_Entity.class.getName());

    String mEscalaltionLevel = "";

  /**
   * Comes from ESCALATION_LEVEL. It is "" on a new entity, but null after setRequestData or
   * setData when that key is absent.
   */
  public String getEscalaltionLevel() {
		return mEscalaltionLevel;
	}

	public void setEscalaltionLevel(String escalaltionLevel) {
		mEscalaltionLevel = escalaltionLevel;
  }
  
  @Override
  public void setEntityName(String aEntityName)
	{
	}

	
	@Override
	public String getEntityName()
	{
		return null;
	}
	/**
	 * The constructor replaces the "" initializers of most text fields with null, so getters such
	 * as getTemplate, getSubject, getCc and getTo return null on a new entity. The process, task
	 * and queue labels, the where clause and the notification code keep "", the escalation level
	 * is set to "", and every numeric id starts at 0.
	 */
	public Notification_Entity() {
		mAdditionalParam = null;
		mEscalationid = 0;
		mMessageformatId = 0;
		mOnaction = 0;
		mTemplate = null;
	    mActionData = null;
		mHolidayincl = 0;
		mToUsers = null;
		mBcc = null;
		mCc = null;
		mAddress = null;
		mSubject =  null;
           mMsgBody = null;
           mImplClass = null;
		mGroupEmail = 0;
		mItemtypeId = 0;
		mItemtypeLabel = null;
		mAppId = 0;
		mAppLabel = null;
		mProcessId = 0;
		mTo = null;
		mOperationId = 0;
          mOperationLabel = null;
		mEscalaltionLevel = "";

		mEscalationLabel = null;
		mEscalationValues = null;
	}

	/**
	 * This method returns the Additional parameters.
	 */
	public final String getAdditionalParameters() {
		return mAdditionalParam;
	}

	/**
	 * This method sets the Additional parameters.
	 * @param pAdditionalParam Additional parameters
	 */
	public final void setAdditionalParameters(String pAdditionalParam) {
		mAdditionalParam = pAdditionalParam;
	}

         /**
	 * This method returns the Escalation id.
	 */
	public final int getEscalationid() {
		return mEscalationid;
	}

	/**
	 * This method sets the Escalation label.
	 * @param pEscalationLabel Escalation label
	 */
	public final void setEscalationLabel(String pEscalationLabel) {
		mEscalationLabel= pEscalationLabel;
	}

	/**
	 * This method returns the Escalation label.
	 */
	public final String getEscalationLabel() {
		return mEscalationLabel;
	}

	/**
	 * This method sets the Escalation values.
	 * @param pEscalationValues Escalation values
	 */
	public final void setEscalationValues(String pEscalationValues) {
		mEscalationValues= pEscalationValues;
	}

	/**
	 * This method returns the Escalation values.
	 */
	public final String getEscalationValues() {
		return mEscalationValues;
	}
	/**
	 * This method sets the Escalation id.
	 * @param pEscalationid Escalation id
	 */
	public final void setEscalationid(int pEscalationid) {
		mEscalationid = pEscalationid;
	}

   /**
	 * This method gets the  modify check
	 */
	public final String getModifyCheck() {
		return mModifyCheck;
	}

       /**
	 * This method returns the Message format id.
	 */
	public final int getMessageformatid() {
		return mMessageformatId;
	}

	/**
	 * This method sets the Message format id.
	 * @param pMessageformatid Message format id
	 */
	public final void setMessageformatid(int pMessageformatid) {
		mMessageformatId = pMessageformatid;
	}

        /**
	 * This method returns the Template.
	 */
	public final String getTemplate() {
		return mTemplate;
	}

	/**
	 * This method sets the Template.
	 * @param pTemplate Template
	 */
	public final void setTemplate(String pTemplate) {
		mTemplate = pTemplate;
	}

         /**
	 * This method returns the On Action.
	 */
	public final int getOnAction() {
		return mOnaction;
	}

	/**
	 * This method sets the OnAction.
	 * @param pOnaction OnAction
	 */
	public final void setOnAction(int pOnaction) {
		mOnaction = pOnaction;
	}

         /**
	 * This method returns the Action data.
	 */
	public final String getActiondata() {
		return mActionData;
	}

	/**
	 * This method sets the Action data.
	 * @param pActiondata Action data
	 */
	public final void setActiondata(String pActiondata) {
		mActionData = pActiondata;
	}

         /**
	 * This method returns the Holiday include.
	 */
	public final int getHolidayincl() {
		return mHolidayincl;
	}

	/**
	 * This method sets the Holiday include.
	 * @param pHolidayincl Holiday include
	 */
	public final void setHolidayincl(int pHolidayincl) {
		mHolidayincl = pHolidayincl;
	}

       /**
	 * This method returns the To Users.
	 */
	public final String getTousers() {
		return mToUsers;
	}

	/**
	 * This method sets the To Users.
	 * @param pTousers To users
	 */
	public final void setTousers(String pTousers) {
		mToUsers = pTousers;
	}

         /**
	 * This method returns the Cc recipients.
	 */
	public final String getCc() {
		return mCc;
	}

	/**
	 * This method sets the Cc recipients.
	 * @param pCc Cc recipients
	 */
	public final void setCc(String pCc) {
		mCc = pCc;
	}

         /**
	 * This method returns the Bcc recipients.
	 */
	public final String getBcc() {
		return mBcc;
	}

	/**
	 * This method sets the Bcc recipients.
	 * @param pBcc Bcc recipients
	 */
	public final void setBcc(String pBcc) {
		mBcc = pBcc;
	}

         /**
	 * This method returns the Address.
	 */
	public final String getAddress() {
		return mAddress;
	}

	/**
	 * This method sets the Address.
	 * @param pAddress Address
	 */
	public final void setAddress(String pAddress) {
		mAddress = pAddress;
	}

         /**
	 * This method returns the subject.
	 */
	public final String getSubject() {
		return mSubject;
	}

	/**
	 * This method sets the subject.
	 * @param pSubject subject
	 */
	public final void setSubject(String pSubject) {
		mSubject = pSubject;
	}

         /**
	 * This method returns the msg body.
	 */
	public final String getMessagebody() {
		return mMsgBody;
	}

	/**
	 * This method sets the msg body.
	 * @param pMessagebody msg body
	 */
	public final void setMessagebody(String pMessagebody) {
		mMsgBody = pMessagebody;
	}

	/**
	 * This method returns the Implementation class.
	 */
	public final String getImplementationclass() {
		return mImplClass;
	}

	/**
	 * This method sets the Implementation class.
	 * @param pImplClass Implementation class
	 */
	public final void setImplementationclass(String pImplClass) {
		mImplClass = pImplClass;
	}

	/**
	 * setRequestData and setData store the GroupEmail parameter in a separate text field, so this
	 * int changes only through setGroupEmail.
	 */
	public final void setGroupEmail(int pGroupEmail) {
		mGroupEmail = pGroupEmail;
	}

  public final int getGroupEmail() {
		return mGroupEmail;
	}
  
  /**
	 * This method returns the operation id.
	 */
	public final int getOperationId() {
		return mOperationId;
	}

	/**
	 * This method sets the operation id.
	 * @param pOperationId operation id
	 */
	public final void setOperationId(int pOperationId) {
		mOperationId = pOperationId;
	}
	/**
	 * This method sets the operation label.
	 * @param pOperationLabel operation label
	 */
	public final void setOperationLabel(String pOperationLabel) {
		mOperationLabel = pOperationLabel;
	}

	/**
	 * This method returns the operation label.
	 */
	public final String getOperationLabel() {
		return mOperationLabel;
	}

         
    /**
	 * This method returns the item type Id.
	 */
	public final int getItemtypeId() {
		return mItemtypeId;
	}

	/**
	 * This method sets the item typeid.
	 * @param pItemtypeId item type id.
	 */
	public final void setItemtypeId(int pItemtypeId) {
		mItemtypeId = pItemtypeId;
	}

	/**
	 * This method sets the Item type.
	 * @param pItemtypeLabel Item type label
	 */
	public final void setItemTypeLabel(String pItemtypeLabel) {
		mItemtypeLabel = pItemtypeLabel;
	}

	/**
	 * This method returns the Item type label.
	 */
	public final String getItemTypeLabel() {
		return mItemtypeLabel;
	}

  /**
	 * This method returns the application id.
	 */
	public final int getAppId() {
		return mAppId;
	}

	/**
	 * This method sets the application id.
	 * @param pAppId application id
	 */
	public final void setAppId(int pAppId) {
		// Negative ids are ignored and the previous value is kept; 0 is accepted.
		if(pAppId>=0)
			mAppId = pAppId;
	}

    /** This method sets the application label.
	 * @param pAppLabel application label
	 */
	public final void setAppLabel(String pAppLabel) {
		mAppLabel = pAppLabel;
	}

	/**
	 * This method returns the application label.
	 */
	public final String getAppLabel() {
		return mAppLabel;
	}

         /**
	 * This method returns the process id.
	 */
	public final int getProcessId() {
		return mProcessId;
	}

	/**
	 * This method sets the process id.
	 * @param pProcessId process id
	 */
	public final void setProcessId(int pProcessId) {
		mProcessId = pProcessId;
	}
        
       /**
	 * This method sets the process label.
	 * @param pProcessLabel process label
	 */
	public final void setProcessLabel(String pProcessLabel) {
		mProcessLabel = pProcessLabel;
	}

	/**
	 * This method returns the process label.
	 */
	public final String getProcessLabel() {
		return mProcessLabel;
	}

           /**
	 * This method returns the Queue Id.
	 */
	public final int getQueueId() {
		return mQueueId;
	}

	/**
	 * This method sets the Queue id.
	 * @param pQueueId queue id
	 */
	public final void setQueueId(int pQueueId) {
		mQueueId = pQueueId;
	}

	/**
	 * This method sets the Queue label.
	 * @param pQueueLabel Queue label
	 */
	public final void setQueueLabel(String pQueueLabel) {
		mQueueLabel = pQueueLabel;
	}

	/**
	 * This method returns the Queue label.
	 */
	public final String getQueueLabel() {
		return mQueueLabel;
	}

	/**
	 * This method returns the retry count.
	 */
	public final int getRetryCount() {
		return mRetryCount;
	}

	/**
	 * This method sets the retry count.
	 * @param pRetryCount retry count
	 */
	public final void setRetryCount(int pRetryCount) {
		// Only this setter changes the retry count. Neither setRequestData nor setData reads it,
		// so it stays 0 unless set here.
		mRetryCount = pRetryCount;
	}

	 	/**
	 * This method returns the task id
	 */
	public final int getTaskId() {
		return mTaskId;
	}

	/**
	 * This method sets the task id
	 * @param pTaskId task id
	 */
	public final void setTaskId(int pTaskId) {
		mTaskId = pTaskId;
	}
  /**
	 * This method sets the task label.
	 * @param pTaskLabel Task label
	 */
	public final void setTaskLabel(String pTaskLabel) {
		mTaskLabel = pTaskLabel;
	}

	/**
	 * This method returns the task label.
	 */
	public final String getTaskLabel() {
		return mTaskLabel;
	}

    /**
	 * This method sets the action
	 * @param pAction Action
	 */
	@Override
	public final void setAction(String pAction) {
		mAction = pAction;
	}

	/**
	 * This method gets the action
	 * @return String , the action
	 */
	@Override
	public final String getAction() {
		return mAction;
	}
    public final void setLabel1(String pLabel) {
		mLabel = pLabel;
	}

	/**
	 * This method gets the label
	 * @return String , the label
	 */
	public final String getLabel1() {
		return mLabel;
	}

	/**
	 * Fills this entity from request parameters. Each integer field is parsed in its own try
	 * block. A missing or non-numeric parameter makes that parse throw (Integer.parseInt throws on
	 * null too), which is logged at fatal level and leaves the field at its previous value,
	 * usually 0. The remaining fields are still read. Text fields are always overwritten, and
	 * getParameter gives null for an absent parameter, so a form that omits one clears it to null.
	 */
	@Override
	public void setRequestData(HttpServletRequest pReq) {
		int lReqID = 0;
		// Every parameter name and value is logged here, including recipients and message body,
		// but only when debug logging is on.
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Inside setRequestData");
			String lParam = null;
			Enumeration lItr = pReq.getParameterNames();
			while (lItr.hasMoreElements()) {
				lParam = (lItr.nextElement()).toString();
				mLog.debug("Parameter:" + lParam);
				mLog.debug("Parameter Value:" + pReq.getParameter(lParam));
			}
			
		}
		
		try {
			// reqid is optional: when it is absent the current request id is kept. setReqID also
			// drops negative values, so "-5" leaves it unchanged.
			if (pReq.getParameter("reqid") != null)
			{
				mLog.debug("ReqId:" + pReq.getParameter("reqid"));
				lReqID = Integer.parseInt(pReq.getParameter("reqid"));
				setReqID(lReqID);
			}

		} 
		catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());

		}

		try {

             mItemtypeId = Integer.parseInt(pReq.getParameter("itemtypeid"));
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting mItemtypeId, " + e.getMessage());
		}

		try {
			mProcessId = Integer.parseInt(pReq.getParameter("PROCESSID"));
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting mProcessId, " + e.getMessage());
		}

		try {
			mTaskId = Integer.parseInt(pReq.getParameter("TASKID"));
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting mTaskid, " + e.getMessage());
		}

           
		try {
			mQueueId = Integer.parseInt(pReq.getParameter("queueid"));
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting mQueueId, " + e.getMessage());
		}


		try {
			// Assigned directly rather than through setAppId, so a negative value such as "-1" is
			// stored here.
			mAppId = Integer.parseInt(pReq.getParameter("APPLICATIONID"));
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting mAppId, " + e.getMessage());
		}

		try {
			mOnaction = Integer.parseInt(pReq.getParameter("Onaction"));
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting mOnAction, " + e.getMessage());
		}

	try {
			mHolidayincl = Integer.parseInt(pReq.getParameter("Holidayincl"));
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting Holiday, " + e.getMessage());
		}
		
		try {
			mMessageformatId = Integer.parseInt(pReq.getParameter("Messageformatid"));
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while gettingm MessageformatId , " + e.getMessage());
		}

		try {
			mEscalationid = Integer.parseInt(pReq.getParameter("Escalationid"));
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while gettingm MessageformatId , " + e.getMessage());
		}

		try {
			mOperationId = Integer.parseInt(pReq.getParameter("OPERATION_ID"));
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while gettingm mOperationId , " + e.getMessage());
		}

        mOperationLabel = pReq.getParameter("OPERATION_NAME");
         try {
		// An absent parameter sets this to null, replacing the "" set by the constructor.
		mEscalaltionLevel = pReq.getParameter("ESCALATION_LEVEL");
		} catch (Exception e) {	
			mLog.fatal("Exception in setRequestData, while gettingm mEscalaltionLevel , " + e.getMessage());
		}


		// Maker and checker ids are taken from the request as given; each is null when its
		// parameter is absent.
		mMakerID = pReq.getParameter("makerid");

		mCheckerID = pReq.getParameter("checkerid");

        mProcessLabel = pReq.getParameter("PROCESSLABEL");

		mTaskLabel = pReq.getParameter("TASKLABEL");

		mQueueLabel = pReq.getParameter("queuelabel");

		mItemtypeLabel = pReq.getParameter("ITEMTYPELABEL");

        mAppLabel = pReq.getParameter("APPLICATIONLABEL");

        mImplClass = pReq.getParameter("Implementationclass");

		mAdditionalParam = pReq.getParameter("AdditionalParameters");

		mToUsers = pReq.getParameter("Tousers");

		mBcc = pReq.getParameter("BCC");

		mCc = pReq.getParameter("CC");

		mSubject = pReq.getParameter("Subject");

		mMsgBody = pReq.getParameter("Messagebody");

		mTemplate = pReq.getParameter("Template");

		mAddress = pReq.getParameter("Address");

		mGRMail = pReq.getParameter("GroupEmail");

        mActionData = pReq.getParameter("Actiondata");

		mWhereClause = pReq.getParameter("whereclause");

		mLabel = pReq.getParameter("Label");

		mEscalationLabel = pReq.getParameter("ESCALATION_LABEL");
		
		mEscalationValues = pReq.getParameter("ESCALATION_VALUES");
		
		mNotificationCode = pReq.getParameter("NOTIFICATION_CODE");

		if(mLog.isDebugEnabled())
		{
			mLog.debug("Leaving setRequestData "+this.toString());
		}

	}

	/**
	 * Same mapping and keys as setRequestData, read from a map instead of the request. Values are
	 * cast to String. For the integer fields a value of another type throws inside the try block
	 * and is logged like a parse error. For the text fields, which sit outside any try block, a
	 * ClassCastException reaches the caller. A missing key gives null for a text field and keeps
	 * the old value for an integer field.
	 */
	@Override
	public void setData(HashMap pDataMap) {
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Inside setData");
		}

		int lReqID = 0;
		// Maker and checker ids are read again with the same keys further down, so those later
		// reads store the same values.
		mMakerID = (String) pDataMap.get("makerid");
		mCheckerID = (String) pDataMap.get("checkerid");

		try {
			if (pDataMap.get("reqid") != null)
			{
				// A non-numeric reqid is logged and ignored, and setReqID keeps the old id for
				// negative numbers.
				lReqID = Integer.parseInt((String)pDataMap.get("reqid"));
				setReqID(lReqID);
			}

		} 
		catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());
		}


		try {
        mItemtypeId = Integer.parseInt((String)pDataMap.get("itemtypeid"));
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting mItemtypeId, " + e.getMessage());
		}


		try {
			mProcessId = Integer.parseInt((String)pDataMap.get("PROCESSID"));
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting mProcessId, " + e.getMessage());
		}


		try {
			mTaskId = Integer.parseInt((String)pDataMap.get("TASKID"));
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting mTaskid, " + e.getMessage());
		}


		try {
			mQueueId = Integer.parseInt((String)pDataMap.get("queueid"));
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting mQueueId, " + e.getMessage());
		}


		try {
			// Assigned directly, so a negative APPLICATIONID is stored, unlike through setAppId.
			mAppId = Integer.parseInt((String)pDataMap.get("APPLICATIONID"));
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting mAppId, " + e.getMessage());
		}

		try {
			mOnaction = Integer.parseInt((String)pDataMap.get("Onaction"));
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting mAppId, " + e.getMessage());
		}
		
		try {
			mMessageformatId = Integer.parseInt((String)pDataMap.get("Messageformatid"));
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting mAppId, " + e.getMessage());
		}

           
		try {
			mHolidayincl = Integer.parseInt((String)pDataMap.get("Holidayincl"));
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting mAppId, " + e.getMessage());
		}

		
		try {
			mEscalationid = Integer.parseInt((String)pDataMap.get("Escalationid"));
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting mAppId, " + e.getMessage());
		}
		
		try {
			mOperationId = Integer.parseInt((String)pDataMap.get("OPERATION_ID"));
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting OperationID, " + e.getMessage());
		}
		mOperationLabel = (String)pDataMap.get("OPERATION_NAME");
		try {
			mEscalaltionLevel = (String)pDataMap.get("ESCALATION_LEVEL");
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting mEscalaltionLevel, " + e.getMessage());
		}
        mEscalationLabel = (String)pDataMap.get("ESCALATION_LABEL");
        mEscalationValues = (String)pDataMap.get("ESCALATION_VALUES");
        mMakerID = (String) pDataMap.get("makerid");
		mCheckerID = (String) pDataMap.get("checkerid");
        mProcessLabel = (String)pDataMap.get("PROCESSLABEL");

		mTaskLabel = (String)pDataMap.get("TASKLABEL");

		mQueueLabel = (String)pDataMap.get("queuelabel");

		mItemtypeLabel = (String)pDataMap.get("ITEMTYPELABEL");

        mAppLabel = (String)pDataMap.get("APPLICATIONLABEL");

        mImplClass = (String)pDataMap.get("Implementationclass");

		mAdditionalParam = (String)pDataMap.get("AdditionalParameters");

		mToUsers = (String)pDataMap.get("Tousers");

		mBcc = (String)pDataMap.get("BCC");

		mCc = (String)pDataMap.get("CC");

		mSubject = (String)pDataMap.get("Subject");

		mMsgBody = (String)pDataMap.get("Messagebody");

		mTemplate = (String)pDataMap.get("Template");

		mAddress = (String)pDataMap.get("Address");

		mGRMail = (String)pDataMap.get("GroupEmail");

        mActionData = (String)pDataMap.get("Actiondata");

		mWhereClause = (String)pDataMap.get("whereclause");

		mLabel = (String)pDataMap.get("Label");
		// An absent key sets this to null, not the "" a new entity holds.
		mNotificationCode = (String) pDataMap.get("NOTIFICATION_CODE");

		
		// This call is not behind isDebugEnabled, so toString is built on every call of setData.
		mLog.debug("Leaving setData "+this.toString());
	}

	/** This method returns Store Class name.
	 * @return String
	 */
	@Override
	public String getStoreClassName() {
		return mStoreClassName;
	}

	/** This method returns JSP Page name.
	 * @return String
	 */
	@Override
	public String getJSPPage() {
		return mJSPPageName;
	}

	/** This method returns JSP Search Page name.
	 * @return String
	 */
	@Override
	public String getSearchPage() {
		return mSearchPageName;
	}

	/** This method returns Table Name.
	 * @return String
	 */
	@Override
	public String getTableName() {
		return mTableName;
	}

	/**
	 * This method return the MakerID.
	 * @return String , makerID
	 */
	@Override
	public final String getMakerID() {
		return mMakerID;
	}

	/**
	 * This method set's the makerId.
	 * @param pMakerID ,makerID
	 */
	@Override
	public final void setMakerID(String pMakerID) {
		mMakerID = pMakerID;
	}

	/**
	 * This method return's the CheckerID.
	 * @return String , checker id.
	 */
	@Override
	public final String getCheckerID() {
		return mCheckerID;
	}

	/**
	 * This method set's the CheckerID 
	 * @param pCheckerID , checker id.
	 */
	@Override
	public final void setCheckerID(String pCheckerID) {
		mCheckerID = pCheckerID;
	}

	/**
	 * This method returns the request Id 
	 * @return int , request id.
	 */
	@Override
	public final int getReqID() {
		return mReqID;
	}

	public final void setReqID(int pReqID) {
		// Negative ids are ignored and the previous value is kept; 0 is accepted. setRequestData
		// and setData both go through here.
		if(pReqID>=0)
			mReqID = pReqID;
	}

    /**
     * getSession() creates a session when the request has none. The "Locale" attribute must hold a
     * Locale, otherwise the cast throws ClassCastException. When the attribute is unset, the JVM
     * default locale is used.
     */
    public final void setLocal(HttpServletRequest pReq)
	{  
		HttpSession lSession = pReq.getSession();
		mLocal =(Locale) lSession.getAttribute("Locale");
		if(mLocal == null)
        mLocal = Locale.getDefault();

	}
	
	/**
	 * Null until setLocal has been called on this entity.
	 */
	public final Locale getLocale()
	{
       return mLocal;
	}

	/**
	 * This method return the MakerDate.
	 * @return Date , makerdate
	 */
	@Override
	public Date getMakerDate() {
		return mMakerDate;
	}

	/**
	 * This method set's the MakerDate  .
	 * @param pMakerDate ,makerdate
	 */
	@Override
	public void setMakerDate(Date pMakerDate) {

		mMakerDate = pMakerDate;
	}

	/**
	 * This method return the CheckerDate.
	 * @return Date , checkerdate
	 */
	@Override
	public Date getCheckerDate() {
		return mCheckerDate;
	}

	/**
	 * This method set's the CheckerDate  .
	 * @param pCheckerDate ,checkerdate
	 */
	public void setCheckerDate(Date pCheckerDate) {
		mCheckerDate = pCheckerDate;
	}

	/**
	 * This method returns primary fields to be displayed.
	 * @return String[], has primary fields.
	 */
	@Override
	public final String[] getPrimaryFields() {
		// Returns the shared static array itself, not a copy. A change made by a caller would show
		// in every instance.
		return mPrimaryFields;
	}

	/**
	 * This method returns the Display fields to be displayed.
	 * @return String[], has Display fields.
	 */
	@Override
	public final String[] getDisplayFields() {
		return mDisplayFields;
	}

/**
	 * This method returns primary fields to be displayed.
	 * @return String[], has primary fields.
	 */
	@Override
	public final String[] getPrimaryFieldsReq() {
		// Returns the shared static array itself, so callers must not modify it.
		return mPrimaryFieldsReq;
	}

	/**
	 * This method returns the Display fields to be displayed.
	 * @return String[], has Display fields.
	 */
	@Override
	public final String[] getDisplayFieldsReq() {
		return mDisplayFieldsReq;
	}

	@Override
	public List getLangFields(){
		// The returned list is fixed-size and shared by all instances.
		return mLangFields;
	}
	
@Override
public final void setDisplayFields(String[] pDisplayFields) {
		// The array is stored as given, without a copy, so later changes by the caller show
		// through getDisplayFields.
		mDisplayFields = pDisplayFields;
	}

	@Override
	public final void setDisplayFieldsReq(String[] pDisplayFieldsReq) {
		// Stored as given, without a copy.
		mDisplayFieldsReq = pDisplayFieldsReq;
	}
	
	
	/**
	 * This method returns the column widths.
	 * @return String[], has column widths.
	 */
	@Override
	public final String[] getColumnWidths() {
		return mColumnWidths;
	}


    @Override
    public final void setColumnWidths(String[] pColWidth) {
		// Stored as given, without a copy.
		mColumnWidths = pColWidth;
	}


  /**
	 * This method returns the column widths.
	 * @return String[], has column widths.
	 */
	@Override
	public final String[] getColumnWidthsReq() {
		return mColumnWidthsReq;
	}


    @Override
    public final void setColumnWidthsReq(String[] pColWidthReq) {
		// Stored as given, without a copy.
		mColumnWidthsReq = pColWidthReq;
	}

    /**
     * This is the only way mTo gets a value. setRequestData and setData never write it, and the
     * constructor leaves it null.
     */
    public final void setTo(String pTo)
	{
		mTo = pTo;
	}

	public final String getTo()
	{
		return mTo;
	}
    /**
	 * This method returns
	 * object data in string format.
	 */
	@Override
	public final String toString() {
		// Null text fields print as "null" through StringBuffer.append. A new entity gives
		// "Notification_Entity [ AppID=0 AppLabel=null processId = 0 ProcesssLabel= taskId= 0
		// ...", where the empty process label shows as nothing after "=". Recipients and the full
		// message body are included, so the result can be long.
		StringBuffer str = new StringBuffer();


		// Labels and spacing are not uniform (for example "TaskLabel" has no "="), so log readers
		// should not parse this text.
		str.append("Notification_Entity [ ");
		str.append("AppID=").append(mAppId);
    str.append(" AppLabel=").append(mAppLabel);
		str.append(" processId = ").append(mProcessId);
		str.append(" ProcesssLabel=").append(mProcessLabel);
		str.append(" taskId= ").append(mTaskId);
    str.append(" TaskLabel").append(mTaskLabel);
		str.append(" queueId= ").append(mQueueId);
		str.append(" QueueLabel=").append(mQueueLabel);
		str.append(" itemtypeId= ").append(mItemtypeId);
    str.append(" ItemtypeLabel=").append(mItemtypeLabel);
		str.append(" transactionDetails= ").append(mTransactionDetails);
		str.append(" retryCount= ").append(mRetryCount);
		str.append(" interval= ").append(mInterval);
		str.append(" mImplClass = ").append(mImplClass);
		str.append(" mAdditionalParam=").append(mAdditionalParam);
		str.append(" mToUsers=").append(mToUsers);
		str.append(" mBcc = ").append(mBcc);
		str.append(" mCc=").append(mCc);
		str.append(" mSubject= ").append(mSubject);
		str.append(" mMsgBody").append(mMsgBody);
		str.append(" mEscalationid= ").append(mEscalationid);
		str.append(" mTemplate=").append(mTemplate);
		str.append(" mAddress= ").append(mAddress);
		str.append(" mGRMail=").append(mGRMail);
		str.append(" transactionDetails= ").append(mTransactionDetails);
		str.append(" mWhereClause= ").append(mWhereClause);
		str.append(" mActionData = ").append(mActionData);
		str.append(" mOnAction = ").append(mOnaction);
		str.append(" mLabel = ").append(mLabel);
		str.append(" mTo = ").append(mTo);
		str.append(" OperationId= ").append(mOperationId);
		str.append(" OperationLabel=").append(mOperationLabel);
		str.append(" EscalationLevel=").append(mEscalaltionLevel);
		str.append(" EscalationLabel=").append(mEscalationLabel);
		str.append(" EscalationValues=").append(mEscalationValues);
		str.append(" mNotificationCode=").append(mNotificationCode);
		str.append(" ] ");


		return str.toString();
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
