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

/**
 * Store class for Product Entity
 * 
 */
public class Product_Store extends Base_Store implements IStore 
{

	private static WFLogger mLog = WFLogger.getInstance(Product_Store.class
			.getName());

	/**
	 * This method fetches the draft view Data of a request.
	 * 
	 * @param pConn DB Connection Object
	 * @param pEntity Entiy Object
	 * @return Product_Entity Product Entity
	 * @throws OWException
	 * @throws OWFatalException
	 */
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		mLog.debug("Inside Prod store getDraftViewData");
		Product_Entity lProductEntity = (Product_Entity) pEntity;
		System.out.println("lProductEntity..="+lProductEntity);
		int lReqId = lProductEntity.getReqID();
		ResultSet lRst = null;
		PreparedStatement stmt = null;

		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery
				.append("REQID, ITEMTYPEID, ITEMTYPELABEL, ITEMDESCRIPTION, APPLICATIONLABEL, APPLICATIONID, ATTRIBUTENAME, ATTRIBUTETYPE, DBATTRIBUTENAME ");
		lSqlQuery.append(" , ARCHIVEMODE , DATARETENTIONPERIOD , DATARETENTIONPERIODUNIT ");
		lSqlQuery.append(" , REFERENCE_DATA_ENTITY,REFERENCE_MASTER_TBL_AVAIL");
		lSqlQuery.append(",DB_TABLE"); 
		lSqlQuery.append(",OPERATION_ENABLED");                           
		lSqlQuery.append(",IS_PRIMARY_OPERATION ");	  
		lSqlQuery.append(",ALLOW_MULTIPLE");	  
		lSqlQuery.append(",ALLOW_CONCURRENT");	  
		lSqlQuery.append(",MASTER_TABLE");	  
		lSqlQuery.append(",PREREQUISITE_OPERATIONS");
		lSqlQuery.append(",ITEMTYPEPRIORITY");
		lSqlQuery.append(",PARENTITEMTYPEID");
		lSqlQuery.append(",OPERATION_ID");
		lSqlQuery.append(",PRODUCT_ID");
		lSqlQuery.append(",INHERIT_PRODUCT ");
		lSqlQuery.append(",TEMPLATE_ALLOWED");
		lSqlQuery.append(",PUBLIC_TEMPLATE_ALLOWED");
		lSqlQuery.append(",ITEMTYPE_CODE ");
		lSqlQuery.append(",GEN_REFNUM_ON_INTRODUCTION ");	  

		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ITEMTYPE_WORK ");

		lSqlQuery.append(" WHERE REQID= ? ");
		lSqlQuery.append(" AND STATUS= ?");

		mLog
				.debug("Inside Product store getUnAuthViewData Query:"
						+ lSqlQuery.toString());

		int resCount = 0;
		ResultSet lEntityRst = null;
		PreparedStatement pEntityStmt = null;
		StringBuffer lColumnData = new StringBuffer();
		StringBuffer lEntityQuery = new StringBuffer();
		lEntityQuery.append("SELECT ENTITY_CODE, ENTITYLABEL, COUNTRY_CODE, COUNTRY_NAME, REQID");
		lEntityQuery.append(", ARCHIVEMODE, DATARETENTIONPERIOD, DATARETENTIONPERIODUNIT");
		lEntityQuery.append(" FROM ");
		lEntityQuery.append(mWFSchema);
		lEntityQuery.append("OW_PRODUCT_ENTITY_WORK");
		lEntityQuery.append(" WHERE REQID= ");
		lEntityQuery.append(lReqId);

		if (mLog.isDebugEnabled()) {
			mLog.debug("getDraftViewData Query : " + lEntityQuery.toString());
		}
		try {

			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, lReqId);
			// Only the row of this request whose STATUS is the literal "draft" is loaded. The same
			// request in any other status is handled as not found.
			stmt.setString(2, "draft");
			lRst = stmt.executeQuery();

