/*
 * Keeps menu entitlements, each tying a user to a workspace with a role, a default-workspace flag
 * and a set of menu ids, under a maker-checker flow. A request is a header row in
 * TB_MENU_ENTITLEMENT_WORK plus menu rows in TB_MENU_ENTITLEMENT_DTL_WORK, linked by REQID and
 * ENTITLEMENT_SEQ. Approval copies them into TB_MENU_ENTITLEMENT and TB_MENU_ENTITLEMENT_DETAILS,
 * and audit copies go to the history tables. The JSON path runs updateRequest into
 * insertIntoRequestTable, while the overridden methods read, copy and delete rows for the base
 * store. Methods share the configured schema prefix and fill in the entity they are given.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.StaticMenuEntitlement_Entity;
import com.ixleto.workflow.security.ArmorFactory;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;
import com.ixleto.workflow.tools.WFMenuCollection;
import com.ixleto.workflow.tools.WFWorkSpaceMenuBuilder;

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
 * No method here commits, rolls back or changes auto-commit, so a multi-step operation such as
 * updateRecord is atomic only inside a transaction the caller manages. getWorkSpaces and
 * getEntityCountryDetails are the only methods that fetch their own connection from ServiceLocator
 * and close it. Every other database method works on the connection it is handed and leaves that
 * connection open.
 */
public class StaticEntitlement_Store extends Base_Store implements IStore {

	/**
	 * Static and shared by every instance. Most debug lines are wrapped in isDebugEnabled, so
	 * their strings are only concatenated when debug logging is on.
	 */
	private static WFLogger mLog = WFLogger.getInstance(StaticEntitlement_Store.class.getName());
	/**
	 * The prefix is pasted directly in front of table names, so a non-empty value must end with
	 * its own separator, as a schema name followed by a dot does. Queries that name tables without
	 * it resolve in the connection's default schema. Examples are the TB_WORKSPACE query in
	 * getWorkSpaces, the TB_COUNTRY lookup and the DEFAULTWORKSPACE update in insertRecord.
	 */
	protected String mWFSchema = PropertiesReader.getProperty("WFSchemaName");
	Date sqlDate = new Date(new java.util.Date().getTime());

	/**
	 * Builds the builder's input map with a null ApplicationName and the workspace id, asks
	 * WFWorkSpaceMenuBuilder for runtime menus and returns only the map stored under Menu. Any
	 * exception is caught and logged at debug level only, including a ClassCastException when that
	 * entry is not a LinkedHashMap. Callers therefore get null both on failure and when no Menu
	 * entry exists.
	 */
	public HashMap createStaticMenu(String lWorkSpaceId) {

		HashMap inputMap = null;
		HashMap lRetTable = null;
		ArmorFactory factor = new ArmorFactory();
		HashMap lMenuDetails = null;

		try {

			inputMap = new HashMap();
			inputMap.put("ApplicationName", null);
			inputMap.put("WORKSPACEID", lWorkSpaceId);

			WFWorkSpaceMenuBuilder workSpaceMenuBuilder = new WFWorkSpaceMenuBuilder();
			lRetTable = workSpaceMenuBuilder.getBPSRuntimeMenus(inputMap);

			lMenuDetails = (LinkedHashMap) lRetTable.get("Menu");

		} catch (Exception ex) {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Error in createMasterMenus : " + ex);
				ex.printStackTrace();
			}
		}

