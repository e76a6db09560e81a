package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFDataClass_Entity;
import com.ixleto.workflow.entity.WFDataField_Entity;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Store for data field records, which go through a work table for maker-checker approval, then a
 * master table, with each authorised change copied into a history table.
 */
public class WFDataField_Store extends Base_Store implements IStore{
	
	private static WFLogger mLog = WFLogger.getInstance(WFDataField_Store.class.getName());
	
	
	
	/**
	 * This method to delete Record from Work table
	 * @param Connection Object
	 * @param IEntity Entity
	 * @exception OWException OWFatalException
	 */
	@Override
	protected void deleteFromRequestTable(Connection pConn, IEntity pEntity)
		throws OWException, OWFatalException
	{
		PreparedStatement lPrepareStatement = null;
		String lTableName = pEntity.getTableName();
		lTableName = lTableName + "_WORK";
		int lReqId = pEntity.getReqID();		
		int lRowUpdated = 0;
		WFDataField_Entity lDFEntity = (WFDataField_Entity)pEntity;
		try
		{
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_DATAFIELD_WORK");
			lStrBuff.append(" WHERE REQID=");
			lStrBuff.append(lReqId);
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			}
			lRowUpdated = lPrepareStatement.executeUpdate();
			// Exactly one work row must be deleted. Zero rows, or more than one for the same
			// REQID, raises WF-30014.
			if (lRowUpdated != 1)
			{
				mLog.fatal("No row updated");
				OWException owe = new OWException("WF-30014");
				throw owe;
			}			
		}
		catch (SQLException e)
		{
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} 
		catch (OWException owe) {
			throw owe;
		}
		catch (Exception e)
		{
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			try
			{
				if (lPrepareStatement != null)
				{
					lPrepareStatement.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("Exception in finally", e);
			}
		}
	}
	
