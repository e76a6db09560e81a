/*
 * Carries everything needed to send one email: addresses, subject, body, attachment, mail server
 * settings and sender. It also carries workflow context, namely work item, process, task, item
 * type, queue and application ids, escalation and SLA settings, and scheduling values such as send
 * time, interval and retry count. It is a Serializable bean with no shared state and no required
 * call order. Most string setters replace null with an empty string. The retry count setter checks
 * its argument against a configured maximum before storing it.
 */
package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.PropertiesReader;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

public class EmailData implements Serializable {
	/**
	 * Text fields start as null and stay null until their setter runs. Most setters then store an
	 * empty string in place of null, so null is seen only for a field never set, for Cc, or for
	 * the workflow strings set to null.
	 */
	private String mTo       = null;
	private String mBcc      = null;
	private String mCc       = null;
	private String mSubject  = null;
	private String mBody     = null;
	private String mAttachName = null;
	private String mAttachLocation = null;
	private String mHost     = null;
	private String mFrom     = null;
	private String mReplyto  = null;
	private String mPort     = null;
	private String mAddress  = null;
	private String mSourceCode  = null;
	/**
	 * The work item id is a BigDecimal and can hold values beyond int range. The setter stores the
	 * given reference.
	 */
	private BigDecimal mWorkitemId = null;
	private int mProcessId  = 0 ;
	private int mTaskId  = 0 ;
	private int mItemtypeId = 0 ;
	private int mQueueId  = 0 ;
	private int mEscAction = 0;
	private int mMessageFormatId = 0;
	private Timestamp mTimeToSend = null;
	private int mInterval	=0	;
	private int mEscalationId = 0;
	private String mToUsers = null;
	private String mImplementationClass = null;
	private String mAdditionalParameters = null;
	private int mApplicationId = 0;
	private int mGroupEmail = 0;
	/**
	 * mRetryCount has no initializer and starts at 0. It changes only through setRetryCount, which
	 * bounds it.
	 */
	private int mRetryCount ;
	private int mSLAId		= 0;
	private int mEscLevel  = 0;
	private int mEscPriority = 0; 
	private Timestamp mBusinessDate = null;
	

	public final void setSLAId (int pSLAId)
    {
	   this.mSLAId = pSLAId;
	}

	public final int getSLAId ()
    {
	   return this.mSLAId;
	}
	
	public final void setEscLevel(int pEscLevel)
	{
		this.mEscLevel = pEscLevel;	
	}

	public final int getEscLevel()
	{
		return(this.mEscLevel);	
	}
	/**
	 * This accessor pair reads and writes mEscPriority.
	 */
	public final void setPriority(int pEscPriority)
	{
		this.mEscPriority = pEscPriority;	
	}
	public final int getPriority()
	{
		return(this.mEscPriority);	
	}
	
	public final int getEscAction() {
		return mEscAction;
	}

	public final void setEscAction(int escAction) {
		mEscAction = escAction;
	}

	public final int getTaskId() {
		return mTaskId;
	}

	public final void setEscalationId(int escalationId) {
		mEscalationId = escalationId;
	}

	public final int getEscalationId() {
		return mEscalationId;
	}

	public final void setMessageFormatId(int mMessageFormatId) {
		// The parameter shadows the field, so the qualified EmailData.this is what makes the
		// assignment reach the field rather than the parameter.
		EmailData.this.mMessageFormatId = mMessageFormatId;
	}

	public final int getMessageFormatId() {
		return mMessageFormatId;
	}


	public final void setTaskId(int taskId) {
		mTaskId = taskId;
	}

	public final int getQueueId() {
		return mQueueId;
	}

	public final void setQueueId(int queueId) {
		mQueueId = queueId;
	}

	public final void setItemtypeId(int itemtypeId) {
		mItemtypeId = itemtypeId;
	}

	public final int getItemtypeId() {
		return mItemtypeId;
	}
	
	public final void setApplicationId(int applicationId) {
		mApplicationId = applicationId;
	}

	public final int getApplicationId() {
		return mApplicationId;
	}

	public final void setGroupEmail(int groupEmail) {
		mGroupEmail = groupEmail;
	}

	public final int getGroupEmail() {
		return mGroupEmail;
	}
	
	public final void setTimeToSend(Timestamp timeToSend) {
		mTimeToSend = timeToSend;
	}

	public final Timestamp getTimeToSend() {
		return mTimeToSend;
	}

	public final void setInterval(int interval) {
		mInterval = interval;
	}

	public final int getInterval() {
		return mInterval;
	}


