package com.ixleto.workflow.api;

import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.entity.Attribute_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.store.Application_Store;
import com.ixleto.workflow.store.ProductData;
import com.ixleto.workflow.store.Product_Store;
import com.ixleto.workflow.store.WorkItem_Store;
import com.ixleto.workflow.tools.OWDateUtility;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * This class provides utility functions which can be used by the client
 * application
 * 
 */
public class Client_Utility {
    /**
     * Not thread safe: the connection and the stores are instance state, so each thread should use
     * its own instance with its own connection set.
     */
    private static WFLogger mLog = WFLogger.getInstance(Client_Utility.class.getName());

    private Connection mConn = null;

    private Application_Store mAppStore = new Application_Store();

    private WorkItem_Store mWorkItemStore = new WorkItem_Store();

    /**
     * Used in front of the sequence name; the application schema from getSchemaName is used for
     * the table names instead.
     */
    private String WFSchema = PropertiesReader.getProperty("WFSchemaName");

    /**
     * Method used for get the unique WorkItemId for the application reference
     * number .
     * 
     * @param pAppId
     *            int Application to identify the schema name
     * @param pAppReference
     *            String Application reference number
     * @param pItemTypeId
     *            int Product Id for Recalling the Workitem
     * @return java.math.BigDecimal WorkItemId
     * @exception OWFatalException
     */
    public final BigDecimal getWIdForAppRef(int pAppId, String pAppReference, int pItemTypeId) throws OWException,
            OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;

        int rowCount = 0;
        BigDecimal iWorkItemId = new BigDecimal("0");
        // The connection must be set before any call, because the schema lookup and every
        // statement use it.
        mAppStore.setConnection(mConn);
        String lSchemaName = mAppStore.getSchemaName(pAppId);

