package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.WFMultiLang_Entity;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads and clears the product's transaction and master table lists, in both the request-keyed
 * work tables and the product-keyed master tables. The caller owns every Connection passed in:
 * nothing here closes it, commits or rolls back.
 */
public class Product_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger.getInstance(Product_Store.class
			.getName());


	/**
	 * Returns one "NAME,IS_PARENT;" entry per row for the request, sorted by table name. For
	 * example, rows (A,Y) and (B,N) give "A,Y;B,N;". No rows give an empty string, never null. A
	 * null column shows up as the text "null", because string concatenation turns null into
	 * "null".
	 */
	public final String getProductTransactionTablesFromWork(Connection pConn,int reqId)
		throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lTransactionTables = new String();
		Object[] lRow = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			// mWFSchema is joined straight onto the table name with no separator added, so it must
			// carry its own trailing separator.
			lSqlQuery.append("SELECT TRANSACTION_TABLE_NAME, IS_PARENT FROM "
					+ mWFSchema);
			lSqlQuery.append("TB_PRODUCT_TRAN_TABLES_WORK");
			lSqlQuery.append(" WHERE REQID = ? ORDER BY TRANSACTION_TABLE_NAME");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getProductTransactionTablesFromWork : "
						+ lSqlQuery.toString() + " reqid : " + reqId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, reqId);
			lResultSet = lPreparedStatement.executeQuery();
			// Each row adds its own ";" terminator, so a non-empty result always ends with ";".
			// Callers splitting on ";" should expect an empty last piece.
			while (lResultSet.next()) {
				lTransactionTables = lTransactionTables +lResultSet.getString(1)+","+lResultSet.getString(2)+";";
			}
			return lTransactionTables;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductTransactionTablesFromWork :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductTransactionTablesFromWork :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProductTransactionTablesFromWork ERROR while closing the ResultSet",e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getProductTransactionTablesFromWork  ERROR while closing the Statement ",
						e);
			}
		}
	}

	/**
	 * Same "NAME,IS_PARENT;" format and empty-string rule as the transaction list, but read from
	 * the master-table work table for this request.
	 */
	public final String getProductMasterTablesFromWork(Connection pConn,int reqId)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lMasterTables = new String();
		Object[] lRow = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT MASTER_TABLE_NAME,IS_PARENT FROM "+ mWFSchema);
			lSqlQuery.append("TB_PRODUCT_MASTER_TABLES_WORK");
			lSqlQuery.append(" WHERE REQID = ? ORDER BY MASTER_TABLE_NAME");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getProductMasterTablesFromWork : "+ lSqlQuery.toString() + " reqid : " + reqId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, reqId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lMasterTables = lMasterTables + lResultSet.getString(1)+","+lResultSet.getString(2)+";";
			}
			return lMasterTables;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductMasterTablesFromWork :",se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductMasterTablesFromWork :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getProductMasterTablesFromWork ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getProductMasterTablesFromWork  ERROR while closing the Statement ",
						e);
			}
		}
	}
	
	/**
	 * Product-keyed counterpart of the work-table read. It selects by PRODUCT_ID rather than REQID
	 * and returns the same "NAME,IS_PARENT;" format, or an empty string when there are no rows.
	 * Its log messages use the name getReferenceTablesForProductFromMaster.
	 */
	public final String getProductTransactionTablesFromMaster(Connection pConn,int lProductId)
		throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lTransactionTables = new String();
		Object[] lRow = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT TRANSACTION_TABLE_NAME, IS_PARENT FROM "+ mWFSchema);
			lSqlQuery.append("TB_PRODUCT_TRANSACTION_TABLES");
			lSqlQuery.append(" WHERE PRODUCT_ID = ? ORDER BY TRANSACTION_TABLE_NAME");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getReferenceTablesForProductFromMaster : "+ lSqlQuery.toString() + " lProductId : " + lProductId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lProductId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lTransactionTables = lTransactionTables +lResultSet.getString(1)+","+lResultSet.getString(2)+";";
			}
			return lTransactionTables;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getReferenceTablesForProductFromMaster :",se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getReferenceTablesForProductFromMaster :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getReferenceTablesForProductFromMaster ERROR while closing the ResultSet",e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getReferenceTablesForProductFromMaster  ERROR while closing the Statement ",e);
			}
		}
	}

	/**
	 * Product-keyed master-table list in the same "NAME,IS_PARENT;" format, or an empty string
	 * when there are no rows.
	 */
	public final String getProductMasterTablesFromMaster(Connection pConn,int lProductId)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lMasterTables = new String();
		Object[] lRow = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT MASTER_TABLE_NAME,IS_PARENT FROM "+ mWFSchema);
			lSqlQuery.append("TB_PRODUCT_MASTER_TABLES");
			lSqlQuery.append(" WHERE PRODUCT_ID = ? ORDER BY MASTER_TABLE_NAME");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getProductMasterTablesFromMaster : "+ lSqlQuery.toString() + " lProductId : " + lProductId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lProductId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lMasterTables = lMasterTables + lResultSet.getString(1)+","+lResultSet.getString(2)+";";
			}
			return lMasterTables;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductMasterTablesFromMaster :",se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductMasterTablesFromMaster :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProductMasterTablesFromMaster ERROR while closing the ResultSet",e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProductMasterTablesFromMaster  ERROR while closing the Statement ",e);
			}
		}
	}
	
	/**
	 * Removes every transaction-table row for the request. Matching no rows is not an error: the
	 * count is only logged. Whether the delete persists depends on the caller's transaction
	 * handling on pConn.
	 */
	public final void deleteFromProductTransactionTablesWork(Connection pConn,int reqId)
	throws OWFatalException {
			PreparedStatement lPrepareStatement = null;
			ResultSet lResultSet = null;
			
			try{
			 
				StringBuffer lStrBuff = new StringBuffer();
				// The int id is written into the SQL text rather than bound as a parameter, so
				// each distinct id produces a distinct statement string.
				lStrBuff.append("DELETE FROM "+mWFSchema+"TB_PRODUCT_TRAN_TABLES_WORK WHERE REQID ="+ reqId);
		
				if (mLog.isDebugEnabled()) {
					mLog.debug("deleteFromProductTransactionTablesWork : "+ lStrBuff.toString() + " reqId : " + reqId);
				}
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
				int rowDeleted = lPrepareStatement.executeUpdate();
				if (mLog.isDebugEnabled()) {
					mLog.debug("NO OF ROWS DELETED IN TB_PRODUCT_TRAN_TABLES_WORK : "+rowDeleted+" FOR reqId : " + reqId);
				}
				
			} catch (SQLException se) {
				mLog.fatal("SQLException Error in deleteFromProductTransactionTablesWork :", se);
				throw new OWFatalException("OW-0043");
			} catch (Exception e) {
				mLog.fatal("Error in deleteFromProductTransactionTablesWork :", e);
				throw new OWFatalException("OW-99999");
			} finally {
				// This lStrBuff is a new local that shadows nothing in scope; assigning it has no
				// effect on cleanup.
				StringBuffer lStrBuff = null;
				try {
					if (lResultSet != null) {
						lResultSet.close();
					}
				} catch (Exception e) {
					mLog.fatal("deleteFromProductTransactionTablesWork ERROR while closing the ResultSet",e);
				}
				try {
					if (lPrepareStatement != null) {
						lPrepareStatement.close();
					}
				} catch (Exception e) {
					mLog.fatal("deleteFromProductTransactionTablesWork  ERROR while closing the Statement ",e);
				}
			}
	}
	
	/**
	 * Removes every master-table work row for the request. Matching zero rows is not an error. The
	 * debug line names TB_PRODUCT_REF_WORK, but the delete targets TB_PRODUCT_MASTER_TABLES_WORK.
	 */
	public final void deleteFromProductMasterTablesWork(Connection pConn,int reqId)
	throws OWFatalException {
			PreparedStatement lPrepareStatement = null;
			ResultSet lResultSet = null;

			try{
			 
				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("DELETE FROM "+mWFSchema+"TB_PRODUCT_MASTER_TABLES_WORK WHERE REQID ="+ reqId);
			
				if (mLog.isDebugEnabled()) {
					mLog.debug("deleteFromProductMasterTablesWork : "+ lStrBuff.toString() + " reqId : " + reqId);
				}
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
				int rowDeleted = lPrepareStatement.executeUpdate();
				if (mLog.isDebugEnabled()) {
					mLog.debug("NO OF ROWS DELETED IN TB_PRODUCT_REF_WORK : "+rowDeleted+" FOR reqId : " + reqId);
				}
				
		} catch (SQLException se) {
				mLog.fatal("SQLException Error in deleteFromProductMasterTablesWork :", se);
				throw new OWFatalException("OW-0043");
		} catch (Exception e) {
				mLog.fatal("Error in deleteFromProductMasterTablesWork :", e);
				throw new OWFatalException("OW-99999");
		} finally {
				StringBuffer lStrBuff = null;
				try {
					if (lResultSet != null) {
						lResultSet.close();
					}
				} catch (Exception e) {
					mLog.fatal("deleteFromProductMasterTablesWork ERROR while closing the ResultSet",e);
				}
				try {
					if (lPrepareStatement != null) {
						lPrepareStatement.close();
					}
				} catch (Exception e) {
					mLog.fatal("deleteFromProductMasterTablesWork  ERROR while closing the Statement ",e);
				}
		}
	}
	
	/**
	 * Removes all committed transaction-table rows for the product, matching pItemTypeId against
	 * PRODUCT_ID. Matching no rows is not an error, and commit is left to the caller.
	 */
	public final void deleteFromProductTransactionTable (Connection pConn,int pItemTypeId)
			throws OWFatalException {
				PreparedStatement lPrepareStatement = null;
				ResultSet lResultSet = null;
				
				try{
				 
					StringBuffer lStrBuff = new StringBuffer();
					lStrBuff.append("DELETE FROM "+mWFSchema+"TB_PRODUCT_TRANSACTION_TABLES WHERE PRODUCT_ID ="+ pItemTypeId);
			
					if (mLog.isDebugEnabled()) {
						mLog.debug("deleteFromProductTransactionTable : "+ lStrBuff.toString() + " ItemTypeId : " + pItemTypeId);
					}
					lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
					int rowDeleted = lPrepareStatement.executeUpdate();
					if (mLog.isDebugEnabled()) {
						mLog.debug("NO OF ROWS DELETED IN TB_PRODUCT_TRANSACTION_TABLES : "+rowDeleted+" FOR ItemTypeId : " + pItemTypeId);
					}
					
				} catch (SQLException se) {
					mLog.fatal("SQLException Error in deleteFromProductTransactionTable :", se);
					throw new OWFatalException("OW-0043");
				} catch (Exception e) {
					mLog.fatal("Error in deleteFromProductTransactionTable :", e);
					throw new OWFatalException("OW-99999");
				} finally {
					StringBuffer lStrBuff = null;
					try {
						if (lResultSet != null) {
							lResultSet.close();
						}
					} catch (Exception e) {
						mLog.fatal("deleteFromProductTransactionTable ERROR while closing the ResultSet",e);
					}
					try {
						if (lPrepareStatement != null) {
							lPrepareStatement.close();
						}
					} catch (Exception e) {
						mLog.fatal("deleteFromProductTransactionTable  ERROR while closing the Statement ",e);
					}
				}
		}
			
    /**
     * Removes all committed master-table rows for the product, matching pItemTypeId against
     * PRODUCT_ID. Matching no rows is not an error, and commit is left to the caller.
     */
    public final void deleteFromProductMasterTable (Connection pConn,int pItemTypeId)
		throws OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lResultSet = null;

		try{
				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("DELETE FROM "+mWFSchema+"TB_PRODUCT_MASTER_TABLES WHERE PRODUCT_ID ="+ pItemTypeId);
			
				if (mLog.isDebugEnabled()) {
					mLog.debug("deleteFromProductMasterTable : "+ lStrBuff.toString() + " ItemTypeId : " + pItemTypeId);
				}
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

				int rowDeleted = lPrepareStatement.executeUpdate();

				if (mLog.isDebugEnabled()) {
					mLog.debug("NO OF ROWS DELETED IN TB_PRODUCT_MASTER_TABLES : "+rowDeleted+" FOR ItemTypeId : " + pItemTypeId);
				}
				
			} catch (SQLException se) {
					mLog.fatal("SQLException Error in deleteFromProductMasterTable :", se);
					throw new OWFatalException("OW-0043");
			} catch (Exception e) {
					mLog.fatal("Error in deleteFromProductMasterTable :", e);
					throw new OWFatalException("OW-99999");
			} finally {
					StringBuffer lStrBuff = null;
					try {
						if (lResultSet != null) {
							lResultSet.close();
						}
					} catch (Exception e) {
						mLog.fatal("deleteFromProductMasterTable ERROR while closing the ResultSet",e);
					}
					try {
						if (lPrepareStatement != null) {
							lPrepareStatement.close();
						}
					} catch (Exception e) {
						mLog.fatal("deleteFromProductMasterTable  ERROR while closing the Statement ",e);
					}
			}
	 }
	
	
	/**
	 * Looks the row up through a fresh CacheTableAccessor on each call. The cast throws
	 * ClassCastException, unchecked, if the cached row is not a Product_Entity.
	 */
	public IEntity getProductEntity(int pItemTypeId, String pProductType) {
				CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
				return (Product_Entity) lCacheAccessor.getRowFromCache(
						pItemTypeId, pProductType);
	}
	
	/**
	 * Returns the label for the language, falling back to the product's default label. An
	 * OWFatalException from the lookup is rethrown unchanged so its code is kept. Any other
	 * failure, including a null product entity during the fallback, becomes OW-99999.
	 */
	public final String getMultiLingProductLabel(int pItemtypeId,
			String pLangCode) throws OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("getMultiLingProductLabel pItemtypeId = "
					+ pItemtypeId + " :: pLangCode:" + pLangCode);
		} 

		String lMultiLingLabel = "";
		WFMultiLang_Entity lWFMultiLang_Entity = null;
		WFMultiLang_Store lWFMultiLang_Store = new WFMultiLang_Store();

		try {
			lWFMultiLang_Entity = new WFMultiLang_Entity();
			lWFMultiLang_Entity.setElementId(pItemtypeId);
			// The entity name and property pair selects which translated value is read. They must
			// match how product labels are stored for the multilingual lookup.
			lWFMultiLang_Entity.setEntityName("PRODUCT");

			lWFMultiLang_Entity.setEntityProperty("PRODUCTLABEL");
			lMultiLingLabel = lWFMultiLang_Store.getMultilingualValue(
					lWFMultiLang_Entity, pLangCode);
			mLog.debug("lMultiLingLabel =  " + lMultiLingLabel);

			// fall back to the product's default label when no translation exists
			if (lMultiLingLabel == null || lMultiLingLabel.equals("")) {
				Product_Entity lProdEntity = (Product_Entity) this
						.getProductEntity(pItemtypeId);
				lMultiLingLabel = lProdEntity.getProductLabel();
				mLog.debug("getMultiLingProductLabel =  " + lMultiLingLabel);
			}
			return lMultiLingLabel;
		} catch (OWFatalException owfe) {
			mLog.fatal("OWFatalException in getMultiLingProductLabel :" + owfe);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in getMultiLingProductLabel :", e);
			throw new OWFatalException("OW-99999");
		}
	}
	

}
