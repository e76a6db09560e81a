/*
 * Builds, for a product ("P") or a document type, a map from field key to IwLinkedFieldProperties,
 * plus the field captions under "LabelDetails". Field definitions come from DataFieldStore.
 * readFieldSettings then writes master settings and grid ids into those same entities and returns
 * each field's control class, and a second pass ties grid elements to their grids. The public
 * method opens and closes its own connection, while the package-level overload uses the caller's
 * connection.
 */
package com.ixleto.iwapp;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.LinkField_Entity;
import com.ixleto.workflow.store.Base_Store;
import com.ixleto.workflow.store.DataFieldStore;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Reads the fields linked to a product ("P") or document type ("D"): the authorised field
 * definitions from DataFieldStore, completed from TB_DATAFIELD_MASTER (master table and column,
 * grid), and each field's control class from TB_CONTROLCLASS_MASTER (attached to the field
 * directly, ID_TYPE 'DF', or through TB_DF_CC_MAPPING, ID_TYPE 'CC').
 */
public class IwLinkField_DS extends Base_Store {

    private static IwLogger mLog = IwLogger.getInstance(IwLinkField_DS.class.getName());

    /**
     * Field key ("P12-5": flag, id, "-", field id) to IwLinkedFieldProperties, plus "LabelDetails":
     * field code to caption. pFromWork is "N" as callers pass it: the authorised definitions.
     */
    public HashMap getLinkFields(Integer pId, String pFlag, String pFromWork) throws OWFatalException {
        Connection lConn = null;
        try {
            lConn = ServiceLocator.getInstance().getConnection();
            // pFromWork is not read; the work runs on this method's own connection, which is
            // closed in finally.
            return getLinkFields(lConn, pId.intValue(), pFlag);
        } catch (OWFatalException e) {
            // An OWFatalException keeps its code; any other failure becomes IW-10001.
            throw e;
        } catch (Exception e) {
            mLog.fatal("Error in getLinkFields", e);
            throw new OWFatalException("IW-10001");
        } finally {
            DBResourceUtil.closeResource(lConn);
        }
    }

    HashMap getLinkFields(Connection pConn, int pId, String pFlag) throws Exception {
        boolean lIsProduct = "P".equals(pFlag);
        LinkField_Entity[] lFields = new DataFieldStore().getAuthViewData(pConn, pId, lIsProduct);
        // When there are no definitions, the result holds only "LabelDetails".
        if (lFields == null) lFields = new LinkField_Entity[0];
        HashMap<Integer, LinkField_Entity> lById = new HashMap<Integer, LinkField_Entity>();
        for (LinkField_Entity lField : lFields) lById.put(lField.getFieldId(), lField);
        // This must run before the loops below, because it writes the master table, column and
        // grid id into these same entities, which the properties constructor copies and the grid
        // pass reads.
        HashMap<Integer, IwControlClass> lControls = readFieldSettings(pConn, pId, lIsProduct, lById);
        HashMap lResult = new HashMap();
        HashMap<String, String> lLabels = new HashMap<String, String>();
        // Keys read as flag, id, dash, field id; for example, product 12 with field 5 gives
        // "P12-5".
        String lPrefix = pFlag + pId + "-";
        for (LinkField_Entity lField : lFields) {
            IwControlClass lControl = lControls.get(lField.getFieldId());
            // A field with no control class gets one built from its own field type and table, so
            // each property holds one control.
            if (lControl == null) {
                lControl = new IwControlClass();
                lControl.setControlType(lField.getFieldType());
                lControl.setDbTableName(lField.getDBTable());
            }
            lResult.put(lPrefix + lField.getFieldId(), new IwLinkedFieldProperties(lField, lControl));
            lLabels.put(lField.getFieldCode(), lField.getFieldCaption());
        }
        // link each grid element to its grid control
        for (LinkField_Entity lField : lFields) {
            IwLinkedFieldProperties lGrid = (IwLinkedFieldProperties) lResult.get(lPrefix + lField.getGridfieldid());
            // A grid element is joined to its grid only when the grid field is itself linked under
            // the same prefix.
            if (!"Y".equals(lField.getGridelement()) || lGrid == null) continue;
            // Element ids are appended in definition order, so elements 8 then 9 of one grid give
            // "8,9".
            lGrid.m_GridElementsFieldIds = lGrid.m_GridElementsFieldIds == null ? String.valueOf(lField.getFieldId())
                    : lGrid.m_GridElementsFieldIds + "," + lField.getFieldId();
            ((IwLinkedFieldProperties) lResult.get(lPrefix + lField.getFieldId())).m_GridName = lGrid.m_FieldCode;
        }
        // The caption map shares the result with the field entries, so readers must check each
        // value's type. If a field code repeats, the last caption is kept.
        lResult.put("LabelDetails", lLabels);
        if (mLog.isDebugEnabled()) mLog.debug("getLinkFields " + lPrefix + " : " + lResult);
        return lResult;
    }

