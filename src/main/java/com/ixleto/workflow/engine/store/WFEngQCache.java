package com.ixleto.workflow.engine.store;

import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.engine.exception.WFEngException;
import com.ixleto.workflow.engine.exception.WFEngSQLException;
import com.ixleto.workflow.entity.Queue_Entity;
import com.ixleto.workflow.primaryKey.ApplicationUser_PrimaryKey;
import com.ixleto.workflow.primaryKey.ParentQueueProduct_PrimaryKey;
import com.ixleto.workflow.primaryKey.ProcessUser_PrimaryKey;
import com.ixleto.workflow.primaryKey.TaskProcessUserItemType_PrimaryKey;
import com.ixleto.workflow.store.Queue_Store;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 
 * WFEngQCache contains the methods for the Queues and corresponding database
 * operations.
 */
public class WFEngQCache extends WFEngWI_Store {
	/**
	 * mLog is a static variable of type {@link WFLogger WFLogger}. It is used
	 * to log the logging information for management debugging purpose.
	 */
	public static WFLogger mLog = WFLogger.getInstance(WFEngQCache.class
			.getName());

	/**
	 * getApplicationLevelQ retrieves Q Id of queue that is configured with the
	 * Application Level User information
	 * 
	 * @param pUserId
	 *            User ID
	 * @return int Queue ID
	 * @throws WFEngException
	 *             General Exception
	 */
	@Override
	public final int getApplicationLevelQ(String pUserId) throws WFEngException {
		int lQId = 0;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getApplicationLevelQ ");
		}

		if (mLog.isDebugEnabled()) {
			mLog
					.debug("getApplicationLevelQ  : mApplicationId"
							+ mApplicationId + " pUserId :" + pUserId);
		}

