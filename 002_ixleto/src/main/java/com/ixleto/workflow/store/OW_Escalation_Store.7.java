package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Notification_Entity;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Store for escalation requests: the work table holds pending rows by REQID, the history table
 * gets one audit row per action, and approved rows are copied into OW_ESCALATIONS.
 */
public class OW_Escalation_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger.getInstance(OW_Escalation_Store.class.getName());

	/**
	 * Removes every work row for the request's REQID. No matching row is not an error, because the
	 * update count is ignored.
	 */
	public void doUnAuthDelete(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;
		Notification_Entity lNotifyEntity = (Notification_Entity) pEntity;
		int lReqId = lNotifyEntity.getReqID();

		if (mLog.isDebugEnabled())
			mLog.debug("Inside store doUnAuthDelete");
		try {
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff = lStrBuff.append("DELETE FROM ");
			lStrBuff = lStrBuff.append( "OW_ESCALATIONS_WORK WHERE REQID=?");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			lPrepareStatement.setInt(1, lReqId);

			if (mLog.isDebugEnabled())
				mLog.debug("Query in doDelete" + lStrBuff.toString());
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
			// Close failures are only logged. This way they never replace an exception already on
			// its way out of the try block.
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}

	}

	/**
	 * Sends a request back for rework. It fails with WF-30014 when no work row exists for the
	 * REQID, and with WF-20012 when the request's action is "delete". Nothing is written before
	 * these checks and the maker check pass.
	 */
	@Override
	public void rework(Connection pConn, IEntity pEntity) throws OWException,OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Statement stmt = null;
		String lAction = "";
		Notification_Entity lNotifyEntity = null;


		lNotifyEntity = (Notification_Entity) pEntity;
		if (mLog.isDebugEnabled())
			mLog.debug("Inside store rework");
		try {
			// This call also checks that the work row exists, since it throws WF-30014 when there
			// is none. Its returned action is replaced by the request table's action just below.
			lAction = getRequestAction(pConn, pEntity);
			if (mLog.isDebugEnabled())
				mLog.debug("BEFORE lAction : " + lAction);

			// Data is always taken from the request table.
			pEntity = getDataFromRequestTable(pConn, pEntity);
			// The action is taken from the request table as well.
			lAction = pEntity.getAction();

			if (mLog.isDebugEnabled())
				mLog.debug("AFTER lAction : " + lAction);

			// A null action makes equals throw here. The generic catch then reports it as
			// WF-10001.
			if (lAction.equals("delete"))
				throw new OWException("WF-20012");

			// Only "new" and "modify" are remapped, for example "modify" becomes "modify_rework".
			// Any other action is stored back unchanged.
			if (lAction.equals("new"))
				lAction = "new_rework";
			else if (lAction.equals("modify"))
				lAction = "modify_rework";

            // The user who made the request may not send it back. The check runs before the
            // update, so a refused call leaves the work row untouched.
            if(isMaker(pConn, pEntity))
            {
                mLog.fatal("User has worked as maker on Request");
                throw new OWException("User has worked as maker on Request");
            }
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("UPDATE ");
			lStrBuff.append("OW_ESCALATIONS_WORK SET STATUS=?");
			lStrBuff.append(" , ACTION=? ");
			lStrBuff.append("WHERE REQID=?");

			mLog.debug("Query in rework:" + lStrBuff.toString());

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			// Bind order matches the placeholders: status, action, then REQID.
			lPrepareStatement.setString(1, "rework");
			lPrepareStatement.setString(2, lAction);
			lPrepareStatement.setInt(3, lNotifyEntity.getReqID());

			lPrepareStatement.executeUpdate();

			// This must run after the update, because the history row is copied from the work row.
			// It therefore records the remapped action. Only pStatus reaches the SQL, so "new"
			// here has no effect on the stored row.
			insertIntoAuditTable(pConn, pEntity, "new", "rework");

		} catch (SQLException e) {
			mLog.fatal("Exception in Updating data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;

		} catch (OWException owe) {
			throw owe;

		} catch (OWFatalException owe) {
			throw owe;

		} catch (Exception e) {
			mLog.fatal("Exception in Updating data in database");
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;

		} finally {
			try {
				if (lPrepareStatement != null)
					lPrepareStatement.close();
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}

	}

	/**
	 * Reads the current work-table action for the entity's REQID. Unlike the int overload, a
	 * missing row is an error here (WF-30014).
	 */
	private String getRequestAction(Connection pConn, IEntity pEntity) throws OWException, OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside getRequestAction");
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		String lAction = "";
		int lReqID = pEntity.getReqID();

		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" ACTION ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_ESCALATIONS_WORK");
		lSqlQuery.append(" WHERE REQID=?");

		if (mLog.isDebugEnabled())
			mLog.debug("getRequestAction Query:" + lSqlQuery.toString());

		try {
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, lReqID);
			lRst = stmt.executeQuery();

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
	 * Copies the work row for the REQID into OW_ESCALATIONS_HISTORY with a new audit id, the
	 * entity's checker and sysdate, and pStatus as STATUS. If no work row exists, nothing is
	 * inserted and no error is raised.
	 */
	@Override
	protected void insertIntoAuditTable(Connection pConn, IEntity pEntity,
			String pAction, String pStatus) throws OWException,OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("Inside insertIntoAuditTable" + " pAction = "
					+ pAction + " :: pStatus = " + pStatus);

		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Statement stmt = null;
		int lAuditId = 0;
		Notification_Entity lNotifyEntity = null;

		lNotifyEntity = (Notification_Entity) pEntity;

		try {
			// The audit id is taken before the insert. A failure here keeps its own code, because
			// OWFatalException is rethrown as it is.
			lAuditId = getNextAuditSeqenceId(pConn);
			if (mLog.isDebugEnabled())
				mLog.debug("lAuditId = " + lAuditId);

			// Copies the work row into the history table with the checker and the given status.
			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append("OW_ESCALATIONS_HISTORY ");
			lStrBuff.append("(REQID, AUDITID, ESCALATIONID,"
							+ "APPLICATIONID, PROCESSID, TASKID, QUEUEID, "
							+ "ITEMTYPEID, MESSAGEFORMATID, TEMPLATE, ONACTION, "
							+ "ACTIONDATA, HOLIDAYINCL, TOUSERS, CC, BCC, ADDRESS, "
							+ "MAKERID, MAKERDATE, CHECKERID, CHECKERDATE, SUBJECT, "
							+ "MESSAGEBODY, IMPLEMENTATIONCLASS, "
							+ "ADDITIONALPARAMETERS, LABEL1, GROUPEMAIL, "
							+ "ACTION, STATUS , ESCALATIONLEVEL,NOTIFICATION_CODE )");

			lStrBuff.append("SELECT ?, ? ");
			lStrBuff.append(" , ESCALATIONID,"
							+ "APPLICATIONID, PROCESSID, TASKID, QUEUEID, "
							+ "ITEMTYPEID, MESSAGEFORMATID, TEMPLATE, ONACTION, "
							+ "ACTIONDATA, HOLIDAYINCL, TOUSERS, CC, BCC, ADDRESS, "
							+ "MAKERID, MAKERDATE, ");
			lStrBuff.append("? ," +  "sysdate,");
			lStrBuff.append(" SUBJECT, "
							+ "MESSAGEBODY, IMPLEMENTATIONCLASS, "
							+ "ADDITIONALPARAMETERS, LABEL1, GROUPEMAIL,"
							+ "ACTION, ? , ESCALATIONLEVEL, NOTIFICATION_CODE FROM ");
			lStrBuff.append("OW_ESCALATIONS_WORK WHERE REQID=?  ");

			if (mLog.isDebugEnabled())
				mLog.debug("Query " + lStrBuff.toString());

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			if (mLog.isDebugEnabled())
				mLog.debug("Query in Audit:" + lStrBuff.toString());

			// Bind order: 1 REQID and 2 audit id for the inserted columns, 3 checker, 4 status,
			// and 5 REQID again for the WHERE clause.
			lPrepareStatement.setInt(1, lNotifyEntity.getReqID());
			lPrepareStatement.setInt(2, lAuditId);
			lPrepareStatement.setString(3, lNotifyEntity.getCheckerID());
			lPrepareStatement.setString(4, pStatus);
			lPrepareStatement.setInt(5, lNotifyEntity.getReqID());

			lPrepareStatement.executeUpdate();
			// The finally block closes the statement again. Closing an already closed JDBC
			// statement has no effect.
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
				if (lRst != null)
					lRst.close();
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}

	}

	/**
	 * Returns the next value of OW_REQSEQUENCE. It returns 0 if the query yields no row.
	 */
	@Override
	public int getNextRequestSeqenceID(Connection pConn) throws OWException, OWFatalException {
		ResultSet lRst = null;
		Statement stmt = null;
		int lReqId = 0;

		try {
			StringBuffer lReqIdBuff = new StringBuffer();
			lReqIdBuff = lReqIdBuff.append("select ");
			lReqIdBuff = lReqIdBuff.append("OW_REQSEQUENCE.nextval from dual");
			stmt = pConn.createStatement();
			mLog.debug("Query for reqid: " + lReqIdBuff.toString());

			lRst = stmt.executeQuery(lReqIdBuff.toString());

			if (lRst.next()) {
				lReqId = lRst.getInt(1);
			}

			if (mLog.isDebugEnabled())
				mLog.debug("lReqId: " + lReqId);

		} catch (SQLException e) {
			mLog.fatal("Exception in generating reqid", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;

		} catch (Exception e) {
			mLog.fatal("Exception in generating reqid", e);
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

		return lReqId;
	}

	/**
	 * Returns the next value of OW_SEQ_ESCALATION_ID, or 0 if no row comes back. insertRecord does
	 * not use this and derives its id another way.
	 */
	protected int getNextEscalationId(Connection pConn) throws OWException, OWFatalException {
		ResultSet lRst = null;
		Statement stmt = null;
		int lEsclnId = 0;

		try {
			StringBuffer lReqIdBuff = new StringBuffer();
			lReqIdBuff = lReqIdBuff.append("select ");
			lReqIdBuff = lReqIdBuff.append("OW_SEQ_ESCALATION_ID.nextval from dual");
			stmt = pConn.createStatement();
			mLog.debug("Query for reqid: " + lReqIdBuff.toString());

			lRst = stmt.executeQuery(lReqIdBuff.toString());

			if (lRst.next()) {
				lEsclnId = lRst.getInt(1);
			}

			if (mLog.isDebugEnabled())
				mLog.debug("lEsclnId: " + lEsclnId);

		} catch (SQLException e) {
			mLog.fatal("Exception in generating reqid", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;

		} catch (Exception e) {
			mLog.fatal("Exception in generating Escalationid", e);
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

		return lEsclnId;
	}

	/**
	 * Returns the next value of OW_AUDITSEQUENCE, or 0 if no row comes back.
	 */
	@Override
	protected int getNextAuditSeqenceId(Connection pConn) throws OWException,OWFatalException {

		ResultSet lRst = null;
		Statement stmt = null;
		int lAuditId = 0;

		try {
			StringBuffer lReqIdBuff = new StringBuffer();
			lReqIdBuff = lReqIdBuff.append("select ");
			lReqIdBuff = lReqIdBuff.append("OW_AUDITSEQUENCE.nextval from dual");
			stmt = pConn.createStatement();
			if (mLog.isDebugEnabled())
				mLog.debug("Query for auditid: " + lReqIdBuff.toString());
			lRst = stmt.executeQuery(lReqIdBuff.toString());

			if (lRst.next()) {
				lAuditId = lRst.getInt(1);
			}

			if (mLog.isDebugEnabled())
				mLog.debug("auditid: " + lAuditId);

		} catch (SQLException e) {
			mLog.fatal("Exception in generating auditid", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;

		} catch (Exception e) {
			mLog.fatal("Exception in generatind auditid", e);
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

		return lAuditId;
	}

	/**
	 * Same query as the entity overload, but a missing row yields "" instead of an exception.
	 * Callers must handle the empty result.
	 */
	protected String getRequestAction(Connection pConn, int pReqID) throws OWException,OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside NOTIFICATION store getRequestAction");
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		String lAction = "";


		StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append(" ACTION ");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append("OW_ESCALATIONS_WORK");
		lSqlQuery.append(" WHERE REQID=?");

		if (mLog.isDebugEnabled())
			mLog.debug("getRequestAction Query:" + lSqlQuery.toString());

		try {
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, pReqID);
			lRst = stmt.executeQuery();

			if (lRst.next()) {
				lAction = lRst.getString(1);
			}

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
	 * Publishes the work row for the REQID into OW_ESCALATIONS, stamping the entity's checker and
	 * SYSDATE. No rows are inserted when the work row is missing.
	 */
	@Override
	protected void insertRecord(Connection pConn, IEntity pEntity)throws OWException,OWFatalException {
		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Statement stmt = null;
		int lEsclnId = 0;
		Notification_Entity lNotifyEntity = (Notification_Entity) pEntity;

		if (mLog.isDebugEnabled())
			mLog.debug("Inside store insertRecord");

		try {
			// The escalation id comes from the notification code, not from a sequence. The same
			// code always gives the same id.
			lEsclnId = getSlaIdHashCode(lNotifyEntity.getNotificationCode());
			if (mLog.isDebugEnabled())
				mLog.debug("lEsclnId: " + lEsclnId);

			StringBuffer lStrBuff = new StringBuffer();
			lStrBuff.append("insert into ");
			lStrBuff.append("OW_ESCALATIONS");
			lStrBuff.append(" (ESCALATIONID" + ", "
							+ "PROCESSID, "
							+ "TASKID, QUEUEID, ITEMTYPEID, MESSAGEFORMATID, TEMPLATE, ONACTION, "
							+ "ACTIONDATA, HOLIDAYINCL, TOUSERS, CC, BCC, ADDRESS, MAKERID, "
							+ "MAKERDATE, CHECKERID, CHECKERDATE, SUBJECT, MESSAGEBODY, "
							+ "IMPLEMENTATIONCLASS, ADDITIONALPARAMETERS, LABEL1, GROUPEMAIL " + ", ESCALATIONLEVEL ,NOTIFICATION_CODE )");

			lStrBuff.append("SELECT ? ");
			lStrBuff.append(", PROCESSID, "
							+ "TASKID, QUEUEID, ITEMTYPEID, MESSAGEFORMATID, TEMPLATE, ONACTION, "
							+ "ACTIONDATA, HOLIDAYINCL, TOUSERS, CC, BCC, ADDRESS, MAKERID, MAKERDATE, ");
			lStrBuff.append("?, SYSDATE ," );
			lStrBuff.append(" SUBJECT, "
							+ "MESSAGEBODY, IMPLEMENTATIONCLASS, "
							+ "ADDITIONALPARAMETERS, LABEL1, GROUPEMAIL " + ", ESCALATIONLEVEL , NOTIFICATION_CODE ");
			lStrBuff.append(" FROM ");
			lStrBuff.append("OW_ESCALATIONS_WORK WHERE REQID=?");

			if (mLog.isDebugEnabled())
				mLog.debug("Query in insertRecord :" + lStrBuff.toString());

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			// Bind order: 1 escalation id, 2 checker, 3 REQID for the WHERE clause.
			lPrepareStatement.setInt(1, lEsclnId);
			lPrepareStatement.setString(2, lNotifyEntity.getCheckerID());
			lPrepareStatement.setInt(3, lNotifyEntity.getReqID());
			lPrepareStatement.executeUpdate();

			lPrepareStatement.close();

			if (mLog.isDebugEnabled())
				mLog.debug("Complete Insert into OW_ESCALATIONS  Table ");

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
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}

	}

}
