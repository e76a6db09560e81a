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

/**
 * This store class has been added to provide store functionality to manage ControlClass(常用控件) related database operations.
 */
public class WFControlClass_Store extends Base_Store implements IStore {

	/**
	 * This is an instance of OW log object to write logs.
	 */
	private static WFLogger mLog = WFLogger.getInstance(WFControlClass_Store.class.getName());

	/**
	 * This API will update the details of the ControlClass Request.
	 * @params pConn as a connection object
	 * @params pEntity as a WFControlClass_Entity object
	 * @params pStatus as the status to store with the request
	 * @throws OWException If something fails.
	 */
	@Override
	public IEntity updateRequest(Connection pConn, IEntity pEntity, String pStatus) throws OWException, OWFatalException {

		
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
                String sqlPart = sqlText.substring(0, index);
                if(sqlPart.equalsIgnoreCase("DELETE") || sqlPart.equalsIgnoreCase("UPDATE")) {
                    OWException owe = new OWException("WF-10008");
                    throw owe;
                }
                
					
					lPrepareStatement = pConn.prepareStatement(lDFEntity.getSQLText());
					lPrepareStatement.executeQuery();
					lPrepareStatement.close();
				}catch(SQLException e) {
					mLog.fatal("The Wrong SQL Query : "+e);
					OWException owe = new OWException("WF-10007");
					throw owe;
				}
			}
			
			// Updating Request in TB_CONTROLCLASS_WORK table
			StringBuffer lStrBuff = new StringBuffer();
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
			lPrepareStatement.setInt(12, lDFEntity.getMultiSelectMaxValues());
			lPrepareStatement.setInt(13, lDFEntity.getMultiSelectMinValues());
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
			lPrepareStatement.executeUpdate();


			if(mLog.isDebugEnabled()){
				mLog.debug("Request ID = "+lDFEntity.getReqID());
				mLog.debug("Grid Elements = "+lDFEntity.getLinkedGridElements());
			}
			if(lDFEntity.getControlType().equals("Grid Control")){
				updateRequestForGrid(pConn, pEntity);
			}
			
			lPrepareStatement.close();

		} catch(SQLException e){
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

	protected void updateRequestForGrid(Connection pConn, IEntity pEntity)
			throws OWFatalException {
		try{
			int lReqId = 0;
			
			deleteFromRequestTableForGrid(pConn, pEntity);
			insertIntoGridRequestTable(pConn, pEntity, pEntity.getReqID());	
		}catch(OWException e){
			e.printStackTrace();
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
		
		int lField_ID = lDFEntity.getID();
		int lGrid_Field_ID = 0;
		
		if(mLog.isDebugEnabled()){
			mLog.debug("isAssociatedGridElement : ,pEntity = " + pEntity);
		}

		try{
			StringBuffer lSqlQuery = new StringBuffer();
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
}
