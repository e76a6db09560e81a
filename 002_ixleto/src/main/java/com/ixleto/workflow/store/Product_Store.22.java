package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
* 
Class Name:			Product_Store
Purpose:			This Class is used for getting values from ProductTable.
*/
public class Product_Store extends Base_Store implements IStore {

    /* private members and methods declarations */
    private static WFLogger mLog = WFLogger.getInstance(Product_Store.class.getName());

    /** This method returns products present in a Application , type is 'Y' or 'N' ,
     * any other value returns both
     * @param      pApplicationId - Int, application for which products to be fetched
     * @param      pLangCode -  String, language
     * @param      type - String, Y or N
     * @return     cached rowset object  
     * @throws     OWFatalException 
     **/
public final WFCachedRowSet getApplicationProducts(int pApplicationId, 
		String pLangCode,String type) throws OWFatalException {
		// Statement and result set start as null so the finally block can tell which of them were
		// opened before any failure.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet           = null;
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		if (mLog.isDebugEnabled())   
			mLog.debug("getProductsForApplication , pApplicationId : "+pApplicationId);
		try {
			StringBuffer lSqlQuery = new StringBuffer() ;
			lSqlQuery = new java.lang.StringBuffer() ;
			
			// The label comes from the language table when a row exists for the language,
			// otherwise NVL falls back to the product's own ITEMTYPELABEL.
			lSqlQuery.append("SELECT P.ITEMTYPEID , NVL(L.LABELVALUE , P.ITEMTYPELABEL) ITEMTYPELABEL ,OPERATION_ENABLED FROM "); // i/p_static_sql_allowed
			lSqlQuery.append( mWFSchema);
			lSqlQuery.append("OW_ITEMTYPE P ,") ;
		
			lSqlQuery.append("(SELECT  A.ELEMENT_ID , A.VALUE LABELVALUE FROM ");// i/p_static_sql_allowed
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_MULTILANG_MASTER A ");
			// The language code placeholder comes first in the SQL text, so it must be bound as
			// parameter 1, ahead of the application id.
			lSqlQuery.append(" WHERE A.LANG_CODE=? AND A.ENTITY_NAME = 'PRODUCT' AND A.ENTITY_PROPERTY='PRODUCTLABEL')L " );
	
		 
			// The (+) outer join keeps products that have no label in the requested language. Only
			// item types with an id above zero are returned.
			lSqlQuery.append("WHERE P.ITEMTYPEID = L.ELEMENT_ID(+)  AND  P.ITEMTYPEID>0 AND P.APPLICATIONID=?");
		
			// Type is used to get the Products which are 'MASTER' or 'OPERATIONAL' or both
			if(type != null && type.trim().length() > 0 && type.equalsIgnoreCase("Y") )
				lSqlQuery.append(" and P.REFERENCE_DATA_ENTITY = 'Y'");
			else if(type != null && type.trim().length() > 0 && type.equalsIgnoreCase("N"))
				lSqlQuery.append(" and P.REFERENCE_DATA_ENTITY <> 'Y' AND OPERATION_ID = 0 ");// i/p_static_sql_allowed
			// A null, blank or any other value of type adds no filter, so both kinds of product
			// are returned. 'Y' and 'N' are matched ignoring case.
			lSqlQuery.append(" ORDER BY  P.ITEMTYPEID");
			
			if (mLog.isDebugEnabled())   mLog.debug("lSqlQuery = " + lSqlQuery.toString());
			
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			
			// Binding order follows placeholder order in the text: language code (1), application
			// id (2).
			lPreparedStatement.setString(1, pLangCode);
			lPreparedStatement.setInt(2, pApplicationId);
		
			lResultSet = lPreparedStatement.executeQuery();
			
			if (mLog.isDebugEnabled())   mLog.debug("getProductsForApplication :SqlQuery : " + lSqlQuery.toString());
			
			// The rows are copied into the cached rowset before the finally block closes the
			// result set, so the caller can still read them afterwards.
			lCachedRowSet.populate(lResultSet);
		
			return lCachedRowSet;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductsForApplication :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductsForApplication :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// Each close has its own try, so a failure closing the result set still lets the
			// statement be closed. Close errors are logged and never rethrown.
			try {
				if (lResultSet != null) lResultSet.close();
			} catch(Exception e) {
				mLog.fatal("getProductsForApplication ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) lPreparedStatement.close();
			} catch(Exception e) {
				mLog.fatal("getProductsForApplication  ERROR while closing the Statement ", e);
			}
		}
	}
	/**
	 * Same as the three-argument form, but it is also restricted to products mapped to the given
	 * entity code and country code. With type 'N' it does not add the OPERATION_ID = 0 condition
	 * that the three-argument form adds.
	 */
	public final WFCachedRowSet getApplicationProducts(int pApplicationId, 
			String pLangCode,String type,String  strEntityID,String strCountryCode) throws OWFatalException {
			PreparedStatement lPreparedStatement = null;
			ResultSet lResultSet           = null;
			WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
			if (mLog.isDebugEnabled())   {
				mLog.debug("getProductsForApplication , pApplicationId : "+pApplicationId);
				mLog.debug("getProductsForApplication , strEntityID : "+strEntityID);
				mLog.debug("getProductsForApplication , strCountryCode : "+strCountryCode);
			}
			try {
				StringBuffer lSqlQuery = new StringBuffer() ;
				
				lSqlQuery.append("SELECT P.ITEMTYPEID , NVL(L.LABELVALUE , P.ITEMTYPELABEL) ITEMTYPELABEL FROM ");	 // i/p_static_sql_allowed
				lSqlQuery.append("OW_ITEMTYPE P ,") ;
			
				lSqlQuery.append("(SELECT  A.ELEMENT_ID , A.VALUE LABELVALUE FROM ");	 // i/p_static_sql_allowed
				
				lSqlQuery.append("TB_MULTILANG_MASTER A ");
				lSqlQuery.append(" WHERE A.LANG_CODE=? AND A.ENTITY_NAME = 'PRODUCT' AND A.ENTITY_PROPERTY='PRODUCTLABEL')L " );
		
			 
				lSqlQuery.append("WHERE P.ITEMTYPEID = L.ELEMENT_ID(+)  AND  P.ITEMTYPEID>0 AND P.APPLICATIONID=? ");
				// Bound after the application id: entity code as parameter 3 and country code as
				// parameter 4.
				lSqlQuery.append("AND P.ITEMTYPEID IN (SELECT PRODUCT_ID FROM OW_PRODUCT_ENTITY_MASTER WHERE ENTITY_CODE=? AND COUNTRY_CODE=?) ");
			
				// Type is used to get the Products which are 'MASTER' or 'OPERATIONAL' or both
				if(type != null && type.trim().length() > 0 && type.equalsIgnoreCase("Y") )
					lSqlQuery.append(" AND P.REFERENCE_DATA_ENTITY = 'Y'");
				else if(type != null && type.trim().length() > 0 && type.equalsIgnoreCase("N"))
					lSqlQuery.append(" AND P.REFERENCE_DATA_ENTITY <> 'Y'");
				lSqlQuery.append(" ORDER BY  P.ITEMTYPEID");
				
				if (mLog.isDebugEnabled())   mLog.debug("lSqlQuery = " + lSqlQuery.toString());
				
				lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
				
				// The order must match the placeholders: language (1), application (2), entity
				// (3), country (4).
				lPreparedStatement.setString(1, pLangCode);
				lPreparedStatement.setInt(2, pApplicationId);
				lPreparedStatement.setString(3, strEntityID); 
				lPreparedStatement.setString(4, strCountryCode);
			
				lResultSet = lPreparedStatement.executeQuery();
				
				if (mLog.isDebugEnabled())   mLog.debug("getProductsForApplication :SqlQuery : " + lSqlQuery.toString());
				
				lCachedRowSet.populate(lResultSet);
			
				return lCachedRowSet;
			} catch (SQLException se) {
				mLog.fatal("SQLException Error in getProductsForApplication :", se);
				throw new OWFatalException("OW-0043");
			} catch (Exception e) {
				mLog.fatal("Error in getProductsForApplication :", e);
				throw new OWFatalException("OW-99999");
			} finally {
				try {
					if (lResultSet != null) lResultSet.close();
				} catch(Exception e) {
					mLog.fatal("getProductsForApplication ERROR while closing the ResultSet", e);
				}
				try {
					if (lPreparedStatement != null) lPreparedStatement.close();
				} catch(Exception e) {
					mLog.fatal("getProductsForApplication  ERROR while closing the Statement ", e);
				}
			}
		}
	
	/**
	 * Returns true only when the item type exists and its reference_data_entity is 'Y'. An unknown
	 * id gives false, not an exception.
	 */
	public final boolean getReferenceDataEntityFlag(String pProductId) throws OWFatalException {
	 	 	 	
	 	if (mLog.isDebugEnabled()) mLog.debug("Entering getReferenceDataEntityFlag pProductId = " + pProductId);
	 	boolean lReferenceFlag=false;	
	 	PreparedStatement lPreparedStatement = null;
	 	ResultSet lResultSet = null;
	 	try {
	 	 	StringBuffer lSqlQuery = new StringBuffer();
	 	 	lSqlQuery.append("SELECT * FROM " + mWFSchema + "OW_ITEMTYPE ");
	 	 	lSqlQuery.append("where reference_data_entity ='Y' AND itemtypeid = ? ");	
	 	 	if (mLog.isDebugEnabled())   mLog.debug("getReferenceDataEntityFlag :SqlQuery : " + lSqlQuery.toString());
	 	 	lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
	 	 	lPreparedStatement.setString(1, pProductId);
	 	 	lResultSet = lPreparedStatement.executeQuery();
	 	 	// Only the existence of a row matters; none of its columns are read.
	 	 	if(lResultSet.next()) lReferenceFlag=true;	 	 	
	 	 	return lReferenceFlag;
	 	} catch (SQLException se) {
	 	 	mLog.fatal("SQLException Error in getProducts :", se);
	 	 	throw new OWFatalException("OW-0043");
	 	} catch (Exception e) {
	 	 	mLog.fatal("Error in getProducts :", e);
	 	 	throw new OWFatalException("OW-99999");
	 	} finally {
	 	 	try {
	 	 	 	if (lResultSet != null) lResultSet.close();
	 	 	} catch(Exception e) {
	 	 	 	mLog.fatal("getProducts ERROR while closing the ResultSet", e);
	 	 	}
	 	 	try {
	 	 	 	if (lPreparedStatement != null) lPreparedStatement.close();
	 	 	} catch(Exception e) {
	 	 	 	mLog.fatal("getProducts  ERROR while closing the Statement ", e);
	 	 	}
	 	}
	 }
	
	/**
	 * Returns 0 when no item type matches the id. Every failure is rethrown as OWFatalException.
	 */
	public final int getDefaultWorkitemPriority(int pProductId) throws Exception {
	    /*
	     
	     * @desc gets  itemtypepriority for workitem given by itemtypeid
	     
	     * @post itemtypepriority is return or an exception is thrown

	     */

		if (mLog.isDebugEnabled()) mLog.debug("Entering getReferenceDataEntityFlag pProductId = " + pProductId);
		int Def_workitem_priority=0;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
		 	StringBuffer lSqlQuery = new StringBuffer();
		 	lSqlQuery.append("SELECT ITEMTYPEPRIORITY FROM " + mWFSchema + "OW_ITEMTYPE ");
		 	lSqlQuery.append("where itemtypeid = ? ");	
		 	if (mLog.isDebugEnabled())   mLog.debug("getReferenceDataEntityFlag :SqlQuery : " + lSqlQuery.toString());
		 	lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
		 	lPreparedStatement.setInt(1, pProductId);
		 	lResultSet = lPreparedStatement.executeQuery();
		 	// Only the first row is read, because itemtypeid is matched for equality.
		 	if(lResultSet.next()) Def_workitem_priority=lResultSet.getInt("ITEMTYPEPRIORITY");	 	 	
		 	return Def_workitem_priority;
		} catch (SQLException se) {
		 	mLog.fatal("SQLException Error in getProducts :", se);
		 	throw new OWFatalException("OW-0043");
		} catch (Exception e) {
		 	mLog.fatal("Error in getProducts :", e);
		 	throw new OWFatalException("OW-99999");
		} finally {
		 	try {
		 	 	if (lResultSet != null) lResultSet.close();
		 	} catch(Exception e) {
		 	 	mLog.fatal("getProducts ERROR while closing the ResultSet", e);
		 	}
		 	try {
		 	 	if (lPreparedStatement != null) lPreparedStatement.close();
		 	} catch(Exception e) {
		 	 	mLog.fatal("getProducts  ERROR while closing the Statement ", e);
		 	}
		}

	}

