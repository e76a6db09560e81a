/*
 * Reads and writes list-view definitions keyed by process, task and item type, using the
 * OW_LIST_WORK request table for requests made by a maker and checked by a checker.
 * insertIntoRequestTable takes a REQID from a sequence and writes it back to the entity.
 * updateRequest, getDataFromRequestTable, insertIntoAuditTable, insertRecord and deleteRecord then
 * find the work row by that REQID, so deleteFromRequestTable has to run after them.
 * insertIntoAuditTable and insertRecord copy the work row into OW_LIST_HISTORY and OW_LIST, and
 * insertRecord also adds one OW_ATTRIBUTE row per column name. refreshCache sets the stored mConn
 * before buidListCache loads every OW_LIST row into the ow_list cache that
 * getListForProcessProdTask reads. The class also stores per-user inbox searches and builds NOT
 * EXISTS clauses that hide work items from users who already have an audit entry for them.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.List_Entity;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.primaryKey.ProcessQueue_PrimaryKey;
import com.ixleto.workflow.primaryKey.ProcessTaskItem_PrimaryKey;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Every method that receives an IEntity casts it to List_Entity, so any other entity type throws
 * ClassCastException. Methods that take a Connection argument use it directly. The others read
 * through the inherited mConn, so setConnection or refreshCache must have been called first.
 */
public class List_Store extends Base_Store implements IStore {
	private static WFLogger mLog = WFLogger.getInstance(List_Store.class
			.getName());

	/**
	 * Returns true as soon as OW_LIST_WORK has at least one row for the entity's process, task and
	 * item type whose status is anything but draft. The entity's own REQID is not excluded, so a
	 * request already saved under those ids counts against itself; isAnyOtherRequestExist is the
	 * variant that skips it.
	 */
	@Override
	protected boolean isRequestExist(Connection pConn, IEntity pEntity)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		List_Entity lListEntity = (List_Entity) pEntity;
		lListEntity.getProcessId();

