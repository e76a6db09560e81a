package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.LinkField_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class Product_Store extends Base_Store implements IStore {

    private static WFLogger mLog = WFLogger.getInstance( Product_Store.class.getName() );
    
    protected void insertIntoRequestTable( Connection pConn, IEntity pEntity, String pAction, String pStatus ) throws com.ixleto.workflow.api.OWException, com.ixleto.workflow.api.OWFatalException {

        int lReqId = 0;
        int lProductId = 0;
        PreparedStatement lPrepareStatement = null;
		PreparedStatement lRefPrepareStatement = null;
        ResultSet lRst = null;
        Statement stmt = null;
        Product_Entity lProductEntity = ( Product_Entity ) pEntity;
        lProductId = lProductEntity.getProductId();
        LinkField_Entity lLinkFieldEntities[] = null;
        String lExtraSearchParams=null; 
        
        /*
         * For a new request the fields are inserted as for a new product,
         * so the product id is reset.
         */
        if ( pAction.equalsIgnoreCase( "new" ) )
        	lProductId = 0;
        
        if ( mLog.isDebugEnabled() )
        	mLog.debug("Inside insertIntoRequestTable , lProductId: " + lProductId + " , lProductEntity=  " + lProductEntity);
        
        int lAppId = lProductEntity.getApplicationId();
        String lProductLabel = lProductEntity.getProductLabel();
        String lAppLabel = lProductEntity.getAppLabel();
        String lItemTypedesc = lProductEntity.getItemDescription();
        String lAttributeNames = lProductEntity.getAttributesName();
        String lAttributeType = lProductEntity.getAttributeType();
        String lDBAttribute = lProductEntity.getDbAttriName();
        String lArchiveMode = lProductEntity.getArchiveMode();
        String lTemplateMode = lProductEntity.getIsTemplateAllowed();
        String lPublicTemplateMode = lProductEntity.getIsPublicTemplateAllowed();
        int lDataRetentionPeriod = lProductEntity.getDataRetentionPeriod();
        int lDataRetentionPeriodUnit = lProductEntity.getDataRetentionPeriodUnit();
        String lTxnType = lProductEntity.getTxn_Type();
        PreparedStatement lEntityPrepareStatement = null;
        PreparedStatement lOperationEntityPrepareStatement = null;
        StringTokenizer lStrTokenizer = null;
        ArrayList lEntityDetail = null;
        String lEntityPicklistDetails = lProductEntity.getEntityPickListDetails();
        String lGridSearchParam		  = lProductEntity.getGridSearchParams();
        HashMap lhashGridFieldDetails = null;
        String[] lGridSearParamSeqnFields = null;
        String[] larrGridSearchParamsSeq = null;
        ArrayList larrGridFieldDetails	= new ArrayList();
        
        if ( mLog.isDebugEnabled() )
        	mLog.debug( "Inside insertIntoRequestTable , lEntityPicklistDetails: " + lEntityPicklistDetails );
        
        if ( lEntityPicklistDetails != null ) {
            lStrTokenizer = new StringTokenizer( lEntityPicklistDetails, ";" );
            if ( mLog.isDebugEnabled() )
            	mLog.debug( "Inside lEntityPicklistDetails if block "+lStrTokenizer );            
        }
        else{
        	if ( mLog.isDebugEnabled() )
        		mLog.debug( "Inside  lEntityPicklistDetails else block"+lEntityPicklistDetails );
        }
        
        String lMakerid = lProductEntity.getMakerID();
        java.sql.Timestamp lTransactionTime = getTransactionTime();
        try {
            lReqId = getNextRequestSeqenceID( pConn );
            if ( mLog.isDebugEnabled() )
            	mLog.debug( "lReqId: " + lReqId );
            /*
             * For an indexer application the data fields, attached document types
             * and routing parameters are inserted as well
             * */
            if ( isIndexerApplication( pConn ) ) {
                DataFieldStore lDataFieldStore = new DataFieldStore();
                
                if ( mLog.isDebugEnabled() )
                	mLog.debug("lProductEntity.getFieldPickListDetails() : "+lProductEntity.getFieldPickListDetails());
                if ( lProductEntity.getFieldPickListDetails() != null ) {
                    lProductEntity.setFieldPickListDetails( addSearchParametersForPicklist( pConn , lProductEntity.getProductId(),lProductEntity.getFieldPickListDetails() ) );
                }
                
                if ( mLog.isDebugEnabled() )
                	mLog.debug("Log after addSearchParametersForPicklist()- lProductEntity.getFieldPickListDetails(): "+lProductEntity.getFieldPickListDetails());
                if ( lProductEntity.getFieldPickListDetails() != null ) {
                    lProductEntity.setFieldPickListDetails( addCurrencyFieldForAmount( pConn , lProductEntity.getProductId() , lProductEntity.getFieldPickListDetails() ) );
                }
                
                if ( mLog.isDebugEnabled() )
                	mLog.debug("Second lProductEntity.getFieldPickListDetails() : "+lProductEntity.getFieldPickListDetails());
                if ( lProductEntity.getFieldPickListDetails() != null ) {
                    lLinkFieldEntities = lDataFieldStore.getDataFieldEntities( lProductEntity.getFieldPickListDetails() );
                }
                // When the picklist yields no data fields, the linked fields already on the
                // product master are used instead, so an edit without field changes still carries
                // its fields into the request.
                if ( lLinkFieldEntities == null || lLinkFieldEntities.length == 0 ) {
                    lLinkFieldEntities = lDataFieldStore.getLinkedFieldListFromMaster( pConn, lProductId, true );
                }
                String[] lAttributeDetails = null;

                mLog.debug("lGridSearchParam===>"+lGridSearchParam);
                // Grid search parameters: "field##value,...@@seq1,seq2,..."
                if(lGridSearchParam != null && !lGridSearchParam.equals("") && !lGridSearchParam.equals("@@")){
                	lGridSearParamSeqnFields = lGridSearchParam.split("@@");
                	if(lGridSearParamSeqnFields.length>0){                		
                		// A string holding no "@@" splits to a single element, so index 1 is only
                		// present when the separator appears; the length check does not guard it.
                		larrGridSearchParamsSeq = lGridSearParamSeqnFields[1].split(",");                		
                	}
                	lhashGridFieldDetails   = new HashMap();
                	String larrGridSearchParams[] = lGridSearParamSeqnFields[0].split(",");                	
                	String ltempGridFldVal = "";                    
            		String larrGridSearchParamsDet[] = null;
            		mLog.debug("larrGridSearchParams===>"+larrGridSearchParams);
            		for(int gridCounter=0;gridCounter<larrGridSearchParams.length;gridCounter++){
            			// Each entry must contain "##"; an entry without it yields a one-element
            			// array and the read of index 1 fails.
            			larrGridSearchParamsDet  = larrGridSearchParams[gridCounter].split("##");
            			mLog.debug("larrGridSearchParamsDet===>"+larrGridSearchParamsDet);
            			mLog.debug("lhashGridFieldDetails===>"+lhashGridFieldDetails);
            			
            			// Repeated field names collect their values in one comma-joined string,
            			// e.g. "F1##a,F1##b" gives F1 -> "a,b".
            			if(lhashGridFieldDetails.containsKey(larrGridSearchParamsDet[0]) && !lhashGridFieldDetails.isEmpty()){
            				ltempGridFldVal = (String)lhashGridFieldDetails.get(larrGridSearchParamsDet[0]);
            				ltempGridFldVal = ltempGridFldVal+","+larrGridSearchParamsDet[1];
            				mLog.debug("ltempGridFldVal===>"+ltempGridFldVal);
            				lhashGridFieldDetails.put(larrGridSearchParamsDet[0],ltempGridFldVal);
            			}else{            				
            				lhashGridFieldDetails.put(larrGridSearchParamsDet[0], larrGridSearchParamsDet[1]);
            			}
            		}
            		mLog.debug("lhashGridFieldDetails===>"+lhashGridFieldDetails);
            	    // The list order is part of the contract with DataFieldStore: index 0 is the
            	    // field map, index 1 the sequence array (null when no sequence part was
            	    // split).
            	    larrGridFieldDetails.add(lhashGridFieldDetails);
            	    larrGridFieldDetails.add(larrGridSearchParamsSeq);
                }
                
                if ( lProductEntity.getProductType()!=null && lProductEntity.getProductType().trim().length() > 0
                        && "Y".equalsIgnoreCase(lProductEntity.getProductType()) ) {
                    lAttributeDetails = lDataFieldStore.insertIntoRequestTable( pConn, lReqId, lProductId, lMakerid, lTransactionTime, lLinkFieldEntities, true,lProductEntity.getProductType(),lProductEntity.getMasterTablesAvailable(),larrGridFieldDetails );
                }
                else {
                    lAttributeDetails = lDataFieldStore.insertIntoRequestTable( pConn, lReqId, lProductId, lMakerid, lTransactionTime, lLinkFieldEntities, true );
                }
                
                // The attribute names and types returned by DataFieldStore replace those taken
                // from the entity, and these are what later go into the CLOB columns.
                if ( lAttributeDetails != null ) {
                    lAttributeNames = lAttributeDetails[0];
                    lAttributeType = lAttributeDetails[1];
                }
                if ( mLog.isDebugEnabled() )
                	mLog.debug( "lAttributeNames: " + lAttributeNames + "  lAttributeType: " + lAttributeType );

                // These inserts share lReqId with the item type row, so the document types and
                // routing parameter changes belong to the same request.
                insertAttachedDocTypeIntoWorkTable( pConn, lReqId, lProductId, lProductEntity.getDocTypePickListDetails(), lMakerid, lTransactionTime );
                /*
                 * Request for routing parameter changes
                 */
                DocType_Store lDocType_Store = new DocType_Store();
                lDocType_Store.insertRequestForRoutParamChange( pConn, lReqId, lMakerid, lTransactionTime, lProductEntity.getLinkedDocRoutParamDetails() );
            }
            /*
             * To Insert into OW_ITEMTYPE_WORK table
             */
            StringBuffer lStrBuff = new StringBuffer();
            lStrBuff.append( "insert into " );
            lStrBuff.append( mWFSchema );
            lStrBuff.append( "OW_ITEMTYPE_WORK (REQID, ITEMTYPEID, ITEMTYPELABEL, ITEMDESCRIPTION, APPLICATIONLABEL, APPLICATIONID,  DBATTRIBUTENAME, MAKERID, MAKERDATE, ACTION, STATUS " );
            lStrBuff.append( " , ARCHIVEMODE , DATARETENTIONPERIOD , DATARETENTIONPERIODUNIT , ATTRIBUTENAME, ATTRIBUTETYPE, REFERENCE_DATA_ENTITY, REFERENCE_MASTER_TBL_AVAIL" );
            lStrBuff.append( ", TEMPLATE_ALLOWED" );
            lStrBuff.append( ", PUBLIC_TEMPLATE_ALLOWED,DB_TABLE" );
            lStrBuff.append(", TXN_TYPE");
            lStrBuff.append(",OPERATION_ENABLED");
            lStrBuff.append(",IS_PRIMARY_OPERATION ");
            lStrBuff.append(",ALLOW_MULTIPLE");
            lStrBuff.append(",ALLOW_CONCURRENT");
            lStrBuff.append(",MASTER_TABLE");
            lStrBuff.append(",PREREQUISITE_OPERATIONS");
            lStrBuff.append(",ITEMTYPEPRIORITY");
            lStrBuff.append(",OPERATION_ID");
            lStrBuff.append(",PRODUCT_ID");
            lStrBuff.append(",INHERIT_PRODUCT");
            lStrBuff.append(",ITEMTYPE_CODE");
            lStrBuff.append( " ) VALUES( " );
            // ATTRIBUTENAME and ATTRIBUTETYPE are created as empty CLOBs and filled after the
            // insert by insertStringIntoCLOBField; they take no bind slot, so the placeholders
            // after them are numbered 15 onward.
            lStrBuff.append( "?,?,?,?,?,?,?,?,?,?,?,?,?,?,empty_clob(),empty_clob(),?,?" );
            lStrBuff.append( ",?,?" );
            lStrBuff.append( ",?" );
            lStrBuff.append( ",?" );
            lStrBuff.append( ",?,?,?,?,?,?,?,?,?,?,?" );
            lStrBuff.append( ")" );
            lPrepareStatement = pConn.prepareStatement( lStrBuff.toString() );
            // The bind indexes must follow the column list above; adding a column means inserting
            // a "?" and renumbering every later set call.
            lPrepareStatement.setInt( 1, lReqId );
            lPrepareStatement.setInt( 2, lProductId );
            lPrepareStatement.setString( 3, lProductLabel );
            lPrepareStatement.setString( 4, lItemTypedesc );
            lPrepareStatement.setString( 5, lAppLabel );
            lPrepareStatement.setInt( 6, lAppId );
            lPrepareStatement.setString( 7, lDBAttribute );
            lPrepareStatement.setString( 8, lMakerid );
            lPrepareStatement.setTimestamp( 9, lTransactionTime );
            lPrepareStatement.setString( 10, pAction );
            lPrepareStatement.setString( 11, pStatus );            
            lPrepareStatement.setString( 12, lArchiveMode );
            lPrepareStatement.setInt( 13, lDataRetentionPeriod );
            lPrepareStatement.setInt( 14, lDataRetentionPeriodUnit );
            String vReferenceDataEntity = null;
            // Only a product type of "Y" marks a reference data entity; null or any other value is
            // stored as "N".
            if ( lProductEntity.getProductType() != null &&
                    "Y".equalsIgnoreCase( lProductEntity.getProductType() ) ) {
                vReferenceDataEntity = "Y";
            }
            else {
                vReferenceDataEntity = "N";
            }
            lPrepareStatement.setString( 15, vReferenceDataEntity );
            lPrepareStatement.setString( 16, lProductEntity.getMasterTablesAvailable() );
            lPrepareStatement.setString( 17, lTemplateMode );
            lPrepareStatement.setString( 18, lPublicTemplateMode );
            lPrepareStatement.setString( 19, lProductEntity.getProductTableName() );
            lPrepareStatement.setString( 20, lTxnType );
            lPrepareStatement.setString( 21, lProductEntity.getIsOperationsEnabled() );
            lPrepareStatement.setString( 22, lProductEntity.getPrimaryOperationFlag() );
            lPrepareStatement.setString( 23, lProductEntity.getAllowMultipleFlag() );
            lPrepareStatement.setString( 24, lProductEntity.getAllowConcurrentFlag() );
            lPrepareStatement.setString( 25, lProductEntity.getOperationMasterTable() );
            lPrepareStatement.setString( 26, lProductEntity.getPrerequisiteOperationIds() );
            // A missing priority is written as SQL NULL rather than 0.
            if ( lProductEntity.getPriority() !=null ) {
                lPrepareStatement.setInt(27, lProductEntity.getPriority());
            }
            else {
                lPrepareStatement.setNull(27, Types.INTEGER);
            }
            // getOperationId() is unboxed here, so a null operation id fails with
            // NullPointerException, which the generic catch reports as WF-10001.
            lPrepareStatement.setInt(28, lProductEntity.getOperationId());
            // PRODUCT_ID holds the parent product for an operation, the product itself when a
            // parent id is set without an operation, the product itself for a reference product,
            // and 0 otherwise. The first matching branch wins.
            if ( lProductEntity.getParentProductId() != null && 
                    lProductEntity.getOperationId() != null && 
                    lProductEntity.getOperationId() != 0) {
                lPrepareStatement.setInt(29, lProductEntity.getParentProductId());
            }
            else if(lProductEntity.getParentProductId() != null && lProductEntity.getProductId() != 0) {
                lPrepareStatement.setInt(29, lProductEntity.getProductId());
            }
            else if ( lProductEntity.getProductType()!=null 
            		&& "Y".equalsIgnoreCase(lProductEntity.getProductType()) ) {
                // insert productId for reference product
                lPrepareStatement.setInt(29, lProductEntity.getProductId());
            }
            else lPrepareStatement.setInt(29, 0);
            lPrepareStatement.setString( 30, lProductEntity.getInheritProduct() );
            lPrepareStatement.setString( 31, lProductEntity.getProductCode() );
            if ( mLog.isDebugEnabled() )
            	mLog.debug( "Query in insertIntoRequestTable******" + lStrBuff.toString() );

            lPrepareStatement.executeUpdate();
	    
       /*
        * System search fields requested in the extra search parameters
        */
       lExtraSearchParams=lProductEntity.mExtraSearchParams;
       // The extra search parameters are matched by substring, so a value containing "MakerDate"
       // also contains "MakerId"'s neighbour checks independently; each flag is tested on its own.
       if (lExtraSearchParams !=null && lExtraSearchParams.indexOf("Status")!=-1)
       {
       StringBuffer lStrRefSysQuery = new StringBuffer();
       // Each requested system field adds one row to TB_PRODUCT_FIELD_WORK under the same request
       // and product id with action 'new'.
       lStrRefSysQuery.append("INSERT INTO TB_PRODUCT_FIELD_WORK (REQID,PRODUCT_ID,FIELD_ID,FIELD_CODE,MAKER_ID,MAKER_DATE,ACTION,ROUTEFLAG) VALUES(?,?,166837474,'DFD_SYS_STATUS',?,?,'new','N')");                        
       PreparedStatement lRefSysQueryPrepareStatement = pConn.prepareStatement( lStrRefSysQuery.toString() );
       lRefSysQueryPrepareStatement.setInt( 1, lReqId );
       lRefSysQueryPrepareStatement.setInt( 2, lProductId );        
       lRefSysQueryPrepareStatement.setString( 3, lMakerid );
       lRefSysQueryPrepareStatement.setTimestamp( 4, lTransactionTime );        
       lRefSysQueryPrepareStatement.executeUpdate();  
       
       if ( mLog.isDebugEnabled() )
       	mLog.debug( "Query in insertIntoRequestTable for reference framework**System Fields" + lStrRefSysQuery.toString() );
       }
       
       /*      
        * insert into TB_MAINT_ENTITY_PROP_WORK table
        */
       StringBuffer lStrRefBuff = new StringBuffer();
       lStrRefBuff.append( "insert into " );
       lStrRefBuff.append( mWFSchema );
       lStrRefBuff.append( "TB_MAINT_ENTITY_PROP_WORK (REQID, PRODUCT_ID, CACHE_REQUIRED_FLAG, EVICTION_ALGORITHM, CACHE_SIZE, AUTO_AUTHORIZE_FLAG," );
       lStrRefBuff.append( "MAKERID, MAKERDATE, ACTION, STATUS,CACHE_TIMETOIDLE,SEARCHFIELD_MAKERID,SEARCHFIELD_CHECKERID,SEARCHFIELD_MAKERDATE,SEARCHFIELD_CHECKERDATE,MOD_SEARCH_QUERY,DEL_SEARCH_QUERY" );
       lStrRefBuff.append( " ) VALUES( " );
       lStrRefBuff.append( "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" );
       lStrRefBuff.append( ")" );
       lRefPrepareStatement = pConn.prepareStatement( lStrRefBuff.toString() );
       lRefPrepareStatement.setInt( 1, lReqId );
       lRefPrepareStatement.setInt( 2, lProductId );
       lRefPrepareStatement.setString( 3, lProductEntity.getCacheRequired() );
       lRefPrepareStatement.setString( 4, lProductEntity.getEvictionAlgorithm() );
       lRefPrepareStatement.setInt( 5, lProductEntity.getCacheSize() );
       lRefPrepareStatement.setString( 6, lProductEntity.getIsIsAutoAthorize() );
       lRefPrepareStatement.setString( 7, lMakerid );
       lRefPrepareStatement.setTimestamp( 8, lTransactionTime );
       lRefPrepareStatement.setString( 9, pAction );
       lRefPrepareStatement.setString( 10, pStatus );
       lRefPrepareStatement.setInt( 11, lProductEntity.getTimeToLive() );
       
       
       // Columns 12 to 15 record "Y" or "N" for the maker id, checker id, maker date and checker
       // date search fields, and each "Y" also inserts the matching system field row.
       if (lExtraSearchParams !=null && lExtraSearchParams.indexOf("MakerId")!=-1)
       {
    	   lRefPrepareStatement.setString( 12, "Y" );
           StringBuffer lStrRefSysQuery = new StringBuffer();
           lStrRefSysQuery.append("INSERT INTO TB_PRODUCT_FIELD_WORK (REQID,PRODUCT_ID,FIELD_ID,FIELD_CODE,MAKER_ID,MAKER_DATE,ACTION,ROUTEFLAG) VALUES(?,?,150941215,'DFD_SYS_MAKER_ID',?,?,'new','N')");                        
           PreparedStatement lRefSysQueryPrepareStatement = pConn.prepareStatement( lStrRefSysQuery.toString() );
           lRefSysQueryPrepareStatement.setInt( 1, lReqId );
           lRefSysQueryPrepareStatement.setInt( 2, lProductId );        
           lRefSysQueryPrepareStatement.setString( 3, lMakerid );
           lRefSysQueryPrepareStatement.setTimestamp( 4, lTransactionTime );        
           lRefSysQueryPrepareStatement.executeUpdate();  
           
           if ( mLog.isDebugEnabled() )
           	mLog.debug( "Query in insertIntoRequestTable for reference framework**System Fields" + lStrRefSysQuery.toString() );
       
       }
       else
       {
    	   lRefPrepareStatement.setString( 12, "N" );  
       }
       
       if (lExtraSearchParams !=null && lExtraSearchParams.indexOf("CheckerId")!=-1 )
       {
    	   lRefPrepareStatement.setString( 13, "Y" );
           StringBuffer lStrRefSysQuery = new StringBuffer();
           lStrRefSysQuery.append("INSERT INTO TB_PRODUCT_FIELD_WORK (REQID,PRODUCT_ID,FIELD_ID,FIELD_CODE,MAKER_ID,MAKER_DATE,ACTION,ROUTEFLAG) VALUES(?,?,283193984,'DFD_SYS_CHECKER_ID',?,?,'new','N')");
           PreparedStatement lRefSysQueryPrepareStatement = pConn.prepareStatement( lStrRefSysQuery.toString() );
           lRefSysQueryPrepareStatement.setInt( 1, lReqId );
           lRefSysQueryPrepareStatement.setInt( 2, lProductId );        
           lRefSysQueryPrepareStatement.setString( 3, lMakerid );
           lRefSysQueryPrepareStatement.setTimestamp( 4, lTransactionTime );        
           lRefSysQueryPrepareStatement.executeUpdate();  
           
           if ( mLog.isDebugEnabled() )
           	mLog.debug( "Query in insertIntoRequestTable for reference framework**System Fields" + lStrRefSysQuery.toString() );
       
       }
       else
       {
    	   lRefPrepareStatement.setString( 13, "N" );  
       } 
       
       if (lExtraSearchParams !=null && lExtraSearchParams.indexOf("MakerDate")!=-1)
       {
    	   lRefPrepareStatement.setString( 14, "Y" );
           StringBuffer lStrRefSysQuery = new StringBuffer();
           lStrRefSysQuery.append("INSERT INTO TB_PRODUCT_FIELD_WORK (REQID,PRODUCT_ID,FIELD_ID,FIELD_CODE,MAKER_ID,MAKER_DATE,ACTION,ROUTEFLAG) VALUES(?,?,289365715,'DFD_SYS_MAKER_DATE',?,?,'new','N')");
           PreparedStatement lRefSysQueryPrepareStatement = pConn.prepareStatement( lStrRefSysQuery.toString() );
           lRefSysQueryPrepareStatement.setInt( 1, lReqId );
           lRefSysQueryPrepareStatement.setInt( 2, lProductId );        
           lRefSysQueryPrepareStatement.setString( 3, lMakerid );
           lRefSysQueryPrepareStatement.setTimestamp( 4, lTransactionTime );        
           lRefSysQueryPrepareStatement.executeUpdate();  
           
           if ( mLog.isDebugEnabled() )
           	mLog.debug( "Query in insertIntoRequestTable for reference framework**System Fields" + lStrRefSysQuery.toString() );
       
       }
       else
       {
    	   lRefPrepareStatement.setString( 14, "N" ); 
       }
       // The "CheckerDate" test is separate from "CheckerId", so both may be set by one parameter
       // string.
       if (lExtraSearchParams !=null && lExtraSearchParams.indexOf("CheckerDate")!=-1 )
       {
    	   lRefPrepareStatement.setString( 15, "Y" );
           StringBuffer lStrRefSysQuery = new StringBuffer();
           lStrRefSysQuery.append("INSERT INTO TB_PRODUCT_FIELD_WORK (REQID,PRODUCT_ID,FIELD_ID,FIELD_CODE,MAKER_ID,MAKER_DATE,ACTION,ROUTEFLAG) VALUES(?,?,276959380,'DFD_SYS_CHECKER_DATE',?,?,'new','N')");
           PreparedStatement lRefSysQueryPrepareStatement = pConn.prepareStatement( lStrRefSysQuery.toString() );
           lRefSysQueryPrepareStatement.setInt( 1, lReqId );
           lRefSysQueryPrepareStatement.setInt( 2, lProductId );        
           lRefSysQueryPrepareStatement.setString( 3, lMakerid );
           lRefSysQueryPrepareStatement.setTimestamp( 4, lTransactionTime );        
           lRefSysQueryPrepareStatement.executeUpdate();  
           
           if ( mLog.isDebugEnabled() )
           	mLog.debug( "Query in insertIntoRequestTable for reference framework**System Fields" + lStrRefSysQuery.toString() );
       
       }
       else
       {
    	   lRefPrepareStatement.setString( 15, "N" ); 
       }
       lRefPrepareStatement.setString( 16, lProductEntity.getModifySearchQuery() );
       lRefPrepareStatement.setString( 17, lProductEntity.getDeleteSearchQuery() );        
       if ( mLog.isDebugEnabled() )
       	mLog.debug( "Query in insertIntoRequestTable for reference framework*****" + lStrRefBuff.toString() );

       	// This insert runs only after all seventeen parameters are bound; binding a later index
       	// after execution would not affect this row.
       	lRefPrepareStatement.executeUpdate();
       	
       	if ( mLog.isDebugEnabled() )
       		mLog.debug( "After insert*****" + lStrRefBuff.toString() );
            /*
             * To store Clobs
             */
            if ( !( "Y".equalsIgnoreCase( vReferenceDataEntity ) ) ) {
                insertStringIntoCLOBField( pConn, "ATTRIBUTENAME, ATTRIBUTETYPE", new String[] { lAttributeNames, lAttributeType }, lReqId );
            }
            
            /**
             * For the delete of a reference product, set the reference data entity values.
             */
            lProductEntity.setReqID(lReqId);

            // A delete of a reference product sets the reference data entity values; deletes never
            // write the reference, mapping, transaction or master table work rows below.
            if ( "delete".equalsIgnoreCase( pAction ) && "Y".equalsIgnoreCase( lProductEntity.getProductType() ) )
            {
            	setReferenceDataEntityVariable( pConn, lProductEntity );
            }
            
            if( ! "delete".equalsIgnoreCase( pAction ) ){
                if(lProductEntity.getProductType()!=null && lProductEntity.getProductType().trim().length() > 0
                        && "Y".equalsIgnoreCase(lProductEntity.getProductType()) ) {
                    insertIntoProductReferenceWork(pConn,pEntity);
                    /**
                     * Map the products and product entities to the transaction product id.
                     */
                    insertIntoProductReferenceMappingWork(pConn,pEntity);
                }
                else if(lProductEntity.getProductType()==null || "N".equalsIgnoreCase(lProductEntity.getProductType())) {
                    insertProductTransactionTablesIntoWork(pConn,pEntity);
                    insertProductMasterTablesIntoWork(pConn,pEntity);
                }
            }
            /** Set the table details of the product */
            if ( lProductEntity.getProductType()!=null && lProductEntity.getProductType().trim().length() > 0
                    && "Y".equalsIgnoreCase(lProductEntity.getProductType()) )
                lProductEntity.setTableDetails(getTableDetails(pConn));
            else
                lProductEntity.setTableDetails(getTransactionTable(pConn,"PRODUCT"));
            StringBuffer lStrEntityBuff = new StringBuffer();
            lStrEntityBuff.append( "INSERT INTO " );
            lStrEntityBuff.append( mWFSchema );
            lStrEntityBuff.append( "OW_PRODUCT_ENTITY_WORK(PRODUCT_ID,ENTITY_CODE,ENTITYLABEL,COUNTRY_CODE,COUNTRY_NAME,ACTION,MAKER_ID,MAKER_DATE,REQID, " );
            lStrEntityBuff.append( " ARCHIVEMODE,DATARETENTIONPERIOD,DATARETENTIONPERIODUNIT )" );
            lStrEntityBuff.append( " VALUES(?,?,?,?,?,?,?,?,?,?,?,?)" );
            if ( mLog.isDebugEnabled() )
            	mLog.debug( "Insert Query Product Entity for Operation :" + lStrEntityBuff.toString() );
            lEntityPrepareStatement = pConn.prepareStatement( lStrEntityBuff.toString() );

            if ( lStrTokenizer != null ) {
                if ( mLog.isDebugEnabled() )
                	mLog.debug( "inside null check if block"+lStrTokenizer );
                
                // Entities come from the picklist string only for a product that is not an
                // operation of a parent; an operation copies its parent's entities instead.
                if ( lProductEntity.getParentProductId() == null || 
                		lProductEntity.getOperationId() == null || 
                		lProductEntity.getOperationId() == 0) {
	                while ( lStrTokenizer.hasMoreTokens() ) {
	
	                    // Items 1 to 7: entity code, entity label, country code, country name,
	                    // archive mode, data retention period, retention period unit
	                    lEntityDetail = splitString( lStrTokenizer.nextToken(), "," );
	                    lEntityPrepareStatement.setInt( 1, lProductId );
	                    lEntityPrepareStatement.setString( 2, ( String ) lEntityDetail.get( 1 ) );
	                    lEntityPrepareStatement.setString( 3, ( String ) lEntityDetail.get( 2 ) );
	                    lEntityPrepareStatement.setString( 4, ( String ) lEntityDetail.get( 3 ) );
	                    lEntityPrepareStatement.setString( 5, ( String ) lEntityDetail.get( 4 ) );
	                    lEntityPrepareStatement.setString( 6, pAction );
	                    lEntityPrepareStatement.setString( 7, lMakerid );
	                    lEntityPrepareStatement.setTimestamp( 8, lTransactionTime );
	                    lEntityPrepareStatement.setInt( 9, lReqId );
	                    lEntityPrepareStatement.setString( 10, ( String ) lEntityDetail.get( 5 ) );
	                    lEntityPrepareStatement.setInt( 11, Integer.parseInt( ( String ) lEntityDetail.get( 6 ) ) );
	                    lEntityPrepareStatement.setInt( 12, Integer.parseInt( ( String ) lEntityDetail.get( 7 ) ) );
	                    lEntityPrepareStatement.executeUpdate();
	                
	                }
                }
                else {
                    /**
                     * For an operation of a parent product, copy the parent's entities
                     * from OW_PRODUCT_ENTITY_MASTER
                     */
                	
                	ResultSet rs = null;

                	try { 
	                	StringBuffer lSqlQuery = new StringBuffer();
	                	lSqlQuery.append("SELECT ENTITY_CODE, ENTITYLABEL, COUNTRY_CODE, COUNTRY_NAME, ARCHIVEMODE, DATARETENTIONPERIOD, DATARETENTIONPERIODUNIT FROM OW_PRODUCT_ENTITY_MASTER");
	                	lSqlQuery.append(" WHERE PRODUCT_ID = ");
	                	// The parent id is concatenated into the SQL; it is an Integer, so only
	                	// digits and a sign can appear.
	                	lSqlQuery.append(lProductEntity.getParentProductId());
	                	lOperationEntityPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
	                	if ( mLog.isDebugEnabled() )
	                    	mLog.debug( "Query Product Entity for Operation :" + lSqlQuery.toString() );
	
	                	rs = lOperationEntityPrepareStatement.executeQuery();
	                    while(rs.next())
	                    {
	                    	// Every copied row is stored under this product's id and request,
	                    	// taking only the entity data from the parent.
	                    	lEntityPrepareStatement.setInt( 1, lProductId );
	    	                lEntityPrepareStatement.setString( 2, rs.getString(1));
	    	                lEntityPrepareStatement.setString( 3, rs.getString(2));
	    	                lEntityPrepareStatement.setString( 4, rs.getString(3));
	    	                lEntityPrepareStatement.setString( 5, rs.getString(4));
	    	                lEntityPrepareStatement.setString( 6, pAction );
	    	                lEntityPrepareStatement.setString( 7, lMakerid );
	    	                lEntityPrepareStatement.setTimestamp( 8, lTransactionTime );
	    	                lEntityPrepareStatement.setInt( 9, lReqId );
	    	                lEntityPrepareStatement.setString( 10, rs.getString(5));
	    	                lEntityPrepareStatement.setInt( 11, rs.getInt(6));
	    	                lEntityPrepareStatement.setInt( 12, rs.getInt(7));
	    	                lEntityPrepareStatement.executeUpdate();	                    
	                    }
                	}
                    finally{                    							
						if(lOperationEntityPrepareStatement!=null)
							lOperationEntityPrepareStatement.close();							
						if(rs!=null)
							rs.close();
					}
                }
            }
            else if ( lStrTokenizer !=null ) {
                if ( mLog.isDebugEnabled() )
                	mLog.debug( "inside null check else block"+lStrTokenizer );
            }
        }
        catch ( OWException owe ) {
            throw owe;
        }
        catch ( SQLException e ) {
            mLog.fatal( "Exception in inserting data in database", e );
            OWFatalException owfe = new OWFatalException( "WF-1002" );
            owfe.initCause( e );
            throw owfe;
        }
        catch ( OWFatalException owfe ) {
            throw owfe;
        }
        catch ( Exception e ) {
            mLog.fatal( "Exception in inserting data in database", e );
            OWFatalException owfe = new OWFatalException( "WF-10001" );
            owfe.initCause( e );
            throw owfe;
        }
        finally {
            try {
                // For a reference product the table details are read again even when the body
                // failed, and a failure here is only logged.
                if ( lProductEntity.getProductType()!=null && lProductEntity.getProductType().trim().length() > 0
                        && "Y".equalsIgnoreCase(lProductEntity.getProductType()) )
                    lProductEntity.setTableDetails(getTableDetails(pConn));
                // The per-field system statements, the entity statement and the operation entity
                // statement are not closed here.
                if ( lRefPrepareStatement != null ) {
                	lRefPrepareStatement.close();
                }
                
                if ( lPrepareStatement != null ) {
                    lPrepareStatement.close();
                }
                if ( stmt != null ) {
                    stmt.close();
                }
                if ( lRst != null ) {
                    lRst.close();
                }
            }
            catch ( Exception e ) {
                mLog.fatal( "Exception in finally", e );

            }
        }
    }
}
