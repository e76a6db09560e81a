/*
 * Keeps control class definitions in a maker-checker flow: a maker's request is a row in
 * TB_CONTROLCLASS_WORK, with its grid columns in TB_GRID_FIELD_WORK, and authorize applies it to
 * TB_CONTROLCLASS_MASTER and TB_GRID_FIELD_MASTER, writes a TB_CONTROLCLASS_HISTORY row and then
 * deletes the request. Reads go to the master (getAuthViewData) or to the request row
 * (getDataFromRequestTable); both fill the WFControlClass_Entity the caller passes in and return
 * that same object, while UIStudio modules read a product, parent-product or doctype override
 * merged over the master. Grid columns travel on the entity as one linked-elements string of
 * '##'-ended entries of nine comma-separated values, which the grid loaders build and the save
 * methods parse back by position. Checker operations first read the request's ACTION and refuse a
 * checker who is also its maker; history rows are copied from the request row, so they are written
 * before that row is deleted.
 */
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
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import com.ixleto.workflow.tools.HashCodeUtility;


/**
 * Store for control classes that also builds the OW_DATAFIELD cache of amount and top-level grid
 * datafields.
 * It builds the SQL for the work (unauthorised) and authorised
 * views and maps a result row onto a WFControlClass_Entity, loads the grid field data shown in the
 * UI and loads the search parameter names in the order of their ids.
 */
public class WFControlClass_Store extends Base_Store implements IStore {
	/**
	 * One static logger shared by all instances of the store; many of the debug calls below sit
	 * behind isDebugEnabled so that long SQL strings are concatenated into messages only when
	 * debug logging is on.
	 */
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

			// When the cache has no OW_DATAFIELD map yet, getMapFromCache gives null, the clear is
			// skipped, and the rebuild below runs either way.
			CacheTableAccessor lCacheTableAccessor = new CacheTableAccessor();
			HashMap lHash = lCacheTableAccessor.getMapFromCache("OW_DATAFIELD");
			if (lHash != null) {
				lHash.clear();
			}

			// buildDataFieldCache is not wrapped here, so its OWFatalException reaches the caller
			// after the existing map, if there was one, has already been cleared.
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

