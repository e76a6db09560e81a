/*
 * Declares the master-data store operations that MasterAPIFactory creates by reflection. Each
 * operation takes a JDBC Connection from the caller and reports failure as OWFatalException.
 */
package com.ixleto.iwapp.ext.store;

import com.ixleto.iwapp.IwTransactionData;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.WorkitemObject;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public interface IMasterAPI {
	public void insOrUpdMasterData(WorkitemObject wrkObject,Connection mConn)throws OWFatalException;
	
	/**
	 * keys and Attrbs are raw ArrayLists, so their element types are not checked at compile time.
	 */
	public IwTransactionData getMasterData(String refNo, int docId, 
			int prodId, ArrayList keys,ArrayList Attrbs,Connection mConn) throws OWFatalException;

	public List<WorkitemObject> getWorkitemByReferenceNumber(String refNo, String name,
			Locale locale, Connection conn)throws OWFatalException;
	
	public List<WorkitemObject> getAuditByReferenceNumber(String refNo,
			  Locale locale, Connection conn)throws OWFatalException;
}