		try {
			CacheTableAccessor lCAApplicationLevelQ = new CacheTableAccessor();

			ApplicationUser_PrimaryKey lAppUser_PKey = new ApplicationUser_PrimaryKey(
					mApplicationId, pUserId);

			// A missing entry (null) gives 0, so findQ goes on to the default queue.
			Integer oQId = (Integer) lCAApplicationLevelQ.getRowFromCache(
					lAppUser_PKey, "application_level_user_queue");
			lQId = (oQId != null) ? oQId.intValue() : 0;
		} catch (Exception general) {
			mLog.fatal("getApplicationLevelQ : Error while selecting Q : ",
					general);
			throw new WFEngException();
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("leaving getApplicationLevelQ :lQId=" + lQId);
		}
		return lQId;
	}

	/**
	 * getProcessLevelQ retrieves Q Id of queue that is configured with the
	 * process level information.
	 * 
	 * @param pUserId
	 *            User ID
	 * @return int Queue ID
	 * @throws WFEngException
	 *             General Exception
	 * 
	 */
	@Override
	public final int getProcessLevelQ(String pUserId) throws WFEngException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering the getProcessLevelQ ");
		}

		int lQId = 0;

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getProcessLevelQ for workitemid ::"
					+ mWorkItemId.toString() + " TaskID ::" + mTaskId
					+ " ItemTypeID ::" + mItemTypeId);
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("getProcessLevelQ :mProcessId =" + mProcessId
					+ " pUserId = " + pUserId);
		}

		try {
			CacheTableAccessor lCAProcessLevelQ = new CacheTableAccessor();

			ProcessUser_PrimaryKey lProcUser_PKey = new ProcessUser_PrimaryKey(
					mProcessId, pUserId);

			// A missing process-level entry (null) gives 0, so findQ goes on to the application
			// level.
			Integer oQId = (Integer) lCAProcessLevelQ.getRowFromCache(lProcUser_PKey,
					"process_level_user_queue");
			lQId = (oQId != null) ? oQId.intValue() : 0;
		} catch (Exception general) {
			mLog
					.fatal("getProcessLevelQ : Error while selecting Q : ",
							general);
			throw new WFEngException();
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("leaving getProcessLevelQ : lQId = " + lQId);
		}
		return lQId;
	}

	/**
	 * @param pTaskId
	 *            TaskId
	 * @param pUserId
	 *            User Id
	 * @param pCurrentQueueId
	 *            Current QueueId
	 * @return Qid QueueId
	 * @throws WFEngException
	 * @throws WFEngSQLException
	 */
	@Override
	public final int findQ(int pTaskId, String pUserId, int pCurrentQueueId)
			throws WFEngException, WFEngSQLException {
		
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering the findQ for workitemid ::"
					+ mWorkItemId.toString() + " TaskID ::" + mTaskId
					+ " ItemTypeID ::" + mItemTypeId);
		}
		Integer oQId = null;
		int lDailyQCount = 0, lBucketSize = 0, lQId = 0;
		boolean lUserUpdate = false;
		if (mLog.isDebugEnabled()) {
			mLog.debug("findQ : pTaskId =" + pTaskId + "pUserId =" + pUserId
					+ "mItemTypeId= " + mItemTypeId);
		}

		try {
			CacheTableAccessor lCATkUserItemTypeLevelQ = new CacheTableAccessor();
			TaskProcessUserItemType_PrimaryKey lTaskProcessUserItemType_PKey = new TaskProcessUserItemType_PrimaryKey(
					pTaskId, mProcessId, pUserId, mItemTypeId);

			// First lookup uses the exact task, process, user and item type; a null result leaves
			// lQId at 0 so the broader lookups below run.
			oQId = (Integer) (lCATkUserItemTypeLevelQ.getRowFromCache(
					lTaskProcessUserItemType_PKey, "task_level_user_queue"));
			if (oQId != null) {
				lQId = oQId;
				if (mLog.isDebugEnabled()) {
					mLog.debug("findQ : oQId is NULL and  QueueId = " + lQId);
				}
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("findQ lQId = " + lQId);
			}

			if (lQId == 0) {// When the user is not configured to the Task for
							// the specific Item Type
				lTaskProcessUserItemType_PKey.setItemTypeId(0);
				// As with the first lookup, a null result leaves lQId at 0 so the process level
				// is tried next.
				oQId = (Integer) (lCATkUserItemTypeLevelQ.getRowFromCache(
						lTaskProcessUserItemType_PKey, "task_level_user_queue"));
				lQId = (oQId != null) ? oQId.intValue() : 0;
				if (mLog.isDebugEnabled()) {
					mLog
							.debug("findQ After ItemTypeId is set to 0 .lQId = "
									+ lQId);
				}

				// Each fallback runs only while no queue has been found, giving the order task,
				// process, application, then default queue.
				if (lQId == 0) {
					lQId = getProcessLevelQ(pUserId);
				}
				if (mLog.isDebugEnabled()) {
					mLog.debug("findQ After getting ProcessLevel Q :" + lQId);
				}

				if (lQId == 0) {
					lQId = getApplicationLevelQ(pUserId);
					if (mLog.isDebugEnabled()) {
						mLog.debug("findQ After getting ApplicationLevel Q :"
								+ lQId);
					}
				}
			}

			// Zero from every level means no configured queue, so the work item goes to the task's
			// default queue and the user is recorded on it.
			if (lQId == 0) { // (lQid is fetched from - Task level,Process
				// level,Application level)

				lQId = getDefaultQueue(pTaskId);
				
				if (mLog.isDebugEnabled()) {
					mLog
							.debug("findQ : when Default QId is Determined. QId After Bucket Check = "
									+ lQId);
				}

				// User update is True when the User Id doesnot get set yet
				lUserUpdate = true;

			} else {// QID Determined

				if (mLog.isDebugEnabled()) {
					mLog.debug("findQ : when QId is Determined " + lQId);
				}
				// Get the Bucket Count
				lBucketSize = chkBucketCount(lQId); // choose Q Based on bucket
				// size
				if (lBucketSize != 0) {
					lDailyQCount = getDailyQCount(lQId); // get the work items
					// routed for the
					// particular day
				}

				
				if (mLog.isDebugEnabled()) {
					mLog.debug("findQ : when QId is Determined  lBucketSize ="
							+ lBucketSize + " lDailyQCount = " + lDailyQCount);
				}
				Queue_Store lQueueStore = new Queue_Store();
				Queue_Entity lEntity = lQueueStore.getQueueEntity(mProcessId,
						lQId);
				int maxo = 0;
				// With no queue entity the outstanding limit stays 0, which isMaxOutstandingBurst
				// treats as unlimited.
				if (lEntity != null)
					maxo = lEntity.getMaxOutstanding();

				// The configured queue is rejected when today's routed count has reached the
				// bucket size (for example 50 of 50) or its outstanding items have reached the
				// maximum; the work item then goes to the default queue.
				if ((lBucketSize != 0 && lDailyQCount >= lBucketSize)
						|| (isMaxOutstandingBurst(lQId, maxo))) {
					// if getting more than bucket size
					// Assign the default Q
					lQId = getDefaultQueue(pTaskId);
					if (mLog.isDebugEnabled()) {
						mLog
								.debug("findQ : when QId is Determined. QId After Bucket Check = "
										+ lQId);
					}
					lUserUpdate = true;
				}
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("findQ Before call UpdateWorkItemInstance. lQId = "
						+ lQId);
			}
			if (!lUserUpdate) {
				UpdateWorkItemInstance(lQId, pTaskId);
			} else {
				// The user is set only for the duration of this update and cleared straight after,
				// so later diversions do not carry it.
				mAssignedUserId = pUserId;

				UpdateWorkItemInstance(lQId, pTaskId);

				// setting this for all QDivert functions except when the WI is
				// being Diverted from PreRoutingRoutine
				mAssignedUserId = null;

				// A non-zero current queue means the work item is being moved from an existing
				// queue, which is what sets mUserUpdate.
				if (pCurrentQueueId != 0) {
					// setting this only when the WI is getting diverted from
					// InProcess or QDivert functions called from the ExternalIS
					mUserUpdate = true;
				}
			}

		} catch (Exception general) {
			mLog.fatal("findQ : Error while selecting Q : ", general);
			throw new WFEngException();
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("leaving findQ lQId =" + lQId);
		}
		return lQId;
	}

	/**
	 * Gets the Next Child Queue Id which the Work Item has to be routed based
	 * on the Load balancing algorithm (Round Robin) to the given Parent Queue
	 * Id .
	 * 
	 * @param pTaskId
	 *            pTaskId
	 * @param pQId
	 *            pQId
	 * @return retQ Routed QueueId
	 * @throws WFEngException
	 */
	@Override
	public final int LoadBalanceProcessing(int pTaskId, int pQId)
			throws WFEngException {
		ArrayList lALChildQ = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int currentPos = 0, retQ = 0;
		boolean bChildQsAssoProd = false;
		int lMaxRoutedInADay = 0;
		int lMaxOutstanding = 0;
		Queue_Entity lQueueEntity = null;
		try {
			CacheTableAccessor lCAChildQ = new CacheTableAccessor();

			if (mLog.isDebugEnabled()) {
				mLog.debug("LoadBalanceProcessing :parQId = " + pQId);
			}
			

			// check if par q is load balanced
			Queue_Store lQueueStore = new Queue_Store();
			Queue_Entity lQEntity = lQueueStore.getQueueEntity(mProcessId, pQId);
			
			// Dereferenced without a null check, so an unknown parent queue ends in the catch and
			// a WFEngException.
			if (lQEntity.getLoadBalanced() == 0) { // pQid is not load balanced
				if (mLog.isDebugEnabled()) {
					mLog.debug("pQId =" + pQId
							+ " is not load balanced, returning");
				}
				retQ = pQId;
				// A queue that is not load balanced keeps the work item unless its daily bucket or
				// outstanding limit is full, in which case the default queue is used.
				if (isMaxRoutedInADayBurst(pQId, lQEntity.getBucketSize())
						|| isMaxOutstandingBurst(pQId, lQEntity
								.getMaxOutstanding())) {
					// return default q
					retQ = getDefaultQueue(pTaskId);
				}
				if (mLog.isDebugEnabled()) {
					mLog.debug("returning Q= " + retQ);
				}
				return retQ;
			}

			// check for qs associated to prod
			ParentQueueProduct_PrimaryKey parQProd = new ParentQueueProduct_PrimaryKey(
					pQId, mItemTypeId);
			// Child queues are looked up first for this parent and item type; only when none exist
			// does the code fall back to the item-type-0 list below.
			lALChildQ = (ArrayList) lCAChildQ.getRowFromCache(parQProd,
					"load_bal_child_queue_cache");
			if (lALChildQ == null || lALChildQ.size() == 0) {
				// no qs for prod. Get qs without prod
				if (mLog.isDebugEnabled()) {
					mLog.debug("No childQs for pQId =" + pQId + " prod= "
							+ mItemTypeId);
				}

			} else {
				bChildQsAssoProd = true;
			}

			if (bChildQsAssoProd) {
				// get from OW_QUEUE_LOADBALANCE
				// fields taskid, itemtypeid, parentqueueid
				StringBuffer lSqlQuery = new StringBuffer();
				// nvl maps a NULL position to -1, and no row also leaves -1, so both mean no
				// round-robin state exists yet.
				lSqlQuery.append("SELECT nvl(CurrentPos, -1) ");
				lSqlQuery.append(" FROM " + mWFSchema + "OW_QUEUE_LOADBALANCE");
				lSqlQuery
						.append(" WHERE taskid = ? AND itemtypeid = ? AND parentqueueid = ?");
				if (mLog.isDebugEnabled()) {
					mLog.debug("In LoadBalanceProcessing : Sql Query : "
							+ lSqlQuery.toString());
				}

				lPreparedStatement = mConn
						.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setInt(1, pTaskId);
				if (bChildQsAssoProd)
					lPreparedStatement.setInt(2, mItemTypeId);
				else
					lPreparedStatement.setInt(2, 0);

				lPreparedStatement.setInt(3, pQId);
				lResultSet = lPreparedStatement.executeQuery();
				// Reset before reading so a missing row is treated the same as a NULL position.
				currentPos = -1;
				if (lResultSet.next()) {
					currentPos = lResultSet.getInt(1);
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug("currentPos= " + currentPos);
				}

				// First routing for this task, item type and parent: the first child is used and a
				// position row is inserted.
				if (currentPos == -1) {
					if (mLog.isDebugEnabled()) {
						mLog.debug("in currentPos == -1");
					}
					// then there is no off set in OW_QUEUE_LOADBALANCE.
					// insert into load balance table
					lQueueEntity = (Queue_Entity) lALChildQ.get(0);
					retQ = lQueueEntity.getQueueId();
					insertIntoLoadBalance(pTaskId, retQ, pQId, bChildQsAssoProd);

				} else {
					// currentPos != -1
					if (mLog.isDebugEnabled()) {
						mLog.debug("in ELSE currentPos == -1, lALChildQ.size()= "
										+ lALChildQ.size());
					}

					// Round robin over the child list: with 3 children, a stored position of 2 (or
					// higher, if the list shrank) wraps to 0, and a position of 1 advances to
					// child 2.
					if (currentPos >= lALChildQ.size() - 1) {
						// CurrentPOs is the last Q
						// set offset to 0
						currentPos = 0;
						lQueueEntity = (Queue_Entity) lALChildQ.get(0);
						retQ = lQueueEntity.getQueueId();
					} else {
						// CurrentPos is less than last Q
						// increase offset by 1
						lQueueEntity = (Queue_Entity) lALChildQ
								.get(currentPos + 1);
						++currentPos;
						retQ = lQueueEntity.getQueueId();
					}

					// The new position is written back so the next call moves on to the following
					// child.
					setLoadBalance(pTaskId, retQ, pQId, currentPos,
							bChildQsAssoProd);

				}// currentPos != -1

				if (mLog.isDebugEnabled()) {
					mLog.debug("retQ= " + retQ);
				}

			} // bChildQsAssoProd

			if (!bChildQsAssoProd) {
				// get childqs without prod and process them
				parQProd = new ParentQueueProduct_PrimaryKey(pQId, 0);
				lALChildQ = (ArrayList) lCAChildQ.getRowFromCache(parQProd,
						"load_bal_child_queue_cache");
				if (lALChildQ == null || lALChildQ.size() == 0) {
					// no qs for pQId without prod. Then

					if (mLog.isDebugEnabled()) {
						mLog.debug("No childQs for pQId =" + pQId + " prod= 0");
					}
					// div into pQid itself
					retQ = pQId;
					if (isMaxRoutedInADayBurst(pQId, lQEntity.getBucketSize())
							|| isMaxOutstandingBurst(pQId, lQEntity
									.getMaxOutstanding())) {
						// return default q
						retQ = getDefaultQueue(pTaskId);
					} else {
						// process users
						if (mLog.isDebugEnabled()) {
							mLog.debug("LoadBal ParQ with No childQs");
						}
						loadBalanceToUsers(pTaskId, pQId);
					}

					if (mLog.isDebugEnabled()) {
						mLog.debug("returning Q= " + retQ);
					}
					return retQ;
				}

				// get the current offset from OW_QUEUE_LOADBALANCE
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT nvl(CurrentPos, -1) ");
				lSqlQuery.append(" FROM " + mWFSchema + "OW_QUEUE_LOADBALANCE");
				lSqlQuery
						.append(" WHERE taskid = ? AND itemtypeid = ? AND parentqueueid = ?");
				if (mLog.isDebugEnabled()) {
					mLog.debug("In LoadBalanceProcessing : Sql Query : "
							+ lSqlQuery.toString());
				}

				lPreparedStatement = mConn
						.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setInt(1, pTaskId);
				// Position rows for the generic child list are keyed with item type 0, matching
				// the lookup above.
				lPreparedStatement.setInt(2, 0);
				lPreparedStatement.setInt(3, pQId);
				lResultSet = lPreparedStatement.executeQuery();
				currentPos = -1;
				if (lResultSet.next()) {
					currentPos = lResultSet.getInt(1);
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug("currentPos= " + currentPos);
				}

				if (currentPos == -1) {

					if (mLog.isDebugEnabled()) {
						mLog.debug("in currentPos == -1");
					}
					// then there is no off set in OW_QUEUE_LOADBALANCE.
					// insert into load balance table
					lQueueEntity = (Queue_Entity) lALChildQ.get(0);
					retQ = lQueueEntity.getQueueId();
					insertIntoLoadBalance(pTaskId, retQ, pQId, bChildQsAssoProd);

				} else {

					// currentPos != -1
					if (mLog.isDebugEnabled()) {
						mLog.debug("in ELSE currentPos == -1, lALChildQ.size()= "
										+ lALChildQ.size());
					}

					if (currentPos >= lALChildQ.size() - 1) {

						// CurrentPOs is the last Q
						// set offset to 0
						currentPos = 0;
						lQueueEntity = (Queue_Entity) lALChildQ.get(0);
						retQ = lQueueEntity.getQueueId();
					} else {
						// CurrentPos is less than last Q
						// increase offset by 1
						lQueueEntity = (Queue_Entity) lALChildQ
								.get(currentPos + 1);
						++currentPos;
						retQ = lQueueEntity.getQueueId();
					}

					setLoadBalance(pTaskId, retQ, pQId, currentPos,
							bChildQsAssoProd);
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug("retQ= " + retQ);
				}

			} // bChildQsAssoProd

			// lQueueEntity is always set here, because both branches that reach this point pick a
			// child from a non-empty list.
			if (lQueueEntity.getQueueId() != pQId) {// child q: use its own
				// limits, otherwise the
				// parent q's limits
				lMaxRoutedInADay = lQueueEntity.getBucketSize();
				lMaxOutstanding = lQueueEntity.getMaxOutstanding();

			} else {
				lMaxRoutedInADay = lQEntity.getBucketSize();
				lMaxOutstanding = lQEntity.getMaxOutstanding();
			}
			// A full child falls back to the parent queue, and to the default queue when the
			// parent is full as well.
			if (isMaxRoutedInADayBurst(retQ, lMaxRoutedInADay)
					|| isMaxOutstandingBurst(retQ, lMaxOutstanding)) {
				// fall back to the parent q, or the default q if it is full too
				if (isMaxRoutedInADayBurst(pQId, lQEntity.getBucketSize())
						|| isMaxOutstandingBurst(pQId, lQEntity
								.getMaxOutstanding()))
					retQ = getDefaultQueue(pTaskId);
				else
					retQ = pQId;
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("returning retQ= " + retQ);
			}
		} catch (Exception general) {
			mLog.fatal("LoadBalanceProcessing :Error ", general);
			throw new WFEngException();
		} finally {
			// Result set and statement are closed separately so a failure closing one still lets
			// the other close; close errors are only logged.
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"LoadBalanceProcessing ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"LoadBalanceProcessing ERROR while closing the Statement ",
						e);
			}

		}
		return retQ;
	}

	/**
	 * This method is used to fetch the queue Bucket size
	 * 
	 * @param pQId
	 *            queueId
	 * @return lCount bucket size count
	 * @throws WFEngSQLException
	 *             throws SQL Exception
	 * @throws WFEngException
	 *             throws WF Exception
	 */
	@Override
	public final int chkBucketCount(int pQId) throws WFEngSQLException,
			WFEngException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("chkBucketCount,pQId = " + pQId);
		}

		int lCount = 0;
		Queue_Entity lEntity = null;
		
		try {
			Queue_Store lQueueStore = new Queue_Store();
			lEntity = lQueueStore.getQueueEntity(mProcessId, pQId);
			
			if (lEntity != null)
				lCount = lEntity.getBucketSize();
		} catch (Exception general) {
			mLog.fatal("chkBucketCount : ", general);
			// Any failure, including a queue with no entity for this process, is reported as a
			// WFEngException.
			throw new WFEngException("chkBucketCount : ORACLE ERROR");
		}

		return lCount;

	}

	/**
	 * Fetchs parent queue id of the current queue id for the process
	 * 
	 * @param pQId
	 *            Current QueueId
	 * @return lQId Parent QueueId
	 * @throws WFEngSQLException
	 *             throws SQLException
	 * @throws WFEngException
	 *             general error
	 */
	@Override
	public final int getParentQId(int pQId) throws WFEngSQLException,
			WFEngException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering the getParentQIdFromCache for workitemid ::"
					+ mWorkItemId.toString() + " TaskID ::" + mTaskId
					+ " ItemTypeID ::" + mItemTypeId);
		}
		int lQId = 0;

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside getParentQIdFromCache: pQId " + pQId);
			}
			lQId = getParentQueueIdFromCache(pQId);

			if (mLog.isDebugEnabled()) {
				mLog.debug("getParentQIdFromCache = lQId" + lQId);
			}

		} catch (Exception exception) {
			mLog.fatal("Error in getParentQIdFromCache ", exception);
			throw new WFEngException("getParentQIdFromCache :General Error");
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("leaving getParentQIdFromCache lQId :" + lQId);
		}
		return lQId;
	}

	/**
	 * Function to find if the previous queue id is configured as child of the
	 * current queue.
	 * 
	 * @param pQId
	 *            QueueId
	 * @return lCount lCount value
	 * @throws WFEngSQLException
	 *             throwsSQLException
	 * @throws WFEngException
	 *             general error
	 */
	@Override
	public final int isPrevParentQId(int pQId) throws WFEngSQLException,
			WFEngException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering the isPrevParentQId for workitemid ::"
					+ mWorkItemId.toString() + " TaskID ::" + mTaskId
					+ " ItemTypeID ::" + mItemTypeId);
		}
		int lCount = 0;
		boolean is_present = false;
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering the isPrevParentQIdFromCache for workitemid ::"
					+ mWorkItemId.toString() + " TaskID ::" + mTaskId
					+ " ItemTypeID ::" + mItemTypeId);
		}
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside isPrevParentQIdFromCache");
			}

			if (mLog.isDebugEnabled()) {
				mLog
						.debug("isPrevParentQIdFromCache : CurrentQueueId = "
								+ mPreviousQId + " pQId = " + pQId);
			}
			// Returns 1 when pQId is anywhere below the previous queue in the child hierarchy, not
			// only a direct child.
			is_present = isChildQueue(mPreviousQId, pQId);

			if (mLog.isDebugEnabled()) {
				mLog.debug("isPrevParentQIdFromCache : isPresent ="
						+ is_present);
			}

			if (is_present) {
				lCount = 1;
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("isPrevParentQIdFromCache PreparedStatement"
						+ " isPresent = " + is_present);
			}
		} catch (Exception general) {
			mLog
					.fatal("Engine : Error in isPrevParentQIdFromCache ",
							general);
			throw new WFEngException("isPrevParentQIdFromCache :General Error");
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("leaving isPrevParentQIdFromCache :lCount :" + lCount);
		}
		return lCount;
	}

	/**
	 * Function to check for the Queue To Queue Routing allowance if the Queue
	 * To Queue Routing is not allowed then the WorkItem should remain in the
	 * Current Queue
	 * 
	 * @param pQId
	 *            QueueId
	 * @return lCount lcount value
	 * @throws WFEngException
	 *             general error
	 */
	@Override
	public final int isQ2QAllowed(int pQId) throws WFEngException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering the isQ2QAllowed for workitemid ::"
					+ mWorkItemId.toString() + " TaskID ::" + mTaskId
					+ " ItemTypeID ::" + mItemTypeId);
		}
		String lIsAllowed = "";
		int lCount = 0;

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside isQ2QAllowedFromCache . pQId =" + pQId);
		}

		try {
			// Queue id 0 means no queue, so routing from it is reported as not allowed without a
			// lookup.
			if (pQId == 0)
				return 0;

			lIsAllowed = getQroutingSupported(pQId);

			// An empty or blank routing flag is treated as a configuration error and thrown, not
			// read as "N".
			if (lIsAllowed == null || lIsAllowed.trim().length() == 0
					|| "".equals(lIsAllowed)) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("isQ2QAllowedFromCache : lisAllowed :"
							+ lIsAllowed);
				}
				throw new WFEngException();
			}

			// The flag is compared case-insensitively; any value other than Y means routing is not
			// allowed.
			lIsAllowed = lIsAllowed.toUpperCase();

			if (lIsAllowed.equals("Y")) {
				lCount = 1;
			} else {
				lCount = 0;
			}

		} catch (Exception general) {
			mLog.fatal("isQ2QAllowedFromCache : ", general);
			throw new WFEngException();
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("leaving isQ2QAllowedFromCache lCount=" + lCount);
		}
		return lCount;
	}

	/**
	 * @param pQueueid
	 *            pQueueid
	 * @return lChildQueues lChildQueues Arraylist value
	 */
	private ArrayList getChildQueuesFromCache(int pQueueid) {
		// Temporary ArrayList, which is passed to getChildQueuesTemp
		ArrayList lChildQueues = new ArrayList();
		// The list is filled depth-first with every descendant of the given queue.
		getChildQueuesTemp(pQueueid, lChildQueues);
		return lChildQueues;
	}

	/**
	 * Returns all the Child Queues for the specified QueueId passed as
	 * parameter.
	 * 
	 * @param pQueueid
	 *            ParentQueueId
	 * @param lChildQueues
	 *            lChild Queues ArrayList
	 */
	private void getChildQueuesTemp(int pQueueid, ArrayList lChildQueues) {
		ArrayList lArray = null;
		int lInt = 0;
		Integer lInteger = new Integer(0);
		lArray = getFirstLevelChildQueues(pQueueid);
		/*
		 * Add the first level children, if any, to the result and then
		 * collect the children of each of them recursively.
		 */
		if (lArray == null || lArray.size() == 0) {
			return;
		} else {
			// Direct children are added before their own children, so the result holds all levels
			// below pQueueid; a cycle in the child_queues data would recurse without end.
			lChildQueues.addAll(lArray);
			if (mLog.isDebugEnabled()) {
				mLog.debug(lArray.toString());
			}

			for (int i = 0; i < lArray.size(); i++) {
				lInteger = (Integer) lArray.get(i);
				getChildQueuesTemp(lInteger.intValue(), lChildQueues);
			}
		}
	}

	/**
	 * Function to get the Child Queues at one level.
	 * 
	 * @param pQueueid
	 *            QueueId
	 * @return lArrayList ArrayList values
	 */
	private ArrayList getFirstLevelChildQueues(int pQueueid) {
		ArrayList ldata = null;
		
		CacheTableAccessor lCAccessor = new CacheTableAccessor();
		if (mLog.isDebugEnabled()) {
			mLog.debug("getFirstLevelChildQueues : Entered");
		}
		ArrayList lArrayList = (ArrayList) lCAccessor.getRowFromCache(
				new Integer(pQueueid), "child_queues");

		if (lArrayList == null || lArrayList.size() == 0) {
			if (mLog.isDebugEnabled()) {
				mLog.debug("No Child queues for queue " + pQueueid);
			}
		} else {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Child Queues for " + pQueueid + " : "
						+ lArrayList.toString());
			}
		}
		return lArrayList;
	}

	/**
	 * Function to find if the Queue is present in the Child Queue List of the
	 * Parent Queue Id
	 * 
	 * @param pParentQueueid
	 *            Parent QueueId
	 * @param pQueueid
	 *            Current QueueId
	 * @return is_present boolean value
	 */
	private boolean isChildQueue(int pParentQueueid, int pQueueid) {
		boolean is_present;
		ArrayList lChildQueues = getChildQueuesFromCache(pParentQueueid);
		is_present = lChildQueues.contains(new Integer(pQueueid));
		return is_present;
	}

	/**
	 * Fetches the Queue Label for the given Queue Id
	 * 
	 * @param pQueueid
	 *            QueueId
	 * @return lQueueLabel String values
	 */
	private String getQueueLabelFromCache(int pQueueid) {
		String lQueueLabel = "";

		Queue_Store lQueueStore = new Queue_Store();
		Queue_Entity lEntity = lQueueStore.getQueueEntity(mProcessId, pQueueid);
		// Dereferenced without a null check, so an unknown queue raises a NullPointerException to
		// the caller.
		lQueueLabel = lEntity.getQueueLabel();
		return lQueueLabel;
	}

	/**
	 * Fetches the Parent Queue Id for the given Queue Id
	 * 
	 * @param pQueueid
	 *            QueueId
	 * @return lParentQueueId int values
	 */
	private int getParentQueueIdFromCache(int pQueueid) {
		int lParentQueueId = 0;

		Queue_Store lQueueStore = new Queue_Store();
		Queue_Entity lEntity = lQueueStore.getQueueEntity(mProcessId, pQueueid);
		// An unknown queue gives a NullPointerException, which getParentQId turns into a
		// WFEngException.
		lParentQueueId = lEntity.getParentQueueId();
		return lParentQueueId;
	}

	/**
	 * Function to get the Queue To Queue Routing Indicator (Y/N) for the given
	 * Queue
	 * 
	 * @param pQueueid
	 *            QueueId
	 * @return lQroutingSupported String values
	 */
	private String getQroutingSupported(int pQueueid) {
		String lQroutingSupported = "";
		
		Queue_Store lQueueStore = new Queue_Store();
		Queue_Entity lEntity = lQueueStore.getQueueEntity(mProcessId, pQueueid);
		lQroutingSupported = lEntity.getQroutingSupported();
		return lQroutingSupported;
	}

	/**
	 * gets the current daily routed count and compares it with the bucketsize.
	 * returns true, if bucketsize is exceeded
	 * 
	 * @param pQId
	 *            Queue Id
	 * @param pBucketSize
	 *            bucket size
	 * @return result true or false
	 * @throws WFEngSQLException
	 *             throws
	 * @throws WFEngException
	 *             throws
	 */
	private boolean isMaxRoutedInADayBurst(int pQId, int pBucketSize)
			throws WFEngSQLException, WFEngException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("inside isMaxRoutedInADayBurst,pQId= " + pQId);

		}
		// bucket size 0, means always accept wi
		if (pBucketSize != 0) {
			int lDailyQCount = getDailyQCount(pQId);
			if (mLog.isDebugEnabled()) {
				mLog.debug("pBucketSize= " + pBucketSize + " lDailyQCount= "
						+ lDailyQCount);
			}

			// The limit is reached when the count equals the bucket size, so a bucket of 10
			// accepts only its tenth item for the day and then reports full.
			if (lDailyQCount >= pBucketSize) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("true");
				}
				return true;
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("false");
		}
		return false;

	}

	/**
	 * checks current outstanding count against maxoutstanding size.
	 * 
	 * @param pQId
	 *            QueueId
	 * @param pMaxOutstanding
	 *            maxoutstanding size
	 * @return boolean result
	 * @throws WFEngSQLException
	 *             throws
	 * @throws WFEngException
	 *             throws
	 */
	@Override
	protected final boolean isMaxOutstandingBurst(int pQId, int pMaxOutstanding)
			throws WFEngSQLException, WFEngException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("inside isMaxOutstandingBurst,pQId= " + pQId);
		}
		// if max outstanding is 0, it means always accept wi
		if (pMaxOutstanding != 0) {
			int itemCount = getQueueItemCount(pQId);
			if (mLog.isDebugEnabled()) {
				mLog.debug("pMaxOutstanding= " + pMaxOutstanding
						+ " itemCount= " + itemCount);
			}

			// Reaching the maximum counts as full: with a maximum of 5, five outstanding items
			// already divert the next one.
			if (itemCount >= pMaxOutstanding) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("true");
				}
				return true;
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("false");
		}
		return false;

	}

	/**
	 * gets load balanced users for Queue and finds the next assigned user for
	 * the Queue
	 * 
	 * @param pTaskId
	 *            task id
	 * @param pQId
	 *            Queue Id
	 * @throws SQLException
	 * @throws WFEngSQLException
	 * @throws WFEngException
	 */
	private void loadBalanceToUsers(int pTaskId, int pQId) throws SQLException,
			WFEngSQLException, WFEngException {
		ArrayList laUsers = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String user = null;
		if (mLog.isDebugEnabled()) {
			mLog.debug("inside loadBalanceToUsers, Q= " + pQId);

		}
		CacheTableAccessor lCacheAccessor = new CacheTableAccessor();

		laUsers = (ArrayList) lCacheAccessor.getRowFromCache(new Integer(pQId),
				"load_bal_users_cache");

		if (laUsers == null || laUsers.size() == 0) {
			if (mLog.isDebugEnabled()) {
				mLog.debug("No Users for pQId= " + pQId);
			}
			mAssignedUserId = null;
			return;
		} else {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT nvl(CurrentPos, -1) ");
			lSqlQuery.append(" FROM " + mWFSchema + "OW_QUEUE_LOADBALANCE");
			// User positions are read with item type 0, the non-item-type key (false) the row is
			// written with, the queue id stored as both child and parent on insert.
			lSqlQuery.append(" WHERE taskid = ? AND itemtypeid = ? AND parentqueueid = ?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("SqlQuery= " + lSqlQuery.toString());
			}
			lPreparedStatement = mConn
					.prepareStatement(lSqlQuery.toString());
			int currentPos = -1;
			try {
				lPreparedStatement.setInt(1, pTaskId);
				lPreparedStatement.setInt(2, 0);
				lPreparedStatement.setInt(3, pQId);
				lResultSet = lPreparedStatement.executeQuery();
				if (lResultSet.next()) {
					currentPos = lResultSet.getInt(1);
				}
			} finally {
				if (lResultSet != null) {
					lResultSet.close();
				}
				lPreparedStatement.close();
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("currentPos= " + currentPos);
			}

			if (currentPos == -1) { // then there is no off set in
				// OW_QUEUE_LOADBALANCE.
				if (mLog.isDebugEnabled()) {
					mLog.debug("in currentPos == -1");
				}
				user = (String) laUsers.get(0);

				// On first use the first user is assigned and a position row is created for the
				// queue.
				insertIntoLoadBalance(pTaskId, pQId, pQId, false);

			} else {// currentPos != -1
				if (mLog.isDebugEnabled()) {
					mLog
							.debug("in ELSE currentPos == -1, laUsers.size()= "
									+ laUsers.size());
				}

				// Same wrap rule as for child queues: the last or an out-of-range position
				// restarts at user 0.
				if (currentPos >= laUsers.size() - 1) {
					currentPos = 0;
					user = (String) laUsers.get(0);

				} else {
					user = (String) laUsers.get(currentPos + 1);
					++currentPos;
				}
				setLoadBalance(pTaskId, pQId, pQId, currentPos, false);
			}

		}
		// The chosen user is left in mAssignedUserId for the later work item update; an empty user
		// list clears it instead.
		mAssignedUserId = user;
		if (mLog.isDebugEnabled()) {
			mLog.debug("mAssignedUserId= " + mAssignedUserId);
		}
	}

	/**
	 * gets Queue details.
	 * 
	 * @param pQId
	 *            queue id
	 * @return queue entity
	 */
	@Override
	public final Queue_Entity getQueueDetails(int pQId) {
		if (mLog.isDebugEnabled()) {
			mLog.debug("getQueueDetails,pQId= " + pQId);

		}

		Queue_Store lQueueStore = new Queue_Store();
		Queue_Entity lQEntity = lQueueStore.getQueueEntity(mProcessId, pQId);
		
		return lQEntity;
	}

}