	public final BigDecimal getWorkitemId() {
		return mWorkitemId;
	}

	public final void setWorkitemId(BigDecimal workitemId) {
		mWorkitemId = workitemId;
	}

	public final String getToUsers() {
		return mToUsers;
	}

	public final void setAdditionalParameters(String pAdditionalParameters) {
		mAdditionalParameters = pAdditionalParameters;
	}
	
	public final String getAdditionalParameters() {
		return mAdditionalParameters;
	}
	
	public final void setToUsers(String toUsers) {
		mToUsers = toUsers;
	}

	public final String getImplementationClass() {
		return mImplementationClass;
	}

	public final void setImplementationClass(String implementationClass) {
		mImplementationClass = implementationClass;
	}

	public final String getAddress() {
		return mAddress;
	}

	public final void setAddress(String pAddress) {
		mAddress = pAddress;
	}
	
	public final String getAttachLocation() {
		return mAttachLocation;
	}

	/**
	 * Null becomes an empty string, so once set the attachment location is never null. Any other
	 * value, including an empty string, is stored unchanged.
	 */
	public final void setAttachLocation(String attachLocation) {
		if(attachLocation == null) 
			mAttachLocation = "";
		else
			mAttachLocation =attachLocation;
	}

	public final String getAttachName() {
		return mAttachName;
	}

	public final void setAttachName(String attachName) {
		if(attachName == null)
			mAttachName = "";
		else
			mAttachName = attachName;
	}

	public final String getBcc() {
		return mBcc;
	}

	public final void setBcc(String bcc) {
		if(bcc == null)
			mBcc = "";
		else
			mBcc = bcc;
	}

	public final String getBody() {
		return mBody;
	}

	public final void setBody(String body) {
		if(body == null) 
			mBody = "";
		else
			mBody = body;
	}

	public final String getCc() {
		return mCc;
	}

	/**
	 * Unlike the neighbouring address setters, null is stored as is, so getCc can still return
	 * null after being set.
	 */
	public final void setCc(String cc) {
		mCc = cc;
	}

	public final String getHost() {
		return mHost;
	}

	public final void setHost(String host) {
		if(host == null) 
			mHost ="";
		else
			mHost = host;
	}

	public final String getFrom() {
		return mFrom;
	}

	public final void setFrom(String from) {
		if(from == null) 
			mFrom ="";
		else
			mFrom = from;
	}

	public final String getPort() {
		return mPort;
	}

	public final void setPort(String port) {
		if(port == null) 
			mPort = "";
		else
			mPort = port;
	}

	public final String getSubject() {
		return mSubject;
	}

	public final void setSubject(String subject) {
		if(subject == null)
			mSubject = "";
		else
			mSubject = subject;
	}

	public final String getTo() {
		return mTo;
	}

	public final void setTo(String to) {
		if(to == null) 
			mTo ="";
		else
			mTo = to;
	}

	public final String getReplyTo() {
		return mReplyto;
	}

	public final void setReplyTo(String replyto) {
		if(replyto == null) 
            mReplyto = "";
		else
			mReplyto = replyto;
	}

	public final String getSourceCode() {
		return mSourceCode;
	}

	public final void setSourceCode(String sourceCode) {
		if(sourceCode == null) 
			mSourceCode = "";
		else
			mSourceCode = sourceCode;
	}
	/**
	 * Returns an empty string regardless of state, so printing or logging an instance shows none
	 * of its fields.
	 */
	public final String toString(){
		return "";
	}

	/**
	 * Reads MAX_RETRY_COUNT through PropertiesReader on every call and parses it as an int. A
	 * value above that limit is ignored and the previous count kept. With a limit of 3,
	 * setRetryCount(3) stores 3, while setRetryCount(4) leaves the count unchanged. A missing or
	 * non-numeric property makes Integer.parseInt throw NumberFormatException.
	 */
	public final void setRetryCount(int pRetryCount){
		if (pRetryCount <= Integer.parseInt(PropertiesReader.getProperty("MAX_RETRY_COUNT")))
			this.mRetryCount = pRetryCount;
	}

	public final int getRetryCount(){
		return this.mRetryCount;
	}
	/**
	 * The business date and process id accessors, unlike the rest, are not final, so subclasses
	 * can override them.
	 */
	public Timestamp getBusinessDate() {
		return mBusinessDate;
	}

	public void setBusinessDate(Timestamp pBusinessDate) {
		mBusinessDate = pBusinessDate;
	}

	public int getProcessId() {
		return mProcessId;
	}

	public void setProcessId(int pProcessId) {
		mProcessId = pProcessId;
	}


}
