/*
 * Keeps data field definitions moving through a maker-checker cycle. A request stores the field
 * row, its own control classes, links to shared control classes, an optional data class and grid
 * columns as work rows under one request id; authorize reads the stored action, inserts, replaces
 * or deletes the master rows keyed by the field id, copies the field work row into history and
 * only then deletes it. Control classes flagged "N" are stored as full rows, and any other flag
 * only as a mapping row. Nothing here commits or rolls back, so the caller owns each transaction.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.IMultilingualEntity;
import com.ixleto.workflow.entity.WFControlClass_Entity;
import com.ixleto.workflow.entity.WFDataClass_Entity;
import com.ixleto.workflow.entity.WFDataField_Entity;
import com.ixleto.workflow.entity.WFMultiLang_Entity;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.ixleto.workflow.tools.DBResourceUtil;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import com.ixleto.workflow.calendar.CalendarException;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.calendar.ICalendar;
import com.ixleto.workflow.entity.DBTable_Entity;
import com.ixleto.workflow.tools.HashCodeUtility;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Store for data field requests. It writes the field row and its control class and data class rows
 * to the work tables, and merges updated multilingual text into the field entity.
 * Data field records go through a work table for maker-checker approval, then a
 * master table, with each authorised change copied into a history table. A field's control
 * classes are loaded from the _WORK request tables (keyed by request id) or from
 * TB_CONTROLCLASS_MASTER and Tb_DF_CC_MAPPING (keyed by field id).
 * SQL is built by prefixing each table name with mWFSchema, which
 * must therefore end with its own separator. Each method runs its SQL on the caller's connection.
 * SQL failures are rethrown as OWFatalException "WF-10002", and other failures as "WF-10001",
 * unless a method says otherwise.
 */
public class WFDataField_Store extends Base_Store implements IStore {
	private static WFLogger mLog = WFLogger
			.getInstance(WFDataField_Store.class.getName());

	/**
	 * Maps a control type or data type name to the multilingual entity property that carries its
	 * text. It stays empty until getCCEntityPropertyMap fills it. getMultilangUpdatedDataForDF and
	 * checkEntityProperyExistForCC read the field directly, so every path that merges multilingual
	 * data calls the filler first. Each store instance has its own map.
	 */
	HashMap<String, String> CCEntityPropertyMap = new HashMap<String, String>();

	/**
	 * Fills the map and returns that same instance, so callers see, and can change, the live map.
	 * Repeated calls only overwrite the same ten keys. Keys are matched exactly, case included.
	 * "Drop Down" and "Multi Select" both resolve to ListOfValues, and the four input restriction
	 * types all resolve to RestrictedData, so a field of any of those types is checked against the
	 * same multilingual property.
	 */
	public HashMap<String, String> getCCEntityPropertyMap() {
		CCEntityPropertyMap.put("Radio Button", "RadioOptions");
		CCEntityPropertyMap.put("Check Box", "CheckboxValues");
		CCEntityPropertyMap.put("Drop Down", "ListOfValues");
		CCEntityPropertyMap.put("Search Picklist", "ResultHeaders");
		CCEntityPropertyMap.put("Multi Select", "ListOfValues");
		CCEntityPropertyMap.put("Hyper Link", "HyperLink");
		CCEntityPropertyMap.put("Alphabets", "RestrictedData");
		CCEntityPropertyMap.put("Alpha Numeric", "RestrictedData");
		CCEntityPropertyMap.put("SWIFT Characters", "RestrictedData");
		CCEntityPropertyMap.put("All", "RestrictedData");
		return CCEntityPropertyMap;
	}

