package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFDataField_Entity;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class WFDataField_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger.getInstance(WFDataField_Store.class.getName());

	/**
	 * In this method all the data fields which has maker user id is not equal to
	 * SYSTEM and not present in work table are fetched
	 * 
	 */

	@Override
	public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails)
			throws OWException, OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside getUnAuthList, pWhereClause : " + pWhereClause + " , pOrderByDetails: "
					+ pOrderByDetails);

		String lDisplayFields[] = pEntity.getDisplayFields();
		String lPrimaryFields[] = pEntity.getPrimaryFields();

		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if (mLog.isDebugEnabled())
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
		}

		getSelectFields(lDisplayFields, lPrimaryFields);

		if (mLog.isDebugEnabled())
			mLog.debug("getUnAuthList lDisplayFields = " + lDisplayFields[0]);

		ResultSet lRst = null;
		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();

		lSqlQuery.append("SELECT ");
		lSqlQuery.append(
				" DISTINCT DF.FIELD_ID, DF.FIELD_CODE, CC.CONTROL_TYPE,DECODE(DC.ID_TYPE,'DC',DC.DATACLASS_CODE,DC.DATATYPE) DATATYPE, DF.MAKER_ID, DF.MAKER_DATE, DF.AUTHORISER_ID, DF.AUTHORISED_DATE,CC.CONTROLCLASS_CODE,CC.ID AS CONTROLCLASS_ID ");
		lSqlQuery.append(" FROM  TB_DATAFIELD_MASTER DF ");
		lSqlQuery.append(" LEFT JOIN TB_DATACLASS_MASTER DC ON DC.ID=DF.DATACLASS_ID ");
		lSqlQuery.append(" LEFT JOIN TB_DF_CC_MAPPING CCM ON CCM.FIELD_ID = DF.FIELD_ID ");
		lSqlQuery.append(" JOIN TB_CONTROLCLASS_MASTER CC ON (CC.ID = CCM.CC_ID AND (CC.ID_TYPE='CC') "

				+ "OR (CC.ID = DF.FIELD_ID AND CC.ID_TYPE='DF')) ");
		lSqlQuery.append(" AND  DF.FIELD_ID NOT IN (SELECT FIELD_ID FROM TB_DATAFIELD_WORK) ");
		lSqlQuery.append(" AND  DF.MAKER_ID!='SYSTEM' ");

		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}

		if (pOrderByDetails != null && pOrderByDetails.length() > 0)
			lSqlQuery.append(" ORDER BY DF." + pOrderByDetails);

		if (mLog.isDebugEnabled())
			mLog.debug("getUnAuthList Query:" + lSqlQuery.toString());

		try {

			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			lRst = pStatement.executeQuery();
			lCachedRowSet.populateData(lRst, "WFDataField_Entity");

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
		}

		finally {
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

	/**
	 * 
	 * In this method the request is checked for its maker, other pending requests
	 * and drafts, and then updated with the action stored for it
	 * 
	 */

	@Override
	public IEntity doUnAuthSave(Connection pConn, IEntity pEntity, String pStatus, String pUserName)
			throws OWException, OWFatalException {

		String lAction = "";

		if (mLog.isDebugEnabled())
			mLog.debug("Inside doUnAuthSave");

		try {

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
			/*
			 * In case of rework, the action carries the suffix "_rework", which is
			 * removed here
			 */
			if (lAction.equals("new_rework"))
				lAction = "new";
			else if (lAction.equals("modify_rework"))
				lAction = "modify";
			if (lAction.equals("new") && isRecordPresent(pConn, pEntity)) {
				mLog.fatal("Record already exists");
				throw new OWException("WF-20002");
			}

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

	/*
	 * In this method makerid for the ReqId will be fetched
	 */

	private String getMaker(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside getMaker");

		ResultSet lRst = null;
		Statement stmt = null;
		String lMakerID = "";
		int lReqID = pEntity.getReqID();

		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" MAKER_ID ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_DATAFIELD_WORK");
		lSqlQuery.append(" WHERE REQID=");
		lSqlQuery.append(lReqID);

		if (mLog.isDebugEnabled())
			mLog.debug("getMaker Query:" + lSqlQuery.toString());

		try {

			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSqlQuery.toString());
			if (lRst.next()) {
				lMakerID = lRst.getString(1);
			} else {
				mLog.fatal("Record is not available with Request Id: " + lReqID);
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
		}

		finally {
			try {
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();

			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

		return lMakerID;

	}

	/*
	 * Checks whether the checker of the entity is the user who made the request
	 */

	@Override
	protected boolean isMaker(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		String lCheckerID = pEntity.getCheckerID();
		String lMakerid = getMaker(pConn, pEntity);

		if (mLog.isDebugEnabled())
			mLog.debug("lMakerid:" + lMakerid + "pCheckerID:" + lCheckerID);

		if (lMakerid.equals(lCheckerID))
			return true;

		return false;

	}

	private boolean isMaker(Connection pConn, IEntity pEntity, String pUserName) throws OWException, OWFatalException {

		boolean isMaker = false;
		String lMakerId = getMaker(pConn, pEntity);

		if (mLog.isDebugEnabled())
			mLog.debug("lMakerId : " + lMakerId + " , pUserName : " + pUserName);

		isMaker = lMakerId.equalsIgnoreCase(pUserName);

		return isMaker;

	}

	/*
	 * In this method the action which was performed for the request will be
	 * retrieved based on ReqId
	 */

	private String getRequestAction(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside getRequestAction");

		ResultSet lRst = null;
		Statement stmt = null;
		String lAction = "";
		String lTableName = pEntity.getTableName();
		lTableName = lTableName + "_WORK";
		int lReqID = pEntity.getReqID();

		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" ACTION ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_DATAFIELD_WORK");
		lSqlQuery.append(" WHERE REQID=");
		lSqlQuery.append(lReqID);

		if (mLog.isDebugEnabled())
			mLog.debug("getRequestAction Query:" + lSqlQuery.toString());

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
		}

		finally {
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

	/*
	 * Gets all the data from table based on need in the program and sets them to
	 * Entity Object
	 */

	@Override
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;

		try {
			WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
			getDataFromRequestTableForDF(pConn, lPrepareStatement, lDFEntity);
			getDataFromRequestTableForCC(pConn, lPrepareStatement, lDFEntity);
			pEntity = getDataFromRequestTableForDC(pConn, lPrepareStatement, lDFEntity);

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
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

		return pEntity;

	}

	protected IEntity getDataFromRequestTableForDF(Connection pConn, PreparedStatement pPrepareStatement,
			WFDataField_Entity pEntity) throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		WFDataField_Entity lDFEntity = pEntity;
		PreparedStatement lmstmt = null;
		ResultSet lmRst = null;

		if (mLog.isDebugEnabled())
			mLog.debug("Inside store getDataFromRequestTable");
		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("FIELD_ID,FIELD_CODE,DATACLASS_ID,MANDATORY,ONLINE_HELP,USE_FOR_SCANNING,ISPERSIST,");
			lSqlQuery.append("SP_SEARCH_PARAM_FLAG,MAKER_ID,MAKER_DATE,GRID_ELEMENT ,GRID_KEY_ELEMENT,ACTION,AMOUNT_FIELD,CURRENCY_FIELD,DEFAULT_VALUE");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("TB_DATAFIELD_WORK");
			lSqlQuery.append(" WHERE REQID=?");

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setInt(1, lDFEntity.getReqID());

			if (mLog.isDebugEnabled())
				mLog.debug("Query Inside store getDataFromRequestTable :" + lSqlQuery.toString());

			lRst = lPrepareStatement.executeQuery();
			if (lRst.next()) {
				lDFEntity.setFieldID(lRst.getInt("FIELD_ID"));
				lDFEntity.setFieldCode(lRst.getString("FIELD_CODE"));
				lDFEntity.setDataClassId(lRst.getInt("DATACLASS_ID"));
				lDFEntity.setIsMandatoryField(lRst.getString("MANDATORY"));
				lDFEntity.setOnLineHelp(lRst.getString("ONLINE_HELP"));
				lDFEntity.setScannedInfo(lRst.getString("USE_FOR_SCANNING"));
				lDFEntity.setIsPersistField(lRst.getString("ISPERSIST"));
				lDFEntity.setSearchParameterStatus(lRst.getString("SP_SEARCH_PARAM_FLAG"));
				lDFEntity.setMakerID(lRst.getString("MAKER_ID"));
				lDFEntity.setMakerDate(lRst.getDate("MAKER_DATE"));
				lDFEntity.setGridElement(lRst.getString("GRID_ELEMENT"));
				lDFEntity.setGridKeyElement(lRst.getString("GRID_KEY_ELEMENT"));
				lDFEntity.setAction(lRst.getString("ACTION"));
				lDFEntity.setAmountInWords(lRst.getInt("AMOUNT_FIELD"));
				lDFEntity.setCurrencyField(lRst.getString("CURRENCY_FIELD"));
				lDFEntity.setDefault_Value(lRst.getString("DEFAULT_VALUE"));
				// Resolves the field code of the currency field
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT FIELD_CODE  FROM TB_DATAFIELD_MASTER WHERE FIELD_ID=? ");
				lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
				lPrepareStatement.setString(1, lDFEntity.getCurrencyField());
				lRst = lPrepareStatement.executeQuery();
				if (lRst.next()) {
					lDFEntity.setCurrencyName(lRst.getString(1));
				}
			} else {
				mLog.fatal("Row is not available with reqid: " + lDFEntity.getReqID());
				throw new OWException("WF-30014");
			}
		} catch (SQLException e) {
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

	protected IEntity getDataFromMasterTableForDF(Connection pConn, PreparedStatement pPrepareStatement,
			WFDataField_Entity pEntity) throws OWException, OWFatalException {
		WFDataField_Entity lDFEntity = pEntity;
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		ResultSet lmRst = null;
		PreparedStatement lmstmt = null;
		StringBuffer sqlQuery = null;

		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append("FIELD_ID,FIELD_CODE,DATACLASS_ID,MANDATORY,ONLINE_HELP,");
		lSqlQuery.append("USE_FOR_SCANNING,ISPERSIST,SP_SEARCH_PARAM_FLAG,MAKER_ID,MAKER_DATE,GRID_ELEMENT ,GRID_KEY_ELEMENT,");
		lSqlQuery.append("AUTHORISER_ID, AUTHORISED_DATE,DEFAULT_VALUE,AMOUNT_FIELD,CURRENCY_FIELD");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_DATAFIELD_MASTER");
		lSqlQuery.append(" WHERE FIELD_ID=?");
		String lmCurrField = null;
		if (mLog.isDebugEnabled())
			mLog.debug("getAuthViewData Query:" + lSqlQuery.toString());

		try {

			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, lDFEntity.getFieldID());

			lRst = stmt.executeQuery();
			if (lRst.next()) {
				lDFEntity.setFieldID(lRst.getInt("FIELD_ID"));
				lDFEntity.setFieldCode(lRst.getString("FIELD_CODE"));
				lDFEntity.setDataClassId(lRst.getInt("DATACLASS_ID"));
				lDFEntity.setIsMandatoryField(lRst.getString("MANDATORY"));
				lDFEntity.setOnLineHelp(lRst.getString("ONLINE_HELP"));
				lDFEntity.setScannedInfo(lRst.getString("USE_FOR_SCANNING"));
				lDFEntity.setIsPersistField(lRst.getString("ISPERSIST"));
				lDFEntity.setSearchParameterStatus(lRst.getString("SP_SEARCH_PARAM_FLAG"));
				lDFEntity.setMakerID(lRst.getString("MAKER_ID"));
				lDFEntity.setMakerDate(lRst.getDate("MAKER_DATE"));
				lDFEntity.setGridElement(lRst.getString("GRID_ELEMENT"));
				lDFEntity.setGridKeyElement(lRst.getString("GRID_KEY_ELEMENT"));
				lDFEntity.setCheckerID(lRst.getString("AUTHORISER_ID"));
				lDFEntity.setCheckerDate(lRst.getDate("AUTHORISED_DATE"));
				lDFEntity.setDefault_Value(lRst.getString("DEFAULT_VALUE"));
				lDFEntity.setAmountInWords(lRst.getInt("AMOUNT_FIELD"));
				lDFEntity.setCurrencyField(lRst.getString("CURRENCY_FIELD"));
				// Resolves the field code of the currency field
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT FIELD_CODE  FROM TB_DATAFIELD_MASTER WHERE FIELD_ID=? ");
				stmt = pConn.prepareStatement(lSqlQuery.toString());
				stmt.setString(1, lDFEntity.getCurrencyField());
				lRst = stmt.executeQuery();
				if (lRst.next()) {
					lDFEntity.setCurrencyName(lRst.getString(1));
				}
			} else {
				mLog.fatal("Record is not available with Field_ID : " + lDFEntity.getFieldID());
				throw new OWException("WF-30014");
			}

		} catch (OWException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (stmt != null)
					stmt.close();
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

}