			// Runs two queries in turn on the caller's connection and puts one WFDataField_Entity
			// per result row into the OW_DATAFIELD cache, keyed by the FIELD_ID as text, so both
			// loops share one key space. The caller owns the connection; this method closes just
			// the statements and result sets it opens.
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering  buildDataFieldCache");
			}

			WFDataField_Entity lDFEntity = null;
			int lSRCId = 0;
			ResultSet lRst = null;
			Statement stmt = null;

			StringBuffer lSqlQuery = new StringBuffer();

			// mWFSchema, inherited from Base_Store, is glued directly in front of the table names,
			// so it must already end with whatever separator the database expects, for example a
			// schema name followed by a dot.
			lSqlQuery.append("SELECT D.FIELD_ID,D.NAME,P.PARAMETER_NAME,P.PARAMETER_VALUE FROM ");
			lSqlQuery.append(mWFSchema + "TB_PARAMETER P, ");
			lSqlQuery.append(mWFSchema + "TB_DATAFIELD_MASTER  D ");
			// The FROM list names TB_PARAMETER and TB_DATAFIELD_MASTER with no condition linking
			// them, so the rows are every Amount datafield paired with every parameter row named
			// KEYWORDS; with two KEYWORDS rows, one amount field comes back twice and is put under
			// the same key twice.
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
					// Column 1 is read twice, as an int for the entity's field id and as text for
					// the cache key, so field 42 is stored under the key "42".
					lDFEntity.setFieldID(lRst.getInt(1));
					lDFEntity.setFieldCode(lRst.getString(2));
					lDFEntity.setParamName(lRst.getString(3));
					lDFEntity.setParamValue(lRst.getString(4));
					// The key passed here is the FIELD_ID text, even though the parameter of
					// putRowInCache is named pParamName.
					putRowInCache(lDFEntity, lRst.getString(1));
				}

				StringBuffer lGridQuery = new StringBuffer();
				lGridQuery.append("SELECT FIELD_ID,NAME FROM ");
				lGridQuery.append(mWFSchema);
				// GRID_FIELD_ID = 0 picks grid element datafields whose grid link is 0, which is
				// the value the string version of updateGridElements writes for a delete action.
				lGridQuery.append("TB_DATAFIELD_MASTER WHERE GRID_ELEMENT = 'Y' AND GRID_FIELD_ID=0");

				if (mLog.isDebugEnabled()) {
					mLog.debug("buildDataFieldCache grid Query:" + lGridQuery.toString());
				}

				// The first result set and statement are closed before the same variables take the
				// grid query's objects; the finally block sees only the last pair, so without this
				// the first pair would stay open.
				DBResourceUtil.closeResource(lRst);
				DBResourceUtil.closeResource(stmt);

				// Cache the top-level grid datafields.
				stmt = pConn.createStatement();
				lRst = stmt.executeQuery(lGridQuery.toString());

				while (lRst.next()) {
					lDFEntity = new WFDataField_Entity();

					// For a grid field the same FIELD_ID and NAME fill both the plain field id and
					// code and the grid field id and name on the entity.
					lDFEntity.setFieldID(lRst.getInt(1));
					lDFEntity.setGFieldID(lRst.getInt(1));
					lDFEntity.setFieldCode(lRst.getString(2));
					lDFEntity.setGFieldName(lRst.getString(2));

					if (mLog.isDebugEnabled()) {
						mLog.debug("field_id:: " + lRst.getInt(1) + "field name:: " + lRst.getString(2));
					}

					// A field that is both an Amount field and a top-level grid element is put
					// under the same key again by this second loop.
					putRowInCache(lDFEntity, lRst.getString(1));
				}
			} catch (SQLException e) {
				// SQL errors are wrapped as WF-10002 and anything else, runtime errors included,
				// as WF-10001, with the original exception as cause; this two-code scheme repeats
				// through the class.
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
		 * Wraps one entity in a CachedObject under the given key and hands it to CacheMap for the
		 * OW_DATAFIELD map. Any failure is logged and swallowed, so one bad row does not stop the
		 * rest of the rebuild, and the caller gets no signal that this entry is absent.
		 */
		private void putRowInCache(WFDataField_Entity pData, String pParamName) {

			try {
				CachedObject pDFObj = new CachedObject(pData, pParamName, 0);
				CacheMap.putCache(pDFObj, "OW_DATAFIELD", true);
			} catch (Exception e) {
				mLog.fatal("Error in putRowInCache ", e);
			}
		}
				
		/**
		 * Builds the master-table query that getAuthViewData prepares and binds. A UIStudio entity
		 * is handed to createAuthViewDataUIQuery, whose only placeholder is the ID; otherwise one
		 * TB_CONTROLCLASS_MASTER row is selected by ID=?, with CONTROL_TYPE=? as a second
		 * placeholder when the entity has a non-empty control type. getAuthViewData repeats the
		 * same test when binding, so the two conditions must stay in step or the placeholder count
		 * will not match the bindings.
		 */
		private StringBuffer createAuthViewDataQuery(IEntity pEntity) throws OWException, OWFatalException {
			StringBuffer lSqlQuery = new StringBuffer();
			StringBuffer lStrDBColumns = new StringBuffer();
			try {
				WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;

				// The module type is compared against the constant, so a null module type takes
				// the plain master branch rather than throwing.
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
				// This select list adds AUTHORISER_ID and AUTHORISED_DATE, which the work-table
				// and UIStudio queries lack; getAuthViewData reads them just for non-UIStudio
				// entities.
				lSqlQuery.append("SELECT ").append(lStrDBColumns).append(",AUTHORISER_ID, AUTHORISED_DATE FROM ").
				append("TB_CONTROLCLASS_MASTER WHERE ID=? ");
					

				// After the early return above the module cannot be UIStudio here; the control
				// type filter narrows the lookup, for example ID 12 with type 'Grid Control' finds
				// nothing if the master row has another type.
				if (!"UIStudio".equals(lDFEntity.getModuleType())) {
					if (lDFEntity.getControlType() != null && !lDFEntity.getControlType().equals("")) {
						lSqlQuery.append(" AND  CONTROL_TYPE=? ");
					}
				}

			} catch (Exception e) {
				// A ClassCastException from an entity that is not a WFControlClass_Entity ends up
				// here as WF-10001; no database call is made in this method.
				mLog.fatal("Exception in fetching data from database", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}

			return lSqlQuery;

		}

	
	
	/*
	 * Builds the query for the authorised control class view data. The product (and parent product
	 * for OperationUI) or doctype overrides are merged over TB_CONTROLCLASS_MASTER; the caller binds
	 * the control class ID to the trailing placeholder.
	 */
	private StringBuffer createAuthViewDataUIQuery(IEntity pEntity) throws OWFatalException{
		StringBuffer lSqlQuery = new StringBuffer();
		StringBuffer lStrDBColumns = new StringBuffer();
		StringBuffer lSbWhereClause = new StringBuffer();
		int lProductId = 0;
		int lParentProductId = 0;
		int lDocTypeId = 0;
		try {
			WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;
			lProductId = lDFEntity.getProductID();
			lParentProductId = lDFEntity.getParentProductID();
			lDocTypeId = lDFEntity.getDocTypeId();
			
			// lSbWhereClause is reused inside every override subquery. For an ID_TYPE of 'DF' it
			// also pins CONTROL_TYPE. String values are inlined between single quotes with each
			// quote doubled, so a'b becomes a''b, and a null becomes the text null through
			// String.valueOf.
			if("DF".equals(lDFEntity.getID_TYPE())){
				lSbWhereClause.append(" AND CONTROL_TYPE ='").append(String.valueOf(lDFEntity.getControlType()).replace("'", "''")).append("' ");
			}
			
			// The ID is an int and is appended as digits; example: ID_TYPE 'CC' and ID 12 give "
			// AND ID_TYPE = 'CC' AND ID = 12".
			lSbWhereClause.append(" AND ID_TYPE = '").append(String.valueOf(lDFEntity.getID_TYPE()).replace("'", "''")).append("' AND ID = ").append( lDFEntity.getID());
			// The override subqueries select this list, which carries ISRANGE, MIN_RANGE,
			// MAX_RANGE, CHECKLIST_ID and IS_OPENTAB; among the read queries of this class those
			// columns appear in the UIStudio queries alone, and getAuthViewData does not map them.
			lStrDBColumns.append("ID,ID_TYPE,CONTROLCLASS_CODE,CONTROL_TYPE,CONTROL_HEIGHT,CONTROL_WIDTH,DATA_SOURCE,SQL_TEXT,");
			lStrDBColumns.append("URL,GRID_MIN_SIZE,GRID_MAX_SIZE,ALIGNMENT,CAPTION_POSITION,LINKTYPE,ISINLINE,ISGRIDFILTER,");
			lStrDBColumns.append("MULTISELECT_MIN_VALUE,MULTISELECT_MAX_VALUE,DB_TABLE,ENABLE_ADD_DELETE,HIDE_INLINE_HEADERS,");
			lStrDBColumns.append("SP_AUTO_RESULT_FLAG,SP_SEARCH_PARAM_IDS,LOV_VALUES,LOV_VALUE_DIFFERENT_CAPTION,TEXT_LIBRARY_CODE, ");
			lStrDBColumns.append("MASTER_DB_TABLE,ACTION_TYPE,SCREEN_HEIGHT,SCREEN_WIDTH,BUTTON_TYPE,SCREEN_HEIGHT_WIDTH_UNIT,BUTTON_CLASS,");
			lStrDBColumns.append("HYPERLINK_TYPE,SYSTEM_BUTTON_ACTION,SELECTIONTYPE,WF_ACTION_ATTR,IS_MEMO_REQ,");
			lStrDBColumns.append("MULTISELECT_VAL_SEPARATOR,DISPLAY_CAPTION,UNSELECTED_VALUE,EDITABLE,");
			lStrDBColumns.append("ISRANGE,MIN_RANGE,MAX_RANGE,IS_VALIDATION_REQ,CHECKLIST_ID,IS_OPENTAB,CURRENCY_FORMAT,CURRENCY_TYPE,AMOUNT_CURRENCY_GROUP_FLAG,SHOW_CURRENCY,MULTILINGUAL_FIELD,");
			lStrDBColumns.append("MAKER_ID,MAKER_DATE");
			
			// For OperationUI each column is COALESCE(A, B, C): the product's own override A wins,
			// then the parent product's override B, then the base master row C. Example:
			// CONTROL_HEIGHT 40 for product 7, 30 for its parent 3 and 20 in the master gives 40;
			// with no product 7 override it gives 30, and with neither override it gives 20.
			if("OperationUI".equals(lDFEntity.getModuleName())){
				lSqlQuery.append("SELECT COALESCE(A.ID,B.ID,C.ID)ID,COALESCE(A.ID_TYPE,B.ID_TYPE,C.ID_TYPE)ID_TYPE,COALESCE(A.CONTROLCLASS_CODE,B.CONTROLCLASS_CODE,C.CONTROLCLASS_CODE)CONTROLCLASS_CODE,");
				lSqlQuery.append("COALESCE(A.CONTROL_TYPE,B.CONTROL_TYPE,C.CONTROL_TYPE)CONTROL_TYPE,COALESCE(A.CONTROL_HEIGHT,B.CONTROL_HEIGHT,C.CONTROL_HEIGHT)CONTROL_HEIGHT,");
				lSqlQuery.append("COALESCE(A.CONTROL_WIDTH,B.CONTROL_WIDTH,C.CONTROL_WIDTH)CONTROL_WIDTH,COALESCE(A.DATA_SOURCE,B.DATA_SOURCE,C.DATA_SOURCE)DATA_SOURCE,COALESCE(A.SQL_TEXT,B.SQL_TEXT,C.SQL_TEXT)SQL_TEXT,");
				lSqlQuery.append("COALESCE(A.URL,B.URL,C.URL)URL,");
				lSqlQuery.append("COALESCE(A.GRID_MIN_SIZE,B.GRID_MIN_SIZE,C.GRID_MIN_SIZE)GRID_MIN_SIZE,COALESCE(A.GRID_MAX_SIZE,B.GRID_MAX_SIZE,C.GRID_MAX_SIZE)GRID_MAX_SIZE,COALESCE(A.ALIGNMENT,B.ALIGNMENT,C.ALIGNMENT)ALIGNMENT,");
				lSqlQuery.append("COALESCE(A.CAPTION_POSITION,B.CAPTION_POSITION,C.CAPTION_POSITION)CAPTION_POSITION,COALESCE(A.LINKTYPE,B.LINKTYPE,C.LINKTYPE)LINKTYPE,");
				lSqlQuery.append("COALESCE(A.ISINLINE,B.ISINLINE,C.ISINLINE)ISINLINE,COALESCE(A.ISGRIDFILTER,B.ISGRIDFILTER,C.ISGRIDFILTER)ISGRIDFILTER,");
				lSqlQuery.append("COALESCE(A.MULTISELECT_MIN_VALUE,B.MULTISELECT_MIN_VALUE,C.MULTISELECT_MIN_VALUE)MULTISELECT_MIN_VALUE,COALESCE(A.MULTISELECT_MAX_VALUE,B.MULTISELECT_MAX_VALUE,C.MULTISELECT_MAX_VALUE)MULTISELECT_MAX_VALUE,");
				lSqlQuery.append("COALESCE(A.DB_TABLE,B.DB_TABLE,C.DB_TABLE)DB_TABLE,COALESCE(A.ENABLE_ADD_DELETE,B.ENABLE_ADD_DELETE,C.ENABLE_ADD_DELETE)ENABLE_ADD_DELETE,");
				lSqlQuery.append("COALESCE(A.HIDE_INLINE_HEADERS,B.HIDE_INLINE_HEADERS,C.HIDE_INLINE_HEADERS)HIDE_INLINE_HEADERS,COALESCE(A.SP_AUTO_RESULT_FLAG,B.SP_AUTO_RESULT_FLAG,C.SP_AUTO_RESULT_FLAG)SP_AUTO_RESULT_FLAG,");
				lSqlQuery.append("COALESCE(A.SP_SEARCH_PARAM_IDS,B.SP_SEARCH_PARAM_IDS,C.SP_SEARCH_PARAM_IDS)SP_SEARCH_PARAM_IDS,COALESCE(A.LOV_VALUES,B.LOV_VALUES,C.LOV_VALUES)LOV_VALUES,");
				lSqlQuery.append("COALESCE(A.LOV_VALUE_DIFFERENT_CAPTION,B.LOV_VALUE_DIFFERENT_CAPTION,C.LOV_VALUE_DIFFERENT_CAPTION)LOV_VALUE_DIFFERENT_CAPTION,COALESCE(A.TEXT_LIBRARY_CODE,B.TEXT_LIBRARY_CODE,C.TEXT_LIBRARY_CODE)TEXT_LIBRARY_CODE,");
				lSqlQuery.append("COALESCE(A.MASTER_DB_TABLE,B.MASTER_DB_TABLE,C.MASTER_DB_TABLE)MASTER_DB_TABLE,COALESCE(A.ACTION_TYPE,B.ACTION_TYPE,C.ACTION_TYPE)ACTION_TYPE,");
				lSqlQuery.append("COALESCE(A.SCREEN_HEIGHT,B.SCREEN_HEIGHT,C.SCREEN_HEIGHT)SCREEN_HEIGHT,COALESCE(A.SCREEN_WIDTH,B.SCREEN_WIDTH,C.SCREEN_WIDTH)SCREEN_WIDTH,");
				lSqlQuery.append("COALESCE(A.BUTTON_TYPE,B.BUTTON_TYPE,C.BUTTON_TYPE)BUTTON_TYPE,COALESCE(A.SCREEN_HEIGHT_WIDTH_UNIT,B.SCREEN_HEIGHT_WIDTH_UNIT,C.SCREEN_HEIGHT_WIDTH_UNIT)SCREEN_HEIGHT_WIDTH_UNIT,");
				lSqlQuery.append("COALESCE(A.BUTTON_CLASS,B.BUTTON_CLASS,C.BUTTON_CLASS)BUTTON_CLASS,COALESCE(A.HYPERLINK_TYPE,B.HYPERLINK_TYPE,C.HYPERLINK_TYPE)HYPERLINK_TYPE,");
				lSqlQuery.append("COALESCE(A.SYSTEM_BUTTON_ACTION,B.SYSTEM_BUTTON_ACTION,C.SYSTEM_BUTTON_ACTION)SYSTEM_BUTTON_ACTION,");
				lSqlQuery.append("COALESCE(A.SELECTIONTYPE,B.SELECTIONTYPE,C.SELECTIONTYPE)SELECTIONTYPE,COALESCE(A.WF_ACTION_ATTR,B.WF_ACTION_ATTR,C.WF_ACTION_ATTR)WF_ACTION_ATTR,");
				lSqlQuery.append("COALESCE(A.IS_MEMO_REQ,B.IS_MEMO_REQ,C.IS_MEMO_REQ)IS_MEMO_REQ,COALESCE(A.MULTISELECT_VAL_SEPARATOR,B.MULTISELECT_VAL_SEPARATOR,C.MULTISELECT_VAL_SEPARATOR)MULTISELECT_VAL_SEPARATOR,");
				lSqlQuery.append("COALESCE(A.DISPLAY_CAPTION,B.DISPLAY_CAPTION,C.DISPLAY_CAPTION)DISPLAY_CAPTION,COALESCE(A.UNSELECTED_VALUE,B.UNSELECTED_VALUE,C.UNSELECTED_VALUE)UNSELECTED_VALUE,");
				lSqlQuery.append("COALESCE(A.EDITABLE,B.EDITABLE,C.EDITABLE)EDITABLE,");
				lSqlQuery.append("COALESCE(A.ISRANGE,B.ISRANGE,C.ISRANGE)ISRANGE,COALESCE(A.MIN_RANGE,B.MIN_RANGE,C.MIN_RANGE)MIN_RANGE,");
				lSqlQuery.append("COALESCE(A.MAX_RANGE,B.MAX_RANGE,C.MAX_RANGE)MAX_RANGE,");
				lSqlQuery.append("COALESCE(A.IS_VALIDATION_REQ,B.IS_VALIDATION_REQ,C.IS_VALIDATION_REQ)IS_VALIDATION_REQ,");
				lSqlQuery.append("COALESCE(A.CHECKLIST_ID,B.CHECKLIST_ID,C.CHECKLIST_ID)CHECKLIST_ID,COALESCE(A.IS_OPENTAB,B.IS_OPENTAB,C.IS_OPENTAB)IS_OPENTAB,");
				lSqlQuery.append("COALESCE(A.CURRENCY_FORMAT,B.CURRENCY_FORMAT,C.CURRENCY_FORMAT)CURRENCY_FORMAT,COALESCE(A.CURRENCY_TYPE,B.CURRENCY_TYPE,C.CURRENCY_TYPE)CURRENCY_TYPE,");
				lSqlQuery.append("COALESCE(A.AMOUNT_CURRENCY_GROUP_FLAG,B.AMOUNT_CURRENCY_GROUP_FLAG,C.AMOUNT_CURRENCY_GROUP_FLAG)AMOUNT_CURRENCY_GROUP_FLAG,");
				lSqlQuery.append("COALESCE(A.SHOW_CURRENCY,B.SHOW_CURRENCY,C.SHOW_CURRENCY)SHOW_CURRENCY,");
				lSqlQuery.append("COALESCE(A.MULTILINGUAL_FIELD,B.MULTILINGUAL_FIELD,C.MULTILINGUAL_FIELD)MULTILINGUAL_FIELD,");
				// MAKER_ID and MAKER_DATE are taken from the product override A alone, so they are
				// null when the product has no override row.
				lSqlQuery.append(" A.MAKER_ID,A.MAKER_DATE");
				
				// Subquery A is the union of the product's work rows made by WFMAKER whose ACTION
				// is not DELETE with its master rows whose ID does not appear in
				// TB_PRODUCT_DC_WORK under the same filter; UNION also drops rows identical in
				// every selected column.
				lSqlQuery.append(" FROM ( SELECT * FROM ( SELECT ").append(lStrDBColumns); 
				lSqlQuery.append(" FROM TB_PRODUCT_CC_WORK WHERE  PRODUCT_ID= ").append(lProductId).append(lSbWhereClause).append(" AND MAKER_ID = 'WFMAKER'  AND ACTION != 'DELETE' ");
				lSqlQuery.append(" UNION ");
				lSqlQuery.append(" SELECT ").append(lStrDBColumns).append(" FROM TB_PRODUCT_CC_MASTER WHERE  PRODUCT_ID =  ").append(lProductId).append(lSbWhereClause).append(" AND  ID NOT IN (SELECT ID FROM TB_PRODUCT_DC_WORK WHERE PRODUCT_ID =").append(lProductId).append(lSbWhereClause).append(" )");
				lSqlQuery.append(" )) A, ("); 
				
				// Subquery B applies the same rules to the parent product id.
				lSqlQuery.append(" SELECT * FROM ( SELECT ").append(lStrDBColumns); 
				lSqlQuery.append(" FROM TB_PRODUCT_CC_WORK WHERE  PRODUCT_ID= ").append(lParentProductId).append(lSbWhereClause).append(" AND MAKER_ID = 'WFMAKER'  AND ACTION != 'DELETE' ");
				lSqlQuery.append(" UNION ");
				lSqlQuery.append(" SELECT ").append(lStrDBColumns).append(" FROM TB_PRODUCT_CC_MASTER WHERE  PRODUCT_ID =  ").append(lParentProductId).append(lSbWhereClause).append(" AND  ID NOT IN (SELECT ID FROM TB_PRODUCT_DC_WORK WHERE PRODUCT_ID =").append(lParentProductId).append(lSbWhereClause).append(" )");
				lSqlQuery.append(" )) B,TB_CONTROLCLASS_MASTER C ");
				// The Oracle (+) markers outer-join A and B to the base row C, so the base values
				// still come back when neither product has an override; the single ? is the
				// control class ID that the caller binds.
				lSqlQuery.append(" WHERE C.ID = A.ID(+) and  C.ID = B.ID(+)  AND C.ID = ? ");
				// The DF control type filter is repeated on the base row, so the base row must
				// also have the entity's control type for any row to come back.
				if("DF".equals(lDFEntity.getID_TYPE())){
					lSqlQuery.append(" AND C.CONTROL_TYPE = '").append(String.valueOf(lDFEntity.getControlType()).replace("'", "''")).append("' ");
				}
				
			}else{
				// Other modules have one override level: COALESCE(B, C) takes the override value
				// when it is not null and the base value otherwise, and MAKER_ID and MAKER_DATE
				// come from the override B.
				lSqlQuery.append("SELECT COALESCE(B.ID,C.ID)ID,COALESCE(B.ID_TYPE,C.ID_TYPE)ID_TYPE,COALESCE(B.CONTROLCLASS_CODE,C.CONTROLCLASS_CODE)CONTROLCLASS_CODE,");
				lSqlQuery.append("COALESCE(B.CONTROL_TYPE,C.CONTROL_TYPE)CONTROL_TYPE,COALESCE(B.CONTROL_HEIGHT,C.CONTROL_HEIGHT)CONTROL_HEIGHT,");
				lSqlQuery.append("COALESCE(B.CONTROL_WIDTH,C.CONTROL_WIDTH)CONTROL_WIDTH,COALESCE(B.DATA_SOURCE,C.DATA_SOURCE)DATA_SOURCE,COALESCE(B.SQL_TEXT,C.SQL_TEXT)SQL_TEXT,");
				lSqlQuery.append("COALESCE(B.URL,C.URL)URL,");
				lSqlQuery.append("COALESCE(B.GRID_MIN_SIZE,C.GRID_MIN_SIZE)GRID_MIN_SIZE,COALESCE(B.GRID_MAX_SIZE,C.GRID_MAX_SIZE)GRID_MAX_SIZE,COALESCE(B.ALIGNMENT,C.ALIGNMENT)ALIGNMENT,");
				lSqlQuery.append("COALESCE(B.CAPTION_POSITION,C.CAPTION_POSITION)CAPTION_POSITION,COALESCE(B.LINKTYPE,C.LINKTYPE)LINKTYPE,");
				lSqlQuery.append("COALESCE(B.ISINLINE,C.ISINLINE)ISINLINE,COALESCE(B.ISGRIDFILTER,C.ISGRIDFILTER)ISGRIDFILTER,");
				lSqlQuery.append("COALESCE(B.MULTISELECT_MIN_VALUE,C.MULTISELECT_MIN_VALUE)MULTISELECT_MIN_VALUE,COALESCE(B.MULTISELECT_MAX_VALUE,C.MULTISELECT_MAX_VALUE)MULTISELECT_MAX_VALUE,");
				lSqlQuery.append("COALESCE(B.DB_TABLE,C.DB_TABLE)DB_TABLE,COALESCE(B.ENABLE_ADD_DELETE,C.ENABLE_ADD_DELETE)ENABLE_ADD_DELETE,");
				lSqlQuery.append("COALESCE(B.HIDE_INLINE_HEADERS,C.HIDE_INLINE_HEADERS)HIDE_INLINE_HEADERS,COALESCE(B.SP_AUTO_RESULT_FLAG,C.SP_AUTO_RESULT_FLAG)SP_AUTO_RESULT_FLAG,");
				lSqlQuery.append("COALESCE(B.SP_SEARCH_PARAM_IDS,C.SP_SEARCH_PARAM_IDS)SP_SEARCH_PARAM_IDS,COALESCE(B.LOV_VALUES,C.LOV_VALUES)LOV_VALUES,");
				lSqlQuery.append("COALESCE(B.LOV_VALUE_DIFFERENT_CAPTION,C.LOV_VALUE_DIFFERENT_CAPTION)LOV_VALUE_DIFFERENT_CAPTION,COALESCE(B.TEXT_LIBRARY_CODE,C.TEXT_LIBRARY_CODE)TEXT_LIBRARY_CODE,");
				lSqlQuery.append("COALESCE(B.MASTER_DB_TABLE,C.MASTER_DB_TABLE)MASTER_DB_TABLE,COALESCE(B.ACTION_TYPE,C.ACTION_TYPE)ACTION_TYPE,");
				lSqlQuery.append("COALESCE(B.SCREEN_HEIGHT,C.SCREEN_HEIGHT)SCREEN_HEIGHT,COALESCE(B.SCREEN_WIDTH,C.SCREEN_WIDTH)SCREEN_WIDTH,");
				lSqlQuery.append("COALESCE(B.BUTTON_TYPE,C.BUTTON_TYPE)BUTTON_TYPE,COALESCE(B.SCREEN_HEIGHT_WIDTH_UNIT,C.SCREEN_HEIGHT_WIDTH_UNIT)SCREEN_HEIGHT_WIDTH_UNIT,");
				lSqlQuery.append("COALESCE(B.BUTTON_CLASS,C.BUTTON_CLASS)BUTTON_CLASS,COALESCE(B.HYPERLINK_TYPE,C.HYPERLINK_TYPE)HYPERLINK_TYPE,");
				lSqlQuery.append("COALESCE(B.SYSTEM_BUTTON_ACTION,C.SYSTEM_BUTTON_ACTION)SYSTEM_BUTTON_ACTION,");
				lSqlQuery.append("COALESCE(B.SELECTIONTYPE,C.SELECTIONTYPE)SELECTIONTYPE,COALESCE(B.WF_ACTION_ATTR,C.WF_ACTION_ATTR)WF_ACTION_ATTR,");
				lSqlQuery.append("COALESCE(B.IS_MEMO_REQ,C.IS_MEMO_REQ)IS_MEMO_REQ,COALESCE(B.MULTISELECT_VAL_SEPARATOR,C.MULTISELECT_VAL_SEPARATOR)MULTISELECT_VAL_SEPARATOR,");
				lSqlQuery.append("COALESCE(B.DISPLAY_CAPTION,C.DISPLAY_CAPTION)DISPLAY_CAPTION,COALESCE(B.UNSELECTED_VALUE,C.UNSELECTED_VALUE)UNSELECTED_VALUE,");
				lSqlQuery.append("COALESCE(B.EDITABLE,C.EDITABLE)EDITABLE,");
				lSqlQuery.append("COALESCE(B.ISRANGE,C.ISRANGE)ISRANGE,COALESCE(B.MIN_RANGE,C.MIN_RANGE)MIN_RANGE,");
				lSqlQuery.append("COALESCE(B.MAX_RANGE,C.MAX_RANGE)MAX_RANGE,COALESCE(B.IS_VALIDATION_REQ,C.IS_VALIDATION_REQ)IS_VALIDATION_REQ,");
				lSqlQuery.append("COALESCE(B.CHECKLIST_ID,C.CHECKLIST_ID)CHECKLIST_ID,COALESCE(B.IS_OPENTAB,C.IS_OPENTAB)IS_OPENTAB,");
				lSqlQuery.append("COALESCE(B.CURRENCY_FORMAT,C.CURRENCY_FORMAT)CURRENCY_FORMAT,COALESCE(B.CURRENCY_TYPE,C.CURRENCY_TYPE)CURRENCY_TYPE,");
				lSqlQuery.append("COALESCE(B.AMOUNT_CURRENCY_GROUP_FLAG,C.AMOUNT_CURRENCY_GROUP_FLAG)AMOUNT_CURRENCY_GROUP_FLAG,COALESCE(B.SHOW_CURRENCY,C.SHOW_CURRENCY)SHOW_CURRENCY,");
				lSqlQuery.append("COALESCE(B.MULTILINGUAL_FIELD,C.MULTILINGUAL_FIELD)MULTILINGUAL_FIELD,");
				lSqlQuery.append("B.MAKER_ID,B.MAKER_DATE ");
				// A ProductDocTypeFlag of 'D' reads the override from the doctype tables keyed by
				// DocTypeId; any other value, null included, reads the product tables keyed by
				// ProductID.
				if("D".equals(lDFEntity.getProductDocTypeFlag())){
					lSqlQuery.append(" FROM ( SELECT * FROM ( SELECT ").append(lStrDBColumns); 
					lSqlQuery.append(" FROM TB_DOCTYPE_CC_WORK WHERE  DOCTYPE_ID= ").append(lDocTypeId).append(lSbWhereClause).append(" AND MAKER_ID = 'WFMAKER'  AND ACTION != 'DELETE' ");
					lSqlQuery.append(" UNION ");
					lSqlQuery.append(" SELECT ").append(lStrDBColumns).append(" FROM TB_DOCTYPE_CC_MASTER WHERE  DOCTYPE_ID =  ").append(lDocTypeId).append(lSbWhereClause).append(" AND  ID NOT IN (SELECT ID FROM TB_DOCTYPE_DC_WORK WHERE DOCTYPE_ID =").append(lDocTypeId).append(lSbWhereClause).append(" )");
					lSqlQuery.append(" )) B,TB_CONTROLCLASS_MASTER C ");
				}else{
					lSqlQuery.append(" FROM ( SELECT * FROM ( SELECT ").append(lStrDBColumns); 
					lSqlQuery.append(" FROM TB_PRODUCT_CC_WORK WHERE  PRODUCT_ID= ").append(lProductId).append(lSbWhereClause).append(" AND MAKER_ID = 'WFMAKER'  AND ACTION != 'DELETE' ");
					lSqlQuery.append(" UNION ");
					lSqlQuery.append(" SELECT ").append(lStrDBColumns).append(" FROM TB_PRODUCT_CC_MASTER WHERE  PRODUCT_ID =  ").append(lProductId).append(lSbWhereClause).append(" AND  ID NOT IN (SELECT ID FROM TB_PRODUCT_DC_WORK WHERE PRODUCT_ID =").append(lProductId).append(lSbWhereClause).append(" )");
					lSqlQuery.append(" )) B,TB_CONTROLCLASS_MASTER C ");
				}
				// Same outer join as in the OperationUI branch but with one override source; the
				// caller binds the control class ID to the only placeholder.
				lSqlQuery.append(" WHERE C.ID = B.ID(+)  AND C.ID = ? ");
				if("DF".equals(lDFEntity.getID_TYPE())){
					lSqlQuery.append(" AND C.CONTROL_TYPE = '").append(String.valueOf(lDFEntity.getControlType()).replace("'", "''")).append("' ");
				}
			}
			
			
		} catch (Exception e) {
			// Failures while building the text, such as a failed cast, are logged and wrapped as
			// WF-10001.
			mLog.fatal("Exception createAuthViewDataUIQuery",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		return lSqlQuery;
	}
	
	

	
	/**
	 * Builds the query that getDataFromRequestTable prepares. For non-UIStudio modules it selects
	 * one TB_CONTROLCLASS_WORK row by REQID=?, including REQID and ACTION; getDataFromRequestTable
	 * may append a CONTROL_TYPE filter. For UIStudio it returns the merged master query of
	 * createAuthViewDataUIQuery instead, which has neither REQID nor ACTION and takes the ID as
	 * its placeholder, so the caller binds and maps differently for that module.
	 */
	private StringBuffer createUnAuthViewDataQuery(IEntity pEntity)
			throws OWException, OWFatalException{

		StringBuffer lSqlQuery = new StringBuffer();
		StringBuffer lStrDBColumns = null;
				try {
					WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;
					if(!"UIStudio".equals(lDFEntity.getModuleType())){
						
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
						// REQID and ACTION are selected here so that getDataFromRequestTable can
						// copy them onto the entity; the master queries do not carry them.
						lSqlQuery.append(",DISPLAY_CAPTION,UNSELECTED_VALUE,REQID ");	
						lSqlQuery.append(" ,ACTION ,EDITABLE, CURRENCY_FORMAT, CURRENCY_TYPE,AMOUNT_CURRENCY_GROUP_FLAG,SHOW_CURRENCY,MULTILINGUAL_FIELD,IS_VALIDATION_REQ");
						lSqlQuery.append(" FROM ");
						lSqlQuery.append(mWFSchema);
						lSqlQuery.append("TB_CONTROLCLASS_WORK");
						lSqlQuery.append(" WHERE REQID=?");						
					}else{
						return createAuthViewDataUIQuery(pEntity);
					}
					return lSqlQuery;
					
				} catch (Exception e) {
					mLog.fatal("Exception in fetching data from database", e);
					OWFatalException owfe = new OWFatalException(
							"WF-10001");
					owfe.initCause(e);
					throw owfe;
				}
		
	}
	
	
	/**
	 * Fills the caller's entity from the authorised master row, or from the merged override row
	 * for UIStudio, and returns the same object. The entity must carry its ID, module type and,
	 * optionally, control type beforehand. Placeholder 1 is the ID in both query forms;
	 * placeholder 2 exists just for a non-UIStudio entity with a control type, matching
	 * createAuthViewDataQuery. After mapping, a Grid Control also gets its linked grid elements
	 * and a Search Picklist its ordered parameter names.
	 */
	@Override
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if(mLog.isDebugEnabled()){	
			mLog.debug("Inside getAuthViewData");
		}
		WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;
		PreparedStatement stmt = null;
		ResultSet lRst = null;
		PreparedStatement lmstmt = null;
		ResultSet lmRst = null;
		StringBuffer sqlQuery = null;
		String lmCurrField = null;
		
		StringBuffer lSqlQuery = new StringBuffer();
		
		if(mLog.isDebugEnabled()){	
		mLog.debug("getAuthViewData Query:" + lSqlQuery.toString());
		}
		try {

			// The query is built inside the try so that a WF-10001 from building it passes through
			// the OWFatalException rethrow below unchanged.
			lSqlQuery = createAuthViewDataQuery(pEntity);
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			
			// The binding tests mirror the ones in createAuthViewDataQuery; changing one without
			// the other makes the bound count differ from the placeholder count.
			stmt.setInt(1, lDFEntity.getID());
			if(!"UIStudio".equals(lDFEntity.getModuleType()) && lDFEntity.getControlType()!=null && !lDFEntity.getControlType().equals("")){
				stmt.setString(2, lDFEntity.getControlType());
			}
			lRst = stmt.executeQuery();

			// The first row is mapped and any further rows are ignored; no row at all ends in
			// WF-30014 below.
			if (lRst.next()) {
				// The ID is written back from the row, which for UIStudio is the COALESCE of the
				// override and base IDs.
				lDFEntity.setID(lRst.getInt("ID"));
				lDFEntity.setID_TYPE(lRst.getString("ID_TYPE"));
				lDFEntity.setControlClassCode(lRst.getString("CONTROLCLASS_CODE"));
				// CONTROL_TYPE is overwritten from the row, and the grid and picklist tests
				// further down use this stored value rather than the one the caller passed.
				lDFEntity.setControlType(lRst.getString("CONTROL_TYPE"));
				// Integer columns are read with getInt, which gives 0 for SQL NULL, so an unset
				// height, width or size shows as 0 on the entity.
				lDFEntity.setControlHeight(lRst.getInt("CONTROL_HEIGHT"));
				lDFEntity.setControlWidth(lRst.getInt("CONTROL_WIDTH"));
				lDFEntity.setDataSource(lRst.getString("DATA_SOURCE"));
				lDFEntity.setSQLText(lRst.getString("SQL_TEXT"));
				lDFEntity.setMakerID(lRst.getString("MAKER_ID"));
				lDFEntity.setMakerDate(lRst.getDate("MAKER_DATE"));
				// Only the plain master query selects the authoriser columns; reading them from
				// the UIStudio row would fail with an invalid column name error.
				if(!"UIStudio".equals(lDFEntity.getModuleType())){
					lDFEntity.setCheckerID(lRst.getString("AUTHORISER_ID"));
					lDFEntity.setCheckerDate(lRst.getDate("AUTHORISED_DATE"));
				}
				
				lDFEntity.setURL(lRst.getString("URL"));
				lDFEntity.setGridMinRows(lRst.getInt("GRID_MIN_SIZE"));
				lDFEntity.setGridMaxRows(lRst.getInt("GRID_MAX_SIZE"));
				lDFEntity.setAlignment(lRst.getString("ALIGNMENT"));
				lDFEntity.setCaptionPos(lRst.getString("CAPTION_POSITION"));
				lDFEntity.setLINKTYPE(lRst.getString("LINKTYPE"));
				lDFEntity.setIsInlineControl(lRst.getString("ISINLINE"));
				lDFEntity.setIsGridFilter(lRst.getString("ISGRIDFILTER"));
				lDFEntity.setMultiSelectMinValues(lRst.getInt("MULTISELECT_MIN_VALUE"));
				lDFEntity.setMultiSelectMaxValues(lRst.getInt("MULTISELECT_MAX_VALUE"));
				lDFEntity.setDbTableName(lRst.getString("DB_TABLE"));
				lDFEntity.setEnableAddDelete(lRst.getString("ENABLE_ADD_DELETE"));
				lDFEntity.setHideInlineHeaders(lRst.getString("HIDE_INLINE_HEADERS"));
				lDFEntity.setAutoResultStatus(lRst.getString("SP_AUTO_RESULT_FLAG"));
				lDFEntity.setSPSearchParamsIDs(lRst.getString("SP_SEARCH_PARAM_IDS"));
				lDFEntity.setListOfValues(lRst.getString("LOV_VALUES"));
				lDFEntity.setIsCaptionAndValueDiff(lRst.getString("LOV_VALUE_DIFFERENT_CAPTION"));
				lDFEntity.setTextLibraryCode(lRst.getString("TEXT_LIBRARY_CODE"));
				lDFEntity.setMasterTableName(lRst.getString("MASTER_DB_TABLE"));
				lDFEntity.setActionType(lRst.getInt("ACTION_TYPE"));
				lDFEntity.setScreenHeight(lRst.getInt("SCREEN_HEIGHT"));
				lDFEntity.setScreenWidth(lRst.getInt("SCREEN_WIDTH"));
				lDFEntity.setButtonType(lRst.getInt("BUTTON_TYPE"));
				lDFEntity.setScreenHeightWidthUnit(lRst.getInt("SCREEN_HEIGHT_WIDTH_UNIT"));
				lDFEntity.setButtonClass(lRst.getString("BUTTON_CLASS"));
				lDFEntity.setHyperlink_type(lRst.getInt("HYPERLINK_TYPE"));
				lDFEntity.setSystemButtonAction(lRst.getString("SYSTEM_BUTTON_ACTION"));
				lDFEntity.setSelectionType(lRst.getString("SELECTIONTYPE"));
				lDFEntity.setWFActionAttribute(lRst.getString("WF_ACTION_ATTR"));
				lDFEntity.setIsMemoRequired(lRst.getString("IS_MEMO_REQ"));
				lDFEntity.setMultiSelectSeparator(lRst.getString("MULTISELECT_VAL_SEPARATOR"));
				// DISPLAY_CAPTION and UNSELECTED_VALUE are copied just when not null, so a null
				// column keeps whatever the entity held before, while the other string columns
				// overwrite it even with null.
				if(lRst.getString("DISPLAY_CAPTION") != null)
				lDFEntity.setCheckBoxDisplayCaption(lRst.getString("DISPLAY_CAPTION"));				
				if(lRst.getString("UNSELECTED_VALUE") != null)
				lDFEntity.setCheckBoxUnselectedValue(lRst.getString("UNSELECTED_VALUE"));	
				lDFEntity.setIsEditable(lRst.getString("EDITABLE"));
				lDFEntity.setCurrencyFormat(lRst.getString("CURRENCY_FORMAT"));
				lDFEntity.setCurrencyType(lRst.getString("CURRENCY_TYPE"));
				lDFEntity.setAmountCurrGroupFlag(lRst.getString("AMOUNT_CURRENCY_GROUP_FLAG"));
				lDFEntity.setShowCurrency(lRst.getString("SHOW_CURRENCY"));
				lDFEntity.setMultilangField(lRst.getString("MULTILINGUAL_FIELD"));
				lDFEntity.setIsValidationReq(lRst.getString("IS_VALIDATION_REQ"));
				
				
				// Grid columns come from the override-aware loader for UIStudio and from
				// TB_GRID_FIELD_MASTER otherwise; both write the linked elements string onto the
				// entity.
				if("Grid Control".equals(lDFEntity.getControlType())){
					if("UIStudio".equals(lDFEntity.getModuleType())){
						getGridDataForUI(pConn,lDFEntity);
					}else{
					 getAuthGridViewData(pConn, lDFEntity);
					}
				}

				// Parameter names are resolved after SP_SEARCH_PARAM_IDS has been mapped above,
				// because getSearchParamData reads the ids from the entity.
				if("Search Picklist".equals(lDFEntity.getControlType())){
				   getSearchParamData(pConn, lDFEntity);
				}
			}
			else {
				// No matching row means the ID, with its control type when one was given, is not
				// in the master; doDelete relies on this WF-30014 to refuse a delete request for
				// an absent record.
				mLog.fatal("Record is not available with Field_ID : " + lDFEntity.getID());	
				throw new OWException("WF-30014");
			}


		} catch(OWFatalException e){
			// OWFatalException and OWException are rethrown as they are, so their codes reach the
			// caller; other failures are wrapped as WF-10001.
			throw e;
		}
		catch(OWException e){
			throw e;
		}
		catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException(
					"WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try{
			// The statement is closed before its result set; closing a JDBC statement also closes
			// its current result set, so the second close acts on an already closed object, and a
			// failure in any close is logged, not thrown.
			if (stmt != null) stmt.close();
			if (lRst != null) lRst.close();
			if (lmstmt != null) lmstmt.close();
			if (lmRst != null) lmRst.close();
			}catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

		return lDFEntity;
	}
	
	/**
	 * Builds the linked grid elements string for a UIStudio Grid Control in three steps: find the
	 * level where this grid's columns are overridden, build a query for that level, then flatten
	 * the rows into the entry string and set it on the entity. It reads DocTypeId or ProductID,
	 * the ID and ProductDocTypeFlag from the entity and changes nothing on it except the linked
	 * grid elements.
	 */
	private void getGridDataForUI(Connection pConn, IEntity pEntity) throws OWFatalException 
	{

		if(mLog.isDebugEnabled())
			mLog.debug("Inside getGridDataForUI");

		WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;
		ArrayList<HashMap> lObjGridList = new ArrayList<HashMap>();
		StringBuffer lSqlQuery = new StringBuffer();
		StringBuffer lSqlProdChkQuery = new StringBuffer();
		StringBuffer lLinkedGridElements = new StringBuffer();
		String requiredString = "";
    ResultSet objRS = null;
    PreparedStatement lPrepareStatement = null;

	PreparedStatement lPrepStmt = null;
	ResultSet objResultSet = null;
    String lGCFieldLevel="";
				

				
    if(mLog.isDebugEnabled())
      mLog.debug("getGridDataForUI Query:" + lSqlQuery.toString());

    try 
    {
    	// Level check for doctypes: a TB_DOCTYPE_GRID_FIELD_WORK row for this doctype and grid
    	// gives DOCTYPE_WORK; failing that, a master row gives DOCTYPE_MASTER; with neither the
    	// grid uses the base DATA_FIELD definition.
    	if("D".equals(lDFEntity.getProductDocTypeFlag())){
    	lSqlProdChkQuery.append("SELECT  DOCTYPE_ID,FIELD_ID  FROM TB_DOCTYPE_GRID_FIELD_WORK WHERE  DOCTYPE_ID= ? and CONTROL_OR_FIELD_ID =? ");
	    lPrepStmt = pConn.prepareStatement(lSqlProdChkQuery.toString());
		lPrepStmt.setInt(1, lDFEntity.getDocTypeId());
		lPrepStmt.setInt(2, lDFEntity.getID());
	    objResultSet = lPrepStmt.executeQuery();
		
	if(objResultSet.next()){
			lGCFieldLevel = "DOCTYPE_WORK"; 
		}
		else{
			// The work check's result set and statement are closed before the variables are reused
			// for the master check, since the finally block closes just the last pair.
			objResultSet.close();
			lPrepStmt.close();
			lSqlProdChkQuery = new StringBuffer("SELECT  DOCTYPE_ID,FIELD_ID  FROM TB_DOCTYPE_GRID_FIELD_MASTER WHERE  DOCTYPE_ID =  ? and CONTROL_OR_FIELD_ID =? ");	
			lPrepStmt = pConn.prepareStatement(lSqlProdChkQuery.toString());
			lPrepStmt.setInt(1, lDFEntity.getDocTypeId());
			lPrepStmt.setInt(2, lDFEntity.getID());
	        objResultSet = lPrepStmt.executeQuery();
	         if(objResultSet.next()){
					lGCFieldLevel = "DOCTYPE_MASTER";
				}
				else{
					lGCFieldLevel = "DATA_FIELD";
				}
		
		}		
		
	mLog.debug("lGCFieldLevel ===" + lGCFieldLevel) ;
				
						
		// At an overridden level each grid column is COALESCE(PGFM, GFM), so a doctype value wins
		// over the base grid definition; DATATYPE is the data class's DATATYPE when its ID_TYPE is
		// 'DF' and its DATACLASS_CODE otherwise.
		if("DOCTYPE_WORK".equals(lGCFieldLevel) || "DOCTYPE_MASTER".equals(lGCFieldLevel)){
  		lSqlQuery.append("SELECT PGFM.DOCTYPE_ID,COALESCE(PGFM.FIELD_ID,GFM.FIELD_ID)FIELD_ID,DFM.FIELD_CODE, CASE" +
				"     WHEN DCM.ID_TYPE = 'DF'" +
				"    THEN DCM.DATATYPE" +
				"    ELSE DCM.DATACLASS_CODE" +
				"  END" +
				"    AS DATATYPE," +

				"COALESCE(PGFM.DB_COLUMN,GFM.DB_COLUMN)DB_COLUMN,COALESCE(PGFM.MASTER_DB_COLUMN,GFM.MASTER_DB_COLUMN)MASTER_DB_COLUMN,COALESCE(PGFM.ISDEFAULTSEQ,GFM.ISDEFAULTSEQ)ISDEFAULTSEQ," +
				" COALESCE(PGFM.DEFAULTORDER,GFM.DEFAULTORDER)DEFAULTORDER,COALESCE(PGFM.ORDERSEQ,GFM.ORDERSEQ)ORDERSEQ," +
				" COALESCE(PGFM.CONTROL_OR_FIELD_ID,GFM.CONTROL_OR_FIELD_ID)CONTROL_OR_FIELD_ID" +
				",DCM.DATA_LENGTH,COALESCE(PFM.IS_PERSIST,DFM.ISPERSIST)ISPERSIST ");
		}else{
			

         // At DATA_FIELD level the base grid columns are used as they are, with no PGFM table in
         // the FROM list.
         lSqlQuery.append("SELECT GFM.FIELD_ID,DFM.FIELD_CODE, CASE" +
				"     WHEN DCM.ID_TYPE = 'DF'" +
				"    THEN DCM.DATATYPE" +
				"    ELSE DCM.DATACLASS_CODE" +
				"  END" +
				"    AS DATATYPE," +


				"GFM.DB_COLUMN,GFM.MASTER_DB_COLUMN,GFM.ISDEFAULTSEQ, GFM.DEFAULTORDER,GFM.ORDERSEQ, GFM.CONTROL_OR_FIELD_ID" +
				",DCM.DATA_LENGTH,COALESCE(PFM.IS_PERSIST,DFM.ISPERSIST)ISPERSIST ");

	
	}

                  	 // PFM is the doctype's grid-element fields: its work rows plus the master
                  	 // rows whose FIELD_ID has no work row, so a pending work change hides the
                  	 // master entry. ISPERSIST prefers PFM.IS_PERSIST over the datafield's own
                  	 // ISPERSIST.
                  	 lSqlQuery.append(" FROM  ( SELECT * FROM (  SELECT  FIELD_ID,DOCTYPE_ID,IS_PERSIST  FROM TB_DOCTYPE_FIELD_WORK WHERE  DOCTYPE_ID= ? AND GRID_ELEMENT='Y' ");
                  	 lSqlQuery.append(" UNION SELECT  FIELD_ID,DOCTYPE_ID,IS_PERSIST  FROM TB_DOCTYPE_FIELD_MASTER WHERE  DOCTYPE_ID =  ? AND GRID_ELEMENT='Y' ");
                  	 lSqlQuery.append(" AND  FIELD_ID NOT IN (SELECT FIELD_ID FROM TB_DOCTYPE_FIELD_WORK WHERE DOCTYPE_ID =? AND  GRID_ELEMENT='Y'  ) ))  PFM,");
										 	// PGFM joins the FROM list just for an overridden
										 	// level, and the matching join condition below is
										 	// added under the same test, so the two must stay
										 	// paired or the query gains an unlinked table or an
										 	// unknown alias.
										 	if("DOCTYPE_WORK".equals(lGCFieldLevel))
												lSqlQuery.append(" TB_DOCTYPE_GRID_FIELD_WORK PGFM,");
										 	else if("DOCTYPE_MASTER".equals(lGCFieldLevel))
  										 	lSqlQuery.append(" TB_DOCTYPE_GRID_FIELD_MASTER PGFM,");

lSqlQuery.append(" TB_GRID_FIELD_MASTER GFM , TB_DATAFIELD_MASTER DFM , TB_DATACLASS_MASTER DCM  WHERE ");

				if("DOCTYPE_WORK".equals(lGCFieldLevel) || "DOCTYPE_MASTER".equals(lGCFieldLevel))
									lSqlQuery.append(" (GFM.CONTROL_OR_FIELD_ID = PGFM.CONTROL_OR_FIELD_ID  AND  GFM.FIELD_ID = PGFM.FIELD_ID )  AND  ");
				// Five placeholders in text order: the doctype id three times inside PFM, once
				// more in the outer filter, then the grid control ID for CONTROL_OR_FIELD_ID; the
				// bindings below follow that order.
				lSqlQuery.append(" DFM.DATACLASS_ID = DCM.id and GFM.FIELD_ID = DFM.FIELD_ID and PFM.FIELD_ID = DFM.FIELD_ID and PFM.DOCTYPE_ID = ? and GFM.CONTROL_OR_FIELD_ID = ? ORDER BY FIELD_ID ");

	
		lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
		lPrepareStatement.setInt(1, lDFEntity.getDocTypeId());
		lPrepareStatement.setInt(2, lDFEntity.getDocTypeId());
		lPrepareStatement.setInt(3, lDFEntity.getDocTypeId());
		lPrepareStatement.setInt(4, lDFEntity.getDocTypeId());
		lPrepareStatement.setInt(5, lDFEntity.getID());
					
	}
else{
	// Product path, the same as the doctype path but keyed by ProductID over the TB_PRODUCT_*
	// tables, with PRODUCT_WORK, PRODUCT_MASTER or DATA_FIELD as the level.
	lSqlProdChkQuery.append("SELECT  PRODUCT_ID,FIELD_ID  FROM TB_PRODUCT_GRID_FIELD_WORK WHERE  PRODUCT_ID= ? and CONTROL_OR_FIELD_ID =? ");
	lPrepStmt = pConn.prepareStatement(lSqlProdChkQuery.toString());
	lPrepStmt.setInt(1, lDFEntity.getProductID());
	lPrepStmt.setInt(2, lDFEntity.getID());
	objResultSet = lPrepStmt.executeQuery();
				
	if(objResultSet.next()){
			lGCFieldLevel = "PRODUCT_WORK"; 
		}
		else{
			objResultSet.close();
			lPrepStmt.close();
			lSqlProdChkQuery = new StringBuffer("SELECT  PRODUCT_ID,FIELD_ID  FROM TB_PRODUCT_GRID_FIELD_MASTER WHERE  PRODUCT_ID =  ? and CONTROL_OR_FIELD_ID =? ");	
			lPrepStmt = pConn.prepareStatement(lSqlProdChkQuery.toString());
			lPrepStmt.setInt(1, lDFEntity.getProductID());
			lPrepStmt.setInt(2, lDFEntity.getID());
	         objResultSet = lPrepStmt.executeQuery();
	         if(objResultSet.next()){
					lGCFieldLevel = "PRODUCT_MASTER";
				}
				else{
					lGCFieldLevel = "DATA_FIELD";
				}
		
		}						
	
mLog.debug("lGCFieldLevel ===" + lGCFieldLevel) ;
		if("PRODUCT_WORK".equals(lGCFieldLevel) || "PRODUCT_MASTER".equals(lGCFieldLevel))
		{
  		lSqlQuery.append("SELECT PGFM.PRODUCT_ID,COALESCE(PGFM.FIELD_ID,GFM.FIELD_ID)FIELD_ID,DFM.FIELD_CODE, CASE" +
				"     WHEN DCM.ID_TYPE = 'DF'" +
				"    THEN DCM.DATATYPE" +
				"    ELSE DCM.DATACLASS_CODE" +
				"  END" +
				"    AS DATATYPE," +

				"COALESCE(PGFM.DB_COLUMN,GFM.DB_COLUMN)DB_COLUMN,COALESCE(PGFM.MASTER_DB_COLUMN,GFM.MASTER_DB_COLUMN)MASTER_DB_COLUMN,COALESCE(PGFM.ISDEFAULTSEQ,GFM.ISDEFAULTSEQ)ISDEFAULTSEQ," +
				" COALESCE(PGFM.DEFAULTORDER,GFM.DEFAULTORDER)DEFAULTORDER,COALESCE(PGFM.ORDERSEQ,GFM.ORDERSEQ)ORDERSEQ," +
				" COALESCE(PGFM.CONTROL_OR_FIELD_ID,GFM.CONTROL_OR_FIELD_ID)CONTROL_OR_FIELD_ID" +
				",DCM.DATA_LENGTH,COALESCE(PFM.IS_PERSIST,DFM.ISPERSIST)ISPERSIST ");
		}else{
			

         lSqlQuery.append("SELECT GFM.FIELD_ID,DFM.FIELD_CODE, CASE" +
				"     WHEN DCM.ID_TYPE = 'DF'" +
				"    THEN DCM.DATATYPE" +
				"    ELSE DCM.DATACLASS_CODE" +
				"  END" +
				"    AS DATATYPE," +


				"GFM.DB_COLUMN,GFM.MASTER_DB_COLUMN,GFM.ISDEFAULTSEQ, GFM.DEFAULTORDER,GFM.ORDERSEQ, GFM.CONTROL_OR_FIELD_ID" +
				",DCM.DATA_LENGTH,COALESCE(PFM.IS_PERSIST,DFM.ISPERSIST)ISPERSIST ");
		}

                  	 // PFM here is the product's grid-element fields, built the same way as for a
                  	 // doctype: work rows plus master rows without a work row.
                  	 lSqlQuery.append(" FROM  ( SELECT * FROM (  SELECT  FIELD_ID,PRODUCT_ID,IS_PERSIST  FROM TB_PRODUCT_FIELD_WORK WHERE  PRODUCT_ID= ? AND GRID_ELEMENT='Y' ");
                  	 lSqlQuery.append(" UNION SELECT  FIELD_ID,PRODUCT_ID,IS_PERSIST  FROM TB_PRODUCT_FIELD_MASTER WHERE  PRODUCT_ID =  ? AND GRID_ELEMENT='Y' ");
                  	 lSqlQuery.append(" AND  FIELD_ID NOT IN (SELECT FIELD_ID FROM TB_PRODUCT_FIELD_WORK WHERE PRODUCT_ID =? AND  GRID_ELEMENT='Y'  ) ))  PFM,");
	                                        if("PRODUCT_WORK".equals(lGCFieldLevel))
	                                        	lSqlQuery.append(" TB_PRODUCT_GRID_FIELD_WORK PGFM,");
                                            else if("PRODUCT_MASTER".equals(lGCFieldLevel))
  											    lSqlQuery.append(" TB_PRODUCT_GRID_FIELD_MASTER PGFM,");

  lSqlQuery.append(" TB_GRID_FIELD_MASTER GFM , TB_DATAFIELD_MASTER DFM , TB_DATACLASS_MASTER DCM  WHERE ");

				if("PRODUCT_WORK".equals(lGCFieldLevel) || "PRODUCT_MASTER".equals(lGCFieldLevel))
									lSqlQuery.append(" (GFM.CONTROL_OR_FIELD_ID = PGFM.CONTROL_OR_FIELD_ID  and  GFM.FIELD_ID = PGFM.FIELD_ID )  and  ");
				lSqlQuery.append(" DFM.DATACLASS_ID = DCM.id and GFM.FIELD_ID = DFM.FIELD_ID and PFM.FIELD_ID = DFM.FIELD_ID and PFM.PRODUCT_ID = ? and GFM.CONTROL_OR_FIELD_ID = ? order by FIELD_ID ");

	
			// Placeholders: product id three times inside PFM, once in the outer filter, then the
			// grid control ID.
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setInt(1, lDFEntity.getProductID());
			lPrepareStatement.setInt(2, lDFEntity.getProductID());
			lPrepareStatement.setInt(3, lDFEntity.getProductID());
			lPrepareStatement.setInt(4, lDFEntity.getProductID());
			lPrepareStatement.setInt(5, lDFEntity.getID());
}

		    mLog.debug("lSqlQuery ===" + lSqlQuery.toString()) ;


            // Runs whichever statement the branch above prepared; rows come ordered by FIELD_ID,
            // which becomes the order of the entries in the string.
            objRS = lPrepareStatement.executeQuery();
            while (objRS.next())
            {
                                  
                // Each row becomes nine comma-separated values ended by '##': id, code, NA where
                // getAuthGridViewData puts the control type, datatype, length, DB column, persist
                // flag, ISDEFAULTSEQ$DEFAULTORDER$ORDERSEQ, master DB column. Example:
                // 101,AMT,NA,NUMBER,10,COL_A,Y,Y$1$ASC,M_A##. A null column appends the text null
                // and keeps the count; an empty string leaves two adjacent commas, which the
                // StringTokenizer readers merge, shifting the later positions.
                lLinkedGridElements.append(Integer.toString(objRS.getInt("FIELD_ID")));//Field Id
                lLinkedGridElements.append(",").append(objRS.getString("FIELD_CODE"));
                lLinkedGridElements.append(",").append("NA");
                lLinkedGridElements.append(",").append(objRS.getString("DATATYPE"));//Data Type
                lLinkedGridElements.append(",").append(Integer.toString(objRS.getInt("DATA_LENGTH")));
                lLinkedGridElements.append(",").append(objRS.getString("DB_COLUMN"));
                lLinkedGridElements.append(",").append(objRS.getString("ISPERSIST"));
                lLinkedGridElements.append(",").append(objRS.getString("ISDEFAULTSEQ"));
                lLinkedGridElements.append("$").append(objRS.getString("DEFAULTORDER"));
                lLinkedGridElements.append("$").append(objRS.getString("ORDERSEQ"));
                lLinkedGridElements.append(",").append(objRS.getString("MASTER_DB_COLUMN")).append("##"); //Fields End

            }
            if(mLog.isDebugEnabled())
                mLog.debug("getGridDataForUI lLinkedGridElements:"+lLinkedGridElements.toString());

            // strip the trailing "##" separator
				    if (lLinkedGridElements.toString().lastIndexOf("##")!=-1)            
						requiredString = lLinkedGridElements.toString().substring(0,lLinkedGridElements.toString().lastIndexOf("##"));

            // With no rows the buffer holds no '##', so requiredString stays empty and the entity
            // gets an empty string rather than null.
            lDFEntity.setLinkedGridElements(requiredString);
            if(mLog.isDebugEnabled())
                mLog.debug("getGridDataForUI are "+requiredString);
                
            // The length test repeats the strip with the same outcome, because a non-empty buffer
            // here always ends in '##' and an empty one is skipped.
            if(lLinkedGridElements.length() > 1)
            {
                requiredString = lLinkedGridElements.toString().substring(0,lLinkedGridElements.toString().lastIndexOf("##"));

            }
            //set the linked grid elements strings in the entity object.
            lDFEntity.setLinkedGridElements(requiredString);
            if(mLog.isDebugEnabled())
                mLog.debug("linkedGridElements are "+requiredString);

        } 
        catch (SQLException e) 
        {
            mLog.fatal( "Exception in Fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }
        catch (Exception e) 
        {
            mLog.fatal( "Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
            
        }
        finally 
        {
            try {            	
                // Closes the main query and the level-check pair; the level-check result set stays
                // open until this point.
                if(lPrepareStatement!=null){lPrepareStatement.close();}              
                if(objRS!=null){objRS.close();}
                if(objResultSet!=null){objResultSet.close();}
                if(lPrepStmt!=null){lPrepStmt.close();}
            } 
            catch (Exception e) 
            {
                mLog.fatal( "Exception in finally", e);
            }
        }
    }

  /**
   * This method will get the names of the search parameters, ordered as their ids, and set them in the entity.
   * @param pConn Connection to be used for database operations
   * @param pEntity Entity Object with input data being set.
   * @throws OWException SYstem defined base exception class
   * @throws OWFatalException
   */
  public void getSearchParamData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException 
  {
    // The log text says getAuthSearchParamData, but the same method serves both the master and the
    // request reads.
    if(mLog.isDebugEnabled())
      mLog.debug("Inside getAuthSearchParamData");
    WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;
    ResultSet lRst = null;
    Statement stmt = null;
    StringBuffer lSqlQuery = new StringBuffer();
    StringBuffer lSearchParamNames=null;
    StringBuffer lSearchParamFieldId=null;
    String spSearchParamIds="";
    String searchParamNames="";
    // The raw id list is kept so that, when it holds just Self, it can be stored as the names at
    // the end without a query.
    String lSearchParamNamesTemp = lDFEntity.getSPSearchParamsIDs();  
   
    // A null or empty id list leaves the entity's parameter names untouched and runs no query.
    if ((lDFEntity.getSPSearchParamsIDs()!=null) && (!lDFEntity.getSPSearchParamsIDs().equals(""))) 
    {
      // contains is case-sensitive, so just the exact word Self is stripped before the list goes
      // into SQL; example: '101,Self,102' becomes '101,102'.
      if(lDFEntity.getSPSearchParamsIDs().contains("Self"))
      {
      spSearchParamIds=getSearchParamIds(lDFEntity.getSPSearchParamsIDs());
      }
      else
	  {
       spSearchParamIds=lDFEntity.getSPSearchParamsIDs();
	  }
      // An empty list after stripping means the ids were Self alone, which takes the else branch
      // at the end.
      if (!spSearchParamIds.equals(""))
      {
	    // The same ids are looked up in the datafield master, the datafield work table and the
	    // control class master, where a control class ID is read as FIELD_ID and its code as
	    // FIELD_CODE; UNION drops rows identical in both columns, but an id found with two
	    // different codes comes back twice.
	    lSqlQuery.append("SELECT FIELD_ID, FIELD_CODE FROM ");
	    lSqlQuery.append(mWFSchema);lSqlQuery.append("TB_DATAFIELD_MASTER");
	    lSqlQuery.append(" WHERE FIELD_ID IN(");
	    lSqlQuery.append(spSearchParamIds);
	    lSqlQuery.append(")");

	    lSqlQuery.append(" UNION ");

	    lSqlQuery.append("SELECT FIELD_ID, FIELD_CODE FROM ");
	    lSqlQuery.append(mWFSchema);lSqlQuery.append("TB_DATAFIELD_WORK");
	    lSqlQuery.append(" WHERE FIELD_ID IN(");
	    lSqlQuery.append(spSearchParamIds);
	    lSqlQuery.append(")");

	    lSqlQuery.append(" UNION ");

	    lSqlQuery.append("SELECT ID as  FIELD_ID, CONTROLCLASS_CODE as FIELD_CODE FROM ");
	    lSqlQuery.append(mWFSchema);lSqlQuery.append("TB_CONTROLCLASS_MASTER");
	    lSqlQuery.append(" WHERE ID IN(");
	    lSqlQuery.append(spSearchParamIds);
	    lSqlQuery.append(") AND CONTROLCLASS_CODE IS NOT NULL");
	
	    if(mLog.isDebugEnabled())
	      mLog.debug("getSearchParamData Query:" + lSqlQuery.toString());

	    try 
	    {
	      // the ids are put into the query text, so only a list of numbers is accepted
	      if (!spSearchParamIds.matches("\\s*-?\\d+\\s*(,\\s*-?\\d+\\s*)*"))
	        throw new SQLException("Invalid search parameter ids");
	      // The statement is created after the id list has passed the digit check above, so a
	      // rejected list raises WF-10002 without touching the database.
	      stmt = pConn.createStatement();
	      lRst = stmt.executeQuery(lSqlQuery.toString());
	      lSearchParamNames=new StringBuffer();
	      lSearchParamFieldId = new StringBuffer();
	      StringBuffer FieldIds= new StringBuffer();
	      // FieldIds keeps the entity's id list with Self still in it, so the ordering step can
	      // put Self back in its place.
	      FieldIds.append(lDFEntity.getSPSearchParamsIDs());
	      while (lRst.next()) 
	      {
	      	 // Names and ids are gathered as two parallel comma lists in result order, each ending
	      	 // in a comma; the UNION result has no ORDER BY, so its order is not the input order
	      	 // and getorderedSearchParamNames restores it.
	      	 lSearchParamNames.append(lRst.getString("FIELD_CODE"));
	         lSearchParamNames.append(",");
	         lSearchParamFieldId.append(lRst.getInt("FIELD_ID"));
	      	 lSearchParamFieldId.append(",");
	      }
	      // With no rows the names buffer is empty and the entity's names are left as they were.
	      if(lSearchParamNames!=null && !lSearchParamNames.toString().equals("")) 
	      {
	     	// Example: entity ids 'Self,102,101' with fetched ids 101 and 102 give names in the
	     	// order Self, code of 102, code of 101.
	     	searchParamNames=getorderedSearchParamNames(FieldIds,lSearchParamFieldId,lSearchParamNames);	
	      	lDFEntity.setSPSearchParamsNames(searchParamNames);
	      	if(mLog.isDebugEnabled())
	      	mLog.debug("searchParamNames are "+searchParamNames);
	      }
	    } 
	    catch (SQLException e) 
	    {
	      mLog.fatal("Exception in Fetching data from database", e);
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
	      try {
	        if (stmt != null) 
	        {
	          stmt.close();
	        }
	        if (lRst != null) 
	        {
	          lRst.close();
	        }
	      }
	      catch (Exception e) 
	      {
	        mLog.fatal("Exception in finally", e);
	      }
	    }
	}  
	else
	{
                                
            // Preparing SearchParamName List for the failure condition.(SearchParamIDs="Self")
            
         	lDFEntity.setSPSearchParamsNames(lSearchParamNamesTemp);
     }
	     
    }
  
  }

 /**
  * This method will get the ids of the search parameters without the "Self" entry.
  * @param pSearchparamIds Value of the search parameters id 
  * @return String Returns the ids of the search parameters with "Self" removed, or an empty string
  */
  private String getSearchParamIds(String pSearchparamIds){
	String result = "";
	if ((pSearchparamIds!=null) && (!pSearchparamIds.equals("")) && (pSearchparamIds.contains("Self"))) 
	{
		// Which text is removed depends on where Self sits: after an id ',Self' goes, so
		// '101,Self' gives '101' and '101,Self,102' gives '101,102'; alone, 'Self' gives the empty
		// string; first in a longer list 'Self,' goes, so 'Self,101' gives '101'. Null, empty or
		// Self-free input returns the empty string.
		int index =pSearchparamIds.indexOf("Self");
		if (index > 0) 
		{
			result=pSearchparamIds.replace(",Self","");
		}
		else if (pSearchparamIds.equalsIgnoreCase("Self"))
		{
			result=pSearchparamIds.replace("Self","");
		}
		else
		{
			result=pSearchparamIds.replace("Self,","");
		}
	}
	return result;
  }
	/**
	 * Puts the fetched names back into the order of the entity's id list. For each listed id in
	 * turn it appends Self when the id is Self, then the name of every fetched row whose id text
	 * equals it exactly, and finally cuts off the last comma. Example: ids '102,Self,101', fetched
	 * ids '101,102,' and names 'A,B,' give 'B,Self,A'. An id with spaces such as ' 101' matches
	 * nothing. If nothing was appended, lastIndexOf gives -1, substring throws, the catch logs it
	 * and null is returned.
	 */
	public String getorderedSearchParamNames(StringBuffer FieldIds,StringBuffer SearchParamFieldId,StringBuffer SearchParamNames){
		StringBuffer ResultSearchParamNames = new StringBuffer();
		String searchParamNames = null;
		try{ 
		// split drops the trailing empty entry that the fetched lists end with, so '101,102,'
		// gives two elements, keeping ids and names aligned by index as long as no name contains a
		// comma.
		String[] lFieldIds = FieldIds.toString().split(",");
		String[] lSearchParamFieldId = SearchParamFieldId.toString().split(",");
		String[] lSearchParamNames = SearchParamNames.toString().split(",");
		for(int i =0 ; i<lFieldIds.length;i++){
			 if(lFieldIds[i].equalsIgnoreCase("Self")){
				 ResultSearchParamNames.append("Self,");
			 }
			for(int j =0 ; j<lSearchParamFieldId.length;j++){
				
				if (lSearchParamFieldId[j].equals(lFieldIds[i])){
					ResultSearchParamNames.append(lSearchParamNames[j]);
					ResultSearchParamNames.append(",");
				}
			}
		}
		// A single trailing comma is removed, so 'B,Self,A,' becomes 'B,Self,A'.
		searchParamNames = ResultSearchParamNames.toString().substring(0, ResultSearchParamNames.toString().lastIndexOf(","));
		if(mLog.isDebugEnabled())                                    
		{
			mLog.debug("searchParamNames"+searchParamNames+"FieldIds"+FieldIds);
		}
			
		}catch (Exception e) {
			mLog.fatal("Exception ",e);
		}
		return searchParamNames;
		
		
	}
	
	/**
	 * Builds the linked grid elements string for a grid from TB_GRID_FIELD_MASTER, sets it on the
	 * entity and returns the same entity. Each grid column is inner-joined to its datafield, while
	 * data class and control type are left joins, so a column without them still comes back with
	 * null text in those places. The control type comes from the class mapped to the field in
	 * TB_DF_CC_MAPPING when that class has ID_TYPE 'CC', or from a control class row whose ID
	 * equals the field id with ID_TYPE 'DF'.
	 */
	public IEntity getAuthGridViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if(mLog.isDebugEnabled())
		{

			mLog.debug("Inside getAuthGridViewData");
		}
		WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;
		List<String> lParams = new ArrayList<String>();
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		StringBuffer lLinkedGridElements = null;
		String requiredString= "";
		
		// DATA_LENGTH of a missing data class is read by getInt as 0 and DATATYPE as the text
		// null.
		lSqlQuery
				.append("SELECT GFM.FIELD_ID,DFM.FIELD_CODE,CCM.CONTROL_TYPE,DMM.DATATYPE,DMM.DATA_LENGTH ");
		lSqlQuery
				.append(",GFM.DB_COLUMN,DFM.ISPERSIST,GFM.ISDEFAULTSEQ,GFM.DEFAULTORDER,GFM.ORDERSEQ,GFM.MASTER_DB_COLUMN ");
		lSqlQuery
				.append(" FROM tb_GRID_FIELD_master GFM JOIN TB_DATAFIELD_MASTER DFM ON GFM.FIELD_ID =DFM.FIELD_ID ");
		lSqlQuery
				.append(" LEFT JOIN TB_DATACLASS_MASTER DMM ON DMM.ID = DFM.DATACLASS_ID ");
		lSqlQuery
				.append(" LEFT JOIN  TB_DF_CC_MAPPING DCM ON  DCM.FIELD_ID = DFM.FIELD_ID ");
		lSqlQuery
				.append(" LEFT JOIN TB_CONTROLCLASS_MASTER CCM ON (CCM.ID = DCM.CC_ID AND CCM.ID_TYPE='CC') OR (CCM.ID = DFM.FIELD_ID AND CCM.ID_TYPE='DF') ");
		
		// An entity ID of 0 adds no WHERE clause, so rows for other grids come back too, all in
		// one string.
		if (lDFEntity.getID()!= 0) {
			lSqlQuery
					.append(" WHERE GFM.CONTROL_OR_FIELD_ID=");
			lSqlQuery.append(lDFEntity.getID());
			// The second test also accepts rows filed under the control class that
			// TB_DF_CC_MAPPING maps this ID to as a field; example: ID 500 mapped to class 77
			// returns rows of 500 and of 77. That scalar subquery must return at most one row, or
			// the database raises an error reported as WF-10002.
			lSqlQuery.append(" OR GFM.CONTROL_OR_FIELD_ID= (SELECT CC_ID FROM TB_DF_CC_MAPPING WHERE FIELD_ID =");
			lSqlQuery.append(lDFEntity.getID());
			lSqlQuery.append(" ) ");
		}
		lSqlQuery
		.append(" ORDER BY GFM.FIELD_ID ASC");
		
		if(mLog.isDebugEnabled())
		{

			mLog.debug("getAuthGridViewData Query:" + lSqlQuery.toString());
		}
		try {

			// A plain Statement is used because the ID is appended to the SQL text as an int,
			// leaving no placeholders to bind.
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			lLinkedGridElements = new StringBuffer();
			while (lRst.next()) {

				// Same nine-value entry as getGridDataForUI, with the mapped control type in third
				// place instead of NA. Example:
				// 101,AMT,Textbox,NUMBER,10,COL_A,Y,N$null$null,M_A##.
				lLinkedGridElements.append(Integer.toString(lRst
						.getInt("FIELD_ID")));
				lLinkedGridElements.append(",").append(
						lRst.getString("FIELD_CODE"));
				lLinkedGridElements.append(",").append(
						lRst.getString("CONTROL_TYPE"));
				lLinkedGridElements.append(",").append(
						lRst.getString("DATATYPE"));
				lLinkedGridElements.append(",").append(
						Integer.toString(lRst.getInt("DATA_LENGTH")));
				lLinkedGridElements.append(",").append(
						lRst.getString("DB_COLUMN"));
				lLinkedGridElements.append(",").append(
						lRst.getString("ISPERSIST"));
				lLinkedGridElements.append(",").append(
						lRst.getString("ISDEFAULTSEQ"));
				lLinkedGridElements.append("$").append(
						lRst.getString("DEFAULTORDER"));
				lLinkedGridElements.append("$").append(
						lRst.getString("ORDERSEQ"));
				lLinkedGridElements.append(",")
				.append(lRst.getString("MASTER_DB_COLUMN")).append("##");
			}
			
			if(mLog.isDebugEnabled())
			{

				mLog.debug("getAuthGridViewData lLinkedGridElements:"
						+ lLinkedGridElements.toString());
			}
			
			// Without rows the buffer is empty, no '##' is found and the entity gets the empty
			// string.
			if (lLinkedGridElements.toString().lastIndexOf("##") != -1) {
				 requiredString= lLinkedGridElements.toString().substring(0, lLinkedGridElements.toString().lastIndexOf("##"));
			}
			lDFEntity.setLinkedGridElements(requiredString);

			if(mLog.isDebugEnabled())
			{

				mLog.debug("linkedGridElements are "  + requiredString);
			}
		
			
			// Second pass with the same result as the first, since a non-empty buffer here always
			// ends in '##'.
			if (lLinkedGridElements.length() > 1) {
				requiredString= lLinkedGridElements.toString().substring(0, lLinkedGridElements.toString().lastIndexOf("##"));
			}
			lDFEntity.setLinkedGridElements(requiredString);

			if(mLog.isDebugEnabled())
			{

				mLog.debug("linkedGridElements are "  + requiredString);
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
		return lDFEntity;
	}

	/**
	 * Request-side counterpart of getAuthGridViewData: reads the grid columns saved with a request
	 * from TB_GRID_FIELD_WORK by the entity's REQID and sets the linked elements string on the
	 * entity. No control class join is made, so NA sits in fifth place instead of a control type
	 * in third; insertIntoGridRequestTable and updateGridElements skip positions 3 to 5, so their
	 * positional parsing still lines up.
	 */
	public IEntity getUnAuthGridViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if(mLog.isDebugEnabled())
		{

			mLog.debug("Inside getAuthGridViewData");
		}
		WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;
		List<String> lParams = new ArrayList<String>();
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		StringBuffer lLinkedGridElements = null;
		String requiredString= "";
		
		lSqlQuery
				.append("SELECT GFM.FIELD_ID,DFM.FIELD_CODE,DMM.DATATYPE,DMM.DATA_LENGTH ");
		lSqlQuery
				.append(",GFM.DB_COLUMN,DFM.ISPERSIST,GFM.ISDEFAULTSEQ,GFM.DEFAULTORDER,GFM.ORDERSEQ,GFM.MASTER_DB_COLUMN ");
		// The datafield join is inner and the data class join outer, so a grid row whose field is
		// not in TB_DATAFIELD_MASTER is left out.
		lSqlQuery
				.append(" FROM TB_GRID_FIELD_WORK GFM JOIN TB_DATAFIELD_MASTER DFM ON GFM.FIELD_ID = DFM.FIELD_ID ");
		lSqlQuery
				.append(" LEFT JOIN TB_DATACLASS_MASTER DMM ON DFM.DATACLASS_ID = DMM.ID ");
		// A REQID of 0 adds no filter and returns grid rows of all requests in one string.
		if (lDFEntity.getReqID() != 0) {
			lSqlQuery
					.append(" WHERE GFM.REQID=");
			lSqlQuery.append(lDFEntity.getReqID());
		}
		lSqlQuery
		.append(" ORDER BY GFM.FIELD_ID ASC");
		
		if(mLog.isDebugEnabled())
		{

			mLog.debug("getAuthGridViewData Query:" + lSqlQuery.toString());
		}
		try {

			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			lLinkedGridElements = new StringBuffer();
			
			while (lRst.next()) {

				lLinkedGridElements.append(Integer.toString(lRst
						.getInt("FIELD_ID")));
				lLinkedGridElements.append(",").append(
						lRst.getString("FIELD_CODE"));
				lLinkedGridElements.append(",").append(
						lRst.getString("DATATYPE"));
				lLinkedGridElements.append(",").append(
						Integer.toString(lRst.getInt("DATA_LENGTH")));
				// Example entry: 101,AMT,NUMBER,10,NA,COL_A,Y,Y$1$ASC,M_A##.
				lLinkedGridElements.append(",").append("NA");
				lLinkedGridElements.append(",").append(
						lRst.getString("DB_COLUMN"));
				lLinkedGridElements.append(",").append(
						lRst.getString("ISPERSIST"));
				lLinkedGridElements.append(",").append(
						lRst.getString("ISDEFAULTSEQ"));
				lLinkedGridElements.append("$").append(
						lRst.getString("DEFAULTORDER"));
				lLinkedGridElements.append("$").append(
						lRst.getString("ORDERSEQ"));
				lLinkedGridElements.append(",")
						.append(lRst.getString("MASTER_DB_COLUMN")).append("##");
			}
			
			
			
			if(mLog.isDebugEnabled())
			{

				mLog.debug("getAuthGridViewData lLinkedGridElements:" + lLinkedGridElements.toString());
			}
			
			
			
			// With no rows the buffer is empty and the entity gets the empty string; the later
			// length test gives the same result.
			if (lLinkedGridElements.toString().lastIndexOf("##") != -1) {
				 requiredString= lLinkedGridElements.toString().substring(0, lLinkedGridElements.toString().lastIndexOf("##"));
			}
			lDFEntity.setLinkedGridElements(requiredString);

			if(mLog.isDebugEnabled())
			{

				mLog.debug("linkedGridElements are "  + requiredString);
			}
			
			
			if (lLinkedGridElements.length() > 1) {
				requiredString= lLinkedGridElements.toString().substring(0, lLinkedGridElements.toString().lastIndexOf("##"));
			}
			lDFEntity.setLinkedGridElements(requiredString);

			if(mLog.isDebugEnabled())
			{

				mLog.debug("linkedGridElements are "  + requiredString);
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
		return lDFEntity;
	}

	/**
	 * Fills the entity from its request row through getDataFromRequestTable, then adds grid
	 * columns for a Grid Control: the override-aware loader for UIStudio and the request's
	 * TB_GRID_FIELD_WORK rows otherwise. For UIStudio, getDataFromRequestTable itself reads the
	 * merged master view, so neither half reads the work tables of this store.
	 */
	@Override
	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity)
	throws OWException, OWFatalException {

		if(mLog.isDebugEnabled())
		{

			mLog.debug("Inside getUnAuthViewData");
		}
		
		WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;
		
		try {
			
			// getDataFromRequestTable fills and returns the same entity object, so the
			// reassignment keeps the reference the caller holds.
			lDFEntity = (WFControlClass_Entity)getDataFromRequestTable(pConn,pEntity);
			
			
			// UIStudio grids are loaded through the UI-specific query
			if("Grid Control".equals(lDFEntity.getControlType())){
				// The grid loader is chosen after the request row has been mapped, so it uses the
				// control type stored in the row.
				if("UIStudio".equals(lDFEntity.getModuleType())){
					getGridDataForUI(pConn,lDFEntity);
				}else{
					getUnAuthGridViewData(pConn,lDFEntity);
				}
			}
			
			}catch(OWFatalException e){
				throw e;
			}catch(OWException e){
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
	 * Draft view: the same request row as getUnAuthViewData, but grid columns are taken from
	 * TB_GRID_FIELD_WORK by REQID for every module, with no UIStudio branch.
	 */
	@Override
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Inside getDraftViewData");
		}
		WFControlClass_Entity lLocEntity = (WFControlClass_Entity)pEntity;
		
		try {
			// A null control type skips the grid load, because equals is called on the constant.
			lLocEntity = (WFControlClass_Entity)getDataFromRequestTable(pConn,pEntity);
			if("Grid Control".equals(lLocEntity.getControlType())){
					getUnAuthGridViewData(pConn,lLocEntity);
			}
		}catch(OWFatalException e){
			throw e;
		} catch(OWException e){
			throw e;
			}catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

		return lLocEntity;
	}

	/**
	 * This API will update the details of the ControlClass Request.
	 * @params pConn as a connection object
	 * @params pEntity as a WFControlClass_Entity object
	 * @params pStatus as the status to store with the request
	 * @throws OWException If something fails.
	 */
	@Override
	public IEntity updateRequest(Connection pConn, IEntity pEntity, String pStatus) throws OWException, OWFatalException {

		
		// Runs in three steps: check the SQL text of a QUERY control, overwrite the request row,
		// then replace its grid rows for a Grid Control; the unused lRst is still closed safely by
		// the null check in finally.
		PreparedStatement lPrepareStatement = null;

		ResultSet lRst = null;
		
		String strQuery1 = "";

		WFControlClass_Entity lDFEntity = (WFControlClass_Entity)pEntity;
		int lField_Id = 0;
			
		if(mLog.isDebugEnabled()){
			mLog.debug("Inside store updateRequest lDFEntity :" + lDFEntity);
			mLog.debug("Inside store updateRequest  Action = "+ lDFEntity.getAction());
		}

		try{

			// The SQL text is checked just for a QUERY data source; getDataSource must not be null
			// here, and for QUERY getSQLText must not be null, or the NullPointerException becomes
			// WF-10001.
			if(lDFEntity.getDataSource().equals("QUERY"))	{
			if(mLog.isDebugEnabled())
			{
				mLog.debug("Sql Query : "+lDFEntity.getSQLText());
			}
			
			 try {
                 /** Here the SQL Text is fetched and String Is spitted to 
                 * find the first word in the text to check whether it
                 * is a DELETE or an UPDATE query. 
                 * A user is not allowed to give a query having a DELETE or an UPDATE type.
                 * */		
				String sqlText = lDFEntity.getSQLText();
				int index = sqlText.indexOf(' ');
				//No space in Query String, i.e. It is not a Query.
                if(index == -1) {
                    OWException owe = new OWException("WF-10007");
                    throw owe;
                }
                // Example: 'update t set x=1' gives the first word 'update', which matches
                // case-insensitively and raises WF-10008; a text with no space, such as 'X',
                // raises WF-10007 above.
                String sqlPart = sqlText.substring(0, index);
                if(sqlPart.equalsIgnoreCase("DELETE") || sqlPart.equalsIgnoreCase("UPDATE")) {
                    OWException owe = new OWException("WF-10008");
                    throw owe;
                }
                
					
					// Run the query once, as a subquery that returns no rows, to check that it is valid
					lPrepareStatement = pConn.prepareStatement("SELECT 1 FROM (\n" + lDFEntity.getSQLText() + "\n) WHERE 1=0");
					lPrepareStatement.executeQuery();
					lPrepareStatement.close();
				}catch(SQLException e) {
					// Any database error from the probe, a syntax error included, is reported as
					// WF-10007, and the request row is not changed because the update below is
					// never reached.
					mLog.fatal("The Wrong SQL Query : "+e);
					OWException owe = new OWException("WF-10007");
					throw owe;
				}
			}
			
			// Updating Request in TB_CONTROLCLASS_WORK table
			StringBuffer lStrBuff = new StringBuffer();
			// Overwrites the request row's columns, except REQID and ID, with the entity's values;
			// placeholder 41 stores getTransactionTime as MAKER_DATE, 43 stores pStatus as STATUS
			// and 52 is the REQID that selects the row.
			lStrBuff.append("UPDATE ").append(mWFSchema).append("TB_CONTROLCLASS_WORK").append(" SET ");
			lStrBuff.append("ID_TYPE=?,CONTROLCLASS_CODE=?,CONTROL_TYPE=?,DATA_SOURCE=?,SQL_TEXT=?,CONTROL_HEIGHT=?,CONTROL_WIDTH=?,");
			lStrBuff.append("ALIGNMENT=?,CAPTION_POSITION=?,LOV_VALUES=?,LOV_VALUE_DIFFERENT_CAPTION=?,MULTISELECT_MIN_VALUE=?,MULTISELECT_MAX_VALUE=?,");
			lStrBuff.append("LINKTYPE=?,SELECTIONTYPE=?,SP_AUTO_RESULT_FLAG=?,SCREEN_HEIGHT=?,SCREEN_WIDTH=?,SCREEN_HEIGHT_WIDTH_UNIT=?,GRID_MIN_SIZE=?,GRID_MAX_SIZE=?,ISINLINE=?,");
			lStrBuff.append("ENABLE_ADD_DELETE=?,HIDE_INLINE_HEADERS=?,ISGRIDFILTER=?,TEXT_LIBRARY_CODE=?,ACTION_TYPE=?,URL=?,");
			lStrBuff.append("BUTTON_TYPE=?,BUTTON_CLASS=?,HYPERLINK_TYPE=?,SYSTEM_BUTTON_ACTION=?,WF_ACTION_ATTR=?,IS_MEMO_REQ=?,");
			lStrBuff.append("DB_TABLE=?,MASTER_DB_TABLE=?,MULTISELECT_VAL_SEPARATOR=?,");
			lStrBuff.append("UNSELECTED_VALUE=?,DISPLAY_CAPTION=?,");
			lStrBuff.append(" MAKER_ID=?, MAKER_DATE=?,ACTION=?,STATUS=?,");
			lStrBuff.append("SP_SEARCH_PARAM_IDS=?,EDITABLE=?,CURRENCY_FORMAT=?,CURRENCY_TYPE=?,AMOUNT_CURRENCY_GROUP_FLAG=?,SHOW_CURRENCY=?,MULTILINGUAL_FIELD=?,IS_VALIDATION_REQ=?");
			lStrBuff.append(" WHERE REQID=?");
			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lDFEntity.getID_TYPE());
			lPrepareStatement.setString(2, lDFEntity.getControlClassCode());
			lPrepareStatement.setString(3, lDFEntity.getControlType());
			lPrepareStatement.setString(4, lDFEntity.getDataSource());
			lPrepareStatement.setString(5, lDFEntity.getSQLText());
			lPrepareStatement.setInt(6, lDFEntity.getControlHeight());
			lPrepareStatement.setInt(7, lDFEntity.getControlWidth());
			lPrepareStatement.setString(8, lDFEntity.getAlignment());
			lPrepareStatement.setString(9, lDFEntity.getCaptionPos());
			lPrepareStatement.setString(10, lDFEntity.getListOfValues());
			lPrepareStatement.setString(11, lDFEntity.getIsCaptionAndValueDiff());
			lPrepareStatement.setInt(12, lDFEntity.getMultiSelectMinValues());
			lPrepareStatement.setInt(13, lDFEntity.getMultiSelectMaxValues());
			// LINKTYPE is stored as '1' for 'external' in any letter case and '0' for anything
			// else; a null LINKTYPE throws NullPointerException, reported as WF-10001.
			// insertIntoRequestTable and updateRecord use the same mapping.
			if (lDFEntity.getLINKTYPE().equalsIgnoreCase("external")) {
				lPrepareStatement.setString(14, "1");
			} else {
				lPrepareStatement.setString(14, "0");
			}
			lPrepareStatement.setString(15, lDFEntity.getSelectionType());
			lPrepareStatement.setString(16, lDFEntity.getAutoResultStatus());
			lPrepareStatement.setInt(17, lDFEntity.getScreenHeight());
			lPrepareStatement.setInt(18, lDFEntity.getScreenWidth());
			lPrepareStatement.setInt(19, lDFEntity.getScreenHeightWidthUnit());
			lPrepareStatement.setInt(20, lDFEntity.getGridMinRows());
			lPrepareStatement.setInt(21, lDFEntity.getGridMaxRows());
			// ISINLINE is stored as given here, whereas insertIntoRequestTable reduces it to Y or
			// N through setInlineValue.
			lPrepareStatement.setString(22, lDFEntity.getIsInlineControl());
			lPrepareStatement.setString(23, lDFEntity.getEnableAddDelete());
			lPrepareStatement.setString(24, lDFEntity.getHideInlineHeaders());
			lPrepareStatement.setString(25, lDFEntity.getIsGridFilter());
			lPrepareStatement.setString(26, lDFEntity.getTextLibraryCode());
			lPrepareStatement.setInt(27, lDFEntity.getActionType());
			lPrepareStatement.setString(28, lDFEntity.getURL());
			lPrepareStatement.setInt(29, lDFEntity.getButtonType());
			lPrepareStatement.setString(30, lDFEntity.getButtonClass());
			lPrepareStatement.setInt(31, lDFEntity.getHyperlink_type());
			lPrepareStatement.setString(32, lDFEntity.getSystemButtonAction());
			lPrepareStatement.setString(33, lDFEntity.getWFActionAttribute());
			lPrepareStatement.setString(34, lDFEntity.getIsMemoRequired());
			lPrepareStatement.setString(35, lDFEntity.getDbTableName());
			lPrepareStatement.setString(36, lDFEntity.getMasterTableName());
			lPrepareStatement.setString(37, lDFEntity.getMultiSelectSeparator());
			lPrepareStatement.setString(38, lDFEntity.getCheckBoxUnselectedValue());
			lPrepareStatement.setString(39, lDFEntity.getCheckBoxDisplayCaption());
			lPrepareStatement.setString(40, lDFEntity.getMakerID());
			// MAKER_DATE comes from getTransactionTime, inherited from Base_Store, while
			// insertIntoRequestTable lets the database fill it with SYSDATE.
			lPrepareStatement.setTimestamp(41, getTransactionTime());
			lPrepareStatement.setString(42, lDFEntity.getAction());
			lPrepareStatement.setString(43, pStatus);
			lPrepareStatement.setString(44, lDFEntity.getSPSearchParamsIDs());
			lPrepareStatement.setString(45, lDFEntity.getIsEditable());
			lPrepareStatement.setString(46, lDFEntity.getCurrencyFormat());
			lPrepareStatement.setString(47, lDFEntity.getCurrencyType());
			lPrepareStatement.setString(48, lDFEntity.getAmountCurrGroupFlag());
			lPrepareStatement.setString(49, lDFEntity.getShowCurrency());
			lPrepareStatement.setString(50, lDFEntity.getMultilangField());
			lPrepareStatement.setString(51, lDFEntity.getIsValidationReq());
			lPrepareStatement.setInt(52, lDFEntity.getReqID());

			if(mLog.isDebugEnabled())mLog.debug("Query in updateRequest"+lStrBuff.toString());
			// The update count is not checked: a REQID that matches no row changes nothing, and
			// the method goes on to the grid step.
			lPrepareStatement.executeUpdate();


			if(mLog.isDebugEnabled()){
				mLog.debug("Request ID = "+lDFEntity.getReqID());
				mLog.debug("Grid Elements = "+lDFEntity.getLinkedGridElements());
			}
			// A Grid Control also has its grid rows replaced from the entity's linked elements;
			// getControlType must not be null here or the NullPointerException becomes WF-10001.
			if(lDFEntity.getControlType().equals("Grid Control")){
				updateRequestForGrid(pConn, pEntity);
			}
			
			lPrepareStatement.close();

		} catch(SQLException e){
			// An SQL error from the update or from the grid step is wrapped as WF-10002; the
			// validation codes WF-10007 and WF-10008 pass through the OWException rethrow.
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}catch(OWFatalException e){
			throw e;
		} catch (OWException owe) {
			throw owe;
		}catch(Exception e){
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if(lPrepareStatement != null) lPrepareStatement.close();
				if(lRst != null) lRst.close();
				
			} catch(Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

		return lDFEntity;
	}

	/**
	 * Replaces the request's grid rows: deleteFromRequestTableForGrid removes those under the
	 * entity's REQID, then insertIntoGridRequestTable writes the rows parsed from the entity's
	 * linked grid elements under the same REQID. An OWException is rewrapped as WF-10001; an
	 * OWFatalException passes through unchanged.
	 */
	protected void updateRequestForGrid(Connection pConn, IEntity pEntity)
			throws OWFatalException {
		try{
			int lReqId = 0;
			
			// insertIntoGridRequestTable deletes by REQID again before inserting, so after this
			// first delete its own delete finds no rows.
			deleteFromRequestTableForGrid(pConn, pEntity);
			insertIntoGridRequestTable(pConn, pEntity, pEntity.getReqID());	
		}catch(OWException e){
			mLog.fatal("Exception in updating grid request data", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
	}
	
	/**
	 * This API will check wheather there is any other request exist with same name in addition to draft version.<br>
	 * @params pConn as a connection object
	 * @params pEntity as a WFControlClass_Entity object
	 * @throws OWFatalException
	 */
	@Override
	protected boolean isAnyOtherRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException{

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist    = false;
		//Get ControlClass Code from Entity
		WFControlClass_Entity lDFEntity = (WFControlClass_Entity)pEntity;
		
		// The code is upper-cased and compared with UPPER(CONTROLCLASS_CODE), so 'Amount_Box' and
		// 'AMOUNT_BOX' count as the same name; a null code throws NullPointerException before the
		// try, so it reaches the caller unwrapped.
		String lControl_Name = lDFEntity.getControlClassCode();
		//Converting to Upper Case
		lControl_Name = lControl_Name.toUpperCase();
		int lReqId = lDFEntity.getReqID();
		if(mLog.isDebugEnabled()){
			mLog.debug("isRequestExist : ,pEntity = " + pEntity);
		}

		try{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select CONTROLCLASS_CODE from "+mWFSchema+"TB_CONTROLCLASS_WORK");
			lSqlQuery.append(" where UPPER(CONTROLCLASS_CODE) = ? AND STATUS!=? ");
			// Excluding the entity's own REQID stops a request from matching itself when it is
			// saved again; a REQID of 0 or less excludes nothing. Rows in status draft do not
			// count, so drafts are left to isDraftExist.
			if(lReqId > 0){
				lSqlQuery.append(" AND REQID!=").append(lReqId);
			}
			if(mLog.isDebugEnabled()){
				mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());
			}
			//Execute the SQL statements
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lControl_Name);
			lPreparedStatement.setString(2, "draft");

			lResultSet = lPreparedStatement.executeQuery();
			if(lResultSet.next()){
				isExist = true;
			}

		} catch(SQLException se){
			mLog.fatal("SQLException Error in isRequestExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch(Exception e){
			mLog.fatal("Error in isRequestExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally{

			try{
				if(lResultSet != null){
					lResultSet.close();
				}
			} catch(Exception e){
				mLog.fatal("isRequestExist ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			try{
				if(lPreparedStatement != null){
					lPreparedStatement.close();
				}
			} catch(Exception e){
				mLog.fatal("isRequestExist  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
		}
		if(mLog.isDebugEnabled()){
			mLog.debug("isRequestExist : isExist :"+isExist);
		}
		return isExist;
	}
	
	
	
	/**
	 * This API will check wheather Grid Element is associated with Grid or not.<br>
	 * @params pConn as a connection object
	 * @params pEntity as a WFControlClass_Entity object
	 * @throws OWFatalException
	 */
	protected boolean isAssociatedGridElement(Connection pConn, IEntity pEntity) throws OWFatalException{

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist    = false;
		//Get Field ID from Entity
		WFControlClass_Entity lDFEntity = (WFControlClass_Entity)pEntity;
		
		// Returns true when tb_grid_field_master has at least one row whose CONTROL_OR_FIELD_ID
		// equals the entity ID. The value read back is that same ID, so the non-zero test just
		// makes an ID of 0 return false. doDelete refuses with WF-20016 when this is true.
		int lField_ID = lDFEntity.getID();
		int lGrid_Field_ID = 0;
		
		if(mLog.isDebugEnabled()){
			mLog.debug("isAssociatedGridElement : ,pEntity = " + pEntity);
		}

		try{
			StringBuffer lSqlQuery = new StringBuffer();
			// The ID is an int appended to the SQL text, so the prepared statement has no
			// placeholders.
			lSqlQuery.append("select CONTROL_OR_FIELD_ID from "+mWFSchema+"tb_grid_field_master");
			lSqlQuery.append(" where CONTROL_OR_FIELD_ID =").append(lField_ID);
			if(mLog.isDebugEnabled()){
				mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());
			}
			//Execute the SQL statements
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			if(lResultSet.next()){
				lGrid_Field_ID = lResultSet.getInt(1);
				
				if(mLog.isDebugEnabled())mLog.debug("lGrid_Field_ID= "+lGrid_Field_ID);
				if (lGrid_Field_ID != 0) {
					isExist = true;
				} 
				
			}

		} catch(SQLException se){
			mLog.fatal("SQLException Error in isRequestExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch(Exception e){
			mLog.fatal("Error in isRequestExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally{

			try{
				if(lResultSet != null){
					lResultSet.close();
				}
			} catch(Exception e){
				mLog.fatal("isRequestExist ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			try{
				if(lPreparedStatement != null){
					lPreparedStatement.close();
				}
			} catch(Exception e){
				mLog.fatal("isRequestExist  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
		}
		if(mLog.isDebugEnabled()){
			mLog.debug("isRequestExist : isExist :"+isExist);
		}
		return isExist;
	}
	
	/**
	 * This API creates the delete request for a control class
	 * @params pConn as a connection object
	 * @params pEntity as a Entity object
	 * @throws OWException
	 * @throws OWFatalException
	 */
	@Override
	public void doDelete(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		// Creates a delete request instead of deleting. Checks run in this order: grid rows under
		// the ID (WF-20016), any non-draft request with the same code (WF-20001), a draft by the
		// same maker (WF-20004); these use the code and maker already on the entity.
		// getAuthViewData then proves the master row exists, throwing WF-30014 if not, and loads
		// its values into the entity, so the request row written with action delete and status
		// unauth is a copy of the master record.
		String lAction = "delete";
		String lStatus = "unauth";
		if(mLog.isDebugEnabled()) { 
			mLog.debug("Inside store doDelete, pEntity = " + pEntity);
		}
		try {
			if(isAssociatedGridElement(pConn,pEntity)){
	        	mLog.fatal("Grid element is associated with Grid");
	        	throw new OWException("WF-20016");
	        }
		    if(isRequestExist(pConn, pEntity)) {
		    	mLog.fatal("Request already exists");
		    	throw new OWException("WF-20001");
		    }
		    if(isDraftExist(pConn, pEntity)){
		    	mLog.fatal("Draft Request already exists");
				throw new OWException("WF-20004");
		    }
		    // Primary check for if view data exist in auth table or not
		   getAuthViewData(pConn, pEntity);
		    // The insert runs after getAuthViewData, so it writes the master's values and its
		    // linked grid elements, not the ones the caller put on the entity.
		    insertIntoRequestTable(pConn, pEntity, lAction, lStatus);
		} catch(OWException owe) {
			throw owe;
		} catch (OWFatalException owe) {
			throw owe;
		} catch(Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}	
	}
	
   /**
    * This API checks for Request exist or not for the delete
    * @params pConn as a connection object
    * params pEntity as a WFControlClass_Entity object
    * @exception OWFatalException
    */
	@Override
    protected boolean isRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException{

	    // Like isAnyOtherRequestExist but without the REQID exclusion: any non-draft request row
	    // with the same code, compared without regard to case, counts, so doDelete refuses while
	    // any such request is pending.
	    PreparedStatement lPreparedStatement = null;
	    ResultSet lResultSet = null;
	    boolean isExist = false;

		WFControlClass_Entity lDFEntity = (WFControlClass_Entity)pEntity;
		
		String lControl_Name = lDFEntity.getControlClassCode();
		//Converting to Upper Case
		lControl_Name = lControl_Name.toUpperCase();
		int lReqId = lDFEntity.getReqID();
		
		if(mLog.isDebugEnabled()){
    		mLog.debug("The ReqId"+lReqId);
    	}
    	
    	if(mLog.isDebugEnabled()){
    		mLog.debug("lField_Name ="+lControl_Name);
    	}
    	
		if(mLog.isDebugEnabled()){
			mLog.debug("isRequestExist : ,pEntity = " + pEntity);
		}

		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select CONTROLCLASS_CODE from "+mWFSchema+"TB_CONTROLCLASS_WORK");
			// A null code throws NullPointerException at the upper-casing before the try and
			// reaches the caller unwrapped.
			lSqlQuery.append(" where UPPER(CONTROLCLASS_CODE) = ? AND STATUS!=?");
			if(mLog.isDebugEnabled()){
				mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());
			}
			//Execute the SQL statements
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lControl_Name);
			lPreparedStatement.setString(2, "draft");

			lResultSet = lPreparedStatement.executeQuery();
			if(lResultSet.next()){
				isExist = true;
			}
		} catch(SQLException se){
			mLog.fatal("SQLException Error in isRequestExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch(Exception e){
			mLog.fatal("Error in isRequestExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try{
				if(lResultSet != null){
					lResultSet.close();
				}
			} catch(Exception e){
					mLog.fatal("isRequestExist ERROR while closing the ResultSet", e);
					OWFatalException owfe = new OWFatalException("WF-10001");
					owfe.initCause(e);
					throw owfe;
			}
			try{
				if(lPreparedStatement != null){
					lPreparedStatement.close();
				}
			} catch(Exception e){
				mLog.fatal("isRequestExist  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
		}
		if(mLog.isDebugEnabled()){
			mLog.debug("isRequestExist : isExist :"+isExist);
		}
		return isExist;
	}

	/**
	* This method checks whether a draft exists for given entity
	* @param pConn: The Connection object
	* @param pEntity: The IEntity object
	* @return boolean:The value
	*/
	@Override
	protected boolean isDraftExist(Connection pConn, IEntity pEntity) throws OWFatalException
	{
		// Looks for a draft of the same code, compared without regard to case, saved by the same
		// maker; drafts by other makers do not count here.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		WFControlClass_Entity lDFEntity = (WFControlClass_Entity)pEntity;
		String lControl_Name = lDFEntity.getControlClassCode();
		if(lControl_Name != null)
		{
			lControl_Name = lControl_Name.toUpperCase();
		}
		String lMakerId = lDFEntity.getMakerID();
		int lRequestId = lDFEntity.getReqID();
		mLog.debug("lMakerId:"+lMakerId);
		if(mLog.isDebugEnabled())
		{
			mLog.debug("isDraftExist : ,pEntity = "+pEntity);
		}
		try{
			// A null code or maker is raised as a plain Exception and reported as WF-10001 rather
			// than treated as no draft.
			if(lControl_Name == null || lMakerId == null)
			{
				throw new Exception("MakerId or Field Name  is null");
			}
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT CONTROLCLASS_CODE ");
			lSqlQuery.append(" FROM "+mWFSchema+"TB_CONTROLCLASS_WORK");
			lSqlQuery.append(" where UPPER(CONTROLCLASS_CODE) = ? and MAKER_ID = ? and STATUS = '");
			lSqlQuery.append("draft");
			lSqlQuery.append("' ");
			// The REQID placeholder is added and bound just when the REQID is positive, so a draft
			// saved again under its own REQID does not find itself.
			if(lRequestId>0)
			{
				lSqlQuery.append(" and REQID != ? ");
			}
			if(mLog.isDebugEnabled()){
				mLog.debug("isDraftExist : SqlQuery :" +lSqlQuery.toString());
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,lControl_Name);
			lPreparedStatement.setString(2,lMakerId);
			if(lRequestId>0)
			{
				lPreparedStatement.setInt(3,lRequestId);
			}
			lResultSet = lPreparedStatement.executeQuery();
			if(lResultSet.next())
			{
				isExist = true;
			}
		}
		catch (SQLException se)
		{
			mLog.fatal("SQLException Error in isDraftExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		}
		catch (Exception e)
		{
			mLog.fatal("Error in isDraftExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			try
			{
				if (lResultSet != null)
				{
					lResultSet.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("isDraftExist ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}

			try
			{
				if (lPreparedStatement != null)
				{
					lPreparedStatement.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("isDraftExist  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
		}
		if(mLog.isDebugEnabled())
		{
			mLog.debug("isDraftExist : isExist :"+isExist);
		}
		return isExist;
	}

	/**
	* This method checks whether the control class record is present in the control class master table
	* @param pConn:The Connection object
	* @param pEntity:The Entity object
	*/
	@Override
	protected boolean isRecordPresent(Connection pConn, IEntity pEntity) throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		WFControlClass_Entity lDFEntity = (WFControlClass_Entity)pEntity;
		// Checks the authorised master rather than the work table; doUnAuthSave and authorize use
		// it to refuse a new record whose code already exists, compared without regard to case. A
		// null code throws NullPointerException before the try, unwrapped.
		String lControlClassCode = lDFEntity.getControlClassCode();
		lControlClassCode = lControlClassCode.toUpperCase();
		if(mLog.isDebugEnabled())
		{
			mLog.debug("isRecordPresent : ,pEntity = "+pEntity);
		}
		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			// The match is on the code alone, so any master row with the same code counts,
			// whatever its ID_TYPE or control type.
			lSqlQuery.append("SELECT CONTROLCLASS_CODE FROM "+mWFSchema+"TB_CONTROLCLASS_MASTER");
			lSqlQuery.append(" WHERE UPPER(CONTROLCLASS_CODE) = ?");
			if(mLog.isDebugEnabled())
			{
				mLog.debug("isRecordPresent : SqlQuery :" +lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,lControlClassCode);
			lResultSet = lPreparedStatement.executeQuery();
			if(lResultSet.next())
			{
				isExist = true;
			}
		}
		catch (SQLException se)
		{
			mLog.fatal("SQLException Error in isRecordPresent :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		}
		catch (Exception e)
		{
			mLog.fatal("Error in isRecordPresent :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			try
			{
				if (lResultSet != null)
				{
					lResultSet.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("isRecordPresent ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			try
			{
				if (lPreparedStatement != null)
				{
					lPreparedStatement.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("isRecordPresent  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
		}
		if(mLog.isDebugEnabled())
		{
			mLog.debug("isRecordPresent : isExist :"+isExist);
		}
		return isExist;
	}

	/**
	* Validates the control's SQL text, if any, and inserts the control class into the work table.
	*/
	@Override
	protected void insertIntoRequestTable(Connection pConn,IEntity pEntity,String pAction,String pStatus) throws OWException,OWFatalException
	{
		// lPrepareStatement1, lPrepareStatement2, lPrepareStatement3 and stmt stay null in this
		// method; the finally block closes whichever of them is set.
		PreparedStatement lPrepareStatement = null;
		PreparedStatement lPrepareStatement1 = null;
		PreparedStatement lPrepareStatement2 = null;
		PreparedStatement lPrepareStatement3 = null;
		Statement stmt = null;
		int lControlID =0;

		WFControlClass_Entity lDFEntity = (WFControlClass_Entity)pEntity;
		if(mLog.isDebugEnabled()){
			mLog.debug("Inside insertIntoRequestTable , lDFEntity=  "+ lDFEntity);
		}

		int lReqId = 0;
		try
		{
			try {
				// Same SQL check as updateRequest, but skipped when the data source or SQL text is
				// null or the text is empty, so a QUERY control with no text is saved without a
				// probe.
				if(lDFEntity.getDataSource()!=null &&  lDFEntity.getSQLText()!=null&& lDFEntity.getSQLText().length()>0 && lDFEntity.getDataSource().equals("QUERY"))
				{
					if(mLog.isDebugEnabled()){
						mLog.debug("Sql Query : " + lDFEntity.getSQLText());
					}
					String sqlText = lDFEntity.getSQLText();
					int index = sqlText.indexOf(' ');
					if (index == -1) {
						OWException owe = new OWException("WF-10007");
						throw owe;
					}

					// Example: 'DELETE FROM t' gives 'DELETE' and raises WF-10008; a text with no
					// space raises WF-10007 above.
					String sqlPart = sqlText.substring(0, index);
					if((sqlPart.equalsIgnoreCase("DELETE")) || (sqlPart.equalsIgnoreCase("UPDATE"))){
						OWException owe = new OWException("WF-10008");
						throw owe;
					}

					// Run the query once, as a subquery that returns no rows, to check that it is valid
					lPrepareStatement = pConn.prepareStatement("SELECT 1 FROM (\n" + lDFEntity.getSQLText() + "\n) WHERE 1=0");
					lPrepareStatement.executeQuery();
					lPrepareStatement.close();
				}
			}
			catch (SQLException e) {
				// A probe failure is reported as WF-10007 and nothing is inserted, because the
				// insert comes after this block.
				mLog.fatal("Invalid SQL Query: "+ e);
				OWException owe = new OWException("WF-10007");

				throw owe;
			}

			// An IsControlClass of 'N' reuses the REQID already on the entity, so the row is
			// written under a request number the caller chose; any other value, null included,
			// takes the next number from getNextRequestSeqenceID.
			if ("N".equals(lDFEntity.getIsControlClass())){
				lReqId = lDFEntity.getReqID();
			}else{
				lReqId = getNextRequestSeqenceID(pConn);
			}

			mLog.debug("lReqId: "+lReqId);

			StringBuffer lStrBuff = new StringBuffer();
			StringBuffer lStrBuffValue = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			// 53 columns against 52 placeholders: MAKER_DATE is filled with the database's
			// SYSDATE, between placeholder 42 for MAKER_ID and 43 for ACTION.
			lStrBuff.append("TB_CONTROLCLASS_WORK (REQID,ID,ID_TYPE,CONTROLCLASS_CODE,CONTROL_TYPE,DATA_SOURCE,SQL_TEXT,CONTROL_HEIGHT,CONTROL_WIDTH,");
			lStrBuff.append("ALIGNMENT,CAPTION_POSITION,LOV_VALUES,LOV_VALUE_DIFFERENT_CAPTION,MULTISELECT_MIN_VALUE,MULTISELECT_MAX_VALUE,");
			lStrBuff.append("LINKTYPE,SELECTIONTYPE,SP_AUTO_RESULT_FLAG,SCREEN_HEIGHT,SCREEN_WIDTH,SCREEN_HEIGHT_WIDTH_UNIT,GRID_MIN_SIZE,GRID_MAX_SIZE,ISINLINE,");
			lStrBuff.append("ENABLE_ADD_DELETE,HIDE_INLINE_HEADERS,ISGRIDFILTER,TEXT_LIBRARY_CODE,ACTION_TYPE,URL,");
			lStrBuff.append("BUTTON_TYPE,BUTTON_CLASS,HYPERLINK_TYPE,SYSTEM_BUTTON_ACTION,WF_ACTION_ATTR,IS_MEMO_REQ,");
			lStrBuff.append("DB_TABLE,MASTER_DB_TABLE,MULTISELECT_VAL_SEPARATOR,");
			lStrBuff.append("UNSELECTED_VALUE,DISPLAY_CAPTION,");
			lStrBuff.append( " MAKER_ID, MAKER_DATE,ACTION,STATUS,");
			lStrBuff.append("SP_SEARCH_PARAM_IDS,EDITABLE, CURRENCY_FORMAT, CURRENCY_TYPE,AMOUNT_CURRENCY_GROUP_FLAG,SHOW_CURRENCY,MULTILINGUAL_FIELD,IS_VALIDATION_REQ");
			lStrBuff.append(") ");
			lStrBuff.append("VALUES( ");
			lStrBuff = lStrBuff.append("?,?,?,?,?,?,?,?,?");
			lStrBuff.append(",?,?,?,?,?,?");
			lStrBuff = lStrBuff.append(",?,?,?,?,?,?,?,?,?");
			lStrBuff = lStrBuff.append(",?,?,?,?,?,?");
			lStrBuff = lStrBuff.append(",?,?,?,?,?,?");
			lStrBuff = lStrBuff.append(",?,?,?");
			lStrBuff = lStrBuff.append(",?,?");
			// This group is MAKER_ID, SYSDATE for MAKER_DATE, ACTION and STATUS; the later
			// bindings number past SYSDATE, so 43 is pAction and 44 is pStatus.
			lStrBuff = lStrBuff.append(",?,SYSDATE,?,?");
			lStrBuff.append(",?");
			lStrBuff.append(",?,?,?,?,?,?,?");
			lStrBuff.append(")");
		
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			lPrepareStatement.setInt(1,lReqId);
			lPrepareStatement.setInt(2,lDFEntity.getID());
			lPrepareStatement.setString(3,lDFEntity.getID_TYPE());
			lPrepareStatement.setString(4,lDFEntity.getControlClassCode());
			lPrepareStatement.setString(5,lDFEntity.getControlType());
			lPrepareStatement.setString(6,lDFEntity.getDataSource());
			lPrepareStatement.setString(7,lDFEntity.getSQLText());
			lPrepareStatement.setInt(8,lDFEntity.getControlHeight());
			lPrepareStatement.setInt(9,lDFEntity.getControlWidth());
			lPrepareStatement.setString(10,lDFEntity.getAlignment());
			lPrepareStatement.setString(11,lDFEntity.getCaptionPos());
			lPrepareStatement.setString(12,lDFEntity.getListOfValues());
			lPrepareStatement.setString(13,lDFEntity.getIsCaptionAndValueDiff());
			lPrepareStatement.setInt(14,lDFEntity.getMultiSelectMinValues());
			lPrepareStatement.setInt(15,lDFEntity.getMultiSelectMaxValues());
			// Same LINKTYPE mapping as updateRequest: 'external' in any case becomes '1', anything
			// else '0', and a null LINKTYPE throws NullPointerException, reported as WF-10001.
			if(lDFEntity.getLINKTYPE().equalsIgnoreCase("external"))
			{
				lPrepareStatement.setString(16,"1");
			}else{
				lPrepareStatement.setString(16,"0");
			}
						
			lPrepareStatement.setString(17,lDFEntity.getSelectionType());
			lPrepareStatement.setString(18,lDFEntity.getAutoResultStatus());
			lPrepareStatement.setInt(19,lDFEntity.getScreenHeight());
			lPrepareStatement.setInt(20,lDFEntity.getScreenWidth());
			lPrepareStatement.setInt(21,lDFEntity.getScreenHeightWidthUnit());
			lPrepareStatement.setInt(22,lDFEntity.getGridMinRows());
			lPrepareStatement.setInt(23,lDFEntity.getGridMaxRows());
			// ISINLINE is reduced to Y or N by setInlineValue, so null or 'y' is stored as 'N';
			// ISGRIDFILTER at 27 is stored as given.
			lPrepareStatement.setString(24,setInlineValue(lDFEntity.getIsInlineControl()));
			lPrepareStatement.setString(25,lDFEntity.getEnableAddDelete());
			lPrepareStatement.setString(26,lDFEntity.getHideInlineHeaders());
			lPrepareStatement.setString(27,lDFEntity.getIsGridFilter());
			lPrepareStatement.setString(28,lDFEntity.getTextLibraryCode());
			lPrepareStatement.setInt(29,lDFEntity.getActionType());
			lPrepareStatement.setString(30,lDFEntity.getURL());
			lPrepareStatement.setInt(31,lDFEntity.getButtonType());
			lPrepareStatement.setString(32,lDFEntity.getButtonClass());
			lPrepareStatement.setInt(33,lDFEntity.getHyperlink_type());
			lPrepareStatement.setString(34,lDFEntity.getSystemButtonAction());
			lPrepareStatement.setString(35,lDFEntity.getWFActionAttribute());
			lPrepareStatement.setString(36,lDFEntity.getIsMemoRequired());
			lPrepareStatement.setString(37,lDFEntity.getDbTableName());
			lPrepareStatement.setString(38,lDFEntity.getMasterTableName());
			lPrepareStatement.setString(39,lDFEntity.getMultiSelectSeparator());
			lPrepareStatement.setString(40,lDFEntity.getCheckBoxUnselectedValue());
			lPrepareStatement.setString(41,lDFEntity.getCheckBoxDisplayCaption());
			lPrepareStatement.setString(42,lDFEntity.getMakerID());
			lPrepareStatement.setString(43,pAction);
			lPrepareStatement.setString(44,pStatus);
			lPrepareStatement.setString(45,lDFEntity.getSPSearchParamsIDs());
			lPrepareStatement.setString(46,lDFEntity.getIsEditable());
			lPrepareStatement.setString(47,lDFEntity.getCurrencyFormat());
			lPrepareStatement.setString(48,lDFEntity.getCurrencyType());
			lPrepareStatement.setString(49,lDFEntity.getAmountCurrGroupFlag());
			lPrepareStatement.setString(50,lDFEntity.getShowCurrency());
			lPrepareStatement.setString(51,lDFEntity.getMultilangField());
			lPrepareStatement.setString(52,lDFEntity.getIsValidationReq());
			
			if(mLog.isDebugEnabled())
			{
				mLog.debug("Query in insertIntoRequestTable :"+lStrBuff.toString());
			}

			// lStrBuffValue is the same buffer object as lStrBuff, so this appends a literal
			// VALUES list after the SQL just for the debug log; the statement was prepared from
			// the earlier text, so what executes is not affected.
			lStrBuffValue = lStrBuff;
		lStrBuffValue.append("VALUES(" + lReqId + "," + lDFEntity.getID() + "," + lDFEntity.getID_TYPE() + "," + lDFEntity.getControlClassCode() + "," + lDFEntity.getControlType() + "," + lDFEntity.getDataSource() + ",");
			lStrBuffValue.append(lDFEntity.getSQLText() + "," + lDFEntity.getControlHeight() + "," + lDFEntity.getControlWidth() + "," + lDFEntity.getAlignment() + "," + lDFEntity.getCaptionPos() + "," + lDFEntity.getListOfValues() + ",");
			lStrBuffValue.append(lDFEntity.getIsCaptionAndValueDiff() + "," + lDFEntity.getMultiSelectMaxValues() + "," + lDFEntity.getMultiSelectMinValues() + "," + lDFEntity.getLINKTYPE() + "," + lDFEntity.getSelectionType() + "," + lDFEntity.getScreenHeight() + "," + lDFEntity.getScreenWidth() + "," + lDFEntity.getScreenHeightWidthUnit() + "," + lDFEntity.getGridMinRows() + "," + lDFEntity.getGridMaxRows() + ",");
			lStrBuffValue.append(setInlineValue(lDFEntity.getIsInlineControl()) + "," + lDFEntity.getEnableAddDelete() + "," + lDFEntity.getHideInlineHeaders() + "," + setGridFilterValue(lDFEntity.getIsGridFilter()) + "," + lDFEntity.getTextLibraryCode() + "," + lDFEntity.getActionType() + ","+lDFEntity.getURL()+","+lDFEntity.getButtonType() + ","+lDFEntity.getButtonClass() + "," + lDFEntity.getHyperlink_type() + "," +lDFEntity.getSystemButtonAction()+ ",");
			lStrBuffValue.append(lDFEntity.getWFActionAttribute() + "," + lDFEntity.getIsMemoRequired() + "," + lDFEntity.getDbTableName() + "," + lDFEntity.getMasterTableName() + ",");
			lStrBuffValue.append(lDFEntity.getMultiSelectSeparator()+","+ lDFEntity.getCheckBoxUnselectedValue()+ ","+lDFEntity.getCheckBoxDisplayCaption()+","+lDFEntity.getMakerID() +","+"Maker date-SYSDATE"+","+","+pAction+","+pStatus+","+lDFEntity.getSPSearchParamsIDs()+","+lDFEntity.getIsEditable() );

			lStrBuffValue.append(")");
			if(mLog.isDebugEnabled())
			{
				mLog.debug("Query in insertIntoRequestTable"+lStrBuffValue.toString());
			}

			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

			// Grid rows are written under the same REQID as the request row, and the REQID is set
			// on the entity after both inserts succeed, so callers read the new request number
			// from the entity.
			if("Grid Control".equals(lDFEntity.getControlType())){
				insertIntoGridRequestTable(pConn,lDFEntity, lReqId);
			}
			lDFEntity.setReqID(lReqId);
		}
		catch (SQLException e)
		{
			mLog.fatal("Exception in inserting data in database :", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch (OWException owe){
			throw owe;
		}
		catch (OWFatalException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			mLog.fatal("Exception in inserting data in database :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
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
				if ( stmt != null ) {
					stmt.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}
	
	protected void insertIntoGridRequestTable(Connection pConn, IEntity pEntity,int pReqId)	throws OWException, OWFatalException {

		
			// Each pass of the loop below reuses one prepared INSERT, changing placeholders 3 to 9
			// per entry while 1 and 2 stay fixed.
			PreparedStatement lPrepareStatement = null;
			WFControlClass_Entity lDFEntity=(WFControlClass_Entity)pEntity;
			
			StringBuffer lStrBuffValue = new StringBuffer();
           lStrBuffValue = new StringBuffer();
           
			String mGridElements = lDFEntity.getLinkedGridElements();
			try {
				lStrBuffValue = new StringBuffer();
				// Deleting first makes the method a replace: saving the same request twice leaves
				// one set of grid rows, not two.
				lStrBuffValue.append("DELETE FROM ");
				lStrBuffValue.append(mWFSchema);
				lStrBuffValue.append(" TB_GRID_FIELD_WORK ");
				lStrBuffValue.append(" WHERE REQID=");
				lStrBuffValue.append(pReqId);
				
				lPrepareStatement = pConn.prepareStatement(lStrBuffValue.toString());
				if (mLog.isDebugEnabled()) {
					mLog.debug("Query in insertIntoGridRequestTable :" + lStrBuffValue.toString());
				}
				lPrepareStatement.executeUpdate();
				lPrepareStatement.close();
				
				
				
				// CONTROL_OR_FIELD_ID is the entity ID for every inserted row, and GRID_FIELD_SEQ
				// numbers the rows in entry order starting from 1.
				lStrBuffValue = new StringBuffer();
				lStrBuffValue.append("INSERT INTO ");
				lStrBuffValue.append(mWFSchema);
				lStrBuffValue.append("TB_GRID_FIELD_WORK (REQID,CONTROL_OR_FIELD_ID,FIELD_ID,DB_COLUMN,MASTER_DB_COLUMN,GRID_FIELD_SEQ,ISDEFAULTSEQ,DEFAULTORDER,ORDERSEQ ");
				lStrBuffValue.append(") ");

				lStrBuffValue.append("VALUES( ");

				lStrBuffValue = lStrBuffValue.append("?,?,?,?,?,?,?,?,?");

				lStrBuffValue.append(")");
				lPrepareStatement = pConn.prepareStatement(lStrBuffValue.toString());
				lPrepareStatement.setInt(1, pReqId);
				lPrepareStatement.setInt(2, lDFEntity.getID());
				// With null linked elements only the delete runs, leaving the request with no grid
				// rows.
				if(null!=mGridElements)
				{
					// grid elements are separated by '#', the values of one element by ','
					StringTokenizer st = new StringTokenizer(mGridElements,"##");
					String field_id="";
					String fieldName="";
					String dbColumn="";
					String MasterColumn="";
					String IsDefaultSeq="";
					int seq =1;
					
					while (st.hasMoreTokens()) 
					{
						if(null!=st)
					    {

							StringTokenizer stCoreElement = new StringTokenizer(st.nextToken(),",");
							if(null!=stCoreElement)
							{
							// Values are read by position from the nine-value entry: 1 field id, 2
							// field code, 3 to 5 skipped, 6 DB column, 7 skipped, 8 the
							// ISDEFAULTSEQ$DEFAULTORDER$ORDERSEQ group, 9 master DB column.
							// Example: '101,AMT,NA,NUMBER,10,COL_A,Y,Y$1$ASC,M_A' gives field 101,
							// column COL_A and master column M_A. An entry with fewer than nine
							// values throws NoSuchElementException, which the catch turns into
							// WF-10001.
							field_id = stCoreElement.nextToken();
							fieldName = stCoreElement.nextToken();
							String skipStr = stCoreElement.nextToken();
							skipStr = stCoreElement.nextToken();
							skipStr = stCoreElement.nextToken();
							dbColumn = stCoreElement.nextToken();
							skipStr = stCoreElement.nextToken();
							IsDefaultSeq= stCoreElement.nextToken();
							MasterColumn= stCoreElement.nextToken();
							if (mLog.isDebugEnabled()) {
								mLog.debug(seq +"--> fieldName -->" + fieldName);
								mLog.debug(seq +"--> dbColumn -->" + dbColumn);
							}
							
							// FIELD_ID is bound as text, so the database converts the id string to
							// the column type.
							lPrepareStatement.setString(3,field_id);
							lPrepareStatement.setString(4,dbColumn);
							lPrepareStatement.setString(5,MasterColumn);
							lPrepareStatement.setInt(6, seq );
							
							// default sequence is given as Y$<seq>$<order>
							StringTokenizer IsDefaultToken = new StringTokenizer(IsDefaultSeq,"$");
							
							if(IsDefaultToken.hasMoreTokens())
							{
							// A first part of Y, in any case, stores the next two parts as
							// DEFAULTORDER and ORDERSEQ: 'Y$1$ASC' stores Y, 1 and ASC, while
							// 'N$null$null' or 'null$null$null' store three nulls. A Y with fewer
							// than two parts after it throws NoSuchElementException, reported as
							// WF-10001.
							if("Y".equalsIgnoreCase(IsDefaultToken.nextToken()))
							{
								String lSeq=IsDefaultToken.nextToken();
								String lOrder = IsDefaultToken.nextToken();
								lPrepareStatement.setString(7,"Y");
								lPrepareStatement.setString(8,lSeq);
								lPrepareStatement.setString(9,lOrder);
							}
							else
							{
								lPrepareStatement.setString(7,null);
								lPrepareStatement.setString(8,null);
								lPrepareStatement.setString(9,null);
							}
							}
							else
							{
								lPrepareStatement.setString(7,null);
								lPrepareStatement.setString(8,null);
								lPrepareStatement.setString(9,null);
							}
							
						lPrepareStatement.executeUpdate();
							
						    						
							// seq counts written entries, so the first entry gets GRID_FIELD_SEQ 1
							// and the order of the string becomes the stored column order.
							seq++;
							
							}
							else
							{
								if (mLog.isDebugEnabled()) {
									mLog.debug("Data Captured Incorrectly");
								}
							}
					    }
					}
				
				}
				
			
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
		

	@Override
	protected void insertIntoAuditTable(Connection pConn, IEntity pEntity, String pAction, String pStatus) throws OWException, OWFatalException {

		// Copies the request row into TB_CONTROLCLASS_HISTORY with INSERT ... SELECT, under a new
		// audit id from getNextAuditSeqenceId, with the given action and status, WFCHECKER as
		// authoriser and the database time as authorised date. Because the data comes from
		// TB_CONTROLCLASS_WORK by REQID, it must run before the request row is deleted; authorize
		// and reject both call it before deleteFromRequestTable. If no row matches, nothing is
		// inserted and no error is raised.
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertIntoAuditTable pAction = " + pAction + " :: pStatus = " + pStatus);
		}
		PreparedStatement lPrepareStatement = null;
		int lAuditId = 0;
		WFControlClass_Entity lDFEntity=(WFControlClass_Entity)pEntity;
		try {

			// The audit id is taken before the statement is built, so a failure in the insert
			// still consumes a sequence value.
			lAuditId = getNextAuditSeqenceId(pConn);

			if (mLog.isDebugEnabled()) {
				mLog.debug("lAuditId = " + lAuditId);
			}

			StringBuffer lStrBuff = new StringBuffer();

			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_CONTROLCLASS_HISTORY (AUDITID,REQID,ID,ID_TYPE,CONTROLCLASS_CODE,CONTROL_TYPE,DATA_SOURCE,SQL_TEXT,CONTROL_HEIGHT,CONTROL_WIDTH,");
			lStrBuff.append("ALIGNMENT,CAPTION_POSITION,LOV_VALUES,LOV_VALUE_DIFFERENT_CAPTION,MULTISELECT_MIN_VALUE,MULTISELECT_MAX_VALUE,");
			lStrBuff.append("LINKTYPE,SELECTIONTYPE,SP_AUTO_RESULT_FLAG,SCREEN_HEIGHT,SCREEN_WIDTH,SCREEN_HEIGHT_WIDTH_UNIT,GRID_MIN_SIZE,GRID_MAX_SIZE,ISINLINE,");
			lStrBuff.append("ENABLE_ADD_DELETE,HIDE_INLINE_HEADERS,ISGRIDFILTER,TEXT_LIBRARY_CODE,ACTION_TYPE,URL,");
			lStrBuff.append("BUTTON_TYPE,BUTTON_CLASS,HYPERLINK_TYPE,SYSTEM_BUTTON_ACTION,WF_ACTION_ATTR,IS_MEMO_REQ,");
			lStrBuff.append("DB_TABLE,MASTER_DB_TABLE,MULTISELECT_VAL_SEPARATOR,");
			lStrBuff.append("UNSELECTED_VALUE,DISPLAY_CAPTION,CURRENCY_FORMAT, CURRENCY_TYPE,AMOUNT_CURRENCY_GROUP_FLAG,SHOW_CURRENCY,MULTILINGUAL_FIELD, ");
			lStrBuff.append(" MAKER_ID,MAKER_DATE,ACTION,STATUS,");	

			lStrBuff.append("SP_SEARCH_PARAM_IDS,");
			

			lStrBuff.append(" AUTHORISER_ID, AUTHORISED_DATE");
			lStrBuff.append(")");
			// Placeholders: 1 audit id, 2 REQID, 3 action and 4 status in the ACTION and STATUS
			// positions, 5 the authoriser, 6 the REQID in the WHERE clause.
			lStrBuff.append("SELECT  ? ");
			lStrBuff.append(" , ?");
			lStrBuff.append(",ID,ID_TYPE,CONTROLCLASS_CODE,CONTROL_TYPE,DATA_SOURCE,SQL_TEXT,CONTROL_HEIGHT,CONTROL_WIDTH,");
			lStrBuff.append("ALIGNMENT,CAPTION_POSITION,LOV_VALUES,LOV_VALUE_DIFFERENT_CAPTION,MULTISELECT_MIN_VALUE,MULTISELECT_MAX_VALUE,");
			lStrBuff.append("LINKTYPE,SELECTIONTYPE,SP_AUTO_RESULT_FLAG,SCREEN_HEIGHT,SCREEN_WIDTH,SCREEN_HEIGHT_WIDTH_UNIT,GRID_MIN_SIZE,GRID_MAX_SIZE,ISINLINE,");
			lStrBuff.append("ENABLE_ADD_DELETE,HIDE_INLINE_HEADERS,ISGRIDFILTER,TEXT_LIBRARY_CODE,ACTION_TYPE,URL,");
			lStrBuff.append("BUTTON_TYPE,BUTTON_CLASS,HYPERLINK_TYPE,SYSTEM_BUTTON_ACTION,WF_ACTION_ATTR,IS_MEMO_REQ,");
			lStrBuff.append("DB_TABLE,MASTER_DB_TABLE,MULTISELECT_VAL_SEPARATOR,");
			lStrBuff.append("UNSELECTED_VALUE,DISPLAY_CAPTION, CURRENCY_FORMAT, CURRENCY_TYPE,AMOUNT_CURRENCY_GROUP_FLAG,SHOW_CURRENCY,MULTILINGUAL_FIELD,");
			lStrBuff.append(" MAKER_ID,MAKER_DATE,?,?,");	
			lStrBuff.append("SP_SEARCH_PARAM_IDS,");

			lStrBuff.append("?,sysdate");

			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_CONTROLCLASS_WORK WHERE REQID= ?");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lAuditId);

			lPrepareStatement.setInt(2, lDFEntity.getReqID());

			lPrepareStatement.setString(3, pAction);
			lPrepareStatement.setString(4, pStatus);

			lPrepareStatement.setString(5, "WFCHECKER");

			lPrepareStatement.setInt(6, lDFEntity.getReqID());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}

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
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	@Override
	protected void deleteFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		// Removes a request: for a Grid Control its TB_GRID_FIELD_WORK rows first, then the
		// TB_CONTROLCLASS_WORK row by REQID. Exactly one request row must be deleted; zero raises
		// WF-30014, after the grid rows have already been removed within the caller's connection.
		PreparedStatement lPrepareStatement = null;
		String lTableName = pEntity.getTableName();
		lTableName = lTableName + "_WORK";
		int lReqId = pEntity.getReqID();
		int lRowUpdated = 0;
		
		WFControlClass_Entity lDFEntity=(WFControlClass_Entity)pEntity;
		
		try {

			// The control type is taken from the entity, so a caller that has not loaded the
			// request row must set it for the grid rows to be removed.
			if("Grid Control".equals(lDFEntity.getControlType()))
					
			{
			
			//delete the grid field request records

			deleteFromRequestTableForGrid(pConn, pEntity);
			}
			
			StringBuffer lStrBuff = new StringBuffer();

			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_CONTROLCLASS_WORK");
			lStrBuff.append(" WHERE REQID=");
			lStrBuff.append(lReqId);

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			}

			// REQID is appended as an int; a REQID that matches no row gives a count of 0 and
			// WF-30014.
			lRowUpdated = lPrepareStatement.executeUpdate();
			if (lRowUpdated != 1) {
				mLog.fatal("No row updated");
				OWException owe = new OWException("WF-30014");
				throw owe;
			}

		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException owe) {
			throw owe;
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

	protected void deleteFromRequestTableForGrid(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		// Deletes the TB_GRID_FIELD_WORK rows filed under the entity's REQID, appended to the SQL
		// as an int; SQL errors become WF-10002.
		PreparedStatement lPrepareStatement = null;
		String lTableName = pEntity.getTableName();
		lTableName = lTableName + "_WORK";
		int lReqId = pEntity.getReqID();
		int lRowUpdated = 0;
		try {
			StringBuffer lStrBuff = new StringBuffer();
			
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_GRID_FIELD_WORK");
			lStrBuff.append(" WHERE REQID=");
			lStrBuff.append(lReqId);
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			}
			lRowUpdated = lPrepareStatement.executeUpdate();
			// A grid control may have no grid rows, so deleting none is not an error.
			if (lRowUpdated == 0 && mLog.isDebugEnabled()) {
				mLog.debug("No grid rows deleted for request " + lReqId);
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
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
	 * @param pConn
	 * @param pEntity
	 * @param pWhereClause
	 * @param pOrderByDetails
	 * @return WFCachedRowSet 
	 * @throws OWException
	 * @throws OWFatalException
	 */
		@Override
		public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails) throws OWException, OWFatalException {

			// Lists authorised control classes for the master list screen and returns them in a
			// WFCachedRowSet.
			if (mLog.isDebugEnabled()) {
				mLog.debug("inside getAuthList, pWhereClause: " + pWhereClause + " , pOrderByDetails: " + pOrderByDetails);
			}

			String[] lDisplayFields = pEntity.getDisplayFields();
			String[] lPrimaryFields = pEntity.getPrimaryFields();
			
			// With no order given the list is sorted by the first display field ascending, so
			// getDisplayFields must return at least one name; an empty array throws
			// ArrayIndexOutOfBoundsException outside the try, unwrapped.
			if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
				pOrderByDetails = new StringBuilder().append(lDisplayFields[0]).append(" ").append("asc").toString();

				if (mLog.isDebugEnabled()) {
					mLog.debug("pOrderByDetails = " + pOrderByDetails);
				}
			}

			
			String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
			
			ResultSet lRst = null;
			PreparedStatement pStatement = null;
			StringBuffer lSqlQuery = new StringBuffer();

			WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

			lSqlQuery.append("SELECT ");
			lSqlQuery.append(lSelectFields);
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_CONTROLCLASS_MASTER ");
			// Keeps master rows with no request of the same code in TB_CONTROLCLASS_WORK, with
			// ID_TYPE 'CC' in any case, not made by SYSTEM. The IS NOT NULL filter in the subquery
			// matters: under SQL null rules a single null code in a NOT IN list makes the test
			// unknown for every row, so the list would come back empty.
			lSqlQuery.append(" WHERE CONTROLCLASS_CODE NOT IN (SELECT CONTROLCLASS_CODE FROM ");			
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_CONTROLCLASS_WORK WHERE CONTROLCLASS_CODE IS NOT NULL)");
			lSqlQuery.append(" AND UPPER(ID_TYPE ) = 'CC'  ");
			lSqlQuery.append(" AND  ID NOT IN ");
			lSqlQuery.append(" (SELECT ID FROM  TB_CONTROLCLASS_MASTER WHERE CONTROL_TYPE='Button' " +
					"AND BUTTON_TYPE=4 AND MAKER_ID='SYSTEM') ");
			lSqlQuery.append(" AND MAKER_ID! = 'SYSTEM'  ");


			// pWhereClause and pOrderByDetails are appended to the SQL text as given, so the
			// caller passes complete SQL fragments, for example "CONTROL_TYPE = 'Button'" and
			// "CONTROLCLASS_CODE desc".
			if (pWhereClause != null && pWhereClause.length() > 0) {
				lSqlQuery.append(" AND ");
				lSqlQuery.append(pWhereClause);
			}

			if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
				lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("getAuthList Query:" + lSqlQuery.toString());
			}

			try {
				pStatement = pConn.prepareStatement(lSqlQuery.toString());
				lRst = pStatement.executeQuery();
				// The rows are read into lCachedRowSet before the finally block closes the result
				// set and statement.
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

					if (lRst != null) {
						lRst.close();
					}
					if (pStatement != null) {
						pStatement.close();
					}

				} catch (Exception e) {
					mLog.fatal("Exception in finally", e);
				}
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving getAuthList, lCachedRowSet: " + lCachedRowSet);
			}
			return lCachedRowSet;
		}
	

@Override
public WFCachedRowSet getUnAuthList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails, boolean pCheckerFlag, String pUserName)
throws OWException, OWFatalException {

	// Lists requests for one user's inbox. A checker (pCheckerFlag true) sees requests in status
	// unauth made by someone else; a maker sees own requests in unauth or rework. Both lists are
	// limited to rows with a code and ID_TYPE 'CC' in any case.
	if (mLog.isDebugEnabled()){
		mLog.debug("Inside getUnAuthList, pWhereClause : " + pWhereClause + " , pOrderByDetails: " + pOrderByDetails);
	}

	pEntity.getColumnWidthsReq();
	String[] lPrimaryFields = pEntity.getPrimaryFieldsReq();
	String[] lDisplayFields = pEntity.getDisplayFieldsReq();

	String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
	
	if (mLog.isDebugEnabled()){
		mLog.debug("getUnAuthList lDisplayFields = " + lDisplayFields[0]);
	}
	
	if ( pOrderByDetails == null || pOrderByDetails.length() == 0 ) {
		pOrderByDetails = new StringBuilder().append(lDisplayFields[0]).append(" ").append("asc").toString();
		
		if(mLog.isDebugEnabled()){
			mLog.debug("pOrderByDetails = " + pOrderByDetails);
		}
	}

	ResultSet lRst = null;
	PreparedStatement pStatement = null;
	StringBuffer lSqlQuery = new StringBuffer();

	WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

	lSqlQuery.append("Select ");
	lSqlQuery.append(lSelectFields);
	lSqlQuery.append(" from ");
	lSqlQuery.append(mWFSchema);
	lSqlQuery.append("TB_CONTROLCLASS_WORK");
	lSqlQuery.append(" WHERE ");
	// The status test is wrapped in parentheses so that the maker's OR does not bind to the
	// conditions appended after it.
	lSqlQuery.append("( STATUS =?");

	if (!pCheckerFlag) {
		lSqlQuery.append(" OR STATUS = ?");
	}

	lSqlQuery.append(" ) ");

	if (pWhereClause != null && pWhereClause.length() > 0) {
		lSqlQuery.append(" AND ");
		lSqlQuery.append(pWhereClause);
	}

	// The MAKER_ID placeholder comes after pWhereClause in the text, so the caller's clause must
	// not contain a ? or the numbering below shifts.
	if (pCheckerFlag) {
		lSqlQuery.append(" AND MAKER_ID != ?");
	} else {
		lSqlQuery.append(" AND MAKER_ID = ?");
	}

	lSqlQuery.append(" AND CONTROLCLASS_CODE IS NOT NULL ");
	lSqlQuery.append(" AND UPPER(ID_TYPE ) = 'CC'  ");
	
	if(pOrderByDetails != null && pOrderByDetails.length()>0) {
	lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
	}

	if (mLog.isDebugEnabled()) {
		mLog.debug("getUnAuthList Query:" + lSqlQuery.toString());
	}

	try {
		pStatement = pConn.prepareStatement(lSqlQuery.toString());

		// Placeholder numbering follows the flag: for a maker 1 unauth, 2 rework, 3 the user; for
		// a checker 1 unauth, 2 the user. lDisplayFields must not be empty, since its first entry
		// is read for logging and for the default order.
		pStatement.setString(1, "unauth");

		if (!pCheckerFlag) {
			pStatement.setString(2, "rework");
			pStatement.setString(3, pUserName);
		}

		if (pCheckerFlag) {
			pStatement.setString(2, pUserName);
		}

		
		lRst = pStatement.executeQuery();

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
	 * Method used to retrieve the draft list.
	 * 
	 * @param pConn
	 * @param pEntity
	 * @param pWhereClause
	 * @param pOrderByDetails
	 * @return the draft records of the maker
	 * @throws OWException
	 */
	@Override
	public WFCachedRowSet getDraftList(Connection pConn, IEntity pEntity, String pWhereClause,
			String pOrderByDetails) throws OWException, OWFatalException {
		// Lists one maker's drafts: STATUS draft, MAKER_ID from the entity, a non-null code and
		// ID_TYPE 'CC' in any case; with no order given it sorts by the first display field
		// ascending, which must exist.
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getDraftList, pWhereClause: " + pWhereClause
					+ " , pOrderByDetails: " + pOrderByDetails);
		}

		if (mLog.isDebugEnabled())
			mLog.debug("Inside getDraftList, pWhereClause: " + pWhereClause
					+ " , pOrderByDetails: " + pOrderByDetails);

		String lPrimaryFields[] = pEntity.getPrimaryFieldsReq();
		String[] lDisplayFields = pEntity.getDisplayFieldsReq();

		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);

		String lMakerID = pEntity.getMakerID();
		String lTableName = pEntity.getTableName();
		lTableName = lTableName + "_WORK";

		// Setting the order by details if it is null or empty setting the first
		// display coulmn as order by column

		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if (mLog.isDebugEnabled()) {
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}
		}

		ResultSet lRst = null;
		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		lSqlQuery.append("SELECT ");
		lSqlQuery.append(lSelectFields);
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_CONTROLCLASS_WORK");
		lSqlQuery.append(" WHERE ");
		// Placeholder 1 is bound to draft and 2 to the entity's maker id; pWhereClause follows
		// them in the text, so it must not add placeholders.
		lSqlQuery.append("STATUS =?");
		lSqlQuery.append(" AND MAKER_ID=?");
                lSqlQuery.append(" AND CONTROLCLASS_CODE IS NOT NULL ");
		lSqlQuery.append(" AND UPPER(ID_TYPE ) = 'CC'  ");

		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}
		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}

		if (mLog.isDebugEnabled())
			mLog.debug("getDraftList Query:" + lSqlQuery.toString());
		try {

			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			pStatement.setString(1, "draft");
			pStatement.setString(2, lMakerID);
			lRst = pStatement.executeQuery();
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

	@Override
	protected void insertRecord(Connection pConn, IEntity pEntity) throws OWException,
			OWFatalException {

		// Authorises a new control class by copying its request row into TB_CONTROLCLASS_MASTER
		// with INSERT ... SELECT. The new ID is computed from the control class code by
		// HashCodeUtility rather than taken from the request; search parameter ids are rewritten
		// with Self resolved to that ID, the authoriser comes from the entity's checker id and the
		// date from getTransactionTime. A Grid Control then has its grid rows copied under the new
		// ID.
		Statement stmt = null;
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;

		// getDataFromRequestTable runs outside the try, so its exceptions reach the caller
		// directly. It overwrites the entity from the request row, but the checker id is not in
		// that query, so the value the caller set survives for placeholder 3.
		lDFEntity = (WFControlClass_Entity) getDataFromRequestTable(pConn, pEntity);

		int lField_Id = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store insertRecord");
		}
		try {
			// Two codes that give the same value here would map to the same master ID; the insert
			// would then fail on any key on ID, reported as WF-10002.
			lField_Id = HashCodeUtility.getHashCode(lDFEntity.getControlClassCode());

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_CONTROLCLASS_MASTER (ID,ID_TYPE,CONTROLCLASS_CODE,CONTROL_TYPE,DATA_SOURCE,SQL_TEXT,CONTROL_HEIGHT,CONTROL_WIDTH,");
			lStrBuff.append("ALIGNMENT,CAPTION_POSITION,LOV_VALUES,LOV_VALUE_DIFFERENT_CAPTION,MULTISELECT_MIN_VALUE,MULTISELECT_MAX_VALUE,");
			lStrBuff.append("LINKTYPE,SELECTIONTYPE,SP_AUTO_RESULT_FLAG,SCREEN_HEIGHT,SCREEN_WIDTH,SCREEN_HEIGHT_WIDTH_UNIT,GRID_MIN_SIZE,GRID_MAX_SIZE,ISINLINE,");
			lStrBuff.append("ENABLE_ADD_DELETE,HIDE_INLINE_HEADERS,ISGRIDFILTER,TEXT_LIBRARY_CODE,ACTION_TYPE,URL,");
			lStrBuff.append("BUTTON_TYPE,BUTTON_CLASS,HYPERLINK_TYPE,SYSTEM_BUTTON_ACTION,WF_ACTION_ATTR,IS_MEMO_REQ,");
			lStrBuff.append("DB_TABLE,MASTER_DB_TABLE,MULTISELECT_VAL_SEPARATOR,");
			lStrBuff.append("UNSELECTED_VALUE,DISPLAY_CAPTION,EDITABLE,CURRENCY_FORMAT, CURRENCY_TYPE,AMOUNT_CURRENCY_GROUP_FLAG,SHOW_CURRENCY,MULTILINGUAL_FIELD,IS_VALIDATION_REQ,");
			lStrBuff.append(" MAKER_ID,MAKER_DATE,");
			lStrBuff.append("SP_SEARCH_PARAM_IDS,");
			lStrBuff.append(" AUTHORISER_ID, AUTHORISED_DATE");
			lStrBuff.append(")");
			// Placeholders: 1 the new ID in place of the request's ID, 2 the resolved search
			// parameter ids, 3 authoriser, 4 authorised date, 5 the REQID of the row to copy.
			lStrBuff.append("SELECT  ?");
			lStrBuff.append(",ID_TYPE,CONTROLCLASS_CODE,CONTROL_TYPE,DATA_SOURCE,SQL_TEXT,CONTROL_HEIGHT,CONTROL_WIDTH,");
			lStrBuff.append("ALIGNMENT,CAPTION_POSITION,LOV_VALUES,LOV_VALUE_DIFFERENT_CAPTION,MULTISELECT_MIN_VALUE,MULTISELECT_MAX_VALUE,");
			lStrBuff.append("LINKTYPE,SELECTIONTYPE,SP_AUTO_RESULT_FLAG,SCREEN_HEIGHT,SCREEN_WIDTH,SCREEN_HEIGHT_WIDTH_UNIT,GRID_MIN_SIZE,GRID_MAX_SIZE,ISINLINE,");
			lStrBuff.append("ENABLE_ADD_DELETE,HIDE_INLINE_HEADERS,ISGRIDFILTER,TEXT_LIBRARY_CODE,ACTION_TYPE,URL,");
			lStrBuff.append("BUTTON_TYPE,BUTTON_CLASS,HYPERLINK_TYPE,SYSTEM_BUTTON_ACTION,WF_ACTION_ATTR,IS_MEMO_REQ,");
			lStrBuff.append("DB_TABLE,MASTER_DB_TABLE,MULTISELECT_VAL_SEPARATOR,");
			lStrBuff.append("UNSELECTED_VALUE,DISPLAY_CAPTION,EDITABLE,CURRENCY_FORMAT, CURRENCY_TYPE,AMOUNT_CURRENCY_GROUP_FLAG,SHOW_CURRENCY,MULTILINGUAL_FIELD,IS_VALIDATION_REQ,");
			lStrBuff.append(" MAKER_ID,MAKER_DATE,");
			lStrBuff.append("?,");
			lStrBuff.append("?,");
			lStrBuff.append("?");

			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_CONTROLCLASS_WORK WHERE REQID= ?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lField_Id);
			// getSearchParameterIdForSelf reads the request row again and, for a Search Picklist,
			// returns the id list with Self replaced by the new ID, so '101,Self' with ID 5555
			// becomes '101,5555'; other types get a single space, which is stored as is.
			String SP_SEARCH_PARAM_IDS = getSearchParameterIdForSelf(pConn, pEntity, lField_Id);
			lPrepareStatement.setString(2, SP_SEARCH_PARAM_IDS);
			lPrepareStatement.setString(3, lDFEntity.getCheckerID());
			lPrepareStatement.setTimestamp(4, getTransactionTime());
			lPrepareStatement.setInt(5, lDFEntity.getReqID());
			if (mLog.isDebugEnabled())
				mLog.debug("Query in insertRecord :" + lStrBuff.toString());
			lPrepareStatement.executeUpdate();
			// The new ID is put on the entity after the insert so the caller and insertGridTable
			// work with the master ID.
			lDFEntity.setID(lField_Id);

			// The grid rows copied by insertGridTable take the new ID as their
			// CONTROL_OR_FIELD_ID; a null control type throws NullPointerException, reported as
			// WF-10001.
			if (lDFEntity.getControlType().equals("Grid Control")) {
				insertGridTable(pConn, lDFEntity, lField_Id, lDFEntity.getReqID());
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
	 * Replaces a master grid definition with the request's: deletes TB_GRID_FIELD_MASTER rows for
	 * CONTROL_OR_FIELD_ID lID, then copies the TB_GRID_FIELD_WORK rows of reqID with lID as their
	 * CONTROL_OR_FIELD_ID, keeping field id, columns, sequence and default-order values. Deleting
	 * first means a modify does not leave rows for columns removed from the grid. Every failure,
	 * SQL errors included, becomes WF-10001.
	 */
	protected void insertGridTable(Connection pConn, IEntity pEntity, int lID, int reqID)
			throws OWException, OWFatalException {

		Statement stmt = null;
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;

		try {
			StringBuffer lStrBuff = new StringBuffer();
			// lID is an int appended to the text, so the delete has no placeholders.
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_GRID_FIELD_MASTER");
			lStrBuff.append(" WHERE CONTROL_OR_FIELD_ID=");
			lStrBuff.append(lID);
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

			// INSERT ... SELECT copies the request's rows in one statement, so the number of grid
			// rows written equals the number saved under reqID.
			lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_GRID_FIELD_MASTER (CONTROL_OR_FIELD_ID,FIELD_ID,DB_COLUMN,MASTER_DB_COLUMN,GRID_FIELD_SEQ,ISDEFAULTSEQ,DEFAULTORDER,ORDERSEQ");
			lStrBuff.append(")");
			lStrBuff.append("SELECT  ?");
			lStrBuff.append(",FIELD_ID,DB_COLUMN,MASTER_DB_COLUMN,GRID_FIELD_SEQ,ISDEFAULTSEQ,DEFAULTORDER,ORDERSEQ");

			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_GRID_FIELD_WORK WHERE REQID= ?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lID);
			lPrepareStatement.setInt(2,reqID);
			if (mLog.isDebugEnabled())
				mLog.debug("Query in insertRecord :" + lStrBuff.toString());
			lPrepareStatement.executeUpdate();
		} catch (Exception e) {
			mLog.fatal("Exception in inserting grid data in database", e);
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
	 * Authorises a modify request by writing the request row's values over the master row with the
	 * same ID. MAKER_ID and MAKER_DATE come from the request, AUTHORISER_ID is the fixed text
	 * WFCHECKER and AUTHORISED_DATE is getTransactionTime. A Grid Control then has its master grid
	 * rows replaced from the request's grid rows.
	 */
	@Override
	protected void updateRecord(Connection pConn, IEntity pEntity) throws OWException,
			OWFatalException {

		PreparedStatement lPrepareStatement = null;
		WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;
		int lField_Id = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store updateRecord");
		}
		try {
			// The entity is reloaded from the request row inside the try, so the ID used in the
			// WHERE clause is the one the request carries, not one the caller set.
			lDFEntity = (WFControlClass_Entity) getDataFromRequestTable(pConn, pEntity);
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_CONTROLCLASS_MASTER SET ID_TYPE = ?, CONTROLCLASS_CODE = ?, CONTROL_TYPE  = ?, DATA_SOURCE  = ?, SQL_TEXT  = ?, CONTROL_HEIGHT  = ?, CONTROL_WIDTH  = ?,");
			lStrBuff.append("ALIGNMENT= ?,CAPTION_POSITION= ?,LOV_VALUES= ?,LOV_VALUE_DIFFERENT_CAPTION= ?,MULTISELECT_MIN_VALUE= ?,MULTISELECT_MAX_VALUE= ?,");
			lStrBuff.append("LINKTYPE= ?,SELECTIONTYPE= ?,SP_AUTO_RESULT_FLAG= ?,SCREEN_HEIGHT= ?,SCREEN_WIDTH= ?,SCREEN_HEIGHT_WIDTH_UNIT= ?,GRID_MIN_SIZE= ?,GRID_MAX_SIZE= ?,ISINLINE= ?,");
			lStrBuff.append("ENABLE_ADD_DELETE= ?,HIDE_INLINE_HEADERS= ?,ISGRIDFILTER= ?,TEXT_LIBRARY_CODE= ?,ACTION_TYPE= ?,URL= ?,");
			lStrBuff.append("BUTTON_TYPE= ?,BUTTON_CLASS= ?,HYPERLINK_TYPE= ?,SYSTEM_BUTTON_ACTION= ?,WF_ACTION_ATTR= ?,IS_MEMO_REQ= ?,");
			lStrBuff.append("DB_TABLE= ?,MASTER_DB_TABLE= ?,MULTISELECT_VAL_SEPARATOR= ?,");
			lStrBuff.append("UNSELECTED_VALUE= ?,DISPLAY_CAPTION= ?,");
			lStrBuff.append(" MAKER_ID= ?,MAKER_DATE= ?,");
			lStrBuff.append("SP_SEARCH_PARAM_IDS= ?,");
			lStrBuff.append(" AUTHORISER_ID= ?, AUTHORISED_DATE= ?,EDITABLE=?,CURRENCY_FORMAT=?, CURRENCY_TYPE=?,AMOUNT_CURRENCY_GROUP_FLAG=?,SHOW_CURRENCY=?,MULTILINGUAL_FIELD=?,IS_VALIDATION_REQ=? ");
			lStrBuff.append(" WHERE ID = ?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			lPrepareStatement.setString(1, lDFEntity.getID_TYPE());
			lPrepareStatement.setString(2, lDFEntity.getControlClassCode());
			lPrepareStatement.setString(3, lDFEntity.getControlType());
			lPrepareStatement.setString(4, lDFEntity.getDataSource());
			lPrepareStatement.setString(5, lDFEntity.getSQLText());
			lPrepareStatement.setInt(6, lDFEntity.getControlHeight());
			lPrepareStatement.setInt(7, lDFEntity.getControlWidth());
			lPrepareStatement.setString(8, lDFEntity.getAlignment());
			lPrepareStatement.setString(9, lDFEntity.getCaptionPos());
			lPrepareStatement.setString(10, lDFEntity.getListOfValues());
			lPrepareStatement.setString(11, lDFEntity.getIsCaptionAndValueDiff());
			lPrepareStatement.setInt(12, lDFEntity.getMultiSelectMinValues());
			lPrepareStatement.setInt(13, lDFEntity.getMultiSelectMaxValues());
			if (lDFEntity.getLINKTYPE().equalsIgnoreCase("external"))
				lPrepareStatement.setString(14, "1");
			else
				lPrepareStatement.setString(14, "0");
			lPrepareStatement.setString(15, lDFEntity.getSelectionType());
			lPrepareStatement.setString(16, lDFEntity.getAutoResultStatus());
			lPrepareStatement.setInt(17, lDFEntity.getScreenHeight());
			lPrepareStatement.setInt(18, lDFEntity.getScreenWidth());
			lPrepareStatement.setInt(19, lDFEntity.getScreenHeightWidthUnit());
			lPrepareStatement.setInt(20, lDFEntity.getGridMinRows());
			lPrepareStatement.setInt(21, lDFEntity.getGridMaxRows());
			lPrepareStatement.setString(22, lDFEntity.getIsInlineControl());
			lPrepareStatement.setString(23, lDFEntity.getEnableAddDelete());
			lPrepareStatement.setString(24, lDFEntity.getHideInlineHeaders());
			lPrepareStatement.setString(25, lDFEntity.getIsGridFilter());
			lPrepareStatement.setString(26, lDFEntity.getTextLibraryCode());
			lPrepareStatement.setInt(27, lDFEntity.getActionType());
			lPrepareStatement.setString(28, lDFEntity.getURL());
			lPrepareStatement.setInt(29, lDFEntity.getButtonType());
			lPrepareStatement.setString(30, lDFEntity.getButtonClass());
			lPrepareStatement.setInt(31, lDFEntity.getHyperlink_type());
			lPrepareStatement.setString(32, lDFEntity.getSystemButtonAction());
			lPrepareStatement.setString(33, lDFEntity.getWFActionAttribute());
			lPrepareStatement.setString(34, lDFEntity.getIsMemoRequired());
			lPrepareStatement.setString(35, lDFEntity.getDbTableName());
			lPrepareStatement.setString(36, lDFEntity.getMasterTableName());
			lPrepareStatement.setString(37, lDFEntity.getMultiSelectSeparator());
			lPrepareStatement.setString(38, lDFEntity.getCheckBoxUnselectedValue());
			lPrepareStatement.setString(39, lDFEntity.getCheckBoxDisplayCaption());
			lPrepareStatement.setString(40, lDFEntity.getMakerID());
			// MAKER_DATE is bound from the date getDataFromRequestTable read with getDate.
			lPrepareStatement.setDate(41, lDFEntity.getMakerDate());
			lPrepareStatement.setString(42, lDFEntity.getSPSearchParamsIDs());
			// The authoriser is the fixed text WFCHECKER, while insertRecord stores the entity's
			// checker id.
			lPrepareStatement.setString(43, "WFCHECKER");
			lPrepareStatement.setTimestamp(44, getTransactionTime());
			lPrepareStatement.setString(45, lDFEntity.getIsEditable());
			lPrepareStatement.setString(46, lDFEntity.getCurrencyFormat());
			lPrepareStatement.setString(47, lDFEntity.getCurrencyType());
			lPrepareStatement.setString(48, lDFEntity.getAmountCurrGroupFlag());
			lPrepareStatement.setString(49, lDFEntity.getShowCurrency());
			lPrepareStatement.setString(50, lDFEntity.getMultilangField());
			lPrepareStatement.setString(51, lDFEntity.getIsValidationReq());
			lPrepareStatement.setInt(52, lDFEntity.getID());
			if (mLog.isDebugEnabled())
				mLog.debug("Query in updateRecord" + lStrBuff.toString());
			lPrepareStatement.executeUpdate();
			lField_Id = lDFEntity.getID();

			// Grid rows are replaced under the master ID; the update count is not checked, so a
			// master row that is absent is updated silently as zero rows while its grid rows are
			// still rewritten.
			if (lDFEntity.getControlType().equals("Grid Control")) {
				insertGridTable(pConn, pEntity, lDFEntity.getID(), lDFEntity.getReqID());
			}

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
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

    @Override
    public IEntity doUnAuthSave(Connection pConn, IEntity pEntity, String pStatus, String pUserName) throws OWException, OWFatalException {
        String lAction = "";
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside doUnAuthSave");
        }

        try {
            // This is the three-argument isMaker, which compares the stored MAKER_ID with
            // pUserName without regard to case; a missing request row raises WF-30014 from
            // getMaker.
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
            // A rework action is turned back into its base action, new_rework to new and
            // modify_rework to modify, so the resubmitted request is treated as the kind it
            // started as.
            lAction = getRequestAction(pConn, pEntity);
            if (lAction.equals("new_rework"))
                lAction = "new";
            else if (lAction.equals("modify_rework"))
                lAction = "modify";

            // A new request whose code already exists in the master is refused with WF-20002; a
            // modify is not checked this way.
            if (lAction.equals("new") && isRecordPresent(pConn, pEntity)) {
                mLog.fatal("Record already exists");
                throw new OWException("WF-20002");
            }
            // The resolved action is put on the entity because updateRequest writes getAction into
            // the ACTION column.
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


    /**
     * Reads the ACTION of the request row with the entity's REQID; a missing row raises WF-30014,
     * which makes this the first existence check in rework, reject and authorize. A null ACTION
     * column is returned as null.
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
        lSqlQuery.append("SELECT ");
        lSqlQuery.append(" ACTION ");
        lSqlQuery.append(" FROM ");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append("TB_CONTROLCLASS_WORK");
        lSqlQuery.append(" WHERE REQID=");
        lSqlQuery.append(lReqID);

        if (mLog.isDebugEnabled()) {
            mLog.debug("getRequestAction Query:" + lSqlQuery.toString());
        }
        try {
            stmt = pConn.createStatement();
            lRst = stmt.executeQuery(lSqlQuery.toString());

            // The first row's ACTION is returned; REQID is appended as an int, so no binding is
            // needed.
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

    /**
     * Returns the search parameter ids of the request, with "Self" replaced by the given field id.
     */
    public String getSearchParameterIdForSelf(Connection pConn, IEntity pEntity, int lField_Id) throws OWException, OWFatalException {

        // Returns the search parameter id text to store in the master: for a Search Picklist the
        // request's list with Self replaced by lField_Id, otherwise a single space. The entity is
        // first reloaded from the request row, which also runs getSearchParamData for a picklist;
        // the id list itself is then read again by REQID with a second query.
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside getSearchParameterIdSelf");
        }

        WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;
        lDFEntity = (WFControlClass_Entity) getDataFromRequestTable(pConn, pEntity);
        String Searchfieldids = "";
        ResultSet lRst = null;
        Statement stmt = null;
        String SearchParamIDS = "";
        String Type = "";
        String lRowData = "";
        String Fieldid = "";
        String FieldSearchParamIDS = "";

        String lTableName = pEntity.getTableName();
        lTableName = lTableName + "_WORK";
        int lReqID = pEntity.getReqID();
        StringBuffer lSqlQuery = new StringBuffer();
        lSqlQuery.append("SELECT ");
        lSqlQuery.append("CONTROL_TYPE,SP_SEARCH_PARAM_IDS ");
        lSqlQuery.append(" FROM ");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append("TB_CONTROLCLASS_WORK");
        lSqlQuery.append(" WHERE REQID=");
        lSqlQuery.append(lReqID);
        if (mLog.isDebugEnabled()) {
            mLog.debug("getSearchParameterIdForSelf Query:" + lSqlQuery.toString());
        }
        try {
            stmt = pConn.createStatement();
            lRst = stmt.executeQuery(lSqlQuery.toString());

            if (lRst.next()) {
                SearchParamIDS = lRst.getString(2);
                Type = lRst.getString(1);
                // A null CONTROL_TYPE in the request row throws NullPointerException here,
                // reported as WF-10001.
                if (Type.equalsIgnoreCase("Search Picklist") && SearchParamIDS != null) {
                    mLog.debug("Search Picklist" + SearchParamIDS);
                    // StringTokenizer without a delimiter argument splits on whitespace and the
                    // first token is used, so text after a space is dropped: '101, Self' gives
                    // '101,' and then '101'. The comma split and Self replacement give, for ID
                    // 5555, '101,Self' as '101,5555' and 'Self' as '5555'. An id list of spaces
                    // alone throws NoSuchElementException, reported as WF-10001.
                    StringTokenizer lStrRowData = new StringTokenizer(SearchParamIDS);
                    String[] Cols = lStrRowData.nextToken().split(",");
                    for (int i = 0; i < Cols.length; i++) {
                        if (Cols[i].equalsIgnoreCase("Self")) {
                            Cols[i] = Integer.toString(lField_Id);
                        }
                        lRowData += Cols[i];
                        if (i < Cols.length - 1) {
                            lRowData = lRowData + ",";
                        }
                    }
                    mLog.debug("lRowData :" + lRowData);
                } else {
                    mLog.debug("Search Picklist" + SearchParamIDS);
                    // Non-picklist types, or a picklist with null ids, return a single space,
                    // which insertRecord stores as SP_SEARCH_PARAM_IDS.
                    lRowData = " ";
                }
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
                if (stmt != null)
                    stmt.close();
                if (lRst != null)
                    lRst.close();
            } catch (Exception e) {
                mLog.fatal("Exception in finally", e);
            }
        }

        return lRowData;
    }


    /**
     * Deletes a request row by REQID; when pUserType is 'maker' in any case, MAKER_ID must also
     * equal pUserName, so a maker can remove just their own requests. pUserType must not be null,
     * since equalsIgnoreCase is called on it.
     */
    @Override
    public void doUnAuthDelete(Connection pConn, IEntity pEntity, String pStatus, String pUserType, String pUserName) throws OWException, OWFatalException {
        PreparedStatement pStatement = null;
        int lReqId = pEntity.getReqID();
        int lRowUpdated = 0;

        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside store doUnAuthDelete");
        }
        try {
            StringBuffer lStrBuff = new StringBuffer();

            lStrBuff.append("DELETE FROM ");
            lStrBuff.append(mWFSchema);
            lStrBuff.append("TB_CONTROLCLASS_WORK");
            lStrBuff.append(" WHERE REQID=?");
            if ((pUserType).equalsIgnoreCase("maker")) {
                lStrBuff.append(" AND MAKER_ID=?");
            }
            pStatement = pConn.prepareStatement(lStrBuff.toString());
            pStatement.setInt(1, lReqId);
            if ((pUserType).equalsIgnoreCase("maker")) {
                pStatement.setString(2, pUserName);
            }
            lRowUpdated = pStatement.executeUpdate();

            if (mLog.isDebugEnabled()) {
                mLog.debug("Query in doDelete" + lStrBuff.toString());
            }

            // When the count is not 1, getMaker tells the cases apart: a REQID with no row raises
            // WF-30014 from getMaker, while a row that exists but belongs to another maker falls
            // through to WF-20013.
            if (lRowUpdated != 1) {

                mLog.fatal("No row deleted");
                getMaker(pConn, pEntity);
                OWException owe = new OWException("WF-20013");
                throw owe;
            }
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
                if (pStatement != null)
                    pStatement.close();

            } catch (Exception e) {
                mLog.fatal("Exception in finally", e);
            }
        }
    }

    /**
     * Authorises a delete request: reads the master ID stored on the request row, then deletes the
     * TB_CONTROLCLASS_MASTER row with that ID. With no request row the ID stays 0 and the delete
     * targets ID 0.
     */
    @Override
    protected void deleteRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
        PreparedStatement lPrepareStatement = null;
        ResultSet lRst = null;
        int lFieldID = 0;
        int lReqID = pEntity.getReqID();
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside store deleteRecord");
        }
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT ");
            lSqlQuery.append("ID ");
            lSqlQuery.append(" FROM ");
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append("TB_CONTROLCLASS_WORK");
            lSqlQuery.append(" WHERE REQID= ");
            lSqlQuery.append(lReqID);

            lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());

            lRst = lPrepareStatement.executeQuery();

            // The first row's ID is used; it is the master ID that doDelete copied into the
            // request through getAuthViewData.
            if (lRst.next()) {
                lFieldID = lRst.getInt(1);
            }

            StringBuffer lStrBuff = new StringBuffer();
            lStrBuff.append("DELETE FROM ");
            lStrBuff.append(mWFSchema);
            // The ID is appended as an int, so the second prepared statement has no placeholders.
            lStrBuff.append("TB_CONTROLCLASS_MASTER WHERE ID=");
            lStrBuff.append(lFieldID);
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
                if (lPrepareStatement != null)
                    lPrepareStatement.close();

            } catch (Exception e) {
                mLog.fatal("Exception in finally", e);
            }
        }
    }

    /**
     * Loads the request row into the caller's entity and returns that same object. A non-UIStudio
     * read needs the REQID and, optionally, the control type, which narrows the match so a request
     * saved under another type is reported as missing with WF-30014; a UIStudio read needs the ID.
     * A Search Picklist also gets its ordered parameter names.
     */
    @Override
    protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
        PreparedStatement lPrepareStatement = null;
        ResultSet lRst = null;
        WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;
        PreparedStatement lmstmt = null;
        ResultSet lmRst = null;
        StringBuffer sqlQuery = null;
        StringBuffer lSqlQuery = new StringBuffer();
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside store getDataFromRequestTable");
        }
        try {
            lSqlQuery = createUnAuthViewDataQuery(pEntity);
            // The CONTROL_TYPE filter is appended here rather than in createUnAuthViewDataQuery,
            // and the binding below uses the same test, so placeholder 2 exists exactly when it is
            // bound.
            if (!"UIStudio".equals(lDFEntity.getModuleType()) && lDFEntity.getControlType() != null && !lDFEntity.getControlType().equals("")) {
                lSqlQuery.append(" AND  CONTROL_TYPE=?");
            }
            lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
            // For non-UIStudio modules the REQID is placeholder 1 and the control type, when
            // present, placeholder 2.
            if (!"UIStudio".equals(lDFEntity.getModuleType())) {
                lPrepareStatement.setInt(1, lDFEntity.getReqID());
                if (lDFEntity.getControlType() != null && !lDFEntity.getControlType().equals("")) {
                    lPrepareStatement.setString(2, lDFEntity.getControlType());
                }
            } else {
                // For UIStudio the query is the merged master view, whose only placeholder is the
                // control class ID.
                lPrepareStatement.setInt(1, lDFEntity.getID());
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Query Inside store getDataFromRequestTable :" + lSqlQuery.toString());
            }
            lRst = lPrepareStatement.executeQuery();

            if (lRst.next()) {
                lDFEntity.setID(lRst.getInt("ID"));
                lDFEntity.setID_TYPE(lRst.getString("ID_TYPE"));
                lDFEntity.setControlClassCode(lRst.getString("CONTROLCLASS_CODE"));
                lDFEntity.setControlType(lRst.getString("CONTROL_TYPE"));
                lDFEntity.setControlHeight(lRst.getInt("CONTROL_HEIGHT"));
                lDFEntity.setControlWidth(lRst.getInt("CONTROL_WIDTH"));
                lDFEntity.setDataSource(lRst.getString("DATA_SOURCE"));
                lDFEntity.setSQLText(lRst.getString("SQL_TEXT"));
                lDFEntity.setMakerID(lRst.getString("MAKER_ID"));
                lDFEntity.setMakerDate(lRst.getDate("MAKER_DATE"));
                lDFEntity.setURL(lRst.getString("URL"));
                lDFEntity.setGridMinRows(lRst.getInt("GRID_MIN_SIZE"));
                lDFEntity.setGridMaxRows(lRst.getInt("GRID_MAX_SIZE"));
                lDFEntity.setAlignment(lRst.getString("ALIGNMENT"));
                lDFEntity.setCaptionPos(lRst.getString("CAPTION_POSITION"));
                lDFEntity.setLINKTYPE(lRst.getString("LINKTYPE"));
                lDFEntity.setIsInlineControl(lRst.getString("ISINLINE"));
                lDFEntity.setIsGridFilter(lRst.getString("ISGRIDFILTER"));
                lDFEntity.setMultiSelectMinValues(lRst.getInt("MULTISELECT_MIN_VALUE"));
                lDFEntity.setMultiSelectMaxValues(lRst.getInt("MULTISELECT_MAX_VALUE"));
                lDFEntity.setDbTableName(lRst.getString("DB_TABLE"));
                lDFEntity.setEnableAddDelete(lRst.getString("ENABLE_ADD_DELETE"));
                lDFEntity.setHideInlineHeaders(lRst.getString("HIDE_INLINE_HEADERS"));
                lDFEntity.setAutoResultStatus(lRst.getString("SP_AUTO_RESULT_FLAG"));
                lDFEntity.setSPSearchParamsIDs(lRst.getString("SP_SEARCH_PARAM_IDS"));
                lDFEntity.setListOfValues(lRst.getString("LOV_VALUES"));
                lDFEntity.setIsCaptionAndValueDiff(lRst.getString("LOV_VALUE_DIFFERENT_CAPTION"));
                lDFEntity.setTextLibraryCode(lRst.getString("TEXT_LIBRARY_CODE"));
                lDFEntity.setMasterTableName(lRst.getString("MASTER_DB_TABLE"));
                lDFEntity.setActionType(lRst.getInt("ACTION_TYPE"));
                lDFEntity.setScreenHeight(lRst.getInt("SCREEN_HEIGHT"));
                lDFEntity.setScreenWidth(lRst.getInt("SCREEN_WIDTH"));
                lDFEntity.setButtonType(lRst.getInt("BUTTON_TYPE"));
                lDFEntity.setScreenHeightWidthUnit(lRst.getInt("SCREEN_HEIGHT_WIDTH_UNIT"));
                lDFEntity.setButtonClass(lRst.getString("BUTTON_CLASS"));
                lDFEntity.setHyperlink_type(lRst.getInt("HYPERLINK_TYPE"));
                lDFEntity.setSystemButtonAction(lRst.getString("SYSTEM_BUTTON_ACTION"));
                lDFEntity.setSelectionType(lRst.getString("SELECTIONTYPE"));
                lDFEntity.setWFActionAttribute(lRst.getString("WF_ACTION_ATTR"));
                lDFEntity.setIsMemoRequired(lRst.getString("IS_MEMO_REQ"));
                lDFEntity.setMultiSelectSeparator(lRst.getString("MULTISELECT_VAL_SEPARATOR"));
                // REQID and ACTION exist only in the work-table query; the UIStudio row has
                // neither, so the entity keeps its current values for both.
                if (!"UIStudio".equals(lDFEntity.getModuleType())) {
                    lDFEntity.setReqID(lRst.getInt("REQID"));
                    lDFEntity.setAction(lRst.getString("ACTION"));
                }
                lDFEntity.setIsEditable(lRst.getString("EDITABLE"));
                lDFEntity.setCurrencyFormat(lRst.getString("CURRENCY_FORMAT"));
                lDFEntity.setCurrencyType(lRst.getString("CURRENCY_TYPE"));
                lDFEntity.setAmountCurrGroupFlag(lRst.getString("AMOUNT_CURRENCY_GROUP_FLAG"));
                lDFEntity.setShowCurrency(lRst.getString("SHOW_CURRENCY"));
                lDFEntity.setMultilangField(lRst.getString("MULTILINGUAL_FIELD"));
                lDFEntity.setIsValidationReq(lRst.getString("IS_VALIDATION_REQ"));
                // DISPLAY_CAPTION and UNSELECTED_VALUE are copied when not null, so a null column
                // leaves the entity's earlier value in place.
                if (lRst.getString("DISPLAY_CAPTION") != null) {
                    lDFEntity.setCheckBoxDisplayCaption(lRst.getString("DISPLAY_CAPTION"));
                }
                if (lRst.getString("UNSELECTED_VALUE") != null) {
                    lDFEntity.setCheckBoxUnselectedValue(lRst.getString("UNSELECTED_VALUE"));
                }
                // Names are resolved after SP_SEARCH_PARAM_IDS has been mapped above, since
                // getSearchParamData reads the ids from the entity.
                if ("Search Picklist".equals(lDFEntity.getControlType())) {
                    getSearchParamData(pConn, lDFEntity);
                }
            } else {
                mLog.fatal("Row is not available with reqid: " + lDFEntity.getReqID());
                throw new OWException("WF-30014");
            }
        } catch (SQLException e) {
            // The entity and the query text are logged before the SQL error is wrapped as
            // WF-10002.
            mLog.fatal("pEntity = " + pEntity + " :: lSqlQuery " + lSqlQuery);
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
     * Links datafields to a grid in TB_DATAFIELD_MASTER. With fieldId 0 each name in mGridElements
     * gets GRID_FIELD_ID lReqId and GRID_FIELD_SEQ equal to its 1-based position; with a non-zero
     * fieldId every datafield whose GRID_FIELD_ID is lReqId is moved to fieldId and the array is
     * not used. Example: names AMT and QTY with lReqId 55 give (55, 1) and (55, 2); a later call
     * with fieldId 9001 and lReqId 55 changes both links to 9001.
     */
    private void updateGridElements(int lReqId, Connection pConn, String[] mGridElements, int fieldId) throws OWFatalException {
        String strQuery = "";
        PreparedStatement lPrepareStatement = null;
        if (fieldId == 0)
            strQuery = "UPDATE TB_DATAFIELD_MASTER SET GRID_FIELD_ID =?,GRID_FIELD_SEQ=? WHERE NAME = ?";
        else
            strQuery = "UPDATE TB_DATAFIELD_MASTER SET GRID_FIELD_ID =" + fieldId + " WHERE GRID_FIELD_ID = " + lReqId;
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside updateGridElements " +
                    "strQuery = " + strQuery);
            for (int i = 0; i < mGridElements.length; i++) {
                mLog.debug("Grid elements are:-" + mGridElements[i]);
            }
            mLog.debug("lReqId:-" + lReqId);
            mLog.debug("fieldId:-" + fieldId);
        }
        try {
            lPrepareStatement = pConn.prepareStatement(strQuery);

            // In the non-zero case the SQL text already holds both numbers and has no
            // placeholders, so it is executed with nothing bound.
            if (fieldId != 0) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Inside if " +
                            "field id is not 0");
                }
                lPrepareStatement.executeUpdate();
            } else {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Inside fieldId  0 " +
                            "updateGridElements ");

                }
                if (mLog.isDebugEnabled()) {
                    mLog.debug("mGridElements.length is" + mGridElements.length);
                }
                for (int i = 0; i < mGridElements.length; i++) {
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("Grid elements are:-" + mGridElements[i]);
                    }
                }
                // The same statement is executed once per name, so a name that matches no
                // datafield simply updates zero rows.
                for (int i = 0; i < mGridElements.length; i++) {
                    lPrepareStatement.setInt(1, lReqId);
                    lPrepareStatement.setInt(2, i + 1);
                    lPrepareStatement.setString(3, mGridElements[i]);
                    lPrepareStatement.executeUpdate();
                }
            }
        } catch (Exception e) {
            mLog.fatal("Exception in updating data for grid control", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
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
	 * Writes default sort settings onto TB_DATAFIELD_MASTER from a linked elements string: for an
	 * entry whose eighth value holds a Y part, ISDEFAULTSEQ becomes Y and DEFAULTORDER and
	 * ORDERSEQ take the next two '$' parts, for the FIELD_ID given by the entry's first value. The
	 * row is chosen by that field id alone, and entries without a Y are left unchanged. The
	 * statement is prepared just when the string is not null.
	 */
	public void updateDefaultSeq(Connection pConn,String lAction,String mGridElements,int fieldId,int lReqId) throws OWFatalException{
		mLog.fatal("updateDefaultSeq");
			 
			StringBuffer strDefaultSeq = new StringBuffer();
			PreparedStatement lDefaultPrpStmt = null;
			String lTableName="TB_DATAFIELD_MASTER";
		
			String lId=null;
				if(lReqId!=0)
				{	
					lId=String.valueOf(lReqId);
				}else{
					lId= String.valueOf(fieldId);
				}
				 
			// FIELD_ID IN (?) with one placeholder matches the single id bound at 4. Example:
			// '101,AMT,NA,NUMBER,10,COL_A,Y,Y$1$ASC,M_A' sets field 101 to Y, 1 and ASC.
			strDefaultSeq.append("UPDATE  ").append(lTableName).append(" SET ISDEFAULTSEQ =? " 
				+ ",DEFAULTORDER=? "
				+ ",ORDERSEQ=? "
				+ "WHERE  FIELD_ID IN (?)");

			 
				try {
					
					// A null string runs nothing, and the finally block finds no statement to
					// close.
					if (null != mGridElements) {
						 
						 lDefaultPrpStmt = pConn.prepareStatement(strDefaultSeq.toString());
								StringTokenizer st = new StringTokenizer(mGridElements, "##");
								System.out.println("strDefaultSeq   "+strDefaultSeq.toString());
								
								while (st.hasMoreTokens()) {
								if (null != st) {
									StringTokenizer stCoreElement = new StringTokenizer(st.nextToken(), ",");
									 System.out.println(" ::  stCoreElement:"+stCoreElement.countTokens());
									if (null != stCoreElement) {
										// Each "##" entry is split on commas and read by position:
										// token 1 is the field id, tokens 2 to 7 are skipped, and
										// token 8 holds the "$"-joined default-sequence data. An
										// entry with fewer than eight tokens throws
										// NoSuchElementException, which the generic catch below
										// logs and rethrows.
										String lFieldId = stCoreElement.nextToken();
										 stCoreElement.nextToken();
										String skipStr =  stCoreElement.nextToken();
										skipStr = stCoreElement.nextToken();
										skipStr = stCoreElement.nextToken();
										stCoreElement.nextToken();
									String IsDefaultSeq =	stCoreElement.nextToken();
									IsDefaultSeq =	stCoreElement.nextToken();
									 
									 System.out.println("  IsDefaultSeq  "+IsDefaultSeq+":   stCoreElement:"+stCoreElement.countTokens()); 
									 // The eighth value is split on '$', so 'Y$1$ASC' gives the
									 // parts Y, 1 and ASC.
									 StringTokenizer IsDefaultToken = new StringTokenizer(IsDefaultSeq, "$");
									 System.out.println("IsDefaultToken  "+IsDefaultToken.countTokens());
									 // The parts are scanned one at a time: a non-Y part is passed
									 // over and the next tested; when Y is found its two following
									 // parts are consumed. 'N$Y$1' therefore finds Y second, has
									 // one part left, and throws NoSuchElementException, reported
									 // as WF-10001.
									 while (IsDefaultToken.hasMoreTokens()) {
								if("Y".equalsIgnoreCase(IsDefaultToken.nextToken())){
									System.out.println(" inside the loop"+lFieldId);
									String  lSeq = IsDefaultToken.nextToken();
									String lOrder = IsDefaultToken.nextToken();
									System.out.println(" lSeq   "+lSeq);
									System.out.println("   lOrder "+lOrder);
									
									lDefaultPrpStmt.setString(1, "Y");
									lDefaultPrpStmt.setString(2, lSeq);
									lDefaultPrpStmt.setString(3, lOrder);
									lDefaultPrpStmt.setString(4, lFieldId);
									lDefaultPrpStmt.executeUpdate();
									
								}
								 
							}
										
									}
									
								}
								
								 
								}
					}
					 
				}
				catch (SQLException se) {
					mLog.fatal("SQLException Error in getGridTableDetails() :", se);
					OWFatalException owfe = new OWFatalException("WF-10002");
					owfe.initCause(se);
					throw owfe;
				}
				catch (Exception e) {
					mLog.fatal("Error in getGridTableDetails() :", e);
					OWFatalException owfe = new OWFatalException("WF-10001");
					owfe.initCause(e);
					throw owfe;
				}
				finally {
					try {
						if (strDefaultSeq != null) {
							strDefaultSeq = null;
						}
						if (lDefaultPrpStmt != null) {
							lDefaultPrpStmt.close();
						}

						 
					}
					catch (Exception e) {
						mLog.fatal(" Exception in updateDefaultSeq", e);
					}
				}
			 

		}//updateDefaultSeq
	
	
	/**
	 * Reduces an inline flag to Y or N: exactly 'Y' stays 'Y', while 'y', null and every other
	 * value give 'N'.
	 */
	public String setInlineValue(String strInline) {
	if("Y".equals(strInline)){
		strInline =	"Y";
	}else{
		strInline =	"N";
	}		
		
		
		return strInline;
	}
	
    
    /**
     * Same reduction as setInlineValue for the grid filter flag; insertIntoRequestTable calls it
     * while building its debug text, and the ISGRIDFILTER it stores is the entity value as given.
     */
    public String setGridFilterValue(String strGridFilter){
    	if("Y".equals(strGridFilter)){
    	 strGridFilter = "Y";
    	}else{
    		  	
    	strGridFilter ="N";
    }
    return strGridFilter ;
    
    
       }
    
	
	
    /** 
	 * Update GridElements 
	 * 
	 *   
	 *   pConn -> Connection
	 *   mGridElements -> String of "##"-separated, comma-separated grid element entries
	 * * @return  void
	 * 
	 * @exception OWFatalException
	 */
	private void updateGridElements(int lReqId,Connection pConn,String mGridElements,int fieldId,String tableName,String masterTableName,String action) throws OWFatalException{
		// fieldId 0 writes, for each entry, the grid link, a sequence and the table and column
		// names onto the datafield named by the entry; the non-zero case is the same re-pointing
		// as in the array version.
		String strQuery = "";
		PreparedStatement lPrepareStatement = null;
		if (fieldId == 0) {
			strQuery = "UPDATE TB_DATAFIELD_MASTER SET GRID_FIELD_ID =?, GRID_FIELD_SEQ = ?, DB_TABLE = ?, DB_COLUMN = ?,MASTER_DB_TABLE =?,MASTER_DB_COLUMN =? WHERE NAME = ?";
		} else {
			strQuery = "UPDATE TB_DATAFIELD_MASTER SET GRID_FIELD_ID ="+fieldId+" WHERE GRID_FIELD_ID = " + lReqId;
		}
		if(mLog.isDebugEnabled()){
			mLog.debug("Inside updateGridElements strQuery = "+strQuery + "  , mGridElements="+ mGridElements + " ,fieldId "+ fieldId + " ,tableName "+tableName);}
		try {
			lPrepareStatement = pConn.prepareStatement(strQuery);
			//A non-zero fieldId only moves the grid link; the element loop is skipped.
			if (fieldId != 0) {
				if(mLog.isDebugEnabled()){
					mLog.debug("Inside if field id is not 0");}
				lPrepareStatement.executeUpdate();
			}else{
				if(mLog.isDebugEnabled()){
					mLog.debug("Inside fieldId  0 updateGridElements ");
					mLog.debug("Linked Grid Elements are:-"+mGridElements);}
					
					if (null != mGridElements) {
						StringTokenizer st = new StringTokenizer(mGridElements, "##");
						int seq =1;
						while (st.hasMoreTokens()) {
							if (null != st) {
								StringTokenizer stCoreElement = new StringTokenizer(st.nextToken(), ",");
								if (null != stCoreElement) {
									// Values are taken by position: 2 field code, used as NAME in
									// the WHERE clause, 6 DB column, 7 persist flag, 9 master DB
									// column; 1, 3 to 5 and 8 are skipped. Example: first entry
									// '101,AMT,NA,NUMBER,10,COL_A,Y,Y$1$ASC,M_A' with lReqId 55
									// sets AMT to grid 55, sequence 1, tableName, COL_A,
									// masterTableName and M_A. Fewer than nine values throw
									// NoSuchElementException, reported as WF-10002.
									String skipStr =  stCoreElement.nextToken();
									String fieldName = stCoreElement.nextToken();
									skipStr = stCoreElement.nextToken();
									skipStr = stCoreElement.nextToken();
									skipStr = stCoreElement.nextToken();
									String dbColumn = stCoreElement.nextToken();
									String isPersist = stCoreElement.nextToken();
									stCoreElement.nextToken();
									String MasterColumn = stCoreElement.nextToken();
									
									if(mLog.isDebugEnabled()){
										mLog.debug(seq + "--> fieldName -->" +fieldName);
										mLog.debug(seq + "--> dbColumn -->"+dbColumn);}
									// A delete action writes 0 for both the grid id and the
									// sequence, the GRID_FIELD_ID value buildDataFieldCache
									// selects for top-level grid fields; other actions write
									// lReqId and the running sequence.
									if ("delete".equals(action)) {
										lPrepareStatement.setInt(1, 0);
										lPrepareStatement.setInt(2, 0);
									} else {
										lPrepareStatement.setInt(1, lReqId);
										lPrepareStatement.setInt(2, seq);
									}
									// A persist flag of exactly 'N' sets the four table and column
									// fields to SQL NULL; any other value, including the text null
									// from a null column, stores the names.
									if ("N".equals(isPersist)) {
										lPrepareStatement.setNull(3, java.sql.Types.VARCHAR);
										lPrepareStatement.setNull(4, java.sql.Types.VARCHAR);
										lPrepareStatement.setNull(5, java.sql.Types.VARCHAR);
										lPrepareStatement.setNull(6, java.sql.Types.VARCHAR);
									} else {
										lPrepareStatement.setString(3, tableName);
										lPrepareStatement.setString(4, dbColumn);
										lPrepareStatement.setString(5, masterTableName);
										lPrepareStatement.setString(6, MasterColumn);
									}
									// seq is incremented after each executed update, so entries
									// are numbered 1, 2, 3 in string order whatever the action.
									lPrepareStatement.setString(7, fieldName);
									lPrepareStatement.executeUpdate();
									seq++;
								}else{
									if(mLog.isDebugEnabled()){
										mLog.debug("Data Captured Incorrectly");}
								}
							}
						}

					}
			}
		} catch (Exception e) {
			mLog.fatal("Exception in updating data for grid control", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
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
	 * Compares Checker and Maker of Current request
	 * 
	 *   
	 *   pConn -> Connection
	 *   pEntity -> IEntity 
	 * * @return  boolean
	 * 
	 * @exception OWFatalException
	 */
	@Override
	protected boolean isMaker(Connection pConn,IEntity pEntity) throws OWException,OWFatalException {
		// Compares the request's stored MAKER_ID with the entity's checker id, case-sensitively;
		// true means the checker made the request, which rework, reject and authorize refuse with
		// WF-20005. getMaker raises WF-30014 when the request row is missing, and a null MAKER_ID
		// throws NullPointerException, reported by those callers as WF-10001.
		String lCheckerID = pEntity.getCheckerID();
		String lMakerid = getMaker(pConn, pEntity);
		if(mLog.isDebugEnabled())
			mLog.debug("lMakerid:" + lMakerid + "pCheckerID:" + lCheckerID);
		if (lMakerid.equals(lCheckerID))
			return true;
		else {
			return false;
		}
		
	}
	/** 
	 * Checks User as Maker of Request
	 * 
	 * @param pConn -> Connection
	 * @param pEntity -> IEntity 
	 * @param pUserName -> User Name who performs Operation 
	 * @return  boolean
	 * @exception OWFatalException, OWException
	 */
	private boolean isMaker(Connection pConn, IEntity pEntity, String pUserName) throws OWException,OWFatalException {
		// Used by doUnAuthSave so that just the request's maker can resubmit it.
		boolean isMaker = false;
		String lMakerId = getMaker(pConn, pEntity);
		if(mLog.isDebugEnabled()){  
			mLog.debug("lMakerId : "+ lMakerId + " , pUserName : "+ pUserName);}
		// Case-insensitive, so 'Maker1' and 'MAKER1' match; a null MAKER_ID throws
		// NullPointerException here.
		isMaker = lMakerId.equalsIgnoreCase(pUserName);
		return isMaker;
	}
	
	/** 
	 * Updates STATUS to "rework" and ACTION to "new_rework" or "modify_rework" of Current Request 
	 * 
	 *   
	 *   pConn -> Connection
	 *   pEntity -> IEntity 
	 * * @return  void
	 * 
	 * @exception OWException, OWFatalException
	 */
	@Override
	public void rework(Connection pConn,IEntity pEntity)throws OWException,OWFatalException  {
		
			// Sends a request back to its maker: STATUS becomes rework, ACTION new_rework or
			// modify_rework, and a history row is added. An action other than new, modify or
			// delete is written back unchanged; a delete request is refused with WF-20012.
			PreparedStatement lPrepareStatement = null;
			int lRowUpdated = 0;
			if(mLog.isDebugEnabled())
				mLog.debug("Inside store rework");
			String lAction = null;
			try {
				// getRequestAction confirms the request row exists, raising WF-30014 if not; its
				// value is then replaced by the ACTION that getDataFromRequestTable loads onto the
				// entity.
				lAction = getRequestAction(pConn, pEntity);
				if(mLog.isDebugEnabled()){  
					mLog.debug("BEFORE lAction : "+ lAction);}
				// Reloading fills the entity from the request row, so the maker check and the
				// REQID binding below use stored values; the checker id is not in that query and
				// keeps the caller's value.
				pEntity = getDataFromRequestTable(pConn, pEntity); 
				lAction = pEntity.getAction();
				if(mLog.isDebugEnabled()){  
					mLog.debug("AFTER lAction : "+ lAction);}
				// A null ACTION throws NullPointerException here, reported as WF-10001.
				if(lAction.equals("delete"))
						throw new OWException("WF-20012");
				//Check for NEW_REWORK OR MODIFY_REWORK
				if(lAction.equals("new"))
					lAction = "new_rework";
				else if(lAction.equals("modify"))
						lAction = "modify_rework";
	
				//OWException if User works as Maker
				if (isMaker(pConn, pEntity)) {
					mLog.fatal("User has worked as maker on Request");
					throw new OWException("WF-20005");
				}
				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("UPDATE ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append("TB_CONTROLCLASS_WORK");
				lStrBuff.append(" SET STATUS=?");
				lStrBuff.append(" , ACTION=? ") ;
				lStrBuff.append("WHERE REQID=?");
				if(mLog.isDebugEnabled()){
					mLog.debug("Query in rework: "+lStrBuff.toString()+" ,lAction = "+lAction);}
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
				lPrepareStatement.setString(1, "rework");
				lPrepareStatement.setString(2, lAction);
				lPrepareStatement.setInt(3, pEntity.getReqID());
				lRowUpdated = lPrepareStatement.executeUpdate();
				// Exactly one row must change; any other count raises WF-30014 before the history
				// row is written.
				if (lRowUpdated != 1) {
					mLog.fatal("No row updated");
					OWException owe = new OWException("WF-30014");
					throw owe;
				}
				// The history copy is taken after the update; its ACTION and STATUS come from the
				// arguments, so it records new and rework even for a modify request.
				insertIntoAuditTable(pConn, pEntity, "new","rework");
			}catch (SQLException e) {
				mLog.fatal("Exception in Updating data in database", e);
	            OWFatalException owfe = new OWFatalException("WF-10002");
	            owfe.initCause(e);
	            throw owfe;
			}
			catch (OWException owe) {
				
				throw owe;
			}
			catch (OWFatalException owe) {
				throw owe;
			}
			catch (Exception e) {
				mLog.fatal("Exception in Updating data in database");
	            OWFatalException owfe = new OWFatalException("WF-10001");
	            owfe.initCause(e);
	            throw owfe;
			}
			finally{
				DBResourceUtil.closeResource(lPrepareStatement);
				lPrepareStatement = null;
			}
			
	}
	
	
	/** 
	 * Insert Record in AUDIT TABLE, Removes Record from REQUEST TABLE for "REJECT" Operation 
	 * 
	 *   
	 *   pConn -> Connection
	 *   pEntity -> IEntity 
	 * * @return  void
	 * 
	 * @exception OWException, OWFatalException
	 */
	@Override
	public void reject(Connection pConn,IEntity pEntity)throws OWException, OWFatalException  {
		
		// Rejects a pending request: refuses a checker who is the maker (WF-20005) and a request
		// already in rework (WF-20015), then writes a history row with action new and status
		// reject and deletes the request, with its grid rows for a Grid Control. The history
		// insert comes before the delete because it selects from the request row.
		String lAction = null;
		if(mLog.isDebugEnabled())
			mLog.debug("Inside store reject");
		try {
			
			// getRequestAction also serves as the existence check, raising WF-30014 for an unknown
			// REQID before the maker check runs.
			lAction = getRequestAction(pConn, pEntity);
			//Throw OWException if user works as Maker
			if (isMaker(pConn, pEntity)) {
				mLog.fatal("User has worked as maker on Request");
				throw new OWException("WF-20005");
			}
			//Check for NEW_REWORK OR MODIFY_REWORK
			if(lAction.equals("new_rework") || lAction.equals("modify_rework")) {
				mLog.fatal("Record not exists for Reject");
				throw new OWException("WF-20015");
			}
			// The entity is not reloaded here, so deleteFromRequestTable removes grid rows just
			// when the caller's entity already has the Grid Control type.
			insertIntoAuditTable(pConn, pEntity, "new","reject");
			deleteFromRequestTable(pConn, pEntity);
		}catch (OWException owe) {
			throw owe;
		}
		catch (OWFatalException owe) {
			throw owe;
		}
		catch(Exception e) {
			mLog.fatal("Exception in inserting data in database",e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
		}
		
	}
	
	
	
	
	/** 
	 * Insert Record in Master Table, AUDIT TABLE and Removes Record from REQUEST TABLE for "AUTHORIZE" Operation on "NEW_RECORD" 
	 * Update Record in Master Table, AUDIT TABLE and Removes Record from REQUEST TABLE for "MODIFY" Operation for "MODIFY_RECORD"
	 * Delete Record from Master Table, AUDIT TABLE and Removes Record from REQUEST TABLE for "DELETE" Operation for "DELETE_RECORD"
	 *   
	 *   pConn -> Connection
	 *   pEntity -> IEntity 
	 * * @return  void
	 * 
	 * @exception OWException, OWFatalException
	 */
	@Override
	public void authorize(Connection pConn,IEntity pEntity)throws OWException, OWFatalException  {
		// Applies a pending request to the master according to its ACTION: new inserts the master
		// row and its grid rows, modify updates it, delete removes it, and each then writes a
		// history row with status auth before the request is deleted. A request in rework is
		// refused with WF-20014, and an action matching none of these leaves the master alone but
		// still deletes the request.
		if(mLog.isDebugEnabled()){
			mLog.debug("Inside store authorize");}
		String lAction = null;
		try {
			// A missing request row raises WF-30014 here, before any master change.
			lAction = getRequestAction(pConn, pEntity);
			//OWException if User works as Maker
			if (isMaker(pConn, pEntity)) {
				mLog.fatal("User has worked as maker on Request");
				throw new OWException("WF-20005");
			}
			//Inset Record in case of NEW request
			if(mLog.isDebugEnabled()){
				mLog.debug("lAction:"+ lAction);}
			// A null ACTION throws NullPointerException at this comparison, reported as WF-10001.
			if(lAction.equals("new")){
				// For new, the entity is reloaded so that isRecordPresent compares the code saved
				// in the request rather than one the caller passed; a code already in the master
				// raises WF-20002 before anything is written.
				pEntity = getDataFromRequestTable(pConn, pEntity);
				if (isRecordPresent(pConn, pEntity)) {
						mLog.fatal("Record already exists");
						throw new OWException("WF-20002");
				}
				insertRecord(pConn, pEntity);
				insertIntoAuditTable(pConn, pEntity, "new","auth");
			}
			else if(lAction.equals("modify")){
				updateRecord(pConn,pEntity);
				insertIntoAuditTable(pConn, pEntity, "modify","auth");
			}
			else if(lAction.equals("delete")){
				deleteRecord(pConn,pEntity);
				insertIntoAuditTable(pConn, pEntity, "delete","auth");	
			}
			else if(lAction.equals("new_rework") || lAction.equals("modify_rework")) {	
				mLog.fatal("Record not exists for Authorize");
				throw new OWException("WF-20014");
			}
			// The request row is deleted last, after the master change and the history insert have
			// read from it; deleting it earlier would leave those INSERT ... SELECT statements
			// with no row to copy.
			deleteFromRequestTable(pConn, pEntity);
		}catch (OWException owe) {
			throw owe;
		}
		catch (OWFatalException owe) {
			throw owe;
		}
		catch(Exception e) {
			mLog.fatal("Exception in Fetching data from database",e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
		}
			
	}
		
	
   
	/** 
	 * Get Maker of Current Request 
	 * 
	 *   
	 * @param pConn -> Connection
	 * @param pEntity -> IEntity 
	 * @return  String
	 * @exception OWFatalException, OWException
	 */
	private String getMaker(Connection pConn,IEntity pEntity) throws OWException,OWFatalException {
		// Reads MAKER_ID of the request row by REQID; a missing row raises WF-30014. Both isMaker
		// versions and doUnAuthDelete use it, the last to tell a missing request apart from
		// another maker's.
		if(mLog.isDebugEnabled()){
			mLog.debug("Inside getMaker");}
		ResultSet lRst = null;
		Statement stmt = null;
		String lMakerID = "";
		int lReqID = pEntity.getReqID();
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" MAKER_ID ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_CONTROLCLASS_WORK");
		lSqlQuery.append(" WHERE REQID=");
		lSqlQuery.append(lReqID);
		if(mLog.isDebugEnabled()){
			mLog.debug( "getMaker Query:" + lSqlQuery.toString());}
		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			// The first row's MAKER_ID is returned as read, so a null column gives null to the
			// caller.
			if (lRst.next()) {
				lMakerID = lRst.getString(1);
			}else{
				mLog.fatal("Record is not available with Request Id: "+lReqID);
				throw new OWException("WF-30014");
			}
		}
		catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database",e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
		}
		catch(OWException e)
		{
			throw e;
		}
		catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database",e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
		}
		finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			}catch(Exception e) {
				mLog.fatal("Exception in finally",e);
			}
		}
		return lMakerID;
	}
		
	
	
	}
