/*
 * Passes workflow requests to database tables instead of a message queue. Each call creates a
 * fresh store object, binds it to the connection and schema given to the constructor, and inserts
 * one row per request, or a batch for audit lists. OWFatalException from a store is logged where
 * the method does so and then rethrown unchanged. Any other exception is logged with its stack
 * trace and replaced by a new OWFatalException that carries no cause. Several interface methods
 * have empty bodies, and those requests are accepted without effect.
 */
package com.ixleto.workflow.jms;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.daemon.DaemonWFEntity;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.entity.AuditInfo_Entity;
import com.ixleto.workflow.entity.CacheList_Entity;
import com.ixleto.workflow.entity.EmailData;
import com.ixleto.workflow.entity.WFEntitlementsCacheEntity;
import com.ixleto.workflow.store.AuditTrail_Store;
import com.ixleto.workflow.store.OW_Escalation_Store;
import com.ixleto.workflow.store.WorkItem_Store;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Database-backed implementation of IAsync: requests are written to the
 * workflow tables through the given connection and schema.
 */
public class AsyncDB implements IAsync {

	private static WFLogger mLog = WFLogger.getInstance(AsyncDB.class.getName());

	/**
	 * Shared by every call on this instance; the class never opens, commits or closes it.
	 */
	private Connection mConn = null;

	private String mSchema = null;

	/**
	 * No checks are made here, so a null connection or schema only shows up when a store uses it.
	 */
	public AsyncDB(Connection pConn, String pSchema) {
		mConn = pConn;
		mSchema = pSchema;
	}

	/**
	 * 
	 * @param pClientEntity
	 * @throws OWFatalException
	 * 
	 * 
	 * @see com.ixleto.workflow.jms.IAsync#sendAsyncEngineRequest(com.ixleto.workflow.engine.entity.Client_Entity)
	 */
	public final void sendAsyncEngineRequest(Client_Entity pClientEntity)
			throws OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("pClientEntity = " + pClientEntity);

		// A new WorkItem_Store per call, so calls keep no store state between them.
		WorkItem_Store lWorkitemStore = new WorkItem_Store();

		lWorkitemStore.setSchemaName(mSchema);
		lWorkitemStore.setConnection(mConn);

