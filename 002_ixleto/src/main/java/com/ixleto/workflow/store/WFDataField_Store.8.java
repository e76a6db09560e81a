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
import java.util.ArrayList;

public class WFDataField_Store extends Base_Store implements IStore {

	// Initialize the Logger
	private static WFLogger mLog = WFLogger.getInstance(WFDataField_Store.class.getName());

	/*
	 * @return system actions as "PARAMETER_VALUE~KEYFIELD3" entries
	 */
	public ArrayList<String> getSystemActionList(Connection pConn) throws OWFatalException {
		Statement stmt = null;
		ResultSet lRst = null;
		String lquery = "";
		ArrayList<String> arrSysActionList = new ArrayList<String>();
		try {

			lquery = "Select PARAMETER_VALUE,KEYFIELD3 from tb_parameter"
					+ " where keyfield1 = '-1' and parameter_name = 'Action'" + " and parameter_value != 'NA'";

			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lquery);

			while (lRst.next()) {
				arrSysActionList.add(lRst.getString("PARAMETER_VALUE") + "~" + lRst.getString("KEYFIELD3"));
			}

		} catch (Exception e) {
			mLog.fatal("Exception in getSystemActionList :", e);
			OWFatalException owfe = new OWFatalException("Exception in getSystemActionList : " + e);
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
		return arrSysActionList;
	}

	@Override
	protected boolean isDraftExist(Connection pConn, IEntity pEntity) throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
		String lField_Code = lDFEntity.getFieldCode();
		lField_Code = lField_Code.toUpperCase();
		String lMakerId = lDFEntity.getMakerID();
		int lRequestId = lDFEntity.getReqID();
		mLog.debug("lMakerId:" + lMakerId);
		if (mLog.isDebugEnabled())
			mLog.debug("isDraftExist : ," + "pEntity = " + pEntity);

