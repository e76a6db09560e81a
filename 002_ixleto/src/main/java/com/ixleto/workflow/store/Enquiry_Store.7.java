package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.Enquiry_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class Enquiry_Store extends Base_Store implements IStore {

	
// Debugging

	private static WFLogger mLog = 

		WFLogger.getInstance(Enquiry_Store.class.getName()); 

	
/*
 * Copies the enquiry configuration of the request from the work tables into the master tables.
 */
private void insertIntoMasterTables(Connection pConn,IEntity pEntity)		
throws OWException, OWFatalException
	{
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Enquiry_Entity enquiryEntity = (Enquiry_Entity) pEntity;
		// Existing master rows for this enquiry are removed first, so approving the same enquiry
		// again replaces its configuration instead of adding duplicate rows. This call sits
		// outside the try, so its exceptions reach the caller without being wrapped here.
		deleteFromMasterTable(pConn,enquiryEntity);
		if(mLog.isDebugEnabled())
     		mLog.debug("Inside store insertRecord");
		try {
			 
			// One timestamp is taken once and bound into every insert, so all master rows from one
			// approval carry the same CHECKERDATE.
			Timestamp timestamp = getTransactionTime();
			StringBuffer lStrBuff = new StringBuffer();
		//Master Table		
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(" TB_ENQ_FIELDS_MASTER (ENQ_FIELD_ID,ENQ_ID,FIELD_TYPE,REF_FIELD_ID,TABLE_NAME,COLUMN_NAME,CONTROL_TYPE,OVERRIDE_DATE_FORMAT,DATE_FORMAT,FIELD_NAME,FIELD_SEQ");
			lStrBuff.append(",IS_KEY_FIELD,REPRESENTED_AS,CONTROL_SIZE,MAKERID,MAKERDATE,URL," );
			lStrBuff.append("TIME_FORMAT,AMOUNT_FORMAT,DECIMAL_POSITION,SEARCH_FLAG,DOCTYPE_ID,PRODUCT_ID,SEARCH_SEQ,RANGE_FLAG," );
			lStrBuff.append(" CHECKERID,CHECKERDATE" );
			lStrBuff.append(" ,IS_REFERENCE_NUM,IS_WORKITEM_ID" );
			lStrBuff.append(",IS_COMMON_FIELD,CURR_AVAILABLE_AS,CURR_DISPLAY_AS,CURR_FIELD_ID,CURRENCY)" );
			lStrBuff.append(" SELECT  ENQ_FIELD_ID," );
			// The enquiry id from the entity is written into the select list as a literal. Every
			// copied row gets this ENQ_ID, whatever the work row holds.
			lStrBuff.append(enquiryEntity.getEnquiryId());

			lStrBuff.append(",FIELD_TYPE,REF_FIELD_ID,TABLE_NAME,COLUMN_NAME,CONTROL_TYPE,OVERRIDE_DATE_FORMAT,DATE_FORMAT,FIELD_NAME,FIELD_SEQ");
			lStrBuff.append(",IS_KEY_FIELD,REPRESENTED_AS,CONTROL_SIZE,MAKERID,MAKERDATE,URL," );
			lStrBuff.append("TIME_FORMAT,AMOUNT_FORMAT,DECIMAL_POSITION,SEARCH_FLAG,DOCTYPE_ID,PRODUCT_ID,SEARCH_SEQ,RANGE_FLAG," );
			// These two placeholders fill CHECKERID and CHECKERDATE. Their position in the select
			// list must match the insert column list. Parameter 1 is the checker id and parameter
			// 2 is the timestamp, the same in every statement below.
			lStrBuff.append("?,? "	);			
			lStrBuff.append(" ,IS_REFERENCE_NUM,IS_WORKITEM_ID,IS_COMMON_FIELD,CURR_AVAILABLE_AS,CURR_DISPLAY_AS,CURR_FIELD_ID,CURRENCY ");		
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_FIELDS_WORK WHERE REQID=" );
			lStrBuff.append(enquiryEntity.getReqID() );
			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			// The checker, not the maker, is recorded as approver. MAKERID and MAKERDATE are
			// copied unchanged from the work row.
			lPrepareStatement.setString(1, enquiryEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, timestamp);
		
			if(mLog.isDebugEnabled())
		     	mLog.debug("Query in insertRecord :" +lStrBuff.toString());	
			//execute the Query 
		 	lPrepareStatement.executeUpdate();	
		 	// Each statement is closed before the variable is reused. Only the last one is left
		 	// for the finally block.
		 	DBResourceUtil.closeResource(lPrepareStatement);
		 	//URL PARAM MASTER
		 	String columnNameURLParam= "FIELD_ID,URL_PARAM_FIELD_ID,SEQ_NO,MAKERID,MAKERDATE,";
		 	lStrBuff = new StringBuffer();
		 	lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(" TB_ENQ_URL_PARAM_MASTER (ENQ_ID,"+columnNameURLParam +"");
			lStrBuff.append(" CHECKERID,CHECKERDATE");
			lStrBuff.append(")");	
		 	lStrBuff.append(" SELECT ");
			lStrBuff.append(enquiryEntity.getEnquiryId() + ",");
			lStrBuff.append(columnNameURLParam);
			lStrBuff.append("?,? "	);			
		 	lStrBuff.append(" FROM ");
		 	lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_URL_PARAM_WORK WHERE REQID=" );
			lStrBuff.append(enquiryEntity.getReqID() );
			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, enquiryEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, timestamp);
		
			if(mLog.isDebugEnabled())
		     	mLog.debug("Query in tb_enq_URL_PARAM_MASTER insertRecord :" +lStrBuff.toString());	
			//execute the Query 
		 	lPrepareStatement.executeUpdate();	
		 	DBResourceUtil.closeResource(lPrepareStatement);
		 	
		 	// tb_enq_table_links_master
		 	String columnTableLink=  "TABLE1_NAME,COLUMN1_NAME,TABLE2_NAME,COLUMN2_NAME,MAKERID,MAKERDATE," +
		 	"TABLE1_TYPE,TABLE2_TYPE,TABLE1_PRODUCTID,TABLE2_PRODUCTID," +
		 	"TABLE1_DOCTYPEID,TABLE2_DOCTYPEID,COLUMN1_FIELDID,COLUMN2_FIELDID,";
		 	lStrBuff = new StringBuffer();
		 	lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(" tb_enq_table_links_master (ENQ_ID,"+columnTableLink +"");
			lStrBuff.append(" CHECKERID,CHECKERDATE");
			lStrBuff.append(")");	
		 	lStrBuff.append(" SELECT ");
			lStrBuff.append(enquiryEntity.getEnquiryId() + ",");
			lStrBuff.append(columnTableLink);
			lStrBuff.append("?,? "	);			
		 	lStrBuff.append(" FROM ");
		 	lStrBuff.append(mWFSchema);
			lStrBuff.append("tb_enq_table_links_work WHERE REQID=" );
			lStrBuff.append(enquiryEntity.getReqID() );
			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, enquiryEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, timestamp);
		
			if(mLog.isDebugEnabled())
		     	mLog.debug("Query in tb_enq_table_links_master insertRecord :" +lStrBuff.toString());	
			//execute the Query 
		 	lPrepareStatement.executeUpdate();	
		 	DBResourceUtil.closeResource(lPrepareStatement);
		 	
		// tb_enq_ref_product_master
		 	String columnNameRefProd="ITEMTYPEID,ITEMTYPELABEL,MAKERID,MAKERDATE,";
		 	
		 	lStrBuff = new StringBuffer();
		 	lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(" tb_enq_ref_product_master (ENQ_ID,"+columnNameRefProd+"");
			lStrBuff.append(" CHECKERID,CHECKERDATE");
			lStrBuff.append(")");	
		 	lStrBuff.append(" SELECT ");
			lStrBuff.append(enquiryEntity.getEnquiryId() + ",");
			lStrBuff.append(columnNameRefProd);
			lStrBuff.append("?,? "	);			
		 	lStrBuff.append(" FROM ");
		 	lStrBuff.append(mWFSchema);
			lStrBuff.append("tb_enq_ref_product_work WHERE REQID=" );
			lStrBuff.append(enquiryEntity.getReqID() );
			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, enquiryEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, timestamp);
		
			if(mLog.isDebugEnabled())
		     	mLog.debug("Query in tb_enq_ref_product_master insertRecord :" +lStrBuff.toString());	
			//execute the Query 
		 	lPrepareStatement.executeUpdate();	
		 	DBResourceUtil.closeResource(lPrepareStatement);
		 	// tb_enq_ref_addltables
		 	String columnNameRefAddTable= "REF_TABLE_NAME,MAKERID,MAKERDATE,";
		 	
		 	lStrBuff = new StringBuffer();
		 	lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(" tb_enq_ref_addltables_master (ENQ_ID,"+columnNameRefAddTable+"");
			lStrBuff.append(" CHECKERID,CHECKERDATE");
			lStrBuff.append(")");	
		 	lStrBuff.append(" SELECT ");
			lStrBuff.append(enquiryEntity.getEnquiryId() + ",");
			lStrBuff.append(columnNameRefAddTable);
			lStrBuff.append("?,? "	);			
		 	lStrBuff.append(" FROM ");
		 	lStrBuff.append(mWFSchema);
			lStrBuff.append("tb_enq_ref_addltables_work WHERE REQID=" );
			lStrBuff.append(enquiryEntity.getReqID() );
			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, enquiryEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, timestamp);
		
			if(mLog.isDebugEnabled())
		     	mLog.debug("Query in tb_enq_ref_addltables_master insertRecord :" +lStrBuff.toString());	
			//execute the Query 
		 	lPrepareStatement.executeUpdate();	
		 	DBResourceUtil.closeResource(lPrepareStatement);
		 	
		 	//TB_ENQ_FILTER
			 lStrBuff = new StringBuffer();
		 	// VALUE is copied as stored in the work row, with no binding or conversion here.
		 	String columnNameEnqFilter = "OPENING,ENQ_FIELD_ID,OPERATOR,VALUE,CLOSING,ANDOR,SEQ_NO,MAKERID,MAKERDATE,";
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(" tb_enq_filter_master (ENQ_ID,"+columnNameEnqFilter+"");
			lStrBuff.append(" CHECKERID,CHECKERDATE");
			lStrBuff.append(")");	
		 	lStrBuff.append(" SELECT ");
			lStrBuff.append(enquiryEntity.getEnquiryId() + ",");
			lStrBuff.append(columnNameEnqFilter);
			lStrBuff.append("?,? "	);			
		 	lStrBuff.append(" FROM ");
		 	lStrBuff.append(mWFSchema);
			lStrBuff.append("tb_enq_filter_work WHERE REQID=" );
			lStrBuff.append(enquiryEntity.getReqID() );
			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, enquiryEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, timestamp);
		
			if(mLog.isDebugEnabled())
		     	mLog.debug("Query in tb_enq_filter_master insertRecord :" +lStrBuff.toString());	
			//execute the Query 
		 	lPrepareStatement.executeUpdate();	
		 	DBResourceUtil.closeResource(lPrepareStatement);
		 	// tb_enq_linkages_master
		 	String columnNameEnqLinkage= " LINKED_ENQ_ID,ENQ_FIELD_ID,DISPLAY_SCREEN,MOUSEOVER_SEARCHSCREEN_FLAG,MAKERID,MAKERDATE,ENQ_LINKAGE_ID,VIEW_MODE,";
		 	lStrBuff = new StringBuffer();
		 	lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(" tb_enq_linkages_master (ENQ_ID,"+columnNameEnqLinkage +"");
			lStrBuff.append(" CHECKERID,CHECKERDATE");
			lStrBuff.append(")");	
		 	lStrBuff.append(" SELECT ");
			lStrBuff.append(enquiryEntity.getEnquiryId() + ",");
			lStrBuff.append(columnNameEnqLinkage);
			lStrBuff.append("?,? "	);			
		 	lStrBuff.append(" FROM ");
		 	lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_LINKAGES_WORK WHERE REQID=" );
			lStrBuff.append(enquiryEntity.getReqID() );
			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, enquiryEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, timestamp);
		
			if(mLog.isDebugEnabled())
		     	mLog.debug("Query in tb_enq_field_linkages_master insertRecord :" +lStrBuff.toString());	
			//execute the Query 
		 	lPrepareStatement.executeUpdate();	
		 	DBResourceUtil.closeResource(lPrepareStatement);
		 	//TB_ENQ_FIELD_LINKAGES_MASTER
		 	String ColumnNameFieldLinkage = "SEQ_NO,ENQ_LINKAGE_ID,ENQ_FIELD_ID,LINKED_ENQ_FIELD_ID,MAKERID,MAKERDATE,";
		 	lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(" tb_enq_field_linkages_master ("+ColumnNameFieldLinkage+ "");
			lStrBuff.append(" CHECKERID,CHECKERDATE");
			lStrBuff.append(")");	
		 	lStrBuff.append(" SELECT ");
			lStrBuff.append(ColumnNameFieldLinkage);
			lStrBuff.append("?,? "	);			
		 	lStrBuff.append(" FROM ");
		 	lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_FIELD_LINKAGES_WORK WHERE REQID=" );
			lStrBuff.append(enquiryEntity.getReqID() );
			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, enquiryEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, timestamp);
		
			if(mLog.isDebugEnabled())
		     	mLog.debug("Query in tb_enq_field_linkages_master insertRecord :" +lStrBuff.toString());	
			//execute the Query 
		 	lPrepareStatement.executeUpdate();	
		}
		catch (SQLException e) {
			// SQL failures map to WF-10002 and any other failure maps to WF-10001. The original
			// exception is kept as the cause.
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch (Exception e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} 
		finally {
			// A failure while closing is only logged. It never replaces the exception already
			// being thrown.
			try 
			{
				DBResourceUtil.closeResource(lRst);
				DBResourceUtil.closeResource(lPrepareStatement);
			} 
			catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

/**
 * Loads the enquiry header for the entity's REQID from TB_ENQ_WORK into the same entity object and
 * returns it. Only the first matching row is read. If there is no row, the method ends with an
 * exception and never returns.
 */
@Override
protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
{
	PreparedStatement lPrepareStatement = null;
	ResultSet lRst = null;
	Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
	int lReqID = lEnquiryEntity.getReqID();
	if(mLog.isDebugEnabled())
		mLog.debug("Inside store getDataFromRequestTable");
	try {
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
	
		lSqlQuery.append(" ENQ_ID, APPLICATIONID, QUERY_TYPE, TRANS_REQ_FLAG, ADDL_TABLES_FLAG, DATE_FORMAT, AMOUNT_FORMAT, MAKERID, MAKERDATE ,");
		lSqlQuery.append("  REQID, STATUS, ACTION, SQL_TEXT, TIME_FORMAT,ENQ_DESC ");
		lSqlQuery.append(" ,IS_OPERATION_INITIATED , ENQUIRY_TYPE,IS_FULL_SCREEN");
		lSqlQuery.append(" ,EXPORT_OPTIONS");
		lSqlQuery.append(" ,FOR_OPERATION_ENABLED_PRODUCTS");
		lSqlQuery.append(" ,RECORD_VIEW");
		lSqlQuery.append("  ,REFERENCE_DATA_ENTITY_ID");
		lSqlQuery.append("  ,ENQUIRY_CODE");
		
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_ENQ_WORK");
		lSqlQuery.append(" WHERE REQID= ");
		// REQID is an int, so appending it yields only digits.
		lSqlQuery.append(lReqID);		
	
		lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
		
		if(mLog.isDebugEnabled())
			mLog.debug("Query Inside store getDataFromRequestTable :" +lSqlQuery.toString());	
		lRst = lPrepareStatement.executeQuery();
		
		// When more than one row matches, the extra rows are ignored.
		if (lRst.next()) {
			
			lEnquiryEntity.setEnquiryId(lRst.getInt("ENQ_ID"));
			lEnquiryEntity.setAppId(lRst.getInt("APPLICATIONID"));
			lEnquiryEntity.setSqlType(lRst.getString("QUERY_TYPE"));
			lEnquiryEntity.setHasTransactionRequest(lRst.getString("TRANS_REQ_FLAG"));
			lEnquiryEntity.setHasAdditionalTables(lRst.getString("ADDL_TABLES_FLAG"));
			lEnquiryEntity.setDateFormat(lRst.getString("DATE_FORMAT"));
			lEnquiryEntity.setAmountFormat(lRst.getString("AMOUNT_FORMAT"));
			lEnquiryEntity.setMakerID(lRst.getString("MAKERID"));
			// getDate returns a java.sql.Date, so any time-of-day part of MAKERDATE is not carried
			// into the entity.
			lEnquiryEntity.setMakerDate(lRst.getDate("MAKERDATE"));
			// This rewrites REQID with the value that was just used in the filter, so it equals
			// lReqID.
			lEnquiryEntity.setReqID(lRst.getInt("REQID"));
			lEnquiryEntity.setStatus(lRst.getString("STATUS"));		
			lEnquiryEntity.setAction(lRst.getString("ACTION"));

			lEnquiryEntity.setSqlQuery(lRst.getString("SQL_TEXT"));
			lEnquiryEntity.setTimeFormat(lRst.getString("TIME_FORMAT"));
			lEnquiryEntity.setEnqDesc(lRst.getString("ENQ_DESC"));	
			lEnquiryEntity.setForOperationInitiation(lRst.getString("IS_OPERATION_INITIATED"));
			lEnquiryEntity.setEnquiryType(lRst.getString("ENQUIRY_TYPE"));
			lEnquiryEntity.setIsFullScreen(lRst.getString("IS_FULL_SCREEN"));	
			lEnquiryEntity.setExportOptions(lRst.getString("EXPORT_OPTIONS"));	
			lEnquiryEntity.setForOperationEnabledProducts(lRst.getString("FOR_OPERATION_ENABLED_PRODUCTS"));	
		
			lEnquiryEntity.setRecordView(lRst.getString("RECORD_VIEW"));	
		
			lEnquiryEntity.setReferenceDataEntityId(lRst.getString("REFERENCE_DATA_ENTITY_ID"));	
			lEnquiryEntity.setEnquiryCode(lRst.getString("ENQUIRY_CODE"));	
		} else {
			lEnquiryEntity = null;
			mLog.fatal("Record is not available");
			throw new OWException("WF-30014");
		}	
	} catch (SQLException e) {
		mLog.fatal("Exception in fetching data from database", e);
		OWFatalException owfe = new OWFatalException("WF-1002");
		owfe.initCause(e);
		throw owfe;
	} catch (Exception e) {
		mLog.fatal("Exception in fetching data from database", e);
		OWFatalException owfe = new OWFatalException("WF-10001");
		owfe.initCause(e);
		throw owfe;
	} finally {
		try 
		{
			// Closing the statement also closes its result set under JDBC, so the explicit result
			// set close that follows has no further effect.
			if (lPrepareStatement != null) 
			{
				lPrepareStatement.close();
	
			}
			if (lRst != null) 
			{
				lRst.close();
			}

		} catch (Exception e) {
	
			mLog.fatal("Exception in finally", e);
		}
	}
	// return the Entity Object
	return lEnquiryEntity;
	}


}
