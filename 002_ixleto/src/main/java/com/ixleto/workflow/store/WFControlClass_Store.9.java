package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFControlClass_Entity;
import com.ixleto.workflow.tools.HashCodeUtility;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class WFControlClass_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger.getInstance(WFControlClass_Store.class.getName());

	/**
	 * Method used to retrieve the draft list.
	 * 
	 * @param pConn
	 * @param pEntity
	 * @param pWhereClause
	 * @param pOrderByDetails
	 * @return the draft records of the maker
	 * @throws OWException
	 */
	@Override
	public WFCachedRowSet getDraftList(Connection pConn, IEntity pEntity, String pWhereClause,
			String pOrderByDetails) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getDraftList, pWhereClause: " + pWhereClause
					+ " , pOrderByDetails: " + pOrderByDetails);
		}

		if (mLog.isDebugEnabled())
			mLog.debug("Inside getDraftList, pWhereClause: " + pWhereClause
					+ " , pOrderByDetails: " + pOrderByDetails);

		String lPrimaryFields[] = pEntity.getPrimaryFieldsReq();
		String[] lDisplayFields = pEntity.getDisplayFieldsReq();

		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);

		String lMakerID = pEntity.getMakerID();
		String lTableName = pEntity.getTableName();
		lTableName = lTableName + "_WORK";

		// Setting the order by details if it is null or empty setting the first
		// display coulmn as order by column

		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if (mLog.isDebugEnabled()) {
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}
		}

		ResultSet lRst = null;
		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		lSqlQuery.append("SELECT ");
		lSqlQuery.append(lSelectFields);
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_CONTROLCLASS_WORK");
		lSqlQuery.append(" WHERE ");
		lSqlQuery.append("STATUS =?");
		lSqlQuery.append(" AND MAKER_ID=?");
                lSqlQuery.append(" AND CONTROLCLASS_CODE IS NOT NULL ");
		lSqlQuery.append(" AND UPPER(ID_TYPE ) = 'CC'  ");

		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}
		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}

		if (mLog.isDebugEnabled())
			mLog.debug("getDraftList Query:" + lSqlQuery.toString());
		try {

			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			pStatement.setString(1, "draft");
			pStatement.setString(2, lMakerID);
			lRst = pStatement.executeQuery();
			lCachedRowSet.populate(lRst);

		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (pStatement != null)
					pStatement.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

		return lCachedRowSet;
	}

	@Override
	protected void insertRecord(Connection pConn, IEntity pEntity) throws OWException,
			OWFatalException {

		Statement stmt = null;
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;

		lDFEntity = (WFControlClass_Entity) getDataFromRequestTable(pConn, pEntity);

		int lField_Id = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store insertRecord");
		}
		try {
			lField_Id = HashCodeUtility.getHashCode(lDFEntity.getControlClassCode());

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_CONTROLCLASS_MASTER (ID,ID_TYPE,CONTROLCLASS_CODE,CONTROL_TYPE,DATA_SOURCE,SQL_TEXT,CONTROL_HEIGHT,CONTROL_WIDTH,");
			lStrBuff.append("ALIGNMENT,CAPTION_POSITION,LOV_VALUES,LOV_VALUE_DIFFERENT_CAPTION,MULTISELECT_MIN_VALUE,MULTISELECT_MAX_VALUE,");
			lStrBuff.append("LINKTYPE,SELECTIONTYPE,SP_AUTO_RESULT_FLAG,SCREEN_HEIGHT,SCREEN_WIDTH,SCREEN_HEIGHT_WIDTH_UNIT,GRID_MIN_SIZE,GRID_MAX_SIZE,ISINLINE,");
			lStrBuff.append("ENABLE_ADD_DELETE,HIDE_INLINE_HEADERS,ISGRIDFILTER,TEXT_LIBRARY_CODE,ACTION_TYPE,URL,");
			lStrBuff.append("BUTTON_TYPE,BUTTON_CLASS,HYPERLINK_TYPE,SYSTEM_BUTTON_ACTION,WF_ACTION_ATTR,IS_MEMO_REQ,");
			lStrBuff.append("DB_TABLE,MASTER_DB_TABLE,MULTISELECT_VAL_SEPARATOR,");
			lStrBuff.append("UNSELECTED_VALUE,DISPLAY_CAPTION,EDITABLE,CURRENCY_FORMAT, CURRENCY_TYPE,AMOUNT_CURRENCY_GROUP_FLAG,SHOW_CURRENCY,MULTILINGUAL_FIELD,IS_VALIDATION_REQ,");
			lStrBuff.append(" MAKER_ID,MAKER_DATE,");
			lStrBuff.append("SP_SEARCH_PARAM_IDS,");
			lStrBuff.append(" AUTHORISER_ID, AUTHORISED_DATE");
			lStrBuff.append(")");
			lStrBuff.append("SELECT  ?");
			lStrBuff.append(",ID_TYPE,CONTROLCLASS_CODE,CONTROL_TYPE,DATA_SOURCE,SQL_TEXT,CONTROL_HEIGHT,CONTROL_WIDTH,");
			lStrBuff.append("ALIGNMENT,CAPTION_POSITION,LOV_VALUES,LOV_VALUE_DIFFERENT_CAPTION,MULTISELECT_MIN_VALUE,MULTISELECT_MAX_VALUE,");
			lStrBuff.append("LINKTYPE,SELECTIONTYPE,SP_AUTO_RESULT_FLAG,SCREEN_HEIGHT,SCREEN_WIDTH,SCREEN_HEIGHT_WIDTH_UNIT,GRID_MIN_SIZE,GRID_MAX_SIZE,ISINLINE,");
			lStrBuff.append("ENABLE_ADD_DELETE,HIDE_INLINE_HEADERS,ISGRIDFILTER,TEXT_LIBRARY_CODE,ACTION_TYPE,URL,");
			lStrBuff.append("BUTTON_TYPE,BUTTON_CLASS,HYPERLINK_TYPE,SYSTEM_BUTTON_ACTION,WF_ACTION_ATTR,IS_MEMO_REQ,");
			lStrBuff.append("DB_TABLE,MASTER_DB_TABLE,MULTISELECT_VAL_SEPARATOR,");
			lStrBuff.append("UNSELECTED_VALUE,DISPLAY_CAPTION,EDITABLE,CURRENCY_FORMAT, CURRENCY_TYPE,AMOUNT_CURRENCY_GROUP_FLAG,SHOW_CURRENCY,MULTILINGUAL_FIELD,IS_VALIDATION_REQ,");
			lStrBuff.append(" MAKER_ID,MAKER_DATE,");
			lStrBuff.append("?,");
			lStrBuff.append("?,");
			lStrBuff.append("?");

			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_CONTROLCLASS_WORK WHERE REQID= ?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lField_Id);
			String SP_SEARCH_PARAM_IDS = getSearchParameterIdForSelf(pConn, pEntity, lField_Id);
			lPrepareStatement.setString(2, SP_SEARCH_PARAM_IDS);
			lPrepareStatement.setString(3, lDFEntity.getCheckerID());
			lPrepareStatement.setTimestamp(4, getTransactionTime());
			lPrepareStatement.setInt(5, lDFEntity.getReqID());
			if (mLog.isDebugEnabled())
				mLog.debug("Query in insertRecord :" + lStrBuff.toString());
			lPrepareStatement.executeUpdate();
			lDFEntity.setID(lField_Id);

			if (lDFEntity.getControlType().equals("Grid Control")) {
				insertGridTable(pConn, lDFEntity, lField_Id, lDFEntity.getReqID());
			}

		} catch (OWFatalException e) {
			throw e;
		} catch (SQLException e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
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

	protected void insertGridTable(Connection pConn, IEntity pEntity, int lID, int reqID)
			throws OWException, OWFatalException {

		Statement stmt = null;
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;

		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_GRID_FIELD_MASTER");
			lStrBuff.append(" WHERE CONTROL_OR_FIELD_ID=");
			lStrBuff.append(lID);
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

			lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_GRID_FIELD_MASTER (CONTROL_OR_FIELD_ID,FIELD_ID,DB_COLUMN,MASTER_DB_COLUMN,GRID_FIELD_SEQ,ISDEFAULTSEQ,DEFAULTORDER,ORDERSEQ");
			lStrBuff.append(")");
			lStrBuff.append("SELECT  ?");
			lStrBuff.append(",FIELD_ID,DB_COLUMN,MASTER_DB_COLUMN,GRID_FIELD_SEQ,ISDEFAULTSEQ,DEFAULTORDER,ORDERSEQ");

			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_GRID_FIELD_WORK WHERE REQID= ?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lID);
			lPrepareStatement.setInt(2,reqID);
			if (mLog.isDebugEnabled())
				mLog.debug("Query in insertRecord :" + lStrBuff.toString());
			lPrepareStatement.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	@Override
	protected void updateRecord(Connection pConn, IEntity pEntity) throws OWException,
			OWFatalException {

		PreparedStatement lPrepareStatement = null;
		WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;
		int lField_Id = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store updateRecord");
		}
		try {
			lDFEntity = (WFControlClass_Entity) getDataFromRequestTable(pConn, pEntity);
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_CONTROLCLASS_MASTER SET ID_TYPE = ?, CONTROLCLASS_CODE = ?, CONTROL_TYPE  = ?, DATA_SOURCE  = ?, SQL_TEXT  = ?, CONTROL_HEIGHT  = ?, CONTROL_WIDTH  = ?,");
			lStrBuff.append("ALIGNMENT= ?,CAPTION_POSITION= ?,LOV_VALUES= ?,LOV_VALUE_DIFFERENT_CAPTION= ?,MULTISELECT_MIN_VALUE= ?,MULTISELECT_MAX_VALUE= ?,");
			lStrBuff.append("LINKTYPE= ?,SELECTIONTYPE= ?,SP_AUTO_RESULT_FLAG= ?,SCREEN_HEIGHT= ?,SCREEN_WIDTH= ?,SCREEN_HEIGHT_WIDTH_UNIT= ?,GRID_MIN_SIZE= ?,GRID_MAX_SIZE= ?,ISINLINE= ?,");
			lStrBuff.append("ENABLE_ADD_DELETE= ?,HIDE_INLINE_HEADERS= ?,ISGRIDFILTER= ?,TEXT_LIBRARY_CODE= ?,ACTION_TYPE= ?,URL= ?,");
			lStrBuff.append("BUTTON_TYPE= ?,BUTTON_CLASS= ?,HYPERLINK_TYPE= ?,SYSTEM_BUTTON_ACTION= ?,WF_ACTION_ATTR= ?,IS_MEMO_REQ= ?,");
			lStrBuff.append("DB_TABLE= ?,MASTER_DB_TABLE= ?,MULTISELECT_VAL_SEPARATOR= ?,");
			lStrBuff.append("UNSELECTED_VALUE= ?,DISPLAY_CAPTION= ?,");
			lStrBuff.append(" MAKER_ID= ?,MAKER_DATE= ?,");
			lStrBuff.append("SP_SEARCH_PARAM_IDS= ?,");
			lStrBuff.append(" AUTHORISER_ID= ?, AUTHORISED_DATE= ?,EDITABLE=?,CURRENCY_FORMAT=?, CURRENCY_TYPE=?,AMOUNT_CURRENCY_GROUP_FLAG=?,SHOW_CURRENCY=?,MULTILINGUAL_FIELD=?,IS_VALIDATION_REQ=? ");
			lStrBuff.append(" WHERE ID = ?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			lPrepareStatement.setString(1, lDFEntity.getID_TYPE());
			lPrepareStatement.setString(2, lDFEntity.getControlClassCode());
			lPrepareStatement.setString(3, lDFEntity.getControlType());
			lPrepareStatement.setString(4, lDFEntity.getDataSource());
			lPrepareStatement.setString(5, lDFEntity.getSQLText());
			lPrepareStatement.setInt(6, lDFEntity.getControlHeight());
			lPrepareStatement.setInt(7, lDFEntity.getControlWidth());
			lPrepareStatement.setString(8, lDFEntity.getAlignment());
			lPrepareStatement.setString(9, lDFEntity.getCaptionPos());
			lPrepareStatement.setString(10, lDFEntity.getListOfValues());
			lPrepareStatement.setString(11, lDFEntity.getIsCaptionAndValueDiff());
			lPrepareStatement.setInt(12, lDFEntity.getMultiSelectMinValues());
			lPrepareStatement.setInt(13, lDFEntity.getMultiSelectMaxValues());
			if (lDFEntity.getLINKTYPE().equalsIgnoreCase("external"))
				lPrepareStatement.setString(14, "1");
			else
				lPrepareStatement.setString(14, "0");
			lPrepareStatement.setString(15, lDFEntity.getSelectionType());
			lPrepareStatement.setString(16, lDFEntity.getAutoResultStatus());
			lPrepareStatement.setInt(17, lDFEntity.getScreenHeight());
			lPrepareStatement.setInt(18, lDFEntity.getScreenWidth());
			lPrepareStatement.setInt(19, lDFEntity.getScreenHeightWidthUnit());
			lPrepareStatement.setInt(20, lDFEntity.getGridMinRows());
			lPrepareStatement.setInt(21, lDFEntity.getGridMaxRows());
			lPrepareStatement.setString(22, lDFEntity.getIsInlineControl());
			lPrepareStatement.setString(23, lDFEntity.getEnableAddDelete());
			lPrepareStatement.setString(24, lDFEntity.getHideInlineHeaders());
			lPrepareStatement.setString(25, lDFEntity.getIsGridFilter());
			lPrepareStatement.setString(26, lDFEntity.getTextLibraryCode());
			lPrepareStatement.setInt(27, lDFEntity.getActionType());
			lPrepareStatement.setString(28, lDFEntity.getURL());
			lPrepareStatement.setInt(29, lDFEntity.getButtonType());
			lPrepareStatement.setString(30, lDFEntity.getButtonClass());
			lPrepareStatement.setInt(31, lDFEntity.getHyperlink_type());
			lPrepareStatement.setString(32, lDFEntity.getSystemButtonAction());
			lPrepareStatement.setString(33, lDFEntity.getWFActionAttribute());
			lPrepareStatement.setString(34, lDFEntity.getIsMemoRequired());
			lPrepareStatement.setString(35, lDFEntity.getDbTableName());
			lPrepareStatement.setString(36, lDFEntity.getMasterTableName());
			lPrepareStatement.setString(37, lDFEntity.getMultiSelectSeparator());
			lPrepareStatement.setString(38, lDFEntity.getCheckBoxUnselectedValue());
			lPrepareStatement.setString(39, lDFEntity.getCheckBoxDisplayCaption());
			lPrepareStatement.setString(40, lDFEntity.getMakerID());
			lPrepareStatement.setDate(41, lDFEntity.getMakerDate());
			lPrepareStatement.setString(42, lDFEntity.getSPSearchParamsIDs());
			lPrepareStatement.setString(43, "WFCHECKER");
			lPrepareStatement.setTimestamp(44, getTransactionTime());
			lPrepareStatement.setString(45, lDFEntity.getIsEditable());
			lPrepareStatement.setString(46, lDFEntity.getCurrencyFormat());
			lPrepareStatement.setString(47, lDFEntity.getCurrencyType());
			lPrepareStatement.setString(48, lDFEntity.getAmountCurrGroupFlag());
			lPrepareStatement.setString(49, lDFEntity.getShowCurrency());
			lPrepareStatement.setString(50, lDFEntity.getMultilangField());
			lPrepareStatement.setString(51, lDFEntity.getIsValidationReq());
			lPrepareStatement.setInt(52, lDFEntity.getID());
			if (mLog.isDebugEnabled())
				mLog.debug("Query in updateRecord" + lStrBuff.toString());
			lPrepareStatement.executeUpdate();
			lField_Id = lDFEntity.getID();

			if (lDFEntity.getControlType().equals("Grid Control")) {
				insertGridTable(pConn, pEntity, lDFEntity.getID(), lDFEntity.getReqID());
			}

		} catch (OWFatalException e) {
			throw e;
		} catch (SQLException e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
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

	
}
