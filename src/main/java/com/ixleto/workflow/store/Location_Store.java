package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.cache.ICacheable;
import com.ixleto.workflow.calendar.BusinessDateInfo;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFLocation_Entity;
import com.ixleto.workflow.security.IEOD;
import com.ixleto.workflow.security.WFEODFactory;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFCalendarUtility;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

public class Location_Store extends Base_Store implements IStore {
    private static WFLogger mLog = WFLogger.getInstance(Location_Store.class.getName());

    @Override
    public IEntity getAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

        if (mLog.isDebugEnabled())
            mLog.debug("Inside getAuthViewData");

        WFLocation_Entity lLocEntity = (WFLocation_Entity) pEntity;
        ResultSet lRst = null;		
        PreparedStatement pStatement = null;
        StringBuffer lSqlQuery = new StringBuffer();

        lSqlQuery.append("SELECT ");
        lSqlQuery.append("LOCATION_NAME,ENTITY_CODE,OFFSET,CALENDAR_CODE,COUNTRY_CODE,LOCATION_CODE");
        lSqlQuery.append(" FROM ");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append("OW_LOCATION");
        lSqlQuery.append(" WHERE LOCATION_CODE=?");


        if (mLog.isDebugEnabled())
            mLog.debug("getAuthViewData Query:" + lSqlQuery.toString());

        try {

            pStatement = pConn.prepareStatement(lSqlQuery.toString());
            pStatement.setString(1, lLocEntity.getLocationCode());
            lRst = pStatement.executeQuery();
            // Exactly one row is expected; a missing code raises WF-30014 and the caller is left
            // holding a partly reset entity.
            if (lRst.next()) {

                lLocEntity.setLocationName(lRst.getString(1));
                lLocEntity.setEntityCode(lRst.getString(2));
                lLocEntity.setOffset(lRst.getString(3));
                lLocEntity.setCalenderCode(lRst.getString(4));
                lLocEntity.setCountryCode(lRst.getString(5));
                lLocEntity.setLocationCode(lRst.getString(6));
                // Daylight details and the business date are looked up using the code and name
                // that were just read, so these calls must follow the setters above.
                lLocEntity.setDayLightDetails(getDayLightDetails(pConn,
                        pEntity));
                lLocEntity.setBusinessDate(getBusinessDate(pConn,
                        pEntity));

                String sql = "SELECT A.COUNTRY_NAME ,B.ENTITY_NAME ,C.CALENDAR_NAME "
                        +"FROM TB_COUNTRY A , TB_ENTITY B , OW_CALENDAR C "
                        +"WHERE A.COUNTRY_ISO_CODE = ? "
                        +"AND B.ENTITY_CODE=? "
                        +"AND C.CALENDAR_CODE=?";

                PreparedStatement lEPrepareStatement=null;
                ResultSet lERst=null;
                lEPrepareStatement=pConn.prepareStatement(sql);
                lEPrepareStatement.setString(1, lLocEntity.getCountryCode());
                lEPrepareStatement.setString(2, lLocEntity.getEntityCode());
                lEPrepareStatement.setString(3, lLocEntity.getCalenderCode());
                lERst=lEPrepareStatement.executeQuery();
                // If any one of the three codes has no match, no row comes back and the three
                // display names are left unchanged.
                while(lERst.next()){
                    lLocEntity.setCountryName(lERst.getString("COUNTRY_NAME"));
                    lLocEntity.setEntityName(lERst.getString("ENTITY_NAME"));
                    lLocEntity.setCalenderName(lERst.getString("CALENDAR_NAME"));
                }


                lERst.close();
                lEPrepareStatement.close();
            } else {
                mLog.fatal("Record is not available with LOCATION_CODE : "
                        + lLocEntity.getCode());
                // Raised from inside the try block; the OWException catch rethrows it unchanged so
                // it is not wrapped as fatal.
                throw new OWException("WF-30014");
            }

        } catch (SQLException e) {
            mLog.fatal("Exception in Fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;

        }catch(OWFatalException e){
            throw e;

        } catch (OWException e) {
            throw e;



        } catch (Exception e) {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;

        }finally {
            try {
                if(pStatement!= null) {pStatement.close();}
                if(lRst!= null) {lRst.close();}
            }
            catch (Exception e)
            {
                mLog.fatal("Exception in finally",e);
            }
        }

        return lLocEntity;
    }

    @Override
    public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

        if (mLog.isDebugEnabled())
            mLog.debug("Inside getUnAuthViewData");

        WFLocation_Entity lLocEntity = (WFLocation_Entity) pEntity;

        // The value is read and discarded.
        lLocEntity.getReqID();

        try {

            lLocEntity = (WFLocation_Entity) getDataFromRequestTable(pConn,pEntity);

        }  catch(OWFatalException e){
            throw e;

        } catch (OWException e) {
            throw e;

        } catch (Exception e) {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;

        }

