package com.ixleto.workflow.lg.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.lg.entity.LGCommunication_Entity;
import com.ixleto.workflow.store.Helper_Store;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;

/**
 * Letter hook of the routing (SPT_Store.lbPopulate): on a work item's exit, entry or introduce
 * event it sends the communications configured for the queue, process and item type, each filled
 * with the work item's values (Helper_Store.processCommunicationDetails).
 */
public class LG_Service {

	private static WFLogger mLog = WFLogger.getInstance(LG_Service.class.getName());

	/**
	 * These match the EVENT_TYPE values in LG_COMMUNICATION; escalation "2" has no hook in this
	 * class.
	 */
	public static final String EVENT_INTRODUCE = "0";
	public static final String EVENT_ENTRY = "1";
	public static final String EVENT_EXIT = "3";

	/** False ("not available") when no communication is configured. */
	public static boolean isLGServiceAvailable(Connection pConn) {
		LGCommunication_Store lStore = new LGCommunication_Store();
		lStore.setConnection(pConn);
		// pConn is used directly and must not be null. A table that cannot be read answers false.
		return lStore.isCommunicationConfigured();
	}

	/** pContext is not read (the callers pass null); the task does not take part in the look-up. */
	public void doOnExitEvent(Connection pConn, BigDecimal pWId, int pTaskId, int pQueueId, int pItemTypeId,
			Object pContext, String pUserId, int pProcessId) throws OWFatalException {
		sendFor(pConn, pWId, pQueueId, pItemTypeId, pProcessId, EVENT_EXIT, pUserId);
	}

	public void doOnEntryEvent(Connection pConn, BigDecimal pWId, int pTaskId, int pQueueId, int pItemTypeId,
			Object pContext, String pUserId, int pProcessId) throws OWFatalException {
		sendFor(pConn, pWId, pQueueId, pItemTypeId, pProcessId, EVENT_ENTRY, pUserId);
	}

	public void doOnIntroduceEvent(Connection pConn, BigDecimal pWId, int pTaskId, int pQueueId, int pItemTypeId,
			Object pContext, String pUserId, int pProcessId) throws OWFatalException {
		sendFor(pConn, pWId, pQueueId, pItemTypeId, pProcessId, EVENT_INTRODUCE, pUserId);
	}

	private void sendFor(Connection pConn, BigDecimal pWId, int pQueueId, int pItemTypeId, int pProcessId,
			String pEvent, String pUserId) throws OWFatalException {
		LGCommunication_Store lStore = new LGCommunication_Store();
		lStore.setConnection(pConn);
		// Escalation level 0 is passed for all three events, the level used for events other than
		// escalation.
		ArrayList lList = lStore.getCommLetterFromCache(pQueueId, pProcessId, pItemTypeId, pEvent, 0);
		if (mLog.isDebugEnabled())
			mLog.debug("event " + pEvent + " wid=" + pWId + " user=" + pUserId + " communications=" + lList);
		// Null means nothing is configured for this queue, process, item type and event.
		if (lList == null)
			return;
		Helper_Store lHelper = new Helper_Store();
		for (int i = 0; i < lList.size(); i++) {
			// Cloning first keeps the work item id off the entity the store returned.
			LGCommunication_Entity lComm = (LGCommunication_Entity) ((LGCommunication_Entity) lList.get(i)).deepClone();
			lComm.setWId(pWId);
			// Failures of one communication are logged there and do not stop the routing.
			lHelper.processCommunicationDetails(pConn, lComm);
		}
	}
}
