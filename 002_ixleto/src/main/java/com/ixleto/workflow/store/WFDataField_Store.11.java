package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFControlClass_Entity;
import com.ixleto.workflow.entity.WFDataClass_Entity;
import com.ixleto.workflow.entity.WFDataField_Entity;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads a data field's control classes from the master tables. It reads from
 * TB_CONTROLCLASS_MASTER and Tb_DF_CC_MAPPING, or from the _WORK request tables, using mWFSchema
 * as the table prefix.
 */
public class WFDataField_Store extends Base_Store  implements IStore {

	private static WFLogger mLog = WFLogger.getInstance(WFDataField_Store.class.getName());
	
	/**
	 * Looks up TB_CONTROLCLASS_MASTER by the field's own ID, so the first rows describe the field
	 * itself and are flagged "N". The rows from the field-to-control-class mapping are then
	 * appended and flagged "Y". Callers can tell the two kinds apart only by that flag.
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
			
			// The statement is created here on the caller's parameter variable. The caller's own
			// reference is not replaced, and this statement is not closed in this method.
			pPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			pPrepareStatement.setInt(1, lDFEntity.getFieldID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query Inside store getDataFromRequestTable :"+ lSqlQuery.toString());
			}
			lRst = pPrepareStatement.executeQuery();
			// ID is a lookup key, so normally zero or one row comes back. With no row, the list
			// holds only mapping entries.
			while (lRst.next()) {
				WFControlClass_Entity lCCEntity = new WFControlClass_Entity();
				lCCEntity.setIsControlClass("N");
				lCCEntity.setID(lRst.getInt(1));
				lCCEntity.setID_TYPE(lRst.getString(2));
				lCCEntity.setControlClassCode(lRst.getString(3));
				lCCEntity.setControlType(lRst.getString(4));
				// getInt returns 0 for SQL NULL, so a missing height, width, size, count or type
				// code reads as 0, not as absent.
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
				
				// From here on, columns are read by name rather than by position. Adding a column
				// earlier in the SELECT does not shift these reads, but it does shift the indexed
				// reads above.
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
				// With a null column, the setter is skipped so the entity keeps its own default
				// caption. Calling the setter with null would overwrite that default.
				if(lRst.getString("DISPLAY_CAPTION")!=null)
					lCCEntity.setCheckBoxDisplayCaption(lRst.getString("DISPLAY_CAPTION"));
				
				if(lRst.getString("UNSELECTED_VALUE")!=null)
					lCCEntity.setCheckBoxUnselectedValue (lRst.getString("UNSELECTED_VALUE"));
				
				// Only this exact, case-sensitive control type needs its search parameters loaded,
				// and that load reuses the same connection.
				if("Search Picklist".equals(lCCEntity.getControlType()))
				{
					IWFControlClass_Store.getSearchParamData(pConn,lCCEntity);
				}
				
				lCCEntityList.add(lCCEntity);
			}
			// Mapping entries are added to the same list after the master row, so order is master
			// first, then mappings.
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
	 * Reads pending mapping rows for request preqid from Tb_DF_CC_MAPPING_WORK. Each row is
	 * flagged "Y" and filled in through getAuthViewData before it is added. Rows are appended to
	 * the list passed in, and that same list is returned.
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
			e.printStackTrace();
		}
		
		return pCCEntityList;
	}
	
	
	/**
	 * Despite its name, preqid is matched against FIELD_ID here, not a request ID. Each mapped
	 * control class gets only its ID and code. The list passed in is extended and returned.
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
				
				// This runs one extra query per mapping row against the same connection, so N
				// mappings cost N further lookups.
				String lCCCode = getControlClassCode(pConn, pPrepareStatement, lCCEntity.getID());
				lCCEntity.setControlClassCode(lCCCode);
				
				pCCEntityList.add(lCCEntity);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return pCCEntityList;
	}
	
	/**
	 * Returns CONTROLCLASS_CODE for the control class ID, or null if no row matches or the query
	 * fails. When several rows match, only the first is used.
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
		return lCCCode;
	}
	
	
	
	/**
	 * Same lookup as getControlClassCode, but returns CONTROL_TYPE. The result is null when there
	 * is no row or on any error.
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
		return lCCCode;
	}

	/**
	 * Loads the pending data class for the field's request ID from TB_DATACLASS_WORK. Only the
	 * first matching row is used. With no row, the field's data class is left as it was.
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
				
				// Same trimming as the from-date: a value "yyyy-mm-dd hh:mm:ss" is stored as
				// "yyyy-mm-dd". A blank or null value clears the to-date instead.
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
				// Unlike the other readers in this class, this method closes the statement it
				// prepared. Close failures are only logged, so they never hide the result or an
				// earlier exception.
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
	
	}
