package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.WFOperation_Entity;
import com.ixleto.workflow.primaryKey.Product_Operation_PrimaryKey;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

public class Product_Store extends Base_Store implements IStore
{
	private static WFLogger mLog = WFLogger.getInstance(Product_Store.class.getName());
	
	/**
	 * Loads the item types and the reference item types from OW_ITEMTYPE into the cache.
	 * @throws OWFatalException
	 */ 
	public final void buidProductCache() throws OWFatalException
	{
	
		PreparedStatement 	lPreparedStatement = null;
		ResultSet 			lResultSet = null;
		int lProductid = 0;
		Product_Entity 		lEntity = null;
		DatabaseUtility_Store lDBUtilityStore = null;
		ArrayList 			lDataObjList = null;
		StringBuffer 		lModuleBuf = null;
		String[] 			lKeyArr = null; //language keys of the configured languages
		HashMap 			lLangProdDescMap = null;
		String 				lProdLabel = null;
		String 				lMultiLingDesc = null;
		Product_Operation_PrimaryKey lPrimaryKey = null;
		int lParentProductId = 0;
		int lOperationId = 0;
		CacheTableAccessor lWFCacheAccessor = new CacheTableAccessor();
		Product_Entity lParentProdEntity = null;
		List<Product_Entity> lProdEntityList = null;
		
		try{
			//get the list of configured languages
			lDBUtilityStore = new DatabaseUtility_Store();
			lDBUtilityStore.setConnection(mConn); 
			lDataObjList = lDBUtilityStore.getDataObjList("LANG");			
			// With no configured languages, lKeyArr stays null, no language columns are selected,
			// and every entity gets a null multilingual map.
			if(null != lDataObjList && lDataObjList.size() > 0){
				int lSize = lDataObjList.size();
				lModuleBuf = new StringBuffer(); 
				lKeyArr = new String[lSize];
				DataObject lDataObj = null;
				for(int i=0; i<lSize; i++){
					lDataObj = (DataObject)lDataObjList.get(i);
					// Each module name is prefixed with a comma so the buffer can be appended
					// straight after the last fixed column. For example, two languages with
					// modules A and B give ",A,B".
					lModuleBuf.append(",").append(lDataObj.getModule());
					// lKeyArr keeps the same order as the module columns, so the i-th key labels
					// the i-th language description.
					lKeyArr[i] = lDataObj.getKey();
				}
			}
				
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ITEMTYPEID, ITEMTYPELABEL, DBATTRIBUTENAME," +
					" ISINTERNALPRODUCT,  APPLICATIONID, PRODUCTDATACLASS, PRIMARYKEYS, DB_TABLE " +
					" ,OPERATION_ENABLED, IS_PRIMARY_OPERATION, ALLOW_MULTIPLE, ALLOW_CONCURRENT, MASTER_TABLE, PREREQUISITE_OPERATIONS,ITEMTYPEPRIORITY,PRODUCT_ID,OPERATION_ID,INHERIT_PRODUCT," +
					"TEMPLATE_ALLOWED,PUBLIC_TEMPLATE_ALLOWED, GEN_REFNUM_ON_INTRODUCTION, TERMINAL_OPERATION ");
			if (null != lModuleBuf && lModuleBuf.length() > 0)
				lSqlQuery.append(lModuleBuf);
			lSqlQuery.append(",").append(" DB_TABLE ");
			lSqlQuery.append(",").append(" ITEMTYPEDESCRIPTION ");
			lSqlQuery.append(",").append(" TXN_TYPE ");
			lSqlQuery.append(" FROM OW_ITEMTYPE");
			lSqlQuery.append(" WHERE REFERENCE_DATA_ENTITY <> 'Y'");
			// sorted so that a parent product is in the cache before its operations are added to it
			lSqlQuery.append(" ORDER BY PRODUCT_ID ASC ,OPERATION_ID ASC");	
			if(mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("buidProductCache : Sql Query : ").append(lSqlQuery.toString()).toString());
	
			lPreparedStatement = this.mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lEntity = new Product_Entity();
				
				lProductid = lResultSet.getInt(1);
				lEntity.setProductId(lProductid);				
				
				lProdLabel = lResultSet.getString(2);
				lEntity.setProductLabel(lProdLabel);
				
				lEntity.setDbAttriName(lResultSet.getString(3));
				
				lEntity.setIsProductTable(lResultSet.getInt(4));
				
				lEntity.setApplicationId(lResultSet.getInt(5));
				
				lEntity.setProductDataClass(lResultSet.getString(6));
				
				lEntity.setPrimaryKeyNames(lResultSet.getString(7));
				
				lEntity.setDbTable(lResultSet.getString("DB_TABLE"));
				
				lEntity.setItemDescription(lResultSet.getString("ITEMTYPEDESCRIPTION"));
				
				lEntity.setIsOperationsEnabled(lResultSet.getString("OPERATION_ENABLED"));
				
				lEntity.setPrimaryOperationFlag(lResultSet.getString("IS_PRIMARY_OPERATION"));
				
				lEntity.setAllowMultipleFlag(lResultSet.getString("ALLOW_MULTIPLE"));
				
				lEntity.setAllowConcurrentFlag(lResultSet.getString("ALLOW_CONCURRENT"));
				
				lEntity.setOperationMasterTable(lResultSet.getString("MASTER_TABLE"));
				
				lEntity.setPrerequisiteOperationIds(lResultSet.getString("PREREQUISITE_OPERATIONS"));
				
				lEntity.setPriority(lResultSet.getInt("ITEMTYPEPRIORITY"));
				
				lEntity.setInheritProduct(lResultSet.getString("INHERIT_PRODUCT"));
				
				lEntity.setIsTemplateAllowed(lResultSet.getString("TEMPLATE_ALLOWED"));
				
				lEntity.setIsPublicTemplateAllowed(lResultSet.getString("PUBLIC_TEMPLATE_ALLOWED"));
				
				lEntity.setGenRefNumOnIntroduction(lResultSet.getString("GEN_REFNUM_ON_INTRODUCTION"));
				
				// A blank or null TERMINAL_OPERATION is stored as "N", so readers never see null
				// here.
				lEntity.setTerminalOperation(StringUtils.isNotBlank(lResultSet.getString("TERMINAL_OPERATION")) ? lResultSet.getString("TERMINAL_OPERATION") : "N");

				// set multilingual description of product				
				if(null != lKeyArr){
					lLangProdDescMap = new HashMap();
					// Every configured language key gets an entry. Any language whose value is
					// null falls back to the base label, so the map never holds a null
					// description.
					for( int i = 1; i<=lKeyArr.length; i++){
						lMultiLingDesc = lResultSet.getString(7+i);
						if(null == lMultiLingDesc) //if value is not localized for specified language set Base language description
							lMultiLingDesc = lProdLabel; 								
						lLangProdDescMap.put(lKeyArr[i-1],lMultiLingDesc);				
					}
				}
				// The map is built fresh for each row, because each cached entity keeps its own
				// instance.
				lEntity.setMultiLingMap(lLangProdDescMap);
				
				lEntity.setTxn_Type(lResultSet.getString("TXN_TYPE"));
				
				lParentProductId = lResultSet.getInt("PRODUCT_ID");
				lEntity.setParentProductId(lParentProductId);
				
				lOperationId = lResultSet.getInt("OPERATION_ID");
				// OPERATION_ID 0 marks a plain product. Any other value makes this row an
				// operation of the product in PRODUCT_ID.
				if(lOperationId != 0)
				{
					//set operation entity
					lEntity.setWFOperation_Entity((WFOperation_Entity)lWFCacheAccessor.getRowFromCache(lOperationId, "TB_OPERATION_MASTER"));
					lEntity.setOperationId(lOperationId);
					
					//set child entity in cache
					lPrimaryKey = new Product_Operation_PrimaryKey(lParentProductId, lOperationId);
					putRowInCache(lEntity, lPrimaryKey, "ow_product_operation");
					
					// update OW_ITEMTYPE module with child product list
					lParentProdEntity = (Product_Entity)lWFCacheAccessor.getRowFromCache(lParentProductId, "ow_itemtype");
					// If the parent is not cached, the operation is still cached under its own
					// keys but is not linked as a child.
					if(lParentProdEntity != null)
					{
						lProdEntityList = lParentProdEntity.getChildProductList();
						// This appends to the parent's existing list, so a child is added once for
						// each time this method runs over the same cached parent.
						lProdEntityList.add(lEntity);
						lParentProdEntity.setChildProductList(lProdEntityList);
						
						// The parent is put back under its id so the cache holds the updated child
						// list.
						putRowInCache(lParentProdEntity, lParentProductId, "ow_itemtype");
					}
				}
				
				// Entities with no operation get an empty operation entity, so callers of
				// getWFOperation_Entity never receive null.
				if(lEntity.getWFOperation_Entity() == null)
					lEntity.setWFOperation_Entity(new WFOperation_Entity());
				// Operation rows are also cached here under their own item type id, next to plain
				// products.
				putRowInCache(lEntity, lProductid, "ow_itemtype");
			}	
			// Closed here because the same variable is reused for the second query. The finally
			// block only closes the last one.
			if(lResultSet != null)lResultSet.close();
			
