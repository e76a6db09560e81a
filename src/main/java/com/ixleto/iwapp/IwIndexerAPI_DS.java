package com.ixleto.iwapp;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.DocType_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.store.Base_Store;
import com.ixleto.workflow.store.DocType_Store;
import com.ixleto.workflow.store.Product_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a product's transaction data: the names of its process ("P") and document ("D") tables,
 * a work item's record from them, and that record as the input of a rule.
 */
public class IwIndexerAPI_DS extends Base_Store {

    private static IwLogger mLog = IwLogger.getInstance(IwIndexerAPI_DS.class.getName());

    /**
     * "P": the item type's table (OW_ITEMTYPE.DB_TABLE, from the product cache); "D": the first of
     * its document tables. When there is none, null is returned and pResult gets ERROR_CODE.
     */
    public String getProdDocTableName(int pItemTypeId, String pFlag, HashMap pResult) {
        String lTable = null;
        if ("P".equals(pFlag)) {
            // The "P" case opens no connection here.
            Product_Entity lProduct = (Product_Entity) new Product_Store().getProductEntity(pItemTypeId);
            lTable = lProduct == null ? null : lProduct.getDbTable();
        } else {
            try {
                List<String> lTables = getProdDocTableNameList(pItemTypeId, pFlag, pResult);
                lTable = lTables.isEmpty() ? null : lTables.get(0);
            } catch (Exception e) {
                mLog.fatal("Error in getProdDocTableName", e);
            }
        }
        // A blank table name counts as none.
        if (lTable == null || lTable.trim().length() == 0) {
            pResult.put("ERROR_CODE", "IW-00316");
            return null;
        }
        return lTable.trim();
    }

    /**
     * The transaction tables of the item type ("P": TB_PRODUCT_TRANSACTION_TABLES, or its own
     * DB_TABLE when none are listed) or of its document types ("D": TB_DOCTYPE_TRANSACTION_TABLES
     * through DocType_Store), without repeats; empty, never null.
     */
    public List<String> getProdDocTableNameList(int pItemTypeId, String pFlag, HashMap pResult) throws OWFatalException {
        // Tables keep the order in which they were first found.
        List<String> lTables = new ArrayList<String>();
        Connection lConn = null;
        try {
            lConn = ServiceLocator.getInstance().getConnection();
            Product_Store lProductStore = new Product_Store();
            lProductStore.setConnection(lConn);
            if ("P".equals(pFlag)) {
                addTables(lTables, lProductStore.getProductTransactionTablesFromMaster(lConn, pItemTypeId));
                Product_Entity lProduct = (Product_Entity) lProductStore.getProductEntity(pItemTypeId);
                // The item type's own table is used only when the master lists none.
                if (lTables.isEmpty() && lProduct != null) addTables(lTables, lProduct.getDbTable());
            } else {
                DocType_Store lDocTypeStore = new DocType_Store();
                for (DocType_Entity lDoc : lProductStore.getAttachedDocTypes(lConn, pItemTypeId, false))
                    addTables(lTables, lDocTypeStore.getDoctypeTransactionTablesFromMaster(lConn, lDoc.getCategoryId()));
            }
            return lTables;
        } catch (OWFatalException e) {
            // Rethrown as is, without setting ERROR_CODE in pResult.
            throw e;
        } catch (Exception e) {
            mLog.fatal("Error in getProdDocTableNameList", e);
            pResult.put("ERROR_CODE", "IW-10001");
            throw new OWFatalException("IW-10001");
        } finally {
            // This method always opens its own connection and closes it on every exit.
            DBResourceUtil.closeResource(lConn);
        }
    }

    /** Adds the names of a "NAME,IS_PARENT;NAME,IS_PARENT;" list (or a single name). */
    private static void addTables(List<String> pTables, String pList) {
        if (pList == null) return;
        for (String lRow : pList.split(";")) {
            // "T1,Y;T2,N;" gives T1 and T2. A single "T1" gives T1. Empty segments and names
            // already present are skipped.
            String lName = lRow.split(",")[0].trim();
            if (lName.length() > 0 && !pTables.contains(lName)) pTables.add(lName);
        }
    }

