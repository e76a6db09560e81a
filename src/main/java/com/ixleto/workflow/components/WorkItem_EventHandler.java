package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.api.OW_Client_Utility;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.store.Application_Store;
import com.ixleto.workflow.store.WI_Event_Store;
import com.ixleto.workflow.store.WorkItem_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Vector;

/**
 * Work item calls of the daemon, each on its own connection from ServiceLocator through the
 * work item stores, committed or rolled back and closed before returning (the Image_Manager way).
 */
public class WorkItem_EventHandler {

	private static WFLogger mLog = WFLogger.getInstance(WorkItem_EventHandler.class.getName());

	public WorkItem_EventHandler() {
		super();
	}

	/**
	 * Takes up to pRowCount pending background and blocking work item instances of the
	 * application for the daemon (WorkItem_Store.getDeamonViewData stamps their processing date).
	 * @return Vector of DaemonWFEntity
	 * @throws OWFatalException
	 */
	public Vector getDeamonViewData(int pAppId, int pRowCount) throws OWFatalException {
		Connection lConn = null;
		boolean lError = false;
		try {
			lConn = getConnection();
			WorkItem_Store lStore = new WorkItem_Store();
			lStore.setConnection(lConn);
			// The schema is looked up again on every call, on the same connection as the read that
			// follows.
			lStore.setSchemaName(getSchemaName(lConn, pAppId));
			return lStore.getDeamonViewData(pRowCount);
		} catch (OWFatalException owf) {
			lError = true;
			throw owf;
		} catch (Exception e) {
			lError = true;
			mLog.fatal("Error getDeamonViewData", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// No EJB context: every connection here comes from getConnection(false), and lError
			// alone chooses commit or rollback.
			DBResourceUtil.setTransactionStatus(lConn, null, lError);
			DBResourceUtil.closeResource(lConn);
		}
	}

	/**
	 * Puts the work item instance into pStatus with pDescription in the audit trail (status 5,
	 * "DEFER" sends it to the defer folder), as OW_Client_Utility.lockUnlockWorkItemInstance does.
	 * @return 0 when the status was changed, 1 otherwise
	 * @throws OWException
	 * @throws OWFatalException
	 */
	public int updateWorkItemInstanceStatus(int pAppId, BigDecimal pWorkItemId, int pTaskId, int pQueueId,
			int pStatus, String pDescription, String pUserId) throws OWException, OWFatalException {
		Connection lConn = null;
		boolean lError = false;
		try {
			lConn = getConnection();
			WorkitemObject lWorkitemObj = new WorkitemObject();
			lWorkitemObj.setApplId(pAppId);
			lWorkitemObj.setWId(pWorkItemId);
			lWorkitemObj.setTaskId(pTaskId);
			lWorkitemObj.setQueueId(pQueueId);
			OW_Client_Utility lClientUtil = new OW_Client_Utility();
			lClientUtil.setConnection(lConn);
			return lClientUtil.lockUnlockWorkItemInstance(lWorkitemObj, pStatus, pDescription, pUserId);
		} catch (OWException owe) {
			lError = true;
			throw owe;
		} catch (OWFatalException owf) {
			lError = true;
			throw owf;
		} catch (Exception e) {
			lError = true;
			mLog.fatal("Error updateWorkItemInstanceStatus", e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.setTransactionStatus(lConn, null, lError);
			DBResourceUtil.closeResource(lConn);
		}
	}

	/**
	 * Whether the event pWaitForEvent has been raised for the work item at the task
	 * (WI_Event_Store.isEventSet).
	 * @return boolean
	 * @throws OWFatalException
	 */
	public boolean isEventSet(int pAppId, BigDecimal pWorkItemId, int pTaskId, int pIsOpen, String pWaitForEvent)
			throws OWFatalException {
		Connection lConn = null;
		boolean lError = false;
		try {
			lConn = getConnection();
			WI_Event_Store lStore = new WI_Event_Store();
			lStore.setConnection(lConn);
			lStore.setSchemaName(getSchemaName(lConn, pAppId));
			// pIsOpen and pWaitForEvent are passed to the store as they are.
			return lStore.isEventSet(pWorkItemId, pTaskId, pIsOpen, pWaitForEvent);
		} catch (OWFatalException owf) {
			lError = true;
			throw owf;
		} catch (Exception e) {
			lError = true;
			mLog.fatal("Error isEventSet", e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.setTransactionStatus(lConn, null, lError);
			DBResourceUtil.closeResource(lConn);
		}
	}

	private Connection getConnection() throws OWFatalException {
		try {
			// False asks for a connection outside the container's transaction, matching the null
			// context given at commit.
			return ServiceLocator.getInstance().getConnection(false);
		} catch (Exception ce) {
			if (mLog.isDebugEnabled())
				mLog.debug("Caught ConnectionException :" + ce.toString());
			// Every way of failing to get a connection becomes OW-0044; the cause reaches only the
			// debug log.
			throw new OWFatalException("OW-0044");
		}
	}

	/**
	 * Uses the caller's connection, so the look-up joins that call's transaction.
	 */
	private String getSchemaName(Connection pConn, int pAppId) throws OWFatalException {
		Application_Store lAppStore = new Application_Store();
		lAppStore.setConnection(pConn);
		return lAppStore.getSchemaName(pAppId);
	}
}