			//Reference data entities are loaded by a second query.
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT OWITEM.itemtypeid, OWITEM.itemtypelabel, OWITEM.Dbattributename,OWITEM.PRODUCT_ID,"); 
			lSqlQuery.append(" OWITEM.ISINTERNALPRODUCT, OWITEM.ApplicationId, OWITEM.ProductDataClass, OWITEM.PrimaryKeys,PRODREF.REF_MASTER_TABLE_NAME ");
			if (null != lModuleBuf && lModuleBuf.length() > 0)
				lSqlQuery.append(lModuleBuf);
			lSqlQuery.append(",").append(" OWITEM.DB_TABLE ");
			lSqlQuery.append(",").append(" OWITEM.TXN_TYPE ");
			lSqlQuery.append(",").append(" PRODREF.REF_MASTER_TABLE_NAME ");
			lSqlQuery.append(" FROM OW_ITEMTYPE OWITEM");
			lSqlQuery.append(" INNER JOIN TB_PRODUCT_REF_MASTER PRODREF ON OWITEM.ITEMTYPEID = PRODREF.PRODUCT_ID ");
			// Only rows marked as the parent reference table are joined, so each reference item
			// type is expected once.
			lSqlQuery.append(" WHERE OWITEM.REFERENCE_DATA_ENTITY='Y' AND PRODREF.IS_PARENT = 'Y' ");
			// Ordered by label. Rows with duplicate labels overwrite one another in the
			// label-keyed cache.
			lSqlQuery.append(" ORDER BY itemtypelabel");			
			if(mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("buidProductCache : Sql Query : ").append(lSqlQuery.toString()).toString());
			lPreparedStatement = this.mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lEntity = new Product_Entity();
				
