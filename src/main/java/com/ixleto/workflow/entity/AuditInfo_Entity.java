package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.PropertiesReader;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * 
 * Holds all the parameters that captures history of
 * the workflow till the instance is purged
 */

public class  AuditInfo_Entity implements Serializable
{
	
	/**
	 * Stores the workitem Id 
	 */
	private BigDecimal m_Workitemid =new  BigDecimal("0");
	
	/**
	 * Store the initial task id of the task that the user is working upon.
	 */
	private int m_InitialTaskid=-1;
	
	/**
	 * New task id to be assigned 
	 */
	private int m_NewTaskid=-1;
	
	/**
	 * Store the initial queue id
	 */
	private int m_InitialQueueid=-1;
	
	/**
	 * New queue id to be assigned
	 */
	private int m_NewQueueid=-1;

	/**
	 * User Id
	 */
	private String m_UserId="";
	
	/**
	 * Time Stamp field 
	 */
	private Timestamp m_TsTaskIntroDate=null;

	/**
	 * User define Timestamp field
	 */
	private Timestamp m_TsUserDate=null;
	
	/**
	 * Initial Date and Time
	 */
	private Timestamp m_InitialDate;

	
	/**
	 * Item Type id
	 */
	private int m_ItemTypeId;

	
	/**
	 * Store the date and time of the User
	 */
	private Timestamp m_UserDate=null;
	
	/**
	 * Spawned variable
	 */
	private int m_Spawned=0;
	
	/**
	 * Store the business date
	 */
	private Timestamp mBusinessDate;
	
	/**
	 * Source Code
	 */
	String m_SourceCode = "";	
	/**
	 * ESC LEVEL
	 */
	private  int 	mEscLevel ;

	/**
	 * SLA ID of the ITEMTYPE
	 */
	private  int 	mSLAId;
	
	/**
	 * Priority of the instance
	 */
	private String mPriority = "";
		
	/**
	 * WFE Ref No of the case
	 */
	private String mRefNo = null;
	
	/**
	 * Product ID of the case introduced
	 */
	private int mProductId = 0;
	
	/**
	 * Operation id done on the product 
	 */
	private int mOperationId = 0;

	/**
	 * Application Id of the Application sending the workitem
	 */
	private int mAppId;

	/**
	 * RetryCount for the Message
	 */
	private int mRetryCount;
	
	/**
	 * Process ID of the case introduced
	 */
	private int  mProcessId;


	/**
	 * This method sets the priority of the case
	 * @param priority string object denoting the priority of an case 
	 */	
	public final void setPriority( String Priority)
	{
		// No check is made, so null may be stored even though the field starts as "". toString
		// does not write the priority, and getCopy leaves it as "" in the copy.
		this.mPriority = Priority;		   
	}
	/**
	 * This method return the priority of an case
	 * @return mPriority of the case
	 */
    public final String  getPriority()
    {return mPriority;}

	
	/**
	 * This method sets the SLA Id 
	 * @param pSLAId
	 */	
	public final void setSLAId(int pSLAId)
	{
		// getCopy does not carry this id over, so a copy reads 0 here, as does an instance after
		// initialize.
		this.mSLAId=pSLAId;
	}
	
	/**
	 * Returns the SLA ID
	 * @return SLA ID
	 */
	public final int getSLAId()
	{
		return mSLAId;
	
	}
	/**
	 * Sets the escalation level
	 * @param pEscLevel
	 */
	public final void setEscLevel(int pEscLevel)
	{
		// Like the SLA id, the level is not copied by getCopy and reads 0 in the copy.
		this.mEscLevel = pEscLevel;
	}
	
	/**
	 * Gets the escalation level
	 * @return escalation Level
	 */
	public final int getEscLevel()
	{
		return mEscLevel;
		
	}
	
	/**
	 * Gets the WFE Ref Number of the case
	 * @return Reference no of the case
	 */
	public String getRefNo() {
		// Null until set and again after initialize, while the priority resets to "" instead.
		// toString prints this value under the label "mRefNum".
		return mRefNo;
	}

	/**
	 * sets the WFE Ref No of the case
	 * @param refNo reference number of an case 
	 */
	public void setRefNo(String refNo) {
		mRefNo = refNo;
	}

