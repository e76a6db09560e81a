/*
 * Provides the shared data-access layer for a maker-checker workflow over entity tables. A maker's
 * change is stored as a request row in a work table, and a different user then authorizes, rejects
 * or sends it back for rework before it reaches the main table. Each work-table name is derived
 * from the entity's table name by turning MASTER into WORK or appending _WORK; the table
 * TB_CACHE_ENTITY_WORK is keyed by NAME, and the others are keyed by REQID. The public flow
 * methods run a fixed order of checks and then call protected hooks, most of which in this class
 * return false or null or do nothing, so concrete behaviour comes from subclasses. The database
 * methods use the Connection passed to them and none issues a commit or rollback. Most database
 * failures surface as OWFatalException: WF-10002 for SQLException and WF-10001 for anything else.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.DBTable_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Abstract so that each entity's store can extend it and override the existence checks and the
 * insert, update and audit hooks. The flow methods here call those hooks in a fixed order.
 */
public abstract class Base_Store {
    /**
     * Read once, when the class is loaded, from the WFSchemaName property and copied into every
     * new instance. It is prefixed verbatim to table and sequence names with no separator added,
     * so a value such as WF. must carry its own trailing dot.
     */
    private static String mStaticWFSchema = null;
    /**
     * Shared by all instances. Every method checks isDebugEnabled before building debug strings,
     * so the StringBuilder work is skipped when debug logging is off.
     */
    private static WFLogger mLog;
    protected String mAppSchema;
    /**
     * Per-instance copy of the static schema prefix, taken in the constructor. Changing it on one
     * instance does not affect the others or the static value.
     */
    protected String mWFSchema;
    /**
     * Held only through setConnection and getConnection. Every query method here takes its own
     * Connection argument and does not read this field.
     */
    protected Connection mConn;
    /**
     * Stored and returned as given, with no other use in this class. It stays null until
     * setTransactionTime is called.
     */
    private Timestamp mTransactionTime;

    static {
        mStaticWFSchema = null;
        mStaticWFSchema = PropertiesReader.getProperty("WFSchemaName");
        mLog = WFLogger.getInstance(Base_Store.class.getName());
    }

    /**
     * Each new store copies the schema prefix and starts with a single-space application schema,
     * no connection and no transaction time.
     */
    public Base_Store() {
        mAppSchema = " ";
        mWFSchema = mStaticWFSchema;
        mConn = null;
        mTransactionTime = null;
    }

    public final void setSchemaName(String pAppSchema) {
        mAppSchema = pAppSchema;
    }

    public final String getSchemaName() {
        return mAppSchema;
    }

    public final void setConnection(Connection pConn) {
        mConn = pConn;
    }

    public final Connection getConnection() {
        return mConn;
    }