    /**
     * Operation 0 returns the given id unchanged. Any other operation resolves the item type id
     * through getItemTypeId.
     */
    private int getProductId(int pProduct_id, int pOperationId) {
        //Operation 0 means the product id itself is used as the item type id
        if (pOperationId == 0) {
            return pProduct_id;
        } else {
            return getItemTypeId(pProduct_id, pOperationId);
        }
    }

    /**
     * Passing null for the data types means no CONTROL_TYPE filter is applied.
     */
    public final WFCachedRowSet getFieldsForProdDoc(int pProduct_id, int pOperationId) throws OWFatalException {
        return getFieldsForProdDoc( pProduct_id,  pOperationId, null);
    }
    
    /**
     * Returns product fields and unique document fields of the product's document types in one
     * UNION, which also drops duplicate rows. Grid elements and the Grid Control, Hyper Link and
     * Button control types are always excluded.
     */
    public final WFCachedRowSet getFieldsForProdDoc(int pProduct_id, int pOperationId,
            String[] FieldDataTypes) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
        StringBuffer lFldTypeClause = null;
        // This is the JDBC parameter index. It starts at 1 and is pre-incremented for every later
        // bind.
        int lDBColIndex = 1;
        if (mLog.isDebugEnabled())
            mLog.debug("getFieldsForProdDoc , pProduct_id : " + pProduct_id);
        try {
			// Get the ItemTypeId for the selected workflow product.
			int  lProductId=getProductId(pProduct_id,pOperationId);
			// Builds the CONTROL_TYPE IN (...) condition for the requested field data types
			if(FieldDataTypes != null && FieldDataTypes.length>0){
				// One placeholder is added per requested type. For example, 3 types give " AND
				// CONTROL_TYPE IN (?,?,?) ".
				lFldTypeClause = new StringBuffer(" AND CONTROL_TYPE IN (");
				for(int i=0;i<FieldDataTypes.length;i++){
					if(i>0){
						lFldTypeClause.append(",");
					}
					lFldTypeClause.append("?");	
				}
				lFldTypeClause.append(") ");	
			}
			if(mLog.isDebugEnabled()) mLog.debug("lFldTypeClause : "+lFldTypeClause);
			
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT PF.FIELD_ID , PF.FIELD_CODE NAME ," + "'Product Field' AS PROD_DOC, "
                    + "'' AS DOCUMENTCLASS, " + "PRODUCT_ID AS PRODDOCID FROM ");// i/p_static_sql_allowed
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append("TB_PRODUCT_FIELD_MASTER");
            //Only fields with a control class configured are returned
            lSqlQuery.append(" PF, ").append(mWFSchema).append("TB_DF_CC_MAPPING DCM, ").append(mWFSchema).append("TB_CONTROLCLASS_MASTER CC WHERE PRODUCT_ID = ? ");
			// The same clause is appended to both halves of the UNION. Its values are therefore
			// bound twice, once after each product id.
			if (lFldTypeClause!=null && lFldTypeClause.length()>0 && FieldDataTypes.length >0) lSqlQuery.append(lFldTypeClause);
			
