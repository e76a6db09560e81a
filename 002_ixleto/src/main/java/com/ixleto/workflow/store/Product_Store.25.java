package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Data access for product reference tables and their column mappings. It reads from the
 * per-request work tables and from the per-product master tables, and copies work rows into the
 * master and history tables. All methods use the caller's connection and never commit or close it,
 * so transaction boundaries belong to the caller.
 */
public class Product_Store extends Base_Store implements IStore {
	private static WFLogger mLog = WFLogger.getInstance(Product_Store.class
			.getName());

	// Gets the product reference tables for the product id from table
	// TB_PRODUCT_REF_MASTER
	public final String getReferenceTablesForProductFromMaster(Connection pConn, int lProductId)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lRefTable = new String();
		Object[] lRow = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			// mWFSchema is concatenated directly before the table name, so it must already carry
			// its own trailing separator, or be empty.
			lSqlQuery
					.append("SELECT REF_MASTER_TABLE_NAME,IS_PARENT FROM "
							+ mWFSchema + "TB_PRODUCT_REF_MASTER");
			lSqlQuery
					.append(" WHERE PRODUCT_ID = ? ORDER BY REF_MASTER_TABLE_NAME");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getReferenceTablesForProductFromMaster : "
						+ lSqlQuery.toString() + " lProductId : "
						+ lProductId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lProductId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				// Builds "TABLE,ISPARENT;" per row, for example two rows give "A,1;B,0;". Every
				// entry ends in ";", and no rows give an empty string rather than null. A null
				// column is appended as the text "null".
				lRefTable = lRefTable + lResultSet.getString(1) + ","
						+ lResultSet.getString(2) + ";";
			}
			return lRefTable;

		} catch (SQLException se) {
			mLog.fatal(
					"SQLException Error in getReferenceTablesForProductFromMaster :",
					se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getReferenceTablesForProductFromMaster :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// Each close has its own try, so a failure closing the ResultSet still lets the
			// statement close, and close errors are logged without replacing the method's result
			// or exception.
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal(
						"getReferenceTablesForProductFromMaster ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getReferenceTablesForProductFromMaster  ERROR while closing the Statement ",
						e);
			}
		}
	}

	// Gets the product reference mapping for the product id from table
	// TB_PROD_REF_MAPPING_MASTER
	public final ArrayList getReferenceMappingForProductFromMaster(Connection pConn,
			int lProductId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		ArrayList lRefMappingVector = new ArrayList();
		Object[] lRow = null;

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT REF_MASTER_TBL_NAME,REF_MASTER_TBL_COL,REF_DETAIL_TBL_NAME,REF_DETAIL_TBL_COL FROM "
							+ mWFSchema + "TB_PROD_REF_MAPPING_MASTER");
			lSqlQuery
					.append(" WHERE PRODUCT_ID = ? ORDER BY REF_MASTER_TBL_NAME");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getReferenceMappingForProductFromMaster : "
						+ lSqlQuery.toString() + " lProductId : " + lProductId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lProductId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				// Each element is an Object[4] in select order: master table, master column,
				// detail table, detail column. Callers index by position, so the SELECT column
				// order must not change. No rows give an empty list.
				lRow = new Object[4];
				lRow[0] = lResultSet.getObject(1);
				lRow[1] = lResultSet.getObject(2);
				lRow[2] = lResultSet.getObject(3);
				lRow[3] = lResultSet.getObject(4);
				lRefMappingVector.add(lRow);
			} // end of while
			return lRefMappingVector;

		} catch (SQLException se) {
			mLog.fatal(
					"SQLException Error in getReferenceMappingForProductFromMaster :",
					se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getReferenceMappingForProductFromMaster :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal(
						"getReferenceMappingForProductFromMaster ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getReferenceMappingForProductFromMaster  ERROR while closing the Statement ",
						e);
			}
		}
	}

	// Gets the product reference tables for the reqId from table
	// TB_PRODUCT_REF_WORK
	public final String getReferenceTablesForProduct(Connection pConn, int reqId)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lRefTable = new String();
		Object[] lRow = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT REF_MASTER_TABLE_NAME,IS_PARENT FROM "
					+ mWFSchema + "TB_PRODUCT_REF_WORK");
			lSqlQuery
					.append(" WHERE REQID = ? ORDER BY REF_MASTER_TABLE_NAME");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getReferenceTablesForProduct : "
						+ lSqlQuery.toString() + " reqid : " + reqId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, reqId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				// Same "name,isParent;" encoding as getReferenceTablesForProductFromMaster, but
				// read from the work table by request id.
				lRefTable = lRefTable + lResultSet.getString(1) + ","
						+ lResultSet.getString(2) + ";";
			}

			return lRefTable;

		} catch (SQLException se) {
			mLog
					.fatal(
							"SQLException Error in getReferenceTablesForProduct :",
							se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getReferenceTablesForProduct :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog
						.fatal(
								"getProductsForgetReferenceTablesForProductQueue ERROR while closing the ResultSet",
								e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog
						.fatal(
								"getReferenceTablesForProduct  ERROR while closing the Statement ",
								e);
			}
		}
	}

	// Gets the product reference mapping for the reqId from table
	// TB_PROD_REF_MAPPING_WORK
	public final ArrayList getReferenceMappingForProduct(Connection pConn, int reqId)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		ArrayList lRefMappingVector = new ArrayList();
		Object[] lRow = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT REF_MASTER_TBL_NAME,REF_MASTER_TBL_COL,REF_DETAIL_TBL_NAME,REF_DETAIL_TBL_COL FROM "
							+ mWFSchema + "TB_PROD_REF_MAPPING_WORK");
			lSqlQuery
					.append(" WHERE REQID = ? ORDER BY REF_MASTER_TBL_NAME");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getReferenceMappingForProduct : "
						+ lSqlQuery.toString() + " reqid : " + reqId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, reqId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				// Same Object[4] layout as getReferenceMappingForProductFromMaster, taken from the
				// work table for reqId.
				lRow = new Object[4];
				lRow[0] = lResultSet.getObject(1);
				lRow[1] = lResultSet.getObject(2);
				lRow[2] = lResultSet.getObject(3);
				lRow[3] = lResultSet.getObject(4);
				lRefMappingVector.add(lRow);
			} // end of while
			return lRefMappingVector;

		} catch (SQLException se) {
			mLog
					.fatal(
							"SQLException Error in getReferenceMappingForProduct :",
							se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getReferenceMappingForProduct :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog
						.fatal(
								"getReferenceMappingForProduct ERROR while closing the ResultSet",
								e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog
						.fatal(
								"getReferenceTablesForProduct  ERROR while closing the Statement ",
								e);
			}
		}
	}

	// Inserts into the product reference master table
	// TB_PRODUCT_REF_MASTER
	public final void insertProductReferenceMaster(Connection pConn, int reqId,
			int lItemTypeId) throws OWFatalException {
		// No query here returns a ResultSet, so lResultSet stays null and its close in finally is
		// skipped.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
			// Remove the old data
			StringBuffer lSqlQuery = new StringBuffer();
			// Replace pattern: every existing row for this product id is removed first, so the
			// copy below leaves the master holding exactly the work rows of reqId. Running the
			// method twice for the same reqId therefore gives the same result rather than
			// duplicates. If the work table has no rows for reqId, the product ends up with no
			// master rows at all.
			lSqlQuery.append("DELETE FROM " + mWFSchema
					+ "TB_PRODUCT_REF_MASTER WHERE PRODUCT_ID =?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("insertProductReferenceMaster : "
						+ lSqlQuery.toString() + " lItemTypeId : "
						+ lItemTypeId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lItemTypeId);
			lPreparedStatement.executeUpdate();
			// Only the DELETE statement is closed here. The variable is then reassigned to the
			// INSERT statement, so the finally block closes only that second one.
			if (lPreparedStatement != null)
				lPreparedStatement.close();
			// End of deleting data

			// Insert into master table
			lSqlQuery = new StringBuffer();
			// INSERT ... SELECT copies the work rows in one statement. The first parameter stamps
			// every copied row with lItemTypeId as PRODUCT_ID, and the second selects the work
			// rows by REQID.
			lSqlQuery
					.append("INSERT INTO "
							+ mWFSchema
							+ "TB_PRODUCT_REF_MASTER(PRODUCT_ID,REF_MASTER_TABLE_NAME,IS_PARENT,GRID_ID)");
			// The leading space keeps "GRID_ID)" and "SELECT" apart once the two parts are
			// concatenated.
			lSqlQuery
					.append(" SELECT ?,REF_MASTER_TABLE_NAME,IS_PARENT,GRID_ID FROM "
							+ mWFSchema + "TB_PRODUCT_REF_WORK WHERE REQID = ?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("insertProductReferenceMaster : "
						+ lSqlQuery.toString() + " reqid : " + reqId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lItemTypeId);
			lPreparedStatement.setInt(2, reqId);
			lPreparedStatement.executeUpdate();
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertProductReferenceMaster :",
					se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in insertProductReferenceMaster :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog
						.fatal(
								"insertProductReferenceMaster ERROR while closing the ResultSet",
								e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog
						.fatal(
								"insertProductReferenceMaster  ERROR while closing the Statement ",
								e);
			}
		}
	}

	// Inserts into the product reference mapping master table
	// TB_PROD_REF_MAPPING_MASTER
	public final void insertProductReferenceMappingMaster(Connection pConn, int reqId,
			int lItemTypeId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
			// Remove the old data
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("DELETE FROM " + mWFSchema
					+ "TB_PROD_REF_MAPPING_MASTER WHERE PRODUCT_ID =?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("insertProductReferenceMappingMaster : "
						+ lSqlQuery.toString() + " lItemTypeId : "
						+ lItemTypeId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lItemTypeId);
			lPreparedStatement.executeUpdate();
			if (lPreparedStatement != null)
				lPreparedStatement.close();
			// End of deleting data

			// Insert into master table
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("INSERT INTO "
							+ mWFSchema
							+ "TB_PROD_REF_MAPPING_MASTER(PRODUCT_ID,REF_MASTER_TBL_NAME,REF_MASTER_TBL_COL,REF_DETAIL_TBL_NAME,REF_DETAIL_TBL_COL)");
			// No leading space here, so the text reads "...REF_DETAIL_TBL_COL)SELECT ...". Any
			// edit to either part must keep that join valid SQL.
			lSqlQuery
					.append("SELECT ?,REF_MASTER_TBL_NAME,REF_MASTER_TBL_COL,REF_DETAIL_TBL_NAME,REF_DETAIL_TBL_COL FROM "
							+ mWFSchema + "TB_PROD_REF_MAPPING_WORK WHERE REQID = ?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("insertProductReferenceMappingMaster : "
						+ lSqlQuery.toString() + " reqid : " + reqId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lItemTypeId);
			lPreparedStatement.setInt(2, reqId);
			lPreparedStatement.executeUpdate();
		} catch (SQLException se) {
			mLog.fatal(
					"SQLException Error in insertProductReferenceMappingMaster :",
					se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog
					.fatal("Error in insertProductReferenceMappingMaster :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog
						.fatal(
								"insertProductReferenceMappingMaster ERROR while closing the ResultSet",
								e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog
						.fatal(
								"insertProductReferenceMappingMaster  ERROR while closing the Statement ",
								e);
			}
		}
	}

	// Updates the product reference master table
	// TB_PRODUCT_REF_MASTER
	public final void updateProductReferenceMaster(Connection pConn, int reqId,
			int lItemTypeId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		try {
			// Remove the old data
			StringBuffer lSqlQuery = new StringBuffer();
			// Same delete-then-copy sequence as insertProductReferenceMaster. The "update" is a
			// full replace of the product's master rows from the work rows of reqId, not a
			// row-by-row update.
			lSqlQuery.append("DELETE FROM " + mWFSchema
					+ "TB_PRODUCT_REF_MASTER WHERE PRODUCT_ID =?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("updateProductReferenceMaster : "
						+ lSqlQuery.toString() + " lItemTypeId : "
						+ lItemTypeId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lItemTypeId);
			lPreparedStatement.executeUpdate();
			if (lPreparedStatement != null)
				lPreparedStatement.close();
			// End of deleting data

			// Insert into master table
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("INSERT INTO "
							+ mWFSchema
							+ "TB_PRODUCT_REF_MASTER(PRODUCT_ID,REF_MASTER_TABLE_NAME,IS_PARENT,GRID_ID)");
			lSqlQuery
					.append(" SELECT ?,REF_MASTER_TABLE_NAME,IS_PARENT,GRID_ID FROM "
							+ mWFSchema + "TB_PRODUCT_REF_WORK WHERE REQID = ?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("updateProductReferenceMaster : "
						+ lSqlQuery.toString() + " reqid : " + reqId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lItemTypeId);
			lPreparedStatement.setInt(2, reqId);
			lPreparedStatement.executeUpdate();
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in updateProductReferenceMaster :",
					se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in updateProductReferenceMaster :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog
						.fatal(
								"updateProductReferenceMaster ERROR while closing the ResultSet",
								e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog
						.fatal(
								"updateProductReferenceMaster  ERROR while closing the Statement ",
								e);
			}
		}
	}

	// Updates the product reference mapping master table
	// TB_PROD_REF_MAPPING_MASTER
	public final void updateProductReferenceMappingMaster(Connection pConn, int reqId,
			int lItemTypeId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		try {

			// Remove the old data
			StringBuffer lSqlQuery = new StringBuffer();
			// Same delete-then-copy sequence as insertProductReferenceMappingMaster, replacing all
			// mapping master rows for lItemTypeId.
			lSqlQuery.append("DELETE FROM " + mWFSchema
					+ "TB_PROD_REF_MAPPING_MASTER WHERE PRODUCT_ID =?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("updateProductReferenceMappingMaster : "
						+ lSqlQuery.toString() + " lItemTypeId : "
						+ lItemTypeId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lItemTypeId);
			lPreparedStatement.executeUpdate();
			if (lPreparedStatement != null)
				lPreparedStatement.close();
			// End of deleting data

			// Insert into master table
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("INSERT INTO "
							+ mWFSchema
							+ "TB_PROD_REF_MAPPING_MASTER(PRODUCT_ID,REF_MASTER_TBL_NAME,REF_MASTER_TBL_COL,REF_DETAIL_TBL_NAME,REF_DETAIL_TBL_COL)");
			// As in insertProductReferenceMappingMaster, the closing parenthesis and SELECT are
			// joined with no space.
			lSqlQuery
					.append("SELECT ?,REF_MASTER_TBL_NAME,REF_MASTER_TBL_COL,REF_DETAIL_TBL_NAME,REF_DETAIL_TBL_COL FROM "
							+ mWFSchema + "TB_PROD_REF_MAPPING_WORK WHERE REQID = ?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("updateProductReferenceMappingMaster : "
						+ lSqlQuery.toString() + " reqid : " + reqId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lItemTypeId);
			lPreparedStatement.setInt(2, reqId);
			lPreparedStatement.executeUpdate();
		} catch (SQLException se) {
			mLog.fatal(
					"SQLException Error in updateProductReferenceMappingMaster :",
					se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog
					.fatal("Error in updateProductReferenceMappingMaster :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog
						.fatal(
								"updateProductReferenceMappingMaster ERROR while closing the ResultSet",
								e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog
						.fatal(
								"updateProductReferenceMappingMaster  ERROR while closing the Statement ",
								e);
			}
		}
	}

	// Inserts into the product reference mapping audit table
	// TB_PROD_REF_MAPPING_HISTORY
	public final void insertIntoProductRefMappingAuditTable(Connection pConn, int reqId,
			int lItemTypeId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		try {
			// Transfer the data from work table to audit table
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery
					.append("INSERT INTO "
							+ mWFSchema
							+ "TB_PROD_REF_MAPPING_HISTORY(PRODUCT_ID,REF_MASTER_TBL_NAME,REF_MASTER_TBL_COL,REF_DETAIL_TBL_NAME,REF_DETAIL_TBL_COL,REQID)");
			// Parameter order: 1 is the product id written to PRODUCT_ID, 2 is reqId written into
			// the REQID column of the history row, and 3 is reqId again as the filter on the work
			// table. Nothing is deleted first, so calling this twice for one reqId adds the rows
			// twice.
			lSqlQuery
					.append("SELECT ?,REF_MASTER_TBL_NAME,REF_MASTER_TBL_COL,REF_DETAIL_TBL_NAME,REF_DETAIL_TBL_COL,? FROM "
							+ mWFSchema + "TB_PROD_REF_MAPPING_WORK WHERE REQID = ?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("insertIntoProductRefMappingAuditTable : "
						+ lSqlQuery.toString() + " reqid : " + reqId + " lItemTypeId:" + lItemTypeId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lItemTypeId);
			lPreparedStatement.setInt(2, reqId);
			lPreparedStatement.setInt(3, reqId);
			lPreparedStatement.executeUpdate();
		} catch (SQLException se) {
			mLog
					.fatal(
							"SQLException Error in insertIntoProductRefMappingAuditTable :",
							se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in insertIntoProductRefMappingAuditTable :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog
						.fatal(
								"insertIntoProductRefMappingAuditTable ERROR while closing the ResultSet",
								e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog
						.fatal(
								"insertIntoProductRefMappingAuditTable  ERROR while closing the Statement ",
								e);
			}
		}
	}

}