    /**
     * Builds and runs a SELECT against the entity's own table (not the work table). It lists the
     * entity's display fields plus any primary fields not already shown, and applies an optional
     * caller-supplied filter and sort. The whole result is copied into a WFCachedRowSet, so the
     * rows remain readable after the statement and result set are closed in the finally block.
     */
    public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity,
                                      String pWhereClause, String pOrderByDetails) throws OWException,
            OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug((new StringBuilder()).append(
                    "inside getAuthList, pWhereClause: ").append(pWhereClause)
                    .append(" , pOrderByDetails: ").append(pOrderByDetails)
                    .toString());
        }
        // Primary and display field arrays come from the entity. getSelectFields merges them so
        // the key columns are always selected even if they are not displayed.
        String lPrimaryFields[] = pEntity.getPrimaryFields();
        String lDisplayFields[] = pEntity.getDisplayFields();
        String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
        if (mLog.isDebugEnabled())
            mLog.debug((new StringBuilder()).append("getAuthList lSelectFields:")
                    .append(lSelectFields).toString());
        // With no sort given, the query sorts ascending by the first display field. For example,
        // display fields {CODE, NAME} give "CODE asc". An empty display array throws
        // ArrayIndexOutOfBoundsException here, before the try block, so it reaches the caller
        // unwrapped.
        if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
            pOrderByDetails = (new StringBuilder()).append(lDisplayFields[0])
                    .append(" ").append("asc").toString();
            if (mLog.isDebugEnabled())
                mLog
                        .debug((new StringBuilder())
                                .append("pOrderByDetails = ").append(
                                        pOrderByDetails).toString());
        }
        ResultSet lRst = null;
        Statement stmt = null;
        StringBuffer lSqlQuery = new StringBuffer();
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
        String lTableName = pEntity.getTableName();
        lSqlQuery.append("Select ");
        lSqlQuery.append(lSelectFields);
        lSqlQuery.append(" from ");
        // The schema prefix and the table name are joined with nothing between them. With the
        // prefix WF. and the table X_MASTER the query reads "from WF.X_MASTER".
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append(lTableName);
        // The filter is inserted as raw SQL text after WHERE, so it must be a complete, valid
        // condition. Null or empty means no WHERE clause at all.
        if (pWhereClause != null && pWhereClause.length() > 0) {
            lSqlQuery.append(" WHERE ");
            lSqlQuery.append(pWhereClause);
        }
        if (pOrderByDetails != null && pOrderByDetails.length() > 0)
            lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
        if (mLog.isDebugEnabled())
            mLog.debug((new StringBuilder()).append("getAuthList Query:")
                    .append(lSqlQuery.toString()).toString());
        // SQLException is wrapped as WF-10002 and any other failure, including one from populate,
        // as WF-10001. The original exception is kept as the cause in both cases.
        try {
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
            // Close failures here are only logged, so they never replace the exception or the
            // result coming out of the try block.
            try {
                if (stmt != null)
                    stmt.close();
                if (lRst != null)
                    lRst.close();
            } catch (Exception e) {
                mLog.fatal("Exception in Finally", e);
            }
        }
        return lCachedRowSet;
    }

    /**
     * Lists pending requests from the work table. With pCheckerFlag true it returns rows in status
     * unauth that were made by someone other than pUserName, which is the checker's queue. With
     * false it returns unauth or rework rows made by pUserName, which is the maker's own list.
     */
    public WFCachedRowSet getUnAuthList(Connection pConn, IEntity pEntity,
                                        String pWhereClause, String pOrderByDetails, boolean pCheckerFlag,
                                        String pUserName) throws OWException, OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog
                    .debug("Inside getUnAuthList, pWhereClause : "
                            + pWhereClause + " , pOrderByDetails: "
                            + pOrderByDetails);
        }
        // Uses the request-side field lists (the ...Req getters), not the ones used by
        // getAuthList, because the columns come from the work table.
        String lPrimaryFields[] = pEntity.getPrimaryFieldsReq();
        String lDisplayFields[] = pEntity.getDisplayFieldsReq();
        String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
        if (mLog.isDebugEnabled())
            mLog.debug((new StringBuilder())
                    .append("getUnAuthList lSelectFields:").append(
                            lSelectFields).toString());
        if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
            pOrderByDetails = (new StringBuilder()).append(lDisplayFields[0])
                    .append(" ").append("asc").toString();
            if (mLog.isDebugEnabled())
                mLog
                        .debug((new StringBuilder())
                                .append("pOrderByDetails = ").append(
                                        pOrderByDetails).toString());
        }
        ResultSet lRst = null;
        PreparedStatement stmt = null;
        StringBuffer lSqlQuery = new StringBuffer();
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
        String lTableName = pEntity.getTableName();
        // Work-table naming rule repeated across this class. For example, ACCOUNT_MASTER becomes
        // ACCOUNT_WORK and ACCOUNT becomes ACCOUNT_WORK. replaceAll replaces every occurrence of
        // MASTER in the name.
        if (lTableName.contains("MASTER"))
            lTableName = lTableName.replaceAll("MASTER", "WORK");
        else
            lTableName = (new StringBuilder()).append(lTableName).append(
                    "_WORK").toString();
        lSqlQuery.append("Select ");
        lSqlQuery.append(lSelectFields);
        lSqlQuery.append(" from ");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append(lTableName);
        // The status condition is parenthesized so that the OR between unauth and rework cannot
        // bind to the AND conditions that follow. For a maker the clause becomes "( STATUS
        // ='unauth' OR STATUS = 'rework' )".
        lSqlQuery.append(" WHERE ");
        lSqlQuery.append("( STATUS ='");
        lSqlQuery.append("unauth");
        if (!pCheckerFlag) {
            lSqlQuery.append("' OR STATUS = '");
            lSqlQuery.append("rework");
        }
        lSqlQuery.append("' ) ");
        // The caller's filter is appended as raw text before the MAKERID placeholder. It must
        // contain no ? of its own, or the user name bound at index 1 would land on the wrong
        // parameter.
        if (pWhereClause != null && pWhereClause.length() > 0) {
            lSqlQuery.append(" AND ");
            lSqlQuery.append(pWhereClause);
        }
        // The checker sees only requests made by other users, and the maker sees only their own,
        // so neither can act on a request from the other side.
        if (pCheckerFlag)
            lSqlQuery.append(" AND MAKERID != ?");
        else
            lSqlQuery.append(" AND MAKERID = ?");
        if (pOrderByDetails != null && pOrderByDetails.length() > 0)
            lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
        if (mLog.isDebugEnabled())
            mLog.debug((new StringBuilder()).append("getUnAuthList Query:")
                    .append(lSqlQuery.toString()).toString());
        try {
            // Only the user name is bound as a parameter. Status values and the caller's filter
            // are part of the SQL text.
            stmt = pConn.prepareStatement(lSqlQuery.toString());
            stmt.setString(1, pUserName);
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
            try {
                if (stmt != null)
                    stmt.close();
                if (lRst != null)
                    lRst.close();
            } catch (Exception e) {
                mLog.fatal("Exception in finally", e);
            }
        }
        return lCachedRowSet;
    }

    /**
     * Lists the draft-status rows in the work table whose MAKERID equals the maker ID carried on
     * the entity, with the same optional filter and default sort rules as the other list methods.
     */
    public WFCachedRowSet getDraftList(Connection pConn, IEntity pEntity,
                                       String pWhereClause, String pOrderByDetails) throws OWException,
            OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog
                    .debug("Inside getDraftList, pWhereClause: " + pWhereClause
                            + " , pOrderByDetails: " + pOrderByDetails);
        }
        String lPrimaryFields[] = pEntity.getPrimaryFieldsReq();
        String lDisplayFields[] = pEntity.getDisplayFieldsReq();
        String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
        // The maker is taken from the entity rather than from a separate argument, so the caller
        // must set the maker ID on the entity before calling.
        String lMakerID = pEntity.getMakerID();
        String lTableName = pEntity.getTableName();
        if (lTableName.contains("MASTER"))
            lTableName = lTableName.replaceAll("MASTER", "WORK");
        else
            lTableName = (new StringBuilder()).append(lTableName).append(
                    "_WORK").toString();
        if (mLog.isDebugEnabled())
            mLog.debug((new StringBuilder())
                    .append("getUnAuthList lSelectFields:").append(
                            lSelectFields).toString());
        if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
            pOrderByDetails = (new StringBuilder()).append(lDisplayFields[0])
                    .append(" ").append("asc").toString();
            if (mLog.isDebugEnabled())
                mLog
                        .debug((new StringBuilder())
                                .append("pOrderByDetails = ").append(
                                        pOrderByDetails).toString());
        }
        ResultSet lRst = null;
        PreparedStatement stmt = null;
        StringBuffer lSqlQuery = new StringBuffer();
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
        lSqlQuery.append("SELECT ");
        lSqlQuery.append(lSelectFields);
        lSqlQuery.append(" FROM ");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append(lTableName);
        lSqlQuery.append(" WHERE ");
        lSqlQuery.append("STATUS ='");
        lSqlQuery.append("draft");
        // MAKERID=? comes before the caller's filter, so it is always parameter 1, even though the
        // filter is appended after it as raw text.
        lSqlQuery.append("' AND MAKERID=? ");
        if (pWhereClause != null && pWhereClause.length() > 0) {
            lSqlQuery.append(" AND ");
            lSqlQuery.append(pWhereClause);
        }
        if (pOrderByDetails != null && pOrderByDetails.length() > 0)
            lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
        if (mLog.isDebugEnabled())
            mLog.debug((new StringBuilder()).append("getDraftList Query:")
                    .append(lSqlQuery.toString()).toString());
        try {
            stmt = pConn.prepareStatement(lSqlQuery.toString());
            stmt.setString(1, lMakerID);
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
            try {
                if (stmt != null)
                    stmt.close();
                if (lRst != null)
                    lRst.close();
            } catch (Exception e) {
                mLog.fatal("Exception in finally", e);
            }
        }
        return lCachedRowSet;
    }

    /**
     * Re-submits an existing request (for example after rework) under pStatus. Only the original
     * maker may do this. The rework actions are mapped back to new or modify before updateRequest
     * writes the row.
     */
    public IEntity doUnAuthSave(Connection pConn, IEntity pEntity,
                                String pStatus, String pUserName) throws OWException,
            OWFatalException {
        String lAction = "";
        if (mLog.isDebugEnabled())
            mLog.debug("Inside doUnAuthSave");
        try {
            // Compares the stored maker with pUserName ignoring case. For a request made by USER1,
            // the name user1 passes this check.
            if (!isMaker(pConn, pEntity, pUserName)) {
                mLog.fatal("User was not used as the maker");
                throw new OWException("WF-20005");
            }
            // In this class the check returns false. A subclass override that finds a competing
            // request stops the save with WF-20001 before anything is written.
            if (isAnyOtherRequestExist(pConn, pEntity)) {
                mLog.fatal("Request already exists");
                throw new OWException("WF-20001");
            }
            // Reads the stored action of the request. It throws WF-30014 if the request row is
            // missing, so the order of checks means a missing row is reported only after the maker
            // lookup has already found it.
            lAction = getRequestAction(pConn, pEntity);
            // Undoes the renaming done by rework. A request that was new and sent back as
            // new_rework becomes new again, and modify_rework becomes modify. Other values are
            // kept as read.
            if (lAction.equals("new_rework"))
                lAction = "new";
            else if (lAction.equals("modify_rework"))
                lAction = "modify";
            // A new record cannot be re-submitted if the same record has meanwhile reached the
            // main table. Modify and delete requests skip this check.
            if (lAction.equals("new") && isRecordPresent(pConn, pEntity)) {
                mLog.fatal("Record already exists");
                throw new OWException("WF-20002");
            }
            pEntity.setAction(lAction);
            updateRequest(pConn, pEntity, pStatus);
            return pEntity;
        } catch (OWException owe) {
            throw owe;
        } catch (OWFatalException owe) {
            throw owe;
        } catch (Exception e) {
            mLog.fatal("Exception in doUnauthSave", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
    }

    /**
     * Starts a brand-new request with action new and status unauth. The checks run in a fixed
     * order, so the first one that fails decides the error code: WF-20001 pending request,
     * WF-20004 draft, WF-20002 existing record, WF-20016 transaction attribute.
     */
    public IEntity doSave(Connection pConn, IEntity pEntity)
            throws OWException, OWFatalException {
        String lAction = "new";
        String lStatus = "unauth";
        if (mLog.isDebugEnabled())
            mLog.debug((new StringBuilder()).append("Inside store doSave pEntity")
                    .append(pEntity.toString()).toString());
        try {
            // isRequestExist, isDraftExist, isRecordPresent and isTransactionAttribute all return
            // false in this class. Without overrides every one of these checks passes.
            if (isRequestExist(pConn, pEntity)) {
                mLog.fatal("Request already exists");
                throw new OWException("WF-20001");
            }
            if (isDraftExist(pConn, pEntity)) {
                mLog.fatal("Draft Request already exists");
                throw new OWException("WF-20004");
            }
            if (isRecordPresent(pConn, pEntity)) {
                mLog.fatal("Record already exists");
                throw new OWException("WF-20002");
            }
            if (isTransactionAttribute(pConn, pEntity)) {
                mLog.fatal("The Name Used is a Transaction Attribute = WF-20016");
                throw new OWException("WF-20016");
            }
            // The request row is written last, only after every check has passed. The same entity
            // object is returned to the caller.
            insertIntoRequestTable(pConn, pEntity, lAction, lStatus);
            return pEntity;
        } catch (OWException owe) {
            throw owe;
        } catch (OWFatalException owe) {
            throw owe;
        } catch (Exception e) {
            mLog.fatal("Exception in doSave", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
    }

    /**
     * Saves a request as draft under the caller's action. Unlike doSave, the transaction-attribute
     * check runs before the record-present check, and the record-present check applies only when
     * the action is new or new_rework.
     */
    public IEntity doDraft(Connection pConn, IEntity pEntity, String pAction)
            throws OWException, OWFatalException {
        String lAction = pAction;
        String lStatus = "draft";
        if (mLog.isDebugEnabled())
            mLog.debug((new StringBuilder()).append("Inside store doDraft, pAction:")
                    .append(pAction).toString());
        try {
            if (isRequestExist(pConn, pEntity)) {
                mLog.fatal("Request already exists");
                throw new OWException("WF-20001");
            }
            if (isDraftExist(pConn, pEntity)) {
                mLog.fatal("Draft Request already exists");
                throw new OWException("WF-20004");
            }
            if (isTransactionAttribute(pConn, pEntity)) {
                mLog.fatal("The Name Used is a Transaction Attribute WF-20016");
                throw new OWException("WF-20016");
            }
            // A null pAction fails here with NullPointerException, which the generic catch wraps
            // as WF-10001. This happens only after the three earlier checks have passed.
            if ((pAction.equals("new") || pAction.equals("new_rework"))
                    && isRecordPresent(pConn, pEntity)) {
                mLog.fatal("Record already exists");
                throw new OWException("WF-20002");
            }
            insertIntoRequestTable(pConn, pEntity, lAction, lStatus);
            return pEntity;
        } catch (OWException owe) {
            throw owe;
        } catch (OWFatalException owe) {
            throw owe;
        } catch (Exception e) {
            mLog.fatal("Exception in doDraft", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
    }

    /**
     * Raises a delete request with action delete and status unauth. It refuses if a pending or
     * draft request already exists for the entity.
     */
    public void doDelete(Connection pConn, IEntity pEntity)
            throws OWException, OWFatalException {
        String lAction = "delete";
        String lStatus = "unauth";
        if (mLog.isDebugEnabled())
            mLog.debug((new StringBuilder()).append(
                    "Inside store doDelete, pEntity = ").append(pEntity)
                    .toString());
        try {
            if (isRequestExist(pConn, pEntity)) {
                mLog.fatal("Request already exists");
                throw new OWException("WF-20001");
            }
            if (isDraftExist(pConn, pEntity)) {
                mLog.fatal("Draft Request already exists");
                throw new OWException("WF-20004");
            }
            // Its return value is not used. Any OWException it throws aborts the delete before the
            // request row is inserted.
            getAuthViewData(pConn, pEntity);
            insertIntoRequestTable(pConn, pEntity, lAction, lStatus);
        } catch (OWException owe) {
            throw owe;
        } catch (OWFatalException owe) {
            throw owe;
        } catch (Exception e) {
            mLog.fatal("Exception in inserting data in database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
    }

    /**
     * Raises a modify request with action modify and status unauth. Only the pending-request and
     * draft checks run, so there is no record-present or transaction-attribute check as in doSave.
     */
    public IEntity doModify(Connection pConn, IEntity pEntity)
            throws OWException, OWFatalException {
        String lAction = "modify";
        String lStatus = "unauth";
        if (mLog.isDebugEnabled())
            mLog.debug("Inside store doModify");
        try {
            if (isRequestExist(pConn, pEntity)) {
                mLog.fatal("Request already exists");
                throw new OWException("WF-20001");
            }
            if (isDraftExist(pConn, pEntity)) {
                mLog.fatal("Draft Request already exists");
                throw new OWException("WF-20004");
            }
            insertIntoRequestTable(pConn, pEntity, lAction, lStatus);
            return pEntity;
        } catch (OWException owe) {
            throw owe;
        } catch (OWFatalException owe) {
            throw owe;
        } catch (Exception e) {
            mLog.fatal("Exception in doModify", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
    }

    /**
     * Applies a pending request to the main table. The order is: read the action, reject the
     * checker if they are the maker, apply the change by action, write an auth audit row, delete
     * the request row, then refresh the cache. The request row is removed only after the change
     * and the audit have succeeded.
     */
    public void authorize(Connection pConn, IEntity pEntity)
            throws OWException, OWFatalException {
        if (mLog.isDebugEnabled())
            mLog.debug("Inside store authorize");
        String lAction = null;
        try {
            // The action is read before the maker check, so a missing request row fails with
            // WF-30014 from getRequestAction rather than with the maker error.
            lAction = getRequestAction(pConn, pEntity);
            // Uses the protected isMaker overload, which compares the entity's checker ID with the
            // stored maker case-sensitively. Authorizing your own request fails with WF-20005.
            if (isMaker(pConn, pEntity)) {
                mLog.fatal("User has worked as maker on Request");
                throw new OWException("WF-20005");
            }
            if (mLog.isDebugEnabled())
                mLog.debug((new StringBuilder()).append("lAction:").append(
                        lAction).toString());
            // For new requests the full data is reloaded from the request table before insertion,
            // and the record-present check is repeated in case the record was created in the
            // meantime.
            if (lAction.equals("new")) {
                pEntity = getDataFromRequestTable(pConn, pEntity);
                if (isRecordPresent(pConn, pEntity)) {
                    mLog.fatal("Record already exists");
                    throw new OWException("WF-20002");
                }
                insertRecord(pConn, pEntity);
                insertIntoAuditTable(pConn, pEntity, "new", "auth");
            } else if (lAction.equals("modify")) {
                updateRecord(pConn, pEntity);
                insertIntoAuditTable(pConn, pEntity, "modify", "auth");
            } else if (lAction.equals("delete")) {
                deleteRecord(pConn, pEntity);
                insertIntoAuditTable(pConn, pEntity, "delete", "auth");
            } else if (lAction.equals("new_rework")
                    || lAction.equals("modify_rework")) {
                // A request sent back for rework must be re-submitted by its maker before it can
                // be authorized.
                mLog.fatal("Record not exists for Authorize");
                throw new OWException("WF-20014");
            }
            // Reached for new, modify, delete and any action value not matched above. In every one
            // of these cases the request row is deleted and the cache refreshed.
            deleteFromRequestTable(pConn, pEntity);
            refreshCache(pConn);
        } catch (OWException owe) {
            throw owe;
        } catch (OWFatalException owe) {
            throw owe;
        } catch (Exception e) {
            mLog.fatal("Exception in Fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
    }

    /**
     * Drops a pending request without touching the main table. The same maker and rework checks as
     * authorize apply. The audit row is written before the request row is deleted.
     */
    public void reject(Connection pConn, IEntity pEntity)
            throws OWException, OWFatalException {
        String lAction = null;
        if (mLog.isDebugEnabled())
            mLog.debug("Inside store reject");
        try {
            lAction = getRequestAction(pConn, pEntity);
            if (isMaker(pConn, pEntity)) {
                mLog.fatal("User has worked as maker on Request");
                throw new OWException("WF-20005");
            }
            if (lAction.equals("new_rework")
                    || lAction.equals("modify_rework")) {
                mLog.fatal("Record not exists for Reject");
                throw new OWException("WF-20015");
            }
            // The audit row is written with action new and status reject, whatever action the
            // request itself had.
            insertIntoAuditTable(pConn, pEntity, "new", "reject");
            deleteFromRequestTable(pConn, pEntity);
        } catch (OWException owe) {
            throw owe;
        } catch (OWFatalException owe) {
            throw owe;
        } catch (Exception e) {
            mLog.fatal("Exception in inserting data in database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
    }

    /**
     * Sends a pending request back to its maker. The row's status becomes rework and its action
     * gains the _rework suffix, and the request is refused if it is a delete or if the current
     * user is its maker.
     */
    public void rework(Connection pConn, IEntity pEntity)
            throws OWException, OWFatalException {
        PreparedStatement lPrepareStatement = null;
        String lTableName = pEntity.getTableName();
        // The work-table name is derived here because this method writes the UPDATE itself instead
        // of delegating to a hook.
        if (lTableName.contains("MASTER"))
            lTableName = lTableName.replaceAll("MASTER", "WORK");
        else
            lTableName = (new StringBuilder()).append(lTableName).append(
                    "_WORK").toString();
        int lRowUpdated = 0;
        if (mLog.isDebugEnabled())
            mLog.debug("Inside store rework");
        String lAction = null;
        try {
            lAction = getRequestAction(pConn, pEntity);
            if (mLog.isDebugEnabled())
                mLog.debug((new StringBuilder()).append("BEFORE lAction : ")
                        .append(lAction).toString());
            // The action read from the table above is replaced by the one on the reloaded entity.
            // The first read therefore serves as an existence check that throws WF-30014 if the
            // row is missing.
            pEntity = getDataFromRequestTable(pConn, pEntity);
            lAction = pEntity.getAction();
            if (mLog.isDebugEnabled())
                mLog.debug((new StringBuilder()).append("AFTER lAction : ")
                        .append(lAction).toString());
            // Delete requests cannot be reworked. The error is thrown without a fatal log line,
            // unlike the other checks in this method.
            if (lAction.equals("delete"))
                throw new OWException("WF-20012");
            // Example: a stored new becomes new_rework. An action that is already new_rework is
            // written back unchanged.
            if (lAction.equals("new"))
                lAction = "new_rework";
            else if (lAction.equals("modify"))
                lAction = "modify_rework";
            if (isMaker(pConn, pEntity)) {
                mLog.fatal("User has worked as maker on Request");
                throw new OWException("WF-20005");
            }
            // TB_CACHE_ENTITY_WORK rows are matched by entity name, and every other work table by
            // request ID.
            if ("TB_CACHE_ENTITY_WORK".equalsIgnoreCase(lTableName)) {
                StringBuffer lStrBuff = new StringBuffer();
                lStrBuff.append("UPDATE ");
                lStrBuff.append(mWFSchema);
                lStrBuff.append(lTableName);
                lStrBuff.append(" SET STATUS=? ");
                lStrBuff.append(" , ACTION=? ");
                lStrBuff.append(" WHERE NAME=?");
                if (mLog.isDebugEnabled()) {
                    mLog.debug((new StringBuilder())
                            .append("Query in rework:").append(
                                    lStrBuff.toString()).toString());
                }
                lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
                lPrepareStatement.setString(1, "rework");
                lPrepareStatement.setString(2, lAction);
                lPrepareStatement.setString(3, pEntity.getEntityName());
                lRowUpdated = lPrepareStatement.executeUpdate();
                // Exactly one row must change, so a missing row (or one matched twice) fails with
                // WF-30014. The audit row is written only after a successful update.
                if (lRowUpdated != 1) {
                    mLog.fatal("No row updated");
                    OWException owe = new OWException("WF-30014");
                    throw owe;
                }
                insertIntoAuditTable(pConn, pEntity, "new", "rework");
            } else {
                StringBuffer lStrBuff = new StringBuffer();
                lStrBuff.append("UPDATE ");
                lStrBuff.append(mWFSchema);
                lStrBuff.append(lTableName);
                lStrBuff.append(" SET STATUS=? ");
                lStrBuff.append(" , ACTION=? ");
                lStrBuff.append(" WHERE REQID=?");
                if (mLog.isDebugEnabled()) {
                    mLog.debug((new StringBuilder())
                            .append("Query in rework:").append(
                                    lStrBuff.toString()).toString());
                }
                lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
                lPrepareStatement.setString(1, "rework");
                lPrepareStatement.setString(2, lAction);
                lPrepareStatement.setInt(3, pEntity.getReqID());
                lRowUpdated = lPrepareStatement.executeUpdate();
                if (lRowUpdated != 1) {
                    mLog.fatal("No row updated");
                    OWException owe = new OWException("WF-30014");
                    throw owe;
                }
                insertIntoAuditTable(pConn, pEntity, "new", "rework");
            }
        } catch (SQLException e) {
            mLog.fatal("Exception in Updating data in database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } catch (OWException owe) {
            throw owe;
        } catch (OWFatalException owe) {
            throw owe;
        } catch (Exception e) {
            mLog.fatal("Exception in Updating data in database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        } finally {
            // Closed through DBResourceUtil on every path, including the early WF-30014 throw.
            DBResourceUtil.closeResource(lPrepareStatement);
            lPrepareStatement = null;
        }
    }

    /**
     * Returns the maker ID stored on the request row. It reads MAKER_ID from TB_CACHE_ENTITY_WORK
     * (matched by name) and from TB_DEF_LIST_VIEW_WORK (matched by REQID), and MAKERID from every
     * other work table (matched by REQID). A missing row raises WF-30014.
     */
    private String getMaker(Connection pConn, IEntity pEntity)
            throws OWException, OWFatalException {
        if (mLog.isDebugEnabled())
            mLog.debug("Inside getMaker");
        ResultSet lRst = null;
        PreparedStatement stmt = null;
        String lMakerID = "";
        String lTableName = pEntity.getTableName();
        if (lTableName.contains("MASTER"))
            lTableName = lTableName.replaceAll("MASTER", "WORK");
        else
            lTableName = (new StringBuilder()).append(lTableName).append(
                    "_WORK").toString();
        int lReqID = pEntity.getReqID();
        // In this branch the request ID is only used in the log message. The row is found by the
        // entity name bound as a parameter.
        if ("TB_CACHE_ENTITY_WORK".equalsIgnoreCase(lTableName)) {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT ");
            lSqlQuery.append(" MAKER_ID ");
            lSqlQuery.append(" FROM ");
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append(lTableName);
            lSqlQuery.append(" WHERE NAME= ?");
            if (mLog.isDebugEnabled()) {
                mLog.debug((new StringBuilder()).append("getMaker Query:")
                        .append(lSqlQuery.toString()).toString());
            }
            try {
                stmt = pConn.prepareStatement(lSqlQuery.toString());
                stmt.setString(1, pEntity.getEntityName());
                lRst = stmt.executeQuery();
                if (!lRst.next()) {
                    mLog.fatal((new StringBuilder())
                            .append("Record is not available with Request Id: ")
                            .append(lReqID).toString());
                    throw new OWException("WF-30014");
                }
                lMakerID = lRst.getString(1);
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
            } finally {
                try {
                    if (stmt != null)
                        stmt.close();
                    if (lRst != null)
                        lRst.close();
                } catch (Exception e) {
                    mLog.fatal("Exception in finally", e);
                }
            }
        } else {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT ");
            // Only these two work tables spell the column MAKER_ID, and all others use MAKERID.
            // The same split appears in doUnAuthDelete.
            if ("TB_DEF_LIST_VIEW_WORK".equalsIgnoreCase(lTableName))
                lSqlQuery.append(" MAKER_ID ");
            else
                lSqlQuery.append(" MAKERID ");
            lSqlQuery.append(" FROM ");
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append(lTableName);
            // The request ID is an int and is written straight into the SQL text, so no parameter
            // is bound in this branch.
            lSqlQuery.append(" WHERE REQID=");
            lSqlQuery.append(lReqID);
            if (mLog.isDebugEnabled()) {
                mLog.debug((new StringBuilder()).append("getMaker Query:")
                        .append(lSqlQuery.toString()).toString());
            }
            try {
                stmt = pConn.prepareStatement(lSqlQuery.toString());
                lRst = stmt.executeQuery();
                // At most the first row is read. If several rows matched, the maker of the first
                // one returned would be used.
                if (!lRst.next()) {
                    mLog.fatal((new StringBuilder())
                            .append("Record is not available with Request Id: ")
                            .append(lReqID).toString());
                    throw new OWException("WF-30014");
                }
                lMakerID = lRst.getString(1);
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
            } finally {
                try {
                    if (stmt != null)
                        stmt.close();
                    if (lRst != null)
                        lRst.close();
                } catch (Exception e) {
                    mLog.fatal("Exception in finally", e);
                }
            }
        }
        return lMakerID;
    }

    /**
     * True when the checker ID on the entity equals the stored maker exactly, case included. For
     * example, checker USER1 and maker user1 count as different users here.
     */
    protected boolean isMaker(Connection pConn, IEntity pEntity)
            throws OWException, OWFatalException {
        String lCheckerID = pEntity.getCheckerID();
        String lMakerid = getMaker(pConn, pEntity);
        if (mLog.isDebugEnabled())
            mLog.debug((new StringBuilder()).append("lMakerid:").append(lMakerid)
                    .append("pCheckerID:").append(lCheckerID).toString());
        if (lMakerid.equals(lCheckerID))
            return true;
        else
            return false;
    }

    /**
     * Unlike the protected overload, this one compares the stored maker with a supplied user name
     * and ignores case, so USER1 and user1 match.
     */
    private boolean isMaker(Connection pConn, IEntity pEntity, String pUserName)
            throws OWException, OWFatalException {
        boolean isMaker = false;
        String lMakerId = getMaker(pConn, pEntity);
        if (mLog.isDebugEnabled())
            mLog.debug((new StringBuilder()).append("lMakerId : ").append(
                    lMakerId).append(" , pUserName : ").append(pUserName)
                    .toString());
        isMaker = lMakerId.equalsIgnoreCase(pUserName);
        return isMaker;
    }

    /**
     * Merges display and primary fields into one comma-separated select list. Display fields come
     * first, trimmed and in order, followed by each primary field not already present. For
     * example, display {"NAME ", "CODE"} and primary {"code", "ID"} give NAME,CODE,ID.
     */
    protected String getSelectFields(String pDisplayFields[],
                                     String pPrimaryFields[]) {
        ArrayList lFieldList = new ArrayList();
        for (int i = 0; i < pDisplayFields.length; i++)
            lFieldList.add(pDisplayFields[i].trim());

        if (mLog.isDebugEnabled())
            mLog.debug((new StringBuilder())
                    .append("  lFieldList=").append(lFieldList)
                    .toString());
        // A primary field is treated as already present only if the list holds it in all-upper or
        // all-lower case. A mixed-case display entry such as Code would not match, and the field
        // would be listed twice. Primary fields are added without trimming.
        for (int j = 0; j < pPrimaryFields.length; j++)
            if (!lFieldList.contains(pPrimaryFields[j].toUpperCase())
                    && !lFieldList.contains(pPrimaryFields[j].toLowerCase()))
                lFieldList.add(pPrimaryFields[j]);

        // The comma goes before every element except the first, so there is no leading or trailing
        // comma. An empty input gives an empty string.
        StringBuffer selectFields = new StringBuffer();
        for (int cnt = 0; cnt < lFieldList.size(); cnt++) {
            if (selectFields.length() > 0)
                selectFields.append(",");
            selectFields.append((String) lFieldList.get(cnt));
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug((new StringBuilder())
                    .append("selectFields :").append(
                            selectFields.toString()).toString());
        }
        return selectFields.toString();
    }

    /**
     * Single-array form: display fields are trimmed and comma-joined in order with no
     * de-duplication. For example, {" A", "B "} gives A,B.
     */
    protected String getSelectFields(String pDisplayFields[]) {
        ArrayList lFieldList = new ArrayList();
        for (int i = 0; i < pDisplayFields.length; i++)
            lFieldList.add(pDisplayFields[i].trim());

        if (mLog.isDebugEnabled())
            mLog.debug((new StringBuilder())
                    .append("  lFieldList=").append(lFieldList).toString());
        StringBuffer selectFields = new StringBuffer();
        for (int cnt = 0; cnt < lFieldList.size(); cnt++) {
            if (selectFields.length() > 0)
                selectFields.append(",");
            selectFields.append((String) lFieldList.get(cnt));
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug((new StringBuilder())
                    .append("selectFields :").append(selectFields.toString())
                    .toString());
        }
        return selectFields.toString();
    }

    /**
     * Returns the ACTION column of the request row. It matches by NAME in TB_CACHE_ENTITY_WORK and
     * by REQID in every other work table, and throws WF-30014 when no row exists.
     */
    private String getRequestAction(Connection pConn, IEntity pEntity)
            throws OWException, OWFatalException {
        if (mLog.isDebugEnabled())
            mLog.debug("Inside getRequestAction");
        ResultSet lRst = null;
        PreparedStatement stmt = null;
        String lAction = "";
        String lTableName = pEntity.getTableName();
        if (lTableName.contains("MASTER"))
            lTableName = lTableName.replaceAll("MASTER", "WORK");
        else
            lTableName = (new StringBuilder()).append(lTableName).append(
                    "_WORK").toString();
        int lReqID = pEntity.getReqID();
        // The debug lines in this branch are written without the isDebugEnabled guard, so their
        // strings are built on every call.
        if ("TB_CACHE_ENTITY_WORK".equalsIgnoreCase(lTableName)) {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT ");
            lSqlQuery.append("ACTION ");
            lSqlQuery.append("FROM ");
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append(lTableName);
            lSqlQuery.append(" WHERE NAME=?");
            if (mLog.isDebugEnabled()) {
                mLog.debug((new StringBuilder())
                        .append("getRequestAction Query:").append(
                                lSqlQuery.toString()).append("  NAME :")
                        .append(pEntity.getEntityName()).toString());
            }
            try {
                stmt = pConn.prepareStatement(lSqlQuery.toString());
                stmt.setString(1, pEntity.getEntityName());
                lRst = stmt.executeQuery();
                if (!lRst.next()) {
                    mLog.fatal((new StringBuilder())
                            .append("Record is not available with NAME:")
                            .append(pEntity.getEntityName()).toString());
                    throw new OWException("WF-30014");
                }
                lAction = lRst.getString(1);
                mLog.debug((new StringBuilder())
                        .append("getRequestAction Query lAction :").append(
                                lAction).toString());
                mLog.debug((new StringBuilder())
                        .append("getRequestAction Query lAction :").append(
                                lAction).toString());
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
            } finally {
                try {
                    if (stmt != null)
                        stmt.close();
                    if (lRst != null)
                        lRst.close();
                } catch (Exception e) {
                    mLog.fatal("Exception in finally", e);
                }
            }
        } else {
            // The request ID is concatenated into the SQL text, as in getMaker's REQID branch.
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT ");
            lSqlQuery.append(" ACTION ");
            lSqlQuery.append(" FROM ");
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append(lTableName);
            lSqlQuery.append(" WHERE REQID=");
            lSqlQuery.append(lReqID);
            if (mLog.isDebugEnabled()) {
                mLog.debug((new StringBuilder())
                        .append("getRequestAction Query:").append(
                                lSqlQuery.toString()).toString());
            }
            try {
                stmt = pConn.prepareStatement(lSqlQuery.toString());
                lRst = stmt.executeQuery();
                if (!lRst.next()) {
                    mLog.fatal((new StringBuilder())
                            .append("Record is not available with REQID:")
                            .append(lReqID).toString());
                    throw new OWException("WF-30014");
                }
                lAction = lRst.getString(1);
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
            } finally {
                try {
                    if (stmt != null)
                        stmt.close();
                    if (lRst != null)
                        lRst.close();
                } catch (Exception e) {
                    mLog.fatal("Exception in finally", e);
                }
            }
        }
        // Stays empty only if an exception was thrown, because a missing row throws rather than
        // returning.
        return lAction;
    }

    /**
     * Returns false in this class, so doUnAuthSave's competing-request check passes unless a
     * subclass overrides it.
     */
    protected boolean isAnyOtherRequestExist(Connection pConn, IEntity pEntity)
            throws OWFatalException {
        return false;
    }

    /**
     * Returns false in this class. doSave, doDraft, doDelete and doModify all call it first.
     */
    protected boolean isRequestExist(Connection pConn, IEntity pEntity)
            throws OWFatalException {
        return false;
    }

    protected boolean isDraftExist(Connection pConn, IEntity pEntity)
            throws OWFatalException {
        return false;
    }

    /**
     * Returns null in this class. doDelete calls it only for its side effects and exceptions.
     */
    public IEntity getAuthViewData(Connection pConn, IEntity pEntity)
            throws OWException, OWFatalException {
        return null;
    }

    protected boolean isTransactionAttribute(Connection pConn, IEntity pEntity)
            throws OWFatalException {
        return false;
    }

    /**
     * Returns false in this class. doSave, doDraft, doUnAuthSave and authorize use it to refuse
     * creating a record that already exists.
     */
    protected boolean isRecordPresent(Connection pConn, IEntity pEntity)
            throws OWFatalException {
        return false;
    }

    /**
     * Fetches the next value of the OW_REQSEQUENCE database sequence, prefixed with the schema,
     * through a SELECT from dual. It returns 0 when the query yields no row.
     */
    public int getNextRequestSeqenceID(Connection pConn) throws OWException,
            OWFatalException {
        ResultSet lRst = null;
        Statement stmt = null;
        int lReqId = 0;
        try {
            StringBuffer lReqIdBuff = new StringBuffer();
            lReqIdBuff = lReqIdBuff.append("select ");
            lReqIdBuff = lReqIdBuff.append(mWFSchema);
            // With the prefix WF. the query is "select WF.OW_REQSEQUENCE.nextval from dual".
            lReqIdBuff = lReqIdBuff.append(
                    "OW_REQSEQUENCE.nextval from dual");
            stmt = pConn.createStatement();
            if (mLog.isDebugEnabled())
                mLog.debug((new StringBuilder()).append("Query for reqid: ")
                        .append(lReqIdBuff.toString()).toString());
            lRst = stmt.executeQuery(lReqIdBuff.toString());
            if (lRst.next())
                lReqId = lRst.getInt(1);
            if (mLog.isDebugEnabled())
                mLog.debug((new StringBuilder()).append("lReqId: ").append(
                        lReqId).toString());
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
        } finally {
            // The result set is closed before its statement, and both references are cleared.
            DBResourceUtil.closeResource(lRst);
            lRst = null;
            DBResourceUtil.closeResource(stmt);
            stmt = null;
        }
        return lReqId;
    }

    /**
     * Same pattern for OW_AUDITSEQUENCE. Here the first row is read without checking next, so an
     * empty result makes getInt throw SQLException, which is wrapped as WF-10002 instead of
     * returning 0.
     */
    protected int getNextAuditSeqenceId(Connection pConn) throws OWException,
            OWFatalException {
        ResultSet lRst = null;
        Statement stmt = null;
        int lAuditId = 0;
        try {
            StringBuffer lReqIdBuff = new StringBuffer();
            lReqIdBuff = lReqIdBuff.append("select ");
            lReqIdBuff = lReqIdBuff.append(mWFSchema);
            lReqIdBuff = lReqIdBuff.append(
                    "OW_AUDITSEQUENCE.nextval from dual");
            stmt = pConn.createStatement();
            if (mLog.isDebugEnabled())
                mLog.debug((new StringBuilder()).append("Query for auditid: ")
                        .append(lReqIdBuff.toString()).toString());
            lRst = stmt.executeQuery(lReqIdBuff.toString());
            lRst.next();
            lAuditId = lRst.getInt(1);
            if (mLog.isDebugEnabled())
                mLog.debug((new StringBuilder()).append("auditid: ").append(
                        lAuditId).toString());
        } catch (SQLException e) {
            mLog.fatal("Exception in generating auditid", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Exception in generatind auditid", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        } finally {
            DBResourceUtil.closeResource(lRst);
            lRst = null;
            DBResourceUtil.closeResource(stmt);
            stmt = null;
        }
        return lAuditId;
    }

    /**
     * Deletes a request row from the work table. The row must have status pStatus, and when
     * pUserType equals maker (ignoring case) its maker must equal pUserName. Exactly one row must
     * go, otherwise WF-20013 is raised.
     */
    public void doUnAuthDelete(Connection pConn, IEntity pEntity,
                               String pStatus, String pUserType, String pUserName)
            throws OWException, OWFatalException {
        PreparedStatement lStatement = null;
        String lTableName = pEntity.getTableName();
        if (lTableName.contains("MASTER"))
            lTableName = lTableName.replaceAll("MASTER", "WORK");
        else
            lTableName = (new StringBuilder()).append(lTableName).append(
                    "_WORK").toString();
        int lReqId = pEntity.getReqID();
        String lName = pEntity.getEntityName();
        int lRowUpdated = 0;
        if (mLog.isDebugEnabled())
            mLog.debug((new StringBuilder())
                    .append("Inside store doUnAuthDelete   pUserName : ")
                    .append(pUserName).append(" pUserType : ").append(
                            pUserType).toString());
        try {
            // In this branch the bound parameters are name (1), status (2) and, for makers only,
            // maker ID (3).
            if ("TB_CACHE_ENTITY_WORK".equalsIgnoreCase(lTableName)) {
                StringBuffer lStrBuff = new StringBuffer();
                lStrBuff.append("DELETE FROM ");
                lStrBuff.append(mWFSchema);
                lStrBuff.append(lTableName);
                lStrBuff.append(" WHERE NAME=?");
                lStrBuff.append(" AND STATUS=?");
                // Non-maker user types get no maker filter, so they can delete any row in the
                // given status.
                if (pUserType.equalsIgnoreCase("maker"))
                    lStrBuff.append(" AND MAKER_ID=?");
                if (mLog.isDebugEnabled())
                    mLog.debug((new StringBuilder())
                            .append("Query in doDelete").append(
                                    lStrBuff.toString()).toString());
                lStatement = pConn.prepareStatement(lStrBuff.toString());
                lStatement.setString(1, lName);
                lStatement.setString(2, pStatus);
                if (pUserType.equalsIgnoreCase("maker"))
                    lStatement.setString(3, pUserName);
                if (mLog.isDebugEnabled())
                    mLog
                            .debug((new StringBuilder())
                                    .append("Query in doDelete").append(
                                            lStrBuff.toString()).toString());
                lRowUpdated = lStatement.executeUpdate();
                if (lRowUpdated != 1) {
                    mLog.fatal("No row deleted.......");
                    OWException owe = new OWException("WF-20013");
                    throw owe;
                }
            } else {
                StringBuffer lStrBuff = new StringBuffer();
                lStrBuff.append("DELETE FROM ");
                lStrBuff.append(mWFSchema);
                lStrBuff.append(lTableName);
                // In this branch the request ID is part of the SQL text. Status is parameter 1
                // and, for makers only, the maker ID is parameter 2.
                lStrBuff.append(" WHERE REQID=");
                lStrBuff.append(lReqId);
                lStrBuff.append(" AND STATUS=?");
                // The nested if has no braces. The else belongs to the inner table-name test, so
                // the column choice applies only when the user type is maker.
                if (pUserType.equalsIgnoreCase("maker"))
                    if ("TB_DEF_LIST_VIEW_WORK".equalsIgnoreCase(lTableName))
                        lStrBuff.append(" AND MAKER_ID=?");
                    else
                        lStrBuff.append(" AND MAKERID=?");
                if (mLog.isDebugEnabled())
                    mLog.debug((new StringBuilder())
                            .append("Query in doDelete").append(
                                    lStrBuff.toString()).toString());
                lStatement = pConn.prepareStatement(lStrBuff.toString());
                lStatement.setString(1, pStatus);
                if (pUserType.equalsIgnoreCase("maker"))
                    lStatement.setString(2, pUserName);
                if (mLog.isDebugEnabled())
                    mLog
                            .debug((new StringBuilder())
                                    .append("Query in doDelete").append(
                                            lStrBuff.toString()).toString());
                // The count must be exactly 1. Zero means the row is absent or did not match the
                // status or maker filters.
                lRowUpdated = lStatement.executeUpdate();
                if (lRowUpdated != 1) {
                    mLog.fatal("No row deleted.......");
                    // The returned maker is not used. If the request row is entirely absent,
                    // getMaker throws WF-30014 here, so a caller gets WF-30014 for a missing row
                    // and WF-20013 for a row that exists but did not match status or maker.
                    getMaker(pConn, pEntity);
                    OWException owe = new OWException("WF-20013");
                    throw owe;
                }
            }
        } catch (SQLException e) {
            mLog.fatal("Exception in deleting data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } catch (OWException owe) {
            throw owe;
        } catch (OWFatalException owe) {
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
            } catch (Exception e) {
                mLog.fatal("Exception in finally", e);
            }
        }
    }

    /**
     * Does nothing in this class. authorize calls it for new requests after the record-present
     * check.
     */
    protected void insertRecord(Connection pConn, IEntity pEntity)
            throws OWException, OWFatalException {
    }

    /**
     * Does nothing in this class. authorize, reject and rework call it with the action and status
     * to record.
     */
    protected void insertIntoAuditTable(Connection pConn, IEntity pEntity,
                                        String pAction, String pStatus) throws OWException,
            OWFatalException {
    }

    /**
     * Returns null in this class. authorize and rework replace their entity with its result before
     * using it.
     */
    protected IEntity getDataFromRequestTable(Connection pConn,
                                              IEntity pEntity) throws OWException, OWFatalException {
        return null;
    }

    /**
     * Does nothing in this class. authorize calls it for modify requests.
     */
    protected void updateRecord(Connection pConn, IEntity pEntity)
            throws OWException, OWFatalException {
    }

    /**
     * Does nothing in this class. authorize calls it for delete requests.
     */
    protected void deleteRecord(Connection pConn, IEntity pEntity)
            throws OWException, OWFatalException {
    }

    /**
     * Removes the request row after it has been authorized or rejected, by NAME in
     * TB_CACHE_ENTITY_WORK and by REQID elsewhere. Anything other than exactly one deleted row
     * raises WF-30014.
     */
    protected void deleteFromRequestTable(Connection pConn, IEntity pEntity)
            throws OWException, OWFatalException {
        PreparedStatement lPrepareStatement = null;
        String lTableName = pEntity.getTableName();
        if (lTableName.contains("MASTER"))
            lTableName = lTableName.replaceAll("MASTER", "WORK");
        else
            lTableName = (new StringBuilder()).append(lTableName).append(
                    "_WORK").toString();
        String lName = pEntity.getEntityName();
        int lReqId = pEntity.getReqID();
        int lRowUpdated = 0;
        try {
            if ("TB_CACHE_ENTITY_WORK".equalsIgnoreCase(lTableName)) {
                StringBuffer lStrBuff = new StringBuffer();
                lStrBuff.append("DELETE FROM ");
                lStrBuff.append(mWFSchema);
                lStrBuff.append(lTableName);
                lStrBuff.append(" WHERE NAME=?");
                lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
                lPrepareStatement.setString(1, lName);
                if (mLog.isDebugEnabled())
                    mLog.debug((new StringBuilder()).append(
                            "Query in delete request:").append(
                            lStrBuff.toString()).toString());
                lRowUpdated = lPrepareStatement.executeUpdate();
                // A missing request row surfaces here as WF-30014. In authorize this happens after
                // the main table and the audit have already been written on the same connection.
                if (lRowUpdated != 1) {
                    mLog.fatal("No row updated");
                    OWException owe = new OWException("WF-30014");
                    throw owe;
                }
            } else {
                StringBuffer lStrBuff = new StringBuffer();
                lStrBuff.append("DELETE FROM ");
                lStrBuff.append(mWFSchema);
                lStrBuff.append(lTableName);
                lStrBuff.append(" WHERE REQID=");
                lStrBuff.append(lReqId);
                lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
                if (mLog.isDebugEnabled())
                    mLog.debug((new StringBuilder()).append(
                            "Query in delete request:").append(
                            lStrBuff.toString()).toString());
                lRowUpdated = lPrepareStatement.executeUpdate();
                if (lRowUpdated != 1) {
                    mLog.fatal("No row updated");
                    OWException owe = new OWException("WF-30014");
                    throw owe;
                }
            }
        } catch (SQLException e) {
            mLog.fatal("Exception in deleting data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } catch (OWException owe) {
            throw owe;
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

    /**
     * Returns null in this class. doUnAuthSave calls it as its final write and ignores the result.
     */
    protected IEntity updateRequest(Connection pConn, IEntity pEntity,
                                    String pStatus) throws OWException, OWFatalException {
        return null;
    }

    /**
     * Does nothing in this class. doSave, doDraft, doDelete and doModify call it last, after their
     * checks, with the action and status they chose.
     */
    protected void insertIntoRequestTable(Connection pConn, IEntity pEntity,
                                          String pAction, String pStatus) throws OWException,
            OWFatalException {
    }

    /**
     * Only logs entry and exit here. authorize calls it as its last step after the request row is
     * removed.
     */
    public void refreshCache(Connection pConn) throws OWFatalException {
        if (mLog.isDebugEnabled())
            mLog.debug("Entering Base Store refreshCache");
        if (mLog.isDebugEnabled())
            mLog.debug("Leaving Base Store refreshCache");
    }

    /**
     * Reads a setup value of the form COL=WIDTH,COL=WIDTH and splits it into two comma-separated
     * strings. Element 0 holds the parts left of each =, and element 1 the parts right of it. For
     * example, "NAME=100,CODE=50" gives {"NAME,CODE", "100,50"}. A missing or empty value gives
     * two empty strings.
     */
    public String[] getDisplayFields(Connection pConn, String pEntityName,
                                     String pAction) throws OWFatalException {
        if (mLog.isDebugEnabled())
            mLog.debug((new StringBuilder())
                    .append("Inside getDisplayFields Entity = ").append(
                            pEntityName).append(" , pAction =").append(
                            pAction).toString());
        StringTokenizer lStrToken = null;
        StringTokenizer lStrWidthToken = null;
        StringBuffer lStrBuff = new StringBuffer();
        String lColNameAndWidth = "";
        StringBuffer lColumn = new StringBuffer();
        StringBuffer lWidth = new StringBuffer();
        String lFinalNameAndWidth[] = new String[2];
        String lStrCol = "";
        DatabaseUtility_Store lDatabaseUtility_Store = new DatabaseUtility_Store();
        lDatabaseUtility_Store.setConnection(pConn);
        // The setup key is the entity name and the entity name joined to the action with an
        // underscore. For entity E and action A the lookup is getSetupValue("E", "E_A"). The
        // helper store works on the caller's connection.
        lColNameAndWidth = lDatabaseUtility_Store.getSetupValue(
                pEntityName, (new StringBuilder()).append(pEntityName)
                        .append("_").append(pAction).toString());
        lDatabaseUtility_Store = null;
        if (mLog.isDebugEnabled())
            mLog.debug((new StringBuilder())
                    .append("lColNameAndWidth from OW_SETUP= ").append(
                            lColNameAndWidth).toString());
        // Null and empty values skip the parsing, and both result elements stay empty.
        if (lColNameAndWidth != null && !"".equals(lColNameAndWidth)
                && lColNameAndWidth.length() > 0) {
            lStrToken = new StringTokenizer(lColNameAndWidth, ",");
            if (mLog.isDebugEnabled())
                mLog.debug((new StringBuilder()).append("1. count token  ")
                        .append(lStrToken.countTokens()).toString());
            if (lStrToken.countTokens() > 0) {
                int i = 0;
                // The loop runs until the tokenizer is exhausted. The counter i only decides
                // whether a comma separator is needed before the next part.
                do {
                    if (!lStrToken.hasMoreTokens())
                        break;
                    lStrCol = lStrToken.nextToken();
                    if (i == 0) {
                        // Each token must contain an =. A token without one makes indexOf return
                        // -1, so substring throws StringIndexOutOfBoundsException, which is not
                        // caught in this method.
                        lColumn.append(lStrCol.substring(0,
                                lStrCol.indexOf("=")));
                        lWidth.append(lStrCol.substring(lStrCol
                                .indexOf("=") + 1, lStrCol.length()));
                    } else {
                        lColumn.append(",").append(lStrCol.substring(0,
                                lStrCol.indexOf("=")));
                        lWidth.append(",").append(lStrCol.substring(lStrCol
                                .indexOf("=") + 1, lStrCol.length()));
                    }
                    if (mLog.isDebugEnabled())
                        mLog.debug((new StringBuilder()).append("i =").append(
                                i).append(" , lStrCol = ").append(
                                lStrCol).toString());
                    i++;
                } while (true);
            }
        }
        // The two strings line up by position. The nth column name pairs with the nth width.
        lFinalNameAndWidth[0] = lColumn.toString();
        lFinalNameAndWidth[1] = lWidth.toString();
        if (mLog.isDebugEnabled())
            mLog.debug((new StringBuilder())
                    .append("return  getDisplayFields Name[] = ").append(
                            lFinalNameAndWidth[0]).append(" , Width[] =")
                    .append(lFinalNameAndWidth[1]).toString());
        return lFinalNameAndWidth;
    }

    public Timestamp getTransactionTime() {
        return mTransactionTime;
    }

    public void setTransactionTime(Timestamp pTransactionTime) {
        mTransactionTime = pTransactionTime;
    }

    /**
     * Selects nextval from one of six fixed sequences chosen by seqFrom: 1 to 3 are the product
     * reference master, work and history sequences, and 4 to 6 the mapping work, master and
     * history sequences. Any other value adds no sequence to the select list.
     */
    protected int getNextRequestSeqenceID(Connection pConn, int seqFrom)
            throws OWException, OWFatalException {
        ResultSet lRst = null;
        Statement stmt = null;
        int lReqId = 0;
        try {
            StringBuffer lReqIdBuff = new StringBuffer();
            lReqIdBuff = lReqIdBuff.append("select ");
            lReqIdBuff = lReqIdBuff.append(mWFSchema);
            switch (seqFrom) {
                case 1:
                    lReqIdBuff.append("SEQ_PRODUCT_REF_MASTER.nextval ");
                    break;

                case 2:
                    lReqIdBuff.append("SEQ_PRODUCT_REF_WORK.nextval ");
                    break;

                case 3:
                    lReqIdBuff.append("SEQ_PRODUCT_REF_HISTORY.nextval ");
                    break;

                case 4:
                    lReqIdBuff.append("SEQ_PROD_REF_MAPPING_WORK.nextval ");
                    break;

                case 5:
                    lReqIdBuff.append("SEQ_PROD_REF_MAPPING_MASTER.nextval ");
                    break;

                case 6:
                    lReqIdBuff.append("SEQ_PROD_REF_MAPPING_HISTORY.nextval ");
                    break;
            }
            // Every case name ends with a space, so " from dual" appended here yields a double
            // space that the database ignores.
            lReqIdBuff.append(" from dual");
            stmt = pConn.createStatement();
            if (mLog.isDebugEnabled())
                mLog.debug((new StringBuilder()).append("Query for reqid: ")
                        .append(lReqIdBuff.toString()).toString());
            lRst = stmt.executeQuery(lReqIdBuff.toString());
            // Returns 0 when no row comes back, as getNextRequestSeqenceID(Connection) does.
            if (lRst.next())
                lReqId = lRst.getInt(1);
            if (mLog.isDebugEnabled())
                mLog.debug((new StringBuilder()).append("lReqId: ").append(
                        lReqId).toString());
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
        } finally {
            DBResourceUtil.closeResource(lRst);
            lRst = null;
            DBResourceUtil.closeResource(stmt);
            stmt = null;
        }
        return lReqId;
    }

    /**
     * Loads pairs of logical and actual table names from TB_PARAMETER for one table category, one
     * DBTable_Entity per row. PARAMETER_NAME becomes the logical name and PARAMETER_VALUE the
     * actual name. Unlike the workflow queries, these are not prefixed with the schema.
     */
    public List getTransactionTable(Connection pConn, String strTableType)
            throws OWFatalException {
        StringBuffer lSqlQuery = null;
        DBTable_Entity dbEntity = null;
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        List tableEntityList = null;
        try {
            lSqlQuery = new StringBuffer();
            tableEntityList = new ArrayList();
            // Four categories are recognized: PRODUCT, DOCUMENT, MASTER_TABLES_FOR_DOCUMENT and
            // OPERATION. Any other value leaves the SQL text empty. A null type throws
            // NullPointerException, which is wrapped as WF-10001.
            if (strTableType.equals("PRODUCT")) {
                lSqlQuery
                        .append("SELECT PARAMETER_NAME,PARAMETER_VALUE FROM TB_PARAMETER WHERE KEYFIELD1 LIKE 'TRANSACTION TABLES'");
            } else if (strTableType.equals("DOCUMENT")) {
                lSqlQuery
                        .append("SELECT PARAMETER_NAME,PARAMETER_VALUE FROM TB_PARAMETER WHERE KEYFIELD1 LIKE 'TRANSACTION DOCUMENT TABLES'");
            } else if (strTableType.equals("MASTER_TABLES_FOR_DOCUMENT")) {
                lSqlQuery
                        .append("SELECT PARAMETER_NAME,PARAMETER_VALUE FROM TB_PARAMETER WHERE KEYFIELD1 LIKE 'MASTER DOCUMENT TABLES'");
            }

            else if (strTableType.equals("OPERATION")) {
                lSqlQuery
                        .append("SELECT PARAMETER_NAME,PARAMETER_VALUE FROM TB_PARAMETER WHERE KEYFIELD1 LIKE 'MASTER TABLES'");
            }

            if (mLog.isDebugEnabled())
                mLog.debug((new StringBuilder()).append(
                        "lSqlQuery in getTableDetails()= ").append(
                        lSqlQuery.toString()).toString());
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            // Rows are added in the order the database returns them. No ORDER BY is given, so that
            // order is not fixed by the query.
            while (lResultSet.next()) {
                dbEntity = new DBTable_Entity();
                dbEntity.setTableLogicalName(lResultSet
                        .getString("PARAMETER_NAME"));
                dbEntity.setTableActualName(lResultSet
                        .getString("PARAMETER_VALUE"));
                tableEntityList.add(dbEntity);
                dbEntity = null;
            }

        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getTableDetails() :", se);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(se);
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Error in getTableDetails() :", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        } finally {
            try {
                if (lResultSet != null)
                    lResultSet.close();
                if (lSqlQuery != null)
                    lSqlQuery = null;
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getTableDetails() ERROR while DATABASE RESOURCES",
                        e);
            }
        }
        return tableEntityList;
    }

    /**
     * Returns the TB_PARAMETER rows for the PRODUCT or DOCUMENT table category as a cached row
     * set. After populating the row set it closes the caller's connection, so the caller cannot
     * reuse that connection afterwards.
     */
    public WFCachedRowSet getAllTableDetail(Connection pConn,
                                            String typeOfTables) throws OWFatalException, OWException,
            SQLException {
        if (mLog.isDebugEnabled())
            mLog.debug("Inside getAllTbaleDetails");
        WFCachedRowSet lWFCachedRowSet = new WFCachedRowSet();
        Statement lStatement = null;
        ResultSet lResultSet = null;
        StringBuffer lSQLStr = null;
        // Only PRODUCT and DOCUMENT select a query here, compared to getTransactionTable, which
        // also accepts two other categories.
        if ("PRODUCT".equals(typeOfTables)) {
            lSQLStr = new StringBuffer(
                    "SELECT PARAMETER_NAME,PARAMETER_VALUE FROM TB_PARAMETER WHERE KEYFIELD1 LIKE 'TRANSACTION TABLES'");
        } else if (typeOfTables.equals("DOCUMENT")) {
            lSQLStr = new StringBuffer(
                    "SELECT PARAMETER_NAME,PARAMETER_VALUE FROM TB_PARAMETER WHERE KEYFIELD1 LIKE 'TRANSACTION DOCUMENT TABLES'");
        }
        if (mLog.isDebugEnabled())
            mLog.debug(lSQLStr.toString());
        try {
            lStatement = pConn.createStatement();
            lResultSet = lStatement.executeQuery(lSQLStr.toString());
            lWFCachedRowSet.populate(lResultSet);
            // The connection is closed only after populate has copied the rows, so the returned
            // row set stays readable.
            pConn.close();
        } catch (SQLException e) {
            mLog.fatal("SQLException while getting data in getAllTableDetail",
                    e);
            // Here an SQLException becomes an OWException with code WF-10002, not the
            // OWFatalException used elsewhere in this class for the same code.
            OWException owfe = new OWException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Exception while getting data in getAllTableDetail", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        } finally {
            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lStatement);
        }
        if (mLog.isDebugEnabled())
            mLog.debug("leaving getAllTableDetail");
        return lWFCachedRowSet;
    }

    /**
     * General form of the sequence readers. It selects nextval from the named sequence under the
     * schema prefix and returns 0 if no row is returned.
     */
    protected int getNextIDFromSequence(Connection pConn, String sequence)
            throws OWException, OWFatalException {
        ResultSet lRst = null;
        Statement stmt = null;
        int operationId = 0;
        try {
            StringBuffer lReqIdBuff = new StringBuffer();
            lReqIdBuff.append("select ");
            lReqIdBuff.append(mWFSchema);
            // The sequence name is appended as raw text, so it must be a bare sequence name. With
            // prefix WF. and name SEQ_X the query is "select WF.SEQ_X.nextval from dual".
            lReqIdBuff.append(sequence);
            lReqIdBuff.append(".nextval from dual");
            stmt = pConn.createStatement();
            if (mLog.isDebugEnabled())
                mLog.debug((new StringBuilder()).append(
                        "Query for generate operationId: ").append(
                        lReqIdBuff.toString()).toString());
            lRst = stmt.executeQuery(lReqIdBuff.toString());
            if (lRst.next())
                operationId = lRst.getInt(1);
            if (mLog.isDebugEnabled())
                mLog.debug((new StringBuilder()).append("operationId: ").append(
                        operationId).toString());
        } catch (SQLException e) {
            mLog.fatal("Exception in generating operationId", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Exception in generating operationId", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        } finally {
            DBResourceUtil.closeResource(lRst);
            lRst = null;
            DBResourceUtil.closeResource(stmt);
            stmt = null;
        }
        return operationId;
    }


}
