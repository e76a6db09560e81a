/*
 * Manages document types (categories) as maker-checker requests. Requests are written to and read
 * from TB_CATEGORY_WORK, authorised rows are copied into TB_CATEGORY, audit copies go to
 * TB_CATEGORY_HISTORY, and the cache is filled from TB_CATEGORY. When the static indexer flag read
 * from setup is "Y", most steps also go through DataFieldStore for the doc type's link fields.
 * They also keep the doc type's linked transaction and master table lists, stored as "NAME,FLAG;"
 * strings, in matching work, master and history tables. The field pick-list string passes through
 * the currency and search-picklist enrichers before being parsed into LinkField_Entity rows. The
 * instance fields res and indexCounter carry search-parameter state from one enricher call to the
 * next on the same instance.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.entity.DocType_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.LinkField_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.HashCodeUtility;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds the code for all the db operations related to doctype
 */

public class DocType_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger.getInstance(DocType_Store.class.getName());
	/**
	 * Static, so one value is shared by every instance in the JVM. getIndexerAtribute reads it
	 * from setup only while it is still null, so the first successful read stays in force until
	 * the class is unloaded.
	 */
	private static String mIndexerFlag = null;
	/**
	 * Comma-terminated list of search parameter ids built by removeDuplicateDataFields, for
	 * example "7,9,". No method here clears it, so ids from earlier calls on the same instance
	 * remain in it and feed later picklist queries.
	 */
	private String res = "";
	/**
	 * Counts the search-picklist rows read by addSearchParametersForPicklist. While it is 0,
	 * removeDuplicateDataFields appends ids without checking res. From the second row on it also
	 * skips ids already in res.
	 */
	private int indexCounter = 0;

	/**
	 * Instance constant. The two field-enrichment methods declare local variables of the same
	 * name, which shadow it inside those methods.
	 */
	private final String ROWSEPARATOR = ";";

	/**
	 * Reads the value of the Indexer setup attribute from DB once and keeps it
	 * in mIndexerFlag. This is the difference between the Work flow and the
	 * Indexer application.
	 * 
	 * @param pConn
	 *            The connection object
	 * @throws OWException
	 *             The user defined exception
	 * @throws OWFatalException
	 *             The Fatal Exception.
	 */
	public void getIndexerAtribute(Connection pConn) throws OWException, OWFatalException {
		// Lazy load. The setup table is only queried while no value has been kept. A null returned
		// by getSetupValue therefore causes another read on the next call.
		if (mIndexerFlag == null) {
			DatabaseUtility_Store lDatabaseUtility_Store = new DatabaseUtility_Store();
			// A fresh utility store is bound to the caller's connection, so the setup read runs on
			// the same connection, and transaction, as the operation that needs it.
			lDatabaseUtility_Store.setConnection(pConn);
			// While reading the information from DB, specify the section. This
			// is to check whether
			// Work flow or Indexer.
			mIndexerFlag = lDatabaseUtility_Store.getSetupValue("INDEXER", "INDEXER");
		} // End of if(mIndexerFlag == null)
	} // End of getIndexerAtribute

	/**
	 * Reads the value of Indexer attribute from DB. If it is Indexer
	 * application then value of indexer attribute is "Y", for WorkFlow it is "N"
	 * 
	 * @param pConn
	 *            The conenction Object
	 * @return boolean true in case of Indexer Application. false otherwise.
	 * @throws OWException
	 *             The user defined exception
	 * @throws OWFatalException
	 *             The Fatal Exception.
	 */
	private boolean isIndexerApplication(Connection pConn) throws OWException, OWFatalException {
		// By Default the application is not the Indexer
		boolean lIsIndexerPresent = false;
		try {
			getIndexerAtribute(pConn);

			// The comparison ignores case, so "y" also counts as indexer. Any other value,
			// including "N", gives false. A flag still null here raises a NullPointerException,
			// which the generic catch below turns into WF-10001.
			lIsIndexerPresent = mIndexerFlag.equalsIgnoreCase("Y");

		} catch (OWException owe) {
			// The two domain exceptions are rethrown as they are, so only unexpected exceptions
			// reach the wrapping catch below.
			throw owe;
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in isIndexerApplication");
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		return lIsIndexerPresent;

	}

	/**
	 * Returns true when the checker id equals the maker id stored on the request, with a
	 * case-sensitive equals. When no request row exists, getMaker returns "", so any non-empty
	 * checker id gives false.
	 */
	protected boolean isMaker(Connection pConn, int pReqID, String pCheckerID) throws OWException, OWFatalException {
		String lMakerid = getMaker(pConn, pReqID);
		if (mLog.isDebugEnabled()) {
			mLog.debug("lMakerid:" + lMakerid + "pCheckerID:" + pCheckerID);
		}
		if (lMakerid.equals(pCheckerID)) {
			return true;
		}
		return false;
	}

	/**
	 * Reads MAKERID of the request row with this REQID from TB_CATEGORY_WORK. Only the first row
	 * is used, and "" is returned when no row matches.
	 */
	protected String getMaker(Connection pConn, int pReqID) throws OWException, OWFatalException {
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		String lMakerID = "";
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");

		lSqlQuery.append(" MAKERID ");
		lSqlQuery.append(" FROM ");
		// mWFSchema is placed directly before the table name with no separator added. It must
		// therefore carry its own trailing separator or be empty. The same pattern is used in
		// every query in this class.
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_CATEGORY_WORK");
		lSqlQuery.append(" WHERE REQID=?");
		if (mLog.isDebugEnabled())
			mLog.debug("Inside DocType_Store authorize Query:" + lSqlQuery.toString());

		try {

			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, pReqID);
			lRst = stmt.executeQuery();
			// At most one row is read. A null MAKERID column yields a null return value rather
			// than "".
			if (lRst.next()) {
				lMakerID = lRst.getString(1);

			}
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
			// The statement is closed before the result set. Under JDBC, closing a statement also
			// closes its current result set, and a second close on a closed result set has no
			// effect.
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
		return lMakerID;
	}

	/**
	 * Builds the doc type cache from the TB_CATEGORY table, one cached entry
	 * per category id.
	 * @throws OWFatalException
	 *             The Fatal Exception.
	 */
	public final void buidDocTypeCache() throws OWFatalException {

		// Builds the doc type cache from TB_CATEGORY, one cached entry per CATEGORYID. Optional
		// per-language description columns are selected after the seven fixed columns. It uses the
		// store's own mConn, so that connection must be set before the call.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		DocType_Entity lDocTypeEntity = null;
		DatabaseUtility_Store lDBUtilityStore = null;
		ArrayList lDataObjList = null;
		StringBuffer lModuleBuf = null;
		String[] lKeyArr = null;
		HashMap lLangProdDescMap = null;
		String lMultiLingDesc = null;

		// Added For Multi Language
		try {
			// Language setup: each DataObject in the "LANG" list supplies one extra column name
			// (its module) and one map key, kept at the same array index.
			lDBUtilityStore = new DatabaseUtility_Store();
			lDBUtilityStore.setConnection(mConn);
			lDataObjList = lDBUtilityStore.getDataObjList("LANG");
			if (lDataObjList != null && lDataObjList.size() > 0) {
				int lSize = lDataObjList.size();
				lModuleBuf = new StringBuffer();
				lKeyArr = new String[lSize];
				DataObject lDataObj = null;
				// Example: two language entries with modules M1 and M2 and keys K1 and K2 produce
				// ",M1,M2" for the select list and lKeyArr = {K1, K2}.
				for (int i = 0; i < lSize; i++) {
					lDataObj = (DataObject) lDataObjList.get(i);
					lModuleBuf.append(",").append(lDataObj.getModule());
					lKeyArr[i] = lDataObj.getKey();
				}
			}
			// End For Multi Language

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append(
					"SELECT CATEGORYID, CATEGORYDESC, CACHEPERIOD,SHORTCODE,ZOOM_PERCENT,SCAN_TYPE");
			lSqlQuery.append(",DB_TABLE ");
			// lModuleBuf is null when no language entries exist. The query then selects only the
			// seven fixed columns, and lKeyArr stays null, so the per-row language loop is
			// skipped.
			if (lModuleBuf != null && lModuleBuf.length() > 0) {
				lSqlQuery.append(lModuleBuf);
			}
			lSqlQuery.append(" FROM " + mWFSchema + "TB_CATEGORY");
			lSqlQuery.append(" ORDER BY CATEGORYID");

			if (mLog.isDebugEnabled())
				mLog.debug("buidDocTypeCache : Sql Query : " + lSqlQuery.toString());

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();

			// Rows arrive in CATEGORYID order. Each row becomes a new entity stored under its
			// CATEGORYID with the "TB_CATEGORY" cache identifier.
			while (lResultSet.next()) {

				lDocTypeEntity = new DocType_Entity();
				lDocTypeEntity.setCategoryId(lResultSet.getInt(1));
				lDocTypeEntity.setCategoryDesc(lResultSet.getString(2));
				lDocTypeEntity.setCachePeriod(lResultSet.getInt(3));
				lDocTypeEntity.setShortCode(lResultSet.getString(4));
				lDocTypeEntity.setZoomPercent(lResultSet.getInt(5));
				lDocTypeEntity.setScanType(lResultSet.getString(6));

				// Start For Multi Language code
				if (lKeyArr != null) {
					lLangProdDescMap = new HashMap();
					// Language columns follow the seven fixed columns, so language i (counting
					// from 1) sits at column 7 + i. With two keys, columns 8 and 9 are read and
					// matched to lKeyArr[0] and lKeyArr[1].
					for (int i = 1; i <= lKeyArr.length; i++) {
						lMultiLingDesc = lResultSet.getString(7 + i);
						// A null translated description falls back to CATEGORYDESC, column 2, so
						// every key gets a non-null text when the base description is non-null.
						if (lMultiLingDesc == null)
							lMultiLingDesc = lResultSet.getString(2);
						lLangProdDescMap.put(lKeyArr[i - 1], lMultiLingDesc);
					}
				}
				// End For Multi Language code
				putRowInCache(lDocTypeEntity, lResultSet.getInt(1), "TB_CATEGORY");
			}
		} catch (SQLException se) {
			// The SQL failure is logged with its cause but rethrown as WF-10002 without the cause
			// attached. Other failures become WF-10001 the same way.
			mLog.fatal("SQLException Error in buidDocTypeCache :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in buidDocTypeCache :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			// Result set and statement are closed in separate try blocks, so a failure closing one
			// still lets the other be closed.
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("buidDocTypeCache ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("buidDocTypeCache ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * putRowInCache is used to put objects into the cache.
	 * @param pData
	 *            The objects to be put into cache.
	 * @param lDocTypeId
	 *            The unique key to lookup the cache.
	 * @param pIdentifier
	 *            The cache identifier.
	 */
	private void putRowInCache(Object pData, int lDocTypeId, String pIdentifier) {
		try {
			// Wraps the row with an Integer key equal to the category id, so lookups must use an
			// Integer of the same value.
			CachedObject pCalObj = new CachedObject(pData, new Integer(lDocTypeId), 0);
			CacheMap.putCache(pCalObj, pIdentifier, true);
		} catch (Exception e) {
			// Cache failures are only logged. The row is left out of the cache, and the caller's
			// loop continues with the next row.
			mLog.fatal("Error in putRowInCache ", e);
		}
	}

	/**
	 * Returns the resultset for the authorized DOCTYPEs.
	 * @param pConn
	 *            Connection object
	 * @param pEntity
	 *            Entity object.
	 * @param pWhereClause
	 *            where clause .If you need all the fields in a search then it
	 *            should be specified with carat(')(e.g, 'doc%').
	 * @param pOrderByDetails
	 *            for which the order by sorting needs to be done.
	 * @return WFCachedRowSet The doctype code, description, cache period,
	 *         shortcode for all the authorized Doctypes.
	 * @throws OWException
	 *             The user defined exception.
	 * @throws OWFatalException
	 *             The Fatal Exception.
	 */
	@Override
	public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails)
			throws OWException, OWFatalException {

		// Lists authorised doc types, that is, TB_CATEGORY rows with no pending request in
		// TB_CATEGORY_WORK. The caller's filter and ordering text are added to the query as given.
		if (mLog.isDebugEnabled())
			mLog.debug("inside getAuthList, pWhereClause: " + pWhereClause + " , pOrderByDetails: " + pOrderByDetails);

		DocType_Entity lDocTypeEntity = (DocType_Entity) pEntity;

		// Getting the display field from the Entity layer.
		String[] lDisplayFields;
		// Getting the primary field from the Entity layer.
		lDocTypeEntity.getPrimaryFields();
		// Only the display fields are used. The first one is the default sort column, so the
		// entity must report at least one display field when no order is given.
		lDisplayFields = lDocTypeEntity.getDisplayFields();

		// Example: with no order given and a first display field of CATEGORYDESC, the query ends
		// with "ORDER BY CATEGORYDESC asc".
		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {

			// Order by the very first display field by default.
			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if (mLog.isDebugEnabled())
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
		} // End of if(pOrderByDetails == null)
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		// Construct the query to retrieve the data from the databases.
		lSqlQuery.append("Select ");
		lSqlQuery.append(
				"CATEGORYID, CATEGORYDESC,CACHEPERIOD,SHORTCODE,ZOOM_PERCENT,SCAN_TYPE,MAKERID, MAKERDATE, CHECKERID, CHECKERDATE");
		lSqlQuery.append(" from ");
		lSqlQuery.append(mWFSchema).append("TB_CATEGORY");
		// Categories that still have any row in TB_CATEGORY_WORK, whatever its status, are left
		// out. A doc type with an open request is therefore absent from this list until that
		// request is removed.
		lSqlQuery.append(" WHERE CATEGORYID  NOT IN (SELECT CATEGORYID FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_CATEGORY_WORK)");

		// If the where clause is available, append it to the query.
		if (pWhereClause != null && pWhereClause.length() > 0) {
			// The where clause is joined with AND as raw SQL text, so the caller must supply a
			// complete, valid condition. Its quoting and wildcards reach the database unchanged.
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		} // End of if(pWhereClause != null ...

		// If the order by details is available, then append it to the query.
		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		} // End of if(pOrderByDetails != null...
		if (mLog.isDebugEnabled())
			mLog.debug("getAuthList Query:" + lSqlQuery.toString());
		try {
			// A plain Statement is used because the caller's fragments are already part of the SQL
			// text and there are no bind values.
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
				if (stmt != null) {
					stmt.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in Finally", e);
			}
		} // End of finally

		// The row set is returned after the statement and result set have been closed in the
		// finally block.
		return lCachedRowSet;
	} // end of getAuthList(Connection pConn ---

	/**
	 * This method retrieves authorized view information of an entity.
	 * @param pConn
	 *            Connection object
	 * @param pEntity
	 *            Entity object.
	 * @return lDocTypeEntity Entity object which contains the corresponding
	 *         information of the Entity object.
	 * @throws OWException
	 *             The user defined exception.
	 * @throws OWFatalException
	 *             The Fatal Exception.
	 */
	@Override
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside DocType store getAuthViewData");
		// Fills the passed entity in place from TB_CATEGORY using its category id, and returns the
		// same object.
		DocType_Entity lDocTypeEntity = (DocType_Entity) pEntity;

		int lDocTypeId = lDocTypeEntity.getCategoryId();
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		try {

			// Construct the query to retrieve the data from the databases.
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append(
					"CATEGORYID, CATEGORYDESC, CACHEPERIOD,SHORTCODE, ZOOM_PERCENT, SCAN_TYPE");
			lSqlQuery.append(",DB_TABLE ");
			lSqlQuery.append(",MASTER_DB_TABLE,CATEGORYCODE ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_CATEGORY  ");
			lSqlQuery.append("WHERE CATEGORYID=?");
			if (mLog.isDebugEnabled())
				mLog.debug("getAuthViewData TB_CATEGORY Query:" + lSqlQuery.toString());
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, lDocTypeId);
			lRst = stmt.executeQuery();

			// A missing category raises OWException WF-30014. The OWException catch further down
			// rethrows it without wrapping.
			if (lRst.next()) {
				lDocTypeEntity.setCategoryId(lRst.getInt(1));
				lDocTypeEntity.setCategoryDesc(lRst.getString(2));
				lDocTypeEntity.setCachePeriod(lRst.getInt(3));
				lDocTypeEntity.setShortCode(lRst.getString(4));
				lDocTypeEntity.setZoomPercent(lRst.getInt(5));
				lDocTypeEntity.setScanType(lRst.getString(6));
				lDocTypeEntity.setDocumentTableName(lRst.getString(7));
				lDocTypeEntity.setDocumentMasterTableName(lRst.getString(8));
				lDocTypeEntity.setCategoryCode(lRst.getString(9));

				// In the indexer application, the link fields and linked table lists are read from
				// the authorised (master) tables by category id. The request-based views read them
				// from the work tables by REQID instead.
				if (isIndexerApplication(pConn)) {
					DataFieldStore lDataFieldStore = new DataFieldStore();
					lDocTypeEntity.setLinkFieldEntities(lDataFieldStore.getAuthViewData(pConn, lDocTypeId, false));
					// Get the transaction and master tables from master
					lDocTypeEntity
							.setLinkedTables(getDoctypeTransactionTablesFromMaster(pConn, lDocTypeEntity.getCategoryId()));
					lDocTypeEntity
							.setLinkedMasterTables(getDoctypeMasterTablesFromMaster(pConn, lDocTypeEntity.getCategoryId()));
				}

				// Table details for "DOCUMENT" and "MASTER_TABLES_FOR_DOCUMENT" are loaded whether
				// or not the application is the indexer.
				lDocTypeEntity.setTableDetails(getTransactionTable(pConn, "DOCUMENT"));
				lDocTypeEntity.setMasterTableDetails(getTransactionTable(pConn, "MASTER_TABLES_FOR_DOCUMENT"));
				// The resources are closed here on success and again in the finally block.
				DBResourceUtil.closeResource(lRst);
				DBResourceUtil.closeResource(stmt);
			} else {
				mLog.fatal("Row is not available with CATEGORYID : " + lDocTypeId);
				throw new OWException("WF-30014");
			}
			if (mLog.isDebugEnabled())
				mLog.debug("End OW_ATTRIBUTE Query");
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException e) {
			throw e;
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(stmt);
		}
		return lDocTypeEntity;
	}

	/**
	 * This method retrieves Unauthorized view information of an entity.
	 * @param pConn
	 *            Connection object
	 * @param pEntity
	 *            Entity object.
	 * @return lDocTypeEntity Entity object which contains the corresponding
	 *         information of the Entity object.
	 * @throws OWException
	 *             The user defined exception.
	 * @throws OWFatalException
	 *             The Fatal Exception.
	 */
	@Override
	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside getUnAuthViewData");
		// Fills the entity from the request row in TB_CATEGORY_WORK that has the entity's REQID,
		// whatever the row's status.
		DocType_Entity lDocTypeEntity = (DocType_Entity) pEntity;

		// Holds ResultSet for the PreparedStatement
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		// Holds the value of the reqid.
		int lReqId = lDocTypeEntity.getReqID();
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		// MAKERDATE is column 6 in this select list but is not copied. That is why zoom and scan
		// type are read from columns 7 and 8 below.
		lSqlQuery.append(
				"REQID,CATEGORYID, CATEGORYDESC, CACHEPERIOD,SHORTCODE,MAKERDATE , ZOOM_PERCENT,SCAN_TYPE,DB_TABLE,MASTER_DB_TABLE,CATEGORYCODE ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_CATEGORY_WORK");
		lSqlQuery.append(" WHERE REQID =? ");
		if (mLog.isDebugEnabled())
			mLog.debug("getUnAuthViewData Query:" + lSqlQuery.toString());
		try {

			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, lReqId);
			lRst = stmt.executeQuery();
			// No matching request raises OWException WF-30014, which is rethrown unchanged by the
			// first catch.
			if (lRst.next()) {
				lDocTypeEntity.setReqID(lRst.getInt(1));
				lDocTypeEntity.setCategoryId(lRst.getInt(2));
				lDocTypeEntity.setCategoryDesc(lRst.getString(3));
				lDocTypeEntity.setCachePeriod(lRst.getInt(4));
				lDocTypeEntity.setShortCode(lRst.getString(5));
				lDocTypeEntity.setZoomPercent(lRst.getInt(7));
				lDocTypeEntity.setScanType(lRst.getString(8));
				lDocTypeEntity.setDocumentTableName(lRst.getString(9));
				lDocTypeEntity.setDocumentMasterTableName(lRst.getString(10));
				lDocTypeEntity.setCategoryCode(lRst.getString(11));
				// Link fields come from the request copy keyed by REQID. The linked table lists
				// are read back from the work tables, also by REQID.
				if (isIndexerApplication(pConn)) {
					DataFieldStore lDataFieldStore = new DataFieldStore();
					lDocTypeEntity.setLinkFieldEntities(lDataFieldStore.getUnAuthViewData(pConn, lReqId, false));
					// Get the transaction and master tables details from Work
					lDocTypeEntity.setLinkedTables(getDoctypeTransactionTablesFromWork(pConn, lDocTypeEntity.getReqID()));
					lDocTypeEntity
							.setLinkedMasterTables(getDoctypeMasterTablesFromWork(pConn, lDocTypeEntity.getReqID()));
				}

				lDocTypeEntity.setTableDetails(getTransactionTable(pConn, "DOCUMENT"));
				lDocTypeEntity.setMasterTableDetails(getTransactionTable(pConn, "MASTER_TABLES_FOR_DOCUMENT"));
			} else // Checks for a record in the resultset and if not found
					// then throws OWException
			{
				mLog.fatal("Row is not available with reqid: " + lReqId);
				throw new OWException("WF-30014");
			} // End of else
		} catch (OWException owe) {
			throw owe;
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			// In this method the SQL and generic failures carry message text rather than a WF
			// code.
			OWFatalException owfe = new OWFatalException("Exception in fetching data in database");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("Exception in Fetching data from database");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				} // End of if(stmt != null)

				if (lRst != null) {
					lRst.close();
				} // End of if(lRst != null)
			} // End of try
			catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			} // End of catch
		}
		return lDocTypeEntity;
	}

	/**
	 * This method retrieves Unauthorized Draft view information of an entity.
	 * @param pConn
	 *            Connection object
	 * @param pEntity
	 *            Entity object.
	 * @return lDocTypeEntity Entity object which contains the corresponding
	 *         information of the Entity object.
	 * @throws OWException
	 *             The user defined exception.
	 * @throws OWFatalException
	 *             The Fatal Exception.
	 */
	@Override
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		mLog.debug("Inside Prod store getDraftViewData");

		// Like getUnAuthViewData, but it only matches a request whose STATUS is "draft". A request
		// in any other status raises WF-30014.
		DocType_Entity lDocTypeEntity = (DocType_Entity) pEntity;
		System.out.println("lDocTypeEntity..=" + lDocTypeEntity);
		// Holds the value of the reqid.
		int lReqId = lDocTypeEntity.getReqID();

		// Holds ResultSet for the PreparedStatement
		ResultSet lRst = null;

		PreparedStatement stmt = null;

		StringBuffer lSqlQuery = new StringBuffer();

		lSqlQuery.append("SELECT ");
		lSqlQuery.append(
				"REQID,CATEGORYID, CATEGORYDESC, CACHEPERIOD,SHORTCODE, ZOOM_PERCENT, SCAN_TYPE,DB_TABLE,MASTER_DB_TABLE,CATEGORYCODE ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_CATEGORY_WORK");
		// The status value is bound as the lowercase literal "draft", so only rows stored with
		// that exact text match, unless the database compares text without regard to case.
		lSqlQuery.append(" WHERE REQID= ?");
		lSqlQuery.append(" AND STATUS=?");

		mLog.debug("Inside DocType store getUnAuthViewData Query:" + lSqlQuery.toString());
		try {

			stmt = pConn.prepareStatement(lSqlQuery.toString());

			stmt.setInt(1, lReqId);

			stmt.setString(2, "draft");
			lRst = stmt.executeQuery();
			// This select list has no MAKERDATE, so the columns line up one-to-one with the
			// setters: zoom is column 6 and scan type is column 7.
			if (lRst.next()) {
				lDocTypeEntity.setReqID(lRst.getInt(1));
				lDocTypeEntity.setCategoryId(lRst.getInt(2));
				lDocTypeEntity.setCategoryDesc(lRst.getString(3));
				lDocTypeEntity.setCachePeriod(lRst.getInt(4));
				lDocTypeEntity.setShortCode(lRst.getString(5));
				lDocTypeEntity.setZoomPercent(lRst.getInt(6));
				lDocTypeEntity.setScanType(lRst.getString(7));
				lDocTypeEntity.setDocumentTableName(lRst.getString(8));
				lDocTypeEntity.setDocumentMasterTableName(lRst.getString(9));
				lDocTypeEntity.setCategoryCode(lRst.getString(10));

				if (isIndexerApplication(pConn)) {
					DataFieldStore lDataFieldStore = new DataFieldStore();
					lDocTypeEntity.setLinkFieldEntities(lDataFieldStore.getUnAuthViewData(pConn, lReqId, false));
					// Get the transaction and master tables details from Work
					lDocTypeEntity.setLinkedTables(getDoctypeTransactionTablesFromWork(pConn, lDocTypeEntity.getReqID()));
					lDocTypeEntity
							.setLinkedMasterTables(getDoctypeMasterTablesFromWork(pConn, lDocTypeEntity.getReqID()));

				}

				lDocTypeEntity.setTableDetails(getTransactionTable(pConn, "DOCUMENT"));
				lDocTypeEntity.setMasterTableDetails(getTransactionTable(pConn, "MASTER_TABLES_FOR_DOCUMENT"));
			} else // Checks for a record in the resultset and if not found
					// then throws OWException
			{
				mLog.fatal("Row is not available with reqid: " + lReqId);
				throw new OWException("WF-30014");
			} // End of else
		} catch (OWException owe) {
			throw owe;
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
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
				if (stmt != null) {
					stmt.close();
				} // End of if(stmt != null)

				if (lRst != null) {
					lRst.close();
				} // End of if(lRst != null)
			} // End of try
			catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			} // End of catch
		}
		return lDocTypeEntity;
	}

	/**
	 * Returns true when TB_CATEGORY already holds a doc type with the same description or the same
	 * code; either match is enough. A null code never matches under SQL "=", so only the
	 * description is compared then.
	 */
	@Override
	protected boolean isRecordPresent(Connection pConn, IEntity pEntity) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		String lDocTypeLabel = null;
		DocType_Entity lDocTypeEntity = null;
		try {
			lDocTypeEntity = (DocType_Entity) pEntity;

			System.out.println("isRecordPresent..lDocTypeEntity..=" + lDocTypeEntity);
			lDocTypeLabel = lDocTypeEntity.getCategoryDesc();
			String lDocTypeCode = lDocTypeEntity.getCategoryCode();

			if (mLog.isDebugEnabled())
				mLog.debug("isRecordPresent : lDocTypeLabel :" + lDocTypeLabel);

			// Query to find a doc type with the same description or code
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select CATEGORYDESC from " + mWFSchema + "TB_CATEGORY");
			lSqlQuery.append(" where CATEGORYDESC = ? OR CATEGORYCODE = ?");

			if (mLog.isDebugEnabled())
				mLog.debug("isRecordPresent : SqlQuery :" + lSqlQuery.toString());

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lDocTypeLabel);
			lPreparedStatement.setString(2, lDocTypeCode);

			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isRecordPresent :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in isRecordPresent :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			lPreparedStatement = null;
			lResultSet = null;
		}
		if (mLog.isDebugEnabled())
			mLog.debug("isDocTypePresent : isExist :" + isExist);
		return isExist;
	}

	/**
	 * Checks whether the same maker already has another draft request in TB_CATEGORY_WORK with
	 * this description or code.
	 */
	@Override
	protected boolean isDraftExist(Connection pConn, IEntity pEntity) throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		String lDocTypeLabel, lMakerId, lDocTypeCode;
		int lRequestId;
		DocType_Entity lDocTypeEntity = (DocType_Entity) pEntity;
		if (mLog.isDebugEnabled())
			mLog.debug("isDraftExist....lDocTypeEntity..=" + lDocTypeEntity);

		lDocTypeLabel = lDocTypeEntity.getCategoryDesc();
		lDocTypeCode = lDocTypeEntity.getCategoryCode();
		lMakerId = lDocTypeEntity.getMakerID();
		lRequestId = pEntity.getReqID();

		if (mLog.isDebugEnabled())
			mLog.debug("isDraftExist : ,pEntity = " + pEntity);
		try {
			// A null description or maker id is turned into WF-10001 by the generic catch below
			// before any query runs.
			if (lDocTypeLabel == null || lMakerId == null) {
				throw new Exception("Category Desc or MakerId is null");
			}
			StringBuffer lSqlQuery = new StringBuffer();
			// The "draft" status is written into the SQL as a literal, so only three values are
			// bound before the optional REQID filter.
			lSqlQuery.append("select CATEGORYDESC from ").append(mWFSchema).append("TB_CATEGORY_WORK")
					.append(" where (CATEGORYDESC = ? OR CATEGORYCODE = ?)").append(" and MAKERID = ?")
					.append(" and STATUS = '").append("draft").append("' ");
			// A saved draft (REQID > 0) is excluded from its own check. For example, editing
			// request 15 adds "REQID != ?" bound to 15. A new request with REQID 0 adds no such
			// filter.
			if (lRequestId > 0)
				lSqlQuery.append(" and REQID != ? ");

			if (mLog.isDebugEnabled())
				mLog.debug("isDraftExist : SqlQuery :" + lSqlQuery.toString());

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());

			lPreparedStatement.setString(1, lDocTypeLabel);
			lPreparedStatement.setString(2, lDocTypeCode);
			lPreparedStatement.setString(3, lMakerId);
			// The fourth parameter is bound only when the filter was added, so the number of bound
			// values always matches the placeholders.
			if (lRequestId > 0)
				lPreparedStatement.setInt(4, lRequestId);
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next())
				isExist = true;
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
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			lPreparedStatement = null;
			lResultSet = null;
		}
		if (mLog.isDebugEnabled())
			mLog.debug("isDraftExist : isExist :" + isExist);
		return isExist;

	}

	/**
	 * Returns true when any request that is not a draft, from any maker, exists in
	 * TB_CATEGORY_WORK with the same description or code.
	 */
	@Override
	protected boolean isRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		String lDocTypeLabel, lDoctypeCode;
		DocType_Entity lDocTypeEntity = (DocType_Entity) pEntity;

		if (mLog.isDebugEnabled())
			mLog.debug("isRequestExist..lDocTypeEntity..=" + lDocTypeEntity);

		lDocTypeLabel = lDocTypeEntity.getCategoryDesc();
		lDoctypeCode = lDocTypeEntity.getCategoryCode();

		if (mLog.isDebugEnabled())
			mLog.debug("isRequestExist : ,pEntity = " + pEntity);
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select CATEGORYDESC from " + mWFSchema + "TB_CATEGORY_WORK");
			lSqlQuery.append(" where (CATEGORYDESC = ? OR CATEGORYCODE = ?)").append(" and STATUS != '")
					.append("draft").append("' ");

			if (mLog.isDebugEnabled())
				mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lDocTypeLabel);
			lPreparedStatement.setString(2, lDoctypeCode);
			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next())
				isExist = true;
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
			// Unlike most methods here, a failure to close is thrown as WF-10001. A throw from
			// finally replaces any exception that was already propagating from the try block.
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("isRequestExist ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("isRequestExist  ERROR while closing the Statement ", e);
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
	 * Inserts the details of all DocTypes to the Request table
	 * 
	 * @param pConn
	 *            The Connection object.
	 * @param pEntity
	 *            The entity object.
	 * @param pAction
	 *            The action.
	 * @param pStatus
	 *            The status of the request.
	 * @throws OWException
	 *             The User defined Exception.
	 * @throws OWFatalException
	 *             The FatalException.
	 */
	@Override
	protected void insertIntoRequestTable(Connection pConn, IEntity pEntity, String pAction, String pStatus)
			throws OWException, OWFatalException {

		// Creates a new request row in TB_CATEGORY_WORK under a fresh request id. In the indexer
		// application it also stores the doc type's link fields and linked table lists against
		// that request.
		PreparedStatement lPrepareStatement = null;
		Statement stmt = null;
		ResultSet lRst = null;

		int lReqId = 0;
		int lDocTypeId = 0;

		DocType_Entity lDocTypeEntity = (DocType_Entity) pEntity;
		// The values are read before the try block. pAction is dereferenced just below, so it must
		// be non-null.
		int lCachePeriod = lDocTypeEntity.getCachePeriod();
		lDocTypeId = lDocTypeEntity.getCategoryId();
		String lDocTypeDesc = lDocTypeEntity.getCategoryDesc();
		String lShortCode = lDocTypeEntity.getShortCode();
		String lMakerid = lDocTypeEntity.getMakerID();
		// One timestamp is used both for the work row's MAKERDATE and for the link-field rows, so
		// both carry the same maker date.
		java.sql.Timestamp lTransactionTime = getTransactionTime();
		StringBuffer lStrBuff = null;

		// If the operation is New then set the lDocTypeId to 0.
		if (pAction.equalsIgnoreCase("new"))
			lDocTypeId = 0;

		// By this point a "new" action has forced the stored CATEGORYID to 0. The real id is only
		// produced from the category code when insertRecord authorises the request.
		try

		{

			stmt = pConn.createStatement();
			if (mLog.isDebugEnabled())
				mLog.debug("Inside insertIntoRequestTable , lDocTypeEntity=  " + lDocTypeEntity);

			// Gets the request id from the squence table.

			lReqId = getNextRequestSeqenceID(pConn);
			mLog.debug("lReqId: " + lReqId);
			// The new REQID is set on the entity before the inserts. insertDoctype...IntoWork read
			// it from pEntity and would otherwise write the linked tables under the old id.
			lDocTypeEntity.setReqID(lReqId);

			lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			// Fourteen columns match the fourteen placeholders bound below, in the same order.
			lStrBuff.append(
					"TB_CATEGORY_WORK  (REQID, CATEGORYID, CATEGORYDESC, CACHEPERIOD,SHORTCODE,MAKERID, MAKERDATE, ACTION, STATUS,ZOOM_PERCENT,SCAN_TYPE");
			lStrBuff.append(",DB_TABLE,MASTER_DB_TABLE,CATEGORYCODE)");
			lStrBuff.append(" VALUES( ");
			lStrBuff.append("?,?,?,?,?,?,?,?,?,?,?");
			lStrBuff.append(",?,?,?)");

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in insertIntoRequestTable ****** " + lStrBuff.toString());
			}

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			lPrepareStatement.setInt(1, lReqId);
			lPrepareStatement.setInt(2, lDocTypeId);
			lPrepareStatement.setString(3, lDocTypeDesc);
			lPrepareStatement.setInt(4, lCachePeriod);
			lPrepareStatement.setString(5, lShortCode);
			lPrepareStatement.setString(6, lMakerid);
			lPrepareStatement.setTimestamp(7, lTransactionTime);
			lPrepareStatement.setString(8, pAction);
			lPrepareStatement.setString(9, pStatus);
			lPrepareStatement.setInt(10, lDocTypeEntity.getZoomPercent());
			lPrepareStatement.setString(11, lDocTypeEntity.getScanType());
			lPrepareStatement.setString(12, lDocTypeEntity.getDocumentTableName());
			lPrepareStatement.setString(13, lDocTypeEntity.getDocumentMasterTableName());
			lPrepareStatement.setString(14, lDocTypeEntity.getCategoryCode());
			lPrepareStatement.executeUpdate();

			// Only the indexer application keeps link fields and linked table lists. In the
			// workflow application the work row is the whole request.
			if (isIndexerApplication(pConn)) {
				DataFieldStore lDataFieldStore = new DataFieldStore();
				// The pick-list string is enriched twice, in this order: first with currency
				// fields of amount fields, then with the search parameter fields of search
				// picklists. The second call works on the string returned by the first. For a
				// "new" action both receive id 0 for their per-doctype exclusion.
				if (null != lDocTypeEntity.getFieldPickListDetails()) {
					lDocTypeEntity.setFieldPickListDetails(
							addCurrencyFieldForAmount(pConn, lDocTypeId, lDocTypeEntity.getFieldPickListDetails()));
					lDocTypeEntity.setFieldPickListDetails(
							addSearchParametersForPicklist(pConn, lDocTypeId, lDocTypeEntity.getFieldPickListDetails()));
				}
				if (mLog.isDebugEnabled())
					mLog.debug("Log after addSearchParametersForPicklist()- lDocTypeEntity.getFieldPickListDetails(): "
							+ lDocTypeEntity.getFieldPickListDetails());
				LinkField_Entity[] lLinkFieldEntity = lDataFieldStore
						.getDataFieldEntities(lDocTypeEntity.getFieldPickListDetails());

				// When the pick-list string yields no link fields, the fields already attached to
				// this doc type in the master tables are copied into the request.
				if (lLinkFieldEntity == null || lLinkFieldEntity.length == 0)
					lLinkFieldEntity = lDataFieldStore.getLinkedFieldListFromMaster(pConn, lDocTypeId, false);

				lDataFieldStore.insertIntoRequestTable(pConn, lReqId, lDocTypeId, lMakerid, lTransactionTime,
						lLinkFieldEntity, false);

				// A delete request stores no linked table lists in the work tables. Other actions
				// replace them from the entity's strings.
				if (pAction != null && !"delete".equalsIgnoreCase(pAction)) {

					// Inserting linked tables and master tables into transaction table and master
					// tables work respectively
					insertDoctypeTransactionTablesIntoWork(pConn, pEntity);
					insertDoctypeMasterTablesIntoWork(pConn, pEntity);
				}

			}
			// Set again so that the caller sees the new request id on the entity after every path.
			lDocTypeEntity.setReqID(lReqId);
		} // End of try
		catch (OWFatalException e) {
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

				if (stmt != null)
					stmt.close();

				if (lRst != null)
					lRst.close();

			}

			// End of try
			catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		} // End of finally
	}

	/**
	 * Appends to the data field details the currency fields of the amount
	 * type fields which are not yet attached to the doc type.
	 * @param pConn
	 *            , pDocTypeID, pStrDetailsOfDataFields
	 * @throws OWFatalException
	 *             .
	 */
	public String addCurrencyFieldForAmount(Connection pConn, int pDocTypeID, String pStrDetailsOfDataFields)
			throws OWFatalException {
		// Input rows are separated by ';' and columns by ','. The first column is the field id,
		// for example "12,CODE,TYPE,N,DT,10,N;". For amount fields among them, the method appends
		// rows for their currency fields that are not yet attached to the doc type.
		String ROWSEPARATOR = ";";
		String COLSEPARATOR = ",";
		String lRowData = "";
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		StringBuffer lDatastr = new StringBuffer();
		boolean IsRowFound = false;

		boolean mFlag = false;

		try {
			// StringTokenizer skips empty tokens, so a trailing or doubled ';' does not produce an
			// empty row. A null input throws before any query; the callers in this class pass only
			// non-null strings.
			StringTokenizer lStrRowData = new StringTokenizer(pStrDetailsOfDataFields, ROWSEPARATOR);

			// Input with no rows skips all queries. The result is then the input followed by one
			// ';'.
			mFlag = lStrRowData.hasMoreTokens();
			if (mFlag) {

				// This subquery returns the currency field ids of the listed fields whose control
				// type is "AMOUNT" and whose CURRENCY_FIELD is set. Its text is embedded twice in
				// the final query, with one placeholder per listed field each time.
				StringBuffer lSqlQuery = new StringBuffer(
						"select Currency_Field from ");
				lSqlQuery.append(mWFSchema)
						.append("TB_DATAFIELD_MASTER TDF LEFT JOIN TB_DF_CC_MAPPING TCCM ON TCCM.FIELD_ID = TDF.FIELD_ID LEFT JOIN TB_CONTROLCLASS_MASTER TCC ON (TCC.ID = TCCM.CC_ID AND TCC.ID_TYPE = 'CC') OR (TCC.ID = TDF.FIELD_ID AND TCC.ID_TYPE = 'DF') where ");

				lSqlQuery.append(" TDF.FIELD_ID IN (");

				ArrayList lFieldIds = new ArrayList();
				// Builds one "?" per row, comma separated, and keeps the field ids in the same
				// order for binding. Example: three rows give "(?,?,?)" and three ids.
				while (lStrRowData.hasMoreTokens()) {
					String[] Cols = lStrRowData.nextToken().split(COLSEPARATOR);
					lFieldIds.add(Cols[0]);
					lSqlQuery.append("?");
					if (lStrRowData.hasMoreTokens())
						lSqlQuery.append(",");
				}
				lSqlQuery.append(") AND UPPER(TCC.CONTROL_TYPE)='AMOUNT' AND TDF.CURRENCY_FIELD IS NOT NULL ");

				String lCurrIdsStr = lSqlQuery.toString();

				lSqlQuery = new StringBuffer("select tdm.Field_ID,tdm.name,tdm.Type,tdm.Allowed_Data_type,tdm.data_length from  ");

				lSqlQuery.append(mWFSchema)
						.append("TB_DATAFIELD_MASTER tdm left outer join (select tfm.field_id , tfm.Name  from ");
				lSqlQuery.append(mWFSchema).append("tb_doctype_field_master tfm where tfm.field_id in")

						.append("(" + lCurrIdsStr + ")");
				lSqlQuery.append("and DocType_id=?) tfm ON tdm.field_id=tfm.field_id");
				lSqlQuery.append(" where tdm.field_id in(");
				lSqlQuery.append(" " + lCurrIdsStr + " ) and tfm.field_id is null");

				// The final query returns, ordered by field id, each currency field from the
				// subquery that has no TB_DOCTYPE_FIELD_MASTER row for this doc type. The LEFT
				// OUTER JOIN with "IS NULL" keeps only unattached fields.
				lSqlQuery = new StringBuffer(
						"SELECT DF.FIELD_ID, DF.FIELD_CODE, DC.DATATYPE, DC.DATA_LENGTH, CC.CONTROL_TYPE FROM ");
				lSqlQuery.append(mWFSchema).append("TB_DATAFIELD_MASTER DF JOIN ")
						.append(mWFSchema).append("TB_DATACLASS_MASTER DC ON DC.ID = DF.DATACLASS_ID LEFT JOIN ");
				lSqlQuery.append(mWFSchema).append(
						"TB_DF_CC_MAPPING CCM ON CCM.FIELD_ID = DF.FIELD_ID JOIN ");
				lSqlQuery.append(mWFSchema).append(
						"TB_CONTROLCLASS_MASTER CC ON (CC.ID = CCM.CC_ID and CC.ID_TYPE='CC') " +
								"OR (DF.FIELD_ID=CC.ID AND CC.ID_TYPE='DF') ");
				lSqlQuery.append("LEFT OUTER JOIN (SELECT PFM.FIELD_ID ,PFM.FIELD_CODE FROM ");
				lSqlQuery.append(mWFSchema).append("TB_DOCTYPE_FIELD_MASTER PFM WHERE PFM.FIELD_ID IN")
						.append("(" + lCurrIdsStr + ")");
				lSqlQuery.append("AND DOCTYPE_ID = ?) PFM ON DF.FIELD_ID = PFM.FIELD_ID ");
				lSqlQuery.append("WHERE DF.FIELD_ID IN(").append(" " + lCurrIdsStr + " ) AND PFM.FIELD_ID IS NULL ");
				lSqlQuery.append("ORDER BY DF.FIELD_ID ");

				mLog.fatal(lSqlQuery.toString());

				lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());

				// Binding order follows the text: the ids for the first subquery, then the doc
				// type id, then the ids again. Example with 3 ids: positions 1 to 3 hold ids, 4
				// holds the doc type, and 5 to 7 hold ids. setFieldIds returns 4, and the
				// post-increment moves on to 5.
				int lParamIndex = setFieldIds(lPrepareStatement, 1, lFieldIds);
				lPrepareStatement.setInt(lParamIndex++, pDocTypeID);
				setFieldIds(lPrepareStatement, lParamIndex, lFieldIds);

				lRst = lPrepareStatement.executeQuery();

				// Each found field becomes one seven-column row ending in ';', with fixed "N" in
				// columns 4 and 7, for example "42,CODE,TYPE,N,DT,10,N;".
				while (lRst.next()) {
					lDatastr.append(String.valueOf(lRst.getInt("Field_ID")));
					lDatastr.append(COLSEPARATOR);

					lDatastr.append(lRst.getString("FIELD_CODE"));
					lDatastr.append(COLSEPARATOR);

					lDatastr.append(lRst.getString("CONTROL_TYPE"));

					lDatastr.append(COLSEPARATOR);

					lDatastr.append("N");
					lDatastr.append(COLSEPARATOR);

					lDatastr.append(lRst.getString("DATATYPE"));
					lDatastr.append(COLSEPARATOR);
					lDatastr.append(lRst.getString("DATA_LENGTH"));
					lDatastr.append(COLSEPARATOR);
					lDatastr.append("N");
					lDatastr.append(ROWSEPARATOR);

					IsRowFound = true;
				}
			}

			// With new rows, the last character of the input is cut, taken to be its trailing ';',
			// and the new rows are joined without their own last ';'. Example: "12,A;" plus
			// "42,B;" gives "12,A;42,B".
			if (IsRowFound) {
				lRowData = pStrDetailsOfDataFields.substring(0, (pStrDetailsOfDataFields.length() - 1)) + ROWSEPARATOR
						+ lDatastr.toString().substring(0, lDatastr.toString().length() - 1);
			} else {
				// With no new rows the input gets one more ';', for example "12,A;" becomes
				// "12,A;;".
				lRowData = pStrDetailsOfDataFields + ROWSEPARATOR + lDatastr.toString();
			}

			// The resources are closed here on success and again in the finally block.
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			// Only SQLException is wrapped. Runtime exceptions, such as a failed substring on an
			// unexpected input, leave the method unwrapped.
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);

		} // End of finally

		return lRowData;
	}

	/**
	 * Appends to the data field details the fields which are Search
	 * Parameters of Picklist type fields.
	 * @param pConn
	 *            , pDocTypeID, pStrDetailsOfDataFields
	 * @throws OWFatalException
	 *             .
	 */
	public String addSearchParametersForPicklist(Connection pConn, int pDocTypeID, String pStrDetailsOfDataFields)
			throws OWFatalException {
		// Reads the search parameter ids of the listed search-picklist fields. It then appends
		// rows for those parameter fields that are neither in the input nor attached to the doc
		// type. State kept in res and indexCounter carries across calls on one instance.
		String ROWSEPARATOR = ";";
		String COLSEPARATOR = ",";
		String lRowData = "";
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		StringBuffer lDatastr = new StringBuffer();
		boolean IsRowFound = false;
		boolean mFlag = false;
		int prevFieldId = 0;
		String controlType = "";

		try {

			StringTokenizer lStrRowData = new StringTokenizer(pStrDetailsOfDataFields, ROWSEPARATOR);

			mFlag = lStrRowData.hasMoreTokens();
			if (mFlag) {

				// The first query returns SP_SEARCH_PARAM_IDS, a comma-separated id list, for each
				// listed field whose control type is "SEARCH PICKLIST", ignoring case.
				StringBuffer lSqlQuery = new StringBuffer(
						"SELECT SP_SEARCH_PARAM_IDS FROM ").append(mWFSchema).append("TB_DATAFIELD_MASTER DF JOIN ");
				lSqlQuery.append(mWFSchema).append(
						"TB_DF_CC_MAPPING CCM ON CCM.FIELD_ID = DF.FIELD_ID LEFT JOIN ");
				lSqlQuery.append(mWFSchema).append(
						"TB_CONTROLCLASS_MASTER CC ON (CC.ID = CCM.CC_ID and CC.ID_TYPE='CC') " +
								"OR (DF.FIELD_ID=CC.ID AND CC.ID_TYPE='DF') ");
				lSqlQuery.append("WHERE DF.FIELD_ID IN (");

				ArrayList lFieldIds = new ArrayList();
				// One "?" per input row, with the ids bound from position 1 in the same order.
				while (lStrRowData.hasMoreTokens()) {
					String[] Cols = lStrRowData.nextToken().split(COLSEPARATOR);
					lFieldIds.add(Cols[0]);
					lSqlQuery.append("?");
					if (lStrRowData.hasMoreTokens())
						lSqlQuery.append(",");
				}
				lSqlQuery.append(") AND UPPER(CC.CONTROL_TYPE) = 'SEARCH PICKLIST' ");

				lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
				setFieldIds(lPrepareStatement, 1, lFieldIds);

				lRst = lPrepareStatement.executeQuery();
				// Each non-empty id list is merged into res by removeDuplicateDataFields.
				// indexCounter rises for every row, including rows with no ids.
				while (lRst.next()) {
					String searchParamIDs = lRst.getString("SP_SEARCH_PARAM_IDS");
					if (null != searchParamIDs && !"".equals(searchParamIDs)) {
						removeDuplicateDataFields(searchParamIDs, pStrDetailsOfDataFields);
					}
					indexCounter++;
				}

				lPrepareStatement = null;
				lRst = null;

				// Example: res "7,9," loses its trailing comma and splits into "7" and "9", giving
				// the placeholders "?,?".
				if (!(null == res) && !res.equals("")) {

					ArrayList lSearchParamIds = new ArrayList();
					String[] lResIds = res.substring(0, res.length() - 1).split(",");
					for (int i = 0; i < lResIds.length; i++) {
						lSearchParamIds.add(lResIds[i]);
					}
					// The same placeholder text is used in both IN lists of the next query, so
					// both lists hold the same number of ids.
					String lPlaceholders = getPlaceholders(lSearchParamIds.size());

					lSqlQuery = new StringBuffer(
							"SELECT DF.FIELD_ID, DF.FIELD_CODE, DC.DATATYPE, DC.DATA_LENGTH, CC.CONTROL_TYPE FROM ");
					lSqlQuery.append(mWFSchema).append("TB_DATAFIELD_MASTER DF JOIN ")
							.append(mWFSchema).append("TB_DATACLASS_MASTER DC ON DC.ID = DF.DATACLASS_ID LEFT JOIN ");
					lSqlQuery.append(mWFSchema).append("TB_DF_CC_MAPPING CCM ON CCM.FIELD_ID = DF.FIELD_ID JOIN ");
					lSqlQuery.append(mWFSchema)
							.append("TB_CONTROLCLASS_MASTER CC ON (CC.ID = CCM.CC_ID and CC.ID_TYPE='CC') OR (DF.FIELD_ID=CC.ID AND CC.ID_TYPE='DF') ");
					lSqlQuery.append("LEFT OUTER JOIN (SELECT PFM.FIELD_ID ,PFM.FIELD_CODE FROM ");
					lSqlQuery.append(mWFSchema).append("TB_DOCTYPE_FIELD_MASTER PFM WHERE PFM.FIELD_ID IN")
							.append("(" + lPlaceholders + ")");
					lSqlQuery.append("AND DOCTYPE_ID = ?) PFM ON DF.FIELD_ID = PFM.FIELD_ID ");
					lSqlQuery.append("WHERE DF.FIELD_ID IN(")
							.append(lPlaceholders + ") AND PFM.FIELD_ID IS NULL ");
					lSqlQuery.append("ORDER BY DF.FIELD_ID ");

					mLog.debug(lSqlQuery.toString());

					lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());

					// Binding order: the search parameter ids, then the doc type id, then the ids
					// again. With 2 ids, positions 1 and 2 hold ids, 3 holds the doc type, and 4
					// and 5 hold ids.
					int lParamIndex = setFieldIds(lPrepareStatement, 1, lSearchParamIds);
					lPrepareStatement.setInt(lParamIndex++, pDocTypeID);
					setFieldIds(lPrepareStatement, lParamIndex, lSearchParamIds);
					lRst = lPrepareStatement.executeQuery();
					String prevControlType = "";
					// Rows come in FIELD_ID order, and one field can appear once per matching
					// control class. Rows for the same field are merged into one output row whose
					// control types are joined with "|".
					while (lRst.next()) {
						// A new field id starts a fresh control type. For a repeated id,
						// controlType keeps the value built so far.
						if (prevFieldId != lRst.getInt("FIELD_ID"))
							controlType = lRst.getString("CONTROL_TYPE");
						// Example: field 7 with type A and then type B. The first row appends
						// "7,CODE,$$A##,N,DT,LEN,N;". The second row makes controlType "A|B" and
						// adds no new row.
						if (prevFieldId == lRst.getInt("FIELD_ID") && null != prevControlType
								&& !prevControlType.equalsIgnoreCase(lRst.getString("CONTROL_TYPE"))) {
							controlType = controlType + "|" + lRst.getString("CONTROL_TYPE");
						} else {

							lDatastr.append(String.valueOf(lRst.getInt("FIELD_ID")));
							lDatastr.append(COLSEPARATOR);

							lDatastr.append(lRst.getString("FIELD_CODE"));
							lDatastr.append(COLSEPARATOR);

							lDatastr.append("$$" + controlType + "##");

							lDatastr.append(COLSEPARATOR);

							lDatastr.append("N");
							lDatastr.append(COLSEPARATOR);

							lDatastr.append(lRst.getString("DATATYPE"));
							lDatastr.append(COLSEPARATOR);
							lDatastr.append(lRst.getString("DATA_LENGTH"));
							lDatastr.append(COLSEPARATOR);
							lDatastr.append("N");
							lDatastr.append(ROWSEPARATOR);

							IsRowFound = true;
						}
						// For a repeated field, the text between the last "$$" and the last "##"
						// is replaced, so the example row becomes "7,CODE,$$A|B##,...".
						if (prevFieldId != 0 && prevFieldId == lRst.getInt("FIELD_ID")) {
							lDatastr.replace(lDatastr.lastIndexOf("$$") + 2, lDatastr.lastIndexOf("##"), controlType);
						}

						prevFieldId = lRst.getInt("FIELD_ID");
						prevControlType = lRst.getString("CONTROL_TYPE");
					}
				}
			}

			if (IsRowFound) {
				// The "$$" and "##" markers only locate the control type while rows are built, and
				// are stripped here. Field values that contain either pair would lose those
				// characters too.
				while (lDatastr.indexOf("$$") >= 0)
					lDatastr.replace(lDatastr.indexOf("$$"), lDatastr.indexOf("$$") + 2, "");
				while (lDatastr.indexOf("##") >= 0)
					lDatastr.replace(lDatastr.indexOf("##"), lDatastr.indexOf("##") + 2, "");
				// Unlike the currency method, the input is kept whole: "12,A;" plus
				// "7,C,A|B,N,DT,LEN,N;" gives "12,A;;7,C,A|B,N,DT,LEN,N".
				lRowData = pStrDetailsOfDataFields + ROWSEPARATOR
						+ lDatastr.toString().substring(0, lDatastr.toString().length() - 1);
			} else {
				lRowData = pStrDetailsOfDataFields + ROWSEPARATOR + lDatastr.toString();
			}

			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);

		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);
		}

		return lRowData;
	}

	// Binds the given field ids starting at pIndex and returns the next index.
	private int setFieldIds(PreparedStatement pStmt, int pIndex, ArrayList pFieldIds) throws SQLException {
		// Binds each id as a string, in list order, starting at pIndex, and returns the next free
		// position. Example: start 1 with 3 ids binds 1 to 3 and returns 4.
		for (int i = 0; i < pFieldIds.size(); i++) {
			pStmt.setString(pIndex++, (String) pFieldIds.get(i));
		}
		return pIndex;
	}

	// Returns a comma separated list of pCount bind markers.
	private String getPlaceholders(int pCount) {
		// Example: 3 gives "?,?,?". 0 gives "", which would leave an empty IN list.
		StringBuffer lBuf = new StringBuffer();
		for (int i = 0; i < pCount; i++) {
			if (i > 0)
				lBuf.append(",");
			lBuf.append("?");
		}
		return lBuf.toString();
	}

	// Adds to res the search parameter ids which are neither in the field
	// details nor already in res.
	private void removeDuplicateDataFields(String searchParamIDs, String pStrDetailsOfDataFields) {
		// For each id in the comma list, checks it against the first column of every input row.
		// When it is absent there, the id is appended to res with a trailing comma.
		String[] arr = searchParamIDs.split(",");

		boolean flag = false;
		boolean resFlag = false;
		for (int index = 0; index < arr.length; index++) {

			// flag ends true only if no row's first column equals the id. A match sets it false
			// and stops the scan. With no input rows the loop does not run, and flag keeps its
			// value from the previous id.
			StringTokenizer lStrRowData = new StringTokenizer(pStrDetailsOfDataFields, ";");
			while (lStrRowData.hasMoreTokens()) {
				String[] Cols = lStrRowData.nextToken().split(",");
				if (Cols[0].equals(arr[index])) {
					flag = false;
					break;
				}
				flag = true;
			}
			// Example: input "5,A;6,B", ids "6,7", res "": 6 matches a row and is skipped, and 7
			// is absent, so res becomes "7,".
			if (flag) {
				// Once a row has been counted and res is non-empty, an id already present in res
				// is skipped. Otherwise it is appended without this check.
				if (!res.equals("") && indexCounter > 0) {
					String[] resArr = res.split(",");
					for (int indexResArr = 0; indexResArr < resArr.length; indexResArr++) {
						if (resArr[indexResArr].equals(arr[index])) {
							flag = false;
							resFlag = false;
							break;
						}
						resFlag = true;
					}
					if (flag || resFlag)
						res = res + arr[index] + ",";
				} else
					res = res + arr[index] + ",";
			}

		}

	}

	/**
	 * Updates the details of all DocTypes to the
	 * TB_CATEGORY_WORK Request table.
	 * @param pConn
	 *            The Connection object.
	 * @param pEntity
	 *            The entity object.
	 * @param pStatus
	 *            The status of the request.
	 * @throws OWException
	 *             The User defined Exception.
	 * @throws OWFatalException
	 *             The FatalException.
	 */
	@Override
	public IEntity updateRequest(Connection pConn, IEntity pEntity, String pStatus)
			throws OWException, OWFatalException {

		// Rewrites the request row with this REQID in TB_CATEGORY_WORK, and in the indexer
		// application replaces its link fields and linked table lists.
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		DocType_Entity lDocTypeEntity = (DocType_Entity) pEntity;
		int lCachePeriod = lDocTypeEntity.getCachePeriod();
		String lDocTypeDesc = lDocTypeEntity.getCategoryDesc();
		String lShortCode = lDocTypeEntity.getShortCode();
		String lMakerid = lDocTypeEntity.getMakerID();
		String lAction = lDocTypeEntity.getAction();
		int lReqId = lDocTypeEntity.getReqID();
		int lDocTypeId = lDocTypeEntity.getCategoryId();

		if (mLog.isDebugEnabled())
			mLog.debug("Inside store updateRequest");
		// A new timestamp is taken on every update, so MAKERDATE always shows the latest edit.
		java.sql.Timestamp lTransactionTime = getTransactionTime();
		try {

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append(mWFSchema);

			// CATEGORYCODE is not in the SET list, so the code stored when the request was created
			// is kept.
			lStrBuff.append("TB_CATEGORY_WORK SET CATEGORYID=?");
			lStrBuff.append(",CATEGORYDESC=?");
			lStrBuff.append(",CACHEPERIOD=?");
			lStrBuff.append(",SHORTCODE=?");
			lStrBuff.append(",MAKERID=?");
			lStrBuff.append(",MAKERDATE=?");
			lStrBuff.append(",STATUS=?");
			lStrBuff.append(",ACTION=?");
			lStrBuff.append(",ZOOM_PERCENT=?");
			lStrBuff.append(",SCAN_TYPE=?");
			lStrBuff.append(",DB_TABLE=?");
			lStrBuff.append(",MASTER_DB_TABLE=?");

			lStrBuff.append("WHERE REQID=?");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			// Twelve SET values are bound in column order, and the REQID for the WHERE clause is
			// bound last, at position 13.
			lPrepareStatement.setInt(1, lDocTypeId);
			lPrepareStatement.setString(2, lDocTypeDesc);
			lPrepareStatement.setInt(3, lCachePeriod);
			lPrepareStatement.setString(4, lShortCode);
			lPrepareStatement.setString(5, lMakerid);
			lPrepareStatement.setTimestamp(6, lTransactionTime);
			lPrepareStatement.setString(7, pStatus);
			lPrepareStatement.setString(8, lAction);
			lPrepareStatement.setInt(9, lDocTypeEntity.getZoomPercent());
			lPrepareStatement.setString(10, lDocTypeEntity.getScanType());
			lPrepareStatement.setString(11, lDocTypeEntity.getDocumentTableName());
			lPrepareStatement.setString(12, lDocTypeEntity.getDocumentMasterTableName());
			lPrepareStatement.setInt(13, lReqId);

			if (mLog.isDebugEnabled())
				mLog.debug("Query in updateRequest" + lStrBuff.toString());
			lPrepareStatement.executeUpdate();

			// Unlike insertIntoRequestTable, the pick-list string is parsed as given here, with no
			// currency or search parameter enrichment.
			if (isIndexerApplication(pConn)) {
				DataFieldStore lDataFieldStore = new DataFieldStore();
				LinkField_Entity[] lLinkFieldEntity = lDataFieldStore
						.getDataFieldEntities(lDocTypeEntity.getFieldPickListDetails());
				// Replace the linked fields of the request
				lDataFieldStore.deleteFromRequestTable(pConn, lReqId, false);
				// The request's link fields are deleted and then inserted again from the new list.
				// The two insertDoctype...IntoWork calls below likewise delete by REQID before
				// inserting.
				lDataFieldStore.insertIntoRequestTable(pConn, lReqId, lDocTypeId, lMakerid,
						lTransactionTime, lLinkFieldEntity, false);
				// Deleting linked tables and master tables and insereting again into transaction
				// table and master tables work respectively
				insertDoctypeTransactionTablesIntoWork(pConn, pEntity);
				insertDoctypeMasterTablesIntoWork(pConn, pEntity);

			}
			lDocTypeEntity.setTableDetails(getTransactionTable(pConn, "DOCUMENT"));
			lDocTypeEntity.setMasterTableDetails(getTransactionTable(pConn, "MASTER_TABLES_FOR_DOCUMENT"));
		} // End of try
		catch (OWFatalException e) {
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
				if (lRst != null)
					lRst.close();
			} // End of try
			catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			} // End of catch
		} // End of finally
		return lDocTypeEntity;
	}

	/**
	 * Get the details of the particular request responsible for the
	 * <code>pEntity</code> entity passed and returns the result back to the
	 * caller in the <code>pEntity</code> entity itself.
	 * @param pConn
	 *            Connection object
	 * @param pEntity
	 *            Entity object
	 * @throws OWException
	 *             The User defined Exception.
	 * @throws OWFatalException
	 *             The FatalException.
	 */
	@Override
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		// The PreparedStatement
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;

		// Fills the entity in place from the request row that has its REQID and returns the same
		// object. With no such row the entity keeps its values and no exception is raised.
		DocType_Entity lDocTypeEntity = (DocType_Entity) pEntity;
		System.out.println("getDataFromRequestTable..lDocTypeEntity..=" + lDocTypeEntity);

		String[] lDisplayFields;

		// Holds the primary fields
		String[] lPrimaryFields;

		// Holds the reqid
		int lReqID;
		lDisplayFields = lDocTypeEntity.getDisplayFieldsReq();
		lPrimaryFields = lDocTypeEntity.getPrimaryFieldsReq();
		// Get the unique key associated with this table.
		lReqID = lDocTypeEntity.getReqID();
		// Gets the select fields for the select statement.
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
		mLog.debug("Inside Prod store getUnAuthViewData lSelectFields:" + lSelectFields);

		if (mLog.isDebugEnabled())
			mLog.debug("Inside store getDataFromRequestTable");
		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			// MAKERID, MAKERDATE and STATUS, columns 5, 6 and 8, are selected but not copied. That
			// is why ACTION is read from column 7 and zoom from column 9.
			lSqlQuery.append(
					"CATEGORYID, CATEGORYDESC, CACHEPERIOD,SHORTCODE,MAKERID, MAKERDATE,ACTION, STATUS,ZOOM_PERCENT, SCAN_TYPE,DB_TABLE,MASTER_DB_TABLE,CATEGORYCODE  ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_CATEGORY_WORK");
			lSqlQuery.append(" WHERE REQID= ?");
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setInt(1, lReqID);
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query Inside store getDataFromRequestTable :" + lSqlQuery.toString());
			}
			lRst = lPrepareStatement.executeQuery();
			// Every matching row is applied in turn, so if several rows matched, the last one's
			// values would remain.
			while (lRst.next()) {
				lDocTypeEntity.setCategoryId(lRst.getInt(1));
				lDocTypeEntity.setCategoryDesc(lRst.getString(2));
				lDocTypeEntity.setCachePeriod(lRst.getInt(3));
				lDocTypeEntity.setShortCode(lRst.getString(4));
				lDocTypeEntity.setAction(lRst.getString(7));
				lDocTypeEntity.setZoomPercent(lRst.getInt(9));
				lDocTypeEntity.setScanType(lRst.getString(10));
				lDocTypeEntity.setDocumentTableName(lRst.getString(11));
				lDocTypeEntity.setDocumentMasterTableName(lRst.getString(12));
				lDocTypeEntity.setCategoryCode(lRst.getString(13));
			}
			// The table details are loaded even when no request row was found.
			lDocTypeEntity.setTableDetails(getTransactionTable(pConn, "DOCUMENT"));
			lDocTypeEntity.setMasterTableDetails(getTransactionTable(pConn, "MASTER_TABLES_FOR_DOCUMENT"));
		} // End of try
		catch (SQLException e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();

				if (lRst != null) {
					lRst.close();
				}
			} // End of try
			catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			} // End of catch
		} // End of finally
		return lDocTypeEntity;
	}

	/**
	 * Modifies the <code>pEntity</code> entity values in the MASTER table
	 * using the WORK TABLE records whose corresponding key matches with the
	 * <code>pEntity</code> entity which are to be updated.
	 * @param pConn
	 *            Connection object
	 * @param pEntity
	 *            Entity object
	 * @throws OWException
	 *             The User defined Exception.
	 * @throws OWFatalException
	 *             The FatalException.
	 */
	@Override
	protected void updateRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Statement stmt = null;
		int lDocTypeId = 0;
		// Reads the request row first. A missing request raises WF-30014 here, before the try
		// block, so that exception reaches the caller directly.
		pEntity = getUnAuthViewData(pConn, pEntity);
		DocType_Entity lDocTypeEntity = null;
		lDocTypeEntity = (DocType_Entity) pEntity;
		int lCachePeriod = 0;
		String lDocTypeDesc = "";
		String lShortCode = "";
		if (mLog.isDebugEnabled())
			mLog.debug("Inside store updateRecord");
		java.sql.Timestamp lTransactionTime = null;

		try

		{

			// The id, cache period, description and short code for the master row come from this
			// first read of the work row.
			lDocTypeId = lDocTypeEntity.getCategoryId();
			lCachePeriod = lDocTypeEntity.getCachePeriod();
			lDocTypeDesc = lDocTypeEntity.getCategoryDesc();
			lShortCode = lDocTypeEntity.getShortCode();

			// A second read of the same REQID supplies zoom, scan type and table names, and sets
			// the action on the entity.
			lDocTypeEntity = (DocType_Entity) getDataFromRequestTable(pConn, pEntity);

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append(mWFSchema);
			// CATEGORYID is set to the same value it is matched on. CATEGORYCODE is not updated,
			// so the code the id was derived from at creation never changes.
			lStrBuff.append("TB_CATEGORY SET CATEGORYID=?");
			lStrBuff.append(",CATEGORYDESC=?");
			lStrBuff.append(",CACHEPERIOD=?");
			lStrBuff.append(" , SHORTCODE=?");
			lStrBuff.append(" , ZOOM_PERCENT=?");
			lStrBuff.append(" , SCAN_TYPE=?");
			lStrBuff.append(" , DB_TABLE=?");
			lStrBuff.append(" , MASTER_DB_TABLE=?");

			lStrBuff.append(" WHERE CATEGORYID=?");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			// Nine values: the eight SET columns, then the id again for the WHERE clause.
			lPrepareStatement.setInt(1, lDocTypeId);
			lPrepareStatement.setString(2, lDocTypeDesc);
			lPrepareStatement.setInt(3, lCachePeriod);
			lPrepareStatement.setString(4, lShortCode);
			lPrepareStatement.setInt(5, lDocTypeEntity.getZoomPercent());
			lPrepareStatement.setString(6, lDocTypeEntity.getScanType());
			lPrepareStatement.setString(7, lDocTypeEntity.getDocumentTableName());
			lPrepareStatement.setString(8, lDocTypeEntity.getDocumentMasterTableName());
			lPrepareStatement.setInt(9, lDocTypeId);

			if (mLog.isDebugEnabled()) {
				mLog.debug(DBResourceUtil.logPreparedStatement(lStrBuff.toString(), new String[] {
						String.valueOf(lDocTypeId), lDocTypeDesc, String.valueOf(lCachePeriod), lShortCode,
						String.valueOf(lDocTypeId) }));
			}

			// Updates the master row with that CATEGORYID. Zero matched rows is not reported as an
			// error.
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

			// In the indexer application, the request's link fields are copied to the master
			// through DataFieldStore. The master linked-table lists are then rebuilt from the
			// request's work rows.
			if (isIndexerApplication(pConn)) {
				DataFieldStore lDataFieldStore = new DataFieldStore();
				lTransactionTime = getTransactionTime();
				lDataFieldStore.insertRecord(pConn, lDocTypeId, lDocTypeEntity.getReqID(),
						lDocTypeEntity.getCheckerID(), lTransactionTime, false);

				// Inserting linked tables and master tables into master tables respectively
				insertDoctypeTransactionTablesIntoMaster(pConn, lDocTypeEntity.getReqID(), lDocTypeId);
				insertDoctypeMasterTablesIntoMaster(pConn, lDocTypeEntity.getReqID(), lDocTypeId);

			}
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (OWException owe) {
			mLog.fatal("Exception in validating datafield ", owe);
			throw owe;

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
				if (lRst != null)
					lRst.close();
				if (lPrepareStatement != null)
					lPrepareStatement.close();

				if (stmt != null)
					stmt.close();
			} // End of try
			catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			} // End of catch
		} // End of finally
	}

	/**
	 * Inserts the details of the <code>pEntity</code> entity object to the
	 * Audit table.
	 * @param pConn
	 *            The Connection object.
	 * @param pEntity
	 *            The entity object.
	 * @param pAction
	 *            The action.
	 * @param pStatus
	 *            The status of the request.
	 * @throws OWException
	 *             The User defined Exception.
	 * @throws OWFatalException
	 *             The FatalException.
	 */
	@Override
	protected void insertIntoAuditTable(Connection pConn, IEntity pEntity, String pAction, String pStatus)
			throws OWException, OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside insertIntoAuditTable pAction = " + pAction + " :: pStatus = " + pStatus);
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Statement stmt = null;
		int lAuditId = 0;
		DocType_Entity lDocTypeEntity = (DocType_Entity) pEntity;
		java.sql.Timestamp lCheckerDate = null;
		try

		{

			// The audit id comes from the audit sequence and is shared with the link-field audit
			// rows inserted below.
			lAuditId = getNextAuditSeqenceId(pConn);
			if (mLog.isDebugEnabled())
				mLog.debug("lAuditId = " + lAuditId);
			lCheckerDate = getTransactionTime();

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(
					"TB_CATEGORY_HISTORY (REQID,AUDITID,CATEGORYID, CATEGORYDESC, CACHEPERIOD,SHORTCODE,MAKERID, MAKERDATE, CHECKERID, CHECKERDATE,ACTION, STATUS,ZOOM_PERCENT,SCAN_TYPE,DB_TABLE,MASTER_DB_TABLE,CATEGORYCODE) ");

			// Copies the request row into TB_CATEGORY_HISTORY with INSERT ... SELECT, adding audit
			// id, checker id, checker date and status. The work row must still exist; if it is
			// already gone, no row is inserted and no error is raised.
			lStrBuff.append("SELECT  REQID, ");
			lStrBuff.append(lAuditId);
			lStrBuff.append(" ,");

			lStrBuff.append(
					"CATEGORYID, CATEGORYDESC, CACHEPERIOD,SHORTCODE,MAKERID,MAKERDATE ,");
			lStrBuff.append("?,?,ACTION,?");
			lStrBuff.append(", ZOOM_PERCENT,SCAN_TYPE,DB_TABLE,MASTER_DB_TABLE,CATEGORYCODE FROM ");
			lStrBuff.append(mWFSchema);
			// The REQID is an int and is written into the SQL as a number, so only the three
			// checker values are bound.
			lStrBuff.append("TB_CATEGORY_WORK WHERE REQID=");
			lStrBuff.append(lDocTypeEntity.getReqID());
			if (mLog.isDebugEnabled())
				mLog.debug("Query " + lStrBuff.toString());

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			// Binding order follows the select list: checker id, checker date, then status.
			lPrepareStatement.setString(1, lDocTypeEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, lCheckerDate);
			lPrepareStatement.setString(3, pStatus);
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

			// In the indexer application, the request's link fields are also audited under the
			// same REQID and audit id.
			if (isIndexerApplication(pConn)) {
				DataFieldStore lDataFieldStore = new DataFieldStore();

				lDataFieldStore.insertIntoAuditTable(pConn, lDocTypeEntity.getReqID(), lAuditId, pStatus,
						lDocTypeEntity.getCheckerID(), lCheckerDate, false);

			}

		} // End of try
		catch (OWFatalException e) {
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
				if (lRst != null)
					lRst.close();
				if (stmt != null)
					stmt.close();
			} // End of try
			catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			} // End of catch
		} // End of finally
	}

	/**
	 * Inserts a record with the values of <code>pEntity</code> entity object.
	 * @param pConn
	 *            Connection object
	 * @param pEntity
	 *            Entity object
	 * @throws OWException
	 *             The User defined Exception.
	 * @throws OWFatalException
	 *             The FatalException.
	 */
	@Override
	protected void insertRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		// Holds the category id generated from the category code.
		int lCategoryId = 0;

		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Statement stmt = null;
		java.sql.Timestamp lTransactionTime = null;
		DocType_Entity lDocTypeEntity = (DocType_Entity) pEntity;
		if (mLog.isDebugEnabled())
			mLog.debug("Inside DocType store insertRecord");

		try

		{

			StringBuffer lStrBuff = new StringBuffer();

			// The entity is reloaded from the request row, so the values inserted are the ones
			// stored in the work table.
			lDocTypeEntity = (DocType_Entity) getDataFromRequestTable(pConn, pEntity);

			// The new CATEGORYID is derived from the category code by HashCodeUtility. The
			// request's own CATEGORYID, 0 for a new doc type, is not used.
			lCategoryId = HashCodeUtility.getHashCode(lDocTypeEntity.getCategoryCode());
			if (mLog.isDebugEnabled()) {
				mLog.debug("lCategoryId: " + lCategoryId);
			}

			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(
					"TB_CATEGORY (CATEGORYID, CATEGORYDESC, CACHEPERIOD,SHORTCODE , MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,ZOOM_PERCENT,SCAN_TYPE,DB_TABLE,MASTER_DB_TABLE, CATEGORYCODE) ");
			lStrBuff.append("SELECT  ");
			// The first "?" replaces CATEGORYID with the derived id. The second and third take
			// checker id and checker date, and the other columns are copied from the request row.
			lStrBuff.append(
					"?, CATEGORYDESC, CACHEPERIOD,SHORTCODE , MAKERID,MAKERDATE , ? , ?, ZOOM_PERCENT,SCAN_TYPE,DB_TABLE,MASTER_DB_TABLE,CATEGORYCODE ");

			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_CATEGORY_WORK WHERE REQID=");
			lStrBuff.append(lDocTypeEntity.getReqID());

			if (mLog.isDebugEnabled())
				mLog.debug("Query in insertRecord :" + lStrBuff.toString());

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			// Binding order: derived category id, checker id, transaction time.
			lPrepareStatement.setInt(1, lCategoryId);
			lPrepareStatement.setString(2, lDocTypeEntity.getCheckerID());
			lTransactionTime = getTransactionTime();
			lPrepareStatement.setTimestamp(3, lTransactionTime);

			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
			if (mLog.isDebugEnabled())
				mLog.debug("Complete Insert into TB_CATEGORY  Table ");

			// The link fields and linked table lists are stored in the master tables under the
			// derived id, not under the id kept in the work rows.
			if (isIndexerApplication(pConn)) {
				DataFieldStore lDataFieldStore = new DataFieldStore();
				lDataFieldStore.insertRecord(pConn, lCategoryId, lDocTypeEntity.getReqID(),
						lDocTypeEntity.getCheckerID(), lTransactionTime, false);

				// Inserting linked tables and master tables into master tables respectively
				insertDoctypeTransactionTablesIntoMaster(pConn, lDocTypeEntity.getReqID(), lCategoryId);
				insertDoctypeMasterTablesIntoMaster(pConn, lDocTypeEntity.getReqID(), lCategoryId);

			}
			// The entity leaves with the derived id, so callers see the id the master row was
			// stored under.
			lDocTypeEntity.setCategoryId(lCategoryId);
		} // End of try
		catch (OWFatalException owfe) {
			throw owfe;
		} catch (SQLException e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				DBResourceUtil.closeResource(lRst);
				DBResourceUtil.closeResource(stmt);
				DBResourceUtil.closeResource(lPrepareStatement);
			} // End of try
			catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			} // End of catch
		} // End of finally
	}

	/**
	 * Returns the details of the columns of the given table.
	 * @param pConn
	 *            Connection object
	 * @param pTableName
	 *            for which the details are required.
	 * @return HashMap Contains the details about the columns.
	 * @throws OWFatalException
	 *             The FatalException.
	 */
	public final HashMap getColumnsDetailsForTable(Connection pConn, String pTableName) throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSetMetaData lResultSetMetaData = null;
		ResultSet lResultSet = null;
		Object[] obColumn = null;
		int iNoOfCol = 0;
		HashMap hmColDetails = new HashMap();
		String colName = null;
		String colType = null;
		int l_i_ColWidth = 0;
		int colTypeValue = 0;

		try {

			if (mLog.isDebugEnabled()) {
				mLog.debug("getColumnsDetailsForTable ");
			}

			StringBuffer lSqlQuery = new StringBuffer();
			// Reads from mAppSchema rather than the workflow schema, so pTableName names a table
			// in the application schema.
			lSqlQuery.append("SELECT * FROM ");
			lSqlQuery.append(mAppSchema + pTableName);
			// "1 = 2" matches no rows. The query only supplies column metadata.
			lSqlQuery.append(" WHERE 1 = 2");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getColumnsDetailsForTable : Sql Query : " + lSqlQuery.toString());
				mLog.debug("getColumnsDetailsForTable : pTableName : " + pTableName);
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			lResultSetMetaData = lResultSet.getMetaData();
			iNoOfCol = lResultSetMetaData.getColumnCount();

			if (mLog.isDebugEnabled()) {
				mLog.debug("getColumnsDetailsForTable : iNoOfCol : " + iNoOfCol);
			}

			// The map key is the column position as a string, counting from 0. Each value is
			// {name, type code, display width, name}. Example: a NUMBER column "AMT" with display
			// size 22 becomes {"AMT", "2", "22", "AMT"} under key "0".
			for (int i = 0; i < iNoOfCol; i++) {
				obColumn = new Object[4];
				// Builds the column name, type, width and caption into 4 different array
				// values
				colName = lResultSetMetaData.getColumnName(i + 1);
				colType = lResultSetMetaData.getColumnTypeName(i + 1);
				l_i_ColWidth = lResultSetMetaData.getColumnDisplaySize(i + 1);
				colTypeValue = 0;
				if (mLog.isDebugEnabled())
					mLog.debug("colName" + colName);

				// Only the type names VARCHAR2, NUMBER and DATE are mapped, to 1, 2 and 3. Every
				// other type name gives 0.
				if (colType.equals("VARCHAR2")) {
					colTypeValue = 1;
				} else if (colType.equals("NUMBER")) {
					colTypeValue = 2;
				} else if (colType.equals("DATE")) {
					colTypeValue = 3;
				}

				obColumn[0] = colName;
				obColumn[1] = String.valueOf(colTypeValue);
				obColumn[2] = String.valueOf(l_i_ColWidth);
				obColumn[3] = colName;

				// HashMap keeps no order, so callers must look columns up by the keys "0" to "n-1"
				// rather than by iterating.
				hmColDetails.put(String.valueOf(i), obColumn);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getColumnsDetailsForTable : No of columns" + hmColDetails.size());
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getColumnsDetailsForTable :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getColumnsDetailsForTable :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getColumnsDetailsForTables ERROR while closing the Statement ", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getColumnsDetailsForTables ERROR while closing the Statement ", e);
			}
		}

		return hmColDetails;
	}

	/**
	 * Deletes a record with the values of <code>pEntity</code> entity object.
	 * @param pConn
	 *            Connection object
	 * @param pEntity
	 *            Entity object
	 * @throws OWException
	 *             The User defined Exception.
	 * @throws OWFatalException
	 *             The FatalException.
	 */
	@Override
	protected void deleteRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		DataFieldStore lDataFieldStore = new DataFieldStore();
		String lDocTypeId = "";
		if (mLog.isDebugEnabled())
			mLog.debug("Inside store deleteRecord");

		try

		{

			StringBuffer lSqlQuery = new StringBuffer();
			// The master category to remove is found through the request row's CATEGORYID, so the
			// request must still exist when this runs.
			lSqlQuery.append("SELECT CATEGORYID ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_CATEGORY_WORK");
			lSqlQuery.append(" WHERE REQID= ?");
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setInt(1, pEntity.getReqID());
			lRst = lPrepareStatement.executeQuery();
			// With no request row, lDocTypeId stays "". The parseInt call below then fails with
			// NumberFormatException, which ends as WF-10001.
			if (lRst.next()) {
				lDocTypeId = lRst.getString(1);
			}
			StringBuffer lStrBuff = new StringBuffer();

			lStrBuff = lStrBuff.append("DELETE FROM ");
			lStrBuff = lStrBuff.append(mWFSchema);
			lStrBuff = lStrBuff.append("TB_CATEGORY WHERE CATEGORYID=?");

			if (mLog.isDebugEnabled())
				mLog.debug("Query in doDelete" + lStrBuff.toString());
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			// The id is bound as a string taken from the work row.
			lPrepareStatement.setString(1, lDocTypeId);
			lPrepareStatement.executeUpdate();
			// Link fields are deleted here without the indexer check used by the other methods.
			lDataFieldStore.deleteRecord(pConn, Integer.parseInt(lDocTypeId), false);

			// Deleting linked tables and master tables from transaction table and master
			// tables respectively
			deleteFromDoctypeTransactionTable(pConn, (lDocTypeId != null ? Integer.parseInt(lDocTypeId) : 0));
			deleteFromDoctypeMasterTable(pConn, (lDocTypeId != null ? Integer.parseInt(lDocTypeId) : 0));

		} // End of try
		catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in deleting data From database", e);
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
		} // End of finally

		mLog.debug("Record inserted in Request table");

	}

	/**
	 * Deletes the request with the given status from the WORK table.
	 * @param pConn
	 *            Connection object
	 * @param pEntity
	 *            Entity object
	 * @param pStatus
	 *            The status of the request to be deleted.
	 * @throws OWException
	 *             The User defined Exception.
	 * @throws OWFatalException
	 *             The FatalException.
	 */
	public void doUnAuthDelete(Connection pConn, IEntity pEntity, String pStatus)
			throws OWException, OWFatalException {

		PreparedStatement lStatement = null;

		// Holds the TableName object after appending with the _WORK
		// to get the work table name.
		String lTableName = pEntity.getTableName();

		// Appending the pEntity tablename with the _WORK tablename.
		lTableName = lTableName + "_WORK";

		// Holds the reqid
		int lReqId = pEntity.getReqID();

		// Removes the request with this REQID only when its STATUS equals pStatus, and requires
		// exactly one deleted row.
		int lRowUpdated = 0;
		if (mLog.isDebugEnabled())
			mLog.debug("Inside store doUnAuthDelete");
		try

		{

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_CATEGORY_WORK");
			lStrBuff.append(" WHERE REQID=? ");
			lStrBuff.append(" AND STATUS=?");
			lStatement = pConn.prepareStatement(lStrBuff.toString());
			lStatement.setInt(1, lReqId);
			lStatement.setString(2, pStatus);
			if (mLog.isDebugEnabled())
				mLog.debug("Query in doDelete" + lStrBuff.toString());

			// The count check runs after the delete has executed. Rows already removed stay
			// removed unless the connection's transaction is rolled back.
			lRowUpdated = lStatement.executeUpdate();
			// 1 Row should be updated.
			if (lRowUpdated != 1) {
				mLog.fatal("No row updated");
				OWException owe = new OWException("WF-30014");
				throw owe;
			}

			// Only the request's link fields are removed here. Its linked-table work rows are left
			// in place, whereas deleteFromRequestTable removes them as well.
			if (isIndexerApplication(pConn)) {
				DataFieldStore lDataFieldStore = new DataFieldStore();
				lDataFieldStore.deleteFromRequestTable(pConn, lReqId, false);
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException owe) {
			throw owe;
		} catch (OWFatalException owfe) {
			throw owfe;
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
		} // End of finally

	}

	/**
	 * Deletes the request matching the <code>pEntity</code> entity object from
	 * the WORK table.
	 * @param pConn
	 *            Connection object
	 * @param pEntity
	 *            Entity object
	 * @throws OWException
	 *             The User defined Exception.
	 * @throws OWFatalException
	 *             The FatalException.
	 */
	@Override
	protected void deleteFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		// Removes the request row with this REQID whatever its status. The number of deleted rows
		// is not checked.
		int pReqID = pEntity.getReqID();

		PreparedStatement lPrepareStatement = null;

		try

		{

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_CATEGORY_WORK WHERE REQID=?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, pReqID);

			if (mLog.isDebugEnabled())
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			lPrepareStatement.executeUpdate();

			// In the indexer application, the request's link fields and both linked-table work
			// lists are removed too.
			if (isIndexerApplication(pConn)) {
				DataFieldStore lDataFieldStore = new DataFieldStore();
				lDataFieldStore.deleteFromRequestTable(pConn, pReqID, false);

				// Deleting linked tables and master tables from transaction table and master
				// tables work respectively
				deleteFromDoctypeTransactionTablesWork(pConn, pReqID);
				deleteFromDoctypeMasterTablesWork(pConn, pReqID);

			}
		} catch (OWFatalException owfe) {
			throw owfe;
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

	/**
	 * Returns the sequence number for the <code>pSeqName</code> passed.
	 * @param pConn
	 *            Connection object
	 * @param pSeqName
	 *            for which the PK values is required.
	 * @return int The seqence number generated for the pSeqName.
	 * @throws Exception
	 *             The FatalException.
	 */
	public final int getNewId(Connection pConn, String pSeqName) throws Exception {
		PreparedStatement lPs = null;
		StringBuffer lSb = new StringBuffer();
		ResultSet lRs = null;
		int lRet = 0;
		// Reads NEXTVAL of the named sequence from DUAL. The sequence name is added to the SQL as
		// given.
		lSb.append("SELECT " + mWFSchema + pSeqName + ".NEXTVAL from DUAL");

		try {
			lPs = pConn.prepareStatement(lSb.toString());
			lRs = lPs.executeQuery();
			// One row is expected. If several came back, the last value would be returned. With
			// none, 0 is returned.
			while (lRs.next()) {
				lRet = lRs.getInt(1);
			}

			// Returning inside try still runs the finally block, so the result set and statement
			// are closed.
			return lRet;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getNewId :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getNewId :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lRs != null)
					lRs.close();
			} catch (Exception e) {
				mLog.fatal("getNewId Error in closing the resultset", e);
			}
			try {
				if (lPs != null)
					lPs.close();
			} catch (Exception e) {
				mLog.fatal("getNewId Error in closing the prepare statement", e);
			}
		}
	}

	/**
	 * This method returns the DocType label (description) for the given
	 * Category id.
	 * @param pCategoryId
	 *            The category id.
	 * @return String The DocType label.
	 * @throws OWFatalException
	 *             The Fatal Exception.
	 */

	public String getDocTypeLabel(int pCategoryId) throws OWFatalException {

		ResultSet lResultSet = null;
		PreparedStatement lPrepareStatement = null;

		String lItemType = "";

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("start of getDocTypeLabel");
			}
			// Get the application table cache from the CacheManager.

			CacheTableAccessor ca = new CacheTableAccessor();
			DocType_Entity lDocTypeEntity = null;
			// The cache is tried first, using an Integer key and the "application_table"
			// identifier.
			lDocTypeEntity = (DocType_Entity) ca.getRowFromCacheWithDelay(new Integer(pCategoryId),
					"application_table");

			if (lDocTypeEntity != null) {

				// Retrieve the description from the Entity layer.
				lItemType = lDocTypeEntity.getCategoryDesc();
			} else {
				// Falls back to TB_CATEGORY on the store's own mConn when the cache has no entry.
				StringBuffer strSql = new StringBuffer();
				strSql.append("select CATEGORYDESC from " + mWFSchema + "TB_CATEGORY where CATEGORYID = ?");

				if (mLog.isDebugEnabled()) {
					mLog.debug(strSql.toString());
				}
				lPrepareStatement = mConn.prepareStatement(strSql.toString());

				lPrepareStatement.setInt(1, pCategoryId);
				lResultSet = lPrepareStatement.executeQuery();

				// An unknown id returns "", not null.
				if (lResultSet.next()) {
					lItemType = lResultSet.getString(1);
				}
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getApplicationLabel :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getApplicationLabel :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getApplicationLabel ERROR while closing the ResultSet", e);
			}
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("getDocTypeLabel ERROR while closing the Statement ", e);
			}
		}
		return lItemType;
	}

	/**
	 * This method returns all available docTypes.
	 * @return WFCachedRowSet The category id, description, cache period and
	 *         zoom percent for all the available doc types.
	 * @throws OWException
	 *             The user defined exception.
	 * @throws OWFatalException
	 *             The Fatal Exception.
	 */
	public WFCachedRowSet getAllDocTypes() throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getAllDocTypes");
		}
		Statement lStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQueryText = null;
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		// A null mConn returns an empty row set instead of raising an error.
		if (mConn == null) {
			mLog.fatal("Connection mConn is null , Leaving getAllDocTypes");
			return lCachedRowSet;
		} // End of if(mConn == null)

		try {
			lSqlQueryText = new StringBuffer("SELECT CATEGORYID, CATEGORYDESC ,CACHEPERIOD ,ZOOM_PERCENT FROM ").append(mWFSchema)
					.append("TB_CATEGORY");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQueryText.toString());
			}

			lStatement = mConn.createStatement();
			lResultSet = lStatement.executeQuery(lSqlQueryText.toString());

			lCachedRowSet.populate(lResultSet);

		} // End of try
		catch (SQLException e) {
			mLog.fatal("SQLException while getting all DotTypes", e);
			// In this method SQL failures are raised as OWException rather than as the fatal type.
			throw new OWException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Exception while getting all DotTypes", e);
			throw new OWFatalException("WF-10001");
		} // End of Catch
		finally {
			// Closing the Result set
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lStatement);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getAllDocTypes");
		}

		return lCachedRowSet;
	} // end of getAllDocTypes

	/**
	 * This method returns the authorized docTypes for the given doctype ids.
	 * @param pArrCategoryIds
	 *            the doctype ids.
	 * @return WFCachedRowSet The category id, description, cache period and
	 *         zoom percent of the doc types.
	 * @throws OWException
	 *             The user defined exception.
	 * @throws OWFatalException
	 *             The Fatal Exception.
	 */
	public WFCachedRowSet getProductInheritedDoctypes(String pArrCategoryIds) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getProductInheritedDoctypes");
		}

		Statement lStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQueryText = null;
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		// Fetches the listed categories on the store's own mConn. A null mConn gives an empty row
		// set.
		if (mConn == null) {
			mLog.fatal("Connection mConn is null , Leaving getProductInheritedDoctypes");
			return lCachedRowSet;
		} // End of if(mConn == null)

		try {
			lSqlQueryText = new StringBuffer("");
			lSqlQueryText.append("SELECT CATEGORYID, CATEGORYDESC ,CACHEPERIOD ,ZOOM_PERCENT FROM " + mWFSchema + "TB_CATEGORY");
			// The id list is placed inside IN (...) as text, so it must be a comma-separated list
			// of numbers such as "3,7".
			if (null != pArrCategoryIds && !pArrCategoryIds.equals("")) {
				lSqlQueryText.append(" WHERE ").append("CATEGORYID").append(" IN (").append(pArrCategoryIds).append(")");
			} else {
				// A null or empty list selects rows whose CATEGORYID is null, instead of all rows.
				lSqlQueryText.append(" WHERE ").append("CATEGORYID").append(" IS NULL");
			}

			lStatement = mConn.createStatement();
			lResultSet = lStatement.executeQuery(lSqlQueryText.toString());
			lCachedRowSet.populate(lResultSet);
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQueryText.toString());
			}

		} // End of try
		catch (SQLException e) {
			mLog.fatal("SQLException while getting ProductInheritedDoctypes", e);
			// SQL failures are raised as OWException, and other failures as the fatal type.
			throw new OWException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Exception while getting ProductInheritedDoctypes", e);
			throw new OWFatalException("WF-10001");
		} // End of Catch

		finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lStatement);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getProductInheritedDoctypes");
		}
		return lCachedRowSet;
	} // end of getProductInheritedDoctypes()

	/**
	 * This method returns the cached rowset containing all the fields
	 * attached to the given categories.
	 * @param pConn
	 *            The Coonection Object.
	 * @param pArrCategoryIds
	 *            the category ids.
	 * @return WFCachedRowSet All the fields attached to the categories.
	 * @throws OWException
	 *             The user defined exception.
	 * @throws OWFatalException
	 *             The Fatal Exception.
	 */

	public WFCachedRowSet getAllAttachedFields(Connection pConn, String pArrCategoryIds)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getAllAttachedFields");
		}

		WFCachedRowSet lWFCachedRowSet = null;
		try {
			DataFieldStore lDataFieldStore = new DataFieldStore();
			// The query is delegated to DataFieldStore.getAttachedLinkFields, which receives the
			// id list unchanged.
			lWFCachedRowSet = lDataFieldStore.getAttachedLinkFields(pConn, pArrCategoryIds, false);

		} catch (OWException owe) {
			throw owe;
		} catch (OWFatalException owfe) {
			throw owfe;

		} catch (Exception e) {
			// Unexpected exceptions are wrapped under "MSG_FATALEXCEPTION" with the cause
			// attached, and are not logged here.
			OWFatalException owfe = new OWFatalException("MSG_FATALEXCEPTION");
			owfe.initCause(e);
			throw owfe;
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getAllAttachedFields");
		}
		return lWFCachedRowSet;
	}

	/**
	 * This method inserts all the parameter change fields into the work table.
	 * @param pConn
	 *            The Coonection Object.
	 * @param pReqId
	 *            The request id.
	 * @param pMakerid
	 *            , The Maker id.
	 * @param pMakerDate
	 *            , The Maker Date.
	 * @param pDataArray
	 *            The details of the data fields
	 *            String[][] pDataArray =
	 *            {{ROUT_PARA1,DOCTYPE_ID1,FIELD_ID1}, {ROUT_PARA2,DOCTYPE_ID2,FIELD_ID2},
	 *            {ROUT_PARA3,DOCTYPE_ID3,FIELD_ID3}, {ROUT_PARA4,DOCTYPE_ID4,FIELD_ID4}}
	 * @throws OWException
	 *             The user defined exception.
	 * @throws OWFatalException
	 *             The Fatal Exception.
	 */
	public void insertRequestForRoutParamChange(Connection pConn, int pReqId, String pMakerid, Timestamp pMakerDate,
			String[][] pDataArray) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertRequestForRoutParamChange, pReqId: " + pReqId);
		}

		PreparedStatement lPreparedStatement = null;
		StringBuffer lStrBuffer = null;
		String lDocTypeId = null;
		String lFieldId = null;
		String lRoutParam = null;
		int lRowIndex = 0;
		try {

			// A null or empty array returns before the delete, so any rows already stored for the
			// request stay in place.
			if (pDataArray == null || pDataArray.length == 0) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Leaving insertRequestForRoutParamChange as pDataArray is null or empty");
				}
				return;
			}

			lStrBuffer = new StringBuffer();
			// All field rows of the request are deleted first, so a repeated call replaces the set
			// rather than adding to it.
			lStrBuffer = new StringBuffer("DELETE FROM ").append(mWFSchema).append("TB_DOCTYPE_FIELD_WORK ")
					.append(" WHERE REQID=?");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lStrBuffer.toString());
			}

			// Delete the Already data from the work table
			lPreparedStatement = pConn.prepareStatement(lStrBuffer.toString());
			lPreparedStatement.setInt(1, pReqId);
			lPreparedStatement.executeUpdate();
			DBResourceUtil.closeResource(lPreparedStatement);

			lStrBuffer = new StringBuffer();
			// Copies each field's master row into the work table with INSERT ... SELECT. ACTION is
			// 'ADD', the maker id and date are bound, and DOCROUTEFLAG is taken from the array. A
			// pair with no master row inserts nothing.
			lStrBuffer = new StringBuffer("INSERT INTO ").append(mWFSchema).append("TB_DOCTYPE_FIELD_WORK ").append(
					" (REQID, DOCTYPE_ID , FIELD_ID,NAME,TYPE,DATA_LENGTH,ALLOWED_DATA_TYPE,DATE_CURR_DEFAULT_VALUE,WIDTH,HEIGHT,DATE_FORMAT,TIME_FORMAT,CURRENCY" +
							",CURRENCY_FORMAT,AMOUNT_FORMAT,DATA_SOURCE,SQL_TEXT,MANDATORY,ISDUAL,DISABLED,DATA_ENTRY_CASE,ONLINE_HELP,DB_COLUMN,URL," +
							"DISABLED_KEY_ID,DISABLED_KEY_VALUE,COPY_FIELD_ID,DECIMAL_POSITION,ALIGNMENT" +
							",CAPTION_POSITION,EDITABLE, ISKEYFIELD ,CURR_DB_COLUMN,ACTION,MAKER_ID,MAKER_DATE , DOCROUTEFLAG ) ")
					.append(" SELECT ").append(pReqId).append(
							" REQID, DOCTYPE_ID , FIELD_ID,NAME,TYPE,DATA_LENGTH,ALLOWED_DATA_TYPE,DATE_CURR_DEFAULT_VALUE,WIDTH,HEIGHT,DATE_FORMAT,TIME_FORMAT,CURRENCY," +
									"CURRENCY_FORMAT,AMOUNT_FORMAT,DATA_SOURCE,SQL_TEXT,MANDATORY,ISDUAL,DISABLED,DATA_ENTRY_CASE,ONLINE_HELP,DB_COLUMN,URL," +
									"DISABLED_KEY_ID,DISABLED_KEY_VALUE,COPY_FIELD_ID,DECIMAL_POSITION," +
									"ALIGNMENT,CAPTION_POSITION,EDITABLE, ISKEYFIELD ,CURR_DB_COLUMN, 'ADD' , ? ,? , ? FROM ")
					.append(mWFSchema).append("TB_DOCTYPE_FIELD_MASTER WHERE DOCTYPE_ID = ? AND FIELD_ID = ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug(lStrBuffer.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lStrBuffer.toString());
			// Each array row is {routing flag, doc type id, field id}, for example {"Y", "12",
			// "40"}. All rows use one prepared statement.
			for (lRowIndex = 0; lRowIndex < pDataArray.length; lRowIndex++) {
				lRoutParam = pDataArray[lRowIndex][0];
				lDocTypeId = pDataArray[lRowIndex][1];
				lFieldId = pDataArray[lRowIndex][2];

				if (mLog.isDebugEnabled()) {
					mLog.debug(DBResourceUtil.logPreparedStatement(lStrBuffer.toString(),
							new Object[] { pMakerDate, lRoutParam, lDocTypeId, lFieldId }));
				}
				// Binding order: maker id, maker date, routing flag, doc type id, field id.
				lPreparedStatement.setString(1, pMakerid);
				lPreparedStatement.setTimestamp(2, pMakerDate);
				lPreparedStatement.setString(3, lRoutParam);
				lPreparedStatement.setString(4, lDocTypeId);
				lPreparedStatement.setString(5, lFieldId);
				lPreparedStatement.addBatch();
			}
			// The batch sends one INSERT ... SELECT per array row in a single call.
			lPreparedStatement.executeBatch();
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lPreparedStatement);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving insertRequestForRoutParamChange");
		}
	}

	/**
	 * This method fetches all the parameter change fields from the
	 * <b>
	 * TB_DOCTYPE_FIELD_WORK</b> table for the given request id.
	 * @param pConn
	 *            The Coonection Object.
	 * @param pReqId
	 *            The request id.
	 * @return String[][] field details.
	 * @throws OWException
	 *             The user defined exception.
	 * @throws OWFatalException
	 *             The Fatal Exception.
	 */
	public String[][] getRoutParamChangesFromRequest(Connection pConn, int pReqId) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getRoutParamChangesFromRequest, pReqId : " + pReqId);
		}
		PreparedStatement lPreparedStatement = null;
		ResultSet lRes = null;
		StringBuffer lStrBuffer = null;
		String lDocTypeId = null;
		String lFieldId = null;
		String lFieldName = null;
		String lRoutParam = null;
		String lFieldType = null;
		String lDocTypeName = null;
		String lDBColumn = null;
		ArrayList lArrList = null;

		String[] lRowDetails = null;
		String[][] lDataArray = null;
		String lTableName = null;
		int lRowIndex = 0;
		try {
			lStrBuffer = new StringBuffer();

			// The inner join with TB_CATEGORY drops work rows whose doc type has no category. The
			// left joins to the control classes can yield one row per matching class for the same
			// field.
			lStrBuffer = new StringBuffer(" SELECT DOCTYPE_ID , DFW.FIELD_ID , FIELD_CODE , CC.CONTROL_TYPE , DOCROUTEFLAG , CATEGORYDESC, DB_COLUMN," +
					"DFW.DB_TABLE FROM ")
					.append(mWFSchema).append("TB_DOCTYPE_FIELD_WORK DFW JOIN ")
					.append(mWFSchema).append("TB_CATEGORY TC ON DFW.DOCTYPE_ID = TC.CATEGORYID LEFT JOIN ")
					.append(mWFSchema).append("TB_DF_CC_MAPPING CCM ON CCM.FIELD_ID = DFW.FIELD_ID LEFT JOIN ")
					.append(mWFSchema).append("TB_CONTROLCLASS_MASTER CC ON (CC.ID=CCM.CC_ID AND CC.ID_TYPE='CC') OR " +
							"(CC.ID=DFW.FIELD_ID AND CC.ID_TYPE='DF') WHERE REQID = ?").append(
									" ORDER BY DOCTYPE_ID ");

			if (mLog.isDebugEnabled()) {
				mLog.debug(lStrBuffer.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lStrBuffer.toString());
			lPreparedStatement.setInt(1, pReqId);
			lRes = lPreparedStatement.executeQuery();
			lArrList = new ArrayList();

			while (lRes.next()) {
				lDocTypeId = lRes.getString(1);
				lFieldId = lRes.getString(2);
				lFieldName = lRes.getString(3);
				lFieldType = lRes.getString(4);
				lRoutParam = lRes.getString(5);
				lDocTypeName = lRes.getString(6);
				lDBColumn = lRes.getString(7);
				lTableName = lRes.getString(8);
				// Row layout: {routing flag, doc type id, field id, field code, control type,
				// category description, db column, table}. The first three match the layout read
				// by insertRequestForRoutParamChange.
				lRowDetails = new String[8];
				lRowDetails[0] = lRoutParam;
				lRowDetails[1] = lDocTypeId;
				lRowDetails[2] = lFieldId;
				lRowDetails[3] = lFieldName;
				lRowDetails[4] = lFieldType;
				lRowDetails[5] = lDocTypeName;
				lRowDetails[6] = lDBColumn;
				lRowDetails[7] = lTableName;
				lArrList.add(lRowDetails);
			}
			// The list is emptied into an array in query order. With no rows the result is a
			// zero-length array, not null.
			lDataArray = new String[lArrList.size()][];
			lRowIndex = 0;
			while (!lArrList.isEmpty()) {
				lDataArray[lRowIndex++] = (String[]) lArrList.remove(0);
			}

		} catch (SQLException e) {
			mLog.fatal("Exception in getting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in getting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lRes);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getRoutParamChangesFromRequest");
		}
		return lDataArray;
	}

	/**
	 * This method fetches the routing parameter fields from the
	 * <b>TB_DOCTYPE_FIELD_MASTER</b> table for the given doc types.
	 * @param pConn
	 *            The Coonection Object.
	 * @param lDocType_Entities
	 *            The doc type entities.
	 * @return String[][] field details.
	 * @throws OWException
	 *             The user defined exception.
	 * @throws OWFatalException
	 *             The Fatal Exception.
	 */
	public String[][] getRoutParamChangesFromMaster(Connection pConn, DocType_Entity[] lDocType_Entities)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getRoutParamChangesFromRequest");
		}
		PreparedStatement lPreparedStatement = null;
		ResultSet lRes = null;
		StringBuffer lStrBuffer = null;
		String lDocTypeId = null;
		String lFieldId = null;
		String lFieldName = null;
		String lRoutParam = null;
		String lFieldType = null;
		ArrayList lArrList = null;

		String[] lRowDetails = null;
		String[][] lDataArray = null;
		int lRowIndex = 0;
		// A null or empty entity array returns null rather than an empty array.
		if (lDocType_Entities == null || lDocType_Entities.length == 0) {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving getRoutParamChangesFromRequest as lDocType_Entities is empty or null");
			}
			return lDataArray;

		}
		try {
			lStrBuffer = new StringBuffer();

			// Only fields whose DOCROUTEFLAG is 'Y' are returned, ordered by doc type.
			lStrBuffer = new StringBuffer(
					"SELECT DOCTYPE_ID , DFM.FIELD_ID , FIELD_CODE , CC.CONTROL_TYPE, DOCROUTEFLAG FROM ")
							.append(mWFSchema)
							.append("TB_DOCTYPE_FIELD_MASTER DFM LEFT JOIN ")
							.append(mWFSchema)
							.append("TB_DF_CC_MAPPING DCM ON DCM.FIELD_ID= DFM.FIELD_ID LEFT JOIN ")
							.append(mWFSchema)
							.append("TB_CONTROLCLASS_MASTER CC ON (CC.ID= DCM.CC_ID AND CC.ID_TYPE='CC') OR (CC.ID=DFM.FIELD_ID AND CC.ID_TYPE='DF')")
							.append(" WHERE DOCROUTEFLAG = 'Y' AND DOCTYPE_ID IN (");
			// The ids are ints and are written into the SQL as numbers, for example "12 , 15".
			for (int i = 0; i < lDocType_Entities.length; i++) {
				if (i > 0) {
					lStrBuffer.append(" , ");
				}
				lStrBuffer.append(lDocType_Entities[i].getCategoryId());
			}
			lStrBuffer.append(" ) ORDER BY DOCTYPE_ID");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lStrBuffer.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lStrBuffer.toString());
			lRes = lPreparedStatement.executeQuery();
			lArrList = new ArrayList();

			while (lRes.next()) {
				lDocTypeId = lRes.getString(1);
				lFieldId = lRes.getString(2);
				lFieldName = lRes.getString(3);
				lFieldType = lRes.getString(4);
				lRoutParam = lRes.getString(5);
				// Five-element rows in the same order as the first five positions of
				// getRoutParamChangesFromRequest: flag, doc type, field, code, control type.
				lRowDetails = new String[5];
				lRowDetails[1] = lDocTypeId;
				lRowDetails[2] = lFieldId;
				lRowDetails[3] = lFieldName;
				lRowDetails[0] = lRoutParam;
				lRowDetails[4] = lFieldType;
				lArrList.add(lRowDetails);
			}
			lDataArray = new String[lArrList.size()][];
			lRowIndex = 0;
			while (!lArrList.isEmpty()) {
				lDataArray[lRowIndex++] = (String[]) lArrList.remove(0);
			}

		} catch (SQLException e) {
			mLog.fatal("Exception in getting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in getting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lRes);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getRoutParamChangesFromRequest");
		}
		return lDataArray;
	}

	/**
	 * This method will authorise the parameter change fields.
	 * @param pConn
	 *            The Coonection Object.
	 * @param pReqId
	 *            The request id.
	 * @param pStatus
	 *            The status of the Doctype.
	 * @param pCheckerId
	 *            The checker id.
	 * @param pCheckerDate
	 *            The checker date.
	 * @return String[][] the authorised field details.
	 * @throws OWException
	 *             The user defined exception.
	 * @throws OWFatalException
	 *             The Fatal Exception.
	 */
	public String[][] authorizeRoutParamChanges(Connection pConn, int pReqId, String pStatus, String pCheckerId,
			Timestamp pCheckerDate) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getRoutParamChangesFromRequest, pReqId: " + pReqId);
		}
		PreparedStatement lPreparedStatement = null;
		StringBuffer lStrBuffer = null;
		int lRowIndex = 0;

		String[][] lDataArray = null;
		String lRoutParam = null;
		String lDocTypeId = null;
		String lFieldId = null;
		try {
			// The request rows are read before step 3 deletes them. The returned array is exactly
			// what this call applied.
			lDataArray = getRoutParamChangesFromRequest(pConn, pReqId);
			lStrBuffer = new StringBuffer();

			// 1) Update the param details into master table
			lStrBuffer = new StringBuffer("UPDATE ").append(mWFSchema)
					.append("TB_DOCTYPE_FIELD_MASTER ").append(" SET DOCROUTEFLAG =? WHERE ").append(
							" DOCTYPE_ID =? AND FIELD_ID = ? ");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lStrBuffer.toString());
			}
			// Step 1 writes each row's routing flag to DOCROUTEFLAG of the master field row with
			// the same doc type and field id.
			lPreparedStatement = pConn.prepareStatement(lStrBuffer.toString());
			// The array is never null here. A request with no rows gives an empty batch, and the
			// history insert and delete below then affect no rows.
			for (lRowIndex = 0; lRowIndex < lDataArray.length; lRowIndex++) {
				lRoutParam = lDataArray[lRowIndex][0];
				lDocTypeId = lDataArray[lRowIndex][1];
				lFieldId = lDataArray[lRowIndex][2];
				if (mLog.isDebugEnabled()) {
					mLog.debug(DBResourceUtil.logPreparedStatement(lStrBuffer.toString(),
							new Object[] { lRoutParam, lDocTypeId, lFieldId }));
				}
				lPreparedStatement.setString(1, lRoutParam);
				lPreparedStatement.setString(2, lDocTypeId);
				lPreparedStatement.setString(3, lFieldId);
				lPreparedStatement.addBatch();
			}
			lPreparedStatement.executeBatch();
			DBResourceUtil.closeResource(lPreparedStatement);

			// 2) Move the details from work table to history table
			lStrBuffer = new StringBuffer();
			// Step 2 must run before step 3, because it copies the work rows into history together
			// with status, checker id and checker date.
			lStrBuffer = new StringBuffer("INSERT INTO ");
			lStrBuffer
					.append(mWFSchema)
					.append("TB_DOCTYPE_FIELD_HISTORY ( REQID, DOCTYPE_ID , FIELD_ID,FIELD_CODE," +
							"MANDATORY,ISDUAL,DISABLED,ONLINE_HELP,DB_COLUMN,DISABLED_KEY_ID,DISABLED_KEY_VALUE," +
							"COPY_FIELD_ID,ISKEYFIELD ," +
							"CURR_DB_COLUMN,ACTION,STATUS,MAKER_ID,MAKER_DATE , AUTHORISER_ID , AUTHORISED_DATE , DOCROUTEFLAG ) ")
					.append(" SELECT REQID, DOCTYPE_ID , FIELD_ID,FIELD_CODE,MANDATORY,ISDUAL,DISABLED," +
							"ONLINE_HELP,DB_COLUMN,DISABLED_KEY_ID,DISABLED_KEY_VALUE,COPY_FIELD_ID," +
							"ISKEYFIELD ,CURR_DB_COLUMN, ACTION, ? , MAKER_ID,MAKER_DATE , ? , ? , DOCROUTEFLAG FROM ")
					.append(mWFSchema).append("TB_DOCTYPE_FIELD_WORK WHERE REQID = ?");

			if (mLog.isDebugEnabled()) {
				mLog.debug(DBResourceUtil.logPreparedStatement(lStrBuffer.toString(),
						new String[] { pStatus, pCheckerId, pCheckerDate.toString(), String.valueOf(pReqId) }));
			}

			lPreparedStatement = pConn.prepareStatement(lStrBuffer.toString());
			lPreparedStatement.setString(1, pStatus);
			lPreparedStatement.setString(2, pCheckerId);
			lPreparedStatement.setTimestamp(3, pCheckerDate);
			lPreparedStatement.setInt(4, pReqId);
			lPreparedStatement.executeUpdate();
			DBResourceUtil.closeResource(lPreparedStatement);

			// 3) Delete the details from the TB_DOCTYPE_FIELD_WORK table
			lStrBuffer = new StringBuffer();
			// Step 3 removes the request's field rows, ending the request.
			lStrBuffer = new StringBuffer("DELETE FROM ").append(mWFSchema).append(
					"TB_DOCTYPE_FIELD_WORK WHERE REQID = ?");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lStrBuffer.toString());
			}

			lPreparedStatement = pConn.prepareStatement(lStrBuffer.toString());
			lPreparedStatement.setInt(1, pReqId);
			lPreparedStatement.executeUpdate();
			DBResourceUtil.closeResource(lPreparedStatement);

		} catch (OWFatalException e) {
			// Any OWFatalException, including one from the request read, is wrapped again as
			// WF-1002.
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;

		} catch (SQLException e) {
			mLog.fatal("Exception in getting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in getting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lPreparedStatement);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getRoutParamChangesFromRequest  lDataArray: " + lDataArray);
		}
		return lDataArray;
	}

	/**
	 * This method returns the Doctype id and name for the given doctype ids
	 * @param pDoctypeId
	 *            The comma separated doctype ids.
	 * @return Vector with the DocID and DocName
	 * @throws OWFatalException
	 *             The Fatal Exception.
	 */
	public final Vector getDocDetails(String pDoctypeId) throws OWFatalException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Vector lDocDetail = new Vector();
		Object[] row = null;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("Entering getAllProcessForProduct , pDoctypeId: " + pDoctypeId);

			// The ids are placed inside IN (...) as text, on the store's own mConn, so the caller
			// must pass a comma-separated list of numbers.
			String strSql = "SELECT  CATEGORYID , CATEGORYDESC FROM  " + mWFSchema + "TB_CATEGORY WHERE CATEGORYID in("
					+ pDoctypeId + ")";

			stmt = mConn.prepareStatement(strSql);
			if (mLog.isDebugEnabled())
				mLog.debug(strSql);

			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each element is a two-item array {id, description} holding the driver's own
				// object types.
				row = new Object[2];
				row[0] = rs.getObject(1);
				row[1] = rs.getObject(2);
				lDocDetail.add(row);
			}

			if (mLog.isDebugEnabled())
				mLog.debug("Exiting " + lDocDetail.size());

			return lDocDetail;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAllProcessForProduct :", se);
			throw new OWFatalException("OW-0043");
		}

		catch (Exception e) {
			mLog.fatal("Error in getAllProcessForProduct :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
				mLog.fatal("getAllProcessForProduct ERROR while closing the ResultSet", e);
			}
			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				mLog.fatal("getAllProcessForProduct ERROR while closing the Sattement ", e);
			}
		}
	}

	@Override
	public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		return null;
	}

	@Override
	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		return null;
	}

	/**
	 * The mConn parameter hides the field of the same name, so all database work here uses the
	 * caller's connection.
	 */
	public WFCachedRowSet getDocumentsForProductOperation(Connection mConn, int pProductId, int pOperationId)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getDocumentsForProductOperation : pProductId=" + pProductId + ",pOperationId=" + pOperationId);
		}

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQueryText = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		Product_Store lProduct_Store = new Product_Store();
		Product_Entity lProduct_Entity = null;
		int itemTypeId = 0;
		if (mConn == null) {
			mLog.fatal("Connection mConn is null , Leaving getDocumentsForProductOperation");
			return lCachedRowSet;
		} // End of if(mConn == null)

		try {
			// When both product and operation are non-zero, the product id of the entity from
			// Product_Store is used. Otherwise pProductId itself is used.
			if ((pProductId != 0) && (pOperationId != 0)) {
				lProduct_Entity = (Product_Entity) lProduct_Store.getProductEntity(pProductId, pOperationId);
				itemTypeId = lProduct_Entity.getProductId();
			} else {
				itemTypeId = pProductId;
			}

			// UNION merges the doc types linked to both ids and removes duplicates. Example:
			// product 5 with operation 2 resolving to id 9 returns the doc types of 9 together
			// with those of 5.
			lSqlQueryText.append("SELECT DOC.CATEGORYID, DOC.CATEGORYDESC FROM " + mWFSchema + "TB_CATEGORY DOC, " + mWFSchema
					+ "TB_PRODUCT_DOCTYPE_MASTER PDOC ");
			lSqlQueryText.append("WHERE DOC.CATEGORYID = PDOC.DOCTYPE_ID AND PDOC.PRODUCT_ID = ? ");
			lSqlQueryText.append("UNION ");
			lSqlQueryText.append("SELECT DOC.CATEGORYID, DOC.CATEGORYDESC FROM " + mWFSchema + "TB_CATEGORY DOC, " + mWFSchema
					+ "TB_PRODUCT_DOCTYPE_MASTER PDOC ");
			lSqlQueryText.append("WHERE DOC.CATEGORYID = PDOC.DOCTYPE_ID AND PDOC.PRODUCT_ID = ?");

			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQueryText.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQueryText.toString());
			// The first placeholder takes the resolved id and the second the raw product id.
			lPreparedStatement.setInt(1, itemTypeId);
			lPreparedStatement.setInt(2, pProductId);

			lResultSet = lPreparedStatement.executeQuery();

			lCachedRowSet.populate(lResultSet);

		} // End of try
		catch (SQLException e) {
			mLog.fatal("SQLException while getting getDocumentsForProductOperation", e);
			throw new OWException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Exception while getting getDocumentsForProductOperation", e);
			throw new OWFatalException("WF-10001");
		} // End of Catch
		finally {
			// Closing the Result set
			DBResourceUtil.closeResource(lResultSet);
			// Closing the PreparedStatement
			DBResourceUtil.closeResource(lPreparedStatement);
		} // End of Finally
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getDocumentsForProductOperation");
		}

		return lCachedRowSet;
	}

	// Stores the linked transaction tables of the request into the work table
	private void insertDoctypeTransactionTablesIntoWork(Connection pConn, IEntity pEntity) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lRst = null;
		DocType_Entity lDocType_Entity = (DocType_Entity) pEntity;
		StringTokenizer lStrTokenizer_Row = null;
		String COLSEPARATOR = ",";
		StringBuffer lSqlQuery;

		try {

			// Deleting from Transaction Table first
			lSqlQuery = new StringBuffer();
			// The request's rows are deleted first, so the table ends up holding exactly the
			// entity's current list, or nothing when the list is null.
			lSqlQuery.append("DELETE FROM " + mWFSchema + "TB_DOCTYPE_TRAN_TABLES_WORK WHERE REQID =?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("insertDoctypeTransactionTablesIntoWork : " + lSqlQuery.toString() + " REQID : "
						+ lDocType_Entity.getReqID());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lDocType_Entity.getReqID());
			lPreparedStatement.executeUpdate();
			if (lPreparedStatement != null) {
				lPreparedStatement.close();
			}

			lSqlQuery = new StringBuffer();
			lSqlQuery.append("INSERT INTO " + mWFSchema
					+ "TB_DOCTYPE_TRAN_TABLES_WORK(DOCTYPE_ID,REQID,TRANSACTION_TABLE_NAME,IS_PARENT)");
			lSqlQuery.append(" VALUES (?,?,?,?) ");

			// Expected format: rows separated by ';', each "TABLE,FLAG", for example "TA,Y;TB,N;",
			// which gives two rows. It is the same format produced by
			// getDoctypeTransactionTablesFromWork.
			lStrTokenizer_Row = new StringTokenizer(
					(lDocType_Entity.getLinkedTables() != null ? lDocType_Entity.getLinkedTables() : ""), ";");

			while (lStrTokenizer_Row.hasMoreTokens()) {

				String lRowData = lStrTokenizer_Row.nextToken();
				// Each row must have at least two pieces. A row without a comma has no second
				// element, and reading it fails with OW-99999.
				ArrayList lStrColData = splitString(lRowData, COLSEPARATOR);

				if (mLog.isDebugEnabled()) {
					mLog.debug("insertDoctypeTransactionTablesIntoWork : Sql Query : " + lSqlQuery.toString()
							+ " DOCTYPE_ID : " + lDocType_Entity.getCategoryId() + " REQID : "
							+ lDocType_Entity.getReqID() + " TRANSACTION_TABLE_NAME : " + (String) lStrColData.get(0)
							+ " IS_PARENT:" + (String) lStrColData.get(1));
				}

				// Each row is inserted with the entity's current category id and REQID.
				lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setInt(1, lDocType_Entity.getCategoryId());
				lPreparedStatement.setInt(2, lDocType_Entity.getReqID());
				lPreparedStatement.setString(3, (String) lStrColData.get(0));
				lPreparedStatement.setString(4, (String) lStrColData.get(1));
				lPreparedStatement.executeUpdate();

			}// End of While

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertDoctypeTransactionTablesIntoWork :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in insertDoctypeTransactionTablesIntoWork :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			lSqlQuery = null;
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("insertDoctypeTransactionTablesIntoWork ERROR while closing the Statement ", e);
			}
			try {
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("insertDoctypeTransactionTablesIntoWork ERROR while closing the resultset ", e);
			}
		} // finally ends

	}// End of Method

	// Stores the linked master tables of the request into the work table
	private void insertDoctypeMasterTablesIntoWork(Connection pConn, IEntity pEntity) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lRst = null;
		DocType_Entity lDocType_Entity = (DocType_Entity) pEntity;
		StringTokenizer lStrTokenizer_Row = null;
		String COLSEPARATOR = ",";
		StringBuffer lSqlQuery;

		try {

			// Deleting from Master Tables work first
			lSqlQuery = new StringBuffer();
			// Same replace-by-REQID approach as the transaction list, for the master table list.
			lSqlQuery.append("DELETE FROM " + mWFSchema + "TB_DOCTYPE_MASTER_TABLES_WORK WHERE REQID =?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("insertDoctypeMasterTablesIntoWork : " + lSqlQuery.toString() + " REQID : "
						+ lDocType_Entity.getReqID());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lDocType_Entity.getReqID());
			lPreparedStatement.executeUpdate();
			if (lPreparedStatement != null) {
				lPreparedStatement.close();
			}

			lSqlQuery = new StringBuffer();
			lSqlQuery.append("INSERT INTO " + mWFSchema
					+ "TB_DOCTYPE_MASTER_TABLES_WORK(DOCTYPE_ID,REQID,MASTER_TABLE_NAME,IS_PARENT)");
			lSqlQuery.append(" VALUES (?,?,?,?) ");

			// Same "TABLE,FLAG;" format, read from getLinkedMasterTables. A null list leaves no
			// rows after the delete above.
			lStrTokenizer_Row = new StringTokenizer(
					(lDocType_Entity.getLinkedMasterTables() != null ? lDocType_Entity.getLinkedMasterTables() : ""),
					";");

			while (lStrTokenizer_Row.hasMoreTokens()) {

				String lRowData = lStrTokenizer_Row.nextToken();
				ArrayList lStrColData = splitString(lRowData, COLSEPARATOR);
				if (mLog.isDebugEnabled()) {
					mLog.debug("insertDoctypeMasterTablesIntoWork : Sql Query : " + lSqlQuery.toString()
							+ " PRODUCT_ID : " + lDocType_Entity.getCategoryId() + " REQID : "
							+ lDocType_Entity.getReqID() + " REF_MASTER_TABLE_NAME : " + (String) lStrColData.get(0)
							+ " IS_PARENT:" + (String) lStrColData.get(1));
				}
				lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setInt(1, lDocType_Entity.getCategoryId());
				lPreparedStatement.setInt(2, lDocType_Entity.getReqID());
				lPreparedStatement.setString(3, (String) lStrColData.get(0));
				lPreparedStatement.setString(4, (String) lStrColData.get(1));
				lPreparedStatement.executeUpdate();

			}// End of While

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertDoctypeMasterTablesIntoWork :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in insertDoctypeMasterTablesIntoWork :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			lSqlQuery = null;
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("insertDoctypeMasterTablesIntoWork ERROR while closing the Statement ", e);
			}
			try {
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("insertDoctypeMasterTablesIntoWork ERROR while closing the resultset ", e);
			}
		} // finally ends

	}// End of Method

	// To insert linked tables from work to master after authorization
	private void insertDoctypeTransactionTablesIntoMaster(Connection pConn, int reqId, int lDoctypeId)
			throws OWFatalException {
		// Replaces the authorised transaction-table list of a doc type with the rows stored
		// against the request.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		try {

			// Removing from Transaction Tables

			StringBuffer lSqlQuery = new StringBuffer();
			// The old list is removed first, so the doc type ends with exactly the request's rows,
			// or none if the request had none.
			lSqlQuery.append("DELETE FROM " + mWFSchema + "TB_DOCTYPE_TRANSACTION_TABLES WHERE DOCTYPE_ID =?");

			if (mLog.isDebugEnabled())
				mLog.debug("insertDoctypeTransactionTablesIntoMaster : " + lSqlQuery.toString() + " lDoctypeId : "
						+ lDoctypeId);

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lDoctypeId);
			lPreparedStatement.executeUpdate();
			if (lPreparedStatement != null)
				lPreparedStatement.close();

			// Adding to Transaction Tables
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("INSERT INTO " + mWFSchema
					+ "TB_DOCTYPE_TRANSACTION_TABLES(DOCTYPE_ID,TRANSACTION_TABLE_NAME,IS_PARENT)");
			// The DOCTYPE_ID is bound, not copied from the work rows, so the master rows get the
			// id passed in, which is the derived id for a new doc type.
			lSqlQuery.append(" SELECT ?,TRANSACTION_TABLE_NAME,IS_PARENT FROM " + mWFSchema
					+ "TB_DOCTYPE_TRAN_TABLES_WORK WHERE REQID = ?");

			if (mLog.isDebugEnabled())
				mLog.debug("insertDoctypeTransactionTablesIntoMaster : " + lSqlQuery.toString() + " reqid : " + reqId);

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			// Binding order: doc type id, then request id.
			lPreparedStatement.setInt(1, lDoctypeId);
			lPreparedStatement.setInt(2, reqId);
			lPreparedStatement.executeUpdate();

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertDoctypeTransactionTablesIntoMaster :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in insertDoctypeTransactionTablesIntoMaster :", e);
			throw new OWFatalException("OW-99999");
		} // End of Catch
		finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("insertDoctypeTransactionTablesIntoMaster ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("insertDoctypeTransactionTablesIntoMaster  ERROR while closing the Statement ", e);
			}
		}
	}

	// To insert linked master tables from work to master after authorization
	private void insertDoctypeMasterTablesIntoMaster(Connection pConn, int reqId, int lDoctypeId)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		try {

			// Removing from Master Tables

			StringBuffer lSqlQuery = new StringBuffer();
			// Same delete-then-copy replacement, for the master table list.
			lSqlQuery.append("DELETE FROM " + mWFSchema + "TB_DOCTYPE_MASTER_TABLES WHERE DOCTYPE_ID =?");

			if (mLog.isDebugEnabled())
				mLog.debug("insertDoctypeMasterTablesIntoMaster : " + lSqlQuery.toString() + " lDoctypeId : "
						+ lDoctypeId);

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lDoctypeId);
			lPreparedStatement.executeUpdate();
			if (lPreparedStatement != null)
				lPreparedStatement.close();

			// Adding to Master Tables
			lSqlQuery = new StringBuffer();
			lSqlQuery.append(
					"INSERT INTO " + mWFSchema + "TB_DOCTYPE_MASTER_TABLES(DOCTYPE_ID,MASTER_TABLE_NAME,IS_PARENT)");
			// As with transaction tables, the supplied doc type id is bound instead of the work
			// rows' DOCTYPE_ID.
			lSqlQuery.append(" SELECT ?,MASTER_TABLE_NAME,IS_PARENT FROM " + mWFSchema
					+ "TB_DOCTYPE_MASTER_TABLES_WORK WHERE REQID = ?");

			if (mLog.isDebugEnabled())
				mLog.debug("insertDoctypeMasterTablesIntoMaster : " + lSqlQuery.toString() + " reqid : " + reqId);

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lDoctypeId);
			lPreparedStatement.setInt(2, reqId);
			lPreparedStatement.executeUpdate();

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertDoctypeMasterTablesIntoMaster :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in insertDoctypeMasterTablesIntoMaster :", e);
			throw new OWFatalException("OW-99999");
		} // End of Catch
		finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("insertDoctypeMasterTablesIntoMaster ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("insertDoctypeMasterTablesIntoMaster  ERROR while closing the Statement ", e);
			}
		}
	}

	// To insert linked tables from work to audit
	public final void insertDoctypeTranssactionTablesIntoAudit(Connection pConn, int reqId, int lDoctypeId,
			int pAuditId) throws OWFatalException {
		// Copies the request's transaction-table work rows into history, tagged with request id
		// and audit id. It reads the work table, so it must run before those rows are deleted.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("INSERT INTO " + mWFSchema
					+ "TB_DOCTYPE_TRAN_TABLES_HISTORY(DOCTYPE_ID,TRANSACTION_TABLE_NAME,IS_PARENT,REQID,AUDIT_ID)");
			lSqlQuery.append(" SELECT ?,TRANSACTION_TABLE_NAME,IS_PARENT,?,? FROM " + mWFSchema
					+ "TB_DOCTYPE_TRAN_TABLES_WORK WHERE REQID = ?");

			if (mLog.isDebugEnabled())
				mLog.debug("insertDoctypeTranssactionTablesIntoAudit : " + lSqlQuery.toString() + " reqid : " + reqId
						+ " lDoctypeId :" + lDoctypeId);

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			// The request id is bound twice: once as the REQID column value and once in the WHERE
			// clause.
			lPreparedStatement.setInt(1, lDoctypeId);
			lPreparedStatement.setInt(2, reqId);
			lPreparedStatement.setInt(3, pAuditId);
			lPreparedStatement.setInt(4, reqId);
			lPreparedStatement.executeUpdate();

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertDoctypeTranssactionTablesIntoAudit :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in insertDoctypeTranssactionTablesIntoAudit :", e);
			throw new OWFatalException("OW-99999");
		} // End of Catch
		finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("insertDoctypeTranssactionTablesIntoAudit ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("insertDoctypeTranssactionTablesIntoAudit  ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Copies the request's master-table work rows into history. The doc type id goes into the
	 * PRODUCT_ID column, with request id and audit id alongside.
	 */
	public final void insertDoctypeMasterTablesIntoAudit(Connection pConn, int reqId, int lDoctypeId, int pAuditId)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			// Bound as in the transaction version: doc type id, request id, audit id, and the
			// request id again for the WHERE clause.
			lSqlQuery.append("INSERT INTO " + mWFSchema
					+ "TB_DOCTYPE_MASTER_TABLES_HIST(PRODUCT_ID,MASTER_TABLE_NAME,IS_PARENT,REQID,AUDIT_ID)");
			lSqlQuery.append(" SELECT ?,MASTER_TABLE_NAME,IS_PARENT,?,? FROM " + mWFSchema
					+ "TB_DOCTYPE_MASTER_TABLES_WORK WHERE REQID = ?");

			if (mLog.isDebugEnabled())
				mLog.debug("insertDoctypeMasterTablesIntoAudit : " + lSqlQuery.toString() + " reqid : " + reqId
						+ " lDoctypeId :" + lDoctypeId);

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lDoctypeId);
			lPreparedStatement.setInt(2, reqId);
			lPreparedStatement.setInt(3, pAuditId);
			lPreparedStatement.setInt(4, reqId);
			lPreparedStatement.executeUpdate();

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertDoctypeMasterTablesIntoAudit :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in insertDoctypeMasterTablesIntoAudit :", e);
			throw new OWFatalException("OW-99999");
		} // End of Catch
		finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("insertDoctypeMasterTablesIntoAudit ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("insertDoctypeMasterTablesIntoAudit  ERROR while closing the Statement ", e);
			}
		}
	}

	// To get DocType transaction tables from WORK.

	public final String getDoctypeTransactionTablesFromWork(Connection pConn, int reqId) throws OWFatalException {
		// Builds the "TABLE,FLAG;" string that insertDoctypeTransactionTablesIntoWork parses,
		// ordered by table name. No rows gives "".
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lTransactionTables = new String();
		Object row[] = null;

		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append(
					"SELECT TRANSACTION_TABLE_NAME, IS_PARENT FROM " + mWFSchema + "TB_DOCTYPE_TRAN_TABLES_WORK");
			lSqlQuery.append(" WHERE REQID = ? ORDER BY TRANSACTION_TABLE_NAME");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getDoctypeTransactionTablesFromWork : " + lSqlQuery.toString() + " reqid : " + reqId);
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, reqId);
			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {
				// Example: rows (TA, Y) and (TB, N) give "TA,Y;TB,N;". A null column is written as
				// the text "null".
				lTransactionTables += lResultSet.getString(1) + "," + lResultSet.getString(2) + ";";
			}

			// Returning inside try still runs the finally block, so the result set and statement
			// are closed.
			return lTransactionTables;

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getDoctypeTransactionTablesFromWork :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getDoctypeTransactionTablesFromWork :", e);
			throw new OWFatalException("OW-99999");
		} // End of Catch
		finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getDoctypeTransactionTablesFromWork ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getDoctypeTransactionTablesFromWork  ERROR while closing the Statement ", e);
			}

		}
	}

	// To get DocType master tables from WORK.
	public final String getDoctypeMasterTablesFromWork(Connection pConn, int reqId) throws OWFatalException {
		// Same "TABLE,FLAG;" string, built from the master-table work rows of the request.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lMasterTables = new String();
		Object row[] = null;

		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT MASTER_TABLE_NAME,IS_PARENT FROM " + mWFSchema + "TB_DOCTYPE_MASTER_TABLES_WORK");
			lSqlQuery.append(" WHERE REQID = ? ORDER BY MASTER_TABLE_NAME");

			if (mLog.isDebugEnabled())
				mLog.debug("getDoctypeMasterTablesFromWork : " + lSqlQuery.toString() + " reqid : " + reqId);

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, reqId);
			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {
				// Each row adds "NAME,FLAG;", so the string always ends with ';' when it is not
				// empty.
				lMasterTables += lResultSet.getString(1) + "," + lResultSet.getString(2) + ";";
			}

			return lMasterTables;

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getDoctypeMasterTablesFromWork :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getDoctypeMasterTablesFromWork :", e);
			throw new OWFatalException("OW-99999");
		} // End of Catch
		finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getDoctypeMasterTablesFromWork ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getDoctypeMasterTablesFromWork  ERROR while closing the Statement ", e);
			}

		}
	}

	// Get Transaction tables from master
	public final String getDoctypeTransactionTablesFromMaster(Connection pConn, int lDoctypeId)
			throws OWFatalException {
		// Authorised transaction-table list of a doc type, in the same "TABLE,FLAG;" format the
		// request side uses.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lTransactionTables = new String();
		Object row[] = null;

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append(
					"SELECT TRANSACTION_TABLE_NAME, IS_PARENT FROM " + mWFSchema + "TB_DOCTYPE_TRANSACTION_TABLES");
			lSqlQuery.append(" WHERE DOCTYPE_ID = ? ORDER BY TRANSACTION_TABLE_NAME");

			if (mLog.isDebugEnabled())
				mLog.debug("getDoctypeTransactionTablesFromMaster : " + lSqlQuery.toString() + " lDoctypeId : "
						+ lDoctypeId);

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lDoctypeId);
			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {
				// Ordered by table name, so the same stored rows always produce the same string.
				lTransactionTables += lResultSet.getString(1) + "," + lResultSet.getString(2) + ";";
			}

			return lTransactionTables;

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getDoctypeTransactionTablesFromMaster :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getDoctypeTransactionTablesFromMaster :", e);
			throw new OWFatalException("OW-99999");
		} // End of Catch
		finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getDoctypeTransactionTablesFromMaster ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getDoctypeTransactionTablesFromMaster  ERROR while closing the Statement ", e);
			}

		}
	}

	// Get master tables from master
	public final String getDoctypeMasterTablesFromMaster(Connection pConn, int lDoctypeId) throws OWFatalException {
		// Authorised master-table list of a doc type, in "TABLE,FLAG;" format.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lMasterTables = new String();
		Object row[] = null;

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT MASTER_TABLE_NAME,IS_PARENT FROM " + mWFSchema + "TB_DOCTYPE_MASTER_TABLES");
			lSqlQuery.append(" WHERE DOCTYPE_ID = ? ORDER BY MASTER_TABLE_NAME");

			if (mLog.isDebugEnabled())
				mLog.debug("getDoctypeMasterTablesFromMaster : " + lSqlQuery.toString() + " lDoctypeId : "
						+ lDoctypeId);

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lDoctypeId);
			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {
				// Example: one row (MA, Y) gives "MA,Y;".
				lMasterTables += lResultSet.getString(1) + "," + lResultSet.getString(2) + ";";
			}

			return lMasterTables;

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getDoctypeMasterTablesFromMaster :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getDoctypeMasterTablesFromMaster :", e);
			throw new OWFatalException("OW-99999");
		} // End of Catch
		finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getDoctypeMasterTablesFromMaster ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getDoctypeMasterTablesFromMaster  ERROR while closing the Statement ", e);
			}

		}
	}

	/**
	 * Removes the request's transaction-table work rows. The int id is written into the SQL as a
	 * number, and the deleted count is only logged.
	 */
	public final void deleteFromDoctypeTransactionTablesWork(Connection pConn, int reqId) throws OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lStrBuff;
		try {
			lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM " + mWFSchema + "TB_DOCTYPE_TRAN_TABLES_WORK WHERE REQID =").append(reqId);
			if (mLog.isDebugEnabled())
				mLog.debug("deleteFromDoctypeTransactionTablesWork : " + lStrBuff.toString() + " reqId : " + reqId);

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			int rowDeleted = lPrepareStatement.executeUpdate();
			if (mLog.isDebugEnabled())
				mLog.debug("NO OF ROWS DELETED IN TB_DOCTYPE_TRAN_TABLES_WORK : " + rowDeleted + " FOR reqId : "
						+ reqId);
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteFromDoctypeTransactionTablesWork :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in deleteFromDoctypeTransactionTablesWork :", e);
			throw new OWFatalException("OW-99999");
		} // End of Catch
		finally {
			lStrBuff = null;
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("deleteFromDoctypeTransactionTablesWork ERROR while closing the ResultSet", e);
			}
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("deleteFromDoctypeTransactionTablesWork  ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Removes the request's master-table work rows. The count is only logged, so deleting zero
	 * rows is not an error.
	 */
	public final void deleteFromDoctypeMasterTablesWork(Connection pConn, int reqId) throws OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lStrBuff;
		try {
			lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM " + mWFSchema + "TB_DOCTYPE_MASTER_TABLES_WORK WHERE REQID =").append(reqId);

			if (mLog.isDebugEnabled())
				mLog.debug("deleteFromDoctypeMasterTablesWork : " + lStrBuff.toString() + " reqId : " + reqId);

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			int rowDeleted = lPrepareStatement.executeUpdate();
			if (mLog.isDebugEnabled())
				mLog.debug("NO OF ROWS DELETED IN TB_DOCTYPE_MASTER_TABLES_WORK : " + rowDeleted + " FOR reqId : "
						+ reqId);

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteFromDoctypeMasterTablesWork :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in deleteFromDoctypeMasterTablesWork :", e);
			throw new OWFatalException("OW-99999");
		} // End of Catch
		finally {
			lStrBuff = null;
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("deleteFromDoctypeMasterTablesWork ERROR while closing the ResultSet", e);
			}
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("deleteFromDoctypeMasterTablesWork  ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Removes the authorised transaction-table rows of a doc type. An id of 0 removes the rows
	 * stored under 0.
	 */
	public final void deleteFromDoctypeTransactionTable(Connection pConn, int pDocTypeId) throws OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lStrBuff;
		try {
			lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM " + mWFSchema + "TB_DOCTYPE_TRANSACTION_TABLES WHERE DOCTYPE_ID =")
					.append(pDocTypeId);

			if (mLog.isDebugEnabled())
				mLog.debug("deleteFromDoctypeTransactionTable : " + lStrBuff.toString() + " pDocTypeId : " + pDocTypeId);

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			int rowDeleted = lPrepareStatement.executeUpdate();
			if (mLog.isDebugEnabled())
				mLog.debug("NO OF ROWS DELETED IN TB_DOCTYPE_TRANSACTION_TABLES : " + rowDeleted + " FOR DocTypeId : "
						+ pDocTypeId);
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteFromDoctypeTransactionTable :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in deleteFromDoctypeTransactionTable :", e);
			throw new OWFatalException("OW-99999");
		} // End of Catch
		finally {
			lStrBuff = null;
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("deleteFromDoctypeTransactionTable ERROR while closing the ResultSet", e);
			}
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("deleteFromDoctypeTransactionTable  ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Removes the authorised master-table rows of a doc type, with the int id written into the SQL
	 * as a number.
	 */
	public final void deleteFromDoctypeMasterTable(Connection pConn, int pDocTypeId) throws OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lStrBuff;
		try {
			lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM " + mWFSchema + "TB_DOCTYPE_MASTER_TABLES WHERE DOCTYPE_ID =")
					.append(pDocTypeId);

			if (mLog.isDebugEnabled())
				mLog.debug("deleteFromDoctypeMasterTable : " + lStrBuff.toString() + " DocTypeId : " + pDocTypeId);

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			int rowDeleted = lPrepareStatement.executeUpdate();
			if (mLog.isDebugEnabled())
				mLog.debug(
						"NO OF ROWS DELETED IN TB_DOCTYPE_MASTER_TABLES : " + rowDeleted + " FOR DocTypeId : " + pDocTypeId);

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteFromDoctypeMasterTable :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in deleteFromDoctypeMasterTable :", e);
			throw new OWFatalException("OW-99999");
		} // End of Catch
		finally {
			lStrBuff = null;
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("deleteFromDoctypeMasterTable ERROR while closing the ResultSet", e);
			}
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("deleteFromDoctypeMasterTable  ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Splits on each occurrence and keeps empty pieces, unlike StringTokenizer. Example: "A,Y"
	 * gives [A, Y], "A,,Y" gives [A, "", Y], and "A," gives [A, ""].
	 */
	private ArrayList splitString(String pString, String pSeparator) {
		ArrayList lStringList = new ArrayList();
		String lUpdateString = pString;
		String lTemp = null;
		int lIndex = 0;

		// After each match the scan moves one character past its start, so the separator must be a
		// single character.
		while (lUpdateString.indexOf(pSeparator) >= 0) {
			lIndex = lUpdateString.indexOf(pSeparator);
			lTemp = lUpdateString.substring(0, lIndex);
			lStringList.add(lTemp);
			lUpdateString = lUpdateString.substring(lIndex + 1);
			if (mLog.isDebugEnabled())
				mLog.debug("lUpdateString: " + lUpdateString + "  ; lTemp: " + lTemp);
		}
		if (mLog.isDebugEnabled())
			mLog.debug("lUpdateString: " + lUpdateString);
		// The remainder after the last separator is always added, so a string with no separator
		// gives a one-element list.
		lStringList.add(lUpdateString);
		return lStringList;
	}

}
