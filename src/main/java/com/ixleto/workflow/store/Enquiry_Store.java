/*
 * Reads and writes enquiry definitions for a maker-checker workflow: a TB_ENQ_WORK request row
 * plus child work rows tied by REQID. Saves (insertIntoRequestTable, updateRequest) write the
 * header, then the fields, then the rows that refer to fields, because insertIntoEnqFieldsWork
 * fills the shared fieldMap with name-to-ID pairs that later inserts look names up in. Approval
 * (insertRecord, updateRecord) rebuilds the master tables by INSERT ... SELECT from the work rows,
 * and insertIntoAuditTable copies the same rows to history under one audit ID. The view methods
 * read fields first, so that fieldMap, then keyed by ID, can turn stored IDs back into names.
 */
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
import com.ixleto.workflow.entity.Enq_Field_Entity;
import com.ixleto.workflow.entity.Enq_DataField_Entity;
import com.ixleto.workflow.entity.WFMultiLang_Entity;
import java.sql.Date;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.ArrayList;
import com.ixleto.workflow.entity.Enq_Filter_Entity;
import com.ixleto.workflow.tools.HashCodeUtility;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.tools.WFCachedRowSet;
import java.util.Vector;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Store for enquiry definitions. It writes the TB_ENQ_WORK request row and its child work rows,
 * rebuilds TB_ENQ_MASTER on approval, and builds the delimited field lists that the enquiry
 * designer reads. Filter criteria and product operations go to the work tables and are copied to
 * master and history; a definition can be deleted from the master tables, and an enquiry's
 * reference data and multi-language values are read back from either side.
 * Persists enquiry configuration into the *_WORK tables, keyed by REQID. The methods take the
 * caller's connection and never commit or roll back, so transaction control stays with the caller.
 * Enquiry lookups return a delimited string that callers split on the separators
 * documented per method.
 */
public class Enquiry_Store extends Base_Store implements IStore {
    /**
     * Static, so every store instance shares one logger; the isDebugEnabled guards used throughout
     * keep the long query strings from being joined into log messages unless debug output is on.
     */
    private static WFLogger mLog = WFLogger.getInstance(Enquiry_Store.class
            .getName());

    /**
     * Per-instance map shared by the save and view paths, and no method here clears it, so entries
     * from earlier calls on the same store remain. Save paths put field name to field ID
     * (insertIntoEnqFieldsWork), and the linkage, URL parameter, table link and filter inserts
     * look names up in it. The view path (getEnquiryFields) puts an Integer field ID to name,
     * which getExternalURL and getDataForIsSQLFalse read. Both kinds of key live side by side in
     * this one raw map.
     */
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
        // The cast sits before the try, so an entity of another type escapes as an unchecked
        // ClassCastException rather than as an OW exception; the other lookups below follow the
        // same pattern.
        Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
        String lEnquiryCode = lEnquiryEntity.getEnquiryCode();
        // The request ID is read only for the debug message; the check itself is by enquiry code
        // alone, so the entity's own request counts as an existing one.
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
            // Any request for the code whose status is not draft counts, whatever that status is;
            // rows whose STATUS is NULL do not match, because a comparison with NULL is never true
            // in SQL.
            lSqlQuery.append(" where ENQUIRY_CODE = ? AND STATUS!=?");

