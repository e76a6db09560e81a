/*
 * Gathers one product's linked data fields, attached document types and transaction and master
 * table strings into one map, using a single connection from ServiceLocator that the finally block
 * closes. All four fetches run before any entry is put, so if any fetch throws, the exception is
 * logged at debug level and the map comes back empty rather than partly filled.
 */
package com.ixleto.workflow.dwr;

import com.ixleto.iwmaint.IwMaintLogger;
import com.ixleto.workflow.store.DataFieldStore;
import com.ixleto.workflow.store.Product_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;

import java.sql.Connection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * This is a DWR class which deals with Product Operations
 */

public class ProductOperationDWR {

	static IwMaintLogger m_iwLog = IwMaintLogger.getInstance(ProductOperationDWR.class.getName());

	public HashMap<String, Object> getProductInheritedData(int pProductId) {
		Connection lConn = null;
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		try {
			lConn = ServiceLocator.getInstance().getConnection();
			// Arrays.asList wraps what the store returns, so the map holds list values under its
			// keys.
			List linkedDataField_EntitiesList = Arrays.asList(new DataFieldStore().getAuthViewData(lConn, pProductId, true));
			List lDocType_EntitiesList = Arrays.asList(new Product_Store().getAttachedDocTypes(lConn, pProductId, false));

			String lTranTablesStr = new Product_Store().getProductTransactionTablesFromMaster(lConn, pProductId);
			String lMasterTablesStr = new Product_Store().getProductMasterTablesFromMaster(lConn, pProductId);

			resultMap.put("LinkedDataFields", linkedDataField_EntitiesList);
			resultMap.put("DocTypeEntities", lDocType_EntitiesList);
			resultMap.put("TransactionTables", lTranTablesStr);
			resultMap.put("MasterTables", lMasterTablesStr);

		} catch (Exception ex) {
			m_iwLog.debug("Exception ProductOperationDWR:getProductInheritedData  " + ex);
			ex.printStackTrace();
		} finally {
			// Closing sits in its own try so that a failure while closing is only logged and the
			// map is still returned.
			try {
				if (lConn != null) {
					DBResourceUtil.closeResource(lConn);
				}
			} catch (Exception ex) {
				m_iwLog.debug("Exception ProductOperationDWR:getProductInheritedData: While Closing Connection  " + ex);
				ex.printStackTrace();
			}
		}
		return resultMap;
	}

}
