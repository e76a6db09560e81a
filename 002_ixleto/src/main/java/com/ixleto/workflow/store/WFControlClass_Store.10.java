package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFControlClass_Entity;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;

public class WFControlClass_Store extends Base_Store implements IStore {

    private static WFLogger mLog = WFLogger.getInstance(WFControlClass_Store.class.getName());

    @Override
    public IEntity doUnAuthSave(Connection pConn, IEntity pEntity, String pStatus, String pUserName) throws OWException, OWFatalException {
        String lAction = "";
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside doUnAuthSave");
        }

        try {
            // The checks run in this order: maker, other open request, draft. The first one that
            // fails decides which error code the caller sees.
            if (!isMaker(pConn, pEntity, pUserName)) {
                mLog.fatal("User was not used as the maker");
                throw new OWException("WF-20005");
            }
            if (isAnyOtherRequestExist(pConn, pEntity)) {
                mLog.fatal("Request already exists");
                throw new OWException("WF-20001");
            }
            if (isDraftExist(pConn, pEntity)) {
                mLog.fatal("Draft Request already exists");
                throw new OWException("WF-20004");
            }
            lAction = getRequestAction(pConn, pEntity);
            // Rework actions are folded back into their base action, so the duplicate-record check
            // below treats "new_rework" the same as "new".
            if (lAction.equals("new_rework"))
                lAction = "new";
            else if (lAction.equals("modify_rework"))
                lAction = "modify";

            // Only a "new" request is checked against an existing record; a "modify" request is
            // expected to find one.
            if (lAction.equals("new") && isRecordPresent(pConn, pEntity)) {
                mLog.fatal("Record already exists");
                throw new OWException("WF-20002");
            }
            // The normalised action is written onto the entity before updateRequest, so the stored
            // request carries "new" or "modify" and never the rework form.
            pEntity.setAction(lAction);
            updateRequest(pConn, pEntity, pStatus);
        } catch (OWException owe) {
            throw owe;
        } catch (OWFatalException owe) {
            throw owe;
        } catch (Exception e) {
            mLog.fatal("Exception in doUnauthSave", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        }
        return pEntity;
    }


    /**
     * Reads ACTION from the control-class work table for the entity's REQID. Throws WF-30014 when
     * no row exists; SQL failures become WF-10002.
     */
    private String getRequestAction(Connection pConn, IEntity pEntity)
            throws OWException, OWFatalException {

        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside getRequestAction");
        }
        ResultSet lRst = null;
        Statement stmt = null;
        String lAction = "";
        // The "_WORK" table name built here is not used by the query, which always targets
        // TB_CONTROLCLASS_WORK.
        String lTableName = pEntity.getTableName();
        lTableName = lTableName + "_WORK";
        int lReqID = pEntity.getReqID();
        StringBuffer lSqlQuery = new StringBuffer();
        lSqlQuery.append("SELECT ");
        lSqlQuery.append(" ACTION ");
        lSqlQuery.append(" FROM ");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append("TB_CONTROLCLASS_WORK");
        lSqlQuery.append(" WHERE REQID=");
        lSqlQuery.append(lReqID);

