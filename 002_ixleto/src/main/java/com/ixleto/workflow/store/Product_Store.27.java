package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.WFOperation_Entity;
import com.ixleto.workflow.primaryKey.Product_Operation_PrimaryKey;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import org.json.JSONArray;
import org.json.JSONObject;

public class Product_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger
			.getInstance(Product_Store.class.getName());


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




}
