package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.Enquiry_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Enquiry_Store extends Base_Store implements IStore {
    private static WFLogger mLog = WFLogger.getInstance(Enquiry_Store.class
            .getName());

    private Map fieldMap = new HashMap();

    private final String ROWSEPARATOR = ";";

    /**
     * Checks whether a request with the enquiry code, other than a draft,
     * exists in the enquiry work table.
     * 
     * @param pConn
     *            The Connection Object used for the query.
     * @param pEntity
     *            Object inherited from IEntity which must be of type
     *            Enquiry_Entity
     * 
     * @exception OWFatalException
     */
    @Override
    public boolean isRequestExist(Connection pConn, IEntity pEntity)
            throws OWFatalException {

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        boolean isExist = false;
        // The cast fails at runtime for any other entity type; that ClassCastException is caught
        // below and reported as WF-10001.
        Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
        String lEnquiryCode = lEnquiryEntity.getEnquiryCode();
        int lReqId = lEnquiryEntity.getReqID();

        if (mLog.isDebugEnabled())
            mLog
                    .debug("The ReqId" + lReqId + " lEnquiryCode ="
                            + lEnquiryCode + "isRequestExist : ,pEntity = "
                            + pEntity);

        try {
            StringBuffer lSqlQuery = new StringBuffer();

            lSqlQuery.append("select ENQUIRY_CODE from " + mWFSchema
                    + "TB_ENQ_WORK");
            // A row in any status other than draft counts as an existing request, so a maker's own
            // draft never blocks a new submission. A null enquiry code matches no row, since SQL
            // equality with null is never true.
            lSqlQuery.append(" where ENQUIRY_CODE = ? AND STATUS!=?");

            if (mLog.isDebugEnabled())
                mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, lEnquiryCode);
            // The status compared against must match the literal used by isDraftExist, or drafts
            // would be counted by both checks.
            lPreparedStatement.setString(2, "draft");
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
            // The result set is closed before its statement. A failure while closing is thrown as
            // a fatal error and replaces any exception already leaving the try block.
            try {

                DBResourceUtil.closeResource(lResultSet);
            } catch (Exception e) {
                mLog
                        .fatal("isRequestExist ERROR while closing the ResultSet",
                                e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
            // The statement is closed in its own try block so it is still attempted when the
            // result set closed normally; if that earlier close threw, this step is skipped.
            try {
                DBResourceUtil.closeResource(lPreparedStatement);

            } catch (Exception e) {
                mLog
                        .fatal("isRequestExist ERROR while closing the Statement ",
                                e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
        }
        if (mLog.isDebugEnabled())
            mLog.debug("isRequestExist : isExist :" + isExist);
        return isExist;
    }

    /**
     * This method is used to check if the enquiry is a Draft in the Work Table
     * or not. If an Enquiry is in Draft in Work Table and its MakerId is equal
     * to the entity's maker, excluding the entity's own request, then returns
     * True, else returns False.
     * 
     * @param pConn
     *            The Connection Object used for the query.
     * 
     * @param pEntity
     *            Object inherited from IEntity, expected to be an
     *            Enquiry_Entity Object.
     * 
     * @exception OWFatalException
     */
    @Override
    public boolean isDraftExist(Connection pConn, IEntity pEntity)
            throws OWFatalException {

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        boolean isExist = false;
        Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
        String lMakerId = lEnquiryEntity.getMakerID();
        int lRequestId = lEnquiryEntity.getReqID();
        String lEnquiryCode = lEnquiryEntity.getEnquiryCode();

        if (mLog.isDebugEnabled())
            mLog.debug("isDraftExist : ,pEntity = " + pEntity);

        try {
            StringBuffer lSqlQuery = new StringBuffer();

            lSqlQuery.append("SELECT ENQUIRY_CODE  FROM " + mWFSchema
                    + "TB_ENQ_WORK");
            // The draft status is written as a literal in the SQL, unlike isRequestExist, which
            // binds it; the bind indexes below therefore start at the enquiry code and maker id
            // only.
            lSqlQuery.append(" where ENQUIRY_CODE = ? and MAKERID = ? and STATUS = '")
                    .append("draft").append("' ");

            // The REQID clause and its third bind value are added together under the same test, so
            // placeholder count and bound parameters always match. A request id of 0 or less means
            // no own request exists yet, so every draft by this maker with this code counts.
            if (lRequestId > 0) {
                lSqlQuery.append(" and REQID != ? ");
            }

            if (mLog.isDebugEnabled())
                mLog.debug("isDraftExist : SqlQuery :" + lSqlQuery.toString());
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, lEnquiryCode);
            lPreparedStatement.setString(2, lMakerId);
            // Index 3 is only valid because the optional clause was appended under the identical
            // condition; reordering the WHERE clauses would shift this index.
            if (lRequestId > 0) {
                lPreparedStatement.setInt(3, lRequestId);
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

                DBResourceUtil.closeResource(lResultSet);
            } catch (Exception e) {
                mLog
                        .fatal("isDraftExist ERROR while closing the ResultSet",
                                e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
            try {
                DBResourceUtil.closeResource(lPreparedStatement);

            } catch (Exception e) {
                mLog.fatal("isDraftExist  ERROR while closing the Statement ",
                        e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
        }
        if (mLog.isDebugEnabled())
            mLog.debug("isDraftExist : isExist :" + isExist);
        return isExist;
    }

    /**
     * Checks whether the enquiry code is present in the enquiry master table.
     */
    @Override
    public boolean isRecordPresent(Connection pConn, IEntity pEntity)
            throws OWFatalException {

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        boolean isExist = false;
        Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
        String lEnquiryCode = lEnquiryEntity.getEnquiryCode();

        if (mLog.isDebugEnabled())
            mLog.debug("isRecordPresent : ,pEntity = " + pEntity);

        try {
            StringBuffer lSqlQuery = new StringBuffer();

            // Unlike the other checks, this one reads the master table and ignores status, so any
            // stored enquiry with this code counts.
            lSqlQuery.append("SELECT ENQUIRY_CODE FROM " + mWFSchema
                    + "TB_ENQ_MASTER");
            lSqlQuery.append(" WHERE ENQUIRY_CODE = ?");

            if (mLog.isDebugEnabled())
                mLog.debug("isRecordPresent : SqlQuery :" + lSqlQuery.toString());
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, lEnquiryCode);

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

                DBResourceUtil.closeResource(lResultSet);
            } catch (Exception e) {
                mLog
                        .fatal("isRecordPresent ERROR while closing the ResultSet",
                                e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
            try {
                DBResourceUtil.closeResource(lPreparedStatement);

            } catch (Exception e) {
                mLog
                        .fatal("isRecordPresent  ERROR while closing the Statement ",
                                e);
                OWFatalException owfe = new OWFatalException("WF-10001");
                owfe.initCause(e);
                throw owfe;
            }
        }
        if (mLog.isDebugEnabled())
            mLog.debug("isRecordPresent : isExist :" + isExist);
        return isExist;
    }

    /**
     * Inserts the enquiry request row into the work table and then the
     * related child rows.
     */
    @Override
    protected void insertIntoRequestTable(Connection pConn, IEntity pEntity,
            String pAction, String pStatus) throws OWException,
            OWFatalException {

        int lReqId = 0;
        int lEnquiryId = 0;
        PreparedStatement lPrepareStatement = null;
        ResultSet lRst = null;
        Statement stmt = null;

        Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
        Timestamp lTransactionTime = getTransactionTime();

        // This reset has no lasting effect, because the id is overwritten from the entity further
        // down for every action.
        if ("new".equals(pAction)) {
            lEnquiryId = 0;
        }
        // The linkage check runs before any row is written, so a rejected delete leaves the work
        // table untouched. The check is given the enquiry id as a string, for example 42 becomes
        // "42".
        if (("delete".equals(pAction))) {
            if (validateEnquiryLinkage(String.valueOf(lEnquiryEntity
                    .getEnquiryId()), pConn)) {
                mLog
                        .fatal("Cannot delete an Enquiry which is  linked to with other Enquiry");
                OWFatalException owfe = new OWFatalException("WF-30015");
                throw owfe;
            }
        }
        if (mLog.isDebugEnabled())
            mLog.debug("Inside insertIntoRequestTable , lEnquiryId: "
                    + lEnquiryId + " , lEnquiryEntity=  " + lEnquiryEntity);

        int lAppId = lEnquiryEntity.getAppId();
        String lAmountFormat = lEnquiryEntity.getAmountFormat();
        String lDateFormat = lEnquiryEntity.getDateFormat();
        String lTimeFormat = lEnquiryEntity.getTimeFormat();

        // For a new enquiry the entity's own id is used here, so the value inserted into ENQ_ID is
        // whatever the entity carries.
        lEnquiryId = lEnquiryEntity.getEnquiryId();

        // Action and status are stored on the entity before the child inserts run, since those
        // helpers receive the same entity and may read them from it.
        lEnquiryEntity.setAction(pAction);
        lEnquiryEntity.setStatus(pStatus);

        String lHasTransactionRequest = lEnquiryEntity
                .getHasTransactionRequest();
        String lHasAdditionalTables = lEnquiryEntity.getHasAdditionalTables();

        HashMap lProductsEntity = (HashMap) lEnquiryEntity.getProductsEntity();
        HashMap lAddTableEntity = (HashMap) lEnquiryEntity.getAddTableEntity();

        List lEnqFieldEntity = lEnquiryEntity.getEnqFieldList();

        String lMakerId = lEnquiryEntity.getMakerID();
        int count = 1;
        try {
            // A fresh request id is taken from the sequence on every call, so each save creates a
            // new work row instead of updating an earlier one.
            lReqId = getNextRequestSeqenceID(pConn);
            if (mLog.isDebugEnabled())
                mLog.debug("lReqId: " + lReqId);
            StringBuffer lStrBuff = new StringBuffer();
            lStrBuff.append("INSERT INTO ");
            lStrBuff.append(mWFSchema);
            lStrBuff
                    .append("TB_ENQ_WORK (ENQ_ID, APPLICATIONID, QUERY_TYPE,TRANS_REQ_FLAG,ADDL_TABLES_FLAG, DATE_FORMAT, AMOUNT_FORMAT, MAKERID, MAKERDATE ,");
            lStrBuff
                    .append("  REQID , STATUS , ACTION, SQL_TEXT, NUM_FIELDS, TIME_FORMAT,ENQ_DESC ");
            lStrBuff
                    .append("  ,IS_OPERATION_INITIATED , ENQUIRY_TYPE,IS_FULL_SCREEN");
            lStrBuff.append("  ,EXPORT_OPTIONS ");
            lStrBuff
                    .append("  ,FOR_OPERATION_ENABLED_PRODUCTS,RECORD_VIEW");
            lStrBuff
                    .append("  ,REFERENCE_DATA_ENTITY_ID");
            lStrBuff.append("  ,ENQUIRY_CODE,PAGESIZE");
            lStrBuff.append(" ) VALUES( ");
            /* One placeholder for each column */
            lStrBuff.append("?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?");
            lStrBuff.append(" ,? ,?,?");
            lStrBuff
                    .append(" ,? ");
            lStrBuff.append(" ,?,? ");
            lStrBuff.append(" ,? ");
            lStrBuff.append(" ,? ,?");
            lStrBuff.append(")");

            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

            // logic to write data into the DB.
            lPrepareStatement.setInt(count++, lEnquiryId);
            lPrepareStatement.setInt(count++, lAppId);
            lPrepareStatement.setString(count++, lEnquiryEntity.getSqlType());
            lPrepareStatement.setString(count++, lHasTransactionRequest);
            lPrepareStatement.setString(count++, lHasAdditionalTables);
            lPrepareStatement.setString(count++, lDateFormat);
            lPrepareStatement.setString(count++, lAmountFormat);
            lPrepareStatement.setString(count++, lMakerId);
            lPrepareStatement.setTimestamp(count++, lTransactionTime);
            lPrepareStatement.setInt(count++, lReqId);
            lPrepareStatement.setString(count++, pStatus);
            lPrepareStatement.setString(count++, pAction);
            lPrepareStatement.setString(count++, lEnquiryEntity.getSqlQuery());
            lPrepareStatement.setInt(count++, lEnquiryEntity.getNoOfFields());
            lPrepareStatement.setString(count++, lTimeFormat);
            lPrepareStatement.setString(count++, lEnquiryEntity.getEnqDesc());
            lPrepareStatement.setString(count++, lEnquiryEntity.getForOperationInitiation());
            lPrepareStatement.setString(count++, lEnquiryEntity.getEnquiryType());
            lPrepareStatement.setString(count++, lEnquiryEntity.getIsFullScreen());
            lPrepareStatement.setString(count++, lEnquiryEntity.getExportOptions());
            lPrepareStatement.setString(count++, lEnquiryEntity.getForOperationEnabledProducts());
            lPrepareStatement.setString(count++, lEnquiryEntity.getRecordView());
            lPrepareStatement.setString(count++, lEnquiryEntity.getReferenceDataEntityId());
            lPrepareStatement.setString(count++, lEnquiryEntity.getEnquiryCode()); 
            lPrepareStatement.setInt(count++, lEnquiryEntity.getPageSize());
            if (mLog.isDebugEnabled())
                mLog.debug("Query in insertIntoRequestTable******"
                        + lStrBuff.toString());
            lPrepareStatement.executeUpdate();
            // The new request id is stored on the entity only after the parent row is inserted, so
            // the child inserts below can link their rows to it.
            lEnquiryEntity.setReqID(lReqId);

            if (mLog.isDebugEnabled())
                mLog.debug("lEnqFieldEntity : " + lEnqFieldEntity);
            // This method call will do a call to insert data into the EnqFields
            // table
            if (lEnqFieldEntity != null) {
                insertIntoEnqFieldsWork(pConn, pEntity, pAction, pStatus,
                        lEnqFieldEntity, false);
            }

            /*
             * this call will do insert of Product Operations selected
             */
            if (lEnquiryEntity.getSelectedProductOperations() != null
                    && lEnquiryEntity.getSelectedProductOperations().size() > 0) {

                insertIntoProductOperations(pConn, pEntity, pAction, pStatus,
                        false);

            }

            // Product references, additional tables, filter criteria and table links are only
            // written for enquiries built with the query builder; other SQL types store just the
            // SQL text on the parent row.
            if ("Query Builder"
                    .equals(lEnquiryEntity.getSqlType())) { // only do this
                                                            // when sqlType is
                                                            // QueryBuilder
                if ("Y".equals(lHasTransactionRequest)) {
                    // This method call will do a call to insert data into the
                    // EnqRefProduct Child table
                    insertIntoEnquiryRefProductTable(pConn, pEntity, pAction,
                            pStatus, lProductsEntity, false);

                }
                if ("Y".equals(lHasAdditionalTables)) {
                    // This method call will do a call to insert data into the
                    // EnqRefAdditionalTable Child table
                    insertIntoEnquiryRefAdditionalTable(pConn, pEntity,
                            pAction, pStatus, lAddTableEntity, false);
                }

                insertFilterCriteriaWork(pConn, lEnquiryEntity, pAction,
                        pStatus, false);

                // This method call will do a call to insert data into the
                // EnqTablelinks Child table
                insertIntoTableLinks(pConn, pEntity, pAction, pStatus, false);
            }

            // This method call will do a call to insert data into the
            // linked enquiry tables
            insertIntoLinkEnquiryTables(pConn, lEnquiryEntity, pAction,
                    pStatus, false);

        } catch (OWException owe) {
            throw owe;
        } catch (SQLException e) {
            mLog.fatal("Exception in inserting data in database", e);
            // SQL failures here are reported with code WF-1002, while the lookup methods above use
            // WF-10002 for the same kind of failure.
            OWFatalException owfe = new OWFatalException("WF-1002");
            owfe.initCause(e);
            throw owfe;
        } catch (OWFatalException owfe) {
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Exception in inserting data in database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        } finally {
            // Close failures are only logged in this method, so a successful insert is never
            // turned into an error by cleanup, unlike the lookup methods, which throw.
            try {
                DBResourceUtil.closeResource(lPrepareStatement);
                DBResourceUtil.closeResource(stmt);
                DBResourceUtil.closeResource(lRst);

            } catch (Exception e) {
                mLog.fatal("Exception in finally", e);
            }

        }
    }
}