        if (mLog.isDebugEnabled()) {
            mLog.debug("getRequestAction Query:" + lSqlQuery.toString());
        }
        try {
            stmt = pConn.createStatement();
            lRst = stmt.executeQuery(lSqlQuery.toString());

            if (lRst.next()) {
                lAction = lRst.getString(1);
            } else {
                mLog.fatal("Record is not available with REQID:" + lReqID);
                throw new OWException("WF-30014");
            }
        } catch (SQLException e) {
            mLog.fatal("Exception in Fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } catch (OWException e) {
            throw e;
        } catch (Exception e) {
            mLog.fatal("Exception in Fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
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

        return lAction;
    }

    /**
     * Returns the search parameter ids of the request, with "Self" replaced by the given field id.
     */
    public String getSearchParameterIdForSelf(Connection pConn, IEntity pEntity, int lField_Id) throws OWException, OWFatalException {

        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside getSearchParameterIdSelf");
        }

        WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;
        // The request row is loaded first, so a missing row or a failed load stops the method
        // before the search ids are read.
        lDFEntity = (WFControlClass_Entity) getDataFromRequestTable(pConn, pEntity);
        String Searchfieldids = "";
        ResultSet lRst = null;
        Statement stmt = null;
        String SearchParamIDS = "";
        String Type = "";
        String lRowData = "";
        String Fieldid = "";
        String FieldSearchParamIDS = "";

        String lTableName = pEntity.getTableName();
        lTableName = lTableName + "_WORK";
        int lReqID = pEntity.getReqID();
        StringBuffer lSqlQuery = new StringBuffer();
        lSqlQuery.append("SELECT ");
        lSqlQuery.append("CONTROL_TYPE,SP_SEARCH_PARAM_IDS ");
        lSqlQuery.append(" FROM ");
        lSqlQuery.append(mWFSchema);
        lSqlQuery.append("TB_CONTROLCLASS_WORK");
        lSqlQuery.append(" WHERE REQID=");
        lSqlQuery.append(lReqID);
        if (mLog.isDebugEnabled()) {
            mLog.debug("getSearchParameterIdForSelf Query:" + lSqlQuery.toString());
        }
        try {
            stmt = pConn.createStatement();
            lRst = stmt.executeQuery(lSqlQuery.toString());

            if (lRst.next()) {
                SearchParamIDS = lRst.getString(2);
                Type = lRst.getString(1);
                // Type is read without a null check, so a row with a null CONTROL_TYPE fails here
                // and surfaces as WF-10001.
                if (Type.equalsIgnoreCase("Search Picklist") && SearchParamIDS != null) {
                    mLog.debug("Search Picklist" + SearchParamIDS);
                    StringTokenizer lStrRowData = new StringTokenizer(SearchParamIDS);
                    // Only the first whitespace-delimited token of SP_SEARCH_PARAM_IDS is used;
                    // anything after a space or tab is dropped before the comma split.
                    String[] Cols = lStrRowData.nextToken().split(",");
                    for (int i = 0; i < Cols.length; i++) {
                        // Each "Self" entry, in any case, becomes the caller's field id, and the
                        // order is kept. Example: "12,Self,40" with field id 7 gives "12,7,40".
                        if (Cols[i].equalsIgnoreCase("Self")) {
                            Cols[i] = Integer.toString(lField_Id);
                        }
                        lRowData += Cols[i];
                        if (i < Cols.length - 1) {
                            lRowData = lRowData + ",";
                        }
                    }
                    mLog.debug("lRowData :" + lRowData);
                } else {
                    mLog.debug("Search Picklist" + SearchParamIDS);
                    // When the control is not a Search Picklist or has no ids, the result is a
                    // single space rather than an empty string.
                    lRowData = " ";
                }
            } else {
                mLog.fatal("Record is not available with REQID:" + lReqID);
                throw new OWException("WF-30014");
            }
        } catch (SQLException e) {
            mLog.fatal("Exception in Fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } catch (OWException e) {
            throw e;
        } catch (Exception e) {
            mLog.fatal("Exception in Fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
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

        return lRowData;
    }


    @Override
    public void doUnAuthDelete(Connection pConn, IEntity pEntity, String pStatus, String pUserType, String pUserName) throws OWException, OWFatalException {
        PreparedStatement pStatement = null;
        int lReqId = pEntity.getReqID();
        int lRowUpdated = 0;

        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside store doUnAuthDelete");
        }
        try {
            StringBuffer lStrBuff = new StringBuffer();

            lStrBuff.append("DELETE FROM ");
            lStrBuff.append(mWFSchema);
            lStrBuff.append("TB_CONTROLCLASS_WORK");
            lStrBuff.append(" WHERE REQID=?");
            // A maker can delete only a request they made. Other user types delete by REQID alone.
            // The same test appears below so the second bind matches the extra placeholder.
            if ((pUserType).equalsIgnoreCase("maker")) {
                lStrBuff.append(" AND MAKER_ID=?");
            }
            pStatement = pConn.prepareStatement(lStrBuff.toString());
            pStatement.setInt(1, lReqId);
            if ((pUserType).equalsIgnoreCase("maker")) {
                pStatement.setString(2, pUserName);
            }
            lRowUpdated = pStatement.executeUpdate();

            if (mLog.isDebugEnabled()) {
                mLog.debug("Query in doDelete" + lStrBuff.toString());
            }

            // Exactly one row must be removed; zero rows, such as another maker's request, gives
            // WF-20013. getMaker is called before the throw, and its result is not used here.
            if (lRowUpdated != 1) {

                mLog.fatal("No row deleted");
                getMaker(pConn, pEntity);
                OWException owe = new OWException("WF-20013");
                throw owe;
            }
        } catch (SQLException e) {
            mLog.fatal("Exception in deleting data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } catch (OWFatalException e) {
            throw e;
        } catch (OWException owe) {
            throw owe;
        } catch (Exception e) {
            mLog.fatal("Exception in deleting data From database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        } finally {
            try {
                if (pStatement != null)
                    pStatement.close();

            } catch (Exception e) {
                mLog.fatal("Exception in finally", e);
            }
        }
    }

    /**
     * Finds the master ID through the work row for REQID, then deletes that master row.
     */
    @Override
    protected void deleteRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
        PreparedStatement lPrepareStatement = null;
        ResultSet lRst = null;
        int lFieldID = 0;
        int lReqID = pEntity.getReqID();
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside store deleteRecord");
        }
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT ");
            lSqlQuery.append("ID ");
            lSqlQuery.append(" FROM ");
            lSqlQuery.append(mWFSchema);
            lSqlQuery.append("TB_CONTROLCLASS_WORK");
            lSqlQuery.append(" WHERE REQID= ");
            lSqlQuery.append(lReqID);

            lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());

            lRst = lPrepareStatement.executeQuery();

            // When no work row exists, lFieldID stays 0, so the delete still runs against master
            // ID 0.
            if (lRst.next()) {
                lFieldID = lRst.getInt(1);
            }

            StringBuffer lStrBuff = new StringBuffer();
            lStrBuff.append("DELETE FROM ");
            lStrBuff.append(mWFSchema);
            lStrBuff.append("TB_CONTROLCLASS_MASTER WHERE ID=");
            lStrBuff.append(lFieldID);
            // This replaces the SELECT statement without closing it; only the last statement is
            // closed in finally.
            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            if (mLog.isDebugEnabled()) {
                mLog.debug("Query in deleteRecord" + lStrBuff.toString());
            }
            lPrepareStatement.executeUpdate();
        } catch (SQLException e) {
            mLog.fatal("Exception in deleting data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Exception in deleting data From database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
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
     * Loads one control-class row into the entity. UIStudio entities are looked up by ID. Others
     * are looked up by REQID, narrowed by CONTROL_TYPE when it is set.
     */
    @Override
    protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
        PreparedStatement lPrepareStatement = null;
        ResultSet lRst = null;
        WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;
        PreparedStatement lmstmt = null;
        ResultSet lmRst = null;
        StringBuffer sqlQuery = null;
        StringBuffer lSqlQuery = new StringBuffer();
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside store getDataFromRequestTable");
        }
        try {
            lSqlQuery = createUnAuthViewDataQuery(pEntity);
            // The CONTROL_TYPE filter is added only outside UIStudio and only for a non-empty
            // type, matching the parameter bound at 358.
            if (!"UIStudio".equals(lDFEntity.getModuleType()) && lDFEntity.getControlType() != null && !lDFEntity.getControlType().equals("")) {
                lSqlQuery.append(" AND  CONTROL_TYPE=?");
            }
            lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
            // Bind order must follow the query: REQID goes in parameter 1, and CONTROL_TYPE, when
            // present, in parameter 2.
            if (!"UIStudio".equals(lDFEntity.getModuleType())) {
                lPrepareStatement.setInt(1, lDFEntity.getReqID());
                if (lDFEntity.getControlType() != null && !lDFEntity.getControlType().equals("")) {
                    lPrepareStatement.setString(2, lDFEntity.getControlType());
                }
            } else {
                lPrepareStatement.setInt(1, lDFEntity.getID());
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Query Inside store getDataFromRequestTable :" + lSqlQuery.toString());
            }
            lRst = lPrepareStatement.executeQuery();

            if (lRst.next()) {
                lDFEntity.setID(lRst.getInt("ID"));
                lDFEntity.setID_TYPE(lRst.getString("ID_TYPE"));
                lDFEntity.setControlClassCode(lRst.getString("CONTROLCLASS_CODE"));
                // CONTROL_TYPE from the row replaces the one used as a filter. The Search Picklist
                // check below uses this stored value.
                lDFEntity.setControlType(lRst.getString("CONTROL_TYPE"));
                lDFEntity.setControlHeight(lRst.getInt("CONTROL_HEIGHT"));
                lDFEntity.setControlWidth(lRst.getInt("CONTROL_WIDTH"));
                lDFEntity.setDataSource(lRst.getString("DATA_SOURCE"));
                lDFEntity.setSQLText(lRst.getString("SQL_TEXT"));
                lDFEntity.setMakerID(lRst.getString("MAKER_ID"));
                lDFEntity.setMakerDate(lRst.getDate("MAKER_DATE"));
                lDFEntity.setURL(lRst.getString("URL"));
                lDFEntity.setGridMinRows(lRst.getInt("GRID_MIN_SIZE"));
                lDFEntity.setGridMaxRows(lRst.getInt("GRID_MAX_SIZE"));
                lDFEntity.setAlignment(lRst.getString("ALIGNMENT"));
                lDFEntity.setCaptionPos(lRst.getString("CAPTION_POSITION"));
                lDFEntity.setLINKTYPE(lRst.getString("LINKTYPE"));
                lDFEntity.setIsInlineControl(lRst.getString("ISINLINE"));
                lDFEntity.setIsGridFilter(lRst.getString("ISGRIDFILTER"));
                lDFEntity.setMultiSelectMinValues(lRst.getInt("MULTISELECT_MIN_VALUE"));
                lDFEntity.setMultiSelectMaxValues(lRst.getInt("MULTISELECT_MAX_VALUE"));
                lDFEntity.setDbTableName(lRst.getString("DB_TABLE"));
                lDFEntity.setEnableAddDelete(lRst.getString("ENABLE_ADD_DELETE"));
                lDFEntity.setHideInlineHeaders(lRst.getString("HIDE_INLINE_HEADERS"));
                lDFEntity.setAutoResultStatus(lRst.getString("SP_AUTO_RESULT_FLAG"));
                lDFEntity.setSPSearchParamsIDs(lRst.getString("SP_SEARCH_PARAM_IDS"));
                lDFEntity.setListOfValues(lRst.getString("LOV_VALUES"));
                lDFEntity.setIsCaptionAndValueDiff(lRst.getString("LOV_VALUE_DIFFERENT_CAPTION"));
                lDFEntity.setTextLibraryCode(lRst.getString("TEXT_LIBRARY_CODE"));
                lDFEntity.setMasterTableName(lRst.getString("MASTER_DB_TABLE"));
                lDFEntity.setActionType(lRst.getInt("ACTION_TYPE"));
                lDFEntity.setScreenHeight(lRst.getInt("SCREEN_HEIGHT"));
                lDFEntity.setScreenWidth(lRst.getInt("SCREEN_WIDTH"));
                lDFEntity.setButtonType(lRst.getInt("BUTTON_TYPE"));
                lDFEntity.setScreenHeightWidthUnit(lRst.getInt("SCREEN_HEIGHT_WIDTH_UNIT"));
                lDFEntity.setButtonClass(lRst.getString("BUTTON_CLASS"));
                lDFEntity.setHyperlink_type(lRst.getInt("HYPERLINK_TYPE"));
                lDFEntity.setSystemButtonAction(lRst.getString("SYSTEM_BUTTON_ACTION"));
                lDFEntity.setSelectionType(lRst.getString("SELECTIONTYPE"));
                lDFEntity.setWFActionAttribute(lRst.getString("WF_ACTION_ATTR"));
                lDFEntity.setIsMemoRequired(lRst.getString("IS_MEMO_REQ"));
                lDFEntity.setMultiSelectSeparator(lRst.getString("MULTISELECT_VAL_SEPARATOR"));
                // REQID and ACTION are copied only outside UIStudio, so a UIStudio entity keeps
                // its own values for these fields.
                if (!"UIStudio".equals(lDFEntity.getModuleType())) {
                    lDFEntity.setReqID(lRst.getInt("REQID"));
                    lDFEntity.setAction(lRst.getString("ACTION"));
                }
                lDFEntity.setIsEditable(lRst.getString("EDITABLE"));
                lDFEntity.setCurrencyFormat(lRst.getString("CURRENCY_FORMAT"));
                lDFEntity.setCurrencyType(lRst.getString("CURRENCY_TYPE"));
                lDFEntity.setAmountCurrGroupFlag(lRst.getString("AMOUNT_CURRENCY_GROUP_FLAG"));
                lDFEntity.setShowCurrency(lRst.getString("SHOW_CURRENCY"));
                lDFEntity.setMultilangField(lRst.getString("MULTILINGUAL_FIELD"));
                lDFEntity.setIsValidationReq(lRst.getString("IS_VALIDATION_REQ"));
                // Checkbox caption and unselected value are replaced only by non-null column
                // values, so defaults already on the entity survive a null.
                if (lRst.getString("DISPLAY_CAPTION") != null) {
                    lDFEntity.setCheckBoxDisplayCaption(lRst.getString("DISPLAY_CAPTION"));
                }
                if (lRst.getString("UNSELECTED_VALUE") != null) {
                    lDFEntity.setCheckBoxUnselectedValue(lRst.getString("UNSELECTED_VALUE"));
                }
                // Search parameter details are loaded only after the main row has been copied, and
                // only for Search Picklist controls.
                if ("Search Picklist".equals(lDFEntity.getControlType())) {
                    getSearchParamData(pConn, lDFEntity);
                }
            } else {
                mLog.fatal("Row is not available with reqid: " + lDFEntity.getReqID());
                throw new OWException("WF-30014");
            }
        } catch (SQLException e) {
            mLog.fatal("pEntity = " + pEntity + " :: lSqlQuery " + lSqlQuery);
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
            owfe.initCause(e);
            throw owfe;
        } catch (OWException e) {
            throw e;
        } catch (Exception e) {
            mLog.fatal("Exception in fetching data from database", e);
            OWFatalException owfe = new OWFatalException("WF-10001");
            owfe.initCause(e);
            throw owfe;
        } finally {
            try {
                if (lPrepareStatement != null)
                    lPrepareStatement.close();
                if (lRst != null)
                    lRst.close();
                if (lmstmt != null)
                    lmstmt.close();
                if (lmRst != null)
                    lmRst.close();
            } catch (Exception e) {
                mLog.fatal("Exception in finally", e);
            }
        }
        return lDFEntity;
    }

    /**
     * With fieldId 0, each named grid element is linked to lReqId with a 1-based sequence.
     * Otherwise every field linked to lReqId is moved to fieldId.
     */
    private void updateGridElements(int lReqId, Connection pConn, String[] mGridElements, int fieldId) throws OWFatalException {
        String strQuery = "";
        PreparedStatement lPrepareStatement = null;
        // This query has no schema prefix, unlike the work and master tables above.
        if (fieldId == 0)
            strQuery = "UPDATE TB_DATAFIELD_MASTER SET GRID_FIELD_ID =?,GRID_FIELD_SEQ=? WHERE NAME = ?";
        else
            strQuery = "UPDATE TB_DATAFIELD_MASTER SET GRID_FIELD_ID =" + fieldId + " WHERE GRID_FIELD_ID = " + lReqId;
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside updateGridElements " +
                    "strQuery = " + strQuery);
            for (int i = 0; i < mGridElements.length; i++) {
                mLog.debug("Grid elements are:-" + mGridElements[i]);
            }
            mLog.debug("lReqId:-" + lReqId);
            mLog.debug("fieldId:-" + fieldId);
        }
        try {
            lPrepareStatement = pConn.prepareStatement(strQuery);

            if (fieldId != 0) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Inside if " +
                            "field id is not 0");
                }
                lPrepareStatement.executeUpdate();
            } else {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Inside fieldId  0 " +
                            "updateGridElements ");

                }
                if (mLog.isDebugEnabled()) {
                    mLog.debug("mGridElements.length is" + mGridElements.length);
                }
                // This loop only logs, repeating the debug output written above.
                for (int i = 0; i < mGridElements.length; i++) {
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("Grid elements are:-" + mGridElements[i]);
                    }
                }
                // Sequence numbers follow array order. Example: {"A","B"} gives A seq 1 and B seq
                // 2. An empty array updates nothing.
                for (int i = 0; i < mGridElements.length; i++) {
                    lPrepareStatement.setInt(1, lReqId);
                    lPrepareStatement.setInt(2, i + 1);
                    lPrepareStatement.setString(3, mGridElements[i]);
                    lPrepareStatement.executeUpdate();
                }
            }
        } catch (Exception e) {
            mLog.fatal("Exception in updating data for grid control", e);
            OWFatalException owfe = new OWFatalException("WF-10002");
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
}
