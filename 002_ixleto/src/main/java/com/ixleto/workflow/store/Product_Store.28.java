package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

//Store for doing all the persisting activity related to a product 
public class Product_Store extends Base_Store implements IStore
{

	//Logger for this class
	private static WFLogger mLog = WFLogger
			.getInstance(Product_Store.class.getName());

	/**
	 * Creates a string of all the fields for the given products, each entry
	 * written as FIELD_CODE#FIELD_ID followed by "|".
	 * @param pCon Database connection
	 * @param productsIds comma separated product IDs
	 * @return String all the fields for the products
	 * @throws OWFatalException in case of any database error
	 */
	public String getFieldsForProducts(Connection pCon,String productsIds) throws OWFatalException
	{
		String fieldNames = null;
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		StringBuffer lSqlQuery1 = null;
		PreparedStatement lPreparedStatement1 = null;
		ResultSet lResultSet1 = null;

		StringBuffer lFieldNames = new StringBuffer();
		StringBuffer lUIFieldNames = new StringBuffer();
		int vProductCount=0;
		boolean uiHypExists=false;
		try
		{
			// Bind each product id instead of concatenating the list into the SQL
			String[] lProductIdList = productsIds != null ? productsIds.split(",") : new String[0];
			StringBuffer lIdPlaceholders = new StringBuffer();
			for (int i = 0; i < lProductIdList.length; i++)
			{
				if (i > 0)
					lIdPlaceholders.append(",");
				lIdPlaceholders.append("?");
			}
			// An empty or null id list gives "IN (NULL)". This keeps the SQL valid and matches no
			// rows, so the result is just the separator part.
			if (lProductIdList.length == 0)
				lIdPlaceholders.append("NULL");

			lSqlQuery1 = new StringBuffer();
			lSqlQuery1.append("SELECT A.PRODUCT_ID,A.FIELD_ID,  A.FIELD_CODE,  B.CONTROL_TYPE ");
			lSqlQuery1.append("FROM   TB_PRODUCT_FIELD_MASTER A, TB_PRODUCT_CC_MASTER B ");
			lSqlQuery1.append("WHERE  A.PRODUCT_ID IN ("+lIdPlaceholders+") ");
			lSqlQuery1
					.append("AND CONTROL_TYPE != 'Grid Control' AND CONTROL_TYPE!='Button' and  CONTROL_TYPE!='Hyper Link' ");
			lSqlQuery1.append("AND GRID_ELEMENT = 'N' ");
			lSqlQuery1
					.append("AND ( IS_PERSIST is null or IS_PERSIST='Y') AND CONTROL_TYPE!='Text Library Control' ");
			lPreparedStatement1 = pCon.prepareStatement(lSqlQuery1.toString());
			// The placeholders were built from the same array, so parameter i+1 matches the i-th
			// id. The trim lets "12, 15" bind as "12" and "15".
			for (int i = 0; i < lProductIdList.length; i++)
				lPreparedStatement1.setString(i + 1, lProductIdList[i].trim());
			lResultSet1 = lPreparedStatement1.executeQuery();
			if (mLog.isDebugEnabled())
			{
				mLog.debug("lSqlQuery in getFieldsForProducts() to fields");
			}
			
			// Each field is listed only once, even if several products share it
			Map<String,Boolean> duplicateCheckMap=new HashMap<String, Boolean>();
			while (lResultSet1.next())
			{
				String lProductId = lResultSet1.getString("PRODUCT_ID");
				String fieldId = lResultSet1.getString("FIELD_ID");
				String name = lResultSet1.getString("FIELD_CODE");
				String cType = lResultSet1.getString("CONTROL_TYPE");
				
				// Duplicates are detected by FIELD_ID, not FIELD_CODE. When several products
				// return the same field id, the code from the first row read is the one kept.
				if(duplicateCheckMap.get(fieldId)==null){
					lFieldNames.append(name);
					lFieldNames.append("#");
					lFieldNames.append(fieldId);
					lFieldNames.append("|");
					duplicateCheckMap.put(fieldId, Boolean.TRUE);
				}
			}
			// This query reuses the same placeholder string, so the ids must be bound again on
			// this new statement in the same order.
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT A.FIELD_ID,  A.FIELD_CODE,A.PRODUCT_ID, B.CONTROL_TYPE FROM   TB_PRODUCT_FIELD_MASTER A, TB_PRODUCT_CC_MASTER B ");
			lSqlQuery.append("WHERE  A.PRODUCT_ID IN ("+lIdPlaceholders+") ");
			// Only buttons with BUTTON_TYPE 3 go into the second list. Unlike the first query,
			// there is no duplicate check here.
			lSqlQuery.append("AND CONTROL_TYPE='Button' and  BUTTON_TYPE=3");
			lPreparedStatement = pCon.prepareStatement(lSqlQuery.toString());
			for (int i = 0; i < lProductIdList.length; i++)
				lPreparedStatement.setString(i + 1, lProductIdList[i].trim());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next())
			{
				if(!uiHypExists){
					uiHypExists=true;
				}
				String lProductId = lResultSet.getString("PRODUCT_ID");
				String fieldId = lResultSet.getString("FIELD_ID");
				String name = lResultSet.getString("FIELD_CODE");
				String cType = lResultSet.getString("CONTROL_TYPE");
				lUIFieldNames.append(name);
				lUIFieldNames.append("#");
				lUIFieldNames.append(fieldId);
				lUIFieldNames.append("|");
			}
			
			
		} catch (SQLException se)
		{
			mLog.fatal("SQLException Error in getProductFieldNames() :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e)
		{
			mLog.fatal("Error in getProductFieldNames() :", e);
			throw new OWFatalException("OW-99999");
		} finally
		{
			try
			{
				if (lResultSet != null)
					lResultSet.close();
				if (lSqlQuery != null)
					lSqlQuery = null;
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e)
			{
				mLog.fatal("getProductFieldNames() ERROR while DATABASE RESOURCES", e);
			}
		}
		// The result takes the form "CODE#ID|CODE#ID|". For example, two fields give
		// "AMT#7|NAME#9|".
		fieldNames = lFieldNames.toString();
		// The "/" and the button list are appended only when the button query returned no rows.
		// When it did return rows, the result holds the field list alone.
		if(!uiHypExists){
			fieldNames=fieldNames+"/"+lUIFieldNames.toString();
		}
		return fieldNames;
	}

	/**
	 * Method stores the transaction tables linked to a product temporarily
	 * into a work table for the request.
	 * @param pConn Connection
	 * @param pEntity Product_Entity
	 * @throws OWFatalException
	 */
	private void insertProductTransactionTablesIntoWork(Connection pConn,
			IEntity pEntity) throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lRst = null;
		// The cast sits outside the try, so an entity of another type raises ClassCastException
		// directly instead of OW-99999.
		Product_Entity lProductEntity = (Product_Entity) pEntity;
		StringTokenizer lStrTokenizer_Row = null;
		String COLSEPARATOR = ",";

		try
		{
			StringBuffer lSqlQuery = new StringBuffer();

			// First delete any rows for the Request ID if they exist in the
			// table
			lSqlQuery.append("DELETE FROM " + mWFSchema
					+ "TB_PRODUCT_TRAN_TABLES_WORK WHERE REQID =?");
			if (mLog.isDebugEnabled())
			{
				mLog.debug("insertProductTransactionTablesIntoWork : "
						+ lSqlQuery.toString() + " REQID : "
						+ lProductEntity.getReqID());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lProductEntity.getReqID());
			lPreparedStatement.executeUpdate();
			if (lPreparedStatement != null)
				lPreparedStatement.close();

			// Insert one row per linked table ("name,isParent" separated by ";")
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("INSERT INTO "
							+ mWFSchema
							+ "TB_PRODUCT_TRAN_TABLES_WORK(PRODUCT_ID,REQID,TRANSACTION_TABLE_NAME,IS_PARENT)");

			lSqlQuery.append(" VALUES (?,?,?,?) ");
			// A null linked-table string is treated as empty. The delete above has still run, so
			// the request ends with no work rows.
			lStrTokenizer_Row = new StringTokenizer(
					(lProductEntity.getLinkedTables() != null ? lProductEntity
							.getLinkedTables() : ""), ";");
			// Each ";" separated row must hold "tableName,isParent", for example
			// "T_LOAN,Y;T_DOC,N". If a row splits into fewer than two parts, get(1) throws, and
			// the method reports OW-99999.
			while (lStrTokenizer_Row.hasMoreTokens())
			{
				String lRowData = lStrTokenizer_Row.nextToken();
				ArrayList lStrColData = splitString(lRowData, COLSEPARATOR);
				if (mLog.isDebugEnabled())
				{
					mLog.debug("insertProductTransactionTablesIntoWork : "
							+ "Sql Query : " + lSqlQuery.toString()
							+ " PRODUCT_ID : " + lProductEntity.getProductId()
							+ " REQID : " + lProductEntity.getReqID()
							+ " TRANSACTION_TABLE_NAME : "
							+ (String) lStrColData.get(0) + " IS_PARENT:"
							+ (String) lStrColData.get(1));
				}
				// A new statement is prepared for every row, and the previous one is left to be
				// replaced. The finally block closes only the last one.
				lPreparedStatement = pConn.prepareStatement(lSqlQuery
						.toString());
				lPreparedStatement.setInt(1, lProductEntity.getProductId());
				lPreparedStatement.setInt(2, lProductEntity.getReqID());
				lPreparedStatement.setString(3, (String) lStrColData.get(0));
				lPreparedStatement.setString(4, (String) lStrColData.get(1));
				lPreparedStatement.executeUpdate();
			}
		} catch (SQLException se)
		{
			mLog.fatal(
					"SQLException Error in insertProductTransactionTablesIntoWork :",
					se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e)
		{
			mLog.fatal("Error in insertProductTransactionTablesIntoWork :", e);
			throw new OWFatalException("OW-99999");
		} finally
		{
			StringBuffer lSqlQuery = null;
			// Close all the open database resources
			try
			{
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e)
			{
				mLog
						.fatal(
								"insertProductTransactionTablesIntoWork ERROR while closing the Statement ",
								e);
			}

			try
			{
				if (lRst != null)
					lRst.close();
			} catch (Exception e)
			{
				mLog
						.fatal(
								"insertProductTransactionTablesIntoWork ERROR while closing the resultset ",
								e);
			}
		}
	}

	/**
	 * Method stores the master tables linked to a product temporarily
	 * into a work table for the request.
	 * @param pConn Connection
	 * @param pEntity Product_Entity
	 * @throws OWFatalException
	 */
	private void insertProductMasterTablesIntoWork(Connection pConn,
			IEntity pEntity) throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lRst = null;
		Product_Entity lProductEntity = (Product_Entity) pEntity;
		StringTokenizer lStrTokenizer_Row = null;
		String COLSEPARATOR = ",";

		try
		{
			StringBuffer lSqlQuery = new StringBuffer();

			// First delete any rows for the Request ID if they exist in the
			// table
			lSqlQuery.append("DELETE FROM " + mWFSchema
					+ "TB_PRODUCT_MASTER_TABLES_WORK WHERE REQID =?");
			if (mLog.isDebugEnabled())
			{
				mLog.debug("insertProductMasterTablesIntoWork : "
						+ lSqlQuery.toString() + " REQID : "
						+ lProductEntity.getReqID());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lProductEntity.getReqID());
			lPreparedStatement.executeUpdate();
			if (lPreparedStatement != null)
				lPreparedStatement.close();

			// Insert one row per linked master table ("name,isParent" separated by ";")
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("INSERT INTO "
							+ mWFSchema
							+ "TB_PRODUCT_MASTER_TABLES_WORK(PRODUCT_ID,REQID,MASTER_TABLE_NAME,IS_PARENT)");

			lSqlQuery.append(" VALUES (?,?,?,?) ");
			// A null master-table string gives no inserts. Rows use the same "name,isParent"
			// format, separated by ";".
			lStrTokenizer_Row = new StringTokenizer(
					(lProductEntity.getLinkedMasterTables() != null ? lProductEntity
							.getLinkedMasterTables()
							: ""), ";");
			while (lStrTokenizer_Row.hasMoreTokens())
			{
				String lRowData = lStrTokenizer_Row.nextToken();
				ArrayList lStrColData = splitString(lRowData, COLSEPARATOR);
				if (mLog.isDebugEnabled())
				{
					mLog.debug("insertProductMasterTablesIntoWork : "
							+ "Sql Query : " + lSqlQuery.toString()
							+ " PRODUCT_ID : " + lProductEntity.getProductId()
							+ " REQID : " + lProductEntity.getReqID()
							+ " REF_MASTER_TABLE_NAME : "
							+ (String) lStrColData.get(0) + " IS_PARENT:"
							+ (String) lStrColData.get(1));
				}
				lPreparedStatement = pConn.prepareStatement(lSqlQuery
						.toString());
				lPreparedStatement.setInt(1, lProductEntity.getProductId());
				lPreparedStatement.setInt(2, lProductEntity.getReqID());
				lPreparedStatement.setString(3, (String) lStrColData.get(0));
				lPreparedStatement.setString(4, (String) lStrColData.get(1));
				lPreparedStatement.executeUpdate();
			}
		} catch (SQLException se)
		{
			mLog.fatal(
					"SQLException Error in insertProductMasterTablesIntoWork :",
					se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e)
		{
			mLog.fatal("Error in insertProductMasterTablesIntoWork :", e);
			throw new OWFatalException("OW-99999");
		} finally
		{
			StringBuffer lSqlQuery = null;
			// Close all the open database resources
			try
			{
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e)
			{
				mLog
						.fatal(
								"insertProductMasterTablesIntoWork ERROR while closing the Statement ",
								e);
			}

			try
			{
				if (lRst != null)
					lRst.close();
			} catch (Exception e)
			{
				mLog
						.fatal(
								"insertProductMasterTablesIntoWork ERROR while closing the resultset ",
								e);
			}
		}
	}

	/**
	 * Replaces the transaction tables stored for product lItemTypeId with the work rows of reqId.
	 * The work rows must already be written for this request. If there are none, the product ends
	 * with no transaction tables.
	 */
	private void insertProductTransactionTablesIntoMaster(Connection pConn,
			int reqId,int lItemTypeId) throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			// The delete is keyed by PRODUCT_ID, so every earlier row of the product is removed,
			// whichever request wrote it.
			lSqlQuery
					.append("DELETE FROM " + mWFSchema
							+ "TB_PRODUCT_TRANSACTION_TABLES WHERE PRODUCT_ID =?");
			if (mLog.isDebugEnabled())
			{
				mLog.debug("insertProductTransactionTablesIntoMaster : "
						+ lSqlQuery.toString() + " lItemTypeId : "
						+ lItemTypeId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lItemTypeId);
			lPreparedStatement.executeUpdate();
			if (lPreparedStatement != null)
				lPreparedStatement.close();

			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("INSERT INTO "
							+ mWFSchema
							+ "TB_PRODUCT_TRANSACTION_TABLES(PRODUCT_ID,TRANSACTION_TABLE_NAME,IS_PARENT)");
			// The product id comes from the parameter, not from the work row. This lets work rows
			// stored under one PRODUCT_ID be copied under lItemTypeId.
			lSqlQuery
					.append(" SELECT ?,TRANSACTION_TABLE_NAME,IS_PARENT FROM "
							+ mWFSchema + "TB_PRODUCT_TRAN_TABLES_WORK WHERE REQID = ?");
			if (mLog.isDebugEnabled())
			{
				mLog.debug("insertProductTransactionTablesIntoMaster : "
						+ lSqlQuery.toString() + " reqid : " + reqId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lItemTypeId);
			lPreparedStatement.setInt(2, reqId);
			lPreparedStatement.executeUpdate();
		} catch (SQLException se)
		{
			mLog
					.fatal(
							"SQLException Error in insertProductTransactionTablesIntoMaster :",
							se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e)
		{
			mLog.fatal(
					"Error in insertProductTransactionTablesIntoMaster :", e);
			throw new OWFatalException("OW-99999");
		} finally
		{
			// Close all the open database resources
			try
			{
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e)
			{
				mLog
						.fatal(
								"insertProductTransactionTablesIntoMaster ERROR while closing the ResultSet",
								e);
			}

			try
			{
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e)
			{
				mLog
						.fatal(
								"insertProductTransactionTablesIntoMaster  ERROR while closing the Statement ",
								e);
			}
		}
	}
	/**
	 * Same replace step as for transaction tables, but working from the master-table work rows.
	 * Delete and insert run as separate statements on pConn, so both belong to whatever
	 * transaction the caller holds.
	 */
	private void insertProductMasterTablesIntoMaster(Connection pConn,
			int reqId,int lItemTypeId) throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("DELETE FROM " + mWFSchema
							+ "TB_PRODUCT_MASTER_TABLES WHERE PRODUCT_ID =?");
			if (mLog.isDebugEnabled())
			{
				mLog.debug("insertProductMasterTablesIntoMaster : "
						+ lSqlQuery.toString() + " lItemTypeId : "
						+ lItemTypeId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lItemTypeId);
			lPreparedStatement.executeUpdate();
			if (lPreparedStatement != null)
				lPreparedStatement.close();

			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("INSERT INTO "
							+ mWFSchema
							+ "TB_PRODUCT_MASTER_TABLES(PRODUCT_ID,MASTER_TABLE_NAME,IS_PARENT)");
			lSqlQuery
					.append(" SELECT ?,MASTER_TABLE_NAME,IS_PARENT FROM "
							+ mWFSchema + "TB_PRODUCT_MASTER_TABLES_WORK WHERE REQID = ?");
			
			if (mLog.isDebugEnabled())
			{
				mLog.debug("insertProductMasterTablesIntoMaster : "
						+ lSqlQuery.toString() + " reqid : " + reqId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lItemTypeId);
			lPreparedStatement.setInt(2, reqId);
			lPreparedStatement.executeUpdate();
		} catch (SQLException se)
		{
			mLog
					.fatal(
							"SQLException Error in insertProductMasterTablesIntoMaster :",
							se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e)
		{
			mLog.fatal(
					"Error in insertProductMasterTablesIntoMaster :", e);
			throw new OWFatalException("OW-99999");
		} finally
		{
			// Close all the open database resources
			try
			{
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e)
			{
				mLog
						.fatal(
								"insertProductMasterTablesIntoMaster ERROR while closing the ResultSet",
								e);
			}

			try
			{
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e)
			{
				mLog
						.fatal(
								"insertProductMasterTablesIntoMaster  ERROR while closing the Statement ",
								e);
			}
		}
	}

	/**
	 * Appends an audit copy of the request's transaction work rows under pAuditId. Nothing is
	 * deleted first, so calling it twice with the same audit id stores the rows twice.
	 */
	public final void insertProductTranssactionTablesIntoAudit(Connection pConn,
			int reqId, int lItemTypeId, int pAuditId)
			throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("INSERT INTO "
							+ mWFSchema
							+ "TB_PRODUCT_TRAN_TABLES_HISTORY(PRODUCT_ID,TRANSACTION_TABLE_NAME,IS_PARENT,REQID,AUDIT_ID)");
			lSqlQuery
					.append(" SELECT ?,TRANSACTION_TABLE_NAME,IS_PARENT,?,? FROM "
							+ mWFSchema + "TB_PRODUCT_TRAN_TABLES_WORK WHERE REQID = ?");
			if (mLog.isDebugEnabled())
			{
				mLog.debug("insertProductTranssactionTablesIntoAudit : "
						+ lSqlQuery.toString() + " reqid : " + reqId+" lItemTypeId :"+lItemTypeId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			// reqId is bound twice: once as the REQID value written to history and once as the
			// filter on the work table. Parameters 2 and 4 must stay equal for the copy to carry
			// its own request id.
			lPreparedStatement.setInt(1, lItemTypeId);
			lPreparedStatement.setInt(2, reqId);
			lPreparedStatement.setInt(3, pAuditId);
			lPreparedStatement.setInt(4, reqId);
			lPreparedStatement.executeUpdate();
		} catch (SQLException se)
		{
			mLog
					.fatal(
							"SQLException Error in insertProductTranssactionTablesIntoAudit :",
							se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e)
		{
			mLog.fatal(
					"Error in insertProductTranssactionTablesIntoAudit :", e);
			throw new OWFatalException("OW-99999");
		} finally
		{
			// Close all the open database resources
			try
			{
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e)
			{
				mLog
						.fatal(
								"insertProductTranssactionTablesIntoAudit ERROR while closing the ResultSet",
								e);
			}

			try
			{
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e)
			{
				mLog
						.fatal(
								"insertProductTranssactionTablesIntoAudit  ERROR while closing the Statement ",
								e);
			}
		}
	}
	
	/**
	 * This is the master-table counterpart of the transaction audit copy. It reads the master work
	 * rows, so it must run before those rows are deleted or replaced for this request.
	 */
	public final void insertProductMasterTablesIntoAudit(Connection pConn,
			int reqId, int lItemTypeId, int pAuditId)
			throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("INSERT INTO "
							+ mWFSchema
							+ "TB_PRODUCT_MASTER_TABLES_HIST(PRODUCT_ID,MASTER_TABLE_NAME,IS_PARENT,REQID,AUDIT_ID)");
			lSqlQuery
					.append(" SELECT ?,MASTER_TABLE_NAME,IS_PARENT,?,? FROM "
							+ mWFSchema + "TB_PRODUCT_MASTER_TABLES_WORK WHERE REQID = ?");
			if (mLog.isDebugEnabled())
			{
				mLog.debug("insertProductMasterTablesIntoAudit : "
						+ lSqlQuery.toString() + " reqid : " + reqId+" lItemTypeId :"+lItemTypeId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			// The parameter order follows the SELECT list: product id, REQID value, audit id, and
			// then the REQID filter.
			lPreparedStatement.setInt(1, lItemTypeId);
			lPreparedStatement.setInt(2, reqId);
			lPreparedStatement.setInt(3, pAuditId);
			lPreparedStatement.setInt(4, reqId);
			lPreparedStatement.executeUpdate();
		} catch (SQLException se)
		{
			mLog
					.fatal(
							"SQLException Error in insertProductMasterTablesIntoAudit :",
							se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e)
		{
			mLog.fatal(
					"Error in insertProductMasterTablesIntoAudit :", e);
			throw new OWFatalException("OW-99999");
		} finally
		{
			// Close all the open database resources
			try
			{
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e)
			{
				mLog
						.fatal(
								"insertProductMasterTablesIntoAudit ERROR while closing the ResultSet",
								e);
			}

			try
			{
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e)
			{
				mLog
						.fatal(
								"insertProductMasterTablesIntoAudit  ERROR while closing the Statement ",
								e);
			}
		}
	}

}
