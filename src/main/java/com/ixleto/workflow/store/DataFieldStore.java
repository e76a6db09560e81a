package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.LinkField_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.StringTokenizer;

/**
 * The data fields linked to a product (item type) or to a document type, kept maker-checker
 * style: TB_PRODUCT_FIELD_MASTER/_WORK/_HISTORY when isProduct is true, TB_DOCTYPE_FIELD_* when
 * it is false. Product_Store and DocType_Store call it on their own connection, inside their
 * request, authorise and delete steps; nothing here commits. Like WFMultiLang_Store it reads the
 * schema prefix itself rather than extending Base_Store, as it needs nothing else from it.
 *
 * A request holds the whole field list of the product or doc type: one work row per linked field
 * with ACTION "new" (not yet in the master), "modify" (already there) or "delete" (in the master
 * but no longer in the list). Authorising replaces the master rows of the fields the request
 * names and leaves out the deleted ones.
 *
 * The field list also travels as text (the FIELDPICKLISTDETAILS request parameter): rows ended by
 * ";", columns separated by ",", in the order of FIELD_COLUMNS below: field id, field code,
 * control type, key field flag, allowed data type, data length, route flag (the first seven, as
 * the stores' addCurrencyFieldForAmount and addSearchParametersForPicklist write them), then DB
 * column, DB table, grid element, persist, allow propagation, display from master, search
 * parameter, master table name and master table columns. Missing or empty trailing columns keep
 * LinkField_Entity's defaults.
 */
public class DataFieldStore {
	private static WFLogger mLog = WFLogger.getInstance(DataFieldStore.class.getName());

	/**
	 * Concatenated directly before the table names, so the property value must carry its own
	 * separator.
	 */
	protected String mWFSchema = PropertiesReader.getProperty("WFSchemaName");

	private static final String ROWSEPARATOR = ";";
	private static final String COLSEPARATOR = ",";

	/**
	 * Field columns in picklist order; "ROUTEFLAG" is DOCROUTEFLAG in the doc type tables. NAME
	 * (written with the field code) follows them in the tables.
	 */
	private static final String[] FIELD_COLUMNS = { "FIELD_ID", "FIELD_CODE", "TYPE", "ISKEYFIELD",
			"ALLOWED_DATA_TYPE", "DATA_LENGTH", "ROUTEFLAG", "DB_COLUMN", "DB_TABLE", "GRID_ELEMENT", "IS_PERSIST",
			"ALLOW_PROPAGATION", "DISPLAY_FROM_MASTER", "IS_SEARCH_PARAMETER", "TABLE_NAME", "TABLE_COLS" };

	private String getMasterTable(boolean isProduct) {
		return mWFSchema + (isProduct ? "TB_PRODUCT_FIELD_MASTER" : "TB_DOCTYPE_FIELD_MASTER");
	}

	private String getWorkTable(boolean isProduct) {
		return mWFSchema + (isProduct ? "TB_PRODUCT_FIELD_WORK" : "TB_DOCTYPE_FIELD_WORK");
	}

	private String getHistoryTable(boolean isProduct) {
		return mWFSchema + (isProduct ? "TB_PRODUCT_FIELD_HISTORY" : "TB_DOCTYPE_FIELD_HISTORY");
	}

	private String getOwnerColumn(boolean isProduct) {
		return isProduct ? "PRODUCT_ID" : "DOCTYPE_ID";
	}

	/**
	 * The field columns joined with ",", with the table's own route flag column and NAME.
	 */
	private String getFieldColumns(boolean isProduct) {
		StringBuffer lCols = new StringBuffer();
		for (int i = 0; i < FIELD_COLUMNS.length; i++) {
			if (i > 0) {
				lCols.append(",");
			}
			// Doc type tables name the route flag column DOCROUTEFLAG; position and value are the
			// same.
			if ("ROUTEFLAG".equals(FIELD_COLUMNS[i]) && !isProduct) {
				lCols.append("DOCROUTEFLAG");
			} else {
				lCols.append(FIELD_COLUMNS[i]);
			}
		}
		lCols.append(",NAME");
		return lCols.toString();
	}