	/**
	 * Gets the Product ID of the case
	 * @return Product ID of the case
	 */
	public int getProductId() {
		return mProductId;
	}

	/**
	 * Sets the Product ID of the case
	 * @param productId product id of the case  
	 */
	public void setProductId(int productId) {
		// Not copied by getCopy, so the copy reads 0.
		mProductId = productId;
	}

	/**
	 * Returns the OPeration ID of the case
	 * @return operation id of the procedure
	 */
	public int getOperationId() {
		return mOperationId;
	}

	/**
	 * Sets the Operation ID of the case
	 * @param operationId operation id of the procedure
	 */
	public void setOperationId(int operationId) {
		mOperationId = operationId;
	}
	
	
	
	/**
	 * Resets the fields to their initial values
	 */
	
	public final void  initialize()
	{
		m_Workitemid =new  BigDecimal("0");
		
		/*
		* task and queue ids are initialized with -1 indicating that
		* no value has been assigned.
		*/
		m_InitialTaskid=-1;
		m_NewTaskid=-1;
		m_InitialQueueid=-1;
		m_NewQueueid=-1;
		m_UserId="";
		m_TsTaskIntroDate=null;
		m_TsUserDate=null;
		// The item type resets to 0, not -1, so only the task and queue ids use -1 to mean
		// unassigned.
		m_ItemTypeId=0;
		m_Spawned =0;
		mAppId = 0;
		// Written directly, so the MAX_RETRY_COUNT check in setRetryCount does not apply here.
		mRetryCount = 0;
		mSLAId =0;
		mEscLevel =0;
		mProcessId=0;
		mBusinessDate=null;
		m_UserDate=null;
		m_InitialDate=null;
		m_SourceCode="";
		mPriority="";
		mRefNo=null;
		mProductId=0;
		mOperationId=0;
	}
	
	/**
	 * This method Sets the Workitem Id 
	 * @param Workitemid for the workitem Id
	 */
	public final  void setWorkitemid(BigDecimal Workitemid)
	{
		// null may be stored. getWorkitemid then returns null and toString prints "null". getCopy
		// hands the same BigDecimal to the copy.
		this.m_Workitemid =Workitemid;
	}

	/**
	 * gets the Workitem Id 
	 * @return m_Workitemid workitem Id
	 */
	public final	BigDecimal  getWorkitemid()
	{
		return m_Workitemid;
	}

	/**
	 * This method sets the Item Type Id 
	 * @param ItemTypeId item type id of the case
	 */
	public final void setItemTypeId(int ItemTypeId)
	{
		m_ItemTypeId=ItemTypeId;
	}

	/**
	 * This method gets the Item Type Id 
	 * @return ItemTypeId item type id of the case
	 */
	public final  int getItemTypeId()
	{
		return m_ItemTypeId;
	}

	/**
	 * Initial task id  of the initial task
	 * @param InitialTaskid given to start the task
	 */
	public final void setInitialTaskid(int InitialTaskid)
	{
		m_InitialTaskid=InitialTaskid;
	}
	/**
	 * This method gets the Initial task id  of the initial task
	 * @return m_InitialTaskid initial task id of the case
	 */
	public final int getInitialTaskid()
	{
		return m_InitialTaskid;
	}

	/**
	 * Setting of new task id  
	 * @param NewTaskid given to start the task
	 */

	public final void setNewTaskid(int NewTaskid)
	{
		m_NewTaskid=NewTaskid;
	}

	/**
	 * This method gets of new task id  
	 * @return m_NewTaskid new task id given to start the task
	 */

	public final int getNewTaskid()
	{
		return m_NewTaskid;
	}


	/**
	 * Setting of Initial Queue id  
	 * @param InitialQueueid given to the task
	 */
	
	public final void setInitialQueueid(int InitialQueueid)
	{
		m_InitialQueueid =InitialQueueid;
	}

	/**
	 * Returns the Initial Queue id  
	 * @return InitialQueueid initial queue id of the case
	 */
	
	public final int getInitialQueueid()
	{
		return m_InitialQueueid ;
	}
	/**
	 * sets the new queue id
	 * @param NewQueueid id of the new queue 
	 */
	public final void setNewQueueid(int NewQueueid)
	{
		m_NewQueueid=NewQueueid;
	}

