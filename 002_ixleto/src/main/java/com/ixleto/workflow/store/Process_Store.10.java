package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.ICacheable;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.ProcessAssoItem_Entity;
import com.ixleto.workflow.entity.Process_Entity;
import com.ixleto.workflow.entity.Process_Item_Route_Entity;
import com.ixleto.workflow.primaryKey.Process_Product_Operation_PrimaryKey;
import com.ixleto.workflow.primaryKey.Product_Operation_PrimaryKey;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * It is a Store Class. It interacts with
 * Database and contains all DB related operations pertaining to 
 * Process_Entity.
 */

public class Process_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger.getInstance(Process_Store.class
			.getName());

	/**
	 * pLangCode is only logged and does not filter the query. Returns distinct positive process
	 * ids of entry processes as Strings in ascending order, and an empty list when none are
	 * flagged.
	 */
	public final ArrayList getEntryProcessesForProduct(String pLangCode)
			throws OWFatalException {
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
			// PROCESSID>0 leaves out rows whose process id is zero or negative.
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
			// The result set and the statement are closed in separate try blocks, so a failure
			// closing one still lets the other be closed. Close errors are logged and not
			// rethrown.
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
			// The cache is keyed by process id alone. pAppId only narrows the query when the cache
			// has no row for that id.
			lProcEntity = (Process_Entity) lCAProcess.getRowFromCacheWithDelay(
					new Integer(pProcessId), "ow_process");
			if (lProcEntity != null) {
				// Make use of ProcessEntity and get the ProcessName from that
				lProcessName = lProcEntity.getProcessLabel();
			} else {
				lSqlQuery = new StringBuffer();
				// mWFSchema is put in front of the table name, so it has to end with a separator,
				// or be empty, for the statement to parse.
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
			// Here both closes share one try, so if closing the result set fails, the statement is
			// not closed.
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
	
	/**
	 * Resolves the single entry process for a product and operation through its item type. Exactly
	 * one entry process must match; none, or more than one, ends in an OWFatalException.
	 */
	public Process_Entity getProcessDetailsForProduct(int pProductId, int pOperationId) throws OWFatalException {
		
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
			// Shares this store's connection, so the item type lookup runs on the same connection
			// as the query below.
			Product_Store product_Store = new Product_Store();
			product_Store.setConnection(mConn);
			int lItemTypeId = product_Store.getItemTypeId(pProductId,pOperationId);
			if(mLog.isDebugEnabled()) {
				mLog.debug("getProcessName,getProcessDetailsForProduct lItemTypeId is : "+lItemTypeId+" for pProductId : "+pProductId+" and pOperationId : "+pOperationId);
			}
			
			lCacheAccessor = new CacheTableAccessor();
			// When the cached OW_PROCESS_ASSO_ITEM map holds any entries, the cache branch always
			// returns or throws, so the database query below runs only when that map is null or
			// empty.
			lProcessAssoItemMap = lCacheAccessor.getMapFromCache("OW_PROCESS_ASSO_ITEM");
			if(lProcessAssoItemMap != null && !lProcessAssoItemMap.isEmpty()) { //getting data from cache
				
				for(lKeysItr = lProcessAssoItemMap.keySet().iterator();lKeysItr.hasNext();) {
					lCachedObject = (ICacheable) lProcessAssoItemMap.get(lKeysItr.next());
					lProcessAssoItemList = (ArrayList)lCachedObject.getObject();
					if(lProcessAssoItemList != null && !lProcessAssoItemList.isEmpty()) {
						for(int count = 0 ; count < lProcessAssoItemList.size() ; count++) {
							lProcessAssoItem_Entity = (ProcessAssoItem_Entity) lProcessAssoItemList.get(count); 
							
							// The cache path trims the flag and compares it ignoring case, so " y"
							// counts here. The SQL below matches only an exact 'Y', so the two
							// paths can disagree on the same data.
							if(lProcessAssoItem_Entity.getItemtypeId() == lItemTypeId && lProcessAssoItem_Entity.getEntryProcessFlag() != null && lProcessAssoItem_Entity.getEntryProcessFlag().trim().equalsIgnoreCase("Y")) {
								// Nothing removes duplicate process ids here. If the same id is
								// flagged under two cached entries, the list has two elements and
								// the method fails with the "more than one" error.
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
						lProcess_Entity = (Process_Entity) lCacheAccessor.getRowFromCacheWithDelay(lProcessIDList.get(count), "ow_process");
						lProcessDetailsList.add(lProcess_Entity);
					}
				}
				
				if(mLog.isDebugEnabled()) {
					mLog.debug("Leaving getProcessDetailsForProduct From Cache lProcessDetailsList: "+lProcessDetailsList);
				}
				
				// Each process id adds exactly one element, even when the cache lookup returns
				// null. The size therefore counts matching association rows, not distinct
				// processes.
				if(lProcessDetailsList.size() == 1) {
					process_Entity = (Process_Entity) lProcessDetailsList.get(0);
					return process_Entity;
				} else if(lProcessDetailsList.size() == 0) {
					mLog.fatal("Entry Process Flag 'Y' is not set for any process"
					+ " : pProductId : " + pProductId
					+ " pOperationId : " + pOperationId);
					// This exception is thrown inside the try block, so the catch(Exception) below
					// catches it too. The caller receives OW-99999 and this message only reaches
					// the log.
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
		// Returns null and does not use its arguments.
		return null;
	}

	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		// Returns null and does not use its arguments.
		return null;
	}

	/**
	 * A zero pMapProductId or pMapOperationId acts as a wildcard. For example, (0, 7) appends
	 * pRuleEntity to every key whose operation id is 7, and (0, 0) appends it to every key. Each
	 * value in pMap must already be a non-null ArrayList. The list is changed in place, so the put
	 * only stores back the same list.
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

				// Keys are compared only on product and operation id. Any process id held in the
				// key plays no part in matching.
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
					lEntityList = (ArrayList) pMap.get(lPrimaryKey);
					lEntityList.add(pRuleEntity);
					pMap.put(lPrimaryKey, lEntityList);
				}
			}
		}
	}

	private Map<Integer, List<Process_Product_Operation_PrimaryKey>> populateProcessProductOpeartinDetails()
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Product_Operation_PrimaryKey lProduct_Operation_PrimaryKey = null;
		Process_Product_Operation_PrimaryKey lProcess_Product_Operation_PrimaryKey = null;
		List<Process_Product_Operation_PrimaryKey> lProductOperationTaskList = null;

		// A LinkedHashMap keeps the DESC order of process ids from the query, so callers iterate
		// from the highest process id down.
		Map<Integer, List<Process_Product_Operation_PrimaryKey>> lProcessProductOperationMap = new LinkedHashMap<Integer, List<Process_Product_Operation_PrimaryKey>>();
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT A.PROCESSID,B.PRODUCT_ID,B.OPERATION_ID ");
			lSqlQuery.append(" FROM OW_PROCESS_ASSO_ITEM A , OW_ITEMTYPE B");
			// Only item types with OPERATION_ENABLED = 'N' are collected.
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
				// The int is autoboxed to an Integer, so this lookup matches the Integer.valueOf
				// keys stored below.
				if (lProcessProductOperationMap
						.containsKey(lResultSet.getInt(1))) {
					((List) lProcessProductOperationMap.get(lResultSet
							.getInt(1)))
							.add(new Process_Product_Operation_PrimaryKey(0,
									lResultSet.getInt(2), lResultSet.getInt(3)));
				} else {
					// The process slot of the key is always 0, because the process id is already
					// the map key. For example, rows (12, 3, 5) and (12, 4, 5) give 12 ->
					// [(0,3,5), (0,4,5)].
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

}