	/**
	 * The entity's values in FIELD_COLUMNS order, then NAME.
	 */
	private String[] getFieldValues(LinkField_Entity pField) {
		String lGridElement = pField.getGridelement();
		// An empty grid element is stored and written as "N", so work, master and picklist text
		// never carry an empty one.
		if (lGridElement == null || lGridElement.length() == 0) {
			lGridElement = "N";
		}
		// The last value repeats the field code for the NAME column.
		return new String[] { String.valueOf(pField.getFieldId()), pField.getFieldCode(), pField.getFieldType(),
				pField.getKeyField(), pField.getAllowedDataType(), pField.getDataLength(), pField.getRoutFlag(),
				pField.getDBColumn(), pField.getDBTable(), lGridElement, pField.getIsPersist(),
				pField.getAllowPropagation(), pField.getDisplayFromMaster(), pField.getIsSearchParameter(),
				pField.getTableName(), pField.getTableCols(), pField.getFieldCode() };
	}

	/**
	 * Sets the column values in FIELD_COLUMNS order; empty values leave the entity's defaults.
	 */
	private void setFieldValues(LinkField_Entity pField, String[] pValues) {
		for (int i = 0; i < pValues.length && i < FIELD_COLUMNS.length; i++) {
			String lValue = pValues[i];
			// Null, empty and blank values are skipped rather than set, so an entity can never be
			// blanked through this method.
			if (lValue == null || lValue.trim().length() == 0) {
				continue;
			}
			lValue = lValue.trim();
			switch (i) {
			case 0:
				// A non-numeric field id throws NumberFormatException. From getDataFieldEntities
				// it reaches the caller unchecked; from readFields it becomes WF-10001.
				pField.setFieldId(Integer.parseInt(lValue));
				break;
			case 1:
				pField.setFieldCode(lValue);
				break;
			case 2:
				pField.setFieldType(lValue);
				break;
			case 3:
				pField.setKeyField(lValue);
				break;
			case 4:
				pField.setAllowedDataType(lValue);
				break;
			case 5:
				pField.setDataLength(lValue);
				break;
			case 6:
				pField.setRoutFlag(lValue);
				break;
			case 7:
				pField.setDBColumn(lValue);
				break;
			case 8:
				pField.setDBTable(lValue);
				break;
			case 9:
				pField.setGridelement(lValue);
				break;
			case 10:
				pField.setIsPersist(lValue);
				break;
			case 11:
				pField.setAllowPropagation(lValue);
				break;
			case 12:
				pField.setDisplayFromMaster(lValue);
				break;
			case 13:
				pField.setIsSearchParameter(lValue);
				break;
			case 14:
				pField.setTableName(lValue);
				break;
			// Only index 15 (TABLE_COLS) reaches here, as the loop stops at FIELD_COLUMNS.length.
			default:
				pField.setTableCols(lValue);
				break;
			}
		}
	}

	/**
	 * Reads the field rows of one owner (master) or one request (work, pWithAction: ACTION follows
	 * the field columns and NAME).
	 */
	private LinkField_Entity[] readFields(Connection pConn, String pSql, int pKey, boolean pWithAction)
			throws OWException, OWFatalException {
		PreparedStatement lStmt = null;
		ResultSet lRst = null;
		ArrayList lFields = new ArrayList();
		if (mLog.isDebugEnabled()) {
			mLog.debug("readFields: " + pSql + " key: " + pKey);
		}
		try {
			lStmt = pConn.prepareStatement(pSql);
			lStmt.setInt(1, pKey);
			lRst = lStmt.executeQuery();
			// Reused for every row. Each pass overwrites all 16 slots, so no value carries over
			// from the previous row.
			String[] lValues = new String[FIELD_COLUMNS.length];
			while (lRst.next()) {
				// Reads only the field columns and skips NAME, which always repeats the field
				// code.
				for (int i = 0; i < FIELD_COLUMNS.length; i++) {
					lValues[i] = lRst.getString(i + 1);
				}
				LinkField_Entity lField = new LinkField_Entity();
				setFieldValues(lField, lValues);
				if (pWithAction) {
					// Column 17 is NAME, so ACTION comes after it at index 18 (16 field columns +
					// 2).
					String lAction = lRst.getString(FIELD_COLUMNS.length + 2);
					lField.setAction(lAction == null ? "" : lAction);
				}
				lFields.add(lField);
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in fetching the linked fields", e);
			// SQL errors are reported as WF-10002, any other exception as WF-10001. The cause is
			// kept on the thrown exception.
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching the linked fields", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lStmt);
		}
		return (LinkField_Entity[]) lFields.toArray(new LinkField_Entity[lFields.size()]);
	}

	/**
	 * The authorised fields of a product or doc type, ordered by field id; never null.
	 */
	public LinkField_Entity[] getAuthViewData(Connection pConn, int pId, boolean isProduct)
			throws OWException, OWFatalException {
		String lSql = "SELECT " + getFieldColumns(isProduct) + " FROM " + getMasterTable(isProduct) + " WHERE "
				+ getOwnerColumn(isProduct) + " = ? ORDER BY FIELD_ID";
		return readFields(pConn, lSql, pId, false);
	}

	/**
	 * Same as getAuthViewData; pReferenceEntity ("Y" for a reference data product) only says that
	 * the caller reads the search parameter and master table columns, which are always read.
	 */
	public LinkField_Entity[] getAuthViewData(Connection pConn, int pId, boolean isProduct, String pReferenceEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("getAuthViewData pId: " + pId + " pReferenceEntity: " + pReferenceEntity);
		}
		return getAuthViewData(pConn, pId, isProduct);
	}

