package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

public class DatabaseUtility_Store extends Base_Store {
    private static WFLogger mLog = WFLogger.getInstance(DatabaseUtility_Store.class.getName());

    /**
    * Validates the columns and column types
    *
    * @param pColNames String
    * @param pColTypes String
    * @param pDBMap HashMap
    * @return boolean present & type
    */
    public final boolean isValidColumnData(String pColNames, String pColTypes,
            HashMap pDBMap) {

        try {
            StringTokenizer lColNameTokens = new StringTokenizer(pColNames, ",");
            StringTokenizer lColTypesTokens = new StringTokenizer(pColTypes, ",");

            if (mLog.isDebugEnabled()) {
                mLog.debug("Entering isValidColumnData");
            }
            // Unequal counts are rejected before the loop, so nextToken on the type tokenizer
            // cannot run out. Two empty strings give zero tokens each and the method returns true.
            if (lColNameTokens.countTokens() != lColTypesTokens.countTokens()) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Col & ColType count mismatch. Leaving");
                }
                return false;
            }
            while (lColNameTokens.hasMoreTokens()) {
                String lColName = lColNameTokens.nextToken().toUpperCase();
                if (mLog.isDebugEnabled()) {
                    mLog.debug("ColName-" + lColName);
                }
                // Names are uppercased but types are not, so pDBMap must use upper-case column
                // names as keys and Integer type codes as values. Names and types are paired by
                // position: the third name is checked against the third type.
                Integer lDBColType = (Integer) pDBMap.get(lColName);
                if (lDBColType == null) {
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("Leaving isValidColumnData. DBCol null");
                    }
                    return false;
                } else {
                    String lColType = lColTypesTokens.nextToken();
                    // string columns accept types 1 and 4
                    if (lDBColType.intValue() == 1) {
                        if (Integer.parseInt(lColType) != 1 &&
                                Integer.parseInt(lColType) != 4) {
                            if (mLog.isDebugEnabled()) {
                                mLog.debug(
                                        "Leaving isValidColumnData. !=String");
                            }
                            return false;
                        }
                    // date columns accept types 3, 6 and 7
                    } else if (lDBColType.intValue() == 3) {
                        if (Integer.parseInt(lColType) != 3 &&
                                Integer.parseInt(lColType) != 6 &&
                                Integer.parseInt(lColType) != 7) {
                            if (mLog.isDebugEnabled()) {
                                mLog.debug("Leaving isValidColumnData. !=Date");
                            }
                            return false;
                        }
                    } else if (lDBColType.intValue() !=
                            Integer.parseInt(lColType)) {

                        if (mLog.isDebugEnabled()) {
                            mLog.debug("Leaving isValidColumnData. F");
                        }
                        return false;
                    }
                }
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving isValidColumnData T");
            }
            return true;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Validates the coulms present in the database
     *
     * @param pColNames String
     * @param pColMap HashMap
     * @return boolean If col is present
     */
    public final boolean isValidColumns(String pColNames, HashMap pColMap) {
        // Names are uppercased, so the keys in pColMap must be in upper case. An empty pColNames
        // has no tokens and returns true.
        StringTokenizer lColNameTokens = new StringTokenizer(pColNames, ",");
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering isValidColumns");
        }
        while (lColNameTokens.hasMoreTokens()) {
            String lColName = lColNameTokens.nextToken().toUpperCase();
            if (! (pColMap.containsKey(lColName))) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Leaving isValidColumns F");
                }
                return false;
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving isValidColumns T");
        }
        return true;
    }

    /**
     * Validates the sort columns: each must be present in the database and
     * carry a sort order of ASC or DESC
     *
     * @param pColNames String
     * @param pColMap HashMap
     * @return boolean If col is present
     */
    public final boolean isValidSortColumns(String pColNames, HashMap pColMap) {
        // Each comma-separated entry is uppercased before splitting, so "name asc" and "NAME ASC"
        // both pass, and column names must be stored in upper case in pColMap. Only the first two
        // space-separated words of an entry are checked; any further words are ignored.
        StringTokenizer lColNameTokens = new StringTokenizer(pColNames, ",");
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering isValidSortColumns");
        }
        while (lColNameTokens.hasMoreTokens()) {
            String lSortCol = lColNameTokens.nextToken().toUpperCase();
            StringTokenizer lSortColTokens = new StringTokenizer(lSortCol, " ");
            String lColName = lSortColTokens.nextToken();
            if (! (pColMap.containsKey(lColName))) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Leaving isValidSortColumns. Col not present");
                }
                return false;
            }
            if (!lSortColTokens.hasMoreTokens()) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Leaving isValidSortColumns F");
                }
                return false;
            }
            String lSortOrder = lSortColTokens.nextToken();
            if (! (lSortOrder.equals("ASC") || lSortOrder.equals("DESC"))) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug(
                            "Leaving isValidSortColumns. Incorect sort order");
                }
                return false;
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving isValidSortColumns T");
        }
        return true;
    }

    /**
    * Validates the column width
    *
    * @param pColNames String
    * @param pColWidths String
    * @return boolean P which length is present
    */
    public final boolean isValidColumnWidth(String pColNames, String pColWidths) {
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Entering isValidColumnWidth");
            }
            StringTokenizer lColNameTokens = new StringTokenizer(pColNames, ",");
            StringTokenizer lColWidthTokens = new StringTokenizer(pColWidths,
                    ",");
            // Only the counts and the numeric format of the widths are checked here. Names are not
            // looked up, and zero or negative widths still pass.
            if (lColNameTokens.countTokens() != lColWidthTokens.countTokens()) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Leaving isValidColumnWidth F");
                }
                return false;
            }
            while (lColWidthTokens.hasMoreTokens()) {
                String lColWidth = lColWidthTokens.nextToken();
                // a non-numeric width throws and makes the check fail
                Integer.parseInt(lColWidth);
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving isValidColumnWidth T");
            }
            return true;

        } catch (Exception ne) {
            return false;
        }

    }

    /**
    * Returns the values from the OW_SETUP table
    *
    * @param pModule String name of the module
    * @param pKey String key constant name
    * @return String value retrieved from the table
    * @exception OWFatalException
    */
    public final String getSetupValue(String pModule, String pKey) throws OWFatalException {

        if (mLog.isDebugEnabled()) {
            mLog.debug("In getSetupValue Module: " + pModule +
                                       " Key: " + pKey);
        }

        StringBuffer lSqlQuery = new StringBuffer();
        String lValue = null;
        PreparedStatement lps = null;
        ResultSet lRs = null;
        ArrayList lDataObjList = null;
        DataObject lDataObj = null;

        CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
        try {

            // This lookup reads the cache only. It returns null when the module is not cached or
            // no key matches, and there is no database fallback. When a key appears more than
            // once, the first match wins.
            lDataObjList = (ArrayList) lCacheAccessor.getRowFromCache( pModule, "OW_SETUP");
            if (mLog.isDebugEnabled()) {
                mLog.debug("DataObjList: " + lDataObjList);
            }

            if (lDataObjList != null && lDataObjList.size() > 0) {
                String lKey = null;
                int lSize = lDataObjList.size();

                for (int i = 0; i < lSize; i++) {
                    lDataObj = (DataObject) lDataObjList.get(i);

                    if (mLog.isDebugEnabled()) {
                        mLog.debug(" lDataObj = " + lDataObj);
                    }

                    lKey = lDataObj.getKey();

                    // The key comparison is case-sensitive.
                    if (lKey.equals(pKey)) {

                        lValue = lDataObj.getValue();

                        break;
                    }
                }

            }

            if (mLog.isDebugEnabled()) {
                mLog.debug(" lValue = " + lValue);
            }

            return lValue;

        } catch (Exception se) {
            mLog.fatal("Error in getValue :", se);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lRs != null) {
                    lRs.close();
                }
            } catch (Exception se) {
                mLog.fatal( "getValue ERROR while closing the ResultSet" , se);
            }
            try {
                if (lps != null) {
                    lps.close();
                }
            } catch (Exception se) {
                mLog.fatal(
                            "getValue ERROR while closing the Statement " , se);
            }

        }
    }

    /**
     * Returns the distinct values from the table configured to store the Escalation
     * Data
     *
     * @return WFCachedRowSet distinct escalation labels
     * @exception OWFatalException
     */
    public final WFCachedRowSet getAttributeList() throws
                         OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Vector lVector = new Vector();
        String lEscTable = null;
        String lEscLabel = null;
        StringBuffer lSqlQuery = null;
        StringBuffer lSqlTableQuery = null;
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Entering getAttributeList");
            }
            // Both the table name and the label column come from OW_SETUP and are joined into the
            // SQL text, because identifiers cannot be bound as parameters. An OWFatalException
            // raised here is rethrown unchanged by the first catch.
            lEscTable = getSetupValue("ESCALATION", "ESC_LABEL_TABLE");
            lEscLabel = getSetupValue("ESCALATION", "ESC_LABEL");

            lSqlTableQuery = new StringBuffer();

            // mWFSchema is placed directly before the table name, so it must either be empty or
            // end with its own separator.
            lSqlTableQuery.append("SELECT  distinct (" +
                                  lEscLabel + " )" +
                                  "FROM " + mWFSchema +
                                  lEscTable);

            if (mLog.isDebugEnabled()) {
                mLog.debug("Query= " + lSqlTableQuery.toString());
            }
            lPreparedStatement = mConn.prepareStatement(lSqlTableQuery.toString());

            lResultSet = lPreparedStatement.executeQuery();
            lCachedRowSet.populate(lResultSet);
        } catch (OWFatalException owfe) {
            throw owfe;
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getAttributeList: ", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getAttributeList: ", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception se) {
                mLog.fatal("getAttributeList ERROR while closing the ResultSet ", se);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception se) {
                mLog.fatal("getAttributeList ERROR while closing the Statement ", se);
            }

        }
        return lCachedRowSet;

    }

    public final void buildSetUpCache() throws OWFatalException{
    	
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering buildSetUpCache");
        }
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        StringBuffer lSqlQuery = null;
        String lModule = "";
        String lPrevModule = null;
        String lValue = "";
        String lKey = "";

        DataObject lDataObj = null;
        ArrayList lDataObjList = null;

        try {
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT KEY, VALUE, MODULE FROM " + mWFSchema +
                    "OW_SETUP ");

            lSqlQuery.append(" ORDER BY MODULE ");
            if (mLog.isDebugEnabled()) {
                mLog.debug("buildSetUpCache : Sql Query : " +
                                           lSqlQuery.toString());
            }

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());

            lResultSet = lPreparedStatement.executeQuery();

            while (lResultSet.next()) {

                lKey = lResultSet.getString(1);
                lValue = lResultSet.getString(2);
                lModule = lResultSet.getString(3);

                lDataObj = new DataObject();

                lDataObj.setKey(lKey);
                lDataObj.setValue(lValue);
                lDataObj.setModule(lModule);

                // all language modules are grouped under one cache entry
                if (lModule.startsWith("LANG")) {
                    lModule = "LANG";
                }

                // A list is flushed to the cache only when the module changes. This relies on the
                // ORDER BY, because without it a module split across the result would be cached
                // more than once, and the later entry would hold only part of its rows.
                if (lPrevModule == null) {
                    lDataObjList = new ArrayList();
                    lDataObjList.add(lDataObj);
                } else {
                    if (lModule.equals(lPrevModule)) {
                        lDataObjList.add(lDataObj);
                    } else {
                        if (mLog.isDebugEnabled()) {
                            mLog.debug("lDataObjList = " + lDataObjList);
                        }
                        putRowInCache( lDataObjList, lPrevModule, "OW_SETUP");

                        lDataObjList = new ArrayList();
                        lDataObjList.add(lDataObj);
                    }
                }

                lPrevModule = lModule;
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("lDataObjList = " + lDataObjList);
            }

            // The last group never triggers a module change inside the loop, so it is stored here.
            // At this point lModule equals lPrevModule, already renamed to "LANG" where needed.
            putRowInCache(lDataObjList, lModule , "OW_SETUP");

            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving buildSetUpCache");
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in buildSetUpCache :" +
                                       se.toString());
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in buildSetUpCache :" + e.toString());
            throw new OWFatalException("OW-99999");
        } finally {
            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lPreparedStatement);

        }
    
    }
    
    
    /**
      * Returns the MODULE(LANG/LANG_CODE) from OW_SETUP table
      *
      * @param pLangCode String - e.g. en, fr
      * @return String - MODULE e.g LANG_EN, LANF_FT
      * @exception OWFatalException
      */
     public final String getLangColumnName(String pLangCode) throws
             OWFatalException {


         if (mLog.isDebugEnabled()) {
             mLog.debug("Entering getLangColumnName pLangCode = " + pLangCode);
         }
         StringBuffer lSql = new StringBuffer();
         String lModule = null;
         PreparedStatement lps = null;
         ResultSet lRs = null;
         ArrayList lDataObjList = null;
         DataObject lDataObj = null;

         CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
         try {

             // A null or empty code returns null before any cache or database access.
             if (pLangCode == null || pLangCode.equals("")) {
                 return null;
             }

             // The cache is tried first, and the database is queried only when it holds no
             // matching entry. The MODULE stored on each DataObject is the real one, such as
             // LANG_EN, not the grouped "LANG".
             lDataObjList = (ArrayList) lCacheAccessor.getRowFromCache("OW_SETUP", "LANG");

             if (lDataObjList != null && lDataObjList.size() > 0) {
                 String lKey = null;

                 for (int i = 0; i < lDataObjList.size(); i++) {
                     lDataObj = (DataObject) lDataObjList.get(i);

                     if (mLog.isDebugEnabled()) {
                         mLog.debug(" lDataObj = " + lDataObj);
                     }

                     lKey = lDataObj.getKey();

                     if (lKey.equals(pLangCode)) {

                         lModule = lDataObj.getModule();

                         break;
                     }
                 }

             }
             //we're using LIKE since LANG and LANG_ should be searched for
             if (lModule == null) {

                 lSql.append("SELECT MODULE ");
                 lSql.append(" FROM " + mWFSchema + "OW_SETUP" +
                             " WHERE KEY = ? AND ");
                 lSql.append(" MODULE LIKE '");
                 lSql.append("LANG");
                 lSql.append("%'");

                 if (mLog.isDebugEnabled()) {
                     mLog.debug("lSql = " + lSql.toString());
                 }
                 lps = getConnection().prepareStatement(lSql.toString());

                 lps.setString(1, pLangCode);

                 lRs = lps.executeQuery();

                 if (mLog.isDebugEnabled()) {
                     mLog.debug("After executing the Query");
                 }

                 // Only the first matching row is used. If the key exists under several LANG
                 // modules, which one is returned depends on the database's row order.
                 if (lRs.next()) {
                     lModule = lRs.getString(1);
                 }

             }

             if (mLog.isDebugEnabled()) {
                 mLog.debug(" lModule = " + lModule);
             }

             return lModule;

         } catch (SQLException se) {
             mLog.fatal("SQLException Error in getValue :", se);
             throw new OWFatalException("OW-0043");
         } catch (Exception se) {
             mLog.fatal("Error in getValue :", se);
             throw new OWFatalException("OW-99999");
         } finally {
             try {
                 if (lRs != null) {
                     lRs.close();
                 }
             } catch (Exception se) {
                 mLog.fatal(
                         "getValue ERROR while closing the ResultSet", se);
             }
             try {
                 if (lps != null) {
                     lps.close();
                 }
             } catch (Exception se) {
                 mLog.fatal(
                         "getValue ERROR while closing the Statement ", se);
             }

         }
     }

 /**
  * Returns the DataObjList  from OW_SETUP table for the specified type
  *
  * @param pModule String - e.g. NODESIZE,FORWARDINGWORKFLOW, LANG_EN, LANF_FT
  * @return ArrayList - DataObjects of the module
  * @exception OWFatalException
  */
 public final ArrayList getDataObjList(String pModule) throws
         OWFatalException {


     if (mLog.isDebugEnabled()) {
         mLog.debug("Entering getDataObjList pModule = " + pModule);
     }
     PreparedStatement lps = null;
     ResultSet lRs = null;
     ArrayList lDataObjList = null;

     CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
     try {

         lDataObjList = (ArrayList) lCacheAccessor.getRowFromCache("OW_SETUP", pModule);

         // The query runs when the cache is missing or empty. Its result is returned but not
         // written back to the cache, so every later miss queries again. On this path the method
         // returns an empty list, never null.
         if (lDataObjList == null || lDataObjList.size() <= 0) {

             StringBuffer lSql = new StringBuffer();

             String lModule = "";
             String lValue = "";
             String lKey = "";
             DataObject lDataObj = null;

             lSql.append("SELECT KEY, VALUE, MODULE ");
             lSql.append(" FROM " + mWFSchema + "OW_SETUP" +
                         " WHERE ");

             // Any module beginning with "LANG" returns the rows of every LANG module, not only
             // the one requested. That is why no parameter is bound in that branch.
             boolean lIsLang = pModule.startsWith("LANG");
             if (lIsLang) {
                 lSql.append(" MODULE LIKE '");
                 lSql.append("LANG");
                 lSql.append("%'");
             } else {
                 lSql.append(" MODULE = ?");
             }

             if (mLog.isDebugEnabled()) {
                 mLog.debug("lSql = " + lSql);
             }
             lps = getConnection().prepareStatement(lSql.toString());

             if (!lIsLang) {
                 lps.setString(1, pModule);
             }

             lRs = lps.executeQuery();

             if (mLog.isDebugEnabled()) {
                 mLog.debug("After executing the Query");
             }
             lDataObjList = new ArrayList();
             while (lRs.next()) {

                 lKey = lRs.getString(1);
                 lValue = lRs.getString(2);
                 lModule = lRs.getString(3);

                 lDataObj = new DataObject();

                 lDataObj.setKey(lKey);
                 lDataObj.setValue(lValue);
                 lDataObj.setModule(lModule);

                 lDataObjList.add(lDataObj);
             }

         }

         if (mLog.isDebugEnabled()) {
             mLog.debug(" lDataObjList = " + lDataObjList);
         }

         return lDataObjList;

     } catch (SQLException se) {
         mLog.fatal("SQLException Error in getDataObjList :", se);
         throw new OWFatalException("OW-0043");
     } catch (Exception se) {
         mLog.fatal("Error in getDataObjList :", se);
         throw new OWFatalException("OW-99999");
     } finally {
         try {
             if (lRs != null) {
                 lRs.close();
             }
         } catch (Exception se) {
             mLog.fatal(
                     "getDataObjList ERROR while closing the ResultSet", se);
         }
         try {
             if (lps != null) {
                 lps.close();
             }
         } catch (Exception se) {
             mLog.fatal(
                     "getDataObjList ERROR while closing the Statement ", se);
         }

     }
 }


