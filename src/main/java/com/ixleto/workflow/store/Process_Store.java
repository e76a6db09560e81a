/*
 * Reads, writes and caches workflow process definitions through JDBC. The plain lookup methods run
 * one query on the inherited mConn, or on getConnection(), and return Vectors of Object arrays,
 * WFCachedRowSets, DataObject lists or single values. Most of them turn SQLException into
 * OWFatalException OW-0043 and any other failure into OW-99999. The overridden request methods
 * instead use the Connection the caller passes in: the XML is written in a second step by
 * insertClobData, and updateRecord either edits an existing version in place or retires the active
 * one with updateState before inserting the new one. refreshCache binds this store to the caller's
 * connection and rebuilds the named caches in a fixed order, raising each CacheData's updating
 * flag around its rebuild.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Vector;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.entity.Process_Entity;
import com.ixleto.workflow.tools.OWDateUtility;
import java.sql.Timestamp;
import com.ixleto.workflow.entity.Inter_Process_Entity;
import com.ixleto.workflow.entity.Inter_Process_Product_Entity;
import com.ixleto.workflow.entity.Process_Item_Route_Entity;
import com.ixleto.workflow.entity.Process_Split_Node_Entity;
import com.ixleto.workflow.primaryKey.InterProcessProduct_PrimaryKey;
import com.ixleto.workflow.primaryKey.InterProcess_PrimaryKey;
import com.ixleto.workflow.primaryKey.ProcessRule_PrimaryKey;
import com.ixleto.workflow.primaryKey.Process_Product_Operation_PrimaryKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.cache.ICacheable;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.entity.ProcessAssoItem_Entity;
import java.util.Iterator;
import java.util.Locale;
import com.ixleto.workflow.entity.WFMultiLang_Entity;
import com.ixleto.workflow.tools.SqlUtils;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.entity.DocsEntity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFEntitlements_Entity;
import java.sql.Clob;
import java.sql.Connection;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.HashCodeUtility;
import com.ixleto.workflow.cache.CacheData;
import com.ixleto.workflow.tools.PropertiesReader;
import java.sql.Date;
import java.util.Hashtable;
import com.ixleto.workflow.primaryKey.Product_Operation_PrimaryKey;
import com.ixleto.workflow.database.ProxyBlob;
import com.ixleto.workflow.database.ProxyBlobFactory;
import com.ixleto.workflow.entity.Queue_Entity;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

/*
 * Process lookup and maintenance operations: deleting processes and their
 * owners, and querying process id and label lists, cached row sets and
 * latest versions.
 * Requests are staged in OW_PROCESS_WORK (keyed by REQID), audited into OW_PROCESS_HISTORY and
 * approved into OW_PROCESS (keyed by PROCESSID and VERSION); STATE 0 marks the active version and
 * STATE 1 a version that is inactive or being modified. Process details are sent to the BPM
 * system, and the workflow lookup caches are rebuilt from the schema's routing tables: each build
 * method reads one ordered query, groups consecutive rows into lists and stores every list under
 * its key through putRowInCache.
 * Each method prepares and closes its own statement on the shared mConn and never commits, closes
 * or otherwise takes ownership of that connection.
 */
public class Process_Store extends Base_Store implements IStore {

	/**
	 * Shared by all instances. Most debug messages below are wrapped in isDebugEnabled, so the
	 * concatenation that builds them only runs when debug logging is on; fatal messages are always
	 * written.
	 */
	private static WFLogger mLog = WFLogger.getInstance(Process_Store.class
			.getName());

	/**
	 * Replaced on every call of getProcessCompletedCount by a new Application_Store bound to
	 * mConn, and used there only to look up the application's schema name; the last instance stays
	 * referenced by this field afterwards.
	 */
	Application_Store mApplicationStore;

	private static boolean mReadPropfile = false;

