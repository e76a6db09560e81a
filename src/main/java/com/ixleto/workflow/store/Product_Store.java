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
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.bpf.objects.WFAttribute;
import com.ixleto.workflow.bpf.objects.WFOperation;
import com.ixleto.workflow.bpf.objects.WFProduct;
import java.util.List;
import com.ixleto.workflow.bpf.objects.WFProcess;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.entity.IEntity;
import java.sql.Statement;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.entity.DocType_Entity;
import com.ixleto.workflow.entity.LinkField_Entity;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.StringTokenizer;
import java.sql.Date;
import com.ixleto.workflow.tools.HashCodeUtility;
import com.ixleto.workflow.entity.WFMultiLang_Entity;
import java.sql.ResultSetMetaData;
import com.ixleto.workflow.components.IProductViewManager;
import com.ixleto.workflow.components.ProductViewManager_InterfaceHome;
import com.ixleto.workflow.components.ProductViewManager_InterfaceRemote;
import com.ixleto.workflow.database.ProxyBlob;
import com.ixleto.workflow.database.ProxyBlobFactory;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import com.ixleto.workflow.entity.DBTable_Entity;
import com.ixleto.workflow.tools.SqlUtils;
import java.util.LinkedHashMap;
import com.ixleto.workflow.entity.DataObjectComparator;
import java.util.Collections;
import com.ixleto.workflow.entity.WFOperation_Entity;
import com.ixleto.workflow.primaryKey.Product_Operation_PrimaryKey;
import org.apache.commons.lang.StringUtils;
import java.sql.DatabaseMetaData;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.Map;

/**
 * The store class for product (item type) and related entities: database lookups and updates for
 * products and their priorities, attribute names and views (built through the product view
 * manager), item type CLOB columns, reference tables and their column mappings, and the product's
 * transaction and master table lists.
 * While a maker request is pending, a product's definition stands in the work tables keyed by
 * REQID (existence checks there ignore rows whose STATUS is draft); on authorisation the rows are
 * copied into the master tables, keyed by product id, and into the matching history tables.
 * All methods use the caller's connection and never commit or close it,
 * so transaction boundaries belong to the caller.
 */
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
			lIsIndexerPresent = mIndexerFlag.equalsIgnoreCase("Y") ? true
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

	/*************************************************************************************
	 * Function name : getDbAttributeName
	 * Description   : Returns the db attribute name of a product, taken from the cache
	 *                 or else from the ow_itemtype table
	 * Input parameters:	int Product Id
	 * Return type	 :  String 
	 **************************************************************************************/
	public final String getDbAttributeName(int pProductId)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lDbAttributeName = null;
		CacheTableAccessor lCAProduct = null;
		Product_Entity lProduct_Entity = null;
		try {

			lCAProduct = new CacheTableAccessor();
			// Looks in the ow_itemtype cache first, then in ow_referenceitemtype, and goes to the
			// database only if both miss. A cached entity's name is returned as it stands, even
			// when it is null.
			lProduct_Entity = (Product_Entity) lCAProduct
					.getRowFromCache(pProductId, "ow_itemtype");

			if (lProduct_Entity == null) {
				if (mLog.isDebugEnabled())
					mLog.debug("Going to get ref entity product from cache");
				lProduct_Entity = (Product_Entity) lCAProduct.getRowFromCache(
						pProductId, "ow_referenceitemtype");

			}

			if (lProduct_Entity != null) {
				lDbAttributeName = lProduct_Entity.getDbAttriName();
				if (mLog.isDebugEnabled())
					mLog.debug("getDbAttributeName from cache: lDbAttributeName : "
									+ lDbAttributeName);
				return lDbAttributeName;
			} else {

				// The SQL nvl turns a null DbAttributeName into the string '0', so a row that
				// exists but has no name gives "0". When no row exists at all, the method returns
				// null, so callers have to handle both values.
				StringBuffer lSqlQuery = new StringBuffer();
				// mWFSchema is joined straight onto the table name, so it must be empty or end
				// with the schema separator. For example, "WF." gives "WF.OW_ItemType".
				lSqlQuery.append("SELECT nvl(DbAttributeName,'0') FROM "
						+ mWFSchema);
				lSqlQuery.append("OW_ItemType");
				lSqlQuery.append(" WHERE ItemTypeId = ? ");

				if (mLog.isDebugEnabled())
					mLog.debug("getDbAttributeName : lSqlQuery "
							+ lSqlQuery.toString());

				lPreparedStatement = getConnection().prepareStatement(
						lSqlQuery.toString());
				lPreparedStatement.setInt(1, pProductId);
				lResultSet = lPreparedStatement.executeQuery();

				if (lResultSet.next()) {
					lDbAttributeName = lResultSet.getString(1);

				}
				if (mLog.isDebugEnabled())
					mLog.debug("getDbAttributeName : lDbAttributeName : "
							+ lDbAttributeName);

				return lDbAttributeName;
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getDbAttributeName :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getDbAttributeName :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// Each close has its own try block, so a failure to close the ResultSet does not stop
			// the statement from being closed. A failure to close only gets logged and never hides
			// the return value or the exception already thrown.
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getDbAttributeName ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getDbAttributeName  ERROR while closing the Statement ",
						e);
			}

		}

	}

	/*************************************************************************************
	 * Function name		: isProductPriorityExist
	 * Description			: This function checks whether the priority level is allready exists or not in ow_priority table
	 * Input parameters		: int Product Id, String Priority Label
	 * Return type			: boolean
	 **************************************************************************************/

	public final boolean isProductPriorityExist(int p_i_ProductId,
			String p_s_PriorityLabel) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;

		try {

			StringBuffer lSqlQuery = new StringBuffer();

			if (mLog.isDebugEnabled())
				mLog.debug("isProductPriorityExist : p_i_ProductId "
						+ p_i_ProductId + "p_s_PriorityLabel"
						+ p_s_PriorityLabel);

			// Any row that matches counts, so duplicate priority names for a product still give
			// true. The label is matched exactly as passed.
			lSqlQuery.append("SELECT * FROM " + mWFSchema);
			lSqlQuery.append("OW_PRIORITY ");
			lSqlQuery.append(" WHERE ItemTypeId = ? AND PRIORITY_NAME = ? ");

			if (mLog.isDebugEnabled())
				mLog.debug("isProductPriorityExist : lSqlQuery "
						+ lSqlQuery.toString());

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());
			lPreparedStatement.setInt(1, p_i_ProductId);
			lPreparedStatement.setString(2, p_s_PriorityLabel);
			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next()) {
				isExist = true;
			}
			if (mLog.isDebugEnabled())
				mLog.debug("isProductPriorityExist : isExist : " + isExist);

			return isExist;

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isProductPriorityExist :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in isProductPriorityExist :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("isProductPriorityExist ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("isProductPriorityExist  ERROR while closing the Statement ",
						e);
			}

		}

	}

	/*************************************************************************************
	 * Function name : getProductPriorityId
	 * Description   : This function finds the priority level associated with a Product/Priority label
	 * Input parameters     :           String PriorityLabel, int ItemTypeId
	 * Return type   : int
	 **************************************************************************************/
	public final int getProductPriorityId(String p_s_PriorityLabel,
			int p_i_ItemTypeId) throws OWException, OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int l_i_PriorityLevel = 0;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT PRIORITYLEVEL FROM " + mWFSchema);
			lSqlQuery.append("OW_PRIORITY ");
			lSqlQuery.append(" WHERE PRIORITY_NAME = ? AND ITEMTYPEID = ? ");
			if (mLog.isDebugEnabled())
				mLog.debug("getProductPriorityId : " + lSqlQuery.toString());

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());
			lPreparedStatement.setString(1, p_s_PriorityLabel);
			lPreparedStatement.setInt(2, p_i_ItemTypeId);
			lResultSet = lPreparedStatement.executeQuery();
			// Only the first matching row is read. If no priority exists for this label and
			// product, the method throws an OWException with OW-1012 instead of returning 0.
			if (lResultSet.next()) {
				l_i_PriorityLevel = lResultSet.getInt(1);
			} else {
				OWException e = new OWException(
						"Failure in selecting OW_PRIORITY ");
				e.addError("OW-1012");
				throw e;
			}
			return l_i_PriorityLevel;
		} catch (OWException e) {
			throw (e);
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductPriorityId :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductPriorityId :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getProductPriorityId ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getProductPriorityId  ERROR while closing the Statement ",
						e);
			}

		}
	}

	/*************************************************************************************
	 * Function name : getWFProducts
	 * Description   : This function retrieve the all Products of specified
	 *                 @applicationID which are available in database
	 * Input parameters     : int applicationID
	 * Return type   : Vector (ItemTypeId  ItemTypeName AttributeId
	 *				  AttributeName FieldType OperationEnabled )
	 **************************************************************************************/

	public final Vector getWFProducts(int pApplicationId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Vector lProductVector = new Vector();
		Object[] lRow = (Object[]) null;

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery = new StringBuffer();
			// The outer join (+) keeps products that have no attributes. The nvl calls then fill
			// those rows with AttributeId 0, AttributeName ' ' and FieldType 0, so a product shows
			// up once per attribute, or once with these filler values.
			lSqlQuery.append("SELECT a.ItemTypeId, a.ItemTypeLabel,");
			lSqlQuery.append("nvl");
			lSqlQuery.append("(b.AttributeId,0) AttributeId, ");
			lSqlQuery.append("nvl");
			lSqlQuery.append("(b.AttributeName,' ') AttributeName, ");
			lSqlQuery.append("nvl");
			lSqlQuery.append("(b.FieldType,0) FieldType, a.operation_enabled FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_ITEMTYPE a,");
			lSqlQuery
					.append("(select ITEMTYPEID, ATTRIBUTEID, ATTRIBUTENAME, FIELDTYPE from ");
			lSqlQuery.append(mWFSchema);
			// Only attributes with ObjectType 'F' or null, and with no task, are joined.
			// Attributes that belong to a task are left out.
			lSqlQuery
					.append("OW_ATTRIBUTE where (ObjectType = 'F' OR ObjectType IS NULL) AND Taskid is null) b");
			lSqlQuery.append(" WHERE a.ItemTypeId = b.ItemTypeId(+)");

			lSqlQuery.append(" AND a.ApplicationId=?");
			// Excludes reference-data entities and products tied to an operation, where an
			// OPERATION_ID of null counts the same as 0.
			lSqlQuery
					.append(" AND UPPER(a.REFERENCE_DATA_ENTITY) = UPPER('N')");
			lSqlQuery
					.append(" AND (a.OPERATION_ID = 0 OR a.OPERATION_ID is null)");
			// The order by ItemTypeId keeps all rows of one product next to each other, so callers
			// can group them in order.
			lSqlQuery.append(" ORDER BY a.ItemTypeId");
			if (mLog.isDebugEnabled())
				mLog.debug("getWFProducts : " + lSqlQuery.toString());

			// This logs both mConn and the connection returned by getConnection(). They are not
			// assumed to be the same object.
			Connection con = getConnection();
			if (mLog.isDebugEnabled())
				mLog.debug("Getting the connection as" + mConn);

			if (mLog.isDebugEnabled())
				mLog.debug("Getting the connection as" + con);

			lPreparedStatement = con.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pApplicationId);
			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {
				// Each row is an Object[6] in this order: ItemTypeId, ItemTypeLabel, AttributeId,
				// AttributeName, FieldType, operation_enabled. Column types come straight from the
				// JDBC driver through getObject.
				lRow = new Object[6];
				lRow[0] = lResultSet.getObject(1);
				lRow[1] = lResultSet.getObject(2);
				lRow[2] = lResultSet.getObject(3);
				lRow[3] = lResultSet.getObject(4);
				lRow[4] = lResultSet.getObject(5);
				// operation_enabled defaults to N when not set
				if(lResultSet.getObject(6)!=null)
					lRow[5] = lResultSet.getObject(6);
				else
					lRow[5] = "N";					
				

				lProductVector.add(lRow);
			}

			if (mLog.isDebugEnabled())
				mLog.debug("Vector size  " + lProductVector.size());

			return lProductVector;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getWFProducts :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getWFProducts :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getWFProducts ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getWFProducts  ERROR while closing the Statement ",
						e);
			}

		}
	}

	/**************************************************************************
	 * Function Name: setProductPriority()
	 * Description  : set the priority of the item type in ow_itemtype table.
	 *						@param	pProductId
	 *						@param	pPriorityLevel
	 * Returns		:	boolean	 
	 **************************************************************************/
	public final boolean setProductPriority(int pProductId, int pPriorityLevel)
			throws OWFatalException {

		PreparedStatement lPs = null;
		StringBuffer lSb = new StringBuffer();
		boolean isInserted = true;
		if (mLog.isDebugEnabled())
			mLog.debug("Entering setProductPriority");

		lSb.append(" Update " + mWFSchema + "OW_ITEMTYPE ");
		lSb.append(" set PRIORITY = ? where ITEMTYPEID = ?");

		try {

			lPs = getConnection().prepareStatement(lSb.toString());
			lPs.setInt(1, pPriorityLevel);
			lPs.setInt(2, pProductId);
			// The update succeeds only when exactly one row changed. Zero rows, meaning an unknown
			// product, gives false, and so does more than one row. An error throws instead of
			// returning false.
			int i = lPs.executeUpdate();

			if (i == 1)

				return isInserted;
			else {
				isInserted = false;
				return isInserted;
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in setProductPriority :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in setProductPriority :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPs != null)
					lPs.close();
			} catch (Exception e) {
				mLog.fatal("Error in closing the preparedSt", e);
			}
		}
	}

	/*************************************************************************************
	 * Function name : getProductPriority
	 * Description   : This function find product priority when product id is known
	 * Input parameters:	int Product Id
	 * Return type	 :  int
	 **************************************************************************************/
	public final int getProductPriority(int pProductId) throws OWFatalException 
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int lPriority = 0;

		try 
			{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT Priority FROM " + mWFSchema);
			lSqlQuery.append("OW_ITEMTYPE ");
			lSqlQuery.append(" WHERE ItemTypeId = ?");

			if (mLog.isDebugEnabled())
				mLog.debug("getProductPriority : " + lSqlQuery.toString());

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());
			lPreparedStatement.setInt(1, pProductId);
			lResultSet = lPreparedStatement.executeQuery();

			// If the product does not exist, the method returns 0 without throwing, so 0 cannot be
			// told apart from a real priority of 0. A null Priority column also reads as 0.
			if (lResultSet.next()) 
				{
				lPriority = lResultSet.getInt(1);
				}
			else
				{
				if(mLog.isDebugEnabled())
					mLog.debug("Record not found in ow_itemtype");
				}
			
			} 
		catch (SQLException se) 
			{
			mLog.fatal("SQLException Error in getProductPriority :", se);
			throw new OWFatalException("OW-0043");
			} 
		catch (Exception e) 
			{
			mLog.fatal("Error in getProductPriority :", e);
			throw new OWFatalException("OW-99999");
			} 
		finally 
			{
				try 
					{
					if (lResultSet != null)
						lResultSet.close();
					} 
				catch (Exception e) 
					{
					mLog.fatal("getProductPriority ERROR while closing the ResultSet",e);
					}
				try 
					{
					if (lPreparedStatement != null)
						lPreparedStatement.close();
					} 
				catch (Exception e)
					{
					mLog.fatal("getProductPriority  ERROR while closing the Statement ",e);
					}

			}
		// Sits after the finally block, so it is reached only when nothing was thrown.
		return lPriority;

	}
	/*************************************************************************************
	 * Function name: insertPriority()
	 * Description  : insert a new priority level for response item type.
	 * Inputs		: [1] pItemtypeId  - response item type.
	 *       		  [2] pPriorityName- name of the priority level
	 *       		  [3] pPriorityLevel- number for priority level
	 * Returns		: void
	 **************************************************************************************/
	public final void insertPriority(Connection pConn,int pItemtypeId, String pPriorityName, int pPriorityLevel) throws OWFatalException
	{
		PreparedStatement  lPreparedStatement =  null;

		try 
			{
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("INSERT INTO "+mWFSchema+"ow_priority (itemtypeid, priority_name, prioritylevel)");
				lSqlQuery.append(" VALUES (?,?,?) ");
				if (mLog.isDebugEnabled())
					mLog.debug("insertPriority : Sql Query : "
							+ lSqlQuery.toString() + "  pItemtypeId : "
							+ pItemtypeId + " pPriorityName : " + pPriorityName
							+ " pPriorityLevel : " + pPriorityLevel);

				lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setInt(1, pItemtypeId);
				lPreparedStatement.setString(2, pPriorityName);
				lPreparedStatement.setInt(3, pPriorityLevel);
				// A duplicate itemtypeid and priority_name pair is not checked here. Whether it
				// fails depends on the table's constraints, and a failure would come back as
				// OW-0043.
				lPreparedStatement.executeUpdate();

			} 
		catch (SQLException se) 
			{
				mLog.fatal("SQLException Error in insertPriority :", se);
				throw new OWFatalException("OW-0043");
			} 
		catch (Exception e)
			{
				mLog.fatal("Error in insertPriority :", e);
				throw new OWFatalException("OW-99999");
			} 
		finally
			{
				try 
					{
						if (lPreparedStatement != null)
							lPreparedStatement.close();
					} 
				catch (Exception e) 
					{
						mLog.fatal("insertPriority ERROR while closing the Statement ", e);
					}

			}	
	}
	/*************************************************************************************
	 * Function name: getProductView()
	 * Description  : This function finds view associated with product
	 * Inputs	    : int ItemTypeId
	 * Returns		: String
	 **************************************************************************************/
	public final String getProductView(int pItemtypeId) throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lRet = "";

		try
			{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT DBATTRIBUTENAME FROM "+mWFSchema+"OW_ITEMTYPE ");
			lSqlQuery.append("where ITEMTYPEID = ? ");

			if (mLog.isDebugEnabled())
				mLog.debug("getProductView :SqlQuery : "+lSqlQuery.toString());
			// Uses the mConn field directly instead of getConnection(), unlike the other lookups
			// in this class.
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pItemtypeId);
			lResultSet = lPreparedStatement.executeQuery();

			// If the product does not exist, this returns an empty string. If the column is null,
			// it returns null. It does not go through the cache and does not use nvl, unlike
			// getDbAttributeName.
			if(lResultSet.next())
				{
				lRet = lResultSet.getString(1);
				}
			} 
		catch (SQLException se) 
			{
				mLog.fatal("SQLException Error in getProductView :", se);
				throw new OWFatalException("OW-0043");
			} 
		catch (Exception e)
			{
				mLog.fatal("Error in getProductView :", e);
				throw new OWFatalException("OW-99999");
			} 
		finally
			{
				try 
					{
						if (lResultSet != null)
							lResultSet.close();
					} 
				catch (Exception e)
					{
						mLog.fatal("getProductView ERROR while closing the ResultSet", e);
					}
				try 
					{
						if (lPreparedStatement != null)
							lPreparedStatement.close();
					} 
				catch (Exception e)
					{
						mLog.fatal("getProductView  ERROR while closing the Statement ", e);
					}

			}

		if (mLog.isDebugEnabled())
			mLog.debug("Exiting  getProductView ");
		return lRet;
	}
	
	/*************************************************************************************
	 * Function name    			: putRowInCache
	 * Object of the function 		: This function puts the entry in the in memory cache
	 *                        			
	 * Input Parameters     		: [1]data
	 *				  [2]product id
	 *				  [3]identifier
	 * Return type   			: void
	 **************************************************************************************/

	private void putRowInCache(Object pData, int lProductid, String pIdentifier) 
	{
		try 
			{
				// The cache key is the product id boxed as an Integer, and 0 is passed as the
				// third CachedObject argument. Any failure is only logged, so the cache write is
				// best effort and never fails the caller.
				CachedObject pCalObj = new CachedObject(pData,new Integer(lProductid), 0);
				CacheMap.putCache(pCalObj, pIdentifier, true);
			} 
		catch (Exception e) 
			{
				mLog.fatal("Error in putRowInCache ", e);
			}
	}

	/*************************************************************************************
	 * Function name    : putRowInCache
	 * Object of the function : This function puts the entry in the in memory cache
	 *                        	
	 * Input Parameters     : [1]data
	 *						  [2]product label
	 *						  [3]identifier
	 * Return type   : void
	 **************************************************************************************/

	private void putRowInCache(Object pData, String lProductLabel,
			String pIdentifier) {
		try {
			// Same as the overload above, but the cache key is the product label string instead of
			// the id.
			CachedObject pCalObj = new CachedObject(pData, lProductLabel, 0);
			CacheMap.putCache(pCalObj, pIdentifier, true);

		} catch (Exception e) {
			mLog.fatal("Error in putRowInCache ", e);

		}
	}
	/**
	 * <p><b>getProducts</b>
	 * this method will return vector of products and their attributes.
	 * @param int pApplicationId
	 * @return Vector
	 * @throws OWFatalException
	**/	

  public final Vector getProducts(int pApplicationId)
    throws OWFatalException{
    
      PreparedStatement lPreparedStatement = null;
      ResultSet lResultSet = null;
      Vector lProductVector = new Vector();
      
     try{            
	            	StringBuffer lSqlQuery = new StringBuffer();
	            	// This pass has no join to OW_ATTRIBUTE. Products with no attributes are still
	            	// returned; the attribute query below is an inner join and would drop them.
	            	lSqlQuery.append(" Select itemtypeid, itemtypelabel, operation_enabled from ").append(mWFSchema).append("ow_itemtype ");
	            	lSqlQuery.append(" where applicationid = ? ");
	            	
	          		// only products that are no reference data entities and no operations
					lSqlQuery.append(" AND UPPER(REFERENCE_DATA_ENTITY) = UPPER('N')");
					// Operation item types are left out here. addOperationsToProduct attaches them
					// under their parent product.
					lSqlQuery.append(" AND (OPERATION_ID = 0 OR OPERATION_ID is null)");
	            	
	            	
	            	if (mLog.isDebugEnabled() ) 
						mLog.debug("query= " + lSqlQuery.toString() );
	            	
	            	lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
	            	
	            	lPreparedStatement.setInt(1,pApplicationId);
	            	
	            	
	            	lResultSet = lPreparedStatement.executeQuery();
	            	
	            	while(lResultSet.next()){
	            		if (mLog.isDebugEnabled() ) 
	  						mLog.debug( " lResultSet.getInt(1)= " + lResultSet.getInt(1) );
	  					
	            		WFProduct lWFProduct = getProduct(lProductVector,lResultSet.getInt(1));
	            		lWFProduct.setName(lResultSet.getString(2));
	            		// A null operation_enabled becomes "N". addOperationsToProduct calls
	            		// equalsIgnoreCase on this value, so it must never be null.
	            		if(lResultSet.getString(3)!=null){	            		
	            			lWFProduct.setOperationEnabled(lResultSet.getString(3));
	            		}else{
	            			lWFProduct.setOperationEnabled("N");
	            		}	            		
 	            	}
 	            	
	            	  if (mLog.isDebugEnabled() ) 
							mLog.debug( "lProductVector.size= " + lProductVector.size() );
	      			
	      			// Closed and set to null before the variables are reused. The finally block
	      			// then does not close the first statement a second time.
	      			if (lResultSet != null) {
	          			lResultSet.close();
	          			lResultSet = null;
	      			}
	      			
	      			if (lPreparedStatement != null) {
	          			lPreparedStatement.close();
	          			lPreparedStatement = null;
	      			}

				lSqlQuery = new StringBuffer();
				lSqlQuery.append( "SELECT " );
				lSqlQuery.append( "a.ItemTypeId, a.ItemTypeLabel," );
				// nvl fills in defaults: attribute id 0, name ' ' and field type 0. The filters on
				// b in the WHERE clause keep only rows that have a matching attribute.
				lSqlQuery.append( "nvl" );
				lSqlQuery.append( "(b.AttributeId,0) AttributeId ");
				lSqlQuery.append( "," );
				lSqlQuery.append( "nvl" );
				lSqlQuery.append( "(b.AttributeName,' ') AttributeName," );
				lSqlQuery.append( "nvl" );
				lSqlQuery.append( "(b.FieldType,0) FieldType, a.operation_enabled " );
				lSqlQuery.append( " FROM " ).append(mWFSchema).append("OW_ITEMTYPE").append( " a, " ).append(mWFSchema).append("OW_ATTRIBUTE").append(" b ");
				// Only attributes whose ObjectType is 'F' or null and that have no task are read.
				lSqlQuery.append( " WHERE a.ItemTypeId = b.ItemTypeId AND (b.ObjectType = 'F' OR b.ObjectType IS NULL)");
				lSqlQuery.append( " AND b.Taskid is null");
				lSqlQuery.append( " AND a.ApplicationId=?");
           	 	
				// only products that are no reference data entities and no operations
           	 	lSqlQuery.append( " AND UPPER(a.REFERENCE_DATA_ENTITY) = UPPER('N')");
           	 	lSqlQuery.append( " AND (a.OPERATION_ID = 0 OR a.OPERATION_ID is null)");
           	 	
				// The sort keeps all rows of one item type together. getProduct would still merge
				// them if they arrived in any order.
				lSqlQuery.append( " ORDER BY a.ItemTypeId" );
				
						 if (mLog.isDebugEnabled() ) 
							mLog.debug("getProducts : "+ lSqlQuery.toString() );
					  
						lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());

				lPreparedStatement.setInt(1,pApplicationId);
				
				lResultSet = lPreparedStatement.executeQuery();

				while(lResultSet.next()){
					WFProduct lWFProduct = getProduct(lProductVector,lResultSet.getInt(1));
					lWFProduct.setName(lResultSet.getString(2));
					
					// operation_enabled is column 6 here. Null becomes "N", the same as in the
					// first pass.
					if(lResultSet.getString(6)!=null){	            		
                                                lWFProduct.setOperationEnabled(lResultSet.getString(6));
                                        }else{
                                                lWFProduct.setOperationEnabled("N");
                                        }  
					
					// Each row adds one attribute. Id and DBId both come from AttributeId.
					WFAttribute lWFAttribute = new WFAttribute();
					lWFAttribute.setId(lResultSet.getInt(3));
                    lWFAttribute.setDBId(lResultSet.getInt(3));
					lWFAttribute.setName(lResultSet.getString(4));
					lWFAttribute.setType(lResultSet.getInt(5));
					lWFAttribute.setProductId(lResultSet.getInt(1));
					lWFProduct.addAttribute(lWFAttribute);
 				}
				
				// Must run after both product passes. It reads the operation_enabled value that
				// those passes set on each product.
				addOperationsToProduct(lProductVector, pApplicationId);
				
				// Must run last, because it also marks the operations that the step above
				// attached.
				setEntryProcessFlag(lProductVector);
                
			}
			catch(SQLException se){
                    mLog.fatal("SQLException Error in getProducts :", se);
                    throw new OWFatalException("OW-0043");
            }
            catch(Exception e){
                    mLog.fatal("Error in getProducts :", e);
                    throw new OWFatalException("OW-99999");
            }finally{
                    try{
                            if(lResultSet != null)lResultSet.close();
                    }
                    catch(Exception e){
                            mLog.fatal("getProducts ERROR while closing the ResultSet",e);
                    }
                    try{
                            if(lPreparedStatement != null)lPreparedStatement.close();
                    }
                    catch(Exception e){
                            mLog.fatal("getProducts  ERROR while closing the Statement",e);
                    }
            }
            return lProductVector;

	}

	
	/**
	 * <p><b>addOperationsToProduct</b>
	 * this method will add operations to product.
	 * @throws OWFatalException
	**/	
  public final void addOperationsToProduct(Vector pProductVector, int pAppId)
    throws OWFatalException{

      PreparedStatement lPreparedStatement = null;
      ResultSet lResultSet = null;
      // This list is shared by all products in the loop. getOpertaion reuses an existing
      // WFOperation for the same (operation id, item type id) pair, even if it was created for an
      // earlier product.
      Vector lOperationVector = new Vector();

     for(int i=0; i<pProductVector.size();i++){ 
          WFProduct lWFProduct =   (WFProduct)pProductVector.get(i);
	  if(lWFProduct.getOperationEnabled().equalsIgnoreCase("Y")){
		  if (mLog.isDebugEnabled() ) 
			mLog.debug("trying to addOperations for productid : " + lWFProduct.getId());
		 try{            
						StringBuffer lSqlQuery = new StringBuffer();
						lSqlQuery.append("SELECT A.ITEMTYPEID, NVL(B.ATTRIBUTEID,0) ATTRIBUTEID, NVL(B.ATTRIBUTENAME,' ') ATTRIBUTENAME, NVL(B.FIELDTYPE,0) FIELDTYPE, C.OPERATION_ID ,C.OPERATION_CODE");
						lSqlQuery.append(" FROM ").append(mWFSchema).append("OW_ITEMTYPE A,");
						lSqlQuery.append(" (SELECT ITEMTYPEID, ATTRIBUTEID, ATTRIBUTENAME, FIELDTYPE FROM ").append(mWFSchema).append("OW_ATTRIBUTE WHERE (OBJECTTYPE = 'F' OR OBJECTTYPE IS NULL)");
						lSqlQuery.append(" AND TASKID IS NULL) B, ").append(mWFSchema).append("TB_OPERATION_MASTER C");
						// The (+) makes this an outer join to the attribute subquery. An operation
						// item type with no attributes still returns one row, and the nvl defaults
						// give it an attribute with id 0.
						lSqlQuery.append(" WHERE A.ITEMTYPEID = B.ITEMTYPEID(+) AND A.APPLICATIONID=?");
						lSqlQuery.append(" AND UPPER(A.REFERENCE_DATA_ENTITY) = UPPER('N')");
						lSqlQuery.append(" AND A.OPERATION_ID = C.OPERATION_ID");
						// Picks the operation item types whose PRODUCT_ID is this product's id.
						lSqlQuery.append(" AND A.PRODUCT_ID = ?");
						lSqlQuery.append(" ORDER BY a.ItemTypeId");
						
						 if (mLog.isDebugEnabled() ) {
							mLog.debug("SqlQuery for productid : " + lWFProduct.getId());
							mLog.debug("addOperationsToProduct : "+ lSqlQuery.toString() );
						}	
						lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
						
						lPreparedStatement.setInt(1,pAppId);
						lPreparedStatement.setInt(2,lWFProduct.getId());
						
						lResultSet = lPreparedStatement.executeQuery();

						while(lResultSet.next()){
							// Operation id is column 5 and item type id is column 1. Several
							// attribute rows for the same operation all add to one WFOperation.
							WFOperation lWFOperation = getOpertaion(lOperationVector,lResultSet.getInt(5),lResultSet.getInt(1));
							lWFOperation.setName(lResultSet.getString(6));
							lWFOperation.setItemTypeId(lResultSet.getInt(1));
							lWFOperation.setParentItemId(lWFProduct.getId());
							WFAttribute lWFAttribute = new WFAttribute();
							lWFAttribute.setId(lResultSet.getInt(2));
						    lWFAttribute.setDBId(lResultSet.getInt(2));
							lWFAttribute.setName(lResultSet.getString(3));
							lWFAttribute.setType(lResultSet.getInt(4));
							lWFAttribute.setProductId(lResultSet.getInt(1));
							lWFOperation.addAttribute(lWFAttribute);
							//add operation to product
							if(!lWFProduct.getOperations().contains(lWFOperation)){
								if (mLog.isDebugEnabled() ) 
										mLog.debug("Adding operation  : "+ lWFOperation + " in product : " + lWFProduct.getId() + "  "+ lWFProduct );
								 lWFProduct.addOperations(lWFOperation);
							}
						}
							
							
				}
				catch(SQLException se){
		                    mLog.fatal("SQLException Error in addOperationsToProduct :", se);
		                    throw new OWFatalException("OW-0043");
		            }
            catch(Exception e){
		                    mLog.fatal("Error in addOperationsToProduct :", e);
		                    throw new OWFatalException("OW-99999");
		            }finally{
		                    try{
		                            if(lResultSet != null)lResultSet.close();
		                    }
		                    catch(Exception e){
		                            mLog.fatal("addOperationsToProduct ERROR while closing the ResultSet",e);
		                    }
		                    try{
		                            if(lPreparedStatement != null)lPreparedStatement.close();
		                    }
		                    catch(Exception e){
		                            mLog.fatal("addOperationsToProduct  ERROR while closing the Statement",e);
		                    }
		            }
           }
      }
     
     
	}
	
	/**
	 * Find-or-create by the pair of operation id and item type id. A new operation is added to
	 * pOperations before it is returned, so later rows with the same pair find it. This is a
	 * linear search.
	 */
	private WFOperation getOpertaion(List pOperations, int pOperationId, int pItemTypeId){
		int iSize = pOperations.size();
		for(int i=0; i<iSize;i++){
			WFOperation lWFOperation = (WFOperation)pOperations.get(i);
			if(lWFOperation.getId()==pOperationId && lWFOperation.getItemTypeId()==pItemTypeId){
				return lWFOperation;
			}
		}
		WFOperation lWFOperation = new WFOperation();
		lWFOperation.setId(pOperationId);
		lWFOperation.setItemTypeId(pItemTypeId);
		pOperations.add(lWFOperation);
		return lWFOperation;
	}
	
	/**
         * <p><b>setEntryProcessFlag</b>
         * Marks the products and operations that are used as entry item of a process.
         * @throws OWFatalException
         * */
        public final void setEntryProcessFlag(Vector pProductVector) throws OWFatalException{
                PreparedStatement lPreparedStatement = null;
                ResultSet lResultSet = null;
                try {
                		StringBuffer lSqlQuery = new StringBuffer();
                        lSqlQuery.append("SELECT ").append("POT.ITEMTYPEID,POT.ENTRYPROCESSFLAG,OT.ITEMTYPEID");
                        lSqlQuery.append(" FROM ").append(mWFSchema)
                        .append("OW_PROCESS_ASSO_ITEM"+" POT, ").append(mWFSchema).append("OW_ITEMTYPE"+" OT");
          
                        lSqlQuery.append(" WHERE").append(" POT.ENTRYPROCESSFLAG = 'Y'");
                        lSqlQuery.append(" AND").append(" OT.ITEMTYPEID = POT.ITEMTYPEID");
                        // GROUP BY reduces the result to one row per item type, even when the type
                        // is an entry item in several processes.
                        lSqlQuery.append(" GROUP BY").append(" POT.ITEMTYPEID,POT.ENTRYPROCESSFLAG,OT.ITEMTYPEID");
                        lSqlQuery.append(" ORDER BY").append(" POT.ITEMTYPEID");

                         if (mLog.isDebugEnabled() ) 
                        mLog.debug("setEntryProcessFlag : "+ lSqlQuery.toString() );
         
     
      
                        lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());                 

                        lResultSet = lPreparedStatement.executeQuery();
                        int lItemTypeId;
                        String lEntryProcessFlag;
                        while(lResultSet.next()){
                                // Two selected columns are both labelled ITEMTYPEID. JDBC returns
                                // the first matching column, but both hold the same value because
                                // of the join.
                                lItemTypeId = lResultSet.getInt("ITEMTYPEID");
                                lEntryProcessFlag= lResultSet.getString("ENTRYPROCESSFLAG");
                                WFProduct lWFProduct = null;
                                for(int i=0; i<pProductVector.size();i++){
                                         lWFProduct =   (WFProduct)pProductVector.get(i);
                                         if(lWFProduct.getId() == lItemTypeId){
                                            // The WHERE clause allows only 'Y', so the value is
                                            // never null here. trim removes any padding from the
                                            // column.
                                            lWFProduct.setEntryProcessFlag(lEntryProcessFlag.trim());
                                            lWFProduct.setUsedForEntryPrcsFlg(true);                                         
                                         }
                                         // Operations are checked for every product, whether or
                                         // not the product id matched. A product and one of its
                                         // operations can both be marked by the same row.
                                         if(lWFProduct.getOperations()!=null && lWFProduct.getOperations().size()>0){
											for(int j=0;j<lWFProduct.getOperations().size();j++){
											WFOperation lWFOperation = (WFOperation)lWFProduct.getOperations().get(j);
											if(lWFOperation.getItemTypeId()==lItemTypeId){
												lWFOperation.setEntryProcessFlag(lEntryProcessFlag.trim());
                                                lWFOperation.setUsedForEntryPrcsFlg(true);		
											}}
										}
                                        
                                }
                        }
                        
                }catch(SQLException se){
                        mLog.fatal("SQLException Error in setEntryProcessFlag :", se);
                        throw new OWFatalException("OW-0043");
                }
       
                catch(Exception e){
                        mLog.fatal("Error in setEntryProcessFlag :", e);
                        throw new OWFatalException("OW-99999");
                }finally{
                        try{
                                if(lResultSet != null)lResultSet.close();
                        }
                        catch(Exception e){
                                mLog.fatal("setEntryProcessFlag ERROR while closing the ResultSet",e);
                        }
                        try{
                                if(lPreparedStatement != null)lPreparedStatement.close();
                        }
                        catch(Exception e){
                                mLog.fatal("setEntryProcessFlag  ERROR while closing the Statement",e);
                        }
                }
                
        }
	
	
	
	
	private WFProduct getProduct(List pProducts, int pId){
		int iSize = pProducts.size();
		for(int i=0; i<iSize;i++){
			WFProduct lWFProduct = (WFProduct)pProducts.get(i);
			if(lWFProduct.getId()==pId){
				return lWFProduct;
			}
		}
		WFProduct lWFProduct = new WFProduct();
		lWFProduct.setId(pId);
		pProducts.add(lWFProduct);
		return lWFProduct;
	}


    /**
    * <p><b>insertModifyWFProduct</b>
    * This method insert Product in database by using pProcessId,pProduct and pProcessMode.
    * @param int pProcessId, WFProduct pProduct
    * @param int pProcessMode
    * @exception Exception
    **/
    public final void insertModifyWFProduct( int pProcessId, WFProduct pProduct, int pProcessMode)throws Exception{

	    try{
		    if ( mLog.isDebugEnabled() )
			    mLog.debug( "Entering insertModifyWFProduct" );
		    int lItemTypeID = 0;
		    String lEntryProcessFlg = "N";

		    // mode 2: insert only the items not yet associated with the process
		    if ( pProcessMode == 2 ) {
			    lItemTypeID = pProduct.getId();
			    if ( !isProductExists( pProcessId, pProduct, lItemTypeID ) ){
				    
				    // A product that has operations is stored with flag "N". The entry flag is
				    // then stored on each operation's own item type row.
				    if(pProduct.getOperations()!=null && pProduct.getOperations().size()>0){
						lEntryProcessFlg = "N";
					}else{
						lEntryProcessFlg = pProduct.getEntryProcessFlag();
					}
				    
				    insertWFProduct(pProcessId, pProduct, lItemTypeID, lEntryProcessFlg);
			    }

				if(pProduct.getOperations()!=null && pProduct.getOperations().size()>0){
					for(int i=0;i<pProduct.getOperations().size();i++){
						WFOperation lWFOperation = (WFOperation)pProduct.getOperations().get(i);
											
						lItemTypeID = lWFOperation.getItemTypeId();
					
						// Only operations flagged as associated with the product are stored. Each
						// one is stored under its own item type id, with the product's maker and
						// checker details.
						if(lWFOperation.isAssoWithProduct()){
							if ( !isProductExists( pProcessId, pProduct, lItemTypeID ) ){
								lEntryProcessFlg = lWFOperation.getEntryProcessFlag();
								insertWFProduct(pProcessId, pProduct, lItemTypeID, lEntryProcessFlg);
							}
						}
					}
				}
		    }
		    else {
			    lItemTypeID = pProduct.getId();

				if(pProduct.getOperations()!=null && pProduct.getOperations().size()>0){
					lEntryProcessFlg = "N";
				}else{
					lEntryProcessFlg = pProduct.getEntryProcessFlag();
				}
				
			    insertWFProduct(pProcessId, pProduct, lItemTypeID, lEntryProcessFlg);

				if(pProduct.getOperations()!=null && pProduct.getOperations().size()>0){
					for(int i=0;i<pProduct.getOperations().size();i++){
						WFOperation lWFOperation = (WFOperation)pProduct.getOperations().get(i);
												
						lItemTypeID = lWFOperation.getItemTypeId();

						if(lWFOperation.isAssoWithProduct()){
							lEntryProcessFlg = lWFOperation.getEntryProcessFlag();
							insertWFProduct(pProcessId, pProduct, lItemTypeID, lEntryProcessFlg);
						}
						
					}
				}

		    }
	    }catch(OWFatalException fe){
		    throw fe;

	    }
    }//end of method



    /**
     * Returns true if at least one OW_PROCESS_ASSO_ITEM row links pProcessId to pItemTypeId.
     * pProduct is not read.
     */
    private boolean isProductExists(int pProcessId, WFProduct pProduct,int pItemTypeId) throws OWFatalException{
	    ResultSet lRs = null;
	    PreparedStatement lPs = null;
	    StringBuffer lSb = new StringBuffer();
	    boolean isProductExists = false;
	    if ( mLog.isDebugEnabled() )
		    mLog.debug( "Entering isProductExists" );
	    
	    try{
		    lSb.append(" Select ItemTypeId from ").append( mWFSchema ).append(" OW_PROCESS_ASSO_ITEM ");
            lSb.append(" where ProcessId=? ");
		    lSb.append(" AND ItemtypeId=? ");
		   
				lPs = mConn.prepareStatement( lSb.toString() );
				lPs.setInt( 1, pProcessId );
				lPs.setInt( 2, pItemTypeId );
			    

			    lRs = lPs.executeQuery();
			    // It checks only whether a row exists, so duplicate links still give true.
			    while ( lRs.next() ) {
				    isProductExists = true;
			    }

			    return isProductExists;
		    }
		    catch(SQLException se){
                    mLog.fatal("SQLException Error in isProductExists :", se);
                    throw new OWFatalException("OW-0043");
            }
            catch(Exception e){
                    mLog.fatal("Error in isProductExists :", e);
                    throw new OWFatalException("OW-99999");
            }finally{
			    try{
				    if ( lRs != null )
					    lRs.close();
			    }
			    catch ( Exception e ) {
				    mLog.fatal( "isProductExists Error in closing the preparedSt", e );
			    }

			    try{
				    if ( lPs != null )
					    lPs.close();
			    }
			    catch ( Exception e ) {
				    mLog.fatal( "isProductExists Error in closing the preparedSt", e );
			    }
		    }
	    }


    /**
     * Inserts one link row between the process and the item type. The maker and checker details
     * come from pProduct. A SQL failure becomes OWFatalException "OW-0043".
     */
    private void insertWFProduct(int pProcessId,WFProduct pProduct,int pItemTypeId, String pEntryProcessFlag)throws Exception{
	    PreparedStatement lPs = null;
	    StringBuffer lSb = new StringBuffer();
	    lSb.append(" Insert into ").append( mWFSchema ).append("OW_PROCESS_ASSO_ITEM ");
	    lSb.append(" (ProcessId, ItemtypeId, MakerId, MakerDate, CheckerId, CheckerDate,ENTRYPROCESSFLAG) ");
	    lSb.append(" values (?,?,?,?,?,?,?) ");
	    try{
		    if ( mLog.isDebugEnabled() ) {
			    mLog.debug( "Inside insertWFProduct" );
		    }

		    lPs = getConnection().prepareStatement( lSb.toString() );
			lPs.setInt( 1, pProcessId );
			lPs.setInt( 2, pItemTypeId );
			lPs.setString( 3, pProduct.getMakerId() );
			lPs.setDate( 4, pProduct.getMakerDate() );
			lPs.setString( 5, pProduct.getCheckerId() );
			lPs.setDate( 6, pProduct.getMakerDate() );
			lPs.setString( 7, pEntryProcessFlag);
			

			lPs.executeUpdate();
		}catch(SQLException se){
                    mLog.fatal("SQLException Error in insertWFProduct :", se);
                    throw new OWFatalException("OW-0043");
            }
            catch(Exception e){
                    mLog.fatal("Error in insertWFProduct :", e);
                    throw new OWFatalException("OW-99999");
            }finally{
			    try{
				    if ( lPs != null )
					    lPs.close();
			    }
			    catch ( Exception e ) {
				    mLog.fatal( "insertWFProduct Error in closing the preparedSt", e );
			    }
		    }
	    }//end of method




    /**
     * Returns true if any process lists pItemTypeId with ENTRYPROCESSFLAG equal to 'Y', after
     * trimming and in any letter case. Null flags are skipped. With no rows it returns false.
     */
    private boolean getEntryProcessFlag(int pItemTypeId) throws OWFatalException{
	    ResultSet lRs = null;
	    PreparedStatement lPs = null;
	    StringBuffer lSb = new StringBuffer();
	    boolean isEntPrcFlgExists = false;
	    String processFlag;
	    if ( mLog.isDebugEnabled() )
		    mLog.debug( "Entering getEntryProcessFlag" );
	    
	    try{
		    lSb.append(" Select ENTRYPROCESSFLAG from ").append( mWFSchema ).append(" OW_PROCESS_ASSO_ITEM ");
		    lSb.append(" where ItemtypeId=? ");

			lPs = mConn.prepareStatement( lSb.toString() );
			lPs.setInt( 1, pItemTypeId );

		    lRs = lPs.executeQuery();
		    while ( lRs.next() ) {
		    	processFlag = lRs.getString("ENTRYPROCESSFLAG");
			    if(processFlag != null && processFlag.trim().equalsIgnoreCase("Y"))
			    {
			    	isEntPrcFlgExists = true;
			    }
		    }
		    return isEntPrcFlgExists;
		    }
		    catch(SQLException se){
                    mLog.fatal("SQLException Error in getEntryProcessFlag :", se);
                    throw new OWFatalException("OW-0043");
            }
            catch(Exception e){
                    mLog.fatal("Error in getEntryProcessFlag :", e);
                    throw new OWFatalException("OW-99999");
            }finally{
			    try{
				    if ( lRs != null )
					    lRs.close();
			    }
			    catch ( Exception e ) {
				    mLog.fatal( "getEntryProcessFlag Error in closing the preparedSt", e );
			    }

			    try{
				    if ( lPs != null )
					    lPs.close();
			    }
			    catch ( Exception e ) {
				    mLog.fatal( "getEntryProcessFlag Error in closing the preparedSt", e );
			    }
		    }
	    }


	/**
	 * Returns true when at least one process association row exists for pItemtypeId.
	 */
	public final boolean isAssoToProcess(int pItemtypeId)throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int count = 0;
		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append( new StringBuilder(" select count(PROCESSID) from ").append(mWFSchema).append("OW_PROCESS_ASSO_ITEM ").toString());
			lSqlQuery.append( " where ITEMTYPEID = ? ");
			if(mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("isAssoToProcess :SqlQuery : ").append(lSqlQuery.toString()).toString());

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pItemtypeId);
			lResultSet = lPreparedStatement.executeQuery();
			if(lResultSet.next())
				count = lResultSet.getInt(1);
			// The count comes back as 0 when there is no row, so false covers both an empty result
			// and a zero count.
			if(count!=0)
				return true;
		}
		catch(SQLException se)
		{
			mLog.fatal("SQLException Error in isAssoToProcess :",se);
			// SQL errors map to OW-0043; any other failure maps to OW-99999. The cause is logged
			// but not attached.
			throw new OWFatalException("OW-0043");
		}
		catch(Exception e)
		{
			mLog.fatal("Error in isAssoToProcess :",e);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			// Close failures are only logged, so they never hide the method's result or its
			// original exception.
			try{if(lResultSet!=null)lResultSet.close();}catch(Exception e){mLog.fatal("isAssoToProcess ERROR while closing the ResultSet",e);}
			try{if(lPreparedStatement!=null)lPreparedStatement.close();}catch(Exception e){mLog.fatal("isAssoToProcess  ERROR while closing the Statement ",e);}
		}
		return false;
	}

	/**
	 * This method is used for fetching product OPERATION level rights for an application.
	 * 
	 * @param pApplicationId
	 * @return
	 * @throws OWFatalException
	 */

	public final Vector getProductOperationForApplication(int pApplicationId)throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery = null;
		// An empty Vector is returned when no rows match; null is never returned.
		Vector  lProductVector = new Vector();
		Object[] lRow = (Object[]) null;
		   
		 try
		 {
		 	lSqlQuery = new StringBuffer();
		 	lSqlQuery.append("SELECT  A.ITEMTYPEID, A.PRODUCT_ID, C.ITEMTYPELABEL as Product, B.OPERATION_ID, B.OPERATION_CODE Operation, D.PROCESSID ");
		 	lSqlQuery.append("FROM "+this.mWFSchema+"OW_ITEMTYPE A, "+this.mWFSchema+"TB_OPERATION_MASTER B, "+this.mWFSchema+"OW_ITEMTYPE C, ");
		 	lSqlQuery.append("OW_PROCESS_ASSO_ITEM D ");
		 	// Only entry-process associations (ENTRYPROCESSFLAG 'Y') are returned. An item type is
		 	// joined to its product through C.
		 	lSqlQuery.append("WHERE A.ITEMTYPEID = D.ITEMTYPEID AND D.ENTRYPROCESSFLAG = 'Y' AND  a.product_id = C.itemtypeid ");
		 	// (+) is an Oracle outer join, so item types with no matching operation still appear
		 	// with null operation columns. Only rows with an operation id above 0, or with
		 	// operations disabled, are kept.
		 	lSqlQuery.append("AND A.OPERATION_ID = B.OPERATION_ID (+) AND (A.OPERATION_ID > 0 OR A.operation_enabled = 'N') ");
		 	lSqlQuery.append("and A.APPLICATIONID = ? ");
		 	lSqlQuery.append("ORDER BY  C.ITEMTYPELABEL ASC, B.OPERATION_CODE ASC ");

		 	if(mLog.isDebugEnabled()) mLog.debug(new StringBuilder("getProductProcessForApplication :SqlQuery : ").append(lSqlQuery.toString()).toString());
		 	
		 	lPreparedStatement = this.getConnection().prepareStatement(lSqlQuery.toString());
		 	lPreparedStatement.setInt(1, pApplicationId);
		 	lResultSet = lPreparedStatement.executeQuery();
		 	while (lResultSet.next())
		 	{
		 		// Row layout: item type id, product id, product label, operation id, operation
		 		// code, process id. Values are raw JDBC objects.
		 		lRow = new Object[6];
		 		lRow[0] = lResultSet.getObject(1);
		 		lRow[1] = lResultSet.getObject(2);
		 		lRow[2] = lResultSet.getObject(3);
		 		lRow[3] = lResultSet.getObject(4);
		 		lRow[4] = lResultSet.getObject(5);
		 		lRow[5] = lResultSet.getObject(6);
		 		lProductVector.add(lRow);
		 	}
		 }
		 catch(SQLException se)
		 {
		 	mLog.fatal("SQLException Error in getProductProcessForApplication :",se);
		 	throw new OWFatalException("OW-0043");
		 }
		 catch(Exception e)
		 {
		 	mLog.fatal("Error in getProductProcessForApplication :",e);
		 	throw new OWFatalException("OW-99999");
		 }
		 finally
		 {
		 	try{if(lResultSet!=null)lResultSet.close();}catch(Exception e){mLog.fatal("getProductProcessForApplication ERROR while closing the ResultSet",e);}
		 	try{if(lPreparedStatement!=null)lPreparedStatement.close();}catch(Exception e){mLog.fatal("getProductProcessForApplication  ERROR while closing the Statement ",e);}
		 }

		 if(mLog.isDebugEnabled()) mLog.debug(new StringBuilder("getProductProcessForApplication : No Of Records : ").append(lProductVector.size()).toString());
		 return lProductVector;
	}	//getProductOperationForApplication


	/**
	 * This method is used for fetching product Process level rights for an application.
	 * 
	 * @param pApplicationId
	 * @return
	 * @throws OWFatalException
	 */

	public final Vector getProductProcessForApplication(int pApplicationId)throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery = null;
		Vector  lProductVector = new Vector();
		Object[] lRow = (Object[]) null;

		 
		 try
		 {
		 	lSqlQuery = new StringBuffer();

		 	// DISTINCT removes duplicate item type and process pairs that the join can produce.
		 	lSqlQuery.append("select distinct A.ItemTypeId , A.ItemTypeLabel, A.PROCESSID, B.PROCESSLABEL FROM ");
		 	lSqlQuery.append("(SELECT a.PROCESSID , a.ItemTypeId, b.ItemTypeLabel FROM ");
		 	lSqlQuery.append(mWFSchema).append("OW_PROCESS_ASSO_ITEM a, ");
		 	lSqlQuery.append("(select ItemTypeId,ItemTypeLabel from ").append(mWFSchema).append("OW_ITEMTYPE where APPLICATIONID=?) b ");
		 	lSqlQuery.append(" WHERE a.ItemTypeId = b.ItemTypeId ) A , ");
		 	lSqlQuery.append("(select PROCESSID,PROCESSLABEL from ").append(mWFSchema).append("OW_PROCESS WHERE APPLICATIONID=?) B ");
		 	lSqlQuery.append("where A.PROCESSID = B.PROCESSID ORDER BY ItemTypeLabel , PROCESSLABEL");

		 	if(mLog.isDebugEnabled()) mLog.debug(new StringBuilder("getProductProcessForApplication :SqlQuery : ").append(lSqlQuery.toString()).toString());
		 	
		 	lPreparedStatement = this.getConnection().prepareStatement(lSqlQuery.toString());
		 	// The same application id is bound twice, once for the item type subquery and once for
		 	// the process subquery.
		 	lPreparedStatement.setInt(1, pApplicationId);
		 	lPreparedStatement.setInt(2, pApplicationId);
		 	lResultSet = lPreparedStatement.executeQuery();
		 	while (lResultSet.next())
		 	{
		 		// Row layout: item type id, item type label, process id, process label. The result
		 		// is sorted by item type label, then process label.
		 		lRow = new Object[4];
		 		lRow[0] = lResultSet.getObject(1);
		 		lRow[1] = lResultSet.getObject(2);
		 		lRow[2] = lResultSet.getObject(3);
		 		lRow[3] = lResultSet.getObject(4);
		 		lProductVector.add(lRow);
		 	}
		 }
		 catch(SQLException se)
		 {
		 	mLog.fatal("SQLException Error in getProductProcessForApplication :",se);
		 	throw new OWFatalException("OW-0043");
		 }
		 catch(Exception e)
		 {
		 	mLog.fatal("Error in getProductProcessForApplication :",e);
		 	throw new OWFatalException("OW-99999");
		 }
		 finally
		 {
		 	try{if(lResultSet!=null)lResultSet.close();}catch(Exception e){mLog.fatal("getProductProcessForApplication ERROR while closing the ResultSet",e);}
		 	try{if(lPreparedStatement!=null)lPreparedStatement.close();}catch(Exception e){mLog.fatal("getProductProcessForApplication  ERROR while closing the Statement ",e);}
		 }

		 if(mLog.isDebugEnabled()) mLog.debug(new StringBuilder("getProductProcessForApplication : No Of Records : ").append(lProductVector.size()).toString());
		 return lProductVector;
	}
	
	/**
	 * This method is used for fetching product creation rights for a group of users
	 * 
	 * @param pUserId
	 * @param pLangCode
	 * @param pProcessID
	 * @return
	 * @throws OWFatalException
	 */

	public final ArrayList getProductRightsForWorkitemCreation(String pUserId, String pLangCode, int pProcessID)throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery = null;
		int lProdId = 0;
		String lMultiLingLabel = null;
		String lColName = null;
		// The list is created only after the query runs. Any failure before that ends in an
		// exception, so callers never receive null.
		ArrayList lProdList = null;
		DataObject lDataObj = null;
		 
		 try
		 {
				 lSqlQuery = new StringBuffer();
				 lSqlQuery.append("SELECT DISTINCT a.ITEMTYPEID ");
				 // Rights match either the user directly (GROUPID 0) or any role the user holds
				 // through OW_USER_ROLES. DISTINCT removes item types reached by both paths.
				 lSqlQuery.append(", b.ITEMTYPELABEL ,b.ITEMTYPEDESCRIPTION from OW_WORKITEM_CREATION_RIGHTS a, OW_ITEMTYPE b, OW_USER_ROLES c  where ((a.USERID = ? and a.GROUPID=0) OR (a.GROUPID=c.ROLEID and c.USERID=?)) ");
				 // PROCESSID is filtered only when pProcessID is non-zero; zero means rights for
				 // all processes.
				 if(pProcessID!=0){
					 lSqlQuery.append(" and PROCESSID = ? ");
				 }
				 lSqlQuery.append(" and a.ITEMTYPEID = b.ITEMTYPEID ");
				 
				 if(mLog.isDebugEnabled()) mLog.debug(new StringBuilder("lSqlQuery  = ").append(lSqlQuery.toString()).toString());
				 
				 lPreparedStatement = this.getConnection().prepareStatement(lSqlQuery.toString());
				 lPreparedStatement.setString(1, pUserId);
				 lPreparedStatement.setString(2, pUserId);
				 // This binding must stay in step with the conditional clause above. Parameter 3
				 // exists only when pProcessID is non-zero.
				 if(pProcessID!=0){
					 lPreparedStatement.setInt(3, pProcessID);
				 }
				 lResultSet = lPreparedStatement.executeQuery();

				 lProdList=new ArrayList();

				 while(lResultSet.next())
				 {
						lProdId=lResultSet.getInt(1);
						// The label in pLangCode is preferred. A null or empty result falls back
						// to the base ITEMTYPELABEL.
						lMultiLingLabel = this.getMultiLingProductLabel(lProdId, pLangCode);
						if(lMultiLingLabel==null || lMultiLingLabel.equalsIgnoreCase(""))
							lMultiLingLabel = lResultSet.getString(2);

						lDataObj = new DataObject();
						// The key is the item type id as a decimal string, e.g. 42 becomes "42".
						lDataObj.setKey(new Integer(lProdId).toString());
						lDataObj.setValue(lMultiLingLabel);
						lProdList.add(lDataObj);
				 }
		 }
		 catch(OWFatalException owfe)
		 {
		 	// Rethrown as is, so its own error code is not replaced by OW-99999 in the generic
		 	// handler below.
		 	mLog.fatal(new StringBuilder("OWFatalException in getProductRightsForWorkitemCreation :").append(owfe).toString());
		 	throw owfe;
		 }
		 catch(SQLException se)
		 {
		 	mLog.fatal("SQLException Error in getProductRightsForWorkitemCreation :",se);
		 	throw new OWFatalException("OW-0043");
		 }
		 catch(Exception e)
		 {
		 	mLog.fatal("Error in getProductRightsForWorkitemCreation :",e);
		 	throw new OWFatalException("OW-99999");
		 }
		 finally
		 {
		 	try{if(lResultSet!=null)lResultSet.close();}catch(Exception e){mLog.fatal("getProductRightsForWorkitemCreation ERROR while closing the ResultSet",e);}
		 	try{if(lPreparedStatement!=null)lPreparedStatement.close();}catch(Exception e){mLog.fatal("getProductRightsForWorkitemCreation  ERROR while closing the Statement ",e);}
		 }

		 if(mLog.isDebugEnabled()) mLog.debug("Leaving getProductRightsForWorkitemCreation");
		 return lProdList;
	}
	
	/**
	 * This method is used for getting products and their attributes for a process and its subprocesses
	 * 
	 * @param pApplicationId
	 * @param pProcessId
	 * @param hmSubProcesses
	 * @throws OWFatalException
	 */
	public final void getProductAttributes(int pApplicationId,int pProcessId, HashMap hmSubProcesses)throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery = null;
		// Product map from item type id to WFProduct with its 'F' type attributes. It is filled by
		// the first query and looked up by the second.
		HashMap lProductMap = new HashMap();
		 
		try
		{
			if(mLog.isDebugEnabled()) mLog.debug(new StringBuilder("Entering getProductAttributes()").append( hmSubProcesses).toString() );

			//Get product attributes
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT DISTINCT D.ITEMTYPEID, D.ITEMTYPELABEL ,OA.ATTRIBUTEID,OA.ATTRIBUTENAME,OA.FIELDTYPE FROM ");
			lSqlQuery.append(mWFSchema).append("OW_ITEMTYPE D,");
			lSqlQuery.append(mWFSchema).append("OW_ATTRIBUTE OA ");
			lSqlQuery.append("WHERE OA.ITEMTYPEID=D.ITEMTYPEID");
			lSqlQuery.append(" AND OA.OBJECTTYPE='F' AND D.ITEMTYPEID>0");
			lSqlQuery.append(" ORDER BY D.ITEMTYPEID");
			
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			if(mLog.isDebugEnabled()) mLog.debug(new StringBuilder("Query ").append(lSqlQuery.toString()).toString());
			lResultSet = lPreparedStatement.executeQuery();
			
			// Rows are grouped into one WFProduct per item type id: a new product starts whenever
			// the id differs from the previous row's. The -1 start value means "no row seen yet".
			// It can never equal a real id, because the query keeps only ITEMTYPEID > 0.
			int lCurrItemtypeId=0,lPrevItemtypeId=-1;
			WFProduct wfProduct=null;
			WFAttribute wfAttribute =null;
			while(lResultSet.next())
			{
				lCurrItemtypeId=lResultSet.getInt(1);
				
				if(lCurrItemtypeId != lPrevItemtypeId)
				{
					// A product is stored only when its group ends, so nothing is put on the first
					// row.
					if(lPrevItemtypeId != -1)
					{
						lProductMap.put(new Integer(lPrevItemtypeId) , wfProduct);
					}
					wfProduct=new WFProduct();
					wfProduct.setName(lResultSet.getString(2));
				}
				
				wfAttribute=new WFAttribute();
				wfAttribute.setId(lResultSet.getInt(3));
				wfAttribute.setName(lResultSet.getString(4));
				wfAttribute.setType(lResultSet.getInt(5));
				
				wfProduct.getAttributes().add(wfAttribute);
				
				lPrevItemtypeId=lCurrItemtypeId;
			}
			// Stores the last group, which the loop never flushes. On an empty result the map
			// stays empty.
			if(lPrevItemtypeId != -1)
			{
				lProductMap.put(new Integer(lPrevItemtypeId) , wfProduct);
			}
			// These are closed here because both variables are reused for the second query. The
			// finally block closes whatever the second query leaves open.
			lResultSet.close();
			lPreparedStatement.close();
			
			if(mLog.isDebugEnabled()) mLog.debug(new StringBuilder("getProductAttributes lProductMap:").append(lProductMap).toString() );
			
			//Get all available subprocess with products
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT OP.SRNO,OP.PROCESSID,OP.PROCESSLABEL,D.ITEMTYPEID,E.ITEMTYPELABEL FROM ");
			lSqlQuery.append(mWFSchema).append("OW_PROCESS OP, ").append(mWFSchema).append("OW_PROCESS_ASSO_ITEM D, ").append(mWFSchema).append("OW_ITEMTYPE E ");
			lSqlQuery.append("WHERE OP.PROCESSID=D.PROCESSID");
			lSqlQuery.append(" AND D.ITEMTYPEID=E.ITEMTYPEID");
			lSqlQuery.append(" AND OP.STATE=0 AND OP.APPLICATIONID=?");
			// The process given by pProcessId is left out, so only other active processes (STATE
			// 0) of the application are returned.
			lSqlQuery.append(" AND OP.PROCESSID<>?");

			if(mLog.isDebugEnabled()) mLog.debug(lSqlQuery.toString());
			
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pApplicationId);
			lPreparedStatement.setInt(2, pProcessId);
			
			lResultSet = lPreparedStatement.executeQuery();
			// Same grouping pattern as the products above, keyed on the process id (column 2).
			// Again -1 marks that no row has been seen yet.
			int lCurrProcessId=0,lPrevProcessId=-1;
			WFProcess wfProcess=null;
			while(lResultSet.next())
			{
				lCurrProcessId=lResultSet.getInt(2);
				if(lCurrProcessId != lPrevProcessId)
				{
					if(lPrevProcessId != -1)
					{
						hmSubProcesses.put(new Integer(lPrevProcessId) , wfProcess);
					}
					// An entry already in hmSubProcesses is reused, so its products are added to
					// the caller's object instead of it being replaced.
					if(hmSubProcesses.get(new Integer(lCurrProcessId)) != null)
						wfProcess=(WFProcess)hmSubProcesses.get(new Integer(lCurrProcessId));
					else
					{
						wfProcess=WFProcess.getNewInstance();
						wfProcess.setSerialId(lResultSet.getInt(1));
						wfProcess.setProcessName(lResultSet.getString(3));
					}
				}
				lCurrItemtypeId=lResultSet.getInt(4);
				// Products that have attributes come from lProductMap. The same WFProduct instance
				// is then added to every process that uses that item type. Products without
				// attributes get a new object carrying only id and label.
				if(lProductMap.get(new Integer(lCurrItemtypeId)) != null)
					wfProduct=(WFProduct)lProductMap.get(new Integer(lCurrItemtypeId));
				else
				{
					wfProduct=new WFProduct();
					wfProduct.setId(lCurrItemtypeId);
					wfProduct.setName(lResultSet.getString(5));
				}
				wfProcess.getProductList().add(wfProduct);
				lPrevProcessId=lCurrProcessId;
			}
			if(lPrevProcessId != -1)
			{
				hmSubProcesses.put(new Integer(lPrevProcessId) , wfProcess);
			}
		}
		catch(SQLException sqe)
		{
			mLog.fatal("SQL Exception in Product_Store:getProductAttributes" , sqe);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(sqe);
			throw owfe;
		}
		catch(Exception e)
		{
			mLog.fatal("Error in Product_Store:getProductAttributes" ,e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			// Unlike the other methods, a failure while closing here is rethrown as WF-10001
			// rather than only logged.
			try{if(lResultSet!=null)lResultSet.close();if(lPreparedStatement!=null)lPreparedStatement.close();}catch(Exception e){mLog.fatal("ERROR while closing the Statement ",e);OWFatalException owfe = new OWFatalException("WF-10001");owfe.initCause(e);throw owfe;}
		}
	}	//getProductAttributes

	
	/**
	 * Refreshing sets the connection first because the cache build runs on the store's current
	 * connection.
	 */
	@Override
	public final void refreshCache(Connection pConn)throws OWFatalException
	{
		 if(mLog.isDebugEnabled()) mLog.debug("Entering refreshCache");
		 setConnection(pConn);
		 buidProductCache();
		 if(mLog.isDebugEnabled()) mLog.debug("Leaving refreshCache");
	}

  /**
   * <p>
   * Logic for fetching Authorized list. <br>
   * <p>
   * 
   * @param pConn as Connection.
   * @param pEntity as IEntity.
   * @param pWhereClause as String.
   * @param pOrderByDetails as String.
   */
  public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity, String pWhereClause,
    String pOrderByDetails) throws OWException, OWFatalException {
    if(mLog.isDebugEnabled()) {
      mLog.debug("inside getAuthList, pWhereClause: " + pWhereClause +
        " , pOrderByDetails: " + pOrderByDetails);
    }

    Product_Entity lProductEntity = (Product_Entity)pEntity;
    String lDisplayFields[] = lProductEntity.getDisplayFields();
    String lPrimaryFields[] = lProductEntity.getPrimaryFields();

    if(pOrderByDetails == null || pOrderByDetails.length() == 0) {
      if(lDisplayFields[0].indexOf(",") > -1) {
        pOrderByDetails = lDisplayFields[0] + " " + "asc";
      }
      else {
        pOrderByDetails = null;
      }
      if(mLog.isDebugEnabled()) {
        mLog.debug("pOrderByDetails = " + pOrderByDetails);
      }
    }

    ResultSet lRst = null;
    PreparedStatement pStatement = null;
    StringBuffer lSqlQuery = new StringBuffer();
    WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

    if(lProductEntity.getIsOperationRequest() != null && 
      lProductEntity.getIsOperationRequest().equalsIgnoreCase("Y")) {
      lSqlQuery.append("SELECT ");
      lSqlQuery
        .append("LINKAGE.ITEMTYPEID AS ITEMTYPEID, LINKAGE.ITEMTYPE_CODE ITEMTYPE_CODE, PROD.ITEMTYPELABEL AS ITEMTYPELABEL, OPR.OPERATION_CODE AS OPERATIONLABEL ,  APP.APPLICATIONLABEL , LINKAGE.makerid , LINKAGE.makerdate ,LINKAGE.checkerid , LINKAGE.checkerdate ");
      lSqlQuery.append("FROM ").append(mWFSchema).append("OW_ITEMTYPE PROD,").append(mWFSchema).append(
        " OW_ITEMTYPE LINKAGE,").append(mWFSchema).append(" OW_APPLICATION APP, ").append(mWFSchema).append(
        " TB_OPERATION_MASTER OPR ");
      lSqlQuery.append("WHERE LINKAGE.APPLICATIONID= APP.APPLICATIONID ");
      lSqlQuery.append("AND LINKAGE.PRODUCT_ID = PROD.itemtypeid (+) ");
      lSqlQuery.append("AND linkage.operation_id = OPR.OPERATION_ID ");
      lSqlQuery.append("AND LINKAGE.operation_id!=0 AND LINKAGE.product_id!=0 ");
      lSqlQuery.append(" AND LINKAGE.ITEMTYPEID NOT IN (SELECT ITEMTYPEID FROM ").append(
        mWFSchema).append("OW_ITEMTYPE_WORK)");
    }
    else {

      lSqlQuery.append("SELECT ");
      lSqlQuery
        .append("ITEMTYPE_CODE, ITEMTYPELABEL , ITEMTYPEID , B.APPLICATIONLABEL ,ITEMTYPEDESCRIPTION , A.makerid , A.makerdate , A.checkerid , A.checkerdate ");
      lSqlQuery.append(" FROM ");
      lSqlQuery.append(mWFSchema).append("OW_ITEMTYPE A, ");
      lSqlQuery.append(mWFSchema).append("OW_APPLICATION B ");
      lSqlQuery.append("WHERE A.APPLICATIONID=B.APPLICATIONID ");
      lSqlQuery.append("AND A.OPERATION_ID=0");
      lSqlQuery.append(" AND ITEMTYPEID NOT IN (SELECT ITEMTYPEID FROM ").append(
        mWFSchema).append("OW_ITEMTYPE_WORK)");
    }
    if(pWhereClause != null && pWhereClause.length() > 0) {
      lSqlQuery.append(" AND ");
      lSqlQuery.append(pWhereClause);
    }
    if(pOrderByDetails != null && pOrderByDetails.length() > 0) {
      lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
    }
    if(mLog.isDebugEnabled()) {
      mLog.debug("getAuthList Query:" + lSqlQuery.toString());
    }
    try {
      pStatement = pConn.prepareStatement(lSqlQuery.toString());
      lRst = pStatement.executeQuery();
      lCachedRowSet.populate(lRst);
    }
    catch(SQLException e) {
      mLog.fatal("Exception in Fetching data from database", e);
      OWFatalException owfe = new OWFatalException("OW-0043");
      owfe.initCause(e);
      throw owfe;
    }
    catch(Exception e) {
      mLog.fatal("Exception in Fetching data from database", e);
      OWFatalException owfe = new OWFatalException("WF-10001");
      owfe.initCause(e);
      throw owfe;
    }
    finally {
      try {
        if(pStatement != null) {
          pStatement.close();
        }
        if(lRst != null) {
          lRst.close();
        }
      }
      catch(Exception e) {
        mLog.fatal("Exception in Finally", e);
      }
    }
    return lCachedRowSet;
  }

  /**
   * <p>
   * Logic for fetching UnAuthorized list. <br>
   * <p>
   * 
   * @param pConn as Connection.
   * @param pEntity as IEntity.
   * @param pWhereClause as String.
   * @param pOrderByDetails as String.
   * @param pCheckerFlag as boolean.
   */
  public WFCachedRowSet getUnAuthList(Connection pConn, IEntity pEntity, String pWhereClause,
    String pOrderByDetails, boolean pCheckerFlag, String pUserName) throws OWException,
    OWFatalException {
    if(mLog.isDebugEnabled()) {
      mLog.debug("Inside getUnAuthList, pWhereClause : " + pWhereClause + " , pOrderByDetails: " +
        pOrderByDetails);
    }
    Product_Entity vProduct_Entity = (Product_Entity)pEntity;
    String[] lDisplayFields = pEntity.getDisplayFieldsReq();
    String[] lPrimaryFields = pEntity.getPrimaryFieldsReq();
    String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
    if(mLog.isDebugEnabled()) {
      mLog.debug("getUnAuthList lSelectFields:" + lSelectFields);
    }
    if(pOrderByDetails == null || pOrderByDetails.length() == 0) {
      pOrderByDetails = lDisplayFields[0] + " " + "asc";
      if(mLog.isDebugEnabled()) {
        mLog.debug("pOrderByDetails = " + pOrderByDetails);
      }
    }

    ResultSet lRst = null;
    PreparedStatement pStatement = null;
    StringBuffer lSqlQuery = new StringBuffer();
    WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
    String lTableName = pEntity.getTableName();
    lTableName = lTableName + "_WORK";

    if(vProduct_Entity.getIsOperationRequest() != null && 
      vProduct_Entity.getIsOperationRequest().equalsIgnoreCase("Y")) {
      lSqlQuery.append("SELECT ");
      lSqlQuery
        .append("LINKAGE.reqid AS REQID, LINKAGE.ITEMTYPE_CODE ITEMTYPE_CODE, PROD.ITEMTYPELABEL AS ITEMTYPELABEL, OPR.OPERATION_CODE AS OPERATIONLABEL , LINKAGE.ITEMTYPEID AS ITEMTYPEID, APP.APPLICATIONLABEL ,LINKAGE.action , LINKAGE.makerid , LINKAGE.makerdate ");
      lSqlQuery.append("FROM ").append(mWFSchema).append("OW_ITEMTYPE PROD,").append(mWFSchema).append(
        " OW_ITEMTYPE_WORK LINKAGE,").append(mWFSchema).append(" OW_APPLICATION APP, ").append(
        mWFSchema).append(" TB_OPERATION_MASTER OPR ");
      lSqlQuery.append("WHERE LINKAGE.APPLICATIONID= APP.APPLICATIONID ");
      lSqlQuery.append("AND LINKAGE.PRODUCT_ID = PROD.itemtypeid (+) ");
      lSqlQuery.append("AND linkage.operation_id = OPR.OPERATION_ID ");
      lSqlQuery.append("AND LINKAGE.operation_id!=0 AND LINKAGE.product_id!=0 ");
      lSqlQuery.append("AND ( LINKAGE.STATUS =?");
      if(!pCheckerFlag) {
        lSqlQuery.append(" OR LINKAGE.STATUS = ?");
      }
      lSqlQuery.append(" ) ");
      if(pWhereClause != null && pWhereClause.length() > 0) {
        lSqlQuery.append(" AND ");
        lSqlQuery.append(pWhereClause);
      }
      if(pCheckerFlag) {
        lSqlQuery.append(" AND LINKAGE.MAKERID != ?");
      }
      else {
        lSqlQuery.append(" AND LINKAGE.MAKERID = ?");
      }
      if(pOrderByDetails != null && pOrderByDetails.length() > 0) {
        lSqlQuery.append(" ORDER BY ").append("LINKAGE." + pOrderByDetails);
      }
    }
    else {
      lSqlQuery.append("Select ");
      lSqlQuery.append(lSelectFields);
      lSqlQuery.append(" from ");
      lSqlQuery.append(mWFSchema).append("OW_ITEMTYPE_WORK A ");
      lSqlQuery.append(" WHERE ");
      lSqlQuery.append("operation_id = 0 ");
      lSqlQuery.append("AND ");
      lSqlQuery.append("( STATUS =?");
      if(!pCheckerFlag) {
        lSqlQuery.append(" OR STATUS = ?");
      }
      lSqlQuery.append(" ) ");
      if(pWhereClause != null && pWhereClause.length() > 0) {
        lSqlQuery.append(" AND ");
        lSqlQuery.append(pWhereClause);
      }
      if(pCheckerFlag) {
        lSqlQuery.append(" AND MAKERID != ?");
      }
      else {
        lSqlQuery.append(" AND MAKERID = ?");
      }
      if(pOrderByDetails != null && pOrderByDetails.length() > 0) {
        lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
      }
    }
    if(mLog.isDebugEnabled()) {
      mLog.debug("getUnAuthList Query:" + lSqlQuery.toString());
    }
    try {
      pStatement = pConn.prepareStatement(lSqlQuery.toString());
      pStatement.setString(1, "unauth");
      if(!pCheckerFlag) {
        pStatement.setString(2, "rework");
        pStatement.setString(3, pUserName);
      }
      if(pCheckerFlag) {
        pStatement.setString(2, pUserName);
      }
      lRst = pStatement.executeQuery();
      lCachedRowSet.populate(lRst);
    }
    catch(SQLException e) {
      mLog.fatal("Exception in Fetching data from database", e);
      OWFatalException owfe = new OWFatalException("WF-10002");
      owfe.initCause(e);
      throw owfe;
    }
    catch(Exception e) {
      mLog.fatal("Exception in Fetching data from database", e);
      OWFatalException owfe = new OWFatalException("WF-10001");
      owfe.initCause(e);
      throw owfe;
    }
    finally {
      try {
        if(lRst != null) {
          lRst.close();
        }
        if(pStatement != null) {
          pStatement.close();
        }
      }
      catch(Exception e) {
        mLog.fatal("Exception in finally", e);
      }
    }
    return lCachedRowSet;
  }

  /**
   * <p>
   * Logic for fetching draft list. <br>
   * <p>
   * 
   * @param pConn as Connection.
   * @param pEntity as IEntity.
   * @param pWhereClause as String.
   * @param pOrderByDetails as String.
   */
  public WFCachedRowSet getDraftList(Connection pConn, IEntity pEntity, String pWhereClause,
    String pOrderByDetails) throws OWException, OWFatalException {
    if(mLog.isDebugEnabled()) {
      mLog.debug("Inside getDraftList, pWhereClause: " + pWhereClause + " , pOrderByDetails: " +
        pOrderByDetails);
    }
    Product_Entity lProductEntity = (Product_Entity)pEntity;
    String[] lDisplayFields = pEntity.getDisplayFieldsReq();
    String[] lPrimaryFields = pEntity.getPrimaryFields();
    String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
    String lMakerID = lProductEntity.getMakerID();
    if(mLog.isDebugEnabled()) {
      mLog.debug("Inside Product store getDraftList lSelectFields:" + lSelectFields);
    }

    if(pOrderByDetails == null || pOrderByDetails.length() == 0) {
      pOrderByDetails = lDisplayFields[0] + " " + "asc";
      if(mLog.isDebugEnabled()) {
        mLog.debug("pOrderByDetails = " + pOrderByDetails);
      }
    }

    ResultSet lRst = null;
    Statement stmt = null;
    PreparedStatement pStatement = null;

    StringBuffer lSqlQuery = new StringBuffer();
    WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

    if(lProductEntity.getIsOperationRequest() != null && 
      lProductEntity.getIsOperationRequest().equalsIgnoreCase("Y")) {
      lSqlQuery.append("SELECT ");
      lSqlQuery
        .append("LINKAGE.reqid AS REQID, LINKAGE.ITEMTYPE_CODE AS ITEMTYPE_CODE, PROD.ITEMTYPELABEL AS ITEMTYPELABEL, OPR.OPERATION_CODE AS OPERATIONLABEL , LINKAGE.ITEMTYPEID AS ITEMTYPEID,  APP.APPLICATIONLABEL ,LINKAGE.ACTION , LINKAGE.makerid , LINKAGE.makerdate ");
      lSqlQuery.append("FROM ").append(mWFSchema).append("OW_ITEMTYPE PROD,").append(mWFSchema).append(
        " OW_ITEMTYPE_WORK LINKAGE,").append(mWFSchema).append(" OW_APPLICATION APP, ").append(
        mWFSchema).append(" TB_OPERATION_MASTER OPR ");
      lSqlQuery.append("WHERE LINKAGE.APPLICATIONID= APP.APPLICATIONID ");
      lSqlQuery.append("AND LINKAGE.PRODUCT_ID = PROD.itemtypeid (+) ");
      lSqlQuery.append("AND linkage.operation_id = OPR.OPERATION_ID ");
      lSqlQuery.append("AND LINKAGE.operation_id!=0 AND LINKAGE.product_id!=0 ");
      lSqlQuery.append("AND LINKAGE.STATUS =?");
      lSqlQuery.append(" AND LINKAGE.MAKERID=?");
    }
    else {

      lSqlQuery.append("SELECT ");
      lSqlQuery.append(lSelectFields);
      lSqlQuery.append(" FROM ");
      lSqlQuery.append(mWFSchema).append("OW_ITEMTYPE_WORK A ");
      lSqlQuery.append(" WHERE ");
      lSqlQuery.append("operation_id = 0 ");
      lSqlQuery.append("AND STATUS =?");
      lSqlQuery.append(" AND MAKERID=?");
    }
    if(pWhereClause != null && pWhereClause.length() > 0) {
      lSqlQuery.append(" AND ");
      lSqlQuery.append(pWhereClause);
    }
    if(pOrderByDetails != null && pOrderByDetails.length() > 0) {
      lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
    }
    mLog.debug("Inside Product store getDraftList Query:" + lSqlQuery.toString());
    try {
      pStatement = pConn.prepareStatement(lSqlQuery.toString());
      pStatement.setString(1, "draft");
      pStatement.setString(2, lMakerID);
      lRst = pStatement.executeQuery();
      lCachedRowSet.populate(lRst);
    }
    catch(SQLException e) {
      mLog.fatal("Exception in Fetching data from database", e);
      OWFatalException owfe = new OWFatalException("WF-1002");
      owfe.initCause(e);
      throw owfe;
    }
    catch(Exception e) {
      mLog.fatal("Exception in Fetching data from database", e);
      OWFatalException owfe = new OWFatalException("WF-10001");
      owfe.initCause(e);
      throw owfe;
    }
    finally {
      try {
        if(lRst != null) {
          lRst.close();
        }
        if(pStatement != null) {
          pStatement.close();
        }
      }
      catch(Exception e) {
        mLog.fatal("Exception in finally", e);
      }
    }
    return lCachedRowSet;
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

	/**
	 * Loads the full product definition for the id held in pEntity and fills that same entity. It
	 * throws OWException "WF-30014" when no item type row matches the id. It also throws
	 * "WF-30014" when a non-indexer application has no attribute rows for the id.
	 */
	@Override
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside Product store getAuthViewData");
		Product_Entity lProductEntity = (Product_Entity) pEntity;
		int lProdId = lProductEntity.getProductId();
		// These start as null so the finally block can close whichever resources were actually
		// opened.
		ResultSet lRst = null, lRefRst = null, lEntityRst = null;
		PreparedStatement stmt = null, lRefprepareStatement = null, lEntityStmt = null;
		int resCount = 0;
		StringBuffer lColumnData = new StringBuffer();
		StringBuffer lEntityQuery = new StringBuffer();
		lEntityQuery.append("SELECT ENTITY_CODE, ENTITYLABEL, COUNTRY_CODE, COUNTRY_NAME");
		lEntityQuery.append(", ARCHIVEMODE, DATARETENTIONPERIOD, DATARETENTIONPERIODUNIT");		
		lEntityQuery.append(" FROM ");
		lEntityQuery.append(mWFSchema);
		lEntityQuery.append("OW_PRODUCT_ENTITY_MASTER");
		lEntityQuery.append(" WHERE PRODUCT_ID= ");				
		lEntityQuery.append(lProdId);
		
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery
					.append("ITEMTYPEID, ITEMTYPELABEL, ITEMTYPEDESCRIPTION, ");// 1,2,3
			lSqlQuery
					.append("a.ARCHIVEMODE, a.DATARETENTIONPERIOD, a.DATARETENTIONPERIODUNIT , ");// 4,5,6
			lSqlQuery
					.append(" a.APPLICATIONID, b.APPLICATIONLABEL, DBATTRIBUTENAME, REFERENCE_DATA_ENTITY, REFERENCE_MASTER_TBL_AVAIL "); // 7,8,9,10,11
			lSqlQuery.append(", a.TEMPLATE_ALLOWED ");// 12
			lSqlQuery.append(", a.PUBLIC_TEMPLATE_ALLOWED ");// 13
			lSqlQuery.append(",a.DB_TABLE ");// 14
			lSqlQuery.append(",a.TXN_TYPE ");// 15
			lSqlQuery.append(",a.OPERATION_ENABLED");
			lSqlQuery.append(",a.IS_PRIMARY_OPERATION");
			lSqlQuery.append(",a.ALLOW_MULTIPLE");
			lSqlQuery.append(",a.ALLOW_CONCURRENT");
			lSqlQuery.append(",a.MASTER_TABLE");
			lSqlQuery.append(",a.PREREQUISITE_OPERATIONS");
			lSqlQuery.append(",a.ITEMTYPEPRIORITY ");
			lSqlQuery.append(",a.PARENTITEMTYPEID  ");
			lSqlQuery.append(",a.PRODUCT_ID  ");
			lSqlQuery.append(",a.OPERATION_ID  ");
			lSqlQuery.append(",a.INHERIT_PRODUCT ");
			lSqlQuery.append(",a.ITEMTYPE_CODE");
			lSqlQuery.append(",a.GEN_REFNUM_ON_INTRODUCTION ");
			lSqlQuery.append("FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_ITEMTYPE a, ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_APPLICATION b ");
			lSqlQuery.append("WHERE a.APPLICATIONID = b.APPLICATIONID AND ");
			lSqlQuery.append("a.ITEMTYPEID=?");
			if (mLog.isDebugEnabled())
				mLog.debug("getAuthViewData Query Start");
			if (mLog.isDebugEnabled())
				mLog.debug("getAuthViewData OW_ITEMTYPE Query:"
						+ lSqlQuery.toString());
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			// The product id is bound as ITEMTYPEID, so the item type row and the product share
			// one id.
			stmt.setInt(1, lProdId);
			lRst = stmt.executeQuery();
			if (lRst.next()) {
				lProductEntity.setProductId(lRst.getInt(1));
				lProductEntity.setProductLabel(lRst.getString(2));
				lProductEntity.setItemDescription(lRst.getString(3));
				lProductEntity.setArchiveMode(lRst.getString(4));
				lProductEntity.setDataRetentionPeriod(lRst.getInt(5));
				lProductEntity.setDataRetentionPeriodUnit(lRst.getInt(6));
				lProductEntity.setApplicationId(lRst.getInt(7));
				lProductEntity.setAppLabel(lRst.getString(8));
				lProductEntity.setDbAttriName(lRst.getString(9));
				lProductEntity.setProductType(lRst.getString(10));
				lProductEntity.setMasterTablesAvailable(lRst.getString(11));				
				
				StringBuffer lRefStrBuff = new StringBuffer();
				lRefStrBuff.append("SELECT ");
				lRefStrBuff
						.append("PRODUCT_ID, CACHE_REQUIRED_FLAG, EVICTION_ALGORITHM, ");// 1,2,3
				lRefStrBuff
						.append("CACHE_SIZE, AUTO_AUTHORIZE_FLAG, CACHE_TIMETOIDLE,");// 4,5,6
				lRefStrBuff.append("SEARCHFIELD_MAKERID, SEARCHFIELD_CHECKERID, SEARCHFIELD_MAKERDATE , SEARCHFIELD_CHECKERDATE,MOD_SEARCH_QUERY,DEL_SEARCH_QUERY  ");// 7,8,9,10,11,12
				lRefStrBuff.append("FROM ");
				lRefStrBuff.append(mWFSchema);
				lRefStrBuff.append("TB_MAINT_ENTITY_PROP_MASTER ");
				lRefStrBuff.append("where PRODUCT_ID=?");
				lRefprepareStatement = pConn.prepareStatement(lRefStrBuff
						.toString());
				if (mLog.isDebugEnabled())
					mLog
							.debug("getAuthViewData TB_MAINT_ENTITY_PROP_MASTER Query:"
									+ lRefStrBuff.toString());
				lRefprepareStatement.setInt(1, lProdId);
				lRefRst = lRefprepareStatement.executeQuery();
				if (mLog.isDebugEnabled())
					mLog
							.debug("getAuthViewData TB_MAINT_ENTITY_PROP_MASTER Query:"
									+ lRefStrBuff.toString());
				// Every matching row overwrites the same setters, so the last row returned wins.
				// The product id is also reset from this table.
				while (lRefRst.next()) {
					lProductEntity.setProductId(lRefRst.getInt(1));
					lProductEntity.setCacheRequired(lRefRst.getString(2));
					lProductEntity.setEvictionAlgorithm(lRefRst.getString(3));
					lProductEntity.setCacheSize(lRefRst.getInt(4));
					lProductEntity.setIsAuroAthorize(lRefRst.getString(5));
					lProductEntity.setTimeToLive(lRefRst.getInt(6));

					// Builds "MakerId:m,CheckerId:c,MakerDate:d,CheckerDate:e". For example,
					// columns u1, u2, null, null give
					// "MakerId:u1,CheckerId:u2,MakerDate:null,CheckerDate:null".
					lProductEntity.mExtraSearchParams = "MakerId:"
							+ lRefRst.getString(7) + ",CheckerId" + ":"
							+ lRefRst.getString(8) + ",MakerDate" + ":"
							+ lRefRst.getString(9) + ",CheckerDate" + ":"
							+ lRefRst.getString(10);
					// A null search query is stored as an empty string, so later users get a
					// string and not null.
					if(lRefRst.getString(11)!=null)
						lProductEntity.setModifySearchQuery(lRefRst.getString(11));
					else
						lProductEntity.setModifySearchQuery("");
					if(lRefRst.getString(12)!=null)
						lProductEntity.setDeleteSearchQuery(lRefRst.getString(12));
					else
						lProductEntity.setDeleteSearchQuery("");
				}
				// Columns 12 to 15 and the named columns are read here, after the reference loop.
				// lRst still sits on its only row, and it must be read before it is closed further
				// down.
				lProductEntity.setIsTemplateAllowed(lRst.getString(12));
				lProductEntity.setIsPublicTemplateAllowed(lRst.getString(13));
				lProductEntity.setProductTableName(lRst.getString(14));
				lProductEntity.setTxn_Type(lRst.getString(15));
				lProductEntity.setIsOperationsEnabled(lRst.getString("OPERATION_ENABLED"));
				lProductEntity.setPrimaryOperationFlag(lRst.getString("IS_PRIMARY_OPERATION"));
				lProductEntity.setAllowMultipleFlag(lRst.getString("ALLOW_MULTIPLE"));
				lProductEntity.setAllowConcurrentFlag(lRst.getString("ALLOW_CONCURRENT"));
				lProductEntity.setOperationMasterTable(lRst.getString("MASTER_TABLE"));
				lProductEntity.setPrerequisiteOperationIds(lRst.getString("PREREQUISITE_OPERATIONS"));
				lProductEntity.setParentProductId(lRst.getInt("PRODUCT_ID"));
				lProductEntity.setPriority(lRst.getInt("ITEMTYPEPRIORITY"));				
				lProductEntity.setOperationId(lRst.getInt("OPERATION_ID"));
				lProductEntity.setInheritProduct(lRst.getString("INHERIT_PRODUCT"));
				lProductEntity.setProductCode(lRst.getString("ITEMTYPE_CODE"));
				lProductEntity.setGenRefNumOnIntroduction(lRst.getString("GEN_REFNUM_ON_INTRODUCTION"));
				
				// Indexer applications also load linked fields, tables, document types and routing
				// parameters. Other applications get none of these.
				if(isIndexerApplication(pConn)){	
					DataFieldStore lDataFieldStore = new DataFieldStore();					
					// The product type comes from REFERENCE_DATA_ENTITY. A value of "Y", in any
					// case, selects the reference-data layout.
					if(lProductEntity.getProductType() != null && (lProductEntity.getProductType().trim().length() > 0) &&
							("Y".equalsIgnoreCase(lProductEntity.getProductType()))){						
						lProductEntity.setLinkFieldEntities(lDataFieldStore.getAuthViewData(pConn,lProdId,true, "Y"));
						lProductEntity.setFieldPickListDetails(lDataFieldStore.getDataFieldEntities(lProductEntity.getLinkFieldEntities()));											
						lProductEntity.setJSPPage("WFProductDef.jsp");			
						// Each linked field adds its value to four running lists. A ";" follows
						// only once the running list is non-blank, so blank leading values add no
						// separator.
						for(int i=0;i<lProductEntity.getLinkFieldEntities().length;i++){
							lProductEntity.setIsSearchField(lProductEntity.getIsSearchField() + lProductEntity.getLinkFieldEntities()[i].getIsSearchParameter());
							if((lProductEntity.getIsSearchField() != null) && (lProductEntity.getIsSearchField().trim().length() > 0)){
								lProductEntity.setIsSearchField(lProductEntity.getIsSearchField() + ";");
							}							
							lProductEntity.setAllKeyFields(lProductEntity.getAllKeyFields() + lProductEntity.getLinkFieldEntities()[i].getKeyField());
							if((lProductEntity.getAllKeyFields() != null) && (lProductEntity.getAllKeyFields().trim().length() > 0)){
								lProductEntity.setAllKeyFields(lProductEntity.getAllKeyFields() + ";");
							}							
							lProductEntity.setLinkedMasterTables(lProductEntity.getLinkedMasterTables() + lProductEntity.getLinkFieldEntities()[i].getTableName());
							if((lProductEntity.getLinkedMasterTables() != null) && (lProductEntity.getLinkedMasterTables().trim().length() > 0)){
								lProductEntity.setLinkedMasterTables(lProductEntity.getLinkedMasterTables() + ";");
							}							
							lProductEntity.setLinkedMasterTableColumns(lProductEntity.getLinkedMasterTableColumns() + lProductEntity.getLinkFieldEntities()[i].getTableCols());
							if((lProductEntity.getLinkedMasterTableColumns() != null) && (lProductEntity.getLinkedMasterTableColumns().trim().length() > 0)){
								lProductEntity.setLinkedMasterTableColumns(lProductEntity.getLinkedMasterTableColumns() + ";");
							}
							
						}					

						lProductEntity.setAllLinkedFields(lDataFieldStore.getDataFieldEntities(lProductEntity.getLinkFieldEntities()));
						lProductEntity.setPickListValues(lDataFieldStore.getDataFieldEntities(lProductEntity.getLinkFieldEntities()));
						lProductEntity.setTableDetails(	getTableDetails(pConn));
						lProductEntity.setLinkedTables(getReferenceTablesForProductFromMaster(pConn,lProductEntity.getProductId()));
						ArrayList lRefMappingForProduct = getReferenceMappingForProductFromMaster(pConn, lProductEntity.getProductId());
						// Each mapping row is an Object[] of four strings: master table, master
						// column, child table and child column. Each one is added to its own list
						// with a trailing ";", so two rows give "T1;T2;".
						for (int i = 0; i < lRefMappingForProduct.size(); i++) {
							Object[] oRefMappingForProduct = (Object[]) lRefMappingForProduct.get(i);				
							lProductEntity.setMasterTables(lProductEntity.getMasterTables() + ((String) oRefMappingForProduct[0]) + ";");		
							lProductEntity.setMasterTableCols(lProductEntity.getMasterTableCols() + ((String) oRefMappingForProduct[1]) + ";");
							lProductEntity.setLinkedChildTables(lProductEntity.getLinkedChildTables() + ((String) oRefMappingForProduct[2]) + ";");
							lProductEntity.setLinkedTableCols(lProductEntity.getLinkedTableCols() + ((String) oRefMappingForProduct[3]) + ";");
						}
						lProductEntity.setJSPPage("WFProductDef.jsp");
					}else{
						lProductEntity.setLinkedTables(getProductTransactionTablesFromMaster(pConn, lProductEntity.getProductId()));
						lProductEntity.setLinkedMasterTables(getProductMasterTablesFromMaster(pConn, lProductEntity.getProductId()));
						lProductEntity.setLinkFieldEntities(lDataFieldStore.getAuthViewData(pConn,lProdId,true));
						lProductEntity.setTableDetails(	getTransactionTable(pConn, "PRODUCT"));						
					}
					
					// for getting associated documenttypes details
					DocType_Entity[] lDocType_Entities = getAttachedDocTypes(pConn, lProdId, false);
					lProductEntity.setDocTypeEntities(lDocType_Entities);
					// for getting automatic routing parameters
					DocType_Store lDocType_Store = new DocType_Store();					
					lProductEntity.setLinkedDocRoutParamDetails(lDocType_Store.getRoutParamChangesFromMaster(pConn, lDocType_Entities));
				}
				
				// to get the entity picklist details
				lEntityStmt = pConn.prepareStatement(lEntityQuery.toString());
				lEntityRst = lEntityStmt.executeQuery();
				// Rows are joined by ";" and fields by ",", and every row starts with "Y". For
				// example, one row gives "Y,E1,Label,IN,Name,A,7,2". When no rows are found, the
				// result is an empty string.
				while (lEntityRst.next()) {
					if (resCount > 0)
						lColumnData.append(";");
					resCount++;									
					lColumnData.append("Y");
					lColumnData.append(",");
					lColumnData.append(lEntityRst.getString("ENTITY_CODE"));
					lColumnData.append(",");
					lColumnData.append(lEntityRst.getString("ENTITYLABEL"));
					lColumnData.append(",");
					lColumnData.append(lEntityRst.getString("COUNTRY_CODE"));
					lColumnData.append(",");
					lColumnData.append(lEntityRst.getString("COUNTRY_NAME"));
					lColumnData.append(",");
					lColumnData.append(lEntityRst.getString("ARCHIVEMODE"));
					lColumnData.append(",");
					lColumnData.append(lEntityRst.getInt("DATARETENTIONPERIOD"));
					lColumnData.append(",");
					lColumnData.append(lEntityRst.getInt("DATARETENTIONPERIODUNIT"));
				}				
				lProductEntity.setEntityPickListDetails(lColumnData.toString());
					
				// lRst and stmt are closed here because the same variables are reused for the
				// attribute query. The finally block closes them again as well.
				DBResourceUtil.closeResource(lRst);
				DBResourceUtil.closeResource(stmt);
				// Only non-indexer applications need attribute rows. Indexer applications skip
				// this block entirely.
				if(!isIndexerApplication(pConn)){
					if (mLog.isDebugEnabled())
						mLog.debug("End OW_ITEMTYPE Query");
					StringBuffer lAttrNameList = new StringBuffer();
					StringBuffer lAttrTypeList = new StringBuffer();
					lSqlQuery = new StringBuffer();
					lSqlQuery.append("SELECT ATTRIBUTENAME,FIELDTYPE ");
					lSqlQuery.append("FROM ");
					lSqlQuery.append(mWFSchema);
					lSqlQuery.append("OW_ATTRIBUTE ");
					lSqlQuery.append("WHERE ITEMTYPEID=? ");
					if (mLog.isDebugEnabled())
						mLog.debug("getAuthViewData OW_ATTRIBUTE Query:"
								+ lSqlQuery.toString());
					stmt = pConn.prepareStatement(lSqlQuery.toString());
					stmt.setInt(1, lProdId);
					lRst = stmt.executeQuery();
					// Only the first attribute row is read. When there is no row, the lookup
					// counts as missing and WF-30014 is raised.
					if (lRst.next()) {
						lAttrNameList.append(lRst.getString(1) + ",");
						lAttrTypeList.append(lRst.getString(2) + ",");
						if (mLog.isDebugEnabled()){
							mLog.debug("the attr Name.." + lAttrNameList.toString());
						}
						if (mLog.isDebugEnabled()){
							mLog.debug("the attr Type.." + lAttrTypeList.toString());
						}
					} else {
						lProductEntity = null;
						mLog.fatal("Record is not available");
						throw new OWException("WF-30014");
					}
					// Removes the trailing comma, so "NAME," becomes "NAME".
					if (lAttrNameList.length() > 0 && lAttrTypeList.length() > 0) {
						lAttrNameList.deleteCharAt(lAttrNameList.lastIndexOf(","));
						lAttrTypeList.deleteCharAt(lAttrTypeList.lastIndexOf(","));
						if (mLog.isDebugEnabled()){
							mLog.debug("the attr Name.." + lAttrNameList.toString());
						}	
						if (mLog.isDebugEnabled()){
							mLog.debug("the attr Type.." + lAttrTypeList.toString());
						}	
						lProductEntity.setAttributesName(lAttrNameList.toString());
						lProductEntity.setAttributeType(lAttrTypeList.toString());
					}
					DBResourceUtil.closeResource(lRst);
					DBResourceUtil.closeResource(stmt);
					
					if (mLog.isDebugEnabled())
						mLog.debug("End OW_ATTRIBUTE Query");
				}

				// Applies to both branches, so a product of type "Y" always ends with this JSP
				// page, even outside indexer applications.
				if((lProductEntity.getProductType() != null) && (lProductEntity.getProductType().trim().length() > 0) &&	("Y".equalsIgnoreCase(lProductEntity.getProductType()))){
					lProductEntity.setJSPPage("WFProductDef.jsp");
				}
				
			} else {
				lProductEntity = null;
				mLog.fatal("Record is not available");
				throw new OWException("WF-30014");
			}
		} catch (OWFatalException owf) {
			throw owf;
		} catch (OWException owe) {
			throw owe;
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
			// A failure while closing is only logged, so it never replaces the result or the
			// exception already in flight.
			try {
				DBResourceUtil.closeResource(stmt);
				DBResourceUtil.closeResource(lRefprepareStatement);
				DBResourceUtil.closeResource(lRefRst);
				DBResourceUtil.closeResource(lRst);
				DBResourceUtil.closeResource(lEntityRst);
				DBResourceUtil.closeResource(lEntityStmt);
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lProductEntity;
	}

    /**
     * Loads the pending (work-table) definition of a product for the request id in the given
     * entity and fills that same entity. A missing request row raises OWException "WF-30014". SQL
     * and other unexpected failures are logged and rethrown as OWFatalException with the original
     * cause attached.
     */
    @Override
    public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside getUnAuthViewData");
        }
        Product_Entity lProductEntity = (Product_Entity) pEntity;
        ResultSet lRst = null;
        PreparedStatement stmt = null;
        // The request id comes from the caller's entity. The matching row's REQID is written back
        // into the entity later.
        int lReqId = lProductEntity.getReqID();
        StringBuffer lSqlQuery = new StringBuffer();
        lSqlQuery.append("SELECT ");
        lSqlQuery.append("REQID, ITEMTYPEID, ITEMTYPELABEL, ITEMDESCRIPTION, APPLICATIONLABEL, APPLICATIONID, ATTRIBUTENAME, ATTRIBUTETYPE, DBATTRIBUTENAME , ");
        lSqlQuery.append(" ARCHIVEMODE , DATARETENTIONPERIOD , DATARETENTIONPERIODUNIT , MAKERID , MAKERDATE");
        lSqlQuery.append(" , REFERENCE_DATA_ENTITY,REFERENCE_MASTER_TBL_AVAIL");
        lSqlQuery.append(" , TEMPLATE_ALLOWED");
        lSqlQuery.append(", PUBLIC_TEMPLATE_ALLOWED");
        lSqlQuery.append(",DB_TABLE ");
        lSqlQuery.append(",TXN_TYPE ");
        lSqlQuery.append(",OPERATION_ENABLED");
        lSqlQuery.append(",IS_PRIMARY_OPERATION");
        lSqlQuery.append(",ALLOW_MULTIPLE");
        lSqlQuery.append(",ALLOW_CONCURRENT");
        lSqlQuery.append(",MASTER_TABLE");
        lSqlQuery.append(",PREREQUISITE_OPERATIONS");
        lSqlQuery.append(",ITEMTYPEPRIORITY");
        lSqlQuery.append(",PARENTITEMTYPEID");
        lSqlQuery.append(",OPERATION_ID");
        lSqlQuery.append(",PRODUCT_ID");
        lSqlQuery.append(",INHERIT_PRODUCT ");
        lSqlQuery.append(",ITEMTYPE_CODE ");
        lSqlQuery.append(",GEN_REFNUM_ON_INTRODUCTION ");
        lSqlQuery.append(" FROM ");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append("OW_ITEMTYPE_WORK");
        // The request id is bound as a parameter here, but the entity query below appends it as
        // text. Because it is an int, only digits can end up in that SQL.
        lSqlQuery.append(" WHERE REQID= ?");
        ResultSet lRefRst = null;
        PreparedStatement lRefprepareStatement = null;
        
        int resCount = 0;
        ResultSet lEntityRst = null;
        PreparedStatement pEntityStmt = null;
        StringBuffer lColumnData = new StringBuffer();
        StringBuffer lEntityQuery = new StringBuffer();
        lEntityQuery.append("SELECT ENTITY_CODE, ENTITYLABEL, COUNTRY_CODE, COUNTRY_NAME, REQID");
        lEntityQuery.append(", ARCHIVEMODE, DATARETENTIONPERIOD, DATARETENTIONPERIODUNIT");
        lEntityQuery.append(" FROM ");
        lEntityQuery.append(mWFSchema);
        lEntityQuery.append("OW_PRODUCT_ENTITY_WORK");
        lEntityQuery.append(" WHERE REQID= ");
        lEntityQuery.append(lReqId);
        if (mLog.isDebugEnabled()) {
            mLog.debug(new StringBuilder("getUnAuthViewData Query : ").append(lEntityQuery.toString()).toString());
        }
        
        if (mLog.isDebugEnabled()) {
            mLog.debug(new StringBuilder("getUnAuthViewData Query : ").append(lSqlQuery.toString()).toString());
        }
        try {
            stmt = pConn.prepareStatement(lSqlQuery.toString());
            stmt.setInt(1, lReqId);
            lRst = stmt.executeQuery();
            if (lRst.next()) {

                // Columns 1 to 14 are read by position, so they must stay in the same order as the
                // SELECT list above. The columns after them are read by name.
                lProductEntity.setReqID(lRst.getInt(1));
                // The product id starts as ITEMTYPEID. A matching row in TB_MAINT_ENTITY_PROP_WORK
                // overwrites it with that table's PRODUCT_ID.
                lProductEntity.setProductId(lRst.getInt(2));
                lProductEntity.setProductLabel(lRst.getString(3));
                lProductEntity.setItemDescription(lRst.getString(4));
                lProductEntity.setAppLabel(lRst.getString(5));
                lProductEntity.setApplicationId(lRst.getInt(6));
                // ATTRIBUTENAME and ATTRIBUTETYPE are CLOB columns, so they go through the CLOB
                // helper with "" as the default.
                lProductEntity.setAttributesName(getStringFromCLOBField(lRst, 7, ""));
                lProductEntity.setAttributeType(getStringFromCLOBField(lRst, 8, ""));
                lProductEntity.setDbAttriName(lRst.getString(9));
                lProductEntity.setArchiveMode(lRst.getString(10));
                lProductEntity.setDataRetentionPeriod(lRst.getInt(11));
                lProductEntity.setDataRetentionPeriodUnit(lRst.getInt(12));
                lProductEntity.setMakerID(lRst.getString(13));
                lProductEntity.setMakerDate(lRst.getDate(14));
                lProductEntity.setProductType(lRst.getString("REFERENCE_DATA_ENTITY"));
                lProductEntity.setMasterTablesAvailable(lRst.getString("REFERENCE_MASTER_TBL_AVAIL"));

                lProductEntity.setIsTemplateAllowed(lRst.getString("TEMPLATE_ALLOWED"));
                lProductEntity.setIsPublicTemplateAllowed(lRst.getString("PUBLIC_TEMPLATE_ALLOWED"));
                lProductEntity.setProductTableName(lRst.getString("DB_TABLE"));
                lProductEntity.setTxn_Type(lRst.getString("TXN_TYPE"));
                lProductEntity.setIsOperationsEnabled(lRst.getString("OPERATION_ENABLED"));
                lProductEntity.setPrimaryOperationFlag(lRst.getString("IS_PRIMARY_OPERATION"));
                lProductEntity.setAllowMultipleFlag(lRst.getString("ALLOW_MULTIPLE"));
                lProductEntity.setAllowConcurrentFlag(lRst.getString("ALLOW_CONCURRENT"));
                lProductEntity.setOperationMasterTable(lRst.getString("MASTER_TABLE"));
                lProductEntity.setPrerequisiteOperationIds(lRst.getString("PREREQUISITE_OPERATIONS"));
                // getInt returns 0 for SQL NULL, so an unset priority, product id or operation id
                // reads as 0.
                lProductEntity.setPriority(lRst.getInt("ITEMTYPEPRIORITY"));
                // The parent product id comes from PRODUCT_ID. It is separate from the product id
                // taken from column 2.
                lProductEntity.setParentProductId(lRst.getInt("PRODUCT_ID"));
                lProductEntity.setOperationId(lRst.getInt("OPERATION_ID"));
                lProductEntity.setInheritProduct(lRst.getString("INHERIT_PRODUCT"));
                lProductEntity.setProductCode(lRst.getString("ITEMTYPE_CODE"));
                
                if (mLog.isDebugEnabled()) {
                    mLog.debug(new StringBuilder("Attribute Name : ").append(lRst.getString(7)).toString());
                }
                lProductEntity.setGenRefNumOnIntroduction(lRst.getString("GEN_REFNUM_ON_INTRODUCTION"));

                StringBuffer lRefStrBuff = new StringBuffer();
                lRefStrBuff.append("SELECT ");
                lRefStrBuff.append("PRODUCT_ID, CACHE_REQUIRED_FLAG, EVICTION_ALGORITHM, ");
                lRefStrBuff.append("CACHE_SIZE, AUTO_AUTHORIZE_FLAG,CACHE_TIMETOIDLE,");
                lRefStrBuff.append("SEARCHFIELD_MAKERID, SEARCHFIELD_CHECKERID,SEARCHFIELD_MAKERDATE,SEARCHFIELD_CHECKERDATE,MOD_SEARCH_QUERY,DEL_SEARCH_QUERY  ");
                lRefStrBuff.append("FROM ");
                lRefStrBuff.append(mWFSchema);
                lRefStrBuff.append("TB_MAINT_ENTITY_PROP_WORK ");
                lRefStrBuff.append("where REQID=?");

                lRefprepareStatement = pConn.prepareStatement(lRefStrBuff.toString());
                if (mLog.isDebugEnabled()) {
                    mLog.debug(new StringBuilder("getUnAuthViewData TB_MAINT_ENTITY_PROP_WORK Query:").append(lRefStrBuff.toString()).toString());
                }
                lRefprepareStatement.setInt(1, lReqId);
                lRefRst = lRefprepareStatement.executeQuery();
                if (mLog.isDebugEnabled()) {
                    mLog.debug(new StringBuilder("getUnAuthViewData TB_MAINT_ENTITY_PROP_WORK Query:").append(lRefStrBuff.toString()).toString());
                }
                // This is a loop, not a single read. If several property rows share the request
                // id, the last row's values win.
                while (lRefRst.next()) {
                    lProductEntity.setProductId(lRefRst.getInt(1));
                    lProductEntity.setCacheRequired(lRefRst.getString(2));
                    
                    lProductEntity.setEvictionAlgorithm(lRefRst.getString(3));
                  
                    lProductEntity.setCacheSize(lRefRst.getInt(4));
                    
                    lProductEntity.setIsAuroAthorize(lRefRst.getString(5));
                   
                    lProductEntity.setTimeToLive(lRefRst.getInt(6));
                    // This builds a fixed key/value string. For example, flags Y, N, Y, N give
                    // "MakerId:Y,CheckerId:N,MakerDate:Y,CheckerDate:N". A NULL column appears as
                    // the text "null".
                    lProductEntity.mExtraSearchParams = "MakerId:" + lRefRst.getString(7) + ",CheckerId" + ":" + lRefRst.getString(8) + ",MakerDate" + ":" + lRefRst.getString(9) + ",CheckerDate" + ":" + lRefRst.getString(10);
                    
                    // A NULL modify or delete search query is stored as an empty string, so later
                    // readers never get null from these two fields.
                    if (lRefRst.getString(11) != null) {
                        lProductEntity.setModifySearchQuery(lRefRst.getString(11));
                    } else {
                        lProductEntity.setModifySearchQuery("");
                    }
                    if (lRefRst.getString(12) != null) {
                        lProductEntity.setDeleteSearchQuery(lRefRst.getString(12));
                    } else {
                        lProductEntity.setDeleteSearchQuery("");
                    }
                }
                // Link field, document type and entity details are loaded only for indexer applications
                if (isIndexerApplication(pConn)) {
                    DataFieldStore lDataFieldStore = new DataFieldStore();
                    // Only products whose REFERENCE_DATA_ENTITY is "Y" (any case) load link
                    // fields, pick lists and reference mappings. All other products load
                    // transaction and master tables from the work tables instead.
                    if (lProductEntity.getProductType() != null && lProductEntity.getProductType().trim().length() > 0 && "Y".equalsIgnoreCase(lProductEntity.getProductType())) {
                        lProductEntity.setLinkFieldEntities(lDataFieldStore.getUnAuthViewData(pConn, lReqId, true, "Y"));
                        lProductEntity.setFieldPickListDetails(lDataFieldStore.getDataFieldEntities(lProductEntity.getLinkFieldEntities()));
                        lProductEntity.setJSPPage("WFProductDef.jsp");
                        // Each link field appends its search flag, key field, table name and table
                        // columns to four running strings. A ";" follows each value only when the
                        // running string is not blank. For example, two fields with key fields
                        // "K1" and "K2" give "K1;K2;".
                        for (int i = 0; i < lProductEntity.getLinkFieldEntities().length; i++) {
                             lProductEntity.setIsSearchField(lProductEntity.getIsSearchField()+lProductEntity.getLinkFieldEntities()[i].getIsSearchParameter());
                             if(lProductEntity.getIsSearchField()!=null && lProductEntity.getIsSearchField().trim().length()>0)
                             {
                                 lProductEntity.setIsSearchField(lProductEntity.getIsSearchField()+";"); 
                             }
                            lProductEntity.setAllKeyFields(lProductEntity.getAllKeyFields() + lProductEntity.getLinkFieldEntities()[i].getKeyField());
                            if(lProductEntity.getAllKeyFields()!=null && lProductEntity.getAllKeyFields().trim().length()>0)
                            {
                                 lProductEntity.setAllKeyFields(lProductEntity.getAllKeyFields()+";"); 
                            }
                            lProductEntity.setLinkedMasterTables(lProductEntity.getLinkedMasterTables() + lProductEntity.getLinkFieldEntities()[i].getTableName());
                            if(lProductEntity.getLinkedMasterTables()!=null && lProductEntity.getLinkedMasterTables().trim().length()>0)
                            {
                                 lProductEntity.setLinkedMasterTables(lProductEntity.getLinkedMasterTables()+";"); 
                            }
                            lProductEntity.setLinkedMasterTableColumns(lProductEntity.getLinkedMasterTableColumns() + lProductEntity.getLinkFieldEntities()[i].getTableCols());
                            if(lProductEntity.getLinkedMasterTableColumns()!=null && lProductEntity.getLinkedMasterTableColumns().trim().length()>0)
                            {
                                 lProductEntity.setLinkedMasterTableColumns(lProductEntity.getLinkedMasterTableColumns()+";"); 
                            }

                        }
                        lProductEntity.setAllLinkedFields(lDataFieldStore.getDataFieldEntities((lProductEntity.getLinkFieldEntities())));
                        lProductEntity.setPickListValues(lDataFieldStore.getDataFieldEntities((lProductEntity.getLinkFieldEntities())));
                        
                        lProductEntity.setTableDetails(getTableDetails(pConn));
                        lProductEntity.setLinkedTables(getReferenceTablesForProduct(pConn, lReqId));

                        // Each mapping row is read as an Object array in the order master table,
                        // master column, child table, child column. Every value gets a trailing
                        // ";". For example, rows (M1,c1,T1,d1) and (M2,c2,T2,d2) give master
                        // tables "M1;M2;" and child columns "d1;d2;".
                        ArrayList lRefMappingForProduct = getReferenceMappingForProduct(pConn, lReqId);
                        for (int i = 0; i < lRefMappingForProduct.size(); i++) {
                            Object[] oRefMappingForProduct = (Object[]) lRefMappingForProduct.get(i);
                            lProductEntity.setMasterTables(lProductEntity.getMasterTables() + (String) oRefMappingForProduct[0] + ";");
                            lProductEntity.setMasterTableCols(lProductEntity.getMasterTableCols() + (String) oRefMappingForProduct[1] + ";");
                            lProductEntity.setLinkedChildTables(lProductEntity.getLinkedChildTables() + (String) oRefMappingForProduct[2] + ";");
                            lProductEntity.setLinkedTableCols(lProductEntity.getLinkedTableCols() + (String) oRefMappingForProduct[3] + ";");

                        }
                        lProductEntity.setJSPPage("WFProductDef.jsp");

                    } else {
                        lProductEntity.setLinkedTables(getProductTransactionTablesFromWork(pConn, lProductEntity.getReqID()));
                        lProductEntity.setLinkedMasterTables(getProductMasterTablesFromWork(pConn, lProductEntity.getReqID()));
                        lProductEntity.setLinkFieldEntities(lDataFieldStore.getUnAuthViewData(pConn, lReqId, true));
                        lProductEntity.setTableDetails(getTransactionTable(pConn, "PRODUCT"));
                    }

                    // Attached document types and routing parameter changes are loaded for every
                    // indexer application, whatever the product type.
                    DocType_Entity[] lDocType_Entities = getAttachedDocTypes(pConn, lReqId, true);
                    lProductEntity.setDocTypeEntities(lDocType_Entities);

                    DocType_Store lDocType_Store = new DocType_Store();
                    lProductEntity.setLinkedDocRoutParamDetails(lDocType_Store.getRoutParamChangesFromRequest(pConn, lReqId));
                    
                    // Entity pick list: one "Y,code,label,country code,country name,archive mode,period,unit" entry per entity, separated by ';'
                    pEntityStmt = pConn.prepareStatement(lEntityQuery.toString());
                    lEntityRst = pEntityStmt.executeQuery();
                    while (lEntityRst.next()) {
                        // The ";" goes before every entry except the first, so the list has no
                        // leading or trailing separator. One entity gives, for example,
                        // "Y,E01,Main,IN,India,N,5,2".
                        if (resCount > 0) {
                            lColumnData.append(";");
                        }
                        resCount++;
                        lColumnData.append("Y");
                        lColumnData.append(",");
                        lColumnData.append(lEntityRst.getString("ENTITY_CODE"));
                        lColumnData.append(",");
                        lColumnData.append(lEntityRst.getString("ENTITYLABEL"));
                        lColumnData.append(",");
                        lColumnData.append(lEntityRst.getString("COUNTRY_CODE"));
                        lColumnData.append(",");
                        lColumnData.append(lEntityRst.getString("COUNTRY_NAME"));
                        lColumnData.append(",");
                        lColumnData.append(lEntityRst.getString("ARCHIVEMODE"));
                        lColumnData.append(",");
                        // The retention period and unit are read with getInt, so NULL values
                        // appear as 0 in the pick list.
                        lColumnData.append(lEntityRst.getInt("DATARETENTIONPERIOD"));
                        lColumnData.append(",");
                        lColumnData.append(lEntityRst.getInt("DATARETENTIONPERIODUNIT"));

                    }
                    
                    lProductEntity.setEntityPickListDetails(lColumnData.toString());
                }
            } else {
                // The entity reference is cleared, but the throw that follows means the caller
                // never receives null from this branch.
                lProductEntity = null;
                mLog.fatal("Record is not available");
                throw new OWException("WF-30014");
            }

        } catch (OWFatalException e) {
            throw e;

        } catch (SQLException e) {
            // SQLException gets its own message. The cause is kept through initCause, so the
            // driver error stays visible in the stack trace.
            mLog.fatal("Exception in Fetching data from database", e);
            OWFatalException owfe = new OWFatalException("Exception in fetching data in database");
            owfe.initCause(e);
            throw owfe;
        } catch (OWException owe) {
            throw owe;
        } catch (Exception e) {
            mLog.fatal("Exception in getUnAuthViewData", e);
            OWFatalException owfe = new OWFatalException("Exception in Fetching data from database");
            owfe.initCause(e);
            throw owfe;
        } finally {

            // Every statement and result set is closed here, including those for the optional
            // queries that may never have opened. A failure while closing is only logged, so it
            // cannot replace an exception already thrown from the try block.
            try {
                DBResourceUtil.closeResource(lRefprepareStatement);
                DBResourceUtil.closeResource(lRefRst);
                DBResourceUtil.closeResource(lEntityRst);
                DBResourceUtil.closeResource(pEntityStmt);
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
        return lProductEntity;
    }

	/**
	 * This method fetches the draft view Data of a request.
	 * 
	 * @param pConn DB Connection Object
	 * @param pEntity Entiy Object
	 * @return Product_Entity Product Entity
	 * @throws OWException
	 * @throws OWFatalException
	 */
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		mLog.debug("Inside Prod store getDraftViewData");
		Product_Entity lProductEntity = (Product_Entity) pEntity;
		System.out.println("lProductEntity..="+lProductEntity);
		int lReqId = lProductEntity.getReqID();
		ResultSet lRst = null;
		PreparedStatement stmt = null;

		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery
				.append("REQID, ITEMTYPEID, ITEMTYPELABEL, ITEMDESCRIPTION, APPLICATIONLABEL, APPLICATIONID, ATTRIBUTENAME, ATTRIBUTETYPE, DBATTRIBUTENAME ");
		lSqlQuery.append(" , ARCHIVEMODE , DATARETENTIONPERIOD , DATARETENTIONPERIODUNIT ");
		lSqlQuery.append(" , REFERENCE_DATA_ENTITY,REFERENCE_MASTER_TBL_AVAIL");
		lSqlQuery.append(",DB_TABLE"); 
		lSqlQuery.append(",OPERATION_ENABLED");                           
		lSqlQuery.append(",IS_PRIMARY_OPERATION ");	  
		lSqlQuery.append(",ALLOW_MULTIPLE");	  
		lSqlQuery.append(",ALLOW_CONCURRENT");	  
		lSqlQuery.append(",MASTER_TABLE");	  
		lSqlQuery.append(",PREREQUISITE_OPERATIONS");
		lSqlQuery.append(",ITEMTYPEPRIORITY");
		lSqlQuery.append(",PARENTITEMTYPEID");
		lSqlQuery.append(",OPERATION_ID");
		lSqlQuery.append(",PRODUCT_ID");
		lSqlQuery.append(",INHERIT_PRODUCT ");
		lSqlQuery.append(",TEMPLATE_ALLOWED");
		lSqlQuery.append(",PUBLIC_TEMPLATE_ALLOWED");
		lSqlQuery.append(",ITEMTYPE_CODE ");
		lSqlQuery.append(",GEN_REFNUM_ON_INTRODUCTION ");	  

		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ITEMTYPE_WORK ");

		lSqlQuery.append(" WHERE REQID= ? ");
		lSqlQuery.append(" AND STATUS= ?");

		mLog
				.debug("Inside Product store getUnAuthViewData Query:"
						+ lSqlQuery.toString());

		int resCount = 0;
		ResultSet lEntityRst = null;
		PreparedStatement pEntityStmt = null;
		StringBuffer lColumnData = new StringBuffer();
		StringBuffer lEntityQuery = new StringBuffer();
		lEntityQuery.append("SELECT ENTITY_CODE, ENTITYLABEL, COUNTRY_CODE, COUNTRY_NAME, REQID");
		lEntityQuery.append(", ARCHIVEMODE, DATARETENTIONPERIOD, DATARETENTIONPERIODUNIT");
		lEntityQuery.append(" FROM ");
		lEntityQuery.append(mWFSchema);
		lEntityQuery.append("OW_PRODUCT_ENTITY_WORK");
		lEntityQuery.append(" WHERE REQID= ");
		lEntityQuery.append(lReqId);

		if (mLog.isDebugEnabled()) {
			mLog.debug("getDraftViewData Query : " + lEntityQuery.toString());
		}
		try {

			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, lReqId);
			// Only the row of this request whose STATUS is the literal "draft" is loaded. The same
			// request in any other status is handled as not found.
			stmt.setString(2, "draft");
			lRst = stmt.executeQuery();

			if (lRst.next()) {

				// Columns 1 to 12 are read by position, so they must stay in the same order as the
				// first part of the SELECT list. The columns after them are read by name.
				lProductEntity.setReqID(lRst.getInt(1));
				lProductEntity.setProductId(lRst.getInt(2));
				lProductEntity.setProductLabel(lRst.getString(3));
				lProductEntity.setItemDescription(lRst.getString(4));
				lProductEntity.setAppLabel(lRst.getString(5));
				lProductEntity.setApplicationId(lRst.getInt(6));
				lProductEntity.setAttributesName(getStringFromCLOBField(lRst,7,""));
				lProductEntity.setAttributeType(getStringFromCLOBField(lRst,8,""));
				lProductEntity.setDbAttriName(lRst.getString(9));
				lProductEntity.setArchiveMode(lRst.getString(10));
				lProductEntity.setDataRetentionPeriod(lRst.getInt(11));
				lProductEntity.setDataRetentionPeriodUnit(lRst.getInt(12));
				lProductEntity.setProductType(lRst.getString("REFERENCE_DATA_ENTITY"));						
				lProductEntity.setMasterTablesAvailable(lRst.getString("REFERENCE_MASTER_TBL_AVAIL"));	
				lProductEntity.setProductTableName(lRst.getString("DB_TABLE"));	
				lProductEntity.setIsOperationsEnabled(lRst.getString("OPERATION_ENABLED"));						
				lProductEntity.setPrimaryOperationFlag(lRst.getString("IS_PRIMARY_OPERATION"));
				lProductEntity.setAllowMultipleFlag(lRst.getString("ALLOW_MULTIPLE"));
				lProductEntity.setAllowConcurrentFlag(lRst.getString("ALLOW_CONCURRENT"));
				lProductEntity.setOperationMasterTable(lRst.getString("MASTER_TABLE"));
				lProductEntity.setPrerequisiteOperationIds(lRst.getString("PREREQUISITE_OPERATIONS"));
				lProductEntity.setPriority(lRst.getInt("ITEMTYPEPRIORITY"));
	    		   lProductEntity.setParentProductId(lRst.getInt("PRODUCT_ID"));
	    		   lProductEntity.setOperationId(lRst.getInt("OPERATION_ID"));
	    		   lProductEntity.setInheritProduct(lRst.getString("INHERIT_PRODUCT"));
	    		   lProductEntity.setIsTemplateAllowed(lRst.getString("TEMPLATE_ALLOWED"));
	    		   lProductEntity.setIsPublicTemplateAllowed(lRst.getString("PUBLIC_TEMPLATE_ALLOWED"));
					lProductEntity.setProductCode(lRst.getString("ITEMTYPE_CODE"));
					lProductEntity.setGenRefNumOnIntroduction(lRst.getString("GEN_REFNUM_ON_INTRODUCTION"));
				DocType_Entity[] lDocType_Entities=null;
				// The linked fields, tables, document types and routing parameters are loaded only
				// for an indexer application. Otherwise the entity carries just the base columns
				// and the entity pick list.
				if (isIndexerApplication(pConn)) 
				{				
					DataFieldStore lDataFieldStore = new DataFieldStore();
					
					//To check whether reference data is available and if its available fetch the respective details												
					if(lProductEntity.getProductType()!=null&&lProductEntity.getProductType().trim().length()>0&&"Y".equalsIgnoreCase(lProductEntity.getProductType())){
					
						lProductEntity.setLinkFieldEntities(lDataFieldStore.getUnAuthViewData(pConn, lReqId, true,"Y"));
						lProductEntity.setFieldPickListDetails(lDataFieldStore.getDataFieldEntities(lProductEntity.getLinkFieldEntities()));	
						lProductEntity.setJSPPage("WFProductDef.jsp");
						//set the details for reference data management	
						for (int i=0;i<lProductEntity.getLinkFieldEntities().length;i++){
							
							// For each link field, the search flag, key field, table name and
							// table columns are appended to their running strings. A ";" follows
							// only when the running string is not blank, so values "A" and "B"
							// give "A;B;".
							lProductEntity.setIsSearchField(lProductEntity.getIsSearchField()+lProductEntity.getLinkFieldEntities()[i].getIsSearchParameter());
					    	if(lProductEntity.getIsSearchField()!=null&&lProductEntity.getIsSearchField().trim().length()>0){
					    		lProductEntity.setIsSearchField(lProductEntity.getIsSearchField()+";");
					    	}
					    					    	
					    	lProductEntity.setAllKeyFields(lProductEntity.getAllKeyFields()+lProductEntity.getLinkFieldEntities()[i].getKeyField());
					    	if(lProductEntity.getAllKeyFields()!=null&&lProductEntity.getAllKeyFields().trim().length()>0){
					    		lProductEntity.setAllKeyFields(lProductEntity.getAllKeyFields()+";");
					    	}
					    	
					    	lProductEntity.setLinkedMasterTables(lProductEntity.getLinkedMasterTables()+lProductEntity.getLinkFieldEntities()[i].getTableName());
					    	if(lProductEntity.getLinkedMasterTables()!=null&&lProductEntity.getLinkedMasterTables().trim().length()>0){
					    		lProductEntity.setLinkedMasterTables(lProductEntity.getLinkedMasterTables()+";");
					    	}
					    	
					    	lProductEntity.setLinkedMasterTableColumns(lProductEntity.getLinkedMasterTableColumns()+lProductEntity.getLinkFieldEntities()[i].getTableCols());
					    	if(lProductEntity.getLinkedMasterTableColumns()!=null&&lProductEntity.getLinkedMasterTableColumns().trim().length()>0){
					    		lProductEntity.setLinkedMasterTableColumns(lProductEntity.getLinkedMasterTableColumns()+";");
					    	}					
					    }
						
						
						lProductEntity.setAllLinkedFields(lDataFieldStore.getDataFieldEntities(lProductEntity.getLinkFieldEntities()));	
						
						lProductEntity.setPickListValues(lDataFieldStore.getDataFieldEntities(lProductEntity.getLinkFieldEntities()));
						lProductEntity.setTableDetails(getTableDetails(pConn));	
						lProductEntity.setLinkedTables(getReferenceTablesForProduct(pConn, lReqId));
						 
						ArrayList lRefMappingForProduct = getReferenceMappingForProduct(pConn, lReqId);				
							
						// Each mapping row is an Object[] whose first four slots are strings:
						// master table, master columns, linked child table, child columns. Each is
						// appended with a trailing ";", so two rows give "T1;T2;".
						for(int i=0;i<lRefMappingForProduct.size();i++){								
							
							Object oRefMappingForProduct[] = (Object[])lRefMappingForProduct.get(i);
							lProductEntity.setMasterTables(lProductEntity.getMasterTables()+(String)oRefMappingForProduct[0]+";");									
							lProductEntity.setMasterTableCols(lProductEntity.getMasterTableCols()+(String)oRefMappingForProduct[1]+";");
							lProductEntity.setLinkedChildTables(lProductEntity.getLinkedChildTables()+(String)oRefMappingForProduct[2]+";");									
							lProductEntity.setLinkedTableCols(lProductEntity.getLinkedTableCols()+(String)oRefMappingForProduct[3]+";");
						}
						lProductEntity.setJSPPage("WFProductDef.jsp");
					}
					else{
						
						lProductEntity.setLinkFieldEntities(lDataFieldStore.getUnAuthViewData(pConn, lReqId, true));							
						lProductEntity.setTableDetails(getTransactionTable(pConn, "PRODUCT"));
						lProductEntity.setLinkedTables(getProductTransactionTablesFromWork(pConn, lProductEntity.getReqID()));				
						lProductEntity.setLinkedMasterTables(getProductMasterTablesFromWork(pConn, lProductEntity.getReqID()));
					}
					lDocType_Entities=getAttachedDocTypes(pConn, lReqId,true);
					lProductEntity.setDocTypeEntities(lDocType_Entities);
					
					DocType_Store lDocType_Store=new DocType_Store();
					lProductEntity.setLinkedDocRoutParamDetails(lDocType_Store.getRoutParamChangesFromRequest(pConn, lReqId));
				}
				//Setting Entity Values
				pEntityStmt = pConn.prepareStatement(lEntityQuery.toString());
	    		lEntityRst = pEntityStmt.executeQuery();
	    		while (lEntityRst.next()){
	    			// The entity pick list has one record per row, with records split by ";" and
	    			// fields by ",". Each record starts with "Y", as in
	    			// "Y,E1,Label,IN,India,A,5,1;Y,E2,...". No rows gives an empty string.
	    			if (resCount > 0 )
	    			{
	    				lColumnData.append(";");
	    				
	    			}
	    			resCount++;
	    			lColumnData.append("Y");
	    			lColumnData.append(",");
	    			lColumnData.append(lEntityRst.getString("ENTITY_CODE"));
	    			lColumnData.append(",");
	    			lColumnData.append(lEntityRst.getString("ENTITYLABEL"));
	    			lColumnData.append(",");
	    			lColumnData.append(lEntityRst.getString("COUNTRY_CODE"));
	    			lColumnData.append(",");
	    			lColumnData.append(lEntityRst.getString("COUNTRY_NAME"));
	    			lColumnData.append(",");
	    			lColumnData.append(lEntityRst.getString("ARCHIVEMODE"));
	    			lColumnData.append(",");
	    			lColumnData.append(lEntityRst.getInt("DATARETENTIONPERIOD"));
	    			lColumnData.append(",");
	    			lColumnData.append(lEntityRst.getInt("DATARETENTIONPERIODUNIT"));
	    		}
	    		
	    		lProductEntity.setEntityPickListDetails(lColumnData.toString()); 
			
				
			}

			else {
				// A missing draft row never returns null to the caller. It always ends in
				// OWException WF-30014.
				lProductEntity = null;
				mLog.fatal("Record is not available");
				throw new OWException("WF-30014");
			}

		} catch (OWFatalException e) {
			throw e;
		} catch (OWException e) {
			throw e;
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

		finally {
			// Close failures are only logged, so they never replace the result or an exception
			// already being thrown.
			try {
				if (lRst != null) {
					lRst.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				if (lEntityRst != null) {
					lEntityRst.close();
				}
				if (pEntityStmt != null) {
					pEntityStmt.close();
				}

			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lProductEntity;
	}

	/**
	 * @param pConn Database Connection Object
	 * @param pEntity Entity Object
	 * @return if record exists then true else false
	 * @throws OWFatalException
	 */
	protected boolean isRecordPresent(Connection pConn, IEntity pEntity)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		String lProductCode = null;
		Product_Entity lProductEntity = null;
				String productType = null;
	
		try {
			lProductEntity = (Product_Entity) pEntity;
			System.out.println("isRecordPresent..lProductEntity..="+lProductEntity);
			String lProductLabel = lProductEntity.getProductLabel();
			 lProductCode = lProductEntity.getProductCode();
			 productType = lProductEntity.getProductType();
						
			if (mLog.isDebugEnabled()) {
				mLog
						.debug("isRecordPresent : lItemTypeId :"
								+ lProductLabel);
			}

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select ITEMTYPELABEL from " + mWFSchema
					+ "OW_ITEMTYPE");
			lSqlQuery.append(" where ITEMTYPELABEL = ? OR ITEMTYPE_CODE = ?");
			// The third placeholder exists only when this condition holds. The binding below must
			// use exactly the same test, or the statement fails with a parameter count mismatch.
			if (productType != null && productType.trim().length()>0 && "Y".equalsIgnoreCase(productType)){
				lSqlQuery .append( " UNION SELECT NAME AS ITEMTYPELABEL FROM "+mWFSchema+"TB_CACHE_ENTITY_MASTER");
				lSqlQuery.append(" WHERE NAME = ?");
			}
			if (mLog.isDebugEnabled())
				mLog.debug("isRecordPresent : SqlQuery :"
						+ lSqlQuery.toString());

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lProductLabel);
			lPreparedStatement.setString(2, lProductCode);
			
			if (productType != null && productType.trim().length()>0 && "Y".equalsIgnoreCase(productType))
				lPreparedStatement.setString(3, lProductLabel);

			lResultSet = lPreparedStatement.executeQuery();
			// One matching row from either side of the UNION is enough to report the record as
			// present.
			if (lResultSet.next()) {
				isExist = true;
			}
		}catch (SQLException se) {
			mLog.fatal("SQLException Error in isRecordPresent :", se);
			throw new OWFatalException("WF-10002");
		}catch (Exception e) {
			mLog.fatal("Error in isRecordPresent :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			// Table details for a reference data product are set on the entity here in every case,
			// whether the check succeeds or fails.
			if (lProductEntity.getProductType()!=null&&lProductEntity.getProductType().trim().length()>0&&"Y".equalsIgnoreCase(lProductEntity.getProductType()))
				lProductEntity.setTableDetails(getTableDetails(pConn));
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			lPreparedStatement = null;
			lResultSet = null;
		}
		if (mLog.isDebugEnabled())
			mLog.debug("isProductPresent : isExist :" + isExist);
		return isExist;
	}

	/**
	 * 
	 * @param pConn DB Connection Object
	 * @param pEntity Entity Object
	 * @return if record exists then true else false
	 * @throws OWFatalException
	 */
	protected boolean isDraftExist(Connection pConn, IEntity pEntity)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		Product_Entity lProductEntity = (Product_Entity) pEntity;
		System.out.println("isDraftExist....lProductEntity..="+lProductEntity);
		String lProductLabel = lProductEntity.getProductLabel();
		String lProductCode = lProductEntity.getProductCode();
		String lMakerId = lProductEntity.getMakerID();
		int lRequestId = pEntity.getReqID();
		if (mLog.isDebugEnabled()) {
			mLog.debug("isDraftExist : ," + "pEntity = " + pEntity);
		}
		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select ITEMTYPELABEL from " + mWFSchema
					+ "OW_ITEMTYPE_WORK");
			lSqlQuery
					.append(" where (ITEMTYPELABEL = ? OR ITEMTYPE_CODE = ?)and MAKERID = ? and STATUS = '"
							+ "draft" + "' ");
			// When a request id exists, the current request is excluded, so a draft is never
			// reported as a duplicate of itself. A new request with id 0 or less checks all of the
			// maker's drafts.
			if (lRequestId > 0) {
				lSqlQuery.append(" and REQID != ? ");
			}

			if (mLog.isDebugEnabled())
				mLog
						.debug("isDraftExist : SqlQuery :"
								+ lSqlQuery.toString());

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lProductLabel);
			lPreparedStatement.setString(2, lProductCode);
			lPreparedStatement.setString(3, lMakerId);

			// The fourth parameter is bound only under the same test that added "REQID != ?" to
			// the query.
			if (lRequestId > 0)
				lPreparedStatement.setInt(4, lRequestId);

			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isDraftExist :", se);
			OWFatalException owfe = new OWFatalException(
					"WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isDraftExist :", e);
			OWFatalException owfe = new OWFatalException(
					"WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			// As in isRecordPresent, reference data products get their table details refreshed on
			// the entity whatever the outcome of the check.
			if (lProductEntity.getProductType()!=null&&lProductEntity.getProductType().trim().length()>0&&"Y".equalsIgnoreCase(lProductEntity.getProductType()))
				lProductEntity.setTableDetails(getTableDetails(pConn));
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
	 * Checks whether the entity exists.
	 * 
	 * @param pConn
	 *            the connection
	 * @param pEntity
	 *            the entity
	 * @return true if it exists, false otherwise
	 * @throws OWFatalException
	 */
	@Override
	protected boolean isRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		Product_Entity lProductEntity = (Product_Entity) pEntity;
		System.out.println("isRequestExist..lProductEntity..=" +lProductEntity);
		String lProductLabel = lProductEntity.getProductLabel();
		String lProductCode = lProductEntity.getProductCode();
		String productType = lProductEntity.getProductType();
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRequestExist : " + ",pEntity = " + pEntity);
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select ITEMTYPELABEL from " + mWFSchema + "OW_ITEMTYPE_WORK");
			lSqlQuery.append(" where (ITEMTYPELABEL = ? OR ITEMTYPE_CODE = ?)and STATUS != '").append("draft").append("' ");
			// With product type Y the query also matches cache entity names, so a label already
			// used by a cache entity counts as existing.
			if(productType !=null && productType.trim().length()>0 && "Y".equalsIgnoreCase(productType)){
				lSqlQuery.append("UNION SELECT NAME AS ITEMTYPELABEL FROM "+ mWFSchema +"TB_CACHE_ENTITY_WORK");
				lSqlQuery.append(" WHERE NAME = ? and STATUS != '").append("draft").append("' ");
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("isRequestExist : " + "SqlQuery :" + lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lProductLabel);
			lPreparedStatement.setString(2, lProductCode);
			// The third placeholder exists only when the UNION branch was appended above; this
			// test must stay identical to that one or the bind count will not match the SQL.
			if(productType !=null && productType.trim().length()>0 && "Y".equalsIgnoreCase(productType)){
				lPreparedStatement.setString(3, lProductLabel);
			}

			lResultSet = lPreparedStatement.executeQuery();
			// Any single matching row from either table is enough; duplicates across the UNION do
			// not change the result.
			if (lResultSet.next()) {
				isExist = true;
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isRequestExist :", se);
			// SQL failures map to WF-1002; every other failure, including a wrong entity type in
			// the cast, maps to WF-10001.
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isRequestExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			// Table details are loaded here for type Y entities even when the query failed, using
			// the same connection before the statement is closed.
			if (lProductEntity.getProductType() !=null && lProductEntity.getProductType().trim().length()>0 && "Y".equalsIgnoreCase(lProductEntity.getProductType())){
				lProductEntity.setTableDetails(getTableDetails(pConn));
			}
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("isRequestExist ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("isRequestExist  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRequestExist : " + "isExist :" + isExist);
		}

		return isExist;
	}
    
    protected void insertIntoRequestTable( Connection pConn, IEntity pEntity, String pAction, String pStatus ) throws com.ixleto.workflow.api.OWException, com.ixleto.workflow.api.OWFatalException {

        int lReqId = 0;
        int lProductId = 0;
        PreparedStatement lPrepareStatement = null;
		PreparedStatement lRefPrepareStatement = null;
        ResultSet lRst = null;
        Statement stmt = null;
        Product_Entity lProductEntity = ( Product_Entity ) pEntity;
        lProductId = lProductEntity.getProductId();
        LinkField_Entity lLinkFieldEntities[] = null;
        String lExtraSearchParams=null; 
        
        /*
         * For a new request the fields are inserted as for a new product,
         * so the product id is reset.
         */
        if ( pAction.equalsIgnoreCase( "new" ) )
        	lProductId = 0;
        
        if ( mLog.isDebugEnabled() )
        	mLog.debug("Inside insertIntoRequestTable , lProductId: " + lProductId + " , lProductEntity=  " + lProductEntity);
        
        int lAppId = lProductEntity.getApplicationId();
        String lProductLabel = lProductEntity.getProductLabel();
        String lAppLabel = lProductEntity.getAppLabel();
        String lItemTypedesc = lProductEntity.getItemDescription();
        String lAttributeNames = lProductEntity.getAttributesName();
        String lAttributeType = lProductEntity.getAttributeType();
        String lDBAttribute = lProductEntity.getDbAttriName();
        String lArchiveMode = lProductEntity.getArchiveMode();
        String lTemplateMode = lProductEntity.getIsTemplateAllowed();
        String lPublicTemplateMode = lProductEntity.getIsPublicTemplateAllowed();
        int lDataRetentionPeriod = lProductEntity.getDataRetentionPeriod();
        int lDataRetentionPeriodUnit = lProductEntity.getDataRetentionPeriodUnit();
        String lTxnType = lProductEntity.getTxn_Type();
        PreparedStatement lEntityPrepareStatement = null;
        PreparedStatement lOperationEntityPrepareStatement = null;
        StringTokenizer lStrTokenizer = null;
        ArrayList lEntityDetail = null;
        String lEntityPicklistDetails = lProductEntity.getEntityPickListDetails();
        String lGridSearchParam		  = lProductEntity.getGridSearchParams();
        HashMap lhashGridFieldDetails = null;
        String[] lGridSearParamSeqnFields = null;
        String[] larrGridSearchParamsSeq = null;
        ArrayList larrGridFieldDetails	= new ArrayList();
        
        if ( mLog.isDebugEnabled() )
        	mLog.debug( "Inside insertIntoRequestTable , lEntityPicklistDetails: " + lEntityPicklistDetails );
        
        if ( lEntityPicklistDetails != null ) {
            lStrTokenizer = new StringTokenizer( lEntityPicklistDetails, ";" );
            if ( mLog.isDebugEnabled() )
            	mLog.debug( "Inside lEntityPicklistDetails if block "+lStrTokenizer );            
        }
        else{
        	if ( mLog.isDebugEnabled() )
        		mLog.debug( "Inside  lEntityPicklistDetails else block"+lEntityPicklistDetails );
        }
        
        String lMakerid = lProductEntity.getMakerID();
        java.sql.Timestamp lTransactionTime = getTransactionTime();
        try {
            lReqId = getNextRequestSeqenceID( pConn );
            if ( mLog.isDebugEnabled() )
            	mLog.debug( "lReqId: " + lReqId );
            /*
             * For an indexer application the data fields, attached document types
             * and routing parameters are inserted as well
             * */
            if ( isIndexerApplication( pConn ) ) {
                DataFieldStore lDataFieldStore = new DataFieldStore();
                
                if ( mLog.isDebugEnabled() )
                	mLog.debug("lProductEntity.getFieldPickListDetails() : "+lProductEntity.getFieldPickListDetails());
                if ( lProductEntity.getFieldPickListDetails() != null ) {
                    lProductEntity.setFieldPickListDetails( addSearchParametersForPicklist( pConn , lProductEntity.getProductId(),lProductEntity.getFieldPickListDetails() ) );
                }
                
                if ( mLog.isDebugEnabled() )
                	mLog.debug("Log after addSearchParametersForPicklist()- lProductEntity.getFieldPickListDetails(): "+lProductEntity.getFieldPickListDetails());
                if ( lProductEntity.getFieldPickListDetails() != null ) {
                    lProductEntity.setFieldPickListDetails( addCurrencyFieldForAmount( pConn , lProductEntity.getProductId() , lProductEntity.getFieldPickListDetails() ) );
                }
                
                if ( mLog.isDebugEnabled() )
                	mLog.debug("Second lProductEntity.getFieldPickListDetails() : "+lProductEntity.getFieldPickListDetails());
                if ( lProductEntity.getFieldPickListDetails() != null ) {
                    lLinkFieldEntities = lDataFieldStore.getDataFieldEntities( lProductEntity.getFieldPickListDetails() );
                }
                // When the picklist yields no data fields, the linked fields already on the
                // product master are used instead, so an edit without field changes still carries
                // its fields into the request.
                if ( lLinkFieldEntities == null || lLinkFieldEntities.length == 0 ) {
                    lLinkFieldEntities = lDataFieldStore.getLinkedFieldListFromMaster( pConn, lProductId, true );
                }
                String[] lAttributeDetails = null;

                mLog.debug("lGridSearchParam===>"+lGridSearchParam);
                // Grid search parameters: "field##value,...@@seq1,seq2,..."
                if(lGridSearchParam != null && !lGridSearchParam.equals("") && !lGridSearchParam.equals("@@")){
                	lGridSearParamSeqnFields = lGridSearchParam.split("@@");
                	if(lGridSearParamSeqnFields.length>0){                		
                		// A string holding no "@@" splits to a single element, so index 1 is only
                		// present when the separator appears; the length check does not guard it.
                		larrGridSearchParamsSeq = lGridSearParamSeqnFields[1].split(",");                		
                	}
                	lhashGridFieldDetails   = new HashMap();
                	String larrGridSearchParams[] = lGridSearParamSeqnFields[0].split(",");                	
                	String ltempGridFldVal = "";                    
            		String larrGridSearchParamsDet[] = null;
            		mLog.debug("larrGridSearchParams===>"+larrGridSearchParams);
            		for(int gridCounter=0;gridCounter<larrGridSearchParams.length;gridCounter++){
            			// Each entry must contain "##"; an entry without it yields a one-element
            			// array and the read of index 1 fails.
            			larrGridSearchParamsDet  = larrGridSearchParams[gridCounter].split("##");
            			mLog.debug("larrGridSearchParamsDet===>"+larrGridSearchParamsDet);
            			mLog.debug("lhashGridFieldDetails===>"+lhashGridFieldDetails);
            			
            			// Repeated field names collect their values in one comma-joined string,
            			// e.g. "F1##a,F1##b" gives F1 -> "a,b".
            			if(lhashGridFieldDetails.containsKey(larrGridSearchParamsDet[0]) && !lhashGridFieldDetails.isEmpty()){
            				ltempGridFldVal = (String)lhashGridFieldDetails.get(larrGridSearchParamsDet[0]);
            				ltempGridFldVal = ltempGridFldVal+","+larrGridSearchParamsDet[1];
            				mLog.debug("ltempGridFldVal===>"+ltempGridFldVal);
            				lhashGridFieldDetails.put(larrGridSearchParamsDet[0],ltempGridFldVal);
            			}else{            				
            				lhashGridFieldDetails.put(larrGridSearchParamsDet[0], larrGridSearchParamsDet[1]);
            			}
            		}
            		mLog.debug("lhashGridFieldDetails===>"+lhashGridFieldDetails);
            	    // The list order is part of the contract with DataFieldStore: index 0 is the
            	    // field map, index 1 the sequence array (null when no sequence part was
            	    // split).
            	    larrGridFieldDetails.add(lhashGridFieldDetails);
            	    larrGridFieldDetails.add(larrGridSearchParamsSeq);
                }
                
                if ( lProductEntity.getProductType()!=null && lProductEntity.getProductType().trim().length() > 0
                        && "Y".equalsIgnoreCase(lProductEntity.getProductType()) ) {
                    lAttributeDetails = lDataFieldStore.insertIntoRequestTable( pConn, lReqId, lProductId, lMakerid, lTransactionTime, lLinkFieldEntities, true,lProductEntity.getProductType(),lProductEntity.getMasterTablesAvailable(),larrGridFieldDetails );
                }
                else {
                    lAttributeDetails = lDataFieldStore.insertIntoRequestTable( pConn, lReqId, lProductId, lMakerid, lTransactionTime, lLinkFieldEntities, true );
                }
                
                // The attribute names and types returned by DataFieldStore replace those taken
                // from the entity, and these are what later go into the CLOB columns.
                if ( lAttributeDetails != null ) {
                    lAttributeNames = lAttributeDetails[0];
                    lAttributeType = lAttributeDetails[1];
                }
                if ( mLog.isDebugEnabled() )
                	mLog.debug( "lAttributeNames: " + lAttributeNames + "  lAttributeType: " + lAttributeType );

                // These inserts share lReqId with the item type row, so the document types and
                // routing parameter changes belong to the same request.
                insertAttachedDocTypeIntoWorkTable( pConn, lReqId, lProductId, lProductEntity.getDocTypePickListDetails(), lMakerid, lTransactionTime );
                /*
                 * Request for routing parameter changes
                 */
                DocType_Store lDocType_Store = new DocType_Store();
                lDocType_Store.insertRequestForRoutParamChange( pConn, lReqId, lMakerid, lTransactionTime, lProductEntity.getLinkedDocRoutParamDetails() );
            }
            /*
             * To Insert into OW_ITEMTYPE_WORK table
             */
            StringBuffer lStrBuff = new StringBuffer();
            lStrBuff.append( "insert into " );
            lStrBuff.append( mWFSchema );
            lStrBuff.append( "OW_ITEMTYPE_WORK (REQID, ITEMTYPEID, ITEMTYPELABEL, ITEMDESCRIPTION, APPLICATIONLABEL, APPLICATIONID,  DBATTRIBUTENAME, MAKERID, MAKERDATE, ACTION, STATUS " );
            lStrBuff.append( " , ARCHIVEMODE , DATARETENTIONPERIOD , DATARETENTIONPERIODUNIT , ATTRIBUTENAME, ATTRIBUTETYPE, REFERENCE_DATA_ENTITY, REFERENCE_MASTER_TBL_AVAIL" );
            lStrBuff.append( ", TEMPLATE_ALLOWED" );
            lStrBuff.append( ", PUBLIC_TEMPLATE_ALLOWED,DB_TABLE" );
            lStrBuff.append(", TXN_TYPE");
            lStrBuff.append(",OPERATION_ENABLED");
            lStrBuff.append(",IS_PRIMARY_OPERATION ");
            lStrBuff.append(",ALLOW_MULTIPLE");
            lStrBuff.append(",ALLOW_CONCURRENT");
            lStrBuff.append(",MASTER_TABLE");
            lStrBuff.append(",PREREQUISITE_OPERATIONS");
            lStrBuff.append(",ITEMTYPEPRIORITY");
            lStrBuff.append(",OPERATION_ID");
            lStrBuff.append(",PRODUCT_ID");
            lStrBuff.append(",INHERIT_PRODUCT");
            lStrBuff.append(",ITEMTYPE_CODE");
            lStrBuff.append( " ) VALUES( " );
            // ATTRIBUTENAME and ATTRIBUTETYPE are created as empty CLOBs and filled after the
            // insert by insertStringIntoCLOBField; they take no bind slot, so the placeholders
            // after them are numbered 15 onward.
            lStrBuff.append( "?,?,?,?,?,?,?,?,?,?,?,?,?,?,empty_clob(),empty_clob(),?,?" );
            lStrBuff.append( ",?,?" );
            lStrBuff.append( ",?" );
            lStrBuff.append( ",?" );
            lStrBuff.append( ",?,?,?,?,?,?,?,?,?,?,?" );
            lStrBuff.append( ")" );
            lPrepareStatement = pConn.prepareStatement( lStrBuff.toString() );
            // The bind indexes must follow the column list above; adding a column means inserting
            // a "?" and renumbering every later set call.
            lPrepareStatement.setInt( 1, lReqId );
            lPrepareStatement.setInt( 2, lProductId );
            lPrepareStatement.setString( 3, lProductLabel );
            lPrepareStatement.setString( 4, lItemTypedesc );
            lPrepareStatement.setString( 5, lAppLabel );
            lPrepareStatement.setInt( 6, lAppId );
            lPrepareStatement.setString( 7, lDBAttribute );
            lPrepareStatement.setString( 8, lMakerid );
            lPrepareStatement.setTimestamp( 9, lTransactionTime );
            lPrepareStatement.setString( 10, pAction );
            lPrepareStatement.setString( 11, pStatus );            
            lPrepareStatement.setString( 12, lArchiveMode );
            lPrepareStatement.setInt( 13, lDataRetentionPeriod );
            lPrepareStatement.setInt( 14, lDataRetentionPeriodUnit );
            String vReferenceDataEntity = null;
            // Only a product type of "Y" marks a reference data entity; null or any other value is
            // stored as "N".
            if ( lProductEntity.getProductType() != null &&
                    "Y".equalsIgnoreCase( lProductEntity.getProductType() ) ) {
                vReferenceDataEntity = "Y";
            }
            else {
                vReferenceDataEntity = "N";
            }
            lPrepareStatement.setString( 15, vReferenceDataEntity );
            lPrepareStatement.setString( 16, lProductEntity.getMasterTablesAvailable() );
            lPrepareStatement.setString( 17, lTemplateMode );
            lPrepareStatement.setString( 18, lPublicTemplateMode );
            lPrepareStatement.setString( 19, lProductEntity.getProductTableName() );
            lPrepareStatement.setString( 20, lTxnType );
            lPrepareStatement.setString( 21, lProductEntity.getIsOperationsEnabled() );
            lPrepareStatement.setString( 22, lProductEntity.getPrimaryOperationFlag() );
            lPrepareStatement.setString( 23, lProductEntity.getAllowMultipleFlag() );
            lPrepareStatement.setString( 24, lProductEntity.getAllowConcurrentFlag() );
            lPrepareStatement.setString( 25, lProductEntity.getOperationMasterTable() );
            lPrepareStatement.setString( 26, lProductEntity.getPrerequisiteOperationIds() );
            // A missing priority is written as SQL NULL rather than 0.
            if ( lProductEntity.getPriority() !=null ) {
                lPrepareStatement.setInt(27, lProductEntity.getPriority());
            }
            else {
                lPrepareStatement.setNull(27, Types.INTEGER);
            }
            // getOperationId() is unboxed here, so a null operation id fails with
            // NullPointerException, which the generic catch reports as WF-10001.
            lPrepareStatement.setInt(28, lProductEntity.getOperationId());
            // PRODUCT_ID holds the parent product for an operation, the product itself when a
            // parent id is set without an operation, the product itself for a reference product,
            // and 0 otherwise. The first matching branch wins.
            if ( lProductEntity.getParentProductId() != null && 
                    lProductEntity.getOperationId() != null && 
                    lProductEntity.getOperationId() != 0) {
                lPrepareStatement.setInt(29, lProductEntity.getParentProductId());
            }
            else if(lProductEntity.getParentProductId() != null && lProductEntity.getProductId() != 0) {
                lPrepareStatement.setInt(29, lProductEntity.getProductId());
            }
            else if ( lProductEntity.getProductType()!=null 
            		&& "Y".equalsIgnoreCase(lProductEntity.getProductType()) ) {
                // insert productId for reference product
                lPrepareStatement.setInt(29, lProductEntity.getProductId());
            }
            else lPrepareStatement.setInt(29, 0);
            lPrepareStatement.setString( 30, lProductEntity.getInheritProduct() );
            lPrepareStatement.setString( 31, lProductEntity.getProductCode() );
            if ( mLog.isDebugEnabled() )
            	mLog.debug( "Query in insertIntoRequestTable******" + lStrBuff.toString() );

            lPrepareStatement.executeUpdate();
	    
       /*
        * System search fields requested in the extra search parameters
        */
       lExtraSearchParams=lProductEntity.mExtraSearchParams;
       // The extra search parameters are matched by substring, so a value containing "MakerDate"
       // also contains "MakerId"'s neighbour checks independently; each flag is tested on its own.
       if (lExtraSearchParams !=null && lExtraSearchParams.indexOf("Status")!=-1)
       {
       StringBuffer lStrRefSysQuery = new StringBuffer();
       // Each requested system field adds one row to TB_PRODUCT_FIELD_WORK under the same request
       // and product id with action 'new'.
       lStrRefSysQuery.append("INSERT INTO TB_PRODUCT_FIELD_WORK (REQID,PRODUCT_ID,FIELD_ID,FIELD_CODE,MAKER_ID,MAKER_DATE,ACTION,ROUTEFLAG) VALUES(?,?,166837474,'DFD_SYS_STATUS',?,?,'new','N')");                        
       PreparedStatement lRefSysQueryPrepareStatement = pConn.prepareStatement( lStrRefSysQuery.toString() );
       lRefSysQueryPrepareStatement.setInt( 1, lReqId );
       lRefSysQueryPrepareStatement.setInt( 2, lProductId );        
       lRefSysQueryPrepareStatement.setString( 3, lMakerid );
       lRefSysQueryPrepareStatement.setTimestamp( 4, lTransactionTime );        
       lRefSysQueryPrepareStatement.executeUpdate();  
       
       if ( mLog.isDebugEnabled() )
       	mLog.debug( "Query in insertIntoRequestTable for reference framework**System Fields" + lStrRefSysQuery.toString() );
       }
       
       /*      
        * insert into TB_MAINT_ENTITY_PROP_WORK table
        */
       StringBuffer lStrRefBuff = new StringBuffer();
       lStrRefBuff.append( "insert into " );
       lStrRefBuff.append( mWFSchema );
       lStrRefBuff.append( "TB_MAINT_ENTITY_PROP_WORK (REQID, PRODUCT_ID, CACHE_REQUIRED_FLAG, EVICTION_ALGORITHM, CACHE_SIZE, AUTO_AUTHORIZE_FLAG," );
       lStrRefBuff.append( "MAKERID, MAKERDATE, ACTION, STATUS,CACHE_TIMETOIDLE,SEARCHFIELD_MAKERID,SEARCHFIELD_CHECKERID,SEARCHFIELD_MAKERDATE,SEARCHFIELD_CHECKERDATE,MOD_SEARCH_QUERY,DEL_SEARCH_QUERY" );
       lStrRefBuff.append( " ) VALUES( " );
       lStrRefBuff.append( "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" );
       lStrRefBuff.append( ")" );
       lRefPrepareStatement = pConn.prepareStatement( lStrRefBuff.toString() );
       lRefPrepareStatement.setInt( 1, lReqId );
       lRefPrepareStatement.setInt( 2, lProductId );
       lRefPrepareStatement.setString( 3, lProductEntity.getCacheRequired() );
       lRefPrepareStatement.setString( 4, lProductEntity.getEvictionAlgorithm() );
       lRefPrepareStatement.setInt( 5, lProductEntity.getCacheSize() );
       lRefPrepareStatement.setString( 6, lProductEntity.getIsIsAutoAthorize() );
       lRefPrepareStatement.setString( 7, lMakerid );
       lRefPrepareStatement.setTimestamp( 8, lTransactionTime );
       lRefPrepareStatement.setString( 9, pAction );
       lRefPrepareStatement.setString( 10, pStatus );
       lRefPrepareStatement.setInt( 11, lProductEntity.getTimeToLive() );
       
       
       // Columns 12 to 15 record "Y" or "N" for the maker id, checker id, maker date and checker
       // date search fields, and each "Y" also inserts the matching system field row.
       if (lExtraSearchParams !=null && lExtraSearchParams.indexOf("MakerId")!=-1)
       {
    	   lRefPrepareStatement.setString( 12, "Y" );
           StringBuffer lStrRefSysQuery = new StringBuffer();
           lStrRefSysQuery.append("INSERT INTO TB_PRODUCT_FIELD_WORK (REQID,PRODUCT_ID,FIELD_ID,FIELD_CODE,MAKER_ID,MAKER_DATE,ACTION,ROUTEFLAG) VALUES(?,?,150941215,'DFD_SYS_MAKER_ID',?,?,'new','N')");                        
           PreparedStatement lRefSysQueryPrepareStatement = pConn.prepareStatement( lStrRefSysQuery.toString() );
           lRefSysQueryPrepareStatement.setInt( 1, lReqId );
           lRefSysQueryPrepareStatement.setInt( 2, lProductId );        
           lRefSysQueryPrepareStatement.setString( 3, lMakerid );
           lRefSysQueryPrepareStatement.setTimestamp( 4, lTransactionTime );        
           lRefSysQueryPrepareStatement.executeUpdate();  
           
           if ( mLog.isDebugEnabled() )
           	mLog.debug( "Query in insertIntoRequestTable for reference framework**System Fields" + lStrRefSysQuery.toString() );
       
       }
       else
       {
    	   lRefPrepareStatement.setString( 12, "N" );  
       }
       
       if (lExtraSearchParams !=null && lExtraSearchParams.indexOf("CheckerId")!=-1 )
       {
    	   lRefPrepareStatement.setString( 13, "Y" );
           StringBuffer lStrRefSysQuery = new StringBuffer();
           lStrRefSysQuery.append("INSERT INTO TB_PRODUCT_FIELD_WORK (REQID,PRODUCT_ID,FIELD_ID,FIELD_CODE,MAKER_ID,MAKER_DATE,ACTION,ROUTEFLAG) VALUES(?,?,283193984,'DFD_SYS_CHECKER_ID',?,?,'new','N')");
           PreparedStatement lRefSysQueryPrepareStatement = pConn.prepareStatement( lStrRefSysQuery.toString() );
           lRefSysQueryPrepareStatement.setInt( 1, lReqId );
           lRefSysQueryPrepareStatement.setInt( 2, lProductId );        
           lRefSysQueryPrepareStatement.setString( 3, lMakerid );
           lRefSysQueryPrepareStatement.setTimestamp( 4, lTransactionTime );        
           lRefSysQueryPrepareStatement.executeUpdate();  
           
           if ( mLog.isDebugEnabled() )
           	mLog.debug( "Query in insertIntoRequestTable for reference framework**System Fields" + lStrRefSysQuery.toString() );
       
       }
       else
       {
    	   lRefPrepareStatement.setString( 13, "N" );  
       } 
       
       if (lExtraSearchParams !=null && lExtraSearchParams.indexOf("MakerDate")!=-1)
       {
    	   lRefPrepareStatement.setString( 14, "Y" );
           StringBuffer lStrRefSysQuery = new StringBuffer();
           lStrRefSysQuery.append("INSERT INTO TB_PRODUCT_FIELD_WORK (REQID,PRODUCT_ID,FIELD_ID,FIELD_CODE,MAKER_ID,MAKER_DATE,ACTION,ROUTEFLAG) VALUES(?,?,289365715,'DFD_SYS_MAKER_DATE',?,?,'new','N')");
           PreparedStatement lRefSysQueryPrepareStatement = pConn.prepareStatement( lStrRefSysQuery.toString() );
           lRefSysQueryPrepareStatement.setInt( 1, lReqId );
           lRefSysQueryPrepareStatement.setInt( 2, lProductId );        
           lRefSysQueryPrepareStatement.setString( 3, lMakerid );
           lRefSysQueryPrepareStatement.setTimestamp( 4, lTransactionTime );        
           lRefSysQueryPrepareStatement.executeUpdate();  
           
           if ( mLog.isDebugEnabled() )
           	mLog.debug( "Query in insertIntoRequestTable for reference framework**System Fields" + lStrRefSysQuery.toString() );
       
       }
       else
       {
    	   lRefPrepareStatement.setString( 14, "N" ); 
       }
       // The "CheckerDate" test is separate from "CheckerId", so both may be set by one parameter
       // string.
       if (lExtraSearchParams !=null && lExtraSearchParams.indexOf("CheckerDate")!=-1 )
       {
    	   lRefPrepareStatement.setString( 15, "Y" );
           StringBuffer lStrRefSysQuery = new StringBuffer();
           lStrRefSysQuery.append("INSERT INTO TB_PRODUCT_FIELD_WORK (REQID,PRODUCT_ID,FIELD_ID,FIELD_CODE,MAKER_ID,MAKER_DATE,ACTION,ROUTEFLAG) VALUES(?,?,276959380,'DFD_SYS_CHECKER_DATE',?,?,'new','N')");
           PreparedStatement lRefSysQueryPrepareStatement = pConn.prepareStatement( lStrRefSysQuery.toString() );
           lRefSysQueryPrepareStatement.setInt( 1, lReqId );
           lRefSysQueryPrepareStatement.setInt( 2, lProductId );        
           lRefSysQueryPrepareStatement.setString( 3, lMakerid );
           lRefSysQueryPrepareStatement.setTimestamp( 4, lTransactionTime );        
           lRefSysQueryPrepareStatement.executeUpdate();  
           
           if ( mLog.isDebugEnabled() )
           	mLog.debug( "Query in insertIntoRequestTable for reference framework**System Fields" + lStrRefSysQuery.toString() );
       
       }
       else
       {
    	   lRefPrepareStatement.setString( 15, "N" ); 
       }
       lRefPrepareStatement.setString( 16, lProductEntity.getModifySearchQuery() );
       lRefPrepareStatement.setString( 17, lProductEntity.getDeleteSearchQuery() );        
       if ( mLog.isDebugEnabled() )
       	mLog.debug( "Query in insertIntoRequestTable for reference framework*****" + lStrRefBuff.toString() );

       	// This insert runs only after all seventeen parameters are bound; binding a later index
       	// after execution would not affect this row.
       	lRefPrepareStatement.executeUpdate();
       	
       	if ( mLog.isDebugEnabled() )
       		mLog.debug( "After insert*****" + lStrRefBuff.toString() );
            /*
             * To store Clobs
             */
            if ( !( "Y".equalsIgnoreCase( vReferenceDataEntity ) ) ) {
                insertStringIntoCLOBField( pConn, "ATTRIBUTENAME, ATTRIBUTETYPE", new String[] { lAttributeNames, lAttributeType }, lReqId );
            }
            
            /**
             * For the delete of a reference product, set the reference data entity values.
             */
            lProductEntity.setReqID(lReqId);

            // A delete of a reference product sets the reference data entity values; deletes never
            // write the reference, mapping, transaction or master table work rows below.
            if ( "delete".equalsIgnoreCase( pAction ) && "Y".equalsIgnoreCase( lProductEntity.getProductType() ) )
            {
            	setReferenceDataEntityVariable( pConn, lProductEntity );
            }
            
            if( ! "delete".equalsIgnoreCase( pAction ) ){
                if(lProductEntity.getProductType()!=null && lProductEntity.getProductType().trim().length() > 0
                        && "Y".equalsIgnoreCase(lProductEntity.getProductType()) ) {
                    insertIntoProductReferenceWork(pConn,pEntity);
                    /**
                     * Map the products and product entities to the transaction product id.
                     */
                    insertIntoProductReferenceMappingWork(pConn,pEntity);
                }
                else if(lProductEntity.getProductType()==null || "N".equalsIgnoreCase(lProductEntity.getProductType())) {
                    insertProductTransactionTablesIntoWork(pConn,pEntity);
                    insertProductMasterTablesIntoWork(pConn,pEntity);
                }
            }
            /** Set the table details of the product */
            if ( lProductEntity.getProductType()!=null && lProductEntity.getProductType().trim().length() > 0
                    && "Y".equalsIgnoreCase(lProductEntity.getProductType()) )
                lProductEntity.setTableDetails(getTableDetails(pConn));
            else
                lProductEntity.setTableDetails(getTransactionTable(pConn,"PRODUCT"));
            StringBuffer lStrEntityBuff = new StringBuffer();
            lStrEntityBuff.append( "INSERT INTO " );
            lStrEntityBuff.append( mWFSchema );
            lStrEntityBuff.append( "OW_PRODUCT_ENTITY_WORK(PRODUCT_ID,ENTITY_CODE,ENTITYLABEL,COUNTRY_CODE,COUNTRY_NAME,ACTION,MAKER_ID,MAKER_DATE,REQID, " );
            lStrEntityBuff.append( " ARCHIVEMODE,DATARETENTIONPERIOD,DATARETENTIONPERIODUNIT )" );
            lStrEntityBuff.append( " VALUES(?,?,?,?,?,?,?,?,?,?,?,?)" );
            if ( mLog.isDebugEnabled() )
            	mLog.debug( "Insert Query Product Entity for Operation :" + lStrEntityBuff.toString() );
            lEntityPrepareStatement = pConn.prepareStatement( lStrEntityBuff.toString() );

            if ( lStrTokenizer != null ) {
                if ( mLog.isDebugEnabled() )
                	mLog.debug( "inside null check if block"+lStrTokenizer );
                
                // Entities come from the picklist string only for a product that is not an
                // operation of a parent; an operation copies its parent's entities instead.
                if ( lProductEntity.getParentProductId() == null || 
                		lProductEntity.getOperationId() == null || 
                		lProductEntity.getOperationId() == 0) {
	                while ( lStrTokenizer.hasMoreTokens() ) {
	
	                    // Items 1 to 7: entity code, entity label, country code, country name,
	                    // archive mode, data retention period, retention period unit
	                    lEntityDetail = splitString( lStrTokenizer.nextToken(), "," );
	                    lEntityPrepareStatement.setInt( 1, lProductId );
	                    lEntityPrepareStatement.setString( 2, ( String ) lEntityDetail.get( 1 ) );
	                    lEntityPrepareStatement.setString( 3, ( String ) lEntityDetail.get( 2 ) );
	                    lEntityPrepareStatement.setString( 4, ( String ) lEntityDetail.get( 3 ) );
	                    lEntityPrepareStatement.setString( 5, ( String ) lEntityDetail.get( 4 ) );
	                    lEntityPrepareStatement.setString( 6, pAction );
	                    lEntityPrepareStatement.setString( 7, lMakerid );
	                    lEntityPrepareStatement.setTimestamp( 8, lTransactionTime );
	                    lEntityPrepareStatement.setInt( 9, lReqId );
	                    lEntityPrepareStatement.setString( 10, ( String ) lEntityDetail.get( 5 ) );
	                    lEntityPrepareStatement.setInt( 11, Integer.parseInt( ( String ) lEntityDetail.get( 6 ) ) );
	                    lEntityPrepareStatement.setInt( 12, Integer.parseInt( ( String ) lEntityDetail.get( 7 ) ) );
	                    lEntityPrepareStatement.executeUpdate();
	                
	                }
                }
                else {
                    /**
                     * For an operation of a parent product, copy the parent's entities
                     * from OW_PRODUCT_ENTITY_MASTER
                     */
                	
                	ResultSet rs = null;

                	try { 
	                	StringBuffer lSqlQuery = new StringBuffer();
	                	lSqlQuery.append("SELECT ENTITY_CODE, ENTITYLABEL, COUNTRY_CODE, COUNTRY_NAME, ARCHIVEMODE, DATARETENTIONPERIOD, DATARETENTIONPERIODUNIT FROM OW_PRODUCT_ENTITY_MASTER");
	                	lSqlQuery.append(" WHERE PRODUCT_ID = ");
	                	// The parent id is concatenated into the SQL; it is an Integer, so only
	                	// digits and a sign can appear.
	                	lSqlQuery.append(lProductEntity.getParentProductId());
	                	lOperationEntityPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
	                	if ( mLog.isDebugEnabled() )
	                    	mLog.debug( "Query Product Entity for Operation :" + lSqlQuery.toString() );
	
	                	rs = lOperationEntityPrepareStatement.executeQuery();
	                    while(rs.next())
	                    {
	                    	// Every copied row is stored under this product's id and request,
	                    	// taking only the entity data from the parent.
	                    	lEntityPrepareStatement.setInt( 1, lProductId );
	    	                lEntityPrepareStatement.setString( 2, rs.getString(1));
	    	                lEntityPrepareStatement.setString( 3, rs.getString(2));
	    	                lEntityPrepareStatement.setString( 4, rs.getString(3));
	    	                lEntityPrepareStatement.setString( 5, rs.getString(4));
	    	                lEntityPrepareStatement.setString( 6, pAction );
	    	                lEntityPrepareStatement.setString( 7, lMakerid );
	    	                lEntityPrepareStatement.setTimestamp( 8, lTransactionTime );
	    	                lEntityPrepareStatement.setInt( 9, lReqId );
	    	                lEntityPrepareStatement.setString( 10, rs.getString(5));
	    	                lEntityPrepareStatement.setInt( 11, rs.getInt(6));
	    	                lEntityPrepareStatement.setInt( 12, rs.getInt(7));
	    	                lEntityPrepareStatement.executeUpdate();	                    
	                    }
                	}
                    finally{                    							
						if(lOperationEntityPrepareStatement!=null)
							lOperationEntityPrepareStatement.close();							
						if(rs!=null)
							rs.close();
					}
                }
            }
            else if ( lStrTokenizer !=null ) {
                if ( mLog.isDebugEnabled() )
                	mLog.debug( "inside null check else block"+lStrTokenizer );
            }
        }
        catch ( OWException owe ) {
            throw owe;
        }
        catch ( SQLException e ) {
            mLog.fatal( "Exception in inserting data in database", e );
            OWFatalException owfe = new OWFatalException( "WF-1002" );
            owfe.initCause( e );
            throw owfe;
        }
        catch ( OWFatalException owfe ) {
            throw owfe;
        }
        catch ( Exception e ) {
            mLog.fatal( "Exception in inserting data in database", e );
            OWFatalException owfe = new OWFatalException( "WF-10001" );
            owfe.initCause( e );
            throw owfe;
        }
        finally {
            try {
                // For a reference product the table details are read again even when the body
                // failed, and a failure here is only logged.
                if ( lProductEntity.getProductType()!=null && lProductEntity.getProductType().trim().length() > 0
                        && "Y".equalsIgnoreCase(lProductEntity.getProductType()) )
                    lProductEntity.setTableDetails(getTableDetails(pConn));
                // The per-field system statements, the entity statement and the operation entity
                // statement are not closed here.
                if ( lRefPrepareStatement != null ) {
                	lRefPrepareStatement.close();
                }
                
                if ( lPrepareStatement != null ) {
                    lPrepareStatement.close();
                }
                if ( stmt != null ) {
                    stmt.close();
                }
                if ( lRst != null ) {
                    lRst.close();
                }
            }
            catch ( Exception e ) {
                mLog.fatal( "Exception in finally", e );

            }
        }
    }
	

	
	/**
	 *  Inserting Currency data fields in string which comes as parameter. 
	 * */
	
	public String addCurrencyFieldForAmount(Connection pConn, int pProductID, String pStrDetailsOfDataFields) throws OWFatalException
	{
		final String ROWSEPARATOR = ";" ; 
		final String COLSEPARATOR = "," ;
		String lRowData = "";
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		StringBuffer lDatastr = new StringBuffer(); 
		boolean IsRowFound=false;
		boolean mFlag=false;
		try
		{
			StringTokenizer lStrRowData = new StringTokenizer(pStrDetailsOfDataFields,ROWSEPARATOR);
			mFlag=lStrRowData.hasMoreTokens();
			if(mFlag)						
			{	
				StringBuffer lSqlQuery = new StringBuffer("select Currency_Field from ");
				lSqlQuery.append (mWFSchema).append ("TB_DATAFIELD_MASTER TDF LEFT JOIN TB_DF_CC_MAPPING TCCM ON TCCM.FIELD_ID = TDF.FIELD_ID LEFT JOIN TB_CONTROLCLASS_MASTER TCC ON (TCC.ID = TCCM.CC_ID AND TCC.ID_TYPE = 'CC') OR (TCC.ID = TDF.FIELD_ID AND TCC.ID_TYPE = 'DF') where  TDF.FIELD_ID IN (");
				while(lStrRowData.hasMoreTokens())
				{
					// Each row is "id,..." and only the first column, the field id, is used for
					// the IN list.
					String Cols[] = lStrRowData.nextToken().split(COLSEPARATOR);
					// field ids are put into the SQL text, so only numeric ids are accepted
					if(!Cols[0].trim().matches("-?\\d+"))
					{
						throw new OWFatalException("WF-1002");
					}
					lSqlQuery.append(Cols[0]);

					if(lStrRowData.hasMoreTokens())
					{
						lSqlQuery.append(",");
					}
				}
				lSqlQuery.append(") AND UPPER(TCC.CONTROL_TYPE)='AMOUNT' AND TDF.CURRENCY_FIELD IS NOT NULL ");
				
				// subquery selecting the currency fields of the given amount fields
				String lCurrIdsStr = lSqlQuery.toString();
									
				lSqlQuery = new StringBuffer("SELECT DF.FIELD_ID, DF.FIELD_CODE, DC.DATATYPE, DC.DATA_LENGTH, CC.CONTROL_TYPE FROM ");
				lSqlQuery.append (mWFSchema).append ("TB_DATAFIELD_MASTER DF JOIN ").append (mWFSchema).append ("TB_DATACLASS_MASTER DC ON DC.ID = DF.DATACLASS_ID LEFT JOIN ");
				lSqlQuery.append (mWFSchema).append ("TB_DF_CC_MAPPING CCM ON CCM.FIELD_ID = DF.FIELD_ID JOIN ");
				lSqlQuery.append (mWFSchema).append ("TB_CONTROLCLASS_MASTER CC ON (CC.ID = CCM.CC_ID and CC.ID_TYPE='CC') OR (DF.FIELD_ID=CC.ID AND CC.ID_TYPE='DF') ");
				lSqlQuery.append ("LEFT OUTER JOIN (SELECT PFM.FIELD_ID ,PFM.FIELD_CODE FROM ");
				// The first query is embedded as a subquery, so amount fields expand to their
				// currency fields, and only those not yet mapped to this product are kept.
				lSqlQuery.append (mWFSchema).append ("TB_PRODUCT_FIELD_MASTER PFM WHERE PFM.FIELD_ID IN").append("(" + lCurrIdsStr + ")");
				lSqlQuery.append ("AND PRODUCT_ID = ?) PFM ON DF.FIELD_ID = PFM.FIELD_ID ");
				// The currency subquery appears twice, once to find existing product mappings and
				// once to pick candidate fields, so any change to it applies to both.
				lSqlQuery.append ("WHERE DF.FIELD_ID IN(").append(" " + lCurrIdsStr + " ) AND PFM.FIELD_ID IS NULL ");
				lSqlQuery.append("ORDER BY DF.FIELD_ID ");
				mLog.fatal(lSqlQuery.toString());
			
			
				lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
				// Only the product id is a bind parameter; the field ids are already part of the
				// SQL text.
				lPrepareStatement.setInt(1, pProductID);				
				lRst = lPrepareStatement.executeQuery();
				
				while(lRst.next())
				{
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
					IsRowFound=true;
				}
				
			}			
				// With no tokens in the input, nothing was queried, IsRowFound stays false and the
				// result is the input followed by a bare ";".
				if(IsRowFound)
				{
					// This drops the last character of the input and of the built rows, which
					// assumes the input ends with ";" and each built row ends with ";". For
					// example "5,A;" plus "9,B,...,N;" gives "5,A;9,B,...,N".
					lRowData = pStrDetailsOfDataFields.substring(0, pStrDetailsOfDataFields.length()-1)+ROWSEPARATOR+lDatastr.toString().substring(0, lDatastr.toString().length()-1);		
				}
				else
					lRowData = pStrDetailsOfDataFields+ROWSEPARATOR+lDatastr.toString();
			
		}
		catch(SQLException e)
		{
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-1002");
	 		owfe.initCause(e);
	 		throw owfe;
		}
		finally
		{
			DBResourceUtil.closeResource(lRst);
			DBResourceUtil.closeResource(lPrepareStatement);
		}
		return lRowData;	
	
		}
	/**
	 *  Inserting all Control Type data fields search params in picklist in a string which comes as parameter. 
	 * */
	
	public String addSearchParametersForPicklist(Connection pConn, int pProductID, String pStrDetailsOfDataFields) throws OWFatalException
	{
		final String ROWSEPARATOR = ";";
		final String COLSEPARATOR = ",";
		String lRowData = "";
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		StringBuffer lDatastr = new StringBuffer();
		boolean IsRowFound = false;
		boolean mFlag = false;
		int prevFieldId = 0;		
		String controlType="";

		try {
			StringTokenizer lStrRowData = new StringTokenizer(
					pStrDetailsOfDataFields, ROWSEPARATOR);
			mFlag = lStrRowData.hasMoreTokens();
			if (mFlag) {
				StringBuffer lSqlQuery = new StringBuffer(
						"SELECT SP_SEARCH_PARAM_IDS FROM ");
				lSqlQuery.append(mWFSchema).append("TB_DATAFIELD_MASTER DF JOIN ");
				lSqlQuery.append(mWFSchema).append("TB_DF_CC_MAPPING CCM ON CCM.FIELD_ID = DF.FIELD_ID LEFT JOIN ");
				lSqlQuery.append(mWFSchema).append("TB_CONTROLCLASS_MASTER CC ON (CC.ID = CCM.CC_ID and CC.ID_TYPE='CC') OR (DF.FIELD_ID=CC.ID AND CC.ID_TYPE='DF') ");
				lSqlQuery.append("WHERE DF.FIELD_ID IN (");
				
				while (lStrRowData.hasMoreTokens()) {
					String Cols[] = lStrRowData.nextToken().split(COLSEPARATOR);
					// field ids are put into the SQL text, so only numeric ids are accepted
					if (!Cols[0].trim().matches("-?\\d+")) {
						throw new OWFatalException("WF-1002");
					}
					lSqlQuery.append(Cols[0]);
					if (lStrRowData.hasMoreTokens()) {
						lSqlQuery.append(",");
					}
				}				
				lSqlQuery.append(") AND UPPER(CC.CONTROL_TYPE) = 'SEARCH PICKLIST' ");
				
				lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
				lRst = lPrepareStatement.executeQuery();
				while (lRst.next()) 
				{														
					String searchParamIDs = lRst.getString("SP_SEARCH_PARAM_IDS");
					if(searchParamIDs != null && !"".equals(searchParamIDs)){
						removeDuplicateDataFields(searchParamIDs, pStrDetailsOfDataFields);
					}
					// indexCounter counts rows seen and is never reset; removeDuplicateDataFields
					// checks res for duplicates only once it is above zero.
					indexCounter++;												
				}
				DBResourceUtil.closeResource(lRst);
				DBResourceUtil.closeResource(lPrepareStatement);
				lPrepareStatement = null;
				lRst = null;

				// res holds comma-terminated ids such as "12,15,", so the trailing comma is cut
				// before it goes into the IN lists.
				if (res != null && !res.equals("")) {
					lSqlQuery = new StringBuffer("SELECT DF.FIELD_ID, DF.FIELD_CODE, DC.DATATYPE, DC.DATA_LENGTH, CC.CONTROL_TYPE FROM ");
					lSqlQuery.append (mWFSchema).append ("TB_DATAFIELD_MASTER DF JOIN ").append (mWFSchema).append ("TB_DATACLASS_MASTER DC ON DC.ID = DF.DATACLASS_ID LEFT JOIN ");
					lSqlQuery.append (mWFSchema).append ("TB_DF_CC_MAPPING CCM ON CCM.FIELD_ID = DF.FIELD_ID JOIN ");
					lSqlQuery.append (mWFSchema).append ("TB_CONTROLCLASS_MASTER CC ON (CC.ID = CCM.CC_ID and CC.ID_TYPE='CC') OR (DF.FIELD_ID=CC.ID AND CC.ID_TYPE='DF') ");
					lSqlQuery.append ("LEFT OUTER JOIN (SELECT PFM.FIELD_ID ,PFM.FIELD_CODE FROM ");
					lSqlQuery.append (mWFSchema).append ("TB_PRODUCT_FIELD_MASTER PFM WHERE PFM.FIELD_ID IN").append("(" + res.substring(0, res.length() - 1) + ")");
					lSqlQuery.append ("AND PRODUCT_ID = ?) PFM ON DF.FIELD_ID = PFM.FIELD_ID ");
					lSqlQuery.append ("WHERE DF.FIELD_ID IN(").append(res.substring(0, res.length() - 1) + ") AND PFM.FIELD_ID IS NULL ");
					lSqlQuery.append("ORDER BY DF.FIELD_ID ");
					mLog.debug(lSqlQuery.toString());
				
					lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
					lPrepareStatement.setInt(1, pProductID);				
					lRst = lPrepareStatement.executeQuery();
					
					String prevControlType="";
					
					// "$$" and "##" mark the control type so further types of the same field can be merged into it
					while(lRst.next())
					{
						// controlType is set only for the first row; for later fields it carries
						// the previous value until a repeat row extends it.
						if(prevFieldId ==0)
						{								
							controlType=lRst.getString("CONTROL_TYPE");							
						}
						if (prevFieldId == lRst.getInt("FIELD_ID") && prevControlType != null && !prevControlType.equalsIgnoreCase(lRst.getString("CONTROL_TYPE")))
						{
							controlType = controlType+"|"+lRst.getString("CONTROL_TYPE");
						} else {
							lDatastr.append(String.valueOf(lRst.getInt("FIELD_ID")));
							lDatastr.append(COLSEPARATOR);
							lDatastr.append(lRst.getString("FIELD_CODE"));
							lDatastr.append(COLSEPARATOR);									
							lDatastr.append("$$"+controlType+"##");
							lDatastr.append(COLSEPARATOR);	
							lDatastr.append("N");
							lDatastr.append(COLSEPARATOR);					
							lDatastr.append(lRst.getString("DATATYPE"));
							lDatastr.append(COLSEPARATOR);
							lDatastr.append(lRst.getString("DATA_LENGTH"));
							lDatastr.append(COLSEPARATOR);
							lDatastr.append("N");
							lDatastr.append(ROWSEPARATOR);
							IsRowFound=true;
						}
						if(prevFieldId !=0 && prevFieldId == lRst.getInt("FIELD_ID")){
							// indexOf finds only the first "$$"/"##" pair, so the merged type is
							// always written into the first emitted row.
							lDatastr.replace(lDatastr.indexOf("$$")+2, lDatastr.indexOf("##"), controlType);
						}
						prevFieldId = lRst.getInt("FIELD_ID");
						prevControlType = lRst.getString("CONTROL_TYPE");							
					}	
				}
			}	
			
			if(IsRowFound)
			{
				// Only the first marker pair is removed; markers on later rows remain in the
				// output.
				lDatastr.replace(lDatastr.indexOf("$$"), lDatastr.indexOf("$$")+2, "");
				lDatastr.replace(lDatastr.indexOf("##"), lDatastr.indexOf("##")+2, "");
				// Unlike the currency variant, the input is kept whole, and only the trailing ";"
				// of the built rows is dropped.
				lRowData = pStrDetailsOfDataFields+ROWSEPARATOR+lDatastr.toString().substring(0, lDatastr.toString().length()-1);
					
			}
			else
				lRowData = pStrDetailsOfDataFields+ROWSEPARATOR+lDatastr.toString();
			
	} catch (SQLException e) 
	{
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
	
	/**
	 * Appends to res every search parameter id in the comma-separated searchParamIDs that is not
	 * already the first column of a row in pStrDetailsOfDataFields, each followed by ",". Ids
	 * already present in res are skipped only once indexCounter is above zero.
	 */
	private void removeDuplicateDataFields(String searchParamIDs,String pStrDetailsOfDataFields){
		String arr[] = searchParamIDs.split(",");
		boolean flag= false;
		boolean resFlag= false;
		for(int index=0; index< arr.length; index++){
			StringTokenizer lStrRowData = new StringTokenizer(pStrDetailsOfDataFields, ";");
			while (lStrRowData.hasMoreTokens()) 
			{
				String Cols[] = lStrRowData.nextToken().split(",");			
				if (Cols[0].equals(arr[index])) {
					// flag ends true only when no row's first column matches; an empty input
					// leaves it at its previous value.
					flag = false;
					break;
				} else
					flag = true;
			}	
			
			if(flag){
				if (!res.equals("") && indexCounter>0){
					String resArr[] = res.split(",");
					for(int indexResArr=0; indexResArr<resArr.length; indexResArr++){
						if(resArr[indexResArr].equals(arr[index])){
							resFlag = false;
							flag = false;
							break;
						}
						else
							resFlag = true;
					}
					// resFlag keeps its value from earlier ids, so when res has a single entry
					// that matches, the id is still skipped because flag was cleared.
					if(flag || resFlag)	
						res = res+arr[index]+",";						
				}
				else{
					res= res+arr[index]+",";
				}				
			}			
		}		
	}

    /**
     * Updates the product details (request mode) into the product work tables.
     * Auxiliary tables such as the reference entity table are updated as well.
     * 
     * @param pConn
     *            connection
     * @param pEntity
     *            entity to update
     * @param pStatus
     *            status of the record
     * @return the updated product entity
     * @throws OWException
     * @throws OWFatalException
     */
    @Override
    public IEntity updateRequest(Connection pConn, IEntity pEntity,
            String pStatus) throws OWException, OWFatalException {
        PreparedStatement lPrepareStatement = null;
        PreparedStatement lRefPrepareStatement1 = null;
        PreparedStatement lDEPrepareStatement = null;
        PreparedStatement lEPrepareStatement = null;
        Product_Entity lProductEntity = (Product_Entity) pEntity;
        System.out.println("insertIntoRequestTable..lProductEntity..="
                + lProductEntity);
        int lProductId = lProductEntity.getProductId();
        int lAppId = lProductEntity.getApplicationId();
        String lProductLabel = lProductEntity.getProductLabel();
        String lAppLabel = lProductEntity.getAppLabel();
        String lItemTypedesc = lProductEntity.getItemDescription();
        String lAttributeNames = lProductEntity.getAttributesName();
        String lAttributeType = lProductEntity.getAttributeType();
        String lDBAttribute = lProductEntity.getDbAttriName();
        String lAction = lProductEntity.getAction();
        String lArchiveMode = lProductEntity.getArchiveMode();
        int lDataRetentionPeriod = lProductEntity.getDataRetentionPeriod();
        int lDataRetentionPeriodUnit = lProductEntity.getDataRetentionPeriodUnit();
        String lGridSearchParam = lProductEntity.getGridSearchParams();
        String[] lGridSearParamSeqnFields = null;
        String[] larrGridSearchParamsSeq = null;
        // The product type counts as a reference entity only when it is "Y", ignoring case. Null,
        // blank or any other value gives "N".
        String lIsReferenceEntity = (lProductEntity.getProductType() != null && lProductEntity.getProductType().trim().length() > 0 && "Y".equalsIgnoreCase(lProductEntity.getProductType())) ? "Y"
                : "N";
        // The masters flag is normalised the same way, to "Y" or "N".
        String lMastersAvailable = (lProductEntity.getMasterTablesAvailable() != null && lProductEntity.getMasterTablesAvailable().trim().length() > 0 && "Y".equalsIgnoreCase(lProductEntity.getMasterTablesAvailable())) ? "Y"
                : "N";

        String lMakerid = lProductEntity.getMakerID();
        // A single timestamp is taken once. Every row written by this request then carries the
        // same maker date.
        Timestamp lMakerDate = getTransactionTime();
        int lReqId = lProductEntity.getReqID();

        StringTokenizer lStrTokenizer = null;
        ArrayList lEntityDetail = null;

        String lEntityPicklistDetails = lProductEntity
                .getEntityPickListDetails();
        String lExtraSearchParams = null;

        HashMap lhashGridFieldDetails = null;

        ArrayList larrGridFieldDetails = new ArrayList();

        if (mLog.isDebugEnabled()) {
            mLog
                    .debug("Inside insertIntoRequestTable , lEntityPicklistDetails: "
                            + lEntityPicklistDetails);
        }

        if (lEntityPicklistDetails != null) {
            // Entity picklist records are separated by ";". A null value leaves the tokenizer
            // null, and no entity rows are inserted later.
            lStrTokenizer = new StringTokenizer(lEntityPicklistDetails, ";");
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside lEntityPicklistDetails if block "
                        + lStrTokenizer);
            }
        } else {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside  lEntityPicklistDetails else block"
                        + lEntityPicklistDetails);
            }
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside store updateRequest");
        }

        try {
            // Data fields, document types and routing parameters are rewritten only for indexer
            // applications. The product and property updates below run for every application.
            if(isIndexerApplication(pConn)){
                DataFieldStore lDataFieldStore = new DataFieldStore();             
                LinkField_Entity[] lLinkFieldEntity = lDataFieldStore
                		.getDataFieldEntities(lProductEntity
                                .getFieldPickListDetails());
                // Existing data-field rows for this request are removed first. The insert below
                // then holds only the fields in the current picklist.
                lDataFieldStore.deleteFromRequestTable(pConn, lReqId, true);
                String[] lAttributeDetails = null;
                mLog.debug("lGridSearchParam===>"+lGridSearchParam);
                // Grid search params: "field##value,...@@seq1,seq2,..."
                if(lGridSearchParam!=null && !lGridSearchParam.equals("") && !lGridSearchParam.equals("@@")){
                	lGridSearParamSeqnFields = lGridSearchParam.split("@@");
                	if(lGridSearParamSeqnFields.length > 0){
                		larrGridSearchParamsSeq = lGridSearParamSeqnFields[1].split(",");
                	}
                	lhashGridFieldDetails = new HashMap();
                	String[] larrGridSearchParams = lGridSearParamSeqnFields[0].split(",");
                	String ltempGridFldVal = "";
                	String[] larrGridSearchParamsDet = null;
                	mLog.debug("larrGridSearchParams===>"+larrGridSearchParams);
                	for (int gridCounter = 0; gridCounter < larrGridSearchParams.length; gridCounter++){
                		larrGridSearchParamsDet = larrGridSearchParams[gridCounter].split("##");
                		mLog.debug("larrGridSearchParamsDet===>"+larrGridSearchParamsDet);
                		mLog.debug("lhashGridFieldDetails===>"+lhashGridFieldDetails);
                		// A repeated field name appends its value to the earlier ones with a comma
                		// instead of replacing them. The second check is redundant once
                		// containsKey is true.
                		if((lhashGridFieldDetails.containsKey(larrGridSearchParamsDet[0]) && !lhashGridFieldDetails.isEmpty())){
                			ltempGridFldVal = (String)lhashGridFieldDetails.get(larrGridSearchParamsDet[0]);
                			ltempGridFldVal += "," + larrGridSearchParamsDet[1];
                			mLog.debug("ltempGridFldVal===>"+ltempGridFldVal);
                			lhashGridFieldDetails.put(larrGridSearchParamsDet[0], ltempGridFldVal);
                		}else{                			
                			lhashGridFieldDetails.put(larrGridSearchParamsDet[0], larrGridSearchParamsDet[1]);
                		}
                	}
                	mLog.debug("lhashGridFieldDetails===>"+lhashGridFieldDetails);
                	// The callee receives the grid details as a two-element list: the
                	// field-to-values map first, then the sequence array.
                	larrGridFieldDetails.add(lhashGridFieldDetails);
                	larrGridFieldDetails.add(larrGridSearchParamsSeq);
                }

                // The product type is normalised to "Y" or "N" above, so exactly one of these
                // branches runs. Only the reference branch passes the masters flag and the grid
                // details.
                if ("N".equalsIgnoreCase(lIsReferenceEntity)) {
                    lDataFieldStore.insertIntoRequestTable(pConn, lReqId,
                            lProductId, lMakerid, lMakerDate, lLinkFieldEntity,
                            true);
                } else if ("Y".equalsIgnoreCase(lIsReferenceEntity)) {
                    lDataFieldStore.insertIntoRequestTable(pConn, lReqId,
                            lProductId, lMakerid, lMakerDate, lLinkFieldEntity,
                            true, lIsReferenceEntity, lMastersAvailable,larrGridFieldDetails);
                }
                    
                // lAttributeDetails is never assigned, so the names and types from the entity are
                // the ones written.
                if (lAttributeDetails != null) {
                    lAttributeNames = lAttributeDetails[0];
                    lAttributeType = lAttributeDetails[1];
                }
                // Attached document types are written after the data fields, using the same maker
                // and timestamp.
                insertAttachedDocTypeIntoWorkTable(pConn, lReqId, lProductId,
                        lProductEntity.getDocTypePickListDetails(), lMakerid,
                        lMakerDate);
               
                DocType_Store lDocType_Store = new DocType_Store();
				// Routing parameter changes for linked documents are recorded under the same
				// request ID.
				lDocType_Store.insertRequestForRoutParamChange(pConn, lReqId, lMakerid, lMakerDate,
				lProductEntity.getLinkedDocRoutParamDetails());
            }
            StringBuffer lStrBuff = new StringBuffer();
            lStrBuff.append("UPDATE ");
            lStrBuff.append(mWFSchema);
            lStrBuff.append("OW_ITEMTYPE_WORK SET ITEMTYPEID=?");
            lStrBuff.append(",ITEMTYPELABEL=?");
            lStrBuff.append(",ITEMDESCRIPTION=?");
            lStrBuff.append(",APPLICATIONID=?");
            lStrBuff.append(",APPLICATIONLABEL=?");
            // The attribute CLOBs are reset to empty_clob() here and filled later by
            // insertStringIntoCLOBField for the same REQID. That step must run after this UPDATE,
            // or the new text would be overwritten with an empty CLOB.
            lStrBuff.append(",ATTRIBUTENAME=empty_clob()");
            lStrBuff.append(",ATTRIBUTETYPE=empty_clob()");
            lStrBuff.append(",DBATTRIBUTENAME=?");
            lStrBuff.append(",MAKERID=?");
            lStrBuff.append(",MAKERDATE=?");
            lStrBuff.append(",STATUS=?");
            lStrBuff.append(",ACTION=?");
            lStrBuff.append(",ARCHIVEMODE=?");
            lStrBuff.append(",DATARETENTIONPERIOD=?");
            lStrBuff.append(",DATARETENTIONPERIODUNIT=?");
            lStrBuff.append(",REFERENCE_DATA_ENTITY=?");
            lStrBuff.append(",REFERENCE_MASTER_TBL_AVAIL=?");
            lStrBuff.append(",DB_TABLE=?");
            lStrBuff.append(",TXN_TYPE = ?");
            lStrBuff.append(",OPERATION_ENABLED=?");
            lStrBuff.append(",IS_PRIMARY_OPERATION=?");
            lStrBuff.append(",ALLOW_MULTIPLE=?");
            lStrBuff.append(",ALLOW_CONCURRENT=?");
            lStrBuff.append(",MASTER_TABLE=?");
            lStrBuff.append(",PREREQUISITE_OPERATIONS=?");
            lStrBuff.append(",ITEMTYPEPRIORITY=?");
            lStrBuff.append(",PARENTITEMTYPEID=?");
            lStrBuff.append(",OPERATION_ID=?");
            lStrBuff.append(",PRODUCT_ID=?");
             
            lStrBuff.append(",INHERIT_PRODUCT=?");            
            
            lStrBuff.append(" WHERE REQID=?");
            // The bind indexes below must match the order of the "?" placeholders in the UPDATE
            // text. There are 29 in all, and REQID is last.
            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            lPrepareStatement.setInt(1, lProductId);
            lPrepareStatement.setString(2, lProductLabel);
            lPrepareStatement.setString(3, lItemTypedesc);
            lPrepareStatement.setInt(4, lAppId);
            lPrepareStatement.setString(5, lAppLabel);
            lPrepareStatement.setString(6, lDBAttribute);
            lPrepareStatement.setString(7, lMakerid);
            lPrepareStatement.setTimestamp(8, lMakerDate);
            lPrepareStatement.setString(9, pStatus);
            lPrepareStatement.setString(10, lAction);
            lPrepareStatement.setString(11, lArchiveMode);
            lPrepareStatement.setInt(12,lDataRetentionPeriod);
            lPrepareStatement.setInt(13,lDataRetentionPeriodUnit);
            lPrepareStatement.setString(14, lIsReferenceEntity);
            lPrepareStatement.setString(15, lMastersAvailable);
            lPrepareStatement.setString(16,lProductEntity.getProductTableName());
            
            lPrepareStatement.setString(17,lProductEntity.getTxn_Type());
            
    		lPrepareStatement.setString(18, lProductEntity.getIsOperationsEnabled());
			lPrepareStatement.setString(19, lProductEntity.getPrimaryOperationFlag());
			lPrepareStatement.setString(20, lProductEntity.getAllowMultipleFlag());
			lPrepareStatement.setString(21, lProductEntity.getAllowConcurrentFlag());
			lPrepareStatement.setString(22, lProductEntity.getOperationMasterTable());
			lPrepareStatement.setString(23, lProductEntity.getPrerequisiteOperationIds());
			// A null priority is written as SQL NULL. Unboxing it would throw.
			if(lProductEntity.getPriority()!=null){
				lPrepareStatement.setInt(24, (lProductEntity.getPriority()));
			} else{
				lPrepareStatement.setNull(24,Types.INTEGER);
			}			
			if(lProductEntity.getParentProductId()!=null){
				lPrepareStatement.setInt(25, (lProductEntity.getParentProductId()));
			} else{
				lPrepareStatement.setNull(25,Types.INTEGER);
			}
			// getOperationId is unboxed directly, with no null check.
			lPrepareStatement.setInt(26, (lProductEntity.getOperationId()));
			
			// PRODUCT_ID is filled from the parent product ID, the same value as PARENTITEMTYPEID.
			// It is not filled from lProductId.
			if(lProductEntity.getParentProductId()!=null){
				lPrepareStatement.setInt(27, (lProductEntity.getParentProductId()));
			} else{
				lPrepareStatement.setNull(27,Types.INTEGER);
			}			
			
            lPrepareStatement.setString(28, lProductEntity.getInheritProduct());            

			lPrepareStatement.setInt(29, lReqId);
            
            if (mLog.isDebugEnabled()) {
                mLog.debug("Query in updateRequest" + lStrBuff.toString());
            }
            lPrepareStatement.executeUpdate();
            // The statement is closed early. Closing it again in finally must be harmless for this
            // helper.
            DBResourceUtil.closeResource(lPrepareStatement);
            
            // The extra search params are read directly from the entity field, not through a
            // getter.
            lExtraSearchParams = lProductEntity.mExtraSearchParams;
            StringBuffer lStrRefBuff1 = new StringBuffer();
            lStrRefBuff1.append("UPDATE ");
            lStrRefBuff1.append(mWFSchema);
            lStrRefBuff1.append("TB_MAINT_ENTITY_PROP_WORK SET PRODUCT_ID=?");
            lStrRefBuff1.append(",CACHE_REQUIRED_FLAG=?");
            lStrRefBuff1.append(",EVICTION_ALGORITHM=?");
            lStrRefBuff1.append(",CACHE_SIZE=?");
            lStrRefBuff1.append(",AUTO_AUTHORIZE_FLAG=?");
            lStrRefBuff1.append(",MAKERID=?");
            lStrRefBuff1.append(",MAKERDATE=?");
            lStrRefBuff1.append(",ACTION=?");
            lStrRefBuff1.append(",STATUS=?");
            lStrRefBuff1.append(",CACHE_TIMETOIDLE=?");
            lStrRefBuff1.append(",SEARCHFIELD_MAKERID=?");
            lStrRefBuff1.append(",SEARCHFIELD_CHECKERID=?");
            lStrRefBuff1.append(",SEARCHFIELD_MAKERDATE=?");
            lStrRefBuff1.append(",SEARCHFIELD_CHECKERDATE=?");
            lStrRefBuff1.append(",MOD_SEARCH_QUERY=?");
            lStrRefBuff1.append(",DEL_SEARCH_QUERY=?");
            // There is no space before WHERE. The statement text relies on the preceding "?" to
            // separate the tokens.
            lStrRefBuff1.append("WHERE REQID=?");
            lRefPrepareStatement1 = pConn.prepareStatement(lStrRefBuff1
                    .toString());
            // Parameters 11 to 14 are bound after 15 to 17. JDBC allows any bind order, as long as
            // all 17 are set before executeUpdate.
            lRefPrepareStatement1.setInt(1, lProductId);
            lRefPrepareStatement1.setString(2, lProductEntity.getCacheRequired());
            lRefPrepareStatement1.setString(3, lProductEntity.getEvictionAlgorithm());
            // The cache size and time-to-idle are bound as primitive ints.
            lRefPrepareStatement1.setInt(4, lProductEntity.getCacheSize());
            lRefPrepareStatement1.setString(5, lProductEntity.getIsIsAutoAthorize());
            lRefPrepareStatement1.setString(6, lMakerid);
            lRefPrepareStatement1.setTimestamp(7, lMakerDate);
            lRefPrepareStatement1.setString(8, lAction);
            lRefPrepareStatement1.setString(9, pStatus);
            lRefPrepareStatement1.setInt(10, lProductEntity.getTimeToLive());
            lRefPrepareStatement1.setString(15, lProductEntity.getModifySearchQuery());
            lRefPrepareStatement1.setString(16, lProductEntity.getDeleteSearchQuery());
            lRefPrepareStatement1.setInt(17, lReqId);
            // Each search-field flag is "Y" when its name occurs anywhere in the extra search
            // params. Because this is a substring match, "MakerIdX" also counts. A null value
            // gives "N" for all four flags.
            if (lExtraSearchParams != null
                    && lExtraSearchParams.indexOf("MakerId") != -1) {
                lRefPrepareStatement1.setString(11, "Y");
            } else {
                lRefPrepareStatement1.setString(11, "N");
            }
            if (lExtraSearchParams != null
                    && lExtraSearchParams.indexOf("CheckerId") != -1) {
                lRefPrepareStatement1.setString(12, "Y");
            } else {
                lRefPrepareStatement1.setString(12, "N");
            }
            if (lExtraSearchParams != null
                    && lExtraSearchParams.indexOf("MakerDate") != -1) {
                lRefPrepareStatement1.setString(13, "Y");
            } else {
                lRefPrepareStatement1.setString(13, "N");
            }
            if (lExtraSearchParams != null
                    && lExtraSearchParams.indexOf("CheckerDate") != -1) {
                lRefPrepareStatement1.setString(14, "Y");
            } else {
                lRefPrepareStatement1.setString(14, "N");
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Query in updateRequest" + lStrRefBuff1.toString());
            }
            lRefPrepareStatement1.executeUpdate();
            if (mLog.isDebugEnabled()) {
                mLog
                        .debug("After insert #### Query in updateRequest"
                                + lStrRefBuff1.toString());
            }
            // Reference entities keep the empty CLOBs written above. Only non-reference products
            // get their attribute names and types stored.
            if (!"Y".equalsIgnoreCase(lIsReferenceEntity)) {
                insertStringIntoCLOBField(pConn,
                        "ATTRIBUTENAME , ATTRIBUTETYPE", new String[] {
                                lAttributeNames, lAttributeType }, lReqId);
            }
            // This is the same normalised "Y" test as lIsReferenceEntity. Reference products get
            // reference and mapping work rows. Other products get transaction and master table
            // rows. Each branch refreshes the entity's table details afterwards.
            if (lProductEntity.getProductType()!=null && lProductEntity.getProductType().trim().length()>0  && "Y".equalsIgnoreCase(lProductEntity.getProductType())) {
				insertIntoProductReferenceWork(pConn, pEntity);
				insertIntoProductReferenceMappingWork(pConn, pEntity);
				lProductEntity.setTableDetails(getTableDetails(pConn));
			} else{
				insertProductTransactionTablesIntoWork(pConn, pEntity);
				insertProductMasterTablesIntoWork(pConn, pEntity);
				lProductEntity.setTableDetails(getTransactionTable(pConn, 
                        "PRODUCT"));
			} 
            // All entity rows for the request are deleted before the picklist is re-inserted.
            // Without this, repeated updates would duplicate the rows. The delete runs even when
            // there are no picklist details, which leaves the request with no entity rows.
            StringBuffer lDEStrBuff = new StringBuffer();
            lDEStrBuff.append("DELETE FROM ");
            lDEStrBuff.append(mWFSchema);
            // REQID is an int, so appending it yields only digits in the statement text.
            lDEStrBuff.append("OW_PRODUCT_ENTITY_WORK WHERE REQID=");
            lDEStrBuff.append(lReqId);

            lDEPrepareStatement = pConn.prepareStatement(lDEStrBuff.toString());
            if (mLog.isDebugEnabled()) {
                mLog
                        .debug("Query in delete Entity request:"
                                + lDEStrBuff.toString());
            }
            lDEPrepareStatement.executeUpdate();

            StringBuffer lEStrBuff = new StringBuffer();

            lEStrBuff = new StringBuffer();
            lEStrBuff.append("INSERT INTO ");
            lEStrBuff.append(mWFSchema);
            lEStrBuff
                    .append("OW_PRODUCT_ENTITY_WORK(PRODUCT_ID,ENTITY_CODE,ENTITYLABEL,COUNTRY_CODE,COUNTRY_NAME,ACTION,MAKER_ID,MAKER_DATE,REQID, ");
            lEStrBuff
                    .append(" ARCHIVEMODE,DATARETENTIONPERIOD,DATARETENTIONPERIODUNIT )");
            lEStrBuff.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?)");
            lEPrepareStatement = pConn.prepareStatement(lEStrBuff.toString());

            if (lStrTokenizer != null) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("inside null check if block" + lStrTokenizer);
                }
                while (lStrTokenizer
                        .hasMoreTokens()) {
                    // Each record is split on ",". Position 0 is not used, positions 1 to 5 are
                    // strings, and positions 6 and 7 must be integers. A short record, or a
                    // non-numeric retention value, ends in WF-10001 through the generic catch.
                    lEntityDetail = splitString(lStrTokenizer
                            .nextToken(), ",");
                    // One row is inserted per record. The action, maker and request ID are the
                    // same on every row.
                    lEPrepareStatement.setInt(1, lProductId);
                    lEPrepareStatement.setString(2, (String) lEntityDetail
                            .get(1));
                    lEPrepareStatement.setString(3, (String) lEntityDetail
                            .get(2));
                    lEPrepareStatement.setString(4, (String) lEntityDetail
                            .get(3));
                    lEPrepareStatement.setString(5, (String) lEntityDetail
                            .get(4));
                    lEPrepareStatement.setString(6, lAction);
                    lEPrepareStatement.setString(7, lMakerid);
                    lEPrepareStatement.setTimestamp(8, lMakerDate);
                    lEPrepareStatement.setInt(9, lReqId);
                    lEPrepareStatement.setString(10, (String) lEntityDetail
                            .get(5));
                    lEPrepareStatement.setInt(11, Integer
                            .parseInt((String) lEntityDetail.get(6)));
                    lEPrepareStatement.setInt(12, Integer
                            .parseInt((String) lEntityDetail.get(7)));
                    lEPrepareStatement.executeUpdate();
                }
                // This return only happens when picklist details were supplied. The finally block
                // still runs first. Without picklist details, the entity rows are still deleted,
                // and control reaches the return at the end.
                return lProductEntity;
            }

        } catch (OWException owe) {
            throw owe;
        }catch (OWFatalException owfe) {
            throw owfe;
        } catch (SQLException e) {
            mLog.fatal("Exception in inserting data in database", e);
            OWFatalException owfe = new OWFatalException("WF-1002");
            owfe.initCause(e);
            throw owfe;
        }catch (Exception e) {
            mLog.fatal("Exception in inserting data in database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        } finally {
            DBResourceUtil.closeResource(lPrepareStatement);
            DBResourceUtil.closeResource(lRefPrepareStatement1);
            DBResourceUtil.closeResource(lDEPrepareStatement);
            DBResourceUtil.closeResource(lEPrepareStatement);
            // This runs even after an exception or after the early return. A reference product
            // therefore always leaves with its table details re-read from the connection.
            if (lProductEntity.getProductType()!= null && lProductEntity.getProductType().trim().length() > 0
					&& "Y".equalsIgnoreCase(lProductEntity.getProductType())) {
				lProductEntity.setTableDetails(getTableDetails(pConn));
			}
        }
        return lProductEntity;
    }

	@Override
	/**
	 * Gets the Product data from request table
	 * 
	 * @param pConn
	 * @param pEntity
	 * @return The Entity with modified data
	 * @throws OWException
	 * @throws OWFatalException
	 */
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		PreparedStatement lRefPrepareStatement2 = null;
		ResultSet lRefRst2 = null;
		// Throws ClassCastException, reported as WF-10001 below, if the caller passes any other
		// entity type.
		Product_Entity lProductEntity = (Product_Entity) pEntity;
		
		System.out.println("getDataFromRequestTable..lProductEntity..="+lProductEntity);
		String[] lDisplayFields = lProductEntity.getDisplayFieldsReq();
		String[] lPrimaryFields = lProductEntity.getPrimaryFieldsReq();
		int lReqID = lProductEntity.getReqID();

		// Computed but not used by either query below, which list their columns explicitly.
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
		mLog.debug("Inside Prod store getUnAuthViewData lSelectFields:"+lSelectFields);
		if (mLog.isDebugEnabled())
			mLog.debug("Inside store getDataFromRequestTable");

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("ITEMTYPEID, ITEMTYPELABEL, ITEMDESCRIPTION, APPLICATIONLABEL, APPLICATIONID, ATTRIBUTENAME, ATTRIBUTETYPE, DBATTRIBUTENAME, MAKERID, MAKERDATE, ACTION, STATUS ");
			lSqlQuery.append(" , ARCHIVEMODE , DATARETENTIONPERIOD , DATARETENTIONPERIODUNIT ");
			lSqlQuery.append(" , REFERENCE_DATA_ENTITY,REFERENCE_MASTER_TBL_AVAIL");
			lSqlQuery.append(" , DB_TABLE ");
			lSqlQuery.append(" , TXN_TYPE ");
			lSqlQuery.append(" , OPERATION_ID ");
			lSqlQuery.append(" , ITEMTYPE_CODE ");
			
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_ITEMTYPE_WORK");
			lSqlQuery.append(" WHERE REQID= ");
			lSqlQuery.append(lReqID);

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			if (mLog.isDebugEnabled())
				mLog.debug("Query Inside store getDataFromRequestTable :"+lSqlQuery.toString());

			lRst = lPrepareStatement.executeQuery();

			// Only the first row is used; any further rows for the same REQID are ignored. No row
			// means the request is missing and the call fails with WF-30014.
			if (!lRst.next()) {
				lProductEntity = null;
				mLog.fatal("Record is not available");
				throw new OWException("WF-30014");
			}
			
			lProductEntity.setProductId(lRst.getInt(1));
			lProductEntity.setProductLabel(lRst.getString(2));
			lProductEntity.setItemDescription(lRst.getString(3));
			lProductEntity.setAppLabel(lRst.getString(4));
			lProductEntity.setApplicationId(lRst.getInt(5));
			lProductEntity.setAttributesName(getStringFromCLOBField(lRst, 6, ""));
			lProductEntity.setAttributeType(getStringFromCLOBField(lRst, 7, ""));
			lProductEntity.setDbAttriName(lRst.getString(8));
			// Columns 9 to 12 (MAKERID, MAKERDATE, ACTION, STATUS) are skipped here; maker fields
			// and action are taken from the second query instead.
			lProductEntity.setArchiveMode(lRst.getString(13));
			lProductEntity.setDataRetentionPeriod(lRst.getInt(14));
			lProductEntity.setDataRetentionPeriodUnit(lRst.getInt(15));
			lProductEntity.setAction(lRst.getString("ACTION"));
			lProductEntity.setProductType(lRst.getString("REFERENCE_DATA_ENTITY"));
			lProductEntity.setMasterTablesAvailable(lRst.getString("REFERENCE_MASTER_TBL_AVAIL"));
			lProductEntity.setProductTableName(lRst.getString("DB_TABLE"));
			lProductEntity.setTxn_Type(lRst.getString("TXN_TYPE"));
			lProductEntity.setOperationId(lRst.getInt("OPERATION_ID"));
			lProductEntity.setProductCode(lRst.getString("ITEMTYPE_CODE"));

			
		
			StringBuffer lStrRefBuff2 = new StringBuffer();
			lStrRefBuff2.append("SELECT ");
			lStrRefBuff2.append("PRODUCT_ID, CACHE_REQUIRED_FLAG, EVICTION_ALGORITHM, CACHE_SIZE, AUTO_AUTHORIZE_FLAG, MAKERID, MAKERDATE, ACTION, STATUS ");
			lStrRefBuff2.append(" ,CACHE_TIMETOIDLE ");
			lStrRefBuff2.append(" ,SEARCHFIELD_MAKERID,SEARCHFIELD_CHECKERID,SEARCHFIELD_MAKERDATE,SEARCHFIELD_CHECKERDATE");
			lStrRefBuff2.append(" FROM ");
			lStrRefBuff2.append(mWFSchema);
			lStrRefBuff2.append("TB_MAINT_ENTITY_PROP_WORK");
			lStrRefBuff2.append(" WHERE REQID= ");
			lStrRefBuff2.append(lReqID);

			lRefPrepareStatement2 = pConn.prepareStatement(lStrRefBuff2.toString());
			if (mLog.isDebugEnabled())
				mLog.debug("Query Inside store getDataFromRequestTable TB_MAINT_ENTITY_PROP_WORK :"+lStrRefBuff2.toString());

			lRefRst2 = lRefPrepareStatement2.executeQuery();

			// Both tables must hold a row for the request; a missing second row fails the whole
			// load even though the first row was found.
			if (!lRefRst2.next()) {
				lProductEntity = null;
				mLog.fatal("Record is not available in TB_MAINT_ENTITY_PROP_WORK");
				throw new OWException("WF-30014");
			}
			
			// Overwrites the product id read from ITEMTYPEID with PRODUCT_ID from the second
			// table.
			lProductEntity.setProductId(lRefRst2.getInt(1));
			lProductEntity.setCacheRequired(lRefRst2.getString(2));
			lProductEntity.setEvictionAlgorithm(lRefRst2.getString(3));
			lProductEntity.setCacheSize(lRefRst2.getInt(4));
			lProductEntity.setIsAuroAthorize(lRefRst2.getString(5));
			lProductEntity.setMakerID(lRefRst2.getString(6));
			lProductEntity.setMakerDate(lRefRst2.getDate(7));
			// Overwrites the ACTION read from OW_ITEMTYPE_WORK, so the TB_MAINT_ENTITY_PROP_WORK
			// value is the one returned.
			lProductEntity.setAction(lRefRst2.getString(8));
			// Indexes 11 to 14 are the four SEARCHFIELD columns; index 10 is CACHE_TIMETOIDLE and
			// is not read. A null column shows up as the text "null" in this string.
			lProductEntity.mExtraSearchParams = "MakerId:"+lRefRst2.getString(11)+",CheckerId:"+lRefRst2.getString(12)+",MakerDate:"+lRefRst2.getString(13)+",CheckerDate:"+lRefRst2.getString(14);


		} catch (OWException owe) {
			throw owe;
		} catch (OWFatalException owe) {
			throw owe;
		} catch (SQLException e) {
			mLog.fatal("Exception in fetching data from database", e);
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
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				if(lRefPrepareStatement2!=null)
					lRefPrepareStatement2.close();
				if (lRst != null)
					lRst.close();
				if (lRefRst2 != null)
					lRefRst2.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lProductEntity;
	}

	/**
	 * This method is used to move the pending product request into the
	 * master tables.
	 *
	 * @param pConn
	 *            - for connecting database.
	 * @param pEntity
	 *            IEntity object.
	 *
	 * @throws OWException
	 *             - OWException
	 * @throws OWFatalException
	 *             - OWFatalException
	 */
	@Override
	protected void updateRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;
		PreparedStatement lRefPrepareStatement3 = null;
		ResultSet lRst = null;
		Statement stmt = null;
		PreparedStatement lDEPrepareStatement = null;
		PreparedStatement lEPrepareStatement = null;

		int lProductId = 0;
		int lAppId = 0;
		String lProductLabel = "";
		String lItemTypedesc = "";
		String lDBAttribute = "";
		String lMakerid = "";
		String lCheckerID = "";
		Date lMakerDate = null;
		// A single transaction time serves as the checker date on every table this method writes,
		// so all rows of one authorisation share the same timestamp.
		java.sql.Timestamp lCheckerDate = getTransactionTime();
		Product_Entity lProductEntity = null;
		boolean isIndexerApp = false;
		String lProductViewName = null;
		String lAttributesName = "";
		StringTokenizer lStrTokenizer = null;
		ArrayList lEntityDetail = null;

		String[] arrExtraSearchParams = (String[]) null;
		String[] arrExtraSearchParam = (String[]) null;

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store updateRecord");
		}

		try {
			// Reads the pending, unauthorised view of the product. Most of the values bound into
			// the UPDATEs below are taken from this object.
			lProductEntity = (Product_Entity) getUnAuthViewData(pConn, pEntity);
			String lEntityPicklistDetails = lProductEntity
					.getEntityPickListDetails();
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside insertIntoRequestTable , lEntityPicklistDetails: "
						+ lEntityPicklistDetails);
			}

			// The picklist string holds one entity per ';'-separated token. When it is null, no
			// rows are inserted into OW_PRODUCT_ENTITY_MASTER after the delete further down.
			if (lEntityPicklistDetails != null) {
				lStrTokenizer = new StringTokenizer(lEntityPicklistDetails, ";");
				if (mLog.isDebugEnabled()) {
					mLog.debug("Inside lEntityPicklistDetails if block "
							+ lStrTokenizer);
				}
			} else {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Inside  lEntityPicklistDetails else block"
							+ lEntityPicklistDetails);
				}
			}
			lProductId = lProductEntity.getProductId();

			// For indexer applications, the doc types, data fields and product view are authorised
			// first. This gives the DB attribute name that is stored in DBATTRIBUTENAME.
			isIndexerApp = isIndexerApplication(pConn);
			if (isIndexerApp) {
				DocType_Store lDocTypeStore = new DocType_Store();
				String[][] lDocFieldDetails = lDocTypeStore
						.authorizeRoutParamChanges(pConn, lProductEntity
								.getReqID(), "auth", lProductEntity
								.getCheckerID(), lCheckerDate);
				DataFieldStore lDataFieldStore = new DataFieldStore();

				// Runs after authorizeRoutParamChanges and before the data fields are read back.
				// createProductView depends on the doc field details and on the authorised link
				// fields.
				this.insertAttachedDocTypeIntoMaster(pConn, lProductEntity
						.getReqID(), lProductId, lProductEntity.getCheckerID(),
						lCheckerDate);
				lDataFieldStore.insertRecord(pConn, lProductId, lProductEntity
						.getReqID(), lProductEntity.getCheckerID(),
						lCheckerDate, true);

				LinkField_Entity[] LinkField_Entities = lDataFieldStore
						.getAuthViewData(pConn, lProductEntity.getProductId(),
								true);
				String[] lProductViewDetials = createProductView(pConn,
						lProductEntity.getProductId(), LinkField_Entities,
						lDocFieldDetails, lProductEntity
								.getProductTableName(), lProductEntity
								.getOperationMasterTable());
				lProductViewName = lProductViewDetials[0];
				lAttributesName = lProductViewDetials[1];
				if (mLog.isDebugEnabled()) {
					mLog.debug("lProductViewName: " + lProductViewName
							+ " , lAttributesName : " + lAttributesName);
				}
				// A null view name is stored as an empty string rather than NULL.
				if (lProductViewName != null) {
					lProductEntity.setDbAttriName(lProductViewName);
				} else {
					lProductEntity.setDbAttriName("");
				}
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside store updateRecord , lProductEntity..="
						+ lProductEntity);
			}
			// These are copied into locals before lProductEntity is replaced further down.
			lCheckerID = lProductEntity.getCheckerID();

			lMakerid = lProductEntity.getMakerID();
			lProductId = lProductEntity.getProductId();
			lAppId = lProductEntity.getApplicationId();
			lProductLabel = lProductEntity.getProductLabel();
			lItemTypedesc = lProductEntity.getItemDescription();
			lDBAttribute = lProductEntity.getDbAttriName();
			lMakerDate = lProductEntity.getMakerDate();
			String lArchiveMode = lProductEntity.getArchiveMode();
			String lTemplateMode = lProductEntity.getIsTemplateAllowed();
			String lPublicTemplateMode = lProductEntity
					.getIsPublicTemplateAllowed();
			String lTxnType = lProductEntity.getTxn_Type();
			String lOperationsEnabledMode = lProductEntity
					.getIsOperationsEnabled();
			String lPrimaryOperationFlag = lProductEntity
					.getPrimaryOperationFlag();
			String lAllowMultipleFlag = lProductEntity.getAllowMultipleFlag();
			String lAllowConcurrentFlag = lProductEntity
					.getAllowConcurrentFlag();
			String lOperationMasterTable = lProductEntity
					.getOperationMasterTable();
			String lPrerequisiteOperationIds = lProductEntity
					.getPrerequisiteOperationIds();
			Integer lPriority = lProductEntity.getPriority();
			Integer lParentProductId = lProductEntity.getParentProductId();
			Integer lOperationId = lProductEntity.getOperationId();
			int lDataRetentionPeriod = lProductEntity.getDataRetentionPeriod();
			int lDataRetentionPeriodUnit = lProductEntity
					.getDataRetentionPeriodUnit();
			String isReferenceDataEntity = "";
			String masterTableAvailable = "";
			int reqId = 0;
			isReferenceDataEntity = lProductEntity.getProductType();
			masterTableAvailable = lProductEntity.getMasterTablesAvailable();
			reqId = lProductEntity.getReqID();

			// Reloads the entity from the request table, replacing the unauthorised view read
			// above. From here on, getters called directly on lProductEntity read the reloaded
			// object, while the values copied into locals above keep the view's data.
			lProductEntity = (Product_Entity) getDataFromRequestTable(pConn,
					pEntity);

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ").append(mWFSchema).append(
					"OW_ITEMTYPE SET ITEMTYPEID=?");
			lStrBuff.append(",ITEMTYPELABEL=?");
			lStrBuff.append(",ITEMTYPEDESCRIPTION=?");
			lStrBuff.append(",APPLICATIONID=?");
			lStrBuff.append(",DBATTRIBUTENAME=?");
			lStrBuff.append(",MAKERID=?");
			lStrBuff.append(",MAKERDATE=?");
			lStrBuff.append(",CHECKERID=?");
			lStrBuff.append(",CHECKERDATE=? ");
			lStrBuff.append(",ARCHIVEMODE=?");
			lStrBuff.append(",DATARETENTIONPERIOD=?");
			lStrBuff.append(",DATARETENTIONPERIODUNIT=?");
			lStrBuff
					.append(" , REFERENCE_DATA_ENTITY=?,REFERENCE_MASTER_TBL_AVAIL=?");
			lStrBuff.append(", TEMPLATE_ALLOWED=?");
			lStrBuff.append(", PUBLIC_TEMPLATE_ALLOWED=?");
			lStrBuff.append(", DB_TABLE=?");
			lStrBuff.append(", TXN_TYPE=?");
			lStrBuff.append(", OPERATION_ENABLED=?");
			lStrBuff.append(",IS_PRIMARY_OPERATION=?");
			lStrBuff.append(",ALLOW_MULTIPLE=?");
			lStrBuff.append(",ALLOW_CONCURRENT=?");
			lStrBuff.append(",MASTER_TABLE=?");
			lStrBuff.append(",PREREQUISITE_OPERATIONS=?");
			lStrBuff.append(",ITEMTYPEPRIORITY=?");
			lStrBuff.append(",PARENTITEMTYPEID=?");
			lStrBuff.append(",OPERATION_ID=?");
			lStrBuff.append(",PRODUCT_ID=?");
			lStrBuff.append(",INHERIT_PRODUCT=?");
			lStrBuff.append("WHERE ITEMTYPEID=?");

			if (mLog.isDebugEnabled()) {
				// This log lists only a subset of the bound parameters, in a different order.
				// lMakerDate must be non-null here, or toString throws.
				mLog
						.debug(DBResourceUtil.logPreparedStatement(lStrBuff
								.toString(), new String[] {
								String.valueOf(lProductId), lProductLabel,
								lItemTypedesc, String.valueOf(lAppId),
								lDBAttribute, lMakerid, lMakerDate.toString(),
								lCheckerDate.toString(), lCheckerID,
								String.valueOf(lProductId) }));
			}

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lProductId);
			lPrepareStatement.setString(2, lProductLabel);
			lPrepareStatement.setString(3, lItemTypedesc);
			lPrepareStatement.setInt(4, lAppId);
			lPrepareStatement.setString(5, lDBAttribute);
			lPrepareStatement.setString(6, lMakerid);
			// Order of binding matters: the placeholder positions follow the SET list built above,
			// ending with the WHERE key at position 30.
			lPrepareStatement.setDate(7, lMakerDate);
			lPrepareStatement.setString(8, lCheckerID);
			lPrepareStatement.setTimestamp(9, lCheckerDate);
			lPrepareStatement.setString(10, lArchiveMode);
			lPrepareStatement.setInt(11, lDataRetentionPeriod);
			lPrepareStatement.setInt(12, lDataRetentionPeriodUnit);
			lPrepareStatement.setString(13, isReferenceDataEntity);
			lPrepareStatement.setString(14, masterTableAvailable);
			lPrepareStatement.setString(15, lTemplateMode);
			lPrepareStatement.setString(16, lPublicTemplateMode);
			lPrepareStatement.setString(17, lProductEntity.getProductTableName());
			lPrepareStatement.setString(18, lTxnType);
			lPrepareStatement.setString(19, lOperationsEnabledMode);
			lPrepareStatement.setString(20, lPrimaryOperationFlag);
			lPrepareStatement.setString(21, lAllowMultipleFlag);
			lPrepareStatement.setString(22, lAllowConcurrentFlag);
			lPrepareStatement.setString(23, lOperationMasterTable);
			lPrepareStatement.setString(24, lPrerequisiteOperationIds);

			// A missing priority is written as SQL NULL rather than zero.
			if (lPriority != null) {
				lPrepareStatement.setInt(25, lPriority.intValue());
			} else {
				lPrepareStatement.setNull(25, Types.INTEGER);
			}

			if (lParentProductId != null) {
				lPrepareStatement.setInt(26, lParentProductId.intValue());
			} else {
				lPrepareStatement.setNull(26, Types.INTEGER);
			}
			// lOperationId and lParentProductId are unboxed with no null check here. Parameter 26
			// tolerates a null parent id, but parameter 28 does not, so a null in either field
			// makes this line throw. The Exception handler below then wraps it as WF-10001.
			lPrepareStatement.setInt(27, lOperationId.intValue());
			// PRODUCT_ID is bound to the parent product id, not to lProductId.
			lPrepareStatement.setInt(28, lParentProductId.intValue());
			lPrepareStatement.setString(29, lProductEntity.getInheritProduct());
			lPrepareStatement.setInt(30, lProductId);
			lPrepareStatement.executeUpdate();
			// This close happens inside the try block. The finally block closes it again, which
			// JDBC allows on a closed statement.
			lPrepareStatement.close();

			StringBuffer lStrRefBuff3 = new StringBuffer();

			lStrRefBuff3.append("UPDATE ").append(mWFSchema).append(
					"TB_MAINT_ENTITY_PROP_MASTER SET PRODUCT_ID=?");
			lStrRefBuff3.append(",CACHE_REQUIRED_FLAG=?");
			lStrRefBuff3.append(",EVICTION_ALGORITHM=?");
			lStrRefBuff3.append(",CACHE_SIZE=?");
			lStrRefBuff3.append(",AUTO_AUTHORIZE_FLAG=?");
			lStrRefBuff3.append(",MAKERID=?");
			lStrRefBuff3.append(",MAKERDATE=?");
			lStrRefBuff3.append(",CHECKERID=?");
			lStrRefBuff3.append(",CHECKERDATE=? ");
			lStrRefBuff3.append(",CACHE_TIMETOIDLE=? ");
			lStrRefBuff3.append(",SEARCHFIELD_MAKERID=? ");
			lStrRefBuff3.append(",SEARCHFIELD_CHECKERID=? ");
			lStrRefBuff3.append(",SEARCHFIELD_MAKERDATE=? ");
			lStrRefBuff3.append(",SEARCHFIELD_CHECKERDATE=? ");
			lStrRefBuff3.append(",MOD_SEARCH_QUERY=? ");
			lStrRefBuff3.append(",DEL_SEARCH_QUERY=? ");
			lStrRefBuff3.append("WHERE PRODUCT_ID=?");

			if (mLog.isDebugEnabled()) {
				mLog.debug(DBResourceUtil.logPreparedStatement(lStrRefBuff3
						.toString(), new String[] {
						String.valueOf(lProductId),
						lProductEntity.getCacheRequired(),
						lProductEntity.getEvictionAlgorithm(),
						lProductEntity.getIsIsAutoAthorize(), lMakerid,
						lMakerDate.toString(), lCheckerDate.toString(),
						lCheckerID, String.valueOf(lProductId) }));
			}

			lRefPrepareStatement3 = pConn.prepareStatement(lStrRefBuff3
					.toString());
			lRefPrepareStatement3.setInt(1, lProductId);
			lRefPrepareStatement3.setString(2, lProductEntity
					.getCacheRequired());
			lRefPrepareStatement3.setString(3, lProductEntity
					.getEvictionAlgorithm());
			lRefPrepareStatement3.setInt(4, lProductEntity.getCacheSize());
			lRefPrepareStatement3.setString(5, lProductEntity
					.getIsIsAutoAthorize());
			lRefPrepareStatement3.setString(6, lMakerid);
			lRefPrepareStatement3.setDate(7, lMakerDate);
			lRefPrepareStatement3.setString(8, lCheckerID);
			lRefPrepareStatement3.setTimestamp(9, lCheckerDate);
			lRefPrepareStatement3.setInt(10, lProductEntity.getTimeToLive());
			// Parameters 11 to 14 are bound further down from mExtraSearchParams. Every index from
			// 1 to 17 must be bound before executeUpdate, or the driver rejects the statement.
			lRefPrepareStatement3.setString(15, lProductEntity
					.getModifySearchQuery());
			lRefPrepareStatement3.setString(16, lProductEntity
					.getDeleteSearchQuery());
			lRefPrepareStatement3.setInt(17, lProductId);
			// mExtraSearchParams is a comma list of name:value pairs, such as
			// "MakerId:Y,CheckerDate:N". Only the four known names are bound, and an unknown name
			// is skipped. A name missing from the list leaves its parameter unbound. An entry
			// without a colon fails at index 1.
			if (lProductEntity.mExtraSearchParams != null
					&& !(lProductEntity.mExtraSearchParams.equals(""))) {
				arrExtraSearchParams = lProductEntity.mExtraSearchParams
						.split(",");
				for (int paramCount = 0; paramCount < arrExtraSearchParams.length; paramCount++) {
					arrExtraSearchParam = arrExtraSearchParams[paramCount]
							.split(":");
					if (arrExtraSearchParam[0].equals("MakerId")) {
						lRefPrepareStatement3.setString(11,
								arrExtraSearchParam[1]);
					}
					if (arrExtraSearchParam[0].equals("CheckerId")) {
						lRefPrepareStatement3.setString(12,
								arrExtraSearchParam[1]);
					}
					if (arrExtraSearchParam[0].equals("MakerDate")) {
						lRefPrepareStatement3.setString(13,
								arrExtraSearchParam[1]);
					}
					if (arrExtraSearchParam[0].equals("CheckerDate")) {
						lRefPrepareStatement3.setString(14,
								arrExtraSearchParam[1]);
					}
				}
			} else {
				// With no extra search settings, every search-field flag defaults to "N".
				lRefPrepareStatement3.setString(11, "N");
				lRefPrepareStatement3.setString(12, "N");
				lRefPrepareStatement3.setString(13, "N");
				lRefPrepareStatement3.setString(14, "N");
			}

			lRefPrepareStatement3.executeUpdate();

			if (mLog.isDebugEnabled()) {
				mLog.debug("After update Query in delete Entity updateRecord:"
						+ lStrRefBuff3.toString());
			}

			// The reference mapping and reference master are updated for every product type. The
			// transaction and master tables below apply only to non-reference entities.
			updateProductReferenceMappingMaster(pConn, reqId, lProductId);
			updateProductReferenceMaster(pConn, reqId, lProductId);

			// Only entities that are not reference data entities carry
			// transaction and master tables
			if (lProductEntity.getProductType() == null
					|| "N"
							.equalsIgnoreCase(lProductEntity.getProductType())) {
				insertProductTransactionTablesIntoMaster(pConn, reqId,
						lProductId);
				insertProductMasterTablesIntoMaster(pConn, reqId, lProductId);
			}
			lProductEntity.setAttributesName(lAttributesName);
			// Runs after the master tables are written. It uses the view name and attribute list
			// built in the indexer branch, which stay null and "" for non-indexer applications.
			this.updateAttributeTable(pConn, lProductViewName, lProductEntity,
					lCheckerDate, isIndexerApp);

			StringBuffer lDEStrBuff = new StringBuffer();
			// The entity rows are replaced, not merged: every existing row for the product is
			// deleted, then rows are reinserted from the picklist. A null picklist therefore
			// leaves the product with no entity rows.
			lDEStrBuff.append("DELETE FROM ").append(mWFSchema).append(
					"OW_PRODUCT_ENTITY_MASTER WHERE PRODUCT_ID=").append(
					lProductId);
			lDEPrepareStatement = pConn.prepareStatement(lDEStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in delete Entity updateRecord:"
						+ lDEStrBuff.toString());
			}
			lDEPrepareStatement.executeUpdate();

			StringBuffer lEStrBuff = new StringBuffer();
			lEStrBuff = new StringBuffer();
			lEStrBuff.append("INSERT INTO ").append(mWFSchema).append(
					"OW_PRODUCT_ENTITY_MASTER(");
			lEStrBuff
					.append("PRODUCT_ID,ENTITY_CODE,ENTITYLABEL,COUNTRY_CODE,COUNTRY_NAME,MAKER_ID,MAKER_DATE,AUTHORISER_ID,AUTHORISED_DATE, ");
			lEStrBuff
					.append(" ARCHIVEMODE,DATARETENTIONPERIOD,DATARETENTIONPERIODUNIT )");
			lEStrBuff.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?)");
			lEPrepareStatement = pConn.prepareStatement(lEStrBuff.toString());
			if (lStrTokenizer != null) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("inside null check if block" + lStrTokenizer);
				}
				while (lStrTokenizer.hasMoreTokens()) {
					// Each token must carry at least 8 comma-separated fields. Field 0 is unused,
					// fields 1 to 5 are codes, labels and the archive mode, and fields 6 and 7
					// must parse as integers. A shorter token or non-numeric text fails the whole
					// authorisation.
					lEntityDetail = splitString(lStrTokenizer.nextToken(),
							",");
					lEPrepareStatement.setInt(1, lProductId);
					lEPrepareStatement.setString(2, (String) lEntityDetail
							.get(1));
					lEPrepareStatement.setString(3, (String) lEntityDetail
							.get(2));
					lEPrepareStatement.setString(4, (String) lEntityDetail
							.get(3));
					lEPrepareStatement.setString(5, (String) lEntityDetail
							.get(4));
					lEPrepareStatement.setString(6, lMakerid);
					lEPrepareStatement.setDate(7, lMakerDate);
					lEPrepareStatement.setString(8, lCheckerID);
					lEPrepareStatement.setTimestamp(9, lCheckerDate);
					lEPrepareStatement.setString(10, (String) lEntityDetail
							.get(5));
					lEPrepareStatement.setInt(11, Integer
							.parseInt((String) lEntityDetail.get(6)));
					lEPrepareStatement.setInt(12, Integer
							.parseInt((String) lEntityDetail.get(7)));
					lEPrepareStatement.executeUpdate();
				}
			}
		} catch (OWException owe) {
			mLog
					.fatal("Exception in inserting data in database "
							+ owe.getMessage());
			throw owe;
		} catch (OWFatalException owe) {
			mLog.fatal("Exception in inserting data in database"
					+ owe.getMessage());
			throw owe;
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
			// Each resource is closed independently of the others. A failure while closing is only
			// logged, so it never hides the exception from the try block.
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (lRefPrepareStatement3 != null) {
					lRefPrepareStatement3.close();
				}
				if (lDEPrepareStatement != null) {
					lDEPrepareStatement.close();
				}
				if (lEPrepareStatement != null) {
					lEPrepareStatement.close();
				}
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
	}

	/**
	 * Copies the product's work rows into the history tables. For a rejected
	 * request the unauthorised view is loaded first.
	 */
	@Override
	protected void insertIntoAuditTable(Connection pConn, IEntity pEntity, String pAction,
			String pStatus) throws OWException, OWFatalException {
		if(mLog.isDebugEnabled())
		{
		mLog.debug("Inside insertIntoAuditTable pAction = " + pAction+" :: pStatus = "+pStatus );
		}
		PreparedStatement lEntPrepareStatement  = null;
		PreparedStatement lRefPrepareStatement4 = null;
		PreparedStatement lPrepareStatement  = null;
		ResultSet lRst = null;
		Statement stmt = null;
		int lAuditId = 0;
		Product_Entity lProductEntity = null;
		// Only a REJECT status (any case) loads the unauthorised view; any other status, including
		// null, audits the entity as passed in.
		if(pStatus!=null && "REJECT".equalsIgnoreCase(pStatus))
			lProductEntity = (Product_Entity)getUnAuthViewData(pConn,pEntity);
		else
			lProductEntity = (Product_Entity) pEntity;

		Timestamp lCheckerDate = getTransactionTime();
		try {
			// One audit id is taken per call and written into every history insert below that
			// carries an AUDITID, so the rows from one approval share it.
			lAuditId = getNextAuditSeqenceId(pConn);
			if(mLog.isDebugEnabled())
			{
			mLog.debug("lAuditId = "+lAuditId+" , lProductEntity: " + lProductEntity);
			}
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_ITEMTYPE_HISTORY (REQID,AUDITID, ITEMTYPEID, ITEMTYPELABEL, ITEMDESCRIPTION, APPLICATIONLABEL, APPLICATIONID, ATTRIBUTENAME, ATTRIBUTETYPE, DBATTRIBUTENAME, ");
			lStrBuff.append(" ARCHIVEMODE , DATARETENTIONPERIOD , DATARETENTIONPERIODUNIT , ");
			lStrBuff.append(" MAKERID, MAKERDATE, CHECKERID, CHECKERDATE, ACTION, STATUS");
			lStrBuff.append(",REFERENCE_DATA_ENTITY,REFERENCE_MASTER_TBL_AVAIL");
			lStrBuff.append(", TEMPLATE_ALLOWED");
			lStrBuff.append(", PUBLIC_TEMPLATE_ALLOWED");
			lStrBuff.append(", DB_TABLE ");
			lStrBuff.append(", TXN_TYPE ");
			lStrBuff.append(",OPERATION_ENABLED");
			lStrBuff.append(",IS_PRIMARY_OPERATION");
			lStrBuff.append(",ALLOW_MULTIPLE");
			lStrBuff.append(",ALLOW_CONCURRENT");
			lStrBuff.append(",MASTER_TABLE");
			lStrBuff.append(",PREREQUISITE_OPERATIONS");
			lStrBuff.append(",ITEMTYPEPRIORITY");
			lStrBuff.append(",PARENTITEMTYPEID");
			lStrBuff.append(",OPERATION_ID");
			lStrBuff.append(",PRODUCT_ID");
			lStrBuff.append(")");
			lStrBuff.append( "SELECT  REQID, ");
			lStrBuff.append(lAuditId);
			lStrBuff.append(" ," );
			lStrBuff.append( "ITEMTYPEID ,ITEMTYPELABEL,ITEMDESCRIPTION,APPLICATIONLABEL,APPLICATIONID,ATTRIBUTENAME,ATTRIBUTETYPE,DBATTRIBUTENAME, " );
			lStrBuff.append( " ARCHIVEMODE , DATARETENTIONPERIOD , DATARETENTIONPERIODUNIT , " );
			// CHECKERID, CHECKERDATE and STATUS come from bind values 1 to 3 in that order, while
			// ACTION is copied from the work row.
			lStrBuff.append(" MAKERID,MAKERDATE ,?,?,ACTION,?");
			lStrBuff.append(",REFERENCE_DATA_ENTITY,REFERENCE_MASTER_TBL_AVAIL");
			lStrBuff.append(", TEMPLATE_ALLOWED");
			lStrBuff.append(", PUBLIC_TEMPLATE_ALLOWED");
			lStrBuff.append(", DB_TABLE ");
			lStrBuff.append(", TXN_TYPE ");
			lStrBuff.append(", OPERATION_ENABLED");
			lStrBuff.append(",IS_PRIMARY_OPERATION");
			lStrBuff.append(",ALLOW_MULTIPLE");
			lStrBuff.append(",ALLOW_CONCURRENT");
			lStrBuff.append(",MASTER_TABLE");
			lStrBuff.append(",PREREQUISITE_OPERATIONS");
			lStrBuff.append(",ITEMTYPEPRIORITY");
			lStrBuff.append(",PARENTITEMTYPEID");
			lStrBuff.append(",OPERATION_ID");
			lStrBuff.append(",PRODUCT_ID");
			lStrBuff.append( " FROM " );
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_ITEMTYPE_WORK WHERE REQID=" );
			lStrBuff.append(lProductEntity.getReqID());
			if(mLog.isDebugEnabled())
			{
			mLog.debug("Query "+lStrBuff.toString());
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Query in Audit:"+lStrBuff.toString());
			}
			lPrepareStatement.setString(1,lProductEntity.getCheckerID());
			lPrepareStatement.setTimestamp(2,lCheckerDate);
			lPrepareStatement.setString(3,pStatus);
			lPrepareStatement.executeUpdate();
			// This is closed here because the variable is reassigned below, and the finally block
			// only closes the last statement it holds.
			lPrepareStatement.close();

			StringBuffer lStrRefBuff4 = new StringBuffer();
			lStrRefBuff4.append( "INSERT INTO ");
			lStrRefBuff4.append(mWFSchema);
			lStrRefBuff4.append("TB_MAINT_ENTITY_PROP_HISTORY (REQID,AUDITID, PRODUCT_ID, CACHE_REQUIRED_FLAG, EVICTION_ALGORITHM, CACHE_SIZE, AUTO_AUTHORIZE_FLAG,CACHE_TIMETOIDLE, ");
			lStrRefBuff4.append(" MAKERID, MAKERDATE, CHECKERID, CHECKERDATE, ACTION, STATUS");
			lStrRefBuff4.append(")" );
			lStrRefBuff4.append("SELECT  REQID, ");
			lStrRefBuff4.append(lAuditId);
			lStrRefBuff4.append(" ," );
			lStrRefBuff4.append( "PRODUCT_ID ,CACHE_REQUIRED_FLAG,EVICTION_ALGORITHM,CACHE_SIZE,AUTO_AUTHORIZE_FLAG, CACHE_TIMETOIDLE, " );
			lStrRefBuff4.append(" MAKERID,MAKERDATE ,?,?,ACTION,?");
			lStrRefBuff4.append(" FROM " );
			lStrRefBuff4.append(mWFSchema);
			lStrRefBuff4.append("TB_MAINT_ENTITY_PROP_WORK WHERE REQID=" );
			lStrRefBuff4.append(lProductEntity.getReqID());
			if(mLog.isDebugEnabled())
			{
			mLog.debug("Query "+lStrRefBuff4.toString());
			}
			
			
			lRefPrepareStatement4 = pConn.prepareStatement(lStrRefBuff4.toString());
			lRefPrepareStatement4.setString(1,lProductEntity.getCheckerID());
			lRefPrepareStatement4.setTimestamp(2,lCheckerDate);
			lRefPrepareStatement4.setString(3,pStatus);
			lRefPrepareStatement4.executeUpdate();
			if (mLog.isDebugEnabled())
			{
				mLog.debug("After Insert Query in Audit:"+lStrRefBuff4.toString());
			}
			// Indexer applications also audit their data fields under the same audit id and
			// checker values.
			if (isIndexerApplication(pConn))
			{
				lProductEntity.getProductId();
				DataFieldStore lDataFieldStore = new DataFieldStore();
				lDataFieldStore.insertIntoAuditTable(pConn,lProductEntity.getReqID(),lAuditId,pStatus,lProductEntity.getCheckerID(),lCheckerDate,true);
			}			
			lStrBuff = new StringBuffer();
			lStrBuff.append( "SELECT  REFERENCE_DATA_ENTITY,ITEMTYPEID ");
			lStrBuff.append( " FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("OW_ITEMTYPE_WORK WHERE REQID=" );
			lStrBuff.append(lProductEntity.getReqID());			
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lRst = lPrepareStatement.executeQuery();
			// With no work row, REFERENCE_DATA_ENTITY stays "N" and lProductId stays null, so
			// Integer.parseInt below throws and the call ends with WF-10001.
			String referenceEntity = "N";
			String lProductId = null;
			if(lRst.next()) {
				referenceEntity = lRst.getString("REFERENCE_DATA_ENTITY");
				lProductId = lRst.getString("ITEMTYPEID");
			}
			// Only "Y" (any case) takes the reference-data path, and those audit calls are not
			// given the audit id. Any other value audits the transaction and master tables
			// instead.
			if(referenceEntity!=null && referenceEntity.trim().length()>0
					&& "Y".equalsIgnoreCase(referenceEntity)
					) {
				insertIntoProductRefMappingAuditTable(pConn,lProductEntity.getReqID(),Integer.parseInt(lProductId));
				insertIntoProductReferenceAuditTable(pConn, lProductEntity.getReqID(),Integer.parseInt(lProductId));
			} else {
				insertProductTranssactionTablesIntoAudit(pConn,lProductEntity.getReqID(),Integer.parseInt(lProductId),lAuditId);
				insertProductMasterTablesIntoAudit(pConn, lProductEntity.getReqID(),Integer.parseInt(lProductId),lAuditId);
			}

			// A rejected request also reloads the table details onto the entity built from the
			// unauthorised view.
			if(pStatus!=null && "REJECT".equalsIgnoreCase(pStatus))
				lProductEntity.setTableDetails(getTableDetails(pConn));
			
			StringBuffer lStrEntBuff = new StringBuffer();
			lStrEntBuff.append( "INSERT INTO " );
			lStrEntBuff.append(mWFSchema);
			lStrEntBuff.append("OW_PRODUCT_ENTITY_HISTORY (PRODUCT_ID, ENTITY_CODE, ENTITYLABEL , COUNTRY_CODE, COUNTRY_NAME, ");
			// Unlike the other history inserts, ACTION here comes from pAction rather than from
			// the work row.
			lStrEntBuff.append(" MAKER_ID, MAKER_DATE, AUTHORISER_ID, AUTHORISED_DATE, ACTION,ACTION_STATUS  ");
			lStrEntBuff.append(" ,ARCHIVEMODE,DATARETENTIONPERIOD,DATARETENTIONPERIODUNIT ");
			lStrEntBuff.append( ")");
			lStrEntBuff.append( "SELECT ");
			lStrEntBuff.append("PRODUCT_ID, ENTITY_CODE, ENTITYLABEL , COUNTRY_CODE, COUNTRY_NAME, ");
			lStrEntBuff.append(" MAKER_ID,MAKER_DATE , ");
			// The four bind values are checker id, checker date, pAction and pStatus, set in that
			// order below.
			lStrEntBuff.append(" ?,");
			lStrEntBuff.append(" ?,");
			lStrEntBuff.append(" ?,");
			lStrEntBuff.append(" ? ");
			lStrEntBuff.append(" ,ARCHIVEMODE,DATARETENTIONPERIOD,DATARETENTIONPERIODUNIT ");
			lStrEntBuff.append( " FROM " );
			lStrEntBuff.append(mWFSchema);
			lStrEntBuff.append("OW_PRODUCT_ENTITY_WORK WHERE REQID=" );
			lStrEntBuff.append(lProductEntity.getReqID());
			if(mLog.isDebugEnabled())
			{
			mLog.debug("Audit Query for Entity"+lStrEntBuff.toString());
			}
			lEntPrepareStatement = pConn.prepareStatement(lStrEntBuff.toString());
			lEntPrepareStatement.setString(1,lProductEntity.getCheckerID());
			lEntPrepareStatement.setTimestamp(2,lCheckerDate);
			lEntPrepareStatement.setString(3,pAction);
			lEntPrepareStatement.setString(4,pStatus);
			lEntPrepareStatement.executeUpdate();

			lEntPrepareStatement.close();
		}catch(OWFatalException e) {
			mLog.fatal("Exception in inserting data in database" + e);
			throw e;
		}catch(OWException e) {
			mLog.fatal("Exception in inserting data in database" + e);
			throw e;
		}catch(SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;
		} catch(Exception e) {
			mLog.fatal("Exception in inserting data in database",e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				// This runs even when the inserts fail. When the product type is "Y" (any case),
				// the entity's table details are refreshed, and any error here is only logged so
				// it does not replace the exception being thrown.
				if(lProductEntity.getProductType() !=null && lProductEntity.getProductType().trim().length()>0
						&& "Y".equalsIgnoreCase(lProductEntity.getProductType()))
					lProductEntity.setTableDetails(getTableDetails(pConn));
				if(lPrepareStatement != null ) lPrepareStatement.close();
				if(lRefPrepareStatement4 != null ) lRefPrepareStatement4.close();
				if(lRst!=null) lRst.close();
				if(stmt != null) stmt.close();
			} catch(Exception e) {
				mLog.fatal("Exception in finally",e);
			}
		}
	}

	@Override
	protected void insertRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		PreparedStatement lRefPrepareStatement5 = null;
		int i = 0;
		String lReqId = "";

		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Statement stmt = null;

		int lItemTypeId = 0;

		Timestamp lTransactionTime = getTransactionTime();
		Product_Entity lProductEntity = (Product_Entity) pEntity;
		String lProductViewName = null;
		boolean isIndexerApp = this.isIndexerApplication(pConn);
		String lAttributesName = "";

		if (mLog.isDebugEnabled())
			mLog.debug("Inside product store insertRecord, isIndexerApp : " + isIndexerApp);

		try {

			lProductEntity = (Product_Entity) getDataFromRequestTable(pConn, pEntity);
			lItemTypeId = lProductEntity.getProductId();
			// A missing or non-positive id is derived from the product code's hash. The same code
			// therefore always yields the same id, and every master row below is keyed by it.
			if (lItemTypeId <= 0) {
				lItemTypeId = HashCodeUtility.getHashCode(lProductEntity.getProductCode());
				lProductEntity.setProductId(lItemTypeId);
			}
			if (mLog.isDebugEnabled())
				mLog.debug("lItemTypeId : " + lItemTypeId);
			// Data fields, attached doc types and routing parameters are promoted before the view
			// is built. createProductView reads the authorised field data that these calls
			// produce.
			if (isIndexerApp) {

				DataFieldStore lDataFieldStore = new DataFieldStore();
				lDataFieldStore.insertRecord(pConn, lItemTypeId, lProductEntity.getReqID(),
						lProductEntity.getCheckerID(), lTransactionTime, true);

				insertAttachedDocTypeIntoMaster(pConn, lProductEntity.getReqID(), lItemTypeId,
						lProductEntity.getCheckerID(), lTransactionTime);

				LinkField_Entity[] LinkField_Entities = lDataFieldStore.getAuthViewData(pConn, lItemTypeId, true);

				DocType_Store lDocTypeStore = new DocType_Store();
				String[][] lDocFieldDetails = lDocTypeStore.authorizeRoutParamChanges(pConn,
						lProductEntity.getReqID(), "auth", lProductEntity.getCheckerID(), lTransactionTime);

				// Element 0 is the view name and element 1 is the comma-separated attribute column
				// list later stored on the entity.
				String[] lProductViewDetials = createProductView(pConn, lItemTypeId, LinkField_Entities, lDocFieldDetails,
						lProductEntity.getProductTableName(), lProductEntity.getOperationMasterTable());
				lProductViewName = lProductViewDetials[0];
				lAttributesName = lProductViewDetials[1];
				if (mLog.isDebugEnabled())
					mLog.debug("lProductViewName:" + lProductViewName + " , lAttributesName:" + lAttributesName);
			}

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(this.mWFSchema);
			lStrBuff.append(
					"OW_ITEMTYPE (ITEMTYPEID, ITEMTYPELABEL, ITEMTYPEDESCRIPTION, APPLICATIONID, PARENTITEMTYPEID, DBATTRIBUTENAME, ");
			lStrBuff.append(" ARCHIVEMODE , DATARETENTIONPERIOD , DATARETENTIONPERIODUNIT, ");
			lStrBuff.append(" MAKERID,MAKERDATE,CHECKERID,CHECKERDATE");
			lStrBuff.append(" ,REFERENCE_DATA_ENTITY,REFERENCE_MASTER_TBL_AVAIL");
			lStrBuff.append(", TEMPLATE_ALLOWED");
			lStrBuff.append(", PUBLIC_TEMPLATE_ALLOWED");
			lStrBuff.append(", DB_TABLE");
			lStrBuff.append(", TXN_TYPE");
			
			 lStrBuff.append(",OPERATION_ENABLED");
			 lStrBuff.append(",IS_PRIMARY_OPERATION");
			 lStrBuff.append(",ALLOW_MULTIPLE");
			 lStrBuff.append(",ALLOW_CONCURRENT");
			 lStrBuff.append(",MASTER_TABLE");
			 lStrBuff.append(",PREREQUISITE_OPERATIONS");
			 lStrBuff.append(",ITEMTYPEPRIORITY");
			 lStrBuff.append(",OPERATION_ID");
			 lStrBuff.append(",PRODUCT_ID");
			 lStrBuff.append(",INHERIT_PRODUCT");
			lStrBuff.append(",ITEMTYPE_CODE");
			lStrBuff.append(")");		
			
			lStrBuff.append("SELECT  ");
			// In the indexer flow DBATTRIBUTENAME takes the newly created view name. Otherwise it
			// is copied unchanged from the work row.
			if (lProductViewName != null) {
				lStrBuff.append("?, ITEMTYPELABEL, ITEMDESCRIPTION, APPLICATIONID,?, ? , ");
			} else {
				lStrBuff.append("?, ITEMTYPELABEL, ITEMDESCRIPTION, APPLICATIONID,?, DBATTRIBUTENAME, ");
			}
			lStrBuff.append(" ARCHIVEMODE , DATARETENTIONPERIOD , DATARETENTIONPERIODUNIT, ");
			lStrBuff.append(" MAKERID,MAKERDATE,");
			lStrBuff.append("?, ");
			lStrBuff.append(" ? ");
			lStrBuff.append(" ,REFERENCE_DATA_ENTITY,REFERENCE_MASTER_TBL_AVAIL");
			lStrBuff.append(", TEMPLATE_ALLOWED");
			lStrBuff.append(", PUBLIC_TEMPLATE_ALLOWED");
			lStrBuff.append(", DB_TABLE ");
			lStrBuff.append(", TXN_TYPE ");
			
			 lStrBuff.append(", OPERATION_ENABLED");
			 lStrBuff.append(",IS_PRIMARY_OPERATION");
			 lStrBuff.append(",ALLOW_MULTIPLE");
			 lStrBuff.append(",ALLOW_CONCURRENT");
			 lStrBuff.append(",MASTER_TABLE");
			 lStrBuff.append(",PREREQUISITE_OPERATIONS");
			 lStrBuff.append(",ITEMTYPEPRIORITY");
			 lStrBuff.append(",OPERATION_ID");
			 // A product (no operation) gets its own item type id as PRODUCT_ID
			 if(lProductEntity!=null && lProductEntity.getOperationId()==0){
				 lStrBuff.append(",?");
			 }else{
				 lStrBuff.append(",PRODUCT_ID");
			 }
			 
			 lStrBuff.append(",INHERIT_PRODUCT");
			 lStrBuff.append(",ITEMTYPE_CODE");
			 
			lStrBuff.append(" FROM ");
			lStrBuff.append(this.mWFSchema);
			// REQID is concatenated into the SQL text rather than bound, so it must be a plain
			// numeric request id.
			lStrBuff.append("OW_ITEMTYPE_WORK WHERE REQID=");
			lStrBuff.append(lProductEntity.getReqID());

			if (mLog.isDebugEnabled())
				mLog.debug("Query in insertRecord :" + lStrBuff.toString());

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lItemTypeId);
			// Parameters 1 and 2 are always the item type id: the ITEMTYPEID value and the
			// PARENTITEMTYPEID value, so a new product is its own parent. Parameter numbers after
			// these shift by one depending on whether the view-name placeholder was emitted above.
			lPrepareStatement.setInt(2, lItemTypeId);
			// With a product view the placeholders run: 3 = view name as DBATTRIBUTENAME, 4 =
			// checker, 5 = checker date, 6 = product id. Without one they run 3 = checker, 4 =
			// date, 5 = product id. The order must match the placeholders appended in the SELECT
			// list.
			if (lProductViewName != null) {
				lPrepareStatement.setString(3, lProductViewName);
				lPrepareStatement.setString(4, lProductEntity.getCheckerID());
				lPrepareStatement.setTimestamp(5, lTransactionTime);
				// The product-id placeholder exists only when getOperationId() is 0. For an
				// operation, PRODUCT_ID is copied from the work row and no parameter 6 (or 5) is
				// bound.
				if(lProductEntity != null && lProductEntity.getOperationId()==0){
					lPrepareStatement.setInt(6,lItemTypeId);
				}
			} else {
				lPrepareStatement.setString(3, lProductEntity.getCheckerID());
				lPrepareStatement.setTimestamp(4, lTransactionTime);
				if(lProductEntity != null && lProductEntity.getOperationId()==0){
					lPrepareStatement.setInt(5,lItemTypeId);
				}
			}

			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

			StringBuffer lStrRefBuff5 = new StringBuffer();
			lStrRefBuff5.append("INSERT INTO ");
			lStrRefBuff5.append(this.mWFSchema);
			lStrRefBuff5.append(
					"TB_MAINT_ENTITY_PROP_MASTER ( PRODUCT_ID, CACHE_REQUIRED_FLAG, EVICTION_ALGORITHM, CACHE_SIZE, AUTO_AUTHORIZE_FLAG, CACHE_TIMETOIDLE, ");
			lStrRefBuff5.append(
					" MAKERID, MAKERDATE, CHECKERID, CHECKERDATE,SEARCHFIELD_MAKERID,SEARCHFIELD_CHECKERID,SEARCHFIELD_MAKERDATE,SEARCHFIELD_CHECKERDATE,MOD_SEARCH_QUERY,DEL_SEARCH_QUERY");
			lStrRefBuff5.append(")");

			lStrRefBuff5.append("SELECT ");
			lStrRefBuff5.append("? ,CACHE_REQUIRED_FLAG,EVICTION_ALGORITHM,CACHE_SIZE,AUTO_AUTHORIZE_FLAG, CACHE_TIMETOIDLE, ");
			lStrRefBuff5.append(" MAKERID,MAKERDATE ,");
			lStrRefBuff5.append("?,?,");
			lStrRefBuff5.append("SEARCHFIELD_MAKERID,SEARCHFIELD_CHECKERID,SEARCHFIELD_MAKERDATE,SEARCHFIELD_CHECKERDATE,MOD_SEARCH_QUERY,DEL_SEARCH_QUERY ");
			lStrRefBuff5.append(" FROM ");
			lStrRefBuff5.append(this.mWFSchema);
			lStrRefBuff5.append("TB_MAINT_ENTITY_PROP_WORK WHERE REQID=");
			lStrRefBuff5.append(lProductEntity.getReqID());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrRefBuff5.toString());
			}
			lRefPrepareStatement5 = pConn.prepareStatement(lStrRefBuff5.toString());

			lRefPrepareStatement5.setInt(1, lItemTypeId);
			lRefPrepareStatement5.setString(2, lProductEntity.getCheckerID());
			lRefPrepareStatement5.setTimestamp(3, lTransactionTime);

			lRefPrepareStatement5.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog.debug("After Insert Query to mastert:" + lStrRefBuff5.toString());
			}
			// For non-indexer requests the attribute source is the entity's own DbAttriName. This
			// means updateAttributeTable receives a null name when that is unset and then inserts
			// no attributes.
			if (isIndexerApp) {
				lProductEntity.setAttributesName(lAttributesName);
			} else {
				lProductViewName = lProductEntity.getDbAttriName();
			}

			lProductEntity.setProductId(lItemTypeId);

			this.updateAttributeTable(pConn, lProductViewName, lProductEntity, lTransactionTime, isIndexerApp);
			this.insertPriority(pConn, lItemTypeId, "Default", 0);
			// Reference products copy their reference tables; other products copy transaction and master tables
			if (lProductEntity.getProductType() != null && lProductEntity.getProductType().trim().length() > 0
					&& "Y".equalsIgnoreCase(lProductEntity.getProductType())) {

				this.insertProductReferenceMaster(pConn, lProductEntity.getReqID(), lItemTypeId);
				this.insertProductReferenceMappingMaster(pConn, lProductEntity.getReqID(), lItemTypeId);

			} else if (lProductEntity.getProductType() == null
					|| "N".equalsIgnoreCase(lProductEntity.getProductType())) {

				insertProductTransactionTablesIntoMaster(pConn, lProductEntity.getReqID(), lItemTypeId);
				insertProductMasterTablesIntoMaster(pConn, lProductEntity.getReqID(), lItemTypeId);

			}

			// Entity and country rows are promoted last, under the same product id and checker
			// stamp.
			StringBuffer lStrEntBuff = new StringBuffer();
			lStrEntBuff.append("INSERT INTO ");
			lStrEntBuff.append(this.mWFSchema);
			lStrEntBuff.append(
					"OW_PRODUCT_ENTITY_MASTER (PRODUCT_ID, ENTITY_CODE, ENTITYLABEL , COUNTRY_CODE, COUNTRY_NAME, ");
			lStrEntBuff.append(
					" MAKER_ID,MAKER_DATE,AUTHORISER_ID,AUTHORISED_DATE");
			lStrEntBuff.append(" ,ARCHIVEMODE,DATARETENTIONPERIOD,DATARETENTIONPERIODUNIT");
			lStrEntBuff.append(")");	
			
			lStrEntBuff.append("SELECT  ");
			lStrEntBuff.append("?, ENTITY_CODE, ENTITYLABEL, COUNTRY_CODE,COUNTRY_NAME,");
			lStrEntBuff.append(" MAKER_ID,MAKER_DATE,");
			lStrEntBuff.append(" ?,");
			lStrEntBuff.append(" ? ");
			lStrEntBuff.append(" ,ARCHIVEMODE,DATARETENTIONPERIOD,DATARETENTIONPERIODUNIT");
			lStrEntBuff.append(" FROM ");
			lStrEntBuff.append(this.mWFSchema);
			lStrEntBuff.append(" OW_PRODUCT_ENTITY_WORK WHERE REQID=");
			lStrEntBuff.append(lProductEntity.getReqID());

			if (mLog.isDebugEnabled())
				mLog.debug("Query in insertRecord :" + lStrEntBuff.toString());

			lPrepareStatement = pConn.prepareStatement(lStrEntBuff.toString());
			lPrepareStatement.setInt(1, lItemTypeId);
			lPrepareStatement.setString(2, lProductEntity.getCheckerID());
			lPrepareStatement.setTimestamp(3, lTransactionTime);
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
			
		} catch (OWException owe) {
			mLog.fatal("Exception in validating Product " + owe.getMessage());
			throw owe;
		} catch (OWFatalException owe) {
			mLog.fatal("Exception in validating Product " + owe.getMessage());
			throw owe;
		} catch (SQLException e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-1002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lRst != null)
					lRst.close();
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				if (lRefPrepareStatement5 != null)
					lRefPrepareStatement5.close();
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

	}

	/**
	 * Replaces all OW_ATTRIBUTE rows for the product. Existing rows are deleted first, then one
	 * row is inserted per comma-separated attribute name with the matching type and column width.
	 * If the view name is null or the name or type list is empty, the product ends up with no
	 * attributes.
	 */
	private void updateAttributeTable(Connection pConn, String lProductViewName, Product_Entity lProductEntity,
			Timestamp lTransactionTime, boolean isIndexerApp) throws OWException, OWFatalException {

		String lAttrNameData = "";
		String lAttrTypeData = "";
		String l_s_ColWidth = "";
		Vector vAttrNameData = new Vector();
		Vector vAttrTypeData = new Vector();
		Vector vAttrWidth = new Vector();
		HashMap hmColDetail = new HashMap();
		Object[] ob = (Object[]) null;
		StringBuffer lStrBuff = null;
		PreparedStatement lPrepareStatement = null;
		int lItemTypeId = 0;
		int lAttributeId = 0;
		int lRowDeleted = 0;
		int i = 0;

		try {
			lItemTypeId = lProductEntity.getProductId();
			lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ").append(this.mWFSchema).append("OW_ATTRIBUTE WHERE ITEMTYPEID = ")
					.append(lItemTypeId);
			if (mLog.isDebugEnabled())
				mLog.debug(lStrBuff);

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lRowDeleted = lPrepareStatement.executeUpdate();

			if (mLog.isDebugEnabled())
				mLog.debug("lRowDeleted : " + lRowDeleted);

			DBResourceUtil.closeResource(lPrepareStatement);

			if (lProductViewName != null) {
				lAttrNameData = lProductEntity.getAttributesName();
				// Column details come back keyed by "0", "1", ... so the loop below can walk them
				// in column order.
				hmColDetail = this.getColumnsDetailsForTable(pConn, lProductViewName, lAttrNameData);
				// The indexer flow takes field types from the database columns. Otherwise it uses
				// the types supplied on the entity, which must list the same number of entries as
				// the names.
				if (isIndexerApp) {
					lAttrTypeData = "";
				} else {

					lAttrNameData = lProductEntity.getAttributesName();
					lAttrTypeData = lProductEntity.getAttributeType();
				}
				// Column details are keyed by position; index 1 holds the type, index 2 the width
				for (i = 0; i < hmColDetail.size(); i++) {
					ob = (Object[]) hmColDetail.get(String.valueOf(i));
					// The width string starts with a leading comma, e.g. ",10,20". StringTokenizer
					// drops the empty first token, so the widths still line up with the names by
					// index.
					l_s_ColWidth = l_s_ColWidth + "," + ob[2].toString();

					if (isIndexerApp) {
						if (lAttrTypeData.length() > 0) {
							lAttrTypeData = lAttrTypeData + ",";
						}
						lAttrTypeData = lAttrTypeData + ob[1].toString();
					}
				}
			}

			if (mLog.isDebugEnabled())
				mLog.debug("lAttrNameData: " + lAttrNameData + " ; lAttrTypeData: " + lAttrTypeData);

			// Both lists must be non-empty. A null or blank type list skips the insert entirely,
			// leaving the product with the attributes deleted and none added.
			if (lAttrNameData != null && lAttrNameData.length() > 0 && lAttrTypeData != null
					&& lAttrTypeData.length() > 0) {

				StringTokenizer stToken = null;
				Timestamp lCheckerDate = lTransactionTime;

				// Split the attribute names
				stToken = new StringTokenizer(lAttrNameData, ",");
				i = 0;

				while (stToken.hasMoreTokens()) {
					vAttrNameData.add(stToken.nextToken());
					i++;
				}

				// Split the attribute types
				stToken = new StringTokenizer(lAttrTypeData, ",");
				i = 0;

				while (stToken.hasMoreTokens()) {
					vAttrTypeData.add(stToken.nextToken());
					i++;
				}

				// Split the attribute widths
				stToken = new StringTokenizer(l_s_ColWidth, ",");
				i = 0;

				while (stToken.hasMoreTokens()) {
					vAttrWidth.add(stToken.nextToken());
					i++;
				}

				lStrBuff = new StringBuffer();

				lStrBuff.append("INSERT INTO ");
				lStrBuff.append(this.mWFSchema);
				lStrBuff.append(
						"OW_ATTRIBUTE (ATTRIBUTEID, OBJECTTYPE, ITEMTYPEID, ATTRIBUTENAME, VIEWABLE, FIELDTYPE, MAKERID, MAKERDATE, CHECKERID, CHECKERDATE, FIELDWIDTH)");
				lStrBuff.append("VALUES(");
				lStrBuff.append("?,?,?,?,?,?,?,?,?,?,?)");
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

				if (mLog.isDebugEnabled())
					mLog.debug("Size .........*....." + vAttrNameData.size());

				// Names, types and widths are matched by index. A shorter type or width list
				// throws an index exception, which is reported as a fatal error. Each type must
				// parse as an integer.
				for (i = 0; i < vAttrNameData.size(); i++) {

					// Each attribute takes a fresh sequence id, and all rows are sent as one
					// batch.
					lAttributeId = getNewId(pConn, "OW_SEQ_ATTRIBUTE_ID");
					if (mLog.isDebugEnabled())
						mLog.debug("lAttributeId=" + lAttributeId + " lItemTypeId=" + lItemTypeId + " vAttrNameData: "
								+ vAttrNameData.get(i).toString() + " vAttrTypeData: "
								+ vAttrTypeData.get(i).toString());
					lPrepareStatement.setInt(1, lAttributeId);
					lPrepareStatement.setString(2, "F");
					lPrepareStatement.setInt(3, lItemTypeId);
					lPrepareStatement.setString(4, vAttrNameData.get(i).toString());
					lPrepareStatement.setString(5, "Y");
					lPrepareStatement.setInt(6, Integer.parseInt(vAttrTypeData.get(i).toString()));
					lPrepareStatement.setString(7, lProductEntity.getMakerID());
					lPrepareStatement.setDate(8, lProductEntity.getMakerDate());
					lPrepareStatement.setString(9, lProductEntity.getCheckerID());
					// Every attribute carries the same transaction time as its checker date,
					// matching the item type rows promoted above.
					lPrepareStatement.setTimestamp(10, lCheckerDate);
					lPrepareStatement.setString(11, vAttrWidth.get(i).toString());
					lPrepareStatement.addBatch();

				}
				if (mLog.isDebugEnabled())
					mLog.debug("Query in insertRecord :" + lAttributeId);

				int[] num_rows = lPrepareStatement.executeBatch();
				if (mLog.isDebugEnabled())
					mLog.debug("Num of rows inserted :: " + num_rows.length);
				DBResourceUtil.closeResource(lPrepareStatement);
			}

		} catch (OWFatalException e) {
			mLog.fatal("FatalExceptin in updateAttributeTable" + e.getMessage());
			throw e;
		} catch (SQLException e) {
			mLog.fatal("SQLException in updateAttributeTable", e);
			OWException owe = new OWException("WF-10002");
			owe.initCause(e);
			throw owe;
		} catch (Exception e) {
			OWFatalException owfe = new OWFatalException();
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement = null;
		}
	}

  public final HashMap getColumnsDetailsForTable(Connection pConn, String pTableName,
      String pFieldNameList) throws OWFatalException {
  ArrayList lFieldList = null;
    PreparedStatement lPreparedStatement = null;
    ResultSetMetaData lResultSetMetaData = null;
    ResultSet lResultSet = null;
    Object[] obColumn = (Object[]) null;
    int iNoOfCol = 0;
    HashMap hmColDetails = new HashMap();
    String colName = null;
    String colType = null;
    int l_i_ColWidth = 0;
    int colTypeValue = 0;
    try{
      if (mLog.isDebugEnabled()) {
        mLog.debug("getColumnsDetailsForTable ,pTableName: " + pTableName+" , pFieldNameList:"+pFieldNameList);
      }
      StringBuffer lSqlQuery = new StringBuffer();
      if (pFieldNameList != null)
       {
        lSqlQuery.append("SELECT ").append(pFieldNameList).append(" FROM ");
        lSqlQuery.append(mAppSchema+pTableName);
        lSqlQuery.append(" WHERE 1 = 2");
        lFieldList = splitString(pFieldNameList, ",");
        if (mLog.isDebugEnabled()) {
          mLog.debug("getColumnsDetailsForTable : Sql Query : " + lSqlQuery.toString());
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("getColumnsDetailsForTable : pTableName : " + pTableName);
          }
        
       
        lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
        lResultSet = lPreparedStatement.executeQuery();
        lResultSetMetaData = lResultSet.getMetaData();
        iNoOfCol = lResultSetMetaData.getColumnCount();
        if (mLog.isDebugEnabled()) {
            mLog.debug("getColumnsDetailsForTable : iNoOfCol : " + iNoOfCol);
          }
        for (int i = 0; i < iNoOfCol; i++) {
          obColumn = new Object[4];
          colName = (String)lFieldList.get(i); 
          colType = lResultSetMetaData.getColumnTypeName(i + 1);
          l_i_ColWidth = lResultSetMetaData.getColumnDisplaySize(i + 1);
          colTypeValue = 0;
          if (mLog.isDebugEnabled()) {
            mLog.debug("colName: " + colName);
           }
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
          hmColDetails.put(String.valueOf(i), obColumn);
        }
        if (mLog.isDebugEnabled()) {
          mLog.debug("getColumnsDetailsForTable : No of columns" + hmColDetails.size());
        }
        return hmColDetails;
      }
      else
  	  { 
  		throw new OWFatalException("pFieldNameList is empty or null");  
  	  }
    }
    catch(OWFatalException e){
      mLog.fatal("OWFatalException  in getColumnsDetailsForTable :" + e.getMessage()); 
      throw e;
    }
    catch(SQLException se)
    {
		mLog.fatal("SQLException Error in getColumnsDetailsForTable :",se);
		throw new OWFatalException("WF-1002");
	}
    catch(Exception e)
	{
		mLog.fatal("Error in getColumnsDetailsForTable :",e);
		throw new OWFatalException("WF-1001");
	}
    finally{
    	try { 
            if (lResultSet != null) {
              lResultSet.close();
            } 
           } catch (Exception e) { 
        	   mLog.fatal("getColumnsDetailsForTables ERROR while closing the Statement ",e);
           } 
           try { 
        	   if (lPreparedStatement != null) {
        		   lPreparedStatement.close();
        	   } 
           } catch (Exception e) { 
        	   mLog.fatal("getColumnsDetailsForTables ERROR while closing the Statement ",e);
           }  
    }
    
  }


  private ArrayList splitString(String pString, String pSeparator)
  {
    ArrayList lStringList = new ArrayList();
    String lUpdateString = pString;
    String lTemp = null;
    int lIndex = 0;
    while (lUpdateString.indexOf(pSeparator) >= 0) {
      lIndex = lUpdateString.indexOf(pSeparator);
      lTemp = lUpdateString.substring(0, lIndex);
      lStringList.add(lTemp);
      lUpdateString = lUpdateString.substring(lIndex + 1);
      if (mLog.isDebugEnabled())
        mLog.debug("lUpdateString: " + lUpdateString + "  ; " + "lTemp: " + lTemp);
    }
    if (mLog.isDebugEnabled()) {
      mLog.debug("lUpdateString: " + lUpdateString);
    }
    lStringList.add(lUpdateString);
    return lStringList;
  }
  /**
   * Deletes the product of the entity's request from the master tables.
   *
   * @param pConn
   * @param pEntity
   * @throws OWFatalException
   */
  @Override
  protected void deleteRecord(Connection pConn, IEntity pEntity)
      throws OWException, OWFatalException
  {
    PreparedStatement lPrepareStatement = null;
    PreparedStatement lRefPrepareStatement6 = null;
    PreparedStatement lEPrepareStatement = null;
    ResultSet lRst = null;
    String lItemTypeId = "";
    DataFieldStore lDataFieldStore = new DataFieldStore();
    if(mLog.isDebugEnabled()) mLog.debug("Inside store deleteRecord");
    try {
      StringBuffer lSqlQuery = new StringBuffer();
    	//get the record based on the req id
    	lSqlQuery.append("SELECT ITEMTYPEID ");
      lSqlQuery.append(",REFERENCE_DATA_ENTITY");
    	lSqlQuery.append(" FROM ");
    	lSqlQuery.append(mWFSchema);
    	lSqlQuery.append("OW_ITEMTYPE_WORK");
    	lSqlQuery.append(" WHERE REQID= ");
    	lSqlQuery.append(pEntity.getReqID());
      if(mLog.isDebugEnabled()) mLog.debug(lSqlQuery);
    	lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
    	lRst = lPrepareStatement.executeQuery();
      Product_Entity lProductEntity = (Product_Entity)pEntity;	
    	if (lRst.next()) { 
    		lItemTypeId = lRst.getString(1);
              lProductEntity.setProductType(lRst.getString("REFERENCE_DATA_ENTITY"));
    	}
    	StringBuffer lStrBuff=new StringBuffer();
      lStrBuff = lStrBuff.append(
          "DELETE FROM ");
      lStrBuff=lStrBuff.append(mWFSchema);
      lStrBuff = lStrBuff.append("OW_ITEMTYPE WHERE ITEMTYPEID=");
      lStrBuff=lStrBuff.append(lItemTypeId);

      
      lPrepareStatement=pConn.prepareStatement(lStrBuff.toString());
      if(mLog.isDebugEnabled()) mLog.debug("Query in doDelete" + lStrBuff.toString());
      lPrepareStatement.executeUpdate();
        
      //Code for deleting data from the TB_MAINT_ENTITY_PROP_MASTER table
      StringBuffer lStrRefBuff6=new StringBuffer();
      lStrRefBuff6=lStrRefBuff6.append("DELETE FROM ");
      lStrRefBuff6=lStrRefBuff6.append(mWFSchema);
      lStrRefBuff6 = lStrRefBuff6.append("TB_MAINT_ENTITY_PROP_MASTER WHERE PRODUCT_ID=");
      lStrRefBuff6=lStrRefBuff6.append(lItemTypeId);
      lRefPrepareStatement6=pConn.prepareStatement(lStrRefBuff6.toString());
      if(mLog.isDebugEnabled()) mLog.debug("Query in doDelete" + lStrRefBuff6.toString());
      lRefPrepareStatement6.executeUpdate();
      if(lProductEntity!=null&&lProductEntity.getProductType()!=null&&lProductEntity.getProductType().trim().length()>0
            &&"Y".equalsIgnoreCase(lProductEntity.getProductType()))
      {
        lStrBuff=new StringBuffer();
        lStrBuff.append(new StringBuilder("DELETE FROM ").append(mWFSchema).append("TB_PROD_REF_MAPPING_MASTER WHERE PRODUCT_ID =").toString()).append(lItemTypeId);
        if(mLog.isDebugEnabled()) mLog.debug("deleteRecord : "+lStrBuff.toString()+" PRODUCT_ID : "+lItemTypeId);
        lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
        lPrepareStatement.executeUpdate();
        if(lPrepareStatement!=null)
          lPrepareStatement.close();
        
        lStrBuff=new StringBuffer();
        lStrBuff.append(new StringBuilder("DELETE FROM ").append(mWFSchema).append("TB_PRODUCT_REF_MASTER WHERE PRODUCT_ID =").toString()).append(lItemTypeId);
        if(mLog.isDebugEnabled()) mLog.debug("deleteRecord : "+lStrBuff.toString()+" PRODUCT_ID : "+lItemTypeId);
        lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
        lPrepareStatement.executeUpdate();
      }
      else
      {
        deleteFromProductTransactionTable(pConn,lItemTypeId!=null?Integer.parseInt(lItemTypeId):0);
        deleteFromProductMasterTable(pConn,lItemTypeId!=null?Integer.parseInt(lItemTypeId):0);
      }
      StringBuffer lStrEBuff=new StringBuffer();
      lStrEBuff.append("DELETE FROM ");
      lStrEBuff.append(mWFSchema);
      lStrEBuff.append("OW_PRODUCT_ENTITY_MASTER WHERE PRODUCT_ID=");
      lStrEBuff.append(Integer.parseInt(lItemTypeId));
      lEPrepareStatement=pConn.prepareStatement(lStrEBuff.toString());
      if(mLog.isDebugEnabled()) mLog.debug("Query in delete Entity :" + lStrEBuff.toString());
      lEPrepareStatement.executeUpdate();
      
            lDataFieldStore.deleteRecord(pConn,Integer.parseInt(lItemTypeId),true);
    	
    	}catch (SQLException e){ 
    		mLog.fatal("Exception in deleting data from database", e);
    		OWFatalException owfe = new OWFatalException("WF-1002");
    		owfe.initCause(e);
    		throw owfe;
    	}
    	catch (Exception e) { 
    			mLog.fatal("Exception in deleting data From database", e);
    			OWFatalException owfe = new OWFatalException("WF-10001");
    			owfe.initCause(e);
       			throw owfe;
    		}finally {
        	try { 
            if (lPrepareStatement != null) 
              lPrepareStatement.close();
              if (lRefPrepareStatement6 != null) 
                  lRefPrepareStatement6.close();
          }  catch (Exception e) { 
        		  mLog.fatal("Exception in finally", e);
          	}   
        }
       	mLog.debug("Record inserted in Request table");
	}
  protected void deleteFromRequestTable(Connection pConn, int pReqID)
      throws OWException, OWFatalException
  {
  	PreparedStatement lPrepareStatement = null;
    PreparedStatement lRefPrepareStatement7 = null;
    PreparedStatement lEPrepareStatement = null;
  	ResultSet lRst = null;
    try{
    	StringBuffer lStrBuff=new StringBuffer();
        StringBuffer lSqlQuery = new StringBuffer();
        lSqlQuery.append("SELECT REFERENCE_DATA_ENTITY");
        lSqlQuery.append(" FROM ");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append("OW_ITEMTYPE_WORK");
        lSqlQuery.append(" WHERE REQID= ");
        lSqlQuery.append(pReqID);
        if(mLog.isDebugEnabled()) mLog.debug(lSqlQuery);
        lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
        lRst = lPrepareStatement.executeQuery();
        String referenceEntity="N";
        if(lRst.next()){
          referenceEntity =lRst.getString("REFERENCE_DATA_ENTITY");
        }
    	lStrBuff.append("DELETE FROM ");
    	lStrBuff=lStrBuff.append(mWFSchema);
    	lStrBuff=lStrBuff.append("OW_ITEMTYPE_WORK WHERE REQID=");
	    lStrBuff=lStrBuff.append(pReqID);
      
	    lPrepareStatement=pConn.prepareStatement(lStrBuff.toString());
	    if(mLog.isDebugEnabled()) mLog.debug("Query in delete request:" + lStrBuff.toString());
	    lPrepareStatement.executeUpdate();

		lStrBuff = new StringBuffer();
		lStrBuff.append("DELETE FROM ");
		lStrBuff.append(mWFSchema);
		lStrBuff.append("TB_PRODUCT_DOCTYPE_WORK WHERE REQID=");
		lStrBuff.append(pReqID);

		lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
		if(mLog.isDebugEnabled()) mLog.debug("Query in delete request from TB_PRODUCT_DOCTYPE_WORK: "+lStrBuff.toString());
		lPrepareStatement.executeUpdate();
         //Code for deleting data from the TB_MAINT_ENTITY_PROP_WORK table
          StringBuffer lStrRefBuff7=new StringBuffer();
          lStrRefBuff7=lStrRefBuff7.append("DELETE FROM ");
          lStrRefBuff7=lStrRefBuff7.append(mWFSchema);
          lStrRefBuff7 = lStrRefBuff7.append("TB_MAINT_ENTITY_PROP_WORK WHERE REQID=");
          lStrRefBuff7=lStrRefBuff7.append(pReqID);
          lRefPrepareStatement7=pConn.prepareStatement(lStrRefBuff7.toString());
          if(mLog.isDebugEnabled()) mLog.debug("Query in delete request from TB_MAINT_ENTITY_PROP_WORK:" + lStrRefBuff7.toString());
          lRefPrepareStatement7.executeUpdate();
          if(mLog.isDebugEnabled()) mLog.debug("After Delete Query in delete request from TB_MAINT_ENTITY_PROP_WORK:" + lStrRefBuff7.toString());
          if(isIndexerApplication(pConn)){
            DataFieldStore lDataFieldStore=new DataFieldStore();
            lDataFieldStore.deleteFromRequestTable(pConn,pReqID,true);
          }
          if(referenceEntity!=null&&referenceEntity.trim().length()>0 &&referenceEntity.equalsIgnoreCase("Y"))
          {
           deleteFromProductRefMappingRequestTable(pConn,pReqID);

            //Method to delete to TB_PRODUCT_REF_REQUEST TAble
            deleteFromProductRefRequestTable(pConn,pReqID);
          }
          else
          {
            deleteFromProductTransactionTablesWork(pConn,pReqID);
            deleteFromProductMasterTablesWork(pConn,pReqID);
          }
        StringBuffer lStrEBuff=new StringBuffer();
        lStrEBuff.append("DELETE FROM ");
        lStrEBuff.append(mWFSchema);
        lStrEBuff.append("OW_PRODUCT_ENTITY_WORK WHERE REQID=");
        lStrEBuff.append(pReqID);
        lEPrepareStatement=pConn.prepareStatement(lStrEBuff.toString());
        if(mLog.isDebugEnabled()) mLog.debug("Query in delete Entity request:" + lStrEBuff.toString());
        lEPrepareStatement.executeUpdate();
  }catch (OWFatalException e){
    mLog.fatal("Exception in deleting data from database" + e);
    throw e;
  }catch (OWException e){
    mLog.fatal("Exception in deleting data from database" + e);
    throw e;
  }
  catch (SQLException e){ 
      mLog.fatal("Exception in deleting data from database", e);
      OWFatalException owfe = new OWFatalException("WF-1002");
      owfe.initCause(e);
      throw owfe;
   }
  catch (Exception e) { 
      mLog.fatal("Exception in inserting data in database", e);
      OWFatalException owfe = new OWFatalException("WF-10001");
      owfe.initCause(e);
         throw owfe;
    }
  finally {
  try {
    if (lPrepareStatement != null){
      lPrepareStatement.close();
    }
      if (lRefPrepareStatement7 != null) 
          lRefPrepareStatement7.close();
  }catch (Exception e){ 
    mLog.fatal("Exception in finally", e);
   }
  }
  }
  
  
  
  /**
   * This function returns the next value of the given sequence
   * @param pConn
   * @param pSeqName
   * @return int
   */
  public final int getNewId(Connection pConn, String pSeqName) throws Exception {
    PreparedStatement lPs = null;
    StringBuffer lSb = new StringBuffer();
    ResultSet lRs = null;
      int lRet = 0;
    lSb.append(new StringBuilder("SELECT ").append(mWFSchema).append(pSeqName).append(".NEXTVAL from DUAL").toString());
    try {
      lPs = pConn.prepareStatement(lSb.toString());
      lRs = lPs.executeQuery();
      while (lRs.next()) {
         lRet = lRs.getInt(1);
      }
      return lRet; 
    } 
    catch (SQLException se){ 
        mLog.fatal("SQLException Error in getNewId :",se);
        throw new OWFatalException("WF-1002");
      }
    catch (Exception e) { 
      mLog.fatal("Error in getNewId :", e);
      throw new OWFatalException("WF-1001");
      }
    finally {
        try { 
          if (lRs != null) { 
            lRs.close();
          } 
         } catch (Exception e) { 
          mLog.fatal("getNewId Error in closing the resultset",e);
         } 
         try { 
          if (lPs != null) { 
            lPs.close();
          } 
         } catch (Exception e) { 
          mLog.fatal("getNewId Error in closing the prepare statement",e);
         } 
        } 
    }
  
  /**
   * This function sets the productId to all the multilang records
   */
  private void setMultiLingualData(Product_Entity pProduct_Entity){
  	if(mLog.isDebugEnabled()) mLog.debug("Entering setMultiLingualData pProduct_Entity :" + pProduct_Entity);
  	WFMultiLang_Entity[] lWFMultiLang_EntityArr = pProduct_Entity.getMultiLangObject();
  	for(int i=0;i<lWFMultiLang_EntityArr.length;i++){
  		lWFMultiLang_EntityArr[i].setElementId(pProduct_Entity.getProductId());
  	}
  	pProduct_Entity.setMultiLangObject(lWFMultiLang_EntityArr); 
  	if(mLog.isDebugEnabled()) mLog.debug("Leaving setMultiLingualData pProduct_Entity :" + pProduct_Entity);
  	
  }

   /**
    * inserts the attached doc types of a product into product_doctype_work table
    * @param pConn
    * @param pReqId
    * @param pItemTypeId
    * @param pDocTypeProdDetails
    * @param pMakerId
    * @param pMakerDate
    * @throws OWFatalException
    * @throws OWException
    */
   private void insertAttachedDocTypeIntoWorkTable(Connection pConn, int pReqId, int pItemTypeId, String pDocTypeProdDetails,
         String pMakerId, Timestamp pMakerDate) throws OWFatalException, OWException {
      if (mLog.isDebugEnabled()) {
         mLog.debug("Inside insertIntoWorkTable " + ", pReqId:" + pReqId + " ,pItemTypeId:" + pItemTypeId);
      }
      PreparedStatement lPrepareStatement = null;
      ArrayList lDocTypeProdDetail = null;
      //lUpdateCount to store the return value of executeupdate
      int lUpdateCount = 0;
      //The array used to store number of rows updated by each entry
      int[] lUpdateCounts = (int[]) null;
      //declare the object for tokenizer
      StringTokenizer lStrTokenizerIsUnique = null;
      String lIsMaster = null;
      String lIsUnique = null;
      String lPublicTemplate = null;
      StringBuffer lSqlSrting = null;
      try {
         //delete the existing doc types in that request
         lSqlSrting = new StringBuffer();
         // Every previous work row of the request is removed first, so the insert below fully
         // replaces the set instead of merging with it.
         lSqlSrting.append("DELETE FROM ").append(mWFSchema).append("TB_PRODUCT_DOCTYPE_WORK ");
         lSqlSrting.append(" WHERE REQID= ?");
         if (mLog.isDebugEnabled()) {
            mLog.debug(lSqlSrting.toString());
         }
         lPrepareStatement = pConn.prepareStatement(lSqlSrting.toString());
         lPrepareStatement.setInt(1, pReqId);
         lUpdateCount = lPrepareStatement.executeUpdate();
         if (mLog.isDebugEnabled()) {
            mLog.debug("Rows deleted: " + lUpdateCount);
         }
         DBResourceUtil.closeResource(lPrepareStatement);

         // This check runs after the delete, so passing null or blank details clears the request's
         // work rows without inserting any.
         if ((pDocTypeProdDetails == null) || (pDocTypeProdDetails.trim().length() == 0)) {
            if (mLog.isDebugEnabled()) {
               mLog.debug("Leaving insertIntoWorkTable");
            }
            return;
         }
         //Get the query and Prepare the statement for inserting the attached doc types
         lSqlSrting = new StringBuffer();
         lSqlSrting.append("INSERT INTO ").append(mWFSchema);
         lSqlSrting
               .append("TB_PRODUCT_DOCTYPE_WORK (REQID , PRODUCT_ID , DOCTYPE_ID , DOCTYPE_NAME, IS_MASTER, MAKER_ID , MAKER_DATE,IS_UNIQUE,IS_PUB_TEMPLATE_ALLOWED)");
         // The INSERT copies the doc type id and name from TB_CATEGORY, so an id that has no
         // category row adds no row rather than failing. It is the last placeholder, ?8, that
         // filters on CATEGORYID, which is why it is bound after the seven column values.
         lSqlSrting.append(" SELECT ?,? PRODUCT_ID,CATEGORYID , CATEGORYDESC , ? , ? ,?,?,?");
         lSqlSrting.append(" FROM TB_CATEGORY WHERE CATEGORYID = ?");
         if (mLog.isDebugEnabled()) {
            mLog.debug(lSqlSrting.toString());
         }
         lPrepareStatement = pConn.prepareStatement(lSqlSrting.toString());
         // Each ";"-separated entry is one doc type, split on "," into at least five fields: index
         // 0 is the category id, 2 is the unique flag, 3 is the master flag and 4 is the
         // public-template flag. Index 1 is never read. An entry with fewer than five fields fails
         // on get() and surfaces as WF-10001.
         lStrTokenizerIsUnique = new StringTokenizer(pDocTypeProdDetails, ";");
         while (lStrTokenizerIsUnique.hasMoreTokens()) {
            //tokenize the string and add the value to the prepared statement
            lDocTypeProdDetail = splitString(lStrTokenizerIsUnique.nextToken(), ",");
            if (mLog.isDebugEnabled()) {
               // The logged values do not match the bound ones: "N" stands in for IS_MASTER, and
               // the unique and template flags are left out. Treat this line as an approximation
               // of the statement.
               mLog.debug(DBResourceUtil.logPreparedStatement(lSqlSrting.toString(), new String[] { String.valueOf(pReqId),
                     String.valueOf(pItemTypeId), "N", pMakerId, pMakerDate.toString(), (String) lDocTypeProdDetail.get(0) }));
            }
            lIsUnique = (String) lDocTypeProdDetail.get(2);
            lIsMaster = (String) lDocTypeProdDetail.get(3);
            lPublicTemplate = (String) lDocTypeProdDetail.get(4);
            if (mLog.isDebugEnabled()) {
               mLog.debug("lIsUnique:" + lIsUnique + " lIsMaster:" + lIsMaster);
               mLog.debug(" lPublicTemplate:" + lPublicTemplate);
            }
            // A null fourth field throws NullPointerException here, which the generic catch turns
            // into WF-10001. The flag is compared case-insensitively, so "y" also counts as
            // master.
            if (lIsMaster.equalsIgnoreCase("Y")) {
               // The product is validated again for every entry flagged as master, not just once.
               validateProductDetails(pConn, pItemTypeId);
            }
            lPrepareStatement.setInt(1, pReqId);
            lPrepareStatement.setInt(2, pItemTypeId);
            lPrepareStatement.setString(3, lIsMaster);
            lPrepareStatement.setString(4, pMakerId);
            lPrepareStatement.setTimestamp(5, pMakerDate);
            lPrepareStatement.setString(6, lIsUnique);
            lPrepareStatement.setString(7, lPublicTemplate);
            // A non-numeric id throws NumberFormatException, which the generic catch wraps as
            // WF-10001 rather than the SQL code WF-10002.
            lPrepareStatement.setInt(8, Integer.parseInt((String) lDocTypeProdDetail.get(0)));

            lPrepareStatement.addBatch();
         }
         // Rows are only written here, once all entries have parsed and validated. A failure in a
         // later entry therefore adds no row from this batch, although the earlier delete has
         // already run on the connection.
         lUpdateCounts = lPrepareStatement.executeBatch();
      } catch (OWException owe) {
         mLog.fatal("Exception in validating Product " + owe.getMessage());
         throw owe;
      } catch (OWFatalException owe) {
         mLog.fatal("Exception in validating Product " + owe.getMessage());
         throw owe;
      } catch (SQLException sqle) {
         mLog.fatal("Exception in insertAttachedDocTypeIntoWorkTable", sqle);
         OWException owe = new OWException("WF-10002");
         owe.initCause(sqle);
         throw owe;
      } catch (Exception e) {
         mLog.fatal("Exception in insertAttachedDocTypeIntoWorkTable", e);
         OWFatalException owfe = new OWFatalException("WF-10001");
         owfe.initCause(e);
         throw owfe;
      } finally {
         DBResourceUtil.closeResource(lPrepareStatement);
      }
      if (mLog.isDebugEnabled()) {
         mLog.debug("Leaving insertIntoWorkTable");
      }
   }

   /**
    * inserts the attached doc types of a product into product_doctype_master and deletes records from product_doctype_work
    * @param pConn
    * @param pReqId
    * @param pProductId
    * @param pChackerId
    * @param pChackerDate
    * @throws OWFatalException
    * @throws OWException
    */
   private void insertAttachedDocTypeIntoMaster(Connection pConn, int pReqId, int pProductId, String pChackerId,
         Timestamp pChackerDate) throws OWFatalException, OWException {
      if (mLog.isDebugEnabled()) {
         mLog.debug("Inside insertAttachedDocTypeIntoMaster " + ", pReqId:" + pReqId + " ,pProductId:" + pProductId);
      }
      PreparedStatement lPrepareStatement = null;
      //lUpdateCount to store the return value of executeupdate
      int lUpdateCount = 0;
      StringBuffer lSqlSrting = null;
      try {
         DocType_Entity lDocEntities[] = (DocType_Entity[]) null;
         //get the attached doctypes
         lDocEntities = this.getAttachedDocTypes(pConn, pReqId, true);
         //boolean value checks whether master doctype is present
         boolean lMasterFlg = false;
         for (int i = 0; i < lDocEntities.length; i++) {
            // A row whose IS_MASTER is null throws NullPointerException here, which surfaces as
            // WF-10001.
            if (lDocEntities[i].getIsMaster().equalsIgnoreCase("Y")) {
               lMasterFlg = true;
            }
         }
         if (lMasterFlg) {
            validateProductDetails(pConn, pProductId);
         }
         //delete the existing doc types of that product
         lSqlSrting = new StringBuffer();
         // This is a full replace. Every master row of the product is deleted before the work rows
         // are copied in, so if the request has no work rows, the product ends up with no doc
         // types.
         lSqlSrting.append("DELETE FROM ").append(mWFSchema).append("TB_PRODUCT_DOCTYPE_MASTER ");
         lSqlSrting.append(" WHERE PRODUCT_ID= ?");
         if (mLog.isDebugEnabled()) {
            mLog.debug(lSqlSrting.toString());
         }
         lPrepareStatement = pConn.prepareStatement(lSqlSrting.toString());
         lPrepareStatement.setInt(1, pProductId);
         lUpdateCount = lPrepareStatement.executeUpdate();
         if (mLog.isDebugEnabled()) {
            mLog.debug("Rows deleted: " + lUpdateCount);
         }
         DBResourceUtil.closeResource(lPrepareStatement);

         //Get the query and Prepare the statement for  inserting into product_doctype_master table
         lSqlSrting = new StringBuffer();
         lSqlSrting.append("INSERT INTO ").append(mWFSchema).append("TB_PRODUCT_DOCTYPE_MASTER ");
         lSqlSrting
               .append(
                     "(PRODUCT_ID , DOCTYPE_ID ,  DOCTYPE_NAME , IS_UNIQUE ,IS_MASTER, MAKER_ID , MAKER_DATE , AUTHORISER_ID , AUTHORISED_DATE , DOC_CNTRL_FIELD,IS_PUB_TEMPLATE_ALLOWED) SELECT ");
         // Maker id and date are carried over from the work row, and only the authoriser columns
         // come from the arguments. DOC_CNTRL_FIELD is copied unchanged from the work table.
         lSqlSrting
               .append(" ? , DOCTYPE_ID , DOCTYPE_NAME, IS_UNIQUE,IS_MASTER, MAKER_ID , MAKER_DATE , ? , ? , DOC_CNTRL_FIELD,IS_PUB_TEMPLATE_ALLOWED FROM ");
         lSqlSrting.append(" TB_PRODUCT_DOCTYPE_WORK WHERE REQID=?");
         if (mLog.isDebugEnabled()) {
            mLog.debug(DBResourceUtil.logPreparedStatement(lSqlSrting.toString(), new String[] { String.valueOf(pProductId),
                  pChackerId, pChackerDate.toString(), String.valueOf(pReqId) }));
         }
         lPrepareStatement = pConn.prepareStatement(lSqlSrting.toString());
         // The parameters are bound out of order, which is harmless because each index is
         // explicit. Index 4 is the REQID filter at the end of the SELECT.
         lPrepareStatement.setInt(4, pReqId);
         lPrepareStatement.setInt(1, pProductId);
         lPrepareStatement.setString(2, pChackerId);
         lPrepareStatement.setTimestamp(3, pChackerDate);

         lPrepareStatement.executeUpdate();
         DBResourceUtil.closeResource(lPrepareStatement);
         //delete the doc types of that request from the work table
         lSqlSrting = new StringBuffer();
         // The work rows are removed only after the copy succeeds, so a failed copy leaves them in
         // place for a retry.
         lSqlSrting.append("DELETE FROM ").append(mWFSchema).append("TB_PRODUCT_DOCTYPE_WORK ");
         lSqlSrting.append(" WHERE REQID= ?");
         if (mLog.isDebugEnabled()) {
            mLog.debug(lSqlSrting.toString());
         }
         lPrepareStatement = pConn.prepareStatement(lSqlSrting.toString());
         lPrepareStatement.setInt(1, pReqId);
         lUpdateCount = lPrepareStatement.executeUpdate();
         if (mLog.isDebugEnabled()) {
            mLog.debug("Rows deleted: " + lUpdateCount);
         }
         DBResourceUtil.closeResource(lPrepareStatement);
      } catch (OWException owe) {
         mLog.fatal("Exception in validating Product " + owe.getMessage());
         throw owe;
      } catch (OWFatalException owe) {
         mLog.fatal("Exception in validating Product " + owe.getMessage());
         throw owe;
      } catch (SQLException sqle) {
         // This path and the one below throw without logging, unlike the other catch blocks in
         // this class.
         OWException owe = new OWException("WF-10002");
         owe.initCause(sqle);
         throw owe;
      } catch (Exception e) {
         OWFatalException owfe = new OWFatalException("WF-10001");
         owfe.initCause(e);
         throw owfe;
      } finally {
         DBResourceUtil.closeResource(lPrepareStatement);
      }
      if (mLog.isDebugEnabled()) {
         mLog.debug("Leaving insertAttachedDocTypeIntoMaster");
      }
   }

   /**
    * Used to retrieve the list of attached items of a request or product
    * @param pConn
    * @param pUniqueId
    * @param pIsFromWork
    * @return the attached doc types
    * @throws OWFatalException
    * @throws OWException
    */
   public DocType_Entity[] getAttachedDocTypes(Connection pConn, int pUniqueId, boolean pIsFromWork) throws OWFatalException,
         OWException {
      if (mLog.isDebugEnabled()) {
         mLog.debug("Inside getDocTypes " + ", pUniqueId:" + pUniqueId + " ,pIsFromWork:" + pIsFromWork);
      }
      PreparedStatement lPrepareStatement = null;
      ResultSet lRes = null;
      StringBuffer lSqlSrting = null;
      String lTableName = "TB_PRODUCT_DOCTYPE_MASTER";
      DocType_Entity lDocType_Entity = null;
      ArrayList lList = new ArrayList();
      DocType_Entity DocType_Entities[] = (DocType_Entity[]) null;
      int i = 0;
      try {
         //form the query to retrieve the attached items
         lSqlSrting = new StringBuffer();
         // The id is concatenated into the SQL text rather than bound. It is an int, so only
         // digits can enter the query. When pIsFromWork is true, pUniqueId is a request id;
         // otherwise it is a product id.
         if (pIsFromWork) {
            lSqlSrting
                  .append("SELECT DOCTYPE_ID, DOCTYPE_NAME, IS_UNIQUE,IS_MASTER,IS_PUB_TEMPLATE_ALLOWED FROM ").append(
                        mWFSchema).append("TB_PRODUCT_DOCTYPE_WORK WHERE REQID= ").append(pUniqueId);
         } else {
            lSqlSrting.append("SELECT DOCTYPE_ID, DOCTYPE_NAME , IS_UNIQUE,IS_MASTER,IS_PUB_TEMPLATE_ALLOWED FROM ").append(
                  mWFSchema).append("TB_PRODUCT_DOCTYPE_MASTER WHERE PRODUCT_ID = ").append(pUniqueId);
         }
         if (mLog.isDebugEnabled()) {
            mLog.debug(lSqlSrting.toString());
         }
         lPrepareStatement = pConn.prepareStatement(lSqlSrting.toString());
         lRes = lPrepareStatement.executeQuery();
         while (lRes.next()) {
            lDocType_Entity = new DocType_Entity();
            lDocType_Entity.setCategoryId(lRes.getInt(1));
            lDocType_Entity.setCategoryDesc(lRes.getString(2));
            lDocType_Entity.setIsUnique(lRes.getString(3));
            lDocType_Entity.setIsMaster(lRes.getString(4));
            lDocType_Entity.setIsPublicTemplate(lRes.getString(5));
            lList.add(lDocType_Entity);
         }
         if (mLog.isDebugEnabled()) {
            mLog.debug("lList.size()" + lList.size());
         }
         //Copying the objects from list to array of entity
         DocType_Entities = new DocType_Entity[lList.size()];
         while (!lList.isEmpty()) {
            // Removing from the front keeps the rows in result-set order.
            DocType_Entities[i++] = (DocType_Entity) lList.remove(0);
         }
      } catch (SQLException sqle) {
         mLog.fatal("Exception in getDocTypes", sqle);
         OWException owe = new OWException("WF-10002");
         owe.initCause(sqle);
         throw owe;
      } catch (Exception e) {
         mLog.fatal("Exception in getDocTypes", e);
         OWFatalException owfe = new OWFatalException("WF-10001");
         owfe.initCause(e);
         throw owfe;
      } finally {
         DBResourceUtil.closeResource(lRes);
         DBResourceUtil.closeResource(lPrepareStatement);
      }
      if (mLog.isDebugEnabled()) {
         mLog.debug("Leaving getDocTypes");
      }
      return DocType_Entities;
   }

   /**
    * This method is used to delete records from TB_PROD_REF_MAPPING_WORK, TB_PRODUCT_REF_WORK
    * and TB_MAINT_ENTITY_PROP_WORK when the request holds reference data entities
    * @param pConn
    * @param lTableName
    * @param lReqId
    * @throws OWException
    * @throws OWFatalException
    */
   private void deleteTableForReferenceData(Connection pConn, String lTableName, int lReqId) throws OWException,
         OWFatalException {
      if (mLog.isDebugEnabled()) {
         mLog.debug("Begning of deleteTableForReferenceData method " + "lTableName = " + lTableName + " ,lReqId = " + lReqId);
      }
      PreparedStatement lPrepareStatement = null;
      PreparedStatement lRefPrepareStatement = null;
      ResultSet lResultSet = null;

      try {
         StringBuffer lStrBuffS = new StringBuffer();
         //check whether the request holds reference data entities
         lStrBuffS.append("SELECT * FROM ");
         lStrBuffS.append(mWFSchema);
         lStrBuffS.append(lTableName);
         // Only whether a row exists matters here, so the scrollable cursor type and SELECT * are
         // not used any further. Dependent rows are deleted only when the request holds at least
         // one reference data entity.
         lStrBuffS.append(" WHERE REFERENCE_DATA_ENTITY='Y' AND REQID=");
         lStrBuffS.append(lReqId);

         // The table name is appended straight into the SQL, so callers must pass a fixed table
         // name.
         lPrepareStatement = pConn.prepareStatement(lStrBuffS.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE,
               ResultSet.CONCUR_READ_ONLY);
         if (mLog.isDebugEnabled()) {
            mLog.debug("Query igetAuthListn select request :" + lStrBuffS.toString());
         }
         lResultSet = lPrepareStatement.executeQuery();
         if (lResultSet.next()) {
            // delete records in TB_PROD_REF_MAPPING_WORK
            try {
               int lRowUpdated = 0;
               StringBuffer lStrBuff = new StringBuffer();
               lStrBuff.append("DELETE FROM ");
               lStrBuff.append(mWFSchema);
               lStrBuff.append("TB_PROD_REF_MAPPING_WORK");
               lStrBuff.append(" WHERE REQID=");
               lStrBuff.append(lReqId);
               // This reassigns the statement used by the SELECT without closing it first, and
               // that statement's result set is never closed. The finally block below closes only
               // the DELETE statement.
               lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
               if (mLog.isDebugEnabled()) {
                  mLog.debug("Query in delete request:" + lStrBuff.toString());
               }
               lRowUpdated = lPrepareStatement.executeUpdate();
               if (mLog.isDebugEnabled()) {
                  mLog.debug("Number of row deleted in TB_PROD_REF_MAPPING_WORK is  :" + lRowUpdated);
               }
            } catch (SQLException e) {
               mLog.fatal("Exception in deleting data from database", e);
               // A SQL failure here is raised as OWFatalException, unlike the other methods, which
               // raise OWException for WF-10002. Callers catching only OWException will not see
               // it.
               OWFatalException owfe = new OWFatalException("WF-10002");
               owfe.initCause(e);
               throw owfe;
            } finally {
               StringBuffer lStrBuff = null;
               // Setting the result set to null only drops the local reference; it does not close
               // the cursor.
               lResultSet = null;
               try {
                  if (lPrepareStatement != null) {
                     lPrepareStatement.close();
                  }
               } catch (Exception e) {
                  mLog.fatal("Exception in finally", e);
               }
            }
            // delete records in TB_PRODUCT_REF_WORK
            try {
               int lRowUpdated = 0;
               StringBuffer lStrBuff = new StringBuffer();
               lStrBuff.append("DELETE FROM ");
               lStrBuff.append(mWFSchema);
               lStrBuff.append("TB_PRODUCT_REF_WORK");
               lStrBuff.append(" WHERE REQID=");
               lStrBuff.append(lReqId);
               lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
               if (mLog.isDebugEnabled()) {
                  mLog.debug("Query in delete request:" + lStrBuff.toString());
               }
               lRowUpdated = lPrepareStatement.executeUpdate();
               if (mLog.isDebugEnabled()) {
                  mLog.debug("Number of row deleted in TB_PRODUCT_REF_WORK is  :" + lRowUpdated);
               }
            } catch (SQLException e) {
               mLog.fatal("Exception in deleting data from database", e);
               OWFatalException owfe = new OWFatalException("WF-10002");
               owfe.initCause(e);
               throw owfe;
            } finally {
               StringBuffer lStrBuff = null;
               lResultSet = null;
               try {
                  if (lPrepareStatement != null) {
                     lPrepareStatement.close();
                  }
               } catch (Exception e) {
                  mLog.fatal("Exception in finally", e);
               }
            }
            // delete records in TB_MAINT_ENTITY_PROP_WORK
            try {
               int lRowUpdated = 0;
               StringBuffer lRefStrBuff = new StringBuffer();
               lRefStrBuff.append("DELETE FROM ");
               lRefStrBuff.append(mWFSchema);
               lRefStrBuff.append("TB_MAINT_ENTITY_PROP_WORK");
               lRefStrBuff.append(" WHERE REQID=");
               lRefStrBuff.append(lReqId);
               // A separate statement variable is used here, so the outer finally closes only the
               // statement left in lPrepareStatement.
               lRefPrepareStatement = pConn.prepareStatement(lRefStrBuff.toString());
               if (mLog.isDebugEnabled()) {
                  mLog.debug("Query in delete request:" + lRefStrBuff.toString());
               }
               lRowUpdated = lRefPrepareStatement.executeUpdate();
               if (mLog.isDebugEnabled()) {
                  mLog.debug("Number of row deleted in TB_MAINT_ENTITY_PROP_WORK is  :" + lRowUpdated);
               }
            } catch (SQLException e) {
               mLog.fatal("Exception in deleting data from database", e);
               OWFatalException owfe = new OWFatalException("WF-10002");
               owfe.initCause(e);
               throw owfe;
            } finally {
               StringBuffer lRefStrBuff = null;
               try {
                  if (lRefPrepareStatement != null) {
                     lRefPrepareStatement.close();
                  }
               } catch (Exception e) {
                  mLog.fatal("Exception in finally", e);
               }
            }
         }
         if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving deleteTableForReferenceData method ");
         }
      } catch (SQLException e) {
         mLog.fatal("Exception in deleting data from database", e);
         OWFatalException owfe = new OWFatalException("WF-10002");
         owfe.initCause(e);
         throw owfe;
      } catch (Exception e) {
         mLog.fatal("Exception in deleting data from database", e);
         OWFatalException owfe = new OWFatalException("WF-10001");
         owfe.initCause(e);
         throw owfe;
      } finally {
         try {
            // This can close the TB_PRODUCT_REF_WORK statement a second time. Because errors are
            // caught and logged, that does not hide the exception already being thrown.
            if (lPrepareStatement != null) {
               lPrepareStatement.close();
            }
         } catch (Exception e) {
            mLog.fatal("Exception in finally", e);
         }
      }
   }

	/**
	 * This method will delete the data from Request Product table _WORK
	 * @param pConn Connection object
	 * @param pEntity object of Product_Entity
	 */
	protected void deleteFromRequestTable(Connection pConn,IEntity pEntity)
		throws OWException,OWFatalException 
	{
		
		PreparedStatement lPrepareStatement = null;
        PreparedStatement lEPrepareStatement = null;
        PreparedStatement lRefPrepareStatement = null;
		// The delete targets the work copy of the entity's table, e.g. TB_PRODUCT becomes
		// TB_PRODUCT_WORK, prefixed by mWFSchema.
		String lTableName = pEntity.getTableName();
		lTableName = lTableName + "_WORK";
		int lReqId = pEntity.getReqID();
		int lRowUpdated = 0;
        Product_Entity lProductEntity = (Product_Entity)pEntity;
		try 
		{	
            StringBuffer lStrBuff = null;
            // Products of type "Y" (case-insensitive) keep reference data in
            // TB_PROD_REF_MAPPING_WORK and TB_PRODUCT_REF_WORK. Any other type, including null or
            // blank, clears the transaction and master work tables instead. The mapping rows are
            // deleted before the reference rows.
            if(lProductEntity != null && lProductEntity.getProductType() != null && lProductEntity.getProductType().trim().length() > 0 && "Y".equalsIgnoreCase(lProductEntity.getProductType())) {
            lStrBuff = new StringBuffer();
            lStrBuff.append("DELETE FROM " + mWFSchema + "TB_PROD_REF_MAPPING_WORK WHERE REQID =?");
            if (mLog.isDebugEnabled())
            {
                mLog.debug("deleteFromRequestTable : " +lStrBuff.toString() + " lReqId : " + lReqId);
            }
            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            lPrepareStatement.setInt(1, lReqId);
            lPrepareStatement.executeUpdate();
            if(lPrepareStatement != null) {
                lPrepareStatement.close();
            }
            lStrBuff = new StringBuffer();
            lStrBuff.append("DELETE FROM " + mWFSchema +"TB_PRODUCT_REF_WORK WHERE REQID =?");
            if (mLog.isDebugEnabled())
            {
                mLog.debug("deleteFromRequestTable : " +lStrBuff.toString() + " lReqId : " + lReqId);
            }
            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            lPrepareStatement.setInt(1, lReqId);
            lPrepareStatement.executeUpdate();
            }else{
                deleteFromProductTransactionTablesWork(pConn, lReqId);
                deleteFromProductMasterTablesWork(pConn, lReqId);
            }
            lStrBuff = new StringBuffer();
            
            lStrBuff.append("DELETE FROM ");
            lStrBuff.append(mWFSchema);
            lStrBuff.append(lTableName);
            lStrBuff.append(" WHERE REQID=");
            lStrBuff.append(lReqId);
            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			}
			lRowUpdated = lPrepareStatement.executeUpdate();
			// Exactly one row must match the request id in the main work table. Zero or several
			// rows raise WF-30014. The branch deletes above have already run on the same
			// connection, so undoing them depends on the caller's transaction.
			if (lRowUpdated != 1) 
			{
				mLog.fatal("No row updated");
				OWException owe = new OWException("WF-30014");
				throw owe;
			}
			lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
            lStrBuff.append("TB_PRODUCT_DOCTYPE_WORK WHERE REQID=");
			lStrBuff.append(lReqId);
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Query in delete request from TB_PRODUCT_DOCTYPE_WORK: " + lStrBuff.toString());				
			}
			lRowUpdated=lPrepareStatement.executeUpdate();
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Rows Deleted : " + lRowUpdated);				
			}
            
            // Data field work rows exist only for the indexer application, so they are removed
            // only when it is active.
            if (isIndexerApplication(pConn))
            {
                DataFieldStore lDataFieldStore = new DataFieldStore();
                lDataFieldStore.deleteFromRequestTable(pConn, lReqId, true);
            }
            StringBuffer lStrEBuff = new StringBuffer();
            lStrEBuff.append("DELETE FROM ");
            lStrEBuff.append(mWFSchema);
            lStrEBuff.append("OW_PRODUCT_ENTITY_WORK WHERE REQID=");
            lStrEBuff.append(lReqId);
            lEPrepareStatement = pConn.prepareStatement(lStrEBuff.toString());
            if (mLog.isDebugEnabled())
            {
                mLog.debug("Query in delete Entity request:" + lStrEBuff.toString());
            }
            lEPrepareStatement.executeUpdate();
            
            StringBuffer lRefStrBuff = new StringBuffer();
            lRefStrBuff.append("DELETE FROM ");
            lRefStrBuff.append(mWFSchema);
            lRefStrBuff.append("TB_MAINT_ENTITY_PROP_WORK WHERE REQID=");
            lRefStrBuff.append(lReqId);
            lRefPrepareStatement = pConn.prepareStatement(lRefStrBuff.toString());
            if (mLog.isDebugEnabled())
            {
                mLog.debug("Query in delete Entity request TB_MAINT_ENTITY_PROP_WORK:" + lRefStrBuff.toString());
            }
            lRefPrepareStatement.executeUpdate();
            if (mLog.isDebugEnabled())
            {
                mLog.debug("After delete Query in delete Entity request TB_MAINT_ENTITY_PROP_WORK:" + lRefStrBuff.toString());
            }
		} 
		catch (SQLException e) 
		{
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch (OWException owe) 
		{
			throw owe;
		}
		catch (OWFatalException owe) 
		{
			throw owe;
		}
		catch (Exception e) 
		{
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} 
		finally 
		{
			// Each close has its own try, so a failure closing one statement does not stop the
			// others from closing or hide the exception already thrown.
			try 
			{
				if (lPrepareStatement != null)
					lPrepareStatement.close();
					
			} 
			catch (Exception e) 
			{
				mLog.fatal("Exception in finally", e);
				
			}
			try 
			{
				if (lEPrepareStatement != null)
					lEPrepareStatement.close();
				if (lRefPrepareStatement != null)
					lRefPrepareStatement.close();
			} 
			catch (Exception e) 
			{
				mLog.fatal("Exception in finally", e);
			}
		}
	}// end of method deleteFromRequestTable
    
	/** 
	 * This method is used to create a product view in database 
	 * @param lItemTypeId int item type id
	 * @param pLinkField_Entities LinkField_Entity[]
	 * @param pDocFieldDetails String[][] field details for doc types
	 */
	private String[] createProductView(Connection pConn, int lItemTypeId,LinkField_Entity[] pLinkField_Entities, String[][] pDocFieldDetails,String tableName,String masterTableName) 
		throws OWException,OWFatalException 
	{
		
		if (mLog.isDebugEnabled())
		{
			mLog.debug("createProductView : lItemTypeId " + lItemTypeId
						+ ", pLinkField_Entities : " + pLinkField_Entities
							+ " , pDocFieldDetails : " + pDocFieldDetails);
		}
		IProductViewManager lProductViewManager = null;
		String[] viewDetails=null;
		try 
		{
			// A manager failure that is not already OWFatalException is reported as WF-10001
			// without the cause attached, so only the log holds the original error.
			lProductViewManager = getInstance();
			 viewDetails=lProductViewManager.createView(lItemTypeId,pLinkField_Entities,pDocFieldDetails,tableName,masterTableName);
		} 
		catch (OWFatalException owe)
		{
			mLog.fatal("OWFatalException in createProductView" + owe);
			throw owe;
		} 
		catch (Exception e) 
		{
			mLog.fatal("ERROR is : ", e);
			throw new OWFatalException("WF-10001");
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Leaving Product_Store createProductView, viewDetails : " + viewDetails);
		}
        return viewDetails;
	}

	/**
	 * This method create instance of ProductViewManager class
	 */
	private IProductViewManager getInstance() 
		throws OWFatalException {
		
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Entering getInstance");
		}
		IProductViewManager lProductViewManager = null;
		ProductViewManager_InterfaceHome lProductViewHome = null;
		ProductViewManager_InterfaceRemote lProductViewRemote = null;
		String lclassName = "ProductViewManager";
		try
		{
			String lEJB_ENABLE = PropertiesReader.getProperty("EJB_ENABLE");
			// When EJB_ENABLE is "Y", the manager is a remote EJB; any other value loads the local
			// class by reflection. If the property is missing, the call fails and is reported as
			// WF-10001.
			if (lEJB_ENABLE.equalsIgnoreCase("Y")) 
			{
				lProductViewHome = (ProductViewManager_InterfaceHome)ServiceLocator.getInstance().getEJBHome(lclassName);
				// If the plain lookup finds no home, it is looked up again with the home interface
				// class given explicitly.
				if (lProductViewHome == null) 
				{
					lProductViewHome = (ProductViewManager_InterfaceHome)ServiceLocator.getInstance().
					getEJBHome(lclassName,ProductViewManager_InterfaceHome.class);
				}
				lProductViewRemote = lProductViewHome.create();
				lProductViewManager = lProductViewRemote;
				if (mLog.isDebugEnabled())
				{
					mLog.debug("Exiting getInstance");
				}
			} 
			else 
			{
				String lClassProductViewManager = "com.ixleto.workflow.components.ProductViewManager";
                  lProductViewManager = (IProductViewManager)Class.forName(lClassProductViewManager).newInstance();
			}
		} 
		catch (OWFatalException owe)
		{
			mLog.fatal("OWFatalException in getInstance" + owe);
			throw owe;
		}
		catch(Exception e)
		{
			mLog.fatal("ERROR is : ", e);
			throw new OWFatalException("WF-10001");
		}
		return lProductViewManager;
	}// end of method getInstance

	/**
	 * Unauthorised delete only removes the request's work rows. pStatus, pUserType and pUserName
	 * are not used here.
	 */
	public void doUnAuthDelete(Connection pConn, IEntity pEntity, String pStatus, String pUserType, String pUserName) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside doUnAuthDelete");
		}
		deleteFromRequestTable(pConn, pEntity);
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving doUnAuthDelete");
		}
	}

	
	/**
	 *	This method returns the String from CLOB field.
	 *  @param pResultSet ResultSet
	 *  @param pFieldIndex field index of CLOB field in ResultSet to be converted in String.
	 *  @param pDefaultValue if string value of clob is Null, spaces or "NULL" 
	 * 	return its default value
	 *  @return String
	 **/
	
	private String getStringFromCLOBField(ResultSet pResultSet, int pFieldIndex, String pDefaultValue)
		 throws OWException,OWFatalException {
		
		String lStringValue = null;
		try 
		{
			Reader lReader = pResultSet.getCharacterStream(pFieldIndex);
			if (mLog.isDebugEnabled()) 
			{
				mLog.debug("lReader = " + lReader);
			}
			// an SQL NULL column has no stream
			if (lReader == null) {
				return pDefaultValue;
			}
			BufferedReader lBufferedReader = new BufferedReader(lReader);
			// Only the first line of the CLOB is read, so text after the first line break is
			// dropped. A null, blank or literal "NULL" (any case) first line yields pDefaultValue.
			lStringValue = lBufferedReader.readLine();
			if ( lStringValue == null 
				|| lStringValue.trim().length() == 0 
				|| lStringValue.equalsIgnoreCase("NULL") ) {
					
					lStringValue = pDefaultValue;
			}
			lBufferedReader.close();
			lReader.close();
		} 
		
		catch (SQLException e) 
		{
			mLog.fatal("SQLException in getStringFromCLOBField", e);
			OWException owe = new OWException("WF-10002");
			owe.initCause(e);
			throw owe;
		} 
		catch (IOException e) 
		{
			mLog.fatal("IOException in getStringFromCLOBField", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		
		return lStringValue;
	}
	
	/**
	 * This method will insert a  string value in CLOB field in database
	 * @param pConn			Connection Object
	 * @param pDbFieldNames	String contains multiple CLOB database fields separated by comma.
	 * @param pValues		String Array of values for above fields
	 * @param pReqId		request id
	 */
	
	private void insertStringIntoCLOBField(Connection pConn, String pDbFieldNames, String[] pValues, int pReqId) throws OWException,OWFatalException 
	{
		StringBuffer lStrBuff = new StringBuffer();
		Statement lStatement= null;
		ResultSet lResultSet=null;
		BufferedWriter lBufferedWriter = null;
		Writer lWriter = null;
		lStrBuff = lStrBuff.append("SELECT ").append(pDbFieldNames).append(" FROM "); 
		lStrBuff = lStrBuff.append(mWFSchema);
		// FOR UPDATE locks the OW_ITEMTYPE_WORK row so the CLOB locators can be written in place
		// until the transaction ends.
		lStrBuff = lStrBuff.append("OW_ITEMTYPE_WORK WHERE REQID=").append(pReqId).append("  FOR UPDATE");
		if(mLog.isDebugEnabled())
		{
			mLog.debug(lStrBuff.toString());			
		}
		
		try 
		{
			lStatement= pConn.createStatement();
			lResultSet = lStatement.executeQuery(lStrBuff.toString());
			// If no row exists for the request id, nothing is written and no error is raised.
			if(lResultSet.next())
			{
				if(mLog.isDebugEnabled())
				{
					mLog.debug("Got record");
				}
				
				// pValues[i] goes to the (i+1)th column in the order listed in pDbFieldNames. For
				// "A,B" with two values, A gets pValues[0] and B gets pValues[1]. pValues must not
				// be longer than the column list.
				for(int i=0;i<pValues.length;i++)
				{
					Clob lSqlClob=lResultSet.getClob(i+1);
					// The writer comes from the default ProxyBlob so that CLOB writing goes
					// through the database-specific helper rather than plain JDBC.
					ProxyBlob lProxyBlob=ProxyBlobFactory.getDefaultProxyBlob();

			
					lWriter = lProxyBlob.getWriter(lSqlClob);
					lBufferedWriter  = new BufferedWriter(lWriter);
					lBufferedWriter .write(pValues[i]);
					// The value is flushed and both writers closed per column, so each CLOB is
					// complete before the next one is opened.
					lBufferedWriter .flush();
					
					lBufferedWriter .close();
					lWriter.close();
					if(mLog.isDebugEnabled())
					{
						mLog.debug("updated recordno : "+(i+1));
					}
					
				}
				
			}
		} 
		catch (SQLException e) 
		{
			mLog.fatal("SQLException in insertStringIntoCLOBField", e);
			OWException owe = new OWException("WF-10002");
			owe.initCause(e);
			throw owe;
		} 
		catch (IOException e) 
		{
			mLog.fatal("IOException in insertStringIntoCLOBField", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} 
		finally 
		{				
			DBResourceUtil.closeResource(lResultSet);		
			DBResourceUtil.closeResource(lStatement);
			try
			{
				if(lBufferedWriter != null) 
				{
					lBufferedWriter.close();
				}
			}
			catch(Exception e)
			{
				mLog.fatal(e);
			}
			try
             {
                 if(lWriter  != null)
                 {
                     lWriter.close();
                 }
             }
             catch(Exception e)
             {
                mLog.fatal(e);
             } 
 		}
		
	}
	
	/**
	 * This method checks the product screen for the passed item type
	 * and throws OWException when the check fails
	 */
	
	private void validateProductDetails(Connection pConn, int pItemTypeId) throws OWException,OWFatalException 
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Entering validateProductDetails for pItemTypeId:" + pItemTypeId);
		}
		boolean isValidated = false;
		try 
		{
			String lDbColumnDetailsClass = PropertiesReader.getProperty("DBCOLUMNDETAILS");
			if (mLog.isDebugEnabled())
			{
				mLog.debug("lDbColumnDetailsClass : " + lDbColumnDetailsClass);
			}

			// The column-details implementation is chosen by the DBCOLUMNDETAILS property. A
			// missing or wrong class name ends as fatal WF-10001.
			Class lClass = Class.forName(lDbColumnDetailsClass);
			if (mLog.isDebugEnabled())
			{
				mLog.debug("lClass : " + lClass);
			}

			IDBColumnDetails lDBColumnDetails = (IDBColumnDetails)lClass.newInstance();
			// A false result from the configured DBCOLUMNDETAILS class stops validation with
			// WF-20016.
			isValidated = lDBColumnDetails.isProductScreenPresent(pConn, pItemTypeId);
			if (!isValidated) 
			{
				mLog.fatal("Product screen is already defined");
				throw new OWException("WF-20016");
			}
		} 
		catch(OWFatalException owfe)
		{
			mLog.fatal("Exception in validating Product " + owfe.getMessage());
			throw owfe;	
		}
		catch(OWException owe)
		{
			mLog.fatal("Exception in validating Product ", owe);
			throw owe;
		}
		catch (Exception e) 
		{
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		
	}// end of method validateProductDetails

	/**
	 * @param pUserId
	 * @param pLangCode
	 * @param pProcessID
	 * @param pFlag
	 * @param pECLBDetails
	 * @return HashMap
	 * @throws OWFatalException
	 */
	public final HashMap getProductRightsForWorkitemCreation(
			String pUserId, String pLangCode, int pProcessID, boolean pFlag,
			HashMap pECLBDetails) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int lItemtypeId = 0;
		String lMultiLingLabel = null;
		String lColName = null;
		HashMap lHashProdList = null;
		HashMap lHashLabelDescription = new LinkedHashMap();
		DataObject lDataObj = null;
		CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
		ArrayList lUserGroupAsso = null;
		Connection con = null;

		try {
			con = getConnection();
			ArrayList<String> lUserList = new ArrayList<String>();
			lUserList.add(pUserId);
			Profile_Store lProfileStore = new Profile_Store();
			lUserGroupAsso = lProfileStore.getGroupForUser(lUserList, con);

			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery = lSqlQuery
					.append("SELECT LOCATION_CODE,BRANCH_CODE FROM OW_USER_ENTITLEMENT_MASTER WHERE USERID = ? AND ENTITY_CODE = ? AND COUNTRY_CODE = ? ");

			lSqlQuery = lSqlQuery.append(" UNION ");
			lSqlQuery = lSqlQuery
					.append("SELECT LOCATION_CODE,BRANCH_CODE FROM OW_USER_ENTITLEMENT_MASTER A,OW_USER_ROLES B , OW_ROLE C  ");
			lSqlQuery = lSqlQuery
					.append("WHERE B.USERID = ? AND B.ROLEID = C.ROLEID AND C.ROLENAME = A.USERID AND ENTITY_CODE = ? AND COUNTRY_CODE = ? ");

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());
			lPreparedStatement.setString(1, pUserId);
			lPreparedStatement.setString(2, (String) pECLBDetails
					.get("EntityCode"));
			lPreparedStatement.setString(3, (String) pECLBDetails
					.get("CountryCode"));
			lPreparedStatement.setString(4, pUserId);
			lPreparedStatement.setString(5, (String) pECLBDetails
					.get("EntityCode"));
			lPreparedStatement.setString(6, (String) pECLBDetails
					.get("CountryCode"));
			lResultSet = lPreparedStatement.executeQuery();

			String lLoccode = (String) pECLBDetails.get("LocationCode");
			String lBranchcode = (String) pECLBDetails.get("BranchCode");
			while (lResultSet.next()) {
				// A "-1" location in any row of the entitlement query replaces the caller's
				// location code, and a "-1" branch counts only when that same row also has
				// location "-1"; the replaced values are what gets bound for the location and
				// branch filters below.
				if ("-1".equals(lResultSet.getString(1))) {
					lLoccode = "-1";
					if ("-1".equals(lResultSet.getString(2)))
						lBranchcode = "-1";
				}
			}
			lResultSet = null;
			lPreparedStatement = null;
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT DISTINCT a.ITEMTYPEID , b.ITEMTYPELABEL , e.OPERATION_CODE , e.OPERATION_ID ,  f.ITEMTYPEDESCRIPTION ,b.PRODUCT_ID , f.ITEMTYPELABEL as PRODUCTLABEL, b.OPERATION_ENABLED , b.IS_PRIMARY_OPERATION, H.ENQ_ID, H.ENQUIRY_CODE, a.PROCESSID ,e.OPERATION_DESC, e.OPERATION_NAME ");
			lSqlQuery
					.append("from OW_WORKITEM_CREATION_RIGHTS a, OW_ITEMTYPE b, OW_USER_ROLES c, OW_PROCESS_ASSO_ITEM d , TB_OPERATION_MASTER e, OW_ITEMTYPE f, TB_ENQ_REF_PROD_OPERAT_MASTER G, TB_ENQ_MASTER H ");
			lSqlQuery.append(", OW_USER_ENTITLEMENT_MASTER i ");
			// The outer join condition depends on whether the user belongs to any group: with
			// groups the entitlement rows join roles by user id, otherwise by role id.
			if (lUserGroupAsso != null && lUserGroupAsso.size() > 0) {
				lSqlQuery.append(" where I.USERID = C.USERID(+) ");
			} else {
				lSqlQuery.append(" where i.ROLEID = C.ROLEID(+) ");
			}
			// Entitlements count either when granted directly to the user (role id 0) or through a
			// role the user holds.
			lSqlQuery
					.append(" AND a.recordid = i.recordid AND ((i.USERID = ? and i.ROLEID=0) OR (i.ROLEID=c.ROLEID and c.USERID = ? )) ");
			lSqlQuery
					.append(" and a.ITEMTYPEID = b.ITEMTYPEID and e.OPERATION_ID(+)=b.OPERATION_ID ");
			lSqlQuery
					.append(" and d.ENTRYPROCESSFLAG = 'Y' and b.PRODUCT_ID = f.ITEMTYPEID and a.ITEMTYPEID = d.ITEMTYPEID and d.ENTRYPROCESSFLAG = 'Y' ");
			lSqlQuery
					.append(" AND G.ENQ_ID=H.ENQ_ID(+) AND B.PRODUCT_ID=G.PRODUCTID(+) AND B.OPERATION_ID=G.OPERATIONID(+) AND b.OPERATION_ENABLED <> 'Y' ");

			// A process id of 0 means no process filter, and no value is bound for it.
			if (pProcessID != 0) {
				lSqlQuery.append(" and a.PROCESSID = ? ");
			}

			// Each ECLB filter is added only for a non-null, non-empty value; the same test must
			// be repeated in the same order when binding.
			if (pECLBDetails.get("EntityCode") != null
					&& !"".equals(pECLBDetails.get("EntityCode"))) {
				lSqlQuery.append(" AND i.ENTITY_CODE = ?");
			}
			if (pECLBDetails.get("CountryCode") != null
					&& !"".equals(pECLBDetails.get("CountryCode"))) {
				lSqlQuery.append(" AND i.COUNTRY_CODE = ?");
			}
			if (pECLBDetails.get("LocationCode") != null
					&& !"".equals(pECLBDetails.get("LocationCode"))) {
				lSqlQuery.append(" AND i.LOCATION_CODE = ?");
			}
			if (pECLBDetails.get("BranchCode") != null
					&& !"".equals(pECLBDetails.get("BranchCode"))) {
				lSqlQuery.append(" AND i.BRANCH_CODE = ?");
			}

			// Item types are ordered by product label, with primary operations before others
			// inside each product.
			lSqlQuery
					.append(" ORDER BY f.ITEMTYPELABEL, b.IS_PRIMARY_OPERATION DESC, e.OPERATION_NAME ");
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("lSqlQuery  = ").append(
						lSqlQuery.toString()).toString());
			}
			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());
			lPreparedStatement.setString(1, pUserId);
			lPreparedStatement.setString(2, pUserId);
			// bind values follow the order of the optional conditions above
			int lParamIndex = 3;
			if (pProcessID != 0)
				lPreparedStatement.setInt(lParamIndex++, pProcessID);
			if (pECLBDetails.get("EntityCode") != null
					&& !"".equals(pECLBDetails.get("EntityCode")))
				lPreparedStatement.setString(lParamIndex++, (String) pECLBDetails.get("EntityCode"));
			if (pECLBDetails.get("CountryCode") != null
					&& !"".equals(pECLBDetails.get("CountryCode")))
				lPreparedStatement.setString(lParamIndex++, (String) pECLBDetails.get("CountryCode"));
			// The appended condition depends on the caller's map holding a location code, but the
			// bound value is lLoccode, which may have been replaced by "-1" above.
			if (pECLBDetails.get("LocationCode") != null
					&& !"".equals(pECLBDetails.get("LocationCode")))
				lPreparedStatement.setString(lParamIndex++, lLoccode);
			if (pECLBDetails.get("BranchCode") != null
					&& !"".equals(pECLBDetails.get("BranchCode")))
				lPreparedStatement.setString(lParamIndex++, lBranchcode);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lItemtypeId = lResultSet.getInt(1);

				HashMap<String, String> hashProductData = new HashMap<String, String>();
				hashProductData.put("ITEMTYPEID", String.valueOf(lItemtypeId));
				hashProductData.put("ITEMTYPELABEL", lResultSet.getString(2));
				hashProductData.put("OPERATION_NAME", lResultSet.getString(3));
				hashProductData
						.put("OPERATION_ID", String.valueOf(lResultSet
								.getInt(4)));
				hashProductData.put("ITEMTYPEDESCRIPTION", lResultSet
						.getString(5));
				hashProductData.put("PRODUCT_ID", String.valueOf(lResultSet
						.getInt(6)));
				hashProductData.put("PRODUCTLABEL", lResultSet.getString(7));
				hashProductData
						.put("OPERATION_ENABLED", lResultSet.getString(8));
				hashProductData.put("IS_PRIMARY_OPERATION", lResultSet
						.getString(9));

				// getInt returns 0 for a NULL enquiry id, so products without an enquiry mapping
				// get "0" here rather than null.
				hashProductData.put("ENQ_ID", String.valueOf(lResultSet
						.getInt(10)));
				hashProductData.put("ENQ_NAME", lResultSet.getString(11));
				hashProductData
						.put("PROCESSID", lResultSet.getString(12));

				// These two columns are read by name, unlike the positional reads above, so the
				// select list must keep those column labels.
				hashProductData.put("OPERATION_DESC", lResultSet.getString("OPERATION_DESC"));
				hashProductData.put("OPERATION_LABEL", lResultSet.getString("OPERATION_NAME"));

				// Rows are keyed by item type id, so a later row for the same item type overwrites
				// an earlier one; the LinkedHashMap keeps first-insertion order of keys, so the
				// position follows the first row seen for each id while the value comes from the
				// last.
				lHashLabelDescription.put(String.valueOf(lItemtypeId),
						hashProductData);
			}

		}

		catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductRightsForWorkitemCreation :", se);
			throw new OWFatalException("OW-0043");

		}

		catch (Exception e) {
			mLog.fatal("Error in getProductRightsForWorkitemCreation :", e);
			throw new OWFatalException("OW-99999");
		}

		finally {

			try {
				if (lResultSet != null)
					lResultSet.close();
			}

			catch (Exception e) {
				mLog.fatal("getProductRightsForWorkitemCreation ERROR while closing the ResultSet", e);

			}

			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			}

			catch (Exception e) {
				mLog.fatal("getProductRightsForWorkitemCreation  ERROR while closing the Statement ", e);

			}

		}
		// Reached only on success; every failure path throws before this point.
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getProductRightsForWorkitemCreation");
		}
		return lHashLabelDescription;
	}

	/**
	 * Returns one Object[2] row of {item type id, label} per id found in the comma-separated list
	 * pProductIds; ids with no matching item type are left out.
	 */
	public final Vector getProductDetails(String pProductIds)
			throws OWFatalException {
		PreparedStatement pStatement = null;
		Statement stmt = null;
		ResultSet rs = null;
		Vector lProductDetail = new Vector();
		Object row[] =  null;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("Entering getAllProcessForProduct , pProductIds: ").append(pProductIds).toString());
			// The IN list gets one placeholder per id, and SqlUtils.setValues binds them starting
			// at index 1, so both calls must see the same pProductIds.
			String strSql = new StringBuilder("SELECT  ITEMTYPEID , ITEMTYPELABEL FROM OW_ITEMTYPE WHERE ITEMTYPEID in(").append(SqlUtils.generatePlaceholdersForIn(pProductIds)).append(")").toString();
			if (mLog.isDebugEnabled())
				mLog.debug(strSql);
			// This method uses the mConn field rather than getConnection().
			pStatement = mConn.prepareStatement(strSql);

			int i = 1;

			i = SqlUtils.setValues(pStatement, pProductIds, i);
			rs = pStatement.executeQuery();

			while (rs.next()) {
				row = new Object[2];
				row[0] = rs.getObject(1);
				row[1] = rs.getObject(2);
				lProductDetail.add(row);
			}
			if (mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("Exiting ").append(lProductDetail.size()).toString());
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAllProcessForProduct :", se);
			throw new OWFatalException("OW-0043");
		}

		catch (Exception e) {
			mLog.fatal("Error in getAllProcessForProduct :", e);
			throw new OWFatalException("OW-99999");
		}

		finally {

			try {
				if (rs != null)
					rs.close();
			}

			catch (Exception e) {
				mLog.fatal("getAllProcessForProduct ERROR while closing the ResultSet", e);

			}

			try {
				if (pStatement != null)
					pStatement.close();
			}

			catch (Exception e) {
				mLog.fatal("getAllProcessForProduct ERROR while closing the Sattement ", e);

			}

		}
		return lProductDetail;
	}

	/**
	 * Lists the reference-data entity tables configured in TB_PARAMETER, one entity per row, each
	 * with logical name, physical name and external key.
	 */
	public List getTableDetails(Connection pConn) throws OWFatalException {

		StringBuffer lSqlQuery = null;

		PreparedStatement lPreparedStatement = null;

		ResultSet lResultSet = null;

		List tableEntityList = null;

		DBTable_Entity dbEntity = null;

		try {
			lSqlQuery = new StringBuffer();

			tableEntityList = new ArrayList();


			lSqlQuery
					.append("SELECT PARAMETER_NAME,PARAMETER_VALUE,KEYFIELD2 FROM TB_PARAMETER WHERE KEYFIELD1 LIKE 'REF_DATA_ENTITY_TABLE'");

			if (mLog.isDebugEnabled())
				mLog
						.debug("lSqlQuery in getTableDetails()= "
								+ lSqlQuery.toString());

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());

			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {

				dbEntity = new DBTable_Entity();

				dbEntity.setTableLogicalName(lResultSet
						.getString("PARAMETER_NAME"));

				dbEntity.setTableActualName(lResultSet
						.getString("PARAMETER_VALUE"));

				dbEntity.setExternalTableKey(lResultSet
						.getString("KEYFIELD2"));

				tableEntityList.add(dbEntity);

				dbEntity = null;
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getTableDetails() :", se);

		} catch (Exception e) {
			mLog.fatal("Error in getTableDetails() :", e);

		} finally {

			try {
				if (lResultSet != null) {
					lResultSet.close();
				}

				if (lSqlQuery != null) {
					lSqlQuery = null;
				}

				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			}

			catch (Exception e) {
				mLog.fatal("getTableDetails() ERROR while DATABASE RESOURCES",
						e);

			}

		}

		return tableEntityList;

	}

	/**
	 * Builds "COLUMN|ID;" pairs for the named table's columns in the current schema, e.g.
	 * "AMOUNT|3;CODE|1;", skipping the maker/checker audit columns.
	 */
	public String getReferenceTableColumns(Connection pcon,
			String vRefTableName, String vColumnDataTye) throws OWFatalException {

		StringBuffer lSqlQuery = null;

		PreparedStatement lPreparedStatement = null;

		ResultSet lResultSet = null;

		StringBuffer lColumnData = new StringBuffer();

		try {
			lSqlQuery = new StringBuffer();

			lSqlQuery
					.append("SELECT COLUMN_NAME,COLUMN_ID from USER_TAB_COLUMNS WHERE UPPER(TABLE_NAME)=? ");
			// A blank or null data type means all types; the second placeholder exists only when
			// this filter is added.
			if (vColumnDataTye != null && vColumnDataTye.trim().length() > 0) {
				lSqlQuery.append(" AND UPPER(DATA_TYPE)=?");
			}
			lSqlQuery
					.append(" AND COLUMN_NAME NOT IN('MAKER_ID','MAKER_DATE','MAKERID','MAKERDATE','CHECKERID','CHECKERDATE','AUTHORISER_ID','AUTHORISED_DATE','SEQNO')");
			lSqlQuery.append(" ORDER BY COLUMN_NAME");

			if (mLog.isDebugEnabled())
				mLog.debug("lSqlQuery in getReferenceTableColumns()= "
						+ lSqlQuery.toString() + " :tablename: "
						+ vRefTableName + " columnDatatype : " + vColumnDataTye);

			lPreparedStatement = pcon.prepareStatement(lSqlQuery.toString());

			// The table name is upper-cased to match the UPPER(TABLE_NAME) comparison; a null name
			// throws here and, like SQL errors, is only logged, returning the columns collected so
			// far.
			lPreparedStatement.setString(1, vRefTableName.toUpperCase());
			if (vColumnDataTye != null && vColumnDataTye.trim().length() > 0)
				lPreparedStatement.setString(2, vColumnDataTye.toUpperCase());

			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {
				lColumnData.append(lResultSet.getString("COLUMN_NAME"));
				lColumnData.append("|");
				lColumnData.append(lResultSet.getString("COLUMN_ID"));
				lColumnData.append(";");
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getReferenceTableColumns() :", se);

		} catch (Exception e) {
			mLog.fatal("Error in getReferenceTableColumns() :", e);

		} finally {

			try {
				if (lResultSet != null) {
					lResultSet.close();
				}

				if (lSqlQuery != null) {
					lSqlQuery = null;
				}

				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			}

			catch (Exception e) {
				mLog.fatal(
						"getReferenceTableColumns() ERROR while DATABASE RESOURCES",
						e);

			}

		}

		return lColumnData.toString();

	}

	/**
	 * Returns {item type id, label} rows for one application, ordered by label.
	 */
	public final Vector getProductsForApplication(int pApplicationId,
			String type) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Vector lProductVector = new Vector();
		Object lRow[] =  null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			// mWFSchema is put directly in front of the table name, so it must be empty or end
			// with the separator.
			lSqlQuery.append(new StringBuilder("SELECT ItemTypeId, ItemTypeLabel FROM ").append(mWFSchema).append(
					"OW_ITEMTYPE ").toString());
			lSqlQuery.append("where ApplicationId = ?");
			// "Y" keeps only reference-data item types, "N" only the others; any other value,
			// including null or blank, applies no filter.
			if (type != null && type.trim().length() > 0
					&& type.equalsIgnoreCase("Y")) {
				lSqlQuery.append(" and REFERENCE_DATA_ENTITY = 'Y'");
			} else if (type != null && type.trim().length() > 0
					&& type.equalsIgnoreCase("N")) {
				lSqlQuery.append(" and REFERENCE_DATA_ENTITY <> 'Y'");
			}
			lSqlQuery.append(" ORDER BY ItemTypeLabel");
			if (mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("getProductsForApplication :SqlQuery : ").append(lSqlQuery.toString()).toString());

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());
			lPreparedStatement.setInt(1, pApplicationId);

			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {
				lRow = new Object[2];

				lRow[0] = lResultSet.getObject(1);
				lRow[1] = lResultSet.getObject(2);

				lProductVector.add(lRow);
			}
		}

		catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductsForApplication :", se);
			throw new OWFatalException("OW-0043");

		}

		catch (Exception e) {
			mLog.fatal("Error in getProductsForApplication :", e);
			throw new OWFatalException("OW-99999");
		}

		finally {

			try {
				if (lResultSet != null)
					lResultSet.close();
			}

			catch (Exception e) {
				mLog.fatal("getProductsForApplication ERROR while closing the ResultSet", e);

			}

			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			}

			catch (Exception e) {
				mLog.fatal("getProductsForApplication  ERROR while closing the Statement ", e);

			}

		}
		if (mLog.isDebugEnabled()) {
			mLog.debug(new StringBuilder("getProductsForApplication : No Of Records : ").append(lProductVector.size()).toString());
		}
		return lProductVector;
	}

    /** This method returns products present in a Application , type is 'Y' or 'N' ,
     * any other value returns both
     * @param      pApplicationId - Int, application for which products to be fetched
     * @param      pLangCode -  String, language
     * @param      type - String, Y or N
     * @return     cached rowset object  
     * @throws     OWFatalException 
     **/
public final WFCachedRowSet getApplicationProducts(int pApplicationId, 
		String pLangCode,String type) throws OWFatalException {
		// Statement and result set start as null so the finally block can tell which of them were
		// opened before any failure.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet           = null;
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		if (mLog.isDebugEnabled())   
			mLog.debug("getProductsForApplication , pApplicationId : "+pApplicationId);
		try {
			StringBuffer lSqlQuery = new StringBuffer() ;
			lSqlQuery = new java.lang.StringBuffer() ;
			
			// The label comes from the language table when a row exists for the language,
			// otherwise NVL falls back to the product's own ITEMTYPELABEL.
			lSqlQuery.append("SELECT P.ITEMTYPEID , NVL(L.LABELVALUE , P.ITEMTYPELABEL) ITEMTYPELABEL ,OPERATION_ENABLED FROM "); // i/p_static_sql_allowed
			lSqlQuery.append( mWFSchema);
			lSqlQuery.append("OW_ITEMTYPE P ,") ;
		
			lSqlQuery.append("(SELECT  A.ELEMENT_ID , A.VALUE LABELVALUE FROM ");// i/p_static_sql_allowed
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_MULTILANG_MASTER A ");
			// The language code placeholder comes first in the SQL text, so it must be bound as
			// parameter 1, ahead of the application id.
			lSqlQuery.append(" WHERE A.LANG_CODE=? AND A.ENTITY_NAME = 'PRODUCT' AND A.ENTITY_PROPERTY='PRODUCTLABEL')L " );
	
		 
			// The (+) outer join keeps products that have no label in the requested language. Only
			// item types with an id above zero are returned.
			lSqlQuery.append("WHERE P.ITEMTYPEID = L.ELEMENT_ID(+)  AND  P.ITEMTYPEID>0 AND P.APPLICATIONID=?");
		
			// Type is used to get the Products which are 'MASTER' or 'OPERATIONAL' or both
			if(type != null && type.trim().length() > 0 && type.equalsIgnoreCase("Y") )
				lSqlQuery.append(" and P.REFERENCE_DATA_ENTITY = 'Y'");
			else if(type != null && type.trim().length() > 0 && type.equalsIgnoreCase("N"))
				lSqlQuery.append(" and P.REFERENCE_DATA_ENTITY <> 'Y' AND OPERATION_ID = 0 ");// i/p_static_sql_allowed
			// A null, blank or any other value of type adds no filter, so both kinds of product
			// are returned. 'Y' and 'N' are matched ignoring case.
			lSqlQuery.append(" ORDER BY  P.ITEMTYPEID");
			
			if (mLog.isDebugEnabled())   mLog.debug("lSqlQuery = " + lSqlQuery.toString());
			
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			
			// Binding order follows placeholder order in the text: language code (1), application
			// id (2).
			lPreparedStatement.setString(1, pLangCode);
			lPreparedStatement.setInt(2, pApplicationId);
		
			lResultSet = lPreparedStatement.executeQuery();
			
			if (mLog.isDebugEnabled())   mLog.debug("getProductsForApplication :SqlQuery : " + lSqlQuery.toString());
			
			// The rows are copied into the cached rowset before the finally block closes the
			// result set, so the caller can still read them afterwards.
			lCachedRowSet.populate(lResultSet);
		
			return lCachedRowSet;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductsForApplication :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductsForApplication :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// Each close has its own try, so a failure closing the result set still lets the
			// statement be closed. Close errors are logged and never rethrown.
			try {
				if (lResultSet != null) lResultSet.close();
			} catch(Exception e) {
				mLog.fatal("getProductsForApplication ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) lPreparedStatement.close();
			} catch(Exception e) {
				mLog.fatal("getProductsForApplication  ERROR while closing the Statement ", e);
			}
		}
	}
	/**
	 * Same as the three-argument form, but it is also restricted to products mapped to the given
	 * entity code and country code. With type 'N' it does not add the OPERATION_ID = 0 condition
	 * that the three-argument form adds.
	 */
	public final WFCachedRowSet getApplicationProducts(int pApplicationId, 
			String pLangCode,String type,String  strEntityID,String strCountryCode) throws OWFatalException {
			PreparedStatement lPreparedStatement = null;
			ResultSet lResultSet           = null;
			WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
			if (mLog.isDebugEnabled())   {
				mLog.debug("getProductsForApplication , pApplicationId : "+pApplicationId);
				mLog.debug("getProductsForApplication , strEntityID : "+strEntityID);
				mLog.debug("getProductsForApplication , strCountryCode : "+strCountryCode);
			}
			try {
				StringBuffer lSqlQuery = new StringBuffer() ;
				
				lSqlQuery.append("SELECT P.ITEMTYPEID , NVL(L.LABELVALUE , P.ITEMTYPELABEL) ITEMTYPELABEL FROM ");	 // i/p_static_sql_allowed
				lSqlQuery.append("OW_ITEMTYPE P ,") ;
			
				lSqlQuery.append("(SELECT  A.ELEMENT_ID , A.VALUE LABELVALUE FROM ");	 // i/p_static_sql_allowed
				
				lSqlQuery.append("TB_MULTILANG_MASTER A ");
				lSqlQuery.append(" WHERE A.LANG_CODE=? AND A.ENTITY_NAME = 'PRODUCT' AND A.ENTITY_PROPERTY='PRODUCTLABEL')L " );
		
			 
				lSqlQuery.append("WHERE P.ITEMTYPEID = L.ELEMENT_ID(+)  AND  P.ITEMTYPEID>0 AND P.APPLICATIONID=? ");
				// Bound after the application id: entity code as parameter 3 and country code as
				// parameter 4.
				lSqlQuery.append("AND P.ITEMTYPEID IN (SELECT PRODUCT_ID FROM OW_PRODUCT_ENTITY_MASTER WHERE ENTITY_CODE=? AND COUNTRY_CODE=?) ");
			
				// Type is used to get the Products which are 'MASTER' or 'OPERATIONAL' or both
				if(type != null && type.trim().length() > 0 && type.equalsIgnoreCase("Y") )
					lSqlQuery.append(" AND P.REFERENCE_DATA_ENTITY = 'Y'");
				else if(type != null && type.trim().length() > 0 && type.equalsIgnoreCase("N"))
					lSqlQuery.append(" AND P.REFERENCE_DATA_ENTITY <> 'Y'");
				lSqlQuery.append(" ORDER BY  P.ITEMTYPEID");
				
				if (mLog.isDebugEnabled())   mLog.debug("lSqlQuery = " + lSqlQuery.toString());
				
				lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
				
				// The order must match the placeholders: language (1), application (2), entity
				// (3), country (4).
				lPreparedStatement.setString(1, pLangCode);
				lPreparedStatement.setInt(2, pApplicationId);
				lPreparedStatement.setString(3, strEntityID); 
				lPreparedStatement.setString(4, strCountryCode);
			
				lResultSet = lPreparedStatement.executeQuery();
				
				if (mLog.isDebugEnabled())   mLog.debug("getProductsForApplication :SqlQuery : " + lSqlQuery.toString());
				
				lCachedRowSet.populate(lResultSet);
			
				return lCachedRowSet;
			} catch (SQLException se) {
				mLog.fatal("SQLException Error in getProductsForApplication :", se);
				throw new OWFatalException("OW-0043");
			} catch (Exception e) {
				mLog.fatal("Error in getProductsForApplication :", e);
				throw new OWFatalException("OW-99999");
			} finally {
				try {
					if (lResultSet != null) lResultSet.close();
				} catch(Exception e) {
					mLog.fatal("getProductsForApplication ERROR while closing the ResultSet", e);
				}
				try {
					if (lPreparedStatement != null) lPreparedStatement.close();
				} catch(Exception e) {
					mLog.fatal("getProductsForApplication  ERROR while closing the Statement ", e);
				}
			}
		}
	
	/**
	 * Returns true only when the item type exists and its reference_data_entity is 'Y'. An unknown
	 * id gives false, not an exception.
	 */
	public final boolean getReferenceDataEntityFlag(String pProductId) throws OWFatalException {
	 	 	 	
	 	if (mLog.isDebugEnabled()) mLog.debug("Entering getReferenceDataEntityFlag pProductId = " + pProductId);
	 	boolean lReferenceFlag=false;	
	 	PreparedStatement lPreparedStatement = null;
	 	ResultSet lResultSet = null;
	 	try {
	 	 	StringBuffer lSqlQuery = new StringBuffer();
	 	 	lSqlQuery.append("SELECT * FROM " + mWFSchema + "OW_ITEMTYPE ");
	 	 	lSqlQuery.append("where reference_data_entity ='Y' AND itemtypeid = ? ");	
	 	 	if (mLog.isDebugEnabled())   mLog.debug("getReferenceDataEntityFlag :SqlQuery : " + lSqlQuery.toString());
	 	 	lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
	 	 	lPreparedStatement.setString(1, pProductId);
	 	 	lResultSet = lPreparedStatement.executeQuery();
	 	 	// Only the existence of a row matters; none of its columns are read.
	 	 	if(lResultSet.next()) lReferenceFlag=true;	 	 	
	 	 	return lReferenceFlag;
	 	} catch (SQLException se) {
	 	 	mLog.fatal("SQLException Error in getProducts :", se);
	 	 	throw new OWFatalException("OW-0043");
	 	} catch (Exception e) {
	 	 	mLog.fatal("Error in getProducts :", e);
	 	 	throw new OWFatalException("OW-99999");
	 	} finally {
	 	 	try {
	 	 	 	if (lResultSet != null) lResultSet.close();
	 	 	} catch(Exception e) {
	 	 	 	mLog.fatal("getProducts ERROR while closing the ResultSet", e);
	 	 	}
	 	 	try {
	 	 	 	if (lPreparedStatement != null) lPreparedStatement.close();
	 	 	} catch(Exception e) {
	 	 	 	mLog.fatal("getProducts  ERROR while closing the Statement ", e);
	 	 	}
	 	}
	 }
	
	/**
	 * Returns 0 when no item type matches the id. Every failure is rethrown as OWFatalException.
	 */
	public final int getDefaultWorkitemPriority(int pProductId) throws Exception {
	    /*
	     
	     * @desc gets  itemtypepriority for workitem given by itemtypeid
	     
	     * @post itemtypepriority is return or an exception is thrown

	     */

		if (mLog.isDebugEnabled()) mLog.debug("Entering getReferenceDataEntityFlag pProductId = " + pProductId);
		int Def_workitem_priority=0;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
		 	StringBuffer lSqlQuery = new StringBuffer();
		 	lSqlQuery.append("SELECT ITEMTYPEPRIORITY FROM " + mWFSchema + "OW_ITEMTYPE ");
		 	lSqlQuery.append("where itemtypeid = ? ");	
		 	if (mLog.isDebugEnabled())   mLog.debug("getReferenceDataEntityFlag :SqlQuery : " + lSqlQuery.toString());
		 	lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
		 	lPreparedStatement.setInt(1, pProductId);
		 	lResultSet = lPreparedStatement.executeQuery();
		 	// Only the first row is read, because itemtypeid is matched for equality.
		 	if(lResultSet.next()) Def_workitem_priority=lResultSet.getInt("ITEMTYPEPRIORITY");	 	 	
		 	return Def_workitem_priority;
		} catch (SQLException se) {
		 	mLog.fatal("SQLException Error in getProducts :", se);
		 	throw new OWFatalException("OW-0043");
		} catch (Exception e) {
		 	mLog.fatal("Error in getProducts :", e);
		 	throw new OWFatalException("OW-99999");
		} finally {
		 	try {
		 	 	if (lResultSet != null) lResultSet.close();
		 	} catch(Exception e) {
		 	 	mLog.fatal("getProducts ERROR while closing the ResultSet", e);
		 	}
		 	try {
		 	 	if (lPreparedStatement != null) lPreparedStatement.close();
		 	} catch(Exception e) {
		 	 	mLog.fatal("getProducts  ERROR while closing the Statement ", e);
		 	}
		}

	}

    /**
     * Operation 0 returns the given id unchanged. Any other operation resolves the item type id
     * through getItemTypeId.
     */
    private int getProductId(int pProduct_id, int pOperationId) {
        //Operation 0 means the product id itself is used as the item type id
        if (pOperationId == 0) {
            return pProduct_id;
        } else {
            return getItemTypeId(pProduct_id, pOperationId);
        }
    }

    /**
     * Passing null for the data types means no CONTROL_TYPE filter is applied.
     */
    public final WFCachedRowSet getFieldsForProdDoc(int pProduct_id, int pOperationId) throws OWFatalException {
        return getFieldsForProdDoc( pProduct_id,  pOperationId, null);
    }
    
    /**
     * Returns product fields and unique document fields of the product's document types in one
     * UNION, which also drops duplicate rows. Grid elements and the Grid Control, Hyper Link and
     * Button control types are always excluded.
     */
    public final WFCachedRowSet getFieldsForProdDoc(int pProduct_id, int pOperationId,
            String[] FieldDataTypes) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
        StringBuffer lFldTypeClause = null;
        // This is the JDBC parameter index. It starts at 1 and is pre-incremented for every later
        // bind.
        int lDBColIndex = 1;
        if (mLog.isDebugEnabled())
            mLog.debug("getFieldsForProdDoc , pProduct_id : " + pProduct_id);
        try {
			// Get the ItemTypeId for the selected workflow product.
			int  lProductId=getProductId(pProduct_id,pOperationId);
			// Builds the CONTROL_TYPE IN (...) condition for the requested field data types
			if(FieldDataTypes != null && FieldDataTypes.length>0){
				// One placeholder is added per requested type. For example, 3 types give " AND
				// CONTROL_TYPE IN (?,?,?) ".
				lFldTypeClause = new StringBuffer(" AND CONTROL_TYPE IN (");
				for(int i=0;i<FieldDataTypes.length;i++){
					if(i>0){
						lFldTypeClause.append(",");
					}
					lFldTypeClause.append("?");	
				}
				lFldTypeClause.append(") ");	
			}
			if(mLog.isDebugEnabled()) mLog.debug("lFldTypeClause : "+lFldTypeClause);
			
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT PF.FIELD_ID , PF.FIELD_CODE NAME ," + "'Product Field' AS PROD_DOC, "
                    + "'' AS DOCUMENTCLASS, " + "PRODUCT_ID AS PRODDOCID FROM ");// i/p_static_sql_allowed
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append("TB_PRODUCT_FIELD_MASTER");
            //Only fields with a control class configured are returned
            lSqlQuery.append(" PF, ").append(mWFSchema).append("TB_DF_CC_MAPPING DCM, ").append(mWFSchema).append("TB_CONTROLCLASS_MASTER CC WHERE PRODUCT_ID = ? ");
			// The same clause is appended to both halves of the UNION. Its values are therefore
			// bound twice, once after each product id.
			if (lFldTypeClause!=null && lFldTypeClause.length()>0 && FieldDataTypes.length >0) lSqlQuery.append(lFldTypeClause);
			
			// A field qualifies when a control class is attached either directly to the field
			// (ID_TYPE 'DF') or through the mapping table (ID_TYPE 'CC').
			lSqlQuery.append(" AND PF.GRID_ELEMENT='N' AND CC.CONTROL_TYPE  NOT IN('Grid Control','Hyper Link', 'Button') "
					+ "AND PF.FIELD_ID = DCM.FIELD_ID(+) AND ((PF.FIELD_ID = CC.ID AND CC.ID_TYPE = 'DF') OR "
					+ "(DCM.CC_ID = CC.ID and CC.ID_TYPE = 'CC')) ");
            lSqlQuery.append(" UNION ").append("SELECT A.FIELD_ID , A.FIELD_CODE ,").append("'Document Field' AS ").append(
                    "PROD_DOC  ,").append("CATEGORYDESC AS DOCUMENTCLASS, A.DOCTYPE_ID AS PRODDOCID FROM  ").append(
                    mWFSchema).append("TB_DOCTYPE_FIELD_MASTER A,").append(mWFSchema).append(// i/p_static_sql_allowed
                    "TB_CATEGORY B,").append(mWFSchema).append("TB_PRODUCT_DOCTYPE_MASTER C,").append(mWFSchema).append(
                    "TB_DATAFIELD_MASTER DFM,").append(// i/p_static_sql_allowed
                    "TB_DATACLASS_MASTER DC, ").append(mWFSchema).append("TB_DF_CC_MAPPING DCM, ").append(mWFSchema).append(
                    "TB_CONTROLCLASS_MASTER CC ");
            // Only document fields whose IS_UNIQUE is 'Y', compared case-insensitively, are
            // included.
            lSqlQuery.append(" WHERE B.CATEGORYID=A.DOCTYPE_ID AND A.DOCTYPE_ID = C.DOCTYPE_ID AND " +
            		"C.PRODUCT_ID=? AND UPPER(IS_UNIQUE)='Y' AND CC.CONTROL_TYPE NOT IN('Grid Control','Hyper Link', 'Button') AND " +
            		"A.GRID_ELEMENT='N' AND A.FIELD_ID=DC.ID(+)" +
            		" AND A.FIELD_ID=DCM.FIELD_ID(+) AND ((A.FIELD_ID = CC.ID AND CC.ID_TYPE = 'DF') OR (DCM.CC_ID = CC.ID and CC.ID_TYPE = 'CC'))");
			if (lFldTypeClause!=null && lFldTypeClause.length()>0 && FieldDataTypes.length >0) lSqlQuery.append(lFldTypeClause);
            if (mLog.isDebugEnabled()) mLog.debug("lSqlQuery = " + lSqlQuery.toString());
            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            if (mLog.isDebugEnabled()) mLog.debug("getFieldsForProdDoc :SqlQuery : " + lSqlQuery.toString());
            // The binding must follow the text order: product id, the types of the first half,
            // product id, then the types of the second half. For example, 2 types give placeholder
            // 1 as the product id, 2-3 as the types, 4 as the product id and 5-6 as the types
            // again.
            lPreparedStatement.setInt(lDBColIndex, lProductId);
			if(FieldDataTypes != null && FieldDataTypes.length>0){
				for(int i=0;i<FieldDataTypes.length;i++)
					lPreparedStatement.setString(++lDBColIndex, FieldDataTypes[i]);	
			}

			// This binds the product id for the document half of the UNION, at the index just
			// after the first set of types.
			lPreparedStatement.setInt(++lDBColIndex, lProductId);
			if(FieldDataTypes != null && FieldDataTypes.length>0){
				for(int i=0;i<FieldDataTypes.length;i++)
					lPreparedStatement.setString(++lDBColIndex, FieldDataTypes[i]);	
			}
			
            lResultSet = lPreparedStatement.executeQuery();
            if (mLog.isDebugEnabled())
                mLog.debug("getFieldsForProdDoc :SqlQuery : " + lSqlQuery.toString());
            lCachedRowSet.populate(lResultSet);
            return lCachedRowSet;
        } catch (java.sql.SQLException se) {
            mLog.fatal("SQLException Error in getFieldsForProdDoc :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getFieldsForProdDoc :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("getFieldsForProdDoc ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getFieldsForProdDoc  ERROR while closing the Statement ", e);
            }
        }
    }

    /**
     * The id is mapped through getProductId first, so a non-zero operation looks up documents
     * under the resolved item type id.
     */
    public final WFCachedRowSet getAttachedDocsForProduct(int pProduct_id, int pOperationId) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
        if (mLog.isDebugEnabled())
            mLog.debug("getAttachedDocsForProduct , pProduct_id : " + pProduct_id);
        try {
            int lProduct_id = getProductId(pProduct_id, pOperationId);
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT DOCTYPE_ID ,DOCTYPE_NAME FROM ");// i/p_static_sql_allowed
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append("TB_PRODUCT_DOCTYPE_MASTER");
            lSqlQuery.append(" WHERE PRODUCT_ID = ? ");
            if (mLog.isDebugEnabled())
                mLog.debug("lSqlQuery = " + lSqlQuery.toString());
            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, lProduct_id);
            lResultSet = lPreparedStatement.executeQuery();
            if (mLog.isDebugEnabled())
                mLog.debug("getAttachedDocsForProduct :SqlQuery : " + lSqlQuery.toString());
            lCachedRowSet.populate(lResultSet);
            return lCachedRowSet;
        } catch (java.sql.SQLException se) {
            mLog.fatal("SQLException Error in getAttachedDocsForProduct :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getAttachedDocsForProduct :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("getAttachedDocsForProduct ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getAttachedDocsForProduct  ERROR while closing the Statement ", e);
            }
        }
    }

    /**
     * Returns every item type linked to the document type. An unknown id gives an empty rowset,
     * not an exception.
     */
    public final WFCachedRowSet getProductsForAttachedDoc(int pDoctypeId) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
        if (mLog.isDebugEnabled())
            mLog.debug("getProductsForAttachedDoc , pDoctypeId : " + pDoctypeId);
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT ITEMTYPEID, ITEMTYPELABEL FROM ");// i/p_static_sql_allowed
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append("OW_ITEMTYPE, ");// i/p_static_sql_allowed
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append("TB_PRODUCT_DOCTYPE_MASTER");
            lSqlQuery.append(" WHERE DOCTYPE_ID = ? ");
            lSqlQuery.append(" AND ITEMTYPEID=PRODUCT_ID ");
			if(mLog.isDebugEnabled()) mLog.debug("lSqlQuery = " + lSqlQuery.toString());
            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, pDoctypeId);
            lResultSet = lPreparedStatement.executeQuery();
            if (mLog.isDebugEnabled())
                mLog.debug("getProductsForAttachedDoc :SqlQuery : " + lSqlQuery.toString());
            lCachedRowSet.populate(lResultSet);
            return lCachedRowSet;
        } catch (java.sql.SQLException se) {
            mLog.fatal("SQLException Error in getProductsForAttachedDoc :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getProductsForAttachedDoc :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("getProductsForAttachedDoc ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getProductsForAttachedDoc  ERROR while closing the Statement ", e);
            }
        }
    }

    /**
     * Method to fetch the products from the Products master table.
     * @param pLangCode - Holds the Lang code
     * @param type - Holds type Y for reference data products and All for both reference and Non-refernce data products.
     * @return ArrayList - ArrayList would contain a list of DataObject objects.
     * @throws OWFatalException
     */
    public final ArrayList getProducts(String pLangCode, String type) throws OWFatalException {

        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering getProducts pLangCode = " + pLangCode);
        }

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        CacheTableAccessor lCAProduct = new CacheTableAccessor();
        DataObject lDataObj = null;
        int lProdId = 0;
        String lMultiLingLabel = null;
        ArrayList lProdList = null;
        Iterator lKeys;

        try {
            lProdList = new ArrayList();
            HashMap lProductMap = new HashMap();

            // getting the products from cache
            if (type != null && type.trim().length() > 0 && type.equalsIgnoreCase("Y")) {

                // "Y" reads only the reference item type cache, and "All" merges both caches. Any
                // other value, including null or blank, reads only ow_itemtype. A cache that is
                // null or empty is skipped, so the map can stay empty and the result is then an
                // empty list.
                if (lCAProduct.getMapFromCache("ow_referenceitemtype") != null
                        && lCAProduct.getMapFromCache("ow_referenceitemtype").size() > 0)
                    lProductMap.putAll(lCAProduct.getMapFromCache("ow_referenceitemtype"));
            } else if (type != null && type.trim().length() > 0 && type.equalsIgnoreCase("All")) {
                if (lCAProduct.getMapFromCache("ow_itemtype") != null
                        && lCAProduct.getMapFromCache("ow_itemtype").size() > 0)
                    lProductMap.putAll(lCAProduct.getMapFromCache("ow_itemtype"));
                // The reference map is merged last, so on a key present in both caches its entry
                // replaces the one from ow_itemtype.
                if (lCAProduct.getMapFromCache("ow_referenceitemtype") != null
                        && lCAProduct.getMapFromCache("ow_referenceitemtype").size() > 0)
                    lProductMap.putAll(lCAProduct.getMapFromCache("ow_referenceitemtype"));
            } else {
                if (lCAProduct.getMapFromCache("ow_itemtype") != null
                        && lCAProduct.getMapFromCache("ow_itemtype").size() > 0)
                    lProductMap.putAll(lCAProduct.getMapFromCache("ow_itemtype"));
            }

            if (lProductMap != null) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Cache available");
                }

                Object lKey = null;
                ICacheable lCachedObject = null;
                Product_Entity lProductEntity = null;

                lKeys = lProductMap.keySet().iterator();

                while (lKeys.hasNext()) {
                    lMultiLingLabel = null;
                    lDataObj = new DataObject();
                    lKey = lKeys.next();
                    lCachedObject = (ICacheable) lProductMap.get(lKey);

                    lProductEntity = (Product_Entity) lCachedObject.getObject();

                    if (mLog.isDebugEnabled()) {
                        mLog.debug("ProductEntity -> " + lProductEntity);
                    }

                    if (lProductEntity != null) {
                        lProdId = lProductEntity.getProductId();

                        lProductEntity.getOperationId().intValue();
                        lProductEntity.getIsOperationsEnabled();

                        // Ids of 0 or below are skipped, matching the ITEMTYPEID>0 filter of the
                        // query branch.
                        if (lProdId > 0) {
                            // The label is looked up once per product for the requested language
                            // code.
                            lMultiLingLabel = getMultiLingProductLabel(lProdId, pLangCode);

                            // The key is the product id as a decimal string, for example 42
                            // becomes "42".
                            lDataObj.setKey((new Integer(lProdId)).toString());
                            lDataObj.setValue(lMultiLingLabel);

                            lProdList.add(lDataObj);
                        }

                    }
                }

                // HashMap iteration order is unspecified, so the list is sorted by label to give a
                // stable order.
                DataObjectComparator lDataObjectComparator = new DataObjectComparator();
                lDataObjectComparator.compareByValue(true); // sets the sort
                // order
                Collections.sort(lProdList, lDataObjectComparator);

            } else {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Cache not available");
                }

                StringBuffer lSqlQuery = new StringBuffer();

                //Using left outer join so the item type label is used when no multilingual label exists
                lSqlQuery.append(
                    "SELECT P.ITEMTYPEID , NVL(L.LABELVALUE , P.ITEMTYPELABEL) ITEMTYPELABEL FROM ");
                lSqlQuery.append(mWFSchema);
                lSqlQuery.append("OW_ITEMTYPE P ,");
                lSqlQuery.append(
                    "(SELECT  A.ELEMENT_ID , A.VALUE LABELVALUE FROM ");
                lSqlQuery.append(mWFSchema);
                lSqlQuery.append("TB_MULTILANG_MASTER A ");
                lSqlQuery.append(
                    " WHERE A.LANG_CODE=? AND A.ENTITY_NAME = 'PRODUCT' AND A.ENTITY_PROPERTY='PRODUCTLABEL')L ");
                // The (+) marks Oracle's outer join on the label subquery, so a product with no
                // label row for the language still appears, and NVL then falls back to
                // P.ITEMTYPELABEL.
                lSqlQuery.append(" WHERE P.ITEMTYPEID = L.ELEMENT_ID(+)  AND  P.ITEMTYPEID>0");

                // In this query branch "Y" keeps only reference data products, and null, blank or
                // "N" exclude them. "All" or any other value adds no filter and returns both
                // kinds. The cache branch above instead treats null or blank like its default and
                // reads only ow_itemtype.
                if (type != null && type.trim().length() > 0 && type.equalsIgnoreCase("Y")) {
                    lSqlQuery.append(" and P.REFERENCE_DATA_ENTITY = 'Y'");

                } else if (type == null || type.trim().length() == 0 || type.equalsIgnoreCase("N")) {
                    lSqlQuery.append(" and P.REFERENCE_DATA_ENTITY <> 'Y'");
                }

                // The query orders by the base label, not the translated one, so the list is
                // sorted again by returned label below.
                lSqlQuery.append(" ORDER BY  P.ITEMTYPELABEL");

                if (mLog.isDebugEnabled()) {
                    mLog.debug("lSqlQuery = " + lSqlQuery.toString());
                }

                lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
                // The language code is the only placeholder and applies inside the label subquery.
                lPreparedStatement.setString(1, pLangCode); // lang code
                lResultSet = lPreparedStatement.executeQuery();

                while (lResultSet.next()) {
                    lProdId = lResultSet.getInt(1);
                    lMultiLingLabel = lResultSet.getString(2);
                    lDataObj = new DataObject();

                    lDataObj.setKey((new Integer(lProdId)).toString());
                    lDataObj.setValue(lMultiLingLabel);

                    lProdList.add(lDataObj);
                }
            }

            // Sorting here orders both branches by the label that is returned, with the comparator
            // set to compare values.
            DataObjectComparator lDataObjectComparator = new DataObjectComparator();
            lDataObjectComparator.compareByValue(true); // sets the sort
            // order
            Collections.sort(lProdList, lDataObjectComparator);
        } catch (OWFatalException e) {
            // An OWFatalException from a called method is passed on unchanged. SQL errors map to
            // OW-0043 and any other exception, such as a cast or null error from a cache entry,
            // maps to OW-99999.
            mLog.fatal("Error in getProducts :" + e);
            throw e;
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getProducts :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getProducts :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            // Each close has its own try so a failure closing the result set still lets the
            // statement be closed. Close failures are only logged and never replace the result or
            // the exception already thrown.
            try {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("getProducts ERROR while closing the ResultSet", e);
            }

            try {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getProducts  ERROR while closing the Statement ", e);
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving getProducts lProdList = " + lProdList);
        }

        return lProdList;
    }

    /**
     * Method to fetch the products from the Product master table.
     * @param type Y for reference data products, N for non-reference data products, anything else for all products
     * @return Vector - Vector will hold array of objects.  The objects in the vector would have the 
     * 					product Id as the first field and product label as the second field.
     * @throws OWFatalException
     */
    public final Vector getAllProducts(String type) throws OWFatalException {

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Vector lProductVector = new Vector();
        Object[] lRow = (Object[]) null;

        try {
            StringBuffer lSqlQuery = new StringBuffer();

            lSqlQuery.append("SELECT ItemTypeId, ItemTypeLabel FROM " + mWFSchema + "OW_ITEMTYPE ");
            lSqlQuery.append("where itemtypeid > 0 ");

            // "Y" keeps reference data products and "N" excludes them. Null, blank or any other
            // value adds no filter and returns all products with a positive id.
            if (type != null && type.trim().length() > 0 && type.equalsIgnoreCase("Y")) {
                lSqlQuery.append(" and REFERENCE_DATA_ENTITY = 'Y' ");

            } else if (type != null && type.trim().length() > 0 && type.equalsIgnoreCase("N")) {
                lSqlQuery.append(" and REFERENCE_DATA_ENTITY <> 'Y' ");
            }

            lSqlQuery.append("ORDER BY ItemTypeLabel");

            if (mLog.isDebugEnabled()) {
                mLog.debug("getAllProducts :SqlQuery : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();

            while (lResultSet.next()) {
                // Each row is a two element array holding the id and label as the driver returns
                // them, unconverted.
                lRow = new Object[2];
                lRow[0] = lResultSet.getObject(1);
                lRow[1] = lResultSet.getObject(2);
                lProductVector.add(lRow);
            }

        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getAllProducts :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getAllProducts :", e);
            throw new OWFatalException("OW-99999");
        } finally {

            try {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("getAllProducts ERROR while closing the ResultSet", e);
            }

            try {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getAllProducts  ERROR while closing the Statement ", e);
            }

        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("getAllProducts : No Of Records : " + lProductVector.size());
        }
        return lProductVector;

    }

    /**
     * Method to fetch the products from the Product master table, filtered for the calling interface.
     * @param dataTypeFor Transaction/Master based on this value; filters will be applied to the Product List
     * 				Returned by calling function
     * @param type for MASTER, GetOperationEnabledProducts or GetAllProduct
     * @return Vector - Vector will hold array of objects.  The objects in the vector would have the 
     * 					product Id as the first field and product label as the second field.
     * @throws OWFatalException
     */
    public final Vector getAllProductsDetails(String dataTypeFor, String type) throws OWFatalException {

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Vector lProductVector = new Vector();
        Object[] lRow = (Object[]) null;

        try {
            StringBuffer lSqlQuery = new StringBuffer();

            // Only the three combinations below build a query: MASTER with
            // GetOperationEnabledProducts, MASTER with GetAllProduct, and TRANSACTION with any
            // type.
            if (dataTypeFor != null && type != null) {
                if (dataTypeFor.equalsIgnoreCase("MASTER") && type.equalsIgnoreCase("GetOperationEnabledProducts")) {
                    lSqlQuery.append("SELECT ITEMTYPEID, itemtypelabel FROM ");
                    lSqlQuery.append(mWFSchema);
                    lSqlQuery.append("ow_itemtype  ");
                    lSqlQuery.append("where ITEMTYPEID IN (");
                    // Master products are those with at least one field that allows propagation or
                    // is shown from master, excluding reference data products.
                    lSqlQuery.append(
                        "SELECT DISTINCT ITEMM.PRODUCT_ID FROM OW_ITEMTYPE ITEMM INNER JOIN TB_PRODUCT_FIELD_MASTER PRODFLD ON ");
                    lSqlQuery.append(
                        "ITEMM.ITEMTYPEID = PRODFLD.PRODUCT_ID  WHERE (PRODFLD.ALLOW_PROPAGATION ='Y' OR ");
                    lSqlQuery.append("PRODFLD.DISPLAY_FROM_MASTER ='Y' ) AND ITEMM.REFERENCE_DATA_ENTITY<>'Y'");
                    // OPERATION_ID=0 marks the master rows. The GetOperationEnabledProducts branch
                    // differs from GetAllProduct only by also requiring operation_enabled='Y'.
                    lSqlQuery.append(") AND OPERATION_ID=0 ");
                    lSqlQuery.append(" AND operation_enabled='Y' ORDER BY itemtypelabel");

                } else if (
                    dataTypeFor.equalsIgnoreCase("MASTER") && type.equalsIgnoreCase("GetAllProduct")) {
                    lSqlQuery.append("SELECT ITEMTYPEID, itemtypelabel FROM ");
                    lSqlQuery.append(mWFSchema);
                    lSqlQuery.append("ow_itemtype ");
                    lSqlQuery.append("where ITEMTYPEID IN (");
                    lSqlQuery.append(
                        "SELECT DISTINCT ITEMM.PRODUCT_ID FROM OW_ITEMTYPE ITEMM INNER JOIN TB_PRODUCT_FIELD_MASTER PRODFLD ON ");
                    lSqlQuery.append(
                        "ITEMM.ITEMTYPEID = PRODFLD.PRODUCT_ID  WHERE (PRODFLD.ALLOW_PROPAGATION ='Y' OR ");
                    lSqlQuery.append(
                        "PRODFLD.DISPLAY_FROM_MASTER ='Y') AND ITEMM.REFERENCE_DATA_ENTITY<>'Y'");
                    lSqlQuery.append(") AND OPERATION_ID=0 ORDER BY itemtypelabel");

                } else if (dataTypeFor.equalsIgnoreCase("TRANSACTION")) {
                    lSqlQuery.append("SELECT DISTINCT ITEMTYPEID, itemtypelabel FROM ");
                    lSqlQuery.append(mWFSchema);
                    lSqlQuery.append("ow_itemtype ");
                    // Transaction products are the opposite set: a non-zero OPERATION_ID and a
                    // backing DB_TABLE. DISTINCT removes duplicate id and label pairs.
                    lSqlQuery.append("WHERE DB_TABLE IS NOT NULL AND OPERATION_ID<>0");
                    lSqlQuery.append(" ORDER BY ItemTypeLabel");
                }
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("getAllProducts :SqlQuery : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();

            while (lResultSet.next()) {
                lRow = new Object[2];
                lRow[0] = lResultSet.getObject(1);
                lRow[1] = lResultSet.getObject(2);
                lProductVector.add(lRow);
            }

        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getAllProducts :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getAllProducts :", e);
            throw new OWFatalException("OW-99999");
        } finally {

            try {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("getAllProducts ERROR while closing the ResultSet", e);
            }

            try {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getAllProducts  ERROR while closing the Statement ", e);
            }

        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("getAllProducts : No Of Records : " + lProductVector.size());
        }
        return lProductVector;

    }

    /**
     * Fetches the products as a row set; an application id of 0 fetches the products of all applications.
     */
    public final WFCachedRowSet getProductsRowSet(int pApplicationId, String type) throws OWFatalException {

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside getProductsRowSet , pApplicationId : " + pApplicationId);
        }
        WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
        try {

            StringBuffer lSqlQuery = new StringBuffer();

            // The aliases fix the column names that callers read from the row set: itemtypeid,
            // ITEMTYPELABEL and OPERATION_ENABLED.
            lSqlQuery.append(
                "SELECT ItemTypeId as ".concat("itemtypeid").concat(", ItemTypeLabel as ").concat(
                    "ITEMTYPELABEL")).append(" ,OPERATION_ENABLED ");

            lSqlQuery.append(" from  ").append(mWFSchema).append(
                  "OW_ITEMTYPE ");
            lSqlQuery.append(" WHERE itemtypeid > 0 ");

            // An application id of 0 or below adds no filter, so products of all applications are
            // returned. The int is appended directly because it cannot carry quotes.
            if(pApplicationId > 0 )
                lSqlQuery.append(" AND APPLICATIONID = ").append(pApplicationId);

            if (type != null && type.trim().length() > 0 && type.equalsIgnoreCase("Y")) {
                    lSqlQuery.append(" and REFERENCE_DATA_ENTITY = 'Y'");

                } else if (type != null && type.trim().length() > 0 && type.equalsIgnoreCase("N")) {
                    // Here "N" also requires OPERATION_ID = 0, so only non-reference master
                    // products are returned. This is narrower than the "N" filter in
                    // getAllProducts.
                    lSqlQuery.append(" and REFERENCE_DATA_ENTITY <> 'Y' AND OPERATION_ID = 0 ");
                }
            lSqlQuery.append(" ORDER BY ".concat("ITEMTYPELABEL"));

            if (mLog.isDebugEnabled()) {
                mLog.debug("getAllProducts :SqlQuery : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            // The row set is filled before returning, because the finally block closes the result
            // set and statement afterwards.
            lCachedRowSet.populate(lResultSet);
            return lCachedRowSet;

        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getAllProducts :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getAllProducts :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("getAllProducts ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getAllProducts  ERROR while closing the Statement ", e);
            }
        }
    }
	
	/**
	 * Loads the item types and the reference item types from OW_ITEMTYPE into the cache.
	 * @throws OWFatalException
	 */ 
	public final void buidProductCache() throws OWFatalException
	{
	
		PreparedStatement 	lPreparedStatement = null;
		ResultSet 			lResultSet = null;
		int lProductid = 0;
		Product_Entity 		lEntity = null;
		DatabaseUtility_Store lDBUtilityStore = null;
		ArrayList 			lDataObjList = null;
		StringBuffer 		lModuleBuf = null;
		String[] 			lKeyArr = null; //language keys of the configured languages
		HashMap 			lLangProdDescMap = null;
		String 				lProdLabel = null;
		String 				lMultiLingDesc = null;
		Product_Operation_PrimaryKey lPrimaryKey = null;
		int lParentProductId = 0;
		int lOperationId = 0;
		CacheTableAccessor lWFCacheAccessor = new CacheTableAccessor();
		Product_Entity lParentProdEntity = null;
		List<Product_Entity> lProdEntityList = null;
		
		try{
			//get the list of configured languages
			lDBUtilityStore = new DatabaseUtility_Store();
			lDBUtilityStore.setConnection(mConn); 
			lDataObjList = lDBUtilityStore.getDataObjList("LANG");			
			// With no configured languages, lKeyArr stays null, no language columns are selected,
			// and every entity gets a null multilingual map.
			if(null != lDataObjList && lDataObjList.size() > 0){
				int lSize = lDataObjList.size();
				lModuleBuf = new StringBuffer(); 
				lKeyArr = new String[lSize];
				DataObject lDataObj = null;
				for(int i=0; i<lSize; i++){
					lDataObj = (DataObject)lDataObjList.get(i);
					// Each module name is prefixed with a comma so the buffer can be appended
					// straight after the last fixed column. For example, two languages with
					// modules A and B give ",A,B".
					lModuleBuf.append(",").append(lDataObj.getModule());
					// lKeyArr keeps the same order as the module columns, so the i-th key labels
					// the i-th language description.
					lKeyArr[i] = lDataObj.getKey();
				}
			}
				
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ITEMTYPEID, ITEMTYPELABEL, DBATTRIBUTENAME," +
					" ISINTERNALPRODUCT,  APPLICATIONID, PRODUCTDATACLASS, PRIMARYKEYS, DB_TABLE " +
					" ,OPERATION_ENABLED, IS_PRIMARY_OPERATION, ALLOW_MULTIPLE, ALLOW_CONCURRENT, MASTER_TABLE, PREREQUISITE_OPERATIONS,ITEMTYPEPRIORITY,PRODUCT_ID,OPERATION_ID,INHERIT_PRODUCT," +
					"TEMPLATE_ALLOWED,PUBLIC_TEMPLATE_ALLOWED, GEN_REFNUM_ON_INTRODUCTION, TERMINAL_OPERATION ");
			if (null != lModuleBuf && lModuleBuf.length() > 0)
				lSqlQuery.append(lModuleBuf);
			lSqlQuery.append(",").append(" DB_TABLE ");
			lSqlQuery.append(",").append(" ITEMTYPEDESCRIPTION ");
			lSqlQuery.append(",").append(" TXN_TYPE ");
			lSqlQuery.append(" FROM OW_ITEMTYPE");
			lSqlQuery.append(" WHERE REFERENCE_DATA_ENTITY <> 'Y'");
			// sorted so that a parent product is in the cache before its operations are added to it
			lSqlQuery.append(" ORDER BY PRODUCT_ID ASC ,OPERATION_ID ASC");	
			if(mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("buidProductCache : Sql Query : ").append(lSqlQuery.toString()).toString());
	
			lPreparedStatement = this.mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lEntity = new Product_Entity();
				
				lProductid = lResultSet.getInt(1);
				lEntity.setProductId(lProductid);				
				
				lProdLabel = lResultSet.getString(2);
				lEntity.setProductLabel(lProdLabel);
				
				lEntity.setDbAttriName(lResultSet.getString(3));
				
				lEntity.setIsProductTable(lResultSet.getInt(4));
				
				lEntity.setApplicationId(lResultSet.getInt(5));
				
				lEntity.setProductDataClass(lResultSet.getString(6));
				
				lEntity.setPrimaryKeyNames(lResultSet.getString(7));
				
				lEntity.setDbTable(lResultSet.getString("DB_TABLE"));
				
				lEntity.setItemDescription(lResultSet.getString("ITEMTYPEDESCRIPTION"));
				
				lEntity.setIsOperationsEnabled(lResultSet.getString("OPERATION_ENABLED"));
				
				lEntity.setPrimaryOperationFlag(lResultSet.getString("IS_PRIMARY_OPERATION"));
				
				lEntity.setAllowMultipleFlag(lResultSet.getString("ALLOW_MULTIPLE"));
				
				lEntity.setAllowConcurrentFlag(lResultSet.getString("ALLOW_CONCURRENT"));
				
				lEntity.setOperationMasterTable(lResultSet.getString("MASTER_TABLE"));
				
				lEntity.setPrerequisiteOperationIds(lResultSet.getString("PREREQUISITE_OPERATIONS"));
				
				lEntity.setPriority(lResultSet.getInt("ITEMTYPEPRIORITY"));
				
				lEntity.setInheritProduct(lResultSet.getString("INHERIT_PRODUCT"));
				
				lEntity.setIsTemplateAllowed(lResultSet.getString("TEMPLATE_ALLOWED"));
				
				lEntity.setIsPublicTemplateAllowed(lResultSet.getString("PUBLIC_TEMPLATE_ALLOWED"));
				
				lEntity.setGenRefNumOnIntroduction(lResultSet.getString("GEN_REFNUM_ON_INTRODUCTION"));
				
				// A blank or null TERMINAL_OPERATION is stored as "N", so readers never see null
				// here.
				lEntity.setTerminalOperation(StringUtils.isNotBlank(lResultSet.getString("TERMINAL_OPERATION")) ? lResultSet.getString("TERMINAL_OPERATION") : "N");

				// set multilingual description of product				
				if(null != lKeyArr){
					lLangProdDescMap = new HashMap();
					// Every configured language key gets an entry. Any language whose value is
					// null falls back to the base label, so the map never holds a null
					// description.
					for( int i = 1; i<=lKeyArr.length; i++){
						lMultiLingDesc = lResultSet.getString(22+i);
						if(null == lMultiLingDesc) //if value is not localized for specified language set Base language description
							lMultiLingDesc = lProdLabel; 								
						lLangProdDescMap.put(lKeyArr[i-1],lMultiLingDesc);				
					}
				}
				// The map is built fresh for each row, because each cached entity keeps its own
				// instance.
				lEntity.setMultiLingMap(lLangProdDescMap);
				
				lEntity.setTxn_Type(lResultSet.getString("TXN_TYPE"));
				
				lParentProductId = lResultSet.getInt("PRODUCT_ID");
				lEntity.setParentProductId(lParentProductId);
				
				lOperationId = lResultSet.getInt("OPERATION_ID");
				// OPERATION_ID 0 marks a plain product. Any other value makes this row an
				// operation of the product in PRODUCT_ID.
				if(lOperationId != 0)
				{
					//set operation entity
					lEntity.setWFOperation_Entity((WFOperation_Entity)lWFCacheAccessor.getRowFromCache(lOperationId, "TB_OPERATION_MASTER"));
					lEntity.setOperationId(lOperationId);
					
					//set child entity in cache
					lPrimaryKey = new Product_Operation_PrimaryKey(lParentProductId, lOperationId);
					putRowInCache(lEntity, lPrimaryKey, "ow_product_operation");
					
					// update OW_ITEMTYPE module with child product list
					lParentProdEntity = (Product_Entity)lWFCacheAccessor.getRowFromCache(lParentProductId, "ow_itemtype");
					// If the parent is not cached, the operation is still cached under its own
					// keys but is not linked as a child.
					if(lParentProdEntity != null)
					{
						lProdEntityList = lParentProdEntity.getChildProductList();
						// This appends to the parent's existing list, so a child is added once for
						// each time this method runs over the same cached parent.
						lProdEntityList.add(lEntity);
						lParentProdEntity.setChildProductList(lProdEntityList);
						
						// The parent is put back under its id so the cache holds the updated child
						// list.
						putRowInCache(lParentProdEntity, lParentProductId, "ow_itemtype");
					}
				}
				
				// Entities with no operation get an empty operation entity, so callers of
				// getWFOperation_Entity never receive null.
				if(lEntity.getWFOperation_Entity() == null)
					lEntity.setWFOperation_Entity(new WFOperation_Entity());
				// Operation rows are also cached here under their own item type id, next to plain
				// products.
				putRowInCache(lEntity, lProductid, "ow_itemtype");
			}	
			// Closed here because the same variable is reused for the second query. The finally
			// block only closes the last one.
			if(lResultSet != null)lResultSet.close();
			
			//Reference data entities are loaded by a second query.
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT OWITEM.itemtypeid, OWITEM.itemtypelabel, OWITEM.Dbattributename,OWITEM.PRODUCT_ID,"); 
			lSqlQuery.append(" OWITEM.ISINTERNALPRODUCT, OWITEM.ApplicationId, OWITEM.ProductDataClass, OWITEM.PrimaryKeys,PRODREF.REF_MASTER_TABLE_NAME ");
			if (null != lModuleBuf && lModuleBuf.length() > 0)
				lSqlQuery.append(lModuleBuf);
			lSqlQuery.append(",").append(" OWITEM.DB_TABLE ");
			lSqlQuery.append(",").append(" OWITEM.TXN_TYPE ");
			lSqlQuery.append(",").append(" PRODREF.REF_MASTER_TABLE_NAME ");
			lSqlQuery.append(" FROM OW_ITEMTYPE OWITEM");
			lSqlQuery.append(" INNER JOIN TB_PRODUCT_REF_MASTER PRODREF ON OWITEM.ITEMTYPEID = PRODREF.PRODUCT_ID ");
			// Only rows marked as the parent reference table are joined, so each reference item
			// type is expected once.
			lSqlQuery.append(" WHERE OWITEM.REFERENCE_DATA_ENTITY='Y' AND PRODREF.IS_PARENT = 'Y' ");
			// Ordered by label. Rows with duplicate labels overwrite one another in the
			// label-keyed cache.
			lSqlQuery.append(" ORDER BY itemtypelabel");			
			if(mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("buidProductCache : Sql Query : ").append(lSqlQuery.toString()).toString());
			lPreparedStatement = this.mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lEntity = new Product_Entity();
				
				lProductid = lResultSet.getInt(1);
				lEntity.setProductId(lProductid);				
				
				lProdLabel = lResultSet.getString(2);
				lEntity.setProductLabel(lProdLabel);
				
				lEntity.setDbAttriName(lResultSet.getString(3));
				
				lEntity.setIsProductTable(lResultSet.getInt(4));
				
				lEntity.setApplicationId(lResultSet.getInt(5));
				
				lEntity.setProductDataClass(lResultSet.getString(6));
				
				lEntity.setPrimaryKeyNames(lResultSet.getString(7));
				
				lEntity.setProductTableName(lResultSet.getString("DB_TABLE"));
				
				lEntity.setPrimaryTable(lResultSet.getString("REF_MASTER_TABLE_NAME"));
				
				// set multilingual description of product				
				if(null != lKeyArr){
					lLangProdDescMap = new HashMap();
					for( int i = 1; i<=lKeyArr.length; i++){
						lMultiLingDesc = lResultSet.getString(7+i);
						if(null == lMultiLingDesc) //if value is not localized for specified language set Base language description
							lMultiLingDesc = lProdLabel; 								
						lLangProdDescMap.put(lKeyArr[i-1],lMultiLingDesc);				
					}
				}
				lEntity.setMultiLingMap(lLangProdDescMap);
				
				lEntity.setTxn_Type(lResultSet.getString("TXN_TYPE"));
				
				putRowInCache(lEntity, lProductid, "ow_referenceitemtype");
				// The same entity object is cached under two keys, by id and by label.
				putRowInCache(lEntity, lProdLabel, "OW_REFERENCEITEMTYPE_LABEL");		
			}							
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in buidProductCache :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in buidProductCache :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// Close the ResultSet
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("buidProductCache ERROR while closing the ResultSet",e);
			}// Close the Statement
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch(Exception e) {
				mLog.fatal("buidProductCache ERROR while closing the Statement ",e);
			}
		}
	}
	

	/**
	 * Rebuilds the TB_PRODUCT_REF_WORK rows for a request. Existing rows for the REQID are deleted
	 * first, so repeated calls replace the rows rather than add to them.
	 */
	public void insertIntoProductReferenceWork(Connection pConn,IEntity pEntity)throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lRst = null;	
		PreparedStatement stmt = null;
		Product_Entity lProductEntity= (Product_Entity)pEntity;		
		StringTokenizer lStrTokenizer_Row= null;
		String COLSEPARATOR = ",";
		String lRowData = null;
		ArrayList lStrColData = null;
		PreparedStatement lPrepgetTableName = null;
		ResultSet lRstgetTableName = null;
		try{					
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append(new StringBuilder("DELETE FROM ").append(this.mWFSchema).append("TB_PRODUCT_REF_WORK WHERE REQID =?").toString());
			if(mLog.isDebugEnabled())
			mLog.debug(new StringBuilder("insertIntoProductReferenceWork : ").append(lSqlQuery.toString()).append(" REQID : ").append(lProductEntity.getReqID()).toString());
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lProductEntity.getReqID());
			lPreparedStatement.executeUpdate();	
			if(null != lPreparedStatement)
				lPreparedStatement.close();
			// INSERT QUERY
			lSqlQuery = new StringBuffer();
			lSqlQuery.append( new StringBuilder("INSERT INTO ").append(this.mWFSchema).
					append("TB_PRODUCT_REF_WORK(PRODUCT_ID,REQID,REF_MASTER_TABLE_NAME,IS_PARENT)").toString());
			
			lSqlQuery.append(" VALUES (?,?,?,?) ");						
			
				// getLinkedTables holds ';'-separated rows, each made of "table,flag" split on
				// ','. For example, "T1,Y;T2,N" inserts two rows, with IS_PARENT Y and then N.
				// Each row needs at least two fields.
				lStrTokenizer_Row = new StringTokenizer(lProductEntity.getLinkedTables(), ";");
				while(lStrTokenizer_Row.hasMoreTokens()){
					lRowData = lStrTokenizer_Row.nextToken();						
					lStrColData = splitString(lRowData,COLSEPARATOR);	
								
					if(mLog.isDebugEnabled())
					mLog.debug(new StringBuilder("insertIntoProductReferenceWork : Sql Query : ").append(lSqlQuery.toString()).append(" PRODUCT_ID : ").append(lProductEntity.getProductId()).append(" REQID : ").append(lProductEntity.getReqID()).append(" REF_MASTER_TABLE_NAME : ").append((String)lStrColData.get(0)).append(" IS_PARENT:").append((String)lStrColData.get(1)).toString());
					// A new statement is prepared for each row, and only the last one is closed in
					// finally.
					lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
					lPreparedStatement.setInt(1, lProductEntity.getProductId());
					lPreparedStatement.setInt(2, lProductEntity.getReqID());
					lPreparedStatement.setString(3, (String)lStrColData.get(0));	
					lPreparedStatement.setString(4, (String)lStrColData.get(1));					
					lPreparedStatement.executeUpdate();
				}
				
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT DISTINCT(CC.DB_TABLE), DF.FIELD_ID FROM TB_DATAFIELD_MASTER DF JOIN TB_PRODUCT_FIELD_WORK PFW ON DF.FIELD_ID = PFW.FIELD_ID ");
				lSqlQuery.append("LEFT JOIN TB_DF_CC_MAPPING CCM ON DF.FIELD_ID = CCM.FIELD_ID ");
				lSqlQuery.append("JOIN TB_CONTROLCLASS_MASTER CC ON (CC.ID = CCM.CC_ID AND cc.id_type ='CC' ) OR (CC.ID = DF.FIELD_ID AND CC.ID_TYPE='DF') ");
				lSqlQuery.append("WHERE CC.CONTROL_TYPE = 'Grid Control' ");
				lSqlQuery.append("AND REQID = ? AND PRODUCT_ID =?  AND ACTION <>'delete' ");
				// When the product id is 0 or negative, only the work-table part of the query
				// runs. Otherwise the UNION adds grid fields from the master table that are not
				// overridden in the work table for this request.
				if (lProductEntity.getProductId() > 0){
				lSqlQuery.append(" UNION SELECT DISTINCT(CC.DB_TABLE), DF.FIELD_ID FROM TB_DATAFIELD_MASTER DF ");
				lSqlQuery.append("JOIN TB_PRODUCT_FIELD_MASTER PFM ON DF.FIELD_ID = PFM.FIELD_ID ");
				lSqlQuery.append("LEFT JOIN TB_DF_CC_MAPPING CCM ON DF.FIELD_ID = CCM.FIELD_ID ");
				lSqlQuery.append(" JOIN TB_CONTROLCLASS_MASTER CC ON (CC.ID = CCM.CC_ID AND CC.ID_TYPE ='CC' ) OR (CC.ID = DF.FIELD_ID AND CC.ID_TYPE='DF') ");
				lSqlQuery.append("WHERE CC.CONTROL_TYPE = 'Grid Control' AND PFM.FIELD_ID NOT IN ");
				lSqlQuery.append(" (SELECT DISTINCT(FIELD_ID) FROM TB_PRODUCT_FIELD_WORK WHERE  REQID =? AND PRODUCT_ID =? AND  GRID_ELEMENT='Y') AND PRODUCT_ID = ?");  
				
				}				
								
				lPrepgetTableName= pConn.prepareStatement(lSqlQuery.toString());
				// The number of bound parameters must match the branch above: 2 without the UNION
				// and 5 with it.
				lPrepgetTableName.setInt(1, lProductEntity.getReqID());
				lPrepgetTableName.setInt(2, lProductEntity.getProductId());
				if (lProductEntity.getProductId() > 0){					
					lPrepgetTableName.setInt(3, lProductEntity.getReqID());
					lPrepgetTableName.setInt(4, lProductEntity.getProductId());
					lPrepgetTableName.setInt(5, lProductEntity.getProductId());								
				}				
				lRstgetTableName = lPrepgetTableName.executeQuery();
				
				// The grid table names and field ids are kept as parallel lists in result order.
				ArrayList lGridId = new ArrayList();	
				ArrayList lRefTAbleName =new ArrayList();				
				
				while(lRstgetTableName.next()){
					lRefTAbleName.add(lRstgetTableName.getString("DB_TABLE"));
					lGridId.add(lRstgetTableName.getString("FIELD_ID"));
				}
							
		}
		catch (SQLException se){
			mLog.fatal("SQLException Error in insertIntoProductReferenceWork :", se);
			throw new OWFatalException("OW-0043");
		}catch (Exception e){
			mLog.fatal("Error in insertIntoProductReferenceWork :", e);
			throw new OWFatalException("OW-99999");
		} finally{
			StringBuffer lSqlQuery = null;
			// Close the Prepared Statement
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch(Exception e) {
				mLog.fatal("insertIntoProductReferenceWork ERROR while closing the Statement ",e);					
			}
			// Close the resultset
			try {
				if (lRst != null)
					lRst.close();
			} catch(Exception e) {
				mLog.fatal("insertIntoProductReferenceWork ERROR while closing the resultset ",e);					
			}
			try {
				if (stmt != null)
					stmt.close();
			} catch(Exception e) {
				mLog.fatal("insertIntoProductReferenceWork ERROR while closing the Statement ",e);					
			}		
		}
	}
	
	/**
	 * Rebuilds the TB_PROD_REF_MAPPING_WORK rows for a request, deleting the existing REQID rows
	 * before inserting.
	 */
	public void insertIntoProductReferenceMappingWork(Connection pConn,IEntity pEntity)throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;		
			
		Product_Entity lProductEntity= (Product_Entity)pEntity;		
		StringTokenizer mMasterTables = null;
		StringTokenizer mMasterTableCols = null;
		StringTokenizer mChildTables = null;
		StringTokenizer mChildTableCols = null;
		String masterTableName = null;
		String childTableName = null;
		String masterTableCols = null;
		String childTableCols = null;
		try{					
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append(new StringBuilder("DELETE FROM ").append(this.mWFSchema).append("TB_PROD_REF_MAPPING_WORK WHERE REQID =?").toString());
			if(mLog.isDebugEnabled())
			mLog.debug(new StringBuilder("insertIntoProductReferenceMappingWork : ").append(lSqlQuery.toString()).append(" REQID : ").append(lProductEntity.getReqID()).toString());
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lProductEntity.getReqID());
			lPreparedStatement.executeUpdate();	
			if(null != lPreparedStatement)
				lPreparedStatement.close();
			// INSERT QUERY
			lSqlQuery = new StringBuffer();
			lSqlQuery.append( new StringBuilder("INSERT INTO ").append(this.mWFSchema).
					append("TB_PROD_REF_MAPPING_WORK(PRODUCT_ID,REQID,REF_MASTER_TBL_NAME,REF_MASTER_TBL_COL,REF_DETAIL_TBL_NAME,REF_DETAIL_TBL_COL)").toString());
			
			lSqlQuery.append(" VALUES (?,?,?,?,?,?) ");						
			
				// The four ';' lists are read in step, so entry n of each list forms one mapping
				// row. For example, masters "M1;M2", master columns "C1;C2", child tables "D1;D2"
				// and child columns "E1;E2" give the rows (M1,C1,D1,E1) and (M2,C2,D2,E2).
				mMasterTables = new StringTokenizer(lProductEntity.getMasterTables(), ";");
				mMasterTableCols = new StringTokenizer(lProductEntity.getMasterTableCols(),";");
				mChildTables = new StringTokenizer(lProductEntity.getLinkedChildTables(),";");
				mChildTableCols = new StringTokenizer(lProductEntity.getLinkedTableCols(),";");
				// The master list drives the loop. If any other list has fewer entries,
				// nextElement throws NoSuchElementException, which is reported as OW-99999.
				while(mMasterTables.hasMoreTokens()){
					masterTableName = (String)mMasterTables.nextElement();					
					masterTableCols = (String)mMasterTableCols.nextElement();
					childTableName = (String)mChildTables.nextElement();					
					childTableCols = (String)mChildTableCols.nextElement();
								
					if(mLog.isDebugEnabled())
					mLog.debug(new StringBuilder("insertIntoProductReferenceMappingWork : Sql Query : ").append(lSqlQuery.toString()).append(" PRODUCT_ID : ").append(lProductEntity.getProductId()).append(" REQID : ").append(lProductEntity.getReqID()).append(" REF_MASTER_TBL_NAME :").append(lProductEntity.getMasterTables()).append("REF_MASTER_TBL_COL :").append(lProductEntity.getMasterTableCols()).append("REF_DETAIL_TBL_NAME :").append(lProductEntity.getLinkedTables()).append("REF_DETAIL_TBL_COL :").append(lProductEntity.getLinkedTableCols()).toString());
					lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
					lPreparedStatement.setInt(1, lProductEntity.getProductId());
					lPreparedStatement.setInt(2, lProductEntity.getReqID());
					lPreparedStatement.setString(3, masterTableName);	
					lPreparedStatement.setString(4, masterTableCols);
					lPreparedStatement.setString(5, childTableName);	
					lPreparedStatement.setString(6, childTableCols);					
					// Each row is inserted on the caller's connection. This method does not
					// commit, so any commit or rollback is up to the caller.
					lPreparedStatement.executeUpdate();
				}
							
		}
		catch (SQLException se){
			mLog.fatal("SQLException Error in insertIntoProductReferenceMappingWork :", se);
			throw new OWFatalException("OW-0043");
		}catch (Exception e){
			mLog.fatal("Error in insertIntoProductReferenceMappingWork :", e);
			throw new OWFatalException("OW-99999");
		} finally{
			// Close the Prepared Statement
			try {
				StringBuffer lSqlQuery = null;
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch(Exception e) {
				mLog.fatal("insertIntoProductReferenceMappingWork ERROR while closing the Statement ",e);					
			}
		}
	}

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

    public final void insertIntoProductReferenceAuditTable(Connection pConn, int reqId, int lItemTypeId) throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("INSERT INTO "+this.mWFSchema+"TB_PRODUCT_REF_HISTORY(PRODUCT_ID,REF_MASTER_TABLE_NAME,IS_PARENT,REQID,GRID_ID)");
			// The target product id and the request id are bound as constants for every copied
			// row; the request id is also bound a third time as the filter, so rows of one request
			// are copied under lItemTypeId.
			lSqlQuery.append(" SELECT ?,REF_MASTER_TABLE_NAME,IS_PARENT,?,GRID_ID FROM "+this.mWFSchema+"TB_PRODUCT_REF_WORK WHERE REQID = ?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("insertIntoProductReferenceAuditTable : "
						+ lSqlQuery.toString() + " reqid : " + reqId
						+ " lItemTypeId :" + lItemTypeId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lItemTypeId);
			lPreparedStatement.setInt(2, reqId);
			lPreparedStatement.setInt(3, reqId);

			// The pConn passed in is neither committed nor closed here, so the copy belongs to the
			// caller's transaction.
			lPreparedStatement.executeUpdate();

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertIntoProductReferenceAuditTable :",
					se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in insertIntoProductReferenceAuditTable :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("insertIntoProductReferenceAuditTable ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("insertIntoProductReferenceAuditTable  ERROR while closing the Statement ",
						e);
			}
		}
	}

	public final String getReferenceDataEntityFlag(int pProductId,int pReqId,String tableName) throws OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering getReferenceDataEntityFlag pProductId = "+ pProductId);
		}
		
		String isReferenceDataEntity ="N";
		
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;		
		try
		{	StringBuffer lSqlQuery = new StringBuffer();
			// tableName is joined straight into the SQL with the schema prefix in front, so it
			// must be a bare table name.
			lSqlQuery.append("SELECT REFERENCE_DATA_ENTITY FROM "+mWFSchema+tableName);
			lSqlQuery.append(" where ITEMTYPEID =? ");
			// When pReqId is zero or negative, the request filter and its bind variable are both
			// left out, so the first row matching the item type is used whatever its request.
			if(pReqId > 0)
				lSqlQuery.append(" AND REQID = ? ");

			if (mLog.isDebugEnabled()) { 
				mLog.debug("getReferenceDataEntityFlag :SqlQuery : "+ lSqlQuery.toString()); }
				lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
				
						lPreparedStatement.setInt(1, pProductId);
				if(pReqId > 0)
					lPreparedStatement.setInt(2, pReqId);
				
				lResultSet = lPreparedStatement.executeQuery();
				
				// When several rows match, only the first one returned is read. When no row
				// matches the result is "N", and a NULL column value comes back as null.
				if(lResultSet.next()){
					isReferenceDataEntity= lResultSet.getString("REFERENCE_DATA_ENTITY");
				}
				return isReferenceDataEntity;
		}catch (SQLException se ) {
			mLog.fatal("SQLException Error in getReferenceDataEntityFlag :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getReferenceDataEntityFlag :",e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) { 
					lResultSet.close(); }
			} catch (Exception e){
				mLog.fatal("getReferenceDataEntityFlag ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) { 
					lPreparedStatement.close(); }
			} catch (Exception e) {
				mLog.fatal("getReferenceDataEntityFlag  ERROR while closing the Statement ", e);
			}
		}
	}

	public final void deleteFromProductRefRequestTable(Connection pConn,int reqId) throws OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lResultSet = null;
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff = new StringBuffer();
			// Because reqId is an int, adding it directly into the statement text keeps it
			// numeric. Every working row of the request is deleted.
			lStrBuff.append("DELETE FROM " + mWFSchema + "TB_PRODUCT_REF_WORK WHERE REQID =");
			lStrBuff.append(reqId);
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("deleteFromProductRefRequestTable : ").append(lStrBuff.toString())
						.append(" reqId : ").append(reqId).toString());
			}
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			int rowDeleted = lPrepareStatement.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("NO OF ROWS DELETED IN TB_PRODUCT_REF_WORK : ").append(rowDeleted)
						.append(" FOR reqId : ").append(reqId).toString());
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteFromProductRefRequestTable :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in deleteFromProductRefRequestTable :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			StringBuffer lStrBuff = null;
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("deleteFromProductRefRequestTable ERROR while closing the ResultSet", e);
			}
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("deleteFromProductRefRequestTable  ERROR while closing the Statement ", e);
			}
		}
	}

	public final void deleteFromProductRefMappingRequestTable(Connection pConn,int reqId) throws OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lResultSet = null;
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM " + mWFSchema + "TB_PROD_REF_MAPPING_WORK WHERE REQID =");
			lStrBuff.append(reqId);
			if (mLog.isDebugEnabled()) {
				mLog.debug("deleteRecord : " + lStrBuff.toString() + " REQID : "
						+ reqId);
			}
			lPrepareStatement = pConn
					.prepareStatement(lStrBuff.toString());
			lPrepareStatement.executeUpdate();
			// The statement is closed here and closed again in finally; JDBC allows close to be
			// called more than once.
			if (lPrepareStatement != null) {
				lPrepareStatement.close();
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteFromProductRefMappingRequestTable :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in deleteFromProductRefMappingRequestTable :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			StringBuffer lStrBuff = null;
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("deleteFromProductRefMappingRequestTable ERROR while closing the ResultSet",e);
			}
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("deleteFromProductRefRequestTable  ERROR while closing the Statement ",e);
			}
		}
	}

	public final String getProductName(int pAppid, int pProductId)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getProductName, pProductId : " + pProductId
					+ " , Appid : " + pAppid);
		}

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lProductName = "";
		Product_Entity lProductEntity = null;
		CacheTableAccessor lCAProcess = null;
		try {
			lCAProcess = new CacheTableAccessor();
			// The cache is checked first; the cached label wins and the database is never read
			// when the entity is cached.
			lProductEntity = (Product_Entity) lCAProcess.getRowFromCacheWithDelay(
					new Integer(pProductId), "ow_itemtype");

			if (lProductEntity != null) {
				lProductName = lProductEntity.getProductLabel();
				if (mLog.isDebugEnabled()) {
					mLog.debug("Leaving getProductName, ProductName from cache is : "
									+ lProductName);
				}
				return lProductName;
			} else {
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT ITEMTYPELABEL FROM ")
						.append(mWFSchema).append("OW_APPLICATION A,")
						.append(mWFSchema)
						.append("OW_ITEMTYPE I ");
				// The application join means that a product id belonging to another application
				// finds no row and fails validation.
				lSqlQuery
						.append("WHERE A.APPLICATIONID = I.APPLICATIONID AND A.APPLICATIONID = ? AND I.ITEMTYPEID = ?");

				if (mLog.isDebugEnabled()) {
					mLog.debug("getProductName : " + lSqlQuery.toString());
				}
				lPreparedStatement = this.mConn.prepareStatement(lSqlQuery
						.toString());
				lPreparedStatement.setInt(1, pAppid);
				lPreparedStatement.setInt(2, pProductId);

				lResultSet = lPreparedStatement.executeQuery();

				if (lResultSet.next()) {
					lProductName = lResultSet.getString(1);
				} else {
					// A missing product is reported as a validation OWException, which the catch
					// below passes on as it is instead of wrapping it as fatal.
					OWException e = new OWException("Validation failure");
					e.addError("OW-0000");
					throw e;
				}
				if (mLog.isDebugEnabled()) {
					mLog.debug("Leaving getProductName, ProductName from DB is : "
									+ lProductName);
				}
				return lProductName;
			}
		} catch (OWException OWE) {
			throw OWE;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductName :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductName :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
				if (lPreparedStatement != null){
					lPreparedStatement.close();}
			} catch (Exception e) {
				mLog
						.fatal(
								"getProductName ERROR while closing the Resources ",
								e);
			}
		}
	}

	
	public String getPrimaryKeyDetails(Connection pcon,String vRefTableName)throws OWFatalException{
		
		StringBuffer lPrimaryKeyData = new StringBuffer();
		ResultSet rs=null;
		DatabaseMetaData meta=null;
		StringBuffer pkColumnName = new StringBuffer();	
		try{
			meta=pcon.getMetaData();
			// The table name is upper-cased before the lookup, so a name whose catalog entry keeps
			// lower-case letters finds no key columns.
			rs=meta.getPrimaryKeys(null,null, vRefTableName.toUpperCase());
			// Each key column is followed by "-", so a two-column key gives "COL1-COL2-", and a
			// table with no primary key gives an empty string.
			while(rs.next()){
				pkColumnName.append(rs.getString("COLUMN_NAME"));
				if (mLog.isDebugEnabled()) { 
					mLog.debug("pkColumnName= "+ pkColumnName);}
				pkColumnName.append("-");
				if (mLog.isDebugEnabled()) { 
					mLog.debug("inside resultset");}
			}
			if (mLog.isDebugEnabled()) { 
					mLog.debug("table Name= "+ vRefTableName);}
			if (mLog.isDebugEnabled()) {
				 mLog.debug("PrimaryKey Column Name= "+ pkColumnName);}
			lPrimaryKeyData.append(pkColumnName);
			if (mLog.isDebugEnabled()) { 
			     mLog.debug("lPrimaryKeyData= "+ lPrimaryKeyData);}
		}catch(SQLException se){
			mLog.fatal("SQLException Error in getPrimaryKeyDetails() :", se);
		}catch (Exception e) {
			mLog.fatal("Error in getPrimaryKeyDetails() :", e);
		}finally {
			try {	
				if (rs != null) {
					rs.close();
				}
				if (meta  != null) {
					meta  = null;					
				}
			} catch (Exception e){
				mLog.fatal("getReferenceTableColumns() ERROR while DATABASE RESOURCES",e);
			}
		}
		return lPrimaryKeyData.toString();
	}

	public String getTableColumns(Connection pcon,String vRefTableName)throws OWFatalException{
		
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		final StringBuffer lColumnData = new StringBuffer();
		try{
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT COLUMN_NAME,COLUMN_ID,DATA_TYPE from USER_TAB_COLUMNS WHERE UPPER(TABLE_NAME)=? ");
			// Column names in this list are dropped from the result, so audit, workflow and
			// bookkeeping fields never reach callers; a column added here disappears from every
			// table's output.
			lSqlQuery.append(" AND COLUMN_NAME NOT IN('MAKER_ID','MAKER_DATE','MAKERID','MAKERDATE','CHECKERID','CHECKERDATE','AUTHORISER_ID','AUTHORISED_DATE','WORKITEMID','PRODUCT_ID','ACTION','COMMENTS','BULK_AUDIT_SEQ','SUB_ACTIVITY_NAME','START_DATE_TIME','AUDIT_SEQ','STATUS','DOCUMENT_COUNT','BSNS_DATE','QUEUE_ID','CREATION_DATE','CHECKLIST_STATUS','BATCH_ID','DOCUMENT_NAME','REFERENCE_NUM','SCANNER_ID','SOURCE','ABSTRACT_ID','DOCREF_ID','DOCTYPE_ID','DOCUMENT_ORDER','GRID_ID','LAST_OPERATION','OPERATION_ID','PRODUCTID','QUEUEID','SEQNO')");
			// The layout built below depends on this order: columns of one data type must arrive
			// together, or the same type would open a second group.
			lSqlQuery.append(" ORDER BY DATA_TYPE,COLUMN_NAME");
			if (mLog.isDebugEnabled()) 
				mLog.debug("lSqlQuery in getTableColumns()= "+ lSqlQuery.toString()+" :tablename: "+vRefTableName);
			lPreparedStatement = pcon.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, vRefTableName.toUpperCase());
			lResultSet = lPreparedStatement.executeQuery();
			String tempDataType="";
			while(lResultSet.next()){
				final String dbDataType=lResultSet.getString("DATA_TYPE");
					System.out.println("dbDataType-"+dbDataType+"-tempDataType-"+tempDataType);
					// A new group starts whenever the data type changes. For columns A and B of
					// type NUMBER and C of type VARCHAR2 the result is "NUMBER|A,B,;VARCHAR2|C,",
					// with a trailing comma left in each group.
					if(!dbDataType.equals(tempDataType)){
						// This compares references, not contents; it works only because
						// tempDataType still holds the initial literal until the first group is
						// written, so no ";" is put before the first group.
						if(tempDataType!=""){
							lColumnData.append(";");
						}
						tempDataType=dbDataType;
						lColumnData.append(tempDataType+"|");
						System.out.println("inside-"+lColumnData.toString());
				}
				lColumnData.append(lResultSet.getString("COLUMN_NAME"));
				lColumnData.append(",");
			}
		}catch(SQLException se){
			mLog.fatal("SQLException Error in getReferenceTableColumns() :", se);
		}catch (Exception e) {
			mLog.fatal("Error in getReferenceTableColumns() :", e);
		}finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
				if (lSqlQuery != null) {
					lSqlQuery = null;
				}

				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e){
				mLog.fatal("getReferenceTableColumns() ERROR while DATABASE RESOURCES",e);
			}
		}
		return lColumnData.toString();
	}
	
	@Override
	public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
    {
		// This store keeps no audit trail list and always returns null.
		return null;
    }

	@Override
	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
		// Comparison is not supported for this store and always returns null.
		return null;
	}
	
	public final HashMap getAllProductsFromCache() {

		CacheTableAccessor lCAProcess = null;
		HashMap lAllProductMap = new HashMap();
		HashMap lProductMap = null;

		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering getAllProductsFromCache");
		}

		lCAProcess = new CacheTableAccessor();
		lProductMap = lCAProcess
				.getMapFromCache("ow_referenceitemtype");
		// Reference item types go in first, so when both caches hold the same key the ow_itemtype
		// entry replaces it.
		if (lProductMap != null) {
			lAllProductMap.putAll(lProductMap);
		}
		lProductMap = lCAProcess.getMapFromCache("ow_itemtype");
		if (lProductMap != null) {
			lAllProductMap.putAll(lProductMap);
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getAllProductsFromCache, lAllProductMap : "
							+ lAllProductMap);
		}
		return lAllProductMap;
	}

	public int getItemTypeId(final int pParentroductId,
							 final int pOperationId) {		
		// This throws NullPointerException when none of the three lookups in getProductEntity
		// finds the product.
		return ((Product_Entity) getProductEntity(pParentroductId, pOperationId)).getProductId();

	}
	
	public List<Product_Entity > getOperationEnabledProducts() {
		final CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
		final Vector vProduct_Entity = lCacheAccessor.getTableFromCache("ow_itemtype");
		final List<Product_Entity > lOperationEnabledProductList = new ArrayList<Product_Entity >();
		Product_Entity product_Entity = null;
		final Iterator itrProduct_Entity = vProduct_Entity.iterator();
		while (itrProduct_Entity.hasNext()) {
			product_Entity = (Product_Entity )itrProduct_Entity.next();
			// Only base products with operations enabled qualify; rows with a non-zero operation
			// id are variants of a product and are skipped.
			if ("Y".equalsIgnoreCase(product_Entity.getIsOperationsEnabled())
					&& product_Entity.getOperationId() == 0)
				lOperationEnabledProductList.add(product_Entity);
		}
		return lOperationEnabledProductList;
	}

	public IEntity getProductEntity(final int pParentroductId,
											  final int pOperationId) {
		final CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
		final Product_Operation_PrimaryKey lPrimaryKey = new Product_Operation_PrimaryKey(
				pParentroductId, pOperationId);
		Product_Entity product_Entity = null;
		// get the item from the Product Operation table
		product_Entity = (Product_Entity) lCacheAccessor.getRowFromCache(
				lPrimaryKey, "ow_product_operation");
		if (product_Entity == null)
			product_Entity = (Product_Entity) lCacheAccessor.getRowFromCache(pParentroductId,"ow_itemtype");
		if (product_Entity == null) {
			if (mLog.isDebugEnabled())
				mLog.debug("checking if item is reference product");
			product_Entity = (Product_Entity) this.getReferenceProductEntity(pParentroductId );
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getProductEntity, Product_Entity : "
					+ product_Entity);
		}
		return product_Entity;
	}


	/**
	 * Collects the operation of each child of the cached product, in child order. The result is
	 * empty when there are no children.
	 */
	public List<WFOperation_Entity> getWFOperationList(int pParentroductId) {
		List<Product_Entity> lProduct_EntityList = null;
		List<WFOperation_Entity> lWFOperation_EntityList = new ArrayList<WFOperation_Entity>();
		CacheTableAccessor lCacheAccessor = new CacheTableAccessor();

		Product_Entity lProduct_Entity = (Product_Entity) lCacheAccessor
				.getRowFromCache(pParentroductId,
						"ow_itemtype");
		lProduct_EntityList = lProduct_Entity.getChildProductList();

		if (!lProduct_EntityList.isEmpty()) {
			for (Product_Entity product_Entity : lProduct_EntityList) {
				lWFOperation_EntityList.add(product_Entity
						.getWFOperation_Entity());
			}
			return lWFOperation_EntityList;
		} else {

			return lWFOperation_EntityList;

		}

	}

	/**
	 * Cache failures are logged only, so a caller cannot tell whether the row was stored.
	 */
	private void putRowInCache(Object pData,
			Product_Operation_PrimaryKey pPrimaryKey, String pOw_itemtype) {

		try {
			CachedObject pConObj = new CachedObject(pData, pPrimaryKey, 0);
			CacheMap.putCache(pConObj, pOw_itemtype, true);
		} catch (Exception e) {

			mLog.fatal("Error in putRowInCache ", e);

		}

	}

	/**
	 * Looks up by the product and operation pair. Returns null when the pair is not cached.
	 */
	public IEntity getOperationMasterEntity(int pParentroductId,
			int pOperationId) {

		Product_Entity lProduct_Entity = null;
		WFOperation_Entity lWFOperation_Entity = null;
		CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
		Product_Operation_PrimaryKey lPrimaryKey = new Product_Operation_PrimaryKey(
				pParentroductId, pOperationId);

		lProduct_Entity = (Product_Entity) lCacheAccessor.getRowFromCache(
				lPrimaryKey, "ow_itemtype");

		if (lProduct_Entity != null) {
			lWFOperation_Entity = lProduct_Entity.getWFOperation_Entity();
		}

		return lWFOperation_Entity;
	}

	/**
	 * Returns null when either the product entity or its operation entity is absent.
	 */
	public String getOperationLabel(int pParentProductId, int pOperationId) {

		String lOperationLabel = null;
		Product_Entity lProduct_Entity = (Product_Entity) getProductEntity(
				pParentProductId, pOperationId);
		if (lProduct_Entity != null) {
			WFOperation_Entity lWFOperation_Entity = lProduct_Entity
					.getWFOperation_Entity();
			if (lWFOperation_Entity != null) {
				lOperationLabel = lWFOperation_Entity.getOperationName();
			}
		} else {
			lOperationLabel = null;
		}

		return lOperationLabel;
	}

	public String getProductLabel(int pParentProductId, int pOperationId) {
		return ((Product_Entity) getProductEntity(pParentProductId, pOperationId))
				.getProductLabel();
	}

	/**
	 * Looks in the item type cache first, then falls back to the reference item type cache.
	 * Returns null if the id is in neither.
	 */
	public IEntity getProductEntity(int pItemTypeId) {
		Product_Entity lProdEntity = null;
		CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
		lProdEntity = (Product_Entity) lCacheAccessor.getRowFromCache(
				pItemTypeId, "ow_itemtype");

		if (lProdEntity == null) {
			lProdEntity = (Product_Entity) getReferenceProductEntity(pItemTypeId);
		}

		return lProdEntity;
	}

	
	public IEntity getReferenceProductEntity(int pItemTypeId) {

		Product_Entity lProdEntity = null;
		CacheTableAccessor lCacheAccessor = new CacheTableAccessor();

		lProdEntity = (Product_Entity) lCacheAccessor.getRowFromCache(
				pItemTypeId, "ow_referenceitemtype");

		return lProdEntity;
	}

	/**
	 * Lists the operations configured for a product, ordered by operation id. The row with
	 * operation id 0 is the product itself and is excluded.
	 */
	public final WFCachedRowSet getOperationsForProduct(int pProductID,
			String pLangCode) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		if (mLog.isDebugEnabled()) {
			mLog.debug("getOperationsForProduct , pProductID : "
					+ pProductID);
		}

		try {
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery
					.append("SELECT  A.OPERATION_ID AS OperationId,A.OPERATION_CODE AS Operation FROM TB_OPERATION_MASTER A,OW_ITEMTYPE B ");
			lSqlQuery
					.append("WHERE  A.OPERATION_ID = B.OPERATION_ID AND   B.PRODUCT_ID = ? AND B.OPERATION_ID <>0 ");
			lSqlQuery.append(" ORDER BY OperationId");

			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery = " + lSqlQuery.toString());

			}

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());

			lPreparedStatement.setInt(1, pProductID);

			lResultSet = lPreparedStatement.executeQuery();
			if (mLog.isDebugEnabled()) {
				mLog.debug("getOperationsForProduct :SqlQuery : "
						+ lSqlQuery.toString());
			}

			lCachedRowSet.populate(lResultSet);

		} catch (SQLException se) {

			mLog.fatal("SQLException Error in getOperationsForProduct :", se);

			throw new OWFatalException("OW-0043");

		} catch (Exception e) {

			mLog.fatal("Error in getOperationsForProduct :", e);

			throw new OWFatalException("OW-99999");

		} finally {

			// The ResultSet is closed before its statement, each in its own try, so one failed
			// close does not skip the other.
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getOperationsForProduct ERROR while closing the ResultSet",
						e);
			}

			try {
				if (lPreparedStatement != null) {

					lPreparedStatement.close();
				}
			} catch (Exception e) {

				mLog.fatal("getOperationsForProduct  ERROR while closing the Statement ",
						e);

			}

		}

		return lCachedRowSet;
	}

	/**
	 * Product rows are those with operation id 0. Product id 0 is skipped as well.
	 */
	public List<Product_Entity> getProductList() throws OWFatalException {
		try {
			CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
			Vector vProduct_Entity = lCacheAccessor
					.getTableFromCache("ow_itemtype");
			List<Product_Entity> list = new ArrayList<Product_Entity>();
			Product_Entity product_Entity = null;
			Iterator itrProduct_Entity = vProduct_Entity.iterator();
			while (itrProduct_Entity.hasNext()) {
				product_Entity = (Product_Entity) itrProduct_Entity.next();
				if (product_Entity.getOperationId().intValue() == 0
						&& product_Entity.getProductId() != 0) {
					list.add(product_Entity);
				}

			}
			return list;
		} catch (Exception e) {

			mLog.fatal("Error in getProductList :", e);

			throw new OWFatalException("OW-99999");
		}
	}

	/**
	 * Returns the first row whose parent is pProductId and whose operation id is 0, followed by
	 * its child rows. The break means any later matching rows are ignored.
	 */
	public List<Product_Entity> getProductOperationsByProduct(int pProductId)
			throws OWFatalException {
		try {
			CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
			Vector vProduct_Entity = lCacheAccessor
					.getTableFromCache("ow_itemtype");
			List<Product_Entity> list = new ArrayList<Product_Entity>();
			List<Product_Entity> entitylist = new ArrayList<Product_Entity>();

			Product_Entity product_Entity = null;

			Iterator itrProduct_Entity = vProduct_Entity.iterator();
			while (itrProduct_Entity.hasNext()) {
				product_Entity = (Product_Entity) itrProduct_Entity.next();

				if (product_Entity.getParentProductId().intValue() == pProductId) {
					if (product_Entity.getOperationId().intValue() == 0) {
						list.add(product_Entity);

						// product_Entity is reused as the loop variable for the children. This is
						// harmless only because the outer loop ends with the break below.
						entitylist = product_Entity.getChildProductList();

						Iterator entitylistItr = entitylist.iterator();
						while (entitylistItr.hasNext()) {
							product_Entity = (Product_Entity) entitylistItr
									.next();
							list.add(product_Entity);
						}

						break;
					}
				}
			}
			return list;
		} catch (Exception e) {

			mLog.fatal("Error in getProductOperationsByProduct :", e);

			throw new OWFatalException("OW-99999");
		}
	}

	/**
	 * Returns a JSON array text such as [{"productId":3,"productName":"Cards"}], or "[]" when
	 * nothing matches.
	 */
	public String getProductsForEntityCountry(Connection pCon,
			String pEntityId, String pCountryCode) throws OWFatalException {
		final String cClassName = "Product_Store::getProductsForEntitlements";
		PreparedStatement lStmt = null;
		ResultSet rs = null;
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObj = null;
		try {

			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering " + cClassName);
			}

			// mWFSchema is prepended directly to each table name, so it must carry its own
			// trailing separator.
			String strSql = "SELECT DISTINCT OPEM.PRODUCT_ID PRODUCT_ID, OI.ITEMTYPELABEL PRODUCT_NAME from "
					+ mWFSchema
					+ "OW_PRODUCT_ENTITY_MASTER OPEM, "
					+ mWFSchema
					+ " OW_ITEMTYPE OI WHERE OPEM.PRODUCT_ID = OI.ITEMTYPEID AND OPEM.COUNTRY_CODE = ?  AND OPEM.ENTITY_CODE = ?";

			if (mLog.isDebugEnabled()) {
				mLog.debug(cClassName + " : " + strSql);
			}

			lStmt = pCon.prepareStatement(strSql);

			// The country code binds to the first placeholder and the entity id to the second,
			// matching the order in the WHERE clause.
			lStmt.setString(1, pCountryCode);
			lStmt.setString(2, pEntityId);

			rs = lStmt.executeQuery();

			while (rs.next()) {
				jsonObj = new JSONObject();
				jsonObj.put("productId", rs.getInt(1));
				jsonObj.put("productName", rs.getString(2));

				jsonArray.put(jsonObj);
			}

			return jsonArray.toString();

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in " + cClassName + " :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in " + cClassName + " :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			// Each close has its own try, so a failure closing the ResultSet still lets the
			// statement be closed.
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
				mLog.fatal(cClassName
						+ " ERROR while closing the ResultSet", e);
			}

			try {
				if (lStmt != null) {
					lStmt.close();
				}
			} catch (Exception e) {
				mLog.fatal(cClassName
						+ " ERROR while closing the Sattement ", e);
			}

		}
	}


	/**
	 * Builds the products a user can reach under one role as a union of three branches: queues
	 * tied to a specific item type, queues with item type 0 (every item type of the process), and
	 * work item creation rights. UNION drops rows repeated across the branches.
	 */
	public WFCachedRowSet getProductsForUserRole(Connection pCon,
			String pUserId, int pRoleId) throws OWFatalException {
		final String cClassName = "Product_Store::getProductsForUser";
		PreparedStatement lStmt = null;
		ResultSet lRs = null;
		StringBuffer lBuf1 = new StringBuffer();
		StringBuffer lBuf2 = new StringBuffer();
		StringBuffer lBuf3 = new StringBuffer();
		StringBuffer lStrQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		try {

			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering " + cClassName);
			}


			lStrQuery
					.append("SELECT DISTINCT F.ITEMTYPEID AS PRODUCT_ID, F.ITEMTYPELABEL  AS PRODUCT_NAME,  F.OPERATION_ENABLED ");
			lStrQuery
					.append("FROM OW_USER_ENTITLEMENT_MASTER A, OW_USER_RIGHTS B,  OW_QUEUE C, OW_PROCESS_ASSO_ITEM D, OW_ITEMTYPE E, OW_ITEMTYPE F ");
			lStrQuery.append("WHERE A.RECORDID  = B.RECORDID ");
			lStrQuery.append("AND B.QUEUEID     = C.QUEUEID ");
			lStrQuery.append("AND C.PROCESSID   = D.PROCESSID ");
			lStrQuery.append("AND C.ITEMTYPEID  = D.ITEMTYPEID ");
			lStrQuery.append("AND C.ITEMTYPEID <> 0 ");
			lStrQuery.append("AND C.ITEMTYPEID  = E.ITEMTYPEID ");
			lStrQuery.append("AND D.ITEMTYPEID  = E.ITEMTYPEID ");
			lStrQuery.append("AND A.USERID      = ? AND A.ROLEID = ? ");
			lStrQuery.append("AND E.PRODUCT_ID = F.ITEMTYPEID ");

			lStrQuery.append("UNION ");

			lStrQuery
					.append("SELECT DISTINCT F.ITEMTYPEID AS PRODUCT_ID, F.ITEMTYPELABEL AS PRODUCT_NAME, F.OPERATION_ENABLED ");
			lStrQuery
					.append("FROM OW_USER_ENTITLEMENT_MASTER A, OW_USER_RIGHTS B, OW_QUEUE C, OW_PROCESS_ASSO_ITEM D, OW_ITEMTYPE E, OW_ITEMTYPE F ");
			lStrQuery.append("WHERE A.RECORDID = B.RECORDID ");
			lStrQuery.append("AND B.QUEUEID    = C.QUEUEID ");
			lStrQuery.append("AND C.PROCESSID  = D.PROCESSID ");
			lStrQuery.append("AND C.ITEMTYPEID = 0 ");
			lStrQuery.append("AND D.ITEMTYPEID = E.ITEMTYPEID ");
			lStrQuery.append("AND A.USERID     = ? AND A.ROLEID = ? ");
			lStrQuery.append("AND E.PRODUCT_ID = F.ITEMTYPEID ");

			lStrQuery.append("UNION ");

			lStrQuery
					.append("SELECT DISTINCT E.ITEMTYPEID AS PRODUCT_ID, E.ITEMTYPELABEL AS PRODUCT_NAME, E.OPERATION_ENABLED ");
			lStrQuery
					.append("FROM OW_USER_ENTITLEMENT_MASTER A,  OW_WORKITEM_CREATION_RIGHTS B, OW_PROCESS_ASSO_ITEM D, OW_ITEMTYPE E, OW_ITEMTYPE F ");
			lStrQuery.append("WHERE A.RECORDID = B.RECORDID ");
			lStrQuery.append("AND B.PROCESSID  = D.PROCESSID ");
			lStrQuery.append("AND B.ITEMTYPEID = E.ITEMTYPEID ");
			lStrQuery.append("AND A.USERID     = ? AND A.ROLEID = ? ");
			lStrQuery.append("AND E.PRODUCT_ID = F.ITEMTYPEID ");


			if (mLog.isDebugEnabled()) {
				mLog.debug(cClassName + " : " + lStrQuery.toString());
			}
			// The query has six placeholders, a user id then a role id in each of the three
			// branches, so odd indexes take pUserId and even indexes take pRoleId. Adding or
			// reordering a condition shifts these indexes.
			lStmt = pCon.prepareStatement(lStrQuery.toString());
			lStmt.setString(1, pUserId);
			lStmt.setString(3, pUserId);
			lStmt.setString(5, pUserId);

			lStmt.setInt(2, pRoleId);
			lStmt.setInt(4, pRoleId);
			lStmt.setInt(6, pRoleId);

			lRs = lStmt.executeQuery();

			lCachedRowSet.populate(lRs);

			return lCachedRowSet;

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in " + cClassName + " :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in " + cClassName + " :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lRs != null) {
					lRs.close();
				}
			} catch (Exception e) {
				mLog.fatal(cClassName
						+ " ERROR while closing the ResultSet", e);
			}

			try {
				if (lStmt != null) {
					lStmt.close();
				}
			} catch (Exception e) {
				mLog.fatal(cClassName
						+ " ERROR while closing the Sattement ", e);
			}

		}
	}
	
	/**
	 * Returns every item type linked to the process as "id#label - Kind|" entries, for example
	 * "12#Loan - Product|15#Disburse - Operation|". The string always ends with "|". It is empty
	 * when there are no rows.
	 */
	public String getProductsAndOperationsForProcess(Connection pCon,int processId)
			throws OWFatalException {

		String prodAndOperNames =null;
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery1 = null;
		PreparedStatement lPreparedStatement1 = null;
		ResultSet lResultSet1 = null;
		StringBuffer lFieldNames = new StringBuffer();
		int vProductCount=0;

		try {

		lSqlQuery1 = new StringBuffer();
			lSqlQuery1.append("SELECT IT.ITEMTYPEID, IT.ITEMTYPELABEL, it.OPERATION_ENABLED, it.PRODUCT_ID ");
			lSqlQuery1.append("FROM ow_process_asso_item pai,ow_itemtype it ");
			// processId is an int, so only digits can be concatenated into the text.
			lSqlQuery1.append("WHERE pai.ITEMTYPEID=it.ITEMTYPEID AND  pai.processid=" + processId);
			lPreparedStatement1 = pCon.prepareStatement(lSqlQuery1.toString());
			lResultSet1 = lPreparedStatement1.executeQuery();

			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery in getProductsAndOperationsForProcess() to get product and operations");
			}
			

			while (lResultSet1.next()) {
				String itemTypeId = lResultSet1.getString("ITEMTYPEID");
				String itemTypeLabel = lResultSet1.getString("ITEMTYPELABEL");
				String productId = lResultSet1.getString("PRODUCT_ID");
				lFieldNames.append(itemTypeId).append("#");
				// A row counts as a product only when its item type id equals its product id.
				// Every other row is labelled as an operation.
				if(!itemTypeId.equals(productId)) {
					lFieldNames.append(itemTypeLabel+" - Operation");
				}
				else
				{
					lFieldNames.append(itemTypeLabel+" - Product");
				}

				lFieldNames.append("|");
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductFieldNames() :", se);

		} catch (Exception e) {
			mLog.fatal("Error in getProductFieldNames() :", e);
		}

		finally {

			// One try guards every close here, so a failure closing the first ResultSet skips the
			// remaining closes.
			try {
				if (lResultSet1 != null) {
					lResultSet1.close();
				}
				if (lPreparedStatement1 != null) {
					lPreparedStatement1.close();
				}
				if (lResultSet != null) {
					lResultSet.close();
				}
				if (lSqlQuery != null) {
					lSqlQuery = null;
				}
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {

				mLog.fatal("getProductFieldNames() ERROR while DATABASE RESOURCES", e);
			}
		}
		
		prodAndOperNames = lFieldNames.toString();
		return prodAndOperNames;

	}

	/**
	 * Creates a string of all the fields for the given products, each entry
	 * written as FIELD_CODE#FIELD_ID followed by "|".
	 * @param pCon Database connection
	 * @param productsIds comma separated product IDs
	 * @return String all the fields for the products
	 * @throws OWFatalException in case of any database error
	 */
	public String getFieldsForProducts(Connection pCon,String productsIds) throws OWFatalException
	{
		String fieldNames = null;
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		StringBuffer lSqlQuery1 = null;
		PreparedStatement lPreparedStatement1 = null;
		ResultSet lResultSet1 = null;

		StringBuffer lFieldNames = new StringBuffer();
		StringBuffer lUIFieldNames = new StringBuffer();
		int vProductCount=0;
		boolean uiHypExists=false;
		try
		{
			// Bind each product id instead of concatenating the list into the SQL
			String[] lProductIdList = productsIds != null ? productsIds.split(",") : new String[0];
			StringBuffer lIdPlaceholders = new StringBuffer();
			for (int i = 0; i < lProductIdList.length; i++)
			{
				if (i > 0)
					lIdPlaceholders.append(",");
				lIdPlaceholders.append("?");
			}
			// An empty or null id list gives "IN (NULL)". This keeps the SQL valid and matches no
			// rows, so the result is just the separator part.
			if (lProductIdList.length == 0)
				lIdPlaceholders.append("NULL");

			lSqlQuery1 = new StringBuffer();
			lSqlQuery1.append("SELECT A.PRODUCT_ID,A.FIELD_ID,  A.FIELD_CODE,  B.CONTROL_TYPE ");
			lSqlQuery1.append("FROM   TB_PRODUCT_FIELD_MASTER A, TB_PRODUCT_CC_MASTER B ");
			lSqlQuery1.append("WHERE  A.PRODUCT_ID IN ("+lIdPlaceholders+") ");
			lSqlQuery1
					.append("AND CONTROL_TYPE != 'Grid Control' AND CONTROL_TYPE!='Button' and  CONTROL_TYPE!='Hyper Link' ");
			lSqlQuery1.append("AND GRID_ELEMENT = 'N' ");
			lSqlQuery1
					.append("AND ( IS_PERSIST is null or IS_PERSIST='Y') AND CONTROL_TYPE!='Text Library Control' ");
			lPreparedStatement1 = pCon.prepareStatement(lSqlQuery1.toString());
			// The placeholders were built from the same array, so parameter i+1 matches the i-th
			// id. The trim lets "12, 15" bind as "12" and "15".
			for (int i = 0; i < lProductIdList.length; i++)
				lPreparedStatement1.setString(i + 1, lProductIdList[i].trim());
			lResultSet1 = lPreparedStatement1.executeQuery();
			if (mLog.isDebugEnabled())
			{
				mLog.debug("lSqlQuery in getFieldsForProducts() to fields");
			}
			
			// Each field is listed only once, even if several products share it
			Map<String,Boolean> duplicateCheckMap=new HashMap<String, Boolean>();
			while (lResultSet1.next())
			{
				String lProductId = lResultSet1.getString("PRODUCT_ID");
				String fieldId = lResultSet1.getString("FIELD_ID");
				String name = lResultSet1.getString("FIELD_CODE");
				String cType = lResultSet1.getString("CONTROL_TYPE");
				
				// Duplicates are detected by FIELD_ID, not FIELD_CODE. When several products
				// return the same field id, the code from the first row read is the one kept.
				if(duplicateCheckMap.get(fieldId)==null){
					lFieldNames.append(name);
					lFieldNames.append("#");
					lFieldNames.append(fieldId);
					lFieldNames.append("|");
					duplicateCheckMap.put(fieldId, Boolean.TRUE);
				}
			}
			// This query reuses the same placeholder string, so the ids must be bound again on
			// this new statement in the same order.
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT A.FIELD_ID,  A.FIELD_CODE,A.PRODUCT_ID, B.CONTROL_TYPE FROM   TB_PRODUCT_FIELD_MASTER A, TB_PRODUCT_CC_MASTER B ");
			lSqlQuery.append("WHERE  A.PRODUCT_ID IN ("+lIdPlaceholders+") ");
			// Only buttons with BUTTON_TYPE 3 go into the second list. Unlike the first query,
			// there is no duplicate check here.
			lSqlQuery.append("AND CONTROL_TYPE='Button' and  BUTTON_TYPE=3");
			lPreparedStatement = pCon.prepareStatement(lSqlQuery.toString());
			for (int i = 0; i < lProductIdList.length; i++)
				lPreparedStatement.setString(i + 1, lProductIdList[i].trim());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next())
			{
				if(!uiHypExists){
					uiHypExists=true;
				}
				String lProductId = lResultSet.getString("PRODUCT_ID");
				String fieldId = lResultSet.getString("FIELD_ID");
				String name = lResultSet.getString("FIELD_CODE");
				String cType = lResultSet.getString("CONTROL_TYPE");
				lUIFieldNames.append(name);
				lUIFieldNames.append("#");
				lUIFieldNames.append(fieldId);
				lUIFieldNames.append("|");
			}
			
			
		} catch (SQLException se)
		{
			mLog.fatal("SQLException Error in getProductFieldNames() :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e)
		{
			mLog.fatal("Error in getProductFieldNames() :", e);
			throw new OWFatalException("OW-99999");
		} finally
		{
			try
			{
				if (lResultSet != null)
					lResultSet.close();
				if (lSqlQuery != null)
					lSqlQuery = null;
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e)
			{
				mLog.fatal("getProductFieldNames() ERROR while DATABASE RESOURCES", e);
			}
		}
		// The result takes the form "CODE#ID|CODE#ID|". For example, two fields give
		// "AMT#7|NAME#9|".
		fieldNames = lFieldNames.toString();
		// The "/" and the button list are appended only when the button query returned no rows.
		// When it did return rows, the result holds the field list alone.
		if(!uiHypExists){
			fieldNames=fieldNames+"/"+lUIFieldNames.toString();
		}
		return fieldNames;
	}

	/**
	 * Method stores the transaction tables linked to a product temporarily
	 * into a work table for the request.
	 * @param pConn Connection
	 * @param pEntity Product_Entity
	 * @throws OWFatalException
	 */
	private void insertProductTransactionTablesIntoWork(Connection pConn,
			IEntity pEntity) throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lRst = null;
		// The cast sits outside the try, so an entity of another type raises ClassCastException
		// directly instead of OW-99999.
		Product_Entity lProductEntity = (Product_Entity) pEntity;
		StringTokenizer lStrTokenizer_Row = null;
		String COLSEPARATOR = ",";

		try
		{
			StringBuffer lSqlQuery = new StringBuffer();

			// First delete any rows for the Request ID if they exist in the
			// table
			lSqlQuery.append("DELETE FROM " + mWFSchema
					+ "TB_PRODUCT_TRAN_TABLES_WORK WHERE REQID =?");
			if (mLog.isDebugEnabled())
			{
				mLog.debug("insertProductTransactionTablesIntoWork : "
						+ lSqlQuery.toString() + " REQID : "
						+ lProductEntity.getReqID());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lProductEntity.getReqID());
			lPreparedStatement.executeUpdate();
			if (lPreparedStatement != null)
				lPreparedStatement.close();

			// Insert one row per linked table ("name,isParent" separated by ";")
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("INSERT INTO "
							+ mWFSchema
							+ "TB_PRODUCT_TRAN_TABLES_WORK(PRODUCT_ID,REQID,TRANSACTION_TABLE_NAME,IS_PARENT)");

			lSqlQuery.append(" VALUES (?,?,?,?) ");
			// A null linked-table string is treated as empty. The delete above has still run, so
			// the request ends with no work rows.
			lStrTokenizer_Row = new StringTokenizer(
					(lProductEntity.getLinkedTables() != null ? lProductEntity
							.getLinkedTables() : ""), ";");
			// Each ";" separated row must hold "tableName,isParent", for example
			// "T_LOAN,Y;T_DOC,N". If a row splits into fewer than two parts, get(1) throws, and
			// the method reports OW-99999.
			while (lStrTokenizer_Row.hasMoreTokens())
			{
				String lRowData = lStrTokenizer_Row.nextToken();
				ArrayList lStrColData = splitString(lRowData, COLSEPARATOR);
				if (mLog.isDebugEnabled())
				{
					mLog.debug("insertProductTransactionTablesIntoWork : "
							+ "Sql Query : " + lSqlQuery.toString()
							+ " PRODUCT_ID : " + lProductEntity.getProductId()
							+ " REQID : " + lProductEntity.getReqID()
							+ " TRANSACTION_TABLE_NAME : "
							+ (String) lStrColData.get(0) + " IS_PARENT:"
							+ (String) lStrColData.get(1));
				}
				// A new statement is prepared for every row, and the previous one is left to be
				// replaced. The finally block closes only the last one.
				lPreparedStatement = pConn.prepareStatement(lSqlQuery
						.toString());
				lPreparedStatement.setInt(1, lProductEntity.getProductId());
				lPreparedStatement.setInt(2, lProductEntity.getReqID());
				lPreparedStatement.setString(3, (String) lStrColData.get(0));
				lPreparedStatement.setString(4, (String) lStrColData.get(1));
				lPreparedStatement.executeUpdate();
			}
		} catch (SQLException se)
		{
			mLog.fatal(
					"SQLException Error in insertProductTransactionTablesIntoWork :",
					se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e)
		{
			mLog.fatal("Error in insertProductTransactionTablesIntoWork :", e);
			throw new OWFatalException("OW-99999");
		} finally
		{
			StringBuffer lSqlQuery = null;
			// Close all the open database resources
			try
			{
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e)
			{
				mLog
						.fatal(
								"insertProductTransactionTablesIntoWork ERROR while closing the Statement ",
								e);
			}

			try
			{
				if (lRst != null)
					lRst.close();
			} catch (Exception e)
			{
				mLog
						.fatal(
								"insertProductTransactionTablesIntoWork ERROR while closing the resultset ",
								e);
			}
		}
	}

	/**
	 * Method stores the master tables linked to a product temporarily
	 * into a work table for the request.
	 * @param pConn Connection
	 * @param pEntity Product_Entity
	 * @throws OWFatalException
	 */
	private void insertProductMasterTablesIntoWork(Connection pConn,
			IEntity pEntity) throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lRst = null;
		Product_Entity lProductEntity = (Product_Entity) pEntity;
		StringTokenizer lStrTokenizer_Row = null;
		String COLSEPARATOR = ",";

		try
		{
			StringBuffer lSqlQuery = new StringBuffer();

			// First delete any rows for the Request ID if they exist in the
			// table
			lSqlQuery.append("DELETE FROM " + mWFSchema
					+ "TB_PRODUCT_MASTER_TABLES_WORK WHERE REQID =?");
			if (mLog.isDebugEnabled())
			{
				mLog.debug("insertProductMasterTablesIntoWork : "
						+ lSqlQuery.toString() + " REQID : "
						+ lProductEntity.getReqID());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lProductEntity.getReqID());
			lPreparedStatement.executeUpdate();
			if (lPreparedStatement != null)
				lPreparedStatement.close();

			// Insert one row per linked master table ("name,isParent" separated by ";")
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("INSERT INTO "
							+ mWFSchema
							+ "TB_PRODUCT_MASTER_TABLES_WORK(PRODUCT_ID,REQID,MASTER_TABLE_NAME,IS_PARENT)");

			lSqlQuery.append(" VALUES (?,?,?,?) ");
			// A null master-table string gives no inserts. Rows use the same "name,isParent"
			// format, separated by ";".
			lStrTokenizer_Row = new StringTokenizer(
					(lProductEntity.getLinkedMasterTables() != null ? lProductEntity
							.getLinkedMasterTables()
							: ""), ";");
			while (lStrTokenizer_Row.hasMoreTokens())
			{
				String lRowData = lStrTokenizer_Row.nextToken();
				ArrayList lStrColData = splitString(lRowData, COLSEPARATOR);
				if (mLog.isDebugEnabled())
				{
					mLog.debug("insertProductMasterTablesIntoWork : "
							+ "Sql Query : " + lSqlQuery.toString()
							+ " PRODUCT_ID : " + lProductEntity.getProductId()
							+ " REQID : " + lProductEntity.getReqID()
							+ " REF_MASTER_TABLE_NAME : "
							+ (String) lStrColData.get(0) + " IS_PARENT:"
							+ (String) lStrColData.get(1));
				}
				lPreparedStatement = pConn.prepareStatement(lSqlQuery
						.toString());
				lPreparedStatement.setInt(1, lProductEntity.getProductId());
				lPreparedStatement.setInt(2, lProductEntity.getReqID());
				lPreparedStatement.setString(3, (String) lStrColData.get(0));
				lPreparedStatement.setString(4, (String) lStrColData.get(1));
				lPreparedStatement.executeUpdate();
			}
		} catch (SQLException se)
		{
			mLog.fatal(
					"SQLException Error in insertProductMasterTablesIntoWork :",
					se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e)
		{
			mLog.fatal("Error in insertProductMasterTablesIntoWork :", e);
			throw new OWFatalException("OW-99999");
		} finally
		{
			StringBuffer lSqlQuery = null;
			// Close all the open database resources
			try
			{
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e)
			{
				mLog
						.fatal(
								"insertProductMasterTablesIntoWork ERROR while closing the Statement ",
								e);
			}

			try
			{
				if (lRst != null)
					lRst.close();
			} catch (Exception e)
			{
				mLog
						.fatal(
								"insertProductMasterTablesIntoWork ERROR while closing the resultset ",
								e);
			}
		}
	}

	/**
	 * Replaces the transaction tables stored for product lItemTypeId with the work rows of reqId.
	 * The work rows must already be written for this request. If there are none, the product ends
	 * with no transaction tables.
	 */
	private void insertProductTransactionTablesIntoMaster(Connection pConn,
			int reqId,int lItemTypeId) throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			// The delete is keyed by PRODUCT_ID, so every earlier row of the product is removed,
			// whichever request wrote it.
			lSqlQuery
					.append("DELETE FROM " + mWFSchema
							+ "TB_PRODUCT_TRANSACTION_TABLES WHERE PRODUCT_ID =?");
			if (mLog.isDebugEnabled())
			{
				mLog.debug("insertProductTransactionTablesIntoMaster : "
						+ lSqlQuery.toString() + " lItemTypeId : "
						+ lItemTypeId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lItemTypeId);
			lPreparedStatement.executeUpdate();
			if (lPreparedStatement != null)
				lPreparedStatement.close();

			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("INSERT INTO "
							+ mWFSchema
							+ "TB_PRODUCT_TRANSACTION_TABLES(PRODUCT_ID,TRANSACTION_TABLE_NAME,IS_PARENT)");
			// The product id comes from the parameter, not from the work row. This lets work rows
			// stored under one PRODUCT_ID be copied under lItemTypeId.
			lSqlQuery
					.append(" SELECT ?,TRANSACTION_TABLE_NAME,IS_PARENT FROM "
							+ mWFSchema + "TB_PRODUCT_TRAN_TABLES_WORK WHERE REQID = ?");
			if (mLog.isDebugEnabled())
			{
				mLog.debug("insertProductTransactionTablesIntoMaster : "
						+ lSqlQuery.toString() + " reqid : " + reqId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lItemTypeId);
			lPreparedStatement.setInt(2, reqId);
			lPreparedStatement.executeUpdate();
		} catch (SQLException se)
		{
			mLog
					.fatal(
							"SQLException Error in insertProductTransactionTablesIntoMaster :",
							se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e)
		{
			mLog.fatal(
					"Error in insertProductTransactionTablesIntoMaster :", e);
			throw new OWFatalException("OW-99999");
		} finally
		{
			// Close all the open database resources
			try
			{
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e)
			{
				mLog
						.fatal(
								"insertProductTransactionTablesIntoMaster ERROR while closing the ResultSet",
								e);
			}

			try
			{
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e)
			{
				mLog
						.fatal(
								"insertProductTransactionTablesIntoMaster  ERROR while closing the Statement ",
								e);
			}
		}
	}
	/**
	 * Same replace step as for transaction tables, but working from the master-table work rows.
	 * Delete and insert run as separate statements on pConn, so both belong to whatever
	 * transaction the caller holds.
	 */
	private void insertProductMasterTablesIntoMaster(Connection pConn,
			int reqId,int lItemTypeId) throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("DELETE FROM " + mWFSchema
							+ "TB_PRODUCT_MASTER_TABLES WHERE PRODUCT_ID =?");
			if (mLog.isDebugEnabled())
			{
				mLog.debug("insertProductMasterTablesIntoMaster : "
						+ lSqlQuery.toString() + " lItemTypeId : "
						+ lItemTypeId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lItemTypeId);
			lPreparedStatement.executeUpdate();
			if (lPreparedStatement != null)
				lPreparedStatement.close();

			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("INSERT INTO "
							+ mWFSchema
							+ "TB_PRODUCT_MASTER_TABLES(PRODUCT_ID,MASTER_TABLE_NAME,IS_PARENT)");
			lSqlQuery
					.append(" SELECT ?,MASTER_TABLE_NAME,IS_PARENT FROM "
							+ mWFSchema + "TB_PRODUCT_MASTER_TABLES_WORK WHERE REQID = ?");
			
			if (mLog.isDebugEnabled())
			{
				mLog.debug("insertProductMasterTablesIntoMaster : "
						+ lSqlQuery.toString() + " reqid : " + reqId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lItemTypeId);
			lPreparedStatement.setInt(2, reqId);
			lPreparedStatement.executeUpdate();
		} catch (SQLException se)
		{
			mLog
					.fatal(
							"SQLException Error in insertProductMasterTablesIntoMaster :",
							se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e)
		{
			mLog.fatal(
					"Error in insertProductMasterTablesIntoMaster :", e);
			throw new OWFatalException("OW-99999");
		} finally
		{
			// Close all the open database resources
			try
			{
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e)
			{
				mLog
						.fatal(
								"insertProductMasterTablesIntoMaster ERROR while closing the ResultSet",
								e);
			}

			try
			{
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e)
			{
				mLog
						.fatal(
								"insertProductMasterTablesIntoMaster  ERROR while closing the Statement ",
								e);
			}
		}
	}

	/**
	 * Appends an audit copy of the request's transaction work rows under pAuditId. Nothing is
	 * deleted first, so calling it twice with the same audit id stores the rows twice.
	 */
	public final void insertProductTranssactionTablesIntoAudit(Connection pConn,
			int reqId, int lItemTypeId, int pAuditId)
			throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("INSERT INTO "
							+ mWFSchema
							+ "TB_PRODUCT_TRAN_TABLES_HISTORY(PRODUCT_ID,TRANSACTION_TABLE_NAME,IS_PARENT,REQID,AUDIT_ID)");
			lSqlQuery
					.append(" SELECT ?,TRANSACTION_TABLE_NAME,IS_PARENT,?,? FROM "
							+ mWFSchema + "TB_PRODUCT_TRAN_TABLES_WORK WHERE REQID = ?");
			if (mLog.isDebugEnabled())
			{
				mLog.debug("insertProductTranssactionTablesIntoAudit : "
						+ lSqlQuery.toString() + " reqid : " + reqId+" lItemTypeId :"+lItemTypeId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			// reqId is bound twice: once as the REQID value written to history and once as the
			// filter on the work table. Parameters 2 and 4 must stay equal for the copy to carry
			// its own request id.
			lPreparedStatement.setInt(1, lItemTypeId);
			lPreparedStatement.setInt(2, reqId);
			lPreparedStatement.setInt(3, pAuditId);
			lPreparedStatement.setInt(4, reqId);
			lPreparedStatement.executeUpdate();
		} catch (SQLException se)
		{
			mLog
					.fatal(
							"SQLException Error in insertProductTranssactionTablesIntoAudit :",
							se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e)
		{
			mLog.fatal(
					"Error in insertProductTranssactionTablesIntoAudit :", e);
			throw new OWFatalException("OW-99999");
		} finally
		{
			// Close all the open database resources
			try
			{
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e)
			{
				mLog
						.fatal(
								"insertProductTranssactionTablesIntoAudit ERROR while closing the ResultSet",
								e);
			}

			try
			{
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e)
			{
				mLog
						.fatal(
								"insertProductTranssactionTablesIntoAudit  ERROR while closing the Statement ",
								e);
			}
		}
	}
	
	/**
	 * This is the master-table counterpart of the transaction audit copy. It reads the master work
	 * rows, so it must run before those rows are deleted or replaced for this request.
	 */
	public final void insertProductMasterTablesIntoAudit(Connection pConn,
			int reqId, int lItemTypeId, int pAuditId)
			throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("INSERT INTO "
							+ mWFSchema
							+ "TB_PRODUCT_MASTER_TABLES_HIST(PRODUCT_ID,MASTER_TABLE_NAME,IS_PARENT,REQID,AUDIT_ID)");
			lSqlQuery
					.append(" SELECT ?,MASTER_TABLE_NAME,IS_PARENT,?,? FROM "
							+ mWFSchema + "TB_PRODUCT_MASTER_TABLES_WORK WHERE REQID = ?");
			if (mLog.isDebugEnabled())
			{
				mLog.debug("insertProductMasterTablesIntoAudit : "
						+ lSqlQuery.toString() + " reqid : " + reqId+" lItemTypeId :"+lItemTypeId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			// The parameter order follows the SELECT list: product id, REQID value, audit id, and
			// then the REQID filter.
			lPreparedStatement.setInt(1, lItemTypeId);
			lPreparedStatement.setInt(2, reqId);
			lPreparedStatement.setInt(3, pAuditId);
			lPreparedStatement.setInt(4, reqId);
			lPreparedStatement.executeUpdate();
		} catch (SQLException se)
		{
			mLog
					.fatal(
							"SQLException Error in insertProductMasterTablesIntoAudit :",
							se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e)
		{
			mLog.fatal(
					"Error in insertProductMasterTablesIntoAudit :", e);
			throw new OWFatalException("OW-99999");
		} finally
		{
			// Close all the open database resources
			try
			{
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e)
			{
				mLog
						.fatal(
								"insertProductMasterTablesIntoAudit ERROR while closing the ResultSet",
								e);
			}

			try
			{
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e)
			{
				mLog
						.fatal(
								"insertProductMasterTablesIntoAudit  ERROR while closing the Statement ",
								e);
			}
		}
	}


	/**
	 * Returns one "NAME,IS_PARENT;" entry per row for the request, sorted by table name. For
	 * example, rows (A,Y) and (B,N) give "A,Y;B,N;". No rows give an empty string, never null. A
	 * null column shows up as the text "null", because string concatenation turns null into
	 * "null".
	 */
	public final String getProductTransactionTablesFromWork(Connection pConn,int reqId)
		throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lTransactionTables = new String();
		Object[] lRow = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			// mWFSchema is joined straight onto the table name with no separator added, so it must
			// carry its own trailing separator.
			lSqlQuery.append("SELECT TRANSACTION_TABLE_NAME, IS_PARENT FROM "
					+ mWFSchema);
			lSqlQuery.append("TB_PRODUCT_TRAN_TABLES_WORK");
			lSqlQuery.append(" WHERE REQID = ? ORDER BY TRANSACTION_TABLE_NAME");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getProductTransactionTablesFromWork : "
						+ lSqlQuery.toString() + " reqid : " + reqId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, reqId);
			lResultSet = lPreparedStatement.executeQuery();
			// Each row adds its own ";" terminator, so a non-empty result always ends with ";".
			// Callers splitting on ";" should expect an empty last piece.
			while (lResultSet.next()) {
				lTransactionTables = lTransactionTables +lResultSet.getString(1)+","+lResultSet.getString(2)+";";
			}
			return lTransactionTables;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductTransactionTablesFromWork :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductTransactionTablesFromWork :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProductTransactionTablesFromWork ERROR while closing the ResultSet",e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getProductTransactionTablesFromWork  ERROR while closing the Statement ",
						e);
			}
		}
	}

	/**
	 * Same "NAME,IS_PARENT;" format and empty-string rule as the transaction list, but read from
	 * the master-table work table for this request.
	 */
	public final String getProductMasterTablesFromWork(Connection pConn,int reqId)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lMasterTables = new String();
		Object[] lRow = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT MASTER_TABLE_NAME,IS_PARENT FROM "+ mWFSchema);
			lSqlQuery.append("TB_PRODUCT_MASTER_TABLES_WORK");
			lSqlQuery.append(" WHERE REQID = ? ORDER BY MASTER_TABLE_NAME");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getProductMasterTablesFromWork : "+ lSqlQuery.toString() + " reqid : " + reqId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, reqId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lMasterTables = lMasterTables + lResultSet.getString(1)+","+lResultSet.getString(2)+";";
			}
			return lMasterTables;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductMasterTablesFromWork :",se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductMasterTablesFromWork :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getProductMasterTablesFromWork ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getProductMasterTablesFromWork  ERROR while closing the Statement ",
						e);
			}
		}
	}
	
	/**
	 * Product-keyed counterpart of the work-table read. It selects by PRODUCT_ID rather than REQID
	 * and returns the same "NAME,IS_PARENT;" format, or an empty string when there are no rows.
	 * Its log messages use the name getReferenceTablesForProductFromMaster.
	 */
	public final String getProductTransactionTablesFromMaster(Connection pConn,int lProductId)
		throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lTransactionTables = new String();
		Object[] lRow = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT TRANSACTION_TABLE_NAME, IS_PARENT FROM "+ mWFSchema);
			lSqlQuery.append("TB_PRODUCT_TRANSACTION_TABLES");
			lSqlQuery.append(" WHERE PRODUCT_ID = ? ORDER BY TRANSACTION_TABLE_NAME");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getReferenceTablesForProductFromMaster : "+ lSqlQuery.toString() + " lProductId : " + lProductId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lProductId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lTransactionTables = lTransactionTables +lResultSet.getString(1)+","+lResultSet.getString(2)+";";
			}
			return lTransactionTables;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getReferenceTablesForProductFromMaster :",se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getReferenceTablesForProductFromMaster :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getReferenceTablesForProductFromMaster ERROR while closing the ResultSet",e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getReferenceTablesForProductFromMaster  ERROR while closing the Statement ",e);
			}
		}
	}

	/**
	 * Product-keyed master-table list in the same "NAME,IS_PARENT;" format, or an empty string
	 * when there are no rows.
	 */
	public final String getProductMasterTablesFromMaster(Connection pConn,int lProductId)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lMasterTables = new String();
		Object[] lRow = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT MASTER_TABLE_NAME,IS_PARENT FROM "+ mWFSchema);
			lSqlQuery.append("TB_PRODUCT_MASTER_TABLES");
			lSqlQuery.append(" WHERE PRODUCT_ID = ? ORDER BY MASTER_TABLE_NAME");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getProductMasterTablesFromMaster : "+ lSqlQuery.toString() + " lProductId : " + lProductId);
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lProductId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lMasterTables = lMasterTables + lResultSet.getString(1)+","+lResultSet.getString(2)+";";
			}
			return lMasterTables;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProductMasterTablesFromMaster :",se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProductMasterTablesFromMaster :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProductMasterTablesFromMaster ERROR while closing the ResultSet",e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getProductMasterTablesFromMaster  ERROR while closing the Statement ",e);
			}
		}
	}
	
	/**
	 * Removes every transaction-table row for the request. Matching no rows is not an error: the
	 * count is only logged. Whether the delete persists depends on the caller's transaction
	 * handling on pConn.
	 */
	public final void deleteFromProductTransactionTablesWork(Connection pConn,int reqId)
	throws OWFatalException {
			PreparedStatement lPrepareStatement = null;
			ResultSet lResultSet = null;
			
			try{
			 
				StringBuffer lStrBuff = new StringBuffer();
				// The int id is written into the SQL text rather than bound as a parameter, so
				// each distinct id produces a distinct statement string.
				lStrBuff.append("DELETE FROM "+mWFSchema+"TB_PRODUCT_TRAN_TABLES_WORK WHERE REQID ="+ reqId);
		
				if (mLog.isDebugEnabled()) {
					mLog.debug("deleteFromProductTransactionTablesWork : "+ lStrBuff.toString() + " reqId : " + reqId);
				}
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
				int rowDeleted = lPrepareStatement.executeUpdate();
				if (mLog.isDebugEnabled()) {
					mLog.debug("NO OF ROWS DELETED IN TB_PRODUCT_TRAN_TABLES_WORK : "+rowDeleted+" FOR reqId : " + reqId);
				}
				
			} catch (SQLException se) {
				mLog.fatal("SQLException Error in deleteFromProductTransactionTablesWork :", se);
				throw new OWFatalException("OW-0043");
			} catch (Exception e) {
				mLog.fatal("Error in deleteFromProductTransactionTablesWork :", e);
				throw new OWFatalException("OW-99999");
			} finally {
				// This lStrBuff is a new local that shadows nothing in scope; assigning it has no
				// effect on cleanup.
				StringBuffer lStrBuff = null;
				try {
					if (lResultSet != null) {
						lResultSet.close();
					}
				} catch (Exception e) {
					mLog.fatal("deleteFromProductTransactionTablesWork ERROR while closing the ResultSet",e);
				}
				try {
					if (lPrepareStatement != null) {
						lPrepareStatement.close();
					}
				} catch (Exception e) {
					mLog.fatal("deleteFromProductTransactionTablesWork  ERROR while closing the Statement ",e);
				}
			}
	}
	
	/**
	 * Removes every master-table work row for the request. Matching zero rows is not an error. The
	 * debug line names TB_PRODUCT_REF_WORK, but the delete targets TB_PRODUCT_MASTER_TABLES_WORK.
	 */
	public final void deleteFromProductMasterTablesWork(Connection pConn,int reqId)
	throws OWFatalException {
			PreparedStatement lPrepareStatement = null;
			ResultSet lResultSet = null;

			try{
			 
				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("DELETE FROM "+mWFSchema+"TB_PRODUCT_MASTER_TABLES_WORK WHERE REQID ="+ reqId);
			
				if (mLog.isDebugEnabled()) {
					mLog.debug("deleteFromProductMasterTablesWork : "+ lStrBuff.toString() + " reqId : " + reqId);
				}
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
				int rowDeleted = lPrepareStatement.executeUpdate();
				if (mLog.isDebugEnabled()) {
					mLog.debug("NO OF ROWS DELETED IN TB_PRODUCT_REF_WORK : "+rowDeleted+" FOR reqId : " + reqId);
				}
				
		} catch (SQLException se) {
				mLog.fatal("SQLException Error in deleteFromProductMasterTablesWork :", se);
				throw new OWFatalException("OW-0043");
		} catch (Exception e) {
				mLog.fatal("Error in deleteFromProductMasterTablesWork :", e);
				throw new OWFatalException("OW-99999");
		} finally {
				StringBuffer lStrBuff = null;
				try {
					if (lResultSet != null) {
						lResultSet.close();
					}
				} catch (Exception e) {
					mLog.fatal("deleteFromProductMasterTablesWork ERROR while closing the ResultSet",e);
				}
				try {
					if (lPrepareStatement != null) {
						lPrepareStatement.close();
					}
				} catch (Exception e) {
					mLog.fatal("deleteFromProductMasterTablesWork  ERROR while closing the Statement ",e);
				}
		}
	}
	
	/**
	 * Removes all committed transaction-table rows for the product, matching pItemTypeId against
	 * PRODUCT_ID. Matching no rows is not an error, and commit is left to the caller.
	 */
	public final void deleteFromProductTransactionTable (Connection pConn,int pItemTypeId)
			throws OWFatalException {
				PreparedStatement lPrepareStatement = null;
				ResultSet lResultSet = null;
				
				try{
				 
					StringBuffer lStrBuff = new StringBuffer();
					lStrBuff.append("DELETE FROM "+mWFSchema+"TB_PRODUCT_TRANSACTION_TABLES WHERE PRODUCT_ID ="+ pItemTypeId);
			
					if (mLog.isDebugEnabled()) {
						mLog.debug("deleteFromProductTransactionTable : "+ lStrBuff.toString() + " ItemTypeId : " + pItemTypeId);
					}
					lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
					int rowDeleted = lPrepareStatement.executeUpdate();
					if (mLog.isDebugEnabled()) {
						mLog.debug("NO OF ROWS DELETED IN TB_PRODUCT_TRANSACTION_TABLES : "+rowDeleted+" FOR ItemTypeId : " + pItemTypeId);
					}
					
				} catch (SQLException se) {
					mLog.fatal("SQLException Error in deleteFromProductTransactionTable :", se);
					throw new OWFatalException("OW-0043");
				} catch (Exception e) {
					mLog.fatal("Error in deleteFromProductTransactionTable :", e);
					throw new OWFatalException("OW-99999");
				} finally {
					StringBuffer lStrBuff = null;
					try {
						if (lResultSet != null) {
							lResultSet.close();
						}
					} catch (Exception e) {
						mLog.fatal("deleteFromProductTransactionTable ERROR while closing the ResultSet",e);
					}
					try {
						if (lPrepareStatement != null) {
							lPrepareStatement.close();
						}
					} catch (Exception e) {
						mLog.fatal("deleteFromProductTransactionTable  ERROR while closing the Statement ",e);
					}
				}
		}
			
    /**
     * Removes all committed master-table rows for the product, matching pItemTypeId against
     * PRODUCT_ID. Matching no rows is not an error, and commit is left to the caller.
     */
    public final void deleteFromProductMasterTable (Connection pConn,int pItemTypeId)
		throws OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lResultSet = null;

		try{
				StringBuffer lStrBuff = new StringBuffer();
				lStrBuff.append("DELETE FROM "+mWFSchema+"TB_PRODUCT_MASTER_TABLES WHERE PRODUCT_ID ="+ pItemTypeId);
			
				if (mLog.isDebugEnabled()) {
					mLog.debug("deleteFromProductMasterTable : "+ lStrBuff.toString() + " ItemTypeId : " + pItemTypeId);
				}
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

				int rowDeleted = lPrepareStatement.executeUpdate();

				if (mLog.isDebugEnabled()) {
					mLog.debug("NO OF ROWS DELETED IN TB_PRODUCT_MASTER_TABLES : "+rowDeleted+" FOR ItemTypeId : " + pItemTypeId);
				}
				
			} catch (SQLException se) {
					mLog.fatal("SQLException Error in deleteFromProductMasterTable :", se);
					throw new OWFatalException("OW-0043");
			} catch (Exception e) {
					mLog.fatal("Error in deleteFromProductMasterTable :", e);
					throw new OWFatalException("OW-99999");
			} finally {
					StringBuffer lStrBuff = null;
					try {
						if (lResultSet != null) {
							lResultSet.close();
						}
					} catch (Exception e) {
						mLog.fatal("deleteFromProductMasterTable ERROR while closing the ResultSet",e);
					}
					try {
						if (lPrepareStatement != null) {
							lPrepareStatement.close();
						}
					} catch (Exception e) {
						mLog.fatal("deleteFromProductMasterTable  ERROR while closing the Statement ",e);
					}
			}
	 }
	
	
	/**
	 * Looks the row up through a fresh CacheTableAccessor on each call. The cast throws
	 * ClassCastException, unchecked, if the cached row is not a Product_Entity.
	 */
	public IEntity getProductEntity(int pItemTypeId, String pProductType) {
				CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
				return (Product_Entity) lCacheAccessor.getRowFromCache(
						pItemTypeId, pProductType);
	}
	
	/**
	 * Returns the label for the language, falling back to the product's default label. An
	 * OWFatalException from the lookup is rethrown unchanged so its code is kept. Any other
	 * failure, including a null product entity during the fallback, becomes OW-99999.
	 */
	public final String getMultiLingProductLabel(int pItemtypeId,
			String pLangCode) throws OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("getMultiLingProductLabel pItemtypeId = "
					+ pItemtypeId + " :: pLangCode:" + pLangCode);
		} 

		String lMultiLingLabel = "";
		WFMultiLang_Entity lWFMultiLang_Entity = null;
		WFMultiLang_Store lWFMultiLang_Store = new WFMultiLang_Store();

		try {
			lWFMultiLang_Entity = new WFMultiLang_Entity();
			lWFMultiLang_Entity.setElementId(pItemtypeId);
			// The entity name and property pair selects which translated value is read. They must
			// match how product labels are stored for the multilingual lookup.
			lWFMultiLang_Entity.setEntityName("PRODUCT");

			lWFMultiLang_Entity.setEntityProperty("PRODUCTLABEL");
			lMultiLingLabel = lWFMultiLang_Store.getMultilingualValue(
					lWFMultiLang_Entity, pLangCode);
			mLog.debug("lMultiLingLabel =  " + lMultiLingLabel);

			// fall back to the product's default label when no translation exists
			if (lMultiLingLabel == null || lMultiLingLabel.equals("")) {
				Product_Entity lProdEntity = (Product_Entity) this
						.getProductEntity(pItemtypeId);
				lMultiLingLabel = lProdEntity.getProductLabel();
				mLog.debug("getMultiLingProductLabel =  " + lMultiLingLabel);
			}
			return lMultiLingLabel;
		} catch (OWFatalException owfe) {
			mLog.fatal("OWFatalException in getMultiLingProductLabel :" + owfe);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in getMultiLingProductLabel :", e);
			throw new OWFatalException("OW-99999");
		}
	}

	

}