/**
     * This method caches the object.
     * It expects a cacheable object, any arbitrary key and an idetifier to group your entries better.
     *
     * @param pData can be any cacheable java class like UserInfo etc.
     * @param pPrimaryKey should be unique to the pData. Normaly a DB PK to avoid duplication.
     * @param pIdentifier a String to group the entry based on their logical storage. e,g. "User-Role" for all UserRole and "User-Pref" for all UserPreferences.
     */
    private void putRowInCache( Object pData, Object pPrimaryKey,
                               String pIdentifier ) {
        // Cache failures are logged and swallowed, so buildSetUpCache carries on and the data is
        // simply missing from the cache.
        try {

            if (mLog.isDebugEnabled()) {
                mLog.debug("putRowInCache : Entering "   );
            }

             CachedObject lCacheObject =
             new CachedObject(pData, pPrimaryKey, 0);

            CacheMap.putCache(lCacheObject, pIdentifier, true );

            if (mLog.isDebugEnabled()) {
                mLog.debug("putRowInCache : Leaving "   );
            }
        } catch ( Exception e ) {
            mLog.fatal( "putRowInCache " + e.toString() );
        }
    }

    /**
     * Returns the SetupDetails From the Cache Map
     * @throws com.ixleto.workflow.api.OWFatalException
     * @return HashMap
     */
    public HashMap getDetailsSetup() throws OWFatalException{
     if (mLog.isDebugEnabled()) {
              mLog.debug("Entering getDetailsSetup");
         }

        PreparedStatement lPreparedStatement = null;
          ResultSet lResultSet = null;
          HashMap lCacheMap = null;

          if (mLog.isDebugEnabled()) {
              mLog.debug("going to get Data from Database, lCacheMap = " + lCacheMap);
          }
        try {
        	  CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
        	  // The cache is built lazily on the first miss. If building stores nothing, the
        	  // second lookup can still return null, and that null is passed to the caller.
        	  lCacheMap= lCacheAccessor.getMapFromCache("OW_SETUP") ;
      	  
              if(lCacheMap == null){
        	  buildSetUpCache();
        	  lCacheMap= lCacheAccessor.getMapFromCache("OW_SETUP") ;
              }

          } catch (Exception e) {
              mLog.fatal("Exception in getSetupDetails", e);
              throw new OWFatalException("WF-10001");
          }finally{
               DBResourceUtil.closeResource(lResultSet);
               DBResourceUtil.closeResource(lPreparedStatement);
              lPreparedStatement=null;
              lResultSet=null;
          }
          if (mLog.isDebugEnabled()) {
              mLog.debug("Leaving getSetupDetails, lCacheMap = " + lCacheMap);
          }
          return lCacheMap;
      }

}
