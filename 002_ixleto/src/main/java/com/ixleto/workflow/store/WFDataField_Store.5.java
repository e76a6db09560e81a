package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.calendar.CalendarException;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.calendar.ICalendar;
import com.ixleto.workflow.entity.DBTable_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFDataField_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.HashCodeUtility;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Store for data fields. Each public or overridden method runs its SQL on the caller's connection.
 * SQL failures are rethrown as OWFatalException "WF-10002", and other failures as "WF-10001",
 * unless a method says otherwise.
 */
public class WFDataField_Store extends Base_Store implements IStore {
	private static WFLogger mLog = WFLogger
			.getInstance(WFDataField_Store.class.getName());

	/**
	 * Removes the data field behind a request. The field ID is read from TB_DATAFIELD_WORK first
	 * because every delete except the last one is keyed on it. TB_MULTILANG_WORK is keyed on the
	 * request ID instead.
	 */
	@Override
	protected void deleteRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		int lFieldID = 0;
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
		int lReqID = lDFEntity.getReqID();
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store deleteRecord");
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("FIELD_ID ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_DATAFIELD_WORK");
			lSqlQuery.append(" WHERE REQID= ");
			lSqlQuery.append(lReqID);
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lRst = lPrepareStatement.executeQuery();
			// Only the first matching work row is used. If the request has no work row, lFieldID
			// stays 0 and the deletes below run with FIELD_ID/ID 0.
			if (lRst.next()) {
				lFieldID = lRst.getInt(1);
			}
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_DATAFIELD_MASTER WHERE FIELD_ID=");
			lStrBuff.append(lFieldID);
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in deleteRecord" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();

			lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_CONTROLCLASS_MASTER WHERE ID=");
			lStrBuff.append(lFieldID);
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in deleteRecord" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
			lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_DF_CC_MAPPING WHERE FIELD_ID=");
			lStrBuff.append(lFieldID);
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in deleteRecord" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
			lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_DATACLASS_WORK WHERE ID=");
			lStrBuff.append(lFieldID);
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in deleteRecord" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
			lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_GRID_FIELD_MASTER WHERE CONTROL_OR_FIELD_ID=");
			lStrBuff.append(lFieldID);
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in deleteRecord" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
			lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_MULTILANG_MASTER WHERE ELEMENT_ID=");
			lStrBuff.append(lFieldID);
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in deleteRecord" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
			lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_MULTILANG_WORK WHERE REQID=");
			lStrBuff.append(lReqID);
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in deleteRecord" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
		} catch (SQLException e) {
			// SQL errors map to "WF-10002", and anything else to "WF-10001". The original
			// exception is kept as the cause.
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
	 * Normalises the inline flag. Only the exact string "Y" stays "Y". Null, "y" and any other
	 * value give "N".
	 */
	public String setInlineValue(String strInline) {
		if ("Y".equals(strInline)) {
			strInline = "Y";
		} else {
			strInline = "N";
		}
		return strInline;
	}

	/**
	 * Same normalisation as the inline flag: exactly "Y" gives "Y", and everything else, including
	 * null, gives "N".
	 */
	public String setGridFilterValue(String strGridFilter) {
		if ("Y".equals(strGridFilter)) {
			strGridFilter = "Y";
		} else {
			strGridFilter = "N";
		}
		return strGridFilter;
	}

	/**
	 * Obtains the transaction time from the configured calendar using the caller's connection. A
	 * CalendarException is rethrown with its own message as the code. Any other failure becomes
	 * "WF-10001". The cause is kept in both cases.
	 */
	private java.sql.Timestamp getDateTime(Connection pConn)
			throws OWFatalException {
		boolean lError = false;
		java.sql.Timestamp lDateTime = null;
		try {
			CalendarFactory lCalendarFactory = new CalendarFactory();
			ICalendar lCalendar = lCalendarFactory.getCalendar();
			lDateTime = lCalendar.getDateTime(pConn);
			if (mLog.isDebugEnabled()) {
				mLog.debug("Transaction Time: " + lDateTime);
			}
			return lDateTime;
		} catch (CalendarException ce) {
			lError = true;
			mLog.fatal("CalendarException while getting DateTime" + ce);
			OWFatalException owfe = new OWFatalException(ce.getMessage());
			owfe.initCause(ce);
			throw owfe;
		} catch (Exception e) {
			lError = true;
			mLog.fatal("Exception while getting DateTime", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
	}

	/**
	 * Adds one row to TB_DF_CC_MAPPING_WORK that links the entity's request and field to control
	 * class pCCID, with the given action and status. Values are bound as parameters in column
	 * order: REQID, FIELD_ID, CC_ID, ACTION, STATUS.
	 */
	protected void insertIntoRequestTableForMapping(Connection pConn,
			IEntity pEntity, String pAction, String pStatus, int pCCID)
			throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		PreparedStatement lPrepareStatement1 = null;
		PreparedStatement lPrepareStatement2 = null;
		Statement stmt = null;
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertIntoRequestTableForMapping , lDFEntity=  "
					+ lDFEntity);
		}
		int lReqId = 0;
		try {
			StringBuffer lStrBuff = new StringBuffer();
			StringBuffer lStrBuffValue = new StringBuffer();

			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_DF_CC_MAPPING_WORK (REQID,FIELD_ID,CC_ID,ACTION,STATUS");
			lStrBuff.append(") ");
			lStrBuff.append("VALUES( ");
			lStrBuff = lStrBuff.append("?,?,?,?,?");
			lStrBuff.append(")");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lDFEntity.getReqID());
			lPrepareStatement.setInt(2, lDFEntity.getFieldID());
			lPrepareStatement.setInt(3, pCCID);
			lPrepareStatement.setString(4, pAction);
			lPrepareStatement.setString(5, pStatus);
			lStrBuffValue = lStrBuff;
			lStrBuffValue.append("VALUES(" + lDFEntity.getReqID()
					+ "," + lDFEntity.getFieldID() + ","
					+ lDFEntity.getDataClassId() + ","
					+ lDFEntity.getDataClassId() + "," + pAction + "," + pStatus + ",");
			
			lStrBuffValue.append(")");
			// The text logged here is for debugging only. The executed statement uses the values
			// bound above.
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in insertIntoRequestTable"
						+ lStrBuffValue.toString());
			}
			
			lPrepareStatement.executeUpdate();	
			lPrepareStatement.close();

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
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (lPrepareStatement1 != null) {
					lPrepareStatement1.close();
				}
				if (lPrepareStatement2 != null) {
					lPrepareStatement2.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * Appends the grid tables as "logical-actual" pairs joined by ";". For example, two entries
	 * (A,T1) and (B,T2) give "A-T1;B-T2". A null or empty list appends nothing, so the
	 * trailing-separator removal only runs when at least one pair was written.
	 */
	private void convertListToString(List gridTableList,
			StringBuffer gridTransTables) {
		if (gridTableList != null && !gridTableList.isEmpty()) {
			for (int i = 0; i < gridTableList.size(); i++) {
				DBTable_Entity dbEntity = (DBTable_Entity) gridTableList.get(i);
				gridTransTables.append(dbEntity.getTableLogicalName());
				gridTransTables.append("-");
				gridTransTables.append(dbEntity.getTableActualName());
				gridTransTables.append(";");
			}
			// drop the trailing separator
			gridTransTables.deleteCharAt(gridTransTables.lastIndexOf(";"));
		}
	}

	/**
	 * Returns the transaction attribute parameters as "KEYFIELD2|PARAMETER_NAME" items joined by
	 * ";", ordered by KEYFIELD2. For example: "K1|Name1;K2|Name2". Returns "" when no rows match.
	 */
	public String populateFieldForParameter(Connection pConn)
			throws OWFatalException {
		StringBuffer lPopulateParamlistQuery = null;
		Statement stmt = null;
		ResultSet lRst = null;
		String data = "";

		try {
			lPopulateParamlistQuery = new StringBuffer();

			lPopulateParamlistQuery
					.append("SELECT DISTINCT(KEYFIELD2),PARAMETER_NAME FROM ");
			lPopulateParamlistQuery.append(mWFSchema);
			lPopulateParamlistQuery
					.append("TB_PARAMETER where KEYFIELD1='TRANSACTION ATTRIBUTES' ORDER BY KEYFIELD2");

			// This progress output is logged at fatal level, so it appears whenever fatal logging
			// is on.
			mLog.fatal("data in wfdatafileld_store before " + data);
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lPopulateParamlistQuery.toString());
			while (lRst.next()) {
				// The separator is added before every item except the first, so the result has no
				// leading or trailing ";".
				if (!"".equals(data)) {
					data += ";";
				}
				data += lRst.getString("KEYFIELD2") + "|"
						+ lRst.getString("PARAMETER_NAME");
				mLog.fatal("data in wfdatafileld_store" + data);
			}

		} catch (Exception e) {
			mLog.fatal("Exception in populateField :", e);
			OWFatalException owfe = new OWFatalException(
					"Exception in populateFieldForParameter : " + e);
			owfe.initCause(e);
			throw owfe;
		} finally {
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
		return data;
	}

	/**
	 * Runs the data field cache queries in sequence on one connection. Each row is loaded into a
	 * new entity. The Amount query joins every 'Amount' field with the KEYWORDS parameter, so it
	 * yields one row per field per matching parameter row.
	 */
	public final void buildDataFieldCache(Connection pConn)
			throws OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering  buildDataFieldCache");
		}
		StringBuffer lSqlQuery = null;
		StringBuffer lAmtCurQuery = null;
		StringBuffer lCurrQuery = null;
		StringBuffer lGridQuery = null;
		WFDataField_Entity lDFEntity = null;
		int lSRCId = 0;
		ResultSet lRst = null;
		Statement stmt = null;
		lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT D.FIELD_ID,D.NAME,P.PARAMETER_NAME,P.PARAMETER_VALUE FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_PARAMETER P, ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_DATAFIELD_MASTER  D ");
		lSqlQuery.append("WHERE D.TYPE ='Amount'  ");
		lSqlQuery.append("AND  P.PARAMETER_NAME='KEYWORDS'");

		if (mLog.isDebugEnabled()) {
			mLog.debug("buildDataFieldCache Query:" + lSqlQuery.toString());
		}

		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			while (lRst.next()) {

				lDFEntity = new WFDataField_Entity();
				lDFEntity.setFieldID(lRst.getInt(1));
				lDFEntity.setFieldCode(lRst.getString(2));
				lDFEntity.setParamName(lRst.getString(3));
				lDFEntity.setParamValue(lRst.getString(4));
			}

			lCurrQuery = new StringBuffer();
			lCurrQuery.append("SELECT COUNTRY, NAME, ISO_NUM_CODE, SWIFT_CODE,SYMBOL,EXPONENT FROM ");
			lCurrQuery.append(mWFSchema);
			lCurrQuery.append("TB_CURRENCY_MASTER  C ");
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lCurrQuery.toString());
			while (lRst.next()) {

				lDFEntity = new WFDataField_Entity();

			}

			lGridQuery = new StringBuffer();
			lGridQuery.append("SELECT FIELD_ID,NAME FROM ");
			lGridQuery.append(mWFSchema);
			lGridQuery
					.append("TB_DATAFIELD_MASTER WHERE GRID_ELEMENT = 'Y' AND GRID_FIELD_ID=0");

			if (mLog.isDebugEnabled()) {
				mLog.debug("buildDataFieldCache grid Query:"
						+ lGridQuery.toString());
			}
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lGridQuery.toString());
			while (lRst.next()) {

				lDFEntity = new WFDataField_Entity();
				lDFEntity.setFieldID(lRst.getInt(1));
				// For top-level grid fields, both the field and grid-field ID and name are taken
				// from the same columns.
				lDFEntity.setGFieldID(lRst.getInt(1));
				lDFEntity.setFieldCode(lRst.getString(2));
				lDFEntity.setGFieldName(lRst.getString(2));
				if (mLog.isDebugEnabled()) {
					mLog.debug("field_id:: " + lRst.getInt(1)
							+ "field name:: " + lRst.getString(2));
				}
			}
			// Selects currency fields that no 'Amount' field refers to as its CURRENCY_FIELD.
			lAmtCurQuery = new StringBuffer();
			lAmtCurQuery.append("SELECT FIELD_ID,NAME,CURRENCY_TYPE FROM ");
			lAmtCurQuery.append(mWFSchema);
			lAmtCurQuery
					.append("TB_DATAFIELD_MASTER WHERE TYPE = 'Currency' AND FIELD_ID NOT IN (SELECT CURRENCY_FIELD FROM TB_DATAFIELD_MASTER WHERE TYPE ='Amount')");
			if (mLog.isDebugEnabled()) {
				mLog.debug("buildDataFieldCache Amount Currency Query:"
						+ lAmtCurQuery.toString());
			}
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lAmtCurQuery.toString());
			while (lRst.next()) {
				lDFEntity = new WFDataField_Entity();
			}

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
			// Only the last result set and statement opened are closed here. The references are
			// then cleared.
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(stmt);
			stmt = null;
			lRst = null;
		}
		if (mLog.isDebugEnabled())
			mLog.debug("Leaving DataField  store buildDataFieldCache");
	}

	/**
	 * Returns data classes that have a code, as "ID|DATACLASS_CODE|DATATYPE" items joined by ";".
	 * They are ordered by lower-cased code, so the ordering ignores case. Returns "" when there
	 * are none.
	 */
	public String populateDataClasses(Connection pConn)
			throws OWFatalException {
		StringBuffer lSearchPicklistQuery = null;
		Statement stmt = null;
		ResultSet lRst = null;
		String data = "";
		try {
			lSearchPicklistQuery = new StringBuffer();
			lSearchPicklistQuery.append("SELECT ID,DATACLASS_CODE,DATATYPE  FROM ");
			lSearchPicklistQuery.append(mWFSchema);
			lSearchPicklistQuery.append("TB_DATACLASS_MASTER "
					+ " WHERE DATACLASS_CODE IS NOT NULL "
					+ " ORDER BY lower(DATACLASS_CODE) ");
			mLog.debug("data in wfdatafileld_store before " + data);
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSearchPicklistQuery.toString());
			while (lRst.next()) {
				if (!"".equals(data)) {
					data += ";";
				}
				data += lRst.getString("ID") + "|"
						+ lRst.getString("DATACLASS_CODE") + "|"
						+ lRst.getString("DATATYPE");
			}
		} catch (Exception e) {
			mLog.fatal("Exception in populateDataClasses :", e);
			OWFatalException owfe = new OWFatalException(
					"Exception in populateDataClasses : " + e);
			owfe.initCause(e);
			throw owfe;
		} finally {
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
		return data;
	}

	/**
	 * Reads the grid table list for the given type. The returned list is never null, and it is
	 * empty when no parameter rows match. Any failure is rethrown as "OW-0043" (SQL) or "OW-99999"
	 * (other), without the cause attached.
	 */
	public List getGridTableDetails(Connection pConn, String type)
			throws OWFatalException {
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		List tableEntityList = null;
		try {
			lSqlQuery = new StringBuffer();
			tableEntityList = new ArrayList();
			// Only the exact, case-sensitive values "transaction" and "master" select a query. Any
			// other type, including null, leaves the query text empty.
			if (type != null && type.equals("transaction")) {
				lSqlQuery
						.append("SELECT PARAMETER_NAME,PARAMETER_VALUE FROM TB_PARAMETER WHERE KEYFIELD1 = 'TRANSACTION GRID TABLES'");
			} else if (type != null && type.equals("master")) {
				lSqlQuery
						.append("SELECT PARAMETER_NAME,PARAMETER_VALUE FROM TB_PARAMETER WHERE KEYFIELD1 = 'MASTER GRID TABLES'");
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery in getTableDetails()= "
						+ lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {
				DBTable_Entity dbEntity = new DBTable_Entity();
				dbEntity.setTableLogicalName(lResultSet
						.getString("PARAMETER_NAME"));
				dbEntity.setTableActualName(lResultSet
						.getString("PARAMETER_VALUE"));
				tableEntityList.add(dbEntity);
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getGridTableDetails() :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getGridTableDetails() :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				DBResourceUtil.closeResource(lResultSet);
				DBResourceUtil.closeResource(lPreparedStatement);

			} catch (Exception e) {
				mLog.fatal("getGridTableDetails() ERROR while DATABASE RESOURCES",
						e);
			}
		}
		return tableEntityList;
	}

	@Override
	protected void insertRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering WFDocEntitlement_Store - insertRecord");
		}
		PreparedStatement lPreparedStatement = null;
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
		int lFieldId = lDFEntity.getFieldID();
		// The entity is replaced by the copy built from the request table. The field ID taken from
		// the caller's entity before this call is reapplied below.
		lDFEntity = (WFDataField_Entity) getDataFromRequestTable(pConn, pEntity);
		try {
			// A field ID of 0 means none was assigned. The ID is then derived from the hash of the
			// field code, so the same code always yields the same ID.
			if (lFieldId == 0) {
				lFieldId = HashCodeUtility.getHashCode(lDFEntity
						.getFieldCode());
			}
			lDFEntity.setFieldID(lFieldId);
			// Data class, then control class, then data field rows are written, all with the same
			// field ID. An OWFatalException from any step propagates unchanged. Other exceptions
			// become "WF-10001".
			insertRecordForDC(pConn, lPreparedStatement, lDFEntity);
			insertRecordForCC(pConn, lPreparedStatement, lDFEntity);
			insertRecordForDF(pConn, lPreparedStatement, lDFEntity);
		} catch (OWFatalException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal(
					"Exception in WFDocEntitlement_Store - insertRecord ", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lPreparedStatement);
			lPreparedStatement = null;
		}
	}

}
