/*
 * Picks free storage columns for newly defined fields of document types, products and their grid
 * elements, and checks whether products or fields already appear on screens. The four column
 * pickers share one flow. getFieldType maps the field's widget type and length to a column type,
 * and split turns that into a type list. For each type, the caller's maps supply a candidate
 * column list and a key-field count, a query adds columns already bound to non-deleted fields to
 * the caller's used list, and the first unused candidate is chosen and paired with the code from
 * getDataTypeNumber. The two screen checks run a UNION over master and work tables and wrap SQL
 * failures in OWFatalException.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;

import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no instance fields; each call works only on its arguments and the shared static logger, so
 * the methods do not depend on each other's call order.
 */
public class DBColumnDetails implements IDBColumnDetails {

	/**
	 * Instance Of iwlog for logging
	 */
	private static WFLogger m_iwLog = WFLogger.getInstance(DBColumnDetails.class
			.getName());

	/**
	 * This function picks up a free DB column for the particular attribute of
	 * a doctype.
	 * 
	 * @return the selected DB column(s) and the data type number
	 */
	@Override
	public String[] getDBColumnNameForDoc(HashMap hashParameter)
			throws Exception {
		// Returns a two-element array: the chosen column names joined by '-', and the type code of
		// the last column type processed. hashParameter must carry Connection, DoctypeId,
		// FieldType, KeyField, UsedDataFields, ParameterMap and DocumentColumnMap; AllowedDataType
		// and DataLength are optional.
		Connection objConn = null;

		PreparedStatement objPrepStmt = null;

		ResultSet objRs = null;

		HashMap hashParameterInfo = null;

		ArrayList arrColumnList = null;

		ArrayList arrColumnType = null;

		ArrayList arrExistColumn = new ArrayList();

		StringBuffer strQuery = null;

		String strDocTypeId = null;

		String strAllowedDataType = null;

		String strFieldType = null;

		String strKeyField = null;

		String strDBColumn = "";

		String strColumnType = null;

		String lReturnData[] = null;

		int intDataLength = 0;

		int intKeyFieldCount = 0;

		int intStartKeyFieldIndex = 0;

		HashMap lParameterMap = null;

		boolean boolDBColumnPresent = true;

		try {

			if (m_iwLog.isDebugEnabled()) {
				m_iwLog.debug("hashParameter = " + hashParameter);
			}

			// The connection belongs to the caller; only the statements and result sets opened
			// here are closed.
			objConn = (Connection) hashParameter.get("Connection");

			strDocTypeId = (String) hashParameter.get("DoctypeId");

			strAllowedDataType = (String) hashParameter.get("AllowedDataType");

			strFieldType = (String) hashParameter.get("FieldType");

			strKeyField = (String) hashParameter.get("KeyField");

			// The caller's used-columns list replaces the empty list made above and must be
			// present, because query rows are appended to it, so it grows across calls.
			arrExistColumn = (ArrayList) hashParameter.get("UsedDataFields");

			// An unparsable length is logged and left at 0, so getFieldType then never returns
			// CLOB for a text field.
			if (hashParameter.get("DataLength") != null) {
				try {
					intDataLength = Integer.parseInt((String) hashParameter
							.get("DataLength"));
				} catch (Exception e) {
					m_iwLog
							.fatal("Exception while getting DataLength " + e);
				}
			}

			lParameterMap = (HashMap) hashParameter.get("ParameterMap");
			if (m_iwLog.isDebugEnabled()) {
				m_iwLog.debug(" lParameterMap: " + lParameterMap);

			}
			// ParameterMap must be non-null because it is dereferenced here. A missing
			// DOCTYPEKEYFIELDS entry leaves the key-field count at 0.
			hashParameterInfo = (HashMap) lParameterMap.get("DOCTYPEKEYFIELDS");

			if (m_iwLog.isDebugEnabled()) {
				m_iwLog.debug("lParameterMap " + lParameterMap
						+ "hashParameterInfo " + hashParameterInfo);
			}

			// getFieldType returns a single name with no '-', so split yields exactly one element
			// and the loop below runs once. The loop still handles a '-'-joined list if
			// getFieldType ever returns one.
			strColumnType = getFieldType(strFieldType, strAllowedDataType,
					intDataLength);
			arrColumnType = split(strColumnType, "-");
			if (m_iwLog.isDebugEnabled()) {
				m_iwLog.debug("strDocTypeId = " + strDocTypeId
						+ " strAllowedDataType = " + strAllowedDataType
						+ " strFieldType = " + strFieldType
						+ " strKeyField = " + strKeyField + " intDataLength = "
						+ intDataLength + " strColumnType = " + strColumnType
						+ " arrColumnType = " + arrColumnType);
			}
			for (int intCount = 0; intCount < arrColumnType.size(); intCount++) {
				// The flag is reset for each type, but intKeyFieldCount is not. A type with no
				// entry in the key-field map reuses the previous type's count, or 0 on the first
				// pass.
				boolDBColumnPresent = true;

				strColumnType = (String) arrColumnType.get(intCount);

				// The count is stored as a string, so a non-numeric value throws
				// NumberFormatException out of the method.
				if ((hashParameterInfo != null)
						&& (hashParameterInfo.get(strColumnType) != null)) {
					intKeyFieldCount = Integer
							.parseInt((String) hashParameterInfo
									.get(strColumnType));
				}

				HashMap lDocumentColumnMap = (HashMap) hashParameter
						.get("DocumentColumnMap");
				// Getting the ArrayList of DBColumns
				arrColumnList = (ArrayList) lDocumentColumnMap
						.get(strColumnType);
				// With no candidate list for this column type nothing can be chosen, so IW-00805
				// is raised before any query runs.
				if (arrColumnList == null) {
					if (m_iwLog.isDebugEnabled()) {
						m_iwLog
								.debug("Column is not present in transaction table, strColumnType:"
										+ strColumnType);
					}
					throw new Exception("IW-00805");
				}

				if (m_iwLog.isDebugEnabled()) {
					m_iwLog.debug("strColumnType = " + strColumnType
							+ " intKeyFieldCount = " + intKeyFieldCount
							+ " arrColumnList = " + arrColumnList);
				}

				// The first intKeyFieldCount candidates are reserved for key fields. For example,
				// with candidates C1..C5 and a count of 2, a non-key field starts at index 2 (C3).
				// With a count of 5 or more there is nothing left, which raises IW-00806.
				if ("N".equalsIgnoreCase(strKeyField)) {
					intStartKeyFieldIndex = intKeyFieldCount;

					if (intStartKeyFieldIndex >= arrColumnList.size()) {
						throw new Exception("IW-00806");
					}
				} else {
					// Any KeyField value other than "N", including "Y" or null, takes this branch.
					// With no reserved key columns a key field has nowhere to go, so IW-00807 is
					// raised.
					if (intKeyFieldCount == 0) {
						throw new Exception("IW-00807");
					}
				}

				// All fields which are not deleted
				strQuery = new StringBuffer(
						"SELECT DB_COLUMN FROM( ")
						.append("(SELECT DB_COLUMN FROM TB_DOCTYPE_FIELD_MASTER WHERE DOCTYPE_ID = ? AND ")
						.append("FIELD_ID NOT IN (SELECT FIELD_ID FROM TB_DOCTYPE_FIELD_WORK WHERE DOCTYPE_ID = ? AND ")
						.append("ACTION='").append("delete")
						.append("' ))  ")
						.append("UNION ")
						.append("(SELECT CURR_DB_COLUMN AS DB_COLUMN FROM TB_DOCTYPE_FIELD_MASTER WHERE DOCTYPE_ID = ? AND ")
						.append("FIELD_ID NOT IN (SELECT FIELD_ID FROM TB_DOCTYPE_FIELD_WORK WHERE DOCTYPE_ID = ?  AND ")
						.append("ACTION='").append("delete")
						.append("')) ) ").append("WHERE DB_COLUMN in (");

				// The statement above lists DB_COLUMN and CURR_DB_COLUMN for every field of this
				// doctype whose FIELD_ID is not marked 'delete' in the work table. It then narrows
				// that list to the candidate names appended next, so only candidates already in
				// use come back.
				int i;
				// Candidate names go into the IN list as quoted literals. For "Y", the loop stops
				// once i reaches the key count, so candidates C1..C5 with a count of 2 give IN
				// ('C1','C2'). For "N" it takes every name from the start index onward.
				for (i = intStartKeyFieldIndex; i < arrColumnList.size(); i++) {
					if (("Y".equalsIgnoreCase(strKeyField))
							&& ((i + 1) > intKeyFieldCount)) {
						break;
					}

					strQuery.append("'").append((String) arrColumnList.get(i))
							.append("'").append(",");
				}

				// Drops the trailing comma. The checks above guarantee at least one name was
				// appended when the count is positive, so the IN list is normally non-empty.
				if (i > intStartKeyFieldIndex) {
					strQuery = new StringBuffer(strQuery.substring(0, strQuery
							.toString().length() - 1));
				}

				strQuery.append(") ORDER BY DB_COLUMN ASC");

				if (m_iwLog.isDebugEnabled()) {
					m_iwLog.debug("strQuery = " + strQuery
							+ " Values: strDocTypeId = " + strDocTypeId);
				}

				// All four placeholders are the doctype id: two for the main selects and two for
				// the delete-filter subqueries.
				objPrepStmt = objConn.prepareStatement(strQuery.toString());
				objPrepStmt.setString(1, strDocTypeId);
				objPrepStmt.setString(2, strDocTypeId);
				objPrepStmt.setString(3, strDocTypeId);
				objPrepStmt.setString(4, strDocTypeId);
				objRs = objPrepStmt.executeQuery();

				// Rows are appended to the used list. Repeated names do no harm because the list
				// is only searched with contains.
				while (objRs.next()) {
					arrExistColumn.add(objRs.getString("DB_COLUMN"));
				}

				// Closing here keeps one statement per loop pass from staying open into the next.
				// The finally block repeats the close so an exception mid-pass is still covered.
				try {
					if (objRs != null) {
						objRs.close();
					}
				} catch (Exception e) {
					m_iwLog.fatal(e);
				}

				try {
					if (objPrepStmt != null) {
						objPrepStmt.close();
					}
				} catch (Exception e) {
					m_iwLog.fatal(e);
				}

				if (m_iwLog.isDebugEnabled()) {
					m_iwLog.debug("arrExistColumn : " + arrExistColumn);
					m_iwLog.debug("intStartKeyFieldIndex = "
							+ intStartKeyFieldIndex + " arrColumnList.size() = "
							+ arrColumnList.size() + " arrExistColumn = "
							+ arrExistColumn);
				}

				// Scans the same range as the IN list and stops at the first candidate not yet
				// used. i then keeps pointing at that candidate.
				for (i = intStartKeyFieldIndex; i < arrColumnList.size(); i++) {
					if (m_iwLog.isDebugEnabled()) {
						m_iwLog.debug("Doc Field Name: "
								+ (String) arrColumnList.get(i));
					}
					// For key fields, reaching index intKeyFieldCount means every reserved key
					// column is taken and more candidates exist beyond them, so IW-00807 is
					// raised. If the list holds exactly intKeyFieldCount names, the loop ends
					// normally and IW-00808 follows instead.
					if (("Y".equalsIgnoreCase(strKeyField))
							&& ((i + 1) > intKeyFieldCount)) {
						throw new Exception("IW-00807");
					}

					if (!arrExistColumn.contains((String) arrColumnList.get(i))) {
						boolDBColumnPresent = false;
						break;
					}
				}

				if (boolDBColumnPresent) {
					// every candidate column is already in use
					throw new Exception("IW-00808");

				}

				// Relies on the break above leaving i on the free column. For candidates C3..C5
				// with C3 used, C4 is chosen and "C4-" accumulates.
				strDBColumn = strDBColumn + (String) arrColumnList.get(i) + "-";
				if (m_iwLog.isDebugEnabled()) {
					m_iwLog.debug("strDBColumn = " + strDBColumn);
				}

			}

			if (m_iwLog.isDebugEnabled()) {
				m_iwLog.debug("Final strDBColumn = " + strDBColumn
						+ " , strColumnType = " + strColumnType);
			}

		} finally {
			// release DB resources
			try {
				if (objRs != null) {
					objRs.close();
				}
			} catch (Exception e) {
				m_iwLog.fatal(e);
			}
			try {
				if (objPrepStmt != null) {
					objPrepStmt.close();
				}
			} catch (Exception e) {
				m_iwLog.fatal(e);
			}
		}
		// The loop always runs at least once and always appends a trailing '-', so removing the
		// last character turns "C4-" into "C4". strDBColumn starts as "" and is never null here.
		if (strDBColumn != null) {
			strDBColumn = strDBColumn.substring(0,
					strDBColumn.length() - 1);
		}
		// The type code comes from the last column type in the loop. With one type, for example
		// VARCHAR2, the result is {"C4", "1"}.
		lReturnData = new String[] { strDBColumn,
				getDataTypeNumber(strColumnType) };

		return lReturnData;

	}