            if (mLog.isDebugEnabled())
                mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, lEnquiryCode);
            lPreparedStatement.setString(2, "draft");
            lResultSet = lPreparedStatement.executeQuery();
            // A single matching row makes the result true; the rows are not counted and the code
            // is not checked for uniqueness here.
            if (lResultSet.next()) {
                isExist = true;
            }

        } catch (SQLException se) {
            mLog.fatal("SQLException Error in isRequestExist :", se);
            // SQL errors map to WF-10002 and all other failures to WF-10001, each with the
            // original exception attached as the cause; the same mapping is used by most lookups
            // in this class.
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(se);
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Error in isRequestExist :", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        } finally {
            // Each close has its own try, so a failure closing the result set still lets the
            // statement close; a close failure throws a new exception from the finally block,
            // which replaces any exception already leaving the try.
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
            // The draft status is written into the SQL text as a literal while the code and maker
            // are bound, so the fixed placeholders are ENQUIRY_CODE as 1 and MAKERID as 2.
            lSqlQuery.append(" where ENQUIRY_CODE = ? and MAKERID = ? and STATUS = '")
                    .append("draft").append("' ");

            // A positive request ID means the entity is an existing request, so its own row is
            // excluded; a new entity (ID 0 or below) is compared with every draft of the same
            // maker and code. For example code ENQ1, maker M and REQID 40 finds another draft of
            // ENQ1 saved by M, but not request 40 itself.
            if (lRequestId > 0) {
                lSqlQuery.append(" and REQID != ? ");
            }

            if (mLog.isDebugEnabled())
                mLog.debug("isDraftExist : SqlQuery :" + lSqlQuery.toString());
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, lEnquiryCode);
            lPreparedStatement.setString(2, lMakerId);
            // The third placeholder exists only when the REQID clause was appended above; both
            // tests use the same condition, and they must stay identical or the bind count will
            // not match the SQL.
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

            lSqlQuery.append("SELECT ENQUIRY_CODE FROM " + mWFSchema
                    + "TB_ENQ_MASTER");
            // Only the master table is checked, so a code that exists only as an unapproved work
            // request gives false here, while isRequestExist would report it.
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

        // The cast is outside the try, so a non-enquiry entity escapes as ClassCastException
        // instead of being wrapped as an OW exception.
        Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
        // One timestamp serves as MAKERDATE of the header row; the child inserts call
        // getTransactionTime again for their own rows.
        Timestamp lTransactionTime = getTransactionTime();

        // lEnquiryId is replaced by the entity's enquiry ID a few lines below for every action, so
        // the ENQ_ID written is always the one the entity carries.
        if ("new".equals(pAction)) {
            lEnquiryId = 0;
        }
        // A delete request is refused before anything is written when the enquiry appears on
        // either side of a row in TB_ENQ_LINKAGES_MASTER; WF-30015 is thrown directly as
        // OWFatalException, without a cause. Linkages that exist only in work tables are not
        // checked.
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

        lEnquiryId = lEnquiryEntity.getEnquiryId();

        // Action and status are put on the entity before any child insert because
        // insertIntoEnqFieldsWork and insertIntoLinkEnquiryTables read STATUS and ACTION from the
        // entity rather than from their parameters.
        lEnquiryEntity.setAction(pAction);
        lEnquiryEntity.setStatus(pStatus);

        String lHasTransactionRequest = lEnquiryEntity
                .getHasTransactionRequest();
        String lHasAdditionalTables = lEnquiryEntity.getHasAdditionalTables();

        // The raw maps are cast to HashMap; they are used only when the enquiry is a Query Builder
        // one with the matching flag set to Y, and a map of another Map type would fail this cast.
        HashMap lProductsEntity = (HashMap) lEnquiryEntity.getProductsEntity();
        HashMap lAddTableEntity = (HashMap) lEnquiryEntity.getAddTableEntity();

        List lEnqFieldEntity = lEnquiryEntity.getEnqFieldList();

        String lMakerId = lEnquiryEntity.getMakerID();
        int count = 1;
        try {
            // A new REQID is drawn on every call, so each save through this method creates a
            // separate request row; updateRequest is the path that keeps an existing REQID.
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
            // Twenty-five columns and twenty-five placeholders (16 + 3 + 1 + 2 + 1 + 2); a new
            // column needs its name, a placeholder and a bind in the same position, because the
            // binds follow the column list through the running count.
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

            // Binds run in column order from ENQ_ID at 1 through MAKERDATE at 9, REQID at 10,
            // STATUS and ACTION at 11 and 12, to ENQUIRY_CODE at 24 and PAGESIZE at 25.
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
            // If the header insert fails, the SQLException is mapped to WF-1002 below and no child
            // row is attempted.
            lPrepareStatement.executeUpdate();
            // The REQID is put on the entity only after the header insert succeeds; every child
            // insert below reads getReqID from the entity, so this step must stay ahead of them.
            lEnquiryEntity.setReqID(lReqId);

            if (mLog.isDebugEnabled())
                mLog.debug("lEnqFieldEntity : " + lEnqFieldEntity);
            // This method call will do a call to insert data into the EnqFields
            // table
            if (lEnqFieldEntity != null) {
                // Fields are written first: insertIntoEnqFieldsWork assigns their IDs and fills
                // fieldMap, and the filter, table link and linkage inserts that follow resolve
                // field names through it. A null field list skips this, so those later inserts see
                // only names left in fieldMap by earlier calls.
                insertIntoEnqFieldsWork(pConn, pEntity, pAction, pStatus,
                        lEnqFieldEntity, false);
            }

            /*
             * this call will do insert of Product Operations selected
             */
            if (lEnquiryEntity.getSelectedProductOperations() != null
                    && lEnquiryEntity.getSelectedProductOperations().size() > 0) {

                // Runs only when at least one product and operation pair was selected; with
                // deleteFlag false nothing is removed, so an empty selection simply writes no
                // rows.
                insertIntoProductOperations(pConn, pEntity, pAction, pStatus,
                        false);

            }

            // Reference products, additional tables, filters and table links exist only for Query
            // Builder enquiries; the match on the type text is exact and case-sensitive, so any
            // other spelling skips all four.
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
                // Additional tables are written only when the flag is exactly Y; with N the map on
                // the entity is ignored.
                if ("Y".equals(lHasAdditionalTables)) {
                    // This method call will do a call to insert data into the
                    // EnqRefAdditionalTable Child table
                    insertIntoEnquiryRefAdditionalTable(pConn, pEntity,
                            pAction, pStatus, lAddTableEntity, false);
                }

                // Filters are written for every Query Builder enquiry; insertFilterCriteriaWork
                // itself does nothing when the entity carries no filter list.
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
            // Both OW exception types are rethrown unchanged; OWFatalException can be caught after
            // OWException and SQLException only because it is a subclass of neither, so the
            // clauses stay separate.
            throw owe;
        } catch (SQLException e) {
            // SQL errors become WF-1002 here, while other failures become WF-10001; both keep the
            // cause.
            mLog.fatal("Exception in inserting data in database", e);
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
            try {
                DBResourceUtil.closeResource(lPrepareStatement);
                DBResourceUtil.closeResource(stmt);
                DBResourceUtil.closeResource(lRst);

            } catch (Exception e) {
                mLog.fatal("Exception in finally", e);
            }

        }
    }

	/**
	 * This method inserts the data into the TB_ENQ_LINKAGES_WORK and
	 * TB_ENQ_FIELD_LINKAGES_WORK tables
	 * 
	 * @param pConn
	 * @param pEntity
	 * @param pAction
	 * @param pStatus
	 * @param deleteFlag
	 * @throws OWException
	 * @throws OWFatalException
	 */
	private void insertIntoLinkEnquiryTables(Connection pConn,
			Enquiry_Entity pEntity, String pAction, String pStatus,
			boolean deleteFlag) throws OWException, OWFatalException {
		Enquiry_Entity lEnquiryEntity = pEntity;
		Timestamp lTransactionTime = getTransactionTime();
		PreparedStatement lPreparedStatement = null;
		// statement for the linked field rows
		PreparedStatement lPreparedLinkedField = null;
		Statement stmt = null;
		ResultSet lRst = null;
		List<Enq_Field_Entity> enqLinkEntity;
		StringBuffer lSql = new StringBuffer();
		try {
			// With deleteFlag the request's existing link rows and field-mapping rows are removed
			// first, so the inserts below replace them; without it rows are only added.
			if (deleteFlag) {
				// deleting from TB_ENQ_LINKAGES_WORK
				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("DELETE FROM ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append("TB_ENQ_LINKAGES_WORK WHERE ");
				lStrBuff.append("REQID = ?");
				if (mLog.isDebugEnabled()) {
					mLog.debug("Delete Query(TB_ENQ_LINKAGES_WORK) : " + lStrBuff.toString());
				}
				// deleting from TB_ENQ_FIELD_LINKAGES_WORK
				StringBuffer lSqlLinkedField = new StringBuffer();
				lSqlLinkedField.append("DELETE FROM ");
				lSqlLinkedField.append(mWFSchema);
				lSqlLinkedField.append("TB_ENQ_FIELD_LINKAGES_WORK WHERE ");
				lSqlLinkedField.append("REQID = ?");
				if (mLog.isDebugEnabled()) {
					mLog.debug("Delete Query(TB_ENQ_FIELD_LINKAGES_WORK) : " + lSqlLinkedField.toString());
				}
				lPreparedStatement = pConn.prepareStatement(lStrBuff.toString());
				lPreparedStatement.setInt(1, lEnquiryEntity.getReqID());
				lPreparedStatement.executeUpdate();
				// Closed at once because the same variable holds the link insert statements
				// prepared in the loop.
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
				lPreparedLinkedField = pConn.prepareStatement(lSqlLinkedField.toString());
				lPreparedLinkedField.setInt(1, lEnquiryEntity.getReqID());
				lPreparedLinkedField.executeUpdate();
				if (lPreparedLinkedField != null) {
					lPreparedLinkedField.close();
				}
			}
			StringBuffer lLinkId = null;
			// Twelve columns and twelve placeholders; STATUS and ACTION come from the entity,
			// which insertIntoRequestTable or updateRequest set before calling here.
			lSql.append("INSERT INTO "	+ mWFSchema	+ "TB_ENQ_LINKAGES_WORK (REQID,ENQ_ID,ENQ_LINKAGE_ID," +
					"LINKED_ENQ_ID,ENQ_FIELD_ID,DISPLAY_SCREEN,MOUSEOVER_SEARCHSCREEN_FLAG,"+
					"MAKERID,MAKERDATE,STATUS,ACTION,VIEW_MODE)");
			lSql.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?) ");
			StringBuffer lSqlLinkedField = new StringBuffer();
			lSqlLinkedField.append("INSERT INTO "+ mWFSchema + "TB_ENQ_FIELD_LINKAGES_WORK (REQID,ENQ_LINKAGE_ID,SEQ_NO,ENQ_FIELD_ID,LINKED_ENQ_FIELD_ID,MAKERID,MAKERDATE,STATUS,ACTION)");
			lSqlLinkedField.append(" VALUES (?,?,?,?,?,?,?,?,?) ");
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query for TB_ENQ_FIELD_LINKAGES_WORK: "+ lSqlLinkedField.toString());
				mLog.debug("Query for TB_ENQ_LINKAGES_WORK: " + lSql.toString());
				mLog.info("fieldMap ::"+  fieldMap);
			}
			// TB_ENQ_LINKAGES_WORK
			enqLinkEntity = lEnquiryEntity.getEnqLinkList();
			// Only links carried on the entity are written; a null list leaves just the deletions
			// done above, so an update with no links clears them.
			if (enqLinkEntity != null) {
				for (Enq_Field_Entity fieldEntity : enqLinkEntity) {
					// A fresh statement is prepared for each link and closed after its execute, so
					// each link row has its own statement.
					lPreparedStatement = pConn.prepareStatement(lSql.toString());
					lLinkId = new StringBuffer();
					// The next value of SEQ_ENQ_LINKAGE_ID, read with Oracle's dual syntax,
					// becomes the link's ENQ_LINKAGE_ID and is stored on the link entity so that
					// the mapping rows below share it. If the query returns no row, the entity
					// keeps the link ID it already had.
					lLinkId.append("SELECT ");
					lLinkId.append(mWFSchema);
					lLinkId.append("SEQ_ENQ_LINKAGE_ID.nextval from dual");
					stmt = pConn.createStatement();
					lRst = stmt.executeQuery(lLinkId.toString());
					if (lRst.next()) {
						fieldEntity.setEnqLinkId(lRst.getInt(1));
					}
					DBResourceUtil.closeResource(lRst);
					DBResourceUtil.closeResource(stmt);
					lPreparedStatement.setInt(1, lEnquiryEntity.getReqID());
					lPreparedStatement.setInt(2, lEnquiryEntity.getEnquiryId());
					lPreparedStatement.setInt(3, fieldEntity.getEnqLinkId());
					// LINKED_ENQ_ID is the target enquiry's ID from the nested entity; a link
					// without one throws a NullPointerException that ends as OW-99999.
					lPreparedStatement.setInt(4, fieldEntity.getEnqEntity().getEnquiryId());
					if (mLog.isDebugEnabled()) {
						mLog.debug("fieldEntity.getLinkField()="+ fieldEntity.getLinkField());
					}
					int fieldID =0;
					// ENQ_FIELD_ID comes from fieldMap by the link field's name, which
					// insertIntoEnqFieldsWork filled for this request; a name it never recorded
					// gives 0. For example a link field ACCT_NO saved with ID 812 is written as
					// 812.
					if(fieldMap.containsKey(fieldEntity.getLinkField())){
						fieldID = Integer.valueOf(fieldMap.get(fieldEntity.getLinkField()).toString());
					}
					lPreparedStatement.setInt(5, fieldID);
					lPreparedStatement.setString(6, fieldEntity.getDetailScreen());
					lPreparedStatement.setString(7, fieldEntity.getMouseOrSearchFlag());
					lPreparedStatement.setString(8, lEnquiryEntity.getMakerID());
					lPreparedStatement.setTimestamp(9, lTransactionTime);
					lPreparedStatement.setString(10, lEnquiryEntity.getStatus());
					lPreparedStatement.setString(11, lEnquiryEntity.getAction());
	                lPreparedStatement.setString(12, fieldEntity.getViewMode());
					// TB_ENQ_FIELD_LINKAGES_WORK
					if (fieldEntity.getEnqLinkedFieldList() != null) {
						// The mapping rows are written before the link row itself is executed, all
						// carrying the link ID taken from the sequence above.
						List<Enq_Field_Entity> list = fieldEntity.getEnqLinkedFieldList();
						if (!list.isEmpty()) {
							for (Enq_Field_Entity enqFieldLinkage : list) {
								// Only mappings whose field name is in fieldMap are written; the
								// others are dropped without error. fieldID is reused here, but
								// the link row's column 5 was bound before this loop, so the link
								// keeps its own field ID.
								if(fieldMap.containsKey(enqFieldLinkage.getFieldName())){
									fieldID = Integer.valueOf(fieldMap.get(enqFieldLinkage.getFieldName()).toString());
									lPreparedLinkedField = pConn.prepareStatement(lSqlLinkedField.toString());
									lPreparedLinkedField.setInt(1, lEnquiryEntity.getReqID());
									lPreparedLinkedField.setInt(2,fieldEntity.getEnqLinkId());
									// SEQ_NO is the mapping's sequence from the entity,
									// ENQ_FIELD_ID this enquiry's field found by name, and
									// LINKED_ENQ_FIELD_ID the field ID carried on the mapping
									// entity, which refers to the linked enquiry's field.
									lPreparedLinkedField.setInt(3,enqFieldLinkage.getFieldSeqId());
									lPreparedLinkedField.setInt(4, fieldID);
									lPreparedLinkedField.setInt(5, enqFieldLinkage.getFieldId());
									lPreparedLinkedField.setString(6, lEnquiryEntity.getMakerID());
									lPreparedLinkedField.setTimestamp(7, lTransactionTime);
									lPreparedLinkedField.setString(8, lEnquiryEntity.getStatus());
									lPreparedLinkedField.setString(9, lEnquiryEntity.getAction());
									lPreparedLinkedField.executeUpdate();
									DBResourceUtil.closeResource(lPreparedLinkedField);
								}
							}
						}
					}
					// The link row goes in after its mappings, using the twelve binds set before
					// the mapping loop.
					lPreparedStatement.executeUpdate();
					DBResourceUtil.closeResource(lPreparedStatement);
				}
			}
		} catch (SQLException se) {
			// SQL errors become OW-0043 and anything else OW-99999; the original exception is
			// logged and printed but not attached as the cause.
			mLog.fatal("SQLException Error in insertIntoLinkEnquiryTables :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			e.printStackTrace();
			mLog.fatal("Error in insertIntoLinkEnquiryTables :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				DBResourceUtil.closeResource(lPreparedStatement);
			} catch (Exception e) {
				mLog.fatal(" insertIntoLinkEnquiryTables ERROR while closing the Statement ", e);
			}
		}
	}
	
	/**
	 * This method inserts the data into the TB_ENQ_REF_ADDLTABLES_WORK table
	 * 
	 * @param pConn
	 * @param pEntity
	 * @param pAction
	 * @param pStatus
	 * @param lAddTableEntity
	 * @param deleteFlag
	 * @throws OWException
	 * @throws OWFatalException
	 */
	@SuppressWarnings("rawtypes")
	private void insertIntoEnquiryRefAdditionalTable(Connection pConn, IEntity pEntity,
			String pAction, String pStatus, HashMap lAddTableEntity, boolean deleteFlag) 
					throws OWException,	OWFatalException {
		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
		int enqId = lEnquiryEntity.getEnquiryId();
		int pReqID = lEnquiryEntity.getReqID();
		String makerId = lEnquiryEntity.getMakerID();
		Timestamp lTransactionTime = getTransactionTime();
		String lRefTableName = null;
		PreparedStatement lPreparedStatement = null;
		StringBuffer lSqlProd = new StringBuffer();
		// One row per table name; MAKERDATE takes the transaction time, whereas reference products
		// use the entity's maker date.
		lSqlProd.append("INSERT INTO " + mWFSchema
				+ "TB_ENQ_REF_ADDLTABLES_WORK(ENQ_ID, REF_TABLE_NAME, " +
						"REQID, STATUS, ACTION, MAKERID, MAKERDATE)");
		lSqlProd.append(" VALUES (?,?,?,?,?,?,?) ");
		if (mLog.isDebugEnabled()) {
			mLog.info("-query --tb_enq_ref_addltables_work-"+ lSqlProd);
		}
		try {
			//deleting from TB_ENQ_REF_ADDLTABLES_WORK
			if (deleteFlag) {
				// With deleteFlag the request's rows are removed first, so the map's keys fully
				// replace the saved list.
				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("DELETE FROM ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append("TB_ENQ_REF_ADDLTABLES_WORK WHERE ");
				lStrBuff.append("REQID = ?");
				if (mLog.isDebugEnabled()) {
					mLog.debug("Delete Query(TB_ENQ_REF_ADDLTABLES_WORK) : "+ lStrBuff.toString());
				}
				lPreparedStatement = pConn.prepareStatement(lStrBuff.toString());
				lPreparedStatement.setInt(1, pReqID);
				
				lPreparedStatement.executeUpdate();
				DBResourceUtil.closeResource(lPreparedStatement);
			}
			// Only the map's keys are stored and its values are ignored. Each key must be a
			// String, and a null map throws a NullPointerException that ends as OW-99999. Keys
			// CUST_TABLE and ACCT_TABLE give two rows under the same REQID.
			for (Object objKey : lAddTableEntity.keySet()) {
				lPreparedStatement = pConn.prepareStatement(lSqlProd.toString());
				lRefTableName = (String) objKey;
				lPreparedStatement.setInt(1, enqId);
				lPreparedStatement.setString(2, lRefTableName);
				lPreparedStatement.setInt(3, pReqID);
				lPreparedStatement.setString(4, pStatus);
				lPreparedStatement.setString(5, pAction);
				lPreparedStatement.setString(6, makerId);
				lPreparedStatement.setTimestamp(7, lTransactionTime);
				
				lPreparedStatement.executeUpdate();
				DBResourceUtil.closeResource(lPreparedStatement);
			}			
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertIntoEnquiryRefAdditionalTable :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			e.printStackTrace();
			mLog.fatal("Error in insertIntoEnquiryRefAdditionalTable :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				DBResourceUtil.closeResource(lPreparedStatement);
			} catch (Exception e) {
				mLog.fatal("insertIntoEnquiryRefAdditionalTable ERROR while closing the Statement ", e);
			}
		}
	}
	
    /**
     * This method inserts the external URL parameters into 
     * TB_ENQ_URL_PARAM_WORK.
     * @param pConn
     * @param enqEntity
     * @param fieldEntity
     * @param action
     * @param status
     * @throws OWFatalException
     * @throws OWException
     */
    private void insertIntoExtrnURL(Connection pConn, Enquiry_Entity enqEntity
    		, Enq_Field_Entity fieldEntity, String action,String status) throws OWFatalException, OWException{
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering insertIntoExtrnURL");
        }
        StringBuffer sql = null;
        PreparedStatement pStmt = null;
        try{
           // Each entry is a parameter chosen for this field's URL; its getExternalParameter holds
           // the name of another field of the same enquiry.
           List<Enq_Field_Entity> extParamList = fieldEntity.getExternalSelectedParams();
            // Nothing is prepared when the field has no parameters, so plain fields cost no SQL
            // here.
            if (extParamList != null && !extParamList.isEmpty()){
                int sequenceNo = 1;
                sql = new StringBuffer();
                sql.append("INSERT INTO ");
                sql.append(mWFSchema);
                sql.append("TB_ENQ_URL_PARAM_WORK ");
                sql.append("(ENQ_ID,FIELD_ID,URL_PARAM_FIELD_ID,SEQ_NO,MAKERID,");
                sql.append("MAKERDATE,REQID,STATUS,ACTION) ");
                sql.append("VALUES(?,?,?,?,?,?,?,?,?)");
                
                for (int it = 0; it < extParamList.size(); it++){
                	int currSelectedParamFieldID=0;
                	
                    Enq_Field_Entity extParamFieldEntity = extParamList.get(it);
                    // Parameters resolve through fieldMap, which insertIntoEnqFieldsWork fills
                    // field by field, so a parameter naming a field that comes later in the list,
                    // and was not recorded by an earlier call, is skipped without error.
                    if(extParamFieldEntity.getExternalParameter()!=null && 
                    		fieldMap.containsKey(extParamFieldEntity.getExternalParameter())){
                    	currSelectedParamFieldID = Integer.valueOf(fieldMap.get(extParamFieldEntity.getExternalParameter()).toString());
                    	// The resolved ID is written back onto the parameter entity as well as
                    	// into URL_PARAM_FIELD_ID.
                    	extParamFieldEntity.setFieldId(currSelectedParamFieldID);
                    	pStmt = pConn.prepareStatement(sql.toString());
                    	//inserting into TB_ENQ_URL_PARAM_WORK
                    	pStmt.setInt(1, enqEntity.getEnquiryId());
                    	pStmt.setInt(2, fieldEntity.getFieldId());
                    	pStmt.setInt(3, currSelectedParamFieldID);
                    	// sequenceNo advances only for rows actually written, so numbers stay
                    	// contiguous: parameters A, unknown B and C give SEQ_NO 1 and 2.
                    	pStmt.setInt(4, sequenceNo);
                    	pStmt.setString(5, enqEntity.getMakerID());
                    	// getTransactionTime is called once per row here rather than once for the
                    	// method.
                    	pStmt.setTimestamp(6, getTransactionTime());
                    	pStmt.setInt(7, enqEntity.getReqID());
                    	pStmt.setString(8, status);
                    	pStmt.setString(9, action);
                       	pStmt.executeUpdate();
                       	DBResourceUtil.closeResource(pStmt);
                    	sequenceNo++;
                    }
                }
            }
        }catch(SQLException sqle){
            // Unlike the other child inserts, a SQL failure here becomes an OWException (WF-10002)
            // with its cause; insertIntoEnqFieldsWork, the only caller, catches that in its
            // general clause and throws OW-99999.
            mLog.fatal("Exception in insertIntoExtrnURL", sqle);
            OWException owe = new OWException("WF-10002");
            owe.initCause(sqle);
            throw owe;
        }
        catch(Exception e){
        	mLog.fatal("Exception in insertIntoExtrnURL", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }finally{
            DBResourceUtil.closeResource(pStmt);
        }
    }

	/**
	 * Writes the request's field rows and, after each, that field's URL parameters, giving new
	 * fields reserved IDs and recording every saved name in fieldMap for the inserts that follow.
	 * With deleteFlag the request's existing field rows are removed first; URL parameter rows are
	 * not deleted here.
	 */
	private void insertIntoEnqFieldsWork(Connection pConn, IEntity pEntity, String pAction, String pStatus,
			List<Enq_Field_Entity> lEnqFieldEntity, boolean deleteFlag) throws OWException, OWFatalException {
		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;

		Timestamp lTransactionTime = getTransactionTime();

		ResultSet lRst = null;
		PreparedStatement stmt = null;
		PreparedStatement lPreparedStatement = null;
		HashMap<String, Integer> hashLinkedCurrFld = null;
		try {
			// Thirty-five columns; the VALUES list below has 28 + 3 + 4 = 35 placeholders, bound
			// in this order by the running count.
			StringBuffer lTableColumnNames = new StringBuffer(
					("ENQ_FIELD_ID,ENQ_ID,FIELD_TYPE,PRODUCT_ID,DOCTYPE_ID,REF_FIELD_ID,TABLE_NAME,COLUMN_NAME,CONTROL_TYPE,OVERRIDE_DATE_FORMAT,"
							+ "DATE_FORMAT,FIELD_NAME,FIELD_SEQ,IS_KEY_FIELD,REPRESENTED_AS,CONTROL_SIZE,MAKERID,MAKERDATE,REQID,STATUS,ACTION,"));

			lTableColumnNames.append(
					"URL,TIME_FORMAT,AMOUNT_FORMAT,DECIMAL_POSITION,RANGE_FLAG,SEARCH_SEQ,SEARCH_FLAG,IS_REFERENCE_NUM,IS_WORKITEM_ID,IS_COMMON_FIELD,CURR_FIELD_ID ,CURR_AVAILABLE_AS , CURR_DISPLAY_AS  ,CURRENCY");
			hashLinkedCurrFld = new HashMap<String, Integer>();
			if (deleteFlag) {
				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("DELETE FROM ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append("TB_ENQ_FIELDS_WORK WHERE ");
				lStrBuff.append("REQID = ?");
				if (mLog.isDebugEnabled()) {
					mLog.debug("Delete Query(TB_ENQ_FIELDS_WORK) : " + lStrBuff.toString());
				}
				lPreparedStatement = pConn.prepareStatement(lStrBuff.toString());
				lPreparedStatement.setInt(1, lEnquiryEntity.getReqID());
				lPreparedStatement.executeUpdate();
				DBResourceUtil.closeResource(lPreparedStatement);
			}

			StringBuffer lSqlProd = new StringBuffer();
			lSqlProd.append("INSERT INTO " + mWFSchema);
			lSqlProd.append("TB_ENQ_FIELDS_WORK(");
			lSqlProd.append(lTableColumnNames);
			lSqlProd.append(" )");
			lSqlProd.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?");
			lSqlProd.append(",?,?,?");
			lSqlProd.append(",?,?,?,?");
			lSqlProd.append(") ");
			if (mLog.isDebugEnabled()) {
				mLog.debug("insert for TB_ENQ_FIELDS_WORK: " + lSqlProd.toString());
			}
			// The entity's map names every field that may need a new ID: keys are column or field
			// names, and a non-null value marks a key that is to receive a fresh ID.
			HashMap<String, Integer> hashFieldMap = lEnquiryEntity.getHashFieldmap();

			Set<String> mySet = hashFieldMap.keySet();

			StringBuffer lFieldId = new StringBuffer();
			lFieldId = lFieldId.append("SELECT ");
			lFieldId = lFieldId.append(mWFSchema);
			lFieldId = lFieldId.append("OW_SEQ_DATAFIELD_ID.nextval from dual");

			// One prepared SELECT of OW_SEQ_DATAFIELD_ID.nextval is run once per key; re-executing
			// a statement closes its previous result set, so only the last one is closed
			// explicitly.
			stmt = pConn.prepareStatement(lFieldId.toString());

			// Keys with a value get a new field ID from the sequence; the others keep their null value
			for (String lKey : mySet) {

				// Keys with a non-null value get the next sequence value, keys with a null value
				// keep null. For example AMOUNT=1 and NOTE=null give AMOUNT mapped to a new
				// sequence ID and NOTE to null; the original value is never used as an ID.
				if (hashFieldMap.get(lKey) != null) {
					lRst = stmt.executeQuery();
					if (lRst.next())
						hashLinkedCurrFld.put(lKey, lRst.getInt(1));
				} else {
					hashLinkedCurrFld.put(lKey, hashFieldMap.get(lKey));
				}
			}

			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(stmt);

			// One prepared insert is reused for every field; all 35 parameters are bound again on
			// each pass, so no value carries over from the previous field.
			lPreparedStatement = pConn.prepareStatement(lSqlProd.toString());
			for (Enq_Field_Entity fieldEntity : lEnqFieldEntity) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Field Name : " + fieldEntity.getFieldName() + " Field ID: " + fieldEntity.getFieldId());
				}
				// Fields with a null or empty name are skipped entirely: no row, no fieldMap entry
				// and no URL parameters.
				if (fieldEntity.getFieldName() != null && !fieldEntity.getFieldName().equals("")) {
					// Only fields with ID 0, not yet saved, take a reserved ID; fields loaded from
					// an earlier save keep theirs. Typed fields other than PRODUCT and HyperLink
					// are looked up by column name, the rest, and fields without a type, by field
					// name.
					if (fieldEntity.getFieldId() == 0) {
						// New fields take their reserved ID: product and hyperlink fields
						// (and fields without a type) by field name, all others by column name
						if ((fieldEntity.getFieldType() != null)
								&& (!"PRODUCT".equalsIgnoreCase(fieldEntity.getFieldType()))
								&& (!"HyperLink".equalsIgnoreCase(fieldEntity.getFieldType()))) {
							fieldEntity.setFieldId(hashLinkedCurrFld.get(fieldEntity.getColumnName()));
						} else {
							fieldEntity.setFieldId(hashLinkedCurrFld.get(fieldEntity.getFieldName()));
						}
					}

					// Search settings of the field; defaults when none are set
					Enq_DataField_Entity enq_DataField_Entity = fieldEntity.getEnqDataFieldEntity();
					// Search settings default to a fresh Enq_DataField_Entity; SEARCH_FLAG below
					// still records whether the field had settings of its own.
					if (enq_DataField_Entity == null) {
						enq_DataField_Entity = new Enq_DataField_Entity();
					}
					int count = 1;
					lPreparedStatement.setInt(count++, fieldEntity.getFieldId());
					lPreparedStatement.setInt(count++, lEnquiryEntity.getEnquiryId());
					lPreparedStatement.setString(count++, fieldEntity.getFieldType());

					// Columns 4 to 6 are set by explicit index and count is advanced by hand, so
					// the running index reaches 7 for TABLE_NAME; a product, document type or
					// reference ID of 0 is stored as SQL NULL.
					if (fieldEntity.getProductId() != 0) {
						lPreparedStatement.setInt(4, fieldEntity.getProductId());
						count++;
					} else {
						lPreparedStatement.setNull(4, java.sql.Types.INTEGER);
						count++;
					}

					if (fieldEntity.getDocTypeId() != 0) {
						lPreparedStatement.setInt(5, fieldEntity.getDocTypeId());
						count++;
					} else {
						lPreparedStatement.setNull(5, java.sql.Types.INTEGER);
						count++;
					}

					if (fieldEntity.getRefFieldId() != 0) {
						lPreparedStatement.setInt(6, fieldEntity.getRefFieldId());
						count++;
					} else {
						lPreparedStatement.setNull(6, java.sql.Types.INTEGER);
						count++;
					}

					lPreparedStatement.setString(count++, fieldEntity.getTableName());
					lPreparedStatement.setString(count++, fieldEntity.getColumnName());
					// CONTROL_TYPE takes the source field type, except the value 0, which is
					// stored as an empty string.
					lPreparedStatement.setString(count++,
							!"0".equals(fieldEntity.getSrcFieldType()) ? fieldEntity.getSrcFieldType() : "");
					lPreparedStatement.setString(count++, fieldEntity.getOverrideDateFormat());
					// DATE_FORMAT is filled only for Date and Date Time fields whose format is not
					// 0. A Date Time format holds date and time parts joined by ##, so
					// dd/MM/yyyy##HH:mm stores dd/MM/yyyy here and HH:mm in TIME_FORMAT; every
					// other field gets an empty string.
					if (fieldEntity.getSrcFieldType() != null
							&& (("Date".equalsIgnoreCase(fieldEntity.getSrcFieldType()))
									|| ("Date Time".equalsIgnoreCase(fieldEntity.getSrcFieldType())))
							&& !"0".equals(fieldEntity.getFieldFormat())) {
						if ("Date".equalsIgnoreCase(fieldEntity.getSrcFieldType()))
							lPreparedStatement.setString(count++, fieldEntity.getFieldFormat());
						else
							lPreparedStatement.setString(count++, fieldEntity.getFieldFormat().split("##")[0]);
					} else
						lPreparedStatement.setString(count++, "");
					lPreparedStatement.setString(count++, fieldEntity.getFieldName());
					lPreparedStatement.setInt(count++, fieldEntity.getFieldSeqId());
					lPreparedStatement.setString(count++, fieldEntity.getIsKeyField());
					lPreparedStatement.setString(count++, fieldEntity.getRepresentedAs());
					lPreparedStatement.setInt(count++, fieldEntity.getControlSize());
					lPreparedStatement.setString(count++, lEnquiryEntity.getMakerID());
					lPreparedStatement.setTimestamp(count++, lTransactionTime);
					lPreparedStatement.setInt(count++, lEnquiryEntity.getReqID());
					lPreparedStatement.setString(count++, lEnquiryEntity.getStatus());
					lPreparedStatement.setString(count++, lEnquiryEntity.getAction());
					lPreparedStatement.setString(count++, fieldEntity.getUrl());
					// TIME_FORMAT mirrors the date rule: a Time field stores the whole format, a
					// Date Time field the part after ##. A Date Time format without ## splits into
					// one element, so index 1 throws and the save ends as OW-99999.
					if (fieldEntity.getSrcFieldType() != null
							&& (("Time".equalsIgnoreCase(fieldEntity.getSrcFieldType()))
									|| ("Date Time".equalsIgnoreCase(fieldEntity.getSrcFieldType())))
							&& !"0".equals(fieldEntity.getFieldFormat())) {
						if ("Time".equalsIgnoreCase(fieldEntity.getSrcFieldType()))
							lPreparedStatement.setString(count++, fieldEntity.getFieldFormat());
						else
							lPreparedStatement.setString(count++, fieldEntity.getFieldFormat().split("##")[1]);
					} else
						lPreparedStatement.setString(count++, "");
					mLog.debug("fieldEntity.getDateFormat() " + enq_DataField_Entity.getAmountFormat());
					// AMOUNT_FORMAT is stored only for Amount fields whose format is not 0; the
					// debug line above logs the data-field entity's amount format, not this value.
					if (fieldEntity.getSrcFieldType() != null
							&& ("Amount".equalsIgnoreCase(fieldEntity.getSrcFieldType()))
							&& !"0".equals(fieldEntity.getFieldFormat())) {
						lPreparedStatement.setString(count++, fieldEntity.getFieldFormat());
					} else
						lPreparedStatement.setString(count++, "");
					// DECIMAL_POSITION, RANGE_FLAG and SEARCH_SEQ come from the field's data-field
					// entity, or from the defaults of the fresh one made above.
					lPreparedStatement.setInt(count++, enq_DataField_Entity.getDecimalPosition());
					lPreparedStatement.setString(count++, enq_DataField_Entity.getRangeFlag());
					lPreparedStatement.setInt(count++, enq_DataField_Entity.getSearchSeq());
					// SEARCH_FLAG is Y only when the field carried its own data-field entity, not
					// when the default was substituted.
					lPreparedStatement.setString(count++, fieldEntity.getEnqDataFieldEntity() != null ? "Y" : "N");
					// business key flags
					lPreparedStatement.setString(count++, fieldEntity.getIsReferenceNumber());
					lPreparedStatement.setString(count++, fieldEntity.getIsWorkitemId());
					lPreparedStatement.setString(count++, fieldEntity.getIsCommonField());
					// currency field linked to an amount field
					if ("Amount".equals(fieldEntity.getSrcFieldType())
							&& hashLinkedCurrFld.get(fieldEntity.getLinkedCurrFld()) != null) {
						// An Amount field whose linked currency key received a reserved ID stores
						// that ID as CURR_FIELD_ID; the type test here is exact-case, unlike the
						// format tests above, and all other fields bind an empty string in this
						// column.
						lPreparedStatement.setInt(count++, hashLinkedCurrFld.get(fieldEntity.getLinkedCurrFld()));
					} else {
						lPreparedStatement.setString(count++, "");
					}
					lPreparedStatement.setString(count++, fieldEntity.getAvaiableAs());
					lPreparedStatement.setString(count++, fieldEntity.getDisplayAs());
					lPreparedStatement.setString(count++, fieldEntity.getLinkedCurrName());

					lPreparedStatement.executeUpdate();

					// Give the multi-language entries of this field its field ID
					WFMultiLang_Entity mlangEnitity[] = lEnquiryEntity.getMultiLangObject();
					// Multi-language entries are matched by element name equal to the field name,
					// so each entry of a field receives the field's ID, including one reserved
					// just above, and the array is set back on the entity.
					if (mlangEnitity != null) {
						for (int i = 0; i < mlangEnitity.length; i++) {
							if (mlangEnitity[i].getElementName() != null && fieldEntity.getFieldName() != null) {
								if (mlangEnitity[i].getElementName().equals(fieldEntity.getFieldName())) {
									mlangEnitity[i].setElementId(fieldEntity.getFieldId());
								}
							}
						}
						lEnquiryEntity.setMultiLangObject(mlangEnitity);
					}
					// Recording name to ID here lets the URL, filter, table link and linkage
					// inserts find this field; a later field with the same name overwrites the
					// entry.
					fieldMap.put(fieldEntity.getFieldName(), fieldEntity.getFieldId());
					// URL parameters are written right after their field, so only parameters
					// naming fields already recorded in fieldMap are saved.
					insertIntoExtrnURL(pConn, lEnquiryEntity, fieldEntity, pAction, pStatus);
				}
			}
		} catch (OWFatalException se) {
			// OWFatalException from insertIntoExtrnURL passes through; its OWException and every
			// other failure end as OW-0043 (SQL) or OW-99999, without the cause attached.
			throw se;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertIntoEnqFieldsWork :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			e.printStackTrace();
			mLog.fatal("Error in insertIntoEnqFieldsWork :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}

	/**
	 * Inserts the reference products of the enquiry into the work table,
	 * first deleting the rows of the request when asked to.
	 * 
	 * @param pConn
	 *        db connection_object
	 * @param pEntity
	 *        Enquiry_Entity
	 * @param pAction
	 * @param pStatus
	 * @param lProductsEntity
	 *        item type IDs (as strings) mapped to their labels
	 * @param deleteFlag
	 * @throws OWException
	 * @throws OWFatalException
	 */
	private void insertIntoEnquiryRefProductTable(Connection pConn, IEntity pEntity, String pAction, String pStatus,
			HashMap lProductsEntity, boolean deleteFlag) throws OWException, OWFatalException {
		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;

		int enqId = lEnquiryEntity.getEnquiryId();
		int pReqID = lEnquiryEntity.getReqID();
		String makerId = lEnquiryEntity.getMakerID();
		// MAKERDATE takes the entity's maker date, a java.sql.Date, rather than the transaction
		// time the other work tables use.
		Date makerDate = lEnquiryEntity.getMakerDate();
		int itemTypeId = 0;
		String itemTypeLabel = null;
		StringBuffer lSqlProd = new StringBuffer();
		lSqlProd.append("INSERT INTO " + mWFSchema);
		lSqlProd.append(
				"TB_ENQ_REF_PRODUCT_WORK(ENQ_ID, ITEMTYPEID, ITEMTYPELABEL, REQID, STATUS, ACTION, MAKERID, MAKERDATE)");
		lSqlProd.append(" VALUES (?,?,?,?,?,?,?,?) ");

		PreparedStatement lPreparedStatement = null;

		try {
			// With deleteFlag the request's reference product rows go first; that delete statement
			// is closed when the loop prepares its first insert, or in finally when there are no
			// products.
			if (deleteFlag) {
				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("DELETE FROM ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append("TB_ENQ_REF_PRODUCT_WORK WHERE ");
				lStrBuff.append(" REQID = ?");
				if (mLog.isDebugEnabled()) {
					mLog.debug("DELETE Query(TB_ENQ_REF_PRODUCT_WORK) : " + lStrBuff.toString());
				}
				lPreparedStatement = pConn.prepareStatement(lStrBuff.toString());
				lPreparedStatement.setInt(1, pReqID);
				lPreparedStatement.executeUpdate();
			}

			// Each key must be a String holding a numeric item type ID: key 105 with label Banking
			// gives ITEMTYPEID 105 and ITEMTYPELABEL Banking, while a non-numeric key throws
			// NumberFormatException, reported as OW-99999.
			for (Object objKey : lProductsEntity.keySet()) {
				DBResourceUtil.closeResource(lPreparedStatement);
				lPreparedStatement = pConn.prepareStatement(lSqlProd.toString());
				itemTypeId = Integer.parseInt((String) objKey);
				itemTypeLabel = (String) lProductsEntity.get(objKey);

				lPreparedStatement.setInt(1, enqId);
				lPreparedStatement.setInt(2, itemTypeId);
				lPreparedStatement.setString(3, itemTypeLabel);
				lPreparedStatement.setInt(4, pReqID);
				lPreparedStatement.setString(5, pStatus);
				lPreparedStatement.setString(6, pAction);
				lPreparedStatement.setString(7, makerId);
				lPreparedStatement.setDate(8, makerDate);
				lPreparedStatement.executeUpdate();
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertIntoEnquiryRefProductTable :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			e.printStackTrace();
			mLog.fatal("Error in insertIntoEnquiryRefProductTable :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			mLog.info("inside finally Block");
			try {
				DBResourceUtil.closeResource(lPreparedStatement);
			} catch (Exception e) {
				mLog.fatal("insertIntoEnquiryRefProductTable ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Writes one TB_ENQ_TABLE_LINKS_WORK row per join between two tables, decoding twelve
	 * ;-separated strings held on the entity. The strings are parallel: row n takes the nth token
	 * of each one.
	 */
	private void insertIntoTableLinks(Connection pConn, IEntity pEntity, String pAction,
			String pStatus, boolean deleteFlag) throws OWException, OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
		StringTokenizer mTable1Name = null;
		StringTokenizer mTable2Name = null;
		StringTokenizer mTable1Column = null;
		StringTokenizer mTable2Column = null;
		StringTokenizer mTable1Type = null;
		StringTokenizer mTable2Type = null;
		StringTokenizer mTable1DocId = null;
		StringTokenizer mTable2DocId = null;
		StringTokenizer mTable1ProId = null;
		StringTokenizer mTable2ProId = null;
		StringTokenizer mTable1ColumnId = null;
		StringTokenizer mTable2ColumnId = null;
		StringBuffer lSqlQuery;
		try
		{
			// With deleteFlag the request's existing links are removed first; the same statement
			// variable is then reused for the insert.
			if (deleteFlag)
			{
				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("DELETE FROM ");
				lStrBuff.append(this.mWFSchema);
				lStrBuff.append("TB_ENQ_TABLE_LINKS_WORK WHERE ");
				lStrBuff.append("REQID = ?");
				if (mLog.isDebugEnabled())
				{
					mLog.debug("Delete Query(TB_ENQ_TABLE_LINKS_WORK) : " + lStrBuff.toString());
				}
				lPreparedStatement = pConn.prepareStatement(lStrBuff.toString());
				lPreparedStatement.setInt(1, lEnquiryEntity.getReqID());
				lPreparedStatement.executeUpdate();
			}
			Timestamp dateTime = this.getTransactionTime();
			lSqlQuery = new StringBuffer();
			lSqlQuery
				.append("INSERT INTO "
						+ this.mWFSchema
						+ "TB_ENQ_TABLE_LINKS_WORK( ");
			lSqlQuery
				.append("REQID,ENQ_ID,TABLE1_NAME,COLUMN1_NAME,TABLE2_NAME,COLUMN2_NAME,MAKERID,MAKERDATE,STATUS,ACTION,TABLE1_TYPE,TABLE2_TYPE,TABLE1_PRODUCTID,TABLE2_PRODUCTID,TABLE1_DOCTYPEID,TABLE2_DOCTYPEID,COLUMN1_FIELDID,COLUMN2_FIELDID");
			lSqlQuery.append(")");
			// Eighteen columns; parameters are set by fixed index below, so the numbers must
			// follow this column list.
			lSqlQuery.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
			// StringTokenizer drops empty tokens, so each string needs a real token for every
			// link. getDataForIsSQLFalse builds these strings with the text null for missing
			// values, which keeps the positions aligned, and names and columns read as null become
			// SQL NULL below.
			mTable1Name = new StringTokenizer(lEnquiryEntity.getTable1Name(), ";");
			mTable2Name = new StringTokenizer(lEnquiryEntity.getTable2Name(), ";");
			mTable1Column = new StringTokenizer(lEnquiryEntity.getColumn1Name(), ";");
			mTable2Column = new StringTokenizer(lEnquiryEntity.getColumn2Name(), ";");
			mTable1Type = new StringTokenizer(lEnquiryEntity.getTable1Type(), ";");
			mTable2Type = new StringTokenizer(lEnquiryEntity.getTable2Type(), ";");
			mTable1DocId = new StringTokenizer(lEnquiryEntity.getTable1DocId(), ";");
			mTable2DocId = new StringTokenizer(lEnquiryEntity.getTable2DocId(), ";");
			mTable1ProId = new StringTokenizer(lEnquiryEntity.getTable1ProductId(), ";");
			mTable2ProId = new StringTokenizer(lEnquiryEntity.getTable2ProductId(), ";");
			mTable1ColumnId = new StringTokenizer(lEnquiryEntity.getTable1ColumnId(), ";");
			mTable2ColumnId = new StringTokenizer(lEnquiryEntity.getTable2ColumnId(), ";");
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			// The loop runs once per token of the table 1 names; every other string must have at
			// least as many tokens, or nextElement throws NoSuchElementException and the save ends
			// as OW-99999. TABLE1 ACCT;CUST; with TABLE2 CUST;ADDR; writes two rows, ACCT to CUST
			// and CUST to ADDR.
			while (mTable1Name.hasMoreTokens())
			{
				String table1Name = (String) mTable1Name.nextElement();
				if ("null".equals(table1Name))
				{
					table1Name = null;
				}
				String table2Name = (String) mTable2Name.nextElement();
				if ("null".equals(table2Name))
				{
					table2Name = null;
				}
				String column1Name = (String) mTable1Column.nextElement();
				if ("null".equals(column1Name))
				{
					column1Name = null;
				}
				String column2Name = (String) mTable2Column.nextElement();
				if ("null".equals(column2Name))
				{
					column2Name = null;
				}
				// Types, product IDs and document type IDs are stored as given, so a null token
				// stays the four-letter text null in those columns.
				String table1Type = (String) mTable1Type.nextElement();
				String table2Type = (String) mTable2Type.nextElement();
				String table1DocId = (String) mTable1DocId.nextElement();
				String table2DocId = (String) mTable2DocId.nextElement();
				String table1ProId = (String) mTable1ProId.nextElement();
				String table2ProId = (String) mTable2ProId.nextElement();
				String table1ColumnId = (String) mTable1ColumnId.nextElement();
				String table2ColumnId = (String) mTable2ColumnId.nextElement();
				lPreparedStatement.setInt(1, lEnquiryEntity.getReqID());
				lPreparedStatement.setInt(2, lEnquiryEntity.getEnquiryId());
				lPreparedStatement.setString(3, table1Name);
				lPreparedStatement.setString(4, column1Name);
				lPreparedStatement.setString(5, table2Name);
				lPreparedStatement.setString(6, column2Name);
				lPreparedStatement.setString(7, lEnquiryEntity.getMakerID());
				lPreparedStatement.setTimestamp(8, dateTime);
				lPreparedStatement.setString(9, pStatus);
				lPreparedStatement.setString(10, pAction);
				lPreparedStatement.setString(11, table1Type);
				lPreparedStatement.setString(12, table2Type);
				lPreparedStatement.setString(13, table1ProId);
				lPreparedStatement.setString(14, table2ProId);
				lPreparedStatement.setString(15, table1DocId);
				lPreparedStatement.setString(16, table2DocId);
				// COLUMN1_FIELDID and COLUMN2_FIELDID translate the column tokens, which are field
				// names, through fieldMap; a name not recorded in this request or an earlier call
				// gives 0.
				if (table1ColumnId != null && fieldMap.containsKey(table1ColumnId))
				{
					lPreparedStatement.setInt(17, Integer
						.parseInt(fieldMap.get(table1ColumnId).toString()));
				}
				else
				{
					lPreparedStatement.setInt(17, 0);
				}
				if (table2ColumnId != null && fieldMap.containsKey(table2ColumnId))
				{
					lPreparedStatement.setInt(18, Integer
						.parseInt(fieldMap.get(table2ColumnId).toString()));
				}
				else
				{
					lPreparedStatement.setInt(18, 0);
				}
				lPreparedStatement.executeUpdate();
			}
		}
		catch (SQLException se)
		{
			mLog.fatal("SQLException Error in insertIntoTableLinks :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			mLog.fatal("Error in insertIntoTableLinks :", e);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			// Closing the Statement
			try
			{
				lSqlQuery = null;
				DBResourceUtil.closeResource(lPreparedStatement);
			}
			catch (Exception e)
			{
				mLog.fatal("insertIntoTableLinks ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * @param pConn Connection
	 * @param pEntity Enquiry_Entity
	 * @return Enquiry_Entity
	 * @throws OWException
	 * @throws OWFatalException
	 */
	@Override
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity) throws OWException,
			OWFatalException
	{
		// Reads an approved enquiry from TB_ENQ_MASTER by the entity's ENQ_ID into that same
		// entity object, then loads its fields, Query Builder data, linkages, URL parameters and
		// product operations from the master child tables.
		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
		ResultSet lRst = null;
		Statement stmt = null;
		int enqId = lEnquiryEntity.getEnquiryId();
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery
			.append("ENQ_ID, ENQUIRY_CODE,  APPLICATIONID, QUERY_TYPE, TRANS_REQ_FLAG, ADDL_TABLES_FLAG, DATE_FORMAT, AMOUNT_FORMAT, MAKERID, MAKERDATE");
		lSqlQuery
			.append("  , SQL_TEXT, NUM_FIELDS, TIME_FORMAT");
		lSqlQuery.append(" ,IS_OPERATION_INITIATED , ENQUIRY_TYPE,IS_FULL_SCREEN");
		lSqlQuery.append(" ,EXPORT_OPTIONS,ENQ_DESC");
		lSqlQuery.append(" ,FOR_OPERATION_ENABLED_PRODUCTS,RECORD_VIEW");
		lSqlQuery.append("  ,REFERENCE_DATA_ENTITY_ID,PAGESIZE ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(this.mWFSchema);
		lSqlQuery.append("TB_ENQ_MASTER");
		lSqlQuery.append(" WHERE ENQ_ID= ");
		// The ID is an int, so it is appended as plain digits rather than bound.
		lSqlQuery.append(enqId);
		if (mLog.isDebugEnabled())
		{
			mLog.debug(" Inside getAuthViewData getUnAuthViewData Query : "
					+ lSqlQuery.toString());
		}
		try
		{
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			if (lRst.next())
			{
				lEnquiryEntity.setEnquiryId(lRst.getInt("ENQ_ID"));
				lEnquiryEntity.setEnquiryCode(lRst.getString("ENQUIRY_CODE"));
				lEnquiryEntity.setAppId(lRst.getInt("APPLICATIONID"));
				lEnquiryEntity.setSqlType(lRst.getString("QUERY_TYPE"));
				lEnquiryEntity.setHasTransactionRequest(lRst.getString("TRANS_REQ_FLAG"));
				lEnquiryEntity.setHasAdditionalTables(lRst.getString("ADDL_TABLES_FLAG"));
				lEnquiryEntity.setDateFormat(lRst.getString("DATE_FORMAT"));
				lEnquiryEntity.setAmountFormat(lRst.getString("AMOUNT_FORMAT"));
				lEnquiryEntity.setMakerID(lRst.getString("MAKERID"));
				lEnquiryEntity.setMakerDate(lRst.getDate("MAKERDATE"));
				lEnquiryEntity.setSqlQuery(lRst.getString("SQL_TEXT"));
				lEnquiryEntity.setNoOfFields(lRst.getInt("NUM_FIELDS"));
				lEnquiryEntity.setTimeFormat(lRst.getString("TIME_FORMAT"));
				lEnquiryEntity.setForOperationInitiation(lRst
					.getString("IS_OPERATION_INITIATED"));
				lEnquiryEntity.setEnquiryType(lRst.getString("ENQUIRY_TYPE"));
				lEnquiryEntity.setIsFullScreen(lRst.getString("IS_FULL_SCREEN"));
				lEnquiryEntity.setExportOptions(lRst.getString("EXPORT_OPTIONS"));
				lEnquiryEntity.setEnqDesc(lRst.getString("ENQ_DESC"));
				lEnquiryEntity.setForOperationEnabledProducts(lRst
					.getString("FOR_OPERATION_ENABLED_PRODUCTS"));
				lEnquiryEntity.setRecordView(lRst.getString("RECORD_VIEW"));
				lEnquiryEntity.setReferenceDataEntityId(lRst.getString("REFERENCE_DATA_ENTITY_ID"));
				lEnquiryEntity.setPageSize(lRst.getInt("PAGESIZE"));
				// Fields must load first: getEnquiryFields sets the field list and fills fieldMap
				// with ID to name, which getDataForIsSQLFalse needs for filter and link column
				// names and getExternalURL for parameter names.
				this.getEnquiryFields(pConn, lEnquiryEntity, false);
				// The SQL type is compared by calling equals on the loaded value, so a NULL
				// QUERY_TYPE throws a NullPointerException that the general clause below reports
				// as fatal.
				if (lEnquiryEntity.getSqlType().equals("Query Builder"))
				{
					this.getDataForIsSQLFalse(pConn, lEnquiryEntity, false);
				}
				this.getLinkedEnquiryFields(pConn, lEnquiryEntity, false);
				this.getExternalURL(pConn, lEnquiryEntity, false);
				// getProductOperations appends to the list already on the entity, so loading twice
				// into one entity repeats the pairs.
				this.getProductOperations(pConn, lEnquiryEntity, false);
				// The call caches the INDEXER setup value in mIndexerFlag the first time it runs.
				if (this.isIndexerApplication(pConn))
				{
				}
			}
			else
			{
				// Not found raises WF-30014 as an OWException, which the clause below rethrows
				// unchanged.
				lEnquiryEntity = null;
				mLog.fatal("Record is not available");
				throw new OWException("WF-30014");
			}
		}
		catch (SQLException e)
		{
			mLog.fatal("Exception in Fetching data from database", e);
			// SQL errors are wrapped with a message text instead of a WF code, and the cause is
			// kept.
			OWFatalException owfe = new OWFatalException(
				"Exception in fetching data in database");
			owfe.initCause(e);
			throw owfe;
		}
		catch (OWException owe)
		{
			throw owe;
		}
		catch (OWFatalException owe)
		{
			throw owe;
		}
		catch (Exception e)
		{
			mLog.fatal("Exception in getUnAuthViewData", e);
			OWFatalException owfe = new OWFatalException(
				"Exception in Fetching data from database");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			try
			{
				DBResourceUtil.closeResource(stmt);
				DBResourceUtil.closeResource(lRst);
			}
			catch (Exception e)
			{
				mLog.fatal("Exception in finally", e);
			}
		}
		return lEnquiryEntity;
	}
	/** 
	 * Loads the pending (work table) record of an enquiry by its request id
	 * @param pConn Connection
	 * @param pEntity Enquiry_Entity
	 * @return Enquiry_Entity
	 * @throws OWException
	 * @throws OWFatalException
	 */ 
	 
	@Override
	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity) throws OWException,
			OWFatalException
	{
		// Mirrors getAuthViewData but reads the pending request by REQID from TB_ENQ_WORK, also
		// restoring REQID, STATUS and ACTION; every child read then uses the work tables.
		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
		ResultSet lRst = null;
		Statement stmt = null;
		int lReqId = lEnquiryEntity.getReqID();
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery
			.append("ENQ_ID, ENQUIRY_CODE,  APPLICATIONID, QUERY_TYPE, TRANS_REQ_FLAG, ADDL_TABLES_FLAG, DATE_FORMAT, AMOUNT_FORMAT, MAKERID, MAKERDATE");
		lSqlQuery.append("  , REQID, STATUS, ACTION, SQL_TEXT, NUM_FIELDS, TIME_FORMAT,ENQ_DESC");
		lSqlQuery.append(" ,IS_OPERATION_INITIATED , ENQUIRY_TYPE,IS_FULL_SCREEN");
		lSqlQuery.append(" ,EXPORT_OPTIONS");
		lSqlQuery.append(" ,FOR_OPERATION_ENABLED_PRODUCTS,RECORD_VIEW");
		lSqlQuery.append("  ,REFERENCE_DATA_ENTITY_ID , PAGESIZE");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(this.mWFSchema);
		lSqlQuery.append("TB_ENQ_WORK");
		lSqlQuery.append(" WHERE REQID= ");
		lSqlQuery.append(lReqId);
		if (mLog.isDebugEnabled())
		{
			mLog.debug("getUnAuthViewData Query : " + lSqlQuery.toString());
		}
		try
		{
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			if (lRst.next())
			{
				lEnquiryEntity.setEnquiryId(lRst.getInt("ENQ_ID"));
				lEnquiryEntity.setEnquiryCode(lRst.getString("ENQUIRY_CODE"));
				lEnquiryEntity.setAppId(lRst.getInt("APPLICATIONID"));
				lEnquiryEntity.setSqlType(lRst.getString("QUERY_TYPE"));
				lEnquiryEntity.setHasTransactionRequest(lRst.getString("TRANS_REQ_FLAG"));
				lEnquiryEntity.setHasAdditionalTables(lRst.getString("ADDL_TABLES_FLAG"));
				lEnquiryEntity.setDateFormat(lRst.getString("DATE_FORMAT"));
				lEnquiryEntity.setAmountFormat(lRst.getString("AMOUNT_FORMAT"));
				lEnquiryEntity.setMakerID(lRst.getString("MAKERID"));
				lEnquiryEntity.setMakerDate(lRst.getDate("MAKERDATE"));
				lEnquiryEntity.setReqID(lRst.getInt("REQID"));
				lEnquiryEntity.setStatus(lRst.getString("STATUS"));
				lEnquiryEntity.setAction(lRst.getString("ACTION"));
				lEnquiryEntity.setSqlQuery(lRst.getString("SQL_TEXT"));
				lEnquiryEntity.setNoOfFields(lRst.getInt("NUM_FIELDS"));
				lEnquiryEntity.setTimeFormat(lRst.getString("TIME_FORMAT"));
				lEnquiryEntity.setEnqDesc(lRst.getString("ENQ_DESC"));
				lEnquiryEntity.setForOperationInitiation(lRst
					.getString("IS_OPERATION_INITIATED"));
				lEnquiryEntity.setEnquiryType(lRst.getString("ENQUIRY_TYPE"));
				lEnquiryEntity.setIsFullScreen(lRst.getString("IS_FULL_SCREEN"));
				lEnquiryEntity.setExportOptions(lRst.getString("EXPORT_OPTIONS"));
				lEnquiryEntity.setForOperationEnabledProducts(lRst
					.getString("FOR_OPERATION_ENABLED_PRODUCTS"));
				lEnquiryEntity.setRecordView(lRst.getString("RECORD_VIEW"));
				lEnquiryEntity.setReferenceDataEntityId(lRst.getString("REFERENCE_DATA_ENTITY_ID"));
				lEnquiryEntity.setPageSize(lRst.getInt("PAGESIZE"));
				// Passing true makes each child read filter the work tables by REQID; the order of
				// calls matters for fieldMap exactly as in getAuthViewData.
				this.getEnquiryFields(pConn, lEnquiryEntity, true);
				if (lEnquiryEntity.getSqlType().equals("Query Builder"))
				{
					this.getDataForIsSQLFalse(pConn, lEnquiryEntity, true);
				}
				this.getLinkedEnquiryFields(pConn, lEnquiryEntity, true);
				this.getExternalURL(pConn, lEnquiryEntity, true);
				this.getProductOperations(pConn, lEnquiryEntity, true);
				if (this.isIndexerApplication(pConn))
				{
				}
			}
			else
			{
				lEnquiryEntity = null;
				mLog.fatal("Record is not available");
				throw new OWException("WF-30014");
			}
		}
		catch (SQLException e)
		{
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException(
				"Exception in fetching data in database");
			owfe.initCause(e);
			throw owfe;
		}
		catch (OWException owe)
		{
			throw owe;
		}
		catch (OWFatalException owe)
		{
			throw owe;
		}
		catch (Exception e)
		{
			mLog.fatal("Exception in getUnAuthViewData", e);
			OWFatalException owfe = new OWFatalException(
				"Exception in Fetching data from database");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			try
			{
				DBResourceUtil.closeResource(stmt);
				DBResourceUtil.closeResource(lRst);
			}
			catch (Exception e)
			{
				mLog.fatal("Exception in finally", e);
			}
		}
		return lEnquiryEntity;
	}

	/**
	 * Builds a CASE expression for columnName from aliases the calling query must define: t for
	 * the enquiry field row, a and b for product fields, c and d for document fields, naming the
	 * result after the column. A non-null t value wins; otherwise PRODUCT rows take a, or b when a
	 * is null, DOCUMENT rows take c, or d when c is null, and other rows keep t.
	 */
	private String formQuery(String columnName)
	{
		StringBuffer query = new StringBuffer(" CASE ");
		// For DATE_FORMAT with t null on a PRODUCT row, a null and b holding dd/MM, the resulting
		// DATE_FORMAT column is dd/MM.
		query.append(" WHEN t." + columnName + " IS NULL ");
		query.append("   THEN   ");
		query.append("    CASE  ");
		query.append(" WHEN t.FIELD_TYPE = 'PRODUCT'  "); // Product Field
		query.append(" THEN  ");
		query.append(" CASE  ");
		query.append(" WHEN a." + columnName + " IS NULL ");
		query.append(" THEN b." + columnName);
		query.append("  ELSE a." + columnName);
		query.append("  END ");
		query.append("   ELSE ");
		query.append(" CASE "); // Document Field
		query.append(" WHEN t.FIELD_TYPE = 'DOCUMENT' ");
		query.append("THEN ");
		query.append(" CASE ");
		query.append(" WHEN c." + columnName + " IS NULL ");
		query.append(" THEN d." + columnName);
		query.append(" ELSE c." + columnName);
		query.append("    END  ");
		query.append("    ELSE t." + columnName);
		query.append("   END ");
		query.append("   END ");
		query.append("    ELSE t." + columnName + "    end  " + columnName + " ");
		return query.toString();
	}

	/**
	 * Same shape as formQuery for numeric columns, where 0 on t also counts as a missing value.
	 */
	private String formQueryForNumber(String columnName)
	{
		StringBuffer query = new StringBuffer(" CASE ");
		query.append(" WHEN t." + columnName + " IS NULL or  t." + columnName + " = 0 ");
		query.append("  THEN   ");
		query.append("    CASE  ");
		query.append(" WHEN t.FIELD_TYPE = 'PRODUCT'  "); // Product Field
		query.append(" THEN  ");
		query.append(" CASE  ");
		// The inner tests pair a's null check with t's zero check, so when t holds 0 the b value
		// is chosen even if a has one; a is used only when t is null and a is not. The document
		// branch treats c and d the same way.
		query
			.append(" WHEN a." + columnName + " IS NULL or  t." + columnName + " = 0");
		query.append(" THEN b." + columnName);
		query.append("  ELSE a." + columnName);
		query.append("  END ");
		query.append("   ELSE ");
		query.append(" CASE "); // Document Field
		query.append(" WHEN t.FIELD_TYPE = 'DOCUMENT' ");
		query.append("THEN ");
		query.append(" CASE ");
		query
			.append(" WHEN c." + columnName + " IS NULL or  t." + columnName + " = 0");
		query.append(" THEN d." + columnName);
		query.append(" ELSE c." + columnName);
		query.append("    END  ");
		query.append("    ELSE t." + columnName);
		query.append("   END ");
		query.append("   END ");
		query.append("    ELSE t." + columnName + "    end  " + columnName + " ");
		return query.toString();
	}

	/**
	 * Function Name : getEnquiryFields Description : Getting Field details of this Enquiry
	 * 
	 * @param pConn
	 * @param pEntity
	 * @param pIsFromWork
	 *            for temporary enquiry
	 * @return IEntity
	 * @throws OWException
	 * @throws OWFatalException
	 */
	private IEntity getEnquiryFields(Connection pConn, Enquiry_Entity pEntity,
			boolean pIsFromWork) throws OWException,
			OWFatalException {
		Enquiry_Entity lEnquiryEntity = pEntity;
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		ArrayList arrFldList = null; 
		lSqlQuery.append("SELECT ");
		// Both halves of the UNION need identical select lists, so the shared column list is built
		// once and copied into subQuery before either FROM clause is added. PRODUCT_ID appears
		// twice; reads by name get that same column either way.
		lSqlQuery.append("ENQ.ENQ_FIELD_ID,ENQ.COLUMN_NAME,ENQ.FIELD_NAME,ENQ.FIELD_SEQ,ENQ.IS_KEY_FIELD,ENQ.CONTROL_SIZE,ENQ.REPRESENTED_AS, ENQ.FIELD_TYPE,");
		lSqlQuery.append("ENQ.CONTROL_TYPE,ENQ.PRODUCT_ID,ENQ.REF_FIELD_ID,ENQ.TABLE_NAME,ENQ.OVERRIDE_DATE_FORMAT,ENQ.DATE_FORMAT,");
		lSqlQuery.append("ENQ.URL,ENQ.TIME_FORMAT,ENQ.AMOUNT_FORMAT, ");
		lSqlQuery.append("ENQ.DECIMAL_POSITION,");
		lSqlQuery.append(" ENQ.SEARCH_FLAG,ENQ.SEARCH_SEQ,ENQ.PRODUCT_ID,ENQ. RANGE_FLAG,ENQ.IS_WORKITEM_ID,ENQ.IS_REFERENCE_NUM ,ENQ.CURR_AVAILABLE_AS,ENQ.CURR_DISPLAY_AS,ENQ.CURR_FIELD_ID,ENQ.CURRENCY");
        
		StringBuffer subQuery = new StringBuffer(lSqlQuery.toString());
		if (pIsFromWork) {
			
			// Fields with a referenced data field are joined to their data field, data class and
			// control class; the control class matches either through a mapping row (ID_TYPE CC)
			// or directly on the field ID (ID_TYPE DF), so one field can come back more than once.
			// These table names carry no schema prefix.
			lSqlQuery.append(" ,DF.FIELD_CODE,CC.CONTROL_TYPE AS CC_CONTROL_TYPE FROM TB_ENQ_FIELDS_WORK ENQ INNER JOIN  TB_DATAFIELD_MASTER DF ON DF.FIELD_ID = ENQ.REF_FIELD_ID "); 
			lSqlQuery.append(" INNER JOIN TB_DATACLASS_MASTER DC ON DF.DATACLASS_ID=DC.ID ");
			lSqlQuery.append(" LEFT JOIN TB_DF_CC_MAPPING DCM ON DF.FIELD_ID = DCM.FIELD_ID ");
			lSqlQuery.append(" JOIN TB_CONTROLCLASS_MASTER CC ON ((DCM.CC_ID = CC.ID and CC.ID_TYPE='CC') OR (DF.FIELD_ID=CC.ID AND CC.ID_TYPE='DF')) ");
			
			lSqlQuery.append(" WHERE ENQ.REF_FIELD_ID IS NOT NULL ");
			lSqlQuery.append(" AND ENQ.REQID=" + lEnquiryEntity.getReqID());
			// fields without a referenced data field
			subQuery.append(" , NULL AS FIELD_CODE, NULL AS CC_CONTROL_TYPE  FROM TB_ENQ_FIELDS_WORK ENQ where  ENQ.reqid="
					+ lEnquiryEntity.getReqID()+" AND ENQ.REF_FIELD_ID IS null");

		} else {
			
			lSqlQuery.append(" ,DF.FIELD_CODE,CC.CONTROL_TYPE AS CC_CONTROL_TYPE FROM TB_ENQ_FIELDS_MASTER ENQ INNER JOIN  TB_DATAFIELD_MASTER DF ON DF.FIELD_ID = ENQ.REF_FIELD_ID ");
			lSqlQuery.append(" INNER JOIN TB_DATACLASS_MASTER DC ON DF.DATACLASS_ID=DC.ID ");
			lSqlQuery.append(" LEFT JOIN TB_DF_CC_MAPPING DCM ON DF.FIELD_ID = DCM.FIELD_ID ");
			lSqlQuery.append(" JOIN TB_CONTROLCLASS_MASTER CC ON ((DCM.CC_ID = CC.ID and CC.ID_TYPE='CC') OR (DF.FIELD_ID=CC.ID AND CC.ID_TYPE='DF')) ");
			
			lSqlQuery.append(" WHERE ENQ.REF_FIELD_ID IS NOT NULL ");
			lSqlQuery.append(" AND ENQ.ENQ_ID="
					+ lEnquiryEntity.getEnquiryId());
			
			// fields without a referenced data field
			subQuery.append(" , NULL AS FIELD_CODE,NULL AS CC_CONTROL_TYPE  FROM TB_ENQ_FIELDS_MASTER ENQ where ENQ.ENQ_ID="
					+ lEnquiryEntity.getEnquiryId()+" AND ENQ.REF_FIELD_ID IS null");
		}
		// Union For User Field Details
		lSqlQuery.append(" " + " " + " UNION ").append(subQuery);
		// UNION drops rows identical in every column, and the whole result is ordered by field
		// sequence, so fields return in display order whichever half produced them.
		lSqlQuery.append(" order  by field_seq asc ");
		if (mLog.isDebugEnabled())
			mLog.debug("getUnAuthViewData Query : " + lSqlQuery.toString());

		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			Enq_Field_Entity enqFieldEntity = null;
			Enq_DataField_Entity enqDataField_Entity = null;
			List<Enq_Field_Entity> enqFieldList = new ArrayList<Enq_Field_Entity>();
			arrFldList = new ArrayList();
			while (lRst.next()) { 
				// skip a repeated field whose control class type matches its own control type
				if(!(arrFldList.contains(lRst.getInt(1)) && lRst.getString("CONTROL_TYPE") != null && lRst.getString("CC_CONTROL_TYPE") != null && lRst.getString("CC_CONTROL_TYPE").equals(lRst.getString("CONTROL_TYPE")))){
					// A row is skipped only when its field ID was already taken and its
					// control-class type equals its own control type; any other repeat is added
					// again. Field 7 with CONTROL_TYPE Amount returning Text then Amount keeps
					// only the Text row, while Amount then Text keeps both.
					arrFldList.add(lRst.getInt(1));
				enqFieldEntity = new Enq_Field_Entity();

				enqFieldEntity.setFieldId(lRst.getInt(1));
				enqFieldEntity.setColumnName(lRst.getString(2));
				enqFieldEntity.setFieldName(lRst.getString(3));
				enqFieldEntity.setFieldSeqId(lRst.getInt(4));
				enqFieldEntity.setIsKeyField(lRst.getString(5));
				enqFieldEntity.setControlSize(lRst.getInt(6));
				enqFieldEntity.setRepresentedAs(lRst.getString(7));
				enqFieldEntity.setFieldType(lRst.getString(8));
				enqFieldEntity
						.setIsReferenceNumber(lRst.getString("IS_REFERENCE_NUM"));
				enqFieldEntity.setIsWorkitemId(lRst.getString("IS_WORKITEM_ID"));
				// SEARCH_SEQ is parsed from text, so a NULL or non-numeric value throws and the
				// whole load fails with a fatal exception.
				enqFieldEntity.setFieldSearchSeq(Integer.parseInt(lRst
						.getString("SEARCH_SEQ")));
				if(mLog.isDebugEnabled())
				mLog.debug("search seq : " + enqFieldEntity.getFieldSearchSeq());
				// Product and reference IDs are set only when the column is not NULL, so the
				// entity keeps its default otherwise.
				if (lRst.getString("product_id") != null)
					enqFieldEntity.setProductId(lRst.getInt("product_id"));
				if (lRst.getString("REF_FIELD_ID") != null)
					enqFieldEntity.setRefFieldId(lRst.getInt("REF_FIELD_ID"));

				// For PRODUCT fields TABLE_NAME holds the product or document name and goes to
				// productDocName; for other fields it is the real table name.
				if (lRst.getString("FIELD_TYPE") != null
						&& "PRODUCT".equals(lRst.getString("FIELD_TYPE")))
					enqFieldEntity.setProductDocName(lRst.getString("TABLE_NAME"));
				else
					enqFieldEntity.setTableName(lRst.getString("TABLE_NAME"));

				enqFieldEntity.setOverrideDateFormat(lRst.getString("OVERRIDE_DATE_FORMAT"));
				enqFieldEntity.setDateFormat(lRst.getString("DATE_FORMAT"));
				enqFieldEntity.setUrl(lRst.getString("URL"));
				String controlType = (lRst.getString(9));
				enqFieldEntity.setTimeFormat(lRst.getString("TIME_FORMAT"));
				enqFieldEntity.setAmountFormat(lRst.getString("AMOUNT_FORMAT"));
				mLog.debug("Time: "+enqFieldEntity.getTimeFormat()+"  amount :"+enqFieldEntity.getAmountFormat());
				// Records field ID to name in fieldMap with an Integer key; getExternalURL and
				// getDataForIsSQLFalse read it to turn stored IDs into names.
				fieldMap.put(enqFieldEntity.getFieldId(), enqFieldEntity.getFieldName());
				enqFieldEntity.setAvaiableAs(lRst.getString("CURR_AVAILABLE_AS"));
				enqFieldEntity.setDisplayAs(lRst.getString("CURR_DISPLAY_AS"));
				enqFieldEntity.setLinkedCurrFld(lRst.getString("CURR_FIELD_ID"));
				enqFieldEntity.setLinkedCurrName(lRst.getString("CURRENCY"));
				enqFieldEntity.setSrcFieldType(lRst.getString("CONTROL_TYPE"));
				
				// A data-field entity with format and search settings is attached only when
				// CONTROL_TYPE is set; on save insertIntoEnqFieldsWork writes SEARCH_FLAG Y when
				// this entity is present.
				if (controlType != null && !controlType.equals("")) {
					enqDataField_Entity = new Enq_DataField_Entity();
					enqDataField_Entity.setDecimalPosition(lRst.getInt("DECIMAL_POSITION"));
					enqDataField_Entity.setFieldType(lRst.getString("CONTROL_TYPE"));
					enqDataField_Entity.setTimeFormat(lRst.getString("TIME_FORMAT"));
					enqDataField_Entity.setAmountFormat(lRst.getString("AMOUNT_FORMAT"));
					enqDataField_Entity.setDateFormat(lRst.getString("DATE_FORMAT"));
					enqDataField_Entity.setRangeFlag(lRst.getString("RANGE_FLAG"));
					enqDataField_Entity.setLinkFieldCode(lRst.getString("FIELD_CODE"));
					enqDataField_Entity.setAvaiableAs(lRst.getString("CURR_AVAILABLE_AS"));
					enqDataField_Entity.setDisplayAs(lRst.getString("CURR_DISPLAY_AS"));
					enqDataField_Entity.setLinkedCurrFld(lRst.getInt("CURR_FIELD_ID"));
					enqDataField_Entity.setLinkedCurrName(lRst.getString("CURRENCY"));
					enqFieldEntity.setEnqDataFieldEntity(enqDataField_Entity);
				}
				enqFieldList.add(enqFieldEntity);
				
				} 

			} // end while loop
			// The list replaces any field list on the entity and is empty rather than null when no
			// rows match, which getExternalURL relies on when it calls isEmpty.
			lEnquiryEntity.setEnqFieldList(enqFieldList);

		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException(
					"Exception in fetching data in database");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in getUnAuthViewData getEnquiryFields ",
					e);
			OWFatalException owfe = new OWFatalException(
					"Exception in Fetching data from database");
			owfe.initCause(e);
			e.printStackTrace();
			throw owfe;
		} finally {
			try {
				DBResourceUtil.closeResource(stmt);
				DBResourceUtil.closeResource(lRst);
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}
		return lEnquiryEntity;
	}
	
	
	

	/**
	 * Function Name : getExternalURL Description : Getting the external URL
	 * parameters of the enquiry fields
	 * 
	 * @param pConn
	 * @param pEntity
	 * @param pIsFromWork
	 *            for temporary enquiry
	 * @return IEntity
	 * @throws OWException
	 * @throws OWFatalException
	 */	
	private IEntity getExternalURL(Connection pConn, Enquiry_Entity pEntity,
			boolean pIsFromWork) throws OWException,
			OWFatalException {
		Enquiry_Entity lEnquiryEntity = pEntity;
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		// Reads one row per URL parameter: the field owning the URL, the field used as the
		// parameter, and its position.
		lSqlQuery.append("select  field_id,url_param_field_id,seq_no ");
		if (pIsFromWork) {
			lSqlQuery.append(" from tb_enq_url_param_work a ");
			lSqlQuery.append("where  a.reqid=" + lEnquiryEntity.getReqID());			
		} else  {
			lSqlQuery.append(" from tb_enq_url_param_master a ");
			lSqlQuery.append("where  a.enq_id=" + lEnquiryEntity.getEnquiryId());
		}
		
		// Ordering by owning field and then sequence lets the loop group the rows by owning field
		// in a single pass.
		lSqlQuery.append(" order by a.field_id,a.seq_no asc ");
		if (mLog.isDebugEnabled())
			mLog.debug("getUnAuthViewData getExternalURL  : " + lSqlQuery.toString());

		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			Enq_Field_Entity enqFieldEntity = null;
			Enq_Field_Entity exterParmFieldEntity = null;
			List<Enq_Field_Entity> exteParaList = null;
			List<Enq_Field_Entity> urlIdIdList = new ArrayList<Enq_Field_Entity>();
			int enqFieldId = 0;
			boolean flag = false;
			while (lRst.next()) {
				
				// rows are ordered by field id; a new id starts a new parameter group
				if(enqFieldId != lRst.getInt(1)) {
					flag = true;
					if(enqFieldEntity != null && !exteParaList.isEmpty()) {
						enqFieldEntity.setExternalSelectedParams(exteParaList);
						urlIdIdList.add(enqFieldEntity); 
					}
					enqFieldId = lRst.getInt(1);
					enqFieldEntity = new Enq_Field_Entity();					
					enqFieldEntity.setFieldId(enqFieldId);					
					exteParaList = new ArrayList<Enq_Field_Entity>();
				}
				exterParmFieldEntity = new Enq_Field_Entity();
				exterParmFieldEntity.setFieldId(lRst.getInt(2));
				exteParaList.add(exterParmFieldEntity);
			} 
			// The last group has no following change of ID, so it is stored here after the loop.
			if (flag && enqFieldEntity != null && !exteParaList.isEmpty()) {
				enqFieldEntity.setExternalSelectedParams(exteParaList); 
				urlIdIdList.add(enqFieldEntity);
			} 
			
			// The enquiry's field list must already be set, since getEnquiryFields runs first;
			// each field with a group gets its parameter list, and each parameter's name is looked
			// up in fieldMap by ID, giving null when the ID is absent.
			List<Enq_Field_Entity> enqFieldList = lEnquiryEntity.getEnqFieldList();
			if(!enqFieldList.isEmpty()) {
				for(Enq_Field_Entity fieldEntity: enqFieldList) { 
					if(!urlIdIdList.isEmpty()) {
						for(Enq_Field_Entity extFieldEntity: urlIdIdList){
							if(fieldEntity.getFieldId() == extFieldEntity.getFieldId()) {
								if(extFieldEntity.getExternalSelectedParams() != null) { 
									List<Enq_Field_Entity> list = extFieldEntity.getExternalSelectedParams();
									
									for(Enq_Field_Entity extFieldNameEntity: list) {
										extFieldNameEntity.setExternalParameter((String)fieldMap.get(extFieldNameEntity.getFieldId())); 
									}
									fieldEntity.setExternalSelectedParams(list); 
								}
							}
						}
						
					}
				}
			} 
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException(
					"Exception in fetching data in database");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in getUnAuthViewData getExternalURL ",
					e);
			OWFatalException owfe = new OWFatalException(
					"Exception in Fetching data from database");
			owfe.initCause(e);
			e.printStackTrace();
			throw owfe;
		} finally {
			try {
				DBResourceUtil.closeResource(stmt);
				DBResourceUtil.closeResource(lRst);
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}
		return lEnquiryEntity;
	}
	
	
	/**
	 * @param pConn
	 * @param pEntity
	 * @param pIsFromWork
	 * @return IEntity
	 * @throws OWException
	 * @throws OWFatalException
	 */
	private IEntity getLinkedEnquiryFields(Connection pConn, Enquiry_Entity pEntity,boolean pIsFromWork)throws OWException,OWFatalException {
		Enquiry_Entity lEnquiryEntity = pEntity;
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		// First query: one row per link of this enquiry, joined to the field carrying the link for
		// its name and to TB_ENQ_MASTER for the target's code, so links whose target is not in the
		// master table are not returned. The work variant filters by REQID, the master one by
		// ENQ_ID.
		lSqlQuery.append("    select ");
		lSqlQuery.append(" linked_enq_id ,a.enq_field_id,display_screen,mouseover_searchscreen_flag,enq_linkage_id,view_mode");
		lSqlQuery.append(" ,b.field_name,c.enquiry_code from ");
		if (pIsFromWork) {
			lSqlQuery.append("  tb_enq_linkages_work a,TB_ENQ_FIELDS_WORK b,tb_enq_master c  ");
			lSqlQuery.append("where  a.reqid=" + lEnquiryEntity.getReqID()).append(" and b.reqid="+lEnquiryEntity.getReqID());
		} else {
			lSqlQuery.append("  tb_enq_linkages_master a,TB_ENQ_FIELDS_MASTER b,tb_enq_master c  ");
			lSqlQuery.append("where  a.enq_id=" + lEnquiryEntity.getEnquiryId()).append(" and b.enq_id="+lEnquiryEntity.getEnquiryId());
		}
		lSqlQuery.append(" and  a.enq_field_id = b.enq_field_id  and c.enq_id =a.linked_enq_id order  by linked_enq_id asc ");
		if (mLog.isDebugEnabled()) 
			mLog.debug("getUnAuthViewData Query getLinkedEnquiryFields : "+ lSqlQuery.toString());
		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			Enq_Field_Entity enqFieldEntity = null; 
			List<Enq_Field_Entity> enqLinkedList = new ArrayList<Enq_Field_Entity>();
			List<Enq_Field_Entity> linkedFieldEnqList = new ArrayList<Enq_Field_Entity>();
			Enquiry_Entity linkedEnq=null;
			// Each link becomes a field entity holding a stub Enquiry_Entity with the target's ID
			// and code, plus the carrying field's ID and name (as linkField), display screen,
			// mouseover flag, link ID and view mode.
			while(lRst.next()){
				enqFieldEntity = new Enq_Field_Entity();
				linkedEnq = new Enquiry_Entity();
				linkedEnq.setEnquiryId(lRst.getInt(1));
				linkedEnq.setEnquiryCode(lRst.getString(8));
				enqFieldEntity.setEnqEntity(linkedEnq);
				enqFieldEntity.setFieldId(lRst.getInt(2));
				enqFieldEntity.setDetailScreen(lRst.getString(3));
				enqFieldEntity.setMouseOrSearchFlag(lRst.getString(4));
				enqFieldEntity.setEnqLinkId(lRst.getInt(5));
				enqFieldEntity.setViewMode(lRst.getString(6));
				enqFieldEntity.setLinkField(lRst.getString(7));
				enqLinkedList.add(enqFieldEntity);
			}
				DBResourceUtil.closeResource(lRst);
				DBResourceUtil.closeResource(stmt);
				// field mappings of each linkage
				lSqlQuery = new StringBuffer();
				// Second query: the field mappings of each link. Alias b is the linked enquiry's
				// field, always from TB_ENQ_FIELDS_MASTER, and c is this enquiry's field from work
				// or master; in the master variant d limits the mappings to this enquiry's links.
				lSqlQuery.append("    select ");
				lSqlQuery.append(" a.enq_linkage_id ,a.seq_no,a.enq_field_id  ,a.linked_enq_field_id , b.field_name,c.field_name ,b.enq_field_id");
				lSqlQuery.append("   from ");
			if (pIsFromWork) {
				lSqlQuery.append("  tb_enq_field_linkages_work a,TB_ENQ_FIELDS_MASTER b,TB_ENQ_FIELDS_WORK c ");
				lSqlQuery.append("where  a.reqid=" + lEnquiryEntity.getReqID()).append(" and c.reqid="+lEnquiryEntity.getReqID());
			} else {
				lSqlQuery.append("  tb_enq_field_linkages_master a,TB_ENQ_FIELDS_MASTER b,TB_ENQ_FIELDS_MASTER c,tb_enq_linkages_master d ");
				lSqlQuery.append("where  d.enq_id=" + lEnquiryEntity.getEnquiryId()+" and d.enq_linkage_id = a.enq_linkage_id ").append(" and c.enq_id="+lEnquiryEntity.getEnquiryId());
			}
				lSqlQuery.append(" and a.linked_enq_field_id = b.enq_field_id  and c.enq_field_id = a.enq_field_id ");
				lSqlQuery.append(" order  by a.enq_linkage_id  asc ");
				stmt = pConn.createStatement();
				lRst = stmt.executeQuery(lSqlQuery.toString());
				if (mLog.isDebugEnabled()) 
					mLog.debug("getUnAuthViewData Query getLinkedEnquiryFields : "+ lSqlQuery.toString());
				// Each mapping carries the link ID, the linked field's name as fieldName and its
				// ID as fieldId, this enquiry's field name as linkField, and its sequence number.
				while(lRst.next()){
					enqFieldEntity = new Enq_Field_Entity();
					enqFieldEntity.setEnqLinkId(lRst.getInt(1));
					enqFieldEntity.setFieldName(lRst.getString(5));
					enqFieldEntity.setLinkField(lRst.getString(6));
					enqFieldEntity.setFieldSeqId(lRst.getInt(2));
					enqFieldEntity.setFieldId(lRst.getInt(7));
					if(enqLinkedList != null){
						// The mapping is appended to the matching link's list, which is created on
						// first use; a mapping whose link ID matches no link from the first query
						// is dropped.
						for (Enq_Field_Entity field_Entity : enqLinkedList) {
							if(field_Entity.getEnqLinkId() == enqFieldEntity.getEnqLinkId()){
								if(field_Entity.getEnqLinkedFieldList() != null){
									linkedFieldEnqList = field_Entity.getEnqLinkedFieldList(); 
								} else {
								linkedFieldEnqList = new ArrayList<Enq_Field_Entity>();
								}
								linkedFieldEnqList.add(enqFieldEntity);
								field_Entity.setEnqLinkedFieldList(linkedFieldEnqList);
							}
						}
					}
				}
				lEnquiryEntity.setEnqLinkList(enqLinkedList);
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			e.printStackTrace();
			OWFatalException owfe = new OWFatalException("Exception in fetching data in database");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in getUnAuthViewData getLinkedEnquiryFields", e);
			OWFatalException owfe = new OWFatalException("Exception in Fetching data from database");
			owfe.initCause(e);
			e.printStackTrace();
			throw owfe;
		} finally {
			try {
				DBResourceUtil.closeResource(stmt);
				DBResourceUtil.closeResource(lRst);
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}
		return lEnquiryEntity;
	}
  
	
	/**
	 * Loads the Query Builder parts of an enquiry: reference products, additional tables, filters
	 * and table links, from work by REQID or master by ENQ_ID. It must run after getEnquiryFields,
	 * because filters and link columns are stored as field IDs that are turned into names through
	 * fieldMap.
	 */
	@SuppressWarnings("unchecked")
	private IEntity getDataForIsSQLFalse(Connection pConn, Enquiry_Entity pEntity, boolean pIsFromWork) throws 
	OWException, OWFatalException
	{
		Enquiry_Entity lEnquiryEntity = pEntity;
		ResultSet lRst = null;
		Statement stmt = null;
		
		StringBuffer lSqlQuery = new StringBuffer();
		StringBuffer lAddlTablesQuery = new StringBuffer();
		StringBuffer lEnqFiltersQuery = new StringBuffer();
		StringBuffer lEnqTableLinkQuery = new StringBuffer();
		Map<String,String>productEntity = new HashMap();
		Map<String,String>addTableEntity = new HashMap();
		List<Enq_Filter_Entity>lFilterEntity = new ArrayList();
		
		
		// Column names of the filter result, read by name below.
		final String CLOSING = "closing";
		final String OPENING = "opening";
		
		if(pIsFromWork)
		{
			// Reference products come back as item type ID to label, the same shape
			// insertIntoEnquiryRefProductTable writes from.
			lSqlQuery.append("select itemtypeid, itemtypelabel from tb_enq_ref_product_work where reqid = ");
			lSqlQuery.append(lEnquiryEntity.getReqID());
		}
		else
		{
			lSqlQuery.append("select itemtypeid, itemtypelabel from tb_enq_ref_product_master where enq_id = ");
			lSqlQuery.append(lEnquiryEntity.getEnquiryId());
		}
		
		if (pIsFromWork)
		{
			// Additional tables come back as name to name, since only the keys are used when they
			// are written again.
			lAddlTablesQuery.append("select ref_table_name from tb_enq_ref_addltables_work where reqid = ");
			lAddlTablesQuery.append(lEnquiryEntity.getReqID());
		}
		else
		{
			lAddlTablesQuery.append("select ref_table_name from tb_enq_ref_addltables_master where enq_id = ");
			lAddlTablesQuery.append(lEnquiryEntity.getEnquiryId());
		}
				
				
		// Filters are read in SEQ_NO order, the position insertFilterCriteriaWork gave them, so
		// the list keeps the saved order.
		lEnqFiltersQuery.append(" select opening, operator, value, closing, andor, seq_no, enq_field_id ");
		if(pIsFromWork)
		{
			lEnqFiltersQuery.append(" from tb_enq_filter_work");
			lEnqFiltersQuery.append(" where reqid = " + lEnquiryEntity.getReqID());
		}
		else
		{
			lEnqFiltersQuery.append(" from tb_enq_filter_master");
			lEnqFiltersQuery.append(" where enq_id = " + lEnquiryEntity.getEnquiryId());
		}
		lEnqFiltersQuery.append(" order by seq_no ");
		
		
		// Table links are joined to OW_ITEMTYPE and TB_CATEGORY once per side to get product and
		// document names; left joins keep links whose side is neither.
		lEnqTableLinkQuery.append(" SELECT TABLE1_NAME,COLUMN1_NAME,TABLE2_NAME,COLUMN2_NAME,TABLE1_TYPE,TABLE2_TYPE,TABLE1_DOCTYPEID, TABLE1_PRODUCTID, TABLE2_DOCTYPEID, TABLE2_PRODUCTID,");
		lEnqTableLinkQuery.append(" COLUMN1_FIELDID, COLUMN2_FIELDID,ITEMTYPE.ITEMTYPELABEL as ProductName1, DOCNAME.CATEGORYDESC as DocName1 ,ITEMTYPE2.ITEMTYPELABEL as ProductName2, DOCNAME2.CATEGORYDESC  as DocName2");
		if(pIsFromWork)
		{
			lEnqTableLinkQuery.append(" from TB_ENQ_TABLE_LINKS_WORK TL ");
			lEnqTableLinkQuery.append(" left join OW_ITEMTYPE ITEMTYPE on ITEMTYPE.ITEMTYPEID =  TL.TABLE1_PRODUCTID ");
			lEnqTableLinkQuery.append("    left join TB_CATEGORY DOCNAME on DOCNAME.CATEGORYID = TL.TABLE1_DOCTYPEID ");
			lEnqTableLinkQuery.append("   left join OW_ITEMTYPE ITEMTYPE2 on ITEMTYPE2.ITEMTYPEID =  TL.TABLE2_PRODUCTID ");
			lEnqTableLinkQuery.append("   left join TB_CATEGORY DOCNAME2 on DOCNAME2.CATEGORYID = TL.TABLE2_DOCTYPEID ");
			lEnqTableLinkQuery.append(" where reqid = " + lEnquiryEntity.getReqID());
		}
		else
		{
			lEnqTableLinkQuery.append(" from TB_ENQ_TABLE_LINKS_MASTER TL ");
			lEnqTableLinkQuery.append(" left join OW_ITEMTYPE ITEMTYPE on ITEMTYPE.ITEMTYPEID =  TL.TABLE1_PRODUCTID ");
			lEnqTableLinkQuery.append("    left join TB_CATEGORY DOCNAME on DOCNAME.CATEGORYID = TL.TABLE1_DOCTYPEID ");
			lEnqTableLinkQuery.append("   left join OW_ITEMTYPE ITEMTYPE2 on ITEMTYPE2.ITEMTYPEID =  TL.TABLE2_PRODUCTID ");
			lEnqTableLinkQuery.append("   left join TB_CATEGORY DOCNAME2 on DOCNAME2.CATEGORYID = TL.TABLE2_DOCTYPEID ");
			lEnqTableLinkQuery.append(" where enq_id = " + lEnquiryEntity.getEnquiryId());
		}	
		
		if(mLog.isDebugEnabled())
		{
			 mLog.debug("getUnAuthViewData Query : Products Reference Table  " + lSqlQuery.toString());
			 mLog.debug("getUnAuthViewData Query : Additional Tables Reference Table  " + lAddlTablesQuery.toString());
			 mLog.debug("getUnAuthViewData Query : Enquiry Filters Table  " + lEnqFiltersQuery.toString());
			 mLog.debug("getUnAuthViewData Query : Enquiry Table Links  " + lEnqTableLinkQuery.toString());
			
		}

		try 
		{
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			
			while(lRst.next())
			{
				String key = lRst.getString("itemtypeid");
				String value = lRst.getString("itemtypelabel");
				// A repeated item type ID would replace the earlier label in the map.
				productEntity.put(key,value);
			}	
			lEnquiryEntity.setProductsEntity(productEntity);
			
			DBResourceUtil.closeResource(stmt);
		    DBResourceUtil.closeResource(lRst);
		    
		    stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lAddlTablesQuery.toString());
			
			while(lRst.next())
			{
				String key = lRst.getString("ref_table_name");
				// Each additional table name is both key and value.
				addTableEntity.put(key,key);
			}
			lEnquiryEntity.setAddTableEntity(addTableEntity);
			
			DBResourceUtil.closeResource(stmt);
		    DBResourceUtil.closeResource(lRst);
		    
		    stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lEnqFiltersQuery.toString());
			
			while(lRst.next())
			{
				Enq_Filter_Entity lEnqFilterEntity = new Enq_Filter_Entity();
				
				lEnqFilterEntity.setHasOpenBracket("Y".equals(lRst.getString(OPENING))?true:false);				
				// The stored field ID is turned back into a name through fieldMap; a filter on a
				// field that getEnquiryFields did not load gets a null name. The brackets read Y
				// as true and anything else as false.
				lEnqFilterEntity.setFieldName((String) fieldMap.get(lRst.getInt("enq_field_id")));
				lEnqFilterEntity.setFilterOperator(lRst.getString("operator"));
				lEnqFilterEntity.setFilterValue(lRst.getString("value"));
				lEnqFilterEntity.setHasCloseBracket("Y".equals(lRst.getString(CLOSING))?true:false);
				lEnqFilterEntity.setFilterCondition(lRst.getString("andor"));
				
				lFilterEntity.add(lEnqFilterEntity);				
			}
			lEnquiryEntity.setFilterEntity(lFilterEntity);
			
			DBResourceUtil.closeResource(stmt);
		    DBResourceUtil.closeResource(lRst);
		
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lEnqTableLinkQuery.toString());
			
			// Each table link column is gathered into one ;-terminated string, the form
			// insertIntoTableLinks splits. A NULL column is concatenated as the text null, keeping
			// one token per link. Links ACCT to CUST and CUST to ADDR give table1Name ACCT;CUST;
			// and table2Name CUST;ADDR;.
			String table1Name = "";
			String table2Name = "";
			String column1Name = "";
			String column2Name = "";
			String table1Type = "";
			String table2Type = "";
			String table1ProductId = "";
			String table2ProductId = "";
			String table1DocId = "";
			String table2DocId = "";
			String column1Id = "";
			String column2Id = "";
			String prdoctDocTableName1 = "";
			String prdoctDocTableName2 = "";
			while (lRst.next()) {
					table1Name = table1Name + lRst.getString("TABLE1_NAME")
							+ ";";
					table2Name = table2Name + lRst.getString("TABLE2_NAME")
							+ ";";
					column1Name = column1Name + lRst.getString("COLUMN1_NAME")
							+ ";";

					column2Name = column2Name + lRst.getString("COLUMN2_NAME")
							+ ";";

					table1Type = table1Type + lRst.getString("TABLE1_TYPE")
							+ ";";

					table2Type = table2Type + lRst.getString("TABLE2_TYPE")
							+ ";";

					table1ProductId = table1ProductId
							+ lRst.getString("TABLE1_PRODUCTID") + ";";

					table2ProductId = table2ProductId
							+ lRst.getString("TABLE2_PRODUCTID") + ";";

					table1DocId = table1DocId
							+ lRst.getString("TABLE1_DOCTYPEID") + ";";

					table2DocId = table2DocId
							+ lRst.getString("TABLE2_DOCTYPEID") + ";";

					// Field IDs are turned into field names through fieldMap, which is the form
					// insertIntoTableLinks expects when saving; an ID missing from the map is
					// written as null.
					column1Id = column1Id + (String) fieldMap.get(Integer.valueOf(lRst.getInt("COLUMN1_FIELDID"))) + ";";

					column2Id = column2Id + (String) fieldMap.get(Integer.valueOf(lRst.getInt("COLUMN2_FIELDID"))) + ";";
					

					// The shown name of each side depends on its type: P uses the product label, D
					// the category description, and anything else the table name itself.
					if ("P".equals(lRst.getString("TABLE1_TYPE"))) {
						prdoctDocTableName1 = prdoctDocTableName1
								+ lRst.getString("ProductName1") + ";";
					} else if ("D".equals(lRst.getString("TABLE1_TYPE"))) {
						prdoctDocTableName1 = prdoctDocTableName1
								+ lRst.getString("DocName1") + ";";
					} else {
						prdoctDocTableName1 = prdoctDocTableName1
								+ lRst.getString("TABLE1_NAME") + ";";
					}

					if ("P".equals(lRst.getString("TABLE2_TYPE"))) {
						prdoctDocTableName2 = prdoctDocTableName2
								+ lRst.getString("ProductName2") + ";";
					} else if ("D".equals(lRst.getString("TABLE2_TYPE"))) {
						prdoctDocTableName2 = prdoctDocTableName2
								+ lRst.getString("DocName2") + ";";
					} else {
						prdoctDocTableName2 = prdoctDocTableName2
								+ lRst.getString("TABLE2_NAME") + ";";
					}
				}

			lEnquiryEntity.setTable1Name(table1Name);
			lEnquiryEntity.setTable2Name(table2Name);
			lEnquiryEntity.setColumn1Name(column1Name);
			lEnquiryEntity.setColumn2Name(column2Name);

			lEnquiryEntity.setTable1Type(table1Type);
			lEnquiryEntity.setTable2Type(table2Type);

			lEnquiryEntity.setTable1DocId(table1DocId);
			lEnquiryEntity.setTable1ProductId(table1ProductId);

			lEnquiryEntity.setTable2DocId(table2DocId);
			lEnquiryEntity.setTable2ProductId(table2ProductId);
			lEnquiryEntity.setTable1ColumnId(column1Id);
			lEnquiryEntity.setTable2ColumnId(column2Id);
			
			lEnquiryEntity.setProductDocTableName1(prdoctDocTableName1);
			lEnquiryEntity.setProductDocTableName2(prdoctDocTableName2);
      
      }
	catch(Exception e)
	{
			// Every failure, SQL or other, becomes the same fatal exception with the cause
			// attached.
			mLog.fatal("Exception in getUnAuthViewData getDataForIsSQLFalse ", e);
			OWFatalException owfe = new OWFatalException("Exception in Fetching data from database");
			owfe.initCause(e);
			e.printStackTrace();
			throw owfe;
	}
	
	finally
	{ 
		try
		{
			DBResourceUtil.closeResource(stmt);  
			DBResourceUtil.closeResource(lRst);
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in finally", e);
		}
	}
	return lEnquiryEntity;
	}
	
	
	/**
	 * @param pConn - holds Connection
	 * @param pEntity - holds Enquiry_Entity
	 */
	@Override
	protected void insertRecord(Connection pConn, IEntity pEntity)throws OWException, OWFatalException 
	{
		Statement   stmt          = null;
		PreparedStatement lPrepareStatement = null;
		ResultSet   lRst          = null;
		String      columnName1   = null;
		StringBuffer lStrBuff = null;
		String columnNames2  = null;
		int         lEnquiry_Id          = 0;
		
		Enquiry_Entity enquiryEntity = (Enquiry_Entity)pEntity;
		
		// The header is reloaded from TB_ENQ_WORK by REQID into the same entity object, so values
		// set by the caller are replaced by what the maker saved; this call is before the try, so
		// its exceptions pass through unwrapped.
		enquiryEntity = (Enquiry_Entity)getDataFromRequestTable(pConn, pEntity);
			 
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Inside store insertRecord");
		}
		
		try
		{
			// lEnquiry_Id is still 0 here, so the master ID always comes from HashCodeUtility
			// applied to the enquiry code, whatever ENQ_ID the work row held.
			if(lEnquiry_Id <= 0)
				lEnquiry_Id =  HashCodeUtility.getHashCode(enquiryEntity.getEnquiryCode());
				
				enquiryEntity.setEnquiryId(lEnquiry_Id);
				((Enquiry_Entity)pEntity).setEnquiryId(lEnquiry_Id);
			 
			 enquiryEntity.getMultiLangObject();
			 
				columnName1 = "ENQ_ID";
				
				 // The same column list serves both the INSERT and the SELECT, so each listed
				 // column must exist under the same name in TB_ENQ_WORK and TB_ENQ_MASTER.
				 columnNames2 = ",APPLICATIONID,TRANS_REQ_FLAG,ADDL_TABLES_FLAG,DATE_FORMAT,AMOUNT_FORMAT,MAKERID,MAKERDATE,SQL_TEXT,QUERY_TYPE,NUM_FIELDS,TIME_FORMAT,ENQ_DESC,IS_OPERATION_INITIATED , ENQUIRY_TYPE,IS_FULL_SCREEN,EXPORT_OPTIONS,FOR_OPERATION_ENABLED_PRODUCTS,RECORD_VIEW,REFERENCE_DATA_ENTITY_ID, ENQUIRY_CODE,PAGESIZE ";
				
				 lStrBuff = new StringBuffer();
		        lStrBuff.append("INSERT INTO ");
		        lStrBuff.append(mWFSchema);
		        lStrBuff.append("TB_ENQ_MASTER ("+columnName1+"");
		        lStrBuff.append(columnNames2);
		        lStrBuff.append(",CHECKERID,CHECKERDATE");
		        lStrBuff.append(")");
		        lStrBuff.append(" SELECT  ");
		        // The computed ID is written as a literal in the SELECT list so the master row
		        // gets it in place of the work row's ENQ_ID; the two placeholders are checker ID
		        // and checker date.
		        lStrBuff.append(lEnquiry_Id);
		        lStrBuff.append(columnNames2);
		        lStrBuff.append(",?");
		        lStrBuff.append(",?");
		        lStrBuff.append(" FROM ");
		        lStrBuff.append(mWFSchema);
		        lStrBuff.append("TB_ENQ_WORK WHERE REQID=");
		        lStrBuff.append(enquiryEntity.getReqID());	
		        
		        lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
		        // String.valueOf turns a null checker ID into the text null in CHECKERID, whereas
		        // the child master copies bind the checker ID directly.
		        lPrepareStatement.setString(1, String.valueOf(enquiryEntity.getCheckerID()));
		        lPrepareStatement.setTimestamp(2, getTransactionTime());
		        
		        if(mLog.isDebugEnabled())
		        {
		        	mLog.debug("Query in insertRecord :" + lStrBuff.toString());
		        }
		        lPrepareStatement.executeUpdate();
		        enquiryEntity.setEnquiryId(lEnquiry_Id);
		        
				
				// Children are copied after the header under the new ID; insertIntoMasterTables
				// first deletes any master children under that ID, so re-approving does not
				// duplicate them. Product operations are copied separately.
				insertIntoMasterTables(pConn, enquiryEntity);
				insertIntoProductOperationMaster(pConn, enquiryEntity);				
    
		} 
		catch(OWFatalException e)
		{
			// Inside the try SQL errors become WF-10002 and other failures WF-10001, each with the
			// cause; OWFatalException passes through.
			throw e;
		}
		catch(SQLException e)
		{
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch(Exception e)
		{
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			try
			{
				DBResourceUtil.closeResource(lPrepareStatement);  
				DBResourceUtil.closeResource(lRst); 
			}
			catch(Exception e)
			{	
				mLog.fatal("Exception in finally", e);
			}
		}
		
	}
	
	
	
	/**
	 * Removes every child master row of an enquiry by ENQ_ID, leaving the TB_ENQ_MASTER header to
	 * the caller. Field linkage rows have no ENQ_ID, so they go first, found through this
	 * enquiry's rows in TB_ENQ_LINKAGES_MASTER; deleting the linkages first would leave them
	 * unreachable.
	 */
	protected void deleteFromMasterTable(Connection pConn, Enquiry_Entity enqEntity)throws OWException, OWFatalException 
	{
		PreparedStatement lPrepareStatement = null;
		
		try
		{
			StringBuffer lStrBuff = new StringBuffer();
			// The ID is an int appended into the SQL text, so each statement here is prepared
			// without binds.
			lPrepareStatement =  pConn.prepareStatement(" DELETE from "+mWFSchema+"TB_ENQ_FIELD_LINKAGES_MASTER t where T.ENQ_LINKAGE_ID in ( select enq_linkage_id from TB_ENQ_LINKAGES_MASTER where enq_id ="+enqEntity.getEnquiryId()+") ");
			lPrepareStatement.executeUpdate();
			
			
			StringBuffer tableNames = new StringBuffer("TB_ENQ_FIELDS_MASTER;TB_ENQ_FILTER_MASTER;");
			tableNames.append("TB_ENQ_LINKAGES_MASTER;TB_ENQ_REF_ADDLTABLES_MASTER;TB_ENQ_REF_PRODUCT_MASTER;TB_ENQ_TABLE_LINKS_MASTER;TB_ENQ_URL_PARAM_MASTER;TB_ENQ_REF_PROD_OPERAT_MASTER");
			
			

			 if(mLog.isDebugEnabled())
 		    {
 		    	mLog.debug("Query in delete request:"+lStrBuff.toString());
 		    }
 		
			
			
			// Eight child tables are cleared with the same WHERE ENQ_ID clause; a table copied by
			// insertIntoMasterTables or insertIntoProductOperationMaster must also be listed here,
			// or re-approval adds its rows a second time.
			StringTokenizer token = new StringTokenizer(tableNames.toString(), ";");

			 
	        while(token.hasMoreTokens())
	        {
	        	lStrBuff = new StringBuffer();
	        	lStrBuff.append("DELETE FROM ");
	 		    lStrBuff.append(mWFSchema);
	 		    lStrBuff.append(token.nextElement());
	 		    lStrBuff.append(" WHERE ENQ_ID=");
	 		    lStrBuff.append(enqEntity.getEnquiryId());
	 		    lPrepareStatement =  pConn.prepareStatement(lStrBuff.toString());
	 		    
	 		    if(mLog.isDebugEnabled())
	 		    {
	 		    	mLog.debug("Query in delete request:"+lStrBuff.toString());
	 		    }
	 		
	 		    lPrepareStatement.executeUpdate();
	        }
			
		}
		catch(SQLException e)
		{
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
			
		}
		catch(Exception e)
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
				DBResourceUtil.closeResource(lPrepareStatement);  
			}
			catch(Exception e)
			{
				mLog.fatal("Exception in finally", e);
			}
		}
		
	}
	
	/**
	 * @param pConn - holds Connection
	 * @param pEntity - holds Enquiry_Entity
	 */
	@Override
	protected void deleteRecord(Connection pConn, IEntity pEntity)throws OWException, OWFatalException 
	{
		PreparedStatement lPrepareStatement = null;
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Inside store deleteRecord");
			
		}
		
		try
		{
			Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
			// The request row supplies the ENQ_ID to delete, so the work row must still exist when
			// this runs.
			lEnquiryEntity = (Enquiry_Entity)getDataFromRequestTable(pConn, pEntity);
			
			StringBuffer lStrBuff = new StringBuffer();
 		    lStrBuff.append("DELETE FROM ");
 		    lStrBuff.append(mWFSchema);
 		    lStrBuff.append("TB_ENQ_MASTER WHERE ENQ_ID=");
 		    lStrBuff.append(lEnquiryEntity.getEnquiryId());
 		
 		    lPrepareStatement =  pConn.prepareStatement(lStrBuff.toString());
 		    
 		    if(mLog.isDebugEnabled())
 		    {
 		    	mLog.debug("Query in deleteRecord"+lStrBuff.toString());
 		    }
 		
 		    // The header is deleted before its children; both run on the caller's connection.
 		    lPrepareStatement.executeUpdate();
 		    
 		    deleteFromMasterTable(pConn, lEnquiryEntity);
 		    
			
		}
		catch(OWFatalException e)
		{
			throw e;
		}		
		catch(SQLException e)
		{
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;				
		}
		catch(Exception e)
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
				if(lPrepareStatement != null)
					lPrepareStatement.close();
			}
			catch(Exception e)
			{
				mLog.fatal("Exception in finally", e);
			}
		}
		
	}
 

	
/*
 * Copies the enquiry configuration of the request from the work tables into the master tables.
 */
private void insertIntoMasterTables(Connection pConn,IEntity pEntity)		
throws OWException, OWFatalException
	{
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Enquiry_Entity enquiryEntity = (Enquiry_Entity) pEntity;
		// Existing master children of this enquiry are removed before copying; this call is
		// outside the try, so its exceptions pass through unchanged.
		deleteFromMasterTable(pConn,enquiryEntity);
		if(mLog.isDebugEnabled())
     		mLog.debug("Inside store insertRecord");
		try {
			 
			// One timestamp is used as CHECKERDATE for every copied table.
			Timestamp timestamp = getTransactionTime();
			StringBuffer lStrBuff = new StringBuffer();
		//Master Table		
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(" TB_ENQ_FIELDS_MASTER (ENQ_FIELD_ID,ENQ_ID,FIELD_TYPE,REF_FIELD_ID,TABLE_NAME,COLUMN_NAME,CONTROL_TYPE,OVERRIDE_DATE_FORMAT,DATE_FORMAT,FIELD_NAME,FIELD_SEQ");
			lStrBuff.append(",IS_KEY_FIELD,REPRESENTED_AS,CONTROL_SIZE,MAKERID,MAKERDATE,URL," );
			lStrBuff.append("TIME_FORMAT,AMOUNT_FORMAT,DECIMAL_POSITION,SEARCH_FLAG,DOCTYPE_ID,PRODUCT_ID,SEARCH_SEQ,RANGE_FLAG," );
			lStrBuff.append(" CHECKERID,CHECKERDATE" );
			lStrBuff.append(" ,IS_REFERENCE_NUM,IS_WORKITEM_ID" );
			lStrBuff.append(",IS_COMMON_FIELD,CURR_AVAILABLE_AS,CURR_DISPLAY_AS,CURR_FIELD_ID,CURRENCY)" );
			// Each copy is an INSERT ... SELECT from the work table by REQID: ENQ_ID is replaced
			// by the enquiry ID as a literal and the two placeholders are checker ID and date, so
			// the column lists on both sides must stay in the same order.
			lStrBuff.append(" SELECT  ENQ_FIELD_ID," );
			lStrBuff.append(enquiryEntity.getEnquiryId());

			lStrBuff.append(",FIELD_TYPE,REF_FIELD_ID,TABLE_NAME,COLUMN_NAME,CONTROL_TYPE,OVERRIDE_DATE_FORMAT,DATE_FORMAT,FIELD_NAME,FIELD_SEQ");
			lStrBuff.append(",IS_KEY_FIELD,REPRESENTED_AS,CONTROL_SIZE,MAKERID,MAKERDATE,URL," );
			lStrBuff.append("TIME_FORMAT,AMOUNT_FORMAT,DECIMAL_POSITION,SEARCH_FLAG,DOCTYPE_ID,PRODUCT_ID,SEARCH_SEQ,RANGE_FLAG," );
			lStrBuff.append("?,? "	);			
			lStrBuff.append(" ,IS_REFERENCE_NUM,IS_WORKITEM_ID,IS_COMMON_FIELD,CURR_AVAILABLE_AS,CURR_DISPLAY_AS,CURR_FIELD_ID,CURRENCY ");		
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_FIELDS_WORK WHERE REQID=" );
			lStrBuff.append(enquiryEntity.getReqID() );
			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			// getCheckerID is bound directly, so a null checker is stored as NULL here, unlike the
			// header copy in insertRecord.
			lPrepareStatement.setString(1, enquiryEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, timestamp);
		
			if(mLog.isDebugEnabled())
		     	mLog.debug("Query in insertRecord :" +lStrBuff.toString());	
			//execute the Query 
		 	lPrepareStatement.executeUpdate();	
		 	DBResourceUtil.closeResource(lPrepareStatement);
		 	//URL PARAM MASTER
		 	String columnNameURLParam= "FIELD_ID,URL_PARAM_FIELD_ID,SEQ_NO,MAKERID,MAKERDATE,";
		 	// URL parameters keep FIELD_ID and URL_PARAM_FIELD_ID as saved, so they still match
		 	// the ENQ_FIELD_ID values copied above.
		 	lStrBuff = new StringBuffer();
		 	lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(" TB_ENQ_URL_PARAM_MASTER (ENQ_ID,"+columnNameURLParam +"");
			lStrBuff.append(" CHECKERID,CHECKERDATE");
			lStrBuff.append(")");	
		 	lStrBuff.append(" SELECT ");
			lStrBuff.append(enquiryEntity.getEnquiryId() + ",");
			lStrBuff.append(columnNameURLParam);
			lStrBuff.append("?,? "	);			
		 	lStrBuff.append(" FROM ");
		 	lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_URL_PARAM_WORK WHERE REQID=" );
			lStrBuff.append(enquiryEntity.getReqID() );
			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, enquiryEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, timestamp);
		
			if(mLog.isDebugEnabled())
		     	mLog.debug("Query in tb_enq_URL_PARAM_MASTER insertRecord :" +lStrBuff.toString());	
			//execute the Query 
		 	lPrepareStatement.executeUpdate();	
		 	DBResourceUtil.closeResource(lPrepareStatement);
		 	
		 	// tb_enq_table_links_master
		 	String columnTableLink=  "TABLE1_NAME,COLUMN1_NAME,TABLE2_NAME,COLUMN2_NAME,MAKERID,MAKERDATE," +
		 	"TABLE1_TYPE,TABLE2_TYPE,TABLE1_PRODUCTID,TABLE2_PRODUCTID," +
		 	"TABLE1_DOCTYPEID,TABLE2_DOCTYPEID,COLUMN1_FIELDID,COLUMN2_FIELDID,";
		 	// Table links copy names, types, product and document type IDs and field IDs; one list
		 	// string serves as both insert columns and select list.
		 	lStrBuff = new StringBuffer();
		 	lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(" tb_enq_table_links_master (ENQ_ID,"+columnTableLink +"");
			lStrBuff.append(" CHECKERID,CHECKERDATE");
			lStrBuff.append(")");	
		 	lStrBuff.append(" SELECT ");
			lStrBuff.append(enquiryEntity.getEnquiryId() + ",");
			lStrBuff.append(columnTableLink);
			lStrBuff.append("?,? "	);			
		 	lStrBuff.append(" FROM ");
		 	lStrBuff.append(mWFSchema);
			lStrBuff.append("tb_enq_table_links_work WHERE REQID=" );
			lStrBuff.append(enquiryEntity.getReqID() );
			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, enquiryEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, timestamp);
		
			if(mLog.isDebugEnabled())
		     	mLog.debug("Query in tb_enq_table_links_master insertRecord :" +lStrBuff.toString());	
			//execute the Query 
		 	lPrepareStatement.executeUpdate();	
		 	DBResourceUtil.closeResource(lPrepareStatement);
		 	
		// tb_enq_ref_product_master
		 	String columnNameRefProd="ITEMTYPEID,ITEMTYPELABEL,MAKERID,MAKERDATE,";
		 	
		 	lStrBuff = new StringBuffer();
		 	lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(" tb_enq_ref_product_master (ENQ_ID,"+columnNameRefProd+"");
			lStrBuff.append(" CHECKERID,CHECKERDATE");
			lStrBuff.append(")");	
		 	lStrBuff.append(" SELECT ");
			lStrBuff.append(enquiryEntity.getEnquiryId() + ",");
			lStrBuff.append(columnNameRefProd);
			lStrBuff.append("?,? "	);			
		 	lStrBuff.append(" FROM ");
		 	lStrBuff.append(mWFSchema);
			lStrBuff.append("tb_enq_ref_product_work WHERE REQID=" );
			lStrBuff.append(enquiryEntity.getReqID() );
			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, enquiryEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, timestamp);
		
			if(mLog.isDebugEnabled())
		     	mLog.debug("Query in tb_enq_ref_product_master insertRecord :" +lStrBuff.toString());	
			//execute the Query 
		 	lPrepareStatement.executeUpdate();	
		 	DBResourceUtil.closeResource(lPrepareStatement);
		 	// tb_enq_ref_addltables
		 	String columnNameRefAddTable= "REF_TABLE_NAME,MAKERID,MAKERDATE,";
		 	
		 	lStrBuff = new StringBuffer();
		 	lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(" tb_enq_ref_addltables_master (ENQ_ID,"+columnNameRefAddTable+"");
			lStrBuff.append(" CHECKERID,CHECKERDATE");
			lStrBuff.append(")");	
		 	lStrBuff.append(" SELECT ");
			lStrBuff.append(enquiryEntity.getEnquiryId() + ",");
			lStrBuff.append(columnNameRefAddTable);
			lStrBuff.append("?,? "	);			
		 	lStrBuff.append(" FROM ");
		 	lStrBuff.append(mWFSchema);
			lStrBuff.append("tb_enq_ref_addltables_work WHERE REQID=" );
			lStrBuff.append(enquiryEntity.getReqID() );
			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, enquiryEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, timestamp);
		
			if(mLog.isDebugEnabled())
		     	mLog.debug("Query in tb_enq_ref_addltables_master insertRecord :" +lStrBuff.toString());	
			//execute the Query 
		 	lPrepareStatement.executeUpdate();	
		 	DBResourceUtil.closeResource(lPrepareStatement);
		 	
		 	//TB_ENQ_FILTER
			 lStrBuff = new StringBuffer();
		 	// Filters keep their SEQ_NO and ENQ_FIELD_ID, so the master keeps the saved order and
		 	// field references.
		 	String columnNameEnqFilter = "OPENING,ENQ_FIELD_ID,OPERATOR,VALUE,CLOSING,ANDOR,SEQ_NO,MAKERID,MAKERDATE,";
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(" tb_enq_filter_master (ENQ_ID,"+columnNameEnqFilter+"");
			lStrBuff.append(" CHECKERID,CHECKERDATE");
			lStrBuff.append(")");	
		 	lStrBuff.append(" SELECT ");
			lStrBuff.append(enquiryEntity.getEnquiryId() + ",");
			lStrBuff.append(columnNameEnqFilter);
			lStrBuff.append("?,? "	);			
		 	lStrBuff.append(" FROM ");
		 	lStrBuff.append(mWFSchema);
			lStrBuff.append("tb_enq_filter_work WHERE REQID=" );
			lStrBuff.append(enquiryEntity.getReqID() );
			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, enquiryEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, timestamp);
		
			if(mLog.isDebugEnabled())
		     	mLog.debug("Query in tb_enq_filter_master insertRecord :" +lStrBuff.toString());	
			//execute the Query 
		 	lPrepareStatement.executeUpdate();	
		 	DBResourceUtil.closeResource(lPrepareStatement);
		 	// tb_enq_linkages_master
		 	String columnNameEnqLinkage= " LINKED_ENQ_ID,ENQ_FIELD_ID,DISPLAY_SCREEN,MOUSEOVER_SEARCHSCREEN_FLAG,MAKERID,MAKERDATE,ENQ_LINKAGE_ID,VIEW_MODE,";
		 	lStrBuff = new StringBuffer();
		 	lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(" tb_enq_linkages_master (ENQ_ID,"+columnNameEnqLinkage +"");
			lStrBuff.append(" CHECKERID,CHECKERDATE");
			lStrBuff.append(")");	
		 	lStrBuff.append(" SELECT ");
			lStrBuff.append(enquiryEntity.getEnquiryId() + ",");
			lStrBuff.append(columnNameEnqLinkage);
			lStrBuff.append("?,? "	);			
		 	lStrBuff.append(" FROM ");
		 	lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_LINKAGES_WORK WHERE REQID=" );
			lStrBuff.append(enquiryEntity.getReqID() );
			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, enquiryEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, timestamp);
		
			if(mLog.isDebugEnabled())
		     	mLog.debug("Query in tb_enq_field_linkages_master insertRecord :" +lStrBuff.toString());	
			//execute the Query 
		 	lPrepareStatement.executeUpdate();	
		 	DBResourceUtil.closeResource(lPrepareStatement);
		 	//TB_ENQ_FIELD_LINKAGES_MASTER
		 	String ColumnNameFieldLinkage = "SEQ_NO,ENQ_LINKAGE_ID,ENQ_FIELD_ID,LINKED_ENQ_FIELD_ID,MAKERID,MAKERDATE,";
		 	lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(" tb_enq_field_linkages_master ("+ColumnNameFieldLinkage+ "");
			lStrBuff.append(" CHECKERID,CHECKERDATE");
			lStrBuff.append(")");	
		 	lStrBuff.append(" SELECT ");
			lStrBuff.append(ColumnNameFieldLinkage);
			lStrBuff.append("?,? "	);			
		 	lStrBuff.append(" FROM ");
		 	lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_FIELD_LINKAGES_WORK WHERE REQID=" );
			lStrBuff.append(enquiryEntity.getReqID() );
			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, enquiryEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, timestamp);
		
			if(mLog.isDebugEnabled())
		     	mLog.debug("Query in tb_enq_field_linkages_master insertRecord :" +lStrBuff.toString());	
			//execute the Query 
		 	lPrepareStatement.executeUpdate();	
		}
		catch (SQLException e) {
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
			try 
			{
				DBResourceUtil.closeResource(lRst);
				DBResourceUtil.closeResource(lPrepareStatement);
			} 
			catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

@Override
protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
{
	PreparedStatement lPrepareStatement = null;
	ResultSet lRst = null;
	// Fills the entity passed in and returns that same object, so callers that reassign the result
	// still share it with their argument.
	Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
	int lReqID = lEnquiryEntity.getReqID();
	if(mLog.isDebugEnabled())
		mLog.debug("Inside store getDataFromRequestTable");
	try {
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
	
		// NUM_FIELDS and PAGESIZE are not read here; the master copy in insertRecord takes them
		// straight from the work row.
		lSqlQuery.append(" ENQ_ID, APPLICATIONID, QUERY_TYPE, TRANS_REQ_FLAG, ADDL_TABLES_FLAG, DATE_FORMAT, AMOUNT_FORMAT, MAKERID, MAKERDATE ,");
		lSqlQuery.append("  REQID, STATUS, ACTION, SQL_TEXT, TIME_FORMAT,ENQ_DESC ");
		lSqlQuery.append(" ,IS_OPERATION_INITIATED , ENQUIRY_TYPE,IS_FULL_SCREEN");
		lSqlQuery.append(" ,EXPORT_OPTIONS");
		lSqlQuery.append(" ,FOR_OPERATION_ENABLED_PRODUCTS");
		lSqlQuery.append(" ,RECORD_VIEW");
		lSqlQuery.append("  ,REFERENCE_DATA_ENTITY_ID");
		lSqlQuery.append("  ,ENQUIRY_CODE");
		
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_ENQ_WORK");
		lSqlQuery.append(" WHERE REQID= ");
		lSqlQuery.append(lReqID);		
	
		lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
		
		if(mLog.isDebugEnabled())
			mLog.debug("Query Inside store getDataFromRequestTable :" +lSqlQuery.toString());	
		lRst = lPrepareStatement.executeQuery();
		
		if (lRst.next()) {
			
			lEnquiryEntity.setEnquiryId(lRst.getInt("ENQ_ID"));
			lEnquiryEntity.setAppId(lRst.getInt("APPLICATIONID"));
			lEnquiryEntity.setSqlType(lRst.getString("QUERY_TYPE"));
			lEnquiryEntity.setHasTransactionRequest(lRst.getString("TRANS_REQ_FLAG"));
			lEnquiryEntity.setHasAdditionalTables(lRst.getString("ADDL_TABLES_FLAG"));
			lEnquiryEntity.setDateFormat(lRst.getString("DATE_FORMAT"));
			lEnquiryEntity.setAmountFormat(lRst.getString("AMOUNT_FORMAT"));
			lEnquiryEntity.setMakerID(lRst.getString("MAKERID"));
			lEnquiryEntity.setMakerDate(lRst.getDate("MAKERDATE"));
			lEnquiryEntity.setReqID(lRst.getInt("REQID"));
			lEnquiryEntity.setStatus(lRst.getString("STATUS"));		
			lEnquiryEntity.setAction(lRst.getString("ACTION"));

			lEnquiryEntity.setSqlQuery(lRst.getString("SQL_TEXT"));
			lEnquiryEntity.setTimeFormat(lRst.getString("TIME_FORMAT"));
			lEnquiryEntity.setEnqDesc(lRst.getString("ENQ_DESC"));	
			lEnquiryEntity.setForOperationInitiation(lRst.getString("IS_OPERATION_INITIATED"));
			lEnquiryEntity.setEnquiryType(lRst.getString("ENQUIRY_TYPE"));
			lEnquiryEntity.setIsFullScreen(lRst.getString("IS_FULL_SCREEN"));	
			lEnquiryEntity.setExportOptions(lRst.getString("EXPORT_OPTIONS"));	
			lEnquiryEntity.setForOperationEnabledProducts(lRst.getString("FOR_OPERATION_ENABLED_PRODUCTS"));	
		
			lEnquiryEntity.setRecordView(lRst.getString("RECORD_VIEW"));	
		
			lEnquiryEntity.setReferenceDataEntityId(lRst.getString("REFERENCE_DATA_ENTITY_ID"));	
			lEnquiryEntity.setEnquiryCode(lRst.getString("ENQUIRY_CODE"));	
		} else {
			// A missing request raises WF-30014; the null assignment has no effect for the caller,
			// since the exception ends the call.
			lEnquiryEntity = null;
			mLog.fatal("Record is not available");
			throw new OWException("WF-30014");
		}	
	} catch (SQLException e) {
		mLog.fatal("Exception in fetching data from database", e);
		OWFatalException owfe = new OWFatalException("WF-1002");
		owfe.initCause(e);
		throw owfe;
	} catch (Exception e) {
		mLog.fatal("Exception in fetching data from database", e);
		OWFatalException owfe = new OWFatalException("WF-10001");
		owfe.initCause(e);
		throw owfe;
	} finally {
		try 
		{
			if (lPrepareStatement != null) 
			{
				lPrepareStatement.close();
	
			}
			if (lRst != null) 
			{
				lRst.close();
			}

		} catch (Exception e) {
	
			mLog.fatal("Exception in finally", e);
		}
	}
	// return the Entity Object
	return lEnquiryEntity;
	}

	@Override
	protected void insertIntoAuditTable(Connection pConn, IEntity pEntity,
			String pAction, String pStatus) throws OWException,
			OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertIntoAuditTable pAction = "
					+ pAction + " :: pStatus = " + pStatus);
		}
		PreparedStatement lPrepareStatement = null;
		int lAuditId = 0;
		Enquiry_Entity lDFEntity = (Enquiry_Entity) pEntity;
		try {
			// One audit ID ties the header history row to every child history row written below.
			lAuditId = getNextAuditSeqenceId(pConn);
			if (mLog.isDebugEnabled()) {
				mLog.debug("lAuditId = " + lAuditId);
			}
			// holds the value of checker information
			String checkerColumn = "CHECKERID,CHECKERDATE,STATUS,ACTION";
			// holds the column names of TB_ENQ_WORK
			String columnNames2 = ",ENQ_ID,APPLICATIONID,TRANS_REQ_FLAG,ADDL_TABLES_FLAG,DATE_FORMAT,AMOUNT_FORMAT,MAKERID,MAKERDATE,SQL_TEXT,QUERY_TYPE,NUM_FIELDS,TIME_FORMAT,ENQ_DESC,IS_OPERATION_INITIATED , ENQUIRY_TYPE,IS_FULL_SCREEN,EXPORT_OPTIONS,FOR_OPERATION_ENABLED_PRODUCTS,RECORD_VIEW,REFERENCE_DATA_ENTITY_ID,ENQUIRY_CODE";
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_ENQ_HISTORY ( AUDITID,REQID ");
			lStrBuff.append(columnNames2).append(", ");
			lStrBuff.append(checkerColumn);
			lStrBuff.append(")");
			// The history row copies the work header by REQID; CHECKERDATE is the database's
			// sysdate, and the three placeholders are checker ID, status and action in that order.
			lStrBuff.append("SELECT  ");
			lStrBuff.append(lAuditId);
			lStrBuff.append(" ,");
			lStrBuff.append(" REQID");
			lStrBuff.append(columnNames2);
			// checker id, status and action are bound as parameters
			lStrBuff.append(",?");
			lStrBuff.append(",sysdate,");
			lStrBuff.append("?");
			lStrBuff.append(",?");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);

			lStrBuff.append("TB_ENQ_WORK WHERE REQID=");
			lStrBuff.append(lDFEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			// preparing the statement
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			// String.valueOf stores a null checker, status or action as the text null.
			lPrepareStatement.setString(1, String.valueOf(lDFEntity.getCheckerID()));
			lPrepareStatement.setString(2, String.valueOf(pStatus));
			lPrepareStatement.setString(3, String.valueOf(pAction));
			// executing the query
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
			// Children are audited after the header under the same audit ID; they copy from the
			// work tables, so auditing must happen before any delete of the request.
			insertIntoHistoryTable(pConn, pEntity, pAction, pStatus, lAuditId);
			insertIntoProductOperationHistory(pConn, pEntity, pAction, pStatus, lAuditId);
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
				if (lPrepareStatement != null)
					lPrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

	}

	private void insertIntoHistoryTable(Connection pConn, IEntity pEntity,
			String pAction, String pStatus, int auditId) throws OWException,
			OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertIntoAuditTable pAction = "
					+ pAction + " :: pStatus = " + pStatus);
		}
		PreparedStatement lPrepareStatement = null;
		int lAuditId = 0;
		Enquiry_Entity lDFEntity = (Enquiry_Entity) pEntity;
		try {

			lAuditId = auditId;
			if (mLog.isDebugEnabled()) {
				mLog.debug("lAuditId = " + lAuditId);
			}

			// holds the column names of TB_ENQ_FIELDS_WORK
			String columnField1 = "ENQ_ID,ENQ_FIELD_ID,FIELD_TYPE,REF_FIELD_ID,TABLE_NAME,COLUMN_NAME,CONTROL_TYPE,OVERRIDE_DATE_FORMAT,DATE_FORMAT,FIELD_NAME,FIELD_SEQ,IS_KEY_FIELD,REPRESENTED_AS,CONTROL_SIZE,MAKERID,MAKERDATE,URL,TIME_FORMAT,AMOUNT_FORMAT,DECIMAL_POSITION,SEARCH_FLAG,DOCTYPE_ID,PRODUCT_ID,SEARCH_SEQ,RANGE_FLAG,IS_REFERENCE_NUM,IS_WORKITEM_ID,IS_COMMON_FIELD,CURR_AVAILABLE_AS,CURR_DISPLAY_AS,CURR_FIELD_ID,CURRENCY,";
			// holds the value of checker information
			String checkerColumn = "CHECKERID,CHECKERDATE,STATUS,ACTION";
			// Each child work table is copied by REQID into its history table with the shared
			// audit ID; every statement binds checker ID, status and action as 1, 2 and 3, with
			// sysdate between the first two.
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_ENQ_FIELDS_HISTORY(AUDITID,REQID,");
			lStrBuff.append(columnField1);
			lStrBuff.append(checkerColumn);
			lStrBuff.append(")");
			lStrBuff.append("SELECT ");
			lStrBuff.append(lAuditId);
			lStrBuff.append(",REQID,");
			lStrBuff.append(columnField1);
			lStrBuff.append("?");
			lStrBuff.append(",sysdate,");
			lStrBuff.append("?");
			lStrBuff.append(" , ? ");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_FIELDS_WORK WHERE REQID=");
			lStrBuff.append(lDFEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			// preparing the statement
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			lPrepareStatement.setString(1, String.valueOf(lDFEntity.getCheckerID()));
			lPrepareStatement.setString(2, String.valueOf(pStatus));
			lPrepareStatement.setString(3, String.valueOf(pAction));
			// executing the query
			lPrepareStatement.executeUpdate();

			// Field linkages, filters, linkages, additional tables, reference products, table
			// links and URL parameters follow the same pattern in turn.
			lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_ENQ_FIELD_LINKAGES_HISTORY (AUDITID,REQID,SEQ_NO,ENQ_FIELD_ID,LINKED_ENQ_FIELD_ID,MAKERID,MAKERDATE,ENQ_LINKAGE_ID,CHECKERID,CHECKERDATE,STATUS,ACTION");
			lStrBuff.append(")");
			lStrBuff.append("SELECT  ");
			lStrBuff.append(lAuditId);
			lStrBuff.append(" ,REQID,");
			lStrBuff.append(" SEQ_NO,ENQ_FIELD_ID,LINKED_ENQ_FIELD_ID,MAKERID,MAKERDATE,ENQ_LINKAGE_ID,");
			lStrBuff.append("?");
			lStrBuff.append(",sysdate,");
			lStrBuff.append("?");
			lStrBuff.append(", ? ");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_FIELD_LINKAGES_WORK WHERE REQID=");
			lStrBuff.append(lDFEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			// preparing the statement
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			lPrepareStatement.setString(1, String.valueOf(lDFEntity.getCheckerID()));
			lPrepareStatement.setString(2, String.valueOf(pStatus));
			lPrepareStatement.setString(3, String.valueOf(pAction));
			// executing the query
			lPrepareStatement.executeUpdate();

			lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_ENQ_FILTER_HISTORY (AUDITID,REQID,ENQ_ID,OPENING,ENQ_FIELD_ID,OPERATOR,VALUE,CLOSING,ANDOR,SEQ_NO,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,STATUS,ACTION");
			lStrBuff.append(")");
			lStrBuff.append("SELECT  ");
			lStrBuff.append(lAuditId);
			lStrBuff.append(" ,REQID,");
			lStrBuff.append(" ENQ_ID,OPENING,ENQ_FIELD_ID,OPERATOR,VALUE,CLOSING,ANDOR,SEQ_NO,MAKERID,MAKERDATE,");
			lStrBuff.append("?");
			lStrBuff.append(",sysdate,");
			lStrBuff.append("?");
			lStrBuff.append(", ? ");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_FILTER_WORK WHERE REQID=");
			lStrBuff.append(lDFEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			// preparing the statement
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			lPrepareStatement.setString(1, String.valueOf(lDFEntity.getCheckerID()));
			lPrepareStatement.setString(2, String.valueOf(pStatus));
			lPrepareStatement.setString(3, String.valueOf(pAction));
			// executing the query
			lPrepareStatement.executeUpdate();

			lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_ENQ_LINKAGES_HISTORY (AUDITID,REQID,ENQ_ID,LINKED_ENQ_ID,ENQ_FIELD_ID,DISPLAY_SCREEN,MOUSEOVER_SEARCHSCREEN_FLAG,MAKERID,MAKERDATE,ENQ_LINKAGE_ID,CHECKERID,CHECKERDATE,STATUS,ACTION,VIEW_MODE");
			lStrBuff.append(")");
			lStrBuff.append("SELECT  ");
			lStrBuff.append(lAuditId);
			lStrBuff.append(" ,REQID,");
			lStrBuff.append(" ENQ_ID,LINKED_ENQ_ID,ENQ_FIELD_ID,DISPLAY_SCREEN,MOUSEOVER_SEARCHSCREEN_FLAG,MAKERID,MAKERDATE,ENQ_LINKAGE_ID,");
			lStrBuff.append("?");
			lStrBuff.append(",sysdate,");
			lStrBuff.append("?");
			lStrBuff.append(", ? ");
			lStrBuff.append(",VIEW_MODE");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_LINKAGES_WORK WHERE REQID=");
			lStrBuff.append(lDFEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			// preparing the statement
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			lPrepareStatement.setString(1, String.valueOf(lDFEntity.getCheckerID()));
			lPrepareStatement.setString(2, String.valueOf(pStatus));
			lPrepareStatement.setString(3, String.valueOf(pAction));
			// executing the query
			lPrepareStatement.executeUpdate();

			lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_ENQ_REF_ADDLTABLES_HISTORY (AUDITID,REQID,ENQ_ID,REF_TABLE_NAME,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,STATUS,ACTION");
			lStrBuff.append(")");
			lStrBuff.append("SELECT  ");
			lStrBuff.append(lAuditId);
			lStrBuff.append(" ,REQID,");
			lStrBuff.append(" ENQ_ID,REF_TABLE_NAME,MAKERID,MAKERDATE,");
			lStrBuff.append("?");
			lStrBuff.append(",sysdate,");
			lStrBuff.append("?");
			lStrBuff.append(", ? ");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_REF_ADDLTABLES_WORK WHERE REQID=");
			lStrBuff.append(lDFEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			// preparing the statement
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			lPrepareStatement.setString(1, String.valueOf(lDFEntity.getCheckerID()));
			lPrepareStatement.setString(2, String.valueOf(pStatus));
			lPrepareStatement.setString(3, String.valueOf(pAction));
			// executing the query
			lPrepareStatement.executeUpdate();

			lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_ENQ_REF_PRODUCT_HISTORY (AUDITID,REQID,ENQ_ID,ITEMTYPEID,ITEMTYPELABEL,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,STATUS,ACTION");
			lStrBuff.append(")");
			lStrBuff.append("SELECT  ");
			lStrBuff.append(lAuditId);
			lStrBuff.append(" ,REQID,");
			lStrBuff.append(" ENQ_ID,ITEMTYPEID,ITEMTYPELABEL,MAKERID,MAKERDATE,");
			lStrBuff.append("?");
			lStrBuff.append(",sysdate,");
			lStrBuff.append("?");
			lStrBuff.append(", ? ");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_REF_PRODUCT_WORK WHERE REQID=");
			lStrBuff.append(lDFEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			// preparing the statement
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			lPrepareStatement.setString(1, String.valueOf(lDFEntity.getCheckerID()));
			lPrepareStatement.setString(2, String.valueOf(pStatus));
			lPrepareStatement.setString(3, String.valueOf(pAction));
			// executing the query
			lPrepareStatement.executeUpdate();

			// The table links history keeps only table and column names; types, product and
			// document type IDs and field IDs are not copied.
			lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_ENQ_TABLE_LINKS_HISTORY (AUDITID,REQID,ENQ_ID,TABLE1_NAME,COLUMN1_NAME,TABLE2_NAME,COLUMN2_NAME,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,STATUS,ACTION");
			lStrBuff.append(")");
			lStrBuff.append("SELECT  ");
			lStrBuff.append(lAuditId);
			lStrBuff.append(" ,REQID,");
			lStrBuff.append(" ENQ_ID,TABLE1_NAME,COLUMN1_NAME,TABLE2_NAME,COLUMN2_NAME,MAKERID,MAKERDATE,");
			lStrBuff.append("?");
			lStrBuff.append(",sysdate,");
			lStrBuff.append("?");
			lStrBuff.append(", ? ");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_TABLE_LINKS_WORK WHERE REQID=");
			lStrBuff.append(lDFEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			// preparing the statement
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			lPrepareStatement.setString(1, String.valueOf(lDFEntity.getCheckerID()));
			lPrepareStatement.setString(2, String.valueOf(pStatus));
			lPrepareStatement.setString(3, String.valueOf(pAction));
			// executing the query
			lPrepareStatement.executeUpdate();
			StringBuffer tableNames = new StringBuffer(";;;;;");
			tableNames.append(";;;;;;;");
			String columnNameURLParam = "FIELD_ID,URL_PARAM_FIELD_ID,SEQ_NO,MAKERID,MAKERDATE,";

			lStrBuff = new StringBuffer();
			// The URL parameter history names its request column REQ_ID; it is filled from the
			// work REQID.
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append(" TB_ENQ_URL_PARAM_HISTORY(AUDITID, REQ_ID, ENQ_ID,"
							+ columnNameURLParam + "");
			lStrBuff.append(" CHECKERID,CHECKERDATE,STATUS,ACTION");
			lStrBuff.append(")");

			lStrBuff.append(" SELECT ");
			lStrBuff.append(lAuditId);
			lStrBuff.append(" ,REQID,ENQ_ID,");
			lStrBuff.append(columnNameURLParam);

			lStrBuff.append("?");
			lStrBuff.append(",sysdate,");
			lStrBuff.append("?");
			lStrBuff.append(", ? ");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_URL_PARAM_WORK WHERE REQID=");
			lStrBuff.append(lDFEntity.getReqID());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, String.valueOf(lDFEntity.getCheckerID()));
			lPrepareStatement.setString(2, String.valueOf(pStatus));
			lPrepareStatement.setString(3, String.valueOf(pAction));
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
	 * deletes data from the workflow transaction tables
	 * 
	 * @param pConn -
	 *            connection object
	 * @param pEntity -
	 *            entity object containing data
	 */
	@Override
	protected void deleteFromRequestTable(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		// retrieving the request id
		int lReqId = pEntity.getReqID();
		int lRowUpdated = 0;
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_WORK");
			lStrBuff.append(" WHERE REQID=");
			lStrBuff.append(lReqId);
			// preparing the sql statement
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			}
			// executing the query
			lRowUpdated = lPrepareStatement.executeUpdate();
			// Exactly one header row must be deleted; zero raises WF-30014 before any child table
			// is touched.
			if (lRowUpdated != 1) {
				mLog.fatal("No row updated");
				OWException owe = new OWException("WF-30014");
				throw owe;
			}

			// Children are deleted by REQID in this order; tables with no rows for the request are
			// left as they are, and the counts are not checked.
			StringBuffer tableNames = new StringBuffer(
					"TB_ENQ_FIELDS_WORK;TB_ENQ_FILTER_WORK;TB_ENQ_FIELD_LINKAGES_WORK;");
			tableNames
					.append("TB_ENQ_LINKAGES_WORK;TB_ENQ_REF_ADDLTABLES_WORK;TB_ENQ_REF_PRODUCT_WORK;TB_ENQ_TABLE_LINKS_WORK;TB_ENQ_URL_PARAM_WORK");
			StringTokenizer token = new StringTokenizer(tableNames.toString(),
					";");
			while (token.hasMoreTokens()) {

				lStrBuff = new StringBuffer();
				lStrBuff.append("DELETE FROM ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append(token.nextElement());
				lStrBuff.append(" WHERE REQID=");
				lStrBuff.append(lReqId);
				// preparing the sql statement
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
				if (mLog.isDebugEnabled()) {
					mLog.debug("Query in delete request:" + lStrBuff.toString());
				}
				// executing the query
				lRowUpdated = lPrepareStatement.executeUpdate();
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

				DBResourceUtil.closeResource(lPrepareStatement);
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	private boolean isIndexerApplication(Connection pConn) throws OWException,
			OWFatalException {
		boolean lIsIndexerPresent = false;
		try {

			getIndexerAtribute(pConn);
			// The flag is compared case-insensitively, so Y or y means true. A null setup value
			// throws inside equalsIgnoreCase, is reported as WF-10001, and leaves mIndexerFlag
			// null, so the next call reads it again.
			lIsIndexerPresent = mIndexerFlag.equalsIgnoreCase("Y") ? true
					: false;
			return lIsIndexerPresent;
		} catch (OWException owe) {
			throw owe;
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in isIndexerApplication");
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
	}

	/**
	 * reject method rejects a request: it is audited and removed from the
	 * request table. Requests with action new_rework or modify_rework cannot
	 * be rejected.
	 * 
	 * @param pConn
	 * @param pEntity
	 */
	@Override
	public void reject(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		String lAction = null;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store reject");
		}

		try {
			// Reading the action first also confirms the request exists; a missing REQID raises
			// WF-30014.
			lAction = getRequestAction(pConn, pEntity);
			// A checker may not reject their own request; the test is an exact match against the
			// maker ID of the work row.
			if (isMaker(pConn, pEntity)) {

				mLog.fatal("User has worked as maker on Request");
				throw new OWException("WF-20005");
			}
			// If reject is performed on record for action new_rework or
			// modify_rework, it will throw exception.

			if (lAction.equals("new_rework")
					|| lAction.equals("modify_rework")) {
				mLog.fatal("Record not exists for Reject");
				throw new OWException("WF-20015");
			} else {
				// The arguments are (action, status), so the history row gets ACTION new and
				// STATUS reject; the audit must come before the delete because it copies the work
				// rows.
				insertIntoAuditTable(pConn, pEntity, "new", "reject");
				deleteFromRequestTable(pConn, pEntity);
			}
		}catch (OWException owe) {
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
	 * rework method updates the status of a request to rework and its action
	 * to new_rework or modify_rework.
	 * 
	 * @param pConn
	 * @param pEntity
	 */
	@Override
	public void rework(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		int lRowUpdated = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store rework");
		}
		String lAction = null;
		try {
			lAction = getRequestAction(pConn, pEntity);
			if (mLog.isDebugEnabled()) {
				mLog.debug("BEFORE lAction : " + lAction);
			}
			// The entity is reloaded from the work row and its action replaces the one read above;
			// that first read only confirms the request exists.
			pEntity = getDataFromRequestTable(pConn, pEntity);
			lAction = pEntity.getAction();

			if (mLog.isDebugEnabled()) {
				mLog.debug("AFTER lAction : " + lAction);
			}

			if (lAction.equals("delete")) {
				throw new OWException("WF-20012");
			} else {
				// new becomes new_rework and modify becomes modify_rework; any other action, such
				// as one already in rework, keeps its value.
				if (lAction.equals("new")) {
					lAction = "new_rework";
				} else if (lAction.equals("modify")) {
					lAction = "modify_rework";
				}
				if (isMaker(pConn, pEntity)) {
					mLog.fatal("User has worked as maker on Request");
					throw new OWException("WF-20005");
				}
				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("UPDATE ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append("TB_ENQ_WORK");
				lStrBuff.append(" SET STATUS=?");
				lStrBuff.append(" , ACTION=? ");
				lStrBuff.append("WHERE REQID=?");
				if (mLog.isDebugEnabled()) {
					mLog.debug("Query in rework: " + lStrBuff.toString()
							+ " ,lAction = " + lAction);
				}
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
				// Status rework takes the request out of the checker list, which shows unauth
				// only, and puts it in the maker's own list.
				lPrepareStatement.setString(1, "rework");
				lPrepareStatement.setString(2, lAction);
				lPrepareStatement.setInt(3, pEntity.getReqID());

				lRowUpdated = lPrepareStatement.executeUpdate();

				// Exactly one row must change, otherwise WF-30014 is raised before anything is
				// audited.
				if (lRowUpdated != 1) {
					mLog.fatal("No row updated");
					OWException owe = new OWException("WF-30014");
					throw owe;
				}

				// Audited after the update with ACTION new and STATUS rework, under a new audit
				// ID.
				insertIntoAuditTable(pConn, pEntity, "new", "rework");
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in Updating data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException owe) {
			mLog.fatal("OWException in rework " + owe);
			throw owe;
		} catch (OWFatalException owe) {
			mLog.fatal("OWFatalException in rework " + owe);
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

	/**
	 * refreshCache method clears the data field cache and builds it again.
	 * 
	 * @param pConn
	 */
	@Override
	public final void refreshCache(Connection pConn)
			throws OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering refreshCache");
		}
		// Clears in place the map the accessor returns for OW_DATAFIELD, then rebuilds entries
		// through buildDataFieldCache, which writes to the ENQUIRY cache region.
		CacheTableAccessor lCacheTableAccessor = new CacheTableAccessor();

		// Removing all items from Cache Table
		HashMap lHash = lCacheTableAccessor.getMapFromCache("OW_DATAFIELD");
		if (lHash != null) {
			lHash.clear();
		}
		buildDataFieldCache(pConn);

		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving refreshCache");
		}
	}

	/**
	 * buildDataFieldCache method loads the currency master rows into the
	 * cache. It is called from refreshCache.
	 */

	public final void buildDataFieldCache(Connection pConn)
			throws OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering  buildDataFieldCache");
		}

		Enquiry_Entity lDFEntity = null;
		ResultSet lRst = null;
		Statement stmt = null;

		try {
			StringBuffer lCurrQuery = new StringBuffer();

			lCurrQuery.append("SELECT COUNTRY, NAME, ISO_NUM_CODE, SWIFT_CODE,SYMBOL,EXPONENT FROM ");
			lCurrQuery.append(mWFSchema);
			lCurrQuery.append("TB_CURRENCY_MASTER  C ");

			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lCurrQuery.toString());

			// One entity per currency row, carrying only the SWIFT code (column 4) and cached
			// under the COUNTRY value (column 1); the other selected columns are not read.
			while (lRst.next()) {
				lDFEntity = new Enquiry_Entity();
				lDFEntity.setSwiftCode(lRst.getString(4));
				putRowInCache(lDFEntity, lRst.getString(1));
			}// end of while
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
		} finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(stmt);
			stmt = null;
			lRst = null;
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving DataField  store buildDataFieldCache");
		}

	}

	/**
	 * putRowInCache method puts an entity into the ENQUIRY cache under the
	 * given name.
	 * 
	 * @param pData
	 * @param pParamName
	 */
	private void putRowInCache(Enquiry_Entity pData, String pParamName) {
		try {
			// Failures are logged and swallowed, so one bad row does not stop the rebuild.
			CachedObject pDFObj = new CachedObject(pData, pParamName, 0);
			CacheMap.putCache(pDFObj, "ENQUIRY", true);
		} catch (Exception e) {
			mLog.fatal("Error in putRowInCache ", e);
		}

	}

	// Setup value of INDEXER, read once and kept for all instances
	private static String mIndexerFlag = null;

	private void getIndexerAtribute(Connection pConn) throws OWException,
			OWFatalException {
		// Read once and kept in a static field, so a later change to the INDEXER setup value is
		// not seen while the class stays loaded.
		if (mIndexerFlag == null) {
			DatabaseUtility_Store lDatabaseUtility_Store = new DatabaseUtility_Store();
			lDatabaseUtility_Store.setConnection(pConn);
			mIndexerFlag = lDatabaseUtility_Store.getSetupValue("INDEXER",
					"INDEXER");
		}
	}

	/**
	 * getRequestAction returns the action for a request from request table
	 * 
	 * @param pConn
	 * @param pEntity
	 * @return
	 */
	private String getRequestAction(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getRequestAction");
		}
		ResultSet lRst = null;
		Statement stmt = null;
		String lAction = "";
		String lTableName = pEntity.getTableName();
		lTableName = lTableName + "_WORK";
		int lReqID = pEntity.getReqID();
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ACTION FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_ENQ_WORK");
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
		} finally {
			try {
				DBResourceUtil.closeResource(stmt);
				DBResourceUtil.closeResource(lRst);
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}
		return lAction;
	}

	

	@Override
	public IEntity getDraftViewData(Connection conn, IEntity entity)
			throws OWException, OWFatalException {

		Enquiry_Entity enqEntity = (Enquiry_Entity) entity;
		try {

			// getUnAuthViewData fills the entity passed in, so returning the original reference
			// gives the loaded draft.
			getUnAuthViewData(conn, entity);

		} catch (OWFatalException e) {

			throw e;
		} catch (OWException e) {

			throw e;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

		return enqEntity;

	}

	@Override
	protected boolean isMaker(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		String lCheckerID = pEntity.getCheckerID();
		String lMakerid = getMaker(pConn, pEntity);
		if (mLog.isDebugEnabled()) {
			mLog.debug("lMakerid:" + lMakerid + "pCheckerID:" + lCheckerID);
		}
		// Exact, case-sensitive match of the checker against the maker read from the work row; a
		// null checker gives false.
		if (lMakerid.equals(lCheckerID)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Case-insensitive variant that compares the request's maker with a given user name.
	 */
	private boolean isMaker(Connection pConn, IEntity pEntity, String pUserName)
			throws OWException, OWFatalException {
		boolean isMaker = false;
		String lMakerId = getMaker(pConn, pEntity);
		if (mLog.isDebugEnabled()) {
			mLog.debug("lMakerId : " + lMakerId + " , pUserName : "
					+ pUserName);
		}
		isMaker = lMakerId.equalsIgnoreCase(pUserName);
		return isMaker;
	}

	/**
	 * getUnAuthList method is implementation of base method getUnAuthList of
	 * IStore .The method is implemented to fetch all the entries at Request
	 * Table.
	 * 
	 * @param pConn
	 * @param pEntity
	 * @param pWhereClause
	 * @param pCheckerFlag
	 */
	@Override
	public WFCachedRowSet getUnAuthList(Connection pConn,
			IEntity pEntity,
			String pWhereClause,
			String pOrderByDetails,
			boolean pCheckerFlag,
			String pUserName) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthList, pWhereClause : " + pWhereClause
					+ " , pOrderByDetails: " + pOrderByDetails);
		}
		String[] lDisplayFields = pEntity.getDisplayFieldsReq();
		String[] lPrimaryFields = pEntity.getPrimaryFieldsReq();
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
		if (mLog.isDebugEnabled()) {
			mLog.debug("getUnAuthList lSelectFields:" + lSelectFields);
		}

		// Without an explicit order the list is sorted by the first display field, ascending.
		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {

			pOrderByDetails = new StringBuilder().append(lDisplayFields[0])
					.append(" ").append("asc").toString();
			if (mLog.isDebugEnabled()) {
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}

		}
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		lSqlQuery.append("Select ");
		lSqlQuery.append(lSelectFields);
		lSqlQuery.append(" from ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("tb_enq_work A ");
		lSqlQuery.append(" WHERE ");
		// Checkers see only unauth requests; makers also see their requests sent back for rework.
		lSqlQuery.append("( STATUS ='");
		lSqlQuery.append("unauth");
		if (!pCheckerFlag) {
			lSqlQuery.append("' OR STATUS = '");
			lSqlQuery.append("rework");
		}
		lSqlQuery.append("' ) ");

		// The caller's where clause is appended as SQL text after the status test.
		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}
		// Quotes in the user name are doubled so it stays inside the literal
		String lUserName = String.valueOf(pUserName).replace("'", "''");
		// Checkers see requests made by others, makers only their own. For checker ann and no
		// extra clause the query ends with ( STATUS ='unauth' ) AND MAKERID != 'ann' ORDER BY the
		// first display field asc.
		if (pCheckerFlag) {
			lSqlQuery.append(" AND MAKERID != '" + lUserName + "'");
		} else {
			lSqlQuery.append(" AND MAKERID = '" + lUserName + "'");
		}

		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("getUnAuthList Query:" + lSqlQuery.toString());
		}

		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			// The rows are copied into the cached row set, so the statement and result set can be
			// closed before it is returned.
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

				if (stmt != null) {
					stmt.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lCachedRowSet;

	}

	@Override
	public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity,
			String pWhereClause, String pOrderByDetails) throws OWException,
			OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("inside getAuthList, pWhereClause: " + pWhereClause
					+ " , pOrderByDetails: " + pOrderByDetails);
		}
		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
		String[] lDisplayFields = lEnquiryEntity.getDisplayFields();
		mLog.info("--lDisplayFields---" + lDisplayFields);
		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			// A default order is set only when the first display field contains a comma, and then
			// that whole entry is used; otherwise the list is unordered.
			if (lDisplayFields[0].indexOf(",") > -1) {
				pOrderByDetails = new StringBuilder().append(lDisplayFields[0])
						.append(" ").append("asc").toString();
			} else
				pOrderByDetails = null;

			if (mLog.isDebugEnabled()) {
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}
		}
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		// The selected columns are fixed and do not follow the entity's display fields.
		lSqlQuery
				.append("SELECT ENQ_ID , ENQUIRY_CODE , makerid , makerdate , checkerid , checkerdate ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_ENQ_MASTER A ");
		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" where ");
			lSqlQuery.append(pWhereClause);
		}
		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("getAuthList Query:" + lSqlQuery.toString());
		}
		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			lCachedRowSet.populate(lRst);
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("OW-0043");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				DBResourceUtil.closeResource(stmt);
				DBResourceUtil.closeResource(lRst);
			} catch (Exception e) {
				mLog.fatal("Exception in Finally", e);
			}
		}
		return lCachedRowSet;

	}

	/**
	 * getDraftList method is implementation of base method getDraftList of
	 * IStore .The method is implemented to fetch all the entries at Request
	 * Table.
	 * 
	 * @param pConn
	 * @param pEntity
	 * @param pWhereClause
	 * @param pOrderByDetails
	 * @return
	 */
	@Override
	public WFCachedRowSet getDraftList(Connection pConn,
			IEntity pEntity,
			String pWhereClause,
			String pOrderByDetails) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getDraftList, pWhereClause: " + pWhereClause
					+ " , pOrderByDetails: " + pOrderByDetails);
		}
		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
		String[] lDisplayFields = pEntity.getDisplayFieldsReq();
		String[] lPrimaryFields = pEntity.getPrimaryFieldsReq();
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
		String lMakerID = lEnquiryEntity.getMakerID();
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside Product store getDraftList lSelectFields:"
					+ lSelectFields);
		}

		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			pOrderByDetails = new StringBuilder().append(lDisplayFields[0])
					.append(" ").append("asc").toString();
			if (mLog.isDebugEnabled()) {
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}
		}
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(lSelectFields);
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_ENQ_WORK A ");
		lSqlQuery.append(" WHERE ");
		// Drafts are limited to the entity's maker; a null maker becomes the literal null through
		// String.valueOf.
		lSqlQuery.append("STATUS ='");
		lSqlQuery.append("draft");
		lSqlQuery.append("' AND MAKERID='");
		// Quotes in the maker id are doubled so it stays inside the literal
		lSqlQuery.append(String.valueOf(lMakerID).replace("'", "''"));
		lSqlQuery.append("' ");
		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}
		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}
		mLog.debug("Inside Product store getDraftList Query:"
				+ lSqlQuery.toString());
		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			lCachedRowSet.populate(lRst);
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				DBResourceUtil.closeResource(stmt);
				DBResourceUtil.closeResource(lRst);
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);

			}
		}
		return lCachedRowSet;
	}

	/**
	 * doUnAuthDelete method is implementation of one of the base method
	 * doUnAuthDelete of IStore .
	 * 
	 * @param pConn
	 * @param pEntity
	 * @param pStatus
	 * @param pUserType
	 * @param pUserName
	 */
	@Override
	public void doUnAuthDelete(Connection pConn, IEntity pEntity,
			String pStatus, String pUserType, String pUserName)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside doUnAuthDelete");
		}
		// Removes the request's work rows directly; no history row is written, unlike reject.
		deleteFromRequestTable(pConn, pEntity);
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving doUnAuthDelete");
		}
	}

	private String getMaker(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside getMaker");
		ResultSet lRst = null;
		Statement stmt = null;
		String lMakerID = "";
		int lReqID = pEntity.getReqID();
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" MAKERID ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_ENQ_WORK");
		lSqlQuery.append(" WHERE REQID=");
		lSqlQuery.append(lReqID);

		if (mLog.isDebugEnabled())
			mLog.debug("getMaker Query:" + lSqlQuery.toString());

		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());

			// A missing request raises WF-30014; a NULL MAKERID is returned as null.
			if (lRst.next()) {
				lMakerID = lRst.getString(1);
			} else {
				mLog.fatal("Record is not available with Request Id: " + lReqID);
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
		} finally {
			try {
				DBResourceUtil.closeResource(stmt);
				DBResourceUtil.closeResource(lRst);
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lMakerID;
	}

	@Override
	public IEntity updateRequest(Connection pConn, IEntity pEntity, String pStatus)
			throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
		int lEnquiryId = lEnquiryEntity.getEnquiryId();
		int lAppId = lEnquiryEntity.getAppId();
		String lHasTransactionRequest = lEnquiryEntity.getHasTransactionRequest();
		String lHasAdditionalTables = lEnquiryEntity.getHasAdditionalTables();
		String lDateFormat = lEnquiryEntity.getDateFormat();
		String lAmountFormat = lEnquiryEntity.getAmountFormat();
		String lMakerId = lEnquiryEntity.getMakerID();
		Timestamp lMakerDate = getTransactionTime();
		int lReqId = lEnquiryEntity.getReqID();
		lEnquiryEntity.setStatus(pStatus);
		// The action is set to modify whatever the request held, and the entity carries it to the
		// child inserts.
		lEnquiryEntity.setAction("modify");
		String lAction = lEnquiryEntity.getAction();
		lEnquiryEntity.getEnquiryName();

		HashMap lProductsEntity = (HashMap) lEnquiryEntity.getProductsEntity();

		HashMap lAddTableEntity = (HashMap) lEnquiryEntity.getAddTableEntity();
		List<Enq_Field_Entity> lEnqFieldEntity = lEnquiryEntity.getEnqFieldList();

		if (mLog.isDebugEnabled())
			mLog.debug("Inside Enquiry_Store updateRequest()");

		int count = 1;
		try {
			// Twenty-four SET columns plus the REQID in WHERE give 25 placeholders; the last bind
			// uses count without increment and lands on 25. ENQUIRY_CODE is not in the list, so
			// the code cannot change through an update.
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_WORK SET ");
			lStrBuff.append("ENQ_ID = ?");
			lStrBuff.append(", APPLICATIONID = ?");
			lStrBuff.append(", TRANS_REQ_FLAG = ?");
			lStrBuff.append(", ADDL_TABLES_FLAG = ?");
			lStrBuff.append(", DATE_FORMAT = ?");
			lStrBuff.append(", AMOUNT_FORMAT = ?");
			lStrBuff.append(", MAKERID = ?");
			lStrBuff.append(", MAKERDATE = ?");
			// REQID is set to its own value.
			lStrBuff.append(", REQID = ?");
			lStrBuff.append(", STATUS = ?");
			lStrBuff.append(", ACTION = ?");
			lStrBuff.append(", ENQ_DESC = ?");
			
			lStrBuff.append(", TIME_FORMAT = ?");
			lStrBuff.append(", NUM_FIELDS = ?");
			lStrBuff.append(", QUERY_TYPE = ?");
			lStrBuff.append(", SQL_TEXT = ?");
			lStrBuff.append(", IS_OPERATION_INITIATED = ?");
			lStrBuff.append(", ENQUIRY_TYPE = ?");
			lStrBuff.append(", IS_FULL_SCREEN = ?");
			lStrBuff.append(", EXPORT_OPTIONS = ?");
			lStrBuff.append(", FOR_OPERATION_ENABLED_PRODUCTS = ?");
			lStrBuff.append(", RECORD_VIEW = ?");
			lStrBuff.append(", REFERENCE_DATA_ENTITY_ID=?,PAGESIZE = ?");
			lStrBuff.append(" WHERE REQID = ?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(count++, lEnquiryId);
			lPrepareStatement.setInt(count++, lAppId);
			lPrepareStatement.setString(count++, lHasTransactionRequest);
			lPrepareStatement.setString(count++, lHasAdditionalTables);
			lPrepareStatement.setString(count++, lDateFormat);
			lPrepareStatement.setString(count++, lAmountFormat);
			lPrepareStatement.setString(count++, lMakerId);
			lPrepareStatement.setTimestamp(count++, lMakerDate);
			lPrepareStatement.setInt(count++, lReqId);
			lPrepareStatement.setString(count++, pStatus);
			lPrepareStatement.setString(count++, lAction);
			lPrepareStatement.setString(count++, lEnquiryEntity.getEnqDesc());
			lPrepareStatement.setString(count++, lEnquiryEntity.getTimeFormat());
			lPrepareStatement.setInt(count++, lEnquiryEntity.getNoOfFields());
			lPrepareStatement.setString(count++, lEnquiryEntity.getSqlType());
			lPrepareStatement.setString(count++, lEnquiryEntity.getSqlQuery());
			lPrepareStatement.setString(count++, lEnquiryEntity.getForOperationInitiation());
			lPrepareStatement.setString(count++, lEnquiryEntity.getEnquiryType());
			lPrepareStatement.setString(count++, lEnquiryEntity.getIsFullScreen());
			lPrepareStatement.setString(count++, lEnquiryEntity.getExportOptions());
			lPrepareStatement.setString(count++, lEnquiryEntity.getForOperationEnabledProducts());
			lPrepareStatement.setString(count++, lEnquiryEntity.getRecordView());
			lPrepareStatement.setString(count++, lEnquiryEntity.getReferenceDataEntityId());
			lPrepareStatement.setInt(count++, lEnquiryEntity.getPageSize());
			lPrepareStatement.setInt(count, lReqId);

			if (mLog.isDebugEnabled())
				mLog.debug("Query in updateRequest" + lStrBuff.toString());
			lPrepareStatement.executeUpdate();

			// Children are replaced with deleteFlag true, but each delete runs only inside its
			// insert method, so when the entity carries no field or filter list, no product
			// operations, a type other than Query Builder or a flag other than Y, that table's old
			// rows stay.
			if (lEnqFieldEntity != null) {
				insertIntoEnqFieldsWork(pConn, pEntity, lAction, pStatus, lEnqFieldEntity, true);
			}
			if (lEnquiryEntity.getSelectedProductOperations() != null
					&& lEnquiryEntity.getSelectedProductOperations().size() > 0) {
				insertIntoProductOperations(pConn, pEntity, lAction, pStatus, true);
			}

			if ("Query Builder".equals(lEnquiryEntity.getSqlType())) {
				if ("Y".equals(lHasTransactionRequest)) {
					insertIntoEnquiryRefProductTable(pConn, pEntity, lAction, pStatus, lProductsEntity, true);
				}
				if ("Y".equals(lHasAdditionalTables)) {
					insertIntoEnquiryRefAdditionalTable(pConn, pEntity, lAction, pStatus, lAddTableEntity, true);
				}
				insertFilterCriteriaWork(pConn, lEnquiryEntity, lAction, pStatus, true);
				insertIntoTableLinks(pConn, pEntity, lAction, pStatus, true);

			}
			// insertion for link enquiry
			mLog.info("===inside table Link Inert--");
			// Links are replaced on every update: the delete runs even when the entity carries no
			// links.
			insertIntoLinkEnquiryTables(pConn, lEnquiryEntity, lAction, pStatus, true);
		} catch (OWException e) {
			throw e;
		} catch (OWFatalException e) {
			throw e;
		} catch (SQLException e) {
			mLog.fatal("Exception in updating data in database", e);
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in updating data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lPrepareStatement);
		}

		return lEnquiryEntity;
	}

	@Override
	protected void updateRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;

		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;

		// Reloaded from the work row so that the ENQ_ID stored there decides which master rows are
		// removed.
		lEnquiryEntity = (Enquiry_Entity) getDataFromRequestTable(pConn, pEntity);

		int count = 1;

		if (mLog.isDebugEnabled())
			mLog.debug("Inside Enquiry_Store updateRequest()");

		try {

			// Children and header are removed, then insertRecord rebuilds everything;
			// insertIntoMasterTables deletes the children once more before copying.
			deleteFromMasterTable(pConn, lEnquiryEntity);

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM  ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_MASTER ");
			lStrBuff.append(" WHERE ENQ_ID = ");
			lStrBuff.append(lEnquiryEntity.getEnquiryId());

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.executeUpdate();

			// insertRecord receives the original argument, which getDataFromRequestTable already
			// filled, and reloads it again.
			insertRecord(pConn, pEntity);

		} catch (OWFatalException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Exception in updating data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lPrepareStatement);
		}

	}

	/**
	 * Lists the additional tables offered to the designer from TB_PARAMETER rows whose keyfield1
	 * is ENQ_ENTITY, using the store's own connection from getConnection rather than a passed one.
	 */
	public String getAdditionalTablesDetails() throws OWException, OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer tablesString = null;

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT PARAMETER_NAME, PARAMETER_VALUE " + " FROM " + mWFSchema + "TB_PARAMETER");
			lSqlQuery.append(" where keyfield1 = 'ENQ_ENTITY'");
			lSqlQuery.append("order by PARAMETER_NAME");

			if (mLog.isDebugEnabled())
				mLog.debug("getProductsForApplication :SqlQuery : " + lSqlQuery.toString());

			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());

			lResultSet = lPreparedStatement.executeQuery();

			tablesString = new StringBuffer();

			// Each parameter row becomes value-name(value); with the final ; kept; value T1 and
			// name Accounts give T1-Accounts(T1);. No rows give an empty string.
			while (lResultSet.next()) {
				tablesString.append(lResultSet.getString("PARAMETER_VALUE"));
				tablesString.append('-');
				tablesString.append(lResultSet.getString("PARAMETER_NAME"));
				tablesString.append("(");
				tablesString.append(lResultSet.getString("PARAMETER_VALUE"));
				tablesString.append(");");

			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAdditionalTablesDetails :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getAdditionalTablesDetails :", e);
			throw new OWFatalException("OW-99999");

		} finally {
			try {
				DBResourceUtil.closeResource(lResultSet);
				DBResourceUtil.closeResource(lPreparedStatement);
			} catch (Exception e) {
				mLog.fatal("getAdditionalTablesDetails  ERROR while closing the Statement ", e);
			}
		}

		return tablesString.toString();
	}

	/**
	 * Describes the columns of one table for the designer, reading Oracle's USER_TAB_COLUMNS,
	 * which lists the connected schema's columns; the name is compared exactly as given.
	 */
	public String getAdditionalTableNamesString(String tableName) throws OWException, OWFatalException {

		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lColumnData = new StringBuffer();

		try {
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT COLUMN_NAME, COLUMN_ID, DATA_TYPE "
					+ " from USER_TAB_COLUMNS WHERE TABLE_NAME=?" + " ORDER BY COLUMN_NAME");

			if (mLog.isDebugEnabled())
				mLog.debug("lSqlQuery in getAdditionalTableNamesString()= " + lSqlQuery.toString()+ "tableName :" + tableName);

			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, tableName);

			lResultSet = lPreparedStatement.executeQuery();

			// Columns become id-name-type joined by ;, so two columns give
			// 1-ACCT_NO-VARCHAR2;2-BAL-NUMBER.
			while (lResultSet.next()) {
				lColumnData.append(lResultSet.getString("COLUMN_ID"));
				lColumnData.append("-");
				lColumnData.append(lResultSet.getString("COLUMN_NAME"));
				lColumnData.append("-");
				lColumnData.append(lResultSet.getString("DATA_TYPE"));
				lColumnData.append(";");
			}
			// With no columns lastIndexOf gives -1 and deleteCharAt throws; that and any SQL error
			// are only logged, so the method returns an empty or partial string instead of
			// failing.
			lColumnData = lColumnData.deleteCharAt(lColumnData.lastIndexOf(";"));

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAdditionalTableNamesString() :", se);

		} catch (Exception e) {
			mLog.fatal("Error in getAdditionalTableNamesString() :", e);

		} finally {
			try {
				DBResourceUtil.closeResource(lResultSet);
				DBResourceUtil.closeResource(lSqlQuery);
				DBResourceUtil.closeResource(lPreparedStatement);
			} catch (Exception e) {
				mLog.fatal("getAdditionalTableNamesString() ERROR while DATABASE RESOURCES", e);
			}
		}

		return lColumnData.toString();

	}

	/**
	 * Lists the fields of one product for the designer as id-code-type entries, excluding grid
	 * elements and button, hyperlink and grid controls.
	 */
	public String getDataFieldsStringFromTranReq(String productId) throws OWException, OWFatalException {
		if(mLog.isDebugEnabled()) mLog.debug("Inside getDataFieldsStringFromTranReq()");
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery;
		StringBuffer fieldListString;
		Product_Store lProductStore = null;
		Vector productList = null;
		
		try {
			lSqlQuery = new StringBuffer();
			lProductStore = new Product_Store();
			lProductStore.setConnection(mConn);
			// The list of master products decides whether a field filter is added below; a null
			// list is treated as empty.
			productList = lProductStore.getAllProductsDetails("MASTER","GetAllProduct");
			productList = productList != null ? productList : new Vector();
			
			lSqlQuery.append(" select pfm.field_id, pfm.field_code, ccm.control_type  from ");
			lSqlQuery.append("tb_product_field_master pfm, tb_controlclass_master ccm, tb_df_cc_mapping dcm "); 
			lSqlQuery.append(" where  pfm.product_id =?"); 
			lSqlQuery.append(" and pfm.grid_element <> 'Y'"); 
			lSqlQuery.append(" and pfm.field_id = dcm.field_id(+)"); 
			// (+) is Oracle's outer join, so fields without a control-class mapping can still
			// match a control class registered directly on the field (ID_TYPE DF).
			lSqlQuery.append(" and ccm.control_type not in ('Button','Hyper Link','Grid Control') "); 			
			lSqlQuery.append(" and ((pfm.field_id=ccm.id and ccm.id_type='DF') OR (dcm.cc_id=ccm.id and ccm.id_type='CC'))");
			
			// master products only expose fields that are propagated or shown from the master
			for(Object obj : productList) {
				// Each product row is an Object[] whose first element is the product ID; a match
				// on productId adds the propagation filter and ends the search.
				if(productId != null && productId.equals(((Object[])obj)[0].toString())) {
					lSqlQuery.append(" AND (pfm.ALLOW_PROPAGATION ='Y' OR pfm.DISPLAY_FROM_MASTER ='Y') ");
					break;
				}
			}
			
			lSqlQuery.append("ORDER BY field_code ");
			

			if (mLog.isDebugEnabled())
				mLog.debug("getDataFieldsStringFromTranReq :SqlQuery : " + lSqlQuery.toString());

			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, productId);

			lResultSet = lPreparedStatement.executeQuery();

			fieldListString = new StringBuffer();
			String field_id = "";
			String fieldName = "";
			String fieldType = "";

			while (lResultSet.next()) {
				field_id = lResultSet.getString("FIELD_ID");
				fieldName = lResultSet.getString("FIELD_CODE");
				fieldType = lResultSet.getString("CONTROL_TYPE");
				// Fields become id-code-type joined by ;, and the trailing ; is removed when
				// anything was read.
				fieldListString.append(field_id + "-");
				fieldListString.append(fieldName + "-");
				fieldListString.append(fieldType);
				fieldListString.append(";");
			}
			
			if(fieldListString.length() > 1)
				fieldListString = fieldListString.deleteCharAt(fieldListString.lastIndexOf(";"));

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getDataFieldsStringFromTranReq :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getDataFieldsStringFromTranReq :", e);
			throw new OWFatalException("OW-99999");

		} finally {
			try {
				DBResourceUtil.closeResource(lResultSet);
				DBResourceUtil.closeResource(lPreparedStatement);
			} catch (Exception e) {
				mLog.fatal("getDataFieldsStringFromTranReq  ERROR while closing the Statement ", e);
			}
		}

		return fieldListString.toString();

	}

	/**
	 * Lists the fields of one document type attached to a product, as id-name-type entries ordered
	 * by name.
	 */
	public String getDataFieldsStringFromDocClass(String productId, String docClassId)
			throws OWException, OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside getDataFieldsStringFromTranReq()");

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery;
		StringBuffer fieldListString;

		try {
			lSqlQuery = new StringBuffer();

			lSqlQuery.append("select doc.doctype_id, doc.field_id, doc.name, doc.type ");
			lSqlQuery.append(" from ");
			lSqlQuery.append(mWFSchema + "tb_doctype_field_master doc join " + mWFSchema
					+ " tb_product_doctype_master prod " + "on doc.doctype_id = prod.doctype_id");

			lSqlQuery.append(" where prod.product_id = ?");
			lSqlQuery.append(" and doc.doctype_id = ?");
			lSqlQuery.append(" ORDER BY doc.name");

			if (mLog.isDebugEnabled())
				mLog.debug("getDataFieldsStringFromTranReq :SqlQuery : " + lSqlQuery.toString());

			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, productId);
			lPreparedStatement.setString(2, docClassId);

			lResultSet = lPreparedStatement.executeQuery();

			fieldListString = new StringBuffer();
			String field_id = "";
			String fieldName = "";
			 String fieldType = "";

			while (lResultSet.next()) {
				field_id = lResultSet.getString("FIELD_ID");
				fieldName = lResultSet.getString("NAME");
				 fieldType = lResultSet.getString("TYPE");
				// Same id-name-type format as the product variant; the trailing ; is removed when
				// anything was read.
				fieldListString.append(field_id + "-");
				fieldListString.append(fieldName + "-");
				fieldListString.append( fieldType);
				fieldListString.append(";");
			}

			if (fieldListString.length() > 0)
				fieldListString = fieldListString.deleteCharAt(fieldListString.lastIndexOf(";"));

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getDataFieldsStringFromTranReq :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getDataFieldsStringFromTranReq :", e);
			throw new OWFatalException("OW-99999");

		} finally {
			try {
				DBResourceUtil.closeResource(lResultSet);
				DBResourceUtil.closeResource(lPreparedStatement);
			} catch (Exception e) {
				mLog.fatal("getDataFieldsStringFromTranReq  ERROR while closing the Statement ", e);
			}
		}

		return fieldListString.toString();

	}
	
	
	

	
	
	public String getDocumentClassListString(String prodList[]) throws OWException, OWFatalException
	{
		
		if(mLog.isDebugEnabled())
			mLog.debug("Inside getDocumentClassListString()");

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
        StringBuffer fieldListString;
		
		try
		{
		
				fieldListString = new StringBuffer(); 
			
				// Empty and null product IDs are removed first; with none left the query is
				// skipped and only the common-field part is returned.
				List list = new ArrayList(Arrays.asList(prodList));
		        
		        list.removeAll(Arrays.asList("", null));
		        
				if(list.size() != 0){
				StringBuffer lSqlQuery= new StringBuffer();
				lSqlQuery.append("select product_id, doctype_id, doctype_name from "+mWFSchema+"tb_product_doctype_master ");
				lSqlQuery.append(" where product_id in (");
				
				// One placeholder per remaining product ID, so three IDs give product_id in
				// (?,?,?).
				for (int i=0;i<list.size();i++)
				{
					lSqlQuery.append("?");
					if(i!=(list.size()-1))
					{
						lSqlQuery.append(",");
					}
				}
				lSqlQuery.append(" )ORDER BY product_id, doctype_name") ;
				if(mLog.isDebugEnabled())
					mLog.debug("getProductsForApplication :SqlQuery : " +lSqlQuery.toString());
	
				lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
				for (int i=0;i<list.size();i++)
				{
					lPreparedStatement.setString(i+1, (String) list.get(i));
				}
				lResultSet = lPreparedStatement.executeQuery();
				fieldListString = new StringBuffer();
				String product_id ="";
				String docType_id="";
				String docTypeName="";
		
			while(lResultSet.next())
			{
					product_id = lResultSet.getString("PRODUCT_ID");
					docType_id = lResultSet.getString("DOCTYPE_ID");
					docTypeName=lResultSet.getString("DOCTYPE_NAME");
				    // Each document class becomes DOC_<product>:<doctype>-<name>, joined by ;;
				    // product 12 with doctype 3 named Invoice gives DOC_12:3-Invoice.
				    fieldListString.append("DOC_"+product_id+":"+docType_id+"-");
				    fieldListString.append(docTypeName);
	    			fieldListString.append(";");
			}

			}
			if(fieldListString.length()>0)
				   fieldListString = fieldListString.deleteCharAt(fieldListString.lastIndexOf(";"));
			
		}catch (SQLException se) {
			mLog.fatal("SQLException Error in getAdditionalTablesDetails :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getAdditionalTablesDetails :", e);
			throw new OWFatalException("OW-99999");
		} finally { // Cleanup so that memory is released
			try {
				
				DBResourceUtil.closeResource(lResultSet);
				DBResourceUtil.closeResource(lPreparedStatement);
				
			} catch (Exception e) {
				mLog.fatal("getAdditionalTablesDetails  ERROR while closing the Statement ",e);
			}
		}
		
		mLog.fatal("getCommonFields "  +prodList);
		
		// getCommonFields runs after the try, so its exceptions reach the caller directly; its
		// result follows a + separator, giving document classes, then +, then common fields, ##,
		// and attributes.
		String strField  = getCommonFields(prodList);
		 fieldListString.append("+" +strField);
		 
		mLog.fatal("fieldListString " +fieldListString);
		 
		 return fieldListString.toString();	
		
	}
	
	  public String getAllEnquiries() throws OWException, OWFatalException{

		    if(mLog.isDebugEnabled())
		      mLog.debug("Inside getAllEnquiries()");

		    PreparedStatement lPreparedStatement = null;
		    ResultSet lResultSet = null;
		    StringBuffer enquiriesString;

		    try{

		      StringBuffer lSqlQuery = new StringBuffer();
		      lSqlQuery.append("SELECT ENQ_ID, ENQUIRY_CODE FROM "+mWFSchema+"TB_ENQ_MASTER");
		      lSqlQuery.append(" ORDER BY ENQUIRY_CODE ASC");

		      if(mLog.isDebugEnabled())
		        mLog.debug("getAllEnquiries :sqlQuery : "+lSqlQuery.toString());

		      lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());

		      lResultSet = lPreparedStatement.executeQuery();
		      enquiriesString = new StringBuffer();
		      // Each approved enquiry becomes id~code, joined by ; in code order, with the
		      // trailing ; removed.
		      while(lResultSet.next()){          
		        enquiriesString.append(lResultSet.getString("ENQ_ID"));
		        enquiriesString.append('~');
		        enquiriesString.append(lResultSet.getString("ENQUIRY_CODE")); 
		        enquiriesString.append(";");    
		      }
		      if(enquiriesString.length()>0)
		        enquiriesString = enquiriesString.deleteCharAt(enquiriesString.lastIndexOf(";"));
		    }catch (SQLException se) {
		      mLog.fatal("SQLException Error in getAllEnquiries() :", se);
		      throw new OWFatalException("OW-0043");
		    } catch (Exception e) {
		      mLog.fatal("Error in getAllEnquiries():", e);
		      throw new OWFatalException("OW-99999");
		    } finally { // Cleanup so that memory is released
		      try {
		        DBResourceUtil.closeResource(lResultSet);
		        DBResourceUtil.closeResource(lPreparedStatement);
		      } catch (Exception e) {
		        mLog.fatal("getAllEnquiries()ERROR while closing the Statement",e);
		      }
		    }
		    return enquiriesString.toString();
		  }
	  
	
	  public String getEnquiryFields(String enquiryId) throws OWException, OWFatalException{

		    if(mLog.isDebugEnabled())
		      mLog.debug("Inside getEnquiryFields()");

		    PreparedStatement lPreparedStatement = null;
		    ResultSet lResultSet = null;
		    StringBuffer fieldsString;

		    try{

		      StringBuffer lSqlQuery = new StringBuffer();
		      lSqlQuery.append("SELECT ENQ_FIELD_ID, FIELD_NAME FROM "+mWFSchema+"TB_ENQ_FIELDS_MASTER");
		      lSqlQuery.append(" WHERE ENQ_ID =? ORDER BY FIELD_NAME ASC");

		      if(mLog.isDebugEnabled())
		        mLog.debug("getEnquiryFields:sqlQuery : "+lSqlQuery.toString());

		      lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
		      // Output is fieldId~name joined by ;, sorted by field name, from the master fields
		      // of the given enquiry.
		      lPreparedStatement.setString(1, enquiryId);
		      lResultSet = lPreparedStatement.executeQuery();
		      fieldsString = new StringBuffer();
		      while(lResultSet.next()){         
		        fieldsString.append(lResultSet.getString("ENQ_FIELD_ID"));
		        fieldsString.append('~');
		        fieldsString.append(lResultSet.getString("FIELD_NAME")); 
		        fieldsString.append(";");  
		      }
		      if(fieldsString.length()>0)
		        fieldsString = fieldsString.deleteCharAt(fieldsString.lastIndexOf(";"));
		    }catch (SQLException se) {
		      mLog.fatal("SQLException Error in getEnquiryFields() :", se);
		      throw new OWFatalException("OW-0043");
		    } catch (Exception e) {
		      mLog.fatal("Error in getEnquiryFields():", e);
		      throw new OWFatalException("OW-99999");
		    } finally { // Cleanup so that memory is released
		      try {
		        DBResourceUtil.closeResource(lResultSet);
		        DBResourceUtil.closeResource(lPreparedStatement);
		      } catch (Exception e) {
		        mLog.fatal("getEnquiryFields()ERROR while closing the Statement",e);
		      }
		    }
		    return fieldsString.toString();
		  }
	  
	  /**
	   * Describes one product or document field as key=value~ pairs followed by its multi-language
	   * entries; strProductDocTypeFlag chooses which override tables apply.
	   */
	  public String getProductFieldDetails(String strProductDocTypeFlag,String productDocId, String fieldId)throws OWException, OWFatalException {
	    if (this.mLog.isDebugEnabled())
	      this.mLog.debug("Inside getProductFieldDetails()");
	    PreparedStatement lPreparedStatement = null;
	    ResultSet lResultSet = null;
	    StringBuffer fieldsString = null;
	    try {
	      String productDocFlag = null;
	      StringBuffer lSqlQuery = new StringBuffer();
	      // Each attribute prefers the product or document type override (PDF, PDC, PCC) and falls
	      // back to the global data field, data class or control class through COALESCE.
	      lSqlQuery.append(" SELECT PDF.FIELD_ID AS FIELD_ID, "
	          + " COALESCE(PDF.FIELD_CODE, DF.FIELD_CODE) FIELD_CODE, "
	          + " DC.ID, "
	          + " DC.DATACLASS_CODE, "
	          + " DC.ID_TYPE DCTYPE,"
	          + " COALESCE(PDC.DATATYPE, DC.DATATYPE) allowed_data_type, "
	          + " CC.ID AS CONTROL_CLASS_ID, "
	          + " CC.ID_TYPE CCTYPE, "
	          + " COALESCE(CC.CONTROL_TYPE, PCC.CONTROL_TYPE) TYPE, "
	          + " COALESCE(PDF.MANDATORY, DF.MANDATORY) MANDATORY, "
	          + " COALESCE(PCC.CURRENCY_TYPE, CC.CURRENCY_TYPE) CURRENCY_TYPE,"
	          + " COALESCE(PDC.DATE_FORMAT, DC.DATE_FORMAT) DATE_FORMAT, "
	          + " COALESCE(PDC.TIME_FORMAT, DC.TIME_FORMAT) TIME_FORMAT,"
	          + " COALESCE(PDF.CURRENCY_FIELD, DF.CURRENCY_FIELD) CURRENCY_FIELD, "
	          + " COALESCE(PDF.DEFAULT_VALUE, DF.DEFAULT_VALUE) CURRENCY,"
	          + " COALESCE(PCC.CURRENCY_FORMAT, CC.CURRENCY_FORMAT) CURRENCY_FORMAT, "
	          + " COALESCE(PCC.AMOUNT_CURRENCY_GROUP_FLAG, CC.AMOUNT_CURRENCY_GROUP_FLAG) AMOUNT_CURRENCY_GROUP_FLAG,"
	          + " COALESCE(PCC.SHOW_CURRENCY, CC.SHOW_CURRENCY) SHOW_CURRENCY, "
	          + " COALESCE(PDC.AMOUNT_FORMAT, DC.AMOUNT_FORMAT) AMOUNT_FORMAT,"
	          + " COALESCE(PDC.DECIMAL_POSITION, DC.DECIMAL_POSITION) DECIMAL_POSITION, "
	          + " COALESCE(PCC.DATA_SOURCE, CC.DATA_SOURCE) DATA_SOURCE,"
	          + "  COALESCE(PCC.CONTROL_WIDTH, CC.CONTROL_WIDTH) WIDTH, "
	          + " COALESCE(PCC.CAPTION_POSITION, CC.CAPTION_POSITION) CAPTION_POSITION,"
	          + "  COALESCE(PCC.CONTROL_HEIGHT, CC.CONTROL_HEIGHT) HEIGHT, "
	          + " COALESCE(PCC.SQL_TEXT , CC.SQL_TEXT) SQL_TEXT,"
	          + " COALESCE(PDC.DATA_LENGTH, DC.DATA_LENGTH) DATA_LENGTH"
	          + " FROM TB_DATAFIELD_MASTER DF"
	          + " JOIN TB_PRODUCT_FIELD_MASTER PDF ON DF.FIELD_ID=PDF.FIELD_ID "
	          + " LEFT JOIN  TB_DATACLASS_MASTER DC ON DF.DATACLASS_ID  = DC.ID ");
	      // The flag chooses product or document override tables and the filter column; any other
	      // value adds neither, so the SQL names no PDC or PCC table and its WHERE starts with
	      // AND, failing as OW-0043.
	      if ("PRODUCT".equalsIgnoreCase(strProductDocTypeFlag)) {
	        lSqlQuery.append(" LEFT JOIN TB_PRODUCT_DC_MASTER PDC ON PDF.PRODUCT_ID=PDC.PRODUCT_ID AND DC.ID =PDC.ID ");
	        productDocFlag = "P";
	      } else if ("DOCUMENT".equalsIgnoreCase(strProductDocTypeFlag)) {
	        lSqlQuery.append(" LEFT JOIN TB_DOCTYPE_DC_MASTER PDC ON PDF.PRODUCT_ID=PDC.PRODUCT_ID AND DC.ID =PDC.ID ");
	        productDocFlag = "D";
	      } 
	      // The control class joins through a mapping row (ID_TYPE CC) or directly on the field ID
	      // (ID_TYPE DF).
	      lSqlQuery.append(" LEFT JOIN TB_DF_CC_MAPPING DCM ON DF.FIELD_ID = DCM.FIELD_ID JOIN TB_CONTROLCLASS_MASTER CC ON (DCM.CC_ID = CC.ID AND CC.ID_TYPE ='CC')");
	      lSqlQuery.append(" OR (DF.FIELD_ID  =CC.ID AND CC.ID_TYPE ='DF')");
	      lSqlQuery.append(" LEFT JOIN ");
	      if ("P".equals(productDocFlag)) {
	        lSqlQuery.append(" TB_PRODUCT_CC_MASTER PCC ON PDF.PRODUCT_ID = PCC.PRODUCT_ID ");
	      } else if ("D".equals(productDocFlag)) {
	        lSqlQuery.append(" TB_DOCTYPE_CC_MASTER PCC ON PDF.PRODUCT_ID = PCC.PRODUCT_ID ");
	      } 
	      lSqlQuery.append(" AND CC.ID=PCC.ID");
	      lSqlQuery.append(" WHERE");
	      if ("P".equals(productDocFlag)) {
	        lSqlQuery.append(" PDF.PRODUCT_ID = ?");
	      } else if ("D".equals(productDocFlag)) {
	        lSqlQuery.append(" PDF.DOCTYPE_ID = ?");
	      } 
	      lSqlQuery.append("AND PDF.field_id =?");
	      if (this.mLog.isDebugEnabled())
	        this.mLog.debug("getProductFieldDetails:sqlQuery : " + lSqlQuery.toString());
	      lPreparedStatement = getConnection().prepareStatement(lSqlQuery
	          .toString());
	      lPreparedStatement.setString(1, productDocId);
	      lPreparedStatement.setString(2, fieldId);
	      lResultSet = lPreparedStatement.executeQuery();
	      fieldsString = new StringBuffer();
	      // Each row adds key=value~ pairs; a NULL text column is written as the text null and
	      // NULL numbers as 0.
	      while (lResultSet.next()) {
	        fieldsString.append("field_id=" + lResultSet.getInt("field_id") + "~");
	        fieldsString.append("type=" + lResultSet.getString("type") + "~");
	        fieldsString.append("allowed_data_type=" + lResultSet.getString("allowed_data_type") + "~");
	        fieldsString.append("decimal_position=" + lResultSet.getInt("decimal_position") + "~");
	        fieldsString.append("data_length=" + lResultSet.getInt("data_length") + "~");
	        fieldsString.append("width=" + lResultSet.getInt("width") + "~");
	        fieldsString.append("mandatory=" + lResultSet.getString("mandatory") + "~");
	        fieldsString.append("height=" + lResultSet.getInt("height") + "~");
	        fieldsString.append("time_format=" + lResultSet.getString("time_format") + "~");
	        fieldsString.append("currency=" + lResultSet.getString("currency") + "~");
	        fieldsString.append("currency_format=" + lResultSet.getString("currency_format") + "~");
	        fieldsString.append("data_source=" + lResultSet.getString("data_source") + "~");
	        fieldsString.append("amount_format=" + lResultSet.getString("amount_format") + "~");
	        fieldsString.append("currency_type=" + lResultSet.getString("currency_type") + "~");
	        fieldsString.append("amount_currency_group_flag=" + lResultSet.getString("amount_currency_group_flag") + "~");
	        fieldsString.append("show_currency=" + lResultSet.getString("show_currency") + "~");
	        fieldsString.append("sql_text=" + lResultSet.getString("sql_text") + "~");
	        fieldsString.append("caption_position=" + lResultSet.getString("caption_position") + "~");
	        fieldsString.append("date_format=" + lResultSet.getString("date_format") + "~");
	        fieldsString.append("currency_field=" + lResultSet.getString("currency_field") + "~");
	      } 
	      // Multi-language entries are first looked up for this product or document type and
	      // field; the P or D flag is written into the SQL text.
	      StringBuffer multilangualVal = null;
	      StringBuffer strMultiLingualQuery = null;
	      strMultiLingualQuery = new StringBuffer("SELECT  ");
	      strMultiLingualQuery .append(" ELEMENT_ID AS ELEMENT_ID,ENTITY_PROPERTY  FROM TB_MULTILANG_MASTER WHERE PRODUCT_DOCTYPE_ID=? AND PRODUCT_DOCTYPE_FLAG='" + productDocFlag + "' and  ELEMENT_ID=?");
	      DBResourceUtil.closeResource(lResultSet);
	      DBResourceUtil.closeResource(lPreparedStatement);
	      lPreparedStatement = getConnection().prepareStatement(strMultiLingualQuery.toString());
	      lPreparedStatement.setString(1, productDocId);
	      lPreparedStatement.setString(2, fieldId);
	      lResultSet = lPreparedStatement.executeQuery();
	      multilangualVal = new StringBuffer();
	      List<Integer> lRecordList = new ArrayList<Integer>();
	      this.mLog.fatal("--strMultiLingualQuery--" + strMultiLingualQuery);
	      boolean flag = false;
	      // One element ID is collected per matching row, so an element with several rows is
	      // fetched and encoded several times.
	      while (lResultSet.next()) {
	        flag = true;
	        lRecordList.add(Integer.valueOf(lResultSet.getInt("ELEMENT_ID")));
	      } 
	      this.mLog.info("==falg==" + flag);
	      // No entries for this product/doctype: fall back to entries for the field alone
	      if (!flag) {
	        strMultiLingualQuery = new StringBuffer();
	        strMultiLingualQuery.append(" select ELEMENT_ID AS ELEMENT_ID,ENTITY_PROPERTY  FROM TB_MULTILANG_MASTER WHERE  ELEMENT_ID=?");
	        DBResourceUtil.closeResource(lResultSet);
	        DBResourceUtil.closeResource(lPreparedStatement);
	        lPreparedStatement = getConnection().prepareStatement(strMultiLingualQuery.toString());
	        lPreparedStatement.setString(1, fieldId);
	        this.mLog.info("--strMultiLingualQuery-33-" + strMultiLingualQuery);
	        lResultSet = lPreparedStatement.executeQuery();
	        while (lResultSet.next()) {
	          flag = true;
	          lRecordList.add(Integer.valueOf(lResultSet.getInt("ELEMENT_ID")));
	        } 
	      } 
	      this.mLog.info("==lRecordList==" + lRecordList.size());
	      WFMultiLang_Entity lWFMultiLang_Entity = new WFMultiLang_Entity();
	      int lRecordSize = lRecordList.size();
	      WFMultiLang_Entity[] lWFMultiLang_EntitiesRetArr = new WFMultiLang_Entity[lRecordSize];
	      // Each element ID is expanded through getMultiLangDetailsForAjaxCall into a
	      // language-to-values map.
	      for (int j = 0; j < lRecordSize; j++) {
	        int lRecordId = lRecordList.get(j).intValue();
	        lWFMultiLang_Entity = getMultiLangDetailsForAjaxCall(getConnection(), lRecordId);
	        lWFMultiLang_EntitiesRetArr[j] = lWFMultiLang_Entity;
	      } 
	      int lLangCodeCount = 1;
	      for (int i = 0; i < lWFMultiLang_EntitiesRetArr.length; i++) {
	        int lCount = 1;
	        WFMultiLang_Entity lWFMultiLangEntity = lWFMultiLang_EntitiesRetArr[i];
	        StringBuffer mFieldName = new StringBuffer();
	        StringBuffer mFieldValue = new StringBuffer();
	        String lEntityProperty = null;
	        String paramName = null;
	        if (lWFMultiLangEntity != null) {
	          lWFMultiLangEntity.getElementId();
	          HashMap lMultiLingMap = lWFMultiLangEntity.getMultiLangMap();
	          if (lMultiLingMap != null) {
	            // LangCount is the number of languages plus one. Label with EN [Amount] and FR
	            // [Montant] gives names Label-LangCount, Label-LangCode1, Label-Count,
	            // Label-LangValue1, Label-LangCode2, Label-Count, Label-LangValue1 and values
	            // 3,EN,1,Amount,FR,1,Montant; HashMap order decides which language comes first.
	            int lLangCount = lMultiLingMap.size() + 1;
	            lEntityProperty = lWFMultiLangEntity.getEntityProperty();
	            int cnt = 1;
	            paramName = getParamName(lEntityProperty);
	            mFieldName.append(paramName + "-LangCount,");
	            mFieldValue.append(String.valueOf(lLangCount) + ",");
	            Set lKeySet = lMultiLingMap.keySet();
	            Iterator lKeys = lKeySet.iterator();
	            while (lKeys.hasNext()) {
	              String lKey = (String)lKeys.next();
	              ArrayList lValuesList = (ArrayList)lMultiLingMap.get(lKey);
	              int lValCount = lValuesList.size();
	              mFieldName.append(paramName + "-LangCode" + lLangCodeCount + ",");
	              mFieldValue.append(lKey + ",");
	              mFieldName.append(paramName + "-Count,");
	              mFieldValue.append(String.valueOf(lValCount) + ",");
	              for (int k = 0; k < lValCount; k++) {
	                String lValue = (String)lValuesList.get(k);
	                mFieldName.append(paramName + "-LangValue" + cnt + ",");
	                mFieldValue.append(String.valueOf(lValue) + ",");
	                cnt++;
	              } 
	              // LangValue numbering restarts for each language, while LangCode numbering runs
	              // on through the entity and restarts for the next one.
	              cnt = 1;
	              lLangCodeCount++;
	            } 
	          } 
	        } 
	        lLangCodeCount = 1;
	        if (mFieldValue.length() > 0)
	          mFieldValue = mFieldValue.deleteCharAt(mFieldValue.lastIndexOf(","));
	        if (mFieldName.length() > 0)
	          mFieldName = mFieldName.deleteCharAt(mFieldName.lastIndexOf(","));
	        this.mLog.info("==mFieldName.toString()==" + mFieldName.toString() + "==mFieldValue.toString()=" + mFieldValue.toString() + "=lEntityProperty==" + lEntityProperty);
	        // Each entity adds names##values##param; and the whole block follows the attributes as
	        // MultilangData=.
	        multilangualVal.append(mFieldName.toString() + "##" + mFieldValue.toString() + "##" + paramName + ";");
	      } 
	      fieldsString.append("MultilangData=" + multilangualVal.toString());
	    } catch (SQLException se) {
	      this.mLog.fatal("SQLException Error in getProductFieldDetails() :", se);
	      throw new OWFatalException("OW-0043");
	    } catch (Exception e) {
	      this.mLog.fatal("Error in getProductFieldDetails():", e);
	      throw new OWFatalException("OW-99999");
	    } finally {
	      try {
	        DBResourceUtil.closeResource(lResultSet);
	        DBResourceUtil.closeResource(lPreparedStatement);
	      } catch (Exception e) {
	        this.mLog.fatal("getProductFieldDetails()ERROR while closing the Statement", e);
	      } 
	    } 
	    this.mLog.info("--fieldsString--" + fieldsString.toString());
	    return fieldsString.toString();
	  }

	/**
	 * This function returns the param name coressponding to pEntityProperty
	 * parameter of the key-value pair
	 * 
	 * @param pEntityProperty
	 *            denotes the key of the properties object
	 * @return paramName denotes the value corressponding to its key
	 * 
	 */
	private String getParamName(String pEntityProperty) {

		// Maps a property name case-insensitively to its output name; RadioOptions becomes
		// MultiFieldCaption, the others keep their spelling, and an unknown property gives null,
		// which then appears as null in the encoded names.
		String paramName = null;

		if ("DefaultValue".equalsIgnoreCase(pEntityProperty))
			paramName = "DefaultValue";

		else if ("OnlineHelp".equalsIgnoreCase(pEntityProperty))
			paramName = "OnlineHelp";

		else if ("Label".equalsIgnoreCase(pEntityProperty))
			paramName = "Label";

		else if ("ErrorText".equalsIgnoreCase(pEntityProperty))
			paramName = "ErrorText";

		else if ("ValueIf".equalsIgnoreCase(pEntityProperty))
			paramName = "ValueIf";

		else if ("ValueThen".equalsIgnoreCase(pEntityProperty))
			paramName = "ValueThen";

		else if ("ChecklistItem".equalsIgnoreCase(pEntityProperty))
			paramName = "ChecklistItem";

		else if ("HyperLink".equalsIgnoreCase(pEntityProperty))
			paramName = "HyperLink";

		else if ("RadioOptions".equalsIgnoreCase(pEntityProperty))
			paramName = "MultiFieldCaption";

		else if ("CheckboxValues".equalsIgnoreCase(pEntityProperty))
			paramName = "CheckboxValues";

		else if ("SearchParameters".equalsIgnoreCase(pEntityProperty))
			paramName = "SearchParameters";

		else if ("ListOfValues".equalsIgnoreCase(pEntityProperty))
			paramName = "ListOfValues";

		else if ("RestrictedData".equalsIgnoreCase(pEntityProperty))
			paramName = "RestrictedData";

		else if ("EnqDefLabel".equalsIgnoreCase(pEntityProperty))
			paramName = "EnqDefLabel";

		else if ("EnquiryDesc".equalsIgnoreCase(pEntityProperty))
			paramName = "EnquiryDesc";

		else if ("EnqLinkDefLabel".equalsIgnoreCase(pEntityProperty))
			paramName = "EnqLinkDefLabel";

		return paramName;
	}

	/**
	 * @param pConn
	 *            denotes the connection object
	 * @param pRecordId
	 *            denotes the element id
	 * @return WFMultiLang_Entity - This function is used to map
	 *         pWFMultiLang_Entity Object with its result set.
	 * @throws OWFatalException
	 */
	private WFMultiLang_Entity getMultiLangDetailsForAjaxCall(Connection pConn,
			int pRecordId) throws OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getMultiLangDetailsUnAuthData");
		}

		ResultSet lRst = null;
		PreparedStatement stmt = null;
		String lPrevLangCode = "";
		String lCurrLangCode = "";
		HashMap lMultiLangMap = new HashMap();
		WFMultiLang_Entity lWFMultiLang_Entity = new WFMultiLang_Entity();
		ArrayList lValuesList = new ArrayList();
		String lEntityProperty = "";
		int lElementId = 0;

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("LANG_CODE,VALUE,ENTITY_PROPERTY,ELEMENT_ID ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_MULTILANG_MASTER ");
			lSqlQuery.append(" WHERE ");
			lSqlQuery.append(" ELEMENT_ID=");
			// The element ID is an int appended to the SQL; ordering by language then sequence
			// brings each language's values together and in order.
			lSqlQuery.append(pRecordId);
			lSqlQuery.append(" ORDER BY LANG_CODE,SEQ_NO");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getMultiLangDetailsAuthData Query:"
						+ lSqlQuery.toString());
			}

			// Get the data from database
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			lRst = stmt.executeQuery();
			while (lRst.next()) {
				lCurrLangCode = lRst.getString(1);

				// A change of language stores the finished list under the previous code and starts
				// a new one, so rows EN a, EN b, FR c give EN with [a, b] and FR with [c].
				if ((!lCurrLangCode.equalsIgnoreCase(lPrevLangCode))
						&& (!lPrevLangCode.equalsIgnoreCase(""))) {
					lMultiLangMap.put(lPrevLangCode, lValuesList);
					lValuesList = null;
					lValuesList = new ArrayList();
				}
				lValuesList.add(replaceSpecialCharacterInString(lRst
						.getString(2)));
				lPrevLangCode = lCurrLangCode;
				// Entity property and element ID come from the last row read.
				lEntityProperty = lRst.getString(3);
				lElementId = lRst.getInt(4);
			}
			// The last language is stored after the loop; with no rows this stores an empty list
			// under the key "", so the map is never empty.
			lMultiLangMap.put(lPrevLangCode, lValuesList);

			if (mLog.isDebugEnabled()) {
				mLog.debug("lMultiLangMap:" + lMultiLangMap);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("lEntityProperty:" + lEntityProperty);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("lElementId:" + lElementId);
			}

			lWFMultiLang_Entity.setMultiLangMap(lMultiLangMap);

			lWFMultiLang_Entity.setEntityProperty(lEntityProperty);

			lWFMultiLang_Entity.setElementId(lElementId);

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

		}

		finally {
			try {
				if (lRst != null) {
					lRst.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getMultiLangDetailsUnAuthData , lWFMultiLang_Entity=  "
					+ lWFMultiLang_Entity);
		}
		return lWFMultiLang_Entity;

	}

	private String replaceSpecialCharacterInString(String pValue) {
		if (mLog.isDebugEnabled()) {
			mLog
					.debug("Entering replaceSpecialCharacterInString pValue:"
							+ pValue);
		}
		String lReplaceStr = "'";
		String lReplaceWithStr = "\\'";
		int lIndex;
		// Each single quote gains a backslash; the search resumes two characters past the match,
		// skipping the quote just shifted, so a'b' becomes a\'b\'. A null value throws a
		// NullPointerException.
		for (lIndex = pValue.indexOf(lReplaceStr); lIndex != -1; lIndex = pValue
				.indexOf(lReplaceStr, lIndex + lReplaceWithStr.length())) {
			pValue = pValue.substring(0, lIndex) + lReplaceWithStr
					+ pValue.substring(lIndex + 1);
		}

		// Double quotes get the same treatment, so say "hi" becomes say \"hi\".
		lReplaceStr = "\"";
		lReplaceWithStr = "\\\"";
		for (lIndex = pValue.indexOf(lReplaceStr); lIndex != -1; lIndex = pValue
				.indexOf(lReplaceStr, lIndex + lReplaceWithStr.length())) {
			pValue = pValue.substring(0, lIndex) + lReplaceWithStr
					+ pValue.substring(lIndex + 1);
		}

		if (mLog.isDebugEnabled()) {
			mLog
					.debug("Leaving replaceSpecialCharacterInString pValue:"
							+ pValue);
		}
		return pValue;
	}

	/**
	 * This functions stores the Filter Criteria data in work table of
	 * TB_ENQ_FILTER_WORK
	 * 
	 * @param conn
	 *            denotes the connection object
	 * @param enqEntity
	 *            denotes the Enquiry_Entity object
	 * @param action
	 *            denotes the Action performed on the pEntity object
	 * @param status
	 *            denotes the Current Status of the Entity
	 * @param deleteFlag
	 *            denotes whether the existing work records are deleted first
	 */

	private void insertFilterCriteriaWork(Connection conn,
			Enquiry_Entity enqEntity, String action, String status,
			boolean deleteFlag) throws OWFatalException, OWException {
		List filterEntityObjects = enqEntity.getFilterEntity();
		// Nothing happens, not even the delete, when the entity has no filter list; an empty list
		// still clears the request's filters when deleteFlag is set.
		if (filterEntityObjects != null) {
			PreparedStatement pStmt = null;
			StringBuffer sql = null;
			try {
				if (deleteFlag) {
					StringBuffer lStrBuff = new StringBuffer();
					lStrBuff.append("DELETE FROM ");
					lStrBuff.append(mWFSchema);
					lStrBuff.append("TB_ENQ_FILTER_WORK WHERE ");
					lStrBuff.append("REQID = ?");

					if (mLog.isDebugEnabled()) {
						mLog.debug("Delete Query(TB_ENQ_FILTER_WORK) : "
								+ lStrBuff.toString());
					}

					pStmt = conn.prepareStatement(lStrBuff.toString());
					pStmt.setInt(1, enqEntity.getReqID());

					pStmt.executeUpdate();
					DBResourceUtil.closeResource(pStmt);
				}

				sql = new StringBuffer();
				sql
						.append("INSERT INTO ")
						.append(mWFSchema)
						.append(
								"TB_ENQ_FILTER_WORK (REQID, SEQ_NO, ENQ_ID, ENQ_FIELD_ID, OPENING, OPERATOR, VALUE, CLOSING, ANDOR, MAKERID, MAKERDATE, STATUS, ACTION)"
										+ "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)");
				if (mLog.isDebugEnabled()) {
					mLog.debug("Insert query is : " + sql.toString());
				}

				pStmt = conn.prepareStatement(sql.toString());

				for (int i = 0; i < filterEntityObjects.size(); i++) {
					pStmt.setInt(1, enqEntity.getReqID());

					Enq_Filter_Entity filter = (Enq_Filter_Entity) filterEntityObjects
							.get(i);
					// SEQ_NO is the 1-based list position, so filters are read back in list order.
					pStmt.setInt(2, (i + 1));
					pStmt.setInt(3, enqEntity.getEnquiryId());

					// The field ID comes from fieldMap by field name; a name not recorded gives
					// null and a NullPointerException, reported as WF-10001, so the fields must be
					// written first.
					pStmt.setInt(4, ((Integer) fieldMap.get(filter
							.getFieldName())).intValue());
					// Brackets are stored as Y or N, and the condition value is stored as given in
					// ANDOR.
					pStmt.setString(5, filter.isHasOpenBracket() ? "Y" : "N");
					pStmt.setString(6, filter.getFilterOperator());
					pStmt.setString(7, filter.getFilterValue());
					pStmt.setString(8, filter.isHasCloseBracket() ? "Y" : "N");
					pStmt.setString(9, filter.getFilterCondition());
					pStmt.setString(10, enqEntity.getMakerID());
					pStmt.setTimestamp(11, getTransactionTime());
					pStmt.setString(12, status);
					pStmt.setString(13, action);

					pStmt.executeUpdate();
				}
			} catch (SQLException sqle) {
				// A SQL failure here becomes OWException WF-10002 rather than a fatal exception.
				mLog.fatal("Exception in insertFilterCriteriaWork", sqle);
				OWException owe = new OWException("WF-10002");
				owe.initCause(sqle);
				throw owe;
			} catch (Exception e) {
				mLog.fatal("Exception in insertFilterCriteriaWork", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			} finally {
				DBResourceUtil.closeResource(pStmt);
			}
		}
	}

	/**
	 * Not implemented for enquiries; always returns null.
	 * 
	 * @param pConn
	 * @param pEntity
	 * @throws OWException
	 * @throws OWFatalException
	 */
	@Override
	public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		return null;

	}

	/**
	 * Not implemented for enquiries; always returns null.
	 * 
	 * @param pConn
	 * @param pEntity
	 * @throws OWException
	 * @throws OWFatalException
	 */
	@Override
	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		return null;
	}

	private void insertIntoProductOperations(Connection pConn, IEntity pEntity,
			String pAction, String pStatus, boolean deleteFlag)
			throws OWException, OWFatalException {

		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
		int enqId = lEnquiryEntity.getEnquiryId();
		int pReqID = lEnquiryEntity.getReqID();
		String makerId = lEnquiryEntity.getMakerID();
		Date makerDate = lEnquiryEntity.getMakerDate();
		ArrayList<ArrayList<String>> productOperationsList = lEnquiryEntity
				.getSelectedProductOperations();
		StringBuffer lSqlProd = new StringBuffer();
		lSqlProd
				.append("INSERT INTO "
						+ mWFSchema
						+ "TB_ENQ_REF_PROD_OPERAT_WORK(ENQ_ID, PRODUCTID, OPERATIONID, REQID, STATUS, ACTION, MAKERID, MAKERDATE)");
		lSqlProd.append(" VALUES (?,?,?,?,?,?,?,?) ");
		PreparedStatement lPreparedStatement = null;
		try {
			// With deleteFlag the request's operations are removed first; the loop closes that
			// statement before preparing its first insert.
			if (deleteFlag) {
				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("DELETE FROM ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append("TB_ENQ_REF_PROD_OPERAT_WORK WHERE ");
				lStrBuff.append(" REQID = ?");

				if (mLog.isDebugEnabled()) {
					mLog.debug("DELETE Query(TB_ENQ_REF_PROD_OPERAT_WORK) : "
							+ lStrBuff.toString());
				}
				lPreparedStatement = pConn.prepareStatement(lStrBuff.toString());
				lPreparedStatement.setInt(1, pReqID);
				lPreparedStatement.executeUpdate();
			}
			// Each selection is a two-element list, product ID at 0 and operation ID at 1, both
			// bound as strings; a shorter list throws IndexOutOfBoundsException, reported as
			// OW-99999.
			for (ArrayList<String> productOperation : productOperationsList) {
				DBResourceUtil.closeResource(lPreparedStatement);
				lPreparedStatement = pConn.prepareStatement(lSqlProd.toString());
				String productId = productOperation.get(0);
				String operationId = productOperation.get(1);
				lPreparedStatement.setInt(1, enqId);
				lPreparedStatement.setString(2, productId);
				lPreparedStatement.setString(3, operationId);
				lPreparedStatement.setInt(4, pReqID);
				lPreparedStatement.setString(5, pStatus);
				lPreparedStatement.setString(6, pAction);
				lPreparedStatement.setString(7, makerId);
				lPreparedStatement.setDate(8, makerDate);
				lPreparedStatement.executeUpdate();
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertIntoProductOperations :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			e.printStackTrace();
			mLog.fatal("Error in insertIntoProductOperations :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			mLog.info("inside finally Block");
			try {
				DBResourceUtil.closeResource(lPreparedStatement);
			} catch (Exception e) {
				mLog
						.fatal(
								"insertIntoProductOperations ERROR while closing the Statement ",
								e);
			}
		}
	}

	private void insertIntoProductOperationMaster(Connection pConn,
			Enquiry_Entity enquiryEntity) throws OWFatalException, OWException {
		StringBuffer lStrBuff = null;
		PreparedStatement lPrepareStatement = null;
		Timestamp timestamp = getTransactionTime();
		try {
			String columnNameURLParam = "PRODUCTID,OPERATIONID,MAKERID,MAKERDATE";
			lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(" TB_ENQ_REF_PROD_OPERAT_MASTER (ENQ_ID,"
					+ columnNameURLParam + "");
			lStrBuff.append(" ,CHECKERID,CHECKERDATE");
			lStrBuff.append(")");
			// Copies the request's operations into the master with the enquiry ID as a literal and
			// the checker ID and time bound; every failure becomes OW-99999.
			lStrBuff.append(" SELECT ");
			lStrBuff.append((enquiryEntity.getEnquiryId() + ","));
			lStrBuff.append(columnNameURLParam);
			lStrBuff.append(",?");
			lStrBuff.append(",? ");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_REF_PROD_OPERAT_WORK WHERE REQID=");
			lStrBuff.append(enquiryEntity.getReqID());
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, enquiryEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, timestamp);

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in insertIntoProductOperationMaster :"
						+ lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			mLog.fatal("Error in insertIntoProductOperationMaster :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			mLog.info("inside finally Block");
			try {
				DBResourceUtil.closeResource(lPrepareStatement);
			} catch (Exception e) {
				mLog
						.fatal(
								"insertIntoProductOperationMaster ERROR while closing the Statement ",
								e);
			}
		}
	}

	private void insertIntoProductOperationHistory(Connection pConn,
			IEntity pEntity, String pAction, String pStatus, int auditId)
			throws OWException, OWFatalException {
		StringBuffer lStrBuff = null;
		PreparedStatement lPrepareStatement = null;
		Enquiry_Entity lEnquiryEntity = (Enquiry_Entity) pEntity;
		try {
			lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_ENQ_REF_PROD_OPERAT_HISTORY (AUDITID,REQID,PRODUCTID,OPERATIONID,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,STATUS,ACTION");
			lStrBuff.append(")");
			lStrBuff.append("SELECT  ");
			lStrBuff.append(auditId);
			// The placeholders are CHECKERID, then STATUS and ACTION around sysdate; the checker
			// ID is bound without String.valueOf, so a null stays NULL.
			lStrBuff.append(" ,REQID," + "PRODUCTID,OPERATIONID,MAKERID,MAKERDATE,?");
			lStrBuff.append(",sysdate,?");
			lStrBuff.append(", ? ");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_REF_PROD_OPERAT_WORK WHERE REQID=");
			lStrBuff.append(lEnquiryEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lEnquiryEntity.getCheckerID());
			lPrepareStatement.setString(2, pStatus);
			lPrepareStatement.setString(3, pAction);
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			mLog.fatal("Error in insertIntoProductOperationMaster :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			mLog.info("inside finally Block");
			try {
				DBResourceUtil.closeResource(lPrepareStatement);
			} catch (Exception e) {
				mLog
						.fatal(
								"insertIntoProductOperationMaster ERROR while closing the Statement ",
								e);
			}
		}
	}

	private IEntity getProductOperations(Connection pConn,
			Enquiry_Entity pEntity, boolean pIsFromWork) throws OWException,
			OWFatalException {
		Enquiry_Entity lEnquiryEntity = pEntity;
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("select  PRODUCTID,OPERATIONID ");
		if (pIsFromWork) {
			lSqlQuery.append(" from TB_ENQ_REF_PROD_OPERAT_WORK a ");
			lSqlQuery.append("where  a.reqid=" + lEnquiryEntity.getReqID());
		} else {
			lSqlQuery.append(" from TB_ENQ_REF_PROD_OPERAT_MASTER a ");
			lSqlQuery.append("where  a.enq_id="
					+ lEnquiryEntity.getEnquiryId());
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("getProductOperations  : " + lSqlQuery.toString());
		}
		// Rows are appended to the list already on the entity, which must not be null; the same
		// list is then set back.
		ArrayList<ArrayList<String>> productOperationsList = lEnquiryEntity
				.getSelectedProductOperations();
		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			int enqFieldId = 0;
			boolean flag = false;
			while (lRst.next()) {
				ArrayList<String> productOperation = new ArrayList<String>();
				productOperation.add(lRst.getString("PRODUCTID"));
				if (mLog.isDebugEnabled()) {
					mLog.debug("PRODUCTID  : " + lRst.getString("PRODUCTID"));
				}
				productOperation.add(lRst.getString("OPERATIONID"));
				if (mLog.isDebugEnabled()) {
					mLog.debug("OPERATIONID  : " + lRst.getString("OPERATIONID"));
				}
				productOperationsList.add(productOperation);
			}
			lEnquiryEntity.setSelectedProductOperations(productOperationsList);
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);

			OWFatalException owfe = new OWFatalException(
					"Exception in fetching data in database");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in getUnAuthViewData getExternalURL ", e);
			OWFatalException owfe = new OWFatalException(
					"Exception in Fetching data from database");
			owfe.initCause(e);
			e.printStackTrace();
			throw owfe;
		} finally {
			try {
				DBResourceUtil.closeResource(stmt);
				DBResourceUtil.closeResource(lRst);
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}

		return lEnquiryEntity;

	}
	
	/**
	 * Method to Execute getDataFieldsByType.
	 * @param pConn - the connection
	 * @param pDataFieldType - the control type of the fields
	 * @param lRefEnq - "Y" to restrict to reference data entities
	 * @param lItemTypeId - comma separated item type ids, fields common to all of them are read
	 * @return the fields as "id###code||" entries
	 * @throws OWException
	 * @throws OWFatalException
	 */ 
	 public String getDataFieldsByType(Connection pConn, 	String pDataFieldType, String lRefEnq, String lItemTypeId ) throws OWException,	OWFatalException
	{
		if( mLog.isDebugEnabled() )
		{
			mLog.debug("Inside getDataFieldsByType()");
		}
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringTokenizer lProdTkn = null;
		StringBuffer fieldsString = null;
		
		try 
		{			
			StringBuffer lSqlQuery = new StringBuffer();
			StringBuffer lSqlSubQuery = new StringBuffer();
			
			lSqlQuery.append("SELECT DISTINCT DF.FIELD_ID, DF.FIELD_CODE ");
			// DB_COLUMN is added when either filter applies: from PFM for reference enquiries,
			// otherwise from PDF. The text null counts as no item type.
			if((lRefEnq!=null && "Y".equalsIgnoreCase(lRefEnq))|| (lItemTypeId!=null && !"null".equalsIgnoreCase(lItemTypeId)))
			{
			lSqlQuery.append((lRefEnq!=null && "Y".equalsIgnoreCase(lRefEnq)) ? " , PFM.DB_COLUMN" : " , PDF.DB_COLUMN");
			}
			lSqlQuery.append(" FROM TB_DATAFIELD_MASTER DF ");
			lSqlQuery.append("LEFT JOIN TB_DF_CC_MAPPING DCM ON DF.FIELD_ID = DCM.FIELD_ID ");
			lSqlQuery.append("JOIN TB_CONTROLCLASS_MASTER CC ON (DF.FIELD_ID=CC.ID AND CC.ID_TYPE='DF') or (DCM.CC_ID=CC.ID AND CC.ID_TYPE='CC') ");	
			
			// Reference enquiries keep only fields of item types marked REFERENCE_DATA_ENTITY Y.
			if(lRefEnq!=null && "Y".equalsIgnoreCase(lRefEnq))
			{
			lSqlQuery.append("INNER JOIN  TB_PRODUCT_FIELD_MASTER PFM");
			lSqlQuery.append("  ON PFM.FIELD_ID = DF.FIELD_ID INNER JOIN OW_ITEMTYPE OWT ON PFM.PRODUCT_ID = OWT.ITEMTYPEID");
			}
			if(lItemTypeId!=null && !"null".equalsIgnoreCase(lItemTypeId))
			{
			mLog.debug("lItemTypeId : " + lItemTypeId);
			lSqlQuery.append(" INNER JOIN TB_PRODUCT_FIELD_MASTER PDF ON DF.FIELD_ID = PDF.FIELD_ID ");
			}
			lSqlQuery.append(" WHERE CC.CONTROL_TYPE  = ? ");
			
			if(lRefEnq!=null && "Y".equalsIgnoreCase(lRefEnq))
			lSqlQuery.append(" AND OWT.REFERENCE_DATA_ENTITY='Y' ");
			// With item type IDs, the whole query up to IN ( is copied once per ID, each copy
			// closed with ?), and the copies are joined by INTERSECT, so only fields present in
			// every item type remain; 12,15 gives Q(12) INTERSECT Q(15).
			if(lItemTypeId!=null && !"null".equalsIgnoreCase(lItemTypeId))
			{
			lSqlQuery.append(" AND PDF.PRODUCT_ID IN ( ");
			// one sub query per item type, intersected to keep the common fields
			lProdTkn = new StringTokenizer(lItemTypeId, ",");
			while(lProdTkn.hasMoreElements())
			{
			lProdTkn.nextElement();
			lSqlSubQuery.append(lSqlQuery).append("?").append(")");
			if(lProdTkn.hasMoreElements())
			lSqlSubQuery.append(" INTERSECT ");
			}
			lSqlQuery = lSqlSubQuery;
			}
			lSqlQuery.append("  ORDER BY FIELD_CODE");
			
			mLog.fatal("getDataFieldsByType:sqlQuery : " + lSqlQuery.toString());
			
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			// Each copy has two placeholders, control type then item type ID, so binds go in
			// pairs: type, 12, type, 15.
			if(lItemTypeId!=null && !"null".equalsIgnoreCase(lItemTypeId))
			{
			 lProdTkn = new StringTokenizer(lItemTypeId, ",");
			 int count = 1;
			 while(lProdTkn.hasMoreElements())
			 {
			lPreparedStatement.setString(count++, pDataFieldType);
			lPreparedStatement.setString(count++, lProdTkn.nextElement().toString().trim());
			 }
			}
			else
				lPreparedStatement.setString(1, pDataFieldType);
			lResultSet = lPreparedStatement.executeQuery();
			fieldsString = new StringBuffer();
			while (lResultSet.next()) 
			{
				// Each field becomes id###code||, and the trailing || is kept.
				fieldsString.append(lResultSet.getInt("FIELD_ID")).append("###").append(lResultSet.getString("FIELD_CODE")).append("||");
			}
			
		
	    } 
		catch (SQLException se) 
		{
				mLog.fatal("SQLException Error in getDataFieldsByType() :", se );
				throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
				mLog.fatal("Error in getDataFieldsByType():", e);
				throw new OWFatalException("OW-99999");
		 }
		 finally 
		 {
				try {
					DBResourceUtil.closeResource(lResultSet);
					DBResourceUtil.closeResource(lPreparedStatement);

				} catch (Exception e) {
					mLog.fatal(
							"getDataFieldsByType() ERROR while closing the Statement",
							e);
				}
		 }
		 mLog.info("--fieldsString--"+fieldsString.toString());
		return fieldsString.toString();
	}
	/**
	 * Method to Execute getCommonFields.
	 * @param prodList - the product ids whose common fields are read
	 * @return the common fields, then "##" and the attributes
	 * @throws OWException
	 * @throws OWFatalException
	 */ 
	 public String getCommonFields(String[] prodList) throws OWException,
		OWFatalException {
	if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getCommonFields()");
		}
	PreparedStatement lPreparedStatement = null;PreparedStatement lPreparedStatement1 = null;
		 PreparedStatement lPreparedStatement2 = null;
ResultSet lResultSet = null; ResultSet lResultSet1 = null; ResultSet lResultSet2 = null;
StringBuffer sb = new StringBuffer();
 String isRefDataEntity="N";

try 
{			
	StringBuffer lSqlQuery = new StringBuffer();
 mLog.debug("prodList :"+prodList.toString());
	// Empty and null IDs are dropped; one query per remaining product is joined by INTERSECT, so a
	// field is kept only when its ID, code, control type and DB column match in every product.
	List list = new ArrayList(Arrays.asList(prodList));
	list.removeAll(Arrays.asList("",null));
			
		for(int i =0;i<list.size();i++)
		{ 
		  lSqlQuery.append(" select pfm.field_id, pfm.field_code, ccm.control_type,pfm.db_column  from ");
		  lSqlQuery.append(" tb_product_field_master pfm, tb_controlclass_master ccm, tb_df_cc_mapping dcm ");
		  lSqlQuery.append(" where  pfm.product_id =").append("?").append(" and ccm.control_type  Not in ('Grid Control','Button','Hyper Link') and pfm.field_id = dcm.field_id(+) ");
		  lSqlQuery.append(" and ((pfm.field_id=ccm.id and ccm.id_type='DF') OR (dcm.cc_id=ccm.id and ccm.id_type='CC')) ");
		  if(i != list.size()-1)
			  lSqlQuery.append(" INTERSECT ");  
		    
	    }
		   if( mLog.isDebugEnabled()) {mLog.debug("getCommonFields:sqlQuery : " + lSqlQuery.toString()); }
		   // The field query runs only when at least one ID remains; the attribute part below is
		   // added in every case.
		   if(list.size()!=0){
			   lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			   for(int i =0;i<list.size();i++)
				   lPreparedStatement.setString(i+1,(String)list.get(i));
			   lResultSet = lPreparedStatement.executeQuery();
			   StringBuffer fieldsString = new StringBuffer();
			   while (lResultSet.next()) 
			   {
			  	 sb.append(lResultSet.getString("FIELD_ID")+"~"+lResultSet.getString("FIELD_CODE")+"~"+lResultSet.getString("CONTROL_TYPE")+";");
			  	}
			   }
		   // Only a single product can select reference attributes, and only when its item type
		   // has reference_data_entity Y in any case; otherwise transaction attributes are used.
		   if(list.size()==1){
			   String strQuery1="SELECT reference_data_entity FROM OW_ITEMTYPE WHERE ITEMTYPEID=?";
					  lPreparedStatement2 = getConnection().prepareStatement(strQuery1);
					  lPreparedStatement2.setString(1,(String)list.get(0));
					  lResultSet2 = lPreparedStatement2.executeQuery();
					  while (lResultSet2.next()) 
					  {
						  isRefDataEntity=lResultSet2.getString("reference_data_entity");		  
					  }
		   }
			StringBuffer strQuery=new StringBuffer();	
			if(isRefDataEntity.equalsIgnoreCase("Y"))
				strQuery.append("SELECT DISTINCT PARAMETER_NAME,PARAMETER_VALUE,KEYFIELD3 FROM TB_PARAMETER WHERE KEYFIELD1='REFERENCE ATTRIBUTES'");
			else
				strQuery.append("SELECT DISTINCT PARAMETER_NAME,PARAMETER_VALUE,KEYFIELD3 FROM TB_PARAMETER WHERE KEYFIELD1='TRANSACTION ATTRIBUTES'");
				lPreparedStatement1 = getConnection().prepareStatement(strQuery.toString());
			   	lResultSet1 = lPreparedStatement1.executeQuery();
			   	// Fields id~code~type; come before ## and attributes value~name~keyfield3; after
			   	// it, so one field and one attribute give 7~AMT~Amount;##V1~Branch~X;.
			   	sb.append("##");
	    while (lResultSet1.next()) 
	    {
	   	 sb.append(lResultSet1.getString("PARAMETER_VALUE")+"~"+lResultSet1.getString("PARAMETER_NAME")+"~"+lResultSet1.getString("KEYFIELD3")+";");
	   	}
} 
catch (SQLException se) 
{
   		  mLog.fatal("SQLException Error in getCommonFields() :", se );
   		  throw new OWFatalException("OW-0043");
}
catch (Exception e) 
{
		  mLog.fatal("Error in getCommonFields():", e);
		  throw new OWFatalException("OW-99999");
}
 finally 
 {
		  try 
		   {
		       DBResourceUtil.closeResource(lResultSet);
		       DBResourceUtil.closeResource(lResultSet1);
		       DBResourceUtil.closeResource(lResultSet2);
		       DBResourceUtil.closeResource(lPreparedStatement);
			   DBResourceUtil.closeResource(lPreparedStatement1);
			   DBResourceUtil.closeResource(lPreparedStatement2);

			} catch (Exception e) {
				mLog.fatal(
						"getCommonFields() ERROR while closing the Statement",
						e);
			}
		 }
		 mLog.info("--sb--"+sb.toString());
return sb.toString();
}
 
	/**  
	 * Method to Execute getEnqListScrFld.  
	 * @param lEnquiryId - comma separated ids of the enquiries to be fetched
	 * @return the screen, list view and mouseover fields as "id~type" entries separated by "##"
	 */ 
	 public String getEnqListScrFld(String lEnquiryId)
	 {
		 StringBuffer lStrQuery = null;		
		 PreparedStatement lPrpStmt = null;
		 ResultSet lRst = null;
		 StringBuffer strEnqFields = null;
		 mLog.fatal("getEnqListScrFld"+lEnquiryId);
		 // Null, empty, null text and 0 return an empty string without any query.
		 if(lEnquiryId != null && !"".equals(lEnquiryId) && !"null".equals(lEnquiryId) && !"0".equals(lEnquiryId))
		 {
			 try
			 {
				 lStrQuery = new StringBuffer();
				 strEnqFields = new StringBuffer();
				 // one bind parameter per enquiry id
				 StringTokenizer lEnqTkn = new StringTokenizer(lEnquiryId, ",");
				 List lEnqIds = new ArrayList();
				 StringBuffer lParams = new StringBuffer();
				 while(lEnqTkn.hasMoreTokens())
				 {
					 lEnqIds.add(lEnqTkn.nextToken().trim());
					 lParams.append(lParams.length()==0 ? "?" : ",?");
				 }
				 // Screen types are shown with initcap, spaces removed and Screen added, so DETAIL
				 // VIEW becomes DetailView Screen; list view fields are labelled List View with a
				 // trailing space and mouseover fields Mouseover.
				 lStrQuery.append("SELECT ENQSCR.ENQ_FIELD_ID,replace(initcap(ENQ.SCREEN_TYPE),' ') || ' Screen' AS TYPE FROM TB_ENQ_SCREEN_FLD_MASTER ENQSCR INNER JOIN TB_ENQ_SCREEN_MASTER ENQ ON ENQ.SCREEN_ID = ENQSCR.SCREEN_ID WHERE ENQ.ENQ_ID IN (").append(lParams).append(")");
				 
				 lStrQuery.append(" UNION SELECT ENQ_FIELD_ID,'List View ' AS TYPE FROM TB_ENQ_LIST_FIELD_MASTER WHERE ENQ_ID IN (").append(lParams).append(")");
				 lStrQuery.append(" UNION SELECT ENQ_FIELD_ID,'Mouseover' AS TYPE FROM  TB_ENQ_MOUSEOVER_FIELD_MASTER WHERE ENQ_ID IN(").append(lParams).append(") ORDER BY TYPE");
				 lPrpStmt=mConn.prepareStatement(lStrQuery.toString());
				 int lIndex = 1;
				 // The same placeholder list appears in all three UNION parts, so the IDs are
				 // bound three times in order: 4, 9 binds 4, 9, 4, 9, 4, 9.
				 for(int lPart = 0; lPart < 3; lPart++)
				 {
					 for(int i = 0; i < lEnqIds.size(); i++)
					 {
						 lPrpStmt.setString(lIndex++, (String)lEnqIds.get(i));
					 }
				 }
				 mLog.fatal("lStrQuery"+lStrQuery.toString());
				 lRst=lPrpStmt.executeQuery();
				 while(lRst.next())
				 {
					 strEnqFields.append(lRst.getString("ENQ_FIELD_ID")).append("~").append(lRst.getString("TYPE")).append("##");					 
				 }
				 
			 }
			 catch(SQLException e)
			{
				// Errors are only logged; the method then returns whatever was collected before
				// the failure.
				mLog.fatal("SQLException occured in getEnqListScrFld",e);
			}
			 catch(Exception ex)
			{
				 mLog.fatal("Exception occured in getEnqListScrFld",ex);
			}
			 finally
			 {
				try
				{
					DBResourceUtil.closeResource(lStrQuery);
					DBResourceUtil.closeResource(lRst);
					DBResourceUtil.closeResource(lPrpStmt);
				}
				catch(Exception ex)
				{
					mLog.fatal("Exception occured while closing Resource",ex);
				}
			 }
			 
			 // The trailing ## is removed, giving id~type##id~type.
			 if(!"".equals(strEnqFields.toString()) && strEnqFields.lastIndexOf("##")==strEnqFields.length()-2)
			{
				return strEnqFields.substring(0, strEnqFields.lastIndexOf("##")).toString();
			}
			return strEnqFields.toString();
		}
		return "";
	 }
	 
	 
	 
	 /**  
	  * Method to Execute Validate Enquiry Linkage.
	  * @param lEnquiryId - enq id of the enquiry to check for linkages
	  * @param lConn - the conn
	  * @return true if the enquiry is linked
	  * @throws OWFatalException the OW fatal exception 
	  */ 
	 public boolean validateEnquiryLinkage(String lEnquiryId,Connection lConn) throws OWFatalException
	 {
		 StringBuffer lSqlQuery = null;		
		 PreparedStatement lPrpStmt = null;
		 ResultSet lRstSet = null;
		boolean lReturnFlag = false;
		 try 
		 {
			 lSqlQuery =new StringBuffer();
			 // IN (?) with one bind matches a single ID, so the argument is one enquiry ID; an
			 // enquiry that links to another or is linked from one gives true.
			 lSqlQuery.append("SELECT ENQ_ID FROM TB_ENQ_LINKAGES_MASTER WHERE ENQ_ID IN(?) OR LINKED_ENQ_ID IN (?)");
			 lPrpStmt=lConn.prepareStatement(lSqlQuery.toString());
			 lPrpStmt.setString(1,lEnquiryId);
			 lPrpStmt.setString(2,lEnquiryId);
			 lRstSet=lPrpStmt.executeQuery();
			 // Any row sets the flag; the loop reads every row without stopping early.
			 while(lRstSet.next())
			 {
				 lReturnFlag=true;
			 }
		 } 
		 catch (SQLException e) 
		 {
			 mLog.fatal("SQLException occured validateEnquiryLinkage", e );
			 OWFatalException owfe=new OWFatalException("WF-1002");
			 owfe.initCause(e);
			 throw owfe;
		 }
		 catch (Exception ex) 
		 {
			 mLog.fatal("Exception occured validateEnquiryLinkage", ex );
			 OWFatalException owfe=new OWFatalException("WF-1001");
			 owfe.initCause(ex);
			 throw owfe;
		 }
		 finally 
		 {
			 // A failure while closing throws WF-1001 from the finally block, replacing any
			 // exception already leaving the try.
			 try {
				 DBResourceUtil.closeResource(lSqlQuery);
				 DBResourceUtil.closeResource(lPrpStmt);
				 DBResourceUtil.closeResource(lRstSet);
			 } 
			 catch (Exception e) 
			 {
				 mLog.fatal("Exception occured while closing Resource",e);
				 OWFatalException owfe=new OWFatalException("WF-1001");
				 owfe.initCause(e);
				 throw owfe;
			 }
		 }
		 return lReturnFlag;
	 }
}
