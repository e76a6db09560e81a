package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Notification_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OW_Escalation_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger.getInstance(OW_Escalation_Store.class
			.getName());
	DatabaseUtility_Store mDStore = new DatabaseUtility_Store();
	Product_Store mPStore = new Product_Store();

	public final String getLabelValue(int lItemTypeId) throws OWFatalException {

		StringBuffer lSqlProduct = new StringBuffer();

		PreparedStatement localPrepareStatement = null;
		ResultSet lRs = null;
		String lProductView = null;
		String lColValue = null;
		String lValue = null;
		Connection lCon = null;
		try {

			lCon = getConnection();
			mPStore.setConnection(lCon);

			if (mLog.isDebugEnabled()) {
				mLog.debug("lItemTypeId = " + lItemTypeId);
			}

			// Fetching Product View for lItemTypeId
			lProductView = mPStore.getDbAttributeName(lItemTypeId);
			mDStore.setConnection(lCon);

			// Fetching SetupValue from Table = ESCALATION, SetupAttribute =
			// ESC_LABEL
			lColValue = mDStore.getSetupValue(
					"ESCALATION",
					"ESC_LABEL");

			if (lProductView.equals("0"))
				lProductView = null;

			if (lProductView != null ) {

				if (lColValue != null) {
					lSqlProduct.append("SELECT " + lColValue + " ");

					lSqlProduct.append(" FROM " + mAppSchema + lProductView);

					lSqlProduct.append("  where ITEMTYPEID = ? ");

					if (mLog.isDebugEnabled()) {
						mLog.debug("getLabelValue = " + lSqlProduct.toString());
					}

					localPrepareStatement = getConnection().prepareStatement(
							lSqlProduct.toString());
					localPrepareStatement.setInt(1, lItemTypeId);

					lRs = localPrepareStatement.executeQuery();

					if (lRs.next()) {
						lValue = lRs.getString(1);
					}

				} else {

					if (mLog.isDebugEnabled()) {
						mLog.debug("SetupValueis not defined");
					}

				}

			} else {

				if (mLog.isDebugEnabled()) {
					mLog
							.debug("Product View is Not Maintained for ItemtypeID = "
									+ lItemTypeId);
				}

			}

			return lValue;
		}

		catch (OWFatalException owfe) {
			throw owfe;
		} catch (SQLException se) {

			mLog.fatal("SQLException Error in getLabelValue :", se);

			OWFatalException owfe = new OWFatalException("WF-10002");
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in getLabelValue :", e);
			OWFatalException owfe = new OWFatalException("OW-99999");
			throw owfe;
		} finally {

			try {
				if (lRs != null)
					lRs.close();
			} catch (Exception e) {
				mLog.fatal("getLabelValue ERROR while closing the ResultSet", e);
			}

			try {
				if (localPrepareStatement != null)
					DBResourceUtil.closeResource(localPrepareStatement);
			} catch (Exception e) {

				mLog
						.fatal("getLabelValue ERROR while closing the Statement ",
								e);
			}
		}

	}
	
	public final String getLabelValue(int lItemTypeId,BigDecimal lWorkitemId) throws OWFatalException {

		StringBuffer lSqlProduct = new StringBuffer();

		PreparedStatement localPrepareStatement = null;
		ResultSet lRs = null;
		String lProductView = null;
		String lColValue = null;
		String lValue = null;
		Connection lCon = null;
		try {

			lCon = getConnection();
			mPStore.setConnection(lCon);

			if (mLog.isDebugEnabled()) {
				mLog.debug("lItemTypeId = " + lItemTypeId);
			}

			// Fetching Product View for lItemTypeId
			lProductView = mPStore.getDbAttributeName(lItemTypeId);
			mDStore.setConnection(lCon);

			// Fetching SetupValue from Table = ESCALATION, SetupAttribute =
			// ESC_LABEL
			lColValue = mDStore.getSetupValue(
					"ESCALATION",
					"ESC_LABEL");

			if (lProductView.equals("0"))
				lProductView = null;

			if (lProductView != null ) {

				if (lColValue != null) {
					lSqlProduct.append("SELECT " + lColValue + " ");

					lSqlProduct.append(" FROM " + mAppSchema + lProductView);

					lSqlProduct.append("  where Workitemid = ? ");

					if (mLog.isDebugEnabled()) {
						mLog.debug("getLabelValue with workitemid = " + lSqlProduct.toString());
					}

					localPrepareStatement = getConnection().prepareStatement(
							lSqlProduct.toString());
					localPrepareStatement.setBigDecimal(1, lWorkitemId);

					lRs = localPrepareStatement.executeQuery();

					if (lRs.next()) {
						lValue = lRs.getString(1);
					}

				} else {

					if (mLog.isDebugEnabled()) {
						mLog.debug("SetupValueis not defined");
					}

				}

			} else {

				if (mLog.isDebugEnabled()) {
					mLog
							.debug("Product View is Not Maintained for ItemtypeID = "
									+ lItemTypeId);
				}

			}

			return lValue;
		}

		catch (OWFatalException owfe) {
			throw owfe;
		} catch (SQLException se) {

			mLog.fatal("SQLException Error in getLabelValue :", se);

			OWFatalException owfe = new OWFatalException("WF-10002");
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in getLabelValue :", e);
			OWFatalException owfe = new OWFatalException("OW-99999");
			throw owfe;
		} finally {

			try {
				if (lRs != null)
					lRs.close();
			} catch (Exception e) {
				mLog.fatal("getLabelValue ERROR while closing the ResultSet", e);
			}

			try {
				if (localPrepareStatement != null)
					DBResourceUtil.closeResource(localPrepareStatement);
			} catch (Exception e) {

				mLog
						.fatal("getLabelValue ERROR while closing the Statement ",
								e);
			}
		}

	}

	@Override
	public WFCachedRowSet getAuthList(java.sql.Connection pConn,
			IEntity pEntity, String pWhereClause, String pOrderByDetails)
			throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("inside getAuthList, pWhereClause: " + pWhereClause
					+ " , pOrderByDetails: " + pOrderByDetails);
		}

		Notification_Entity lNotifyEntity = (Notification_Entity) pEntity;
		String[] lDisplayFields = lNotifyEntity.getDisplayFields();
		String[] lPrimaryFields = lNotifyEntity.getPrimaryFields();
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);

		int lQueueId = lNotifyEntity.getQueueId();

		if (mLog.isDebugEnabled()) {
			mLog.debug("getAuthList lSelectFields:" + lSelectFields
					+ "  , lQueueId = " + lQueueId);
		}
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
		lSqlQuery.append("esc.NOTIFICATION_CODE,");
		lSqlQuery.append("ESC.ESCALATIONID, ");
		lSqlQuery.append("PROC.PROCESSLABEL, ");
		lSqlQuery.append("PROC.PROCESSID, ");
		lSqlQuery.append("TASK.TASKID, ");
		lSqlQuery.append("TASK.TASKLABEL,");
		lSqlQuery.append("ITYPE2.ITEMTYPEID, ");
		lSqlQuery.append("ITYPE2.ITEMTYPELABEL, ");
		lSqlQuery.append("OPR.OPERATION_CODE Operation, ");
		lSqlQuery.append("QUE.QUEUEID, ");
		lSqlQuery.append("QUE.QUEUELABEL, ");
		lSqlQuery.append("ESC.TEMPLATE, ");
		lSqlQuery.append("ESC.ONACTION, ");
		lSqlQuery.append("ESC.MESSAGEFORMATID, ");
		lSqlQuery.append("ESC.HOLIDAYINCL, ");
		lSqlQuery.append("ESC.MAKERID, ");
		lSqlQuery.append("ESC.MAKERDATE, ");
		lSqlQuery.append("ESC.CHECKERID, ");
		lSqlQuery.append("ESC.CHECKERDATE ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ESCALATIONS ESC");
		lSqlQuery.append(",");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_PROCESS PROC, ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_TASK TASK, ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_QUEUE QUE");
		lSqlQuery.append(",");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ITEMTYPE ITYPE1, ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ITEMTYPE ITYPE2");
		lSqlQuery.append(",");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_OPERATION_MASTER OPR ");
		lSqlQuery.append(" WHERE ");
		lSqlQuery.append("ESC.PROCESSID = PROC.PROCESSID AND ESC.TASKID = TASK.TASKID");
		lSqlQuery.append(" AND ESC.QUEUEID = QUE.QUEUEID  AND ESC.ITEMTYPEID = ITYPE1.ITEMTYPEID");
		lSqlQuery.append(" AND ITYPE1.OPERATION_ID = OPR.OPERATION_ID(+) AND ITYPE1.PRODUCT_ID = ITYPE2.ITEMTYPEID");
		lSqlQuery.append(" AND PROC.STATE = 0 AND SOURCE is null");

		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}

		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("getAuthList Query:" + lSqlQuery.toString());
		}

		try {
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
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
				mLog.fatal("Exception in Finally", e);
			}

		}
		return lCachedRowSet;

	}

	@Override
	public WFCachedRowSet getUnAuthList(java.sql.Connection pConn,
			IEntity pEntity, String pWhereClause, String pOrderByDetails,
			boolean pCheckerFlag, String pUserName) throws OWException,
			OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthList, pWhereClause : " + pWhereClause
					+ " , pOrderByDetails: " + pOrderByDetails);
		}

		Notification_Entity lNotifyEntity = (Notification_Entity) pEntity;
		String[] lDisplayFields = lNotifyEntity.getDisplayFieldsReq();
		String[] lPrimaryFields = lNotifyEntity.getPrimaryFieldsReq();
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthList lSelectFields:" + lSelectFields);
		}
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
		lSqlQuery.append(" esc.REQID, ");
		lSqlQuery.append("esc.NOTIFICATION_CODE,");
		lSqlQuery.append("proc.PROCESSLABEL, ");
		lSqlQuery.append("proc.PROCESSID, ");
		lSqlQuery.append("task.TASKLABEL, ");
		lSqlQuery.append("task.TASKID, ");
		lSqlQuery.append("itype2.ITEMTYPEID, ");
		lSqlQuery.append("itype2.ITEMTYPELABEL, ");

		lSqlQuery.append("opr.OPERATION_CODE Operation, ");
		lSqlQuery.append("que.QUEUELABEL, ");
		lSqlQuery.append("que.QUEUEID, ");
		lSqlQuery.append("esc.ONACTION, ");
		lSqlQuery.append("esc.ACTIONDATA, ");
		lSqlQuery.append("esc.MESSAGEFORMATID, ");
		lSqlQuery.append("esc.HOLIDAYINCL, ");
		lSqlQuery.append("esc.ACTION, ");

		lSqlQuery.append("esc.MAKERID, ");
		lSqlQuery.append("esc.MAKERDATE ");

		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ESCALATIONS_WORK esc");

		lSqlQuery.append(",");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_PROCESS proc, ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_TASK task");
		lSqlQuery.append(",");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_QUEUE que, ");

		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ITEMTYPE itype1");
		lSqlQuery.append(",");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ITEMTYPE itype2");
		lSqlQuery.append(",");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("tb_operation_master opr");
		lSqlQuery.append(" WHERE esc.PROCESSID = proc.PROCESSID");

		lSqlQuery.append(" AND  esc.TASKID = task.TASKID AND  proc.STATE=0 ");
		lSqlQuery
				.append(" AND esc.ITEMTYPEID = itype1.ITEMTYPEID");

		lSqlQuery
				.append(" AND   itype1.operation_id = opr.operation_id(+)  AND itype1.product_id = itype2.itemtypeid");

		lSqlQuery.append(" AND esc.QUEUEID = que.QUEUEID AND");
		lSqlQuery
				.append("( esc.STATUS =?");
		if (!pCheckerFlag) {
			lSqlQuery.append(" OR esc.STATUS = ?");
		}
		lSqlQuery.append(" ) ");

		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}

		if (pCheckerFlag) {
			lSqlQuery.append(" AND esc.MAKERID != ?");
		} else {
			lSqlQuery.append(" AND esc.MAKERID = ?");
		}

		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("getUnAuthList Query:" + lSqlQuery.toString());
		}
		try {
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			pStatement.setString(1, "unauth");
			// Makers also see their reworked requests; checkers see others' unauthorised ones
			if (!pCheckerFlag) {
				pStatement.setString(2, "rework");
				pStatement.setString(3, pUserName);
			} else {
				pStatement.setString(2, pUserName);
			}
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
	public WFCachedRowSet getDraftList(java.sql.Connection pConn,
			IEntity pEntity, String pWhereClause, String pOrderByDetails)
			throws OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getDraftList, pWhereClause: " + pWhereClause
					+ " , pOrderByDetails: " + pOrderByDetails);
		}

		Notification_Entity lNotifyEntity = (Notification_Entity) pEntity;
		String[] lDisplayFields = lNotifyEntity.getDisplayFieldsReq();
		String[] lPrimaryFields = lNotifyEntity.getPrimaryFieldsReq();
		String lSelectFields = getSelectFields(lDisplayFields, lPrimaryFields);
		String lMakerID = lNotifyEntity.getMakerID();

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside NOTIFICATION store getDraftList lSelectFields:"
					+ lSelectFields);
		}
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
		lSqlQuery.append(" esc.REQID, ");
		lSqlQuery.append("esc.NOTIFICATION_CODE,");
		lSqlQuery.append("proc.PROCESSLABEL, ");
		lSqlQuery.append("proc.PROCESSID, ");
		lSqlQuery.append("task.TASKLABEL, ");
		lSqlQuery.append("task.TASKID, ");
		lSqlQuery.append("itype2.ITEMTYPEID, ");
		lSqlQuery.append("itype2.ITEMTYPELABEL, ");

		lSqlQuery.append("opr.OPERATION_CODE Operation, ");
		lSqlQuery.append("que.QUEUELABEL, ");
		lSqlQuery.append("que.QUEUEID, ");
		lSqlQuery.append("esc.ONACTION, ");
		lSqlQuery.append("esc.ACTIONDATA, ");
		lSqlQuery.append("esc.MESSAGEFORMATID, ");
		lSqlQuery.append("esc.HOLIDAYINCL, ");
		lSqlQuery.append("esc.ACTION, ");

		lSqlQuery.append("esc.MAKERID, ");
		lSqlQuery.append("esc.MAKERDATE  ");

		lSqlQuery.append("FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ESCALATIONS_WORK esc");

		lSqlQuery.append(",");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_PROCESS proc, ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_TASK task");
		lSqlQuery.append(",");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_QUEUE que, ");

		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ITEMTYPE itype1");
		lSqlQuery.append(",");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ITEMTYPE itype2");
		lSqlQuery.append(",");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("tb_operation_master opr");
		lSqlQuery
				.append(" WHERE esc.PROCESSID = proc.PROCESSID(+)  AND esc.TASKID = task.TASKID(+)"
						+ "  AND  proc.STATE=0");

		lSqlQuery
				.append("  AND esc.ITEMTYPEID = itype1.ITEMTYPEID(+) AND   itype1.operation_id = opr.operation_id(+)");
		lSqlQuery
				.append("  AND itype1.product_id = itype2.itemtypeid AND esc.QUEUEID = que.QUEUEID AND ");

		lSqlQuery.append("esc.STATUS =?");

		lSqlQuery.append(" AND esc.MAKERID=?");

		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}

		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}

		mLog
				.debug("Inside Notification store getDraftList Query:"
						+ lSqlQuery.toString());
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
}
