/*
 * Stores and reads user or role entitlements in two sets of tables: work tables keyed by REQID
 * hold "unauth", "draft" and "rework" requests, and master tables keyed by RECORDID hold
 * authorized records. Each entitlement is a header row plus queue rights rows plus work item
 * creation rights rows. The insert helpers pick the work or master table from the status string,
 * so insertIntoRequestTable writes a request under a new request id while insertRecord writes the
 * authorized copy under a record id, and updateRecord reloads the request, deletes the master rows
 * and inserts them again. The view methods read the header back, turn stored comma separated
 * button ids into Button_Entity lists and merge saved creation rights into the full list of
 * creation options. The getTreeData overloads and getUserData chain the process, task, queue,
 * product and doc type stores on the caller's Connection to build menu trees or id lists; no
 * method here commits or rolls back that Connection.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.Button_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.WFEntitlements_Entity;
import com.ixleto.workflow.entity.WFQueueEntitlement_Entity;
import com.ixleto.workflow.entity.WFUserEntitlement_Entity;
import com.ixleto.workflow.entity.WFWorkItemEntitlement_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;
import com.ixleto.workflow.tools.WFMenuCollection;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Overrides the Base_Store hooks for one entitlement type. Most methods cast the incoming IEntity
 * to WFUserEntitlement_Entity, so another entity type fails with a ClassCastException; where the
 * cast sits inside a try block it is wrapped as WF-10001.
 */
public class WFEntitlement_Store extends Base_Store implements IStore {

	/**
	 * One logger shared by every instance; debug text is only built after an isDebugEnabled check,
	 * so the string concatenation costs nothing when debug is off.
	 */
	private static WFLogger mLog = WFLogger.getInstance(WFEntitlement_Store.class.getName());

	/**
	 * Deletes an authorized entitlement in two steps: it reads the RECORDID that the work row for
	 * the entity's REQID points to, then deletes the rights rows, the creation rights rows and
	 * finally the master header for that RECORDID.
	 */
	@Override
	protected void deleteRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering deleteRecord - WFEntitlement_Store");
		// Stays 0 when no work row matches the REQID, and the three deletes then run with
		// RECORDID=0.
		int lRecordId = 0;
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreStatement = null;
		ResultSet lRst = null;
		WFUserEntitlement_Entity lEntitlementsEntity = (WFUserEntitlement_Entity) pEntity;
		try {
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT RECORDID FROM " + mWFSchema
					+ "OW_USER_ENTITLEMENT_WORK WHERE REQID=?");
			lPreStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreStatement.setInt(1, lEntitlementsEntity.getReqID());
			lRst = lPreStatement.executeQuery();
			// Only the first matching work row is read; any further rows with the same REQID are
			// ignored.
			if (lRst.next()) {
				lRecordId = lRst.getInt(1);
			}
			// Closing the statement also closes its ResultSet under JDBC rules, so lRst is only
			// nulled and never closed on its own.
			DBResourceUtil.closeResource(lPreStatement);
			lSqlQuery = null;
			lPreStatement = null;
			lRst = null;
			if (mLog.isDebugEnabled())
				mLog.debug("RecordId  is " + lRecordId);

			// The child rights tables are cleared before the master header row, and all three
			// deletes use the same lRecordId read above.
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("DELETE FROM " + mWFSchema
					+ "OW_USER_RIGHTS WHERE RECORDID=?");
			if (mLog.isDebugEnabled())
				mLog
						.debug("Delete Query for OW_USER_RIGHTS in deleteRecord :"
								+ lSqlQuery.toString());
			lPreStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreStatement.setInt(1, lRecordId);
			// The affected row count is not checked, so deleting rows that are already gone counts
			// as success.
			lPreStatement.executeUpdate();
			DBResourceUtil.closeResource(lPreStatement);
			lSqlQuery = null;
			lPreStatement = null;

			lSqlQuery = new StringBuffer();
			lSqlQuery.append("DELETE FROM " + mWFSchema
					+ "OW_WORKITEM_CREATION_RIGHTS WHERE RECORDID=?");
			if (mLog.isDebugEnabled())
				mLog
						.debug("Delete Query for OW_WORKITEM_CREATION_RIGHTS in deleteRecord :"
								+ lSqlQuery.toString());
			lPreStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreStatement.setInt(1, lRecordId);
			lPreStatement.executeUpdate();
			DBResourceUtil.closeResource(lPreStatement);
			lSqlQuery = null;
			lPreStatement = null;