	/**
	 * This method inserts the record into History table
	 * @param Connection Object
	 * @param IEntity Entity
	 * @param String action
	 * @param String status
	 * @exception OWException OWFatalException
	 */
	@Override
	protected void insertIntoAuditTable(
		Connection pConn,
		IEntity pEntity,
		String pAction,
		String pStatus)
		throws OWException, OWFatalException
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Inside insertIntoAuditTable pAction = " + pAction + " :: pStatus = " + pStatus);
		}
		PreparedStatement lPrepareStatement = null;
		int lAuditId = 0;
		WFDataField_Entity lDFEntity = (WFDataField_Entity)pEntity;
		try
		{
			// Each call takes a new audit id, even if the insert later fails.
			lAuditId = getNextAuditSeqenceId(pConn);
			if (mLog.isDebugEnabled())
			{
				mLog.debug("lAuditId = " + lAuditId);
			}
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_DATAFIELD_HISTORY (AUDITID,REQID,FIELD_ID,FIELD_CODE,DATACLASS_ID,MANDATORY,ONLINE_HELP,");
			lStrBuff.append("USE_FOR_SCANNING,ISPERSIST,SP_SEARCH_PARAM_FLAG,GRID_ELEMENT ,GRID_KEY_ELEMENT, ");
			lStrBuff.append(" MAKER_ID,MAKER_DATE,ACTION,STATUS,");
			lStrBuff.append(" AUTHORISER_ID, AUTHORISED_DATE");
			lStrBuff.append(")");
			// The history row is copied straight from the work row. Parameter 1 is the audit id, 2
			// the request id, 3 the checker stored as authoriser, and 4 the request id in the
			// WHERE clause. The authorised date comes from the database clock.
			lStrBuff.append("SELECT  ?,?, ");
			lStrBuff.append(" FIELD_ID,FIELD_CODE,DATACLASS_ID,MANDATORY,ONLINE_HELP,");
			lStrBuff.append(" USE_FOR_SCANNING,ISPERSIST,SP_SEARCH_PARAM_FLAG,GRID_ELEMENT ,GRID_KEY_ELEMENT, ");
			lStrBuff.append(" MAKER_ID,MAKER_DATE,ACTION,STATUS,");
			lStrBuff.append("?,sysdate");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_DATAFIELD_WORK WHERE REQID= ?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lAuditId);
			lPrepareStatement.setInt(2, lDFEntity.getReqID());
			lPrepareStatement.setString(3,lDFEntity.getCheckerID());
			// If the work row is missing, the insert copies nothing and no error is raised here.
			lPrepareStatement.setInt(4, lDFEntity.getReqID());
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Query " + lStrBuff.toString());
			}
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
		}
		catch (OWFatalException e)
		{
			throw e;
		}
		catch (SQLException e)
		{
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch (Exception e)
		{
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			try
			{
				if (lPrepareStatement != null)
				{
					lPrepareStatement.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("Exception in finally", e);
			}
		}
	}/**
	 * This method lists the currency data fields not yet used as a currency field
	 * @param pConn	Connection
	 * @return String of FIELD_ID|FIELD_CODE pairs separated by ';'
	 * @exception OWFatalException
	 */
		public String populateFields(Connection pConn)
		throws OWFatalException
	{
		Statement stmt = null;
		ResultSet lRst = null;
		String data = "";
		try
		{
			StringBuffer lCurrQuery = new StringBuffer();
				lCurrQuery.append("SELECT FIELD_ID, FIELD_CODE ");
				lCurrQuery.append(" FROM TB_DATAFIELD_MASTER DF ");
				lCurrQuery.append(" JOIN TB_DATACLASS_MASTER DC ON DC.ID = DF.DATACLASS_ID ");
				lCurrQuery.append(" AND DC.DATATYPE = 'Currency'  ");
				// Fields already used as a currency field in the master table or in a pending work
				// row are left out, so a request not yet authorised also reserves its field. The
				// IS NOT NULL filters matter: a single NULL inside NOT IN would make the condition
				// unknown for every row and return nothing.
				lCurrQuery.append(" AND FIELD_ID NOT IN (SELECT CURRENCY_FIELD FROM TB_DATAFIELD_MASTER WHERE CURRENCY_FIELD IS NOT NULL UNION SELECT CURRENCY_FIELD FROM TB_DATAFIELD_WORK WHERE CURRENCY_FIELD IS NOT NULL) ");
				stmt = pConn.createStatement();
				lRst = stmt.executeQuery(lCurrQuery.toString());
			
			while (lRst.next())
			{
				// The separator goes only between entries. Rows (12, A) and (15, B) give
				// "12|A;15|B", and no rows gives an empty string.
				if (!"".equals(data))
				{
					data = data + ";";
				}
				data = data + lRst.getString("FIELD_ID") + "|" + lRst.getString("FIELD_CODE");
			}
		} catch (Exception e) {
			mLog.fatal("Exception in populateField :", e);
			OWFatalException owfe = new OWFatalException("Exception in populateField : " + e);
			owfe.initCause(e);
			throw owfe;
		} finally {
			try
			{
				if (lRst != null)
				{
					lRst.close();
				}
				if (stmt != null)
				{
					stmt.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("Exception in finally", e);
			}
		}
		return data;
	}

	/**
	 * This method lists the amount data fields not yet used as an amount field
	 * @param pConn	Connection
	 * @return String of FIELD_ID|FIELD_CODE pairs separated by ';'
	 * @exception OWFatalException
	 */
	public String populateAmountFields(Connection pConn) throws OWFatalException {
		Statement stmt = null;
		ResultSet lRst = null;
		String data = "";
		try {
			StringBuffer lCurrQuery = new StringBuffer();
			lCurrQuery.append("SELECT FIELD_ID, FIELD_CODE ");
			lCurrQuery.append(" FROM TB_DATAFIELD_MASTER DF ");
			lCurrQuery.append(" JOIN TB_DATACLASS_MASTER DC ON DC.ID = DF.DATACLASS_ID  ");
			lCurrQuery.append(" AND DC.DATATYPE = 'Amount'  ");
			// Same rule as the currency list. A field already used as an amount field in the
			// master or work table is not offered again.
			lCurrQuery.append(" AND FIELD_ID NOT IN (SELECT AMOUNT_FIELD FROM TB_DATAFIELD_MASTER WHERE AMOUNT_FIELD IS NOT NULL ");
			lCurrQuery.append(" UNION SELECT AMOUNT_FIELD FROM TB_DATAFIELD_WORK WHERE AMOUNT_FIELD IS NOT NULL)   ");
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lCurrQuery.toString());
			while (lRst.next()) {
				if (!"".equals(data))
				{
					data = data + ";";
				}
				data = data + lRst.getString("FIELD_ID") + "|" + lRst.getString("FIELD_CODE");
			}
		} catch (Exception e) {
			mLog.fatal("Exception in populateAmountFields :", e);
			OWFatalException owfe = new OWFatalException("Exception in populateAmountFields : " + e);
			owfe.initCause(e);
			throw owfe;
		} finally {
			try{
				if (lRst != null){
					lRst.close();
				}
				if (stmt != null){
					stmt.close();
				}
			}
			catch (Exception e){
				mLog.fatal("Exception in finally", e);
			}
		}
		return data;
	}
	
	/**
	 * Loads the data class of the entity's field from the data class master table
	 * @param pConn
	 * @param pPrepareStatement
	 * @param pEntity
	 * @return IEntity
	 * @throws OWException,OWFatalException
	 */
	protected  IEntity getDataFromMasterTableForDC(Connection pConn, PreparedStatement pPrepareStatement,IEntity pEntity)
					throws OWException, OWFatalException{
		ResultSet lRst = null;
		WFDataField_Entity lDFEntity = (WFDataField_Entity)pEntity;
		PreparedStatement lmstmt = null;
		ResultSet lmRst = null;
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Inside store getDataFromMasterTableForDC");
		} 
		
		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ID, DATACLASS_CODE, ID_TYPE,DATATYPE, DATA_LENGTH, DATA_ENTRY_CASE,DATE_FORMAT,TIME_FORMAT");
			lSqlQuery.append(" ,AMOUNT_FORMAT,DECIMAL_POSITION,BUSINESS_DAY_FLAG");
	    	lSqlQuery.append(",DATE_RANGE_VAL_TYPE,DATE_ALLOW_TYPE,DATE_RANGE_TYPE,DATE_RANGE_FROM_DT,DATE_RANGE_TO_DT,DATE_RANGE_FROM_OPT,DATE_RANGE_FROM_COUNT,DATE_RANGE_FROM_PERIOD,DATE_RANGE_TO_OPT,DATE_RANGE_TO_COUNT,DATE_RANGE_TO_PERIOD");
	    	lSqlQuery.append(",FIELD_MASK_PATTERN,FIELD_PERSIT_TYPE,MAKER_ID,MAKER_DATE");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_DATACLASS_MASTER WHERE ID= ?");
			// The statement passed in is replaced here and closed in the finally block, so the
			// caller's statement is never executed.
			pPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			pPrepareStatement.setInt(1, lDFEntity.getFieldID());
			if(mLog.isDebugEnabled())
			{
				mLog.debug("Query Inside store getDataFromRequestTableForDC :"+lSqlQuery.toString());
			}
			lRst = pPrepareStatement.executeQuery();
			
			
			// The lookup is by ID, so at most one row is expected. If there is no row, the entity
			// is returned without a data class.
			if (lRst.next())
			{
				WFDataClass_Entity lDCEntity = new WFDataClass_Entity();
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
		   		
		   		// Only the text before the first space is kept, which drops a time part such as "
		   		// 00:00:00" from the stored value. Null or blank values become null.
		   		if(lRst.getString("DATE_RANGE_FROM_DT")!=null && lRst.getString("DATE_RANGE_FROM_DT").trim().length()>0 )
		   		   lDCEntity.setSimDtFrom(lRst.getString("DATE_RANGE_FROM_DT").substring(0 , lRst.getString("DATE_RANGE_FROM_DT").indexOf(" ")));
		   		else
		   		   lDCEntity.setSimDtFrom(null);
		   		
		   		if(lRst.getString("DATE_RANGE_TO_DT")!=null && lRst.getString("DATE_RANGE_TO_DT").trim().length()>0)
		   			 lDCEntity.setSimDtTo(lRst.getString("DATE_RANGE_TO_DT").substring(0 , lRst.getString("DATE_RANGE_TO_DT").indexOf(" ")));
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
		   		
	   		    lDFEntity.setDataClass(lDCEntity);	
			}
		}
	  
		catch (SQLException e)
		{
			mLog.fatal("Exception in fetching data from database", e);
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
			try
			{
				if (pPrepareStatement != null)
				{
					pPrepareStatement.close();
				}
				if (lRst != null)
				{
					lRst.close();
				}
				if (lmstmt != null)
				{
					lmstmt.close();
				}
				if (lmRst != null)
				{
					lmRst.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("Exception in finally", e);
			}
		}
		return lDFEntity;
	}

	@Override
	public void authorize(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()){
			mLog.debug("Inside store authorize");
		}
		String lAction = null;
		try{
			lAction = getRequestAction(pConn, pEntity);
			// A user who acted as maker on this request may not authorise it (WF-20005). This
			// check runs before any change is made.
			if(isMaker(pConn,pEntity)){
				mLog.fatal("User has worked as maker on Request");
				throw new OWException("WF-20005");
			}
			if (mLog.isDebugEnabled()){
				mLog.debug("lAction:"+lAction);
			}
			// The action comes from the pending request. If it is null, the resulting exception is
			// reported as WF-10001.
			if (lAction.equals("new")){
				// For a new record, the full entity is loaded from the work table first, so both
				// the duplicate check and the insert use the requested values.
				pEntity = getDataFromRequestTable(pConn,pEntity);
				// Authorising a new record whose key already exists in the master table fails with
				// WF-20002. Nothing is inserted and the work row is kept.
				if (isRecordPresent(pConn,pEntity)){
					mLog.fatal("Record already exists");
					throw new OWException("WF-20002");
				}
				insertRecord(pConn,pEntity);
				// The history row is written after the master insert and before the work row is
				// removed, so it records the request as it stood at authorisation.
				insertIntoAuditTable(pConn,pEntity,"new", "auth");
			}
			else if (lAction.equals("modify")){
					updateRecord(pConn,pEntity);
					insertIntoAuditTable(pConn,pEntity,"modify", "auth");
			}
			else if (lAction.equals("delete")){
						deleteRecord(pConn,pEntity);
					insertIntoAuditTable(pConn,pEntity,"delete", "auth");
			}
			else if (lAction.equals("new_rework") || lAction.equals("modify_rework")){
				mLog.fatal("Record not exists for Authorize");
				throw new OWException("WF-20014");
			}
			// This runs last because the history insert above copies its row from the work table,
			// so deleting first would leave nothing to copy. It also runs when the action matched
			// none of the branches.
			deleteFromRequestTable(pConn, pEntity);
		}
		
		catch (OWException owe) {
			throw owe;
		}
		catch (OWFatalException owe) {
			throw owe;
		}
		catch (Exception e){
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

	}
}