	/**
	 * This function picks up a free DB column for the particular attribute of
	 * a product.
	 * 
	 * @return the selected DB column(s) and the data type number
	 */
	@Override
	public String[] getDBColumnNameForProduct(HashMap hashParameter)
			throws Exception {
		// Follows the same steps as getDBColumnNameForDoc, but keyed by ProductId,
		// PRODUCTKEYFIELDS and ProdColumnMap, and it queries the product field master and work
		// tables.
		Connection objConn = null;

		PreparedStatement objPrepStmt = null;

		ResultSet objRs = null;

		HashMap hashParameterInfo = null;

		HashMap hashKeyFieldDetails = null;

		ArrayList arrColumnList = null;

		ArrayList arrColumnType = null;

		ArrayList arrExistColumn = new ArrayList();

		StringBuffer strQuery = null;

		String strProductId = null;

		String strAllowedDataType = null;

		String strFieldType = null;

		String strKeyField = null;

		String strDBColumn = "";

		String strColumnType = null;

		String lReturnData[] = null;

		int intDataLength = 0;

		int intKeyFieldCount = 0;

		int intStartKeyFieldIndex = 0;

		boolean boolDBColumnPresent = true;

		try {

			if (m_iwLog.isDebugEnabled()) {
				m_iwLog.debug("hashParameter = " + hashParameter);
			}

			objConn = (Connection) hashParameter.get("Connection");

			strProductId = (String) hashParameter.get("ProductId");

			strAllowedDataType = (String) hashParameter.get("AllowedDataType");

			strFieldType = (String) hashParameter.get("FieldType");

			strKeyField = (String) hashParameter.get("KeyField");

			arrExistColumn = (ArrayList) hashParameter.get("UsedDataFields");

			// Unlike the doctype variant, a non-numeric DataLength here is not caught, so
			// NumberFormatException leaves the method.
			if (hashParameter.get("DataLength") != null) {
				intDataLength = Integer.parseInt((String) hashParameter
						.get("DataLength"));
			}

			HashMap lParameterMap = (HashMap) hashParameter.get("ParameterMap");

			// ParameterMap must be non-null. A missing PRODUCTKEYFIELDS entry leaves every key
			// count at 0, so non-key fields start at index 0 and key fields fail with IW-00807.
			hashParameterInfo = (HashMap) lParameterMap
					.get("PRODUCTKEYFIELDS");

			if (m_iwLog.isDebugEnabled()) {
				m_iwLog.debug("lParameterMap = " + lParameterMap);
				m_iwLog
						.debug("lParameterMap.get(\"PRODUCTKEYFIELDS\") = "
								+ hashParameterInfo);
			}

			strColumnType = getFieldType(strFieldType, strAllowedDataType,
					intDataLength);

			arrColumnType = split(strColumnType, "-");

			if (m_iwLog.isDebugEnabled()) {
				m_iwLog.debug("strProductId = " + strProductId
						+ " strAllowedDataType = " + strAllowedDataType
						+ " strFieldType = " + strFieldType
						+ " strKeyField = " + strKeyField + " intDataLength = "
						+ intDataLength + " strColumnType = " + strColumnType
						+ " arrColumnType = " + arrColumnType);
			}

			for (int intCount = 0; intCount < arrColumnType.size(); intCount++) {
				boolDBColumnPresent = true;

				strColumnType = (String) arrColumnType.get(intCount);

				// The count carries over between types when the map has no entry for the current
				// type, as in the doctype variant.
				if ((hashParameterInfo != null)
						&& (hashParameterInfo.get(strColumnType) != null)) {
					intKeyFieldCount = Integer
							.parseInt((String) hashParameterInfo
									.get(strColumnType));
				}

				HashMap lProdColumnMap = (HashMap) hashParameter
						.get("ProdColumnMap");
				// Getting the ArrayList of DBColumns
				arrColumnList = (ArrayList) lProdColumnMap.get(strColumnType);
				if (arrColumnList == null) {
					if (m_iwLog.isDebugEnabled()) {
						m_iwLog
								.debug("Column is not present in transaction table, strColumnType:"
										+ strColumnType);
					}
					throw new Exception("IW-00805");
				}
				if (m_iwLog.isDebugEnabled()) {
					m_iwLog.debug("strColumnType = " + strColumnType
							+ " intKeyFieldCount = " + intKeyFieldCount
							+ " arrColumnList = " + arrColumnList);
				}

				// The reserved-prefix rule is the same: non-key fields start after the first
				// intKeyFieldCount candidates, and key fields need a count above 0.
				if ("N".equalsIgnoreCase(strKeyField)) {
					intStartKeyFieldIndex = intKeyFieldCount;

					if (intStartKeyFieldIndex >= arrColumnList.size()) {
						throw new Exception("IW-00806");
					}
				} else {
					if (intKeyFieldCount == 0) {
						throw new Exception("IW-00807");
					}
				}

				// All fields which are not deleted
				strQuery = new StringBuffer(
						"SELECT DB_COLUMN FROM( ")
						.append("(SELECT DB_COLUMN FROM TB_PRODUCT_FIELD_MASTER WHERE PRODUCT_ID = ? AND ")
						.append("FIELD_ID NOT IN (SELECT FIELD_ID FROM TB_PRODUCT_FIELD_WORK WHERE PRODUCT_ID = ? AND ")
						.append("ACTION='").append("delete")
						.append("' ))  ")
						.append("UNION ")
						.append("(SELECT CURR_DB_COLUMN AS DB_COLUMN FROM TB_PRODUCT_FIELD_MASTER WHERE PRODUCT_ID = ? AND ")
						.append("FIELD_ID NOT IN (SELECT FIELD_ID FROM TB_PRODUCT_FIELD_WORK WHERE PRODUCT_ID = ?  AND ")
						.append("ACTION='").append("delete")
						.append("')) ) ").append("WHERE DB_COLUMN in (");

				int i;
				// Builds the IN list from the same index range that the selection loop below
				// scans, so only candidates that could be chosen are looked up.
				for (i = intStartKeyFieldIndex; i < arrColumnList.size(); i++) {
					if (("Y".equalsIgnoreCase(strKeyField))
							&& ((i + 1) > intKeyFieldCount)) {
						break;
					}

					strQuery.append("'").append((String) arrColumnList.get(i))
							.append("'").append(",");
				}

				if (i > intStartKeyFieldIndex) {
					strQuery = new StringBuffer(strQuery.substring(0, strQuery
							.toString().length() - 1));
				}

				strQuery.append(") ORDER BY DB_COLUMN ASC");

				if (m_iwLog.isDebugEnabled()) {
					m_iwLog.debug("strQuery = " + strQuery
							+ " Values: strProductId = " + strProductId);
				}

				// The product id is bound to all four placeholders: both main selects and both
				// delete-filter subqueries.
				objPrepStmt = objConn.prepareStatement(strQuery.toString());
				objPrepStmt.setString(1, strProductId);
				objPrepStmt.setString(2, strProductId);
				objPrepStmt.setString(3, strProductId);
				objPrepStmt.setString(4, strProductId);
				objRs = objPrepStmt.executeQuery();

				while (objRs.next()) {
					arrExistColumn.add(objRs.getString("DB_COLUMN"));
				}

				try {
					if (objRs != null) {
						objRs.close();
					}
				} catch (Exception e) {
					m_iwLog.fatal(e);
				}

				try {
					if (objPrepStmt != null) {
						objPrepStmt.close();
					}
				} catch (Exception e) {
					m_iwLog.fatal(e);
				}

				if (m_iwLog.isDebugEnabled()) {

					m_iwLog.debug("intStartKeyFieldIndex = "
							+ intStartKeyFieldIndex + " arrColumnList.size() = "
							+ arrColumnList.size() + " arrExistColumn = "
							+ arrExistColumn);
				}

				// Picks the first candidate absent from the used list. For key fields it raises
				// IW-00807 on passing the reserved prefix without finding one.
				for (i = intStartKeyFieldIndex; i < arrColumnList.size(); i++) {
					if (m_iwLog.isDebugEnabled()) {

						m_iwLog.debug("Product Field Name : "
								+ (String) arrColumnList.get(i));
					}

					if (("Y".equalsIgnoreCase(strKeyField))
							&& ((i + 1) > intKeyFieldCount)) {
						throw new Exception("IW-00807");
					}

					if (!arrExistColumn.contains((String) arrColumnList.get(i))) {
						m_iwLog.debug("DB-COLUMN SELECTED : "
								+ (String) arrColumnList.get(i));
						boolDBColumnPresent = false;
						break;
					}
				}

				if (boolDBColumnPresent) {
					// every candidate column is already in use
					throw new Exception("IW-00808");

				}

				// Because of the break, i indexes the chosen free column when execution gets here.
				strDBColumn = strDBColumn + (String) arrColumnList.get(i) + "-";
				if (m_iwLog.isDebugEnabled()) {
					m_iwLog.debug("strDBColumn = " + strDBColumn
							+ " , strColumnType = " + strColumnType);
				}
			}
		} finally {
			// release DB resources
			try {
				if (objRs != null) {
					objRs.close();
				}
			} catch (Exception e) {
				m_iwLog.fatal(e);
			}
			try {
				if (objPrepStmt != null) {
					objPrepStmt.close();
				}
			} catch (Exception e) {
				m_iwLog.fatal(e);
			}
		}
		// Trims the trailing '-', which is always present after at least one loop pass.
		if (strDBColumn != null)
			strDBColumn = strDBColumn.substring(0,
					strDBColumn.length() - 1);

		lReturnData = new String[] { strDBColumn,
				getDataTypeNumber(strColumnType) };

		return lReturnData;

	}

