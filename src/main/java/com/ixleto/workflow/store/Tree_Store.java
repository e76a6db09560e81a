/*
 * Stores and reads the menu tree of a workflow application through a maker/checker flow. Pending
 * requests live in OW_MENUTREE_WORK, with the whole tree kept as XML in a CLOB column:
 * insertIntoRequestTable and updateRequest write these rows, and the list and view methods read
 * them back. On approval, insertRecord (also reached through updateRecord) reloads the request and
 * replaces the application's OW_MENUTREE rows, and it removes dependent process-menu, workspace,
 * entitlement and user-right rows for entries that were dropped. buildTree and getMenuCollection
 * read the live tree back parent before child, while getDefaultTreeData derives a starting tree
 * from processes, tasks and queues. Every method runs on the caller's Connection, and none of them
 * commits or rolls back.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.database.ProxyBlob;
import com.ixleto.workflow.database.ProxyBlobFactory;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Queue_Entity;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.entity.Tree_Entity;
import com.ixleto.workflow.entity.WFBuildTree_Entity;
import com.ixleto.workflow.entity.WFMultiLang_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;
import com.ixleto.workflow.tools.WFMenuCollection;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Table names are prefixed with mWFSchema, which is inherited. Apart from that prefix the class
 * declares only the static logger, so an instance carries no state from one call to the next, and
 * each method works only on the Connection passed to it.
 */
public class Tree_Store extends Base_Store implements IStore
{

	/**
	 * One logger is shared by all instances and by the static ClobToString. Most debug output is
	 * guarded by isDebugEnabled, so long query strings and parameter dumps are built only when
	 * debug logging is on.
	 */
	private static WFLogger mLog = WFLogger.getInstance(Tree_Store.class.getName());

	/**
	 * Checks whether a non-draft request exists for the application of the entity.
	 */
	protected boolean isRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException
	{

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		// The entity must be a WFBuildTree_Entity. Because this cast sits before the try, any
		// other IEntity escapes as a ClassCastException rather than being wrapped in an
		// OWFatalException.
		WFBuildTree_Entity lWFBuildTree_Entity = (WFBuildTree_Entity) pEntity;
		int lAppId = lWFBuildTree_Entity.getAppId();

		if (mLog.isDebugEnabled())
		{
			mLog.debug("isRequestExist : ,pEntity = " + pEntity);
		}
		try
		{
			
			StringBuffer tmpBuff = new StringBuffer();
			// Any row for the application whose status is not draft counts, whatever its maker,
			// and only the first row is inspected. For example, rows for application 7 with
			// statuses draft and unauth give true, while a lone draft row gives false. A row whose
			// STATUS is SQL NULL does not satisfy the != test, so it is not counted.
			tmpBuff.append("select REQID from " + mWFSchema + "OW_MENUTREE_WORK"+" where APPLICATIONID = ? and STATUS != '").append("draft").append("' ");
			
			if (mLog.isDebugEnabled())
			{
				mLog.debug(DBResourceUtil.logPreparedStatement(tmpBuff.toString(), new String[] { String.valueOf(lAppId) }));
			}
			
			lPreparedStatement = pConn.prepareStatement(tmpBuff.toString());
			lPreparedStatement.setInt(1,lAppId);
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next())
			{
				isExist = true;
			}

		}
		catch (SQLException se)
		{
			// SQL failures are reported as WF-10002 and any other failure as WF-10001, with the
			// original exception attached as cause. Most methods below use the same split.
			mLog.fatal("SQLException Error in isRequestExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;

		}
		catch (Exception e)
		{
			mLog.fatal("Error in isRequestExist :", e);			
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{			
			// The result set is closed before its statement. This runs on both the normal path and
			// the exception path.
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);			
			lPreparedStatement = null;
			lResultSet = null;
		}

		if (mLog.isDebugEnabled())
		{
			mLog.debug("isRequestExist : isExist :" + isExist);
		}
		return isExist;
	}

	/**
	 * Tells whether the entity's maker already holds a draft for the same application other than
	 * the request being edited. updateRequest uses the answer to refuse a second draft.
	 */
	protected boolean isDraftExist(Connection pConn, IEntity pEntity) throws OWFatalException

	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		WFBuildTree_Entity lWFBuildTreeEntity = (WFBuildTree_Entity) pEntity;

		int lAppId = lWFBuildTreeEntity.getAppId();

		String lMakerId = lWFBuildTreeEntity.getMakerID();
		int lRequestId = pEntity.getReqID();
		if (mLog.isDebugEnabled())
		{
			mLog.debug("isDraftExist : ,pEntity = " + pEntity);
		}

