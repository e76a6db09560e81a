/*
 * Keeps source records in a maker-checker workflow: requests are staged in OW_SOURCE_WORK,
 * authorized rows live in OW_SOURCE, and history rows are copied into OW_SOURCE_HISTORY. The
 * protected overrides implement hooks declared higher up, such as existence checks, request and
 * audit inserts, and copying an approved request into the master table. They use the inherited
 * schema prefix mWFSchema, transaction time, sequence ids and isMaker. The view methods fill the
 * caller's Source_Entity from one row and then add display names through getDetails.
 * buildSourceCache loads OW_SOURCE into the shared "OW_SOURCE" cache, and getCalendar reads that
 * cache before falling back to queries to choose a branch, location or country calendar.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.Entity_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Source_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class Source_Store extends Base_Store implements IStore {
  /**
   * One logger shared by all instances; every debug call is wrapped in isDebugEnabled so the query
   * strings and entity dumps are only concatenated when debug logging is on.
   */
  private static WFLogger mLog = WFLogger.getInstance(Source_Store.class.getName());

   /**
    * This method will select the source code from the OW_SOURCE table
    * @throws OWFatalException 
    */
  public WFCachedRowSet getSources()  throws OWFatalException
  {
    // Unlike the other methods, this one runs on the inherited connection mConn rather than a
    // Connection argument, so that field must be set before it is called.
    PreparedStatement lPreparedStatement=null;
    ResultSet lResultSet=null;
    WFCachedRowSet lCachedRowSet=new WFCachedRowSet();

      try
      {
          StringBuffer lSqlQuery= new StringBuffer();
          // SOURCECODE is exposed under the alias SOURCEID next to SOURCE_CODE, and rows are
          // sorted by SOURCE_CODE; callers read the row set by these column names.
          lSqlQuery.append ("SELECT SOURCECODE AS SOURCEID, SOURCE_CODE FROM ");
          // mWFSchema is glued directly in front of the table name, so when set it must carry its
          // own trailing separator, for example "WF." giving WF.OW_SOURCE.
          lSqlQuery.append (mWFSchema);
          lSqlQuery.append ("OW_SOURCE ");
          lSqlQuery.append (" ORDER BY SOURCE_CODE");

          if (mLog.isDebugEnabled())
          {
              mLog.debug("getSources : Sql Query : " + lSqlQuery.toString());
          }

          lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());

          lResultSet= lPreparedStatement.executeQuery();
          // The row set is returned after the ResultSet is closed in finally, so populate must
          // leave it holding its own copy of the rows.
          lCachedRowSet.populate( lResultSet);
      }
      catch(SQLException se)
      {
          // SQLException is caught ahead of the general Exception so database errors map to
          // WF-10002 and everything else to WF-10001; here only the code travels with the thrown
          // exception, and the cause is kept only in this log entry.
          mLog.fatal("SQLException Error in getSources :",se);
          throw new OWFatalException("WF-10002");
      } 
      catch (Exception e)
      {
          mLog.fatal("Error in getSources :",e);
          throw new OWFatalException("WF-10001");
      }
      finally
      {
          // Each close has its own try so that a failure closing the ResultSet does not stop the
          // statement from being closed, and close errors are only logged so they never replace
          // the result or the exception already in flight.
          try
          {
              if(lResultSet!=null)
                  lResultSet.close();
          }
          catch(Exception e)
          {
              mLog.fatal("getSources ERROR while closing the ResultSet",e);
          }
          try
          {
              if(lPreparedStatement!=null)
                  lPreparedStatement.close();
          }
          catch(Exception e)
          {
              mLog.fatal("getSources ERROR while closing the Statement ",e);
          }
      }

      return lCachedRowSet;
  }
     /**
      * This method checks whether the source entry exists in OW_SOURCE table. 
      * @param pConn Connection object for database
      * @param pEntity Entity object
      * @return True if exists else false
      * @throws OWFatalException 
      */
     @Override
     protected boolean isRecordPresent(Connection pConn, IEntity pEntity) throws OWFatalException {
       PreparedStatement lPreparedStatement=null;
       ResultSet lResultSet=null;
       boolean isExist = false;
       String lSourceCode = null;
       Source_Entity lAppEntity = null;
   
       try {
         // The cast is inside the try, so an entity of another type ends as a ClassCastException
         // that the general catch turns into WF-10001.
         lAppEntity = (Source_Entity) pEntity;
         lSourceCode = lAppEntity.getSourceCode();
   
         if (mLog.isDebugEnabled())
         mLog.debug("isRecordPresent : lSourceCode :"+ lSourceCode);
   
         StringBuffer lSqlQuery = new StringBuffer();
         // Looks up the authorized master table, not the request table; a match means the source
         // code is already in use.
         lSqlQuery.append("select SOURCE_CODE from " + mWFSchema + "OW_SOURCE");
         lSqlQuery.append(" where SOURCE_CODE = ?");
   
         if (mLog.isDebugEnabled())
         {
            mLog.debug("isRecordPresent : SqlQuery :"+ lSqlQuery.toString());
         }

         lPreparedStatement=pConn.prepareStatement(lSqlQuery.toString());
         // The code is bound as a parameter rather than concatenated, so quotes inside a source
         // code cannot break the statement.
         lPreparedStatement.setString(1, lSourceCode);
   
         lResultSet=lPreparedStatement.executeQuery();
         // Only existence matters, so the first row decides the answer and the rest are never
         // read.
         if (lResultSet.next()) 
         {
           isExist = true;
         }
       }
       catch(SQLException se)
       {
           mLog.fatal("SQLException Error in isRecordPresent :",se);
           throw new OWFatalException("WF-10002");
       } 
      catch (Exception e)
      {
           mLog.fatal("Error in isRecordPresent :",e);
           throw new OWFatalException("WF-10001");
      }
      finally
      {
         // Both resources are closed whether the query succeeded or threw; the method still
         // returns normally afterwards only on the success path.
         DBResourceUtil.closeResource(lResultSet);
         DBResourceUtil.closeResource(lPreparedStatement);
         lPreparedStatement = null;
         lResultSet = null;
      }
   
       if (mLog.isDebugEnabled())
       {
           // The debug label reads isSourcePresent although it is logged by isRecordPresent, which
           // matters when searching logs.
           mLog.debug("isSourcePresent : isExist :"+ isExist);
       }
   
       return isExist;
     }
/**
 * This method checks for a draft request of the same source by the same maker. 
 * @param pConn Connection object for database
 * @param pEntity Entity object
 * @return true, if a draft request is present else false
 * @throws OWFatalException
 */
@Override
protected boolean isDraftExist(Connection pConn, IEntity pEntity) throws OWFatalException {
	PreparedStatement lPreparedStatement=null;
    ResultSet lResultSet=null;
    boolean isExist = false;
    // Here the cast and getter calls run before the try, so a wrong entity type escapes as a plain
    // ClassCastException instead of WF-10001.
    Source_Entity lSRCEntity =(Source_Entity) pEntity;
    String lSRCLabel = lSRCEntity.getSourceCode();
    String lMakerId = lSRCEntity.getMakerID();
    // The request id separates a brand-new entry (zero or less, nothing saved yet) from an
    // existing request whose own draft row must not count as a duplicate.
    int lRequestId=pEntity.getReqID();

    if(mLog.isDebugEnabled()) mLog.debug("isDraftExist : ,pEntity = "+lSRCEntity);

    try {

        if(mLog.isDebugEnabled()) mLog.debug("lSRCLabel := "+lSRCLabel+" lMakerId:="+lMakerId);

        // Both values are needed to build the filter; the plain Exception thrown here is caught
        // below and reported as WF-10001 with this message as cause.
        if ((lSRCLabel == null)  || (lMakerId == null))
        {
            throw new Exception("SOURCECODE or MakerId is null");
        }

        StringBuffer lSqlQuery = new StringBuffer();
        lSqlQuery.append("select SOURCE_CODE from " + mWFSchema + "OW_Source_WORK");
        // A draft clashes only when the same maker holds it for the same source code; drafts by
        // other makers are ignored by this check.
        lSqlQuery.append(" where SOURCE_CODE = ? and MAKERID = ? and STATUS = '").append("draft").append("' ");
         // Example: maker M saves request 42 for source S. If M also has draft 57 for S the result
         // is true; if 42 is M's only draft the result is false. With request id 0 any draft by M
         // for S gives true.
         if(lRequestId>0)
            lSqlQuery.append(" and REQID != ? ");

        if( mLog.isDebugEnabled()) mLog.debug("isDraftExist : SqlQuery :"+ lSqlQuery.toString());

        lPreparedStatement=pConn.prepareStatement(lSqlQuery.toString());
        lPreparedStatement.setString(1, lSRCLabel);
        lPreparedStatement.setString(2, lMakerId);
        // Placeholder 3 exists only when the REQID clause was appended above, so these two
        // conditions must always test the same value.
        if(lRequestId>0)
            lPreparedStatement.setInt(3, lRequestId);

        lResultSet=lPreparedStatement.executeQuery();
        if (lResultSet.next()) {
            isExist = true;
        }
    }
    catch(SQLException se)
	{
        mLog.fatal("SQLException Error in isDraftExist :",se);
      	OWFatalException owfe = new OWFatalException("WF-10002");
      	// initCause keeps the original SQLException on the thrown OWFatalException so callers and
      	// logs can reach the driver error.
      	owfe.initCause(se);
        throw owfe;
    }
    catch (Exception e)
    {
        mLog.fatal("Error in isDraftExist :",e);
        OWFatalException owfe = new OWFatalException("WF-10001");
      	owfe.initCause(e);
        throw owfe;
    }
    finally
    {
      DBResourceUtil.closeResource(lResultSet);
      DBResourceUtil.closeResource(lPreparedStatement);
      lPreparedStatement = null;
      lResultSet = null;
    }

    if(mLog.isDebugEnabled()) mLog.debug("isDraftExist : isExist :"+ isExist);

    return isExist;
  }