			// A field qualifies when a control class is attached either directly to the field
			// (ID_TYPE 'DF') or through the mapping table (ID_TYPE 'CC').
			lSqlQuery.append(" AND PF.GRID_ELEMENT='N' AND CC.CONTROL_TYPE  NOT IN('Grid Control','Hyper Link', 'Button') "
					+ "AND PF.FIELD_ID = DCM.FIELD_ID(+) AND ((PF.FIELD_ID = CC.ID AND CC.ID_TYPE = 'DF') OR "
					+ "(DCM.CC_ID = CC.ID and CC.ID_TYPE = 'CC')) ");
            lSqlQuery.append(" UNION ").append("SELECT A.FIELD_ID , A.FIELD_CODE ,").append("'Document Field' AS ").append(
                    "PROD_DOC  ,").append("CATEGORYDESC AS DOCUMENTCLASS, A.DOCTYPE_ID AS PRODDOCID FROM  ").append(
                    mWFSchema).append("TB_DOCTYPE_FIELD_MASTER A,").append(mWFSchema).append(// i/p_static_sql_allowed
                    "TB_CATEGORY B,").append(mWFSchema).append("TB_PRODUCT_DOCTYPE_MASTER C,").append(mWFSchema).append(
                    "TB_DATAFIELD_MASTER DFM,").append(// i/p_static_sql_allowed
                    "TB_DATACLASS_MASTER DC, ").append(mWFSchema).append("TB_DF_CC_MAPPING DCM, ").append(mWFSchema).append(
                    "TB_CONTROLCLASS_MASTER CC ");
            // Only document fields whose IS_UNIQUE is 'Y', compared case-insensitively, are
            // included.
            lSqlQuery.append(" WHERE B.CATEGORYID=A.DOCTYPE_ID AND A.DOCTYPE_ID = C.DOCTYPE_ID AND " +
            		"C.PRODUCT_ID=? AND UPPER(IS_UNIQUE)='Y' AND CC.CONTROL_TYPE NOT IN('Grid Control','Hyper Link', 'Button') AND " +
            		"A.GRID_ELEMENT='N' AND A.FIELD_ID=DC.ID(+)" +
            		" AND A.FIELD_ID=DCM.FIELD_ID(+) AND ((A.FIELD_ID = CC.ID AND CC.ID_TYPE = 'DF') OR (DCM.CC_ID = CC.ID and CC.ID_TYPE = 'CC'))");
			if (lFldTypeClause!=null && lFldTypeClause.length()>0 && FieldDataTypes.length >0) lSqlQuery.append(lFldTypeClause);
            if (mLog.isDebugEnabled()) mLog.debug("lSqlQuery = " + lSqlQuery.toString());
            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            if (mLog.isDebugEnabled()) mLog.debug("getFieldsForProdDoc :SqlQuery : " + lSqlQuery.toString());
            // The binding must follow the text order: product id, the types of the first half,
            // product id, then the types of the second half. For example, 2 types give placeholder
            // 1 as the product id, 2-3 as the types, 4 as the product id and 5-6 as the types
            // again.
            lPreparedStatement.setInt(lDBColIndex, lProductId);
			if(FieldDataTypes != null && FieldDataTypes.length>0){
				for(int i=0;i<FieldDataTypes.length;i++)
					lPreparedStatement.setString(++lDBColIndex, FieldDataTypes[i]);	
			}

