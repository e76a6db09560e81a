/*
 * Stores and reads SLA definitions for a maker-checker workflow: a header row, detail rows
 * (escalation level, priority range, duration, rule) and escalation user rows. Requests live in
 * the work tables under a sequence-generated REQID and a status such as draft, unauth or rework,
 * and the overridden Base_Store hooks check for duplicates, insert, list, load and delete them. On
 * authorisation, insertRecord and updateRecord reload the request through getDataFromRequestTable
 * and write the master tables under an SLAID hashed from the SLA code, replacing that SLA's detail
 * and user rows, while insertIntoAuditTable copies the request into history tables. Item types are
 * stored as the operation-specific id but handed to callers as parent product plus operation, and
 * Product_Store converts between the two forms. buidSLACache loads the master tables through the
 * inherited mConn into CacheMap, holding user mappings per SLA and detail lists keyed by process,
 * task, queue, item type, level and priority.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.EscalaltionUserDetEntity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.SLA_Entity;
import com.ixleto.workflow.entity.SlaDetail_Entity;
import com.ixleto.workflow.primaryKey.ProcessTaskQueueItemLevelPriority_PrimaryKey;
import com.ixleto.workflow.tools.HashCodeUtility;
import com.ixleto.workflow.tools.SqlUtils;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/**
 * The SLA_Store.java acts as a mediator between business logic and external
 * detail for SLA Module.
 */
public class SLA_Store extends Base_Store implements IStore {
	/**
	 * Shared by every instance of the store. Most debug calls below sit behind isDebugEnabled, so
	 * their query strings and entity dumps are only concatenated when debug logging is on.
	 */
	private static WFLogger mLog = WFLogger.getInstance(SLA_Store.class
			.getName());

