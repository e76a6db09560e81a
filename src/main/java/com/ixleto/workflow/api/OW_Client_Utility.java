package com.ixleto.workflow.api;

import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.engine.store.WFEngQ_Factory;
import com.ixleto.workflow.engine.store.WFEngWI_Store;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.store.Application_Store;
import com.ixleto.workflow.store.AuditTrail_Store;
import com.ixleto.workflow.store.WorkItem_Store;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Hashtable;

/**
 * Client API calls (lock, route, unlock, defer a work item) made on the caller's connection, so
 * they take part in the caller's transaction; the caller commits or rolls back. Lock status 1 and
 * free status 0 are the values WorkItem_Store uses for OW_WORKITEM and OW_WORKITEM_INSTANCE.
 * Routing goes through the engine (WFEngWI_Store.routeWorkItem from the queue-cache factory).
 * Not thread safe: one instance per thread and connection.
 */
public class OW_Client_Utility {

	private static WFLogger mLog = WFLogger.getInstance(OW_Client_Utility.class.getName());

	/**
	 * The store calls take these in pairs: the new status first, then the status the row must
	 * currently have.
	 */
	private static final int FREE = 0;
	private static final int LOCKED = 1;

	private Connection mConn = null;

	public OW_Client_Utility() {
		super();
	}

	public final void setConnection(Connection pConn) {
		this.mConn = pConn;
	}