	@Override
	public String[] getGridDBColumnNameForDoc(HashMap hashParameter)
			throws Exception {
		// Follows getDBColumnNameForDoc, but draws candidates from DocGridElementColumnMap. It
		// checks usage against the same doctype field tables and uses the same DOCTYPEKEYFIELDS
		// counts.
		if (m_iwLog.isDebugEnabled()) {
			m_iwLog.debug("Inside getGridDBColumnNameForDoc");
		}

		Connection objConn = null;

		PreparedStatement objPrepStmt = null;

		ResultSet objRs = null;

		HashMap hashParameterInfo = null;

		ArrayList arrColumnList = null;

		ArrayList arrColumnType = null;

		ArrayList arrExistColumn = new ArrayList();

		StringBuffer strQuery = null;

		String strDocTypeId = null;

		String strAllowedDataType = null;

		String strFieldType = null;

		String strKeyField = null;

		String strDBColumn = "";

		String strColumnType = null;

		String lReturnData[] = null;

		int intDataLength = 0;

		int intKeyFieldCount = 0;

		int intStartKeyFieldIndex = 0;

		boolean boolDBColumnPresent = true;

		try {

			if (m_iwLog.isDebugEnabled()) {
				m_iwLog.debug("hashParameter = " + hashParameter);
			}

			objConn = (Connection) hashParameter.get("Connection");

			strDocTypeId = (String) hashParameter.get("DoctypeId");

			strAllowedDataType = (String) hashParameter.get("AllowedDataType");

			strFieldType = (String) hashParameter.get("FieldType");

			strKeyField = (String) hashParameter.get("KeyField");

			arrExistColumn = (ArrayList) hashParameter.get("UsedDataFields");

			HashMap lParameterMap = (HashMap) hashParameter.get("ParameterMap");

			hashParameterInfo = (HashMap) lParameterMap
					.get("DOCTYPEKEYFIELDS");

			if (m_iwLog.isDebugEnabled()) {
				m_iwLog.debug("lParameterMap is:-" + lParameterMap);
			}

			// As in the doctype variant, an unparsable length is logged and treated as 0.
			if (hashParameter.get("DataLength") != null) {

				try {
					intDataLength = Integer.parseInt((String) hashParameter
							.get("DataLength"));
				} catch (Exception e) {
					m_iwLog
							.fatal("Exception while getting DataLength " + e);
				}
			}

			strColumnType = getFieldType(strFieldType, strAllowedDataType,
					intDataLength);
			arrColumnType = split(strColumnType, "-");

			if (m_iwLog.isDebugEnabled()) {
				m_iwLog.debug("strDocTypeId = " + strDocTypeId
						+ " strAllowedDataType = " + strAllowedDataType
						+ " strFieldType = " + strFieldType
						+ " strKeyField = " + strKeyField + " intDataLength = "
						+ intDataLength + " strColumnType = " + strColumnType
						+ " arrColumnType = " + arrColumnType);
			}

			for (int intCount = 0; intCount < arrColumnType.size(); intCount++) {
				boolDBColumnPresent = true;

				strColumnType = (String) arrColumnType.get(intCount);

				// Key field counts come from the parameter map
				if ((hashParameterInfo != null)
						&& (hashParameterInfo.get(strColumnType) != null)) {
					intKeyFieldCount = Integer
							.parseInt((String) hashParameterInfo
									.get(strColumnType));
				}

				HashMap lDocGridElementColumnMap = (HashMap) hashParameter
						.get("DocGridElementColumnMap");
				// Getting the ArrayList of DBColumns
				arrColumnList = (ArrayList) lDocGridElementColumnMap
						.get(strColumnType);

				if (m_iwLog.isDebugEnabled()) {
					m_iwLog.debug("arrColumnList is:-" + arrColumnList);
				}

				if (arrColumnList == null) {
					if (m_iwLog.isDebugEnabled()) {
						m_iwLog
								.debug("Column is not present in transaction table, strColumnType:"
										+ strColumnType);
					}
					throw new Exception("IW-00805");
				}

				if (m_iwLog.isDebugEnabled()) {
					m_iwLog.debug("strColumnType = " + strColumnType
							+ " intKeyFieldCount = " + intKeyFieldCount
							+ " arrColumnList = " + arrColumnList);
				}

				// The reserved-prefix rule is the same: non-key grid fields start at the key
				// count, and key grid fields require a count above 0.
				if ("N".equalsIgnoreCase(strKeyField)) {

					intStartKeyFieldIndex = intKeyFieldCount;

					if (intStartKeyFieldIndex >= arrColumnList.size()) {
						throw new Exception("IW-00806");
					}
				} else {
					if (intKeyFieldCount == 0) {
						throw new Exception("IW-00807");
					}
				}

				strQuery = new StringBuffer(
						"SELECT DB_COLUMN FROM( ")
						.append("(SELECT DB_COLUMN FROM TB_DOCTYPE_FIELD_MASTER WHERE DOCTYPE_ID = ? AND ")
						.append("FIELD_ID NOT IN (SELECT FIELD_ID FROM TB_DOCTYPE_FIELD_WORK WHERE DOCTYPE_ID = ? AND ")
						.append("ACTION='").append("delete")
						.append("' ))  ")
						.append("UNION ")
						.append("(SELECT CURR_DB_COLUMN AS DB_COLUMN FROM TB_DOCTYPE_FIELD_MASTER WHERE DOCTYPE_ID = ? AND ")
						.append("FIELD_ID NOT IN (SELECT FIELD_ID FROM TB_DOCTYPE_FIELD_WORK WHERE DOCTYPE_ID = ?  AND ")
						.append("ACTION='").append("delete")
						.append("')) ) ").append("WHERE DB_COLUMN in (");

				int i;
				for (i = intStartKeyFieldIndex; i < arrColumnList.size(); i++) {
					if (("Y".equalsIgnoreCase(strKeyField))
							&& ((i + 1) > intKeyFieldCount)) {
						break;
					}

					strQuery.append("'").append((String) arrColumnList.get(i))
							.append("'").append(",");
				}

				if (i > intStartKeyFieldIndex) {
					strQuery = new StringBuffer(strQuery.substring(0, strQuery
							.toString().length() - 1));
				}

				strQuery.append(") ORDER BY DB_COLUMN ASC");

				if (m_iwLog.isDebugEnabled()) {
					m_iwLog.debug("strQuery = " + strQuery
							+ " Values: strDocTypeId = " + strDocTypeId);
				}

				// The doctype id is bound to all four placeholders of the usage query.
				objPrepStmt = objConn.prepareStatement(strQuery.toString());
				objPrepStmt.setString(1, strDocTypeId);
				objPrepStmt.setString(2, strDocTypeId);
				objPrepStmt.setString(3, strDocTypeId);
				objPrepStmt.setString(4, strDocTypeId);
				objRs = objPrepStmt.executeQuery();

				while (objRs.next()) {
					arrExistColumn.add(objRs.getString("DB_COLUMN"));
				}

				try {
					if (objRs != null) {
						objRs.close();
					}
				} catch (Exception e) {
					m_iwLog.fatal(e);
				}

				try {
					if (objPrepStmt != null) {
						objPrepStmt.close();
					}
				} catch (Exception e) {
					m_iwLog.fatal(e);
				}

				if (m_iwLog.isDebugEnabled()) {
					m_iwLog.debug("arrExistColumn : " + arrExistColumn);
					m_iwLog.debug("intStartKeyFieldIndex = "
							+ intStartKeyFieldIndex + " arrColumnList.size() = "
							+ arrColumnList.size() + " arrExistColumn = "
							+ arrExistColumn);
				}

				// The first grid candidate missing from the used list wins. Key fields that run
				// past the reserved prefix raise IW-00807.
				for (i = intStartKeyFieldIndex; i < arrColumnList.size(); i++) {
					if (m_iwLog.isDebugEnabled()) {
						m_iwLog.debug("Doc Field Name: "
								+ (String) arrColumnList.get(i));
					}
					if (("Y".equalsIgnoreCase(strKeyField))
							&& ((i + 1) > intKeyFieldCount)) {
						throw new Exception("IW-00807");
					}

					if (!arrExistColumn.contains((String) arrColumnList.get(i))) {
						boolDBColumnPresent = false;
						break;
					}
				}

				if (boolDBColumnPresent) {
					throw new Exception("IW-00808");

				}

				strDBColumn = strDBColumn + (String) arrColumnList.get(i) + "-";

				if (m_iwLog.isDebugEnabled()) {
					m_iwLog.debug("strDBColumn = " + strDBColumn);
				}
			}

			if (m_iwLog.isDebugEnabled()) {
				m_iwLog.debug("Final strDBColumn = " + strDBColumn
						+ " , strColumnType = " + strColumnType);
			}

		} finally {
			// release DB resources
			try {
				if (objRs != null) {
					objRs.close();
				}
			} catch (Exception e) {
				m_iwLog.fatal(e);
			}
			try {
				if (objPrepStmt != null) {
					objPrepStmt.close();
				}
			} catch (Exception e) {
				m_iwLog.fatal(e);
			}
		}
		// Removes the '-' appended after the last chosen column.
		if (strDBColumn != null)
			strDBColumn = strDBColumn.substring(0,
					strDBColumn.length() - 1);
		lReturnData = new String[] { strDBColumn,
				getDataTypeNumber(strColumnType) };

		return lReturnData;

	}