	/**
	 * Returns the new queue id 
	 */
	public final int getNewQueueid()
	{
		return m_NewQueueid;
	}

	/**
	 * Sets the User Id
	 * @param UserId user id of the case
	 */
	public final	void setUserId(String UserId)
	{
		m_UserId=UserId;
	}

	/**
	 * Gets the User Id
	 * @return m_UserId user Id
	 */
	public final String getUserId()
	{
		return m_UserId;
	}
	
	public final void setInitialDate(Timestamp InitialDate)
	{
		// The Timestamp is kept, not copied. A later change to it by the caller also changes this
		// entity and any copy made by getCopy.
		m_InitialDate=InitialDate;
	}

	public final Timestamp getInitialDate()
	{
		return m_InitialDate;
	}
	
	 public final  void setUserDate(Timestamp UserDate)
	 {
	 	// m_UserDate is separate from m_TsUserDate, which is set through setTsUserDate. Setting
	 	// one leaves the other unchanged.
	 	m_UserDate=UserDate;
	 }
 
 	/**
 	* Gets the user defined date
	* @return m_UserDate user defined date
 	*/
 	public final Timestamp getUserDate()
 	{
 		return m_UserDate;
 	}
 
 	
 	/*
 	* takes the pSpawned value and assigns it to the instance variable
 	* m_Spawned
 	*/
 	public final void setSpawned(int pSpawned)
 	{
 		m_Spawned=pSpawned;
 	}
 
 	/*
 	* returns the spawned value
 	*/
 	public final int getSpawned()
 	{
 		return m_Spawned;
 	}

 	/*
 	* takes the pTaskintrodate value and assigns it to the intance
	* variable m_TsTaskIntroDate
 	*/
	public final void setTsTaskIntroduceTime(Timestamp pTaskIntroDate)
	{
		// Kept by reference like the other Timestamps. It is null until set and again after
		// initialize.
		m_TsTaskIntroDate=pTaskIntroDate;
	}
	
	/*
 	* returns the Task Introduce date
 	*/
 	public final Timestamp getTsTaskIntroduceTime()
 	{
 		return m_TsTaskIntroDate;
 	}

 	/**
 	 * Sets the Business date
 	 * @param pBusinessDate business date
 	 */
 	public final void setBusinessDate(Timestamp pBusinessDate)
 	{
 		mBusinessDate = pBusinessDate;
 	}

 	/**
 	 * Gets the Business Date
 	 * @return business date
 	 */
 	public final Timestamp getBusinessDate()
 	{
 		return mBusinessDate;
 	}
 	/**
 	* takes the pUserDate value and assigns it to
 	* m_TsUserDate
 	*/
	public final void setTsUserDate(Timestamp pUserDate)
	{
		// Writes m_TsUserDate, not m_UserDate. toString prints the two under the labels
		// "m_TsUserDate" and "m_UserDate".
		m_TsUserDate=pUserDate;
	}
	
	/*
	 * returns the UserDate
	 */
	 public final Timestamp getTsUserDate()
	 {
		return m_TsUserDate;
	 }
	
	/**
	 * Sets the Source Code 
	 * @param pSourceCode source code
	 */
	public final void setSourceCode(String pSourceCode)
	{
		m_SourceCode = pSourceCode;
	}
	
	/**
	 * get Source Code
	 */
	public final String getSourceCode()
	{
		return m_SourceCode;
	}
	
