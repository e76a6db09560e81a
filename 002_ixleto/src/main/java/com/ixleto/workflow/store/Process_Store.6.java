package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.DocsEntity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Process_Entity;
import com.ixleto.workflow.entity.WFEntitlements_Entity;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

public class Process_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger.getInstance(Process_Store.class.getName());


	/**
	 * Builds one DocsEntity per row of TB_CATEGORY, ordered by description, with the seven rights
	 * flags taken from comma-separated lists in pHashMap. The lists are parallel: position i of
	 * each rights list belongs to position i of "categoryids". For example, categoryids "3,7" with
	 * viewrights "Y,N" gives category 3 view "Y" and category 7 view "N". Every list must have at
	 * least as many entries as "categoryids", or indexing fails and the call ends with OW-99999.
	 */
	public final WFEntitlements_Entity getDocTypes(HashMap pHashMap) throws OWFatalException {
		if (mLog.isDebugEnabled()) mLog.debug("Entering getDocTypes ");
		
		int lDocId=0, i=0,lDocIdPos=-1,lDocIdsLen=0;
		String lNewDocIds = "", lDocIds ="",lViewRights ="", lEditRights="",lAttachRights="",lDeleteRights="";
		String lSaveRights="", lCropRights="", lPrintRights="";
		String lDocIdsArray[] = null,lViewRightsArray[]=null, lEditRightsArray[]= null,lAttachRightsArray[] = null;
		String lDeleteRightsArray[] = null, lSaveRightsArray[] = null, lCropRightsArray[] = null, lPrintRightsArray[] = null;
		StringBuffer lSqlQuery = null;
		Statement lStatement = null;
		ResultSet lResultSet = null;
		ArrayList lDocList = new ArrayList();
		DocsEntity lDocsEntity = null;
 	    WFEntitlements_Entity lEntity = new WFEntitlements_Entity();
 	   
		try {
				
			lNewDocIds = (String) pHashMap.get("docLabel");
			lDocIds = (String) pHashMap.get("categoryids");
			lViewRights = (String) pHashMap.get("viewrights");
			lEditRights = (String) pHashMap.get("editrights");
			lAttachRights = (String) pHashMap.get("attachrights");
			
			lDeleteRights = (String) pHashMap.get("deleterights");
			lSaveRights = (String) pHashMap.get("saverights");
			lCropRights = (String) pHashMap.get("croprights");
			lPrintRights = (String) pHashMap.get("printrights");
			
			// A "categoryids" value of "0" means no rights were passed: the arrays stay null,
			// lDocIdsLen stays 0 and every category keeps the "N" defaults. A null "categoryids"
			// or null rights list fails here and is reported as OW-99999.
			if (!lDocIds.equals("0")){
				lDocIdsArray = lDocIds.split(",");
				lViewRightsArray = lViewRights.split(",");
				lEditRightsArray = lEditRights.split(",");
				lAttachRightsArray = lAttachRights.split(",");
				
				lDeleteRightsArray = lDeleteRights.split(",");
				lSaveRightsArray = lSaveRights.split(",");
				lCropRightsArray = lCropRights.split(",");
				lPrintRightsArray = lPrintRights.split(",");
				
				lDocIdsLen = lDocIdsArray.length;
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug(" NewDocIds: " + lNewDocIds + " DocIds: " + lDocIds);
				mLog.debug(" ViewRights: " + lViewRights + " EditRights: " + lEditRights);
				mLog.debug(" AttachRights: " + lAttachRights+ " DeleteRights: " + lDeleteRights + 
						" SaveRights: " + lSaveRights+ " CropRights: " + lCropRights + 
						" PrintRights: " + lPrintRights);
			}
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT CATEGORYID,CATEGORYDESC FROM TB_CATEGORY ");
			lSqlQuery.append("ORDER BY CATEGORYDESC");
			if (mLog.isDebugEnabled()) mLog.debug("getDocTypes: " + lSqlQuery.toString());
			
			lStatement = mConn.createStatement();	
			lResultSet = lStatement.executeQuery(lSqlQuery.toString());
			
			while (lResultSet.next()) {
				// Reset per row so a match found for an earlier category is not carried into this
				// one.
				lDocIdPos=-1;
				lDocsEntity = new DocsEntity();
				lDocId = lResultSet.getInt(1);
				lDocsEntity.setDocId(lDocId);
				lDocsEntity.setDocLabel(lResultSet.getString(2));
				
				// Default every right to "N"; categories not named in "categoryids" are returned
				// with all rights denied.
				lDocsEntity.setViewRights("N");
				lDocsEntity.setEditRights("N");
				lDocsEntity.setAttachRights("N");
				lDocsEntity.setDeleteRights("N");
				lDocsEntity.setSaveRights("N");
				lDocsEntity.setCropRights("N");
				lDocsEntity.setPrintRights("N");
				
				// The loop does not stop at the first match, so if an id appears twice the last
				// position wins. A non-numeric id throws NumberFormatException, reported as
				// OW-99999.
				for (i=0;i<lDocIdsLen;i++){ 
					if (lDocId == Integer.parseInt(lDocIdsArray[i])) {
						lDocIdPos = i;
					}
				}
				
				if (lDocIdPos != -1) {
					lDocsEntity.setViewRights(lViewRightsArray[lDocIdPos]);
					lDocsEntity.setEditRights(lEditRightsArray[lDocIdPos]);
					 
					lDocsEntity.setAttachRights(lAttachRightsArray[lDocIdPos]);
					lDocsEntity.setDeleteRights(lDeleteRightsArray[lDocIdPos]);
					lDocsEntity.setCropRights(lCropRightsArray[lDocIdPos]);
					lDocsEntity.setSaveRights(lSaveRightsArray[lDocIdPos]);
					lDocsEntity.setPrintRights(lPrintRightsArray[lDocIdPos]);
				}
				if (mLog.isDebugEnabled()) mLog.debug("lDocsEntity = " + lDocsEntity);
				lDocList.add(lDocsEntity);
			}
			lEntity.setDocDetailsList(lDocList);
		}catch (SQLException se){
			// SQL failures map to OW-0043 and anything else to OW-99999; the cause is logged but
			// not attached to the thrown exception.
			mLog.fatal("SQLException Error in getAllDocTypes :", se);
			throw new OWFatalException ("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getAllDocTypes :", e);
			throw new OWFatalException ("OW-99999");
		} finally {
			// Each close has its own try so a failure closing the ResultSet still lets the
			// Statement close; close errors are only logged.
			try{
				if(lResultSet!=null) lResultSet.close();
				} catch (Exception e) {
					mLog.fatal("getAllDocTypes ERROR while closing the ResultSet",e);
				}
				try{
				if(lStatement!=null) lStatement.close();
				} catch (Exception e) {
					mLog.fatal("getAllDocTypes ERROR while closing the Sattement ",e);
				}
		}
	return lEntity;
 }
