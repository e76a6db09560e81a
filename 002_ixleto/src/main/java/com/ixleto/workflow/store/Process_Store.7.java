package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Process_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.HashCodeUtility;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Store for process definitions. Requests are staged in OW_PROCESS_WORK, audited into
 * OW_PROCESS_HISTORY and approved into OW_PROCESS. SQL failures surface as WF-10002 and other
 * failures as WF-10001.
 */
public class Process_Store extends Base_Store implements IStore {

    private static WFLogger mLog = WFLogger.getInstance(Process_Store.class.getName());

    @Override
    protected boolean isAnyOtherRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        boolean isExist = false;
        Process_Entity lProcessEntity = (Process_Entity) pEntity;
        int lReqId = lProcessEntity.getReqID();

        if (mLog.isDebugEnabled()) {
            mLog.debug("isAnyOtherRequestExist : ,pEntity = " + pEntity);
        }

        try {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT REQID FROM OW_PROCESS_WORK");
            lSqlQuery.append(" WHERE PROCESSID = ?");
            lSqlQuery.append(" AND ");
            lSqlQuery.append("(PROCESSLABEL=? OR PROCESSCODE=?)");
            // A request id above zero means the entity already has a work row, so that row is
            // excluded and an edit does not match itself. Zero or a negative id means a new
            // request, and every matching row counts.
            if (lReqId > 0) {
                lSqlQuery.append(" AND REQID!=").append(lReqId);
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("isAnyOtherRequestExist : SqlQuery :" + lSqlQuery.toString());
            }
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, lProcessEntity.getProcessId());
            lPreparedStatement.setString(2, lProcessEntity.getProcessLabel());
            lPreparedStatement.setString(3, lProcessEntity.getProcessCode());
            
            lResultSet = lPreparedStatement.executeQuery();
            if (lResultSet.next()) {
                isExist = true;
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in isAnyOtherRequestExist :", se);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(se);
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Error in isRequestExist :", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        } finally {
            // An exception thrown while closing replaces any exception already in flight from the
            // try block, and it is always reported as WF-10001.
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("isAnyOtherRequestExist ERROR while closing the ResultSet", e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("isAnyOtherRequestExist  ERROR while closing the Statement ", e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("isAnyOtherRequestExist : isExist :" + isExist);
        }

        return isExist;
    }

    
    @Override
    protected boolean isDraftExist(Connection pConn, IEntity pEntity) throws OWFatalException {

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        boolean isExist = false;
        Process_Entity lProcessEntity = (Process_Entity) pEntity;

        if (mLog.isDebugEnabled()) {
            mLog.debug("isDraftExist : ,pEntity = " + pEntity);
        }

        try {
            // A null label or maker id is rejected before any query runs. The generic catch
            // reports it as WF-10001.
            if (lProcessEntity.getProcessLabel() == null || lProcessEntity.getMakerID() == null) {
                throw new Exception("MakerId or processlabel are null");
            }

            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT REQID FROM OW_PROCESS_WORK");
            lSqlQuery.append(" WHERE PROCESSID = ?");
            lSqlQuery.append(" AND ");
            lSqlQuery.append("(PROCESSLABEL=? OR PROCESSCODE=?)");
            lSqlQuery.append(" AND ");
            lSqlQuery.append("MAKERID = ? ");
            lSqlQuery.append(" AND ");
            lSqlQuery.append(" STATUS = ?");
            // The sixth placeholder exists only when the request id is above zero. The binding
            // below must test the same condition, or the parameter count will not match the SQL.
            if (pEntity.getReqID() > 0) {
                lSqlQuery.append(" and REQID != ? ");
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("isDraftExist : SqlQuery :" + lSqlQuery.toString());
            }
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, lProcessEntity.getProcessId());
            lPreparedStatement.setString(2, lProcessEntity.getProcessLabel());
            lPreparedStatement.setString(3, lProcessEntity.getProcessCode());
            lPreparedStatement.setString(4, lProcessEntity.getMakerID());
            // The status is bound as the literal "draft", so the stored status must match this
            // spelling exactly.
            lPreparedStatement.setString(5, "draft");
            if (pEntity.getReqID() > 0) {
                lPreparedStatement.setInt(6, pEntity.getReqID());
            }
            lResultSet = lPreparedStatement.executeQuery();
            if (lResultSet.next()) {
                isExist = true;
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in isDraftExist :", se);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(se);
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Error in isDraftExist :", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("isDraftExist ERROR while closing the ResultSet", e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("isDraftExist  ERROR while closing the Statement ", e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("isDraftExist : isExist :" + isExist);
        }
        return isExist;
    }

    
    @Override
    protected boolean isRecordPresent(Connection pConn, IEntity pEntity) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        boolean isExist = false;
        Process_Entity lProcessEntity = (Process_Entity) pEntity;

        if (mLog.isDebugEnabled()) {
            mLog.debug("isRecordPresent : ,pEntity = " + pEntity);
        }
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT PROCESSLABEL from OW_PROCESS");
            lSqlQuery.append(" WHERE (PROCESSLABEL=? OR PROCESSCODE=?) ");
            if (mLog.isDebugEnabled()) {
                mLog.debug("isRecordPresent : SqlQuery :" + lSqlQuery.toString());
            }

            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, lProcessEntity.getProcessLabel());
            lPreparedStatement.setString(2, lProcessEntity.getProcessCode());
            lResultSet = lPreparedStatement.executeQuery();
            if (lResultSet.next()) {
                isExist = true;
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in isRecordPresent :", se);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(se);
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Error in isRecordPresent :", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("isRecordPresent ERROR while closing the ResultSet", e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("isRecordPresent  ERROR while closing the Statement ", e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
        }
        
