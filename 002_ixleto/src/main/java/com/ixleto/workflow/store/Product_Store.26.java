package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.primaryKey.Product_Operation_PrimaryKey;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class Product_Store extends Base_Store implements IStore {
    private static WFLogger mLog = WFLogger.getInstance(Product_Store.class.getName());

    public final void insertIntoProductReferenceAuditTable(Connection pConn, int reqId, int lItemTypeId) throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("INSERT INTO "+this.mWFSchema+"TB_PRODUCT_REF_HISTORY(PRODUCT_ID,REF_MASTER_TABLE_NAME,IS_PARENT,REQID,GRID_ID)");
			// The target product id and the request id are bound as constants for every copied
			// row; the request id is also bound a third time as the filter, so rows of one request
			// are copied under lItemTypeId.
			lSqlQuery.append(" SELECT ?,REF_MASTER_TABLE_NAME,IS_PARENT,?,GRID_ID FROM "+this.mWFSchema+"TB_PRODUCT_REF_WORK WHERE REQID = ?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("insertIntoProductReferenceAuditTable : "
						+ lSqlQuery.toString() + " reqid : " + reqId
						+ " lItemTypeId :" + lItemTypeId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lItemTypeId);
			lPreparedStatement.setInt(2, reqId);
			lPreparedStatement.setInt(3, reqId);

			// The pConn passed in is neither committed nor closed here, so the copy belongs to the
			// caller's transaction.
			lPreparedStatement.executeUpdate();

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertIntoProductReferenceAuditTable :",
					se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in insertIntoProductReferenceAuditTable :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("insertIntoProductReferenceAuditTable ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("insertIntoProductReferenceAuditTable  ERROR while closing the Statement ",
						e);
			}
		}
	}

	public final String getReferenceDataEntityFlag(int pProductId,int pReqId,String tableName) throws OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering getReferenceDataEntityFlag pProductId = "+ pProductId);
		}
		
		String isReferenceDataEntity ="N";
		
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;		
		try
		{	StringBuffer lSqlQuery = new StringBuffer();
			// tableName is joined straight into the SQL with the schema prefix in front, so it
			// must be a bare table name.
			lSqlQuery.append("SELECT REFERENCE_DATA_ENTITY FROM "+mWFSchema+tableName);
			lSqlQuery.append(" where ITEMTYPEID =? ");
			// When pReqId is zero or negative, the request filter and its bind variable are both
			// left out, so the first row matching the item type is used whatever its request.
			if(pReqId > 0)
				lSqlQuery.append(" AND REQID = ? ");

			if (mLog.isDebugEnabled()) { 
				mLog.debug("getReferenceDataEntityFlag :SqlQuery : "+ lSqlQuery.toString()); }
				lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
				
						lPreparedStatement.setInt(1, pProductId);
				if(pReqId > 0)
					lPreparedStatement.setInt(2, pReqId);
				
				lResultSet = lPreparedStatement.executeQuery();
				
				// When several rows match, only the first one returned is read. When no row
				// matches the result is "N", and a NULL column value comes back as null.
				if(lResultSet.next()){
					isReferenceDataEntity= lResultSet.getString("REFERENCE_DATA_ENTITY");
				}
				return isReferenceDataEntity;
		}catch (SQLException se ) {
			mLog.fatal("SQLException Error in getReferenceDataEntityFlag :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getReferenceDataEntityFlag :",e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) { 
					lResultSet.close(); }
			} catch (Exception e){
				mLog.fatal("getReferenceDataEntityFlag ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) { 
					lPreparedStatement.close(); }
			} catch (Exception e) {
				mLog.fatal("getReferenceDataEntityFlag  ERROR while closing the Statement ", e);
			}
		}
	}

	public final void deleteFromProductRefRequestTable(Connection pConn,int reqId) throws OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lResultSet = null;
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff = new StringBuffer();
			// Because reqId is an int, adding it directly into the statement text keeps it
			// numeric. Every working row of the request is deleted.
			lStrBuff.append("DELETE FROM " + mWFSchema + "TB_PRODUCT_REF_WORK WHERE REQID =");
			lStrBuff.append(reqId);
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("deleteFromProductRefRequestTable : ").append(lStrBuff.toString())
						.append(" reqId : ").append(reqId).toString());
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			int rowDeleted = lPrepareStatement.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("NO OF ROWS DELETED IN TB_PRODUCT_REF_WORK : ").append(rowDeleted)
						.append(" FOR reqId : ").append(reqId).toString());
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteFromProductRefRequestTable :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in deleteFromProductRefRequestTable :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			StringBuffer lStrBuff = null;
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("deleteFromProductRefRequestTable ERROR while closing the ResultSet", e);
			}
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("deleteFromProductRefRequestTable  ERROR while closing the Statement ", e);
			}
		}
	}

	public final void deleteFromProductRefMappingRequestTable(Connection pConn,int reqId) throws OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lResultSet = null;
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM " + mWFSchema + "TB_PROD_REF_MAPPING_WORK WHERE REQID =");
			lStrBuff.append(reqId);
			if (mLog.isDebugEnabled()) {
				mLog.debug("deleteRecord : " + lStrBuff.toString() + " REQID : "
						+ reqId);
			}
			lPrepareStatement = pConn
					.prepareStatement(lStrBuff.toString());
			lPrepareStatement.executeUpdate();
			// The statement is closed here and closed again in finally; JDBC allows close to be
			// called more than once.
			if (lPrepareStatement != null) {
				lPrepareStatement.close();
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteFromProductRefMappingRequestTable :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in deleteFromProductRefMappingRequestTable :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			StringBuffer lStrBuff = null;
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("deleteFromProductRefMappingRequestTable ERROR while closing the ResultSet",e);
			}
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("deleteFromProductRefRequestTable  ERROR while closing the Statement ",e);
			}
		}
	}

	public final String getProductName(int pAppid, int pProductId)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getProductName, pProductId : " + pProductId
					+ " , Appid : " + pAppid);
		}

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lProductName = "";
		Product_Entity lProductEntity = null;
		CacheTableAccessor lCAProcess = null;
		try {
			lCAProcess = new CacheTableAccessor();
			// The cache is checked first; the cached label wins and the database is never read
			// when the entity is cached.
			lProductEntity = (Product_Entity) lCAProcess.getRowFromCacheWithDelay(
					new Integer(pProductId), "ow_itemtype");

			if (lProductEntity != null) {
				lProductName = lProductEntity.getProductLabel();
				if (mLog.isDebugEnabled()) {
					mLog.debug("Leaving getProductName, ProductName from cache is : "
									+ lProductName);
				}
				return lProductName;
			} else {
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT ITEMTYPELABEL FROM ")
						.append(mWFSchema).append("OW_APPLICATION A,")
						.append(mWFSchema)
						.append("OW_ITEMTYPE I ");
				// The application join means that a product id belonging to another application
				// finds no row and fails validation.
				lSqlQuery
						.append("WHERE A.APPLICATIONID = I.APPLICATIONID AND A.APPLICATIONID = ? AND I.ITEMTYPEID = ?");

				if (mLog.isDebugEnabled()) {
					mLog.debug("getProductName : " + lSqlQuery.toString());
				}
				lPreparedStatement = this.mConn.prepareStatement(lSqlQuery
						.toString());
				lPreparedStatement.setInt(1, pAppid);
				lPreparedStatement.setInt(2, pProductId);

				lResultSet = lPreparedStatement.executeQuery();

				if (lResultSet.next()) {
					lProductName = lResultSet.getString(1);
				} else {
					// A missing product is reported as a validation OWException, which the catch
					// below passes on as it is instead of wrapping it as fatal.
					OWException e = new OWException("Validation failure");
					e.addError("OW-0000");
					throw e;
				}
				if (mLog.isDebugEnabled()) {
					mLog.debug("Leaving getProductName, ProductName from DB is : "
									+ lProductName);
				}
				return lProductName;
			}
		} catch (OWException OWE) {
			throw OWE;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductName :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductName :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
				if (lPreparedStatement != null){
					lPreparedStatement.close();}
			} catch (Exception e) {
				mLog
						.fatal(
								"getProductName ERROR while closing the Resources ",
								e);
			}
		}
	}

	
	public String getPrimaryKeyDetails(Connection pcon,String vRefTableName)throws OWFatalException{
		
		StringBuffer lPrimaryKeyData = new StringBuffer();
		ResultSet rs=null;
		DatabaseMetaData meta=null;
		StringBuffer pkColumnName = new StringBuffer();	
		try{
			meta=pcon.getMetaData();
			// The table name is upper-cased before the lookup, so a name whose catalog entry keeps
			// lower-case letters finds no key columns.
			rs=meta.getPrimaryKeys(null,null, vRefTableName.toUpperCase());
			// Each key column is followed by "-", so a two-column key gives "COL1-COL2-", and a
			// table with no primary key gives an empty string.
			while(rs.next()){
				pkColumnName.append(rs.getString("COLUMN_NAME"));
				if (mLog.isDebugEnabled()) { 
					mLog.debug("pkColumnName= "+ pkColumnName);}
				pkColumnName.append("-");
				if (mLog.isDebugEnabled()) { 
					mLog.debug("inside resultset");}
			}
			if (mLog.isDebugEnabled()) { 
					mLog.debug("table Name= "+ vRefTableName);}
			if (mLog.isDebugEnabled()) {
				 mLog.debug("PrimaryKey Column Name= "+ pkColumnName);}
			lPrimaryKeyData.append(pkColumnName);
			if (mLog.isDebugEnabled()) { 
			     mLog.debug("lPrimaryKeyData= "+ lPrimaryKeyData);}
		}catch(SQLException se){
			mLog.fatal("SQLException Error in getPrimaryKeyDetails() :", se);
		}catch (Exception e) {
			mLog.fatal("Error in getPrimaryKeyDetails() :", e);
		}finally {
			try {	
				if (rs != null) {
					rs.close();
				}
				if (meta  != null) {
					meta  = null;					
				}
			} catch (Exception e){
				mLog.fatal("getReferenceTableColumns() ERROR while DATABASE RESOURCES",e);
			}
		}
		return lPrimaryKeyData.toString();
	}

	public String getTableColumns(Connection pcon,String vRefTableName)throws OWFatalException{
		
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		final StringBuffer lColumnData = new StringBuffer();
		try{
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT COLUMN_NAME,COLUMN_ID,DATA_TYPE from USER_TAB_COLUMNS WHERE UPPER(TABLE_NAME)=? ");
			// Column names in this list are dropped from the result, so audit, workflow and
			// bookkeeping fields never reach callers; a column added here disappears from every
			// table's output.
			lSqlQuery.append(" AND COLUMN_NAME NOT IN('MAKER_ID','MAKER_DATE','MAKERID','MAKERDATE','CHECKERID','CHECKERDATE','AUTHORISER_ID','AUTHORISED_DATE','WORKITEMID','PRODUCT_ID','ACTION','COMMENTS','BULK_AUDIT_SEQ','SUB_ACTIVITY_NAME','START_DATE_TIME','AUDIT_SEQ','STATUS','DOCUMENT_COUNT','BSNS_DATE','QUEUE_ID','CREATION_DATE','CHECKLIST_STATUS','BATCH_ID','DOCUMENT_NAME','REFERENCE_NUM','SCANNER_ID','SOURCE','ABSTRACT_ID','DOCREF_ID','DOCTYPE_ID','DOCUMENT_ORDER','GRID_ID','LAST_OPERATION','OPERATION_ID','PRODUCTID','QUEUEID','SEQNO')");
			// The layout built below depends on this order: columns of one data type must arrive
			// together, or the same type would open a second group.
			lSqlQuery.append(" ORDER BY DATA_TYPE,COLUMN_NAME");
			if (mLog.isDebugEnabled()) 
				mLog.debug("lSqlQuery in getTableColumns()= "+ lSqlQuery.toString()+" :tablename: "+vRefTableName);
			lPreparedStatement = pcon.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, vRefTableName.toUpperCase());
			lResultSet = lPreparedStatement.executeQuery();
			String tempDataType="";
			while(lResultSet.next()){
				final String dbDataType=lResultSet.getString("DATA_TYPE");
					System.out.println("dbDataType-"+dbDataType+"-tempDataType-"+tempDataType);
					// A new group starts whenever the data type changes. For columns A and B of
					// type NUMBER and C of type VARCHAR2 the result is "NUMBER|A,B,;VARCHAR2|C,",
					// with a trailing comma left in each group.
					if(!dbDataType.equals(tempDataType)){
						// This compares references, not contents; it works only because
						// tempDataType still holds the initial literal until the first group is
						// written, so no ";" is put before the first group.
						if(tempDataType!=""){
							lColumnData.append(";");
						}
						tempDataType=dbDataType;
						lColumnData.append(tempDataType+"|");
						System.out.println("inside-"+lColumnData.toString());
				}
				lColumnData.append(lResultSet.getString("COLUMN_NAME"));
				lColumnData.append(",");
			}
		}catch(SQLException se){
			mLog.fatal("SQLException Error in getReferenceTableColumns() :", se);
		}catch (Exception e) {
			mLog.fatal("Error in getReferenceTableColumns() :", e);
		}finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
				if (lSqlQuery != null) {
					lSqlQuery = null;
				}

				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e){
				mLog.fatal("getReferenceTableColumns() ERROR while DATABASE RESOURCES",e);
			}
		}
		return lColumnData.toString();
	}
	
	@Override
	public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
    {
		// This store keeps no audit trail list and always returns null.
		return null;
    }

	@Override
	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
		// Comparison is not supported for this store and always returns null.
		return null;
	}
	
	public final HashMap getAllProductsFromCache() {

		CacheTableAccessor lCAProcess = null;
		HashMap lAllProductMap = new HashMap();
		HashMap lProductMap = null;

		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering getAllProductsFromCache");
		}

		lCAProcess = new CacheTableAccessor();
		lProductMap = lCAProcess
				.getMapFromCache("ow_referenceitemtype");
		// Reference item types go in first, so when both caches hold the same key the ow_itemtype
		// entry replaces it.
		if (lProductMap != null) {
			lAllProductMap.putAll(lProductMap);
		}
		lProductMap = lCAProcess.getMapFromCache("ow_itemtype");
		if (lProductMap != null) {
			lAllProductMap.putAll(lProductMap);
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getAllProductsFromCache, lAllProductMap : "
							+ lAllProductMap);
		}
		return lAllProductMap;
	}

	public int getItemTypeId(final int pParentroductId,
							 final int pOperationId) {		
		// This throws NullPointerException when none of the three lookups in getProductEntity
		// finds the product.
		return ((Product_Entity) getProductEntity(pParentroductId, pOperationId)).getProductId();

	}
	
	public List<Product_Entity > getOperationEnabledProducts() {
		final CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
		final Vector vProduct_Entity = lCacheAccessor.getTableFromCache("ow_itemtype");
		final List<Product_Entity > lOperationEnabledProductList = new ArrayList<Product_Entity >();
		Product_Entity product_Entity = null;
		final Iterator itrProduct_Entity = vProduct_Entity.iterator();
		while (itrProduct_Entity.hasNext()) {
			product_Entity = (Product_Entity )itrProduct_Entity.next();
			// Only base products with operations enabled qualify; rows with a non-zero operation
			// id are variants of a product and are skipped.
			if ("Y".equalsIgnoreCase(product_Entity.getIsOperationsEnabled())
					&& product_Entity.getOperationId() == 0)
				lOperationEnabledProductList.add(product_Entity);
		}
		return lOperationEnabledProductList;
	}

	public IEntity getProductEntity(final int pParentroductId,
											  final int pOperationId) {
		final CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
		final Product_Operation_PrimaryKey lPrimaryKey = new Product_Operation_PrimaryKey(
				pParentroductId, pOperationId);
		Product_Entity product_Entity = null;
		// get the item from the Product Operation table
		product_Entity = (Product_Entity) lCacheAccessor.getRowFromCache(
				lPrimaryKey, "ow_product_operation");
		if (product_Entity == null)
			product_Entity = (Product_Entity) lCacheAccessor.getRowFromCache(pParentroductId,"ow_itemtype");
		if (product_Entity == null) {
			if (mLog.isDebugEnabled())
				mLog.debug("checking if item is reference product");
			product_Entity = (Product_Entity) this.getReferenceProductEntity(pParentroductId );
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getProductEntity, Product_Entity : "
					+ product_Entity);
		}
		return product_Entity;
	}
}