	/**
	 * <H5>Description:</H5>
	 * <p>
	 * To check whether the SLA Name (outside drafts) or the SLA code is already
	 * existing in the request table.
	 * </p>
	 * <p>
	 * On success of isRequestExist method, it will return the value. Otherwise,
	 * it will throw OWFatalException.
	 * </p>
	 * 
	 * @param pConn
	 *            This parameter refers to Connection object.
	 * @param pEntity
	 *            This refers to SLA entity object.
	 * @return The method will return a filled boolean flag to confirm whether
	 *         SlaName is exist into database or not.
	 * @exception OWFatalException
	 *                The method will throw OWFatalException in the event of any
	 *                exception occur during execution of the method
	 */
	@Override
	protected boolean isRequestExist(Connection pConn, IEntity pEntity)
			throws OWFatalException {
		// Statement and result set start as null so the finally block can tell which of them were
		// actually opened before a failure.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		// The cast happens before the try block, so an entity that is not an SLA_Entity raises a
		// plain ClassCastException rather than a wrapped OWFatalException.
		SLA_Entity sla_entity = (SLA_Entity) pEntity;
		String lSLAname = sla_entity.getSLAName();
		// The request id is read only for the debug line below. The duplicate query does not
		// exclude the caller's own request, unlike isDraftExist.
		int lReqId = sla_entity.getReqID();
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRequestExist , ReqId: " + lReqId
					+ " , lSLAname : " + lSLAname + " , pEntity : " + pEntity);
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT SLANAME from " + mWFSchema
					+ "TB_SLA_WORK");
			// A row counts as a clash when it has the same SLA name and any status other than the
			// one bound at index 2, or when it has the same SLA code whatever its status. Example:
			// an existing draft named "Gold" with code G1 does not block a new "Gold" with code
			// G2, but it does block any request that uses code G1.
			lSqlQuery.append(" where (SLANAME = ? AND STATUS!=?) OR SLA_CODE =?");
			if(mLog.isDebugEnabled()){
				mLog.debug("isRequestExist : SqlQuery :"+lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lSLAname);
			// The status literal is bound as a parameter and compared exactly, so a row whose
			// status is stored in different letter case would not be treated as a draft.
			lPreparedStatement.setString(2,"draft");
			lPreparedStatement.setString(3,sla_entity.getSlaCode());
			lResultSet = lPreparedStatement.executeQuery();
			// Only the first row is needed, because one match is enough to report a clash.
			// Remaining rows are never read.
			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isRequestExist :", se);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(se);
            throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isRequestExist :", e);
             OWFatalException owfe = new OWFatalException("WF-10001");
             owfe.initCause(e);
             throw owfe;
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("isRequestExist ERROR while closing the ResultSet", e);
				 OWFatalException owfe = new OWFatalException("WF-10001");
	             owfe.initCause(e);
	             throw owfe;
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("isRequestExist  ERROR while closing the Statement ",e);
				 OWFatalException owfe = new OWFatalException("WF-10001");
	             owfe.initCause(e);
	             throw owfe;
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRequestExist : isExist :" + isExist);
		}
		return isExist;
	}

	/**
	 * <H5>Description:</H5>
	 * <p>
	 * To check whether a request with the same SLA code exists, or the maker
	 * already has another draft, in the request table.
	 * </p>
	 * <p>
	 * On success of isDraftExist method, it will return the value. Otherwise,
	 * it will throw OWFatalException.
	 * </p>
	 * 
	 * @param pConn
	 *            This parameter refers to Connection object.
	 * @param pEntity
	 *            This refers to SLA entity object.
	 * @return The method will return a filled boolean flag to confirm whether
	 *         such a record exists or not.
	 * @exception OWFatalException
	 *                The method will throw OWFatalException in the event of any
	 *                exception occur during execution of the method
	 */
	@Override
	protected boolean isDraftExist(Connection pConn, IEntity pEntity)
	throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		SLA_Entity lSLA_Entity = (SLA_Entity) pEntity;
		String lSLAName = lSLA_Entity.getSLAName();
		String lMakerId = lSLA_Entity.getMakerID();
		// A request id above zero means an existing request is being edited. Zero or less means a
		// new one, and that changes both the SQL text and the number of bound parameters below.
		int lRequestId = lSLA_Entity.getReqID();
		if(mLog.isDebugEnabled()){
			mLog.debug("isDraftExist : ,pEntity = "+pEntity);
		}
		try {
			// A missing maker id becomes a plain Exception, so the general catch reports it as
			// WF-10001 before any statement is prepared.
			if(lMakerId==null){
				throw new Exception("MakerId   is null");
			}

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT SLANAME  FROM "+mWFSchema + "TB_SLA_WORK");
			lSqlQuery.append(" where ( ");
			// Matches another request with the same SLA code in any status, or any draft owned by
			// the same maker. A second draft by the same maker is therefore reported as existing
			// even when its name and code differ.
			lSqlQuery.append(" SLA_CODE = ? OR ( ");
			lSqlQuery.append(" MAKERID = ? and STATUS = '" + "draft" + "' ");
			lSqlQuery.append(" ) ) ");
			// This clause is appended after both parentheses close, so the exclusion applies to
			// both alternatives. Example: maker M editing draft 7 matches only row 7 and gets
			// false. The same maker starting a new request (id 0) matches row 7 and gets true.
			if (lRequestId > 0) {
				lSqlQuery.append(" and REQID != ? ");
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("isDraftExist : SqlQuery :" + lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lSLA_Entity.getSlaCode());
			lPreparedStatement.setString(2, lMakerId);
			// Parameter 3 is bound only when the REQID clause was appended. The two conditions
			// must stay identical, or the placeholder count and the bindings drift apart.
			if (lRequestId > 0) {
				lPreparedStatement.setInt(3, lRequestId);
			}
			lResultSet  = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isDraftExist :", se);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(se);
            throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isDraftExist :", e);
             OWFatalException owfe = new OWFatalException("WF-10001");
             owfe.initCause(e);
             throw owfe;
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("isDraftExist ERROR while closing the ResultSet", e);
				 OWFatalException owfe = new OWFatalException("WF-10001");
	             owfe.initCause(e);
	             throw owfe;
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("isDraftExist  ERROR while closing the Statement ",e);
				 OWFatalException owfe = new OWFatalException("WF-10001");
	             owfe.initCause(e);
	             throw owfe;
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isDraftExist : isExist :" + isExist);
		}
		return isExist;
	}

	/**
	 * <H5>Description:</H5>
	 * <p>
	 * To check whether the SLA Name or SLA code is already existing into
	 * database(TB_SLA_MASTER table associated with the Sla).
	 * </p>
	 * <p>
	 * On success of isRecordPresent method, it will return the value.
	 * Otherwise, it will throw OWFatalException.
	 * </p>
	 * 
	 * @param pConn
	 *            This parameter refers to Connection object.
	 * @param pEntity
	 *            This refers to SLA entity object.
	 * @return The method will return a filled boolean flag to confirm whether
	 *         SlaName is exist into database or not.
	 * @exception OWFatalException
	 *                The method will throw OWFatalException in the event of any
	 *                exception occur during execution of the method
	 */
	@Override
	protected boolean isRecordPresent(Connection pConn, IEntity pEntity)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		SLA_Entity lSLA_Entity = (SLA_Entity) pEntity;
		String lSLAname = lSLA_Entity.getSLAName();
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRecordPresent : ,pEntity = " + pEntity);
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT SLANAME FROM "+mWFSchema + "TB_SLA_MASTER");
			// The master table is checked with no status filter, so an equal name or an equal code
			// on any authorised SLA is enough. Example: the master holds "Gold"/G1; a request
			// "Silver"/G1 is reported as present because of the code alone.
			lSqlQuery.append(" WHERE SLANAME = ? OR SLA_CODE =? ");
			if(mLog.isDebugEnabled()){
				mLog.debug("isRecordPresent : SqlQuery :"+lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lSLAname);
			lPreparedStatement.setString(2, lSLA_Entity.getSlaCode());
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isRecordPresent :", se);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(se);
            throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isRecordPresent :", e);
             OWFatalException owfe = new OWFatalException("WF-10001");
             owfe.initCause(e);
             throw owfe;
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("isRecordPresent ERROR while closing the ResultSet",e);
				 OWFatalException owfe = new OWFatalException("WF-10001");
	             owfe.initCause(e);
	             throw owfe;
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("isRecordPresent  ERROR while closing the Statement ",e);
				 OWFatalException owfe = new OWFatalException("WF-10001");
	             owfe.initCause(e);
	             throw owfe;
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRecordPresent : isExist :" + isExist);
		}
		return isExist;
	}

	/**
	 * 
	 * <h5>Description</h5>
	 * <p>
	 * insert data into TB_SLA_WORK, together with its detail and escalation
	 * user rows.
	 * </p>
	 * <p>
	 * On success of insertIntoRequestTable method, it will return the value.
	 * Otherwise, it will throw OWException/OWFatalException.
	 * </p>
	 * 
	 * {@inheritDoc}
	 * 
	 * @exception OWException
	 *                The method will throw OWException in the case of expected
	 *                exception
	 * @exception OWFatalException
	 *                The method will throw OWFatalException in the case of
	 *                unexpected exception
	 */
	@Override
	protected void insertIntoRequestTable(Connection pConn, IEntity pEntity,
			String pAction, String pStatus) throws OWException,
					OWFatalException {
		PreparedStatement lPrepareStatement = null;
		Statement stmt = null;
		SLA_Entity lSLA_Entity = (SLA_Entity) pEntity;
		int lSLAId = 0;
		lSLAId = lSLA_Entity.getSlaId();
		// The action is stored on the entity first, because insertSLADetails and
		// insertSLAUserDetails read it back with getAction for their ACTION columns.
		lSLA_Entity.setAction(pAction);
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertIntoRequestTable , lSLA_Entity=  "+ lSLA_Entity);
		}
		int lReqId = 0;
		// Product_Store turns a parent product plus an operation id back into the
		// operation-specific item type id that goes into ITEMTYPEID.
		Product_Store lProductStore = new Product_Store();
		int lItemtypeid=0;
		try {
			// The request id comes from the inherited sequence helper before anything is written,
			// so the header and all child rows can share it.
			lReqId = getNextRequestSeqenceID(pConn);
			mLog.debug("lReqId: "+lReqId);
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_SLA_WORK (REQID,SLAID,SLANAME,ITEMTYPEID,STAGEID,QUEUEID,NOOFESCLEVEL,MAKERID,MAKER_DATE,ACTION,STATUS,PROCESSID ,SLA_CODE )");
			lStrBuff.append(" VALUES( ");
			// MAKER_DATE is filled by SYSDATE in SQL, which leaves twelve placeholders. ACTION,
			// STATUS, PROCESSID and SLA_CODE therefore take indexes 9 to 12, although they are
			// columns 10 to 13 in the column list.
			lStrBuff = lStrBuff.append("?,?,?,?,?,?,?,?,SYSDATE,?,?,?,?)");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lReqId);
			// SLAID is copied from the entity as it stands. For a brand-new SLA the master id is
			// assigned later, in insertRecord, from the hash of the SLA code.
			lPrepareStatement.setInt(2, lSLA_Entity.getSlaId());
			lPrepareStatement.setString(3, lSLA_Entity.getSLAName());
			// STAGEID holds the task id; the list and view queries join it to OW_TASK.TASKID.
			lPrepareStatement.setInt(5, lSLA_Entity.getTaskId());
			lPrepareStatement.setInt(6, lSLA_Entity.getQueueId());
			lPrepareStatement.setInt(7, lSLA_Entity.getNoofEscLevel());
			lPrepareStatement.setString(8, lSLA_Entity.getMakerID());
			lPrepareStatement.setString(9, pAction);
			lPrepareStatement.setString(10, pStatus);
			lPrepareStatement.setInt(11, lSLA_Entity.getProcessId());
			lPrepareStatement.setString(12, lSLA_Entity.getSlaCode());
		
			// Index 4 is bound last because its value depends on the operation. With an operation
			// set, the entity's item type is the parent product, and the stored id is looked up
			// from product plus operation. Without one, the entity's item type is stored directly.
			// getDataFromRequestTable performs the reverse mapping when reading.
			if(lSLA_Entity.getOperationId()!=0){
				lItemtypeid = lProductStore.getItemTypeId(lSLA_Entity.getItemTypeId(), lSLA_Entity.getOperationId());
				lPrepareStatement.setInt(4, lItemtypeid);
			}else{
				lPrepareStatement.setInt(4, lSLA_Entity.getItemTypeId());
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in insertIntoRequestTable" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
			// The new request id is written back before the child inserts, because they bind it as
			// REQID. Calling them earlier would tie the child rows to the entity's previous id.
			lSLA_Entity.setReqID(lReqId);
			insertSLADetails(pConn, pEntity, pStatus);
			insertSLAUserDetails(pConn, pEntity, pStatus);
		} catch (OWFatalException e) {
             throw e;
        } catch (SQLException e) {
             mLog.fatal("Exception in inserting data in database",e);
             OWFatalException owfe = new OWFatalException("WF-10002");
             owfe.initCause(e);
             throw owfe;
        } catch (Exception e) {
             mLog.fatal("Exception in inserting data in database",e);
             OWFatalException owfe = new OWFatalException("WF-10001");
             owfe.initCause(e);
             throw owfe;
        } finally {
             try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally",e);
			}
		}
	}

	/**
	 * <p>
	 * Retrieves the SLA data for Unauth List, which needs to be check by user.
	 * </p>
	 * <p>
	 * On success of getUnAuthList method, it will return the value.
	 * Otherwise, it will throw OWException/OWFatalException.
	 * </p>
	 * 
	 * {@inheritDoc}
	 * 
	 * @exception OWException
	 *                The method will throw OWException in the case of expected
	 *                exception
	 * @exception OWFatalException
	 *                The method will throw OWFatalException in the case of
	 *                unexpected exception
	 */
	@Override
	public WFCachedRowSet getUnAuthList(Connection pConn, IEntity pEntity,
			String pWhereClause, String pOrderByDetails,boolean pCheckerFlag,String pUserName)
	throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthList, pWhereClause : "+pWhereClause + " , pOrderByDetails: " + pOrderByDetails);
		}
		// The field lists come from the request-side (Req) definitions, the same ones the draft
		// list uses.
		String[] lPrimaryFields = pEntity.getPrimaryFieldsReq();
		String[] lDisplayFields = pEntity.getDisplayFieldsReq();
		String lSelectFields =getSelectFields(lDisplayFields, lPrimaryFields);
		if (mLog.isDebugEnabled()) {
			mLog.debug("getUnAuthList lSelectFields:" + lSelectFields);
		}
		// When the caller gives no ordering, the first display field is used in ascending order,
		// for example "SLANAME asc" if that field comes first. This runs before the try block, so
		// an empty display-field array throws an unwrapped ArrayIndexOutOfBoundsException.
		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			pOrderByDetails = lDisplayFields[0] + " "
					+ "asc";
			if (mLog.isDebugEnabled()) {
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}
		}
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		String lTableName = pEntity.getTableName();
			// Every occurrence of MASTER is replaced, so TB_SLA_MASTER gives TB_SLA_WORK. A name
			// without MASTER gets _WORK appended instead.
			if (lTableName.contains("MASTER")) {
				lTableName = lTableName.replaceAll("MASTER", "WORK");
			}else{
				lTableName = lTableName + "_WORK";
			}
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" sla.REQID, sla.SLA_CODE,sla.SLANAME, task.TASKLABEL, task.TASKID, itype2.ITEMTYPEID, itype2.ITEMTYPELABEL, opr.OPERATION_CODE Operation, ");
		lSqlQuery.append("que.QUEUELABEL, que.QUEUEID, sla.NOOFESCLEVEL, sla.ACTION, sla.MAKERID, sla.MAKER_DATE ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema+"TB_SLA_WORK sla,");
		lSqlQuery.append(mWFSchema+"OW_TASK task,");
		lSqlQuery.append(mWFSchema+"OW_QUEUE que, ");
		lSqlQuery.append(mWFSchema+"OW_ITEMTYPE itype1,");
		lSqlQuery.append(mWFSchema+"OW_ITEMTYPE itype2,");
		lSqlQuery.append(mWFSchema+"tb_operation_master opr");
		lSqlQuery.append(" WHERE ");
		// itype1 is the item type stored on the request, and itype2 is its parent product, whose
		// id and label are listed. The (+) marks an Oracle outer join, so item types without an
		// operation still appear with a null Operation column. Task and queue are inner joins, so
		// requests whose stage or queue has no match are left out.
		lSqlQuery.append(" sla.STAGEID = task.TASKID AND  sla.ITEMTYPEID = itype1.ITEMTYPEID");
		lSqlQuery.append(" AND   itype1.operation_id = opr.operation_id(+)  AND itype1.product_id = itype2.itemtypeid");
		lSqlQuery.append(" AND sla.QUEUEID = que.QUEUEID AND");
		// The status filter is assembled from pieces. With pCheckerFlag false it reads (
		// sla.STATUS ='unauth' OR sla.STATUS = 'rework' ); with it true it reads only ( sla.STATUS
		// ='unauth' ). Checkers therefore never see requests sent back for rework.
		lSqlQuery.append( "( sla.STATUS ='"+ "unauth");
		if(!pCheckerFlag ){
			lSqlQuery.append( "' OR sla.STATUS = '"+ "rework");
		}
		lSqlQuery.append( "' ) " );
		// The caller's condition is appended verbatim. It must not contain placeholders, because
		// only index 1 is bound below.
		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}
		// Both branches add exactly one placeholder, bound to pUserName. A checker sees requests
		// made by other users; a maker sees only their own. The alias is written SLA here and sla
		// above, which Oracle treats as the same because unquoted identifiers ignore case.
		if(pCheckerFlag){
			lSqlQuery.append(" AND SLA.MAKERID != ?");
		}else{
			lSqlQuery.append(" AND SLA.MAKERID = ?");
		}
		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("getUnAuthList Query:" + lSqlQuery.toString());
		}

		try {
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setString(1, pUserName);
			lRst = stmt.executeQuery();
			// The rows are copied into the WFCachedRowSet, so the list outlives the statement and
			// result set that the finally block closes.
			lCachedRowSet.populate(lRst);
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				// Closing the statement first is acceptable, because JDBC closes a statement's
				// current result set along with it.
				if (stmt != null) {
					stmt.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lCachedRowSet;
	}

	/**
	 * <p>
	 * Retrieves the authorised SLA data for Auth List.
	 * </p>
	 * <p>
	 * On success of getAuthList method, it will return the value. Otherwise, it
	 * will throw OWException/OWFatalException.
	 * </p>
	 * 
	 * {@inheritDoc}
	 * 
	 * @exception OWException
	 *                The method will throw OWException in the case of expected
	 *                exception
	 * @exception OWFatalException
	 *                The method will throw OWFatalException in the case of
	 *                unexpected exception
	 */
	@Override
	public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity,
			String pWhereClause, String pOrderByDetails) throws OWException,
			OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("inside getAuthList, pWhereClause: "+ pWhereClause + " , pOrderByDetails: "+ pOrderByDetails);
		}
		SLA_Entity lSLAEntity = (SLA_Entity) pEntity;
		// Unlike the unauth and draft lists, this uses the non-Req field definitions, which match
		// the master table.
		String[] lDisplayFields = lSLAEntity.getDisplayFields();
		String[] lPrimaryFields = lSLAEntity.getPrimaryFields();
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
		int lQueueId = lSLAEntity.getQueueId();
		if(mLog.isDebugEnabled()){
			mLog.debug("getAuthList lSelectFields:" + lSelectFields +"  , lQueueId = "+lQueueId);
		}
		// Same default ordering as getUnAuthList: first display field ascending. It is evaluated
		// before the try block, so an empty array is not wrapped.
		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			pOrderByDetails = lDisplayFields[0] + " "+ "asc";
			if (mLog.isDebugEnabled()) {
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}
		}
		ResultSet lRst = null;
		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		// Reads authorised SLAs from TB_SLA_MASTER with no status or maker filter and includes the
		// checker columns. The joins mirror getUnAuthList: the parent product is shown through
		// ITYPE2, and the operation is outer-joined.
		lSqlQuery.append("SELECT ");
		lSqlQuery.append("SLA.SLA_CODE,SLA.SLAID, SLA.SLANAME, TASK.TASKID, TASK.TASKLABEL,ITYPE2.ITEMTYPEID, ITYPE2.ITEMTYPELABEL, ");
		lSqlQuery.append( "OPR.OPERATION_CODE Operation, QUE.QUEUEID, QUE.QUEUELABEL, sla.NOOFESCLEVEL, ");
		lSqlQuery.append(" SLA.MAKERID, SLA.MAKER_DATE, SLA.CHECKER_ID, SLA.CHECKER_DATE ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema+"TB_SLA_MASTER SLA,");
		lSqlQuery.append(mWFSchema+"OW_TASK TASK, ");
		lSqlQuery.append(mWFSchema+"OW_QUEUE QUE,");
		lSqlQuery.append(mWFSchema+"OW_ITEMTYPE ITYPE1, ");
		lSqlQuery.append(mWFSchema+"OW_ITEMTYPE ITYPE2,");
		lSqlQuery.append(mWFSchema+"TB_OPERATION_MASTER OPR ");
		lSqlQuery.append(" WHERE ");
		lSqlQuery.append(" SLA.STAGEID = TASK.TASKID");
		lSqlQuery.append(" AND SLA.QUEUEID = QUE.QUEUEID  AND SLA.ITEMTYPEID = ITYPE1.ITEMTYPEID AND   itype1.operation_id = opr.operation_id(+)");
		lSqlQuery.append(" AND ITYPE1.PRODUCT_ID = ITYPE2.ITEMTYPEID ");

		// Appended verbatim. This query binds no parameters at all, so a placeholder inside
		// pWhereClause would stay unset, and JDBC would reject the execution with an SQLException,
		// reported as WF-10002.
		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}

		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("getAuthList Query:" + lSqlQuery.toString());
		}

		try {
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			lRst = pStatement.executeQuery();
			lCachedRowSet.populate(lRst);
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			 OWFatalException owfe = new OWFatalException("WF-10002");
             owfe.initCause(e);
             throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			 OWFatalException owfe = new OWFatalException("WF-10001");
             owfe.initCause(e);
             throw owfe;
		} finally {
			try {
				if (pStatement != null) {
					pStatement.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in Finally", e);
			}
		}
		return lCachedRowSet;
	}

	@Override
	public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity)
	throws OWException, OWFatalException {
		return null;
	}

	/**
	 * <p>
	 * Retrieves the SLA data for Draft List.
	 * </p>
	 * <p>
	 * On success of getDraftList method, it will return the value. Otherwise,
	 * it will throw OWException/OWFatalException.
	 * </p>
	 * 
	 * {@inheritDoc}
	 * 
	 * @exception OWException
	 *                The method will throw OWException in the case of expected
	 *                exception
	 * @exception OWFatalException
	 *                The method will throw OWFatalException in the case of
	 *                unexpected exception
	 */
	@Override
	public WFCachedRowSet getDraftList(Connection pConn, IEntity pEntity,
			String pWhereClause, String pOrderByDetails) throws OWException,
			OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getDraftList, pWhereClause: "+ pWhereClause + " , pOrderByDetails: "+ pOrderByDetails);
		}
		SLA_Entity lSLAEntity = (SLA_Entity) pEntity;
		String[] lDisplayFields = lSLAEntity.getDisplayFieldsReq();
		String[] lPrimaryFields = lSLAEntity.getPrimaryFieldsReq();
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
		// The maker id on the entity limits the list to that maker's own drafts. It is bound at
		// index 2 below.
		String lMakerID = lSLAEntity.getMakerID();
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside lSLAEntity store getDraftList lSelectFields:"
					+ lSelectFields);
		}
		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			pOrderByDetails = lDisplayFields[0] + " "+ "asc";
			if (mLog.isDebugEnabled()) {
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}
		}
		ResultSet lRst = null;
		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append("SLA.SLA_CODE, SLA.REQID, SLA.SLANAME, task.TASKLABEL, task.TASKID, itype2.ITEMTYPEID, itype2.ITEMTYPELABEL, opr.OPERATION_CODE Operation, ");
		lSqlQuery.append( "que.QUEUELABEL, que.QUEUEID, sla.NOOFESCLEVEL, SLA.ACTION " +
				", SLA.MAKERID, SLA.MAKER_DATE  ");
		lSqlQuery.append("FROM ");
		lSqlQuery.append(mWFSchema+"TB_SLA_WORK SLA,");
		lSqlQuery.append(mWFSchema+"OW_TASK task,");
		lSqlQuery.append(mWFSchema+"OW_QUEUE que, ");
		lSqlQuery.append(mWFSchema+"OW_ITEMTYPE itype1,");
		lSqlQuery.append(mWFSchema+"OW_ITEMTYPE itype2,");
		lSqlQuery.append(mWFSchema+"tb_operation_master opr");
		// Here the task and itype1 joins carry (+) outer-join marks, unlike getUnAuthList. The
		// queue join and the itype1-to-itype2 product join stay plain equalities.
		lSqlQuery.append(" WHERE SLA.STAGEID = task.TASKID(+) ");
		lSqlQuery.append("  AND SLA.ITEMTYPEID = itype1.ITEMTYPEID(+) AND   itype1.operation_id = opr.operation_id(+)");
		lSqlQuery.append("  AND itype1.product_id = itype2.itemtypeid AND SLA.QUEUEID = que.QUEUEID AND ");
		// Status and maker are placeholders 1 and 2. The caller's clause follows them and, as in
		// the other lists, must add no placeholders of its own.
		lSqlQuery.append("SLA.STATUS =?");
		lSqlQuery.append(" AND SLA.MAKERID=?");
		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}

		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}
		mLog.debug("Inside SLA store getDraftList Query:" + lSqlQuery.toString());

		try {
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			pStatement.setString(1, "draft");
			pStatement.setString(2, lMakerID);
			lRst = pStatement.executeQuery();
			lCachedRowSet.populate(lRst);
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			 OWFatalException owfe = new OWFatalException("WF-10001");
	         owfe.initCause(e);
	         throw owfe;
		} finally {
			try {
				if (pStatement != null) {
					pStatement.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lCachedRowSet;
	}

	@Override
	public void doUnAuthDelete(Connection pConn, IEntity pEntity, String pStatus, String pUserType, String pUserName) throws OWException,
	OWFatalException {
		// A single statement variable is reused for three deletes. Each statement is closed right
		// after it executes, and the finally block closes whichever one was opened last.
		PreparedStatement lPrepareStatement = null;
		SLA_Entity lSLAEntity = (SLA_Entity) pEntity;
		int lReqId = lSLAEntity.getReqID();
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store doUnAuthDelete");
		}
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff = lStrBuff.append("DELETE FROM ");
			// These table names carry no mWFSchema prefix, so they resolve in the connection's
			// default schema.
			lStrBuff = lStrBuff.append("TB_SLA_WORK WHERE REQID=?");
			lStrBuff.append(" AND STATUS=?");
			// A maker may delete only rows carrying their own MAKERID; any other user type,
			// compared ignoring case, deletes by request id and status alone. A null pUserType
			// throws NullPointerException inside the try, which is reported as WF-10001.
			if(pUserType.equalsIgnoreCase("maker")){
				lStrBuff.append(" AND MAKERID=?");
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lReqId);
			lPrepareStatement.setString(2, pStatus);
			if(pUserType.equalsIgnoreCase("maker")){
				lPrepareStatement.setString(3, pUserName);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in doDelete" + lStrBuff.toString());
			}
			// The number of deleted rows is not checked, so a request that no longer exists passes
			// silently with no error.
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

			// Detail rows and escalation user rows are removed with the same request id, status
			// and maker conditions as the header. A child row whose STATUS differs from pStatus is
			// therefore kept.
			lStrBuff = new StringBuffer();
			lStrBuff = lStrBuff.append("DELETE FROM ");
			lStrBuff = lStrBuff.append("TB_SLA_DETAIL_WORK WHERE REQID=?");
			lStrBuff.append(" AND STATUS=?");
			if(pUserType.equalsIgnoreCase("maker")){
				lStrBuff.append(" AND MAKERID=?");
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lReqId);
			lPrepareStatement.setString(2, pStatus);
			if(pUserType.equalsIgnoreCase("maker")){
				lPrepareStatement.setString(3, pUserName);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in doDelete FROM SLA DETAIL TABLE "+ lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

			lStrBuff = new StringBuffer();
			lStrBuff = lStrBuff.append("DELETE FROM ");
			lStrBuff = lStrBuff.append("TB_SLA_ESCALATION_USER_WORK WHERE REQID=?");
			lStrBuff.append(" AND STATUS=?");
			if(pUserType.equalsIgnoreCase("maker")){
				lStrBuff.append(" AND MAKERID=?");
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lReqId);
			lPrepareStatement.setString(2, pStatus);
			if(pUserType.equalsIgnoreCase("maker")){
				lPrepareStatement.setString(3, pUserName);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in doDelete FROM SLA USER DETAIL TABLE "
						+ lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in deleting data From database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * <p>
	 * Retrieves an authorised SLA record, with its details and escalation
	 * users, by its SLA id.
	 * </p>
	 * <p>
	 * On success of getAuthViewData method, it will return the value.
	 * Otherwise, it will throw OWException/OWFatalException.
	 * </p>
	 * 
	 * {@inheritDoc}
	 * 
	 * @exception OWException
	 *                The method will throw OWException when no record is
	 *                found
	 * @exception OWFatalException
	 *                The method will throw OWFatalException in the case of
	 *                unexpected exception
	 */
	@Override
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity)
	throws OWException, OWFatalException {
		if(mLog.isDebugEnabled()){
			mLog.debug("Inside getAuthViewData");
		}
		SLA_Entity lSLAEntity = (SLA_Entity) pEntity;
		// The SLA id on the incoming entity selects the master row. The same entity object is
		// filled in place and returned.
		int lSLAID = lSLAEntity.getSlaId();
		PreparedStatement lPrepStmt = null;
		ResultSet lRst = null;
		Product_Store lProductStore = new Product_Store();
		StringBuffer lSqlQuery = new StringBuffer();
		// DISTINCT collapses duplicate rows the joins might produce. Columns 1 to 11 are read by
		// position below, so their order in this list must not change.
		lSqlQuery.append("SELECT  DISTINCT SLA.SLAID, SLA.SLANAME,SLA.ITEMTYPEID, TASK.TASKID, QUE.QUEUEID, sla.NOOFESCLEVEL,  SLA.MAKERID, ");
		lSqlQuery.append("ITYPE2.ITEMTYPELABEL, OPR.OPERATION_CODE Operation, ");
		lSqlQuery.append("TASK.TASKLABEL,   QUE.QUEUELABEL, SLA.MAKER_DATE, SLA.CHECKER_ID, SLA.CHECKER_DATE ");
		lSqlQuery.append(", SLA.PROCESSID ,SLA.SLA_CODE,PROCESS.PROCESSLABEL ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema+" TB_SLA_MASTER SLA ,");
		// Only TB_SLA_MASTER carries the schema prefix; the joined tables resolve in the
		// connection's default schema.
		lSqlQuery.append("OW_TASK TASK, OW_QUEUE QUE, OW_ITEMTYPE ITYPE1,  OW_ITEMTYPE ITYPE2, TB_OPERATION_MASTER OPR, OW_PROCESS PROCESS  ");
		lSqlQuery.append(" WHERE SLA.SLAID=?");
		// Because OW_PROCESS is an inner join, an SLA whose process id has no OW_PROCESS row is
		// reported as not found.
		lSqlQuery.append(" AND SLA.PROCESSID=PROCESS.PROCESSID");
		lSqlQuery.append( " AND SLA.STAGEID = TASK.TASKID AND SLA.QUEUEID = QUE.QUEUEID  AND SLA.ITEMTYPEID = ITYPE1.ITEMTYPEID AND ITYPE1.PRODUCT_ID = ITYPE2.ITEMTYPEID ");
		lSqlQuery.append(" AND ITYPE1.OPERATION_ID = OPR.OPERATION_ID(+)");
		if(mLog.isDebugEnabled()){
			mLog.debug("getAuthViewData Query:"+ lSqlQuery.toString());
		}
		try {
			lPrepStmt = pConn.prepareStatement(lSqlQuery.toString());
			lPrepStmt.setInt(1, lSLAID);
			lRst = lPrepStmt.executeQuery();
			// Only the first row is read, even if the joins return more.
			if(lRst.next()){
				lSLAEntity.setSlaId(lRst.getInt(1));
				lSLAEntity.setSLAName(lRst.getString(2));
				// The stored item type id is resolved through Product_Store. For an
				// operation-specific item type, the entity receives the parent product id and the
				// operation name. Otherwise the stored id is kept, the operation label stays empty
				// and the operation id is 0.
				Product_Entity objProduct_Entity = (Product_Entity)lProductStore.getProductEntity(lRst.getInt(3));
				int lOperationId = objProduct_Entity.getOperationId();
				String lOperationLabel ="";
				int lItemTypeId = objProduct_Entity.getParentProductId();
				if(lOperationId!=0){
					lOperationLabel = objProduct_Entity.getWFOperation_Entity().getOperationName();
					lSLAEntity.setItemTypeId(lItemTypeId);
				}else{
					lSLAEntity.setItemTypeId(lRst.getInt(3));
				}
				lSLAEntity.setOperationId(lOperationId);
				lSLAEntity.setOperationLabel(lOperationLabel);
				lSLAEntity.setTaskId(lRst.getInt(4));
				lSLAEntity.setQueueId(lRst.getInt(5));
				lSLAEntity.setNoofEscLevel(lRst.getInt(6));
				lSLAEntity.setMakerID(lRst.getString(7));
				lSLAEntity.setItemtypeLabel(lRst.getString(8));
				lSLAEntity.setTaskLabel(lRst.getString(10));
				lSLAEntity.setQueueLabel(lRst.getString(11));
				
				// These three columns are read by name, so they may move within the SELECT list
				// without breaking the reads.
				lSLAEntity.setSlaCode(lRst.getString("SLA_CODE"));
				lSLAEntity.setProcessId(lRst.getInt("PROCESSID"));
				lSLAEntity.setProcessLabel(lRst.getString("PROCESSLABEL"));
				
				// The children are loaded from the master tables by SLAID, which was set on the
				// entity at the start of this branch; pEntity and lSLAEntity are the same object.
				lSLAEntity.setSLADetail(getSLADetails(pConn,pEntity,true));
				lSLAEntity.setSLAUserDetail(getSLAUserDetails(pConn,pEntity,true));
			}else{
				mLog.fatal("Record is not available with SLA ID : "+ lSLAID);
				// The OWException is caught by the dedicated catch below and rethrown unchanged,
				// so callers receive WF-30014 rather than a wrapped fatal error.
				throw new OWException("WF-30014");
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			 OWFatalException owfe = new OWFatalException("WF-10002");
	         owfe.initCause(e);
	         throw owfe;
		}catch(OWException e){
			 throw e;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			 OWFatalException owfe = new OWFatalException("WF-10001");
	         owfe.initCause(e);
	         throw owfe;
		} finally {
			try {
				if(lRst!=null){
				 lRst.close();
				}
				if (lPrepStmt != null) {
					lPrepStmt.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lSLAEntity;
	}

	/**
	 * <p>
	 * This method fetches the SLAUserDetails of a record(Draft or Auth) using SLAID/REQID and 
	 * adds it in an ArrayList.
	 * </p>
	 * 
	 * @exception OWFatalException
	 *                The method will throw OWFatalException in the case of
	 *                unexpected exception
	 */
	private ArrayList<EscalaltionUserDetEntity> getSLAUserDetails(Connection pConn, IEntity pEntity,boolean masterWorkflag) throws OWFatalException{
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		StringBuffer lSqlQuery = null;
		// The flag picks both the table and the key: true reads TB_SLA_ESCALATION_USER by SLAID,
		// and false reads TB_SLA_ESCALATION_USER_WORK by REQID. Neither query has an ORDER BY, so
		// rows come back in database order.
		SLA_Entity lSLAEntity = (SLA_Entity) pEntity;
		int lSLAID = 0;
		int lReqID = 0;
		lSLAID = lSLAEntity.getSlaId();
		lReqID=lSLAEntity.getReqID();
		ArrayList<EscalaltionUserDetEntity> lUserMappingList = new ArrayList<EscalaltionUserDetEntity>();
		try{
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ESCALATIONLEVEL,ID,USERGROUPFLAG,SHOWONLYESCALATEDTXN,OWNER FROM "); 
			if(masterWorkflag){
				lSqlQuery.append("TB_SLA_ESCALATION_USER WHERE SLAID=?"); 
			}else{
				lSqlQuery.append("TB_SLA_ESCALATION_USER_WORK WHERE REQID=?"); 
			}
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			if(masterWorkflag){
				lPrepareStatement.setInt(1, lSLAID);
			}else{
				lPrepareStatement.setInt(1, lReqID);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query Inside store getSLAUserDetails :"+ lSqlQuery.toString());
			}
			lRst = lPrepareStatement.executeQuery();
			while(lRst.next()){
				EscalaltionUserDetEntity lEsaUserEntity = new EscalaltionUserDetEntity();
				// Each child entity receives the key that matches the chosen table; the other id
				// is left at its default.
				if(masterWorkflag){
					lEsaUserEntity.setSlaId(lSLAID);
				}else{
					lEsaUserEntity.setReqID(lReqID);
				}
				// Escalation level and the show-only-escalated flag are stored as one-element
				// lists. The insert methods read element 0 and cast it to Integer and String,
				// which these lists satisfy.
				lEsaUserEntity.setEscalaltionLevel(new ArrayList<>(Arrays.asList(new Integer[]{lRst.getInt(1)})));
				lEsaUserEntity.setUserId(lRst.getString(2));
				lEsaUserEntity.setUserGroupFlag(lRst.getString(3));
				lEsaUserEntity.setShowOnlyEscalatedTxn(new ArrayList<>(Arrays.asList(new String[]{lRst.getString(4)})));
				lEsaUserEntity.setOwner(lRst.getString(5));
				lUserMappingList.add(lEsaUserEntity);
			}
		}catch (SQLException e) {
			mLog.fatal("Exception in fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10002");
	         owfe.initCause(e);
	         throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
	         owfe.initCause(e);
	         throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally",e);
			}
		}
		// With no matching rows the list is empty, never null, so callers can attach it to the
		// entity directly.
		return lUserMappingList;
	}

	/**
	 * <p>
	 * This method fetches the SLADetails of a record(Draft or Auth) using SLAID/REQID and 
	 * adds it in an ArrayList.
	 * </p>
	 * 
	 * @exception OWFatalException
	 *                The method will throw OWFatalException in the case of
	 *                unexpected exception
	 */
	private ArrayList<SlaDetail_Entity> getSLADetails(Connection pConn, IEntity pEntity,boolean masterWorkflag) throws OWFatalException{
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		StringBuffer lSqlQuery = null;
		SLA_Entity lSLAEntity = (SLA_Entity) pEntity;
		int lSLAID = 0;
		int lReqID = 0;
		lSLAID = lSLAEntity.getSlaId();
		lReqID=lSLAEntity.getReqID();
		ArrayList<SlaDetail_Entity> mArrSLADetail = new ArrayList<SlaDetail_Entity>();
		try {
			lSqlQuery = new StringBuffer();
			// The nine columns are read by position, so their order in this list must stay fixed.
			lSqlQuery.append("SELECT ESCALATIONLEVEL,FROMPRIORITY,TOPRIORITY,SPTUNIT,SPTDURATION,PRIORITY_REQUIRED,RULE_REQUIRED,RULE_ID,RULE_SEQ  FROM ");
			// The master table is read by SLAID with no ordering. The work table is read by REQID,
			// sorted by escalation level and then to-priority.
			if(masterWorkflag){
				lSqlQuery.append("TB_SLA_DETAIL_MASTER WHERE SLAID=?");
			}else{
				lSqlQuery.append("TB_SLA_DETAIL_WORK WHERE REQID=? order by ESCALATIONLEVEL ,TOPRIORITY ");
			}
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			if(masterWorkflag){
				lPrepareStatement.setInt(1, lSLAID);
			}else{
				lPrepareStatement.setInt(1, lReqID);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query Inside store getSLADetails :"+ lSqlQuery.toString());
			} 
			lRst = lPrepareStatement.executeQuery();
			while(lRst.next()){
				SlaDetail_Entity lSlaDetail_Entity = new SlaDetail_Entity();
				if(masterWorkflag){
					lSlaDetail_Entity.setSlaId(lSLAID);
				}else{
					lSlaDetail_Entity.setReqID(lReqID);
				}
				lSlaDetail_Entity.setEscalaltionLevel(lRst.getInt(1));
				lSlaDetail_Entity.setFromPriority(lRst.getInt(2));
				lSlaDetail_Entity.setToPriority(lRst.getInt(3));
				lSlaDetail_Entity.setSPTUnit(lRst.getString(4));
				lSlaDetail_Entity.setSPTDuration(lRst.getInt(5));			
				lSlaDetail_Entity.setPriorityRequired(lRst.getString(6));
				lSlaDetail_Entity.setRuleRequired(lRst.getString(7));
				lSlaDetail_Entity.setRuleID(lRst.getString(8));
				lSlaDetail_Entity.setRuleSeq(lRst.getInt(9));
				mArrSLADetail.add(lSlaDetail_Entity);
			}
		}catch (SQLException e) {
			mLog.fatal("Exception in fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10002");
		    owfe.initCause(e);
		    throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
		    owfe.initCause(e);
		    throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (lRst != null) {
					lRst.close();
				} 
			} catch (Exception e) {
				mLog.fatal("Exception in finally",e);
			}
		}
		// With no matching rows an empty list is returned, never null.
		return mArrSLADetail;
	}

	/**
	 * <p>
	 * Retrieves the SLA data for Draft Record.
	 * </p>
	 * <p>
	 * On success of getDraftViewData method, it will return the value.
	 * Otherwise, it will throw OWException/OWFatalException.
	 * </p>
	 * 
	 * {@inheritDoc}
	 * 
	 * @exception OWException
	 *                The method will throw OWException in the case of expected
	 *                exception
	 * @exception OWFatalException
	 *                The method will throw OWFatalException in the case of
	 *                unexpected exception
	 */
	@Override
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity)
	throws OWException, OWFatalException {
		mLog.debug("Inside SLA store getDraftViewData");
		SLA_Entity lSLAEntity = (SLA_Entity) pEntity;
		try {
			// All loading happens in getDataFromRequestTable, keyed by the request id on the
			// entity. The returned object is the same entity, filled in place.
			lSLAEntity = (SLA_Entity) getDataFromRequestTable(pConn, pEntity);

			if(mLog.isDebugEnabled()){
				mLog.debug("lSLAEntity="+lSLAEntity);
			}
			return lSLAEntity;
		}catch(OWFatalException owfe){
			throw owfe;
		} catch (OWException owe) {
			mLog.fatal("No record present");
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
	}

	/**
	 * <p>
	 * This method fetches the Data of a Draft Record.
	 * </p>
	 * <p>
	 * On success of getDataFromRequestTable method, it will return the value.
	 * Otherwise, it will throw OWException/OWFatalException.
	 * </p>
	 * 
	 * {@inheritDoc}
	 * 
	 * @exception OWException
	 *                The method will throw OWException when no record is
	 *                found
	 * @exception OWFatalException
	 *                The method will throw OWFatalException in the case of
	 *                unexpected exception
	 */
	@Override
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException{
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		SLA_Entity lSLAEntity = (SLA_Entity) pEntity;
		// REQID on the entity selects the work row. insertRecord and updateRecord also rely on
		// this method to reload the request before they write the master tables.
		int lReqID = lSLAEntity.getReqID();
		Product_Store lProductStore = new Product_Store();
		if(mLog.isDebugEnabled()){
			mLog.debug("Inside store getDataFromRequestTable");
		}

		try{
			StringBuffer lSqlQuery = new StringBuffer();
			// The fourteen columns are read by position below, with SLA_CODE at 13 and PROCESSID
			// at 14. Unlike getAuthViewData, there is no operation join here.
			lSqlQuery.append("SELECT DISTINCT SLA.SLAID, SLA.SLANAME,SLA.ITEMTYPEID,  TASK.TASKID,QUE.QUEUEID, sla.NOOFESCLEVEL,  SLA.MAKERID,SLA.ACTION, ITYPE2.ITEMTYPELABEL, TASK.TASKLABEL, QUE.QUEUELABEL, SLA.MAKER_DATE ,SLA.SLA_CODE ,SLA.PROCESSID ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema+" TB_SLA_WORK SLA ,");
			// OW_PROCESS is joined only to require a matching process row; none of its columns are
			// selected.
			lSqlQuery.append("OW_TASK TASK, OW_QUEUE QUE, OW_ITEMTYPE ITYPE1,  OW_ITEMTYPE ITYPE2 , OW_PROCESS PROCESS  ");
			lSqlQuery.append(" WHERE SLA.REQID=?");
			lSqlQuery.append(" AND SLA.PROCESSID=PROCESS.PROCESSID ");
			lSqlQuery.append(" AND SLA.STAGEID = TASK.TASKID AND SLA.QUEUEID = QUE.QUEUEID  AND SLA.ITEMTYPEID = ITYPE1.ITEMTYPEID AND ITYPE1.PRODUCT_ID = ITYPE2.ITEMTYPEID ");
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setInt(1, lReqID);
			if(mLog.isDebugEnabled()){
				mLog.debug("Query Inside store getDataFromRequestTable :"+lSqlQuery.toString());
			}
			lRst = lPrepareStatement.executeQuery();
			if(lRst.next()){
				lSLAEntity.setSlaId(lRst.getInt(1));
				lSLAEntity.setSLAName(lRst.getString(2));
				// Same mapping as getAuthViewData: an operation-specific item type becomes parent
				// product plus operation name. insertIntoRequestTable, insertRecord and
				// updateRecord turn it back through getItemTypeId.
				Product_Entity objProduct_Entity = (Product_Entity)lProductStore.getProductEntity(lRst.getInt(3));
				int lOperationId = objProduct_Entity.getOperationId();
				String lOperationLabel ="";
				int lItemTypeId = objProduct_Entity.getParentProductId();
				if(lOperationId!=0){
					lOperationLabel = objProduct_Entity.getWFOperation_Entity().getOperationName();
					lSLAEntity.setItemTypeId(lItemTypeId);
				}else{
					lSLAEntity.setItemTypeId(lRst.getInt(3));
				}
				lSLAEntity.setOperationId(lOperationId);
				lSLAEntity.setOperationLabel(lOperationLabel);
				lSLAEntity.setTaskId(lRst.getInt(4));
				lSLAEntity.setQueueId(lRst.getInt(5));
				lSLAEntity.setNoofEscLevel(lRst.getInt(6));
				lSLAEntity.setMakerID(lRst.getString(7));
				lSLAEntity.setAction(lRst.getString(8));
				lSLAEntity.setItemtypeLabel(lRst.getString(9));
				lSLAEntity.setTaskLabel(lRst.getString(10));
				lSLAEntity.setQueueLabel(lRst.getString(11));
				// Checker id is not read here, so it keeps whatever the caller had set. The maker
				// date read here is what insertRecord and updateRecord bind as MAKER_DATE.
				lSLAEntity.setMakerDate(lRst.getDate(12));

				lSLAEntity.setSlaCode(lRst.getString(13));
				lSLAEntity.setProcessId(lRst.getInt(14));
				
				// The children come from the work tables by REQID, so the entity now holds the
				// request's detail and user lists.
				lSLAEntity.setSLADetail(getSLADetails(pConn,pEntity,false));
				lSLAEntity.setSLAUserDetail(getSLAUserDetails(pConn,pEntity,false));
				
			}else{
				mLog.fatal("No Record found for requestid "+ lReqID);
				// Thrown here, caught by the OWException catch below, logged a second time and
				// rethrown unchanged.
				throw new OWException("WF-30014");
			}
		}catch (SQLException e) {
			mLog.fatal("Exception in fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10002");
	        owfe.initCause(e);
	        throw owfe;
		} catch (OWException owe) {
			mLog.fatal("No record present");
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database",e);
			 OWFatalException owfe = new OWFatalException("WF-10001");
	         owfe.initCause(e);
	         throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally",e);
			}
		}
		return lSLAEntity;
	}

	@Override
	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity)
	throws OWException, OWFatalException {
		return null;
	}

	/**
	 * Loads every authorised SLA through the inherited mConn and builds a map from SLAID to a
	 * lightweight SLA_Entity, caching each SLA's escalation users along the way. The detail cache
	 * is built only after the loop, because each detail row looks up its SLA in the completed map.
	 */
	public final void buidSLACache() throws OWFatalException{
		final StringBuffer lSql  = new StringBuffer();
		PreparedStatement lps = null;
		ResultSet lRs = null;
		SLA_Entity lSLAEntity = null;
		HashMap lHashSLAEntity = new HashMap();
		Statement stmt = null ; 
		if(mLog.isDebugEnabled()){ mLog.debug("getSLAData"); } 
		// ITEMTYPEID is copied as stored, which is the operation-specific id. The parent-product
		// mapping of the view methods is not applied, so cache keys use the stored id.
		lSql.append("SELECT SLAID ,SLANAME ,ITEMTYPEID ,STAGEID ,QUEUEID ,NOOFESCLEVEL, PROCESSID  ");
		lSql.append( "  FROM "+mWFSchema+"TB_SLA_MASTER ORDER BY SLAID");
		if(mLog.isDebugEnabled()){ mLog.debug("query= "+lSql.toString()); }
		try{
			stmt=  mConn.createStatement();
			lRs = stmt.executeQuery(lSql.toString());
			while(lRs.next()){
				lSLAEntity = new SLA_Entity();
				lSLAEntity.setSlaId(lRs.getInt(1));
				lSLAEntity.setSLAName(lRs.getString(2));
				lSLAEntity.setItemTypeId(lRs.getInt(3));
				lSLAEntity.setTaskId(lRs.getInt(4));
				lSLAEntity.setQueueId(lRs.getInt(5));
				lSLAEntity.setNoofEscLevel(lRs.getInt(6));
				lSLAEntity.setProcessId(lRs.getInt(7));
				// Keys are Integer values boxed from SLAID. buildSLADetailCache boxes its lookups
				// the same way, so the two match by equality.
				lHashSLAEntity.put(lRs.getInt(1), lSLAEntity);
				// Runs one extra query per SLA, on the same inherited connection.
				buildSLAUserMappingCache(lSLAEntity.getSlaId());
			}
			buildSLADetailCache( lHashSLAEntity);
		}catch(SQLException se){
			mLog.fatal("SQLException Error in builtSLACache :",se);
			throw new OWFatalException("OW-0043");
		}catch(Exception e){
			mLog.fatal("Error in builtSLACache :",e);
			throw new OWFatalException("OW-99999");
		}finally{
			try{
				if(lRs!=null){ lRs.close(); }
			}catch(Exception e){
				mLog.fatal("builtSLACache ERROR while closing the ResultSet",e); 
			}
			try{
				if(lps!=null){ lps.close(); }
			}catch(Exception e){
				mLog.fatal("builtSLACache ERROR while closing the Statement ",e);
			}
		}
	}

	/**
	 * Reads one SLA's escalation users ordered by level and groups them into a map from level to
	 * the list of users at that level. The map is cached under the SLA id in OW_SLAUSER_INFO.
	 */
	public final void buildSLAUserMappingCache(int pSlaId) throws OWFatalException{
		final StringBuffer lSql  = new StringBuffer();
		ResultSet  lRs = null;
		EscalaltionUserDetEntity lEsaUserEntity = null;
		HashMap lUserMap = new HashMap();
		ArrayList<EscalaltionUserDetEntity> lUserMappingList= new ArrayList<EscalaltionUserDetEntity>();
		Statement stmt = null; 
		int lpreLevel =0;
		if(mLog.isDebugEnabled()){ mLog.debug("getSLAData"); } 
		lSql.append("SELECT ESCALATIONLEVEL ,ID ,USERGROUPFLAG ,SHOWONLYESCALATEDTXN ,OWNER  ");
		// The SLA id is an int, so concatenating it into the SQL adds only digits.
		lSql.append( "  FROM "+mWFSchema+"TB_SLA_ESCALATION_USER WHERE SLAID="+pSlaId+" ORDER BY ESCALATIONLEVEL ");
		if(mLog.isDebugEnabled()){ mLog.debug("query= "+lSql.toString()); }
		try{
			stmt=  mConn.createStatement();
			lRs = stmt.executeQuery(lSql.toString());
			while(lRs.next()){
				lEsaUserEntity = new EscalaltionUserDetEntity();
				// Here the level list holds a String, unlike the Integer list built by
				// getSLAUserDetails. Code reading the cached entities must treat element 0 as a
				// String.
				lEsaUserEntity.setEscalaltionLevel(new ArrayList<>(Arrays.asList(new String[]{lRs.getString(1)})));
				lEsaUserEntity.setUserId(lRs.getString(2));
				lEsaUserEntity.setUserGroupFlag(lRs.getString(3));
				lEsaUserEntity.setShowOnlyEscalatedTxn(new ArrayList<>(Arrays.asList(new String[]{lRs.getString(4)})));
				lEsaUserEntity.setOwner(lRs.getString(5));
				// users are grouped per escalation level; a new level starts a new list
				if(lpreLevel!=lRs.getInt(1)){
					// Nothing is stored on the first row, because the starting list is empty.
					// Example for levels 1, 1, 2 with users a, b, c: a opens list [a] at level 1,
					// b joins it, and c stores 1=[a,b] and opens [c]. The put after the loop then
					// adds 2=[c].
					if(lUserMappingList.size()>0){
						lUserMap.put(lpreLevel, lUserMappingList);
					}
					lUserMappingList = new ArrayList<EscalaltionUserDetEntity>();
					lUserMappingList.add(lEsaUserEntity);
					lpreLevel = lRs.getInt(1); 
				}else{
					lUserMappingList.add(lEsaUserEntity);
				}
			}
			// The final group is stored here. With no rows at all this stores 0 mapped to an empty
			// list, so every SLA still gets a cache entry.
			lUserMap.put(lpreLevel, lUserMappingList);
		}catch(SQLException se){
			mLog.fatal("SQLException Error in getSLAUserMapping :",se);
			throw new OWFatalException("OW-0043");
		}catch(Exception e){
			mLog.fatal("Error in getSLAUserMapping :",e);
			throw new OWFatalException("OW-99999");
		}finally{
			try{
				if(lRs!=null){ lRs.close(); }
				if(stmt!=null){ stmt.close(); }
			}catch(Exception e){
				mLog.fatal("getSLAUserMapping ERROR while closing the ResultSet",e); 
			}
		}
		// The cache is updated after the try/finally, so an exception in the query skips it
		// entirely.
		putRowInCache(lUserMap, pSlaId, "OW_SLAUSER_INFO");
	}

	/**
	 * Reads all master detail rows ordered so that rows of one SLA, escalation level and
	 * from-priority are adjacent, and gathers them into a list per group. Each row is cached under
	 * a key built from the SLA's process, task, queue and item type plus level and priority range.
	 */
	public final void buildSLADetailCache(HashMap pHashEntities) throws OWFatalException{
		final StringBuffer lSql  = new StringBuffer();
		PreparedStatement lps = null;
		ResultSet lRs = null;
		SlaDetail_Entity lSLADetailEntity = null;
		SLA_Entity lObjEntity = null;
		String lPriority = null;
		ArrayList<SlaDetail_Entity> arrSlaDetailEntity = new ArrayList<SlaDetail_Entity>() ;
		// The previous values start at 0, so a first row with SLA id, level and from-priority all
		// 0 joins the initial list. That list is still empty, so the outcome is the same as
		// starting a fresh one.
		int prevSlaId=0;
		int prevEsclevel=0;
		int prevPriority=0;
		Statement stmt= null;
		if(mLog.isDebugEnabled()){ mLog.debug("getSLAData"); } 
		lSql.append("SELECT SLAID ,ESCALATIONLEVEL ,FROMPRIORITY ,TOPRIORITY ,SPTUNIT ,SPTDURATION,RULE_REQUIRED,RULE_ID,RULE_SEQ  ");
		lSql.append( "  FROM "+mWFSchema+"TB_SLA_DETAIL_MASTER ORDER BY SLAID,ESCALATIONLEVEL,FROMPRIORITY,RULE_SEQ ");
		if(mLog.isDebugEnabled()){ mLog.debug("query= "+lSql.toString()); } 
		try{
			stmt=  mConn.createStatement();
			lRs = stmt.executeQuery(lSql.toString());
			while(lRs.next()){
				lSLADetailEntity = new SlaDetail_Entity();

				int slaId = lRs.getInt(1);
				int Esclevel = lRs.getInt(2);
				int Priority = lRs.getInt(3);
				// rows sharing SLA, level and from-priority are cached together as one list
				if(slaId!=prevSlaId || Esclevel!=prevEsclevel || Priority!=prevPriority ){
					// A fresh list starts whenever any of the three values differs from the
					// previous row.
					arrSlaDetailEntity = new ArrayList<SlaDetail_Entity>();
				}
				lSLADetailEntity.setSlaId(lRs.getInt(1));
				lSLADetailEntity.setEscalaltionLevel(lRs.getInt(2));
				// The priority text is "from-to", so from 1 and to 5 gives "1-5". Grouping uses
				// from-priority only: rows (level 1, 1-5) and (level 1, 1-6) of one SLA share a
				// list but are cached under keys ending "1-5" and "1-6".
				lPriority = lRs.getInt(3)+"-"+lRs.getInt(4);
				lSLADetailEntity.setPriority(lPriority);

				lSLADetailEntity.setSPTUnit(lRs.getString(5));
				lSLADetailEntity.setSPTDuration(lRs.getInt(6));
				lSLADetailEntity.setRuleRequired(lRs.getString(7));
				lSLADetailEntity.setRuleID(lRs.getString(8));
				lSLADetailEntity.setRuleSeq(lRs.getInt(9));
				arrSlaDetailEntity.add(lSLADetailEntity);
				prevSlaId=slaId;
				prevEsclevel=Esclevel;
				prevPriority=Priority;
				// A detail row whose SLAID is missing from the map yields null here, and the
				// NullPointerException on the next line is reported as OW-99999.
				lObjEntity = (SLA_Entity)pHashEntities.get(lRs.getInt(1));
				ProcessTaskQueueItemLevelPriority_PrimaryKey lPrimaryKey = new ProcessTaskQueueItemLevelPriority_PrimaryKey(lObjEntity.getProcessId(),
						lObjEntity.getTaskId(),lObjEntity.getQueueId(),lObjEntity.getItemTypeId(),lRs.getInt(2),lPriority);
				// Called for every row, each time with the group's list object, which has gained
				// one element since the previous call for the same group.
				putRowInCache(arrSlaDetailEntity, lPrimaryKey, "OW_SLA");
			} 
		}catch(SQLException se){
			mLog.fatal("SQLException Error in buildSLADetailCache :",se);
			throw new OWFatalException("OW-0043");
		}catch(Exception e){
			mLog.fatal("Error in buildSLADetailCache :",e);
			throw new OWFatalException("OW-99999");
		}finally{
			try{
				if(lRs!=null){ lRs.close(); }
			}catch(Exception e){
				mLog.fatal("buildSLADetailCache ERROR while closing the ResultSet",e); 
			}
			try{
				if(lps!=null){ lps.close(); }
			}catch(Exception e){
				mLog.fatal("buildSLADetailCache ERROR while closing the Statement ",e);
			}
		}
	}

	/**
	 * <p>
	 * Puts the given data into the cache under the given key and identifier.
	 * Errors are logged and not rethrown.
	 * </p>
	 */
	private void putRowInCache(Object pData, Object pKey, String pIdentifier){
		final CachedObject pObj;
		try {
			// Any failure while building or storing the cached object is logged and dropped. The
			// build methods carry on and can finish with some keys absent.
			pObj = new CachedObject(pData, pKey, 0);
			CacheMap.putCache(pObj, pIdentifier, true);
		}catch(Exception e){
			mLog.fatal("Error in putRowInCache ",e);
		}
	}

	@Override
	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity)
	throws OWException, OWFatalException {
		mLog.debug("Inside SLA store getUnAuthViewData");
		SLA_Entity lSLAEntity = (SLA_Entity) pEntity;
		try {
			// Same path as getDraftViewData: the request row and its work-table children are
			// loaded by the request id on the entity.
			lSLAEntity = (SLA_Entity) getDataFromRequestTable(pConn, pEntity);

			if(mLog.isDebugEnabled()){
				mLog.debug("lSLAEntity="+lSLAEntity);
			}
			return lSLAEntity;
		}catch(OWFatalException owfe){
			throw owfe;
		} catch (OWException owe) {
			mLog.fatal("No record present");
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
	}

	@Override
	public IEntity updateRequest(Connection pConn, IEntity pEntity, String pStatus)
	throws OWException, OWFatalException {
		// Rewrites the child rows of an existing request. The TB_SLA_WORK header itself is not
		// updated here.
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		SLA_Entity lSLAEntity = (SLA_Entity) pEntity;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store updateRequest");
		}
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff = lStrBuff.append("DELETE FROM ");
			// The table name carries no schema prefix. All detail rows of the request are deleted
			// unconditionally, so the entity's detail list fully replaces them.
			lStrBuff = lStrBuff.append("TB_SLA_DETAIL_WORK WHERE REQID=?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lSLAEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in updateRequest" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
			// insertSLADetails binds the request id from the entity. insertSLAUserDetails deletes
			// and reinserts user rows only when the entity's user list is non-null, so a null list
			// leaves the old users in place.
			insertSLADetails(pConn,pEntity,pStatus);
			insertSLAUserDetails(pConn,pEntity,pStatus);
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database",e);
			 OWFatalException owfe = new OWFatalException("WF-10002");
		     owfe.initCause(e);
		     throw owfe;
		}catch (Exception e) {
			mLog.fatal("Exception in inserting data in database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
		    owfe.initCause(e);
		    throw owfe;
		}finally {
			try {

				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally",e);
			}
		}
		return lSLAEntity;
	}

	private IEntity insertSLADetails(Connection pConn, IEntity pEntity, String pStatus) throws OWFatalException{
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		StringBuffer lSqlQuery = null;
		SLA_Entity lSLAEntity = (SLA_Entity) pEntity;
		int lReqID = 0;
		lReqID=lSLAEntity.getReqID();
		// The sort runs before the try block and reorders the entity's own list in place using
		// SlaDetail_Entity's natural ordering. A null list throws an unwrapped
		// NullPointerException.
		ArrayList<SlaDetail_Entity> mArrSLADetail = lSLAEntity.getSLADetail();
		Collections.sort(mArrSLADetail);
		int prevescLevel=0;
		int prevpriority=0;
		int ruleSeq = 0;
		try{
			for(int k=0;k<mArrSLADetail.size();k++){
				SlaDetail_Entity lSlaDetail_Entity = mArrSLADetail.get(k);
				int escLevel = lSlaDetail_Entity.getEscalaltionLevel();
				int priority = lSlaDetail_Entity.getFromPriority();
				// rule sequence restarts for every new level/priority group
				if((prevescLevel==escLevel) && (priority==prevpriority)){
					// Example after sorting: (level 1, from 1, rule Y), (1, 1, Y), (1, 1, N), (2,
					// 1, Y) get RULE_SEQ 1, 2, 2, 1. A row without a rule keeps the current
					// number, and a group that starts without a rule gets 0. The grouping relies
					// on the sort placing equal level and from-priority rows next to each other.
					if("Y".equals(lSlaDetail_Entity.getRuleRequired())){
					ruleSeq++;
					}
				}else{
					ruleSeq=0;
					if("Y".equals(lSlaDetail_Entity.getRuleRequired())){
						ruleSeq=1;
					}					
				}
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("INSERT INTO "); 
				lSqlQuery.append(mWFSchema);
				lSqlQuery.append("TB_SLA_DETAIL_WORK ");
				lSqlQuery.append("(SLAID,ESCALATIONLEVEL,FROMPRIORITY,TOPRIORITY,SPTUNIT,SPTDURATION,PRIORITY_REQUIRED,MAKERID,MAKER_DATE ,ACTION,STATUS,REQID,RULE_REQUIRED,RULE_ID,RULE_SEQ)");
				// MAKER_DATE takes SYSDATE, which leaves fourteen placeholders. REQID is index 11,
				// followed by the three rule columns.
				lSqlQuery.append(" VALUES( ?,?,?,?,?,?,?,?,SYSDATE,?,?,?,?,?,?)");
				lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
				// SLAID, maker and action come from the header entity and are the same for every
				// detail row.
				lPrepareStatement.setInt(1, lSLAEntity.getSlaId());
				lPrepareStatement.setInt(2, lSlaDetail_Entity.getEscalaltionLevel());
				lPrepareStatement.setInt(3, lSlaDetail_Entity.getFromPriority());
				lPrepareStatement.setInt(4, lSlaDetail_Entity.getToPriority());
				lPrepareStatement.setString(5, lSlaDetail_Entity.getSPTUnit());
				lPrepareStatement.setInt(6, lSlaDetail_Entity.getSPTDuration());
				lPrepareStatement.setString(7, lSlaDetail_Entity.getPriorityRequired());
				lPrepareStatement.setString(8, lSLAEntity.getMakerID());
				lPrepareStatement.setString(9, lSLAEntity.getAction());
				lPrepareStatement.setString(10, pStatus);
				if(lReqID !=0){
					lPrepareStatement.setInt(11, lReqID);
				}
				lPrepareStatement.setString(12, lSlaDetail_Entity.getRuleRequired());
				lPrepareStatement.setString(13, lSlaDetail_Entity.getRuleID());
				lPrepareStatement.setInt(14, ruleSeq);
				if (mLog.isDebugEnabled()) {
					mLog.debug("Query in insertSLADetails" + lSqlQuery.toString());
				}
				lPrepareStatement.executeUpdate();
				lPrepareStatement.close();
				// The previous values are updated only after the insert, so the next row is
				// compared with this one.
				prevescLevel=escLevel;
				prevpriority=priority;
			}		
		}catch(SQLException e){
			mLog.fatal("Exception in fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10002");
		    owfe.initCause(e);
		    throw owfe;
		}catch(Exception e){
			mLog.fatal("Exception in fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
		    owfe.initCause(e);
		    throw owfe;
		}finally{
			try{ 
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if(lRst!=null){
					lRst.close(); 
				} 
			}catch(Exception e){
				mLog.fatal("Exception in finally",e);
			}
		}
		return pEntity;
	}

	private IEntity insertSLAUserDetails(Connection pConn, IEntity pEntity,String pStatus) throws OWFatalException{
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		StringBuffer lSqlQuery = null;
		SLA_Entity lSLAEntity = (SLA_Entity) pEntity;
		int lReqID = 0;
		lReqID=lSLAEntity.getReqID();
		ArrayList<EscalaltionUserDetEntity> mArrSLADetail = lSLAEntity.getSLAUserDetail();
		try{
			// A null list leaves the table untouched. A non-null list, even an empty one, first
			// deletes every work user row of the request, so an empty list clears them.
			if(mArrSLADetail!=null){
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("DELETE FROM "); 
				lSqlQuery.append(mWFSchema);
				lSqlQuery.append("TB_SLA_ESCALATION_USER_WORK ");
				lSqlQuery.append(" WHERE REQID=?"); 
				lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
				lPrepareStatement.setInt(1, lReqID);
				lPrepareStatement.executeUpdate();
				lPrepareStatement.close();

				for(int k=0;k<mArrSLADetail.size();k++){
					EscalaltionUserDetEntity lSlaUserDetail_Entity = mArrSLADetail.get(k);
					lSqlQuery = new StringBuffer();
					lSqlQuery.append("INSERT INTO "); 
					lSqlQuery.append(mWFSchema);
					lSqlQuery.append("TB_SLA_ESCALATION_USER_WORK ");
					lSqlQuery.append("(SLAID,ESCALATIONLEVEL,ID,USERGROUPFLAG,SHOWONLYESCALATEDTXN,MAKERID,MAKER_DATE ,ACTION,STATUS,REQID,OWNER)");
					// MAKER_DATE takes SYSDATE, which leaves ten placeholders.
					lSqlQuery.append(" VALUES( ?,?,?,?,?,?,SYSDATE,?,?,?,?)");
					lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
					lPrepareStatement.setInt(1, lSLAEntity.getSlaId());
					// Element 0 must be an Integer, as in the lists built by getSLAUserDetails.
					// Any other type raises ClassCastException, reported as WF-10001.
					lPrepareStatement.setInt(2, (Integer) lSlaUserDetail_Entity.getEscalaltionLevel().get(0));
					lPrepareStatement.setString(3, lSlaUserDetail_Entity.getUserId());
					String lStrUserGroupFlag = lSlaUserDetail_Entity.getUserGroupFlag();
					// Only the first character of the group flag is stored, so "AB" becomes "A". A
					// null or empty flag throws inside the try and is reported as WF-10001. The
					// master insert stores the flag whole.
					lPrepareStatement.setString(4, lStrUserGroupFlag.substring(0,1));
					lPrepareStatement.setString(5, (String) lSlaUserDetail_Entity.getShowOnlyEscalatedTxn().get(0));
					lPrepareStatement.setString(6, lSLAEntity.getMakerID());
					lPrepareStatement.setString(7, lSLAEntity.getAction());
					lPrepareStatement.setString(8, pStatus);
					if(lReqID !=0){
						lPrepareStatement.setInt(9, lReqID);
					}
					lPrepareStatement.setString(10, lSlaUserDetail_Entity.getOwner());
					if (mLog.isDebugEnabled()) {
						mLog.debug("Query in insertSLAUserDetails" + lSqlQuery.toString());
					}
					lPrepareStatement.executeUpdate();
					lPrepareStatement.close();
				}
			}
		}catch(SQLException e){
			mLog.fatal("Exception in fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10002");
	        owfe.initCause(e);
	        throw owfe;
		}catch(Exception e){
			mLog.fatal("Exception in fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
	        owfe.initCause(e);
	        throw owfe;
		}finally{
			try{ 
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if(lRst!=null){
					lRst.close(); 
				} 
			}catch(Exception e){
				mLog.fatal("Exception in finally",e);
			}
		}
		return pEntity;
	}

	/**
	 * <p>
	 * This method will fetch the request_action for the requestId provided.
	 * </p>
	 * @exception OWFatalException and OWException The method will throw OWFatalException in the case of
	 * unexpected exception and OWException when no record is found.
	 */
	private String getRequestAction(Connection pConn,IEntity pEntity) throws OWException,OWFatalException{
		if(mLog.isDebugEnabled()){
			mLog.debug("Inside getRequestAction");}
		ResultSet  lRst = null;
		PreparedStatement stmt=null;
		String lAction = "";
		// The request id is read through IEntity directly, so no cast is needed here.
		int lReqID = pEntity.getReqID();
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" ACTION ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema+"TB_SLA_WORK");
		lSqlQuery.append(" WHERE REQID=?");
		if(mLog.isDebugEnabled()){
			mLog.debug("getRequestAction Query:"+ lSqlQuery.toString());
		}
		try{
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, lReqID);
			lRst = stmt.executeQuery();
			// Only the first row is read. Because a missing row throws, the value returned is
			// always the stored column, which may itself be null.
			if(lRst.next()){
				lAction = lRst.getString(1);
			}else{
				mLog.fatal("Record is not available with REQID:"+lReqID);
				throw new OWException("WF-30014");
			}
		}catch(SQLException e){
			mLog.fatal("Exception in Fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10002");
	         owfe.initCause(e);
	         throw owfe;
		}catch(OWException e){
			// Rethrown unchanged so the WF-30014 code survives; the general catch below would
			// otherwise wrap it.
			throw e;
		}catch(Exception e){
			mLog.fatal("Exception in Fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
	         owfe.initCause(e);
	         throw owfe;
		}finally{
			try{
				if(stmt!=null){
					stmt.close();
				}
				if(lRst!=null){
					lRst.close();
				}
			}catch(Exception e){
				mLog.fatal("Exception in finally",e);
			}
		}
		return lAction;
	}

	/**
	 * <p>
	 * This method will insert the new Record(SLA) present in Request table into the master table.
	 * </p>
	 * <p>
	 * {@inheritDoc}
	 * @exception OWFatalException and OWException The method will throw OWFatalException in the case of
	 * unexpected exception and OWException when the request record is not found.
	 */
	@Override
	protected void insertRecord(Connection pConn, IEntity pEntity)throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		SLA_Entity lSLAEntity = (SLA_Entity) pEntity;
		// The reload runs outside the try, so its OWException or OWFatalException propagates
		// unchanged. The entity is refilled in place from TB_SLA_WORK, children included; checker
		// id keeps whatever the caller set, because the loader does not read it.
		lSLAEntity = (SLA_Entity)getDataFromRequestTable(pConn,pEntity);
		Product_Store lProductStore = new Product_Store();
		int lItemtypeid=0;
		int slaId=0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store insertRecord");
		}
		try {
			// The master SLAID is the hash of the SLA code from HashCodeUtility. It replaces the
			// work-table SLAID on the entity, and both child helpers write under it.
			slaId = getSlaIdHashCode(lSLAEntity.getSlaCode());
			lSLAEntity.setSlaId(slaId);
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema + "TB_SLA_MASTER (SLAID , SLANAME ,ITEMTYPEID , STAGEID ,QUEUEID, NOOFESCLEVEL,MAKERID, MAKER_DATE, CHECKER_ID, CHECKER_DATE,PROCESSID,SLA_CODE) ");
			// CHECKER_DATE takes SYSDATE, which leaves eleven placeholders. MAKER_DATE carries the
			// maker date of the request row.
			lStrBuff.append(" VALUES (? , ? ,? , ?,? ,?, ?, ?, ?, SYSDATE,?,?) ");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lSLAEntity.getSlaId());
			lPrepareStatement.setString(2, lSLAEntity.getSLAName());
			// The loader turned the stored item type into parent product plus operation; this
			// turns it back into the operation-specific id before writing.
			if(lSLAEntity.getOperationId()!=0){
				lItemtypeid = lProductStore.getItemTypeId(lSLAEntity.getItemTypeId(), lSLAEntity.getOperationId());
				lPrepareStatement.setInt(3, lItemtypeid);
			}else{
				lPrepareStatement.setInt(3, lSLAEntity.getItemTypeId());
			}
			lPrepareStatement.setInt(4, lSLAEntity.getTaskId());
			lPrepareStatement.setInt(5, lSLAEntity.getQueueId());
			lPrepareStatement.setInt(6, lSLAEntity.getNoofEscLevel());
			lPrepareStatement.setString(7, lSLAEntity.getMakerID());
			lPrepareStatement.setDate(8, lSLAEntity.getMakerDate());
			lPrepareStatement.setString(9, lSLAEntity.getCheckerID());
			lPrepareStatement.setInt(10, lSLAEntity.getProcessId());
			lPrepareStatement.setString(11, lSLAEntity.getSlaCode());

			if(mLog.isDebugEnabled()){ mLog.debug("Query in insertRecord :" + lStrBuff.toString()); }
			lPrepareStatement.executeUpdate();
			// Details are written before users. Each helper first deletes the existing master rows
			// for this SLA id and then inserts the entity's list.
			insertSLADetailMaster(pConn,lSLAEntity);
			insertSLAUserDetailMaster(pConn,lSLAEntity);
		}catch(OWFatalException e){
			throw e;
		}catch (SQLException e) {
			mLog.fatal("Exception in insertRecord",e);  
			OWFatalException owfe = new OWFatalException("WF-10002");
	         owfe.initCause(e);
	         throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in insertRecord",e);  
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if(lPrepareStatement != null){
					lPrepareStatement.close();
				}
				if(lRst!=null){ lRst.close(); }
			} catch (Exception e) {
				mLog.fatal("Exception in finally",e);
			}
		}
	}

	/**
	 * <p>
	 * This method will update the master Record(SLA) from the request table.
	 * </p>
	 * <p>
	 * {@inheritDoc}
	 * @exception OWFatalException and OWException The method will throw OWFatalException in the case of
	 * unexpected exception and OWException when the request record is not found.
	 */
	@Override
	protected void updateRecord(Connection pConn, IEntity pEntity)
	throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		Product_Store lProductStore = new Product_Store();
		int lItemtypeid=0;
		SLA_Entity lSLAEntity = (SLA_Entity) getDataFromRequestTable(pConn,pEntity);
		if(mLog.isDebugEnabled()){ mLog.debug("Inside store updateRecord"); }
		try{
			lSLAEntity = (SLA_Entity)getDataFromRequestTable(pConn,pEntity);
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			// The row is matched by the SLAID read from the request row. PROCESSID and SLA_CODE
			// are not in the SET list, so they keep their master values.
			lStrBuff.append(mWFSchema + "TB_SLA_MASTER SET SLANAME = ? ,ITEMTYPEID = ? , STAGEID = ? ,QUEUEID = ? ,NOOFESCLEVEL = ? ,MAKERID = ? ,MAKER_DATE = ?  ,CHECKER_ID = ? ,CHECKER_DATE = SYSDATE ");
			lStrBuff.append("WHERE SLAID=?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lSLAEntity.getSLAName());
			// Same reverse item type mapping as insertRecord.
			if(lSLAEntity.getOperationId()!=0){
				lItemtypeid = lProductStore.getItemTypeId(lSLAEntity.getItemTypeId(), lSLAEntity.getOperationId());
				lPrepareStatement.setInt(2, lItemtypeid);
			}else{
				lPrepareStatement.setInt(2, lSLAEntity.getItemTypeId());
			}
			lPrepareStatement.setInt(3, lSLAEntity.getTaskId());
			lPrepareStatement.setInt(4, lSLAEntity.getQueueId());
			lPrepareStatement.setInt(5, lSLAEntity.getNoofEscLevel());
			lPrepareStatement.setString(6, lSLAEntity.getMakerID());
			lPrepareStatement.setDate(7, lSLAEntity.getMakerDate());
			lPrepareStatement.setString(8, lSLAEntity.getCheckerID());
			lPrepareStatement.setInt(9, lSLAEntity.getSlaId());
			if(mLog.isDebugEnabled()){
				mLog.debug("Query in updateRecord"+lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
			// The detail and user master rows are replaced exactly as in insertRecord.
			insertSLADetailMaster(pConn,lSLAEntity);
			insertSLAUserDetailMaster(pConn,lSLAEntity);
		}catch (OWException e){
			throw e;
		}catch (OWFatalException e) {
			throw e;
		}catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database",e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}catch (Exception e) {
			mLog.fatal("Exception in inserting data in database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}finally {
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally",e);
			}
		}
	}

	/**
	 * <p>
	 * This method will delete the existing Record(SLA) from the table.
	 * </p>
	 * <p>
	 * {@inheritDoc}
	 * @exception OWFatalException The method will throw OWFatalException in the case of
	 * any exception, including when no row was deleted.
	 */
	@Override
	protected void deleteRecord(Connection pConn, IEntity pEntity)throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		int lSLAID = 0;
		// The request id is read through IEntity, with no cast to SLA_Entity.
		int lReqID = pEntity.getReqID();
		int lRowUpdated = 0;
		if(mLog.isDebugEnabled()){ mLog.debug("Inside store deleteRecord"); }
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("SLAID ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema+ "TB_SLA_WORK");
			// The request id is an int concatenated into the SQL. If no request row exists, lSLAID
			// stays 0, and the deletes below target SLAID 0.
			lSqlQuery.append(" WHERE REQID= ");
			lSqlQuery.append(lReqID);
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lRst = lPrepareStatement.executeQuery();
			if(lRst.next()){
				lSLAID  = lRst.getInt(1);
			}
			lRst.close();
			lPrepareStatement.close();
			lRowUpdated = 0;
			StringBuffer lStrBuff =  new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			// Detail rows go first. An SLA with no detail master rows stops at the check below,
			// and nothing is deleted from TB_SLA_MASTER.
			lStrBuff.append(mWFSchema + "TB_SLA_DETAIL_MASTER WHERE SLAID='");
			lStrBuff.append(lSLAID);
			lStrBuff.append("'");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if(mLog.isDebugEnabled()){ mLog.debug("Query in deleteRecord:"+ lStrBuff.toString()); }
			lRowUpdated = lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
			if(lRowUpdated==0){
				mLog.fatal("No row updated");
				// This OWException is caught by the general catch below and reissued as
				// OWFatalException WF-10001, with the original attached as its cause.
				OWException owe = new OWException("WF-30014");
				throw owe;
			}
			lStrBuff =  new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			// The escalation user master rows are not deleted by this method.
			lStrBuff.append(mWFSchema + "TB_SLA_MASTER WHERE SLAID='");
			lStrBuff.append(lSLAID);
			lStrBuff.append("'");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if(mLog.isDebugEnabled()){ mLog.debug("Query in deleteRecord:"+ lStrBuff.toString()); }
			lRowUpdated = lPrepareStatement.executeUpdate();
			if(lRowUpdated==0){
				mLog.fatal("No row updated");
				OWException owe = new OWException("WF-30014");
				throw owe;
			}
		}catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
	         owfe.initCause(e);
	         throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in deleting data From database", e);
			 OWFatalException owfe = new OWFatalException("WF-10001");
	         owfe.initCause(e);
	         throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}		
	}

	/**
	 * <p>
	 * Replaces the escalation user master rows of the SLA with the ones held
	 * by the entity.
	 * </p>
	 * @exception OWFatalException The method will throw OWFatalException in the case of
	 * any exception.
	 */
	private IEntity insertSLAUserDetailMaster(Connection pConn, IEntity pEntity)throws OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		StringBuffer lSqlQuery = null;
		SLA_Entity lSLAEntity = (SLA_Entity) pEntity;
		// Unlike insertSLAUserDetails, there is no null check. A null list fails at size() after
		// the delete has already run, and is reported as WF-10001.
		ArrayList<EscalaltionUserDetEntity> mArrSLAUserDetail = lSLAEntity.getSLAUserDetail();
		try{
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("DELETE FROM "); 
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_SLA_ESCALATION_USER ");
			lSqlQuery.append(" WHERE SLAID=?");
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setInt(1, lSLAEntity.getSlaId());
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
			for(int k=0;k<mArrSLAUserDetail.size();k++){
				EscalaltionUserDetEntity lSlaUserDetail_Entity = mArrSLAUserDetail.get(k);
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("INSERT INTO "); 
				lSqlQuery.append(mWFSchema);
				lSqlQuery.append("TB_SLA_ESCALATION_USER ");
				lSqlQuery.append("(SLAID,ESCALATIONLEVEL,ID,USERGROUPFLAG,SHOWONLYESCALATEDTXN,MAKER_ID,MAKER_DATE ,CHECKER_ID,CHECKER_DATE ,OWNER)");
				// CHECKER_DATE takes SYSDATE, which leaves nine placeholders. MAKER_DATE is bound
				// from the request row's maker date.
				lSqlQuery.append(" VALUES( ?,?,?,?,?,?,? ,?,SYSDATE,?)");
				lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
				lPrepareStatement.setInt(1, lSLAEntity.getSlaId());
				lPrepareStatement.setInt(2, (Integer) lSlaUserDetail_Entity.getEscalaltionLevel().get(0));
				lPrepareStatement.setString(3, lSlaUserDetail_Entity.getUserId());
				// The whole flag is stored. Flags copied from the work table were already cut to
				// their first character when inserted there.
				lPrepareStatement.setString(4, lSlaUserDetail_Entity.getUserGroupFlag());
				lPrepareStatement.setString(5, (String) lSlaUserDetail_Entity.getShowOnlyEscalatedTxn().get(0));
				lPrepareStatement.setString(6, lSLAEntity.getMakerID());
				lPrepareStatement.setDate(7, lSLAEntity.getMakerDate());
				lPrepareStatement.setString(8, lSLAEntity.getCheckerID());
				lPrepareStatement.setString(9, lSlaUserDetail_Entity.getOwner());
				if (mLog.isDebugEnabled()) {
					mLog.debug("Query in insertSLAUserDetailMaster" + lSqlQuery.toString());
				}
				lPrepareStatement.executeUpdate();
				lPrepareStatement.close();
			}
		}catch(SQLException e){
			mLog.fatal("Exception in fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10002");
	         owfe.initCause(e);
	         throw owfe;
		}catch(Exception e){
			mLog.fatal("Exception in fetching data from database",e);
			 OWFatalException owfe = new OWFatalException("WF-10001");
	         owfe.initCause(e);
	         throw owfe;
		}finally{
			try{ 
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if(lRst!=null){
					lRst.close(); 
				} 
			}catch(Exception e){
				mLog.fatal("Exception in finally",e);
			}
		}
		return pEntity;
	}

	/**
	 * <p>
	 *  inserting SLA Detail Master Record against SlaId
	 * </p>
	 */
	private IEntity insertSLADetailMaster(Connection pConn, IEntity pEntity)throws OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		StringBuffer lSqlQuery = null;
		SLA_Entity lSLAEntity = (SLA_Entity) pEntity;
		ArrayList<SlaDetail_Entity> mArrSLADetail = lSLAEntity.getSLADetail();
		// The sort runs before the try, reorders the list in place, and throws an unwrapped
		// NullPointerException on a null list.
		Collections.sort(mArrSLADetail);
		int prevescLevel=0;
		int prevpriority=0;
		int ruleSeq=0;
		try{
			lSqlQuery = new StringBuffer();
			// All detail master rows of the SLA are deleted first, so the entity's list fully
			// replaces them.
			lSqlQuery.append("DELETE FROM "); 
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_SLA_DETAIL_MASTER ");
			lSqlQuery.append(" WHERE SLAID=?");
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setInt(1, lSLAEntity.getSlaId());
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

			for(int k=0;k<mArrSLADetail.size();k++){
				SlaDetail_Entity lSlaDetail_Entity = mArrSLADetail.get(k);
				int escLevel = lSlaDetail_Entity.getEscalaltionLevel();
				int priority = lSlaDetail_Entity.getFromPriority();
				// Same RULE_SEQ numbering as insertSLADetails: it restarts for each new level and
				// from-priority group and advances only on rows whose rule flag is "Y".
				if((prevescLevel == escLevel) && (prevpriority==priority)){
					if("Y".equals(lSlaDetail_Entity.getRuleRequired())){
						ruleSeq++;
					}
				}else{
					ruleSeq = 0;
					if("Y".equals(lSlaDetail_Entity.getRuleRequired())){
						ruleSeq=1;
					}					
				}
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("INSERT INTO "); 
				lSqlQuery.append(mWFSchema);
				lSqlQuery.append("TB_SLA_DETAIL_MASTER ");
				lSqlQuery.append("(SLAID,ESCALATIONLEVEL,FROMPRIORITY,TOPRIORITY,SPTUNIT,SPTDURATION,PRIORITY_REQUIRED,MAKER_ID,MAKER_DATE ,CHECKER_ID,CHECKER_DATE,RULE_REQUIRED,RULE_ID,RULE_SEQ)");
				// CHECKER_DATE takes SYSDATE, which leaves thirteen placeholders. The master
				// columns are named MAKER_ID and CHECKER_ID, while the work table uses MAKERID.
				lSqlQuery.append(" VALUES( ?,?,?,?,?,?,?,? ,?,?,SYSDATE,?,?,?)");
				lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
				lPrepareStatement.setInt(1, lSLAEntity.getSlaId());
				lPrepareStatement.setInt(2, lSlaDetail_Entity.getEscalaltionLevel());
				lPrepareStatement.setInt(3, lSlaDetail_Entity.getFromPriority());
				lPrepareStatement.setInt(4, lSlaDetail_Entity.getToPriority());
				lPrepareStatement.setString(5, lSlaDetail_Entity.getSPTUnit());
				lPrepareStatement.setInt(6, lSlaDetail_Entity.getSPTDuration());
				lPrepareStatement.setString(7, lSlaDetail_Entity.getPriorityRequired());
				lPrepareStatement.setString(8, lSLAEntity.getMakerID());
				lPrepareStatement.setDate(9, lSLAEntity.getMakerDate());
				lPrepareStatement.setString(10, lSLAEntity.getCheckerID());
				lPrepareStatement.setString(11, lSlaDetail_Entity.getRuleRequired());
				lPrepareStatement.setString(12, lSlaDetail_Entity.getRuleID());
				lPrepareStatement.setInt(13, ruleSeq);
				if (mLog.isDebugEnabled()) {
					mLog.debug("Query in insertSLADetailMaster" + lSqlQuery.toString());
				}
				lPrepareStatement.executeUpdate();
				lPrepareStatement.close();
				prevescLevel=escLevel;
				prevpriority=priority;
			}
		}catch(SQLException e){
			mLog.fatal("Exception in fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10002");
	        owfe.initCause(e);
	        throw owfe;
		}catch(Exception e){
			mLog.fatal("Exception in fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
	        owfe.initCause(e);
	        throw owfe;
		}finally{
			try{ 
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if(lRst!=null){
					lRst.close(); 
				} 
			}catch(Exception e){
				mLog.fatal("Exception in finally",e);
			}
		}
		return pEntity;
	}

	/**
	 * <p>
	 *  updating SLA Detail Master Records against SlaId
	 * </p>
	 */
	@SuppressWarnings("unused")
	private IEntity updateSLADetailMaster(Connection pConn, IEntity pEntity)throws OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		StringBuffer lSqlQuery = null;
		SLA_Entity lSLAEntity = (SLA_Entity) pEntity;
		int lSLAID = 0;
		lSLAID = lSLAEntity.getSlaId();
		ArrayList<SlaDetail_Entity> mArrSLADetail = lSLAEntity.getSLADetail();
		try{
			for(int k=0;k<mArrSLADetail.size();k++){
				SlaDetail_Entity lSlaDetail_Entity = mArrSLADetail.get(k);
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("UPDATE  "); 
				lSqlQuery.append(mWFSchema);
				lSqlQuery.append("TB_SLA_DETAIL_MASTER ");
				// CHECKER_DATE takes SYSDATE, which leaves ten placeholders, with SLAID last at
				// index 10.
				lSqlQuery.append("SET ESCALATIONLEVEL=?,FROMPRIORITY=?,TOPRIORITY=?,SPTUNIT=?,SPTDURATION=?,PRIORITY_REQUIRED=?,MAKER_ID=?,MAKER_DATE=? ,CHECKER_ID=?,CHECKER_DATE=SYSDATE ");
				lSqlQuery.append("WHERE SLAID=?");
				lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
				lPrepareStatement.setInt(1, lSlaDetail_Entity.getEscalaltionLevel());
				lPrepareStatement.setInt(2, lSlaDetail_Entity.getFromPriority());
				lPrepareStatement.setInt(3, lSlaDetail_Entity.getToPriority());
				lPrepareStatement.setString(4, lSlaDetail_Entity.getSPTUnit());
				lPrepareStatement.setInt(5, lSlaDetail_Entity.getSPTDuration());
				lPrepareStatement.setString(6, lSlaDetail_Entity.getPriorityRequired());
				lPrepareStatement.setString(7, lSLAEntity.getMakerID());
				lPrepareStatement.setDate(8, lSLAEntity.getMakerDate());
				lPrepareStatement.setString(9, lSLAEntity.getCheckerID());
				lPrepareStatement.setInt(10, lSLAID);

				if (mLog.isDebugEnabled()) {
					mLog.debug("Query in insertSLADetailMaster" + lSqlQuery.toString());
				}
				lPrepareStatement.executeUpdate();
			}
		}catch(SQLException e){
			mLog.fatal("Exception in fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10002");
	        owfe.initCause(e);
	        throw owfe;
		}catch(Exception e){
			mLog.fatal("Exception in fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
	        owfe.initCause(e);
	        throw owfe;
		}finally{
			try{ 
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if(lRst!=null){
					lRst.close(); 
				} 
			}catch(Exception e){
				mLog.fatal("Exception in finally",e);
			}
		}
		return pEntity;
	}

	/**
	 * <p>
	 *  updating SLA escalation user Master Records against SlaId
	 * </p>
	 */
	@SuppressWarnings("unused")
	private IEntity updateSLAUserDetailMaster(Connection pConn, IEntity pEntity)throws OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		StringBuffer lSqlQuery = null;
		SLA_Entity lSLAEntity = (SLA_Entity) pEntity;
		int lSLAID = 0;
		lSLAID = lSLAEntity.getSlaId();
		ArrayList<EscalaltionUserDetEntity> mArrSLADetail = lSLAEntity.getSLAUserDetail();
		try{
			for(int k=0;k<mArrSLADetail.size();k++){
				EscalaltionUserDetEntity lSlaUserDetail_Entity = mArrSLADetail.get(k);
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("UPDATE  "); 
				lSqlQuery.append(mWFSchema);
				lSqlQuery.append("TB_SLA_ESCALATION_USER ");
				// CHECKER_DATE takes SYSDATE, which leaves eight placeholders, with SLAID last at
				// index 8.
				lSqlQuery.append("SET ESCALATIONLEVEL=?,ID=?,USERGROUPFLAG=?,SHOWONLYESCALATEDTXN=?,MAKER_ID=?,MAKER_DATE=? ,CHECKER_ID=?,CHECKER_DATE=SYSDATE ");
				lSqlQuery.append("WHERE SLAID=?");
				lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
				lPrepareStatement.setInt(1, (Integer) lSlaUserDetail_Entity.getEscalaltionLevel().get(0));
				lPrepareStatement.setString(2, lSlaUserDetail_Entity.getUserId());
				lPrepareStatement.setString(3, lSlaUserDetail_Entity.getUserGroupFlag());
				lPrepareStatement.setString(4, (String) lSlaUserDetail_Entity.getShowOnlyEscalatedTxn().get(0));
				lPrepareStatement.setString(5, lSLAEntity.getMakerID());
				lPrepareStatement.setDate(6, lSLAEntity.getMakerDate());
				lPrepareStatement.setString(7, lSLAEntity.getCheckerID());
				lPrepareStatement.setInt(8, lSLAID);
				if (mLog.isDebugEnabled()) {
					mLog.debug("Query in insertSLAUserDetailMaster" + lSqlQuery.toString());
				}
				lPrepareStatement.executeUpdate();
			}
		}catch(SQLException e){
			mLog.fatal("Exception in fetching data from database",e);
			 OWFatalException owfe = new OWFatalException("WF-10002");
	         owfe.initCause(e);
	         throw owfe;
		}catch(Exception e){
			mLog.fatal("Exception in fetching data from database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
	        owfe.initCause(e);
	        throw owfe;
		}finally{
			try{ 
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if(lRst!=null){
					lRst.close(); 
				} 
			}catch(Exception e){
				mLog.fatal("Exception in finally",e);
			}
		}
		return pEntity;
	}

	/**
	 * <p>
	 * This method will delete the existing Record from the request table.
	 * </p>
	 * <p>
	 * {@inheritDoc}
	 * @exception OWFatalException and OWException The method will throw OWFatalException in the case of
	 * unexpected exception and OWException when no row was deleted.
	 */
	@Override
	protected void deleteFromRequestTable(Connection pConn, IEntity pEntity)throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		int lReqId = pEntity.getReqID();
		int lRowUpdated = 0;
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			// The header is deleted first and the details second, both by the request id
			// concatenated into the SQL. Each delete must remove at least one row.
			lStrBuff.append(mWFSchema + "TB_SLA_WORK WHERE REQID='");
			lStrBuff.append(lReqId);
			lStrBuff.append("'");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			}
			lRowUpdated = lPrepareStatement.executeUpdate();
			// A missing header raises WF-30014, which the OWException catch below rethrows
			// unchanged.
			if(lRowUpdated==0){
				mLog.fatal("No row updated");
				OWException owe = new OWException("WF-30014");
				throw owe;
			}
			lRowUpdated = 0;
			lStrBuff =  new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema + "TB_SLA_DETAIL_WORK WHERE REQID='");
			lStrBuff.append(lReqId);
			lStrBuff.append("'");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			}
			lRowUpdated = lPrepareStatement.executeUpdate();
			// A request whose header existed but had no detail rows reports WF-30014 after the
			// header delete has already run. Escalation user work rows are not touched by this
			// method.
			if(lRowUpdated==0){
				mLog.fatal("No row updated");
				OWException owe = new OWException("WF-30014");
				throw owe;
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}catch (OWException owe) {
			throw owe;
		}catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
	        owfe.initCause(e);
	        throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * This method gets EscalationLevel mapped in SLA configuration on giving
	 * queueid & TaskId.
	 * 
	 * @param pConn
	 * @param pTaskid
	 * @param pQueueId
	 * @return the escalation levels, each followed by a comma
	 * @throws OWFatalException
	 */
	public String getEscalationLevel(Connection pConn, String pTaskid,
			String pQueueId) throws OWFatalException {
		String lEscalationLevelList = "";
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		try {
			StringBuffer lStrBuff = new StringBuffer();
			// Returns the distinct escalation levels of detail rows whose master SLA has the given
			// stage and queue. The table names carry no schema prefix.
			lStrBuff.append("select distinct tsdm.escalationlevel escalationlevel from  ");
			lStrBuff.append("tb_sla_detail_master tsdm,tb_sla_master tsm where tsm.slaid= tsdm.slaid  ");
			lStrBuff.append("   and tsm.stageid=? and tsm.queueid=?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			// Task and queue ids are bound as strings and compared with the numeric columns by the
			// database.
			lPrepareStatement.setString(1, pTaskid);
			lPrepareStatement.setString(2, pQueueId);
			lRst = lPrepareStatement.executeQuery();
			while (lRst.next()) {
				// Each level is followed by a comma, so levels 1 and 2 give "1,2,", in database
				// order because there is no ORDER BY. No rows gives an empty string.
				lEscalationLevelList = lEscalationLevelList
				+ lRst.getString("escalationlevel") + ",";
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
	        owfe.initCause(e);
	        throw owfe;
		} finally {
			try {

				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lEscalationLevelList;
	}

	/**
	 * Copies the SLA request row and its detail rows from the work tables into
	 * the history tables under a new audit id, with the checker, audit time and
	 * given status.
	 */
	@Override
	protected void insertIntoAuditTable(Connection pConn, IEntity pEntity,
			String pAction, String pStatus) throws OWException,
			OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertIntoAuditTable pAction = " + pAction
					+ " :: pStatus = " + pStatus);
		}
		PreparedStatement lPrepareStatement = null;
		int lAuditId = 0;
		SLA_Entity lSLAEntity = (SLA_Entity) pEntity;
		try {
			// One audit id is shared by the header copy and every detail copy, which ties them
			// together in history.
			lAuditId = getNextAuditSeqenceId(pConn);
			if(mLog.isDebugEnabled()){ mLog.debug("lAuditId = "+lAuditId); }
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema + "TB_SLA_HISTORY (AUDITID,REQID,SLAID,SLANAME,ITEMTYPEID,STAGEID,QUEUEID,NOOFESCLEVEL,MAKERID,MAKER_DATE,CHECKER_ID,CHECKER_DATE,ACTION,STATUS,PROCESSID,SLA_CODE)");
			lStrBuff.append("SELECT  ");
			// The audit id and request id are concatenated as numeric literals. Only the checker
			// id and status are bound, in the same order in both statements.
			lStrBuff.append(lAuditId);
			lStrBuff.append(" ,");
			lStrBuff.append(lSLAEntity.getReqID());
			lStrBuff.append(",SLAID,SLANAME,ITEMTYPEID,STAGEID,QUEUEID,NOOFESCLEVEL,MAKERID,MAKER_DATE,");
			// The checker date comes from systimestamp, and ACTION is copied from the work row.
			// The stored status is pStatus, not the work row's status.
			lStrBuff.append("?,systimestamp,ACTION,?");
			lStrBuff.append(",PROCESSID,SLA_CODE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_SLA_WORK WHERE REQID=");
			lStrBuff.append(lSLAEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lSLAEntity.getCheckerID());
			lPrepareStatement.setString(2, pStatus);
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			// The row count is not checked, so a missing request row copies nothing without
			// raising an error.
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
			lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema).append("TB_SLA_DETAIL_HISTORY (");
			lStrBuff.append("SLAID,ESCALATIONLEVEL,FROMPRIORITY,TOPRIORITY,SPTUNIT,SPTDURATION,PRIORITY_REQUIRED,RULE_REQUIRED,RULE_ID,RULE_SEQ");
			// Column mapping for details: the work MAKERID goes to MAKER_ID, the checker to
			// AUTHORISER_ID and the status to ACTION_STATUS.
			lStrBuff.append(",MAKER_ID,MAKER_DATE,AUTHORISER_ID,AUTHORISED_DATE,ACTION,ACTION_STATUS,REQID,AUDITID)");
			lStrBuff.append(" SELECT  ");
			lStrBuff.append("SLAID,ESCALATIONLEVEL,FROMPRIORITY,TOPRIORITY,SPTUNIT,SPTDURATION,PRIORITY_REQUIRED,RULE_REQUIRED,RULE_ID,RULE_SEQ");
			lStrBuff.append(",MAKERID,MAKER_DATE,");
			lStrBuff.append("?,systimestamp,ACTION,?");
			lStrBuff.append(",").append(lSLAEntity.getReqID()).append(",");
			lStrBuff.append(lAuditId);
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_SLA_DETAIL_WORK WHERE REQID=");
			lStrBuff.append(lSLAEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lSLAEntity.getCheckerID());
			lPrepareStatement.setString(2, pStatus);
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query SLA Detail in Audit:" + lStrBuff.toString());
			}
			// Escalation user rows are not copied to history here.
			lPrepareStatement.executeUpdate();
		}catch(OWFatalException e){
			throw e;
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
	         owfe.initCause(e);
	         throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			 OWFatalException owfe = new OWFatalException("WF-10001");
	         owfe.initCause(e);
	         throw owfe;
		}finally{
			try {
				if(lPrepareStatement != null){
					lPrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally",e);
			}
		}
	}

	/**
	 * Method to get the NoOfEscLevel for a Queue/Task
	 * 
	 * @param pTaskQueueId
	 * @param pProductIds
	 * @param pSteptype
	 *            :- This will contain values: Queue/Task.
	 * @return the number of escalation levels of the last matching row, or 0
	 * @throws OWFatalException
	 */
	public final int getNoofEscLevel(String pTaskQueueId, String pProductIds, String pSteptype) throws OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering Queue_Store - getNoofEscLevelForQueue");
		}
		// Stays 0 when no row matches.
		int noofEscLevel = 0;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
			final StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT noofesclevel FROM tb_sla_master ");
			// Step type is compared ignoring case. "Queue" matches the queue id and the item
			// types; "Task" matches the stage id and the item types, and also requires queueid 0.
			if("Queue".equalsIgnoreCase(pSteptype)){
				lSqlQuery.append("WHERE QueueId=? and itemtypeid in(" + SqlUtils.generatePlaceholdersForIn(pProductIds)+ ") ");
			}else if("Task".equalsIgnoreCase(pSteptype)){
				lSqlQuery.append("WHERE StageId=? and itemtypeid in(" + SqlUtils.generatePlaceholdersForIn(pProductIds)+ ") and queueid = 0");
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getNoofEscLevelForQueue : " + lSqlQuery.toString());
			}
			// Uses the inherited mConn rather than a connection supplied by the caller.
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			// The IN-list values are bound from index 2 because index 1 is the task or queue id.
			// JDBC allows parameters to be set in any order, so binding index 1 afterwards is
			// fine.
			int i = 2;
			i = SqlUtils.setValues(lPreparedStatement, pProductIds, i);
			lPreparedStatement.setString(1, pTaskQueueId);
			lResultSet = lPreparedStatement.executeQuery();
			// The last row read wins. With several matches and no ORDER BY, the value returned
			// depends on database order.
			while (lResultSet.next()) {
				noofEscLevel = lResultSet.getInt(1);
			}
		} catch (SQLException se) {
			// SQLException maps to OW-0043 and anything else to OW-99999, without attaching the
			// cause.
			mLog.fatal("SQLException Error in getAllQueuesForTasks :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getAllQueuesForTasks :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getAllQueuesForTasks ERROR while closing the ResultSet",e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getAllQueuesForTasks  ERROR while closing the Statement ", e);
			}
		}
		return noofEscLevel;
	}

	/**
	 * <p>
	 * This method gets the groups/users of respective queueId
	 * </p>
	 * @exception OWFatalException The method will throw OWFatalException in the case of
	 * unexpected exception.
	 */
	public WFCachedRowSet getQueuesForSLAUser(Connection pConn,String pQueueId,String pUserType)throws OWFatalException{
		StringBuffer lSqlQuery = new StringBuffer();
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		WFCachedRowSet lCacheRowSet  = new WFCachedRowSet();
		try{
			lSqlQuery = new StringBuffer();
			// "Y" selects user ids from OW_USER_ATTRIBUTE that are entitled on any of the queues
			// through entitlement rows with ROLEID 0. Any other value, null included, selects role
			// names that appear in the entitlement USERID column for those queues. Both branches
			// return one column aliased NAME, sorted.
			if("Y".equals(pUserType)){
				lSqlQuery.append("SELECT  DISTINCT A.USERID AS NAME FROM OW_USER_ATTRIBUTE A , OW_USER_RIGHTS B, OW_USER_ENTITLEMENT_MASTER C ");
				lSqlQuery.append("WHERE A.USERID=C.USERID AND B.QUEUEID  IN ("+ SqlUtils.generatePlaceholdersForIn(pQueueId)+") AND B.RECORDID = C.RECORDID AND C.ROLEID = 0 ORDER BY A.USERID ");
			}else{
				lSqlQuery.append("SELECT  DISTINCT A.ROLENAME AS NAME FROM OW_ROLE A ,OW_USER_RIGHTS B , OW_USER_ENTITLEMENT_MASTER C ");
				lSqlQuery.append("WHERE A.ROLENAME=C.USERID AND B.QUEUEID  IN ("+ SqlUtils.generatePlaceholdersForIn(pQueueId)	+") AND B.RECORDID = C.RECORDID ORDER BY A.ROLENAME ");
			}
			if(mLog.isDebugEnabled()){
				mLog.debug("getQueuesForSLAUser= "+ lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			// The IN-list placeholders generated from pQueueId are bound by SqlUtils.setValues,
			// starting at index 1.
			int i=1;
			i = SqlUtils.setValues(lPreparedStatement, pQueueId, i);
			lResultSet = lPreparedStatement.executeQuery();
			lCacheRowSet.populate(lResultSet);
			// The return sits inside the try, but the finally block still runs after the rows are
			// copied, closing the result set and the statement.
			return lCacheRowSet;
		}catch(SQLException se){
			// Unlike most methods here, the SQL cause is not attached to the thrown exception.
			mLog.fatal("SQLException Error in getQueuesForSLAUser :", se);
            throw new OWFatalException("WF-10002");
		}catch(Exception e){
			mLog.fatal("Error in getQueuesForSLAUser :", e);
            throw new OWFatalException("WF-10001");
		}finally{
			try{
				if(lResultSet!=null){
					lResultSet.close();
				}
			}catch(Exception e){
				mLog.fatal("getQueuesForSLAUser ERROR while closing the ResultSet ",e);
			}
			try{
				if(lPreparedStatement !=null){
					lPreparedStatement.close();
				}
			}catch(Exception e){
				mLog.fatal("getQueuesForSLAUser ERROR while closing the Statement ",e);
			}
		}
	}
	
	/**
	 * Delegates to HashCodeUtility; insertRecord uses the result as the master SLAID for an SLA
	 * code.
	 */
	public int getSlaIdHashCode(String str) {
		return HashCodeUtility.getHashCode(str);
	}
 
}