	/**
	 * Inside this method , we will refresh the Cache for the table in which
	 * master and worklist data can change depending upon situation.
	 * 
	 * First, here, we will be just clearing the HashMap which we have stored
	 * for the entire Cache of workflow.
	 * 
	 * @param pConn Connection Object
	 * @throws OWFatalException Fatal Exception
	 */
	@Override
	public final void refreshCache(Connection pConn) throws OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering refreshCache");
		}
		CacheTableAccessor lCacheTableAccessor = new CacheTableAccessor();
		// When a map is cached under the data field key, it is emptied in place. A null result
		// means nothing was cached and there is nothing to clear. pConn is not touched.
		HashMap lHash = lCacheTableAccessor.getMapFromCache("OW_DATAFIELD");
		if (lHash != null) {
			lHash.clear();
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving refreshCache");
		}
	}

	/**
	 * Always returns null for this store, so callers of the audit trail list must accept a null
	 * row set.
	 */
	@Override
	public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		return null;
	}

	/**
	 * Always returns null, and no audit comparison is made for data fields.
	 */
	@Override
	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		return null;
	}

	/**
	 * Rewrites an existing request in place under its current request id and status pStatus. The
	 * field work row is updated. The control class, mapping and grid work rows are deleted and
	 * written again from the entity. The data class work row is replaced when the entity has one.
	 * Last, updated multilingual text is merged into the entity. Any failure, including the
	 * invalid-query OWException raised while control classes are written, reaches the caller as
	 * OWFatalException WF-10001. The method returns the entity object it was given.
	 */
	@Override
	public IEntity updateRequest(Connection pConn, IEntity pEntity,
			String pStatus) throws OWException, OWFatalException {
		// Java passes this reference by value, so each helper below prepares and closes its own
		// statements. The variable here stays null, and the finally block normally has nothing to
		// close.
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		String strQuery1 = "";
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
		int lField_Id = 0;

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store updateRequest lDFEntity :" + lDFEntity);
			mLog.debug("Inside store updateRequest  Action = "
					+ lDFEntity.getAction());
		}
		try {
			// The field row goes first because it reads the control class list to decide whether
			// DATACLASS_ID is NULL. The control class and data class helpers then clear and refill
			// their work rows for the same request id.
			updateRequestForDF(pConn, lPrepareStatement, lDFEntity, pStatus);
			updateRequestForCC(pConn, lPrepareStatement, lDFEntity, pStatus);
			updateRequestForDC(pConn, lPrepareStatement, lDFEntity, pStatus);
			// Must run before the multilingual merge, which looks up control and data types in the
			// map without filling it.
			getCCEntityPropertyMap();
			getMultilangUpdatedDataForDF(pConn, lPrepareStatement, lDFEntity,
					pStatus);
		} catch (Exception e) {
			// OWException is caught here as well, so even validation errors such as WF-10007 come
			// back wrapped in a fatal WF-10001, with the original as the cause.
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw (owfe);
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

		return lDFEntity;
	}

	/**
	 * Loads the updated multilingual data and adds it to the data field for
	 * each entity property that the field does not carry yet.
	 */
	protected void getMultilangUpdatedDataForDF(Connection pConn,
			PreparedStatement pPreparedStatement,
			WFDataField_Entity pDFEntity, String pStatus) throws OWException,
			OWFatalException {
		int lReqId = 0;
		String entityProperty = "";
		String isEntityPropertyExist = "N";

		WFMultiLang_Entity[] lWFMultiLang_EntitiesArr = null;
		WFMultiLang_Entity[] lWFMultiLang_EntitiesUpdatedArr = null;

		IMultilingualEntity lMultilingualEntity = pDFEntity;
		WFMultiLang_Store lMultiLang_store = new WFMultiLang_Store();

		// Status "auth" reads the updated multilingual text of the authorised field by field id.
		// Any other status reads it from the request by request id. insertIntoRequestTable forces
		// "auth" for requests on an existing field, while updateRequest passes its own status
		// through.
		if (pStatus.equalsIgnoreCase("auth")) {
			lWFMultiLang_EntitiesUpdatedArr = lMultiLang_store
					.getUpdatedAuthViewData(pConn, lMultilingualEntity,
							pDFEntity.getFieldID());
		} else {
			lWFMultiLang_EntitiesUpdatedArr = lMultiLang_store
					.getUpdatedUnAuthViewData(pConn, lMultilingualEntity,
							pDFEntity.getReqID());
		}

		// Only the field's own control classes (flag "N") take part; linked shared control classes
		// are skipped. A null list skips this whole block.
		if (pDFEntity.getlistControlClasses() != null) {
			List<WFControlClass_Entity> lControlClassesList = pDFEntity
					.getlistControlClasses();
			for (WFControlClass_Entity lWFControlClass_Entity : lControlClassesList) {
				if (lWFControlClass_Entity.getIsControlClass() != null
						&& lWFControlClass_Entity.getIsControlClass()
								.equalsIgnoreCase("N")) {

					isEntityPropertyExist = checkEntityProperyExistForCC(
							lWFControlClass_Entity.getControlType(), pDFEntity);
					// A control type that is not a key in the map, such as "Text Box", gives a
					// null property. checkEntityProperyExistForCC then answers "N", but
					// SetUpdatedMultilangData finds no entry whose property equals null, so
					// nothing is merged for it.
					entityProperty = CCEntityPropertyMap
							.get(lWFControlClass_Entity.getControlType());

					// Merges only when the field does not already carry this property, so text
					// already on the entity is not replaced by the stored copy.
					if ("N".equalsIgnoreCase(isEntityPropertyExist)) {

						SetUpdatedMultilangData(
								lWFMultiLang_EntitiesUpdatedArr,
								entityProperty, pDFEntity,
								pDFEntity.getMultiLangObject());
					}
				}
			}
		}

		// The data class is checked against the same map by its datatype. A data class of type
		// "Alpha Numeric" is therefore matched against the RestrictedData property, as a control
		// class of that name would be.
		if (pDFEntity.getDataClass() != null) {
			isEntityPropertyExist = "N";
			WFDataClass_Entity lWFDataClass_Entity = pDFEntity.getDataClass();
			isEntityPropertyExist = checkEntityProperyExistForCC(
					lWFDataClass_Entity.getDatatype(),pDFEntity);
			entityProperty = CCEntityPropertyMap.get(lWFDataClass_Entity
					.getDatatype());

			if ("N".equalsIgnoreCase(isEntityPropertyExist)) {

				SetUpdatedMultilangData(lWFMultiLang_EntitiesUpdatedArr,
						entityProperty, pDFEntity, pDFEntity.getMultiLangObject());
			}

		}

	}

	/**
	 * Walks the updated multilingual entries. For each entry whose property equals pEntityProperty
	 * (ignoring case), it flattens that entry's language list with ParseMultiLangMap and passes
	 * the string to the field's createMultiLangObject under "DATAFIELDDEF". After each creation
	 * the field's multilingual array is set back to pWFMultiLang_EntitiesArr, which both callers
	 * read from the field just before the call. The updated array is iterated directly, so it must
	 * be non-null.
	 */
	public void SetUpdatedMultilangData(
			WFMultiLang_Entity[] pWFMultiLang_EntitiesUpdatedArr,
			String pEntityProperty, WFDataField_Entity pDFEntity,WFMultiLang_Entity[] pWFMultiLang_EntitiesArr) {
		for (int i = 0; i < pWFMultiLang_EntitiesUpdatedArr.length; i++) {
			WFMultiLang_Entity updatedWFMultiLang_Entity = pWFMultiLang_EntitiesUpdatedArr[i];
			// Several updated entries may match, and each match triggers its own
			// createMultiLangObject call.
			if (updatedWFMultiLang_Entity.getEntityProperty().equalsIgnoreCase(
					pEntityProperty)) {
				String updatedString = ParseMultiLangMap(
						updatedWFMultiLang_Entity.getMultiLangMap(),
						updatedWFMultiLang_Entity.getLangCode());
				pDFEntity.createMultiLangObject(updatedString,
						updatedWFMultiLang_Entity.getEntityProperty(),
						"DATAFIELDDEF");
				pDFEntity.setMultiLangObject(pWFMultiLang_EntitiesArr);
			}

		}
	}

	/**
	 * Builds the language code followed by every value in its list, all joined by "^^". Example:
	 * code "EN" with the list ["Yes", "No"] gives "EN^^Yes^^No", and an empty list gives just
	 * "EN^^". The map must hold an ArrayList under langCode. A missing key makes the size call
	 * throw NullPointerException, and a different list type throws ClassCastException.
	 */
	public String ParseMultiLangMap(HashMap pMap, String langCode) {
		String FinalStr = langCode + "^^";
		ArrayList mapArrayList = new ArrayList();
		mapArrayList = (ArrayList) pMap.get(langCode);
		for (int i = 0; i < mapArrayList.size(); i++) {
			FinalStr = FinalStr + mapArrayList.get(i);
			// A separator follows every value except the last, so a non-empty list never leaves a
			// trailing "^^".
			if (i < (mapArrayList.size() - 1)) {
				FinalStr = FinalStr + "^^";
			}
			
		}
		return FinalStr;
	}

	/**
	 * Answers "Y" when the field's current multilingual array already holds a non-null entry whose
	 * property matches (ignoring case) the property mapped to controlORDataType. Every other case
	 * answers "N": a null field, a null or empty array, or a type missing from the map. Example:
	 * "Check Box" maps to CheckboxValues, so an entry with property "checkboxvalues" gives "Y".
	 * The map must be filled beforehand.
	 */
	protected String checkEntityProperyExistForCC(String controlORDataType,
			WFDataField_Entity pDFEntity) throws OWException,
			OWFatalException {
		String isEntityPropertyExist = "N";
		String entityProperty = "";

		WFMultiLang_Entity[] lWFMultiLang_EntitiesArr = null;

		// WFDataField_Entity is assigned to IMultilingualEntity in getMultilangUpdatedDataForDF,
		// so this test fails only for a null argument.
		if (pDFEntity instanceof IMultilingualEntity) {
			isEntityPropertyExist = "N";
			IMultilingualEntity lMultiLangEntity = (IMultilingualEntity) pDFEntity;
			lWFMultiLang_EntitiesArr = lMultiLangEntity.getMultiLangObject();

			if (lWFMultiLang_EntitiesArr != null
					&& lWFMultiLang_EntitiesArr.length > 0) {
				entityProperty = CCEntityPropertyMap.get(controlORDataType);
				if (entityProperty != null) {
					for (int i = 0; i < lWFMultiLang_EntitiesArr.length; i++) {
						if (lWFMultiLang_EntitiesArr[i] != null
								&& entityProperty
										.equalsIgnoreCase(lWFMultiLang_EntitiesArr[i]
												.getEntityProperty())) {
							// Returns at the first match; later entries are not inspected.
							isEntityPropertyExist = "Y";
							return isEntityPropertyExist;
						}
					}
				}
			}
		}

		return isEntityPropertyExist;
	}

	/**
	 * Deletes every control class, mapping and grid work row of the request, then writes them
	 * again from the entity's current list. The work rows end up mirroring the list exactly while
	 * keeping the same request id.
	 */
	protected void updateRequestForCC(Connection pConn,
			PreparedStatement pPreparedStatement,
			WFDataField_Entity pDFEntity, String pStatus) throws OWException,
			OWFatalException {
		deleteFromRequestTableForCC(pConn, pDFEntity);
		insertIntoCC(pConn, pPreparedStatement, pDFEntity, pDFEntity
				.getAction(), pStatus, pDFEntity.getReqID());

	}

	/**
	 * The old data class work row is removed only when the entity carries a data class. With no
	 * data class, any old row stays as it is, and insertIntoDC writes nothing new.
	 */
	protected void updateRequestForDC(Connection pConn,
			PreparedStatement pPreparedStatement,
			WFDataField_Entity pDFEntity, String pStatus) throws OWException,
			OWFatalException {
		if (pDFEntity.getDataClass() != null) {
			deleteFromRequestTableForDC(pConn, pDFEntity);
		}
		insertIntoDC(pConn, pPreparedStatement, pDFEntity, pDFEntity
				.getAction(), pStatus, pDFEntity.getReqID());

	}

	/**
	 * Clears the request's own control class rows, then its mapping rows, then its grid column
	 * rows, each keyed by REQID. Deleting no rows is not an error, so a request that never had
	 * such rows passes through unchanged.
	 */
	protected void deleteFromRequestTableForCC(Connection pConn,
			WFDataField_Entity pEntity) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		int lRowUpdated = 0;
		WFDataField_Entity lDFEntity = pEntity;
		int lReqId = lDFEntity.getReqID();
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(" TB_CONTROLCLASS_WORK ");
			lStrBuff.append(" WHERE REQID=");
			lStrBuff.append(lReqId);
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			}
			lRowUpdated = lPrepareStatement.executeUpdate();

			lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(" TB_DF_CC_MAPPING_WORK ");
			lStrBuff.append(" WHERE REQID=");
			lStrBuff.append(lReqId);
			// The previous statement is closed before the variable is reused; the finally block
			// closes only whichever statement was prepared last.
			lPrepareStatement.close();
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			}
			lRowUpdated = lPrepareStatement.executeUpdate();

			lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			// Grid column rows are cleared here too. A request whose grid control is dropped from
			// the list therefore loses its grid work rows; insertIntoCC refills them only for own
			// "Grid Control" entries.
			lStrBuff.append(" TB_GRID_FIELD_WORK ");
			lStrBuff.append(" WHERE REQID=");
			lStrBuff.append(lReqId);
			lPrepareStatement.close();
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			}
			lRowUpdated = lPrepareStatement.executeUpdate();

		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw (owfe);
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw (owfe);
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * Used when a modify request is authorised. It removes the field's own master data class and
	 * control class rows, which carry the field id as their ID, and all of the field's mapping
	 * rows, before updateRecord inserts the new versions. Shared control classes and shared data
	 * classes keep their master rows; only the links to them are dropped. Grid master rows are
	 * replaced by insertGridTable for each grid control.
	 */
	protected void deleteMappedMasterTableForUpdate(Connection pConn,
			WFDataField_Entity pEntity) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		int lRowUpdated = 0;
		WFDataField_Entity lDFEntity = pEntity;
		int lReqId = lDFEntity.getReqID();
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			// Only the data class that insertRecordForDC wrote for this field has an ID equal to
			// the field id.
			lStrBuff.append(" TB_DATACLASS_MASTER ");
			lStrBuff.append(" WHERE ID=");
			lStrBuff.append(pEntity.getFieldID());
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			}
			lRowUpdated = lPrepareStatement.executeUpdate();

			lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(" TB_CONTROLCLASS_MASTER ");
			lStrBuff.append(" WHERE ID=");
			lStrBuff.append(pEntity.getFieldID());
			lPrepareStatement.close();
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			}
			lRowUpdated = lPrepareStatement.executeUpdate();

			lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			// Mappings are matched on FIELD_ID, while the two deletes above match on ID.
			lStrBuff.append(" TB_DF_CC_MAPPING ");
			lStrBuff.append(" WHERE FIELD_ID=");
			lStrBuff.append(pEntity.getFieldID());
			lPrepareStatement.close();
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			}
			lRowUpdated = lPrepareStatement.executeUpdate();
		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw (owfe);
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw (owfe);
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * Removes the request's data class work row. It is called before the data class is rewritten,
	 * after it has been copied to the master table, and when a request is withdrawn.
	 */
	protected void deleteFromRequestTableForDC(Connection pConn,
			WFDataField_Entity pDFEntity) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		int lRowUpdated = 0;
		WFDataField_Entity lDFEntity = pDFEntity;
		int lReqId = lDFEntity.getReqID();
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(" TB_DATACLASS_WORK ");
			lStrBuff.append(" WHERE REQID=");
			lStrBuff.append(lReqId);
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			}
			lRowUpdated = lPrepareStatement.executeUpdate();

		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw (owfe);
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw (owfe);
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * Updates the request's field work row with thirteen values, bound in placeholder order and
	 * keyed by REQID. FIELD_ID, FIELD_CODE and the amount and currency columns keep the values
	 * first written. Whatever statement the caller passed is replaced, and the statement prepared
	 * here is closed in the finally block.
	 */
	protected void updateRequestForDF(Connection pConn,
			PreparedStatement pPreparedStatement,
			WFDataField_Entity pDFEntity, String pStatus) throws OWException,
			OWFatalException {
		String lControlType = "";
		try {
			try {
				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("UPDATE ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append("TB_DATAFIELD_WORK SET ");
				lStrBuff
						.append("DATACLASS_ID=?,MANDATORY=?,ONLINE_HELP=?,USE_FOR_SCANNING=?,ISPERSIST=?,SP_SEARCH_PARAM_FLAG=?,GRID_ELEMENT=?,GRID_KEY_ELEMENT=?,");
				lStrBuff
						.append(" MAKER_ID=?, MAKER_DATE=?,ACTION=?,STATUS=?,DEFAULT_VALUE=? ");
				lStrBuff.append(" WHERE REQID=?");

				pPreparedStatement = pConn
						.prepareStatement(lStrBuff.toString());

				// After the loop, lControlType holds the type of the last entry in the list. Own
				// entries ("N") supply their type directly; linked entries are looked up in the
				// control class master. Example: [own "Text Box", linked id 42 of type "Button"]
				// ends with "Button", so DATACLASS_ID becomes NULL. An empty or null list leaves
				// "", which takes the data class branch.
				if (pDFEntity.getlistControlClasses() != null) {
					List<WFControlClass_Entity> lControlClassesList = pDFEntity
							.getlistControlClasses();
					for (WFControlClass_Entity lWFControlClass_Entity : lControlClassesList) {
						if (lWFControlClass_Entity.getIsControlClass() != null
								&& lWFControlClass_Entity.getIsControlClass()
										.equals("N")) {
							lControlType = lWFControlClass_Entity
									.getControlType();
						} else {
							// getControlClassType prepares and closes its own statement, so the
							// UPDATE prepared above stays open. A failed lookup returns null,
							// which takes the data class branch.
							lControlType = getControlClassType(pConn,
									pPreparedStatement, lWFControlClass_Entity
											.getID());
						}
					}
				}
				// Grid, button, hyperlink and text library controls hold no data of their own, so
				// no data class id is stored for them.
				if (!("Grid Control".equals(lControlType))
						&& !("Button".equals(lControlType))
						&& !("Hyper Link".equals(lControlType))
						&& !("Text Library Control".equals(lControlType))) {
					// When the entity has no data class id (0), the request id is stored instead.
					// updateRecord and insertRecordForDF later recognise a DATACLASS_ID equal to
					// the request id and replace it with the field id, which is the ID the field's
					// own data class gets in the master table. Example: request 5012 stores 5012
					// here; authorising it as field 88123 stores 88123.
					if (pDFEntity.getDataClassId() != 0) {
						pPreparedStatement.setInt(1, pDFEntity
								.getDataClassId());
					} else {
						pPreparedStatement.setInt(1, pDFEntity
								.getReqID());
					}
				} else {
					// these control types have no data class
					pPreparedStatement.setNull(1, java.sql.Types.INTEGER);
				}

				pPreparedStatement.setString(2, pDFEntity.getIsMandatoryField());
				pPreparedStatement.setString(3, pDFEntity.getOnLineHelp());
				pPreparedStatement.setString(4, pDFEntity.getScannedInfo());
				pPreparedStatement.setString(5, pDFEntity.getIsPersistField());
				pPreparedStatement.setString(6, pDFEntity
						.getSearchParameterStatus());
				pPreparedStatement.setString(7, pDFEntity.getGridElement());
				pPreparedStatement
						.setString(8, pDFEntity.getGridKeyElement());
				pPreparedStatement.setString(9, pDFEntity.getMakerID());
				// MAKER_DATE is taken from the inherited transaction time, not from the database
				// clock that insertIntoDF uses through SYSDATE.
				pPreparedStatement.setTimestamp(10, getTransactionTime());
				pPreparedStatement.setString(11, pDFEntity.getAction());
				// STATUS takes the caller's status, for example "unauth" or "draft".
				pPreparedStatement.setString(12, pStatus);
				pPreparedStatement.setString(13, pDFEntity.getDefault_Value());
				pPreparedStatement.setInt(14, pDFEntity.getReqID());

				if (mLog.isDebugEnabled()) {
					mLog.debug("Query in updateRequest"
							+ lStrBuff.toString());
				}

				// A request id with no field work row updates nothing and raises no error.
				pPreparedStatement.executeUpdate();

				if (mLog.isDebugEnabled()) {
					mLog.debug("Request ID = " + pDFEntity.getReqID());
				}
			} catch (SQLException e) {
				mLog.fatal("Exception in inserting data in database", e);
				OWFatalException owfe = new OWFatalException("WF-10002");
				owfe.initCause(e);
				throw (owfe);
			} catch (Exception e) {
				mLog.fatal("Exception in inserting data in database", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw (owfe);
			}
		} finally {
			DBResourceUtil.closeResource(pPreparedStatement);
		}
	}
	
	/**
	 * Applies an authorised modify request. It reloads the whole request into the entity and
	 * updates the master field row by FIELD_ID. It then drops the field's own master data class,
	 * control classes and mappings, inserts the new own control classes with their grid columns,
	 * and copies mappings and the data class from work to master. Last, it deletes the data class
	 * and control class work rows. The field work row stays, because authorize still copies it
	 * into history.
	 */
	protected void updateRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
		int count = 1;
		int lField_Id = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store updateRecord");
		}
		try {
			// Reloading replaces the caller's field values with the stored request, so the master
			// row gets what the maker saved; only the checker id is the one the caller set. A
			// missing request surfaces as WF-10001, because getDataFromRequestTable wraps every
			// failure that way.
			lDFEntity = (WFDataField_Entity) getDataFromRequestTable(pConn, pEntity);
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_DATAFIELD_MASTER SET  DATACLASS_ID=?,MANDATORY=?,ONLINE_HELP=?,USE_FOR_SCANNING=?,ISPERSIST=?,SP_SEARCH_PARAM_FLAG=?,GRID_ELEMENT=?,GRID_KEY_ELEMENT=?,");
			lStrBuff
					.append("MAKER_ID=?, MAKER_DATE=?,AUTHORISER_ID= ?, AUTHORISED_DATE= ?,DEFAULT_VALUE=?");
			lStrBuff.append(" WHERE FIELD_ID = ?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			// DATACLASS_ID is resolved as follows. 0 (which getInt also returns for SQL NULL)
			// becomes NULL. A value equal to the request id becomes the field id. Any other id,
			// which names a shared data class, is kept.
			if (lDFEntity.getDataClassId() != 0) {
				if (lDFEntity.getDataClassId() == lDFEntity.getReqID()) {
					lPrepareStatement.setInt(count++, lDFEntity.getFieldID());
				} else {
					lPrepareStatement.setInt(count++, lDFEntity
							.getDataClassId());
				}
			} else {
				lPrepareStatement.setNull(count++, java.sql.Types.INTEGER);
			}

			lPrepareStatement.setString(count++, lDFEntity
					.getIsMandatoryField());
			lPrepareStatement.setString(count++, lDFEntity.getOnLineHelp());
			lPrepareStatement.setString(count++, lDFEntity.getScannedInfo());
			lPrepareStatement.setString(count++, lDFEntity.getIsPersistField());
			lPrepareStatement.setString(count++, lDFEntity
					.getSearchParameterStatus());
			lPrepareStatement.setString(count++, lDFEntity.getGridElement());
			lPrepareStatement.setString(count++, lDFEntity.getGridKeyElement());
			lPrepareStatement.setString(count++, lDFEntity.getMakerID());
			// The maker date read from the work row goes back as an SQL DATE, while
			// AUTHORISED_DATE gets the full transaction timestamp.
			lPrepareStatement.setDate(count++, lDFEntity.getMakerDate());
			lPrepareStatement.setString(count++, lDFEntity.getCheckerID());
			lPrepareStatement.setTimestamp(count++, getTransactionTime());
			lPrepareStatement.setString(count++, lDFEntity.getDefault_Value());
			lPrepareStatement.setInt(count++, lDFEntity.getFieldID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in updateRecord" + lStrBuff.toString());
			}

			lPrepareStatement.executeUpdate();
			// The master deletes run before the inserts so that rows carrying the field id are
			// replaced, not duplicated. The helpers receive the open UPDATE statement only as a
			// value; each prepares and closes its own, and this method's finally block closes the
			// UPDATE.
			lField_Id = lDFEntity.getFieldID();
			// Delete mapped tables..
			deleteMappedMasterTableForUpdate(pConn, lDFEntity);
			// insert Control class Map info
			updateRecordForCC(pConn, lPrepareStatement, lDFEntity);
			// Update DF_CC_Mapping
			updateRecordForDFCCMapping(pConn, lPrepareStatement, lDFEntity);
			// Insert Data Class Map Info
			insertRecordForDC(pConn, lPrepareStatement, lDFEntity);

			// Delete request table entries for each module ..
			deleteFromRequestTableForDC(pConn, lDFEntity);
			// Runs last because updateRecordForCC, updateRecordForDFCCMapping and insertGridTable
			// above all read the control class, mapping and grid work rows this removes.
			deleteFromRequestTableForCC(pConn, lDFEntity);
		} catch (OWFatalException e) {
			// Fatal errors from the helpers keep their own codes; only SQL and other failures
			// raised directly here are wrapped.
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
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);

			}
		}
	}
	
	/**
	 * Loads the authorised master state of the field named by the entity's field id into that same
	 * entity and returns it. getDataFromMasterTable wraps every failure, a missing master row
	 * included, as WF-10001, so that is what callers receive.
	 */
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getAuthViewData");
		}
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
		try {
			lDFEntity = (WFDataField_Entity) getDataFromMasterTable(pConn, pEntity);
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
		return lDFEntity;
	}


	protected IEntity getDataFromMasterTable(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		try {
			// The field row is read first and resets the field id and data class id from the
			// master row. The control class and data class reads that follow both key on the field
			// id. Each helper fills the same entity object, so the return value is the entity
			// passed in.
			WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;

			// Get Data from DF master table
			getDataFromMasterTableForDF(pConn, lPrepareStatement, lDFEntity);

			// Get Data from CC master table
			getDataFromMasterTableForCC(pConn, lPrepareStatement, lDFEntity);

			// Get Data from DC master table
			pEntity = getDataFromMasterTableForDC(pConn, lPrepareStatement,
					lDFEntity);

		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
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
		return pEntity;
	}

	/**
	 * Reads the request named by the entity's REQID from the work tables into that entity.
	 * Failures arrive already wrapped as WF-10001 by getDataFromRequestTable.
	 */
	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthViewData");
		}
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
		try {
			lDFEntity = (WFDataField_Entity) getDataFromRequestTable(pConn, pEntity);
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
		return lDFEntity;
	}


	/**
	 * Same read as getUnAuthViewData. Drafts live in the same work tables and differ only in
	 * STATUS, so the request id alone selects them.
	 */
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getDraftViewData");
		}
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
		try {
			lDFEntity = (WFDataField_Entity) getDataFromRequestTable(pConn, pEntity);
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
		return lDFEntity;
	}
	
	/**
	 * Opens a new request. It takes the next request id and writes the data class, control class
	 * (with mappings and grid columns) and field work rows under it with the given action and
	 * status. For requests on an existing field it then merges the field's authorised multilingual
	 * text. An invalid control class query stops it with OWException WF-10007 after the data class
	 * row is already written; that row is left for the caller's transaction handling.
	 */
	protected void insertIntoRequestTable(Connection pConn, IEntity pEntity,
			String pAction, String pStatus) throws OWException,
			OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertIntoRequestTable - ");
		}
		PreparedStatement lPrepareStatement = null;
		WFDataField_Entity IWFDataField_Entity = (WFDataField_Entity) pEntity;
		int lReqId = 0;
		try {
			lReqId = getNextRequestSeqenceID(pConn);
			// The id is stored on the entity before any insert, because
			// insertIntoRequestTableForMapping takes REQID from the entity, not from a parameter.
			IWFDataField_Entity.setReqID(lReqId);
			// insert into data classes
			insertIntoDC(pConn, lPrepareStatement, IWFDataField_Entity, pAction,
					pStatus, lReqId);
			// insert into control class
			insertIntoCC(pConn, lPrepareStatement, IWFDataField_Entity, pAction,
					pStatus, lReqId);
			// insert into data fields
			insertIntoDF(pConn, lPrepareStatement, IWFDataField_Entity, pAction,
					pStatus, lReqId);

			// Example: doDelete passes action "delete", so the merge runs. A brand-new field with
			// action "new" and field id 0 skips it, since it has no authorised text to read.
			if (!pAction.equalsIgnoreCase("new")
					|| IWFDataField_Entity.getFieldID() != 0) {
				getCCEntityPropertyMap();
				// Only the local copy changes. "auth" makes the merge read the authorised text by
				// field id, while the work rows have already been written with the caller's
				// status.
				pStatus = "auth";
				getMultilangUpdatedDataForDF(pConn, lPrepareStatement,
						IWFDataField_Entity, pStatus);

			}
		} catch (OWFatalException e) {
			throw e;
		} catch (OWException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement = null;
		}
	}

	/**
	 * Inserts the request's field work row: seventeen bound values plus SYSDATE as MAKER_DATE. For
	 * action "new", FIELD_ID is written as 0 whatever the entity holds, which is why insertRecord
	 * later derives the real id from the field code. After the insert, the entity's request id is
	 * set. If its currency field id matches a master field, that field's code becomes the entity's
	 * currency name.
	 */
	protected void insertIntoDF(Connection pConn,
			PreparedStatement pPrepareStatement, IEntity pEntity,
			String pAction, String pStatus, int pReqId) throws OWException,
			OWFatalException {
		Statement stmt = null;
		ResultSet lRst = null;
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;

		String lControlType = "";
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertIntoRequestTable , lDFEntity=  "
					+ lDFEntity);
		}
		try {
			mLog.debug("lReqId: " + pReqId);
			StringBuffer lStrBuff = new StringBuffer();
			StringBuffer lStrBuffValue = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_DATAFIELD_WORK (REQID,FIELD_ID,FIELD_CODE,DATACLASS_ID,MANDATORY,ONLINE_HELP,");
			lStrBuff
					.append("USE_FOR_SCANNING,ISPERSIST,SP_SEARCH_PARAM_FLAG,MAKER_ID,MAKER_DATE,GRID_ELEMENT ,GRID_KEY_ELEMENT,ACTION,STATUS, ");
			lStrBuff
					.append("AMOUNT_FIELD,CURRENCY_FIELD,DEFAULT_VALUE  ");
			lStrBuff.append(") ");
			lStrBuff.append("VALUES( ");
			lStrBuff = lStrBuff.append("?,?,?,?,?,?");
			lStrBuff.append(",?,?,?,?,SYSDATE,?,?,?,?");
			lStrBuff = lStrBuff.append(",?,?");
			lStrBuff = lStrBuff.append(",?");
			lStrBuff.append(")");

			int lField_ID = 0;
			// equalsIgnoreCase is used, so "NEW" and "new" both write field id 0.
			if (pAction.equalsIgnoreCase("new")) {
				lField_ID = 0;
			} else {
				lField_ID = lDFEntity.getFieldID();
			}

			pPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			pPrepareStatement.setInt(1, pReqId);
			pPrepareStatement.setInt(2, lField_ID);
			pPrepareStatement.setString(3, lDFEntity.getFieldCode());
			// Same last-entry rule as updateRequestForDF: the final control class in the list
			// decides whether DATACLASS_ID is NULL, and a linked entry's type comes from the
			// control class master.
			if (lDFEntity.getlistControlClasses() != null) {
				List<WFControlClass_Entity> lControlClassesList = lDFEntity.getlistControlClasses();
				for(WFControlClass_Entity lWFControlClass_Entity : lControlClassesList)
				{
					if (lWFControlClass_Entity.getIsControlClass() != null && lWFControlClass_Entity.getIsControlClass().equals("N")) {
						lControlType = lWFControlClass_Entity.getControlType();
					}
					else {
						lControlType = getControlClassType(pConn,pPrepareStatement,lWFControlClass_Entity.getID());
					}
				}
			}
			// If Data field grid the store dc id as NULL
			if ("Grid Control".equals(lControlType)
					|| "Button".equals(lControlType)
					|| "Hyper Link".equals(lControlType)
					|| "Text Library Control".equals(lControlType)) {
				pPrepareStatement.setNull(4, java.sql.Types.INTEGER);
			} else {
				// Without a data class id, the request id goes into DATACLASS_ID; authorisation
				// later turns that value into the field id.
				if (lDFEntity.getDataClassId() != 0) {
					pPrepareStatement.setInt(4, lDFEntity.getDataClassId());
				} else {
					pPrepareStatement.setInt(4, pReqId);
				}
			}
			pPrepareStatement.setString(5, lDFEntity.getIsMandatoryField());
			pPrepareStatement.setString(6, lDFEntity.getOnLineHelp());
			pPrepareStatement.setString(7, lDFEntity.getScannedInfo());
			pPrepareStatement.setString(8, lDFEntity.getIsPersistField());
			pPrepareStatement.setString(9, lDFEntity
					.getSearchParameterStatus());
			// Parameter 10 is MAKER_ID. MAKER_DATE has no placeholder because SYSDATE fills it, so
			// from GRID_ELEMENT on each parameter index is one lower than its column position.
			pPrepareStatement.setString(10, lDFEntity.getMakerID());
			pPrepareStatement.setString(11, lDFEntity.getGridElement());
			pPrepareStatement.setString(12, lDFEntity.getGridKeyElement());
			pPrepareStatement.setString(13, pAction);
			pPrepareStatement.setString(14, pStatus);
			// AMOUNT_FIELD takes the entity's amount-in-words value as an int, and CURRENCY_FIELD
			// takes the currency field's id as text, which the lookup below matches against
			// FIELD_ID.
			pPrepareStatement.setInt(15, lDFEntity.getAmountInWords());
			pPrepareStatement.setString(16, lDFEntity.getCurrencyField());
			pPrepareStatement.setString(17, lDFEntity.getDefault_Value());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in insertIntoRequestTable"
						+ lStrBuff.toString());
			}
			// lStrBuffValue is the same buffer as lStrBuff, so this readable copy of the values is
			// appended after the SQL text. The statement is already prepared, so the extra text
			// only reaches the debug log.
			lStrBuffValue = lStrBuff;
			lStrBuffValue.append("VALUES(" + pReqId + "," + lDFEntity.getFieldID()
					+ "," + lDFEntity.getFieldCode() + ","
					+ lDFEntity.getDataClassId() + ","
					+ lDFEntity.getIsMandatoryField() + ","
					+ lDFEntity.getOnLineHelp() + ",");
			lStrBuffValue.append(lDFEntity.getScannedInfo() + ","
					+ lDFEntity.getIsPersistField() + ","
					+ lDFEntity.getSearchParameterStatus() + ","
					+ lDFEntity.getMakerID() + "," + "Maker date-SYSDATE" + ","
					 + "," + lDFEntity.getGridElement() + ","
					+ lDFEntity.getGridKeyElement() + "," + pAction + ","
					+ pStatus + ",");
			lStrBuffValue.append(lDFEntity.getAmountInWords() + ","	+ lDFEntity.getCurrencyField() +","+lDFEntity.getDefault_Value());
			lStrBuffValue.append(")");

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in insertIntoRequestTable"
						+ lStrBuffValue.toString());
			}
			pPrepareStatement.executeUpdate();
			lDFEntity.setReqID(pReqId);
			// For Currency field set the Currency Name
			lStrBuff = new StringBuffer();
			// The lookup names TB_DATAFIELD_MASTER without the schema prefix, so it resolves
			// against the connection's default schema.
			lStrBuff
					.append("SELECT FIELD_CODE  FROM TB_DATAFIELD_MASTER WHERE FIELD_ID=? ");

			pPrepareStatement.close();
			pPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			// The currency field id is bound as a string. When it is null, the condition matches
			// no row and the currency name is left unchanged.
			pPrepareStatement.setString(1, lDFEntity.getCurrencyField());
			lRst = pPrepareStatement.executeQuery();
			if (lRst.next()) {
				lDFEntity.setCurrencyName(lRst.getString(1));
			}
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
				if (pPrepareStatement != null)
					pPrepareStatement.close();
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	

	/**
	 * Lists every currency as "ISO numeric code|SWIFT code", with items joined by ";" in the order
	 * the database returns them. An empty table gives "". Any failure is rethrown as an
	 * OWFatalException whose message carries the original exception text, not a WF code.
	 */
	public String populateCurrency(Connection pConn) throws OWFatalException {
		Statement stmt = null;
		ResultSet lRst = null;
		String data = "";
		try {
			StringBuffer lCurrQuery = new StringBuffer();
			lCurrQuery.append(" SELECT ISO_NUM_CODE, SWIFT_CODE FROM ");
			lCurrQuery.append(mWFSchema);
			lCurrQuery.append("TB_CURRENCY_MASTER");
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lCurrQuery.toString());
			// The separator is added before every item except the first, so the result never ends
			// with ";".
			while (lRst.next()) {
				if (!"".equals(data))
					data += ";";
				data += lRst.getString(1) + "|" + lRst.getString(2);
			}
		} catch (Exception e) {
			mLog.fatal("Exception in populateCurrency :", e);
			OWFatalException owfe = new OWFatalException(
					"Exception in populateCurrency : " + e);
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lRst != null)
					lRst.close();
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return data;
	}

	/**
	 * Checks the SQL text of a control class before it is stored. The first word, after leading
	 * blanks and opening parentheses are dropped, must not be DELETE or UPDATE (OWException
	 * WF-10008). Any other statement is run wrapped as a subquery that returns no rows, and a
	 * database error there becomes OWException WF-10007. The declared SQLException is caught
	 * inside and does not escape.
	 */
	protected void queryValidationForControlClass(Connection pConn,
			PreparedStatement pPrepareStatement, WFControlClass_Entity lDFEntity)
			throws OWException, OWFatalException, SQLException {
		try {

			// Validation is skipped entirely for a null or empty SQL text, or for any data source
			// other than exactly "QUERY".
			if (lDFEntity.getDataSource() != null
					&& (lDFEntity.getSQLText() != null && lDFEntity.getSQLText().length() > 0)
					&& lDFEntity.getDataSource().equals("QUERY")) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Sql Query : " + lDFEntity.getSQLText());
				}
				String sqlText = lDFEntity.getSQLText().trim();
				int index = sqlText.indexOf(' ');
				// Only text that still contains a space after trimming is checked; a one-word text
				// is stored unchecked.
				if (index != -1) {
					// Example: "( select a from t" loses its leading "( " and splits on blanks and
					// parentheses, so the first word is "select". Matching ignores case, so
					// "delete from t" is rejected just like "DELETE FROM t".
					String sqlPart = sqlText.replaceAll("^[\\s(]+", "").split("[\\s(]+")[0];
					// reject DELETE and UPDATE statements
					if (!(sqlPart.equalsIgnoreCase("DELETE") || sqlPart.equalsIgnoreCase("UPDATE"))) {
						// run as a subquery that returns no rows, only to check that it is valid
						pPrepareStatement = pConn.prepareStatement("SELECT 1 FROM (\n" + lDFEntity
								.getSQLText() + "\n) WHERE 1=0");
						// The outer WHERE 1=0 makes the database parse and plan the query while
						// returning no rows; the statement is closed straight after.
						pPrepareStatement.executeQuery();
						pPrepareStatement.close();
					} else {
						// insertIntoCC catches this OWException and rethrows it as WF-10007, with
						// WF-10008 as the cause.
						OWException owe = new OWException(
								"WF-10008");
						throw owe;
					}
				}
			}
		} catch (SQLException e) {
			// Only the message is logged here, and the SQLException is not attached as the cause
			// of WF-10007.
			mLog.fatal("Invalid SQL Query: " + e);
			OWException owe = new OWException("WF-10007");
			throw owe;
		}
	}

	


	/**
	 * This method adds the record in the  request table with proper status and values
	 * 
	 * @param pConn -
	 *            DB connection
	 * @throws OWException ,OWFatalException
	 */
	protected void insertIntoCC(Connection pConn, PreparedStatement pPrepareStatement,
			WFDataField_Entity pDFEntity, String pAction, String pStatus,
			int pReqId) throws OWException,OWFatalException {

		// Writes one control class work row for each own ("N") control class of the field,
		// validating its query first, and copies grid columns for own grid controls. Every other
		// entry is recorded as a mapping row. One prepared INSERT with fifty-one placeholders is
		// reused for all rows, with its parameters rebound each time. pPrepareStatement is only
		// passed on to the query check.
		PreparedStatement lPrepareStatement = null;
		WFDataField_Entity lWFDataField_Entity = pDFEntity;
		if (mLog.isDebugEnabled()) {
			mLog
					.debug("Inside insertIntoRequestTable , lDFEntity=  "
							+ lWFDataField_Entity);	

		}
		// lReqId starts at 0, becomes pReqId at the first own control class and keeps that value
		// for the rest of the loop. Example: the list [linked, own, linked] stamps request ids 0,
		// pReqId and pReqId on the three entities.
		int lReqId = 0;
		try {

			StringBuffer lStrBuff = new StringBuffer();
			StringBuffer lStrBuffValue = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_CONTROLCLASS_WORK (REQID,ID,ID_TYPE,CONTROLCLASS_CODE,CONTROL_TYPE,DATA_SOURCE,SQL_TEXT,CONTROL_HEIGHT,CONTROL_WIDTH,");
			lStrBuff.append("ALIGNMENT,CAPTION_POSITION,LOV_VALUES,LOV_VALUE_DIFFERENT_CAPTION,MULTISELECT_MIN_VALUE,MULTISELECT_MAX_VALUE,");
			lStrBuff.append("LINKTYPE,SELECTIONTYPE,SP_AUTO_RESULT_FLAG,SCREEN_HEIGHT,SCREEN_WIDTH,SCREEN_HEIGHT_WIDTH_UNIT,GRID_MIN_SIZE,GRID_MAX_SIZE,ISINLINE,");
			lStrBuff.append("ENABLE_ADD_DELETE,HIDE_INLINE_HEADERS,ISGRIDFILTER,TEXT_LIBRARY_CODE,ACTION_TYPE,URL,");
			lStrBuff.append("BUTTON_TYPE,BUTTON_CLASS,HYPERLINK_TYPE,SYSTEM_BUTTON_ACTION,WF_ACTION_ATTR,IS_MEMO_REQ,");
			lStrBuff.append("DB_TABLE,MASTER_DB_TABLE,MULTISELECT_VAL_SEPARATOR,");
			lStrBuff.append("UNSELECTED_VALUE,DISPLAY_CAPTION,");
			lStrBuff.append(" MAKER_ID, MAKER_DATE,ACTION,STATUS,");
			lStrBuff.append("SP_SEARCH_PARAM_IDS,EDITABLE,CURRENCY_FORMAT,CURRENCY_TYPE "
					+ ",AMOUNT_CURRENCY_GROUP_FLAG,SHOW_CURRENCY"
					
							+ ",MULTILINGUAL_FIELD");
			lStrBuff.append(") ");
			lStrBuff.append("VALUES( ");
			lStrBuff = lStrBuff.append("?,?,?,?,?,?,?,?,?");
			lStrBuff.append(",?,?,?,?,?,?");
			lStrBuff = lStrBuff.append(",?,?,?,?,?,?,?,?,?");
			lStrBuff = lStrBuff.append(",?,?,?,?,?,?");
			lStrBuff = lStrBuff.append(",?,?,?,?,?,?");
			lStrBuff = lStrBuff.append(",?,?,?");
			lStrBuff = lStrBuff.append(",?,?");
			// SYSDATE fills MAKER_DATE between MAKER_ID and ACTION, which is why MAKER_ID is
			// parameter 42 and ACTION is 43.
			lStrBuff = lStrBuff.append(",?,SYSDATE,?,?");
			
			lStrBuff.append(",?");

			lStrBuff.append(",?,?,?,?,?,?");
			lStrBuff.append(")");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (pDFEntity.getlistControlClasses() != null) {
				List<WFControlClass_Entity> lControlClassesList = pDFEntity
						.getlistControlClasses();
				for (WFControlClass_Entity lWFControlClass_Entity : lControlClassesList) {
					if (lWFControlClass_Entity.getIsControlClass() != null && 
							lWFControlClass_Entity.getIsControlClass().equals("N")) {
						lReqId = pReqId;
					}
				
				mLog.debug("lReqId: "+lReqId);
				lWFControlClass_Entity.setReqID(lReqId);

				if (lWFControlClass_Entity.getIsControlClass() != null && 
						lWFControlClass_Entity.getIsControlClass().equalsIgnoreCase("N")) {

					
					try{
					//begin of sql query validation
					queryValidationForControlClass(pConn, pPrepareStatement,
								lWFControlClass_Entity);
					}catch(SQLException e){
						mLog.fatal("Invalid SQL Query" + e);
						OWException owe = new OWException("WF-10007");
						throw owe; 
					}
					// end of sql query validation
					int id = 0;
					// For "new", the work row's ID is 0 because the field has no id yet; for other
					// actions the entity's control class id is kept.
					if(pAction.equalsIgnoreCase("new")){
						id = 0;
					}
					else{
						id = lWFControlClass_Entity.getID();
					}
					lPrepareStatement.setInt(1, lReqId);
					lPrepareStatement.setInt(2, id);
					lPrepareStatement.setString(3, lWFControlClass_Entity
							.getID_TYPE());
					lPrepareStatement.setString(4, lWFControlClass_Entity
							.getControlClassCode());
					lPrepareStatement.setString(5, lWFControlClass_Entity
							.getControlType());
					lPrepareStatement.setString(6, lWFControlClass_Entity
							.getDataSource());
					lPrepareStatement.setString(7, lWFControlClass_Entity
							.getSQLText());
					lPrepareStatement.setInt(8, lWFControlClass_Entity
							.getControlHeight());
					lPrepareStatement.setInt(9, lWFControlClass_Entity
							.getControlWidth());
					lPrepareStatement.setString(10, lWFControlClass_Entity
							.getAlignment());
					lPrepareStatement.setString(11, lWFControlClass_Entity
							.getCaptionPos());			
					lPrepareStatement.setString(12, lWFControlClass_Entity.getListOfValues());
					lPrepareStatement.setString(13, lWFControlClass_Entity.getIsCaptionAndValueDiff());
		            lPrepareStatement.setInt(14, lWFControlClass_Entity.getMultiSelectMinValues());
		            lPrepareStatement.setInt(15, lWFControlClass_Entity.getMultiSelectMaxValues());
		            // LINKTYPE is stored as "1" for external links and "0" otherwise
		             if (lWFControlClass_Entity.getLINKTYPE()!= null && lWFControlClass_Entity.getLINKTYPE().equalsIgnoreCase("external")) {
		            	 lPrepareStatement.setString(16, "1");
		             }
		             else{
		            	 lPrepareStatement.setString(16,"0" );
		            }
				     lPrepareStatement.setString(17, lWFControlClass_Entity.getSelectionType());
		             lPrepareStatement.setString(18, lWFControlClass_Entity.getAutoResultStatus());
		             lPrepareStatement.setInt(19, lWFControlClass_Entity.getScreenHeight());
		             lPrepareStatement.setInt(20, lWFControlClass_Entity.getScreenWidth());
	                 lPrepareStatement.setInt(21, lWFControlClass_Entity.getScreenHeightWidthUnit());
	                 lPrepareStatement.setInt(22, lWFControlClass_Entity.getGridMinRows());
	                 lPrepareStatement.setInt(23, lWFControlClass_Entity.getGridMaxRows());
				     // setInlineValue and setGridFilterValue turn anything but an exact "Y", null
				     // included, into "N".
				     lPrepareStatement.setString(24, setInlineValue(lWFControlClass_Entity.getIsInlineControl()));
				     lPrepareStatement.setString(25, lWFControlClass_Entity.getEnableAddDelete());
				     lPrepareStatement.setString(26, lWFControlClass_Entity.getHideInlineHeaders());
				     lPrepareStatement.setString(27, setGridFilterValue(lWFControlClass_Entity.getIsGridFilter()));
				     lPrepareStatement.setString(28, lWFControlClass_Entity.getTextLibraryCode());
				     lPrepareStatement.setInt(29, lWFControlClass_Entity.getActionType());
				     lPrepareStatement.setString(30, lWFControlClass_Entity.getURL());
	                 lPrepareStatement.setInt(31, lWFControlClass_Entity.getButtonType());
	                 lPrepareStatement.setString(32, lWFControlClass_Entity.getButtonClass());
	                 lPrepareStatement.setInt(33, lWFControlClass_Entity.getHyperlink_type());
	                 lPrepareStatement.setString(34, lWFControlClass_Entity.getSystemButtonAction());
	                 lPrepareStatement.setString(35, lWFControlClass_Entity.getWFActionAttribute());
	                 lPrepareStatement.setString(36, lWFControlClass_Entity.getIsMemoRequired());
				     lPrepareStatement.setString(37, lWFControlClass_Entity.getDbTableName());
				     lPrepareStatement.setString(38, lWFControlClass_Entity.getMasterTableName());
		             lPrepareStatement.setString(39, lWFControlClass_Entity.getMultiSelectSeparator());
		             lPrepareStatement.setString(40, lWFControlClass_Entity.getCheckBoxUnselectedValue());
		     		 lPrepareStatement.setString(41, lWFControlClass_Entity.getCheckBoxDisplayCaption());
		     		 // MAKER_ID comes from each control class entity, not from the field, so a
		     		 // control class without a maker id is stored with NULL.
		     		 lPrepareStatement.setString(42, lWFControlClass_Entity.getMakerID()); 
		             lPrepareStatement.setString(43, pAction);
                     lPrepareStatement.setString(44, pStatus);
                     lPrepareStatement.setString(45, lWFControlClass_Entity.getSPSearchParamsIDs());
                     lPrepareStatement.setString(46, lWFControlClass_Entity.getIsEditable());                    
                     lPrepareStatement.setString(47, lWFControlClass_Entity.getCurrencyFormat());
                     lPrepareStatement.setString(48,lWFControlClass_Entity.getCurrencyType());
                     lPrepareStatement.setString(49, lWFControlClass_Entity.getAmountCurrGroupFlag());                     
					lPrepareStatement.setString(50, lWFControlClass_Entity.getShowCurrency());
                     lPrepareStatement.setString(51, lWFControlClass_Entity.getMultilangField());
					if (mLog.isDebugEnabled()) {
						mLog
								.debug("Query in insertIntoRequestTable"
										+ lStrBuff.toString());
					}
					// Same shared-buffer logging as insertIntoDF: the readable values are appended
					// to the already prepared SQL text and only appear in the debug log.
					lStrBuffValue = lStrBuff;
					lStrBuffValue
							.append("VALUES("
									+ lReqId
									+ ","
									+ lWFControlClass_Entity.getID()
									+ ","
									+ lWFControlClass_Entity.getID_TYPE()
									+ ","
									+ lWFControlClass_Entity
											.getControlClassCode()
									+ ","
									+ lWFControlClass_Entity.getControlType()
									+ ","
									+ lWFControlClass_Entity.getDataSource()
									+ ",");
					lStrBuffValue
							.append(lWFControlClass_Entity.getSQLText()
									+ ","
									+ lWFControlClass_Entity
											.getControlHeight()
									+ ","
									+ lWFControlClass_Entity.getControlWidth()
									+ ","
									+ lWFControlClass_Entity.getAlignment()
									+ ","
									+ lWFControlClass_Entity.getCaptionPos()
									+ ","
									+ lWFControlClass_Entity.getListOfValues()
									+ ",");
					lStrBuffValue
							.append(lWFControlClass_Entity.getIsCaptionAndValueDiff()
									+ ","
									+ lWFControlClass_Entity.getMultiSelectMinValues()
									+ ","
									+ lWFControlClass_Entity.getMultiSelectMaxValues()
									+ ","
									+ lWFControlClass_Entity.getLINKTYPE()
									+ ","
									+ lWFControlClass_Entity.getSelectionType()
									+ ","
									+ lWFControlClass_Entity.getScreenHeight()
									+ ","
									+ lWFControlClass_Entity.getScreenWidth()
									+ ","
									+ lWFControlClass_Entity.getScreenHeightWidthUnit()
									+ ","
									+ lWFControlClass_Entity.getGridMinRows()
									+ ","
									+ lWFControlClass_Entity.getGridMaxRows()
									+ ",");
					lStrBuffValue
							.append(setInlineValue(lWFControlClass_Entity.getIsInlineControl())
									+ ","
									+ lWFControlClass_Entity.getEnableAddDelete()
									+ ","
									+ lWFControlClass_Entity.getHideInlineHeaders()
									+ ","
									+ setGridFilterValue(lWFControlClass_Entity.getIsGridFilter())
									+ ","
									+ lWFControlClass_Entity.getTextLibraryCode()
									+ ","
									+ lWFControlClass_Entity.getActionType()
									+ ","
									+ lWFControlClass_Entity.getURL()
									+ ","
									+ lWFControlClass_Entity.getButtonType()
									+ ","
									+ lWFControlClass_Entity.getButtonClass()
									+ ","
									+ lWFControlClass_Entity.getHyperlink_type()
									+ ","
									+ lWFControlClass_Entity.getSystemButtonAction()
									+ ",");
					
					
									

					lStrBuffValue
							.append(lWFControlClass_Entity.getWFActionAttribute()
									+ ","
									+ lWFControlClass_Entity.getIsMemoRequired()
									+ ","
									+ lWFControlClass_Entity.getDbTableName()
									+ ","
									+ lWFControlClass_Entity.getMasterTableName()
									+ ",");
					lStrBuffValue
							.append(lWFControlClass_Entity.getMultiSelectSeparator()
									+","
									+ lWFControlClass_Entity.getCheckBoxUnselectedValue()
									+","
									+ lWFControlClass_Entity.getCheckBoxDisplayCaption()
									+","
									+ lWFControlClass_Entity.getMakerID()
									+","
									+"Maker date-SYSDATE,"
									+","								
									+pAction
									+","
									+pStatus
									+","
									+lWFControlClass_Entity.getSPSearchParamsIDs()
									+","
									+lWFControlClass_Entity.getIsEditable()
									+","
									+lWFControlClass_Entity.getCurrencyFormat()
									+","
									+lWFControlClass_Entity.getCurrencyType()
									+","
									+","
									+lWFControlClass_Entity.getAmountCurrGroupFlag()
									+","
									+lWFControlClass_Entity.getShowCurrency()
									+","
									+lWFControlClass_Entity.getMultilangField());
					lStrBuffValue
							.append(")");

					if (mLog.isDebugEnabled()) {
						mLog
								.debug("Query in insertIntoRequestTable"
										+ lStrBuffValue.toString());
					}
					
					// Each own control class is inserted as soon as its parameters are bound, so a
					// failure on a later entry leaves the earlier rows written in the caller's
					// transaction.
					lPrepareStatement.executeUpdate();

					// Grid controls also get their grid rows inserted
					if (lWFControlClass_Entity.getControlType().equals("Grid Control"))
					{
						// Grid columns are written under the same request id. Each call first
						// clears all grid work rows of the request, so with two own grid controls
						// only the last one's columns remain.
						insertIntoGridRequestTable(pConn, lWFControlClass_Entity, lReqId);
					}

				
				} else {
					// Any entry not flagged "N", a null flag included, is a shared control class.
					// Only a mapping row is written for it, with the entity's request id and field
					// id and this entry's id as CC_ID.
					insertIntoRequestTableForMapping(pConn, lWFDataField_Entity, pAction, pStatus, lWFControlClass_Entity.getID());
				}
		}
			}

		} catch (SQLException e) {
			// Some rows may already be written when this is raised, and nothing is undone here.
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException e) {
			// Every OWException from the loop, including WF-10008 for a DELETE or UPDATE query,
			// leaves as a new WF-10007 with the original attached as the cause.
			mLog.fatal("Invalid SQL Query" + e);
			OWException owe = new OWException("WF-10007");
			owe.initCause(e);
			throw owe; 
		}
		 catch (Exception e) {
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
   * Writes the field's data class work row when the entity carries one. With no data class, the
   * INSERT is only prepared and closed, and nothing is written. The row takes twenty-eight bound
   * values (the data class's own ID and code, its settings, the maker, the caller's action and
   * status) plus SYSDATE as MAKER_DATE.
   */
  protected void insertIntoDC( Connection pConn,
      PreparedStatement pPrepareStatement, IEntity pEntity, String pAction,
      String pStatus,int pReqId)
      throws OWException, OWFatalException {
	  PreparedStatement lPrepareStatement = null;
	    WFDataField_Entity lWFDataField_Entity = (WFDataField_Entity) pEntity;
	    if (mLog.isDebugEnabled()) {
	      mLog.debug("Inside insertIntoRequestTable , lDFEntity=  "
	          + lWFDataField_Entity);
	    }

	    // The debug log prints lReqId, which stays 0; the row itself is written with pReqId.
	    int lReqId = 0;

	    try {
	      mLog.debug("lReqId: " + lReqId);

	      StringBuffer lStrBuff = new StringBuffer();
	      StringBuffer lStrBuffValue = new StringBuffer();

	      lStrBuff.append("INSERT INTO ");
	      lStrBuff.append(mWFSchema);
	      lStrBuff
	          .append("TB_DATACLASS_WORK (REQID, ID, DATACLASS_CODE, ID_TYPE, DATATYPE, DATA_LENGTH,");

	      lStrBuff
	          .append("DATA_ENTRY_CASE, DATE_FORMAT, ");
	          
	      lStrBuff
	          .append("TIME_FORMAT, AMOUNT_FORMAT,DECIMAL_POSITION, ");

	      lStrBuff.append("BUSINESS_DAY_FLAG");

	      //Advanced Date field 
	      lStrBuff.append(" ,DATE_RANGE_VAL_TYPE,DATE_ALLOW_TYPE,DATE_RANGE_TYPE," +
	      		"DATE_RANGE_FROM_DT,DATE_RANGE_TO_DT,DATE_RANGE_FROM_OPT,DATE_RANGE_FROM_COUNT,"+
	      		" DATE_RANGE_FROM_PERIOD,DATE_RANGE_TO_OPT,DATE_RANGE_TO_COUNT,DATE_RANGE_TO_PERIOD,FIELD_MASK_PATTERN,FIELD_PERSIT_TYPE");
	      
	      lStrBuff.append(",MAKER_ID,MAKER_DATE,ACTION");
	      lStrBuff.append(",STATUS");
	      lStrBuff.append(") ");
	      lStrBuff.append("VALUES( ");
	      lStrBuff = lStrBuff
	          .append("?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,sysdate,?,?");
	      lStrBuff.append(")");

	      lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

	      if (lWFDataField_Entity.getDataClass() != null) {
	        WFDataClass_Entity lDFEntity = lWFDataField_Entity
	            .getDataClass();
	        lPrepareStatement.setInt(1, pReqId);
	        // ID is the data class's own id as held on the entity, not the field id; the master
	        // copy in insertRecordForDC replaces it with the field id.
	        lPrepareStatement.setInt(2, lDFEntity.getID());
	        lPrepareStatement.setString(3, lDFEntity.getDataClassCode());
	        lPrepareStatement.setString(4, lDFEntity.getID_TYPE());
	        lPrepareStatement.setString(5, lDFEntity.getDatatype());
	        lPrepareStatement.setInt(6, lDFEntity.getDataLength());
	        lPrepareStatement.setString(7, lDFEntity.getDataEntryCase());
	        lPrepareStatement.setString(8, lDFEntity.getDateFormat());
	        lPrepareStatement.setString(9, lDFEntity.getTimeFormat());
	        lPrepareStatement.setString(10, lDFEntity.getAmountFormat());
	        lPrepareStatement.setInt(11, lDFEntity.getDecimalPosition());

	        lPrepareStatement.setString(12, lDFEntity
	            .getBusinessDateStatus());

	        //Advanced Date
	        
	        lPrepareStatement.setString(13, lDFEntity.getDtRangeValType());
	        
		        lPrepareStatement.setString(14, lDFEntity.getDtAllowedDtType());

		        lPrepareStatement.setString(15, lDFEntity.getAdvDtRangeType());

		        // For a SIMPLE_DATE range (any case), the from and to dates arrive as
		        // month/day/year text and are rewritten as day, abbreviated month name and year.
		        // Other range types store the entity's text unchanged.
		        if(lDFEntity.getAdvDtRangeType() != null && lDFEntity.getAdvDtRangeType().trim().length() > 0 && lDFEntity.getAdvDtRangeType().equalsIgnoreCase("SIMPLE_DATE")){
		        	String mSimDtFrom = lDFEntity.getSimDtFrom();
		        	String mSimDtTo = lDFEntity.getSimDtTo();
		        	// Both dates must be non-null for the conversion; otherwise both are stored as
		        	// they arrived.
		        	if(mSimDtFrom != null && mSimDtTo != null && mSimDtFrom != "" && mSimDtTo != ""){

		        		// A SimpleDateFormat built from a pattern alone uses the default locale,
		        		// so the month abbreviation follows the server's locale settings.
		        		DateFormat currentFormat = new SimpleDateFormat("MM/dd/yyyy");
		        		DateFormat requiredFormat = new SimpleDateFormat("dd-MMM-yyyy");
		        		try {
		        			Date date = currentFormat.parse(mSimDtFrom);
		        			mSimDtFrom = requiredFormat.format(date);
		        			
		        			 date = currentFormat.parse(mSimDtTo);
		        			mSimDtTo = requiredFormat.format(date);
		        		} catch (Exception e) {
		        			// A parse failure is only logged and the insert goes on. If the
		        			// to-date fails to parse, the from-date has already been converted and
		        			// the to-date is stored as received.
		        			mLog.fatal("Exception in parsing Date , "+e.getMessage());
		        		}
		        	}
		        	lPrepareStatement.setString(16, mSimDtFrom);
		 	        
		 	        lPrepareStatement.setString(17, mSimDtTo);
		        }else{
		        	
			        lPrepareStatement.setString(16, lDFEntity.getSimDtFrom());
			 	        
			 	        lPrepareStatement.setString(17, lDFEntity.getSimDtTo());
		        }
		        
		      

		        lPrepareStatement.setString(18, lDFEntity.getAdvDtFromOpt());
		    
		        lPrepareStatement.setString(19, lDFEntity.getAdvDtFromCount());
		    
		        lPrepareStatement.setString(20, lDFEntity.getAdvDtFromPeriod());
		    
		        lPrepareStatement.setString(21, lDFEntity.getAdvDtToOpt());
		    
		        lPrepareStatement.setString(22, lDFEntity.getAdvDtToCount());
		    
		        lPrepareStatement.setString(23, lDFEntity.getAdvDtToPeriod());
		    
		        lPrepareStatement.setString(24, lDFEntity.getMFieldMaskingPattern());
		    
		        lPrepareStatement.setString(25, lDFEntity.getMFieldMaskPersistFlag());
		        lPrepareStatement.setString(26, lDFEntity.getMakerID());
		        lPrepareStatement.setString(27, pAction);
		        lPrepareStatement.setString(28, pStatus);
		        
	        if (mLog.isDebugEnabled()) {
	          mLog.debug("Query in insertIntoRequestTable"
	              + lStrBuff.toString());
	        }
           
	        // Same shared-buffer logging: this text is appended after the prepared SQL and is used
	        // only for the debug message.
	        lStrBuffValue = lStrBuff;
	        lStrBuffValue.append("VALUES(" + lReqId + "," + lDFEntity.getID()
	            + "," + lDFEntity.getDataClassCode() + "," + "DC" + ","
	            + lDFEntity.getDatatype() + "," + lDFEntity.getDataLength()
	            + ",");

	        lStrBuffValue.append(lDFEntity.getDataEntryCase() + ","
	            + lDFEntity.getDateFormat() + "," + lDFEntity.getTimeFormat() + ","
	            );
	            
	       

	        lStrBuffValue.append(lDFEntity.getDecimalPosition() + ","
	            + lDFEntity.getBusinessDateStatus() + ",");
	      
	     lStrBuffValue.append(	lDFEntity.getDtRangeValType() + ","+lDFEntity.getDtAllowedDtType() + ","+lDFEntity.getAdvDtRangeType() + ","+
	        	 lDFEntity.getSimDtFrom() + ","+lDFEntity.getSimDtTo());
		        
	     lStrBuffValue.append(lDFEntity.getAdvDtFromOpt() + ","+lDFEntity.getAdvDtFromCount() +","+lDFEntity.getAdvDtFromPeriod() + ","+
		        	 lDFEntity.getAdvDtToOpt() + ","+lDFEntity.getAdvDtToCount() +","+lDFEntity.getAdvDtToPeriod() +","
	        	);
	        
	     
	     lStrBuffValue.append(lDFEntity.getMFieldMaskingPattern() +","+lDFEntity.getMFieldMaskPersistFlag() +","+lDFEntity.getMakerID()+",Maker date-SYSDATE,"+",");
	        lStrBuffValue.append(pAction+","+pStatus );

	        if (mLog.isDebugEnabled()) {
	          mLog.debug("Query in insertIntoRequestTable"
	              + lStrBuffValue.toString());
	        }
	        

	       
	       
	        lPrepareStatement.executeUpdate();

	        if (lDFEntity.getDatatype().equals("Amount")) {
	        }

	      
	      }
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
	      } catch (Exception e) {
	        mLog.fatal("Exception in finally", e);
	      }
	    }

  }

  /**
   * Rebuilds the grid column work rows of one grid control from its linked-grid-elements string.
   * The string holds one element per column, separated by "#" characters. Each element is a comma
   * list of at least nine items: field id, name, three ignored items, DB column, one ignored item,
   * a default-sort item and the master DB column.
   */
  protected void insertIntoGridRequestTable( Connection pConn, IEntity pEntity,
      int lReqId) throws OWException, OWFatalException {
	  PreparedStatement lPrepareStatement = null;
	    WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;
	    StringBuffer lStrBuffValue = new StringBuffer();
	    lStrBuffValue = new StringBuffer();
	    String mGridElements = lDFEntity.getLinkedGridElements();

	    try {

	      lStrBuffValue = new StringBuffer();
	      // All grid work rows of the request are deleted first, whichever control they came from.
	      lStrBuffValue.append("DELETE FROM ");
	      lStrBuffValue.append(mWFSchema);
	      lStrBuffValue.append(" TB_GRID_FIELD_WORK ");
	      lStrBuffValue.append(" WHERE REQID=");
	      lStrBuffValue.append(lReqId);

	      lPrepareStatement = pConn.prepareStatement(lStrBuffValue.toString());
	      if (mLog.isDebugEnabled()) {
	        mLog.debug("Query in insertIntoGridRequestTable :"
	            + lStrBuffValue.toString());
	      }
	      lPrepareStatement.executeUpdate();

	      lStrBuffValue = new StringBuffer();
	      lStrBuffValue.append("INSERT INTO ");
	      lStrBuffValue.append(mWFSchema);
	      lStrBuffValue
	          .append("TB_GRID_FIELD_WORK (REQID,CONTROL_OR_FIELD_ID,FIELD_ID,DB_COLUMN,MASTER_DB_COLUMN,GRID_FIELD_SEQ,ISDEFAULTSEQ,DEFAULTORDER,ORDERSEQ ");

	      lStrBuffValue.append(") ");
	      lStrBuffValue.append("VALUES( ");
	      lStrBuffValue = lStrBuffValue
	          .append("?,?,?,?,?,?,?,?,?");
	      lStrBuffValue.append(")");
	      lPrepareStatement = pConn.prepareStatement(lStrBuffValue.toString());
	      // REQID and CONTROL_OR_FIELD_ID stay bound for every row; only parameters 3 to 9 change
	      // for each column.
	      lPrepareStatement.setInt(1, lReqId);
	      lPrepareStatement.setInt(2, lDFEntity.getID());

	      if (null != mGridElements) {
	        // StringTokenizer treats "##" as a set of delimiter characters, so a single "#" also
	        // splits elements, and runs of "#" produce no empty elements.
	        final StringTokenizer st = new StringTokenizer(mGridElements, "##");

	        int seq = 1;
	        while (st.hasMoreTokens()) {
	          if (null != st) {

	            final StringTokenizer stCoreElement = new StringTokenizer(st
	                .nextToken(), ",");

	            if (null != stCoreElement) {

	              // StringTokenizer skips empty items, so an empty value such as ",," shifts every
	              // later item one place to the left. An element with fewer than nine items throws
	              // NoSuchElementException, which the catch below handles.
	              final String field_id = stCoreElement.nextToken();
	              final String fieldName = stCoreElement.nextToken();

	              // Skip the tokens that are not stored in the grid table
	              String skipStr = stCoreElement.nextToken();
	              skipStr = stCoreElement.nextToken();
	              skipStr = stCoreElement.nextToken();

	              final String dbColumn = stCoreElement.nextToken();
	              stCoreElement.nextToken();

	              // Example: the element "101,Amount,a,b,c,AMT_COL,d,Y$1$asc,M_AMT" gives FIELD_ID
	              // "101", DB_COLUMN "AMT_COL", MASTER_DB_COLUMN "M_AMT" and the default-sort item
	              // "Y$1$asc".
	              final String IsDefaultSeq = stCoreElement.nextToken();
	              final String MasterColumn = stCoreElement.nextToken();
	              if (mLog.isDebugEnabled()) {
	                mLog.debug(seq + "--> fieldName -->" + fieldName);
	                mLog.debug(seq + "--> dbColumn -->" + dbColumn);
	              }

	              lPrepareStatement.setString(3, field_id);
	              lPrepareStatement.setString(4, dbColumn);
	              lPrepareStatement.setString(5, MasterColumn);
	              // GRID_FIELD_SEQ is the 1-based position of the element; seq advances only after
	              // a row is written.
	              lPrepareStatement.setInt(6, seq);
	              final StringTokenizer IsDefaultToken = new StringTokenizer(
	                  IsDefaultSeq, "$");

	              if (IsDefaultToken.hasMoreTokens()) {

	                // A default-sort item starting with "Y" (any case) must carry two more "$"
	                // parts: "Y$1$asc" stores ISDEFAULTSEQ "Y", DEFAULTORDER "1" and ORDERSEQ
	                // "asc". Any other first part stores three NULLs.
	                if ("Y".equalsIgnoreCase(IsDefaultToken.nextToken())) {
	                  final String lSeq = IsDefaultToken.nextToken();
	                  final String lOrder = IsDefaultToken.nextToken();
	                  lPrepareStatement.setString(7, "Y");
	                  lPrepareStatement.setString(8, lSeq);
	                  lPrepareStatement.setString(9, lOrder);
	                } else {
	                  lPrepareStatement.setString(7, null);
	                  lPrepareStatement.setString(8, null);
	                  lPrepareStatement.setString(9, null);

	                }
	              } else {
	                lPrepareStatement.setString(7, null);
	                lPrepareStatement.setString(8, null);
	                lPrepareStatement.setString(9, null);
	              }

	              lPrepareStatement.executeUpdate();
	              seq++;

	            } else {
	              if (mLog.isDebugEnabled()) {
	                mLog.debug("Data Captured Incorrectly");
	              }
	            }
	          }
	        }
	      }

	    } catch (Exception e) {
	      // Every exception, whether a database error or a malformed element, is printed to
	      // standard error. The method then returns normally, keeping the rows inserted before the
	      // failure.
	      e.printStackTrace();
	    }

  }

  /**
   * Withdraws a request by deleting its field work row, then its control class, mapping, grid and
   * data class work rows. A user type of "maker" (any case) may delete only rows whose MAKER_ID
   * equals pUserName; any other user type deletes by request id alone.
   */
  @Override
  public void doUnAuthDelete( Connection pConn, IEntity pEntity,
      String pStatus, String pUserType, String pUserName)
      throws OWException, OWFatalException {
	  PreparedStatement pStatement = null;
	    WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
	    int lReqId = lDFEntity.getReqID();
	    int lRowUpdated = 0;

	    if (mLog.isDebugEnabled()) {
	      mLog.debug("Inside store doUnAuthDelete");
	    }

	    try {
	      StringBuffer lStrBuff = new StringBuffer();

	      lStrBuff.append("DELETE FROM ");
	      lStrBuff.append(mWFSchema);
	      lStrBuff.append("TB_DATAFIELD_WORK");
	      lStrBuff.append(" WHERE REQID=?");

	      // Makers are limited to their own requests by an extra MAKER_ID condition, and parameter
	      // 2 exists only in that case.
	      if (pUserType.equalsIgnoreCase("maker")) {
	        lStrBuff.append(" AND MAKER_ID=?");
	      }

	      pStatement = pConn.prepareStatement(lStrBuff.toString());
	      pStatement.setInt(1, lReqId);

	      if (pUserType.equalsIgnoreCase("maker")) {
	        pStatement.setString(2, pUserName);
	      }

	      lRowUpdated = pStatement.executeUpdate();

	      if (mLog.isDebugEnabled()) {
	        mLog.debug("Query in doDelete" + lStrBuff.toString());
	      }

	      // Exactly one row must be deleted. If none is, getMaker runs first: a request that no
	      // longer exists raises WF-30014 there; otherwise, for example a maker's delete of
	      // someone else's request, WF-20013 is raised.
	      if (lRowUpdated != 1) {
	        mLog.fatal("No row deleted");

	        getMaker(pConn, pEntity);

	        final OWException owe = new OWException("WF-20013");
	        throw owe;
	      }

	      // Child work rows are removed only after the field row is gone, so a refused withdrawal
	      // leaves the whole request intact.
	      deleteFromRequestTableForCC(pConn, lDFEntity);
	      deleteFromRequestTableForDC(pConn, lDFEntity);

	    } catch (SQLException e) {
	      mLog.fatal("Exception in deleting data from database", e);
	      OWFatalException owfe = new OWFatalException("WF-10002");
	      owfe.initCause(e);
	      throw owfe;
	    } catch (OWFatalException e) {
	      throw e;
	    } catch (OWException owe) {
	      throw owe;
	    } catch (Exception e) {
	      mLog.fatal("Exception in deleting data From database", e);
	      OWFatalException owfe = new OWFatalException("WF-10001");
	      owfe.initCause(e);
	      throw owfe;
	    } finally {
	      try {
	        if (pStatement != null) {
	          pStatement.close();
	        }
	      } catch (Exception e) {
	        mLog.fatal("Exception in finally", e);
	      }
	    }

  }

  /**
   * Starts a delete request for an authorised field. The master definition is loaded into the
   * entity. The field must not be a column of any grid, must have no pending non-draft request for
   * its code, and must have no draft by the same maker. The loaded definition is then copied into
   * new work rows with action "delete" and status "unauth".
   */
  @Override
  public void doDelete( Connection pConn, IEntity pEntity)
      throws OWException, OWFatalException {
	  String lAction = "delete";
	    String lStatus = "unauth";

	    // The master read overwrites the entity, maker id included, so the draft check and the new
	    // work rows use the MAKER_ID stored on the master row. A missing master row fails here as
	    // WF-10001 before any check runs.
	    getAuthViewData(pConn, pEntity);

	    if (mLog.isDebugEnabled()) {
	      mLog.debug("Inside store doDelete, pEntity = " + pEntity);
	    }

	    try {
	      // The checks run in a fixed order and the first match decides the error: WF-20016, then
	      // WF-20001, then WF-20004.
	      if (isAssociatedGridElement(pConn, pEntity)) {
	        mLog.fatal("Grid element is associated with Grid");
	        throw new OWException("WF-20016");
	      }
	      else if (isRequestExist(pConn, pEntity)) {
	        mLog.fatal("Request already exists");
	        throw new OWException("WF-20001");
	      } else if (isDraftExist(pConn, pEntity)) {
	        mLog.fatal("Draft Request already exists");
	        throw new OWException("WF-20004");
	      } else {

	        insertIntoRequestTable(pConn, pEntity, lAction, lStatus);
	      }
	    } catch (OWException owe) {
	      throw owe;
	    }      
		catch (OWFatalException owe) {
		      throw owe;
		    }catch (Exception e) {
	      mLog.fatal("Exception in inserting data in database", e);
	      OWFatalException owfe = new OWFatalException("WF-10001");
	      owfe.initCause(e);
	      throw owfe;
	    }
  }

  /**
   * True when a grid master row has this field id as a non-zero FIELD_ID, the column
   * insertGridTable fills from the grid columns' field ids. Only the first row returned is
   * examined. A field id of 0 never matches, because the non-zero test rejects it.
   */
  protected boolean isAssociatedGridElement( Connection pConn, IEntity pEntity)
      throws OWFatalException {

	  PreparedStatement lPreparedStatement = null;
	    ResultSet lResultSet = null;
	    boolean isExist = false;
	    WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
	    int lField_ID = lDFEntity.getFieldID();
	    int lGrid_Field_ID = 0;

	    if (mLog.isDebugEnabled()) {
	      mLog.debug("isAssociatedGridElement : ,pEntity = " + pEntity);
	    }

	    try {
	      StringBuffer lSqlQuery = new StringBuffer();

	      lSqlQuery.append("select FIELD_ID from " + mWFSchema
	          + "TB_GRID_FIELD_MASTER");
	      lSqlQuery.append(" where FIELD_ID =").append(lField_ID);

	      if (mLog.isDebugEnabled()) {
	        mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());
	      }

	      lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());

	      lResultSet = lPreparedStatement.executeQuery();

	      if (lResultSet.next()) {
	        lGrid_Field_ID = lResultSet.getInt(1);
	        if (mLog.isDebugEnabled()) {
	          mLog.debug("lGrid_Field_ID= " + lGrid_Field_ID);
	        }

	        if (lGrid_Field_ID != 0) {
	          isExist = true;
	        }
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
	        mLog
	            .fatal("isRequestExist  ERROR while closing the Statement ", e);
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
	 * Applies an authorised delete. It reads the field id from the request's field work row, then
	 * deletes the master field row, the field's own control classes and data class (ID equal to
	 * the field id), its mappings, its grid columns, the multilingual master rows whose ELEMENT_ID
	 * is the field id, and this request's multilingual work rows. If the work row is missing, the
	 * field id stays 0 and every delete targets id 0. The field work row stays, for the history
	 * copy and the final deletion in authorize.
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
			if (lRst.next()) {
				lFieldID = lRst.getInt(1);
			}
			lRst.close();
			lPrepareStatement.close();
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
			lPrepareStatement.close();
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
			lPrepareStatement.close();
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in deleteRecord" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
			lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_DATACLASS_MASTER WHERE ID=");
			lStrBuff.append(lFieldID);
			lPrepareStatement.close();
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in deleteRecord" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
			lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			// Grid columns are matched on CONTROL_OR_FIELD_ID, the key insertGridTable writes, so
			// this removes the columns of the grid controls owned by this field.
			lStrBuff.append("TB_GRID_FIELD_MASTER WHERE CONTROL_OR_FIELD_ID=");
			lStrBuff.append(lFieldID);
			lPrepareStatement.close();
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
			lPrepareStatement.close();
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in deleteRecord" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
			lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			// The multilingual work rows are selected by request id, not by field id.
			lStrBuff.append("TB_MULTILANG_WORK WHERE REQID=");
			lStrBuff.append(lReqID);
			lPrepareStatement.close();
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in deleteRecord" + lStrBuff.toString());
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

				if (lRst != null) {
					lRst.close();
				}
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

	}

	/**
	 * Normalises the inline flag to "Y" or "N". Only an exact, case-sensitive "Y" stays "Y"; "y",
	 * null and anything else become "N".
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
	 * Applies the same rule as setInlineValue to the grid filter flag.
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
	 * Asks the calendar supplied by CalendarFactory for the current date and time through the
	 * given connection. A CalendarException is rethrown as OWFatalException carrying its message;
	 * any other failure becomes WF-10001.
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
	 * Writes one data field / control class mapping row to the work table, with REQID and FIELD_ID
	 * taken from the entity and pCCID as CC_ID. Unlike insertIntoDF and the own control class
	 * rows, FIELD_ID is not forced to 0 for action "new"; it is whatever the entity holds.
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
			// The entity's request id must already be set; insertIntoRequestTable sets it before
			// the control class pass.
			lPrepareStatement.setInt(1, lDFEntity.getReqID());
			lPrepareStatement.setInt(2, lDFEntity.getFieldID());
			lPrepareStatement.setInt(3, pCCID);
			lPrepareStatement.setString(4, pAction);
			lPrepareStatement.setString(5, pStatus);
			// The debug text is appended to the prepared SQL buffer and never reaches the
			// database.
			lStrBuffValue = lStrBuff;
			lStrBuffValue.append("VALUES(" + lDFEntity.getReqID()
					+ "," + lDFEntity.getFieldID() + ","
					+ lDFEntity.getDataClassId() + ","
					+ lDFEntity.getDataClassId() + "," + pAction + "," + pStatus + ",");
			
			lStrBuffValue.append(")");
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
	 * Appends "logical-actual" for each table with a ";" after each, then removes the last ";".
	 * Example: two tables give "Orders-TB_ORD;Lines-TB_LINE". A null or empty list appends
	 * nothing. The buffer belongs to the caller and may already hold text.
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
	 * Lists transaction attribute parameters as "KEYFIELD2|PARAMETER_NAME" items joined by ";",
	 * ordered by KEYFIELD2. Despite the parentheses, DISTINCT applies to the whole select list, so
	 * a key appears once for each distinct parameter name. Failures are rethrown with the
	 * exception text as the message.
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

			mLog.fatal("data in wfdatafileld_store before " + data);
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lPopulateParamlistQuery.toString());
			while (lRst.next()) {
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
	 * Runs four read queries over the master tables in turn: amount fields paired with KEYWORDS
	 * parameter rows, all currencies, grid fields with GRID_ELEMENT 'Y' and GRID_FIELD_ID 0, and
	 * currency fields not named as the currency of any amount field. SQL failures become WF-10002
	 * and other failures WF-10001.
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
		// The two tables are listed with no join condition, so each amount field is paired with
		// every KEYWORDS parameter row.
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
				lDFEntity.setGFieldID(lRst.getInt(1));
				lDFEntity.setFieldCode(lRst.getString(2));
				lDFEntity.setGFieldName(lRst.getString(2));
				if (mLog.isDebugEnabled()) {
					mLog.debug("field_id:: " + lRst.getInt(1)
							+ "field name:: " + lRst.getString(2));
				}
			}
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
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(stmt);
			stmt = null;
			lRst = null;
		}
		if (mLog.isDebugEnabled())
			mLog.debug("Leaving DataField  store buildDataFieldCache");
	}

	/**
	 * Lists data classes that have a code as "ID|DATACLASS_CODE|DATATYPE" items joined by ";",
	 * sorted by code ignoring case. insertRecordForDC does not write DATACLASS_CODE for the data
	 * classes it copies.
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
	 * Reads grid table names from TB_PARAMETER. "transaction" selects the TRANSACTION GRID TABLES
	 * rows and "master" the MASTER GRID TABLES rows, each returned as a DBTable_Entity with
	 * logical and actual name. Only these two values build a query; any other type, null included,
	 * leaves the SQL text empty. Errors become OW-0043 for SQL failures and OW-99999 otherwise,
	 * without the cause attached.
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

	/**
	 * Applies an authorised new request. The field id is the entity's, or the hash of the field
	 * code when that is 0. The data class and control classes are copied to master first, and the
	 * field row last.
	 */
	@Override
	protected void insertRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering WFDocEntitlement_Store - insertRecord");
		}
		PreparedStatement lPreparedStatement = null;
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
		// Captured before the reload below, which overwrites the entity's field id with the work
		// row's FIELD_ID. When called from authorize, the id already comes from the work row,
		// which insertIntoDF wrote as 0 for new requests, so authorised new fields get the hash of
		// their code as id.
		int lFieldId = lDFEntity.getFieldID();
		// Outside the try block, so a failed reload propagates directly as the WF-10001 that
		// getDataFromRequestTable raises.
		lDFEntity = (WFDataField_Entity) getDataFromRequestTable(pConn, pEntity);
		try {
			if (lFieldId == 0) {
				lFieldId = HashCodeUtility.getHashCode(lDFEntity
						.getFieldCode());
			}
			// Every master row written below keys on this id: the data class and own control
			// classes use it as ID, mappings use it as FIELD_ID and grid columns as
			// CONTROL_OR_FIELD_ID.
			lDFEntity.setFieldID(lFieldId);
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

		
	/**
	 * Copies the request's field work row into the master table with one INSERT ... SELECT. Only
	 * the new field id, the resolved data class id, the checker and the authorisation time are
	 * bound; the other columns, maker id and date included, come straight from the work row. A
	 * missing work row inserts nothing and raises no error.
	 */
	protected void insertRecordForDF(
			Connection pConn,
			PreparedStatement pPrepareStatement,
			IEntity pEntity)
			throws OWException, OWFatalException {
			
			Statement stmt = null;
			ResultSet lRst = null;

			WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
			
			int lField_Id = 0;

			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside store insertRecord");
			}
			try {
				
				StringBuffer lStrBuff = new StringBuffer();
				// Copy the data field from the work table into the master table
				lStrBuff.append("insert into ")
				.append(mWFSchema)
				.append("TB_DATAFIELD_MASTER (FIELD_ID,FIELD_CODE,DATACLASS_ID,MANDATORY,ONLINE_HELP,")
				.append("USE_FOR_SCANNING,ISPERSIST,SP_SEARCH_PARAM_FLAG,MAKER_ID,MAKER_DATE,GRID_ELEMENT ,GRID_KEY_ELEMENT,")
				.append(" AUTHORISER_ID, AUTHORISED_DATE,AMOUNT_FIELD,CURRENCY_FIELD,DEFAULT_VALUE ")
				.append(")")
				.append("SELECT  ?")
				.append(", FIELD_CODE,?,MANDATORY,ONLINE_HELP,")
				.append("USE_FOR_SCANNING,ISPERSIST,SP_SEARCH_PARAM_FLAG,MAKER_ID,MAKER_DATE,GRID_ELEMENT ,GRID_KEY_ELEMENT,")
				.append("?,?,AMOUNT_FIELD,CURRENCY_FIELD,DEFAULT_VALUE ") 
				.append(" FROM ")
				.append(mWFSchema)
				.append("TB_DATAFIELD_WORK WHERE REQID= ?");
				
				pPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
				// FIELD_ID is bound explicitly because the work row holds 0 for new requests.
				pPrepareStatement.setInt(1, lDFEntity.getFieldID());	
				
				// A data class id equal to the request id refers to this field itself
				if (lDFEntity.getDataClassId() != 0)
					if (lDFEntity.getDataClassId() == lDFEntity.getReqID())
						pPrepareStatement.setInt(2, lDFEntity.getFieldID());
					else
						pPrepareStatement.setInt(2, lDFEntity.getDataClassId());
				else
					pPrepareStatement.setNull(2, Types.INTEGER);
				// AUTHORISER_ID is the checker id the caller set on the entity; the reload from
				// the work tables does not change it.
				pPrepareStatement.setString(3, lDFEntity.getCheckerID());
				pPrepareStatement.setTimestamp(4, getTransactionTime());
				pPrepareStatement.setInt(5, lDFEntity.getReqID());
				
				
				if (mLog.isDebugEnabled()) {
					mLog.debug("Query in insertRecord :" + lStrBuff.toString());
				}
				//Execute the Query.
				pPrepareStatement.executeUpdate();
				
				lDFEntity.setFieldID(lDFEntity.getFieldID());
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
					if (lRst != null) {
						lRst.close();
					}
					if (pPrepareStatement != null) {
						pPrepareStatement.close();
					}

				} catch (Exception e) {
					mLog.fatal("Exception in finally", e);
				}
			}

		}
	
	
	
	/*
	 * Method to insert the Control class data into the database.
	 */

	protected void insertRecordForCC(
		Connection pConn,
		PreparedStatement pPrepareStatement,
		IEntity pEntity)
		throws OWException, OWFatalException {
		
		// Copies each own control class of the entity into the control class master and records
		// each linked one as a master mapping row. One prepared INSERT with fifty-one placeholders
		// serves all own entries. A null list makes the loop throw NullPointerException, reported
		// as WF-10001.
		ResultSet lRst = null;

		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
		lDFEntity.getlistControlClasses();
		
		

		List<WFControlClass_Entity> lListControlClasses = new ArrayList<WFControlClass_Entity>();
			
		WFControlClass_Store lCCStore = new WFControlClass_Store();
		int lField_Id = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store insertRecord");
		}
		try {
						
			lField_Id = lDFEntity.getFieldID();
		
				StringBuffer lStrBuff = new StringBuffer();
				
				lStrBuff.append("insert into ")
				.append(mWFSchema)
				.append("TB_CONTROLCLASS_MASTER (ID,ID_TYPE,CONTROLCLASS_CODE,CONTROL_TYPE,DATA_SOURCE,SQL_TEXT,CONTROL_HEIGHT,CONTROL_WIDTH,")
				.append("ALIGNMENT,CAPTION_POSITION,LOV_VALUES,LOV_VALUE_DIFFERENT_CAPTION,MULTISELECT_MIN_VALUE,MULTISELECT_MAX_VALUE,")
				.append("LINKTYPE,SELECTIONTYPE,SP_AUTO_RESULT_FLAG,SCREEN_HEIGHT,SCREEN_WIDTH,SCREEN_HEIGHT_WIDTH_UNIT,GRID_MIN_SIZE,GRID_MAX_SIZE,ISINLINE,")
				.append("ENABLE_ADD_DELETE,HIDE_INLINE_HEADERS,ISGRIDFILTER,TEXT_LIBRARY_CODE,ACTION_TYPE,URL,")
				.append("BUTTON_TYPE,BUTTON_CLASS,HYPERLINK_TYPE,SYSTEM_BUTTON_ACTION,WF_ACTION_ATTR,IS_MEMO_REQ,")
				.append("DB_TABLE,MASTER_DB_TABLE,MULTISELECT_VAL_SEPARATOR,")
				.append("UNSELECTED_VALUE,DISPLAY_CAPTION,EDITABLE,")
				.append(" MAKER_ID,MAKER_DATE,")
				.append("SP_SEARCH_PARAM_IDS,")
				.append(" AUTHORISER_ID, AUTHORISED_DATE,CURRENCY_FORMAT,CURRENCY_TYPE ,AMOUNT_CURRENCY_GROUP_FLAG,SHOW_CURRENCY,MULTILINGUAL_FIELD")
				.append(")");
				lStrBuff.append(" VALUES( ");
				lStrBuff  = lStrBuff.append("?,?,?,?,?,?,?,?");
				lStrBuff  = lStrBuff.append(",?,?,?,?,?,?");
				lStrBuff  = lStrBuff.append(",?,?,?,?,?,?,?,?,?");
				lStrBuff  = lStrBuff.append(",?,?,?,?,?,?");
				lStrBuff  = lStrBuff.append(",?,?,?,?,?,?");
				lStrBuff = lStrBuff.append(",?,?,?");
				lStrBuff = lStrBuff.append(",?,?,?");
				lStrBuff = lStrBuff.append(",?,?");
				lStrBuff = lStrBuff.append(",?");
				lStrBuff = lStrBuff.append(",?,?,?,?,?,?,? )");
			
			pPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
				
			lListControlClasses = lDFEntity.getlistControlClasses();
			for(WFControlClass_Entity lWFControlClass_Entity : lListControlClasses)
			{
				// Own control classes are inserted; linked ones only get a mapping
				if(lWFControlClass_Entity.getIsControlClass()!=null && lWFControlClass_Entity.getIsControlClass().equals("N"))
				{
				// Every own control class is stored with the field id as its ID, so all own
				// control classes of one field share that ID and are found by it in
				// getDataFromMasterTableForCC and deleteRecord.
				pPrepareStatement.setInt(1, lField_Id);	
				pPrepareStatement.setString(2, lWFControlClass_Entity.getID_TYPE());
			    pPrepareStatement.setString(3, lWFControlClass_Entity.getControlClassCode());	
			    pPrepareStatement.setString(4, lWFControlClass_Entity.getControlType());
			    pPrepareStatement.setString(5, lWFControlClass_Entity.getDataSource());	
			    pPrepareStatement.setString(6, lWFControlClass_Entity.getSQLText());	
			    pPrepareStatement.setInt(7, lWFControlClass_Entity.getControlHeight());	
			    pPrepareStatement.setInt(8, lWFControlClass_Entity.getControlWidth());
			    
			    pPrepareStatement.setString(9, lWFControlClass_Entity.getAlignment());	
			    pPrepareStatement.setString(10, lWFControlClass_Entity.getCaptionPos());	
			    pPrepareStatement.setString(11, lWFControlClass_Entity.getListOfValues());	
			    pPrepareStatement.setString(12, lWFControlClass_Entity.getIsCaptionAndValueDiff());
			    pPrepareStatement.setInt(13, lWFControlClass_Entity.getMultiSelectMinValues());
			    pPrepareStatement.setInt(14, lWFControlClass_Entity.getMultiSelectMaxValues());
			    if(lWFControlClass_Entity.getLINKTYPE() != null && lWFControlClass_Entity.getLINKTYPE() .equalsIgnoreCase("external"))
			    {
			    	pPrepareStatement.setString(15,"1");
			    }
			    else
			    {
			    	pPrepareStatement.setString(15,"0");
			    }
			    pPrepareStatement.setString(16,lWFControlClass_Entity.getSelectionType());
			    pPrepareStatement.setString(17,lWFControlClass_Entity.getAutoResultStatus());
			    pPrepareStatement.setInt(18,lWFControlClass_Entity.getScreenHeight());
			    pPrepareStatement.setInt(19,lWFControlClass_Entity.getScreenWidth());
			    pPrepareStatement.setInt(20,lWFControlClass_Entity.getScreenHeightWidthUnit());
			    pPrepareStatement.setInt(21,lWFControlClass_Entity.getGridMinRows());
			    pPrepareStatement.setInt(22,lWFControlClass_Entity.getGridMaxRows());
			    pPrepareStatement.setString(23,setInlineValue(lWFControlClass_Entity.getIsInlineControl())); 
			    pPrepareStatement.setString(24,lWFControlClass_Entity.getEnableAddDelete());
			    pPrepareStatement.setString(25,lWFControlClass_Entity.getHideInlineHeaders());
			    pPrepareStatement.setString(26,setGridFilterValue(lWFControlClass_Entity.getIsGridFilter()));

				pPrepareStatement.setString(27,lWFControlClass_Entity.getTextLibraryCode());
			    pPrepareStatement.setInt(28,lWFControlClass_Entity.getActionType());
			    pPrepareStatement.setString(29,lWFControlClass_Entity.getURL());
			    pPrepareStatement.setInt(30,lWFControlClass_Entity.getButtonType());

			    pPrepareStatement.setString(31,lWFControlClass_Entity.getButtonClass());
			    pPrepareStatement.setInt(32,lWFControlClass_Entity.getHyperlink_type());
			    pPrepareStatement.setString(33,lWFControlClass_Entity.getSystemButtonAction());
			    pPrepareStatement.setString(34,lWFControlClass_Entity.getWFActionAttribute());
			    pPrepareStatement.setString(35,lWFControlClass_Entity.getIsMemoRequired());
			    pPrepareStatement.setString(36,lWFControlClass_Entity.getDbTableName());
			    pPrepareStatement.setString(37,lWFControlClass_Entity.getMasterTableName());
			    
			    pPrepareStatement.setString(38,lWFControlClass_Entity.getMultiSelectSeparator());
			   
			    pPrepareStatement.setString(39,lWFControlClass_Entity.getCheckBoxUnselectedValue());
			    pPrepareStatement.setString(40,lWFControlClass_Entity.getCheckBoxDisplayCaption());
			    
			    pPrepareStatement.setString(41,lWFControlClass_Entity.getIsEditable());

			  //Maker Details
				pPrepareStatement.setString(42, lWFControlClass_Entity.getMakerID());
				// MAKER_DATE is the field's maker date, not the control class's, so all rows of
				// one authorisation carry the same maker date.
				pPrepareStatement.setDate(43,lDFEntity.getMakerDate());
				// SP_SEARCH_PARAM_IDS is recomputed for the final field id by
				// WFControlClass_Store, not copied from the entity.
				String SP_SEARCH_PARAM_IDS = lCCStore.getSearchParameterIdForSelf(pConn, lWFControlClass_Entity, lField_Id);
				pPrepareStatement.setString(44,SP_SEARCH_PARAM_IDS);
			    //Authorizer Details
				pPrepareStatement.setString(45, lDFEntity.getCheckerID());
				pPrepareStatement.setTimestamp(46, getTransactionTime());
				pPrepareStatement.setString(47,lWFControlClass_Entity.getCurrencyFormat());
				pPrepareStatement.setString(48,lWFControlClass_Entity.getCurrencyType());
				pPrepareStatement.setString(49,lWFControlClass_Entity.getAmountCurrGroupFlag());
				pPrepareStatement.setString(50,lWFControlClass_Entity.getShowCurrency());
				pPrepareStatement.setString(51,lWFControlClass_Entity.getMultilangField());
				if (mLog.isDebugEnabled()) {
					mLog.debug("Query in insertRecord :" + lStrBuff.toString());
				}
				
				pPrepareStatement.executeUpdate();
				// The grid columns of an own grid control are copied from the request's grid work
				// rows under the field id.
				if(lWFControlClass_Entity.getControlType().equals("Grid Control"))
				insertGridTable(pConn,lWFControlClass_Entity, lField_Id, lDFEntity.getReqID());
				}else{
					// The mapping helper prepares and closes its own statement, so the INSERT
					// prepared above stays open for the next entry.
					insertRecordForDFCCMapping(pConn, pPrepareStatement, lDFEntity, lWFControlClass_Entity);
				}
			
			}
			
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
				if (lRst != null) {
					lRst.close();
				}
				if (pPrepareStatement != null) {
					pPrepareStatement.close();
				}

			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

	}

	/**
	 * Inserts the field's own control classes (those not flagged as shared
	 * control classes) into the control class master table and copies their
	 * grid definitions for grid controls.
	 */
	protected void updateRecordForCC(Connection pConn, PreparedStatement pPrepareStatement, IEntity pEntity)
			throws OWException, OWFatalException {
		// Unlike insertRecordForCC, this skips linked entries, because updateRecord copies all
		// mapping rows in one statement through updateRecordForDFCCMapping. Own rows carry the
		// field id as ID and reuse one prepared INSERT with fifty-one placeholders.
		ResultSet lRst = null;
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
		lDFEntity.getlistControlClasses();
		WFControlClass_Store lCCStore = new WFControlClass_Store();
		int lField_Id = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store insertRecord");
		}
		try {
			lField_Id = lDFEntity.getFieldID();
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_CONTROLCLASS_MASTER (ID,ID_TYPE,CONTROLCLASS_CODE,CONTROL_TYPE,DATA_SOURCE,SQL_TEXT,CONTROL_HEIGHT,CONTROL_WIDTH,");
			lStrBuff
					.append("ALIGNMENT,CAPTION_POSITION,LOV_VALUES,LOV_VALUE_DIFFERENT_CAPTION,MULTISELECT_MIN_VALUE,MULTISELECT_MAX_VALUE,");
			lStrBuff
					.append("LINKTYPE,SELECTIONTYPE,SP_AUTO_RESULT_FLAG,SCREEN_HEIGHT,SCREEN_WIDTH,SCREEN_HEIGHT_WIDTH_UNIT,GRID_MIN_SIZE,GRID_MAX_SIZE,ISINLINE,");
			lStrBuff.append("ENABLE_ADD_DELETE,HIDE_INLINE_HEADERS,ISGRIDFILTER,TEXT_LIBRARY_CODE,ACTION_TYPE,URL,");
			lStrBuff.append("BUTTON_TYPE,BUTTON_CLASS,HYPERLINK_TYPE,SYSTEM_BUTTON_ACTION,WF_ACTION_ATTR,IS_MEMO_REQ,");
			lStrBuff.append("DB_TABLE,MASTER_DB_TABLE,MULTISELECT_VAL_SEPARATOR,");
			lStrBuff.append("UNSELECTED_VALUE,DISPLAY_CAPTION,EDITABLE,");
			lStrBuff.append(" MAKER_ID,MAKER_DATE,");
			lStrBuff.append("SP_SEARCH_PARAM_IDS,");
			lStrBuff.append(" AUTHORISER_ID, AUTHORISED_DATE,CURRENCY_FORMAT,CURRENCY_TYPE ,AMOUNT_CURRENCY_GROUP_FLAG,SHOW_CURRENCY,MULTILINGUAL_FIELD");
			lStrBuff.append(")");
			lStrBuff.append(" VALUES( ");
			lStrBuff.append("?,?,?,?,?,?,?,?");
			lStrBuff.append(",?,?,?,?,?,?");
			lStrBuff = lStrBuff.append(",?,?,?,?,?,?,?,?,?");
			lStrBuff = lStrBuff.append(",?,?,?,?,?,?");
			lStrBuff = lStrBuff.append(",?,?,?,?,?,?");
			lStrBuff = lStrBuff.append(",?,?,?");
			lStrBuff = lStrBuff.append(",?,?,?");
			lStrBuff = lStrBuff.append(",?,?");
			lStrBuff = lStrBuff.append(",?");
			lStrBuff = lStrBuff.append(",?,?,?,?,?,?,? )");
			pPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			List<WFControlClass_Entity> lListControlClasses = new ArrayList<WFControlClass_Entity>();
			lListControlClasses = lDFEntity.getlistControlClasses();
			for (WFControlClass_Entity lWFControlClass_Entity : lListControlClasses) {
				if (lWFControlClass_Entity.getIsControlClass() != null
						&& lWFControlClass_Entity.getIsControlClass().equals("N")) {
					pPrepareStatement.setInt(1, lField_Id);
					pPrepareStatement.setString(2, lWFControlClass_Entity.getID_TYPE());
					pPrepareStatement.setString(3, lWFControlClass_Entity.getControlClassCode());
					pPrepareStatement.setString(4, lWFControlClass_Entity.getControlType());
					pPrepareStatement.setString(5, lWFControlClass_Entity.getDataSource());
					pPrepareStatement.setString(6, lWFControlClass_Entity.getSQLText());
					pPrepareStatement.setInt(7, lWFControlClass_Entity.getControlHeight());
					pPrepareStatement.setInt(8, lWFControlClass_Entity.getControlWidth());

					pPrepareStatement.setString(9, lWFControlClass_Entity.getAlignment());
					pPrepareStatement.setString(10, lWFControlClass_Entity.getCaptionPos());
					pPrepareStatement.setString(11, lWFControlClass_Entity.getListOfValues());
					pPrepareStatement.setString(12, lWFControlClass_Entity.getIsCaptionAndValueDiff());
					pPrepareStatement.setInt(13, lWFControlClass_Entity.getMultiSelectMinValues());
					pPrepareStatement.setInt(14, lWFControlClass_Entity.getMultiSelectMaxValues());
					if (lWFControlClass_Entity.getLINKTYPE() != null
							&& lWFControlClass_Entity.getLINKTYPE().equalsIgnoreCase("external")) {
						pPrepareStatement.setString(15, "1");
					} else
						pPrepareStatement.setString(15, "0");
					pPrepareStatement.setString(16, lWFControlClass_Entity.getSelectionType());
					pPrepareStatement.setString(17, lWFControlClass_Entity.getAutoResultStatus());
					pPrepareStatement.setInt(18, lWFControlClass_Entity.getScreenHeight());
					pPrepareStatement.setInt(19, lWFControlClass_Entity.getScreenWidth());
					pPrepareStatement.setInt(20, lWFControlClass_Entity.getScreenHeightWidthUnit());
					pPrepareStatement.setInt(21, lWFControlClass_Entity.getGridMinRows());
					pPrepareStatement.setInt(22, lWFControlClass_Entity.getGridMaxRows());

					pPrepareStatement.setString(23, setInlineValue(lWFControlClass_Entity.getIsInlineControl()));
					pPrepareStatement.setString(24, lWFControlClass_Entity.getEnableAddDelete());
					pPrepareStatement.setString(25, lWFControlClass_Entity.getHideInlineHeaders());
					pPrepareStatement.setString(26, setGridFilterValue(lWFControlClass_Entity.getIsGridFilter()));
					pPrepareStatement.setString(27, lWFControlClass_Entity.getTextLibraryCode());

					pPrepareStatement.setInt(28, lWFControlClass_Entity.getActionType());
					pPrepareStatement.setString(29, lWFControlClass_Entity.getURL());
					pPrepareStatement.setInt(30, lWFControlClass_Entity.getButtonType());
					pPrepareStatement.setString(31, lWFControlClass_Entity.getButtonClass());
					pPrepareStatement.setInt(32, lWFControlClass_Entity.getHyperlink_type());
					pPrepareStatement.setString(33, lWFControlClass_Entity.getSystemButtonAction());
					pPrepareStatement.setString(34, lWFControlClass_Entity.getWFActionAttribute());
					pPrepareStatement.setString(35, lWFControlClass_Entity.getIsMemoRequired());
					pPrepareStatement.setString(36, lWFControlClass_Entity.getDbTableName());
					pPrepareStatement.setString(37, lWFControlClass_Entity.getMasterTableName());
					pPrepareStatement.setString(38, lWFControlClass_Entity.getMultiSelectSeparator());
					pPrepareStatement.setString(39, lWFControlClass_Entity.getCheckBoxUnselectedValue());
					pPrepareStatement.setString(40, lWFControlClass_Entity.getCheckBoxDisplayCaption());
					pPrepareStatement.setString(41, lWFControlClass_Entity.getIsEditable());
					pPrepareStatement.setString(42, lWFControlClass_Entity.getMakerID());
					// MAKER_DATE again comes from the field's maker date, and SP_SEARCH_PARAM_IDS
					// is recomputed for the field id by WFControlClass_Store.
					pPrepareStatement.setDate(43, lDFEntity.getMakerDate());
					String SP_SEARCH_PARAM_IDS = lCCStore.getSearchParameterIdForSelf(pConn, lWFControlClass_Entity,
							lField_Id);
					pPrepareStatement.setString(44, SP_SEARCH_PARAM_IDS);
					pPrepareStatement.setString(45, lDFEntity.getCheckerID());
					pPrepareStatement.setTimestamp(46, getTransactionTime());
					pPrepareStatement.setString(47, lWFControlClass_Entity.getCurrencyFormat());
					pPrepareStatement.setString(48, lWFControlClass_Entity.getCurrencyType());
					pPrepareStatement.setString(49, lWFControlClass_Entity.getAmountCurrGroupFlag());
					pPrepareStatement.setString(50, lWFControlClass_Entity.getShowCurrency());
					pPrepareStatement.setString(51, lWFControlClass_Entity.getMultilangField());
					if (mLog.isDebugEnabled()) {
						mLog.debug("Query in insertRecord :" + lStrBuff.toString());
					}
					pPrepareStatement.executeUpdate();

					// insertGridTable first deletes the master grid columns keyed by the field id,
					// then copies the request's grid work rows.
					if (lWFControlClass_Entity.getControlType().equals("Grid Control")) {
						insertGridTable(pConn, lWFControlClass_Entity, lField_Id, lDFEntity.getReqID());
					}
				}
			}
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
				if (lRst != null)
					lRst.close();
				if (pPrepareStatement != null)
					pPrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

	}

	/**
	 * Copies the data field / control class mappings of the request from the
	 * work table into the mapping table.
	 */
	protected void updateRecordForDFCCMapping(Connection pConn, PreparedStatement pPrepareStatement,
			WFDataField_Entity pDFEntity) throws OWFatalException {
		// A single INSERT ... SELECT copies every mapping row of the request at once; a request
		// without mappings inserts nothing. SQL errors become WF-10002, and anything else
		// WF-10001.
		WFDataField_Entity IWFDataField_Entity = pDFEntity;
		try {

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("Tb_DF_CC_MAPPING(FIELD_ID,CC_ID)");
			lStrBuff.append(" SELECT  FIELD_ID,CC_ID FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("Tb_DF_CC_MAPPING_WORK WHERE REQID=?");
			pPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			pPrepareStatement.setInt(1, IWFDataField_Entity.getReqID());
			pPrepareStatement.executeUpdate();
		} catch (Exception e) {
			mLog.fatal("Exception in updateRecord", e);
			OWFatalException owfe = new OWFatalException(e instanceof SQLException ? "WF-10002" : "WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(pPrepareStatement);
		}

	}

	/**
	 * Inserts a single data field / control class mapping.
	 */
	protected void insertRecordForDFCCMapping(Connection pConn, PreparedStatement pPrepareStatement,
			WFDataField_Entity pDFEntity, WFControlClass_Entity pCCEntity) throws OWFatalException {
		// Writes one master mapping from the entity's field id to the control class id;
		// insertRecordForCC calls it once for each linked entry.
		WFDataField_Entity IWFDataField_Entity = pDFEntity;
		try {

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("Tb_DF_CC_MAPPING(FIELD_ID,CC_ID");
			lStrBuff.append(" ) VALUES( ");
			lStrBuff.append(" ?,? ");
			lStrBuff.append(")");
			pPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			List<WFControlClass_Entity> lListControlClasses = new ArrayList<WFControlClass_Entity>();
			lListControlClasses = pDFEntity.getlistControlClasses();
			pPrepareStatement.setInt(1, IWFDataField_Entity.getFieldID());
			pPrepareStatement.setInt(2, pCCEntity.getID());
			pPrepareStatement.executeUpdate();
		} catch (Exception e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException(e instanceof SQLException ? "WF-10002" : "WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(pPrepareStatement);
		}

	}

	/**
	 * Copies the data class of the request from the work table into the data
	 * class master table under the field's id.
	 */
	protected void insertRecordForDC(Connection pConn, PreparedStatement pPrepareStatement, IEntity pEntity)
			throws OWException, OWFatalException {
		// Only ID, the authoriser id and the authorisation time are bound; every other copied
		// column comes from the work row, and DATACLASS_CODE is not among them. A request without
		// a data class work row copies nothing.
		Statement stmt = null;
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
		int lField_Id = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store insertRecord");
		}
		try {
			lField_Id = lDFEntity.getFieldID();
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_DATACLASS_MASTER ( ID,  ID_TYPE,DATATYPE, DATA_LENGTH, DATA_ENTRY_CASE,DATE_FORMAT,TIME_FORMAT");
			lStrBuff.append(" ,AMOUNT_FORMAT,DECIMAL_POSITION,BUSINESS_DAY_FLAG");
			lStrBuff.append(
					",DATE_RANGE_VAL_TYPE,DATE_ALLOW_TYPE,DATE_RANGE_TYPE,DATE_RANGE_FROM_DT,DATE_RANGE_TO_DT,DATE_RANGE_FROM_OPT,DATE_RANGE_FROM_COUNT,DATE_RANGE_FROM_PERIOD,DATE_RANGE_TO_OPT,DATE_RANGE_TO_COUNT,DATE_RANGE_TO_PERIOD");
			lStrBuff.append(",FIELD_MASK_PATTERN,FIELD_PERSIT_TYPE,MAKER_ID,MAKER_DATE,AUTHORISER_ID,AUTHORISED_DATE");
			lStrBuff.append(")");
			lStrBuff.append("SELECT  ?");
			lStrBuff.append(", ID_TYPE,DATATYPE, DATA_LENGTH, DATA_ENTRY_CASE,DATE_FORMAT,TIME_FORMAT");
			lStrBuff.append(" ,AMOUNT_FORMAT,DECIMAL_POSITION,BUSINESS_DAY_FLAG");
			lStrBuff.append(
					",DATE_RANGE_VAL_TYPE,DATE_ALLOW_TYPE,DATE_RANGE_TYPE,DATE_RANGE_FROM_DT,DATE_RANGE_TO_DT,DATE_RANGE_FROM_OPT,DATE_RANGE_FROM_COUNT,DATE_RANGE_FROM_PERIOD,DATE_RANGE_TO_OPT,DATE_RANGE_TO_COUNT,DATE_RANGE_TO_PERIOD");
			lStrBuff.append(",FIELD_MASK_PATTERN,FIELD_PERSIT_TYPE,MAKER_ID,MAKER_DATE,?,?");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_DATACLASS_WORK WHERE REQID= ?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			// The field id becomes the data class ID, which is how getDataFromMasterTableForDC and
			// deleteRecord find it again.
			lPrepareStatement.setInt(1, lField_Id);
			lPrepareStatement.setString(2, lDFEntity.getCheckerID());
			lPrepareStatement.setTimestamp(3, getTransactionTime());
			lPrepareStatement.setInt(4, lDFEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in insertRecord :" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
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
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * Replaces the grid field definitions of the given control or field id with
	 * those of the request in the grid work table.
	 */
	protected void insertGridTable(Connection pConn, IEntity pEntity, int lID, int reqID) throws OWException,
			OWFatalException {
		// lID is the id the columns are stored under, and reqID the request whose grid work rows
		// are copied. Deleting first means a second call for the same id leaves one set of
		// columns, not two.
		Statement stmt = null;
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;

		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_GRID_FIELD_MASTER");
			lStrBuff.append(" WHERE CONTROL_OR_FIELD_ID=");
			lStrBuff.append(lID);
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

			lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_GRID_FIELD_MASTER (CONTROL_OR_FIELD_ID,FIELD_ID,DB_COLUMN,MASTER_DB_COLUMN,GRID_FIELD_SEQ,ISDEFAULTSEQ,DEFAULTORDER,ORDERSEQ");
			lStrBuff.append(")");
			// Only CONTROL_OR_FIELD_ID is replaced; FIELD_ID, the columns, the sequence and the
			// sort settings are copied as insertIntoGridRequestTable wrote them.
			lStrBuff.append("SELECT  ?");
			lStrBuff.append(",FIELD_ID,DB_COLUMN,MASTER_DB_COLUMN,GRID_FIELD_SEQ,ISDEFAULTSEQ,DEFAULTORDER,ORDERSEQ");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_GRID_FIELD_WORK WHERE REQID= ?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lID);
			lPrepareStatement.setInt(2, reqID);
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in insertRecord :" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
		} catch (Exception e1) {
			mLog.fatal("Exception in insertRecord", e1);
			OWFatalException owfe = new OWFatalException(e1 instanceof SQLException ? "WF-10002" : "WF-10001");
			owfe.initCause(e1);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lPrepareStatement);
		}
	}

	/**
	 * Method to check whether field has a request in work table
	 * 
	 * @param pConn
	 * @param pEntity
	 * @return true if a non-draft request with the same field code exists
	 * @throws OWFatalException
	 */
	@Override
	protected boolean isRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {
		// The code is upper-cased before the try block, so a null field code throws an unwrapped
		// NullPointerException. Any work row with the same code and any status other than "draft"
		// counts, whoever made it, the entity's own request included.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
		String lField_Code = lDFEntity.getFieldCode();
		lField_Code = lField_Code.toUpperCase();
		int lReqId = lDFEntity.getReqID();
		if (mLog.isDebugEnabled()) {
			mLog.debug("The ReqId" + lReqId);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("lField_Code =" + lField_Code);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRequestExist : ,pEntity = " + pEntity);
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select FIELD_CODE from " + mWFSchema + "TB_DATAFIELD_WORK");
			lSqlQuery.append(" where UPPER(FIELD_CODE) = ? AND STATUS!=?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lField_Code);
			lPreparedStatement.setString(2, "draft");
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in isRequestExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		}
		catch (Exception e) {
			mLog.fatal("Error in isRequestExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("isRequestExist ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}

			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("isRequestExist  ERROR while closing the Statement ", e);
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
	 * Joins the transaction table list and the master table list with "##", each formatted by
	 * convertListToString. Example: "L1-T1;L2-T2##M1-T3"; with no rows at all the result is "##".
	 * A StringBuffer never equals a String, so the final test always passes and the text is
	 * returned, never null.
	 */
	public String getGridTableDetails(Connection pConn) throws OWFatalException {
		final String TABLE_TYPE_SEPERATOR = "##";
		StringBuffer tableDetails = new StringBuffer();
		// get the transaction table details if it is there.
		List gridTransactionTableList = this.getGridTableDetails(pConn, "transaction");
		convertListToString(gridTransactionTableList,tableDetails);
		tableDetails.append(TABLE_TYPE_SEPERATOR);
		
		// get the master table details if it is there.
		List gridMasterTableList = this.getGridTableDetails(pConn, "master");
		convertListToString(gridMasterTableList,tableDetails);
		
		return (tableDetails != null && !tableDetails.equals("")) ? tableDetails.toString() : null;
	}

	/*
	 * @return system actions as "PARAMETER_VALUE~KEYFIELD3" entries
	 */
	public ArrayList<String> getSystemActionList(Connection pConn) throws OWFatalException {
		Statement stmt = null;
		ResultSet lRst = null;
		String lquery = "";
		ArrayList<String> arrSysActionList = new ArrayList<String>();
		try {

			// Lists only 'Action' parameters under KEYFIELD1 '-1' whose value is not 'NA'. The
			// table name has no schema prefix, so it resolves against the connection's default
			// schema.
			lquery = "Select PARAMETER_VALUE,KEYFIELD3 from tb_parameter"
					+ " where keyfield1 = '-1' and parameter_name = 'Action'" + " and parameter_value != 'NA'";

			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lquery);

			while (lRst.next()) {
				arrSysActionList.add(lRst.getString("PARAMETER_VALUE") + "~" + lRst.getString("KEYFIELD3"));
			}

		} catch (Exception e) {
			mLog.fatal("Exception in getSystemActionList :", e);
			OWFatalException owfe = new OWFatalException("Exception in getSystemActionList : " + e);
			owfe.initCause(e);
			throw owfe;

		} finally {
			try {
				if (lRst != null)
					lRst.close();
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return arrSysActionList;
	}

	/**
	 * Looks for a draft with the same field code (ignoring case) by the same maker. When the
	 * entity already has a request id, that request is excluded, so a maker's own draft does not
	 * clash with itself. The code is upper-cased outside the try block, so a null field code
	 * throws NullPointerException before the explicit null test; that test then only catches a
	 * null maker id, reported as WF-10001.
	 */
	@Override
	protected boolean isDraftExist(Connection pConn, IEntity pEntity) throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
		String lField_Code = lDFEntity.getFieldCode();
		lField_Code = lField_Code.toUpperCase();
		String lMakerId = lDFEntity.getMakerID();
		int lRequestId = lDFEntity.getReqID();
		mLog.debug("lMakerId:" + lMakerId);
		if (mLog.isDebugEnabled())
			mLog.debug("isDraftExist : ," + "pEntity = " + pEntity);

		try {
			if (lField_Code == null || lMakerId == null)
				throw new Exception("MakerId or Field Name  is null");

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT FIELD_CODE  FROM " + mWFSchema + "TB_DATAFIELD_WORK");
			lSqlQuery.append(" where UPPER(FIELD_CODE)" + " = ? and MAKER_ID = ? and STATUS = '")
					.append("draft").append("' ");
			// The third parameter is bound only when this clause is appended, which keeps the
			// placeholder numbering aligned.
			if (lRequestId > 0) {
				lSqlQuery.append(" and REQID != ? ");
			}

			if (mLog.isDebugEnabled())
				mLog.debug("isDraftExist : SqlQuery :" + lSqlQuery.toString());

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lField_Code);
			lPreparedStatement.setString(2, lMakerId);
			if (lRequestId > 0)
				lPreparedStatement.setInt(3, lRequestId);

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
			} catch (Exception e) {
				mLog.fatal("isDraftExist ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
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
	 * Lists control classes that have a code as "ID|CONTROLCLASS_CODE|CONTROL_TYPE" items joined
	 * by ";", sorted by code ignoring case.
	 */
	public String populateControlClasses(Connection pConn) throws OWFatalException {
		Statement stmt = null;
		ResultSet lRst = null;
		String data = "";
		try {
			StringBuffer lSearchPicklistQuery = new StringBuffer();

			lSearchPicklistQuery.append("SELECT ID, CONTROLCLASS_CODE,CONTROL_TYPE FROM ");
			lSearchPicklistQuery.append(mWFSchema);
			lSearchPicklistQuery.append("TB_CONTROLCLASS_MASTER ");
			lSearchPicklistQuery.append("  WHERE CONTROLCLASS_CODE IS NOT NULL ");
			lSearchPicklistQuery.append("ORDER BY lower(CONTROLCLASS_CODE)");

			mLog.fatal("data in wfdatafileld_store before " + data);

			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSearchPicklistQuery.toString());

			while (lRst.next()) {
				if (!"".equals(data)) {
					data += ";";
				}
				data = data + lRst.getString("ID") + "|" + lRst.getString("CONTROLCLASS_CODE") + "|"
						+ lRst.getString("CONTROL_TYPE");
			}
		} catch (Exception e) {
			mLog.fatal("Exception in populateControlClasses :", e);
			OWFatalException owfe = new OWFatalException("Exception in populateControlClasses : " + e);
			owfe.initCause(e);
			throw owfe;

		} finally {
			try {
				if (lRst != null)
					lRst.close();
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return data;
	}

	/**
	 * Lists each data field that uses at least one control of the listed input types, own or
	 * linked, as "FIELD_ID|FIELD_CODE|SP_SEARCH_PARAM_FLAG" items joined by ";", sorted by code.
	 * The tables carry no schema prefix.
	 */
	public String populateFieldsForSearchPicklist(Connection pConn) throws OWFatalException {
		Statement stmt = null;
		ResultSet lRst = null;
		String data = "";
		try {
			StringBuffer lSearchPicklistQuery = new StringBuffer();

			lSearchPicklistQuery.append(
					" SELECT DISTINCT DFM.FIELD_ID,DFM.FIELD_CODE,DFM.SP_SEARCH_PARAM_FLAG  FROM TB_DATAFIELD_MASTER DFM, TB_CONTROLCLASS_MASTER CCM ");
			lSearchPicklistQuery
					.append(" WHERE CCM.CONTROL_TYPE IN('Text Box','Radio Button','Check Box','Drop Down','Date','Time','Date Time','Amount','Currency','Amount in Words','Search Picklist') ");
			// A control class counts as the field's when it is its own (ID equal to the field id)
			// or a master mapping links it. DISTINCT gives a field with several matching controls
			// a single item.
			lSearchPicklistQuery.append(" AND (CCM.ID = DFM.FIELD_ID OR CCM.ID IN (SELECT CC_ID FROM TB_DF_CC_MAPPING WHERE FIELD_ID = DFM.FIELD_ID)) ");
			lSearchPicklistQuery.append(" ORDER BY DFM.FIELD_CODE  ");

			mLog.fatal("data in wfdatafileld_store before " + data);

			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSearchPicklistQuery.toString());

			while (lRst.next()) {
				if (!"".equals(data)) {
					data += ";";
				}
				data = data + lRst.getString("FIELD_ID") + "|" + lRst.getString("FIELD_CODE") + "|"
						+ lRst.getString("SP_SEARCH_PARAM_FLAG");
				mLog.fatal("data in wfdatafileld_store" + data);
			}
		} catch (Exception e) {
			mLog.fatal("Exception in populateField :", e);
			OWFatalException owfe = new OWFatalException("Exception in populateField : " + e);
			owfe.initCause(e);
			throw owfe;

		} finally {
			try {
				if (lRst != null)
					lRst.close();
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return data;
	}

	/**
	 * True when the master table holds a field whose code equals the entity's, ignoring case. The
	 * code is upper-cased before the try block, so a null code throws an unwrapped
	 * NullPointerException.
	 */
	@Override
	protected boolean isRecordPresent(Connection pConn, IEntity pEntity) throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
		String lFieldCode = lDFEntity.getFieldCode();
		lFieldCode = lFieldCode.toUpperCase();
		if (mLog.isDebugEnabled())
			mLog.debug("isRecordPresent : ," + "pEntity = " + pEntity);

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT FIELD_CODE FROM " + mWFSchema + "TB_DATAFIELD_MASTER");
			lSqlQuery.append(" WHERE UPPER(FIELD_CODE) = ?");
			if (mLog.isDebugEnabled())
				mLog.debug("isRecordPresent : SqlQuery :" + lSqlQuery.toString());

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lFieldCode);
			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next())
				isExist = true;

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
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("isRecordPresent ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("isRecordPresent  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
		}
		if (mLog.isDebugEnabled())
			mLog.debug("isRecordPresent : isExist :" + isExist);
		return isExist;
	}

	/**
	 * This method is used to get the table data for the un authorized list
	 * 
	 * @param pConn
	 *            DB connection
	 * @param pEntity
	 *            Business entity object
	 * @param pWhereClause
	 *            where clause for the select query
	 * @param pOrderByDetails
	 *            order by clause for the select query
	 * @param pUserName
	 *            user name
	 * @param pCheckerFlag
	 *            checker flag
	 * @return table data
	 * @exception OWException
	 * @exception OWFatalException
	 */
	@Override
	public WFCachedRowSet getUnAuthList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails,
			boolean pCheckerFlag, String pUserName) throws OWException, OWFatalException {

		// Lists pending requests. A checker sees "unauth" requests made by anyone else; a maker
		// sees their own "unauth" and "rework" requests. Each request gives one row per control
		// class. The first branch covers linked control classes through the mapping work rows, the
		// second the request's own control class work rows, and UNION drops exact duplicates.
		if (mLog.isDebugEnabled())
			mLog.debug("Inside getUnAuthList, pWhereClause : " + pWhereClause + " , pOrderByDetails: "
					+ pOrderByDetails);

		pEntity.getColumnWidthsReq();
		String[] lPrimaryFields = pEntity.getPrimaryFieldsReq();
		String[] lDisplayFields = pEntity.getDisplayFieldsReq();

		getSelectFields(lDisplayFields, lPrimaryFields);

		if (mLog.isDebugEnabled())
			mLog.debug("getUnAuthList lDisplayFields = " + lDisplayFields[0]);

		// With no order given, the first display column is sorted ascending, so the display field
		// array must hold at least one name.
		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if (mLog.isDebugEnabled())
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
		}

		ResultSet lRst = null;
		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		lSqlQuery.append("SELECT " + " * From ( ");
		lSqlQuery.append(
				" SELECT DFW.REQID,DFW.FIELD_CODE, CCM.CONTROLCLASS_CODE CONTROL_TYPE,COALESCE(DCM.DATACLASS_CODE,DCW.DATATYPE) DATATYPE,DFW.MAKER_ID,DFW.MAKER_DATE, ");
		lSqlQuery.append(" DFW.ACTION,DFW.FIELD_ID,CCM.CONTROLCLASS_CODE,CCM.ID    AS CONTROLCLASS_ID ,Dfw.Reqid As Controlclass_Reqid,DFW.STATUS ");
		lSqlQuery.append(" FROM Tb_Datafield_Work Dfw ");
		lSqlQuery.append(" LEFT JOIN TB_DATACLASS_MASTER DCM ON DFW.DATACLASS_ID = DCM.ID ");
		lSqlQuery.append(" LEFT JOIN Tb_Dataclass_Work Dcw ON Dfw.Reqid = Dcw.Reqid ");
		lSqlQuery.append(" LEFT JOIN Tb_Df_Cc_Mapping_Work Ccmw ON Ccmw.Reqid=Dfw.Reqid ");
		// The inner join after the left join drops requests with no mapping to an existing master
		// control class, so a request appears in this branch only through its linked control
		// classes. Here CONTROL_TYPE holds the control class code, while the second branch reports
		// the real control type.
		lSqlQuery.append(" JOIN Tb_Controlclass_Master Ccm On Ccmw.Cc_Id      = Ccm.Id ");
		lSqlQuery.append(" UNION ");
		// DATATYPE prefers the master data class code and falls back to the datatype of the
		// request's own data class work row.
		lSqlQuery.append(" SELECT DFW.REQID,DFW.FIELD_CODE,CCW.CONTROL_TYPE CONTROL_TYPE,COALESCE(DCM.DATACLASS_CODE,DCW.DATATYPE) DATATYPE,DFW.MAKER_ID,DFW.MAKER_DATE, ");
		lSqlQuery.append(" DFW.ACTION,DFW.FIELD_ID,CCW.Controlclass_Code,CCW.ID    AS CONTROLCLASS_ID ,Dfw.Reqid As Controlclass_Reqid,DFW.STATUS ");
		lSqlQuery.append(" FROM Tb_Datafield_Work Dfw ");
		lSqlQuery.append(" LEFT JOIN TB_DATACLASS_MASTER DCM ON DFW.DATACLASS_ID = DCM.ID ");
		lSqlQuery.append(" LEFT JOIN Tb_Dataclass_Work Dcw On Dfw.Reqid = Dcw.Reqid ");
		lSqlQuery.append(" JOIN TB_CONTROLCLASS_WORK CCW On Dfw.Reqid = Ccw.Reqid ");
		lSqlQuery.append(" ) cc  " + " WHERE " + "(  STATUS =?");
		// makers also see their records sent back for rework
		if (!pCheckerFlag) {
			lSqlQuery.append(" OR  STATUS = ?");
		}
		lSqlQuery.append(" ) ");
		// pWhereClause and pOrderByDetails are appended as written. They must use the outer
		// select's column names, such as FIELD_CODE, MAKER_ID or STATUS, and must not contain
		// placeholders, because the bound parameters have fixed positions.
		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ").append(pWhereClause);
		}
		if (pCheckerFlag)
			lSqlQuery.append(" AND MAKER_ID != ?");
		else
			lSqlQuery.append(" AND MAKER_ID = ?");
		if (pOrderByDetails != null && pOrderByDetails.length() > 0)
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);

		if (mLog.isDebugEnabled())
			mLog.debug("getUnAuthList Query:" + lSqlQuery.toString());
		try {
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			// The placeholder order follows the SQL. For a maker: 1 = "unauth", 2 = "rework", 3 =
			// the user name. For a checker: 1 = "unauth", 2 = the user name.
			pStatement.setString(1, "unauth");
			if (!pCheckerFlag) {
				pStatement.setString(2, "rework");
				pStatement.setString(3, pUserName);
			}

			if (pCheckerFlag)
				pStatement.setString(2, pUserName);
			lRst = pStatement.executeQuery();
			lCachedRowSet.populateData(lRst, WFDataField_Entity.class.getSimpleName());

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
	public WFCachedRowSet getDraftList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails)
			throws OWException, OWFatalException {

		// Lists the drafts of the entity's maker, using the same two-branch union as
		// getUnAuthList, filtered to STATUS "draft" and MAKER_ID equal to the entity's maker id.
		if (mLog.isDebugEnabled())
			mLog.debug("Inside getDraftList, pWhereClause : " + pWhereClause + " , pOrderByDetails: "
					+ pOrderByDetails);

		pEntity.getColumnWidthsReq();
		String[] lPrimaryFields = pEntity.getPrimaryFieldsReq();
		String[] lDisplayFields = pEntity.getDisplayFieldsReq();

		getSelectFields(lDisplayFields, lPrimaryFields);

		if (mLog.isDebugEnabled())
			mLog.debug("getDraftList lDisplayFields = " + lDisplayFields[0]);

		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if (mLog.isDebugEnabled())
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
		}

		WFDataField_Entity IWFDataField_Entity = (WFDataField_Entity) pEntity;
		ResultSet lRst = null;
		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		lSqlQuery.append("SELECT " + " * From ( ");
		lSqlQuery.append(
				" SELECT DFW.REQID,DFW.FIELD_CODE, CCM.CONTROLCLASS_CODE CONTROL_TYPE,COALESCE(DCM.DATACLASS_CODE,DCW.DATATYPE) DATATYPE,DFW.MAKER_ID,DFW.MAKER_DATE, ");
		lSqlQuery.append(" DFW.ACTION,DFW.FIELD_ID,CCM.CONTROLCLASS_CODE,CCM.ID    AS CONTROLCLASS_ID ,Dfw.Reqid As Controlclass_Reqid,DFW.STATUS ");
		lSqlQuery.append(" FROM Tb_Datafield_Work Dfw ");
		lSqlQuery.append(" LEFT JOIN TB_DATACLASS_MASTER DCM ON DFW.DATACLASS_ID = DCM.ID ");
		lSqlQuery.append(" LEFT JOIN Tb_Dataclass_Work Dcw ON Dfw.Reqid = Dcw.Reqid ");
		lSqlQuery.append(" LEFT JOIN Tb_Df_Cc_Mapping_Work Ccmw ON Ccmw.Reqid=Dfw.Reqid ");
		lSqlQuery.append(" JOIN Tb_Controlclass_Master Ccm On Ccmw.Cc_Id      = Ccm.Id ");
		lSqlQuery.append(" UNION ");
		lSqlQuery.append(" SELECT DFW.REQID,DFW.FIELD_CODE,CCW.CONTROL_TYPE CONTROL_TYPE,COALESCE(DCM.DATACLASS_CODE,DCW.DATATYPE) DATATYPE,DFW.MAKER_ID,DFW.MAKER_DATE, ");
		lSqlQuery.append(" DFW.ACTION,DFW.FIELD_ID,CCW.Controlclass_Code,CCW.ID    AS CONTROLCLASS_ID ,Dfw.Reqid As Controlclass_Reqid,DFW.STATUS ");
		lSqlQuery.append(" FROM Tb_Datafield_Work Dfw ");
		lSqlQuery.append(" LEFT JOIN TB_DATACLASS_MASTER DCM ON DFW.DATACLASS_ID = DCM.ID ");
		lSqlQuery.append(" LEFT JOIN Tb_Dataclass_Work Dcw On Dfw.Reqid = Dcw.Reqid ");
		lSqlQuery.append(" JOIN TB_CONTROLCLASS_WORK CCW On Dfw.Reqid = Ccw.Reqid ");
		lSqlQuery.append(" )cc " + " WHERE ");
		lSqlQuery.append("  STATUS =? ");

		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ").append(pWhereClause);
		}
		lSqlQuery.append(" AND MAKER_ID = ?");
		if (pOrderByDetails != null && pOrderByDetails.length() > 0)
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);

		if (mLog.isDebugEnabled())
			mLog.debug("getUnAuthList Query:" + lSqlQuery.toString());
		try {
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			// Parameter 1 is the status and parameter 2 the maker id, whatever pWhereClause adds
			// between them, so pWhereClause must not contain placeholders.
			pStatement.setString(1, "draft");
			pStatement.setString(2, IWFDataField_Entity.getMakerID());

			lRst = pStatement.executeQuery();
			lCachedRowSet.populateData(lRst, WFDataField_Entity.class.getSimpleName());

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

	/**
	 * In this method all the data fields which has maker user id is not equal to
	 * SYSTEM and not present in work table are fetched
	 * 
	 */

	@Override
	public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails)
			throws OWException, OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside getUnAuthList, pWhereClause : " + pWhereClause + " , pOrderByDetails: "
					+ pOrderByDetails);

		// The display and primary fields here come from the authorised-list definitions, not the
		// request definitions used by getUnAuthList.
		String lDisplayFields[] = pEntity.getDisplayFields();
		String lPrimaryFields[] = pEntity.getPrimaryFields();

		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if (mLog.isDebugEnabled())
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
		}

		getSelectFields(lDisplayFields, lPrimaryFields);

		if (mLog.isDebugEnabled())
			mLog.debug("getUnAuthList lDisplayFields = " + lDisplayFields[0]);

		ResultSet lRst = null;
		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		lSqlQuery.append("SELECT ");
		// DECODE shows the data class code when the data class row has ID_TYPE 'DC', and the raw
		// datatype otherwise. DISTINCT collapses duplicate rows, but a field still gives one row
		// per control class.
		lSqlQuery.append(
				" DISTINCT DF.FIELD_ID, DF.FIELD_CODE, CC.CONTROL_TYPE,DECODE(DC.ID_TYPE,'DC',DC.DATACLASS_CODE,DC.DATATYPE) DATATYPE, DF.MAKER_ID, DF.MAKER_DATE, DF.AUTHORISER_ID, DF.AUTHORISED_DATE,CC.CONTROLCLASS_CODE,CC.ID AS CONTROLCLASS_ID ");
		lSqlQuery.append(" FROM  TB_DATAFIELD_MASTER DF ");
		lSqlQuery.append(" LEFT JOIN TB_DATACLASS_MASTER DC ON DC.ID=DF.DATACLASS_ID ");
		lSqlQuery.append(" LEFT JOIN TB_DF_CC_MAPPING CCM ON CCM.FIELD_ID = DF.FIELD_ID ");
		// The grouping makes the join match either a linked control class with ID_TYPE 'CC' or the
		// field's own control class with ID_TYPE 'DF'. The conditions appended after it,
		// pWhereClause included, become part of the same ON clause, which filters like a WHERE for
		// this inner join.
		lSqlQuery.append(" JOIN TB_CONTROLCLASS_MASTER CC ON (CC.ID = CCM.CC_ID AND (CC.ID_TYPE='CC') "

				+ "OR (CC.ID = DF.FIELD_ID AND CC.ID_TYPE='DF')) ");
		// Fields with any work request, drafts included, are left out, so a field under change
		// shows up only in the request lists.
		lSqlQuery.append(" AND  DF.FIELD_ID NOT IN (SELECT FIELD_ID FROM TB_DATAFIELD_WORK) ");
		lSqlQuery.append(" AND  DF.MAKER_ID!='SYSTEM' ");

		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}

		// The order text is prefixed with "DF.", so it must name a column of the data field master
		// table.
		if (pOrderByDetails != null && pOrderByDetails.length() > 0)
			lSqlQuery.append(" ORDER BY DF." + pOrderByDetails);

		if (mLog.isDebugEnabled())
			mLog.debug("getUnAuthList Query:" + lSqlQuery.toString());

		try {

			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			lRst = pStatement.executeQuery();
			lCachedRowSet.populateData(lRst, "WFDataField_Entity");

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
				if (pStatement != null)
					pStatement.close();
				if (lRst != null)
					lRst.close();

			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

		return lCachedRowSet;
	}

	/**
	 * 
	 * In this method the request is checked for its maker, other pending requests
	 * and drafts, and then updated with the action stored for it
	 * 
	 */

	@Override
	public IEntity doUnAuthSave(Connection pConn, IEntity pEntity, String pStatus, String pUserName)
			throws OWException, OWFatalException {

		// The checks run in this order: the user must be the request's maker (case ignored),
		// isAnyOtherRequestExist must find nothing, and the maker must have no other draft for the
		// code. Each failure raises its own code before anything is written.
		String lAction = "";

		if (mLog.isDebugEnabled())
			mLog.debug("Inside doUnAuthSave");

		try {

			if (!isMaker(pConn, pEntity, pUserName)) {
				mLog.fatal("User was not used as the maker");
				throw new OWException("WF-20005");
			}
			if (isAnyOtherRequestExist(pConn, pEntity)) {
				mLog.fatal("Request already exists");
				throw new OWException("WF-20001");
			}
			if (isDraftExist(pConn, pEntity)) {
				mLog.fatal("Draft Request already exists");
				throw new OWException("WF-20004");
			}

			// The action is read from the work row, not taken from the entity. Example:
			// "modify_rework" is saved back as "modify"; "delete" and other actions pass through
			// unchanged.
			lAction = getRequestAction(pConn, pEntity);
			/*
			 * In case of rework, the action carries the suffix "_rework", which is
			 * removed here
			 */
			if (lAction.equals("new_rework"))
				lAction = "new";
			else if (lAction.equals("modify_rework"))
				lAction = "modify";
			// A new field may not reuse a code already in the master table; modify requests skip
			// this test.
			if (lAction.equals("new") && isRecordPresent(pConn, pEntity)) {
				mLog.fatal("Record already exists");
				throw new OWException("WF-20002");
			}

			// The action must be on the entity before updateRequest runs, because it writes the
			// action into the field work row's ACTION column.
			pEntity.setAction(lAction);
			updateRequest(pConn, pEntity, pStatus);
		} catch (OWException owe) {
			throw owe;
		} catch (OWFatalException owe) {
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in doUnauthSave", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

		return pEntity;

	}

	/*
	 * In this method makerid for the ReqId will be fetched
	 */

	private String getMaker(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside getMaker");

		ResultSet lRst = null;
		Statement stmt = null;
		String lMakerID = "";
		// Returns the MAKER_ID of the request's field work row. A missing row raises WF-30014,
		// which lets doUnAuthDelete tell a vanished request from one made by someone else.
		int lReqID = pEntity.getReqID();

		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" MAKER_ID ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_DATAFIELD_WORK");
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
		}

		finally {
			try {
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();

			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

		return lMakerID;

	}

	/*
	 * Checks whether the checker of the entity is the user who made the request
	 */

	@Override
	protected boolean isMaker(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		// True when the entity's checker id equals the request's maker id, compared
		// case-sensitively; authorize refuses the approval in that case.
		String lCheckerID = pEntity.getCheckerID();
		String lMakerid = getMaker(pConn, pEntity);

		if (mLog.isDebugEnabled())
			mLog.debug("lMakerid:" + lMakerid + "pCheckerID:" + lCheckerID);

		if (lMakerid.equals(lCheckerID))
			return true;

		return false;

	}

	private boolean isMaker(Connection pConn, IEntity pEntity, String pUserName) throws OWException, OWFatalException {

		boolean isMaker = false;
		String lMakerId = getMaker(pConn, pEntity);

		if (mLog.isDebugEnabled())
			mLog.debug("lMakerId : " + lMakerId + " , pUserName : " + pUserName);

		// Case is ignored here, so a user name that differs only in case still counts as the
		// maker.
		isMaker = lMakerId.equalsIgnoreCase(pUserName);

		return isMaker;

	}

	/*
	 * In this method the action which was performed for the request will be
	 * retrieved based on ReqId
	 */

	private String getRequestAction(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside getRequestAction");

		ResultSet lRst = null;
		Statement stmt = null;
		String lAction = "";
		String lTableName = pEntity.getTableName();
		lTableName = lTableName + "_WORK";
		// Reads ACTION from the request's field work row, such as "new", "modify", "delete" or
		// their "_rework" forms; a missing row raises WF-30014.
		int lReqID = pEntity.getReqID();

		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" ACTION ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_DATAFIELD_WORK");
		lSqlQuery.append(" WHERE REQID=");
		lSqlQuery.append(lReqID);

		if (mLog.isDebugEnabled())
			mLog.debug("getRequestAction Query:" + lSqlQuery.toString());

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
		}

		finally {
			try {
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();

			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

		return lAction;

	}

	/*
	 * Gets all the data from table based on need in the program and sets them to
	 * Entity Object
	 */

	@Override
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;

		try {
			WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
			// The field row must exist; otherwise its read raises WF-30014, which the catch below
			// turns into WF-10001 like every other failure. The control class and data class reads
			// key on the request id the caller set, and all three fill the same entity.
			getDataFromRequestTableForDF(pConn, lPrepareStatement, lDFEntity);
			getDataFromRequestTableForCC(pConn, lPrepareStatement, lDFEntity);
			pEntity = getDataFromRequestTableForDC(pConn, lPrepareStatement, lDFEntity);

		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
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

		return pEntity;

	}

	protected IEntity getDataFromRequestTableForDF(Connection pConn, PreparedStatement pPrepareStatement,
			WFDataField_Entity pEntity) throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		WFDataField_Entity lDFEntity = pEntity;
		PreparedStatement lmstmt = null;
		ResultSet lmRst = null;

		if (mLog.isDebugEnabled())
			mLog.debug("Inside store getDataFromRequestTable");
		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("FIELD_ID,FIELD_CODE,DATACLASS_ID,MANDATORY,ONLINE_HELP,USE_FOR_SCANNING,ISPERSIST,");
			lSqlQuery.append("SP_SEARCH_PARAM_FLAG,MAKER_ID,MAKER_DATE,GRID_ELEMENT ,GRID_KEY_ELEMENT,ACTION,AMOUNT_FIELD,CURRENCY_FIELD,DEFAULT_VALUE");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_DATAFIELD_WORK");
			lSqlQuery.append(" WHERE REQID=?");

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setInt(1, lDFEntity.getReqID());

			if (mLog.isDebugEnabled())
				mLog.debug("Query Inside store getDataFromRequestTable :" + lSqlQuery.toString());

			lRst = lPrepareStatement.executeQuery();
			// At most one row is expected for a request id, and only the first is read.
			if (lRst.next()) {
				lDFEntity.setFieldID(lRst.getInt("FIELD_ID"));
				lDFEntity.setFieldCode(lRst.getString("FIELD_CODE"));
				// getInt returns 0 for a NULL DATACLASS_ID, and updateRecord and insertRecordForDF
				// turn that 0 back into NULL.
				lDFEntity.setDataClassId(lRst.getInt("DATACLASS_ID"));
				lDFEntity.setIsMandatoryField(lRst.getString("MANDATORY"));
				lDFEntity.setOnLineHelp(lRst.getString("ONLINE_HELP"));
				lDFEntity.setScannedInfo(lRst.getString("USE_FOR_SCANNING"));
				lDFEntity.setIsPersistField(lRst.getString("ISPERSIST"));
				lDFEntity.setSearchParameterStatus(lRst.getString("SP_SEARCH_PARAM_FLAG"));
				lDFEntity.setMakerID(lRst.getString("MAKER_ID"));
				lDFEntity.setMakerDate(lRst.getDate("MAKER_DATE"));
				lDFEntity.setGridElement(lRst.getString("GRID_ELEMENT"));
				lDFEntity.setGridKeyElement(lRst.getString("GRID_KEY_ELEMENT"));
				lDFEntity.setAction(lRst.getString("ACTION"));
				lDFEntity.setAmountInWords(lRst.getInt("AMOUNT_FIELD"));
				lDFEntity.setCurrencyField(lRst.getString("CURRENCY_FIELD"));
				lDFEntity.setDefault_Value(lRst.getString("DEFAULT_VALUE"));
				// Resolves the field code of the currency field
				lSqlQuery = new StringBuffer();
				// Resolves the currency field's code without a schema prefix. A null currency
				// field matches nothing and leaves the currency name unchanged.
				lSqlQuery.append("SELECT FIELD_CODE  FROM TB_DATAFIELD_MASTER WHERE FIELD_ID=? ");
				lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
				lPrepareStatement.setString(1, lDFEntity.getCurrencyField());
				lRst = lPrepareStatement.executeQuery();
				if (lRst.next()) {
					lDFEntity.setCurrencyName(lRst.getString(1));
				}
			} else {
				mLog.fatal("Row is not available with reqid: " + lDFEntity.getReqID());
				throw new OWException("WF-30014");
			}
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
				if (lRst != null)
					lRst.close();
				if (lmstmt != null)
					lmstmt.close();
				if (lmRst != null)
					lmRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lDFEntity;

	}

	/**
	 * Fills the entity from the master field row found by its field id, including the checker id
	 * and date that only master rows carry, then resolves the currency field's code. A missing row
	 * raises OWException WF-30014. SQL failures become WF-10001 here, as do all others, and
	 * getDataFromMasterTable wraps the missing-row error as WF-10001 too.
	 */
	protected IEntity getDataFromMasterTableForDF(Connection pConn, PreparedStatement pPrepareStatement,
			WFDataField_Entity pEntity) throws OWException, OWFatalException {
		WFDataField_Entity lDFEntity = pEntity;
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		ResultSet lmRst = null;
		PreparedStatement lmstmt = null;
		StringBuffer sqlQuery = null;

		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append("FIELD_ID,FIELD_CODE,DATACLASS_ID,MANDATORY,ONLINE_HELP,");
		lSqlQuery.append("USE_FOR_SCANNING,ISPERSIST,SP_SEARCH_PARAM_FLAG,MAKER_ID,MAKER_DATE,GRID_ELEMENT ,GRID_KEY_ELEMENT,");
		lSqlQuery.append("AUTHORISER_ID, AUTHORISED_DATE,DEFAULT_VALUE,AMOUNT_FIELD,CURRENCY_FIELD");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_DATAFIELD_MASTER");
		lSqlQuery.append(" WHERE FIELD_ID=?");
		String lmCurrField = null;
		if (mLog.isDebugEnabled())
			mLog.debug("getAuthViewData Query:" + lSqlQuery.toString());

		try {

			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, lDFEntity.getFieldID());

			lRst = stmt.executeQuery();
			if (lRst.next()) {
				lDFEntity.setFieldID(lRst.getInt("FIELD_ID"));
				lDFEntity.setFieldCode(lRst.getString("FIELD_CODE"));
				lDFEntity.setDataClassId(lRst.getInt("DATACLASS_ID"));
				lDFEntity.setIsMandatoryField(lRst.getString("MANDATORY"));
				lDFEntity.setOnLineHelp(lRst.getString("ONLINE_HELP"));
				lDFEntity.setScannedInfo(lRst.getString("USE_FOR_SCANNING"));
				lDFEntity.setIsPersistField(lRst.getString("ISPERSIST"));
				lDFEntity.setSearchParameterStatus(lRst.getString("SP_SEARCH_PARAM_FLAG"));
				lDFEntity.setMakerID(lRst.getString("MAKER_ID"));
				lDFEntity.setMakerDate(lRst.getDate("MAKER_DATE"));
				lDFEntity.setGridElement(lRst.getString("GRID_ELEMENT"));
				lDFEntity.setGridKeyElement(lRst.getString("GRID_KEY_ELEMENT"));
				lDFEntity.setCheckerID(lRst.getString("AUTHORISER_ID"));
				lDFEntity.setCheckerDate(lRst.getDate("AUTHORISED_DATE"));
				lDFEntity.setDefault_Value(lRst.getString("DEFAULT_VALUE"));
				lDFEntity.setAmountInWords(lRst.getInt("AMOUNT_FIELD"));
				lDFEntity.setCurrencyField(lRst.getString("CURRENCY_FIELD"));
				// Resolves the field code of the currency field
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT FIELD_CODE  FROM TB_DATAFIELD_MASTER WHERE FIELD_ID=? ");
				stmt = pConn.prepareStatement(lSqlQuery.toString());
				stmt.setString(1, lDFEntity.getCurrencyField());
				lRst = stmt.executeQuery();
				if (lRst.next()) {
					lDFEntity.setCurrencyName(lRst.getString(1));
				}
			} else {
				mLog.fatal("Record is not available with Field_ID : " + lDFEntity.getFieldID());
				throw new OWException("WF-30014");
			}

		} catch (OWException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
				if (lmstmt != null)
					lmstmt.close();
				if (lmRst != null)
					lmRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

		return lDFEntity;
	}
	/**
	 * Rebuilds the entity's control class list from the request. Every control class work row
	 * becomes an own entry flagged "N", with search parameters loaded for search picklists. The
	 * mapping work rows are then appended as linked entries flagged "Y". The new list replaces
	 * whatever list the entity held.
	 */
	protected IEntity getDataFromRequestTableForCC(Connection pConn,PreparedStatement pPrepareStatement, IEntity pEntity) throws OWException, OWFatalException
	{
		ResultSet lRst = null;
		WFDataField_Entity lDFEntity = (WFDataField_Entity)pEntity;
		WFControlClass_Store IWFControlClass_Store=new WFControlClass_Store();
		ResultSet lmRst=null;
		  StringBuffer sqlQuery=null;
		  
			if(mLog.isDebugEnabled()){
				mLog.debug("Inside store getDataFromRequestTable");
			}
		List<WFControlClass_Entity> lCCEntityList = new ArrayList<WFControlClass_Entity>();
		try
		{
	        StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("SELECT ");
			lSqlQuery.append("ID, ID_TYPE,CONTROLCLASS_CODE, CONTROL_TYPE, CONTROL_HEIGHT, CONTROL_WIDTH");
			lSqlQuery.append(",DATA_SOURCE, SQL_TEXT");
			lSqlQuery.append(", MAKER_ID,MAKER_DATE, URL");
			lSqlQuery.append(", GRID_MIN_SIZE,GRID_MAX_SIZE");
			lSqlQuery.append(",ALIGNMENT,CAPTION_POSITION");
			lSqlQuery.append(" ,LINKTYPE,ISINLINE,ISGRIDFILTER");
			lSqlQuery.append(" ,MULTISELECT_MIN_VALUE,MULTISELECT_MAX_VALUE ");
			lSqlQuery.append(" ,DB_TABLE");
			lSqlQuery.append(" ,ENABLE_ADD_DELETE ");
			lSqlQuery.append(" ,HIDE_INLINE_HEADERS ");
			lSqlQuery.append(" ,SP_AUTO_RESULT_FLAG ");
			lSqlQuery.append(" ,SP_SEARCH_PARAM_IDS ");
			lSqlQuery.append(",LOV_VALUES,LOV_VALUE_DIFFERENT_CAPTION ");
			lSqlQuery.append(" ,TEXT_LIBRARY_CODE ");
			lSqlQuery.append(" ,MASTER_DB_TABLE ");
			lSqlQuery.append(",ACTION_TYPE,SCREEN_HEIGHT,SCREEN_WIDTH,BUTTON_TYPE,SCREEN_HEIGHT_WIDTH_UNIT,BUTTON_CLASS,HYPERLINK_TYPE,SYSTEM_BUTTON_ACTION,SELECTIONTYPE,WF_ACTION_ATTR,IS_MEMO_REQ ");
			lSqlQuery.append(" ,MULTISELECT_VAL_SEPARATOR ");
			lSqlQuery.append(",DISPLAY_CAPTION,UNSELECTED_VALUE,REQID ");
			lSqlQuery.append(" ,ACTION ,EDITABLE,CURRENCY_FORMAT,CURRENCY_TYPE ,AMOUNT_CURRENCY_GROUP_FLAG,SHOW_CURRENCY,MULTILINGUAL_FIELD ");			
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_CONTROLCLASS_WORK");	
			lSqlQuery.append(" WHERE REQID=? ");
			pPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			pPrepareStatement.setInt(1, lDFEntity.getReqID());
			
			if(mLog.isDebugEnabled()){
				mLog.debug("Query Inside store getDataFromRequestTable :"+lSqlQuery.toString());
			}
			
			lRst = pPrepareStatement.executeQuery();
			while(lRst.next())
			{
	          WFControlClass_Entity lCCEntity = new WFControlClass_Entity();
	          // Rows from this table are always the field's own control classes, hence the fixed
	          // "N" that the save paths use to choose full rows over mapping rows.
	          lCCEntity.setIsControlClass("N");
	          lCCEntity.setID(lRst.getInt(1));
	          lCCEntity.setID_TYPE(lRst.getString(2));
	          lCCEntity.setControlClassCode(lRst.getString(3));
	          lCCEntity.setControlType(lRst.getString(4));
	          lCCEntity.setControlHeight(lRst.getInt(5));
	          lCCEntity.setControlWidth(lRst.getInt(6));
	          lCCEntity.setDataSource(lRst.getString(7));
	          lCCEntity.setSQLText(lRst.getString(8));	          
	          lCCEntity.setMakerID(lRst.getString(9));
	          lCCEntity.setMakerDate(lRst.getDate(10));
	          lCCEntity.setURL(lRst.getString(11));
	          lCCEntity.setGridMinRows(lRst.getInt(12));
	          lCCEntity.setGridMaxRows(lRst.getInt(13));
	          lCCEntity.setAlignment(lRst.getString(14));
	          lCCEntity.setCaptionPos(lRst.getString(15));
	          // The first sixteen columns are read by position, so the select list order up to
	          // LINKTYPE must not change; the rest are read by name.
	          lCCEntity.setLINKTYPE(lRst.getString(16));
	          lCCEntity.setIsInlineControl(lRst.getString("ISINLINE"));
	          lCCEntity.setIsGridFilter(lRst.getString("ISGRIDFILTER"));
	          lCCEntity.setMultiSelectMinValues(lRst.getInt("MULTISELECT_MIN_VALUE"));
	          lCCEntity.setMultiSelectMaxValues(lRst.getInt("MULTISELECT_MAX_VALUE"));
	          lCCEntity.setDbTableName(lRst.getString("DB_TABLE"));
	          lCCEntity.setEnableAddDelete(lRst.getString("ENABLE_ADD_DELETE"));
	          lCCEntity.setHideInlineHeaders(lRst.getString("HIDE_INLINE_HEADERS"));
	          lCCEntity.setAutoResultStatus(lRst.getString("SP_AUTO_RESULT_FLAG"));
	          lCCEntity.setSPSearchParamsIDs(lRst.getString("SP_SEARCH_PARAM_IDS"));
	          lCCEntity.setListOfValues(lRst.getString("LOV_VALUES"));
	          lCCEntity.setIsCaptionAndValueDiff(lRst.getString("LOV_VALUE_DIFFERENT_CAPTION"));
	          lCCEntity.setTextLibraryCode(lRst.getString("TEXT_LIBRARY_CODE"));
	          lCCEntity.setMasterTableName(lRst.getString("MASTER_DB_TABLE"));
	          lCCEntity.setActionType(lRst.getInt("ACTION_TYPE"));
	          lCCEntity.setScreenHeight(lRst.getInt("SCREEN_HEIGHT"));
	          lCCEntity.setScreenWidth(lRst.getInt("SCREEN_WIDTH"));
	          lCCEntity.setButtonType(lRst.getInt("BUTTON_TYPE"));
	          lCCEntity.setScreenHeightWidthUnit(lRst.getInt("SCREEN_HEIGHT_WIDTH_UNIT"));
	          lCCEntity.setButtonClass(lRst.getString("BUTTON_CLASS"));
	          lCCEntity.setHyperlink_type(lRst.getInt("HYPERLINK_TYPE"));
	          lCCEntity.setSystemButtonAction(lRst.getString("SYSTEM_BUTTON_ACTION"));
	          lCCEntity.setSelectionType(lRst.getString("SELECTIONTYPE"));
	          lCCEntity.setWFActionAttribute(lRst.getString("WF_ACTION_ATTR"));
	          lCCEntity.setIsMemoRequired(lRst.getString("IS_MEMO_REQ"));
	          lCCEntity.setMultiSelectSeparator(lRst.getString("MULTISELECT_VAL_SEPARATOR"));
	          lCCEntity.setReqID(lRst.getInt("REQID"));
	          lCCEntity.setAction(lRst.getString("ACTION"));
	          lCCEntity.setIsEditable(lRst.getString("EDITABLE"));
	          lCCEntity.setCurrencyFormat(lRst.getString("CURRENCY_FORMAT"));
	          lCCEntity.setCurrencyType(lRst.getString("CURRENCY_TYPE"));
	          lCCEntity.setAmountCurrGroupFlag(lRst.getString("AMOUNT_CURRENCY_GROUP_FLAG"));
	          lCCEntity.setShowCurrency(lRst.getString("SHOW_CURRENCY"));
	          lCCEntity.setMultilangField(lRst.getString("MULTILINGUAL_FIELD"));	          	 
			  //Checkbox Display Caption
			  if(lRst.getString("DISPLAY_CAPTION")!=null)
			  				lCCEntity.setCheckBoxDisplayCaption(lRst.getString("DISPLAY_CAPTION"));
			  //Checkbox Unselected Value
			  if(lRst.getString("UNSELECTED_VALUE")!=null)
			  				lCCEntity.setCheckBoxUnselectedValue(lRst.getString("UNSELECTED_VALUE"));
			 
	          if("Search Picklist".equals(lCCEntity.getControlType())){
	        	    // get the associated Search Parameters
					IWFControlClass_Store.getSearchParamData(pConn, lCCEntity);
	          }
	          lCCEntityList.add(lCCEntity);
			}
			
			
			// The mapping reader appends to this same list and returns it, so own entries come
			// first and linked entries after them.
			lCCEntityList=getDataFromRequestTableForDFCCMapping(pConn,  pPrepareStatement,  lCCEntityList,lDFEntity.getReqID());
			
			lDFEntity.setlistControlClasses(lCCEntityList);
		}
		catch(SQLException e)
		{
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch(OWException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			try
			{
				if( lRst != null ) lRst.close();
				if( lmRst != null ) lmRst.close();
			}
			catch(Exception e)
			{
				// Ignore this exception. But log it
				mLog.fatal("Exception in finally", e);
			}
		}
		return lDFEntity;
	}
	  
	/**
	 * Master counterpart of getDataFromRequestTableForCC. Own control classes are the master rows
	 * whose ID equals the field id. Linked ones come from the master mapping table, with only
	 * their id and code filled.
	 */
	protected IEntity getDataFromMasterTableForCC(Connection pConn,PreparedStatement pPrepareStatement, IEntity pEntity) throws OWException, OWFatalException
	{
		ResultSet lRst = null;
		WFDataField_Entity lDFEntity = (WFDataField_Entity)pEntity;
		WFControlClass_Store IWFControlClass_Store=new WFControlClass_Store();
		ResultSet lmRst=null;
		  StringBuffer sqlQuery=null;
		  
			if(mLog.isDebugEnabled()){
				mLog.debug("Inside store getDataFromRequestTable");
			}
		List<WFControlClass_Entity> lCCEntityList = new ArrayList<WFControlClass_Entity>();
		try
		{
	        StringBuffer lSqlQuery = new StringBuffer();
	       
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("ID, ID_TYPE,CONTROLCLASS_CODE, CONTROL_TYPE, CONTROL_HEIGHT, CONTROL_WIDTH");
			lSqlQuery.append(",DATA_SOURCE, SQL_TEXT");
			lSqlQuery.append(", MAKER_ID,MAKER_DATE, URL");
			lSqlQuery.append(", GRID_MIN_SIZE,GRID_MAX_SIZE");
			lSqlQuery.append(",ALIGNMENT,CAPTION_POSITION");
			lSqlQuery.append(" ,LINKTYPE,ISINLINE,ISGRIDFILTER");
			lSqlQuery.append(" ,MULTISELECT_MIN_VALUE,MULTISELECT_MAX_VALUE ");
			lSqlQuery.append(" ,DB_TABLE");
			lSqlQuery.append(" ,ENABLE_ADD_DELETE ");
			lSqlQuery.append(" ,HIDE_INLINE_HEADERS ");
			lSqlQuery.append(" ,SP_AUTO_RESULT_FLAG ");
			lSqlQuery.append(" ,SP_SEARCH_PARAM_IDS ");
			lSqlQuery.append(",LOV_VALUES,LOV_VALUE_DIFFERENT_CAPTION ");
			lSqlQuery.append(" ,TEXT_LIBRARY_CODE ");
			lSqlQuery.append(" ,MASTER_DB_TABLE ");
			lSqlQuery.append(",ACTION_TYPE,SCREEN_HEIGHT,SCREEN_WIDTH,BUTTON_TYPE,SCREEN_HEIGHT_WIDTH_UNIT,BUTTON_CLASS,HYPERLINK_TYPE,SYSTEM_BUTTON_ACTION,SELECTIONTYPE,WF_ACTION_ATTR,IS_MEMO_REQ ");
			lSqlQuery.append(" ,MULTISELECT_VAL_SEPARATOR ");			
			lSqlQuery.append(",DISPLAY_CAPTION,UNSELECTED_VALUE ");
			lSqlQuery.append(" ,EDITABLE,CURRENCY_FORMAT,CURRENCY_TYPE ,AMOUNT_CURRENCY_GROUP_FLAG,SHOW_CURRENCY,MULTILINGUAL_FIELD");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_CONTROLCLASS_MASTER");	
			lSqlQuery.append(" WHERE ID=? ");
			pPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			pPrepareStatement.setInt(1, lDFEntity.getFieldID());
			
			if(mLog.isDebugEnabled()){
				mLog.debug("Query Inside store getDataFromRequestTable :"+lSqlQuery.toString());
			}
			
			lRst = pPrepareStatement.executeQuery();
			while(lRst.next())
			{
	          WFControlClass_Entity lCCEntity = new WFControlClass_Entity();
	          lCCEntity.setIsControlClass("N");
	          lCCEntity.setID(lRst.getInt(1));
	          lCCEntity.setID_TYPE(lRst.getString(2));
	          lCCEntity.setControlClassCode(lRst.getString(3));
	          lCCEntity.setControlType(lRst.getString(4));
	          lCCEntity.setControlHeight(lRst.getInt(5));
	          lCCEntity.setControlWidth(lRst.getInt(6));
	          lCCEntity.setDataSource(lRst.getString(7));
	          lCCEntity.setSQLText(lRst.getString(8));	          
	          lCCEntity.setMakerID(lRst.getString(9));
	          lCCEntity.setMakerDate(lRst.getDate(10));
	          lCCEntity.setURL(lRst.getString(11));
	          lCCEntity.setGridMinRows(lRst.getInt(12));
	          lCCEntity.setGridMaxRows(lRst.getInt(13));
	          lCCEntity.setAlignment(lRst.getString(14));
	          lCCEntity.setCaptionPos(lRst.getString(15));
	          lCCEntity.setLINKTYPE(lRst.getString(16));
	          lCCEntity.setIsInlineControl(lRst.getString("ISINLINE"));
	          lCCEntity.setIsGridFilter(lRst.getString("ISGRIDFILTER"));
	          lCCEntity.setMultiSelectMinValues(lRst.getInt("MULTISELECT_MIN_VALUE"));
	          lCCEntity.setMultiSelectMaxValues(lRst.getInt("MULTISELECT_MAX_VALUE"));
	          lCCEntity.setDbTableName(lRst.getString("DB_TABLE"));
	          lCCEntity.setEnableAddDelete(lRst.getString("ENABLE_ADD_DELETE"));
	          lCCEntity.setHideInlineHeaders(lRst.getString("HIDE_INLINE_HEADERS"));
	          lCCEntity.setAutoResultStatus(lRst.getString("SP_AUTO_RESULT_FLAG"));
	          lCCEntity.setSPSearchParamsIDs(lRst.getString("SP_SEARCH_PARAM_IDS"));
	          lCCEntity.setListOfValues(lRst.getString("LOV_VALUES"));
	          lCCEntity.setIsCaptionAndValueDiff(lRst.getString("LOV_VALUE_DIFFERENT_CAPTION"));
	          lCCEntity.setTextLibraryCode(lRst.getString("TEXT_LIBRARY_CODE"));
	          lCCEntity.setMasterTableName(lRst.getString("MASTER_DB_TABLE"));
	          lCCEntity.setActionType(lRst.getInt("ACTION_TYPE"));
	          lCCEntity.setScreenHeight(lRst.getInt("SCREEN_HEIGHT"));
	          lCCEntity.setScreenWidth(lRst.getInt("SCREEN_WIDTH"));
	          lCCEntity.setButtonType(lRst.getInt("BUTTON_TYPE"));
	          lCCEntity.setScreenHeightWidthUnit(lRst.getInt("SCREEN_HEIGHT_WIDTH_UNIT"));
	          lCCEntity.setButtonClass(lRst.getString("BUTTON_CLASS"));
	          lCCEntity.setHyperlink_type(lRst.getInt("HYPERLINK_TYPE"));
	          lCCEntity.setSystemButtonAction(lRst.getString("SYSTEM_BUTTON_ACTION"));
	          lCCEntity.setSelectionType(lRst.getString("SELECTIONTYPE"));
	          lCCEntity.setWFActionAttribute(lRst.getString("WF_ACTION_ATTR"));
	          lCCEntity.setIsMemoRequired(lRst.getString("IS_MEMO_REQ"));
	          lCCEntity.setMultiSelectSeparator(lRst.getString("MULTISELECT_VAL_SEPARATOR"));
	          lCCEntity.setIsEditable(lRst.getString("EDITABLE"));
	          lCCEntity.setCurrencyFormat(lRst.getString("CURRENCY_FORMAT"));
	          lCCEntity.setCurrencyType(lRst.getString("CURRENCY_TYPE"));
	          lCCEntity.setAmountCurrGroupFlag(lRst.getString("AMOUNT_CURRENCY_GROUP_FLAG"));
	          lCCEntity.setShowCurrency(lRst.getString("SHOW_CURRENCY"));
	          lCCEntity.setMultilangField(lRst.getString("MULTILINGUAL_FIELD"));
			  //Checkbox Display Caption
			  if(lRst.getString("DISPLAY_CAPTION")!=null)
			  				lCCEntity.setCheckBoxDisplayCaption(lRst.getString("DISPLAY_CAPTION"));
			  //Checkbox Unselected Value
			  if(lRst.getString("UNSELECTED_VALUE")!=null)
			  				lCCEntity.setCheckBoxUnselectedValue(lRst.getString("UNSELECTED_VALUE"));
	          if("Search Picklist".equals(lCCEntity.getControlType())){
	        	    // get the associated Search Parameters
					IWFControlClass_Store.getSearchParamData(pConn, lCCEntity);
	          }
	          lCCEntityList.add(lCCEntity);
			}
			
			
			lCCEntityList=getDataFromMasterTableForDFCCMapping(pConn,  pPrepareStatement,  lCCEntityList,lDFEntity.getFieldID());
			
			// The own-plus-linked list replaces the entity's control class list.
			lDFEntity.setlistControlClasses(lCCEntityList);
		}
		catch(SQLException e)
		{
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch(OWException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			try
			{
				if( lRst != null ) lRst.close();
				if( lmRst != null ) lmRst.close();
			}
			catch(Exception e)
			{
				// Ignore this exception. But log it
				mLog.fatal("Exception in finally", e);
			}
		}
		return lDFEntity;
	}
	
	/**
	 * Builds the same own-plus-linked list from the master tables as getDataFromMasterTableForCC,
	 * but stores it as the entity's authorised list and leaves the main control class list as it
	 * was.
	 */
	protected IEntity getAuthDataFromMasterTableForCC(Connection pConn, PreparedStatement pPrepareStatement,IEntity pEntity) 		throws OWException, OWFatalException  
	{
		ResultSet lRst = null;
		WFDataField_Entity lDFEntity = (WFDataField_Entity)pEntity;
		WFControlClass_Store IWFControlClass_Store = new WFControlClass_Store();
		ResultSet lmRst = null;
		StringBuffer sqlQuery = null;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store getDataFromRequestTable");
		}
		List<WFControlClass_Entity> lCCEntityList = new ArrayList<WFControlClass_Entity>();
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("ID, ID_TYPE,CONTROLCLASS_CODE, CONTROL_TYPE, CONTROL_HEIGHT, CONTROL_WIDTH");
			lSqlQuery.append(",DATA_SOURCE, SQL_TEXT");
			lSqlQuery.append(", MAKER_ID,MAKER_DATE, URL");
			lSqlQuery.append(", GRID_MIN_SIZE,GRID_MAX_SIZE");
			lSqlQuery.append(",ALIGNMENT,CAPTION_POSITION");
			lSqlQuery.append(" ,LINKTYPE,ISINLINE,ISGRIDFILTER");
			lSqlQuery.append(" ,MULTISELECT_MIN_VALUE,MULTISELECT_MAX_VALUE ");
			lSqlQuery.append(" ,DB_TABLE");
			lSqlQuery.append(" ,ENABLE_ADD_DELETE ");
			lSqlQuery.append(" ,HIDE_INLINE_HEADERS ");
			lSqlQuery.append(" ,SP_AUTO_RESULT_FLAG ");
			lSqlQuery.append(" ,SP_SEARCH_PARAM_IDS ");
			lSqlQuery.append(",LOV_VALUES,LOV_VALUE_DIFFERENT_CAPTION ");
			lSqlQuery.append(" ,TEXT_LIBRARY_CODE ");
			lSqlQuery.append(" ,MASTER_DB_TABLE ");
			lSqlQuery.append(",ACTION_TYPE,SCREEN_HEIGHT,SCREEN_WIDTH,BUTTON_TYPE,SCREEN_HEIGHT_WIDTH_UNIT,BUTTON_CLASS,HYPERLINK_TYPE,SYSTEM_BUTTON_ACTION,SELECTIONTYPE,WF_ACTION_ATTR,IS_MEMO_REQ ");
			lSqlQuery.append(" ,MULTISELECT_VAL_SEPARATOR ");
			lSqlQuery.append(",DISPLAY_CAPTION,UNSELECTED_VALUE ");
			lSqlQuery.append(" ,EDITABLE,CURRENCY_FORMAT,CURRENCY_TYPE ,AMOUNT_CURRENCY_GROUP_FLAG,SHOW_CURRENCY,MULTILINGUAL_FIELD ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_CONTROLCLASS_MASTER");
			lSqlQuery.append(" WHERE ID=? "); 
			
			pPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			pPrepareStatement.setInt(1, lDFEntity.getFieldID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query Inside store getDataFromRequestTable :"+ lSqlQuery.toString());
			}
			lRst = pPrepareStatement.executeQuery();
			while (lRst.next()) {
				WFControlClass_Entity lCCEntity = new WFControlClass_Entity();
				lCCEntity.setIsControlClass("N");
				lCCEntity.setID(lRst.getInt(1));
				lCCEntity.setID_TYPE(lRst.getString(2));
				lCCEntity.setControlClassCode(lRst.getString(3));
				lCCEntity.setControlType(lRst.getString(4));
				lCCEntity.setControlHeight(lRst.getInt(5));
				lCCEntity.setControlWidth(lRst.getInt(6));
				lCCEntity.setDataSource(lRst.getString(7));
				lCCEntity.setSQLText(lRst.getString(8));
				lCCEntity.setMakerID(lRst.getString(9));
				lCCEntity.setMakerDate(lRst.getDate(10));
				lCCEntity.setURL(lRst.getString(11));
				
				lCCEntity.setGridMinRows(lRst.getInt(12));
				lCCEntity.setGridMaxRows(lRst.getInt(13));
				lCCEntity.setAlignment(lRst.getString(14));
				lCCEntity.setCaptionPos(lRst.getString(15));
				
				lCCEntity.setLINKTYPE(lRst.getString(16));
				
				lCCEntity.setIsInlineControl(lRst.getString("ISINLINE"));
				lCCEntity.setIsGridFilter(lRst.getString("ISGRIDFILTER"));
				
				lCCEntity.setMultiSelectMinValues(lRst.getInt("MULTISELECT_MIN_VALUE"));
				lCCEntity.setMultiSelectMaxValues(lRst.getInt("MULTISELECT_MAX_VALUE"));
			
				
				lCCEntity.setDbTableName(lRst.getString("DB_TABLE"));
				lCCEntity.setEnableAddDelete(lRst.getString("ENABLE_ADD_DELETE"));
				lCCEntity.setHideInlineHeaders(lRst.getString("HIDE_INLINE_HEADERS"));
				lCCEntity.setAutoResultStatus(lRst.getString("SP_AUTO_RESULT_FLAG"));
				lCCEntity.setSPSearchParamsIDs(lRst.getString("SP_SEARCH_PARAM_IDS"));
				lCCEntity.setListOfValues(lRst.getString("LOV_VALUES"));
				lCCEntity.setIsCaptionAndValueDiff(lRst.getString("LOV_VALUE_DIFFERENT_CAPTION"));
				lCCEntity.setTextLibraryCode(lRst.getString("TEXT_LIBRARY_CODE"));
				lCCEntity.setMasterTableName(lRst.getString("MASTER_DB_TABLE"));
				lCCEntity.setActionType((lRst.getInt("ACTION_TYPE")));
				lCCEntity.setScreenHeight(lRst.getInt("SCREEN_HEIGHT"));
				lCCEntity.setScreenWidth(lRst.getInt("SCREEN_WIDTH"));
				lCCEntity.setButtonType(lRst.getInt("BUTTON_TYPE"));
				lCCEntity.setScreenHeightWidthUnit(lRst.getInt("SCREEN_HEIGHT_WIDTH_UNIT"));
				lCCEntity.setButtonClass(lRst.getString("BUTTON_CLASS"));
				
				lCCEntity.setHyperlink_type((lRst.getInt("HYPERLINK_TYPE")));
				lCCEntity.setSystemButtonAction(lRst.getString("SYSTEM_BUTTON_ACTION"));
				lCCEntity.setSelectionType(lRst.getString("SELECTIONTYPE"));
				lCCEntity.setWFActionAttribute(lRst.getString("WF_ACTION_ATTR"));
				lCCEntity.setIsMemoRequired(lRst.getString("IS_MEMO_REQ"));
				
				lCCEntity.setMultiSelectSeparator(lRst.getString("MULTISELECT_VAL_SEPARATOR"));
				
				lCCEntity.setIsEditable(lRst.getString("EDITABLE"));
				lCCEntity.setCurrencyFormat(lRst.getString("CURRENCY_FORMAT"));
				lCCEntity.setCurrencyType(lRst.getString("CURRENCY_TYPE"));
				lCCEntity.setAmountCurrGroupFlag(lRst.getString("AMOUNT_CURRENCY_GROUP_FLAG"));
				lCCEntity.setShowCurrency(lRst.getString("SHOW_CURRENCY"));
				lCCEntity.setMultilangField(lRst.getString("MULTILINGUAL_FIELD"));
				if(lRst.getString("DISPLAY_CAPTION")!=null)
					lCCEntity.setCheckBoxDisplayCaption(lRst.getString("DISPLAY_CAPTION"));
				
				if(lRst.getString("UNSELECTED_VALUE")!=null)
					lCCEntity.setCheckBoxUnselectedValue (lRst.getString("UNSELECTED_VALUE"));
				
				if("Search Picklist".equals(lCCEntity.getControlType()))
				{
					IWFControlClass_Store.getSearchParamData(pConn,lCCEntity);
				}
				
				lCCEntityList.add(lCCEntity);
			}
			lCCEntityList = getDataFromMasterTableForDFCCMapping(pConn, pPrepareStatement, lCCEntityList, lDFEntity.getFieldID());
			lDFEntity.setAuthlistControlClasses(lCCEntityList);
		}
	
		catch (SQLException e) {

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
				if (lRst != null)
					lRst.close();
				if (lmRst != null)
					lmRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

		return lDFEntity;
	}
	
	
	/**
	 * Turns each mapping work row of the request into a linked entry flagged "Y", carrying request
	 * id, field id, control class id and action, and asks WFControlClass_Store.getAuthViewData to
	 * fill in that control class. Entries are appended to the list passed in, which is also
	 * returned. Any failure ends as a fatal error: WF-10002 for SQL, WF-10001 otherwise.
	 */
	protected List<WFControlClass_Entity> getDataFromRequestTableForDFCCMapping(Connection pConn, PreparedStatement pPrepareStatement,List<WFControlClass_Entity> pCCEntityList,int preqid) 		throws OWException, OWFatalException  
	{
		ResultSet lRst = null;
		WFControlClass_Store IWFControlClass_Store = new WFControlClass_Store();
		ResultSet lmRst = null;
		StringBuffer sqlQuery = null;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store getDataFromRequestTable");
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("REQID,FIELD_ID,CC_ID,ACTION");
			
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("Tb_DF_CC_MAPPING_WORK");
			lSqlQuery.append(" WHERE REQID=?");
			pPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			pPrepareStatement.setInt(1, preqid);
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query Inside store getDataFromRequestTableForDFCCMapping :"+ lSqlQuery.toString());
			}
			lRst = pPrepareStatement.executeQuery();
			while (lRst.next()) {
				WFControlClass_Entity lCCEntity = new WFControlClass_Entity();
				lCCEntity.setReqID(lRst.getInt(1));
				lCCEntity.setField_Id(lRst.getInt(2));
				lCCEntity.setID(lRst.getInt(3));
				lCCEntity.setAction(lRst.getString(4));
				lCCEntity.setIsControlClass("Y");
				
				WFControlClass_Store IWFControlClassStore = new WFControlClass_Store();
				IWFControlClassStore.getAuthViewData(pConn,lCCEntity);
				pCCEntityList.add(lCCEntity);
			}
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException(e instanceof SQLException ? "WF-10002" : "WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		
		return pCCEntityList;
	}
	
	
	/**
	 * preqid carries a field id here, since the master mapping table is keyed by field. Each
	 * linked entry gets only its field id, control class id and code.
	 */
	protected List<WFControlClass_Entity> getDataFromMasterTableForDFCCMapping(Connection pConn, PreparedStatement pPrepareStatement,List<WFControlClass_Entity> pCCEntityList,int preqid) 		throws OWException, OWFatalException  
	{
		ResultSet lRst = null;
		WFControlClass_Store IWFControlClass_Store = new WFControlClass_Store();
		ResultSet lmRst = null;
		StringBuffer sqlQuery = null;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store getDataFromRequestTable");
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("FIELD_ID,CC_ID");
			
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("Tb_DF_CC_MAPPING");
			lSqlQuery.append(" WHERE FIELD_ID=?");
			pPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			pPrepareStatement.setInt(1, preqid);
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query Inside store getDataFromRequestTableForDFCCMapping :"+ lSqlQuery.toString());
			}
			lRst = pPrepareStatement.executeQuery();
			while (lRst.next()) {
				WFControlClass_Entity lCCEntity = new WFControlClass_Entity();
				lCCEntity.setField_Id(lRst.getInt(1));
				lCCEntity.setID(lRst.getInt(2));
				lCCEntity.setIsControlClass("Y");
				
				String lCCCode = getControlClassCode(pConn, pPrepareStatement, lCCEntity.getID());
				lCCEntity.setControlClassCode(lCCCode);
				
				pCCEntityList.add(lCCEntity);
			}
		}
		catch(Exception e)
		{
			// Any exception is printed to standard error, and the list comes back with the entries
			// added so far, so a failed read looks like a field with fewer linked control classes.
			e.printStackTrace();
		}
		
		return pCCEntityList;
	}
	
	/**
	 * Returns the CONTROLCLASS_CODE of a master control class, or null when no row matches or the
	 * lookup fails; failures are only printed. The statement prepared here is closed here, and the
	 * caller's statement is left open.
	 */
	protected String getControlClassCode(Connection pConn, PreparedStatement pPrepareStatement, int pCCID) 		throws OWException, OWFatalException  
	{
		ResultSet lRst = null;
		String lCCCode = null;
		try 
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("CONTROLCLASS_CODE ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_CONTROLCLASS_MASTER ");
			lSqlQuery.append("WHERE ID=?");
			// the statement passed in belongs to the caller and stays open
			pPrepareStatement = null;
			pPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			pPrepareStatement.setInt(1, pCCID);
			lRst = pPrepareStatement.executeQuery();
			if (lRst.next()) 
				lCCCode = lRst.getString(1);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(pPrepareStatement);
		}
		return lCCCode;
	}
	
	
	
	/**
	 * Returns the CONTROL_TYPE of a master control class, or null when no row matches or the
	 * lookup fails. Callers treat null like any control type that has a data class.
	 */
	protected String getControlClassType(Connection pConn, PreparedStatement pPrepareStatement, int pCCID) 		throws OWException, OWFatalException  
	{
		ResultSet lRst = null;
		String lCCCode = null;
		try 
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append(" CONTROL_TYPE ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_CONTROLCLASS_MASTER ");
			lSqlQuery.append("WHERE ID=?");
			// the statement passed in belongs to the caller and stays open
			pPrepareStatement = null;
			pPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			pPrepareStatement.setInt(1, pCCID);
			lRst = pPrepareStatement.executeQuery();
			if (lRst.next()) 
				lCCCode = lRst.getString(1);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(pPrepareStatement);
		}
		return lCCCode;
	}

	/**
	 * Fills the entity's data class from the request's data class work row. With no such row, the
	 * entity keeps whatever data class it had; nothing is cleared.
	 */
	protected IEntity getDataFromRequestTableForDC(Connection pConn,PreparedStatement pPrepareStatement, IEntity pEntity) 	throws com.ixleto.workflow.api.OWException, OWFatalException
	{
	ResultSet lRst = null;
		WFDataField_Entity lDFEntity = (WFDataField_Entity)pEntity;
		PreparedStatement lmstmt = null;
		ResultSet lmRst = null;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store getDataFromRequestTableForDC");
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT REQID,ID, DATACLASS_CODE, ID_TYPE,DATATYPE, DATA_LENGTH, DATA_ENTRY_CASE,DATE_FORMAT,TIME_FORMAT,");
			lSqlQuery.append(" AMOUNT_FORMAT,DECIMAL_POSITION,BUSINESS_DAY_FLAG");
			lSqlQuery.append(",DATE_RANGE_VAL_TYPE,DATE_ALLOW_TYPE,DATE_RANGE_TYPE,DATE_RANGE_FROM_DT,DATE_RANGE_TO_DT,DATE_RANGE_FROM_OPT,DATE_RANGE_FROM_COUNT,DATE_RANGE_FROM_PERIOD,DATE_RANGE_TO_OPT,DATE_RANGE_TO_COUNT,DATE_RANGE_TO_PERIOD");
			lSqlQuery.append(",FIELD_MASK_PATTERN,FIELD_PERSIT_TYPE,MAKER_ID,MAKER_DATE,ACTION");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_DATACLASS_WORK WHERE REQID= ?");
			pPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			pPrepareStatement.setInt(1, lDFEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query Inside store getDataFromRequestTableForDC :"+ lSqlQuery.toString());
			}
			lRst = pPrepareStatement.executeQuery();
			// At most one data class work row is read per request.
			if (lRst.next()) {
				WFDataClass_Entity lDCEntity = new WFDataClass_Entity();
				lDCEntity.setReqID(lRst.getInt("REQID"));
				lDCEntity.setID(lRst.getInt("ID"));
				lDCEntity.setDataClassCode(lRst.getString("DATACLASS_CODE"));
				lDCEntity.setID_TYPE(lRst.getString("ID_TYPE"));
				lDCEntity.setDatatype(lRst.getString("DATATYPE"));
				lDCEntity.setDataLength(lRst.getInt("DATA_LENGTH"));
				lDCEntity.setDataEntryCase(lRst.getString("DATA_ENTRY_CASE"));
				lDCEntity.setDateFormat(lRst.getString("DATE_FORMAT"));
				lDCEntity.setTimeFormat(lRst.getString("TIME_FORMAT"));
				lDCEntity.setDecimalPosition(lRst.getInt("DECIMAL_POSITION"));
				lDCEntity.setBusinessDateStatus(lRst.getString("BUSINESS_DAY_FLAG"));
				
				lDCEntity.setDtRangeValType(lRst.getString("DATE_RANGE_VAL_TYPE"));
				lDCEntity.setDtAllowedDtType(lRst.getString("DATE_ALLOW_TYPE"));
				
				lDCEntity.setAdvDtRangeType(lRst.getString("DATE_RANGE_TYPE"));
				// keep only the date part, before the first space
				if(lRst.getString("DATE_RANGE_FROM_DT")!= null && lRst.getString("DATE_RANGE_FROM_DT").trim().length()>0)
					lDCEntity.setSimDtFrom(lRst.getString("DATE_RANGE_FROM_DT").substring(0,lRst.getString("DATE_RANGE_FROM_DT").indexOf(" ")));
				else
					lDCEntity.setSimDtFrom(null);
				
				// Example: a stored value "D T" keeps "D". A value with no space makes substring
				// throw StringIndexOutOfBoundsException, which is reported as WF-10001.
				if(lRst.getString("DATE_RANGE_TO_DT")!= null&& lRst.getString("DATE_RANGE_TO_DT").trim().length()>0)
					lDCEntity.setSimDtTo(lRst.getString("DATE_RANGE_TO_DT").substring(0,lRst.getString("DATE_RANGE_TO_DT").indexOf(" ")));
				else
					lDCEntity.setSimDtTo(null);
				
				lDCEntity.setAdvDtFromOpt(lRst.getString("DATE_RANGE_FROM_OPT"));
				lDCEntity.setAdvDtFromCount(lRst.getString("DATE_RANGE_FROM_COUNT"));
				lDCEntity.setAdvDtFromPeriod(lRst.getString("DATE_RANGE_FROM_PERIOD"));
				
				lDCEntity.setAdvDtToOpt(lRst.getString("DATE_RANGE_TO_OPT"));
				lDCEntity.setAdvDtToCount(lRst.getString("DATE_RANGE_TO_COUNT"));
				lDCEntity.setAdvDtToPeriod(lRst.getString("DATE_RANGE_TO_PERIOD"));
				
				lDCEntity.setMFieldMaskingPattern(lRst.getString("FIELD_MASK_PATTERN"));
				lDCEntity.setMFieldMaskPersistFlag(lRst.getString("FIELD_PERSIT_TYPE"));
				lDCEntity.setAmountFormat(lRst.getString("AMOUNT_FORMAT"));
				lDCEntity.setMakerID(lRst.getString("MAKER_ID"));
				lDCEntity.setMakerDate(lRst.getDate("MAKER_DATE"));
				lDCEntity.setAction(lRst.getString("ACTION"));
				lDFEntity.setDataClass(lDCEntity);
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
				if (pPrepareStatement != null)
					pPrepareStatement.close();
					
				if (lRst != null)
					lRst.close();
				if (lmstmt != null)
					lmstmt.close();
				
				if (lmRst != null)
					lmRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

		return lDFEntity;
	}
	
	
	
	/**
	 * This method to delete Record from Work table
	 * @param Connection Object
	 * @param IEntity Entity
	 * @exception OWException OWFatalException
	 */
	@Override
	protected void deleteFromRequestTable(Connection pConn, IEntity pEntity)
		throws OWException, OWFatalException
	{
		PreparedStatement lPrepareStatement = null;
		String lTableName = pEntity.getTableName();
		lTableName = lTableName + "_WORK";
		int lReqId = pEntity.getReqID();		
		int lRowUpdated = 0;
		WFDataField_Entity lDFEntity = (WFDataField_Entity)pEntity;
		try
		{
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_DATAFIELD_WORK");
			lStrBuff.append(" WHERE REQID=");
			lStrBuff.append(lReqId);
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			}
			lRowUpdated = lPrepareStatement.executeUpdate();
			// Exactly one field work row must be deleted. Zero rows means the request no longer
			// exists, reported as WF-30014.
			if (lRowUpdated != 1)
			{
				mLog.fatal("No row updated");
				OWException owe = new OWException("WF-30014");
				throw owe;
			}			
		}
		catch (SQLException e)
		{
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} 
		catch (OWException owe) {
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
			try
			{
				if (lPrepareStatement != null)
				{
					lPrepareStatement.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("Exception in finally", e);
			}
		}
	}
	
	/**
	 * This method inserts the record into History table
	 * @param Connection Object
	 * @param IEntity Entity
	 * @param String action
	 * @param String status
	 * @exception OWException OWFatalException
	 */
	@Override
	protected void insertIntoAuditTable(
		Connection pConn,
		IEntity pEntity,
		String pAction,
		String pStatus)
		throws OWException, OWFatalException
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Inside insertIntoAuditTable pAction = " + pAction + " :: pStatus = " + pStatus);
		}
		PreparedStatement lPrepareStatement = null;
		int lAuditId = 0;
		WFDataField_Entity lDFEntity = (WFDataField_Entity)pEntity;
		try
		{
			// The audit id comes from the inherited sequence. The request id also goes into the
			// history row, so each history row names the request it came from.
			lAuditId = getNextAuditSeqenceId(pConn);
			if (mLog.isDebugEnabled())
			{
				mLog.debug("lAuditId = " + lAuditId);
			}
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_DATAFIELD_HISTORY (AUDITID,REQID,FIELD_ID,FIELD_CODE,DATACLASS_ID,MANDATORY,ONLINE_HELP,");
			lStrBuff.append("USE_FOR_SCANNING,ISPERSIST,SP_SEARCH_PARAM_FLAG,GRID_ELEMENT ,GRID_KEY_ELEMENT, ");
			lStrBuff.append(" MAKER_ID,MAKER_DATE,ACTION,STATUS,");
			lStrBuff.append(" AUTHORISER_ID, AUTHORISED_DATE");
			lStrBuff.append(")");
			// One INSERT ... SELECT copies the field work row. ACTION and STATUS come from the
			// work row as stored, and the authoriser columns get the caller's checker id and the
			// database's SYSDATE.
			lStrBuff.append("SELECT  ?,?, ");
			lStrBuff.append(" FIELD_ID,FIELD_CODE,DATACLASS_ID,MANDATORY,ONLINE_HELP,");
			lStrBuff.append(" USE_FOR_SCANNING,ISPERSIST,SP_SEARCH_PARAM_FLAG,GRID_ELEMENT ,GRID_KEY_ELEMENT, ");
			lStrBuff.append(" MAKER_ID,MAKER_DATE,ACTION,STATUS,");
			lStrBuff.append("?,sysdate");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_DATAFIELD_WORK WHERE REQID= ?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lAuditId);
			lPrepareStatement.setInt(2, lDFEntity.getReqID());
			lPrepareStatement.setString(3,lDFEntity.getCheckerID());
			lPrepareStatement.setInt(4, lDFEntity.getReqID());
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Query " + lStrBuff.toString());
			}
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			// Must run before deleteFromRequestTable, because the copy reads the field work row. A
			// missing work row writes no history and raises no error.
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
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
			try
			{
				if (lPrepareStatement != null)
				{
					lPrepareStatement.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("Exception in finally", e);
			}
		}
	}