		return lMenuDetails;
	}

	/**
	 * Same flow as the one-argument overload, with PRESENTACTION and ENTUSERID added to the input
	 * map. The result is logged at debug level before it is returned, and failures again yield
	 * null.
	 */
	public HashMap createStaticMenu(String lWorkSpaceId, String lPresentAction, String lUserId) {

		HashMap inputMap = null;
		HashMap lRetTable = null;
		ArmorFactory factor = new ArmorFactory();
		HashMap lMenuDetails = null;

		try {

			inputMap = new HashMap();
			inputMap.put("ApplicationName", null);
			inputMap.put("WORKSPACEID", lWorkSpaceId);
			inputMap.put("PRESENTACTION", lPresentAction);
			inputMap.put("ENTUSERID", lUserId);

			WFWorkSpaceMenuBuilder workSpaceMenuBuilder = new WFWorkSpaceMenuBuilder();
			lRetTable = workSpaceMenuBuilder.getBPSRuntimeMenus(inputMap);

			lMenuDetails = (LinkedHashMap) lRetTable.get("Menu");
			if (mLog.isDebugEnabled()) {
				mLog.debug("createWorkSpaceMenu lMenuDetails: " + lMenuDetails);
			}

		} catch (Exception ex) {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Error in createMasterMenus : " + ex);
				ex.printStackTrace();
			}
		}

		return lMenuDetails;
	}

	/**
	 * Checks whether the user already has an entitlement for this workspace
	 * in the master table.
	 * 
	 * @param pConn
	 * @param pEntity
	 * @return
	 * @throws OWFatalException
	 */
	@Override
	protected boolean isRecordPresent(Connection pConn, IEntity pEntity) throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		int lWORKSPACEID = 0;
		StaticMenuEntitlement_Entity lAppEntity = null;

		try {
			// The cast admits only StaticMenuEntitlement_Entity. Any other IEntity raises
			// ClassCastException inside the try, and the generic catch reports it as
			// OWFatalException WF-10001.
			lAppEntity = (StaticMenuEntitlement_Entity) pEntity;
			lWORKSPACEID = lAppEntity.getWorkSpaceId();
			if (mLog.isDebugEnabled()) {
				mLog.debug("isRecordPresent : lWORKSPACEID :" + lWORKSPACEID);
			}

			StringBuffer lSqlQuery = new StringBuffer();
			// The workspace id is bound as an int and the user id as a string. A null user id
			// therefore matches no row under SQL equality, and the method returns false for it.
			lSqlQuery.append("select " + "WORKSPACEID," + "USERID," + "DEFAULTWORKSPACE" + " from " + mWFSchema + "TB_MENU_ENTITLEMENT");
			lSqlQuery.append(" where WORKSPACEID = ? AND USERID=?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("isRecordPresent : SqlQuery :" + lSqlQuery.toString());
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lWORKSPACEID);
			lPreparedStatement.setString(2, lAppEntity.getmUserId());

			lResultSet = lPreparedStatement.executeQuery();

			// Only the first row matters. The WHERE clause matched both key columns by equality,
			// so any row returned has them non-null, and the result is true exactly when a row
			// exists.
			if (lResultSet.next()
					&& lResultSet.getString("WORKSPACEID") != null && lResultSet.getString("USERID") != null) {
				isExist = true;
			}

		} catch (SQLException se) {
			// SQL failures map to WF-10002 and everything else to WF-10001. Unlike most methods
			// below, this one only logs the original exception and does not set it as the cause.
			mLog.fatal("SQLException Error in isRecordPresent :", se);
			throw new OWFatalException("WF-10002");

		} catch (Exception e) {
			mLog.fatal("Error in isRecordPresent :", e);
			throw new OWFatalException("WF-10001");

		} finally {

			// The result set is closed before its statement, and both are closed whether the
			// lookup succeeded or threw.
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

	/**
	 * Reports whether the work table already holds a row for this workspace from the same maker,
	 * whatever its STATUS. When the entity carries a request id above zero, that request is
	 * excluded, so a maker editing their own request does not clash with it.
	 */
	@Override
	protected boolean isDraftExist(Connection pConn, IEntity pEntity) throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		StaticMenuEntitlement_Entity lStaticEnty = (StaticMenuEntitlement_Entity) pEntity;
		int lStaticWrkId = lStaticEnty.getWorkSpaceId();
		String lUserId = lStaticEnty.getmUserId();
		String lMakerId = lStaticEnty.getMakerID();
		int lRequestId = pEntity.getReqID();

		if (mLog.isDebugEnabled()) {
			mLog.debug("isDraftExist : ,pEntity = " + lStaticWrkId);
		}

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("lStaticWrkId := " + lStaticWrkId + " lMakerId:=" + lMakerId);
			}
			// The guard fires only when the workspace id is 0 and the maker or user id is missing.
			// With workspace 5 and a null maker it passes and null is bound to MAKERID. That
			// equality matches no row, so the method returns false rather than failing.
			if (lStaticWrkId == 0 && (lMakerId == null || lUserId == null)) {
				throw new Exception("lStaticWrkId or MakerId is null or lUserId is null");
			}
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("select " + "WORKSPACEID " + "from " + mWFSchema + "TB_MENU_ENTITLEMENT_WORK");
			lSqlQuery.append(" where WORKSPACEID = ?  and MAKERID = ? ");
			// The optional REQID condition adds a third placeholder. The matching setInt below
			// must stay under the same test, or the bind count and the SQL text disagree.
			if (lRequestId > 0)
				lSqlQuery.append(" and REQID != ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug("isDraftExist : SqlQuery :" + lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lStaticWrkId);
			lPreparedStatement.setString(2, lMakerId);
			if (lRequestId > 0)
				lPreparedStatement.setInt(3, lRequestId);

			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isDraftExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			// From here on the cause is chained, so the SQLException stays reachable from the
			// WF-10002 exception.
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
		if (mLog.isDebugEnabled()) {
			mLog.debug("isDraftExist : isExist :" + isExist);
		}
		return isExist;
	}

	/**
	 * True when the work table holds any non-draft request for this workspace and user, such as
	 * one in unauth or rework status, including the caller's own request. insertIntoRequestTable
	 * uses it to refuse a second pending request for the same pair.
	 */
	@Override
	protected boolean isRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		StaticMenuEntitlement_Entity lAppEntity = (StaticMenuEntitlement_Entity) pEntity;
		int lStaticWrkId = lAppEntity.getWorkSpaceId();
    
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRequestExist : ,pEntity = " + pEntity);
		}

		try {

			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("select " + "WORKSPACEID," + "USERID" + " from " + mWFSchema + "TB_MENU_ENTITLEMENT_WORK");
			// The draft status is compared as a literal in the SQL text; only the workspace id and
			// user id are bound.
			lSqlQuery.append(" where WORKSPACEID = ? AND USERID=? and STATUS != '" + "draft" + "' ");
			if (mLog.isDebugEnabled()) {
				mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lStaticWrkId);
			lPreparedStatement.setString(2, lAppEntity.getmUserId());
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
	 * Same test as isRequestExist, except that a request id above zero is excluded so the request
	 * being processed is not counted against itself.
	 */
	@Override
	protected boolean isAnyOtherRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		StaticMenuEntitlement_Entity lStaticWrkEnty = (StaticMenuEntitlement_Entity) pEntity;
		int lStaticWrkId = lStaticWrkEnty.getWorkSpaceId();
		int lReqId = lStaticWrkEnty.getReqID();

		if (mLog.isDebugEnabled()) {
			mLog.debug("isRequestExist : ,pEntity = " + pEntity);
		}

		try {
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("select " + "WORKSPACEID," + "USERID" + " from " + mWFSchema + "TB_MENU_ENTITLEMENT_WORK");
			lSqlQuery.append(" where WORKSPACEID = ? AND USERID =? and STATUS != '" + "draft" + "' ");
			if (lReqId > 0) {
				// The request id is appended as a number rather than bound, so the statement keeps
				// exactly two placeholders. With request id 42 the tail reads AND REQID!=42; with
				// 0 no exclusion is added.
				lSqlQuery.append(" AND REQID!=").append(lReqId);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lStaticWrkId);
			lPreparedStatement.setString(2, lStaticWrkEnty.getmUserId());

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
	 * The method returns the authorized entitlements that have no pending
	 * request in the work table
	 * 
	 * @param pConn
	 * @param pEntity
	 * @param pWhereClause
	 * @param pOrderByDetails
	 * @return
	 * @exception
	 */

	@Override
	public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails)
			throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("inside getAuthList, pWhereClause: " + pWhereClause + " , pOrderByDetails: " + pOrderByDetails);
		}

		// The entity supplies both field lists, and the inherited getSelectFields turns them into
		// the select list. Those names must therefore be columns of TB_MENU_ENTITLEMENT.
		StaticMenuEntitlement_Entity lAppEntity = (StaticMenuEntitlement_Entity) pEntity;
		String[] lPrimaryFields = lAppEntity.getPrimaryFields();

		String[] lDisplayFields = lAppEntity.getDisplayFields();
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
		if (mLog.isDebugEnabled()) {
			mLog.debug("getAuthList lSelectFields:" + lSelectFields);
		}

		// With no ordering given, rows sort by the first display field ascending; a first field of
		// WORKSPACEID gives WORKSPACEID asc. This runs outside the try, so an empty display field
		// array surfaces as a raw ArrayIndexOutOfBoundsException.
		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			pOrderByDetails = lDisplayFields[0] + " " + "asc";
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
		lSqlQuery.append("TB_MENU_ENTITLEMENT ");
		// An entitlement drops out of this list as soon as any work row carries its
		// ENTITLEMENT_SEQ. It reappears only after deleteFromRequestTable or doUnAuthDelete
		// removes those rows.
		lSqlQuery.append(" WHERE ENTITLEMENT_SEQ NOT IN(Select ENTITLEMENT_SEQ FROM TB_MENU_ENTITLEMENT_WORK) ");
		// The caller's where clause is appended verbatim after AND, so it must be a complete SQL
		// condition over this table's columns. The order-by text is likewise used exactly as
		// given.
		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}

		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}
		if (mLog.isDebugEnabled())
			mLog.debug("getAuthList Query:" + lSqlQuery.toString());
		try {
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			lRst = stmt.executeQuery();
			// populate copies the rows into the cached row set. That is why the result set and
			// statement can be closed in finally while the data is still returned.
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
	 * Lists the id and name of every workspace the user holds a master entitlement for. The IN
	 * subquery keeps each workspace once even when several entitlement rows match. Its own
	 * connection means it sees only committed data, not a caller's open transaction.
	 */
	public final WFCachedRowSet getWorkSpaces(String entUserID) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		WFCachedRowSet lWFCachedRowSet = new WFCachedRowSet();
		Connection lConn = null;

		try {
			lConn = ServiceLocator.getInstance().getConnection();
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("SELECT " + "WORKSPACEID , " + "WORKSPACENAME " + " FROM ");
			lSqlQuery
					.append("TB_WORKSPACE WHERE WORKSPACEID IN (SELECT WORKSPACEID FROM ");
			lSqlQuery.append("TB_MENU_ENTITLEMENT WHERE USERID = ? )");
			
			if (mLog.isDebugEnabled())
				mLog.debug("getWorkSpaces " + lSqlQuery.toString());

			lPreparedStatement = lConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, entUserID);
			lResultSet = lPreparedStatement.executeQuery();
			lWFCachedRowSet.populate(lResultSet);

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAllLocations :", se);
			throw new OWFatalException("WF-10002");

		} catch (Exception e) {
			mLog.fatal("Error in getAllLocations :", e);
			throw new OWFatalException("WF-10001");

		} finally {

			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			lResultSet = null;
			lPreparedStatement = null;
			// The connection is closed last, after the result set and statement that depend on it.
			DBResourceUtil.closeResource(lConn);
		}
		return lWFCachedRowSet;
	}

	/**
	 * Returns entity and country codes with their display names in one string shaped
	 * code,label;code,name. For example, codes EC and CC labelled Alpha and Beta give
	 * EC,Alpha;CC,Beta. Both name lookups run on this method's connection before finally closes
	 * it.
	 */
	public String getEntityCountryDetails(String pWorkSpaceId) throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Connection lConn = null;
		String entityCode = "";
		String countryCode = "";
		String entityLabel = "";
		String countryName = "";
		StringBuffer result = new StringBuffer();

		try {
			lConn = ServiceLocator.getInstance().getConnection();
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("SELECT " + "ENTITY_CODE " + ", COUNTRY_CODE " + " FROM ");
			lSqlQuery.append("TB_WORKSPACE WHERE WORKSPACEID = ? ");
			if (mLog.isDebugEnabled())
				mLog.debug("getWorkSpaces " + lSqlQuery.toString());

			lPreparedStatement = lConn.prepareStatement(lSqlQuery.toString());
			// The workspace id is bound as a string here, while most other methods bind it as an
			// int.
			lPreparedStatement.setString(1, pWorkSpaceId);
			lResultSet = lPreparedStatement.executeQuery();
			// If several workspace rows match, the last row's codes are kept. If none match, both
			// codes keep their initial values and are still passed to the name lookups.
			while (lResultSet.next()) {
				entityCode = lResultSet.getString("ENTITY_CODE");
				countryCode = lResultSet.getString("COUNTRY_CODE");
			}

			entityLabel = getEntityLabel(lConn, entityCode);
			countryName = getCountryName(lConn, countryCode);
			result.append(entityCode).append(",").append(entityLabel).append(";").append(countryCode).append(",")
					.append(countryName);
			if (mLog.isDebugEnabled())
				mLog.debug("result " + result.toString());

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAllLocations :", se);
			throw new OWFatalException("WF-10002");

		} catch (Exception e) {
			mLog.fatal("Error in getAllLocations :", e);
			throw new OWFatalException("WF-10001");

		} finally {

			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			lResultSet = null;
			lPreparedStatement = null;
			DBResourceUtil.closeResource(lConn);
		}
		return result.toString();
	}

	/**
	 * The method provides view details of an authorized object and returns the
	 * IEntity object
	 * 
	 * @param pConn
	 * @param pEntity
	 * @return
	 * @exception
	 */

	@Override
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside Source store getAuthViewData");

		// Reads the authorised master row for the entity's workspace and user, writes the values
		// onto the same entity object and returns it.
		StaticMenuEntitlement_Entity lStaticEntity = (StaticMenuEntitlement_Entity) pEntity;
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		ResultSet lRst1 = null;
		PreparedStatement pStmt = null;
		String entityCode = "";
		String countryCode = "";
		String mEntityLabel = "";
		String mCountryName = "";

		StringBuffer lSqlQuery = new StringBuffer();

		lSqlQuery.append("SELECT ");
		lSqlQuery.append("WORKSPACEID,USERID,ROLEID,ENTITLEMENT_SEQ,DEFAULTWORKSPACE");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_MENU_ENTITLEMENT");
		// The workspace id is written into the SQL text as a quoted literal, while the user id is
		// bound. The workspace name query below is built the same way and has no placeholders.
		lSqlQuery.append(" WHERE WORKSPACEID= '");
		lSqlQuery.append(lStaticEntity.getWorkSpaceId());
		lSqlQuery.append("' ");
		lSqlQuery.append("  AND USERID =?");

		StringBuffer lQuery = new StringBuffer();
		lQuery.append("SELECT ");
		lQuery.append("WORKSPACEID, WORKSPACENAME ");
		lQuery.append(" FROM ");
		lQuery.append(mWFSchema);
		lQuery.append("TB_WORKSPACE");
		lQuery.append(" WHERE WORKSPACEID= '");
		lQuery.append(lStaticEntity.getWorkSpaceId());
		lQuery.append("' ");

		if (mLog.isDebugEnabled())
			mLog.debug("getAuthViewData Query:" + lSqlQuery.toString());

		if (mLog.isDebugEnabled())
			mLog.debug("getAuthViewData Query:" + lQuery.toString());

		try {

			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setString(1, lStaticEntity.getmUserId());
			lRst = stmt.executeQuery();

			// Only the first matching master row is used. The name query runs only when that row
			// exists, and if it returns several rows the last WORKSPACENAME wins.
			if (lRst.next()) {
				lStaticEntity.setWorkSpaceId(lRst.getInt(1));
				lStaticEntity.setmUserId(lRst.getString(2));
				lStaticEntity.setmRoleId(lRst.getInt(3));
				lStaticEntity.setmEntitlementSeq(lRst.getInt(4));
				lStaticEntity.setmDefaultWorkspace(lRst.getString(5));

				pStmt = pConn.prepareStatement(lQuery.toString());

				lRst1 = pStmt.executeQuery();
				while (lRst1.next()) {
					lStaticEntity.setWorkSpaceName(lRst1.getString("WORKSPACENAME"));
				}

			} else {
				// A missing row throws OWException WF-30014. The dedicated catch below rethrows it
				// unchanged, so the generic catch does not turn it into a fatal error.
				lStaticEntity = null;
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
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;

		} finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(stmt);
			stmt = null;
			lRst = null;
		}
		return lStaticEntity;
	}

	/**
	 * The method provides view details of an unauthorized object and returns the
	 * IEntity object
	 * 
	 * @param pConn
	 * @param pEntity
	 * @return
	 * @exception OWException,OWFatalException
	 */

	@Override
	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {

			mLog.debug("Inside getUnAuthViewData");
		}
		// Loads a pending request by REQID from the work table into the entity. It then looks up
		// the workspace name with the workspace id read from that row, not one supplied by the
		// caller.
		StaticMenuEntitlement_Entity lStaticEntity = (StaticMenuEntitlement_Entity) pEntity;
		ResultSet lRst = null;
		Statement stmt = null;
		ResultSet lRst1 = null;
		PreparedStatement pStmt = null;
		int workspaceId = 0;
		String entityCode = "";
		String countryCode = "";
		String mEntityLabel = "";
		String mCountryName = "";
		int lReqId = lStaticEntity.getReqID();

		StringBuffer lSqlQuery = new StringBuffer();

		lSqlQuery.append("SELECT ");
		lSqlQuery.append("REQID,WORKSPACEID,USERID,ROLEID,DEFAULTWORKSPACE");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_MENU_ENTITLEMENT_WORK");
		lSqlQuery.append(" WHERE REQID= ");
		// The request id is an int concatenated into the SQL. This query therefore runs on a plain
		// Statement, and the name lookup on a PreparedStatement.
		lSqlQuery.append(lReqId);

		StringBuffer lQuery = new StringBuffer();
		lQuery.append("SELECT ");
		lQuery.append("WORKSPACEID, WORKSPACENAME ");
		lQuery.append(" FROM ");
		lQuery.append(mWFSchema);
		lQuery.append("TB_WORKSPACE");
		lQuery.append(" WHERE WORKSPACEID= ?");

		if (mLog.isDebugEnabled())
			mLog.debug("getUnAuthViewData Query:" + lSqlQuery.toString());

		if (mLog.isDebugEnabled())
			mLog.debug("getUnAuthViewData Query1:" + lQuery.toString());

		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());

			// The row overwrites the entity's REQID, workspace, user, role and default flag.
			// ENTITLEMENT_SEQ is not read here, unlike getAuthViewData.
			if (lRst.next()) {
				lStaticEntity.setReqID(lRst.getInt(1));
				workspaceId = lRst.getInt(2);
				lStaticEntity.setWorkSpaceId(workspaceId);
				lStaticEntity.setmUserId(lRst.getString(3));
				lStaticEntity.setmRoleId(lRst.getInt(4));
				lStaticEntity.setmDefaultWorkspace(lRst.getString(5));
				if (mLog.isDebugEnabled())
					mLog.debug("lWorkSpaceEntity = " + lStaticEntity.toString());

				pStmt = pConn.prepareStatement(lQuery.toString());
				pStmt.setInt(1, workspaceId);

				lRst1 = pStmt.executeQuery();
				while (lRst1.next()) {
					lStaticEntity.setWorkSpaceName(lRst1.getString("WORKSPACENAME"));
				}

				if (mLog.isDebugEnabled())
					mLog.debug("getUnAuthViewData lStaticEntity:" + lStaticEntity);

			} else {
				// As in getAuthViewData, a missing request raises WF-30014. The fatal paths here,
				// however, carry plain-text messages instead of WF codes.
				lStaticEntity = null;
				mLog.fatal("Record is not available");
				throw new OWException("WF-30014");
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("Exception in fetching data in database");
			owfe.initCause(e);
			throw owfe;

		} catch (OWException owe) {

			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("Exception in Fetching data from database");
			owfe.initCause(e);
			throw owfe;

		} finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(stmt);
			stmt = null;
			lRst = null;
		}

		return lStaticEntity;
	}

	/**
	 * @param pConn
	 * @param pEntityCode
	 * @return entityLabel
	 * @exception OWException,OWFatalException
	 */
	public String getEntityLabel(Connection pConn, String pEntityCode) throws OWException, OWFatalException {

		// Looks up one entity name by code with a bound parameter. The first matching row wins,
		// and an unknown code leaves the initial value in place. Any failure is wrapped in
		// OWFatalException with a text message and the cause chained.
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		String entityLabel = "";

		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ENTITY_NAME FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_ENTITY");
		lSqlQuery.append(" WHERE ENTITY_CODE= ?");

		try {
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setString(1, pEntityCode);
			lRst = stmt.executeQuery();

			if (lRst.next()) {
				entityLabel = lRst.getString("ENTITY_NAME");
			}
			if (mLog.isDebugEnabled())
				mLog.debug("getEntityLabel entityLabel:" + entityLabel);
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching EntityLabel from database", e);
			OWFatalException owfe = new OWFatalException("Exception in Fetching EntityLabel from database");
			owfe.initCause(e);
			throw owfe;

		} catch (Exception e) {
			mLog.fatal("Exception in Fetching EntityLabel from database", e);
			OWFatalException owfe = new OWFatalException("Exception in Fetching EntityLabel from database");
			owfe.initCause(e);
			throw owfe;

		} finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(stmt);
			stmt = null;
			lRst = null;
		}
		return entityLabel;
	}

	/**
	 * @param pConn
	 * @param pCountryCode
	 * @return countryName
	 * @exception OWException,OWFatalException
	 */
	public String getCountryName(Connection pConn, String pCountryCode) throws OWException, OWFatalException {

		// Same pattern as getEntityLabel against TB_COUNTRY, matched on COUNTRY_ISO_CODE and
		// without the schema prefix.
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		String countryName = "";

		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT COUNTRY_NAME FROM ");
		lSqlQuery.append("TB_COUNTRY");
		lSqlQuery.append(" WHERE COUNTRY_ISO_CODE = ?");

		try {
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setString(1, pCountryCode);
			lRst = stmt.executeQuery();

			if (lRst.next()) {
				countryName = lRst.getString("COUNTRY_NAME");
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getCountryName countryName:" + countryName + "  : lSqlQuery: " + lSqlQuery);
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching CountryName from database", e);
			OWFatalException owfe = new OWFatalException("Exception in Fetching CountryName from database");
			owfe.initCause(e);
			throw owfe;

		} catch (Exception e) {
			mLog.fatal("Exception in Fetching CountryName from database", e);
			OWFatalException owfe = new OWFatalException("Exception in Fetching CountryName from database");
			owfe.initCause(e);
			throw owfe;

		} finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(stmt);
			stmt = null;
			lRst = null;
		}
		return countryName;
	}

	/**
	 * The method provides view details of draft object and returns the IEntity
	 * object
	 * 
	 * @param pConn
	 * @param pEntity
	 * @return
	 * @exception OWException,OWFatalException
	 */
	@Override
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {

			mLog.debug("Inside Workspace store getDraftViewData");
		}
		// Loads a request only while its STATUS is draft, copying user, workspace, role and action
		// into the entity. Any other status, including unauth, raises OWException WF-30014.
		StaticMenuEntitlement_Entity lWorkSpaceEntity = (StaticMenuEntitlement_Entity) pEntity;

		int lReqId = lWorkSpaceEntity.getReqID();

		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append("USERID,WORKSPACEID,ROLEID,ACTION ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_MENU_ENTITLEMENT_WORK");
		lSqlQuery.append(" WHERE REQID= ");
		lSqlQuery.append(lReqId);
		lSqlQuery.append(" AND STATUS= '");
		lSqlQuery.append("draft");
		lSqlQuery.append("'");
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside Source store getUnAuthViewData Query:" + lSqlQuery.toString());
		}

		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());

			if (lRst.next()) {
				lWorkSpaceEntity.setmUserId(lRst.getString(1));
				lWorkSpaceEntity.setWorkSpaceId(lRst.getInt(2));
				lWorkSpaceEntity.setmRoleId(lRst.getInt(3));
				lWorkSpaceEntity.setAction(lRst.getString(4));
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
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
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
	 * The method deletes the menu details of an entitlement from the Entitlement
	 * Details Work table
	 * 
	 * @param pConn
	 * @param pEntity
	 * @param entSeqNo
	 * @exception OWException,OWFatalException
	 */

	protected void deleteEntDetailsWork(Connection pConn, IEntity pEntity, int entSeqNo)
			throws OWException, OWFatalException {

		// Every menu row carrying the given entitlement sequence is removed, whichever request id
		// it belongs to. Deleting zero rows is not treated as an error.
		StaticMenuEntitlement_Entity lEntity = (StaticMenuEntitlement_Entity) pEntity;
		Statement lStatement = null;

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store deleteEntDetailsWork");
		}
		try {

			StringBuffer lStrBuff = new StringBuffer();

			lStrBuff = lStrBuff.append("DELETE FROM ");
			lStrBuff = lStrBuff.append(mWFSchema);
			lStrBuff = lStrBuff.append("TB_MENU_ENTITLEMENT_DTL_WORK WHERE ENTITLEMENT_SEQ= ");
			lStrBuff = lStrBuff.append(entSeqNo);
			lStatement = pConn.createStatement();
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside store deleteEntDetailsWork:" + lStrBuff.toString());
			}
			lStatement.executeUpdate(lStrBuff.toString());

		} catch (SQLException e) {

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
			DBResourceUtil.closeResource(lStatement);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Record deleted from Details Work table");
		}
	}

	/**
	 * The method deletes a record from Entitlement Details master table
	 * 
	 * @param pConn
	 * @param pEntity
	 * @param entSeqNo
	 * @exception OWException,OWFatalException
	 */

	protected void deleteEntDetailsMaster(Connection pConn, IEntity pEntity, int entSeqNo)
			throws OWException, OWFatalException {

		// Master-table counterpart of deleteEntDetailsWork. deleteRecord calls it right after
		// removing the header row, so an entitlement and its menus go together.
		StaticMenuEntitlement_Entity lEntity = (StaticMenuEntitlement_Entity) pEntity;
		Statement lStatement = null;

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store deleteEntDetailsMaster:" + entSeqNo);
		}
		try {

			StringBuffer lStrBuff = new StringBuffer();

			lStrBuff = lStrBuff.append("DELETE FROM ");
			lStrBuff = lStrBuff.append(mWFSchema);
			lStrBuff = lStrBuff.append("TB_MENU_ENTITLEMENT_DETAILS WHERE ENTITLEMENT_SEQ= ");
			lStrBuff = lStrBuff.append(entSeqNo);
			lStatement = pConn.createStatement();
			if (mLog.isDebugEnabled()) {
				mLog.debug("deleteEntDetailsMaster:"+lStrBuff.toString());
			}
			lStatement.executeUpdate(lStrBuff.toString());

		} catch (SQLException e) {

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
			DBResourceUtil.closeResource(lStatement);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Record deleted from Details Master table");
		}
	}

	/**
	 * The method deletes a record from Request table
	 * 
	 * @param pConn
	 * @param pEntity
	 * @exception OWException,OWFatalException
	 */

	@Override
	protected void deleteFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		// When the entity carries no sequence, it is first looked up in the work table by
		// workspace and user. The header row for workspace and sequence is deleted first, then its
		// detail rows through deleteEntDetailsWork.
		StaticMenuEntitlement_Entity lEntity = (StaticMenuEntitlement_Entity) pEntity;
		Statement lStatement = null;
		ResultSet rs = null;
		int entSeq = lEntity.getmEntitlementSeq();
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store deleteFromRequestTable:"+entSeq);
		}
		try {
			// Example: sequence 0, workspace 7 and user u1 trigger a lookup in
			// TB_MENU_ENTITLEMENT_WORK. A found value of 31 then deletes work rows WHERE
			// WORKSPACEID= 7 AND ENTITLEMENT_SEQ= 31 and detail rows with sequence 31. If nothing
			// is found, the sequence stays 0 and only rows stored with 0 are affected.
			if (entSeq == 0)
				entSeq = getEntitlementSeqNo(pConn, "MODUNAUTH_JSON_AJAX_STATIC",
						String.valueOf(lEntity.getWorkSpaceId()), lEntity.getmUserId());

			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("DELETE FROM  ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_MENU_ENTITLEMENT_WORK");
			lSqlQuery.append(" WHERE WORKSPACEID= ");
			lSqlQuery.append(lEntity.getWorkSpaceId());
			lSqlQuery.append(" AND ENTITLEMENT_SEQ= ");
			lSqlQuery.append(entSeq);
			lStatement = pConn.createStatement();
			lStatement.executeUpdate(lSqlQuery.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside store deleteFromRequestTable:"+lSqlQuery);
			}
			// Details go after the header, both on the caller's connection. A failure between the
			// two statements leaves the header deleted and the details in place unless the caller
			// rolls back.
			deleteEntDetailsWork(pConn, pEntity, entSeq);

		} catch (SQLException e) {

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

			DBResourceUtil.closeResource(lStatement);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Record deleted from Request table");
		}
	}

	/**
	 * The method copies the request records from the work tables into the master
	 * tables and resets the user's other default workspaces
	 * 
	 * @param pConn
	 * @param pEntity
	 * @exception OWException,OWFatalException
	 */
	@Override
	protected void insertRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;
		PreparedStatement lPrepareStatement2 = null;
		ResultSet lRst = null;
		ResultSet lRst1 = null;
		Statement stmt = null;
		PreparedStatement stmt1 = null;
		StaticMenuEntitlement_Entity lStaticSpaceEntity = (StaticMenuEntitlement_Entity) pEntity;
		// A new entitlement sequence is drawn before the try, so a failure there propagates as
		// thrown. The value is only stored on the entity as its work id; the copied rows keep the
		// ENTITLEMENT_SEQ already present in the work tables.
		int lenqSeqId = getNextEntitlementSeq(pConn);

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store insertRecord");
		}
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			// The INSERT ... SELECT copies header columns as they stand. The two placeholders fill
			// CHECKERID and CHECKERDATE, and the REQID is appended as a number; the details insert
			// below follows the same shape.
			lStrBuff.append(
					"TB_MENU_ENTITLEMENT (ENTITLEMENT_SEQ,USERID,WORKSPACEID,ROLEID,MAKERID,MAKERDATE,DEFAULTWORKSPACE,CHECKERID,CHECKERDATE)");
			lStrBuff.append(
					"SELECT ENTITLEMENT_SEQ,USERID,WORKSPACEID,ROLEID,MAKERID,MAKERDATE,DEFAULTWORKSPACE,");
			lStrBuff.append("?, ?  ");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_MENU_ENTITLEMENT_WORK WHERE REQID=");
			lStrBuff.append(lStaticSpaceEntity.getReqID());
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled())
				mLog.debug("Query in insertRecord :" + lStrBuff.toString());
			lPrepareStatement.setString(1, lStaticSpaceEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, getTransactionTime());
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

			lStaticSpaceEntity.setlWorkId(lenqSeqId);
			StringBuffer lStrWorkBuff = new StringBuffer();
			lStrWorkBuff.append("insert into ");
			lStrWorkBuff.append(mWFSchema);
			lStrWorkBuff.append(
					"TB_MENU_ENTITLEMENT_DETAILS (ENTITLEMENT_SEQ,MENUID,MAKERID,MAKERDATE,MENUTYPE,CHECKERID,CHECKERDATE)");
			lStrWorkBuff.append(
					"SELECT ENTITLEMENT_SEQ,MENUID,MAKERID,MAKERDATE,MENUTYPE,");
			lStrWorkBuff.append("?, ?  ");
			lStrWorkBuff.append(" FROM ");
			lStrWorkBuff.append(mWFSchema);
			lStrWorkBuff.append("TB_MENU_ENTITLEMENT_DTL_WORK WHERE REQID=");
			lStrWorkBuff.append(lStaticSpaceEntity.getReqID());

			lPrepareStatement2 = pConn.prepareStatement(lStrWorkBuff.toString());
			if (mLog.isDebugEnabled())
				mLog.debug("Query in insertRecord :" + lStrWorkBuff.toString());
			lPrepareStatement2.setString(1, lStaticSpaceEntity.getCheckerID());
			lPrepareStatement2.setTimestamp(2, getTransactionTime());
			lPrepareStatement2.executeUpdate();
			lPrepareStatement.close();

			lStrBuff = new StringBuffer();
			// The request's DEFAULTWORKSPACE flags are read after the copy. The row just inserted
			// into the master table therefore already exists before other rows are reset.
			lStrBuff = lStrBuff.append("SELECT DEFAULTWORKSPACE,WORKSPACEID FROM TB_MENU_ENTITLEMENT_WORK WHERE REQID=");
			lStrBuff.append(lStaticSpaceEntity.getReqID());

			stmt = pConn.createStatement();
			lRst1 = stmt.executeQuery(lStrBuff.toString());
			while (lRst1.next()) {
				// For each request row flagged Y, all other master rows of the entity's user are
				// set to N. Example: a request for workspace 12 flagged Y for user u1 runs SET
				// DEFAULTWORKSPACE='N' WHERE USERID =u1 AND WORKSPACEID<>12, leaving workspace 12
				// as the only default. The user bound here is the entity's, not the row's.
				if (lRst1.getString(1) != null && "Y".equals(lRst1.getString(1))) {
					lStrBuff = new StringBuffer();
					lStrBuff = lStrBuff.append("UPDATE  TB_MENU_ENTITLEMENT SET DEFAULTWORKSPACE='N' WHERE USERID =?");
					lStrBuff = lStrBuff.append(" AND WORKSPACEID<>")
							.append(lRst1.getString(2));
					if (mLog.isDebugEnabled())
						mLog.debug("lStrBuff = " + lStrBuff);

					stmt1 = pConn.prepareStatement(lStrBuff.toString());
					stmt1.setString(1, lStaticSpaceEntity.getmUserId());
					stmt1.executeUpdate();

				}

			}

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
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(stmt);
			DBResourceUtil.closeResource(stmt1);
			DBResourceUtil.closeResource(lRst1);
			DBResourceUtil.closeResource(lPrepareStatement);
			DBResourceUtil.closeResource(lPrepareStatement2);
		}
	}

	/**
	 * The method deletes the user's entitlement for the workspace and its menu
	 * details from the master tables
	 * 
	 * @param pConn
	 * @param pEntity
	 * @exception OWException,OWFatalException
	 */
	@Override
	protected void deleteRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		// The entitlement sequence is resolved first and stored on the entity before anything is
		// deleted. updateRecord reads that stored sequence afterwards to choose which work rows to
		// copy.
		StaticMenuEntitlement_Entity lEntity = (StaticMenuEntitlement_Entity) pEntity;
		Statement lStatement = null;
		PreparedStatement lStatement1 = null;
		PreparedStatement lStatement2 = null;
		ResultSet rs = null;
		ResultSet resultSet = null;
		ResultSet resultSet2 = null;
		StringBuffer lSqlQuery2 = null;
		String lMenuid = "";
		int entSeq = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store deleteRecord");
		}
		try {
			StringBuffer lSqlQuery1 = new StringBuffer();

			lSqlQuery1.append("SELECT ENTITLEMENT_SEQ FROM  ");
			lSqlQuery1.append(mWFSchema);
			lSqlQuery1.append("TB_MENU_ENTITLEMENT");
			lSqlQuery1.append(" WHERE WORKSPACEID= ");
			lSqlQuery1.append(lEntity.getWorkSpaceId());
			lSqlQuery1.append(" AND USERID= ?");
			lStatement1 = pConn.prepareStatement(lSqlQuery1.toString());
			lStatement1.setString(1, lEntity.getmUserId());
			rs = lStatement1.executeQuery();
			// Only the first master row is read. getInt yields 0 both when there is no row and
			// when ENTITLEMENT_SEQ is SQL NULL.
			if (rs.next()) {
				entSeq = rs.getInt("ENTITLEMENT_SEQ");
			}

			// 0 means no master entitlement was found, so the sequence of a pending request is
			// taken from the work table instead. There, the last matching row wins.
			if (entSeq == 0) {

				lSqlQuery1 = new StringBuffer();
				lSqlQuery1.append("SELECT ENTITLEMENT_SEQ FROM  ");
				lSqlQuery1.append(mWFSchema);
				lSqlQuery1.append("TB_MENU_ENTITLEMENT_WORK");
				lSqlQuery1.append(" WHERE WORKSPACEID= ");
				lSqlQuery1.append(lEntity.getWorkSpaceId());
				lSqlQuery1.append(" AND USERID= ?");
				lStatement2 = pConn.prepareStatement(lSqlQuery1.toString());
				lStatement2.setString(1, lEntity.getmUserId());
				resultSet2 = lStatement2.executeQuery();
				while (resultSet2.next()) {
					entSeq = resultSet2.getInt("ENTITLEMENT_SEQ");
				}
			}
			if (mLog.isDebugEnabled())
				mLog.debug("Query :" + lSqlQuery1.toString());
			if (mLog.isDebugEnabled())
				mLog.debug("ENTITLEMENT_SEQ:" + entSeq);
			lEntity.setmEntitlementSeq(entSeq);
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("DELETE FROM  ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_MENU_ENTITLEMENT");
			lSqlQuery.append(" WHERE WORKSPACEID= ");
			lSqlQuery.append(lEntity.getWorkSpaceId());
			// The header delete matches workspace and sequence, not user. With sequence 0 it
			// removes only rows stored with 0.
			lSqlQuery.append(" AND ENTITLEMENT_SEQ= ");
			lSqlQuery.append(entSeq);
			lStatement = pConn.createStatement();
			lStatement.executeUpdate(lSqlQuery.toString());

			deleteEntDetailsMaster(pConn, pEntity, entSeq);

		} catch (SQLException e) {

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

			DBResourceUtil.closeResource(lStatement1);
			DBResourceUtil.closeResource(lStatement);

		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Record deleted from Master table");
		}
	}

	@Override
	public IEntity updateRequest(Connection pConn, IEntity pEntity, String pStatus) throws OWException, OWFatalException {
		// Always returns null and writes nothing. Requests from the JSON path are rewritten by the
		// updateRequest overload that takes the input map.
		return null;

	}

	/**
	 * The method updates record from work to master table and deletes working
	 * record
	 * 
	 * @param pConn
	 * @param pEntity
	 * @exception OWException,OWFatalException
	 */
	@Override
	protected void updateRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		// Steps run in a fixed order. deleteRecord clears the current master rows and sets the
		// entitlement sequence on the entity. The work header and details with that sequence are
		// then copied into the master tables with checker id and time, and deleteFromRequestTable
		// removes the work rows. The copies need the sequence from the first step and read rows
		// that the last step deletes.
		PreparedStatement lPrepareStatement = null;

		PreparedStatement lPrepareStatement1 = null;
		StaticMenuEntitlement_Entity lStaticEntity = (StaticMenuEntitlement_Entity) pEntity;

		if (mLog.isDebugEnabled())
			mLog.debug("Inside store updateRecord");
		try {

			deleteRecord(pConn, lStaticEntity);

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(
					"TB_MENU_ENTITLEMENT(USERID, ROLEID, WORKSPACEID, MAKERID, MAKERDATE, CHECKERID, CHECKERDATE, DEFAULTWORKSPACE, ENTITLEMENT_SEQ) ");
			lStrBuff.append(
					" SELECT USERID, ROLEID, WORKSPACEID, MAKERID, MAKERDATE, ?, ?, DEFAULTWORKSPACE, ENTITLEMENT_SEQ FROM ");
			lStrBuff.append(mWFSchema);
			// Rows are selected by ENTITLEMENT_SEQ rather than REQID, so every work row with this
			// sequence is copied. Unlike insertRecord, this method does not reset the
			// DEFAULTWORKSPACE flags of the user's other workspaces.
			lStrBuff.append("TB_MENU_ENTITLEMENT_WORK WHERE ENTITLEMENT_SEQ = " + lStaticEntity.getmEntitlementSeq());
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lStaticEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, getTransactionTime());
			System.out.println("updateRecord Query: "+lStrBuff.toString());
			lPrepareStatement.executeUpdate();
			
			StringBuffer lStrQuery = new StringBuffer();
			lStrQuery.append("INSERT INTO ");
			lStrQuery.append(mWFSchema);
			lStrQuery.append(
					"TB_MENU_ENTITLEMENT_DETAILS(MENUID, MAKERID, MAKERDATE,MENUTYPE ,CHECKERID, CHECKERDATE, ENTITLEMENT_SEQ) ");
			lStrQuery.append("SELECT MENUID, MAKERID, MAKERDATE,MENUTYPE, ?, ?, ENTITLEMENT_SEQ FROM ");
			lStrQuery.append(mWFSchema);
			lStrQuery.append("TB_MENU_ENTITLEMENT_DTL_WORK WHERE ENTITLEMENT_SEQ = "+lStaticEntity.getmEntitlementSeq());
			lPrepareStatement1 = pConn.prepareStatement(lStrQuery.toString());
			lPrepareStatement1.setString(1, lStaticEntity.getCheckerID());
			lPrepareStatement1.setTimestamp(2, getTransactionTime());
			
			System.out.println("updateRecord Query2: "+lStrQuery.toString());
			lPrepareStatement1.executeUpdate();

			deleteFromRequestTable(pConn, lStaticEntity);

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
	 * This method will be called when the check is reworked. The request will get
	 * back in maker's inbox.
	 * 
	 * @param pConn
	 * @param pEntity
	 * 
	 * @exception OWException - will occur when requested recode does not available
	 * in the database
	 * @exception OWFatalException - will occur when an exception/error occurs while
	 * performing the operation or object passed as null
	 */
	@Override
	public void rework(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		// Sets STATUS to rework with a reworked action and writes an audit entry. Delete requests
		// are refused with WF-20012. When isMaker returns true the call is refused with a
		// plain-text OWException.
		String lAction = "";
		PreparedStatement lPrepareStatement = null;
		int lRowUpdated = 0;

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store rework");
		}

		try {
			// getRequestAction fails with WF-30014 for an unknown REQID. Its result is then
			// replaced by the action loaded through getDataFromRequestTable, which also refreshes
			// the entity from the work row.
			lAction = getRequestAction(pConn, pEntity);
			if (mLog.isDebugEnabled())
				mLog.debug("BEFORE lAction : " + lAction);
			pEntity = getDataFromRequestTable(pConn, pEntity);
			lAction = pEntity.getAction();
			if (mLog.isDebugEnabled())
				mLog.debug("AFTER lAction : " + lAction);
			if (lAction.equals("delete")) {
				throw new OWException("WF-20012");
			}
			// new becomes new_rework and modify becomes modify_rework. Any other value, such as an
			// action already ending in _rework, is written back unchanged. A null action fails at
			// the equals call and surfaces as WF-10001.
			if (lAction.equals("new")) {
				lAction = "new_rework";
			} else if (lAction.equals("modify")) {
				lAction = "modify_rework";
			}

			if (isMaker(pConn, pEntity)) {
				mLog.fatal("User has worked as maker on Request");
				throw new OWException("User has worked as maker on Request");
			}
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_MENU_ENTITLEMENT_WORK SET STATUS=?");
			lStrBuff.append(" , ACTION=? ");
			lStrBuff.append("WHERE REQID=?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in rework:" + lStrBuff.toString());
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, "rework");
			lPrepareStatement.setString(2, lAction);
			lPrepareStatement.setInt(3, pEntity.getReqID());
			lRowUpdated = lPrepareStatement.executeUpdate();
			// Exactly one work row must change. Any other count raises OWException WF-30014 after
			// the UPDATE has been sent.
			if (lRowUpdated != 1) {
				mLog.fatal("No row updated");
				OWException owe = new OWException("WF-30014");
				throw owe;
			}
			// The history row copies the updated work row. The action new and status rework come
			// from the arguments, and the checker id from the entity.
			insertIntoAuditTable(pConn, pEntity, "new", "rework");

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
	 * The method returns the action of the request
	 * 
	 * @param pConn
	 * @param pEntity
	 * @return
	 * @exception OWException,OWFatalException
	 */
	private String getRequestAction(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		// Reads the ACTION column of the work row for the entity's REQID, which is concatenated
		// into the SQL as an int. A missing row raises OWException WF-30014, which the matching
		// catch rethrows unchanged.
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
		lSqlQuery.append("TB_MENU_ENTITLEMENT_WORK");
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
			// Closing errors are logged and dropped, so they never hide the method's own result or
			// exception.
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
		return lAction;
	}

	/**
	 * Replaces an entitlement request from the JSON posted under data. It picks the workspace and
	 * user, finds the entitlement sequence in the table that lAction names, deletes existing work
	 * rows for it and writes new ones through insertIntoRequestTable. Every failure is caught and
	 * reported as the string failure rather than thrown.
	 */
	public String updateRequest(HashMap inputParameters, IEntity pEntity, Connection lConn, String lAction)
			throws OWException, OWFatalException {
		JSONArray jsonArr = null;

		String workSpaceId = "";
		String userId = "";
		int mWorkSpaceId = 0;
		PreparedStatement lPreparedStatement = null;
		ResultSet rs = null;
		int entSeq = 0;
		StaticMenuEntitlement_Entity lStaticSpaceEntity = (StaticMenuEntitlement_Entity) pEntity;

		try {

			jsonArr = new JSONArray((String) inputParameters.get("data"));
			// Every element carrying mWorkSpaceId overwrites workspace and user, so the last such
			// element decides. Elements without that key, such as menu entries, are skipped.
			for (int i = 0; i < jsonArr.length(); i++) {

				JSONObject jsonObject = jsonArr.getJSONObject(i);
				if (jsonObject.has("mWorkSpaceId")) {
					if (mLog.isDebugEnabled()) {
						mLog.debug("mWorkSpaceId = " + jsonObject.getString("mWorkSpaceId"));
					}
					workSpaceId = jsonObject.getString("mWorkSpaceId");
					userId = jsonObject.getString("mUserId");
					// getString throws when a key is absent, and lReqId is read before the action
					// test. Each workspace element must therefore carry mUserId and lReqId even
					// for MODAUTH, or the call ends as failure. For MODUNAUTH a non-empty lReqId
					// becomes the entity's REQID.
					if (jsonObject.getString("lReqId") != null && !"".equals(jsonObject.getString("lReqId"))
							&& "MODUNAUTH_JSON_AJAX_STATIC".equals(lAction)) {
						lStaticSpaceEntity.setReqID(jsonObject.getInt("lReqId"));
					}
				}
			}
			// With no workspace element the id stays empty, parseInt throws, and the call returns
			// failure. An id of 0 leaves the entity's workspace and user untouched.
			mWorkSpaceId = Integer.parseInt(workSpaceId);

			if (mWorkSpaceId != 0) {
				lStaticSpaceEntity.setWorkSpaceId(mWorkSpaceId);
				lStaticSpaceEntity.setmUserId(userId);

			}

			StringBuffer lSqlQuery1 = new StringBuffer();

			lSqlQuery1.append("SELECT ENTITLEMENT_SEQ FROM  ");
			// MODUNAUTH reads the sequence from the work table and MODAUTH from the master table.
			// Any other action leaves the FROM clause without a table, so the query fails and the
			// result is failure.
			if ("MODUNAUTH_JSON_AJAX_STATIC".equals(lAction)) {
				lSqlQuery1.append("TB_MENU_ENTITLEMENT_WORK");
				lAction = "MODUNAUTH_JSON_AJAX_STATIC";
			} else if ("MODAUTH_JSON_AJAX_STATIC".equals(lAction)) {
				lSqlQuery1.append("TB_MENU_ENTITLEMENT");
			}
			lSqlQuery1.append(" WHERE WORKSPACEID = ? ");
			lSqlQuery1.append(" AND USERID = ? ");
			lPreparedStatement = lConn.prepareStatement(lSqlQuery1.toString());
			lPreparedStatement.setInt(1, lStaticSpaceEntity.getWorkSpaceId());
			lPreparedStatement.setString(2, lStaticSpaceEntity.getmUserId());
			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery1 = " + lSqlQuery1);
			}
			rs = lPreparedStatement.executeQuery();
			// No row leaves the sequence at 0. deleteFromRequestTable then repeats the lookup in
			// the work table itself.
			if (rs.next()) {
				entSeq = rs.getInt("ENTITLEMENT_SEQ");
			}

			lStaticSpaceEntity.setmEntitlementSeq(entSeq);

			// Existing work rows for this workspace and sequence are removed before new ones are
			// written. This is also why the pending-request check in insertIntoRequestTable does
			// not trip over the request being replaced.
			deleteFromRequestTable(lConn, lStaticSpaceEntity);

			if ("MODUNAUTH_JSON_AJAX_STATIC".equals(lAction)) {
				// insertIntoRequestTable takes a MODUNAUTH sequence only from SeqNo and unboxes
				// it, so this entry must be present for that action. For MODAUTH the sequence is
				// looked up again per element.
				inputParameters.put("SeqNo", entSeq);
			}
			String retString = insertIntoRequestTable(inputParameters, lConn, lAction);
			return retString;

		} catch (Exception ex) {
			mLog.fatal("EXCEPTION in insertIntoRequestTable" + ex);
			ex.printStackTrace();
			return "failure";

		} finally {

			try {

				if (null != lPreparedStatement) {
					lPreparedStatement.close();
					lPreparedStatement = null;
				}

			} catch (Exception e) {}

		}

	}

	/**
	 * @param pConn
	 * @param pEntity
	 * @return IEntity
	 * @exception OWFatalException - will occur when an exception/error occurs while
	 * performing the operation
	 * */

	@Override
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		// Reloads the entity from the work row with its REQID: workspace, user, role, maker id and
		// date, action and entitlement sequence. A missing row raises OWFatalException WF-30014,
		// not the OWException the view methods use, and the OWFatalException catch passes it on
		// unchanged.
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		StaticMenuEntitlement_Entity lStaticSpaceEntity = (StaticMenuEntitlement_Entity) pEntity;

		String[] lDisplayFields = lStaticSpaceEntity.getDisplayFieldsReq();
		String[] lPrimaryFields = lStaticSpaceEntity.getPrimaryFieldsReq();
		int lReqID = lStaticSpaceEntity.getReqID();
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside Source store getUnAuthViewData lSelectFields:" + lSelectFields);
		}

		if (mLog.isDebugEnabled()) {

			mLog.debug("Inside store getDataFromRequestTable");
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("reqid").append(" , ");
			lSqlQuery.append("WORKSPACEID").append(" , ");
			lSqlQuery.append("USERID").append(" , ");
			lSqlQuery.append("ROLEID").append(" , ");
			lSqlQuery.append("makerid").append(" , ");
			lSqlQuery.append("makerdate").append(" , ");
			lSqlQuery.append("ENTITLEMENT_SEQ").append(" , ");
			lSqlQuery.append("action");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_MENU_ENTITLEMENT_WORK");
			lSqlQuery.append(" WHERE REQID= ");
			lSqlQuery.append(lReqID);

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			if (mLog.isDebugEnabled())
				mLog.debug("Query Inside store getDataFromRequestTable :" + lSqlQuery.toString());

			lRst = lPrepareStatement.executeQuery();

			if (lRst.next()) {
				lStaticSpaceEntity.setReqID(lRst.getInt("REQID"));
				lStaticSpaceEntity.setWorkSpaceId(lRst.getInt("WORKSPACEID"));
				lStaticSpaceEntity.setmUserId(lRst.getString("USERID"));
				lStaticSpaceEntity.setmRoleId(lRst.getInt("ROLEID"));
				lStaticSpaceEntity.setMakerID(lRst.getString("makerid"));
				lStaticSpaceEntity.setMakerDate(lRst.getDate("makerdate"));
				lStaticSpaceEntity.setAction(lRst.getString("action"));
				lStaticSpaceEntity.setmEntitlementSeq(lRst.getInt("ENTITLEMENT_SEQ"));

			} else {
				mLog.fatal("Row is not available with reqid: " + lReqID);
				throw new OWFatalException("WF-30014");
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in fetching data from database", e);

			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;

		} catch (OWFatalException e) {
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
		return lStaticSpaceEntity;
	}

	/**
	 * The method insert a record to Audit Trail table
	 * 
	 * @param pConn
	 * @param pEntity
	 * @exception OWException,OWFatalException
	 */

	@Override
	protected void insertIntoAuditTable(Connection pConn, IEntity pEntity, String pAction, String pStatus)
			throws OWException, OWFatalException {

		// Copies the work header and detail rows of the entity's REQID into the two history tables
		// under one new audit id. The header also gets the checker id, transaction time and the
		// given action and status. It reads the work tables, so callers must invoke it before the
		// work rows are deleted.
		if (mLog.isDebugEnabled()) {

			mLog.debug("Inside insertIntoAuditTable pAction = " + pAction + " :: pStatus = " + pStatus);
		}
		PreparedStatement lPrepareStatement = null;
		PreparedStatement lPrepareStatement2 = null;
		PreparedStatement lPrepareStatement3 = null;

		StaticMenuEntitlement_Entity lStaticSpaceEntity = (StaticMenuEntitlement_Entity) pEntity;
		int lAuditId = 0;
		try {

			// The same audit id goes into the header and every detail row. compareAuditTrailData
			// joins them back together on it.
			lAuditId = getNextAuditSeqenceId(pConn);
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append(
					"TB_MENU_ENTITLEMENT_HISTORY (REQID, WORKSPACEID,ENTITLEMENT_SEQ,USERID,ROLEID,MAKERID,MAKERDATE,DEFAULTWORKSPACE,CHECKERID,AUDITID,CHECKERDATE,ACTION,STATUS)");
			lStrBuff.append("SELECT  ");
			lStrBuff.append(lStaticSpaceEntity.getReqID());
			lStrBuff.append(
					" ,WORKSPACEID,ENTITLEMENT_SEQ,USERID,ROLEID,MAKERID,MAKERDATE,DEFAULTWORKSPACE,?," + lAuditId);
			lStrBuff.append(", ? ,?,?");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_MENU_ENTITLEMENT_WORK WHERE REQID=");
			lStrBuff.append(lStaticSpaceEntity.getReqID());
			if (mLog.isDebugEnabled())
				mLog.debug("Query " + lStrBuff.toString());

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setString(1, lStaticSpaceEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2, getTransactionTime());
			lPrepareStatement.setString(3, pAction);
			lPrepareStatement.setString(4, pStatus);

			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

			StringBuffer lStrWorkBuff = new StringBuffer();
			lStrWorkBuff.append("INSERT INTO ");
			lStrWorkBuff.append(mWFSchema);
			lStrWorkBuff.append(
					"TB_MENU_ENTITLEMENT_DTL_HIST (ENTITLEMENT_SEQ,REQID,MENUID,MAKERID,MAKERDATE,MENUTYPE,CHECKERID,AUDITID,CHECKERDATE)");
			// Detail rows take only checker id and date as placeholders; action and status are
			// recorded on the header alone.
			lStrWorkBuff.append(
					"SELECT ENTITLEMENT_SEQ,REQID,MENUID,MAKERID,MAKERDATE,MENUTYPE,?," + lAuditId);
			lStrWorkBuff.append(",  ?  ");
			lStrWorkBuff.append(" FROM ");
			lStrWorkBuff.append(mWFSchema);
			lStrWorkBuff.append("TB_MENU_ENTITLEMENT_DTL_WORK WHERE REQID=");
			lStrWorkBuff.append(lStaticSpaceEntity.getReqID());
			lPrepareStatement2 = pConn.prepareStatement(lStrWorkBuff.toString());
			if (mLog.isDebugEnabled())
				mLog.debug("Query in insertRecord :" + lStrWorkBuff.toString());
			lPrepareStatement2.setString(1, lStaticSpaceEntity.getCheckerID());
			lPrepareStatement2.setTimestamp(2, getTransactionTime());
			lPrepareStatement2.executeUpdate();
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

			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement = null;
		}
	}

	/**
	 * Opens a request for an existing authorised entitlement under a fresh REQID. Its master
	 * header and master menu rows are copied into the work tables with the given action, and the
	 * header also gets the given status. Rows are chosen by the entity's entitlement sequence, and
	 * maker id and date are copied from the master rows.
	 */
	@Override
	protected void insertIntoRequestTable(Connection pConn, IEntity pEntity, String pAction, String pStatus)
			throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		PreparedStatement lPrepareStatement1 = null;

		if (mLog.isDebugEnabled()) {

			mLog.debug("Inside insertIntoRequestTable");
		}

		// The request id is drawn before the try, so a failure there propagates exactly as
		// getNextRequestSeqenceID throws it.
		int lReqId = getNextRequestSeqenceID(pConn);
		StaticMenuEntitlement_Entity lStatEnty = (StaticMenuEntitlement_Entity) pEntity;

		try {

			StringBuffer lStrBuff = new StringBuffer();

			lStrBuff = lStrBuff.append("INSERT INTO ");

			lStrBuff = lStrBuff.append(mWFSchema);
			lStrBuff = lStrBuff.append(
					"TB_MENU_ENTITLEMENT_WORK (REQID,ENTITLEMENT_SEQ,WORKSPACEID,USERID,ROLEID,MAKERID,MAKERDATE,DEFAULTWORKSPACE,ACTION,STATUS)");
			lStrBuff = lStrBuff.append(
					" SELECT ?,ENTITLEMENT_SEQ,WORKSPACEID,USERID,ROLEID,MAKERID,MAKERDATE,DEFAULTWORKSPACE,?,?");
			lStrBuff = lStrBuff.append("  FROM ");

			lStrBuff = lStrBuff.append(mWFSchema);
			lStrBuff = lStrBuff.append("TB_MENU_ENTITLEMENT");
			lStrBuff = lStrBuff.append(" WHERE ENTITLEMENT_SEQ = ? ");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			// Placeholders in order: new REQID, action, status, then the entitlement sequence used
			// in the WHERE clause.
			lPrepareStatement.setInt(1, lReqId);
			lPrepareStatement.setString(2, pAction);
			lPrepareStatement.setString(3, pStatus);
			lPrepareStatement.setInt(4, lStatEnty.getmEntitlementSeq());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in insertIntoRequestTable" + lStrBuff.toString());

			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("ENTITLEMENT_SEQ" + lStatEnty.getmEntitlementSeq());

			}

			lPrepareStatement.executeUpdate();
			
			StringBuffer lStrBuff2=new StringBuffer();
			lStrBuff2 = lStrBuff2.append("INSERT INTO ");

			lStrBuff2 = lStrBuff2.append(mWFSchema);
			lStrBuff2 = lStrBuff2.append(
					"TB_MENU_ENTITLEMENT_DTL_WORK (REQID,ENTITLEMENT_SEQ,MENUID,MAKERID,MAKERDATE,MENUTYPE,ACTION)");
			lStrBuff2 = lStrBuff2.append(
					" SELECT ?,ENTITLEMENT_SEQ,MENUID,MAKERID,MAKERDATE,MENUTYPE,?");
			lStrBuff2 = lStrBuff2.append("  FROM  ");
			lStrBuff2 = lStrBuff2.append(mWFSchema);
			lStrBuff2 = lStrBuff2.append("TB_MENU_ENTITLEMENT_DETAILS");
			lStrBuff2 = lStrBuff2.append(" WHERE ENTITLEMENT_SEQ = ? ");
			lPrepareStatement1 = pConn.prepareStatement(lStrBuff2.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in insertIntoRequestTable" + lStrBuff2.toString());

			}
			lPrepareStatement1.setInt(1, lReqId);
			lPrepareStatement1.setString(2, pAction);
			lPrepareStatement1.setInt(3, lStatEnty.getmEntitlementSeq());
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
			DBResourceUtil.closeResource(lPrepareStatement1);
			lPrepareStatement1 = null;
		}
	}

	/**
	 * This method is used to refresh the cache
	 * 
	 * @param pConn
	 * @exception OWFatalException
	 */
	@Override
	public final void refreshCache(Connection pConn) throws OWFatalException {
		// Cache refresh for this store consists only of rebuilding the workspace cache from the
		// master entitlement table.
		if (mLog.isDebugEnabled())
			mLog.debug("Entering refreshCache");

		buildWorkSpaceCache(pConn);
		if (mLog.isDebugEnabled())
			mLog.debug("Leaving refreshCache");

	}

	/**
	 * Reads every master entitlement ordered by workspace id and stores one entity per row in the
	 * TB_WORKSPACE cache. The key is the workspace id as a string, so the rows of several users
	 * for one workspace are all put under the same key.
	 */
	public final void buildWorkSpaceCache(Connection pConn) throws OWFatalException {
		if (mLog.isDebugEnabled()) {

			mLog.debug("Entering Source store buildWorkSpaceCache");
		}

		StaticMenuEntitlement_Entity lStaticSpaceEntity = null;

		int lSRCId = 0;
		ResultSet lRst = null;
		Statement stmt = null;

		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append("WORKSPACEID,USERID,ROLEID");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_MENU_ENTITLEMENT ");
		lSqlQuery.append(" ORDER BY WORKSPACEID");

		if (mLog.isDebugEnabled())
			mLog.debug("buildWorkSpaceCache Query:" + lSqlQuery.toString());

		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());

			while (lRst.next()) {
				lStaticSpaceEntity = new StaticMenuEntitlement_Entity();
				lStaticSpaceEntity.setWorkSpaceId(lRst.getInt(1));
				lStaticSpaceEntity.setmUserId(lRst.getString(2));
				lStaticSpaceEntity.setmRoleId(lRst.getInt(3));

				putRowInCache(lStaticSpaceEntity, lRst.getString(1));
			}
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

			mLog.debug("Leaving Source store buildSourceCache");
		}
	}

	/**
	 * Wraps the entity with its key and hands it to CacheMap. Exceptions are logged as fatal and
	 * not rethrown, so one failed insert does not stop buildWorkSpaceCache's loop.
	 */
	private void putRowInCache(StaticMenuEntitlement_Entity pData, String pWORKSPACEID) {

		try {
			CachedObject pLocObj = new CachedObject(pData, pWORKSPACEID, 0);

			CacheMap.putCache(pLocObj, "TB_WORKSPACE", true);
		} catch (Exception e) {
			mLog.fatal("Error in putRowInCache ", e);
		}
	}

	/**
	 * Writes a request from the JSON array under data into the work tables. Elements with
	 * mWorkSpaceId become header rows, and elements with mMenuId and mMenuType become menu rows.
	 * lAction decides the stored action and where REQID and ENTITLEMENT_SEQ come from. Returns
	 * success, Request Already Exist for any OWFatalException, or failure for any other error.
	 */
	public String insertIntoRequestTable(HashMap inputParameters, Connection lConn, String lAction)
			throws OWException, OWFatalException {
		JSONArray jsonArr = null;
		PreparedStatement lPrepareStatement1 = null;
		PreparedStatement lPrepareStatement2 = null;

		if (mLog.isDebugEnabled()) {

			mLog.debug("insertIntoRequestTable = ");
		}

		int lReqId = 0;
		boolean executeBatch1 = false;

		boolean executeBatch2 = false;

		String workSpaceId = "";
		String mMakerId = "";
		String mUserId = "";
		String pAction = null;
		StringBuffer lStrBufferWorkSpaceWork = null;
		if (mLog.isDebugEnabled()) {

			mLog.debug("lAction = " + lAction);
		}
		// Codes map case-insensitively: JSON_AJAX_STATIC to new, both MOD codes to modify, and
		// delete to delete. Any other code leaves pAction null, which is then stored as the
		// ACTION. A null lAction throws here, outside the try.
		if (lAction.equalsIgnoreCase("JSON_AJAX_STATIC")) {
			pAction = "new";
		} else if (lAction.equalsIgnoreCase("MODUNAUTH_JSON_AJAX_STATIC")) {
			pAction = "modify";
		} else if (lAction.equalsIgnoreCase("MODAUTH_JSON_AJAX_STATIC")) {
			pAction = "modify";
		} else if (lAction.equalsIgnoreCase("delete")) {
			pAction = "delete";
		}

		// pAction only ever holds new, modify, delete or null, so a fresh request id is drawn on
		// every call. For MODUNAUTH that id is replaced per element by lReqId further down, so
		// rewritten rows keep the pending request's original REQID.
		if (!"MODUNAUTH_JSON_AJAX_STATIC".equalsIgnoreCase(pAction)) {
			lReqId = getNextRequestSeqenceID(lConn);
		}
		int entSeq = 0;
		// Only new requests draw a fresh entitlement sequence. MODUNAUTH takes it from SeqNo,
		// MODAUTH looks it up in the master table per element, and delete keeps 0.
		if ("new".equals(pAction)) {
			entSeq = getNextEntitlementSeq(lConn);
		}
		// A scratch entity carries workspace and user into the duplicate checks in the loop. Its
		// REQID is set at the end, but the entity is not returned.
		StaticMenuEntitlement_Entity lStaticStore = new StaticMenuEntitlement_Entity();
		try {

			jsonArr = new JSONArray((String) inputParameters.get("data"));

			if (mLog.isDebugEnabled()) {

				mLog.debug("jsonArr = " + jsonArr.toString());
			}

			lStrBufferWorkSpaceWork = new StringBuffer();

			lStrBufferWorkSpaceWork = lStrBufferWorkSpaceWork.append("INSERT INTO ");

			lStrBufferWorkSpaceWork = lStrBufferWorkSpaceWork.append(mWFSchema);
			lStrBufferWorkSpaceWork = lStrBufferWorkSpaceWork.append(
					"TB_MENU_ENTITLEMENT_WORK(WORKSPACEID,ROLEID,USERID,REQID,MAKERID,MAKERDATE,ACTION,ENTITLEMENT_SEQ,STATUS,DEFAULTWORKSPACE)");
			lStrBufferWorkSpaceWork = lStrBufferWorkSpaceWork.append(" VALUES( ");
			// MAKERDATE is filled by the database's sysdate at insert time. The nine placeholders
			// follow the column list order with MAKERDATE skipped.
			lStrBufferWorkSpaceWork = lStrBufferWorkSpaceWork.append("?,?,?,?,?,sysdate,?,?,?,?)");

			if (mLog.isDebugEnabled()) {

				mLog.debug("lStrBufferWorkSpaceWork = " + lStrBufferWorkSpaceWork);
			}

			lPrepareStatement1 = lConn.prepareStatement(lStrBufferWorkSpaceWork.toString());

			StringBuffer lStrBufferWorkSpaceDetails = new StringBuffer();

			lStrBufferWorkSpaceDetails = lStrBufferWorkSpaceDetails.append("INSERT INTO ");

			lStrBufferWorkSpaceDetails = lStrBufferWorkSpaceDetails.append(mWFSchema);
			lStrBufferWorkSpaceDetails = lStrBufferWorkSpaceDetails.append(
					"TB_MENU_ENTITLEMENT_DTL_WORK(MENUID,ENTITLEMENT_SEQ,REQID,MAKERID,MAKERDATE,ACTION,MENUTYPE)");
			lStrBufferWorkSpaceDetails = lStrBufferWorkSpaceDetails.append(" VALUES( ");
			lStrBufferWorkSpaceDetails = lStrBufferWorkSpaceDetails.append("?,?,?,?,sysdate,?,?)");
			if (mLog.isDebugEnabled()) {

				mLog.debug("lStrBufferWorkSpaceDetails = " + lStrBufferWorkSpaceDetails);
			}
			lPrepareStatement2 = lConn.prepareStatement(lStrBufferWorkSpaceDetails.toString());
			if (mLog.isDebugEnabled()) {

				mLog.debug("after  lPrepareStatement2= " + lAction);
			}
			if ("MODUNAUTH_JSON_AJAX_STATIC".equals(lAction)) {
				if (mLog.isDebugEnabled()) {

					mLog.debug("inside the if = " + inputParameters.get("SeqNo"));
				}
				// A missing SeqNo unboxes null and throws NullPointerException, which the generic
				// catch turns into failure. updateRequest puts this entry before calling here.
				entSeq = (Integer) inputParameters.get("SeqNo");
				if (mLog.isDebugEnabled()) {

					mLog.debug("entSeq: " + entSeq);
				}

				if (mLog.isDebugEnabled()) {

					mLog.debug("entSeq = " + entSeq);
				}
			}

			// Example: an array holding {mWorkSpaceId:"7", mRoleId:3, mUserId:"u1", mMakerId:"m1",
			// mDefaultWorkSpace:"Y"} and {mMenuId:"M10", mMenuType:"T"}. It yields one header
			// batch row here and one menu batch row in the second loop, both carrying the same
			// REQID and sequence.
			for (int i = 0; i < jsonArr.length(); i++) {

				JSONObject jsonObject = jsonArr.getJSONObject(i);
				if (jsonObject.has("mWorkSpaceId")) {

					if (mLog.isDebugEnabled()) {
						mLog.debug("mWorkSpaceId = " + jsonObject.getString("mWorkSpaceId"));
						mLog.debug("mRoleId = " + jsonObject.getString("mRoleId"));

						mLog.debug("mUserId = " + jsonObject.getString("mUserId"));

					}

					if ("MODUNAUTH_JSON_AJAX_STATIC".equalsIgnoreCase(lAction)) {
						lReqId = jsonObject.getInt("lReqId");
						if (mLog.isDebugEnabled())
							mLog.debug("lReqId = " + lReqId);
					}

					workSpaceId = jsonObject.getString("mWorkSpaceId");
					mMakerId = jsonObject.getString("mMakerId");

					mUserId = jsonObject.getString("mUserId");

					if ("MODAUTH_JSON_AJAX_STATIC".equals(lAction)) {

						// For MODAUTH the sequence comes from the master row for this workspace
						// and user, and is 0 when there is none.
						entSeq = getEntitlementSeqNo(lConn, lAction, workSpaceId, mUserId);
					}

					lStaticStore.setmUserId(mUserId);
					lStaticStore.setWorkSpaceId(Integer.parseInt(workSpaceId));
					// For new requests, an existing master entitlement for this workspace and user
					// is rejected with WF-20002. For every action, a pending non-draft request
					// blocks with WF-20001. Both end at the OWFatalException catch, which returns
					// the same Request Already Exist string.
					if ("new".equals(pAction) && isRecordPresent(lConn, lStaticStore)) {
						mLog.fatal("Record already exists");
						throw new OWFatalException("WF-20002");
					}

					if (isRequestExist(lConn, lStaticStore)) {
						mLog.fatal("Request Already Exists");
						throw new OWFatalException("WF-20001");
					}

					// WORKSPACEID is bound from the JSON string, while the checks above used the
					// parsed int. STATUS is always unauth for requests written here.
					lPrepareStatement1.setString(1, jsonObject.getString("mWorkSpaceId"));// WORKSPACEID
					lPrepareStatement1.setInt(2, jsonObject.getInt("mRoleId")); // ROLEID
					lPrepareStatement1.setString(3, jsonObject.getString("mUserId")); // USERID
					lPrepareStatement1.setInt(4, lReqId); // REQID
					lPrepareStatement1.setString(5, mMakerId); // MAKERID
					lPrepareStatement1.setString(6, pAction);
					lPrepareStatement1.setInt(7, entSeq); // ENTITLEMENT_SEQ
					lPrepareStatement1.setString(8, "unauth");
					lPrepareStatement1.setString(9, jsonObject.getString("mDefaultWorkSpace"));// DEFAULTWORKSPACE
					lPrepareStatement1.addBatch();
					executeBatch1 = true;
				}
			}

			if (mLog.isDebugEnabled()) {

				mLog.debug("jsonArr = " + jsonArr.length());
			}
			// Menu rows use the REQID, sequence and maker left by the last header element. When
			// the array holds several workspace elements, all menus therefore attach to the last
			// one.
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObject = jsonArr.getJSONObject(i);

				if (jsonObject.has("mMenuId") && jsonObject.has("mMenuType")) {

					lPrepareStatement2.setString(1, jsonObject.getString("mMenuId"));

					if (mLog.isDebugEnabled()) {

						mLog.debug("mMenuId = " + jsonObject.getString("mMenuId"));
					}
					lPrepareStatement2.setInt(2, entSeq); // ENTITLEMENT_SEQ
					lPrepareStatement2.setInt(3, lReqId); // REQID

					lPrepareStatement2.setString(4, mMakerId); // MAKERID

					lPrepareStatement2.setString(5, pAction); // ACTION

					if (mLog.isDebugEnabled()) {

						mLog.debug("mMenuType = " + jsonObject.getString("mMenuType"));
					}

					lPrepareStatement2.setString(6, jsonObject.getString("mMenuType"));
					lPrepareStatement2.addBatch();
					executeBatch2 = true;
				}
			}

			lStaticStore.setReqID(lReqId);

			// Both batches run only after every element has passed its checks, so a rejected
			// element means neither batch is executed. Headers are inserted before menu rows.
			if (executeBatch1) {
				lPrepareStatement1.executeBatch();
			}

			if (executeBatch2) {
				lPrepareStatement2.executeBatch();
			}

			return "success";
		} catch (OWFatalException ex) {
			ex.printStackTrace();
			return "Request Already Exist";
		} catch (Exception ex) {
			mLog.fatal("EXCEPTION in insertIntoRequestTable" + ex);
			ex.printStackTrace();
			return "failure";

		} finally {

			DBResourceUtil.closeResource(lPrepareStatement1);
			lPrepareStatement1 = null;

		}
	}

	/**
	 * Looks up the sequence in the master table for MODAUTH or the work table for MODUNAUTH,
	 * reading only the first row and returning 0 when none exists. parseInt runs before the try,
	 * so a non-numeric workspace id throws NumberFormatException directly. Any other action leaves
	 * the table name empty, so the query fails as WF-10002.
	 */
	protected int getEntitlementSeqNo(Connection pConn, String lAction, String workSpaceId, String userId)
			throws OWException, OWFatalException {

		ResultSet lWrkRst = null;
		PreparedStatement wrkstmt = null;
		int lWorkspaceId = Integer.parseInt(workSpaceId);
		int entSeqNo = 0;
		String lTableName = "";
		if ("MODAUTH_JSON_AJAX_STATIC".equals(lAction)) {
			lTableName = "TB_MENU_ENTITLEMENT";
		} else if ("MODUNAUTH_JSON_AJAX_STATIC".equals(lAction)) {
			lTableName = "TB_MENU_ENTITLEMENT_WORK";
		}

		try {
			StringBuffer lWorkIdBuff = new StringBuffer();
			lWorkIdBuff = lWorkIdBuff.append("SELECT ENTITLEMENT_SEQ FROM ");
			lWorkIdBuff = lWorkIdBuff.append(mWFSchema);
			lWorkIdBuff = lWorkIdBuff.append(lTableName);
			lWorkIdBuff = lWorkIdBuff
					.append(" WHERE WORKSPACEID = " + lWorkspaceId + " AND USERID = ? ");

			wrkstmt = pConn.prepareStatement(lWorkIdBuff.toString());
			wrkstmt.setString(1, userId);
			if (mLog.isDebugEnabled())
				mLog.debug("Query getEntitlementSeqNo :  " + lWorkIdBuff.toString());
			lWrkRst = wrkstmt.executeQuery();

			if (lWrkRst.next()) {
				entSeqNo = lWrkRst.getInt("ENTITLEMENT_SEQ");
			}
			if (mLog.isDebugEnabled())
				mLog.debug("entSeqNo: " + entSeqNo);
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

			DBResourceUtil.closeResource(lWrkRst);
			lWrkRst = null;
			DBResourceUtil.closeResource(wrkstmt);
			wrkstmt = null;
		}
		return entSeqNo;
	}

	/**
	 * Returns the next value of Seq_workspace_id through a select from dual, or 0 if no row comes
	 * back. Each call advances the database sequence.
	 */
	protected int getNextWorkSeqenceID(Connection pConn) throws OWException, OWFatalException {

		ResultSet lWrkRst = null;
		Statement wrkstmt = null;
		int lWorkId = 0;
		try {
			StringBuffer lWorkIdBuff = new StringBuffer();
			lWorkIdBuff = lWorkIdBuff.append("select ");
			lWorkIdBuff = lWorkIdBuff.append(mWFSchema);
			lWorkIdBuff = lWorkIdBuff.append("Seq_workspace_id.nextval from dual");

			wrkstmt = pConn.createStatement();
			if (mLog.isDebugEnabled())
				mLog.debug("Query for workid: " + lWorkIdBuff.toString());
			lWrkRst = wrkstmt.executeQuery(lWorkIdBuff.toString());

			if (lWrkRst.next()) {
				lWorkId = lWrkRst.getInt(1);
			}
			if (mLog.isDebugEnabled())
				mLog.debug("lWorkId: " + lWorkId);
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

			DBResourceUtil.closeResource(lWrkRst);
			lWrkRst = null;
			DBResourceUtil.closeResource(wrkstmt);
			wrkstmt = null;
		}
		return lWorkId;
	}

	/**
	 * Same builder flow as createStaticMenu, but the input map carries the record status under
	 * RecStatus and an empty FILENAME entry instead of a workspace. Failures yield null.
	 */
	public HashMap getMasterMenuDB(String recStatus) {

		HashMap inputMap = null;
		HashMap lRetTable = null;
		ArmorFactory factor = new ArmorFactory();
		HashMap lMenuDetails = null;

		try {

			inputMap = new HashMap();
			inputMap.put("ApplicationName", null);
			inputMap.put("FILENAME", "");
			inputMap.put("RecStatus", recStatus);

			WFWorkSpaceMenuBuilder workSpaceMenuBuilder = new WFWorkSpaceMenuBuilder();
			lRetTable = workSpaceMenuBuilder.getBPSRuntimeMenus(inputMap);

			lMenuDetails = (LinkedHashMap) lRetTable.get("Menu");

		} catch (Exception ex) {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Error in createMasterMenus : " + ex);
				ex.printStackTrace();
			}
		}

		return lMenuDetails;
	}

	/**
	 * Returns the next SEQ_ENTITLEMENT_ID value, or 0 if no row comes back. insertRecord and the
	 * new-request path of insertIntoRequestTable both call it, and each call advances the sequence
	 * whether or not the value ends up stored.
	 */
	protected int getNextEntitlementSeq(Connection pConn) throws OWException, OWFatalException {
		ResultSet lWrkRst = null;
		Statement wrkstmt = null;
		int lWorkId = 0;
		try {
			StringBuffer lWorkIdBuff = new StringBuffer();
			lWorkIdBuff = lWorkIdBuff.append("select ");
			lWorkIdBuff = lWorkIdBuff.append(mWFSchema);
			lWorkIdBuff = lWorkIdBuff.append("SEQ_ENTITLEMENT_ID.nextval from dual");

			wrkstmt = pConn.createStatement();
			if (mLog.isDebugEnabled())
				mLog.debug("Query for workid: " + lWorkIdBuff.toString());
			lWrkRst = wrkstmt.executeQuery(lWorkIdBuff.toString());

			if (lWrkRst.next()) {
				lWorkId = lWrkRst.getInt(1);
			}
			if (mLog.isDebugEnabled())
				mLog.debug("lWorkId: " + lWorkId);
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

			DBResourceUtil.closeResource(lWrkRst);
			lWrkRst = null;
			DBResourceUtil.closeResource(wrkstmt);
			wrkstmt = null;
		}
		return lWorkId;
	}

	/**
	 * Returns the string true when the user's first master entitlement row has DEFAULTWORKSPACE Y,
	 * and false otherwise, including when the user has no rows. The query has no ORDER BY, so with
	 * several workspaces the answer depends on which row the database returns first.
	 */
	public String getDefaultWorkSpace(Connection pConn, String lUserId) throws Exception {
		ResultSet lWrkRst = null;
		PreparedStatement prpstmt = null;
		String lWorkId = "false";
		String defaultValue = null;
		if (mLog.isDebugEnabled())
			mLog.debug("lUserId: " + lUserId);
		try {
			StringBuffer lWorkIdBuff = new StringBuffer();
			lWorkIdBuff = lWorkIdBuff.append("SELECT ");
			lWorkIdBuff = lWorkIdBuff.append(" DEFAULTWORKSPACE FROM TB_MENU_ENTITLEMENT ");
			lWorkIdBuff = lWorkIdBuff.append("WHERE USERID=?");

			prpstmt = pConn.prepareStatement(lWorkIdBuff.toString());
			prpstmt.setString(1, lUserId);
			if (mLog.isDebugEnabled())
				mLog.debug("Query for workid: " + lWorkIdBuff.toString());
			lWrkRst = prpstmt.executeQuery();

			if (lWrkRst.next()) {
				defaultValue = lWrkRst.getString(1);
				if (mLog.isDebugEnabled())
					mLog.debug("defaultValue: " + defaultValue);
			}
			if ("Y".equals(defaultValue))
				lWorkId = "true";
			if (mLog.isDebugEnabled())
				mLog.debug("lWorkId: " + lWorkId);
		} catch (SQLException e) {
			mLog.fatal("Exception ", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;

		} catch (Exception e) {
			mLog.fatal("Exception in generating reqid", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;

		} finally {

			DBResourceUtil.closeResource(lWrkRst);
			lWrkRst = null;
			DBResourceUtil.closeResource(prpstmt);
			prpstmt = null;
		}
		return lWorkId;
	}

	/**
	 * The method is for deleting an request of type modify or delete from work
	 * table
	 * 
	 * @param pConn
	 * @param pEntity
	 * @param pStatus
	 * @param pUserType
	 * @param pUserName
	 * @exception OWException,OWFatalException
	 */
	@Override
	public void doUnAuthDelete(Connection pConn, IEntity pEntity, String pStatus, String pUserType, String pUserName)
			throws OWException, OWFatalException {

		// The table name is the entity's table name with _WORK appended, so TB_MENU_ENTITLEMENT
		// would become TB_MENU_ENTITLEMENT_WORK. The request's header row there is deleted by
		// REQID and status, and then its rows in TB_MENU_ENTITLEMENT_DTL_WORK.
		PreparedStatement lStatement = null;
		PreparedStatement strStatement = null;
		String lTableName = pEntity.getTableName();
		lTableName = lTableName + "_WORK";
		int lReqId = pEntity.getReqID();
		int lRowUpdated = 0;

		if (mLog.isDebugEnabled()) {

			mLog.debug("Inside store doUnAuthDelete   pUserName : " + pUserName + " pUserType : " + pUserType);
		}
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(lTableName);
			lStrBuff.append(" WHERE REQID = ? AND STATUS = ? ");
			// pUserType is compared case-insensitively and must not be null. For makers the
			// MAKERID placeholder is both added and bound under the same test, so makers can
			// delete only their own requests.
			if (pUserType.equalsIgnoreCase("maker")) {
				lStrBuff.append("AND MAKERID = ? ");
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in doDelete" + lStrBuff.toString());
			}

			lStatement = pConn.prepareStatement(lStrBuff.toString());
			lStatement.setInt(1, lReqId);
			lStatement.setString(2, pStatus);
			if (pUserType.equalsIgnoreCase("maker")) {
				lStatement.setString(3, pUserName);
			}
			lRowUpdated = lStatement.executeUpdate();

			// Exactly one header row must go. Otherwise WF-20013 is raised after the DELETE has
			// already run, so undoing it is up to the caller's transaction, and the detail rows
			// are left in place.
			if (lRowUpdated != 1) {
				mLog.fatal("No row deleted.......");
				OWException owe = new OWException("WF-20013");
				throw owe;
			}
			StringBuffer strQuery = new StringBuffer();
			// Details are deleted by REQID alone and without the schema prefix.
			strQuery = strQuery.append("DELETE FROM TB_MENU_ENTITLEMENT_DTL_WORK WHERE REQID = ?");
			strStatement = pConn.prepareStatement(strQuery.toString());
			strStatement.setInt(1, lReqId);
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in doDelete" + strQuery.toString());
			}
			strStatement.executeUpdate();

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

				if (lStatement != null) {
					lStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

	}

	/**
	 * The method getAuditTrailList List
	 * 
	 * @param pConn
	 * @param pEntity
	 * @return WFCachedRowSet object
	 * @exception OWException,OWFatalException
	 */
	@Override
	public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		// Lists the user's history rows with the newest audit id first. DISTINCT applies to the
		// selected display and primary audit fields.
		if (mLog.isDebugEnabled())
			mLog.debug("inside getAuditTrailList");
		StaticMenuEntitlement_Entity lEntEntity = (StaticMenuEntitlement_Entity) pEntity;
		String[] lDisplayFieldsAudit = pEntity.getDisplayFieldsAudit();
		String[] lPrimaryFieldsAudit = pEntity.getPrimaryFieldsAudit();
		String userId = lEntEntity.getmUserId();
		String lSelectFields = getSelectFields(lDisplayFieldsAudit, lPrimaryFieldsAudit);

		ResultSet lRst = null;
		PreparedStatement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append("DISTINCT ");
		lSqlQuery.append(lSelectFields);
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_MENU_ENTITLEMENT_HISTORY");
		lSqlQuery.append(" WHERE USERID = ?");
		lSqlQuery.append(" ORDER BY ");
		lSqlQuery.append("AUDITID");
		lSqlQuery.append(" desc ");
		if (mLog.isDebugEnabled())
			mLog.debug("getAuditTrailList Query:" + lSqlQuery.toString());

		try {
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setString(1, userId);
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

			mLog.debug("Leaving getAuditTrailList, lCachedRowSet: " + lCachedRowSet);
		}
		return lCachedRowSet;
	}

	/**
	 * The method provides view details of Audit Trail object and returns the
	 * IEntity object
	 * 
	 * @param pConn
	 * @param pEntity
	 * @return
	 * @exception OWException,OWFatalException
	 */
	@Override
	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		// Rebuilds one audit entry for display. The history header for the AUDITID fills the
		// entity, and the workspace name is looked up. The menu rows recorded under that audit
		// become tabs and menu collections, stored on the entity under Menu Collection, Tab
		// Collection and Checked Menus.
		if (mLog.isDebugEnabled())
			mLog.debug("Inside Source store compareAuditTrailData");

		StaticMenuEntitlement_Entity lStaticEntity = (StaticMenuEntitlement_Entity) pEntity;
		ResultSet lRst = null;
		Statement stmt = null;
		ResultSet lRst1 = null;
		ResultSet lRstAudit = null;
		PreparedStatement pStmt = null;
		PreparedStatement pStmtAudit = null;
		String entityCode = "";
		String countryCode = "";
		String mEntityLabel = "";
		String mCountryName = "";
		int lAudidId = lStaticEntity.getmAuditId();
		StringBuffer lSqlQuery = new StringBuffer();
		StringBuffer sqlQuery1 = new StringBuffer();
		int intWorkSpaceId = 0;
		int lEntitlement_Seq = 0;

		lSqlQuery.append("SELECT ");
		lSqlQuery.append("WORKSPACEID,USERID,ROLEID,ENTITLEMENT_SEQ,DEFAULTWORKSPACE");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_MENU_ENTITLEMENT_HISTORY");
		lSqlQuery.append(" WHERE AUDITID= ");
		// The audit id is concatenated into the SQL as an int.
		lSqlQuery.append(lAudidId);

		StringBuffer lQuery = new StringBuffer();
		lQuery.append("SELECT ");
		lQuery.append("WORKSPACEID, WORKSPACENAME ");
		lQuery.append(" FROM ");
		lQuery.append(mWFSchema);
		lQuery.append("TB_WORKSPACE");
		lQuery.append(" WHERE WORKSPACEID= ?");

		if (mLog.isDebugEnabled())
			mLog.debug("getAuthViewData Query:" + lSqlQuery.toString());

		if (mLog.isDebugEnabled())
			mLog.debug("getAuthViewData Query:" + lQuery.toString());

		try {

			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());

			if (lRst.next()) {
				lStaticEntity.setWorkSpaceId(lRst.getInt(1));
				lStaticEntity.setmUserId(lRst.getString(2));
				lStaticEntity.setmRoleId(lRst.getInt(3));
				lStaticEntity.setmEntitlementSeq(lRst.getInt(4));
				lStaticEntity.setmDefaultWorkspace(lRst.getString(5));

				pStmt = pConn.prepareStatement(lQuery.toString());
				pStmt.setInt(1, lStaticEntity.getWorkSpaceId());
				lRst1 = pStmt.executeQuery();
				while (lRst1.next()) {
					lStaticEntity.setWorkSpaceName(lRst1.getString("WORKSPACENAME"));
				}

				int lCounter = 1;
				PreparedStatement pStmt1 = null;
				ResultSet rs = null;
				StringBuffer lSqlAuditQuery = new StringBuffer();
				intWorkSpaceId = lStaticEntity.getlWorkId();
				lEntitlement_Seq = lStaticEntity.getmEntitlementSeq();
				// Joins header, menu detail history and TB_MENU_HISTORY on sequence, audit id and
				// menu id for this audit. Rows are sorted by SEQNO, and the tree building below
				// relies on that order to meet parents before children.
				lSqlAuditQuery = lSqlAuditQuery.append(
						"SELECT DISTINCT  B.MENUID,C.PARENTMENUID,C.URL,C.LABEL,C.SEQNO FROM ");
				lSqlAuditQuery = lSqlAuditQuery.append(mWFSchema);
				lSqlAuditQuery = lSqlAuditQuery
						.append("  TB_MENU_ENTITLEMENT_HISTORY A ,TB_MENU_ENTITLEMENT_DTL_HIST B, ");
				lSqlAuditQuery = lSqlAuditQuery.append(" TB_MENU_HISTORY C  ");
				lSqlAuditQuery = lSqlAuditQuery.append(
						" WHERE A.ENTITLEMENT_SEQ=B.ENTITLEMENT_SEQ  AND C.MENUID = B.MENUID AND A.AUDITID = b.AUDITID ");
				lSqlAuditQuery = lSqlAuditQuery.append(" AND A.AUDITID = ");
				lSqlAuditQuery = lSqlAuditQuery.append(lAudidId);
				lSqlAuditQuery = lSqlAuditQuery.append("  ORDER BY C.SEQNO");
				
				// Collects the menu ids in the detail history for this entitlement sequence,
				// guarded by a subquery that requires a header row with this sequence and audit
				// id. The ids go into the map under CheckedMenuIds.
				sqlQuery1 = sqlQuery1.append("SELECT MENUID FROM ");
				sqlQuery1 = sqlQuery1.append(mWFSchema);
				sqlQuery1 = sqlQuery1.append("TB_MENU_ENTITLEMENT_DTL_HIST  ");
				sqlQuery1 = sqlQuery1.append(" WHERE ENTITLEMENT_SEQ IN (SELECT ENTITLEMENT_SEQ FROM ");
				sqlQuery1 = sqlQuery1.append(mWFSchema);
				sqlQuery1 = sqlQuery1.append("TB_MENU_ENTITLEMENT_HISTORY WHERE ENTITLEMENT_SEQ ="
						+ lEntitlement_Seq + " AND AUDITID =" + lAudidId + ")");
				ArrayList checkedMenus = new ArrayList();
				LinkedHashMap<String, ArrayList> lCheckedMap = new LinkedHashMap<>();
				
				pStmtAudit = pConn.prepareStatement(sqlQuery1.toString());
				lRstAudit = pStmtAudit.executeQuery();
				
				while(lRstAudit.next()){
					checkedMenus.add(lRstAudit.getString("MENUID"));
				}
				
				if (mLog.isDebugEnabled())
					mLog.debug("Inside compareAudit : checkedMenus = " + checkedMenus);
				
				lCheckedMap.put("CheckedMenuIds", checkedMenus);

				if (mLog.isDebugEnabled())
					mLog.debug("compareAuditTrail  Query:" + lSqlAuditQuery.toString());

				pStmt1 = pConn.prepareStatement(lSqlAuditQuery.toString());
				rs = pStmt1.executeQuery();
				LinkedHashMap lMenuCollection = new LinkedHashMap();
				LinkedHashMap<String, WFMenuCollection> lTabMenuCollection = new LinkedHashMap<>();

				lCounter = 1;
				ArrayList<ArrayList<String>> lMenus = new ArrayList<>();
				LinkedHashMap tabDetails = new LinkedHashMap();
				while (rs.next()) {
					String lMenuValue = rs.getString("MENUID");

					// A null MENUID ends the loop, so rows after it are ignored.
					if (lMenuValue == null) {
						break;
					}

					lCounter++;
					String lParentId = rs.getString("PARENTMENUID");
					String lMenuParent = null;

					// root menus are tabs, marked with parent "-99"
					lParentId = ("ROOT".equalsIgnoreCase(lParentId)) ? "-99" : lParentId;
					if (mLog.isDebugEnabled())
						mLog.debug("Menu " + lMenuValue + " with Parent " + lParentId);
					String lLabel = rs.getString("LABEL");
					if (mLog.isDebugEnabled())
						mLog.debug("Menu " + lMenuValue + " with lLabel " + lLabel);
					String lURL = rs.getString("URL");
					if (mLog.isDebugEnabled())
						mLog.debug("Menu " + lMenuValue + " with lURL " + lURL);

					if (lParentId == null) {
						mLog.fatal("lLabel  " + lLabel + " has NULL ParentId");
					}

					if (mLog.isDebugEnabled())
						mLog.debug("Adding Menu " + lMenuValue + " with Parent " + lParentId);

					// A tab row starts a new list in lMenus headed by the tab id. It also gets an
					// id-and-label entry in tabDetails and an empty WFMenuCollection keyed by the
					// tab id.
					if ("-99".equalsIgnoreCase(lParentId)) {
						ArrayList<String> lMenuName = new ArrayList<>();
						lMenuName.add(lMenuValue);

						ArrayList<String> menuDetails = new ArrayList<>();
						menuDetails.add(lMenuValue);
						menuDetails.add(lLabel);

						tabDetails.put(lMenuValue, menuDetails);

						lMenus.add(lMenuName);
						lMenuParent = "-99";
						if (mLog.isDebugEnabled())
							mLog.debug("Adding Tab");
						lTabMenuCollection.put(lMenuValue, new WFMenuCollection());
						

					} else {

						ArrayList<String> lMenu = new ArrayList<>();
						// A child joins the first list that already contains its parent, so each
						// list gathers a tab and all its descendants, with the tab as its first
						// element. Example: T1 under ROOT, A under T1 and B under A give the list
						// T1, A, B. A is added to T1's collection with parent -99, and B with
						// parent A.
						for (ArrayList<String> lMenuList : lMenus) {

							if (!lMenuList.contains(lParentId)) {
								continue;
							} else {
								if (mLog.isDebugEnabled())
									mLog.debug("Menu List Contains Parent");
								lMenu = lMenuList;
								break;
							}
						}
						// If no earlier list holds the parent, the menu lands in a fresh list and
						// names itself as the tab. No collection exists under that key, so
						// addMenuInfo fails and the call ends as an OWFatalException.
						lMenu.add(lMenuValue);
						lMenuParent = lMenu.get(0);

						if (mLog.isDebugEnabled())
							mLog.debug("Menu Parent: " + lMenuParent);

						WFMenuCollection menuCollection = lTabMenuCollection.get(lMenuParent);

						if (mLog.isDebugEnabled())
							mLog.debug("Menu Parent: " + lMenuParent);

						// Only direct children of a tab are re-parented to -99 inside its
						// collection; deeper menus keep their real parent id.
						if (lMenuParent.equalsIgnoreCase(lParentId)) {
							lParentId = "-99";
						}
						menuCollection.addMenuInfo(lMenuValue, lParentId, lLabel, lURL, null);

					}
				}

				lMenuCollection.put("Menu Collection", lTabMenuCollection);
				lMenuCollection.put("Tab Collection", tabDetails);
				lMenuCollection.put("Checked Menus", lCheckedMap);

				lStaticEntity.setAuditMenuCollection(lMenuCollection);

			} else {
				lStaticEntity = null;
				mLog.fatal("Record is not available");
				throw new OWException("WF-30014");
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("Exception in fetching data in database");
			owfe.initCause(e);
			throw owfe;

		} catch (OWException owe) {

			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("Exception in Fetching data from database");
			owfe.initCause(e);
			throw owfe;

		} finally {
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(stmt);
			stmt = null;
			lRst = null;
		}

		return lStaticEntity;
	}

	/**
	 * This method deletes the user's rows for the given queues from the user
	 * rights table (auth status) or the entitlements work table
	 * 
	 * @param pConn
	 * @param lUserId
	 * @param lStatus
	 * @param lQueueId
	 * @exception OWFatalException
	 */

	public void lDeleteUserData(Connection pConn, String lUserId, String lStatus, String lQueueId)
			throws OWException, OWFatalException {

		// Any status other than auth selects the work table, including null. lQueueId is inserted
		// into the IN list verbatim, so it must already be a comma-separated list of SQL values
		// such as 1,2,3; only the user id is bound.
		StringBuffer lStrUser = new StringBuffer();
		PreparedStatement lPrepareStatement = null;
		String lTable = "";
		String lWhereClause = "";
		if ("auth".equals(lStatus)) {
			lTable = " OW_USER_RIGHTS ";
		} else {
			lTable = " OW_ENTITLEMENTS_WORK ";
		}
		try {

			lStrUser.append("DELETE  FROM  ");
			lStrUser.append(mWFSchema);
			lStrUser.append(lTable);
			lStrUser.append("  WHERE  USERID =? AND  QUEUEID IN(").append(lQueueId)
					.append(")");
			lPrepareStatement = pConn.prepareStatement(lStrUser.toString());
			lPrepareStatement.setString(1, lUserId);
			if (mLog.isDebugEnabled()) {
				mLog.debug("lStrUser" + lStrUser);
			}
			lPrepareStatement.executeUpdate();

		}

		catch (Exception e) {
			// Every failure, including a malformed queue list, is wrapped in one OWFatalException
			// with a text message and the cause chained.
			mLog.fatal("Exception in lDeleteUserData", e);
			OWFatalException owfe = new OWFatalException("Exception in lDeleteUserData");
			owfe.initCause(e);
			throw owfe;

		} finally {
			lPrepareStatement = null;
			lStrUser = null;
		}

	}

}
