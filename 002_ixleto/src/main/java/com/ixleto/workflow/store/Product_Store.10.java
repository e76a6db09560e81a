package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Store for product item types; existence is checked against the work tables, ignoring rows whose
 * STATUS is draft.
 */
public class Product_Store extends Base_Store implements IStore {

	/** Class logger. */
	private static WFLogger mLog = WFLogger.getInstance(Product_Store.class.getName());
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

}
