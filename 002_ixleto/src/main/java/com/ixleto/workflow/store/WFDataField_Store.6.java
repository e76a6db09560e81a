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
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a Store for a Data field, This classes have methods related to
 * performing the activity.
 */
public class WFDataField_Store extends Base_Store implements IStore {

	private static WFLogger mLog =
		WFLogger.getInstance(WFDataField_Store.class.getName());

		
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
				
				// This replaces the statement passed in by the caller; that statement is not used
				// here.
				pPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
				// Parameters 1 to 5 follow the placeholders in order: field id, data class id,
				// authoriser, authorised date, and the REQID filter.
				pPrepareStatement.setInt(1, lDFEntity.getFieldID());	
				
				// A data class id equal to the request id refers to this field itself
				if (lDFEntity.getDataClassId() != 0)
					if (lDFEntity.getDataClassId() == lDFEntity.getReqID())
						pPrepareStatement.setInt(2, lDFEntity.getFieldID());
					else
						pPrepareStatement.setInt(2, lDFEntity.getDataClassId());
				else
					pPrepareStatement.setNull(2, Types.INTEGER);
				// The checker of the request becomes the authoriser, and the transaction time
				// becomes the authorised date.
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
				// Database errors map to WF-10002, and any other failure maps to WF-10001. In both
				// cases the original exception is kept as the cause.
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
				// Errors while closing are only logged, so they never hide the outcome of the
				// insert.
				try {
					if (lRst != null) {
						lRst.close();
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
						
			// Every control class row is keyed by the data field's id, so this must run after the
			// field id is assigned.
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
				// The placeholder groups add up to 51 (8+6+9+6+6+3+3+2+1+7), one per listed
				// column. Adding a column means adding a "?" here and a matching setter below, in
				// the same position.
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
			
			// The statement is prepared once and reused for every control class in the loop. All
			// 51 parameters are set again on each pass, so no value carries over from the previous
			// entry.
			pPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
				
			// Each entry whose IsControlClass is exactly "N" is inserted into the master table.
			// Every other entry, including one with a null flag, only gets a data field mapping.
			// An empty list prepares the statement but executes nothing.
			lListControlClasses = lDFEntity.getlistControlClasses();
			for(WFControlClass_Entity lWFControlClass_Entity : lListControlClasses)
			{
				// Own control classes are inserted; linked ones only get a mapping
				if(lWFControlClass_Entity.getIsControlClass()!=null && lWFControlClass_Entity.getIsControlClass().equals("N"))
				{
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
			    pPrepareStatement.setInt(13, lWFControlClass_Entity.getMultiSelectMaxValues());
			    pPrepareStatement.setInt(14, lWFControlClass_Entity.getMultiSelectMinValues());
			    // LINKTYPE is stored as a flag. "external" in any letter case gives "1"; anything
			    // else, including null, gives "0".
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
				// The maker date comes from the data field entity, not from the control class. The
				// maker id comes from the control class.
				pPrepareStatement.setDate(43,lDFEntity.getMakerDate());
				// Search parameter ids are looked up per control class for this field id, on the
				// same connection, so they see this transaction's uncommitted rows.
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
				// Grid controls need their grid table rows written after their master row exists.
				// A null control type throws here, and the generic handler reports it as WF-10001.
				if(lWFControlClass_Entity.getControlType().equals("Grid Control"))
				insertGridTable(pConn,lWFControlClass_Entity, lField_Id, lDFEntity.getReqID());
				}else{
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
			// Errors while closing are only logged, so they never hide the outcome of the insert
			// or the exception already being thrown.
			try {
				if (lRst != null) {
					lRst.close();
				}

			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

	}

}
