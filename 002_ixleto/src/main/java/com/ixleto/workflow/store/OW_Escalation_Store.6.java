package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Notification_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.lang.StringUtils;

/**
 * Database operations for escalation notification requests: inserting a work
 * request, updating it, loading its data back, and updating the main escalation
 * record.
 */
public class OW_Escalation_Store extends Base_Store implements IStore {
	private static WFLogger mLog = WFLogger.getInstance(OW_Escalation_Store.class.getName());

	/**
	 * This method used for inserting request data in request table, if any, by
	 * getting request id or sequence id.
	 * 
	 * @param pEntity
	 *            Notification_Entity having entity details
	 */
	@Override
	protected void insertIntoRequestTable(Connection pConn, IEntity pEntity, String pAction, String pStatus)
			throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Statement stmt = null;
		Notification_Entity lNotifyEntity = null;
		lNotifyEntity = ((Notification_Entity) pEntity);
		if (mLog.isDebugEnabled()) {
			mLog.debug(
					"Inside insertIntoRequestTable , lNotifyEntity=  " + lNotifyEntity + " , actiondata = " + lNotifyEntity.getActiondata());
		}
		int lReqId = 0;
		Product_Store lProductStore = new Product_Store();
		int lItemtypeid = 0;
		try {
			// getting the next request sequence id
			lReqId = getNextRequestSeqenceID(pConn);
			mLog.debug("ActionData(): " + lNotifyEntity.getActiondata());
			// inserting the data into the escalation work table
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff = lStrBuff.append("insert into ");
			lStrBuff = lStrBuff.append(
					"OW_ESCALATIONS_WORK (REQID, ESCALATIONID, APPLICATIONID, PROCESSID, TASKID, QUEUEID, ITEMTYPEID, MESSAGEFORMATID, TEMPLATE, ONACTION, ACTIONDATA, HOLIDAYINCL, TOUSERS, CC, BCC, ADDRESS, MAKERID, MAKERDATE, SUBJECT, MESSAGEBODY, IMPLEMENTATIONCLASS, ADDITIONALPARAMETERS, LABEL1, GROUPEMAIL, ACTION, STATUS , ESCALATIONLEVEL,NOTIFICATION_CODE )");
			lStrBuff = lStrBuff.append(" VALUES( ");
			// MAKERDATE takes SYSDATE in the SQL, so there are 27 placeholders for 28 columns.
			// Every setter after MAKERID is one index lower than its column position, for example
			// SUBJECT is column 19 but parameter 18.
			lStrBuff = lStrBuff.append("?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,SYSDATE,?,?,?,?,?,?,?,?,?,?)");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			// preparing the prepared statement
			lPrepareStatement.setInt(1, lReqId);
			lPrepareStatement.setInt(2, lNotifyEntity.getEscalationid());
			lPrepareStatement.setInt(3, lNotifyEntity.getAppId());
			lPrepareStatement.setInt(4, lNotifyEntity.getProcessId());
			lPrepareStatement.setInt(5, lNotifyEntity.getTaskId());
			lPrepareStatement.setInt(6, lNotifyEntity.getQueueId());
			// A non-zero operation id means the stored ITEMTYPEID is the one returned for the item
			// type and operation pair. getDataFromRequestTable reverses this by splitting it back
			// into parent item type and operation.
			if (lNotifyEntity.getOperationId() != 0) {
				// an operation stores the item type id of the operation's product
				lItemtypeid = lProductStore.getItemTypeId(lNotifyEntity.getItemtypeId(), lNotifyEntity.getOperationId());
				lPrepareStatement.setInt(7, lItemtypeid);
			} else {
				lPrepareStatement.setInt(7, lNotifyEntity.getItemtypeId());
			}
			lPrepareStatement.setInt(8, lNotifyEntity.getMessageformatid());
			lPrepareStatement.setString(9, lNotifyEntity.getTemplate());
			lPrepareStatement.setInt(10, lNotifyEntity.getOnAction());
			lPrepareStatement.setString(11, lNotifyEntity.getActiondata());
			lPrepareStatement.setInt(12, lNotifyEntity.getHolidayincl());
			lPrepareStatement.setString(13, lNotifyEntity.getTousers());
			lPrepareStatement.setString(14, lNotifyEntity.getCc());
			lPrepareStatement.setString(15, lNotifyEntity.getBcc());
			lPrepareStatement.setString(16, lNotifyEntity.getAddress());
			lPrepareStatement.setString(17, lNotifyEntity.getMakerID());
			lPrepareStatement.setString(18, lNotifyEntity.getSubject());
			lPrepareStatement.setString(19, lNotifyEntity.getMessagebody());
			lPrepareStatement.setString(20, lNotifyEntity.getImplementationclass());
			lPrepareStatement.setString(21, lNotifyEntity.getAdditionalParameters());
			lPrepareStatement.setString(22, lNotifyEntity.getLabel1());
			lPrepareStatement.setInt(23, lNotifyEntity.getGroupEmail());
			lPrepareStatement.setString(24, pAction);
			lPrepareStatement.setString(25, pStatus);
			// ESCALATIONLEVEL is never written empty: a null or blank escalation value is stored
			// as "0".
			lPrepareStatement.setString(26,
					StringUtils.isNotBlank(lNotifyEntity.getEscalationValues()) ? lNotifyEntity.getEscalationValues() : "0");
			lPrepareStatement.setString(27, lNotifyEntity.getNotificationCode());
			if (mLog.isDebugEnabled()) {
				mLog.debug("insertIntoRequestTable Query = " + lStrBuff.toString());
			}
			// execute the prepared statement
			lPrepareStatement.executeUpdate();
			// setting the request id in Notification entity
			lNotifyEntity.setReqID(lReqId);
		} catch (OWFatalException e) {
			// This is rethrown as is, so the sequence or item type lookup failure is not wrapped
			// again as WF-10001 by the generic catch below.
			throw e;
		} catch (SQLException e) {
			// SQL failures map to WF-10002 and every other failure maps to WF-10001. The original
			// exception is kept as the cause.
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
			// Close failures are only logged, so they never replace an exception already thrown
			// from the try block.
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}