	/**
	 * Removes the OW_PROCESS row for one process id and version. The table name has no mWFSchema
	 * prefix, so it resolves in the connection's default schema, unlike the schema-qualified
	 * queries further down.
	 */
	public final void deleteProcess(int pProcessid, int pVersion)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		int lRowCount = 0;
		try {

			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("delete from OW_PROCESS");
			lSqlQuery.append(" where processid = ? and version = ?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("deleteProcess : " + lSqlQuery.toString());
			}

			// Both keys are bound with setInt, so the version must be passed as a number here,
			// whereas the request-table methods bind VERSION as a String.
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pProcessid);
			lPreparedStatement.setInt(2, pVersion);
			lRowCount = lPreparedStatement.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog.debug("deleteProcess : lRowCount : " + lRowCount);
			}
			// A count other than 1 only produces a debug message and no exception, so deleting a
			// pair that does not exist returns normally and the caller cannot tell it apart from a
			// real delete.
			if (lRowCount != 1) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Can not be deleteed from OW_PROCESS");
				}
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Record is inserted");
			}

		} catch (SQLException se) {
			// SQL errors surface as OW-0043 and anything else as OW-99999; the original exception
			// is written to the log but is not attached as the cause of the new OWFatalException.
			mLog.fatal("SQLException Error in deleteProcess :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in deleteProcess :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// Closing in finally releases the statement on both the normal and the exception path;
			// a failure while closing is only logged, so it never hides the original exception or
			// the normal return.
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("deleteProcess ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Deletes the owner entries of a process
	 */
	public final void deleteProcessOwners(int pProcessid)
			throws OWFatalException {
		// All OW_USER_PROCESSES rows carrying the process id go in one statement, so a process
		// with three owners yields a count of 3 and a process with none yields 0.
		PreparedStatement lPreparedStatement = null;
		int lRowCount = 0;
		try {

			StringBuffer lSqlQuery = new StringBuffer();

			// This table is not schema-qualified either, so it is the one in the connection's
			// default schema.
			lSqlQuery.append("delete from OW_USER_PROCESSES");
			lSqlQuery.append(" where processid = ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug("deleteProcessOwners : " + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pProcessid);

			lRowCount = lPreparedStatement.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog.debug("deleteProcessOwners :  " + lRowCount);
			}
			// Counts other than 1 are normal here because a process can have any number of owners;
			// they only lead to a debug message, never to an exception.
			if (lRowCount != 1) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Can not be deleteed from OW_PROCESS");
				}
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Record is inserted");
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteProcessOwners :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in deleteProcessOwners :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"deleteProcessOwners ERROR while closing the Statement ",
						e);
			}
		}
	}

	/**
	 * Lists the active (STATE 0) processes as two-element rows {PROCESSID, PROCESSLABEL} sorted by
	 * label. The query names ow_process without a schema prefix, and with no active process the
	 * Vector comes back empty, never null.
	 */
	public final Vector getAllProcIdLabel() throws OWFatalException {
		Statement stmt = null;
		ResultSet rs = null;
		Vector ProcessDetail = new Vector();
		Object row[] = null;

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering getAllProcIdLabel");
			}
			stmt = mConn.createStatement();
			String strSql = "Select processid, processlabel from ow_process where state=0 order by processlabel";
			if (mLog.isDebugEnabled()) {
				mLog.debug(strSql);
			}

			rs = stmt.executeQuery(strSql);

			while (rs.next()) {
				// A fresh array per row is needed because the Vector stores the reference; reusing
				// one array would leave every element pointing at the values of the last row.
				row = new Object[2];
				// getObject leaves the Java type to the driver, so callers receive whatever
				// classes the driver maps the id and label columns to rather than a fixed Integer
				// and String.
				row[0] = rs.getObject(1);
				row[1] = rs.getObject(2);

				ProcessDetail.add(row);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Exiting " + ProcessDetail.size());
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAllProcIdLabel :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getAllProcIdLabel :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// The result set and the statement are closed in separate try blocks so that a failure
			// closing the first does not stop the second from being closed.
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getAllProcIdLabel ERROR while closing the ResultSet",
						e);
			}
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getAllProcIdLabel ERROR while closing the Sattement ",
						e);
			}
		}
		return ProcessDetail;

	}

	/**
	 * Runs the same active-process query as getAllProcIdLabel but returns it as a WFCachedRowSet,
	 * which callers read by the column names processid and processlabel.
	 */
	public final WFCachedRowSet getAllProcesses() throws OWFatalException {
		Statement stmt = null;
		ResultSet rs = null;
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		Object row[] = null;

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering getAllProcesses");
			}
			stmt = mConn.createStatement();
			String strSql = "Select processid, processlabel from ow_process where state=0 order by processlabel";
			if (mLog.isDebugEnabled()) {
				mLog.debug(strSql);
			}

			rs = stmt.executeQuery(strSql);
			// populate copies the rows out of the open ResultSet, which is what lets the row set
			// stay readable after the finally block has closed rs and stmt.
			lCachedRowSet.populate(rs);

			if (mLog.isDebugEnabled()) {
				mLog.debug("Exiting " + lCachedRowSet.size());
			}
			// Returning from inside try still runs the finally block first, so the statement is
			// closed before the caller receives the row set.
			return lCachedRowSet;

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAllProcesses :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getAllProcesses :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
				mLog.fatal("getAllProcesses ERROR while closing the ResultSet",
						e);
			}
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
				mLog.fatal("getAllProcesses ERROR while closing the Sattement ",
						e);
			}
		}

	}

	/**
	 * Same two-column {PROCESSID, PROCESSLABEL} rows as getAllProcIdLabel, restricted to one
	 * application and read from the schema named by mWFSchema.
	 */
	public final Vector getAllProcesses(int pAppId) throws OWFatalException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Vector ProcessDetail = new Vector();
		Object row[] = null;

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering getAllProcesses");
			}
			// mWFSchema is concatenated straight in front of the table name, so it has to carry
			// its own trailing separator for the statement to name a valid table.
			String strSql = "Select processid, processlabel from "
					+ mWFSchema + "ow_process where state=0 and applicationid = ? "
					+ "order by processlabel";
			stmt = mConn.prepareStatement(strSql);
			// The application id is bound as a parameter, so the only text built into the SQL
			// string is the schema prefix.
			stmt.setInt(1, pAppId);

			if (mLog.isDebugEnabled()) {
				mLog.debug(strSql);
			}

			rs = stmt.executeQuery();

			while (rs.next()) {
				row = new Object[2];
				row[0] = rs.getObject(1);
				row[1] = rs.getObject(2);

				ProcessDetail.add(row);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Exiting " + ProcessDetail.size());
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAllProcesses :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getAllProcesses :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
				mLog.fatal("getAllProcesses ERROR while closing the ResultSet",
						e);
			}
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
				mLog.fatal("getAllProcesses ERROR while closing the Sattement ",
						e);
			}
		}
		return ProcessDetail;

	}

	/**
	 * This method gets all the OW_PROCESS entries for a application based on
	 * the userid
	 */
	public final WFCachedRowSet getApplicationProcesses(String lUserId,
			int p_iApplicationId) throws OWFatalException {
		// Reads the v_user_process view rather than OW_PROCESS and applies no STATE filter of its
		// own. A null user id drops the user filter, so the call then returns every row the view
		// holds for the application, whichever user it belongs to.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		String lUserString = null;

		try {

			// The optional clause decides how many parameters the statement has: two (application,
			// then user) when a user is given, only the application id otherwise.
			lUserString = (lUserId != null) ? " and UserId = ? " : "";

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT PROCESSID as ")
					.append("PROCESSID")
					.append(", PROCESSLABEL as ")
					.append("PROCESSLABEL")
					.append(" from  ")
					.append(mWFSchema)
					.append("v_user_process ");
			// Example: for application 5 and user "u1" the WHERE part becomes APPLICATIONID = ?
			// and UserId = ?, bound with 5 and then "u1"; for a null user only 5 is bound.
			lSqlQuery.append(" WHERE APPLICATIONID = ? ").append(lUserString)
					.append(" ORDER BY ").append("PROCESSLABEL");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getApplicationProcesses : " + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, p_iApplicationId);
			// Parameter 2 is bound only when the user clause was appended; binding it otherwise
			// would target a placeholder the statement does not have.
			if (!"".equals(lUserString)) {
				lPreparedStatement.setString(2, lUserId);
			}
			lResultSet = lPreparedStatement.executeQuery();

			// The rows are copied into the row set before the return so they survive the closing
			// of the result set in finally.
			lCachedRowSet.populate(lResultSet);

			return lCachedRowSet;

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getApplicationProcesses :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getApplicationProcesses :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getApplicationProcesses ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getApplicationProcesses ERROR while closing the Statement ",
						e);
			}
		}
	}

	/**
	 * This method gets all the OW_PROCESS entries for a byt applicationid
	 * 
	 */
	public final Vector getApplicationProcesses(int p_iApplicationId)
			throws OWFatalException {
		// Vector form of the application's active processes: one Object[2] of PROCESSID and
		// PROCESSLABEL per row, sorted by label, from the mWFSchema-qualified OW_PROCESS.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Vector lProcessAppVector = new Vector();
		Object lRow[] = null;

		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT PROCESSID, PROCESSLABEL from  ").append(
					mWFSchema + "ow_process");
			lSqlQuery
					.append(" WHERE APPLICATIONID = ? AND STATE=0 ORDER BY PROCESSLABEL ");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getApplicationProcesses : " + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, p_iApplicationId);

			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {
				// Each row gets its own array for the same reason as in getAllProcIdLabel: the
				// Vector keeps references, not copies.
				lRow = new Object[2];

				lRow[0] = lResultSet.getObject(1);
				lRow[1] = lResultSet.getObject(2);

				lProcessAppVector.add(lRow);
			}

			if (mLog.isDebugEnabled()) {
				mLog
						.debug("Returning the Vector from getApplicationProcesses. The Size of Vector is :"
								+ lProcessAppVector.size());
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getApplicationProcesses :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getApplicationProcesses :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getApplicationProcesses ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getApplicationProcesses ERROR while closing the Statement ",
						e);
			}
		}
		return lProcessAppVector;

	}

	/**
	 * This method gets all the OW_PROCESS entries for a byt applicationid
	 * 
	 */
	public final WFCachedRowSet getApplicationProcessesUsingAppID(
			int p_iApplicationId) throws OWFatalException {

		// Same filter as the Vector overload, but the columns are aliased to PROCESSID and
		// PROCESSLABEL so that users of the row set can read them by exactly those names.
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering getApplicationProcesses p_iApplicationId =  "
					+ p_iApplicationId);
		}

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT PROCESSID as ")
					.append("PROCESSID")
					.append(", PROCESSLABEL as ")
					.append("PROCESSLABEL")
					.append(" from  ")
					.append(mWFSchema)
					.append("ow_process ");
			lSqlQuery.append(" WHERE APPLICATIONID = ? AND STATE=0 ").append(
					" ORDER BY ").append("PROCESSLABEL");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getApplicationProcesses : " + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, p_iApplicationId);

			lResultSet = lPreparedStatement.executeQuery();

			// The result set is copied into the row set before the return, which keeps the data
			// usable once finally has closed the result set and statement.
			lCachedRowSet.populate(lResultSet);

			return lCachedRowSet;

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getApplicationProcesses :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getApplicationProcesses :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getApplicationProcesses ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getApplicationProcesses ERROR while closing the Statement ",
						e);
			}
		}
	}

	/**
	 * This method gets the active OW_PROCESS entries associated with a product
	 * (and its child products when operations are enabled), with labels in the
	 * given language
	 * 
	 */
	public final WFCachedRowSet getProductProcesses(int p_iItemtypeId,
			String pLangCode) throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		Product_Store objProduct_Store = new Product_Store();
		Product_Entity objproduct_Entity;

		StringBuffer sbItemtypeIds = new StringBuffer();

		try {

			// The product is looked up by the same number that is later placed in the ITEMTYPEID
			// IN list, so the method treats a product id and its item type id as the same value.
			// The children's product ids are added to that list in the same way.
			objproduct_Entity = (Product_Entity) objProduct_Store
					.getProductEntity(p_iItemtypeId);
			if (objproduct_Entity != null) {
				String lOperationsEnabledProduct = objproduct_Entity
						.getIsOperationsEnabled();

				// Only an operations-enabled product (flag "Y" in any case) widens the search to
				// its children. Example: product 10 with children 11 and 12 gives the list
				// "10,11,12"; the same product with any other flag gives just "10".
				if ("Y".equalsIgnoreCase(lOperationsEnabledProduct)) {
					sbItemtypeIds.append(p_iItemtypeId);

					List<Product_Entity> lProductEntityChildList = objproduct_Entity
							.getChildProductList();
					int lProductChildListSize = lProductEntityChildList.size();
					if (lProductChildListSize != 0) {

						for (Product_Entity objProductChildEntity : lProductEntityChildList) {
							sbItemtypeIds.append(",").append(
									objProductChildEntity.getProductId());
						}

					}

				} else {
					sbItemtypeIds.append(p_iItemtypeId);
				}
			}

			// The inline view L holds the translations of PROCESSLABEL for one language. The (+)
			// outer join keeps processes that have no translation, and NVL then falls back to
			// P.PROCESSLABEL for them. DISTINCT removes the repeats that appear when one process
			// is associated with several of the listed item types, and the result is ordered by
			// process id.
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT distinct P.PROCESSID , NVL(L.LABELVALUE , P.PROCESSLABEL) PROCESSLABEL FROM ")
					.append(mWFSchema).append("OW_PROCESS P ,")
					.append("(SELECT  A.ELEMENT_ID , A.VALUE LABELVALUE FROM ")
					.append(mWFSchema)
					.append("TB_MULTILANG_MASTER A ")
					.append("WHERE A.LANG_CODE=? AND A.ENTITY_NAME = 'PROCESS' AND A.ENTITY_PROPERTY='PROCESSLABEL')L, ")
					.append(mWFSchema).append("OW_PROCESS_ASSO_ITEM N ")
					.append("WHERE P.PROCESSID = L.ELEMENT_ID(+)  AND  P.PROCESSID=N.PROCESSID AND STATE=0  AND N.ITEMTYPEID IN (")
					.append(sbItemtypeIds.toString()).append(
							") ORDER BY  P.PROCESSID");

			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery = " + lSqlQuery.toString());
			}

			// This query goes through getConnection() rather than mConn directly; the only bound
			// parameter is the language code, because the item type ids were written into the SQL
			// text as numbers.
			lPreparedStatement = this.getConnection().prepareStatement(
					lSqlQuery.toString());
			lPreparedStatement.setString(1, pLangCode);
			lResultSet = lPreparedStatement.executeQuery();

			lCachedRowSet.populate(lResultSet);

			return lCachedRowSet;

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getApplicationProcesses :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getApplicationProcesses :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getApplicationProcesses ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getApplicationProcesses ERROR while closing the Statement ",
						e);
			}
		}
	}

	/**
	 * This method gets the latest version of the process
	 * 
	 */
	public final String getLatestVersion(int pSrno) throws OWFatalException {
		// Finds the highest version of the newest process carrying the given serial number. The
		// subquery picks the largest PROCESSID among rows with that SRNO, and TO_NUMBER makes the
		// outer MAX compare versions as numbers, so "10" ranks above "9".
		String lVersion = "0";
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("getLatestVersion : pSrno :" + pSrno);
			}
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select MAX(TO_NUMBER(VERSION)) from ").append(mWFSchema).append("OW_PROCESS");
			lSqlQuery.append(" where PROCESSID = (select max(PROCESSID) from ")
					.append(mWFSchema).append("OW_PROCESS where SRNO = ?)");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getLatestVersion : SqlQuery :"
						+ lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pSrno);
			lResultSet = lPreparedStatement.executeQuery();

			// MAX is an aggregate, so the query returns one row even when nothing matches; that
			// row holds NULL and getString then yields null, which means the "0" default is only
			// kept if no row at all comes back.
			if (lResultSet.next()) {
				lVersion = lResultSet.getString(1);
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getLatestVersion :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getLatestVersion :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getLatestVersion ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getLatestVersion  ERROR while closing the Statement ",
						e);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("In getLatestVersion : lVersion :" + lVersion);
		}

		return lVersion;
	}

	/** 
	 * The purpose is to check whether a process with the given label or code exists.
	 * @param pProcessLabel process name 
	 * @param pProcessCode process code 
	 * @exception OWFatalException
	 * @return boolean
	 */
	public final boolean isProcessExist(String pProcessLabel, String pProcessCode) throws OWFatalException
	{

		// Matches any OW_PROCESS row, whatever its version or state, whose label or code equals
		// the argument. A null argument binds SQL NULL, which never compares equal, so only the
		// other condition can then match.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;

		try
		{

			if(mLog.isDebugEnabled())
			{
				mLog.debug("isProcessExist : pProcessLabel :" + pProcessLabel);
			}

			// constructing the query string to get the process from the ow_process
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("select PROCESSLABEL from " + mWFSchema + "OW_PROCESS");
			
			lSqlQuery.append(" where (PROCESSLABEL=? OR PROCESSCODE=?) ");
			
			if(mLog.isDebugEnabled())
			{
				mLog.debug("isProcessExist : SqlQuery :" + lSqlQuery.toString());
			}
			

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, pProcessLabel);
			lPreparedStatement.setString(2, pProcessCode);
				

			lResultSet = lPreparedStatement.executeQuery();

			// One row is enough to answer the question, so the result set is not read any further.
			if(lResultSet.next())
			{
				isExist = true;
			}

		}
		catch(SQLException se)
		{

			mLog.fatal("SQLException Error in isProcessExist :", se);
			throw new OWFatalException("OW-0043");

		}
		catch(Exception e)
		{

			mLog.fatal("Error in isProcessExist :", e);
			throw new OWFatalException("OW-99999");

		}
		finally
		{

			try
			{
				if(lResultSet != null)
					lResultSet.close();
			}
			catch(Exception e)
			{
				mLog.fatal("isProcessExist ERROR while closing the ResultSet", e);
			}

			try
			{
				if(lPreparedStatement != null)
					lPreparedStatement.close();
			}
			catch(Exception e)
			{
				mLog.fatal("isProcessExist  ERROR while closing the Statement ", e);
			}

		}

		if(mLog.isDebugEnabled())
		{
			mLog.debug("In isProcessExist : isExist :" + isExist);
		}

		return isExist;
	}


	/** 
	 * The purpose is to get a process label for given the process id
	 * @param pProcessId process id 
	 * @exception OWFatalException
	 * @return String
	 */
	public final String getProcessLabel(int pProcessId) throws OWFatalException
	{

		// No state or version filter is applied, so when several versions share the id the label
		// comes from whichever row the database returns first; null is returned when the id is
		// unknown.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String sProcessLabel = null;

		try
		{

			// constructing the query string
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("SELECT ProcessLabel FROM " + mWFSchema + "OW_Process");

			lSqlQuery.append(" WHERE processId = ? ");

			if(mLog.isDebugEnabled())
			{
				mLog.debug("getProcessLabel : " + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pProcessId);

			lResultSet = lPreparedStatement.executeQuery();

			if(lResultSet.next())
			{
				sProcessLabel = lResultSet.getString(1);
			}

			if(mLog.isDebugEnabled())
			{
				mLog.debug("The Processlabel is  : " + sProcessLabel);
			}

			return sProcessLabel;

		}
		catch(SQLException se)
		{

			mLog.fatal("SQLException Error in getProcessLabel :", se);
			throw new OWFatalException("OW-0043");

		}
		catch(Exception e)
		{

			mLog.fatal("Error in getProcessLabel :", e);
			throw new OWFatalException("OW-99999");

		}
		finally
		{

			try
			{
				if(lResultSet != null)
					lResultSet.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getProcessLabel ERROR while closing the ResultSet", e);
			}

			try
			{
				if(lPreparedStatement != null)
					lPreparedStatement.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getProcessLabel  ERROR while closing the Statement ", e);
			}

		}
	}


	/** 
	 * Provides id and label of the processes available to the given user.
	 * @param lUserId user id 
	 * @exception OWFatalException
	 * @return Vector
	 */
	public final Vector getAllProcIdLabelVersion(String lUserId) throws OWFatalException
	{

		// Reads the user's processes from v_user_process; nvl turns a missing id into 0 and a
		// missing label into a single space, so the rows never carry nulls.
		PreparedStatement prestmt = null;
		ResultSet rs = null;
		Vector ProcessDetail = new Vector();
		Object lRowObject[] = null;

		try
		{
			if(mLog.isDebugEnabled())
			{
				mLog.debug("Entering getAllProcIdLabelVersion");
			}

			String strSql = "Select nvl(processid,0), nvl(processlabel,' ') from " + mWFSchema + "v_user_process  where userid = ? order by processlabel";

			prestmt = mConn.prepareStatement(strSql);
			// The user id arrives as a String and is parsed here; a null or non-numeric value
			// raises NumberFormatException, which the generic catch reports as OW-99999.
			prestmt.setInt(1, Integer.parseInt(lUserId));
			rs = prestmt.executeQuery();

			if(mLog.isDebugEnabled())
			{
				mLog.debug(strSql);
			}

			rs = prestmt.executeQuery();

			while(rs.next())
			{
				// Rows use the same {id, label} layout as getAllProcIdLabel, in label order.
				lRowObject = new Object[2];
				lRowObject[0] = rs.getObject(1);
				lRowObject[1] = rs.getObject(2);
				ProcessDetail.add(lRowObject);
			}

			if(mLog.isDebugEnabled())
			{
				mLog.debug("Exiting getAllProcIdLabelVersion :" + ProcessDetail.size());
			}

			return ProcessDetail;
		}
		catch(SQLException se)
		{

			mLog.fatal("SQLException Error in getAllProcIdLabelVersion :", se);
			throw new OWFatalException("OW-0043");

		}
		catch(Exception e)
		{

			mLog.fatal("Error in getAllProcIdLabelVersion :", e);
			throw new OWFatalException("OW-99999");

		}
		finally
		{

			try
			{
				if(rs != null)
					rs.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getAllProcIdLabelVersion ERROR while closing the ResultSet", e);
			}

			try
			{
				if(prestmt != null)
					prestmt.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getAllProcIdLabelVersion ERROR while closing the Sattement ", e);
			}

		}
	}


	/** 
	 * The purpose is to get a process id for the given process name based on latest version.
	 * @param p_s_ProcessName process name  
	 * @exception OWFatalException
	 * @return int
	 */
	public final int getMaxProcIdVersion(String p_s_ProcessName) throws OWFatalException
	{

		// Returns 0 when no process has the given label; otherwise it returns the id of the row
		// holding that label's highest version.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int l_i_ProcessId = 0;

		try
		{

			// constructing the query string to get the Process Id based on latest version
			StringBuffer lSqlQuery = new StringBuffer();

			// The subquery finds the largest VERSION for the label and the outer query picks the
			// row with both that version and that label. max is applied to VERSION as stored,
			// without the TO_NUMBER conversion used in getLatestVersion. The label is bound twice,
			// once for each placeholder.
			lSqlQuery.append("select nvl(processId,0) from " + mWFSchema + "OW_PROCESS where version = " + " (select max(version)from " + mWFSchema + "OW_PROCESS where processlabel = ?) and processlabel = ?");

			if(mLog.isDebugEnabled())
			{
				mLog.debug("getMaxProcIdVersion : " + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, p_s_ProcessName);
			lPreparedStatement.setString(2, p_s_ProcessName);

			lResultSet = lPreparedStatement.executeQuery();

			if(lResultSet.next())
			{
				l_i_ProcessId = lResultSet.getInt(1);
			}

			if(mLog.isDebugEnabled())
			{
				mLog.debug("The ProcessId is  : " + l_i_ProcessId);
			}

			return l_i_ProcessId;

		}
		catch(SQLException se)
		{

			mLog.fatal("SQLException Error in getMaxProcIdVersion :", se);
			throw new OWFatalException("OW-0043");

		}
		catch(Exception e)
		{

			mLog.fatal("Error in getMaxProcIdVersion :", e);
			throw new OWFatalException("OW-99999");

		}
		finally
		{

			try
			{
				if(lResultSet != null)
					lResultSet.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getMaxProcIdVersion ERROR while closing the ResultSet", e);
			}

			try
			{
				if(lPreparedStatement != null)
					lPreparedStatement.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getMaxProcIdVersion ERROR while closing the Sattement ", e);
			}

		}
	}


	/** 
	 * To Get the Complted Count for 7 days
	 * @param pAppName application name 
	 * @exception OWFatalException
	 * @return Vector
	 */
	public final Vector getProcessCompletedCount(String pAppName) throws OWFatalException
	{

		// Builds a seven-day table of completed counts per active process of one application. Each
		// result row holds the label, seven day columns and the process id, with day1 the
		// reference day and day7 six days before it.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Vector lCountVector = new Vector();
		Object[] lRow = null;
		Timestamp lTs = null;
		try
		{
			// The application's own schema is looked up first and stored in the inherited
			// mAppSchema field, which stays set on this store after the call. ow_process_completed
			// is read from that schema, while ow_process and ow_application come from mWFSchema.
			mApplicationStore = new Application_Store();
			mApplicationStore.setConnection(mConn);
			String lSchemaName = mApplicationStore.getSchemaName(pAppName);
			mAppSchema = lSchemaName;

			CalendarFactory lCalendarFactory = new CalendarFactory();
			// The reference time comes from the calendar of the database connection rather than
			// the JVM clock, and both the day columns and the seven-day cut-off are measured from
			// it.
			lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());

			StringBuffer lSqlQuery = new StringBuffer();
			// sDate is formatted from a Timestamp with a fixed digit pattern, so only digits are
			// spliced into the SQL text; the application label and the timestamp itself are still
			// bound as parameters.
			String sDate = OWDateUtility.format(lTs, null, "yyyyMMdd");
			lSqlQuery.append(" select b.processlabel, ");
			// decode keeps a row's processed count only when its day difference equals the
			// column's offset. Example: a row dated two days before the reference day has
			// difference -2, so it adds to day3 and contributes 0 to the other six columns.
			lSqlQuery.append(" sum(decode(to_date(a.userdate) - to_date('" + sDate + "','" + "yyyyMMdd" + "'),  0, a.processed, 0)) as day1, ");
			lSqlQuery.append(" sum(decode(to_date(a.userdate) - to_date('" + sDate + "','" + "yyyyMMdd" + "'), -1, a.processed, 0)) as day2, ");
			lSqlQuery.append(" sum(decode(to_date(a.userdate) - to_date('" + sDate + "','" + "yyyyMMdd" + "'), -2, a.processed, 0)) as day3, ");
			lSqlQuery.append(" sum(decode(to_date(a.userdate) - to_date('" + sDate + "','" + "yyyyMMdd" + "'), -3, a.processed, 0)) as day4, ");
			lSqlQuery.append(" sum(decode(to_date(a.userdate) - to_date('" + sDate + "','" + "yyyyMMdd" + "'), -4, a.processed, 0)) as day5, ");
			lSqlQuery.append(" sum(decode(to_date(a.userdate) - to_date('" + sDate + "','" + "yyyyMMdd" + "'), -5, a.processed, 0)) as day6, ");
			lSqlQuery.append(" sum(decode(to_date(a.userdate) - to_date('" + sDate + "','" + "yyyyMMdd" + "'), -6, a.processed, 0)) as day7, ");
			lSqlQuery.append(" a.processid ");
			lSqlQuery.append(" from ");
			lSqlQuery.append(mAppSchema + "ow_process_completed a, ");
			lSqlQuery.append(mWFSchema + "ow_process b, ");
			lSqlQuery.append(mWFSchema + "ow_application c");
			lSqlQuery.append(" where b.state = 0 ");
			lSqlQuery.append(" and c.applicationlabel = ? ");
			lSqlQuery.append(" and b.applicationid = c.applicationid ");
			lSqlQuery.append(" and a.processid = b.processid ");
			// Rows older than seven days are dropped before grouping, and grouping by label and
			// process id sums all remaining rows of a process into one result row.
			lSqlQuery.append(" and to_date(a.userdate) > ? - 7");
			lSqlQuery.append(" group by b.processlabel,a.processid ");

			if(mLog.isDebugEnabled())
			{
				mLog.debug("getProcessCompletedCount : " + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			// Parameter 1 is the application label matched against ow_application, and parameter 2
			// is the reference timestamp used by the seven-day cut-off.
			lPreparedStatement.setString(1, pAppName);
			lPreparedStatement.setTimestamp(2, lTs);
			lResultSet = lPreparedStatement.executeQuery();
			while(lResultSet.next())
			{
				// Nine columns are copied in select order: label, day1 to day7, then processid.
				lRow = new Object[9];
				for(int i = 0; i < 9; i++)
				{
					// A null column, such as a day sum with nothing recorded, becomes the String
					// "0", so callers see a mix of String values and driver-typed numbers in the
					// same positions.
					if(lResultSet.getObject(i + 1) == null)
						lRow[i] = "0";
					else
						lRow[i] = lResultSet.getObject(i + 1);
				}
				lCountVector.add(lRow);
			}
			return lCountVector;
		}
		catch(SQLException se)
		{

			mLog.fatal("SQLException Error in getProcessCompletedCount :", se);
			throw new OWFatalException("OW-0043");

		}
		catch(Exception e)
		{

			mLog.fatal("Error in getProcessCompletedCount :", e);
			throw new OWFatalException("OW-99999");

		}
		finally
		{
			try
			{
				if(lResultSet != null)
					lResultSet.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getProcessCompletedCount ERROR while closing the ResultSet", e);
			}
			try
			{
				if(lPreparedStatement != null)
					lPreparedStatement.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getProcessCompletedCount  ERROR while closing the Statement ", e);
			}
		}
	}


	/** 
	 * To get the process ApplicationID
	 * @param pProcessId 
	 * @exception OWFatalException
	 * @return int
	 */
	/*
	 *		This method will fetch applictionId for process. It first queries
	 *      cache if available it will fetch it from there. if not available
	 *      then it will fetch from DB.
	 */
	public final int getApplicationId(int pProcessId) throws OWFatalException
	{

		// Returns 0 when the process is found neither in the cache nor in the database.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int iAppId = 0;
		Process_Entity lProcEntity = null;
		CacheTableAccessor lCacheAccessor = null;
		try
		{
			if(mLog.isDebugEnabled())
			{
				mLog.debug("getApplicationId Processid = " + pProcessId);
			}
			lCacheAccessor = new CacheTableAccessor();
			// The cache is keyed by an Integer process id in the "ow_process" table;
			// buildProcessCache fills it with STATE 0 rows only, which matches the State = 0
			// filter of the database fallback.
			lProcEntity = (Process_Entity) lCacheAccessor.getRowFromCacheWithDelay(new Integer(pProcessId),
					"ow_process");
			if(lProcEntity != null)
			{
				iAppId = lProcEntity.getApplicationId();
				if(mLog.isDebugEnabled())
				{
					mLog.debug("Appid from cache =  " + iAppId);
				}
			}
			else
			{
				// constructing the query string
				StringBuffer lSqlQuery = new StringBuffer();

				lSqlQuery.append("SELECT ApplicationId FROM " + mWFSchema + "OW_PROCESS");

				lSqlQuery.append(" WHERE ProcessId = ? AND State = 0");

				if(mLog.isDebugEnabled())
				{
					mLog.debug(lSqlQuery.toString());
				}

				lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setInt(1, pProcessId);

				lResultSet = lPreparedStatement.executeQuery();
				if(mLog.isDebugEnabled())
				{
					mLog.debug("Processid = " + pProcessId);
				}
				if(lResultSet.next())
				{
					iAppId = lResultSet.getInt(1);
				}

				if(mLog.isDebugEnabled())
				{
					mLog.debug("The ApplicationId is  : " + iAppId);
				}
			}
			return iAppId;

		}
		catch(SQLException se)
		{

			mLog.fatal("SQLException Error in getApplicationId :", se);
			throw new OWFatalException("OW-0043");

		}
		catch(Exception e)
		{
			mLog.fatal("Error in getApplicationId :", e);
			throw new OWFatalException("OW-99999");

		}
		finally
		{
			try
			{
				if(lResultSet != null)
					lResultSet.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getApplicationId ERROR while closing the ResultSet", e);
			}
			try
			{
				if(lPreparedStatement != null)
					lPreparedStatement.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getApplicationId  ERROR while closing the Statement ", e);
			}
		}
	}

    /**
     * Builds the "v_process_itemtype_route" cache. For each process there is one list of
     * Process_Item_Route_Entity per product/operation key, where each key comes from
     * populateProcessProductOpeartinDetails and is stamped with the process id. Rows arrive
     * ordered by process id descending and then SEQNO, so a process's rows are consecutive and
     * each list keeps SEQNO order.
     */
    public final void buidProcessItemRouteCache() throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Process_Item_Route_Entity lEntity = null;
        
        int lPreProcessid = 0;
        int lCurrProcessid = 0;
        int lPreItemTypeid = 0;
        int lCurrItemTypeid = 0;
        int lTaskId = 0;
        int lProductId=0;
        int lOperationId=0;
        Map<Integer,List<Process_Product_Operation_PrimaryKey>> lProcessProductOperationMap=new LinkedHashMap<Integer, List<Process_Product_Operation_PrimaryKey>>();
        // Key-to-list map for the process currently being read; it is flushed to the cache and
        // replaced whenever the process id changes.
        Map<Process_Product_Operation_PrimaryKey, List> lMap =new HashMap<Process_Product_Operation_PrimaryKey,List>();
       
        List<Process_Product_Operation_PrimaryKey> lProcess_Product_OperationList=new ArrayList<Process_Product_Operation_PrimaryKey>();
        List lRuleEntityList=null;
        // Loaded before the try block, so a failure here propagates directly as the
        // OWFatalException raised inside populateProcessProductOpeartinDetails.
        lProcessProductOperationMap=populateProcessProductOpeartinDetails();
        Process_Product_Operation_PrimaryKey lPrimaryKey = null;
        Process_Product_Operation_PrimaryKey lCPrimaryKey = null;
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            // ITEMTYPEID is wrapped in nvl so a missing item type reads as 0. PRODUCTID and
            // OPERATIONID are read with getInt, which also yields 0 for NULL, and arrangeRules
            // treats 0 as matching any product or operation.
            lSqlQuery.append("SELECT PROCESSID,RULEID,TASKTOID,PROCESSTOID,PROCESSTASKID, SPLITONSUCCESS,nvl(ITEMTYPEID,0) ITEMTYPEID");
            lSqlQuery.append(",SEQNO,RULETYPE ,PRODUCTID , OPERATIONID");
            lSqlQuery.append(new StringBuilder(" FROM ").append(mWFSchema).append("V_PROCESS_ITEMTYPE_ROUTE").toString());
            lSqlQuery.append(" ORDER BY PROCESSID DESC ,SEQNO");

            if (mLog.isDebugEnabled())
                mLog.debug(new StringBuilder("buidProcessItemRouteCache : Sql Query : ").append(lSqlQuery.toString()).toString());
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            List lEntityList = new ArrayList();
            List lAllRowsList = new ArrayList();
            while (lResultSet.next()) {
                // lCurrProcessid is still 0 only before the first row has been read, so this
                // branch seeds the key map for the first process.
                if (lCurrProcessid == 0) {
                    lCurrProcessid = lResultSet.getInt(1);
                    lCurrItemTypeid = lResultSet.getInt(7);
                    lProductId=lResultSet.getInt(10);
                    lOperationId=lResultSet.getInt(11);
                    lTaskId = lResultSet.getInt(3);
                    // A process without template keys keeps an empty map, so arrangeRules finds no
                    // list for its rows and those rows are not cached.
                    if(lProcessProductOperationMap.containsKey(lCurrProcessid)){
                        lProcess_Product_OperationList=lProcessProductOperationMap.get(lCurrProcessid);
                        
                        for(int i=0;i<lProcess_Product_OperationList.size();i++){
                            lPrimaryKey=lProcess_Product_OperationList.get(i);
                            // The template key is cloned so that stamping the process id leaves
                            // the entry in lProcessProductOperationMap unchanged; each new key
                            // starts with an empty list that arrangeRules fills.
                            lCPrimaryKey =(Process_Product_Operation_PrimaryKey) lPrimaryKey.clone();  
                            lCPrimaryKey.setProcessId(lCurrProcessid);
                            lRuleEntityList=new ArrayList();
                            lMap.put(lCPrimaryKey, lRuleEntityList);
                        }
                    }
                    lEntity = new Process_Item_Route_Entity();
                    lEntity.setProductId(lProductId);
                    lEntity.setOperationId(lOperationId);
                    lEntity.setProcessId(lCurrProcessid);
                    lEntity.setRuleId(lResultSet.getInt(2));
                    lEntity.setTaskToId(lTaskId);
                    lEntity.setProcessToId(lResultSet.getInt(4));
                    lEntity.setProcessTaskId(lResultSet.getInt(5));
                    lEntity.setSplitOnSuccess(lResultSet.getInt(6));
                    lEntity.setSeqNo(lResultSet.getInt(8));
                    lEntity.setRuleType(lResultSet.getInt(9));
                    lEntity.setItemTypeId(lCurrItemTypeid);
                    // arrangeRules adds the entity to every list whose key matches its product and
                    // operation, with a 0 in the row matching any value in the key.
                    arrangeRules(lMap,lProductId,lOperationId,lEntity);
                    
                } else {
                    lCurrProcessid = lResultSet.getInt(1);
                    // Same process as the previous row: only a new entity is built and
                    // distributed, and the key map is kept.
                    if (lPreProcessid == lCurrProcessid) {
                        lTaskId = lResultSet.getInt(3);
                        lCurrItemTypeid = lResultSet.getInt(7);
                        lProductId=lResultSet.getInt(10);
                        lOperationId=lResultSet.getInt(11);
                        lEntity = new Process_Item_Route_Entity();
                        lEntity.setProductId(lProductId);
                        lEntity.setOperationId(lOperationId);
                        lEntity.setProcessId(lCurrProcessid);
                        lEntity.setRuleId(lResultSet.getInt(2));
                        lEntity.setTaskToId(lTaskId);
                        lEntity.setProcessToId(lResultSet.getInt(4));
                        lEntity.setProcessTaskId(lResultSet.getInt(5));
                        lEntity.setSplitOnSuccess(lResultSet.getInt(6));
                        lEntity.setSeqNo(lResultSet.getInt(8));
                        lEntity.setRuleType(lResultSet.getInt(9));
                        lEntity.setItemTypeId(lCurrItemTypeid);
                       
                        arrangeRules(lMap,lProductId,lOperationId,lEntity);
                        
                        
                    } else {
                        // A new process id means the previous process is complete, so each of its
                        // lists is written to the cache under its key, including lists that
                        // received no rows.
                        if (lMap != null) {
                            Set<Process_Product_Operation_PrimaryKey> lKeySet = lMap.keySet();
                            for (Process_Product_Operation_PrimaryKey lProcess_Product_Operation_PrimaryKey : lKeySet) {
                                putRowInCache(lMap.get(lProcess_Product_Operation_PrimaryKey), lProcess_Product_Operation_PrimaryKey, "v_process_itemtype_route");
                            }
                        }
                        lCurrProcessid = lResultSet.getInt(1);
                        lTaskId = lResultSet.getInt(3);
                        lCurrItemTypeid = lResultSet.getInt(7);
                        lProductId=lResultSet.getInt(10);
                        lOperationId=lResultSet.getInt(11);
                        // A fresh map is started so that the previous process's keys are not
                        // written again at the next flush.
                        lMap=new HashMap();
                        if(lProcessProductOperationMap.containsKey(lCurrProcessid)){
                            lProcess_Product_OperationList=lProcessProductOperationMap.get(lCurrProcessid);
                            for(int i=0;i<lProcess_Product_OperationList.size();i++){
                                lPrimaryKey=lProcess_Product_OperationList.get(i);
                                lCPrimaryKey =(Process_Product_Operation_PrimaryKey) lPrimaryKey.clone();  
                                lCPrimaryKey.setProcessId(lCurrProcessid);
                                lRuleEntityList=new ArrayList();
                                lMap.put(lCPrimaryKey, lRuleEntityList);
                            }
                        }
                        lEntity = new Process_Item_Route_Entity();
                        lEntity.setProductId(lProductId);
                        lEntity.setOperationId(lOperationId);
                        lEntity.setProcessId(lCurrProcessid);
                        lEntity.setRuleId(lResultSet.getInt(2));
                        lEntity.setTaskToId(lTaskId);
                        lEntity.setProcessToId(lResultSet.getInt(4));
                        lEntity.setProcessTaskId(lResultSet.getInt(5));
                        lEntity.setSplitOnSuccess(lResultSet.getInt(6));
                        lEntity.setSeqNo(lResultSet.getInt(8));
                        lEntity.setRuleType(lResultSet.getInt(9));
                        lEntity.setItemTypeId(lCurrItemTypeid);
                       
                        arrangeRules(lMap,lProductId,lOperationId,lEntity);
                        
                    }
                }
                // Remembering this row's id lets the next row tell whether it continues the same
                // process.
                lPreProcessid = lCurrProcessid;
            }
            // The last process never sees an id change inside the loop, so its lists are flushed
            // here; for an empty result the map is still empty and nothing is stored.
            if (lMap != null) {
                Set<Process_Product_Operation_PrimaryKey> lKeySet = lMap.keySet();
                for (Process_Product_Operation_PrimaryKey lProcess_Product_Operation_PrimaryKey : lKeySet) {
                    putRowInCache(lMap.get(lProcess_Product_Operation_PrimaryKey), lProcess_Product_Operation_PrimaryKey, "v_process_itemtype_route");
                }
            }
        }  catch (SQLException se) {
            mLog.fatal("SQLException Error in buidProcessItemRouteCache :", se);
            throw new OWFatalException("OW-0043");
        }

        catch (Exception e) {
            mLog.fatal("Error in buidProcessItemRouteCache :", e);
            throw new OWFatalException("OW-99999");
        }  finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("buidProcessItemRouteCache ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("buidProcessItemRouteCache ERROR while closing the Statement ", e);
            }
        }
    }

    /**
     * Groups OW_PROCESS_SPLIT_NODE rows by (processfromid, ruleid) into lists of
     * Process_Split_Node_Entity and stores each list in "ow_process_split_node" under a
     * ProcessRule_PrimaryKey. The ORDER BY keeps each group's rows together and in seqno order.
     */
    public final void buidProcessSplitNodeCache() throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        
        Process_Split_Node_Entity lEntity = null;
        ArrayList lArrayList = new ArrayList();
        ProcessRule_PrimaryKey lPrimaryKey = null;
        
        int lPreProcessid = 0;
        int lCurrProcessid = 0;
        int lPreRuleid = 0;
        int lCurrRuleid = 0;
                
        try {  
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT processfromid, ruleid, tasktoid, processtoid, processtaskid");
            lSqlQuery.append(new StringBuilder(" FROM ").append(mWFSchema).append("OW_PROCESS_SPLIT_NODE").toString());
            lSqlQuery.append(" ORDER BY processfromid,ruleid,seqno");

            if (mLog.isDebugEnabled())
                mLog.debug(new StringBuilder("buidProcessSplitNodeCache : Sql Query : ").append(lSqlQuery.toString()).toString());

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next()) {                
                lCurrProcessid = lResultSet.getInt(1);
                lCurrRuleid = lResultSet.getInt(2);
                                
                lEntity = new Process_Split_Node_Entity();
                
                lEntity.setTaskToId(lResultSet.getInt(3));
                lEntity.setProcessToId(lResultSet.getInt(4));
                lEntity.setProcessTaskId(lResultSet.getInt(5));
                
                // Both previous ids are 0 only before the first row, which starts the first list
                // without flushing anything.
                if (lPreProcessid == 0 && lPreRuleid == 0) {
                    lArrayList.add(lEntity);                  
                } else {
                    // Example: rows (7,1), (7,1), (7,2), (8,1) store a two-entity list under (7,1)
                    // and a one-entity list under (7,2) inside the loop, leaving (8,1) for the
                    // flush after it.
                    if (lCurrProcessid == lPreProcessid && lCurrRuleid == lPreRuleid) {
                        lArrayList.add(lEntity);                       
                    } else {
                        lPrimaryKey = null;
                        // The key uses the previous row's ids because the list being flushed
                        // belongs to the group that just ended, not to the current row.
                        lPrimaryKey = new ProcessRule_PrimaryKey(lPreProcessid,lPreRuleid);
                        putRowInCache(lArrayList,lPrimaryKey,"ow_process_split_node");
                        lArrayList = null;
                        lArrayList =new ArrayList();
                        lArrayList.add(lEntity);                     
                    }
                }
                lPreProcessid = lCurrProcessid;
                lPreRuleid = lCurrRuleid;
           
            }/*end while*/
                
            // The final group is flushed after the loop; when the table is empty this still stores
            // an empty list under the key (0, 0).
            lPrimaryKey = null;
            lPrimaryKey = new ProcessRule_PrimaryKey(lPreProcessid,lPreRuleid);
            putRowInCache(lArrayList,lPrimaryKey,"ow_process_split_node");
            
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in buidProcessSplitNodeCache :", se);
            throw new OWFatalException("OW-0043");
        }

        catch (Exception e) {
            mLog.fatal("Error in buidProcessSplitNodeCache :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("buidProcessSplitNodeCache ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("buidProcessSplitNodeCache ERROR while closing the Statement ", e);
            }
        }
    }
    /**
     * Groups OW_INTERPROCESS_ATTRIBUTE rows by (processfromid, processtoid, taskid) into lists of
     * Inter_Process_Entity. Each entity carries the attribute mapping, the send and receive values
     * and the from/to item types, and each list is stored in "ow_interprocess_attribute" under an
     * InterProcess_PrimaryKey.
     */
    public final void buidInterProcessAttributeCache() throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        
        InterProcess_PrimaryKey lPrimaryKey = null;
        Inter_Process_Entity lEntity = null;
        ArrayList lArrayList = new ArrayList();
        
        int preProcessFromId = 0;
        int currProcessFromId = 0;
        int preProcessToId = 0;
        int currProcessToId = 0;
        int preTaskId = 0;
        int currTaskId = 0;
       
        try {  
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT processfromid, processtoid, taskid, send, receive, itemtypefromid, itemtypetoid, ");
            lSqlQuery.append(" attributeid, attributename, maptoattributeid, maptoattributename");
            lSqlQuery.append(new StringBuilder(" FROM ").append(mWFSchema).append("OW_INTERPROCESS_ATTRIBUTE").toString());
            lSqlQuery.append(" Order by processfromid, processtoid, taskid, send, receive, itemtypefromid, itemtypetoid");

            if (mLog.isDebugEnabled())
                mLog.debug(new StringBuilder("buidInterProcessAttributeCache : Sql Query : ").append(lSqlQuery.toString()).toString());
                      
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery(); 
            
            while (lResultSet.next()) {       
                currProcessFromId = lResultSet.getInt(1);
                currProcessToId = lResultSet.getInt(2);
                currTaskId = lResultSet.getInt(3);
                
                lEntity = new Inter_Process_Entity();
                lEntity.setAttributeId(lResultSet.getInt(8));
                lEntity.setAttributeName(lResultSet.getString(9));
                lEntity.setMapToAttributeId(lResultSet.getInt(10));
                lEntity.setMapToAttributeName(lResultSet.getString(11));
                lEntity.setSend(lResultSet.getInt(4));
                lEntity.setReceive(lResultSet.getInt(5));
                lEntity.setProductFromId(lResultSet.getInt(6));
                lEntity.setProductToId(lResultSet.getInt(7));

                // All three previous ids are 0 only before the first row, which is added without a
                // flush.
                if (preProcessFromId == 0 && preProcessToId == 0 && preTaskId == 0) {
                    lArrayList.add(lEntity);            
                } else {
                    if ((currProcessFromId == preProcessFromId) && (currProcessToId == preProcessToId) && (currTaskId == preTaskId)) {
                        
                        lArrayList.add(lEntity);
                    } else if ((currProcessFromId == preProcessFromId) && (currProcessToId == preProcessToId) && (currTaskId == preTaskId)) {
                        
                        lArrayList.add(lEntity);
                    } else {
                        // A change in any of the three ids closes the previous group, which is
                        // cached under the previous ids before a new list starts with the current
                        // row.
                        lPrimaryKey = null;
                        lPrimaryKey = new InterProcess_PrimaryKey(preProcessFromId,preProcessToId,preTaskId);
                        putRowInCache(lArrayList,lPrimaryKey,"ow_interprocess_attribute");
                        lArrayList = null;
                        lArrayList =new ArrayList();
                        lArrayList.add(lEntity);                      
                    }
                }
                preProcessFromId = currProcessFromId;
                preProcessToId = currProcessToId;
                preTaskId = currTaskId;               
            }             
            // After the loop the current ids equal the last row's, so they name the final group;
            // with no rows at all the key is (0, 0, 0) with an empty list.
            lPrimaryKey = null;
            lPrimaryKey = new InterProcess_PrimaryKey(currProcessFromId,currProcessToId,currTaskId);
            putRowInCache(lArrayList,lPrimaryKey,"ow_interprocess_attribute");

        } catch (SQLException se) {
            mLog.fatal("SQLException Error in buidInterProcessAttributeCache :", se);
            throw new OWFatalException("OW-0043");
        }

        catch (Exception e) {
            mLog.fatal("Error in buidInterProcessAttributeCache :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("buidInterProcessAttributeCache ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("buidInterProcessAttributeCache ERROR while closing the Statement ", e);
            }
        }
    }
    
    /**
     * Reads the same OW_INTERPROCESS_ATTRIBUTE table, which has one row per mapped attribute, and
     * reduces it to the item type pairs each (processfromid, processtoid) link involves. The pairs
     * are cached in "inter_process_product" under an InterProcessProduct_PrimaryKey.
     */
    public final void buidInterProcessProductCache() throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        
        InterProcessProduct_PrimaryKey lPrimaryKey = null;
        Inter_Process_Product_Entity lEntity = null;
        ArrayList lArrayList = new ArrayList();
        
        int preProcessFromId = 0;
        int currProcessFromId = 0;
        int preProcessToId = 0;
        int currProcessToId = 0;
        int preProductFromId = 0;
        int currProductFromId = 0;
        int preProductToId = 0;
        int currProductToId = 0;
       
        try {  
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT processfromid, processtoid,");
            lSqlQuery.append(" itemtypefromid, itemtypetoid");
            lSqlQuery.append(new StringBuilder(" FROM ").append(mWFSchema).append("OW_INTERPROCESS_ATTRIBUTE").toString());
            lSqlQuery.append(" ORDER BY processfromid, processtoid");

            if (mLog.isDebugEnabled())
                mLog.debug(new StringBuilder("buidInterProcessProductCache : Sql Query : ").append(lSqlQuery.toString()).toString());
         
                      
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery(); 
            
            while (lResultSet.next()) {       
                currProcessFromId = lResultSet.getInt(1);
                currProcessToId = lResultSet.getInt(2);
                currProductFromId = lResultSet.getInt(3);
                currProductToId = lResultSet.getInt(4);
                
                lEntity = new Inter_Process_Product_Entity();
                
                lEntity.setProcessFromId(currProcessFromId);
                lEntity.setProcessToId(currProcessToId);
                lEntity.setProductFromId(currProductFromId);
                lEntity.setProductToId(currProductToId);

                if (preProcessFromId == 0 && preProcessToId == 0) {
                    lArrayList.add(lEntity);
                } else {
                    if ((currProcessFromId == preProcessFromId) && (currProcessToId == preProcessToId)) {
                        // Within a link a row is skipped when its from/to item types equal those
                        // of the row just before it. Since the ORDER BY stops at the process ids,
                        // a pair that recurs after a different pair is added again. Example: pairs
                        // (1,2), (1,2), (3,4), (1,2) yield (1,2), (3,4), (1,2).
                        if (currProductFromId != preProductFromId || currProductToId != preProductToId) {
                            
                            lArrayList.add(lEntity);
                        }
                    } else {
                        lPrimaryKey = null;
                        // The key uses the previous pair of process ids, which identify the group
                        // now complete.
                        lPrimaryKey = new InterProcessProduct_PrimaryKey(preProcessFromId,preProcessToId);
                        putRowInCache(lArrayList,lPrimaryKey,"inter_process_product");
                        lArrayList = null;
                        lArrayList =new ArrayList();
                        lArrayList.add(lEntity);                       
                    }
                }
                preProcessFromId = currProcessFromId;
                preProcessToId = currProcessToId;
                preProductFromId = currProductFromId;
                preProductToId = currProductToId;                
            }             
            // The last link is flushed after the loop; an empty table stores an empty list under
            // (0, 0).
            lPrimaryKey = null;
            lPrimaryKey = new InterProcessProduct_PrimaryKey(currProcessFromId,currProcessToId);
            putRowInCache(lArrayList,lPrimaryKey,"inter_process_product");
            
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in buidInterProcessProductCache :", se);
            throw new OWFatalException("OW-0043");
        }

        catch (Exception e) {
            mLog.fatal("Error in buidInterProcessProductCache :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("buidInterProcessProductCache ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("buidInterProcessProductCache ERROR while closing the Statement ", e);
            }
        }
    }

    /**
     * Looks the process up by application and label: first it scans the "ow_process" cache, then,
     * if the cache is missing or has no match, it queries OW_PROCESS. A result of 0 means not
     * found.
     */
    public final int getProcessId(final int pAppId, final String pProcessName)
        throws OWFatalException {

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        int lProcessId = 0;
        CacheTableAccessor lCAProcess = null;
        HashMap lProcessMap = null;
        Process_Entity lProcessEntity = null;
        ICacheable lCachedObject = null;
		try{
			
			lCAProcess = new CacheTableAccessor();
			lProcessMap =  lCAProcess.getMapFromCache("ow_process");
			if(lProcessMap != null)
			{
				if(mLog.isDebugEnabled())
				{
					mLog.debug("Cache available");
				}
				// Each cache value is an ICacheable wrapping a Process_Entity. The scan stops at
				// the first entity with the application id and a label equal ignoring case, and
				// HashMap iteration gives no defined order among several such entries.
				for(Iterator lKeys = lProcessMap.keySet().iterator();lKeys.hasNext(); )
				{
					Object lKey = lKeys.next();
					lCachedObject = (ICacheable)lProcessMap.get(lKey);
					lProcessEntity = (Process_Entity)lCachedObject.getObject();
					if(pAppId == lProcessEntity.getApplicationId())
					{
						if(pProcessName.equalsIgnoreCase(lProcessEntity.getProcessLabel()))
						{
							lProcessId = lProcessEntity.getProcessId();
							if(mLog.isDebugEnabled())
							{
								mLog.debug("Found in Cache , the Processid  is  : " + lProcessId);
							}
							
							return lProcessId;
						}
					}
					
				}
				
			}  
            // Reached when the cache is absent or held no match. The database comparison uses the
            // SQL = operator rather than equalsIgnoreCase and has no STATE filter, so a row of any
            // version can supply the id.
            StringBuffer lSqlQuery = new StringBuffer();

            lSqlQuery.append("SELECT processid FROM ").append(mWFSchema).
                append("OW_PROCESS");
            lSqlQuery.append(" WHERE applicationid = ? and processlabel = ?");

            if (mLog.isDebugEnabled()) {
                mLog.debug("getProcessId : " + lSqlQuery.toString());
            }
            lPreparedStatement = mConn.prepareStatement(
                lSqlQuery.toString());
            lPreparedStatement.setInt(1, pAppId);
            lPreparedStatement.setString(2, pProcessName);
            lResultSet = lPreparedStatement.executeQuery();

            if (lResultSet.next()) {
                lProcessId = lResultSet.getInt(1);
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("The Processid  is  : " + lProcessId);
            }

            return lProcessId;

        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getProcessId :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getProcessId :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getProcessId ERROR while closing the ResultSet",
                           e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getProcessId  ERROR while closing the Statement ",
                           e);
            }
        }
    }
    /**
     * Wraps the data and its key in a CachedObject and registers it under the named cache table.
     * Failures are only logged, so a build method carries on and the cache can end up without that
     * entry.
     */
    private void putRowInCache(Object pData,Object pPrimaryKey,String pIdentifier){
    	
				try{    
	    				CachedObject pConObj = new CachedObject(pData, pPrimaryKey, 0);
	    				CacheMap.putCache(pConObj,pIdentifier,true);
	    		       		    			
	    		}catch(Exception e)
	    		{
	    			mLog.fatal("Error in putRowInCache ",e);	
	    		
	    		}   
	    		
	    	}
    /**
     * Adds one owner row to OW_USER_PROCESSES and returns the driver's update count, 1 for a
     * normal insert; existing rows for the process are not removed first.
     */
    public final int insertProcessOwner(String pUserId,int pProcessId) throws
       OWFatalException {

       PreparedStatement lPreparedStatement = null;
       int rowCount = 0;

       try {

          StringBuffer lSqlQuery = new StringBuffer();
          lSqlQuery.append("INSERT INTO ").append(mWFSchema).append(
             "OW_USER_PROCESSES(UserId,ProcessId)");
          lSqlQuery.append("VALUES ( ?,?)");
          if (mLog.isDebugEnabled()) {
             mLog.debug("SQL Query in insertProcessOwner " +
                        lSqlQuery.toString());
          }
          lPreparedStatement = mConn.prepareStatement(
             lSqlQuery.toString());
          lPreparedStatement.setString(1, pUserId);
	  	lPreparedStatement.setInt(2, pProcessId);
          
          rowCount = lPreparedStatement.executeUpdate();

          if (mLog.isDebugEnabled()) {
             mLog.debug(
                "rowCount before Return of insertProcessOwner : " + rowCount);
          }

          return rowCount;

       } catch (SQLException se) {
          mLog.fatal("SQLException Error in insertProcessOwner :", se);
          throw new OWFatalException("OW-0043");
       } catch (Exception e) {
          mLog.fatal("Error in insertProcessOwner :", e);
          throw new OWFatalException("OW-99999");
       } finally {
          try {
             if (lPreparedStatement != null) {
                lPreparedStatement.close();
             }
          } catch (Exception e) {
             mLog.fatal(
                "insertProcesOwner ERROR while closing the Statement ", e);
          }
       }
    }
    /**
     * Inserts each user owner and then each group owner into the same UserId column of
     * OW_USER_PROCESSES, reusing one prepared statement and returning the total count. Each list
     * element is an Object[] whose first entry is the id String, and null or empty lists are
     * skipped. Example: two users and one group give 3.
     */
    public final int insertProcessOwner(ArrayList pUserProcessOwners,
                                        ArrayList pGroupProcessOwners,int pProcessId) throws
       OWFatalException {

       PreparedStatement lPreparedStatement = null;
       int rowCount = 0;
	  Object[] lArrUserProcessOwner = (Object[])null;
	  Object[] lArrGroupProcessOwner = (Object[])null;
       try {

          StringBuffer lSqlQuery = new StringBuffer();
          lSqlQuery.append("INSERT INTO ").append(mWFSchema).append(
             "OW_USER_PROCESSES(UserId,ProcessId)");
          lSqlQuery.append("VALUES ( ?,?)");
          if (mLog.isDebugEnabled()) {
             mLog.debug("SQL Query in insertProcessOwner " +
                        lSqlQuery.toString());
          }
          lPreparedStatement = mConn.prepareStatement(
             lSqlQuery.toString());
          if(pUserProcessOwners != null && !pUserProcessOwners.isEmpty()){
		 for(int cnt = 0; cnt < pUserProcessOwners.size();cnt++){
			// Only element 0 of each array is used; if it is not a String the cast fails with
			// ClassCastException, reported as OW-99999.
			lArrUserProcessOwner = (Object[]) pUserProcessOwners.get(cnt);
			lPreparedStatement.setString(1,(String)lArrUserProcessOwner[0]);
			lPreparedStatement.setInt(2,pProcessId);
			rowCount += lPreparedStatement.executeUpdate();
		 }
	  }
	  if(pGroupProcessOwners != null && !pGroupProcessOwners.isEmpty()){
               for(int cnt = 0; cnt < pGroupProcessOwners.size();cnt++){
			lArrGroupProcessOwner = (Object[]) pGroupProcessOwners.get(cnt);  
			lPreparedStatement.setString(1,(String)lArrGroupProcessOwner[0]);
                                    lPreparedStatement.setInt(2,pProcessId);
			rowCount += lPreparedStatement.executeUpdate();
		 }
	  }

          if (mLog.isDebugEnabled()) {
             mLog.debug(
                "rowCount before Return of insertProcessOwner : " + rowCount);
          }

          return rowCount;

       } catch (SQLException se) {
          mLog.fatal("SQLException Error in insertProcessOwner :", se);
          throw new OWFatalException("OW-0043");
       } catch (Exception e) {
          mLog.fatal("Error in insertProcessOwner :", e);
          throw new OWFatalException("OW-99999");
       } finally {
          try {
             if (lPreparedStatement != null) {
                lPreparedStatement.close();
             }
          } catch (Exception e) {
             mLog.fatal(
                "insertProcesOwner ERROR while closing the Statement ", e);
          }
       }
    }

    /**
     * Replaces the process-level owners in OW_PROCESS_OWNER: the existing User and Group rows for
     * the process are deleted first, then one row per owner is inserted, and the number of
     * inserted rows is returned.
     */
    public final int insertOWProcessOwner(ArrayList pUserProcessOwners,
                                        ArrayList pGroupProcessOwners,int pProcessId) throws
       OWFatalException {
	   	if (mLog.isDebugEnabled()) {
          mLog.debug("In insertOWProcessOwner");
       }

       PreparedStatement lPreparedStatement = null;
       int rowCount = 0;
	  Object[] lArrUserProcessOwner = (Object[])null;
	  Object[] lArrGroupProcessOwner = (Object[])null;
       try {
		  // The delete and the inserts run on the same mConn with no commit here, so whether they
		  // become permanent together is decided by whoever controls that connection's
		  // transaction.
		  deleteOWProcessOwner(pProcessId);

          StringBuffer lSqlQuery = new StringBuffer();
          lSqlQuery.append("INSERT INTO ").append(mWFSchema).append(
             "OW_PROCESS_OWNER(ID,USERGROUPFLAG,WORKSTEPLEVEL,WORKSTEPVALUE, PROCESSID)");
          lSqlQuery.append("VALUES ( ?,?,?,?,?)");
          if (mLog.isDebugEnabled()) {
             mLog.debug("SQL Query in insertProcessOwner " +
                        lSqlQuery.toString());
          }
          lPreparedStatement = mConn.prepareStatement(
             lSqlQuery.toString());
			// Level, value and process id are the same for every owner, so they are bound once;
			// JDBC keeps a bound parameter until it is rebound, and only the id and the flag
			// change inside the loops.
			lPreparedStatement.setString(3,"PROCESS"); // WorkStepLevel
			lPreparedStatement.setInt(4,pProcessId); //WorkStepValue
			lPreparedStatement.setInt(5,pProcessId); // ProcessID
		  if(pUserProcessOwners != null && !pUserProcessOwners.isEmpty()){
			 for(int cnt = 0; cnt < pUserProcessOwners.size();cnt++){
				lArrUserProcessOwner = (Object[]) pUserProcessOwners.get(cnt);
				lPreparedStatement.setString(1,(String)lArrUserProcessOwner[0]); // ID
				// deleteOWProcessOwner matches the flags "User" and "Group" exactly and
				// buildProcessOwnersCache compares them ignoring case, so the spelling used here
				// is what both of them rely on.
				lPreparedStatement.setString(2,"User"); // UserGroupFlag
				rowCount += lPreparedStatement.executeUpdate(); // Insert each owner
			 }
		  }
		  if(pGroupProcessOwners != null && !pGroupProcessOwners.isEmpty()){
	               for(int cnt = 0; cnt < pGroupProcessOwners.size();cnt++){
				lArrGroupProcessOwner = (Object[]) pGroupProcessOwners.get(cnt);
				lPreparedStatement.setString(1,(String)lArrGroupProcessOwner[0]); // ID
				lPreparedStatement.setString(2,"Group"); // UserGroupFlag
				rowCount += lPreparedStatement.executeUpdate(); // Insert each owner
			 }
		  }

          if (mLog.isDebugEnabled()) {
             mLog.debug(
                "rowCount before Return of insertOWProcessOwner : " + rowCount);
          }

          return rowCount;

       } catch (SQLException se) {
          mLog.fatal("SQLException Error in insertOWProcessOwner :", se);
          throw new OWFatalException("OW-0043");
       } catch (Exception e) {
          mLog.fatal("Error in insertOWProcessOwner :", e);
          throw new OWFatalException("OW-99999");
       } finally {
          try {
             if (lPreparedStatement != null) {
                lPreparedStatement.close();
             }
          } catch (Exception e) {
             mLog.fatal(
                "insertOWProcessOwner ERROR while closing the Statement ", e);
          }
       }
    }

	/**
	 * Removes the User and Group owner rows that insertOWProcessOwner wrote for one process at
	 * PROCESS level. The deleted count is not checked, so a process without owners is not an
	 * error.
	 */
	private void deleteOWProcessOwner(int pProcessId)  throws
       OWFatalException {

          PreparedStatement lPreparedStatement = null;
          int rowCount = 0;
          StringBuffer lSqlQuery = new StringBuffer();
              lSqlQuery.append("DELETE FROM OW_PROCESS_OWNER WHERE USERGROUPFLAG IN('");
              lSqlQuery.append("User");
              lSqlQuery.append("','");
              lSqlQuery.append("Group");
              lSqlQuery.append("')");
              lSqlQuery.append(" AND ");
              lSqlQuery.append("WORKSTEPLEVEL=?"); // pWorkstepLevel
              lSqlQuery.append(" AND ");
              lSqlQuery.append(" WORKSTEPVALUE=? "); // pWorkStepValue
		      lSqlQuery.append(" AND PROCESSID=? ");  // pProcessId

          try {
             lPreparedStatement = mConn.prepareStatement(
                lSqlQuery.toString());
			 lPreparedStatement.setString(1,"PROCESS"); // pWorkStepLevel
			 // WORKSTEPVALUE is bound as the decimal text of the process id, for example "42" for
			 // 42, and PROCESSID as the int itself.
			 lPreparedStatement.setString(2,String.valueOf(pProcessId)); // pWorkStepvalue
			 lPreparedStatement.setInt(3,pProcessId); // pProcessId

             rowCount = lPreparedStatement.executeUpdate();
	  } catch (SQLException se) {
             mLog.fatal("SQLException Error in deleteOWProcessOwner :", se);
             throw new OWFatalException("OW-0043");
          } catch (Exception e) {
             mLog.fatal("Error in deleteOWProcessOwner :", e);
             throw new OWFatalException("OW-99999");
          } finally {
             try {
                if (lPreparedStatement != null) {
                   lPreparedStatement.close();
                }
             } catch (Exception e) {
                mLog.fatal("deleteOWProcessOwner ERROR while closing the Statement ", e);
          	}
          }
      }

    /**
     * Sets LOCALE on one process version to Locale.toString(), for example "en_US" for English
     * (United States). A null locale raises NullPointerException, reported as OW-99999, and the
     * update count is not checked, so a missing row is not reported.
     */
    public final void updateOWProcess(int pProcessId, String pVersion,
                                      Locale pLocale) throws OWFatalException {

       StringBuffer lStringBuffer = null;
       PreparedStatement lPreparedStatement = null;
    	try {
			if(mLog.isDebugEnabled()){
				mLog.debug("Inside updateOWProcess, pProcessId= " + pProcessId +
					" pVersion= " + pVersion +
                                         " pLocale= " + pLocale);			
			}


			lStringBuffer = new StringBuffer();
			lStringBuffer.append(" Update " + mWFSchema + "OW_PROCESS set LOCALE = ? ");
			lStringBuffer.append(" Where PROCESSID = ? and VERSION = ? ");
		
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query= " + lStringBuffer.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lStringBuffer.toString());
			lPreparedStatement.setString(1,pLocale.toString());
			lPreparedStatement.setInt(2,pProcessId);
			lPreparedStatement.setString(3,pVersion);

			lPreparedStatement.executeUpdate();
   		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in updateOWProcess :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
			mLog.fatal("Error in updateOWProcess :", e);
			throw new OWFatalException("OW-99999");
		}
		finally {
			try {
				if(lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			}
			catch (Exception e) { 
				mLog.fatal("Error in updateOWProcess:closing the preparedStatement  ", e);
			}
		}
	}

	/**
	 * Caches the OW_PROCESS_ASSO_ITEM rows as one ArrayList of ProcessAssoItem_Entity per process
	 * id, keyed by Integer under the table name in upper case, which is the name
	 * getProcessDetailsForProduct reads back.
	 */
	public final void buildProcessAssoItemCache() throws
	OWFatalException{

		if(mLog.isDebugEnabled()){
			mLog.debug("inside buildProcessAssoItemCache");
		}
		PreparedStatement lPstmt = null;
		ResultSet lResultSet = null;
		ProcessAssoItem_Entity lProcessAssoEntity = null;
		ArrayList lProcessEntityList = new ArrayList();
		int lOldProcessId = 0;
		try{
			// The table is not schema-qualified, so it resolves in the connection's default
			// schema.
			StringBuffer lstrQuery = new StringBuffer("SELECT PROCESSID,ITEMTYPEID,ENTRYPROCESSFLAG " +
			"from OW_PROCESS_ASSO_ITEM " +
			"ORDER BY PROCESSID");

			if (mLog.isDebugEnabled()) {
				mLog.debug("lstrQuery : " + lstrQuery.toString());
			}
			lPstmt = mConn.prepareStatement(lstrQuery.toString());
			lResultSet = lPstmt.executeQuery();
			while(lResultSet.next()){  
					lProcessAssoEntity = new ProcessAssoItem_Entity();
					lProcessAssoEntity.setProcessId(lResultSet.getInt(1));
					lProcessAssoEntity.setItemtypeId(lResultSet.getInt(2));
					lProcessAssoEntity.setEntryProcessFlag(lResultSet.getString(3));
					// Rows are ordered by PROCESSID, so a changed id means the previous process's
					// rows are complete and a new list is started for this one.
					if(lOldProcessId != lProcessAssoEntity.getProcessId())
					{
						if(lProcessEntityList != null && !lProcessEntityList.isEmpty())
						{  
							putRowInCache(lProcessEntityList,new Integer(lOldProcessId),"OW_PROCESS_ASSO_ITEM");
						}
						lProcessEntityList = new ArrayList();
						lOldProcessId = lProcessAssoEntity.getProcessId();
					}
					lProcessEntityList.add(lProcessAssoEntity);
					// The current list is stored after every row; because the same list object
					// keeps growing, the entry for a process holds all of its rows once its last
					// row has been added.
					putRowInCache(lProcessEntityList,new Integer(lProcessAssoEntity.getProcessId()),"OW_PROCESS_ASSO_ITEM");  
			}


		}catch(SQLException sqle){
			mLog.fatal("SQLException Error in buildProcessAssoItemCache :", sqle);
			throw new OWFatalException("OW-0043");
		}catch(Exception e){
			mLog.fatal("Error in buildProcessAssoItemCache :", e);
			throw new OWFatalException("OW-99999");
		}finally{
			try{
				if(lResultSet != null){
					lResultSet.close();
				}
			}catch(Exception e){
				mLog.fatal("buildProcessAssoItemCache ERROR while closing the ResultSet", e);
			}
			try{
				if(lPstmt != null){
					lPstmt.close();
				}
			}
			catch(Exception e){
				mLog.fatal("buildProcessAssoItemCache ERROR while closing the Statement ", e);
			}

		}	
	}

	/**
	 * Puts one Process_Entity per active OW_PROCESS row into the "ow_process" cache, keyed by
	 * Integer process id, together with a map of the process label in each configured language.
	 * Other methods such as getApplicationId, getProcessId and buildProcessOwnersCache read these
	 * entries.
	 */
	public final void buildProcessCache() throws
	OWFatalException{

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Process_Entity lEntity = null;
		DatabaseUtility_Store lDBUtilityStore = null;
		ArrayList lDataObjList = null;
		StringBuffer lModuleBuf = null;
		String[] lKeyArr = (String[])null;
		HashMap lLangProcLabelMap = null;
		String lProcLabel = null;
		String lMultiLingDesc = null;
		try {
			
			lDBUtilityStore = new DatabaseUtility_Store();
			lDBUtilityStore.setConnection(mConn);
			// Each "LANG" DataObject supplies a column name (getModule) that is appended to the
			// select list and a language key (getKey) for the label map, both kept in the same
			// order. Example: two objects give ", m1, m2" after Locale, so column 8 is stored
			// under the first key and column 9 under the second.
			lDataObjList = lDBUtilityStore.getDataObjList("LANG");
			if(lDataObjList != null && lDataObjList.size() > 0) {
				int lSize = lDataObjList.size();
				lModuleBuf = new StringBuffer();
				lKeyArr = new String[lSize];
				DataObject lDataObj = null;
				for (int i = 0; i < lSize; i++) {
					lDataObj = (DataObject)lDataObjList.get(i);	
					lModuleBuf.append(",").append(lDataObj.getModule()); 
					lKeyArr[i] = lDataObj.getKey();
				}
			}
		    
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("SELECT ProcessId, ApplicationId, ProcessLabel, Version ");
			lSqlQuery.append(",State, BlobId, Locale ");
			// The language columns are spliced into the SQL text exactly as the configuration
			// gives them; with no LANG objects the select list stops at Locale.
			if (lModuleBuf != null && lModuleBuf.length() > 0) {
				lSqlQuery.append(lModuleBuf);
			}
			lSqlQuery.append(" FROM OW_PROCESS ");
			lSqlQuery.append(" WHERE State = 0 ");
			lSqlQuery.append(" ORDER BY ProcessId");

			if (mLog.isDebugEnabled()) {
				mLog.debug("buildProcessCache : Sql Query : "
						   + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next())
			{
				lEntity = new Process_Entity();
				lEntity.setProcessId(lResultSet.getInt(1));
				lEntity.setApplicationId(lResultSet.getInt(2));
				lProcLabel = lResultSet.getString(3);
				lEntity.setProcessLabel(lProcLabel);
				lEntity.setVersion(lResultSet.getString(4));
				lEntity.setState(lResultSet.getInt(5));
				lEntity.setBlobId(lResultSet.getInt(6));
				lEntity.setLocale(lResultSet.getString(7));
				
				if(lKeyArr != null) {
					// A new map per row keeps every entity's translations separate; a null
					// translation falls back to the base label, so each configured key always gets
					// a value.
					lLangProcLabelMap = new HashMap();
					for(int i = 1; i <= lKeyArr.length; i++) {
						lMultiLingDesc = lResultSet.getString(7+i);
						if(lMultiLingDesc == null) {
							lMultiLingDesc = lProcLabel;
						}
						lLangProcLabelMap.put(lKeyArr[i-1],lMultiLingDesc); 
					}
				}
				// When no languages are configured lLangProcLabelMap stays null and the entity's
				// multilingual map is set to null.
				lEntity.setMultiLingMap(lLangProcLabelMap);
				putRowInCache(lEntity,new Integer(lEntity.getProcessId()),"ow_process");
			}

			}catch (SQLException se) {
				mLog.fatal("SQLException Error in buildProcessCache :",se);
				throw new OWFatalException("OW-0043");
			}catch (Exception e) { 
				mLog.fatal("Error in buildProcessCache :", e);
				throw new OWFatalException("OW-99999");
			}finally { 
				try {
					if(lResultSet != null) {
						lResultSet.close();
					}
				}
				catch (Exception e) {
					mLog.fatal("buildProcessCache ERROR while closing the ResultSet",e); 
				}
				try {
					if(lPreparedStatement != null) {
						lPreparedStatement.close();
					}
				}
				catch (Exception e) {
					mLog.fatal("buildProcessCache ERROR while closing the Statement ", e);
				}
			}
		}
	/**
	 * 
	 * This method retrieves BlobId
	 * 
	 * @param pProcessId
	 *            process id
	 * @param pState
	 *            process state
	 * @return integer BlobId corresponding to the processId
	 * @throws OWFatalException
	 *  
	 */

	public final int getActiveBlobId(final int pProcessId,final int pState) throws OWFatalException {
		// Returns the BLOBID of the row with the given process id and the state the caller
		// chooses; 0 when no row matches, and the first returned row when several do.
		StringBuffer lStringBuffer = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int iBlobId = 0;
		try {
			lStringBuffer = new StringBuffer();
			lStringBuffer.append("SELECT blobid from ").append(mWFSchema).append("OW_PROCESS where PROCESSID =? and STATE = ?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query= " + lStringBuffer.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lStringBuffer.toString());						
			lPreparedStatement.setInt(1,pProcessId);
			lPreparedStatement.setInt(2,pState);
			lResultSet = lPreparedStatement.executeQuery();
			if (mLog.isDebugEnabled()) {
				mLog.debug("Processid = " + pProcessId);
			}
			if (lResultSet.next()) {
				iBlobId = lResultSet.getInt(1);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("The BlobId is  : " + iBlobId);
			}
            
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in getActiveBlobId :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
			mLog.fatal("Error in getActiveBlobId :", e);
			throw new OWFatalException("OW-99999");
		}
		finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("getActiveBlobId ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("getActiveBlobId  ERROR while closing the Statement ", e);
			}
		}
		return iBlobId;
	}

	

	/**
	 * 
	 * This method retrieves Vector consisting of AllQueues corresponding to
	 * Itemtypeid,taskid,processid
	 * 
	 * @param pProcessId
	 * @param pItemtypeId
	 * @param pTaskId
	 * @return QueueDetail Vector of rows consisting of TaskLabel,
	 *              ItemTypeLabel, QueueLabel, TaskId, ItemtypeId, QueueId,
	 *              TaskId, ProcessLabel
	 * @throws OWFatalException
	 */

	public final Vector getAllQueues(final int pProcessId,final int pItemtypeId,final int pTaskId) throws OWFatalException {
		// Lists the active queues of one process, optionally narrowed to an item type and/or task,
		// where 0 for either argument means no filter; which ORDER BY is used depends on which
		// filters are left open.
		PreparedStatement preStmt = null;
		ResultSet rs = null;
		String strSql = null;
		String strOrderBy = "";
		Vector QueueDetail = new Vector();
		Object row[] = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering getAllQueues pProcessId:" + pProcessId + "pItemtypeId:" + pItemtypeId + "pTaskId:" + pTaskId);
			}
			// DISTINCT applies to the whole select list, not just processlabel, because the
			// parentheses only group that one expression. Columns 9 and 10 are selected but not
			// copied into the rows.
			strSql = "SELECT distinct(p.processlabel),t.tasklabel,i.itemtypelabel,q.queuelabel,q.taskid,q.itemtypeid,q.queueid,t.taskid,i.itemtypeid,p.processid FROM "
				+ mWFSchema + "OW_QUEUE q," + mWFSchema + "OW_ITEMTYPE i," + mWFSchema + "OW_PROCESS p,"
				+ mWFSchema + "OW_TASK t WHERE q.processid=p.processid AND q.itemtypeid=i.itemtypeid AND q.taskid=t.taskid AND p.processid=? AND q.queue_type in (1,2) AND q.active=1";

			if (mLog.isDebugEnabled()) {
				mLog.debug(strSql);
			}

			// Example: item type 4 with task 0 adds only i.itemtypeid=? and orders by task; task 9
			// with item type 0 adds only t.taskid=? and orders by item type; both nonzero add both
			// filters and no ORDER BY; both 0 add no filter and order by item type, then task.
			if (pItemtypeId != 0 && pTaskId != 0) {
				strSql += " AND i.itemtypeid=? AND t.taskid=?";
				strOrderBy = "";
			}
			else if (pItemtypeId != 0) {
				strSql += " AND i.itemtypeid=?";
				strOrderBy = " order by q.taskid";
			}
			else if (pTaskId != 0) {
				strSql += " AND t.taskid=?";
				strOrderBy = " order by i.itemtypeid";
			}
			else {
				if (pItemtypeId == 0 && pTaskId == 0) {
					strOrderBy = " order by i.itemtypeid,t.taskid";
				}
			}

			strSql += strOrderBy;
			preStmt = mConn.prepareStatement(strSql);

			// Parameter 1 is always the process. When both filters are set, the later calls
			// overwrite parameter 2 and set 3, which leaves the item type at 2 and the task at 3;
			// with one filter its single value lands at 2, matching the one placeholder added.
			preStmt.setInt(1,pProcessId);
			if (pItemtypeId != 0) preStmt.setInt(2,pItemtypeId);
			if (pTaskId != 0) preStmt.setInt(2,pTaskId);
			if (pItemtypeId != 0 && pTaskId != 0) {
				preStmt.setInt(2,pItemtypeId);
				preStmt.setInt(3,pTaskId);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug(strSql);
			}

			rs = preStmt.executeQuery();
			while (rs.next()) {
				// Positions 3 and 6 both hold a task id, the first from OW_QUEUE and the second
				// from OW_TASK, which the join makes equal. The ids are read with getInt, so a
				// NULL id becomes 0.
				row = new Object[8];
				row[0] = rs.getObject(2); 
				row[1] = rs.getObject(3); 
				row[2] = rs.getObject(4); 
				row[3] = new Integer(rs.getInt(5));
				row[4] = new Integer(rs.getInt(6));
				row[5] = new Integer(rs.getInt(7));
				row[6] = new Integer(rs.getInt(8));
				row[7] = rs.getObject(1); 
				QueueDetail.add(row);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Exiting getAllQueues :" + QueueDetail.size());
			}
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in getAllQueues :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
			mLog.fatal("Error in getAllQueues :", e);
			throw new OWFatalException("OW-99999");
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("getAllQueues ERROR while closing the ResultSet", e);
			}
			try {
				if (preStmt != null) {
					preStmt.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("getAllQueues ERROR while closing the Sattement ", e);
			}
		}
		return QueueDetail;
	}

	/**
	 * 
	 * This method retrieves getAllDocTypes corresponding to the Criteria
	 * specified.
	 * 
	 * @param pDocCriteria
	 *            "All" for every DocType, otherwise a LIKE pattern on the description
	 * @return DocTypes (CATEGORYID,CATEGORYDESC), DocType description
	 * @throws OWFatalException
	 * 
	 */

	public final Vector getAllDocTypes(final String pDocCriteria) throws OWFatalException {
		// The "All" test is case-sensitive. Any other value is bound unchanged as the LIKE
		// pattern, so callers supply their own wildcards; for example "Inv%" matches descriptions
		// starting with Inv, and a value without % or _ matches only equal text. A null criteria
		// raises NullPointerException, reported as OW-99999.
		PreparedStatement preStmt = null;
		ResultSet rs = null;
		String strSql = null;
		String strOrderBy = "";
		Vector DocTypes = new Vector();
		Object row[] = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering getAllDocTypes");
			}
			if (pDocCriteria.equals("All")) {
				strSql = "SELECT CATEGORYID,CATEGORYDESC FROM " + mWFSchema + "TB_CATEGORY";
			}
			else {
				strSql = "SELECT CATEGORYID,CATEGORYDESC FROM " + mWFSchema + "TB_CATEGORY WHERE CATEGORYDESC LIKE ?";
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug(strSql);
			}

			preStmt = mConn.prepareStatement(strSql);

			if (!pDocCriteria.equals("All")) {
				preStmt.setString(1,pDocCriteria);
			}

			rs = preStmt.executeQuery();
			while (rs.next()) {
				row = new Object[2];
				// The id is read with getInt, so it becomes an Integer with NULL as 0. No ORDER BY
				// is given, so row order is left to the database.
				row[0] = new Integer(rs.getInt(1)); 
				row[1] = rs.getObject(2); 
				DocTypes.add(row);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Exiting DocTypes :" + DocTypes.size());
			}
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in getAllDocTypes :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
			mLog.fatal("Error in getAllDocTypes :", e);
			throw new OWFatalException("OW-99999");
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("getAllDocTypes ERROR while closing the ResultSet", e);
			}
			try {
				if (preStmt != null) {
					preStmt.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("getAllDocTypes ERROR while closing the Sattement ", e);
			}
		}
		return DocTypes;
	}

	/**
	 * <p>
	 * This method retrieves all Processes.
	 * </p>
	 * 
	 * @param pLangCode
	 *            Language in which Multi Lingual labels are to be retrieved.
	 * 
	 * @return ArrayList consisting of DataObject , each DataObject having
	 *         ProcessId as key and ProcessLabel as value.
	 * 
	 * @throws OWFatalException
	 */
	public final ArrayList getProcesses(final String pLangCode) throws OWFatalException {
		// The two paths differ. The cache path lists every cached entity in HashMap order and asks
		// WFMultiLang_Store for each label. The database path only returns active rows with ids
		// above 0, ordered by id.
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering getProcesses pLangCode = " + pLangCode);
		}
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		CacheTableAccessor lCAProcess = new CacheTableAccessor();
		DataObject lDataObj = null;
		int lProcId = 0;
		String lMultiLingLabel = null;
		String lColName = null;
		ArrayList lProcList = null;
		WFMultiLang_Store lWFMultiLang_Store = new WFMultiLang_Store();
		WFMultiLang_Entity lWFMultiLang_Entity = null;
		try {
			lProcList = new ArrayList();
			// A non-null cache map is used even when it is empty, in which case the result is an
			// empty list and the database is not queried.
			HashMap lProcMap = lCAProcess.getMapFromCache("ow_process");
			if (lProcMap != null) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Cache available");
				}
				Iterator lKeys = lProcMap.keySet().iterator();
				Object lKey = null;
				Process_Entity lProcEntity = null;
				ICacheable lCachedObject = null;
				int iCnt=0;

				while (lKeys.hasNext()) {
					lMultiLingLabel = null;
					lDataObj = new DataObject();
					lKey = lKeys.next();
					lCachedObject = (ICacheable)lProcMap.get(lKey);
					lProcEntity = (Process_Entity) lCachedObject.getObject();
					if (mLog.isDebugEnabled()) {
					
						mLog.debug("Process_Entity -> " + lProcEntity);

					}
					if (lProcEntity != null) {
						lProcId = lProcEntity.getProcessId();
						lWFMultiLang_Entity = new WFMultiLang_Entity();
						lWFMultiLang_Entity.setElementId(lProcId);
						lWFMultiLang_Entity.setEntityName("PROCESS");
						lWFMultiLang_Entity.setEntityProperty("PROCESSLABEL");
						// Each cached process costs one WFMultiLang_Store lookup for the
						// PROCESS/PROCESSLABEL entry in the requested language; a null answer
						// means no translation, and the cached base label is used instead.
						lMultiLingLabel = lWFMultiLang_Store.getMultilingualValue(lWFMultiLang_Entity, pLangCode);
						if (lMultiLingLabel == null) {
							lMultiLingLabel = lProcEntity.getProcessLabel();
						}
						lDataObj.setKey(new Integer(lProcId).toString());
						lDataObj.setValue(lMultiLingLabel);

						lProcList.add(lDataObj);
					}
				}
			}
			else {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Cache not available");
				}
				StringBuffer lSqlQuery = new StringBuffer();
				// Database path: the same outer-join and NVL fallback to the base label as
				// getProductProcesses, limited to active processes with ids above 0.
				lSqlQuery.append("SELECT P.PROCESSID , NVL(L.LABELVALUE , P.PROCESSLABEL) PROCESSLABEL FROM ");
				lSqlQuery.append(mWFSchema).append("OW_PROCESS P ,");
				lSqlQuery.append("(SELECT  A.ELEMENT_ID , A.VALUE LABELVALUE FROM ").append(mWFSchema).append("TB_MULTILANG_MASTER A ");
				lSqlQuery.append("WHERE A.LANG_CODE=? AND A.ENTITY_NAME = 'PROCESS' AND A.ENTITY_PROPERTY='PROCESSLABEL')L ");
				lSqlQuery.append("WHERE P.PROCESSID = L.ELEMENT_ID(+)  AND  P.PROCESSID>0 AND STATE=0 ORDER BY  P.PROCESSID");
				if (mLog.isDebugEnabled()) {
					mLog.debug("lSqlQuery = " + lSqlQuery.toString());
				}
				lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setString(1,pLangCode);

				lResultSet = lPreparedStatement.executeQuery();

				while (lResultSet.next()) {
					lProcId = lResultSet.getInt(1);
					lMultiLingLabel = lResultSet.getString(2);
					lDataObj = new DataObject();
					// new Integer(lProcId).toString() gives the decimal text, for example "42",
					// which is the same key format as the cache path.
					lDataObj.setKey(new Integer(lProcId).toString());
					lDataObj.setValue(lMultiLingLabel);
					lProcList.add(lDataObj);
				}
			}
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in getProcesses :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
			mLog.fatal("Error in getProcesses :", e);
			throw new OWFatalException("OW-99999");
		}
		finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("getProcesses ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("getProcesses  ERROR while closing the Statement ", e);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getProcesses lProcList = " + lProcList);
		}
		return lProcList;
	}

	/**
	 * This method retrieves Vector consisting of the active processes associated
	 * with the given item types, ordered by the entry-process flag
	 * 
	 * @param pProductIds ItemtypeIds
	 * @return rows of ProcessId and ProcessLabel of the processes associated with the ItemtypeIds
	 * @throws OWFatalException
	 */


	public final Vector getAllProcessForProduct(final String pProductIds) throws OWFatalException {
		// pProductIds is a comma-separated id string. SqlUtils.generatePlaceholdersForIn builds
		// the IN list from it, and SqlUtils.setValues binds the ids starting at parameter 1.
		PreparedStatement pStatement = null;
		ResultSet rs = null;
		String strSql = null;
		Vector ProcessDetail = new Vector();
		Object row[] = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering getAllProcessForProduct , pProductIds: " + pProductIds);
			}
			// There is no DISTINCT, so a process associated with several of the given item types
			// appears once per association. The tables carry no schema prefix.
			strSql = "SELECT  C.PROCESSID , C.PROCESSLABEL FROM OW_PROCESS_ASSO_ITEM A, OW_PROCESS C WHERE A.PROCESSID=C.PROCESSID AND C.STATE=0 AND a.ITEMTYPEID in(" + SqlUtils.generatePlaceholdersForIn(pProductIds) + ") ORDER BY A.ENTRYPROCESSFLAG ";

			if (mLog.isDebugEnabled()) {
				mLog.debug(strSql);
			}

			pStatement = mConn.prepareStatement(strSql);
			int i = 1;
			i = SqlUtils.setValues(pStatement, pProductIds, i);

			rs = pStatement.executeQuery();
			while (rs.next()) {
				row = new Object[2];
				row[0] = rs.getObject(1);
				row[1] = rs.getObject(2);
				ProcessDetail.add(row);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Exiting " + ProcessDetail.size());
			}
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in getAllProcessForProduct :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e) {
			mLog.fatal("Error in getAllProcessForProduct :", e);
			throw new OWFatalException("OW-99999");
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("getAllProcessForProduct ERROR while closing the ResultSet", e);
			}
			try {
				if (pStatement != null) {
					pStatement.close();
				}
			}
			catch (Exception e) {
				mLog.fatal("getAllProcessForProduct ERROR while closing the Sattement ", e);
			}
		}
		return ProcessDetail;
	}


	/**
	 * Builds the document-rights view for every category in TB_CATEGORY. Each category becomes a
	 * DocsEntity with "N" for all seven rights, and those defaults are overridden from the
	 * comma-separated lists in pHashMap when the category id appears in "categoryids".
	 */
	public final WFEntitlements_Entity getDocTypes(HashMap pHashMap) throws OWFatalException {
		if (mLog.isDebugEnabled()) mLog.debug("Entering getDocTypes ");
		
		int lDocId=0, i=0,lDocIdPos=-1,lDocIdsLen=0;
		String lNewDocIds = "", lDocIds ="",lViewRights ="", lEditRights="",lAttachRights="",lDeleteRights="";
		String lSaveRights="", lCropRights="", lPrintRights="";
		String lDocIdsArray[] = null,lViewRightsArray[]=null, lEditRightsArray[]= null,lAttachRightsArray[] = null;
		String lDeleteRightsArray[] = null, lSaveRightsArray[] = null, lCropRightsArray[] = null, lPrintRightsArray[] = null;
		StringBuffer lSqlQuery = null;
		Statement lStatement = null;
		ResultSet lResultSet = null;
		ArrayList lDocList = new ArrayList();
		DocsEntity lDocsEntity = null;
 	    WFEntitlements_Entity lEntity = new WFEntitlements_Entity();
 	   
		try {
				
			// docLabel is read only for the debug log. A missing "categoryids" key makes the
			// equals call below throw NullPointerException, reported as OW-99999.
			lNewDocIds = (String) pHashMap.get("docLabel");
			lDocIds = (String) pHashMap.get("categoryids");
			lViewRights = (String) pHashMap.get("viewrights");
			lEditRights = (String) pHashMap.get("editrights");
			lAttachRights = (String) pHashMap.get("attachrights");
			
			lDeleteRights = (String) pHashMap.get("deleterights");
			lSaveRights = (String) pHashMap.get("saverights");
			lCropRights = (String) pHashMap.get("croprights");
			lPrintRights = (String) pHashMap.get("printrights");
			
			// categoryids "0" means no category has rights: the arrays stay null, lDocIdsLen stays
			// 0 and every right remains "N". Otherwise the lists are positional, and entry i of
			// each rights list belongs to id i of categoryids.
			if (!lDocIds.equals("0")){
				lDocIdsArray = lDocIds.split(",");
				lViewRightsArray = lViewRights.split(",");
				lEditRightsArray = lEditRights.split(",");
				lAttachRightsArray = lAttachRights.split(",");
				
				lDeleteRightsArray = lDeleteRights.split(",");
				lSaveRightsArray = lSaveRights.split(",");
				lCropRightsArray = lCropRights.split(",");
				lPrintRightsArray = lPrintRights.split(",");
				
				lDocIdsLen = lDocIdsArray.length;
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug(" NewDocIds: " + lNewDocIds + " DocIds: " + lDocIds);
				mLog.debug(" ViewRights: " + lViewRights + " EditRights: " + lEditRights);
				mLog.debug(" AttachRights: " + lAttachRights+ " DeleteRights: " + lDeleteRights + 
						" SaveRights: " + lSaveRights+ " CropRights: " + lCropRights + 
						" PrintRights: " + lPrintRights);
			}
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT CATEGORYID,CATEGORYDESC FROM TB_CATEGORY ");
			lSqlQuery.append("ORDER BY CATEGORYDESC");
			if (mLog.isDebugEnabled()) mLog.debug("getDocTypes: " + lSqlQuery.toString());
			
			lStatement = mConn.createStatement();	
			lResultSet = lStatement.executeQuery(lSqlQuery.toString());
			
			while (lResultSet.next()) {
				lDocIdPos=-1;
				lDocsEntity = new DocsEntity();
				lDocId = lResultSet.getInt(1);
				lDocsEntity.setDocId(lDocId);
				lDocsEntity.setDocLabel(lResultSet.getString(2));
				
				lDocsEntity.setViewRights("N");
				lDocsEntity.setEditRights("N");
				lDocsEntity.setAttachRights("N");
				lDocsEntity.setDeleteRights("N");
				lDocsEntity.setSaveRights("N");
				lDocsEntity.setCropRights("N");
				lDocsEntity.setPrintRights("N");
				
				// The loop does not stop at a match, so an id listed twice takes the later
				// position. A non-numeric id raises NumberFormatException, reported as OW-99999.
				// Example: categoryids "3,7" with viewrights "Y,N" gives category 3 view "Y",
				// category 7 view "N" and every other category "N".
				for (i=0;i<lDocIdsLen;i++){ 
					if (lDocId == Integer.parseInt(lDocIdsArray[i])) {
						lDocIdPos = i;
					}
				}
				
				// Each rights list must have at least as many entries as categoryids; a shorter
				// list raises ArrayIndexOutOfBoundsException here, reported as OW-99999.
				if (lDocIdPos != -1) {
					lDocsEntity.setViewRights(lViewRightsArray[lDocIdPos]);
					lDocsEntity.setEditRights(lEditRightsArray[lDocIdPos]);
					 
					lDocsEntity.setAttachRights(lAttachRightsArray[lDocIdPos]);
					lDocsEntity.setDeleteRights(lDeleteRightsArray[lDocIdPos]);
					lDocsEntity.setCropRights(lCropRightsArray[lDocIdPos]);
					lDocsEntity.setSaveRights(lSaveRightsArray[lDocIdPos]);
					lDocsEntity.setPrintRights(lPrintRightsArray[lDocIdPos]);
				}
				if (mLog.isDebugEnabled()) mLog.debug("lDocsEntity = " + lDocsEntity);
				lDocList.add(lDocsEntity);
			}
			lEntity.setDocDetailsList(lDocList);
		}catch (SQLException se){
			mLog.fatal("SQLException Error in getAllDocTypes :", se);
			throw new OWFatalException ("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getAllDocTypes :", e);
			throw new OWFatalException ("OW-99999");
		} finally {
			try{
				if(lResultSet!=null) lResultSet.close();
				} catch (Exception e) {
					mLog.fatal("getAllDocTypes ERROR while closing the ResultSet",e);
				}
				try{
				if(lStatement!=null) lStatement.close();
				} catch (Exception e) {
					mLog.fatal("getAllDocTypes ERROR while closing the Sattement ",e);
				}
		}
	return lEntity;
 }
