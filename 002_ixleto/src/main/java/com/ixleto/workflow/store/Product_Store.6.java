package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Store for product data; reference rows are keyed by product id and copied into work tables per
 * request id.
 */
public class Product_Store extends Base_Store implements IStore{

	private static WFLogger mLog = null;
	
	static{
		mLog = WFLogger.getInstance(Product_Store.class.getName());
		
	}

	// Copies the product's reference master rows and reference mapping rows
	// into the work tables for the product's current request.
	private void setReferenceDataEntityVariable(Connection pConn,
			Product_Entity lProductEntity) throws OWException,
			OWFatalException {
		// Read once for both SELECT filters; the inserts read the product id from the entity
		// again.
		int lProdId = lProductEntity.getProductId();
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		ArrayList lRefMasterTableList = null;
		ArrayList lRefMasterGridId = null;
		ArrayList lMapRefTableNameList = null;
		ArrayList lMapRefMasterTblColList = null;

		ArrayList lMapRefDetailTblNameList = null;
		ArrayList lMapRefDetailTblColList = null;
		PreparedStatement lPrepareStatement = null;

		if (mLog.isDebugEnabled()) {
			mLog.debug("Begin setReferenceDataEntityVariable method lProductEntity ="
					+ lProductEntity + " ,lProdId =" + lProdId);
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("SELECT ");
			lSqlQuery.append("REF_MASTER_TABLE_NAME,GRID_ID ");
			lSqlQuery.append("FROM ");
			// mWFSchema is prepended directly to the table name, so it must carry its own
			// separator or be empty.
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_PRODUCT_REF_MASTER WHERE ");
			lSqlQuery.append("PRODUCT_ID=?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getAuthViewData -> setReferenceDataEntityVariable TB_PRODUCT_REF_WORK Query:"
						+ lSqlQuery.toString());
			}
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, lProdId);
			lRst = stmt.executeQuery();

