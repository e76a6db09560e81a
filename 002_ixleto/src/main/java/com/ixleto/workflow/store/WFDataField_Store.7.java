package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFControlClass_Entity;
import com.ixleto.workflow.entity.WFDataField_Entity;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class WFDataField_Store extends Base_Store implements IStore {
	private static WFLogger mLog = WFLogger.getInstance(WFDataField_Store.class.getName());

	/**
	 * Inserts the field's own control classes (those not flagged as shared
	 * control classes) into the control class master table and copies their
	 * grid definitions for grid controls.
	 */
	protected void updateRecordForCC(Connection pConn, PreparedStatement pPrepareStatement, IEntity pEntity)
			throws OWException, OWFatalException {
		ResultSet lRst = null;
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
		lDFEntity.getlistControlClasses();
		WFControlClass_Store lCCStore = new WFControlClass_Store();
		int lField_Id = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store insertRecord");
		}
		try {
			lField_Id = lDFEntity.getFieldID();
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_CONTROLCLASS_MASTER (ID,ID_TYPE,CONTROLCLASS_CODE,CONTROL_TYPE,DATA_SOURCE,SQL_TEXT,CONTROL_HEIGHT,CONTROL_WIDTH,");
			lStrBuff
					.append("ALIGNMENT,CAPTION_POSITION,LOV_VALUES,LOV_VALUE_DIFFERENT_CAPTION,MULTISELECT_MIN_VALUE,MULTISELECT_MAX_VALUE,");
			lStrBuff
					.append("LINKTYPE,SELECTIONTYPE,SP_AUTO_RESULT_FLAG,SCREEN_HEIGHT,SCREEN_WIDTH,SCREEN_HEIGHT_WIDTH_UNIT,GRID_MIN_SIZE,GRID_MAX_SIZE,ISINLINE,");
			lStrBuff.append("ENABLE_ADD_DELETE,HIDE_INLINE_HEADERS,ISGRIDFILTER,TEXT_LIBRARY_CODE,ACTION_TYPE,URL,");
			lStrBuff.append("BUTTON_TYPE,BUTTON_CLASS,HYPERLINK_TYPE,SYSTEM_BUTTON_ACTION,WF_ACTION_ATTR,IS_MEMO_REQ,");
			lStrBuff.append("DB_TABLE,MASTER_DB_TABLE,MULTISELECT_VAL_SEPARATOR,");
			lStrBuff.append("UNSELECTED_VALUE,DISPLAY_CAPTION,EDITABLE,");
			lStrBuff.append(" MAKER_ID,MAKER_DATE,");
			lStrBuff.append("SP_SEARCH_PARAM_IDS,");
			lStrBuff.append(" AUTHORISER_ID, AUTHORISED_DATE,CURRENCY_FORMAT,CURRENCY_TYPE ,AMOUNT_CURRENCY_GROUP_FLAG,SHOW_CURRENCY,MULTILINGUAL_FIELD");
			lStrBuff.append(")");
			lStrBuff.append(" VALUES( ");
			// The placeholders below must total 51, one per listed column and in the same order;
			// adding a column means adding both the column name and a "?" and shifting every later
			// parameter index.
			lStrBuff.append("?,?,?,?,?,?,?,?");
			lStrBuff.append(",?,?,?,?,?,?");
			lStrBuff = lStrBuff.append(",?,?,?,?,?,?,?,?,?");
			lStrBuff = lStrBuff.append(",?,?,?,?,?,?");
			lStrBuff = lStrBuff.append(",?,?,?,?,?,?");
			lStrBuff = lStrBuff.append(",?,?,?");
			lStrBuff = lStrBuff.append(",?,?,?");
			lStrBuff = lStrBuff.append(",?,?");
			lStrBuff = lStrBuff.append(",?");
			lStrBuff = lStrBuff.append(",?,?,?,?,?,?,? )");
			pPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			List<WFControlClass_Entity> lListControlClasses = new ArrayList<WFControlClass_Entity>();
			lListControlClasses = lDFEntity.getlistControlClasses();
			for (WFControlClass_Entity lWFControlClass_Entity : lListControlClasses) {
				// Rows flagged "N" are stored under this field's own id; any other flag value, or
				// null, is skipped here and does not get a row in the control class master table.
				if (lWFControlClass_Entity.getIsControlClass() != null
						&& lWFControlClass_Entity.getIsControlClass().equals("N")) {
					// The field id is used as the control class ID, so each inserted control class
					// row is keyed by the owning field.
					pPrepareStatement.setInt(1, lField_Id);
					pPrepareStatement.setString(2, lWFControlClass_Entity.getID_TYPE());
					pPrepareStatement.setString(3, lWFControlClass_Entity.getControlClassCode());
					pPrepareStatement.setString(4, lWFControlClass_Entity.getControlType());
					pPrepareStatement.setString(5, lWFControlClass_Entity.getDataSource());
					pPrepareStatement.setString(6, lWFControlClass_Entity.getSQLText());
					pPrepareStatement.setInt(7, lWFControlClass_Entity.getControlHeight());
					pPrepareStatement.setInt(8, lWFControlClass_Entity.getControlWidth());

					pPrepareStatement.setString(9, lWFControlClass_Entity.getAlignment());
					pPrepareStatement.setString(10, lWFControlClass_Entity.getCaptionPos());
					pPrepareStatement.setString(11, lWFControlClass_Entity.getListOfValues());
					pPrepareStatement.setString(12, lWFControlClass_Entity.getIsCaptionAndValueDiff());
					pPrepareStatement.setInt(13, lWFControlClass_Entity.getMultiSelectMaxValues());
					pPrepareStatement.setInt(14, lWFControlClass_Entity.getMultiSelectMinValues());
					// The link type is stored as a flag: "1" for "external" in any letter case,
					// "0" for anything else including null.
					if (lWFControlClass_Entity.getLINKTYPE() != null
							&& lWFControlClass_Entity.getLINKTYPE().equalsIgnoreCase("external")) {
						pPrepareStatement.setString(15, "1");
					} else
						pPrepareStatement.setString(15, "0");
					pPrepareStatement.setString(16, lWFControlClass_Entity.getSelectionType());
					pPrepareStatement.setString(17, lWFControlClass_Entity.getAutoResultStatus());
					pPrepareStatement.setInt(18, lWFControlClass_Entity.getScreenHeight());
					pPrepareStatement.setInt(19, lWFControlClass_Entity.getScreenWidth());
					pPrepareStatement.setInt(20, lWFControlClass_Entity.getScreenHeightWidthUnit());
					pPrepareStatement.setInt(21, lWFControlClass_Entity.getGridMinRows());
					pPrepareStatement.setInt(22, lWFControlClass_Entity.getGridMaxRows());

					// Inline and grid filter values pass through setInlineValue and
					// setGridFilterValue before being bound, rather than being stored as the
					// entity returns them.
					pPrepareStatement.setString(23, setInlineValue(lWFControlClass_Entity.getIsInlineControl()));
					pPrepareStatement.setString(24, lWFControlClass_Entity.getEnableAddDelete());
					pPrepareStatement.setString(25, lWFControlClass_Entity.getHideInlineHeaders());
					pPrepareStatement.setString(26, setGridFilterValue(lWFControlClass_Entity.getIsGridFilter()));
					pPrepareStatement.setString(27, lWFControlClass_Entity.getTextLibraryCode());

					pPrepareStatement.setInt(28, lWFControlClass_Entity.getActionType());
					pPrepareStatement.setString(29, lWFControlClass_Entity.getURL());
					pPrepareStatement.setInt(30, lWFControlClass_Entity.getButtonType());
					pPrepareStatement.setString(31, lWFControlClass_Entity.getButtonClass());
					pPrepareStatement.setInt(32, lWFControlClass_Entity.getHyperlink_type());
					pPrepareStatement.setString(33, lWFControlClass_Entity.getSystemButtonAction());
					pPrepareStatement.setString(34, lWFControlClass_Entity.getWFActionAttribute());
					pPrepareStatement.setString(35, lWFControlClass_Entity.getIsMemoRequired());
					pPrepareStatement.setString(36, lWFControlClass_Entity.getDbTableName());
					pPrepareStatement.setString(37, lWFControlClass_Entity.getMasterTableName());
					pPrepareStatement.setString(38, lWFControlClass_Entity.getMultiSelectSeparator());
					pPrepareStatement.setString(39, lWFControlClass_Entity.getCheckBoxUnselectedValue());
					pPrepareStatement.setString(40, lWFControlClass_Entity.getCheckBoxDisplayCaption());
					pPrepareStatement.setString(41, lWFControlClass_Entity.getIsEditable());
					pPrepareStatement.setString(42, lWFControlClass_Entity.getMakerID());
					// Maker date comes from the data field entity while the maker id comes from
					// each control class, so all control classes of one field share one maker
					// date.
					pPrepareStatement.setDate(43, lDFEntity.getMakerDate());
					// The search parameter ids are looked up per control class on the same
					// connection, so the lookup sees the same transaction as the inserts.
					String SP_SEARCH_PARAM_IDS = lCCStore.getSearchParameterIdForSelf(pConn, lWFControlClass_Entity,
							lField_Id);
					pPrepareStatement.setString(44, SP_SEARCH_PARAM_IDS);
					// The authoriser is the field's checker and the authorised date is the
					// transaction time, the same for every control class inserted in this call.
					pPrepareStatement.setString(45, lDFEntity.getCheckerID());
					pPrepareStatement.setTimestamp(46, getTransactionTime());
					pPrepareStatement.setString(47, lWFControlClass_Entity.getCurrencyFormat());
					pPrepareStatement.setString(48, lWFControlClass_Entity.getCurrencyType());
					pPrepareStatement.setString(49, lWFControlClass_Entity.getAmountCurrGroupFlag());
					pPrepareStatement.setString(50, lWFControlClass_Entity.getShowCurrency());
					pPrepareStatement.setString(51, lWFControlClass_Entity.getMultilangField());
					if (mLog.isDebugEnabled()) {
						mLog.debug("Query in insertRecord :" + lStrBuff.toString());
					}
					pPrepareStatement.executeUpdate();

					// Only control classes that pass the "N" filter above reach here, and for
					// those of type "Grid Control" the grid columns are copied from the work table
					// under the field id, so the grid definition follows the control class row
					// inserted just before it.
					if (lWFControlClass_Entity.getControlType().equals("Grid Control")) {
						insertGridTable(pConn, lWFControlClass_Entity, lField_Id, lDFEntity.getReqID());
					}
				}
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
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

	}

	/**
	 * Copies the data field / control class mappings of the request from the
	 * work table into the mapping table.
	 */
	protected void updateRecordForDFCCMapping(Connection pConn, PreparedStatement pPrepareStatement,
			WFDataField_Entity pDFEntity) {
		// Copies every mapping row recorded for the request id in one INSERT ... SELECT; if the
		// work table holds no rows for the request, nothing is inserted.
		WFDataField_Entity IWFDataField_Entity = (WFDataField_Entity) pDFEntity;
		try {

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("Tb_DF_CC_MAPPING(FIELD_ID,CC_ID)");
			lStrBuff.append(" SELECT  FIELD_ID,CC_ID FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("Tb_DF_CC_MAPPING_WORK WHERE REQID=?");
			pPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			pPrepareStatement.setInt(1, IWFDataField_Entity.getReqID());
			pPrepareStatement.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Inserts a single data field / control class mapping.
	 */
	protected void insertRecordForDFCCMapping(Connection pConn, PreparedStatement pPrepareStatement,
			WFDataField_Entity pDFEntity, WFControlClass_Entity pCCEntity) {
		WFDataField_Entity IWFDataField_Entity = (WFDataField_Entity) pDFEntity;
		try {

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("Tb_DF_CC_MAPPING(FIELD_ID,CC_ID");
			lStrBuff.append(" ) VALUES( ");
			lStrBuff.append(" ?,? ");
			lStrBuff.append(")");
			pPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			List<WFControlClass_Entity> lListControlClasses = new ArrayList<WFControlClass_Entity>();
			lListControlClasses = ((WFDataField_Entity) pDFEntity).getlistControlClasses();
			// Binds the field id and the given control class id; the list read just above does not
			// affect the inserted row.
			pPrepareStatement.setInt(1, IWFDataField_Entity.getFieldID());
			pPrepareStatement.setInt(2, pCCEntity.getID());
			pPrepareStatement.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies the data class of the request from the work table into the data
	 * class master table under the field's id.
	 */
	protected void insertRecordForDC(Connection pConn, PreparedStatement pPrepareStatement, IEntity pEntity)
			throws OWException, OWFatalException {
		Statement stmt = null;
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
		int lField_Id = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store insertRecord");
		}
		try {
			lField_Id = lDFEntity.getFieldID();
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_DATACLASS_MASTER ( ID,  ID_TYPE,DATATYPE, DATA_LENGTH, DATA_ENTRY_CASE,DATE_FORMAT,TIME_FORMAT");
			lStrBuff.append(" ,AMOUNT_FORMAT,DECIMAL_POSITION,BUSINESS_DAY_FLAG");
			lStrBuff.append(
					",DATE_RANGE_VAL_TYPE,DATE_ALLOW_TYPE,DATE_RANGE_TYPE,DATE_RANGE_FROM_DT,DATE_RANGE_TO_DT,DATE_RANGE_FROM_OPT,DATE_RANGE_FROM_COUNT,DATE_RANGE_FROM_PERIOD,DATE_RANGE_TO_OPT,DATE_RANGE_TO_COUNT,DATE_RANGE_TO_PERIOD");
			lStrBuff.append(",FIELD_MASK_PATTERN,FIELD_PERSIT_TYPE,MAKER_ID,MAKER_DATE,AUTHORISER_ID,AUTHORISED_DATE");
			lStrBuff.append(")");
			// The first placeholder replaces the work table id with the field id, so the data
			// class master row is keyed by the field; placeholders two and three supply authoriser
			// and authorised time, and the fourth selects the request.
			lStrBuff.append("SELECT  ?");
			lStrBuff.append(", ID_TYPE,DATATYPE, DATA_LENGTH, DATA_ENTRY_CASE,DATE_FORMAT,TIME_FORMAT");
			lStrBuff.append(" ,AMOUNT_FORMAT,DECIMAL_POSITION,BUSINESS_DAY_FLAG");
			lStrBuff.append(
					",DATE_RANGE_VAL_TYPE,DATE_ALLOW_TYPE,DATE_RANGE_TYPE,DATE_RANGE_FROM_DT,DATE_RANGE_TO_DT,DATE_RANGE_FROM_OPT,DATE_RANGE_FROM_COUNT,DATE_RANGE_FROM_PERIOD,DATE_RANGE_TO_OPT,DATE_RANGE_TO_COUNT,DATE_RANGE_TO_PERIOD");
			lStrBuff.append(",FIELD_MASK_PATTERN,FIELD_PERSIT_TYPE,MAKER_ID,MAKER_DATE,?,?");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			// If several work rows share the request id, one master row is inserted for each, all
			// under the same field id.
			lStrBuff.append("TB_DATACLASS_WORK WHERE REQID= ?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lField_Id);
			lPrepareStatement.setString(2, lDFEntity.getCheckerID());
			lPrepareStatement.setTimestamp(3, getTransactionTime());
			lPrepareStatement.setInt(4, lDFEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in insertRecord :" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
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

	/**
	 * Replaces the grid field definitions of the given control or field id with
	 * those of the request in the grid work table.
	 */
	protected void insertGridTable(Connection pConn, IEntity pEntity, int lID, int reqID) throws OWException,
			OWFatalException {
		Statement stmt = null;
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		WFControlClass_Entity lDFEntity = (WFControlClass_Entity) pEntity;

		try {
			StringBuffer lStrBuff = new StringBuffer();
			// Existing grid rows for this id are deleted before the copy, so repeated approval of
			// the same field replaces the grid definition instead of adding duplicate rows.
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_GRID_FIELD_MASTER");
			lStrBuff.append(" WHERE CONTROL_OR_FIELD_ID=");
			// The id is appended straight into the text; it is an int, so only digits reach the
			// statement.
			lStrBuff.append(lID);
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.executeUpdate();

			lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_GRID_FIELD_MASTER (CONTROL_OR_FIELD_ID,FIELD_ID,DB_COLUMN,MASTER_DB_COLUMN,GRID_FIELD_SEQ,ISDEFAULTSEQ,DEFAULTORDER,ORDERSEQ");
			lStrBuff.append(")");
			// The copied rows take the given control or field id in place of their work id, and
			// only rows of the given request are copied.
			lStrBuff.append("SELECT  ?");
			lStrBuff.append(",FIELD_ID,DB_COLUMN,MASTER_DB_COLUMN,GRID_FIELD_SEQ,ISDEFAULTSEQ,DEFAULTORDER,ORDERSEQ");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_GRID_FIELD_WORK WHERE REQID= ?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lID);
			lPrepareStatement.setInt(2, reqID);
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in insertRecord :" + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Method to check whether field has a request in work table
	 * 
	 * @param pConn
	 * @param pEntity
	 * @return true if a non-draft request with the same field code exists
	 * @throws OWFatalException
	 */
	@Override
	protected boolean isRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
		String lField_Code = lDFEntity.getFieldCode();
		// The code is upper-cased and compared with UPPER(FIELD_CODE), making the existence check
		// case-insensitive; a null field code fails here before any query runs.
		lField_Code = lField_Code.toUpperCase();
		int lReqId = lDFEntity.getReqID();
		if (mLog.isDebugEnabled()) {
			mLog.debug("The ReqId" + lReqId);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("lField_Code =" + lField_Code);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRequestExist : ,pEntity = " + pEntity);
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select FIELD_CODE from " + mWFSchema + "TB_DATAFIELD_WORK");
			// Requests in "draft" status are ignored, so only submitted requests count as
			// existing; the comparison with "draft" is exact, so other letter cases are not
			// excluded.
			lSqlQuery.append(" where UPPER(FIELD_CODE) = ? AND STATUS!=?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());
			}
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lField_Code);
			lPreparedStatement.setString(2, "draft");
			lResultSet = lPreparedStatement.executeQuery();
			// One matching row is enough; the result does not say how many requests exist.
			if (lResultSet.next()) {
				isExist = true;
			}
		}
		catch (SQLException se) {
			mLog.fatal("SQLException Error in isRequestExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		}
		catch (Exception e) {
			mLog.fatal("Error in isRequestExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			// Each close failure is turned into a "WF-10001" fatal exception; an exception thrown
			// from this block replaces any exception already leaving the try block.
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("isRequestExist ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}

			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("isRequestExist  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRequestExist : isExist :" + isExist);
		}
		return isExist;
	}

	/**
	 * Builds one string with the transaction grid table details, then "##", then the master grid
	 * table details, so the caller can split on "##" into the two groups.
	 */
	public String getGridTableDetails(Connection pConn) throws OWFatalException {
		final String TABLE_TYPE_SEPERATOR = "##";
		StringBuffer tableDetails = new StringBuffer();
		// get the transaction table details if it is there.
		List gridTransactionTableList = this.getGridTableDetails(pConn, "transaction");
		convertListToString(gridTransactionTableList,tableDetails);
		// The separator is appended even when the transaction list is empty, so the master part
		// always follows the first "##".
		tableDetails.append(TABLE_TYPE_SEPERATOR);
		
		// get the master table details if it is there.
		List gridMasterTableList = this.getGridTableDetails(pConn, "master");
		convertListToString(gridMasterTableList,tableDetails);
		
		return (tableDetails != null && !tableDetails.equals("")) ? tableDetails.toString() : null;
	}
}
