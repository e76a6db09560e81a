/*
 * Holds one work-item entitlement: item type, product, operation and process ids with their
 * labels, plus two rights strings, each set only through its own setter. Of the IEntity methods
 * implemented here, only getReqID returns data, together with the toString override. The other
 * IEntity getters return null, and the IEntity setters and loaders ignore their arguments. A
 * caller must therefore fill this bean field by field.
 */
package com.ixleto.workflow.entity;

import java.sql.Date;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class WFWorkItemEntitlement_Entity implements IEntity
{
	/**
	 * Request id returned by getReqID; no method in this class assigns it, so it stays 0.
	 */
	private int mReqID = 0;

	/**
	 * Record id, read and written through getmRecordId and setmRecordId.
	 */
	private int mRecordId = 0;
	private int itemTypeId = 0;
	private String itemTypeLabel = "";
	private int productId = 0;
	private String productName = "";
	private int operationId = 0;
	private String operationName = "";
	private int processId = 0;
	private String processLabel = "";
	/**
	 * Both rights strings are stored exactly as given; nothing here parses or checks their
	 * content.
	 */
	private String workitemRights = "";
	private String publicTemplateRights = "";
	
	public int getmRecordId() {
		return mRecordId;
	}
	public void setmRecordId(int mRecordId) {
		this.mRecordId = mRecordId;
	}
	public int getItemTypeId() {
		return itemTypeId;
	}
	public void setItemTypeId(int itemTypeId) {
		this.itemTypeId = itemTypeId;
	}
	public String getItemTypeLabel() {
		return itemTypeLabel;
	}
	public void setItemTypeLabel(String itemTypeLabel) {
		this.itemTypeLabel = itemTypeLabel;
	}
	public int getProductId() {
		return productId;
	}
	public void setProductId(int productId) {
		this.productId = productId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public int getOperationId() {
		return operationId;
	}
	public void setOperationId(int operationId) {
		this.operationId = operationId;
	}
	public String getOperationName() {
		return operationName;
	}
	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}
	public String getWorkitemRights() {
		return workitemRights;
	}
	public void setWorkitemRights(String workitemRights) {
		this.workitemRights = workitemRights;
	}
	public String getPublicTemplateRights() {
		return publicTemplateRights;
	}
	public void setPublicTemplateRights(String publicTemplateRights) {
		this.publicTemplateRights = publicTemplateRights;
	}
	
	public int getProcessId() {
		return processId;
	}
	public void setProcessId(int processId) {
		this.processId = processId;
	}
	public String getProcessLabel() {
		return processLabel;
	}
	public void setProcessLabel(String processLabel) {
		this.processLabel = processLabel;
	}
	/**
	 * Ignores the request entirely, so a bean loaded this way keeps its defaults: 0 for every id
	 * and empty strings for labels and rights.
	 */
	@Override
	public void setRequestData(HttpServletRequest pReq)
	{
	}
	/**
	 * Also ignores its argument; no entry of pDataMap is copied into the fields.
	 */
	@Override
	public void setData(HashMap pDataMap)
	{
	}
	/**
	 * Returns null, as do the other IEntity lookups below, so callers must not dereference these
	 * results for this bean.
	 */
	@Override
	public String getStoreClassName()
	{
		return null;
	}
	@Override
	public String getJSPPage()
	{
		return null;
	}
	@Override
	public String getSearchPage()
	{
		return null;
	}
	@Override
	public String getTableName()
	{
		return null;
	}
	@Override
	public int getReqID()
	{
		return mReqID;
	}
	@Override
	public String getMakerID()
	{
		return null;
	}
	@Override
	public void setMakerID(String pMakerID)
	{
	}
	@Override
	public String getCheckerID()
	{
		return null;
	}
	@Override
	public void setCheckerID(String pCheckerID)
	{
	}
	@Override
	public Date getMakerDate()
	{
		return null;
	}
	@Override
	public void setMakerDate(Date pMakerDate)
	{
	}
	@Override
	public Date getCheckerDate()
	{
		return null;
	}
	@Override
	public String[] getDisplayFields()
	{
		return null;
	}
	@Override
	public String[] getDisplayFieldsReq()
	{
		return null;
	}
	@Override
	public String[] getDisplayFieldsAudit()
	{
		return null;
	}
	@Override
	public String[] getPrimaryFieldsAudit()
	{
		return null;
	}
	@Override
	public String[] getPrimaryFields()
	{
		return null;
	}
	@Override
	public String[] getPrimaryFieldsReq()
	{
		return null;
	}
	@Override
	public void setDisplayFields(String[] pDispalyFields)
	{
	}
	@Override
	public void setEntityName(String pEntityName)
	{
	}

	@Override
	public String getEntityName()
	{
		return null;
	}

	@Override
	public void setDisplayFieldsReq(String[] pDisplayFieldsReq)
	{
	}
	@Override
	public String[] getColumnWidths()
	{
		return null;
	}
	@Override
	public String[] getColumnWidthsAudit()
	{
		return null;
	}
	@Override
	public void setColumnWidths(String[] pColumnWidths)
	{
	}
	@Override
	public String[] getColumnWidthsReq()
	{
		return null;
	}
	@Override
	public void setColumnWidthsReq(String[] pColumnWidthsReq)
	{
	}
	@Override
	public String getAction()
	{
		return null;
	}
	@Override
	public List getLangFields()
	{
		return null;
	}
	@Override
	public void setAction(String lAction)
	{
	}
	
	@Override
	public String toString()
	  { 
		StringBuffer lstrBuffer = new StringBuffer();
		// Lists the ids, labels and rights, but not productId or productName; a label set to null
		// prints as "null".
		lstrBuffer.append("WFWorkItemEntitlement_Entity [ "+
				"mReqID = "+ mReqID +
				",mRecordId = "+ mRecordId +
				",itemTypeId = "+ itemTypeId +
				",itemTypeLabel = "+ itemTypeLabel +
				",operationId = "+ operationId +
				",operationName = " + operationName +
				",processId = "+ processId +
				",processLabel = "+ processLabel +
				",workitemRights = "+ workitemRights +
				",publicTemplateRights = " + publicTemplateRights);
		// The closing bracket is appended after the field list, which ends with no separator.
		lstrBuffer.append("]");
		return lstrBuffer.toString();
      }
}