        if (mLog.isDebugEnabled()) {
            mLog.debug("isRecordPresent : isExist :" + isExist);
        }
        
        return isExist;
    }
    
    
    @Override
    protected void insertIntoRequestTable(Connection pConn, IEntity pEntity, String pAction, String pStatus) throws OWException, OWFatalException {
        PreparedStatement lPrepareStatement = null;
        Process_Entity lProcessEntity = (Process_Entity) pEntity;
        new HashMap<>();

        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside insertIntoRequestTable , lProcessEntity=  " + lProcessEntity);
        }

        int lReqId = 0;
        try {
            lReqId = getNextRequestSeqenceID(pConn);
            mLog.debug("lReqId: " + lReqId);
            StringBuffer lStrBuff = new StringBuffer();

            lStrBuff.append("insert into ");
            lStrBuff.append("OW_PROCESS_WORK (REQID,APPLICATIONID,PROCESSID,PROCESSLABEL,PROCESSDESCRIPTION,VERSION,STATE,"
                    + "BLOBID,LOCALE,MAKERID,MAKERDATE,ACTION,STATUS,PROCESSCODE,XML)");
            lStrBuff.append(" VALUES( ");
            // MAKERDATE comes from the database clock via sysdate, not from the caller. XML starts
            // as empty_clob() so the CLOB can be filled afterwards.
            lStrBuff = lStrBuff.append("?,?,?,?,?,?,?,?,?,?,sysdate,?,?,?,empty_clob())");
            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

            lPrepareStatement.setInt(1, lReqId);
            lPrepareStatement.setInt(2, lProcessEntity.getApplicationId());
            lPrepareStatement.setInt(3, lProcessEntity.getProcessId());
            lPrepareStatement.setString(4, lProcessEntity.getProcessLabel());
            lPrepareStatement.setString(5, lProcessEntity.getProcessDesc());
            lPrepareStatement.setString(6, lProcessEntity.getVersion());
            // A newly staged request always starts in state 1.
            lPrepareStatement.setInt(7, 1);
            lPrepareStatement.setInt(8, lProcessEntity.getBlobId());
            lPrepareStatement.setString(9, lProcessEntity.getLocale());
            lPrepareStatement.setString(10, lProcessEntity.getMakerID());
            lPrepareStatement.setString(11, pAction);
            lPrepareStatement.setString(12, pStatus);
            lPrepareStatement.setString(13, lProcessEntity.getProcessCode());

            if (mLog.isDebugEnabled()) {
                mLog.debug("Query in insertIntoRequestTable" + lStrBuff.toString());
            }

            lPrepareStatement.executeUpdate();
            // The request id must be on the entity before the CLOB write, because insertClobData
            // is given the id read back from the entity.
            lProcessEntity.setReqID(lReqId);

            // The insert statement is released here, before the CLOB write, which may use the same
            // connection.
            DBResourceUtil.closeResource(lPrepareStatement);
            // The XML column was inserted as an empty CLOB; fill it now
            insertClobData(true,lProcessEntity.getReqID(), 0, null, lProcessEntity.getProcessXML(), pConn);

        } catch (OWFatalException e) {
            throw e;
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
            try {
                if (lPrepareStatement != null) {
                    lPrepareStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("Exception in finally", e);
            }
        }
    }

    
    @Override
    protected void insertIntoAuditTable(Connection pConn, IEntity pEntity, String pAction, String pStatus) throws OWException, OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside insertIntoAuditTable pAction = " + pAction + " :: pStatus = " + pStatus);
        }
        PreparedStatement lPrepareStatement = null;
        int lAuditId = 0;
        Process_Entity lProcessEntity = (Process_Entity) pEntity;

        try {
            lAuditId = getNextAuditSeqenceId(pConn);
            if (mLog.isDebugEnabled()) {
                mLog.debug("lAuditId = " + lAuditId);
            }
            StringBuffer lStrBuff = new StringBuffer();
            lStrBuff.append("insert into ");
            lStrBuff.append("OW_PROCESS_HISTORY (AUDITID,REQID,APPLICATIONID,PROCESSID,PROCESSCODE,PROCESSLABEL,PROCESSDESCRIPTION,"
                    + "VERSION,STATE,BLOBID,XML,LOCALE,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,ACTION,STATUS)");
            // The first two placeholders are the audit id and request id. The remaining columns
            // are read from the work row, except the checker id, which comes from parameter 3.
            lStrBuff.append("SELECT ?, ? ");
            lStrBuff.append(",APPLICATIONID,PROCESSID,PROCESSCODE,PROCESSLABEL,PROCESSDESCRIPTION,VERSION,STATE,BLOBID,XML,LOCALE,MAKERID,MAKERDATE,?, "
                    + "sysdate, ACTION, ? FROM OW_PROCESS_WORK WHERE REQID=?");
            if (mLog.isDebugEnabled()) {
                mLog.debug("Query " + lStrBuff.toString());
            }
            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            lPrepareStatement.setInt(1, lAuditId);
            lPrepareStatement.setInt(2, lProcessEntity.getReqID());
            lPrepareStatement.setString(3, lProcessEntity.getCheckerID());
            lPrepareStatement.setString(4, pStatus);
            // If no work row has this request id, the select yields nothing and no history row is
            // written. The update count is not checked.
            lPrepareStatement.setInt(5, lProcessEntity.getReqID());

            if (mLog.isDebugEnabled()) {
                mLog.debug("Query in Audit:" + lStrBuff.toString());
            }
            lPrepareStatement.executeUpdate();
            lPrepareStatement.close();
        } catch (OWFatalException e) {
            throw e;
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
            try {
                if (lPrepareStatement != null) {
                    lPrepareStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("Exception in finally", e);
            }
        }
    }

    
    @Override
    protected void insertRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
        PreparedStatement lPrepareStatement = null;
        ResultSet lRst = null;
        Process_Entity lProcessEntity = (Process_Entity) pEntity;
        int lInsertCount = 0;
        int lProcessID = 0;
        int lSrNo = 0;

        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside store insertRecord lProcessEntity:" + lProcessEntity.toString());
        }

        try {
            // The process id is derived from the hash of the process code
            lProcessID = HashCodeUtility.getHashCode(lProcessEntity.getProcessCode());
            StringBuffer lStrBuff = new StringBuffer();
            lStrBuff.append("INSERT INTO ");
            lStrBuff.append("OW_PROCESS (PROCESSID,APPLICATIONID,PROCESSCODE,PROCESSLABEL,PROCESSDESCRIPTION,"
                    + "VERSION,STATE,BLOBID,XML,LOCALE,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,SRNO)");
            lStrBuff.append("SELECT ? ");
            lStrBuff.append(",APPLICATIONID,PROCESSCODE,PROCESSLABEL,PROCESSDESCRIPTION,VERSION,");
            lStrBuff.append("?,BLOBID,XML,LOCALE,MAKERID,MAKERDATE,?,");
            lStrBuff.append("?");
            lStrBuff.append(",?");
            lStrBuff.append(" FROM ");
            lStrBuff.append("OW_PROCESS_WORK WHERE REQID=?");

            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            lPrepareStatement.setInt(1, lProcessID);
            // Approved rows start in state 0, while staged rows start in state 1.
            lPrepareStatement.setInt(2, 0);
            lPrepareStatement.setString(3, lProcessEntity.getCheckerID());
            // The checker date uses the transaction time from getTransactionTime, not sysdate, so
            // rows written in one transaction can share one timestamp.
            lPrepareStatement.setTimestamp(4, getTransactionTime());
            // The serial number is always 0 here and is copied onto the entity after registration.
            lPrepareStatement.setInt(5, lSrNo);
            lPrepareStatement.setInt(6, lProcessEntity.getReqID());

            if (mLog.isDebugEnabled()) {
                mLog.debug("Query in insertRecord :" + lStrBuff.toString());
            }
            lInsertCount = lPrepareStatement.executeUpdate();

            // Zero rows means no work row has this request id.
            if (lInsertCount != 1) {
                mLog.fatal("Record can not be inserted into OW_PROCESS");
                throw new OWException("WF-20008");
            }
            // The process id must be set on the entity before insertWFProcess, which receives the
            // entity and runs with action "Add".
            lProcessEntity.setProcessId(lProcessID);
            insertWFProcess(pConn, lProcessEntity, "Add");
            lProcessEntity.setSrNo(lSrNo);
            lProcessEntity.setProcessId(lProcessID);
            setMultiLingualData(lProcessEntity);

        } catch (SQLException e) {
            mLog.fatal("Exception in insertRecord", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } catch (OWException owe) {
            throw owe;
        } catch (OWFatalException owe) {
            throw owe;
        } catch (Exception e) {
            mLog.fatal("Exception in insertRecord", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        } finally {
            try {
                if (lPrepareStatement != null) {
                    lPrepareStatement.close();
                }
                if (lRst != null) {
                    lRst.close();
                }
            } catch (Exception e) {
                mLog.fatal("Exception in finally", e);
            }
        }
    }

}