/**
 * This method checks for a non-draft request of the source. 
 * @param pConn Connection object
 * @param pEntity Entity object
 * @return true if a non-draft request for the source exists in OW_SOURCE_WORK table else false
 * @throws OWFatalException
 */
@Override
protected boolean isRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {

    PreparedStatement lPreparedStatement=null;
    ResultSet lResultSet=null;
    boolean isExist = false;
    // Any non-draft row for the source counts, whoever the maker and whatever the request id, so a
    // source with one submitted or reworked request reports true even for that same request.
    Source_Entity lAppEntity = (Source_Entity) pEntity;
    String lSRCLabel =lAppEntity.getSourceCode();

    if(mLog.isDebugEnabled()) mLog.debug("isRequestExist : ,pEntity = "+pEntity);

    try {

      StringBuffer lSqlQuery = new StringBuffer();
      lSqlQuery.append("select SOURCE_CODE from " + mWFSchema + "OW_Source_WORK");
      // Matches every status except the exact text draft, for example a request waiting for
      // approval or sent back for rework.
      lSqlQuery.append(" where SOURCE_CODE = ? and STATUS != '").append("draft").append("' ");

      if(mLog.isDebugEnabled()) mLog.debug("isRequestExist : SqlQuery :"+ lSqlQuery.toString());

      lPreparedStatement=pConn.prepareStatement(lSqlQuery.toString());
      lPreparedStatement.setString(1, lSRCLabel);

      lResultSet=lPreparedStatement.executeQuery();
      if (lResultSet.next()) {
          isExist = true;
      }
    }
    catch(SQLException se)
	{
        mLog.fatal("SQLException Error in isRequestExist :",se);
      	OWFatalException owfe = new OWFatalException("WF-10002");
      	owfe.initCause(se);
        throw owfe;
    }
    catch (Exception e)
    {
        mLog.fatal("Error in isRequestExist :",e);
        
        OWFatalException owfe = new OWFatalException("WF-10001");
      	owfe.initCause(e);
        throw owfe;
    }
    finally
    {
      DBResourceUtil.closeResource(lResultSet);
      DBResourceUtil.closeResource(lPreparedStatement);
      lPreparedStatement = null;
      lResultSet = null;
    }

    if(mLog.isDebugEnabled()) mLog.debug("isRequestExist : isExist :"+ isExist);

    return isExist;
}
/**
 * This method checks for any other non-draft request of the source. 
 * @param pConn Connection Object
 * @param pEntity Entity object
 * @return true, if another non-draft request exists in OW_SOURCE_WORK table, else false.
 * @throws OWFatalException
 */