    /**
     * Reads the work item's record from the item type's tables: every linked field with a column
     * of its own (grids are not read), grouped by its table (the item type's table when the field
     * names none). pParams may carry the CONNECTION to use. Returns ERROR_CODE "0" and RECORD (an
     * IwTransactionData), or ERROR_CODE IW-00316 (no table or no record), IW-10002 (SQL) or
     * IW-10001.
     */
    public HashMap getTransactionById(BigDecimal pWorkItemId, int pItemTypeId, Hashtable pParams, String pUserId) {
        HashMap lResult = new HashMap();
        // A connection passed in by the caller is used and left open. Only one opened here is
        // closed in finally.
        Connection lConn = pParams == null ? null : (Connection) pParams.get("CONNECTION");
        boolean lOwnConn = lConn == null;
        PreparedStatement lPs = null;
        ResultSet lRs = null;
        try {
            String lMainTable = getProdDocTableName(pItemTypeId, "P", lResult);
            // Returns before any connection is opened, with IW-00316 set by getProdDocTableName.
            if (lMainTable == null) return lResult;
            if (lOwnConn) lConn = ServiceLocator.getInstance().getConnection();
            // A LinkedHashMap keeps tables in first-seen order, so the record's fields follow that
            // order.
            Map<String, List<IwLinkedFieldProperties>> lByTable = new LinkedHashMap<String, List<IwLinkedFieldProperties>>();
            for (Object lValue : getLinkedFields(lConn, pItemTypeId).values()) {
                if (!(lValue instanceof IwLinkedFieldProperties)) continue;
                IwLinkedFieldProperties lField = (IwLinkedFieldProperties) lValue;
                if ("Y".equals(lField.m_IsGridElement) || lField.m_GridName != null || lField.m_DbColumn == null
                        || lField.m_DbColumn.trim().length() == 0) continue;
                String lTable = lField.m_DbTable == null || lField.m_DbTable.trim().length() == 0 ? lMainTable : lField.m_DbTable.trim();
                if (!lByTable.containsKey(lTable)) lByTable.put(lTable, new ArrayList<IwLinkedFieldProperties>());
                lByTable.get(lTable).add(lField);
            }
            IwTransactionData lRecord = new IwTransactionData();
            IwDataTypeFactory lFactory = new IwDataTypeFactory();
            boolean lFound = false;
            for (Map.Entry<String, List<IwLinkedFieldProperties>> lEntry : lByTable.entrySet()) {
                // One query per table, selecting columns by name, so the reader can fetch each
                // value by m_DbColumn.
                StringBuilder lSql = new StringBuilder("SELECT WORKITEMID");
                for (IwLinkedFieldProperties lField : lEntry.getValue()) lSql.append(", ").append(lField.m_DbColumn);
                lSql.append(" FROM ").append(mWFSchema).append(lEntry.getKey()).append(" WHERE WORKITEMID = ?");
                if (mLog.isDebugEnabled()) mLog.debug("getTransactionById : " + lSql);
                lPs = lConn.prepareStatement(lSql.toString());
                lPs.setBigDecimal(1, pWorkItemId);
                lRs = lPs.executeQuery();
                // Only the first row is read. A table with no row adds none of its fields, yet the
                // record counts as found if any other table had a row.
                if (lRs.next()) {
                    lFound = true;
                    for (IwLinkedFieldProperties lField : lEntry.getValue()) {
                        IwFieldData lData = new IwFieldData();
                        lData.m_FieldName = lField.m_FieldCode;
                        lData.m_DbColumn = lField.m_DbColumn;
                        lData.setM_DbTable(lEntry.getKey());
                        lData.m_OracleDataType = lField.m_DBDataType;
                        // The control type comes from the first linked control. An empty control
                        // map throws here and ends as IW-10001.
                        lData.m_ControlType = ((IwControlClass) lField.getM_LinkedControlMap().values().iterator().next()).getM_ControlType();
                        lData.setFieldValue(lFactory.getDataTypeObj(lField.m_DBDataType, null)
                                .getData(lField.m_DbColumn, lRs, "DATE", "BIGDECIMAL", null));
                        lRecord.getTranFldData().add(lData);
                    }
                }
                // Closed per table, because the same variables are reused for the next table.
                DBResourceUtil.closeResource(lRs);
                DBResourceUtil.closeResource(lPs);
            }
            // "0" when at least one table returned a row.
            lResult.put("ERROR_CODE", lFound ? "0" : "IW-00316");
            if (lFound) lResult.put("RECORD", lRecord);
        } catch (SQLException e) {
            mLog.fatal("SQLException in getTransactionById", e);
            lResult.put("ERROR_CODE", "IW-10002");
        } catch (Exception e) {
            mLog.fatal("Error in getTransactionById", e);
            lResult.put("ERROR_CODE", "IW-10001");
        } finally {
            DBResourceUtil.closeResource(lRs);
            DBResourceUtil.closeResource(lPs);
            if (lOwnConn) DBResourceUtil.closeResource(lConn);
        }
        return lResult;
    }

    /** The linked fields of the item type: from IwStaticDataCollator when loaded, else read. */
    private HashMap getLinkedFields(Connection pConn, int pItemTypeId) throws Exception {
        // The static cache is keyed by the item type id as a String.
        HashMap lDetails = IwStaticDataCollator.m_hashProductList == null ? null
                : (HashMap) IwStaticDataCollator.m_hashProductList.get(String.valueOf(pItemTypeId));
        if (lDetails != null && lDetails.get("LinkedFieldProperties") != null)
            return (HashMap) lDetails.get("LinkedFieldProperties");
        // Falls back to reading the fields over the same connection.
        return new IwLinkField_DS().getLinkFields(pConn, pItemTypeId, "P");
    }

    /** Field code to value of every field of the record. */
    public HashMap buildRuleInputMap(IwTransactionData pRecord) {
        HashMap lInput = new HashMap();
        for (Object lObj : pRecord.getTranFldData()) {
            IwFieldData lField = (IwFieldData) lObj;
            // When two fields share a code, the later one wins. Null values are kept as entries.
            lInput.put(lField.m_FieldName, lField.m_FieldValue);
        }
        return lInput;
    }
}