		try {
			if (lField_Code == null || lMakerId == null)
				throw new Exception("MakerId or Field Name  is null");

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT FIELD_CODE  FROM " + mWFSchema + "TB_DATAFIELD_WORK");
			lSqlQuery.append(" where UPPER(FIELD_CODE)" + " = ? and MAKER_ID = ? and STATUS = '")
					.append("draft").append("' ");
			if (lRequestId > 0) {
				lSqlQuery.append(" and REQID != ? ");
			}

			if (mLog.isDebugEnabled())
				mLog.debug("isDraftExist : SqlQuery :" + lSqlQuery.toString());

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lField_Code);
			lPreparedStatement.setString(2, lMakerId);
			if (lRequestId > 0)
				lPreparedStatement.setInt(3, lRequestId);

			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next())
				isExist = true;

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isDraftExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isDraftExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {

			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("isDraftExist ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("isDraftExist  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
		}
		if (mLog.isDebugEnabled())
			mLog.debug("isDraftExist : isExist :" + isExist);
		return isExist;
	}

	public String populateControlClasses(Connection pConn) throws OWFatalException {
		Statement stmt = null;
		ResultSet lRst = null;
		String data = "";
		try {
			StringBuffer lSearchPicklistQuery = new StringBuffer();

			lSearchPicklistQuery.append("SELECT ID, CONTROLCLASS_CODE,CONTROL_TYPE FROM ");
			lSearchPicklistQuery.append(mWFSchema);
			lSearchPicklistQuery.append("TB_CONTROLCLASS_MASTER ");
			lSearchPicklistQuery.append("  WHERE CONTROLCLASS_CODE IS NOT NULL ");
			lSearchPicklistQuery.append("ORDER BY lower(CONTROLCLASS_CODE)");

			mLog.fatal("data in wfdatafileld_store before " + data);

			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSearchPicklistQuery.toString());

			while (lRst.next()) {
				if (!"".equals(data)) {
					data += ";";
				}
				data = data + lRst.getString("ID") + "|" + lRst.getString("CONTROLCLASS_CODE") + "|"
						+ lRst.getString("CONTROL_TYPE");
			}
		} catch (Exception e) {
			mLog.fatal("Exception in populateControlClasses :", e);
			OWFatalException owfe = new OWFatalException("Exception in populateControlClasses : " + e);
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

	public String populateFieldsForSearchPicklist(Connection pConn) throws OWFatalException {
		Statement stmt = null;
		ResultSet lRst = null;
		String data = "";
		try {
			StringBuffer lSearchPicklistQuery = new StringBuffer();

			lSearchPicklistQuery.append(
					" SELECT DISTINCT DFM.FIELD_ID,DFM.FIELD_CODE,DFM.SP_SEARCH_PARAM_FLAG  FROM TB_DATAFIELD_MASTER DFM, TB_CONTROLCLASS_MASTER CCM ");
			lSearchPicklistQuery
					.append(" WHERE CCM.CONTROL_TYPE IN('Text Box','Radio Button','Check Box','Drop Down','Date','Time','Date Time','Amount','Currency','Amount in Words','Search Picklist') ");
			lSearchPicklistQuery.append(" ORDER BY DFM.FIELD_CODE  ");

			mLog.fatal("data in wfdatafileld_store before " + data);

			stmt = pConn.createStatement();
			lRst = stmt.executeQuery(lSearchPicklistQuery.toString());

			while (lRst.next()) {
				if (!"".equals(data)) {
					data += ";";
				}
				data = data + lRst.getString("FIELD_ID") + "|" + lRst.getString("FIELD_CODE") + "|"
						+ lRst.getString("SP_SEARCH_PARAM_FLAG");
				mLog.fatal("data in wfdatafileld_store" + data);
			}
		} catch (Exception e) {
			mLog.fatal("Exception in populateField :", e);
			OWFatalException owfe = new OWFatalException("Exception in populateField : " + e);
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

	@Override
	protected boolean isRecordPresent(Connection pConn, IEntity pEntity) throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		WFDataField_Entity lDFEntity = (WFDataField_Entity) pEntity;
		String lFieldCode = lDFEntity.getFieldCode();
		lFieldCode = lFieldCode.toUpperCase();
		if (mLog.isDebugEnabled())
			mLog.debug("isRecordPresent : ," + "pEntity = " + pEntity);

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT FIELD_CODE FROM " + mWFSchema + "TB_DATAFIELD_MASTER");
			lSqlQuery.append(" WHERE UPPER(FIELD_CODE) = ?");
			if (mLog.isDebugEnabled())
				mLog.debug("isRecordPresent : SqlQuery :" + lSqlQuery.toString());

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, lFieldCode);
			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next())
				isExist = true;

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isRecordPresent :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isRecordPresent :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {

			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("isRecordPresent ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("isRecordPresent  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
		}
		if (mLog.isDebugEnabled())
			mLog.debug("isRecordPresent : isExist :" + isExist);
		return isExist;
	}

	/**
	 * This method is used to get the table data for the un authorized list
	 * 
	 * @param pConn
	 *            DB connection
	 * @param pEntity
	 *            Business entity object
	 * @param pWhereClause
	 *            where clause for the select query
	 * @param pOrderByDetails
	 *            order by clause for the select query
	 * @param pUserName
	 *            user name
	 * @param pCheckerFlag
	 *            checker flag
	 * @return table data
	 * @exception OWException
	 * @exception OWFatalException
	 */
	@Override
	public WFCachedRowSet getUnAuthList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails,
			boolean pCheckerFlag, String pUserName) throws OWException, OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside getUnAuthList, pWhereClause : " + pWhereClause + " , pOrderByDetails: "
					+ pOrderByDetails);

		pEntity.getColumnWidthsReq();
		String[] lPrimaryFields = pEntity.getPrimaryFieldsReq();
		String[] lDisplayFields = pEntity.getDisplayFieldsReq();

		getSelectFields(lDisplayFields, lPrimaryFields);

		if (mLog.isDebugEnabled())
			mLog.debug("getUnAuthList lDisplayFields = " + lDisplayFields[0]);

		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if (mLog.isDebugEnabled())
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
		}

		ResultSet lRst = null;
		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		lSqlQuery.append("SELECT " + " * From ( ");
		lSqlQuery.append(
				" SELECT DFW.REQID,DFW.FIELD_CODE, CCM.CONTROLCLASS_CODE CONTROL_TYPE,COALESCE(DCM.DATACLASS_CODE,DCW.DATATYPE) DATATYPE,DFW.MAKER_ID,DFW.MAKER_DATE, ");
		lSqlQuery.append(" DFW.ACTION,DFW.FIELD_ID,CCM.CONTROLCLASS_CODE,CCM.ID    AS CONTROLCLASS_ID ,Dfw.Reqid As Controlclass_Reqid,DFW.STATUS ");
		lSqlQuery.append(" FROM Tb_Datafield_Work Dfw ");
		lSqlQuery.append(" LEFT JOIN TB_DATACLASS_MASTER DCM ON DFW.DATACLASS_ID = DCM.ID ");
		lSqlQuery.append(" LEFT JOIN Tb_Dataclass_Work Dcw ON Dfw.Reqid = Dcw.Reqid ");
		lSqlQuery.append(" LEFT JOIN Tb_Df_Cc_Mapping_Work Ccmw ON Ccmw.Reqid=Dfw.Reqid ");
		lSqlQuery.append(" JOIN Tb_Controlclass_Master Ccm On Ccmw.Cc_Id      = Ccm.Id ");
		lSqlQuery.append(" UNION ");
		lSqlQuery.append(" SELECT DFW.REQID,DFW.FIELD_CODE,CCW.CONTROL_TYPE CONTROL_TYPE,COALESCE(DCM.DATACLASS_CODE,DCW.DATATYPE) DATATYPE,DFW.MAKER_ID,DFW.MAKER_DATE, ");
		lSqlQuery.append(" DFW.ACTION,DFW.FIELD_ID,CCW.Controlclass_Code,CCW.ID    AS CONTROLCLASS_ID ,Dfw.Reqid As Controlclass_Reqid,DFW.STATUS ");
		lSqlQuery.append(" FROM Tb_Datafield_Work Dfw ");
		lSqlQuery.append(" LEFT JOIN TB_DATACLASS_MASTER DCM ON DFW.DATACLASS_ID = DCM.ID ");
		lSqlQuery.append(" LEFT JOIN Tb_Dataclass_Work Dcw On Dfw.Reqid = Dcw.Reqid ");
		lSqlQuery.append(" JOIN TB_CONTROLCLASS_WORK CCW On Dfw.Reqid = Ccw.Reqid ");
		lSqlQuery.append(" ) cc  " + " WHERE " + "(  STATUS =?");
		// makers also see their records sent back for rework
		if (!pCheckerFlag) {
			lSqlQuery.append(" OR  STATUS = ?");
		}
		lSqlQuery.append(" ) ");
		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ").append(pWhereClause);
		}
		if (pCheckerFlag)
			lSqlQuery.append("AND MAKER_ID != ?");
		else
			lSqlQuery.append("AND MAKER_ID = ?");
		if (pOrderByDetails != null && pOrderByDetails.length() > 0)
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);

		if (mLog.isDebugEnabled())
			mLog.debug("getUnAuthList Query:" + lSqlQuery.toString());
		try {
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			pStatement.setString(1, "unauth");
			if (!pCheckerFlag) {
				pStatement.setString(2, "rework");
				pStatement.setString(3, pUserName);
			}

			if (pCheckerFlag)
				pStatement.setString(2, pUserName);
			lRst = pStatement.executeQuery();
			lCachedRowSet.populateData(lRst, WFDataField_Entity.class.getSimpleName());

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
				if (pStatement != null) {
					pStatement.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lCachedRowSet;
	}

	@Override
	public WFCachedRowSet getDraftList(Connection pConn, IEntity pEntity, String pWhereClause, String pOrderByDetails)
			throws OWException, OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside getDraftList, pWhereClause : " + pWhereClause + " , pOrderByDetails: "
					+ pOrderByDetails);

		pEntity.getColumnWidthsReq();
		String[] lPrimaryFields = pEntity.getPrimaryFieldsReq();
		String[] lDisplayFields = pEntity.getDisplayFieldsReq();

		getSelectFields(lDisplayFields, lPrimaryFields);

		if (mLog.isDebugEnabled())
			mLog.debug("getDraftList lDisplayFields = " + lDisplayFields[0]);

		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if (mLog.isDebugEnabled())
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
		}

		WFDataField_Entity IWFDataField_Entity = (WFDataField_Entity) pEntity;
		ResultSet lRst = null;
		PreparedStatement pStatement = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		lSqlQuery.append("SELECT " + " * From ( ");
		lSqlQuery.append(
				" SELECT DFW.REQID,DFW.FIELD_CODE, CCM.CONTROLCLASS_CODE CONTROL_TYPE,COALESCE(DCM.DATACLASS_CODE,DCW.DATATYPE) DATATYPE,DFW.MAKER_ID,DFW.MAKER_DATE, ");
		lSqlQuery.append(" DFW.ACTION,DFW.FIELD_ID,CCM.CONTROLCLASS_CODE,CCM.ID    AS CONTROLCLASS_ID ,Dfw.Reqid As Controlclass_Reqid,DFW.STATUS ");
		lSqlQuery.append(" FROM Tb_Datafield_Work Dfw ");
		lSqlQuery.append(" LEFT JOIN TB_DATACLASS_MASTER DCM ON DFW.DATACLASS_ID = DCM.ID ");
		lSqlQuery.append(" LEFT JOIN Tb_Dataclass_Work Dcw ON Dfw.Reqid = Dcw.Reqid ");
		lSqlQuery.append(" LEFT JOIN Tb_Df_Cc_Mapping_Work Ccmw ON Ccmw.Reqid=Dfw.Reqid ");
		lSqlQuery.append(" JOIN Tb_Controlclass_Master Ccm On Ccmw.Cc_Id      = Ccm.Id ");
		lSqlQuery.append(" UNION ");
		lSqlQuery.append(" SELECT DFW.REQID,DFW.FIELD_CODE,CCW.CONTROL_TYPE CONTROL_TYPE,COALESCE(DCM.DATACLASS_CODE,DCW.DATATYPE) DATATYPE,DFW.MAKER_ID,DFW.MAKER_DATE, ");
		lSqlQuery.append(" DFW.ACTION,DFW.FIELD_ID,CCW.Controlclass_Code,CCW.ID    AS CONTROLCLASS_ID ,Dfw.Reqid As Controlclass_Reqid,DFW.STATUS ");
		lSqlQuery.append(" FROM Tb_Datafield_Work Dfw ");
		lSqlQuery.append(" LEFT JOIN TB_DATACLASS_MASTER DCM ON DFW.DATACLASS_ID = DCM.ID ");
		lSqlQuery.append(" LEFT JOIN Tb_Dataclass_Work Dcw On Dfw.Reqid = Dcw.Reqid ");
		lSqlQuery.append(" JOIN TB_CONTROLCLASS_WORK CCW On Dfw.Reqid = Ccw.Reqid ");
		lSqlQuery.append(" )cc " + " WHERE ");
		lSqlQuery.append("  STATUS =? ");

		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ").append(pWhereClause);
		}
		lSqlQuery.append("AND MAKER_ID = ?");
		if (pOrderByDetails != null && pOrderByDetails.length() > 0)
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);

		if (mLog.isDebugEnabled())
			mLog.debug("getUnAuthList Query:" + lSqlQuery.toString());
		try {
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			pStatement.setString(1, "draft");
			pStatement.setString(2, IWFDataField_Entity.getMakerID());

			lRst = pStatement.executeQuery();
			lCachedRowSet.populateData(lRst, WFDataField_Entity.class.getSimpleName());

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
				if (pStatement != null) {
					pStatement.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}
		return lCachedRowSet;
	}
}