	/**
	 * This method used for updating request data in request table, if any, by
	 * getting request id .
	 * 
	 * @param pEntity
	 *            Notification_Entity having entity details
	 */
	@Override
	public IEntity updateRequest(Connection pConn, IEntity pEntity, String pStatus) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Notification_Entity lNotifyEntity = null;
		lNotifyEntity = (Notification_Entity) pEntity;
		int lReqId = (lNotifyEntity).getReqID();
		Product_Store lProductStore = new Product_Store();
		int lItemtypeid = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store updateRequest");
		}
		try {
			// updating the data in the escalation work table
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append("OW_ESCALATIONS_WORK SET ESCALATIONID=?");
			lStrBuff.append(",APPLICATIONID=?");
			lStrBuff.append(",PROCESSID=?");
			lStrBuff.append(",TASKID=?");
			lStrBuff.append(",QUEUEID=?");
			lStrBuff.append(",ITEMTYPEID=?");
			lStrBuff.append(",MESSAGEFORMATID=?");
			lStrBuff.append(",TEMPLATE=?");
			lStrBuff.append(",ONACTION=?");
			lStrBuff.append(",ACTIONDATA=?");
			lStrBuff.append(",HOLIDAYINCL=?");
			lStrBuff.append(",TOUSERS=?");
			lStrBuff.append(",CC=?");
			lStrBuff.append(",BCC=?");
			lStrBuff.append(",ADDRESS=?");
			lStrBuff.append(",MAKERID=?");
			lStrBuff.append(",MAKERDATE=?");
			lStrBuff.append(",SUBJECT=?");
			lStrBuff.append(",MESSAGEBODY=?");
			lStrBuff.append(",IMPLEMENTATIONCLASS=?");
			lStrBuff.append(",ADDITIONALPARAMETERS=?");
			lStrBuff.append(",LABEL1=?");
			lStrBuff.append(",GROUPEMAIL=?");
			lStrBuff.append(",STATUS=?");
			lStrBuff.append(",ACTION=?");
			lStrBuff.append(",ESCALATIONLEVEL=?");
			lStrBuff.append(",NOTIFICATION_CODE=?");
			lStrBuff.append(" WHERE REQID=?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			// preparing the prepared statement
			lPrepareStatement.setInt(1, lNotifyEntity.getEscalationid());
			lPrepareStatement.setInt(2, lNotifyEntity.getAppId());
			lPrepareStatement.setInt(3, lNotifyEntity.getProcessId());
			lPrepareStatement.setInt(4, lNotifyEntity.getTaskId());

			lPrepareStatement.setInt(5, lNotifyEntity.getQueueId());
			// The item type is recombined with the operation in the same way as the insert, so the
			// work row stays comparable with the inserted one.
			if (lNotifyEntity.getOperationId() != 0) {
				// an operation stores the item type id of the operation's product
				lItemtypeid = lProductStore.getItemTypeId(lNotifyEntity.getItemtypeId(), lNotifyEntity.getOperationId());
				lPrepareStatement.setInt(6, lItemtypeid);
			} else {
				lPrepareStatement.setInt(6, lNotifyEntity.getItemtypeId());
			}
			lPrepareStatement.setInt(7, lNotifyEntity.getMessageformatid());
			lPrepareStatement.setString(8, lNotifyEntity.getTemplate());
			lPrepareStatement.setInt(9, lNotifyEntity.getOnAction());
			lPrepareStatement.setString(10, lNotifyEntity.getActiondata());
			lPrepareStatement.setInt(11, lNotifyEntity.getHolidayincl());
			lPrepareStatement.setString(12, lNotifyEntity.getTousers());
			lPrepareStatement.setString(13, lNotifyEntity.getCc());
			lPrepareStatement.setString(14, lNotifyEntity.getBcc());
			lPrepareStatement.setString(15, lNotifyEntity.getAddress());
			lPrepareStatement.setString(16, lNotifyEntity.getMakerID());
			// Unlike the insert, MAKERDATE here is bound from getTransactionTime() rather than the
			// database clock.
			lPrepareStatement.setTimestamp(17, getTransactionTime());
			lPrepareStatement.setString(18, lNotifyEntity.getSubject());
			lPrepareStatement.setString(19, lNotifyEntity.getMessagebody());
			lPrepareStatement.setString(20, lNotifyEntity.getImplementationclass());
			lPrepareStatement.setString(21, lNotifyEntity.getAdditionalParameters());
			lPrepareStatement.setString(22, lNotifyEntity.getLabel1());
			lPrepareStatement.setInt(23, lNotifyEntity.getGroupEmail());
			// STATUS comes from the pStatus argument, while ACTION comes from the entity. This is
			// the reverse of the insert, where pAction is the action and pStatus is the status.
			lPrepareStatement.setString(24, pStatus);
			lPrepareStatement.setString(25, lNotifyEntity.getAction());
			lPrepareStatement.setString(26,
					StringUtils.isNotBlank(lNotifyEntity.getEscalationValues()) ? lNotifyEntity.getEscalationValues() : "0");
			lPrepareStatement.setString(27, lNotifyEntity.getNotificationCode());
			// REQID is the 28th and last parameter, matching the WHERE clause. The row updated is
			// the one created by insertIntoRequestTable for this entity's request id.
			lPrepareStatement.setInt(28, lReqId);
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in updateRequest" + lStrBuff.toString());
			}
			// execute the prepared statement
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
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
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lNotifyEntity;
	}

	/**
	 * This method used for selecting request data in request table, if any, by
	 * getting request id .
	 * 
	 * @param pEntity
	 *            Notification_Entity having entity details
	 */
	@Override
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Notification_Entity lNotifyEntity = (Notification_Entity) pEntity;
		int lReqID = lNotifyEntity.getReqID();
		Product_Store lProductStore = new Product_Store();
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store getDataFromRequestTable");
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			// selecting data from the escalation work table
			lSqlQuery.append("SELECT ");
			lSqlQuery.append(
					" ESCALATIONID, PROCESSID, TASKID, QUEUEID, ITEMTYPEID, MESSAGEFORMATID, TEMPLATE, ONACTION, ACTIONDATA, HOLIDAYINCL, TOUSERS, CC, BCC, ADDRESS, MAKERID, MAKERDATE, SUBJECT, MESSAGEBODY, IMPLEMENTATIONCLASS, ADDITIONALPARAMETERS, LABEL1, GROUPEMAIL, ACTION , ESCALATIONLEVEL,NOTIFICATION_CODE ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append("OW_ESCALATIONS_WORK");
			lSqlQuery.append(" WHERE REQID= ?");
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setInt(1, lReqID);
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query Inside store getDataFromRequestTable :" + lSqlQuery.toString());
			}
			lRst = lPrepareStatement.executeQuery();
			// a record must exist for the request id
			if (lRst.next()) {
				// setting all the data in lNotifyEntity
				lNotifyEntity.setEscalationid(lRst.getInt(1));
				lNotifyEntity.setProcessId(lRst.getInt(2));
				lNotifyEntity.setTaskId(lRst.getInt(3));
				lNotifyEntity.setQueueId(lRst.getInt(4));
				// the stored item type may be an operation's product; resolve its parent and operation
				Product_Entity objProduct_Entity = (Product_Entity) lProductStore.getProductEntity(lRst.getInt(5));
				int lOperationId = objProduct_Entity.getOperationId();
				// The label stays empty when there is no operation.
				String lOperationLabel = "";
				int lItemTypeId = objProduct_Entity.getParentProductId();
				if (lOperationId != 0) {
					lOperationLabel = (objProduct_Entity.getWFOperation_Entity()).getOperationName();
					lNotifyEntity.setItemtypeId(lItemTypeId);
				} else {
					lNotifyEntity.setItemtypeId(lRst.getInt(5));
				}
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
				lNotifyEntity.setSubject(lRst.getString(17));
				lNotifyEntity.setMessagebody(lRst.getString(18));
				lNotifyEntity.setImplementationclass(lRst.getString(19));
				lNotifyEntity.setAdditionalParameters(lRst.getString(20));
				lNotifyEntity.setLabel1(lRst.getString(21));
				lNotifyEntity.setGroupEmail(lRst.getInt(22));
				lNotifyEntity.setAction(lRst.getString(23));
				lNotifyEntity.setEscalationValues(lRst.getString(24));
				// This column is read by name while the others are read by position. Columns 1 to
				// 24 must stay in the order of the SELECT list.
				lNotifyEntity.setNotificationCode(lRst.getString("NOTIFICATION_CODE"));
			} else {
				mLog.fatal("No Record found for requestid " + lReqID);
				throw new OWException("WF-30014");
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException owe) {
			mLog.fatal("No record present");
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lNotifyEntity;
	}

	/**
	 * This method used for updating data in table .
	 * 
	 */
	@Override
	protected void updateRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Statement stmt = null;
		Notification_Entity lNotifyEntity = null;
		lNotifyEntity = (Notification_Entity) pEntity;
		Product_Store lProductStore = new Product_Store();
		int lItemtypeid = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside store updateRecord, pEntity" + pEntity);
		}
		try {
			// This must run first. The reload splits the item type into parent and operation,
			// which the code below then recombines before writing.
			lNotifyEntity = (Notification_Entity) getDataFromRequestTable(pConn, pEntity);
			// updating the main escalation record from the work request
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append("OW_ESCALATIONS SET ESCALATIONID=?");
			lStrBuff.append(",PROCESSID=?");
			lStrBuff.append(",TASKID=?");
			lStrBuff.append(",QUEUEID=?");
			lStrBuff.append(",ITEMTYPEID=?");
			lStrBuff.append(",MESSAGEFORMATID=?");
			lStrBuff.append(",TEMPLATE=?");
			lStrBuff.append(",ONACTION=?");
			lStrBuff.append(",ACTIONDATA=?");
			lStrBuff.append(",HOLIDAYINCL=?");
			lStrBuff.append(",TOUSERS=?");
			lStrBuff.append(",CC=?");
			lStrBuff.append(",BCC=?");
			lStrBuff.append(",ADDRESS=?");
			lStrBuff.append(",MAKERID=?");
			lStrBuff.append(",MAKERDATE=?");
			lStrBuff.append(",CHECKERID=?");
			lStrBuff.append(",CHECKERDATE=?");
			lStrBuff.append(",SUBJECT=?");
			lStrBuff.append(",MESSAGEBODY=?");
			lStrBuff.append(",IMPLEMENTATIONCLASS=?");
			lStrBuff.append(",ADDITIONALPARAMETERS=?");
			lStrBuff.append(",LABEL1=?");
			lStrBuff.append(",GROUPEMAIL=?");
			// The target row is chosen by the ESCALATIONID read from the work row, so a work row
			// pointing at a missing escalation updates nothing and raises no error.
			lStrBuff.append(" WHERE ESCALATIONID=?");
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			// preparing the prepared statement
			lPrepareStatement.setInt(1, lNotifyEntity.getEscalationid());
			lPrepareStatement.setInt(2, lNotifyEntity.getProcessId());
			lPrepareStatement.setInt(3, lNotifyEntity.getTaskId());
			lPrepareStatement.setInt(4, lNotifyEntity.getQueueId());
			// an operation stores the item type id of the operation's product
			if (lNotifyEntity.getOperationId() != 0) {
				lItemtypeid = lProductStore.getItemTypeId(lNotifyEntity.getItemtypeId(), lNotifyEntity.getOperationId());
				lPrepareStatement.setInt(5, lItemtypeid);
			} else {
				lPrepareStatement.setInt(5, lNotifyEntity.getItemtypeId());
			}
			lPrepareStatement.setInt(6, lNotifyEntity.getMessageformatid());
			lPrepareStatement.setString(7, lNotifyEntity.getTemplate());
			lPrepareStatement.setInt(8, lNotifyEntity.getOnAction());
			lPrepareStatement.setString(9, lNotifyEntity.getActiondata());
			lPrepareStatement.setInt(10, lNotifyEntity.getHolidayincl());
			lPrepareStatement.setString(11, lNotifyEntity.getTousers());
			lPrepareStatement.setString(12, lNotifyEntity.getCc());
			lPrepareStatement.setString(13, lNotifyEntity.getBcc());
			lPrepareStatement.setString(14, lNotifyEntity.getAddress());
			lPrepareStatement.setString(15, lNotifyEntity.getMakerID());
			lPrepareStatement.setDate(16, lNotifyEntity.getMakerDate());
			// CHECKERID and CHECKERDATE receive the maker id and maker date from the work row.
			lPrepareStatement.setString(17, lNotifyEntity.getMakerID());
			lPrepareStatement.setDate(18, lNotifyEntity.getMakerDate());
			lPrepareStatement.setString(19, lNotifyEntity.getSubject());
			lPrepareStatement.setString(20, lNotifyEntity.getMessagebody());
			lPrepareStatement.setString(21, lNotifyEntity.getImplementationclass());
			lPrepareStatement.setString(22, lNotifyEntity.getAdditionalParameters());
			lPrepareStatement.setString(23, lNotifyEntity.getLabel1());
			lPrepareStatement.setInt(24, lNotifyEntity.getGroupEmail());
			// The 25th parameter is the WHERE key. It equals parameter 1, so ESCALATIONID itself
			// is rewritten with its own value.
			lPrepareStatement.setInt(25, lNotifyEntity.getEscalationid());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Query in updateRecord" + lStrBuff.toString());
			}
			// execute the prepared statement
			lPrepareStatement.executeUpdate();
			lPrepareStatement.close();
		} catch (SQLException e) {
			// A missing work row surfaces here as WF-10001, wrapping the WF-30014 OWException from
			// getDataFromRequestTable, because this method has no separate OWException catch.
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
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
	}
}
