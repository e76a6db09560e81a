package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.LinkField_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Stores product (item type) definitions in the work tables while a maker request is pending.
 * Every statement runs on the caller's connection, and nothing here commits or rolls back.
 */
public class Product_Store extends Base_Store implements IStore {
    private static WFLogger mLog = WFLogger.getInstance(Product_Store.class
            .getName());

    /**
     * Updates the product details (request mode) into the product work tables.
     * Auxiliary tables such as the reference entity table are updated as well.
     * 
     * @param pConn
     *            connection
     * @param pEntity
     *            entity to update
     * @param pStatus
     *            status of the record
     * @return the updated product entity
     * @throws OWException
     * @throws OWFatalException
     */
    @Override
    public IEntity updateRequest(Connection pConn, IEntity pEntity,
            String pStatus) throws OWException, OWFatalException {
        PreparedStatement lPrepareStatement = null;
        PreparedStatement lRefPrepareStatement1 = null;
        PreparedStatement lDEPrepareStatement = null;
        PreparedStatement lEPrepareStatement = null;
        Product_Entity lProductEntity = (Product_Entity) pEntity;
        System.out.println("insertIntoRequestTable..lProductEntity..="
                + lProductEntity);
        int lProductId = lProductEntity.getProductId();
        int lAppId = lProductEntity.getApplicationId();
        String lProductLabel = lProductEntity.getProductLabel();
        String lAppLabel = lProductEntity.getAppLabel();
        String lItemTypedesc = lProductEntity.getItemDescription();
        String lAttributeNames = lProductEntity.getAttributesName();
        String lAttributeType = lProductEntity.getAttributeType();
        String lDBAttribute = lProductEntity.getDbAttriName();
        String lAction = lProductEntity.getAction();
        String lArchiveMode = lProductEntity.getArchiveMode();
        int lDataRetentionPeriod = lProductEntity.getDataRetentionPeriod();
        int lDataRetentionPeriodUnit = lProductEntity.getDataRetentionPeriodUnit();
        String lGridSearchParam = lProductEntity.getGridSearchParams();
        String[] lGridSearParamSeqnFields = null;
        String[] larrGridSearchParamsSeq = null;
        // The product type counts as a reference entity only when it is "Y", ignoring case. Null,
        // blank or any other value gives "N".
        String lIsReferenceEntity = (lProductEntity.getProductType() != null && lProductEntity.getProductType().trim().length() > 0 && "Y".equalsIgnoreCase(lProductEntity.getProductType())) ? "Y"
                : "N";
        // The masters flag is normalised the same way, to "Y" or "N".
        String lMastersAvailable = (lProductEntity.getMasterTablesAvailable() != null && lProductEntity.getMasterTablesAvailable().trim().length() > 0 && "Y".equalsIgnoreCase(lProductEntity.getMasterTablesAvailable())) ? "Y"
                : "N";

        String lMakerid = lProductEntity.getMakerID();
        // A single timestamp is taken once. Every row written by this request then carries the
        // same maker date.
        Timestamp lMakerDate = getTransactionTime();
        int lReqId = lProductEntity.getReqID();

        StringTokenizer lStrTokenizer = null;
        ArrayList lEntityDetail = null;

        String lEntityPicklistDetails = lProductEntity
                .getEntityPickListDetails();
        String lExtraSearchParams = null;

        HashMap lhashGridFieldDetails = null;

        ArrayList larrGridFieldDetails = new ArrayList();

        if (mLog.isDebugEnabled()) {
            mLog
                    .debug("Inside insertIntoRequestTable , lEntityPicklistDetails: "
                            + lEntityPicklistDetails);
        }

        if (lEntityPicklistDetails != null) {
            // Entity picklist records are separated by ";". A null value leaves the tokenizer
            // null, and no entity rows are inserted later.
            lStrTokenizer = new StringTokenizer(lEntityPicklistDetails, ";");
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside lEntityPicklistDetails if block "
                        + lStrTokenizer);
            }
        } else {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside  lEntityPicklistDetails else block"
                        + lEntityPicklistDetails);
            }
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside store updateRequest");
        }

        try {
            // Data fields, document types and routing parameters are rewritten only for indexer
            // applications. The product and property updates below run for every application.
            if(isIndexerApplication(pConn)){
                DataFieldStore lDataFieldStore = new DataFieldStore();             
                LinkField_Entity[] lLinkFieldEntity = lDataFieldStore
                		.getDataFieldEntities(lProductEntity
                                .getFieldPickListDetails());
                // Existing data-field rows for this request are removed first. The insert below
                // then holds only the fields in the current picklist.
                lDataFieldStore.deleteFromRequestTable(pConn, lReqId, true);
                String[] lAttributeDetails = null;
                mLog.debug("lGridSearchParam===>"+lGridSearchParam);
                // Grid search params: "field##value,...@@seq1,seq2,..."
                if(lGridSearchParam!=null && !lGridSearchParam.equals("") && !lGridSearchParam.equals("@@")){
                	lGridSearParamSeqnFields = lGridSearchParam.split("@@");
                	if(lGridSearParamSeqnFields.length > 0){
                		larrGridSearchParamsSeq = lGridSearParamSeqnFields[1].split(",");
                	}
                	lhashGridFieldDetails = new HashMap();
                	String[] larrGridSearchParams = lGridSearParamSeqnFields[0].split(",");
                	String ltempGridFldVal = "";
                	String[] larrGridSearchParamsDet = null;
                	mLog.debug("larrGridSearchParams===>"+larrGridSearchParams);
                	for (int gridCounter = 0; gridCounter < larrGridSearchParams.length; gridCounter++){
                		larrGridSearchParamsDet = larrGridSearchParams[gridCounter].split("##");
                		mLog.debug("larrGridSearchParamsDet===>"+larrGridSearchParamsDet);
                		mLog.debug("lhashGridFieldDetails===>"+lhashGridFieldDetails);
                		// A repeated field name appends its value to the earlier ones with a comma
                		// instead of replacing them. The second check is redundant once
                		// containsKey is true.
                		if((lhashGridFieldDetails.containsKey(larrGridSearchParamsDet[0]) && !lhashGridFieldDetails.isEmpty())){
                			ltempGridFldVal = (String)lhashGridFieldDetails.get(larrGridSearchParamsDet[0]);
                			ltempGridFldVal += "," + larrGridSearchParamsDet[1];
                			mLog.debug("ltempGridFldVal===>"+ltempGridFldVal);
                			lhashGridFieldDetails.put(larrGridSearchParamsDet[0], ltempGridFldVal);
                		}else{                			
                			lhashGridFieldDetails.put(larrGridSearchParamsDet[0], larrGridSearchParamsDet[1]);
                		}
                	}
                	mLog.debug("lhashGridFieldDetails===>"+lhashGridFieldDetails);
                	// The callee receives the grid details as a two-element list: the
                	// field-to-values map first, then the sequence array.
                	larrGridFieldDetails.add(lhashGridFieldDetails);
                	larrGridFieldDetails.add(larrGridSearchParamsSeq);
                }

                // The product type is normalised to "Y" or "N" above, so exactly one of these
                // branches runs. Only the reference branch passes the masters flag and the grid
                // details.
                if ("N".equalsIgnoreCase(lIsReferenceEntity)) {
                    lDataFieldStore.insertIntoRequestTable(pConn, lReqId,
                            lProductId, lMakerid, lMakerDate, lLinkFieldEntity,
                            true);
                } else if ("Y".equalsIgnoreCase(lIsReferenceEntity)) {
                    lDataFieldStore.insertIntoRequestTable(pConn, lReqId,
                            lProductId, lMakerid, lMakerDate, lLinkFieldEntity,
                            true, lIsReferenceEntity, lMastersAvailable,larrGridFieldDetails);
                }
                    
                // lAttributeDetails is never assigned, so the names and types from the entity are
                // the ones written.
                if (lAttributeDetails != null) {
                    lAttributeNames = lAttributeDetails[0];
                    lAttributeType = lAttributeDetails[1];
                }
                // Attached document types are written after the data fields, using the same maker
                // and timestamp.
                insertAttachedDocTypeIntoWorkTable(pConn, lReqId, lProductId,
                        lProductEntity.getDocTypePickListDetails(), lMakerid,
                        lMakerDate);
               
                DocType_Store lDocType_Store = new DocType_Store();
				// Routing parameter changes for linked documents are recorded under the same
				// request ID.
				lDocType_Store.insertRequestForRoutParamChange(pConn, lReqId, lMakerid, lMakerDate,
				lProductEntity.getLinkedDocRoutParamDetails());
            }
            StringBuffer lStrBuff = new StringBuffer();
            lStrBuff.append("UPDATE ");
            lStrBuff.append(mWFSchema);
            lStrBuff.append("OW_ITEMTYPE_WORK SET ITEMTYPEID=?");
            lStrBuff.append(",ITEMTYPELABEL=?");
            lStrBuff.append(",ITEMDESCRIPTION=?");
            lStrBuff.append(",APPLICATIONID=?");
            lStrBuff.append(",APPLICATIONLABEL=?");
            // The attribute CLOBs are reset to empty_clob() here and filled later by
            // insertStringIntoCLOBField for the same REQID. That step must run after this UPDATE,
            // or the new text would be overwritten with an empty CLOB.
            lStrBuff.append(",ATTRIBUTENAME=empty_clob()");
            lStrBuff.append(",ATTRIBUTETYPE=empty_clob()");
            lStrBuff.append(",DBATTRIBUTENAME=?");
            lStrBuff.append(",MAKERID=?");
            lStrBuff.append(",MAKERDATE=?");
            lStrBuff.append(",STATUS=?");
            lStrBuff.append(",ACTION=?");
            lStrBuff.append(",ARCHIVEMODE=?");
            lStrBuff.append(",DATARETENTIONPERIOD=?");
            lStrBuff.append(",DATARETENTIONPERIODUNIT=?");
            lStrBuff.append(",REFERENCE_DATA_ENTITY=?");
            lStrBuff.append(",REFERENCE_MASTER_TBL_AVAIL=?");
            lStrBuff.append(",DB_TABLE=?");
            lStrBuff.append(",TXN_TYPE = ?");
            lStrBuff.append(",OPERATION_ENABLED=?");
            lStrBuff.append(",IS_PRIMARY_OPERATION=?");
            lStrBuff.append(",ALLOW_MULTIPLE=?");
            lStrBuff.append(",ALLOW_CONCURRENT=?");
            lStrBuff.append(",MASTER_TABLE=?");
            lStrBuff.append(",PREREQUISITE_OPERATIONS=?");
            lStrBuff.append(",ITEMTYPEPRIORITY=?");
            lStrBuff.append(",PARENTITEMTYPEID=?");
            lStrBuff.append(",OPERATION_ID=?");
            lStrBuff.append(",PRODUCT_ID=?");
             
            lStrBuff.append(",INHERIT_PRODUCT=?");            
            
            lStrBuff.append(" WHERE REQID=?");
            // The bind indexes below must match the order of the "?" placeholders in the UPDATE
            // text. There are 29 in all, and REQID is last.
            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            lPrepareStatement.setInt(1, lProductId);
            lPrepareStatement.setString(2, lProductLabel);
            lPrepareStatement.setString(3, lItemTypedesc);
            lPrepareStatement.setInt(4, lAppId);
            lPrepareStatement.setString(5, lAppLabel);
            lPrepareStatement.setString(6, lDBAttribute);
            lPrepareStatement.setString(7, lMakerid);
            lPrepareStatement.setTimestamp(8, lMakerDate);
            lPrepareStatement.setString(9, pStatus);
            lPrepareStatement.setString(10, lAction);
            lPrepareStatement.setString(11, lArchiveMode);
            lPrepareStatement.setInt(12,lDataRetentionPeriod);
            lPrepareStatement.setInt(13,lDataRetentionPeriodUnit);
            lPrepareStatement.setString(14, lIsReferenceEntity);
            lPrepareStatement.setString(15, lMastersAvailable);
            lPrepareStatement.setString(16,lProductEntity.getProductTableName());
            
            lPrepareStatement.setString(17,lProductEntity.getTxn_Type());
            
    		lPrepareStatement.setString(18, lProductEntity.getIsOperationsEnabled());
			lPrepareStatement.setString(19, lProductEntity.getPrimaryOperationFlag());
			lPrepareStatement.setString(20, lProductEntity.getAllowMultipleFlag());
			lPrepareStatement.setString(21, lProductEntity.getAllowConcurrentFlag());
			lPrepareStatement.setString(22, lProductEntity.getOperationMasterTable());
			lPrepareStatement.setString(23, lProductEntity.getPrerequisiteOperationIds());
			// A null priority is written as SQL NULL. Unboxing it would throw.
			if(lProductEntity.getPriority()!=null){
				lPrepareStatement.setInt(24, (lProductEntity.getPriority()));
			} else{
				lPrepareStatement.setNull(24,Types.INTEGER);
			}			
			if(lProductEntity.getParentProductId()!=null){
				lPrepareStatement.setInt(25, (lProductEntity.getParentProductId()));
			} else{
				lPrepareStatement.setNull(25,Types.INTEGER);
			}
			// getOperationId is unboxed directly, with no null check.
			lPrepareStatement.setInt(26, (lProductEntity.getOperationId()));
			
			// PRODUCT_ID is filled from the parent product ID, the same value as PARENTITEMTYPEID.
			// It is not filled from lProductId.
			if(lProductEntity.getParentProductId()!=null){
				lPrepareStatement.setInt(27, (lProductEntity.getParentProductId()));
			} else{
				lPrepareStatement.setNull(27,Types.INTEGER);
			}			
			
            lPrepareStatement.setString(28, lProductEntity.getInheritProduct());            

			lPrepareStatement.setInt(29, lReqId);
            
            if (mLog.isDebugEnabled()) {
                mLog.debug("Query in updateRequest" + lStrBuff.toString());
            }
            lPrepareStatement.executeUpdate();
            // The statement is closed early. Closing it again in finally must be harmless for this
            // helper.
            DBResourceUtil.closeResource(lPrepareStatement);
            
            // The extra search params are read directly from the entity field, not through a
            // getter.
            lExtraSearchParams = lProductEntity.mExtraSearchParams;
            StringBuffer lStrRefBuff1 = new StringBuffer();
            lStrRefBuff1.append("UPDATE ");
            lStrRefBuff1.append(mWFSchema);
            lStrRefBuff1.append("TB_MAINT_ENTITY_PROP_WORK SET PRODUCT_ID=?");
            lStrRefBuff1.append(",CACHE_REQUIRED_FLAG=?");
            lStrRefBuff1.append(",EVICTION_ALGORITHM=?");
            lStrRefBuff1.append(",CACHE_SIZE=?");
            lStrRefBuff1.append(",AUTO_AUTHORIZE_FLAG=?");
            lStrRefBuff1.append(",MAKERID=?");
            lStrRefBuff1.append(",MAKERDATE=?");
            lStrRefBuff1.append(",ACTION=?");
            lStrRefBuff1.append(",STATUS=?");
            lStrRefBuff1.append(",CACHE_TIMETOIDLE=?");
            lStrRefBuff1.append(",SEARCHFIELD_MAKERID=?");
            lStrRefBuff1.append(",SEARCHFIELD_CHECKERID=?");
            lStrRefBuff1.append(",SEARCHFIELD_MAKERDATE=?");
            lStrRefBuff1.append(",SEARCHFIELD_CHECKERDATE=?");
            lStrRefBuff1.append(",MOD_SEARCH_QUERY=?");
            lStrRefBuff1.append(",DEL_SEARCH_QUERY=?");
            // There is no space before WHERE. The statement text relies on the preceding "?" to
            // separate the tokens.
            lStrRefBuff1.append("WHERE REQID=?");
            lRefPrepareStatement1 = pConn.prepareStatement(lStrRefBuff1
                    .toString());
            // Parameters 11 to 14 are bound after 15 to 17. JDBC allows any bind order, as long as
            // all 17 are set before executeUpdate.
            lRefPrepareStatement1.setInt(1, lProductId);
            lRefPrepareStatement1.setString(2, lProductEntity.getCacheRequired());
            lRefPrepareStatement1.setString(3, lProductEntity.getEvictionAlgorithm());
            // The cache size and time-to-idle are bound as primitive ints.
            lRefPrepareStatement1.setInt(4, lProductEntity.getCacheSize());
            lRefPrepareStatement1.setString(5, lProductEntity.getIsIsAutoAthorize());
            lRefPrepareStatement1.setString(6, lMakerid);
            lRefPrepareStatement1.setTimestamp(7, lMakerDate);
            lRefPrepareStatement1.setString(8, lAction);
            lRefPrepareStatement1.setString(9, pStatus);
            lRefPrepareStatement1.setInt(10, lProductEntity.getTimeToLive());
            lRefPrepareStatement1.setString(15, lProductEntity.getModifySearchQuery());
            lRefPrepareStatement1.setString(16, lProductEntity.getDeleteSearchQuery());
            lRefPrepareStatement1.setInt(17, lReqId);
            // Each search-field flag is "Y" when its name occurs anywhere in the extra search
            // params. Because this is a substring match, "MakerIdX" also counts. A null value
            // gives "N" for all four flags.
            if (lExtraSearchParams != null
                    && lExtraSearchParams.indexOf("MakerId") != -1) {
                lRefPrepareStatement1.setString(11, "Y");
            } else {
                lRefPrepareStatement1.setString(11, "N");
            }
            if (lExtraSearchParams != null
                    && lExtraSearchParams.indexOf("CheckerId") != -1) {
                lRefPrepareStatement1.setString(12, "Y");
            } else {
                lRefPrepareStatement1.setString(12, "N");
            }
            if (lExtraSearchParams != null
                    && lExtraSearchParams.indexOf("MakerDate") != -1) {
                lRefPrepareStatement1.setString(13, "Y");
            } else {
                lRefPrepareStatement1.setString(13, "N");
            }
            if (lExtraSearchParams != null
                    && lExtraSearchParams.indexOf("CheckerDate") != -1) {
                lRefPrepareStatement1.setString(14, "Y");
            } else {
                lRefPrepareStatement1.setString(14, "N");
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Query in updateRequest" + lStrRefBuff1.toString());
            }
            lRefPrepareStatement1.executeUpdate();
            if (mLog.isDebugEnabled()) {
                mLog
                        .debug("After insert #### Query in updateRequest"
                                + lStrRefBuff1.toString());
            }
            // Reference entities keep the empty CLOBs written above. Only non-reference products
            // get their attribute names and types stored.
            if (!"Y".equalsIgnoreCase(lIsReferenceEntity)) {
                insertStringIntoCLOBField(pConn,
                        "ATTRIBUTENAME , ATTRIBUTETYPE", new String[] {
                                lAttributeNames, lAttributeType }, lReqId);
            }
            // This is the same normalised "Y" test as lIsReferenceEntity. Reference products get
            // reference and mapping work rows. Other products get transaction and master table
            // rows. Each branch refreshes the entity's table details afterwards.
            if (lProductEntity.getProductType()!=null && lProductEntity.getProductType().trim().length()>0  && "Y".equalsIgnoreCase(lProductEntity.getProductType())) {
				insertIntoProductReferenceWork(pConn, pEntity);
				insertIntoProductReferenceMappingWork(pConn, pEntity);
				lProductEntity.setTableDetails(getTableDetails(pConn));
			} else{
				insertProductTransactionTablesIntoWork(pConn, pEntity);
				insertProductMasterTablesIntoWork(pConn, pEntity);
				lProductEntity.setTableDetails(getTransactionTable(pConn, 
                        "PRODUCT"));
			} 
            // All entity rows for the request are deleted before the picklist is re-inserted.
            // Without this, repeated updates would duplicate the rows. The delete runs even when
            // there are no picklist details, which leaves the request with no entity rows.
            StringBuffer lDEStrBuff = new StringBuffer();
            lDEStrBuff.append("DELETE FROM ");
            lDEStrBuff.append(mWFSchema);
            // REQID is an int, so appending it yields only digits in the statement text.
            lDEStrBuff.append("OW_PRODUCT_ENTITY_WORK WHERE REQID=");
            lDEStrBuff.append(lReqId);

            lDEPrepareStatement = pConn.prepareStatement(lDEStrBuff.toString());
            if (mLog.isDebugEnabled()) {
                mLog
                        .debug("Query in delete Entity request:"
                                + lDEStrBuff.toString());
            }
            lDEPrepareStatement.executeUpdate();

            StringBuffer lEStrBuff = new StringBuffer();

            lEStrBuff = new StringBuffer();
            lEStrBuff.append("INSERT INTO ");
            lEStrBuff.append(mWFSchema);
            lEStrBuff
                    .append("OW_PRODUCT_ENTITY_WORK(PRODUCT_ID,ENTITY_CODE,ENTITYLABEL,COUNTRY_CODE,COUNTRY_NAME,ACTION,MAKER_ID,MAKER_DATE,REQID, ");
            lEStrBuff
                    .append(" ARCHIVEMODE,DATARETENTIONPERIOD,DATARETENTIONPERIODUNIT )");
            lEStrBuff.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?)");
            lEPrepareStatement = pConn.prepareStatement(lEStrBuff.toString());

            if (lStrTokenizer != null) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("inside null check if block" + lStrTokenizer);
                }
                while (lStrTokenizer
                        .hasMoreTokens()) {
                    // Each record is split on ",". Position 0 is not used, positions 1 to 5 are
                    // strings, and positions 6 and 7 must be integers. A short record, or a
                    // non-numeric retention value, ends in WF-10001 through the generic catch.
                    lEntityDetail = splitString(lStrTokenizer
                            .nextToken(), ",");
                    // One row is inserted per record. The action, maker and request ID are the
                    // same on every row.
                    lEPrepareStatement.setInt(1, lProductId);
                    lEPrepareStatement.setString(2, (String) lEntityDetail
                            .get(1));
                    lEPrepareStatement.setString(3, (String) lEntityDetail
                            .get(2));
                    lEPrepareStatement.setString(4, (String) lEntityDetail
                            .get(3));
                    lEPrepareStatement.setString(5, (String) lEntityDetail
                            .get(4));
                    lEPrepareStatement.setString(6, lAction);
                    lEPrepareStatement.setString(7, lMakerid);
                    lEPrepareStatement.setTimestamp(8, lMakerDate);
                    lEPrepareStatement.setInt(9, lReqId);
                    lEPrepareStatement.setString(10, (String) lEntityDetail
                            .get(5));
                    lEPrepareStatement.setInt(11, Integer
                            .parseInt((String) lEntityDetail.get(6)));
                    lEPrepareStatement.setInt(12, Integer
                            .parseInt((String) lEntityDetail.get(7)));
                    lEPrepareStatement.executeUpdate();
                }
                // This return only happens when picklist details were supplied. The finally block
                // still runs first. Without picklist details, the entity rows are still deleted,
                // and control reaches the return at the end.
                return lProductEntity;
            }

        } catch (OWException owe) {
            throw owe;
        }catch (OWFatalException owfe) {
            throw owfe;
        } catch (SQLException e) {
            mLog.fatal("Exception in inserting data in database", e);
            OWFatalException owfe = new OWFatalException("WF-1002");
            owfe.initCause(e);
            throw owfe;
        }catch (Exception e) {
            mLog.fatal("Exception in inserting data in database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        } finally {
            DBResourceUtil.closeResource(lPrepareStatement);
            DBResourceUtil.closeResource(lRefPrepareStatement1);
            DBResourceUtil.closeResource(lDEPrepareStatement);
            DBResourceUtil.closeResource(lEPrepareStatement);
            // This runs even after an exception or after the early return. A reference product
            // therefore always leaves with its table details re-read from the connection.
            if (lProductEntity.getProductType()!= null && lProductEntity.getProductType().trim().length() > 0
					&& "Y".equalsIgnoreCase(lProductEntity.getProductType())) {
				lProductEntity.setTableDetails(getTableDetails(pConn));
			}
        }
        return lProductEntity;
    }
    

}
