/*
 * Reads the rule names and ids for a product from TB_PRODUCT_RULES_MASTER, ordered by rule name,
 * over the inherited connection with the inherited schema prefix. The rows go into a
 * WFCachedRowSet before the finally block closes the result set and statement. SQL errors become
 * an OWFatalException with code OW-0043, and any other exception becomes one with OW-99999.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class RuleEng_Store extends Base_Store {

	/**
	 * Logger for this class
	 */
	private static WFLogger mLog = WFLogger.getInstance(RuleEng_Store.class
			.getName());

	/**
	 * @return The rules
	 * @throws OWFatalException
	 */
	public final WFCachedRowSet getRules(int productId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT RULE_NAME,RULE_ID from  ").append(
					mWFSchema).append("TB_PRODUCT_RULES_MASTER ");
			// The int product id is concatenated into the SQL text, so the prepared statement has
			// no bind parameters.
			lSqlQuery.append(" WHERE PRODUCT_ID = " + productId
					+ " ORDER BY RULE_NAME");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getRules : " + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			// The row set is filled here, before the finally block closes the result set and the
			// statement it was read from.
			lCachedRowSet.populate(lResultSet);

			return lCachedRowSet;

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getRules :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getRules :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// Each close has its own try, so a failure closing the result set still lets the
			// statement be closed.
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getRules ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getRules ERROR while closing the Statement ", e);
			}
		}
	}

	public final HashMap getRuleObject(int ruleId) {
		String sqlQuery = "";
		try {
			sqlQuery = "SELECT";
		} catch (Exception e) {

		}
		return null;
	}
}
