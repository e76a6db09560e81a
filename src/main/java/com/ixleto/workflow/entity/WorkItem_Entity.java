/*
 * Holds one work item's routing and display data: its id, task, status, item type and process, the
 * task and item-type labels, a user date, the queue id, application, user, locale and
 * maintenance-queue names, the previous user, and product and operation details. Each field has a
 * plain getter and setter with no validation. The class is Serializable and has no transient
 * fields, so every value travels with a serialized instance. toString prints all fields on one
 * line for logging.
 */
package com.ixleto.workflow.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class WorkItem_Entity implements Serializable
{
    /**
     * Starts at zero rather than null, so getWIId gives a usable number before setWIId is called;
     * setWIId can still store null.
     */
    private BigDecimal WIId					= new BigDecimal("0");
    private int        WITaskId				= 0;
    private int        WIStatus			    = 0;
    private int        WIItemTypeId			= 0;
    private int        WIProcessId			= 0;
    /**
     * The labels start empty while the application, user, locale, maintenance queue and previous
     * user start null, so callers must allow for both empty and null text.
     */
    private String     l_TaskLabel			= "";
    /**
     * Stored and returned by reference; a caller that changes the Date object changes this
     * entity's value too.
     */
    private Date   l_UserDate;
    private String     l_ItemTypeLabel		= "";
    private int 	   mQueueId=0;
    private String 	   mAppName=null;
    private String 	   mUserId=null;
    private String 	   mLocale=null;
    private String 	   mMaintQueue=null;
    private String 	   mPreviousUserId=null;
    /**
     * The product and operation ids default to 0, and the status and reference number to null,
     * until they are set.
     */
    private int mProductId;
    private int mOperationId;
    private String mOperationStatus;
    private String mReferenceNum;
    
    public int getProductId() 
    {
  	   return mProductId;
    }

    public void setProductId(int productId) 
    {
  		  mProductId = productId;
    }

    public int getOperationId() {
  	  return mOperationId;
    }

    public void setOperationId(int operationId) {
  	  mOperationId = operationId;
    }

    public String getOperationStatus() 
    {
  	  return mOperationStatus;
    }

    public void setOperationStatus(String operationStatus) 
    {
  	mOperationStatus = operationStatus;
    }
    
    public String getReferenceNum() {
	  	return mReferenceNum;
    }

    public void setReferenceNum(String referenceNum) {
		this.mReferenceNum = referenceNum;
    }
    
    public final int getWITaskId()
    {
	return this.WITaskId;
    }
    
    public final String getWITaskLabel()
    {
	return l_TaskLabel;
    }
    
    public final BigDecimal getWIId()
    {
	return this.WIId;
    }
    
    public final int getWIStatus()
    {
	return this.WIStatus;
    }
    
    public final int getWIItemTypeId()
    {
	return this.WIItemTypeId;
    }
    
    public final int getWIProcessId()
    {
	return this.WIProcessId;
    }
    
    public final Date getWIUserDate()
    {
	return this.l_UserDate;
    }
    
    public final String getWIItemTypelabel()
    {
	return this.l_ItemTypeLabel;
    }
    
    public final void setWITaskId(int taskId)
    {
	this.WITaskId = taskId;
    }
    
    public final void setWITaskLabel(String l_sTaskLabel)
    {
    	this.l_TaskLabel = l_sTaskLabel;
    }
    
    public final void setWIId(BigDecimal id)
    {
	this.WIId = id;
    }
    
    public final void setWIStatus(int status)
    {
	this.WIStatus = status;
    }
    
    public final void setWIItemTypeId(int itemTypeId)
    {
    	this.WIItemTypeId = itemTypeId;
    }
    
    public final void setWIProcessId(int processId)
    {
    	this.WIProcessId = processId;
    }
    
    public final void setWIUserDate(Date p_sUserDate)
    {
    	this.l_UserDate = p_sUserDate;
    }
    
    public final void setWIItemTypelabel(String p_sItemTypeLabel)
    {
    	this.l_ItemTypeLabel = p_sItemTypeLabel;
    }
    
    
    public final void setQueueId(int pQueueId)
    {
    	this.mQueueId = pQueueId;
    }
    
    public final int getQueueId()
    {
    	return mQueueId;
    }
    public final void setAppName(String pAppName)
    {
    	this.mAppName = pAppName;
    }
    
    public final String getAppName()
    {
    	return mAppName;
    }
    
   
    
    public final void setUserId(String pUserId)
    {
    	this.mUserId = pUserId;
    }
    
    public final String getUserId()
    {
    	return mUserId;
    }
    
    public final void setLocale(String p_Locale)
    {
    	this.mLocale = p_Locale;
    }
    
    public final String getLocale()
    {
    	return mLocale;
    }
    
    public final void setMaintQueue(String pMaintQueue)
    {
    	this.mMaintQueue = pMaintQueue;
    }
    
    public final String getMaintQueue()
    {
    	return mMaintQueue;
    }
    
    
    public final void setPreviousUserId(String pPreviousUserId)
    {
    	this.mPreviousUserId = pPreviousUserId;
    }
    
    public final String getPreviousUserId()
    {
    	return mPreviousUserId;
    }
    
    
    /**
     * StringBuffer prints null fields as "null" instead of failing, so this is safe to call on a
     * partly filled instance for logging.
     */
    public final String  toString()
    {
    	StringBuffer lStrBuff = new StringBuffer();
    	lStrBuff.append(" AppName: ").append(this.mAppName).append(" Locale: ").append(this.mLocale);
    	lStrBuff.append(" UserId: ").append(this.mUserId).append(" QueueId: ").append(this.mQueueId);
    	lStrBuff.append(" ProcessId: ").append(this.WIProcessId).append(" TaskId: ").append(this.WITaskId);
    	lStrBuff.append(" WorkitemId: ").append(this.WIId).append(" ItemtypeId: ").append(this.WIItemTypeId);
    	lStrBuff.append(" Status: ").append(this.WIStatus).append(" TaskLabel: ").append(this.l_TaskLabel);
    	lStrBuff.append(" UserDate: ").append(this.l_UserDate).append(" ItemTypeLabel: ").append(this.l_ItemTypeLabel);
    	lStrBuff.append(" MaintQueue: ").append(this.mMaintQueue);
        lStrBuff.append(" ProductId: ").append(this.mProductId);
        lStrBuff.append(" OperationId: ").append(this.mOperationId);
        lStrBuff.append(" OperationStatus: ").append(this.mOperationStatus);
        lStrBuff.append(" ReferenceNum: ").append(this.mReferenceNum);
    	lStrBuff.append(" PreviousUserId: ").append(mPreviousUserId);
    	return lStrBuff.toString();
    }
    
}