			if (mLog.isDebugEnabled()) {
				mLog.debug("getAuthViewData -> setReferenceDataEntityVariable lRst :"
						+ lRst);
			}
			lRefMasterTableList = new ArrayList();
			lRefMasterGridId = new ArrayList();
			while (lRst.next()) {
				lRefMasterTableList.add(lRst.getString("REF_MASTER_TABLE_NAME"));
				lRefMasterGridId.add(lRst.getString("GRID_ID"));

			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getAuthViewData -> setReferenceDataEntityVariable lRefMasterTableList :"
						+ lRefMasterTableList);
			}

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_PRODUCT_REF_WORK(PRODUCT_ID, REQID, REF_MASTER_TABLE_NAME,GRID_ID");
			lStrBuff.append(" ) VALUES( ");
			lStrBuff.append("?,?,?,?)");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getAuthViewData -> setReferenceDataEntityVariable Query :"
						+ lStrBuff.toString());
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			if (mLog.isDebugEnabled()) {
				mLog.debug("getAuthViewData -> setReferenceDataEntityVariable lRefMasterTableList.size() :"
						+ lRefMasterTableList.size());
			}
			// The two lists are filled in lockstep by one loop, so index i pairs a table name with
			// its grid id. Zero master rows means no inserts, not an error.
			for (int i = 0; i < lRefMasterTableList.size(); i++) {
				// Product id and request id come from the entity on every row, so all copied rows
				// share one PRODUCT_ID/REQID pair; running twice for the same request inserts
				// duplicates.
				lPrepareStatement.setInt(1, lProductEntity.getProductId());
				lPrepareStatement.setInt(2, lProductEntity.getReqID());
				lPrepareStatement.setObject(3, lRefMasterTableList.get(i));
				lPrepareStatement.setObject(4, lRefMasterGridId.get(i));
				// One executeUpdate per row, no batching; a failure part way leaves earlier rows
				// inserted unless the caller's connection rolls back.
				lPrepareStatement.executeUpdate();
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getAuthViewData -> setReferenceDataEntityVariable Loging out");
			}

		} catch (SQLException e) {
			// SQL failures map to WF-1002 and any other exception to WF-10001; the cause is kept
			// for the log and caller.
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;

		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;

		} finally {

			// Close failures are only logged so they never hide an exception already being thrown
			// from the try block.
			try {
				DBResourceUtil.closeResource(lPrepareStatement);
				DBResourceUtil.closeResource(stmt);
				DBResourceUtil.closeResource(lRst);
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}

		// Second, independent pass: mapping rows are read and copied the same way. It runs only if
		// the first pass did not throw, since any failure there is rethrown before reaching here.
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("REF_MASTER_TBL_NAME,REF_MASTER_TBL_COL,REF_DETAIL_TBL_NAME,REF_DETAIL_TBL_COL ");
			lSqlQuery.append("FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_PROD_REF_MAPPING_MASTER WHERE ");
			lSqlQuery.append("PRODUCT_ID=?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getAuthViewData -> setReferenceDataEntityVariable TB_PRODUCT_REF_WORK Query:"
						+ lSqlQuery.toString());
			}
			// stmt, lRst and lPrepareStatement are reused after the first finally closed them;
			// each is reassigned before use here.
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, lProdId);
			lRst = stmt.executeQuery();

			if (mLog.isDebugEnabled()) {
				mLog.debug("getAuthViewData -> setReferenceDataEntityVariable lRst second:"
						+ lRst);
			}

			lMapRefTableNameList = new ArrayList();
			lMapRefMasterTblColList = new ArrayList();
			lMapRefDetailTblNameList = new ArrayList();
			lMapRefDetailTblColList = new ArrayList();
			while (lRst.next()) {

				// Columns are read by position here, matching the order in the SELECT above;
				// changing that order shifts the values.
				lMapRefTableNameList.add(lRst.getString(1));
				lMapRefMasterTblColList.add(lRst.getString(2));
				lMapRefDetailTblNameList.add(lRst.getString(3));
				lMapRefDetailTblColList.add(lRst.getString(4));

			}

			StringBuffer lStrBuff = new StringBuffer();

			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_PROD_REF_MAPPING_WORK(PRODUCT_ID, REQID, REF_MASTER_TBL_NAME, REF_MASTER_TBL_COL,");
			lStrBuff.append(" REF_DETAIL_TBL_NAME, REF_DETAIL_TBL_COL ) VALUES( ");
			lStrBuff.append("?,?,?,?,?,?)");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getAuthViewData -> setReferenceDataEntityVariable TB_PROD_REF_MAPPING_WORK insert Query:"
						+ lStrBuff.toString());
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			if (mLog.isDebugEnabled()) {
				mLog.debug("getAuthViewData -> setReferenceDataEntityVariable lMapRefTableNameList.size():"
						+ lMapRefTableNameList.size());
			}

			// The four mapping lists are filled together per result row, so index i reads one
			// mapping row across all of them.
			for (int i = 0; i < lMapRefTableNameList.size(); i++) {

				lPrepareStatement.setInt(1, lProductEntity.getProductId());
				lPrepareStatement.setInt(2, lProductEntity.getReqID());
				lPrepareStatement.setObject(3, lMapRefTableNameList.get(i));
				lPrepareStatement.setObject(4, lMapRefMasterTblColList.get(i));
				lPrepareStatement.setObject(5, lMapRefDetailTblNameList.get(i));
				lPrepareStatement.setObject(6, lMapRefDetailTblColList.get(i));
				lPrepareStatement.executeUpdate();
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getAuthViewData -> setReferenceDataEntityVariable TB_PROD_REF_MAPPING_WORK Completed");
			}

		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;

		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;

		} finally {

			try {
				DBResourceUtil.closeResource(lRst);
				DBResourceUtil.closeResource(lPrepareStatement);
				DBResourceUtil.closeResource(stmt);
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

	}

}
