/*
 * Serializable contract for workflow entities. It covers filling from a servlet request or a map,
 * and naming the store class, JSP pages and table. It also covers maker and checker ids and dates,
 * an action, and the field-name and column-width arrays for display, keys, requests and audit.
 */
package com.ixleto.workflow.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public interface IEntity extends Serializable {
	public void setRequestData(HttpServletRequest pReq);

	public void setData(HashMap pDataMap);

	public String getStoreClassName();

	public String getJSPPage();

	public String getSearchPage();

	public String getTableName();

	/**
	 * No setter for the request id or the checker date appears here; implementations such as
	 * Form_Entity add their own.
	 */
	public int getReqID();

	public String getMakerID();

	public void setMakerID(String pMakerID);

	public String getCheckerID();

	public void setCheckerID(String pCheckerID);

	public java.sql.Date getMakerDate();
	
	public void setMakerDate(java.sql.Date pMakerDate);
	
	public java.sql.Date getCheckerDate();

	public String[] getDisplayFields();

	public String[] getDisplayFieldsReq();

	public String[] getDisplayFieldsAudit();

	public String[] getPrimaryFieldsAudit();

	public String[] getPrimaryFields();

	public String[] getPrimaryFieldsReq();

	public void setDisplayFields(String[] pDisplayFields);
	
	public void setEntityName(String pEntityName);
	
	public String getEntityName();
	
	public void setDisplayFieldsReq(String[] pDisplayFieldsReq);
	
	public String[] getColumnWidths();

	public String[] getColumnWidthsAudit();

	public void setColumnWidths(String[] pColumnWidths);
	
	public String[] getColumnWidthsReq();

	public void setColumnWidthsReq(String[] pColumnWidthsReq);
	
	public String getAction();
	
	public List getLangFields();

	public void setAction(String pAction);
	
}
