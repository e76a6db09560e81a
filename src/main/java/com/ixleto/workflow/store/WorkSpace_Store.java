/*
 * Runs a maker-checker workflow for workspaces and the menus assigned to them over JDBC. Requests
 * are staged in TB_WORKSPACE_WORK and TB_WORKSPACE_DETAIL_WORK by the insertIntoRequestTable
 * overloads, updateRequest, rework and doUnAuthDelete. insertRecord, updateRecord and deleteRecord
 * then copy staged rows into TB_WORKSPACE and TB_WORKSPACE_DETAIL, or remove rows from them, and
 * insertIntoAuditTable writes matching rows to the history tables under one shared AUDITID. Guard
 * queries such as isDraftExist and isAnyOtherRequestExist reject conflicting requests before
 * writes. Menu trees come from WFWorkSpaceMenuBuilder, or for audit comparison are assembled from
 * TB_MENU and TB_PROCESS_MENU. No method here commits or rolls back, so the caller's connection
 * decides whether a group of writes persists.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFWorkSpace_Entity;
import com.ixleto.workflow.security.ArmorFactory;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.HashCodeUtility;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;
import com.ixleto.workflow.tools.WFMenuCollection;
import com.ixleto.workflow.tools.WFWorkSpaceMenuBuilder;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Members used here but not declared in this class are inherited: mConn, getSelectFields,
 * getTransactionTime, getNextRequestSeqenceID, getNextAuditSeqenceId and isMaker. Every entity
 * argument is cast to WFWorkSpace_Entity, so passing any other IEntity fails with a
 * ClassCastException.
 */
public class WorkSpace_Store extends Base_Store implements IStore {
/**
 * The logger is static and shared by every instance. Nearly every debug message is built inside an
 * isDebugEnabled check, so the string concatenation costs nothing unless debug logging is on.
 */
private static WFLogger mLog = WFLogger.getInstance(WorkSpace_Store.class.getName());
/**
 * The schema prefix is read once per instance and prepended directly to table names with no
 * separator. A non-empty value therefore has to carry its own trailing separator, for example a
 * schema name followed by a dot.
 */
protected String mWFSchema = PropertiesReader.getProperty("WFSchemaName");
/**
 * This date is taken once, when the store is constructed, and is later bound as MAKERDATE by both
 * insertIntoRequestTable methods. An instance that lives across midnight keeps stamping new
 * requests with the day it was created, not the day of the call.
 */
Date sqlDate = new Date((new java.util.Date()).getTime());

	
/**
 * Lists the id and name of every workspace through the inherited mConn, ordered by id. The
 * WFCachedRowSet is filled before the finally block closes the cursor, so callers read the rows
 * after the ResultSet is gone. mConn is never closed here.
 */
public WFCachedRowSet getWorkSpaceDetails(String lCountryCode) throws OWFatalException,RemoteException {
    PreparedStatement lPreparedStatement = null;
    ResultSet lResultSet = null;
    WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
    StringBuffer lSqlQuery;
    try {
        lSqlQuery = new StringBuffer();
        // WORKSPACEID is aliased to WORKSPACE, so consumers of the row set must read that column
        // by the alias, not by the table column name.
        lSqlQuery.append("SELECT WORKSPACEID AS WORKSPACE , WORKSPACENAME FROM ");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append("TB_WORKSPACE ");
        lSqlQuery.append("  ORDER BY WORKSPACEID");
        if (mLog.isDebugEnabled()) {
            mLog.debug("getSources : Sql Query : " + lSqlQuery.toString());
        }
        
        lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
        lResultSet = lPreparedStatement.executeQuery();
        lCachedRowSet.populate(lResultSet);
    } catch (SQLException se) {
        mLog.fatal("SQLException Error in getSources :", se);
        throw new OWFatalException("WF-10002");
    } catch (Exception e) {
        mLog.fatal("Error in getSources :", e);
        throw new OWFatalException("WF-10001");
    } finally {
        // Each close sits in its own try block, so a failure while closing the ResultSet still
        // lets the statement be closed. Close failures are logged and never thrown, so they cannot
        // mask the result or an earlier exception.
        try {
            if(lResultSet != null)
            lResultSet.close();
        } catch (Exception e) {
            mLog.fatal("getSources ERROR while closing the ResultSet", e);
        }
        try {
            if(lPreparedStatement != null)
            lPreparedStatement.close();
        } catch (Exception e) {
            mLog.fatal("getSources ERROR while closing the Statement ", e);
        }
    }
    return lCachedRowSet;
}


/**
 * Same flow as the one-argument overload, but the result also carries WORKSPACECODE under the
 * alias WORKSPACE_CODE. Keep both aliases stable, because callers address the columns by these
 * labels.
 */
public WFCachedRowSet getWorkSpaceDetails() throws OWFatalException,
        RemoteException {
    PreparedStatement lPreparedStatement = null;
    ResultSet lResultSet = null;
    WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

    StringBuffer lSqlQuery;
    try {
        lSqlQuery = new StringBuffer();
        // The column order is WORKSPACE, WORKSPACE_CODE, WORKSPACENAME. Any caller reading by
        // index depends on this order.
        lSqlQuery.append("SELECT  WORKSPACEID AS WORKSPACE  , WORKSPACECODE AS WORKSPACE_CODE, WORKSPACENAME FROM ");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append("TB_WORKSPACE ");
        lSqlQuery.append("  ORDER BY WORKSPACEID");
        if (mLog.isDebugEnabled()) {
            mLog.debug("getSources : Sql Query : " + lSqlQuery.toString());
        }
        lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
        lResultSet = lPreparedStatement.executeQuery();

        lCachedRowSet.populate(lResultSet);
    } catch (SQLException se) {
        mLog.fatal("SQLException Error in getSources :", se);
        throw new OWFatalException("WF-10002");
    } catch (Exception e) {
        mLog.fatal("Error in getSources :", e);
        throw new OWFatalException("WF-10001");
    } finally {
        try {
            if(lResultSet != null)
            lResultSet.close();
        } catch (Exception e) {
            mLog.fatal("getSources ERROR while closing the ResultSet", e);
        }
        try {
            if(lPreparedStatement != null)
            lPreparedStatement.close();
        } catch (Exception e) {
            mLog.fatal("getSources ERROR while closing the Statement ", e);
        }
    }
    return lCachedRowSet;
}

/*
* Description : Builds the menus for the given workspace
* @return  returns HashMap  .
*/
public HashMap createStaticMenus(String lWorkSpaceId,String lEntityCode,String lCountryId) {
// Asks WFWorkSpaceMenuBuilder for runtime menus with ApplicationName set to null and WORKSPACEID
// set, and returns only the "Menu" entry of its result. Any exception is swallowed and the method
// returns null, and the failure is logged only when debug is enabled. Callers must therefore
// null-check the result.
HashMap inputMap = null;
HashMap lRetTable = null;
new ArmorFactory();
HashMap lMenuDetails = null;
if(mLog.isDebugEnabled())
{
  mLog.debug("in createStaticMenu : " + lWorkSpaceId);
}
    try {
          inputMap = new HashMap();
          inputMap.put("ApplicationName",null);
          inputMap.put("WORKSPACEID",lWorkSpaceId);
          WFWorkSpaceMenuBuilder workSpaceMenuBuilder = new WFWorkSpaceMenuBuilder(); 
          lRetTable = workSpaceMenuBuilder.getBPSRuntimeMenus(inputMap);
          // The entry is cast to LinkedHashMap, which satisfies the HashMap return type. A missing
          // entry yields null. An entry of another type throws ClassCastException, which is caught
          // below and also ends in null.
          lMenuDetails=(LinkedHashMap)lRetTable.get("Menu");
        
    } catch (Exception ex) {
      if(mLog.isDebugEnabled())
      {
        mLog.debug("Error in createMasterMenus : " + ex);
        ex.printStackTrace();
      }
    }
    return lMenuDetails;
    }
    
/**
 * Passes WORKSPACEID and ACTION to the menu builder, takes the builder's "TOTALMENUS" map and adds
 * the builder's "MenuArray" map to it under "MENUARRAY". The returned map is the builder's own
 * object with that extra key, not a copy. If "TOTALMENUS" is absent, the put throws a
 * NullPointerException, which is caught, and the method returns null.
 */
public HashMap createWorkSpaceMenu(String lWorkSpaceId,String lAction) {

HashMap inputMap = null;
HashMap lRetTable = null;
new ArmorFactory();
HashMap lMenuDetails = null;
try {
  inputMap = new HashMap();
  inputMap.put("ApplicationName", null);
  inputMap.put("WORKSPACEID",lWorkSpaceId);
  inputMap.put("ACTION",lAction);
  WFWorkSpaceMenuBuilder workSpaceMenuBuilder = new WFWorkSpaceMenuBuilder(); 
  lRetTable = workSpaceMenuBuilder.getBPSRuntimeMenus(inputMap);
  lMenuDetails=(LinkedHashMap)lRetTable.get("TOTALMENUS"); 
  
    // This put runs after lMenuDetails is assigned. If it throws, the method still returns null,
    // because the catch leaves the return value as assigned only when no exception occurs before
    // the return, and here the exception skips nothing after the assignment but the log; the map
    // assigned above is what is returned.
    lMenuDetails.put("MENUARRAY", (LinkedHashMap)lRetTable.get("MenuArray"));
    
      if(mLog.isDebugEnabled())
      {
          mLog.debug("createWorkSpaceMenu lMenuDetails: "+lMenuDetails);
      }
} catch (Exception ex) {
if(mLog.isDebugEnabled())
{
  mLog.debug("Error in createMasterMenus : " + ex);
  ex.printStackTrace();
}
}
return lMenuDetails;
}


/**
 * Requests the menu set for ACTION "new_workspace_menu" without a WORKSPACEID and returns the
 * builder's "Menu" entry. As in the sibling menu methods, every failure collapses to a null
 * return, logged only under debug.
 */
public HashMap createWorkSpaceNewMenu() {

HashMap inputMap = null;
HashMap lRetTable = null;
new ArmorFactory();
HashMap lMenuDetails = null;
try {
  inputMap = new HashMap();
  inputMap.put("ApplicationName", null);
  inputMap.put("ACTION","new_workspace_menu");
  WFWorkSpaceMenuBuilder workSpaceMenuBuilder = new WFWorkSpaceMenuBuilder(); 
  lRetTable = workSpaceMenuBuilder.getBPSRuntimeMenus(inputMap);
  lMenuDetails=(LinkedHashMap)lRetTable.get("Menu");  
} catch (Exception ex) {
  if(mLog.isDebugEnabled())
  {
    mLog.debug("Error in createMasterMenus : " + ex);
    ex.printStackTrace();
  }
}
return lMenuDetails;
}

/*
* Description : This method checks whether a workspace with the entity's name
* already exists in TB_WORKSPACE
*/
    @Override
    protected boolean isRecordPresent(Connection pConn, IEntity pEntity) throws OWFatalException {
        // The check matches on WORKSPACENAME in the main table, not on id, so a request to create
        // a second workspace with an existing name is caught even though its id differs. Equality
        // follows the database's comparison rules for that column, including case sensitivity.
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        StringBuffer lSqlQuery;
        boolean isExist = false;
        String lWORKSPACEID = null;
        WFWorkSpace_Entity lAppEntity = null;
        String lWorkspaceName = "";
        try {
            lAppEntity = (WFWorkSpace_Entity)pEntity;
            lWorkspaceName = lAppEntity.getWorkSpaceName();
         
            if (mLog.isDebugEnabled()) {
                mLog.debug("isRecordPresent : lWORKSPACEID :" + lWORKSPACEID);
            }
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("select WORKSPACEID from " + mWFSchema +
                             "TB_WORKSPACE");
            lSqlQuery.append(" where WORKSPACENAME = ?");
            if (mLog.isDebugEnabled()) {
                mLog.debug("isRecordPresent : SqlQuery :" + lSqlQuery.toString());
            }
            lPreparedStatement =
                    pConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, lWorkspaceName);
            lResultSet = lPreparedStatement.executeQuery();
            // One matching row is enough to report true; the cursor is not read further.
            if (lResultSet.next()) {
                isExist = true;
            }
        } catch (SQLException se) {
            // A SQLException becomes WF-10002 and anything else, including the ClassCastException
            // from a wrong entity type, becomes WF-10001. The cause is logged but not chained.
            mLog.fatal("SQLException Error in isRecordPresent :", se);
            throw new OWFatalException("WF-10002");
        } catch (Exception e) {
            mLog.fatal("Error in isRecordPresent :", e);
            throw new OWFatalException("WF-10001");
        } finally {
          // DBResourceUtil.closeResource closes the ResultSet before the statement that produced
          // it. Nulling the locals afterwards has no effect outside this method.
          DBResourceUtil.closeResource(lResultSet);
          DBResourceUtil.closeResource(lPreparedStatement);
          lPreparedStatement = null;
          lResultSet = null;
            
        }
       
