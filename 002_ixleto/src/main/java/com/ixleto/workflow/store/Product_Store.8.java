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
 * <p>Title           : <code>Product_Store</code></p>
 * <p>Description     : This class is an Store for Product management.
 *
 */
public class Product_Store extends Base_Store implements IStore {

    private static WFLogger mLog = WFLogger.getInstance(Product_Store.class.getName());

    /**
     * Loads the pending (work-table) definition of a product for the request id in the given
     * entity and fills that same entity. A missing request row raises OWException "WF-30014". SQL
     * and other unexpected failures are logged and rethrown as OWFatalException with the original
     * cause attached.
     */
    @Override
    public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside getUnAuthViewData");
        }
        Product_Entity lProductEntity = (Product_Entity) pEntity;
        ResultSet lRst = null;
        PreparedStatement stmt = null;
        // The request id comes from the caller's entity. The matching row's REQID is written back
        // into the entity later.
        int lReqId = lProductEntity.getReqID();
        StringBuffer lSqlQuery = new StringBuffer();
        lSqlQuery.append("SELECT ");
        lSqlQuery.append("REQID, ITEMTYPEID, ITEMTYPELABEL, ITEMDESCRIPTION, APPLICATIONLABEL, APPLICATIONID, ATTRIBUTENAME, ATTRIBUTETYPE, DBATTRIBUTENAME , ");
        lSqlQuery.append(" ARCHIVEMODE , DATARETENTIONPERIOD , DATARETENTIONPERIODUNIT , MAKERID , MAKERDATE");
        lSqlQuery.append(" , REFERENCE_DATA_ENTITY,REFERENCE_MASTER_TBL_AVAIL");
        lSqlQuery.append(" , TEMPLATE_ALLOWED");
        lSqlQuery.append(", PUBLIC_TEMPLATE_ALLOWED");
        lSqlQuery.append(",DB_TABLE ");
        lSqlQuery.append(",TXN_TYPE ");
        lSqlQuery.append(",OPERATION_ENABLED");
        lSqlQuery.append(",IS_PRIMARY_OPERATION");
        lSqlQuery.append(",ALLOW_MULTIPLE");
        lSqlQuery.append(",ALLOW_CONCURRENT");
        lSqlQuery.append(",MASTER_TABLE");
        lSqlQuery.append(",PREREQUISITE_OPERATIONS");
        lSqlQuery.append(",ITEMTYPEPRIORITY");
        lSqlQuery.append(",PARENTITEMTYPEID");
        lSqlQuery.append(",OPERATION_ID");
        lSqlQuery.append(",PRODUCT_ID");
        lSqlQuery.append(",INHERIT_PRODUCT ");
        lSqlQuery.append(",ITEMTYPE_CODE ");
        lSqlQuery.append(",GEN_REFNUM_ON_INTRODUCTION ");
        lSqlQuery.append(" FROM ");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append("OW_ITEMTYPE_WORK");
        // The request id is bound as a parameter here, but the entity query below appends it as
        // text. Because it is an int, only digits can end up in that SQL.
        lSqlQuery.append(" WHERE REQID= ?");
        ResultSet lRefRst = null;
        PreparedStatement lRefprepareStatement = null;
        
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
            mLog.debug(new StringBuilder("getUnAuthViewData Query : ").append(lEntityQuery.toString()).toString());
        }
        
        if (mLog.isDebugEnabled()) {
            mLog.debug(new StringBuilder("getUnAuthViewData Query : ").append(lSqlQuery.toString()).toString());
        }
        try {
            stmt = pConn.prepareStatement(lSqlQuery.toString());
            stmt.setInt(1, lReqId);
            lRst = stmt.executeQuery();
            if (lRst.next()) {

                // Columns 1 to 14 are read by position, so they must stay in the same order as the
                // SELECT list above. The columns after them are read by name.
                lProductEntity.setReqID(lRst.getInt(1));
                // The product id starts as ITEMTYPEID. A matching row in TB_MAINT_ENTITY_PROP_WORK
                // overwrites it with that table's PRODUCT_ID.
                lProductEntity.setProductId(lRst.getInt(2));
                lProductEntity.setProductLabel(lRst.getString(3));
                lProductEntity.setItemDescription(lRst.getString(4));
                lProductEntity.setAppLabel(lRst.getString(5));
                lProductEntity.setApplicationId(lRst.getInt(6));
                // ATTRIBUTENAME and ATTRIBUTETYPE are CLOB columns, so they go through the CLOB
                // helper with "" as the default.
                lProductEntity.setAttributesName(getStringFromCLOBField(lRst, 7, ""));
                lProductEntity.setAttributeType(getStringFromCLOBField(lRst, 8, ""));
                lProductEntity.setDbAttriName(lRst.getString(9));
                lProductEntity.setArchiveMode(lRst.getString(10));
                lProductEntity.setDataRetentionPeriod(lRst.getInt(11));
                lProductEntity.setDataRetentionPeriodUnit(lRst.getInt(12));
                lProductEntity.setMakerID(lRst.getString(13));
                lProductEntity.setMakerDate(lRst.getDate(14));
                lProductEntity.setProductType(lRst.getString("REFERENCE_DATA_ENTITY"));
                lProductEntity.setMasterTablesAvailable(lRst.getString("REFERENCE_MASTER_TBL_AVAIL"));

                lProductEntity.setIsTemplateAllowed(lRst.getString("TEMPLATE_ALLOWED"));
                lProductEntity.setIsPublicTemplateAllowed(lRst.getString("PUBLIC_TEMPLATE_ALLOWED"));
                lProductEntity.setProductTableName(lRst.getString("DB_TABLE"));
                lProductEntity.setTxn_Type(lRst.getString("TXN_TYPE"));
                lProductEntity.setIsOperationsEnabled(lRst.getString("OPERATION_ENABLED"));
                lProductEntity.setPrimaryOperationFlag(lRst.getString("IS_PRIMARY_OPERATION"));
                lProductEntity.setAllowMultipleFlag(lRst.getString("ALLOW_MULTIPLE"));
                lProductEntity.setAllowConcurrentFlag(lRst.getString("ALLOW_CONCURRENT"));
                lProductEntity.setOperationMasterTable(lRst.getString("MASTER_TABLE"));
                lProductEntity.setPrerequisiteOperationIds(lRst.getString("PREREQUISITE_OPERATIONS"));
                // getInt returns 0 for SQL NULL, so an unset priority, product id or operation id
                // reads as 0.
                lProductEntity.setPriority(lRst.getInt("ITEMTYPEPRIORITY"));
                // The parent product id comes from PRODUCT_ID. It is separate from the product id
                // taken from column 2.
                lProductEntity.setParentProductId(lRst.getInt("PRODUCT_ID"));
                lProductEntity.setOperationId(lRst.getInt("OPERATION_ID"));
                lProductEntity.setInheritProduct(lRst.getString("INHERIT_PRODUCT"));
                lProductEntity.setProductCode(lRst.getString("ITEMTYPE_CODE"));
                
                if (mLog.isDebugEnabled()) {
                    mLog.debug(new StringBuilder("Attribute Name : ").append(lRst.getString(7)).toString());
                }
                lProductEntity.setGenRefNumOnIntroduction(lRst.getString("GEN_REFNUM_ON_INTRODUCTION"));

                StringBuffer lRefStrBuff = new StringBuffer();
                lRefStrBuff.append("SELECT ");
                lRefStrBuff.append("PRODUCT_ID, CACHE_REQUIRED_FLAG, EVICTION_ALGORITHM, ");
                lRefStrBuff.append("CACHE_SIZE, AUTO_AUTHORIZE_FLAG,CACHE_TIMETOIDLE,");
                lRefStrBuff.append("SEARCHFIELD_MAKERID, SEARCHFIELD_CHECKERID,SEARCHFIELD_MAKERDATE,SEARCHFIELD_CHECKERDATE,MOD_SEARCH_QUERY,DEL_SEARCH_QUERY  ");
                lRefStrBuff.append("FROM ");
                lRefStrBuff.append(mWFSchema);
                lRefStrBuff.append("TB_MAINT_ENTITY_PROP_WORK ");
                lRefStrBuff.append("where REQID=?");

                lRefprepareStatement = pConn.prepareStatement(lRefStrBuff.toString());
                if (mLog.isDebugEnabled()) {
                    mLog.debug(new StringBuilder("getUnAuthViewData TB_MAINT_ENTITY_PROP_WORK Query:").append(lRefStrBuff.toString()).toString());
                }
                lRefprepareStatement.setInt(1, lReqId);
                lRefRst = lRefprepareStatement.executeQuery();
                if (mLog.isDebugEnabled()) {
                    mLog.debug(new StringBuilder("getUnAuthViewData TB_MAINT_ENTITY_PROP_WORK Query:").append(lRefStrBuff.toString()).toString());
                }
                // This is a loop, not a single read. If several property rows share the request
                // id, the last row's values win.
                while (lRefRst.next()) {
                    lProductEntity.setProductId(lRefRst.getInt(1));
                    lProductEntity.setCacheRequired(lRefRst.getString(2));
                    
                    lProductEntity.setEvictionAlgorithm(lRefRst.getString(3));
                  
                    lProductEntity.setCacheSize(lRefRst.getInt(4));
                    
                    lProductEntity.setIsAuroAthorize(lRefRst.getString(5));
                   
                    lProductEntity.setTimeToLive(lRefRst.getInt(6));
                    // This builds a fixed key/value string. For example, flags Y, N, Y, N give
                    // "MakerId:Y,CheckerId:N,MakerDate:Y,CheckerDate:N". A NULL column appears as
                    // the text "null".
                    lProductEntity.mExtraSearchParams = "MakerId:" + lRefRst.getString(7) + ",CheckerId" + ":" + lRefRst.getString(8) + ",MakerDate" + ":" + lRefRst.getString(9) + ",CheckerDate" + ":" + lRefRst.getString(10);
                    
                    // A NULL modify or delete search query is stored as an empty string, so later
                    // readers never get null from these two fields.
                    if (lRefRst.getString(11) != null) {
                        lProductEntity.setModifySearchQuery(lRefRst.getString(11));
                    } else {
                        lProductEntity.setModifySearchQuery("");
                    }
                    if (lRefRst.getString(12) != null) {
                        lProductEntity.setDeleteSearchQuery(lRefRst.getString(12));
                    } else {
                        lProductEntity.setDeleteSearchQuery("");
                    }
                }
                // Link field, document type and entity details are loaded only for indexer applications
                if (isIndexerApplication(pConn)) {
                    DataFieldStore lDataFieldStore = new DataFieldStore();
                    // Only products whose REFERENCE_DATA_ENTITY is "Y" (any case) load link
                    // fields, pick lists and reference mappings. All other products load
                    // transaction and master tables from the work tables instead.
                    if (lProductEntity.getProductType() != null && lProductEntity.getProductType().trim().length() > 0 && "Y".equalsIgnoreCase(lProductEntity.getProductType())) {
                        lProductEntity.setLinkFieldEntities(lDataFieldStore.getUnAuthViewData(pConn, lReqId, true, "Y"));
                        lProductEntity.setFieldPickListDetails(lDataFieldStore.getDataFieldEntities(lProductEntity.getLinkFieldEntities()));
                        lProductEntity.setJSPPage("WFProductDef.jsp");
                        // Each link field appends its search flag, key field, table name and table
                        // columns to four running strings. A ";" follows each value only when the
                        // running string is not blank. For example, two fields with key fields
                        // "K1" and "K2" give "K1;K2;".
                        for (int i = 0; i < lProductEntity.getLinkFieldEntities().length; i++) {
                             lProductEntity.setIsSearchField(lProductEntity.getIsSearchField()+lProductEntity.getLinkFieldEntities()[i].getIsSearchParameter());
                             if(lProductEntity.getIsSearchField()!=null && lProductEntity.getIsSearchField().trim().length()>0)
                             {
                                 lProductEntity.setIsSearchField(lProductEntity.getIsSearchField()+";"); 
                             }
                            lProductEntity.setAllKeyFields(lProductEntity.getAllKeyFields() + lProductEntity.getLinkFieldEntities()[i].getKeyField());
                            if(lProductEntity.getAllKeyFields()!=null && lProductEntity.getAllKeyFields().trim().length()>0)
                            {
                                 lProductEntity.setAllKeyFields(lProductEntity.getAllKeyFields()+";"); 
                            }
                            lProductEntity.setLinkedMasterTables(lProductEntity.getLinkedMasterTables() + lProductEntity.getLinkFieldEntities()[i].getTableName());
                            if(lProductEntity.getLinkedMasterTables()!=null && lProductEntity.getLinkedMasterTables().trim().length()>0)
                            {
                                 lProductEntity.setLinkedMasterTables(lProductEntity.getLinkedMasterTables()+";"); 
                            }
                            lProductEntity.setLinkedMasterTableColumns(lProductEntity.getLinkedMasterTableColumns() + lProductEntity.getLinkFieldEntities()[i].getTableCols());
                            if(lProductEntity.getLinkedMasterTableColumns()!=null && lProductEntity.getLinkedMasterTableColumns().trim().length()>0)
                            {
                                 lProductEntity.setLinkedMasterTableColumns(lProductEntity.getLinkedMasterTableColumns()+";"); 
                            }

                        }
                        lProductEntity.setAllLinkedFields(lDataFieldStore.getDataFieldEntities((lProductEntity.getLinkFieldEntities())));
                        lProductEntity.setPickListValues(lDataFieldStore.getDataFieldEntities((lProductEntity.getLinkFieldEntities())));
                        
                        lProductEntity.setTableDetails(getTableDetails(pConn));
                        lProductEntity.setLinkedTables(getReferenceTablesForProduct(pConn, lReqId));

                        // Each mapping row is read as an Object array in the order master table,
                        // master column, child table, child column. Every value gets a trailing
                        // ";". For example, rows (M1,c1,T1,d1) and (M2,c2,T2,d2) give master
                        // tables "M1;M2;" and child columns "d1;d2;".
                        ArrayList lRefMappingForProduct = getReferenceMappingForProduct(pConn, lReqId);
                        for (int i = 0; i < lRefMappingForProduct.size(); i++) {
                            Object[] oRefMappingForProduct = (Object[]) lRefMappingForProduct.get(i);
                            lProductEntity.setMasterTables(lProductEntity.getMasterTables() + (String) oRefMappingForProduct[0] + ";");
                            lProductEntity.setMasterTableCols(lProductEntity.getMasterTableCols() + (String) oRefMappingForProduct[1] + ";");
                            lProductEntity.setLinkedChildTables(lProductEntity.getLinkedChildTables() + (String) oRefMappingForProduct[2] + ";");
                            lProductEntity.setLinkedTableCols(lProductEntity.getLinkedTableCols() + (String) oRefMappingForProduct[3] + ";");

                        }
                        lProductEntity.setJSPPage("WFProductDef.jsp");

                    } else {
                        lProductEntity.setLinkedTables(getProductTransactionTablesFromWork(pConn, lProductEntity.getReqID()));
                        lProductEntity.setLinkedMasterTables(getProductMasterTablesFromWork(pConn, lProductEntity.getReqID()));
                        lProductEntity.setLinkFieldEntities(lDataFieldStore.getUnAuthViewData(pConn, lReqId, true));
                        lProductEntity.setTableDetails(getTransactionTable(pConn, "PRODUCT"));
                    }

                    // Attached document types and routing parameter changes are loaded for every
                    // indexer application, whatever the product type.
                    DocType_Entity[] lDocType_Entities = getAttachedDocTypes(pConn, lReqId, true);
                    lProductEntity.setDocTypeEntities(lDocType_Entities);

                    DocType_Store lDocType_Store = new DocType_Store();
                    lProductEntity.setLinkedDocRoutParamDetails(lDocType_Store.getRoutParamChangesFromRequest(pConn, lReqId));
                    
                    // Entity pick list: one "Y,code,label,country code,country name,archive mode,period,unit" entry per entity, separated by ';'
                    pEntityStmt = pConn.prepareStatement(lEntityQuery.toString());
                    lEntityRst = pEntityStmt.executeQuery();
                    while (lEntityRst.next()) {
                        // The ";" goes before every entry except the first, so the list has no
                        // leading or trailing separator. One entity gives, for example,
                        // "Y,E01,Main,IN,India,N,5,2".
                        if (resCount > 0) {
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
                        // The retention period and unit are read with getInt, so NULL values
                        // appear as 0 in the pick list.
                        lColumnData.append(lEntityRst.getInt("DATARETENTIONPERIOD"));
                        lColumnData.append(",");
                        lColumnData.append(lEntityRst.getInt("DATARETENTIONPERIODUNIT"));

                    }
                    
                    lProductEntity.setEntityPickListDetails(lColumnData.toString());
                }
            } else {
                // The entity reference is cleared, but the throw that follows means the caller
                // never receives null from this branch.
                lProductEntity = null;
                mLog.fatal("Record is not available");
                throw new OWException("WF-30014");
            }

        } catch (OWFatalException e) {
            throw e;

        } catch (SQLException e) {
            // SQLException gets its own message. The cause is kept through initCause, so the
            // driver error stays visible in the stack trace.
            mLog.fatal("Exception in Fetching data from database", e);
            OWFatalException owfe = new OWFatalException("Exception in fetching data in database");
            owfe.initCause(e);
            throw owfe;
        } catch (OWException owe) {
            throw owe;
        } catch (Exception e) {
            mLog.fatal("Exception in getUnAuthViewData", e);
            OWFatalException owfe = new OWFatalException("Exception in Fetching data from database");
            owfe.initCause(e);
            throw owfe;
        } finally {

            // Every statement and result set is closed here, including those for the optional
            // queries that may never have opened. A failure while closing is only logged, so it
            // cannot replace an exception already thrown from the try block.
            try {
                DBResourceUtil.closeResource(lRefprepareStatement);
                DBResourceUtil.closeResource(lRefRst);
                DBResourceUtil.closeResource(lEntityRst);
                DBResourceUtil.closeResource(pEntityStmt);
                if (lRst != null) {
                    lRst.close();
                }
                if (stmt != null) {
                    stmt.close();
                }

            } catch (Exception e) {
                mLog.fatal("Exception in finally", e);
            }
        }
        return lProductEntity;
    }
}
