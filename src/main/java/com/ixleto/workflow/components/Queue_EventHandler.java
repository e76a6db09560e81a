package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.QueueCacheCount;
import com.ixleto.workflow.store.Application_Store;
import com.ixleto.workflow.store.Profile_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

/**
 * Class 		:	Queue_EventHandler<br>
 * Description 	:	the queue handler the login details and the daemon's queue-count thread build
 * with new. It reads the user's queues from Profile_Store and refreshes the application's
 * queue counts in the "ow_queuecachecount" cache, each call on its own connection, committed or
 * rolled back and closed before it returns.
 */
public class Queue_EventHandler {

	private static WFLogger mLog = WFLogger.getInstance(Queue_EventHandler.class.getName());

	public Queue_EventHandler() {
		super();
	}

	private static Profile_Store profileStore(Connection pConn) {
		Profile_Store lStore = new Profile_Store();
		lStore.setConnection(pConn);
		return lStore;
	}

	/**
	 * The comma-separated ids of the queues the user is entitled to.
	 * @throws OWFatalException
	 */
	public String getQueues(String pUserId) throws OWFatalException {
		// A null context gives a non-EJB connection that LocalCall commits or rolls back and
		// closes itself.
		return LocalCall.call(mLog, "getQueues", null, c -> profileStore(c).getQueues(pUserId));
	}

	/**
	 * The comma-separated ids of the queues the user and the given groups are entitled to.
	 * @throws OWFatalException
	 */
	public String getQueues(String pUserId, String[] pGroups) throws OWFatalException {
		return LocalCall.call(mLog, "getQueues", null, c -> profileStore(c).getQueues(pUserId, pGroups));
	}

	/**
	 * Counts the application's work item instances per queue and puts them, with an expiry one
	 * refresh period ahead, in the "ow_queuecachecount" cache under the application id (queue id
	 * to count, both as text).
	 * @param pAppId application id
	 * @param pRefreshPeriod refresh period in milliseconds
	 * @throws OWFatalException
	 */
	public void getQueueCacheCounts(int pAppId, long pRefreshPeriod) throws OWFatalException {
		LocalCall.call(mLog, "getQueueCacheCounts", null, c -> {
			Application_Store lAppStore = new Application_Store();
			lAppStore.setConnection(c);
			// The schema name is put in front of the table name as it is, with no dot added, so
			// any separator must already be part of it.
			String lAppSchema = lAppStore.getSchemaName(pAppId);
			Hashtable lCounts = new Hashtable();
			PreparedStatement lPreparedStatement = null;
			ResultSet lResultSet = null;
			try {
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT QueueId, COUNT(1) QCOUNT FROM " + lAppSchema + "OW_WORKITEM_INSTANCE ");
				lSqlQuery.append("GROUP BY QueueId");
				if (mLog.isDebugEnabled())
					mLog.debug("getQueueCacheCounts : Sql Query : " + lSqlQuery.toString());
				// Only the schema name is built into the text; the query takes no bind values.
				lPreparedStatement = c.prepareStatement(lSqlQuery.toString());
				lResultSet = lPreparedStatement.executeQuery();
				while (lResultSet.next()) {
					// Keys and counts are both read as text. GROUP BY gives each queue id once,
					// and a queue with no instances has no entry rather than a zero.
					lCounts.put(lResultSet.getString(1), lResultSet.getString(2));
				}
			} finally {
				// The result set is closed before its statement, in the finally block, so an error
				// while reading still frees both.
				DBResourceUtil.closeResource(lResultSet);
				DBResourceUtil.closeResource(lPreparedStatement);
			}
			QueueCacheCount lQueueCacheCount = new QueueCacheCount();
			lQueueCacheCount.setAppId(pAppId);
			lQueueCacheCount.setHashtable(lCounts);
			// Expiry is absolute: a refresh period of 60000 ms read at time T expires at T +
			// 60000.
			lQueueCacheCount.setExpiryTime(System.currentTimeMillis() + pRefreshPeriod);
			// The cache key is the Integer application id, not its text form.
			CacheMap.putCache(new CachedObject(lQueueCacheCount, Integer.valueOf(pAppId), 0), "ow_queuecachecount",
					true);
			// The lambda must yield a value for LocalCall; the result is thrown away.
			return null;
		});
	}
}