	@Override
	public String[] getDBColumnNameForGridElement(HashMap hashParameter)
			throws Exception {
		// Follows getDBColumnNameForProduct, but draws candidates from ProdGridElementColumnMap.
		// It checks usage against the product field tables using PRODUCTKEYFIELDS counts.
		if (m_iwLog.isDebugEnabled()) {
			m_iwLog
					.debug("Inside getDBColumnNameForGridElement DBColumndetails");
		}

		Connection objConn = null;

		PreparedStatement objPrepStmt = null;

		ResultSet objRs = null;

		HashMap hashParameterInfo = null;

		HashMap hashKeyFieldDetails = null;

		ArrayList arrColumnList = null;

		ArrayList arrColumnType = null;

		ArrayList arrExistColumn = new ArrayList();

		StringBuffer strQuery = null;

		String strProductId = null;

		String strAllowedDataType = null;

		String strFieldType = null;

		String strKeyField = null;

		String strDBColumn = "";

		String strColumnType = null;

		String lReturnData[] = null;

		int intDataLength = 0;

		int intKeyFieldCount = 0;

		int intStartKeyFieldIndex = 0;

		boolean boolDBColumnPresent = true;

		try {

			if (m_iwLog.isDebugEnabled()) {
				m_iwLog.debug("hashParameter = " + hashParameter);
			}

			objConn = (Connection) hashParameter.get("Connection");

			strProductId = (String) hashParameter.get("ProductId");

			strAllowedDataType = (String) hashParameter.get("AllowedDataType");

			strFieldType = (String) hashParameter.get("FieldType");

			strKeyField = (String) hashParameter.get("KeyField");

			arrExistColumn = (ArrayList) hashParameter.get("UsedDataFields");

			// A DataLength equal, ignoring case, to the literal "undefinedAA" is skipped and the
			// length stays 0. Any other non-numeric value throws NumberFormatException.
			if (hashParameter.get("DataLength") != null
					&& !((String) hashParameter.get("DataLength"))
							.equalsIgnoreCase("undefinedAA")) {
				intDataLength = Integer.parseInt((String) hashParameter
						.get("DataLength"));
			}

			HashMap lParameterMap = (HashMap) hashParameter.get("ParameterMap");

			hashParameterInfo = (HashMap) lParameterMap
					.get("PRODUCTKEYFIELDS");

			if (m_iwLog.isDebugEnabled()) {
				m_iwLog.debug("lParameterMap = " + lParameterMap);
				m_iwLog
						.debug("lParameterMap.get(\"PRODUCTKEYFIELDS\") = "
								+ hashParameterInfo);
			}

			strColumnType = getFieldType(strFieldType, strAllowedDataType,
					intDataLength);

			arrColumnType = split(strColumnType, "-");

			if (m_iwLog.isDebugEnabled()) {
				m_iwLog.debug("strProductId = " + strProductId
						+ " strAllowedDataType = " + strAllowedDataType
						+ " strFieldType = " + strFieldType
						+ " strKeyField = " + strKeyField + " intDataLength = "
						+ intDataLength + " strColumnType = " + strColumnType
						+ " arrColumnType = " + arrColumnType);
			}

			for (int intCount = 0; intCount < arrColumnType.size(); intCount++) {
				boolDBColumnPresent = true;

				strColumnType = (String) arrColumnType.get(intCount);

				if ((hashParameterInfo != null)
						&& (hashParameterInfo.get(strColumnType) != null)) {
					intKeyFieldCount = Integer
							.parseInt((String) hashParameterInfo
									.get(strColumnType));
				}

				HashMap lProdGridElementColumnMap = (HashMap) hashParameter
						.get("ProdGridElementColumnMap");
				// Getting the ArrayList of DBColumns
				arrColumnList = (ArrayList) lProdGridElementColumnMap
						.get(strColumnType);
				if (m_iwLog.isDebugEnabled()) {
					m_iwLog.debug("arrColumnList of Grid is:-" + arrColumnList);
				}

				if (arrColumnList == null) {
					if (m_iwLog.isDebugEnabled()) {
						m_iwLog
								.debug("Column is not present in transaction table, strColumnType:"
										+ strColumnType);
					}
					throw new Exception("IW-00805");
				}
				if (m_iwLog.isDebugEnabled()) {
					m_iwLog.debug("strColumnType = " + strColumnType
							+ " intKeyFieldCount = " + intKeyFieldCount
							+ " arrColumnList = " + arrColumnList);
				}

				// The reserved-prefix checks are the same as in the other three pickers.
				if ("N".equalsIgnoreCase(strKeyField)) {
					intStartKeyFieldIndex = intKeyFieldCount;

					if (intStartKeyFieldIndex >= arrColumnList.size()) {
						throw new Exception("IW-00806");

					}
				} else {
					if (intKeyFieldCount == 0) {
						throw new Exception("IW-00807");

					}
				}

				strQuery = new StringBuffer(
						"SELECT DB_COLUMN FROM( ")
						.append("(SELECT DB_COLUMN FROM TB_PRODUCT_FIELD_MASTER WHERE PRODUCT_ID = ? AND ")
						.append("FIELD_ID NOT IN (SELECT FIELD_ID FROM TB_PRODUCT_FIELD_WORK WHERE PRODUCT_ID = ? AND ")
						.append("ACTION='").append("delete")
						.append("' ))  ")
						.append("UNION ")
						.append("(SELECT CURR_DB_COLUMN AS DB_COLUMN FROM TB_PRODUCT_FIELD_MASTER WHERE PRODUCT_ID = ? AND ")
						.append("FIELD_ID NOT IN (SELECT FIELD_ID FROM TB_PRODUCT_FIELD_WORK WHERE PRODUCT_ID = ?  AND ")
						.append("ACTION='").append("delete")
						.append("')) ) ").append("WHERE DB_COLUMN in (");

				int i;
				for (i = intStartKeyFieldIndex; i < arrColumnList.size(); i++) {
					if (("Y".equalsIgnoreCase(strKeyField))
							&& ((i + 1) > intKeyFieldCount)) {
						break;
					}
					strQuery.append("'").append((String) arrColumnList.get(i))
							.append("'").append(",");
				}

				if (i > intStartKeyFieldIndex) {
					strQuery = new StringBuffer(strQuery.substring(0, strQuery
							.toString().length() - 1));
				}

				strQuery.append(") ORDER BY DB_COLUMN ASC");

				if (m_iwLog.isDebugEnabled()) {
					m_iwLog.debug("strQuery = " + strQuery
							+ " Values: strProductId = " + strProductId);
				}

				// The product id fills all four placeholders of the usage query.
				objPrepStmt = objConn.prepareStatement(strQuery.toString());
				objPrepStmt.setString(1, strProductId);
				objPrepStmt.setString(2, strProductId);
				objPrepStmt.setString(3, strProductId);
				objPrepStmt.setString(4, strProductId);
				objRs = objPrepStmt.executeQuery();

				while (objRs.next()) {
					arrExistColumn.add(objRs.getString("DB_COLUMN"));
				}

				try {
					if (objRs != null) {
						objRs.close();
					}
				} catch (Exception e) {
					m_iwLog.fatal(e);
				}

				try {
					if (objPrepStmt != null) {
						objPrepStmt.close();
					}
				} catch (Exception e) {
					m_iwLog.fatal(e);
				}

				if (m_iwLog.isDebugEnabled()) {

					m_iwLog.debug("intStartKeyFieldIndex = "
							+ intStartKeyFieldIndex + " arrColumnList.size() = "
							+ arrColumnList.size() + " arrExistColumn = "
							+ arrExistColumn);
				}

				// Scans from the start index for the first unused grid candidate. It stops with
				// IW-00807 when a key field runs past its reserved columns.
				for (i = intStartKeyFieldIndex; i < arrColumnList.size(); i++) {
					if (m_iwLog.isDebugEnabled()) {

						m_iwLog.debug("Product Field Name : "
								+ (String) arrColumnList.get(i));
					}

					if (("Y".equalsIgnoreCase(strKeyField))
							&& ((i + 1) > intKeyFieldCount)) {
						throw new Exception("IW-00807");

					}

					if (!arrExistColumn.contains((String) arrColumnList.get(i))) {
						m_iwLog.debug("DB-COLUMN SELECTED : "
								+ (String) arrColumnList.get(i));
						boolDBColumnPresent = false;
						break;
					}
				}

				if (boolDBColumnPresent) {
					throw new Exception("IW-00808");

				}

				strDBColumn = strDBColumn + (String) arrColumnList.get(i) + "-";
				if (m_iwLog.isDebugEnabled()) {
					m_iwLog.debug("strDBColumn = " + strDBColumn
							+ " , strColumnType = " + strColumnType);
				}
			}
		} finally {
			// release DB resources
			try {
				if (objRs != null) {
					objRs.close();
				}
			} catch (Exception e) {
				m_iwLog.fatal(e);
			}
			try {
				if (objPrepStmt != null) {
					objPrepStmt.close();
				}
			} catch (Exception e) {
				m_iwLog.fatal(e);
			}
		}
		// Drops the trailing '-' from the joined column names.
		if (strDBColumn != null)
			strDBColumn = strDBColumn.substring(0,
					strDBColumn.length() - 1);
		lReturnData = new String[] { strDBColumn,
				getDataTypeNumber(strColumnType) };

		return lReturnData;

	}

