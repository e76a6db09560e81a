package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.bpf.objects.WFAttribute;
import com.ixleto.workflow.bpf.objects.WFOperation;
import com.ixleto.workflow.bpf.objects.WFProduct;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

public class Product_Store extends Base_Store implements IStore{

	/**
	 * Shared by every instance of this store.
	 */
	private static WFLogger mLog = WFLogger.getInstance(Product_Store.class.getName());
	/**
	 * <p><b>getProducts</b>
	 * this method will return vector of products and their attributes.
	 * @param int pApplicationId
	 * @return Vector
	 * @throws OWFatalException
	**/	

  public final Vector getProducts(int pApplicationId)
    throws OWFatalException{
    
      PreparedStatement lPreparedStatement = null;
      ResultSet lResultSet = null;
      Vector lProductVector = new Vector();
      
     try{            
	            	StringBuffer lSqlQuery = new StringBuffer();
	            	// This pass has no join to OW_ATTRIBUTE. Products with no attributes are still
	            	// returned; the attribute query below is an inner join and would drop them.
	            	lSqlQuery.append(" Select itemtypeid, itemtypelabel, operation_enabled from ").append(mWFSchema).append("ow_itemtype ");
	            	lSqlQuery.append(" where applicationid = ? ");
	            	
	          		// only products that are no reference data entities and no operations
					lSqlQuery.append(" AND UPPER(REFERENCE_DATA_ENTITY) = UPPER('N')");
					// Operation item types are left out here. addOperationsToProduct attaches them
					// under their parent product.
					lSqlQuery.append(" AND (OPERATION_ID = 0 OR OPERATION_ID is null)");
	            	
	            	
	            	if (mLog.isDebugEnabled() ) 
						mLog.debug("query= " + lSqlQuery.toString() );
	            	
	            	lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
	            	
	            	lPreparedStatement.setInt(1,pApplicationId);
	            	
	            	
	            	lResultSet = lPreparedStatement.executeQuery();
	            	
	            	while(lResultSet.next()){
	            		if (mLog.isDebugEnabled() ) 
	  						mLog.debug( " lResultSet.getInt(1)= " + lResultSet.getInt(1) );
	  					
	            		WFProduct lWFProduct = getProduct(lProductVector,lResultSet.getInt(1));
	            		lWFProduct.setName(lResultSet.getString(2));
	            		// A null operation_enabled becomes "N". addOperationsToProduct calls
	            		// equalsIgnoreCase on this value, so it must never be null.
	            		if(lResultSet.getString(3)!=null){	            		
	            			lWFProduct.setOperationEnabled(lResultSet.getString(3));
	            		}else{
	            			lWFProduct.setOperationEnabled("N");
	            		}	            		
 	            	}
 	            	
	            	  if (mLog.isDebugEnabled() ) 
							mLog.debug( "lProductVector.size= " + lProductVector.size() );
	      			
	      			// Closed and set to null before the variables are reused. The finally block
	      			// then does not close the first statement a second time.
	      			if (lResultSet != null) {
	          			lResultSet.close();
	          			lResultSet = null;
	      			}
	      			
	      			if (lPreparedStatement != null) {
	          			lPreparedStatement.close();
	          			lPreparedStatement = null;
	      			}

				lSqlQuery = new StringBuffer();
				lSqlQuery.append( "SELECT " );
				lSqlQuery.append( "a.ItemTypeId, a.ItemTypeLabel," );
				// nvl fills in defaults: attribute id 0, name ' ' and field type 0. The filters on
				// b in the WHERE clause keep only rows that have a matching attribute.
				lSqlQuery.append( "nvl" );
				lSqlQuery.append( "(b.AttributeId,0) AttributeId ");
				lSqlQuery.append( "," );
				lSqlQuery.append( "nvl" );
				lSqlQuery.append( "(b.AttributeName,' ') AttributeName," );
				lSqlQuery.append( "nvl" );
				lSqlQuery.append( "(b.FieldType,0) FieldType, a.operation_enabled " );
				lSqlQuery.append( " FROM " ).append(mWFSchema).append("OW_ITEMTYPE").append( " a, " ).append(mWFSchema).append("OW_ATTRIBUTE").append(" b ");
				// Only attributes whose ObjectType is 'F' or null and that have no task are read.
				lSqlQuery.append( " WHERE a.ItemTypeId = b.ItemTypeId AND (b.ObjectType = 'F' OR b.ObjectType IS NULL)");
				lSqlQuery.append( " AND b.Taskid is null");
				lSqlQuery.append( " AND a.ApplicationId=?");
           	 	
				// only products that are no reference data entities and no operations
           	 	lSqlQuery.append( " AND UPPER(a.REFERENCE_DATA_ENTITY) = UPPER('N')");
           	 	lSqlQuery.append( " AND (a.OPERATION_ID = 0 OR a.OPERATION_ID is null)");
           	 	
				// The sort keeps all rows of one item type together. getProduct would still merge
				// them if they arrived in any order.
				lSqlQuery.append( " ORDER BY a.ItemTypeId" );
				
						 if (mLog.isDebugEnabled() ) 
							mLog.debug("getProducts : "+ lSqlQuery.toString() );
					  
						lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());

				lPreparedStatement.setInt(1,pApplicationId);
				
				lResultSet = lPreparedStatement.executeQuery();

				while(lResultSet.next()){
					WFProduct lWFProduct = getProduct(lProductVector,lResultSet.getInt(1));
					lWFProduct.setName(lResultSet.getString(2));
					
					// operation_enabled is column 6 here. Null becomes "N", the same as in the
					// first pass.
					if(lResultSet.getString(6)!=null){	            		
                                                lWFProduct.setOperationEnabled(lResultSet.getString(6));
                                        }else{
                                                lWFProduct.setOperationEnabled("N");
                                        }  
					
					// Each row adds one attribute. Id and DBId both come from AttributeId.
					WFAttribute lWFAttribute = new WFAttribute();
					lWFAttribute.setId(lResultSet.getInt(3));
                    lWFAttribute.setDBId(lResultSet.getInt(3));
					lWFAttribute.setName(lResultSet.getString(4));
					lWFAttribute.setType(lResultSet.getInt(5));
					lWFAttribute.setProductId(lResultSet.getInt(1));
					lWFProduct.addAttribute(lWFAttribute);
 				}
				
				// Must run after both product passes. It reads the operation_enabled value that
				// those passes set on each product.
				addOperationsToProduct(lProductVector, pApplicationId);
				
				// Must run last, because it also marks the operations that the step above
				// attached.
				setEntryProcessFlag(lProductVector);
                
			}
			catch(SQLException se){
                    mLog.fatal("SQLException Error in getProducts :", se);
                    throw new OWFatalException("OW-0043");
            }
            catch(Exception e){
                    mLog.fatal("Error in getProducts :", e);
                    throw new OWFatalException("OW-99999");
            }finally{
                    try{
                            if(lResultSet != null)lResultSet.close();
                    }
                    catch(Exception e){
                            mLog.fatal("getProducts ERROR while closing the ResultSet",e);
                    }
                    try{
                            if(lPreparedStatement != null)lPreparedStatement.close();
                    }
                    catch(Exception e){
                            mLog.fatal("getProducts  ERROR while closing the Statement",e);
                    }
            }
            return lProductVector;

	}

	
	/**
	 * <p><b>addOperationsToProduct</b>
	 * this method will add operations to product.
	 * @throws OWFatalException
	**/	
  public final void addOperationsToProduct(Vector pProductVector, int pAppId)
    throws OWFatalException{

      PreparedStatement lPreparedStatement = null;
      ResultSet lResultSet = null;
      // This list is shared by all products in the loop. getOpertaion reuses an existing
      // WFOperation for the same (operation id, item type id) pair, even if it was created for an
      // earlier product.
      Vector lOperationVector = new Vector();

     for(int i=0; i<pProductVector.size();i++){ 
          WFProduct lWFProduct =   (WFProduct)pProductVector.get(i);
	  if(lWFProduct.getOperationEnabled().equalsIgnoreCase("Y")){
		  if (mLog.isDebugEnabled() ) 
			mLog.debug("trying to addOperations for productid : " + lWFProduct.getId());
		 try{            
						StringBuffer lSqlQuery = new StringBuffer();
						lSqlQuery.append("SELECT A.ITEMTYPEID, NVL(B.ATTRIBUTEID,0) ATTRIBUTEID, NVL(B.ATTRIBUTENAME,' ') ATTRIBUTENAME, NVL(B.FIELDTYPE,0) FIELDTYPE, C.OPERATION_ID ,C.OPERATION_CODE");
						lSqlQuery.append(" FROM ").append(mWFSchema).append("OW_ITEMTYPE A,");
						lSqlQuery.append(" (SELECT ITEMTYPEID, ATTRIBUTEID, ATTRIBUTENAME, FIELDTYPE FROM ").append(mWFSchema).append("OW_ATTRIBUTE WHERE (OBJECTTYPE = 'F' OR OBJECTTYPE IS NULL)");
						lSqlQuery.append(" AND TASKID IS NULL) B, ").append(mWFSchema).append("TB_OPERATION_MASTER C");
						// The (+) makes this an outer join to the attribute subquery. An operation
						// item type with no attributes still returns one row, and the nvl defaults
						// give it an attribute with id 0.
						lSqlQuery.append(" WHERE A.ITEMTYPEID = B.ITEMTYPEID(+) AND A.APPLICATIONID=?");
						lSqlQuery.append(" AND UPPER(A.REFERENCE_DATA_ENTITY) = UPPER('N')");
						lSqlQuery.append(" AND A.OPERATION_ID = C.OPERATION_ID");
						// Picks the operation item types whose PRODUCT_ID is this product's id.
						lSqlQuery.append(" AND A.PRODUCT_ID = ?");
						lSqlQuery.append(" ORDER BY a.ItemTypeId");
						
						 if (mLog.isDebugEnabled() ) {
							mLog.debug("SqlQuery for productid : " + lWFProduct.getId());
							mLog.debug("addOperationsToProduct : "+ lSqlQuery.toString() );
						}	
						lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
						
						lPreparedStatement.setInt(1,pAppId);
						lPreparedStatement.setInt(2,lWFProduct.getId());
						
						lResultSet = lPreparedStatement.executeQuery();

						while(lResultSet.next()){
							// Operation id is column 5 and item type id is column 1. Several
							// attribute rows for the same operation all add to one WFOperation.
							WFOperation lWFOperation = getOpertaion(lOperationVector,lResultSet.getInt(5),lResultSet.getInt(1));
							lWFOperation.setName(lResultSet.getString(6));
							lWFOperation.setItemTypeId(lResultSet.getInt(1));
							lWFOperation.setParentItemId(lWFProduct.getId());
							WFAttribute lWFAttribute = new WFAttribute();
							lWFAttribute.setId(lResultSet.getInt(2));
						    lWFAttribute.setDBId(lResultSet.getInt(2));
							lWFAttribute.setName(lResultSet.getString(3));
							lWFAttribute.setType(lResultSet.getInt(4));
							lWFAttribute.setProductId(lResultSet.getInt(1));
							lWFOperation.addAttribute(lWFAttribute);
							//add operation to product
							if(!lWFProduct.getOperations().contains(lWFOperation)){
								if (mLog.isDebugEnabled() ) 
										mLog.debug("Adding operation  : "+ lWFOperation + " in product : " + lWFProduct.getId() + "  "+ lWFProduct );
								 lWFProduct.addOperations(lWFOperation);
							}
						}
							
							
				}
				catch(SQLException se){
		                    mLog.fatal("SQLException Error in addOperationsToProduct :", se);
		                    throw new OWFatalException("OW-0043");
		            }
            catch(Exception e){
		                    mLog.fatal("Error in addOperationsToProduct :", e);
		                    throw new OWFatalException("OW-99999");
		            }finally{
		                    try{
		                            if(lResultSet != null)lResultSet.close();
		                    }
		                    catch(Exception e){
		                            mLog.fatal("addOperationsToProduct ERROR while closing the ResultSet",e);
		                    }
		                    try{
		                            if(lPreparedStatement != null)lPreparedStatement.close();
		                    }
		                    catch(Exception e){
		                            mLog.fatal("addOperationsToProduct  ERROR while closing the Statement",e);
		                    }
		            }
           }
      }
     
     
	}
	
	/**
	 * Find-or-create by the pair of operation id and item type id. A new operation is added to
	 * pOperations before it is returned, so later rows with the same pair find it. This is a
	 * linear search.
	 */
	private WFOperation getOpertaion(List pOperations, int pOperationId, int pItemTypeId){
		int iSize = pOperations.size();
		for(int i=0; i<iSize;i++){
			WFOperation lWFOperation = (WFOperation)pOperations.get(i);
			if(lWFOperation.getId()==pOperationId && lWFOperation.getItemTypeId()==pItemTypeId){
				return lWFOperation;
			}
		}
		WFOperation lWFOperation = new WFOperation();
		lWFOperation.setId(pOperationId);
		lWFOperation.setItemTypeId(pItemTypeId);
		pOperations.add(lWFOperation);
		return lWFOperation;
	}
	
	/**
         * <p><b>setEntryProcessFlag</b>
         * Marks the products and operations that are used as entry item of a process.
         * @throws OWFatalException
         * */
        public final void setEntryProcessFlag(Vector pProductVector) throws OWFatalException{
                PreparedStatement lPreparedStatement = null;
                ResultSet lResultSet = null;
                try {
                		StringBuffer lSqlQuery = new StringBuffer();
                        lSqlQuery.append("SELECT ").append("POT.ITEMTYPEID,POT.ENTRYPROCESSFLAG,OT.ITEMTYPEID");
                        lSqlQuery.append(" FROM ").append(mWFSchema)
                        .append("OW_PROCESS_ASSO_ITEM"+" POT, ").append(mWFSchema).append("OW_ITEMTYPE"+" OT");
          
                        lSqlQuery.append(" WHERE").append(" POT.ENTRYPROCESSFLAG = 'Y'");
                        lSqlQuery.append(" AND").append(" OT.ITEMTYPEID = POT.ITEMTYPEID");
                        // GROUP BY reduces the result to one row per item type, even when the type
                        // is an entry item in several processes.
                        lSqlQuery.append(" GROUP BY").append(" POT.ITEMTYPEID,POT.ENTRYPROCESSFLAG,OT.ITEMTYPEID");
                        lSqlQuery.append(" ORDER BY").append(" POT.ITEMTYPEID");

                         if (mLog.isDebugEnabled() ) 
                        mLog.debug("setEntryProcessFlag : "+ lSqlQuery.toString() );
         
     
      
                        lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());                 

                        lResultSet = lPreparedStatement.executeQuery();
                        int lItemTypeId;
                        String lEntryProcessFlag;
                        while(lResultSet.next()){
                                // Two selected columns are both labelled ITEMTYPEID. JDBC returns
                                // the first matching column, but both hold the same value because
                                // of the join.
                                lItemTypeId = lResultSet.getInt("ITEMTYPEID");
                                lEntryProcessFlag= lResultSet.getString("ENTRYPROCESSFLAG");
                                WFProduct lWFProduct = null;
                                for(int i=0; i<pProductVector.size();i++){
                                         lWFProduct =   (WFProduct)pProductVector.get(i);
                                         if(lWFProduct.getId() == lItemTypeId){
                                            // The WHERE clause allows only 'Y', so the value is
                                            // never null here. trim removes any padding from the
                                            // column.
                                            lWFProduct.setEntryProcessFlag(lEntryProcessFlag.trim());
                                            lWFProduct.setUsedForEntryPrcsFlg(true);                                         
                                         }
                                         // Operations are checked for every product, whether or
                                         // not the product id matched. A product and one of its
                                         // operations can both be marked by the same row.
                                         if(lWFProduct.getOperations()!=null && lWFProduct.getOperations().size()>0){
											for(int j=0;j<lWFProduct.getOperations().size();j++){
											WFOperation lWFOperation = (WFOperation)lWFProduct.getOperations().get(j);
											if(lWFOperation.getItemTypeId()==lItemTypeId){
												lWFOperation.setEntryProcessFlag(lEntryProcessFlag.trim());
                                                lWFOperation.setUsedForEntryPrcsFlg(true);		
											}}
										}
                                        
                                }
                        }
                        
                }catch(SQLException se){
                        mLog.fatal("SQLException Error in setEntryProcessFlag :", se);
                        throw new OWFatalException("OW-0043");
                }
       
                catch(Exception e){
                        mLog.fatal("Error in setEntryProcessFlag :", e);
                        throw new OWFatalException("OW-99999");
                }finally{
                        try{
                                if(lResultSet != null)lResultSet.close();
                        }
                        catch(Exception e){
                                mLog.fatal("setEntryProcessFlag ERROR while closing the ResultSet",e);
                        }
                        try{
                                if(lPreparedStatement != null)lPreparedStatement.close();
                        }
                        catch(Exception e){
                                mLog.fatal("setEntryProcessFlag  ERROR while closing the Statement",e);
                        }
                }
                
        }
	
	
	
	
	private WFProduct getProduct(List pProducts, int pId){
		int iSize = pProducts.size();
		for(int i=0; i<iSize;i++){
			WFProduct lWFProduct = (WFProduct)pProducts.get(i);
			if(lWFProduct.getId()==pId){
				return lWFProduct;
			}
		}
		WFProduct lWFProduct = new WFProduct();
		lWFProduct.setId(pId);
		pProducts.add(lWFProduct);
		return lWFProduct;
	}


    /**
    * <p><b>insertModifyWFProduct</b>
    * This method insert Product in database by using pProcessId,pProduct and pProcessMode.
    * @param int pProcessId, WFProduct pProduct
    * @param int pProcessMode
    * @exception Exception
    **/
    public final void insertModifyWFProduct( int pProcessId, WFProduct pProduct, int pProcessMode)throws Exception{

	    try{
		    if ( mLog.isDebugEnabled() )
			    mLog.debug( "Entering insertModifyWFProduct" );
		    int lItemTypeID = 0;
		    String lEntryProcessFlg = "N";

		    // mode 2: insert only the items not yet associated with the process
		    if ( pProcessMode == 2 ) {
			    lItemTypeID = pProduct.getId();
			    if ( !isProductExists( pProcessId, pProduct, lItemTypeID ) ){
				    
				    // A product that has operations is stored with flag "N". The entry flag is
				    // then stored on each operation's own item type row.
				    if(pProduct.getOperations()!=null && pProduct.getOperations().size()>0){
						lEntryProcessFlg = "N";
					}else{
						lEntryProcessFlg = pProduct.getEntryProcessFlag();
					}
				    
				    insertWFProduct(pProcessId, pProduct, lItemTypeID, lEntryProcessFlg);
			    }

				if(pProduct.getOperations()!=null && pProduct.getOperations().size()>0){
					for(int i=0;i<pProduct.getOperations().size();i++){
						WFOperation lWFOperation = (WFOperation)pProduct.getOperations().get(i);
											
						lItemTypeID = lWFOperation.getItemTypeId();
					
						// Only operations flagged as associated with the product are stored. Each
						// one is stored under its own item type id, with the product's maker and
						// checker details.
						if(lWFOperation.isAssoWithProduct()){
							if ( !isProductExists( pProcessId, pProduct, lItemTypeID ) ){
								lEntryProcessFlg = lWFOperation.getEntryProcessFlag();
								insertWFProduct(pProcessId, pProduct, lItemTypeID, lEntryProcessFlg);
							}
						}
					}
				}
		    }
		    else {
			    lItemTypeID = pProduct.getId();

				if(pProduct.getOperations()!=null && pProduct.getOperations().size()>0){
					lEntryProcessFlg = "N";
				}else{
					lEntryProcessFlg = pProduct.getEntryProcessFlag();
				}
				
			    insertWFProduct(pProcessId, pProduct, lItemTypeID, lEntryProcessFlg);

				if(pProduct.getOperations()!=null && pProduct.getOperations().size()>0){
					for(int i=0;i<pProduct.getOperations().size();i++){
						WFOperation lWFOperation = (WFOperation)pProduct.getOperations().get(i);
												
						lItemTypeID = lWFOperation.getItemTypeId();

						if(lWFOperation.isAssoWithProduct()){
							lEntryProcessFlg = lWFOperation.getEntryProcessFlag();
							insertWFProduct(pProcessId, pProduct, lItemTypeID, lEntryProcessFlg);
						}
						
					}
				}

		    }
	    }catch(OWFatalException fe){
		    throw fe;

	    }
    }//end of method



    /**
     * Returns true if at least one OW_PROCESS_ASSO_ITEM row links pProcessId to pItemTypeId.
     * pProduct is not read.
     */
    private boolean isProductExists(int pProcessId, WFProduct pProduct,int pItemTypeId) throws OWFatalException{
	    ResultSet lRs = null;
	    PreparedStatement lPs = null;
	    StringBuffer lSb = new StringBuffer();
	    boolean isProductExists = false;
	    if ( mLog.isDebugEnabled() )
		    mLog.debug( "Entering isProductExists" );
	    
	    try{
		    lSb.append(" Select ItemTypeId from ").append( mWFSchema ).append(" OW_PROCESS_ASSO_ITEM ");
            lSb.append(" where ProcessId=? ");
		    lSb.append(" AND ItemtypeId=? ");
		   
				lPs = mConn.prepareStatement( lSb.toString() );
				lPs.setInt( 1, pProcessId );
				lPs.setInt( 2, pItemTypeId );
			    

			    lRs = lPs.executeQuery();
			    // It checks only whether a row exists, so duplicate links still give true.
			    while ( lRs.next() ) {
				    isProductExists = true;
			    }

			    return isProductExists;
		    }
		    catch(SQLException se){
                    mLog.fatal("SQLException Error in isProductExists :", se);
                    throw new OWFatalException("OW-0043");
            }
            catch(Exception e){
                    mLog.fatal("Error in isProductExists :", e);
                    throw new OWFatalException("OW-99999");
            }finally{
			    try{
				    if ( lRs != null )
					    lRs.close();
			    }
			    catch ( Exception e ) {
				    mLog.fatal( "isProductExists Error in closing the preparedSt", e );
			    }

			    try{
				    if ( lPs != null )
					    lPs.close();
			    }
			    catch ( Exception e ) {
				    mLog.fatal( "isProductExists Error in closing the preparedSt", e );
			    }
		    }
	    }


    /**
     * Inserts one link row between the process and the item type. The maker and checker details
     * come from pProduct. A SQL failure becomes OWFatalException "OW-0043".
     */
    private void insertWFProduct(int pProcessId,WFProduct pProduct,int pItemTypeId, String pEntryProcessFlag)throws Exception{
	    PreparedStatement lPs = null;
	    StringBuffer lSb = new StringBuffer();
	    lSb.append(" Insert into ").append( mWFSchema ).append("OW_PROCESS_ASSO_ITEM ");
	    lSb.append(" (ProcessId, ItemtypeId, MakerId, MakerDate, CheckerId, CheckerDate,ENTRYPROCESSFLAG) ");
	    lSb.append(" values (?,?,?,?,?,?,?) ");
	    try{
		    if ( mLog.isDebugEnabled() ) {
			    mLog.debug( "Inside insertWFProduct" );
		    }

		    lPs = getConnection().prepareStatement( lSb.toString() );
			lPs.setInt( 1, pProcessId );
			lPs.setInt( 2, pItemTypeId );
			lPs.setString( 3, pProduct.getMakerId() );
			lPs.setDate( 4, pProduct.getMakerDate() );
			lPs.setString( 5, pProduct.getCheckerId() );
			lPs.setDate( 6, pProduct.getMakerDate() );
			lPs.setString( 7, pEntryProcessFlag);
			

			lPs.executeUpdate();
		}catch(SQLException se){
                    mLog.fatal("SQLException Error in insertWFProduct :", se);
                    throw new OWFatalException("OW-0043");
            }
            catch(Exception e){
                    mLog.fatal("Error in insertWFProduct :", e);
                    throw new OWFatalException("OW-99999");
            }finally{
			    try{
				    if ( lPs != null )
					    lPs.close();
			    }
			    catch ( Exception e ) {
				    mLog.fatal( "insertWFProduct Error in closing the preparedSt", e );
			    }
		    }
	    }//end of method




    /**
     * Returns true if any process lists pItemTypeId with ENTRYPROCESSFLAG equal to 'Y', after
     * trimming and in any letter case. Null flags are skipped. With no rows it returns false.
     */
    private boolean getEntryProcessFlag(int pItemTypeId) throws OWFatalException{
	    ResultSet lRs = null;
	    PreparedStatement lPs = null;
	    StringBuffer lSb = new StringBuffer();
	    boolean isEntPrcFlgExists = false;
	    String processFlag;
	    if ( mLog.isDebugEnabled() )
		    mLog.debug( "Entering getEntryProcessFlag" );
	    
	    try{
		    lSb.append(" Select ENTRYPROCESSFLAG from ").append( mWFSchema ).append(" OW_PROCESS_ASSO_ITEM ");
		    lSb.append(" where ItemtypeId=? ");

			lPs = mConn.prepareStatement( lSb.toString() );
			lPs.setInt( 1, pItemTypeId );

		    lRs = lPs.executeQuery();
		    while ( lRs.next() ) {
		    	processFlag = lRs.getString("ENTRYPROCESSFLAG");
			    if(processFlag != null && processFlag.trim().equalsIgnoreCase("Y"))
			    {
			    	isEntPrcFlgExists = true;
			    }
		    }
		    return isEntPrcFlgExists;
		    }
		    catch(SQLException se){
                    mLog.fatal("SQLException Error in getEntryProcessFlag :", se);
                    throw new OWFatalException("OW-0043");
            }
            catch(Exception e){
                    mLog.fatal("Error in getEntryProcessFlag :", e);
                    throw new OWFatalException("OW-99999");
            }finally{
			    try{
				    if ( lRs != null )
					    lRs.close();
			    }
			    catch ( Exception e ) {
				    mLog.fatal( "getEntryProcessFlag Error in closing the preparedSt", e );
			    }

			    try{
				    if ( lPs != null )
					    lPs.close();
			    }
			    catch ( Exception e ) {
				    mLog.fatal( "getEntryProcessFlag Error in closing the preparedSt", e );
			    }
		    }
	    }
    
    
}