		try
		{
			// A zero application id or a null maker raises a plain Exception. The generic catch
			// turns it into WF-10001, so callers see the same code as for any other non-SQL
			// failure.
			if (lAppId == 0 || lMakerId == null) { throw new Exception("ApplicationId is not available or MakerId is null"); }

			StringBuffer tmpBuff = new StringBuffer();
			tmpBuff.append("select REQID from " + mWFSchema + "OW_MENUTREE_WORK"+" where APPLICATIONID = ? and MAKERID = ? and STATUS = '").append("draft").append("' ");
		
			// the request itself is not counted as another draft
			if (lRequestId > 0)
				tmpBuff.append(" and REQID != ? ");			
			// The logged parameter list mirrors the binding below: two values, or three when the
			// REQID exclusion was appended.
			if (mLog.isDebugEnabled())
			{
				if (lRequestId > 0)
				{					
					if (mLog.isDebugEnabled())
						mLog.debug(DBResourceUtil.logPreparedStatement(tmpBuff.toString(), new String[] { String.valueOf(lAppId), lMakerId,String.valueOf(lRequestId) }));
				}
				else
				{
					if (mLog.isDebugEnabled())
						mLog.debug(DBResourceUtil.logPreparedStatement(tmpBuff.toString(), new String[] { String.valueOf(lAppId), lMakerId }));
				}				
			}
			
			lPreparedStatement = pConn.prepareStatement(tmpBuff.toString());
			lPreparedStatement.setInt(1,lAppId);
			lPreparedStatement.setString(2,lMakerId);
			
			// The third placeholder exists only when the exclusion clause was appended, so this
			// test must stay identical to the one that built the SQL. Otherwise the statement ends
			// up with a missing or a surplus bound parameter.
			if(lRequestId > 0)
				lPreparedStatement.setInt(3,lRequestId);

			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next())
			{
				isExist = true;
			}

		}
		catch (SQLException se)
		{
			mLog.fatal("SQLException Error in isDraftExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		}
		catch (Exception e)
		{
			mLog.fatal("Error in isDraftExist :", e);			
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{			
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);		
			lPreparedStatement = null;
			lResultSet = null;
		}

		if (mLog.isDebugEnabled())
		{
			mLog.debug("isDraftExist : isExist :" + isExist);
		}
		return isExist;
	}

	/**
	 * Reports whether the live table OW_MENUTREE already has any entry for the application. The
	 * two checks above read the request table OW_MENUTREE_WORK instead.
	 */
	protected boolean isRecordPresent(Connection pConn, IEntity pEntity) throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;

		int lAppID = 0;
		WFBuildTree_Entity lWFBuildTreeEntity = null;

		try
		{
			// Here the cast sits inside the try, so a wrong entity type is reported as WF-10001
			// instead of escaping.
			lWFBuildTreeEntity = (WFBuildTree_Entity) pEntity;
			lAppID = lWFBuildTreeEntity.getAppId();
			if (mLog.isDebugEnabled())
			{
				mLog.debug("isRecordPresent : pApplicationID :" + lAppID);
			}

			StringBuffer tmpBuff = new StringBuffer();
			tmpBuff.append("select APPLICATIONID from " + mWFSchema + "OW_MENUTREE"+" where APPLICATIONID = ?");
			if (mLog.isDebugEnabled())
			{
				mLog.debug(DBResourceUtil.logPreparedStatement(tmpBuff.toString(), new String[] { String.valueOf(lAppID) }));
			}
			
			lPreparedStatement = pConn.prepareStatement(tmpBuff.toString());
			lPreparedStatement.setInt(1,lAppID);
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next())
			{
				isExist = true;
			}

		}
		catch (SQLException se)
		{
			mLog.fatal("SQLException Error in isRecordPresent :", se);
			throw new OWFatalException("WF-10002");
		}
		catch (Exception e)
		{
			mLog.fatal("Error in isRecordPresent :", e);			
			throw new OWFatalException("WF-10001");
		}
		finally
		{			
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);		
			lPreparedStatement = null;
			lResultSet = null;
		}

		if (mLog.isDebugEnabled())
		{
			mLog.debug("isApplicationPresent : isExist :" + isExist);
		}
		return isExist;
	}

	/**
	 * Creates a new request row in OW_MENUTREE_WORK and stores the entity's tree XML in it.
	 * pAction and pStatus are written as given. On success the entity carries the new REQID, which
	 * later updates, audit and approval use to find this row.
	 */
	protected void insertIntoRequestTable(Connection pConn, IEntity pEntity, String pAction, String pStatus) throws OWException, OWFatalException
	{
		PreparedStatement lPrepareStatement = null;
		ResultSet lResultSet = null;
		WFBuildTree_Entity lWFBuildTreeEntity = (WFBuildTree_Entity) pEntity;
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Inside insertIntoRequestTable , lWFBuildTreeEntity=  " + lWFBuildTreeEntity);
		}
		int lReqId = 0;
		int lAppId = lWFBuildTreeEntity.getAppId();
		String lTreeDetailsXML = lWFBuildTreeEntity.getTreeDetailsXml();
		String lMakerid = lWFBuildTreeEntity.getMakerID();
		mLog.debug("lTreeDetailsXML:" +lTreeDetailsXML );
		
		BufferedWriter lBufferedWriter = null;

		try
		{
			// A single transaction time supplies MAKERDATE. It is converted to java.sql.Date and
			// bound with setDate.
			java.sql.Timestamp lDateTime = getTransactionTime();
			java.sql.Date lSQLDate = new java.sql.Date(lDateTime.getTime());

			// The id from getNextRequestSeqenceID is used three times: as the inserted REQID, as
			// the key of the FOR UPDATE lookup, and as the value finally set on the entity.
			lReqId = getNextRequestSeqenceID(pConn);

			if (mLog.isDebugEnabled())
			{
				mLog.debug("lReqId: " + lReqId);
			}

			StringBuffer lStrBuff = new StringBuffer();			
			lStrBuff = lStrBuff.append("insert into ");
			lStrBuff = lStrBuff.append(mWFSchema);
			lStrBuff = lStrBuff.append("OW_MENUTREE_WORK (REQID,APPLICATIONID, MAKERID,MAKERDATE,ACTION,STATUS,XMLSTRING)");			
			lStrBuff = lStrBuff.append(" VALUES( ");
			// The CLOB column is inserted as empty_clob() and not bound as a parameter. The XML is
			// streamed in afterwards through the locator of the stored row.
			lStrBuff = lStrBuff.append("?,?,?,?,?,?,empty_clob())");

			if (mLog.isDebugEnabled())
			{
				// These values feed only the debug log; the binding below is what is stored.
				Object[] lParamArry = new Object[6];
				lParamArry[0] = String.valueOf(lReqId);
				lParamArry[1] = String.valueOf(lAppId);
				lParamArry[2] = lMakerid;
				lParamArry[3] = lSQLDate;
				lParamArry[4] = pAction;
				lParamArry[5] = pStatus;
				
				mLog.debug(DBResourceUtil.logPreparedStatement(lStrBuff.toString(), lParamArry));	
			}
			
			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			lPrepareStatement.setInt(1, lReqId);
			lPrepareStatement.setInt(2, lAppId);
			lPrepareStatement.setString(3, lMakerid);
			lPrepareStatement.setDate(4, lSQLDate);
			lPrepareStatement.setString(5, pAction);
			lPrepareStatement.setString(6, pStatus);
			
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Query in insertIntoRequestTable" + lStrBuff.toString());
			}
			
			int lRowUpdated = lPrepareStatement.executeUpdate();
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Total row inserted : " + lRowUpdated);
			}
			
			// The insert statement is closed here because the variable is reused for the select
			// below. The finally block therefore closes only the second statement.
			DBResourceUtil.closeResource(lPrepareStatement);		

			// the XML is written into the empty clob of the new row
			lStrBuff = new StringBuffer();
			lStrBuff = lStrBuff.append("SELECT XMLSTRING FROM ");
			lStrBuff = lStrBuff.append(mWFSchema);
			// FOR UPDATE locks the new row and returns a writable CLOB locator. The select runs on
			// the same connection after the insert, which is what lets it see the still
			// uncommitted row.
			lStrBuff = lStrBuff.append("OW_MENUTREE_WORK WHERE REQID=?  FOR UPDATE");
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Query in insertIntoRequestTable" + lStrBuff.toString());
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lReqId);
			lResultSet = lPrepareStatement.executeQuery();
			
			// If no row comes back, the XML is not written, yet the method still sets the REQID on
			// the entity and returns normally.
			if (lResultSet.next())
			{
				if (mLog.isDebugEnabled())
				{
					mLog.debug("Got record");
				}
				Clob lSqlClob  = lResultSet.getClob(1);
				// The ProxyBlob from the factory supplies the writer for the driver's CLOB. The
				// text is flushed and both writer layers are closed here. The finally block closes
				// the buffered writer again, which matters only when an error struck between its
				// creation and this close.
				ProxyBlob lProxyBlob = ProxyBlobFactory.getDefaultProxyBlob();
				Writer lWriter = lProxyBlob.getWriter(lSqlClob);
				lBufferedWriter= new BufferedWriter(lWriter);
				lBufferedWriter.write(lTreeDetailsXML);
				lBufferedWriter.flush();			
				lBufferedWriter.close();
				lWriter.close();
				if (mLog.isDebugEnabled())
				{
					mLog.debug("record updated");
				}
			}
			
			// The REQID on the entity changes only after the insert and the CLOB write have gone
			// through, so a failure leaves the entity's previous value in place.
			lWFBuildTreeEntity.setReqID(lReqId);
			lWFBuildTreeEntity.setTreeDetailsXml(lTreeDetailsXML);
		}
		catch (SQLException e)
		{
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;

		}
		catch (OWFatalException owfe)
		{
			// An OWFatalException raised by the helpers called above is rethrown as is, keeping
			// its own code instead of being rewrapped as WF-10001 by the generic catch.
			throw owfe; 

		}
		catch (Exception e)
		{
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{		
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPrepareStatement);		
		
			lPrepareStatement = null;
			lResultSet = null;
			
			if (lBufferedWriter != null)
			{
				try
				{
					lBufferedWriter.close();
				}
				catch (IOException ioex)
				{
					mLog.fatal("Exception occurred in insertIntoRequestTable:", ioex);
				}
			}
		}
	}

	/**
	 * Publishes a request into the live table. It reloads the request, works out which existing
	 * entries disappear, assigns process menu ids, and writes multilingual labels. It then deletes
	 * dependent rows for the vanished entries, deletes the application's old tree and inserts the
	 * new entries in one batch. The order of these last steps is load-bearing; see the notes
	 * below.
	 */
	protected void insertRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
		PreparedStatement lPrepareStatement = null;
		PreparedStatement lPrepareStatement1 = null;
		PreparedStatement lPrepareStatement2 = null;
		java.sql.ResultSet lRst = null;
		ResultSet lResultSet = null;
		int lAppId = 0;
		int lUpdateCount = 0;
		ArrayList lTreeEntityList = null;
		Tree_Entity lTree_Entity = null;
		Tree_Entity lTmpTree_Entity = null;
		WFBuildTree_Entity lWFBuildTreeEntity = null;
		StringBuffer lStrBuffQuery = new StringBuffer();
		ArrayList lListQueueIds = new ArrayList();
		String strDeletedIds = "";

		if (mLog.isDebugEnabled())
		{
			mLog.debug("Inside insertRecord");
		}
		try
		{

			// The request row for the entity's REQID is reloaded first, so the stored maker id,
			// maker date and tree details decide what is published, not what the caller holds.
			// getUnAuthViewData fills and returns the same entity object, or throws WF-30014 when
			// the row is gone.
			pEntity = getUnAuthViewData(pConn, pEntity);
			lWFBuildTreeEntity = (WFBuildTree_Entity) pEntity;
			if (mLog.isDebugEnabled())
			{
				mLog.debug("lWFBuildTreeEntity : " + lWFBuildTreeEntity.toString());
			}
			lTreeEntityList = lWFBuildTreeEntity.getTreeEntityList();
			lAppId = lWFBuildTreeEntity.getAppId();

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			// The application id is appended as a literal, and this delete is only prepared below.
			// It runs near the end because lDeleteUserQueues resolves queues through the
			// OW_MENUTREE rows that this statement removes.
			lStrBuff.append("OW_MENUTREE WHERE APPLICATIONID = ").append(lAppId);
			if (mLog.isDebugEnabled())
			{
				mLog.debug(lStrBuff.toString());
			}
			
			// ids of the current menu entries; those not kept in the new tree get their dependent data removed
			lStrBuffQuery.append("SELECT ID FROM OW_MENUTREE WHERE APPLICATIONID = ").append(lAppId);	

			if (mLog.isDebugEnabled())
			{
				mLog.debug(lStrBuffQuery.toString());
			}
			
			// Ids are collected as strings because the Tree_Entity ids they are compared with are
			// strings. The contains and indexOf calls later match them with String.equals.
			lPrepareStatement1 = pConn.prepareStatement(lStrBuffQuery.toString());
			lResultSet = lPrepareStatement1.executeQuery();
			while(lResultSet.next()){
				lListQueueIds.add(lResultSet.getString("ID"));
			}
			
			lPrepareStatement2 = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Records deleted : " + lUpdateCount);
			}

			DBResourceUtil.closeResource(lPrepareStatement);
			
			// every entry below a root entry (parent -99) gets that root as its process menu
			for (int i = 0; i < lTreeEntityList.size(); i++)
			{
				lTree_Entity = (Tree_Entity) lTreeEntityList.get(i);
				if("-99".equals(lTree_Entity.getParentId())){
					// The descendants come back as a comma-separated list. For example, with root
					// R (parent -99), M1 under R and M2 under M1, the call for R yields "M1,M2".
					// Every entry in that list then gets R as its process menu id. A root is never
					// among its own descendants, so roots keep whatever process menu id they
					// already had. The same applies to entries that sit under no -99 root.
					String strChildMenuIds = getAllChildMenuIdsOfParent(lTreeEntityList, lTree_Entity.getId());
					for (int j = 0; j < lTreeEntityList.size(); j++){
						lTmpTree_Entity = (Tree_Entity) lTreeEntityList.get(j);
						// The list and the id are both wrapped in commas so that only whole ids
						// match. For id "1" against list "11,12", a plain contains would be true,
						// but ",11,12," does not contain ",1,".
						if(lTmpTree_Entity!=null && strChildMenuIds!=null && ("," +strChildMenuIds+",").contains("," + lTmpTree_Entity.getId()+ ","))
							lTmpTree_Entity.setProcessMenuId(lTree_Entity.getId());
					}
				}
			}
			
			lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);			
			// Sixteen columns in this order. TASKID receives the stage id, ITEMTYPEID the prod id,
			// and PROCESS_MENU_ID the value assigned in the loop above.
			lStrBuff.append("OW_MENUTREE (ID,PARENTID,LABEL,SEQNO,TASKID,ITEMTYPEID,QUEUEID,NODE,VISIBLE,APPLICATIONID,PROCESSID,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE, PROCESS_MENU_ID)");			
			lStrBuff.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

			if (mLog.isDebugEnabled())
			{
				mLog.debug(lStrBuff.toString());
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
		
			String[] lStrValArr = null;
			
			// Multilingual labels are written before any OW_MENUTREE change runs. The entity's
			// action chooses whether they are inserted, updated or deleted, and a failure here
			// aborts the publish before the old tree is touched.
			insertMultiLingualData(pConn, pEntity);

			for (int i = 0; i < lTreeEntityList.size(); i++)
			{
				lTree_Entity = (Tree_Entity) lTreeEntityList.get(i);

				if (lTree_Entity.getNode() == 5)
				{
					// queue nodes are not stored in the menu tree
					if (mLog.isDebugEnabled())
					{
						mLog.debug("Queue Node Skipping");
					}
				}
				else
				{
					// lStrValArr exists only for the debug line. The values actually stored are
					// the ones bound below, which differ in places; for example, CHECKERDATE is
					// bound from the transaction time.
					lStrValArr = new String[15];
					lStrValArr[0] = String.valueOf(lTree_Entity.getId());
					lStrValArr[1] = String.valueOf(lTree_Entity.getParentId());
					lStrValArr[2] = String.valueOf(lTree_Entity.getLabel());
					lStrValArr[3] = String.valueOf(lTree_Entity.getSeqNo());
					lStrValArr[4] = String.valueOf(lTree_Entity.getStageId());
					lStrValArr[5] = String.valueOf(lTree_Entity.getProdId());
					lStrValArr[6] = String.valueOf(lTree_Entity.getQId());
					lStrValArr[7] = String.valueOf(lTree_Entity.getNode());
					lStrValArr[8] = String.valueOf(lTree_Entity.getVisible());
					lStrValArr[9] = String.valueOf(lAppId);
					lStrValArr[10] = String.valueOf(lTree_Entity.getProcessId());
					lStrValArr[11] = pEntity.getMakerID();
					lStrValArr[12] = String.valueOf(pEntity.getMakerDate());
					lStrValArr[13] = String.valueOf(pEntity.getCheckerID());
					lStrValArr[14] = String.valueOf(pEntity.getCheckerDate());
					
					
					if (mLog.isDebugEnabled())
					{					
						mLog.debug("Inside batch insert : " + DBResourceUtil.logPreparedStatement(lStrBuff.toString(), lStrValArr));								
					}

					lPrepareStatement.setString(1, lTree_Entity.getId());
					lPrepareStatement.setString(2, lTree_Entity.getParentId());
					lPrepareStatement.setString(3, lTree_Entity.getLabel());
					lPrepareStatement.setInt(4, lTree_Entity.getSeqNo());
					lPrepareStatement.setInt(5, lTree_Entity.getStageId());
					lPrepareStatement.setInt(6, lTree_Entity.getProdId());
					lPrepareStatement.setInt(7, lTree_Entity.getQId());
					lPrepareStatement.setInt(8, lTree_Entity.getNode());
					lPrepareStatement.setInt(9, lTree_Entity.getVisible());
					lPrepareStatement.setInt(10, lAppId);
					lPrepareStatement.setInt(11, lTree_Entity.getProcessId());
					lPrepareStatement.setString(12, pEntity.getMakerID());
					// MAKERDATE comes from the reloaded request row. CHECKERDATE is the
					// transaction time of this approval, and the checker id comes from the entity.
					lPrepareStatement.setDate(13, pEntity.getMakerDate());
					lPrepareStatement.setString(14, pEntity.getCheckerID());
					lPrepareStatement.setTimestamp(15, getTransactionTime());
					lPrepareStatement.setString(16, lTree_Entity.getProcessMenuId());
					// Rows are only queued here. Nothing reaches OW_MENUTREE until executeBatch at
					// the very end, after the old rows are deleted.
					lPrepareStatement.addBatch();
				
					if(mLog.isDebugEnabled()){
						mLog.debug("lTree_Entity.getId(): " + lTree_Entity.getId());
						mLog.debug("lListQueueIds : "+ lListQueueIds);
					}
					// Each id kept in the new tree is struck from the pre-publish list, so what
					// remains afterwards are the ids that disappear. For example, old ids A, B, C
					// and new entries A, C leave [B]. Queue nodes are skipped before this point,
					// so an old id reused by a queue node in the new tree stays in the list.
					if(lListQueueIds!=null && lListQueueIds.contains(lTree_Entity.getId())){
						lListQueueIds.remove(lListQueueIds.indexOf(lTree_Entity.getId()));
					}
				}
			}
			Object lListQueuesArr[] = lListQueueIds.toArray();
			if(lListQueuesArr!=null && lListQueuesArr.length>0){				
				// The remaining ids become a quoted SQL list. For [A, B] the string grows "'" then
				// "'A','" then "'A','B','", and trimming the last two characters below gives
				// "'A','B'". The string stays empty when no ids remain, and the length test below
				// then skips the whole cascade.
				strDeletedIds = "'";
				for (int j = 0; j < lListQueuesArr.length; j++) {
					strDeletedIds = strDeletedIds+lListQueuesArr[j].toString()+"','";
				}
				if(mLog.isDebugEnabled()){
					mLog.debug("strDeletedIds: "+ strDeletedIds.length());
				}
			}
			
			// drop the trailing ,'
			if(strDeletedIds.length()>0)
				strDeletedIds= strDeletedIds.substring(0,strDeletedIds.length()-2)	;					
			
			if(mLog.isDebugEnabled()){
				mLog.debug("lDeleteQueueIds: "+ lListQueuesArr.toString());
				mLog.debug("strDeletedIds: "+ strDeletedIds);
			}
			
			// The cascade first removes user rights. It then removes six sets of rows across the
			// live and _WORK tables: process menus keyed by PROCESS_MENU_ID, and workspace and
			// entitlement rows of MENUTYPE 'Dynamic' keyed by MENUID. All of them are restricted
			// to the removed ids.
			if(strDeletedIds.length()>0){
				// This runs while the removed entries still exist in OW_MENUTREE, because its
				// subselect looks up their QUEUEID values there.
				lDeleteUserQueues(pConn, strDeletedIds);			
									
				StringBuffer lStrBuffProcessMenu = new StringBuffer();	
				lStrBuffProcessMenu.append("DELETE FROM  ");
				lStrBuffProcessMenu.append(mWFSchema);
				lStrBuffProcessMenu.append(" TB_PROCESS_MENU WHERE PROCESS_MENU_ID IN("+ strDeletedIds +")");	
				
				
				// One statement variable is reused for every delete; each time the previous
				// statement is closed before the next is prepared.
				DBResourceUtil.closeResource(lPrepareStatement1);		
				lPrepareStatement1 = pConn.prepareStatement(lStrBuffProcessMenu.toString());
				lPrepareStatement1.executeUpdate();
				
				lStrBuffProcessMenu = new StringBuffer();
				lStrBuffProcessMenu.append("DELETE FROM  ");
				lStrBuffProcessMenu.append(mWFSchema);
				lStrBuffProcessMenu.append(" TB_WORKSPACE_DETAIL WHERE MENUID IN("+ strDeletedIds +") AND MENUTYPE='Dynamic'");						
				
				DBResourceUtil.closeResource(lPrepareStatement1);	
				lPrepareStatement1 = pConn.prepareStatement(lStrBuffProcessMenu.toString());
				lPrepareStatement1.executeUpdate();
				
				lStrBuffProcessMenu = new StringBuffer();
				lStrBuffProcessMenu.append("DELETE FROM   ");
				lStrBuffProcessMenu.append(mWFSchema);
				lStrBuffProcessMenu.append(" TB_MENU_ENTITLEMENT_DETAILS WHERE MENUID IN("+ strDeletedIds +") AND MENUTYPE='Dynamic'");
				
				DBResourceUtil.closeResource(lPrepareStatement1);	
				lPrepareStatement1 = pConn.prepareStatement(lStrBuffProcessMenu.toString());
				lPrepareStatement1.executeUpdate();
				
				lStrBuffProcessMenu = new StringBuffer();	
				lStrBuffProcessMenu.append("DELETE FROM  ");
				lStrBuffProcessMenu.append(mWFSchema);
				lStrBuffProcessMenu.append(" TB_PROCESS_MENU_WORK WHERE PROCESS_MENU_ID IN("+ strDeletedIds +")");	
				
				DBResourceUtil.closeResource(lPrepareStatement1);		
				lPrepareStatement1 = pConn.prepareStatement(lStrBuffProcessMenu.toString());
				lPrepareStatement1.executeUpdate();
				
				lStrBuffProcessMenu = new StringBuffer();
				lStrBuffProcessMenu.append("DELETE FROM  ");
				lStrBuffProcessMenu.append(mWFSchema);
				lStrBuffProcessMenu.append(" TB_WORKSPACE_DETAIL_WORK WHERE MENUID IN("+ strDeletedIds +") AND MENUTYPE='Dynamic'");						
				
				DBResourceUtil.closeResource(lPrepareStatement1);	
				lPrepareStatement1 = pConn.prepareStatement(lStrBuffProcessMenu.toString());
				lPrepareStatement1.executeUpdate();
				
				lStrBuffProcessMenu = new StringBuffer();
				lStrBuffProcessMenu.append("DELETE FROM   ");
				lStrBuffProcessMenu.append(mWFSchema);
				lStrBuffProcessMenu.append(" TB_MENU_ENTITLEMENT_DTL_WORK WHERE MENUID IN("+ strDeletedIds +") AND MENUTYPE='Dynamic'");
				
				DBResourceUtil.closeResource(lPrepareStatement1);	
				lPrepareStatement1 = pConn.prepareStatement(lStrBuffProcessMenu.toString());
				lPrepareStatement1.executeUpdate();
				
				if (mLog.isDebugEnabled())
				{					
					mLog.debug("lStrBuffProcessMenu: "+ lStrBuffProcessMenu.toString());
				}				
			}

			// The old tree is deleted only now, and the batch runs after it. The APPLICATIONID
			// delete would otherwise also wipe the freshly inserted rows.
			lUpdateCount = lPrepareStatement2.executeUpdate();
			
			lPrepareStatement.executeBatch();
			DBResourceUtil.closeResource(lPrepareStatement);	
			DBResourceUtil.closeResource(lPrepareStatement1);	
			DBResourceUtil.closeResource(lPrepareStatement2);	

			
		}
		catch(OWFatalException e){
			throw e;
		}
		catch (SQLException e)
		{
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch (Exception e)
		{
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{			
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);			
		
			lRst = null;
			lPrepareStatement = null;
		}
	}

	/**
	 * Removes an application's live menu tree and its dependent rows. The REQID on the entity
	 * selects the work row, and that row's APPLICATIONID determines which application is cleared.
	 */
	protected void deleteRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
		PreparedStatement lPrepareStatement = null;
		PreparedStatement lPrepareStatement1 = null;
		java.sql.ResultSet lRst = null;
		int lAppId = 0;
		int lReqID = pEntity.getReqID();
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Inside store deleteRecord");
		}
		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("APPLICATIONID ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_MENUTREE_WORK");
			lSqlQuery.append(" WHERE REQID= ? ");
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setInt(1, lReqID);
			lRst = lPrepareStatement.executeQuery();
			if (lRst.next())
			{
				lAppId = lRst.getInt(1);
			}
			else
			{
				mLog.fatal("No data found with REQID = " + lReqID);
				// A missing request row is turned into a bare SQLException, so it surfaces through
				// the SQL catch as WF-10002.
				throw new SQLException();
			}

			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff = lStrBuff.append("DELETE FROM ");
			lStrBuff = lStrBuff.append(mWFSchema);
			lStrBuff = lStrBuff.append("OW_MENUTREE WHERE APPLICATIONID= ? ");			
			
			// The OW_MENUTREE delete is prepared here but executed last. Each cascade delete below
			// selects its menu ids from OW_MENUTREE and would match nothing once those rows were
			// gone.
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lAppId);

			if (mLog.isDebugEnabled())
			{
				mLog.debug("Query in doDelete" + lStrBuff.toString());
			}
			// Multilingual data is handled using the entity's own tree list and action before any
			// row is deleted. With action delete the labels are removed; with new or modify they
			// are written.
			insertMultiLingualData(pConn, pEntity);
			
			StringBuffer lStrBuffProcessMenu = new StringBuffer();
			lStrBuffProcessMenu.append("DELETE FROM  ");
			lStrBuffProcessMenu.append(mWFSchema);
			// These subselects cover every entry of the application, whereas insertRecord deletes
			// only the removed entries. OW_USER_RIGHTS is not touched on this path.
			lStrBuffProcessMenu.append(" TB_PROCESS_MENU WHERE PROCESS_MENU_ID IN (SELECT ID FROM " + mWFSchema + "OW_MENUTREE WHERE APPLICATIONID = ?)");						
			
			lPrepareStatement1 = pConn.prepareStatement(lStrBuffProcessMenu.toString());
			lPrepareStatement1.setInt(1, lAppId);
			lPrepareStatement1.executeUpdate();
			
			lStrBuffProcessMenu = new StringBuffer();
			lStrBuffProcessMenu.append("DELETE FROM  ");
			lStrBuffProcessMenu.append(mWFSchema);
			lStrBuffProcessMenu.append(" TB_WORKSPACE_DETAIL WHERE MENUTYPE='Dynamic' AND MENUID IN (SELECT ID FROM " + mWFSchema + "OW_MENUTREE WHERE APPLICATIONID = ?)");						
			
			DBResourceUtil.closeResource(lPrepareStatement1);	
			lPrepareStatement1 = pConn.prepareStatement(lStrBuffProcessMenu.toString());
			lPrepareStatement1.setInt(1, lAppId);
			lPrepareStatement1.executeUpdate();
			
			lStrBuffProcessMenu = new StringBuffer();
			lStrBuffProcessMenu.append("DELETE FROM  ");
			lStrBuffProcessMenu.append(mWFSchema);
			lStrBuffProcessMenu.append(" TB_MENU_ENTITLEMENT_DETAILS WHERE MENUTYPE='Dynamic' AND MENUID IN (SELECT ID FROM " + mWFSchema + "OW_MENUTREE WHERE APPLICATIONID = ?)");
			
			DBResourceUtil.closeResource(lPrepareStatement1);	
			lPrepareStatement1 = pConn.prepareStatement(lStrBuffProcessMenu.toString());
			lPrepareStatement1.setInt(1, lAppId);
			lPrepareStatement1.executeUpdate();
			
			lStrBuffProcessMenu = new StringBuffer();	
			lStrBuffProcessMenu.append("DELETE FROM  ");
			lStrBuffProcessMenu.append(mWFSchema);
			lStrBuffProcessMenu.append(" TB_PROCESS_MENU_WORK WHERE PROCESS_MENU_ID IN (SELECT ID FROM " + mWFSchema + "OW_MENUTREE WHERE APPLICATIONID = ?)");	
			
			DBResourceUtil.closeResource(lPrepareStatement1);		
			lPrepareStatement1 = pConn.prepareStatement(lStrBuffProcessMenu.toString());
			lPrepareStatement1.setInt(1, lAppId);
			lPrepareStatement1.executeUpdate();
			
			lStrBuffProcessMenu = new StringBuffer();
			lStrBuffProcessMenu.append("DELETE FROM  ");
			lStrBuffProcessMenu.append(mWFSchema);
			lStrBuffProcessMenu.append(" TB_WORKSPACE_DETAIL_WORK WHERE MENUTYPE='Dynamic' AND MENUID IN (SELECT ID FROM " + mWFSchema + "OW_MENUTREE WHERE APPLICATIONID = ?)");						
			
			DBResourceUtil.closeResource(lPrepareStatement1);	
			lPrepareStatement1 = pConn.prepareStatement(lStrBuffProcessMenu.toString());
			lPrepareStatement1.setInt(1, lAppId);
			lPrepareStatement1.executeUpdate();
			
			lStrBuffProcessMenu = new StringBuffer();
			lStrBuffProcessMenu.append("DELETE FROM   ");
			lStrBuffProcessMenu.append(mWFSchema);
			lStrBuffProcessMenu.append(" TB_MENU_ENTITLEMENT_DTL_WORK WHERE MENUTYPE='Dynamic' AND MENUID IN (SELECT ID FROM " + mWFSchema + "OW_MENUTREE WHERE APPLICATIONID = ?)");
			
			DBResourceUtil.closeResource(lPrepareStatement1);	
			lPrepareStatement1 = pConn.prepareStatement(lStrBuffProcessMenu.toString());
			lPrepareStatement1.setInt(1, lAppId);
			lPrepareStatement1.executeUpdate();
			lPrepareStatement.executeUpdate();
			if (mLog.isDebugEnabled())
			{					
				mLog.debug("lStrBuffProcessMenu: "+ lStrBuffProcessMenu.toString());
			}	
		}
		catch (SQLException e)
		{
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch (Exception e)
		{
			mLog.fatal("Exception in deleting data From database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{			
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);
			DBResourceUtil.closeResource(lPrepareStatement1);
		
			lPrepareStatement = null;
			lRst = null;
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Record inserted in Request table");
		}
	}

	public IEntity getAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{

		if (mLog.isDebugEnabled())
		{
			mLog.debug("Inside  getAuthViewData");
		}

		WFBuildTree_Entity lWFBuildTreeEntity = (WFBuildTree_Entity) pEntity;
		int lAppId = lWFBuildTreeEntity.getAppId();
		WFMenuCollection lWFMenuCollection = null;
		try
		{
			lWFMenuCollection = getMenuCollection(pConn, lAppId);
			// When the application has no live entries, getMenuCollection returns null, and that
			// null is what the entity receives.
			lWFBuildTreeEntity.setWFMenuCollection(lWFMenuCollection);

		}
		catch (OWFatalException owfe)
		{
			throw owfe;
		}
		catch (Exception e)
		{
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug("return  getAuthViewData");
		}
		return lWFBuildTreeEntity;
	}

	/**
	 * Loads a request only while its status is draft, together with the application label and its
	 * XML. Any other status is treated the same as a missing row.
	 */
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Inside Tree_store getDraftViewData");
		}

		WFBuildTree_Entity lWFBuildTreeEntity = (WFBuildTree_Entity) pEntity;

		int lReqId = lWFBuildTreeEntity.getReqID();

		ResultSet lRst = null;
		PreparedStatement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append("REQID,OW_MENUTREE_WORK.APPLICATIONID,APPLICATIONLABEL,XMLSTRING,OW_MENUTREE_WORK.ACTION ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_MENUTREE_WORK");		
		lSqlQuery.append(" , ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_APPLICATION");	
		lSqlQuery.append(" WHERE OW_MENUTREE_WORK.APPLICATIONID=OW_APPLICATION.APPLICATIONID AND REQID= ?");
		lSqlQuery.append(" AND OW_MENUTREE_WORK.STATUS= ?");

		if (mLog.isDebugEnabled())
		{
			mLog.debug("getUnAuthViewData Query:" + lSqlQuery.toString());
		}
		try
		{
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, lReqId);
			stmt.setString(2, "draft");
			lRst = stmt.executeQuery();
			if (lRst.next())
			{
				lWFBuildTreeEntity.setReqID(lRst.getInt(1));
				lWFBuildTreeEntity.setAppId(lRst.getInt(2));
				lWFBuildTreeEntity.setAppLabel(lRst.getString(3));
				// The XML is read through getStringFromCLOBField, which keeps line breaks.
				// getUnAuthViewData uses ClobToString instead, which does not keep them.
				lWFBuildTreeEntity.setTreeDetailsXml(getStringFromCLOBField(lRst, 4));
				lWFBuildTreeEntity.setAction(lRst.getString(5));

			}
			else
			{
				// A missing row raises OWException WF-30014, not a fatal exception. The
				// OWException catch below passes it through unchanged.
				lWFBuildTreeEntity = null;
				mLog.fatal("Record is not available");
				throw new OWException("WF-30014");
			}
		}
		catch (SQLException e)
		{
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch (OWException owe)
		{
			throw owe;

		}
		catch (Exception e)
		{
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{			
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(stmt);		
			
			stmt = null;
			lRst = null;
		}
		return lWFBuildTreeEntity;
	}

	/**
	 * Loads a request row by REQID whatever its status, and also restores the maker id and maker
	 * date. insertRecord depends on this so that it publishes what was stored.
	 */
	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Inside getUnAuthViewData");
		}
		WFBuildTree_Entity lWFBuildTreeEntity = (WFBuildTree_Entity) pEntity;
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		int lReqId = lWFBuildTreeEntity.getReqID();

		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append("REQID,OW_MENUTREE_WORK.APPLICATIONID,APPLICATIONLABEL,XMLSTRING,OW_MENUTREE_WORK.MAKERID,OW_MENUTREE_WORK.MAKERDATE,OW_MENUTREE_WORK.ACTION ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_MENUTREE_WORK");
		lSqlQuery.append(" , ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_APPLICATION");	
		lSqlQuery.append(" WHERE OW_MENUTREE_WORK.APPLICATIONID=OW_APPLICATION.APPLICATIONID AND REQID=? ");
		

		if (mLog.isDebugEnabled())
		{
			mLog.debug("getUnAuthViewData Query:" + lSqlQuery.toString());
		}
		try
		{
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, lReqId);
			lRst = stmt.executeQuery();

			if (lRst.next())
			{
				lWFBuildTreeEntity.setReqID(lRst.getInt(1));
				lWFBuildTreeEntity.setAppId(lRst.getInt(2));
				lWFBuildTreeEntity.setAppLabel(lRst.getString(3));
				Clob cXml = null;								
				cXml = lRst.getClob("XMLSTRING");
				// ClobToString reads line by line and drops the line terminators, so multi-line
				// XML comes back joined: "a" newline "b" becomes "ab". A null CLOB gives an empty
				// string.
				lWFBuildTreeEntity.setTreeDetailsXml(ClobToString(cXml));
				lWFBuildTreeEntity.setMakerID(lRst.getString(5));
				lWFBuildTreeEntity.setMakerDate(lRst.getDate(6));
				lWFBuildTreeEntity.setAction(lRst.getString(7));

			}
			else
			{
				lWFBuildTreeEntity = null;
				mLog.fatal("Record is not available");
				throw new OWException("WF-30014");
			}
		}
		catch (SQLException e)
		{
			mLog.fatal("Exception in Fetching data from database", e);
			// These two paths carry a message text as the exception code rather than a WF code.
			OWFatalException owfe = new OWFatalException("Exception in fetching data in database");
			owfe.initCause(e);
			throw owfe;
		}
		catch (OWException owe)
		{
			throw owe;

		}
		catch (Exception e)
		{
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("Exception in Fetching data from database");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{			
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(stmt);
			
			stmt = null;
			lRst = null;
		}

		return lWFBuildTreeEntity;
	}

	private WFMenuCollection getMenuCollection(Connection pConn, int pAppId) throws OWFatalException
	{

		if (mLog.isDebugEnabled())
		{
			mLog.debug("Inside  getMenuCollection");
		}
		WFMenuCollection lMenuCollection = new WFMenuCollection();
		WFMultiLang_Store lMultiLang_Store = new WFMultiLang_Store();
		Tree_Entity lTree_Entity = null;
		// buildTree is called outside the try, so its OWFatalException reaches the caller
		// unchanged. The entries come back parent before child.
		Vector lTreeEntityList = buildTree(pConn, pAppId,  "OW_MENUTREE");
		String lMenuType = "";

		if (lTreeEntityList != null && lTreeEntityList.size() != 0)
		{
			try { 
			

				if (mLog.isDebugEnabled())
				{
					mLog.debug("lTreeEntityList = " + lTreeEntityList);
				}

				for (int i = 0; i < lTreeEntityList.size(); i++)
				{
					lTree_Entity = (Tree_Entity) lTreeEntityList.get(i);
					
					if (lTree_Entity != null )
					{
						lMenuType = lTree_Entity.getMenuType();
							
						// Only entries of type MNU_STAGE, MNU_QUEUE or MNU_MENU get multilingual
						// details loaded. MNU_PROCESS entries, and entries with no menu type, are
						// added without them.
						if (  lMenuType != null  && ( lMenuType.equalsIgnoreCase("MNU_STAGE") || lMenuType.equalsIgnoreCase("MNU_QUEUE") || lMenuType.equalsIgnoreCase("MNU_MENU") ) )
						{	
							lMultiLang_Store.getMultiLangDetails(pConn,lTree_Entity);
						}
							
						lMenuCollection.addMenuInfo(lTree_Entity.getSeqNo(), 
								String.valueOf(lTree_Entity.getId()), String.valueOf(lTree_Entity.getParentId()),
								lTree_Entity.getLabel(), "", "", "", 
								lTree_Entity.getStageId(), lTree_Entity.getProdId(),
								lTree_Entity.getNode(), lTree_Entity.getVisible(), 
								lTree_Entity.getAppId(), lTree_Entity.getQAllow(), 
								lTree_Entity.getProcessId(), lTree_Entity.getApplicationLabel(),
								lTree_Entity.getProcessLabel(), lTree_Entity.getTaskLabel(), 
								lTree_Entity.getItemTypeLabel(), lTree_Entity.getQId(), 
								lTree_Entity.getQueueLabel(), lTree_Entity.getMultilingualDetails());
					}
				}
			}
			catch (Exception e)
			{
				// A failure on one entry ends the loop, and the error is only logged. The entries
				// added so far are still returned as the result.
				mLog.fatal("Error in getMenuCollection:", e);
			}
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Leaving  getMenuCollection, " + lMenuCollection.toString());
			}

			return lMenuCollection;

		}
		else
		{
			return null;
		}

	}
	
	/**
	 * Reads the application's live entries together with their application, process, task and
	 * queue labels. It returns Tree_Entity objects in breadth-first order starting from the
	 * entries whose parent is -99.
	 */
	public Vector buildTree(Connection pConn, int pAppId, String pTablename) throws OWFatalException
	{
		// NODE values 0 to 3 are mapped to menu types below; any other NODE value leaves the menu
		// type unset.
		final int NODETYPEMENU = 0;
		final int NODETYPEPROCESS = 1;
		final int NODETYPESTAGE = 2;
		final int NODETYPEQUEUE = 3;
		
		StringBuffer lSqlQuery = new StringBuffer();
		StringBuffer lTaskIds = new StringBuffer();
		PreparedStatement lPreparedStatement = null;
		java.sql.ResultSet lResultSet = null;
		Vector lRet = new Vector();
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Inside buildtree pAppId= " + pAppId + " , pTablename= " + pTablename);
		}		
		try
		{
				lSqlQuery = new StringBuffer();

				// The union has four branches. The first joins each entry to OW_QUEUE by QUEUEID.
				// The second covers entries with a process but no task or queue, the third entries
				// with a task but no queue, and the fourth entries with all three. An entry that
				// satisfies none of the join conditions does not appear, and UNION removes rows
				// that come out identical from two branches.
				lSqlQuery.append("SELECT A.ID, A.PARENTID, A.LABEL, A.SEQNO, A.TASKID,A.QUEUEID, A.ITEMTYPEID, A.NODE, A.VISIBLE, A.APPLICATIONID, A.PROCESSID,E.APPLICATIONLABEL AS APPLICATIONLABEL,'' AS PROCESSLABEL,'' AS TASKLABEL,Q.QUEUELABEL AS QUEUELABEL FROM OW_MENUTREE A,OW_APPLICATION E,OW_QUEUE Q ");
				lSqlQuery.append("WHERE E.APPLICATIONID=A.APPLICATIONID AND A.QUEUEID=Q.QUEUEID AND A.APPLICATIONID=? ");
				lSqlQuery.append("UNION ");
				lSqlQuery.append("SELECT A.ID, A.PARENTID, A.LABEL, A.SEQNO, A.TASKID,A.QUEUEID, A.ITEMTYPEID, A.NODE, A.VISIBLE, A.APPLICATIONID, A.PROCESSID,E.APPLICATIONLABEL AS APPLICATIONLABEL,B.PROCESSLABEL AS PROCESSLABEL,'' AS TASKLABEL,'' AS QUEUELABEL FROM OW_MENUTREE A,OW_PROCESS B,OW_APPLICATION E ");
				lSqlQuery.append("WHERE A.TASKID=0 AND A.QUEUEID=0 AND A.PROCESSID>0 AND B.PROCESSID = A.PROCESSID AND E.APPLICATIONID=B.APPLICATIONID AND A.APPLICATIONID=? ");
				lSqlQuery.append("UNION ");
				lSqlQuery.append("SELECT A.ID, A.PARENTID, A.LABEL, A.SEQNO, A.TASKID,A.QUEUEID, A.ITEMTYPEID, A.NODE, A.VISIBLE, A.APPLICATIONID, A.PROCESSID,E.APPLICATIONLABEL AS APPLICATIONLABEL,B.PROCESSLABEL AS PROCESSLABEL ,C.TASKLABEL AS TASKLABEL,'' AS QUEUELABEL FROM OW_MENUTREE A,OW_PROCESS B,OW_TASK C,OW_APPLICATION E ");
				lSqlQuery.append("WHERE A.TASKID>0 AND A.QUEUEID=0 AND A.PROCESSID>0 AND C.TASKID=A.TASKID AND B.PROCESSID = C.PROCESSID AND E.APPLICATIONID=B.APPLICATIONID AND A.APPLICATIONID=? ");
				lSqlQuery.append("UNION ");
				lSqlQuery.append("SELECT A.ID, A.PARENTID, A.LABEL, A.SEQNO, A.TASKID,A.QUEUEID, A.ITEMTYPEID, A.NODE, A.VISIBLE, A.APPLICATIONID, A.PROCESSID,E.APPLICATIONLABEL AS APPLICATIONLABEL,B.PROCESSLABEL AS PROCESSLABEL,C.TASKLABEL AS TASKLABEL,D.QUEUELABEL AS QUEUELABEL FROM OW_MENUTREE A,OW_PROCESS B,OW_TASK C ,OW_QUEUE D,OW_APPLICATION E ");
				// ORDER BY applies to the whole union, so within each parent the rows arrive in
				// SEQNO order. The grouping below preserves that order.
				lSqlQuery.append("WHERE A.TASKID>0 AND A.QUEUEID>0 AND A.PROCESSID>0 AND A.QUEUEID = D.QUEUEID AND C.TASKID=D.TASKID AND B.PROCESSID = D.PROCESSID AND E.APPLICATIONID=B.APPLICATIONID AND A.APPLICATIONID=? ORDER BY PARENTID, SEQNO");

				if (mLog.isDebugEnabled())
				{
					mLog.debug("buildtree Query= " + lSqlQuery.toString());
				}
				lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());				
				// The same application id is bound once for each of the four branches.
				lPreparedStatement.setInt(1, pAppId);
				lPreparedStatement.setInt(2, pAppId);
				lPreparedStatement.setInt(3, pAppId);
				lPreparedStatement.setInt(4, pAppId);
				lResultSet = lPreparedStatement.executeQuery();

			int lTaskId = 0;
			String lAppLabel = null;
			String lNodeId = "1";
			int lSeqNo = 1;
			int lMaxId = 0;
			int lNodeType = 0;
			ArrayList lTaskList = new ArrayList();
			Object[] row = new Object[3];
			int lPrevTaskId = -1;
			
			// rows grouped by parent id
			Map<String, ArrayList<HashMap<String, String>>> lChildListMap = new LinkedHashMap<String, ArrayList<HashMap<String, String>>>();
			
			while (lResultSet.next())
			{
				HashMap<String, String> lMap = new HashMap<String, String>();
				lMap.put("ID",lResultSet.getString("ID"));
				lMap.put("PARENTID", lResultSet.getString("PARENTID"));
				lMap.put("LABEL", lResultSet.getString("LABEL"));
				lMap.put("SEQNO", lResultSet.getString("SEQNO"));
				lMap.put("TASKID",lResultSet.getString("TASKID"));
				lMap.put("VISIBLE",lResultSet.getString("VISIBLE"));
				lMap.put("APPLICATIONID", lResultSet.getString("APPLICATIONID"));
				lMap.put("PROCESSID", lResultSet.getString("PROCESSID"));
				lMap.put("PROCESSLABEL",lResultSet.getString("PROCESSLABEL"));
				lMap.put("TASKLABEL", lResultSet.getString("TASKLABEL"));
				lMap.put("QUEUEID", lResultSet.getString("QUEUEID"));				
				lMap.put("QUEUELABEL", lResultSet.getString("QUEUELABEL"));	
				lMap.put("NODE", lResultSet.getString("NODE"));
				lMap.put("APPLICATIONLABEL", lResultSet.getString("APPLICATIONLABEL"));
				
				// Rows are grouped by parent id in arrival order, and the LinkedHashMap keeps the
				// groups in the order each parent was first seen.
				ArrayList<HashMap<String, String>> lChildList = lChildListMap.get(lResultSet.getString("PARENTID"));
				if(lChildList==null){
					lChildList = new ArrayList<HashMap<String,String>>();
				}
				lChildList.add(lMap);
				lChildListMap.put(lResultSet.getString("PARENTID"), lChildList);
			}			
			
			// breadth-first ordering starting from the root entries (parent -99)
			ArrayList<HashMap<String, String>> lSortedList = new ArrayList<HashMap<String,String>>();
			String tmpParentId = "-99";
			if(lChildListMap.containsKey(tmpParentId)){
				lSortedList.addAll(lChildListMap.get(tmpParentId));
			}
			int lCount = 0;
			// Breadth-first walk: the list grows while it is scanned. For roots A and B, C under A
			// and D under C, the list goes [A,B], then [A,B,C], then [A,B,C,D]. Entries whose
			// chain of parents never reaches -99 are never appended and are left out of the
			// result.
			while(lCount<lSortedList.size()){			
				HashMap<String, String> tmpMap = lSortedList.get(lCount++);
				tmpParentId = tmpMap.get("ID");
				if(lChildListMap.get(tmpParentId)!=null){
					lSortedList.addAll(lChildListMap.get(tmpParentId));
				}
			}
			
			for (HashMap<String, String> lMap : lSortedList)
			{
				Tree_Entity lTree_Entity = new Tree_Entity();

				// Integer.parseInt fails with NumberFormatException on a null column value. That
				// failure surfaces as WF-10001, so TASKID, SEQNO, NODE, VISIBLE, APPLICATIONID,
				// PROCESSID and QUEUEID must be set on every row.
				lTaskId = Integer.parseInt(lMap.get("TASKID"));
				lAppLabel = lMap.get("APPLICATIONLABEL");
				lNodeId = lMap.get("ID");				
				lSeqNo = Integer.parseInt((lMap.get("SEQNO")));
				lNodeType = Integer.parseInt((lMap.get("NODE")));
	
				row = new Object[3];
				row[0] = String.valueOf(lTaskId);
				row[1] = lNodeId;
				row[2] = "";
				lTaskList.add(row);

				if (lTaskId != lPrevTaskId && lTaskId > 0)
				{
					if (lTaskIds.length() > 0)
					{
						lTaskIds.append(",");
					}
					lTaskIds.append(lTaskId);

				}
				lPrevTaskId = lTaskId;
				lTree_Entity.setId(lMap.get("ID"));
				lTree_Entity.setParentId(lMap.get("PARENTID"));
				lTree_Entity.setLabel( lMap.get("LABEL"));
				lTree_Entity.setSeqNo(Integer.parseInt(lMap.get("SEQNO")));

				// TASKID is loaded into the stage id, matching insertRecord, which writes the
				// stage id back to TASKID.
				lTree_Entity.setStageId(Integer.parseInt(lMap.get("TASKID")));
				lTree_Entity.setNode(Integer.parseInt(lMap.get("NODE")));
	
				lTree_Entity.setVisible(Integer.parseInt(lMap.get("VISIBLE")));
				lTree_Entity.setAppId(Integer.parseInt(lMap.get("APPLICATIONID")));
				lTree_Entity.setProcessId(Integer.parseInt(lMap.get("PROCESSID")));
				lTree_Entity.setApplicationLabel(lMap.get("APPLICATIONLABEL"));
				lTree_Entity.setProcessLabel(lMap.get("PROCESSLABEL"));
				lTree_Entity.setTaskLabel( lMap.get("TASKLABEL"));
	
				lTree_Entity.setQId(Integer.parseInt(lMap.get("QUEUEID")));
				lTree_Entity.setQueueLabel(lMap.get("QUEUELABEL"));
				
				// NODE 0 is MNU_MENU, 1 MNU_PROCESS, 2 MNU_STAGE and 3 MNU_QUEUE. These types
				// decide which entries getMenuCollection loads multilingual details for.
				if (lNodeType == NODETYPEMENU)
				{
					lTree_Entity.setMenuType("MNU_MENU");
				}
				else if (lNodeType == NODETYPEPROCESS)
				{
					lTree_Entity.setMenuType("MNU_PROCESS");
				}
				else if (lNodeType == NODETYPESTAGE)
				{
					lTree_Entity.setMenuType("MNU_STAGE");
				}
				else if (lNodeType == NODETYPEQUEUE)
				{
					lTree_Entity.setMenuType("MNU_QUEUE");
				}		
				
				lRet.addElement(lTree_Entity);
				
			}
			if (mLog.isDebugEnabled())
			{
				mLog.debug("lRet= " + lRet.size());
			}			

			if (mLog.isDebugEnabled())
			{
				mLog.debug("lTaskIds:" + lTaskIds.toString());
			}
			
			
			Queue_Store lQueue_Store = new Queue_Store();
			lQueue_Store.setConnection(pConn);
			ArrayList vQueueList = null;
			
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Leaving buildtree lRet= " + lRet.size());
			}
			return lRet;
		}
		catch (SQLException se)
		{
			mLog.fatal("SQLException Error in buildTree :", se);
			throw new OWFatalException("WF-10002");

		}
		catch (Exception e)
		{
			mLog.fatal("Error in buildTree :", e);			
			throw new OWFatalException("WF-10001");
		}
		finally
		{			
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			lResultSet = null;
			lPreparedStatement = null;
		}

	}

	/**
	 * Copies the request row into OW_MENUTREE_HISTORY with INSERT ... SELECT. The XML, maker id,
	 * maker date, APPLICATIONID and ACTION are taken from the work row. The statement adds a new
	 * audit id, the entity's REQID and checker id, the database's sysdate and pStatus. The work
	 * row must still exist when this runs.
	 */
	protected void insertIntoAuditTable(Connection pConn, IEntity pEntity, String pAction, String pStatus) throws OWException, OWFatalException
	{

		if (mLog.isDebugEnabled())
		{
			mLog.debug("Inside insertIntoAuditTable pAction = " + pAction + " :: pStatus = " + pStatus);
		}

		PreparedStatement lPrepareStatement = null;		

		int lAuditId = 0;		
		WFBuildTree_Entity lWFBuildTreeEntity = (WFBuildTree_Entity) pEntity;
		try
		{
			lAuditId = getNextAuditSeqenceId(pConn);
			if (mLog.isDebugEnabled())
			{
				mLog.debug("lAuditId = " + lAuditId);
			}

			StringBuffer lStrBuff = new StringBuffer();
			
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_MENUTREE_HISTORY (AUDITID,APPLICATIONID,REQID, XMLSTRING,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,ACTION,STATUS)");			
			lStrBuff.append("SELECT  ");
			// Audit id, REQID, checker id and status are spliced into the SQL text, so the
			// statement is prepared with no parameters. A null checker id is appended as the text
			// null inside the quotes.
			lStrBuff.append(lAuditId);
			lStrBuff.append(" , APPLICATIONID ");
			lStrBuff.append(" , ");
			lStrBuff.append(lWFBuildTreeEntity.getReqID());
			lStrBuff.append(" ,XMLSTRING,MAKERID,MAKERDATE,'");
			lStrBuff.append(lWFBuildTreeEntity.getCheckerID());
			lStrBuff.append("',sysdate,ACTION,'");
			lStrBuff.append(pStatus);
			lStrBuff.append("' FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_MENUTREE_WORK WHERE REQID=");
			lStrBuff.append(lWFBuildTreeEntity.getReqID());
			if (mLog.isDebugEnabled())
				{						
					mLog.debug("Query " +  lStrBuff.toString());	
				}						
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			// The inserted row count is not checked, so a REQID with no work row inserts nothing
			// and no exception is raised.
			lPrepareStatement.executeUpdate();

		}
		
		catch (OWFatalException e)
		{
			throw e; 
		}
		catch (SQLException e)
		{
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch (Exception e)
		{
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{			
			DBResourceUtil.closeResource(lPrepareStatement);		
			lPrepareStatement = null;
		}

	}

	/**
	 * Updating the live tree goes through the same full delete-and-reinsert path as a first
	 * publish.
	 */
	protected void updateRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{

		insertRecord(pConn, pEntity);
	}
	
	
	/**
	 * Updates the request row and rewrites its XML. Fails with WF-20004 when another draft
	 * of the same maker exists for the application.
	 */
	public IEntity updateRequest(Connection pConn, IEntity pEntity, String pStatus) throws OWException, OWFatalException
	{
		PreparedStatement lPrepareStatement = null;
		ResultSet lResultSet = null;
		WFBuildTree_Entity lWFBuildTreeEntity = (WFBuildTree_Entity) pEntity;
		
		int lRowUpdateCount = 0;
		BufferedWriter lBufferedWriter = null;
		
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Inside store updateRequest , pStatus: " + pStatus);
		}
		
		try
		{
			// isDraftExist leaves out this REQID, so only a different draft by the same maker for
			// the same application blocks the update. For example, while editing draft 42 of
			// application 7, an existing draft 43 of the same maker fails with WF-20004.
			if(isDraftExist(pConn, pEntity)){
				mLog.fatal("Draft Request already exists");
				throw new OWException("WF-20004");
			}
			
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append(mWFSchema);
			// Resetting XMLSTRING to empty_clob() in the same UPDATE gives a fresh locator for the
			// FOR UPDATE select to fill. If the write then fails, the column is left empty rather
			// than holding the old XML.
			lStrBuff.append("OW_MENUTREE_WORK SET XMLSTRING=empty_clob()");					
			lStrBuff.append(",APPLICATIONID=?");			
			lStrBuff.append(",MAKERID=?");
			lStrBuff.append(",MAKERDATE=?");			
			lStrBuff.append(",STATUS=?");
			lStrBuff.append(",ACTION=?");
			lStrBuff.append("WHERE REQID=?");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lWFBuildTreeEntity.getAppId());			
			lPrepareStatement.setString(2, lWFBuildTreeEntity.getMakerID());
			// MAKERDATE is bound as a Timestamp here, whereas insertIntoRequestTable binds a
			// java.sql.Date.
			lPrepareStatement.setTimestamp(3, getTransactionTime());			
			lPrepareStatement.setString(4, pStatus);
			lPrepareStatement.setString(5, lWFBuildTreeEntity.getAction());
			lPrepareStatement.setInt(6, lWFBuildTreeEntity.getReqID());

			if (mLog.isDebugEnabled())
			{
				mLog.debug("Query in updateRequest: " + lStrBuff.toString());
			}
			lRowUpdateCount = lPrepareStatement.executeUpdate();
			DBResourceUtil.closeResource(lPrepareStatement);
			
			// Zero updated rows means the REQID does not exist. The resulting WF-10001 passes
			// through the OWFatalException catch unchanged.
			if (lRowUpdateCount < 1)
			{
				mLog.fatal("No Row updated");
				throw new OWFatalException("WF-10001");
			}

			lStrBuff = new StringBuffer();			
			lStrBuff = lStrBuff.append("SELECT XMLSTRING FROM ");
			lStrBuff = lStrBuff.append(mWFSchema);
			lStrBuff = lStrBuff.append("OW_MENUTREE_WORK WHERE REQID=?  FOR UPDATE");			

			if (mLog.isDebugEnabled())
			{
				mLog.debug("Query in updateRequest: " + lStrBuff.toString());
			}

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lWFBuildTreeEntity.getReqID());
			
			lResultSet = lPrepareStatement.executeQuery();
			
			// The new XML is streamed into the locked locator exactly as in
			// insertIntoRequestTable. If the select returns no row, nothing is written.
			if (lResultSet.next())
			{
				if (mLog.isDebugEnabled())
				{
					mLog.debug("Got record");
				}
				Clob lSqlClob  = lResultSet.getClob(1);
				
				ProxyBlob lProxyBlob = ProxyBlobFactory.getDefaultProxyBlob();
				Writer lWriter = lProxyBlob.getWriter(lSqlClob);
				lBufferedWriter= new BufferedWriter(lWriter);
				
				lBufferedWriter.write(lWFBuildTreeEntity.getTreeDetailsXml());
				lBufferedWriter.flush();
				
				lBufferedWriter.close();
				lWriter.close();
				if (mLog.isDebugEnabled())
				{
					mLog.debug("record updated");
				}
			}		
		}
		catch (SQLException e)
		{
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;

		}
		catch (OWException owe)
		{
			mLog.fatal("OWException in doSave" + owe);			
			throw owe; 

		}
		catch (OWFatalException owe)
		{
			mLog.fatal("OWFatalException in doSave" + owe);			
			throw owe; 
		}
		catch (Exception e)
		{
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPrepareStatement);				
			lResultSet = null;
			lPrepareStatement = null;
			if (lBufferedWriter != null)
			{
				try
				{
					lBufferedWriter.close();
				}
				catch (IOException ioex)
				{
					mLog.fatal("Exception occurred in updateRequest:", ioex);
				}
			}
		}		
		return lWFBuildTreeEntity;
	}

	/**
	 * Lists pending requests joined to their application labels. A checker (pCheckerFlag true)
	 * sees status unauth rows made by other users. A maker sees unauth and rework rows they made
	 * themselves.
	 */
	public WFCachedRowSet getUnAuthList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails,boolean pCheckerFlag, String pUserName) throws OWException, OWFatalException
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Inside getUnAuthList, pWhereClause : " + pWhereClause + " , pOrderByDetails: " + pOrderByDetails);
		}
		
		String lDisplayFields[] = pEntity.getDisplayFieldsReq();
		String lPrimaryFields[] = pEntity.getPrimaryFieldsReq();
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
		if (mLog.isDebugEnabled())
		{
			mLog.debug("getUnAuthList lSelectFields:" + lSelectFields);
		}
		
		if ((pOrderByDetails == null) || pOrderByDetails.length() == 0)
		{
			// Without an explicit order, the first display field ascending is used. This runs
			// before the try, so an empty display field array fails unwrapped.
			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if (mLog.isDebugEnabled())
			{
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}
		}

		ResultSet lRst = null;
		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		String lTableName = pEntity.getTableName();
		lTableName = lTableName + "_WORK";
		lSqlQuery.append("SELECT REQID,OW_MENUTREE_WORK.MAKERID , OW_MENUTREE_WORK.MAKERDATE , OW_MENUTREE_WORK.APPLICATIONID ")
				 .append("APPLICATIONID")
				 .append(", OW_APPLICATION.APPLICATIONLABEL ").append("APPLICATIONLABEL")
				 .append(" FROM ");
		lSqlQuery.append(mWFSchema)
		         .append("OW_MENUTREE_WORK  , ");
		
		lSqlQuery.append(mWFSchema)
				 .append("OW_APPLICATION  WHERE OW_MENUTREE_WORK.APPLICATIONID=OW_APPLICATION.APPLICATIONID ");
		lSqlQuery.append(" AND ");
		lSqlQuery.append("( OW_MENUTREE_WORK.STATUS =?");
		// Placeholder positions depend on the flag. For a checker: 1 is unauth and 2 is the user
		// name (MAKERID != ?). For a maker: 1 is unauth, 2 is rework and 3 is the user name
		// (MAKERID = ?). pWhereClause and pOrderByDetails are appended verbatim, so they must be
		// valid SQL fragments without their own ? placeholders.
		if (!pCheckerFlag )
			lSqlQuery.append(" OR OW_MENUTREE_WORK.STATUS = ?");
		lSqlQuery.append(" ) ");
		
		if ((pWhereClause != null) && (pWhereClause.length() > 0))
		{
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);			
		}
		
		if (pCheckerFlag)
		{
			lSqlQuery.append(" AND OW_MENUTREE_WORK.MAKERID != ?");
		}
		else
		{
			lSqlQuery.append(" AND OW_MENUTREE_WORK.MAKERID = ?");
		}
		
		if ((pOrderByDetails != null) && (pOrderByDetails.length() > 0))
		{
			lSqlQuery.append(" ORDER BY ")
					 .append(pOrderByDetails);			
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug("getUnAuthList Query:" + lSqlQuery.toString());
		}
		try
		{
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			// These bindings must follow the same flag logic that built the SQL above.
			pStatement.setString(1, "unauth");

			if (!pCheckerFlag)
				pStatement.setString(2, "rework");

			if (pCheckerFlag)
				pStatement.setString(2, pUserName);
			else
				pStatement.setString(3, pUserName);

			lRst = pStatement.executeQuery();
			lCachedRowSet.populate(lRst);
		}
		catch (SQLException e)
		{
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch (Exception e)
		{
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(pStatement);			
			lRst = null;
			pStatement = null;
		}
		return lCachedRowSet;
	}

	/**
	 * Lists only the draft requests of the maker id held on the entity, joined to their
	 * application labels.
	 */
	public WFCachedRowSet getDraftList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails) throws OWException, OWFatalException
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Inside getUnAuthList, pWhereClause : " + pWhereClause + " , pOrderByDetails: " + pOrderByDetails);
		}
		String lDisplayFields[] = pEntity.getDisplayFieldsReq();
		String lPrimaryFields[] = pEntity.getPrimaryFieldsReq();
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
		String lMakerID = pEntity.getMakerID();
		if (mLog.isDebugEnabled())
		{
			mLog.debug("getUnAuthList lSelectFields:" + lSelectFields);
		}
		if ((pOrderByDetails == null) || pOrderByDetails.length() == 0)
		{
			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if (mLog.isDebugEnabled())
			{
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}
		}

		ResultSet lRst = null;
		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		String lTableName = pEntity.getTableName();
		lTableName = lTableName + "_WORK";
		lSqlQuery.append("SELECT REQID,OW_MENUTREE_WORK.MAKERID , OW_MENUTREE_WORK.MAKERDATE , OW_MENUTREE_WORK.APPLICATIONID ")
				 .append("APPLICATIONID")
				 .append(", OW_APPLICATION.APPLICATIONLABEL ").append("APPLICATIONLABEL")
				 .append(" from ");
		lSqlQuery.append(mWFSchema)
        .append("OW_MENUTREE_WORK  , ");
		lSqlQuery.append(mWFSchema)
				 .append("OW_APPLICATION  WHERE OW_MENUTREE_WORK.APPLICATIONID=OW_APPLICATION.APPLICATIONID ");
		lSqlQuery.append(" AND ");
		// Status and maker are the only bound values. Any where clause and order are appended
		// verbatim after them.
		lSqlQuery.append(" OW_MENUTREE_WORK.STATUS =?");
		lSqlQuery.append(" AND OW_MENUTREE_WORK.MAKERID=?");
		if ((pWhereClause != null) && (pWhereClause.length() > 0))
		{
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);			
		}
		if ((pOrderByDetails != null) && (pOrderByDetails.length() > 0))
		{
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);			
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug("getUnAuthList Query:" + lSqlQuery.toString());
		}
		try
		{
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			pStatement.setString(1, "draft");
			pStatement.setString(2, lMakerID);
			lRst = pStatement.executeQuery();
			lCachedRowSet.populate(lRst);
		}
		catch (SQLException e)
		{
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;

		}
		catch (Exception e)
		{
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(pStatement);
			lRst = null;
			pStatement = null;
		}
		return lCachedRowSet;
	}

	/**
	 * Lists rows of OW_APPLICATION rather than tree entries. A given where clause becomes the
	 * whole WHERE of the query.
	 */
	public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails) throws OWException, OWFatalException
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("inside getAuthList, pWhereClause: " + pWhereClause + " , pOrderByDetails: " + pOrderByDetails);
		}

		String lDisplayFields[] = pEntity.getDisplayFields();
		String lPrimaryFields[] = pEntity.getPrimaryFields();
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
		if (mLog.isDebugEnabled())
		{
			mLog.debug("getAuthList lSelectFields:" + lSelectFields);
		}
		if ((pOrderByDetails == null) || pOrderByDetails.length() == 0)
		{
			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if (mLog.isDebugEnabled())
			{
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}
		}
		ResultSet lRst = null;
		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		// The ids and labels come from OW_APPLICATION only, so applications without a live tree
		// are listed as well.
		lSqlQuery.append("SELECT OW_APPLICATION.APPLICATIONID ").append("APPLICATIONID").append(" , OW_APPLICATION.APPLICATIONLABEL ").append("APPLICATIONLABEL").append(" FROM ");
		lSqlQuery.append(mWFSchema).append("OW_APPLICATION");
		if ((pWhereClause != null) && (pWhereClause.length() > 0))
		{
			lSqlQuery.append(" WHERE ");
			lSqlQuery.append(pWhereClause);			
		}
		if ((pOrderByDetails != null) && (pOrderByDetails.length() > 0))
		{
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);			
		}

		if (mLog.isDebugEnabled())
		{
			mLog.debug("getAuthList Query:" + lSqlQuery.toString());
		}

		try
		{
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			lRst = pStatement.executeQuery();
			lCachedRowSet.populate(lRst);
		}
		catch (SQLException e)
		{
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch (Exception e)
		{
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(pStatement);
			lRst = null;
			pStatement = null;
		}
		return lCachedRowSet;
	}
	
	
	/**
	 * Reads a CLOB column through its character stream one character at a time, keeping line
	 * breaks. A SQL NULL column yields a null reader, and wrapping it in BufferedReader throws
	 * NullPointerException, which getDraftViewData reports as WF-10001.
	 */
	private String getStringFromCLOBField(ResultSet pResultSet, int pFieldIndex) throws SQLException, IOException
	{
		String lXMLString = null;
		Reader lReader = pResultSet.getCharacterStream(pFieldIndex);
		if (mLog.isDebugEnabled())
		{
			mLog.debug("lReader = " + lReader);
		}
		BufferedReader lBufferedReader = new BufferedReader(lReader);
		StringBuffer lStrBuff = new StringBuffer();
		int lChar;
		while ((lChar = lBufferedReader.read()) != -1)
		{
			lStrBuff.append((char) lChar);
		}
		lXMLString = lStrBuff.toString();
		lBufferedReader.close();
		lReader.close();
		return lXMLString;
	}	
	
	/**
	 * Builds a starting tree in memory from the application's processes, their tasks and the
	 * tasks' queues, without reading OW_MENUTREE. Node ids and sequence numbers rise in one
	 * running count across all levels.
	 */
	public WFMenuCollection getDefaultTreeData(Connection pConn, int pAppId) throws OWFatalException
	{

		if (mLog.isDebugEnabled())
		{
			mLog.debug("******In getTreedatas*******");
		}

		int lSeqNo = 1;
		int lNodeId = 1;
		String lApplicationId = null;
		StringBuffer lProcessIds = new StringBuffer();
		StringBuffer lTaskIds = new StringBuffer();
		ArrayList lProcessList = new ArrayList();
		ArrayList lTaskList = new ArrayList();
		Object row[] = new Object[3];
		Tree_Entity lTree_Entity = null;
		Object[] tmpVar = null;

		// the application label is used for the root node
		Application_Store lApplication_Store = new Application_Store();
		lApplication_Store.setConnection(pConn);
		// lApplicationId holds the label returned by getApplicationLabel. It is used as the root's
		// label and as the application label of every entry.
		lApplicationId = lApplication_Store.getApplicationLabel(pAppId);
		
		WFMenuCollection lWFMenuCollection = new WFMenuCollection();

		lTree_Entity = new Tree_Entity();
		lTree_Entity.setSeqNo(lSeqNo);
		lTree_Entity.setId("0");
		// The root is id "0" with parent "-1". This is not the -99 parent that buildTree and
		// insertRecord use to recognise roots.
		lTree_Entity.setParentId("-1");
		lTree_Entity.setLabel(lApplicationId);

		lTree_Entity.setNode(0);
		lTree_Entity.setAppId(pAppId);
		lTree_Entity.setApplicationLabel(lApplicationId);
		lTree_Entity.setMenuType("MNU_STAGE");
		lSeqNo++;
		
		lWFMenuCollection.addMenuInfo(lTree_Entity.getSeqNo(), 
				String.valueOf(lTree_Entity.getId()), String.valueOf(lTree_Entity.getParentId()),
				lTree_Entity.getLabel(), "", "", "", 
				lTree_Entity.getStageId(), lTree_Entity.getProdId(),
				lTree_Entity.getNode(), lTree_Entity.getVisible(), 
				lTree_Entity.getAppId(), lTree_Entity.getQAllow(), 
				lTree_Entity.getProcessId(), lTree_Entity.getApplicationLabel(),
				lTree_Entity.getProcessLabel(), lTree_Entity.getTaskLabel(), 
				lTree_Entity.getItemTypeLabel(), lTree_Entity.getQId(), 
				lTree_Entity.getQueueLabel(), lTree_Entity.getMultilingualDetails());

		Process_Store lProcess_Store = new Process_Store();
		lProcess_Store.setConnection(pConn);
		Vector vProcessList = lProcess_Store.getApplicationProcesses(pAppId);		
		
		if (mLog.isDebugEnabled())
		{
			mLog.debug("IvProcessList:" + vProcessList);
		}

		// Each element of vProcessList is an Object[] holding the process id at [0] and its label
		// at [1]. row[1] records the node id given to that process, which getParent later uses to
		// attach tasks. The vector is iterated without a null check.
		for (int i = 0; i < vProcessList.size(); i++)
		{
			row = new Object[4];
			tmpVar = (Object[]) vProcessList.get(i);
			row[0] = tmpVar[0].toString();
			row[1] = new Integer(lNodeId);
			row[2] = tmpVar[1].toString();
			if (lProcessIds.length() > 0)
				lProcessIds.append(",");
			lProcessIds.append(row[0].toString());
			lProcessList.add(row);

			lTree_Entity = new Tree_Entity();
			lTree_Entity.setSeqNo(lSeqNo);
			lTree_Entity.setId(String.valueOf(lNodeId));
			lTree_Entity.setParentId("0");
			lTree_Entity.setLabel(row[2].toString());
			// Process entries get node 6, tasks node 1 and queues node 5. insertRecord skips node
			// 5 when storing.
			lTree_Entity.setNode(6);
			lTree_Entity.setAppId(pAppId);
			lTree_Entity.setApplicationLabel(lApplicationId);
			lTree_Entity.setProcessId(Integer.parseInt(row[0].toString()));
			lTree_Entity.setProcessLabel(row[2].toString());
			lTree_Entity.setMenuType("MNU_PROCESS");

			lNodeId++;
			lSeqNo++;		
			
			lWFMenuCollection.addMenuInfo(lTree_Entity.getSeqNo(), 
					String.valueOf(lTree_Entity.getId()), String.valueOf(lTree_Entity.getParentId()),
					lTree_Entity.getLabel(), "", "", "", 
					lTree_Entity.getStageId(), lTree_Entity.getProdId(),
					lTree_Entity.getNode(), lTree_Entity.getVisible(), 
					lTree_Entity.getAppId(), lTree_Entity.getQAllow(), 
					lTree_Entity.getProcessId(), lTree_Entity.getApplicationLabel(),
					lTree_Entity.getProcessLabel(), lTree_Entity.getTaskLabel(), 
					lTree_Entity.getItemTypeLabel(), lTree_Entity.getQId(), 
					lTree_Entity.getQueueLabel(), lTree_Entity.getMultilingualDetails());
		}

		Task_Store lTask_Store = new Task_Store();
		lTask_Store.setConnection(pConn);
		// Tasks are fetched for the comma-separated process ids collected above, for example
		// "10,20".
		ArrayList vTaskList = lTask_Store.getTasksForProcesses(lProcessIds.toString());
		
		Task_Entity lTask_Entity = null;
		int lTaskId = 0;
		if(vTaskList != null)
		{
			for (int i = 0; i < vTaskList.size(); i++)
			{
				lTask_Entity = (Task_Entity) vTaskList.get(i);
				lTaskId = lTask_Entity.getTaskId();
				if (lTaskIds.length() > 0)
					lTaskIds.append(",");
				lTaskIds.append(lTaskId);	
									
				row = new Object[3];
				row[0] = String.valueOf(lTaskId);
				row[1] = new Integer(lNodeId);
				row[2] = "";
				lTaskList.add(row);
				
				lTree_Entity = new Tree_Entity();
				lTree_Entity.setSeqNo(lSeqNo);
				lTree_Entity.setId(String.valueOf(lNodeId));
				// Worked example: processes 10 and 20 become nodes 1 and 2 (sequence numbers 2 and
				// 3). Task 100 of process 10 becomes node 3 with parent getParent("10") = 1. A
				// queue of task 100 then becomes node 4 with parent 3. A process or task that is
				// not found yields parent -1.
				lTree_Entity.setParentId(String.valueOf(getParent(String.valueOf(lTask_Entity.getProcessId()),lProcessList)));
				lTree_Entity.setLabel(lTask_Entity.getTaskName());
				lTree_Entity.setNode(1);
				lTree_Entity.setAppId(pAppId);
				lTree_Entity.setApplicationLabel(lApplicationId);
				lTree_Entity.setProcessId(lTask_Entity.getProcessId());
				lTree_Entity.setProcessLabel(lTask_Entity.getProcessLabel());
				lTree_Entity.setStageId(lTask_Entity.getTaskId());
				lTree_Entity.setTaskLabel(lTask_Entity.getTaskName());
				lTree_Entity.setMenuType("MNU_STAGE");

				lNodeId++;
				lSeqNo++;
				
				lWFMenuCollection.addMenuInfo(lTree_Entity.getSeqNo(), 
						String.valueOf(lTree_Entity.getId()), String.valueOf(lTree_Entity.getParentId()),
						lTree_Entity.getLabel(), "", "", "", 
						lTree_Entity.getStageId(), lTree_Entity.getProdId(),
						lTree_Entity.getNode(), lTree_Entity.getVisible(), 
						lTree_Entity.getAppId(), lTree_Entity.getQAllow(), 
						lTree_Entity.getProcessId(), lTree_Entity.getApplicationLabel(),
						lTree_Entity.getProcessLabel(), lTree_Entity.getTaskLabel(), 
						lTree_Entity.getItemTypeLabel(), lTree_Entity.getQId(), 
						lTree_Entity.getQueueLabel(), lTree_Entity.getMultilingualDetails());
			}
			
		}
		
		Queue_Store lQueue_Store = new Queue_Store();
		lQueue_Store.setConnection(pConn);
		ArrayList vQueueList = null;
		// Queues are fetched for the comma-separated task ids collected in the task loop.
		vQueueList = lQueue_Store.getAllQueuesForTasks(lTaskIds.toString());

		Queue_Entity lQueue_Entity = null;
		if (mLog.isDebugEnabled())
		{
			mLog.debug("vQueueList:" + vQueueList);
		}
		if(vQueueList != null)
		{
			for (int i = 0; i < vQueueList.size(); i++)
			{
				lQueue_Entity = (Queue_Entity) vQueueList.get(i);
				
				lTree_Entity = new Tree_Entity();
				lTree_Entity.setSeqNo(lSeqNo);
				lTree_Entity.setId(String.valueOf(lNodeId));
				// lTaskList maps each task id to the node id it was given, so each queue is
				// attached under its task's node.
				lTree_Entity.setParentId(String.valueOf(getParent(String.valueOf(lQueue_Entity.getTaskId()),lTaskList)));
				lTree_Entity.setLabel(lQueue_Entity.getQueueLabel());
				lTree_Entity.setNode(5);
				lTree_Entity.setAppId(pAppId);
				lTree_Entity.setApplicationLabel(lApplicationId);
				lTree_Entity.setProcessId(lQueue_Entity.getProcessId());
				lTree_Entity.setProcessLabel(lQueue_Entity.getProcessLabel());
				lTree_Entity.setStageId(lQueue_Entity.getTaskId());
				lTree_Entity.setTaskLabel(lQueue_Entity.getTaskLabel());
				lTree_Entity.setQId(lQueue_Entity.getQueueId());
				lTree_Entity.setQueueLabel(lQueue_Entity.getQueueLabel());				
				lTree_Entity.setMenuType("MNU_QUEUE");
				lNodeId++;
				lSeqNo++;
				
				lWFMenuCollection.addMenuInfo(lTree_Entity.getSeqNo(), 
						String.valueOf(lTree_Entity.getId()), String.valueOf(lTree_Entity.getParentId()),
						lTree_Entity.getLabel(), "", "", "", 
						lTree_Entity.getStageId(), lTree_Entity.getProdId(),
						lTree_Entity.getNode(), lTree_Entity.getVisible(), 
						lTree_Entity.getAppId(), lTree_Entity.getQAllow(), 
						lTree_Entity.getProcessId(), lTree_Entity.getApplicationLabel(),
						lTree_Entity.getProcessLabel(), lTree_Entity.getTaskLabel(), 
						lTree_Entity.getItemTypeLabel(), lTree_Entity.getQId(), 
						lTree_Entity.getQueueLabel(), lTree_Entity.getMultilingualDetails());
			}
		}
		return lWFMenuCollection;
	}

	/**
	 * Linear scan over rows whose [0] is an id string and [1] an Integer node id. The first match
	 * wins, and -1 is returned when nothing matches.
	 */
	private int getParent(String pChild, ArrayList pProcessNodeList)
	{
		Object row[] = new Object[3];
		String lParentId = "";
		String lChild = pChild;

		for (int i = 0; i < pProcessNodeList.size(); i++)
		{
			row = (Object[]) pProcessNodeList.get(i);
			lParentId = row[0].toString();
			if (lChild.equals(lParentId))
				return ((Integer) row[1]).intValue();
		}

		return -1;
	}

	/**
	 * Turns the tree entries that carry multilingual details into WFMultiLang_Entity objects, then
	 * inserts, updates or deletes them according to the entity's action. The multilingual cache is
	 * refreshed afterwards. A null action, menu type or maker date ends in NullPointerException,
	 * which is reported as WF-10001.
	 */
	public void insertMultiLingualData(Connection pConn, IEntity pEntity) throws OWFatalException, OWException {
		
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Entering insertMultiLingualData");
		}		
		Tree_Entity lTree_Entity = null;
		String lMenuType = null;
		String lMultilingualData = null;
		ArrayList lMultiLingualTreeEntityList = new ArrayList();
		WFBuildTree_Entity lWFBuildTreeEntity = (WFBuildTree_Entity) pEntity;
		ArrayList lTreeEntityList = lWFBuildTreeEntity.getTreeEntityList();
		String lAction = pEntity.getAction();
		
		WFMultiLang_Store lMultiLang_Store = new WFMultiLang_Store();
		
		try {
			lMultiLingualTreeEntityList = getMultilingualTreeEntityList(lTreeEntityList);
			// The array has one slot per entry that has details, and each qualifying entry takes
			// the first free slot. An entry whose menu type is none of the three handled types
			// fills no slot, leaving trailing nulls. For example, [STAGE, PROCESS, QUEUE] fills
			// slots 0 and 1 and leaves slot 2 null.
			WFMultiLang_Entity lWFMultiLang_EntitiesArr[]  = new WFMultiLang_Entity[lMultiLingualTreeEntityList.size()];
			
			/*Set Menu Labels*/
			for ( int i = 0; i< lMultiLingualTreeEntityList.size(); i++) {
				lTree_Entity = (Tree_Entity) lMultiLingualTreeEntityList.get(i);
				lMenuType = lTree_Entity.getMenuType();
				lMultilingualData = lTree_Entity.getMultilingualDetails();
				if (lMultilingualData != null && !lMultilingualData.equalsIgnoreCase("null"))
				{
					// fill the first free slot
					for ( int j = 0; j < lWFMultiLang_EntitiesArr.length; j++)
					{	
						// Only a null slot is filled. The break after each assignment stops one
						// entry from filling several slots.
						if (lWFMultiLang_EntitiesArr[j] == null)
						{
							if (lMenuType.equalsIgnoreCase("MNU_STAGE"))
							{
								lWFMultiLang_EntitiesArr[j] = new WFMultiLang_Entity();								
								lWFMultiLang_EntitiesArr[j].setMultiLangData(lMultilingualData);
								lWFMultiLang_EntitiesArr[j].setEntityName("TASK");
								lWFMultiLang_EntitiesArr[j].setEntityProperty("TASKLABEL");
								lWFMultiLang_EntitiesArr[j].setElementId(lTree_Entity.getStageId());
								lWFMultiLang_EntitiesArr[j].setMakerID(pEntity.getMakerID());
								lWFMultiLang_EntitiesArr[j].setCheckerID(pEntity.getCheckerID());
								lWFMultiLang_EntitiesArr[j].setMakerDate(new Timestamp(pEntity.getMakerDate().getTime()));
								lWFMultiLang_EntitiesArr[j].setCheckerDate(getTransactionTime());
								
								if (mLog.isDebugEnabled())
								{
									mLog.debug("lWFMultiLang_EntitiesArr["+j+"]:" + lWFMultiLang_EntitiesArr[j]);
								}								
								break;								
							}
							else if (lMenuType.equalsIgnoreCase("MNU_QUEUE"))
							{
								lWFMultiLang_EntitiesArr[j] = new WFMultiLang_Entity();
								if(mLog.isDebugEnabled()){
									mLog.debug("lMenuType:" + lMenuType +"");
								}
								
								lWFMultiLang_EntitiesArr[j].setMultiLangData(lMultilingualData);
								lWFMultiLang_EntitiesArr[j].setEntityName("QUEUE");
								lWFMultiLang_EntitiesArr[j].setEntityProperty("queuelabel");
								lWFMultiLang_EntitiesArr[j].setElementId(lTree_Entity.getQId());
								lWFMultiLang_EntitiesArr[j].setMakerID(pEntity.getMakerID());
								lWFMultiLang_EntitiesArr[j].setCheckerID(pEntity.getCheckerID());
								lWFMultiLang_EntitiesArr[j].setMakerDate(new Timestamp(pEntity.getMakerDate().getTime()));
								lWFMultiLang_EntitiesArr[j].setCheckerDate(getTransactionTime());
								
								if (mLog.isDebugEnabled())
								{
									mLog.debug("lWFMultiLang_EntitiesArr["+j+"]:" + lWFMultiLang_EntitiesArr[j]);
								}
								// Queue labels also carry the process id as product doctype id.
								// Menu labels use the tree id as element key and the queue id as
								// element id, and stage labels use the stage id.
								lWFMultiLang_EntitiesArr[j].setProductDoctypeId(lTree_Entity.getProcessId());
								break;
							}
							
							else if (lMenuType.equalsIgnoreCase("MNU_MENU"))
							{
								lWFMultiLang_EntitiesArr[j] = new WFMultiLang_Entity();
								lWFMultiLang_EntitiesArr[j].setMultiLangData(lMultilingualData);
								lWFMultiLang_EntitiesArr[j].setEntityName("MENU");
								lWFMultiLang_EntitiesArr[j].setEntityProperty("MENULABEL");
								lWFMultiLang_EntitiesArr[j].setElementKey(lTree_Entity.getId());
								lWFMultiLang_EntitiesArr[j].setElementId(lTree_Entity.getQId());
								lWFMultiLang_EntitiesArr[j].setMakerID(pEntity.getMakerID());
								lWFMultiLang_EntitiesArr[j].setCheckerID(pEntity.getCheckerID());
								lWFMultiLang_EntitiesArr[j].setMakerDate(new Timestamp(pEntity.getMakerDate().getTime()));
								lWFMultiLang_EntitiesArr[j].setCheckerDate(getTransactionTime());
								
								if (mLog.isDebugEnabled())
								{
									mLog.debug("lWFMultiLang_EntitiesArr["+j+"]:" + lWFMultiLang_EntitiesArr[j]);
								}
								break;
							}
						}
					}
				}
			}
			
			// Actions other than new, modify and delete write nothing, but the cache is still
			// refreshed below.
			if (lAction.equalsIgnoreCase("new"))
			{
				lMultiLang_Store.insertRecordBuildTree(pConn,lWFMultiLang_EntitiesArr);
			}
			else if (lAction.equalsIgnoreCase("modify"))
			{
				lMultiLang_Store.updateRecordBuildTree(pConn,lWFMultiLang_EntitiesArr);							
			}
			else if (lAction.equalsIgnoreCase("delete"))
			{
				lMultiLang_Store.deleteRecordBuildTree(pConn,lWFMultiLang_EntitiesArr);							
			}
			
			// The refresh runs on the same connection, after the insert, update or delete above.
			lMultiLang_Store.refreshCache(pConn);
		}
		catch (OWFatalException owe)
		{
			throw owe;
			
		}
		catch (Exception e)
		{
			OWFatalException owfe =  new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Leaving insertMultiLingualData ");
		}	
		
	}
	
	/**
	 * Keeps the entries whose multilingual details are present. The text "null", in any letter
	 * case, is treated as absent.
	 */
	private ArrayList getMultilingualTreeEntityList(ArrayList pTreeEntityList) {
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Entering getMultilingualTreeEntityList pTreeEntityList.size():" +pTreeEntityList.size());
		}	
		Tree_Entity lTree_Entity = null; 
		String lMultilingualData = null;
		ArrayList lMultiLingualTreeEntityList = new ArrayList();
		for (int i = 0 ; i< pTreeEntityList.size(); i++) {
			lTree_Entity = (Tree_Entity) pTreeEntityList.get(i);
			if (mLog.isDebugEnabled())
			{
				mLog.debug("lTree_Entity:" +lTree_Entity);
			}	
			lMultilingualData = lTree_Entity.getMultilingualDetails();
			// Entries keep their original relative order, which later decides the slot order in
			// insertMultiLingualData.
			if ( lMultilingualData != null && !lMultilingualData.equalsIgnoreCase("null"))
			{
				lMultiLingualTreeEntityList.add(lTree_Entity);
			}
		}
		
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Leaving getMultilingualTreeEntityList lMultiLingualTreeEntityList:" +lMultiLingualTreeEntityList);
		}	
		
		return lMultiLingualTreeEntityList;
	}
	
	/**
	 * Delegates to getUnAuthViewData, so the request is loaded whatever its status.
	 */
	public IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity ) throws OWException, OWFatalException
	{
		return getUnAuthViewData(pConn,pEntity);
	}

	/**
	 * Rebuilds the menu tree cache held by MenuTree_Store, using the caller's connection.
	 */
	public void refreshCache(Connection pConn) throws OWFatalException {
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Entering refreshCache of Tree_Store");
		}	
		MenuTree_Store lMenuTreeStore = new MenuTree_Store();
		lMenuTreeStore.setConnection(pConn);
		lMenuTreeStore.buidMenuTreeCache();

		if (mLog.isDebugEnabled())
		{
			mLog.debug("Leaving refreshCache of Tree_Store");
		}	
	}	
	
	/**
	 * Joins the CLOB's lines without line terminators and returns an empty string for a null CLOB.
	 * A read failure is logged and the text read so far is returned.
	 */
	public static String ClobToString(Clob cl) throws IOException, java.sql.SQLException {
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Inside ClobToString");
		}			
		if (cl == null) {
			return "";
		}
		StringBuffer strOut = null;
		BufferedReader br = null;

		try {
			strOut = new StringBuffer();
			
			br = new BufferedReader(cl.getCharacterStream());
			
			String aux;
			
			// readLine strips each terminator, which is why lines are joined directly: "<a>"
			// newline "<b/>" becomes "<a><b/>".
			while ((aux = br.readLine()) != null)
				strOut.append(aux);
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Leaving ClobToString strOut:" + strOut.toString());
			}	
		}
		catch (Exception owe)
		{		
			// Only the exception's text is logged, without its stack trace, and the method carries
			// on to return the partial text.
			mLog.fatal("Error in ClobToString:"+ owe);
		}
		finally
		{
			if (br != null)
			{
				try
				{
					br.close();
				}
				catch (IOException ioex)
				{
					mLog.fatal("Exception occurred in ClobToString:", ioex);
				}
			}
		}

		return strOut.toString();
	}
	
	
	
	public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity) throws OWException, OWFatalException	{
		
		return null;
		
	}
	
	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException	{
		
		return null;		
	}
	
	/**
	 * Recursively collects every descendant id of pParentMenuId as a comma-separated string. For
	 * R, with M1 under R and M2 under M1, it returns "M1,M2". A null list gives an empty string,
	 * and so does a parent id of "0".
	 */
	private String getAllChildMenuIdsOfParent(ArrayList menuTreeData, String pParentMenuId) throws OWFatalException {
		StringBuffer strMenuIds = new StringBuffer();
		
		String result = null;
		Tree_Entity treeEntity = null;
		try{
			if(menuTreeData == null){
				return "";
			}else{
				if (menuTreeData != null && menuTreeData.size() > 0)
				{
					for (Object treeEntityObj : menuTreeData)
					{
						treeEntity = (Tree_Entity) treeEntityObj;
						// Entries whose parent is "0" are never collected, and the call does
						// nothing for the parent "0" itself.
						if (treeEntity != null && !treeEntity.getParentId().equals("0") && !pParentMenuId.equals("0") && pParentMenuId.equals(treeEntity.getParentId()))
						{
							strMenuIds.append(treeEntity.getId() + ",");
							if (!treeEntity.getId().equals("0"))
							{
								// The recursion adds a child's descendants right after the child,
								// giving depth-first order.
								result = getAllChildMenuIdsOfParent(menuTreeData, treeEntity.getId());
								if(result != null &&  result.length() > 0)
									strMenuIds.append(result + ",");
							}
						}
					}
				}
	       }
			if(mLog.isDebugEnabled()){
				mLog.debug("strMenuIds for parent id "+ pParentMenuId  +" before returning is: " + strMenuIds);
			}
		}catch(Exception e){
			mLog.fatal("Error in getMenuTreeData ",e);
			throw new OWFatalException("OW-0066");
		}		
		
		// The trailing comma added after the last id is removed. A result with no ids has no comma
		// and is returned unchanged.
		if(strMenuIds.lastIndexOf(",")!=-1)
			strMenuIds = new StringBuffer(strMenuIds.substring(0, strMenuIds.length()-1));
		
		
		
		return strMenuIds.toString();
	}

	/**
	 * Deletes the user rights on the queues of the given menu entries.
	 * @param pConn
	 * @param strDeletedIds: quoted, comma separated ids of the removed menu entries
	 * @throws Exception
	 */
	public void lDeleteUserQueues(Connection pConn, String strDeletedIds) throws Exception
	  {

	    StringBuffer lStrBuff = null;
	    PreparedStatement ObjPrp = null;
	    ResultSet objRs = null;
	    try
	    {
	      lStrBuff = new StringBuffer();  
	      // Deletes the user rights of every queue referenced by the listed menu entries. The
	      // subselect reads OW_MENUTREE, so the listed rows must still exist there when this runs.
	      // Any failure is rethrown as WF-10001.
	      lStrBuff.append("DELETE FROM OW_USER_RIGHTS WHERE QUEUEID IN ");
	      lStrBuff.append("(SELECT QUEUEID FROM OW_MENUTREE WHERE ID IN ( ");
	      lStrBuff.append(strDeletedIds);
	      lStrBuff.append("))");

	      ObjPrp = pConn.prepareStatement(lStrBuff.toString());
	      mLog.fatal("lStrBuff:" + lStrBuff.toString());
	      ObjPrp.executeUpdate();
	    }catch (Exception e)	{
	      mLog.fatal("Exception in lDeleteUserQueues", e);
	      OWFatalException owfe = new OWFatalException("WF-10001");
	      owfe.initCause(e);
	      throw owfe;
	    }
	  }	
	
	/**
	 * This method retrieves the Multilingual values of Master Menu
	 * @param pMenuId MenuId
	 * @param pLangCode Language Code
	 * @return String : Label Name
	 * @exception OWFatalException
	 *
	 */

	
	public String getStaticMenuMultilingualValue(String pMenuId, String pLangCode) throws OWFatalException
	{
		
		// Looks up a master menu label by menu id and language code, going through the
		// multilingual store rather than this store's tables.
		WFMultiLang_Entity lWFMultiLang_Entity = new WFMultiLang_Entity();
		WFMultiLang_Store lWFMultiLang_Store = new WFMultiLang_Store();
		String lLangFieldValue = null;
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Inside getStaticMenuMultilingualValue, pMenuId: " + pMenuId + " pLangCode" + pLangCode);
		}
		// Master menu entries are keyed by the menu id, with element id 0, under entity MASTERMENU
		// and property MASTERMENULABEL.
		lWFMultiLang_Entity.setElementId(0);
		lWFMultiLang_Entity.setElementKey(pMenuId);
		lWFMultiLang_Entity.setEntityName("MASTERMENU");
		lWFMultiLang_Entity.setEntityProperty("MASTERMENULABEL");
		lLangFieldValue = lWFMultiLang_Store.getMultilingualValue(lWFMultiLang_Entity, pLangCode);

		if (mLog.isDebugEnabled())
		{
			mLog.debug("Leaving getStaticMenuMultilingualValue, lLangFieldValue: " + lLangFieldValue);
		}
		return lLangFieldValue;
	}

}