@Override
protected boolean isAnyOtherRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {

    PreparedStatement lPreparedStatement=null;
    ResultSet lResultSet=null;
    boolean isExist = false;
    Source_Entity lSourceEntity = (Source_Entity)pEntity;
    String lSRCLabel = lSourceEntity.getSourceCode();
    // The caller's own request id is read so that request can be left out; zero or less means no
    // exclusion.
    int lReqId= lSourceEntity.getReqID();

    // Log lines from this method carry the isRequestExist label, so they read the same as the
    // method above.
    if(mLog.isDebugEnabled()) mLog.debug("isRequestExist : ,pEntity = "+pEntity);

    try {

      StringBuffer lSqlQuery = new StringBuffer();
      lSqlQuery.append("select SOURCE_CODE from " + mWFSchema + "OW_Source_WORK");
      lSqlQuery.append(" where SOURCE_CODE = ? and STATUS != '").append("draft").append("' ");
      if(lReqId>0)
          lSqlQuery.append(" AND REQID!=").append(lReqId);

      if(mLog.isDebugEnabled()) mLog.debug("isRequestExist : SqlQuery :"+lSqlQuery.toString());

      lPreparedStatement=pConn.prepareStatement(lSqlQuery.toString());
      lPreparedStatement.setString(1, lSRCLabel);

      lResultSet=lPreparedStatement.executeQuery();
      if (lResultSet.next()) {
          isExist = true;
      }
    }
    catch(SQLException se)
	{
        mLog.fatal("SQLException Error in isRequestExist :",se);
        OWFatalException owfe = new OWFatalException("WF-10002");
      	owfe.initCause(se);
        throw owfe;
    }
    catch (Exception e)
    {
        mLog.fatal("Error in isRequestExist :",e);
        
        OWFatalException owfe = new OWFatalException("WF-10001");
      	owfe.initCause(e);
        throw owfe;
    }
    finally
    {
      DBResourceUtil.closeResource(lResultSet);
      DBResourceUtil.closeResource(lPreparedStatement);
      lPreparedStatement = null;
      lResultSet = null;
    }

    if(mLog.isDebugEnabled()) mLog.debug("isRequestExist : isExist :"+ isExist);

    return isExist;
}
	/**
	 * This method returns the list of authorized sources that have no pending request
	 * @param pConn Connection object for database
	 * @param pEntity Entity ojbect
	 * @param  pWhereClause ,where clause selected from left list view,
	 * @param  pOrderByDetails ,order by clause from left list view
	 * @return CachedRowSet
	 * @throws OWException
	 * @throws OWFatalException
	 */
  @Override
  public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails) throws OWException, OWFatalException 
  {
     if(mLog.isDebugEnabled()) mLog.debug("inside getAuthList, pWhereClause: "+pWhereClause + " , pOrderByDetails: "+pOrderByDetails);

      // The primary and display field names come from the entity and decide which OW_SOURCE
      // columns appear in the list.
      Source_Entity lAppEntity = (Source_Entity) pEntity;
      String pPrimaryFields[] = lAppEntity.getPrimaryFields();
      String pDisplayFields[] = lAppEntity.getDisplayFields();
      // The inherited getSelectFields builds the column list that is placed straight after Select.
      String lSelectFields = getSelectFields(pDisplayFields,pPrimaryFields);

      if (mLog.isDebugEnabled()) {
        mLog.debug("getAuthList lSelectFields:" + lSelectFields);
      }
      // Without an order from the list view the list sorts by the first display field ascending;
      // this runs outside the try, so the entity must supply at least one display field.
      if (pOrderByDetails == null || pOrderByDetails.length() == 0) {        
        pOrderByDetails = pDisplayFields[0] + " " + "asc";
        if (mLog.isDebugEnabled()) mLog.debug("pOrderByDetails = " + pOrderByDetails);
      }

      ResultSet lRst = null;
      PreparedStatement pStatement = null;
      StringBuffer lSqlQuery = new StringBuffer();
      WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

      lSqlQuery.append("Select ");
      lSqlQuery.append(lSelectFields);
      lSqlQuery.append(" from ");
      lSqlQuery.append(mWFSchema);
      lSqlQuery.append("OW_SOURCE ");      
      // pWhereClause is inserted as SQL text, not bound, so it must be a valid condition over
      // OW_SOURCE columns; AND then joins it to the pending-request filter, e.g. "SOURCETYPE='X'"
      // gives "where SOURCETYPE='X' AND SOURCE_CODE NOT IN(...)".
      if (pWhereClause != null && pWhereClause.length() > 0) {
        lSqlQuery.append(" where ");
        lSqlQuery.append(pWhereClause);
        lSqlQuery.append(" AND ");
      }else{
          lSqlQuery.append(" WHERE ");
      }
      // Any row in the request table hides the source, drafts included, so a source appears here
      // only when it has no request of any status.
      lSqlQuery.append(" SOURCE_CODE NOT IN(Select SOURCE_CODE FROM " + mWFSchema + "OW_SOURCE_WORK) ");
      if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
        // pOrderByDetails is appended as text as well, so it must be a column name optionally
        // followed by asc or desc.
        lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
      }
      if (mLog.isDebugEnabled()) mLog.debug("getAuthList Query:" + lSqlQuery.toString());

      try {
        pStatement = pConn.prepareStatement(lSqlQuery.toString());
        lRst = pStatement.executeQuery();
        lCachedRowSet.populate(lRst);
      }
      catch (SQLException e) {
        mLog.fatal("Exception in Fetching data from database", e);
        OWFatalException owfe = new OWFatalException("WF-10002");
      	owfe.initCause(e);
        throw owfe;
      }
      catch (Exception e) {
        mLog.fatal("Exception in Fetching data from database", e);
        OWFatalException owfe = new OWFatalException("WF-10001");
      	owfe.initCause(e);
        throw owfe;
      }
      finally {
        DBResourceUtil.closeResource(lRst);
        DBResourceUtil.closeResource(pStatement);
        pStatement = null;
        lRst = null;
      } //finally
      return lCachedRowSet;
    }
	/**
	 * This method returns the authorized source data
	 * @param pConn Connection object for database
	 * @param pEntity Entity Object
	 * @return Entity object with the authorized source data
	 * @throws OWException
	 * @throws OWFatalException
	 */
  @Override
  public IEntity getAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException 
  {
     if(mLog.isDebugEnabled()) mLog.debug("Inside Source store getAuthViewData");

      // The passed entity is filled in place and returned; only its source code is used as input.
      Source_Entity lSRCEntity = (Source_Entity) pEntity;
      ResultSet lRst = null;
      PreparedStatement pStatement = null;
      String lBranchCode = "";
      String lCountryCode = "";
      String lEntityId = "";
      String lLocationCode = "";
      StringBuffer lSqlQuery = new StringBuffer();
      lSqlQuery.append("SELECT ");
      lSqlQuery.append("SOURCE_CODE,LOCATION_CODE ,SOURCETYPE,ENTITY_CODE,COUNTRY_CODE ,BRANCH_CODE");
      lSqlQuery.append(" FROM ");
      lSqlQuery.append(mWFSchema);
      lSqlQuery.append("OW_SOURCE");
      lSqlQuery.append(" WHERE SOURCE_CODE= ?");
      if (mLog.isDebugEnabled()) mLog.debug("getAuthViewData Query:" + lSqlQuery.toString());

      try {
        pStatement = pConn.prepareStatement(lSqlQuery.toString());
        pStatement.setString(1, lSRCEntity.getSourceCode());
        lRst = pStatement.executeQuery();
        // A missing row is a business error: WF-30014 is thrown as OWException, and the dedicated
        // catch below passes it through rather than letting the general catch wrap it as WF-10001.
        if (!lRst.next()) {
          lSRCEntity = null;
          mLog.fatal("Record is not available");
          throw new OWException("WF-30014");
        } //if
        lSRCEntity.setSourceCode(lRst.getString(1));
        lSRCEntity.setSourceLocationCode(lRst.getString(2));
        lSRCEntity.setSourceType(lRst.getString(3));
        lSRCEntity.setSourceEntityCode(lRst.getString(4));
        lSRCEntity.setSourceCountryCode(lRst.getString(5));
        lSRCEntity.setSourceBranchCode(lRst.getString(6));
        // Column positions follow the SELECT list: 2 location, 4 entity, 5 country, 6 branch; the
        // codes are kept apart to feed the name lookups.
        lEntityId = lRst.getString(4);
        lCountryCode = lRst.getString(5);
        lBranchCode = lRst.getString(6);
        lLocationCode = lRst.getString(2);
        // getDetails logs and swallows its own errors, so a failed name lookup leaves the names
        // empty but still lets the view return.
        lSRCEntity = getDetails(lEntityId, lCountryCode, lBranchCode, lLocationCode, lSRCEntity, pConn);
      } //try
      catch (SQLException e) {
        mLog.fatal("Exception in Fetching data from database", e);
        OWFatalException owfe = new OWFatalException("WF-10002");
      	owfe.initCause(e);
        throw owfe;
      } //catch
catch(OWException owe) {
         throw owe;
      }
      catch (Exception e) {
        mLog.fatal("Exception in fetching data from database", e);
        OWFatalException owfe = new OWFatalException("WF-10001");
      	owfe.initCause(e);
        throw owfe;
      } //catch
      finally {
        DBResourceUtil.closeResource(lRst);
        DBResourceUtil.closeResource(pStatement);
        pStatement = null;
        lRst = null;
      } //finally
      return lSRCEntity;
   }
	/**
	 * This method returns the unauthorized source data
	 * @param pConn Connection object
	 * @param pEntity Entity object
	 * @return Entity object with the unauthorized source data
	 * @throws OWException
	 * @throws OWFatalException
	 */
  @Override
  public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException 
  {
     if(mLog.isDebugEnabled()) mLog.debug("Inside getUnAuthViewData");

      // Reads the request row by REQID whatever its status, which is what a checker sees before
      // approving.
      Source_Entity lSRCEntity = (Source_Entity) pEntity;
      ResultSet lRst = null;
      PreparedStatement stmt = null;
      int lReqId = lSRCEntity.getReqID();
      String lCountryCode = "";
      String lEntityId = "";
      String lBranchCode = "";
      String lLocationCode = "";

      StringBuffer lSqlQuery = new StringBuffer();
      lSqlQuery.append("SELECT ");
      // REQID is the first column here, so every other column index is one higher than in
      // getAuthViewData; the getString indexes below depend on this order.
      lSqlQuery.append("REQID,SOURCE_CODE,LOCATION_CODE ,SOURCETYPE,ENTITY_CODE,COUNTRY_CODE ,BRANCH_CODE");
      lSqlQuery.append(" FROM ");
      lSqlQuery.append(mWFSchema);
      lSqlQuery.append("OW_SOURCE_WORK");
      lSqlQuery.append(" WHERE REQID= ?");
      if (mLog.isDebugEnabled()) mLog.debug("getUnAuthViewData Query:" + lSqlQuery.toString());

      try {
        stmt = pConn.prepareStatement(lSqlQuery.toString());
        stmt.setInt(1, lReqId);
        lRst = stmt.executeQuery();
        if (!lRst.next()) {
          lSRCEntity = null;
          mLog.fatal("Record is not available");
          throw new OWException("WF-30014");
        } //if
        else {
          lSRCEntity.setReqID(lRst.getInt(1));
          lSRCEntity.setSourceCode(lRst.getString(2));
          lSRCEntity.setSourceLocationCode(lRst.getString(3));
          lSRCEntity.setSourceType(lRst.getString(4));
          lSRCEntity.setSourceEntityCode(lRst.getString(5));
          lSRCEntity.setSourceCountryCode(lRst.getString(6));
          lSRCEntity.setSourceBranchCode(lRst.getString(7));
          if (mLog.isDebugEnabled()) mLog.debug("lSRCEntity = " + lSRCEntity.toString());
          lEntityId = lRst.getString(5);
          lCountryCode = lRst.getString(6);
          lBranchCode = lRst.getString(7);
          lLocationCode = lRst.getString(3);
          lSRCEntity = getDetails(lEntityId, lCountryCode, lBranchCode, lLocationCode, lSRCEntity, pConn);
        } //else
      } //try
      catch (SQLException e) {
        mLog.fatal("Exception in Fetching data from database", e);
        // This method reports its failures with text messages rather than the WF codes used
        // elsewhere, so callers that map codes will not recognise them.
        OWFatalException owfe = new OWFatalException("Exception in fetching data in database");
      	owfe.initCause(e);
        throw owfe;
      } //catch
catch(OWException owe) {
         throw owe;
      }
      catch (Exception e) {
        mLog.fatal("Exception in inserting data in database", e);
        OWFatalException owfe = new OWFatalException("Exception in Fetching data from database");
      	owfe.initCause(e);
        throw owfe;
      }
      finally {
        DBResourceUtil.closeResource(lRst);
        DBResourceUtil.closeResource(stmt);
        stmt = null;
        lRst = null;
      } //finally
      return lSRCEntity;
   }
	/**
	 * This method returns the draft source data
	 * @param pConn Connection object
	 * @param pEntity Entity object
	 * @return Entity object with the draft source data
	 * @throws OWException
	 * @throws OWFatalException
	 */
    @Override
    public IEntity getDraftViewData(Connection pConn,IEntity pEntity)throws OWException,OWFatalException
    {

	if(mLog.isDebugEnabled()) mLog.debug("Inside Source store getDraftViewData");
	
	Source_Entity lSRCEntity = (Source_Entity)pEntity;
	int lReqId = lSRCEntity.getReqID();
	ResultSet lRst = null;
	PreparedStatement stmt = null;
	StringBuffer lSqlQuery = new StringBuffer();
	lSqlQuery.append("SELECT ");
	// ACTION is read here as well, because a draft being edited must keep whether it creates,
	// modifies or deletes the source.
	lSqlQuery.append("REQID,SOURCE_CODE,LOCATION_CODE ,SOURCETYPE,ACTION,ENTITY_CODE,COUNTRY_CODE ,BRANCH_CODE ");
	lSqlQuery.append(" FROM ");
	lSqlQuery.append(mWFSchema);
	lSqlQuery.append("OW_Source_WORK");
	lSqlQuery.append(" WHERE REQID= ?");
	// Restricting to draft status means a submitted request with the same REQID is reported as not
	// found with WF-30014.
	lSqlQuery.append(" AND STATUS= ?");
	if(mLog.isDebugEnabled()) mLog.debug("Inside Source store getUnAuthViewData Query:"+lSqlQuery.toString());
	try
	{
	stmt = pConn.prepareStatement(lSqlQuery.toString());
	stmt.setInt(1,lReqId);
	// The status is bound here, while other queries inline 'draft'; both forms must match the
	// stored status text exactly.
	stmt.setString(2,"draft");
	lRst = stmt.executeQuery();

	if(!lRst.next())
	{
		lSRCEntity = null;
		mLog.fatal("Record is not available");
		throw new OWException("WF-30014");
	} //if
	else
	{
	        // No getDetails call follows, so the name fields of a draft view are not filled by
	        // this method.
	        lSRCEntity.setReqID(lRst.getInt(1));
	        lSRCEntity.setSourceCode(lRst.getString(2));
	        lSRCEntity.setSourceLocationCode(lRst.getString(3));
	        lSRCEntity.setSourceType(lRst.getString(4));
	        lSRCEntity.setAction(lRst.getString(5));
	        lSRCEntity.setSourceEntityCode(lRst.getString(6));
	        lSRCEntity.setSourceCountryCode(lRst.getString(7));
	        lSRCEntity.setSourceBranchCode(lRst.getString(8));
	} //else
	} //try
	catch(SQLException e)
	{
	mLog.fatal("Exception in Fetching data from database",e);
	OWFatalException owfe = new OWFatalException("WF-10002");
        owfe.initCause(e);
        throw owfe;
	} //catch
	catch(OWException owe)
	{
         throw owe;
      } //catch
      catch(Exception e)
      {
	mLog.fatal("Exception in inserting data in database",e);
	OWFatalException owfe = new OWFatalException("WF-10001");
        owfe.initCause(e);

        throw owfe;
      } //catch
      finally
      {
        DBResourceUtil.closeResource(lRst);
	DBResourceUtil.closeResource(stmt);
	stmt = null;
	lRst = null;
      } //finally
      return lSRCEntity;
   }
	/**
	 * This method inserts the source data from the request table into OW_SOURCE
	 * @param pConn Connection object
	 * @param pEntity Entity object
	 * @throws OWException
	 * @throws OWFatalException
	 */
    @Override
    protected  void insertRecord(Connection pConn,IEntity pEntity) throws OWException,OWFatalException
    {
	PreparedStatement lPrepareStatement=null;
	ResultSet lRst=null;
	// Copies the approved request straight from the request table into OW_SOURCE with one INSERT
	// ... SELECT, so the entity supplies only the request id and the checker.
	Source_Entity lSRCEntity =(Source_Entity)pEntity;

	if(mLog.isDebugEnabled()) mLog.debug("Inside store insertRecord");

	try
	{
	 StringBuffer lStrBuff = new StringBuffer();
	 lStrBuff.append("insert into ");
	 lStrBuff.append(mWFSchema);
	 lStrBuff.append("OW_SOURCE (SOURCE_CODE,LOCATION_CODE ,SOURCETYPE,MAKERID,MAKERDATE,ENTITY_CODE,COUNTRY_CODE ,BRANCH_CODE,CHECKERID,CHECKERDATE)");
	 lStrBuff.append("SELECT SOURCE_CODE,LOCATION_CODE ,SOURCETYPE,MAKERID,MAKERDATE,ENTITY_CODE,COUNTRY_CODE ,BRANCH_CODE,");
	 // The two placeholders become CHECKERID and CHECKERDATE; maker id and maker date are carried
	 // over unchanged from the request row.
	 lStrBuff.append(" ?, ?  ");
	 lStrBuff.append(" FROM ");
	 lStrBuff.append(mWFSchema);
	 lStrBuff.append("OW_SOURCE_WORK WHERE REQID=");
	 // The request id is an int appended as a literal; if no request row has that id the SELECT
	 // yields nothing and zero rows are inserted without an exception.
	 lStrBuff.append(lSRCEntity.getReqID());
	 lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

	 if(mLog.isDebugEnabled()) mLog.debug("Query in insertRecord :"+lStrBuff.toString());

	 lPrepareStatement.setString(1, String.valueOf(lSRCEntity.getCheckerID()));
	 // The inherited transaction time stamps the approval, so all statements of one transaction
	 // can carry the same time.
	 lPrepareStatement.setTimestamp(2, getTransactionTime());
	 lPrepareStatement.executeUpdate();
	 lPrepareStatement.close();
	     } //try
	catch(SQLException e)
	{
	mLog.fatal("Exception in insertRecord",e);
	OWFatalException owfe = new OWFatalException("WF-10002");
        owfe.initCause(e);
        throw owfe;
	} //catch
        catch(Exception e)
        {
	mLog.fatal("Exception in insertRecord",e);
	OWFatalException owfe = new OWFatalException("WF-10001");
        owfe.initCause(e);
        throw owfe;
        } //catch
        finally
        {
	DBResourceUtil.closeResource(lRst);
	DBResourceUtil.closeResource(lPrepareStatement);
	lPrepareStatement = null;
	lRst = null;
	} //finally
    }
