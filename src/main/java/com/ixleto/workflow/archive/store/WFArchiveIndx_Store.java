/*
 * Copies one work item's rows from its live workflow tables into matching history tables, then
 * deletes the live rows, all on a JDBC connection the caller supplies. archiveIndxTable works
 * through three groups in turn: process tables, document tables and checklist tables. It looks up
 * the table names for the item type through IwIndexerAPI_DS and IwCheckListDetails_DS. For each
 * table it prepares an INSERT ... SELECT copy and a DELETE, both keyed on WORKITEMID, and queues
 * each as a one-entry batch. runBatches runs and closes one table's statements before the next
 * table's are built, and clear empties the reused SQL buffers between tables.
 */
package com.ixleto.workflow.archive.store;

import com.ixleto.iwapp.IwCheckListDetails;
import com.ixleto.iwapp.IwCheckListDetails_DS;
import com.ixleto.iwapp.IwIndexerAPI_DS;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WFArchiveIndx_Store{

	private static WFLogger 	mLog = WFLogger.getInstance(WFArchiveIndx_Store.class.getName());
	/**
	 * The property value is put directly in front of each table name with no separator, so any
	 * schema qualifier and dot have to be part of the value itself.
	 */
	private String mWFSchema	= PropertiesReader.getProperty("WFSchemaName");


	/**
	 * Returns true when archival completes, including when lItemTypeId is 0 and nothing runs.
	 * Returns false only when a close in the finally block fails after the work otherwise
	 * completed. SQL and other failures are logged and rethrown. No commit or rollback happens
	 * here, so whether the copies and deletes persist together is up to the caller's handling of
	 * pConn.
	 */
	public  boolean archiveIndxTable(Connection pConn,BigDecimal pWorkItemId, int lItemTypeId)throws SQLException, OWException, OWFatalException,Exception{

		if(mLog.isDebugEnabled()){
			mLog.debug("Inside delIndxTable pWorkItemId ="+pWorkItemId);
		}

		StringBuffer queryTB_TRAN_DATA = new StringBuffer();
		StringBuffer queryTB_TRAN_AUDIT = new StringBuffer();
		StringBuffer queryTB_TRAN_MEMO= new StringBuffer();
		
		StringBuffer delTB_TRAN_DATA= new StringBuffer();
		StringBuffer delTB_TRAN_AUDIT= new StringBuffer();
		StringBuffer delTB_TRAN_MEMO= new StringBuffer();

		StringBuffer queryTB_DOC_DATA = new StringBuffer();
		StringBuffer queryTB_DOC_AUDIT = new StringBuffer();
		
		StringBuffer delTB_DOC_DATA= new StringBuffer();
		StringBuffer delTB_DOC_AUDIT= new StringBuffer();
		
		StringBuffer queryTB_CHKLIST_DATA = new StringBuffer();
		StringBuffer queryTB_CHKLIST_AUDIT = new StringBuffer();
		
		StringBuffer delTB_CHKLIST_DATA= new StringBuffer();
		StringBuffer delTB_CHKLIST_AUDIT= new StringBuffer();

		// This is the return value; it stays true unless one of the failure paths sets it to
		// false.
		boolean error										= true;

		PreparedStatement lPst_tb_trans_data 				= null;
		PreparedStatement lPst_tb_trans_audit 				= null;
		PreparedStatement lPst_tb_trans_memo 				= null;
		
		PreparedStatement lPstdel_tb_trans_data 			= null;
		PreparedStatement lPstdel_tb_trans_audit 			= null;
		PreparedStatement lPstdel_tb_trans_memo 			= null;
		
		PreparedStatement lPst_tb_doc_data					= null;
		PreparedStatement lPst_tb_doc_audit				 	= null;
		
		PreparedStatement lPstdel_tb_doc_data				= null;
		PreparedStatement lPstdel_tb_doc_audit				= null;
		
		PreparedStatement lPst_tb_chklist_data				= null;
		PreparedStatement lPst_tb_chklist_audit				= null;
		
		PreparedStatement lPstdel_tb_chklist_data			= null;
		PreparedStatement lPstdel_tb_chklist_audit			= null;
		
		IwIndexerAPI_DS iwIndexerAPI						= new IwIndexerAPI_DS();
		IwCheckListDetails_DS iwCheckListDetails			= new IwCheckListDetails_DS();
			
		// Passed to both table-name lookups and never read in this method.
		HashMap<String,String> lHashResultMap 				= new HashMap<String,String>();
		List<String> prodDocTabNameList						= null;

		try{


			// An item type of 0 skips every group, so no statement is prepared and the method
			// returns true.
			if(lItemTypeId != 0 ){

				//Insert in Process Table History and delete from process table for Production - Start
				prodDocTabNameList =iwIndexerAPI.getProdDocTableNameList(lItemTypeId,"P",lHashResultMap);

				// With no configured process tables, the fixed TB_TRANSACTION_* tables are used;
				// note that the data table's history is TB_TRANSACTION_HISTORY, not the full name
				// with _HISTORY appended.
				if(prodDocTabNameList.isEmpty())
				{
					// SELECT * into the history table only works when the history table has the
					// same number and order of columns as the source; the memo copy names its four
					// columns, so only those must line up.
					queryTB_TRAN_DATA.append("INSERT INTO "+mWFSchema+"TB_TRANSACTION_HISTORY ");
					queryTB_TRAN_DATA.append("SELECT * FROM "+mWFSchema+"TB_TRANSACTION_DATA WHERE WORKITEMID = ?"); 

					queryTB_TRAN_AUDIT.append("INSERT INTO "+mWFSchema+"TB_TRANSACTION_AUDIT_HISTORY ");
					queryTB_TRAN_AUDIT.append("SELECT * FROM "+mWFSchema+"TB_TRANSACTION_AUDIT WHERE WORKITEMID = ?"); 

					queryTB_TRAN_MEMO.append("INSERT INTO "+mWFSchema+"TB_TRANSACTION_MEMO_HISTORY(WORKITEMID, SEQ_NO, MAKER_ID, MEMO_TEXT)");
					queryTB_TRAN_MEMO.append("SELECT WORKITEMID, SEQ_NO, MAKER_ID, MEMO_TEXT FROM "+mWFSchema+"TB_TRANSACTION_MEMO WHERE WORKITEMID = ?");

					delTB_TRAN_DATA.append("DELETE FROM "+mWFSchema+"TB_TRANSACTION_DATA WHERE WORKITEMID = ?");
					delTB_TRAN_AUDIT.append("DELETE FROM "+mWFSchema+"TB_TRANSACTION_AUDIT WHERE WORKITEMID = ?");
					delTB_TRAN_MEMO.append("DELETE FROM "+mWFSchema+"TB_TRANSACTION_MEMO WHERE WORKITEMID = ?");

					lPst_tb_trans_data = pConn.prepareStatement(queryTB_TRAN_DATA.toString());
					lPst_tb_trans_data.setBigDecimal(1, pWorkItemId);

					lPst_tb_trans_audit = pConn.prepareStatement(queryTB_TRAN_AUDIT.toString());
					lPst_tb_trans_audit.setBigDecimal(1, pWorkItemId);
					
					lPst_tb_trans_memo  = pConn.prepareStatement(queryTB_TRAN_MEMO.toString()); 
					lPst_tb_trans_memo.setBigDecimal(1, pWorkItemId);

					lPstdel_tb_trans_data = pConn.prepareStatement(delTB_TRAN_DATA.toString());
					lPstdel_tb_trans_data.setBigDecimal(1, pWorkItemId);

					lPstdel_tb_trans_audit = pConn.prepareStatement(delTB_TRAN_AUDIT.toString());
					lPstdel_tb_trans_audit.setBigDecimal(1, pWorkItemId);
					
					lPstdel_tb_trans_memo = pConn.prepareStatement(delTB_TRAN_MEMO.toString()); 
					lPstdel_tb_trans_memo.setBigDecimal(1, pWorkItemId);

					// Each statement gets exactly one addBatch, so each later executeBatch runs
					// one statement and yields a one-element count array.
					lPst_tb_trans_data.addBatch();
					lPst_tb_trans_audit.addBatch();
					lPst_tb_trans_memo.addBatch();

					lPstdel_tb_trans_data.addBatch();
					lPstdel_tb_trans_audit.addBatch();
					lPstdel_tb_trans_memo.addBatch();
				}
				else
				{
					// Example with a list of TB_ORDER and TB_CLAIM. The first pass hands
					// runBatches only nulls, which it skips, and builds the TB_ORDER statements,
					// copying into TB_ORDER_HISTORY, TB_ORDER_AUDIT_HISTORY and
					// TB_ORDER_MEMO_HISTORY. The second pass runs TB_ORDER's three copies and then
					// its three deletes, and builds the TB_CLAIM statements. TB_CLAIM's statements
					// run after the checklist loop.
					for(String lProdTabName : prodDocTabNameList) {

						mLog.debug("lProdTabName : "+lProdTabName);
						// The previous table's statements run (the last table's run below), and
						// this table's SQL is built afresh.
						runBatches(lPst_tb_trans_data, lPst_tb_trans_audit, lPst_tb_trans_memo,
								lPstdel_tb_trans_data, lPstdel_tb_trans_audit, lPstdel_tb_trans_memo);
						// The buffers are appended to, not replaced, so without emptying them the
						// next table's SQL would be joined onto the previous table's.
						clear(queryTB_TRAN_DATA, queryTB_TRAN_AUDIT, queryTB_TRAN_MEMO, delTB_TRAN_DATA, delTB_TRAN_AUDIT, delTB_TRAN_MEMO);

						queryTB_TRAN_DATA.append("INSERT INTO "+mWFSchema+lProdTabName+"_HISTORY ");
						queryTB_TRAN_DATA.append("SELECT * FROM "+mWFSchema+lProdTabName+" WHERE WORKITEMID = ?"); 

						queryTB_TRAN_AUDIT.append("INSERT INTO "+mWFSchema+lProdTabName+"_AUDIT_HISTORY ");
						queryTB_TRAN_AUDIT.append("SELECT * FROM "+mWFSchema+lProdTabName+"_AUDIT WHERE WORKITEMID = ?"); 

						queryTB_TRAN_MEMO.append("INSERT INTO "+mWFSchema+lProdTabName+"_MEMO_HISTORY(WORKITEMID, SEQ_NO, MAKER_ID, MEMO_TEXT)");
						queryTB_TRAN_MEMO.append("SELECT WORKITEMID, SEQ_NO, MAKER_ID, MEMO_TEXT FROM "+mWFSchema+lProdTabName+"_MEMO WHERE WORKITEMID = ?");

						delTB_TRAN_DATA.append("DELETE FROM "+mWFSchema+lProdTabName+" WHERE WORKITEMID = ?");
						delTB_TRAN_AUDIT.append("DELETE FROM "+mWFSchema+lProdTabName+"_AUDIT WHERE WORKITEMID = ?");
						delTB_TRAN_MEMO.append("DELETE FROM "+mWFSchema+lProdTabName+"_MEMO WHERE WORKITEMID = ?");

						// The old statement objects were already closed by runBatches, so
						// reassigning these variables leaves no earlier statement open.
						lPst_tb_trans_data = pConn.prepareStatement(queryTB_TRAN_DATA.toString());
						lPst_tb_trans_data.setBigDecimal(1, pWorkItemId);

						lPst_tb_trans_audit = pConn.prepareStatement(queryTB_TRAN_AUDIT.toString());
						lPst_tb_trans_audit.setBigDecimal(1, pWorkItemId);
						
						lPst_tb_trans_memo  = pConn.prepareStatement(queryTB_TRAN_MEMO.toString()); 
						lPst_tb_trans_memo.setBigDecimal(1, pWorkItemId);

						lPstdel_tb_trans_data = pConn.prepareStatement(delTB_TRAN_DATA.toString());
						lPstdel_tb_trans_data.setBigDecimal(1, pWorkItemId);

						lPstdel_tb_trans_audit = pConn.prepareStatement(delTB_TRAN_AUDIT.toString());
						lPstdel_tb_trans_audit.setBigDecimal(1, pWorkItemId);
						
						lPstdel_tb_trans_memo = pConn.prepareStatement(delTB_TRAN_MEMO.toString()); 
						lPstdel_tb_trans_memo.setBigDecimal(1, pWorkItemId);

						lPst_tb_trans_data.addBatch();
						lPst_tb_trans_audit.addBatch();
						lPst_tb_trans_memo.addBatch();

						lPstdel_tb_trans_data.addBatch();
						lPstdel_tb_trans_audit.addBatch();
						lPstdel_tb_trans_memo.addBatch();
					}
				}
				//Insert in Process Table History and delete from process table for Production - End


				//Insert in Document Table History and delete from document table for Production - Start
				prodDocTabNameList =iwIndexerAPI.getProdDocTableNameList(lItemTypeId,"D",lHashResultMap);

				// Document tables follow the same pattern as process tables but have no memo
				// table; the fallback copies TB_DOCUMENT_DATA into TB_DOCUMENT_HISTORY.
				if(prodDocTabNameList.isEmpty())
				{
					queryTB_DOC_DATA.append("INSERT INTO "+mWFSchema+"TB_DOCUMENT_HISTORY ");
					queryTB_DOC_DATA.append("SELECT * FROM "+mWFSchema+"TB_DOCUMENT_DATA WHERE WORKITEMID = ?"); 

					queryTB_DOC_AUDIT.append("INSERT INTO "+mWFSchema+"TB_DOCUMENT_AUDIT_HISTORY ");
					queryTB_DOC_AUDIT.append("SELECT * FROM "+mWFSchema+"TB_DOCUMENT_AUDIT WHERE WORKITEMID = ?"); 

					delTB_DOC_DATA.append("DELETE FROM "+mWFSchema+"TB_DOCUMENT_DATA WHERE WORKITEMID = ?");
					delTB_DOC_AUDIT.append("DELETE FROM "+mWFSchema+"TB_DOCUMENT_AUDIT WHERE WORKITEMID = ?");

					lPst_tb_doc_data = pConn.prepareStatement(queryTB_DOC_DATA.toString());
					lPst_tb_doc_data.setBigDecimal(1, pWorkItemId);

					lPst_tb_doc_audit = pConn.prepareStatement(queryTB_DOC_AUDIT.toString());
					lPst_tb_doc_audit.setBigDecimal(1, pWorkItemId);

					lPstdel_tb_doc_data = pConn.prepareStatement(delTB_DOC_DATA.toString());
					lPstdel_tb_doc_data.setBigDecimal(1, pWorkItemId);

					lPstdel_tb_doc_audit = pConn.prepareStatement(delTB_DOC_AUDIT.toString());
					lPstdel_tb_doc_audit.setBigDecimal(1, pWorkItemId);

					lPst_tb_doc_data.addBatch();
					lPst_tb_doc_audit.addBatch();

					lPstdel_tb_doc_data.addBatch();
					lPstdel_tb_doc_audit.addBatch();
				}
				else
				{
					for(String lDocTabName : prodDocTabNameList) {

						mLog.debug("lDocTabName : "+lDocTabName);
						// Runs the previous document table's copies before its deletes, in the
						// order data copy, audit copy, data delete, audit delete, then closes
						// them.
						runBatches(lPst_tb_doc_data, lPst_tb_doc_audit, lPstdel_tb_doc_data, lPstdel_tb_doc_audit);
						clear(queryTB_DOC_DATA, queryTB_DOC_AUDIT, delTB_DOC_DATA, delTB_DOC_AUDIT);

						queryTB_DOC_DATA.append("INSERT INTO "+mWFSchema+lDocTabName+"_HISTORY ");
						queryTB_DOC_DATA.append("SELECT * FROM "+mWFSchema+lDocTabName+" WHERE WORKITEMID = ?"); 

						queryTB_DOC_AUDIT.append("INSERT INTO "+mWFSchema+lDocTabName+"_AUDIT_HISTORY ");
						queryTB_DOC_AUDIT.append("SELECT * FROM "+mWFSchema+lDocTabName+"_AUDIT WHERE WORKITEMID = ?"); 

						delTB_DOC_DATA.append("DELETE FROM "+mWFSchema+lDocTabName+" WHERE WORKITEMID = ?");
						delTB_DOC_AUDIT.append("DELETE FROM "+mWFSchema+lDocTabName+"_AUDIT WHERE WORKITEMID = ?");

						lPst_tb_doc_data = pConn.prepareStatement(queryTB_DOC_DATA.toString());
						lPst_tb_doc_data.setBigDecimal(1, pWorkItemId);

						lPst_tb_doc_audit = pConn.prepareStatement(queryTB_DOC_AUDIT.toString());
						lPst_tb_doc_audit.setBigDecimal(1, pWorkItemId);

						lPstdel_tb_doc_data = pConn.prepareStatement(delTB_DOC_DATA.toString());
						lPstdel_tb_doc_data.setBigDecimal(1, pWorkItemId);

						lPstdel_tb_doc_audit = pConn.prepareStatement(delTB_DOC_AUDIT.toString());
						lPstdel_tb_doc_audit.setBigDecimal(1, pWorkItemId);

						lPst_tb_doc_data.addBatch();
						lPst_tb_doc_audit.addBatch();

						lPstdel_tb_doc_data.addBatch();
						lPstdel_tb_doc_audit.addBatch();
					}
				}
				//Insert in Document Table History and delete from document table for Production - End


				//Insert in Checklist Table History and delete from checklist table for Production - Start
				Map<Integer, IwCheckListDetails> lCheckListDetailsMap = (HashMap) iwCheckListDetails.getChecklistDetails(lItemTypeId);
				// The cast requires the lookup to return a HashMap, so checklist tables are
				// visited in no fixed order. There is no fallback table here, so an empty map
				// leaves all four checklist statements null.
				for(IwCheckListDetails objCheckListDetails: lCheckListDetailsMap.values()){

					mLog.debug("Checklist Table : "+objCheckListDetails.getDBTable());
					// Flushes the previous checklist table's statements, copies before deletes,
					// just as in the other two groups.
					runBatches(lPst_tb_chklist_data, lPst_tb_chklist_audit, lPstdel_tb_chklist_data, lPstdel_tb_chklist_audit);
					clear(queryTB_CHKLIST_DATA, queryTB_CHKLIST_AUDIT, delTB_CHKLIST_DATA, delTB_CHKLIST_AUDIT);

					// getDBTable gives the base name, and the _HISTORY, _AUDIT and _AUDIT_HISTORY
					// suffixes follow the same convention as the configured process and document
					// tables.
					queryTB_CHKLIST_DATA.append("INSERT INTO "+mWFSchema+objCheckListDetails.getDBTable()+"_HISTORY ");
					queryTB_CHKLIST_DATA.append("SELECT * FROM "+mWFSchema+objCheckListDetails.getDBTable()+" WHERE WORKITEMID = ?"); 

					queryTB_CHKLIST_AUDIT.append("INSERT INTO "+mWFSchema+objCheckListDetails.getDBTable()+"_AUDIT_HISTORY ");
					queryTB_CHKLIST_AUDIT.append("SELECT * FROM "+mWFSchema+objCheckListDetails.getDBTable()+"_AUDIT WHERE WORKITEMID = ?"); 

					delTB_CHKLIST_DATA.append("DELETE FROM "+mWFSchema+objCheckListDetails.getDBTable()+" WHERE WORKITEMID = ?");
					delTB_CHKLIST_AUDIT.append("DELETE FROM "+mWFSchema+objCheckListDetails.getDBTable()+"_AUDIT WHERE WORKITEMID = ?");

					lPst_tb_chklist_data = pConn.prepareStatement(queryTB_CHKLIST_DATA.toString());
					lPst_tb_chklist_data.setBigDecimal(1, pWorkItemId);

					lPst_tb_chklist_audit = pConn.prepareStatement(queryTB_CHKLIST_AUDIT.toString());
					lPst_tb_chklist_audit.setBigDecimal(1, pWorkItemId);

					lPstdel_tb_chklist_data = pConn.prepareStatement(delTB_CHKLIST_DATA.toString());
					lPstdel_tb_chklist_data.setBigDecimal(1, pWorkItemId);

					lPstdel_tb_chklist_audit = pConn.prepareStatement(delTB_CHKLIST_AUDIT.toString());
					lPstdel_tb_chklist_audit.setBigDecimal(1, pWorkItemId);

					lPst_tb_chklist_data.addBatch();
					lPst_tb_chklist_audit.addBatch();

					lPstdel_tb_chklist_data.addBatch();
					lPstdel_tb_chklist_audit.addBatch();
				}
				//Insert in Checklist Table History and delete from checklist table for Production - End

				int[] count_tb_trans_data 	= lPst_tb_trans_data.executeBatch();
				// Setting the variable to null after closing keeps the finally block from closing
				// the same statement again.
				if(lPst_tb_trans_data != null){
					lPst_tb_trans_data.close();
					lPst_tb_trans_data		= null;
				}

				int[] count_tb_trans_audit 	= lPst_tb_trans_audit.executeBatch();
				if(lPst_tb_trans_audit != null){
					lPst_tb_trans_audit.close();
					lPst_tb_trans_audit		= null;
				}
				
				int[] count_tb_trans_memo 	= lPst_tb_trans_memo.executeBatch();
				if(lPst_tb_trans_memo != null){
					lPst_tb_trans_memo.close();
					lPst_tb_trans_memo		= null;
				}

				int[] count_tb_trans_data_del 	= lPstdel_tb_trans_data.executeBatch();
				if(lPstdel_tb_trans_data != null){
					lPstdel_tb_trans_data.close();
					lPstdel_tb_trans_data		= null;
				}

				int[] count_tb_trans_audit_del 	= lPstdel_tb_trans_audit.executeBatch();
				if(lPstdel_tb_trans_audit != null){
					lPstdel_tb_trans_audit.close();
					lPstdel_tb_trans_audit		= null;
				}
				
				int[] count_tb_trans_memo_del 	= lPstdel_tb_trans_memo.executeBatch();
				if(lPstdel_tb_trans_memo != null){
					lPstdel_tb_trans_memo.close();
					lPstdel_tb_trans_memo		= null;
				}

				// The values concatenated here are the int arrays returned by executeBatch.
				if(mLog.isDebugEnabled()){
					mLog.debug("count_tb_trans_data : "+count_tb_trans_data);
					mLog.debug("count_tb_trans_audit : "+count_tb_trans_audit);
					mLog.debug("count_tb_trans_memo : "+count_tb_trans_memo);
					mLog.debug("count_tb_trans_data_del : "+count_tb_trans_data_del);
					mLog.debug("count_tb_trans_audit_del : "+count_tb_trans_audit_del);
					mLog.debug("count_tb_trans_memo_del : "+count_tb_trans_memo_del);
				}
				
				// Document statements are always set by this point, either from the fallback
				// branch or from the last loop pass.
				int[] count_tb_doc_data 		= lPst_tb_doc_data.executeBatch();
				if(lPst_tb_doc_data != null){
					lPst_tb_doc_data.close();
					lPst_tb_doc_data	= null;
				}

				int[] count_tb_doc_audit 	= lPst_tb_doc_audit.executeBatch();
				if(lPst_tb_doc_audit != null){
					lPst_tb_doc_audit.close();
					lPst_tb_doc_audit	= null;
				}

				int[] count_tb_doc_data_del 	= lPstdel_tb_doc_data.executeBatch();
				if(lPstdel_tb_doc_data != null){
					lPstdel_tb_doc_data.close();
					lPstdel_tb_doc_data	= null;
				}
				
				int[] count_tb_doc_audit_del 	= lPstdel_tb_doc_audit.executeBatch();
				if(lPstdel_tb_doc_audit != null){
					lPstdel_tb_doc_audit.close();
					lPstdel_tb_doc_audit	= null;
				}

				if(mLog.isDebugEnabled()){
					mLog.debug("count_tb_doc_audit : "+count_tb_doc_audit);
					mLog.debug("count_tb_doc_data : "+count_tb_doc_data);
					mLog.debug("count_tb_doc_audit_del : "+count_tb_doc_audit_del);
					mLog.debug("count_tb_doc_data_del : "+count_tb_doc_data_del);
				}
				// Checklist statements are prepared only when the map has entries, so this guard
				// keeps executeBatch from running on null statements.
				if(lCheckListDetailsMap != null && lCheckListDetailsMap.size() > 0){
					
					int[] count_tb_chklist_data 		= lPst_tb_chklist_data.executeBatch();
					if(lPst_tb_chklist_data != null){
						lPst_tb_chklist_data.close();
						lPst_tb_chklist_data	= null;
					}

					int[] count_tb_chklist_audit 	= lPst_tb_chklist_audit.executeBatch();
					if(lPst_tb_chklist_audit != null){
						lPst_tb_chklist_audit.close();
						lPst_tb_chklist_audit	= null;
					}

					int[] count_tb_chklist_data_del 	= lPstdel_tb_chklist_data.executeBatch();
					if(lPstdel_tb_chklist_data != null){
						lPstdel_tb_chklist_data.close();
						lPstdel_tb_chklist_data	= null;
					}
					
					int[] count_tb_chklist_audit_del 	= lPstdel_tb_chklist_audit.executeBatch();
					if(lPstdel_tb_chklist_audit != null){
						lPstdel_tb_chklist_audit.close();
						lPstdel_tb_chklist_audit	= null;
					}

					if(mLog.isDebugEnabled()){
						mLog.debug("count_tb_chklist_data : "+count_tb_chklist_data);
						mLog.debug("count_tb_chklist_audit : "+count_tb_chklist_audit);
						mLog.debug("count_tb_chklist_data_del : "+count_tb_chklist_data_del);
						mLog.debug("count_tb_chklist_audit_del : "+count_tb_chklist_audit_del);
					}
				}
			}

		}catch(SQLException sqlExcp){
			// Setting error has no effect on the caller here, because the exception is rethrown
			// and nothing is returned.
			mLog.fatal("SQL Error delIndxTable : ",sqlExcp);
			error = false;
			throw sqlExcp;
		}
		catch(Exception excp){
			// Any non-SQL failure, including ones raised by the two lookup helpers, is logged and
			// rethrown unchanged.
			mLog.fatal("Error delIndxTable : ",excp);
			error = false;
			throw excp;
		}finally{
			// Closes whatever statements are still open when an exception cuts the main path
			// short; statements already closed and set to null are skipped. All the closes share
			// one try, and a close failure makes the method return false when no exception is
			// already propagating.
			try{

				if(lPst_tb_trans_data != null)			{lPst_tb_trans_data.close();}
				if(lPst_tb_trans_audit != null)			{lPst_tb_trans_audit.close();}
				if(lPst_tb_trans_memo != null)			{lPst_tb_trans_memo.close();}
				
				if(lPstdel_tb_trans_data != null)		{lPstdel_tb_trans_data.close();}
				if(lPstdel_tb_trans_audit != null)		{lPstdel_tb_trans_audit.close();}
				if(lPstdel_tb_trans_memo != null)		{lPstdel_tb_trans_memo.close();}
				
				if(lPst_tb_doc_data != null)			{lPst_tb_doc_data.close();}
				if(lPstdel_tb_doc_audit != null)		{lPstdel_tb_doc_audit.close();}
				if(lPstdel_tb_doc_data != null)			{lPstdel_tb_doc_data.close();}
				if(lPst_tb_doc_audit != null)			{lPst_tb_doc_audit.close();}
				
				if(lPst_tb_chklist_data != null)		{lPst_tb_chklist_data.close();}
				if(lPst_tb_chklist_audit != null)		{lPst_tb_chklist_audit.close();}
				if(lPstdel_tb_chklist_data != null)		{lPstdel_tb_chklist_data.close();}
				if(lPstdel_tb_chklist_audit != null)	{lPstdel_tb_chklist_audit.close();}

			}catch(Exception e){
				error=false;
			}
		}

		if(mLog.isDebugEnabled()){
			// Logged on the success path and also when a close failed in the finally block.
			mLog.debug("Archival Done pWorkItemId ="+pWorkItemId);
		}
		return error;

	}

	/** Runs the batch of each statement that is set, in order, and closes it. */
	private static void runBatches(PreparedStatement... pStatements) throws SQLException {
		for (PreparedStatement lPst : pStatements) {
			// A null entry is a statement that was never prepared, such as on the first pass of
			// each table loop.
			if (lPst != null) {
				// The update counts are discarded here; only the final table of each group has its
				// counts logged.
				lPst.executeBatch();
				lPst.close();
			}
		}
	}

	/**
	 * Empties each buffer in place so the same StringBuffer objects can be refilled with the next
	 * table's SQL.
	 */
	private static void clear(StringBuffer... pBuffers) {
		for (StringBuffer lBuffer : pBuffers) {
			lBuffer.setLength(0);
		}
	}

}
