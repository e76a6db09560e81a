package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.WFControlClass_Entity;
import com.ixleto.workflow.entity.WFDataField_Entity;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * Store for data-field control-class rows written into the TB_CONTROLCLASS_WORK request table,
 * under the schema prefix held in mWFSchema.
 */
public class WFDataField_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger
			.getInstance(WFDataField_Store.class.getName());

	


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

		// Declared outside the try so the finally block can close it on every path.
		PreparedStatement lPrepareStatement = null;
		WFDataField_Entity lWFDataField_Entity = pDFEntity;
		if (mLog.isDebugEnabled()) {
			mLog
					.debug("Inside insertIntoRequestTable , lDFEntity=  "
							+ lWFDataField_Entity);	

		}
		// Starts at 0 and becomes pReqId at the first control class flagged "N". It is never
		// reset, so every later entry in the list, of either kind, also gets pReqId.
		int lReqId = 0;
		try {

			// The column list and the VALUES list must stay in step. There are 52 columns, and
			// MAKER_DATE takes SYSDATE, so there are 51 placeholders, bound as 1 to 51 below.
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
			// MAKER_DATE is filled by the database with SYSDATE, so it has no placeholder and no
			// bind index.
			lStrBuff = lStrBuff.append(",?,SYSDATE,?,?");
			
			lStrBuff.append(",?");

			lStrBuff.append(",?,?,?,?,?,?");
			lStrBuff.append(")");
			// Prepared once and reused for every control class in the list. When the list is null,
			// nothing is inserted and the statement is only closed.
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (pDFEntity.getlistControlClasses() != null) {
				List<WFControlClass_Entity> lControlClassesList = pDFEntity
						.getlistControlClasses();
				for (WFControlClass_Entity lWFControlClass_Entity : lControlClassesList) {
					// This check is case-sensitive, unlike the one below, so "n" sets the ID on
					// the entity without setting lReqId.
					if (lWFControlClass_Entity.getIsControlClass() != null && 
							lWFControlClass_Entity.getIsControlClass().equals("N")) {
						lReqId = pReqId;
					}
				
				mLog.debug("lReqId: "+lReqId);
				// The entity keeps this ID, so callers see the request ID used, or 0 when no "N"
				// entry has come before it.
				lWFControlClass_Entity.setReqID(lReqId);

				// Only entries flagged "N" are inserted here. All other entries are handed to
				// insertIntoRequestTableForMapping with the data field entity.
				if (lWFControlClass_Entity.getIsControlClass() != null && 
						lWFControlClass_Entity.getIsControlClass().equalsIgnoreCase("N")) {

					
					// The query is validated before anything is bound, so an invalid SQL_TEXT
					// stops the whole loop. Rows already inserted for earlier entries stay on
					// pConn.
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
					// A "new" action always writes ID 0. Any other action writes the entity's
					// existing ID.
					if(pAction.equalsIgnoreCase("new")){
						id = 0;
					}
					else{
						id = lWFControlClass_Entity.getID();
					}
					// Bind indexes follow the column order of the INSERT built above. Adding a
					// column means adding both a placeholder and a bind at the matching position.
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
		            lPrepareStatement.setInt(14, lWFControlClass_Entity.getMultiSelectMaxValues());
		            lPrepareStatement.setInt(15, lWFControlClass_Entity.getMultiSelectMinValues());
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
				     // ISINLINE and ISGRIDFILTER are stored as mapped by setInlineValue and
				     // setGridFilterValue, not as the raw entity values.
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
		     		 // Index 43 is ACTION and 44 is STATUS, because MAKER_DATE between them has no
		     		 // placeholder.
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
					// This refers to the same buffer as lStrBuff, not a copy. The statement was
					// prepared earlier, so what is appended here only changes the logged text. The
					// appends are kept across loop passes.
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
									+ lWFControlClass_Entity.getMultiSelectMaxValues()
									+ ","
									+ lWFControlClass_Entity.getMultiSelectMinValues()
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
					
					// One row is inserted per "N" entry. Commit or rollback is left to the owner
					// of pConn.
					lPrepareStatement.executeUpdate();

					// Grid controls also get their grid rows inserted
					if (lWFControlClass_Entity.getControlType().equals("Grid Control"))
					{
						// Grid rows are written under the same lReqId as their control class row.
						insertIntoGridRequestTable(pConn, lWFControlClass_Entity, lReqId);
					}

				
				} else {
					// The mapping insert gets the control class ID from the entity, ignoring the
					// "new" rule above.
					insertIntoRequestTableForMapping(pConn, lWFDataField_Entity, pAction, pStatus, lWFControlClass_Entity.getID());
				}
		}
			}

		} catch (SQLException e) {
			// Any JDBC failure, including one from the grid or mapping inserts, is reported as
			// fatal WF-10002 with the original cause.
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException e) {
			// Validation failures, including the WF-10007 thrown inside the loop, are rethrown as
			// a new WF-10007 that wraps the first one.
			mLog.fatal("Invalid SQL Query" + e);
			OWException owe = new OWException("WF-10007");
			owe.initCause(e);
			throw owe; 
		}
		 catch (Exception e) {
			// Any other runtime failure, for example a null pAction, becomes fatal WF-10001.
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			// Close failures are only logged, so they never hide the exception thrown from the try
			// block.
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

}
