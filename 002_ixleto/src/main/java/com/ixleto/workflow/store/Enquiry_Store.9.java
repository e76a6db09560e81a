package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.Enquiry_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

public class Enquiry_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger.getInstance(Enquiry_Store.class.getName());

	private boolean isIndexerApplication(Connection pConn) throws OWException,
			OWFatalException {
		boolean lIsIndexerPresent = false;
		try {

			getIndexerAtribute(pConn);
			lIsIndexerPresent = mIndexerFlag.equalsIgnoreCase("Y") ? true
					: false;
			return lIsIndexerPresent;
		} catch (OWException owe) {
			throw owe;
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in isIndexerApplication");
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
	}

	/**
	 * reject method rejects a request: it is audited and removed from the
	 * request table. Requests with action new_rework or modify_rework cannot
	 * be rejected.
	 * 
	 * @param pConn
	 * @param pEntity
	 */
	@Override
	public void reject(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		String lAction = null;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store reject");
		}

		try {
			lAction = getRequestAction(pConn, pEntity);
			if (isMaker(pConn, pEntity)) {

				mLog.fatal("User has worked as maker on Request");
				throw new OWException("WF-20005");
			}
			// If reject is performed on record for action new_rework or
			// modify_rework, it will throw exception.

			if (lAction.equals("new_rework")
					|| lAction.equals("modify_rework")) {
				mLog.fatal("Record not exists for Reject");
				throw new OWException("WF-20015");
			} else {
				insertIntoAuditTable(pConn, pEntity, "new", "reject");
				deleteFromRequestTable(pConn, pEntity);
			}
		}catch (OWException owe) {
			throw owe;
		} catch (OWFatalException owe) {
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;

		}
	}

	/**
	 * rework method updates the status of a request to rework and its action
	 * to new_rework or modify_rework.
	 * 
	 * @param pConn
	 * @param pEntity
	 */
	@Override
	public void rework(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		int lRowUpdated = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store rework");
		}
		String lAction = null;
		try {
			lAction = getRequestAction(pConn, pEntity);
			if (mLog.isDebugEnabled()) {
				mLog.debug("BEFORE lAction : " + lAction);
			}
			pEntity = getDataFromRequestTable(pConn, pEntity);
			lAction = pEntity.getAction();

			if (mLog.isDebugEnabled()) {
				mLog.debug("AFTER lAction : " + lAction);
			}

			if (lAction.equals("delete")) {
				throw new OWException("WF-20012");
			} else {
				if (lAction.equals("new")) {
					lAction = "new_rework";
				} else if (lAction.equals("modify")) {
					lAction = "modify_rework";
				}
				if (isMaker(pConn, pEntity)) {
					mLog.fatal("User has worked as maker on Request");
					throw new OWException("WF-20005");
				}
				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("UPDATE ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append("TB_ENQ_WORK");
				lStrBuff.append(" SET STATUS=?");
				lStrBuff.append(" , ACTION=? ");
				lStrBuff.append("WHERE REQID=?");
				if (mLog.isDebugEnabled()) {
					mLog.debug("Query in rework: " + lStrBuff.toString()
							+ " ,lAction = " + lAction);
				}
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
				lPrepareStatement.setString(1, "rework");
				lPrepareStatement.setString(2, lAction);
				lPrepareStatement.setInt(3, pEntity.getReqID());

				lRowUpdated = lPrepareStatement.executeUpdate();

				if (lRowUpdated != 1) {
					mLog.fatal("No row updated");
					OWException owe = new OWException("WF-30014");
					throw owe;
				}

				insertIntoAuditTable(pConn, pEntity, "new", "rework");
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in Updating data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException owe) {
			mLog.fatal("OWException in rework " + owe);
			throw owe;
		} catch (OWFatalException owe) {
			mLog.fatal("OWFatalException in rework " + owe);
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in Updating data in database");
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement = null;
		}
	}

	/**
	 * refreshCache method clears the data field cache and builds it again.
	 * 
	 * @param pConn
	 */
	@Override
	public final void refreshCache(Connection pConn)
			throws OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering refreshCache");
		}
		CacheTableAccessor lCacheTableAccessor = new CacheTableAccessor();

		// Removing all items from Cache Table
		HashMap lHash = lCacheTableAccessor.getMapFromCache("OW_DATAFIELD");
		if (lHash != null) {
			lHash.clear();
		}
		buildDataFieldCache(pConn);

		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving refreshCache");
		}
	}

	/**
	 * buildDataFieldCache method loads the currency master rows into the
	 * cache. It is called from refreshCache.
	 */

	public final void buildDataFieldCache(Connection pConn)
			throws OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering  buildDataFieldCache");
		}

		Enquiry_Entity lDFEntity = null;
		ResultSet lRst = null;
		Statement stmt = null;

		try {
			StringBuffer lCurrQuery = new StringBuffer();

			lCurrQuery.append("SELECT COUNTRY, NAME, ISO_NUM_CODE, SWIFT_CODE,SYMBOL,EXPONENT FROM ");
			lCurrQuery.append(mWFSchema);
			lCurrQuery.append("TB_CURRENCY_MASTER  C ");

			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lCurrQuery.toString());

			while (lRst.next()) {
				lDFEntity = new Enquiry_Entity();
				lDFEntity.setSwiftCode(lRst.getString(4));
				putRowInCache(lDFEntity, lRst.getString(1));
			}// end of while
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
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

		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving DataField  store buildDataFieldCache");
		}

	}

	/**
	 * putRowInCache method puts an entity into the ENQUIRY cache under the
	 * given name.
	 * 
	 * @param pData
	 * @param pParamName
	 */
	private void putRowInCache(Enquiry_Entity pData, String pParamName) {
		try {
			CachedObject pDFObj = new CachedObject(pData, pParamName, 0);
			CacheMap.putCache(pDFObj, "ENQUIRY", true);
		} catch (Exception e) {
			mLog.fatal("Error in putRowInCache ", e);
		}

	}

	// Setup value of INDEXER, read once and kept for all instances
	private static String mIndexerFlag = null;

	private void getIndexerAtribute(Connection pConn) throws OWException,
			OWFatalException {
		if (mIndexerFlag == null) {
			DatabaseUtility_Store lDatabaseUtility_Store = new DatabaseUtility_Store();
			lDatabaseUtility_Store.setConnection(pConn);
			mIndexerFlag = lDatabaseUtility_Store.getSetupValue("INDEXER",
					"INDEXER");
		}
	}

	/**
	 * getRequestAction returns the action for a request from request table
	 * 
	 * @param pConn
	 * @param pEntity
	 * @return
	 */
	private String getRequestAction(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getRequestAction");
		}
		ResultSet lRst = null;
		Statement stmt = null;
		String lAction = "";
		String lTableName = pEntity.getTableName();
		lTableName = lTableName + "_WORK";
		int lReqID = pEntity.getReqID();
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ACTION FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_ENQ_WORK");
		lSqlQuery.append(" WHERE REQID=");
		lSqlQuery.append(lReqID);
		if (mLog.isDebugEnabled()) {
			mLog.debug("getRequestAction Query:" + lSqlQuery.toString());
		}
		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			if (lRst.next()) {
				lAction = lRst.getString(1);
			} else {
				mLog.fatal("Record is not available with REQID:" + lReqID);
				throw new OWException("WF-30014");
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				DBResourceUtil.closeResource(stmt);
				DBResourceUtil.closeResource(lRst);
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}
		return lAction;
	}

	

	@Override
	public IEntity getDraftViewData(Connection conn, IEntity entity)
			throws OWException, OWFatalException {

		Enquiry_Entity enqEntity = (Enquiry_Entity) entity;
		try {

			getUnAuthViewData(conn, entity);

		} catch (OWFatalException e) {

			throw e;
		} catch (OWException e) {

			throw e;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

		return enqEntity;

	}

	@Override
	protected boolean isMaker(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		String lCheckerID = pEntity.getCheckerID();
		String lMakerid = getMaker(pConn, pEntity);
		if (mLog.isDebugEnabled()) {
			mLog.debug("lMakerid:" + lMakerid + "pCheckerID:" + lCheckerID);
		}
		if (lMakerid.equals(lCheckerID)) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isMaker(Connection pConn, IEntity pEntity, String pUserName)
			throws OWException, OWFatalException {
		boolean isMaker = false;
		String lMakerId = getMaker(pConn, pEntity);
		if (mLog.isDebugEnabled()) {
			mLog.debug("lMakerId : " + lMakerId + " , pUserName : "
					+ pUserName);
		}
		isMaker = lMakerId.equalsIgnoreCase(pUserName);
		return isMaker;
	}

	/**
	 * getUnAuthList method is implementation of base method getUnAuthList of
	 * IStore .The method is implemented to fetch all the entries at Request
	 * Table.
	 * 
	 * @param pConn
	 * @param pEntity
	 * @param pWhereClause
	 * @param pCheckerFlag
	 */
	@Override
	public WFCachedRowSet getUnAuthList(Connection pConn,
			IEntity pEntity,
			String pWhereClause,
			String pOrderByDetails,
			boolean pCheckerFlag,
			String pUserName) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthList, pWhereClause : " + pWhereClause
					+ " , pOrderByDetails: " + pOrderByDetails);
		}
		String[] lDisplayFields = pEntity.getDisplayFieldsReq();
		String[] lPrimaryFields = pEntity.getPrimaryFieldsReq();
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
		if (mLog.isDebugEnabled()) {
			mLog.debug("getUnAuthList lSelectFields:" + lSelectFields);
		}

		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {

			pOrderByDetails = new StringBuilder().append(lDisplayFields[0])
					.append(" ").append("asc").toString();
			if (mLog.isDebugEnabled()) {
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}

		}
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		lSqlQuery.append("Select ");
		lSqlQuery.append(lSelectFields);
		lSqlQuery.append(" from ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("tb_enq_work A ");
		lSqlQuery.append(" WHERE ");
		lSqlQuery.append("( STATUS ='");
		lSqlQuery.append("unauth");
		if (!pCheckerFlag) {
			lSqlQuery.append("' OR STATUS = '");
			lSqlQuery.append("rework");
		}
		lSqlQuery.append("' ) ");

		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}
		// Quotes in the user name are doubled so it stays inside the literal
		String lUserName = String.valueOf(pUserName).replace("'", "''");
		if (pCheckerFlag) {
			lSqlQuery.append("AND MAKERID != '" + lUserName + "'");
		} else {
			lSqlQuery.append("AND MAKERID = '" + lUserName + "'");
		}

		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("getUnAuthList Query:" + lSqlQuery.toString());
		}

		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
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

	@Override
	public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity,
			String pWhereClause, String pOrderByDetails) throws OWException,
			OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("inside getAuthList, pWhereClause: " + pWhereClause
					+ " , pOrderByDetails: " + pOrderByDetails);
		}
		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
		String[] lDisplayFields = lEnquiryEntity.getDisplayFields();
		mLog.info("--lDisplayFields---" + lDisplayFields);
		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			if (lDisplayFields[0].indexOf(",") > -1) {
				pOrderByDetails = new StringBuilder().append(lDisplayFields[0])
						.append(" ").append("asc").toString();
			} else
				pOrderByDetails = null;

			if (mLog.isDebugEnabled()) {
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}
		}
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		lSqlQuery
				.append("SELECT ENQ_ID , ENQUIRY_CODE , makerid , makerdate , checkerid , checkerdate ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_ENQ_MASTER A ");
		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" where ");
			lSqlQuery.append(pWhereClause);
		}
		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("getAuthList Query:" + lSqlQuery.toString());
		}
		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			lCachedRowSet.populate(lRst);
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
				DBResourceUtil.closeResource(stmt);
				DBResourceUtil.closeResource(lRst);
			} catch (Exception e) {
				mLog.fatal("Exception in Finally", e);
			}
		}
		return lCachedRowSet;

	}

	/**
	 * getDraftList method is implementation of base method getDraftList of
	 * IStore .The method is implemented to fetch all the entries at Request
	 * Table.
	 * 
	 * @param pConn
	 * @param pEntity
	 * @param pWhereClause
	 * @param pOrderByDetails
	 * @return
	 */
	@Override
	public WFCachedRowSet getDraftList(Connection pConn,
			IEntity pEntity,
			String pWhereClause,
			String pOrderByDetails) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getDraftList, pWhereClause: " + pWhereClause
					+ " , pOrderByDetails: " + pOrderByDetails);
		}
		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
		String[] lDisplayFields = pEntity.getDisplayFieldsReq();
		String[] lPrimaryFields = pEntity.getPrimaryFieldsReq();
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
		String lMakerID = lEnquiryEntity.getMakerID();
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside Product store getDraftList lSelectFields:"
					+ lSelectFields);
		}

		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			pOrderByDetails = new StringBuilder().append(lDisplayFields[0])
					.append(" ").append("asc").toString();
			if (mLog.isDebugEnabled()) {
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}
		}
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(lSelectFields);
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_ENQ_WORK A ");
		lSqlQuery.append(" WHERE ");
		lSqlQuery.append("STATUS ='");
		lSqlQuery.append("draft");
		lSqlQuery.append("' AND MAKERID='");
		// Quotes in the maker id are doubled so it stays inside the literal
		lSqlQuery.append(String.valueOf(lMakerID).replace("'", "''"));
		lSqlQuery.append("' ");
		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}
		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}
		mLog.debug("Inside Product store getDraftList Query:"
				+ lSqlQuery.toString());
		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			lCachedRowSet.populate(lRst);
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				DBResourceUtil.closeResource(stmt);
				DBResourceUtil.closeResource(lRst);
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);

			}
		}
		return lCachedRowSet;
	}

	/**
	 * doUnAuthDelete method is implementation of one of the base method
	 * doUnAuthDelete of IStore .
	 * 
	 * @param pConn
	 * @param pEntity
	 * @param pStatus
	 * @param pUserType
	 * @param pUserName
	 */
	@Override
	public void doUnAuthDelete(Connection pConn, IEntity pEntity,
			String pStatus, String pUserType, String pUserName)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside doUnAuthDelete");
		}
		deleteFromRequestTable(pConn, pEntity);
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving doUnAuthDelete");
		}
	}

}
