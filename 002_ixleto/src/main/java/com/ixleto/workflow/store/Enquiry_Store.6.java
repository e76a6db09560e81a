package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.Enq_Filter_Entity;
import com.ixleto.workflow.entity.Enquiry_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.HashCodeUtility;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Store for enquiry definitions. It copies an authorised request from the work tables into the
 * master tables, deletes a definition from the master tables, and loads an enquiry's reference
 * data from either side.
 */
public class Enquiry_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger.getInstance(Enquiry_Store.class.getName());

	/**
	 * Keyed by Integer field id with String field name as value. Lookups box the int column
	 * values, so keys stored as any other type never match.
	 */
	private Map fieldMap = new HashMap();  
	
	/**
	 * Loads the products, additional tables, filters and table links of one enquiry into pEntity
	 * and returns that same object. With pIsFromWork the work tables are read by request id;
	 * otherwise the master tables are read by enquiry id.
	 */
	@SuppressWarnings("unchecked")
	private IEntity getDataForIsSQLFalse(Connection pConn, Enquiry_Entity pEntity, boolean pIsFromWork) throws 
	OWException, OWFatalException
	{
		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
		ResultSet lRst = null;
		Statement stmt = null;
		
		StringBuffer lSqlQuery = new StringBuffer();
		StringBuffer lAddlTablesQuery = new StringBuffer();
		StringBuffer lEnqFiltersQuery = new StringBuffer();
		StringBuffer lEnqTableLinkQuery = new StringBuffer();
		Map<String,String>productEntity = new HashMap();
		Map<String,String>addTableEntity = new HashMap();
		List<Enq_Filter_Entity>lFilterEntity = new ArrayList();
		
		
		final String CLOSING = "closing";
		final String OPENING = "opening";
		
		if(pIsFromWork)
		{
			lSqlQuery.append("select itemtypeid, itemtypelabel from tb_enq_ref_product_work where reqid = ");
			lSqlQuery.append(lEnquiryEntity.getReqID());
		}
		else
		{
			lSqlQuery.append("select itemtypeid, itemtypelabel from tb_enq_ref_product_master where enq_id = ");
			lSqlQuery.append(lEnquiryEntity.getEnquiryId());
		}
		
		if (pIsFromWork)
		{
			lAddlTablesQuery.append("select ref_table_name from tb_enq_ref_addltables_work where reqid = ");
			lAddlTablesQuery.append(lEnquiryEntity.getReqID());
		}
		else
		{
			lAddlTablesQuery.append("select ref_table_name from tb_enq_ref_addltables_master where enq_id = ");
			lAddlTablesQuery.append(lEnquiryEntity.getEnquiryId());
		}
				
				
		lEnqFiltersQuery.append(" select opening, operator, value, closing, andor, seq_no, enq_field_id ");
		if(pIsFromWork)
		{
			lEnqFiltersQuery.append(" from tb_enq_filter_work");
			lEnqFiltersQuery.append(" where reqid = " + lEnquiryEntity.getReqID());
		}
		else
		{
			lEnqFiltersQuery.append(" from tb_enq_filter_master");
			lEnqFiltersQuery.append(" where enq_id = " + lEnquiryEntity.getEnquiryId());
		}
		// Filters come back in seq_no order so that the brackets and AND/OR joins rebuild the
		// condition in the order it was defined.
		lEnqFiltersQuery.append(" order by seq_no ");
		
		
		lEnqTableLinkQuery.append(" SELECT TABLE1_NAME,COLUMN1_NAME,TABLE2_NAME,COLUMN2_NAME,TABLE1_TYPE,TABLE2_TYPE,TABLE1_DOCTYPEID, TABLE1_PRODUCTID, TABLE2_DOCTYPEID, TABLE2_PRODUCTID,");
		lEnqTableLinkQuery.append(" COLUMN1_FIELDID, COLUMN2_FIELDID,ITEMTYPE.ITEMTYPELABEL as ProductName1, DOCNAME.CATEGORYDESC as DocName1 ,ITEMTYPE2.ITEMTYPELABEL as ProductName2, DOCNAME2.CATEGORYDESC  as DocName2");
		if(pIsFromWork)
		{
			lEnqTableLinkQuery.append(" from TB_ENQ_TABLE_LINKS_WORK TL ");
			lEnqTableLinkQuery.append(" left join OW_ITEMTYPE ITEMTYPE on ITEMTYPE.ITEMTYPEID =  TL.TABLE1_PRODUCTID ");
			lEnqTableLinkQuery.append("    left join TB_CATEGORY DOCNAME on DOCNAME.CATEGORYID = TL.TABLE1_DOCTYPEID ");
			lEnqTableLinkQuery.append("   left join OW_ITEMTYPE ITEMTYPE2 on ITEMTYPE2.ITEMTYPEID =  TL.TABLE2_PRODUCTID ");
			lEnqTableLinkQuery.append("   left join TB_CATEGORY DOCNAME2 on DOCNAME2.CATEGORYID = TL.TABLE2_DOCTYPEID ");
			lEnqTableLinkQuery.append(" where reqid = " + lEnquiryEntity.getReqID());
		}
		else
		{
			lEnqTableLinkQuery.append(" from TB_ENQ_TABLE_LINKS_MASTER TL ");
			lEnqTableLinkQuery.append(" left join OW_ITEMTYPE ITEMTYPE on ITEMTYPE.ITEMTYPEID =  TL.TABLE1_PRODUCTID ");
			lEnqTableLinkQuery.append("    left join TB_CATEGORY DOCNAME on DOCNAME.CATEGORYID = TL.TABLE1_DOCTYPEID ");
			lEnqTableLinkQuery.append("   left join OW_ITEMTYPE ITEMTYPE2 on ITEMTYPE2.ITEMTYPEID =  TL.TABLE2_PRODUCTID ");
			lEnqTableLinkQuery.append("   left join TB_CATEGORY DOCNAME2 on DOCNAME2.CATEGORYID = TL.TABLE2_DOCTYPEID ");
			lEnqTableLinkQuery.append(" where enq_id = " + lEnquiryEntity.getEnquiryId());
		}	
		
		if(mLog.isDebugEnabled())
		{
			 mLog.debug("getUnAuthViewData Query : Products Reference Table  " + lSqlQuery.toString());
			 mLog.debug("getUnAuthViewData Query : Additional Tables Reference Table  " + lAddlTablesQuery.toString());
			 mLog.debug("getUnAuthViewData Query : Enquiry Filters Table  " + lEnqFiltersQuery.toString());
			 mLog.debug("getUnAuthViewData Query : Enquiry Table Links  " + lEnqTableLinkQuery.toString());
			
		}

		try 
		{
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			
			while(lRst.next())
			{
				String key = lRst.getString("itemtypeid");
				String value = lRst.getString("itemtypelabel");
				// A repeated itemtypeid keeps only the label of the last row read.
				productEntity.put(key,value);
			}	
			lEnquiryEntity.setProductsEntity(productEntity);
			
			DBResourceUtil.closeResource(stmt);
		    DBResourceUtil.closeResource(lRst);
		    
		    stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lAddlTablesQuery.toString());
			
			while(lRst.next())
			{
				String key = lRst.getString("ref_table_name");
				// The table name is both key and value, so a table listed twice appears once.
				addTableEntity.put(key,key);
			}
			lEnquiryEntity.setAddTableEntity(addTableEntity);
			
			DBResourceUtil.closeResource(stmt);
		    DBResourceUtil.closeResource(lRst);
		    
		    stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lEnqFiltersQuery.toString());
			
			while(lRst.next())
			{
				Enq_Filter_Entity lEnqFilterEntity = new Enq_Filter_Entity();
				
				// Only the exact value "Y" sets a bracket. Null or any other value counts as no
				// bracket.
				lEnqFilterEntity.setHasOpenBracket("Y".equals(lRst.getString(OPENING))?true:false);				
				// getInt returns 0 for a SQL NULL. An id with no entry in fieldMap gives a null
				// field name.
				lEnqFilterEntity.setFieldName((String) fieldMap.get(lRst.getInt("enq_field_id")));
				lEnqFilterEntity.setFilterOperator(lRst.getString("operator"));
				lEnqFilterEntity.setFilterValue(lRst.getString("value"));
				lEnqFilterEntity.setHasCloseBracket("Y".equals(lRst.getString(CLOSING))?true:false);
				lEnqFilterEntity.setFilterCondition(lRst.getString("andor"));
				
				lFilterEntity.add(lEnqFilterEntity);				
			}
			lEnquiryEntity.setFilterEntity(lFilterEntity);
			
			DBResourceUtil.closeResource(stmt);
		    DBResourceUtil.closeResource(lRst);
		
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lEnqTableLinkQuery.toString());
			
			String table1Name = "";
			String table2Name = "";
			String column1Name = "";
			String column2Name = "";
			String table1Type = "";
			String table2Type = "";
			String table1ProductId = "";
			String table2ProductId = "";
			String table1DocId = "";
			String table2DocId = "";
			String column1Id = "";
			String column2Id = "";
			String prdoctDocTableName1 = "";
			String prdoctDocTableName2 = "";
			// Each link row adds one ';'-terminated entry to every string below, so entries at the
			// same position belong to the same link. Two rows give, for example, table1Name "A;B;"
			// and table2Name "C;D;". No rows leave every string empty.
			while (lRst.next()) {
					// A NULL column value is appended as the text "null", which keeps the entries
					// aligned across the strings.
					table1Name = table1Name + lRst.getString("TABLE1_NAME")
							+ ";";
					table2Name = table2Name + lRst.getString("TABLE2_NAME")
							+ ";";
					column1Name = column1Name + lRst.getString("COLUMN1_NAME")
							+ ";";

					column2Name = column2Name + lRst.getString("COLUMN2_NAME")
							+ ";";

					table1Type = table1Type + lRst.getString("TABLE1_TYPE")
							+ ";";

					table2Type = table2Type + lRst.getString("TABLE2_TYPE")
							+ ";";

					table1ProductId = table1ProductId
							+ lRst.getString("TABLE1_PRODUCTID") + ";";

					table2ProductId = table2ProductId
							+ lRst.getString("TABLE2_PRODUCTID") + ";";

					table1DocId = table1DocId
							+ lRst.getString("TABLE1_DOCTYPEID") + ";";

					table2DocId = table2DocId
							+ lRst.getString("TABLE2_DOCTYPEID") + ";";

					// A field id missing from fieldMap is appended as "null;".
					column1Id = column1Id + (String) fieldMap.get(Integer.valueOf(lRst.getInt("COLUMN1_FIELDID"))) + ";";

					column2Id = column2Id + (String) fieldMap.get(Integer.valueOf(lRst.getInt("COLUMN2_FIELDID"))) + ";";
					

					// The display name depends on the table type. "P" uses the product label and
					// "D" uses the category description, both from the left joins. Any other type
					// uses the raw table name. A join with no match yields "null".
					if ("P".equals(lRst.getString("TABLE1_TYPE"))) {
						prdoctDocTableName1 = prdoctDocTableName1
								+ lRst.getString("ProductName1") + ";";
					} else if ("D".equals(lRst.getString("TABLE1_TYPE"))) {
						prdoctDocTableName1 = prdoctDocTableName1
								+ lRst.getString("DocName1") + ";";
					} else {
						prdoctDocTableName1 = prdoctDocTableName1
								+ lRst.getString("TABLE1_NAME") + ";";
					}

					if ("P".equals(lRst.getString("TABLE2_TYPE"))) {
						prdoctDocTableName2 = prdoctDocTableName2
								+ lRst.getString("ProductName2") + ";";
					} else if ("D".equals(lRst.getString("TABLE2_TYPE"))) {
						prdoctDocTableName2 = prdoctDocTableName2
								+ lRst.getString("DocName2") + ";";
					} else {
						prdoctDocTableName2 = prdoctDocTableName2
								+ lRst.getString("TABLE2_NAME") + ";";
					}
				}

			lEnquiryEntity.setTable1Name(table1Name);
			lEnquiryEntity.setTable2Name(table2Name);
			lEnquiryEntity.setColumn1Name(column1Name);
			lEnquiryEntity.setColumn2Name(column2Name);

			lEnquiryEntity.setTable1Type(table1Type);
			lEnquiryEntity.setTable2Type(table2Type);

			lEnquiryEntity.setTable1DocId(table1DocId);
			lEnquiryEntity.setTable1ProductId(table1ProductId);

			lEnquiryEntity.setTable2DocId(table2DocId);
			lEnquiryEntity.setTable2ProductId(table2ProductId);
			lEnquiryEntity.setTable1ColumnId(column1Id);
			lEnquiryEntity.setTable2ColumnId(column2Id);
			
			lEnquiryEntity.setProductDocTableName1(prdoctDocTableName1);
			lEnquiryEntity.setProductDocTableName2(prdoctDocTableName2);
      
      }
	catch(Exception e)
	{
			mLog.fatal("Exception in getUnAuthViewData getDataForIsSQLFalse ", e);
			OWFatalException owfe = new OWFatalException("Exception in Fetching data from database");
			owfe.initCause(e);
			e.printStackTrace();
			throw owfe;
	}
	
	finally
	{ 
		try
		{
			DBResourceUtil.closeResource(stmt);  
			DBResourceUtil.closeResource(lRst);
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in finally", e);
		}
	}
	return lEnquiryEntity;
	}
	
	
	/**
	 * @param pConn - holds Connection
	 * @param pEntity - holds Enquiry_Entity
	 */
	@Override
	protected void insertRecord(Connection pConn, IEntity pEntity)throws OWException, OWFatalException 
	{
		Statement   stmt          = null;
		PreparedStatement lPrepareStatement = null;
		ResultSet   lRst          = null;
		String      columnName1   = null;
		StringBuffer lStrBuff = null;
		String columnNames2  = null;
		int         lEnquiry_Id          = 0;
		
		Enquiry_Entity enquiryEntity = (Enquiry_Entity)pEntity;
		
		// The entity is reloaded from the request table, so its fields come from there rather than
		// from the values passed in.
		enquiryEntity = (Enquiry_Entity)getDataFromRequestTable(pConn, pEntity);
			 
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Inside store insertRecord");
		}
		
		try
		{
			if(lEnquiry_Id <= 0)
				lEnquiry_Id =  HashCodeUtility.getHashCode(enquiryEntity.getEnquiryCode());
				
				// The id is also set on the caller's entity, so the caller can see the id that was
				// assigned.
				enquiryEntity.setEnquiryId(lEnquiry_Id);
				((Enquiry_Entity)pEntity).setEnquiryId(lEnquiry_Id);
			 
			 enquiryEntity.getMultiLangObject();
			 
				columnName1 = "ENQ_ID";
				
				 // This list starts with a comma and is used both as the insert column list and as
				 // the select list, so the two stay in the same order. A column added here must
				 // exist under the same name in TB_ENQ_WORK and TB_ENQ_MASTER.
				 columnNames2 = ",APPLICATIONID,TRANS_REQ_FLAG,ADDL_TABLES_FLAG,DATE_FORMAT,AMOUNT_FORMAT,MAKERID,MAKERDATE,SQL_TEXT,QUERY_TYPE,NUM_FIELDS,TIME_FORMAT,ENQ_DESC,IS_OPERATION_INITIATED , ENQUIRY_TYPE,IS_FULL_SCREEN,EXPORT_OPTIONS,FOR_OPERATION_ENABLED_PRODUCTS,RECORD_VIEW,REFERENCE_DATA_ENTITY_ID, ENQUIRY_CODE,PAGESIZE ";
				
				 lStrBuff = new StringBuffer();
		        lStrBuff.append("INSERT INTO ");
		        lStrBuff.append(mWFSchema);
		        lStrBuff.append("TB_ENQ_MASTER ("+columnName1+"");
		        lStrBuff.append(columnNames2);
		        // The checker columns are not copied from the work row. They are filled from bind
		        // parameters 1 and 2 below.
		        lStrBuff.append(",CHECKERID,CHECKERDATE");
		        lStrBuff.append(")");
		        lStrBuff.append(" SELECT  ");
		        lStrBuff.append(lEnquiry_Id);
		        lStrBuff.append(columnNames2);
		        lStrBuff.append(",?");
		        lStrBuff.append(",?");
		        lStrBuff.append(" FROM ");
		        lStrBuff.append(mWFSchema);
		        lStrBuff.append("TB_ENQ_WORK WHERE REQID=");
		        lStrBuff.append(enquiryEntity.getReqID());	
		        
		        lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
		        lPrepareStatement.setString(1, String.valueOf(enquiryEntity.getCheckerID()));
		        // The checker date is the current transaction time, not a value from the request.
		        lPrepareStatement.setTimestamp(2, getTransactionTime());
		        
		        if(mLog.isDebugEnabled())
		        {
		        	mLog.debug("Query in insertRecord :" + lStrBuff.toString());
		        }
		        lPrepareStatement.executeUpdate();
		        enquiryEntity.setEnquiryId(lEnquiry_Id);
		        
				
				// The master header row is inserted before the child tables, which are keyed by
				// the same enquiry id.
				insertIntoMasterTables(pConn, enquiryEntity);
				insertIntoProductOperationMaster(pConn, enquiryEntity);				
    
		} 
		catch(OWFatalException e)
		{
			throw e;
		}
		catch(SQLException e)
		{
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			try
			{
				DBResourceUtil.closeResource(lPrepareStatement);  
				DBResourceUtil.closeResource(lRst); 
			}
			catch(Exception e)
			{	
				mLog.fatal("Exception in finally", e);
			}
		}
		
	}
	
	
	
	/**
	 * Deletes all child rows of one enquiry id from the master tables. The TB_ENQ_MASTER header
	 * row is not deleted here.
	 */
	protected void deleteFromMasterTable(Connection pConn, Enquiry_Entity enqEntity)throws OWException, OWFatalException 
	{
		PreparedStatement lPrepareStatement = null;
		
		try
		{
			StringBuffer lStrBuff = new StringBuffer();
			// Field linkages must be deleted first because this subquery reads
			// TB_ENQ_LINKAGES_MASTER, and that table is emptied later in the loop. Reversing the
			// order would leave these rows behind.
			lPrepareStatement =  pConn.prepareStatement(" DELETE from "+mWFSchema+"TB_ENQ_FIELD_LINKAGES_MASTER t where T.ENQ_LINKAGE_ID in ( select enq_linkage_id from TB_ENQ_LINKAGES_MASTER where enq_id ="+enqEntity.getEnquiryId()+") ");
			lPrepareStatement.executeUpdate();
			
			
			// The names are separated by ';' and each one is prefixed with the schema. Every table
			// listed must have an ENQ_ID column.
			StringBuffer tableNames = new StringBuffer("TB_ENQ_FIELDS_MASTER;TB_ENQ_FILTER_MASTER;");
			tableNames.append("TB_ENQ_LINKAGES_MASTER;TB_ENQ_REF_ADDLTABLES_MASTER;TB_ENQ_REF_PRODUCT_MASTER;TB_ENQ_TABLE_LINKS_MASTER;TB_ENQ_URL_PARAM_MASTER;TB_ENQ_REF_PROD_OPERAT_MASTER");
			
			

			 if(mLog.isDebugEnabled())
 		    {
 		    	mLog.debug("Query in delete request:"+lStrBuff.toString());
 		    }
 		
			
			
			StringTokenizer token = new StringTokenizer(tableNames.toString(), ";");

			 
	        while(token.hasMoreTokens())
	        {
	        	lStrBuff = new StringBuffer();
	        	lStrBuff.append("DELETE FROM ");
	 		    lStrBuff.append(mWFSchema);
	 		    // A table with no rows for this id is a no-op, so running the delete again does
	 		    // not fail.
	 		    lStrBuff.append(token.nextElement());
	 		    lStrBuff.append(" WHERE ENQ_ID=");
	 		    lStrBuff.append(enqEntity.getEnquiryId());
	 		    lPrepareStatement =  pConn.prepareStatement(lStrBuff.toString());
	 		    
	 		    if(mLog.isDebugEnabled())
	 		    {
	 		    	mLog.debug("Query in delete request:"+lStrBuff.toString());
	 		    }
	 		
	 		    lPrepareStatement.executeUpdate();
	        }
			
		}
		catch(SQLException e)
		{
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
			
		}
		catch(Exception e)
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
				DBResourceUtil.closeResource(lPrepareStatement);  
			}
			catch(Exception e)
			{
				mLog.fatal("Exception in finally", e);
			}
		}
		
	}
	
	/**
	 * @param pConn - holds Connection
	 * @param pEntity - holds Enquiry_Entity
	 */
	@Override
	protected void deleteRecord(Connection pConn, IEntity pEntity)throws OWException, OWFatalException 
	{
		PreparedStatement lPrepareStatement = null;
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Inside store deleteRecord");
			
		}
		
		try
		{
			Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
			// The enquiry id is taken from the request table data, not from the entity that was
			// passed in.
			lEnquiryEntity = (Enquiry_Entity)getDataFromRequestTable(pConn, pEntity);
			
			StringBuffer lStrBuff = new StringBuffer();
 		    lStrBuff.append("DELETE FROM ");
 		    lStrBuff.append(mWFSchema);
 		    lStrBuff.append("TB_ENQ_MASTER WHERE ENQ_ID=");
 		    lStrBuff.append(lEnquiryEntity.getEnquiryId());
 		
 		    lPrepareStatement =  pConn.prepareStatement(lStrBuff.toString());
 		    
 		    if(mLog.isDebugEnabled())
 		    {
 		    	mLog.debug("Query in deleteRecord"+lStrBuff.toString());
 		    }
 		
 		    lPrepareStatement.executeUpdate();
 		    
 		    // The header row is deleted before the child rows. Both deletes run on the same
 		    // connection, so they commit or roll back together only if the caller controls the
 		    // transaction.
 		    deleteFromMasterTable(pConn, lEnquiryEntity);
 		    
			
		}
		catch(OWFatalException e)
		{
			throw e;
		}		
		catch(SQLException e)
		{
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;				
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in deleting data From database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			
			throw owfe;
		}
		finally
		{
			try
			{
				if(lPrepareStatement != null)
					lPrepareStatement.close();
			}
			catch(Exception e)
			{
				mLog.fatal("Exception in finally", e);
			}
		}
		
	}
}