				lProductid = lResultSet.getInt(1);
				lEntity.setProductId(lProductid);				
				
				lProdLabel = lResultSet.getString(2);
				lEntity.setProductLabel(lProdLabel);
				
				lEntity.setDbAttriName(lResultSet.getString(3));
				
				lEntity.setIsProductTable(lResultSet.getInt(4));
				
				lEntity.setApplicationId(lResultSet.getInt(5));
				
				lEntity.setProductDataClass(lResultSet.getString(6));
				
				lEntity.setPrimaryKeyNames(lResultSet.getString(7));
				
				lEntity.setProductTableName(lResultSet.getString("DB_TABLE"));
				
				lEntity.setPrimaryTable(lResultSet.getString("REF_MASTER_TABLE_NAME"));
				
				// set multilingual description of product				
				if(null != lKeyArr){
					lLangProdDescMap = new HashMap();
					for( int i = 1; i<=lKeyArr.length; i++){
						lMultiLingDesc = lResultSet.getString(7+i);
						if(null == lMultiLingDesc) //if value is not localized for specified language set Base language description
							lMultiLingDesc = lProdLabel; 								
						lLangProdDescMap.put(lKeyArr[i-1],lMultiLingDesc);				
					}
				}
				lEntity.setMultiLingMap(lLangProdDescMap);
				
				lEntity.setTxn_Type(lResultSet.getString("TXN_TYPE"));
				
