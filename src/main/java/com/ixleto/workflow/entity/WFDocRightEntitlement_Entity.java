/*
 * Holds one set of document rights for a queue and a task: view, edit data, edit document, attach,
 * delete, save, crop, print, template and annotate. The rights are keyed by record, request,
 * audit, queue, process and task ids. State lives only in these fields and their plain getters and
 * setters. Each input, maker/checker, page, table, field-list, width, entity-name, action and
 * language method either ignores its argument or returns null.
 */
package com.ixleto.workflow.entity;

import java.sql.Date;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class WFDocRightEntitlement_Entity implements IEntity {

	/**
	 * Ids start at 0, and labels and rights start as empty strings; only the setters change them,
	 * since setRequestData and setData leave the object as it was.
	 */
	private int mRecordId = 0;
    private int mReqID = 0;
    private int mAuditId = 0;
    private int mQueueId = 0;
    private int mProcessId = 0;
    private String mQueueLabel = "";
    private int mTaskId = 0;
    private String mTaskLabel = "";
    /**
     * Rights are held as free Strings, and nothing in this class checks or converts their values.
     */
    private String mViewRights = "";
    private String mEditDataRights = "";
    private String mEditDocRights = "";
    private String mAttachRights = "";
    private String mDeleteRights = "";
    private String mSaveRights = "";
    private String mCropRights = "";
    private String mPrintRights = "";
    private String mTemplateRights = "";
    private String mAnnotateRights = "";
  
    
	public int getRecordId() {
		return mRecordId;
	}


	public void setRecordId(int mRecordId) {
		this.mRecordId = mRecordId;
	}


	public int getReqID() {
		return mReqID;
	}


	public void setReqID(int mReqID) {
		this.mReqID = mReqID;
	}


	public int getAuditId() {
		return mAuditId;
	}


	public void setAuditId(int mAuditId) {
		this.mAuditId = mAuditId;
	}


	public int getQueueId() {
		return mQueueId;
	}


	public void setQueueId(int mQueueId) {
		this.mQueueId = mQueueId;
	}


	public int getProcessId() {
		return mProcessId;
	}


	public void setProcessId(int mProcessId) {
		this.mProcessId = mProcessId;
	}


	public String getQueueLabel() {
		return mQueueLabel;
	}


	public void setQueueLabel(String mQueueLabel) {
		this.mQueueLabel = mQueueLabel;
	}


	public int getTaskId() {
		return mTaskId;
	}


	public void setTaskId(int mTaskId) {
		this.mTaskId = mTaskId;
	}


	public String getTaskLabel() {
		return mTaskLabel;
	}


	public void setTaskLabel(String mTaskLabel) {
		this.mTaskLabel = mTaskLabel;
	}


	public String getViewRights() {
		return mViewRights;
	}


	/**
	 * This is the only setter for mViewRights. Its name keeps the field's m prefix, unlike
	 * getViewRights and the other setters.
	 */
	public void setmViewRights(String mViewRights) {
		this.mViewRights = mViewRights;
	}


	public String getEditDataRights() {
		return mEditDataRights;
	}


	public void setEditDataRights(String mEditDataRights) {
		this.mEditDataRights = mEditDataRights;
	}


	public String getEditDocRights() {
		return mEditDocRights;
	}


	public void setEditDocRights(String mEditDocRights) {
		this.mEditDocRights = mEditDocRights;
	}


	public String getAttachRights() {
		return mAttachRights;
	}


	public void setAttachRights(String mAttachRights) {
		this.mAttachRights = mAttachRights;
	}


	public String getDeleteRights() {
		return mDeleteRights;
	}


	public void setDeleteRights(String mDeleteRights) {
		this.mDeleteRights = mDeleteRights;
	}


	public String getSaveRights() {
		return mSaveRights;
	}


	public void setSaveRights(String mSaveRights) {
		this.mSaveRights = mSaveRights;
	}


	public String getCropRights() {
		return mCropRights;
	}


	public void setCropRights(String mCropRights) {
		this.mCropRights = mCropRights;
	}


	public String getPrintRights() {
		return mPrintRights;
	}


	public void setPrintRights(String mPrintRights) {
		this.mPrintRights = mPrintRights;
	}


	public String getTemplateRights() {
		return mTemplateRights;
	}


	public void setTemplateRights(String mTemplateRights) {
		this.mTemplateRights = mTemplateRights;
	}


	public String getAnnotateRights() {
		return mAnnotateRights;
	}


	public void setAnnotateRights(String mAnnotateRights) {
		this.mAnnotateRights = mAnnotateRights;
	}


	/**
	 * Ignores the request, so no field here is filled from HTTP input; setData does the same with
	 * maps.
	 */
	public void setRequestData(HttpServletRequest pReq) {
		
	}

	
	public void setData(HashMap pDataMap) {
		
	}

	
	/**
	 * Returns null, as do the page, table, field-list and width getters below. A caller that uses
	 * them to pick a store class, page or list columns gets null for this type.
	 */
	public String getStoreClassName() {
		return null;
	}

	
	public String getJSPPage() {
		return null;
	}

	
	public String getSearchPage() {
		return null;
	}

	
	public String getTableName() {
		return null;
	}

	
	/**
	 * Maker and checker data is not stored: the setters discard their argument and the getters
	 * return null, so a value set here cannot be read back.
	 */
	public String getMakerID() {
		return null;
	}

	
	public void setMakerID(String pMakerID) {
		
	}

	
	public String getCheckerID() {
		return null;
	}

	
	public void setCheckerID(String pCheckerID) {
		
	}

	
	public Date getMakerDate() {
		return null;
	}

	
	public void setMakerDate(Date pMakerDate) {
		
		
	}

	
	public Date getCheckerDate() {
		return null;
	}

	
	public String[] getDisplayFields() {
		return null;
	}

	
	public String[] getDisplayFieldsReq() {
		return null;
	}

	
	public String[] getDisplayFieldsAudit() {
		return null;
	}

	
	public String[] getPrimaryFieldsAudit() {
		return null;
	}

	
	public String[] getPrimaryFields() {
		return null;
	}

	
	public String[] getPrimaryFieldsReq() {
		return null;
	}

	
	public void setDisplayFields(String[] pDispalyFields) {
		
		
	}

	
	/**
	 * Discards its argument, and getEntityName returns null instead of a class name.
	 */
	public void setEntityName(String pEntityName) {
		
		
	}

	
	public String getEntityName() {
		return null;
	}

	
	public void setDisplayFieldsReq(String[] pDisplayFieldsReq) {
		
		
	}

	
	public String[] getColumnWidths() {
		return null;
	}

	
	public String[] getColumnWidthsAudit() {

		return null;
	}

	
	public void setColumnWidths(String[] pColumnWidths) {
		
		
	}

	
	public String[] getColumnWidthsReq() {

		return null;
	}

	
	public void setColumnWidthsReq(String[] pColumnWidthsReq) {
		

	}

	
	/**
	 * Returns null even after setAction, which discards its argument.
	 */
	public String getAction() {
		
		return null;
	}

	
	public void setAction(String lAction) {
		
		
	}


	
	/**
	 * Returns null rather than an empty list, so a caller that iterates the result needs a null
	 * check.
	 */
	public List getLangFields() {
		
		return null;
	}

}
