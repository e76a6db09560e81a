package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.Enq_Filter_Entity;
import com.ixleto.workflow.entity.Enquiry_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFMultiLang_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Store for enquiry definitions: writes filter criteria and product operations to the work tables,
 * copies them to master and history, and reads multi-language values and product operations back.
 */
public class Enquiry_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger.getInstance(Enquiry_Store.class
			.getName());

	/**
	 * Maps a filter field name to its ENQ_FIELD_ID. insertFilterCriteriaWork unboxes the value
	 * directly, so every filter field name must be present here before that call, or the lookup
	 * returns null and the insert fails.
	 */
	private Map fieldMap = new HashMap();

	/**
	 * This function returns the param name coressponding to pEntityProperty
	 * parameter of the key-value pair
	 * 
	 * @param pEntityProperty
	 *            denotes the key of the properties object
	 * @return paramName denotes the value corressponding to its key
	 * 
	 */
	private String getParamName(String pEntityProperty) {

		// Stays null when the property matches none of the names below, so callers must handle a
		// null result.
		String paramName = null;

		// Comparisons ignore case, but the returned name is in a fixed form. RadioOptions is the
		// only property that maps to a different name, MultiFieldCaption.
		if ("DefaultValue".equalsIgnoreCase(pEntityProperty))
			paramName = "DefaultValue";

		else if ("OnlineHelp".equalsIgnoreCase(pEntityProperty))
			paramName = "OnlineHelp";

		else if ("Label".equalsIgnoreCase(pEntityProperty))
			paramName = "Label";

		else if ("ErrorText".equalsIgnoreCase(pEntityProperty))
			paramName = "ErrorText";

		else if ("ValueIf".equalsIgnoreCase(pEntityProperty))
			paramName = "ValueIf";

		else if ("ValueThen".equalsIgnoreCase(pEntityProperty))
			paramName = "ValueThen";

		else if ("ChecklistItem".equalsIgnoreCase(pEntityProperty))
			paramName = "ChecklistItem";

		else if ("HyperLink".equalsIgnoreCase(pEntityProperty))
			paramName = "HyperLink";

		else if ("RadioOptions".equalsIgnoreCase(pEntityProperty))
			paramName = "MultiFieldCaption";

		else if ("CheckboxValues".equalsIgnoreCase(pEntityProperty))
			paramName = "CheckboxValues";

		else if ("SearchParameters".equalsIgnoreCase(pEntityProperty))
			paramName = "SearchParameters";

		else if ("ListOfValues".equalsIgnoreCase(pEntityProperty))
			paramName = "ListOfValues";

		else if ("RestrictedData".equalsIgnoreCase(pEntityProperty))
			paramName = "RestrictedData";

		else if ("EnqDefLabel".equalsIgnoreCase(pEntityProperty))
			paramName = "EnqDefLabel";

		else if ("EnquiryDesc".equalsIgnoreCase(pEntityProperty))
			paramName = "EnquiryDesc";

		else if ("EnqLinkDefLabel".equalsIgnoreCase(pEntityProperty))
			paramName = "EnqLinkDefLabel";

		return paramName;
	}

	/**
	 * @param pConn
	 *            denotes the connection object
	 * @param pRecordId
	 *            denotes the element id
	 * @return WFMultiLang_Entity - This function is used to map
	 *         pWFMultiLang_Entity Object with its result set.
	 * @throws OWFatalException
	 */
	private WFMultiLang_Entity getMultiLangDetailsForAjaxCall(Connection pConn,
			int pRecordId) throws OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getMultiLangDetailsUnAuthData");
		}

		ResultSet lRst = null;
		PreparedStatement stmt = null;
		String lPrevLangCode = "";
		String lCurrLangCode = "";
		HashMap lMultiLangMap = new HashMap();
		WFMultiLang_Entity lWFMultiLang_Entity = new WFMultiLang_Entity();
		ArrayList lValuesList = new ArrayList();
		String lEntityProperty = "";
		int lElementId = 0;

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("LANG_CODE,VALUE,ENTITY_PROPERTY,ELEMENT_ID ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_MULTILANG_MASTER ");
			lSqlQuery.append(" WHERE ");
			lSqlQuery.append(" ELEMENT_ID=");
			lSqlQuery.append(pRecordId);
			lSqlQuery.append(" ORDER BY LANG_CODE,SEQ_NO");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getMultiLangDetailsAuthData Query:"
						+ lSqlQuery.toString());
			}

			// Get the data from database
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			lRst = stmt.executeQuery();
			while (lRst.next()) {
				lCurrLangCode = lRst.getString(1);

				// Rows come ordered by LANG_CODE, so each change of language code closes the list
				// for the previous code. The empty-string check keeps the first row from storing
				// an empty list under "". Because equalsIgnoreCase is used, codes that differ only
				// in case go into one list.
				if ((!lCurrLangCode.equalsIgnoreCase(lPrevLangCode))
						&& (!lPrevLangCode.equalsIgnoreCase(""))) {
					// The list is replaced with a new one, not cleared, because the map keeps a
					// reference to the list it was given.
					lMultiLangMap.put(lPrevLangCode, lValuesList);
					lValuesList = null;
					lValuesList = new ArrayList();
				}
				// Values are ordered by SEQ_NO within each language. Each value is escaped first;
				// a null VALUE column would make replaceSpecialCharacterInString throw, which ends
				// up as WF-10001.
				lValuesList.add(replaceSpecialCharacterInString(lRst
						.getString(2)));
				lPrevLangCode = lCurrLangCode;
				// Only the last row's property and element id are kept. All rows share the same
				// ELEMENT_ID because of the WHERE clause.
				lEntityProperty = lRst.getString(3);
				lElementId = lRst.getInt(4);
			}
			// Stores the list for the last language. When there are no rows at all, this puts an
			// empty list under the key "".
			lMultiLangMap.put(lPrevLangCode, lValuesList);

			if (mLog.isDebugEnabled()) {
				mLog.debug("lMultiLangMap:" + lMultiLangMap);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("lEntityProperty:" + lEntityProperty);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("lElementId:" + lElementId);
			}

			lWFMultiLang_Entity.setMultiLangMap(lMultiLangMap);

			lWFMultiLang_Entity.setEntityProperty(lEntityProperty);

			lWFMultiLang_Entity.setElementId(lElementId);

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

		}

		finally {
			try {
				if (lRst != null) {
					lRst.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getMultiLangDetailsUnAuthData , lWFMultiLang_Entity=  "
					+ lWFMultiLang_Entity);
		}
		return lWFMultiLang_Entity;

	}

	/**
	 * Puts a backslash before every single and double quote. Example: it's "x" becomes it\'s
	 * \"x\". pValue must not be null.
	 */
	private String replaceSpecialCharacterInString(String pValue) {
		if (mLog.isDebugEnabled()) {
			mLog
					.debug("Entering replaceSpecialCharacterInString pValue:"
							+ pValue);
		}
		String lReplaceStr = "'";
		String lReplaceWithStr = "\\'";
		int lIndex;
		// The search resumes past the inserted backslash and the quote itself, so a quote that was
		// just escaped is not found again.
		for (lIndex = pValue.indexOf(lReplaceStr); lIndex != -1; lIndex = pValue
				.indexOf(lReplaceStr, lIndex + lReplaceWithStr.length())) {
			pValue = pValue.substring(0, lIndex) + lReplaceWithStr
					+ pValue.substring(lIndex + 1);
		}

		lReplaceStr = "\"";
		lReplaceWithStr = "\\\"";
		for (lIndex = pValue.indexOf(lReplaceStr); lIndex != -1; lIndex = pValue
				.indexOf(lReplaceStr, lIndex + lReplaceWithStr.length())) {
			pValue = pValue.substring(0, lIndex) + lReplaceWithStr
					+ pValue.substring(lIndex + 1);
		}

		if (mLog.isDebugEnabled()) {
			mLog
					.debug("Leaving replaceSpecialCharacterInString pValue:"
							+ pValue);
		}
		return pValue;
	}

	/**
	 * This functions stores the Filter Criteria data in work table of
	 * TB_ENQ_FILTER_WORK
	 * 
	 * @param conn
	 *            denotes the connection object
	 * @param enqEntity
	 *            denotes the Enquiry_Entity object
	 * @param action
	 *            denotes the Action performed on the pEntity object
	 * @param status
	 *            denotes the Current Status of the Entity
	 * @param deleteFlag
	 *            denotes whether the existing work records are deleted first
	 */

	private void insertFilterCriteriaWork(Connection conn,
			Enquiry_Entity enqEntity, String action, String status,
			boolean deleteFlag) throws OWFatalException, OWException {
		// A null filter list skips both the delete and the inserts, so existing work rows stay in
		// place. An empty list still runs the delete when deleteFlag is set.
		List filterEntityObjects = enqEntity.getFilterEntity();
		if (filterEntityObjects != null) {
			PreparedStatement pStmt = null;
			StringBuffer sql = null;
			try {
				// With deleteFlag set, this request's earlier work rows are removed so the rows
				// inserted below replace them rather than add to them.
				if (deleteFlag) {
					StringBuffer lStrBuff = new StringBuffer();
					lStrBuff.append("DELETE FROM ");
					lStrBuff.append(mWFSchema);
					lStrBuff.append("TB_ENQ_FILTER_WORK WHERE ");
					lStrBuff.append("REQID = ?");

					if (mLog.isDebugEnabled()) {
						mLog.debug("Delete Query(TB_ENQ_FILTER_WORK) : "
								+ lStrBuff.toString());
					}

					pStmt = conn.prepareStatement(lStrBuff.toString());
					pStmt.setInt(1, enqEntity.getReqID());

					pStmt.executeUpdate();
					// Closed here because pStmt is reused for the insert statement; only the last
					// statement is closed in finally.
					DBResourceUtil.closeResource(pStmt);
				}

				sql = new StringBuffer();
				sql
						.append("INSERT INTO ")
						.append(mWFSchema)
						.append(
								"TB_ENQ_FILTER_WORK (REQID, SEQ_NO, ENQ_ID, ENQ_FIELD_ID, OPENING, OPERATOR, VALUE, CLOSING, ANDOR, MAKERID, MAKERDATE, STATUS, ACTION)"
										+ "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)");
				if (mLog.isDebugEnabled()) {
					mLog.debug("Insert query is : " + sql.toString());
				}

				pStmt = conn.prepareStatement(sql.toString());

				for (int i = 0; i < filterEntityObjects.size(); i++) {
					pStmt.setInt(1, enqEntity.getReqID());

					Enq_Filter_Entity filter = (Enq_Filter_Entity) filterEntityObjects
							.get(i);
					// SEQ_NO starts at 1 and follows list order, so the order of the filters and
					// their brackets is kept.
					pStmt.setInt(2, (i + 1));
					pStmt.setInt(3, enqEntity.getEnquiryId());

					// Throws NullPointerException if the field name is not in fieldMap. That is
					// wrapped as OWFatalException WF-10001, while SQL errors are reported as
					// OWException WF-10002.
					pStmt.setInt(4, ((Integer) fieldMap.get(filter
							.getFieldName())).intValue());
					pStmt.setString(5, filter.isHasOpenBracket() ? "Y" : "N");
					pStmt.setString(6, filter.getFilterOperator());
					pStmt.setString(7, filter.getFilterValue());
					pStmt.setString(8, filter.isHasCloseBracket() ? "Y" : "N");
					pStmt.setString(9, filter.getFilterCondition());
					pStmt.setString(10, enqEntity.getMakerID());
					// Each row takes its time from getTransactionTime at the moment it is
					// inserted.
					pStmt.setTimestamp(11, getTransactionTime());
					pStmt.setString(12, status);
					pStmt.setString(13, action);

					pStmt.executeUpdate();
				}
			} catch (SQLException sqle) {
				mLog.fatal("Exception in insertFilterCriteriaWork", sqle);
				OWException owe = new OWException("WF-10002");
				owe.initCause(sqle);
				throw owe;
			} catch (Exception e) {
				mLog.fatal("Exception in insertFilterCriteriaWork", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			} finally {
				DBResourceUtil.closeResource(pStmt);
			}
		}
	}

	/**
	 * Not implemented for enquiries; always returns null.
	 * 
	 * @param pConn
	 * @param pEntity
	 * @throws OWException
	 * @throws OWFatalException
	 */
	@Override
	public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		return null;

	}

	/**
	 * Not implemented for enquiries; always returns null.
	 * 
	 * @param pConn
	 * @param pEntity
	 * @throws OWException
	 * @throws OWFatalException
	 */
	@Override
	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		return null;
	}

	/**
	 * Writes one work row per selected product and operation pair, keyed by REQID. Each pair's
	 * index 0 is the product id and index 1 is the operation id.
	 */
	private void insertIntoProductOperations(Connection pConn, IEntity pEntity,
			String pAction, String pStatus, boolean deleteFlag)
			throws OWException, OWFatalException {

		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
		int enqId = lEnquiryEntity.getEnquiryId();
		int pReqID = lEnquiryEntity.getReqID();
		String makerId = lEnquiryEntity.getMakerID();
		Date makerDate = lEnquiryEntity.getMakerDate();
		ArrayList<ArrayList<String>> productOperationsList = lEnquiryEntity
				.getSelectedProductOperations();
		StringBuffer lSqlProd = new StringBuffer();
		lSqlProd
				.append("INSERT INTO "
						+ mWFSchema
						+ "TB_ENQ_REF_PROD_OPERAT_WORK(ENQ_ID, PRODUCTID, OPERATIONID, REQID, STATUS, ACTION, MAKERID, MAKERDATE)");
		lSqlProd.append(" VALUES (?,?,?,?,?,?,?,?) ");
		PreparedStatement lPreparedStatement = null;
		try {
			// With deleteFlag set, this request's work rows are removed first so this call
			// replaces the previous selection.
			if (deleteFlag) {
				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("DELETE FROM ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append("TB_ENQ_REF_PROD_OPERAT_WORK WHERE ");
				lStrBuff.append(" REQID = ?");

				if (mLog.isDebugEnabled()) {
					mLog.debug("DELETE Query(TB_ENQ_REF_PROD_OPERAT_WORK) : "
							+ lStrBuff.toString());
				}
				lPreparedStatement = pConn.prepareStatement(lStrBuff.toString());
				lPreparedStatement.setInt(1, pReqID);
				lPreparedStatement.executeUpdate();
			}
			// A null selection list throws NullPointerException here, which is reported as
			// OW-99999. An empty list inserts nothing. The statement in use, including the delete
			// statement, is closed before a new one is prepared, so only one stays open at a time.
			for (ArrayList<String> productOperation : productOperationsList) {
				DBResourceUtil.closeResource(lPreparedStatement);
				lPreparedStatement = pConn.prepareStatement(lSqlProd.toString());
				String productId = productOperation.get(0);
				String operationId = productOperation.get(1);
				lPreparedStatement.setInt(1, enqId);
				lPreparedStatement.setString(2, productId);
				lPreparedStatement.setString(3, operationId);
				lPreparedStatement.setInt(4, pReqID);
				lPreparedStatement.setString(5, pStatus);
				lPreparedStatement.setString(6, pAction);
				lPreparedStatement.setString(7, makerId);
				// MAKERDATE is taken from the entity, while the filter work rows use the
				// transaction time instead.
				lPreparedStatement.setDate(8, makerDate);
				lPreparedStatement.executeUpdate();
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertIntoProductOperations :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			e.printStackTrace();
			mLog.fatal("Error in insertIntoProductOperations :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			mLog.info("inside finally Block");
			try {
				DBResourceUtil.closeResource(lPreparedStatement);
			} catch (Exception e) {
				mLog
						.fatal(
								"insertIntoProductOperations ERROR while closing the Statement ",
								e);
			}
		}
	}

	/**
	 * Copies every work row for this REQID into the master table under the enquiry id, adding the
	 * checker id and the transaction time. The work rows are not removed here.
	 */
	private void insertIntoProductOperationMaster(Connection pConn,
			Enquiry_Entity enquiryEntity) throws OWFatalException, OWException {
		StringBuffer lStrBuff = null;
		PreparedStatement lPrepareStatement = null;
		Timestamp timestamp = getTransactionTime();
		try {
			String columnNameURLParam = "PRODUCTID,OPERATIONID,MAKERID,MAKERDATE";
			lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(" TB_ENQ_REF_PROD_OPERAT_MASTER (ENQ_ID,"
					+ columnNameURLParam + "");
			lStrBuff.append(" ,CHECKERID,CHECKERDATE");
			lStrBuff.append(")");
			lStrBuff.append(" SELECT ");
			// The enquiry id is added to the SELECT list as a literal, so every copied row gets
			// the same ENQ_ID.
			lStrBuff.append((enquiryEntity.getEnquiryId() + ","));
			lStrBuff.append(columnNameURLParam);
			lStrBuff.append(",?");
			lStrBuff.append(",? ");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_REF_PROD_OPERAT_WORK WHERE REQID=");
			lStrBuff.append(enquiryEntity.getReqID());
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, enquiryEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, timestamp);

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in insertIntoProductOperationMaster :"
						+ lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			mLog.fatal("Error in insertIntoProductOperationMaster :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			mLog.info("inside finally Block");
			try {
				DBResourceUtil.closeResource(lPrepareStatement);
			} catch (Exception e) {
				mLog
						.fatal(
								"insertIntoProductOperationMaster ERROR while closing the Statement ",
								e);
			}
		}
	}

	/**
	 * Copies this request's work rows into the history table under the given audit id. CHECKERDATE
	 * is set by the database's sysdate, not by getTransactionTime.
	 */
	private void insertIntoProductOperationHistory(Connection pConn,
			IEntity pEntity, String pAction, String pStatus, int auditId)
			throws OWException, OWFatalException {
		StringBuffer lStrBuff = null;
		PreparedStatement lPrepareStatement = null;
		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
		try {
			lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_ENQ_REF_PROD_OPERAT_HISTORY (AUDITID,REQID,PRODUCTID,OPERATIONID,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,STATUS,ACTION");
			lStrBuff.append(")");
			lStrBuff.append("SELECT  ");
			lStrBuff.append(auditId);
			// The three placeholders are, in order, the checker id, the status and the action;
			// sysdate falls between the first and second.
			lStrBuff.append(" ,REQID," + "PRODUCTID,OPERATIONID,MAKERID,MAKERDATE,?");
			lStrBuff.append(",sysdate,?");
			lStrBuff.append(", ? ");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_REF_PROD_OPERAT_WORK WHERE REQID=");
			lStrBuff.append(lEnquiryEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lEnquiryEntity.getCheckerID());
			lPrepareStatement.setString(2, pStatus);
			lPrepareStatement.setString(3, pAction);
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			mLog.fatal("Error in insertIntoProductOperationMaster :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			mLog.info("inside finally Block");
			try {
				DBResourceUtil.closeResource(lPrepareStatement);
			} catch (Exception e) {
				mLog
						.fatal(
								"insertIntoProductOperationMaster ERROR while closing the Statement ",
								e);
			}
		}
	}

	/**
	 * Reads product and operation pairs from the work table by REQID when pIsFromWork is true,
	 * otherwise from the master table by ENQ_ID. Unlike the other queries, the table name has no
	 * mWFSchema prefix.
	 */
	private IEntity getProductOperations(Connection pConn,
			Enquiry_Entity pEntity, boolean pIsFromWork) throws OWException,
			OWFatalException {
		Enquiry_Entity lEnquiryEntity = pEntity;
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("select  PRODUCTID,OPERATIONID ");
		if (pIsFromWork) {
			lSqlQuery.append(" from TB_ENQ_REF_PROD_OPERAT_WORK a ");
			lSqlQuery.append("where  a.reqid=" + lEnquiryEntity.getReqID());
		} else {
			lSqlQuery.append(" from TB_ENQ_REF_PROD_OPERAT_MASTER a ");
			lSqlQuery.append("where  a.enq_id="
					+ lEnquiryEntity.getEnquiryId());
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("getProductOperations  : " + lSqlQuery.toString());
		}
		// Rows are appended to the list the entity already holds, not to a new list, so pairs
		// already present are kept and calling this twice adds duplicates. A null list throws
		// NullPointerException, which is reported as an OWFatalException.
		ArrayList<ArrayList<String>> productOperationsList = lEnquiryEntity
				.getSelectedProductOperations();
		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			int enqFieldId = 0;
			boolean flag = false;
			while (lRst.next()) {
				ArrayList<String> productOperation = new ArrayList<String>();
				productOperation.add(lRst.getString("PRODUCTID"));
				if (mLog.isDebugEnabled()) {
					mLog.debug("PRODUCTID  : " + lRst.getString("PRODUCTID"));
				}
				productOperation.add(lRst.getString("OPERATIONID"));
				if (mLog.isDebugEnabled()) {
					mLog.debug("OPERATIONID  : " + lRst.getString("OPERATIONID"));
				}
				productOperationsList.add(productOperation);
			}
			lEnquiryEntity.setSelectedProductOperations(productOperationsList);
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);

			OWFatalException owfe = new OWFatalException(
					"Exception in fetching data in database");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in getUnAuthViewData getExternalURL ", e);
			OWFatalException owfe = new OWFatalException(
					"Exception in Fetching data from database");
			owfe.initCause(e);
			e.printStackTrace();
			throw owfe;
		} finally {
			try {
				DBResourceUtil.closeResource(stmt);
				DBResourceUtil.closeResource(lRst);
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}

		return lEnquiryEntity;

	}

}