		try {
			// A null entity is a no-op: nothing is inserted and no exception is raised.
			if (pClientEntity != null) {
				lWorkitemStore
						.insertClient(pClientEntity.getEvent(), pClientEntity
								.getState(), pClientEntity.getTaskId(),
								pClientEntity.getQueueId(), pClientEntity
										.getWorkItemId(), pClientEntity
										.getUserId(), pClientEntity
										.getAttributes(), pClientEntity
										.getProcessId(), pClientEntity
										.getPersistFlag());

			}
		} catch (OWFatalException owfe) {
			// Rethrown without logging here, unlike the audit and escalation methods, which log
			// before rethrowing.
			throw owfe;

		} catch (Exception e) {
			// The wrapping OWFatalException has no message or cause, so this log line is the only
			// record of the original failure.
			mLog.fatal("Exception while inserting data in ow_client: ", e);
			throw new OWFatalException();
		}

	}

	/**
	 * 
	 * @param pDaemonEntity
	 * 
	 * @throws OWFatalException
	 * 
	 * @see com.ixleto.workflow.jms.IAsync#sendAsyncAppCallRequest(com.ixleto.workflow.daemon.DaemonWFEntity)
	 */
	public void sendAsyncAppCallRequest(DaemonWFEntity pDaemonEntity)
			throws OWFatalException {

	}

	/**
	 * 
	 * @param pDaemonWFEntityList
	 * 
	 * @throws OWFatalException
	 * 
	 * @see com.ixleto.workflow.jms.IAsync#sendAsyncAppCallRequest(java.util.ArrayList)
	 */
	public final void sendAsyncAppCallRequest(ArrayList pDaemonWFEntityList)
			throws OWFatalException {

	}

	/**
	 * 
	 * @param pAuditInfoEntity
	 * 
	 * @throws OWFatalException
	 * 
	 * @see com.ixleto.workflow.jms.IAsync#sendRequestToDaemon(com.ixleto.workflow.entity.AuditInfo_Entity)
	 */
	public final void sendRequestToDaemon(AuditInfo_Entity pAuditInfoEntity)
			throws OWFatalException {

		AuditTrail_Store lAuditStore = null;

		try {
			// A null entity fails on toString here, and the resulting NullPointerException comes
			// out as OWFatalException.
			mLog.debug(" pAuditInfoEntity = " + pAuditInfoEntity.toString());

			lAuditStore = new AuditTrail_Store();

			lAuditStore.setConnection(mConn);

			lAuditStore.setSchemaName(mSchema);

			lAuditStore.insertAuditInfo(pAuditInfoEntity);

		} catch (OWFatalException owfe) {
			mLog.fatal("OWFatalException : " + owfe.getMessage());
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception while inserting into ow_audit_info: ", e);
			throw new OWFatalException();
		}
	}

	/**
	 * 
	 * @param pEmailData
	 * 
	 * @throws OWFatalException
	 * 
	 * @see com.ixleto.workflow.jms.IAsync#sendRequestToAction(com.ixleto.workflow.entity.EmailData)
	 */
	public void sendRequestToAction(EmailData pEmailData)
			throws OWFatalException {

		OW_Escalation_Store lEscStore = null;

		Date ldtUserDate = null;

		try {

			mLog.debug(" pEmailData = " + pEmailData);

			// A null argument is skipped silently, so no escalation row is written.
			if (pEmailData != null) {

				lEscStore = new OW_Escalation_Store();

				lEscStore.setWId(pEmailData.getWorkitemId());

				lEscStore.setConnection(mConn);

				lEscStore.setSchemaName(mSchema);

				lEscStore.setTaskId(pEmailData.getTaskId());

				lEscStore.setItemtypeId(pEmailData.getItemtypeId());

				lEscStore.setQueueId(pEmailData.getQueueId());

				// Rebuilds the send time from its epoch millisecond value; a null send time throws
				// NullPointerException, which ends up as OWFatalException.
				ldtUserDate = new Date(pEmailData.getTimeToSend().getTime());

				lEscStore.setTimeToSend(new Timestamp(ldtUserDate.getTime()));

				lEscStore.setEscId(pEmailData.getEscalationId());

				lEscStore.setEscAction(pEmailData.getEscAction());

				// a new escalation entry starts with interval 0
				lEscStore.setInterval(0);

				lEscStore.insertEmailInfo();

			}

		} catch (OWFatalException owfe) {
			mLog.fatal("OWFatalException: " + owfe.getMessage());
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception: ", e);
			throw new OWFatalException();
		}

	}

	/**
	 * 
	 * @param pEmailDataList
	 *            the ArrayList(EmailData); processing stops at the first
	 *            DaemonWFEntity
	 * 
	 * @throws OWFatalException
	 * 
	 * @see com.ixleto.workflow.jms.IAsync#sendRequestToAction(java.util.ArrayList)
	 */
	public void sendRequestToAction(ArrayList pEmailDataList)
			throws OWFatalException {

		// One store serves the whole list: each item's setters overwrite the previous item's
		// values before its insert.
		OW_Escalation_Store lEscStore = new OW_Escalation_Store();

		EmailData lEmailData = null;

		int lSize = 0;

		Date ldtUserDate = null;

		Object lObj = null;

		try {

			// A null list throws here and is reported as OWFatalException.
			lSize = pEmailDataList.size();

			mLog.debug(" pEmailDataList = " + pEmailDataList + " size : "
					+ lSize);
			lEscStore.setConnection(mConn);

			lEscStore.setSchemaName(mSchema);

			for (int i = 0; i < lSize; i++) {

				lObj = pEmailDataList.get(i);

				// The first DaemonWFEntity ends the whole call normally; rows for earlier items
				// are already inserted and later items are ignored.
				if (lObj instanceof DaemonWFEntity)
					return;

				// Any element that is neither DaemonWFEntity nor EmailData throws
				// ClassCastException, which aborts the loop with OWFatalException after the
				// earlier inserts.
				lEmailData = (EmailData) pEmailDataList.get(i);

				mLog.debug(" i : " + i + " lEmailData = " + lEmailData);

				// Null elements are skipped, and processing continues with the next index.
				if (lEmailData != null) {

					lEscStore.setWId(lEmailData.getWorkitemId());

					lEscStore.setTaskId(lEmailData.getTaskId());

					lEscStore.setItemtypeId(lEmailData.getItemtypeId());

					lEscStore.setQueueId(lEmailData.getQueueId());

					ldtUserDate = new Date(lEmailData.getTimeToSend().getTime());

					lEscStore
							.setTimeToSend(new Timestamp(ldtUserDate.getTime()));

					lEscStore.setEscAction(lEmailData.getEscAction());

					lEscStore.setEscId(lEmailData.getEscalationId());

					// a new escalation entry starts with interval 0
					lEscStore.setInterval(0);
					// One insert per item, so a failure part way leaves the earlier rows in place
					// as far as this code is concerned.
					lEscStore.insertEmailInfo();

				}

			}

		} catch (OWFatalException owfe) {
			mLog.fatal("OWFatalException: " + owfe.getMessage());
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception: ", e);
			throw new OWFatalException();
		}

	}

	/**
	 * 
	 * @param pClientEntityList
	 * @throws OWFatalException
	 * 
	 * @see com.ixleto.workflow.jms.IAsync#sendAsyncEngineRequest(java.util.ArrayList)
	 */
	public final void sendAsyncEngineRequest(ArrayList pClientEntityList)
			throws OWFatalException {

		int lSize = 0;

		WorkItem_Store lWorkitemStore = new WorkItem_Store();

		lWorkitemStore.setSchemaName(mSchema);

		lWorkitemStore.setConnection(mConn);

		Client_Entity lClientEntity = new Client_Entity();

		try {
			// A null list throws here and is reported as OWFatalException.
			lSize = pClientEntityList.size();

			if (mLog.isDebugEnabled())
				mLog.debug(" pClientEntityList = " + pClientEntityList
						+ " size : " + lSize);

			for (int i = 0; i < lSize; i++) {

				lClientEntity = (Client_Entity) pClientEntityList.get(i);

				mLog.debug("Inserting  lClientEntity = " + lClientEntity
						+ " in ow_client table");

				// Null elements are skipped; each other element gets its own insert, in list
				// order.
				if (lClientEntity != null) {
					lWorkitemStore.insertClient(lClientEntity.getEvent(),
							lClientEntity.getState(), lClientEntity.getTaskId(),
							lClientEntity.getQueueId(), lClientEntity
									.getWorkItemId(), lClientEntity.getUserId(),
							lClientEntity.getAttributes(), lClientEntity
									.getProcessId(), lClientEntity
									.getPersistFlag());

				}

			}
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception while inserting data in ow_client: ", e);
			throw new OWFatalException();
		}
	}

	/**
	 * 
	 * @param pAuditInfoEntityList
	 * 
	 * @throws OWFatalException
	 * 
	 * @see com.ixleto.workflow.jms.IAsync#sendRequestToDaemon(java.util.ArrayList)
	 */
	public final void sendRequestToDaemon(ArrayList pAuditInfoEntityList)
			throws OWFatalException {

		AuditTrail_Store lAuditStore = null;

		try {

			if (mLog.isDebugEnabled())
				mLog.debug(" pAuditInfoEntityList = " + pAuditInfoEntityList
						+ " size : " + pAuditInfoEntityList.size());

			lAuditStore = new AuditTrail_Store();
			lAuditStore.setConnection(mConn);

			lAuditStore.setSchemaName(mSchema);

			// Hands the whole list to the audit store in one call; here nothing checks its
			// elements.
			lAuditStore.insertAuditInfoBatch(pAuditInfoEntityList);

		} catch (OWFatalException owfe) {
			mLog.fatal("OWFatalException: " + owfe.getMessage());
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Exception while inserting into ow_audit_info: ", e);
			throw new OWFatalException();
		}

	}

	/**
	 * 
	 * @param pListOfAuditInfoEntityList
	 * 
	 * @throws OWFatalException
	 * 
	 * @see com.ixleto.workflow.jms.IAsync#sendBulkRequestToDaemon(java.util.List)
	 */
	public void sendBulkRequestToDaemon(List pListOfAuditInfoEntityList)
			throws OWFatalException {

	}

	/**
	 * 
	 * @param pListOfDaemonWFEntityList
	 * 
	 * @throws OWFatalException
	 * 
	 * @see com.ixleto.workflow.jms.IAsync#sendBulkAsyncAppCallRequest(java.util.List)
	 */
	public void sendBulkAsyncAppCallRequest(List pListOfDaemonWFEntityList)
			throws OWFatalException {

	}

	/*
	 * 
	 * @see
	 * com.ixleto.workflow.jms.IAsync#sendRequestToAction(com.ixleto.workflow
	 * .daemon.DaemonWFEntity)
	 */
	public void sendRequestToAction(DaemonWFEntity pDaemonWFEntity)
			throws OWFatalException {

	}

	public void sendRequestToCacheRefresh(
			CacheList_Entity pListToRefresh)
			throws OWFatalException {

	}

	public void sendRequestToCacheRefresh(
			WFEntitlementsCacheEntity userTaskRole) throws OWFatalException {

	}

}
