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

/*
 * Process lookup and maintenance operations: deleting processes and their
 * owners, and querying process id and label lists, cached row sets and
 * latest versions.
 */
public class Process_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger.getInstance(Process_Store.class
			.getName());

	/**
	 * This class never sets or reads this field.
	 */
	Application_Store mApplicationStore;

	/**
	 * Nothing in this class reads or writes this flag.
	 */
	private static boolean mReadPropfile = false;

	public final void deleteProcess(int pProcessid, int pVersion)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		int lRowCount = 0;
		try {

			StringBuffer lSqlQuery = new StringBuffer();

			// Unlike the query methods, this statement has no mWFSchema prefix, so it resolves in
			// the connection's default schema.
			lSqlQuery.append("delete from OW_PROCESS");
			lSqlQuery.append(" where processid = ? and version = ?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("deleteProcess : " + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pProcessid);
			lPreparedStatement.setInt(2, pVersion);
			lRowCount = lPreparedStatement.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog.debug("deleteProcess : lRowCount : " + lRowCount);
			}
			// A row count other than 1 is only logged at debug level: deleting nothing, or several
			// rows, still returns normally.
			if (lRowCount != 1) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Can not be deleteed from OW_PROCESS");
				}
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Record is inserted");
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteProcess :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in deleteProcess :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// An error while closing is logged and swallowed, so it never replaces the exception
			// already thrown or the normal return.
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
		PreparedStatement lPreparedStatement = null;
		int lRowCount = 0;
		try {

			StringBuffer lSqlQuery = new StringBuffer();

			// This table is also used without the mWFSchema prefix.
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
			// Any number of owner rows, including none, may be deleted; a count other than 1 is
			// only logged and never raised.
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
			// This query has no mWFSchema prefix and returns only processes with state 0, ordered
			// by label.
			String strSql = "Select processid, processlabel from ow_process where state=0 order by processlabel";
			if (mLog.isDebugEnabled()) {
				mLog.debug(strSql);
			}

			rs = stmt.executeQuery(strSql);

			while (rs.next()) {
				// A fresh array is allocated for each row; reusing one array would make every
				// Vector entry the same object holding the last row.
				row = new Object[2];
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
			// The result set is closed before its statement, and each close has its own try so
			// that one failure does not skip the other.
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
			// The rows are copied into the cached row set before the finally block closes the
			// result set and statement, so the return value stays readable after they are closed.
			lCachedRowSet.populate(rs);

			if (mLog.isDebugEnabled()) {
				mLog.debug("Exiting " + lCachedRowSet.size());
			}
			// Returning from inside try still runs the finally block, which closes the result set
			// before the statement.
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
	 * Returns the active processes of one application as Object[2] rows holding {processid,
	 * processlabel}, ordered by label.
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
			// mWFSchema is put in front of the table name as it stands, so it must be empty or end
			// with a separator.
			String strSql = "Select processid, processlabel from "
					+ mWFSchema + "ow_process where state=0 and applicationid = ? "
					+ "order by processlabel";
			stmt = mConn.prepareStatement(strSql);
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
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		String lUserString = null;

		try {

			// The user filter is added only for a non-null user id; a null id returns the
			// processes of every user in the application.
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
			// The application id is always parameter 1, so any optional filter has to bind after
			// it.
			lSqlQuery.append(" WHERE APPLICATIONID = ? ").append(lUserString)
					.append(" ORDER BY ").append("PROCESSLABEL");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getApplicationProcesses : " + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, p_iApplicationId);
			// The second placeholder exists only when the user clause was appended, so this test
			// must stay in step with the ternary above.
			if (!"".equals(lUserString)) {
				lPreparedStatement.setString(2, lUserId);
			}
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
	 * This method gets all the OW_PROCESS entries for a byt applicationid
	 * 
	 */
	public final Vector getApplicationProcesses(int p_iApplicationId)
			throws OWFatalException {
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

			// Each row becomes Object[2] {PROCESSID, PROCESSLABEL}, with values kept as the
			// driver's objects rather than converted to int or String.
			while (lResultSet.next()) {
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
			// STATE=0 limits the result to active processes, unlike the v_user_process query,
			// which has no state filter.
			lSqlQuery.append(" WHERE APPLICATIONID = ? AND STATE=0 ").append(
					" ORDER BY ").append("PROCESSLABEL");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getApplicationProcesses : " + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, p_iApplicationId);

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

			// The item type list is built from the product entity; when no entity is found it
			// stays empty.
			objproduct_Entity = (Product_Entity) objProduct_Store
					.getProductEntity(p_iItemtypeId);
			if (objproduct_Entity != null) {
				String lOperationsEnabledProduct = objproduct_Entity
						.getIsOperationsEnabled();

				// Only a product flagged "Y", in any case, brings its child products into the
				// filter; any other flag, or null, filters on the product alone.
				if ("Y".equalsIgnoreCase(lOperationsEnabledProduct)) {
					sbItemtypeIds.append(p_iItemtypeId);

					List<Product_Entity> lProductEntityChildList = objproduct_Entity
							.getChildProductList();
					// Example: product 7 with children 12 and 15 gives the list "7,12,15".
					int lProductChildListSize = lProductEntityChildList.size();
					if (lProductChildListSize != 0) {

						// Child ids are appended straight into the SQL text rather than bound, so
						// they must stay integers from the product entity.
						for (Product_Entity objProductChildEntity : lProductEntityChildList) {
							sbItemtypeIds.append(",").append(
									objProductChildEntity.getProductId());
						}

					}

				} else {
					sbItemtypeIds.append(p_iItemtypeId);
				}
			}

			StringBuffer lSqlQuery = new StringBuffer();
			// The outer join (+) on L keeps processes with no label in the requested language, and
			// NVL then falls back to PROCESSLABEL.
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

			// This query runs on getConnection(), while the other methods use mConn directly.
			lPreparedStatement = this.getConnection().prepareStatement(
					lSqlQuery.toString());
			// The language code is the only bound parameter; the item type ids are part of the SQL
			// text.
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
		// The "0" default is returned only when no row is read; a query with no matching process
		// still overwrites it.
		String lVersion = "0";
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("getLatestVersion : pSrno :" + pSrno);
			}
			StringBuffer lSqlQuery = new StringBuffer();
			// MAX of TO_NUMBER(VERSION) orders versions numerically, so "10" ranks above "9"; a
			// non-numeric VERSION fails the conversion and surfaces as OW-0043.
			lSqlQuery.append("select MAX(TO_NUMBER(VERSION)) from ").append(mWFSchema).append("OW_PROCESS");
			// Only the highest PROCESSID carrying this SRNO is considered, so versions of older
			// process ids with the same SRNO never count.
			lSqlQuery.append(" where PROCESSID = (select max(PROCESSID) from ")
					.append(mWFSchema).append("OW_PROCESS where SRNO = ?)");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getLatestVersion : SqlQuery :"
						+ lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pSrno);
			lResultSet = lPreparedStatement.executeQuery();

			// An aggregate query always returns one row, so when no process matches the SRNO the
			// column is SQL NULL and getString yields null, not the "0" default.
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

}
