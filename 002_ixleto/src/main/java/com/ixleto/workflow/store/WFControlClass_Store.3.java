package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFControlClass_Entity;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Store for control class definitions: builds the SQL for the work (unauthorised) and authorised
 * views and maps a result row onto a WFControlClass_Entity.
 */
public class WFControlClass_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger.getInstance(WFControlClass_Store.class.getName());
	
	

	
	/**
	 * Builds the select on the work table keyed by REQID with a single placeholder. For the
	 * UIStudio module it delegates to createAuthViewDataUIQuery instead, so both modules share
	 * this entry point. Any failure is logged and rethrown as WF-10001.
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
						lSqlQuery.append(",DISPLAY_CAPTION,UNSELECTED_VALUE,REQID ");	
						lSqlQuery.append(" ,ACTION ,EDITABLE, CURRENCY_FORMAT, CURRENCY_TYPE,AMOUNT_CURRENCY_GROUP_FLAG,SHOW_CURRENCY,MULTILINGUAL_FIELD,IS_VALIDATION_REQ");
						lSqlQuery.append(" FROM ");
						// mWFSchema is prefixed directly to the table name, so it must be empty or
						// end with its own separator.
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
	 * Fills the given entity in place from the authorised row with its ID and returns that same
	 * instance. It throws OWException if no row matches.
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

			lSqlQuery = createAuthViewDataQuery(pEntity);
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			
			// Parameter 1 is always the entity ID; parameter 2 is bound only outside UIStudio and
			// only when a control type is set, so the query built by createAuthViewDataQuery must
			// carry exactly that many placeholders for the same conditions.
			stmt.setInt(1, lDFEntity.getID());
			// The null and empty checks on the control type must match the query builder's
			// condition, or binding fails with a parameter index error or leaves a placeholder
			// unbound.
			if(!"UIStudio".equals(lDFEntity.getModuleType()) && lDFEntity.getControlType()!=null && !lDFEntity.getControlType().equals("")){
				stmt.setString(2, lDFEntity.getControlType());
			}
			lRst = stmt.executeQuery();

			if (lRst.next()) {
				// Columns are read by name, so they may be selected in any order but each one must
				// be present in every query variant.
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
				// AUTHORISER_ID and AUTHORISED_DATE are read only outside UIStudio, because the
				// UIStudio query does not select them; reading them there would throw.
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
				// A null caption or unselected value leaves whatever the entity already holds
				// instead of overwriting it with null.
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
				
				
				// Grid child data is loaded through the UI query for UIStudio and through the
				// authorised grid query otherwise; these compare against the control type just
				// read from the row, not the one passed in.
				if("Grid Control".equals(lDFEntity.getControlType())){
					if("UIStudio".equals(lDFEntity.getModuleType())){
						getGridDataForUI(pConn,lDFEntity);
					}else{
					 getAuthGridViewData(pConn, lDFEntity);
					}
				}

				if("Search Picklist".equals(lDFEntity.getControlType())){
				   getSearchParamData(pConn, lDFEntity);
				}
			}
			else {
				// A missing row is a business error (WF-30014), not a fatal one, so callers can
				// tell "not found" apart from a database failure.
				mLog.fatal("Record is not available with Field_ID : " + lDFEntity.getID());	
				throw new OWException("WF-30014");
			}


		} catch(OWFatalException e){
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
			// All closes share one try, so if an earlier close throws, the later ones are skipped
			// and the failure is only logged, never rethrown.
			try{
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
	
	



}