	/**
	 * The fields of a pending request (those not being deleted), with their request action.
	 */
	public LinkField_Entity[] getUnAuthViewData(Connection pConn, int pReqId, boolean isProduct)
			throws OWException, OWFatalException {
		// NVL keeps rows whose ACTION is null. A plain ACTION <> 'delete' is unknown for null and
		// would drop them.
		String lSql = "SELECT " + getFieldColumns(isProduct) + ",ACTION FROM " + getWorkTable(isProduct)
				+ " WHERE REQID = ? AND NVL(ACTION,' ') <> 'delete' ORDER BY FIELD_ID";
		return readFields(pConn, lSql, pReqId, true);
	}

	/**
	 * Same as getUnAuthViewData (see getAuthViewData with a reference flag).
	 */
	public LinkField_Entity[] getUnAuthViewData(Connection pConn, int pReqId, boolean isProduct,
			String pReferenceEntity) throws OWException, OWFatalException {
		return getUnAuthViewData(pConn, pReqId, isProduct);
	}

	/**
	 * The master field list, used when a request carries no field list of its own.
	 */
	public LinkField_Entity[] getLinkedFieldListFromMaster(Connection pConn, int pId, boolean isProduct)
			throws OWException, OWFatalException {
		return getAuthViewData(pConn, pId, isProduct);
	}