        return lLocEntity;
    }

    @Override
    public IEntity getDraftViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

        if (mLog.isDebugEnabled())
            mLog.debug("Inside getDraftViewData");
        WFLocation_Entity lLocEntity = (WFLocation_Entity) pEntity;
        try {

            lLocEntity = (WFLocation_Entity) getDataFromRequestTable(pConn,pEntity);

        }  catch(OWFatalException e){
            throw e;

        } catch (OWException e) {
            throw e;

        } catch (Exception e) {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;

        }

        return lLocEntity;
    }

    @Override
    public IEntity updateRequest(Connection pConn, IEntity pEntity, String pStatus) throws OWException, OWFatalException {

        PreparedStatement lPrepareStatement = null;
        ResultSet lRst = null;
        WFLocation_Entity lLocEntity = (WFLocation_Entity) pEntity;

        if (mLog.isDebugEnabled())
            mLog.debug("Inside store updateRequest");

        try {

            StringBuffer lStrBuff = new StringBuffer();
            lStrBuff.append("UPDATE ");
            // No schema prefix is used here. LOCATION_CODE can be changed by this update because
            // the row is matched by REQID.
            lStrBuff.append("OW_LOCATION_WORK SET LOCATION_NAME=? , LOCATION_CODE=?");
            lStrBuff.append(",OFFSET=?");
            lStrBuff.append(",DAYLIGHTDETAILS=?");
            lStrBuff.append(",CALENDAR_CODE=?");
            lStrBuff.append(",MAKERID=?");
            lStrBuff.append(",MAKERDATE=?");
            lStrBuff.append(",STATUS=?");
            lStrBuff.append(",ACTION=?");
            lStrBuff.append(",COUNTRY_CODE=?");
            lStrBuff.append(",ENTITY_CODE=?");
            lStrBuff.append(" WHERE REQID=?");


            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            lPrepareStatement.setString(1, lLocEntity.getLocationName());
            lPrepareStatement.setString(2, lLocEntity.getLocationCode());
            lPrepareStatement.setString(3, lLocEntity.getOffset());
            lPrepareStatement.setString(4, lLocEntity.getDayLightDetails());
            lPrepareStatement.setString(5, lLocEntity.getCalenderCode());
            lPrepareStatement.setString(6, lLocEntity.getMakerID());
            lPrepareStatement.setTimestamp(7, getTransactionTime());
            lPrepareStatement.setString(8, pStatus);
            lPrepareStatement.setString(9,lLocEntity.getAction());
            lPrepareStatement.setString(10,lLocEntity.getCountryCode());
            lPrepareStatement.setString(11,lLocEntity.getEntityCode());
            lPrepareStatement.setInt(12, lLocEntity.getReqID());

            if (mLog.isDebugEnabled())
                mLog.debug("Query in updateRequest" + lStrBuff.toString());

            lPrepareStatement.executeUpdate();
            lPrepareStatement.close();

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
        }finally {
            try {
                if(lPrepareStatement!= null){lPrepareStatement.close();}
                if(lRst!= null){lRst.close();}
            }
            catch (Exception e)
            {
                mLog.fatal("Exception in finally",e);
            }
        }

        return lLocEntity;
    }

    @Override
    protected boolean isAnyOtherRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {
        PreparedStatement lPreparedStatement =  null;
        ResultSet lResultSet = null;
        boolean isExist = false;
        WFLocation_Entity lLocEntity = (WFLocation_Entity) pEntity;
        String lLocCode = lLocEntity.getLocationCode();
        int lReqId = lLocEntity.getReqID();

        if (mLog.isDebugEnabled())
            mLog.debug("isRequestExist : " +",pEntity = " +pEntity );

        try
        {
            StringBuffer lSqlQuery = new StringBuffer();
            // The table name here has no mWFSchema prefix, unlike isRequestExist.
            lSqlQuery.append("select LOCATION_CODE from OW_LOCATION_WORK");
            // Any non-draft work row for the same location code counts as a pending request.
            lSqlQuery.append(" where LOCATION_CODE = ? AND STATUS!=? ");
            // A request id of 0 or less means the entity is not yet saved, so no REQID exclusion
            // is added. The parameter at index 3 is bound under the same condition so that the
            // placeholders and the bindings stay in step.
            if (lReqId > 0)
                lSqlQuery.append(" AND REQID!=?");

            if (mLog.isDebugEnabled())
                mLog.debug("isRequestExist : SqlQuery :"+ lSqlQuery.toString());

            lPreparedStatement =  pConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString( 1 , lLocCode);
            lPreparedStatement.setString( 2 , "draft");
            if (lReqId > 0)
                lPreparedStatement.setInt( 3 , lReqId);

            lResultSet =  lPreparedStatement.executeQuery();

            if(lResultSet.next())
                isExist = true;
        }
        catch (SQLException se) {
            mLog.fatal("SQLException Error in isRequestExist :",se);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(se);
            throw owfe;
        }
        catch(Exception e)
        {
            mLog.fatal("Error in isRequestExist :",e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            //Close the ResultSet
            try {
                if(lResultSet != null)
                    lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("isRequestExist ERROR while closing the ResultSet",e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
            //Close the PreparedStatement
            try {
                if(lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("isRequestExist  ERROR while closing the Statement ",e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
        }
        if (mLog.isDebugEnabled())
            mLog.debug("isRequestExist : isExist :"+isExist);
        return isExist;
    }

    @Override
    protected boolean isRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {
        PreparedStatement lPreparedStatement =  null;
        ResultSet lResultSet = null;
        boolean isExist = false;
        WFLocation_Entity lLocEntity = (WFLocation_Entity) pEntity;
        String lLocCode = lLocEntity.getLocationCode();
        int lReqId = lLocEntity.getReqID();

        if (mLog.isDebugEnabled())
            mLog.debug("isRequestExist , ReqId: " + lReqId +
                       " , lLocCode : " + lLocCode +
                       " , pEntity : " + pEntity);

        try
        {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("select LOCATION_CODE from "+mWFSchema+"OW_LOCATION_WORK");
            // Unlike isAnyOtherRequestExist, the caller's own request is not excluded, so a saved
            // non-draft request finds itself.
            lSqlQuery.append(" where LOCATION_CODE = ? AND STATUS!=?");

            if (mLog.isDebugEnabled())
                mLog.debug("isRequestExist : SqlQuery :"+ lSqlQuery.toString());

            lPreparedStatement =  pConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString( 1 , lLocCode);
            lPreparedStatement.setString( 2 , "draft");

            lResultSet =  lPreparedStatement.executeQuery();

            if(lResultSet.next())
                isExist = true;
        }
        catch (SQLException se) {
            mLog.fatal("SQLException Error in isRequestExist :",se);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(se);
            throw owfe;
        }
        catch(Exception e)
        {
            mLog.fatal("Error in isRequestExist :",e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            //Close the ResultSet
            try {
                if(lResultSet != null)
                    lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("isRequestExist ERROR while closing the ResultSet",e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
            //Close the PreparedStatement
            try {
                if(lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("isRequestExist  ERROR while closing the Statement ",e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
        }
        if (mLog.isDebugEnabled())
            mLog.debug("isRequestExist : isExist :"+isExist);
        return isExist;
    }

    @Override
    protected boolean isDraftExist(Connection pConn, IEntity pEntity) throws OWFatalException {
        PreparedStatement lPreparedStatement =  null;
        ResultSet lResultSet = null;
        boolean isExist = false;
        WFLocation_Entity lLocEntity = (WFLocation_Entity) pEntity;
        String lLocCode = lLocEntity.getLocationCode();
        String lMakerId = pEntity.getMakerID();
        int lRequestId = pEntity.getReqID();

        if (mLog.isDebugEnabled())
            mLog.debug("isDraftExist : " +",pEntity = " +pEntity );

        try
        {
            // Both values must be present; a null is raised as a plain Exception, so callers see
            // WF-10001.
            if (lLocCode == null || lMakerId == null)
                throw new Exception("MakerId or Calender code is null");

            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT ");
            lSqlQuery.append("LOCATION_CODE ");
            lSqlQuery.append(" FROM "+mWFSchema+"OW_LOCATION_WORK");
            // Only drafts by the same maker count; with a positive request id the entity's own
            // draft is excluded.
            lSqlQuery.append(" where LOCATION_CODE = ? and MAKERID = ? and STATUS = '").append("draft").append("' ");
            if (lRequestId > 0)
                lSqlQuery.append(" and REQID != ? ");

            if (mLog.isDebugEnabled())
                mLog.debug("isDraftExist : SqlQuery :"+ lSqlQuery.toString());

            lPreparedStatement =  pConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString( 1 , lLocCode);
            lPreparedStatement.setString( 2 , lMakerId);
            if (lRequestId > 0)
                lPreparedStatement.setInt( 3 , lRequestId);

            lResultSet =  lPreparedStatement.executeQuery();

            if(lResultSet.next())
                isExist = true;
        }
        catch (SQLException se) {
            mLog.fatal("SQLException Error in isDraftExist :",se);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(se);
            throw owfe;
        }
        catch(Exception e)
        {
            mLog.fatal("Error in isDraftExist :",e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            //Close the ResultSet
            try {
                if(lResultSet != null)
                    lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("isDraftExist ERROR while closing the ResultSet",e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
            //Close the PreparedStatement
            try {
                if(lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("isDraftExist  ERROR while closing the Statement ",e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
        }
        if (mLog.isDebugEnabled())
            mLog.debug("isDraftExist : isExist :"+isExist);

        return isExist;
    }

    @Override
    protected boolean isRecordPresent(Connection pConn, IEntity pEntity) throws OWFatalException {
        PreparedStatement lPreparedStatement =  null;
        ResultSet lResultSet = null;
        boolean isExist = false;
        WFLocation_Entity lLocEntity = (WFLocation_Entity) pEntity;
        String lLocCode = lLocEntity.getLocationCode();

        if (mLog.isDebugEnabled())
            mLog.debug("isRecordPresent : " +",pEntity = " +pEntity );

        try
        {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT ");
            lSqlQuery.append("LOCATION_CODE");
            lSqlQuery.append(" FROM "+mWFSchema+"OW_LOCATION");
            lSqlQuery.append(" WHERE LOCATION_CODE = ?");

            if (mLog.isDebugEnabled())
                mLog.debug("isRecordPresent : SqlQuery :"+ lSqlQuery.toString());

            lPreparedStatement =  pConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString( 1 , lLocCode);
            lResultSet =  lPreparedStatement.executeQuery();

            if(lResultSet.next())
                isExist = true;
        }
        catch (SQLException se) {
            mLog.fatal("SQLException Error in isRecordPresent :",se);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(se);
            throw owfe;
        }
        catch(Exception e)
        {
            mLog.fatal("Error in isRecordPresent :",e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            //Close the ResultSet
            try {
                if(lResultSet != null)
                    lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("isRecordPresent ERROR while closing the ResultSet",e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
            //Close the PreparedStatement
            try {
                if(lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("isRecordPresent  ERROR while closing the Statement ",e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
        }
        if (mLog.isDebugEnabled())
            mLog.debug("isRecordPresent : isExist :"+isExist);

        return isExist;
    }
    @Override
    protected void insertIntoRequestTable(Connection pConn, IEntity pEntity, String pAction, String pStatus) throws OWException, OWFatalException {

        PreparedStatement lPrepareStatement = null;
        Statement stmt = null;
        WFLocation_Entity lLocEntity = (WFLocation_Entity) pEntity;
        if (mLog.isDebugEnabled())
            mLog.debug("Inside insertIntoRequestTable , lLocEntity=  "+lLocEntity);
        int lReqId = 0;
        try {

            // The request id is taken from the sequence first, and it is copied onto the entity
            // only after the insert succeeds, so a failed insert leaves the entity's old id in
            // place.
            lReqId = getNextRequestSeqenceID(pConn);
            mLog.debug("lReqId: "+lReqId);

            StringBuffer lStrBuff = new StringBuffer();
            lStrBuff.append("INSERT INTO ");
            lStrBuff.append(mWFSchema);
            lStrBuff.append("OW_LOCATION_WORK (REQID,LOCATION_NAME,ENTITY_CODE,OFFSET,DAYLIGHTDETAILS,");
            lStrBuff.append("CALENDAR_CODE,MAKERID,MAKERDATE,ACTION,STATUS,COUNTRY_CODE,LOCATION_CODE)");
            lStrBuff.append(" VALUES( ");
            // MAKERDATE comes from the database clock here, while updateRequest binds
            // getTransactionTime().
            lStrBuff = lStrBuff.append("?,?,?,?,?,?,?,systimestamp,?,?,?,?)");

            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            lPrepareStatement.setInt(1, lReqId);
            lPrepareStatement.setString(2, lLocEntity.getLocationName());
            lPrepareStatement.setString(3, lLocEntity.getEntityCode());
            lPrepareStatement.setString(4, lLocEntity.getOffset());
            lPrepareStatement.setString(5, lLocEntity.getDayLightDetails());
            lPrepareStatement.setString(6, lLocEntity.getCalenderCode());
            lPrepareStatement.setString(7, lLocEntity.getMakerID());
            lPrepareStatement.setString(8, pAction);
            lPrepareStatement.setString(9, pStatus);
            lPrepareStatement.setString(10,lLocEntity.getCountryCode());
            lPrepareStatement.setString(11,lLocEntity.getLocationCode());

            if (mLog.isDebugEnabled())
                mLog.debug("Query in insertIntoRequestTable" + lStrBuff.toString());
            lPrepareStatement.executeUpdate();

            lLocEntity.setReqID(lReqId);

        } catch (OWFatalException e) {
            throw e;
        } catch (SQLException e){
            mLog.fatal("Exception in inserting data in database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Exception in inserting data in database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }finally {
            try {
                if(lPrepareStatement!= null){lPrepareStatement.close();}
                if(stmt!= null){stmt.close();}
            }
            catch (Exception e){
                mLog.fatal("Exception in finally",e);
            }
        }
    }

    @Override
    protected void insertIntoAuditTable(Connection pConn, IEntity pEntity,
                                        String pAction, String pStatus) throws OWException, OWFatalException {

        if (mLog.isDebugEnabled())
            mLog.debug("Inside insertIntoAuditTable pAction = "+pAction+" :: pStatus = "+pStatus);

        PreparedStatement lPrepareStatement = null;
        int lAuditId = 0;
        WFLocation_Entity lLocEntity = (WFLocation_Entity) pEntity;

        try {

            lAuditId = getNextAuditSeqenceId(pConn);
            if (mLog.isDebugEnabled())
                mLog.debug("lAuditId = " + lAuditId);
            StringBuffer lStrBuff = new StringBuffer();
            lStrBuff.append("insert into ");
            lStrBuff.append(mWFSchema);
            lStrBuff.append("OW_LOCATION_HISTORY (AUDITID,REQID,LOCATION_NAME,OFFSET,DAYLIGHTDETAILS," +
                            "CALENDAR_CODE,COUNTRY_CODE,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE," +
                            "ACTION,STATUS,LOCATION_CODE,ENTITY_CODE)");
            lStrBuff.append("SELECT ");
            lStrBuff.append(" ");
            // The audit and request ids are concatenated into the SQL text; only the checker id
            // and the status are bound parameters.
            lStrBuff.append(lAuditId);
            lStrBuff.append(" ,");
            lStrBuff.append(lLocEntity.getReqID());
            lStrBuff.append(",LOCATION_NAME,OFFSET,DAYLIGHTDETAILS," +
                            "CALENDAR_CODE,COUNTRY_CODE,MAKERID,MAKERDATE,");
            lStrBuff.append("?,systimestamp,ACTION,");
            lStrBuff.append("?,LOCATION_CODE,ENTITY_CODE");
            lStrBuff.append(" FROM ");
            lStrBuff.append(mWFSchema);
            // The history row copies the current work row, so it must run before that row changes
            // for the next step. If no work row exists, nothing is inserted and no error is
            // raised.
            lStrBuff.append("OW_LOCATION_WORK WHERE REQID=");
            lStrBuff.append(lLocEntity.getReqID());

            if (mLog.isDebugEnabled())
                mLog.debug("Query "+lStrBuff.toString());
            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            lPrepareStatement.setString(1, lLocEntity.getCheckerID());
            lPrepareStatement.setString(2, pStatus);

            if (mLog.isDebugEnabled())
                mLog.debug("Query in Audit:" + lStrBuff.toString());

            lPrepareStatement.executeUpdate();
            lPrepareStatement.close();

        }catch (OWFatalException e) {
            throw e;
        } catch (SQLException e){
            mLog.fatal("Exception in inserting data in database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Exception in inserting data in database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }finally {
            try {
                if(lPrepareStatement!= null){lPrepareStatement.close();}
            }
            catch (Exception e){
                mLog.fatal("Exception in finally",e);
            }
        }
    }

    @Override
    protected void insertRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
        PreparedStatement lPrepareStatement = null;
        ResultSet lRst =  null;
        WFLocation_Entity lLocEntity = (WFLocation_Entity) pEntity;
        // The work row is loaded first so that the entity carries the location code and daylight
        // details used after the insert; a missing work row raises WF-30014 before anything is
        // written.
        lLocEntity = (WFLocation_Entity) getDataFromRequestTable(pConn,pEntity);
        if (mLog.isDebugEnabled())
            mLog.debug("Inside store insertRecord");
        try {
            StringBuffer lStrBuff = new StringBuffer();
            lStrBuff.append("insert into ");
            lStrBuff.append(mWFSchema);
            lStrBuff.append("OW_LOCATION (LOCATION_NAME,OFFSET,CALENDAR_CODE,COUNTRY_CODE," +
                            "MAKERID, MAKERDATE, CHECKERID, CHECKERDATE ,LOCATION_CODE,ENTITY_CODE ) ");
            lStrBuff.append("SELECT  ");
            lStrBuff.append("LOCATION_NAME,OFFSET,CALENDAR_CODE,COUNTRY_CODE," +
                            "MAKERID, MAKERDATE,");
            lStrBuff.append("?, ? ,LOCATION_CODE,ENTITY_CODE ");
            lStrBuff.append(" FROM ");
            lStrBuff.append(mWFSchema);
            lStrBuff.append("OW_LOCATION_WORK WHERE REQID=");
            lStrBuff.append(lLocEntity.getReqID());

            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            lPrepareStatement.setString(1, lLocEntity.getCheckerID());
            lPrepareStatement.setTimestamp(2, getTransactionTime());
            if (mLog.isDebugEnabled())
                mLog.debug("Query in insertRecord :" + lStrBuff.toString());
            lPrepareStatement.executeUpdate();
            // The business-date and daylight rows are written after the master row and through the
            // same connection.
            insertBusinessDate(pConn,lLocEntity);
            insertDayLightDetails(pConn,lLocEntity.getLocationCode(),lLocEntity.getDayLightDetails());
        }
        catch (OWFatalException e) {
            throw e;
        } catch (SQLException e){
            mLog.fatal("Exception in insertRecord", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }
        catch (Exception e) {
            mLog.fatal("Exception in insertRecord", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally {
            try {
                if(lPrepareStatement!= null){lPrepareStatement.close();}
                if(lRst!= null){lRst.close();}
            }
            catch (Exception e){
                mLog.fatal("Exception in finally",e);
            }
        }
    }

    @Override
    protected void updateRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
        PreparedStatement lPrepareStatement = null;
        WFLocation_Entity lLocEntity = (WFLocation_Entity) pEntity;

        if (mLog.isDebugEnabled())
            mLog.debug("Inside store updateRecord");
        try {
            // The entity is refilled from the work row, so the approved request values, not the
            // values passed in, are written to OW_LOCATION.
            lLocEntity = (WFLocation_Entity) getDataFromRequestTable(pConn,pEntity);
            StringBuffer lStrBuff = new StringBuffer();
            lStrBuff.append("UPDATE ");
            lStrBuff.append(mWFSchema);
            lStrBuff.append("OW_LOCATION SET LOCATION_NAME=?");
            lStrBuff.append(",OFFSET=?");
            lStrBuff.append(",CALENDAR_CODE=?");
            lStrBuff.append(",COUNTRY_CODE=? , ENTITY_CODE=? ");
            lStrBuff.append("WHERE LOCATION_CODE=?");

            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

            lPrepareStatement.setString(1, lLocEntity.getLocationName());
            lPrepareStatement.setString(2, lLocEntity.getOffset());
            lPrepareStatement.setString(3, lLocEntity.getCalenderCode());
            lPrepareStatement.setString(4,lLocEntity.getCountryCode());
            lPrepareStatement.setString(5,lLocEntity.getEntityCode());
            lPrepareStatement.setString(6, lLocEntity.getLocationCode());
            if (mLog.isDebugEnabled())
                mLog.debug("Query in updateRecord" + lStrBuff.toString());
            lPrepareStatement.executeUpdate();
            // This gets the original pEntity, which getDataFromRequestTable filled in place
            // through the same cast, so it carries the same fields.
            upDateBusinessDate(pConn,pEntity);
            updateDayLightDetails(pConn,lLocEntity.getLocationCode(),lLocEntity.getDayLightDetails());
        } catch (OWException e) {
            throw e;
        } catch (OWFatalException e) {
            throw e;
        } catch (SQLException e){
            mLog.fatal("Exception in inserting data in database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Exception in inserting data in database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }finally {
            try {
                if(lPrepareStatement!= null){lPrepareStatement.close();}
            }
            catch (Exception e){
                mLog.fatal("Exception in finally",e);
            }
        }
    }

    @Override
    protected void deleteRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
        PreparedStatement lPrepareStatement = null;
        ResultSet lRst = null;
        String lLocCode = "";
        int lReqID = pEntity.getReqID();

        if (mLog.isDebugEnabled())
            mLog.debug("Inside store deleteRecord");
        try {

            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT ");
            lSqlQuery.append("LOCATION_CODE , LOCATION_NAME ");
            lSqlQuery.append(" FROM ");
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append("OW_LOCATION_WORK");
            lSqlQuery.append(" WHERE REQID= ");
            lSqlQuery.append(lReqID);
            lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
            lRst = lPrepareStatement.executeQuery();
            // If no work row exists for the request id, lLocCode stays empty and the OW_DAYLIGHT
            // and OW_LOCATION deletes below run against the empty code.
            if (lRst.next())
                lLocCode = lRst.getString(1);
            // The daylight rows and the business-date row go before the master row, so the
            // dependent data is cleared in the same connection before OW_LOCATION loses the code.
            deleteDayLightDetails(pConn,lLocCode);
            // Column 2 is read even when next() returned false, which makes the driver throw, and
            // that surfaces as WF-10002. The business-date row is removed by location name, the
            // same key that insertBusinessDate writes.
            deleteBusinessDate(pConn,lRst.getString(2));


            StringBuffer lStrBuff = new StringBuffer();
            lStrBuff.append("DELETE FROM ");
            lStrBuff.append(mWFSchema);
            lStrBuff.append("OW_LOCATION WHERE LOCATION_CODE=?");
            // The first statement object is replaced without being closed, and only this second
            // one is closed in finally.
            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            lPrepareStatement.setString(1, lLocCode);

            if (mLog.isDebugEnabled())
                mLog.debug("Query in deleteRecord" + lStrBuff.toString());

            lPrepareStatement.executeUpdate();
        }catch (OWFatalException e){
            throw e;    
        }catch (SQLException e){
            mLog.fatal("Exception in deleting data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Exception in deleting data From database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }finally {
            try {
                if(lPrepareStatement!= null){lPrepareStatement.close();}
            }
            catch (Exception e){
                mLog.fatal("Exception in finally",e);
            }
        }
    }

    @Override
    protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
        PreparedStatement lPrepareStatement = null;
        ResultSet lRst = null;
        WFLocation_Entity lLocEntity = (WFLocation_Entity) pEntity;
        String lDisplayFields[] = lLocEntity.getDisplayFieldsReq();
        String lPrimaryFields[] = lLocEntity.getPrimaryFieldsReq();


        String lSelectFields = getSelectFields(lDisplayFields,lPrimaryFields);
        mLog.debug("Inside  store getDataFromRequestTable lSelectFields:" + lSelectFields);


        if (mLog.isDebugEnabled())
            mLog.debug("Inside store getDataFromRequestTable");
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT ");
            lSqlQuery.append("reqid");
            lSqlQuery.append(",LOCATION_NAME");
            lSqlQuery.append(",offset");
            lSqlQuery.append(",CALENDAR_CODE");
            lSqlQuery.append(",COUNTRY_CODE");
            lSqlQuery.append(",makerid");
            lSqlQuery.append(",makerdate");
            lSqlQuery.append(",DAYLIGHTDETAILS,ACTION");
            lSqlQuery.append(",LOCATION_CODE , ENTITY_CODE");
            lSqlQuery.append(" FROM ");
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append("OW_LOCATION_WORK ");
            lSqlQuery.append(" WHERE REQID= ");
            lSqlQuery.append(lLocEntity.getReqID());

            lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());

            if (mLog.isDebugEnabled())
                mLog.debug("Query Inside store getDataFromRequestTable :" + lSqlQuery.toString());
            lRst = lPrepareStatement.executeQuery();
            // A missing request row raises WF-30014. The OWException catch below lets it through,
            // while OWFatalException, being unrelated, would be wrapped by the generic handler.
            if (lRst.next()) {

                lLocEntity.setLocationName(lRst.getString("LOCATION_NAME"));		
                lLocEntity.setOffset(lRst.getString("OFFSET"));
                lLocEntity.setDayLightDetails(lRst.getString("DAYLIGHTDETAILS"));
                lLocEntity.setCalenderCode(lRst.getString("CALENDAR_CODE"));
                lLocEntity.setCountryCode(lRst.getString("COUNTRY_CODE"));
                lLocEntity.setMakerID(lRst.getString("MAKERID"));
                lLocEntity.setMakerTimestamp(lRst.getTimestamp("MAKERDATE"));
                lLocEntity.setAction(lRst.getString("ACTION"));
                lLocEntity.setLocationCode(lRst.getString("LOCATION_CODE"));
                lLocEntity.setEntityCode(lRst.getString("ENTITY_CODE"));

                String sql="SELECT A.COUNTRY_NAME ,B.ENTITY_NAME ,C.CALENDAR_NAME FROM TB_COUNTRY A , TB_ENTITY B , OW_CALENDAR C "
                        +"WHERE A.COUNTRY_ISO_CODE = ? "
                        +"AND B.ENTITY_CODE=? "
                        +"AND C.CALENDAR_CODE =?";

                PreparedStatement lEPrepareStatement=null;
                ResultSet lERst=null;
                lEPrepareStatement=pConn.prepareStatement(sql);
                lEPrepareStatement.setString(1, lLocEntity.getCountryCode());
                lEPrepareStatement.setString(2, lLocEntity.getEntityCode());
                lEPrepareStatement.setString(3, lLocEntity.getCalenderCode());
                lERst=lEPrepareStatement.executeQuery();
                while(lERst.next()){
                    lLocEntity.setCountryName(lERst.getString("COUNTRY_NAME"));
                    lLocEntity.setEntityName(lERst.getString("ENTITY_NAME"));
                    lLocEntity.setCalenderName(lERst.getString("CALENDAR_NAME"));
                }



                lERst.close();
                lEPrepareStatement.close();
            } else {
                mLog.fatal("Row is not available with reqid: " + lLocEntity.getReqID());
                throw new OWException("WF-30014");
            }

        } catch (SQLException e){
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } catch (OWException e) {
            throw e;
        } catch (Exception e) {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }finally {
            try {
                if(lPrepareStatement!= null){lPrepareStatement.close();}
                if(lRst!= null){lRst.close();}
            }
            catch (Exception e){
                mLog.fatal("Exception in finally",e);
            }
        }
        return lLocEntity;
    }

    private  String getDayLightDetails(Connection pConn,IEntity pEntity) throws OWFatalException{
        PreparedStatement lPrepareStatement = null;
        ResultSet lRst = null;
        StringBuffer lSqlQuery =null;
        StringBuffer lDayLightDetails = new StringBuffer();
        WFLocation_Entity lLocEntity = (WFLocation_Entity) pEntity;

        String COL_SEPARATOR=PropertiesReader.getProperty("COLSEPARATOR");
        String ROW_SEPARATOR=PropertiesReader.getProperty("ROWSEPARATOR");
        String lDayLight = "";
        Date lStartDate=null;
        Date lEndDate=null;
        String lStartDateStr=null;
        String lEndDateStr=null;



        try {

            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT STARTDATE,ENDDATE,DAYLIGHTTIME FROM ");
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append("OW_DAYLIGHT WHERE LOCATION_CODE=?");
            lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
            lPrepareStatement.setString(1,lLocEntity.getLocationCode());            
            if (mLog.isDebugEnabled())
                mLog.debug("Query Inside store getDayLightDetails :" + lSqlQuery.toString());

            lRst = lPrepareStatement.executeQuery();
            // Every OW_DAYLIGHT row is read, and rows after the first are preceded by the row
            // separator. An empty string means the location has no daylight row.
            while (lRst.next()) {
                if(lDayLightDetails.length() >0){
                    lDayLightDetails.append(ROW_SEPARATOR);
                }

                lStartDate = lRst.getDate("STARTDATE");
                lEndDate = lRst.getDate("ENDDATE");
                lDayLight = lRst.getString("DAYLIGHTTIME");
                lStartDateStr=WFCalendarUtility.convertSQLDateToString(lStartDate);
                lEndDateStr=WFCalendarUtility.convertSQLDateToString(lEndDate);
                // The output uses the same COLSEPARATOR layout that insertDayLightDetails parses,
                // so it can be written straight back.
                lDayLightDetails.append(lStartDateStr).append(COL_SEPARATOR).append(lEndDateStr)
                        .append(COL_SEPARATOR).append(lDayLight);
            }
            if (mLog.isDebugEnabled())
                mLog.debug("lDayLightDetails :" + lDayLightDetails.toString());

        }catch (SQLException e) {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }catch (Exception e) {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }finally {
            try {
                if(lPrepareStatement!= null){lPrepareStatement.close();}
                if(lRst!= null){lRst.close();}
            }
            catch (Exception e){
                mLog.fatal("Exception in finally",e);
            }
        }
        return lDayLightDetails.toString();
    }

    private void insertDayLightDetails(Connection pConn,String pCode,String pDayLightDetails) throws OWFatalException {

        // Null or empty details mean there is nothing to insert; the method returns without
        // touching OW_DAYLIGHT, so after updateDayLightDetails the location is left with no
        // daylight rows.
        if (pDayLightDetails == null || pDayLightDetails.length() == 0) {
            mLog.fatal("Leaving insertDayLightDetails because pDayLightDetails is null or empty");
            return;
        }

        PreparedStatement lPrepareStatement = null;

        String COL_SEPARATOR=PropertiesReader.getProperty("COLSEPARATOR");
        String ROW_SEPARATOR=PropertiesReader.getProperty("ROWSEPARATOR");
        // Rows are split by the ROWSEPARATOR property and columns by COLSEPARATOR. StringTokenizer
        // treats every character of the separator as a delimiter and skips empty fields, so an
        // empty column shifts the later ones left.
        StringTokenizer lRowToken=new StringTokenizer(pDayLightDetails,ROW_SEPARATOR);
        StringTokenizer lColToken=null;
        java.sql.Date lStartDate=null;
        java.sql.Date lEndDate=null;
        // The array is reused for every row and never cleared, so a row with fewer than three
        // columns keeps the values of the previous row. A row with more than five columns throws
        // ArrayIndexOutOfBoundsException, which is reported as WF-10001.
        String lDayLightDetails[]=new String[5];
        int i=0;

        try {

            StringBuffer lStrBuff=new StringBuffer();
            lStrBuff.append("insert into ");
            lStrBuff.append(mWFSchema);
            lStrBuff.append("OW_DAYLIGHT(LOCATION_CODE,STARTDATE,ENDDATE,DAYLIGHTTIME)");
            lStrBuff.append(" VALUES(?,?,?,?)");
            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

            while(lRowToken.hasMoreTokens()){
                i=0;
                lColToken=new StringTokenizer(lRowToken.nextToken(),COL_SEPARATOR);
                while(lColToken.hasMoreTokens()){
                    lDayLightDetails[i]=lColToken.nextToken();
                    i++;
                }
                // Column order is fixed: start date, end date, daylight time. For example, with
                // COLSEPARATOR "|", the row "d1|d2|t" inserts STARTDATE d1, ENDDATE d2 and
                // DAYLIGHTTIME t.
                lStartDate=WFCalendarUtility.convertStringToSQLDate(lDayLightDetails[0]);
                lEndDate=WFCalendarUtility.convertStringToSQLDate(lDayLightDetails[1]);
                lPrepareStatement.setString(1,pCode);
                lPrepareStatement.setDate(2,lStartDate);
                lPrepareStatement.setDate(3,lEndDate);
                lPrepareStatement.setString(4,lDayLightDetails[2]);
                lPrepareStatement.addBatch();
            }

            // All rows are sent in one batch; if any row fails, the SQLException is reported as
            // WF-10002.
            lPrepareStatement.executeBatch();


        }catch (SQLException e) {
            mLog.fatal("Exception in insertDayLightDetails", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }catch (Exception e) {
            mLog.fatal("Exception in insertDayLightDetails", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }finally {
            try {
                if(lPrepareStatement!= null){lPrepareStatement.close();}
            }
            catch (Exception e){
                mLog.fatal("Exception in finally",e);
            }
        }

    }
    private void updateDayLightDetails(Connection pConn,String pCode,String pHolidayDetails)
            throws OWFatalException{
        try{
            // Update is done as delete then insert, in that order, so old rows never mix with the
            // new ones; if the insert fails after the delete, the location has no daylight rows
            // unless the caller rolls back.
            deleteDayLightDetails(pConn,pCode);
            insertDayLightDetails(pConn,pCode,pHolidayDetails);
        }catch (OWFatalException e){
            mLog.fatal("OWFatalException in updateDayLightDetails "+e);
            throw e;
        }
    }
    private void deleteDayLightDetails(Connection pConn,String pCode)
            throws OWFatalException{
        PreparedStatement lPrepareStatement =  null;
        try{
            StringBuffer lStrBuff=new StringBuffer();
            lStrBuff.append("DELETE FROM ");
            lStrBuff.append(mWFSchema);
            lStrBuff.append("OW_DAYLIGHT WHERE LOCATION_CODE=?");
            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            lPrepareStatement.setString(1, pCode);

            if (mLog.isDebugEnabled())
                mLog.debug( "Query in delete request:" + lStrBuff.toString() );

            lPrepareStatement.executeUpdate();
        }catch (SQLException e){
            mLog.fatal("Exception in deleting data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Exception in deleting data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }finally {
            try {
                if(lPrepareStatement!= null){lPrepareStatement.close();}
            }
            catch (Exception e){
                mLog.fatal("Exception in finally",e);
            }
        }
    }



    @Override
    public final void refreshCache(Connection pConn) throws OWFatalException {

        if (mLog.isDebugEnabled()) 
            mLog.debug( "Entering refreshCache" );

        buildLocationCache(pConn);
        if (mLog.isDebugEnabled())
            mLog.debug("Leaving refreshCache");
    }

    /**
     * Each call puts every current location into the cache again; entries for locations no longer
     * in the table are not removed here.
     */
    public final void buildLocationCache(Connection pConn) throws OWFatalException {

        if (mLog.isDebugEnabled())
            mLog.debug("Inside buildLocationCache");

        WFLocation_Entity lLocEntity = null;
        ResultSet lRst = null;
        Statement stmt = null;
        String lLocationCode = "";
        Timestamp lBusinessDate = null;

        StringBuffer lSqlQuery = new StringBuffer();

        lSqlQuery.append("SELECT ");
        lSqlQuery.append("a.LOCATION_NAME,a.OFFSET,a.CALENDAR_CODE,a.COUNTRY_CODE,b.BUSINESSDATE, a.ENTITY_CODE ,a.LOCATION_CODE ");
        lSqlQuery.append(" FROM ");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append("OW_LOCATION a,");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append("OW_BUSINESSDATE b");
        lSqlQuery.append(" WHERE ");
        // The join matches OW_BUSINESSDATE.CODE against LOCATION_NAME and needs the same
        // ENTITY_CODE on both sides, so a location with no business-date row for its name and
        // entity is never loaded into the cache.
        lSqlQuery.append(" a.LOCATION_NAME = b.CODE AND B.TYPE='LOCATION' AND a.ENTITY_CODE = b.ENTITY_CODE ");


        if (mLog.isDebugEnabled()) mLog.debug( "buildLocationCache Query:" + lSqlQuery.toString() );

        try {

            stmt = pConn.createStatement();
            lRst = stmt.executeQuery(lSqlQuery.toString());

            while (lRst.next()) {

                lLocEntity = new WFLocation_Entity();
                // Set Primary Key
                lLocationCode = lRst.getString(7);

                lLocEntity.setLocationName(lRst.getString(1));
                lLocEntity.setOffset(lRst.getString(2));
                lLocEntity.setCalenderCode(lRst.getString(3));
                lLocEntity.setCountryCode(lRst.getString(4));
                // Daylight details are looked up by the location code, so setLocationCode runs
                // before this call.
                lLocEntity.setLocationCode(lLocationCode);
                lLocEntity.setDayLightDetails(getDayLightDetails(pConn,lLocEntity));
                lBusinessDate = null;
                lBusinessDate = lRst.getTimestamp(5);
                // A null BUSINESSDATE is left unset instead of being stored as null.
                if(lBusinessDate != null)
                    lLocEntity.setBusinessDate(lBusinessDate);
                lLocEntity.setEntityCode(lRst.getString(6));
                putRowInCache(lLocEntity,lLocationCode);
            }

        }  catch (SQLException e) {
            mLog.fatal("Exception in Fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;    
        } catch (Exception e) {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }finally {
            try {
                if(stmt!= null){stmt.close();}
                if(lRst!= null){lRst.close();}  
            }
            catch (Exception e){
                mLog.fatal("Exception in finally",e);
            }
        }
    }

    private void putRowInCache(WFLocation_Entity pData,String pLocationCode)  {
        try {
            // Every row is cached under its location code with 0 as the third argument, and a
            // failure here is only logged, so one bad row leaves the location out of the cache
            // without stopping the rebuild of the others.
            CachedObject pLocObj= new CachedObject(pData,pLocationCode,0);
            CacheMap.putCache( pLocObj,"OW_LOCATION",true);
        }catch (Exception e) {
            mLog.fatal("Error in putRowInCache ",e);	
        }
    }

    private boolean validateBusinessdDate( WFLocation_Entity pLocEntity )  {
        CalendarFactory lCalFactory = new CalendarFactory();
        boolean lFlag = false;

        try {
            lFlag = lCalFactory.getCalendar().isValidateBusinessDate(pLocEntity.getCalenderCode(),pLocEntity.getBusinessDate());
            if (mLog.isDebugEnabled()) mLog.debug( "The Business Date is a valid working day = "+lFlag );
        }
        catch (Exception e) {
            mLog.fatal("Error in validateBusinessdDate ",e);
        }
        return lFlag;
    }

    private void insertBusinessDate(Connection pConn, WFLocation_Entity pLocEntity) throws OWFatalException
    {
        if(mLog.isDebugEnabled())
            mLog.debug("Inside insertBusinessDate");
        
        // A request id of 0 means no work row can be selected, so the insert is skipped and only
        // logged, and no error is raised.
        if(pLocEntity.getReqID() == 0)
        {
            mLog.fatal("Leaving insertBusinessDate because ReqId is null or empty");
            return;
        }
        
        StringBuffer QurBuff = null;
        PreparedStatement lPrepareStmt = null;
        try
        {
            QurBuff = new StringBuffer();
            QurBuff.append("insert into ");
            QurBuff.append(mWFSchema);
            QurBuff.append("OW_BUSINESSDATE (CODE, ENTITY_CODE, TYPE) ");
            // The business-date row is keyed by LOCATION_NAME with TYPE 'LOCATION', the same
            // type that every read, update and delete in this class filters on.
            QurBuff.append("SELECT LOCATION_NAME, ENTITY_CODE,'LOCATION' FROM ");
            QurBuff.append(mWFSchema);
            QurBuff.append("OW_LOCATION_WORK WHERE REQID=");
            QurBuff.append(pLocEntity.getReqID());
            lPrepareStmt = pConn.prepareStatement(QurBuff.toString());
            
            if (mLog.isDebugEnabled())
                mLog.debug("Query in insertRecord :" + QurBuff.toString());
            lPrepareStmt.executeUpdate();
        }catch (SQLException e) {
            mLog.fatal("Exception in insertBusinessDate", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }catch (Exception e) {
            mLog.fatal("Exception in insertBusinessDate", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }finally {
            try {
                if(lPrepareStmt!= null){lPrepareStmt.close();}
            }
            catch (Exception e){
                mLog.fatal("Exception in finally",e);
            }
        }
        if(mLog.isDebugEnabled())
            mLog.debug("Leaving insertBusinessDate");
    }
    private final void upDateBusinessDate(Connection pConn, IEntity pEntity) throws OWFatalException
    {
        PreparedStatement lPrepareStatement = null;
        WFLocation_Entity lLocEntity = (WFLocation_Entity) pEntity;

        if (mLog.isDebugEnabled())
        {
            mLog.debug("Inside store upDateBusinessDate");
        }
        try
        {

            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("UPDATE  ");
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append("OW_BUSINESSDATE ");
            lSqlQuery.append("SET ENTITY_CODE = ? ");
            lSqlQuery.append("WHERE CODE = ? AND TYPE='LOCATION'");

            if (mLog.isDebugEnabled())
            {
                mLog.debug("Query in upDateBusinessDate" + lSqlQuery.toString());
            }

            lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
            // The row is matched on CODE = location name, which is what insertBusinessDate
            // writes into CODE.
            lPrepareStatement.setString(1, lLocEntity.getEntityCode());
            lPrepareStatement.setString(2, lLocEntity.getLocationName());
            lPrepareStatement.executeUpdate();

        }catch (SQLException e) {
            mLog.fatal("Exception in upDateBusinessDate", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }catch (Exception e) {
            mLog.fatal("Exception in upDateBusinessDate", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }finally {
            try {
                if(lPrepareStatement!= null){lPrepareStatement.close();}
            }
            catch (Exception e){
                mLog.fatal("Exception in finally",e);
            }
        }
    }

    private void deleteBusinessDate(Connection pConn, String pCode) throws OWException, OWFatalException
    {
        PreparedStatement lPrepareStatement = null;
        if (mLog.isDebugEnabled())
            mLog.debug("Inside store deleteBusinessDate");
        try
        {
            StringBuffer lStrBuff = new StringBuffer();
            lStrBuff.append("DELETE FROM ");
            lStrBuff.append(mWFSchema);
            lStrBuff.append("OW_BUSINESSDATE WHERE TYPE='LOCATION' AND CODE=?");
            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            lPrepareStatement.setString(1, pCode);

            if (mLog.isDebugEnabled())
                mLog.debug("Query in deleteBusinessDate" + lStrBuff.toString());

            lPrepareStatement.executeUpdate();
        }catch (SQLException e) {
            mLog.fatal("Exception in deleting data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        }catch (Exception e) {
            mLog.fatal("Exception in deleting data From database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }finally {
            try {
                if(lPrepareStatement!= null){lPrepareStatement.close();}
            }
            catch (Exception e){
                mLog.fatal("Exception in finally",e);
            }
        }
    }
    private Timestamp getBusinessDate(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
    {
        if (mLog.isDebugEnabled())
            mLog.debug("Inside getBusinessDate");

        WFLocation_Entity lLocEntity = (WFLocation_Entity) pEntity;
        ResultSet lRst = null;
        Statement stmt = null;
        PreparedStatement pStmt = null;
        Timestamp lBusinessDate = null;

        StringBuffer lSqlQuery = new StringBuffer();

        lSqlQuery.append("SELECT ");
        lSqlQuery.append("BUSINESSDATE");
        lSqlQuery.append(" FROM ");
        lSqlQuery.append("OW_BUSINESSDATE");
        lSqlQuery.append(" WHERE CODE=? AND TYPE='LOCATION' ");

        if (mLog.isDebugEnabled())
            mLog.debug("getBusinessDate Query:" + lSqlQuery.toString());

        try {

            pStmt = pConn.prepareStatement(lSqlQuery.toString());
            // The lookup key is the location name, not the code, which matches what
            // insertBusinessDate writes into CODE; if no row is found the result stays null and
            // only a log line is written.
            pStmt.setString(1, lLocEntity.getLocationName());
            lRst = pStmt.executeQuery();
            if (lRst.next()) {
                    // The column is read a second time to assign it, so the stored value is the
                    // same one that passed the null check.
                    if(lRst.getTimestamp("BUSINESSDATE") != null)
                        lBusinessDate = lRst.getTimestamp("BUSINESSDATE");
            }
            else
            	mLog.fatal("BusinessDate is not available with LOCATION_CODE : "+ lLocEntity.getCode());
        	
        } catch (SQLException e) {
            mLog.fatal("Exception in Fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }finally {
            try {
                if(stmt!= null){stmt.close();}
                if(pStmt!= null){pStmt.close();}
                if(lRst!= null){lRst.close();}
            }
            catch (Exception e){
                mLog.fatal("Exception in finally",e);
            }
        }
        return lBusinessDate;
    }
    public final ArrayList getAllLocation() throws OWFatalException {
        if (mLog.isDebugEnabled()) mLog.debug("inside the getAllLocation()");
        
        WFLocation_Entity lLocEntity = new WFLocation_Entity();
        ArrayList lArrList = new ArrayList();

        try {
            CacheTableAccessor lCacheAcc = new CacheTableAccessor();
            HashMap lCacheMap = lCacheAcc.getMapFromCache("OW_LOCATION");
            Set lKeyset = lCacheMap.keySet();
            Iterator lkeyItr = lKeyset.iterator();
            
            while (lkeyItr.hasNext())
            {            	
            	CachedObject lCachedObject = (CachedObject)lCacheMap.get(lkeyItr.next());
            	lLocEntity = (WFLocation_Entity)lCachedObject.getObject();
            	// The same entity objects held in the cache are returned, so changing them changes
            	// the cache too.
            	lArrList.add(lLocEntity);
            }
            return lArrList;

        } catch (Exception e) {
            mLog.fatal("Error in getAllLocation :", e);
            throw new OWFatalException("WF-10001");
        }
    }    
    public final WFLocation_Entity getLocation(String pLocCode)throws OWFatalException  {
        if (mLog.isDebugEnabled()) mLog.debug("inside the getLocation()");
        
        WFLocation_Entity lLocEntity = new WFLocation_Entity();

        try {
            CacheTableAccessor lCacheAcc = new CacheTableAccessor();
            HashMap lCacheMap = lCacheAcc.getMapFromCache("OW_LOCATION");

            // An unknown code yields a null cache entry, and the resulting NullPointerException is
            // reported as WF-10001, not as a missing record.
            CachedObject lCachedObject = (CachedObject)lCacheMap.get(pLocCode);
            lLocEntity = (WFLocation_Entity)lCachedObject.getObject();
            return lLocEntity;

        } catch (Exception e) {
            mLog.fatal("Error in getLocation :", e);
            throw new OWFatalException("WF-10001");
        }
    }
   public final ArrayList doEOD(Connection pConn, String pLocationCode) throws OWFatalException {
       if(mLog.isDebugEnabled()) { mLog.debug("Inside the Location_Store .doEOD("+pLocationCode+")");}
       java.util.Date    lNextBusinessDate = null;
       CalendarFactory   lCalFactory       = null;
       CacheTableAccessor lCacheAcc         = new CacheTableAccessor();
       Location_Store    lLocStore         = new Location_Store();
       ArrayList         lArrList          = new ArrayList();
       WFLocation_Entity lLocationEntity   = null;
       DataObject	       lDataObj          = null;
       HashMap 	         lLocationMap		 = null;
       IEOD              lIEOD             = null;
       HashMap           lMap              = new HashMap();
       ArrayList         lReturnDataObjList= new ArrayList();
       ArrayList 	       lLocationCodeList = new ArrayList();
       try{
           lCalFactory = new CalendarFactory();
           StringTokenizer lLocationTokenizer = new StringTokenizer(pLocationCode,",");
           while(lLocationTokenizer.hasMoreTokens()){
               String lPassedLocationCode = lLocationTokenizer.nextToken();
               // Each comma-separated code must already be in the OW_LOCATION cache; a missing one
               // gives a null entity, and the resulting exception is wrapped as WF-10001.
               lLocationEntity  = (WFLocation_Entity)lCacheAcc.getRowFromCache(lPassedLocationCode,"OW_LOCATION");		
               if (mLog.isDebugEnabled()) { mLog.debug("lLocationEntity = "+lLocationEntity);}
               
               BusinessDateInfo bsnsDateInfo = new BusinessDateInfo();
               bsnsDateInfo.setType("LOCATION");
               bsnsDateInfo.setSourceCode(lPassedLocationCode);
               bsnsDateInfo.setLocationCode(lPassedLocationCode);
               bsnsDateInfo.setBusinessDate(lLocationEntity.getBusinessDate());
               
               lDataObj = lCalFactory.getCalendar().getNextBusinessDataObj(bsnsDateInfo,pConn);
               
           
               if (mLog.isDebugEnabled()) { mLog.debug("EntityDate:--"+lLocationEntity.getBusinessDate()+",lNextBusinessDate.... = "+lNextBusinessDate);}
               if (mLog.isDebugEnabled()) { mLog.debug("lDataObj = "+lDataObj);}
               lLocationCodeList.add(lPassedLocationCode);
               lMap.put(lPassedLocationCode,lDataObj);
               lArrList.add(lDataObj); 
           }
           if (mLog.isDebugEnabled()) { mLog.debug("lArrList = "+lArrList);}

           // New business dates are written for all requested locations before the EOD service
           // runs; a failure of that service is thrown, and the caller's rollback undoes them.
           updateBusinessDate(pConn,lArrList);
           if (mLog.isDebugEnabled()) { mLog.debug("Before calling iEOD.doEOD lArrList = "+lArrList);}
           try{
               WFEODFactory lEODFactory = new WFEODFactory();
               lIEOD = lEODFactory.getEODImpl();
               lIEOD.doEod(lArrList);
           }catch (OWFatalException ex) {
               mLog.fatal("Error in EOD Service", ex);
               throw ex;
           }
           if (mLog.isDebugEnabled()) { mLog.debug("Before calling refresh cache lArrList = "+lArrList);}
           // The cache is rebuilt after the update so the map read below holds the new business
           // dates.
           lLocStore.refreshCache(pConn);
           if (mLog.isDebugEnabled()) { mLog.debug("after calling refresh cache lArrList = "+lArrList);}
           lLocationMap = lCacheAcc.getMapFromCache("OW_LOCATION");
           if (mLog.isDebugEnabled()) { mLog.debug("lLocationMap from cache = "+lLocationMap);}
       
           if(lLocationMap!=null) {
               if (mLog.isDebugEnabled()) { mLog.debug("Cache available");}
               Iterator lKeys = lLocationMap.keySet().iterator();
               Object   lKey          = null;
               ICacheable lCachedObject = null;
               lLocationTokenizer = new StringTokenizer(pLocationCode,",");
               while (lKeys.hasNext()){
	               lKey= lKeys.next();
                   lCachedObject = (ICacheable)lLocationMap.get(lKey) ;
                   lLocationEntity = (WFLocation_Entity) lCachedObject.getObject() ;
                   if (mLog.isDebugEnabled()) { mLog.debug("lLocationEntity -> "+lLocationEntity);}
                   if(lLocationEntity!=null){
                       String lLocationCode = lLocationEntity.getCode(); 
                       // Requested locations return the DataObject made by the calendar; every
                       // other cached location gets one built from its current business date, with
                       // the same date string as both value and key.
                       if(lLocationCodeList.contains(lLocationCode)){
                           lDataObj = (DataObject)lMap.get(lLocationCode);
                       }else{
                           lDataObj = new DataObject();
                           lDataObj.setModule(lLocationCode);
                           // This call dereferences getBusinessDate() without a check, so a cached
                           // location without a business date fails the whole call with WF-10001.
                           lDataObj.setValue(WFCalendarUtility.convertSQLDateToString(new java.sql.Date(lLocationEntity.getBusinessDate().getTime())));
                           lDataObj.setKey(WFCalendarUtility.convertSQLDateToString(new java.sql.Date(lLocationEntity.getBusinessDate().getTime())));
                       }
                       lReturnDataObjList.add(lDataObj);
                   }
               }
           }
           if (mLog.isDebugEnabled()) { mLog.debug("lReturnDataObjList -> "+lReturnDataObjList);} 
           return lReturnDataObjList;
       }catch(OWFatalException e) {
           throw e;
       } catch (Exception e) {
           if (mLog.isDebugEnabled()) { mLog.debug("Exception in doEOD", e); }
           OWFatalException owfe = new OWFatalException("WF-10001");
           owfe.initCause(e);
           throw owfe;	
       } 
   }

   private final void updateBusinessDate(Connection pConn, ArrayList pArrList) throws OWFatalException {
       if (mLog.isDebugEnabled()) { mLog.debug("Entering updateBusinessDate pArrList = "+pArrList);}
       PreparedStatement lPrepareStatement =  null;
       StringBuffer      lSqlQuery         =  null;
       DataObject        lDataObj          =  new DataObject();
       
       try{
           lSqlQuery = new StringBuffer();
           lSqlQuery.append("UPDATE  ");
           lSqlQuery.append(mWFSchema);
           lSqlQuery.append("OW_BUSINESSDATE ");
           lSqlQuery.append("SET BUSINESSDATE = ? ");
           lSqlQuery.append("WHERE CODE = ? AND TYPE='LOCATION' ");

           if (mLog.isDebugEnabled()) { mLog.debug("lSqlQuery = "+lSqlQuery.toString());}

           lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
           // With an empty list the batch is still executed with nothing in it.
           for(int i=0;i < pArrList.size();i++){
               lDataObj = (DataObject)pArrList.get(i);
               // Each DataObject value must be a date string that convertStringToSQLTimestamp
               // accepts, and its module must be the CODE stored in OW_BUSINESSDATE.
               lPrepareStatement.setTimestamp( 1, WFCalendarUtility.convertStringToSQLTimestamp(lDataObj.getValue()));
               lPrepareStatement.setString(2, lDataObj.getModule());
               lPrepareStatement.addBatch();
           }
           // One batch updates every location. The length of the array is the number of statements
           // in the batch, not the number of rows changed.
           int[] lBatchCount = lPrepareStatement.executeBatch();
           if (mLog.isDebugEnabled()) { mLog.debug("Leaving  updateBusinessDate Rows updated = "+lBatchCount.length);}
       }catch(SQLException sqe){
           if (mLog.isDebugEnabled()) { mLog.debug("Error in the Sql Query", sqe); }
           OWFatalException owfe = new OWFatalException("WF-10002");
           owfe.initCause(sqe);
           throw owfe;		
       } catch (Exception e) {
           if (mLog.isDebugEnabled()) { mLog.debug("Exception in updateBusinessDate"); }
           OWFatalException owfe = new OWFatalException("WF-10001");
           owfe.initCause(e);
           throw owfe;		
       } finally {
           try {
               if(lPrepareStatement!=null) { lPrepareStatement.close(); }
           }catch (Exception e){
               mLog.fatal("Exception in finally",e);
           }
       }
   }
   
   public String getCalendar( Connection pConn, String pLocationCode) throws OWFatalException {
       if (mLog.isDebugEnabled()) {mLog.debug("Entering Location Store getCalendar pLocationCode:"+pLocationCode);}        
       WFLocation_Entity lLocEntity = null;
       String lCalCode = "";
       CacheTableAccessor lCacheAcc = null;
       ResultSet lRst = null;
       StringBuffer lSqlQuery = new StringBuffer();
       PreparedStatement pStatement = null;       
       try{
         lCacheAcc  = new CacheTableAccessor();
         lLocEntity = (WFLocation_Entity)lCacheAcc.getRowFromCache(pLocationCode,"OW_LOCATION");
         // The cache is tried first, and the database only when the code is not cached; an unknown
         // code returns an empty string.
         if (lLocEntity!=null){
             lCalCode = lLocEntity.getCalenderCode();
         }else{
             lSqlQuery = new StringBuffer();
             lSqlQuery.append("SELECT CALENDAR_CODE FROM ");
             lSqlQuery.append(mWFSchema);
             lSqlQuery.append("OW_LOCATION WHERE LOCATION_CODE=?");
             pStatement = pConn.prepareStatement(lSqlQuery.toString());
             pStatement.setString(1,pLocationCode);            
             lRst = pStatement.executeQuery();
             if (lRst.next()) {
                 lCalCode = lRst.getString(1);
             }       
         }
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
       }finally {
           try {
               if(pStatement!= null){pStatement.close();}
               if(lRst!= null){lRst.close();}
           }catch (Exception e) {
               mLog.fatal("Exception in finally",e);
           }
       }
       if (mLog.isDebugEnabled()) {mLog.debug("Leaving Location Store getCalendar lCalCode:"+lCalCode);}
       return lCalCode;
   }

    public String getLocationDetails(String pCountryCode, Connection lConn)
       throws OWFatalException {

       if (mLog.isDebugEnabled())
          mLog.debug("inside the getLocationDetails()");

       ResultSet lRst = null;
       PreparedStatement pStmt = null;
       int resCount = 0;
       StringBuffer returnString = new StringBuffer();
       StringBuffer lSqlQuery = new StringBuffer();
       lSqlQuery.append("SELECT LOCATION_NAME, LOCATION_CODE, COUNTRY_CODE FROM OW_LOCATION WHERE COUNTRY_CODE =? ");

       if (mLog.isDebugEnabled())
           mLog.debug("getLocationDetails Query:" + lSqlQuery.toString());

       try {
         pStmt = lConn.prepareStatement(lSqlQuery.toString());
         pStmt.setString(1, pCountryCode);
         lRst = pStmt.executeQuery();
         while (lRst.next()) {
               // The output is "code,name" pairs joined by ";", for example "L1,Alpha;L2,Beta". If
               // no location has that country, the result is an empty string.
               if (resCount > 0)
                   returnString.append(";");
               resCount++;
               returnString.append(lRst.getString("LOCATION_CODE"));
               returnString.append(",");
               returnString.append(lRst.getString("LOCATION_NAME"));
        }
        return returnString.toString();

       } catch (Exception e) {
           mLog.fatal("Error in getLocationDetails :", e);
           throw new OWFatalException("WF-10001");
       } finally {
           try {
               if(pStmt!= null){pStmt.close();}
               if(lRst!= null){lRst.close();}
           }catch (Exception e) {
               mLog.fatal("Exception in finally",e);
           }
       }

     }
    @Override
    public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity)
            throws OWException, OWFatalException {
        return null;
    }

    @Override
    public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity)
            throws OWException, OWFatalException {
        return null;
    }

    public final ArrayList<WFLocation_Entity> getLocationForEntityCountry(String pEntityCode,String pCountryCode)
    throws OWFatalException  {
        if (mLog.isDebugEnabled()) 
             mLog.debug("inside the getLocationForEntityCountry()");    
        mLog.fatal("pEntityCode "+pEntityCode+" pCountryCode:"+pCountryCode);
        HashMap lHashLocId = null;
        CacheTableAccessor lCacheAcc = null;
        WFLocation_Entity lLocEntity =  new WFLocation_Entity();
        String lLocCode = null;
        Iterator hashIterator = null;
        CachedObject lCachedObj = null;
        ArrayList<WFLocation_Entity> lArrLocEntity = new ArrayList<WFLocation_Entity>();
        
        try {
            lCacheAcc = new CacheTableAccessor();
            lHashLocId = new HashMap();
            lHashLocId = lCacheAcc.getMapFromCache("OW_LOCATION");
            if(lHashLocId !=null)
            {
                hashIterator = lHashLocId.keySet().iterator();
                while (hashIterator.hasNext())
                {
                    lLocCode = (String)hashIterator.next();
                    lCachedObj = (CachedObject)lHashLocId.get(lLocCode);
                    lLocEntity =(WFLocation_Entity)lCachedObj.getObject();
                    // Cached entities with a null entity code cause a NullPointerException, which
                    // is rethrown as an OWFatalException.
                    if(lLocEntity.getEntityCode().equals(pEntityCode) && lLocEntity.getCountryCode().equals(pCountryCode))
                    {
                        lArrLocEntity.add(lLocEntity);
                    }
                }
            }               
        }
        catch (Exception e) 
        {
            mLog.fatal("Exception in getLocationForEntityCountry :",e);
            throw new OWFatalException(" Exception in getLocationForEntityCountry ");
        }
        mLog.fatal("pEntityCode "+pEntityCode+" pCountryCode:"+pCountryCode+" lArrLocEntity:"+lArrLocEntity);
        return lArrLocEntity;
    }   
}
