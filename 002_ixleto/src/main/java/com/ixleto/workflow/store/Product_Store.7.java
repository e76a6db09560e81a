package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.DocType_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class Product_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger
			.getInstance(Product_Store.class.getName());

	/**
	 * Loads the full product definition for the id held in pEntity and fills that same entity. It
	 * throws OWException "WF-30014" when no item type row matches the id. It also throws
	 * "WF-30014" when a non-indexer application has no attribute rows for the id.
	 */
	@Override
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside Product store getAuthViewData");
		Product_Entity lProductEntity = (Product_Entity) pEntity;
		int lProdId = lProductEntity.getProductId();
		// These start as null so the finally block can close whichever resources were actually
		// opened.
		ResultSet lRst = null, lRefRst = null, lEntityRst = null;
		PreparedStatement stmt = null, lRefprepareStatement = null, lEntityStmt = null;
		int resCount = 0;
		StringBuffer lColumnData = new StringBuffer();
		StringBuffer lEntityQuery = new StringBuffer();
		lEntityQuery.append("SELECT ENTITY_CODE, ENTITYLABEL, COUNTRY_CODE, COUNTRY_NAME");
		lEntityQuery.append(", ARCHIVEMODE, DATARETENTIONPERIOD, DATARETENTIONPERIODUNIT");		
		lEntityQuery.append(" FROM ");
		lEntityQuery.append(mWFSchema);
		lEntityQuery.append("OW_PRODUCT_ENTITY_MASTER");
		lEntityQuery.append(" WHERE PRODUCT_ID= ");				
		lEntityQuery.append(lProdId);
		
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery
					.append("ITEMTYPEID, ITEMTYPELABEL, ITEMTYPEDESCRIPTION, ");// 1,2,3
			lSqlQuery
					.append("a.ARCHIVEMODE, a.DATARETENTIONPERIOD, a.DATARETENTIONPERIODUNIT , ");// 4,5,6
			lSqlQuery
					.append(" a.APPLICATIONID, b.APPLICATIONLABEL, DBATTRIBUTENAME, REFERENCE_DATA_ENTITY, REFERENCE_MASTER_TBL_AVAIL "); // 7,8,9,10,11
			lSqlQuery.append(", a.TEMPLATE_ALLOWED ");// 12
			lSqlQuery.append(", a.PUBLIC_TEMPLATE_ALLOWED ");// 13
			lSqlQuery.append(",a.DB_TABLE ");// 14
			lSqlQuery.append(",a.TXN_TYPE ");// 15
			lSqlQuery.append(",a.OPERATION_ENABLED");
			lSqlQuery.append(",a.IS_PRIMARY_OPERATION");
			lSqlQuery.append(",a.ALLOW_MULTIPLE");
			lSqlQuery.append(",a.ALLOW_CONCURRENT");
			lSqlQuery.append(",a.MASTER_TABLE");
			lSqlQuery.append(",a.PREREQUISITE_OPERATIONS");
			lSqlQuery.append(",a.ITEMTYPEPRIORITY ");
			lSqlQuery.append(",a.PARENTITEMTYPEID  ");
			lSqlQuery.append(",a.PRODUCT_ID  ");
			lSqlQuery.append(",a.OPERATION_ID  ");
			lSqlQuery.append(",a.INHERIT_PRODUCT ");
			lSqlQuery.append(",a.ITEMTYPE_CODE");
			lSqlQuery.append(",a.GEN_REFNUM_ON_INTRODUCTION ");
			lSqlQuery.append("FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_ITEMTYPE a, ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_APPLICATION b ");
			lSqlQuery.append("WHERE a.APPLICATIONID = b.APPLICATIONID AND ");
			lSqlQuery.append("a.ITEMTYPEID=?");
			if (mLog.isDebugEnabled())
				mLog.debug("getAuthViewData Query Start");
			if (mLog.isDebugEnabled())
				mLog.debug("getAuthViewData OW_ITEMTYPE Query:"
						+ lSqlQuery.toString());
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			// The product id is bound as ITEMTYPEID, so the item type row and the product share
			// one id.
			stmt.setInt(1, lProdId);
			lRst = stmt.executeQuery();
			if (lRst.next()) {
				lProductEntity.setProductId(lRst.getInt(1));
				lProductEntity.setProductLabel(lRst.getString(2));
				lProductEntity.setItemDescription(lRst.getString(3));
				lProductEntity.setArchiveMode(lRst.getString(4));
				lProductEntity.setDataRetentionPeriod(lRst.getInt(5));
				lProductEntity.setDataRetentionPeriodUnit(lRst.getInt(6));
				lProductEntity.setApplicationId(lRst.getInt(7));
				lProductEntity.setAppLabel(lRst.getString(8));
				lProductEntity.setDbAttriName(lRst.getString(9));
				lProductEntity.setProductType(lRst.getString(10));
				lProductEntity.setMasterTablesAvailable(lRst.getString(11));				
				
				StringBuffer lRefStrBuff = new StringBuffer();
				lRefStrBuff.append("SELECT ");
				lRefStrBuff
						.append("PRODUCT_ID, CACHE_REQUIRED_FLAG, EVICTION_ALGORITHM, ");// 1,2,3
				lRefStrBuff
						.append("CACHE_SIZE, AUTO_AUTHORIZE_FLAG, CACHE_TIMETOIDLE,");// 4,5,6
				lRefStrBuff.append("SEARCHFIELD_MAKERID, SEARCHFIELD_CHECKERID, SEARCHFIELD_MAKERDATE , SEARCHFIELD_CHECKERDATE,MOD_SEARCH_QUERY,DEL_SEARCH_QUERY  ");// 7,8,9,10,11,12
				lRefStrBuff.append("FROM ");
				lRefStrBuff.append(mWFSchema);
				lRefStrBuff.append("TB_MAINT_ENTITY_PROP_MASTER ");
				lRefStrBuff.append("where PRODUCT_ID=?");
				lRefprepareStatement = pConn.prepareStatement(lRefStrBuff
						.toString());
				if (mLog.isDebugEnabled())
					mLog
							.debug("getAuthViewData TB_MAINT_ENTITY_PROP_MASTER Query:"
									+ lRefStrBuff.toString());
				lRefprepareStatement.setInt(1, lProdId);
				lRefRst = lRefprepareStatement.executeQuery();
				if (mLog.isDebugEnabled())
					mLog
							.debug("getAuthViewData TB_MAINT_ENTITY_PROP_MASTER Query:"
									+ lRefStrBuff.toString());
				// Every matching row overwrites the same setters, so the last row returned wins.
				// The product id is also reset from this table.
				while (lRefRst.next()) {
					lProductEntity.setProductId(lRefRst.getInt(1));
					lProductEntity.setCacheRequired(lRefRst.getString(2));
					lProductEntity.setEvictionAlgorithm(lRefRst.getString(3));
					lProductEntity.setCacheSize(lRefRst.getInt(4));
					lProductEntity.setIsAuroAthorize(lRefRst.getString(5));
					lProductEntity.setTimeToLive(lRefRst.getInt(6));

					// Builds "MakerId:m,CheckerId:c,MakerDate:d,CheckerDate:e". For example,
					// columns u1, u2, null, null give
					// "MakerId:u1,CheckerId:u2,MakerDate:null,CheckerDate:null".
					lProductEntity.mExtraSearchParams = "MakerId:"
							+ lRefRst.getString(7) + ",CheckerId" + ":"
							+ lRefRst.getString(8) + ",MakerDate" + ":"
							+ lRefRst.getString(9) + ",CheckerDate" + ":"
							+ lRefRst.getString(10);
					// A null search query is stored as an empty string, so later users get a
					// string and not null.
					if(lRefRst.getString(11)!=null)
						lProductEntity.setModifySearchQuery(lRefRst.getString(11));
					else
						lProductEntity.setModifySearchQuery("");
					if(lRefRst.getString(12)!=null)
						lProductEntity.setDeleteSearchQuery(lRefRst.getString(12));
					else
						lProductEntity.setDeleteSearchQuery("");
				}
				// Columns 12 to 15 and the named columns are read here, after the reference loop.
				// lRst still sits on its only row, and it must be read before it is closed further
				// down.
				lProductEntity.setIsTemplateAllowed(lRst.getString(12));
				lProductEntity.setIsPublicTemplateAllowed(lRst.getString(13));
				lProductEntity.setProductTableName(lRst.getString(14));
				lProductEntity.setTxn_Type(lRst.getString(15));
				lProductEntity.setIsOperationsEnabled(lRst.getString("OPERATION_ENABLED"));
				lProductEntity.setPrimaryOperationFlag(lRst.getString("IS_PRIMARY_OPERATION"));
				lProductEntity.setAllowMultipleFlag(lRst.getString("ALLOW_MULTIPLE"));
				lProductEntity.setAllowConcurrentFlag(lRst.getString("ALLOW_CONCURRENT"));
				lProductEntity.setOperationMasterTable(lRst.getString("MASTER_TABLE"));
				lProductEntity.setPrerequisiteOperationIds(lRst.getString("PREREQUISITE_OPERATIONS"));
				lProductEntity.setParentProductId(lRst.getInt("PRODUCT_ID"));
				lProductEntity.setPriority(lRst.getInt("ITEMTYPEPRIORITY"));				
				lProductEntity.setOperationId(lRst.getInt("OPERATION_ID"));
				lProductEntity.setInheritProduct(lRst.getString("INHERIT_PRODUCT"));
				lProductEntity.setProductCode(lRst.getString("ITEMTYPE_CODE"));
				lProductEntity.setGenRefNumOnIntroduction(lRst.getString("GEN_REFNUM_ON_INTRODUCTION"));
				
				// Indexer applications also load linked fields, tables, document types and routing
				// parameters. Other applications get none of these.
				if(isIndexerApplication(pConn)){	
					DataFieldStore lDataFieldStore = new DataFieldStore();					
					// The product type comes from REFERENCE_DATA_ENTITY. A value of "Y", in any
					// case, selects the reference-data layout.
					if(lProductEntity.getProductType() != null && (lProductEntity.getProductType().trim().length() > 0) &&
							("Y".equalsIgnoreCase(lProductEntity.getProductType()))){						
						lProductEntity.setLinkFieldEntities(lDataFieldStore.getAuthViewData(pConn,lProdId,true, "Y"));
						lProductEntity.setFieldPickListDetails(lDataFieldStore.getDataFieldEntities(lProductEntity.getLinkFieldEntities()));											
						lProductEntity.setJSPPage("WFProductDef.jsp");			
						// Each linked field adds its value to four running lists. A ";" follows
						// only once the running list is non-blank, so blank leading values add no
						// separator.
						for(int i=0;i<lProductEntity.getLinkFieldEntities().length;i++){
							lProductEntity.setIsSearchField(lProductEntity.getIsSearchField() + lProductEntity.getLinkFieldEntities()[i].getIsSearchParameter());
							if((lProductEntity.getIsSearchField() != null) && (lProductEntity.getIsSearchField().trim().length() > 0)){
								lProductEntity.setIsSearchField(lProductEntity.getIsSearchField() + ";");
							}							
							lProductEntity.setAllKeyFields(lProductEntity.getAllKeyFields() + lProductEntity.getLinkFieldEntities()[i].getKeyField());
							if((lProductEntity.getAllKeyFields() != null) && (lProductEntity.getAllKeyFields().trim().length() > 0)){
								lProductEntity.setAllKeyFields(lProductEntity.getAllKeyFields() + ";");
							}							
							lProductEntity.setLinkedMasterTables(lProductEntity.getLinkedMasterTables() + lProductEntity.getLinkFieldEntities()[i].getTableName());
							if((lProductEntity.getLinkedMasterTables() != null) && (lProductEntity.getLinkedMasterTables().trim().length() > 0)){
								lProductEntity.setLinkedMasterTables(lProductEntity.getLinkedMasterTables() + ";");
							}							
							lProductEntity.setLinkedMasterTableColumns(lProductEntity.getLinkedMasterTableColumns() + lProductEntity.getLinkFieldEntities()[i].getTableCols());
							if((lProductEntity.getLinkedMasterTableColumns() != null) && (lProductEntity.getLinkedMasterTableColumns().trim().length() > 0)){
								lProductEntity.setLinkedMasterTableColumns(lProductEntity.getLinkedMasterTableColumns() + ";");
							}
							
						}					

						lProductEntity.setAllLinkedFields(lDataFieldStore.getDataFieldEntities(lProductEntity.getLinkFieldEntities()));
						lProductEntity.setPickListValues(lDataFieldStore.getDataFieldEntities(lProductEntity.getLinkFieldEntities()));
						lProductEntity.setTableDetails(	getTableDetails(pConn));
						lProductEntity.setLinkedTables(getReferenceTablesForProductFromMaster(pConn,lProductEntity.getProductId()));
						ArrayList lRefMappingForProduct = getReferenceMappingForProductFromMaster(pConn, lProductEntity.getProductId());
						// Each mapping row is an Object[] of four strings: master table, master
						// column, child table and child column. Each one is added to its own list
						// with a trailing ";", so two rows give "T1;T2;".
						for (int i = 0; i < lRefMappingForProduct.size(); i++) {
							Object[] oRefMappingForProduct = (Object[]) lRefMappingForProduct.get(i);				
							lProductEntity.setMasterTables(lProductEntity.getMasterTables() + ((String) oRefMappingForProduct[0]) + ";");		
							lProductEntity.setMasterTableCols(lProductEntity.getMasterTableCols() + ((String) oRefMappingForProduct[1]) + ";");
							lProductEntity.setLinkedChildTables(lProductEntity.getLinkedChildTables() + ((String) oRefMappingForProduct[2]) + ";");
							lProductEntity.setLinkedTableCols(lProductEntity.getLinkedTableCols() + ((String) oRefMappingForProduct[3]) + ";");
						}
						lProductEntity.setJSPPage("WFProductDef.jsp");
					}else{
						lProductEntity.setLinkedTables(getProductTransactionTablesFromMaster(pConn, lProductEntity.getProductId()));
						lProductEntity.setLinkedMasterTables(getProductMasterTablesFromMaster(pConn, lProductEntity.getProductId()));
						lProductEntity.setLinkFieldEntities(lDataFieldStore.getAuthViewData(pConn,lProdId,true));
						lProductEntity.setTableDetails(	getTransactionTable(pConn, "PRODUCT"));						
					}
					
					// for getting associated documenttypes details
					DocType_Entity[] lDocType_Entities = getAttachedDocTypes(pConn, lProdId, false);
					lProductEntity.setDocTypeEntities(lDocType_Entities);
					// for getting automatic routing parameters
					DocType_Store lDocType_Store = new DocType_Store();					
					lProductEntity.setLinkedDocRoutParamDetails(lDocType_Store.getRoutParamChangesFromMaster(pConn, lDocType_Entities));
				}
				
				// to get the entity picklist details
				lEntityStmt = pConn.prepareStatement(lEntityQuery.toString());
				lEntityRst = lEntityStmt.executeQuery();
				// Rows are joined by ";" and fields by ",", and every row starts with "Y". For
				// example, one row gives "Y,E1,Label,IN,Name,A,7,2". When no rows are found, the
				// result is an empty string.
				while (lEntityRst.next()) {
					if (resCount > 0)
						lColumnData.append(";");
					resCount++;									
					lColumnData.append("Y");
					lColumnData.append(",");
					lColumnData.append(lEntityRst.getString("ENTITY_CODE"));
					lColumnData.append(",");
					lColumnData.append(lEntityRst.getString("ENTITYLABEL"));
					lColumnData.append(",");
					lColumnData.append(lEntityRst.getString("COUNTRY_CODE"));
					lColumnData.append(",");
					lColumnData.append(lEntityRst.getString("COUNTRY_NAME"));
					lColumnData.append(",");
					lColumnData.append(lEntityRst.getString("ARCHIVEMODE"));
					lColumnData.append(",");
					lColumnData.append(lEntityRst.getInt("DATARETENTIONPERIOD"));
					lColumnData.append(",");
					lColumnData.append(lEntityRst.getInt("DATARETENTIONPERIODUNIT"));
				}				
				lProductEntity.setEntityPickListDetails(lColumnData.toString());
					
				// lRst and stmt are closed here because the same variables are reused for the
				// attribute query. The finally block closes them again as well.
				DBResourceUtil.closeResource(lRst);
				DBResourceUtil.closeResource(stmt);
				// Only non-indexer applications need attribute rows. Indexer applications skip
				// this block entirely.
				if(!isIndexerApplication(pConn)){
					if (mLog.isDebugEnabled())
						mLog.debug("End OW_ITEMTYPE Query");
					StringBuffer lAttrNameList = new StringBuffer();
					StringBuffer lAttrTypeList = new StringBuffer();
					lSqlQuery = new StringBuffer();
					lSqlQuery.append("SELECT ATTRIBUTENAME,FIELDTYPE ");
					lSqlQuery.append("FROM ");
					lSqlQuery.append(mWFSchema);
					lSqlQuery.append("OW_ATTRIBUTE ");
					lSqlQuery.append("WHERE ITEMTYPEID=? ");
					if (mLog.isDebugEnabled())
						mLog.debug("getAuthViewData OW_ATTRIBUTE Query:"
								+ lSqlQuery.toString());
					stmt = pConn.prepareStatement(lSqlQuery.toString());
					stmt.setInt(1, lProdId);
					lRst = stmt.executeQuery();
					// Only the first attribute row is read. When there is no row, the lookup
					// counts as missing and WF-30014 is raised.
					if (lRst.next()) {
						lAttrNameList.append(lRst.getString(1) + ",");
						lAttrTypeList.append(lRst.getString(2) + ",");
						if (mLog.isDebugEnabled()){
							mLog.debug("the attr Name.." + lAttrNameList.toString());
						}
						if (mLog.isDebugEnabled()){
							mLog.debug("the attr Type.." + lAttrTypeList.toString());
						}
					} else {
						lProductEntity = null;
						mLog.fatal("Record is not available");
						throw new OWException("WF-30014");
					}
					// Removes the trailing comma, so "NAME," becomes "NAME".
					if (lAttrNameList.length() > 0 && lAttrTypeList.length() > 0) {
						lAttrNameList.deleteCharAt(lAttrNameList.lastIndexOf(","));
						lAttrTypeList.deleteCharAt(lAttrTypeList.lastIndexOf(","));
						if (mLog.isDebugEnabled()){
							mLog.debug("the attr Name.." + lAttrNameList.toString());
						}	
						if (mLog.isDebugEnabled()){
							mLog.debug("the attr Type.." + lAttrTypeList.toString());
						}	
						lProductEntity.setAttributesName(lAttrNameList.toString());
						lProductEntity.setAttributeType(lAttrTypeList.toString());
					}
					DBResourceUtil.closeResource(lRst);
					DBResourceUtil.closeResource(stmt);
					
					if (mLog.isDebugEnabled())
						mLog.debug("End OW_ATTRIBUTE Query");
				}

				// Applies to both branches, so a product of type "Y" always ends with this JSP
				// page, even outside indexer applications.
				if((lProductEntity.getProductType() != null) && (lProductEntity.getProductType().trim().length() > 0) &&	("Y".equalsIgnoreCase(lProductEntity.getProductType()))){
					lProductEntity.setJSPPage("WFProductDef.jsp");
				}
				
			} else {
				lProductEntity = null;
				mLog.fatal("Record is not available");
				throw new OWException("WF-30014");
			}
		} catch (OWFatalException owf) {
			throw owf;
		} catch (OWException owe) {
			throw owe;
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			// A failure while closing is only logged, so it never replaces the result or the
			// exception already in flight.
			try {
				DBResourceUtil.closeResource(stmt);
				DBResourceUtil.closeResource(lRefprepareStatement);
				DBResourceUtil.closeResource(lRefRst);
				DBResourceUtil.closeResource(lRst);
				DBResourceUtil.closeResource(lEntityRst);
				DBResourceUtil.closeResource(lEntityStmt);
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lProductEntity;
	}

}
