package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.store.Profile_Store;
import com.ixleto.workflow.store.Queue_Store;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBContext;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Class 		:	Queue_Manager<br>
 * Description 	:	the queue manager (ListView_Entity builds one with new). The methods hand on
 * to the store that holds their SQL (Queue_Store, Profile_Store) on their own connection,
 * committed or rolled back and closed before returning. The IQueueManager methods whose SQL no
 * store holds are not served here and fail with OW-99999.
 */
public class Queue_Manager implements SessionBean, IQueueManager {

	private static WFLogger mLog = WFLogger.getInstance(Queue_Manager.class.getName());

	/**
	 * Stays null outside a container, so connections are non-EJB and committed here.
	 */
	private EJBContext sessionContext;

	public Queue_Manager() {
		super();
	}

	/**
	 * Logs and returns, rather than throws, the exception, so each unserved method reads "throw
	 * notServed(...)" and the compiler sees that it never returns normally.
	 */
	private static OWFatalException notServed(String pMethod) {
		mLog.fatal(pMethod + " is not served by the local Queue_Manager");
		return new OWFatalException("OW-99999");
	}

	private static Profile_Store profileStore(Connection pConn) {
		Profile_Store lStore = new Profile_Store();
		lStore.setConnection(pConn);
		return lStore;
	}

	/**
	 * The process's queues that belong to no product or operation, each an Object[] whose
	 * element 1 is the task id (Queue_Store).
	 */
	public List<Object> getNonProductOrOperationQueuesForProcess(int pProcessId) throws OWFatalException {
		// One connection per call; with a session context the connection is an EJB one.
		return LocalCall.call(mLog, "getNonProductOrOperationQueuesForProcess", sessionContext, c -> {
			Queue_Store lStore = new Queue_Store();
			lStore.setConnection(c);
			return lStore.getNonProductOrOperationQueuesForProcess(pProcessId);
		});
	}

	/**
	 * The queue ids the user is entitled to (Profile_Store).
	 */
	public String getQueues(String pUserId) throws OWFatalException {
		return LocalCall.call(mLog, "getQueues", sessionContext, c -> profileStore(c).getQueues(pUserId));
	}

	/**
	 * The queue ids the user and the given groups are entitled to (Profile_Store).
	 */
	public String getQueues(String pUserId, String[] pGroups) throws OWFatalException {
		return LocalCall.call(mLog, "getQueues", sessionContext, c -> profileStore(c).getQueues(pUserId, pGroups));
	}

	/**
	 * From here to getQueueforProcess every method logs a fatal line and fails with OW-99999 on
	 * every call.
	 */
	public String getBatchsize(int pFilterTypeId) throws OWFatalException {
		throw notServed("getBatchsize");
	}

	public Vector getDestinationQueues(int pProcessId, int pQueueId) throws OWFatalException {
		throw notServed("getDestinationQueues");
	}

	public Vector getDestinationUsers(int pQueueId) throws OWFatalException {
		throw notServed("getDestinationUsers");
	}

	public Vector getEntitledQueuesForTask(int pApplicationId, int pTaskId, String pUserName)
			throws OWFatalException {
		throw notServed("getEntitledQueuesForTask");
	}

	public int getProcessId(int pQueueId) throws OWFatalException {
		throw notServed("getProcessId");
	}

	public Vector getQforAppProcessProdTask(String pUserName, int pApplicationId, int pProcessId, int pProductId)
			throws OWFatalException {
		throw notServed("getQforAppProcessProdTask");
	}

	public WFCachedRowSet getQueueforAppProcessProdTask(int pApplicationId, int pProcessId, int pProductId)
			throws OWFatalException {
		throw notServed("getQueueforAppProcessProdTask");
	}

	/**
	 * Not the counts refresh: that is Queue_EventHandler.getQueueCacheCounts(appId,
	 * refreshPeriod), which takes the same parameter types.
	 */
	public void getQueueCacheCounts(int pFilterTypeId, long pUserId) throws OWFatalException {
		throw notServed("getQueueCacheCounts");
	}

	public Vector getQueuesForItemType(int pItemTypeId, int pApplicationId) throws OWFatalException {
		throw notServed("getQueuesForItemType");
	}

	public Vector getQueuesForProcess(int pProcessId) throws OWFatalException {
		throw notServed("getQueuesForProcess");
	}

	public Vector getQueuesForTask(int pApplicationId, int pTaskId) throws OWFatalException {
		throw notServed("getQueuesForTask");
	}

	public Vector getAllQueues() throws OWFatalException {
		throw notServed("getAllQueues");
	}

	public WFCachedRowSet getQueuesForSLAUser(int pApplicationId, int pProcessId, String pUserName)
			throws OWFatalException {
		throw notServed("getQueuesForSLAUser");
	}

	public WFCachedRowSet getQueueforProcess(int pApplicationId) throws OWFatalException {
		throw notServed("getQueueforProcess");
	}

	public void setSessionContext(SessionContext sc) {
		// Only a container calls this; constructed with new, the context stays null.
		sessionContext = sc;
	}

	public void ejbCreate() { }
	public void ejbRemove() { }
	public void ejbActivate() { }
	public void ejbPassivate() { }
}