/**
 * This method is used to get  all the document types 
 * 	 
 * @return WFCachedRowSet
 * @throws OWFatalException
 */
public final WFCachedRowSet getAllDocs() throws OWFatalException {
	// Same TB_CATEGORY query as getDocTypes, returned as a row set with columns CATEGORYID and
	// CATEGORYDESC ordered by description, without any rights attached.
	StringBuffer lSqlQuery = null;
	Statement lStatement = null;
	ResultSet lResultSet = null;
	WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
 	    
	try {
		if (mLog.isDebugEnabled()) mLog.debug("Entering getAllDocs");
		lStatement = mConn.createStatement();	
		lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT CATEGORYID,CATEGORYDESC FROM TB_CATEGORY ");
		lSqlQuery.append("ORDER BY CATEGORYDESC");
		if (mLog.isDebugEnabled()) mLog.debug("getAllDocs: " + lSqlQuery.toString());
		lResultSet = lStatement.executeQuery(lSqlQuery.toString());
		lCachedRowSet.populate(lResultSet);
		
	}catch (SQLException se){
		mLog.fatal("SQLException Error in getAllDocs :", se);
		throw new OWFatalException ("OW-0043");
	} catch (Exception e) {
		mLog.fatal("Error in getAllDocs :", e);
		throw new OWFatalException ("OW-99999");
	} finally {
		try{
			if(lResultSet!=null) lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getAllDocs ERROR while closing the ResultSet",e);
			}
			try{
			if(lStatement!=null) lStatement.close();
			} catch (Exception e) {
				mLog.fatal("getAllDocs ERROR while closing the Sattement ",e);
			}
	}
	return lCachedRowSet;
 }
	/**
	 * Loads the approved OW_PROCESS row for the entity's process id and version into the same
	 * entity object, including the XML text, and then fills in its application label; a missing
	 * row raises OWException WF-30014.
	 */
	@Override
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getAuthViewData");
		}
		Process_Entity lProcessEntity = (Process_Entity) pEntity;
		ResultSet lRst = null;
		PreparedStatement lPreparedStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery
				.append("APPLICATIONID,PROCESSID,PROCESSCODE,"
						+ "PROCESSLABEL,PROCESSDESCRIPTION,VERSION,STATE,BLOBID,XML,LOCALE,MAKERID,MAKERDATE");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append("OW_PROCESS ");
		lSqlQuery.append(" WHERE ");
		lSqlQuery.append("PROCESSID = ?");
		lSqlQuery.append("AND");
		lSqlQuery.append(" VERSION = ?");
		if (mLog.isDebugEnabled()) {
			mLog.debug("getAuthViewData Query:" + lSqlQuery.toString());
		}
		try {
			// This method uses the connection passed in, not mConn, so it runs inside the caller's
			// transaction.
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lProcessEntity.getProcessId());
			lPreparedStatement.setString(2, lProcessEntity.getVersion());
			lRst = lPreparedStatement.executeQuery();
			if (!lRst.next()) {
				mLog.fatal("No Record found ");
				throw new OWException("WF-30014");
			}
			lProcessEntity.setApplicationId(lRst.getInt("APPLICATIONID"));
			lProcessEntity.setProcessId(lRst.getInt("PROCESSID"));
			lProcessEntity.setProcessCode(lRst.getString("PROCESSCODE"));
			lProcessEntity.setProcessLabel(lRst.getString("PROCESSLABEL"));
			lProcessEntity.setProcessDesc(lRst.getString("PROCESSDESCRIPTION"));
			lProcessEntity.setVersion(lRst.getString("VERSION"));
			lProcessEntity.setState(lRst.getInt("STATE"));
			lProcessEntity.setBlobId(lRst.getInt("BLOBID"));
			Clob cXml = lRst.getClob("XML");
			// ClobToString turns a NULL XML column into "".
			lProcessEntity.setProcessXML(ClobToString(cXml));
			lProcessEntity.setLocale(lRst.getString("LOCALE"));
			lProcessEntity.setMakerID(lRst.getString("MAKERID"));
			lProcessEntity.setMakerDate(lRst.getDate("MAKERDATE"));
			// populateLabels can throw OWFatalException, which the first catch rethrows unchanged
			// instead of wrapping it.
			populateLabels(pConn, lProcessEntity);

		} catch (OWFatalException e) {
			throw e;

		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException(
					"WF-10002");
			owfe.initCause(e);
			throw owfe;
		} 
		catch (OWException owe) {
			mLog.fatal("No record present");
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException(
					"WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			// Under JDBC, closing the statement first also closes its result set, so the later
			// close of lRst acts on an object that is already closed.
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

		return lProcessEntity;
	}

	/**
	 * This method is used for fetching data when mode is UnAuth_view
	 */

	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthViewData");
		}
		// Reads the pending request by REQID from OW_PROCESS_WORK through getDataFromRequestTable,
		// which fills and returns the same entity, and then adds the application label.
		// populateLabels runs outside the try, so its OWFatalException reaches the caller
		// directly.
		Process_Entity lProcessEntity = (Process_Entity) pEntity;
		try {
			lProcessEntity = (Process_Entity) getDataFromRequestTable(pConn,
					pEntity);
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (OWException owe) {
			mLog.fatal("No record present");
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException(
					"WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		populateLabels(pConn, lProcessEntity);
		return lProcessEntity;
	}

	/**
	 * This function is used to get the draft data of the request
	 * 
	 */
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getDraftViewData");
		}
		// Reads the same columns as getDataFromRequestTable, but only a request whose STATUS is
		// "draft" matches, so a submitted request with the same REQID raises WF-30014.
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Process_Entity lProcessEntity = (Process_Entity) pEntity;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append(" APPLICATIONID,PROCESSID,PROCESSCODE,"
					+ "PROCESSLABEL,PROCESSDESCRIPTION,"
					+ "VERSION,STATE,BLOBID,XML,LOCALE,MAKERID,MAKERDATE,ACTION ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append("OW_PROCESS_WORK");
			lSqlQuery.append(" WHERE REQID=? ");
			lSqlQuery.append(" AND STATUS= ?");
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query Inside store getDraftViewData :"
						+ lSqlQuery.toString());
			}
			lPrepareStatement.setInt(1, lProcessEntity.getReqID());
			lPrepareStatement.setString(2, "draft");
			lRst = lPrepareStatement.executeQuery();
			// The label lookup happens inside the try, so a failure there is handled by the
			// catches below.
			if (lRst.next()) {
				lProcessEntity.setApplicationId(lRst.getInt("APPLICATIONID"));
				lProcessEntity.setProcessId(lRst.getInt("PROCESSID"));
				lProcessEntity.setProcessCode(lRst.getString("PROCESSCODE"));
				lProcessEntity.setProcessLabel(lRst.getString("PROCESSLABEL"));
				lProcessEntity
						.setProcessDesc(lRst.getString("PROCESSDESCRIPTION"));
				lProcessEntity.setVersion(lRst.getString("VERSION"));
				lProcessEntity.setState(lRst.getInt("STATE"));
				lProcessEntity.setBlobId(lRst.getInt("BLOBID"));
				Clob cXml = lRst.getClob("XML");
				lProcessEntity.setProcessXML(ClobToString(cXml));
				lProcessEntity.setLocale(lRst.getString("LOCALE"));
				lProcessEntity.setMakerID(lRst.getString("MAKERID"));
				lProcessEntity.setMakerDate(lRst.getDate("MAKERDATE"));
				lProcessEntity.setAction(lRst.getString("ACTION"));
				populateLabels(pConn, lProcessEntity);
			} else {
				mLog.fatal(new StringBuilder("Row is not available with reqid: ").append(lProcessEntity.getReqID()).toString());
				throw new OWException("WF-30014");
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException(
					"WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch(OWFatalException e){
			// These rethrows keep OWFatalException and OWException as they are; the generic
			// Exception catch after them would otherwise wrap them as WF-10001.
			throw e;
		}catch(OWException e){
			throw e;
		}catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException(
					"WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lProcessEntity;
	}

	 @Override
	 public IEntity updateRequest(Connection pConn, IEntity pEntity,String pStatus)
		throws OWException, OWFatalException {
			// Overwrites the editable columns of an existing request in OW_PROCESS_WORK, found by
			// the entity's REQID, and sets the given status. PROCESSLABEL, PROCESSCODE,
			// APPLICATIONID and PROCESSID are not in the SET list, so they keep the values written
			// when the request was created.
			PreparedStatement lPrepareStatement = null;
			ResultSet lRst = null;
			Process_Entity lProcessEntity = (Process_Entity) pEntity;
			HashMap lHashMap = new HashMap();
			if (mLog.isDebugEnabled()) mLog.debug("Inside store updateRequest");
			try {
				
				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("UPDATE ");
				lStrBuff.append("OW_PROCESS_WORK SET PROCESSDESCRIPTION=?");
				lStrBuff.append(",VERSION=?");
				lStrBuff.append(",BLOBID=?");
				lStrBuff.append(",LOCALE=?");
				lStrBuff.append(",MAKERID=?");
				lStrBuff.append(",MAKERDATE=?");
				lStrBuff.append(",STATUS=?");
				lStrBuff.append(",ACTION=?");
				// XML is reset to an empty CLOB here, and the real text is streamed in afterwards
				// by insertClobData, which locks the row with SELECT ... FOR UPDATE and writes
				// through the CLOB locator.
				lStrBuff.append(",XML=empty_clob()");
				lStrBuff.append(" WHERE REQID=?");
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
				lPrepareStatement.setString(1, lProcessEntity.getProcessDesc());
				lPrepareStatement.setString(2, lProcessEntity.getVersion());
				lPrepareStatement.setInt(3,lProcessEntity.getBlobId());
				lPrepareStatement.setString(4, lProcessEntity.getLocale());
				lPrepareStatement.setString(5, lProcessEntity.getMakerID());
				// MAKERDATE comes from getTransactionTime here, whereas insertIntoRequestTable
				// uses the database's sysdate.
				lPrepareStatement.setTimestamp(6, getTransactionTime());
				lPrepareStatement.setString(7, pStatus);
				lPrepareStatement.setString(8, lProcessEntity.getAction());
				lPrepareStatement.setInt(9, lProcessEntity.getReqID());
				if(mLog.isDebugEnabled()) mLog.debug("Query in updateRequest"+ lStrBuff.toString());
				lPrepareStatement.executeUpdate();
				// The update statement is closed before insertClobData opens its own; finally
				// closes it again, which has no further effect on a closed statement.
				lPrepareStatement.close();
				insertClobData(true, lProcessEntity.getReqID(), 0 , null , lProcessEntity.getProcessXML(), pConn);
				
			} catch (SQLException e) {
				mLog.fatal("Exception in inserting data in database", e);
				OWFatalException owfe = new OWFatalException("WF-10002");
				owfe.initCause(e);
				throw owfe;
			}catch (Exception e) {
				mLog.fatal("Exception in inserting data in database", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}finally {
				try{
					if(lPrepareStatement!=null) lPrepareStatement.close();
					if(lRst!=null) lRst.close();
				}
				catch(Exception e){
					mLog.fatal("Exception in finally",e);
				}
			}
			return lProcessEntity;
		}
	 /**
		 * This methods returns true if a request with the same process id and
		 * the same label or code is present in the work table
		 * @param pConn, connection to use
		 * @param pEntity, the process entity to look for
		 * @return
		 */
	@Override
	protected boolean isRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {
			// Status is not part of the test, so drafts and submitted requests both count, and an
			// entity that already has a request row matches that row itself;
			// isAnyOtherRequestExist is the variant that excludes it.
			PreparedStatement lPreparedStatement = null;
			ResultSet lResultSet = null;
		    boolean isExist = false;
		    Process_Entity lProcessEntity = (Process_Entity) pEntity;
		    if(mLog.isDebugEnabled()){
		    	mLog.debug(new StringBuilder("isRequestExist : ").append(",pEntity = ").append(pEntity).toString());
		    }
		    try{
		    	StringBuffer lSqlQuery = new StringBuffer();
		    	lSqlQuery.append("SELECT REQID FROM OW_PROCESS_WORK");
		        lSqlQuery.append(" WHERE PROCESSID = ?");
		        lSqlQuery.append(" AND ");
		        lSqlQuery.append("(PROCESSLABEL=? OR PROCESSCODE=?)");

		        if(mLog.isDebugEnabled())mLog.debug(new StringBuilder("isRequestExist : SqlQuery :").append(lSqlQuery.toString()).toString());

		        lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
		        lPreparedStatement.setInt(1, lProcessEntity.getProcessId());
		        lPreparedStatement.setString(2, lProcessEntity.getProcessLabel());
		        lPreparedStatement.setString(3, lProcessEntity.getProcessCode());

		        lResultSet = lPreparedStatement.executeQuery();
		        if (lResultSet.next()) {
		           isExist = true;
		        }
		        
		    } catch (SQLException se){
				mLog.fatal("SQLException Error in isRequestExist :", se);
				OWFatalException  owfe = new OWFatalException ("WF-10002");
				owfe.initCause(se);
				throw owfe;
			}catch (Exception e) {
				mLog.fatal("Error in isRequestExist :", e);
				OWFatalException  owfe = new OWFatalException ("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}finally {
				// Unlike the older lookups, a failure while closing is rethrown here as WF-10001,
				// so it can replace an answer that was already computed.
				try{
					if(lResultSet!=null) lResultSet.close();
				} catch (Exception e) {
					mLog.fatal("isRequestExist ERROR while closing the ResultSet",e);
					OWFatalException  owfe = new OWFatalException ("WF-10001");
					owfe.initCause(e);
					throw owfe;
				}
				try{
					if(lPreparedStatement!=null) lPreparedStatement.close();
				} catch (Exception e) {
					mLog.fatal("isRequestExist  ERROR while closing the Statement ",e);
					OWFatalException  owfe = new OWFatalException ("WF-10001");
					owfe.initCause(e);
					throw owfe;
				}	
			}
		    if (mLog.isDebugEnabled()) {
		    	mLog.debug(new StringBuilder("isRequestExist : ").append("isExist :").append(isExist).toString());
		    }
		    return isExist;
	}

    @Override
    protected boolean isAnyOtherRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {

        // Same check as isRequestExist, but when the entity already has a REQID above 0 that
        // request is excluded, so an entity is not reported as clashing with itself; for a new
        // entity with REQID 0 both checks give the same answer.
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
            if (lReqId > 0) {
                // The REQID is an int, so appending it as text puts only digits and an optional
                // sign into the SQL. Example: REQID 55 adds AND REQID!=55.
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
            // A null label or maker id is rejected before any query with a plain Exception, which
            // the generic catch below reports as WF-10001.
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
            // Looks for another draft by the same maker for the same process with a matching label
            // or code. With REQID above 0 the entity's own draft is excluded through a sixth
            // parameter that is bound only when the clause was appended; for REQID 0 the statement
            // has five parameters.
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
        // Checks approved processes only: true when any OW_PROCESS row, in any version or state
        // and for any process id, has the same label or code as the entity. A null code binds
        // NULL, so only the label can then match.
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
        // Creates a new request row in OW_PROCESS_WORK, stores the new REQID on the entity and
        // writes the XML in a second statement.
        PreparedStatement lPrepareStatement = null;
        Process_Entity lProcessEntity = (Process_Entity) pEntity;
        new HashMap<>();

        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside insertIntoRequestTable , lProcessEntity=  " + lProcessEntity);
        }

        int lReqId = 0;
        try {
            // The request id comes from getNextRequestSeqenceID on the caller's connection before
            // the insert is prepared, so the id is known to this method ahead of the insert.
            lReqId = getNextRequestSeqenceID(pConn);
            mLog.debug("lReqId: " + lReqId);
            StringBuffer lStrBuff = new StringBuffer();

            lStrBuff.append("insert into ");
            lStrBuff.append("OW_PROCESS_WORK (REQID,APPLICATIONID,PROCESSID,PROCESSLABEL,PROCESSDESCRIPTION,VERSION,STATE,"
                    + "BLOBID,LOCALE,MAKERID,MAKERDATE,ACTION,STATUS,PROCESSCODE,XML)");
            lStrBuff.append(" VALUES( ");
            // MAKERDATE is filled by the database's sysdate and XML starts as empty_clob(), which
            // leaves thirteen bound parameters.
            lStrBuff = lStrBuff.append("?,?,?,?,?,?,?,?,?,?,sysdate,?,?,?,empty_clob())");
            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

            lPrepareStatement.setInt(1, lReqId);
            lPrepareStatement.setInt(2, lProcessEntity.getApplicationId());
            lPrepareStatement.setInt(3, lProcessEntity.getProcessId());
            lPrepareStatement.setString(4, lProcessEntity.getProcessLabel());
            lPrepareStatement.setString(5, lProcessEntity.getProcessDesc());
            lPrepareStatement.setString(6, lProcessEntity.getVersion());
            // Every new request is written with STATE 1; getProcessXML relies on this when it
            // treats a STATE 1 work row as the pending version of a code.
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
            // The REQID must be set on the entity before insertClobData, because the call below
            // passes getReqID() to find the row it locks and writes.
            lProcessEntity.setReqID(lReqId);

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
        // Copies the current request row into OW_PROCESS_HISTORY with one INSERT ... SELECT,
        // adding a new AUDITID, the entity's checker id, the database time as CHECKERDATE and
        // pStatus; ACTION and the XML CLOB are copied from the work row unchanged.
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
            lPrepareStatement.setInt(5, lProcessEntity.getReqID());

            if (mLog.isDebugEnabled()) {
                mLog.debug("Query in Audit:" + lStrBuff.toString());
            }
            // The insert count is not checked, so if no work row has the REQID nothing is audited
            // and no error is raised.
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
        // Approves a new process: the request row is copied into OW_PROCESS with the computed
        // PROCESSID, STATE 0, the entity's checker id, the transaction time and SRNO 0. The
        // process is then passed to BPM_Processor in Add mode, and the id is stamped on the
        // multilingual entries.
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
            // The XML CLOB is copied inside the INSERT ... SELECT itself, so no separate
            // insertClobData step is needed here.
            lStrBuff.append("SELECT ? ");
            lStrBuff.append(",APPLICATIONID,PROCESSCODE,PROCESSLABEL,PROCESSDESCRIPTION,VERSION,");
            lStrBuff.append("?,BLOBID,XML,LOCALE,MAKERID,MAKERDATE,?,");
            lStrBuff.append("?");
            lStrBuff.append(",?");
            lStrBuff.append(" FROM ");
            lStrBuff.append("OW_PROCESS_WORK WHERE REQID=?");

            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            lPrepareStatement.setInt(1, lProcessID);
            lPrepareStatement.setInt(2, 0);
            lPrepareStatement.setString(3, lProcessEntity.getCheckerID());
            // CHECKERDATE is the transaction time from getTransactionTime, the same value
            // insertWFProcess later sends to BPM_Processor as CheckerDate.
            lPrepareStatement.setTimestamp(4, getTransactionTime());
            lPrepareStatement.setInt(5, lSrNo);
            lPrepareStatement.setInt(6, lProcessEntity.getReqID());

            if (mLog.isDebugEnabled()) {
                mLog.debug("Query in insertRecord :" + lStrBuff.toString());
            }
            lInsertCount = lPrepareStatement.executeUpdate();

            // Exactly one row must be copied; zero means no request row had the REQID and raises
            // WF-20008.
            if (lInsertCount != 1) {
                mLog.fatal("Record can not be inserted into OW_PROCESS");
                throw new OWException("WF-20008");
            }
            lProcessEntity.setProcessId(lProcessID);
            // insertWFProcess re-reads the request row for the BPM parameters, so the request row
            // has to still be present in OW_PROCESS_WORK at this point.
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

	protected void insertModifiedRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		// Same copy as insertRecord, but it keeps the entity's existing PROCESSID and calls BPM in
		// Update mode. updateRecord calls it only after updateState has moved the previously
		// active version to STATE 1, so the copied row becomes the STATE 0 version.
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Process_Entity lProcessEntity = (Process_Entity) pEntity;
		int lInsertCount = 0;
		int lProcessID = lProcessEntity.getProcessId();
		int lSrNo = 0;

		if (mLog.isDebugEnabled())
			mLog
					.debug("Inside store insertRecord lProcessEntity:"
							+ lProcessEntity.toString());
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("lProcessID: " + lProcessID);

			// insert into process table
			StringBuffer lStrBuff = new StringBuffer();

			lStrBuff.append("INSERT INTO ");
			lStrBuff.append("OW_PROCESS (PROCESSID,APPLICATIONID,PROCESSCODE,PROCESSLABEL,PROCESSDESCRIPTION,VERSION,STATE,BLOBID,XML,LOCALE,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,SRNO)");

			lStrBuff.append("SELECT ? ");
			lStrBuff.append(",APPLICATIONID,PROCESSCODE,PROCESSLABEL,PROCESSDESCRIPTION,VERSION,");
			lStrBuff.append("?,BLOBID,XML,LOCALE,MAKERID,MAKERDATE,?,");
			lStrBuff.append("?");
			lStrBuff.append(", ?");
			lStrBuff.append(" FROM ");
			lStrBuff.append("OW_PROCESS_WORK WHERE REQID=?");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			lPrepareStatement.setInt(1, lProcessID);
			lPrepareStatement.setInt(2, 0);
			
			lPrepareStatement.setString(3, lProcessEntity.getCheckerID());
			
			lPrepareStatement.setTimestamp(4, getTransactionTime());
			lPrepareStatement.setInt(5, lSrNo);
			lPrepareStatement.setInt(6, lProcessEntity.getReqID());

			if (mLog.isDebugEnabled())
				mLog.debug("Query in insertRecord :" + lStrBuff.toString());
			lInsertCount = lPrepareStatement.executeUpdate();

			// Zero copied rows means the request row is missing and raises WF-20008.
			if (lInsertCount != 1) {
				mLog.fatal("Record can not be inserted into OW_PROCESS");
				throw new OWException("WF-20008");
			}
			
			
			lProcessEntity.setProcessId(lProcessID);
			insertWFProcess(pConn, lProcessEntity, "Update");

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
		} catch (OWFatalException ofe) {
			throw ofe;
		} catch (Exception e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

		finally {
			// closing statement & result set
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

	}// end insertModifiedRecord

	/**
	 * This method is for the update operation
	 * 
	 * @param Connection
	 *            pConn
	 * @param IEntity
	 *            pEntity
	 * @exception OWException
	 *                ,OWFatalException
	 */

	@Override
	protected void updateRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		// Approves a change to an existing process. The request row is loaded into the entity
		// first; if OW_PROCESS has no row with its process id, version and application id, the
		// active version is retired and the request is inserted as a new active version. In both
		// cases the row for that version is then updated from the request.
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Process_Entity lProcessEntity = (Process_Entity) pEntity;
		// The checker id is taken before getDataFromRequestTable runs, because that call refills
		// the same entity object from the work row.
		String lCheckerId = pEntity.getCheckerID();
		HashMap lLocaleMap = new HashMap();
		lProcessEntity = (Process_Entity) getDataFromRequestTable(pConn,
				pEntity);
		// Example: with version "2" active and a request for version "3", updateState sets "2" to
		// STATE 1 and insertModifiedRecord adds "3" as STATE 0; a request for "2" skips both and
		// updates "2" in place. These calls sit outside the try, so their exceptions reach the
		// caller without the logging below.
		int lUpdateCount = 0;

		// check if version exists in process table
		if (!isVersionExists(pConn, lProcessEntity)) {
			// update state in process table to 1
			updateState(pConn, lProcessEntity);
			// updateState must run before the insert, because it locates the version to retire by
			// STATE 0 and the insert adds another STATE 0 row.
			insertModifiedRecord(pConn, lProcessEntity);

		}

		if (mLog.isDebugEnabled())
			mLog
					.debug("Inside store updateRecord lProcessEntity:"
							+ lProcessEntity.toString());

		try {

			// update
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("UPDATE ");
			lSqlQuery
					.append("OW_PROCESS SET PROCESSDESCRIPTION=?");
			lSqlQuery.append(",BLOBID=?");
			lSqlQuery.append(",LOCALE=?");
			lSqlQuery.append(",MAKERID=?");
			lSqlQuery.append(",MAKERDATE=?");
			lSqlQuery.append(",CHECKERID=?");
			lSqlQuery.append(",CHECKERDATE=sysdate");
			// XML is reset to an empty CLOB and filled afterwards by insertClobData in OW_PROCESS
			// mode, which locates the row by process id and version.
			lSqlQuery.append(",XML=empty_clob()");
			lSqlQuery.append(" WHERE PROCESSID=?");
			lSqlQuery.append(" AND VERSION=?");
			if (mLog.isDebugEnabled())
				mLog
						.debug("Inside store updateRecord lSqlQuery:"
								+ lSqlQuery.toString());

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setString(1, lProcessEntity.getProcessDesc());
			lPrepareStatement.setInt(2, lProcessEntity.getBlobId());
			lPrepareStatement.setString(3, lProcessEntity.getLocale());
			lPrepareStatement.setString(4, lProcessEntity.getMakerID());
			lPrepareStatement.setDate(5, lProcessEntity.getMakerDate());
			lPrepareStatement.setString(6, lCheckerId);
			lPrepareStatement.setInt(7, lProcessEntity.getProcessId());
			lPrepareStatement.setString(8, lProcessEntity.getVersion());
			lUpdateCount = lPrepareStatement.executeUpdate();
			// Exactly one row must match the process id and version, otherwise WF-20009 is raised.
			if (lUpdateCount != 1) {
				mLog.fatal("Unable to update OW_PROCESS");
				throw new OWException("WF-20009");
			}

			insertClobData(false, 0, lProcessEntity.getProcessId(),
					lProcessEntity.getVersion(), lProcessEntity.getProcessXML(),
					pConn);
			insertWFProcess(pConn, lProcessEntity, "Update");

		} catch (SQLException e) {
			mLog.fatal("Exception in updating data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException owe) {
			throw owe;
		}

		catch (OWFatalException owe) {
			mLog.fatal("Unable to update process" + owe);
			throw owe;

		} catch (Exception e) {
			mLog.fatal("Exception in updating data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

		finally {
			// closing statement & result set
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

	}// end updateRecord

	/**
	 * This method is for the deletion operation
	 * 
	 * @param Connection
	 *            pConn
	 * @param IEntity
	 *            pEntity
	 * @exception OWException
	 *                ,OWFatalException
	 */

	@Override
	protected void deleteRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		// Deletes the OW_PROCESS version named by a request. The process id and version are read
		// from the work row and the version's state is checked; only an inactive (STATE 1) version
		// is removed.
		PreparedStatement lPreparedStatement = null;
		Process_Entity lProcessEntity = (Process_Entity) pEntity;
		ResultSet lRst = null;
		int lDeleteCount = 0;
		int lProcessID = 0;
		int lState = 0;
		String lVersion = "";

		if (mLog.isDebugEnabled())
			mLog.debug("Inside store deleteRecord");

		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("PROCESSID,VERSION ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append("OW_PROCESS_WORK");
			lSqlQuery.append(" WHERE REQID= ?");

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lProcessEntity.getReqID());
			lRst = lPreparedStatement.executeQuery();
			if (lRst.next()) {
				lProcessID = lRst.getInt(1);
				lVersion = lRst.getString(2);
			}
			lRst = null;
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append(" STATE ");

			lSqlQuery.append(" FROM ");
			lSqlQuery.append("OW_PROCESS");
			lSqlQuery.append(" WHERE PROCESSID= ?");
			lSqlQuery.append(" AND VERSION=?");

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lProcessID);
			lPreparedStatement.setString(2, lVersion);
			lRst = lPreparedStatement.executeQuery();
			if (lRst.next()) {
				lState = lRst.getInt(1);
			}

			// lState stays 0 when no row is found, so a missing work row or version is refused the
			// same way as an active one. Example: deleting version "2" while it is STATE 0 raises
			// WF-20010; once a newer version has moved it to STATE 1 it can be deleted.
			if (lState == 0) {
				mLog.fatal("Active process can not be deleted");
				throw new OWException("WF-20010");
			}
			// process entry
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("DELETE ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append("OW_PROCESS");
			lSqlQuery.append(" WHERE PROCESSID = ?");
			lSqlQuery.append(" AND VERSION = ?");
			lSqlQuery.append(" AND STATE=?");

			if (mLog.isDebugEnabled())
				mLog.debug("Query in delete Record:" + lSqlQuery.toString());
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lProcessID);
			lPreparedStatement.setString(2, lVersion);
			// STATE 1 in the WHERE clause means this delete can only remove an inactive version,
			// and exactly one row must go or WF-20007 is raised.
			lPreparedStatement.setInt(3, 1);
			lDeleteCount = lPreparedStatement.executeUpdate();

			if (lDeleteCount != 1) {
				mLog.fatal("Can not be deleted from OW_PROCESS");
				throw new OWException("WF-20007");
			}

		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}

		catch (OWException owe) {
			mLog.fatal("Unable to delete process", owe);
			throw owe;
		}

		catch (Exception e) {
			mLog.fatal("Exception in deleting data From database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;

		}

		finally {
			// closing statement & result set
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
				if (lRst != null) {
					lRst.close();
				}

			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

	}// end deleteRecord

	@Override
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		// Fills the given entity from the OW_PROCESS_WORK row with its REQID and returns that same
		// object, so callers that reassign the result still hold the entity they passed in. A
		// missing row raises OWException WF-30014; STATE, ACTION and the XML text come from the
		// work row.
		Process_Entity lProcessEntity = (Process_Entity) pEntity;

		if (mLog.isDebugEnabled())
			mLog.debug("Inside store getDataFromRequestTable");

		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery
					.append(" APPLICATIONID,PROCESSID,PROCESSCODE,PROCESSLABEL,PROCESSDESCRIPTION,VERSION,STATE,BLOBID,XML,LOCALE,MAKERID,MAKERDATE,ACTION ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append("OW_PROCESS_WORK");
			lSqlQuery.append(" WHERE REQID= ?");

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setInt(1, lProcessEntity.getReqID());

			if (mLog.isDebugEnabled())
				mLog.debug("Query Inside store getDataFromRequestTable :"
						+ lSqlQuery.toString());

			lRst = lPrepareStatement.executeQuery();

			if (lRst.next()) {
				lProcessEntity.setApplicationId(lRst.getInt("APPLICATIONID"));
				lProcessEntity.setProcessId(lRst.getInt("PROCESSID"));
				lProcessEntity.setProcessCode(lRst.getString("PROCESSCODE"));
				lProcessEntity.setProcessLabel(lRst.getString("PROCESSLABEL"));
				lProcessEntity.setProcessDesc(lRst
						.getString("PROCESSDESCRIPTION"));
				lProcessEntity.setVersion(lRst.getString("VERSION"));
				lProcessEntity.setState(lRst.getInt("STATE"));
				lProcessEntity.setBlobId(lRst.getInt("BLOBID"));
				Clob cXml = lRst.getClob("XML");
				lProcessEntity.setProcessXML(ClobToString(cXml));
				lProcessEntity.setLocale(lRst.getString("LOCALE"));
				lProcessEntity.setMakerID(lRst.getString("MAKERID"));
				lProcessEntity.setMakerDate(lRst.getDate("MAKERDATE"));
				lProcessEntity.setAction(lRst.getString("ACTION"));
			} else {
				mLog.fatal("No Record found ");
				throw new OWException("WF-30014");
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException owe) {
			mLog.fatal("No record present");
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

		finally {
			// closing statement & result set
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
		return lProcessEntity;

	}// end getDataFromRequestTable

	/**
	 * This method is for populating the application label of the process
	 * entity
	 * 
	 * @param Connection
	 *            pConn
	 * @param IEntity
	 *            pEntity
	 * @exception OWFatalException
	 */
	private void populateLabels(Connection pConn, IEntity pEntity)
			throws OWFatalException {

		// Resolves the application id through a second Process_Store on the same connection when
		// the entity's id is 0, which uses the cache-then-database lookup of getApplicationId, and
		// then asks Application_Store for the label.
		Process_Store lProcessStore = new Process_Store();
		Application_Store lAppStore = new Application_Store();
		Process_Entity lProcessEntity = (Process_Entity) pEntity;
		try {
			int lAppId = lProcessEntity.getApplicationId();
			if (mLog.isDebugEnabled())
				mLog.debug("Entering populateLabels");
			if (lAppId == 0) {
				lProcessStore.setConnection(pConn);
				lAppId = lProcessStore.getApplicationId(lProcessEntity
						.getProcessId());
			}
			lAppStore.setConnection(pConn);
			lProcessEntity.setApplicationLabel(lAppStore
					.getApplicationLabel(lAppId));
		} catch (OWFatalException OWE) {
			throw OWE;
		} catch (Exception e) {
			// Any other failure becomes WF-10001 without the original exception attached as its
			// cause.
			mLog.fatal("Fatal Error in populateLabels", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			throw owfe;
		}
	}

	/**
	 * This method is for checking version
	 * 
	 * @param Connection
	 *            pConn
	 * @param IEntity
	 *            pEntity
	 * @exception OWFatalException
	 * @return boolean
	 */

	private final boolean isVersionExists(Connection pConn, IEntity pEntity)
			throws OWFatalException {

		// True when OW_PROCESS already has a row for the process id, version and application id,
		// in any state; updateRecord uses the answer to choose between an in-place update and
		// inserting a new version.
		StringBuffer lStringBuffer = null;
		PreparedStatement lPreparedStatement = null;
		boolean exists = false;
		ResultSet lResultSet = null;
		Process_Entity lProcessEntity = (Process_Entity) pEntity;
		try {
			if (mLog.isDebugEnabled())
				mLog
						.debug("Inside versionExists, pProcessObject= "
								+ lProcessEntity.toString());
			lStringBuffer = new StringBuffer();
			lStringBuffer.append(" Select VERSION from OW_PROCESS ");
			lStringBuffer.append(" Where PROCESSID = ? and VERSION = ? ");
			lStringBuffer.append(" and APPLICATIONID = ?");
			if (mLog.isDebugEnabled())
				mLog.debug("Query= " + lStringBuffer.toString());
			lPreparedStatement = pConn.prepareStatement(lStringBuffer
					.toString());
			lPreparedStatement.setInt(1, lProcessEntity.getProcessId());
			lPreparedStatement.setString(2, lProcessEntity.getVersion());
			lPreparedStatement.setInt(3, lProcessEntity.getApplicationId());
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				exists = true;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in versionExists :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in versionExists :", e);
			throw new OWFatalException("OW-99999");
		}

		finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("buildProcessCache " + "ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("Error in versionExists:closing the preparedStatement", e);
			}
		}
		return exists;
	}

	/**
	 * This method is for setting the state of the active process version to 1
	 * 
	 * @param Connection
	 *            pConn
	 * @param IEntity
	 *            pEntity
	 * @exception OWException,OWFatalException
	 */

	private void updateState(Connection pConn, IEntity pEntity)
			throws OWFatalException, OWException {

		// Looks up the version at STATE 0 for the request's process and flips it to STATE 1. No
		// active version raises WF-20011, and the update must change exactly one row or WF-20009
		// is raised.
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Process_Entity lProcessEntity = (Process_Entity) pEntity;
		// The entity is refilled from the work row, so the process id used below is the request's,
		// whatever the caller had set on it.
		lProcessEntity = (Process_Entity) getDataFromRequestTable(pConn,
				pEntity);
		int lUpdateCount = 0;
		String lVersion = "";

		if (mLog.isDebugEnabled())
			mLog.debug("Inside store updateState lProcessEntity:"
					+ lProcessEntity.toString());

		try {

			// get active version
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT VERSION FROM ");
			lSqlQuery.append("OW_PROCESS");
			lSqlQuery.append(" WHERE PROCESSID=?");
			lSqlQuery.append(" AND STATE=?");

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());

			lPrepareStatement.setInt(1, lProcessEntity.getProcessId());
			lPrepareStatement.setInt(2, 0);
			lRst = lPrepareStatement.executeQuery();
			if (lRst.next()) {
				lVersion = lRst.getString(1);
				if (mLog.isDebugEnabled())
					mLog.debug("Inside store updateState lVersion:" + lVersion);
			} else {
				mLog.fatal("Unable to get active version of process");
				throw new OWException("WF-20011");
			}

			// update active version for modification
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("UPDATE ");
			lSqlQuery.append("OW_PROCESS SET STATE=?");
			lSqlQuery.append("WHERE PROCESSID=?");
			lSqlQuery.append("AND VERSION=?");

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setInt(1, 1);
			lPrepareStatement.setInt(2, lProcessEntity.getProcessId());
			lPrepareStatement.setString(3, lVersion);
			if (mLog.isDebugEnabled())
				mLog.debug("Inside store updateState lSqlQuery "
						+ lSqlQuery.toString());
			lUpdateCount = lPrepareStatement.executeUpdate();
			if (lUpdateCount != 1) {
				mLog.fatal("Unable to update OW_PROCESS");
				throw new OWException("WF-20009");
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in updating data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}

		catch (OWException owe) {
			mLog.fatal("Unable to delete process", owe);
			throw owe;
		}

		catch (Exception e) {
			mLog.fatal("Exception in updating data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

		finally {
			// closing statement & result set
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

	}// end updateState

	private void insertWFProcess(Connection pConn, IEntity pEntity,
			String pBPMMode) throws OWFatalException, OWException
	{
		// Collects the approved process data into a Hashtable and passes it to BPM_Processor on
		// the caller's connection; pBPMMode is "Add" from insertRecord and "Update" from the
		// modification paths.
		BPM_Processor lBPMProcessor = new BPM_Processor();
		Process_Entity lProcessEntity = (Process_Entity) pEntity;
		String lCheckerId = pEntity.getCheckerID();
		mLog.debug("Checker:" + lCheckerId);

		// Get Data From Request Table
		lProcessEntity = (Process_Entity) getDataFromRequestTable(pConn,
				pEntity);

		// Hashtable refuses null values with NullPointerException, so a NULL code, maker id, maker
		// date or version in the work row, or a null checker id, stops the call before
		// BPM_Processor runs.
		Hashtable htParams = new Hashtable();
		htParams.put("ProcessCode", lProcessEntity.getProcessCode());
		htParams.put("ProcessId", new Integer(lProcessEntity.getProcessId()));
		htParams.put("BlobId", new Integer(lProcessEntity.getBlobId()));
		htParams.put("ProcessXML", lProcessEntity.getProcessXML());
		htParams.put("MakerId", lProcessEntity.getMakerID());
		htParams.put("MakerDate", lProcessEntity.getMakerDate());
		htParams.put("CheckerId", lCheckerId);
		// CheckerDate is the transaction time reduced to java.sql.Date, the same
		// getTransactionTime value that insertRecord and insertModifiedRecord write as
		// CHECKERDATE.
		htParams.put("CheckerDate", new Date(getTransactionTime().getTime()));
		htParams.put("BPMMode", pBPMMode);
		htParams.put("Version", lProcessEntity.getVersion());

		lBPMProcessor.setConnection(pConn);
		lBPMProcessor.insertWFProcess(htParams);

	}

	/**
	 * Rebuilds the workflow caches from the database on pConn. Most groups follow one pattern:
	 * raise the CacheData's updating flag, clear its map, run the store's build method, then lower
	 * the flag. A cache whose CacheData is null skips the flag and clear steps but is still built.
	 */
	@Override
	public final void refreshCache(Connection pConn) throws OWFatalException
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Entering refreshCache");
		}

		Rule_Store lRuleStore = new Rule_Store();
		Task_Store lTaskStore = new Task_Store();
		Attribute_Store lAttributeStore = new Attribute_Store();
		Queue_Store lQueueStore = new Queue_Store();
		JoinNode_Store lJoinNodeStore = new JoinNode_Store();
		Product_Store lProductStore = new Product_Store();
		List_Store lListStore = new List_Store();
		MenuTree_Store lMenuTreeStore = new MenuTree_Store();
		Q2Q_Store lQ2QStore = new Q2Q_Store();
		Event_Store lEventStore = new Event_Store();

		// QUEUES_FROM_CACHE decides whether the queue caches are rebuilt; any value other than
		// exactly "Y" skips them, and a missing property makes equals throw, which is reported as
		// WF-10001.
		String lQueuesFromCache = PropertiesReader.getProperty("QUEUES_FROM_CACHE");
		CacheData cacheDataCondition = null;
		CacheData cacheDataRuleValidity = null;
		CacheData cacheDataProcessItemTypeRoute = null;
		CacheData cacheDataProcessSplitNode = null;
		CacheData cacheDataProcessInterProcessAttr = null;
		CacheData cacheDataTaskItemRoute = null;
		CacheData cacheDataSplitNode = null;
		CacheData cacheDataTask = null;
		CacheData cacheDataItemAssoTask = null;
		CacheData cacheDataAttribute = null;
		CacheData cacheDataProductAttribute = null;
		CacheData cacheDataQueueItemTypeRoute = null;
		CacheData cacheDataAppLevelUserQueue = null;
		CacheData cacheDataProcessLevelUserQueue = null;
		CacheData cacheDataTaskLevelUserQueue = null;
		CacheData cacheDataChildQueues = null;
		CacheData cacheDataQueue = null;
		CacheData cacheDataJoinNode = null;
		CacheData cacheDataCompTask = null;
		CacheData cacheDataItemType = null;
		CacheData cacheDataList = null;
		CacheData cacheDataMenuTree = null;
		CacheData cacheDataMenuTreeApp = null;
		CacheData cacheDataQ2QRoutelist = null;
		CacheData cacheDataTrigger = null;
		CacheData cacheDataQ2QDestQueue = null;
		CacheData cacheDataProcess = null;
		CacheData cacheDataInterProcessProduct = null;
		CacheData cacheDataLoadBal = null;
		CacheData cacheDataLoadBalUser = null;
		CacheData cacheDataAllChildQueues = null;


		try
		{
			// All CacheData handles are fetched before any store runs; a null handle only disables
			// the flag and clear steps for that cache.
			cacheDataCondition = CacheMap.getCacheData("ow_condition");
			cacheDataRuleValidity = CacheMap.getCacheData("ow_rule_validity");

			cacheDataProcessItemTypeRoute = CacheMap.getCacheData("v_process_itemtype_route");
			cacheDataProcessSplitNode = CacheMap.getCacheData("ow_process_split_node");
			cacheDataProcessInterProcessAttr = CacheMap.getCacheData("ow_interprocess_attribute");
			cacheDataInterProcessProduct = CacheMap.getCacheData("inter_process_product");
			cacheDataLoadBal = CacheMap.getCacheData("load_bal_child_queue_cache");
			cacheDataLoadBalUser = CacheMap.getCacheData("load_bal_users_cache");

			cacheDataTaskItemRoute = CacheMap.getCacheData("v_task_itemtype_route");
			cacheDataSplitNode = CacheMap.getCacheData("ow_split_node");
			cacheDataTask = CacheMap.getCacheData("ow_task");
			cacheDataItemAssoTask = CacheMap.getCacheData("ow_item_asso_task");
			cacheDataAttribute = CacheMap.getCacheData("ow_attribute");
			cacheDataProductAttribute = CacheMap.getCacheData("product_atrribute");

			cacheDataQueueItemTypeRoute = CacheMap.getCacheData("v_queue_itemtype_route");
			cacheDataAppLevelUserQueue = CacheMap.getCacheData("application_level_user_queue");
			cacheDataProcessLevelUserQueue = CacheMap.getCacheData("process_level_user_queue");
			cacheDataTaskLevelUserQueue = CacheMap.getCacheData("task_level_user_queue");
			cacheDataChildQueues = CacheMap.getCacheData("child_queues");
			cacheDataQueue = CacheMap.getCacheData("ow_queue");

			cacheDataJoinNode = CacheMap.getCacheData("ow_join_node");
			cacheDataCompTask = CacheMap.getCacheData("completed_task");
			cacheDataItemType = CacheMap.getCacheData("ow_itemtype");
			cacheDataList = CacheMap.getCacheData("ow_list");
			cacheDataMenuTree = CacheMap.getCacheData("ow_menutree");
			cacheDataMenuTreeApp = CacheMap.getCacheData("ow_menutree_app");
			cacheDataQ2QRoutelist = CacheMap.getCacheData("ow_q2q_routelist");
			cacheDataTrigger = CacheMap.getCacheData("trigger");
			cacheDataQ2QDestQueue = CacheMap.getCacheData("q2q_dest_queue");
			cacheDataProcess = CacheMap.getCacheData("ow_process");
			cacheDataAllChildQueues = CacheMap.getCacheData("ALL_CHILD_QUEUES");

			if (mLog.isDebugEnabled())
			{
				mLog.debug("In updateProcessCache");
			}

			lRuleStore.setConnection(pConn);
			lTaskStore.setConnection(pConn);
			lAttributeStore.setConnection(pConn);
			lJoinNodeStore.setConnection(pConn);
			lProductStore.setConnection(pConn);
			lListStore.setConnection(pConn);
			lMenuTreeStore.setConnection(pConn);
			lQ2QStore.setConnection(pConn);
			lQueueStore.setConnection(pConn);
			lEventStore.setConnection(pConn);
			// This store is rebound to pConn as well, so its own build methods below, and any
			// later call on this instance, use the caller's connection.
			this.setConnection(pConn);

			if (cacheDataAttribute != null)
			{
				cacheDataAttribute.setGettingUpdated(true);
				cacheDataAttribute.getCacheMap().clear();
			}

			
			if (cacheDataProductAttribute != null)
			{
				cacheDataProductAttribute.setGettingUpdated(true);
				cacheDataProductAttribute.getCacheMap().clear();
			}
					
			// Attribute and product-attribute caches are rebuilt first, each flagged and cleared
			// around the two builds.
			lAttributeStore.buidAttributeCache();
			lAttributeStore.buidProductAttributeCache();

			if (cacheDataAttribute != null)
			{
				cacheDataAttribute.setGettingUpdated(false);
			}
			
			if (cacheDataProductAttribute != null)
			{
				cacheDataProductAttribute.setGettingUpdated(false);
			}
			

			if (cacheDataItemType != null)
			{
				cacheDataItemType.getCacheMap().clear();
			}

			if (cacheDataList != null)
			{
				cacheDataList.setGettingUpdated(true);
				cacheDataList.getCacheMap().clear();
			}

			lProductStore.buidProductCache();
			lListStore.buidListCache();

			if (cacheDataItemType != null)
			{
				cacheDataItemType.setGettingUpdated(false);
			}

			if (cacheDataList != null)
			{
				cacheDataList.setGettingUpdated(false);
			}

			if (cacheDataAllChildQueues != null)
			{
				cacheDataAllChildQueues.setGettingUpdated(true);
				cacheDataAllChildQueues.getCacheMap().clear();
			}

			lQueueStore.buildAllChildQueuesCache();

			if (cacheDataAllChildQueues != null)
			{
				cacheDataAllChildQueues.setGettingUpdated(false);
			}

			if (lQueuesFromCache.equals("Y"))
			{
				if (cacheDataQueue != null)
				{
					cacheDataQueue.setGettingUpdated(true);
					cacheDataQueue.getCacheMap().clear();
				}

				lQueueStore.buidQueueCache();

				if (cacheDataQueue != null)
				{
					cacheDataQueue.setGettingUpdated(false);
				}

				if (cacheDataAppLevelUserQueue != null)
				{
					cacheDataAppLevelUserQueue.setGettingUpdated(true);
					cacheDataAppLevelUserQueue.getCacheMap().clear();
				}

				lQueueStore.buildAppLevelPrivateQueueCache();

				if (cacheDataAppLevelUserQueue != null)
				{
					cacheDataAppLevelUserQueue.setGettingUpdated(false);
				}

				if (cacheDataProcessLevelUserQueue != null)
				{
					cacheDataProcessLevelUserQueue.setGettingUpdated(true);
					cacheDataProcessLevelUserQueue.getCacheMap().clear();
				}

				lQueueStore.buildProcessLevelPrivateQueueCache();

				if (cacheDataProcessLevelUserQueue != null)
				{
					cacheDataProcessLevelUserQueue.setGettingUpdated(false);
				}

				if (cacheDataTaskLevelUserQueue != null)
				{
					cacheDataTaskLevelUserQueue.setGettingUpdated(true);
					cacheDataTaskLevelUserQueue.getCacheMap().clear();
				}

				lQueueStore.buildTaskLevelPrivateQueueCache();

				if (cacheDataTaskLevelUserQueue != null)
				{
					cacheDataTaskLevelUserQueue.setGettingUpdated(false);
				}

				if (cacheDataChildQueues != null)
				{
					cacheDataChildQueues.setGettingUpdated(true);
					cacheDataChildQueues.getCacheMap().clear();
				}

				lQueueStore.buidChildQueueCache();

				if (cacheDataChildQueues != null)
				{
					cacheDataChildQueues.setGettingUpdated(false);
				}
				   
				if (cacheDataLoadBalUser != null)
				{
					cacheDataLoadBalUser.setGettingUpdated(true);
					cacheDataLoadBalUser.getCacheMap().clear();
				}

				lQueueStore.buildLoadBalUserCache();

				if (cacheDataLoadBalUser != null)
				{
					cacheDataLoadBalUser.setGettingUpdated(false);
				}

			}

			// Queue data and the process event queue are rebuilt with no flag or clear step in
			// this method.
			lQueueStore.buildQueueDataCache();

			lEventStore.buildProcessEventQueue();

			if (cacheDataMenuTree != null)
			{
				cacheDataMenuTree.setGettingUpdated(true);
				cacheDataMenuTree.getCacheMap().clear();
			}
			if (cacheDataMenuTreeApp != null)
			{
				cacheDataMenuTreeApp.setGettingUpdated(true);
				cacheDataMenuTreeApp.getCacheMap().clear();
			}
			lMenuTreeStore.buidMenuTreeCache();

			lMenuTreeStore.buildIdAppCache();

			if (cacheDataMenuTree != null)
			{
				cacheDataMenuTree.setGettingUpdated(false);
			}
			if (cacheDataMenuTreeApp != null)
			{
				cacheDataMenuTreeApp.setGettingUpdated(false);
			}

			if (cacheDataCondition != null)
			{
				cacheDataCondition.setGettingUpdated(true);
				cacheDataCondition.getCacheMap().clear();
			}
				

			// The "ow_condition" cache is the one flagged and cleared around buidRuleCache.
			lRuleStore.buidRuleCache();

			if (cacheDataCondition != null)
			{
				cacheDataCondition.setGettingUpdated(false);
			}
				

			if (cacheDataProcessItemTypeRoute != null)
			{
				cacheDataProcessItemTypeRoute.setGettingUpdated(true);
				cacheDataProcessItemTypeRoute.getCacheMap().clear();
			}

			if (cacheDataProcessInterProcessAttr != null)
			{
				cacheDataProcessInterProcessAttr.setGettingUpdated(true);
				cacheDataProcessInterProcessAttr.getCacheMap().clear();
			}

			if (cacheDataInterProcessProduct != null)
			{
				cacheDataInterProcessProduct.setGettingUpdated(true);
				cacheDataInterProcessProduct.getCacheMap().clear();
			}

			if (cacheDataLoadBal != null)
			{
				cacheDataLoadBal.setGettingUpdated(true);
				cacheDataLoadBal.getCacheMap().clear();
			}
	
			// The load-balancing cache is cleared before buildLoadBalancedCache, but its flag is
			// only lowered after the process caches below, together with theirs.
			lQueueStore.buildLoadBalancedCache();

			if (cacheDataProcess != null)
			{
				cacheDataProcess.setGettingUpdated(true);
				cacheDataProcess.getCacheMap().clear();
			}

			// The process route, inter-process attribute, inter-process product, process and
			// association caches are built in this order, and the "ow_process" flag stays raised
			// until all five builders have run.
			buidProcessItemRouteCache();
			buidInterProcessAttributeCache();
			buidInterProcessProductCache();
			buildProcessCache();
			buildProcessAssoItemCache();

			if (cacheDataProcessItemTypeRoute != null)
			{
				cacheDataProcessItemTypeRoute.setGettingUpdated(false);
			}

			if (cacheDataProcessInterProcessAttr != null)
			{
				cacheDataProcessInterProcessAttr.setGettingUpdated(false);
			}

			if (cacheDataInterProcessProduct != null)
			{
				cacheDataInterProcessProduct.setGettingUpdated(false);
			}

			if (cacheDataLoadBal != null)
			{
				cacheDataLoadBal.setGettingUpdated(false);
			}

			if (cacheDataProcess != null)
			{
				cacheDataProcess.setGettingUpdated(false);
			}

			if (cacheDataTaskItemRoute != null)
			{
				cacheDataTaskItemRoute.setGettingUpdated(true);
				cacheDataTaskItemRoute.getCacheMap().clear();
			}

			if (cacheDataTask != null)
			{
				cacheDataTask.setGettingUpdated(true);
				cacheDataTask.getCacheMap().clear();
			}

			if (cacheDataItemAssoTask != null)
			{
				cacheDataItemAssoTask.setGettingUpdated(true);
				cacheDataItemAssoTask.getCacheMap().clear();
			}

			lTaskStore.buidTaskItemRouteCache();
			lTaskStore.buildTaskCache();
			lTaskStore.buildItemAssoTaskCache();

			if (cacheDataTaskItemRoute != null)
			{
				cacheDataTaskItemRoute.setGettingUpdated(false);
			}

			if (cacheDataTask != null)
			{
				cacheDataTask.setGettingUpdated(false);
			}

			if (cacheDataItemAssoTask != null)
			{
				cacheDataItemAssoTask.setGettingUpdated(false);
			}

			if (cacheDataQueueItemTypeRoute != null)
			{
				cacheDataQueueItemTypeRoute.setGettingUpdated(true);
				cacheDataQueueItemTypeRoute.getCacheMap().clear();
			}

			lQueueStore.buidQueueItemRouteCache();

			if (cacheDataQueueItemTypeRoute != null)
			{
				cacheDataQueueItemTypeRoute.setGettingUpdated(false);
			}

			if (cacheDataQ2QRoutelist != null)
			{
				cacheDataQ2QRoutelist.setGettingUpdated(true);
				cacheDataQ2QRoutelist.getCacheMap().clear();
			}

			if (cacheDataTrigger != null)
			{
				cacheDataTrigger.setGettingUpdated(true);
				cacheDataTrigger.getCacheMap().clear();
			}

			if (cacheDataQ2QDestQueue != null)
			{
				cacheDataQ2QDestQueue.setGettingUpdated(true);
				cacheDataQ2QDestQueue.getCacheMap().clear();
			}

			lQ2QStore.buildQ2QRouteCache();

			lQ2QStore.buidTriggerCache();

			lQ2QStore.buildQ2QDestQueueCache();

			if (cacheDataQ2QRoutelist != null)
			{
				cacheDataQ2QRoutelist.setGettingUpdated(false);
			}

			if (cacheDataTrigger != null)
			{
				cacheDataTrigger.setGettingUpdated(false);
			}

			if (cacheDataQ2QDestQueue != null)
			{
				cacheDataQ2QDestQueue.setGettingUpdated(false);
			}

			// The rule-validity flag is raised here and only lowered at the very end, so it stays
			// set while the split nodes and join nodes are rebuilt before buidRuleValidityCache
			// runs.
			if (cacheDataRuleValidity != null)
			{
				cacheDataRuleValidity.setGettingUpdated(true);
				cacheDataRuleValidity.getCacheMap().clear();
			}

			if (cacheDataProcessSplitNode != null)
			{
				cacheDataProcessSplitNode.setGettingUpdated(true);
				cacheDataProcessSplitNode.getCacheMap().clear();
			}

			// Process split nodes are rebuilt before the task split nodes, each flagged
			// separately.
			buidProcessSplitNodeCache();

			if (cacheDataProcessSplitNode != null)
			{
				cacheDataProcessSplitNode.setGettingUpdated(false);
			}

			if (cacheDataSplitNode != null)
			{
				cacheDataSplitNode.setGettingUpdated(true);
				cacheDataSplitNode.getCacheMap().clear();
			}

			lTaskStore.buidSplitNodeCache();

			if (cacheDataSplitNode != null)
			{
				cacheDataSplitNode.setGettingUpdated(false);
			}

			if (cacheDataJoinNode != null)
			{
				cacheDataJoinNode.setGettingUpdated(true);
				cacheDataJoinNode.getCacheMap().clear();
			}

			if (cacheDataCompTask != null)
			{
				cacheDataCompTask.setGettingUpdated(true);
				cacheDataCompTask.getCacheMap().clear();
			}

			lJoinNodeStore.buidJoinNodeCache();
			lJoinNodeStore.buidCompletedTaskCache();

			if (cacheDataJoinNode != null)
			{
				cacheDataJoinNode.setGettingUpdated(false);
			}

			if (cacheDataCompTask != null)
			{
				cacheDataCompTask.setGettingUpdated(false);
			}

			lRuleStore.buidRuleValidityCache();

			if (cacheDataRuleValidity != null)
			{
				cacheDataRuleValidity.setGettingUpdated(false);
			}
		}
		catch (OWFatalException owf)
		{
			// OWFatalException from a builder passes through unchanged; any other exception is
			// logged and wrapped as WF-10001 with its cause attached.
			throw owf;
		}
		catch (Exception e)
		{
			mLog.fatal("Fatal Error in updateProcessCache", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Leaving refreshCache");
		}
	}

	/**
	 * Sets the process id as element id on each multilingual entry of the
	 * process
	 * 
	 * pProcess_Entity Process_Entity instance containing multilingual data
	 *  
	 */
	private void setMultiLingualData(Process_Entity pProcess_Entity)
	{
		// Needs the final process id on the entity, so insertRecord and insertModifiedRecord call
		// it after setting the id; a null multilingual array raises NullPointerException on the
		// first access.
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Entering setMultiLingualData"
					+ " pProcess_Entity :" + pProcess_Entity);
		}
		// get multilang object associated to process
		WFMultiLang_Entity[] lWFMultiLang_EntityArr = pProcess_Entity
				.getMultiLangObject();
		// iterate through the multilang array and set element id
		for (int i = 0; i < lWFMultiLang_EntityArr.length; i++)
		{
			lWFMultiLang_EntityArr[i].setElementId(pProcess_Entity
					.getProcessId());
		}
		// set into the process entity
		pProcess_Entity.setMultiLangObject(lWFMultiLang_EntityArr);
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Leaving setMultiLingualData"
					+ " pProcess_Entity :" + pProcess_Entity);
		}
	}

	public final ArrayList getProcessesForProduct(int pItemTypeId,
			String pLangCode) throws OWFatalException
	{
		// Converts the row set from getProductProcesses into DataObjects with the process id text
		// as key and the translated label as value, keeping the query's order by process id.
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Inside getProcessesForProduct , pItemTypeId: "
					+ pItemTypeId + " pLangCode: " + pLangCode);
		}

		WFCachedRowSet lWFCachedRowSet = null;
		String lProcessId = null;
		String lProcessLabel = null;
		DataObject lDataObj = null;
		ArrayList lArrayList = new ArrayList();
		try
		{
			lWFCachedRowSet = getProductProcesses(pItemTypeId, pLangCode);

			if (lWFCachedRowSet == null)
			{
				return null;
			}

			while (lWFCachedRowSet.next())
			{
				lDataObj = new DataObject();
				lProcessId = lWFCachedRowSet.getString("PROCESSID");
				lProcessLabel = lWFCachedRowSet.getString("PROCESSLABEL");

				lDataObj.setKey(lProcessId);
				lDataObj.setValue(lProcessLabel);
				lArrayList.add(lDataObj);
			}
		}
		catch (OWFatalException owfe)
		{
			throw owfe;
		}
		catch (Exception e)
		{
			mLog.fatal("Error in getProcessesForProduct :", e);
			throw new OWFatalException("OW-99999");
		}

		if (mLog.isDebugEnabled())
		{
			mLog.debug("Leaving  getProcessesForProduct"
					+ ", lArrayList: " + lArrayList);
		}

		return lArrayList;

	}

	public final ArrayList getEntryProcessesForProduct(String pLangCode)
			throws OWFatalException {
		// Returns, as Strings, every distinct process id above 0 flagged as an entry process in
		// OW_PROCESS_ASSO_ITEM, across all item types, in ascending order; pLangCode is only
		// written to the debug log.
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering getEntryProcessesForProduct pLangCode = "
					+ pLangCode);
		}
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		ArrayList lProcList = null;
		try {
			lProcList = new ArrayList();
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT distinct(PROCESSID)  FROM  ");
			lSqlQuery.append(" OW_PROCESS_ASSO_ITEM ");
			lSqlQuery.append("WHERE ENTRYPROCESSFLAG = 'Y'  AND  PROCESSID>0 order By PROCESSID");
			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery = " + lSqlQuery.toString());
			}
			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {
				lProcList.add(lResultSet.getString(1));
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProcesses :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProcesses :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProcesses ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog
						.fatal(
								"getProcesses  ERROR while closing the Statement ",
								e);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getProcesses lProcList = " + lProcList);
		}
		return lProcList;
	}
	
	
	
	/**
	 * Return Process Name for the particular processid
	 * 
	 * @param pAppId
	 * @param pProcessId
	 * @return Process Name
	 * @throws OWFatalException
	 */
	public final String getProcessName(int pAppId, int pProcessId)
			throws OWFatalException {
		// The cache lookup uses only the process id and ignores pAppId, while the database
		// fallback requires both to match and has no state filter; "" is returned when neither
		// finds the process.
		if (mLog.isDebugEnabled()) {
			mLog.debug("getProcessName,ProcessId : " + pProcessId + ", AppId : "
					+ pAppId);
		}
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lProcessName = "";
		Process_Entity lProcEntity = null;
		CacheTableAccessor lCAProcess = null;

		try {
			lCAProcess = new CacheTableAccessor();
			lProcEntity = (Process_Entity) lCAProcess.getRowFromCacheWithDelay(
					new Integer(pProcessId), "ow_process");
			if (lProcEntity != null) {
				// Make use of ProcessEntity and get the ProcessName from that
				lProcessName = lProcEntity.getProcessLabel();
			} else {
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT PROCESSLABEL FROM ").append(
						mWFSchema).append("OW_PROCESS ").append(
						"WHERE APPLICATIONID = ? and PROCESSID = ?");
				if (mLog.isDebugEnabled()) {
					mLog.debug("getProcessName : " + lSqlQuery.toString());
				}
				lPreparedStatement = mConn.prepareStatement(lSqlQuery
						.toString());
				lPreparedStatement.setInt(1, pAppId);
				lPreparedStatement.setInt(2, pProcessId);
				lResultSet = lPreparedStatement.executeQuery();
				if (lResultSet.next()) {
					lProcessName = lResultSet.getString(1);
				}
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProcessId :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProcessId :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProcessId ERROR while closing the Resources ", e);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getProcessName : " + lProcessName);
		}
		return lProcessName;
	}
	
	public Process_Entity getProcessDetailsForProduct(int pProductId, int pOperationId) throws OWFatalException {
		
		// Finds the single entry process for a product/operation pair. The item type id is
		// resolved through Product_Store, then the association cache, or the database when that
		// cache is missing or empty, is searched for entries of that item type flagged "Y".
		if(mLog.isDebugEnabled()) {
			mLog.debug("getProcessName,getProcessDetailsForProduct pProductId : " + pProductId
					+ " pOperationId : " + pOperationId);
		}
		
		PreparedStatement lPstmt = null;
		ResultSet lResultSet = null;
		ArrayList lProcessDetailsList = new ArrayList();
		Process_Entity lProcess_Entity = null;
		
		ProcessAssoItem_Entity lProcessAssoItem_Entity = null;
		CacheTableAccessor lCacheAccessor = null;
		HashMap lProcessAssoItemMap = null;
		Iterator lKeysItr = null;
		ICacheable lCachedObject = null;
		ArrayList lProcessAssoItemList = null;
		ArrayList lProcessIDList = new ArrayList();
		Process_Entity process_Entity = null;
		
		try {
			Product_Store product_Store = new Product_Store();
			product_Store.setConnection(mConn);
			int lItemTypeId = product_Store.getItemTypeId(pProductId,pOperationId);
			if(mLog.isDebugEnabled()) {
				mLog.debug("getProcessName,getProcessDetailsForProduct lItemTypeId is : "+lItemTypeId+" for pProductId : "+pProductId+" and pOperationId : "+pOperationId);
			}
			
			lCacheAccessor = new CacheTableAccessor();
			lProcessAssoItemMap = lCacheAccessor.getMapFromCache("OW_PROCESS_ASSO_ITEM");
			if(lProcessAssoItemMap != null && !lProcessAssoItemMap.isEmpty()) { //getting data from cache
				
				for(lKeysItr = lProcessAssoItemMap.keySet().iterator();lKeysItr.hasNext();) {
					lCachedObject = (ICacheable) lProcessAssoItemMap.get(lKeysItr.next());
					lProcessAssoItemList = (ArrayList)lCachedObject.getObject();
					if(lProcessAssoItemList != null && !lProcessAssoItemList.isEmpty()) {
						for(int count = 0 ; count < lProcessAssoItemList.size() ; count++) {
							lProcessAssoItem_Entity = (ProcessAssoItem_Entity) lProcessAssoItemList.get(count); 
							
							// The cache test trims the flag and ignores case, while the database
							// query below compares ENTRYPROCESSFLAG with 'Y' exactly.
							if(lProcessAssoItem_Entity.getItemtypeId() == lItemTypeId && lProcessAssoItem_Entity.getEntryProcessFlag() != null && lProcessAssoItem_Entity.getEntryProcessFlag().trim().equalsIgnoreCase("Y")) {
								lProcessIDList.add(Integer.valueOf(lProcessAssoItem_Entity.getProcessId()));
							}
						}
					}
				}
				
				if(mLog.isDebugEnabled()) {
					mLog.debug("Inside getProcessDetailsForProduct, lProcessIDList : "+lProcessIDList);
				}
				
				
				if(!lProcessIDList.isEmpty()) {
					for(int count = 0 ; count < lProcessIDList.size() ; count++) {
						// Each matching id is looked up in the "ow_process" cache; a process
						// missing there adds null to the list, which still counts toward the size
						// test below.
						lProcess_Entity = (Process_Entity) lCacheAccessor.getRowFromCacheWithDelay(lProcessIDList.get(count), "ow_process");
						lProcessDetailsList.add(lProcess_Entity);
					}
				}
				
				if(mLog.isDebugEnabled()) {
					mLog.debug("Leaving getProcessDetailsForProduct From Cache lProcessDetailsList: "+lProcessDetailsList);
				}
				
				// Exactly one match is returned. Zero or several raise OWFatalException with a
				// text message inside the try; the catch-all below logs it and throws
				// OWFatalException OW-99999 in its place, so callers see that code.
				if(lProcessDetailsList.size() == 1) {
					process_Entity = (Process_Entity) lProcessDetailsList.get(0);
					return process_Entity;
				} else if(lProcessDetailsList.size() == 0) {
					mLog.fatal("Entry Process Flag 'Y' is not set for any process"
					+ " : pProductId : " + pProductId
					+ " pOperationId : " + pOperationId);
					throw new OWFatalException(
					"Entry Process Flag 'Y' is not set for any process");
				} else {
					mLog.fatal("Entry Process Flag is 'Y' for more than one itemtype id or process"
					+ " : pProductId : " + pProductId
					+ " pOperationId : " + pOperationId);
					throw new OWFatalException(
					"Entry Process Flag is 'Y' for more than one itemtype id or process");
				}
			}
			//end cache
			
			
			
			StringBuffer lStrQuery = new StringBuffer(
					"SELECT P.PROCESSID,P.PROCESSLABEL FROM OW_PROCESS P,OW_PROCESS_ASSO_ITEM PI ");
			// Database path: no STATE filter is applied, so every OW_PROCESS row of an associated
			// process adds an entry, and each entry is a Process_Entity holding only the id and
			// label.
			lStrQuery.append("WHERE P.PROCESSID = PI.PROCESSID ");
			lStrQuery.append("AND PI.ITEMTYPEID = ? ");
			lStrQuery.append("AND PI.ENTRYPROCESSFLAG = 'Y' ");
			if(mLog.isDebugEnabled()) {
				mLog.debug("getProcessDetailsForProduct lStrQuery : "+lStrQuery);
			}
			lPstmt = mConn.prepareStatement(lStrQuery.toString());
			lPstmt.setInt(1, lItemTypeId);
			lResultSet = lPstmt.executeQuery();
			while (lResultSet.next()) {
				lProcess_Entity = new Process_Entity();
				lProcess_Entity.setProcessId(lResultSet.getInt(1));
				lProcess_Entity.setProcessLabel(lResultSet.getString(2));
				lProcessDetailsList.add(lProcess_Entity);
			}
			if(mLog.isDebugEnabled()) {
				mLog.debug("Leaving getProcessDetailsForProduct From DB lProcessDetailsList : "+lProcessDetailsList);
			}
			if(lProcessDetailsList.size() == 1) {
				process_Entity = (Process_Entity) lProcessDetailsList.get(0);
				return process_Entity;
			} else if(lProcessDetailsList.size() == 0) {
				mLog.fatal("Entry Process Flag 'Y' is not set for any process"
				+ " : pProductId : " + pProductId
				+ " pOperationId : " + pOperationId);
				throw new OWFatalException(
				"Entry Process Flag 'Y' is not set for any process");
			} else {
				mLog.fatal("Entry Process Flag is 'Y' for more than one itemtype id or process"
				+ " : pProductId : " + pProductId
				+ " pOperationId : " + pOperationId);
				throw new OWFatalException(
				"Entry Process Flag is 'Y' for more than one itemtype id or process");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProcessDetailsForProduct :", se);
			throw new OWFatalException("OW-0043");
		} catch(Exception e) {
			mLog.fatal("Error in getProcessDetailsForProduct :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
				if (lPstmt != null) {
					lPstmt.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProcessDetailsForProduct ERROR while closing the Resources ", e);
			}
		}
		
	}
	
	

	public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		return null;
	}

	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		return null;
	}

	/**
	 * Adds one route entity to every list in pMap whose key matches its product and operation,
	 * where a 0 in the entity matches any value in the key. Example: with keys (5,7), (5,8) and
	 * (6,7), an entity (5,0) goes to the first two, (0,7) to the first and third, (0,0) to all
	 * three and (5,7) only to the first.
	 */
	private void arrangeRules(Map pMap, int pMapProductId, int pMapOperationId,
			Process_Item_Route_Entity pRuleEntity) {
		Set lKeySet = null;
		Object[] lKeysObjArr = (Object[]) null;
		boolean toAddinList = false;
		if (pMap != null) {
			lKeySet = pMap.keySet();
		}
		if (lKeySet != null) {
			// The key set is copied to an array before the loop, so the put calls inside never run
			// against a live key-set iterator.
			lKeysObjArr = lKeySet.toArray();
		}
		Process_Product_Operation_PrimaryKey lPrimaryKey = null;
		int lProductId = 0;
		int lOperationId = 0;
		List lEntityList = null;

		if (lKeysObjArr != null) {
			for (int i = 0; i < lKeysObjArr.length; i++) {
				toAddinList = false;
				lPrimaryKey = (Process_Product_Operation_PrimaryKey) lKeysObjArr[i];
				lProductId = lPrimaryKey.getProductId();
				lOperationId = lPrimaryKey.getOperationId();

				if ((pMapProductId != 0) && (pMapOperationId != 0)) {
					if ((pMapProductId == lProductId)
							&& (pMapOperationId == lOperationId)) {
						toAddinList = true;
					}
				} else if ((pMapProductId == 0) && (pMapOperationId != 0)) {
					if (pMapOperationId == lOperationId) {
						toAddinList = true;
					}
				} else if ((pMapProductId != 0) && (pMapOperationId == 0)) {
					if (pMapProductId == lProductId) {
						toAddinList = true;
					}
				} else if ((pMapProductId == 0) && (pMapOperationId == 0)) {
					toAddinList = true;
				}

				if (toAddinList) {
					// The list is already in the map, so put stores the same object back and the
					// map changes only by the added element.
					lEntityList = (ArrayList) pMap.get(lPrimaryKey);
					lEntityList.add(pRuleEntity);
					pMap.put(lPrimaryKey, lEntityList);
				}
			}
		}
	}

	private Map<Integer, List<Process_Product_Operation_PrimaryKey>> populateProcessProductOpeartinDetails()
			throws OWFatalException {
		// Maps each process id to the product/operation keys of its associated item types that
		// have OPERATION_ENABLED = 'N', one key per association row, with process id 0 as a
		// placeholder that buidProcessItemRouteCache replaces on a clone.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Product_Operation_PrimaryKey lProduct_Operation_PrimaryKey = null;
		Process_Product_Operation_PrimaryKey lProcess_Product_Operation_PrimaryKey = null;
		List<Process_Product_Operation_PrimaryKey> lProductOperationTaskList = null;

		// LinkedHashMap keeps the process ids in the descending order the query returns them.
		Map<Integer, List<Process_Product_Operation_PrimaryKey>> lProcessProductOperationMap = new LinkedHashMap<Integer, List<Process_Product_Operation_PrimaryKey>>();
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT A.PROCESSID,B.PRODUCT_ID,B.OPERATION_ID ");
			lSqlQuery.append(" FROM OW_PROCESS_ASSO_ITEM A , OW_ITEMTYPE B");
			lSqlQuery.append(" WHERE A.ITEMTYPEID=B.ITEMTYPEID AND OPERATION_ENABLED ='N' ");
			lSqlQuery.append(" ORDER BY A.PROCESSID DESC");
			if (mLog.isDebugEnabled()) {
				mLog
						.debug("populateProcessProductOpeartinDetails : Sql Query : "
								+ lSqlQuery.toString());
			}
			ArrayList lTaskList = null;
			Map lProductOperationMap = new HashMap();
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {
				// A process id seen before has its key appended to its existing list, with no
				// check for a repeated product/operation pair.
				if (lProcessProductOperationMap
						.containsKey(lResultSet.getInt(1))) {
					((List) lProcessProductOperationMap.get(lResultSet
							.getInt(1)))
							.add(new Process_Product_Operation_PrimaryKey(0,
									lResultSet.getInt(2), lResultSet.getInt(3)));
				} else {
					lProcess_Product_Operation_PrimaryKey = new Process_Product_Operation_PrimaryKey(
							0, lResultSet.getInt(2), lResultSet.getInt(3));
					lProductOperationTaskList = new ArrayList();
					lProductOperationTaskList
							.add(lProcess_Product_Operation_PrimaryKey);
					lProcessProductOperationMap.put(
							Integer.valueOf(lResultSet.getInt(1)),
							lProductOperationTaskList);
				}
			}
		} catch (SQLException se) {
			mLog
					.fatal(
							"SQLException Error in populateProcessProductOpeartinDetails :",
							se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in populateProcessProductOpeartinDetails :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {

				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog
						.fatal(
								"populateProcessProductOpeartinDetails ERROR while closing the ResultSet",
								e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog
						.fatal(
								"populateProcessProductOpeartinDetails ERROR while closing the Statement ",
								e);
			}
		}

		return lProcessProductOperationMap;
	}

    /**
     * Reads the process level owners from OW_PROCESS_OWNER and stores each
     * process together with its user and group owners in the cache.
     * 
     * @throws OWFatalException
     */
    public final void buildProcessOwnersCache() throws OWFatalException {
        // Depends on the "ow_process" entries written by buildProcessCache: owners are attached to
        // those cached entities, and processes missing from the cache are skipped. WORKSTEPVALUE
        // is read as the process id, and rows come in that order.
        System.out.println("In buildProcessOwnersCache");

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Integer lProcessid = null;

        ArrayList<Process_Entity> lProcessList = new ArrayList<Process_Entity>();
        Process_Entity lProcess_Entity = null;
        //<Pid,Entity>
        HashMap lProcessEntityMap = new HashMap();
        //User info maps of the user owners
        ArrayList lUserProcessOwnersList = null;
        //User info maps of the users of the owner groups
        ArrayList lGroupProcessOwnersList = null;
        Set lKeySet = null;
        Iterator lkeyItr = null;
        //Cache from which we will get rows..
        CacheTableAccessor lCacheAcc = null;
        Role_Store lRoleStore = new Role_Store();
        String lUsersForRole = null;
        String[] lArrUserForRoles = null;
        HashMap lUserInfo = null;

        String COL_SEPARATOR = ",";

        try {
        	lCacheAcc = new CacheTableAccessor();
            // The separator property is escaped character by character because String.split takes
            // a regular expression, and the escaping makes it split on the literal separator text.
            COL_SEPARATOR = PropertiesReader.getProperty("COLSEPARATOR");
            COL_SEPARATOR = replaceSpclChar(COL_SEPARATOR);
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery
                    .append("SELECT ID,USERGROUPFLAG,WORKSTEPLEVEL,WORKSTEPVALUE FROM ");
            lSqlQuery.append(this.mWFSchema).append("OW_PROCESS_OWNER");
            lSqlQuery.append(" WHERE WORKSTEPLEVEL=");
            lSqlQuery.append("'");
            lSqlQuery.append("PROCESS");
            lSqlQuery.append("'");
            lSqlQuery.append(" ORDER BY WORKSTEPVALUE");
            if (mLog.isDebugEnabled()) {
                mLog.debug(new StringBuilder(
                        "getProcesssForProcesses : ").append(
                        lSqlQuery.toString()).toString());
            }
           
            lPreparedStatement = this.mConn.prepareStatement(lSqlQuery
                    .toString());
            lResultSet = lPreparedStatement.executeQuery();
            
            while (lResultSet.next()) {

                System.out
                        .println(new StringBuilder("Retrieving Processs from resultset ")
                                .append(lResultSet.getString(4)).toString());

                // A row whose flag is neither User nor Group after trimming is ignored; a NULL
                // flag makes trim throw, which ends the build through the logging catch below.
                if (lResultSet.getString("USERGROUPFLAG").trim()
                        .equalsIgnoreCase("User")) {
                    // The local map holds entities already seen in this run, so later rows for the
                    // same process add to the same object instead of fetching it from the cache
                    // again.
                    lProcess_Entity = (Process_Entity) lProcessEntityMap
                            .get(lResultSet.getInt(4));

					if (lProcess_Entity != null) {
						lUserProcessOwnersList = lProcess_Entity
								.getUserProcessOwnersList();
						lUserInfo = (HashMap) lCacheAcc.getRowFromCache(
								lResultSet.getString(1), "USER_INFO");
						// When the entity has no user list yet (for example it was first created
						// by a group row), a new list is started for this user owner.
						if (lUserProcessOwnersList == null) {
							lUserProcessOwnersList = new ArrayList();
						}
						if (lUserProcessOwnersList != null) {

							// A USER_INFO entry is added only when it is found and not already in
							// the list, so a user listed twice for a process appears once.
							if (lUserInfo != null
									&& !lUserProcessOwnersList
											.contains(lUserInfo))
								lUserProcessOwnersList.add(lUserInfo);
							lProcess_Entity
									.setUserProcessOwnersList(lUserProcessOwnersList);
							lProcessEntityMap.put(lResultSet.getInt(4),
									lProcess_Entity);
						}

					} else {

						// First row for this process: the entity comes from the "ow_process"
						// cache, its user owner list is replaced by a new one holding this user,
						// and the entity is remembered in the local map.
						lProcess_Entity = (Process_Entity) lCacheAcc.getRowFromCache(lResultSet.getInt(4), "ow_process");
						if (lProcess_Entity != null) {
							lUserInfo = (HashMap) lCacheAcc.getRowFromCache(
									lResultSet.getString(1), "USER_INFO");

							lUserProcessOwnersList = new ArrayList();
							if (lUserInfo != null)
								lUserProcessOwnersList.add(lUserInfo);
							lProcess_Entity
									.setUserProcessOwnersList(lUserProcessOwnersList);
							lProcessEntityMap.put(lResultSet.getInt(4),
									lProcess_Entity);
						}

					}
                } else if (lResultSet.getString("USERGROUPFLAG").trim()
                        .equalsIgnoreCase("Group")) {

                    // getRoleUsersForOwners returns the role's users as one separator-joined
                    // String, which is split into user ids; each id is then looked up in
                    // USER_INFO.
                    lUsersForRole = lRoleStore.getRoleUsersForOwners(this.mConn,
                            lResultSet.getString(1));
                    lArrUserForRoles = lUsersForRole.split(COL_SEPARATOR);
                    lProcess_Entity = (Process_Entity) lProcessEntityMap
                            .get(lResultSet.getInt(4));

					if (lProcess_Entity != null) {

						lGroupProcessOwnersList = lProcess_Entity.getGroupProcessOwnersList();
						// As with user owners, a new group list is started if the existing
						// entity carries none.
						if (lGroupProcessOwnersList == null) {
							lGroupProcessOwnersList = new ArrayList();
						}
						if (lGroupProcessOwnersList != null) {
							for (int cnt = 0; cnt < lArrUserForRoles.length; cnt++) {

								lUserInfo = (HashMap) lCacheAcc
										.getRowFromCache(lArrUserForRoles[cnt],
												"USER_INFO");

								if (lUserInfo != null
										&& !lGroupProcessOwnersList
												.contains(lUserInfo))
									lGroupProcessOwnersList.add(lUserInfo);
							}
							lProcess_Entity
									.setGroupProcessOwnersList(lGroupProcessOwnersList);
							lProcessEntityMap.put(lResultSet.getInt(4),
									lProcess_Entity);
						}
					} else {

						// First appearance through a group row: a new group owner list replaces
						// any list on the cached entity, users missing from USER_INFO are skipped,
						// and duplicates within the role are not filtered on this path.
						lProcess_Entity = (Process_Entity) lCacheAcc
								.getRowFromCache(lResultSet.getInt(4),
										"ow_process");
						if (lProcess_Entity != null) {
							lGroupProcessOwnersList = new ArrayList();
							for (int cnt = 0; cnt < lArrUserForRoles.length; cnt++) {
								lUserInfo = (HashMap) lCacheAcc
										.getRowFromCache(lArrUserForRoles[cnt],
												"USER_INFO");
								if (lUserInfo != null)
									lGroupProcessOwnersList.add(lUserInfo);
							}
							lProcess_Entity
									.setGroupProcessOwnersList(lGroupProcessOwnersList);
							lProcessEntityMap.put(lResultSet.getInt(4),
									lProcess_Entity);
						}
					}
                }
            }
            
            //Here we insert all the processes inside the cache including its owners...
            lKeySet = lProcessEntityMap.keySet();
            // Every entity collected above is stored again under its process id, so the
            // "ow_process" entries end up carrying the owner lists.
            lkeyItr = lKeySet.iterator();

            while (lkeyItr.hasNext()) {
                lProcessid = (Integer) lkeyItr.next();
                lProcess_Entity = (Process_Entity) lProcessEntityMap
                        .get(lProcessid);
                this.putRowInCache(lProcess_Entity, new Integer(
                        lProcess_Entity.getProcessId()), "ow_process");

            }

        } catch (SQLException se) {
            // Errors are logged and not rethrown, so a caller cannot tell a failed build from a
            // completed one.
            mLog.fatal("SQLException Error in buildProcessOwnersCache :", se);

        } catch (Exception e) {
            mLog.fatal("Error in buildProcessOwnersCache :", e);

        } finally {

            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("buildProcessOwnersCache ERROR while closing the ResultSet",
                        e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("buildProcessOwnersCache ERROR while closing the Statement ",
                        e);
            }

        }
    }

    /**
     * This method Replaces special characters with escape sequences
     * @param pColSeparator
     * @return the separator with every character escaped by a backslash
     */
    public String replaceSpclChar(String pColSeparator) {

        // Example: "|" becomes the two characters \| and "~^" becomes \~\^, so a regular
        // expression matches each character literally. A null argument raises NullPointerException
        // at the length call.
        String lRepSeparator = null;

        for (int cnt = 0; cnt < pColSeparator.length(); cnt++) {
            if (lRepSeparator == null)
                lRepSeparator = new StringBuilder("\\").append(
                        pColSeparator.charAt(cnt)).toString();
            else
                lRepSeparator = new StringBuilder(lRepSeparator).append("\\")
                        .append(pColSeparator.charAt(cnt)).toString();
        }
        System.out.println(new StringBuilder("lRepSeparator--->").append(
                lRepSeparator).toString());
        return lRepSeparator;
    }

    /**
     * This method returns an array list of Process Tree.
     * @param processName
     * @return the process, task and queue entries of the active processes
     * @throws OWFatalException
     */
    public final ArrayList<Queue_Entity> getProcessTree(String processName)
            throws OWFatalException {
        // Returns one Queue_Entity per queue of each task of each active process; a null or empty
        // processName leaves the label filter out and returns them all.
        PreparedStatement preStmt = null;
        ResultSet rs = null;
        ArrayList<Queue_Entity> processTreeList = new ArrayList<Queue_Entity>();

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Entering getProcessTree");
            }
            StringBuffer lSqlQuery = new StringBuffer();
           
            
            lSqlQuery
		                    .append("SELECT op.processid processid, ");  
		              lSqlQuery
		                    .append("  op.processlabel processlabel, ")
		                    .append("  ot.tasklabel tasklabel,")
		                    .append("  ot.taskid  taskid,")
		                    .append("  oq.queueid queueid, ")
		                    .append("  oq.queuelabel queuelabel ")
		                    .append("FROM ow_process op, ")
		                    .append("  OW_TASK ot, ")
		                    .append("  ow_queue oq ").append("WHERE op.processid=ot.processid ")
		                    .append("AND ot.taskid     =oq.taskid ")
		                    .append("AND ot.processid  =oq.processid ")
		                    .append("AND op.state=0 ");
            if (processName != null && processName.length() > 0) {
                lSqlQuery.append("AND lower(op.processlabel) like ?");
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug(new StringBuilder("getProcessTree : Sql Query :").append(
                        lSqlQuery).toString());
            }
            preStmt = this.mConn.prepareStatement(lSqlQuery.toString());
            if (processName != null && processName.length() > 0) {
                // The name is lower-cased and wrapped in %, so "Loan" becomes "%loan%" and matches
                // any label containing it in any case; % or _ inside the name are not escaped and
                // act as LIKE wildcards.
                preStmt.setString(1, new StringBuilder("%").append(
                        processName.toLowerCase()).append("%").toString());
            }

            rs = preStmt.executeQuery();
            while (rs.next()) {
                Queue_Entity queue_Entity= new Queue_Entity();
                queue_Entity.setProcessId(rs.getInt("processid"));
                queue_Entity.setProcessLabel(rs.getString("processlabel"));
                queue_Entity.setTaskId(rs.getInt("taskid"));
                queue_Entity.setTaskLabel(rs.getString("tasklabel"));
                queue_Entity.setQueueId(rs.getInt("queueid"));
                queue_Entity.setQueueLabel(rs.getString("queuelabel"));
                processTreeList.add(queue_Entity);
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug(new StringBuilder("Exiting getProcessTree :").append(
                        processTreeList.size()).toString());
            }
            return processTreeList;

        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getProcessTree :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getProcessTree :", e);
            throw new OWFatalException("OW-99999");
        } finally {

            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception e) {
                mLog.fatal("getProcessTree ERROR while closing the ResultSet",
                        e);
            }
            try {
                if (preStmt != null) {
                    preStmt.close();
                }
            } catch (Exception e) {
                mLog
                        .fatal(
                                "getProcessTree ERROR while closing the Statement ",
                                e);
            }
        }
    }

    /**
     * This method returns the data from the OW_PROCESS table as single String.
     * 
     * @param pProcessCode Process Code Eg ACT1.
     * @return String as Process XML.
     * @throws OWException can be thrown.
     * @throws OWFatalException can be thrown.
     * 
     */
    
    public String getProcessXML(String pProcessCode) throws OWException,
            OWFatalException {
        // Returns the current XML for a process code, preferring a pending request over the
        // approved version.
        mLog.debug("Inside getProcessXML");
        ResultSet lRst = null;
        PreparedStatement lPreparedStatement = null;
        String lProcessXML = "";
        
        StringBuffer lSqlQuery = new StringBuffer();
        lSqlQuery
                .append("SELECT APPLICATIONID,PROCESSID,PROCESSCODE,VERSION,STATE,XML ");
        lSqlQuery
                .append("FROM OW_PROCESS WHERE STATE = 0 AND PROCESSCODE = ? ");
        // The first branch gives the STATE 0 OW_PROCESS row only when no STATE 1 work row has the
        // code; the second gives the STATE 1 work rows whose ACTION is not 'DELETE'.
        lSqlQuery
                .append("AND PROCESSCODE NOT IN (SELECT PROCESSCODE FROM OW_PROCESS_WORK WHERE STATE = 1 AND PROCESSCODE = ?) ");
        lSqlQuery.append("UNION ALL ");
        lSqlQuery
                .append("SELECT APPLICATIONID,PROCESSID,PROCESSCODE,VERSION,STATE,XML ");
        lSqlQuery
                .append("FROM OW_PROCESS_WORK WHERE ACTION != 'DELETE' AND STATE = 1 AND PROCESSCODE = ? ");
        mLog.debug(new StringBuilder("getProcessXML Query:").append(
                lSqlQuery.toString()).toString());
        try {

            lPreparedStatement = this.mConn.prepareStatement(lSqlQuery
                    .toString());
            lPreparedStatement.setString(1, pProcessCode);
            lPreparedStatement.setString(2, pProcessCode);
            lPreparedStatement.setString(3, pProcessCode);
            lRst = lPreparedStatement.executeQuery();

            // Example: with only a DELETE request pending, the first branch is excluded by the NOT
            // IN and the second by the ACTION test, so no row comes back and WF-30014 is raised.
            if (!lRst.next()) {
                mLog.fatal("No Record found ");
                throw new OWException("WF-30014");
            }
            // If several rows match, the first one returned is used; UNION ALL gives no defined
            // order between them.
            Clob cXml = lRst.getClob("XML");
            lProcessXML = ClobToString(cXml);

        } catch (SQLException e) {
            mLog.fatal("Exception in Fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } catch (OWException owe) {
            mLog.fatal("No record present");
            throw owe;
        } catch (Exception e) {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        } finally {
            DBResourceUtil.closeResource(lRst);
            DBResourceUtil.closeResource(lPreparedStatement);
        }
        return lProcessXML;

    }

    /**
     * This method converts the CLOB data from database to String.
     * 
     * @param cl Clob object.
     * @return String as Process XML.
     * @throws IOException can be thrown.
     * @throws SQLException can be thrown.
     * 
     */
    
    public static String ClobToString(Clob cl) throws IOException, SQLException {
        // Reads the CLOB through a BufferedReader line by line and joins the lines with no
        // separator, so line breaks in the stored text are not kept; a null CLOB yields "".
        mLog.debug("Inside ClobToString");
        if (cl == null)
            return "";
        StringBuffer strOut = null;
        BufferedReader br = null;
        String aux;
        try {
            strOut = new StringBuffer();
            br = new BufferedReader(cl.getCharacterStream());
            while ((aux = br.readLine()) != null)
                strOut.append(aux);
            mLog.debug(new StringBuilder("Leaving ClobToString strOut:")
                    .append(strOut.toString()).toString());
        } catch (Exception owe) {
            // A read failure is logged, not thrown, and the text read up to that point is
            // returned.
            mLog.fatal(new StringBuilder("Error in ClobToString:").append(owe)
                    .toString());
        } finally {
            if (br != null)
                try {
                    br.close();
                } catch (IOException ioex) {
                    mLog.fatal("Exception occurred in ClobToString:", ioex);
                }
        }
        return strOut.toString();
    }
    /**
     * This method retrieves the id and label of the active processes from the
     * OW_PROCESS table that have non-product or operation level queues.
     * 
     * @return WFCachedRowSet holding the process ids and labels, empty when
     * no such queue exists.
     * @throws OWFatalException The exception is thrown in case of any
     * errors.
     */
    public final WFCachedRowSet getProcessWithNonProdLevlQueues()
            throws OWFatalException {
        // Asks Queue_Store for queues with the argument 0 and takes the process id from index 3 of
        // each returned Object[].
        Statement stmt = null;
        ResultSet rs = null;
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
        Object[] row = null;
        Queue_Store queueStore = new Queue_Store();
        try {
            queueStore.setConnection(this.mConn);
            List<Object> queueDetailList = queueStore.getNonProductOrOperationQueuesForProcess(0);
           
            if (queueDetailList!= null && !queueDetailList.isEmpty()) {
            	String processIds="";
            	for(Object obj :queueDetailList){
            		Object[] queueDetail =(Object[]) obj;
            		// Example: queue rows with process ids 11, 12 and 11 give "11,12,11,", and the
            		// trailing comma is cut before the list goes into IN (...); a repeated id does
            		// not repeat result rows.
            		processIds=new StringBuilder(processIds).append(queueDetail[3]).append(",").toString();
            	}
            	if (mLog.isDebugEnabled()) {
                    mLog.debug("Entering getAllProcesses");
                }
                stmt = this.mConn.createStatement();

                String strSql = new StringBuilder(
                        "Select processid, processlabel from ow_process where state=0 and processid in (").append(
                        		processIds.substring(0, processIds.length()-1)).append(") order by processlabel").toString();
                if (mLog.isDebugEnabled()) {
                    mLog.debug(strSql);
                }
                rs = stmt.executeQuery(strSql);
                lCachedRowSet.populate(rs);

                if (mLog.isDebugEnabled()) {
                    mLog.debug(new StringBuilder("Exiting ").append(
                            lCachedRowSet.size()).toString());
                }
                return lCachedRowSet;
            }
                
                
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getAllProcesses :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getAllProcesses :", e);
            throw new OWFatalException("OW-99999");
        } finally {

            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception e) {
                mLog.fatal("getAllProcesses ERROR while closing the ResultSet", e);
            }
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
                mLog.fatal("getAllProcesses ERROR while closing the Sattement ", e);
            }
        }
        return lCachedRowSet;
    }
    
    /**
     * Writes pClobData into the XML CLOB of one row, either the work row for pReqId or the
     * OW_PROCESS row for pProcessId and pVersionNo. SELECT ... FOR UPDATE locks the row and
     * returns a writable CLOB locator, and the lock lasts until the caller's transaction ends.
     */
    private void insertClobData(boolean isWorkTable ,int pReqId,int pProcessId,String pVersionNo,String pClobData,Connection pConn)throws Exception
    {
    	PreparedStatement lPrepareStatement = null; 
    	ResultSet lResultSet = null;
    	BufferedWriter lBufferedWriter = null;
    	StringBuffer lStrBuff = new StringBuffer();
    	if(isWorkTable)
    	{
    		lStrBuff.append("SELECT XML FROM OW_PROCESS_WORK WHERE REQID=? ")
    				.append(" FOR UPDATE");
    	}
    	else
    	{
        lStrBuff.append("SELECT XML FROM OW_PROCESS WHERE PROCESSID=? AND VERSION=? ")
				.append(" FOR UPDATE");
    	}
        if (mLog.isDebugEnabled()) {
            mLog.debug(new StringBuilder("Query in insertIntoRequestTable").append(
            		lStrBuff.toString()).toString());
        }
    	
    	try
    	{
    		lPrepareStatement =  pConn.prepareStatement(lStrBuff.toString());
    		if(isWorkTable)
    		{
    			lPrepareStatement.setInt(1, pReqId);
    		}
    		else
    		{
    			lPrepareStatement.setInt(1, pProcessId);
    			lPrepareStatement.setString(2, pVersionNo);
    		}
    		lResultSet = lPrepareStatement.executeQuery();
    		// If no row matches, nothing is written and no error is raised; callers first insert
    		// or update the row with empty_clob() so that a locator exists.
    		if(lResultSet.next())
    		{
    			if (mLog.isDebugEnabled()) {
                    mLog.debug("Got record");
                }
    			
    			// Update the locked record.
    			
    			Clob lSqlClob = lResultSet.getClob(1);
    			// The writer for the locator comes from the default ProxyBlob; flush pushes the
    			// buffered text into it before both writers are closed.
    			ProxyBlob lProxyBlob = ProxyBlobFactory.getDefaultProxyBlob();
    			
				Writer lWriter = lProxyBlob.getWriter(lSqlClob);
	            lBufferedWriter = new BufferedWriter(lWriter);
	            // A null pClobData makes write throw NullPointerException, which is logged and
	            // rethrown to the caller.
	            lBufferedWriter.write(pClobData);
	            lBufferedWriter.flush();
	            
	            lBufferedWriter.close();
	            lWriter.close();
	            if (mLog.isDebugEnabled()) {
                    mLog.debug("record updated");
                }
    		}
    	}
    	catch(Exception e)
    	{
    		mLog.fatal("Excpetion",e);
    		// Unlike most methods here the original exception is rethrown, leaving its wrapping to
    		// the calling request method.
    		throw e;
    	}
    	finally
    	{
    		DBResourceUtil.closeResource(lResultSet);
    		DBResourceUtil.closeResource(lPrepareStatement);
    		if(lBufferedWriter != null)
    		{
    		try {
				lBufferedWriter.close();
			} catch (IOException ioex) {
				mLog.fatal("Exception :", ioex);
			}
    		}
    	}
    }

}