        try {

            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside getWIdForAppReference:" + pAppReference);
            }
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT WorkitemId FROM " + lSchemaName
                    + "OW_WORKITEM WHERE AppReference=? and ItemTypeId=?");
            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query  to getWIdForAppReference : " + lSqlQuery.toString());
            }
            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pAppReference);
            lPreparedStatement.setInt(2, pItemTypeId);
            lResultSet = lPreparedStatement.executeQuery();

            // Only the first matching row is read; if more than one row has the same reference and
            // type, the rest are ignored.
            if (lResultSet.next()) {
                iWorkItemId = lResultSet.getBigDecimal(1);
            } else {
                // A missing reference is a business error (OWException), unlike SQL failures,
                // which become OWFatalException "OW-0043".
                OWException e = new OWException("AppReference does not exist");
                throw e;
            }

        }
        catch (OWException e) {
            mLog.fatal("Error in getWIdForAppReference :" + e);
            throw e;
        }
        catch (SQLException se) {
            mLog.fatal("SQLException Error in getWIdForAppReference :", se);
            throw new OWFatalException("OW-0043");
        }
        catch (Exception e) {
            mLog.fatal("Error in getWIdForAppReference :", e);
            if (e instanceof OWException)
                throw (OWException) e;
            throw new OWFatalException("OW-99999");
        }
        finally {
            try {
                if (lResultSet != null)
                    lResultSet.close();
            }
            catch (Exception e) {
                mLog.fatal("getWIdForAppReference ERROR while closing the ResultSet", e);
            }

            try {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            }
            catch (Exception e) {
                mLog.fatal("getWIdForAppReference  ERROR while closing the Statement ", e);
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving getWIdForAppReference:WID=" + iWorkItemId);
        }
        return iWorkItemId;
    }

    /**
     * Method used for get an unique WorkItemId for a new application reference
     * by placing the newly generated WorkItemId in OW_WorkItem Table.
     * 
     * @param pAppId
     *            int Application to identify the schema name
     * @param pItemTypeId
     *            int Current Product Id
     * @param pUserName
     *            String Name of client
     * @param pAppReference
     *            String Application Reference Number
     * @return java.math.BigDecimal WorkItemId
     * @exception OWFatalException
     */
    public final BigDecimal getNewWorkItemIdAppRef(int pAppId, int pItemTypeId, String pUserName, String pAppReference)
            throws OWException, OWFatalException {

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;

        int rowCount = 0;
        BigDecimal iWorkItemId = new BigDecimal("0");
        mAppStore.setConnection(mConn);
        String lSchemaName = mAppStore.getSchemaName(pAppId);
        Timestamp lTs = null;
        try {

            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside getNewWorkItemIdAppRef:" + pAppReference);
            }

            CalendarFactory lCalendarFactory = new CalendarFactory();
            // The timestamp comes from the calendar using the database connection, not from the
            // local clock.
            lTs = lCalendarFactory.getCalendar().getDateTime(mConn);

            StringBuffer lSqlQuery = new StringBuffer();

            // ***************************************************************************
            // To check that there is no existing active or deleted workitem with
            // the
            // same Application Ref. Num
            // ***************************************************************************
            lSqlQuery.append("SELECT WorkitemId FROM " + lSchemaName
                    + "OW_WORKITEM WHERE AppReference=? and ItemTypeId=?");
            if (mLog.isDebugEnabled()) {
                mLog.debug("1st SQL Query  to getNewWorkItemIdAppRef : " + lSqlQuery.toString());
            }
            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pAppReference);
            lPreparedStatement.setInt(2, pItemTypeId);
            lResultSet = lPreparedStatement.executeQuery();
            // Any existing row, whatever its status, blocks reuse of the reference. Two concurrent
            // callers can both pass this check before either inserts.
            if (lResultSet.next()) {
                // Workitem with same AppRefNum already exists, hence raising an
                // error saying that.
                OWException e = new OWException("App Ref No exists.");
                e.addError("OW-1073");
                throw e;
            }

            // ***********************************************************************
            // 1. Get a unique WorkItemID
            // **********************************************************************

            lSqlQuery = null;
            // The first statement is closed before the next prepare. The result set variable is
            // replaced without being closed, and only the last one is closed in finally.
            if (lPreparedStatement != null) {
                lPreparedStatement.close();
                lPreparedStatement = null;
            }
            lSqlQuery = new StringBuffer();

            // Oracle-style sequence syntax (NextVal from DUAL).
            lSqlQuery.append("SELECT " + WFSchema + "OW_SEQ_WORKITEMID.NextVal FROM DUAL");

            if (mLog.isDebugEnabled()) {
                mLog.debug("second SQL Query  getNewWorkItemIdAppRef : " + lSqlQuery.toString());
            }
            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());

            lResultSet = lPreparedStatement.executeQuery();

            if (lResultSet.next()) {
                iWorkItemId = lResultSet.getBigDecimal(1);
            } else {
                // Sequence returned no value
                OWException e = new OWException("WorkItem Seq failure");
                e.addError("OW-0011");
                throw e;

            }

            // ***************************************************************************
            // 2. Store WorkItemID in OW_WORKITEM for validating unique app
            // reference
            // ***************************************************************************
            lSqlQuery = null;
            if (lPreparedStatement != null) {
                lPreparedStatement.close();
                lPreparedStatement = null;
            }
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("INSERT INTO " + lSchemaName + "OW_WORKITEM(WORKITEMID,");
            lSqlQuery.append("ITEMTYPEID,STATUS,USERID,USERDATE,APPREFERENCE,OPERATION_ID,OPERATION_STATUS,REFERENCE_NUM)");
            // STATUS is fixed at 0 in the SQL text, so the eight placeholder numbers below refer
            // to the other eight columns.
            lSqlQuery.append(" Values(?,?,0,?,?,?,?,?,?) ");
            if (mLog.isDebugEnabled()) {
                mLog.debug("Third SQL Query  getNewWorkItemIdAppRef : " + lSqlQuery.toString());
            }
            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            // The id is bound as a string, so the database converts it to the column type.
            lPreparedStatement.setString(1, iWorkItemId.toString());
			
			Product_Store lProduct_Store = new Product_Store();
			// Throws a NullPointerException if the product or its operation id is null; the
			// generic catch turns this into "OW-99999".
			Product_Entity lProduct_Entity = (Product_Entity) lProduct_Store.getProductEntity(pItemTypeId);
			// Operation products are stored under their parent product
			if(lProduct_Entity.getOperationId().intValue()>0)
			{
			lPreparedStatement.setInt(2, lProduct_Entity.getParentProductId());
			lPreparedStatement.setInt(6, lProduct_Entity.getOperationId());
			}
			else 
			{
			lPreparedStatement.setInt(2, pItemTypeId);
			lPreparedStatement.setInt(6, 0);
			}
			
			// Operation status starts as "IP". REFERENCE_NUM is stored as the literal text
			// "REFERENCE_NUM", not the application reference.
			lPreparedStatement.setString(7, "IP");
			lPreparedStatement.setString(8, "REFERENCE_NUM");
			
            lPreparedStatement.setString(3, pUserName);
            lPreparedStatement.setTimestamp(4, lTs);
            lPreparedStatement.setString(5, pAppReference);

            rowCount = lPreparedStatement.executeUpdate();

            // Exactly one inserted row is expected; any other count is treated as a failure
            // "OW-0005".
            if (rowCount != 1) {
                OWException e = new OWException("Insert failure");
                e.addError("OW-0005");
                throw e;

            }

        }
        catch (OWException e) {
            mLog.fatal("SQLException Error in getNewWorkItemIdAppRef :" + e);
            throw e;
        }
        catch (SQLException se) {
            mLog.fatal("SQLException Error in getNewWorkItemIdAppRef :", se);
            throw new OWFatalException("OW-0043");
        }
        catch (Exception e) {
            mLog.fatal("Error in getNewWorkItemIdAppRef :", e);
            if (e instanceof OWException)
                throw (OWException) e;

            throw new OWFatalException("OW-99999");

        }
        finally {
            try {
                if (lResultSet != null)
                    lResultSet.close();
            }
            catch (Exception e) {
                mLog.fatal("getNewWorkItemIdAppRef ERROR while closing the ResultSet", e);
            }

            try {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            }
            catch (Exception e) {
                mLog.fatal("getNewWorkItemIdAppRef  ERROR while closing the Statement ", e);
            }

        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving getNewWorkItemIdAppRef");
        }
        return iWorkItemId;

    }

    /**
     * Method used is for determining whether a field is
     * string,int,date,datetime,etc...
     * 
     * @param pAttributeName
     *            String
     * @param pItemtypeId
     *            int
     * @return int FieldType
     * @exception OWFatalException
     */
    public static final int getFieldType(String pAttributeName, int pItemtypeId) throws OWFatalException {

        String lAttributeName = null;

        int lFieldType = 0;
        int lCtr = 0;
        ArrayList lALAttri = new ArrayList();
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Entering getFieldType AttributeName= " + pAttributeName);
            }
            CacheTableAccessor lCAAttributeEntity = new CacheTableAccessor();
            Attribute_Entity attribute_entity;

            lALAttri = (ArrayList) lCAAttributeEntity.getRowFromCache(new Integer(pItemtypeId), "product_atrribute");
            if ((lALAttri != null) && (lALAttri.size() != 0)) {
                for (lCtr = 0; lCtr < lALAttri.size(); lCtr++) {

                    attribute_entity = (Attribute_Entity) lALAttri.get(lCtr);
                    lAttributeName = attribute_entity.getAttributeName();
                    // The name comparison is case sensitive; pAttributeName must not be null, or
                    // the resulting NullPointerException becomes "OW-99999".
                    if (pAttributeName.equals(lAttributeName)) {
                        lFieldType = attribute_entity.getFieldType();
                        if (mLog.isDebugEnabled()) {
                            mLog.debug("Name= " + lAttributeName + " Fieldtype= " + lFieldType);
                        }

                        return lFieldType;
                    }
                }
            }

            mLog.fatal("getFieldType: fieldtype not found");
            throw new OWFatalException("getFieldType: fieldtype not found");

        }
        catch (OWFatalException owf) {
            throw owf;
        }
        catch (Exception general) {
            mLog.fatal("Error getFieldType " + general);
            throw new OWFatalException("OW-99999");

        }

    }

    /**
     * Method used to get String representation of Primary Keys including the
     * delimiter, pPrimaryKeys hashmap that contains the primary key names and
     * their corresponding values as set by the user
     * 
     * @param pPrimaryKeys
     *            java.util.HashMap
     * @param pItemtypeId
     *            int
     * @return String Primary Key
     * @exception OWFatalException
     */

    public final String getPrimaryKeyStringFromMap(HashMap pPrimaryKeys, int pItemtypeId) throws OWFatalException {
        String keyName = null;
        String keyValue = null;
        String attrName = null;
        String delimiter = null;
        String primaryKeyString = "";
        ArrayList lKeyNames = null;
        Set hashKeys = pPrimaryKeys.keySet();
        Iterator itr = hashKeys.iterator();
        int index = 0;
        int fieldtype = 0;
        String toFormat = "yyyyMMdd HH:mm:ss";
        String fromFormat = null;
        Attribute_Entity attribEntity = null;
        ProductData prodData = new ProductData();
        // Read before the try block, so failures here are not wrapped into OWFatalException.
        lKeyNames = prodData.getPrimaryKeys(pItemtypeId);
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering getPrimaryKeyStringFromMap pPrimaryKeys= " + pPrimaryKeys + " pItemtypeId:"
                    + pItemtypeId + " Primary Key columns:" + lKeyNames);
        }
        try {

            delimiter = PropertiesReader.getProperty("PrimaryKeyValuesDelimiter");

            for (index = 0; index < lKeyNames.size(); index++) {
                attribEntity = (Attribute_Entity) lKeyNames.get(index);
                keyName = attribEntity.getAttributeName();
                while (itr.hasNext()) {
                    attrName = (String) itr.next();
                    // Search in the primary key map for matching primary key
                    // name
                    if (attrName.equals(keyName)) {
                        // get the field type for this primary key name
                        fieldtype = attribEntity.getFieldType();
                        // append primary key value to the string
                        keyValue = (String) pPrimaryKeys.get(keyName);

                        // Field types 3, 6 and 7 are date, datetime and time, converted from the
                        // client format to "yyyyMMdd HH:mm:ss".
                        if ((fieldtype == 3) || (fieldtype == 6) || (fieldtype == 7)) {
                            if (fieldtype == 3)
                                fromFormat = OWDateUtility.getDateFormat();
                            else if (fieldtype == 6)
                                fromFormat = OWDateUtility.getDateTimeFormat();
                            else if (fieldtype == 7)
                                fromFormat = OWDateUtility.getTimeFormat();

                            // if the field type is date then convert the date
                            // from client format to database format
                            keyValue = OWDateUtility.convertToFormat(keyValue, fromFormat, toFormat);
                        }
                        // A null map value is appended as the text "null".
                        primaryKeyString = primaryKeyString + keyValue + delimiter;
                    }
                }
                // Restart the key iteration for the next primary key column.
                itr = hashKeys.iterator();
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving getPrimaryKeyStringFromMap primaryKeyString= " + primaryKeyString);
            }
            return primaryKeyString;
        }
        catch (Exception e) {
            mLog.fatal("Error in getPrimaryKeyStringFromMap " + e);
            throw new OWFatalException("OW-99999");

        }
    }

    /**
     * Method used to create a HashMap from a Hashtable, pAttrTable hashtable
     * that contains the attribute names and their corresponding values as set
     * by the user pKeyNames is the string that contains the key names separated
     * by comma and are present in the hashtable pAttrTable , which will be
     * converted to hashmap.
     * 
     * @param pKeyNames
     *            String
     * @param pAttrTable
     *            java.util.Hashtable
     * @return java.util.HashMap
     * @exception OWFatalException
     */
    public final HashMap getMapFromHashtable(String pKeyNames, Hashtable pAttrTable) throws OWFatalException {
        String keyName = null;
        String keyValue = null;
        String attrName = null;
        Set hashKeys = pAttrTable.keySet();

        HashMap primaryKeyMap = new HashMap();
        StringTokenizer lNameTokens;
        Iterator itr = hashKeys.iterator();
        lNameTokens = new StringTokenizer(pKeyNames, ",");
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering getMapFromHashtable pKeyNames= " + pKeyNames + " pAttrTable:" + pAttrTable);
        }

        try {

            while (lNameTokens.hasMoreTokens()) {
                keyName = lNameTokens.nextToken();
                while (itr.hasNext()) {
                    attrName = (String) itr.next();
                    // Search in the primary key map for matching primary key
                    // name
                    if (attrName.equals(keyName)) {
                        // get the value from hashtable and then put in map
                        if (pAttrTable.get(keyName) != null)
                            keyValue = (String) pAttrTable.get(keyName);
                        else
                            keyValue = "";
                        // A repeated name in pKeyNames writes the same entry again.
                        primaryKeyMap.put(keyName, keyValue);

                    }
                }
                itr = hashKeys.iterator();
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving getMapFromHashtable primaryKeyMap= " + primaryKeyMap);
            }
            return primaryKeyMap;
        }
        catch (Exception e) {
            mLog.fatal("Error in getMapFromHashtable " + e);
            throw new OWFatalException("OW-99999");

        }

    }

    /**
     * Setter method to set the value of the connection variable, mConn.
     * 
     * @param pConn
     *            java.sql.Connection Connection
     */
    public final void setConnection(Connection pConn) {
        this.mConn = pConn;
    }

    /**
     * Getter method to return the value of mConn which returns the connection.
     * 
     * @return java.sql.Connection Connection
     */
    public final Connection getConnection() {
        return mConn;
    }

}
