package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFControlClass_Entity;
import com.ixleto.workflow.entity.WFDataField_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public class WFDataField_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger.getInstance(WFDataField_Store.class
			.getName());
	
	protected void updateRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
		int count = 1;
		int lField_Id = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store updateRecord");
		}
		try {
			lDFEntity = (WFDataField_Entity) getDataFromRequestTable(pConn, pEntity);
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_DATAFIELD_MASTER SET  DATACLASS_ID=?,MANDATORY=?,ONLINE_HELP=?,USE_FOR_SCANNING=?,ISPERSIST=?,SP_SEARCH_PARAM_FLAG=?,GRID_ELEMENT=?,GRID_KEY_ELEMENT=?,");
			lStrBuff
					.append("MAKER_ID=?, MAKER_DATE=?,AUTHORISER_ID= ?, AUTHORISED_DATE= ?,DEFAULT_VALUE=?");
			lStrBuff.append(" WHERE FIELD_ID = ?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			if (lDFEntity.getDataClassId() != 0) {
				if (lDFEntity.getDataClassId() == lDFEntity.getReqID()) {
					lPrepareStatement.setInt(count++, lDFEntity.getFieldID());
				} else {
					lPrepareStatement.setInt(count++, lDFEntity
							.getDataClassId());
				}
			} else {
				lPrepareStatement.setNull(count++, java.sql.Types.INTEGER);
			}

			lPrepareStatement.setString(count++, lDFEntity
					.getIsMandatoryField());
			lPrepareStatement.setString(count++, lDFEntity.getOnLineHelp());
			lPrepareStatement.setString(count++, lDFEntity.getScannedInfo());
			lPrepareStatement.setString(count++, lDFEntity.getIsPersistField());
			lPrepareStatement.setString(count++, lDFEntity
					.getSearchParameterStatus());
			lPrepareStatement.setString(count++, lDFEntity.getGridElement());
			lPrepareStatement.setString(count++, lDFEntity.getGridKeyElement());
			lPrepareStatement.setString(count++, lDFEntity.getMakerID());
			lPrepareStatement.setDate(count++, lDFEntity.getMakerDate());
			lPrepareStatement.setString(count++, lDFEntity.getCheckerID());
			lPrepareStatement.setTimestamp(count++, getTransactionTime());
			lPrepareStatement.setString(count++, lDFEntity.getDefault_Value());
			lPrepareStatement.setInt(count++, lDFEntity.getFieldID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in updateRecord" + lStrBuff.toString());
			}

			lPrepareStatement.executeUpdate();
			lField_Id = lDFEntity.getFieldID();
			// Delete mapped tables..
			deleteMappedMasterTableForUpdate(pConn, lDFEntity);
			// insert Control class Map info
			updateRecordForCC(pConn, lPrepareStatement, lDFEntity);
			// Update DF_CC_Mapping
			updateRecordForDFCCMapping(pConn, lPrepareStatement, lDFEntity);
			// Insert Data Class Map Info
			insertRecordForDC(pConn, lPrepareStatement, lDFEntity);

			// Delete request table entries for each module ..
			deleteFromRequestTableForDC(pConn, lDFEntity);
			deleteFromRequestTableForCC(pConn, lDFEntity);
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
	
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getAuthViewData");
		}
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
		try {
			lDFEntity = (WFDataField_Entity) getDataFromMasterTable(pConn, pEntity);
		} catch (OWFatalException e) {
			throw e;
		} catch (OWException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		return lDFEntity;
	}


	protected IEntity getDataFromMasterTable(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		try {
			WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;

			// Get Data from DF master table
			getDataFromMasterTableForDF(pConn, lPrepareStatement, lDFEntity);

			// Get Data from CC master table
			getDataFromMasterTableForCC(pConn, lPrepareStatement, lDFEntity);

			// Get Data from DC master table
			pEntity = getDataFromMasterTableForDC(pConn, lPrepareStatement,
					lDFEntity);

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

	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthViewData");
		}
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
		try {
			lDFEntity = (WFDataField_Entity) getDataFromRequestTable(pConn, pEntity);
		} catch (OWFatalException e) {
			throw e;
		} catch (OWException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		return lDFEntity;
	}


	public IEntity getDraftViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getDraftViewData");
		}
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
		try {
			lDFEntity = (WFDataField_Entity) getDataFromRequestTable(pConn, pEntity);
		} catch (OWFatalException e) {
			throw e;
		} catch (OWException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		return lDFEntity;
	}
	
	protected void insertIntoRequestTable(Connection pConn, IEntity pEntity,
			String pAction, String pStatus) throws OWException,
			OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertIntoRequestTable - ");
		}
		PreparedStatement lPrepareStatement = null;
		WFDataField_Entity IWFDataField_Entity = (WFDataField_Entity) pEntity;
		int lReqId = 0;
		try {
			lReqId = getNextRequestSeqenceID(pConn);
			IWFDataField_Entity.setReqID(lReqId);
			// insert into data classes
			insertIntoDC(pConn, lPrepareStatement, IWFDataField_Entity, pAction,
					pStatus, lReqId);
			// insert into control class
			insertIntoCC(pConn, lPrepareStatement, IWFDataField_Entity, pAction,
					pStatus, lReqId);
			// insert into data fields
			insertIntoDF(pConn, lPrepareStatement, IWFDataField_Entity, pAction,
					pStatus, lReqId);

			if (!pAction.equalsIgnoreCase("new")
					|| IWFDataField_Entity.getFieldID() != 0) {
				getCCEntityPropertyMap();
				pStatus = "auth";
				getMultilangUpdatedDataForDF(pConn, lPrepareStatement,
						IWFDataField_Entity, pStatus);

			}
		} catch (OWFatalException e) {
			throw e;
		} catch (OWException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement = null;
		}
	}

	protected void insertIntoDF(Connection pConn,
			PreparedStatement pPrepareStatement, IEntity pEntity,
			String pAction, String pStatus, int pReqId) throws OWException,
			OWFatalException {
		Statement stmt = null;
		ResultSet lRst = null;
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;

		String lControlType = "";
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertIntoRequestTable , lDFEntity=  "
					+ lDFEntity);
		}
		try {
			mLog.debug("lReqId: " + pReqId);
			StringBuffer lStrBuff = new StringBuffer();
			StringBuffer lStrBuffValue = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_DATAFIELD_WORK (REQID,FIELD_ID,FIELD_CODE,DATACLASS_ID,MANDATORY,ONLINE_HELP,");
			lStrBuff
					.append("USE_FOR_SCANNING,ISPERSIST,SP_SEARCH_PARAM_FLAG,MAKER_ID,MAKER_DATE,GRID_ELEMENT ,GRID_KEY_ELEMENT,ACTION,STATUS, ");
			lStrBuff
					.append("AMOUNT_FIELD,CURRENCY_FIELD,DEFAULT_VALUE  ");
			lStrBuff.append(") ");
			lStrBuff.append("VALUES( ");
			lStrBuff = lStrBuff.append("?,?,?,?,?,?");
			lStrBuff.append(",?,?,?,?,SYSDATE,?,?,?,?");
			lStrBuff = lStrBuff.append(",?,?");
			lStrBuff = lStrBuff.append(",?");
			lStrBuff.append(")");

			int lField_ID = 0;
			if (pAction.equalsIgnoreCase("new")) {
				lField_ID = 0;
			} else {
				lField_ID = lDFEntity.getFieldID();
			}

			pPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			pPrepareStatement.setInt(1, pReqId);
			pPrepareStatement.setInt(2, lField_ID);
			pPrepareStatement.setString(3, lDFEntity.getFieldCode());
			if (lDFEntity.getlistControlClasses() != null) {
				List<WFControlClass_Entity> lControlClassesList = lDFEntity.getlistControlClasses();
				for(WFControlClass_Entity lWFControlClass_Entity : lControlClassesList)
				{
					if (lWFControlClass_Entity.getIsControlClass() != null && lWFControlClass_Entity.getIsControlClass().equals("N")) {
						lControlType = lWFControlClass_Entity.getControlType();
					}
					else {
						lControlType = getControlClassType(pConn,pPrepareStatement,lWFControlClass_Entity.getID());
					}
				}
			}
			// If Data field grid the store dc id as NULL
			if ("Grid Control".equals(lControlType)
					|| "Button".equals(lControlType)
					|| "Hyper Link".equals(lControlType)
					|| "Text Library Control".equals(lControlType)) {
				pPrepareStatement.setNull(4, java.sql.Types.INTEGER);
			} else {
				if (lDFEntity.getDataClassId() != 0) {
					pPrepareStatement.setInt(4, lDFEntity.getDataClassId());
				} else {
					pPrepareStatement.setInt(4, pReqId);
				}
			}
			pPrepareStatement.setString(5, lDFEntity.getIsMandatoryField());
			pPrepareStatement.setString(6, lDFEntity.getOnLineHelp());
			pPrepareStatement.setString(7, lDFEntity.getScannedInfo());
			pPrepareStatement.setString(8, lDFEntity.getIsPersistField());
			pPrepareStatement.setString(9, lDFEntity
					.getSearchParameterStatus());
			pPrepareStatement.setString(10, lDFEntity.getMakerID());
			pPrepareStatement.setString(11, lDFEntity.getGridElement());
			pPrepareStatement.setString(12, lDFEntity.getGridKeyElement());
			pPrepareStatement.setString(13, pAction);
			pPrepareStatement.setString(14, pStatus);
			pPrepareStatement.setInt(15, lDFEntity.getAmountInWords());
			pPrepareStatement.setString(16, lDFEntity.getCurrencyField());
			pPrepareStatement.setString(17, lDFEntity.getDefault_Value());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in insertIntoRequestTable"
						+ lStrBuff.toString());
			}
			lStrBuffValue = lStrBuff;
			lStrBuffValue.append("VALUES(" + pReqId + "," + lDFEntity.getFieldID()
					+ "," + lDFEntity.getFieldCode() + ","
					+ lDFEntity.getDataClassId() + ","
					+ lDFEntity.getIsMandatoryField() + ","
					+ lDFEntity.getOnLineHelp() + ",");
			lStrBuffValue.append(lDFEntity.getScannedInfo() + ","
					+ lDFEntity.getIsPersistField() + ","
					+ lDFEntity.getSearchParameterStatus() + ","
					+ lDFEntity.getMakerID() + "," + "Maker date-SYSDATE" + ","
					 + "," + lDFEntity.getGridElement() + ","
					+ lDFEntity.getGridKeyElement() + "," + pAction + ","
					+ pStatus + ",");
			lStrBuffValue.append(lDFEntity.getAmountInWords() + ","	+ lDFEntity.getCurrencyField() +","+lDFEntity.getDefault_Value());
			lStrBuffValue.append(")");

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in insertIntoRequestTable"
						+ lStrBuffValue.toString());
			}
			pPrepareStatement.executeUpdate();
			lDFEntity.setReqID(pReqId);
			// For Currency field set the Currency Name
			lStrBuff = new StringBuffer();
			lStrBuff
					.append("SELECT FIELD_CODE  FROM TB_DATAFIELD_MASTER WHERE FIELD_ID=? ");

			pPrepareStatement.close();
			pPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			pPrepareStatement.setString(1, lDFEntity.getCurrencyField());
			lRst = pPrepareStatement.executeQuery();
			if (lRst.next()) {
				lDFEntity.setCurrencyName(lRst.getString(1));
			}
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
				if (pPrepareStatement != null)
					pPrepareStatement.close();
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	

	public String populateCurrency(Connection pConn) throws OWFatalException {
		Statement stmt = null;
		ResultSet lRst = null;
		String data = "";
		try {
			StringBuffer lCurrQuery = new StringBuffer();
			lCurrQuery.append(" SELECT ISO_NUM_CODE, SWIFT_CODE FROM ");
			lCurrQuery.append(mWFSchema);
			lCurrQuery.append("TB_CURRENCY_MASTER");
			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lCurrQuery.toString());
			while (lRst.next()) {
				if (!"".equals(data))
					data += ";";
				data += lRst.getString(1) + "|" + lRst.getString(2);
			}
		} catch (Exception e) {
			mLog.fatal("Exception in populateCurrency :", e);
			OWFatalException owfe = new OWFatalException(
					"Exception in populateCurrency : " + e);
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lRst != null)
					lRst.close();
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return data;
	}

	protected void queryValidationForControlClass(Connection pConn,
			PreparedStatement pPrepareStatement, WFControlClass_Entity lDFEntity)
			throws OWException, OWFatalException, SQLException {
		try {

			if (lDFEntity.getDataSource() != null
					&& (lDFEntity.getSQLText() != null && lDFEntity.getSQLText().length() > 0)
					&& lDFEntity.getDataSource().equals("QUERY")) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Sql Query : " + lDFEntity.getSQLText());
				}
				String sqlText = lDFEntity.getSQLText();
				int index = sqlText.indexOf(' ');
				if (index != -1) {
					String sqlPart = sqlText.substring(0, index);
					// reject DELETE and UPDATE statements
					if (!(sqlPart.equals("DELETE") || sqlPart.equals("UPDATE"))) {
						pPrepareStatement = pConn.prepareStatement(lDFEntity
								.getSQLText());
						pPrepareStatement.executeQuery();
					} else {
						OWException owe = new OWException(
								"WF-10008");
						throw owe;
					}
				}
			}
		} catch (SQLException e) {
			mLog.fatal("Invalid SQL Query: " + e);
			OWException owe = new OWException("WF-10007");
			throw owe;
		}
	}


}