	/**
	 * This method returns the column type for a field.
	 * 
	 * @param strFieldType
	 *            field type
	 * @param strAllowedDataType
	 *            allowed data type
	 * @param intDataLength
	 *            data length
	 * @return String
	 */
	@Override
	public String getFieldType(String strFieldType, String strAllowedDataType,
			int intDataLength) {

		// Text boxes and text areas are checked for length before numeric type, so length wins. A
		// Numeric field with length 4001 gives CLOB, and the same field with length 4000 gives
		// NUMBER. Unrecognised or null field types fall through to VARCHAR2, so the result is
		// never null.
		if (("Text Box".equalsIgnoreCase(strFieldType))
				|| ("Text Area".equalsIgnoreCase(strFieldType))) {
			if (intDataLength > 4000)
				return "CLOB";
			else if ("Numeric".equalsIgnoreCase(strAllowedDataType))
				return "NUMBER";
			else
				return "VARCHAR2";
		} else if (("Drop Down".equalsIgnoreCase(strFieldType))
				|| ("Plain Picklist".equalsIgnoreCase(strFieldType))
				|| ("Search Picklist".equalsIgnoreCase(strFieldType))
				|| ("Time".equalsIgnoreCase(strFieldType))
				|| ("Radio Button".equalsIgnoreCase(strFieldType))
				|| ("Check Box".equalsIgnoreCase(strFieldType)))
			return "VARCHAR2";
		else if (("Date".equalsIgnoreCase(strFieldType))
				|| ("Date Time".equalsIgnoreCase(strFieldType)))
			return "DATE";
		else if (("Amount".equalsIgnoreCase(strFieldType)))
			return "NUMBER";
		else if (("Currency".equalsIgnoreCase(strFieldType)))
			return "VARCHAR2";
		else
			return "VARCHAR2";

	}