/**
 * This method delete the record from the OW_SOURCE table
 * @param pConn Connection object
 * @param pEntity Entity object
 * @throws OWException
 */
@Override
protected  void deleteRecord(Connection pConn, IEntity pEntity) throws OWException,OWFatalException
{
	PreparedStatement lPrepareStatement=null;
	ResultSet lRst=null;
	String lSourceCode = "";
 
	if(mLog.isDebugEnabled()) mLog.debug("Inside store deleteRecord");	

	try
	{
         StringBuffer lSqlQuery = new StringBuffer();
	 lSqlQuery.append("SELECT ");
	 lSqlQuery.append("SOURCE_CODE ");
	 lSqlQuery.append(" FROM ");
	 lSqlQuery.append(mWFSchema);
	 lSqlQuery.append("OW_SOURCE_WORK");
	 lSqlQuery.append(" WHERE REQID= ");
	 // The first statement maps the request id to the source code the request refers to, because
	 // OW_SOURCE is keyed by source code and has no REQID.
	 lSqlQuery.append(pEntity.getReqID());
	 lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
	 lRst = lPrepareStatement.executeQuery();

	 if(lRst.next())
	 {
		lSourceCode = lRst.getString(1);
	 } //if

	 StringBuffer lStrBuff = new StringBuffer();
	 lStrBuff =lStrBuff.append("DELETE FROM ");
	 lStrBuff= lStrBuff.append(mWFSchema);
	 // Deletes by source code, removing the authorized row that the approved delete request names.
	 lStrBuff=lStrBuff.append("OW_SOURCE WHERE SOURCE_CODE= ?");
	 lPrepareStatement=pConn.prepareStatement(lStrBuff.toString());
	 lPrepareStatement.setString(1, lSourceCode);

	 if(mLog.isDebugEnabled()) mLog.debug("Query in doDelete"+lStrBuff.toString());

	 lPrepareStatement.executeUpdate();
       }//try
      catch(SQLException e)
      {
	mLog.fatal("Exception in deleting data from database",e);
	OWFatalException owfe = new OWFatalException("WF-10002");
        owfe.initCause(e);
        throw owfe;
      }//catch
      catch(Exception e)
      {
	mLog.fatal("Exception in deleting data From database",e);
	OWFatalException owfe = new OWFatalException("WF-10001");
        owfe.initCause(e);
        throw owfe;
      }//catch
      finally
      {
	DBResourceUtil.closeResource(lPrepareStatement);
        lPrepareStatement = null;
      }//finally

	if(mLog.isDebugEnabled()) mLog.debug("Record inserted in Request table");

}


	/**
	 * This method updates the source request in the request table and returns the Entity Object
         * @param pConn Connection Object
         * @param pEntity Entity Object
	 * @param pStatus status
	 * @return Entity object with the source data
	 * @throws OWException
	 * @throws OWFatalException
	 */
    @Override
    public IEntity updateRequest(Connection pConn, IEntity pEntity,String pStatus)  throws OWException,OWFatalException
    {
	PreparedStatement lPrepareStatement=null;
	// Saves edits to an existing request row identified by the entity's request id and returns the
	// same entity.
	Source_Entity lSRCEntity =(Source_Entity)pEntity;

	if(mLog.isDebugEnabled()) mLog.debug("Inside store updateRequest , pStatus: "+pStatus);

	try
	{
	// Saving is refused when the same maker already holds another draft for this source code; the
	// current request is excluded because isDraftExist drops it when its id is positive.
	if(isDraftExist(pConn,pEntity))
	{
		mLog.fatal("Draft Request already exists");
		// WF-20004 is thrown as OWException so the dedicated catch below rethrows it unchanged
		// instead of wrapping it as fatal.
		throw new OWException("WF-20004");
	} //if

	StringBuffer lStrBuff = new StringBuffer();
	lStrBuff.append("UPDATE ");
	lStrBuff.append(mWFSchema);
	lStrBuff.append("OW_SOURCE_WORK SET SOURCE_CODE=?");
	lStrBuff.append(",LOCATION_CODE =?");
	lStrBuff.append(",SOURCETYPE=?");
	lStrBuff.append(",MAKERID=?");
	lStrBuff.append(",MAKERDATE=?");
	// STATUS comes from pStatus, so the same update serves saving as draft and submitting;
	// MAKERDATE is reset to the transaction time on every save.
	lStrBuff.append(",STATUS=?");
	lStrBuff.append(",ACTION=?");
	lStrBuff.append(",ENTITY_CODE=?");
	lStrBuff.append(",COUNTRY_CODE =?");
	lStrBuff.append(",BRANCH_CODE=?");
	lStrBuff.append("WHERE REQID=?");
	// The value array is only built when debug is on, so it adds no cost otherwise.
	if(mLog.isDebugEnabled()) {
	    mLog.debug(lStrBuff.toString());
	    String[] lValArr=new String[11];
	    lValArr[0]=String.valueOf(lSRCEntity.getSourceCode());
	    lValArr[1]=String.valueOf(lSRCEntity.getSourceLocationCode());
	    lValArr[2]=String.valueOf(lSRCEntity.getSourceType());
	    lValArr[3]=String.valueOf(lSRCEntity.getMakerID());
	    lValArr[4]=String.valueOf(getTransactionTime());
	    lValArr[5]=String.valueOf(pStatus);
	    lValArr[6]=String.valueOf(lSRCEntity.getSourceEntityCode());
	    lValArr[7]=String.valueOf(lSRCEntity.getSourceCountryCode());
	    lValArr[8]=String.valueOf(lSRCEntity.getSourceBranchCode());
	    lValArr[9]=String.valueOf(lSRCEntity.getReqID());
	    mLog.debug(DBResourceUtil.logPreparedStatement(lStrBuff.toString(),lValArr));
	} //if
	lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
	lPrepareStatement.setString(1,lSRCEntity.getSourceCode());
	lPrepareStatement.setString(2,lSRCEntity.getSourceLocationCode());
	lPrepareStatement.setString(3,lSRCEntity.getSourceType());
	lPrepareStatement.setString(4,lSRCEntity.getMakerID());
	lPrepareStatement.setTimestamp(5,getTransactionTime());
	lPrepareStatement.setString(6,pStatus);
	lPrepareStatement.setString(7,lSRCEntity.getAction());
	lPrepareStatement.setString(8,lSRCEntity.getSourceEntityCode());
	lPrepareStatement.setString(9,lSRCEntity.getSourceCountryCode());
	lPrepareStatement.setString(10,lSRCEntity.getSourceBranchCode());
	// REQID is the eleventh placeholder, matching the WHERE clause; the entity's request id must
	// already be set by an earlier insertIntoRequestTable or view call.
	lPrepareStatement.setInt(11,lSRCEntity.getReqID());
	lPrepareStatement.executeUpdate();
	lPrepareStatement.close();
	} //try
	catch(SQLException e)
	{
	mLog.fatal("Exception in inserting data in database",e);
	OWFatalException owfe = new OWFatalException("WF-10002");
        owfe.initCause(e);
        throw owfe;
	} //catch
	catch(OWException owe)
	{
		// OWException and OWFatalException are caught ahead of Exception so business and
		// already-wrapped errors reach the caller unchanged instead of becoming WF-10001.
		mLog.fatal("OWException in doSave"+owe);
		throw owe;
	} //catch
	catch(OWFatalException owe)
	{
		mLog.fatal("OWFatalException in doSave"+owe);
		throw owe;
	} //catch
	catch(Exception e)
	{
	mLog.fatal("Exception in inserting data in database",e);
	OWFatalException owfe = new OWFatalException("WF-10001");
        owfe.initCause(e);
        throw owfe;
	} //catch
	finally
	{
	DBResourceUtil.closeResource(lPrepareStatement);
	lPrepareStatement = null;
	} //finally

	return lSRCEntity;
    }
	/**
	 * This method updates the OW_SOURCE record with the data from the request table.
	 * @param pConn Connection Object
	 * @param pEntity Entity Object
	 * @throws OWException
	 * @throws OWFatalException
	 */
    @Override
    protected void updateRecord(Connection pConn, IEntity pEntity) throws OWException,OWFatalException
    {
	PreparedStatement lPrepareStatement=null;
	Source_Entity lSRCEntity=null;
	
	lSRCEntity = (Source_Entity) pEntity;

	if(mLog.isDebugEnabled()) mLog.debug("Inside store updateRecord"); 

	try
	{

	// Reloads maker, codes and action from the request row into the same entity, so approval
	// writes what the maker saved, not what the checker screen may have held; the checker id still
	// comes from the caller.
	lSRCEntity = (Source_Entity)getDataFromRequestTable(pConn, pEntity);
	StringBuffer lStrBuff=new StringBuffer();

	lStrBuff.append("UPDATE ");
	lStrBuff.append(mWFSchema);
	// SOURCE_CODE is both set and used as the key with the same value, so this update changes the
	// other columns of the row whose code the request names and never renames a source.
	lStrBuff.append("OW_SOURCE SET SOURCE_CODE=?");
	lStrBuff.append(", LOCATION_CODE =?");
	lStrBuff.append(", SOURCETYPE=?");
	lStrBuff.append(", MAKERID=?");
	lStrBuff.append(", MAKERDATE=?");
	lStrBuff.append(", CHECKERID=?");
	lStrBuff.append(", CHECKERDATE=? ");
	lStrBuff.append(", ENTITY_CODE=? ");
	lStrBuff.append(", COUNTRY_CODE =? ");
	lStrBuff.append(", BRANCH_CODE=? ");
	lStrBuff.append("WHERE SOURCE_CODE=?");
	if(mLog.isDebugEnabled()) {
	    mLog.debug(lStrBuff.toString());
	    String[] lValArr=new String[11];
	    lValArr[0]=String.valueOf(lSRCEntity.getSourceCode());
	    lValArr[1]=String.valueOf(lSRCEntity.getSourceLocationCode());
	    lValArr[2]=String.valueOf(lSRCEntity.getSourceType());
	    lValArr[3]=String.valueOf(lSRCEntity.getMakerID());
	    lValArr[4]=String.valueOf(lSRCEntity.getMakerDate());
	    lValArr[5]=String.valueOf(lSRCEntity.getCheckerID());
	    lValArr[6]=String.valueOf(getTransactionTime());
	    lValArr[7]=String.valueOf(lSRCEntity.getSourceEntityCode());
	    lValArr[8]=String.valueOf(lSRCEntity.getSourceCountryCode());
	    lValArr[9]=String.valueOf(lSRCEntity.getSourceBranchCode());
	    lValArr[10]=String.valueOf(lSRCEntity.getSourceCode());
	    mLog.debug(DBResourceUtil.logPreparedStatement(lStrBuff.toString(),lValArr));
	}//if
	lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
	lPrepareStatement.setString(1,lSRCEntity.getSourceCode());
	lPrepareStatement.setString(2,lSRCEntity.getSourceLocationCode());
	lPrepareStatement.setString(3,lSRCEntity.getSourceType());
	lPrepareStatement.setString(4,lSRCEntity.getMakerID());
	// The maker date was read with getDate, so it is written back as a date value.
	lPrepareStatement.setDate(5, lSRCEntity.getMakerDate());
	lPrepareStatement.setString(6,lSRCEntity.getCheckerID());
	// CHECKERDATE takes the transaction time, while MAKERDATE keeps the value from the request
	// row.
	lPrepareStatement.setTimestamp(7,getTransactionTime());
	lPrepareStatement.setString(8,lSRCEntity.getSourceEntityCode());	
	lPrepareStatement.setString(9,lSRCEntity.getSourceCountryCode());
	lPrepareStatement.setString(10,lSRCEntity.getSourceBranchCode());
	lPrepareStatement.setString(11,lSRCEntity.getSourceCode());
	lPrepareStatement.executeUpdate();
     } //try
     catch(OWFatalException e)
     {
     // OWFatalException from getDataFromRequestTable, such as WF-30014 for a missing request row,
     // is rethrown unchanged.
     throw e;
     } //catch
     catch(SQLException e)
     {
	mLog.fatal("Exception in inserting data in database",e);
	OWFatalException owfe = new OWFatalException("WF-10002");
        owfe.initCause(e);
        throw owfe;
     } //catch
     catch(Exception e)
     {
	mLog.fatal("Exception in inserting data in database",e);
	OWFatalException owfe = new OWFatalException("WF-10001");
        owfe.initCause(e);
        throw owfe;
     } //catch
     finally
     {
	DBResourceUtil.closeResource(lPrepareStatement);
	lPrepareStatement = null;
     } //finally

}
	/**
	 * This method performs the rework operation
	 * @param pConn Connection Object
	 * @param pEntity Entity Object
	 * @throws OWException
	 * @throws OWFatalException
	 */
    @Override
    public void rework(Connection pConn, IEntity pEntity) throws OWException,OWFatalException
    {

	String lAction = "";
	PreparedStatement lPrepareStatement = null;
	int lRowUpdated = 0;

	if(mLog.isDebugEnabled()) mLog.debug("Inside store rework");

	try
	{
	// The value is replaced two lines below, but the call still decides the error for a missing
	// request: it raises OWException WF-30014 here before getDataFromRequestTable could raise the
	// fatal form.
	lAction = getRequestAction(pConn,pEntity);

	if(mLog.isDebugEnabled()) mLog.debug("BEFORE lAction : "+lAction);

	 // getDataFromRequestTable fills and returns the same entity object, so pEntity keeps its
	 // identity and now carries the request row's fields.
	 pEntity = getDataFromRequestTable(pConn,pEntity);
	lAction = pEntity.getAction();

	if(mLog.isDebugEnabled()) mLog.debug("AFTER lAction : "+lAction);

	// A null ACTION in the request row would fail here with NullPointerException and surface as
	// WF-10001.
	if(lAction.equals("delete"))
	{
         // Delete requests cannot be sent back for rework; WF-20012 goes to the caller as
         // OWException.
         throw new OWException("WF-20012");
	} //if
	else if(lAction.equals("new"))
	{
		// Example: a request with action new is stored back with action new_rework; an action that
		// is neither delete, new nor modify is written back unchanged.
		lAction = "new_rework";
	} //else
	else if(lAction.equals("modify"))
	{
		lAction = "modify_rework";
	} //else
	// The user who made the request may not send it back, so rework is refused before any row is
	// changed.
	if(isMaker(pConn,pEntity))
	{
		mLog.fatal("User has worked as maker on Request");
		throw new OWException("User has worked as maker on Request");
	} //if
	StringBuffer lStrBuff = new StringBuffer();
	lStrBuff.append("UPDATE ");
	lStrBuff.append(mWFSchema);
	lStrBuff.append("OW_SOURCE_WORK SET STATUS=?");
	lStrBuff.append(" , ACTION=? ");
	lStrBuff.append("WHERE REQID=?");

	if(mLog.isDebugEnabled()) mLog.debug("Query in rework:"+lStrBuff.toString());

	lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
	lPrepareStatement.setString(1, "rework");
	lPrepareStatement.setString(2,lAction);
	lPrepareStatement.setInt(3,pEntity.getReqID());
	lRowUpdated = lPrepareStatement.executeUpdate();

	// Exactly one row must change; zero means the request disappeared after it was read and is
	// reported as WF-30014.
	if(lRowUpdated != 1)
	{
		mLog.fatal("No row updated");
		OWException owe = new OWException("WF-30014");
		throw owe;
	} //if
	// The history row records action new and status rework and copies the other columns from the
	// request row just updated; both statements run on pConn, so whether the update survives a
	// failed audit insert depends on the caller's transaction handling.
	insertIntoAuditTable(pConn, pEntity , "new", "rework");
	} //try
	catch(SQLException e)
	{
	mLog.fatal("Exception in Updating data in database",e);
	OWFatalException owfe = new OWFatalException("WF-10002");
        owfe.initCause(e);
        throw owfe;
	} //catch
	catch(OWException owe)
	{
	mLog.fatal("OWException in rework "+owe);
	throw owe;
	} //catch
	catch(OWFatalException owe)
	{
	mLog.fatal("OWFatalException in rework "+owe);
	throw owe;
	} //catch
	catch(Exception e)
	{
	mLog.fatal("Exception in Updating data in database");
	OWFatalException owfe = new OWFatalException("WF-10001");
        owfe.initCause(e);
        throw owfe;
	} //catch
	finally
	{
	DBResourceUtil.closeResource(lPrepareStatement);
	lPrepareStatement = null;
	} //finally

    }
	/**
	 * This method returns the action of the request in the request table
	 * @param pConn Connection Object
	 * @param pEntity Entity Object
	 * @return String object
	 * @throws OWException
	 * @throws OWFatalException
	 */
     private String getRequestAction(Connection pConn,IEntity pEntity)throws OWException, OWFatalException
     {

	// Returns the ACTION column of the request row, or null when that column is null; a missing
	// row raises OWException WF-30014, which the dedicated catch passes through.
	if(mLog.isDebugEnabled()) mLog.debug("Inside getRequestAction");

	ResultSet lRst = null;
	PreparedStatement stmt = null;
	String lAction = "";
	int lReqID = pEntity.getReqID();
	StringBuffer lSqlQuery = new StringBuffer();
	lSqlQuery.append("SELECT ");
	lSqlQuery.append(" ACTION ");
	lSqlQuery.append(" FROM ");
	lSqlQuery.append(mWFSchema);
	lSqlQuery.append("OW_SOURCE_WORK");
	lSqlQuery.append(" WHERE REQID=?");
	if(mLog.isDebugEnabled()) mLog.debug("getRequestAction Query:"+lSqlQuery.toString());
	try
	{
	stmt = pConn.prepareStatement(lSqlQuery.toString());
	stmt.setInt(1,lReqID);
	lRst = stmt.executeQuery();

	if(!lRst.next())
	{
		mLog.fatal("Record is not available with REQID:"+lReqID);
		throw new OWException("WF-30014");
	}
	else
	{
		lAction = lRst.getString(1);
	}
	}
	catch(SQLException e)
	{
	mLog.fatal("Exception in Fetching data from database",e);
	OWFatalException owfe = new OWFatalException("WF-10002");
        owfe.initCause(e);
        throw owfe;
	}
	catch(OWException e)
	{
	throw e;
	}
	catch(Exception e)
	{
	mLog.fatal("Exception in Fetching data from database",e);
	OWFatalException owfe = new OWFatalException("WF-10001");
        owfe.initCause(e);
        throw owfe;
	}
	finally
	{
	  try
	  {
	    // Closing the statement also closes its ResultSet under JDBC, and both closes share one
	    // try whose failures are only logged.
	    if(stmt!=null)
               stmt.close();
	    if(lRst!=null)
	       lRst.close();
	  }
	  catch(Exception e)
	  {
	    mLog.fatal("Exception in finally",e);
	  }
	}
	return lAction;
     }
	/**
	 * This method  return the Entity Object from the Request Table
	 * @param pConn Connection Objects
	 * @param pEntity Entity Object
	 * @return IEntity Object
	 * @throws OWException
	 * @throws OWFatalException
	 */
     @Override
     protected IEntity getDataFromRequestTable(Connection pConn,IEntity pEntity) throws OWException, OWFatalException
     {
    
		PreparedStatement lPrepareStatement=null;
		ResultSet lRst=null;
		// The entity passed in is filled in place and returned; its request id is the lookup key
		// and is not reset from the row.
		Source_Entity lSRCEntity =(Source_Entity)pEntity;
		String[] lDisplayFields = lSRCEntity.getDisplayFieldsReq();
		String[] lPrimaryFields = lSRCEntity.getPrimaryFieldsReq();
		int lReqID=lSRCEntity.getReqID();
                String lSelectFields = getSelectFields(lDisplayFields,lPrimaryFields);

		if(mLog.isDebugEnabled()) mLog.debug("Inside Source store getUnAuthViewData lSelectFields:"+lSelectFields);
		if(mLog.isDebugEnabled()) mLog.debug("Inside store getDataFromRequestTable");

		try
		{
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		// Columns are fetched by name below, so their order in this SELECT does not matter but
		// each name must stay in the list.
		lSqlQuery.append("reqid").append(" , ");
		lSqlQuery.append("SOURCE_CODE  ").append(" , ");
		lSqlQuery.append("LOCATION_CODE").append(" , ");
		lSqlQuery.append("sourcetype").append(" , ");
		lSqlQuery.append("makerid").append(" , ");
		lSqlQuery.append("makerdate").append(" , ");
		lSqlQuery.append("ENTITY_CODE").append(" , ");
		lSqlQuery.append("COUNTRY_CODE").append(" , ");
		lSqlQuery.append("BRANCH_CODE").append(" , ");
		lSqlQuery.append("action");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_Source_WORK");
		lSqlQuery.append(" WHERE REQID= ?");
		lPrepareStatement=pConn.prepareStatement(lSqlQuery.toString());
		lPrepareStatement.setInt(1,lReqID);

		if(mLog.isDebugEnabled()) mLog.debug("Query Inside store getDataFromRequestTable :"+lSqlQuery.toString());

		lRst=lPrepareStatement.executeQuery();

		// Here a missing request row raises OWFatalException WF-30014, while the view methods use
		// OWException for the same code; callers such as updateRecord rely on the fatal form.
		if(!lRst.next())
		{
			mLog.fatal("Row is not available with reqid: "+lReqID);
			throw new OWFatalException("WF-30014");
		} //if
		else
		{
			lSRCEntity.setSourceCode(lRst.getString("SOURCE_CODE"));
			lSRCEntity.setSourceType(lRst.getString("sourcetype"));
			lSRCEntity.setSourceLocationCode(lRst.getString("LOCATION_CODE"));
			// Maker id and date are copied from the request row so approval preserves who made the
			// change and when.
			lSRCEntity.setMakerID(lRst.getString("makerid"));
			lSRCEntity.setMakerDate(lRst.getDate("makerdate"));
			lSRCEntity.setSourceEntityCode(lRst.getString("ENTITY_CODE"));
			lSRCEntity.setSourceCountryCode(lRst.getString("COUNTRY_CODE"));
			lSRCEntity.setSourceBranchCode(lRst.getString("BRANCH_CODE"));
			// Checker fields are not set from the row, so whatever checker the caller placed on
			// the entity survives this reload.
			lSRCEntity.setAction(lRst.getString("action"));
		} //else
	}
	catch(SQLException e)
	{
	mLog.fatal("Exception in fetching data from database",e);
	OWFatalException owfe = new OWFatalException("WF-10002");
        owfe.initCause(e);
        throw owfe;
	}
	catch(OWFatalException e)
	{
	throw e;
	}
	catch(Exception e)
	{
	mLog.fatal("Exception in fetching data from database",e);
	OWFatalException owfe = new OWFatalException("WF-10001");
        owfe.initCause(e);
        throw owfe;
        }
        finally
        {
	DBResourceUtil.closeResource(lRst);
	DBResourceUtil.closeResource(lPrepareStatement);
	lPrepareStatement = null;
	lRst = null;
        } //finally

	return lSRCEntity;
   }
	/**
	 * This method  inserts the record in audit table
	 * @param pConn Connection Object
	 * @param pEntity Entity Object
	 * @param pAction Action
	 * @param pStatus Status of the Request
	 * @throws OWException
	 * @throws OWFatalException
	 */
    @Override
    protected void insertIntoAuditTable(Connection pConn,IEntity pEntity,String pAction,String pStatus) throws OWException,OWFatalException
    {


	if(mLog.isDebugEnabled()) mLog.debug("Inside insertIntoAuditTable pAction = "+pAction+" :: pStatus = "+pStatus);

	PreparedStatement lPrepareStatement = null;
	int lAuditId = 0;
	Source_Entity lSRCEntity=(Source_Entity) pEntity;
	try
	{
	// A new audit id is drawn from the inherited sequence before the insert, so it is used up even
	// when the SELECT matches no request row.
	lAuditId = getNextAuditSeqenceId(pConn);

	if(mLog.isDebugEnabled()) mLog.debug("lAuditId = "+lAuditId);

	StringBuffer lStrBuff = new StringBuffer();
	lStrBuff.append("insert into ");
	lStrBuff.append(mWFSchema);
    lStrBuff.append("OW_SOURCE_HISTORY (AUDITID,REQID, SOURCE_CODE,LOCATION_CODE ,SOURCETYPE,SOURCE_CODETYPE,SOURCE_CODEVALUE,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,ACTION,STATUS)");
    // The first two placeholders are audit id and request id, placeholder 3 after MAKERDATE is the
    // checker id, then checker time, action and status, and placeholder 7 is the REQID filter.
    lStrBuff.append("SELECT ? ");
	lStrBuff.append(" , ? ");
    lStrBuff.append(" ,SOURCE_CODE,LOCATION_CODE ,SOURCETYPE,SOURCE_CODETYPE,SOURCE_CODEVALUE,MAKERID,MAKERDATE,?");
	lStrBuff.append(",?,?,? FROM ");
	lStrBuff.append(mWFSchema);
	lStrBuff.append("OW_SOURCE_WORK WHERE REQID=?");
	if(mLog.isDebugEnabled()) mLog.debug("Query "+lStrBuff.toString());
	lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
	lPrepareStatement.setInt(1, lAuditId);
	lPrepareStatement.setInt(2, lSRCEntity.getReqID());
	// The checker id comes from the entity, not from the request row, so the caller must have set
	// it; the maker fields are copied from the request row.
	lPrepareStatement.setString(3, lSRCEntity.getCheckerID());
	lPrepareStatement.setTimestamp(4, getTransactionTime());
	lPrepareStatement.setString(5, pAction);
	lPrepareStatement.setString(6, pStatus);
	lPrepareStatement.setInt(7, lSRCEntity.getReqID());
	lPrepareStatement.executeUpdate();
	lPrepareStatement.close();
	} //try
	catch(OWFatalException e)
	{
	throw e;
	}
	catch(SQLException e)
	{
	mLog.fatal("Exception in inserting data in database",e);
	OWFatalException owfe = new OWFatalException("WF-10002");
        owfe.initCause(e);
        throw owfe;
	} //catch
	catch(Exception e)
	{
	mLog.fatal("Exception in inserting data in database",e);
	OWFatalException owfe = new OWFatalException("WF-10001");
        owfe.initCause(e);
        throw owfe;
	} //catch
	finally
	{
	DBResourceUtil.closeResource(lPrepareStatement);
	lPrepareStatement = null;
	} //finally
    }
	/**
	 * This method  inserts the record in Request table
	 * @param pConn Connection Objects
	 * @param pEntity Entity Ojbect
	 * @param pAction Action
	 * @param pStatus Status of the Request
	 * @throws OWException
	 * @throws OWFatalException
	 */
    @Override
    protected void insertIntoRequestTable(Connection pConn,IEntity pEntity,String pAction,String pStatus) throws OWException,OWFatalException
    {
	PreparedStatement lPrepareStatement = null;
	Source_Entity lSRCEntity=(Source_Entity)pEntity;

	if(mLog.isDebugEnabled()) mLog.debug("Inside insertIntoRequestTable , lSourceEntity=  "+lSRCEntity);

	int lReqId = 0;
	try
	{
	// The new request id comes from the inherited sequence, e.g. 105, and becomes REQID of the new
	// row.
	lReqId = getNextRequestSeqenceID(pConn);

	if(mLog.isDebugEnabled()) mLog.debug("lReqId: "+lReqId);

	StringBuffer lStrBuff = new StringBuffer();
	lStrBuff  = lStrBuff.append("INSERT INTO ");
	lStrBuff = lStrBuff.append(mWFSchema);
	lStrBuff  = lStrBuff.append("OW_SOURCE_WORK (REQID,SOURCE_CODE,LOCATION_CODE ,SOURCETYPE,MAKERID,MAKERDATE,ACTION,STATUS,ENTITY_CODE,COUNTRY_CODE ,BRANCH_CODE)");
	lStrBuff.append(" VALUES( ");
	lStrBuff.append("?,?,?,?,?,?,?,?,?,?,?)");
	lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
	lPrepareStatement.setInt(1, lReqId);

	lPrepareStatement.setString(2, lSRCEntity.getSourceCode());
	lPrepareStatement.setString(3, lSRCEntity.getSourceLocationCode());
	lPrepareStatement.setString(4, lSRCEntity.getSourceType());
	lPrepareStatement.setString(5, lSRCEntity.getMakerID());
	// MAKERDATE is the transaction time, not a value from the entity.
	lPrepareStatement.setTimestamp(6, getTransactionTime());
	// Action and status come from the caller, for example a new request saved as draft; later
	// checks in this class compare status against the text draft.
	lPrepareStatement.setString(7, pAction);
	lPrepareStatement.setString(8, pStatus);
	lPrepareStatement.setString(9, lSRCEntity.getSourceEntityCode());
	lPrepareStatement.setString(10, lSRCEntity.getSourceCountryCode());
	lPrepareStatement.setString(11, lSRCEntity.getSourceBranchCode());
	if(mLog.isDebugEnabled()) mLog.debug("Query in insertIntoRequestTable"+lStrBuff.toString());
	lPrepareStatement.executeUpdate();
	// The id is written back only after the insert succeeds, so the caller can use it for later
	// calls such as updateRequest; on failure the entity keeps its previous id.
	lSRCEntity.setReqID(lReqId);

	} //try
	catch(OWFatalException e)
	{
		throw e;
	} //catch
	catch(SQLException e)
	{
		mLog.fatal("Exception in inserting data in database",e);
		OWFatalException owfe = new OWFatalException("WF-10002");
        owfe.initCause(e);
        throw owfe;
	} //catch
	catch(Exception e)
	{
		mLog.fatal("Exception in inserting data in database",e);
		OWFatalException owfe = new OWFatalException("WF-10001");
        owfe.initCause(e);
        throw owfe;
	} //catch
	finally
	{
		DBResourceUtil.closeResource(lPrepareStatement);
		lPrepareStatement = null;
	} //finally

    }
	/**
	 * 	This method Refresh cache
	 * @param pConn Conection object
	 * @throws OWFatalException
	 */
  @Override
  public final void refreshCache(Connection pConn) throws OWFatalException 
  {
     if(mLog.isDebugEnabled()) mLog.debug("Entering refreshCache");

      // Rebuilding consists only of reloading OW_SOURCE into the cache through buildSourceCache.
      buildSourceCache(pConn);

     if(mLog.isDebugEnabled()) mLog.debug("Leaving refreshCache");
  }

	/**
	 * This method builds the Source Cache
	 * @param pConn Connection object
	 * @throws OWFatalException
	 */

  public final void buildSourceCache(Connection pConn) throws OWFatalException 
  {
     if(mLog.isDebugEnabled()) mLog.debug("Entering Source store buildSourceCache");

      Source_Entity lSRCEntity = null;
      int lSRCId = 0;
      ResultSet lRst = null;
      PreparedStatement stmt = null;
      StringBuffer lSqlQuery = new StringBuffer();
      lSqlQuery.append("SELECT ");
      lSqlQuery.append("SOURCE_CODE,LOCATION_CODE ,SOURCETYPE,BRANCH_CODE,ENTITY_CODE,COUNTRY_CODE ");
      lSqlQuery.append(" FROM ");
      lSqlQuery.append(mWFSchema);
      // Every authorized source is read, without filters, so the load grows with the table.
      lSqlQuery.append("OW_SOURCE A");
      if (mLog.isDebugEnabled()) mLog.debug("buildSourceCache Query:" + lSqlQuery.toString());

      try {
        stmt = pConn.prepareStatement(lSqlQuery.toString());
        lRst = stmt.executeQuery();
        // Each row becomes a fresh entity so no two cache entries share an object.
        while (lRst.next()) {
          lSRCEntity = new Source_Entity();
          lSRCEntity.setSourceCode(lRst.getString(1));
          lSRCEntity.setSourceLocationCode(lRst.getString(2));
          lSRCEntity.setSourceType(lRst.getString(3));
          // Here column 4 is branch, 5 entity and 6 country, which differs from the order used by
          // the view queries.
          lSRCEntity.setSourceBranchCode(lRst.getString(4));
          lSRCEntity.setSourceEntityCode(lRst.getString(5));
          lSRCEntity.setSourceCountryCode(lRst.getString(6));
          // Entries are keyed by SOURCE_CODE, the key getCalendar looks up; this method only adds
          // entries and removes none itself.
          putRowInCache(lSRCEntity, lRst.getString(1));
        } //while
      } //try
      catch (SQLException e) {
        mLog.fatal("Exception in Fetching data from database", e);
        OWFatalException owfe = new OWFatalException("WF-10002");
      	owfe.initCause(e);
        throw owfe;
      } //catch
      catch (Exception e) {
        mLog.fatal("Exception in fetching data from database", e);
        OWFatalException owfe = new OWFatalException("WF-10001");
      	owfe.initCause(e);
        throw owfe;
      } //catch
      finally {
        DBResourceUtil.closeResource(lRst);
        DBResourceUtil.closeResource(stmt);
        stmt = null;
        lRst = null;
      } //finally

       if(mLog.isDebugEnabled()) mLog.debug("Leaving Source store buildSourceCache");
  }
   
   /**
    * Wraps one entity as a cache object under its source code in the OW_SOURCE cache; errors are
    * logged and swallowed so one failing row does not stop the rest of the load.
    */
   private void putRowInCache(Source_Entity pData, String pSourceCode) {
    try
    {
       CachedObject pLocObj = new CachedObject(pData,pSourceCode,0);   
      CacheMap.putCache(pLocObj,"OW_SOURCE",true);   
    }
    catch(Exception e)
    {
      mLog.fatal("Error in putRowInCache ",e);
    }
   }

	/**
	 * This method returns the calendar code for the specified source code.
	 * @param pConn Connection object
	 * @param pSourceCode  Source code .
	 * @return  the calendar code
	 * @throws OWFatalException
	 */
  public String getCalendar(Connection pConn, String pSourceCode) throws OWFatalException 
  {

     // Picks the calendar from the business date level of the source's entity: BRANCH uses the
     // branch calendar, LOCATION the location calendar, COUNTRY the entity and country pair; any
     // other level yields the empty result.
     if(mLog.isDebugEnabled()) mLog.debug("Entering Source Store getCalendar pSourceCode:"+pSourceCode);

      Source_Entity lSrcEntity = null;
      String lCalCode = "";
      String lLocCode = "";
      String lBranchCode = "";
      String lEntityCode = "";
      Branch_Store lBranchStore = null;
      Entity_Store lEntityStore = null;
      String lCountryCode = "";
      String BSNSDateLevel = "";
      Entity_Entity lEntityEntity = null;
      CacheTableAccessor lCacheAcc = null;
      Location_Store lLocStore=null;

      ResultSet lRst = null;
      PreparedStatement pStatement = null;
      StringBuffer lSqlQuery = new StringBuffer();
      try 
      {
		lCacheAcc = new CacheTableAccessor();
        // The cache is tried first; it is filled by buildSourceCache, so a source added since the
        // last refresh is read from the database instead.
        lSrcEntity = (Source_Entity)lCacheAcc.getRowFromCache(pSourceCode,"OW_SOURCE");

        if (lSrcEntity != null) 
		{
          if (mLog.isDebugEnabled()) 
			  mLog.debug("Source Cache Found lSrcEntity:" + lSrcEntity);
          lBranchCode = lSrcEntity.getSourceBranchCode();
          lEntityCode = lSrcEntity.getSourceEntityCode();
          lCountryCode = lSrcEntity.getSourceCountryCode();
		  lLocCode = lSrcEntity.getSourceLocationCode();
          // The entity row is taken from the TB_ENTITY cache; if it is absent, the next line fails
          // with NullPointerException and surfaces as WF-10001.
          lEntityEntity = (Entity_Entity)lCacheAcc.getRowFromCache(lEntityCode,"TB_ENTITY");
          BSNSDateLevel = lEntityEntity.getBSNSDateLevel();
          // An entity with no level configured cannot choose a calendar, so the method logs and
          // returns at once without consulting any store.
          if(BSNSDateLevel.equals(""))
          {
            mLog.fatal("Calendar/BusinessDate level is not set for EntityId " + lEntityEntity.getEntityId());
            return "";
          }
        }//if              
        else
        {
          if (mLog.isDebugEnabled()) 
            mLog.debug("Source Cache not Found Fetching from database");
            
			lSqlQuery = new StringBuffer();
			// Loads the business date level of every entity from TB_PARAMETER joined to TB_ENTITY
			// on the entity name; these tables take no schema prefix.
			lSqlQuery.append("SELECT PARAMETER_VALUE , ENTITY_CODE FROM TB_PARAMETER , TB_ENTITY ");
			lSqlQuery.append(" WHERE KEYFIELD1='ENTITY_BUSINESSDATE_LEVEL' AND ENTITY_NAME=PARAMETER_NAME ");
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			lRst = pStatement.executeQuery();
			HashMap mBusinessDateLevel = new HashMap();
			while (lRst.next()) 
			{
			  // keyed by entity code as a String, matching the lookup below
			  mBusinessDateLevel.put(lRst.getString(2),lRst.getString(1));
			} //while
			// The first statement is closed before both variables are reused, since finally only
			// sees the second pair.
			if (pStatement != null) 
				pStatement.close();                              
			if (lRst != null) 
				lRst.close();    
			lSqlQuery = null;
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT LOCATION_CODE  , BRANCH_CODE , ENTITY_CODE , COUNTRY_CODE  FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_SOURCE WHERE SOURCE_CODE=?");
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			pStatement.setString(1, pSourceCode);
			lRst = pStatement.executeQuery();
			// If several rows matched, the last one would win; if none match, the codes keep their
			// initial values.
			while (lRst.next()) 
			{
				lLocCode = lRst.getString(1);
				lBranchCode = lRst.getString(2);
				lEntityCode = lRst.getString(3);
				lCountryCode = lRst.getString(4);
			} //while
			// An entity with no level parameter ends the lookup with the empty result, like the
			// empty level on the cache path.
			if (!mBusinessDateLevel.containsKey(lEntityCode)) 
			{
			  mLog.fatal("Calendar/BusinessDate level is not set for EntityId " +lEntityCode);
			  return "";
			  
			}
			BSNSDateLevel = (String)mBusinessDateLevel.get(lEntityCode);        
		}
    
        // The level is compared case-insensitively. Example: level "branch" with branch code B1
        // asks Branch_Store for B1's calendar; a null code makes its branch fail and no later
        // branch matches that level, so the result stays empty.
        if (lBranchCode != null && BSNSDateLevel.equalsIgnoreCase("BRANCH")) 
        {
          lBranchStore = new Branch_Store();
          lCalCode = lBranchStore.getCalendar(pConn,lBranchCode);
        } //if
		else if(lLocCode !=null && BSNSDateLevel.equalsIgnoreCase("LOCATION")) 
        {
          lLocStore = new Location_Store();
          lCalCode = lLocStore.getCalendar(pConn,lLocCode);
        } //if
        else if (lEntityCode != null && BSNSDateLevel.equalsIgnoreCase("COUNTRY")) 
        {      
          lEntityStore = new Entity_Store();
          lCalCode = lEntityStore.getCalendar(pConn ,lEntityCode , lCountryCode);
        }
      } //try
	  catch(OWFatalException owfe)
	   {
	     // OWFatalException from the other stores is passed on unchanged, ahead of the wrapping
	     // catches.
	     throw owfe;
	   }
      catch (SQLException e) 
		{
       mLog.fatal("Exception in Fetching data from database", e);
       OWFatalException owfe = new OWFatalException("WF-10002");
       owfe.initCause(e);
       throw owfe;
      } //catch
      catch(Exception e) 
		{
		 mLog.fatal("Exception in Fetching data from database", e);
         OWFatalException owfe = new OWFatalException("WF-10001");
         owfe.initCause(e);
         throw owfe;
      } //catch
      finally 
		{
		 try 
		 {
			if(pStatement!=null)
				pStatement.close();
			if(lRst!=null)
				lRst.close();
		 } //try
		 catch(Exception e) { mLog.fatal("Exception in finally",e);}
		} //finally
		
	if(mLog.isDebugEnabled()) mLog.debug("Leaving Source Store getCalendar lCalCode:"+lCalCode);

	return lCalCode;
  }
	/**
	 * Audit trail listing is not supported for sources.
	 * @param pConn Connection object
	 * @param pEntity Entity object
	 * @return always null
	 * @throws OWException,OWFatalException
	 */
  @Override
  public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
    // Sources have no audit trail listing; callers get null rather than an empty row set and must
    // check for it.
    return null;
  }
	/**
	 * Audit trail comparison is not supported for sources.
	 * @param pConn Connection object
	 * @param pEntity Entity object
	 * @return always null
	 * @throws OWException
	 * @throws OWFatalException
	 */
  @Override
  public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException 
  {
    // Audit comparison is not provided for sources; null is returned, so callers must not
    // dereference the result.
    return null;
  } //compareAuditTrailData
  
