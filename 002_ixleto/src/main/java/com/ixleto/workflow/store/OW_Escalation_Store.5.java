package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Notification_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Store for escalation definitions. Approved rows live in OW_ESCALATIONS; requests and drafts live
 * in OW_ESCALATIONS_WORK. The existence checks here keep the same escalation from being defined
 * twice.
 */
public class OW_Escalation_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger.getInstance(OW_Escalation_Store.class.getName());

	/**
	 * This method return data from OW_ESCALATIONS
	 */
	@Override
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		Notification_Entity lNotifyEntity = (Notification_Entity) pEntity;
		int lEsclnId = lNotifyEntity.getEscalationid();
		if (mLog.isDebugEnabled()) {
			mLog.debug("inside the getAuthViewData Entity:=" + lNotifyEntity);
		}

		ResultSet lRst = null;

		PreparedStatement stmt = null;
		Product_Store lProductStore = new Product_Store();
		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append(
					" ESCALATIONID, PROCESSID, TASKID, QUEUEID, ITEMTYPEID, MESSAGEFORMATID, TEMPLATE, ONACTION, ACTIONDATA, HOLIDAYINCL, TOUSERS, CC, BCC, ADDRESS, MAKERID, MAKERDATE, CHECKERID, CHECKERDATE, SUBJECT, MESSAGEBODY, IMPLEMENTATIONCLASS, ADDITIONALPARAMETERS, LABEL1, GROUPEMAIL , ESCALATIONLEVEL,NOTIFICATION_CODE ");
			lSqlQuery.append(" FROM OW_ESCALATIONS");
			lSqlQuery.append(" WHERE ESCALATIONID = ?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("getAuthViewData OW_ESCALATIONS Query:" + lSqlQuery.toString());
			}

			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, lEsclnId);

			lRst = stmt.executeQuery();
			if (lRst.next()) {

				// Columns are read by position, so these indexes must follow the order of the
				// SELECT list above. For example, column 25 is ESCALATIONLEVEL, which goes into
				// escalationValues.
				lNotifyEntity.setEscalationid(lRst.getInt(1));
				lNotifyEntity.setProcessId(lRst.getInt(2));
				lNotifyEntity.setTaskId(lRst.getInt(3));
				lNotifyEntity.setQueueId(lRst.getInt(4));

				// ITEMTYPEID holds a product id that is resolved through Product_Store. This
				// lookup runs once per fetched row.
				Product_Entity objProduct_Entity = (Product_Entity) lProductStore.getProductEntity(lRst.getInt(5));
				int lOperationId = objProduct_Entity.getOperationId();
				String lOperationLabel = "";
				int lItemTypeId = objProduct_Entity.getParentProductId();
				// A product with a non-zero operation id stands for an operation on a parent
				// product. The entity then gets the parent product id as its item type, plus the
				// operation name. Otherwise the stored ITEMTYPEID is used as is and the label
				// stays empty.
				if (lOperationId != 0) {
					lOperationLabel = objProduct_Entity.getWFOperation_Entity().getOperationName();

					lNotifyEntity.setItemtypeId(lItemTypeId);
				} else
					lNotifyEntity.setItemtypeId(lRst.getInt(5));

				lNotifyEntity.setOperationId(lOperationId);
				lNotifyEntity.setOperationLabel(lOperationLabel);

				lNotifyEntity.setMessageformatid(lRst.getInt(6));
				lNotifyEntity.setTemplate(lRst.getString(7));
				lNotifyEntity.setOnAction(lRst.getInt(8));
				lNotifyEntity.setActiondata(lRst.getString(9));
				lNotifyEntity.setHolidayincl(lRst.getInt(10));
				lNotifyEntity.setTousers(lRst.getString(11));
				lNotifyEntity.setCc(lRst.getString(12));
				lNotifyEntity.setBcc(lRst.getString(13));
				lNotifyEntity.setAddress(lRst.getString(14));
				lNotifyEntity.setMakerID(lRst.getString(15));
				lNotifyEntity.setMakerDate(lRst.getDate(16));
				lNotifyEntity.setCheckerID(lRst.getString(17));
				lNotifyEntity.setCheckerDate(lRst.getDate(18));
				lNotifyEntity.setSubject(lRst.getString(19));
				lNotifyEntity.setMessagebody(lRst.getString(20));
				lNotifyEntity.setImplementationclass(lRst.getString(21));
				lNotifyEntity.setAdditionalParameters(lRst.getString(22));
				lNotifyEntity.setLabel1(lRst.getString(23));
				lNotifyEntity.setGroupEmail(lRst.getInt(24));
				lNotifyEntity.setEscalationValues(lRst.getString(25));
				// This column is read by name, so it does not depend on its place in the SELECT
				// list.
				lNotifyEntity.setNotificationCode(lRst.getString("NOTIFICATION_CODE"));
				// Labels are filled only after every column is copied, because populateLabels
				// works from the ids just set on the entity.
				populateLabels(pConn, lNotifyEntity);
			} else {
				// A missing escalation id is reported as OWException WF-30014. The OWException
				// catch below rethrows it unchanged, so the generic catch does not turn it into
				// WF-10001.
				mLog.fatal("No Record found for Escalationid " + lEsclnId);
				throw new OWException("WF-30014");
			}
			stmt.close();
			if (mLog.isDebugEnabled()) {
				mLog.debug("getAuthViewData Query:" + lSqlQuery);
			}
			stmt.close();
		} catch (SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWFatalException e) {
			throw e;
		} catch (OWException owe) {
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {

				if (null != stmt) {
					stmt.close();
				}
				if (null != lRst) {
					lRst.close();
				}

			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lNotifyEntity;
	}

	/**
	 * This method return data from the request table and populates its labels
	 */
	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getUnAuthViewData");
		}
		Notification_Entity lNotifyEntity = (Notification_Entity) pEntity;
		try {
			// The entity is replaced by the one read from the request table. The caller gets that
			// object, not necessarily the one it passed in.
			lNotifyEntity = (Notification_Entity) getDataFromRequestTable(pConn, pEntity);
			if (mLog.isDebugEnabled()) {
				mLog.debug("lNotifyEntity=" + lNotifyEntity);
			}
			// Labels are filled from the request-table values, not from the values the caller
			// passed in.
			populateLabels(pConn, lNotifyEntity);
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (OWException owe) {
			mLog.fatal("No record present");
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		return lNotifyEntity;
	}

	/**
	 * This method return data from the request table and populates its labels
	 */
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		mLog.debug("Inside Notification store getDraftViewData");
		Notification_Entity lNotifyEntity = (Notification_Entity) pEntity;
		try {
			// Same flow as getUnAuthViewData: the entity is read from the request table, then its
			// labels are filled.
			lNotifyEntity = (Notification_Entity) getDataFromRequestTable(pConn, pEntity);
			if (mLog.isDebugEnabled()) {
				mLog.debug("lNotifyEntity=" + lNotifyEntity);
			}
			populateLabels(pConn, lNotifyEntity);
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (OWException owe) {
			mLog.fatal("No record present");
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		return lNotifyEntity;
	}

	/**
	 * This method returns true or false based on data in OW_ESCALATIONS
	 * matching ProcessId, TaskId, ItemTypeId, QueueId and OnAction, or the
	 * NotificationCode in entity
	 */
	@Override
	protected boolean isRecordPresent(Connection pConn, IEntity pEntity) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		Notification_Entity lNotifyEntity = null;
		try {
			lNotifyEntity = (Notification_Entity) pEntity;
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside isRecordPresent : pEntity :" + pEntity);
			}
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select ESCALATIONID from OW_ESCALATIONS");
			lSqlQuery.append(" WHERE (PROCESSID = ?");
			lSqlQuery.append(" AND ");
			lSqlQuery.append("TASKID=?");
			lSqlQuery.append(" AND ");
			lSqlQuery.append("ITEMTYPEID=?");
			lSqlQuery.append(" AND ");
			lSqlQuery.append("QUEUEID=?");
			lSqlQuery.append(" AND ");
			lSqlQuery.append("ONACTION=?");
			// AND binds tighter than OR, so the bracket matters. A row matches if all five ids
			// agree, or if NOTIFICATION_CODE alone agrees, whatever its ids.
			lSqlQuery.append(" ) OR NOTIFICATION_CODE = ?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("isRecordPresent : SqlQuery :" + lSqlQuery.toString());
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());

			lPreparedStatement.setInt(1, lNotifyEntity.getProcessId());
			lPreparedStatement.setInt(2, lNotifyEntity.getTaskId());
			lPreparedStatement.setInt(3, lNotifyEntity.getItemtypeId());
			lPreparedStatement.setInt(4, lNotifyEntity.getQueueId());
			lPreparedStatement.setInt(5, lNotifyEntity.getOnAction());
			lPreparedStatement.setString(6, lNotifyEntity.getNotificationCode());
			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isRecordPresent :", se);
			// The original SQLException is only logged here; it is not attached as the cause of
			// the thrown exception.
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in isRecordPresent :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			// The result set is closed before its statement. Both references are then cleared so
			// nothing further uses them.
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			lPreparedStatement = null;
			lResultSet = null;
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("isNotificationPresent : isExist :" + isExist);
		}
		return isExist;
	}

	/**
	 * This method returns true or false based on data in OW_ESCALATIONS_WORK
	 * matching the NotificationCode, or ProcessId, TaskId, ItemTypeId, QueueId,
	 * MakerId and OnAction in entity with Status="draft"
	 */
	@Override
	protected boolean isDraftExist(Connection pConn, IEntity pEntity) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		Notification_Entity lNotifyEntity = (Notification_Entity) pEntity;
		if (mLog.isDebugEnabled()) {
			mLog.debug(" isDraftExist : ,pEntity = " + pEntity);
		}
		try {
			// All of process id, task id and item type id must be non-zero and the maker id must
			// be set. Otherwise the generic catch turns this into OWFatalException WF-10001, not a
			// false result.
			if (lNotifyEntity.getProcessId() != 0 && lNotifyEntity.getTaskId() != 0
					&& lNotifyEntity.getItemtypeId() != 0 && lNotifyEntity.getMakerID() != null) {
				StringBuffer lSqlQuery = new StringBuffer();

				lSqlQuery.append("SELECT REQID FROM OW_ESCALATIONS_WORK");
				lSqlQuery.append(" WHERE ");
				// The notification code sits outside the bracket. A row with the same code counts
				// as existing whatever its maker or status, and the REQID exclusion does not apply
				// to it.
				lSqlQuery.append(" NOTIFICATION_CODE = ? OR (");
				lSqlQuery.append(" PROCESSID = ?");
				lSqlQuery.append(" AND ");
				lSqlQuery.append("TASKID=?");
				lSqlQuery.append(" AND ");
				lSqlQuery.append("ITEMTYPEID=?");
				lSqlQuery.append(" AND ");
				lSqlQuery.append("QUEUEID=?");
				lSqlQuery.append(" AND ");
				lSqlQuery.append("MAKERID = ? ");
				lSqlQuery.append(" AND ");
				lSqlQuery.append(" ONACTION = ? ");
				lSqlQuery.append(" AND ");
				lSqlQuery.append(" STATUS = ?");

				// The REQID clause is added only for a positive request id. The matching setInt
				// for parameter 9 uses the same test, so both tests must change together or the
				// placeholder count no longer fits the bound values.
				if (pEntity.getReqID() > 0)
					lSqlQuery.append(" and REQID != ? ");

				// Closes the bracket opened after the notification code, so STATUS and REQID limit
				// only the id-based match.
				lSqlQuery.append(" ) ");

				if (mLog.isDebugEnabled()) {
					mLog.debug("isDraftExist : SqlQuery :" + lSqlQuery.toString());
				}

				lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());

				lPreparedStatement.setString(1, lNotifyEntity.getNotificationCode());
				lPreparedStatement.setInt(2, lNotifyEntity.getProcessId());
				lPreparedStatement.setInt(3, lNotifyEntity.getTaskId());
				lPreparedStatement.setInt(4, lNotifyEntity.getItemtypeId());
				lPreparedStatement.setInt(5, lNotifyEntity.getQueueId());
				lPreparedStatement.setString(6, lNotifyEntity.getMakerID());
				lPreparedStatement.setInt(7, lNotifyEntity.getOnAction());
				lPreparedStatement.setString(8, "draft");

				if (pEntity.getReqID() > 0)
					lPreparedStatement.setInt(9, pEntity.getReqID());

				lResultSet = lPreparedStatement.executeQuery();

				// One row is enough; the REQID values themselves are not read.
				if (lResultSet.next()) {
					isExist = true;
				}
			} else {
				throw new Exception("MakerId or primary ids are null");
			}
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
				// A failure while closing throws from finally. Any exception already in flight
				// from the try block is then replaced by this one.
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("isDraftExist ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("isDraftExist  ERROR while closing the Statement ", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("isDraftExist : isExist :" + isExist);
		}
		return isExist;
	}

	/**
	 * This method returns true or false based on data in OW_ESCALATIONS_WORK
	 * matching ProcessId, TaskId, ItemTypeId and OnAction in entity with
	 * Status!="draft", or the NotificationCode in entity
	 */
	@Override
	protected boolean isRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		Notification_Entity lNotifyEntity = (Notification_Entity) pEntity;
		if (mLog.isDebugEnabled()) {
			mLog.debug("isRequestExist : ,pEntity = " + pEntity);
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("SELECT ESCALATIONID from OW_ESCALATIONS_WORK");
			lSqlQuery.append(" WHERE ");
			lSqlQuery.append(" (PROCESSID = ? ");
			lSqlQuery.append(" AND ");
			lSqlQuery.append(" TASKID = ? ");
			lSqlQuery.append(" AND ");
			lSqlQuery.append(" ITEMTYPEID = ? ");
			lSqlQuery.append(" AND ONACTION = ? ");

			lSqlQuery.append(" AND ");
			// Only rows whose STATUS differs from "draft" match the id part. In SQL a NULL STATUS
			// makes the comparison unknown, so such rows are never matched by it. A matching
			// NOTIFICATION_CODE matches regardless of status.
			lSqlQuery.append(" STATUS != ?) OR NOTIFICATION_CODE = ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lNotifyEntity.getProcessId());
			lPreparedStatement.setInt(2, lNotifyEntity.getTaskId());

			lPreparedStatement.setInt(3, lNotifyEntity.getItemtypeId());

			lPreparedStatement.setInt(4, lNotifyEntity.getOnAction());

			lPreparedStatement.setString(5, "draft");

			lPreparedStatement.setString(6, lNotifyEntity.getNotificationCode());

			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isRequestExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isRequestExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("isRequestExist ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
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
	 * This method returns true or false based on data in OW_ESCALATIONS_WORK
	 * matching ProcessId, TaskId and ItemTypeId in entity with
	 * Status!="draft", excluding the entity's own request if it has one
	 */
	@Override
	protected boolean isAnyOtherRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		boolean isExist = false;
		Notification_Entity lNotifyEntity = (Notification_Entity) pEntity;
		int lReqId = lNotifyEntity.getReqID();
		if (mLog.isDebugEnabled()) {
			mLog.debug("isAnyOtherRequestExist : ,pEntity = " + pEntity);
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("SELECT ESCALATIONID from OW_ESCALATIONS_WORK");
			lSqlQuery.append(" WHERE ");
			lSqlQuery.append(" PROCESSID = ? ");
			lSqlQuery.append(" AND ");
			lSqlQuery.append(" TASKID = ? ");
			lSqlQuery.append(" AND ");
			lSqlQuery.append(" ITEMTYPEID = ? ");
			lSqlQuery.append(" AND ");
			// Under standard SQL, rows with a NULL STATUS fail this test and are not counted.
			lSqlQuery.append(" STATUS != ?");

			// The request id is written into the SQL as an int literal instead of a placeholder.
			// The statement therefore always has exactly four parameters, whatever lReqId is.
			if (lReqId > 0)
				lSqlQuery.append(" AND REQID!=").append(lReqId);

			if (mLog.isDebugEnabled()) {
				mLog.debug("isAnyOtherRequestExist : SqlQuery :" + lSqlQuery.toString());
			}

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lNotifyEntity.getProcessId());
			lPreparedStatement.setInt(2, lNotifyEntity.getTaskId());

			lPreparedStatement.setInt(3, lNotifyEntity.getItemtypeId());
			lPreparedStatement.setString(4, "draft");

			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isAnyOtherRequestExist :", se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in isAnyOtherRequestExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("isAnyOtherRequestExist ERROR while closing the ResultSet", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			}

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("isAnyOtherRequestExist  ERROR while closing the Statement ", e);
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

}
