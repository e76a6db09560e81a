/*
 * Holds only the addressing, content, server and attachment strings of an email in a Serializable
 * bean. Every field starts as an empty string and each setter turns null into an empty string, so
 * no getter here ever returns null.
 */
package com.ixleto.workflow.entity;

import java.io.Serializable;

public class Email_Entity implements Serializable {

	private String mTo = "";

	private String mBcc = "";

	private String mCc = "";
	
	private String mSubject = "";

	private String mBody = "";

	private String mAttachName = "";

	private String mAttachLocation = "";
	
	private String mHost = "";
	
	private String mFrom = "";
	
	private String mReplyto = "";
	
	private String mPort = "";


	public final String getAttachLocation() {
		return mAttachLocation;
	}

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
	 * Cc is normalized like every other field here, so the no-null rule covers all three address
	 * lists.
	 */
	public final void setCc(String cc) {
		if(cc == null)
			mCc = "";
		else
			mCc = cc;
	}

	public final String getHost() {
		return mHost;
	}

	public final void setHost(String host) {
		if(host == null)
			mHost = "";
		else
			mHost = host;
	}

	public final String getFrom() {
		return mFrom;
	}

	public final void setFrom(String from) {
		if(from == null)
			mFrom = "";
		else
			mFrom = from;
	}

	public final String getPort() {
		return mPort;
	}

	/**
	 * The port is kept as text and is not checked to be numeric or in any range.
	 */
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
			mTo = "";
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
	
    /**
     * Builds one line of labelled values in a fixed order. The port is not included. Body and
     * addresses appear in full, so the output grows with the message body.
     */
    public final String toString() 
    {
    	StringBuffer str = new StringBuffer();
    	str.append("TO = ").append(mTo).append(" Cc= ").append(mCc).append(" Bcc = ").append(mBcc).append(" Subject = ").append(mSubject).append(" Body = ").append(mBody).append(" Host = ").append(mHost).append(" From = ").append(mFrom).append(" AttachName = ").append(mAttachName).append(" AttachLoc = ").append(mAttachLocation).append(" mReplyto = ").append(mReplyto);
    	return str.toString();
    }

}