	/**
	 * This method returns the String value of Data_Type
	 * 
	 * @return details String
	 */
	@Override
	public String getDataTypeNumber(String pStrDataType) {
		// Codes: CLOB 2005, VARCHAR2 1, NUMBER 2, DATE 3, all matched ignoring case. Any other
		// name yields "0". A null name throws NullPointerException, since equalsIgnoreCase is
		// called on it.
		int lDataType = 0;

		if (m_iwLog.isDebugEnabled()) {
			m_iwLog
					.debug("inside getDataTypeNumber: pStrDataType= "
							+ pStrDataType);

		}
		if (pStrDataType.equalsIgnoreCase("CLOB")) {
			lDataType = 2005;
		} else if (pStrDataType.equalsIgnoreCase("VARCHAR2")) {
			lDataType = 1;
		} else if (pStrDataType.equalsIgnoreCase("NUMBER")) {
			lDataType = 2;
		} else if (pStrDataType.equalsIgnoreCase("DATE")) {
			lDataType = 3;
		}
		if (m_iwLog.isDebugEnabled()) {
			m_iwLog.debug("Leaving from getDataTypeNumber: lDataType= "
					+ lDataType);
		}
		return "" + lDataType;
	}

	/**
	 * This method splits the incoming string at the given token & returns the
	 * ArrayList of String after splitting.
	 */
	private ArrayList split(String strSource, String strSeperator)
			throws Exception {
		// Each token is URL-decoded as UTF-8 and trimmed, so '+' becomes a space and %-escapes are
		// decoded. A malformed escape makes URLDecoder throw IllegalArgumentException.
		int intLength = 0;

		int intPreviousPos = 0;

		int intCurrentPos = 0;

		ArrayList arrListElement = new ArrayList();

		// The != "" test compares references, not contents. In practice the loop ends through the
		// break when no separator remains.
		while ((strSource != null) && ((strSource != ""))) {
			intLength = strSource.length();

			// Searches from just past the previous separator. For "A-B" this finds index 1 first,
			// then -1 on the second pass.
			intCurrentPos = strSource.indexOf(strSeperator, intCurrentPos);

			// A separator right where the previous token ended marks an empty token. For example
			// "-A" gives ["", "A"], and "A--B" gives ["A", "", "B"].
			if (intPreviousPos == intCurrentPos) {
				arrListElement.add(URLDecoder.decode("", "UTF-8"));
			} else {
				if (intCurrentPos == -1) {

					// The text after the last separator becomes the final token. For "A-" this is
					// substring(2, 2), so the result is ["A", ""].
					arrListElement.add(URLDecoder.decode(strSource
							.substring(intPreviousPos, intLength), "UTF-8")
							.trim());
					break;
				} else {

					arrListElement.add(URLDecoder.decode(strSource.substring(
							intPreviousPos, intCurrentPos), "UTF-8").trim());
				}
			}

			// Steps past the separator so the next search and the next token both start after it.
			intCurrentPos++;
			intPreviousPos = intCurrentPos;
		}

		return arrListElement;
	}

