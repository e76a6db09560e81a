package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFControlClass_Entity;
import com.ixleto.workflow.entity.WFDataField_Entity;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Store that loads the control classes attached to a data field, either from the request work
 * table (keyed by request id) or from the master table (keyed by field id).
 */
public class WFDataField_Store extends Base_Store implements IStore 
{
	private static WFLogger mLog = WFLogger.getInstance(WFDataField_Store.class.getName());
	/**
	 * Loads every TB_CONTROLCLASS_WORK row for the entity's request id into control class entities
	 * and stores the resulting list on the passed data field entity, which is also returned. If no
	 * rows match, an empty list still goes through the mapping step.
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
			// The table name is appended straight after mWFSchema with no separator, so the schema
			// value must already end with its own qualifier separator, or be empty to use the
			// connection's default schema.
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_CONTROLCLASS_WORK");	
			// The request table is filtered by REQID, unlike the master query, which filters by
			// ID.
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
	          // Rows read here are flagged "N" as not being control class definitions themselves,
	          // the same flag the master loader sets.
	          lCCEntity.setIsControlClass("N");
	          // Columns 1 to 16 are read by position, so their order in the SELECT above must not
	          // change. Any column inserted before LINKTYPE shifts these reads. Later columns are
	          // read by name and may be reordered freely.
	          lCCEntity.setID(lRst.getInt(1));
	          lCCEntity.setID_TYPE(lRst.getString(2));
	          lCCEntity.setControlClassCode(lRst.getString(3));
	          lCCEntity.setControlType(lRst.getString(4));
	          // getInt returns 0 for a SQL NULL, so a missing size, grid bound or type code
	          // reaches the entity as 0, not as null.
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
	          // From here on, columns are read by label. Each name must appear in the SELECT list
	          // or the driver throws an SQLException, which surfaces as WF-10002.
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
			 
	          // The comparison is exact and case-sensitive. Only this control type triggers a
	          // further query, run on the same connection while this result set is still open.
	          if("Search Picklist".equals(lCCEntity.getControlType())){
	        	    // get the associated Search Parameters
					IWFControlClass_Store.getSearchParamData(pConn, lCCEntity);
	          }
	          lCCEntityList.add(lCCEntity);
			}
			
			
			// The list returned by the mapping step replaces the one built above, so whatever it
			// returns is what the entity ends up holding.
			lCCEntityList=getDataFromRequestTableForDFCCMapping(pConn,  pPrepareStatement,  lCCEntityList,lDFEntity.getReqID());
			
			lDFEntity.setlistControlClasses(lCCEntityList);
		}
		catch(SQLException e)
		{
			// JDBC failures are logged and reported as WF-10002, with the SQLException kept as the
			// cause.
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch(OWException e)
		{
			// Application exceptions, including those from the search parameter lookup, pass
			// through unchanged so their own error codes are kept.
			throw e;
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in fetching data from database", e);
			// Any other failure, such as a ClassCastException from a wrong entity type, becomes
			// WF-10001.
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			try
			{
				// A failure while closing is only logged, so it never replaces the exception or
				// the return value of the try block.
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
	 * Same as the request table loader, but it reads TB_CONTROLCLASS_MASTER by the entity's field
	 * id and uses the master mapping step.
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
			// The master query selects no REQID or ACTION columns, so those two properties are
			// left at the entity's defaults here. Reading them by name below would fail.
			lSqlQuery.append(" ,EDITABLE,CURRENCY_FORMAT,CURRENCY_TYPE ,AMOUNT_CURRENCY_GROUP_FLAG,SHOW_CURRENCY,MULTILINGUAL_FIELD");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_CONTROLCLASS_MASTER");	
			// The master table is keyed by ID, which is bound to the data field's field id.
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
	          // Columns 1 to 16 are read by position, so the SELECT order above must stay aligned
	          // with these indexes.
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
	          // An extra search parameter query runs for each matching row, so the number of round
	          // trips grows with the count of Search Picklist controls.
	          if("Search Picklist".equals(lCCEntity.getControlType())){
	        	    // get the associated Search Parameters
					IWFControlClass_Store.getSearchParamData(pConn, lCCEntity);
	          }
	          lCCEntityList.add(lCCEntity);
			}
			
			
			// The mapping result replaces the list, the same as in the request table variant.
			lCCEntityList=getDataFromMasterTableForDFCCMapping(pConn,  pPrepareStatement,  lCCEntityList,lDFEntity.getFieldID());
			
			lDFEntity.setlistControlClasses(lCCEntityList);
		}
		catch(SQLException e)
		{
			// Error handling matches the request loader: WF-10002 for JDBC errors, OWException
			// rethrown as is, WF-10001 for anything else.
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
}