				putRowInCache(lEntity, lProductid, "ow_referenceitemtype");
				// The same entity object is cached under two keys, by id and by label.
				putRowInCache(lEntity, lProdLabel, "OW_REFERENCEITEMTYPE_LABEL");		
			}							
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in buidProductCache :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in buidProductCache :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// Close the ResultSet
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("buidProductCache ERROR while closing the ResultSet",e);
			}// Close the Statement
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch(Exception e) {
				mLog.fatal("buidProductCache ERROR while closing the Statement ",e);
			}
		}
	}
	

	/**
	 * Rebuilds the TB_PRODUCT_REF_WORK rows for a request. Existing rows for the REQID are deleted
	 * first, so repeated calls replace the rows rather than add to them.
	 */
	public void insertIntoProductReferenceWork(Connection pConn,IEntity pEntity)throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lRst = null;	
		PreparedStatement stmt = null;
		Product_Entity lProductEntity= (Product_Entity)pEntity;		
		StringTokenizer lStrTokenizer_Row= null;
		String COLSEPARATOR = ",";
		String lRowData = null;
		ArrayList lStrColData = null;
		PreparedStatement lPrepgetTableName = null;
		ResultSet lRstgetTableName = null;
		try{					
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append(new StringBuilder("DELETE FROM ").append(this.mWFSchema).append("TB_PRODUCT_REF_WORK WHERE REQID =?").toString());
			if(mLog.isDebugEnabled())
			mLog.debug(new StringBuilder("insertIntoProductReferenceWork : ").append(lSqlQuery.toString()).append(" REQID : ").append(lProductEntity.getReqID()).toString());
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lProductEntity.getReqID());
			lPreparedStatement.executeUpdate();	
			if(null != lPreparedStatement)
				lPreparedStatement.close();
			// INSERT QUERY
			lSqlQuery = new StringBuffer();
			lSqlQuery.append( new StringBuilder("INSERT INTO ").append(this.mWFSchema).
					append("TB_PRODUCT_REF_WORK(PRODUCT_ID,REQID,REF_MASTER_TABLE_NAME,IS_PARENT)").toString());
			
			lSqlQuery.append(" VALUES (?,?,?,?) ");						
			
				// getLinkedTables holds ';'-separated rows, each made of "table,flag" split on
				// ','. For example, "T1,Y;T2,N" inserts two rows, with IS_PARENT Y and then N.
				// Each row needs at least two fields.
				lStrTokenizer_Row = new StringTokenizer(lProductEntity.getLinkedTables(), ";");
				while(lStrTokenizer_Row.hasMoreTokens()){
					lRowData = lStrTokenizer_Row.nextToken();						
					lStrColData = splitString(lRowData,COLSEPARATOR);	
								
					if(mLog.isDebugEnabled())
					mLog.debug(new StringBuilder("insertIntoProductReferenceWork : Sql Query : ").append(lSqlQuery.toString()).append(" PRODUCT_ID : ").append(lProductEntity.getProductId()).append(" REQID : ").append(lProductEntity.getReqID()).append(" REF_MASTER_TABLE_NAME : ").append((String)lStrColData.get(0)).append(" IS_PARENT:").append((String)lStrColData.get(1)).toString());
					// A new statement is prepared for each row, and only the last one is closed in
					// finally.
					lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
					lPreparedStatement.setInt(1, lProductEntity.getProductId());
					lPreparedStatement.setInt(2, lProductEntity.getReqID());
					lPreparedStatement.setString(3, (String)lStrColData.get(0));	
					lPreparedStatement.setString(4, (String)lStrColData.get(1));					
					lPreparedStatement.executeUpdate();
				}
				
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT DISTINCT(CC.DB_TABLE), DF.FIELD_ID FROM TB_DATAFIELD_MASTER DF JOIN TB_PRODUCT_FIELD_WORK PFW ON DF.FIELD_ID = PFW.FIELD_ID ");
				lSqlQuery.append("LEFT JOIN TB_DF_CC_MAPPING CCM ON DF.FIELD_ID = CCM.FIELD_ID ");
				lSqlQuery.append("JOIN TB_CONTROLCLASS_MASTER CC ON (CC.ID = CCM.CC_ID AND cc.id_type ='CC' ) OR (CC.ID = DF.FIELD_ID AND CC.ID_TYPE='DF') ");
				lSqlQuery.append("WHERE CC.CONTROL_TYPE = 'Grid Control' ");
				lSqlQuery.append("AND REQID = ? AND PRODUCT_ID =?  AND ACTION <>'delete' ");
				// When the product id is 0 or negative, only the work-table part of the query
				// runs. Otherwise the UNION adds grid fields from the master table that are not
				// overridden in the work table for this request.
				if (lProductEntity.getProductId() > 0){
				lSqlQuery.append(" UNION SELECT DISTINCT(CC.DB_TABLE), DF.FIELD_ID FROM TB_DATAFIELD_MASTER DF ");
				lSqlQuery.append("JOIN TB_PRODUCT_FIELD_MASTER PFM ON DF.FIELD_ID = PFM.FIELD_ID ");
				lSqlQuery.append("LEFT JOIN TB_DF_CC_MAPPING CCM ON DF.FIELD_ID = CCM.FIELD_ID ");
				lSqlQuery.append(" JOIN TB_CONTROLCLASS_MASTER CC ON (CC.ID = CCM.CC_ID AND CC.ID_TYPE ='CC' ) OR (CC.ID = DF.FIELD_ID AND CC.ID_TYPE='DF') ");
				lSqlQuery.append("WHERE CC.CONTROL_TYPE = 'Grid Control' AND PFM.FIELD_ID NOT IN ");
				lSqlQuery.append(" (SELECT DISTINCT(FIELD_ID) FROM TB_PRODUCT_FIELD_WORK WHERE  REQID =? AND PRODUCT_ID =? AND  GRID_ELEMENT='Y') AND PRODUCT_ID = ?");  
				
				}				
								
				lPrepgetTableName= pConn.prepareStatement(lSqlQuery.toString());
				// The number of bound parameters must match the branch above: 2 without the UNION
				// and 5 with it.
				lPrepgetTableName.setInt(1, lProductEntity.getReqID());
				lPrepgetTableName.setInt(2, lProductEntity.getProductId());
				if (lProductEntity.getProductId() > 0){					
					lPrepgetTableName.setInt(3, lProductEntity.getReqID());
					lPrepgetTableName.setInt(4, lProductEntity.getProductId());
					lPrepgetTableName.setInt(5, lProductEntity.getProductId());								
				}				
				lRstgetTableName = lPrepgetTableName.executeQuery();
				
				// The grid table names and field ids are kept as parallel lists in result order.
				ArrayList lGridId = new ArrayList();	
				ArrayList lRefTAbleName =new ArrayList();				
				
				while(lRstgetTableName.next()){
					lRefTAbleName.add(lRstgetTableName.getString("DB_TABLE"));
					lGridId.add(lRstgetTableName.getString("FIELD_ID"));
				}
							
		}
		catch (SQLException se){
			mLog.fatal("SQLException Error in insertIntoProductReferenceWork :", se);
			throw new OWFatalException("OW-0043");
		}catch (Exception e){
			mLog.fatal("Error in insertIntoProductReferenceWork :", e);
			throw new OWFatalException("OW-99999");
		} finally{
			StringBuffer lSqlQuery = null;
			// Close the Prepared Statement
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch(Exception e) {
				mLog.fatal("insertIntoProductReferenceWork ERROR while closing the Statement ",e);					
			}
			// Close the resultset
			try {
				if (lRst != null)
					lRst.close();
			} catch(Exception e) {
				mLog.fatal("insertIntoProductReferenceWork ERROR while closing the resultset ",e);					
			}
			try {
				if (stmt != null)
					stmt.close();
			} catch(Exception e) {
				mLog.fatal("insertIntoProductReferenceWork ERROR while closing the Statement ",e);					
			}		
		}
	}
	
	/**
	 * Rebuilds the TB_PROD_REF_MAPPING_WORK rows for a request, deleting the existing REQID rows
	 * before inserting.
	 */
	public void insertIntoProductReferenceMappingWork(Connection pConn,IEntity pEntity)throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;		
			
		Product_Entity lProductEntity= (Product_Entity)pEntity;		
		StringTokenizer mMasterTables = null;
		StringTokenizer mMasterTableCols = null;
		StringTokenizer mChildTables = null;
		StringTokenizer mChildTableCols = null;
		String masterTableName = null;
		String childTableName = null;
		String masterTableCols = null;
		String childTableCols = null;
		try{					
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append(new StringBuilder("DELETE FROM ").append(this.mWFSchema).append("TB_PROD_REF_MAPPING_WORK WHERE REQID =?").toString());
			if(mLog.isDebugEnabled())
			mLog.debug(new StringBuilder("insertIntoProductReferenceMappingWork : ").append(lSqlQuery.toString()).append(" REQID : ").append(lProductEntity.getReqID()).toString());
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lProductEntity.getReqID());
			lPreparedStatement.executeUpdate();	
			if(null != lPreparedStatement)
				lPreparedStatement.close();
			// INSERT QUERY
			lSqlQuery = new StringBuffer();
			lSqlQuery.append( new StringBuilder("INSERT INTO ").append(this.mWFSchema).
					append("TB_PROD_REF_MAPPING_WORK(PRODUCT_ID,REQID,REF_MASTER_TBL_NAME,REF_MASTER_TBL_COL,REF_DETAIL_TBL_NAME,REF_DETAIL_TBL_COL)").toString());
			
			lSqlQuery.append(" VALUES (?,?,?,?,?,?) ");						
			
				// The four ';' lists are read in step, so entry n of each list forms one mapping
				// row. For example, masters "M1;M2", master columns "C1;C2", child tables "D1;D2"
				// and child columns "E1;E2" give the rows (M1,C1,D1,E1) and (M2,C2,D2,E2).
				mMasterTables = new StringTokenizer(lProductEntity.getMasterTables(), ";");
				mMasterTableCols = new StringTokenizer(lProductEntity.getMasterTableCols(),";");
				mChildTables = new StringTokenizer(lProductEntity.getLinkedChildTables(),";");
				mChildTableCols = new StringTokenizer(lProductEntity.getLinkedTableCols(),";");
				// The master list drives the loop. If any other list has fewer entries,
				// nextElement throws NoSuchElementException, which is reported as OW-99999.
				while(mMasterTables.hasMoreTokens()){
					masterTableName = (String)mMasterTables.nextElement();					
					masterTableCols = (String)mMasterTableCols.nextElement();
					childTableName = (String)mChildTables.nextElement();					
					childTableCols = (String)mChildTableCols.nextElement();
								
					if(mLog.isDebugEnabled())
					mLog.debug(new StringBuilder("insertIntoProductReferenceMappingWork : Sql Query : ").append(lSqlQuery.toString()).append(" PRODUCT_ID : ").append(lProductEntity.getProductId()).append(" REQID : ").append(lProductEntity.getReqID()).append(" REF_MASTER_TBL_NAME :").append(lProductEntity.getMasterTables()).append("REF_MASTER_TBL_COL :").append(lProductEntity.getMasterTableCols()).append("REF_DETAIL_TBL_NAME :").append(lProductEntity.getLinkedTables()).append("REF_DETAIL_TBL_COL :").append(lProductEntity.getLinkedTableCols()).toString());
					lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
					lPreparedStatement.setInt(1, lProductEntity.getProductId());
					lPreparedStatement.setInt(2, lProductEntity.getReqID());
					lPreparedStatement.setString(3, masterTableName);	
					lPreparedStatement.setString(4, masterTableCols);
					lPreparedStatement.setString(5, childTableName);	
					lPreparedStatement.setString(6, childTableCols);					
					// Each row is inserted on the caller's connection. This method does not
					// commit, so any commit or rollback is up to the caller.
					lPreparedStatement.executeUpdate();
				}
							
		}
		catch (SQLException se){
			mLog.fatal("SQLException Error in insertIntoProductReferenceMappingWork :", se);
			throw new OWFatalException("OW-0043");
		}catch (Exception e){
			mLog.fatal("Error in insertIntoProductReferenceMappingWork :", e);
			throw new OWFatalException("OW-99999");
		} finally{
			// Close the Prepared Statement
			try {
				StringBuffer lSqlQuery = null;
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch(Exception e) {
				mLog.fatal("insertIntoProductReferenceMappingWork ERROR while closing the Statement ",e);					
			}
		}
	}	
	
}