			if (lRst.next()) {

				// Columns 1 to 12 are read by position, so they must stay in the same order as the
				// first part of the SELECT list. The columns after them are read by name.
				lProductEntity.setReqID(lRst.getInt(1));
				lProductEntity.setProductId(lRst.getInt(2));
				lProductEntity.setProductLabel(lRst.getString(3));
				lProductEntity.setItemDescription(lRst.getString(4));
				lProductEntity.setAppLabel(lRst.getString(5));
				lProductEntity.setApplicationId(lRst.getInt(6));
				lProductEntity.setAttributesName(getStringFromCLOBField(lRst,7,""));
				lProductEntity.setAttributeType(getStringFromCLOBField(lRst,8,""));
				lProductEntity.setDbAttriName(lRst.getString(9));
				lProductEntity.setArchiveMode(lRst.getString(10));
				lProductEntity.setDataRetentionPeriod(lRst.getInt(11));
				lProductEntity.setDataRetentionPeriodUnit(lRst.getInt(12));
				lProductEntity.setProductType(lRst.getString("REFERENCE_DATA_ENTITY"));						
				lProductEntity.setMasterTablesAvailable(lRst.getString("REFERENCE_MASTER_TBL_AVAIL"));	
				lProductEntity.setProductTableName(lRst.getString("DB_TABLE"));	
				lProductEntity.setIsOperationsEnabled(lRst.getString("OPERATION_ENABLED"));						
				lProductEntity.setPrimaryOperationFlag(lRst.getString("IS_PRIMARY_OPERATION"));
				lProductEntity.setAllowMultipleFlag(lRst.getString("ALLOW_MULTIPLE"));
				lProductEntity.setAllowConcurrentFlag(lRst.getString("ALLOW_CONCURRENT"));
				lProductEntity.setOperationMasterTable(lRst.getString("MASTER_TABLE"));
				lProductEntity.setPrerequisiteOperationIds(lRst.getString("PREREQUISITE_OPERATIONS"));
				lProductEntity.setPriority(lRst.getInt("ITEMTYPEPRIORITY"));
	    		   lProductEntity.setParentProductId(lRst.getInt("PRODUCT_ID"));
	    		   lProductEntity.setOperationId(lRst.getInt("OPERATION_ID"));
	    		   lProductEntity.setInheritProduct(lRst.getString("INHERIT_PRODUCT"));
	    		   lProductEntity.setIsTemplateAllowed(lRst.getString("TEMPLATE_ALLOWED"));
	    		   lProductEntity.setIsPublicTemplateAllowed(lRst.getString("PUBLIC_TEMPLATE_ALLOWED"));
					lProductEntity.setProductCode(lRst.getString("ITEMTYPE_CODE"));
					lProductEntity.setGenRefNumOnIntroduction(lRst.getString("GEN_REFNUM_ON_INTRODUCTION"));
				DocType_Entity[] lDocType_Entities=null;
				// The linked fields, tables, document types and routing parameters are loaded only
				// for an indexer application. Otherwise the entity carries just the base columns
				// and the entity pick list.
				if (isIndexerApplication(pConn)) 
				{				
					DataFieldStore lDataFieldStore = new DataFieldStore();
					
					//To check whether reference data is available and if its available fetch the respective details												
					if(lProductEntity.getProductType()!=null&&lProductEntity.getProductType().trim().length()>0&&"Y".equalsIgnoreCase(lProductEntity.getProductType())){
					
						lProductEntity.setLinkFieldEntities(lDataFieldStore.getUnAuthViewData(pConn, lReqId, true,"Y"));
						lProductEntity.setFieldPickListDetails(lDataFieldStore.getDataFieldEntities(lProductEntity.getLinkFieldEntities()));	
						lProductEntity.setJSPPage("WFProductDef.jsp");
						//set the details for reference data management	
						for (int i=0;i<lProductEntity.getLinkFieldEntities().length;i++){
							
							// For each link field, the search flag, key field, table name and
							// table columns are appended to their running strings. A ";" follows
							// only when the running string is not blank, so values "A" and "B"
							// give "A;B;".
							lProductEntity.setIsSearchField(lProductEntity.getIsSearchField()+lProductEntity.getLinkFieldEntities()[i].getIsSearchParameter());
					    	if(lProductEntity.getIsSearchField()!=null&&lProductEntity.getIsSearchField().trim().length()>0){
					    		lProductEntity.setIsSearchField(lProductEntity.getIsSearchField()+";");
					    	}
					    					    	
					    	lProductEntity.setAllKeyFields(lProductEntity.getAllKeyFields()+lProductEntity.getLinkFieldEntities()[i].getKeyField());
					    	if(lProductEntity.getAllKeyFields()!=null&&lProductEntity.getAllKeyFields().trim().length()>0){
					    		lProductEntity.setAllKeyFields(lProductEntity.getAllKeyFields()+";");
					    	}
					    	
					    	lProductEntity.setLinkedMasterTables(lProductEntity.getLinkedMasterTables()+lProductEntity.getLinkFieldEntities()[i].getTableName());
					    	if(lProductEntity.getLinkedMasterTables()!=null&&lProductEntity.getLinkedMasterTables().trim().length()>0){
					    		lProductEntity.setLinkedMasterTables(lProductEntity.getLinkedMasterTables()+";");
					    	}
					    	
					    	lProductEntity.setLinkedMasterTableColumns(lProductEntity.getLinkedMasterTableColumns()+lProductEntity.getLinkFieldEntities()[i].getTableCols());
					    	if(lProductEntity.getLinkedMasterTableColumns()!=null&&lProductEntity.getLinkedMasterTableColumns().trim().length()>0){
					    		lProductEntity.setLinkedMasterTableColumns(lProductEntity.getLinkedMasterTableColumns()+";");
					    	}					
					    }
						
						
						lProductEntity.setAllLinkedFields(lDataFieldStore.getDataFieldEntities(lProductEntity.getLinkFieldEntities()));	
						
						lProductEntity.setPickListValues(lDataFieldStore.getDataFieldEntities(lProductEntity.getLinkFieldEntities()));
						lProductEntity.setTableDetails(getTableDetails(pConn));	
						lProductEntity.setLinkedTables(getReferenceTablesForProduct(pConn, lReqId));
						 
						ArrayList lRefMappingForProduct = getReferenceMappingForProduct(pConn, lReqId);				
							
						// Each mapping row is an Object[] whose first four slots are strings:
						// master table, master columns, linked child table, child columns. Each is
						// appended with a trailing ";", so two rows give "T1;T2;".
						for(int i=0;i<lRefMappingForProduct.size();i++){								
							
							Object oRefMappingForProduct[] = (Object[])lRefMappingForProduct.get(i);
							lProductEntity.setMasterTables(lProductEntity.getMasterTables()+(String)oRefMappingForProduct[0]+";");									
							lProductEntity.setMasterTableCols(lProductEntity.getMasterTableCols()+(String)oRefMappingForProduct[1]+";");
							lProductEntity.setLinkedChildTables(lProductEntity.getLinkedChildTables()+(String)oRefMappingForProduct[2]+";");									
							lProductEntity.setLinkedTableCols(lProductEntity.getLinkedTableCols()+(String)oRefMappingForProduct[3]+";");
						}
						lProductEntity.setJSPPage("WFProductDef.jsp");
					}
					else{
						
						lProductEntity.setLinkFieldEntities(lDataFieldStore.getUnAuthViewData(pConn, lReqId, true));							
						lProductEntity.setTableDetails(getTransactionTable(pConn, "PRODUCT"));
						lProductEntity.setLinkedTables(getProductTransactionTablesFromWork(pConn, lProductEntity.getReqID()));				
						lProductEntity.setLinkedMasterTables(getProductMasterTablesFromWork(pConn, lProductEntity.getReqID()));
					}
					lDocType_Entities=getAttachedDocTypes(pConn, lReqId,true);
					lProductEntity.setDocTypeEntities(lDocType_Entities);
					
					DocType_Store lDocType_Store=new DocType_Store();
					lProductEntity.setLinkedDocRoutParamDetails(lDocType_Store.getRoutParamChangesFromRequest(pConn, lReqId));
				}
				//Setting Entity Values
				pEntityStmt = pConn.prepareStatement(lEntityQuery.toString());
	    		lEntityRst = pEntityStmt.executeQuery();
	    		while (lEntityRst.next()){
	    			// The entity pick list has one record per row, with records split by ";" and
	    			// fields by ",". Each record starts with "Y", as in
	    			// "Y,E1,Label,IN,India,A,5,1;Y,E2,...". No rows gives an empty string.
	    			if (resCount > 0 )
	    			{
	    				lColumnData.append(";");
	    				
	    			}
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
			
				
			}

			else {
				// A missing draft row never returns null to the caller. It always ends in
				// OWException WF-30014.
				lProductEntity = null;
				mLog.fatal("Record is not available");
				throw new OWException("WF-30014");
			}

		} catch (OWFatalException e) {
			throw e;
		} catch (OWException e) {
			throw e;
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

		finally {
			// Close failures are only logged, so they never replace the result or an exception
			// already being thrown.
			try {
				if (lRst != null) {
					lRst.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				if (lEntityRst != null) {
					lEntityRst.close();
				}
				if (pEntityStmt != null) {
					pEntityStmt.close();
				}

			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lProductEntity;
	}

	/**
	 * @param pConn Database Connection Object
	 * @param pEntity Entity Object
	 * @return if record exists then true else false
	 * @throws OWFatalException
	 */
	protected boolean isRecordPresent(Connection pConn, IEntity pEntity)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		String lProductCode = null;
		Product_Entity lProductEntity = null;
				String productType = null;
	
		try {
			lProductEntity = (Product_Entity) pEntity;
			System.out.println("isRecordPresent..lProductEntity..="+lProductEntity);
			String lProductLabel = lProductEntity.getProductLabel();
			 lProductCode = lProductEntity.getProductCode();
			 productType = lProductEntity.getProductType();
						
			if (mLog.isDebugEnabled()) {
				mLog
						.debug("isRecordPresent : lItemTypeId :"
								+ lProductLabel);
			}

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select ITEMTYPELABEL from " + mWFSchema
					+ "OW_ITEMTYPE");
			lSqlQuery.append(" where ITEMTYPELABEL = ? OR ITEMTYPE_CODE = ?");
			// The third placeholder exists only when this condition holds. The binding below must
			// use exactly the same test, or the statement fails with a parameter count mismatch.
			if (productType != null && productType.trim().length()>0 && "Y".equalsIgnoreCase(productType)){
				lSqlQuery .append( " UNION SELECT NAME AS ITEMTYPELABEL FROM "+mWFSchema+"TB_CACHE_ENTITY_MASTER");
				lSqlQuery.append(" WHERE NAME = ?");
			}
			if (mLog.isDebugEnabled())
				mLog.debug("isRecordPresent : SqlQuery :"
						+ lSqlQuery.toString());

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lProductLabel);
			lPreparedStatement.setString(2, lProductCode);
			
			if (productType != null && productType.trim().length()>0 && "Y".equalsIgnoreCase(productType))
				lPreparedStatement.setString(3, lProductLabel);

			lResultSet = lPreparedStatement.executeQuery();
			// One matching row from either side of the UNION is enough to report the record as
			// present.
			if (lResultSet.next()) {
				isExist = true;
			}
		}catch (SQLException se) {
			mLog.fatal("SQLException Error in isRecordPresent :", se);
			throw new OWFatalException("WF-10002");
		}catch (Exception e) {
			mLog.fatal("Error in isRecordPresent :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			// Table details for a reference data product are set on the entity here in every case,
			// whether the check succeeds or fails.
			if (lProductEntity.getProductType()!=null&&lProductEntity.getProductType().trim().length()>0&&"Y".equalsIgnoreCase(lProductEntity.getProductType()))
				lProductEntity.setTableDetails(getTableDetails(pConn));
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			lPreparedStatement = null;
			lResultSet = null;
		}
		if (mLog.isDebugEnabled())
			mLog.debug("isProductPresent : isExist :" + isExist);
		return isExist;
	}

	/**
	 * 
	 * @param pConn DB Connection Object
	 * @param pEntity Entity Object
	 * @return if record exists then true else false
	 * @throws OWFatalException
	 */
	protected boolean isDraftExist(Connection pConn, IEntity pEntity)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		Product_Entity lProductEntity = (Product_Entity) pEntity;
		System.out.println("isDraftExist....lProductEntity..="+lProductEntity);
		String lProductLabel = lProductEntity.getProductLabel();
		String lProductCode = lProductEntity.getProductCode();
		String lMakerId = lProductEntity.getMakerID();
		int lRequestId = pEntity.getReqID();
		if (mLog.isDebugEnabled()) {
			mLog.debug("isDraftExist : ," + "pEntity = " + pEntity);
		}
		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select ITEMTYPELABEL from " + mWFSchema
					+ "OW_ITEMTYPE_WORK");
			lSqlQuery
					.append(" where (ITEMTYPELABEL = ? OR ITEMTYPE_CODE = ?)and MAKERID = ? and STATUS = '"
							+ "draft" + "' ");
			// When a request id exists, the current request is excluded, so a draft is never
			// reported as a duplicate of itself. A new request with id 0 or less checks all of the
			// maker's drafts.
			if (lRequestId > 0) {
				lSqlQuery.append(" and REQID != ? ");
			}

			if (mLog.isDebugEnabled())
				mLog
						.debug("isDraftExist : SqlQuery :"
								+ lSqlQuery.toString());

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lProductLabel);
			lPreparedStatement.setString(2, lProductCode);
			lPreparedStatement.setString(3, lMakerId);

			// The fourth parameter is bound only under the same test that added "REQID != ?" to
			// the query.
			if (lRequestId > 0)
				lPreparedStatement.setInt(4, lRequestId);

			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isDraftExist :", se);
			OWFatalException owfe = new OWFatalException(
					"WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isDraftExist :", e);
			OWFatalException owfe = new OWFatalException(
					"WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			// As in isRecordPresent, reference data products get their table details refreshed on
			// the entity whatever the outcome of the check.
			if (lProductEntity.getProductType()!=null&&lProductEntity.getProductType().trim().length()>0&&"Y".equalsIgnoreCase(lProductEntity.getProductType()))
				lProductEntity.setTableDetails(getTableDetails(pConn));
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			lPreparedStatement = null;
			lResultSet = null;
		}
		if (mLog.isDebugEnabled())
			mLog.debug("isDraftExist : isExist :" + isExist);
		return isExist;
	}

}