/**
 * This method will  get the details for the country code, entity code, location code,branch code
 * @param lEntityId
 * @param lCountryCode
 * @param lBranchCode
 * @param lLocationCode
 * @param lSRCEntity
 * @param pConn
 */
    public Source_Entity getDetails(String lEntityId, String lCountryCode, String lBranchCode, String lLocationCode, Source_Entity lSRCEntity, Connection pConn) throws OWFatalException
   {
     // Runs one lookup per code and copies each name onto the entity passed in, which is also
     // returned; a code with no matching row leaves that name unset.
     StringBuffer strBuffer1=new StringBuffer();
     StringBuffer strBuffer2=new StringBuffer();
     StringBuffer strBuffer3=new StringBuffer();
     StringBuffer strBuffer4=new StringBuffer();
     PreparedStatement lPrepareStmt1 = null, lPrepareStmt2 = null, lPrepareStmt3 = null ;
     PreparedStatement lPrepareStmt4 = null;
     ResultSet resultset1=null, resultset2=null, resultset3=null;
     ResultSet resultset4 =null;
     try {
       if(mLog.isDebugEnabled())
        mLog.debug("getDetails: "+lEntityId+": "+lCountryCode+": "+lBranchCode);

        // These master tables are queried without the mWFSchema prefix used for the OW_SOURCE
        // tables.
        strBuffer1.append("SELECT ENTITY_NAME FROM TB_ENTITY WHERE ENTITY_CODE=?");
        strBuffer2.append("SELECT COUNTRY_NAME FROM TB_COUNTRY WHERE COUNTRY_ISO_CODE=?");
        strBuffer3.append("SELECT BRANCH_NAME FROM TB_BRANCH WHERE BRANCH_CODE=?");
        strBuffer4.append("SELECT LOCATION_NAME FROM OW_LOCATION WHERE LOCATION_CODE=?");
        lPrepareStmt1=pConn.prepareStatement(strBuffer1.toString());
        lPrepareStmt2=pConn.prepareStatement(strBuffer2.toString());
        lPrepareStmt3=pConn.prepareStatement(strBuffer3.toString());
        lPrepareStmt4=pConn.prepareStatement(strBuffer4.toString());
        lPrepareStmt1.setString(1, lEntityId);
        lPrepareStmt2.setString(1, lCountryCode);
        lPrepareStmt3.setString(1, lBranchCode);
        lPrepareStmt4.setString(1, lLocationCode);
        // All four queries run before any result is read, so four statements and result sets are
        // open together on pConn.
        resultset1 = lPrepareStmt1.executeQuery();
        resultset2 = lPrepareStmt2.executeQuery();
        resultset3 = lPrepareStmt3.executeQuery();
        resultset4 = lPrepareStmt4.executeQuery();
        if(mLog.isDebugEnabled())
        {
             mLog.debug("strBuffer1: "+strBuffer1.toString());
             mLog.debug("strBuffer2: "+strBuffer2.toString());
             mLog.debug("strBuffer3: "+strBuffer3.toString());
             mLog.debug("strBuffer4: "+strBuffer4.toString());
        }
        // If a lookup returns several rows the last name read wins.
        while(resultset1.next())
        {
           lSRCEntity.setSourceEntityName(resultset1.getString("ENTITY_NAME"));
        }
        while(resultset2.next())
        {
           lSRCEntity.setSourceCountryName(resultset2.getString("COUNTRY_NAME"));
        }
        while(resultset3.next())
        {
          lSRCEntity.setSourceBranchName(resultset3.getString("BRANCH_NAME"));
        }
        while(resultset4.next())
        {
          lSRCEntity.setSourceLocationName(resultset4.getString("LOCATION_NAME"));
        }
     }
         catch(Exception e)
         {
            // Every failure is logged and swallowed, so the entity is returned with the names set
            // so far and the view callers never fail because of a name lookup.
            mLog.fatal("Exception in getDetails:",e);
         }
         finally
         {
            // All eight resources are closed whatever happened in the try.
            DBResourceUtil.closeResource(resultset1);
            DBResourceUtil.closeResource(resultset2);
            DBResourceUtil.closeResource(resultset3);
            DBResourceUtil.closeResource(resultset4);
            DBResourceUtil.closeResource(lPrepareStmt1);
            DBResourceUtil.closeResource(lPrepareStmt2);
            DBResourceUtil.closeResource(lPrepareStmt3);
            DBResourceUtil.closeResource(lPrepareStmt4);
         }

        return lSRCEntity;
   }


}