	/**
	 * @param pConn
	 * @param pItemtypeId
	 * @return true when no screen row exists for the product
	 * @throws OWException
	 * @throws OWFatalException
	 */
	@Override
	public boolean isProductScreenPresent(Connection pConn, int pItemtypeId)
			throws OWException, OWFatalException {

		if (m_iwLog.isDebugEnabled()) {

			m_iwLog.debug("Entering isProductScreenPresent for pItemtypeId:"
					+ pItemtypeId);

		}
		// Returns true only when neither TB_PRODUCT_SCREEN_MASTER nor TB_PRODUCT_SCREEN_WORK has a
		// row for the id, and false as soon as either has one.
		StringBuffer lSqlQuery = null;
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		boolean lRetValue = false;
		try {

			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT PRODUCT_ID FROM ").append(
					"TB_PRODUCT_SCREEN_MASTER").append(
					" WHERE PRODUCT_ID=? ");
			lSqlQuery.append(" UNION ");
			lSqlQuery.append("SELECT PRODUCT_ID FROM ").append(
					" TB_PRODUCT_SCREEN_WORK ").append(
					" WHERE PRODUCT_ID=? ");

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());

			if (m_iwLog.isDebugEnabled()) {
				m_iwLog.debug("lSqlQuery:" + lSqlQuery.toString());
			}