	/**
	 * Returns the AuditInfo_Entity like string
	 * @return	final String	audit info for this instance
	 */
	@Override
	public final String toString()
	{
		// The priority is not written. Null values print as "null".
		StringBuffer str = new StringBuffer();
		str.append(" m_Workitemid =").append(m_Workitemid);
		str.append(" m_ItemTypeId =").append(m_ItemTypeId);
		str.append(" m_InitialTaskid =").append(m_InitialTaskid);
		str.append(" m_NewTaskid =").append(m_NewTaskid);
		str.append(" m_InitialQueueid =").append(m_InitialQueueid);
		str.append(" m_NewQueueid =").append(m_NewQueueid);
		str.append("m_UserId =").append(m_UserId);
		str.append(" m_InitialDate =").append(m_InitialDate);
		str.append(" m_UserDate =").append(m_UserDate);
		str.append(" m_Spawned =").append(m_Spawned);
		str.append(" m_TsTaskIntroDate =").append(m_TsTaskIntroDate);
		str.append(" mBusinessDate =").append(mBusinessDate);
		str.append(" m_TsUserDate=").append(m_TsUserDate);
		str.append(" m_SourceCode=").append(m_SourceCode);
		str.append("mAppId = ").append(mAppId);
		str.append("mRetryCount").append(mRetryCount);
		str.append("mProductId = ").append(mProductId);

		str.append("mOperationId").append(mOperationId);
		str.append("mRefNum").append(mRefNo);
		str.append("mSLAId").append(mSLAId);
		str.append("mEscLevel").append(mEscLevel);	
		str.append("mProcessId").append(mProcessId);
		
		return str.toString();
	}
	
	/**
	 * Sets the application id of the front end application
	 * @param pAppId is the application id of the front end application
	 */ 
	public final void setApplicationId(int pAppId)
	{
		mAppId = pAppId;
	}
	
	/**
	 * This method will return the Application Id from the instance variable
	 * @return returns the instance variable mAppID
	 */
	public final int getApplicationId()
	{
		return mAppId;
	}	

	/**
	 * This method is used to set the RetryCount of the message;
	 * values above MAX_RETRY_COUNT are ignored
	 * @param pRetryCount takes the integer value of retrycount
	 */
	public final void setRetryCount(int pRetryCount)
	{
		// The limit is read and parsed on every call. A value equal to the limit is stored, and a
		// larger one is dropped so the previous count stays. With MAX_RETRY_COUNT of 3, 3 is
		// stored and 4 leaves the old count. Negative values pass the check. If the property value
		// is not a valid int, NumberFormatException propagates and the count is unchanged.
		if(pRetryCount <= Integer.parseInt(PropertiesReader.getProperty("MAX_RETRY_COUNT")))
			mRetryCount = pRetryCount;
	}
	
	/**
	 * This method returns the RetryCount from the instance variable.
	 * @return returns the instance variable mRetryCount.
	 */
	public final int getRetryCount()
	{
		return mRetryCount;
	}	
	
	/**
	 * This method makes a copy of this AuditInfo_Entity; product id, operation id,
	 * reference number, SLA id, escalation level and priority are not copied
	 * @return the copy of object of <b>AuditInfo_Entity</b>
	 */
	public final AuditInfo_Entity getCopy()
	{
		// The new instance starts from the field initializers. The fields not copied below
		// therefore read "" for the priority, null for the reference number, and 0 for the
		// product, operation, SLA id and escalation level.
		AuditInfo_Entity lObj = new AuditInfo_Entity();	
		// The BigDecimal and the Timestamps are shared with this instance, not cloned. Timestamp
		// is mutable, so changing one through either object shows in both.
		lObj.m_Workitemid = m_Workitemid;
		lObj.m_InitialTaskid = m_InitialTaskid;
		lObj.m_NewTaskid = m_NewTaskid;
		lObj.m_InitialQueueid = m_InitialQueueid;
		lObj.m_NewQueueid = m_NewQueueid;
		lObj.m_UserId = m_UserId;
		lObj.m_TsTaskIntroDate = m_TsTaskIntroDate;
		lObj.m_TsUserDate = m_TsUserDate;
		lObj.m_ItemTypeId = m_ItemTypeId;
		lObj.m_UserDate=m_UserDate;
		lObj.m_InitialDate=m_InitialDate;
		lObj.m_Spawned=m_Spawned;
		lObj.mAppId=mAppId;
		// The count is assigned directly, so the MAX_RETRY_COUNT check is not applied to the copy.
		lObj.mRetryCount=mRetryCount;
		lObj.m_SourceCode=m_SourceCode;
		lObj.mBusinessDate=mBusinessDate;
		lObj.mProcessId=mProcessId;
		return lObj;
	}
	/** 
	 * This method gets the processId
	 * @return mProcessId
	 */
	public int getProcessId() {
		return mProcessId;
	}

	/** This method sets the processId 
	 * @param pProcessId
	 */
	public void setProcessId(int pProcessId) {
		this.mProcessId = pProcessId;
	}
	
	
}
