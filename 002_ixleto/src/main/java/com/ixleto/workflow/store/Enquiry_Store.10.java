package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.Enq_Field_Entity;
import com.ixleto.workflow.entity.Enquiry_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Store for enquiry definitions. It writes the TB_ENQ_WORK request row and its child work rows,
 * rebuilds TB_ENQ_MASTER on approval, and builds the delimited field lists that the enquiry
 * designer reads.
 */
public class Enquiry_Store extends Base_Store implements IStore {
	private static WFLogger mLog = WFLogger.getInstance(Enquiry_Store.class.getName());

	/**
	 * Reads MAKERID from the TB_ENQ_WORK row for the entity's request id. If several rows match,
	 * only the first is used. If none match, it throws WF-30014 rather than returning the empty
	 * default.
	 */
	private String getMaker(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside getMaker");
		ResultSet lRst = null;
		Statement stmt = null;
		String lMakerID = "";
		int lReqID = pEntity.getReqID();
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" MAKERID ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_ENQ_WORK");
		// REQID is an int, so it is appended straight into the SQL text rather than bound.
		lSqlQuery.append(" WHERE REQID=");
		lSqlQuery.append(lReqID);

		if (mLog.isDebugEnabled())
			mLog.debug("getMaker Query:" + lSqlQuery.toString());

		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());

			if (lRst.next()) {
				lMakerID = lRst.getString(1);
			} else {
				mLog.fatal("Record is not available with Request Id: " + lReqID);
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
		return lMakerID;
	}

	/**
	 * Rewrites every column of the TB_ENQ_WORK row for this request, then rewrites its child work
	 * tables. The entity's status is set to pStatus and its action to "modify" before anything is
	 * read, so the caller gets the entity back with both changed.
	 */
	@Override
	public IEntity updateRequest(Connection pConn, IEntity pEntity, String pStatus)
			throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
		int lEnquiryId = lEnquiryEntity.getEnquiryId();
		int lAppId = lEnquiryEntity.getAppId();
		String lHasTransactionRequest = lEnquiryEntity.getHasTransactionRequest();
		String lHasAdditionalTables = lEnquiryEntity.getHasAdditionalTables();
		String lDateFormat = lEnquiryEntity.getDateFormat();
		String lAmountFormat = lEnquiryEntity.getAmountFormat();
		String lMakerId = lEnquiryEntity.getMakerID();
		Timestamp lMakerDate = getTransactionTime();
		int lReqId = lEnquiryEntity.getReqID();
		// This must run before lAction is read, because lAction takes its value from the entity.
		lEnquiryEntity.setStatus(pStatus);
		lEnquiryEntity.setAction("modify");
		String lAction = lEnquiryEntity.getAction();
		lEnquiryEntity.getEnquiryName();

		HashMap lProductsEntity = (HashMap) lEnquiryEntity.getProductsEntity();

		HashMap lAddTableEntity = (HashMap) lEnquiryEntity.getAddTableEntity();
		List<Enq_Field_Entity> lEnqFieldEntity = lEnquiryEntity.getEnqFieldList();

		if (mLog.isDebugEnabled())
			mLog.debug("Inside Enquiry_Store updateRequest()");

		int count = 1;
		try {
			// The placeholder order here must match the setter order below: 24 SET columns, then
			// REQID in the WHERE clause as parameter 25. If you add a column, add its setter at
			// the same position.
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_WORK SET ");
			lStrBuff.append("ENQ_ID = ?");
			lStrBuff.append(", APPLICATIONID = ?");
			lStrBuff.append(", TRANS_REQ_FLAG = ?");
			lStrBuff.append(", ADDL_TABLES_FLAG = ?");
			lStrBuff.append(", DATE_FORMAT = ?");
			lStrBuff.append(", AMOUNT_FORMAT = ?");
			lStrBuff.append(", MAKERID = ?");
			lStrBuff.append(", MAKERDATE = ?");
			lStrBuff.append(", REQID = ?");
			lStrBuff.append(", STATUS = ?");
			lStrBuff.append(", ACTION = ?");
			lStrBuff.append(", ENQ_DESC = ?");
			
			lStrBuff.append(", TIME_FORMAT = ?");
			lStrBuff.append(", NUM_FIELDS = ?");
			lStrBuff.append(", QUERY_TYPE = ?");
			lStrBuff.append(", SQL_TEXT = ?");
			lStrBuff.append(", IS_OPERATION_INITIATED = ?");
			lStrBuff.append(", ENQUIRY_TYPE = ?");
			lStrBuff.append(", IS_FULL_SCREEN = ?");
			lStrBuff.append(", EXPORT_OPTIONS = ?");
			lStrBuff.append(", FOR_OPERATION_ENABLED_PRODUCTS = ?");
			lStrBuff.append(", RECORD_VIEW = ?");
			lStrBuff.append(", REFERENCE_DATA_ENTITY_ID=?,PAGESIZE = ?");
			lStrBuff.append(" WHERE REQID = ?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(count++, lEnquiryId);
			lPrepareStatement.setInt(count++, lAppId);
			lPrepareStatement.setString(count++, lHasTransactionRequest);
			lPrepareStatement.setString(count++, lHasAdditionalTables);
			lPrepareStatement.setString(count++, lDateFormat);
			lPrepareStatement.setString(count++, lAmountFormat);
			lPrepareStatement.setString(count++, lMakerId);
			lPrepareStatement.setTimestamp(count++, lMakerDate);
			lPrepareStatement.setInt(count++, lReqId);
			lPrepareStatement.setString(count++, pStatus);
			lPrepareStatement.setString(count++, lAction);
			lPrepareStatement.setString(count++, lEnquiryEntity.getEnqDesc());
			lPrepareStatement.setString(count++, lEnquiryEntity.getTimeFormat());
			lPrepareStatement.setInt(count++, lEnquiryEntity.getNoOfFields());
			lPrepareStatement.setString(count++, lEnquiryEntity.getSqlType());
			lPrepareStatement.setString(count++, lEnquiryEntity.getSqlQuery());
			lPrepareStatement.setString(count++, lEnquiryEntity.getForOperationInitiation());
			lPrepareStatement.setString(count++, lEnquiryEntity.getEnquiryType());
			lPrepareStatement.setString(count++, lEnquiryEntity.getIsFullScreen());
			lPrepareStatement.setString(count++, lEnquiryEntity.getExportOptions());
			lPrepareStatement.setString(count++, lEnquiryEntity.getForOperationEnabledProducts());
			lPrepareStatement.setString(count++, lEnquiryEntity.getRecordView());
			lPrepareStatement.setString(count++, lEnquiryEntity.getReferenceDataEntityId());
			lPrepareStatement.setInt(count++, lEnquiryEntity.getPageSize());
			// count is already 25 here and is not incremented, because this binds the last
			// placeholder, the WHERE REQID.
			lPrepareStatement.setInt(count, lReqId);

			if (mLog.isDebugEnabled())
				mLog.debug("Query in updateRequest" + lStrBuff.toString());
			lPrepareStatement.executeUpdate();

			// Child work rows are written after the header update on the same connection, each
			// with the same action and status. The trailing true is passed to every child insert.
			if (lEnqFieldEntity != null) {
				insertIntoEnqFieldsWork(pConn, pEntity, lAction, pStatus, lEnqFieldEntity, true);
			}
			if (lEnquiryEntity.getSelectedProductOperations() != null
					&& lEnquiryEntity.getSelectedProductOperations().size() > 0) {
				insertIntoProductOperations(pConn, pEntity, lAction, pStatus, true);
			}

			// Product references, additional tables, filter criteria and table links apply only to
			// enquiries built with the query builder. For other SQL types these inserts are
			// skipped.
			if ("Query Builder".equals(lEnquiryEntity.getSqlType())) {
				// Product references are written only when the transaction request flag is exactly
				// "Y".
				if ("Y".equals(lHasTransactionRequest)) {
					insertIntoEnquiryRefProductTable(pConn, pEntity, lAction, pStatus, lProductsEntity, true);
				}
				if ("Y".equals(lHasAdditionalTables)) {
					insertIntoEnquiryRefAdditionalTable(pConn, pEntity, lAction, pStatus, lAddTableEntity, true);
				}
				insertFilterCriteriaWork(pConn, lEnquiryEntity, lAction, pStatus, true);
				insertIntoTableLinks(pConn, pEntity, lAction, pStatus, true);

			}
			// insertion for link enquiry
			mLog.info("===inside table Link Inert--");
			// Link enquiry rows are written for every SQL type, not only for query builder
			// enquiries.
			insertIntoLinkEnquiryTables(pConn, lEnquiryEntity, lAction, pStatus, true);
		} catch (OWException e) {
			throw e;
		} catch (OWFatalException e) {
			throw e;
		} catch (SQLException e) {
			mLog.fatal("Exception in updating data in database", e);
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in updating data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lPrepareStatement);
		}

		return lEnquiryEntity;
	}

	/**
	 * Applies an approved request to the master tables. It reloads the enquiry from the request
	 * table, deletes the existing master data for its ENQ_ID, and inserts it again. Child master
	 * rows are removed first, then the TB_ENQ_MASTER header row.
	 */
	@Override
	protected void updateRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;

		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;

		// From here on the reloaded entity supplies the ENQ_ID for the deletes, while insertRecord
		// below still receives the original pEntity.
		lEnquiryEntity = (Enquiry_Entity) getDataFromRequestTable(pConn, pEntity);

		int count = 1;

		if (mLog.isDebugEnabled())
			mLog.debug("Inside Enquiry_Store updateRequest()");

		try {

			// Children are deleted before the header row, so the header is never removed while
			// child rows still exist.
			deleteFromMasterTable(pConn, lEnquiryEntity);

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM  ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_MASTER ");
			lStrBuff.append(" WHERE ENQ_ID = ");
			lStrBuff.append(lEnquiryEntity.getEnquiryId());

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.executeUpdate();

			insertRecord(pConn, pEntity);

		} catch (OWFatalException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Exception in updating data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lPrepareStatement);
		}

	}

	/**
	 * Returns the ENQ_ENTITY parameters as one string. Each row appears as VALUE-NAME(VALUE); and
	 * the trailing semicolon is kept. Example: name Orders with value TB_ORD gives
	 * "TB_ORD-Orders(TB_ORD);". This method uses the store's own connection, not a passed one.
	 */
	public String getAdditionalTablesDetails() throws OWException, OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer tablesString = null;

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT PARAMETER_NAME, PARAMETER_VALUE " + " FROM " + mWFSchema + "TB_PARAMETER");
			lSqlQuery.append(" where keyfield1 = 'ENQ_ENTITY'");
			lSqlQuery.append("order by PARAMETER_NAME");

			if (mLog.isDebugEnabled())
				mLog.debug("getProductsForApplication :SqlQuery : " + lSqlQuery.toString());

			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());

			lResultSet = lPreparedStatement.executeQuery();

			tablesString = new StringBuffer();

			while (lResultSet.next()) {
				tablesString.append(lResultSet.getString("PARAMETER_VALUE"));
				tablesString.append('-');
				tablesString.append(lResultSet.getString("PARAMETER_NAME"));
				tablesString.append("(");
				tablesString.append(lResultSet.getString("PARAMETER_VALUE"));
				tablesString.append(");");

			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAdditionalTablesDetails :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getAdditionalTablesDetails :", e);
			throw new OWFatalException("OW-99999");

		} finally {
			try {
				DBResourceUtil.closeResource(lResultSet);
				DBResourceUtil.closeResource(lPreparedStatement);
			} catch (Exception e) {
				mLog.fatal("getAdditionalTablesDetails  ERROR while closing the Statement ", e);
			}
		}

		return tablesString.toString();
	}

	/**
	 * Lists the columns of tableName from USER_TAB_COLUMNS as COLUMN_ID-COLUMN_NAME-DATA_TYPE,
	 * separated by semicolons. Example: "1-AMOUNT-NUMBER;2-NAME-VARCHAR2". Errors are logged and
	 * not rethrown, so the caller gets whatever was built, possibly an empty string.
	 */
	public String getAdditionalTableNamesString(String tableName) throws OWException, OWFatalException {

		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lColumnData = new StringBuffer();

		try {
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT COLUMN_NAME, COLUMN_ID, DATA_TYPE "
					+ " from USER_TAB_COLUMNS WHERE TABLE_NAME=?" + " ORDER BY COLUMN_NAME");

			if (mLog.isDebugEnabled())
				mLog.debug("lSqlQuery in getAdditionalTableNamesString()= " + lSqlQuery.toString()+ "tableName :" + tableName);

			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, tableName);

			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {
				lColumnData.append(lResultSet.getString("COLUMN_ID"));
				lColumnData.append("-");
				lColumnData.append(lResultSet.getString("COLUMN_NAME"));
				lColumnData.append("-");
				lColumnData.append(lResultSet.getString("DATA_TYPE"));
				lColumnData.append(";");
			}
			// With no rows, lastIndexOf returns -1 and deleteCharAt throws. The catch below logs
			// that exception and the method returns "".
			lColumnData = lColumnData.deleteCharAt(lColumnData.lastIndexOf(";"));

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAdditionalTableNamesString() :", se);

		} catch (Exception e) {
			mLog.fatal("Error in getAdditionalTableNamesString() :", e);

		} finally {
			try {
				DBResourceUtil.closeResource(lResultSet);
				DBResourceUtil.closeResource(lSqlQuery);
				DBResourceUtil.closeResource(lPreparedStatement);
			} catch (Exception e) {
				mLog.fatal("getAdditionalTableNamesString() ERROR while DATABASE RESOURCES", e);
			}
		}

		return lColumnData.toString();

	}

	/**
	 * Lists the non-grid data fields of a product as FIELD_ID-FIELD_CODE-CONTROL_TYPE, separated
	 * by semicolons. Buttons, hyperlinks and grid controls are left out. A field qualifies either
	 * directly as a DF control class or through its mapping in tb_df_cc_mapping.
	 */
	public String getDataFieldsStringFromTranReq(String productId) throws OWException, OWFatalException {
		if(mLog.isDebugEnabled()) mLog.debug("Inside getDataFieldsStringFromTranReq()");
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery;
		StringBuffer fieldListString;
		Product_Store lProductStore = null;
		Vector productList = null;
		
		try {
			lSqlQuery = new StringBuffer();
			lProductStore = new Product_Store();
			lProductStore.setConnection(mConn);
			productList = lProductStore.getAllProductsDetails("MASTER","GetAllProduct");
			// A null product list is treated as empty, so the master check below simply finds no
			// match.
			productList = productList != null ? productList : new Vector();
			
			lSqlQuery.append(" select pfm.field_id, pfm.field_code, ccm.control_type  from ");
			lSqlQuery.append("tb_product_field_master pfm, tb_controlclass_master ccm, tb_df_cc_mapping dcm "); 
			lSqlQuery.append(" where  pfm.product_id =?"); 
			lSqlQuery.append(" and pfm.grid_element <> 'Y'"); 
			// (+) is an Oracle outer join. Fields with no control class mapping are still joined,
			// so they can match the DF branch of the OR below.
			lSqlQuery.append(" and pfm.field_id = dcm.field_id(+)"); 
			lSqlQuery.append(" and ccm.control_type not in ('Button','Hyper Link','Grid Control') "); 			
			lSqlQuery.append(" and ((pfm.field_id=ccm.id and ccm.id_type='DF') OR (dcm.cc_id=ccm.id and ccm.id_type='CC'))");
			
			// master products only expose fields that are propagated or shown from the master
			for(Object obj : productList) {
				// Each product list entry is an Object[] holding the product id at index 0. The
				// check stops at the first match, so the filter is appended at most once.
				if(productId != null && productId.equals(((Object[])obj)[0].toString())) {
					lSqlQuery.append(" AND (pfm.ALLOW_PROPAGATION ='Y' OR pfm.DISPLAY_FROM_MASTER ='Y') ");
					break;
				}
			}
			
			// The leading space on the optional filter above keeps this clause from running into
			// the previous one.
			lSqlQuery.append("ORDER BY field_code ");
			

			if (mLog.isDebugEnabled())
				mLog.debug("getDataFieldsStringFromTranReq :SqlQuery : " + lSqlQuery.toString());

			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, productId);

			lResultSet = lPreparedStatement.executeQuery();

			fieldListString = new StringBuffer();
			String field_id = "";
			String fieldName = "";
			String fieldType = "";

			while (lResultSet.next()) {
				field_id = lResultSet.getString("FIELD_ID");
				fieldName = lResultSet.getString("FIELD_CODE");
				fieldType = lResultSet.getString("CONTROL_TYPE");
				fieldListString.append(field_id + "-");
				fieldListString.append(fieldName + "-");
				fieldListString.append(fieldType);
				fieldListString.append(";");
			}
			
			// This guard skips the trim when the string is empty, which avoids the
			// deleteCharAt(-1) failure.
			if(fieldListString.length() > 1)
				fieldListString = fieldListString.deleteCharAt(fieldListString.lastIndexOf(";"));

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getDataFieldsStringFromTranReq :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getDataFieldsStringFromTranReq :", e);
			throw new OWFatalException("OW-99999");

		} finally {
			try {
				DBResourceUtil.closeResource(lResultSet);
				DBResourceUtil.closeResource(lPreparedStatement);
			} catch (Exception e) {
				mLog.fatal("getDataFieldsStringFromTranReq  ERROR while closing the Statement ", e);
			}
		}

		return fieldListString.toString();

	}

	/**
	 * Lists the fields of one document type linked to the product as FIELD_ID-NAME-TYPE, separated
	 * by semicolons and ordered by name. An empty result returns "".
	 */
	public String getDataFieldsStringFromDocClass(String productId, String docClassId)
			throws OWException, OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside getDataFieldsStringFromTranReq()");

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery;
		StringBuffer fieldListString;

		try {
			lSqlQuery = new StringBuffer();

			lSqlQuery.append("select doc.doctype_id, doc.field_id, doc.name, doc.type ");
			lSqlQuery.append(" from ");
			lSqlQuery.append(mWFSchema + "tb_doctype_field_master doc join " + mWFSchema
					+ " tb_product_doctype_master prod " + "on doc.doctype_id = prod.doctype_id");

			lSqlQuery.append(" where prod.product_id = ?");
			lSqlQuery.append(" and doc.doctype_id = ?");
			lSqlQuery.append(" ORDER BY doc.name");

			if (mLog.isDebugEnabled())
				mLog.debug("getDataFieldsStringFromTranReq :SqlQuery : " + lSqlQuery.toString());

			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, productId);
			lPreparedStatement.setString(2, docClassId);

			lResultSet = lPreparedStatement.executeQuery();

			fieldListString = new StringBuffer();
			String field_id = "";
			String fieldName = "";
			 String fieldType = "";

			while (lResultSet.next()) {
				field_id = lResultSet.getString("FIELD_ID");
				fieldName = lResultSet.getString("NAME");
				 fieldType = lResultSet.getString("TYPE");
				fieldListString.append(field_id + "-");
				fieldListString.append(fieldName + "-");
				fieldListString.append( fieldType);
				fieldListString.append(";");
			}

			// With no rows the string is empty, so the trim is skipped rather than failing on
			// index -1.
			if (fieldListString.length() > 0)
				fieldListString = fieldListString.deleteCharAt(fieldListString.lastIndexOf(";"));

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getDataFieldsStringFromTranReq :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getDataFieldsStringFromTranReq :", e);
			throw new OWFatalException("OW-99999");

		} finally {
			try {
				DBResourceUtil.closeResource(lResultSet);
				DBResourceUtil.closeResource(lPreparedStatement);
			} catch (Exception e) {
				mLog.fatal("getDataFieldsStringFromTranReq  ERROR while closing the Statement ", e);
			}
		}

		return fieldListString.toString();

	}
}