/**
	 * This method lists the currency data fields not yet used as a currency field
	 * @param pConn	Connection
	 * @return String of FIELD_ID|FIELD_CODE pairs separated by ';'
	 * @exception OWFatalException
	 */
		public String populateFields(Connection pConn)
		throws OWFatalException
	{
		Statement stmt = null;
		ResultSet lRst = null;
		String data = "";
		try
		{
			StringBuffer lCurrQuery = new StringBuffer();
				lCurrQuery.append("SELECT FIELD_ID, FIELD_CODE ");
				lCurrQuery.append(" FROM TB_DATAFIELD_MASTER DF ");
				lCurrQuery.append(" JOIN TB_DATACLASS_MASTER DC ON DC.ID = DF.DATACLASS_ID ");
				lCurrQuery.append(" AND DC.DATATYPE = 'Currency'  ");
				// The IS NOT NULL filters keep NULLs out of the NOT IN list, where a single NULL
				// would make the test match no field. Currency fields already used by an
				// authorised or pending field are excluded.
				lCurrQuery.append(" AND FIELD_ID NOT IN (SELECT CURRENCY_FIELD FROM TB_DATAFIELD_MASTER WHERE CURRENCY_FIELD IS NOT NULL UNION SELECT CURRENCY_FIELD FROM TB_DATAFIELD_WORK WHERE CURRENCY_FIELD IS NOT NULL) ");
				stmt = pConn.createStatement();
				lRst = stmt.executeQuery(lCurrQuery.toString());
			
			while (lRst.next())
			{
				if (!"".equals(data))
				{
					data = data + ";";
				}
				data = data + lRst.getString("FIELD_ID") + "|" + lRst.getString("FIELD_CODE");
			}
		} catch (Exception e) {
			mLog.fatal("Exception in populateField :", e);
			OWFatalException owfe = new OWFatalException("Exception in populateField : " + e);
			owfe.initCause(e);
			throw owfe;
		} finally {
			try
			{
				if (lRst != null)
				{
					lRst.close();
				}
				if (stmt != null)
				{
					stmt.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("Exception in finally", e);
			}
		}
		return data;
	}

	/**
	 * This method lists the amount data fields not yet used as an amount field
	 * @param pConn	Connection
	 * @return String of FIELD_ID|FIELD_CODE pairs separated by ';'
	 * @exception OWFatalException
	 */
	public String populateAmountFields(Connection pConn) throws OWFatalException {
		Statement stmt = null;
		ResultSet lRst = null;
		String data = "";
		try {
			StringBuffer lCurrQuery = new StringBuffer();
			lCurrQuery.append("SELECT FIELD_ID, FIELD_CODE ");
			lCurrQuery.append(" FROM TB_DATAFIELD_MASTER DF ");
			lCurrQuery.append(" JOIN TB_DATACLASS_MASTER DC ON DC.ID = DF.DATACLASS_ID  ");
			lCurrQuery.append(" AND DC.DATATYPE = 'Amount'  ");
			// Same NULL filtering as populateFields: amount fields already used by an authorised
			// or pending field are excluded, and NULLs are kept out of the NOT IN list.
			lCurrQuery.append(" AND FIELD_ID NOT IN (SELECT AMOUNT_FIELD FROM TB_DATAFIELD_MASTER WHERE AMOUNT_FIELD IS NOT NULL ");
			lCurrQuery.append(" UNION SELECT AMOUNT_FIELD FROM TB_DATAFIELD_WORK WHERE AMOUNT_FIELD IS NOT NULL)   ");
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lCurrQuery.toString());
			while (lRst.next()) {
				if (!"".equals(data))
				{
					data = data + ";";
				}
				data = data + lRst.getString("FIELD_ID") + "|" + lRst.getString("FIELD_CODE");
			}
		} catch (Exception e) {
			mLog.fatal("Exception in populateAmountFields :", e);
			OWFatalException owfe = new OWFatalException("Exception in populateAmountFields : " + e);
			owfe.initCause(e);
			throw owfe;
		} finally {
			try{
				if (lRst != null){
					lRst.close();
				}
				if (stmt != null){
					stmt.close();
				}
			}
			catch (Exception e){
				mLog.fatal("Exception in finally", e);
			}
		}
		return data;
	}
	
	/**
	 * Loads the data class of the entity's field from the data class master table
	 * @param pConn
	 * @param pPrepareStatement
	 * @param pEntity
	 * @return IEntity
	 * @throws OWException,OWFatalException
	 */
	protected  IEntity getDataFromMasterTableForDC(Connection pConn, PreparedStatement pPrepareStatement,IEntity pEntity)
					throws OWException, OWFatalException{
		ResultSet lRst = null;
		WFDataField_Entity lDFEntity = (WFDataField_Entity)pEntity;
		PreparedStatement lmstmt = null;
		ResultSet lmRst = null;
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Inside store getDataFromMasterTableForDC");
		} 
		
		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ID, DATACLASS_CODE, ID_TYPE,DATATYPE, DATA_LENGTH, DATA_ENTRY_CASE,DATE_FORMAT,TIME_FORMAT");
			lSqlQuery.append(" ,AMOUNT_FORMAT,DECIMAL_POSITION,BUSINESS_DAY_FLAG");
	    	lSqlQuery.append(",DATE_RANGE_VAL_TYPE,DATE_ALLOW_TYPE,DATE_RANGE_TYPE,DATE_RANGE_FROM_DT,DATE_RANGE_TO_DT,DATE_RANGE_FROM_OPT,DATE_RANGE_FROM_COUNT,DATE_RANGE_FROM_PERIOD,DATE_RANGE_TO_OPT,DATE_RANGE_TO_COUNT,DATE_RANGE_TO_PERIOD");
	    	lSqlQuery.append(",FIELD_MASK_PATTERN,FIELD_PERSIT_TYPE,MAKER_ID,MAKER_DATE");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			// Only the field's own data class is read, because its master row carries the field id
			// as ID. A field that points at a shared data class through DATACLASS_ID gets no data
			// class here.
			lSqlQuery.append("TB_DATACLASS_MASTER WHERE ID= ?");
			pPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			pPrepareStatement.setInt(1, lDFEntity.getFieldID());
			if(mLog.isDebugEnabled())
			{
				mLog.debug("Query Inside store getDataFromRequestTableForDC :"+lSqlQuery.toString());
			}
			lRst = pPrepareStatement.executeQuery();
			
			
			// If there is no master row, the entity's data class stays as it was.
			if (lRst.next())
			{
				WFDataClass_Entity lDCEntity = new WFDataClass_Entity();
				lDCEntity.setID(lRst.getInt("ID"));
				lDCEntity.setDataClassCode(lRst.getString("DATACLASS_CODE"));
				lDCEntity.setID_TYPE(lRst.getString("ID_TYPE"));
				lDCEntity.setDatatype(lRst.getString("DATATYPE"));
				lDCEntity.setDataLength(lRst.getInt("DATA_LENGTH"));
				lDCEntity.setDataEntryCase(lRst.getString("DATA_ENTRY_CASE"));
				lDCEntity.setDateFormat(lRst.getString("DATE_FORMAT"));
				lDCEntity.setTimeFormat(lRst.getString("TIME_FORMAT"));
				lDCEntity.setDecimalPosition(lRst.getInt("DECIMAL_POSITION"));
				lDCEntity.setBusinessDateStatus(lRst.getString("BUSINESS_DAY_FLAG"));
				lDCEntity.setDtRangeValType(lRst.getString("DATE_RANGE_VAL_TYPE"));
		   		lDCEntity.setDtAllowedDtType(lRst.getString("DATE_ALLOW_TYPE"));
		   		lDCEntity.setAdvDtRangeType(lRst.getString("DATE_RANGE_TYPE"));
		   		
		   		// Same date trimming as the request read: the text before the first space is kept,
		   		// and a value without a space fails as WF-10001.
		   		if(lRst.getString("DATE_RANGE_FROM_DT")!=null && lRst.getString("DATE_RANGE_FROM_DT").trim().length()>0 )
		   		   lDCEntity.setSimDtFrom(lRst.getString("DATE_RANGE_FROM_DT").substring(0 , lRst.getString("DATE_RANGE_FROM_DT").indexOf(" ")));
		   		else
		   		   lDCEntity.setSimDtFrom(null);
		   		
		   		if(lRst.getString("DATE_RANGE_TO_DT")!=null && lRst.getString("DATE_RANGE_TO_DT").trim().length()>0)
		   			 lDCEntity.setSimDtTo(lRst.getString("DATE_RANGE_TO_DT").substring(0 , lRst.getString("DATE_RANGE_TO_DT").indexOf(" ")));
		   		else
				     lDCEntity.setSimDtTo(null);
		   		
		   		lDCEntity.setAdvDtFromOpt(lRst.getString("DATE_RANGE_FROM_OPT"));
		   		lDCEntity.setAdvDtFromCount(lRst.getString("DATE_RANGE_FROM_COUNT"));
		   		lDCEntity.setAdvDtFromPeriod(lRst.getString("DATE_RANGE_FROM_PERIOD"));
		   		lDCEntity.setAdvDtToOpt(lRst.getString("DATE_RANGE_TO_OPT"));
		   		lDCEntity.setAdvDtToCount(lRst.getString("DATE_RANGE_TO_COUNT"));
		   		lDCEntity.setAdvDtToPeriod(lRst.getString("DATE_RANGE_TO_PERIOD"));
		   		
		   		
		   		lDCEntity.setMFieldMaskingPattern(lRst.getString("FIELD_MASK_PATTERN"));
		   		lDCEntity.setMFieldMaskPersistFlag(lRst.getString("FIELD_PERSIT_TYPE"));
		   		lDCEntity.setAmountFormat(lRst.getString("AMOUNT_FORMAT"));
		   		lDCEntity.setMakerID(lRst.getString("MAKER_ID"));
		   		lDCEntity.setMakerDate(lRst.getDate("MAKER_DATE"));
		   		
	   		    lDFEntity.setDataClass(lDCEntity);	
			}
		}
	  
		catch (SQLException e)
		{
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch (Exception e)
		{
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			try
			{
				if (pPrepareStatement != null)
				{
					pPrepareStatement.close();
				}
				if (lRst != null)
				{
					lRst.close();
				}
				if (lmstmt != null)
				{
					lmstmt.close();
				}
				if (lmRst != null)
				{
					lmRst.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("Exception in finally", e);
			}
		}
		return lDFEntity;
	}

	/**
	 * Final approval of a request; the stored action picks the path. "new" reloads the request,
	 * refuses a code already in the master table (WF-20002) and inserts master rows. "modify"
	 * replaces the master rows, and "delete" removes them. Each of these paths writes a history
	 * row before the field work row is deleted. Rework actions raise WF-20014, and any other
	 * action goes straight to the work row deletion.
	 */
	@Override
	public void authorize(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()){
			mLog.debug("Inside store authorize");
		}
		String lAction = null;
		try{
			// Both lookups read the field work row, so a missing request raises WF-30014 here
			// before anything changes.
			lAction = getRequestAction(pConn, pEntity);
			// The checker recorded on the entity may not be the request's maker; the comparison is
			// case-sensitive.
			if(isMaker(pConn,pEntity)){
				mLog.fatal("User has worked as maker on Request");
				throw new OWException("WF-20005");
			}
			if (mLog.isDebugEnabled()){
				mLog.debug("lAction:"+lAction);
			}
			if (lAction.equals("new")){
				// The reload supplies the field code for the duplicate check. It also sets the
				// field id to the work row's value, 0 for new requests, so insertRecord derives
				// the id from the code.
				pEntity = getDataFromRequestTable(pConn,pEntity);
				if (isRecordPresent(pConn,pEntity)){
					mLog.fatal("Record already exists");
					throw new OWException("WF-20002");
				}
				insertRecord(pConn,pEntity);
				insertIntoAuditTable(pConn,pEntity,"new", "auth");
			}
			else if (lAction.equals("modify")){
					// updateRecord reloads the request itself, so the entity does not need to be
					// filled first.
					updateRecord(pConn,pEntity);
					insertIntoAuditTable(pConn,pEntity,"modify", "auth");
			}
			else if (lAction.equals("delete")){
						deleteRecord(pConn,pEntity);
					insertIntoAuditTable(pConn,pEntity,"delete", "auth");
			}
			else if (lAction.equals("new_rework") || lAction.equals("modify_rework")){
				mLog.fatal("Record not exists for Authorize");
				throw new OWException("WF-20014");
			}
			// Runs last so that the history copy above can still read the field work row.
			deleteFromRequestTable(pConn, pEntity);
		}
		
		catch (OWException owe) {
			throw owe;
		}
		catch (OWFatalException owe) {
			throw owe;
		}
		catch (Exception e){
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

	}
}
