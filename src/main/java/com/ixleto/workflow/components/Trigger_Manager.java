package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.api.OW_Client_Utility;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.daemon.DaemonConfig;
import com.ixleto.workflow.entity.Trigger_Collection;
import com.ixleto.workflow.entity.Trigger_Entity;
import com.ixleto.workflow.store.Application_Store;
import com.ixleto.workflow.store.DatabaseUtility_Store;
import com.ixleto.workflow.store.Q2Q_Store;
import com.ixleto.workflow.store.SPT_Store;
import com.ixleto.workflow.store.WorkItem_Store;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.ejb.EJBContext;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Class 		:	Trigger_Manager<br>
 * Description 	:	the daemon's trigger manager, loaded by class name when EJB_ENABLE is not Y.
 * It reads and locks the date and time triggers (Q2Q_Store), fires them on the work items their
 * where clause selects (DatabaseUtility_Store.getProductViewDetails: a move to the destination
 * queue, or a route with the trigger's event), and runs the cleanup and run-date bookkeeping
 * (SPT_Store). Each call has its own connection, committed or rolled back and closed before it
 * returns.
 */
public class Trigger_Manager implements SessionBean, ITriggerManager {

	private static WFLogger mLog = WFLogger.getInstance(Trigger_Manager.class.getName());

	/** Trigger actions as Q2Q_Store builds them. */
	private static final int ACTION_SET_EVENT = 1;
	/**
	 * Any other action value fires nothing; the trigger then counts zero items done.
	 */
	private static final int ACTION_MOVE_TO_QUEUE = 2;

	/** Trigger types as Q2Q_Store builds them. */
	private static final int TYPE_TIME = 1;

	/**
	 * Stays null outside a container, so connections are non-EJB and committed here.
	 */
	private EJBContext sessionContext;

	public Trigger_Manager() {
		super();
	}

	private static Q2Q_Store q2qStore(Connection pConn) {
		Q2Q_Store lStore = new Q2Q_Store();
		lStore.setConnection(pConn);
		return lStore;
	}

	private static SPT_Store sptStore(Connection pConn) {
		SPT_Store lStore = new SPT_Store();
		lStore.setConnection(pConn);
		return lStore;
	}

	/**
	 * The date and time triggers, one Trigger_Collection per task and source queue.
	 */
	public ArrayList getTriggerDataFromCache() throws OWFatalException {
		return LocalCall.call(mLog, "getTriggerDataFromCache", sessionContext,
				c -> q2qStore(c).getTriggerDataFromCache());
	}

	/**
	 * Marks the collection's task and source queue as being processed; false when another
	 * daemon already holds it.
	 */
	public boolean lockDB(Trigger_Collection pTriggerColl) throws OWFatalException {
		// Lock and unlock each commit on their own connection, so the mark is visible to other
		// daemons before processTrigger runs.
		return LocalCall.call(mLog, "lockDB", sessionContext, c -> q2qStore(c).lockDB(pTriggerColl));
	}

	public boolean unLockDB(Trigger_Collection pTriggerColl) throws OWFatalException {
		return LocalCall.call(mLog, "unLockDB", sessionContext, c -> q2qStore(c).unLockDB(pTriggerColl));
	}

	/**
	 * Fires every trigger of the collection once on up to the daemon's trigger batch of work
	 * items: a time trigger selects the items that entered the task (source queue 0) or the queue
	 * before now minus its interval, a date trigger the items whose date attribute is not after
	 * now, each narrowed by the rule's where clause. Action 2 moves them to the destination queue
	 * (the next child queue in turn when it is load balanced), action 1 routes them with the
	 * trigger's event.
	 * @return true when a trigger filled its batch and moved at least one item, so the caller
	 *         calls again for the rest
	 */
	public boolean processTrigger(DaemonConfig pConfig, Trigger_Collection pTriggerColl) throws OWFatalException {
		// All triggers of the collection share this one connection, committed or rolled back
		// together when the call ends.
		return LocalCall.call(mLog, "processTrigger", sessionContext, c -> {
			boolean lMore = false;
			Application_Store lAppStore = new Application_Store();
			lAppStore.setConnection(c);
			String lAppSchema = lAppStore.getSchemaName(pConfig.getAppId());
			DatabaseUtility_Store lDBStore = new DatabaseUtility_Store();
			lDBStore.setConnection(c);
			lDBStore.setSchemaName(lAppSchema);
			// Read once through the connection, so every trigger of the collection is measured
			// against the same now.
			Timestamp lNow = new CalendarFactory().getCalendar().getDateTime(c);
			int lBatch = pConfig.getTriggerBatch();
			// SimpleDateFormat is not thread-safe; creating both formats per call keeps them
			// unshared.
			SimpleDateFormat lDateTimeFmt = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
			SimpleDateFormat lDateFmt = new SimpleDateFormat("yyyyMMdd");

			for (Object lObj : pTriggerColl.getTriggerList()) {
				Trigger_Entity lTrigger = (Trigger_Entity) lObj;
				// Reset for each trigger, so the intervals of earlier triggers do not add up.
				Calendar lRef = Calendar.getInstance();
				lRef.setTime(lNow);
				// Time triggers carry "days,hours,minutes"; the item must have waited that long.
				if (lTrigger.getTriggerType() == TYPE_TIME) {
					// Exactly three comma-separated integers are expected. "1,2,30" puts the
					// reference 1 day, 2 hours and 30 minutes before now. Fewer parts or a
					// non-number throws out of the loop, and the remaining triggers of the
					// collection are not fired in this call.
					String[] lInterval = lTrigger.getTriggerData().split(",");
					lRef.add(Calendar.DATE, -Integer.parseInt(lInterval[0].trim()));
					lRef.add(Calendar.HOUR_OF_DAY, -Integer.parseInt(lInterval[1].trim()));
					lRef.add(Calendar.MINUTE, -Integer.parseInt(lInterval[2].trim()));
				}
				// The rule's sysdate comparisons were turned into binds, date-only ("3") or with
				// time ("6"), in bind order.
				ArrayList lWhereTime = new ArrayList();
				if (lTrigger.getWhereDateTypeList() != null) {
					for (Object lType : lTrigger.getWhereDateTypeList()) {
						// One bind per entry, in the same order: "3" gets yyyyMMdd and any other
						// type gets yyyyMMdd HH:mm:ss of the same now.
						lWhereTime.add("3".equals(lType) ? lDateFmt.format(lNow) : lDateTimeFmt.format(lNow));
					}
				}
				String lView = lTrigger.getProductView();
				String lWhere = lTrigger.getWhereClause();
				// A blank view or where clause is passed as null. A source queue of 0 selects
				// items by their entry into the task rather than into a queue. lBatch caps the
				// number of rows.
				ArrayList lItems = lDBStore.getProductViewDetails(
						lView == null || lView.trim().length() == 0 ? null : lView,
						lWhere == null || lWhere.trim().length() == 0 ? null : lWhere, lTrigger.getTaskId(),
						lTrigger.getQueueId(), Integer.parseInt(lTrigger.getItemtypeId()), lTrigger.getQueueId() == 0,
						lDateTimeFmt.format(lRef.getTime()), true, lWhereTime, lBatch);
				if (mLog.isDebugEnabled())
					mLog.debug("processTrigger " + lTrigger + " items= " + lItems.size());
				if (lItems.isEmpty())
					continue;

				int lFound = lItems.size();
				int lDone = 0;
				if (lTrigger.getAction() == ACTION_MOVE_TO_QUEUE) {
					lDone = moveToQueue(c, lTrigger, lItems, pConfig.getUserName());
				} else if (lTrigger.getAction() == ACTION_SET_EVENT) {
					lDone = routeWithEvent(c, lTrigger, lItems, pConfig);
				}
				// A batch of 0 never asks for more. With a batch of 100: 100 found and at least
				// one done gives true; 40 found gives false. Requiring lDone > 0 stops the caller
				// calling again forever when no item could be moved or routed.
				if (lBatch != 0 && lFound >= lBatch && lDone > 0)
					lMore = true;
			}
			return lMore;
		});
	}

	/**
	 * Moves the items to the trigger's destination queue; a load balanced destination hands them
	 * to its child queues in turn, continuing after the one OW_QUEUE_LOADBALANCE recorded last.
	 * @return how many items were moved
	 */
	private int moveToQueue(Connection pConn, Trigger_Entity pTrigger, ArrayList pItems, String pUserName)
			throws OWFatalException {
		WorkItem_Store lWIStore = new WorkItem_Store();
		lWIStore.setConnection(pConn);
		int lDestQ = pTrigger.getDestQueueId();
		int lItemtypeId = Integer.parseInt(pTrigger.getItemtypeId());
		ArrayList lChildQs = null;
		Q2Q_Store lQ2QStore = q2qStore(pConn);
		// Child queues are looked up only for a load-balanced destination (flag 1); otherwise the
		// whole batch goes to lDestQ in one update.
		if (pTrigger.getDestQLoadBalanced() == 1)
			lChildQs = lQ2QStore.getChildQueus(lDestQ, pTrigger.getTaskId(), lItemtypeId, pTrigger.getProcessId());
		if (lChildQs == null || lChildQs.isEmpty()) {
			lWIStore.updateWkItemInstanceBatch(pItems, pTrigger.getTaskId(), pTrigger.getQueueId(), lDestQ, pUserName);
			return pItems.size();
		}
		int lLastQ = lQ2QStore.getLastLoadBalancedQueue(pTrigger.getTaskId(), lItemtypeId, lDestQ);
		// When the last queue is not among the children (or none is recorded), indexOf gives -1,
		// so the first item goes to child 0. With children [11, 12, 13] and last 12, three items
		// go to 13, 11 and 12.
		int lPos = lChildQs.indexOf(Integer.valueOf(lLastQ));
		int lMoved = 0;
		int lChildQ = 0;
		for (Object lItem : pItems) {
			lPos = (lPos + 1) % lChildQs.size();
			lChildQ = ((Integer) lChildQs.get(lPos)).intValue();
			// One update per item, so that consecutive items can land in different child queues.
			ArrayList lOne = new ArrayList();
			lOne.add(lItem);
			lWIStore.updateWkItemInstanceBatch(lOne, pTrigger.getTaskId(), pTrigger.getQueueId(), lChildQ, pUserName);
			lMoved += lOne.size();
		}
		// pItems is never empty here, because processTrigger skips empty results, so lChildQ is
		// the child queue that was used last. A recorded last queue of 0 means no row exists yet.
		if (lLastQ == 0)
			lQ2QStore.insertQ2QLoadBalance(pTrigger.getTaskId(), lItemtypeId, lChildQ, lDestQ);
		else
			lQ2QStore.updateQ2QLoadBalance(pTrigger.getTaskId(), lItemtypeId, lChildQ, lDestQ);
		return lMoved;
	}

	/**
	 * Routes each item on from its task and queue with the trigger's event, through the client
	 * API on this connection. An item the API refuses (held by a user) is skipped.
	 * @return how many items were routed
	 */
	private int routeWithEvent(Connection pConn, Trigger_Entity pTrigger, ArrayList pItems, DaemonConfig pConfig)
			throws OWFatalException {
		OW_Client_Utility lClient = new OW_Client_Utility();
		lClient.setConnection(pConn);
		int lRouted = 0;
		for (Object lItem : pItems) {
			Object[] lRow = (Object[]) lItem;
			// Row element 0 is taken as the work item id and element 2 as its current queue id.
			BigDecimal lWId = new BigDecimal(lRow[0].toString());
			try {
				lClient.routeWorkItem(pConfig.getAppId(), lWId, pTrigger.getTaskId(),
						Integer.parseInt(lRow[2].toString()), null, pTrigger.getActionData(), "",
						pConfig.getUserName(), false, false);
				lRouted++;
			} catch (OWException owe) {
				mLog.fatal("processTrigger: work item " + lWId + " not routed: " + owe.getMessage());
			}
		}
		return lRouted;
	}

	/**
	 * Runs the database cleanup (SPT_Store.doCleanUp) up to the cutoff the cleanup thread gives
	 * in its second argument ("yyyyMMdd HH:mm:ss"); the first is the application name.
	 */
	public void doCleanUp(String pAppName, String pDateTime) throws OWFatalException {
		LocalCall.call(mLog, "doCleanUp", sessionContext, c -> {
			sptStore(c).doCleanUp(pDateTime);
			return null;
		});
	}

	public Timestamp getOWRunDateTime(String pProcessCode) throws OWFatalException {
		// Null or no row handling is whatever SPT_Store.getLastRunDate returns for an unknown
		// process code.
		return LocalCall.call(mLog, "getOWRunDateTime", sessionContext, c -> sptStore(c).getLastRunDate(pProcessCode));
	}

	/**
	 * The database time, as the only element of the list.
	 */
	public ArrayList getServerDate() throws OWFatalException {
		return LocalCall.call(mLog, "getServerDate", sessionContext, c -> {
			ArrayList lRet = new ArrayList();
			lRet.add(sptStore(c).getServerDate());
			return lRet;
		});
	}

	public void updateOwRun(String pProcessCode, Timestamp pCycleStartDate) throws OWFatalException {
		LocalCall.call(mLog, "updateOwRun", sessionContext, c -> {
			SPT_Store lStore = sptStore(c);
			// An update touching no row means the process code has no run row yet, so the first
			// run inserts it.
			if (lStore.updateOwRun(pProcessCode, pCycleStartDate) == 0)
				lStore.insertOwRun(pProcessCode, pCycleStartDate);
			return null;
		});
	}

	public void setSessionContext(SessionContext sc) {
		sessionContext = sc;
	}

	public void ejbCreate() { }
	public void ejbRemove() { }
	public void ejbActivate() { }
	public void ejbPassivate() { }
}
