/*
 * Reads and maintains action definitions, where each OW_ACTION row ties a process, task, queue and
 * item type to one transaction name with its input and output parameter lists, ordered by SEQNO.
 * The single-key lookups query through the store's connection field. buildActionCache groups rows
 * per key into Action_Entity objects and stores them under "ActionCache", first for plain item
 * types and then for operation item types, which also take in their parent product's cached
 * transactions. The maker-checker overrides stage changes in OW_ACTION_WORK keyed by REQID and
 * copy them to OW_ACTION_HISTORY. They apply a request to OW_ACTION by splitting its packed
 * transaction details string back into one row per transaction.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.Action_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.WFAutoStageTransaction_Entity;
import com.ixleto.workflow.primaryKey.ProcessTaskQueueItem_PrimaryKey;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class Action_Store extends Base_Store implements IStore {

	/**
	 * One static logger is shared by every instance; most debug output is guarded by
	 * isDebugEnabled so query strings are only built when debug logging is on.
	 */
	private static WFLogger mLog = WFLogger.getInstance(Action_Store.class
			.getName());

	/**
	 * Returns the transaction name for one process, task, queue and item type key, using mConn. It
	 * returns null when no row matches and "0" when the row exists but its TransactionName is
	 * null.
	 */
	public final String getTransctionName(int pProcessid, int pTaskid,
			int pQueueId, int pProductid) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lTransctionName = null;
		try {

			StringBuffer lSqlQuery = new StringBuffer();

			// NVL turns a null column into the string '0', so callers can tell "row without a
			// name" ("0") from "no row" (null).
			lSqlQuery
					.append("SELECT NVL(TransactionName,'0') FROM "
							+ mWFSchema + "OW_ACTION");
			lSqlQuery
					.append(" WHERE ProcessId = ? and Taskid = ? and QueueId = ? and ItemTypeId = ? ");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getTransctionName : lSqlQuery "
						+ lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pProcessid);
			lPreparedStatement.setInt(2, pTaskid);
			lPreparedStatement.setInt(3, pQueueId);
			lPreparedStatement.setInt(4, pProductid);
			lResultSet = lPreparedStatement.executeQuery();
			// Only the first matching row is read. If a key has several SEQNO rows, which one the
			// database returns first is not fixed by this query, since it has no ORDER BY.
			if (lResultSet.next()) {
				lTransctionName = lResultSet.getString(1);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("getTransctionName : lTransctionName : "
						+ lTransctionName);
			}
			return lTransctionName;
		} catch (SQLException sqle) {
			mLog.fatal("SQLException Error in getTransctionName :", sqle);
			mLog.fatal("Process " + pProcessid + " Task " + pTaskid + " Queue "
					+ pQueueId + " Product " + pProductid);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getTransctionName :", e);
			mLog.fatal("Process " + pProcessid + " Task " + pTaskid + " Queue "
					+ pQueueId + " Product " + pProductid);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal(
						"getTransctionName ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal(
						"getTransctionName  ERROR while closing the Statement ",
						e);
			}
		}
	}

	/**
	 * Same lookup and error handling as getTransctionName, but returns the Parameterlist column:
	 * null for no row, "0" for a stored null.
	 */
	public final String getParameters(int pProcessid, int pTaskid,
			int pQueueId, int pProductid) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lParameters = null;
		try {

			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery
					.append("SELECT NVL(Parameterlist,'0') FROM " + mWFSchema
							+ "OW_ACTION");
			lSqlQuery
					.append(" WHERE ProcessId = ? and Taskid = ? and QueueId=? and ItemTypeId = ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getParameters : lSqlQuery " + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pProcessid);
			lPreparedStatement.setInt(2, pTaskid);
			lPreparedStatement.setInt(3, pQueueId);
			lPreparedStatement.setInt(4, pProductid);
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				lParameters = lResultSet.getString(1);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("getParameters : lParameters : " + lParameters);
			}
			return lParameters;
		} catch (SQLException sqle) {
			mLog.fatal("SQLException Error in getParameters :", sqle);
			mLog.fatal("Process " + pProcessid + " Task " + pTaskid + " Queue "
					+ pQueueId + " Product " + pProductid);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getParameters :", e);
			mLog.fatal("Process " + pProcessid + " Task " + pTaskid + " Queue "
					+ pQueueId + " Product " + pProductid);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal(
						"getParameters ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal(
						"getParameters  ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Same lookup as getParameters but for Outparamlist. Its debug and close log messages carry
	 * the getParameters name, so grep for both when tracing.
	 */
	public final String getOutParameters(int pProcessid, int pTaskid,
			int pQueueId, int pProductid) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lParameters = null;
		try {

			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery
					.append("SELECT NVL(Outparamlist,'0') FROM "
							+ mWFSchema + "OW_ACTION");
			lSqlQuery
					.append(" WHERE ProcessId = ? and Taskid = ? and QueueId=? and ItemTypeId = ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getParameters : lSqlQuery " + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pProcessid);
			lPreparedStatement.setInt(2, pTaskid);
			lPreparedStatement.setInt(3, pQueueId);
			lPreparedStatement.setInt(4, pProductid);
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				lParameters = lResultSet.getString(1);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("getOutParameters : lParameters : " + lParameters);
			}
			return lParameters;
		} catch (SQLException sqle) {
			mLog.fatal("SQLException Error in getOutParameters :", sqle);
			mLog.fatal("Process " + pProcessid + " Task " + pTaskid + " Queue "
					+ pQueueId + " Product " + pProductid);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getOutParameters :", e);
			mLog.fatal("Process " + pProcessid + " Task " + pTaskid + " Queue "
					+ pQueueId + " Product " + pProductid);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal(
						"getParameters ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal(
						"getParameters  ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Fetches the input list, output list and transaction name for one key in a single query and
	 * returns them in a map under "InputParameters", "OutputParameters" and "TransactionName",
	 * each "0" when the column is null.
	 */
	public final HashMap getOWActionDetails(int pProcessid, int pTaskid,
			int pQueueId, int pProductid) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lParameters = null;
		String lOutParameters = null;
		String lTransactionName = null;
		HashMap ret = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("inside getOWActionDetails ");
			}
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("SELECT ").append("nvl").append(
					"(Parameterlist,'0'), ").append("nvl")
					.append("(Outparamlist,'0'), ").append(
							"nvl").append("(TransactionName,'0') ")
					.append(" FROM ").append(mWFSchema).append("OW_ACTION ")
					.append(
							" WHERE ProcessId = ? and Taskid = ? and ")
					.append(" QueueId=? and ItemTypeId = ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getParameters : lSqlQuery " + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pProcessid);
			lPreparedStatement.setInt(2, pTaskid);
			lPreparedStatement.setInt(3, pQueueId);
			lPreparedStatement.setInt(4, pProductid);
			lResultSet = lPreparedStatement.executeQuery();
			// Only the first row is used. The map is created only inside this branch, so a key
			// with no row returns null rather than an empty map.
			if (lResultSet.next()) {
				lParameters = lResultSet.getString(1);
				lOutParameters = lResultSet.getString(2);
				lTransactionName = lResultSet.getString(3);

				ret = new HashMap();
				ret.put("InputParameters", lParameters);
				ret.put("OutputParameters", lOutParameters);
				ret.put("TransactionName", lTransactionName);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("getParameters :lParameters= " + lParameters
						+ " lOutParameters= " + lOutParameters
						+ " lTransactionName= " + lTransactionName);
			}
			// Unlike the three single-column getters, failures here log no key values, only the
			// exception.
			return ret;
		} catch (SQLException sqle) {
			mLog.fatal("SQLException Error in getOWActionDetails :", sqle);

			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getOWActionDetails :", e);

			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal(
						"getOWActionDetails ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal(
						"getOWActionDetails ERROR while closing the Statement ",
						e);
			}
		}
	}

	/**
	 * Rebuilds the "ActionCache" entries. Each Action_Entity holds every transaction for one
	 * process/task/queue/item type key, built by walking a sorted result set and cutting a new
	 * entity whenever the key changes. Entries are added with putCache and not cleared first, so a
	 * key that disappears from the table is not removed here.
	 */
	public final void buildActionCache() throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Action_Entity actionEntity = null;

		int lProcessId = 0;
		int lQueueId = 0;
		int lTaskId = 0;
		int lItemtypeId = 0;
		int lCurrQueueId = 0;
		Object[] ob = null;
		ArrayList alTransactionList = null;

		ProcessTaskQueueItem_PrimaryKey lPrimaryKey = null;
		ProcessTaskQueueItem_PrimaryKey lLastPrimaryKey = null;
		boolean lFirstRow = true;
		WFAutoStageTransaction_Entity lTxnEntity = null;
		try {

			StringBuffer lSqlQuery = new StringBuffer();
			// Columns 8 and 9 are the NVL'd parameter lists and are read by index below, so the
			// order of this select list must not change.
			lSqlQuery
					.append(" SELECT A.PROCESSID, A.TASKID, A.ITEMTYPEID, A.QUEUEID, A.TRANSACTIONNAME,A.ACTION_CODE, ");
			lSqlQuery
					.append(" A.RETRYCOUNTS, NVL(A.PARAMETERLIST,'0'), NVL(A.OUTPARAMLIST,'0'),INTERVAL,SEQNO ");
			lSqlQuery.append(" FROM ").append(mWFSchema).append("OW_ACTION A, ")
					.append(mWFSchema).append("OW_ITEMTYPE B ");
			// Only item types with no operation (OPERATION_ID 0 or null) are loaded in this pass;
			// operation item types are handled by buildActionCacheForOperations.
			lSqlQuery.append(" where (B.OPERATION_ID = 0 OR B.OPERATION_ID IS NULL ) AND ");
			lSqlQuery.append(" B.ITEMTYPEID = A.ITEMTYPEID ");
			// Grouping below only merges consecutive rows with an equal key, so rows of one key
			// must come out adjacent. Within a key, SEQNO orders the transaction list.
			lSqlQuery
					.append(" ORDER BY ITEMTYPEID,TASKID,QUEUEID,SEQNO ");
			if (mLog.isDebugEnabled()) {
				mLog.debug("buildActionCache Query: " + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			// Example with rows keyed K1, K1, K2: row 1 starts an entity for K1 with one
			// transaction, and row 2 has the same key so it appends a second one. Row 3 differs,
			// so the K1 entity is cached and a new K2 entity is started. The K2 entity is cached
			// after the loop.
			while (lResultSet.next()) {
				lProcessId = lResultSet.getInt("PROCESSID");

				lQueueId = lResultSet.getInt("queueid");
				lTaskId = lResultSet.getInt("taskid");
				lItemtypeId = lResultSet.getInt("itemtypeid");
				lPrimaryKey = new ProcessTaskQueueItem_PrimaryKey(lProcessId,
						lTaskId, lQueueId, lItemtypeId);
				// The first row has no previous key to compare against, so it always starts a new
				// entity. Retry count, interval and action code come only from the first row of
				// each key.
				if (lFirstRow) {
					lFirstRow = false;
					actionEntity = new Action_Entity();
					actionEntity.setProcessId(lProcessId);
					actionEntity.setTaskId(lTaskId);
					actionEntity.setQueueId(lQueueId);
					actionEntity.setItemtypeId(lItemtypeId);
					actionEntity.setActionCode(lResultSet
							.getString("ACTION_CODE"));
					actionEntity.setRetryCount(lResultSet
							.getInt("retrycounts"));
					actionEntity.setInterval(lResultSet.getInt("interval"));
					alTransactionList = new ArrayList();
					lTxnEntity = new WFAutoStageTransaction_Entity();
					lTxnEntity.setItemtypeId(lItemtypeId);
					lTxnEntity.setTransactionName(lResultSet
							.getString("transactionname"));
					lTxnEntity.setInParameters(lResultSet.getString(8));
					lTxnEntity.setOutParameter(lResultSet.getString(9));
					alTransactionList.add(lTxnEntity);
					actionEntity.setTransactionList(alTransactionList);

				} else if (lPrimaryKey.equals(lLastPrimaryKey))

				{
					// Same key as the previous row: only a new transaction is added, and the
					// entity-level fields keep the values from the group's first row.
					lTxnEntity = new WFAutoStageTransaction_Entity();
					lTxnEntity.setItemtypeId(lItemtypeId);
					lTxnEntity.setTransactionName(lResultSet
							.getString("transactionname"));

					lTxnEntity.setInParameters(lResultSet.getString(8));
					lTxnEntity.setOutParameter(lResultSet.getString(9));
					alTransactionList.add(lTxnEntity);
					actionEntity.setTransactionList(alTransactionList);
				} else {
					// Key changed: the finished entity is cached under the previous key before a
					// fresh entity and list are built from this row.
					mLog.debug("lLastPrimaryKey = " + lLastPrimaryKey
							+ " actionEntity = " + actionEntity);
					// The previous key is used here because lPrimaryKey already belongs to the new
					// row.
					putRowInCache(actionEntity, lLastPrimaryKey, "ActionCache");

					actionEntity = new Action_Entity();
					alTransactionList = null;
					alTransactionList = new ArrayList();
					actionEntity = new Action_Entity();
					actionEntity.setProcessId(lProcessId);
					actionEntity.setTaskId(lTaskId);
					actionEntity.setQueueId(lQueueId);
					actionEntity.setItemtypeId(lItemtypeId);
					actionEntity.setRetryCount(lResultSet
							.getInt("retrycounts"));
					actionEntity.setInterval(lResultSet.getInt("interval"));
					actionEntity.setActionCode(lResultSet
							.getString("ACTION_CODE"));

					lTxnEntity = new WFAutoStageTransaction_Entity();
					lTxnEntity.setItemtypeId(lItemtypeId);
					lTxnEntity.setTransactionName(lResultSet
							.getString("transactionname"));
					lTxnEntity.setInParameters(lResultSet.getString(8));
					lTxnEntity.setOutParameter(lResultSet.getString(9));
					alTransactionList.add(lTxnEntity);
					actionEntity.setTransactionList(alTransactionList);
				}
				// Kept after every branch so the next row compares against this row's key.
				lLastPrimaryKey = lPrimaryKey;
			}

			// The loop only caches a group when the next key appears, so the last group is cached
			// here. actionEntity stays null when the query returned no rows.
			if (actionEntity != null) {
				mLog.debug("lLastPrimaryKey = " + lLastPrimaryKey
						+ " actionEntity = " + actionEntity);
				putRowInCache(actionEntity, lLastPrimaryKey, "ActionCache");
			}

			// Runs after every plain item type entry is cached, because the operations pass looks
			// up parent product entries in the same cache.
			buildActionCacheForOperations();

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in buildActionCache: ", se);
			throw new OWFatalException("OW-0043");
		} catch (OWFatalException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Error in buildActionCache: ", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// DBResourceUtil closes both resources here, unlike the manual close blocks used by
			// the single-key getters.
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}

	/**
	 * Same grouping as buildActionCache, but for item types that carry an operation. Before
	 * caching, each entity is passed to setProductTransactions, which appends the parent product's
	 * cached transactions after the operation's own.
	 */
	private void buildActionCacheForOperations() throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Action_Entity actionEntity = null;
		int lProcessId = 0;
		int lQueueId = 0;
		int lTaskId = 0;
		int lItemtypeId = 0;
		ArrayList alTransactionList = null;

		ProcessTaskQueueItem_PrimaryKey lPrimaryKey = null;
		ProcessTaskQueueItem_PrimaryKey lLastPrimaryKey = null;
		boolean lFirstRow = true;
		WFAutoStageTransaction_Entity lTxnEntity = null;
		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append(" SELECT A.PROCESSID, A.TASKID, A.ITEMTYPEID, A.QUEUEID, A.TRANSACTIONNAME, A.ACTION_CODE, ");
			lSqlQuery
					.append(" A.RETRYCOUNTS, NVL(A.PARAMETERLIST,'0'), NVL(A.OUTPARAMLIST,'0'),INTERVAL,SEQNO ");
			lSqlQuery.append(" FROM ").append(mWFSchema).append("OW_ACTION A, ")
					.append(mWFSchema).append("OW_ITEMTYPE B ");

			// OPERATION_ID <> 0 is false for null in SQL, so rows with a null operation fall only
			// into the first pass, never into both.
			lSqlQuery.append(" where (B.OPERATION_ID <> 0 ) AND ");
			lSqlQuery.append(" B.ITEMTYPEID = A.ITEMTYPEID ");
			lSqlQuery
					.append(" ORDER BY ITEMTYPEID,TASKID,QUEUEID,SEQNO ");

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query: " + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lProcessId = lResultSet.getInt("PROCESSID");

				lQueueId = lResultSet.getInt("queueid");
				lTaskId = lResultSet.getInt("taskid");
				lItemtypeId = lResultSet.getInt("itemtypeid");
				lPrimaryKey = new ProcessTaskQueueItem_PrimaryKey(lProcessId,
						lTaskId, lQueueId, lItemtypeId);
				if (lFirstRow) {
					lFirstRow = false;
					actionEntity = new Action_Entity();
					actionEntity.setProcessId(lProcessId);
					actionEntity.setTaskId(lTaskId);
					actionEntity.setQueueId(lQueueId);
					actionEntity.setItemtypeId(lItemtypeId);
					actionEntity.setActionCode(lResultSet
							.getString("ACTION_CODE"));

					actionEntity.setRetryCount(lResultSet
							.getInt("retrycounts"));
					actionEntity.setInterval(lResultSet.getInt("interval"));
					alTransactionList = new ArrayList();
					lTxnEntity = new WFAutoStageTransaction_Entity();
					lTxnEntity.setItemtypeId(lItemtypeId);
					lTxnEntity.setTransactionName(lResultSet
							.getString("transactionname"));
					lTxnEntity.setInParameters(lResultSet.getString(8));
					lTxnEntity.setOutParameter(lResultSet.getString(9));
					alTransactionList.add(lTxnEntity);
					actionEntity.setTransactionList(alTransactionList);

				} else if (lPrimaryKey.equals(lLastPrimaryKey))

				{
					lTxnEntity = new WFAutoStageTransaction_Entity();
					lTxnEntity.setItemtypeId(lItemtypeId);
					lTxnEntity.setTransactionName(lResultSet
							.getString("transactionname"));
					lTxnEntity.setInParameters(lResultSet.getString(8));
					lTxnEntity.setOutParameter(lResultSet.getString(9));
					alTransactionList.add(lTxnEntity);
					actionEntity.setTransactionList(alTransactionList);
				} else {
					// The merge happens before the entity is cached, so the cached list already
					// holds the operation's rows followed by the parent product's rows.
					setProductTransactions(actionEntity);
					mLog.debug("lLastPrimaryKey = " + lLastPrimaryKey
							+ " actionEntity = " + actionEntity);
					putRowInCache(actionEntity, lLastPrimaryKey, "ActionCache");
					actionEntity = new Action_Entity();
					alTransactionList = null;
					alTransactionList = new ArrayList();
					actionEntity = new Action_Entity();
					actionEntity.setProcessId(lProcessId);
					actionEntity.setTaskId(lTaskId);
					actionEntity.setQueueId(lQueueId);

					actionEntity.setItemtypeId(lItemtypeId);
					actionEntity.setRetryCount(lResultSet
							.getInt("retrycounts"));
					actionEntity.setInterval(lResultSet.getInt("interval"));
					actionEntity.setActionCode(lResultSet
							.getString("ACTION_CODE"));

					lTxnEntity = new WFAutoStageTransaction_Entity();
					lTxnEntity.setItemtypeId(lItemtypeId);
					lTxnEntity.setTransactionName(lResultSet
							.getString("transactionname"));
					lTxnEntity.setInParameters(lResultSet.getString(8));
					lTxnEntity.setOutParameter(lResultSet.getString(9));
					alTransactionList.add(lTxnEntity);
					actionEntity.setTransactionList(alTransactionList);

				}
				lLastPrimaryKey = lPrimaryKey;
			}
			if (actionEntity != null) {
				// The last group also needs the parent merge before being cached, just as groups
				// cached inside the loop do.
				setProductTransactions(actionEntity);
				mLog.debug("lLastPrimaryKey = " + lLastPrimaryKey
						+ " actionEntity = " + actionEntity);
				putRowInCache(actionEntity, lLastPrimaryKey, "ActionCache");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException in buildActionCacheForOperations ", se);
			throw new OWFatalException("OW-0043");
		} catch (OWFatalException e) {
			throw e;
		}

		catch (Exception e) {
			mLog.fatal("Error in buildActionCacheForOperations ", e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}

	/**
	 * Finds the parent product of the entity's item type through Product_Store, reads the parent's
	 * cached entry for the same process, task and queue, and appends its transactions to the
	 * entity's list. When the parent has no entry or an empty list, the entity is left unchanged.
	 */
	private void setProductTransactions(Action_Entity pActionEntity)
			throws OWFatalException {
		int lItemtypeId = 0;
		int lTaskId = 0;
		int lQueueId = 0;
		int lProcessId = 0;
		Product_Entity lProdEntity = null;
		int lProductId = 0;
		ProcessTaskQueueItem_PrimaryKey lPrimaryKey = null;
		CacheTableAccessor lCacheAccessor = null;
		ArrayList lOperationsTxnList = null;
		Action_Entity lActionEntity = null;
		Product_Store lProdStore = new Product_Store();
		try {
			lItemtypeId = pActionEntity.getItemtypeId();
			lTaskId = pActionEntity.getTaskId();
			lQueueId = pActionEntity.getQueueId();
			lProcessId = pActionEntity.getProcessId();
			lOperationsTxnList = pActionEntity.getTransactionList();
			// A null product entity for this item type makes the next line throw, and that ends up
			// as OW-9999 below.
			lProdEntity = (Product_Entity) lProdStore
					.getProductEntity(lItemtypeId);
			lProductId = lProdEntity.getParentProductId();
			lPrimaryKey = new ProcessTaskQueueItem_PrimaryKey(lProcessId,
					lTaskId, lQueueId, lProductId);
			lCacheAccessor = new CacheTableAccessor();
			// The lookup key keeps process, task and queue but swaps the item type for the parent
			// product id, so it finds what buildActionCache stored for the parent.
			Object actionObj = lCacheAccessor.getRowFromCache(lPrimaryKey,
					"ActionCache");

			if (actionObj != null) {
				lActionEntity = (Action_Entity) actionObj;
				ArrayList lTxnList = lActionEntity.getTransactionList();
				// addAll adds the parent's transaction objects themselves to this entity's list.
				// If the entity's list were null, the parent's list object itself would be set,
				// and the two cache entries would then share one list.
				if (lTxnList != null && lTxnList.size() > 0) {
					if (lOperationsTxnList == null)
						lOperationsTxnList = lTxnList;
					else
						lOperationsTxnList.addAll(lTxnList);
					pActionEntity.setTransactionList(lOperationsTxnList);
				}
			}
		} catch (Exception ex) {
			// Every failure, including checked ones from Product_Store, is wrapped as OW-9999.
			// That code differs from the OW-99999 used by the other cache builders.
			mLog.fatal("Exception in setProductTransactions pActionEntity = "
					+ pActionEntity);
			mLog.fatal("Exception in setProductTransactions", ex);
			throw new OWFatalException("OW-9999");
		}
	}

	/**
	 * Wraps the data and key in a CachedObject and hands it to CacheMap under the given
	 * identifier. Any failure is only logged, so a row that cannot be cached is skipped silently
	 * and the build goes on.
	 */
	private void putRowInCache(Object pData, Object pPrimaryKey,
			String pIdentifier) {
		try {
			CachedObject pAppObj = new CachedObject(pData, pPrimaryKey, 0);
			CacheMap.putCache(pAppObj, pIdentifier, true);
		} catch (Exception e) {
			mLog.fatal("putRowInCache ", e);
		}
	}

	/**
	 * Sets the connection before rebuilding. buildActionCache and its helpers run their queries on
	 * the store's connection field.
	 */
	@Override
	public final void refreshCache(Connection pConn) throws OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Entering refreshCache");

		setConnection(pConn);
		buildActionCache();

		if (mLog.isDebugEnabled())
			mLog.debug("Leaving refreshCache");
	}

	/**
	 * Lists approved actions from OW_ACTION joined to their process, task, queue, item type,
	 * parent product and operation labels, for processes with STATE 0 and rows whose SOURCE is
	 * null. The rows are copied into a WFCachedRowSet so the statement can be closed before
	 * returning.
	 */
	@Override
	public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity,
			String pWhereClause, String pOrderByDetails) throws OWException,
			OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("inside getAuthList, pWhereClause: " + pWhereClause
					+ " , pOrderByDetails: " + pOrderByDetails);
		}

		String[] lDisplayFields = pEntity.getDisplayFields();

		// With no ordering given, the list sorts by the entity's first display field ascending.
		// This needs at least one display field, or indexing [0] throws and is reported as
		// WF-10001.
		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			pOrderByDetails = lDisplayFields[0] + " " + "ASC";
			if (mLog.isDebugEnabled())
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
		}
		// Variable declaration
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		// Query
		lSqlQuery.append("SELECT ");

		// DISTINCT folds the several SEQNO rows of one key into one list line, since no
		// per-transaction column is selected.
		lSqlQuery
				.append("DISTINCT esc.ACTION_CODE, proc.PROCESSLABEL,proc.PROCESSID,task.TASKLABEL,task.TASKID,que.QUEUELABEL,que.QUEUEID,"
						+ "itype1.ITEMTYPEID, itype2.ITEMTYPELABEL, opr.OPERATION_CODE Operation,")
				.append(
						"RETRYCOUNTS,esc.MAKERID, esc.MAKERDATE, esc.CHECKERID,")
				.append("esc.CHECKERDATE ");

		// itype2 is joined through itype1.PRODUCT_ID, so it supplies the parent product's label.
		// The (+) is Oracle's outer-join mark, so item types without an operation still appear,
		// with a null Operation.
		lSqlQuery
				.append(" FROM ")
				.append(mWFSchema)
				.append(
						"OW_ACTION esc,")
				.append(mWFSchema)
				.append(
						"OW_PROCESS proc,")
				.append(mWFSchema)
				.append(
						"OW_TASK task,")
				.append(mWFSchema)
				.append("OW_QUEUE que ,")
				.append(mWFSchema)
				.append(
						"OW_ITEMTYPE itype1,")
				.append(mWFSchema)
				.append(
						"OW_ITEMTYPE itype2,")
				.append(mWFSchema)
				.append(
						"TB_OPERATION_MASTER opr ")
				.append(
						" WHERE ")
				.append(
						" esc.PROCESSID = proc.PROCESSID AND esc.TASKID=task.TASKID")
				.append(
						" AND esc.QUEUEID=que.QUEUEID AND esc.ITEMTYPEID=itype1.ITEMTYPEID")
				.append(
						" AND itype1.OPERATION_ID = opr.OPERATION_ID(+) AND itype1.PRODUCT_ID = itype2.ITEMTYPEID")
				.append(" AND proc.STATE=0 ").append(" AND ").append(
						"SOURCE").append(" is null");

		// The caller's where clause and order-by text are appended as given and must already be
		// valid SQL fragments.
		if (pWhereClause != null && pWhereClause.length() > 0)
			lSqlQuery.append(" AND ").append(pWhereClause);

		if (pOrderByDetails != null && pOrderByDetails.length() > 0)
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);

		if (mLog.isDebugEnabled())
			mLog.debug("getAuthList Query:" + lSqlQuery.toString());
		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			// populate copies all rows into the cached row set, so the result stays usable after
			// stmt and lRst are closed in finally.
			lCachedRowSet.populate(lRst);
		} catch (SQLException e) {
			// SQL failures become WF-10002 and any other failure WF-10001. The cause is attached
			// so the original stack trace is kept.
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10002);
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10001);
			owfe.initCause(e);
			throw owfe;
		} finally {
			// The statement is closed before the result set. One shared try means a failure on the
			// first close skips the second.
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
	 * Lists pending requests from OW_ACTION_WORK for the maker-checker screens. A checker sees
	 * "unauth" requests made by other users. A maker sees their own "unauth" and "rework"
	 * requests.
	 */
	@Override
	public WFCachedRowSet getUnAuthList(Connection pConn, IEntity pEntity,
			String pWhereClause, String pOrderByDetails, boolean pCheckerFlag,
			String pUserName) throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthList, pWhereClause : " + pWhereClause
					+ " , pOrderByDetails: " + pOrderByDetails);
		}

		pEntity.getPrimaryFieldsReq();
		String[] lDisplayFields = pEntity.getDisplayFieldsReq();

		// The default ordering uses the request-side display fields, getDisplayFieldsReq, not the
		// ones used by getAuthList.
		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			pOrderByDetails = lDisplayFields[0] + " " + "ASC";
			if (mLog.isDebugEnabled())
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
		}
		// Variable declaration
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		String lTableName = pEntity.getTableName();
		lTableName = lTableName + "_WORK";
		lSqlQuery.append("SELECT ");
		// Unlike getAuthList this reads the work table, returns REQID and the packed
		// TRANSACTIONDETAILS, and uses no DISTINCT, since each request is one row.
		lSqlQuery
				.append(" esc.REQID,esc.ACTION_CODE,proc.PROCESSLABEL,proc.PROCESSID,task.TASKLABEL,task.TASKID,"
						+ "itype1.ITEMTYPEID,itype2.ITEMTYPELABEL, opr.OPERATION_CODE Operation,que.QUEUELABEL,que.QUEUEID,RETRYCOUNTS,INTERVAL,")
				.append(
						"TRANSACTIONDETAILS,esc.ACTION,esc.MAKERID,esc.MAKERDATE ")
				.append(" FROM ").append(mWFSchema).append(
						"OW_ACTION_WORK esc,").append(mWFSchema).append(
						"OW_PROCESS proc,").append(mWFSchema).append(
						"OW_TASK task,").append(mWFSchema).append("OW_QUEUE que,").append(
						mWFSchema).append("OW_ITEMTYPE itype1,").append(mWFSchema).append(
						"OW_ITEMTYPE itype2,").append(mWFSchema).append(
						"TB_OPERATION_MASTER opr ")
				.append(
						" WHERE esc.PROCESSID = proc.PROCESSID").append(
						" AND esc.TASKID=task.TASKID AND esc.QUEUEID=que.QUEUEID").append(
						" AND esc.ITEMTYPEID = itype1.ITEMTYPEID AND itype1.OPERATION_ID = opr.OPERATION_ID(+)").append(
						" AND itype1.PRODUCT_ID = itype2.ITEMTYPEID  AND proc.STATE=0").append(" AND ( esc.STATUS ='")
				.append("unauth");
		// Without the checker flag the status test becomes STATUS = 'unauth' OR STATUS = 'rework'.
		// The closing quote and bracket are appended on the next line in either case.
		if (!pCheckerFlag) {
			lSqlQuery.append("' OR").append(" esc.STATUS = '")
					.append("rework");
		}
		lSqlQuery.append("'").append(" ) ");

		if (pWhereClause != null && pWhereClause.length() > 0)
			lSqlQuery.append(" AND ").append(pWhereClause);
		// quotes in the user name are doubled so it stays a literal
		String lUserName = String.valueOf(pUserName).replace("'", "''");
		// The checker filter uses != so checkers never get requests they made themselves. For
		// example, for user ab'c the literal becomes 'ab''c'. A null user name becomes the text
		// null through String.valueOf.
		if (pCheckerFlag) {
			lSqlQuery.append(" AND esc.MAKERID != '" + lUserName + "'");
		} else {
			lSqlQuery.append(" AND esc.MAKERID = '" + lUserName + "'");
		}
		if (pOrderByDetails != null && pOrderByDetails.length() > 0)
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);

		if (mLog.isDebugEnabled())
			mLog.debug("getUnAuthList Query:" + lSqlQuery.toString());
		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			lCachedRowSet.populate(lRst);
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10002);
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10001);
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
	 * Lists the current maker's "draft" requests from the work table, with the same joins and
	 * columns as the pending list but filtered on the entity's maker id.
	 */
	@Override
	public WFCachedRowSet getDraftList(Connection pConn, IEntity pEntity,
			String pWhereClause, String pOrderByDetails) throws OWException,
			OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getDraftList, pWhereClause: " + pWhereClause
					+ " , pOrderByDetails: " + pOrderByDetails);
		}

		String[] lDisplayFields = pEntity.getDisplayFieldsReq();

		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			pOrderByDetails = lDisplayFields[0] + " " + "ASC";
			if (mLog.isDebugEnabled())
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
		}
		// Variable declaration
		ResultSet lRst = null;
		Statement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		lSqlQuery.append("SELECT ");
		// The maker id is written into the SQL as a literal with each quote doubled. A null maker
		// id becomes the text null, which matches only a stored 'null' maker.
		lSqlQuery
				.append("esc.REQID,esc.ACTION_CODE,proc.PROCESSLABEL,proc.PROCESSID,task.TASKLABEL,task.TASKID,que.QUEUELABEL,que.QUEUEID, "
						+ "itype1.ITEMTYPEID, itype2.ITEMTYPELABEL, opr.OPERATION_CODE Operation,RETRYCOUNTS,INTERVAL,TRANSACTIONDETAILS,")
				.append("esc.ACTION,esc.MAKERID,esc.MAKERDATE  ")
				.append(" FROM ").append(mWFSchema).append(
						"OW_ACTION_WORK esc,").append(mWFSchema).append(
						"OW_PROCESS proc,").append(mWFSchema).append(
						"OW_TASK task,").append(mWFSchema).append("OW_QUEUE que ,").append(
						mWFSchema).append("OW_ITEMTYPE itype1,").append(mWFSchema).append(
						"OW_ITEMTYPE itype2,").append(mWFSchema).append(
						"TB_OPERATION_MASTER opr ").append(
						" WHERE ").append(
						" esc.PROCESSID = proc.PROCESSID AND esc.TASKID=task.TASKID").append(
						" AND esc.QUEUEID=que.QUEUEID  AND esc.ITEMTYPEID=itype1.ITEMTYPEID").append(
						" AND itype1.OPERATION_ID = opr.OPERATION_ID(+) AND itype1.PRODUCT_ID = itype2.ITEMTYPEID").append(
						" AND proc.STATE=0 ").append(" AND ").append(
						"esc.STATUS ='")
				.append("draft").append("' AND esc.MAKERID='")
				.append(String.valueOf(pEntity.getMakerID()).replace("'", "''"))
				.append("' ");

		if (pWhereClause != null && pWhereClause.length() > 0)
			lSqlQuery.append(" AND ").append(pWhereClause);

		if (pOrderByDetails != null && pOrderByDetails.length() > 0)
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);

		if (mLog.isDebugEnabled())
			mLog.debug("getDraftList Query:" + lSqlQuery.toString());
		try {
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			lCachedRowSet.populate(lRst);
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10002);
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10001);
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
	 * Loads an approved action into the given entity. Each OW_ACTION row for the key adds one
	 * name-params-outparams triple to the transaction details string, and labels are then filled
	 * in. The entity passed in is filled and returned; no new object is made.
	 */
	@Override
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getAuthViewData");
		}

		// Action_Entity
		Action_Entity lActEntity = (Action_Entity) pEntity;
		StringBuffer lTransactionDetails = new StringBuffer();
		// The separator values are read from properties on every call. getTransactionDetails must
		// read the same two properties to split this string back apart.
		String ROWSEPERATOR = PropertiesReader
				.getProperty("ROWSEPARATOR");
		String COLSEPERATOR = PropertiesReader
				.getProperty("COLSEPARATOR");
		// Variable declaration
		ResultSet lRst = null;
		PreparedStatement lPreparedStatement = null;
		int lRecordCount = 0;
		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery
				.append("RETRYCOUNTS,INTERVAL,TRANSACTIONNAME,PARAMETERLIST,OUTPARAMLIST,ACTION_CODE");
		lSqlQuery.append(" FROM ").append(mWFSchema).append("OW_ACTION ");
		lSqlQuery.append(" WHERE ").append("PROCESSID").append(
				" = ?");
		lSqlQuery.append(" AND ").append("TASKID").append("=?");
		lSqlQuery.append(" AND ").append("ITEMTYPEID").append("=?");
		lSqlQuery.append(" AND ").append("QUEUEID").append("=?");

		if (mLog.isDebugEnabled())
			mLog.debug("getAuthViewData Query:" + lSqlQuery.toString());
		try {
			// Binding order is process, task, item type, queue, matching the placeholder order in
			// the WHERE clause built above.
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());

			lPreparedStatement.setInt(1, lActEntity.getProcessId());
			lPreparedStatement.setInt(2, lActEntity.getTaskId());
			lPreparedStatement.setInt(3, lActEntity.getItemtypeId());
			lPreparedStatement.setInt(4, lActEntity.getQueueId());

			lRst = lPreparedStatement.executeQuery();
			// lValues only feeds the logged copy of the query with its parameters filled in. It
			// does not affect the execution.
			String[] lValues = new String[18];
			lValues[0] = String.valueOf(lActEntity.getProcessId());
			lValues[1] = String.valueOf(lActEntity.getTaskId());
			lValues[2] = String.valueOf(lActEntity.getItemtypeId());
			lValues[3] = String.valueOf(lActEntity.getQueueId());
			String lQuery = DBResourceUtil.logPreparedStatement(lSqlQuery.toString(), lValues);
			if (mLog.isDebugEnabled()) {
				mLog.debug("lQuery***:" + lQuery);
			}

			// Retry count, interval and action code are set on every row, so the last row's values
			// are the ones kept.
			while (lRst.next()) {
				lActEntity.setRetryCount(lRst.getInt(1));
				lActEntity.setInterval(lRst.getInt(2));

				lActEntity.setActionCode(lRst.getString("ACTION_CODE"));

				// The row separator goes before every row after the first, once earlier rows have
				// left text in the buffer. For two rows the result is T1 col P1 col O1 row T2 col
				// P2 col O2, with col and row being the separator properties.
				if (lTransactionDetails.length() > 1) {
					lTransactionDetails.append(ROWSEPERATOR);
				}
				lTransactionDetails.append(lRst.getString(3))
						.append(COLSEPERATOR).append(lRst.getString(4)).append(
								COLSEPERATOR).append(lRst.getString(5));

				lActEntity.setTransactionsDetails(lTransactionDetails
						.toString());
				// Labels are reloaded for every row although they depend only on the key, so a key
				// with n rows makes n rounds of label lookups.
				populateLabels(pConn, lActEntity);
				lRecordCount++;

			}

			// No row for the key is a business error, WF-30014, thrown as OWException and passed
			// on unwrapped by the handler below.
			if (lRecordCount == 0) {
				mLog.fatal("No Record found ");
				throw new OWException("WF-" + 30014);// no record found
			}

			if (mLog.isDebugEnabled())
				mLog.debug("lTransactionDetails:"
						+ lTransactionDetails.toString());

		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10002);
			owfe.initCause(e);
			throw owfe;
		} catch (OWException owe) {
			// The catch order matters: OWException and OWFatalException are rethrown as they are,
			// before the generic handler would wrap them as WF-10001.
			mLog.fatal("No record present");
			throw owe;
		} catch (OWFatalException owe) {
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10001);
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

		return lActEntity;

	}

	/**
	 * Loads a pending request by the entity's REQID from the work table, then fills its labels. A
	 * missing request surfaces as OWException WF-30014 from getDataFromRequestTable.
	 */
	@Override
	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthViewData");
		}
		// Action_Entity
		Action_Entity lActEntity = (Action_Entity) pEntity;
		try {
			// getDataFromRequestTable fills and returns the same object it was given, so this
			// reassignment keeps the caller's entity.
			lActEntity = (Action_Entity) getDataFromRequestTable(pConn, pEntity);
			populateLabels(pConn, lActEntity);
			return lActEntity;
		} catch (OWFatalException owfe) {
			mLog.fatal("Exception in fetching data from database" + owfe);
			throw owfe;
		} catch (OWException owe) {
			mLog.fatal("No record present");
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10001);
			owfe.initCause(e);
			throw owfe;
		}

	}

	/**
	 * Same as getUnAuthViewData. The draft status is not checked here; the request is found by
	 * REQID alone.
	 */
	@Override
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getDraftViewData");
		}
		// Action_Entity
		Action_Entity lActEntity = (Action_Entity) pEntity;
		try {
			lActEntity = (Action_Entity) getDataFromRequestTable(pConn, pEntity);
			populateLabels(pConn, lActEntity);
			return lActEntity;
		} catch (OWFatalException owfe) {
			mLog.fatal("Exception in fetching data from database" + owfe);
			throw owfe;
		} catch (OWException owe) {
			mLog.fatal("No record present");
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10001);
			owfe.initCause(e);
			throw owfe;
		}

	}

	/**
	 * Rewrites the editable fields of an existing work-table request, found by REQID, with the
	 * entity's values and the given status. The maker date becomes the current transaction time.
	 * The entity is returned unchanged.
	 */
	@Override
	public IEntity updateRequest(Connection pConn, IEntity pEntity,
			String pStatus) throws OWException, OWFatalException {

		// Variable declaration
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Action_Entity lActEntity = (Action_Entity) pEntity;
		if (mLog.isDebugEnabled())
			mLog.debug("Inside store updateRequest");

		try {
			// Update statement
			StringBuffer lStrBuff = new StringBuffer();
			// Placeholders are, in order: retry count, interval, transaction details, maker id,
			// maker date, status, action, REQID. The setters below must follow this order.
			lStrBuff.append("UPDATE ").append(mWFSchema).append("OW_ACTION_WORK SET ").append(
					"RETRYCOUNTS").append("=?").append(
					",").append("INTERVAL").append("=?").append(
					",").append("TRANSACTIONDETAILS").append("=?")
					.append(",").append("MAKERID").append("=?")
					.append(",").append("MAKERDATE").append("=?")
					.append(",").append("STATUS").append("=?")
					.append(",").append("ACTION").append("=?")
					.append("WHERE ").append("REQID").append(
							"=?");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lActEntity.getRetryCount());
			lPrepareStatement.setInt(2, lActEntity.getInterval());
			lPrepareStatement.setString(3, lActEntity.getTransactionDetails());
			lPrepareStatement.setString(4, lActEntity.getMakerID());
			// getTransactionTime comes from the base store; here it stamps the request's new maker
			// date.
			lPrepareStatement.setTimestamp(5, getTransactionTime());
			lPrepareStatement.setString(6, pStatus);
			lPrepareStatement.setString(7, pEntity.getAction());
			// An unmatched REQID updates no rows and raises no error, because the update count is
			// not checked.
			lPrepareStatement.setInt(8, lActEntity.getReqID());

			if (mLog.isDebugEnabled())
				mLog.debug("Query in updateRequest" + lStrBuff.toString());
			lPrepareStatement.executeUpdate();
			// The statement is closed here and again in finally; closing an already closed JDBC
			// statement has no effect.
			lPrepareStatement.close();

		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10002);
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10001);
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

		return lActEntity;

	}

	/**
	 * Method for checking for request in request table
	 */
	@Override
	protected boolean isRequestExist(Connection pConn, IEntity pEntity)
			throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;

		Action_Entity lActEntity = (Action_Entity) pEntity;

		if (mLog.isDebugEnabled()) {
			mLog.debug("isRequestExist : ,pEntity = " + pEntity);
		}

		try {

			// Query
			StringBuffer lSqlQuery = new StringBuffer();
			// A request counts as existing when any work row has the same four ids or the same
			// action code, whatever its status or REQID.
			lSqlQuery.append("SELECT REQID from " + mWFSchema + "OW_ACTION_WORK");
			lSqlQuery.append(" where (").append("PROCESSID")
					.append(" = ?");
			lSqlQuery.append(" AND ").append("TASKID").append("=?");
			lSqlQuery.append(" AND ").append("ITEMTYPEID").append(
					"=?");
			lSqlQuery.append(" AND ").append("QUEUEID").append("=?");
			// The OR sits outside the bracket, so an action code match alone is enough even when
			// the ids differ.
			lSqlQuery.append(") OR ACTION_CODE = ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());

			lPreparedStatement.setInt(1, lActEntity.getProcessId());
			lPreparedStatement.setInt(2, lActEntity.getTaskId());
			lPreparedStatement.setInt(3, lActEntity.getItemtypeId());
			lPreparedStatement.setInt(4, lActEntity.getQueueId());
			lPreparedStatement.setString(5, lActEntity.getActionCode());

			// Only built when debug logging is on; the array feeds the logged query text and plays
			// no part in the binding.
			if (mLog.isDebugEnabled()) {
				String[] lValues = new String[18];
				lValues[0] = String.valueOf(lActEntity.getProcessId());
				lValues[1] = String.valueOf(lActEntity.getTaskId());
				lValues[2] = String.valueOf(lActEntity.getQueueId());
				lValues[3] = String.valueOf(lActEntity.getItemtypeId());
				String lQuery = DBResourceUtil.logPreparedStatement(lSqlQuery.toString(), lValues);
				mLog.debug("lQuery***:" + lQuery);
			}

			lResultSet = lPreparedStatement.executeQuery();
			// Only the presence of a row matters; the REQID value is not read.
			if (lResultSet.next()) {
				isExist = true;
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("isRequestExist : isExist ****:" + isExist);
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isRequestExist :", se);
			OWFatalException owfe = new OWFatalException("WF-" + 10002);
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isRequestExist :", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10001);
			owfe.initCause(e);
			throw owfe;
		} finally {
			// Unlike the getters, a close failure here throws WF-10001. A throw from finally
			// replaces any exception already on its way out.
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog
						.fatal("isRequestExist ERROR while closing the ResultSet",
								e);
				OWFatalException owfe = new OWFatalException("WF-" + 10001);
				owfe.initCause(e);
				throw owfe;
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog
						.fatal("isRequestExist  ERROR while closing the Statement ",
								e);
				OWFatalException owfe = new OWFatalException("WF-" + 10001);
				owfe.initCause(e);
				throw owfe;
			}

		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRequestExist : isExist :" + isExist);
		}
		return isExist;
	}

	/**
	 * Checks whether another request blocks saving this draft. That is any work row with the same
	 * action code, or a draft by the same maker for the same four ids. The entity's own REQID is
	 * left out when it is above zero.
	 */
	@Override
	protected boolean isDraftExist(Connection pConn, IEntity pEntity)
			throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;

		Action_Entity lActEntity = (Action_Entity) pEntity;

		if (mLog.isDebugEnabled()) {
			mLog.debug("isDraftExist : ,pEntity = " + pEntity);
		}

		try {
			// Zero ids or a missing maker id stop the check with a plain Exception, which the
			// generic handler turns into WF-10001.
			if (lActEntity.getProcessId() == 0 || lActEntity.getTaskId() == 0
					|| lActEntity.getQueueId() == 0
					|| lActEntity.getItemtypeId() == 0
					|| lActEntity.getMakerID() == null) {
				throw new Exception("MakerId or primary ids are null");
			}
			// Query
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT REQID FROM " + mWFSchema + "OW_ACTION_WORK");
			// Built as WHERE ( ACTION_CODE = ? OR ( ids AND MAKERID AND STATUS = 'draft' ) ). The
			// outer bracket makes the REQID exclusion below apply to both branches.
			lSqlQuery.append(" WHERE ( ");
			lSqlQuery.append(" ACTION_CODE = ?");
			lSqlQuery.append(" OR( ");
			lSqlQuery.append(" ").append("PROCESSID").append(
					" = ?");
			lSqlQuery.append(" AND ").append("TASKID").append("=?");
			lSqlQuery.append(" AND ").append("ITEMTYPEID").append(
					"=?");
			lSqlQuery.append(" AND ").append("QUEUEID").append("=?");
			lSqlQuery.append(" AND ").append("MAKERID").append(" = ? ");
			lSqlQuery.append(" AND ").append(" STATUS").append(
					" = '").append("draft").append("' ");
			lSqlQuery.append(" ) ) ");
			// The extra placeholder is added only when REQID is above zero. The binding of
			// parameter 7 below uses the same test, so both must change together.
			if (pEntity.getReqID() > 0) {
				lSqlQuery.append(" and ").append("REQID")
						.append(" != ? ");
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("isDraftExist : SqlQuery :" + lSqlQuery.toString());
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lActEntity.getActionCode());
			lPreparedStatement.setInt(2, lActEntity.getProcessId());
			lPreparedStatement.setInt(3, lActEntity.getTaskId());
			lPreparedStatement.setInt(4, lActEntity.getItemtypeId());
			lPreparedStatement.setInt(5, lActEntity.getQueueId());
			lPreparedStatement.setString(6, lActEntity.getMakerID());
			// For a new draft (REQID 0) only six parameters are bound, matching the six
			// placeholders in the query.
			if (pEntity.getReqID() > 0) {
				lPreparedStatement.setInt(7, pEntity.getReqID());
			}

			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isDraftExist :", se);
			OWFatalException owfe = new OWFatalException("WF-" + 10002);
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isDraftExist :", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10001);
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog
						.fatal(
								"isDraftExist ERROR while closing the ResultSet",
								e);
				OWFatalException owfe = new OWFatalException("WF-" + 10001);
				owfe.initCause(e);
				throw owfe;
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("isDraftExist  ERROR while closing the Statement ",
						e);
				OWFatalException owfe = new OWFatalException("WF-" + 10001);
				owfe.initCause(e);
				throw owfe;
			}

		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isDraftExist : isExist :" + isExist);
		}

		return isExist;
	}

	/**
	 * Method for checking for action record already present in table
	 */
	@Override
	protected boolean isRecordPresent(Connection pConn, IEntity pEntity)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;

		Action_Entity lActEntity = (Action_Entity) pEntity;
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRecordPresent : ,pEntity = " + pEntity);
		}

		try {

			// Query
			StringBuffer lSqlQuery = new StringBuffer();
			// Checks the approved OW_ACTION table, not the work table, for the same key or the
			// same action code.
			lSqlQuery.append("SELECT ").append("PROCESSID,TASKID,ITEMTYPEID,QUEUEID").append(
					" FROM " + mWFSchema + "OW_ACTION");
			lSqlQuery.append(" WHERE (").append("PROCESSID")
					.append(" = ?");
			lSqlQuery.append(" AND ").append("TASKID").append("=?");
			lSqlQuery.append(" AND ").append("ITEMTYPEID").append(
					"=?");
			lSqlQuery.append(" AND ").append("QUEUEID").append("=?");
			// As in isRequestExist, the action code match is outside the bracket, so it alone
			// makes the record count as present.
			lSqlQuery.append(") OR ACTION_CODE =?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("isRecordPresent : SqlQuery :" + lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lActEntity.getProcessId());
			lPreparedStatement.setInt(2, lActEntity.getTaskId());
			lPreparedStatement.setInt(3, lActEntity.getItemtypeId());
			lPreparedStatement.setInt(4, lActEntity.getQueueId());
			lPreparedStatement.setString(5, lActEntity.getActionCode());

			// These values go only to the logged query text. The log call itself is built on every
			// call, even with debug off.
			String[] lValues = new String[18];
			lValues[0] = String.valueOf(lActEntity.getProcessId());
			lValues[1] = String.valueOf(lActEntity.getTaskId());
			lValues[2] = String.valueOf(lActEntity.getQueueId());
			lValues[3] = String.valueOf(lActEntity.getItemtypeId());
			lValues[4] = String.valueOf(lActEntity.getActionCode());

			String lQuery = DBResourceUtil.logPreparedStatement(lSqlQuery.toString(), lValues);
			if (mLog.isDebugEnabled()) {
				mLog.debug("lQuery***:" + lQuery);
			}
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isRecordPresent :", se);
			OWFatalException owfe = new OWFatalException("WF-" + 10002);
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isRecordPresent :", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10001);
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog
						.fatal(
								"isRecordPresent ERROR while closing the ResultSet",
								e);
				OWFatalException owfe = new OWFatalException("WF-" + 10001);
				owfe.initCause(e);
				throw owfe;
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog
						.fatal("isRecordPresent  ERROR while closing the Statement ",
								e);
				OWFatalException owfe = new OWFatalException("WF-" + 10001);
				owfe.initCause(e);
				throw owfe;
			}

		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRecordPresent : isExist :" + isExist);
		}

		return isExist;

	}

	/**
	 * Checks whether a request other than the entity's own is pending in the work table for the
	 * same key or the same action code. Status is not checked.
	 */
	@Override
	protected boolean isAnyOtherRequestExist(Connection pConn, IEntity pEntity)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;

		Action_Entity lActEntity = (Action_Entity) pEntity;
		// A REQID of 0 or below means the entity has no request yet, so no row is excluded.
		int lReqId = lActEntity.getReqID();
		if (mLog.isDebugEnabled()) {
			mLog.debug("isAnyOtherRequestExist : ,pEntity = " + pEntity);
		}
		try {

			// Query
			StringBuffer lSqlQuery = new StringBuffer();
			// Placeholders are action code, process, task, queue, item type. That is a different
			// order from isRequestExist, and the setters below follow this one.
			lSqlQuery.append("SELECT REQID from " + mWFSchema + "OW_ACTION_WORK");
			lSqlQuery.append(" where (").append(" ACTION_CODE=? OR (").append(
					" PROCESSID").append(" = ?");
			lSqlQuery.append(" AND ").append("TASKID").append("=?");
			lSqlQuery.append(" AND ").append("QUEUEID").append("=?");
			lSqlQuery.append(" AND ").append("ITEMTYPEID").append(
					"=?");

			lSqlQuery.append(" ))");
			// The REQID is an int appended straight into the SQL, so no extra placeholder has to
			// be bound.
			if (lReqId > 0)
				lSqlQuery.append(" AND ").append("REQID")
						.append("!=").append(lReqId);

			if (mLog.isDebugEnabled()) {
				mLog.debug("isAnyOtherRequestExist : SqlQuery :"
						+ lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lActEntity.getActionCode());
			lPreparedStatement.setInt(2, lActEntity.getProcessId());
			lPreparedStatement.setInt(3, lActEntity.getTaskId());
			lPreparedStatement.setInt(4, lActEntity.getQueueId());
			lPreparedStatement.setInt(5, lActEntity.getItemtypeId());

			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isRequestExist :", se);
			OWFatalException owfe = new OWFatalException("WF-" + 10002);
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isAnyOtherRequestExist :", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10001);
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog
						.fatal(
								"isAnyOtherRequestExist ERROR while closing the ResultSet",
								e);
				OWFatalException owfe = new OWFatalException("WF-" + 10001);
				owfe.initCause(e);
				throw owfe;
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog
						.fatal(
								"isAnyOtherRequestExist  ERROR while closing the Statement ",
								e);
				OWFatalException owfe = new OWFatalException("WF-" + 10001);
				owfe.initCause(e);
				throw owfe;
			}

		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isAnyOtherRequestExist : isExist :" + isExist);
		}

		return isExist;

	}

	/**
	 * Method for inserting req id details in table
	 */
	@Override
	protected void insertIntoRequestTable(Connection pConn, IEntity pEntity,
			String pAction, String pStatus) throws OWException,
			OWFatalException {

		// Variable declaration
		PreparedStatement lPrepareStatement = null;
		// Action_Entity
		Action_Entity lActEntity = (Action_Entity) pEntity;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertIntoRequestTable , lActEntity=  "
					+ lActEntity);
		}
		// The new REQID comes from the base store's sequence. It is set on the entity only after
		// the insert succeeds, so a failed insert leaves the entity's REQID unchanged.
		int lReqId = 0;
		lActEntity.getProcessId();
		Product_Store lProductStore = new Product_Store();
		int lItemtypeid = 0;
		try {
			// Taking the id first lets the same value be both bound into the insert and returned
			// to the caller on the entity.
			lReqId = getNextRequestSeqenceID(pConn);

			mLog.debug("lReqId: " + lReqId);
			// Insert statement
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ").append(mWFSchema)
					.append("OW_ACTION_WORK (REQID,PROCESSID,TASKID,ITEMTYPEID,QUEUEID,RETRYCOUNTS,INTERVAL,TRANSACTIONDETAILS,MAKERID,MAKERDATE,ACTION,STATUS,ACTION_CODE)")
					.append(" VALUES( ");
			// MAKERDATE uses the database's sysdate, while updateRequest uses getTransactionTime,
			// so the two paths may stamp different clocks.
			lStrBuff = lStrBuff.append(
					"?,?,?,?,?,?,?,?,?,sysdate,?,?,?)");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lReqId);
			lPrepareStatement.setInt(2, lActEntity.getProcessId());
			lPrepareStatement.setInt(3, lActEntity.getTaskId());
			// When an operation is set, the stored item type is the one Product_Store returns for
			// this item type and operation id. getDataFromRequestTable maps it back to the parent
			// product when reading.
			if (lActEntity.getOperationId() != 0) {
				lItemtypeid = lProductStore.getItemTypeId(lActEntity
						.getItemtypeId(), lActEntity.getOperationId());
				lPrepareStatement.setInt(4, lItemtypeid);
			} else {
				lPrepareStatement.setInt(4, lActEntity.getItemtypeId());
			}
			lPrepareStatement.setInt(5, lActEntity.getQueueId());
			lPrepareStatement.setInt(6, lActEntity.getRetryCount());
			lPrepareStatement.setInt(7, lActEntity.getInterval());
			lPrepareStatement.setString(8, lActEntity.getTransactionDetails());
			lPrepareStatement.setString(9, lActEntity.getMakerID());
			lPrepareStatement.setString(10, pAction);
			lPrepareStatement.setString(11, pStatus);
			lPrepareStatement.setString(12, lActEntity.getActionCode());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in insertIntoRequestTable" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
			lActEntity.setReqID(lReqId);
		} catch (OWFatalException e) {
			// OWFatalException from the sequence or the item type lookup passes on unchanged
			// instead of being rewrapped as WF-10001.
			throw e;
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10002);
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10001);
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
	 * Method for inserting audit trail details in table
	 */
	@Override
	protected void insertIntoAuditTable(Connection pConn, IEntity pEntity,
			String pAction, String pStatus) throws OWException,
			OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside insertIntoAuditTable pAction = " + pAction
					+ " :: pStatus = " + pStatus);

		// Variable declaration
		PreparedStatement lPrepareStatement = null;
		int lAuditId = 0;
		Action_Entity lActEntity = (Action_Entity) pEntity;
		try {
			// The audit id comes from a separate sequence. The history row is copied from the work
			// row by REQID with INSERT ... SELECT, so the work row must still exist when this
			// runs.
			lAuditId = getNextAuditSeqenceId(pConn);

			if (mLog.isDebugEnabled())
				mLog.debug("lAuditId = " + lAuditId);

			// Insert statement
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ").append(mWFSchema)
					.append("OW_ACTION_HISTORY (AUDITID,REQID,PROCESSID,TASKID,ITEMTYPEID,QUEUEID,RETRYCOUNTS,INTERVAL,TRANSACTIONDETAILS,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,ACTION,STATUS,ACTION_CODE )");
			// Checker id and status are written in as literals with quotes doubled. CHECKERDATE is
			// sysdate, and every other column is copied from the work row.
			lStrBuff.append("SELECT  ").append(lAuditId).append(" ,")
					.append(lActEntity.getReqID()).append(
							",PROCESSID,TASKID,ITEMTYPEID,QUEUEID,RETRYCOUNTS,INTERVAL,TRANSACTIONDETAILS,MAKERID,MAKERDATE,'")
					.append(String.valueOf(lActEntity.getCheckerID()).replace("'", "''")).append(
							"',sysdate,ACTION,'").append(String.valueOf(pStatus).replace("'", "''"))
					.append("' ,ACTION_CODE FROM ").append(mWFSchema).append(
							"OW_ACTION_WORK WHERE REQID=").append(lActEntity.getReqID());
			if (mLog.isDebugEnabled())
				mLog.debug("Query " + lStrBuff.toString());

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled())
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			lPrepareStatement.executeUpdate();
			// An unknown REQID copies no rows and raises no error.
			lPrepareStatement.close();
		} catch (OWFatalException e) {
			throw e;
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10002);
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10001);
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
	 * Applies a request to OW_ACTION. It reloads the request by REQID, splits its transaction
	 * details into rows, and batch-inserts one row per transaction, numbered by SEQNO from 1.
	 * Checker id and date come from the entity and the current transaction time.
	 */
	@Override
	protected void insertRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		// Action_Entity
		Action_Entity lActEntity = (Action_Entity) pEntity;
		// The reload overwrites the entity's fields with the work-table copy, keeping the REQID
		// and checker id the caller set, so the inserted rows reflect the stored request.
		lActEntity = (Action_Entity) getDataFromRequestTable(pConn, pEntity);
		String[] lRowDetails = new String[3];
		// SEQNO starts at 1 and goes up once per transaction, so the rows keep the order in which
		// they appear in the details string.
		int lSeqNo = 1;
		ArrayList lTransactionList = null;
		Product_Store lProductStore = new Product_Store();
		int lItemtypeid = 0;

		if (mLog.isDebugEnabled())
			mLog.debug("Inside store insertRecord lActEntity:" + lActEntity);
		try {
			// Insert statement
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ").append(mWFSchema)
					.append("OW_ACTION (PROCESSID,TASKID,ITEMTYPEID,QUEUEID,RETRYCOUNTS,INTERVAL,TRANSACTIONNAME,PARAMETERLIST,OUTPARAMLIST,SEQNO,MAKERID, MAKERDATE, CHECKERID, CHECKERDATE,ACTION_CODE )");
			// Process, task, item type, queue, retry count and interval are ints written into the
			// SQL, the same for every batched row. Only the per-transaction and audit columns are
			// placeholders.
			lStrBuff.append("VALUES(").append(lActEntity.getProcessId()).append(
					",").append(lActEntity.getTaskId()).append(",");
			// The same operation-to-item-type lookup as insertIntoRequestTable, so approved rows
			// carry the operation's own item type id.
			if (lActEntity.getOperationId() != 0) {
				lItemtypeid = lProductStore.getItemTypeId(lActEntity
						.getItemtypeId(), lActEntity.getOperationId());
				lStrBuff.append(lItemtypeid);
			} else {
				lStrBuff.append(lActEntity.getItemtypeId());
			}
			lStrBuff.append(",").append(lActEntity.getQueueId()).append(",")
					.append(lActEntity.getRetryCount())
					.append(",").append(lActEntity.getInterval()).append(",")
					.append("?,?,?,?,?,?,?,?,?)");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			mLog.debug("Transaction Details:"
					+ lActEntity.getTransactionDetails());
			// Example: with separators col and row, "T1 col P1 col O1 row T2 col P2 col O2" gives
			// two arrays, {T1,P1,O1} and {T2,P2,O2}, which are inserted with SEQNO 1 and 2.
			lTransactionList = getTransactionDetails(lActEntity
					.getTransactionDetails());
			// An empty or unsplittable details string gives an empty list. The batch is then empty
			// and no row is inserted.
			for (int i = 0; i < lTransactionList.size(); i++) {
				lRowDetails = ((String[]) lTransactionList.get(i));
				lPrepareStatement.setString(1, lRowDetails[0]);
				lPrepareStatement.setString(2, lRowDetails[1]);
				lPrepareStatement.setString(3, lRowDetails[2]);
				// A row with fewer than three tokens leaves its missing parts null, and those are
				// bound as null columns.
				lPrepareStatement.setInt(4, lSeqNo);
				lPrepareStatement.setString(5, lActEntity.getMakerID());
				// The maker date is the request's stored date; getTransactionTime is called again
				// for each row for the checker date.
				lPrepareStatement.setDate(6, lActEntity.getMakerDate());
				lPrepareStatement.setString(7, lActEntity.getCheckerID());
				lPrepareStatement.setTimestamp(8, getTransactionTime());
				lPrepareStatement.setString(9, lActEntity.getActionCode());

				// Rows are only collected here and sent together by executeBatch after the loop.
				lPrepareStatement.addBatch();
				// lValues is only used to log each row's query text and plays no part in the
				// insert.
				String[] lValues = new String[8];
				lValues[0] = lRowDetails[0];
				lValues[1] = lRowDetails[1];
				lValues[2] = lRowDetails[2];
				lValues[3] = String.valueOf(lSeqNo);
				lValues[4] = lActEntity.getMakerID();
				lValues[5] = String.valueOf(lActEntity.getMakerDate());
				lValues[6] = lActEntity.getCheckerID();
				lValues[7] = String.valueOf(getTransactionTime());
				lSeqNo++;
				String lQuery = DBResourceUtil.logPreparedStatement(lStrBuff.toString(), lValues);
				if (mLog.isDebugEnabled()) {
					mLog.debug("lQuery***:" + lQuery);
				}
			}
			// The update counts of the batch are not checked.
			lPrepareStatement.executeBatch();

		} catch (OWFatalException e) {
			mLog.fatal("Exception in insertRecord");
			throw e;
		} catch (SQLException e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10002);
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10001);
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
	}

	/**
	 * An update replaces the key's whole transaction set: every OW_ACTION row for the key is
	 * deleted, then the request's rows are inserted again with fresh SEQNOs. Both steps reload the
	 * request by REQID and run on the same connection.
	 */
	@Override
	protected void updateRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside store updateRecord");
		try {
			// The delete must run first, or the old SEQNO rows would remain next to the new ones.
			deleteRecord(pConn, pEntity);
			insertRecord(pConn, pEntity);
			return;
		} catch (OWFatalException owfe) {
			mLog.fatal("Exception in update record", owfe);
			throw owfe;
		} catch (OWException owe) {
			mLog.fatal("No record present");
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10001);
			owfe.initCause(e);
			throw owfe;
		}

	}

	@Override
	protected void deleteRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		PreparedStatement lPreparedStatement = null;
		// Action_Entity
		Action_Entity lActEntity = (Action_Entity) getDataFromRequestTable(pConn,
				pEntity);
		Product_Store lProductStore = new Product_Store();
		int lItemtypeid = 0;
		if (mLog.isDebugEnabled())
			mLog.debug("Inside store deleteRecord");
		try {
			// The request is reloaded by REQID above, so the rows deleted belong to the stored
			// request's key, not to field values the caller may have changed.
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("DELETE ");
			// No SEQNO filter, so every transaction row of the key is removed.
			lSqlQuery.append(" FROM ").append(mWFSchema).append("OW_ACTION").append(" WHERE ")
					.append("PROCESSID").append(" = ?");
			lSqlQuery.append(" AND ").append("TASKID").append("=?");
			lSqlQuery.append(" AND ").append("ITEMTYPEID").append(
					"=?");
			lSqlQuery.append(" AND ").append("QUEUEID").append("=?");
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lActEntity.getProcessId());
			lPreparedStatement.setInt(2, lActEntity.getTaskId());
			// The item type is translated for operations exactly as in insertRecord, so the delete
			// hits the same rows that insert writes.
			if (lActEntity.getOperationId() != 0) {

				lItemtypeid = lProductStore.getItemTypeId(lActEntity
						.getItemtypeId(), lActEntity.getOperationId());
				lPreparedStatement.setInt(3, lItemtypeid);

			} else {
				lPreparedStatement.setInt(3, lActEntity.getItemtypeId());
			}

			lPreparedStatement.setInt(4, lActEntity.getQueueId());
			// These values only feed the debug log. The item type shown here is the untranslated
			// one, even when an operation item type is bound.
			String[] lValues = new String[5];
			lValues[0] = String.valueOf(lActEntity.getProcessId());
			lValues[1] = String.valueOf(lActEntity.getTaskId());
			lValues[2] = String.valueOf(lActEntity.getItemtypeId());
			lValues[3] = String.valueOf(lActEntity.getQueueId());
			String lQuery = DBResourceUtil.logPreparedStatement(lSqlQuery.toString(), lValues);
			if (mLog.isDebugEnabled()) {
				mLog.debug("lQuery***:" + lQuery);
			}

			if (mLog.isDebugEnabled())
				mLog.debug("Query in deleteRecord" + lSqlQuery.toString());
			lPreparedStatement.executeUpdate();
		}

		catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10002);
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in deleting data From database", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10001);
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

	}

	/**
	 * Fills the given entity from the work-table row with its REQID. For an operation item type,
	 * it stores the parent product id as the item type and records the operation id and label. A
	 * missing row throws OWException WF-30014.
	 */
	@Override
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Action_Entity lActEntity = (Action_Entity) pEntity;
		Product_Store lProductStore = new Product_Store();
		if (mLog.isDebugEnabled())
			mLog.debug("Inside store getDataFromRequestTable");
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery
					.append("PROCESSID,TASKID,ITEMTYPEID,QUEUEID,RETRYCOUNTS,INTERVAL,TRANSACTIONDETAILS,MAKERID,MAKERDATE,ACTION,ACTION_CODE");
			lSqlQuery.append(" FROM ").append(mWFSchema).append(
					"OW_ACTION_WORK");
			// REQID is an int written into the SQL, so no parameter is bound.
			lSqlQuery.append(" WHERE ").append("REQID").append(
					"= ").append(lActEntity.getReqID());
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			if (mLog.isDebugEnabled())
				mLog.debug("Query Inside store getDataFromRequestTable :"
						+ lSqlQuery.toString());
			lRst = lPrepareStatement.executeQuery();
			if (lRst.next()) {
				lActEntity.setProcessId(lRst
						.getInt("PROCESSID"));
				lActEntity.setTaskId(lRst.getInt("TASKID"));
				// The product entity is loaded for the stored item type id to find out whether it
				// belongs to an operation.
				Product_Entity objProduct_Entity = (Product_Entity) lProductStore
						.getProductEntity(lRst
								.getInt("ITEMTYPEID"));
				int lOperationId = objProduct_Entity.getOperationId();
				String lOperationLabel = "";
				int lItemTypeId = objProduct_Entity.getParentProductId();
				// Reverses the translation done on insert. An operation item type is shown as its
				// parent product plus an operation, and a plain item type is kept as stored with
				// an empty label.
				if (lOperationId != 0) {
					lOperationLabel = objProduct_Entity
							.getWFOperation_Entity().getOperationName();
					lActEntity.setItemtypeId(lItemTypeId);
				} else {
					lActEntity.setItemtypeId(lRst
							.getInt("ITEMTYPEID"));
				}
				lActEntity.setOperationId(lOperationId);
				lActEntity.setOperationLabel(lOperationLabel);
				lActEntity.setQueueId(lRst.getInt("QUEUEID"));
				lActEntity.setRetryCount(lRst
						.getInt("RETRYCOUNTS"));
				lActEntity.setInterval(lRst.getInt("INTERVAL"));
				lActEntity.setTransactionsDetails(lRst
						.getString("TRANSACTIONDETAILS"));
				lActEntity.setMakerID(lRst.getString("MAKERID"));
				lActEntity
						.setMakerDate(lRst.getDate("MAKERDATE"));
				lActEntity.setAction(lRst.getString("ACTION"));
				lActEntity.setActionCode(lRst.getString("ACTION_CODE"));

			} else {
				// Thrown inside the try, so it reaches the OWException handler below and is
				// rethrown unwrapped, not turned into WF-10001.
				mLog.fatal("No Record found.");
				throw new OWException("WF-" + 30014);// no record found
			}

		}

		catch (SQLException e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10002);
			owfe.initCause(e);
			throw owfe;
		} catch (OWException owe) {
			mLog.fatal("No record present");
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10001);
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
		return lActEntity;
	}

	/**
	 * Splits the packed transaction details into a list of three-element arrays (name, input list,
	 * output list), using the ROWSEPARATOR and COLSEPARATOR properties that getAuthViewData used
	 * to join them.
	 */
	private ArrayList getTransactionDetails(String pTransactionDetails)
			throws OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside getTransactionDetails pTransactionDetails:"
					+ pTransactionDetails);
		StringTokenizer lColToken = null;
		StringTokenizer lRowToken = null;

		String ROWSEPERATOR = PropertiesReader
				.getProperty("ROWSEPARATOR");
		String COLSEPERATOR = PropertiesReader
				.getProperty("COLSEPARATOR");
		String[] lRowDetails = null;
		ArrayList lTransactionList = new ArrayList();
		try {

			int i = 0;
			String ColValue = "";
			String RowValue = "";
			// StringTokenizer treats each character of the separator as a delimiter and skips
			// empty tokens. So an empty column collapses, and the following values move one slot
			// left.
			lRowToken = new StringTokenizer(pTransactionDetails, ROWSEPERATOR);
			while (lRowToken.hasMoreTokens()) {
				i = 0;
				RowValue = lRowToken.nextToken();
				mLog.debug("RowValue" + RowValue + " COLSEPERATOR:"
						+ COLSEPERATOR);
				// The column index i is reset for each row, so every row fills its own array from
				// slot 0.
				lColToken = new StringTokenizer(RowValue, COLSEPERATOR);
				lRowDetails = new String[3];
				while (lColToken.hasMoreTokens()) {
					ColValue = lColToken.nextToken();
					mLog.debug("ColValue" + ColValue);
					// A row with more than three tokens runs past the array and throws. That ends
					// up as WF-10001 below, as does a null details string.
					lRowDetails[i] = ColValue;
					mLog.debug("lRowDetails[" + i + "]:" + lRowDetails[i]);
					i++;
				}
				mLog.debug("i=" + i);
				// The list keeps row order, which insertRecord turns into SEQNO.
				lTransactionList.add(lRowDetails);
			}

			return lTransactionList;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10001);
			owfe.initCause(e);
			throw owfe;
		}
	}

	/**
	 * Fills the task, item type, process, application and queue labels on the entity. Each helper
	 * store gets the caller's connection first. An application id of 0 is replaced by the
	 * process's application id.
	 */
	private void populateLabels(Connection pConn, IEntity pEntity)
			throws OWFatalException {
		// objects
		Process_Store lProcessStore = new Process_Store();
		Product_Store lProductStore = new Product_Store();
		Task_Store lTaskStore = new Task_Store();
		Queue_Store lQueueStore = new Queue_Store();
		Application_Store lAppStore = new Application_Store();

		Action_Entity lActEntity = (Action_Entity) pEntity;
		try {
			// Variables
			int lAppId;
			// The application id is read before any lookup, so a non-zero value from the caller is
			// used as it is.
			lAppId = lActEntity.getAppId();
			if (mLog.isDebugEnabled())
				mLog.debug("Entering populateLabels");

			// set Task Label
			lTaskStore.setConnection(pConn);
			lActEntity.setTaskLabel(lTaskStore.getTaskLabel(lActEntity
					.getProcessId(), lActEntity.getTaskId()));

			// set Product Label
			lProductStore.setConnection(pConn);
			lActEntity.setItemtypeLabel(lProductStore.getProductLabel(lActEntity.getItemtypeId()));

			// Set Process Label
			lProcessStore.setConnection(pConn);
			lActEntity.setProcessLabel(lProcessStore
					.getProcessLabel(lActEntity.getProcessId()));
			// Only resolved through the process when the entity has none. The looked-up value is
			// used for the label but is not written back to the entity.
			if (lAppId == 0) {
				lProcessStore.setConnection(pConn);
				lAppId = lProcessStore.getApplicationId(lActEntity
						.getProcessId());
			}

			// Set Application Label
			lAppStore.setConnection(pConn);
			lActEntity.setAppLabel(lAppStore.getApplicationLabel(lAppId));

			// Set Queue Label
			lQueueStore.setConnection(pConn);
			lActEntity.setQueueLabel(lQueueStore.getQueueLabel(lActEntity
					.getProcessId(), lActEntity.getQueueId()));

		} catch (OWFatalException owf) {
			mLog.fatal("Fatal Error in populateLabels");
			throw owf;
		} catch (Exception e) {
			mLog.fatal("Fatal Error in populateLabels", e);
			OWFatalException owfe = new OWFatalException("WF-" + 10001);
			throw owfe;

		}
	}

	/**
	 * Always returns null, so callers must handle a null row set.
	 */
	@Override
	public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		return null;
	}

	@Override
	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		return null;
	}

	/**
	 * Reads one entry from "ActionCache" by its process/task/queue/item type key. The cast passes
	 * a null lookup result through as null. Operation entries already hold their parent product's
	 * transactions.
	 */
	public Action_Entity getActionEntityFromCache(
			ProcessTaskQueueItem_PrimaryKey pProcessTaskQueueItem_PrimaryKey)
			throws OWException, OWFatalException {
		Action_Entity lActionEntity = null;
		CacheTableAccessor cacheAcc = new CacheTableAccessor();
		lActionEntity = (Action_Entity) cacheAcc.getRowFromCache(pProcessTaskQueueItem_PrimaryKey,
				"ActionCache");
		return lActionEntity;
	}

}