			// The same item type id is bound as the PRODUCT_ID for both halves of the UNION.
			lPrepareStatement.setInt(1, pItemtypeId);
			lPrepareStatement.setInt(2, pItemtypeId);

			lRst = lPrepareStatement.executeQuery();

			if (lRst.next()) {
				lRetValue = false;

			} else {
				lRetValue = true;
			}

		} catch (SQLException sqle) {
			// SQL failures become WF-10002 and any other failure becomes WF-10001, each with the
			// original exception as cause. The OWFatalException thrown in the first handler is not
			// caught by the second one.
			m_iwLog.fatal("Excpetion in fetching data", sqle);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(sqle);
			throw owfe;
		} catch (Exception e) {
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			// Both resources are released on every path, including when the query itself fails.
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);
		}
		if (m_iwLog.isDebugEnabled()) {
			m_iwLog.debug("lRetValue:" + lRetValue);
		}
		return lRetValue;
	}

	/**
	 * @param pConn
	 * @param pFieldList
	 * @param pIsLinkedWithProduct
	 * @param pProductDoctypeId
	 * @return false as soon as one of the fields is found on the screen
	 * @throws OWException
	 * @throws OWFatalException
	 */
	@Override
	public boolean isFieldLinked(Connection pConn, ArrayList pFieldList,
			boolean pIsLinkedWithProduct, int pProductDoctypeId)
			throws OWException, OWFatalException {

		if (m_iwLog.isDebugEnabled()) {

			m_iwLog.debug("Entering isFieldLinked ");

		}

		StringBuffer lSqlQuery = null;
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		boolean lRetValue = false;
		String lMasterTable = null;
		String lWorkTable = null;
		int lFieldId = 0;
		String lMasterLinkFieldName = null;

		try {

			// The flag chooses the product or the doctype screen-field tables. The key column that
			// pProductDoctypeId is matched against changes with it.
			if (pIsLinkedWithProduct) {
				lMasterTable = "TB_PRODUCT_SCREEN_FLD_MASTER";
				lWorkTable = "TB_PRODUCT_SCREEN_FLD_WORK";
				lMasterLinkFieldName = "PRODUCT_ID";
			} else {
				lMasterTable = "TB_DOCTYPE_SCREEN_FLD_MASTER ";
				lWorkTable = "TB_DOCTYPE_SCREEN_FLD_WORK";
				lMasterLinkFieldName = "DOCTYPE_ID";

			}

			// The query looks for one field id under the given product or doctype in either the
			// master or the work screen-field table. It is prepared once and rebound for each
			// field.
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT FIELD_ID FROM ").append(lMasterTable)
					.append(" WHERE FIELD_ID=? ");
			lSqlQuery
					.append("AND ")
					.append(lMasterLinkFieldName)
					.append("=?");
			lSqlQuery.append(" UNION ");
			lSqlQuery.append("SELECT FIELD_ID FROM ").append(lWorkTable)
					.append(" WHERE FIELD_ID=? ");
			lSqlQuery
					.append("AND ")
					.append(lMasterLinkFieldName)
					.append("=?");

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());

			if (m_iwLog.isDebugEnabled()) {
				m_iwLog.debug("lSqlQuery:" + lSqlQuery.toString());
			}

			// Elements must be Integer objects; anything else raises ClassCastException, which is
			// reported as WF-10001. An empty list skips the loop and returns the initial false.
			for (int i = 0; i < pFieldList.size(); i++) {

				lFieldId = ((Integer) pFieldList.get(i)).intValue();
				lPrepareStatement.setInt(1, lFieldId);
				lPrepareStatement.setInt(2, pProductDoctypeId);

				lPrepareStatement.setInt(3, lFieldId);
				lPrepareStatement.setInt(4, pProductDoctypeId);

				lRst = lPrepareStatement.executeQuery();

				// The first field found on a screen ends the scan with false. True is returned
				// only when every field in the list is absent from both tables.
				if (lRst.next()) {
					lRetValue = false;
					// Each result set is closed before the statement is reused for the next field
					// id, so at most one is open at a time.
					DBResourceUtil.closeResource(lRst);
					break;
				} else {
					lRetValue = true;
					DBResourceUtil.closeResource(lRst);

				}

			}

		} catch (SQLException sqle) {
			m_iwLog.fatal("Excpetion in fetching data", sqle);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(sqle);
			throw owfe;
		} catch (Exception e) {
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			// Re-closes the last result set, which is needed when an exception skipped the in-loop
			// close, and always closes the statement.
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);
		}
		if (m_iwLog.isDebugEnabled()) {
			m_iwLog.debug("lRetValue:" + lRetValue);
		}
		return lRetValue;
	}
}
