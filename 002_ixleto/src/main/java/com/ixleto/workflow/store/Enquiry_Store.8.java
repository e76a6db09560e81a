package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.Enquiry_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.StringTokenizer;

public class Enquiry_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger.getInstance(Enquiry_Store.class
			.getName());

	@Override
	protected void insertIntoAuditTable(Connection pConn, IEntity pEntity,
			String pAction, String pStatus) throws OWException,
			OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertIntoAuditTable pAction = "
					+ pAction + " :: pStatus = " + pStatus);
		}
		PreparedStatement lPrepareStatement = null;
		int lAuditId = 0;
		Enquiry_Entity lDFEntity = (Enquiry_Entity) pEntity;
		try {
			lAuditId = getNextAuditSeqenceId(pConn);
			if (mLog.isDebugEnabled()) {
				mLog.debug("lAuditId = " + lAuditId);
			}
			// holds the value of checker information
			String checkerColumn = "CHECKERID,CHECKERDATE,STATUS,ACTION";
			// holds the column names of TB_ENQ_WORK
			String columnNames2 = ",ENQ_ID,APPLICATIONID,TRANS_REQ_FLAG,ADDL_TABLES_FLAG,DATE_FORMAT,AMOUNT_FORMAT,MAKERID,MAKERDATE,SQL_TEXT,QUERY_TYPE,NUM_FIELDS,TIME_FORMAT,ENQ_DESC,IS_OPERATION_INITIATED , ENQUIRY_TYPE,IS_FULL_SCREEN,EXPORT_OPTIONS,FOR_OPERATION_ENABLED_PRODUCTS,RECORD_VIEW,REFERENCE_DATA_ENTITY_ID,ENQUIRY_CODE";
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_ENQ_HISTORY ( AUDITID,REQID ");
			lStrBuff.append(columnNames2).append(", ");
			lStrBuff.append(checkerColumn);
			lStrBuff.append(")");
			lStrBuff.append("SELECT  ");
			lStrBuff.append(lAuditId);
			lStrBuff.append(" ,");
			lStrBuff.append(" REQID");
			lStrBuff.append(columnNames2);
			// checker id, status and action are bound as parameters
			lStrBuff.append(",?");
			lStrBuff.append(",sysdate,");
			lStrBuff.append("?");
			lStrBuff.append(",?");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);

			lStrBuff.append("TB_ENQ_WORK WHERE REQID=");
			lStrBuff.append(lDFEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			// preparing the statement
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			lPrepareStatement.setString(1, String.valueOf(lDFEntity.getCheckerID()));
			lPrepareStatement.setString(2, String.valueOf(pStatus));
			lPrepareStatement.setString(3, String.valueOf(pAction));
			// executing the query
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
			insertIntoHistoryTable(pConn, pEntity, pAction, pStatus, lAuditId);
			insertIntoProductOperationHistory(pConn, pEntity, pAction, pStatus, lAuditId);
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

	private void insertIntoHistoryTable(Connection pConn, IEntity pEntity,
			String pAction, String pStatus, int auditId) throws OWException,
			OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertIntoAuditTable pAction = "
					+ pAction + " :: pStatus = " + pStatus);
		}
		PreparedStatement lPrepareStatement = null;
		int lAuditId = 0;
		Enquiry_Entity lDFEntity = (Enquiry_Entity) pEntity;
		try {

			lAuditId = getNextAuditSeqenceId(pConn);
			if (mLog.isDebugEnabled()) {
				mLog.debug("lAuditId = " + lAuditId);
			}

			// holds the column names of TB_ENQ_FIELDS_WORK
			String columnField1 = "ENQ_ID,ENQ_FIELD_ID,FIELD_TYPE,REF_FIELD_ID,TABLE_NAME,COLUMN_NAME,CONTROL_TYPE,OVERRIDE_DATE_FORMAT,DATE_FORMAT,FIELD_NAME,FIELD_SEQ,IS_KEY_FIELD,REPRESENTED_AS,CONTROL_SIZE,MAKERID,MAKERDATE,URL,TIME_FORMAT,AMOUNT_FORMAT,DECIMAL_POSITION,SEARCH_FLAG,DOCTYPE_ID,PRODUCT_ID,SEARCH_SEQ,RANGE_FLAG,IS_REFERENCE_NUM,IS_WORKITEM_ID,IS_COMMON_FIELD,CURR_AVAILABLE_AS,CURR_DISPLAY_AS,CURR_FIELD_ID,CURRENCY,";
			// holds the value of checker information
			String checkerColumn = "CHECKERID,CHECKERDATE,STATUS,ACTION";
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_ENQ_FIELDS_HISTORY(AUDITID,REQID,");
			lStrBuff.append(columnField1);
			lStrBuff.append(checkerColumn);
			lStrBuff.append(")");
			lStrBuff.append("SELECT ");
			lStrBuff.append(lAuditId);
			lStrBuff.append(",REQID,");
			lStrBuff.append(columnField1);
			lStrBuff.append("?");
			lStrBuff.append(",sysdate,");
			lStrBuff.append("?");
			lStrBuff.append(" , ? ");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_FIELDS_WORK WHERE REQID=");
			lStrBuff.append(lDFEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			// preparing the statement
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			lPrepareStatement.setString(1, String.valueOf(lDFEntity.getCheckerID()));
			lPrepareStatement.setString(2, String.valueOf(pStatus));
			lPrepareStatement.setString(3, String.valueOf(pAction));
			// executing the query
			lPrepareStatement.executeUpdate();

			lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_ENQ_FIELD_LINKAGES_HISTORY (AUDITID,REQID,SEQ_NO,ENQ_FIELD_ID,LINKED_ENQ_FIELD_ID,MAKERID,MAKERDATE,ENQ_LINKAGE_ID,CHECKERID,CHECKERDATE,STATUS,ACTION");
			lStrBuff.append(")");
			lStrBuff.append("SELECT  ");
			lStrBuff.append(lAuditId);
			lStrBuff.append(" ,REQID,");
			lStrBuff.append(" SEQ_NO,ENQ_FIELD_ID,LINKED_ENQ_FIELD_ID,MAKERID,MAKERDATE,ENQ_LINKAGE_ID,");
			lStrBuff.append("?");
			lStrBuff.append(",sysdate,");
			lStrBuff.append("?");
			lStrBuff.append(", ? ");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_FIELD_LINKAGES_WORK WHERE REQID=");
			lStrBuff.append(lDFEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			// preparing the statement
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			lPrepareStatement.setString(1, String.valueOf(lDFEntity.getCheckerID()));
			lPrepareStatement.setString(2, String.valueOf(pStatus));
			lPrepareStatement.setString(3, String.valueOf(pAction));
			// executing the query
			lPrepareStatement.executeUpdate();

			lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_ENQ_FILTER_HISTORY (AUDITID,REQID,ENQ_ID,OPENING,ENQ_FIELD_ID,OPERATOR,VALUE,CLOSING,ANDOR,SEQ_NO,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,STATUS,ACTION");
			lStrBuff.append(")");
			lStrBuff.append("SELECT  ");
			lStrBuff.append(lAuditId);
			lStrBuff.append(" ,REQID,");
			lStrBuff.append(" ENQ_ID,OPENING,ENQ_FIELD_ID,OPERATOR,VALUE,CLOSING,ANDOR,SEQ_NO,MAKERID,MAKERDATE,");
			lStrBuff.append("?");
			lStrBuff.append(",sysdate,");
			lStrBuff.append("?");
			lStrBuff.append(", ? ");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_FILTER_WORK WHERE REQID=");
			lStrBuff.append(lDFEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			// preparing the statement
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			lPrepareStatement.setString(1, String.valueOf(lDFEntity.getCheckerID()));
			lPrepareStatement.setString(2, String.valueOf(pStatus));
			lPrepareStatement.setString(3, String.valueOf(pAction));
			// executing the query
			lPrepareStatement.executeUpdate();

			lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_ENQ_LINKAGES_HISTORY (AUDITID,REQID,ENQ_ID,LINKED_ENQ_ID,ENQ_FIELD_ID,DISPLAY_SCREEN,MOUSEOVER_SEARCHSCREEN_FLAG,MAKERID,MAKERDATE,ENQ_LINKAGE_ID,CHECKERID,CHECKERDATE,STATUS,ACTION,VIEW_MODE");
			lStrBuff.append(")");
			lStrBuff.append("SELECT  ");
			lStrBuff.append(lAuditId);
			lStrBuff.append(" ,REQID,");
			lStrBuff.append(" ENQ_ID,LINKED_ENQ_ID,ENQ_FIELD_ID,DISPLAY_SCREEN,MOUSEOVER_SEARCHSCREEN_FLAG,MAKERID,MAKERDATE,ENQ_LINKAGE_ID,");
			lStrBuff.append("?");
			lStrBuff.append(",sysdate,");
			lStrBuff.append("?");
			lStrBuff.append(", ? ");
			lStrBuff.append(",VIEW_MODE");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_LINKAGES_WORK WHERE REQID=");
			lStrBuff.append(lDFEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			// preparing the statement
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			lPrepareStatement.setString(1, String.valueOf(lDFEntity.getCheckerID()));
			lPrepareStatement.setString(2, String.valueOf(pStatus));
			lPrepareStatement.setString(3, String.valueOf(pAction));
			// executing the query
			lPrepareStatement.executeUpdate();

			lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_ENQ_REF_ADDLTABLES_HISTORY (AUDITID,REQID,ENQ_ID,REF_TABLE_NAME,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,STATUS,ACTION");
			lStrBuff.append(")");
			lStrBuff.append("SELECT  ");
			lStrBuff.append(lAuditId);
			lStrBuff.append(" ,REQID,");
			lStrBuff.append(" ENQ_ID,REF_TABLE_NAME,MAKERID,MAKERDATE,");
			lStrBuff.append("?");
			lStrBuff.append(",sysdate,");
			lStrBuff.append("?");
			lStrBuff.append(", ? ");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_REF_ADDLTABLES_WORK WHERE REQID=");
			lStrBuff.append(lDFEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			// preparing the statement
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			lPrepareStatement.setString(1, String.valueOf(lDFEntity.getCheckerID()));
			lPrepareStatement.setString(2, String.valueOf(pStatus));
			lPrepareStatement.setString(3, String.valueOf(pAction));
			// executing the query
			lPrepareStatement.executeUpdate();

			lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_ENQ_REF_PRODUCT_HISTORY (AUDITID,REQID,ENQ_ID,ITEMTYPEID,ITEMTYPELABEL,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,STATUS,ACTION");
			lStrBuff.append(")");
			lStrBuff.append("SELECT  ");
			lStrBuff.append(lAuditId);
			lStrBuff.append(" ,REQID,");
			lStrBuff.append(" ENQ_ID,ITEMTYPEID,ITEMTYPELABEL,MAKERID,MAKERDATE,");
			lStrBuff.append("?");
			lStrBuff.append(",sysdate,");
			lStrBuff.append("?");
			lStrBuff.append(", ? ");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_REF_PRODUCT_WORK WHERE REQID=");
			lStrBuff.append(lDFEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			// preparing the statement
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			lPrepareStatement.setString(1, String.valueOf(lDFEntity.getCheckerID()));
			lPrepareStatement.setString(2, String.valueOf(pStatus));
			lPrepareStatement.setString(3, String.valueOf(pAction));
			// executing the query
			lPrepareStatement.executeUpdate();

			lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append("TB_ENQ_TABLE_LINKS_HISTORY (AUDITID,REQID,ENQ_ID,TABLE1_NAME,COLUMN1_NAME,TABLE2_NAME,COLUMN2_NAME,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,STATUS,ACTION");
			lStrBuff.append(")");
			lStrBuff.append("SELECT  ");
			lStrBuff.append(lAuditId);
			lStrBuff.append(" ,REQID,");
			lStrBuff.append(" ENQ_ID,TABLE1_NAME,COLUMN1_NAME,TABLE2_NAME,COLUMN2_NAME,MAKERID,MAKERDATE,");
			lStrBuff.append("?");
			lStrBuff.append(",sysdate,");
			lStrBuff.append("?");
			lStrBuff.append(", ? ");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_TABLE_LINKS_WORK WHERE REQID=");
			lStrBuff.append(lDFEntity.getReqID());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			// preparing the statement
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in Audit:" + lStrBuff.toString());
			}
			lPrepareStatement.setString(1, String.valueOf(lDFEntity.getCheckerID()));
			lPrepareStatement.setString(2, String.valueOf(pStatus));
			lPrepareStatement.setString(3, String.valueOf(pAction));
			// executing the query
			lPrepareStatement.executeUpdate();
			StringBuffer tableNames = new StringBuffer(";;;;;");
			tableNames.append(";;;;;;;");
			String columnNameURLParam = "FIELD_ID,URL_PARAM_FIELD_ID,SEQ_NO,MAKERID,MAKERDATE,";

			lStrBuff = new StringBuffer();
			lStrBuff.append("INSERT INTO ");
			lStrBuff.append(mWFSchema);
			lStrBuff
					.append(" TB_ENQ_URL_PARAM_HISTORY(AUDITID, REQ_ID, ENQ_ID,"
							+ columnNameURLParam + "");
			lStrBuff.append(" CHECKERID,CHECKERDATE,STATUS,ACTION");
			lStrBuff.append(")");

			lStrBuff.append(" SELECT ");
			lStrBuff.append(lAuditId);
			lStrBuff.append(" ,REQID,ENQ_ID,");
			lStrBuff.append(columnNameURLParam);

			lStrBuff.append(lDFEntity.getCheckerID());
			lStrBuff.append("',sysdate,'");
			lStrBuff.append(pStatus);
			lStrBuff.append("', '" + pAction + "' ");
			lStrBuff.append(" FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_URL_PARAM_WORK WHERE REQID=");
			lStrBuff.append(lDFEntity.getReqID());

			if (mLog.isDebugEnabled()) {
				mLog.debug("Query " + lStrBuff.toString());
			}
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();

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

	/**
	 * deletes data from the workflow transaction tables
	 * 
	 * @param pConn -
	 *            connection object
	 * @param pEntity -
	 *            entity object containing data
	 */
	@Override
	protected void deleteFromRequestTable(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		// retrieving the request id
		int lReqId = pEntity.getReqID();
		int lRowUpdated = 0;
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
			lStrBuff.append("TB_ENQ_WORK");
			lStrBuff.append(" WHERE REQID=");
			lStrBuff.append(lReqId);
			// preparing the sql statement
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			}
			// executing the query
			lRowUpdated = lPrepareStatement.executeUpdate();
			if (lRowUpdated != 1) {
				mLog.fatal("No row updated");
				OWException owe = new OWException("WF-30014");
				throw owe;
			}

			StringBuffer tableNames = new StringBuffer(
					"TB_ENQ_FIELDS_WORK;TB_ENQ_FILTER_WORK;TB_ENQ_FIELD_LINKAGES_WORK;");
			tableNames
					.append("TB_ENQ_LINKAGES_WORK;TB_ENQ_REF_ADDLTABLES_WORK;TB_ENQ_REF_PRODUCT_WORK;TB_ENQ_TABLE_LINKS_WORK;TB_ENQ_URL_PARAM_WORK");
			StringTokenizer token = new StringTokenizer(tableNames.toString(),
					";");
			while (token.hasMoreTokens()) {

				lStrBuff = new StringBuffer();
				lStrBuff.append("DELETE FROM ");
				lStrBuff.append(mWFSchema);
				lStrBuff.append(token.nextElement());
				lStrBuff.append(" WHERE REQID=");
				lStrBuff.append(lReqId);
				// preparing the sql statement
				lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
				if (mLog.isDebugEnabled()) {
					mLog.debug("Query in delete request:" + lStrBuff.toString());
				}
				// executing the query
				lRowUpdated = lPrepareStatement.executeUpdate();
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException owe) {
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {

				DBResourceUtil.closeResource(lPrepareStatement);
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

}