		if (mLog.isDebugEnabled())
			mLog.debug("isRequestExist : ,pEntity = " + pEntity);
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select PROCESSID from " + this.mWFSchema
					+ "OW_LIST_WORK");
			// Draft rows are left out, so they never count as an existing request. The status
			// literal is fixed text, which keeps the three ids as the only bind parameters, at
			// positions 1 to 3.
			lSqlQuery.append(" where PROCESSID = ? and TASKID = ? and ITEMTYPEID = ? and STATUS != '"
					+ "draft" + "' ");
			if (mLog.isDebugEnabled())
				mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());
			lPreparedStatement = pConn.prepareStatement(lSqlQuery
					.toString());
			lPreparedStatement.setInt(1, lListEntity.getProcessId());
			lPreparedStatement.setInt(2, lListEntity.getTaskId());
			lPreparedStatement.setInt(3, lListEntity.getItemTypeId());
			// Only the presence of a first row matters; the selected PROCESSID value is never
			// read.
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next())
				isExist = true;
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
			// A failure while closing is thrown from finally. In Java that replaces any exception
			// already leaving the try block, so the caller then receives the close error rather
			// than the query error.
			try {
				if (lResultSet != null)
					lResultSet.close();
				lResultSet = null;
			} catch (Exception e) {
				mLog.fatal("isRequestExist ERROR while closing the ResultSet",
						e);
				OWFatalException owfe = new OWFatalException("WF-10001");

				owfe.initCause(e);
				throw owfe;
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
				lPreparedStatement = null;
			} catch (Exception e) {
				mLog.fatal("isRequestExist  ERROR while closing the Statement ",
						e);
				OWFatalException owfe = new OWFatalException("WF-10001");

				owfe.initCause(e);
				throw owfe;
			}
		}
		if (mLog.isDebugEnabled())
			mLog.debug("isRequestExist : isExist :" + isExist);
		return isExist;
	}

	/**
	 * Same test as isRequestExist, except that the entity's own row is excluded when it already
	 * has a REQID, so editing an existing request does not find itself. Example: REQID 42 adds AND
	 * REQID!=42, and only another non-draft row for the same three ids returns true. REQID 0 adds
	 * nothing, and the result equals isRequestExist.
	 */
	@Override
	protected boolean isAnyOtherRequestExist(Connection pConn, IEntity pEntity)
			throws OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside the isAnyOtherRequestExist");
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		List_Entity lListEntity = (List_Entity) pEntity;
		int lReqId = lListEntity.getReqID();

		if (mLog.isDebugEnabled())
			mLog.debug("isRequestExist : ,pEntity = " + pEntity);
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select PROCESSID from " + this.mWFSchema
					+ "OW_LIST_WORK");
			lSqlQuery.append(" where PROCESSID = ?  and TASKID = ? and ITEMTYPEID = ? and STATUS != '"
					+ "draft" + "' ");
			// REQID is an int, so it is appended as a literal rather than bound. That leaves the
			// three placeholders at positions 1 to 3, matching the binds below.
			if (lReqId > 0)
				lSqlQuery.append(" AND REQID!=" + lReqId);
			if (mLog.isDebugEnabled())
				mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());
			lPreparedStatement = pConn.prepareStatement(lSqlQuery
					.toString());
			lPreparedStatement.setInt(1, lListEntity.getProcessId());
			lPreparedStatement.setInt(2, lListEntity.getTaskId());
			lPreparedStatement.setInt(3, lListEntity.getItemTypeId());
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next())
				isExist = true;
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
				if (lResultSet != null)
					lResultSet.close();
				lResultSet = null;
			} catch (Exception e) {
				mLog.fatal("isRequestExist ERROR while closing the ResultSet",
						e);
				OWFatalException owfe = new OWFatalException("WF-10001");

				owfe.initCause(e);
				throw owfe;
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
				lPreparedStatement = null;
			} catch (Exception e) {
				mLog.fatal("isRequestExist  ERROR while closing the Statement ",
						e);
				OWFatalException owfe = new OWFatalException("WF-10001");

				owfe.initCause(e);
				throw owfe;
			}
		}
		if (mLog.isDebugEnabled())
			mLog.debug("isRequestExist : isExist :" + isExist);
		return isExist;
	}

	/**
	 * Checks whether the entity's maker already holds a draft for the same process, task and item
	 * type, ignoring the entity's own REQID when it has one. A non-draft row, or a draft by
	 * another maker, never counts.
	 */
	@Override
	protected boolean isDraftExist(Connection pConn, IEntity pEntity)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		List_Entity lListEntity = (List_Entity) pEntity;

		if (mLog.isDebugEnabled())
			mLog.debug("isDraftExist : ,pEntity = " + pEntity);
		try {
			// Input is rejected before any query when process and task are both 0, when process
			// and item type are both 0, or when the maker id is null. Example: process 0, task 0,
			// item type 5 is rejected; process 3, task 0, item type 0 passes. The plain Exception
			// thrown here becomes a WF-10001 OWFatalException in the catch below.
			if (((lListEntity.getProcessId() == 0) && (lListEntity.getTaskId() == 0))
					|| ((lListEntity.getProcessId() == 0) && (lListEntity
							.getItemTypeId() == 0))
					|| (lListEntity.getMakerID() == null)) {
				throw new Exception("MakerId or primary ids are null");
			}
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT REQID FROM " + this.mWFSchema
					+ "OW_LIST_WORK");
			lSqlQuery.append(" WHERE PROCESSID = ?");
			lSqlQuery.append(" AND ");
			lSqlQuery.append("TASKID=?");
			lSqlQuery.append(" AND ");
			lSqlQuery.append("ITEMTYPEID=?");
			lSqlQuery.append(" AND ");
			lSqlQuery.append("MAKERID = ? ");
			lSqlQuery.append(" AND ");
			lSqlQuery.append(" STATUS = '");
			lSqlQuery.append("draft").append("' ");
			// The optional fifth placeholder exists only when REQID is positive. The same test
			// decides the array size, the fifth logged value and the fifth bind, and all four must
			// stay in agreement.
			if (pEntity.getReqID() > 0) {
				lSqlQuery.append(" and REQID != ? ");
			}
			// This array only feeds the debug log of the statement with its values. It has to list
			// values in the same order as the binds below, or the log will not match what runs.
			String[] lStrParmArray = null;
			if (pEntity.getReqID() > 0)
				lStrParmArray = new String[5];
			else {
				lStrParmArray = new String[4];
			}
			lStrParmArray[0] = String.valueOf(lListEntity.getProcessId());
			lStrParmArray[1] = String.valueOf(lListEntity.getTaskId());
			lStrParmArray[2] = String.valueOf(lListEntity.getItemTypeId());
			lStrParmArray[3] = lListEntity.getMakerID();
			if (pEntity.getReqID() > 0)
				lStrParmArray[4] = String.valueOf(pEntity.getReqID());
			if (mLog.isDebugEnabled())
				mLog.debug(DBResourceUtil.logPreparedStatement(
						lSqlQuery.toString(), lStrParmArray));
			lPreparedStatement = pConn.prepareStatement(lSqlQuery
					.toString());
			lPreparedStatement.setInt(1, lListEntity.getProcessId());
			lPreparedStatement.setInt(2, lListEntity.getTaskId());
			lPreparedStatement.setInt(3, lListEntity.getItemTypeId());
			lPreparedStatement.setString(4, lListEntity.getMakerID());
			if (pEntity.getReqID() > 0) {
				if (mLog.isDebugEnabled())
					mLog.debug("isDraftExist  reqid exist");
				lPreparedStatement.setInt(5, pEntity.getReqID());
			}
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next())
				isExist = true;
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
				if (lResultSet != null)
					lResultSet.close();
				lResultSet = null;
			} catch (Exception e) {
				mLog.fatal("isDraftExist ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");

				owfe.initCause(e);
				throw owfe;
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
				lPreparedStatement = null;
			} catch (Exception e) {
				mLog.fatal("isDraftExist  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");

				owfe.initCause(e);
				throw owfe;
			}
		}
		if (mLog.isDebugEnabled())
			mLog.debug("isDraftExist : isExist :" + isExist);
		return isExist;
	}

	/**
	 * Lists definitions from OW_LIST joined to the process, task and item-type tables for their
	 * labels, and returns them as a detached row set. pWhereClause and pOrderByDetails are
	 * appended as SQL text, so each must be a complete fragment written against the aliases A to
	 * D.
	 */
	@Override
	public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity,
			String pWhereClause, String pOrderByDetails) throws OWException,
			OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("inside getAuthList, pWhereClause: " + pWhereClause
					+ " , pOrderByDetails: " + pOrderByDetails);
		}
		List_Entity lListEntity = (List_Entity) pEntity;
		String[] lDisplayFields = lListEntity.getDisplayFields();

		lListEntity.getPrimaryFields();
		// With no ordering given, the first display field sorted ascending is used. An empty
		// display-field array fails here with an index exception; this line is outside the try, so
		// that exception is not wrapped.
		if ((pOrderByDetails == null) || (pOrderByDetails.length() == 0)) {
			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if (mLog.isDebugEnabled())
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
		}
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		lSqlQuery.append("Select ");
		lSqlQuery
				.append("B.processlabel, C.tasklabel, D.itemtypelabel, A.DBVIEWTABLENAME, A.SORTCOLUMNS, A.GROUPBYCOLUMNS, A.NOTFORMATTEDCOLUMNS,  A.PROCESSID , A.TASKID , A.ITEMTYPEID, A.MAKERID,A.MAKERDATE,A.CHECKERID,A.CHECKERDATE ");
		lSqlQuery.append(" FROM ").append(this.mWFSchema);
		lSqlQuery.append("OW_LIST").append("  A ,");
		lSqlQuery.append(this.mWFSchema).append("OW_PROCESS")
				.append(" B ,");
		lSqlQuery.append(this.mWFSchema).append("OW_TASK")
				.append(" C ,");
		lSqlQuery.append(this.mWFSchema).append("OW_ITEMTYPE")
				.append(" D ");
		lSqlQuery.append(" WHERE A.PROCESSID = B.PROCESSID  AND ");
		lSqlQuery.append("A.TASKID = C.TASKID  AND ");
		// The (+) marker makes OW_ITEMTYPE the optional side of the join. A list whose item type
		// has no label row is still returned, with a null item-type label, while a list without a
		// matching process or task is dropped.
		lSqlQuery.append("A.ITEMTYPEID = D.ITEMTYPEID(+)");

		// Only rows whose process has STATE 0 are listed.
		lSqlQuery.append(" AND B.").append("STATE").append(" = 0");
		if ((pWhereClause != null) && (pWhereClause.length() > 0)) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}
		if ((pOrderByDetails != null) && (pOrderByDetails.length() > 0)) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}
		if (mLog.isDebugEnabled())
			mLog.debug("getAuthList Query:" + lSqlQuery.toString());
		try {
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			lRst = stmt.executeQuery();
			// populate copies every row into the row set. That is why the result set and statement
			// can be closed in finally while the caller still reads the data.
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
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(stmt);
			stmt = null;
			lRst = null;
		}
		return lCachedRowSet;
	}

	/**
	 * Lists pending work rows from one of two viewpoints. With pCheckerFlag true it returns unauth
	 * rows made by anyone except pUserName; with false it returns unauth or rework rows made by
	 * pUserName. Placeholder positions depend on the flag: the checker case binds 1 to unauth and
	 * 2 to the user, the maker case binds 1 to unauth, 2 to rework and 3 to the user.
	 */
	@Override
	public WFCachedRowSet getUnAuthList(Connection pConn, IEntity pEntity,
			String pWhereClause, String pOrderByDetails, boolean pCheckerFlag,
			String pUserName) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthList, pWhereClause : " + pWhereClause
					+ " , pOrderByDetails: " + pOrderByDetails);
		}
		List_Entity lListEntity = (List_Entity) pEntity;
		// The default sort here uses the request-side display fields, whereas getAuthList uses
		// getDisplayFields; an empty array fails outside the try in the same way.
		String[] lDisplayFields = lListEntity.getDisplayFieldsReq();

		lListEntity.getPrimaryFieldsReq();
		if ((pOrderByDetails == null) || (pOrderByDetails.length() == 0)) {
			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if (mLog.isDebugEnabled())
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
		}
		ResultSet lRst = null;
		PreparedStatement pStmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		lSqlQuery.append("Select ");
		lSqlQuery
				.append("A.REQID,B.PROCESSLABEL, C.TASKLABEL, D.ITEMTYPELABEL, A.DBVIEWTABLENAME, A.SORTCOLUMNS, A.GROUPBYCOLUMNS, A.NOTFORMATTEDCOLUMNS,  A.PROCESSID , A.TASKID , A.ITEMTYPEID ,A.ACTION, A.MAKERID,A.MAKERDATE,A.COMMENTS");
		lSqlQuery.append(" from ").append(this.mWFSchema);
		lSqlQuery.append("OW_LIST_WORK A").append(",");
		lSqlQuery.append(this.mWFSchema).append("OW_PROCESS")
				.append(" B ,");
		lSqlQuery.append(this.mWFSchema).append("OW_TASK")
				.append(" C ,");
		lSqlQuery.append(this.mWFSchema).append("OW_ITEMTYPE")
				.append(" D ");
		lSqlQuery.append(" WHERE A.PROCESSID = B.PROCESSID  AND ");
		lSqlQuery.append("A.TASKID = C.TASKID  AND ");
		lSqlQuery.append("A.ITEMTYPEID = D.ITEMTYPEID(+)");
		// The same process STATE 0 filter as getAuthList. The status test is wrapped in
		// parentheses so the optional OR stays inside it and cannot loosen the other AND
		// conditions.
		lSqlQuery.append(" AND B.").append("STATE").append(" = 0 AND ");
		// status values are bound as parameters below
		lSqlQuery.append("( A.STATUS =? ");
		if (!pCheckerFlag)
			lSqlQuery.append(" OR A.STATUS = ?");
		lSqlQuery.append(" ) ");
		// The caller's clause sits between the status placeholders and the MAKERID placeholder. It
		// must not contain a ? of its own, or the user id would be bound to the wrong position.
		if ((pWhereClause != null) && (pWhereClause.length() > 0)) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}
		if (pCheckerFlag) {
			lSqlQuery.append(" AND A.MAKERID != ?");
		} else {
			lSqlQuery.append(" AND A.MAKERID = ?");
		}

		if ((pOrderByDetails != null) && (pOrderByDetails.length() > 0)) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}
		if (mLog.isDebugEnabled())
			mLog.debug("getUnAuthList Query:" + lSqlQuery.toString());
		try {
			pStmt = pConn.prepareStatement(lSqlQuery.toString());
			pStmt.setString(1, "unauth");
			if (!pCheckerFlag)
				pStmt.setString(2, "rework");
			if (pCheckerFlag)
				pStmt.setString(2, pUserName);
			else
				pStmt.setString(3, pUserName);
			lRst = pStmt.executeQuery();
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
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(pStmt);
			pStmt = null;
			lRst = null;
		}
		return lCachedRowSet;
	}

	/**
	 * Lists the draft rows of the maker id held by the entity, with the same joins and default
	 * ordering rule as getUnAuthList. Both placeholders come before the optional caller clause, so
	 * binding 1 to draft and 2 to the maker stays correct whatever that clause says, as long as it
	 * adds no placeholders.
	 */
	@Override
	public WFCachedRowSet getDraftList(Connection pConn, IEntity pEntity,
			String pWhereClause, String pOrderByDetails) throws OWException,
			OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getDraftList, pWhereClause: " + pWhereClause
					+ " , pOrderByDetails: " + pOrderByDetails);
		}
		List_Entity lListEntity = (List_Entity) pEntity;
		String[] lDisplayFields = lListEntity.getDisplayFieldsReq();

		lListEntity.getPrimaryFieldsReq();
		String lMakerID = lListEntity.getMakerID();
		if ((pOrderByDetails == null) || (pOrderByDetails.length() == 0)) {
			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if (mLog.isDebugEnabled())
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
		}
		ResultSet lRst = null;
		PreparedStatement pStmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		lSqlQuery.append("SELECT ");
		lSqlQuery
				.append("A.REQID,B.PROCESSLABEL, C.TASKLABEL, D.ITEMTYPELABEL, A.DBVIEWTABLENAME, A.SORTCOLUMNS, A.GROUPBYCOLUMNS, A.NOTFORMATTEDCOLUMNS,  A.PROCESSID , A.TASKID , A.ITEMTYPEID , A.ACTION, A.MAKERID,A.MAKERDATE,A.COMMENTS");
		lSqlQuery.append(" from ").append(this.mWFSchema);
		lSqlQuery.append("OW_LIST_WORK A").append(",");
		lSqlQuery.append(this.mWFSchema).append("OW_PROCESS")
				.append(" B ,");
		lSqlQuery.append(this.mWFSchema).append("OW_TASK")
				.append(" C ,");
		lSqlQuery.append(this.mWFSchema).append("OW_ITEMTYPE")
				.append(" D ");
		lSqlQuery.append(" WHERE A.PROCESSID = B.PROCESSID  AND ");
		lSqlQuery.append("A.TASKID = C.TASKID  AND ");
		lSqlQuery.append("A.ITEMTYPEID = D.ITEMTYPEID(+)");
		lSqlQuery.append(" AND B.").append("STATE").append(" = 0 AND ");
		lSqlQuery.append("A.STATUS =?");
		lSqlQuery.append(" AND A.MAKERID=?");

		if ((pWhereClause != null) && (pWhereClause.length() > 0)) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}

		if ((pOrderByDetails != null) && (pOrderByDetails.length() > 0)) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}
		if (mLog.isDebugEnabled())
			mLog.debug("Inside List store getDraftList Query:"
					+ lSqlQuery.toString());
		try {
			pStmt = pConn.prepareStatement(lSqlQuery.toString());
			pStmt.setString(1, "draft");
			pStmt.setString(2, lMakerID);
			lRst = pStmt.executeQuery();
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
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(pStmt);
			pStmt = null;
			lRst = null;
		}
		return lCachedRowSet;
	}

	@Override
	public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		return null;
	}

	/**
	 * Fills the passed entity in place from its OW_LIST row, then attaches process, task and
	 * item-type labels. The lookup binds process, item type and task in that order, matching the
	 * WHERE clause. A missing row raises OWException WF-30014, which the catch rethrows unwrapped;
	 * SQL and other failures are wrapped instead.
	 */
	@Override
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside List store getAuthViewData");
		List_Entity lListEntity = (List_Entity) pEntity;
		int lProcessId = lListEntity.getProcessId();
		int lItemTypeId = lListEntity.getItemTypeId();
		int lTaskId = lListEntity.getTaskId();

		if (mLog.isDebugEnabled()) {
			mLog.debug("ProcessId=" + lProcessId + " Productid =" + lItemTypeId
					+ " Taskid=" + lTaskId);
		}
		PreparedStatement stmt = null;
		ResultSet lRst = null;
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery
				.append("SELECT nvl(DBViewTableName,'') DBViewTableName,nvl(ColumnNames,'') FieldNames");
		lSqlQuery
				.append(",nvl(ColumnTypes,'') FieldTypes,nvl(ColumnHeadings,'') ColumnNames ");
		lSqlQuery
				.append(",nvl(SortColumns,'') PrimaryFields,nvl(ColumnWidths,'') ColumnWidths");
		lSqlQuery.append(",nvl(GroupByColumns,'') GroupByFields");
		lSqlQuery.append(" FROM " + this.mWFSchema + "OW_LIST");
		lSqlQuery.append(" WHERE PROCESSID = ? ");
		lSqlQuery.append(" AND ITEMTYPEID = ? ");
		lSqlQuery.append(" AND TASKID = ? ");
		if (mLog.isDebugEnabled())
			mLog.debug("getAuthViewData Query:" + lSqlQuery.toString());
		try {
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, lProcessId);
			stmt.setInt(2, lItemTypeId);
			stmt.setInt(3, lTaskId);
			lRst = stmt.executeQuery();
			if (!lRst.next()) {
				lListEntity = null;
				mLog.fatal("Record is not available");
				throw new OWException("WF-30014");
			}
			// These positions follow the select list: view name, column names, column types,
			// headings, sort columns, widths, then group-by columns. Reordering the select
			// requires changing these indexes too.
			lListEntity.setDbviewTableName(lRst.getString(1));
			lListEntity.setColumnNames(lRst.getString(2));

			lListEntity.setColumnTypes(lRst.getString(3));
			lListEntity.setColumnHeadings(lRst.getString(4));
			lListEntity.setSortColumns(lRst.getString(5));
			lListEntity.setColumnWidths(lRst.getString(6));
			lListEntity.setGroupbycolumns(lRst.getString(7));
			if (lListEntity != null)
				populateLabels(pConn, lListEntity);
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException owe) {
			throw owe;
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");

			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(stmt);
			stmt = null;
			lRst = null;
		}
		return lListEntity;
	}

	/**
	 * Overwrites the entity's fields with those of its OW_LIST_WORK row, found by REQID, then adds
	 * labels. A REQID with no row surfaces as OWException WF-30014 from getDataFromRequestTable
	 * and is passed through unchanged.
	 */
	@Override
	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside getUnAuthViewData");
		List_Entity lListEntity = (List_Entity) pEntity;
		try {
			lListEntity = (List_Entity) getDataFromRequestTable(pConn, pEntity);
			if (mLog.isDebugEnabled())
				mLog.debug("lListEntity=" + lListEntity);
			populateLabels(pConn, lListEntity);
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (OWException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");

			owfe.initCause(e);
			throw owfe;
		}
		return lListEntity;
	}

	/**
	 * Follows the same path as getUnAuthViewData. The work row is read by REQID whatever its
	 * status, so this method does not itself check that the row is a draft.
	 */
	@Override
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside List store getDraftViewData");
		List_Entity lListEntity = (List_Entity) pEntity;
		try {
			lListEntity = (List_Entity) getDataFromRequestTable(pConn, pEntity);
			if (mLog.isDebugEnabled()) {
				mLog.debug("lListEntity=" + lListEntity);
			}
			populateLabels(pConn, lListEntity);
		} catch (OWException owe) {
			throw owe;
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");

			owfe.initCause(e);
			throw owfe;
		}
		return lListEntity;
	}

	@Override
	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		return null;
	}

	/**
	 * Rewrites the process, task, item type, maker, maker date, status and action of the work row
	 * with the entity's REQID. The column definition fields are left as stored. The maker date
	 * comes from getTransactionTime, not the database clock. The updated row count is not checked,
	 * so an unknown REQID updates nothing and raises no error.
	 */
	@Override
	public IEntity updateRequest(Connection pConn, IEntity pEntity,
			String pStatus) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		List_Entity lListEntity = (List_Entity) pEntity;
		int lReqId = lListEntity.getReqID();

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store updateRequest lListEntity=" + lListEntity);
		}
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append(this.mWFSchema);
			lStrBuff.append("OW_LIST_WORK").append(" SET ");
			lStrBuff.append("PROCESSID=?");
			lStrBuff.append(",TASKID=?");
			lStrBuff.append(",ITEMTYPEID=?");
			lStrBuff.append(",MAKERID=?");
			lStrBuff.append(",MAKERDATE=?");
			lStrBuff.append(",STATUS=?");
			lStrBuff.append(",ACTION=?");
			lStrBuff.append(" WHERE REQID=?");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			lPrepareStatement.setInt(1, lListEntity.getProcessId());
			lPrepareStatement.setInt(2, lListEntity.getTaskId());
			lPrepareStatement.setInt(3, lListEntity.getItemTypeId());
			lPrepareStatement.setString(4, lListEntity.getMakerID());
			lPrepareStatement.setTimestamp(5, getTransactionTime());
			lPrepareStatement.setString(6, pStatus);
			lPrepareStatement.setString(7, lListEntity.getAction());
			lPrepareStatement.setInt(8, lReqId);
			if (mLog.isDebugEnabled())
				mLog.debug("Query in updateRequest" + lStrBuff.toString());
			lPrepareStatement.executeUpdate();

			// Closing and nulling the statement here means the finally block does not close it a
			// second time on the normal path.
			lPrepareStatement.close();
			lPrepareStatement = null;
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
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				lPrepareStatement = null;
				if (lRst != null)
					lRst.close();
				lRst = null;
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lListEntity;
	}

	/**
	 * Deletes the OW_LIST row whose process, item type and task match the work row with the
	 * entity's REQID, so that work row must still exist when this runs. If no work row is found,
	 * the three ids stay 0 and the delete targets process 0, item type 0, task 0. The ids are read
	 * as strings and parsed, so a null column gives NumberFormatException, wrapped as WF-10001.
	 */
	@Override
	protected void deleteRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		int lProcessId = 0;
		int lItemTypeId = 0;
		int lTaskId = 0;

		if (mLog.isDebugEnabled())
			mLog.debug("Inside store deleteRecord");
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("PROCESSID,ITEMTYPEID,TASKID ");
			lSqlQuery.append(" FROM ").append(this.mWFSchema);
			lSqlQuery.append("OW_LIST_WORK");
			lSqlQuery.append(" WHERE REQID= ?");
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setInt(1, pEntity.getReqID());
			lRst = lPrepareStatement.executeQuery();
			if (lRst.next()) {
				lProcessId = Integer.parseInt(lRst.getString(1));
				lItemTypeId = Integer.parseInt(lRst.getString(2));
				lTaskId = Integer.parseInt(lRst.getString(3));
			}
			// The lookup's result set and statement are closed here because the statement variable
			// is reused for the delete; finally covers only the statement.
			lRst.close();
			lRst = null;
			lPrepareStatement.close();
			lPrepareStatement = null;

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff = lStrBuff.append("DELETE FROM ");
			lStrBuff = lStrBuff.append(this.mWFSchema);
			lStrBuff = lStrBuff.append("OW_LIST").append(
					" WHERE PROCESSID=?");
			lStrBuff = lStrBuff.append("AND  ITEMTYPEID=?");
			lStrBuff = lStrBuff.append("AND TaskID=?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lProcessId);
			lPrepareStatement.setInt(2, lItemTypeId);
			lPrepareStatement.setInt(3, lTaskId);
			if (mLog.isDebugEnabled())
				mLog.debug("Query in doDelete" + lStrBuff.toString());
			lPrepareStatement.executeUpdate();
		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("OW-0043");

			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in deleting data From database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");

			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				lPrepareStatement = null;
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		mLog.debug("Record inserted in Request table");
	}

	/**
	 * Loads the OW_LIST_WORK row with the entity's REQID into that same entity and returns it.
	 * Fields not selected, such as checker id, checker date and list tag, keep whatever the entity
	 * already held. A missing row throws OWException WF-30014, which the catch passes through
	 * unwrapped.
	 */
	@Override
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		List_Entity lListEntity = (List_Entity) pEntity;
		String[] lDisplayFields = lListEntity.getDisplayFieldsReq();

		String[] lPrimaryFields = lListEntity.getPrimaryFieldsReq();
		int lReqID = lListEntity.getReqID();

		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
		mLog.debug("Inside List store getDataFromRequestTable lSelectFields:"
				+ lSelectFields);
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store getDataFromRequestTable");
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery
					.append(" PROCESSID, TASKID, ITEMTYPEID, DBVIEWTABLENAME, COLUMNNAMES, COLUMNHEADINGS, COLUMNWIDTHS, COLUMNTYPES, SORTCOLUMNS, GROUPBYCOLUMNS, NOTFORMATTEDCOLUMNS, MAKERID, MAKERDATE,ACTION");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(this.mWFSchema);
			lSqlQuery.append("OW_LIST_WORK");
			lSqlQuery.append(" WHERE REQID= ?");

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setInt(1, lReqID);
			if (mLog.isDebugEnabled())
				mLog.debug("Query Inside store getDataFromRequestTable :"
						+ lSqlQuery.toString());
			lRst = lPrepareStatement.executeQuery();
			if (!lRst.next()) {
				mLog.fatal("Row is not available with reqid: "
						+ lListEntity.getReqID());
				throw new OWException("WF-30014");
			}

			// Indexes 1 to 14 follow the select list exactly. The maker date is read with getDate,
			// so it arrives as a java.sql.Date.
			lListEntity.setProcessID(lRst.getInt(1));
			lListEntity.setTaskID(lRst.getInt(2));
			lListEntity.setItemTypeID(lRst.getInt(3));
			lListEntity.setDbviewTableName(lRst.getString(4));
			lListEntity.setColumnNames(lRst.getString(5));

			lListEntity.setColumnHeadings(lRst.getString(6));

			lListEntity.setColumnWidths(lRst.getString(7));

			lListEntity.setColumnTypes(lRst.getString(8));

			lListEntity.setSortColumns(lRst.getString(9));
			lListEntity.setGroupbycolumns(lRst.getString(10));
			lListEntity.setNonFormattingColumns(lRst.getString(11));
			lListEntity.setMakerID(lRst.getString(12));
			lListEntity.setMakerDate(lRst.getDate(13));
			lListEntity.setAction(lRst.getString(14));
		} catch (SQLException e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");

			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				lPrepareStatement = null;
				if (lRst != null)
					lRst.close();
				lRst = null;
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lListEntity;
	}

	/**
	 * Creates a work row. It takes the next OW_REQSEQUENCE value as REQID, inserts every
	 * definition field plus pAction and pStatus, and stamps MAKERDATE with the database sysdate.
	 * The new REQID is set on the entity only after the insert succeeds, so getReqID returns it
	 * afterwards only on success.
	 */
	@Override
	protected void insertIntoRequestTable(Connection pConn, IEntity pEntity,
			String pAction, String pStatus) throws OWException,
			OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		List_Entity lListEntity = (List_Entity) pEntity;
		if (mLog.isDebugEnabled())
			mLog.debug("Inside insertIntoRequestTable , lListEntity=  "
					+ lListEntity);
		int lReqId = 0;
		lListEntity.getMakerID();
		try {
			// A sequence failure already arrives as OWFatalException and is rethrown unchanged by
			// the first catch.
			lReqId = getNextRequestSeqenceID(pConn);
			mLog.debug("lReqId: " + lReqId);

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff = lStrBuff.append("insert into ");
			lStrBuff = lStrBuff.append(this.mWFSchema);
			lStrBuff = lStrBuff
					.append("OW_LIST_WORK")
					.append(" (REQID,PROCESSID,ITEMTYPEID,TASKID,DBVIEWTABLENAME,COLUMNNAMES,COLUMNHEADINGS,COLUMNWIDTHS,COLUMNTYPES,SORTCOLUMNS,GROUPBYCOLUMNS,NOTFORMATTEDCOLUMNS,LISTTAG,MAKERID,MAKERDATE,ACTION,STATUS)");
			// Seventeen columns take sixteen placeholders because MAKERDATE is filled by sysdate
			// inside the statement. Binds 15 and 16 are therefore the action and the status.
			lStrBuff = lStrBuff
					.append(" VALUES( ")
					.append("?,?,?,?,?,?,?,?,?,?,?,?,?,?,sysdate,?,?)");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lReqId);
			lPrepareStatement.setInt(2, lListEntity.getProcessId());
			lPrepareStatement.setInt(3, lListEntity.getItemTypeId());
			lPrepareStatement.setInt(4, lListEntity.getTaskId());
			lPrepareStatement.setString(5, lListEntity.getDbviewTableName());
			lPrepareStatement.setString(6, lListEntity.getColumnNames());
			lPrepareStatement.setString(7, lListEntity.getColumnHeadings());
			// Only the first element of the column-widths array is stored. A null or empty array
			// fails here and is wrapped as WF-10001.
			lPrepareStatement.setString(8, lListEntity.getColumnWidths()[0]);
			lPrepareStatement.setString(9, lListEntity.getColumnTypes());
			lPrepareStatement.setString(10, lListEntity.getSortColumns());
			lPrepareStatement.setString(11, lListEntity.getGroupbycolumns());
			lPrepareStatement.setString(12,
					lListEntity.getNonFormattingColumns());
			lPrepareStatement.setString(13, lListEntity.getListTag());
			lPrepareStatement.setString(14, lListEntity.getMakerID());
			lPrepareStatement.setString(15, pAction);
			lPrepareStatement.setString(16, pStatus);
			if (mLog.isDebugEnabled())
				mLog.debug("Query in insertIntoRequestTable "
						+ lStrBuff.toString());
			lPrepareStatement.executeUpdate();
			lListEntity.setReqID(lReqId);
		} catch (OWFatalException e) {
			throw e;
		} catch (SQLException e) {
			mLog.fatal("SQLException Error in isRequestExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");

			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				lPrepareStatement = null;
				if (lRst != null)
					lRst.close();
				lRst = null;
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * Copies the work row with the entity's REQID into OW_LIST_HISTORY under a fresh id from
	 * OW_AUDITSEQUENCE. Every stored field comes from the work row; the statement adds the checker
	 * id, the database time as checker date, and pStatus. An unknown REQID selects nothing and
	 * inserts nothing, without an error.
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
		ResultSet lRst = null;
		int lAuditId = 0;
		List_Entity lListEntity = (List_Entity) pEntity;
		try {
			lAuditId = getNextAuditSeqenceId(pConn);
			if (mLog.isDebugEnabled())
				mLog.debug("lAuditId = " + lAuditId);
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(this.mWFSchema);
			lStrBuff.append("OW_LIST_HISTORY")
					.append(" (AUDITID,PROCESSID,ITEMTYPEID,TASKID,DBVIEWTABLENAME,COLUMNNAMES,COLUMNHEADINGS,COLUMNWIDTHS,COLUMNTYPES,SORTCOLUMNS,GROUPBYCOLUMNS,NOTFORMATTEDCOLUMNS,LISTTAG,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,ACTION,STATUS)");
			lStrBuff.append("SELECT  ");
			// The audit id is an int appended as a literal, so the only placeholders are checker
			// id, status and REQID, in that order.
			lStrBuff.append(lAuditId);
			lStrBuff.append(" ,");
			lStrBuff.append("PROCESSID,ITEMTYPEID,TASKID,DBVIEWTABLENAME,COLUMNNAMES,COLUMNHEADINGS,COLUMNWIDTHS,COLUMNTYPES,SORTCOLUMNS,GROUPBYCOLUMNS,NOTFORMATTEDCOLUMNS,LISTTAG,MAKERID,MAKERDATE,");
			// checker id and status are bound as parameters
			lStrBuff.append("?,sysdate,ACTION,?");
			lStrBuff.append(" FROM ");
			lStrBuff.append(this.mWFSchema);
			lStrBuff.append("OW_LIST_WORK").append(
					" WHERE REQID=?");
			if (mLog.isDebugEnabled())
				mLog.debug("Query " + lStrBuff.toString());
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			// String.valueOf turns a null checker id into the text null, so that text is stored
			// rather than a database null.
			lPrepareStatement.setString(1,
					String.valueOf(lListEntity.getCheckerID()));
			lPrepareStatement.setString(2, String.valueOf(pStatus));
			lPrepareStatement.setInt(3, lListEntity.getReqID());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
		} catch (OWFatalException e) {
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
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				lPrepareStatement = null;
				if (lRst != null)
					lRst.close();
				lRst = null;
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * Removes the work row for pReqID. insertRecord, insertIntoAuditTable and deleteRecord all
	 * read that row, so this has to run after them. Deleting an unknown REQID affects no rows and
	 * is not an error.
	 */
	protected void deleteFromRequestTable(Connection pConn, int pReqID)
			throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(this.mWFSchema);
			lStrBuff.append("OW_LIST_WORK").append(" WHERE REQID=?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, pReqID);
			if (mLog.isDebugEnabled())
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			lPrepareStatement.executeUpdate();

			lPrepareStatement.close();
			lPrepareStatement = null;
		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("OW-0043");

			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");

			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				lPrepareStatement = null;
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * Copies a request into OW_LIST in two steps. First an INSERT ... SELECT copies the work row
	 * with the entity's REQID into OW_LIST, adding the checker id and the database time as checker
	 * date. Then the work row is re-read into the entity, and one OW_ATTRIBUTE row is batched per
	 * comma-separated column name, paired by position with the column types.
	 */
	@Override
	protected void insertRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		List_Entity lListEntity = (List_Entity) pEntity;

		if (mLog.isDebugEnabled())
			mLog.debug("Inside store insertRecord");
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(this.mWFSchema);
			lStrBuff.append("OW_LIST")
					.append(" (PROCESSID,TASKID,ITEMTYPEID,DBVIEWTABLENAME, COLUMNNAMES, COLUMNHEADINGS, COLUMNWIDTHS,COLUMNTYPES,SORTCOLUMNS,GROUPBYCOLUMNS,NOTFORMATTEDCOLUMNS,LISTTAG,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE)");
			lStrBuff.append("SELECT  ");
			lStrBuff.append("PROCESSID,TASKID,ITEMTYPEID,DBVIEWTABLENAME, COLUMNNAMES, COLUMNHEADINGS, COLUMNWIDTHS,COLUMNTYPES,SORTCOLUMNS,GROUPBYCOLUMNS,NOTFORMATTEDCOLUMNS,LISTTAG,MAKERID,MAKERDATE,");
			// checker id is bound as a parameter
			lStrBuff.append("?,SYSDATE ");
			lStrBuff.append(" FROM ");
			lStrBuff.append(this.mWFSchema);
			lStrBuff.append("OW_LIST_WORK").append(
					" WHERE REQID=?");
			if (mLog.isDebugEnabled())
				mLog.debug("Query in insertRecord :" + lStrBuff.toString());
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1,
					String.valueOf(lListEntity.getCheckerID()));
			lPrepareStatement.setInt(2, lListEntity.getReqID());

			lPrepareStatement.executeUpdate();

			lPrepareStatement.close();
			lPrepareStatement = null;

			if (mLog.isDebugEnabled()) {
				mLog.debug("Complete Insert into OW_LIST  Table ");
			}
			// Reloading refreshes the ids, column names and column types from the work row. The
			// checker id and checker date used in the attribute rows are not read from that row;
			// they come from the entity as passed in.
			lListEntity = (List_Entity) getDataFromRequestTable(pConn, pEntity);
			if (mLog.isDebugEnabled()) {
				mLog.debug("lListEntity.after request data.." + lListEntity);
			}
			lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO "
					+ this.mWFSchema
					+ "OW_ATTRIBUTE (attributeid, objecttype, processid,itemtypeid,taskid,attributename,fieldtype,viewable,makerid,makerdate,checkerid,checkerdate) ");
			lStrBuff.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?)");
			if (mLog.isDebugEnabled())
				mLog.debug("storeAttribute " + lStrBuff.toString());
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			// StringTokenizer skips empty tokens, so names and types pair by position among the
			// tokens that remain. Example: names A,B,C with types VARCHAR,NUMBER,DATE give three
			// rows, A/VARCHAR, B/NUMBER and C/DATE. A types list with fewer tokens makes nextToken
			// throw NoSuchElementException, wrapped as WF-10001. A null names or types string
			// fails when the tokenizer is built.
			StringTokenizer stAttriName = new StringTokenizer(lListEntity
					.getColumnNames(), ",");
			StringTokenizer stAttriType = new StringTokenizer(lListEntity
					.getColumnTypes(), ",");
			int lAttributeid = 0;

			int cnt = 0;

			while (stAttriName.hasMoreTokens()) {
				// Each attribute gets its own id from OW_SEQ_ATTRIBUTE_ID, fetched on a separate
				// statement while this batch statement stays open. A sequence failure there
				// arrives as OWFatalException and is rethrown unchanged.
				lAttributeid = getNewId(pConn, "OW_SEQ_ATTRIBUTE_ID");
				lPrepareStatement.setInt(1, lAttributeid);
				lPrepareStatement.setString(2, "V");
				lPrepareStatement.setInt(3, lListEntity.getProcessId());
				lPrepareStatement.setInt(4, lListEntity.getItemTypeId());
				lPrepareStatement.setInt(5, lListEntity.getTaskId());
				lPrepareStatement.setString(6, stAttriName.nextToken());
				lPrepareStatement.setString(7, stAttriType.nextToken());
				lPrepareStatement.setString(8, "Y");
				lPrepareStatement.setString(9, lListEntity.getMakerID());
				lPrepareStatement.setDate(10, lListEntity.getMakerDate());
				lPrepareStatement.setString(11, lListEntity.getCheckerID());
				lPrepareStatement.setDate(12, lListEntity.getCheckerDate());

				lPrepareStatement.addBatch();
				cnt++;
			}

			// The batch is sent once, after the loop. With no column names the batch is empty and
			// no attribute row is written.
			int[] num_rows = lPrepareStatement.executeBatch();
			if (mLog.isDebugEnabled())
				mLog.debug("Num of rows inserted :: " + num_rows.length);
			lPrepareStatement.close();
			lPrepareStatement = null;
			if (mLog.isDebugEnabled())
				mLog.debug("Complete OW_ATTRIBUTE  Insert ");
		} catch (OWException e) {
			throw e;
		} catch (OWFatalException e) {
			throw e;
		} catch (SQLException e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10001");

			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				lPrepareStatement = null;
				if (lRst != null)
					lRst.close();
				lRst = null;
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * Returns the next value of the sequence named pSeqName, prefixed with mWFSchema, or 0 if the
	 * query yields no row. SQL errors become OWFatalException OW-0043 and all other errors
	 * OW-99999. The original exception is only logged, not attached as the cause.
	 */
	public final int getNewId(Connection pConn, String pSeqName)
			throws Exception {
		PreparedStatement lPs = null;
		StringBuffer lSb = new StringBuffer();
		ResultSet lRs = null;
		int lRet = 0;
		lSb.append("SELECT " + this.mWFSchema + pSeqName + ".NEXTVAL from DUAL");
		try {
			lPs = pConn.prepareStatement(lSb.toString());
			for (lRs = lPs.executeQuery(); lRs.next();)
				lRet = lRs.getInt(1);
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getNewId :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getNewId :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lRs != null)
					lRs.close();
				lRs = null;
			} catch (Exception e) {
				mLog.fatal("getNewId Error in closing the resultset", e);
			}
			try {
				if (lPs != null)
					lPs.close();
				lPs = null;
			} catch (Exception e) {
				mLog.fatal("getNewId Error in closing the prepare statement", e);
			}
		}

		return lRet;
	}

	/**
	 * Fetches the next REQID from OW_REQSEQUENCE through a plain Statement, since the text has no
	 * parameters. Returns 0 if no row comes back.
	 */
	@Override
	public int getNextRequestSeqenceID(Connection pConn) throws OWException,
			OWFatalException {
		ResultSet lRst = null;
		Statement stmt = null;
		int lReqId = 0;
		try {
			StringBuffer lReqIdBuff = new StringBuffer();
			lReqIdBuff = lReqIdBuff.append("select ");
			lReqIdBuff = lReqIdBuff.append(this.mWFSchema);
			lReqIdBuff = lReqIdBuff.append("OW_REQSEQUENCE.nextval from dual");
			stmt = pConn.createStatement();
			mLog.debug("Query for reqid: " + lReqIdBuff.toString());
			lRst = stmt.executeQuery(lReqIdBuff.toString());
			if (lRst.next()) {
				lReqId = lRst.getInt(1);
			}
			if (mLog.isDebugEnabled())
				mLog.debug("lReqId: " + lReqId);
		} catch (SQLException e) {
			mLog.fatal("Exception in generating reqid", e);
			OWFatalException owfe = new OWFatalException("OW-0043");

			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in generating reqid", e);
			OWFatalException owfe = new OWFatalException("WF-10001");

			owfe.initCause(e);
			throw owfe;
		} finally {
			// Under JDBC, closing the statement also closes its result set, so the later close of
			// the result set does no harm.
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
				if (lRst != null)
					lRst.close();
				lRst = null;
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lReqId;
	}

	/**
	 * Same pattern as getNextRequestSeqenceID, using OW_AUDITSEQUENCE. insertIntoAuditTable writes
	 * the value this returns into its SQL as a literal.
	 */
	@Override
	protected int getNextAuditSeqenceId(Connection pConn) throws OWException,
			OWFatalException {
		ResultSet lRst = null;
		Statement stmt = null;
		int lAuditId = 0;
		try {
			StringBuffer lReqIdBuff = new StringBuffer();
			lReqIdBuff = lReqIdBuff.append("select ");
			lReqIdBuff = lReqIdBuff.append(this.mWFSchema);
			lReqIdBuff = lReqIdBuff.append("OW_AUDITSEQUENCE.nextval from dual");
			stmt = pConn.createStatement();
			if (mLog.isDebugEnabled())
				mLog.debug("Query for auditid: " + lReqIdBuff.toString());
			lRst = stmt.executeQuery(lReqIdBuff.toString());
			if (lRst.next()) {
				lAuditId = lRst.getInt(1);
			}
			if (mLog.isDebugEnabled())
				mLog.debug("auditid: " + lAuditId);
		} catch (SQLException e) {
			mLog.fatal("Exception in generating auditid", e);
			OWFatalException owfe = new OWFatalException("OW-0043");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in generatind auditid", e);
			OWFatalException owfe = new OWFatalException("WF-10001");

			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
				if (lRst != null)
					lRst.close();
				lRst = null;
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

		return lAuditId;
	}

	/**
	 * Returns the ACTION column of the work row for pReqID. The result is an empty string when no
	 * row exists, and null when the row exists but the column is null.
	 */
	protected String getRequestAction(Connection pConn, int pReqID)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside LIST store getRequestAction");
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		String lAction = "";
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" ACTION ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(this.mWFSchema);
		lSqlQuery.append("OW_LIST_WORK");
		lSqlQuery.append(" WHERE REQID=?");
		if (mLog.isDebugEnabled())
			mLog.debug("getRequestAction Query:" + lSqlQuery.toString());
		try {
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, pReqID);
			lRst = stmt.executeQuery();
			if (lRst.next())
				lAction = lRst.getString(1);
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("OW-0043");

			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");

			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				stmt = null;
				if (lRst != null)
					lRst.close();
				lRst = null;
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lAction;
	}

	/**
	 * Sets the task, item-type and process labels on the entity by asking three sibling stores,
	 * each handed the same connection. The task label is looked up by process and task together;
	 * the item-type and process labels each by their own id alone. Failures other than
	 * OWFatalException become WF-10001, without the cause attached.
	 */
	private void populateLabels(Connection pConn, IEntity pEntity)
			throws OWFatalException {
		Process_Store lProcessStore = new Process_Store();
		Product_Store lProductStore = new Product_Store();
		Task_Store lTaskStore = new Task_Store();
		List_Entity lListEntity = (List_Entity) pEntity;
		try {
			lListEntity.getAppId();
			if (mLog.isDebugEnabled())
				mLog.debug("Entering populateLabels");
			lTaskStore.setConnection(pConn);
			lListEntity.setTaskLabel(lTaskStore.getTaskLabel(lListEntity
					.getProcessId(), lListEntity.getTaskId()));

			lProductStore.setConnection(pConn);
			lListEntity.setItemTypeLabel(lProductStore
					.getProductLabel(lListEntity.getItemTypeId()));

			lProcessStore.setConnection(pConn);
			lListEntity.setProcessLabel(lProcessStore
					.getProcessLabel(lListEntity.getProcessId()));
		} catch (OWFatalException owf) {
			throw owf;
		} catch (Exception e) {
			mLog.fatal("Fatal Error in populateLabels", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			throw owfe;
		}
	}

	/**
	 * Reads four definition fields from the first matching OW_LIST row through mConn and returns
	 * them as a map. When no row matches, the map is empty rather than holding null values. A
	 * stored null column still produces its key, with a null value.
	 */
	public final HashMap getListDetails(int pProcessId, int pTaskId,
			int pItemtypeId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		HashMap hmList = new HashMap();
		String lDbViewTableName = null;
		String lColName = null;
		String lColType = null;
		String lListTag = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery
					.append("select DbViewTableName,ColumnNames,ColumnTypes,ListTag from "
							+ this.mWFSchema + "OW_LIST");
			lSqlQuery
					.append(" where ProcessId = ? and TaskId = ? and ItemTypeId = ? ");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getListDetails : lSqlQuery " + lSqlQuery.toString());
			}
			lPreparedStatement = this.mConn.prepareStatement(lSqlQuery
					.toString());
			lPreparedStatement.setInt(1, pProcessId);
			lPreparedStatement.setInt(2, pTaskId);
			lPreparedStatement.setInt(3, pItemtypeId);
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				lDbViewTableName = lResultSet.getString(1);
				lColName = lResultSet.getString(2);
				lColType = lResultSet.getString(3);
				lListTag = lResultSet.getString(4);
				hmList.put("dbviewname", lDbViewTableName);
				hmList.put("columnnames", lColName);
				hmList.put("columntypes", lColType);
				hmList.put("listtag", lListTag);
			}
			if (mLog.isDebugEnabled())
				mLog.debug("getListDetails : lDbViewTableName : "
						+ lDbViewTableName);
			if (mLog.isDebugEnabled())
				mLog.debug("getListDetails : lColName : " + lColName);
			if (mLog.isDebugEnabled())
				mLog.debug("getListDetails : lColType : " + lColType);
			if (mLog.isDebugEnabled())
				mLog.debug("getListDetails : lListTag : " + lListTag);
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getListDetails :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getListDetails :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
				lResultSet = null;
			} catch (Exception e) {
				mLog.fatal(
						"getListDetails ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
				lPreparedStatement = null;
			} catch (Exception e) {
				mLog.fatal(
						"getListDetails  ERROR while closing the Statement ", e);
			}
		}

		return hmList;
	}

	/**
	 * Returns whether OW_LIST holds a definition for the three ids, reading through the stored
	 * mConn.
	 */
	public final boolean isListExist(int pProcessId, int pTaskId,
			int pItemtypeId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		try {
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("select DbViewTableName,ColumnNames from "
					+ this.mWFSchema + "OW_LIST");
			lSqlQuery
					.append(" where ProcessId = ? and TaskId = ? and ItemTypeId = ? ");
			if (mLog.isDebugEnabled())
				mLog.debug("isListExist : SqlQuery :" + lSqlQuery.toString());
			lPreparedStatement = this.mConn.prepareStatement(lSqlQuery
					.toString());
			lPreparedStatement.setInt(1, pProcessId);
			lPreparedStatement.setInt(2, pTaskId);
			lPreparedStatement.setInt(3, pItemtypeId);
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next())
				isExist = true;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isListExist :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in isListExist :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
				lResultSet = null;
			} catch (Exception e) {
				mLog.fatal("isListExist ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
				lPreparedStatement = null;
			} catch (Exception e) {
				mLog.fatal("isListExist  ERROR while closing the Statement ", e);
			}
		}
		if (mLog.isDebugEnabled())
			mLog.debug("isListExist : isExist :" + isExist);
		return isExist;
	}

	/**
	 * Parameters arrive as process, item type, task, but they are bound in the WHERE order:
	 * process, task, item type. Keep the binds aligned with the SQL, not with the signature. The
	 * result is a detached row set, empty when nothing matches.
	 */
	public final WFCachedRowSet getViewColumnDetails(int pProcessId,
			int pItemtypeId, int pTaskId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		WFCachedRowSet lCachedRowSet = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT nvl(DBViewTableName,'') DBViewTableName,nvl(ColumnNames,'') FieldNames");
			lSqlQuery
					.append(",nvl(ColumnTypes,'') FieldTypes,nvl(ColumnHeadings,'') ColumnNames ");
			lSqlQuery
					.append(",nvl(SortColumns,'') PrimaryFields,nvl(ColumnWidths,'') ColumnWidths");
			lSqlQuery.append(" FROM " + this.mWFSchema
					+ "OW_LIST");
			lSqlQuery.append(" WHERE ProcessId = ? ");
			lSqlQuery.append(" AND TaskId = ? ");
			lSqlQuery.append(" AND ItemTypeId = ? ");

			lPreparedStatement = this.mConn.prepareStatement(lSqlQuery
					.toString());
			lPreparedStatement.setInt(1, pProcessId);
			lPreparedStatement.setInt(2, pTaskId);
			lPreparedStatement.setInt(3, pItemtypeId);
			if (mLog.isDebugEnabled())
				mLog.debug("getViewColumnDetails : " + lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			lCachedRowSet = new WFCachedRowSet();
			lCachedRowSet.populate(lResultSet);
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getViewColumnDetails :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getViewColumnDetails :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
				lResultSet = null;
			} catch (Exception e) {
				mLog
						.fatal(
								"getViewColumnDetails ERROR while closing the ResultSet ",
								e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
				lPreparedStatement = null;
			} catch (Exception e) {
				mLog.fatal(
						"getViewColumnDetails ERROR while closing the Statement ",
						e);
			}
		}
		return lCachedRowSet;
	}

	/**
	 * Loads every OW_LIST row through mConn into the ow_list cache, one List_Entity per row. Each
	 * is keyed by a ProcessTaskItem_PrimaryKey built as process, task, item type, the same order
	 * getListForProcessProdTask uses for its keys, so the two must change together. Maker and
	 * checker fields are not loaded into the cached entities.
	 */
	public final void buidListCache() throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		List_Entity lListEntity = null;
		ProcessTaskItem_PrimaryKey lPrimaryKey = null;
		int lProcessid = 0;
		int lTaskid = 0;
		int lItemtypeid = 0;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT processid, taskid, itemtypeid,dbviewtablename, columnnames, columnheadings, columnwidths, columntypes, sortcolumns,groupbycolumns,notformattedcolumns,listtag");
			lSqlQuery.append(" FROM " + this.mWFSchema
					+ "OW_LIST");
			lSqlQuery.append(" ORDER BY processid, taskid, itemtypeid");
			if (mLog.isDebugEnabled())
				mLog.debug("buidListCache : Sql Query : " + lSqlQuery.toString());
			lPreparedStatement = this.mConn.prepareStatement(lSqlQuery
					.toString());

			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lProcessid = lResultSet.getInt(1);
				lTaskid = lResultSet.getInt(2);
				lItemtypeid = lResultSet.getInt(3);
				lPrimaryKey = null;
				lPrimaryKey = new ProcessTaskItem_PrimaryKey(lProcessid,
						lTaskid, lItemtypeid);
				lListEntity = new List_Entity();
				lListEntity.setDbviewTableName(lResultSet.getString(4));
				lListEntity.setColumnNames(lResultSet.getString(5));
				lListEntity.setColumnHeadings(lResultSet.getString(6));
				lListEntity.setColumnWidths(lResultSet.getString(7));
				lListEntity.setColumnTypes(lResultSet.getString(8));
				lListEntity.setSortColumns(lResultSet.getString(9));
				lListEntity.setGroupbycolumns(lResultSet.getString(10));
				lListEntity.setNonFormattingColumns(lResultSet.getString(11));
				lListEntity.setListTag(lResultSet.getString(12));

				// putRowInCache logs and swallows its own errors. A row that cannot be cached is
				// skipped, and loading continues with the next row.
				putRowInCache(lListEntity, lPrimaryKey, "ow_list");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in buidListCache :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in buidListCache :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
				lResultSet = null;
			} catch (Exception e) {
				mLog.fatal("buidListCache ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
				lPreparedStatement = null;
			} catch (Exception e) {
				mLog.fatal("buidListCache ERROR while closing the Statement ",
						e);
			}
		}
	}

	/**
	 * Wraps the data with its key in a CachedObject and hands it to CacheMap under pIdentifier;
	 * any exception is only logged and never reaches the caller.
	 */
	private void putRowInCache(Object pData, Object pPrimaryKey,
			String pIdentifier) {
		try {
			CachedObject pCalObj = new CachedObject(pData, pPrimaryKey, 0);

			CacheMap.putCache(pCalObj, pIdentifier, true);
		} catch (Exception e) {
			mLog.fatal("Error putRowInCache ", e);
		}
	}

	/**
	 * Builds an SQL fragment, starting with AND NOT EXISTS, that excludes work items for which the
	 * user in htInput already has an audit entry whose initial task is one of the current task's
	 * maker tasks. Returns an empty buffer when the task entity or its maker task ids are null.
	 * Table names use the map's APPSchemaName value, not mWFSchema.
	 */
	public final StringBuffer getStageCheckerClause(HashMap htInput) {
		String lUserId = null;
		StringBuffer lSqlMakerChk = new StringBuffer();

		String lSchemaName = null;
		new CacheTableAccessor();
		int lProcessId = 0;
		int lTaskId = 0;

		int lQueueId = 0;

		if (htInput != null) {
			// Each Integer entry must be present: a missing QUEUE_ID, TASK_ID or PROCESS_ID makes
			// intValue throw NullPointerException. This method has no try block, so that exception
			// reaches the caller unwrapped. With a null map every id stays 0 and the user id stays
			// null.
			lUserId = ((String) htInput.get("USER_ID"));
			lQueueId = ((Integer) htInput.get("QUEUE_ID")).intValue();
			lTaskId = ((Integer) htInput.get("TASK_ID")).intValue();
			lProcessId = ((Integer) htInput.get("PROCESS_ID")).intValue();

			lSchemaName = ((String) htInput.get("APPSchemaName"));
		}
		if (mLog.isDebugEnabled())
			mLog.debug("lUserId = " + lUserId + "lQueueId = " + lQueueId
					+ " TASK_ID = " + lTaskId + "Schema Name = " + lSchemaName);
		Task_Store lTaskStore = new Task_Store();
		Task_Entity lTaskEntity = lTaskStore.getTaskEntity(lProcessId, lTaskId);

		if (lTaskEntity != null) {
			if (mLog.isDebugEnabled()) {
				mLog.debug("TaskEntity not null lTaskEntity = " + lTaskEntity);
			}
			// The maker task ids go inside IN ( ) as given, so they must already be a
			// comma-separated list of numbers. Example: maker tasks 3,7, task 12 and user u1 yield
			// a.TaskId = 12 AND b.InitialTaskId IN (3,7) AND b.UserId = 'u1'. A user ab'c is
			// written as 'ab''c', and a null user id becomes the text null.
			if (lTaskEntity.getMakerTaskId() != null) {
				lSqlMakerChk.append(" AND NOT EXISTS (SELECT 1 FROM "
						+ lSchemaName + "OW_WORKITEM_INSTANCE a");
				lSqlMakerChk.append("," + lSchemaName + "OW_AUDIT_TABLE b");
				lSqlMakerChk.append(" WHERE a.WorkItemId = b.WorkItemId AND a.TaskId = "
						+ lTaskId);
				// the user id is embedded in a returned clause, so quotes are escaped
				lSqlMakerChk.append(" AND b.InitialTaskId  IN ("
						+ lTaskEntity.getMakerTaskId() + ") AND b.UserId = '"
						+ String.valueOf(lUserId).replace("'", "''") + "'");
				lSqlMakerChk.append(" AND b.WorkItemId = a.WorkItemId)");
			}

		}

		if (mLog.isDebugEnabled())
			mLog.debug("StageMakerCheckerClause = " + lSqlMakerChk);
		return lSqlMakerChk;
	}

	/**
	 * Returns a queue-level NOT EXISTS fragment. It returns an empty buffer when the
	 * LIST/Q2Q_CHECK setup value is present and not Y, or when the q2q_dest_queue cache has no
	 * entry for this process and queue. Only the presence of that cache entry matters; its Integer
	 * value is not used. The setup value is read through mConn.
	 */
	public final StringBuffer getQueueCheckerClause(HashMap htInput)
			throws OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering getQueueCheckerClause");
		StringBuffer lSqlMakerChk = new StringBuffer();
		String lQ2QCheck = null;

		try {
			DatabaseUtility_Store lDBUtilityStore = new DatabaseUtility_Store();
			lDBUtilityStore.setConnection(this.mConn);
			lQ2QCheck = lDBUtilityStore.getSetupValue("LIST", "Q2Q_CHECK");
			if (mLog.isDebugEnabled())
				mLog.debug("lQ2QCheck = " + lQ2QCheck);
			// A missing setup value counts as enabled; only an explicit value other than Y turns
			// the check off.
			if ((lQ2QCheck == null) || (lQ2QCheck.equals("Y"))) {
				String lUserId = null;
				String lSchemaName = null;
				CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
				int lTaskId = 0;

				int lQueueId = 0;

				int lProcessId = 0;

				// Unlike getStageCheckerClause, a missing Integer entry here throws inside the try
				// and is turned into OW-99999.
				if (htInput != null) {
					lUserId = ((String) htInput.get("USER_ID"));
					lQueueId = ((Integer) htInput.get("QUEUE_ID")).intValue();
					lTaskId = ((Integer) htInput.get("TASK_ID")).intValue();
					lProcessId = ((Integer) htInput.get("PROCESS_ID"))
							.intValue();

					lSchemaName = ((String) htInput.get("APPSchemaName"));
				}
				if (mLog.isDebugEnabled())
					mLog.debug("lUserId = " + lUserId + "lQueueId = " + lQueueId
							+ " TASK_ID = " + lTaskId + "Schema Name = "
							+ lSchemaName);
				Integer lI_DestQueue = null;
				ProcessQueue_PrimaryKey lProcessQueue_PrimaryKey = new ProcessQueue_PrimaryKey(
						lProcessId, lQueueId);
				lI_DestQueue = (Integer) lCacheAccessor.getRowFromCache(
						lProcessQueue_PrimaryKey, "q2q_dest_queue");
				// The fragment excludes work items where this user has an audit entry for the same
				// task that started in a different queue. Example: queue 4, task 12 and user u1
				// give AND b.UserId = 'u1' AND b.TaskId = 12 AND b.InitialQueueId <> 4 inside the
				// subquery.
				if ((lI_DestQueue != null)) {
					lSqlMakerChk
							.append(" AND NOT EXISTS (SELECT 1 FROM " + lSchemaName
									+ "OW_WORKITEM_INSTANCE a");
					lSqlMakerChk.append("," + lSchemaName + "OW_AUDIT_TABLE b");
					lSqlMakerChk.append(" WHERE a.WorkItemId = b.WorkItemId");
					// the user id is embedded in a returned clause, so quotes are escaped
					lSqlMakerChk.append(" AND b.UserId = '")
							.append(String.valueOf(lUserId).replace("'", "''"))
							.append("' ");
					lSqlMakerChk.append(" AND b.TaskId = ").append(lTaskId);
					lSqlMakerChk.append(" AND b.InitialQueueId <> ")
							.append(lQueueId);
					lSqlMakerChk.append(" AND b.WorkItemId = a.WorkItemId")
							.append(")");
				}
			}
		} catch (OWFatalException of) {
			throw of;
		} catch (Exception e) {
			mLog.fatal("Exception in List_Store.getQueueCheckerClause"
					+ e.toString());
			throw new OWFatalException("OW-99999");
		}

		if (mLog.isDebugEnabled())
			mLog.debug("QueueMakerCheckerClause = " + lSqlMakerChk);
		return lSqlMakerChk;
	}

	/**
	 * Returns the user's saved inbox searches as comma-joined strings of nine fields: search id,
	 * name, task id, task label, item-type id, item-type label, masked where clause, user id and
	 * filter type. Searches tied to a task and item type come first, sorted by name. Global
	 * searches, whose process, task and item type are all 0, follow, also sorted by name.
	 */
	public ArrayList getInboxSearches(String pUserId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		ArrayList lInboxVector = new ArrayList();
		Object[] lRow = null;
		StringBuffer lOutBuffer = null;
		String lWhereClause = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT SearchId, SearchName, a.taskid, d.tasklabel,a.ItemtypeId, b.ItemtypeLabel, nvl(WhereClause,'");
			lSqlQuery.append("")
					.append("'), UserId,Filter_Type FROM ").append(
							this.mWFSchema).append("OW_INBOX_SEARCHES a, ")
					.append(this.mWFSchema).append("OW_ITEMTYPE b, ");
			lSqlQuery.append(this.mWFSchema).append("OW_TASK d");
			lSqlQuery.append(" WHERE UserId=? ");
			// Global searches are kept out of the first query by their ids and fetched by the
			// second. The inner joins also drop any search whose item type or task has no matching
			// row in the label tables.
			lSqlQuery
					.append(
							" and SearchId not in(SELECT SearchId FROM  ")
					.append(this.mWFSchema)
					.append(
							"OW_INBOX_SEARCHES WHERE itemtypeid=0 and taskid=0 and processid=0) ");
			lSqlQuery
					.append(
							" and a.itemtypeid=b.itemtypeid and a.taskid=d.taskid ORDER BY SearchName");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getInboxSearches : Sql Query : "
						+ lSqlQuery.toString());
			}
			lPreparedStatement = this.mConn.prepareStatement(lSqlQuery
					.toString());
			lPreparedStatement.setString(1, pUserId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lOutBuffer = new StringBuffer();
				lOutBuffer.append(lResultSet.getInt(1));
				lOutBuffer.append(",").append(lResultSet.getString(2));
				lOutBuffer.append(",").append(lResultSet.getInt(3));
				lOutBuffer.append(",").append(lResultSet.getString(4));
				lOutBuffer.append(",").append(lResultSet.getInt(5));
				lOutBuffer.append(",").append(lResultSet.getString(6));
				lWhereClause = lResultSet.getString(7);
				// quotes and commas are masked so the row stays comma separated
				if (lWhereClause != null) {
					// In a replaceAll replacement string, $ has special meaning, so it is escaped
					// to insert a literal dollar sign. Example: STATUS='A',X becomes
					// STATUS=$A$##X, which adds no comma to the row.
					lWhereClause = lWhereClause.replaceAll("'", "\\$");
					lWhereClause = lWhereClause.replaceAll(",", "##");
				}
				lOutBuffer.append(",").append(lWhereClause);
				lOutBuffer.append(",").append(lResultSet.getString(8));
				lOutBuffer.append(",").append(lResultSet.getInt(9));
				lInboxVector.add(lOutBuffer.toString());
			}
			// The first query's result set and statement are closed here because the same
			// variables are reused for the second query; finally then closes only the second pair.
			try {
				if (lResultSet != null)
					lResultSet.close();
				lResultSet = null;
			} catch (Exception e) {
				mLog.fatal(
						"getInboxSearches ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
				lPreparedStatement = null;
			} catch (Exception e) {
				mLog.fatal(
						"getInboxSearches ERROR while closing the Statement ",
						e);
			}
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append(
							"SELECT SearchId, SearchName, nvl(WhereClause,'")
					.append("")
					.append("'), UserId,Filter_Type FROM ").append(
							this.mWFSchema).append("OW_INBOX_SEARCHES");
			lSqlQuery
					.append(
							" WHERE UserId=? and itemtypeid=0 and taskid=0 and processid=0 ORDER BY SearchName");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getInboxSearches : Sql Query : "
						+ lSqlQuery.toString());
			}
			lPreparedStatement = this.mConn.prepareStatement(lSqlQuery
					.toString());
			lPreparedStatement.setString(1, pUserId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lOutBuffer = new StringBuffer();
				lOutBuffer.append(lResultSet.getInt(1));
				lOutBuffer.append(",").append(lResultSet.getString(2));
				// Global searches have no task or item type, so 0 and empty values fill those four
				// slots. That keeps the nine-field layout identical to the first list, so both
				// kinds split the same way.
				lOutBuffer.append(",").append("0");
				lOutBuffer.append(",").append("");
				lOutBuffer.append(",").append("0");
				lOutBuffer.append(",").append("");
				lWhereClause = lResultSet.getString(3);
				if (lWhereClause != null) {
					lWhereClause = lWhereClause.replaceAll("'", "\\$");
					lWhereClause = lWhereClause.replaceAll(",", "##");
				}
				lOutBuffer.append(",").append(lWhereClause);
				lOutBuffer.append(",").append(lResultSet.getString(4));
				lOutBuffer.append(",").append(lResultSet.getInt(5));
				lInboxVector.add(lOutBuffer.toString());
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("1getInboxSearches : Vector Size"
						+ lInboxVector.size());
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getInboxSearches :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getInboxSearches :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
				lResultSet = null;
			} catch (Exception e) {
				mLog.fatal(
						"getInboxSearches ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
				lPreparedStatement = null;
			} catch (Exception e) {
				mLog.fatal(
						"getInboxSearches ERROR while closing the Statement ",
						e);
			}
		}
		return lInboxVector;
	}

	/**
	 * Saves one inbox search from a map of string values. INBOX_MODE modify updates the process,
	 * item type and where clause of the row with SearchID, leaving name, task and filter type
	 * unchanged. Any other mode, including a missing one, inserts a new row whose id comes from
	 * OW_SEQ_INBOX_SEARCH_ID, so SearchID is ignored on insert.
	 */
	public void saveInboxSearch(HashMap pInboxQueryDetailsMap)
			throws OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("List_Store saveInboxSearch");
		}
		int lProcessid = 0;
		int lItemtypeid = 0;
		int lSearchId = 0;
		int lTaskId = 0;
		int lFilterType = 0;
		String lMode = "";
		String lWhereClause = "";
		String lUserId = "";
		String lSearchName = "";
		StringBuffer lSqlQuery = new StringBuffer();
		PreparedStatement lPreparedStatement = null;
		int lRet = 0;
		try {
			// All five numeric keys are parsed before the mode is checked. An insert therefore
			// still needs a numeric SearchID, and a modify still needs numeric taskid and
			// filtertype. A missing or non-numeric value throws NumberFormatException, reported as
			// OW-99999.
			lMode = ((String) pInboxQueryDetailsMap.get("INBOX_MODE"));
			lItemtypeid = Integer.parseInt((String) pInboxQueryDetailsMap
					.get("itemtypeid"));
			lProcessid = Integer.parseInt((String) pInboxQueryDetailsMap
					.get("processid"));
			lSearchId = Integer.parseInt((String) pInboxQueryDetailsMap
					.get("SearchID"));
			lWhereClause = ((String) pInboxQueryDetailsMap.get("searchQuery"));
			lUserId = ((String) pInboxQueryDetailsMap.get("UserId"));
			lSearchName = ((String) pInboxQueryDetailsMap.get("SearchName"));
			lTaskId = Integer.parseInt((String) pInboxQueryDetailsMap
					.get("taskid"));
			lFilterType = Integer.parseInt((String) pInboxQueryDetailsMap
					.get("filtertype"));
			if (mLog.isDebugEnabled()) {
				mLog.debug("Mode: " + lMode + " Itemtypeid: " + lItemtypeid
						+ " Processid: " + lProcessid + " SearchId: "
						+ lSearchId);
				mLog.debug("WhereClause: " + lWhereClause + " UserId: "
						+ lUserId + " SearchName: " + lSearchName
						+ " TaskId: " + lTaskId);
				mLog.debug("FilterType: " + lFilterType);
			}
			if ((lMode != null) && (lMode.equals("modify"))) {
				lSqlQuery
						.append(
								"UPDATE " + this.mWFSchema + "OW_INBOX_SEARCHES Set ")
						.append("processid").append("=?");
				lSqlQuery.append(",").append("itemtypeid").append("=?");
				lSqlQuery.append(",").append("whereclause").append("=?");
				lSqlQuery.append(" where ").append("searchid").append("=?");
				if (mLog.isDebugEnabled()) {
					mLog.debug("saveInboxSearch : UPDATE Sql Query : "
							+ lSqlQuery.toString());
				}
				lPreparedStatement = this.mConn.prepareStatement(lSqlQuery
						.toString());
				// Binds follow placeholder positions, not statement order: 1 process, 2 item type,
				// 3 where clause, 4 search id.
				lPreparedStatement.setInt(2, lItemtypeid);
				lPreparedStatement.setInt(1, lProcessid);
				lPreparedStatement.setString(3, lWhereClause);
				lPreparedStatement.setInt(4, lSearchId);
				lRet = lPreparedStatement.executeUpdate();
			} else {
				lSqlQuery
						.append("INSERT INTO " + this.mWFSchema + "OW_INBOX_SEARCHES(")
						.append("searchid").append(",");
				lSqlQuery.append("itemtypeid").append(",");
				lSqlQuery.append("taskid").append(",");
				lSqlQuery.append("processid").append(",");
				lSqlQuery.append("searchname").append(",");
				lSqlQuery.append("userid").append(",");
				lSqlQuery.append("whereclause").append(",");
				lSqlQuery.append("filter_type").append(") values(");
				lSqlQuery
						.append("OW_SEQ_INBOX_SEARCH_ID.nextval,?,?,?,?,?,?,?)");
				if (mLog.isDebugEnabled()) {
					mLog.debug("saveInboxSearch : INSERT Sql Query : "
							+ lSqlQuery.toString());
				}
				lPreparedStatement = this.mConn.prepareStatement(lSqlQuery
						.toString());
				lPreparedStatement.setInt(1, lItemtypeid);
				lPreparedStatement.setInt(2, lTaskId);
				lPreparedStatement.setInt(3, lProcessid);
				lPreparedStatement.setString(4, lSearchName);
				lPreparedStatement.setString(5, lUserId);
				lPreparedStatement.setString(6, lWhereClause);
				lPreparedStatement.setInt(7, lFilterType);
				lRet = lPreparedStatement.executeUpdate();
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("saveInboxSearch : Inserted/Updated rows:" + lRet);
				mLog.debug("Leaving saveInboxSearch");
			}
		} catch (SQLException se) {
			// Every parsed value and the SQL text are logged at fatal level before the code is
			// raised, because the OWFatalException thrown carries no cause.
			mLog.fatal("Mode: " + lMode + " Itemtypeid: " + lItemtypeid
					+ " Processid: " + lProcessid + " SearchId: " + lSearchId);
			mLog.fatal("WhereClause: " + lWhereClause + " UserId: " + lUserId
					+ " SearchName: " + lSearchName + " TaskId: " + lTaskId);
			mLog.fatal("FilterType: " + lFilterType);
			mLog.fatal("saveInboxSearch : UPDATE Sql Query : "
					+ lSqlQuery.toString());
			mLog.fatal("saveInboxSearch : Inserted/Updated rows:" + lRet);
			mLog.fatal("SQLException Error in saveInboxSearch :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Mode: " + lMode + " Itemtypeid: " + lItemtypeid
					+ " Processid: " + lProcessid + " SearchId: " + lSearchId);
			mLog.fatal("WhereClause: " + lWhereClause + " UserId: " + lUserId
					+ " SearchName: " + lSearchName + " TaskId: " + lTaskId);
			mLog.fatal("FilterType: " + lFilterType);
			mLog.fatal("saveInboxSearch : UPDATE Sql Query : "
					+ lSqlQuery.toString());
			mLog.fatal("saveInboxSearch : INSERT Sql Query : "
					+ lSqlQuery.toString());
			mLog.fatal("saveInboxSearch : Inserted/Updated rows:" + lRet);
			mLog.fatal("Error in saveInboxSearch :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
				lPreparedStatement = null;
			} catch (Exception e) {
				mLog.fatal(
						"saveInboxSearch ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Deletes the search with pSearchId through the stored mConn. An unknown id removes nothing
	 * and raises no error.
	 */
	public void deleteInboxSearch(int pSearchId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		int lRet = 0;
		Object[] lRow = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("DELETE " + this.mWFSchema + "OW_INBOX_SEARCHES where ")
					.append("searchid").append("=?");
			if (mLog.isDebugEnabled()) {
				mLog
						.debug("deleteInboxSearch :  Sql Query : "
								+ lSqlQuery.toString());
			}
			lPreparedStatement = this.mConn.prepareStatement(lSqlQuery
					.toString());
			lPreparedStatement.setInt(1, pSearchId);
			lRet = lPreparedStatement.executeUpdate();
			if (mLog.isDebugEnabled())
				mLog.debug("deleteInboxSearch : Inserted/Updated rows:" + lRet);
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteInboxSearch :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in deleteInboxSearch :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
				lPreparedStatement = null;
			} catch (Exception e) {
				mLog.fatal(
						"deleteInboxSearch ERROR while closing the Statement ",
						e);
			}
		}
	}

	/**
	 * Finds the list definition for a process, item type and task in the ow_list cache. It tries
	 * the exact key, then the same process and item type with task 0, and finally builds a default
	 * view from a cached attribute vector. Example: process 1, task 2, item type 3 tries (1,2,3),
	 * then (1,0,3), then the default. Any exception is logged and swallowed, and whatever entity
	 * exists at that point, possibly null, is returned.
	 */
	public List_Entity getListForProcessProdTask(int pProcessId,
			int pItemtypeId, int pTaskId) throws OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering getListForProcessProdTask");
			mLog.debug("ProcessId: " + pProcessId + " ItemtypeId: "
					+ pItemtypeId + " TaskId: " + pTaskId);
		}
		int lTransType = 0;
		int lVectorSize = 0;
		Task_Entity lTaskEntity = null;
		Object[] lObj = null;
		Vector lVector = null;
		StringBuffer lFieldNameBuff = new StringBuffer();
		StringBuffer lFieldTypeBuff = new StringBuffer();
		String lFieldNames = "";
		String lFieldTypes = "";
		String lColumnHeadings = "";
		String lDateFormat = "";
		String ltempFieldName = "";

		CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
		ProcessTaskItem_PrimaryKey lProTaskItemPK = null;
		List_Entity lListEntity = null;
		try {
			lProTaskItemPK = new ProcessTaskItem_PrimaryKey(pProcessId,
					pTaskId, pItemtypeId);
			lListEntity = (List_Entity) lCacheAccessor.getRowFromCache(
					lProTaskItemPK, "ow_list");
			// The fallbacks and the date format apply only for a nonzero item type. With item type
			// 0, a cache miss returns null, and an exact hit is returned without a date format
			// being set here.
			if ((lListEntity == null) && (pItemtypeId != 0)) {
				lProTaskItemPK = new ProcessTaskItem_PrimaryKey(pProcessId, 0,
						pItemtypeId);
				lListEntity = (List_Entity) lCacheAccessor.getRowFromCache(
						lProTaskItemPK, "ow_list");
				if (lListEntity == null) {
					if (mLog.isDebugEnabled())
						mLog
								.debug("No Records found in OW_LIST. Go for the default View");
					lListEntity = new List_Entity();
					// Task 0 keeps the transition type at 0. If getTaskEntity returns null for a
					// nonzero task, getTransitionType throws NullPointerException; the outer catch
					// swallows it, and the new, still empty entity is returned.
					if (pTaskId != 0) {
						Task_Store lTaskStore = new Task_Store();
						lTaskEntity = lTaskStore.getTaskEntity(pProcessId,
								pTaskId);
						lTransType = lTaskEntity.getTransitionType();
					}
					// Transition type 5 selects the archive attribute vector; every other value,
					// including 0, selects the regular one.
					if (lTransType == 5)
						lVector = (Vector) lCacheAccessor.getRowFromCache(
								"DEFAULT_VIEW_ARCHIVE_ATTRIBUTES",
								"DEFAULT_VIEW_ARCHIVE_ATTRIBUTES");
					else {
						lVector = (Vector) lCacheAccessor.getRowFromCache(
								"DEFAULT_VIEW_ATTRIBUTES",
								"DEFAULT_VIEW_ATTRIBUTES");
					}
					lVectorSize = lVector.size();
					// Each vector element is an array holding the field name at index 1 and its
					// type at index 2. DOCUMENT_COUNT is skipped, so it appears in neither list.
					for (int i = 0; i < lVectorSize; i++) {
						lObj = new Object[2];
						lObj = (Object[]) lVector.get(i);
						ltempFieldName = lObj[1].toString();
						if (mLog.isDebugEnabled())
							mLog.debug("tempFieldName " + ltempFieldName);
						if (ltempFieldName.equalsIgnoreCase("DOCUMENT_COUNT"))
							continue;
						lFieldNameBuff.append(lObj[1]).append(",");
						lFieldTypeBuff.append(lObj[2]).append(",");
					}

					lFieldNames = lFieldNameBuff.toString();
					lFieldTypes = lFieldTypeBuff.toString();
					// Dropping the last character removes the trailing comma: names A and B build
					// 'A,B,', which becomes 'A,B'. If the vector is empty or holds only
					// DOCUMENT_COUNT, the string is empty and substring throws, so the entity is
					// returned without columns.
					lFieldNames = lFieldNames.substring(0, lFieldNames
							.length() - 1);
					lFieldTypes = lFieldTypes.substring(0, lFieldTypes
							.length() - 1);
					lColumnHeadings = lFieldNames;

					lListEntity.setColumnHeadings(lColumnHeadings);
					lListEntity.setColumnNames(lFieldNames);
					lListEntity.setColumnTypes(lFieldTypes);
				}
				// DATEFORMAT is read from the properties on each fallback call and set on
				// whichever entity is about to be returned, the task-0 cache hit or the default
				// view.
				lDateFormat = PropertiesReader.getProperty("DATEFORMAT");
				lListEntity.setDateFormat(lDateFormat);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("TransType: " + lTransType + " VectorSize: "
						+ lVectorSize);
				mLog.debug("FieldNames: " + lFieldNames);
				mLog.debug("FieldTypes: " + lFieldTypes);
				mLog.debug("ColumnHeadings: " + lColumnHeadings);
				mLog.debug("DateFormat: " + lDateFormat);
				mLog.debug("Leaving getListForProcessProdTask");
			}
		} catch (Exception e) {
			mLog.fatal("TransType: " + lTransType + " VectorSize: "
					+ lVectorSize);
			mLog.fatal("FieldNames: " + lFieldNames);
			mLog.fatal("FieldTypes: " + lFieldTypes);
			mLog.fatal("ColumnHeadings: " + lColumnHeadings);
			mLog.fatal("DateFormat: " + lDateFormat);
			mLog.fatal("Error in getListForProcessProdTask :", e);
		}
		return lListEntity;
	}

	/**
	 * Merges the display fields with any primary fields not already present, keeping order, and
	 * joins them with commas. Example: display A,B and primary B,C give A,B,C. Duplicates inside
	 * the display array are kept, and a null array throws NullPointerException.
	 */
	@Override
	protected String getSelectFields(String[] pDisplayFields,
			String[] pPrimaryFields) {
		ArrayList lFieldList = new ArrayList();
		for (int i = 0; i < pDisplayFields.length; i++) {
			lFieldList.add(pDisplayFields[i]);
		}
		for (int j = 0; j < pPrimaryFields.length; j++) {
			if (!lFieldList.contains(pPrimaryFields[j])) {
				lFieldList.add(pPrimaryFields[j]);
			}
		}
		StringBuffer selectFields = new StringBuffer();
		for (int cnt = 0; cnt < lFieldList.size(); cnt++) {
			if (selectFields.length() > 0)
				selectFields.append(",");
			selectFields.append((String) lFieldList.get(cnt));
		}
		if (mLog.isDebugEnabled())
			mLog.debug("selectFields :" + selectFields.toString());
		return selectFields.toString();
	}

	/**
	 * The stored connection is set to pConn before the rebuild because buidListCache reads through
	 * mConn rather than taking a connection argument.
	 */
	@Override
	public final void refreshCache(Connection pConn) throws OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering refreshCache");
		setConnection(pConn);
		buidListCache();
		if (mLog.isDebugEnabled())
			mLog.debug("Leaving refreshCache");
	}
}