	/**
	 * The authorised fields of the given products or doc types (ids separated by ","), with the
	 * owner id (PRODUCT_ID or DOCTYPE_ID) first, ordered by owner and field id.
	 */
	public WFCachedRowSet getAttachedLinkFields(Connection pConn, String pIds, boolean isProduct)
			throws OWException, OWFatalException {
		PreparedStatement lStmt = null;
		ResultSet lRst = null;
		WFCachedRowSet lRowSet = new WFCachedRowSet();
		ArrayList lIds = new ArrayList();
		if (pIds != null) {
			StringTokenizer lTokens = new StringTokenizer(pIds, ",");
			while (lTokens.hasMoreTokens()) {
				String lId = lTokens.nextToken().trim();
				if (lId.length() > 0) {
					lIds.add(lId);
				}
			}
		}
		StringBuffer lSql = new StringBuffer("SELECT ");
		lSql.append(getOwnerColumn(isProduct)).append(",").append(getFieldColumns(isProduct));
		lSql.append(" FROM ").append(getMasterTable(isProduct));
		lSql.append(" WHERE ").append(getOwnerColumn(isProduct)).append(" IN (");
		for (int i = 0; i < lIds.size(); i++) {
			lSql.append(i > 0 ? ",?" : "?");
		}
		// "IN ()" is invalid SQL. "IN (NULL)" matches no row, so no ids give an empty row set.
		if (lIds.isEmpty()) {
			lSql.append("NULL");
		}
		lSql.append(") ORDER BY ").append(getOwnerColumn(isProduct)).append(", FIELD_ID");
		if (mLog.isDebugEnabled()) {
			mLog.debug("getAttachedLinkFields: " + lSql + " ids: " + lIds);
		}
		try {
			lStmt = pConn.prepareStatement(lSql.toString());
			for (int i = 0; i < lIds.size(); i++) {
				// A non-numeric id throws NumberFormatException, reported as WF-10001.
				lStmt.setInt(i + 1, Integer.parseInt((String) lIds.get(i)));
			}
			lRst = lStmt.executeQuery();
			lRowSet.populate(lRst);
		} catch (SQLException e) {
			mLog.fatal("Exception in fetching the attached fields", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching the attached fields", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lStmt);
		}
		return lRowSet;
	}

	/**
	 * Parses a field picklist (see the class comment); an empty array for null or blank text.
	 */
	public LinkField_Entity[] getDataFieldEntities(String pPickListDetails) {
		ArrayList lFields = new ArrayList();
		if (pPickListDetails != null) {
			// StringTokenizer already drops empty tokens between consecutive ";". The trim check
			// below also skips rows holding only spaces.
			StringTokenizer lRows = new StringTokenizer(pPickListDetails, ROWSEPARATOR);
			while (lRows.hasMoreTokens()) {
				String lRow = lRows.nextToken();
				if (lRow.trim().length() == 0) {
					continue;
				}
				LinkField_Entity lField = new LinkField_Entity();
				// The -1 limit keeps trailing empty columns. They are skipped by setFieldValues
				// like any other empty value, so the entity keeps its defaults.
				setFieldValues(lField, lRow.split(COLSEPARATOR, -1));
				lFields.add(lField);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("getDataFieldEntities: " + lFields.size() + " fields from " + pPickListDetails);
		}
		return (LinkField_Entity[]) lFields.toArray(new LinkField_Entity[lFields.size()]);
	}

	/**
	 * Writes fields as picklist text, each row ended by ";"; "" for null or none.
	 */
	public String getDataFieldEntities(LinkField_Entity[] pFields) {
		StringBuffer lText = new StringBuffer();
		if (pFields == null) {
			return "";
		}
		for (int i = 0; i < pFields.length; i++) {
			String[] lValues = getFieldValues(pFields[i]);
			// Writes only the 16 picklist columns and leaves out the trailing NAME value, so the
			// text parses back through getDataFieldEntities. Values must not contain "," or ";",
			// as reading splits on them.
			for (int j = 0; j < FIELD_COLUMNS.length; j++) {
				if (j > 0) {
					lText.append(COLSEPARATOR);
				}
				// Null is written as an empty column, which reads back as the entity default, not
				// as null.
				lText.append(lValues[j] == null ? "" : lValues[j]);
			}
			lText.append(ROWSEPARATOR);
		}
		return lText.toString();
	}

	/**
	 * Writes the field list of a request: each field as "new" or "modify" (whether the master of
	 * pId already has it), and, when the list is not empty, each master field missing from it as
	 * "delete". A field id listed twice is written once.
	 *
	 * @return {attribute names, attribute types}: the field codes of the routed fields (route
	 *         flag "Y") and their column type numbers (DBColumnDetails), each joined with ","
	 */
	public String[] insertIntoRequestTable(Connection pConn, int pReqId, int pId, String pMakerId,
			Timestamp pMakerDate, LinkField_Entity[] pFields, boolean isProduct)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("insertIntoRequestTable pReqId: " + pReqId + " pId: " + pId + " fields: "
					+ (pFields == null ? 0 : pFields.length) + " isProduct: " + isProduct);
		}
		PreparedStatement lStmt = null;
		StringBuffer lNames = new StringBuffer();
		StringBuffer lTypes = new StringBuffer();
		DBColumnDetails lColumnDetails = new DBColumnDetails();
		LinkField_Entity[] lFields = pFields == null ? new LinkField_Entity[0] : pFields;
		// pId 0 (not yet authorised) reads no master, so every listed field is written as "new".
		LinkField_Entity[] lMasterFields = pId > 0 ? getAuthViewData(pConn, pId, isProduct)
				: new LinkField_Entity[0];
		HashSet lMasterIds = new HashSet();
		for (int i = 0; i < lMasterFields.length; i++) {
			lMasterIds.add(Integer.valueOf(lMasterFields[i].getFieldId()));
		}
		String lCols = getFieldColumns(isProduct);
		// 16 field columns + NAME = 17 placeholders. With REQID and owner before them and ACTION,
		// MAKER_ID and MAKER_DATE after, the statement has 22, matching the 22 values
		// addRequestRow sets.
		int lColCount = FIELD_COLUMNS.length + 1;
		StringBuffer lSql = new StringBuffer("INSERT INTO ");
		lSql.append(getWorkTable(isProduct)).append(" (REQID,").append(getOwnerColumn(isProduct)).append(",");
		lSql.append(lCols).append(",ACTION,MAKER_ID,MAKER_DATE) VALUES (?,?");
		for (int i = 0; i < lColCount; i++) {
			lSql.append(",?");
		}
		lSql.append(",?,?,?)");
		if (mLog.isDebugEnabled()) {
			mLog.debug("insertIntoRequestTable: " + lSql);
		}
		try {
			lStmt = pConn.prepareStatement(lSql.toString());
			HashSet lListedIds = new HashSet();
			for (int i = 0; i < lFields.length; i++) {
				LinkField_Entity lField = lFields[i];
				Integer lFieldId = Integer.valueOf(lField.getFieldId());
				// A repeated field id is skipped; the first occurrence's values are the ones
				// written.
				if (!lListedIds.add(lFieldId)) {
					continue;
				}
				// The action depends only on whether the master of pId already has this field id.
				addRequestRow(lStmt, pReqId, pId, lField, lMasterIds.contains(lFieldId) ? "modify" : "new",
						pMakerId, pMakerDate);
				// The route flag match ignores case, so "y" also adds the field to the returned
				// names.
				if ("Y".equalsIgnoreCase(lField.getRoutFlag())) {
					int lLength = 0;
					// A null or non-numeric data length counts as 0 rather than failing the
					// request.
					try {
						lLength = Integer.parseInt(lField.getDataLength().trim());
					} catch (Exception e) {
						lLength = 0;
					}
					// Names and types are appended together, so the n-th type belongs to the n-th
					// name.
					if (lNames.length() > 0) {
						lNames.append(",");
						lTypes.append(",");
					}
					lNames.append(lField.getFieldCode());
					lTypes.append(lColumnDetails.getDataTypeNumber(
							lColumnDetails.getFieldType(lField.getFieldType(), lField.getAllowedDataType(), lLength)));
				}
			}
			// An empty list writes no "delete" rows, so a request without fields leaves the master
			// fields as they are on authorisation.
			if (!lListedIds.isEmpty()) {
				for (int i = 0; i < lMasterFields.length; i++) {
					if (!lListedIds.contains(Integer.valueOf(lMasterFields[i].getFieldId()))) {
						addRequestRow(lStmt, pReqId, pId, lMasterFields[i], "delete", pMakerId, pMakerDate);
					}
				}
			}
			// Nothing reaches the database until here. If an earlier row fails, no row of the
			// request is written by this statement.
			lStmt.executeBatch();
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting the linked fields of the request", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting the linked fields of the request", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lStmt);
		}
		return new String[] { lNames.toString(), lTypes.toString() };
	}

	/**
	 * The reference data product form of insertIntoRequestTable. The search parameter and master
	 * table columns are written for every product, so pReferenceEntity, pMastersAvailable and the
	 * grid search details ([0] field to values map, [1] sequence array) are only logged: no table
	 * here has a place for them.
	 */
	public String[] insertIntoRequestTable(Connection pConn, int pReqId, int pId, String pMakerId,
			Timestamp pMakerDate, LinkField_Entity[] pFields, boolean isProduct, String pReferenceEntity,
			String pMastersAvailable, ArrayList pGridFieldDetails) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("insertIntoRequestTable pReferenceEntity: " + pReferenceEntity + " pMastersAvailable: "
					+ pMastersAvailable + " pGridFieldDetails: " + pGridFieldDetails);
		}
		return insertIntoRequestTable(pConn, pReqId, pId, pMakerId, pMakerDate, pFields, isProduct);
	}

	private void addRequestRow(PreparedStatement pStmt, int pReqId, int pId, LinkField_Entity pField,
			String pAction, String pMakerId, Timestamp pMakerDate) throws SQLException {
		String[] lValues = getFieldValues(pField);
		int lIndex = 1;
		pStmt.setInt(lIndex++, pReqId);
		pStmt.setInt(lIndex++, pId);
		// FIELD_ID is bound as an int from the entity, so the value loop starts at index 1. That
		// gives 3 + 16 values, then the last 3, for 22 in all.
		pStmt.setInt(lIndex++, pField.getFieldId());
		for (int i = 1; i < lValues.length; i++) {
			pStmt.setString(lIndex++, lValues[i]);
		}
		pStmt.setString(lIndex++, pAction);
		pStmt.setString(lIndex++, pMakerId);
		pStmt.setTimestamp(lIndex++, pMakerDate);
		pStmt.addBatch();
	}

	/**
	 * Removes the field rows of a request.
	 */
	public void deleteFromRequestTable(Connection pConn, int pReqId, boolean isProduct)
			throws OWException, OWFatalException {
		executeUpdate(pConn, "DELETE FROM " + getWorkTable(isProduct) + " WHERE REQID = ?",
				new Object[] { Integer.valueOf(pReqId) }, "deleteFromRequestTable");
	}

	/**
	 * Authorises the field rows of a request into the master of pId (the request may carry 0 for
	 * a new product or doc type): the master rows of every field the request names are replaced,
	 * and those marked "delete" are not written back.
	 */
	public void insertRecord(Connection pConn, int pId, int pReqId, String pCheckerId, Timestamp pCheckerDate,
			boolean isProduct) throws OWException, OWFatalException {
		String lOwner = getOwnerColumn(isProduct);
		String lCols = getFieldColumns(isProduct);
		// Delete must run before the insert. It removes the master rows of every field the request
		// names, "delete" rows included, so re-inserting "new" and "modify" rows leaves one row
		// per field. The owner is pId, not the work row's owner column, which may hold 0 for a new
		// product or doc type.
		executeUpdate(pConn, "DELETE FROM " + getMasterTable(isProduct) + " WHERE " + lOwner
				+ " = ? AND FIELD_ID IN (SELECT FIELD_ID FROM " + getWorkTable(isProduct) + " WHERE REQID = ?)",
				new Object[] { Integer.valueOf(pId), Integer.valueOf(pReqId) }, "insertRecord");
		// Parameters bind in placeholder order: owner, checker id, checker date, then REQID in the
		// WHERE clause.
		executeUpdate(pConn, "INSERT INTO " + getMasterTable(isProduct) + " (" + lOwner + "," + lCols
				+ ",MAKER_ID,MAKER_DATE,AUTHORISER_ID,AUTHORISED_DATE) SELECT ?," + lCols
				+ ",MAKER_ID,MAKER_DATE,?,? FROM " + getWorkTable(isProduct)
				+ " WHERE REQID = ? AND NVL(ACTION,' ') <> 'delete'",
				new Object[] { Integer.valueOf(pId), pCheckerId, pCheckerDate, Integer.valueOf(pReqId) },
				"insertRecord");
	}

	/**
	 * Removes all authorised fields of a product or doc type.
	 */
	public void deleteRecord(Connection pConn, int pId, boolean isProduct) throws OWException, OWFatalException {
		executeUpdate(pConn, "DELETE FROM " + getMasterTable(isProduct) + " WHERE " + getOwnerColumn(isProduct)
				+ " = ?", new Object[] { Integer.valueOf(pId) }, "deleteRecord");
	}

	/**
	 * Copies the field rows of a request into the history table with the checker's decision.
	 */
	public void insertIntoAuditTable(Connection pConn, int pReqId, int pAuditId, String pStatus,
			String pCheckerId, Timestamp pCheckerDate, boolean isProduct) throws OWException, OWFatalException {
		String lOwner = getOwnerColumn(isProduct);
		String lCols = getFieldColumns(isProduct);
		// The owner is copied from the work rows, so a request for a not yet authorised owner is
		// recorded with the value the work rows carry.
		executeUpdate(pConn, "INSERT INTO " + getHistoryTable(isProduct) + " (AUDITID,REQID," + lOwner + ","
				+ lCols + ",ACTION,STATUS,MAKER_ID,MAKER_DATE,AUTHORISER_ID,AUTHORISED_DATE) SELECT ?,REQID,"
				+ lOwner + "," + lCols + ",ACTION,?,MAKER_ID,MAKER_DATE,?,? FROM " + getWorkTable(isProduct)
				+ " WHERE REQID = ?", new Object[] { Integer.valueOf(pAuditId), pStatus, pCheckerId, pCheckerDate,
						Integer.valueOf(pReqId) }, "insertIntoAuditTable");
	}

	private int executeUpdate(Connection pConn, String pSql, Object[] pValues, String pMethod)
			throws OWFatalException {
		PreparedStatement lStmt = null;
		if (mLog.isDebugEnabled()) {
			mLog.debug(pMethod + ": " + DBResourceUtil.logPreparedStatement(pSql, pValues));
		}
		try {
			lStmt = pConn.prepareStatement(pSql);
			for (int i = 0; i < pValues.length; i++) {
				// Integer and Timestamp get typed setters; anything else is cast to String. A null
				// value goes through setString as null. Any other type fails the cast and is
				// reported as WF-10001.
				if (pValues[i] instanceof Integer) {
					lStmt.setInt(i + 1, ((Integer) pValues[i]).intValue());
				} else if (pValues[i] instanceof Timestamp) {
					lStmt.setTimestamp(i + 1, (Timestamp) pValues[i]);
				} else {
					lStmt.setString(i + 1, (String) pValues[i]);
				}
			}
			return lStmt.executeUpdate();
		} catch (SQLException e) {
			mLog.fatal("Exception in " + pMethod, e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in " + pMethod, e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lStmt);
		}
	}
}
