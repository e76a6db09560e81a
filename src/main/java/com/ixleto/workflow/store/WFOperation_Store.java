package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFOperation_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.HashCodeUtility;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Persists operations across three tables. TB_OPERATION_WORK holds requests and drafts awaiting
 * approval, keyed by REQID. TB_OPERATION_MASTER holds approved operations, keyed by OPERATION_ID.
 * TB_OPERATION_HISTORY gets one audit row per decision. mWFSchema is pasted directly in front of
 * each table name, so when it is set it must carry its own trailing separator. In every method, a
 * SQLException is wrapped as OWFatalException "WF-1002" and any other failure as "WF-10001", with
 * the original set as the cause.
 */
public class WFOperation_Store extends Base_Store implements IStore
{
    private static WFLogger mLog = WFLogger.getInstance(WFOperation_Store.class.getName());

    /**
    * Method to check whether a non-draft operation with the same operation name or operation code exists in
    * the request table.
    * 
    * @param pConn the database connection.
    * @param pEntity takes entity as input.
    * @return boolean return true,if the data is exist in database else false.
    * @throws OWFatalException Fatal error
    */

    protected boolean isRequestExist(Connection pConn ,IEntity pEntity) throws OWFatalException
    {
        // lSqlQuery contains the sql query.
        StringBuffer lSqlQuery = new StringBuffer();
        // prepared statement for executing sql query.
        PreparedStatement lPreparedStatement = null;
        // ResultSet for getting the resultset.
        ResultSet lResultSet = null;
        // isExist is the boolean used to say whether the data is exist in database or not.
        boolean isExist = false;
        // Duplicate check against submitted requests only: any work row whose STATUS is not draft
        // and whose name OR code equals the entity's counts, so a clash on either field alone is
        // enough. The entity's own request is not excluded here, unlike in isDraftExist. A null
        // name or code never equals anything under SQL comparison, so only the other field is then
        // checked.
        WFOperation_Entity operation_Entity = (WFOperation_Entity) pEntity;
        String vOperationName = operation_Entity.getOperationName();
        String vOperationCode = operation_Entity.getOperationCode();
        if (mLog.isDebugEnabled())
        {
            mLog.debug("isRequestExist : " + ",operation_Entity = " + operation_Entity);
        }
        try
        {
            // Rows whose STATUS is null are also left out, because "!=" against null is unknown in
            // SQL rather than true.
            lSqlQuery.append("SELECT OPERATION_NAME FROM " + mWFSchema + "TB_OPERATION_WORK");
            lSqlQuery.append(" WHERE (OPERATION_NAME = ? or OPERATION_CODE = ? ) and STATUS != '" + "draft" + "' ");
            if (mLog.isDebugEnabled())
            {
                mLog.debug("isRequestExist WFOperation_Store: SqlQuery :" + lSqlQuery.toString());
            }
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, vOperationName);
            lPreparedStatement.setString(2, vOperationCode);
            lResultSet = lPreparedStatement.executeQuery();
            // Only existence matters, so the first row decides and any further rows are not read.
            if (lResultSet.next())
            {
                // if lResultSet is having some data then isExist set to be true.
                isExist = true;
            }
        }
        catch (SQLException se)
        {
            mLog.fatal("SQLException Error in isRequestExist :", se);
            OWFatalException owfe = new OWFatalException("WF-1002");
            owfe.initCause(se);
            throw owfe;
        }
        catch (Exception e)
        {
            mLog.fatal("Error in isRequestExist :", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            // An exception thrown from this finally block replaces any exception already leaving
            // the try block, so a close failure can hide the original query error.
            try
            {
                if (lResultSet != null)
                    DBResourceUtil.closeResource(lResultSet);
            }
            catch (Exception e)
            {
                mLog.fatal("isRequestExist ERROR while closing the ResultSet", e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
            try
            {
                if (lPreparedStatement != null)
                    DBResourceUtil.closeResource(lPreparedStatement);
            }
            catch (Exception e)
            {
                mLog.fatal("isRequestExist  ERROR while closing the Statement ", e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
        }
        if (mLog.isDebugEnabled())
        {
            mLog.debug("isRequestExist : isExist :" + isExist);
        }
        return isExist;
    }

    /**
    * Method to check whether the particular operation either with same operation name or operation code, user ,status is exist in
    * database.
    * 
    * @param Connection - pConn contains the connection
    * @param IEntity  pEntity takes Operation entity as input.
    * @return boolean return true,if the data is exist in database else false.
    * @throws OWFatalException Fatal error
    */

    protected boolean isDraftExist(Connection pConn ,IEntity pEntity) throws OWFatalException
    {
        // lSqlQuery contains the sql query.
        StringBuffer lSqlQuery = new StringBuffer();
        // prepared statement for executing sql query.
        PreparedStatement lPreparedStatement = null;
        // ResultSet for getting the resultset.
        ResultSet lResultSet = null;
        // isExist is the boolean used to say whether the data is exist in database or not.
        boolean isExist = false;
        // Draft clash check scoped to one maker: a draft by the same MAKERID with the same name OR
        // the same code. Drafts by other makers never clash here. A REQID above 0 marks an
        // existing draft being re-saved, and that draft is excluded so it does not match itself. A
        // REQID of 0 or less means a new draft, and no row is excluded.
        WFOperation_Entity operation_Entity = (WFOperation_Entity) pEntity;
        String vOperationName = operation_Entity.getOperationName();
        String vOperationCode = operation_Entity.getOperationCode();
        String lMakerId = operation_Entity.getMakerID();
        int lRequestId = operation_Entity.getReqID();
        if (mLog.isDebugEnabled())
        {
            mLog.debug("isDraftExist : " + ",operation_Entity = " + operation_Entity);
        }
        try
        {
            // making the sql query.
            lSqlQuery.append("SELECT OPERATION_NAME FROM " + mWFSchema + "TB_OPERATION_WORK");
            lSqlQuery.append(" WHERE (OPERATION_NAME = ? OR OPERATION_CODE = ? ) and MAKERID = ? and STATUS = '" + "draft" + "' ");
            // The extra clause and the fourth bind below use the same test on lRequestId. They
            // must change together, or the statement ends up with an unbound placeholder or an
            // index that is out of range.
            if (lRequestId > 0)
            {
                lSqlQuery.append(" and REQID != ? ");
            }
            if (mLog.isDebugEnabled())
            {
                mLog.debug("isDraftExist WFOperation_Store: SqlQuery :" + lSqlQuery.toString());
            }
            // preparing the sql query .
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            // setting the operation name, operation code and maker id as parameters .
            lPreparedStatement.setString(1, vOperationName);
            lPreparedStatement.setString(2, vOperationCode);
            lPreparedStatement.setString(3, lMakerId);
            if (lRequestId > 0)
            {
                lPreparedStatement.setInt(4, lRequestId);
            }
            // getting the resultset .
            lResultSet = lPreparedStatement.executeQuery();
            if (lResultSet.next())
            {
                // if lResultSet is having some data then isExist set to be true.
                isExist = true;
            }
        }
        catch (SQLException se)
        {
            mLog.fatal("SQLException Error in isDraftExist :", se);
            OWFatalException owfe = new OWFatalException("WF-1002");
            owfe.initCause(se);
            throw owfe;
        }
        catch (Exception e)
        {
            mLog.fatal("Error in isDraftExist :", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            try
            {
                if (lResultSet != null)
                {
                    // closing the resultset.
                    DBResourceUtil.closeResource(lResultSet);
                }
            }
            catch (Exception e)
            {
                mLog.fatal("isDraftExist ERROR while closing the ResultSet", e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
            try
            {
                if (lPreparedStatement != null)
                {
                    // closing the prepared statement .
                    DBResourceUtil.closeResource(lPreparedStatement);
                }
            }
            catch (Exception e)
            {
                mLog.fatal("isDraftExist  ERROR while closing the Statement ", e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
        }
        if (mLog.isDebugEnabled())
        {
            mLog.debug("isDraftExist : isExist :" + isExist);
        }
        return isExist;
    }

    /**
    * Method to check whether the particular operation is exist in master table.
    * 
    * @param pConn the database connection.
    * @param pEntity takes entity as input.
    * @return boolean return true,if the data is exist in database else false.
    * @throws OWFatalException Fatal error
    */

    protected boolean isRecordPresent(Connection pConn ,IEntity pEntity) throws OWFatalException
    {
        // lSqlQuery contains the sql query.
        StringBuffer lSqlQuery = new StringBuffer();
        // prepared statement for executing sql query.
        PreparedStatement lPreparedStatement = null;
        // ResultSet for getting the resultset.
        ResultSet lResultSet = null;
        // isExist is the boolean used to say whether the data is exist in database or not.
        boolean isExist = false;
        // Checks approved operations. The master table has no status column, so any row matching
        // the code OR the name counts. The binds run code first, then name, following this query's
        // WHERE order, which is the reverse of the work-table queries.
        WFOperation_Entity operation_Entity = (WFOperation_Entity) pEntity;
        String vOperationName = operation_Entity.getOperationName();
        String vOperationCode = operation_Entity.getOperationCode();
        if (mLog.isDebugEnabled())
        {
            mLog.debug("isRecordPresent : " + ",operation_Entity = " + operation_Entity);
        }
        try
        {
            lSqlQuery.append("SELECT OPERATION_CODE FROM " + mWFSchema + "TB_OPERATION_MASTER");
            lSqlQuery.append(" WHERE OPERATION_CODE = ? OR OPERATION_NAME = ? ");
            if (mLog.isDebugEnabled())
            {
                mLog.debug("isRecordPresent WFOperation_Store: SqlQuery :" + lSqlQuery.toString());
            }
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, vOperationCode);
            lPreparedStatement.setString(2, vOperationName);
            lResultSet = lPreparedStatement.executeQuery();
            if (lResultSet.next())
            {
                // if lResultSet is having some data then isExist set to be true.
                isExist = true;
            }
        }
        catch (SQLException se)
        {
            mLog.fatal("SQLException Error in isRecordPresent :", se);
            OWFatalException owfe = new OWFatalException("WF-1002");
            owfe.initCause(se);
            throw owfe;
        }
        catch (Exception e)
        {
            mLog.fatal("Error in isRecordPresent :", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            try
            {
                if (lResultSet != null)
                    DBResourceUtil.closeResource(lResultSet);
            }
            catch (Exception e)
            {
                mLog.fatal("isRecordPresent ERROR while closing the ResultSet", e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
            try
            {
                if (lPreparedStatement != null)
                    DBResourceUtil.closeResource(lPreparedStatement);
            }
            catch (Exception e)
            {
                mLog.fatal("isRecordPresent  ERROR while closing the Statement ", e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
        }
        if (mLog.isDebugEnabled())
        {
            mLog.debug("isRecordPresent : isExist :" + isExist);
        }
        return isExist;
    }

    /**
     * Method to insert operation information into request table.
     * 
     * @param pConn the database connection.
     * @param pEntity takes entity as input.
     * @throws OWFatalException fatal error
     * @return void
     */
    protected void insertIntoRequestTable(Connection pConn , IEntity pEntity , String pAction , String pStatus) throws OWException , OWFatalException
    {
        // lReqId contains the request id.
        int lReqId = 0;
        // Writes a new work row under a fresh REQID from the request sequence. An action of "new"
        // (any case) forces OPERATION_ID to 0, so the id is derived later by insertRecord instead
        // of taken from the entity. A null pAction throws NullPointerException at the check below,
        // before the try, so it is not wrapped. setReqID runs only after executeUpdate succeeds,
        // so a failed insert leaves the entity's REQID untouched. Close failures in the finally
        // block are only logged, unlike in the exists checks, which rethrow them.
        int lOperationId = 0;
        // lPrepareStatement is the preparedstatement for executing the query.
        PreparedStatement lPrepareStatement = null;
        // converting the passed entity to WFOperation_Entity type.
        WFOperation_Entity operation_Entity = (WFOperation_Entity) pEntity;
        // geting opersation id from operation_Entity.
        lOperationId = operation_Entity.getOperationId();
        // geting the transaction time from the method getTransactionTime().
        Timestamp lTransactionTime = getTransactionTime();
        if (pAction.equalsIgnoreCase("new"))
        {
            lOperationId = 0;
        }
        
        if (mLog.isDebugEnabled())
        {
            mLog.debug("Inside insertIntoRequestTable , lOperationId: " + lOperationId + " , " + "operation_Entity=  " + operation_Entity);
        }
        try
        {
            // geting the request id from getNextRequestSeqenceID().
            lReqId = getNextRequestSeqenceID(pConn);

            if (mLog.isDebugEnabled())
            {
                mLog.debug("lReqId: " + lReqId);
            }
            // lStrBuff is the stringbuffer used for append the string.
            StringBuffer lStrBuff = new StringBuffer();
            // making the sql query.
            lStrBuff.append("insert into ");
            lStrBuff.append(mWFSchema);
            lStrBuff.append("TB_OPERATION_WORK (REQID,OPERATION_ID,OPERATION_NAME,OPERATION_DESC,MAKERID,MAKERDATE,ACTION,STATUS,OPERATION_CODE ");
            lStrBuff.append(" ) VALUES( ");
            lStrBuff.append("?,?,?,?,?,?,?,?,?");
            lStrBuff.append(")");
            if (mLog.isDebugEnabled())
            {
                mLog.debug("Query in WFOperation_Store insertIntoRequestTable******" + lStrBuff.toString());
            }
            // preparing the sql query.
            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            // setting the parameters in query as request id.
            lPrepareStatement.setInt(1, lReqId);
            // setting the parameters in query as operation id.
            lPrepareStatement.setInt(2, lOperationId);
            // setting the parameters in query as operation name.
            lPrepareStatement.setString(3, operation_Entity.getOperationName());
            // setting the parameters in query as operation desc.
            lPrepareStatement.setString(4, operation_Entity.getOperationDescription());
            // setting the parameters in query as maker id.
            lPrepareStatement.setString(5, operation_Entity.getMakerID());
            // setting the parameters in query as maker date.
            lPrepareStatement.setTimestamp(6, lTransactionTime);
            // setting the parameters in query as action.
            lPrepareStatement.setString(7, pAction);
            // setting the parameters in query as status.
            lPrepareStatement.setString(8, pStatus);
            // setting the parameters in query as operation code.
            lPrepareStatement.setString(9, operation_Entity.getOperationCode());
            // executing the query.
            lPrepareStatement.executeUpdate();
            // setting reqid in the operation_Entity.
            operation_Entity.setReqID(lReqId);
        }
        catch (SQLException e)
        {
            mLog.fatal("Exception in inserting data in database", e);
            OWFatalException owfe = new OWFatalException("WF-1002");
            owfe.initCause(e);
            throw owfe;
        }
        catch (Exception e)
        {
            mLog.fatal("Exception in inserting data in database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            try
            {
                if (lPrepareStatement != null)
                {
                    // closing the prepared statement .
                    DBResourceUtil.closeResource(lPrepareStatement);
                }
            }
            catch (Exception e)
            {
                mLog.fatal("Exception in finally", e);
            }
        }
    }

    /**
     * Method to insert operation information into master table.
     * 
     * @param pConn the database connection.
     * @param pEntity takes entity as input.
     * @throws OWFatalException fatal error
     * @return void
     */

    protected void insertRecord(Connection pConn ,IEntity pEntity) throws OWException , OWFatalException
    {
        // lSqlQuery contains the sql query.
        StringBuffer lSqlQuery = new StringBuffer();
        // lPreparedStatement is the preparedstatement for executing the query.
        PreparedStatement lPreparedStatement = null;
        // Approves a request into the master table. getDataFromRequestTable fills the passed
        // entity in place and does not touch the checker id, so the checker id the caller set
        // survives the reload. Name, description, maker and maker date are copied straight from
        // the work row by INSERT ... SELECT. Only the id, checker id and checker date are bound.
        try
        {
            // geting the data from Request table for insertion in master table.
            WFOperation_Entity operation_Entity = (WFOperation_Entity) getDataFromRequestTable(pConn ,pEntity);
            // geting opersation id from operation_Entity.
            int operationId = operation_Entity.getOperationId();
            // geting the transaction time from the method getTransactionTime().
            Timestamp lTransactionTime = getTransactionTime();
            // checking for insertion operation .
            if (operationId == 0)
            {
                // deriving the operation id from the hash of the operation code.
                operationId = HashCodeUtility.getHashCode(operation_Entity.getOperationCode());
            }
            // making the sql query.
            lSqlQuery.append("INSERT INTO ");
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append("TB_OPERATION_MASTER (");
            lSqlQuery.append("OPERATION_ID,OPERATION_NAME,OPERATION_DESC,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,OPERATION_CODE ");
            lSqlQuery.append(")");
            lSqlQuery.append(" SELECT ");
            lSqlQuery.append("?,OPERATION_NAME,OPERATION_DESC,MAKERID,MAKERDATE,");
            lSqlQuery.append("?,?,OPERATION_CODE");
            lSqlQuery.append(" FROM ");
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append("TB_OPERATION_WORK WHERE REQID=");
            // getting the requestid from operation_Entity.
            lSqlQuery.append(operation_Entity.getReqID());
            // preparing the sql query.
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            // setting the parameters in query as operation id.
            lPreparedStatement.setInt(1, operationId);
            // setting the parameters in query as checker id.
            lPreparedStatement.setString(2, operation_Entity.getCheckerID());
            // setting the parameters in query as checker date.
            lPreparedStatement.setTimestamp(3, lTransactionTime);
            // executing the query.
            lPreparedStatement.executeUpdate();
            // The derived id is written back only after the insert succeeds, so callers that need
            // the master id must read it from this entity afterwards.
            operation_Entity.setOperationId(operationId);
        }
        catch (SQLException e)
        {
            mLog.fatal("Exception in inserting data in database", e);
            OWFatalException owfe = new OWFatalException("WF-1002");
            owfe.initCause(e);
            throw owfe;
        }
        catch (Exception e)
        {
            mLog.fatal("Exception in inserting data in database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            try
            {
                if (lPreparedStatement != null)
                {
                    // closing the prepared statement .
                    DBResourceUtil.closeResource(lPreparedStatement);
                }
            }
            catch (Exception e)
            {
                mLog.fatal("Exception in finally", e);
            }
        }
    }

    /**
     * Method to return all the operation data from request table.
     * 
     * @param pConn the database connection.
     * @throws OWFatalException fatal error
     * @return IEntity
     */

    protected IEntity getDataFromRequestTable(Connection pConn ,IEntity pEntity) throws OWException , OWFatalException
    {
        // lSqlQuery contains the sql query.
        StringBuffer lSqlQuery = new StringBuffer();
        // lPreparedStatement is the preparedstatement for executing the query.
        PreparedStatement lPreparedStatement = null;
        // lResultSet for getting the resultset.
        ResultSet lResultSet = null;
        // converting the passed entity to WFOperation_Entity type.
        WFOperation_Entity operation_Entity = (WFOperation_Entity) pEntity;
        // geting the request id .
        int lReqID = operation_Entity.getReqID();
        // Loads the work row for the entity's REQID into the passed entity itself and returns that
        // same object. STATUS is selected but not copied, and the checker fields are left as they
        // were. MAKERDATE is read with getDate, so it comes back as a java.sql.Date rather than
        // the Timestamp it was written with.
        try
        {
            // making the sql query.
            lSqlQuery.append("SELECT ");
            lSqlQuery.append("OPERATION_ID,OPERATION_NAME,OPERATION_DESC,MAKERID,MAKERDATE,ACTION,STATUS,OPERATION_CODE ");
            lSqlQuery.append(" FROM ");
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append("TB_OPERATION_WORK");
            lSqlQuery.append(" WHERE REQID= ");
            lSqlQuery.append(lReqID);
            if (mLog.isDebugEnabled())
            {
                mLog.debug("Query Inside WFOperation_Store getDataFromRequestTable :" + lSqlQuery.toString());
            }
            // preparing the sql query.
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            // getting the resultset.
            lResultSet = lPreparedStatement.executeQuery();
            if (lResultSet.next())
            {
                operation_Entity.setOperationId(lResultSet.getInt("OPERATION_ID"));
                operation_Entity.setOperationName(lResultSet.getString("OPERATION_NAME"));
                operation_Entity.setOperationDescription(lResultSet.getString("OPERATION_DESC"));
                operation_Entity.setMakerID(lResultSet.getString("MAKERID"));
                operation_Entity.setMakerDate(lResultSet.getDate("MAKERDATE"));
                operation_Entity.setAction(lResultSet.getString("ACTION"));
                operation_Entity.setOperationCode(lResultSet.getString("OPERATION_CODE"));
            }
            else
            {
                // Unlike the view methods, a missing work row is an error here: OWException
                // "WF-30014" is thrown.
                operation_Entity = null;
                mLog.fatal("Record is not available");
                throw new OWException("WF-30014");
            }
        }
        catch (OWException owe)
        {
            // This catch must stay ahead of the generic Exception catch so that "WF-30014" reaches
            // the caller as OWException rather than being wrapped as "WF-10001".
            throw owe;
        }
        catch (SQLException e)
        {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-1002");
            owfe.initCause(e);
            throw owfe;
        }
        catch (Exception e)
        {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            // Close failures are only logged, so a successful fetch is never turned into a failure
            // at cleanup.
            try
            {
                if (lPreparedStatement != null)
                {
                    // closing the prepared statement .
                    DBResourceUtil.closeResource(lPreparedStatement);
                }
                // closing the resultset.
                if (lResultSet != null)
                    DBResourceUtil.closeResource(lResultSet);
            }
            catch (Exception e)
            {
                mLog.fatal("Exception in finally", e);
            }
        }
        return operation_Entity;
    }

    /**
     * Method to insert operation data into audit table.
     * 
     * @param pConn the database connection.
     * @param pEntity takes entity as input.
     * @throws OWFatalException fatal error
     * @return void
     */
    protected void insertIntoAuditTable(Connection pConn ,IEntity pEntity , String pAction , String pStatus) throws OWException , OWFatalException
    {
        // lSqlQuery contains the sql query.
        StringBuffer lSqlQuery = new StringBuffer();
        // lPreparedStatement is the preparedstatement for executing the query.
        PreparedStatement lPreparedStatement = null;
        // lResultSet for getting the resultset.
        ResultSet lResultSet = null;
        // geting the transaction time from the method getTransactionTime().
        Timestamp lCheckerDate = getTransactionTime();
        // Copies the current work row into TB_OPERATION_HISTORY. The history row is selected from
        // TB_OPERATION_WORK by REQID, so this must run while that row still exists, before
        // deleteFromRequestTable. Otherwise the INSERT ... SELECT writes zero rows and raises no
        // error.
        WFOperation_Entity operation_Entity = null;
        // lAuditId contains the audit id.
        int lAuditId = 0;
        // A status of "REJECT" (any case) refreshes the entity from its work row first.
        // getUnAuthViewData fills pEntity in place, so the caller's checker id is kept. A null
        // status takes the else branch. This call is outside the try, so its exceptions propagate
        // unwrapped.
        if (pStatus != null && "REJECT".equalsIgnoreCase(pStatus))
        {
            // converting the passed entity to WFOperation_Entity type.
            operation_Entity = (WFOperation_Entity) getUnAuthViewData(pConn ,pEntity);
        }
        else
        {
            // converting the passed entity to WFOperation_Entity type.
            operation_Entity = (WFOperation_Entity) pEntity;
        }
        try
        {
            // geting the audit id from getNextAuditSeqenceId().
            lAuditId = getNextAuditSeqenceId(pConn);
            if (mLog.isDebugEnabled())
            {
                mLog.debug("lAuditId = " + lAuditId + " , " + "operation_Entity: " + operation_Entity);
            }
            // making the sql query.
            lSqlQuery.append("INSERT INTO ");
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append("TB_OPERATION_HISTORY (REQID,AUDITID,OPERATION_ID,OPERATION_CODE,OPERATION_DESC,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,ACTION,STATUS) ");
            lSqlQuery.append("SELECT  REQID, ");
            lSqlQuery.append(lAuditId);
            lSqlQuery.append(" ," );
            lSqlQuery.append("OPERATION_ID,OPERATION_CODE,OPERATION_DESC,MAKERID,MAKERDATE,");
            lSqlQuery.append("?,?,ACTION,?");
            lSqlQuery.append(" FROM ");
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append("TB_OPERATION_WORK WHERE REQID=");
            lSqlQuery.append(operation_Entity.getReqID());
            if (mLog.isDebugEnabled())
            {
                mLog.debug("insertIntoAuditTable Query : " + lSqlQuery.toString());
            }
            // preparing the sql query.
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            // setting the parameter as checker id.
            lPreparedStatement.setString(1, operation_Entity.getCheckerID());
            // setting the parameter as checker date.
            lPreparedStatement.setTimestamp(2, lCheckerDate);
            // setting the parameter as status.
            lPreparedStatement.setString(3, pStatus);
            // executing the query.
            lPreparedStatement.executeUpdate();
        }
        catch (OWException owe)
        {
            throw owe;
        }
        catch (SQLException e)
        {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-1002");
            owfe.initCause(e);
            throw owfe;
        }
        catch (Exception e)
        {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            try
            {
                if (lPreparedStatement != null)
                {
                    // closing the prepared statement .
                    DBResourceUtil.closeResource(lPreparedStatement);
                }
                // closing the resultset.
                if (lResultSet != null)
                    DBResourceUtil.closeResource(lResultSet);
            }
            catch (Exception e)
            {
                mLog.fatal("Exception in finally", e);
            }
        }
    }

    /**
     * Method to return unauthorised operation data for a particular request id.
     */
    public IEntity getUnAuthViewData(Connection pConn ,IEntity pEntity) throws OWException , OWFatalException
    {
        // operation_Entity this is entity object .
        WFOperation_Entity operation_Entity = (WFOperation_Entity) pEntity;
        // lResultSet for getting the resultset.
        ResultSet lResultSet = null;
        // lPreparedStatement is the preparedstatement for executing the query.
        PreparedStatement lPreparedStatement = null;
        // lSqlQuery contains the sql query.
        StringBuffer lSqlQuery = new StringBuffer();
        // making the sql query.
        lSqlQuery.append("SELECT ");
        lSqlQuery.append("REQID,OPERATION_ID,OPERATION_NAME,OPERATION_DESC,MAKERID,MAKERDATE,ACTION,STATUS,OPERATION_CODE");
        lSqlQuery.append(" FROM ");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append("TB_OPERATION_WORK");
        lSqlQuery.append(" WHERE REQID= ?");
        // Fills the entity from the work row with its REQID, whatever that row's status. If no row
        // exists, the entity is returned unchanged and no exception is raised. Callers cannot tell
        // a miss from a hit except by the fields.
        try
        {
            // preparing the sql query.
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            // setting the parameter as request id.
            lPreparedStatement.setInt(1, operation_Entity.getReqID());
            // executing the query.
            lResultSet = lPreparedStatement.executeQuery();
            if (lResultSet.next())
            {
                operation_Entity.setOperationId(lResultSet.getInt("OPERATION_ID"));
                operation_Entity.setOperationName(lResultSet.getString("OPERATION_NAME"));
                operation_Entity.setOperationDescription(lResultSet.getString("OPERATION_DESC"));
                operation_Entity.setMakerID(lResultSet.getString("MAKERID"));
                operation_Entity.setMakerDate(lResultSet.getDate("MAKERDATE"));
                operation_Entity.setOperationCode(lResultSet.getString("OPERATION_CODE"));
            }
        }
        catch (SQLException e)
        {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-1002");
            owfe.initCause(e);
            throw owfe;
        }
        catch (Exception e)
        {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            try
            {
                if (lPreparedStatement != null)
                {
                    // closing the prepared statement .
                    DBResourceUtil.closeResource(lPreparedStatement);
                }
                // closing the resultset.
                if (lResultSet != null)
                    DBResourceUtil.closeResource(lResultSet);
            }
            catch (Exception e)
            {
                mLog.fatal("Exception in finally", e);
            }
        }
        return operation_Entity;
    }

    /**
     * Method to return authorised operation data based on the operation id.
     */
    public IEntity getAuthViewData(Connection pConn ,IEntity pEntity) throws OWException , OWFatalException
    {
        // operation_Entity this is entity object .
        WFOperation_Entity operation_Entity = (WFOperation_Entity) pEntity;
        // lResultSet for getting the resultset.
        ResultSet lResultSet = null;
        // lPreparedStatement is the preparedstatement for executing the query.
        PreparedStatement lPreparedStatement = null;
        // lSqlQuery contains the sql query.
        StringBuffer lSqlQuery = new StringBuffer();
        // making the sql query.
        lSqlQuery.append("SELECT ");
        lSqlQuery.append("OPERATION_NAME,OPERATION_DESC,OPERATION_CODE");
        lSqlQuery.append(" FROM ");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append("TB_OPERATION_MASTER");
        lSqlQuery.append(" WHERE OPERATION_ID= ?");
        // Fills only name, description and code from the master row with the entity's
        // OPERATION_ID. Maker and checker fields are left as they were. With no matching row, the
        // entity comes back unchanged.
        try
        {
            // preparing the sql query.
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            // setting the parameter as operation id.
            lPreparedStatement.setInt(1, operation_Entity.getOperationId());
            // executing the query.
            lResultSet = lPreparedStatement.executeQuery();
            if (lResultSet.next())
            {
                operation_Entity.setOperationName(lResultSet.getString("OPERATION_NAME"));
                operation_Entity.setOperationDescription(lResultSet.getString("OPERATION_DESC"));
                operation_Entity.setOperationCode(lResultSet.getString("OPERATION_CODE"));
            }
        }
        catch (SQLException e)
        {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-1002");
            owfe.initCause(e);
            throw owfe;
        }
        catch (Exception e)
        {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            try
            {
                if (lPreparedStatement != null)
                {
                    // closing the prepared statement .
                    DBResourceUtil.closeResource(lPreparedStatement);
                }
                // closing the resultset.
                if (lResultSet != null)
                    DBResourceUtil.closeResource(lResultSet);
            }
            catch (Exception e)
            {
                mLog.fatal("Exception in finally", e);
            }
        }
        return operation_Entity;
    }

    /**
     * Method to return draft operation data based on the request id.
     * 
     */
    public IEntity getDraftViewData(Connection pConn ,IEntity pEntity) throws OWException , OWFatalException
    {
        // operation_Entity this is entity object .
        WFOperation_Entity operation_Entity = (WFOperation_Entity) pEntity;
        // lResultSet for getting the resultset.
        ResultSet lResultSet = null;
        // lPreparedStatement is the preparedstatement for executing the query.
        PreparedStatement lPreparedStatement = null;
        // lSqlQuery contains the sql query.
        StringBuffer lSqlQuery = new StringBuffer();
        // making the sql query.
        lSqlQuery.append("SELECT ");
        lSqlQuery.append("REQID,OPERATION_ID,OPERATION_NAME,OPERATION_DESC,MAKERID,MAKERDATE,ACTION,STATUS,OPERATION_CODE");
        lSqlQuery.append(" FROM ");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append("TB_OPERATION_WORK");
        lSqlQuery.append(" WHERE REQID= ?");
        lSqlQuery.append(" AND STATUS= ?");
        // Only a work row that is still in draft status is loaded. For a REQID whose row has moved
        // past draft, the entity comes back unchanged.
        try
        {
            // preparing the sql query.
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            // setting the parameter as request id.
            lPreparedStatement.setInt(1, operation_Entity.getReqID());
            lPreparedStatement.setString(2, "draft");
            // executing the query.
            lResultSet = lPreparedStatement.executeQuery();
            if (lResultSet.next())
            {
                operation_Entity.setOperationId(lResultSet.getInt("OPERATION_ID"));
                operation_Entity.setOperationName(lResultSet.getString("OPERATION_NAME"));
                operation_Entity.setOperationDescription(lResultSet.getString("OPERATION_DESC"));
                operation_Entity.setMakerID(lResultSet.getString("MAKERID"));
                operation_Entity.setMakerDate(lResultSet.getDate("MAKERDATE"));
                operation_Entity.setOperationCode(lResultSet.getString("OPERATION_CODE"));
            }
        }
        catch (SQLException e)
        {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-1002");
            owfe.initCause(e);
            throw owfe;
        }
        catch (Exception e)
        {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            try
            {
                if (lPreparedStatement != null)
                {
                    // closing the prepared statement .
                    DBResourceUtil.closeResource(lPreparedStatement);
                }
                // closing the resultset.
                if (lResultSet != null)
                    DBResourceUtil.closeResource(lResultSet);
            }
            catch (Exception e)
            {
                mLog.fatal("Exception in finally", e);
            }
        }
        return operation_Entity;
    }

    /**
     * Method to return AuthList for operation .
     * 
     */
    public WFCachedRowSet getAuthList(Connection pConn ,IEntity pEntity ,String pWhereClause , String pOrderByDetails) throws OWException , OWFatalException
    {
        // operation_Entity this is entity object .
        WFOperation_Entity operation_Entity = (WFOperation_Entity) pEntity;
        // lDisplayFields is the display field .
        String[] lDisplayFields = operation_Entity.getDisplayFields();
        // Requires getDisplayFields() to have at least one element. An empty array or null fails
        // here, before the try, so the error is not wrapped. A caller-supplied order is used as
        // given.
        if (pOrderByDetails == null || pOrderByDetails.length() == 0)
        {
            // checking if lDisplayField is contains the multple field or not.
            if (lDisplayFields[0].indexOf(",") > -1)
            {
                pOrderByDetails = lDisplayFields[0] + " " + "asc";
            }
            else
            {
                pOrderByDetails = null;
            }

            if (mLog.isDebugEnabled())
            {
                mLog.debug("pOrderByDetails = " + pOrderByDetails);
            }
        }
        // lSqlQuery contains the sql query.
        StringBuffer lSqlQuery = new StringBuffer();
        // Instance of WFCachedRowSet .
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
        // lResultSet for getting the resultset.
        ResultSet lResultSet = null;
        // lPreparedStatement is the preparedstatement for executing the query.
        PreparedStatement lPreparedStatement = null;
        // making the sql query.
        lSqlQuery.append("SELECT ");
        lSqlQuery.append("OPERATION_ID,OPERATION_NAME,OPERATION_DESC,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,OPERATION_CODE");
        lSqlQuery.append(" FROM ");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append("TB_OPERATION_MASTER");
        // Hides every master row that has any pending work row with the same OPERATION_ID, so an
        // operation under change drops out of the approved list until its request is removed.
        // Under SQL NOT IN, a single work row with a null OPERATION_ID would empty the whole
        // result. The inserts in this class always bind an int.
        lSqlQuery.append(" WHERE OPERATION_ID NOT IN (SELECT OPERATION_ID FROM ");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append("TB_OPERATION_WORK)");
        // The where clause is appended as given, after the fixed condition. It must be a complete
        // SQL condition with no "?" placeholders, because this statement binds no parameters.
        if (pWhereClause != null && pWhereClause.length() > 0)
        {
            lSqlQuery.append(" AND ");
            lSqlQuery.append(pWhereClause);
        }
        if (pOrderByDetails != null && pOrderByDetails.length() > 0)
        {
            lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
        }
        if (mLog.isDebugEnabled())
        {
            mLog.debug("getAuthList Query:" + lSqlQuery.toString());
        }
        try
        {
            // preparing the sql query.
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            // executing the query.
            lResultSet = lPreparedStatement.executeQuery();
            // populating lResultSet in the cachedrowset.
            lCachedRowSet.populate(lResultSet);
        }
        catch (SQLException e)
        {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-1002");
            owfe.initCause(e);
            throw owfe;
        }
        catch (Exception e)
        {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            try
            {
                if (lPreparedStatement != null)
                {
                    // closing the prepared statement .
                    DBResourceUtil.closeResource(lPreparedStatement);
                }
                // closing the resultset.
                if (lResultSet != null)
                    DBResourceUtil.closeResource(lResultSet);
            }
            catch (Exception e)
            {
                mLog.fatal("Exception in finally", e);
            }
        }
        return lCachedRowSet;
    }

    /**
     * Method to return unauthorised list of operation.
     * 
     */
    public WFCachedRowSet getUnAuthList(Connection pConn ,IEntity pEntity ,String pWhereClause , String pOrderByDetails , boolean pCheckerFlag ,
            String pUserName) throws OWException , OWFatalException
    {
        // Instance of WFCachedRowSet .
        WFCachedRowSet lCachedRowSet = null;
        // lResultSet for getting the resultset.
        ResultSet lResultSet = null;
        // lPreparedStatement is the preparedstatement for executing the query.
        PreparedStatement lPreparedStatement = null;
        // lSqlQuery contains the sql query.
        StringBuffer lSqlQuery = null;
        if (mLog.isDebugEnabled())
        {
            mLog.debug("WFOperation_Store getUnAuthList, pWhereClause : " + pWhereClause + " , " + "pOrderByDetails: " + pOrderByDetails);
        }
        // Field lists come from the Req variants, which describe the work table's columns. The
        // default order is the first display field ascending, so the display array must not be
        // empty.
        String[] lDisplayFields = pEntity.getDisplayFieldsReq();
        String[] lPrimaryFields = pEntity.getPrimaryFieldsReq();
        // lSelectFields is the select field string.
        String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
        if (mLog.isDebugEnabled())
        {
            mLog.debug("WFOperation_Store getUnAuthList lSelectFields:" + lSelectFields);
        }
        if (pOrderByDetails == null || pOrderByDetails.length() == 0)
        {
            pOrderByDetails = lDisplayFields[0] + " " + "asc";
            if (mLog.isDebugEnabled())
            {
                mLog.debug("WFOperation_Store pOrderByDetails = " + pOrderByDetails);
            }
        }
        // lSqlQuery contains the sql query.
        lSqlQuery = new StringBuffer();
        // Instance of WFCachedRowSet .
        lCachedRowSet = new WFCachedRowSet();
        lResultSet = null;
        // lPreparedStatement is the preparedstatement for executing the query.
        lPreparedStatement = null;
        // making the sql query.
        lSqlQuery.append("SELECT ");
        // adding the lSelectFields to sqlquery.
        lSqlQuery.append(lSelectFields);
        lSqlQuery.append(" FROM ");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append("TB_OPERATION_WORK");
        lSqlQuery.append(" WHERE ");
        lSqlQuery.append("( STATUS =?");
        // The checker view shows only "unauth" rows made by other users. The maker view shows the
        // user's own "unauth" and "rework" rows. The parentheses keep the trailing AND conditions
        // applying to both statuses. Without them, AND would bind tighter than OR, and "rework"
        // rows of every maker would match.
        if (!pCheckerFlag)
        {
            lSqlQuery.append(" OR STATUS = ?");
        }
        lSqlQuery.append(" ) ");
        if (pWhereClause != null && pWhereClause.length() > 0)
        {
            lSqlQuery.append(" AND ");
            lSqlQuery.append(pWhereClause);
        }
        // Bind positions differ by view. For the checker: 1 = unauth, 2 = user. For the maker: 1 =
        // unauth, 2 = rework, 3 = user. The caller's where clause sits between these conditions
        // but binds nothing, so the positions hold. With a null pUserName, neither "=" nor "!="
        // matches, and the list is empty.
        if (pCheckerFlag)
        {
            lSqlQuery.append(" AND MAKERID != ?");
        }
        else
        {
            lSqlQuery.append(" AND MAKERID = ?");
        }
        if (pOrderByDetails != null && pOrderByDetails.length() > 0)
        {
            lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
        }
        if (mLog.isDebugEnabled())
        {
            mLog.debug("WFOperation_Store getUnAuthList Query:" + lSqlQuery.toString());
        }
        try
        {
            // preparing the sql query.
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            // setting the parameter as unauth.
            lPreparedStatement.setString(1, "unauth");
            // These two branches must mirror the flag tests used while building the SQL, or the
            // placeholders and their indexes fall out of step.
            if (!pCheckerFlag)
            {
                // setting the parameter as rework.
                lPreparedStatement.setString(2, "rework");
                // setting the parameter as user name.
                lPreparedStatement.setString(3, pUserName);
            }
            if (pCheckerFlag)
            {
                // setting the parameter as user name
                lPreparedStatement.setString(2, pUserName);
            }
            // executing the query.
            lResultSet = lPreparedStatement.executeQuery();
            // populating lResultSet in the cachedrowset.
            lCachedRowSet.populate(lResultSet);
        }
        catch (SQLException e)
        {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-1002");
            owfe.initCause(e);
            throw owfe;
        }
        catch (Exception e)
        {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            try
            {
                if (lPreparedStatement != null)
                {
                    // closing the prepared statement .
                    DBResourceUtil.closeResource(lPreparedStatement);
                }
                // closing the resultset.
                if (lResultSet != null)
                    DBResourceUtil.closeResource(lResultSet);
            }
            catch (Exception e)
            {
                mLog.fatal("Exception in finally", e);
            }
        }
        return lCachedRowSet;
    }

    /**
     * Method to return draft operation data based on the maker id.
     * 
     */
    public WFCachedRowSet getDraftList(Connection pConn ,IEntity pEntity , String pWhereClause , String pOrderByDetails) throws OWException , OWFatalException
    {
        if (mLog.isDebugEnabled())
        {
            mLog.debug("Inside WFOperation_Store getDraftList, pWhereClause: " + pWhereClause + " , " + "pOrderByDetails: " + pOrderByDetails);
        }
        // operation_Entity this is entity object .
        WFOperation_Entity operation_Entity = (WFOperation_Entity) pEntity;
        // Lists only drafts whose MAKERID equals the entity's maker id, so each user sees only
        // their own drafts. The default order is the first display field ascending, which needs a
        // non-empty display array.
        String[] lDisplayFields = operation_Entity.getDisplayFieldsReq();
        String[] lPrimaryFields = operation_Entity.getPrimaryFields();
        // lSelectFields is the select field string.
        String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
        // lMakerID is the user name.
        String lMakerID = operation_Entity.getMakerID();
        if (mLog.isDebugEnabled())
        {
            mLog.debug("Inside WFOperation_Store getDraftList lSelectFields:" + lSelectFields);
        }
        if (pOrderByDetails == null || pOrderByDetails.length() == 0)
        {
            pOrderByDetails = lDisplayFields[0] + " " + "asc";
            if (mLog.isDebugEnabled())
            {
                mLog.debug("WFOperation_Store pOrderByDetails = " + pOrderByDetails);
            }
        }
        // lResultSet for getting the resultset.
        ResultSet lResultSet = null;
        // lPreparedStatement is the preparedstatement for executing the query.
        PreparedStatement lPreparedStatement = null;
        // lSqlQuery contains the sql query.
        StringBuffer lSqlQuery = new StringBuffer();
        // Instance of WFCachedRowSet .
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
        // making the sql query.
        lSqlQuery.append("SELECT ");
        // adding the lSelectFields to sqlquery.
        lSqlQuery.append(lSelectFields);
        lSqlQuery.append(" FROM ");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append("TB_OPERATION_WORK");
        lSqlQuery.append(" WHERE ");
        lSqlQuery.append("STATUS = ?");
        lSqlQuery.append(" AND MAKERID = ?");
        if (pWhereClause != null && pWhereClause.length() > 0)
        {
            lSqlQuery.append(" AND ");
            lSqlQuery.append(pWhereClause);
        }
        if (pOrderByDetails != null && pOrderByDetails.length() > 0)
        {
            lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
        }
        mLog.debug("Inside WFOperation_Store getDraftList Query:" + lSqlQuery.toString());
        try
        {
            // preparing the sql query.
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            // setting the parameter as draft.
            lPreparedStatement.setString(1, "draft");
             // setting the parameter as maker id.
            lPreparedStatement.setString(2, lMakerID);
            // executing the query.
            lResultSet = lPreparedStatement.executeQuery();
             // populating lResultSet in the cachedrowset.
            lCachedRowSet.populate(lResultSet);
        }
        catch (SQLException e)
        {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-1002");
            owfe.initCause(e);
            throw owfe;
        }
        catch (Exception e)
        {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            try
            {
                if (lPreparedStatement != null)
                {
                    // closing the prepared statement .
                    DBResourceUtil.closeResource(lPreparedStatement);
                }
                // closing the resultset.
                if (lResultSet != null)
                    DBResourceUtil.closeResource(lResultSet);
            }
            catch (Exception e)
            {
                mLog.fatal("Exception in finally", e);
            }
        }
        return lCachedRowSet;
    }

    

    /**
     * Method to delete operation from request table.
     * 
     * @param pConn the database connection.
     * @throws OWFatalException fatal error
     * @return void
     */
    protected void deleteFromRequestTable(Connection pConn ,IEntity pEntity) throws OWException , OWFatalException
    {
        // converting the passed entity to WFOperation_Entity type.
        WFOperation_Entity operation_Entity = (WFOperation_Entity) pEntity;
        // lStrBuff is the stringbuffer used for append the string.
        StringBuffer lStrBuff = new StringBuffer();
        // lPreparedStatement is the preparedstatement for executing the query.
        PreparedStatement lPreparedStatement = null;
        // Removes the work row for the entity's REQID. If no row matches, zero rows are affected
        // and no error is raised. Any history or master step that reads this row must run before
        // it.
        try
        {
            // making the sql query.
            lStrBuff.append("DELETE FROM ");
            lStrBuff.append(mWFSchema);
            lStrBuff.append("TB_OPERATION_WORK WHERE REQID=");
            // getting the request id.
            lStrBuff.append(operation_Entity.getReqID());
            if (mLog.isDebugEnabled())
            {
                mLog.debug("WFOperation_Store Query in delete request:" + lStrBuff.toString());
            }
            // preparing the sql query.
            lPreparedStatement = pConn.prepareStatement(lStrBuff.toString());
             // executing the query.
            lPreparedStatement.executeUpdate();
        }
        catch (SQLException e)
        {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-1002");
            owfe.initCause(e);
            throw owfe;
        }
        catch (Exception e)
        {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            try
            {
                if (lPreparedStatement != null)
                {
                    // closing the prepared statement .
                    DBResourceUtil.closeResource(lPreparedStatement);
                }
            }
            catch (Exception e)
            {
                mLog.fatal("Exception in finally", e);
            }
        }
    }

    /**
     * Method to delete operation from master table.
     * 
     * @param pConn the database connection.
     * @throws OWException ,OWFatalException 
     * @return void
     */
    protected void deleteRecord(Connection pConn ,IEntity pEntity) throws OWException , OWFatalException
    {
        // lPrepareStatement is the preparedstatement for executing the query.
        PreparedStatement lPrepareStatement = null;
        // lRefPrepareStatement the preparedstatement for executing the query.
        PreparedStatement lRefPrepareStatement = null;
        // lRst is the resultset used for getting the result.
        ResultSet lRst = null;
        // lOperationId contains the operation id.
        String lOperationId = "";
        if (mLog.isDebugEnabled())
        {
            mLog.debug("Inside OperationStore deleteRecord");
        }
        // Finds the master row to remove through the work row: OPERATION_ID is read by REQID, then
        // the master row with that id is deleted. This must run before deleteFromRequestTable,
        // which removes the row this lookup needs.
        try
        {
            // lSqlQuery contains the sql query.
            StringBuffer lSqlQuery = new StringBuffer();
             // making the sql query.
            lSqlQuery.append("SELECT OPERATION_ID ");
            lSqlQuery.append(" FROM ");
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append(" TB_OPERATION_WORK");
            lSqlQuery.append(" WHERE REQID= ");
            // getting the requestid from pEntity.
            lSqlQuery.append(pEntity.getReqID());
            if (mLog.isDebugEnabled())
            {
                mLog.debug(lSqlQuery);
            }
            // preparing the sql query.
            lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
            lRst = lPrepareStatement.executeQuery();
            // converting the pEntity to operation_Entity.
            WFOperation_Entity operation_Entity = (WFOperation_Entity) pEntity;
            // checking the resultset.
            if (lRst.next())
            {
                // The id is read as a string because it is pasted straight into the DELETE text
                // below, not bound.
                lOperationId = lRst.getString(1);
            }
            // releasing the select resources before the statement is reused.
            DBResourceUtil.closeResource(lRst);
            DBResourceUtil.closeResource(lPrepareStatement);
            // making the sql query.
            StringBuffer lStrBuff = new StringBuffer();
            lStrBuff = lStrBuff.append("DELETE FROM ");
            lStrBuff = lStrBuff.append(mWFSchema);
            lStrBuff = lStrBuff.append("TB_OPERATION_MASTER WHERE OPERATION_ID=");
            lStrBuff = lStrBuff.append(lOperationId);
             // preparing the sql query.
            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            if (mLog.isDebugEnabled())
            {
                mLog.debug("Query in doDelete" + lStrBuff.toString());
            }
            // executing the query.
            lPrepareStatement.executeUpdate();
        }
        catch (SQLException e)
        {
            mLog.fatal("Exception in deleting data from database", e);
            OWFatalException owfe = new OWFatalException("WF-1002");
            owfe.initCause(e);
            throw owfe;
        }
        catch (Exception e)
        {
            mLog.fatal("Exception in deleting data From database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            try
            {
                if (lPrepareStatement != null)
                {
                    // closing the prepared statement .
                    lPrepareStatement.close();
                }
                if (lRefPrepareStatement != null)
                {
                    // closing the prepared statement .
                    lRefPrepareStatement.close();
                }
            }
            catch (Exception e)
            {
                mLog.fatal("Exception in finally", e);
            }
        }
        mLog.debug("Record inserted in Request table");
    }

   

    /**
     * Method to update operation in request table.
     */
    public IEntity updateRequest(Connection pConn ,IEntity pEntity ,String pStatus) throws OWException , OWFatalException
    {
        // lStrBuff is the stringbuffer used for append the string.
        StringBuffer lStrBuff = new StringBuffer();
        // lPreparedStatement is the preparedstatement for executing the query.
        PreparedStatement lPreparedStatement = null;
        // converting the passed entity to WFOperation_Entity type.
        WFOperation_Entity operation_Entity = (WFOperation_Entity) pEntity;
        // geting the transaction time from the method getTransactionTime().
        Timestamp lTransactionTime = getTransactionTime();

        // Rewrites every column of the work row with the entity's REQID. STATUS comes from
        // pStatus, and MAKERDATE is reset to the current transaction time, so each resubmission
        // restamps the maker date. The entity is not modified, and the method always returns null.
        try
        {
            // making the sql query.
            lStrBuff.append("UPDATE ");
            lStrBuff.append(mWFSchema);
            lStrBuff.append("TB_OPERATION_WORK SET OPERATION_ID=?");
            lStrBuff.append(",OPERATION_CODE=?");
            lStrBuff.append(",OPERATION_DESC=?");
            lStrBuff.append(",MAKERID=?");
            lStrBuff.append(",MAKERDATE=?");
            lStrBuff.append(",ACTION=?");
            lStrBuff.append(",STATUS=?");
            lStrBuff.append(",OPERATION_NAME=?");
             // adding the requestid in query.
            lStrBuff.append(" WHERE REQID=?");
            if (mLog.isDebugEnabled())
            {
                mLog.debug("WFOperation_Store Query in updateRecord method:" + lStrBuff.toString());
            }
            // preparing the sql query.
            lPreparedStatement = pConn.prepareStatement(lStrBuff.toString());
            // setting the operation id  in query.
            lPreparedStatement.setInt(1, operation_Entity.getOperationId());
             // setting the operation code  in query.
            lPreparedStatement.setString(2, operation_Entity.getOperationCode());
             // setting the operation desc  in query.
            lPreparedStatement.setString(3, operation_Entity.getOperationDescription());
             // setting the maker id  in query.
            lPreparedStatement.setString(4, operation_Entity.getMakerID());
             // setting the maker date in query.
            lPreparedStatement.setTimestamp(5, lTransactionTime);
             // setting the action in query.
            lPreparedStatement.setString(6, operation_Entity.getAction());
             // setting the status in query.
            lPreparedStatement.setString(7, pStatus);
             // setting the operation name in query.
            lPreparedStatement.setString(8, operation_Entity.getOperationName());
             // setting the request id in query.
            lPreparedStatement.setInt(9, operation_Entity.getReqID());
             // executing the query.
            lPreparedStatement.executeUpdate();
        }
        catch (SQLException e)
        {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-1002");
            owfe.initCause(e);
            throw owfe;
        }
        catch (Exception e)
        {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            try
            {
                if (lPreparedStatement != null)
                {
                    // closing the prepared statement .
                    DBResourceUtil.closeResource(lPreparedStatement);
                }
            }
            catch (Exception e)
            {
                mLog.fatal("Exception in finally", e);
            }
        }
        return null;
    }

   

    /**
     * Method to update operation in master table.
     * 
     */

    protected void updateRecord(Connection pConn ,IEntity pEntity) throws OWException , OWFatalException
    {
        // lStrBuff is the stringbuffer used for append the string.
        StringBuffer lStrBuff = new StringBuffer();
        // lPreparedStatement is the preparedstatement for executing the query.
        PreparedStatement lPreparedStatement = null;
        // geting the data from Request table for updation in master table.
        WFOperation_Entity operation_Entity = (WFOperation_Entity) getDataFromRequestTable(pConn ,pEntity);
        // geting the transaction time from the method getTransactionTime().
        Timestamp lTransactionTime = getTransactionTime();
        // Applies an approved change to the master table. The reload runs before the try, so a
        // missing work row surfaces as OWException "WF-30014", unwrapped. The master row is
        // matched by the work row's OPERATION_ID, and the id is set to that same value. If no
        // master row has that id, zero rows change and no error is raised. The checker id the
        // caller set survives the reload, because getDataFromRequestTable does not touch it.
        try
        {
            // making the sql query.
            lStrBuff.append("UPDATE ");
            lStrBuff.append(mWFSchema);
            lStrBuff.append("TB_OPERATION_MASTER SET OPERATION_ID=?");
            lStrBuff.append(",OPERATION_CODE=?");
            lStrBuff.append(",OPERATION_DESC=?");
            lStrBuff.append(",MAKERID=?");
            lStrBuff.append(",MAKERDATE=?");
            lStrBuff.append(",CHECKERID=?");
            lStrBuff.append(",CHECKERDATE=? ");
            lStrBuff.append(",OPERATION_NAME=?");
            lStrBuff.append("WHERE OPERATION_ID=?");
           
            if (mLog.isDebugEnabled())
            {
                mLog.debug("WFOperation_Store Query in updateRecord method:" + lStrBuff.toString());
            }
            // preparing the sql query.
            lPreparedStatement = pConn.prepareStatement(lStrBuff.toString());
            // setting the operation id  in query.
            lPreparedStatement.setInt(1, operation_Entity.getOperationId());
             // setting the operation code  in query.
            lPreparedStatement.setString(2, operation_Entity.getOperationCode());
             // setting the operation desc  in query.
            lPreparedStatement.setString(3, operation_Entity.getOperationDescription());
             // setting the maker id  in query.
            lPreparedStatement.setString(4, operation_Entity.getMakerID());
             // setting the maker date in query.
            lPreparedStatement.setDate(5, operation_Entity.getMakerDate());
             // setting the checker id in query.
            lPreparedStatement.setString(6, operation_Entity.getCheckerID());
             // setting the checker date in query.
            lPreparedStatement.setTimestamp(7, lTransactionTime);
             // setting the operation name in query.
            lPreparedStatement.setString(8, operation_Entity.getOperationName());
             // adding the Operationid in query.
            lPreparedStatement.setInt(9, operation_Entity.getOperationId());
            // executing the query.
            lPreparedStatement.executeUpdate();
        }
        catch (SQLException e)
        {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-1002");
            owfe.initCause(e);
            throw owfe;
        }
        catch (Exception e)
        {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        finally
        {
            try
            {
                if (lPreparedStatement != null)
                {
                    // closing the prepared statement .
                    DBResourceUtil.closeResource(lPreparedStatement);
                }
            }
            catch (Exception e)
            {
                mLog.fatal("Exception in finally", e);
            }
        }
    }

    

    /**
     * Returns null in every case, so callers must handle a null result.
     */
    public IEntity compareAuditTrailData(Connection pConn ,IEntity pEntity) throws OWException , OWFatalException
    {
       
        return null;
    }

    /**
     * Interface method implementation for getting list of multiple attribute data
     */
    public WFCachedRowSet getAuditTrailList(Connection pConn ,IEntity pEntity) throws OWException , OWFatalException
    {
       
        // Returns null in every case, so callers must handle a null result.
        return null;
    }

   

    /**
     * @return this method returns the list of all cached operation entities
     */
    public List<WFOperation_Entity> getWFOperationEntityList()
    {
        // Builds a new list from the cached master table. Adding to or removing from the returned
        // list leaves the cache's vector as it was, but the entity objects are shared with the
        // cache, so changing one changes the cached row. Every cached element must be a
        // WFOperation_Entity, or the cast below throws ClassCastException.
        CacheTableAccessor lCacheAccessor = new CacheTableAccessor();

        Vector vWFOperation_Entity = lCacheAccessor.getTableFromCache("TB_OPERATION_MASTER");

        List<WFOperation_Entity> lWFOperationList = new ArrayList<WFOperation_Entity>();

        WFOperation_Entity lWFOperation_Entity = null;

        Iterator itrWFOperation_Entity = vWFOperation_Entity.iterator();

        while (itrWFOperation_Entity.hasNext())
        {

            lWFOperation_Entity = (WFOperation_Entity) itrWFOperation_Entity.next();

            lWFOperationList.add(lWFOperation_Entity);
        }

        return lWFOperationList;
    }

    /**
     * @param pOperationId Operation Id to get the operation entity from Cache
     * @return the cached operation entity
     */
    public IEntity getWFOperationEntity(int pOperationId)
    {
        CacheTableAccessor lCacheAccessor = new CacheTableAccessor();

        // The lookup key is the operation id, the same key buildOperationCache stores each row
        // under.
        WFOperation_Entity lWFOperation_Entity = (WFOperation_Entity) lCacheAccessor.getRowFromCache(pOperationId, "TB_OPERATION_MASTER");

        return lWFOperation_Entity;
    }

    /**
     * @param pOperationLabel Operation Label to get operation entity from Cache
     * @return the matching operation entity, or null if none matches
     */
    public IEntity getOperationEntity(String pOperationLabel)
    {
        // Linear scan of the cached operations for an exact, case-sensitive match on operation
        // name. The first match wins, and null entries are skipped. A null label matches nothing,
        // so the result is null. A cached entity whose name is null throws NullPointerException at
        // the equals call.
        mLog.debug("Inside getOperationEntity pOperationLabel = " + pOperationLabel);

        Object lOperationObj = null;

        WFOperation_Entity lOperationEntity = null;

        String lOperationLabel = null;

        boolean lFound = false;
        // getting the reference of CacheTableAccessor
        CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
        // getting the arrylist from the cache
        ArrayList lOperationsList = lCacheAccessor.getArrListTableFromCache("TB_OPERATION_MASTER");

        if (lOperationsList != null)
        {
            int lNumOfOperation = lOperationsList.size();

            for (int i = 0; i < lNumOfOperation; i++)
            {

                lOperationObj = lOperationsList.get(i);

                if (lOperationObj != null)
                {

                    lOperationEntity = (WFOperation_Entity) lOperationObj;

                    lOperationLabel = lOperationEntity.getOperationName();

                    if (lOperationLabel.equals(pOperationLabel))
                    {
                        lFound = true;
                        break;
                    }
                }

            }
        }
        // Needed because, after a full loop with no match, lOperationEntity still holds the last
        // entry inspected rather than null.
        if (!lFound)
        {
            lOperationEntity = null;
        }
        mLog.debug("Leaving getOperationEntity lOperationEntity = " + lOperationEntity);

        return lOperationEntity;
    }

    /**
     * @param pOperationLabel Operation Label to get OperationId from Cache
     * @return the operation id, or 0 if no operation matches
     */
    public int getOperationId(String pOperationLabel)
    {
        mLog.debug("Inside getOperationId pOperationLabel = " + pOperationLabel);

        // 0 is returned when no operation matches, which callers cannot tell apart from an
        // operation whose id is 0.
        int lOperationId = 0;

        WFOperation_Entity lOperationEntity = (WFOperation_Entity) getOperationEntity(pOperationLabel);

        if (lOperationEntity != null)
        {

            lOperationId = lOperationEntity.getOperationId();
        }
        mLog.debug("Leaving getOperationId lOperationId = " + lOperationId);

        return lOperationId;
    }

    /**
     * Loads all operations from the master table into the cache.
     */
    public final void buildOperationCache() throws OWFatalException
    {

        // Reads from mConn, not from a parameter, so setConnection must have been called first;
        // refreshCache does this. Each master row becomes one cached entity with only id, code,
        // description and name set, keyed by its OPERATION_ID.
        PreparedStatement lPreparedStatement = null;

        ResultSet lResultSet = null;

        WFOperation_Entity lEntity = null;

        StringBuffer lModuleBuf = null;

        try
        {
            // lSqlQuery is the stringbuffer used for append the string.
            StringBuffer lSqlQuery = new StringBuffer();
            // lAdd the relevent query string to the Buffer
            lSqlQuery.append("SELECT OPERATION_ID, OPERATION_CODE, OPERATION_DESC,OPERATION_NAME ");

            if (lModuleBuf != null && lModuleBuf.length() > 0)
            {
                lSqlQuery.append(lModuleBuf);
            }
            lSqlQuery.append(" FROM " + mWFSchema + "TB_OPERATION_MASTER ");
            lSqlQuery.append(" ORDER BY OPERATION_ID");
            if (mLog.isDebugEnabled())
            {
                mLog.debug("buildOperataionMasterCache : Sql Query : " + lSqlQuery.toString());
            }
            // Prepare the statement
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            // Execute the query
            lResultSet = lPreparedStatement.executeQuery();
            // Retrive the data from the Resultset and its load to the bean
            // object
            while (lResultSet.next())
            {
                // Creating the WFOperation_Entity instance
                lEntity = new WFOperation_Entity();

                lEntity.setOperationId(lResultSet.getInt("OPERATION_ID"));
                lEntity.setOperationCode(lResultSet.getString("OPERATION_CODE"));
                lEntity.setOperationDescription(lResultSet.getString("OPERATION_DESC"));
                lEntity.setOperationName(lResultSet.getString("OPERATION_NAME"));
                // putting the entity in to the cache, keyed by operation id
                putRowInCache(lEntity, new Integer(lEntity.getOperationId()), "TB_OPERATION_MASTER");
            }
        }
        catch (SQLException se)
        {
            // Only the code is kept in the thrown exception. The original SQLException goes to the
            // log alone, since no cause is attached.
            mLog.fatal("SQLException Error in buildOperataionMasterCache :", se);
            throw new OWFatalException("OW-0043");
        }
        catch (Exception e)
        {
            mLog.fatal("Error in buildProcessCache :", e);
            throw new OWFatalException("OW-99999");
        }
        finally
        {
            try
            {
                // Close failures are logged and not thrown, so a cache that was loaded is not
                // reported as failed.
                if (lResultSet != null)
                {
                    lResultSet.close();
                }
            }
            catch (Exception e)
            {
                mLog.fatal("buildProcessCache ERROR while closing the ResultSet", e);
            }
            try
            {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            }
            catch (Exception e)
            {
                mLog.fatal("buildProcessCache ERROR while closing the Statement ", e);
            }
        }
    }

    private void putRowInCache(Object pData, Object pPrimaryKey, String pIdentifier)
    {
        // Errors are logged and swallowed. During buildOperationCache, a row that fails to cache
        // is skipped and the loop carries on with the next row.
        try
        {

            // Initalize an instance of CachedObject with the given values.
            CachedObject pConObj = new CachedObject(pData, pPrimaryKey, 0);
            // call the method putCache() of CacheMap to put the object.
            CacheMap.putCache(pConObj, pIdentifier, true);
        }
        catch (Exception e)
        {

            mLog.fatal("Error in putRowInCache ", e);
        }
    }

    /**
     * Abstract method of base bean inherit here to use the method in concrete class.
     */
    public final void refreshCache(Connection pConn) throws OWFatalException
    {
        if (mLog.isDebugEnabled())
        {
            mLog.debug("Entering refreshCache");
        }
        // Setting the connection
        setConnection(pConn);
        // Must follow setConnection, because buildOperationCache reads mConn rather than taking
        // the connection as an argument.
        buildOperationCache();
        if (mLog.isDebugEnabled())
        {
            mLog.debug("Leaving refreshCache");
        }
    }
    
}