        if (mLog.isDebugEnabled()) {
            mLog.debug("isSourcePresent : isExist :" + isExist);
        }
        return isExist;
    }

     /*
      * Method to check whether a Draft Request of the same maker already exists in
      * TB_WORKSPACE_WORK for the workspace, other than the current request
      */
      @Override
      protected boolean isDraftExist(Connection pConn, IEntity pEntity) throws OWFatalException {
          PreparedStatement lPreparedStatement = null;
          ResultSet lResultSet = null;
          StringBuffer lSqlQuery = null;
          boolean isExist = false;
          // The cast and the getters run before the try block, so a wrong entity type surfaces as
          // a raw ClassCastException rather than as an OWFatalException.
          WFWorkSpace_Entity lWRKSPEN = (WFWorkSpace_Entity)pEntity;
          String lWRKSPENLabel = lWRKSPEN.getWorkSpaceId();
          String lMakerId = lWRKSPEN.getMakerID();
        int lRequestId = pEntity.getReqID();
          if (mLog.isDebugEnabled()) {
              mLog.debug("isDraftExist : ,pEntity = " + lWRKSPEN );
          }
          try {
              if (mLog.isDebugEnabled()) {
                  mLog.debug("lWRKSPENLabel := " + lWRKSPENLabel + " lMakerId:=" +
                             lMakerId);
              }
              // Both values are needed as bind parameters. A null triggers a plain Exception that
              // the general catch turns into WF-10001 with this message as its cause.
              if (lWRKSPENLabel == null || lMakerId == null) {
                  throw new Exception("lWRKSPENLabel or MakerId is null");
              }
              lSqlQuery = new StringBuffer();
              lSqlQuery.append("select WORKSPACEID from " + mWFSchema + "TB_WORKSPACE_WORK");
              // The status is matched against the literal 'draft'. Other methods in this class use
              // the same literal, so a change to the status vocabulary has to be made in every one
              // of them.
              lSqlQuery.append(" where WORKSPACEID = ? and MAKERID = ? and STATUS = '" + "draft" +
                               "' ");
        // The REQID exclusion is added only for a positive request id. A request being created,
        // with id 0, is compared against every draft of this maker for this workspace, while an
        // existing request, for example 57, ignores its own row through REQID != 57.
        if(lRequestId > 0){
          lSqlQuery.append(" and REQID != ? ");
        }
              if (mLog.isDebugEnabled()) {
                  mLog.debug("isDraftExist : SqlQuery :" + lSqlQuery.toString());
              }
              lPreparedStatement =
                      pConn.prepareStatement(lSqlQuery.toString());
              lPreparedStatement.setString(1, lWRKSPENLabel);
              lPreparedStatement.setString(2, lMakerId);
        // Parameter 3 is bound only when the REQID clause was appended above. The two conditions
        // must stay identical, or the placeholder count and the bindings fall out of step.
        if(lRequestId > 0){
          lPreparedStatement.setInt(3, lRequestId);
        }
              lResultSet = lPreparedStatement.executeQuery();
              if (lResultSet.next()) {
                  isExist = true;
              }
          } catch (SQLException se) {
              // The cause is attached with initCause, so the SQL error stays visible to callers as
              // well as in the log.
              mLog.fatal("SQLException Error in isDraftExist :", se);
              OWFatalException owfe = new OWFatalException("WF-10002");
              owfe.initCause(se);
              throw owfe;
          } catch (Exception e) {
              mLog.fatal("Error in isDraftExist :", e);
              OWFatalException owfe = new OWFatalException("WF-10001");
              owfe.initCause(e);
              throw owfe;
          }finally{
                    DBResourceUtil.closeResource(lResultSet);
                    DBResourceUtil.closeResource(lPreparedStatement);
                    lPreparedStatement = null;
                    lResultSet = null;      
           }
          
          if (mLog.isDebugEnabled()) {
              mLog.debug("isDraftExist : isExist :" + isExist);
          }
          return isExist;
      }

  /*
     * Method to check whether a non-draft Request already exists in TB_WORKSPACE_WORK
     * for the workspace
     */
      @Override
      protected boolean isRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {
          // Matches by WORKSPACEID, with no filter on maker and no REQID exclusion. Any non-draft
          // request for the workspace, including the caller's own request if it is no longer a
          // draft, makes this return true.
          PreparedStatement lPreparedStatement = null;
          ResultSet lResultSet = null;
          StringBuffer lSqlQuery = null;
          boolean isExist = false;
          WFWorkSpace_Entity lAppEntity = (WFWorkSpace_Entity)pEntity;
          String lWRKSPENLabel = lAppEntity.getWorkSpaceId();
          if (mLog.isDebugEnabled()) {
              mLog.debug("isRequestExist : ,pEntity = " + pEntity);
          }
          try {
              lSqlQuery = new StringBuffer();
              lSqlQuery.append("select WORKSPACEID from " +mWFSchema + "TB_WORKSPACE_WORK");
              // STATUS != 'draft' also excludes rows whose STATUS is NULL, because SQL comparisons
              // with NULL are never true.
              lSqlQuery.append(" where WORKSPACEID = ? and STATUS != '" + "draft" + "' ");
              if (mLog.isDebugEnabled()) {
                  mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());
              }
              lPreparedStatement =
                      pConn.prepareStatement(lSqlQuery.toString());
              lPreparedStatement.setString(1, lWRKSPENLabel);
              lResultSet = lPreparedStatement.executeQuery();
              if (lResultSet.next()) {
                  isExist = true;
              }
          } catch (SQLException se) {
              mLog.fatal("SQLException Error in isRequestExist :", se);
              OWFatalException owfe = new OWFatalException("WF-10002");
              owfe.initCause(se);
              throw owfe;
          } catch (Exception e) {
              mLog.fatal("Error in isRequestExist :", e);
              OWFatalException owfe = new OWFatalException("WF-10001");
              owfe.initCause(e);
              throw owfe;
          }finally {
            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lPreparedStatement);
            lPreparedStatement = null;
            lResultSet = null;
          }
          if (mLog.isDebugEnabled()) {
              mLog.debug("isRequestExist : isExist :" + isExist);
          }
          return isExist;
      }


