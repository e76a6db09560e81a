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

/**
 * Store for data field requests. It writes the field row and its control class and data class rows
 * to the work tables, and merges updated multilingual text into the field entity.
 */
public class WFDataField_Store extends Base_Store implements IStore {
	private static WFLogger mLog = WFLogger
			.getInstance(WFDataField_Store.class.getName());

	/**
	 * Maps a control type or data type to the entity property name used by multilingual rows. It
	 * stays empty until getCCEntityPropertyMap fills it, and every lookup before that returns
	 * null.
	 */
	HashMap<String, String> CCEntityPropertyMap = new HashMap<String, String>();

	/**
	 * Fills the shared map and returns it. Calling it again overwrites the same keys with the same
	 * values, so repeated calls leave the map unchanged.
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
		// Only the cache map for OW_DATAFIELD is cleared. If nothing has been cached yet, the
		// accessor gives null and the method does nothing.
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering refreshCache");
		}
		CacheTableAccessor lCacheTableAccessor = new CacheTableAccessor();
		HashMap lHash = lCacheTableAccessor.getMapFromCache("OW_DATAFIELD");
		if (lHash != null) {
			lHash.clear();
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving refreshCache");
		}
	}

	@Override
	public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		return null;
	}

	@Override
	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		return null;
	}

	/**
	 * Rewrites a pending data field request in a fixed order: field row, control classes, data
	 * class, then multilingual text. The map must be filled before the multilingual step, because
	 * that step reads it.
	 */
	@Override
	public IEntity updateRequest(Connection pConn, IEntity pEntity,
			String pStatus) throws OWException, OWFatalException {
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
		// Any failure in these steps, including an already wrapped one, is logged and rethrown as
		// WF-10001 with the original as cause.
		try {
			updateRequestForDF(pConn, lPrepareStatement, lDFEntity, pStatus);
			updateRequestForCC(pConn, lPrepareStatement, lDFEntity, pStatus);
			updateRequestForDC(pConn, lPrepareStatement, lDFEntity, pStatus);
			// Fills CCEntityPropertyMap. Without this call, every property lookup in the next step
			// returns null, checkEntityProperyExistForCC reports "N", and no updated text matches.
			getCCEntityPropertyMap();
			getMultilangUpdatedDataForDF(pConn, lPrepareStatement, lDFEntity,
					pStatus);
		} catch (Exception e) {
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

		// An authorised field is looked up by field ID. Any other status is looked up by request
		// ID.
		if (pStatus.equalsIgnoreCase("auth")) {
			lWFMultiLang_EntitiesUpdatedArr = lMultiLang_store
					.getUpdatedAuthViewData(pConn, lMultilingualEntity,
							pDFEntity.getFieldID());
		} else {
			lWFMultiLang_EntitiesUpdatedArr = lMultiLang_store
					.getUpdatedUnAuthViewData(pConn, lMultilingualEntity,
							pDFEntity.getReqID());
		}

		if (pDFEntity.getlistControlClasses() != null) {
			List<WFControlClass_Entity> lControlClassesList = pDFEntity
					.getlistControlClasses();
			for (WFControlClass_Entity lWFControlClass_Entity : lControlClassesList) {
				// Only entries flagged "N" (compared ignoring case) are treated here. Their
				// control type is then mapped to an entity property.
				if (lWFControlClass_Entity.getIsControlClass() != null
						&& lWFControlClass_Entity.getIsControlClass()
								.equalsIgnoreCase("N")) {

					isEntityPropertyExist = checkEntityProperyExistForCC(
							lWFControlClass_Entity.getControlType(), pDFEntity);
					entityProperty = CCEntityPropertyMap
							.get(lWFControlClass_Entity.getControlType());

					// Updated text is merged only when the field does not already carry a
					// multilingual entry for that property.
					if ("N".equalsIgnoreCase(isEntityPropertyExist)) {

						SetUpdatedMultilangData(
								lWFMultiLang_EntitiesUpdatedArr,
								entityProperty, pDFEntity,
								pDFEntity.getMultiLangObject());
					}
				}
			}
		}

		// The data class type goes through the same check as the control types and uses the same
		// map.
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
	 * For every updated entry whose property matches (ignoring case), this builds a multilingual
	 * object from the flattened text. It then sets the field's array to the array passed in.
	 * Entries with other properties are skipped.
	 */
	public void SetUpdatedMultilangData(
			WFMultiLang_Entity[] pWFMultiLang_EntitiesUpdatedArr,
			String pEntityProperty, WFDataField_Entity pDFEntity,WFMultiLang_Entity[] pWFMultiLang_EntitiesArr) {
		// The updated array must not be null, and each entry must have a non-null entity property,
		// or this loop throws.
		for (int i = 0; i < pWFMultiLang_EntitiesUpdatedArr.length; i++) {
			WFMultiLang_Entity updatedWFMultiLang_Entity = pWFMultiLang_EntitiesUpdatedArr[i];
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
	 * Flattens the value list for one language into a "^^"-separated string that starts with the
	 * language code. For example, code "EN" with values [a, b] gives "EN^^a^^b", and an empty list
	 * gives "EN^^". The map must hold a list under langCode.
	 */
	public String ParseMultiLangMap(HashMap pMap, String langCode) {
		String FinalStr = langCode + "^^";
		ArrayList mapArrayList = new ArrayList();
		mapArrayList = (ArrayList) pMap.get(langCode);
		for (int i = 0; i < mapArrayList.size(); i++) {
			FinalStr = FinalStr + mapArrayList.get(i);
			if (i < (mapArrayList.size() - 1)) {
				FinalStr = FinalStr + "^^";
			}
			
		}
		return FinalStr;
	}

	/**
	 * Returns "Y" if the field already has a multilingual entry whose property (ignoring case) is
	 * the one mapped from the given type. Otherwise it returns "N". It also returns "N" when the
	 * type is unmapped, the array is null or empty, or the entity is not multilingual.
	 */
	protected String checkEntityProperyExistForCC(String controlORDataType,
			WFDataField_Entity pDFEntity) throws OWException,
			OWFatalException {
		String isEntityPropertyExist = "N";
		String entityProperty = "";

		WFMultiLang_Entity[] lWFMultiLang_EntitiesArr = null;

		if (pDFEntity instanceof IMultilingualEntity) {
			isEntityPropertyExist = "N";
			IMultilingualEntity lMultiLangEntity = (IMultilingualEntity) pDFEntity;
			lWFMultiLang_EntitiesArr = lMultiLangEntity.getMultiLangObject();

			if (lWFMultiLang_EntitiesArr != null
					&& lWFMultiLang_EntitiesArr.length > 0) {
				entityProperty = CCEntityPropertyMap.get(controlORDataType);
				if (entityProperty != null) {
					for (int i = 0; i < lWFMultiLang_EntitiesArr.length; i++) {
						// Null slots in the array are skipped. The first match ends the search.
						if (lWFMultiLang_EntitiesArr[i] != null
								&& entityProperty
										.equalsIgnoreCase(lWFMultiLang_EntitiesArr[i]
												.getEntityProperty())) {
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
	 * Existing work rows for this request are removed first, so the insert that follows replaces
	 * them rather than adding duplicates.
	 */
	protected void updateRequestForCC(Connection pConn,
			PreparedStatement pPreparedStatement,
			WFDataField_Entity pDFEntity, String pStatus) throws OWException,
			OWFatalException {
		deleteFromRequestTableForCC(pConn, pDFEntity);
		insertIntoCC(pConn, pPreparedStatement, pDFEntity, pDFEntity
				.getAction(), pStatus, pDFEntity.getReqID());

	}

	protected void updateRequestForDC(Connection pConn,
			PreparedStatement pPreparedStatement,
			WFDataField_Entity pDFEntity, String pStatus) throws OWException,
			OWFatalException {
		// Old data class work rows are removed only when the entity carries a data class. The
		// insert always runs.
		if (pDFEntity.getDataClass() != null) {
			deleteFromRequestTableForDC(pConn, pDFEntity);
		}
		insertIntoDC(pConn, pPreparedStatement, pDFEntity, pDFEntity
				.getAction(), pStatus, pDFEntity.getReqID());

	}

	/**
	 * Deletes, by request ID, the control class, field-to-control mapping and grid field rows in
	 * the work tables. A SQL error becomes WF-10002, and any other error becomes WF-10001.
	 */
	protected void deleteFromRequestTableForCC(Connection pConn,
			WFDataField_Entity pEntity) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		int lRowUpdated = 0;
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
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
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			}
			lRowUpdated = lPrepareStatement.executeUpdate();

			lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(" TB_GRID_FIELD_WORK ");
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
	 * Deletes the data class, control class and mapping rows in the master tables, keyed by the
	 * field ID rather than the request ID.
	 */
	protected void deleteMappedMasterTableForUpdate(Connection pConn,
			WFDataField_Entity pEntity) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		int lRowUpdated = 0;
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
		int lReqId = lDFEntity.getReqID();
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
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
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			}
			lRowUpdated = lPrepareStatement.executeUpdate();

			lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(" TB_DF_CC_MAPPING ");
			lStrBuff.append(" WHERE FIELD_ID=");
			lStrBuff.append(pEntity.getFieldID());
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
	 * Deletes the data class work rows for this request ID.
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
	 * Updates the work row of the data field for this request ID, setting 13 columns from the
	 * entity, the status and the transaction time.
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

				// lControlType ends up as the type of the last entry in the list. An entry flagged
				// "N" (compared exactly) gives its own type. Any other entry has its type read by
				// ID.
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
							lControlType = getControlClassType(pConn,
									pPreparedStatement, lWFControlClass_Entity
											.getID());
						}
					}
				}
				// When the type is not one of these four, DATACLASS_ID gets the entity's data
				// class ID. If that ID is 0, the request ID is used instead. An empty or null list
				// leaves the type "", which takes this branch.
				if (!("Grid Control".equals(lControlType))
						&& !("Button".equals(lControlType))
						&& !("Hyper Link".equals(lControlType))
						&& !("Text Library Control".equals(lControlType))) {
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
				// Maker date comes from the transaction time, not from the entity.
				pPreparedStatement.setTimestamp(10, getTransactionTime());
				pPreparedStatement.setString(11, pDFEntity.getAction());
				pPreparedStatement.setString(12, pStatus);
				pPreparedStatement.setString(13, pDFEntity.getDefault_Value());
				pPreparedStatement.setInt(14, pDFEntity.getReqID());

				if (mLog.isDebugEnabled()) {
					mLog.debug("Query in updateRequest"
							+ lStrBuff.toString());
				}

				pPreparedStatement.executeUpdate();

				if (mLog.isDebugEnabled()) {
					mLog.debug("Request ID = " + pDFEntity.getReqID());
				}
			} catch (SQLException e) {
				// SQL errors map to WF-10002, and all other errors map to WF-10001.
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
		}
	}
}
