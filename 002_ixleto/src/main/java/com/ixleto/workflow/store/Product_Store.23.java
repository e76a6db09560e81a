package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.ICacheable;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.entity.DataObjectComparator;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * This store is responsible for all the operations that are needed to be done on the product master
 */
public class Product_Store extends Base_Store implements IStore {

    private static WFLogger mLog = WFLogger.getInstance
        (Product_Store.class.getName());

    /**
     * Method to fetch the products from the Products master table.
     * @param pLangCode - Holds the Lang code
     * @param type - Holds type Y for reference data products and All for both reference and Non-refernce data products.
     * @return ArrayList - ArrayList would contain a list of DataObject objects.
     * @throws OWFatalException
     */
    public final ArrayList getProducts(String pLangCode, String type) throws OWFatalException {

        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering getProducts pLangCode = " + pLangCode);
        }

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        CacheTableAccessor lCAProduct = new CacheTableAccessor();
        DataObject lDataObj = null;
        int lProdId = 0;
        String lMultiLingLabel = null;
        ArrayList lProdList = null;
        Iterator lKeys;

        try {
            lProdList = new ArrayList();
            HashMap lProductMap = new HashMap();

            // getting the products from cache
            if (type != null && type.trim().length() > 0 && type.equalsIgnoreCase("Y")) {

                // "Y" reads only the reference item type cache, and "All" merges both caches. Any
                // other value, including null or blank, reads only ow_itemtype. A cache that is
                // null or empty is skipped, so the map can stay empty and the result is then an
                // empty list.
                if (lCAProduct.getMapFromCache("ow_referenceitemtype") != null
                        && lCAProduct.getMapFromCache("ow_referenceitemtype").size() > 0)
                    lProductMap.putAll(lCAProduct.getMapFromCache("ow_referenceitemtype"));
            } else if (type != null && type.trim().length() > 0 && type.equalsIgnoreCase("All")) {
                if (lCAProduct.getMapFromCache("ow_itemtype") != null
                        && lCAProduct.getMapFromCache("ow_itemtype").size() > 0)
                    lProductMap.putAll(lCAProduct.getMapFromCache("ow_itemtype"));
                // The reference map is merged last, so on a key present in both caches its entry
                // replaces the one from ow_itemtype.
                if (lCAProduct.getMapFromCache("ow_referenceitemtype") != null
                        && lCAProduct.getMapFromCache("ow_referenceitemtype").size() > 0)
                    lProductMap.putAll(lCAProduct.getMapFromCache("ow_referenceitemtype"));
            } else {
                if (lCAProduct.getMapFromCache("ow_itemtype") != null
                        && lCAProduct.getMapFromCache("ow_itemtype").size() > 0)
                    lProductMap.putAll(lCAProduct.getMapFromCache("ow_itemtype"));
            }

            if (lProductMap != null) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Cache available");
                }

                Object lKey = null;
                ICacheable lCachedObject = null;
                Product_Entity lProductEntity = null;

                lKeys = lProductMap.keySet().iterator();

                while (lKeys.hasNext()) {
                    lMultiLingLabel = null;
                    lDataObj = new DataObject();
                    lKey = lKeys.next();
                    lCachedObject = (ICacheable) lProductMap.get(lKey);

                    lProductEntity = (Product_Entity) lCachedObject.getObject();

                    if (mLog.isDebugEnabled()) {
                        mLog.debug("ProductEntity -> " + lProductEntity);
                    }

                    if (lProductEntity != null) {
                        lProdId = lProductEntity.getProductId();

                        lProductEntity.getOperationId().intValue();
                        lProductEntity.getIsOperationsEnabled();

                        // Ids of 0 or below are skipped, matching the ITEMTYPEID>0 filter of the
                        // query branch.
                        if (lProdId > 0) {
                            // The label is looked up once per product for the requested language
                            // code.
                            lMultiLingLabel = getMultiLingProductLabel(lProdId, pLangCode);

                            // The key is the product id as a decimal string, for example 42
                            // becomes "42".
                            lDataObj.setKey((new Integer(lProdId)).toString());
                            lDataObj.setValue(lMultiLingLabel);

                            lProdList.add(lDataObj);
                        }

                    }
                }