	/**
	 * Locks the work item (OW_WORKITEM status 0 to 1) for the user.
	 * @return 0 when locked, 1 when the work item was not free
	 */
	public final int lockWorkItem(WorkitemObject pWorkitemObj, String pUserName) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("lockWorkItem WId= " + pWorkitemObj.getWId() + " user= " + pUserName);
		try {
			WorkItem_Store lStore = getWorkItemStore(pWorkitemObj.getApplId());
			// LOCKED then FREE: the work item is set to 1 only when it is currently 0.
			return lStore.updateWorkItemStatus(pWorkitemObj, LOCKED, FREE, pUserName);
		} catch (OWFatalException owf) {
			throw owf;
		} catch (Exception e) {
			mLog.fatal("Error in lockWorkItem ", e);
			throw new OWFatalException("OW-99999");
		}
	}

	/**
	 * Locks the work item instance at its task and queue (status 0 to 1) for the user.
	 * @return 0 when locked, 1 when the instance was not free
	 */
	public final int lockWorkItemInstance(WorkitemObject pWorkitemObj, String pUserName) throws OWException,
			OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("lockWorkItemInstance WId= " + pWorkitemObj.getWId() + " task= " + pWorkitemObj.getTaskId()
					+ " queue= " + pWorkitemObj.getQueueId() + " user= " + pUserName);
		try {
			WorkItem_Store lStore = getWorkItemStore(pWorkitemObj.getApplId());
			return lStore.updateWorkItemInstanceStatus(pWorkitemObj.getWId(), pWorkitemObj.getTaskId(),
					pWorkitemObj.getQueueId(), LOCKED, FREE, pUserName);
		} catch (OWFatalException owf) {
			throw owf;
		} catch (Exception e) {
			mLog.fatal("Error in lockWorkItemInstance ", e);
			throw new OWFatalException("OW-99999");
		}
	}

	/**
	 * Releases the instance lock (status 1 to 0). An instance that routing has already moved on is
	 * left as it is.
	 */
	public final void unlockWorkItemInstance(WorkitemObject pWorkitemObj, String pUserName) throws OWException,
			OWFatalException {
		try {
			WorkItem_Store lStore = getWorkItemStore(pWorkitemObj.getApplId());
			// FREE then LOCKED reverses the lock. The return value is only logged, so an instance
			// that is not locked is not an error.
			int lRet = lStore.updateWorkItemInstanceStatus(pWorkitemObj.getWId(), pWorkitemObj.getTaskId(),
					pWorkitemObj.getQueueId(), FREE, LOCKED, pUserName);
			if (mLog.isDebugEnabled())
				mLog.debug("unlockWorkItemInstance WId= " + pWorkitemObj.getWId() + " ret= " + lRet);
		} catch (OWFatalException owf) {
			throw owf;
		} catch (Exception e) {
			mLog.fatal("Error in unlockWorkItemInstance ", e);
			throw new OWFatalException("OW-99999");
		}
	}

	/**
	 * Routes the work item from its task and queue with its event, state and attributes. The
	 * instance must be locked by the user, or free: a free instance is routed as it is when the
	 * work item object names its process, and is locked for the user first otherwise. The
	 * business date of the object, when set, is the one the engine routes under (otherwise the
	 * engine takes the user's). The work item lock is released once the engine has routed it.
	 * @throws OWException when the instance is held by someone else or is not at that queue
	 */
	public final void routeWorkItem(WorkitemObject pWorkitemObj, String pUserName, boolean pSync) throws OWException,
			OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("routeWorkItem " + pWorkitemObj + " user= " + pUserName + " sync= " + pSync);
		try {
			int lAppId = pWorkitemObj.getApplId();
			WorkItem_Store lStore = getWorkItemStore(lAppId);

			// A zero process id means the instance is not locked by this user.
			int lProcessId = lStore.isInstanceLockedbyUserForRoute(pWorkitemObj, pUserName);
			if (lProcessId == 0 && pWorkitemObj.getProcessId() > 0
					&& lStore.getWIDInstanceStatus(pWorkitemObj.getWId(), pWorkitemObj.getTaskId(),
							pWorkitemObj.getQueueId()) == FREE) {
				lProcessId = pWorkitemObj.getProcessId();
			}
			if (lProcessId == 0) {
				// lockWorkItemInstance returns only a status, so the process id is read again once
				// the lock is taken.
				if (lockWorkItemInstance(pWorkitemObj, pUserName) != 0) {
					OWException e = new OWException("Work item instance is locked by another user");
					e.addError("OW-0008");
					throw e;
				}
				lProcessId = lStore.isInstanceLockedbyUserForRoute(pWorkitemObj, pUserName);
			}

			Application_Store lAppStore = new Application_Store();
			lAppStore.setConnection(mConn);

			Client_Entity lClient = new Client_Entity();
			lClient.setWorkItemId(pWorkitemObj.getWId());
			lClient.setProcessId(lProcessId);
			lClient.setTaskId(pWorkitemObj.getTaskId());
			lClient.setQueueId(pWorkitemObj.getQueueId());
			// A null event or state is sent to the engine as an empty string.
			lClient.setEvent(pWorkitemObj.getEvent() == null ? "" : pWorkitemObj.getEvent());
			lClient.setState(pWorkitemObj.getState() == null ? "" : pWorkitemObj.getState());
			lClient.setAttributes(lStore.makeAttributeString(pWorkitemObj.getAttrTable()));
			lClient.setUserId(pUserName);
			// the engine needs the item type: an object without one takes the work item's
			lClient.setItemtypeId(pWorkitemObj.getItemTypeId() != 0 ? pWorkitemObj.getItemTypeId()
					: lStore.getWIdItemtype(pWorkitemObj.getWId(), pWorkitemObj.getTaskId(), pWorkitemObj.getQueueId()));
			lClient.setSourceCode(pWorkitemObj.getSourceCode());
			lClient.setBusinessDate(pWorkitemObj.getBusinessDate());
			lClient.setApplicationName(lAppStore.getApplicationLabel(lAppId));
			lClient.setApplicationSchemaName(lAppStore.getSchemaName(lAppId));
			lClient.setId(0);
			lClient.setProcessed(0);
			lClient.setQueueRouteAllowed(0);
			lClient.setSyncFlag(pSync);

			// Only the exact value "Y" selects the cached queues. A missing property or any other
			// value uses the other engine store.
			boolean lCacheFlag = "Y".equals(PropertiesReader.getProperty("QUEUES_FROM_CACHE"));
			WFEngWI_Store lEngStore = new WFEngQ_Factory().getEngStore(lCacheFlag);
			lEngStore.setConnection(mConn);
			// The engine runs on the caller's connection. If it throws, the work item lock below
			// is not released, and the caller's rollback decides the outcome.
			lEngStore.routeWorkItem(mConn, lClient, LOCKED, lCacheFlag);

			// the route is done: give the work item lock back
			lStore.updateWorkItemStatus(pWorkitemObj, FREE, LOCKED, pUserName);

			if (mLog.isDebugEnabled())
				mLog.debug("routeWorkItem done WId= " + pWorkitemObj.getWId());
		} catch (OWException owe) {
			throw owe;
		} catch (OWFatalException owf) {
			throw owf;
		} catch (Exception e) {
			mLog.fatal("Error in routeWorkItem ", e);
			throw new OWFatalException("OW-99999");
		}
	}

	/**
	 * Routes the work item instance at stage (task) pStageId and queue pQueueId with the given
	 * event, state and attributes. pRead is the client API's read flag; routing does not use it.
	 */
	public final void routeWorkItem(int pAppId, BigDecimal pWorkItemId, int pStageId, int pQueueId,
			Hashtable pData, String pEvent, String pState, String pUserName, boolean pSync, boolean pRead)
			throws OWException, OWFatalException {
		// No process id, item type or business date is set. The other overload therefore finds or
		// takes the user's instance lock, reads the item type from the work item, and leaves the
		// business date to the engine. pRead is not passed on.
		WorkitemObject lWorkitemObj = new WorkitemObject();
		lWorkitemObj.setApplId(pAppId);
		lWorkitemObj.setWId(pWorkItemId);
		lWorkitemObj.setTaskId(pStageId);
		lWorkitemObj.setQueueId(pQueueId);
		lWorkitemObj.setAttrTable(pData);
		lWorkitemObj.setEvent(pEvent);
		lWorkitemObj.setState(pState);
		lWorkitemObj.setUser(pUserName);
		routeWorkItem(lWorkitemObj, pUserName, pSync);
	}

	/**
	 * Puts the work item instance at its task into pStatus (5 is the defer folder) whatever status
	 * it has, records pDescription in the audit trail and releases the work item lock.
	 * @return 0 when the instance status was changed, 1 when there is no such instance
	 */
	public final int lockUnlockWorkItemInstance(WorkitemObject pWorkitemObj, int pStatus, String pDescription,
			String pUserName) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("lockUnlockWorkItemInstance WId= " + pWorkitemObj.getWId() + " status= " + pStatus
					+ " desc= " + pDescription);
		try {
			WorkItem_Store lStore = getWorkItemStore(pWorkitemObj.getApplId());
			// This overload takes no expected status and no queue, so the instance at the task is
			// overwritten whatever its status.
			int lRet = lStore.updateWorkItemInstanceStatus(pWorkitemObj.getWId(), pWorkitemObj.getTaskId(), pStatus,
					pUserName);
			// The audit row and the unlock happen only when an instance was changed. The audit
			// time comes from the database calendar, not the local clock.
			if (lRet == 0) {
				AuditTrail_Store lAudit = new AuditTrail_Store();
				lAudit.setConnection(mConn);
				lAudit.insertAuditTable(pWorkitemObj, pDescription, pUserName,
						new CalendarFactory().getCalendar().getDateTime(mConn), lStore.getSchemaName());
				lStore.updateWorkItemStatus(pWorkitemObj, FREE, LOCKED, pUserName);
			}
			return lRet;
		} catch (OWFatalException owf) {
			throw owf;
		} catch (Exception e) {
			mLog.fatal("Error in lockUnlockWorkItemInstance ", e);
			throw new OWFatalException("OW-99999");
		}
	}

	/**
	 * A WorkItem_Store on this connection with the application's schema.
	 */
	private WorkItem_Store getWorkItemStore(int pAppId) throws OWFatalException {
		// New stores are built on every call, so the schema name is looked up again each time.
		Application_Store lAppStore = new Application_Store();
		lAppStore.setConnection(mConn);
		WorkItem_Store lStore = new WorkItem_Store();
		lStore.setConnection(mConn);
		lStore.setSchemaName(lAppStore.getSchemaName(pAppId));
		return lStore;
	}
}
