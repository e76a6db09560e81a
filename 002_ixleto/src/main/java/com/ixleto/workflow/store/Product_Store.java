package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.ICacheable;
import com.ixleto.workflow.entity.ProcessAssoItem_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class Product_Store extends Base_Store implements IStore {

	/**
	 * Declared here but no shown method reads it.
	 */
	private final String ROWSEPARATOR = ";";

	private static WFLogger mLog = WFLogger.getInstance(Product_Store.class
			.getName());

	/**
	 * Static, so the INDEXER setup value is read once per class loader and then shared by every
	 * instance and connection. A change to the setup row is not seen until restart.
	 */
	private static String mIndexerFlag = null;

	/**
	 * Neither res nor indexCounter is read by any shown method.
	 */
	private String res = "";

	private int indexCounter = 0;

	/**
	 * Loads the INDEXER setup value through the given connection only while the shared flag is
	 * still null. Two threads arriving together may both query; each stores the same value.
	 */
	private void getIndexerAtribute(Connection pConn) throws OWException,
			OWFatalException {
		// A null result from getSetupValue leaves the flag null, so the next call queries the
		// database again.
		if (mIndexerFlag == null) {
			DatabaseUtility_Store lDatabaseUtility_Store = new DatabaseUtility_Store();
			lDatabaseUtility_Store.setConnection(pConn);
			mIndexerFlag = lDatabaseUtility_Store.getSetupValue("INDEXER",
					"INDEXER");
		}

	}

	private boolean isIndexerApplication(Connection pConn) throws OWException,
			OWFatalException {
		boolean lIsIndexerPresent = false;
		try {
			getIndexerAtribute(pConn);
			// Only "Y", in any case, counts as present. If the setup value came back null,
			// equalsIgnoreCase is called on null; that NullPointerException lands in the generic
			// handler below and becomes WF-10001.
			lIsIndexerPresent = mIndexerFlag.equalsIgnoreCase((String) "Y") ? true
					: false;
		} catch (OWException owe) {
			// OWException and OWFatalException are rethrown unchanged so they are not rewrapped as
			// WF-10001 by the catch-all below.
			throw owe;
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in isIndexerApplication");
			// Unlike the other methods, the original exception is kept as the cause rather than
			// only logged.
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;

		}
		return lIsIndexerPresent;
	}

	/**
	 * Check whether a product with a given label exists
	 * 
	 * @param pProductLabel
	 * @return true if a product is found with the label
	 * @throws OWFatalException
	 */
	public final boolean isProductExist(String pProductLabel)
			throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("isProductExist : pProductLabel :")
						.append(pProductLabel).toString());

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append(new StringBuilder("select ITEMTYPELABEL from ")
					.append(mWFSchema).append("OW_ITEMTYPE").toString());
			lSqlQuery.append(" where ITEMTYPELABEL = ?");

			if (mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("isProductExist : SqlQuery :")
						.append(lSqlQuery.toString()).toString());

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());
			lPreparedStatement.setString(1, pProductLabel);
			lResultSet = lPreparedStatement.executeQuery();
			// Any matching row is enough, so duplicate labels still give true. The match is
			// whatever equality the database applies to ITEMTYPELABEL, unlike the case-insensitive
			// match in getProductEntity.
			if (lResultSet.next())
				isExist = true;

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isProductExist :", se);
			// The SQLException is logged but not attached, so callers see only the error code.
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in isProductExist :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// The ResultSet and the statement are closed in separate try blocks so a failure
			// closing one still lets the other close. Close failures are logged, never thrown. The
			// connection itself is left open.
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("isProductExist ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal(
						"isProductExist  ERROR while closing the Statement ", e);
			}
		}

		if (mLog.isDebugEnabled())
			mLog.debug(new StringBuilder("isProductExist : isExist :").append(
					isExist).toString());

		return isExist;
	}

	/**
	 * Get all Products associated to an Application.
	 * 
	 * @param pApplicationId
	 *            Application id
	 * @return a Vector of the application's products
	 */
	public final Vector getProductsForApplication(int pApplicationId)
			throws OWFatalException {
		Vector lProductVector = new Vector();
		// The initial Vector and the rowsets in the overloads below are discarded at once. Each
		// public overload delegates with "N" as the extra flag argument.
		lProductVector = getProductsForApplication(pApplicationId, "N");
		return lProductVector;
	}

	/**
	 * Returns a CachedRowSet of the products of an Application.
	 * 
	 * @param pApplicationId
	 *            This int specifies the Application whose products are
	 *            required.
	 * @param pLangCode
	 *            language code
	 * @return CachedRowSet of the Application's products
	 * @throws OWFatalException
	 *             If any Fatal Error occurs
	 */
	public final WFCachedRowSet getApplicationProducts(int pApplicationId,
			String pLangCode) throws OWFatalException {
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		lCachedRowSet = getApplicationProducts(pApplicationId, pLangCode, "N");
		return lCachedRowSet;
	}

	public final WFCachedRowSet getApplicationProducts(int pApplicationId,
			String pLangCode, String strEntityID, String strCountryCode)
			throws OWFatalException {
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		lCachedRowSet = getApplicationProducts(pApplicationId, pLangCode, "N",
				strEntityID, strCountryCode);
		return lCachedRowSet;
	}


	/**
	 * Get all Products.
	 * 
	 * @return a list of the products
	 */
	public final ArrayList getProducts(String pLangCode)
			throws OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug(new StringBuilder("Entering getProducts pLangCode = ")
					.append(pLangCode).toString());
		ArrayList lProdList = new ArrayList();
		lProdList = getProducts(pLangCode, "N");
		return lProdList;
	}

	/**
	 * Get all Product.
	 * 
	 * @return a Vector of the products
	 */
	public final Vector getAllProducts() throws OWFatalException {
		Vector lProductVector = new Vector();
		lProductVector = getAllProducts("N");
		return lProductVector;
	}

	/**
	 * Returns a CachedRowSet of the products of an Application.
	 * 
	 * @param pApplicationId
	 *            This int specifies the Application whose products are
	 *            required.
	 * @return CachedRowSet of the Application's products
	 * @throws OWFatalException
	 *             If any Fatal Error occurs
	 */
	public final WFCachedRowSet getProductsRowSet(int pApplicationId)
			throws OWFatalException {
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		lCachedRowSet = getProductsRowSet(pApplicationId, "N");
		return lCachedRowSet;
	}

	/**
	 * Get Products associated with a process, from the cache if present,
	 * otherwise from the database
	 * 
	 * @param pProcessId
	 *            process id
	 * @return Vector of arrays containing productid,product name
	 * 
	 */
	public final Vector getProductsForProcess(int pProcessId)
			throws OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug(new StringBuilder(
					"Entering into the getPrductsForProcess, pProcessId : ")
					.append(pProcessId).toString());
		if (mLog.isDebugEnabled())
			mLog.debug(new StringBuilder("ProcessId being ").append(pProcessId)
					.toString());
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Vector lProductVector = new Vector();
		Object[] lRow = (Object[]) null;
		StringBuffer lSqlQuery;
		CacheTableAccessor lCTAccessor = null;
		ArrayList lProductList = null;
		ProcessAssoItem_Entity lProcessAssoItem_Entity = null;
		Product_Entity lProductEntity = null;
		int lItemTypeId = 0;
		try {
			lCTAccessor = new CacheTableAccessor();
			// The cache is keyed by process id. A null or empty entry is treated as a cache miss
			// and falls through to the database query.
			lProductList = (ArrayList) lCTAccessor.getRowFromCacheWithDelay(
					new Integer(pProcessId), "OW_PROCESS_ASSO_ITEM");
			if (lProductList != null && !lProductList.isEmpty()) {
				for(int count=0;count<lProductList.size();count++){
					lProcessAssoItem_Entity = (ProcessAssoItem_Entity)lProductList.get(count);
					lItemTypeId = lProcessAssoItem_Entity.getItemtypeId();
					// The item type is looked up in the cache under the lower-case table name
					// "ow_itemtype". Association rows whose item type is not cached are skipped
					// silently, so the cached result can be shorter than the database result.
					lProductEntity  = (Product_Entity)lCTAccessor.getRowFromCacheWithDelay(
						new Integer(lItemTypeId), "ow_itemtype");
					if(lProductEntity != null){
						lRow = new Object[2];
						lRow[0] = lProductEntity.getProductId();
						lRow[1] = lProductEntity.getProductLabel();
						lProductVector.add(lRow);
					}
				}

				if (mLog.isDebugEnabled())
					mLog
							.debug(new StringBuilder(
									"Leaving , From Cache lProductVector : ")
									.append(lProductVector).toString());
				// Cached results keep the association order. Database results are sorted by label,
				// so callers cannot rely on the ordering being the same on both paths.
				return lProductVector;
			}

			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append(new StringBuilder(
							"SELECT a.ItemTypeId, b.ItemTypeLabel FROM ")
							.append(mWFSchema).append(
									"OW_PROCESS_ASSO_ITEM a, ").append(
									mWFSchema).append("OW_ITEMTYPE b ")
							.toString());
			lSqlQuery
					.append(" WHERE a.ItemTypeId = b.ItemTypeId AND a.ProcessId = ? ORDER BY ItemTypeLabel");

			if (mLog.isDebugEnabled())
				mLog.debug(lSqlQuery.toString());

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());

			lPreparedStatement.setInt(1, pProcessId);
			lResultSet = lPreparedStatement.executeQuery();
			if (mLog.isDebugEnabled())
				mLog.debug("Before ResultSet ");

			while (lResultSet.next()) {
				lRow = new Object[2];
				// Each row is a two-element array: [0] the item type id and [1] its label, as
				// returned by getObject. A process with no associations gives an empty Vector,
				// never null.
				lRow[0] = lResultSet.getObject(1);
				lRow[1] = lResultSet.getObject(2);
				lProductVector.add(lRow);
			}

			if (mLog.isDebugEnabled())
				mLog.debug(new StringBuilder(
						"Leaving , From DB lProductVector : ").append(
						lProductVector).toString());
			return lProductVector;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductsForProcess :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductsForProcess :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal(
						"getProductsForProcess ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog
						.fatal(
								"getProductsForProcess  ERROR while closing the Statement ",
								e);
			}
		}
	}

	/**
	 * Get Products associated with a process as a CachedRowSet
	 * 
	 * @param pProcessId
	 *            Process id
	 * @return A CachedRowSet with the columns ItemTypeId and ItemTypeLabel
	 * 
	 */
	public final WFCachedRowSet getProductsForProcessCachedRowset(int pProcessId)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		WFCachedRowSet lWFCachedRowSet = new WFCachedRowSet();
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("Entering into the getProductsForProcess1");
			StringBuffer lSqlQuery;
			if (mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("ProcessId being ").append(
						pProcessId).toString());
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append(new StringBuilder(
							"SELECT a.ItemTypeId, b.ItemTypeLabel FROM ")
							.append(mWFSchema).append(
									"OW_PROCESS_ASSO_ITEM a, ").append(
									mWFSchema).append("OW_ITEMTYPE b ")
							.toString());
			lSqlQuery
					.append(" WHERE a.ItemTypeId = b.ItemTypeId AND a.ProcessId = ? ORDER BY ItemTypeLabel");

			if (mLog.isDebugEnabled())
				mLog.debug(lSqlQuery.toString());

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());

			lPreparedStatement.setInt(1, pProcessId);
			lResultSet = lPreparedStatement.executeQuery();
			// The rowset is filled before the finally block closes the ResultSet, so it stays
			// usable after the statement is closed.
			lWFCachedRowSet.populate(lResultSet);
			return lWFCachedRowSet;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductsForProcess1 :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductsForProcess1 :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal(
						"getProductsForProcess1 ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog
						.fatal(
								"getProductsForProcess1  ERROR while closing the Statement ",
								e);
			}
		}
	}

	/**
	 * Get Products associated to a Queue
	 * 
	 * @param pQueueId
	 *            Queue ID
	 * @return Vector of arrays containing productid,product name
	 * 
	 */
	public final Vector getProductsForQueue(int pQueueId)
			throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Vector lProductVector = new Vector();
		Object[] lRow = (Object[]) null;
		StringBuffer lSqlQuery;

		try {

			lSqlQuery = new StringBuffer();
			lSqlQuery.append(new StringBuilder(
					"SELECT a.ItemTypeId, b.ItemTypeLabel FROM ").append(
					mWFSchema).append("OW_QUEUE a, ").append(mWFSchema)
					.append("OW_ITEMTYPE b ").toString());
			lSqlQuery
					.append(" WHERE a.ItemTypeId = b.ItemTypeId AND a.QueueId = ? ORDER BY ItemTypeLabel");

			if (mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("getProductsForQueue : ").append(
						lSqlQuery.toString()).toString());

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());

			lPreparedStatement.setInt(1, pQueueId);
			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {
				lRow = new Object[2];
				lRow[0] = lResultSet.getObject(1);
				lRow[1] = lResultSet.getObject(2);
				lProductVector.add(lRow);
			}
			return lProductVector;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductsForQueue :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductsForQueue :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal(
						"getProductsForQueue ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog
						.fatal(
								"getProductsForQueue  ERROR while closing the Statement ",
								e);
			}
		}
	}

	/**
	 * Get Products associated to a Task
	 * 
	 * @param pTaskId
	 *            Task ID
	 * @return Vector containing productid,product name
	 * 
	 */
	public final Vector getProductsForTask(int pTaskId) throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Vector lProductVector = new Vector();
		Object[] lRow = (Object[]) null;
		StringBuffer lSqlQuery;

		try {

			lSqlQuery = new StringBuffer();
			lSqlQuery.append(new StringBuilder(
					"SELECT a.ItemTypeId, b.ItemTypeLabel FROM ").append(
					mWFSchema).append("OW_ITEM_ASSO_TASK a, ").append(mWFSchema)
					.append("OW_ITEMTYPE b, ").append(mWFSchema).append(
							"OW_TASK c ").toString());
			lSqlQuery
					.append(" WHERE a.ItemTypeId = b.ItemTypeId AND a.TaskId = c.TaskId AND a.TaskId = ?");
			lSqlQuery.append(" ORDER BY ItemTypeLabel");

			if (mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("getProductsForTask : ").append(
						lSqlQuery.toString()).toString());

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());

			lPreparedStatement.setInt(1, pTaskId);
			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {
				lRow = new Object[2];
				lRow[0] = lResultSet.getObject(1);
				lRow[1] = lResultSet.getObject(2);
				lProductVector.add(lRow);
			}
			return lProductVector;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductsForTask :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductsForTask :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal(
						"getProductsForTask ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog
						.fatal(
								"getProductsForTask  ERROR while closing the Statement ",
								e);
			}
		}
	}

	/**
	 * Get Product DB Id
	 * 
	 * @param mAppName
	 *            String - Application Label
	 * @param pItemTypeName
	 *            String - Product name
	 * @return Integer Product id
	 */
	public final int getProductId(String mAppName, String pItemTypeName)
			throws OWException, OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery;
		int iItemTypeId = 0;
		Product_Entity lProductEntity = null;
		try {
			// getProductEntity throws OW-1085 when the label is not cached. That OWException is
			// rethrown by the handler below, so in that case the database fallback is never
			// reached.
			lProductEntity = getProductEntity(pItemTypeName);
			if (mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("lProductEntity = ").append(
						lProductEntity).toString());
			// The cache match is by label alone, ignoring mAppName. A product with the same label
			// in another application can therefore be returned.
			if (lProductEntity != null)
				iItemTypeId = lProductEntity.getProductId();
			// Zero stands for "not resolved". The database is consulted only when the cached
			// entity has id 0.
			if (iItemTypeId == 0) {
				lSqlQuery = new StringBuffer();
				lSqlQuery
						.append(new StringBuilder("SELECT ItemTypeId FROM ")
								.append(mWFSchema)
								.append("OW_APPLICATION A, ").append(mWFSchema)
								.append("OW_ITEMTYPE I").toString());
				lSqlQuery
						.append(" WHERE A.ApplicationId = I.ApplicationId AND A.ApplicationLabel= ? AND I.ItemTypeLabel = ?");
				if (mLog.isDebugEnabled())
					mLog.debug(new StringBuilder("getProductId Qeury : ")
							.append(lSqlQuery.toString()).toString());

				lPreparedStatement = getConnection().prepareStatement(
						lSqlQuery.toString());
				lPreparedStatement.setString(1, mAppName);
				lPreparedStatement.setString(2, pItemTypeName);
				lResultSet = lPreparedStatement.executeQuery();

				// No matching application/label pair is a validation error, OWException "OW-0000",
				// rather than a fatal one. Only the first row is used if several match.
				if (!lResultSet.next()) {

					OWException e = new OWException("Validation failure");
					e.addError("OW-0000");
					throw e;
				}
				iItemTypeId = lResultSet.getInt(1);
				if (mLog.isDebugEnabled())
					mLog.debug(new StringBuilder(
							"In getProductId, ItemTypeId is  : ").append(
							iItemTypeId).toString());
			}

			return iItemTypeId;
		} catch (OWException e) {
			// This is listed before the generic catch so that validation errors reach the caller
			// unwrapped.
			throw e;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductId :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductId :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getProductId ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal(
						"getProductId  ERROR while closing the Statement ", e);
			}
		}
	}

	
	/**
	 * Get Product DB Id
	 * 
	 * @param pAppid
	 *            int - Application id
	 * @param pItemTypeName
	 *            String - Product name
	 * @return Integer Product id
	 */
	public final int getProductId(int pAppid, String pItemTypeName)
			throws OWException, OWFatalException {

		int iItemTypeId = 0;
		String lAppLabel = null;
		Application_Store lAppStore = new Application_Store();
		try {
			// The application id is resolved to its label first, then the label-based overload is
			// used. Any OWException from either step passes through unchanged.
			lAppLabel = lAppStore.getApplicationLabel(pAppid);
			iItemTypeId = getProductId(lAppLabel, pItemTypeName);

			return iItemTypeId;
		} catch (OWException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Error in getProductId :", e);
			throw new OWFatalException("OW-99999");
		}
	}

	/**
	 * This function returns the entity corresponding to a product
	 * 
	 * @param pItemTypeName
	 * @return
	 * @throws OWException
	 * @throws OWFatalException
	 */
	public final Product_Entity getProductEntity(String pItemTypeName)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug(new StringBuilder(
					"Inside getProductEntity pItemTypeName  : ").append(
					pItemTypeName).toString());
		CacheTableAccessor lCAProcess = null;
		HashMap lProductMap = null;
		Product_Entity lProductEntity = null;
		ICacheable lCachedObject = null;
		boolean lProductGot = false;
		try {
			lCAProcess = new CacheTableAccessor();
			lProductMap = getAllProductsFromCache();
			// A null cache map is treated like "not found" and ends in OW-1085. This method never
			// falls back to the database.
			if (lProductMap != null) {
				if (mLog.isDebugEnabled())
					mLog.debug("Cache available");
				for (Iterator lKeys = lProductMap.keySet().iterator(); lKeys
						.hasNext();) {

					Object lKey = lKeys.next();
					lCachedObject = (ICacheable) lProductMap.get(lKey);
					lProductEntity = (Product_Entity) lCachedObject.getObject();
					if (mLog.isDebugEnabled())
						mLog.debug(new StringBuilder(
								"Leaving getProductEntity lProductEntity  : ")
								.append(lProductEntity).toString());
					// The first label matching without regard to case wins. HashMap iteration
					// order is unspecified, so if labels differ only by case, which one is
					// returned can vary. A null pItemTypeName throws NullPointerException here,
					// which is reported as OW-99999.
					if (pItemTypeName.equalsIgnoreCase(lProductEntity
							.getProductLabel())) {
						lProductGot = true;
						break;
					}
				}
			}
			if (!lProductGot) {
				mLog.fatal(new StringBuilder(
						"Invalid product name passed. Product Passed :: ")
						.append(pItemTypeName).toString());
				throw new OWException("OW-1085");
			}
			if (mLog.isDebugEnabled())
				mLog.debug(new StringBuilder(
						"Leaving getProductEntity lProductEntity  : ").append(
						lProductEntity).toString());
		} catch (OWException e) {
			throw e;
		} catch (Exception e) {
			// The message names getProductId because that is the usual caller, but the failure
			// happened inside getProductEntity.
			mLog.fatal("Error in getProductId :", e);
			throw new OWFatalException("OW-99999");
		}

		return lProductEntity;
	}

	/**
	 * Get Product Label
	 * 
	 * @param pProductId
	 *            - Product id
	 * @return String Product Label
	 */
	public final String getProductLabel(int pProductId)
			throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery;
		String l_sProductLabel = null;

		try {

			lSqlQuery = new StringBuffer();
			lSqlQuery.append(new StringBuilder("SELECT ItemTypeLabel FROM ")
					.append(mWFSchema).append("OW_ItemType").toString());
			lSqlQuery.append(" WHERE ItemTypeId = ? ");

			if (mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("getProductLabel : ").append(
						lSqlQuery.toString()).toString());

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());

			lPreparedStatement.setInt(1, pProductId);
			lResultSet = lPreparedStatement.executeQuery();
			// An unknown id returns null rather than throwing, which differs from
			// getProductEntity.
			if (lResultSet.next())
				l_sProductLabel = lResultSet.getString(1);

			if (mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("getProductLabel The Productlabel is  : ")
						.append(l_sProductLabel).toString());

			return l_sProductLabel;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductLabel :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductLabel :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal(
						"getProductLabel ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal(
						"getProductLabel  ERROR while closing the Statement ",
						e);
			}
		}
	}

	

}