/*
     * Method to check other than current non-draft Request already exists in
     * TB_WORKSPACE_WORK for the given workspace_name
     */
    @Override
    protected boolean isAnyOtherRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {
        // Matches staged requests by WORKSPACENAME rather than by id, so it also catches a
        // competing request that would create a workspace with the same name under a different id.
        // Log messages in this method use the label isRequestExist.
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        StringBuffer lSqlQuery = null;
        boolean isExist = false;
        WFWorkSpace_Entity lWorkSpaceEntity = (WFWorkSpace_Entity)pEntity;
        String lWRKSPENLabel = lWorkSpaceEntity.getWorkSpaceName();
        int lReqId = lWorkSpaceEntity.getReqID();
        if (mLog.isDebugEnabled()) {
            mLog.debug("isRequestExist : ,pEntity = " + pEntity);
        }
        try {
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("select WORKSPACENAME from " + mWFSchema + "TB_WORKSPACE_WORK");
            lSqlQuery.append(" where WORKSPACENAME = ? and STATUS != '" + "draft" + "' ");
            // The request id is an int, so it is appended as a numeric literal rather than bound.
            // For reqId 12 the query ends with " AND REQID!=12". With 0 or less, every non-draft
            // request with this name counts.
            if (lReqId > 0) {
                lSqlQuery.append(" AND REQID!=").append(lReqId);
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());
            }
            lPreparedStatement =
                    pConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, lWRKSPENLabel);
            lResultSet = lPreparedStatement.executeQuery();
            if (lResultSet.next()) {
                isExist = true;
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in isRequestExist :", se);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(se);
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Error in isRequestExist :", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        } finally {
            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lPreparedStatement);
            lPreparedStatement = null;
            lResultSet = null;
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("isRequestExist : isExist :" + isExist);
        }
        return isExist;
    }

   

    /**
     * Returns workspaces from the main table that have no row at all in TB_WORKSPACE_WORK,
     * whatever that row's status. A workspace with any pending, draft or rework request is
     * therefore left out. The columns come from getSelectFields over the entity's display and
     * primary fields.
     */
    @Override
    public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity,
                                   String pWhereClause,
                                   String pOrderByDetails) throws OWException,
                                                                  OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("inside getAuthList, pWhereClause: " + pWhereClause +
                       " , pOrderByDetails: " + pOrderByDetails);
        }
        WFWorkSpace_Entity lAppEntity = (WFWorkSpace_Entity)pEntity;
        String[] lPrimaryFields = lAppEntity.getPrimaryFields();
        String[] lDisplayFields = lAppEntity.getDisplayFields();
        String lSelectFields =
            getSelectFields(lDisplayFields, lPrimaryFields);
        if (mLog.isDebugEnabled()) {
            mLog.debug("getAuthList lSelectFields:" + lSelectFields);
        }
        // Without an explicit order, the query sorts ascending on the first display field. This
        // runs before the try block, so an empty display-field array throws
        // ArrayIndexOutOfBoundsException unwrapped.
        if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
            pOrderByDetails =
                    lDisplayFields[0] + " " + "asc";
            if (mLog.isDebugEnabled()) {
                mLog.debug("pOrderByDetails = " + pOrderByDetails);
            }
        }
        ResultSet lRst = null;
        PreparedStatement stmt = null;
        StringBuffer lSqlQuery = new StringBuffer();
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
        lSqlQuery.append("Select ");
        lSqlQuery.append(lSelectFields);
        lSqlQuery.append(" from ");
        // TB_WORKSPACE and TB_WORKSPACE_WORK are named here without the mWFSchema prefix, so they
        // resolve against the connection's default schema.
        lSqlQuery.append("TB_WORKSPACE ");
        lSqlQuery.append(" WHERE WORKSPACEID NOT IN(Select WORKSPACEID FROM TB_WORKSPACE_WORK) ");
        // The caller's clause is appended as is after AND, so it must be a complete SQL condition
        // over TB_WORKSPACE columns. An empty or null clause leaves only the NOT IN filter.
        if (pWhereClause != null && pWhereClause.length() > 0) {
            lSqlQuery.append(" AND ");
            lSqlQuery.append(pWhereClause);
        }
        // pOrderByDetails is non-empty at this point, because the default above fills it. The
        // check still keeps ORDER BY out if that default code is ever changed.
        if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
            lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("getAuthList Query:" + lSqlQuery.toString());
        }
        try {
            stmt = pConn.prepareStatement(lSqlQuery.toString());
            lRst = stmt.executeQuery();
            lCachedRowSet.populate(lRst);
        } catch (SQLException e) {
            mLog.fatal("Exception in Fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Exception in Fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        } finally {
          DBResourceUtil.closeResource(lRst);
          DBResourceUtil.closeResource(stmt);
          stmt = null;
          lRst = null;
        }
        return lCachedRowSet;
    }

    /**
     * Looks up the main-table workspace by the entity's WORKSPACEID and overwrites id, name and
     * code on the same entity object, which is then returned. A missing row throws OWException
     * WF-30014.
     */
    @Override
    public IEntity getAuthViewData(Connection pConn,
                                   IEntity pEntity) throws OWException,
                                                                 OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside Source store getAuthViewData");
        }
        WFWorkSpace_Entity lWorkSpaceEntity = (WFWorkSpace_Entity)pEntity;
        ResultSet lRst = null;
        PreparedStatement stmt = null;
        StringBuffer lSqlQuery = new StringBuffer();
        String Country_Code = null;
        lSqlQuery.append("SELECT ");
        lSqlQuery.append("WORKSPACEID,WORKSPACENAME, WORKSPACECODE ");
        lSqlQuery.append("  FROM ");
        lSqlQuery.append(mWFSchema);

        lSqlQuery.append("TB_WORKSPACE ");
        lSqlQuery.append(" WHERE  WORKSPACEID = ? ");
       
        
        if (mLog.isDebugEnabled()) {
            mLog.debug("getAuthViewData Query:" + lSqlQuery.toString());
        }
        try {
            stmt = pConn.prepareStatement(lSqlQuery.toString());
            stmt.setString(1, lWorkSpaceEntity.getWorkSpaceId());
            lRst = stmt.executeQuery();
            if (lRst.next()) {
                lWorkSpaceEntity.setWorkSpaceId(lRst.getString(1));         
                lWorkSpaceEntity.setWorkSpaceName(lRst.getString(2));
                // Only these three fields are refreshed. Other values already on the passed
                // entity, such as maker or request id, stay as the caller set them.
                lWorkSpaceEntity.setWorkSpaceCode(lRst.getString(3));
                
                
              
            } else {
                lWorkSpaceEntity = null;
                mLog.fatal("Record is not available");
                throw new OWException("WF-30014");
            }
        } catch (SQLException e) {
            mLog.fatal("Exception in Fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } catch (OWException owe) {
            throw owe;
        } catch (Exception e) {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe =new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        } finally {
            DBResourceUtil.closeResource(lRst);
            DBResourceUtil.closeResource(stmt);
            stmt = null;
            lRst = null;
        }
       
        return lWorkSpaceEntity;
    }


    /**
     * Loads a staged request by REQID from TB_WORKSPACE_WORK without any status filter, so drafts,
     * unauthorised and rework rows are all returned. The fields are written onto the passed
     * entity. The REQID is appended as an int literal, which is why a plain Statement is enough
     * here.
     */
    @Override
    public IEntity getUnAuthViewData(Connection pConn,
                                     IEntity pEntity) throws OWException,
                                                             OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside getUnAuthViewData");
        }
        WFWorkSpace_Entity lWorkSpaceEntity = (WFWorkSpace_Entity)pEntity;
        ResultSet lRst = null;
        Statement stmt = null;
        StringBuffer lSqlQuery = null;
        String Country_Code = null;
        String Country_Label = null;
        int lReqId = lWorkSpaceEntity.getReqID();
        lSqlQuery = new StringBuffer();
        lSqlQuery.append("SELECT ");
        lSqlQuery.append("REQID,WORKSPACEID,WORKSPACENAME, WORKSPACECODE ");
        lSqlQuery.append(" FROM ");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append("TB_WORKSPACE_WORK  ");
        lSqlQuery.append(" WHERE REQID= ");
        lSqlQuery.append(lReqId);
      
        if (mLog.isDebugEnabled()) {
            mLog.debug("getUnAuthViewData Query:" + lSqlQuery.toString());
        }
        try {
            stmt = pConn.createStatement();
            lRst = stmt.executeQuery(lSqlQuery.toString());
            if (lRst.next()) {
                lWorkSpaceEntity.setReqID(lRst.getInt(1));
                lWorkSpaceEntity.setWorkSpaceId(lRst.getString(2));         
                lWorkSpaceEntity.setWorkSpaceName(lRst.getString(3));
                lWorkSpaceEntity.setWorkSpaceCode(lRst.getString(4));
                
              
                if(mLog.isDebugEnabled()) {
                    mLog.debug("lWorkSpaceEntity = " + lWorkSpaceEntity.toString());
                }
            } else {
                lWorkSpaceEntity = null;
                mLog.fatal("Record is not available");
                // A request id with no staged row throws OWException WF-30014. Callers see this as
                // a business error, not as a fatal one.
                throw new OWException("WF-30014");
            }
        } catch (SQLException e) {
            mLog.fatal("Exception in Fetching data from database", e);
            // Unlike most methods in this class, the fatal exceptions here carry a text message
            // instead of a WF code.
            OWFatalException owfe =new OWFatalException("Exception in fetching data in database");
            owfe.initCause(e);
            throw owfe;
        } catch (OWException owe){
            throw owe;
          }
        catch (Exception e) {
            mLog.fatal("Exception in inserting data in database", e);
              OWFatalException owfe =new OWFatalException("Exception in Fetching data from database");
              owfe.initCause(e);
              throw owfe;
        } finally {
          DBResourceUtil.closeResource(lRst);
          DBResourceUtil.closeResource(stmt);
          stmt = null;
          lRst = null;
        }
      
        return lWorkSpaceEntity;
    }


    /**
     * Same lookup as getUnAuthViewData, but only a row in draft status qualifies, and ACTION is
     * loaded as well. A request that exists but has moved past draft is reported as not found with
     * WF-30014.
     */
    @Override
    public IEntity getDraftViewData(Connection pConn,
                                    IEntity pEntity) throws OWException,
                                                            OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside Workspace store getDraftViewData");
        }
        WFWorkSpace_Entity lWorkSpaceEntity = (WFWorkSpace_Entity)pEntity;
        int lReqId = lWorkSpaceEntity.getReqID();
        ResultSet lRst = null;
        Statement stmt = null;
        StringBuffer lSqlQuery = new StringBuffer();
        lSqlQuery.append("SELECT ");
        // Column order matters: the reads below use indexes 1 to 5 in exactly this order.
        lSqlQuery.append("REQID,WORKSPACEID,WORKSPACENAME,ACTION,WORKSPACECODE ");
        lSqlQuery.append(" FROM ");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append("TB_WORKSPACE_WORK");
        lSqlQuery.append(" WHERE REQID= ");
        lSqlQuery.append(lReqId);
        lSqlQuery.append(" AND STATUS= '");
        lSqlQuery.append("draft");
        lSqlQuery.append("'");
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside Source store getUnAuthViewData Query:" +
                       lSqlQuery.toString());
        }
        try {
            stmt = pConn.createStatement();
            lRst = stmt.executeQuery(lSqlQuery.toString());
            if (lRst.next()) {
                lWorkSpaceEntity.setReqID(lRst.getInt(1));
                lWorkSpaceEntity.setWorkSpaceId(lRst.getString(2));         
                lWorkSpaceEntity.setWorkSpaceName(lRst.getString(3));
                lWorkSpaceEntity.setAction(lRst.getString(4));
                lWorkSpaceEntity.setWorkSpaceCode(lRst.getString(5));
		
                 } else {
                lWorkSpaceEntity = null;
                mLog.fatal("Record is not available");
                throw new OWException("WF-30014");
            }
        } catch (SQLException e) {
            mLog.fatal("Exception in Fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } catch (OWException owe){
            throw owe;
          }catch (Exception e) {
            mLog.fatal("Exception in inserting data in database", e);
              OWFatalException owfe =new OWFatalException("WF-10001");
              owfe.initCause(e);
              throw owfe;
        } finally {
          DBResourceUtil.closeResource(lRst);
          DBResourceUtil.closeResource(stmt);
          stmt = null;
          lRst = null;
        }
       
        return lWorkSpaceEntity;
    }

    /**
     * Copies the staged workspace row for the entity's REQID into TB_WORKSPACE, then copies the
     * staged menu rows into TB_WORKSPACE_DETAIL. Both copies stamp the entity's checker id and the
     * transaction time. Each INSERT ... SELECT inserts zero rows without error when nothing
     * matches, so a wrong REQID leaves the main tables unchanged instead of failing.
     */
    @Override
    protected void insertRecord(Connection pConn,
                                      IEntity pEntity) throws OWException,
                                                              OWFatalException {
        PreparedStatement lPrepareStatement = null;
        PreparedStatement lPrepareStatement2 = null;
        StringBuffer lStrBuff= null;  
        ResultSet lRst = null;
        Statement stmt = null;
        WFWorkSpace_Entity lWorkSpaceEntity = (WFWorkSpace_Entity)pEntity;
        // The sequence is read before the try, so its failures propagate as the OWFatalException
        // raised by getNextWorkSeqenceID. Each call consumes one sequence value even if the
        // inserts later fail.
        int lWorkId=getNextWorkSeqenceID(pConn);
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside store insertRecord");
      }
        try {
          lStrBuff = new StringBuffer();
          lStrBuff.append("insert into ");
          lStrBuff.append(mWFSchema);
          lStrBuff.append("TB_WORKSPACE (WORKSPACEID,WORKSPACECODE,WORKSPACENAME,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE)");
          lStrBuff.append("SELECT WORKSPACEID,WORKSPACECODE,WORKSPACENAME,MAKERID,MAKERDATE,");
          // The two placeholders are CHECKERID and CHECKERDATE. All other columns are taken from
          // the staged row, so MAKERID and MAKERDATE keep the maker's values.
          lStrBuff.append("?, ?  ");
          lStrBuff.append(" FROM ");
          lStrBuff.append(mWFSchema);
          lStrBuff.append("TB_WORKSPACE_WORK WHERE REQID=");
          lStrBuff.append(lWorkSpaceEntity.getReqID());
          lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
          if (mLog.isDebugEnabled()) {
              mLog.debug("Query in insertRecord :" + lStrBuff.toString());
          }         
          lPrepareStatement.setString(1,lWorkSpaceEntity.getCheckerID());
          lPrepareStatement.setTimestamp(2,getTransactionTime()); 
          lPrepareStatement.executeUpdate();
          lPrepareStatement.close();
         
          // The new sequence value is stored on the entity as text. insertIntoAuditTable later
          // reads it with getlWorkId and uses it as the WORKSPACEID of the history rows and as the
          // filter for the detail-history copy.
          lWorkSpaceEntity.setlWorkId(String.valueOf(lWorkId));
          StringBuffer lStrWorkBuff = new StringBuffer();
          lStrWorkBuff.append("insert into ");
          lStrWorkBuff.append(mWFSchema);
          lStrWorkBuff.append("TB_WORKSPACE_DETAIL (WORKSPACEID,MENUID,MENUTYPE,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE)");
          lStrWorkBuff.append("SELECT WORKSPACEID,MENUID,MENUTYPE,MAKERID,MAKERDATE,");
          lStrWorkBuff.append("?, ?  ");
          lStrWorkBuff.append(" FROM ");
          lStrWorkBuff.append(mWFSchema);
          // The menu rows are selected by the workspace id of the request, not by REQID. Every
          // staged detail row for that workspace is copied, whichever request created it.
          lStrWorkBuff.append("TB_WORKSPACE_DETAIL_WORK WHERE WORKSPACEID IN (SELECT WORKSPACEID FROM TB_WORKSPACE_WORK WHERE REQID = ");
          lStrWorkBuff.append(lWorkSpaceEntity.getReqID()).append(")");
          lPrepareStatement2 = pConn.prepareStatement(lStrWorkBuff.toString());
          if (mLog.isDebugEnabled()) {
              mLog.debug("Query in insertRecord :" + lStrWorkBuff.toString());
          }         
          lPrepareStatement2.setString(1,lWorkSpaceEntity.getCheckerID());
          lPrepareStatement2.setTimestamp(2,getTransactionTime()); 
          lPrepareStatement2.executeUpdate();
          lPrepareStatement2.close();
        } catch (SQLException e) {
          mLog.fatal("Exception in insertRecord",e);
          OWFatalException owfe = new OWFatalException("WF-10002");
          owfe.initCause(e);
          throw owfe;   
        } catch (Exception e) {
          mLog.fatal("Exception in insertRecord",e);
          OWFatalException owfe =new OWFatalException("WF-10001");
          owfe.initCause(e);
          throw owfe; 	
        } finally {
          DBResourceUtil.closeResource(lRst);
          DBResourceUtil.closeResource(stmt);
          stmt = null;
          lRst = null;
        }
    }


    /**
     * Resolves the workspace id from the staged request's REQID, records it on the entity with
     * setlWorkId, and then deletes that workspace's header row and all its menu rows from the main
     * tables. Row counts are not checked, so deleting something already absent is not an error.
     */
    @Override
    protected void deleteRecord(Connection pConn,
                                      IEntity pEntity) throws OWException,
                                                              OWFatalException {
        PreparedStatement lPrepareStatement = null;
        PreparedStatement lPrepareStatement2 = null;
        StringBuffer lStrBuff = null;
        StringBuffer lStrWorkBuff = null;
        ResultSet lRst = null;
        String lWORKSPACEID = "";
        String workSpaceId = "0";
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside store deleteRecord");
      }
        try { 
            WFWorkSpace_Entity lWrkEntity = (WFWorkSpace_Entity)pEntity;
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT ");
            lSqlQuery.append("WORKSPACEID ");
            lSqlQuery.append(" FROM ");
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append("TB_WORKSPACE_WORK");
            lSqlQuery.append(" WHERE REQID= ");
            lSqlQuery.append(pEntity.getReqID());
            lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
            lRst = lPrepareStatement.executeQuery();
            // If no staged row has this REQID, lWORKSPACEID stays empty. The deletes below then
            // target WORKSPACEID = '', which normally matches nothing.
            if (lRst.next()) {
                lWORKSPACEID = lRst.getString(1);                     
                    }
                    
            workSpaceId =  lWORKSPACEID;
            // Setting the work id here is what lets a following insertIntoAuditTable write history
            // rows under the deleted workspace's id.
            lWrkEntity.setlWorkId(workSpaceId);
             lStrBuff = new StringBuffer();
            lStrBuff = lStrBuff.append("DELETE FROM ");
            lStrBuff = lStrBuff.append(mWFSchema);
            // The id is embedded as a quoted string literal rather than a bind parameter. It comes
            // from the database read above, not from the caller.
            lStrBuff = lStrBuff.append("TB_WORKSPACE WHERE WORKSPACEID= '");
            lStrBuff = lStrBuff.append(lWORKSPACEID);
            lStrBuff = lStrBuff.append("' "); 
            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            if (mLog.isDebugEnabled()) {
                mLog.debug("Query in doDelete"+lStrBuff.toString());
            }
            lPrepareStatement.executeUpdate();  
            
            lStrWorkBuff = new StringBuffer();
            lStrWorkBuff = lStrWorkBuff.append("DELETE FROM ");
            lStrWorkBuff = lStrWorkBuff.append(mWFSchema);
            lStrWorkBuff = lStrWorkBuff.append("TB_WORKSPACE_DETAIL WHERE WORKSPACEID= '");
            lStrWorkBuff = lStrWorkBuff.append(lWORKSPACEID);
            lStrWorkBuff = lStrWorkBuff.append("' "); 
            lPrepareStatement2 = pConn.prepareStatement(lStrWorkBuff.toString());
            if (mLog.isDebugEnabled()) {
                mLog.debug("Query in doDelete"+lStrWorkBuff.toString());
            }
            lPrepareStatement2.executeUpdate();
        } catch (SQLException e) {
            mLog.fatal("Exception in deleting data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }      
        catch (Exception e) {
            mLog.fatal("Exception in deleting data From database", e);
            OWFatalException owfe =new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        } finally {
          DBResourceUtil.closeResource(lPrepareStatement);
          lPrepareStatement = null;
          lRst = null;
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Record inserted in Request table");
        }
    }

    /*
   * Method to update the req_table record with the entity data and the given status
   */
     @Override
     public IEntity updateRequest(Connection pConn, IEntity pEntity,
                                     String pStatus) throws OWException,
                                                            OWFatalException {
         // Rewrites the staged row identified by the entity's REQID with its current id, name,
         // maker, action and the given status, and stamps MAKERDATE with the transaction time.
         // Before writing, it refuses with OWException WF-20004 when the same maker already has
         // another draft for the same workspace. The same entity object is returned.
         PreparedStatement lPrepareStatement = null;
         WFWorkSpace_Entity lWorkSpaceEntity = (WFWorkSpace_Entity)pEntity;
         if (mLog.isDebugEnabled()) {
             mLog.debug("Inside store updateRequest" + " , pStatus: " +
                        pStatus);
         }
         try {
             // isDraftExist excludes this request's own REQID when it is positive, so saving an
             // existing draft again does not collide with itself.
             if (isDraftExist(pConn, pEntity)) {
                 mLog.fatal("Draft Request already exists");
                 throw new OWException("WF-20004");
             }
             StringBuffer lStrBuff = new StringBuffer();
             lStrBuff.append("UPDATE ");
             lStrBuff.append(mWFSchema);
             lStrBuff.append("TB_WORKSPACE_WORK SET WORKSPACEID=?");
             lStrBuff.append(",WORKSPACENAME=?");
             lStrBuff.append(",MAKERID=?");
             lStrBuff.append(",MAKERDATE=?");
             lStrBuff.append(",STATUS=?");
             lStrBuff.append(",ACTION=?");
             lStrBuff.append("WHERE REQID=?");
             if (mLog.isDebugEnabled()) {
                 mLog.debug(lStrBuff.toString());
                 // This array only feeds the debug log through
                 // DBResourceUtil.logPreparedStatement. The statement's real bindings are the set
                 // calls further down.
                 String[] lValArr = new String[10];
                 lValArr[0] =
                         String.valueOf(lWorkSpaceEntity.getWorkSpaceId());
                 lValArr[1] =
                         String.valueOf(lWorkSpaceEntity.getWorkSpaceName());              
                 lValArr[2] = String.valueOf(lWorkSpaceEntity.getMakerID());
                 lValArr[3] = String.valueOf(getTransactionTime());
                 lValArr[4] = String.valueOf(pStatus);
                 lValArr[5] = String.valueOf(lWorkSpaceEntity.getReqID());
                
                 mLog.debug(DBResourceUtil.logPreparedStatement(lStrBuff.toString(),
                                                                lValArr));

             }
             // The placeholders are bound in order: workspace id, name, maker, transaction time,
             // status, action, and finally REQID for the WHERE clause. The number of updated rows
             // is not checked, so an unknown REQID passes silently.
             lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
             lPrepareStatement.setString(1, lWorkSpaceEntity.getWorkSpaceId());
             lPrepareStatement.setString(2, lWorkSpaceEntity.getWorkSpaceName());       
             lPrepareStatement.setString(3, lWorkSpaceEntity.getMakerID());
             lPrepareStatement.setTimestamp(4, getTransactionTime());
             lPrepareStatement.setString(5, pStatus);
             lPrepareStatement.setString(6, lWorkSpaceEntity.getAction());
             lPrepareStatement.setInt(7, lWorkSpaceEntity.getReqID());
             lPrepareStatement.executeUpdate();
             lPrepareStatement.close();
         } catch (SQLException e) {
             mLog.fatal("Exception in inserting data in database", e);
             OWFatalException owfe = new OWFatalException("WF-10002");
             owfe.initCause(e);
             throw owfe;
         }catch (OWException owe) {
             mLog.fatal("OWException in doSave" + owe);
             throw owe;
         }catch (OWFatalException owe) {
             mLog.fatal("OWFatalException in doSave" + owe);
             throw owe;
         }catch (Exception e) {
             mLog.fatal("Exception in inserting data in database", e);
             OWFatalException owfe =new OWFatalException("WF-10001");
             owfe.initCause(e);
             throw owfe;
         } finally {
           DBResourceUtil.closeResource(lPrepareStatement);
           lPrepareStatement = null;
         }

         return lWorkSpaceEntity;
     }
    
    
    /**
     * Replaces the main-table copy of a workspace with its staged version. deleteRecord first
     * removes the current header and menu rows, so the main tables end up holding only the staged
     * copy. Both INSERT ... SELECT statements then copy by WORKSPACEID, so every staged row for
     * that id is taken, regardless of REQID or status.
     */
    @Override
    protected void updateRecord(Connection pConn,
                                     IEntity pEntity) throws OWException,
                                                             OWFatalException {
     PreparedStatement lPrepareStatement = null;
     PreparedStatement lPrepareStatement1 = null;
     ResultSet rs = null;
     WFWorkSpace_Entity lWrkEntity=(WFWorkSpace_Entity)pEntity;
     if (mLog.isDebugEnabled()) {
             mLog.debug("Inside store updateRecord");
     }
        try {
            // Deletion must come first. Reversing the order would remove the rows just inserted,
            // because both steps target the same WORKSPACEID.
            deleteRecord(pConn,lWrkEntity);
            StringBuffer lStrBuff = new StringBuffer();
            lStrBuff.append("INSERT INTO ");
            lStrBuff.append(mWFSchema);
            lStrBuff.append("TB_WORKSPACE(WORKSPACEID,WORKSPACENAME,WORKSPACECODE,MAKERID,MAKERDATE, CHECKERID, CHECKERDATE) ");
            // CHECKERID and CHECKERDATE come from the bound parameters. All other columns,
            // including maker fields, come from the staged row.
            lStrBuff.append(" SELECT WORKSPACEID, WORKSPACENAME,WORKSPACECODE,MAKERID, MAKERDATE, ?, ?  FROM ");
            lStrBuff.append(mWFSchema);
            lStrBuff.append("TB_WORKSPACE_WORK WHERE WORKSPACEID = ?");
            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            lPrepareStatement.setString(1, lWrkEntity.getCheckerID());
            lPrepareStatement.setTimestamp(2, getTransactionTime());
            lPrepareStatement.setString(3, lWrkEntity.getWorkSpaceId());
            lPrepareStatement.executeUpdate();
            StringBuffer lStrQuery = new StringBuffer();
            lStrQuery.append("INSERT INTO ");
            lStrQuery.append(mWFSchema);
            // The column order in this insert differs from insertRecord, but each SELECT
            // expression lines up with the column list written here.
            lStrQuery.append("TB_WORKSPACE_DETAIL(MENUID, WORKSPACEID,MAKERID,MAKERDATE, CHECKERID, CHECKERDATE, MENUTYPE) ");
            lStrQuery.append("SELECT MENUID,WORKSPACEID, MAKERID, MAKERDATE, ?, ?, MENUTYPE FROM ");
            lStrQuery.append(mWFSchema);
            lStrQuery.append("TB_WORKSPACE_DETAIL_WORK WHERE WORKSPACEID = ?");
            lPrepareStatement1 = pConn.prepareStatement(lStrQuery.toString());
            lPrepareStatement1.setString(1, lWrkEntity.getCheckerID());
            lPrepareStatement1.setTimestamp(2, getTransactionTime());
            lPrepareStatement1.setString(3, lWrkEntity.getWorkSpaceId());
            lPrepareStatement1.executeUpdate();
        } catch (SQLException e) {
            mLog.fatal("Exception in inserting data in database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } catch (Exception exception) {
            mLog.fatal("Exception in inserting data in database", exception);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(exception);
            throw owfe;
        } finally {
          DBResourceUtil.closeResource(lPrepareStatement);
          lPrepareStatement = null;
        }
    }


    /*
    * Method to set the Rework on req_table record
    */
    @Override
    public void rework(Connection pConn,
                             IEntity pEntity) throws OWException,
                                                     OWFatalException {
    // Sends a staged request back for rework. It confirms the row exists, reloads it, rejects
    // delete requests, maps the action to its rework form, refuses a user who acted as maker, sets
    // STATUS to 'rework', and records a history entry. Exactly one staged row must change, or
    // OWException WF-30014 is thrown.
    String lAction = "";
    PreparedStatement lPrepareStatement = null;
    int lRowUpdated=0;
    if (mLog.isDebugEnabled()) {
        mLog.debug("Inside store rework");
    }
    try {
             // getRequestAction throws WF-30014 when no row has this REQID, so it acts as an
             // existence check. The action it returns is replaced a few lines below by the
             // reloaded entity's action.
             lAction = getRequestAction(pConn, pEntity);
             if (mLog.isDebugEnabled()) {
                 mLog.debug("BEFORE lAction : " + lAction);
             }
             // getDataFromRequestTable fills the same entity object and returns it. From here on,
             // pEntity carries the stored maker, name, code and action of the request.
             pEntity = getDataFromRequestTable(pConn, pEntity);
             lAction = pEntity.getAction();
             if (mLog.isDebugEnabled()) {
                 mLog.debug("AFTER lAction : " + lAction);
             }
             // Only "new" and "modify" are renamed, to "new_rework" and "modify_rework". Any other
             // value, for example a request already in "new_rework", is written back unchanged. A
             // null action fails with NullPointerException, which the general catch turns into
             // WF-10001.
             if (lAction.equals("delete")) {
                 throw new OWException("WF-20012");
             } else {
                 if (lAction.equals("new")) {
                     lAction = "new_rework";
                 } else if (lAction.equals("modify")) {
                     lAction = "modify_rework";
                 }
             }
            
             // isMaker runs after the entity is reloaded, so it checks against the stored maker of
             // the request.
             if(isMaker(pConn,pEntity)) {
                 mLog.fatal("User has worked as maker on Request");
                 throw new OWException("User has worked as maker on Request");
             }
        StringBuffer lStrBuff = new StringBuffer();
            lStrBuff.append("UPDATE ");
            lStrBuff.append(mWFSchema);
            lStrBuff.append("TB_WORKSPACE_WORK SET STATUS=?");
            lStrBuff.append(" , ACTION=? ");
            lStrBuff.append("WHERE REQID=?");
            if (mLog.isDebugEnabled()) {
                mLog.debug("Query in rework:" + lStrBuff.toString());
            }
            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            lPrepareStatement.setString(1,"rework");
            lPrepareStatement.setString(2, lAction);
            lPrepareStatement.setInt(3, pEntity.getReqID());
            lRowUpdated=lPrepareStatement.executeUpdate();
            // Anything other than one updated row means the REQID no longer matches a staged row,
            // and the history entry below is then not written.
            if(lRowUpdated!=1){
                OWException owe=null;
                mLog.fatal("No row updated");
                owe =new OWException("WF-30014");
                throw owe;
            }
            // The history row is written only after a successful update, with action "new" and
            // status "rework". It uses the same connection, so it shares whatever transaction the
            // caller controls.
            insertIntoAuditTable(pConn,pEntity,"new","rework");
            
            
        
        } catch (SQLException e) {
        mLog.fatal("Exception in Updating data in database", e);
          OWFatalException owfe = new OWFatalException("WF-10002");
          owfe.initCause(e);
          throw owfe;
           
        } catch (OWException owe) {
            mLog.fatal("OWException in rework "+owe);
            throw owe;
        } catch (OWFatalException owe) {
            mLog.fatal("OWFatalException in rework "+owe);
            throw owe;
        } catch (Exception e) {
        mLog.fatal("Exception in Updating data in database");
          OWFatalException owfe = new OWFatalException("WF-10001");
          owfe.initCause(e);
          throw owfe;
        
    } finally {
      DBResourceUtil.closeResource(lPrepareStatement);
      lPrepareStatement = null;
    }
    
    }

  /*
      * Method to get the action of request_TABLE
      */
      private String getRequestAction(Connection pConn,
                                      IEntity pEntity) throws OWException,
                                                              OWFatalException {
          // Reads only the ACTION column of the staged request. It returns null if the column is
          // null, and it throws OWException WF-30014 when no row has the REQID.
          if (mLog.isDebugEnabled()) {
              mLog.debug("Inside getRequestAction");
          }
          ResultSet lRst = null;
          Statement stmt = null;
          String lAction = "";
          int lReqID = pEntity.getReqID();
          StringBuffer lSqlQuery = new StringBuffer();
          lSqlQuery.append("SELECT ");
          lSqlQuery.append(" ACTION ");
          lSqlQuery.append(" FROM ");
          lSqlQuery.append(mWFSchema);
          lSqlQuery.append("TB_WORKSPACE_WORK");
          lSqlQuery.append(" WHERE REQID=");
          lSqlQuery.append(lReqID);
          if (mLog.isDebugEnabled()) {
              mLog.debug("getRequestAction Query:" + lSqlQuery.toString());
          }
          try {
              stmt = pConn.createStatement();
              lRst = stmt.executeQuery(lSqlQuery.toString());
              if (lRst.next()) {
                  lAction = lRst.getString(1);
              } else {
                  mLog.fatal("Record is not available with REQID:" + lReqID);
                  throw new OWException("WF-30014");
              }
          } catch (SQLException e) {
              mLog.fatal("Exception in Fetching data from database", e);
              OWFatalException owfe = new OWFatalException("WF-10002");
              owfe.initCause(e);
              throw owfe;
          } catch (OWException e) {
              throw e;
          } catch (Exception e) {
              mLog.fatal("Exception in Fetching data from database", e);
              OWFatalException owfe = new OWFatalException("WF-10001");
              owfe.initCause(e);
              throw owfe;
          } finally{
                    // The statement is closed before its ResultSet. Closing a JDBC Statement also
                    // closes its current ResultSet, and calling close again on a closed ResultSet
                    // has no effect, so this order does not fail.
                    try {
                        if (stmt != null)
                            stmt.close();
                        if (lRst != null)
                            lRst.close();
                    }  catch(Exception e) {
                            mLog.fatal("Exception in finally", e);
                    }
           }
          return lAction;
      }

  /*
   * Method to get the data from req_table from given req_id
   * and build the workspace entity from it.
   */
      @Override
      protected IEntity getDataFromRequestTable(Connection pConn,
                                                IEntity pEntity) throws OWException,
                                                                        OWFatalException {
          // Reloads the staged request by REQID and overwrites request id, workspace id, name,
          // maker, maker date, action and code on the passed entity. A missing row throws
          // OWFatalException WF-30014, unlike the view methods, which throw OWException for the
          // same case.
          PreparedStatement lPrepareStatement = null;
          ResultSet lRst = null;
          WFWorkSpace_Entity lWorkSpaceEntity= (WFWorkSpace_Entity)pEntity;
          String [] lDisplayFields=lWorkSpaceEntity.getDisplayFieldsReq();
          String [] lPrimaryFields=lWorkSpaceEntity.getPrimaryFieldsReq();
          int lReqID=lWorkSpaceEntity.getReqID();        
          String lSelectFields =
              getSelectFields(lDisplayFields, lPrimaryFields); 
          if (mLog.isDebugEnabled()) {
              mLog.debug("Inside Source store getUnAuthViewData lSelectFields:" +
                         lSelectFields);
          }
          if (mLog.isDebugEnabled()) {
              mLog.debug("Inside store getDataFromRequestTable");
          }
          
          try {
              StringBuffer lSqlQuery = new StringBuffer();
              lSqlQuery.append("SELECT ");
              // The columns are listed explicitly, and the reads below address them by name.
              // Renaming a column here without changing the matching getter call breaks the load.
              lSqlQuery.append("reqid").append(" , ");
              lSqlQuery.append("WORKSPACEID").append(" , ");
              lSqlQuery.append("WORKSPACENAME").append(" , ");            
              lSqlQuery.append("makerid").append(" , ");
              lSqlQuery.append("makerdate").append(" , ");
              lSqlQuery.append("action");
              lSqlQuery.append(", WORKSPACECODE");
              lSqlQuery.append(" FROM ");
              lSqlQuery.append(mWFSchema);
              lSqlQuery.append("TB_WORKSPACE_WORK");
              lSqlQuery.append(" WHERE REQID= ");
              lSqlQuery.append(lReqID);
              lPrepareStatement= pConn.prepareStatement(lSqlQuery.toString());
              if (mLog.isDebugEnabled()) {
                  mLog.debug("Query Inside store getDataFromRequestTable :" +
                             lSqlQuery.toString());
              }
              lRst = lPrepareStatement.executeQuery();
              if(lRst.next()){
                   lWorkSpaceEntity.setReqID(lRst.getInt("REQID"));
                   lWorkSpaceEntity.setWorkSpaceId(lRst.getString("WORKSPACEID"));         
                   lWorkSpaceEntity.setWorkSpaceName(lRst.getString("WORKSPACENAME"));            
                   lWorkSpaceEntity.setMakerID(lRst.getString("makerid"));
                   // getDate returns a java.sql.Date, so only the date part of MAKERDATE is
                   // reliably kept on the entity.
                   lWorkSpaceEntity.setMakerDate(lRst.getDate("makerdate"));
                   lWorkSpaceEntity.setAction(lRst.getString("action"));
                   lWorkSpaceEntity.setWorkSpaceCode(lRst.getString("WORKSPACECODE"));
              } else {
                  mLog.fatal("Row is not available with reqid: " + lReqID);
                  throw new OWFatalException("WF-30014");
          } }catch (SQLException e) {
              mLog.fatal("Exception in fetching data from database", e);
              OWFatalException owfe = new OWFatalException("WF-10002");
              owfe.initCause(e);
              throw owfe;
          }catch (OWFatalException e) {
              throw e;
          } catch (Exception e) {
              mLog.fatal("Exception in fetching data from database", e);
              OWFatalException owfe = new OWFatalException("WF-10001");
              owfe.initCause(e);
              throw owfe;
          } finally {
            DBResourceUtil.closeResource(lRst);
            DBResourceUtil.closeResource(lPrepareStatement);
            lPrepareStatement = null;
            lRst = null;
       }
          return lWorkSpaceEntity;
      }
    /*
   * Method to insert into audit table
   * .common method
   */
      @Override
      protected void insertIntoAuditTable(Connection pConn,
                                          IEntity pEntity,
                                          String pAction, String pStatus) throws OWException,
                                                                                 OWFatalException {
          // Writes one header row to TB_WORKSPACE_HISTORY from the staged request and copies
          // staged menu rows to TB_WORKSPACE_DETAIL_HISTORY. Both use the same new AUDITID, which
          // compareAuditTrailData and getSelectedMenus later use to pair a history header with its
          // menus. The checker id, transaction time, pAction and pStatus are stored as given.
          if (mLog.isDebugEnabled()) {
              mLog.debug("Inside insertIntoAuditTable pAction = " + pAction +
                         " :: pStatus = " + pStatus);
          }
          PreparedStatement lPrepareStatement = null;
          PreparedStatement lPrepareStatement2 = null;
          StringBuffer lStrBuff = null;
          int lAuditId = 0;
          WFWorkSpace_Entity lWorkSpaceEntity =  (WFWorkSpace_Entity)pEntity;      
          try {
              lAuditId = getNextAuditSeqenceId(pConn);
              lStrBuff = new StringBuffer();
              lStrBuff.append("insert into ");
              lStrBuff.append("TB_WORKSPACE_HISTORY (REQID, WORKSPACEID,WORKSPACECODE,WORKSPACENAME,MAKERID,MAKERDATE,AUDITID,CHECKERID,CHECKERDATE,ACTION,STATUS)");
              lStrBuff.append("SELECT  ");
              // The first placeholder supplies WORKSPACEID from the entity's getlWorkId, not from
              // the staged row. That is why callers such as insertRecord and deleteRecord set the
              // work id on the entity before an audit entry is written.
              lStrBuff.append(" REQID,?,WORKSPACECODE,WORKSPACENAME,MAKERID,MAKERDATE,?,?,?,?,?");
              lStrBuff.append(" FROM ");
              // The history and work tables here carry no mWFSchema prefix, so they resolve
              // against the connection's default schema.
              lStrBuff.append("TB_WORKSPACE_WORK WHERE REQID = ? ");
              if (mLog.isDebugEnabled()) {
                  mLog.debug("Query " + lStrBuff.toString());
              }
              lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
              // Set the Value.
              lPrepareStatement.setString(1,lWorkSpaceEntity.getlWorkId() );
              lPrepareStatement.setInt(2,lAuditId);
              lPrepareStatement.setString(3, lWorkSpaceEntity.getCheckerID());
              lPrepareStatement.setTimestamp(4,
                                             getTransactionTime());
              lPrepareStatement.setString(5, pAction);
              lPrepareStatement.setString(6, pStatus);
              lPrepareStatement.setInt(7, lWorkSpaceEntity.getReqID());
              lPrepareStatement.executeUpdate();
              lPrepareStatement.close();
              
              StringBuffer lStrWorkBuff = new StringBuffer();
              lStrWorkBuff.append("insert into ");
              lStrWorkBuff.append("TB_WORKSPACE_DETAIL_HISTORY (WORKSPACEID,MENUID,MENUTYPE,MAKERID,MAKERDATE,AUDITID,CHECKERID,CHECKERDATE)");
              // This statement has five placeholders: WORKSPACEID, AUDITID, CHECKERID and
              // CHECKERDATE in the select list, and the WORKSPACEID filter in the WHERE clause.
              lStrWorkBuff.append("SELECT  ?, MENUID,MENUTYPE,MAKERID,MAKERDATE,?,?,?");
              lStrWorkBuff.append(" FROM ");
              lStrWorkBuff.append("TB_WORKSPACE_DETAIL_WORK WHERE WORKSPACEID = ? ");
              lPrepareStatement2 = pConn.prepareStatement(lStrWorkBuff.toString());
              if (mLog.isDebugEnabled()) {
                  mLog.debug("Query in insertRecord :" + lStrWorkBuff.toString());
              }         
              lPrepareStatement2.setString(1,lWorkSpaceEntity.getlWorkId() ); 
              lPrepareStatement2.setInt(2,lAuditId);
              lPrepareStatement2.setString(3, lWorkSpaceEntity.getCheckerID());
              lPrepareStatement2.setTimestamp(4,
                                             getTransactionTime());
              // The detail copy is filtered by the same work id stored on the entity. It takes
              // every staged menu row for that workspace, not only rows tied to this REQID.
              lPrepareStatement2.setString(5, lWorkSpaceEntity.getlWorkId());
              lPrepareStatement2.executeUpdate();
              lPrepareStatement2.close();
              
          } catch (SQLException e) {
              mLog.fatal("Exception in inserting data in database", e);
              OWFatalException owfe = new OWFatalException("WF-10002");
              owfe.initCause(e);
              throw owfe;
          }
          catch (Exception e) {
              mLog.fatal("Exception in inserting data in database", e);
              OWFatalException owfe = new OWFatalException("WF-10001");
              owfe.initCause(e);
              throw owfe;
          } finally {
            DBResourceUtil.closeResource(lPrepareStatement);
            lPrepareStatement = null;
          }
          
      }
    
    /**
     * Rebuilds the workspace cache by delegating to buildWorkSpaceCache. It is final, so
     * subclasses cannot change how the cache is refreshed.
     */
    @Override
    public final void refreshCache(Connection pConn) throws OWFatalException {
        if (mLog.isDebugEnabled())
            mLog.debug("Entering refreshCache");

        buildWorkSpaceCache(pConn);
        if (mLog.isDebugEnabled())
            mLog.debug("Leaving refreshCache");
    }
    
    /*
     * Loads all workspaces into the cache
     */
    public final void buildWorkSpaceCache(Connection pConn) throws OWFatalException {
      // Reads every workspace in the main table, ordered by id, creates a new entity for each row
      // with id, name and code, and stores it under its WORKSPACEID. Entries are only put here;
      // this method removes nothing from the cache.
      if (mLog.isDebugEnabled()) {
        mLog.debug("Entering Source store buildWorkSpaceCache");
      }
      WFWorkSpace_Entity lWorkSpaceEntity;
      int lSRCId = 0;
      ResultSet lRst = null;
      Statement stmt = null;
      StringBuffer lSqlQuery = new StringBuffer();
      lSqlQuery.append("SELECT ");
      lSqlQuery.append("WORKSPACEID,WORKSPACENAME,WORKSPACECODE ");
      lSqlQuery.append(" FROM ");
      lSqlQuery.append(mWFSchema);
      lSqlQuery.append("TB_WORKSPACE ");
      lSqlQuery.append(" ORDER BY ").append("WORKSPACEID");
      if (mLog.isDebugEnabled()) {
        mLog.debug("buildWorkSpaceCache Query:" + lSqlQuery.toString());
      }
      try {
        stmt = pConn.createStatement();
        lRst = stmt.executeQuery(lSqlQuery.toString());
        // Each row gets its own entity instance, so cached entries never share mutable state with
        // each other.
        while (lRst.next()) {
          lWorkSpaceEntity = new WFWorkSpace_Entity();
          lWorkSpaceEntity.setWorkSpaceId(lRst.getString(1));         
          lWorkSpaceEntity.setWorkSpaceName(lRst.getString(2));
          lWorkSpaceEntity.setWorkSpaceCode(lRst.getString(3));
          
          putRowInCache(lWorkSpaceEntity, lRst.getString(1));
        }
      } catch (SQLException e) {
          mLog.fatal("Exception in Fetching data from database", e);
          OWFatalException owfe = new OWFatalException("WF-10002");
          owfe.initCause(e);
          throw owfe;
      }
      catch (Exception e) {
        mLog.fatal("Exception in fetching data from database", e);
          OWFatalException owfe = new OWFatalException("WF-10001");
          owfe.initCause(e);
          throw owfe;
      }
      finally {
        DBResourceUtil.closeResource(lRst);
        DBResourceUtil.closeResource(stmt);
        stmt = null;
        lRst = null;
      }
      
      if (mLog.isDebugEnabled()) {
        mLog.debug("Leaving Source store buildSourceCache");
      }
    
    }
    
    /*
   * common method to put the given workspace in cache
   */
   private  void putRowInCache(WFWorkSpace_Entity pData,String pWORKSPACEID) {
        // A failure while caching one row is logged and swallowed, so buildWorkSpaceCache keeps
        // loading the remaining rows.
        try {
            CachedObject pLocObj;

                pLocObj = new CachedObject(pData, pWORKSPACEID, 0);
            // Entries go to the "TB_WORKSPACE" cache region, keyed by the workspace id passed to
            // CachedObject.
            CacheMap.putCache(pLocObj,"TB_WORKSPACE", true);
        } catch (Exception e) {
            mLog.fatal("Error in putRowInCache ", e);
        }

    }
    
    /**
     * Stages a workspace request from a JSON array in inputParameters under "data". Header objects
     * carry id, name and code; menu objects carry mMenuId and mMenuType. Header rows go to
     * TB_WORKSPACE_WORK with status "unauth" and menu rows go to TB_WORKSPACE_DETAIL_WORK, both by
     * JDBC batch. The method returns "success", "failure", "Request already Exists" or "Record
     * already Exists", and reports errors only through these strings.
     */
    public String insertIntoRequestTable(HashMap inputParameters, Connection lConn,String lAction)  throws OWException,OWFatalException{
    JSONArray jsonArr = null;
    PreparedStatement lPrepareStatement1 = null;
    PreparedStatement lPrepareStatement2 = null;
    JSONObject jsonObject = null;
    boolean executeBatch1 = false; 
    boolean executeBatch2 = false; 
    String mMakerId = null; 
    String lWorkSpaceId = null; 
    String lWorkSpaceName = null; 
    String lWorkSpaceCode = null; 
    boolean isExists = false; 
    int lReqId = 0; 
    int lWrkId = 0; 
    int count = 0; 
    String pAction = lAction; 
    WFWorkSpace_Entity lWrkEntity = new WFWorkSpace_Entity();
    if(mLog.isDebugEnabled())
    {
    mLog.debug("pAction:" + pAction); 
    }  
    if("JSON_AJAX".equals(pAction))
    {
    }
    try{
        try {
            // The value under "data" must be a JSON array in text form. A parse error, or a value
            // that is not a String, ends in the catch below and the method returns "failure".
            jsonArr = new JSONArray((String) inputParameters.get("data"));
            if(mLog.isDebugEnabled())
            {
            mLog.debug("jsonArr = " + jsonArr.toString());
            }
            for (int i = 0; i < jsonArr.length(); i++) {
                jsonObject = jsonArr.getJSONObject(i);
                // Only objects holding all three header keys set the workspace fields. When
                // several do, the last one wins, because each assignment overwrites the previous
                // one.
                if (jsonObject.has("mWorkSpaceId") && jsonObject.has("mWorkSpaceName") && jsonObject.has("mWorkSpaceCode"))
                   {
                   lWorkSpaceId = jsonObject.getString("mWorkSpaceId");
                   lWorkSpaceCode = jsonObject.getString("mWorkSpaceCode");
                   lWrkEntity.setWorkSpaceCode(lWorkSpaceCode);  
                   // The id defaults to a hash of the workspace code, for a new workspace without
                   // an id. A real id replaces it unless the JSON value is missing or the literal
                   // text "null".
                   lWrkId = HashCodeUtility.getHashCode(lWorkSpaceCode);
                   if(lWorkSpaceId!=null && !"null".equals(lWorkSpaceId)) {
                   // A non-numeric id throws NumberFormatException, which the catch turns into
                   // "failure".
                   lWrkId = Integer.parseInt(lWorkSpaceId); 
                   lWrkEntity.setWorkSpaceId(lWorkSpaceId);
                   }         
                   
                    if (jsonObject.has("lReqId")){
                    if(mLog.isDebugEnabled())
                    {
                    mLog.debug("lReqId = " + jsonObject.getString("lReqId"));
                    }
                    // The request id is taken from JSON only when "lReqId" is present and
                    // non-empty. Otherwise it stays 0 until a branch below draws one from the
                    // sequence.
                    if (jsonObject.getString("lReqId") != null && !"".equals(jsonObject.getString("lReqId"))) 
                    lReqId = Integer.parseInt(jsonObject.getString("lReqId"));} 
                    
                    lWorkSpaceName = jsonObject.getString("mWorkSpaceName");
                    lWrkEntity.setWorkSpaceName(lWorkSpaceName);
                    }
            }
            // pAction must not be null here. A null makes equals throw, and the catch returns
            // "failure".
            if (pAction.equals("ACTION_MODIFYAUTHSAVE_WORK")|| pAction.equals("ACTION_MODIFYUNAUTHSAVE_WORK")) 
            {
                if (pAction.equals("ACTION_MODIFYAUTHSAVE_WORK")) {
                    // Only the authorised-modify action draws a new request id. The
                    // unauthorised-modify action keeps the lReqId read from JSON, so it rewrites
                    // the same request number.
                    lReqId = getNextRequestSeqenceID(lConn);  
                    if (isAnyOtherRequestExist(lConn, lWrkEntity))
                        return "Request already Exists";}
                // Both modify variants are stored with the action value "modify".
                pAction = "modify";
                // Before the new rows are inserted, every staged header and menu row for this
                // workspace id is deleted. A modification therefore replaces earlier staged data
                // instead of adding to it.
                deleteFromRequestTable(lConn, lWrkEntity);
          
          }else {
                // Any action other than the two modify values is treated as a new workspace: a
                // fresh request id, then a rejection if a non-draft request or a live workspace
                // already uses this name.
                pAction = "new";
                lReqId = getNextRequestSeqenceID(lConn);              
                lWrkEntity.setReqID(lReqId);
                if (isAnyOtherRequestExist(lConn, lWrkEntity))
                    return "Request already Exists";
                if (isRecordPresent(lConn, lWrkEntity))
                    return "Record already Exists";}
            StringBuffer lStrBufferWorkSpaceWork  = new StringBuffer();
            lStrBufferWorkSpaceWork = lStrBufferWorkSpaceWork.append("INSERT INTO ");
            lStrBufferWorkSpaceWork = lStrBufferWorkSpaceWork.append(mWFSchema);
            lStrBufferWorkSpaceWork = lStrBufferWorkSpaceWork.append("TB_WORKSPACE_WORK (REQID,WORKSPACENAME,WORKSPACEID,MAKERID,MAKERDATE,ACTION,STATUS,WORKSPACECODE)");
            lStrBufferWorkSpaceWork = lStrBufferWorkSpaceWork.append(" VALUES( ");
            lStrBufferWorkSpaceWork = lStrBufferWorkSpaceWork.append("?,?,?,?,?,?,?,?)");
            if(mLog.isDebugEnabled())
            {
            mLog.debug("lStrBufferWorkSpaceWork = " + lStrBufferWorkSpaceWork);
            }
            lPrepareStatement1 = lConn.prepareStatement(lStrBufferWorkSpaceWork.toString()); 
            StringBuffer lStrBufferWorkSpaceDetails =  new StringBuffer();
            lStrBufferWorkSpaceDetails = lStrBufferWorkSpaceDetails.append("INSERT INTO ");
            lStrBufferWorkSpaceDetails = lStrBufferWorkSpaceDetails.append(mWFSchema);
            lStrBufferWorkSpaceDetails = lStrBufferWorkSpaceDetails.append("TB_WORKSPACE_DETAIL_WORK (MENUID,MENUTYPE,WORKSPACEID,MAKERID,MAKERDATE)");
            lStrBufferWorkSpaceDetails = lStrBufferWorkSpaceDetails.append(" VALUES( ");
            lStrBufferWorkSpaceDetails = lStrBufferWorkSpaceDetails.append("?,?,?,?,?)");

            if(mLog.isDebugEnabled())
            {
            mLog.debug("lStrBufferWorkSpaceDetails = " + lStrBufferWorkSpaceDetails);
            }
            lPrepareStatement2 = lConn.prepareStatement(lStrBufferWorkSpaceDetails.toString());
            
            for (int i = 0 ; i < jsonArr.length(); i++) {
                jsonObject = jsonArr.getJSONObject(i);
                if (jsonObject.has("mWorkSpaceName") && jsonObject.has("mWorkSpaceCode")) {
                if(mLog.isDebugEnabled())
                {
                mLog.debug("mWorkSpaceName = " + jsonObject.getString("mWorkSpaceName"));
                }
                // mMakerId is read with getString, which throws JSONException when the key is
                // absent, so each header object must carry it. The last value read is also reused
                // for every menu row.
                mMakerId = jsonObject.getString("mMakerId");
                if(mLog.isDebugEnabled())
                {
                mLog.debug("mMakerId = " + jsonObject.getString("mMakerId"));

                } lPrepareStatement1.setInt(1, lReqId);                
                lPrepareStatement1.setString(2,jsonObject.getString("mWorkSpaceName"));
                // WORKSPACEID is bound as the int lWrkId, so a new workspace without an id is
                // stored under its hashed code.
                lPrepareStatement1.setInt(3, lWrkId);
                lPrepareStatement1.setString(4, mMakerId);
                lPrepareStatement1.setDate(5,sqlDate);
                lPrepareStatement1.setString(6, pAction);
                // Staged requests start in status "unauth". The draft checks in this class only
                // look for 'draft' rows.
                lPrepareStatement1.setString(7, "unauth");
                lPrepareStatement1.setString(8,jsonObject.getString("mWorkSpaceCode"));
                lPrepareStatement1.addBatch();
                executeBatch1 = true;}}
            if(mLog.isDebugEnabled())
            {
            mLog.debug("jsonArr = " + jsonArr.length());
            }
            // Menu objects are processed in a second pass, so that every menu row carries the
            // lWrkId and mMakerId settled by the header pass. If no header object was present,
            // mMakerId is still null and is bound as such.
            for (int i = 0 ; i < jsonArr.length(); i++) {
                jsonObject = jsonArr.getJSONObject(i);
                if (jsonObject.has("mMenuType") && jsonObject.has("mMenuId")) {
                lPrepareStatement2.setString(1,jsonObject.getString("mMenuId"));  
                if(mLog.isDebugEnabled())
                {
                mLog.debug("mMenuId = " + jsonObject.getString("mMenuId"));
                }
                lPrepareStatement2.setString(2, jsonObject.getString("mMenuType"));
                if(mLog.isDebugEnabled())
                {
                mLog.debug("mMenuType = " + jsonObject.getString("mMenuType"));
                }
                lPrepareStatement2.setInt(3, lWrkId);
                if(mLog.isDebugEnabled())
                {
                mLog.debug("lWrkId = " + lWrkId);
                }
                lPrepareStatement2.setString(4, mMakerId);
                if(mLog.isDebugEnabled())
                {
                mLog.debug("mMakerId = " + mMakerId);
                }
                lPrepareStatement2.setDate(5,sqlDate);
                lPrepareStatement2.addBatch();
                if(mLog.isDebugEnabled())
                {
                mLog.debug("count = " + count);
                } count++;
                executeBatch2 = true;}} 
            // Each batch runs only if at least one row was added to it, and the header batch runs
            // before the menu batch. An empty "data" array therefore writes nothing and still
            // returns "success", unless a guard above returned earlier.
            if(executeBatch1)
            lPrepareStatement1.executeBatch();
            if(executeBatch2)
            lPrepareStatement2.executeBatch();
        }
        catch (Exception ex) {
            mLog.fatal("EXCEPTION in insertIntoRequestTable" + ex);
            ex.printStackTrace();
            return "failure";
        } 
    }finally { 
	DBResourceUtil.closeResource(lPrepareStatement1); 
	lPrepareStatement1 = null;
    }
        
    return "success";	
        
    }
     /**
      * Draws the next value from the Seq_workspace_id sequence with the nextval-from-dual form
      * used by Oracle. It returns 0 if the query yields no row, and each call consumes a value
      * whether or not the caller commits.
      */
     protected int getNextWorkSeqenceID(Connection pConn) throws OWException,
                                                                OWFatalException {
            ResultSet lWrkRst = null;
            Statement wrkstmt = null;
            StringBuffer lWorkIdBuff = null;
            int lWorkId = 0;
            try {
                lWorkIdBuff = new StringBuffer();
                lWorkIdBuff = lWorkIdBuff.append("select ");
                lWorkIdBuff = lWorkIdBuff.append(mWFSchema);
                lWorkIdBuff = lWorkIdBuff.append("Seq_workspace_id.nextval from dual");
                wrkstmt = pConn.createStatement();
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Query for workid: " + lWorkIdBuff.toString());
                }
                lWrkRst = wrkstmt.executeQuery(lWorkIdBuff.toString());
                if (lWrkRst.next()) {
                  lWorkId = lWrkRst.getInt(1);
                }
                if (mLog.isDebugEnabled()) {
                    mLog.debug("lWorkId: " + lWorkId);
                }
            } catch (SQLException e) {
                mLog.fatal("Exception in generating reqid", e);
                OWFatalException owfe = new OWFatalException("WF-10002");
                owfe.initCause(e);
                throw owfe;
            } catch (Exception e) {
                mLog.fatal("Exception in generating reqid", e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            } finally{
            DBResourceUtil.closeResource(lWrkRst);
            lWrkRst = null;
            DBResourceUtil.closeResource(wrkstmt);
            wrkstmt = null;
                                       
           }
            return lWorkId;
        }


    /**
     * Requests menus from WFWorkSpaceMenuBuilder with an empty FILENAME and the given RecStatus,
     * and returns the "Menu" entry. Like the other menu helpers, it returns null on any failure.
     */
    public HashMap getMasterMenuDB(String recStatus) {
    
    HashMap inputMap = null;
    HashMap lRetTable = null;
    new ArmorFactory();
    HashMap lMenuDetails = null;
    try {
      inputMap = new HashMap(); 
      inputMap.put("ApplicationName", null);
      inputMap.put("FILENAME","");
      inputMap.put("RecStatus", recStatus); 
      WFWorkSpaceMenuBuilder workSpaceMenuBuilder = new WFWorkSpaceMenuBuilder(); 
      lRetTable = workSpaceMenuBuilder.getBPSRuntimeMenus(inputMap);
      lMenuDetails=(LinkedHashMap)lRetTable.get("Menu");  
    } catch (Exception ex) {
      if(mLog.isDebugEnabled())
      {
        mLog.debug("Error in createMasterMenus : " + ex);
        ex.printStackTrace();
      }
    }
    return lMenuDetails;
    }
    
    /*
   * Method to delete the workspace's rows from the request tables using the workspace ID
   * .common method
   */
     @Override
     protected void deleteFromRequestTable(Connection pConn,
                                              IEntity pEntity) throws OWException,
                                                                      OWFatalException {
         // Removes every staged row for the entity's workspace id, whatever the REQID or status,
         // from the entity's table with "_WORK" appended, and then from TB_WORKSPACE_DETAIL_WORK.
         // For a table name of the form X the first delete targets X_WORK. Row counts are
         // collected but not checked, so an absent workspace is not an error.
         PreparedStatement lPrepareStatement = null;
         PreparedStatement lPrepareStatement2 = null;
         String lTableName = pEntity.getTableName();
         lTableName = lTableName + "_WORK";
         WFWorkSpace_Entity lWrkSpace = (WFWorkSpace_Entity)pEntity;
         int lReqId = pEntity.getReqID();
         int lRowUpdated = 0;
         int lRowUpdated2 = 0;
         try {
             StringBuffer lStrBuff = new StringBuffer();
             lStrBuff.append("DELETE FROM ");
             lStrBuff.append(lTableName);
             lStrBuff.append(" WHERE WORKSPACEID = ? ");
             if (mLog.isDebugEnabled()) {
                 mLog.debug("Query in delete request workspaceid:" + lWrkSpace.getWorkSpaceId());
             }
              lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
              lPrepareStatement.setString(1, lWrkSpace.getWorkSpaceId());
             if (mLog.isDebugEnabled()) {
                 mLog.debug("Query in delete request:" +
                            lStrBuff.toString());
             }
             lRowUpdated = lPrepareStatement.executeUpdate();
             
             StringBuffer lStrBuff2 = new StringBuffer();
			 lStrBuff2.append("DELETE FROM ");
			 lStrBuff2.append("TB_WORKSPACE_DETAIL_WORK");
			 lStrBuff2.append(" WHERE WORKSPACEID = ? ");
              lPrepareStatement2 = pConn.prepareStatement(lStrBuff2.toString());
              lPrepareStatement2.setString(1, lWrkSpace.getWorkSpaceId());
             if (mLog.isDebugEnabled()) {
                 mLog.debug("Query in delete request:" +
                            lStrBuff2.toString());
             }
             lRowUpdated2 = lPrepareStatement2.executeUpdate();
             
         } catch (SQLException e) {
             mLog.fatal("Exception in deleting data from database", e);
             OWFatalException owfe = new OWFatalException("WF-10002");
             owfe.initCause(e);
             throw owfe;
         } catch (Exception e) {
             mLog.fatal("Exception in inserting data in database", e);
             OWFatalException owfe = new OWFatalException("WF-10001");
             owfe.initCause(e);
             throw owfe;
         } finally {
             try {
                 if (lPrepareStatement != null)
                     lPrepareStatement.close();
             } catch (Exception e) {
                 mLog.fatal("Exception in finally", e);
             }
         }
     }
     
     /*
     * Method to delete Unauthenticated request from req_table
     */
      @Override
      public void doUnAuthDelete(Connection pConn,
                                       IEntity pEntity, String pStatus,
                                       String pUserType,
                                       String pUserName) throws OWException,
                                                                OWFatalException {
          // Removes a staged request and its menu rows. The menu rows go first, then the header
          // row matching REQID and pStatus, and additionally the maker's own id when pUserType is
          // "maker" in any letter case. Exactly one header row must be deleted, or OWException
          // WF-20013 is thrown.
          PreparedStatement lStatement = null;
          PreparedStatement strStatement = null;
          String lTableName = pEntity.getTableName();
          lTableName = lTableName + "_WORK";
          int lReqId = pEntity.getReqID();
          int lRowUpdated = 0;
          if (mLog.isDebugEnabled()) {
              mLog.debug("Inside store doUnAuthDelete " +
                         "  pUserName : " + pUserName +
                         " pUserType : " + pUserType);
          }
          try {
          StringBuffer strQuery=new StringBuffer();
          // Menu rows are found through the header row's WORKSPACEID, so they must be deleted
          // while the header still exists. Deleting the header first would leave the subquery
          // empty and the menu rows in place.
          strQuery = strQuery.append("DELETE FROM TB_WORKSPACE_DETAIL_WORK WHERE WORKSPACEID IN ");
          strQuery = strQuery.append("(SELECT WORKSPACEID FROM TB_WORKSPACE_WORK WHERE REQID = ? )");         
          strStatement= pConn.prepareStatement(strQuery.toString());
          if (mLog.isDebugEnabled()) {
              mLog.debug("Query in doDelete"+strQuery.toString());
          }
          strStatement.setInt(1, lReqId);              
          strStatement.executeUpdate();
              StringBuffer lStrBuff = new StringBuffer();
              lStrBuff.append("DELETE FROM ");
              lStrBuff.append(lTableName);
              lStrBuff.append(" WHERE REQID = ? ");
              lStrBuff.append(" AND STATUS = ? ");
              // The MAKERID clause and its binding use the same condition, so the placeholder
              // count stays aligned. A null pUserType throws NullPointerException, which becomes
              // WF-10001.
              if (pUserType.equalsIgnoreCase("maker")) {
                  lStrBuff.append(" AND MAKERID = ? ");
              }
              
              lStatement = pConn.prepareStatement(lStrBuff.toString());
              if (mLog.isDebugEnabled()) {
                  mLog.debug("Query in doDelete" + lStrBuff.toString());
              }
              
              lStatement.setInt(1, lReqId); 
              lStatement.setString(2, pStatus);              
              
              if (pUserType.equalsIgnoreCase("maker")) {
                  lStatement.setString(3, pUserName);
              }
              lRowUpdated = lStatement.executeUpdate();
              // When this check fails, the menu delete above has already run. Nothing here undoes
              // it, so the caller's transaction handling decides whether that delete persists.
              if (lRowUpdated != 1) {
                  OWException owe = null;
                  mLog.fatal("No row deleted.......");
                  owe = new OWException("WF-20013");
                  throw owe;
              }
          } catch (SQLException e) {
              mLog.fatal("Exception in deleting data from database", e);
              OWFatalException owfe = new OWFatalException("WF-10002");
              owfe.initCause(e);
              throw owfe;
          } catch (OWException owe) {
              throw owe;
          } catch (Exception e) {
              mLog.fatal("Exception in deleting data From database", e);
              OWFatalException owfe = new OWFatalException("WF-10001");
              owfe.initCause(e);
              throw owfe;
          } finally {
              try {
                  if (lStatement != null)
                      lStatement.close();
                   if (strStatement != null)
                      strStatement.close();
              }  catch(Exception e) {
                      mLog.fatal("Exception in finally", e);
              }
          }
      }

  /*
     * Method to insert the workspace and its menu details in the request tables
     */
      @Override
      protected void insertIntoRequestTable(Connection pConn,
                                            IEntity pEntity, String pAction,
                                            String pStatus) throws OWException,
                                                                   OWFatalException {
          // Stages an existing workspace for change. A new request row is written from the entity
          // with the given action and status, and the workspace's current menu rows are copied
          // from TB_WORKSPACE_DETAIL into TB_WORKSPACE_DETAIL_WORK. The staged menus thus start as
          // a snapshot of the main table and can then be edited.
          PreparedStatement lPrepareStatement = null;
          PreparedStatement lPrepareStatement1 = null;
          
          WFWorkSpace_Entity lSRCEntity = (WFWorkSpace_Entity)pEntity;
          if (mLog.isDebugEnabled()) {
              mLog.debug("Inside insertIntoRequestTable " +
                         ", lSourceEntity=  " + lSRCEntity);
          }
          int lReqId = 0;
          try {
              // The request id comes from the inherited sequence helper. It is bound to the insert
              // but not stored on the entity.
              lReqId = getNextRequestSeqenceID(pConn);
              if (mLog.isDebugEnabled()) {
                  mLog.debug("lReqId: " + lReqId);
              }
              StringBuffer lStrBuff = new StringBuffer();
              lStrBuff = lStrBuff.append("INSERT INTO ");
              lStrBuff = lStrBuff.append(mWFSchema);
              lStrBuff =
                      lStrBuff.append("TB_WORKSPACE_WORK (REQID,WORKSPACEID,WORKSPACENAME,MAKERID,MAKERDATE,ACTION,STATUS)");
              lStrBuff = lStrBuff.append(" VALUES( ");
              lStrBuff = lStrBuff.append("?,?,?,?,?,?,?)");
              //Form the PrepareStatement object.
              lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
              // Set the Value.
              lPrepareStatement.setInt(1, lReqId);
              lPrepareStatement.setString(2, lSRCEntity.getWorkSpaceId());
              lPrepareStatement.setString(3, lSRCEntity.getWorkSpaceName());
              lPrepareStatement.setString(4, lSRCEntity.getMakerID());
              // MAKERDATE is the date captured when this store was constructed, not the
              // transaction time logged just below.
              lPrepareStatement.setDate(5,
                                        sqlDate);
              lPrepareStatement.setString(6, pAction);
              lPrepareStatement.setString(7, pStatus);
              if (mLog.isDebugEnabled()) {
                  mLog.debug("Query in insertIntoRequestTable" +
                             lStrBuff.toString());
                }
             if (mLog.isDebugEnabled()) {
                              mLog.debug("Query in insertIntoRequestTable" +
                              getTransactionTime());
              }
              
              lPrepareStatement.executeUpdate();
              
              
              StringBuffer lStrBuff2 = new StringBuffer();
              lStrBuff2 = lStrBuff2.append("INSERT INTO ");
              lStrBuff2 = lStrBuff2.append(mWFSchema);
              lStrBuff2 = lStrBuff2.append("TB_WORKSPACE_DETAIL_WORK (WORKSPACEID,MENUID,MENUTYPE,MAKERID,MAKERDATE)");
              lStrBuff2 = lStrBuff2.append("SELECT WORKSPACEID,MENUID,MENUTYPE,MAKERID,MAKERDATE");
              lStrBuff2 = lStrBuff2.append("  FROM  ");
              lStrBuff2 = lStrBuff2.append(mWFSchema);
              // The copy is filtered by WORKSPACEID, so a workspace with no menus adds only the
              // header row.
              lStrBuff2 = lStrBuff2.append("TB_WORKSPACE_DETAIL");          
              lStrBuff2 = lStrBuff2.append(" WHERE WORKSPACEID= ?");
              
              //Form the PrepareStatement object.
              lPrepareStatement1 = pConn.prepareStatement(lStrBuff2.toString());
              if (mLog.isDebugEnabled()) {
                  mLog.debug("Query in insertIntoRequestTable" +
                             lStrBuff2.toString());
              }
              
              lPrepareStatement1.setString(1, lSRCEntity.getWorkSpaceId());          
              
              lPrepareStatement1.executeUpdate();
              
              
              
          } catch (SQLException e) {
              mLog.fatal("Exception in inserting data in database", e);
              OWFatalException owfe = new OWFatalException("WF-10002");
              owfe.initCause(e);
              throw owfe;
          } catch (Exception e) {
              mLog.fatal("Exception in inserting data in database", e);
              OWFatalException owfe = new OWFatalException("WF-10001");
              owfe.initCause(e);
              throw owfe;
          } finally {
            DBResourceUtil.closeResource(lPrepareStatement);
            lPrepareStatement = null;
          }
      }

     
/**
 * Returns the COUNTRY_NAME for an ISO code from TB_COUNTRY, or an empty string when no row
 * matches. Only the first matching row is read.
 */
public String getCountryName(Connection pConn, String pCountryCode) throws OWException, OWFatalException
{
    ResultSet lRst = null;
       PreparedStatement stmt = null;
       StringBuffer lSqlQuery = null;
       String countryName = "";
       lSqlQuery = new StringBuffer();
       lSqlQuery.append("SELECT ");
       lSqlQuery.append("COUNTRY_NAME");
       lSqlQuery.append(" FROM ");
       lSqlQuery.append("TB_COUNTRY");
       lSqlQuery.append(" WHERE COUNTRY_ISO_CODE= ? ");
       try{
       stmt = pConn.prepareStatement(lSqlQuery.toString());
       stmt.setString(1, pCountryCode);
	   lRst = stmt.executeQuery();
        if(lRst.next())
        {
        countryName = lRst.getString("COUNTRY_NAME");
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("getCountryName countryName:" + countryName);
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("getCountryName Query:" + lSqlQuery.toString());
        }
       }catch(SQLException e){
          mLog.fatal("Exception in Fetching CountryName from database", e);
          OWFatalException owfe =new OWFatalException("Exception in Fetching CountryName from database");
          owfe.initCause(e);
      throw owfe;
       }catch(Exception e){
     
        mLog.fatal("Exception in Fetching CountryName from database", e);
          OWFatalException owfe =new OWFatalException("Exception in Fetching CountryName from database");
          owfe.initCause(e);
      throw owfe;
       }
       finally {
         DBResourceUtil.closeResource(lRst);
         DBResourceUtil.closeResource(stmt);
         stmt = null;
         lRst = null;
       }
       return countryName;
    }
    
    
        /**
         * Lists the history rows of one workspace, using the entity's audit display and primary
         * fields, with the highest AUDITID first. The workspace id is parsed as an int and
         * embedded as a literal, so a non-numeric or null id becomes WF-10001.
         */
        @Override
        public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity) throws OWException, OWFatalException 
        {
            WFWorkSpace_Entity lEntEntity = (WFWorkSpace_Entity)pEntity;
            String[] lDisplayFieldsAudit = pEntity.getDisplayFieldsAudit();
            String[] lPrimaryFieldsAudit = pEntity.getPrimaryFieldsAudit();
            String strWorkspaceId = "";
            int workspaceId = 0;  
            ResultSet lRst = null;
            Statement stmt = null;
            StringBuffer lSqlQuery = new StringBuffer();
            WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
            try {
                String lSelectFields = getSelectFields(lDisplayFieldsAudit, lPrimaryFieldsAudit);
                if (mLog.isDebugEnabled()) {
                    mLog.debug("inside getAuditTrailList : lSelectFields = " + lSelectFields  );
                }                 
                strWorkspaceId = lEntEntity.getWorkSpaceId();
                if (mLog.isDebugEnabled()) {
                    mLog.debug("inside getAuditTrailList : strWorkspaceId = " + strWorkspaceId  );
                } 
                workspaceId = Integer.parseInt(strWorkspaceId);
                lSqlQuery.append("SELECT   ");
                lSqlQuery.append(lSelectFields);
                lSqlQuery.append(" FROM ");
                lSqlQuery.append(mWFSchema);
                lSqlQuery.append("TB_WORKSPACE_HISTORY WHERE WORKSPACEID = ");
                lSqlQuery.append(workspaceId);
                lSqlQuery.append("    ORDER BY   ");
                // Sorting by AUDITID descending puts the entry with the largest sequence number
                // first.
                lSqlQuery.append("AUDITID");
                lSqlQuery.append(" desc ");
                if (mLog.isDebugEnabled()) {
                    mLog.debug("getAuditTrailList Query:" + lSqlQuery.toString());
                }
                stmt = pConn.createStatement();
                lRst = stmt.executeQuery(lSqlQuery.toString());
                lCachedRowSet.populate(lRst);
            } catch (SQLException e) {
                mLog.fatal("Exception in Fetching data from database", e);
                OWFatalException owfe = new OWFatalException("WF-10002");
                owfe.initCause(e);
                throw owfe;
            } catch (Exception e) {
                mLog.fatal("Exception in Fetching data from database", e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            } finally {
                try {
                    if (lRst != null)
                        lRst.close();
                    if (stmt != null)
                        stmt.close();
                } catch (Exception e) {
                    mLog.fatal("Exception in finally", e);
                }
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving getAuditTrailList, lCachedRowSet: " +
                               lCachedRowSet);
            }
            return lCachedRowSet;
        }

    /*
     * Loads the audited workspace and builds the complete menu collection,
     * marking the menus selected for the given audit entry
     */
    @Override
    public IEntity compareAuditTrailData(Connection lConn,
                                         IEntity pEntity) throws OWException,
                                                                 OWFatalException {
        
        // Rebuilds the workspace named by a history entry together with the full menu tree, then
        // attaches the menu ids recorded for that audit entry. Tabs are the TB_MENU rows whose
        // parent is ROOT. Other static menus are placed under a tab by MENU_SEQ, and process menus
        // from TB_PROCESS_MENU are expanded through OW_MENUTREE. The result map is set on the
        // entity as its menu collection.
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside compareAuditTrailData");
        }
        WFWorkSpace_Entity lWorkSpaceMenuEntity = (WFWorkSpace_Entity)pEntity;
        int lAudidId = lWorkSpaceMenuEntity.getmAuditId();
        String lProcessTable = "TB_PROCESS_MENU";
        String lMenuTable = "TB_MENU";
        StringBuffer sqlQuery = new StringBuffer();
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        StringBuffer sqlQuery3 = new StringBuffer();
        PreparedStatement prpStmt = null;
        ResultSet result = null;
        ResultSet result1 = null;
        String lWorkSpaceId = "";
        StringBuffer sqlQuery1 = new StringBuffer();
        PreparedStatement pStmt1 = null;
        ResultSet rs1 = null;
        StringBuffer sqlQuery2 = new StringBuffer();
        StringBuffer lSqlQuery = new StringBuffer();
        PreparedStatement pStmt2 = null;
        PreparedStatement prpStmt1 = null;
        ResultSet rs2 = null;
        int pCount;
        int pCnt;
        int lCount1;
        String lPrevParentId = "";
        String lIdentifier;
        boolean lParentFlag = false;
        int lMenuSeq = 0;
        LinkedHashMap<String, ArrayList> lnkMenuArr = new LinkedHashMap<String, ArrayList>();
        lSqlQuery.append("SELECT ");
        lSqlQuery.append("WORKSPACEID,WORKSPACENAME,WORKSPACECODE" );
        lSqlQuery.append("  FROM ");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append("TB_WORKSPACE_HISTORY ");
        lSqlQuery.append(" WHERE AUDITID= ");
        lSqlQuery.append(lAudidId);
        if (mLog.isDebugEnabled()) {
            mLog.debug("compareaudit Query1:" + lSqlQuery.toString());
        }
        try {
            prpStmt1 = lConn.prepareStatement(lSqlQuery.toString());

            result1 = prpStmt1.executeQuery();
            // The entity's id, name and code are replaced with the values stored in the history
            // header. lWorkSpaceId is kept to look up the selected menus at the end.
            if (result1.next()) {
            lWorkSpaceId = result1.getString(1);
            lWorkSpaceMenuEntity.setWorkSpaceId(result1.getString(1));          
            lWorkSpaceMenuEntity.setWorkSpaceName(result1.getString(2)); 
            lWorkSpaceMenuEntity.setWorkSpaceCode(result1.getString(3));
        } else {
            lWorkSpaceMenuEntity = null;
            mLog.fatal("Record is not available");
            throw new OWException("WF-30014");
        } } catch (Exception e) {
            mLog.fatal("Error in createMenusDB " + e.toString());
            throw new OWFatalException("OW-0066");
        }
        sqlQuery2.append("SELECT A.ID,");
        sqlQuery2.append("B.MENU_SEQ,");
        // replace() substitutes a PARENTID of '-99' with the process menu's predecessor, so a
        // top-level process node is hung under the menu it follows.
        sqlQuery2.append("replace(PARENTID, '-99', ");
        sqlQuery2.append("(SELECT PREDECESSOR_MENU_ID FROM ");
        sqlQuery2.append(mWFSchema);
        sqlQuery2.append(lProcessTable );
        sqlQuery2.append("  WHERE PROCESS_MENU_ID=?)) AS PARENTID, ");
        // The first branch returns the process menu node itself. The UNION ALL branch returns the
        // other menus of the same process, found through OW_MENUTREE rows whose parent is this
        // process menu.
        sqlQuery2.append("A.LABEL, A.SEQNO FROM OW_MENUTREE A, ");
        sqlQuery2.append(lProcessTable).append(" B WHERE A.ID=? ");
        sqlQuery2.append(" AND A.ID=B.PROCESS_MENU_ID");
        sqlQuery2.append(" UNION ALL ");
        sqlQuery2.append("SELECT A.ID, B.MENU_SEQ, ");
        sqlQuery2.append("replace(PARENTID, '-99', ");
        sqlQuery2.append("(SELECT PREDECESSOR_MENU_ID FROM ");
        sqlQuery2.append(mWFSchema);
        sqlQuery2.append(lProcessTable);
        sqlQuery2.append("   WHERE PROCESS_MENU_ID=?)) AS PARENTID, ");
        sqlQuery2.append("A.LABEL, A.SEQNO FROM OW_MENUTREE A,");
        sqlQuery2.append(lProcessTable);
        sqlQuery2.append(" B WHERE  PROCESSID IN ");
        sqlQuery2.append("(SELECT PROCESSID FROM OW_MENUTREE WHERE PARENTID=?)");
        sqlQuery2.append("   AND  B.PROCESS_MENU_ID=? ORDER BY ID ASC");
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside createMenusDB ... sqlQuery2 = " + sqlQuery2);
        }
        sqlQuery1.append("SELECT PROCESS_MENU_ID, PREDECESSOR_MENU_ID ,MENU_SEQ FROM ");
        sqlQuery1.append(mWFSchema);
        sqlQuery1.append(lProcessTable);
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside createMenusDB ... sqlQuery1 = " + sqlQuery1);
        }
        sqlQuery.append("SELECT MENUID, PARENTMENUID, LABEL, SEQNO, URL,MENU_SEQ,TAB_SEQ " );
        sqlQuery.append(" FROM  ");
        sqlQuery.append(mWFSchema);
        sqlQuery.append(lMenuTable);
        sqlQuery.append("  ORDER BY TAB_SEQ,MENU_SEQ");
        try {
            
                // From here the method works on a new connection from ServiceLocator. The caller's
                // connection was used only for the header query above, and the finally block
                // closes this new connection, not the caller's.
                lConn = ServiceLocator.getInstance()
                                     .getConnection();

            pStmt = lConn.prepareStatement(sqlQuery.toString());
            
            rs = pStmt.executeQuery();
            ArrayList ldynamicMenuids = new ArrayList();
            ArrayList ldynamicPredecessorids = new ArrayList();
            pStmt1 = lConn.prepareStatement(sqlQuery1.toString());           
            rs1 = pStmt1.executeQuery();
            // The process menu ids and their predecessors are kept in two parallel lists, so index
            // i in one matches index i in the other.
            while (rs1.next()) {
                ldynamicMenuids.add(rs1.getString("PROCESS_MENU_ID"));
                ldynamicPredecessorids.add(rs1.getString("PREDECESSOR_MENU_ID"));
            }
            LinkedHashMap lMenuCollection =
                new LinkedHashMap();
            LinkedHashMap<String, WFMenuCollection> lTabMenuCollection =
                new LinkedHashMap<String, WFMenuCollection>();
            ArrayList<ArrayList<String>> lMenus =
                new ArrayList<ArrayList<String>>();
            LinkedHashMap tabDetails = new LinkedHashMap();
            LinkedHashMap lMenuHap = new LinkedHashMap();
            LinkedHashMap lMenuSeqMap = new LinkedHashMap();
            LinkedHashMap lMenuProcess = new LinkedHashMap();
            LinkedHashMap lProcessMenus = new LinkedHashMap();
            WFMenuCollection menuCollection = null;
            String lMenuParent = null;
            pCnt = 0;
            while (rs.next()) {
                String lMenuValue = rs.getString("MENUID");
                // A null MENUID ends the scan of TB_MENU. Rows after it are ignored.
                if (lMenuValue == null) {
                    break;
                }
                String lParentId = rs.getString("PARENTMENUID");
                // ROOT is normalised to "-99", the marker used throughout the tree building for a
                // top-level node.
                lParentId =
                        "ROOT".equalsIgnoreCase(lParentId) ? "-99" : lParentId;
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Menu " + lMenuValue + " with Parent " +
                               lParentId);
                }
                String lLabel = rs.getString("LABEL");
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Menu " + lMenuValue + " with lLabel " + lLabel);
                }
                String lURL = rs.getString("URL");
                int lMenuIdSeq = rs.getInt("MENU_SEQ");
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Menu " + lMenuValue + " with lURL " + lURL +
                                            "  MENU_SEQ   " + lMenuIdSeq);
                }
                if (lParentId == null) {
                    mLog.fatal("lLabel  " + lLabel + " has NULL ParentId");
                }
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Adding Menu " + lMenuValue + " with Parent " +
                               lParentId);
                }
                // A top-level row becomes a tab. It gets an entry in tabDetails, a new group in
                // lMenus that later collects its descendants, and its own empty WFMenuCollection.
                if ("-99".equalsIgnoreCase(lParentId)) {
                    ArrayList<String> lMenuName =
                        new ArrayList<String>();
                    lMenuName.add(lMenuValue);
                    ArrayList<String> menuDetails =
                        new ArrayList<String>();
                    menuDetails.add(lMenuValue);
                    menuDetails.add(lLabel);
                    tabDetails.put(lMenuValue, menuDetails);
                    lMenus.add(lMenuName);
                    lMenuParent = "-99";
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("Adding Tab");
                    }
                    // Tab keys in lMenuSeqMap are Strings, while menu keys are Integer MENU_SEQ
                    // values. The walk below looks keys up by int and never finds a tab, but tabs
                    // still add to lMenuSeqMap.size(), which bounds that walk.
                    String lMenuVal = lMenuValue + "ROOT";
                    lMenuSeqMap.put(lMenuVal, "ROOT");
                    lTabMenuCollection.put(lMenuValue,
                                           new WFMenuCollection());
                } else {
                    // A static menu is stored as [id, parent, label, url] and indexed by its
                    // MENU_SEQ. Two menus sharing a MENU_SEQ leave only the later one in the
                    // index.
                    ArrayList lMenuValuearr = new ArrayList();
                    lMenuValuearr.add(lMenuValue);
                    lMenuValuearr.add(lParentId);
                    lMenuValuearr.add(lLabel);
                    lMenuValuearr.add(lURL);
                    lMenuHap.put(lMenuValue, lMenuValuearr);                                
                    lMenuSeqMap.put(lMenuIdSeq, lMenuValue);

                }
                pCnt++;
            }

            pStmt2 = lConn.prepareStatement(sqlQuery2.toString());           
            lIdentifier = "";
            for (int i = 0; i < ldynamicMenuids.size(); i++) {
                ArrayList<ArrayList> lArrMenuList =
                    new ArrayList<ArrayList>();
                pCount = 0;
                // The same process menu id is bound five times: as text at positions 1, 3 and 5,
                // and as an int at 2 and 4. Integer.parseInt fails for a non-numeric id, and that
                // ends the whole method with WF-10001.
                pStmt2.setString(1, (String)ldynamicMenuids.get(i));
                pStmt2.setInt(2,
                              Integer.parseInt((String)ldynamicMenuids.get(i)));
                pStmt2.setString(3, (String)ldynamicMenuids.get(i));
                pStmt2.setInt(4,
                              Integer.parseInt((String)ldynamicMenuids.get(i)));
                pStmt2.setString(5, (String)ldynamicMenuids.get(i));
                rs2 = pStmt2.executeQuery();
                ArrayList lMenuParentArr = new ArrayList();
                lCount1 = 0;
                while (rs2.next()) {
                    ArrayList lMenuarr = new ArrayList();
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("Dynamic Process Addition");
                    }
                    String lMenuValue = "" + rs2.getInt("ID");

                    if (lMenuValue == null) {
                        break;
                    }

                    lMenuParentArr.add(lMenuValue);
                    // Concatenating with "" turns a null PARENTID into the text "null" rather than
                    // a Java null.
                    String lParentId = "" + rs2.getString("PARENTID");
                    lParentId =
                            "ROOT".equalsIgnoreCase(lParentId) ? "-99" : lParentId;
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("Menu " + lMenuValue + " with Parent " +
                                   lParentId);
                    }
                    String lLabel = rs2.getString("LABEL");
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("Menu " + lMenuValue + " with lLabel " +
                                   lLabel);
                    }
                    String lURL = null;
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("Menu " + lMenuValue + " with lURL " +
                                   lURL);
                    }
                    int lMenuSeqId = rs2.getInt("MENU_SEQ");
                    if (lParentId == null) {
                        mLog.fatal("lLabel  " + lLabel + " has NULL ParentId");
                    }
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("Adding Menu " + lMenuValue +
                                   " with Parent " + lParentId);
                    }

                    // A dynamic entry is [id, parent, label, "Dynamic", predecessor]. The
                    // "Dynamic" marker in slot 3 is how the walk below tells process menus from
                    // static ones.
                    lMenuarr.add(lMenuValue);
                    lMenuarr.add(lParentId);
                    lMenuarr.add(lLabel);
                    lMenuarr.add("Dynamic");
                    lMenuarr.add((String)ldynamicPredecessorids.get(i));
                    lMenuHap.put(lMenuValue, lMenuarr);
                    // Only the first row of each process result claims its MENU_SEQ slot and
                    // becomes the key for the whole process list.
                    if (lCount1 == 0) {
                        lMenuSeqMap.put(lMenuSeqId, lMenuValue);
                        lIdentifier = lMenuValue;
                    }

                    lArrMenuList.add(lMenuarr);
                    lCount1++;

                }
                // The list is stored under lIdentifier. If a process query returns no rows,
                // lIdentifier still holds the previous process's key, so that earlier entry is
                // replaced by an empty list.
                lMenuProcess.put(lIdentifier, lArrMenuList);
                if (mLog.isDebugEnabled()) {
                    mLog.debug("lMenuProcess: " + lMenuProcess +
                               "  lMenuHap :" + lMenuHap);

                }
            }
            String lMenuId;
            String lUrl;
            ArrayList<String> lMenu =
                new ArrayList<String>();
            if (mLog.isDebugEnabled()) {
                mLog.debug("lMenuSeqMap.size: " + lMenuSeqMap.size() +
                                        " :  lMenuSeqMap:  " + lMenuSeqMap);
            }
            lMenuId = "";
            lUrl = "";
            // Sequence numbers are visited from 1 up to the map size, and gaps are skipped. For
            // example, with two tabs and menus at MENU_SEQ 1, 2 and 7 the size is 5, so numbers 3
            // to 5 are empty and 7 is never reached.
            for (int count = 1; count <= lMenuSeqMap.size(); count++) {
                String lMenuIdfrmSeq = (String)lMenuSeqMap.get(count);
                if (lMenuIdfrmSeq == null || "".equals(lMenuIdfrmSeq)) {
                    continue;
                }
                if (mLog.isDebugEnabled()) {
                    mLog.debug("lMenuIdfrmSeq  " + lMenuIdfrmSeq);
                }
                ArrayList arrMenuId =
                    (ArrayList)lMenuHap.get(lMenuIdfrmSeq);
                lMenuId = (String)arrMenuId.get(0);
                String lParentId = (String)arrMenuId.get(1);
                String lLabel = (String)arrMenuId.get(2);
                // A null URL or a dynamic entry gets an empty URL. Only static menus keep their
                // stored URL.
                if ((String)arrMenuId.get(3) == null ||
                    "Dynamic".equals((String)arrMenuId.get(3))) {
                    lUrl = "";
                } else {
                    lUrl = (String)arrMenuId.get(3);
                }
                boolean lFlag = false;
                int count3 = 0;
                if (mLog.isDebugEnabled()) {
                    mLog.debug("lMenus : " + lMenus);
                }
                // The menu is placed in the first group that already contains its parent id.
                // Because each placed menu is appended to its group, a child can be placed only if
                // its parent appears earlier in sequence order.
                for (ArrayList<String> lMenuList : lMenus) {
                    if (lMenuList.contains(lParentId)) {
                        lMenu = lMenuList;
                        lFlag = true;
                        if ((String)arrMenuId.get(3) != null &&
                            "Dynamic".equals((String)arrMenuId.get(3))) {
                            if (mLog.isDebugEnabled()) {
                                mLog.debug("inside the dynamic Menus");
                            }

                            ArrayList<ArrayList<String>> arrMenuProcess =
                                new ArrayList<ArrayList<String>>();
                            arrMenuProcess =
                                    (ArrayList)lMenuProcess.get(lMenuId);
                            String lMenuIdProcess;
                            String lParentIdProcess;
                            String lLabelProcess;
                            String lUrlProcess;
                            if (mLog.isDebugEnabled()) {
                                mLog.debug(" arrMenuProcess : " +
                                                        arrMenuProcess);
                            }
                            if (mLog.isDebugEnabled()) {
                                mLog.debug(" arrMenuProcess.size() : " +
                                                        arrMenuProcess.size());
                            }
                            int count4 = 0;
                            for (ArrayList<String> arrMenu : arrMenuProcess) {
                                lParentFlag = false;
                                lMenuIdProcess = arrMenu.get(0);
                                lParentIdProcess = arrMenu.get(1);
                                lLabelProcess = arrMenu.get(2);
                                lUrlProcess = "";
                                if (mLog.isDebugEnabled()) {
                                    mLog.debug("lMenu.get(0):" +
                                                            lMenu.get(0));
                                }
                                lMenuParent = lMenu.get(0);
                                menuCollection = null;
                                if (lTabMenuCollection.get(lMenuParent) !=
                                    null) {
                                    if (mLog.isDebugEnabled()) {
                                        mLog.debug("arrMenu :" + arrMenu +
                                                                "  lMenuParent: " +
                                                                lMenuParent);
                                    }
                                    menuCollection =
                                            lTabMenuCollection.get(lMenuParent);
                                    // The first node of a process is hung directly under the tab
                                    // and flagged as the parent node, which also advances lMenuSeq
                                    // once for the whole process.
                                    if (count4 == 0) {
                                        lParentIdProcess = lMenuParent;
                                        lParentFlag = true;
                                        lMenuSeq++;
                                    }
                                    // A parent equal to the tab itself is rewritten as "-99", so
                                    // the collection treats the node as a first-level entry of
                                    // that tab.
                                    if (lMenuParent.equalsIgnoreCase(lParentIdProcess))
                                        lParentIdProcess = "-99";
                                    lMenu.add(lMenuIdProcess);
                                }

                                // If no collection exists for the group's tab, menuCollection is
                                // still null here, and the call throws NullPointerException, which
                                // ends as WF-10001.
                                menuCollection.addMenuInfo(lMenuIdProcess,
                                                           lParentIdProcess,
                                                           lLabelProcess,
                                                           lUrlProcess, true,
                                                           arrMenu.get(4),
                                                           lParentFlag,
                                                           lMenuSeq);
                                count4++;
                            }
                            // Clearing the flag after a dynamic expansion keeps the single-menu
                            // addition below from also adding the process node itself.
                            lFlag = false;

                        }
                        break; //break inner for
                    }
                    if (count3 == lMenus.size() && !lFlag) {
                        lProcessMenus.put(lMenuId, arrMenuId);
                        break;
                    }
                    count3++;
                }
                // A static menu whose parent was found is appended to its group and added to that
                // tab's collection with the next lMenuSeq value. Menus whose parent is not found
                // in any group are not added to any collection.
                if (lFlag) {
                    lMenu.add(lMenuId);
                    lMenuParent = lMenu.get(0);
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("Menu Parent: " + lMenuParent +
                                                "lMenu  : " + lMenu);
                    }
                    menuCollection = lTabMenuCollection.get(lMenuParent);
                    if (lMenuParent.equalsIgnoreCase(lParentId))
                        lParentId = "-99";
                    lMenuSeq++;
                    menuCollection.addMenuInfo(lMenuId, lParentId, lLabel,
                                               lUrl, lMenuSeq);
                }
            }
            // getSelectedMenus opens and closes a separate connection. The selected ids are the
            // menus recorded in history for this workspace and this AUDITID.
            ArrayList lSelectedArr = getSelectedMenus(lWorkSpaceId, lAudidId);
            lnkMenuArr.put("SelectedArr", lSelectedArr);
            // Consumers read the result through these four fixed keys: "MENUARRAY" holding
            // "SelectedArr", "Menu Seq", "Menu Collection" keyed by tab id, and "Tab Collection"
            // with each tab's id and label.
            lMenuCollection.put("MENUARRAY", lnkMenuArr);
            lMenuCollection.put("Menu Seq", lMenuSeq);
            lMenuCollection.put("Menu Collection", lTabMenuCollection);
            lMenuCollection.put("Tab Collection", tabDetails);
            
            lWorkSpaceMenuEntity.setMenuCollection(lMenuCollection);

        } catch (Exception e) {
            // Every failure while building the tree, including parse errors and missing
            // collections, is reported as WF-10001 with its cause attached.
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            e.printStackTrace();
            throw owfe;
        } finally {
            DBResourceUtil.closeResource(pStmt);
            DBResourceUtil.closeResource(lConn);
        }
        return lWorkSpaceMenuEntity;

    }

    /**
     * Returns the MENUID values stored in TB_WORKSPACE_DETAIL_HISTORY for one workspace and one
     * AUDITID, in the order the database returns them. It uses its own connection from
     * ServiceLocator and closes it in finally. Any error becomes OWFatalException OW-0066, and an
     * audit entry without menus yields an empty list.
     */
    public ArrayList getSelectedMenus(String lWorkSpaceId, int lAudidId) throws Exception {
        ArrayList<String> menuArr = new ArrayList<String>();
        PreparedStatement prp = null;
        StringBuffer sqlQuery = new StringBuffer();
        Connection lConn = null;
        ResultSet rs = null;
        String menuId = null;
        String mTable = "TB_WORKSPACE_DETAIL_HISTORY";
        if(mLog.isDebugEnabled())
        {
            mLog.debug("mTable: " + mTable+ " lAudidId: " + lAudidId);
        }
        sqlQuery.append(" SELECT MENUID FROM ");
        sqlQuery.append(mWFSchema);
        sqlQuery.append("TB_WORKSPACE_DETAIL_HISTORY WHERE WORKSPACEID=? AND AUDITID=? ");
        if(mLog.isDebugEnabled())
        {
            mLog.debug("lWorkSpaceId: " + lWorkSpaceId);
        }
          try {
         
          lConn = ServiceLocator.getInstance().getConnection();    
         if (mLog.isDebugEnabled()) {
             mLog.debug("Query in getSelectedMenus: " +
                        sqlQuery.toString());
         }
         prp = lConn.prepareStatement(sqlQuery.toString());
         prp.setString(1, lWorkSpaceId);
         prp.setInt(2, lAudidId);
         rs = prp.executeQuery();
         while (rs.next()) {
             menuId = rs.getString("MENUID");
             menuArr.add(menuId);
         }
          }catch (Exception e) {
               mLog.fatal("Error in getSelectedMenus " + e.toString());
               throw new OWFatalException("OW-0066");
        } finally {
            DBResourceUtil.closeResource(rs);
            DBResourceUtil.closeResource(prp);
            DBResourceUtil.closeResource(lConn);
        }
         if(mLog.isDebugEnabled())
         {
             mLog.debug("menuArr: " + menuArr);
         }
         return menuArr;
   }
}