    /**
     * Completes the fields with what the data-field definition (TB_DATAFIELD_MASTER) holds: the
     * master table and column the field propagates to and the grid it belongs to; and returns the
     * control class of each field that has one.
     */
    private HashMap<Integer, IwControlClass> readFieldSettings(Connection pConn, int pId, boolean pIsProduct,
            HashMap<Integer, LinkField_Entity> pFields) throws OWFatalException {
        HashMap<Integer, IwControlClass> lControls = new HashMap<Integer, IwControlClass>();
        PreparedStatement lPs = null;
        ResultSet lRs = null;
        try {
            // NVL takes the data field's master table and falls back to the control class's master
            // table.
            StringBuilder lSql = new StringBuilder("SELECT F.FIELD_ID, NVL(D.MASTER_DB_TABLE, C.MASTER_DB_TABLE), D.MASTER_DB_COLUMN, ");
            // Ordering ID_TYPE descending puts a control attached directly ('DF') ahead of one
            // reached through a mapping ('CC') for the same field.
            lSql.append("D.GRID_FIELD_ID, C.CONTROL_TYPE, C.DATA_SOURCE, C.SQL_TEXT, C.EDITABLE, C.DB_TABLE, C.MULTILINGUAL_FIELD FROM ")
                .append(mWFSchema).append(pIsProduct ? "TB_PRODUCT_FIELD_MASTER F" : "TB_DOCTYPE_FIELD_MASTER F")
                .append(" JOIN ").append(mWFSchema).append("TB_DATAFIELD_MASTER D ON D.FIELD_ID = F.FIELD_ID")
                .append(" LEFT JOIN ").append(mWFSchema).append("TB_DF_CC_MAPPING M ON M.FIELD_ID = F.FIELD_ID")
                .append(" LEFT JOIN ").append(mWFSchema).append("TB_CONTROLCLASS_MASTER C ON (C.ID = F.FIELD_ID AND C.ID_TYPE = 'DF')")
                .append(" OR (C.ID = M.CC_ID AND C.ID_TYPE = 'CC') WHERE F.").append(pIsProduct ? "PRODUCT_ID" : "DOCTYPE_ID")
                .append(" = ? ORDER BY F.FIELD_ID, C.ID_TYPE DESC");
            lPs = pConn.prepareStatement(lSql.toString());
            lPs.setInt(1, pId);
            lRs = lPs.executeQuery();
            while (lRs.next()) {
                LinkField_Entity lField = pFields.get(lRs.getInt(1));
                // Rows for fields outside the authorised set are ignored, and once a field has a
                // control, its later rows are skipped.
                if (lField == null || lControls.containsKey(lRs.getInt(1))) continue;
                lField.setMasterDBTable(lRs.getString(2));
                lField.setMasterDBColumn(lRs.getString(3));
                // getInt returns 0 for a NULL GRID_FIELD_ID, so a field outside any grid gets "0".
                lField.setGridfieldid(String.valueOf(lRs.getInt(4)));
                // A row with no control type still sets the master settings; the field then gets
                // the fallback control built in getLinkFields.
                if (lRs.getString(5) == null) continue;
                IwControlClass lControl = new IwControlClass();
                lControl.setControlType(lRs.getString(5));
                lControl.setDataSource(lRs.getString(6));
                lControl.setSQLText(lRs.getString(7));
                lControl.setIsEditable(lRs.getString(8));
                lControl.setDbTableName(lRs.getString(9));
                lControl.setMultilangField(lRs.getString(10));
                lControls.put(lRs.getInt(1), lControl);
            }
            return lControls;
        } catch (SQLException e) {
            mLog.fatal("SQLException in readFieldSettings", e);
            // Only SQL errors are mapped here, to IW-10002; the connection belongs to the caller
            // and stays open.
            throw new OWFatalException("IW-10002");
        } finally {
            DBResourceUtil.closeResource(lRs);
            DBResourceUtil.closeResource(lPs);
        }
    }
}
