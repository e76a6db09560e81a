package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFControlClass_Entity;
import com.ixleto.workflow.entity.WFDataField_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;


/**
 * Store for control classes that also builds the OW_DATAFIELD cache of amount and top-level grid
 * datafields.
 */
public class WFControlClass_Store extends Base_Store implements IStore {
	private static WFLogger mLog = WFLogger.getInstance(WFControlClass_Store.class.getName());

		/**
		 * Clears the DATAFIELD cache and rebuilds it from the database.
		 * @exception OWFatalException
		 * @param Connection
		 */
		@Override
		public final void refreshCache(Connection pConn) throws OWFatalException {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering refreshCache");
			}

			CacheTableAccessor lCacheTableAccessor = new CacheTableAccessor();
			// Clears the existing map before the rebuild so that datafields no longer in the
			// database do not remain. When the map is null, buildDataFieldCache adds the rows
			// through CacheMap.putCache.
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
		 * Not supported by this store; always returns null.
		 */
		@Override
		public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
			return null;
		}
			
		/**
		 * Not supported by this store; always returns null.
		 */	
		@Override
		public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
			return null;
		}
		
		
		/**
		 * @exception OWFatalException
		 * @return void
		 * @param Connection
		 */
		public final void buildDataFieldCache(Connection pConn) throws OWFatalException {

			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering  buildDataFieldCache");
			}

			WFDataField_Entity lDFEntity = null;
			int lSRCId = 0;
			ResultSet lRst = null;
			Statement stmt = null;

			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("SELECT D.FIELD_ID,D.NAME,P.PARAMETER_NAME,P.PARAMETER_VALUE FROM ");
			lSqlQuery.append(mWFSchema + "TB_PARAMETER P, ");
			lSqlQuery.append(mWFSchema + "TB_DATAFIELD_MASTER  D ");
			lSqlQuery.append("WHERE D.TYPE ='Amount'  ");
			lSqlQuery.append("AND  P.PARAMETER_NAME='KEYWORDS'");

			if (mLog.isDebugEnabled()) {
				mLog.debug("buildDataFieldCache Query:" + lSqlQuery.toString());
			}

			try {
				// Cache the amount datafields together with the KEYWORDS parameter.
				stmt = pConn.createStatement();
				lRst = stmt.executeQuery(lSqlQuery.toString());

				while (lRst.next()) {
					lDFEntity = new WFDataField_Entity();
					lDFEntity.setFieldID(lRst.getInt(1));
					lDFEntity.setFieldCode(lRst.getString(2));
					lDFEntity.setParamName(lRst.getString(3));
					lDFEntity.setParamValue(lRst.getString(4));
					// The cache key is FIELD_ID read as a string, even though the parameter is
					// named pParamName.
					putRowInCache(lDFEntity, lRst.getString(1));
				}

				StringBuffer lGridQuery = new StringBuffer();
				lGridQuery.append("SELECT FIELD_ID,NAME FROM ");
				lGridQuery.append(mWFSchema);
				lGridQuery.append("TB_DATAFIELD_MASTER WHERE GRID_ELEMENT = 'Y' AND GRID_FIELD_ID=0");

				if (mLog.isDebugEnabled()) {
					mLog.debug("buildDataFieldCache grid Query:" + lGridQuery.toString());
				}

				// Closes the first result set and statement before the variables are reused,
				// because the finally block only closes the last pair.
				DBResourceUtil.closeResource(lRst);
				DBResourceUtil.closeResource(stmt);

				// Cache the top-level grid datafields.
				stmt = pConn.createStatement();
				lRst = stmt.executeQuery(lGridQuery.toString());

				while (lRst.next()) {
					lDFEntity = new WFDataField_Entity();

					lDFEntity.setFieldID(lRst.getInt(1));
					// The query keeps only rows with GRID_FIELD_ID=0, so each grid field is stored
					// as its own grid id and name.
					lDFEntity.setGFieldID(lRst.getInt(1));
					lDFEntity.setFieldCode(lRst.getString(2));
					lDFEntity.setGFieldName(lRst.getString(2));

					if (mLog.isDebugEnabled()) {
						mLog.debug("field_id:: " + lRst.getInt(1) + "field name:: " + lRst.getString(2));
					}

					// Grid rows use the same FIELD_ID key space as the amount rows added above.
					putRowInCache(lDFEntity, lRst.getString(1));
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

			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving DataField  store buildDataFieldCache");
			}
		}

		private void putRowInCache(WFDataField_Entity pData, String pParamName) {

			try {
				CachedObject pDFObj = new CachedObject(pData, pParamName, 0);
				CacheMap.putCache(pDFObj, "OW_DATAFIELD", true);
			} catch (Exception e) {
				// A failed put is only logged, so that row is left out of the cache and the build
				// continues with the next row.
				mLog.fatal("Error in putRowInCache ", e);
			}
		}
				
		/**
		 * Builds the query that reads one control class record with its maker and authoriser
		 * columns.
		 */
		private StringBuffer createAuthViewDataQuery(IEntity pEntity) throws OWException, OWFatalException {
			StringBuffer lSqlQuery = new StringBuffer();
			StringBuffer lStrDBColumns = new StringBuffer();
			try {
				// A wrong entity type fails this cast and is rethrown as WF-10001.
				WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;

				// UIStudio entities take the UI query in full and skip the column list below.
				if("UIStudio".equals(lDFEntity.getModuleType()))
				{
					return createAuthViewDataUIQuery(pEntity);
				}
				lStrDBColumns.append("ID,ID_TYPE,CONTROLCLASS_CODE,CONTROL_TYPE,CONTROL_HEIGHT,CONTROL_WIDTH,DATA_SOURCE,SQL_TEXT,");
				lStrDBColumns.append("URL,GRID_MIN_SIZE,GRID_MAX_SIZE,ALIGNMENT,CAPTION_POSITION,LINKTYPE,ISINLINE,ISGRIDFILTER,");
				lStrDBColumns.append("MULTISELECT_MIN_VALUE,MULTISELECT_MAX_VALUE,DB_TABLE,ENABLE_ADD_DELETE,HIDE_INLINE_HEADERS,");
				lStrDBColumns.append("SP_AUTO_RESULT_FLAG,SP_SEARCH_PARAM_IDS,LOV_VALUES,LOV_VALUE_DIFFERENT_CAPTION,TEXT_LIBRARY_CODE, ");
				lStrDBColumns.append("MASTER_DB_TABLE,ACTION_TYPE,SCREEN_HEIGHT,SCREEN_WIDTH,BUTTON_TYPE,SCREEN_HEIGHT_WIDTH_UNIT,BUTTON_CLASS,");
				lStrDBColumns.append("HYPERLINK_TYPE,SYSTEM_BUTTON_ACTION,SELECTIONTYPE,WF_ACTION_ATTR,IS_MEMO_REQ,");
				lStrDBColumns.append("MULTISELECT_VAL_SEPARATOR,DISPLAY_CAPTION,UNSELECTED_VALUE,EDITABLE,CURRENCY_FORMAT, CURRENCY_TYPE,AMOUNT_CURRENCY_GROUP_FLAG,SHOW_CURRENCY,MULTILINGUAL_FIELD ,IS_VALIDATION_REQ,");
				lStrDBColumns.append("MAKER_ID,MAKER_DATE");
				// The first placeholder is the control class ID.
				lSqlQuery.append("SELECT ").append(lStrDBColumns).append(",AUTHORISER_ID, AUTHORISED_DATE FROM ").
				append("TB_CONTROLCLASS_MASTER WHERE ID=? ");
					

				if (!"UIStudio".equals(lDFEntity.getModuleType())) {
					// The CONTROL_TYPE placeholder is added only for a non-null, non-empty control
					// type. The caller must bind the second parameter only in that case.
					if (lDFEntity.getControlType() != null && !lDFEntity.getControlType().equals("")) {
						lSqlQuery.append(" AND  CONTROL_TYPE=? ");
					}
				}

			} catch (Exception e) {
				mLog.fatal("Exception in fetching data from database", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}

			return lSqlQuery;

		}
		
	
	
	}