/**
 * This method is used to get  all the document types 
 * 	 
 * @return WFCachedRowSet
 * @throws OWFatalException
 */
public final WFCachedRowSet getAllDocs() throws OWFatalException {
	StringBuffer lSqlQuery = null;
	Statement lStatement = null;
	ResultSet lResultSet = null;
	WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
 	    
	try {
		if (mLog.isDebugEnabled()) mLog.debug("Entering getAllDocs");
		lStatement = mConn.createStatement();	
		lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT CATEGORYID,CATEGORYDESC FROM TB_CATEGORY ");
		lSqlQuery.append("ORDER BY CATEGORYDESC");
		if (mLog.isDebugEnabled()) mLog.debug("getAllDocs: " + lSqlQuery.toString());
		lResultSet = lStatement.executeQuery(lSqlQuery.toString());
		// The rows are copied into the cached row set before the finally block closes the
		// ResultSet, so the returned rows stay readable after the Statement is gone.
		lCachedRowSet.populate(lResultSet);
		
	}catch (SQLException se){
		mLog.fatal("SQLException Error in getAllDocs :", se);
		throw new OWFatalException ("OW-0043");
	} catch (Exception e) {
		mLog.fatal("Error in getAllDocs :", e);
		throw new OWFatalException ("OW-99999");
	} finally {
		try{
			if(lResultSet!=null) lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getAllDocs ERROR while closing the ResultSet",e);
			}
			try{
			if(lStatement!=null) lStatement.close();
			} catch (Exception e) {
				mLog.fatal("getAllDocs ERROR while closing the Sattement ",e);
			}
	}
	return lCachedRowSet;
 }
	/**
	 * Reads the authorised process row from OW_PROCESS for the entity's process id and version,
	 * filling the same entity that was passed in. No matching row raises OWException WF-30014; SQL
	 * errors become WF-10002 and other errors WF-10001, with the cause attached.
	 */
	@Override
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getAuthViewData");
		}
		Process_Entity lProcessEntity = (Process_Entity) pEntity;
		ResultSet lRst = null;
		PreparedStatement lPreparedStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery
				.append("APPLICATIONID,PROCESSID,PROCESSCODE,"
						+ "PROCESSLABEL,PROCESSDESCRIPTION,VERSION,STATE,BLOBID,XML,LOCALE,MAKERID,MAKERDATE");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append("OW_PROCESS ");
		lSqlQuery.append(" WHERE ");
		lSqlQuery.append("PROCESSID = ?");
		lSqlQuery.append("AND");
		lSqlQuery.append(" VERSION = ?");
		if (mLog.isDebugEnabled()) {
			mLog.debug("getAuthViewData Query:" + lSqlQuery.toString());
		}
		try {
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lProcessEntity.getProcessId());
			lPreparedStatement.setString(2, lProcessEntity.getVersion());
			lRst = lPreparedStatement.executeQuery();
			// Only the first matching row is read; any further rows are ignored.
			if (!lRst.next()) {
				mLog.fatal("No Record found ");
				throw new OWException("WF-30014");
			}
			lProcessEntity.setApplicationId(lRst.getInt("APPLICATIONID"));
			lProcessEntity.setProcessId(lRst.getInt("PROCESSID"));
			lProcessEntity.setProcessCode(lRst.getString("PROCESSCODE"));
			lProcessEntity.setProcessLabel(lRst.getString("PROCESSLABEL"));
			lProcessEntity.setProcessDesc(lRst.getString("PROCESSDESCRIPTION"));
			lProcessEntity.setVersion(lRst.getString("VERSION"));
			lProcessEntity.setState(lRst.getInt("STATE"));
			lProcessEntity.setBlobId(lRst.getInt("BLOBID"));
			Clob cXml = lRst.getClob("XML");
			// The XML column is a CLOB and is turned into a String here, while the ResultSet is
			// still open.
			lProcessEntity.setProcessXML(ClobToString(cXml));
			lProcessEntity.setLocale(lRst.getString("LOCALE"));
			lProcessEntity.setMakerID(lRst.getString("MAKERID"));
			lProcessEntity.setMakerDate(lRst.getDate("MAKERDATE"));
			// Labels are filled in on the same connection before the statement is closed in
			// finally.
			populateLabels(pConn, lProcessEntity);

		} catch (OWFatalException e) {
			throw e;

		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException(
					"WF-10002");
			owfe.initCause(e);
			throw owfe;
		} 
		catch (OWException owe) {
			mLog.fatal("No record present");
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException(
					"WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

		return lProcessEntity;
	}

	/**
	 * This method is used for fetching data when mode is UnAuth_view
	 */

	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthViewData");
		}
		Process_Entity lProcessEntity = (Process_Entity) pEntity;
		try {
			// The work-table read replaces lProcessEntity with whatever getDataFromRequestTable
			// returns.
			lProcessEntity = (Process_Entity) getDataFromRequestTable(pConn,
					pEntity);
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (OWException owe) {
			mLog.fatal("No record present");
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException(
					"WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		// populateLabels is outside the try, so its exceptions reach the caller without being
		// wrapped into WF-10001.
		populateLabels(pConn, lProcessEntity);
		return lProcessEntity;
	}

	/**
	 * This function is used to get the draft data of the request
	 * 
	 */
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getDraftViewData");
		}
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Process_Entity lProcessEntity = (Process_Entity) pEntity;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append(" APPLICATIONID,PROCESSID,PROCESSCODE,"
					+ "PROCESSLABEL,PROCESSDESCRIPTION,"
					+ "VERSION,STATE,BLOBID,XML,LOCALE,MAKERID,MAKERDATE,ACTION ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append("OW_PROCESS_WORK");
			lSqlQuery.append(" WHERE REQID=? ");
			lSqlQuery.append(" AND STATUS= ?");
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query Inside store getDraftViewData :"
						+ lSqlQuery.toString());
			}
			lPrepareStatement.setInt(1, lProcessEntity.getReqID());
			lPrepareStatement.setString(2, "draft");
			lRst = lPrepareStatement.executeQuery();
			// Only the first draft row for the request id is used.
			if (lRst.next()) {
				lProcessEntity.setApplicationId(lRst.getInt("APPLICATIONID"));
				lProcessEntity.setProcessId(lRst.getInt("PROCESSID"));
				lProcessEntity.setProcessCode(lRst.getString("PROCESSCODE"));
				lProcessEntity.setProcessLabel(lRst.getString("PROCESSLABEL"));
				lProcessEntity
						.setProcessDesc(lRst.getString("PROCESSDESCRIPTION"));
				lProcessEntity.setVersion(lRst.getString("VERSION"));
				lProcessEntity.setState(lRst.getInt("STATE"));
				lProcessEntity.setBlobId(lRst.getInt("BLOBID"));
				Clob cXml = lRst.getClob("XML");
				lProcessEntity.setProcessXML(ClobToString(cXml));
				lProcessEntity.setLocale(lRst.getString("LOCALE"));
				lProcessEntity.setMakerID(lRst.getString("MAKERID"));
				lProcessEntity.setMakerDate(lRst.getDate("MAKERDATE"));
				lProcessEntity.setAction(lRst.getString("ACTION"));
				populateLabels(pConn, lProcessEntity);
			} else {
				mLog.fatal(new StringBuilder("Row is not available with reqid: ").append(lProcessEntity.getReqID()).toString());
				throw new OWException("WF-30014");
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException(
					"WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch(OWFatalException e){
			throw e;
		}catch(OWException e){
			throw e;
		}catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException(
					"WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lProcessEntity;
	}

	 /**
	  * Overwrites the work row for the entity's REQID with the given status and a new maker date
	  * from getTransactionTime. The XML is written in two steps: the UPDATE first sets it to
	  * empty_clob(), and insertClobData then writes the real content.
	  */
	 @Override
	 public IEntity updateRequest(Connection pConn, IEntity pEntity,String pStatus)
		throws OWException, OWFatalException {
			PreparedStatement lPrepareStatement = null;
			ResultSet lRst = null;
			Process_Entity lProcessEntity = (Process_Entity) pEntity;
			HashMap lHashMap = new HashMap();
			if (mLog.isDebugEnabled()) mLog.debug("Inside store updateRequest");
			try {
				
				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("UPDATE ");
				lStrBuff.append("OW_PROCESS_WORK SET PROCESSDESCRIPTION=?");
				lStrBuff.append(",VERSION=?");
				lStrBuff.append(",BLOBID=?");
				lStrBuff.append(",LOCALE=?");
				lStrBuff.append(",MAKERID=?");
				lStrBuff.append(",MAKERDATE=?");
				lStrBuff.append(",STATUS=?");
				lStrBuff.append(",ACTION=?");
				// The column must hold an empty CLOB before insertClobData runs; reversing the two
				// steps would lose the XML written by insertClobData.
				lStrBuff.append(",XML=empty_clob()");
				lStrBuff.append(" WHERE REQID=?");
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
				lPrepareStatement.setString(1, lProcessEntity.getProcessDesc());
				lPrepareStatement.setString(2, lProcessEntity.getVersion());
				lPrepareStatement.setInt(3,lProcessEntity.getBlobId());
				lPrepareStatement.setString(4, lProcessEntity.getLocale());
				lPrepareStatement.setString(5, lProcessEntity.getMakerID());
				lPrepareStatement.setTimestamp(6, getTransactionTime());
				lPrepareStatement.setString(7, pStatus);
				lPrepareStatement.setString(8, lProcessEntity.getAction());
				lPrepareStatement.setInt(9, lProcessEntity.getReqID());
				if(mLog.isDebugEnabled()) mLog.debug("Query in updateRequest"+ lStrBuff.toString());
				lPrepareStatement.executeUpdate();
				// Closed early so insertClobData runs without this statement still open; the
				// finally block closes it again.
				lPrepareStatement.close();
				// Runs on pConn after the UPDATE, so both changes belong to whatever transaction
				// the caller holds on that connection.
				insertClobData(true, lProcessEntity.getReqID(), 0 , null , lProcessEntity.getProcessXML(), pConn);
				
			} catch (SQLException e) {
				mLog.fatal("Exception in inserting data in database", e);
				OWFatalException owfe = new OWFatalException("WF-10002");
				owfe.initCause(e);
				throw owfe;
			}catch (Exception e) {
				mLog.fatal("Exception in inserting data in database", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}finally {
				try{
					if(lPrepareStatement!=null) lPrepareStatement.close();
					if(lRst!=null) lRst.close();
				}
				catch(Exception e){
					mLog.fatal("Exception in finally",e);
				}
			}
			return lProcessEntity;
		}
	 /**
		 * This methods returns true if a request with the same process id and
		 * the same label or code is present in the work table
		 * @param pConn, connection to use
		 * @param pEntity, the process entity to look for
		 * @return
		 */
	@Override
	protected boolean isRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {
			PreparedStatement lPreparedStatement = null;
			ResultSet lResultSet = null;
		    boolean isExist = false;
		    Process_Entity lProcessEntity = (Process_Entity) pEntity;
		    if(mLog.isDebugEnabled()){
		    	mLog.debug(new StringBuilder("isRequestExist : ").append(",pEntity = ").append(pEntity).toString());
		    }
		    try{
		    	StringBuffer lSqlQuery = new StringBuffer();
		    	lSqlQuery.append("SELECT REQID FROM OW_PROCESS_WORK");
		        lSqlQuery.append(" WHERE PROCESSID = ?");
		        lSqlQuery.append(" AND ");
		        lSqlQuery.append("(PROCESSLABEL=? OR PROCESSCODE=?)");

		        if(mLog.isDebugEnabled())mLog.debug(new StringBuilder("isRequestExist : SqlQuery :").append(lSqlQuery.toString()).toString());

		        lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
		        lPreparedStatement.setInt(1, lProcessEntity.getProcessId());
		        lPreparedStatement.setString(2, lProcessEntity.getProcessLabel());
		        lPreparedStatement.setString(3, lProcessEntity.getProcessCode());

		        lResultSet = lPreparedStatement.executeQuery();
		        // Only whether a row exists matters; the REQID value itself is not read.
		        if (lResultSet.next()) {
		           isExist = true;
		        }
		        
		    } catch (SQLException se){
				mLog.fatal("SQLException Error in isRequestExist :", se);
				OWFatalException  owfe = new OWFatalException ("WF-10002");
				owfe.initCause(se);
				throw owfe;
			}catch (Exception e) {
				mLog.fatal("Error in isRequestExist :", e);
				OWFatalException  owfe = new OWFatalException ("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}finally {
				// Unlike the other methods, a failure while closing here throws WF-10001. That
				// replaces the computed result and any exception already thrown from the try.
				try{
					if(lResultSet!=null) lResultSet.close();
				} catch (Exception e) {
					mLog.fatal("isRequestExist ERROR while closing the ResultSet",e);
					OWFatalException  owfe = new OWFatalException ("WF-10001");
					owfe.initCause(e);
					throw owfe;
				}
				try{
					if(lPreparedStatement!=null) lPreparedStatement.close();
				} catch (Exception e) {
					mLog.fatal("isRequestExist  ERROR while closing the Statement ",e);
					OWFatalException  owfe = new OWFatalException ("WF-10001");
					owfe.initCause(e);
					throw owfe;
				}	
			}
		    if (mLog.isDebugEnabled()) {
		    	mLog.debug(new StringBuilder("isRequestExist : ").append("isExist :").append(isExist).toString());
		    }
		    return isExist;
	}


}