			lSqlQuery = new StringBuffer();
			lSqlQuery.append("DELETE FROM " + mWFSchema
					+ "OW_USER_ENTITLEMENT_MASTER WHERE RECORDID=?");
			if (mLog.isDebugEnabled())
				mLog
						.debug("Delete Query for OW_USER_RIGHTS in deleteRecord :"
								+ lSqlQuery.toString());
			lPreStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreStatement.setInt(1, lRecordId);
			lPreStatement.executeUpdate();
			DBResourceUtil.closeResource(lPreStatement);
			lSqlQuery = null;
			lPreStatement = null;
		} catch (SQLException e) {
			mLog.fatal(
					"Exception in WFEntitlement_Store - deleteRecord  ", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal(
					"Exception in WFEntitlement_Store - deleteRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			// Each statement in the try block is closed and then nulled right away, so this close
			// only handles a statement left open when an exception cut the sequence short.
			DBResourceUtil.closeResource(lPreStatement);
			lPreStatement = null;
		}
	}

	/**
	 * The status, user type and user name arguments are ignored; the whole delete is left to
	 * deleteFromRequestTable for the entity's REQID.
	 */
	@Override
	public void doUnAuthDelete(Connection pConn, IEntity pEntity,
			String pStatus, String pUserType, String pUserName)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside doUnAuthDelete");
		deleteFromRequestTable(pConn, pEntity);
		if (mLog.isDebugEnabled())
			mLog.debug("Leaving doUnAuthDelete");
	}

	/**
	 * Removes every work row for the entity's REQID: queue rights first, then creation rights,
	 * then the header. The same REQID is bound to all three deletes, and a REQID with no rows
	 * makes three deletes of zero rows with no error.
	 */
	@Override
	protected void deleteFromRequestTable(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering deleteRecord - WFEntitlement_Store");
		int lReqId = 0;
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreStatement = null;
		WFUserEntitlement_Entity lWFUserEntitlement_Entity = (WFUserEntitlement_Entity) pEntity;

		try {
			lReqId = lWFUserEntitlement_Entity.getReqID();

			if (mLog.isDebugEnabled())
				mLog.debug("Reqid  is " + lReqId);

			// The rights rows go before the header so that the header of a request is only removed
			// after its child rows are gone.
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("DELETE FROM " + mWFSchema
					+ "OW_USER_RIGHTS_WORK WHERE REQID=?");
			if (mLog.isDebugEnabled())
				mLog
						.debug("Delete Query for OW_USER_RIGHTS in deleteRecord :"
								+ lSqlQuery.toString());
			lPreStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreStatement.setInt(1, lReqId);
			lPreStatement.executeUpdate();
			DBResourceUtil.closeResource(lPreStatement);
			lSqlQuery = null;
			lPreStatement = null;

			lSqlQuery = new StringBuffer();
			lSqlQuery.append("DELETE FROM " + mWFSchema
					+ "OW_WORKITEM_CREAT_RITS_WORK WHERE REQID=?");
			if (mLog.isDebugEnabled())
				mLog
						.debug("Delete Query for OW_WORKITEM_CREATION_RIGHTS in deleteRecord :"
								+ lSqlQuery.toString());
			lPreStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreStatement.setInt(1, lReqId);
			lPreStatement.executeUpdate();
			DBResourceUtil.closeResource(lPreStatement);
			lSqlQuery = null;
			lPreStatement = null;

			lSqlQuery = new StringBuffer();
			lSqlQuery.append("DELETE FROM " + mWFSchema
					+ "OW_USER_ENTITLEMENT_WORK WHERE REQID=?");
			if (mLog.isDebugEnabled())
				mLog
						.debug("Delete Query for OW_USER_RIGHTS in deleteRecord :"
								+ lSqlQuery.toString());
			lPreStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreStatement.setInt(1, lReqId);
			lPreStatement.executeUpdate();
			DBResourceUtil.closeResource(lPreStatement);
			lSqlQuery = null;
			lPreStatement = null;
		} catch (SQLException e) {
			mLog
					.fatal(
							"Exception in WFEntitlement_Store - deleteFromRequestTable  ",
							e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal(
					"Exception in WFEntitlement_Store - deleteFromRequestTable",
					e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lPreStatement);
			lPreStatement = null;
		}
	}

	/**
	 * This method is used to fetch the user entitlement details of Auth records
	 * 
	 * @param pConn
	 *            Connection Object (Java.sql.connection)
	 * @param pEntity
	 *            IEntity Object (org.workflow.entity)
	 * @return IEntity Object
	 * @throws OWFatalException
	 *             on any fatal error
	 */
	@Override
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering getAuthViewData - WFEntitlement_Store");
		IEntity lEntity = getRequestViewData(pConn, pEntity, "auth");
		if (mLog.isDebugEnabled())
			mLog.debug("Leaving WFEntitlement_Store - getAuthViewData");
		return lEntity;
	}

	/**
	 * This method is used to insert the record into audit table
	 * 
	 * @param pConn
	 *            Connection Object (Java.sql.connection)
	 * @param pEntity
	 *            IEntity Object (org.workflow.entity)
	 * @param pAction
	 *            Action that has to be performed
	 * @param pStatus
	 *            Type of the Entitlement Entity
	 * @throws OWFatalException
	 *             on any fatal error
	 */
	@Override
	protected void insertIntoAuditTable(Connection pConn, IEntity pEntity,
			String pAction, String pStatus) throws OWException,
			OWFatalException {
		if (mLog.isDebugEnabled())
			mLog
					.debug("Inside insertIntoAuditTable - WFEntitlement_Store Action: "
							+ pAction + " Status: " + pStatus);

		StringBuffer lStringBuffer = null;
		PreparedStatement pPrepareStatement = null;
		boolean executeBatchFlag = false;
		String lDBTable = null;
		int lAuditId = 0;
		int lReqId = 0;
		// The authorizer time is read once before any insert, so every history row written here
		// carries the same AUTHORIZER_DATE.
		Timestamp lCheckerDate = getTransactionTime();
		WFUserEntitlement_Entity pEntitlementsEntity = (WFUserEntitlement_Entity) pEntity;

		try {
			// Get the sequence Id for Audit table iteration
			lAuditId = getNextAuditSeqenceId(pConn);

			// Insert into OW_USER_ENTITLEMENT_HISTORY table
			lDBTable = "OW_USER_ENTITLEMENT_HISTORY";
			lStringBuffer = new StringBuffer();
			lStringBuffer.append("insert into ");
			lStringBuffer.append(mWFSchema);
			lStringBuffer.append(lDBTable);
			lStringBuffer.append(" (AUDITID,REQID,RECORDID,USERID,ROLEID,"
					+ "ENTITY_CODE,COUNTRY_CODE,LOCATION_CODE,BRANCH_CODE,ACTION,STATUS,MAKERID,MAKER_DATE,AUTHORIZER_ID,AUTHORIZER_DATE) ");
			lStringBuffer.append(" VALUES( ");
			lStringBuffer.append("?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			pPrepareStatement = pConn.prepareStatement(lStringBuffer
					.toString());

			pPrepareStatement.setInt(1, lAuditId);
			pPrepareStatement.setInt(2, pEntitlementsEntity.getReqID());
			pPrepareStatement.setInt(3, pEntitlementsEntity.getRecordId());
			pPrepareStatement.setString(4, pEntitlementsEntity.getUserId());
			pPrepareStatement.setInt(5, pEntitlementsEntity.getRoleId());
			pPrepareStatement
					.setString(6, pEntitlementsEntity.getEntityCode());
			pPrepareStatement.setString(7, pEntitlementsEntity
					.getCountryCode());
			pPrepareStatement.setString(8, pEntitlementsEntity
					.getLocationCode());
			pPrepareStatement.setString(9, pEntitlementsEntity
					.getBranchCode());
			// ACTION and STATUS come from the caller's arguments, not from the entity, so the same
			// entity can be audited under different actions.
			pPrepareStatement.setString(10, pAction);
			pPrepareStatement.setString(11, pStatus);
			pPrepareStatement.setString(12, pEntitlementsEntity.getMakerID());
			// MAKER_DATE keeps the entity's own date, while AUTHORIZER_DATE uses the transaction
			// time taken at the start of this method.
			pPrepareStatement
					.setDate(13, pEntitlementsEntity.getMakerDate());
			pPrepareStatement.setString(14, pEntitlementsEntity
					.getCheckerID());
			pPrepareStatement.setTimestamp(15, lCheckerDate);
			pPrepareStatement.executeUpdate();

			// Insert into OW_USER_RIGHTS_HISTORY table
			lDBTable = "OW_USER_RIGHTS_HISTORY";
			lStringBuffer = new StringBuffer();
			lStringBuffer.append("insert into ");
			lStringBuffer.append(mWFSchema);
			lStringBuffer.append(lDBTable);
			lStringBuffer.append(" (AUDITID,REQID,RECORDID,QUEUEID,FILTERID,ENTITLEMENT_ACTIONS,VIEW_RIGHTS,EDIT_RIGHTS,PUBLIC_TEMPLATE_RIGHTS,PROCESSID,TASKID) ");
			lStringBuffer.append(" VALUES( ");
			lStringBuffer.append("?,?,?,?,?,?,?,?,?,?,?)");

			// The header statement is closed before the variable is reused for the queue rights
			// insert, so only the last statement is left for the finally block.
			DBResourceUtil.closeResource(pPrepareStatement);
			pPrepareStatement = pConn.prepareStatement(lStringBuffer
					.toString());
			// The list is raw, so each element is cast to WFQueueEntitlement_Entity; a null list
			// stops here with a NullPointerException that is wrapped as WF-10001.
			List lQueueList = pEntitlementsEntity.getQueueEntitiesList();
			for (int index = 0; index < lQueueList.size(); index++) {
				WFQueueEntitlement_Entity lWFQueueEntitlement_Entity = (WFQueueEntitlement_Entity) lQueueList
						.get(index);
				pPrepareStatement.setInt(1, lAuditId);
				pPrepareStatement.setInt(2, pEntitlementsEntity.getReqID());
				pPrepareStatement.setInt(3, pEntitlementsEntity.getRecordId());
				pPrepareStatement.setInt(4, lWFQueueEntitlement_Entity
						.getQueueId());
				pPrepareStatement.setInt(5, lWFQueueEntitlement_Entity
						.getFilterId());
				// A null button list is stored as SQL NULL; a non-null list is turned into the
				// comma separated ids of its checked buttons, for example "3,7", or "" when none
				// is checked.
				pPrepareStatement
						.setString(
								6,
								(lWFQueueEntitlement_Entity.getActionButtons() != null ? getEntitlementActions(lWFQueueEntitlement_Entity
										.getActionButtons())
										: null));
				pPrepareStatement.setString(7, lWFQueueEntitlement_Entity
						.getViewRights());
				pPrepareStatement.setString(8, lWFQueueEntitlement_Entity
						.getEditRights());
				pPrepareStatement.setString(9, lWFQueueEntitlement_Entity
						.getPublicTemplateRights());
				pPrepareStatement.setInt(10, lWFQueueEntitlement_Entity
						.getProcessId());
				pPrepareStatement.setInt(11, lWFQueueEntitlement_Entity
						.getTaskId());
				// Rows are batched and sent in one executeBatch call instead of one round trip per
				// queue right.
				pPrepareStatement.addBatch();
				executeBatchFlag = true;
			}
			// executeBatch is only called once at least one row has been added.
			if (executeBatchFlag) {
				pPrepareStatement.executeBatch();
			}

			// Insert into OW_WORKITEM_CREAT_RITS_HIST table
			lDBTable = "OW_WORKITEM_CREAT_RITS_HIST";
			lStringBuffer = new StringBuffer();
			lStringBuffer.append("insert into ");
			lStringBuffer.append(mWFSchema);
			lStringBuffer.append(lDBTable);
			lStringBuffer.append(" (AUDITID,REQID,RECORDID,ITEMTYPEID,PROCESSID,PUBLIC_TEMPLATE_RIGHTS) ");
			lStringBuffer.append(" VALUES( ");
			lStringBuffer.append("?,?,?,?,?,?)");

			DBResourceUtil.closeResource(pPrepareStatement);
			pPrepareStatement = pConn.prepareStatement(lStringBuffer
					.toString());
			List<WFWorkItemEntitlement_Entity> lWorkitemCreationList = pEntitlementsEntity
					.getWidcreateEntitiesList();
			// Only entries whose WorkitemRights is exactly "Y" are written; null entries, null
			// flags and any other value (including lower case "y") are skipped, so a missing row
			// means no creation right.
			for (WFWorkItemEntitlement_Entity lWFWorkItemEntitlement_Entity : lWorkitemCreationList) {
				if (lWFWorkItemEntitlement_Entity != null
						&& lWFWorkItemEntitlement_Entity.getWorkitemRights() != null
						&& lWFWorkItemEntitlement_Entity.getWorkitemRights()
								.equals("Y")) {
					pPrepareStatement.setInt(1, lAuditId);
					pPrepareStatement.setInt(2, pEntitlementsEntity.getReqID());
					pPrepareStatement
							.setInt(3, pEntitlementsEntity.getRecordId());
					pPrepareStatement
							.setInt(4, lWFWorkItemEntitlement_Entity
									.getItemTypeId());
					pPrepareStatement.setInt(5, lWFWorkItemEntitlement_Entity
							.getProcessId());
					pPrepareStatement
							.setString(
									6,
									lWFWorkItemEntitlement_Entity
											.getPublicTemplateRights());
					pPrepareStatement.addBatch();
					executeBatchFlag = true;
				}
			}
			if (executeBatchFlag) {
				pPrepareStatement.executeBatch();
			}

		} catch (OWFatalException e) {
			throw e;
		} catch (SQLException e) {
			mLog
					.fatal(
							"Exception in insertIntoAuditTable - WFEntitlement_Store",
							e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog
					.fatal(
							"Exception in insertIntoAuditTable - WFEntitlement_Store",
							e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			// Closes whichever statement was prepared last; the earlier ones were closed before
			// the variable was reassigned.
			DBResourceUtil.closeResource(pPrepareStatement);
			pPrepareStatement = null;
		}
	}

	/**
	 * This method is used to insert the record into relationship tables(below
	 * are the tables)
	 * <ol>
	 * <li>OW_USER_ENTITLEMENT_MASTER</li>
	 * <li>OW_USER_ENTITLEMENT_WORK</li>
	 * <li>OW_USER_RIGHTS</li>
	 * <li>OW_USER_RIGHTS_WORK</li>
	 * <li>OW_WORKITEM_CREATION_RIGHTS</li>
	 * <li>OW_WORKITEM_CREAT_RITS_WORK</li>
	 * </ol>
	 * 
	 * @param pConn
	 *            Connection Object (Java.sql.connection)
	 * @param pEntity
	 *            IEntity Object (org.workflow.entity)
	 * @param pAction
	 *            Action that has to be performed
	 * @param pStatus
	 *            Type of the Entitlement Entity Auth/Unuth
	 * @throws OWFatalException
	 *             on any fatal error
	 */
	@Override
	protected void insertIntoRequestTable(Connection pConn, IEntity pEntity,
			String pAction, String pStatus) throws OWException,
			OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside insertIntoRequestTable - WFEntitlement_Store");
		// Java passes references by value, so the helpers assign their own statements to their
		// parameter and this local stays null; each helper prepares and closes its own statement,
		// and the finally block has nothing to close.
		PreparedStatement lPrepareStatement = null;
		WFUserEntitlement_Entity lWFUserEntitlement_Entity = (WFUserEntitlement_Entity) pEntity;
		int lReqId = 0;
		try {
			// The same lReqId is passed to all three helpers so that the header and child rows
			// share one REQID.
			lReqId = getNextRequestSeqenceID(pConn);
			insertIntoUserEntitlementDBTable(pConn, lPrepareStatement,
					lWFUserEntitlement_Entity, pAction, pStatus, lReqId);
			insertIntoUserRightsDBTable(pConn, lPrepareStatement,
					lWFUserEntitlement_Entity, pAction, pStatus, lReqId);
			insertIntoWorkitemCreationRightsDBTable(pConn, lPrepareStatement,
					lWFUserEntitlement_Entity, pAction, pStatus, lReqId);
			// Setting the id last means a caller only sees the new REQID when all three inserts
			// succeeded.
			lWFUserEntitlement_Entity.setReqID(lReqId);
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
			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement = null;
		}
	}

	/**
	 * This method is used to insert the record into relationship table
	 * <b>OW_USER_ENTITLEMENT_WORK</b> (unauth/draft) or
	 * <b>OW_USER_ENTITLEMENT_MASTER</b>
	 * 
	 * @param pConn
	 *            Connection Object (Java.sql.connection)
	 * @param pPrepareStatement
	 *            PreparedStatement Object (Java.sql.PreparedStatement)
	 * @param pEntitlementsEntity
	 *            WFUserEntitlement_Entity Object
	 *            (com.ixleto.workflow.entity. WFUserEntitlement_Entity)
	 * @param pAction
	 *            Action that has to be performed
	 * @param pStatus
	 *            Type of the Entitlement Entity Auth/Unuth
	 * @param pId
	 *            request id for the work table, record id for the master
	 *            table
	 * @throws SQLException
	 *             on any database error
	 */
	private void insertIntoUserEntitlementDBTable(Connection pConn,
			PreparedStatement pPrepareStatement,
			WFUserEntitlement_Entity pEntitlementsEntity, String pAction,
			String pStatus, int pId) throws SQLException {
		String lDBTable = null;
		StringBuffer lStringBuffer = null;
		// The comparison is case-sensitive: "Draft" or "AUTH" both fall through to the master
		// table, as does a null status.
		if ((pStatus != null)
				&& ((pStatus.equals("unauth")) || (pStatus.equals("draft")))) {
			lDBTable = "OW_USER_ENTITLEMENT_WORK";
			lStringBuffer = new StringBuffer();
			lStringBuffer.append("insert into ");
			lStringBuffer.append(mWFSchema);
			lStringBuffer.append(lDBTable);
			lStringBuffer.append("(REQID,RECORDID,USERID,ROLEID,"
					+ "ENTITY_CODE,COUNTRY_CODE,"
					+ "LOCATION_CODE,BRANCH_CODE,"
					+ "ACTION,STATUS,MAKERID,MAKER_DATE) ");
			lStringBuffer.append(" VALUES( ");
			// Eleven placeholders bind REQID through MAKERID; MAKER_DATE is filled by sysdate, so
			// the twelve listed columns and the values line up.
			lStringBuffer.append("?,?,?,?,?,?,?,?,?,?,?,sysdate)");

			pPrepareStatement = pConn.prepareStatement(lStringBuffer
					.toString());
			// In the work table pId is the request id, while the RECORDID column keeps whatever
			// record id the entity already carries, 0 for a new entitlement.
			pPrepareStatement.setInt(1, pId);
			pPrepareStatement.setInt(2, pEntitlementsEntity.getRecordId());
			pPrepareStatement.setString(3, pEntitlementsEntity.getUserId());
			pPrepareStatement.setInt(4, pEntitlementsEntity.getRoleId());
			pPrepareStatement
					.setString(5, pEntitlementsEntity.getEntityCode());
			pPrepareStatement.setString(6, pEntitlementsEntity
					.getCountryCode());
			pPrepareStatement.setString(7, pEntitlementsEntity
					.getLocationCode());
			pPrepareStatement.setString(8, pEntitlementsEntity
					.getBranchCode());
			// ACTION and STATUS are only stored in the work table; the master table has no such
			// columns, so pAction is not used on that branch.
			pPrepareStatement.setString(9, pAction);
			pPrepareStatement.setString(10, pStatus);
			pPrepareStatement.setString(11, pEntitlementsEntity.getMakerID());
		} else {
			lDBTable = "OW_USER_ENTITLEMENT_MASTER";

			lStringBuffer = new StringBuffer();
			lStringBuffer.append("insert into ");
			lStringBuffer.append(mWFSchema);
			lStringBuffer.append(lDBTable);
			lStringBuffer.append(" (RECORDID,USERID,ROLEID,"
					+ "ENTITY_CODE,COUNTRY_CODE,"
					+ "LOCATION_CODE,BRANCH_CODE,"
					+ "MAKERID,MAKER_DATE,"
					+ "AUTHORIZER_ID,AUTHORIZER_DATE) ");
			lStringBuffer.append(" VALUES( ");
			// Nine placeholders plus two sysdate values fill the eleven master columns: MAKER_DATE
			// and AUTHORIZER_DATE both take the database time of the insert.
			lStringBuffer.append("?,?,?,?,?,?,?,?,sysdate,?,sysdate)");
			if (mLog.isDebugEnabled())
				mLog.debug("Query in insertIntoRequestTable"
						+ lStringBuffer.toString());
			pPrepareStatement = pConn.prepareStatement(lStringBuffer
					.toString());
			// In the master table pId is the record id itself.
			pPrepareStatement.setInt(1, pId);
			pPrepareStatement.setString(2, pEntitlementsEntity.getUserId());
			pPrepareStatement.setInt(3, pEntitlementsEntity.getRoleId());
			pPrepareStatement
					.setString(4, pEntitlementsEntity.getEntityCode());
			pPrepareStatement.setString(5, pEntitlementsEntity
					.getCountryCode());
			pPrepareStatement.setString(6, pEntitlementsEntity
					.getLocationCode());
			pPrepareStatement.setString(7, pEntitlementsEntity
					.getBranchCode());
			pPrepareStatement.setString(8, pEntitlementsEntity.getMakerID());
			pPrepareStatement
					.setString(9, pEntitlementsEntity.getCheckerID());
		}
		// Exactly one row is inserted on either branch; the statement prepared on the chosen
		// branch is executed and then closed here.
		pPrepareStatement.executeUpdate();
		DBResourceUtil.closeResource(pPrepareStatement);
	}

	/**
	 * This method is used to insert the record into relationship table
	 * <b>OW_USER_RIGHTS_WORK</b> (unauth/draft) or <b>OW_USER_RIGHTS</b>
	 * 
	 * @param pConn
	 *            Connection Object (Java.sql.connection)
	 * @param pPrepareStatement
	 *            PreparedStatement Object (Java.sql.PreparedStatement)
	 * @param pEntitlementsEntity
	 *            WFUserEntitlement_Entity Object
	 *            (com.ixleto.workflow.entity.WFUserEntitlement_Entity )
	 * @param pAction
	 *            Action that has to be performed
	 * @param pStatus
	 *            Type of the Entitlement Entity Auth/Unuth
	 * @param pId
	 *            request id for the work table, record id for the master
	 *            table
	 * @throws SQLException
	 *             on any database error
	 */
	private void insertIntoUserRightsDBTable(Connection pConn,
			PreparedStatement pPrepareStatement,
			WFUserEntitlement_Entity pEntitlementsEntity, String pAction,
			String pStatus, int pId) throws SQLException {
		String lDBTable = null;
		StringBuffer lStringBuffer = null;
		// Set to true by the first added row, so executeBatch runs only when the list had at least
		// one entry.
		boolean executeBatchFlag = false;
		if ((pStatus != null)
				&& ((pStatus.equals("unauth")) || (pStatus.equals("draft")))) {
			lDBTable = "OW_USER_RIGHTS_WORK";
			lStringBuffer = new StringBuffer();
			lStringBuffer.append("insert into ");
			lStringBuffer.append(mWFSchema);
			lStringBuffer.append(lDBTable);
			lStringBuffer.append("(REQID,RECORDID,QUEUEID,FILTERID,"
					+ "ENTITLEMENT_ACTIONS,VIEW_RIGHTS,EDIT_RIGHTS,PUBLIC_TEMPLATE_RIGHTS,ACTIVE,PROCESSID,TASKID) ");
			lStringBuffer.append(" VALUES( ");
			lStringBuffer.append("?,?,?,?,?,?,?,?,?,?,?)");

			pPrepareStatement = pConn.prepareStatement(lStringBuffer
					.toString());
			List<WFQueueEntitlement_Entity> lQueueList = pEntitlementsEntity
					.getQueueEntitiesList();
			for (WFQueueEntitlement_Entity lWFQueueEntitlement_Entity : lQueueList) {
				// The work table also copies the entity's RECORDID into each row, so a request for
				// an existing record keeps the link to it; the master table has no REQID column.
				pPrepareStatement.setInt(1, pId);
				pPrepareStatement.setInt(2, pEntitlementsEntity.getRecordId());
				pPrepareStatement.setInt(3, lWFQueueEntitlement_Entity
						.getQueueId());
				pPrepareStatement.setInt(4, lWFQueueEntitlement_Entity
						.getFilterId());
				// A null button list becomes NULL in ENTITLEMENT_ACTIONS; otherwise the checked
				// button ids are joined, for example buttons 3 (checked), 5 (unchecked), 7
				// (checked) give "3,7".
				pPrepareStatement
						.setString(
								5,
								(lWFQueueEntitlement_Entity.getActionButtons() != null ? getEntitlementActions(lWFQueueEntitlement_Entity
										.getActionButtons())
										: null));
				pPrepareStatement.setString(6, lWFQueueEntitlement_Entity
						.getViewRights());
				pPrepareStatement.setString(7, lWFQueueEntitlement_Entity
						.getEditRights());
				pPrepareStatement.setString(8, lWFQueueEntitlement_Entity
						.getPublicTemplateRights());
				// Every inserted rights row is marked ACTIVE=1.
				pPrepareStatement.setInt(9, 1);
				pPrepareStatement.setInt(10, lWFQueueEntitlement_Entity
						.getProcessId());
				pPrepareStatement.setInt(11, lWFQueueEntitlement_Entity
						.getTaskId());
				pPrepareStatement.addBatch();
				executeBatchFlag = true;
			}
		} else {
			lDBTable = "OW_USER_RIGHTS";

			lStringBuffer = new StringBuffer();
			lStringBuffer.append("insert into ");
			lStringBuffer.append(mWFSchema);
			lStringBuffer.append(lDBTable);
			lStringBuffer.append("(RECORDID,QUEUEID,FILTERID,"
					+ "ENTITLEMENT_ACTIONS,VIEW_RIGHTS,EDIT_RIGHTS,PUBLIC_TEMPLATE_RIGHTS,ACTIVE,PROCESSID,TASKID) ");
			lStringBuffer.append(" VALUES( ");
			lStringBuffer.append("?,?,?,?,?,?,?,?,?,?)");
			pPrepareStatement = pConn.prepareStatement(lStringBuffer
					.toString());
			List<WFQueueEntitlement_Entity> lQueueList = pEntitlementsEntity
					.getQueueEntitiesList();
			// Same row layout as the work branch without REQID, so every bind index here is one
			// lower than its work counterpart.
			for (WFQueueEntitlement_Entity lWFQueueEntitlement_Entity : lQueueList) {
				pPrepareStatement.setInt(1, pId);
				pPrepareStatement.setInt(2, lWFQueueEntitlement_Entity
						.getQueueId());
				pPrepareStatement.setInt(3, lWFQueueEntitlement_Entity
						.getFilterId());
				pPrepareStatement
						.setString(
								4,
								(lWFQueueEntitlement_Entity.getActionButtons() != null ? getEntitlementActions(lWFQueueEntitlement_Entity
										.getActionButtons())
										: null));
				pPrepareStatement.setString(5, lWFQueueEntitlement_Entity
						.getViewRights());
				pPrepareStatement.setString(6, lWFQueueEntitlement_Entity
						.getEditRights());
				pPrepareStatement.setString(7, lWFQueueEntitlement_Entity
						.getPublicTemplateRights());
				pPrepareStatement.setInt(8, 1);
				pPrepareStatement.setInt(9, lWFQueueEntitlement_Entity
						.getProcessId());
				pPrepareStatement.setInt(10, lWFQueueEntitlement_Entity
						.getTaskId());
				pPrepareStatement.addBatch();
				executeBatchFlag = true;
			}
		}
		// executeBatch is skipped when no row was added, which happens when the queue list is
		// empty.
		if (executeBatchFlag) {
			pPrepareStatement.executeBatch();
		}
		DBResourceUtil.closeResource(pPrepareStatement);
	}

	/**
	 * This method is used to insert the record into relationship table
	 * <b>OW_WORKITEM_CREAT_RITS_WORK</b> (unauth/draft) or
	 * <b>OW_WORKITEM_CREATION_RIGHTS</b>
	 * 
	 * @param pConn
	 *            Connection Object (Java.sql.connection)
	 * @param pPrepareStatement
	 *            PreparedStatement Object (Java.sql.PreparedStatement)
	 * @param pEntitlementsEntity
	 *            WFUserEntitlement_Entity Object
	 *            (com.ixleto.workflow.entity.WFUserEntitlement_Entity)
	 * @param pAction
	 *            Action that has to be performed
	 * @param pStatus
	 *            Type of the Entitlement Entity Auth/Unuth
	 * @param pId
	 *            request id for the work table, record id for the master
	 *            table
	 * @throws SQLException
	 *             on any database error
	 */
	private void insertIntoWorkitemCreationRightsDBTable(Connection pConn,
			PreparedStatement pPrepareStatement,
			WFUserEntitlement_Entity pEntitlementsEntity, String pAction,
			String pStatus, int pId) throws SQLException {
		String lDBTable = null;
		StringBuffer lStringBuffer = null;
		boolean executeBatchFlag = false;
		if ((pStatus != null)
				&& ((pStatus.equals("unauth")) || (pStatus.equals("draft")))) {
			lDBTable = "OW_WORKITEM_CREAT_RITS_WORK";
			lStringBuffer = new StringBuffer();
			lStringBuffer.append("insert into ");
			lStringBuffer.append(mWFSchema);
			lStringBuffer.append(lDBTable);
			lStringBuffer
					.append(" (REQID,RECORDID,ITEMTYPEID,PROCESSID,PUBLIC_TEMPLATE_RIGHTS) ");
			lStringBuffer.append(" VALUES( ");
			lStringBuffer.append("?,?,?,?,?)");

			pPrepareStatement = pConn.prepareStatement(lStringBuffer
					.toString());
			List<WFWorkItemEntitlement_Entity> lWorkitemCreationList = pEntitlementsEntity
					.getWidcreateEntitiesList();
			for (WFWorkItemEntitlement_Entity lWFWorkItemEntitlement_Entity : lWorkitemCreationList) {
				// Null entries and entries whose flag is null or not exactly "Y" are skipped; this
				// is why the readers set "Y" on every row they load back.
				if (lWFWorkItemEntitlement_Entity != null
						&& lWFWorkItemEntitlement_Entity.getWorkitemRights() != null
						&& lWFWorkItemEntitlement_Entity.getWorkitemRights()
								.equals("Y")) {
					// pId is the REQID on this branch, and the entity's RECORDID is copied
					// alongside it.
					pPrepareStatement.setInt(1, pId);
					pPrepareStatement
							.setInt(2, pEntitlementsEntity.getRecordId());
					pPrepareStatement
							.setInt(3, lWFWorkItemEntitlement_Entity
									.getItemTypeId());
					pPrepareStatement.setInt(4, lWFWorkItemEntitlement_Entity
							.getProcessId());
					pPrepareStatement
							.setString(
									5,
									lWFWorkItemEntitlement_Entity
											.getPublicTemplateRights());
					pPrepareStatement.addBatch();
					executeBatchFlag = true;

				}
			}
		} else {
			lDBTable = "OW_WORKITEM_CREATION_RIGHTS";
			lStringBuffer = new StringBuffer();
			lStringBuffer.append("insert into ");
			lStringBuffer.append(mWFSchema);
			lStringBuffer.append(lDBTable);
			lStringBuffer
					.append(" (RECORDID,ITEMTYPEID,PROCESSID,PUBLIC_TEMPLATE_RIGHTS) ");
			lStringBuffer.append(" VALUES( ");
			lStringBuffer.append("?,?,?,?)");
			pPrepareStatement = pConn.prepareStatement(lStringBuffer
					.toString());
			List<WFWorkItemEntitlement_Entity> lWorkitemCreationList = pEntitlementsEntity
					.getWidcreateEntitiesList();
			for (WFWorkItemEntitlement_Entity lWFWorkItemEntitlement_Entity : lWorkitemCreationList) {
				if (lWFWorkItemEntitlement_Entity != null
						&& lWFWorkItemEntitlement_Entity.getWorkitemRights() != null
						&& lWFWorkItemEntitlement_Entity.getWorkitemRights()
								.equals("Y")) {
					// On the master branch pId is the RECORDID and there is no REQID column, so
					// the binds shift down by one.
					pPrepareStatement.setInt(1, pId);
					pPrepareStatement
							.setInt(2, lWFWorkItemEntitlement_Entity
									.getItemTypeId());
					pPrepareStatement.setInt(3, lWFWorkItemEntitlement_Entity
							.getProcessId());
					pPrepareStatement
							.setString(
									4,
									lWFWorkItemEntitlement_Entity
											.getPublicTemplateRights());
					pPrepareStatement.addBatch();
					executeBatchFlag = true;
				}
			}
		}
		// Runs the batch only if at least one "Y" entry was found; with none, nothing is written.
		if (executeBatchFlag) {
			pPrepareStatement.executeBatch();
		}
		DBResourceUtil.closeResource(pPrepareStatement);
	}

	/**
	 * This method is used to build the entitlement actions string
	 * 
	 * @param pList
	 *            List containing action button details
	 * @return comma separated ids of the checked buttons
	 */

	private String getEntitlementActions(List pList) {

		List<Button_Entity> actionButtons = pList;
		StringBuffer entitlementActions = new StringBuffer();
		for (Button_Entity lButton_Entity : actionButtons) {
			if (lButton_Entity != null
					&& lButton_Entity.getIsChecked() != null
					&& lButton_Entity.getIsChecked().equals("Y")) {
				entitlementActions.append(lButton_Entity.getButtonId());
				entitlementActions.append(",");
			}
		}
		// Each appended id is followed by a comma, so dropping the last character removes exactly
		// the trailing comma; an empty buffer is returned as "" without calling substring.
		return (entitlementActions.length() > 0 ? entitlementActions.toString()
				.substring(0, entitlementActions.toString().length() - 1) : "");
	}

	/**
	 * This method is used to get the ArrayList of entitlement actions
	 * 
	 * @param pEntitledButtons
	 *            comma separated button ids
	 * @return ArrayList containing Button details for each Queue Rights
	 */

	private ArrayList<Button_Entity> getEntitlementActions(
			String pEntitledButtons) {
		StringTokenizer lButtonTokenizer = null;
		ArrayList<Button_Entity> lEntitledButtonList = new ArrayList<Button_Entity>();
		lButtonTokenizer = new StringTokenizer(pEntitledButtons, ",");
		int lButtonId = 0;
		while (lButtonTokenizer.hasMoreTokens()) {
			Button_Entity lButtonEntity = new Button_Entity();
			lButtonId = Integer.parseInt(lButtonTokenizer.nextToken());
			lButtonEntity.setButtonId(lButtonId);
			lButtonEntity.setIsChecked("Y");
			lEntitledButtonList.add(lButtonEntity);
		}
		return lEntitledButtonList;
	}

	/**
	 * Writes the authorized copy of an entitlement into the three master tables, always with
	 * status "auth" and no action, and stores the record id used back on the entity.
	 */
	@Override
	protected void insertRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering WFEntitlement_Store - insertRecord");
		PreparedStatement lPreparedStatement = null;
		WFUserEntitlement_Entity lWFUserEntitlement_Entity = (WFUserEntitlement_Entity) pEntity;
		int lRecordId = lWFUserEntitlement_Entity.getRecordId();
		try {
			// A record id of 0 means the entitlement has no master record yet, so a new one is
			// taken from TB_USER_ENTITLEMENT_SEQ; a non-zero id is reused, which keeps the
			// RECORDID stable when updateRecord deletes and inserts the same record.
			if (lRecordId == 0) {
				lRecordId = getNextIDFromSequence(pConn,
						"TB_USER_ENTITLEMENT_SEQ");
			}
			// All three helpers get the same lRecordId, so the master header and its child rows
			// share one RECORDID.
			insertIntoUserEntitlementDBTable(pConn, lPreparedStatement,
					lWFUserEntitlement_Entity, null, "auth", lRecordId);
			insertIntoUserRightsDBTable(pConn, lPreparedStatement,
					lWFUserEntitlement_Entity, null, "auth", lRecordId);
			insertIntoWorkitemCreationRightsDBTable(pConn,
					lPreparedStatement, lWFUserEntitlement_Entity, null,
					"auth", lRecordId);
			// The id is only set on the entity after all three inserts succeed.
			lWFUserEntitlement_Entity.setRecordId(lRecordId);
		} catch (OWFatalException e) {
			throw e;
		} catch (SQLException e) {
			mLog.fatal("Exception in WFEntitlement_Store - insertRecord ", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;

		} catch (Exception e) {
			mLog.fatal("Exception in WFEntitlement_Store - insertRecord ", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lPreparedStatement);
			lPreparedStatement = null;
		}
	}

	/**
	 * This method is used to check whether draft is already exist or not
	 * 
	 * @param pConn
	 *            Connection object
	 * @param pEntity
	 *            IEntity object
	 * @return boolean Specifies whether draft is already exist or not
	 */
	@Override
	protected boolean isDraftExist(Connection pConn, IEntity pEntity)
			throws OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering WFEntitlement_Store - isDraftExist");
		boolean isExist = false;
		StringBuffer lSqlQuery = null;
		PreparedStatement lPrepareStatement = null;
		ResultSet lResultSet = null;
		WFUserEntitlement_Entity lEntitlementsEntity = (WFUserEntitlement_Entity) pEntity;
		int lReqId = lEntitlementsEntity.getReqID();
		try {
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT USERID,ROLEID,ENTITY_CODE,COUNTRY_CODE,LOCATION_CODE,BRANCH_CODE FROM "
					+ mWFSchema + "OW_USER_ENTITLEMENT_WORK ");
			lSqlQuery
					.append("WHERE USERID=? AND ROLEID= ? AND ENTITY_CODE=? AND COUNTRY_CODE=? AND LOCATION_CODE=? AND BRANCH_CODE=?"
							+ " AND MAKERID = ? AND STATUS = ?");
			// The extra placeholder and its bind at index 9 must stay in step: with REQID 12 the
			// query gets "AND REQID !=?" bound to 12, with REQID 0 there are only eight
			// parameters.
			if (lReqId > 0) {
				lSqlQuery.append(" AND REQID !=?");
			}
			if (mLog.isDebugEnabled())
				mLog.debug("isDraftExist : SqlQuery :" + lSqlQuery.toString());
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setString(1, lEntitlementsEntity.getUserId());
			lPrepareStatement.setInt(2, lEntitlementsEntity.getRoleId());
			lPrepareStatement.setString(3, lEntitlementsEntity.getEntityCode());
			lPrepareStatement
					.setString(4, lEntitlementsEntity.getCountryCode());
			lPrepareStatement.setString(5, lEntitlementsEntity
					.getLocationCode());
			lPrepareStatement.setString(6, lEntitlementsEntity.getBranchCode());
			lPrepareStatement.setString(7, lEntitlementsEntity.getMakerID());
			// Only drafts are matched; requests in any other status do not count here.
			lPrepareStatement.setString(8, "draft");
			if (lReqId > 0) {
				lPrepareStatement.setInt(9, lReqId);
			}
			lResultSet = lPrepareStatement.executeQuery();
			// The first row is enough to answer the question, so the rest of the result is not
			// read.
			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal(
					"SQLException Error in WFEntitlement_Store - isDraftExist :",
					se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in WFEntitlement_Store - isDraftExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement = null;
			lResultSet = null;
		}

		return isExist;
	}

	/**
	 * This method is used to check whether record is already exist or not
	 * 
	 * @param pConn
	 *            Connection object
	 * @param pEntity
	 *            IEntity object
	 * @return boolean Specifies whether record is already exist or not
	 */
	@Override
	protected boolean isRecordPresent(Connection pConn, IEntity pEntity)
			throws OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering WFEntitlement_Store - isRecordPresent");
		boolean isExist = false;
		StringBuffer lSqlQuery = null;
		PreparedStatement lPrepareStatement = null;
		ResultSet lResultSet = null;
		WFUserEntitlement_Entity lEntitlementsEntity = (WFUserEntitlement_Entity) pEntity;
		try {
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT USERID,ROLEID,ENTITY_CODE,COUNTRY_CODE,LOCATION_CODE,BRANCH_CODE FROM "
					+ mWFSchema + "OW_USER_ENTITLEMENT_MASTER ");
			lSqlQuery
					.append("WHERE USERID=? AND ROLEID= ? AND ENTITY_CODE=? AND COUNTRY_CODE=? AND LOCATION_CODE=? AND BRANCH_CODE=? ");
			if (mLog.isDebugEnabled())
				mLog.debug("isRecordPresent : SqlQuery :" + lSqlQuery.toString());
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setString(1, lEntitlementsEntity.getUserId());
			lPrepareStatement.setInt(2, lEntitlementsEntity.getRoleId());
			lPrepareStatement.setString(3, lEntitlementsEntity.getEntityCode());
			lPrepareStatement
					.setString(4, lEntitlementsEntity.getCountryCode());
			lPrepareStatement.setString(5, lEntitlementsEntity
					.getLocationCode());
			lPrepareStatement.setString(6, lEntitlementsEntity.getBranchCode());
			lResultSet = lPrepareStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal(
					"SQLException Error in WFEntitlement_Store - isRecordPresent :",
					se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in WFEntitlement_Store - isRecordPresent :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement = null;
			lResultSet = null;
		}

		return isExist;
	}

	/**
	 * This method is used to check whether any other request exists or not for
	 * same userid, roleid, entitycode, countrycode, locationcode and
	 * branchcode.
	 * 
	 * @param pConn
	 *            Connection object
	 * @param pEntity
	 *            IEntity object
	 * @return boolean Specifies whether any other request exists or not or not
	 */
	@Override
	protected boolean isAnyOtherRequestExist(Connection pConn, IEntity pEntity)
			throws OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering WFEntitlement_Store - isAnyOtherRequestExist");
		boolean isExist = false;
		StringBuffer lSqlQuery = null;
		PreparedStatement lPrepareStatement = null;
		ResultSet lResultSet = null;
		int lReqId = 0;
		WFUserEntitlement_Entity lEntitlementsEntity = (WFUserEntitlement_Entity) pEntity;
		try {
			lReqId = lEntitlementsEntity.getReqID();
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT USERID,ROLEID,ENTITY_CODE,COUNTRY_CODE,LOCATION_CODE,BRANCH_CODE FROM "
					+ mWFSchema + "OW_USER_ENTITLEMENT_WORK ");
			lSqlQuery
					.append("WHERE USERID=? AND ROLEID= ? AND ENTITY_CODE=? AND COUNTRY_CODE=? AND LOCATION_CODE=? AND BRANCH_CODE=? "
							+ "AND STATUS != ?");
			if (lReqId > 0) {
				// lReqId is an int, so appending it to the SQL can only add digits; it is not a
				// bind parameter, which keeps the parameter count at seven in both cases.
				lSqlQuery.append(" AND REQID!=").append(lReqId);
			}
			if (mLog.isDebugEnabled())
				mLog.debug("isAnyOtherRequestExist : SqlQuery :"
						+ lSqlQuery.toString());
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setString(1, lEntitlementsEntity.getUserId());
			lPrepareStatement.setInt(2, lEntitlementsEntity.getRoleId());
			lPrepareStatement.setString(3, lEntitlementsEntity.getEntityCode());
			lPrepareStatement
					.setString(4, lEntitlementsEntity.getCountryCode());
			lPrepareStatement.setString(5, lEntitlementsEntity
					.getLocationCode());
			lPrepareStatement.setString(6, lEntitlementsEntity.getBranchCode());
			// STATUS != 'draft' means unauth, rework or any other non-draft status blocks a new
			// request for the same keys.
			lPrepareStatement.setString(7, "draft");
			lResultSet = lPrepareStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog
					.fatal(
							"SQLException Error in WFEntitlement_Store - isAnyOtherRequestExist :",
							se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog
					.fatal(
							"Error in WFEntitlement_Store - isAnyOtherRequestExist :",
							e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement = null;
			lResultSet = null;
		}

		return isExist;
	}

	/**
	 * This method is used to check whether request is already exist or not
	 * 
	 * @param pConn
	 *            Connection object
	 * @param pEntity
	 *            IEntity object
	 * @return boolean Specifies whether request is already exist or not
	 */
	@Override
	protected boolean isRequestExist(Connection pConn, IEntity pEntity)
			throws OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering WFEntitlement_Store - isRequestExist");
		boolean isExist = false;
		StringBuffer lSqlQuery = null;
		PreparedStatement lPrepareStatement = null;
		ResultSet lResultSet = null;
		WFUserEntitlement_Entity lEntitlementsEntity = (WFUserEntitlement_Entity) pEntity;
		try {
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT USERID,ROLEID,ENTITY_CODE,COUNTRY_CODE,LOCATION_CODE,BRANCH_CODE FROM "
					+ mWFSchema + "OW_USER_ENTITLEMENT_WORK ");
			lSqlQuery
					.append("WHERE USERID=? AND ROLEID= ? AND ENTITY_CODE=? AND COUNTRY_CODE=? AND LOCATION_CODE=? AND BRANCH_CODE=? "
							+ "AND STATUS != ?");
			if (mLog.isDebugEnabled())
				mLog.debug("isRequestExist : SqlQuery :" + lSqlQuery.toString());
			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setString(1, lEntitlementsEntity.getUserId());
			lPrepareStatement.setInt(2, lEntitlementsEntity.getRoleId());
			lPrepareStatement.setString(3, lEntitlementsEntity.getEntityCode());
			lPrepareStatement
					.setString(4, lEntitlementsEntity.getCountryCode());
			lPrepareStatement.setString(5, lEntitlementsEntity
					.getLocationCode());
			lPrepareStatement.setString(6, lEntitlementsEntity.getBranchCode());
			lPrepareStatement.setString(7, "draft");
			lResultSet = lPrepareStatement.executeQuery();
			if (lResultSet.next()) {
				isExist = true;
			}
		} catch (SQLException se) {
			mLog.fatal(
					"SQLException Error in WFEntitlement_Store - isRequestExist :",
					se);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(se);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in WFEntitlement_Store - isRequestExist :", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement = null;
			lResultSet = null;
		}

		return isExist;
	}

	/**
	 * This method is used to update the entitlements request
	 * 
	 * @param pConn
	 *            Connection object
	 * @param pEntity
	 *            IEntity object
	 */
	@Override
	protected void updateRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering WFEntitlement_Store - updateRecord");

		WFUserEntitlement_Entity lWFUserEntitlement_Entity = (WFUserEntitlement_Entity) getUnAuthViewData(
				pConn, pEntity);
		// The delete must come before the insert, because both use the same RECORDID and the new
		// rows would otherwise sit next to the old ones.
		deleteRecord(pConn, pEntity);
		insertRecord(pConn, pEntity);

	}

	/**
	 * This method is used to get the draft details for draft view
	 * 
	 * @param pConn
	 *            Connection object
	 * @param pEntity
	 *            IEntity object
	 */
	@Override
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering WFEntitlement_Store - getDraftViewData");

		IEntity lEntity = getRequestViewData(pConn, pEntity, "draft");

		if (mLog.isDebugEnabled())
			mLog.debug("Leaving WFEntitlement_Store - getDraftViewData");

		return lEntity;
	}

	/**
	 * This method is used to update the entitlements request from Draft or
	 * Unauth view
	 * 
	 * @param pConn
	 *            Connection object
	 * @param pEntity
	 *            IEntity object
	 * @return WFUserEntitlement_Entity
	 * 
	 */
	@Override
	public IEntity updateRequest(Connection pConn, IEntity pEntity,
			String pStatus) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Inside updateRequest - WFEntitlement_Store");
		PreparedStatement lPrepareStatement = null;

		WFUserEntitlement_Entity lEntitlementsEntity = (WFUserEntitlement_Entity) pEntity;
		try {
			// The three helpers run in this order on the same connection; a failure in a later
			// step leaves the earlier changes to the caller's transaction handling.
			updateUserEntitlementDBTable(pConn, lPrepareStatement,
					lEntitlementsEntity, pStatus);
			updateUserRightsDBTable(pConn, lPrepareStatement,
					lEntitlementsEntity, pStatus);
			updateWorkitemCreationRightsDBTable(pConn, lPrepareStatement,
					lEntitlementsEntity, pStatus);

		} catch (SQLException e) {
			mLog.fatal("Exception in updateRequest in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception in updateRequest in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement = null;
		}
		return pEntity;
	}

	/**
	 * This method is used to update the record into relationship table
	 * <b>OW_USER_ENTITLEMENT_WORK<b>
	 * 
	 * @param pPrepareStatement
	 *            java.sql.PreparedStatement object
	 * @param pEntity
	 *            IEntity object
	 * @return WFUserEntitlement_Entity object
	 */
	public IEntity updateUserEntitlementDBTable(Connection pConn,
			PreparedStatement pPrepareStatement,
			WFUserEntitlement_Entity pEntitlementsEntity, String pStatus)
			throws SQLException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering WFEntitlement_Store - updateUserEntitlementDBTable");
		StringBuffer lStringBuffer = null;
		Timestamp lMakerDate = getTransactionTime();
		int lUpdateCount = 0;
		lStringBuffer = new StringBuffer();
		lStringBuffer.append("UPDATE " + mWFSchema
				+ "OW_USER_ENTITLEMENT_WORK SET ");
		lStringBuffer
				.append("RECORDID=?,USERID=?,ROLEID=?,ENTITY_CODE=?,");
		lStringBuffer.append("COUNTRY_CODE=?,LOCATION_CODE=?,BRANCH_CODE=?,");
		lStringBuffer.append("ACTION=?,STATUS=?,MAKERID=?,MAKER_DATE=? ");
		lStringBuffer.append(" WHERE REQID=? ");
		if (mLog.isDebugEnabled())
			mLog.debug("Update Query in updateUserEntitlementDBTable :"
					+ lStringBuffer.toString());
		pPrepareStatement = pConn.prepareStatement(lStringBuffer.toString());

		pPrepareStatement.setInt(1, pEntitlementsEntity.getRecordId());
		pPrepareStatement.setString(2, pEntitlementsEntity.getUserId());
		pPrepareStatement.setInt(3, pEntitlementsEntity.getRoleId());
		pPrepareStatement.setString(4, pEntitlementsEntity.getEntityCode());
		pPrepareStatement.setString(5, pEntitlementsEntity.getCountryCode());
		pPrepareStatement.setString(6, pEntitlementsEntity.getLocationCode());
		pPrepareStatement.setString(7, pEntitlementsEntity.getBranchCode());
		pPrepareStatement.setString(8, pEntitlementsEntity.getAction());
		pPrepareStatement.setString(9, pStatus);
		pPrepareStatement.setString(10, pEntitlementsEntity.getMakerID());
		pPrepareStatement.setTimestamp(11, lMakerDate);
		// REQID is only used in the WHERE clause and is not itself changed.
		pPrepareStatement.setInt(12, pEntitlementsEntity.getReqID());
		lUpdateCount = pPrepareStatement.executeUpdate();
		DBResourceUtil.closeResource(pPrepareStatement);

		if (mLog.isDebugEnabled())
			mLog.debug("Total Rows updated = " + lUpdateCount);
		return pEntitlementsEntity;
	}

	/**
	 * This method is used to update the record into relationship table
	 * <b>OW_USER_RIGHTS_WORK<b>.
	 * 
	 * @param pPrepareStatement
	 *            java.sql.PreparedStatement object
	 * @param pEntity
	 *            IEntity object
	 * @return WFUserEntitlement_Entity object
	 */
	public IEntity updateUserRightsDBTable(Connection pConn,
			PreparedStatement pPrepareStatement,
			WFUserEntitlement_Entity pEntitlementsEntity, String pStatus)
			throws SQLException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering WFEntitlement_Store - updateUserRightsDBTable");
		StringBuffer lStringBuffer = null;
		boolean executeBatchFlag = false;
		int lReqId = pEntitlementsEntity.getReqID();
		if (mLog.isDebugEnabled())
			mLog.debug("Reqid  is " + lReqId);
		lStringBuffer = new StringBuffer();
		lStringBuffer.append("DELETE FROM " + mWFSchema
				+ "OW_USER_RIGHTS_WORK WHERE REQID=?");
		if (mLog.isDebugEnabled())
			mLog.debug("Delete Query for OW_USER_RIGHTS in deleteRecord :"
					+ lStringBuffer.toString());
		pPrepareStatement = pConn.prepareStatement(lStringBuffer.toString());
		pPrepareStatement.setInt(1, lReqId);
		pPrepareStatement.executeUpdate();
		DBResourceUtil.closeResource(pPrepareStatement);
		lStringBuffer = null;
		// The closed statement is passed on as null; insertIntoUserRightsDBTable prepares and
		// closes its own.
		pPrepareStatement = null;
		// The entity's stored action is reused for the new rows instead of a separate argument.
		insertIntoUserRightsDBTable(pConn, pPrepareStatement,
				pEntitlementsEntity, pEntitlementsEntity.getAction(), pStatus,
				lReqId);
		return pEntitlementsEntity;
	}

	/**
	 * This method is used to update the record into relationship table
	 * <b>OW_WORKITEM_CREAT_RITS_WORK</b>.
	 * 
	 * @param pPrepareStatement
	 *            java.sql.PreparedStatement object
	 * @param pEntity
	 *            IEntity object
	 * @return WFUserEntitlement_Entity object
	 */
	public IEntity updateWorkitemCreationRightsDBTable(Connection pConn,
			PreparedStatement pPrepareStatement,
			WFUserEntitlement_Entity pEntitlementsEntity, String pStatus)
			throws SQLException {
		if (mLog.isDebugEnabled())
			mLog
					.debug("Entering WFEntitlement_Store - updateWorkitemCreationRightsDBTable");
		StringBuffer lStringBuffer = null;
		boolean executeBatchFlag = false;
		int lReqId = pEntitlementsEntity.getReqID();
		if (mLog.isDebugEnabled())
			mLog.debug("Reqid  is " + lReqId);
		lStringBuffer = new StringBuffer();
		lStringBuffer.append("DELETE FROM " + mWFSchema
				+ "OW_WORKITEM_CREAT_RITS_WORK WHERE REQID=?");
		if (mLog.isDebugEnabled())
			mLog
					.debug("Delete Query for OW_WORKITEM_CREATION_RIGHTS in deleteRecord :"
							+ lStringBuffer.toString());
		pPrepareStatement = pConn.prepareStatement(lStringBuffer.toString());
		pPrepareStatement.setInt(1, lReqId);
		pPrepareStatement.executeUpdate();
		DBResourceUtil.closeResource(pPrepareStatement);
		lStringBuffer = null;
		pPrepareStatement = null;

		insertIntoWorkitemCreationRightsDBTable(pConn, pPrepareStatement,
				pEntitlementsEntity, pEntitlementsEntity.getAction(), pStatus,
				lReqId);
		return pEntitlementsEntity;
	}

	/**
	 * This method is used to populate the treeview with the
	 * Process/Task/Queue list
	 * 
	 * @param conn
	 *            Connection object
	 * @param processId
	 *            int
	 */
	public WFMenuCollection getTreeData(Connection conn, int processId)
			throws OWException, OWFatalException {
		Process_Store processStore = new Process_Store();
		Queue_Store queueStore = new Queue_Store();
		Task_Store taskStore = new Task_Store();
		WFMenuCollection mWFMenuCollection = new WFMenuCollection();
		ArrayList<Object> queueDetailList;
		Object[] queueDetailArr;
		HashMap<String, String> taskIdLabelMap = new HashMap<String, String>();

		try {
			// All three stores work on the caller's connection, so they see the same transaction.
			processStore.setConnection(conn);
			String processLabel = processStore.getProcessLabel(processId);
			System.out.println("ProcessLabel is : " + processLabel);
			mWFMenuCollection.addMenuInfo("P" + processId, "-99", processLabel,
					null, null);

			queueStore.setConnection(conn);
			queueDetailList = (ArrayList<Object>) queueStore
					.getNonProductOrOperationQueuesForProcess(processId);

			taskStore.setConnection(conn);

			// The HashMap keeps one entry per task id, so two queues on task 4 look up the label
			// twice but produce a single T4 node; the iteration order of the map and so of the
			// task nodes is not defined.
			for (Object queueDetail : queueDetailList) {
				queueDetailArr = (Object[]) queueDetail;
				// Parsing the task id from the array's text form accepts Integer, BigDecimal or
				// String values alike, as long as the text is a plain integer.
				String taskLabel = taskStore.getTaskLabel(processId, Integer
						.parseInt(queueDetailArr[1].toString()));
				taskIdLabelMap.put(queueDetailArr[1].toString(), taskLabel);
			}

			Set<String> taskIds = taskIdLabelMap.keySet();
			for (String taskId : taskIds) {
				mWFMenuCollection.addMenuInfo("T" + taskId, "P" + processId,
						taskIdLabelMap.get(taskId), null, null);
			}

			for (String taskId : taskIds) {
				mWFMenuCollection.addMenuInfo("T" + taskId, "P" + processId,
						taskIdLabelMap.get(taskId), null, null);
			}

			// Queue nodes point at "T" plus the raw task id, so they attach to the task nodes
			// created from the same array element.
			for (Object queueDetail : queueDetailList) {
				queueDetailArr = (Object[]) queueDetail;
				// The label at index 2 is cast to String; any other type throws
				// ClassCastException, which is wrapped as WF-10001.
				mWFMenuCollection.addMenuInfo("Q" + queueDetailArr[0], "T"
						+ queueDetailArr[1], (String) queueDetailArr[2], null,
						null);
			}

		} catch (OWFatalException ex) {
			throw ex;
		} catch (Exception ex) {
			mLog.fatal("Error in WFEntitlement_Store - getTreeData :", ex);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(ex);
			throw owfe;
		}
		return mWFMenuCollection;
	}

	/**
	 * This method is used to populate the treeview with the
	 * Process/Task/Queue/Product list
	 * 
	 * @param pConn
	 *            Connection object
	 * @param pProductIds
	 *            String
	 */
	public WFMenuCollection getTreeData(Connection pConn, String pProductIds)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog
					.debug("Entering WFEntitlement_Store - getTreeData , pProductIds : "
							+ pProductIds);
		StringBuffer stb = new StringBuffer();
		StringBuffer lProcessIds = new StringBuffer();
		StringBuffer lTaskIds = new StringBuffer();
		ArrayList lStartNode = new ArrayList();
		ArrayList lProcessList = new ArrayList();
		ArrayList lTaskList = new ArrayList();
		ArrayList lMenuList = new ArrayList();
		ArrayList lProQueueList = new ArrayList();
		Object[] row;
		Vector vQList = null;
		Vector vTaskList = null;
		Vector vProcessList = null;
		Task_Store lTask_Store = new Task_Store();
		Queue_Store lQueue_Store = new Queue_Store();
		Process_Store lProcess_Store = new Process_Store();
		WFMenuCollection mWFMenuCollection = new WFMenuCollection();

		try {
			row = new Object[3];
			row[0] = "-1";
			row[1] = "-99";
			row[2] = "List";
			lStartNode.add(row);

			String startNode = "-1,-99,LIST,";
			String child = "";
			Object[] tmpVar = null;

			stb.append(startNode + ";");
			// Getting Process List for the Product Ids
			lProcess_Store.setConnection(pConn);
			vProcessList = lProcess_Store.getAllProcessForProduct(pProductIds);
			if (vProcessList == null || vProcessList.size() == 0)
				return mWFMenuCollection;

			// Each process row supplies its id at 0 and its label at 1; the ids are also joined
			// into lProcessIds, for example processes 10 and 11 give "10,11", which is then handed
			// to the task and queue stores.
			for (int i = 0; i < vProcessList.size(); i++) {
				row = new Object[3];
				tmpVar = (Object[]) vProcessList.get(i);
				row[0] = tmpVar[0].toString();
				row[1] = "-99";
				row[2] = tmpVar[1].toString();
				if (lProcessIds.length() > 0)
					lProcessIds.append(",");
				lProcessIds.append(row[0].toString());
				// Forming the menu list
				lProcessList.add(row);
				mWFMenuCollection.addMenuInfo("P" + row[0].toString(), row[1]
						.toString(), row[2].toString(), null, null);

				stb.append(row[0] + "," + row[1] + "," + row[2] + ",;");
			}

			// get Task List Value and frame the array list/menu list/String
			// Buffer

			lTask_Store.setConnection(pConn);
			vTaskList = lTask_Store.getAllTasksForProcesses(lProcessIds
					.toString());

			for (int i = 0; i < vTaskList.size(); i++) {
				row = new Object[3];
				tmpVar = (Object[]) vTaskList.get(i);
				row[0] = tmpVar[0].toString();
				// Task rows carry the task id at 0, the process id at 1 and the label at 2;
				// getParent returns "P" plus the process id when that process was listed above, or
				// "-1" when it was not.
				row[1] = getParent(tmpVar[1].toString(), lProcessList);
				row[2] = tmpVar[2].toString();

				lTaskList.add(row);
				if (lTaskIds.length() > 0)
					lTaskIds.append(",");
				// Task ids are joined the same way, for example "20,21", and passed with the
				// process and product ids to pick the queues.
				lTaskIds.append(row[0].toString());
				mWFMenuCollection.addMenuInfo("T" + row[0].toString(), row[1]
						.toString(), row[2].toString(), null, null);
				stb.append(row[0] + "," + row[1] + "," + row[2] + ",;");

			}

			// Frame the queue List Array/Menu List/String Buffer
			// Getting Queue List for Task Ids

			lQueue_Store.setConnection(pConn);
			vQList = lQueue_Store.getAllQueuesForTasks(
					lProcessIds.toString(), lTaskIds.toString(), pProductIds);

			for (int i = 0; i < vQList.size(); i++) {
				row = new Object[3];
				tmpVar = (Object[]) vQList.get(i);
				row[0] = tmpVar[0].toString();
				// getParentTask returns "T" plus the task id when that task was read above,
				// otherwise "-1".
				row[1] = getParentTask(tmpVar[1].toString(), lTaskList);
				row[2] = tmpVar[2].toString();

				mWFMenuCollection.addMenuInfo("Q" + row[0].toString(), row[1]
						.toString(), row[2].toString(), null, null);

				stb.append(row[0] + "," + row[1] + "," + row[2] + ",;");
			}

		} catch (OWFatalException ex) {
			throw ex;
		} catch (Exception ex) {
			mLog.fatal("Error in WFEntitlement_Store - getTreeData :", ex);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(ex);
			throw owfe;
		}
		return mWFMenuCollection;
	}

	/**
	 * This method is used to populate the treeview for Products/Doc types with
	 * the Process/Task/Queue list
	 * 
	 * @param pConn
	 *            Connection object
	 * @param pProductIds
	 *            the Product Ids to be included in the Treeview
	 * @param pIntroduceFlag
	 *            flag specifying whether introduce option is allowed or not
	 * 
	 */
	public WFMenuCollection getTreeData(Connection pConn, String pProductIds,
			String pIntroduceFlag, String pIsQueueLevel,
			String pProductDoctypeFlg, String pDoctypeId)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog
					.debug("Entering WFEntitlement_Store - getTreeData pIntroduceFlag:"
							+ pIntroduceFlag);
		StringBuffer stb = new StringBuffer();
		StringBuffer lProcessIds = new StringBuffer();
		StringBuffer lTaskIds = new StringBuffer();
		ArrayList lStartNode = new ArrayList();
		ArrayList lProcessList = new ArrayList();
		ArrayList lTaskList = new ArrayList();
		ArrayList lMenuList = new ArrayList();
		ArrayList lProductList = new ArrayList();
		Object[] row;
		Object[] row1;
		Vector vQList = null;
		Vector vTaskList = null;
		Vector vProcessList = null;
		Vector vProductList = null;
		Vector vDocList = null;

		Task_Store lTask_Store = new Task_Store();
		Queue_Store lQueue_Store = new Queue_Store();
		Process_Store lProcess_Store = new Process_Store();
		WFMenuCollection mWFMenuCollection = new WFMenuCollection();
		Product_Store lProdStore = new Product_Store();

		try {
			row = new Object[3];
			row1 = new Object[3];
			row[0] = "-1";
			row[1] = "-99";
			row[2] = "List";
			lStartNode.add(row);

			String startNode = "-1,-99,LIST,";
			String child = "";
			Object[] tmpVar = null;

			stb.append(startNode + ";");
			// Getting Process List for the Product Ids
			lProcess_Store.setConnection(pConn);
			vProcessList = lProcess_Store.getAllProcessForProduct(pProductIds);
			if (vProcessList == null || vProcessList.size() == 0)
				return mWFMenuCollection;

			// This loop only fills lProcessIds and lProcessList; no process node is added to the
			// menu in this overload.
			for (int i = 0; i < vProcessList.size(); i++) {
				row = new Object[3];
				tmpVar = (Object[]) vProcessList.get(i);
				row[0] = tmpVar[0].toString();
				row[1] = "-99";
				row[2] = tmpVar[1].toString();

				if (lProcessIds.length() > 0)
					lProcessIds.append(",");
				lProcessIds.append(row[0].toString());

				lProcessList.add(row);
			}

			if (pProductDoctypeFlg.equalsIgnoreCase("D")) {
				// get Doc type List Value and frame the array list
				DocType_Store lDocStore = new DocType_Store();
				lDocStore.setConnection(pConn);
				vDocList = lDocStore.getDocDetails(pDoctypeId);

				for (int j = 0; j < vDocList.size(); j++) {
					row = new Object[3];
					tmpVar = (Object[]) vDocList.get(j);
					row[0] = tmpVar[0].toString();
					row[1] = "-99";
					row[2] = tmpVar[1].toString();
					lProductList.add(row);
					// Doc type nodes are "D<id>" under "-99", so they sit at the top of the tree
					// in place of process nodes.
					mWFMenuCollection.addMenuInfo("D" + row[0].toString(), row[1]
							.toString(), row[2].toString(), null, null);

					stb.append(row[0] + "," + row[1] + "," + row[2] + ",;");

					// If Introduce option is allowed, add an Introduce node
					if (pIntroduceFlag != null
							&& pIntroduceFlag.equalsIgnoreCase("Y")) {
						row1 = new Object[3];
						row1[0] = "I" + row[0].toString();
						row1[1] = "D" + row[0].toString();
						row1[2] = "Introduce";

						mWFMenuCollection.addMenuInfo(row1[0].toString(), row1[1]
								.toString(), row1[2].toString(), null, null);
					}
				}
				// get Task List Value and frame the array list
				lTask_Store.setConnection(pConn);
				// Tasks are limited by both the collected process ids and the product ids.
				vTaskList = lTask_Store.getAllTasksForProcesses(lProcessIds
						.toString(), pProductIds.toString());
				for (int i = 0; i < vTaskList.size(); i++) {
					row = new Object[3];
					tmpVar = (Object[]) vTaskList.get(i);
					row[0] = tmpVar[0].toString();
					// Every task goes under the single requested doc type node "D<pDoctypeId>",
					// whatever process it belongs to.
					row[1] = "D" + pDoctypeId;
					row[2] = tmpVar[2].toString();

					lTaskList.add(row);
					if (lTaskIds.length() > 0)
						lTaskIds.append(",");
					lTaskIds.append(row[0].toString());

					mWFMenuCollection.addMenuInfo("T" + row[0].toString(), row[1]
							.toString(), row[2].toString(), null, null);

					stb.append(row[0] + "," + row[1] + "," + row[2] + ",;");
				}

				// Getting Queue List for Task Ids
				if (pIsQueueLevel != null
						&& pIsQueueLevel.equalsIgnoreCase("Y")) {
					lQueue_Store.setConnection(pConn);
					vQList = lQueue_Store.getAllQueuesForTasks(lProcessIds
							.toString(), lTaskIds.toString(), pProductIds);

					for (int i = 0; i < vQList.size(); i++) {
						row = new Object[3];
						tmpVar = (Object[]) vQList.get(i);
						row[0] = tmpVar[0].toString();
						row[1] = getParentTask(tmpVar[1].toString(), lTaskList);
						row[2] = tmpVar[2].toString();

						mWFMenuCollection.addMenuInfo("Q" + row[0].toString(),
								row[1].toString(), row[2].toString(), null,
								null);
						stb.append(row[0] + "," + row[1] + "," + row[2]
								+ ",;");
					}
				}
			} else {
				// get Product List Value and frame the array list
				lProdStore.setConnection(pConn);
				// On the product branch the top nodes are "P<productId>" under "-99"; the same "P"
				// prefix is used for processes in other overloads.
				vProductList = lProdStore.getProductDetails(pProductIds);

				for (int j = 0; j < vProductList.size(); j++) {
					row = new Object[3];
					tmpVar = (Object[]) vProductList.get(j);
					row[0] = tmpVar[0].toString();
					row[1] = "-99";
					row[2] = tmpVar[1].toString();
					lProductList.add(row);
					mWFMenuCollection.addMenuInfo("P" + row[0].toString(), row[1]
							.toString(), row[2].toString(), null, null);
					stb.append(row[0] + "," + row[1] + "," + row[2] + ",;");

					// If Introduce option is allowed, add an Introduce node
					if (pIntroduceFlag != null
							&& pIntroduceFlag.equalsIgnoreCase("Y")) {
						row1 = new Object[3];
						row1[0] = "I" + row[0].toString();
						row1[1] = "P" + row[0].toString();
						row1[2] = "Introduce";

						mWFMenuCollection.addMenuInfo(row1[0].toString(), row1[1]
								.toString(), row1[2].toString(), null, null);
					}
				}
				// get Task List Value and frame the array list
				lTask_Store.setConnection(pConn);
				vTaskList = lTask_Store.getAllTasksForProcesses(lProcessIds
						.toString(), pProductIds.toString());

				for (int i = 0; i < vTaskList.size(); i++) {
					row = new Object[3];
					tmpVar = (Object[]) vTaskList.get(i);
					row[0] = tmpVar[0].toString();
					// Here getParent compares the task's id at index 1 with the product ids, so a
					// task row with 25 at index 1 and product 25 listed hangs under "P25"; a task
					// whose id matches no product gets "-1".
					row[1] = getParent(tmpVar[1].toString(), lProductList);
					row[2] = tmpVar[2].toString();

					lTaskList.add(row);
					if (lTaskIds.length() > 0)
						lTaskIds.append(",");
					lTaskIds.append(row[0].toString());
					mWFMenuCollection.addMenuInfo("T" + row[0].toString(), row[1]
							.toString(), row[2].toString(), null, null);
					stb.append(row[0] + "," + row[1] + "," + row[2] + ",;");
				}

				// Getting Queue List for Task Ids
				if (pIsQueueLevel != null
						&& pIsQueueLevel.equalsIgnoreCase("Y")) {
					lQueue_Store.setConnection(pConn);
					vQList = lQueue_Store.getAllQueuesForTasks(lProcessIds
							.toString(), lTaskIds.toString(), pProductIds);

					for (int i = 0; i < vQList.size(); i++) {
						row = new Object[3];
						tmpVar = (Object[]) vQList.get(i);
						row[0] = tmpVar[0].toString();
						row[1] = getParentTask(tmpVar[1].toString(), lTaskList);
						row[2] = tmpVar[2].toString();

						mWFMenuCollection.addMenuInfo("Q" + row[0].toString(),
								row[1].toString(), row[2].toString(), null,
								null);
						stb.append(row[0] + "," + row[1] + "," + row[2]
								+ ",;");
					}
				}
			}
		} catch (OWFatalException e) {
			throw e;
		} catch (Exception ex) {
			mLog.fatal("Error in WFEntitlement_Store - getTreeData :", ex);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(ex);
			throw owfe;
		}
		return mWFMenuCollection;
	}

	/**
	 * This method is used to populate the treeview for Products/Doc types with
	 * the Process/Task list
	 * 
	 * @param pConn
	 *            Connection object
	 * @param pProductIds
	 *            the Product Ids to be included in the Treeview
	 * @param pIntroduceFlag
	 *            flag specifying whether introduce option is allowed or not
	 * 
	 */
	public WFMenuCollection getTreeData(Connection pConn, String pProductIds,
			String pParentProductId, String pIntroduceFlag,
			String pIsQueueLevel, String pProductDoctypeFlg,
			String pDoctypeId, String pShowEscLevel) throws OWException,
			OWFatalException {
		StringBuffer stb = new StringBuffer();
		StringBuffer lProcessIds = new StringBuffer();
		StringBuffer lTaskIds = new StringBuffer();
		ArrayList lStartNode = new ArrayList();
		ArrayList lProcessList = new ArrayList();
		ArrayList lTaskList = new ArrayList();
		ArrayList lMenuList = new ArrayList();
		ArrayList lProductList = new ArrayList();
		Object[] row;
		Object[] row1;
		Vector vQList = null;
		Vector vTaskList = null;
		Vector vProcessList = null;
		Vector vProductList = null;
		Vector vDocList = null;
		int noofEscLevel = 0;

		Task_Store lTask_Store = new Task_Store();
		Queue_Store lQueue_Store = new Queue_Store();
		Process_Store lProcess_Store = new Process_Store();
		WFMenuCollection mWFMenuCollection = new WFMenuCollection();
		SLA_Store lSLA_Store = new SLA_Store();
		Product_Store lProdStore = new Product_Store();

		StringBuffer strOperationIds = new StringBuffer();
		Boolean isOperation = false;
		int lOperationId;
		int lParentProductId;

		// This setup runs before the try block, so a NumberFormatException from a non-numeric
		// pProductIds, or any exception from getProductEntity, reaches the caller without being
		// wrapped.
		if ("P".equals(pProductDoctypeFlg)) {
			Product_Entity lProduct_Entity = (Product_Entity) lProdStore
					.getProductEntity(Integer.parseInt(pProductIds));
			// With operations enabled, every child product id is appended with a leading comma,
			// for example children 43 and 44 give ",43,44", so pProductIds + strOperationIds reads
			// "42,43,44".
			if ("Y".equals(lProduct_Entity.getIsOperationsEnabled())) {
				List<Product_Entity> operationProduct_EntityList = lProduct_Entity
						.getChildProductList();
				for (Product_Entity operation : operationProduct_EntityList) {
					strOperationIds.append("," + operation.getProductId());
				}
			} else {
				// A non-zero operation id marks the product as an operation; pParentProductId is
				// then replaced by its parent product id, and the scope becomes the pair, for
				// example "43,42".
				lOperationId = lProduct_Entity.getOperationId();
				if (lOperationId != 0) {
					lParentProductId = lProduct_Entity.getParentProductId();
					isOperation = true;
					pParentProductId = String.valueOf(lParentProductId);
				}
			}
		}

		try {
			row = new Object[3];
			row1 = new Object[3];
			row[0] = "-1";
			row[1] = "-99";
			row[2] = "List";
			lStartNode.add(row);

			String startNode = "-1,-99,LIST,";
			String child = "";
			Object[] tmpVar = null;

			stb.append(startNode + ";");
			// Getting Process List for the Product Ids
			lProcess_Store.setConnection(pConn);
			vProcessList = lProcess_Store.getAllProcessForProduct(pProductIds);
			if (vProcessList == null || vProcessList.size() == 0)
				return mWFMenuCollection;

			for (int i = 0; i < vProcessList.size(); i++) {
				row = new Object[3];
				tmpVar = (Object[]) vProcessList.get(i);
				row[0] = tmpVar[0].toString();
				row[1] = "-99";
				row[2] = tmpVar[1].toString();

				if (lProcessIds.length() > 0)
					lProcessIds.append(",");
				lProcessIds.append(row[0].toString());

				lProcessList.add(row);
			}

			// The "P" test here is case-insensitive, while the setup above only matched an exact
			// upper-case "P".
			if (pProductDoctypeFlg.equalsIgnoreCase("P")) {
				// get Product List Value and frame the array list
				lProdStore.setConnection(pConn);
				vProductList = lProdStore.getProductDetails(pProductIds);

				for (int j = 0; j < vProductList.size(); j++) {
					row = new Object[3];
					tmpVar = (Object[]) vProductList.get(j);
					row[0] = tmpVar[0].toString();
					row[1] = "-99";
					row[2] = tmpVar[1].toString();
					lProductList.add(row);
					// Product nodes use the overload with three numeric values (process id, task
					// id, escalation count), all 0 for a product.
					mWFMenuCollection.addMenuInfo("P" + row[0].toString(), row[1]
							.toString(), row[2].toString(), 0, 0, 0);
					stb.append(row[0] + "," + row[1] + "," + row[2] + ",;");
				}

				// If Introduce option is allowed, add an Introduce node
				if (pIntroduceFlag != null
						&& pIntroduceFlag.equalsIgnoreCase("Y")) {
					// This block sits after the product loop, so a single Introduce node is added,
					// for whichever row the loop filled last.
					row1[0] = "I" + row[0].toString();
					row1[1] = "P" + row[0].toString();
					row1[2] = "Introduce";

					mWFMenuCollection.addMenuInfo(row1[0].toString(), row1[1]
							.toString(), row1[2].toString(), null, null);
				}

				// get Task List Value and frame the array list
				lTask_Store.setConnection(pConn);
				vTaskList = lTask_Store.getAllTasksForProcesses(lProcessIds
						.toString(), pProductIds);

				// The SLA store is only connected when escalation levels are wanted; otherwise
				// noofEscLevel is never assigned and stays 0 for every node.
				if ("Y".equalsIgnoreCase(pShowEscLevel))
					lSLA_Store.setConnection(pConn);

				for (int i = 0; i < vTaskList.size(); i++) {
					row = new Object[3];
					tmpVar = (Object[]) vTaskList.get(i);
					row[0] = tmpVar[0].toString();
					row[1] = getParent(tmpVar[1].toString(), lProductList);
					row[2] = tmpVar[2].toString();
					// Task rows here must have four elements, with the process id at index 3; a
					// shorter row throws ArrayIndexOutOfBoundsException, wrapped as WF-10001.
					int lProcessId = Integer.parseInt(tmpVar[3].toString());
					int lTaskId = Integer.parseInt(tmpVar[0].toString());

					lTaskList.add(row);
					if (lTaskIds.length() > 0)
						lTaskIds.append(",");
					lTaskIds.append(row[0].toString());

					// The product scope passed to the SLA lookup is the same expression used for
					// the queue lookup below, so both see the same set of product ids.
					if ("Y".equalsIgnoreCase(pShowEscLevel))
						noofEscLevel = lSLA_Store.getNoofEscLevel(row[0]
								.toString(),
								isOperation ? pProductIds + ","
										+ pParentProductId : pProductIds
										+ strOperationIds.toString(), "Task");

					mWFMenuCollection.addMenuInfo("T" + row[0].toString(), row[1]
							.toString(), row[2].toString(), lProcessId,
							lTaskId, noofEscLevel);

					stb.append(row[0] + "," + row[1] + "," + row[2] + ",;");
				}

				// Getting Queue List for Task Ids
				lQueue_Store.setConnection(pConn);
				vQList = lQueue_Store.getAllQueuesForTasks(lProcessIds
						.toString(), lTaskIds.toString(),
						isOperation ? pProductIds + "," + pParentProductId
								: pProductIds + strOperationIds.toString());

				// A null queue list is tolerated on this branch and simply yields no queue nodes.
				if (vQList != null) {
					for (int i = 0; i < vQList.size(); i++) {
						row = new Object[3];
						tmpVar = (Object[]) vQList.get(i);
						row[0] = tmpVar[0].toString();
						row[1] = getParentTask(tmpVar[1].toString(), lTaskList);
						row[2] = tmpVar[2].toString();
						int lProcessId = Integer.parseInt(tmpVar[3].toString());
						int lTaskId = Integer.parseInt(tmpVar[0].toString());

						// Queue escalation counts use the queue id and the "Queue" level, while
						// tasks used "Task" above.
						if ("Y".equalsIgnoreCase(pShowEscLevel))
							noofEscLevel = lSLA_Store
									.getNoofEscLevel(
											row[0].toString(),
											isOperation ? pProductIds + ","
													+ pParentProductId
													: pProductIds
															+ strOperationIds
																	.toString(),
											"Queue");

						mWFMenuCollection.addMenuInfo("Q" + row[0].toString(),
								row[1].toString(), row[2].toString(),
								lProcessId, lTaskId, noofEscLevel);

						stb.append(row[0] + "," + row[1] + "," + row[2]
								+ ",;");
					}
				}
			}

			else {
				// Doc type branch: tasks hang under "D<pDoctypeId>" and every node gets an
				// escalation count of 0.
				if (pProductDoctypeFlg.equalsIgnoreCase("D")) {

					// get Doc type List Value and frame the array list
					DocType_Store lDocStore = new DocType_Store();
					lDocStore.setConnection(pConn);
					vDocList = lDocStore.getDocDetails(pDoctypeId);

					for (int j = 0; j < vDocList.size(); j++) {
						row = new Object[3];
						tmpVar = (Object[]) vDocList.get(j);
						row[0] = tmpVar[0].toString();
						row[1] = "-99";
						row[2] = tmpVar[1].toString();
						lProductList.add(row);
						mWFMenuCollection.addMenuInfo("D" + row[0].toString(),
								row[1].toString(), row[2].toString(), null,
								null);
						stb.append(row[0] + "," + row[1] + "," + row[2] + ",;");

						// If Introduce option is allowed, add an Introduce node
						if (pIntroduceFlag != null
								&& pIntroduceFlag.equalsIgnoreCase("Y")) {
							row1 = new Object[3];
							row1[0] = "I" + row[0].toString();
							row1[1] = "D" + row[0].toString();
							row1[2] = "Introduce";

							mWFMenuCollection.addMenuInfo(row1[0].toString(), row1[1]
									.toString(), row1[2].toString(), null,
									null);
						}
					}
					// get Task List Value and frame the array list
					lTask_Store.setConnection(pConn);
					vTaskList = lTask_Store.getAllTasksForProcesses(lProcessIds
							.toString(), pProductIds.toString());
					for (int i = 0; i < vTaskList.size(); i++) {
						row = new Object[3];
						tmpVar = (Object[]) vTaskList.get(i);
						row[0] = tmpVar[0].toString();
						row[1] = "D" + pDoctypeId;
						row[2] = tmpVar[2].toString();
						int lProcessId = Integer.parseInt(tmpVar[3].toString());
						int lTaskId = Integer.parseInt(tmpVar[0].toString());

						lTaskList.add(row);
						if (lTaskIds.length() > 0)
							lTaskIds.append(",");
						lTaskIds.append(row[0].toString());

						mWFMenuCollection.addMenuInfo("T" + row[0].toString(), row[1]
								.toString(), row[2].toString(), lProcessId,
								lTaskId, 0);

						stb.append(row[0] + "," + row[1] + "," + row[2]
								+ ",;");
					}

					// Getting Queue List for Task Ids
					if (pIsQueueLevel != null
							&& pIsQueueLevel.equalsIgnoreCase("Y")) {
						lQueue_Store.setConnection(pConn);
						vQList = lQueue_Store.getAllQueuesForTasks(lProcessIds
								.toString(), lTaskIds.toString(), pProductIds);

						for (int i = 0; i < vQList.size(); i++) {
							row = new Object[3];
							tmpVar = (Object[]) vQList.get(i);
							row[0] = tmpVar[0].toString();
							row[1] = getParentTask(tmpVar[1].toString(),
									lTaskList);
							row[2] = tmpVar[2].toString();
							int lProcessId = Integer.parseInt(tmpVar[3]
									.toString());
							int lTaskId = Integer.parseInt(tmpVar[0].toString());

							mWFMenuCollection.addMenuInfo("Q"
									+ row[0].toString(), row[1].toString(),
									row[2].toString(), lProcessId, lTaskId, 0);
							stb.append(row[0] + "," + row[1] + "," + row[2]
									+ ",;");
						}
					}
				} else {
					// get Product List Value and frame the array list
					lProdStore.setConnection(pConn);
					// Fallback branch for any flag other than "P" or "D": product nodes with an
					// optional Introduce node each, tasks under their product, and queues only
					// when pIsQueueLevel is "Y".
					vProductList = lProdStore.getProductDetails(pProductIds);

					for (int j = 0; j < vProductList.size(); j++) {
						row = new Object[3];
						tmpVar = (Object[]) vProductList.get(j);
						row[0] = tmpVar[0].toString();
						row[1] = "-99";
						row[2] = tmpVar[1].toString();
						lProductList.add(row);
						mWFMenuCollection.addMenuInfo("P" + row[0].toString(),
								row[1].toString(), row[2].toString(), null,
								null);
						stb.append(row[0] + "," + row[1] + "," + row[2] + ",;");

						// If Introduce option is allowed, add an Introduce node
						if (pIntroduceFlag != null
								&& pIntroduceFlag.equalsIgnoreCase("Y")) {
							row1 = new Object[3];
							row1[0] = "I" + row[0].toString();
							row1[1] = "P" + row[0].toString();
							row1[2] = "Introduce";

							mWFMenuCollection.addMenuInfo(row1[0].toString(), row1[1]
									.toString(), row1[2].toString(), null,
									null);
						}
					}
					// get Task List Value and frame the array list
					lTask_Store.setConnection(pConn);
					vTaskList = lTask_Store.getAllTasksForProcesses(lProcessIds
							.toString(), pProductIds.toString());

					for (int i = 0; i < vTaskList.size(); i++) {
						row = new Object[3];
						tmpVar = (Object[]) vTaskList.get(i);
						row[0] = tmpVar[0].toString();
						row[1] = getParent(tmpVar[1].toString(), lProductList);
						row[2] = tmpVar[2].toString();
						int lProcessId = Integer.parseInt(tmpVar[3].toString());
						int lTaskId = Integer.parseInt(tmpVar[0].toString());

						lTaskList.add(row);
						if (lTaskIds.length() > 0)
							lTaskIds.append(",");
						lTaskIds.append(row[0].toString());
						mWFMenuCollection.addMenuInfo("T" + row[0].toString(), row[1]
								.toString(), row[2].toString(), lProcessId,
								lTaskId, 0);
						stb.append(row[0] + "," + row[1] + "," + row[2] + ",;");
					}

					// Getting Queue List for Task Ids
					if (pIsQueueLevel != null
							&& pIsQueueLevel.equalsIgnoreCase("Y")) {
						lQueue_Store.setConnection(pConn);
						vQList = lQueue_Store.getAllQueuesForTasks(lProcessIds
								.toString(), lTaskIds.toString(), pProductIds);

						for (int i = 0; i < vQList.size(); i++) {
							row = new Object[3];
							tmpVar = (Object[]) vQList.get(i);
							row[0] = tmpVar[0].toString();
							row[1] = getParentTask(tmpVar[1].toString(),
									lTaskList);
							row[2] = tmpVar[2].toString();
							int lProcessId = Integer.parseInt(tmpVar[3]
									.toString());
							int lTaskId = Integer.parseInt(tmpVar[0].toString());

							mWFMenuCollection.addMenuInfo("Q"
									+ row[0].toString(), row[1].toString(),
									row[2].toString(), lProcessId, lTaskId, 0);
							stb.append(row[0] + "," + row[1] + "," + row[2]
									+ ",;");
						}
					}
				}
			}

		} catch (OWFatalException e) {
			throw e;
		} catch (Exception ex) {
			mLog.fatal("Error in WFEntitlement_Store - getTreeData :", ex);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(ex);
			throw owfe;
		}

		return mWFMenuCollection;
	}

	/**
	 * This method is used to set WFEntitlements_Entity with the
	 * Queue/Process/Task /Action Buttons list
	 * 
	 * @param pConn
	 *            Connection object
	 * @param pHashMap
	 *            HashMap
	 */
	public WFEntitlements_Entity getQueueDetails(Connection pConn,
			HashMap pHashMap) throws OWException, OWFatalException,
			RemoteException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering WFEntitlement_Store - getQueueDetails");
		int lAppId = 0;
		ArrayList lQueueDetailsList = null;
		ArrayList lButtonDetailsList = null;
		Queue_Store lQueue_Store = new Queue_Store();
		Button_Store lButton_Store = new Button_Store();
		WFEntitlements_Entity lQueueDetailsEntity = new WFEntitlements_Entity();

		try {
			lQueue_Store.setConnection(pConn);
			lButton_Store.setConnection(pConn);

			// The whole map is passed to Queue_Store, so any further keys it needs must also be
			// present.
			lQueueDetailsList = lQueue_Store.getQueueDetails(pHashMap);
			lAppId = Integer
					.parseInt(pHashMap.get("APPLICATIONID").toString());
			lButtonDetailsList = lButton_Store.getEntitledButtons(lAppId);
			lQueueDetailsEntity.setQueueDetailsList(lQueueDetailsList);
			lQueueDetailsEntity.setButtonDetailsList(lButtonDetailsList);

		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (Exception ex) {
			mLog.fatal("Error in WFEntitlement_Store - getQueueDetails :", ex);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(ex);
			throw owfe;
		}
		return lQueueDetailsEntity;
	}

	/**
	 * This method is used to set WFEntitlements_Entity with the Doctype list
	 * 
	 * @param pConn
	 *            Connection object
	 * @param pHashMap
	 *            HashMap
	 */
	public WFEntitlements_Entity getDocTypes(Connection pConn, HashMap pHashMap)
			throws OWException, OWFatalException, RemoteException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering WFEntitlement_Store - getDocTypes : "
					+ pHashMap);
		WFEntitlements_Entity lEntity = null;
		Process_Store lProcess_Store = new Process_Store();
		try {
			lProcess_Store.setConnection(pConn);
			lEntity = lProcess_Store.getDocTypes(pHashMap);
		} catch (Exception ex) {
			mLog.fatal("Error in WFEntitlement_Store - getDocTypes :", ex);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(ex);
			throw owfe;
		}
		return lEntity;
	}

	/**
	 * This method is used to set WFEntitlements_Entity with the product/process
	 * list of the application, marking the entries given in
	 * pProcessProductIds with "Y"
	 * 
	 * @param pConn
	 *            Connection object
	 * @param pAppId
	 *            application id
	 * @param pProcessProductIds
	 *            "##" separated "processId,productId" pairs, or "0"
	 */

	public WFEntitlements_Entity getProductProcessForApplication(
			Connection pConn, int pAppId, String pProcessProductIds)
			throws OWException, OWFatalException, RemoteException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering WFEntitlement_Store - "
					+ "getProductProcessForApplication , pAppId:" + pAppId
					+ " pProcessProductIds:" + pProcessProductIds);
		Vector lproductProcessVector = null;
		Product_Store lProduct_Store = new Product_Store();
		WFEntitlements_Entity lEntity = new WFEntitlements_Entity();
		StringTokenizer lProcessItemtypeidsTokenizer = null;
		ArrayList lProItemIdList = null;
		try {
			lProduct_Store.setConnection(pConn);

			lproductProcessVector = lProduct_Store
					.getProductProcessForApplication(pAppId);
			// A null pProcessProductIds throws NullPointerException here, which is wrapped as
			// WF-10001.
			if (!pProcessProductIds.equals("0")) {

				// StringTokenizer treats every character of "##" as a separator, so "5,42##6,42"
				// and "5,42#6,42" both split into "5,42" and "6,42", and empty pieces between
				// separators are dropped.
				lProcessItemtypeidsTokenizer = new StringTokenizer(
						pProcessProductIds, "##");

				String lProItemIds = "";

				lProItemIdList = new ArrayList();

				while (lProcessItemtypeidsTokenizer.hasMoreTokens()) {
					lProItemIds = lProcessItemtypeidsTokenizer.nextToken();

					lProItemIdList.add(lProItemIds);
				}

			}

			if (lProItemIdList != null && !lProItemIdList.isEmpty()) {
				Object[] objArray = null;
				String[] strArray = null;
				String lProcessProductId = null;
				// Example: with "5,42" selected, a row holding 42 at 0 and 5 at 2 builds the key
				// "5,42", matches, and becomes {"42", element 1, "5", element 3, "Y"}.
				for (int i = 0; i < lproductProcessVector.size(); i++) {
					objArray = (Object[]) lproductProcessVector.get(i);

					lProcessProductId = objArray[2] + "," + objArray[0];

					if (lProItemIdList.contains(lProcessProductId)) {
						// The matched key is removed, so if two rows build the same key only the
						// first is marked.
						lProItemIdList.remove(lProcessProductId);
						strArray = new String[5];
						strArray[0] = String.valueOf(objArray[0]);
						strArray[1] = String.valueOf(objArray[1]);
						strArray[2] = String.valueOf(objArray[2]);
						strArray[3] = String.valueOf(objArray[3]);
						strArray[4] = "Y";
						// remove followed by add at the same index keeps the vector's size and
						// order, so the loop index still points at the next unchecked row.
						lproductProcessVector.remove(i);
						lproductProcessVector.add(i, strArray);
						strArray = null;
					}
				}

			}

			lEntity.setWIDRightsDetailsVector(lproductProcessVector);

			return lEntity;
		} catch (OWFatalException ex) {
			throw ex;
		} catch (Exception ex) {
			mLog.fatal(
					"Error in WFEntitlement_Store - getProductProcessForApplication :",
					ex);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(ex);
			throw owfe;
		}
	}

	/**
	 * This method is used to set WFEntitlements_Entity with the
	 * product/operation list of the application, marking the entries given in
	 * pProcessProductIds with "Y"
	 * 
	 * @param pConn
	 *            Connection object
	 * @param pAppId
	 *            application id
	 * @param pProcessProductIds
	 *            "##" separated "processId,productId" pairs, or "0"
	 */

	public WFEntitlements_Entity getProductOperationForApplication(
			Connection pConn, int pAppId, String pProcessProductIds)
			throws OWException, OWFatalException, RemoteException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering WFEntitlement_Store - "
					+ "getProductProcessForApplication , pAppId:" + pAppId
					+ " pProcessProductIds:" + pProcessProductIds);
		Vector lproductProcessVector = null;
		Product_Store lProduct_Store = new Product_Store();
		WFEntitlements_Entity lEntity = new WFEntitlements_Entity();
		StringTokenizer lProcessItemtypeidsTokenizer = null;
		ArrayList lProItemIdList = null;
		try {
			lProduct_Store.setConnection(pConn);

			lproductProcessVector = lProduct_Store
					.getProductOperationForApplication(pAppId);
			if (!pProcessProductIds.equals("0")) {

				lProcessItemtypeidsTokenizer = new StringTokenizer(
						pProcessProductIds, "##");

				String lProItemIds = "";

				lProItemIdList = new ArrayList();

				while (lProcessItemtypeidsTokenizer.hasMoreTokens()) {
					lProItemIds = lProcessItemtypeidsTokenizer.nextToken();

					lProItemIdList.add(lProItemIds);
				}

			}

			if (lProItemIdList != null && !lProItemIdList.isEmpty()) {
				Object[] objArray = null;
				String[] strArray = null;
				String lProcessProductId = null;
				for (int i = 0; i < lproductProcessVector.size(); i++) {
					objArray = (Object[]) lproductProcessVector.get(i);

					lProcessProductId = objArray[2] + "," + objArray[0];

					if (lProItemIdList.contains(lProcessProductId)) {
						lProItemIdList.remove(lProcessProductId);
						strArray = new String[5];
						strArray[0] = String.valueOf(objArray[0]);
						strArray[1] = String.valueOf(objArray[1]);
						strArray[2] = String.valueOf(objArray[2]);
						strArray[3] = String.valueOf(objArray[3]);
						strArray[4] = "Y";
						lproductProcessVector.remove(i);
						lproductProcessVector.add(i, strArray);
						strArray = null;
					}
				}

			}

			lEntity.setWIDRightsDetailsVector(lproductProcessVector);

			return lEntity;
		} catch (OWFatalException ex) {
			throw ex;
		} catch (Exception ex) {
			mLog.fatal(
					"Error in WFEntitlement_Store - getProductProcessForApplication :",
					ex);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(ex);
			throw owfe;
		}
	}

	/**
	 * This method is used to get the parent id for the given child's id
	 * 
	 * @param pChild
	 *            int
	 * @param pNodeList
	 *            ArrayList
	 * @return String parent's Id
	 */

	private String getParent(String pChild, ArrayList pNodeList) {
		if (mLog.isDebugEnabled())
			mLog.debug("pChild:" + pChild + " pNodeList" + pNodeList);
		Object[] row = new Object[3];
		String parentId = "";
		String lChild = "";
		for (int i = 0; i < pNodeList.size(); i++) {
			row = (Object[]) pNodeList.get(i);
			parentId = "P" + row[0].toString();
			lChild = "P" + pChild;
			if (lChild.equals(parentId))
				return parentId;

		}
		return "-1";
	}

	/**
	 * This method is used to get the parent id for the given child's id
	 * 
	 * @param pChild
	 *            int
	 * @param pNodeList
	 *            ArrayList
	 * @return String parent's Id
	 */

	private String getParentTask(String pChild, ArrayList pNodeList) {
		if (mLog.isDebugEnabled())
			mLog.debug("pChild:" + pChild + " pNodeList" + pNodeList);
		Object[] row = new Object[3];
		String parentId = "";
		String lChild = "";
		for (int i = 0; i < pNodeList.size(); i++) {
			row = (Object[]) pNodeList.get(i);
			parentId = "T" + row[0].toString();
			lChild = "T" + pChild;
			if (lChild.equals(parentId))
				return parentId;

		}
		return "-1";
	}

	/**
	 * This method is used to get the list of authorized Entitlements Requests
	 * 
	 * @param pConn
	 *            Connection object
	 * @param pEntity
	 *            IEntity object
	 * @return CachedRowSet
	 */
	@Override
	public WFCachedRowSet getAuthList(Connection pConn, IEntity pEntity,
			String pWhereClause, String pOrderByDetails) throws OWException,
			OWFatalException {
		if(mLog.isDebugEnabled()){
			mLog.debug("WFEntitlement_Store, getAuthList: pWhereClause: " + pWhereClause + " , pOrderByDetails: " + pOrderByDetails);
		}
		String[] lDisplayFields = pEntity.getDisplayFields();
		ResultSet lRst = null;
		Statement stmt = null;
		PreparedStatement pStatement = null;

		// pSorting contains sorting field and type seperated by space
		// like USERID desc
		if (pOrderByDetails == null || pOrderByDetails.length() == 0) {
			// Without a sort, the first display field is used in ascending order, for example
			// "USERID asc"; an entity with no display fields fails here, before the try block.
			pOrderByDetails = lDisplayFields[0] + " " + "asc";
			if(mLog.isDebugEnabled()){
				mLog.debug("pOrderByDetails = " + pOrderByDetails);
			}
		}
		StringBuffer lSqlQuery = new StringBuffer();

		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		lSqlQuery
				.append("SELECT DISTINCT A.RECORDID,A.USERID,NVL(B.USERNAME,' ') USERNAME,DECODE(ROLEID,0,'USER','GROUP') AS TYPE,ROLEID,A.ENTITY_CODE,A.COUNTRY_CODE,");
		lSqlQuery.append(" CASE WHEN A.LOCATION_CODE = '-1' THEN 'All' ELSE A.LOCATION_CODE END LOCATION_CODE,");
		lSqlQuery.append(" CASE WHEN A.BRANCH_CODE = '-1' THEN 'All' ELSE A.BRANCH_CODE END BRANCH_CODE ");
		lSqlQuery.append("FROM OW_USER_ENTITLEMENT_MASTER A, ");
		lSqlQuery
				.append("(SELECT ROLENAME,ROLENAME AS USERNAME, ROLEID AS USER_ROLE_ID FROM OW_ROLE UNION ");
		lSqlQuery
				.append(" SELECT USERID AS ROLENAME, USERNAME,0 AS USER_ROLE_ID FROM OW_USER_ATTRIBUTE ) B ");
		lSqlQuery.append("WHERE A.USERID = B.ROLENAME AND A.ROLEID =B.USER_ROLE_ID ");

		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}

		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}
		if(mLog.isDebugEnabled()){
			mLog.debug("getAuthList Query: " + lSqlQuery.toString());
		}
		
		try {
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			lRst = pStatement.executeQuery();
			// The rows are copied into the WFCachedRowSet, so the result can still be read after
			// the statement and ResultSet are closed below.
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
			// Close failures are only logged, so they never replace the result or an exception
			// already being thrown.
			try {
				if (stmt != null)
					stmt.close();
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

	/**
	 * This method is used to get the list of unauthorized Entitlements Requests
	 * 
	 * @param lConn
	 *            Connection object
	 * @param pEntity
	 *            IEntity object
	 * @param pWhereClause
	 *            Where Clause for the query
	 * @param pOrderByDetails
	 *            String
	 * @param pCheckerFlag
	 *            boolean whether the request is from checker or not
	 * @param pUserName
	 *            String
	 * @return CachedRowSet
	 */

	@Override
	public WFCachedRowSet getUnAuthList(Connection lConn, IEntity pEntity,
			String pWhereClause, String pOrderByDetails, boolean pCheckerFlag,
			String pUserName) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("WFEntitlement_Store,getUnAuthList : pUserName = " + pUserName
					+ ", pCheckerFlag: "
					+ pCheckerFlag + ", pWhereClause = " + pWhereClause
					+ " ,pOrderByDetails = " + pOrderByDetails);
		}
		ResultSet lRst = null;

		PreparedStatement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		lSqlQuery
				.append("SELECT DISTINCT A.REQID,A.USERID,NVL(B.USERNAME,' ') USERNAME,DECODE(ROLEID,0,'USER','GROUP') AS TYPE,ROLEID,A.ENTITY_CODE,A.COUNTRY_CODE,");
		lSqlQuery.append(" CASE WHEN A.LOCATION_CODE = '-1' THEN 'All' ELSE A.LOCATION_CODE END LOCATION_CODE,");
		lSqlQuery.append(" CASE WHEN A.BRANCH_CODE = '-1' THEN 'All' ELSE A.BRANCH_CODE END BRANCH_CODE ");
		lSqlQuery.append("FROM OW_USER_ENTITLEMENT_WORK A, ");
		lSqlQuery
				.append("(SELECT ROLENAME,ROLENAME AS USERNAME, ROLEID AS USER_ROLE_ID FROM OW_ROLE UNION ");
		lSqlQuery
				.append(" SELECT USERID AS ROLENAME, USERNAME,0 AS USER_ROLE_ID FROM OW_USER_ATTRIBUTE ) B ");
		lSqlQuery.append("WHERE A.USERID = B.ROLENAME AND A.ROLEID =B.USER_ROLE_ID ");
		lSqlQuery.append(" AND ( A.STATUS =?");
		// Checker query: STATUS = 'unauth' AND MAKERID != user; maker query: (STATUS = 'unauth' OR
		// STATUS = 'rework') AND MAKERID = user.
		if (!pCheckerFlag) {
			lSqlQuery.append(" OR A.STATUS=?");
		}
		lSqlQuery.append(" ) ");
		if (pCheckerFlag) {
			lSqlQuery.append("AND A.MAKERID != ?");
		} else {
			lSqlQuery.append("AND A.MAKERID = ?");
		}
		// As in getAuthList, pWhereClause and pOrderByDetails are added as raw SQL text after the
		// bound conditions.
		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}
		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("getUnAuthList Query :" + lSqlQuery.toString());
		}

		try {
			stmt = lConn.prepareStatement(lSqlQuery.toString());
			stmt.setString(1, "unauth");
			if (!pCheckerFlag) {
				stmt.setString(2, "rework");
			}
			// Example: checker "u1" binds 1 = "unauth", 2 = "u1"; maker "u1" binds 1 = "unauth", 2
			// = "rework", 3 = "u1".
			if (pCheckerFlag) {
				stmt.setString(2, pUserName);
			} else {
				stmt.setString(3, pUserName);
			}
			lRst = stmt.executeQuery();
			lCachedRowSet.populate(lRst);
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lRst);
			lRst = null;
			DBResourceUtil.closeResource(stmt);
			stmt = null;
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getUnAuthList");
		}
		return lCachedRowSet;
	}

	/**
	 * This method is used to get the list of draft Entitlements Requests
	 * 
	 * @param lConn
	 *            Connection object
	 * @param pEntity
	 *            IEntity object
	 * @param pWhereClause
	 *            Where Clause for the query whereClause String
	 * @param pOrderByDetails
	 *            String
	 * @return CachedRowSet
	 */

	@Override
	public WFCachedRowSet getDraftList(Connection lConn, IEntity pEntity,
			String pWhereClause, String pOrderByDetails) throws OWException,
			OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("WFEntitlement_Store,getDraftList, pWhereClause: " + pWhereClause
					+ ", pOrderByDetails : " + pOrderByDetails);
		}
		ResultSet lRst = null;

		PreparedStatement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		String lMakerID = pEntity.getMakerID();
		lSqlQuery.append("SELECT DISTINCT A.REQID,A.USERID,NVL(B.USERNAME,' ') USERNAME,DECODE(ROLEID,0,'USER','GROUP') AS TYPE,ROLEID,A.ENTITY_CODE,A.COUNTRY_CODE,");
		lSqlQuery.append(" CASE WHEN A.LOCATION_CODE = '-1' THEN 'All' ELSE A.LOCATION_CODE END LOCATION_CODE,");
		lSqlQuery.append(" CASE WHEN A.BRANCH_CODE = '-1' THEN 'All' ELSE A.BRANCH_CODE END BRANCH_CODE ");
		lSqlQuery.append("FROM OW_USER_ENTITLEMENT_WORK A, ");
		lSqlQuery
				.append("(SELECT ROLENAME,ROLENAME AS USERNAME, ROLEID AS USER_ROLE_ID FROM OW_ROLE UNION ");
		lSqlQuery
				.append(" SELECT USERID AS ROLENAME, USERNAME,0 AS USER_ROLE_ID FROM OW_USER_ATTRIBUTE ) B ");
		lSqlQuery.append("WHERE A.USERID = B.ROLENAME AND A.ROLEID =B.USER_ROLE_ID ");
		lSqlQuery.append(" AND  A.STATUS =?");
		lSqlQuery.append(" AND A.MAKERID=? ");
		if (pWhereClause != null && pWhereClause.length() > 0) {
			lSqlQuery.append(" AND ");
			lSqlQuery.append(pWhereClause);
		}
		if (pOrderByDetails != null && pOrderByDetails.length() > 0) {
			lSqlQuery.append(" ORDER BY ").append(pOrderByDetails);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("getDraftList Query :" + lSqlQuery.toString());
		}

		try {
			stmt = lConn.prepareStatement(lSqlQuery.toString());
			stmt.setString(1, "draft");
			stmt.setString(2, lMakerID);
			lRst = stmt.executeQuery();
			lCachedRowSet.populate(lRst);
		} catch (Exception e) {
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lRst);
			lRst = null;
			DBResourceUtil.closeResource(stmt);
			stmt = null;
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving getDraftList");
		}
		return lCachedRowSet;
	}

	/**
	 * This method is used to populate WFUserEntitlement_Entity for the given
	 * request id
	 * 
	 * @param pConn
	 *            Connection object
	 * @param pEntity
	 *            IEntity object
	 * @return IEntity
	 */
	@Override
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("inside getDataFromRequestTable ");
		int lReqId = 0;
		StringBuffer lSqlQuery = null;
		ResultSet lResultSet = null;
		PreparedStatement pStmt = null;
		WFUserEntitlement_Entity lWFUserEntitlement_Entity = null;
		try {
			lWFUserEntitlement_Entity = (WFUserEntitlement_Entity) pEntity;

			lReqId = lWFUserEntitlement_Entity.getReqID();

			if (mLog.isDebugEnabled())
				mLog.debug("Req Id is " + lReqId);
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT RECORDID,USERID,ROLEID,ENTITY_CODE,COUNTRY_CODE,LOCATION_CODE,BRANCH_CODE,ACTION,STATUS,MAKERID,MAKER_DATE ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_USER_ENTITLEMENT_WORK WHERE REQID=?");

			if (mLog.isDebugEnabled())
				mLog.debug("Select Query in getDataFromRequestTable :"
						+ lSqlQuery.toString());
			pStmt = pConn.prepareStatement(lSqlQuery.toString());
			pStmt.setInt(1, lReqId);

			lResultSet = pStmt.executeQuery();

			// Only the first header row is read; REQID is expected to name one work row.
			if (lResultSet.next()) {
				lWFUserEntitlement_Entity.setRecordId(lResultSet.getInt(1));
				lWFUserEntitlement_Entity.setUserId(lResultSet.getString(2));
				lWFUserEntitlement_Entity.setRoleId(lResultSet.getInt(3));
				lWFUserEntitlement_Entity.setEntityCode(lResultSet.getString(4));
				lWFUserEntitlement_Entity.setCountryCode(lResultSet
						.getString(5));
				lWFUserEntitlement_Entity
						.setLocationCode(lResultSet.getString(6));
				lWFUserEntitlement_Entity.setBranchCode(lResultSet.getString(7));
				lWFUserEntitlement_Entity.setAction(lResultSet.getString(8));
				lWFUserEntitlement_Entity
						.setActionStatus(lResultSet.getString(9));
				lWFUserEntitlement_Entity.setMakerID(lResultSet.getString(10));
				lWFUserEntitlement_Entity.setMakerDate(lResultSet.getDate(11));
			}

			ArrayList<WFQueueEntitlement_Entity> lWFQueueEntitlement_EntityList = new ArrayList<WFQueueEntitlement_Entity>();
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT QUEUEID,FILTERID,ENTITLEMENT_ACTIONS,VIEW_RIGHTS,EDIT_RIGHTS,PUBLIC_TEMPLATE_RIGHTS,PROCESSID,TASKID ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_USER_RIGHTS_WORK WHERE REQID=?");

			if (mLog.isDebugEnabled())
				mLog.debug("Select Query in getDataFromRequestTable :"
						+ lSqlQuery.toString());
			// The previous ResultSet and statement are closed before the next query is prepared on
			// the same variables.
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(pStmt);
			pStmt = pConn.prepareStatement(lSqlQuery.toString());
			pStmt.setInt(1, lReqId);

			lResultSet = pStmt.executeQuery();

			while (lResultSet.next()) {
				WFQueueEntitlement_Entity lWFQueueEntitlement_Entity = new WFQueueEntitlement_Entity();
				lWFQueueEntitlement_Entity.setQueueId(lResultSet.getInt(1));
				lWFQueueEntitlement_Entity.setFilterId(lResultSet.getInt(2));
				// Stored text such as "3,7" becomes checked Button_Entity objects with ids 3 and
				// 7; NULL stays null.
				lWFQueueEntitlement_Entity
						.setActionButtons(lResultSet.getString(3) != null ? getEntitlementActions(lResultSet
								.getString(3))
								: null);
				lWFQueueEntitlement_Entity.setViewRights(lResultSet
						.getString(4));
				lWFQueueEntitlement_Entity.setEditRights(lResultSet
						.getString(5));
				lWFQueueEntitlement_Entity.setPublicTemplateRights(lResultSet
						.getString(6));
				lWFQueueEntitlement_Entity.setProcessId(lResultSet.getInt(7));
				lWFQueueEntitlement_Entity.setTaskId(lResultSet.getInt(8));

				lWFQueueEntitlement_EntityList.add(lWFQueueEntitlement_Entity);
			}

			lWFUserEntitlement_Entity
					.setQueueEntitiesList(lWFQueueEntitlement_EntityList);

			ArrayList<WFWorkItemEntitlement_Entity> lWorkitemCreationList = new ArrayList<WFWorkItemEntitlement_Entity>();
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT ITEMTYPEID,PROCESSID,PUBLIC_TEMPLATE_RIGHTS ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append("OW_WORKITEM_CREAT_RITS_WORK WHERE REQID=?");

			if (mLog.isDebugEnabled())
				mLog.debug("Select Query in getDataFromRequestTable :"
						+ lSqlQuery.toString());
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(pStmt);
			pStmt = pConn.prepareStatement(lSqlQuery.toString());
			pStmt.setInt(1, lReqId);

			lResultSet = pStmt.executeQuery();

			while (lResultSet.next()) {
				WFWorkItemEntitlement_Entity lWFWorkItemEntitlement_Entity = new WFWorkItemEntitlement_Entity();
				lWFWorkItemEntitlement_Entity.setItemTypeId(lResultSet.getInt(1));
				lWFWorkItemEntitlement_Entity.setProcessId(lResultSet.getInt(2));
				// Only granted rights are ever stored, so every row read back is marked "Y".
				lWFWorkItemEntitlement_Entity
						.setWorkitemRights("Y");
				lWFWorkItemEntitlement_Entity
						.setPublicTemplateRights(lResultSet.getString(3));
				lWorkitemCreationList.add(lWFWorkItemEntitlement_Entity);
			}
			lWFUserEntitlement_Entity
					.setWidcreateEntitiesList(lWorkitemCreationList);

		} catch (SQLException e) {
			mLog.fatal("Exception in WFEntitlement_Store - getDataFromRequestTable  ",
					e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;

		} catch (Exception e) {
			mLog.fatal("Exception in WFEntitlement_Store - getDataFromRequestTable",
					e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(pStmt);
			lResultSet = null;
			pStmt = null;
		}
		return lWFUserEntitlement_Entity;
	}

	@Override
	public final void refreshCache(Connection pConn) throws OWFatalException {

	}

	/**
	 * This method is used to get the unauthorized details for the view
	 * 
	 * @param pConn
	 *            Connection object
	 * @param pEntity
	 *            IEntity object
	 * @return IEntity
	 */
	@Override
	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering WFEntitlement_Store - getUnAuthViewData");

		IEntity lEntity = getRequestViewData(pConn, pEntity, "unauth");

		if (mLog.isDebugEnabled())
			mLog.debug("Leaging WFEntitlement_Store - getUnAuthViewData");

		return lEntity;
	}

	/**
	 * This method is used to get the request details
	 * 
	 * @param pConn
	 *            Connection object
	 * @param pEntity
	 *            IEntity object
	 * @param pStatus
	 *            Request type
	 * @return IEntity
	 */
	private IEntity getRequestViewData(Connection pConn, IEntity pEntity,
			String pStatus) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering WFEntitlement_Store - getRequestViewData, pStatus: "
					+ pStatus);
		StringBuffer lSqlQuery = null;
		ResultSet lResultSet = null;
		PreparedStatement lPreparedStatement = null;
		String lUserEntitlementTable = null;
		String lUserRightsTable = null;
		String lWorkitemCreationTable = null;
		int lReqId = 0;
		int lRecordId = 0;
		List lQueueOwnerList = null;
		String lUserId = null;
		Queue_Store lObjQStore = new Queue_Store();
		WFUserEntitlement_Entity lWFUserEntitlement_Entity = (WFUserEntitlement_Entity) pEntity;
		try {
			// "unauth" and "draft" read the work tables by REQID; "auth" reads the master tables
			// by RECORDID.
			if (pStatus != null
					&& (pStatus.equals("unauth") || pStatus.equals("draft"))) {
				lReqId = lWFUserEntitlement_Entity.getReqID();
				lUserEntitlementTable = "OW_USER_ENTITLEMENT_WORK";
				lUserRightsTable = "OW_USER_RIGHTS_WORK";
				lWorkitemCreationTable = "OW_WORKITEM_CREAT_RITS_WORK";
			} else if (pStatus != null && pStatus.equals("auth")) {
				lRecordId = lWFUserEntitlement_Entity.getRecordId();
				lUserEntitlementTable = "OW_USER_ENTITLEMENT_MASTER";
				lUserRightsTable = "OW_USER_RIGHTS";
				lWorkitemCreationTable = "OW_WORKITEM_CREATION_RIGHTS";
			}

			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT RECORDID,USERID,ROLEID,OWUE.ENTITY_CODE,TE.ENTITY_NAME,OWUE.COUNTRY_CODE,TEC.COUNTRY_NAME,LOCATION_CODE,BRANCH_CODE,OWUE.MAKERID,OWUE.MAKER_DATE,");
			// Columns 12 and after differ: work rows return ACTION, STATUS and REQID at 12 to 14,
			// master rows return AUTHORIZER_ID and AUTHORIZER_DATE at 12 and 13.
			if (!pStatus.equals("unauth") && !pStatus.equals("draft"))
				lSqlQuery.append("AUTHORIZER_ID,AUTHORIZER_DATE ");
			else
				lSqlQuery.append("OWUE.ACTION,OWUE.STATUS,REQID ");

			lSqlQuery.append("FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append(lUserEntitlementTable);
			lSqlQuery.append(" OWUE ");

			// These are inner joins, so a header whose entity or country code has no row in
			// TB_ENTITY or TB_ENTITY_COUNTRY is not found and raises WF-30014.
			lSqlQuery.append(", TB_ENTITY TE, TB_ENTITY_COUNTRY TEC ");
			lSqlQuery
					.append(" WHERE TEC.COUNTRY_CODE = OWUE.COUNTRY_CODE AND TEC.ENTITY_CODE =  OWUE.ENTITY_CODE AND "
							+ "OWUE.ENTITY_CODE = TE.ENTITY_CODE ");

			if (pStatus.equals("unauth") || pStatus.equals("draft")) {
				// The status is also bound, so a request must be in exactly the status asked for,
				// not just have the REQID.
				lSqlQuery.append(" AND REQID=?");
				lSqlQuery.append(" AND STATUS= ?");
			}

			else
				lSqlQuery.append(" AND RECORDID=?");

			if (mLog.isDebugEnabled())
				mLog.debug("Select Query in getRequestViewData :"
						+ lSqlQuery.toString());

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			if (pStatus.equals("unauth") || pStatus.equals("draft")) {
				lPreparedStatement.setInt(1, lReqId);
				lPreparedStatement.setString(2, pStatus);
			} else
				lPreparedStatement.setInt(1, lRecordId);
			lResultSet = lPreparedStatement.executeQuery();

			// A missing header raises OWException WF-30014, which the catch below rethrows
			// unchanged instead of wrapping it as a fatal error.
			if (!lResultSet.next()) {
				lWFUserEntitlement_Entity = null;
				mLog.fatal("Record is not available with reqid : " + lReqId);
				throw new OWException("WF-30014");
			}
			lWFUserEntitlement_Entity.setRecordId(lResultSet.getInt(1));
			lWFUserEntitlement_Entity.setUserId(lResultSet.getString(2));
			lWFUserEntitlement_Entity.setRoleId(lResultSet.getInt(3));
			lWFUserEntitlement_Entity.setEntityCode(lResultSet.getString(4));
			lWFUserEntitlement_Entity.setEntityLabel(lResultSet
					.getString(5));
			lWFUserEntitlement_Entity
					.setCountryCode(lResultSet.getString(6));
			lWFUserEntitlement_Entity
					.setCountryName(lResultSet.getString(7));
			lWFUserEntitlement_Entity
					.setLocationCode(lResultSet.getString(8));
			lWFUserEntitlement_Entity.setBranchCode(lResultSet.getString(9));
			lWFUserEntitlement_Entity.setMakerID(lResultSet.getString(10));
			lWFUserEntitlement_Entity.setMakerDate(lResultSet.getDate(11));
			if (pStatus.equals("unauth") || pStatus.equals("draft")) {
				lWFUserEntitlement_Entity.setAction(lResultSet
						.getString(12));
				lWFUserEntitlement_Entity.setActionStatus(lResultSet
						.getString(13));
				lWFUserEntitlement_Entity.setReqID(lResultSet.getInt(14));
			} else {
				lWFUserEntitlement_Entity.setCheckerID(lResultSet
						.getString(12));
				lWFUserEntitlement_Entity.setCheckerDate(lResultSet
						.getDate(13));
			}

			// The user id drives the queue owner lookup below.
			lUserId = lResultSet.getString(2);
			
			Product_Store lProduct_Store = new Product_Store();
			String jsonItemIdsStr = lProduct_Store.getProductsForEntityCountry(pConn, lWFUserEntitlement_Entity.getEntityCode(),
					lWFUserEntitlement_Entity.getCountryCode());
			// The product store result is parsed as a JSON array of objects with a "productId"
			// field; the ids are gathered into a new array whose JSON text loses its brackets.
			// Example: [{"productId":4},{"productId":9}] gives "[4,9]" and then "4,9"; an empty
			// array gives "", and string ids keep their JSON quotes.
			JSONArray jsonArray = new JSONArray(jsonItemIdsStr);
			JSONArray jsonItemIdsArr = new JSONArray();
			JSONObject objects;
			for(int i=0;i<jsonArray.length();i++){
				objects = jsonArray.getJSONObject(i);
				jsonItemIdsArr.put(objects.get("productId"));
			}
			// strip the surrounding brackets to get a comma separated id list
			String itemtypeids = jsonItemIdsArr.toString();
			itemtypeids = itemtypeids.substring(1, itemtypeids.length()-1);
			lWFUserEntitlement_Entity.setItemTypeIds(itemtypeids);
			
			// Queues owned by this user; each rights row below whose queue id is in this list gets
			// the owner flag.
			lQueueOwnerList = lObjQStore.getQueueOwnerList(pConn, lUserId);
			ArrayList<WFQueueEntitlement_Entity> lWFQueueEntitlement_EntityList = new ArrayList<WFQueueEntitlement_Entity>();
			// The queue rights query is a UNION of three parts: queues of base item types
			// (OPERATION_ID 0), queues of operation item types joined to their parent product and
			// operation master, and queues with ITEMTYPEID 0 that have no item type at all.
			lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("SELECT OURW.QUEUEID,OURW.FILTERID,OURW.ENTITLEMENT_ACTIONS,OURW.VIEW_RIGHTS,OURW.EDIT_RIGHTS,OURW.PUBLIC_TEMPLATE_RIGHTS,");
			lSqlQuery
					.append("OQ.QUEUELABEL,OURW.TASKID TASKID,OT.TASKLABEL TASKLABEL,OFILT.FILTERNAME,");
			lSqlQuery
					.append("OI.ITEMTYPEID,OI.ITEMTYPELABEL, OI.ITEMTYPEID PRODUCT_ID,OI.ITEMTYPELABEL PRODUCT_NAME,NULL OPERATION_ID,NULL OPERATION_NAME, OQ.DELEGATION_ENABLED,OURW.PROCESSID");
			lSqlQuery.append(" FROM ");
			
			lSqlQuery.append("OW_TASK OT,OW_QUEUE OQ,OW_ITEMTYPE OI,OW_FILTER OFILT,");
			lSqlQuery.append(lUserRightsTable);
			lSqlQuery.append(" OURW ");
			lSqlQuery.append(" WHERE  ");
			lSqlQuery.append(" OQ.QUEUEID = OURW.QUEUEID ");
			lSqlQuery.append(" AND OQ.ITEMTYPEID = OI.ITEMTYPEID ");
			lSqlQuery.append(" AND OI.OPERATION_ID = 0 ");

			lSqlQuery.append(" AND OURW.TASKID = OT.TASKID");
			// The (+) outer join keeps rights rows with no matching filter; FILTERNAME is then
			// NULL.
			lSqlQuery.append(" AND OFILT.FILTERID(+) = OURW.FILTERID");

			if (pStatus.equals("unauth") || pStatus.equals("draft"))
				lSqlQuery.append(" AND REQID=?");
			else
				lSqlQuery.append(" AND RECORDID=?");

			// UNION also drops fully identical rows across the three parts.
			lSqlQuery.append(" UNION ");
			lSqlQuery
					.append("SELECT OURW.QUEUEID,OURW.FILTERID,OURW.ENTITLEMENT_ACTIONS,OURW.VIEW_RIGHTS,OURW.EDIT_RIGHTS,OURW.PUBLIC_TEMPLATE_RIGHTS,");
			lSqlQuery
					.append("OQ.QUEUELABEL,OURW.TASKID TASKID,OT.TASKLABEL TASKLABEL,OFILT.FILTERNAME,");
			lSqlQuery.append("OI.ITEMTYPEID,OI.ITEMTYPELABEL,P.ITEMTYPEID PRODUCT_ID,P.ITEMTYPELABEL PRODUCT_NAME,OI.OPERATION_ID OPERATION_ID,TOM.OPERATION_NAME, OQ.DELEGATION_ENABLED,OURW.PROCESSID");
			lSqlQuery.append(" FROM ");

			lSqlQuery.append("OW_TASK OT,OW_QUEUE OQ,OW_ITEMTYPE OI,OW_ITEMTYPE P,TB_OPERATION_MASTER TOM,OW_FILTER OFILT,");
			lSqlQuery.append(lUserRightsTable);
			lSqlQuery.append(" OURW ");
			lSqlQuery.append(" WHERE  ");
			lSqlQuery.append(" OQ.QUEUEID = OURW.QUEUEID ");
			lSqlQuery.append(" AND OQ.ITEMTYPEID = OI.ITEMTYPEID ");
			lSqlQuery.append(" AND OI.PRODUCT_ID = P.ITEMTYPEID ");
			lSqlQuery.append(" AND OI.OPERATION_ID = TOM.OPERATION_ID");

			lSqlQuery.append(" AND OURW.TASKID = OT.TASKID");
			lSqlQuery.append(" AND OFILT.FILTERID(+) = OURW.FILTERID");

			if (pStatus.equals("unauth") || pStatus.equals("draft"))
				lSqlQuery.append(" AND REQID=?");
			else
				lSqlQuery.append(" AND RECORDID=?");
			
			lSqlQuery.append(" UNION ");
			
			lSqlQuery.append("SELECT OURW.QUEUEID, ");
			lSqlQuery.append("OURW.FILTERID, ");
			lSqlQuery.append("OURW.ENTITLEMENT_ACTIONS, ");
			lSqlQuery.append("OURW.VIEW_RIGHTS, ");
			lSqlQuery.append("OURW.EDIT_RIGHTS, ");
			lSqlQuery.append("OURW.PUBLIC_TEMPLATE_RIGHTS, ");
			lSqlQuery.append("OQ.QUEUELABEL, ");
			lSqlQuery.append("OURW.TASKID TASKID, ");
			lSqlQuery.append("OT.TASKLABEL TASKLABEL, ");
			lSqlQuery.append("OFILT.FILTERNAME, ");
			// This part fills the item type and product columns with 0 and the name columns with
			// NULL, so all three parts return the same eighteen columns.
			lSqlQuery.append("0 ITEMTYPEID, ");
			lSqlQuery.append("NULL ITEMTYPELABEL, ");
			lSqlQuery.append("0 PRODUCT_ID, ");
			lSqlQuery.append("NULL PRODUCT_NAME, ");
			lSqlQuery.append("NULL OPERATION_ID, ");
			lSqlQuery.append("NULL OPERATION_NAME, ");
			lSqlQuery.append("OQ.DELEGATION_ENABLED, ");
			lSqlQuery.append("OURW.PROCESSID ");
			lSqlQuery.append("FROM OW_TASK OT, ");
			lSqlQuery.append("OW_QUEUE OQ,   ");
			lSqlQuery.append("OW_FILTER OFILT, ");
			lSqlQuery.append(lUserRightsTable);
			lSqlQuery.append(" OURW ");
			lSqlQuery.append("WHERE  ");
			lSqlQuery.append("OQ.QUEUEID      = OURW.QUEUEID ");
			lSqlQuery.append("AND OQ.ITEMTYPEID = 0 ");
			lSqlQuery.append("AND OURW.TASKID       = OT.TASKID ");
			lSqlQuery.append("AND OFILT.FILTERID(+) = OURW.FILTERID ");
			if (pStatus.equals("unauth") || pStatus.equals("draft"))
				lSqlQuery.append(" AND REQID=?");
			else
				lSqlQuery.append(" AND RECORDID=?");

			if (mLog.isDebugEnabled())
				mLog.debug("Select Query in getRequestViewData :"
						+ lSqlQuery.toString());
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			// Three placeholders, one per UNION part, all bound to the same key.
			if (pStatus.equals("unauth") || pStatus.equals("draft")) {
				lPreparedStatement.setInt(1, lReqId);
				lPreparedStatement.setInt(2, lReqId);
				lPreparedStatement.setInt(3, lReqId);
			} else {
				lPreparedStatement.setInt(1, lRecordId);
				lPreparedStatement.setInt(2, lRecordId);
				lPreparedStatement.setInt(3, lRecordId);
			}

			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {
				WFQueueEntitlement_Entity lWFQueueEntitlement_Entity = new WFQueueEntitlement_Entity();
				lWFQueueEntitlement_Entity.setQueueId(lResultSet.getInt(1));
				lWFQueueEntitlement_Entity.setFilterId(lResultSet.getInt(2));
				lWFQueueEntitlement_Entity
						.setActionButtons(lResultSet.getString(3) != null ? getEntitlementActions(lResultSet
								.getString(3))
								: null);
				lWFQueueEntitlement_Entity.setViewRights(lResultSet
						.getString(4));
				lWFQueueEntitlement_Entity.setEditRights(lResultSet
						.getString(5));
				lWFQueueEntitlement_Entity.setPublicTemplateRights(lResultSet
						.getString(6));
				lWFQueueEntitlement_Entity.setQueueLabel(lResultSet
						.getString(7));
				lWFQueueEntitlement_Entity.setTaskId(lResultSet.getInt(8));
				lWFQueueEntitlement_Entity.setTaskLabel(lResultSet
						.getString(9));
				lWFQueueEntitlement_Entity.setFilterLabel(lResultSet
						.getString(10));
				lWFQueueEntitlement_Entity.setItemTypeId(lResultSet.getInt(11));
				lWFQueueEntitlement_Entity.setItemTypeLabel(lResultSet
						.getString(12));
				lWFQueueEntitlement_Entity.setProductId(lResultSet.getInt(13));
				lWFQueueEntitlement_Entity
						.setProductName(lResultSet.getString(14));

				// For base item types OPERATION_ID is NULL, and getInt returns 0 for SQL NULL, so
				// those rows end up with operation id 0.
				lWFQueueEntitlement_Entity.setOperationId(lResultSet.getInt(15));
				lWFQueueEntitlement_Entity
						.setOperationLabel(lResultSet.getString(16));

				lWFQueueEntitlement_Entity.setDelegationEnabled(lResultSet.getString(17));
				lWFQueueEntitlement_Entity.setProcessId(lResultSet.getInt(18));

				// contains autoboxes the int to Integer, so it only matches if the owner list
				// holds Integer values; rows that do not match keep the entity's default flag.
				if (lQueueOwnerList != null && lQueueOwnerList.size() > 0
						&& lQueueOwnerList.contains(lResultSet.getInt(1)))
					lWFQueueEntitlement_Entity.setQueueOwnerFlag("Y");

				lWFQueueEntitlement_EntityList.add(lWFQueueEntitlement_Entity);
			}
			lWFUserEntitlement_Entity
					.setQueueEntitiesList(lWFQueueEntitlement_EntityList);

			ArrayList<WFWorkItemEntitlement_Entity> lWorkitemCreationList = new ArrayList<WFWorkItemEntitlement_Entity>();
			lSqlQuery = new StringBuffer();
			// Creation rights are read in two UNION parts: operation item types joined to their
			// parent product and operation code, and base item types (OPERATION_ID 0) that act as
			// their own product.
			lSqlQuery
					.append(
					"SELECT OWCRW.ITEMTYPEID,OI.ITEMTYPELABEL,P.ITEMTYPEID PRODUCT_ID,P.ITEMTYPELABEL PRODUCT_NAME, OI.OPERATION_ID,TOM.OPERATION_CODE,PROCESSID,PUBLIC_TEMPLATE_RIGHTS ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append(lWorkitemCreationTable);
			lSqlQuery.append(" OWCRW ");
			lSqlQuery.append(", OW_ITEMTYPE OI, OW_ITEMTYPE P, TB_OPERATION_MASTER TOM ");
			lSqlQuery
					.append(" WHERE OWCRW.ITEMTYPEID = OI.ITEMTYPEID AND OI.PRODUCT_ID = P.ITEMTYPEID AND OI.OPERATION_ID = TOM.OPERATION_ID ");
			if (pStatus.equals("unauth") || pStatus.equals("draft"))
				lSqlQuery.append(" AND REQID=?");
			else
				lSqlQuery.append(" AND RECORDID=?");
			
			lSqlQuery.append(" UNION ");
			lSqlQuery.append("SELECT OWCRW.ITEMTYPEID,OI.ITEMTYPELABEL,OWCRW.ITEMTYPEID PRODUCT_ID,OI.ITEMTYPELABEL PRODUCT_NAME, NULL OPERATION_ID,NULL OPERATION_CODE,PROCESSID,PUBLIC_TEMPLATE_RIGHTS ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(mWFSchema);
			lSqlQuery.append(lWorkitemCreationTable);
			lSqlQuery.append(" OWCRW ");
			lSqlQuery.append(", OW_ITEMTYPE OI ");
			lSqlQuery.append(" WHERE OWCRW.ITEMTYPEID = OI.ITEMTYPEID AND OI.OPERATION_ID = 0 ");
			if (pStatus.equals("unauth") || pStatus.equals("draft"))
				lSqlQuery.append(" AND REQID=?");
			else
				lSqlQuery.append(" AND RECORDID=?");

			if (mLog.isDebugEnabled())
				mLog.debug("Select Query in getRequestViewData :"
						+ lSqlQuery.toString());
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			// Two placeholders, one per UNION part, both bound to the same key.
			if (pStatus.equals("unauth") || pStatus.equals("draft")) {
				lPreparedStatement.setInt(1, lReqId);
				lPreparedStatement.setInt(2, lReqId);
			} else {
				lPreparedStatement.setInt(1, lRecordId);
				lPreparedStatement.setInt(2, lRecordId);
			}
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				WFWorkItemEntitlement_Entity lWFWorkItemEntitlement_Entity = new WFWorkItemEntitlement_Entity();
				lWFWorkItemEntitlement_Entity.setItemTypeId(lResultSet.getInt(1));
				lWFWorkItemEntitlement_Entity.setItemTypeLabel(lResultSet.getString(2));
				lWFWorkItemEntitlement_Entity
						.setProductId(lResultSet.getInt(3));
				lWFWorkItemEntitlement_Entity.setProductName(lResultSet
						.getString(4));
				lWFWorkItemEntitlement_Entity
						.setOperationId(lResultSet.getInt(5));
				lWFWorkItemEntitlement_Entity.setOperationName(lResultSet
						.getString(6));
				lWFWorkItemEntitlement_Entity.setProcessId(lResultSet.getInt(7));
				lWFWorkItemEntitlement_Entity
						.setPublicTemplateRights(lResultSet.getString(8));
				// Only granted rights are stored, so each row read back is marked "Y".
				lWFWorkItemEntitlement_Entity
						.setWorkitemRights("Y");
				lWorkitemCreationList.add(lWFWorkItemEntitlement_Entity);

			}
			// The stored rows are not set on the entity directly; they are merged into the full
			// list of creation options so the view shows granted and not granted options together.
			updateWorkitemsList(pConn,lWFUserEntitlement_Entity,lWorkitemCreationList);

		} catch (SQLException e) {
			mLog
					.fatal(
							"Exception in WFEntitlement_Store - getRequestViewData  ",
							e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException owe) {
			throw owe;
		} catch (Exception e) {
			mLog.fatal(
					"Exception in WFEntitlement_Store - getRequestViewData", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			lPreparedStatement = null;
			lResultSet = null;
		}
		return lWFUserEntitlement_Entity;
	}
	
	
	/**
	 * Loads every creation option for the entity's item type ids and copies the right flag and
	 * public template rights from each saved row that matches on item type, product, operation and
	 * process, then stores the full list on the entity. Options with no saved match keep what
	 * getWorkitemCreationDetails returned. setItemTypeIds must have run before, since its value
	 * selects the options.
	 */
	private void updateWorkitemsList(
			Connection pConn,
			WFUserEntitlement_Entity pWFUserEntitlement_Entity, 
			List<WFWorkItemEntitlement_Entity> pWorkitemCreationList) throws OWException,
			OWFatalException {
		ArrayList<WFWorkItemEntitlement_Entity> lWorkitemDetailsList = null;
			try {
				// The List returned is cast to ArrayList; any other List implementation throws
				// ClassCastException, wrapped as WF-10001.
				lWorkitemDetailsList  = (ArrayList<WFWorkItemEntitlement_Entity>) this.getWorkitemCreationDetails(pConn,pWFUserEntitlement_Entity.getItemTypeIds());
				for(WFWorkItemEntitlement_Entity lOuter_Entity : lWorkitemDetailsList){
					for(WFWorkItemEntitlement_Entity lInner_Entity : pWorkitemCreationList){
						// All four ids must match: a saved row with item type 12, product 12,
						// operation 0 and process 5 only updates the option with the same four
						// values.
						if(lOuter_Entity.getItemTypeId() == lInner_Entity.getItemTypeId()
								&& lOuter_Entity.getProductId() == lInner_Entity.getProductId() 
								&& lOuter_Entity.getOperationId() == lInner_Entity.getOperationId()
								&& lOuter_Entity.getProcessId() == lInner_Entity.getProcessId()){
							lOuter_Entity.setWorkitemRights(lInner_Entity.getWorkitemRights());
							lOuter_Entity.setPublicTemplateRights(lInner_Entity.getPublicTemplateRights());
						}
					}
				}
				pWFUserEntitlement_Entity.setWidcreateEntitiesList(lWorkitemDetailsList);
			}catch (OWException owe) {
				throw owe;
			} catch (Exception e) {
				mLog.fatal(
						"Exception in WFEntitlement_Store - updateWorkitemsList", e);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(e);
				throw owfe;
			} 
	}

	/**
	 * This method is used to get the history data for the given user id
	 * 
	 * @param pConn
	 *            Connection object
	 * @param pEntity
	 *            IEntity object
	 * @return CachedRowSet
	 */
	@Override
	public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		if(mLog.isDebugEnabled()){
			mLog.debug("inside getAuditTrailList");
		}
		WFEntitlements_Entity lEntEntity = (WFEntitlements_Entity) pEntity;
		String[] lDisplayFieldsAudit = pEntity.getDisplayFieldsAudit();
		String[] lPrimaryFieldsAudit = pEntity.getPrimaryFieldsAudit();
		String lUserID = "";
		String lSelectFields = getSelectFields(lDisplayFieldsAudit,
				lPrimaryFieldsAudit);
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		StringBuffer lSqlQuery = new StringBuffer();
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		lUserID = lEntEntity.getUserId();

		lSqlQuery.append("SELECT ");
		lSqlQuery.append(lSelectFields);
		lSqlQuery.append(" FROM ");
		lSqlQuery.append("OW_ENTITLEMENTS_HISTORY");
		lSqlQuery.append(" WHERE USERID = ? ");
		lSqlQuery.append(" ORDER BY ");
		lSqlQuery.append("AUDITID");
		lSqlQuery.append(" desc ");
		if(mLog.isDebugEnabled()){
			mLog.debug("getAuditTrailList Query:" + lSqlQuery.toString());
		}

		try {
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			// The user id is bound, not concatenated, so only the column list and fixed text form
			// the SQL string.
			stmt.setString(1, lUserID);
			lRst = stmt.executeQuery();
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
				if (lRst != null)
					lRst.close();
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		if(mLog.isDebugEnabled()){
			mLog.debug("Leaving getAuditTrailList, lCachedRowSet: " + lCachedRowSet);
		}
		
		return lCachedRowSet;
	}

	/**
	 * Comparison of audit trail data is not supported; always returns null.
	 * 
	 * @param pConn
	 *            Connection object
	 * @param pEntity
	 *            IEntity object
	 * @return null
	 */
	@Override
	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {
		return null;
	}
	
	/**
	 * @param pConn - Connection object
	 * @param mUser
	 * @param mRole
	 * @return - comma separated queue ids entitled to the user and role
	 * @throws OWException, OWFatalException
	 */
	public String getUserData(Connection pConn,String mUser,int mRole) throws OWException, OWFatalException {
		if(mLog.isDebugEnabled())
			mLog.debug("Entering WFEntitlement_Store - getUserData , mUser : " + mUser + "  mRole: "+mRole);

		StringBuffer stb = new StringBuffer();
		StringBuffer lProcessIds = new StringBuffer();
		StringBuffer lTaskIds = new StringBuffer();
		StringBuffer lMenuIds = new StringBuffer();
		StringBuffer lQueueIds = new StringBuffer();
		String lProductIds = "";
		String QueueIds = "";
		ArrayList lStartNode = new ArrayList();
		ArrayList lProcessList = new ArrayList();
		ArrayList lTaskList = new ArrayList();
		ArrayList lMenuList= new ArrayList();
		ArrayList lProQueueList = new ArrayList();
		Object[] row;
		Vector vQList = null;
		Vector vTaskList = null;
		Vector vProcessList = null;
		Vector vMenuIdList = null;

		Task_Store lTask_Store = new Task_Store();
		Queue_Store lQueue_Store = new Queue_Store();
		Process_Store lProcess_Store = new Process_Store();
		WFMenuCollection mWFMenuCollection = new WFMenuCollection();

		try
		{
			row = new Object[3];

			Object[] tmpVar = null;

			// Getting Menu Ids(Task Ids,Process Ids) for Users and Roles
			vMenuIdList = this.getMenuIds(pConn,mUser,mRole);
			// Returns the still empty buffer, so a user or role with no menu rows gets "".
			if (vMenuIdList == null || vMenuIdList.size() == 0)
				return (lQueueIds.toString());
				
			
				
				// Each menu row holds the task id at 0 and the process id at 1; process ids are
				// joined as they come, so two tasks of process 10 give "10,10", which the IN lists
				// downstream accept.
				for (int i = 0; i < vMenuIdList.size(); i++) {
					row = new Object[2];
					tmpVar = (Object[])vMenuIdList.get(i);
					row[0] = tmpVar[0].toString();
					row[1] = tmpVar[1].toString();
					
					// Forming the MenuIds list to get Queue Ids
					
					if (lMenuIds.length() > 0)
						lMenuIds.append(",");
					lMenuIds.append(row[0].toString());
					
					// Forming the Process Ids list to get Product Ids
					
					if (lProcessIds.length() > 0)
						lProcessIds.append(",");
					lProcessIds.append(row[1].toString());
					
				}
				
				// Getting Product IDS List using Process Ids
				
				lProductIds = getProductId(pConn,lProcessIds.toString());

				lTask_Store.setConnection(pConn);
				vTaskList = lTask_Store.getAllTasksForProcesses(lProcessIds
						.toString());
						
				for (int i = 0; i < vTaskList.size(); i++)
				{
					row = new Object[3];
					tmpVar = (Object[]) vTaskList.get(i);
					row[0] = tmpVar[0].toString();
					row[1] = getParent(tmpVar[1].toString(), lProcessList);
					row[2] = tmpVar[2].toString();
				
					lTaskList.add(row);
				
					if (lTaskIds.length() > 0)
					lTaskIds.append(",");
				
					lTaskIds.append(row[0].toString());
				
				}
			
					// Getting Queue List for Task Ids
					lQueue_Store.setConnection(pConn);
					vQList = lQueue_Store.getAllQueuesForTasks(lProcessIds
						.toString(), lTaskIds.toString(), lProductIds);
					// Queue rows carry the queue id at 0; the ids are joined in the order the
					// store returns them, for example queues 30 and 31 give "30,31".
					for (int i = 0; i < vQList.size(); i++) {
						row = new Object[3];
						tmpVar = (Object[]) vQList.get(i);
						row[0] = tmpVar[0].toString();
						row[1] = tmpVar[1].toString();
						row[2] = tmpVar[2].toString();
						
						if (lQueueIds.length() > 0)
							lQueueIds.append(",");
							
							lQueueIds.append(row[0].toString());
					}
					QueueIds = lQueueIds.toString();
					if(mLog.isDebugEnabled())
						mLog.debug("Inside getUserIds - WFEntitlement_Store: :"+QueueIds);
					
					
					return QueueIds	;
		
		}
		
		  catch (OWFatalException ex) {
			throw ex;
		} catch (Exception ex) {
			mLog.fatal("Error in WFEntitlement_Store - getTreeData :", ex);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(ex);
			throw owfe;
		}
		}

	
	/**
	 * Returns the distinct (TASKID, PROCESSID) pairs of OW_MENUTREE whose queue appears in
	 * OW_USER_RIGHTS for the given user and role. Each pair is an Object[2] holding the raw JDBC
	 * values, which callers read through toString.
	 */
	protected Vector getMenuIds(Connection pConn, String mUser,int mRole) throws OWException,OWFatalException{
		if(mLog.isDebugEnabled())
		mLog.debug("Inside getMenuIds - WFEntitlement_Store: :"+ mUser);
		String lCountryCode = "";
		PreparedStatement lPrepareStatement = null;
		ResultSet resultset = null;
		Object[] lRow = null;
		Vector lTaskVector = new Vector();
		try
		{
			StringBuffer lStringBuffer = new StringBuffer();
			lStringBuffer.append("SELECT  DISTINCT TASKID,PROCESSID  FROM OW_MENUTREE WHERE QUEUEID IN ( ");
			lStringBuffer.append(" SELECT QUEUEID FROM OW_USER_RIGHTS ");
			lStringBuffer.append("  WHERE USERID =?");
			lStringBuffer.append("  AND ROLEID = ?)");
			
			if(mLog.isDebugEnabled())
			mLog.debug("Query in getMenuIds ::  "+lStringBuffer.toString());
			lPrepareStatement = pConn.prepareStatement(lStringBuffer.toString());
			lPrepareStatement.setString(1, mUser);
			lPrepareStatement.setInt(2, mRole);
			
			resultset = lPrepareStatement.executeQuery();
			
			// An empty result gives an empty vector, not null.
			while(resultset.next())
			{
				lRow = new Object[2];
				lRow[0] = resultset.getObject(1);
				lRow[1] = resultset.getObject(2);
				lTaskVector.add(lRow);
			}
		}

		catch (SQLException e) {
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
			DBResourceUtil.closeResource(lPrepareStatement);
			lPrepareStatement = null;
		}
		if(mLog.isDebugEnabled())
			mLog.debug("Query in getMenuIds lTaskVector ::  "+lTaskVector);
		

		
		return lTaskVector;
		}
	
	/**
	 * Returns the ITEMTYPEID values associated with the given processes as a comma separated
	 * string, for example "10,11" giving "4,9". The process ids are written into the IN list as
	 * text, so lProcessId must be a non-empty comma separated list of ids; an empty string makes
	 * "IN ()" fail with WF-10002.
	 */
	protected String getProductId(Connection pConn, String lProcessId)
	throws OWException, OWFatalException
	{
		if(mLog.isDebugEnabled())
			mLog.debug("Inside getMenuIds - getTaskProcessids: "+lProcessId);
		String lCountryCode = "";
		String lProductIds="";
		PreparedStatement lPrepareStatement = null;
		ResultSet resultset = null;
		Object[] lRow = null;
		Vector lTaskVector = new Vector();
		try 
		{
			StringBuffer lStringBuffer = new StringBuffer();
			lStringBuffer.append("SELECT ITEMTYPEID FROM  OW_PROCESS_ASSO_ITEM");
			lStringBuffer.append(" WHERE PROCESSID IN (").append(lProcessId);
			lStringBuffer.append(")");
			if(mLog.isDebugEnabled())
				mLog.debug("Query in getProductId"+lStringBuffer.toString());
			lPrepareStatement = pConn.prepareStatement(lStringBuffer.toString());
			
			resultset = lPrepareStatement.executeQuery();
			
			
			while(resultset.next())
			{
			// Each id is followed by a comma, giving "4,9," before the trailing comma is cut
			// below; no rows leave "".
			lProductIds = lProductIds + resultset.getString("ITEMTYPEID");
			lProductIds = lProductIds + ",";
				
			}
			
			// drop the trailing comma
			if(lProductIds.length()>0)
				lProductIds =  lProductIds.substring(0,lProductIds.length()-1);
			if(mLog.isDebugEnabled())
				mLog.debug("getProductId"+lProductIds);
			
		} 
		
		  catch (SQLException e) {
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
				DBResourceUtil.closeResource(lPrepareStatement);
				lPrepareStatement = null;
			}
		
		return lProductIds;
	}
	
	/**
	 * This method is used to set WFUserEntitlement_Entity with the entitled
	 * Action Buttons list of the application
	 * 
	 * @param pConn
	 *            Connection object
	 * @param pApplicationId
	 *            int
	 * @return WFUserEntitlement_Entity
	 */
	
	public WFUserEntitlement_Entity getEntitledActions(Connection pConn, int pApplicationId) throws OWException, OWFatalException,
																									RemoteException{
		if(mLog.isDebugEnabled())
			mLog.debug("Entering WFEntitlement_Store - getEntitledActions");
		int lAppId = 0;
		ArrayList<Button_Entity> lButtonDetailsList = null;
		Button_Store lButton_Store = new Button_Store();
		WFUserEntitlement_Entity lWFUserEntitlement_Entity = new WFUserEntitlement_Entity();
	
		try
		{
			lButton_Store.setConnection(pConn);
					
			lButtonDetailsList = lButton_Store.getEntitledButtons(pApplicationId);
			lWFUserEntitlement_Entity.setButtonEntitiesList(lButtonDetailsList);
			
		}
		catch (OWFatalException owfe) {
			throw owfe;
		}	catch (Exception ex) {
				mLog.fatal("Error in WFEntitlement_Store - getEntitledActions :",
						ex);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(ex);
				throw owfe;
		}
		return lWFUserEntitlement_Entity;
	}
	
	/**
	 * This method is used to get the Queue/Process/Task/Filter details
	 * 
	 * @param pConn
	 *            Connection object
	 * @param pId
	 * 			 String
	 * @param pQueueIds
	 * 			 String          
	 * @return List of WFQueueEntitlement_Entity
	 */
	
	public List<WFQueueEntitlement_Entity> getQueueDetails(Connection pConn, String pId, String pQueueIds) throws OWException, OWFatalException,
																							RemoteException{
		if(mLog.isDebugEnabled())
			mLog.debug("Entering WFEntitlement_Store - getQueueDetails");
		ArrayList<WFQueueEntitlement_Entity> lQueueDetailsList = null;
		Queue_Store lQueue_Store = new Queue_Store();
	
		try
		{
			lQueue_Store.setConnection(pConn);
			lQueueDetailsList = lQueue_Store.getQueueDetails(pId,pQueueIds);
			
		}
		catch (OWFatalException owfe) {
			throw owfe;
		}	catch (Exception ex) {
				mLog.fatal("Error in WFEntitlement_Store - getQueueDetails :",
						ex);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(ex);
				throw owfe;
		}
		return lQueueDetailsList;
	}
	/**
	 * This method is used to get the Item Type/Products/ Operation list for
	 * workitem creation rights
	 * 
	 * @param pConn
	 *            Connection object
	 * @param pItemTypeIds
	 * 			 comma separated item type ids
	 * @return List of WFWorkItemEntitlement_Entity
	 */
	
	public List<WFWorkItemEntitlement_Entity> getWorkitemCreationDetails(Connection pConn, String pItemTypeIds) throws OWException, OWFatalException,
																				RemoteException{
		if(mLog.isDebugEnabled())
			mLog.debug("Entering WFEntitlement_Store - getWorkitemCreationDetails");
		List<WFWorkItemEntitlement_Entity> lWorkitemDetailsList = null;
		WorkItem_Store lWorkItem_Store = new WorkItem_Store();
	
		try
		{
			lWorkItem_Store.setConnection(pConn);
			lWorkitemDetailsList = lWorkItem_Store.getWorkitemCreationDetails(pItemTypeIds);
			
		}
		catch (OWFatalException owfe) {
			throw owfe;
		}	catch (Exception ex) {
				mLog.fatal("Error in WFEntitlement_Store - getWorkitemCreationDetails :",
						ex);
				OWFatalException owfe = new OWFatalException("WF-10001");
				owfe.initCause(ex);
				throw owfe;
		}
		return lWorkitemDetailsList;
	}
	
}