			// This binds the product id for the document half of the UNION, at the index just
			// after the first set of types.
			lPreparedStatement.setInt(++lDBColIndex, lProductId);
			if(FieldDataTypes != null && FieldDataTypes.length>0){
				for(int i=0;i<FieldDataTypes.length;i++)
					lPreparedStatement.setString(++lDBColIndex, FieldDataTypes[i]);	
			}
			
            lResultSet = lPreparedStatement.executeQuery();
            if (mLog.isDebugEnabled())
                mLog.debug("getFieldsForProdDoc :SqlQuery : " + lSqlQuery.toString());
            lCachedRowSet.populate(lResultSet);
            return lCachedRowSet;
        } catch (java.sql.SQLException se) {
            mLog.fatal("SQLException Error in getFieldsForProdDoc :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getFieldsForProdDoc :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("getFieldsForProdDoc ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getFieldsForProdDoc  ERROR while closing the Statement ", e);
            }
        }
    }

    /**
     * The id is mapped through getProductId first, so a non-zero operation looks up documents
     * under the resolved item type id.
     */
    public final WFCachedRowSet getAttachedDocsForProduct(int pProduct_id, int pOperationId) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
        if (mLog.isDebugEnabled())
            mLog.debug("getAttachedDocsForProduct , pProduct_id : " + pProduct_id);
        try {
            int lProduct_id = getProductId(pProduct_id, pOperationId);
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT DOCTYPE_ID ,DOCTYPE_NAME FROM ");// i/p_static_sql_allowed
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append("TB_PRODUCT_DOCTYPE_MASTER");
            lSqlQuery.append(" WHERE PRODUCT_ID = ? ");
            if (mLog.isDebugEnabled())
                mLog.debug("lSqlQuery = " + lSqlQuery.toString());
            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, lProduct_id);
            lResultSet = lPreparedStatement.executeQuery();
            if (mLog.isDebugEnabled())
                mLog.debug("getAttachedDocsForProduct :SqlQuery : " + lSqlQuery.toString());
            lCachedRowSet.populate(lResultSet);
            return lCachedRowSet;
        } catch (java.sql.SQLException se) {
            mLog.fatal("SQLException Error in getAttachedDocsForProduct :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getAttachedDocsForProduct :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("getAttachedDocsForProduct ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getAttachedDocsForProduct  ERROR while closing the Statement ", e);
            }
        }
    }

    /**
     * Returns every item type linked to the document type. An unknown id gives an empty rowset,
     * not an exception.
     */
    public final WFCachedRowSet getProductsForAttachedDoc(int pDoctypeId) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
        if (mLog.isDebugEnabled())
            mLog.debug("getProductsForAttachedDoc , pDoctypeId : " + pDoctypeId);
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT ITEMTYPEID, ITEMTYPELABEL FROM ");// i/p_static_sql_allowed
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append("OW_ITEMTYPE, ");// i/p_static_sql_allowed
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append("TB_PRODUCT_DOCTYPE_MASTER");
            lSqlQuery.append(" WHERE DOCTYPE_ID = ? ");
            lSqlQuery.append(" AND ITEMTYPEID=PRODUCT_ID ");
			if(mLog.isDebugEnabled()) mLog.debug("lSqlQuery = " + lSqlQuery.toString());
            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, pDoctypeId);
            lResultSet = lPreparedStatement.executeQuery();
            if (mLog.isDebugEnabled())
                mLog.debug("getProductsForAttachedDoc :SqlQuery : " + lSqlQuery.toString());
            lCachedRowSet.populate(lResultSet);
            return lCachedRowSet;
        } catch (java.sql.SQLException se) {
            mLog.fatal("SQLException Error in getProductsForAttachedDoc :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getProductsForAttachedDoc :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("getProductsForAttachedDoc ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getProductsForAttachedDoc  ERROR while closing the Statement ", e);
            }
        }
    }

   	
  } //end of class Product_Store
