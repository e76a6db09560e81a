package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFControlClass_Entity;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

	/**
	* This class implements the store methods for control classes.
	*/

	public class WFControlClass_Store extends Base_Store implements IStore
	{
		private static WFLogger mLog = WFLogger.getInstance(WFControlClass_Store.class.getName());

	/**
	* This method checks whether a draft exists for given entity
	* @param pConn: The Connection object
	* @param pEntity: The IEntity object
	* @return boolean:The value
	*/
	@Override
	protected boolean isDraftExist(Connection pConn, IEntity pEntity) throws OWFatalException
	{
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
		String lControlClassCode = lDFEntity.getControlClassCode();
		lControlClassCode = lControlClassCode.toUpperCase();
		if(mLog.isDebugEnabled())
		{
			mLog.debug("isRecordPresent : ,pEntity = "+pEntity);
		}
		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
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

					String sqlPart = sqlText.substring(0, index);
					if((sqlPart.equalsIgnoreCase("DELETE")) || (sqlPart.equalsIgnoreCase("UPDATE"))){
						OWException owe = new OWException("WF-10008");
						throw owe;
					}

					// Run the query once to check that it is valid
					lPrepareStatement = pConn.prepareStatement(lDFEntity.getSQLText());
					lPrepareStatement.executeQuery();
					lPrepareStatement.close();
				}
			}
			catch (SQLException e) {
				mLog.fatal("Invalid SQL Query: "+ e);
				OWException owe = new OWException("WF-10007");

				throw owe;
			}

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
	}