                // HashMap iteration order is unspecified, so the list is sorted by label to give a
                // stable order.
                DataObjectComparator lDataObjectComparator = new DataObjectComparator();
                lDataObjectComparator.compareByValue(true); // sets the sort
                // order
                Collections.sort(lProdList, lDataObjectComparator);

            } else {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Cache not available");
                }

                StringBuffer lSqlQuery = new StringBuffer();

                //Using left outer join so the item type label is used when no multilingual label exists
                lSqlQuery.append(
                    "SELECT P.ITEMTYPEID , NVL(L.LABELVALUE , P.ITEMTYPELABEL) ITEMTYPELABEL FROM ");
                lSqlQuery.append(mWFSchema);
                lSqlQuery.append("OW_ITEMTYPE P ,");
                lSqlQuery.append(
                    "(SELECT  A.ELEMENT_ID , A.VALUE LABELVALUE FROM ");
                lSqlQuery.append(mWFSchema);
                lSqlQuery.append("TB_MULTILANG_MASTER A ");
                lSqlQuery.append(
                    " WHERE A.LANG_CODE=? AND A.ENTITY_NAME = 'PRODUCT' AND A.ENTITY_PROPERTY='PRODUCTLABEL')L ");
                // The (+) marks Oracle's outer join on the label subquery, so a product with no
                // label row for the language still appears, and NVL then falls back to
                // P.ITEMTYPELABEL.
                lSqlQuery.append(" WHERE P.ITEMTYPEID = L.ELEMENT_ID(+)  AND  P.ITEMTYPEID>0");

                // In this query branch "Y" keeps only reference data products, and null, blank or
                // "N" exclude them. "All" or any other value adds no filter and returns both
                // kinds. The cache branch above instead treats null or blank like its default and
                // reads only ow_itemtype.
                if (type != null && type.trim().length() > 0 && type.equalsIgnoreCase("Y")) {
                    lSqlQuery.append(" and P.REFERENCE_DATA_ENTITY = 'Y'");

                } else if (type == null || type.trim().length() == 0 || type.equalsIgnoreCase("N")) {
                    lSqlQuery.append(" and P.REFERENCE_DATA_ENTITY <> 'Y'");
                }

                // The query orders by the base label, not the translated one, so the list is
                // sorted again by returned label below.
                lSqlQuery.append(" ORDER BY  P.ITEMTYPELABEL");

                if (mLog.isDebugEnabled()) {
                    mLog.debug("lSqlQuery = " + lSqlQuery.toString());
                }

                lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
                // The language code is the only placeholder and applies inside the label subquery.
                lPreparedStatement.setString(1, pLangCode); // lang code
                lResultSet = lPreparedStatement.executeQuery();

                while (lResultSet.next()) {
                    lProdId = lResultSet.getInt(1);
                    lMultiLingLabel = lResultSet.getString(2);
                    lDataObj = new DataObject();

                    lDataObj.setKey((new Integer(lProdId)).toString());
                    lDataObj.setValue(lMultiLingLabel);

                    lProdList.add(lDataObj);
                }
            }

            // Sorting here orders both branches by the label that is returned, with the comparator
            // set to compare values.
            DataObjectComparator lDataObjectComparator = new DataObjectComparator();
            lDataObjectComparator.compareByValue(true); // sets the sort
            // order
            Collections.sort(lProdList, lDataObjectComparator);
        } catch (OWFatalException e) {
            // An OWFatalException from a called method is passed on unchanged. SQL errors map to
            // OW-0043 and any other exception, such as a cast or null error from a cache entry,
            // maps to OW-99999.
            mLog.fatal("Error in getProducts :" + e);
            throw e;
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getProducts :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getProducts :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            // Each close has its own try so a failure closing the result set still lets the
            // statement be closed. Close failures are only logged and never replace the result or
            // the exception already thrown.
            try {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("getProducts ERROR while closing the ResultSet", e);
            }

            try {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getProducts  ERROR while closing the Statement ", e);
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving getProducts lProdList = " + lProdList);
        }

        return lProdList;
    }

    /**
     * Method to fetch the products from the Product master table.
     * @param type Y for reference data products, N for non-reference data products, anything else for all products
     * @return Vector - Vector will hold array of objects.  The objects in the vector would have the 
     * 					product Id as the first field and product label as the second field.
     * @throws OWFatalException
     */
    public final Vector getAllProducts(String type) throws OWFatalException {

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Vector lProductVector = new Vector();
        Object[] lRow = (Object[]) null;

        try {
            StringBuffer lSqlQuery = new StringBuffer();

            lSqlQuery.append("SELECT ItemTypeId, ItemTypeLabel FROM " + mWFSchema + "OW_ITEMTYPE ");
            lSqlQuery.append("where itemtypeid > 0 ");

            // "Y" keeps reference data products and "N" excludes them. Null, blank or any other
            // value adds no filter and returns all products with a positive id.
            if (type != null && type.trim().length() > 0 && type.equalsIgnoreCase("Y")) {
                lSqlQuery.append(" and REFERENCE_DATA_ENTITY = 'Y' ");

            } else if (type != null && type.trim().length() > 0 && type.equalsIgnoreCase("N")) {
                lSqlQuery.append(" and REFERENCE_DATA_ENTITY <> 'Y' ");
            }

            lSqlQuery.append("ORDER BY ItemTypeLabel");

            if (mLog.isDebugEnabled()) {
                mLog.debug("getAllProducts :SqlQuery : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();

            while (lResultSet.next()) {
                // Each row is a two element array holding the id and label as the driver returns
                // them, unconverted.
                lRow = new Object[2];
                lRow[0] = lResultSet.getObject(1);
                lRow[1] = lResultSet.getObject(2);
                lProductVector.add(lRow);
            }

        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getAllProducts :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getAllProducts :", e);
            throw new OWFatalException("OW-99999");
        } finally {

            try {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("getAllProducts ERROR while closing the ResultSet", e);
            }

            try {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getAllProducts  ERROR while closing the Statement ", e);
            }

        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("getAllProducts : No Of Records : " + lProductVector.size());
        }
        return lProductVector;

    }

    /**
     * Method to fetch the products from the Product master table, filtered for the calling interface.
     * @param dataTypeFor Transaction/Master based on this value; filters will be applied to the Product List
     * 				Returned by calling function
     * @param type for MASTER, GetOperationEnabledProducts or GetAllProduct
     * @return Vector - Vector will hold array of objects.  The objects in the vector would have the 
     * 					product Id as the first field and product label as the second field.
     * @throws OWFatalException
     */
    public final Vector getAllProductsDetails(String dataTypeFor, String type) throws OWFatalException {

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Vector lProductVector = new Vector();
        Object[] lRow = (Object[]) null;

        try {
            StringBuffer lSqlQuery = new StringBuffer();

            // Only the three combinations below build a query: MASTER with
            // GetOperationEnabledProducts, MASTER with GetAllProduct, and TRANSACTION with any
            // type.
            if (dataTypeFor != null && type != null) {
                if (dataTypeFor.equalsIgnoreCase("MASTER") && type.equalsIgnoreCase("GetOperationEnabledProducts")) {
                    lSqlQuery.append("SELECT ITEMTYPEID, itemtypelabel FROM ");
                    lSqlQuery.append(mWFSchema);
                    lSqlQuery.append("ow_itemtype  ");
                    lSqlQuery.append("where ITEMTYPEID IN (");
                    // Master products are those with at least one field that allows propagation or
                    // is shown from master, excluding reference data products.
                    lSqlQuery.append(
                        "SELECT DISTINCT ITEMM.PRODUCT_ID FROM OW_ITEMTYPE ITEMM INNER JOIN TB_PRODUCT_FIELD_MASTER PRODFLD ON ");
                    lSqlQuery.append(
                        "ITEMM.ITEMTYPEID = PRODFLD.PRODUCT_ID  WHERE (PRODFLD.ALLOW_PROPAGATION ='Y' OR ");
                    lSqlQuery.append("PRODFLD.DISPLAY_FROM_MASTER ='Y' ) AND ITEMM.REFERENCE_DATA_ENTITY<>'Y'");
                    // OPERATION_ID=0 marks the master rows. The GetOperationEnabledProducts branch
                    // differs from GetAllProduct only by also requiring operation_enabled='Y'.
                    lSqlQuery.append(") AND OPERATION_ID=0 ");
                    lSqlQuery.append(" AND operation_enabled='Y' ORDER BY itemtypelabel");

                } else if (
                    dataTypeFor.equalsIgnoreCase("MASTER") && type.equalsIgnoreCase("GetAllProduct")) {
                    lSqlQuery.append("SELECT ITEMTYPEID, itemtypelabel FROM ");
                    lSqlQuery.append(mWFSchema);
                    lSqlQuery.append("ow_itemtype ");
                    lSqlQuery.append("where ITEMTYPEID IN (");
                    lSqlQuery.append(
                        "SELECT DISTINCT ITEMM.PRODUCT_ID FROM OW_ITEMTYPE ITEMM INNER JOIN TB_PRODUCT_FIELD_MASTER PRODFLD ON ");
                    lSqlQuery.append(
                        "ITEMM.ITEMTYPEID = PRODFLD.PRODUCT_ID  WHERE (PRODFLD.ALLOW_PROPAGATION ='Y' OR ");
                    lSqlQuery.append(
                        "PRODFLD.DISPLAY_FROM_MASTER ='Y') AND ITEMM.REFERENCE_DATA_ENTITY<>'Y'");
                    lSqlQuery.append(") AND OPERATION_ID=0 ORDER BY itemtypelabel");

                } else if (dataTypeFor.equalsIgnoreCase("TRANSACTION")) {
                    lSqlQuery.append("SELECT DISTINCT ITEMTYPEID, itemtypelabel FROM ");
                    lSqlQuery.append(mWFSchema);
                    lSqlQuery.append("ow_itemtype ");
                    // Transaction products are the opposite set: a non-zero OPERATION_ID and a
                    // backing DB_TABLE. DISTINCT removes duplicate id and label pairs.
                    lSqlQuery.append("WHERE DB_TABLE IS NOT NULL AND OPERATION_ID<>0");
                    lSqlQuery.append(" ORDER BY ItemTypeLabel");
                }
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("getAllProducts :SqlQuery : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();

            while (lResultSet.next()) {
                lRow = new Object[2];
                lRow[0] = lResultSet.getObject(1);
                lRow[1] = lResultSet.getObject(2);
                lProductVector.add(lRow);
            }

        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getAllProducts :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getAllProducts :", e);
            throw new OWFatalException("OW-99999");
        } finally {

            try {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("getAllProducts ERROR while closing the ResultSet", e);
            }

            try {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getAllProducts  ERROR while closing the Statement ", e);
            }

        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("getAllProducts : No Of Records : " + lProductVector.size());
        }
        return lProductVector;

    }

    /**
     * Fetches the products as a row set; an application id of 0 fetches the products of all applications.
     */
    public final WFCachedRowSet getProductsRowSet(int pApplicationId, String type) throws OWFatalException {

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside getProductsRowSet , pApplicationId : " + pApplicationId);
        }
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
        try {

            StringBuffer lSqlQuery = new StringBuffer();

            // The aliases fix the column names that callers read from the row set: itemtypeid,
            // ITEMTYPELABEL and OPERATION_ENABLED.
            lSqlQuery.append(
                "SELECT ItemTypeId as ".concat("itemtypeid").concat(", ItemTypeLabel as ").concat(
                    "ITEMTYPELABEL")).append(" ,OPERATION_ENABLED ");

            lSqlQuery.append(" from  ").append(mWFSchema).append(
                  "OW_ITEMTYPE ");
            lSqlQuery.append(" WHERE itemtypeid > 0 ");

            // An application id of 0 or below adds no filter, so products of all applications are
            // returned. The int is appended directly because it cannot carry quotes.
            if(pApplicationId > 0 )
                lSqlQuery.append(" AND APPLICATIONID = ").append(pApplicationId);

            if (type != null && type.trim().length() > 0 && type.equalsIgnoreCase("Y")) {
                    lSqlQuery.append(" and REFERENCE_DATA_ENTITY = 'Y'");

                } else if (type != null && type.trim().length() > 0 && type.equalsIgnoreCase("N")) {
                    // Here "N" also requires OPERATION_ID = 0, so only non-reference master
                    // products are returned. This is narrower than the "N" filter in
                    // getAllProducts.
                    lSqlQuery.append(" and REFERENCE_DATA_ENTITY <> 'Y' AND OPERATION_ID = 0 ");
                }
            lSqlQuery.append(" ORDER BY ".concat("ITEMTYPELABEL"));

            if (mLog.isDebugEnabled()) {
                mLog.debug("getAllProducts :SqlQuery : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            // The row set is filled before returning, because the finally block closes the result
            // set and statement afterwards.
            lCachedRowSet.populate(lResultSet);
            return lCachedRowSet;

        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getAllProducts :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getAllProducts :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("getAllProducts ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getAllProducts  ERROR while closing the Statement ", e);
            }
        }
    }
}
