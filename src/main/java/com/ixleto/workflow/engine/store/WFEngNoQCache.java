/*
 * Answers the engine's queue-routing questions by reading OW_QUEUE and related tables directly
 * over JDBC. It reads the connection, the schema prefix and the current-workitem fields
 * (application, process, task, item type, workitem id) from WFEngWI_Store as they stand. findQ
 * drives normal routing: it walks from the most specific user queue assignment to the most
 * general, falls back to getDefaultQueue when none exists or the found queue has hit its daily
 * bucket or outstanding limit, and then calls UpdateWorkItemInstance. LoadBalanceProcessing
 * rotates through a parent queue's cached child queues, or, when there are none, through the users
 * holding rights on the parent via loadBalanceToUsers, and keeps each rotation position in
 * OW_QUEUE_LOADBALANCE. getParentQId, isPrevParentQId and isQ2QAllowed answer queue-to-queue
 * questions from the queue hierarchy, the audit table and the Q2Q route list, and most query
 * methods close their own statements in finally and turn failures into WFEngException.
 */
package com.ixleto.workflow.engine.store;

import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.engine.exception.WFEngException;
import com.ixleto.workflow.engine.exception.WFEngSQLException;
import com.ixleto.workflow.entity.Queue_Entity;
import com.ixleto.workflow.primaryKey.ParentQueueProduct_PrimaryKey;
import com.ixleto.workflow.primaryKey.ProcessQueue_PrimaryKey;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * This class is for NO Use OF Caching of Q Tables: queue data for normal
 * routing and Q2Q is read directly from the database. It inherits from
 * WFEngWI_Store and overrides most of the methods.
 *
 */

public class WFEngNoQCache extends WFEngWI_Store {
    /**
     * Single logger shared by all instances of this class; the debug calls in this file are
     * wrapped in isDebugEnabled, so their message strings, including mWorkItemId.toString(), are
     * only built when debug output is on.
     */
    public static WFLogger mLog = WFLogger.getInstance(WFEngNoQCache.class.getName());

    /**
     * Returns the Queue Identifier which is attached at the Application Level
     * for a User. The QID is taken from OW_QUEUE where the userid and
     * applicationid match, QUEUE_TYPE is 0, PROCESSID is Not Set (null or 0)
     * and TASKID is Not Set (null or 0). The first returned row is used;
     * 0 is returned if none is found.
     *
     * @param pUserId User's Identifier
     * @return QId Identifier of the Queue attached at the Application Level
     * @throws WFEngException.
     */
    @Override
    public final int getApplicationLevelQ(String pUserId) throws WFEngException {
        // Stays 0 when no row matches; findQ treats 0 as no application-level queue and moves on
        // to the default queue.
        int lQId = 0;
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside getApplicationLevelQ ");
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("getApplicationLevelQ  : mApplicationId" + mApplicationId +
                " pUserId :" + pUserId);
        }
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT queueid");
            // mWFSchema is pasted directly in front of the table name, so it has to carry its own
            // separator; only the user id and application id are bound as parameters.
            lSqlQuery.append(" FROM " + mWFSchema + "OW_QUEUE");
            lSqlQuery.append(" WHERE userid = ? AND applicationid = ?" +
                " AND queue_type = 0");
            // A row whose processid or taskid holds a nonzero value belongs to the process or task
            // level and is excluded, so this query only sees assignments made for the whole
            // application.
            lSqlQuery.append(" AND (processid IS NULL OR processid = 0)" +
                " AND (taskid IS NULL OR taskid = 0) ");            
            if (mLog.isDebugEnabled())
                mLog.debug("In getApplicationLevelQ : Sql Query : " +
                                        lSqlQuery.toString());
            lPreparedStatement =
                    mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pUserId);
            lPreparedStatement.setInt(2, mApplicationId);
            lResultSet = lPreparedStatement.executeQuery();
            // Only the first row is read; the query has no ORDER BY, so if several
            // application-level rows exist for the user, which one wins is up to the database.
            if (lResultSet.next()) {
                lQId = lResultSet.getInt(1);
            }
        } catch (Exception general) {
            // Any failure, including SQLException, is logged and replaced by a WFEngException with
            // no message or cause, so callers learn only that the lookup failed.
            mLog.fatal("getApplicationLevelQ:Error while selecting Q ", general);
            throw new WFEngException();
        } finally {
            // The result set is closed before its statement, each in its own try, so a failure
            // closing one neither skips the other nor replaces the value or exception already on
            // its way out.
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getApplicationLevelQ ERROR while closing the ResultSet",
                                        e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getApplicationLevelQ ERROR while closing the Statement ",
                                        e);
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("leaving getApplicationLevelQ :lQId=" + lQId);
        }
        return lQId;
    }


    /**
     * Returns the Queue Identifier attached at the Process Level for a User.
     * The QID is taken from OW_QUEUE where the userid, applicationid and
     * processid (of the current Workitem) match, QUEUE_TYPE is 0 and TASKID
     * is Not Set (null or 0). The first returned row is used; 0 is returned
     * if none is found.
     *
     * @param pUserId UserName for whom the Process Attached Queue needs to be fetched
     * @return QueueId attached to the Current Process and to the given User
     * @throws WFEngException
     */
    @Override
    public final int getProcessLevelQ(String pUserId) throws WFEngException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering the getProcessLevelQ method of WFEngNoQCache ");
        }
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        int lQId = 0;
        // With debug logging on, mWorkItemId must be non-null here, since its toString() is called
        // to build the message.
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside  getProcessLevelQ for workitemid ::" +
                                mWorkItemId.toString() + " TaskID ::" +
                                mTaskId + " ItemTypeID ::" + mItemTypeId);
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("getProcessLevelQ :mProcessId =" + mProcessId +
                         " pUserId = " + pUserId);
        }
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT queueid");
            lSqlQuery.append(" FROM " + mWFSchema + "OW_QUEUE");
            // processid is matched exactly against mProcessId, so unlike the application-level
            // query, rows with a NULL processid never match and rows with 0 only match when
            // mProcessId is 0.
            lSqlQuery.append(" WHERE userid = ? AND applicationid = ?" +
                " AND processid = ? AND queue_type = 0");
            // Task-level rows are excluded; itemtypeid is not part of this query, so a
            // process-level row applies to every item type.
            lSqlQuery.append(" AND (taskid IS NULL OR taskid = 0)"); 
                        if (mLog.isDebugEnabled())
                mLog.debug("In  getProcessLevelQ : Sql Query : " +
                                        lSqlQuery.toString());
            lPreparedStatement =
                    mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pUserId);
            lPreparedStatement.setInt(2, mApplicationId);
            lPreparedStatement.setInt(3, mProcessId);
            lResultSet = lPreparedStatement.executeQuery();
            // First row wins, with no ORDER BY; lQId stays 0 when nothing matches, which findQ
            // reads as a miss.
            if (lResultSet.next()) {
                lQId = lResultSet.getInt(1);
            }
        } catch (Exception general) {
            mLog.fatal("getProcessLevelQ:Error while selecting Q ", general);
            // As in getApplicationLevelQ, every failure is rethrown as a bare WFEngException after
            // logging.
            throw new WFEngException();
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getProcessLevelQ ERROR while closing the ResultSet",
                                        e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getProcessLevelQ ERROR while closing the Statement ",
                                        e);
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("leaving getProcessLevelQ : lQId = " + lQId);
        }
        return lQId;
    }

    /**
     * This method gets a Q for the User who is Attached btw TASK and PROCESS.
     * It tries the task level (with and without item type), then the process
     * level and then the application level Q; if none is found, or the bucket
     * or max outstanding limit is reached, the default queue is used. After
     * the Q is Found, the Workitem Instance is updated with it.
     *
     * @param    pTaskId                TaskId of the Workitem
     * @param    pUserId                User who is executing this business method.
     * @param    pCurrentQueueId       QueueId to which the Workitem is currently attached(can be 0)
     * @return     QueueId Queue attached to the Current Process, TaskInstance and to the given User
     * @throws     WFEngException
     * @throws     WFEngSQLException
     */
    @Override
    public final int findQ(int pTaskId, String pUserId,
                                   int pCurrentQueueId) throws WFEngException,
                                                               WFEngSQLException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering the findQ method of WFEngNoQCache for workitemid ::" +
                                mWorkItemId.toString() + " TaskID ::" +
                                mTaskId + " ItemTypeID ::" + mItemTypeId);
        }

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        // Set when the default queue is chosen, either because no assignment exists or because the
        // found queue is over a limit; it decides whether pUserId is passed through
        // mAssignedUserId below.
        boolean lUserUpdate = false;
        int lDailyQCount = 0;
        int lBucketSize = 0;
        int lQId = 0;
        if (mLog.isDebugEnabled()) {
            mLog.debug("findQ : pTaskId =" + pTaskId + "pUserId =" + pUserId +
                         "mItemTypeId= " + mItemTypeId + " mProcessId= " +
                         mProcessId + " mApplicationId= " + mApplicationId);
        }
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT queueid");
            lSqlQuery.append(" FROM " + mWFSchema + "OW_QUEUE");
            // Level 1, the most specific: the user's assignment for this application, process,
            // task and the workitem's own item type.
            lSqlQuery.append(" WHERE userid = ? AND applicationid = ?" +
                " AND processid = ? AND taskid = ? AND itemtypeid = ?" +
                " AND queue_type = 0");            
            if (mLog.isDebugEnabled())
                mLog.debug("In  findQ : Sql Query : " + lSqlQuery.toString());

            lPreparedStatement =
                    mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pUserId);
            lPreparedStatement.setInt(2, mApplicationId);
            lPreparedStatement.setInt(3, mProcessId);
            // The task comes from the pTaskId argument, not the mTaskId field, which this method
            // only logs.
            lPreparedStatement.setInt(4, pTaskId);
            lPreparedStatement.setInt(5, mItemTypeId);
            lResultSet = lPreparedStatement.executeQuery();
            if (lResultSet.next()) {
                lQId = lResultSet.getInt(1);
            } else {
                // Level 2: the same task match, but for rows stored with itemtypeid 0, tried only
                // when no row exists for the current item type.
                lSqlQuery = new StringBuffer();
                lSqlQuery.append("SELECT queueid");
                lSqlQuery.append(" FROM " + mWFSchema + "OW_QUEUE");
                lSqlQuery.append(" WHERE userid = ? AND applicationid = ?" +
                    " AND processid = ? AND taskid = ? AND itemtypeid = 0" +
                    " AND queue_type = 0");                
                if (mLog.isDebugEnabled())
                    mLog.debug("In  findQ : Sql Query : " +
                                            lSqlQuery.toString());
                // The first result set and statement are closed and nulled before the variables
                // are reused, so the first ones are released and finally does not close anything
                // twice.
                if (lResultSet != null) {
                    lResultSet.close();
                    lResultSet = null;
                }
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                    lPreparedStatement = null;
                }
                // Re-prepared for the second query, which binds four parameters because the item
                // type is written into the SQL as 0.
                lPreparedStatement =
                        mConn.prepareStatement(lSqlQuery.toString());
                lPreparedStatement.setString(1, pUserId);
                lPreparedStatement.setInt(2, mApplicationId);
                lPreparedStatement.setInt(3, mProcessId);
                lPreparedStatement.setInt(4, pTaskId);
                lResultSet = lPreparedStatement.executeQuery();
                if (lResultSet.next()) {
                    lQId = lResultSet.getInt(1);

                } else {
                    // Levels 3 and 4: process level first, then application level only if the
                    // process level returned 0; each helper runs its own query and returns 0 on a
                    // miss.
                    lQId = getProcessLevelQ(pUserId);
                    if (mLog.isDebugEnabled())
                        mLog.debug("findQ After getting ProcessLevel Q :" +
                                                lQId);
                    if (lQId == 0) {
                        lQId = getApplicationLevelQ(pUserId);
                        if (mLog.isDebugEnabled())
                            mLog.debug("findQ After getting ApplicationLevel Q :" +
                                                    lQId);
                    }
                }
            }
            // 0 after all four levels: the default queue for the task is used, and the bucket and
            // outstanding checks in the other branch are not applied to it.
            if (lQId == 0) {
                lQId = getDefaultQueue(pTaskId);
                if (mLog.isDebugEnabled())
                    mLog.debug("findQ : when Default QId is Determined. QId After Bucket Check = " +
                                                      lQId);
                
                lUserUpdate = true;


            } else {
                if (mLog.isDebugEnabled())
                    mLog.debug("findQ : when QId is Determined " +
                                                      lQId);
                // getQueueDetails returns zeros when the queue row is missing, and a zero limit
                // disables the matching check, so an unknown queue id passes both checks.
                Queue_Entity lQueueEntity = getQueueDetails(lQId);
                lBucketSize = lQueueEntity.getBucketSize();
                // The daily count is only queried when a bucket limit exists, since a bucket size
                // of 0 can never trigger the check.
                if (lBucketSize != 0) {
                    lDailyQCount = getDailyQCount(lQId);
                }
                if (mLog.isDebugEnabled())
                    mLog.debug("findQ : when QId is Determined " +
                                                      " lBucketSize =" +
                                                      lBucketSize +
                                                      " lDailyQCount = " +
                                                      lDailyQCount);
                // Example: BucketSize 50 with 50 items routed today gives 50 >= 50, so the default
                // queue is taken and isMaxOutstandingBurst is skipped by short-circuit. With
                // BucketSize 0 only the outstanding check decides, and a MaxOutstanding of 0 makes
                // that false too, so the found queue is kept.
                if ((lBucketSize != 0 && lDailyQCount >= lBucketSize) ||
                    isMaxOutstandingBurst(lQId,
                                          lQueueEntity.getMaxOutstanding())) {
                    lQId = getDefaultQueue(pTaskId);
                    if (mLog.isDebugEnabled())
                        mLog.debug("findQ : when Default QId is Determined." +
                                                          " QId After Bucket Check = " +
                                                          lQId);
                    
                    lUserUpdate = true;


                }
            }
            if (mLog.isDebugEnabled())
                mLog.debug("findQ Before call UpdateWorkItemInstance." +
                                                  " lQId = " + lQId);
            // Both branches make the same UpdateWorkItemInstance call; they differ only in whether
            // mAssignedUserId carries pUserId during it.
            if (!lUserUpdate) {
                UpdateWorkItemInstance(lQId, pTaskId);
            } else {
                // mAssignedUserId holds pUserId only around this call and is reset to null right
                // after it returns, so on the normal path the field does not carry this user into
                // later calls.
                mAssignedUserId = pUserId;//Assigning for loadbal 
                UpdateWorkItemInstance(lQId, pTaskId);
                mAssignedUserId = null; //cleared again after the update
                // mUserUpdate is only set to true here, and only when the workitem already sat in
                // a queue, that is when pCurrentQueueId is non-zero.
                if (pCurrentQueueId != 0) {
                    mUserUpdate = true;
                }
            }

        } catch (Exception general) {
            // Every exception, including WFEngSQLException and WFEngException from the helpers, is
            // logged and rethrown as a new bare WFEngException, so the original exception type is
            // not passed on.
            mLog.fatal("findQ :Error while selecting Q", general);
            throw new WFEngException();
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("findQ ERROR while closing the ResultSet", e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("findQ ERROR while closing the Statement ", e);
            }
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("leaving findQ lQId =" + lQId);
        }
        return lQId;
    }
    
    /**
    * this method finds LB child queue and the user assigned to the child queue
    * 
    * @param     pTaskId Task Instance Identifier 
    * @param     pQId   Queue to which workitem is to be assigned.
    * @return    QId Queue to which workitem is to be assigned.
    * @throws    WFEngException
    **/
    @Override
    public final int LoadBalanceProcessing(int pTaskId, int pQId) throws WFEngException {
          int lQId      = 0;
          int lCtr      = 0; 
          int lQueueId  = 0;
          ArrayList lALChildQ    = null;
          PreparedStatement lPreparedStatement = null;
          ResultSet lResultSet = null;
          // The queue finally returned: the parent itself, one of its child queues, or the default
          // queue for the task.
          int retQ = 0; // actual returned queue by this method
          // True when the child list was found under the workitem's item type, false when found
          // under item type 0; it decides which itemtypeid the OW_QUEUE_LOADBALANCE row is read
          // and written with.
          boolean bChildQsAssoProd = false;
          // The parent queue's own limits, read once from OW_QUEUE and reused at each limit check
          // on the parent below.
          int lMaxRoutedInADay = 0;
          int lMaxOutstanding  = 0;
          Queue_Entity lQueueEntity = null;
          
          try {
               if(mLog.isDebugEnabled()) mLog.debug("Inside  LoadBalanceProcessing,parQId= "+pQId); 
               //first check whether pQId is a LB queue or not
               StringBuffer lSqlQuery = new StringBuffer();
               // One query reads the load-balancing flag together with the parent's BucketSize,
               // which is used as its daily routing limit, and its MaxOutstanding.
               lSqlQuery.append("SELECT load_balancing, BucketSize, MaxOutstanding ");                    
               lSqlQuery.append(" FROM " + mWFSchema + "OW_QUEUE ");
               lSqlQuery.append("where queueid = ? ");
               lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
               lPreparedStatement.setInt(1, pQId);
               lResultSet = lPreparedStatement.executeQuery();
               int lLoadBal = 0;
               // If no row matches, the flag and both limits stay 0 and processing continues as
               // for a load-balanced queue with no limits.
               if (lResultSet.next()) {
                    lLoadBal = lResultSet.getInt(1);
                    lMaxRoutedInADay = lResultSet.getInt(2);
                    lMaxOutstanding = lResultSet.getInt(3);
                    // Not load-balanced: the parent is the answer unless its daily or outstanding
                    // limit is reached. Example: MaxOutstanding 20 with 20 items waiting sends the
                    // workitem to the default queue instead.
                    if(lLoadBal == 0)
                    { 
                         if(mLog.isDebugEnabled()) mLog.debug("Queue= "+pQId+" is NOT load balanced");                                   
                         retQ = pQId;
                         if(isMaxRoutedInADayBurst(pQId, lMaxRoutedInADay) || isMaxOutstandingBurst(pQId, lMaxOutstanding))
                         {
                              retQ = getDefaultQueue(pTaskId);
                         }
                         if(mLog.isDebugEnabled()) mLog.debug("returning Q= "+retQ);                                   
                         // Returning from inside try still runs finally, which closes the result
                         // set and statement opened above.
                         return retQ;     
                    } 
               }
               // Closed and nulled before the variables are reused, so finally does not close them
               // again.
               if (lResultSet != null) {
                    lResultSet.close();
                    lResultSet = null;
               }
               if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                    lPreparedStatement = null;
               }           
               //get the child qs for the pQId and pQProd;
               ParentQueueProduct_PrimaryKey parQProd = new ParentQueueProduct_PrimaryKey(pQId, mItemTypeId);
               CacheTableAccessor lCAChildQ = new CacheTableAccessor();  
               // The first lookup is keyed by parent and the workitem's item type; the list
               // elements are Queue_Entity objects, as the casts below show, and list order is the
               // rotation order.
               lALChildQ = (ArrayList)lCAChildQ.getRowFromCache(parQProd,"load_bal_child_queue_cache"); //Load Balancing Child Queue ids cache
               if(lALChildQ == null || lALChildQ.size() == 0)
               {
                    if(mLog.isDebugEnabled()) mLog.debug("No childQs for pQId ="+pQId+" prod= "+mItemTypeId);
                    //if not mapped then try the option where ItemTypeId = 0
                    
                    parQProd = new ParentQueueProduct_PrimaryKey(pQId, 0);
                    // Second attempt under item type 0, made only when the item-type key gave no
                    // children.
                    lALChildQ = (ArrayList)lCAChildQ.getRowFromCache(parQProd,"load_bal_child_queue_cache"); //Load Balancing Child Queue ids cache
                    if(lALChildQ == null || lALChildQ.size() == 0)
                    {
                         if(mLog.isDebugEnabled()) mLog.debug("No childQs for pQId ="+pQId+" prod= 0");
                         // No children under either key: the parent is the target. Within its
                         // limits, loadBalanceToUsers picks a user and hands it back through
                         // mAssignedUserId; when a limit is reached the default queue is returned
                         // and no user rotation takes place.
                         retQ = pQId;
                         if(isMaxRoutedInADayBurst(pQId, lMaxRoutedInADay) || isMaxOutstandingBurst(pQId, lMaxOutstanding))
                         {
                              retQ = getDefaultQueue(pTaskId);
                         }
                         else 
                         {
                              if(mLog.isDebugEnabled()) mLog.debug("LoadBal ParQ with No childQs");
                              loadBalanceToUsers(pTaskId,pQId);                              
                         }     
                         if(mLog.isDebugEnabled()) mLog.debug("returning Q= "+retQ);                                                       
                         return retQ;                       
                    }
                    else 
                    {
                         bChildQsAssoProd = false;
                    }
               }
               else
               {
                    bChildQsAssoProd = true;
               }
      
               lSqlQuery = new StringBuffer();
               // NVL turns a NULL CurrentPos into -1, and a missing row also leaves currentPos at
               // -1, so both mean no rotation has been recorded yet for this task, item type and
               // parent.
               lSqlQuery.append("SELECT nvl(CurrentPos, -1) ");                    
               lSqlQuery.append(" FROM " + mWFSchema + "OW_QUEUE_LOADBALANCE");
               lSqlQuery.append(" WHERE taskid = ? AND itemtypeid = ? AND parentqueueid = ?");
               if(mLog.isDebugEnabled())
                    mLog.debug("In LoadBalanceProcessing : Sql Query : "+lSqlQuery.toString());
               lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
               lPreparedStatement.setInt(1, pTaskId);
               // The itemtypeid bound here matches the key the children were found under, so
               // rotation positions for the item-type list and the item-type-0 list live in
               // separate rows.
               if(bChildQsAssoProd ) //this flag tells whether productid is associated
               {
                    lPreparedStatement.setInt(2, mItemTypeId);
               }
               else lPreparedStatement.setInt(2, 0);
               lPreparedStatement.setInt(3, pQId);
               lResultSet = lPreparedStatement.executeQuery();
               int currentPos = -1;
               if (lResultSet.next()) {
                    currentPos = lResultSet.getInt(1);
               }
               if(mLog.isDebugEnabled())mLog.debug("currentPos= "+currentPos);
               // First rotation: the first child is chosen and a row is written through
               // insertIntoLoadBalance with the same item-type choice.
               if(currentPos == -1)
               {

                    if(mLog.isDebugEnabled())mLog.debug("in currentPos == -1");
                    //insert the entry into the table
                    //get the first child q id from list 
                    retQ = ((Queue_Entity)lALChildQ.get(0)).getQueueId();
                    insertIntoLoadBalance( pTaskId, retQ, pQId,bChildQsAssoProd);
               }
               else
               {
                    if(mLog.isDebugEnabled())mLog.debug("in ELSE currentPos == -1, lALChildQ.size()= "+lALChildQ.size());
                    // Advance by one with wrap-around. Example with 3 children: stored 0 picks
                    // index 1 and stores 1; stored 1 picks index 2 and stores 2; stored 2 meets 2
                    // >= 2 and goes back to index 0. A stored value past the end, as after the
                    // list shrinks, also wraps to 0.
                    if(currentPos >= (lALChildQ.size()-1))
                    {
                         currentPos = 0; // end of the list reached, wrap around to the first child q
                         retQ = ((Queue_Entity)lALChildQ.get(0)).getQueueId();
                    }
                    else 
                    {
                         retQ = ((Queue_Entity)lALChildQ.get(currentPos+1)).getQueueId();
                         currentPos = currentPos+1;
                    }
                    // The new position is written before the limit check below, so a child that
                    // turns out to be full still uses up its turn.
                    setLoadBalance(pTaskId, retQ, pQId,currentPos,bChildQsAssoProd); // set in loadbalance table
               }     
              
               
               if(mLog.isDebugEnabled()) mLog.debug("retQ= "+retQ);                       
               // The chosen child's own limits come from getQueueDetails; a missing row yields
               // zeros and therefore no limits.
               lQueueEntity = getQueueDetails(retQ);
               // If the child is full, the parent is tried with the limits read at the start; if
               // the parent is full too, the default queue is used. The next child in the list is
               // not tried.
               if(isMaxRoutedInADayBurst(retQ, lQueueEntity.getBucketSize()) || isMaxOutstandingBurst(retQ, lQueueEntity.getMaxOutstanding()))
               {
                    if(isMaxRoutedInADayBurst(pQId, lMaxRoutedInADay) || isMaxOutstandingBurst(pQId, lMaxOutstanding))
                    {
                         retQ = getDefaultQueue(pTaskId);
                    }
               
                    else 
                    {
                         // Child full but parent within its limits: the workitem stays on the
                         // parent queue.
                         retQ = pQId;   
                    }

               }
               

               if(mLog.isDebugEnabled()) mLog.debug("returning retQ= "+retQ);                                                            
               return retQ;
          }
          catch (Exception general) {
               // Failures are logged and rethrown as a bare WFEngException.
               mLog.fatal("LoadBalanceProcessing :Error ", general);
               throw new WFEngException();
          } finally {
               try {
                    if (lResultSet != null) {lResultSet.close();}
               } catch (Exception e) {
                    mLog.fatal("findQ ERROR while closing the ResultSet",
                                           e);
               }

               try {
                    if (lPreparedStatement != null) {lPreparedStatement.close();}
               } catch (Exception e) {
                    mLog.fatal("findQ ERROR while closing the Statement ",
                                           e);
               }
          }//finally
     }
     
    
    /**
     * Returns the BucketSize for a given QueueId.
     *
     * @param pQId Queue Identifier for which the Bucket Size needs   <br>
     *             								to be fetched.
     * @return BcketSize Bucket Size for the given QueueId  <br>
     * @throws WFEngException
     * @throws WFEngSQLException
     */
    @Override
	public final int chkBucketCount(int pQId) throws WFEngSQLException,
    WFEngException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("chkBucketCount : pQId = " + pQId);
        }
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        // Holds the configured bucketsize of the queue, not a count of items in it; 0 when the
        // queue row does not exist.
        int lCount = 0;
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT  bucketsize");
            lSqlQuery.append(" FROM " + mWFSchema + "OW_QUEUE");
            lSqlQuery.append(" WHERE queueid = ?");                
            lPreparedStatement =
                    mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, pQId);
            lResultSet = lPreparedStatement.executeQuery();
            if (lResultSet.next()) {
                lCount = lResultSet.getInt(1);
            }
        } catch (Exception general) {
            mLog.fatal("chkBucketCount : ", general);
            // Any failure, SQL or otherwise, becomes a WFEngException with a fixed message; this
            // method does not throw WFEngSQLException.
            throw new WFEngException("chkBucketCount : ORACLE ERROR");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("findQ ERROR while closing the ResultSet",
                                        e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("findQ ERROR while closing the Statement ",
                                        e);
            }
        }
        return lCount;
    }



    /**
     * Returns the ParentQId for a given QId that has a PARENTQUEUEID <br>
     * with the given QId If Value Other than NULL(0) is returned, Q exists.
     *
     * @param     pQId Queue Identifier whose Parent Identifier  <br>
     *                 needs to be fetched
     * @return    PrtntQId Parent Queue Identifier <br>
     * @throws    WFEngException
     * @throws    WFEngSQLException
     */
    @Override
public final int getParentQId(int pQId) throws WFEngSQLException,
    WFEngException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering the getParentQId method of WFEngQCache for workitemid ::" +
                                mWorkItemId.toString() + " TaskID ::" +
                                mTaskId + " ItemTypeID ::" + mItemTypeId);
        }
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        // Holds the parent queue id; 0 means the queue has no parent or does not exist.
        int lCount = 0;

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside  getParentQId");
            }
            StringBuffer lSqlQuery = new StringBuffer();
            // NVL maps a NULL PARENTQUEUEID to 0, so a top-level queue and an unknown queue id
            // both return 0.
            lSqlQuery.append("select nvl(PARENTQUEUEID,0) from " + mWFSchema + "OW_QUEUE ");
            lSqlQuery.append(" where QUEUEID = ?");
            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query in  getParentQId : " +
                                        lSqlQuery.toString());
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("getParentQId : pQId " + pQId);
            }
            // This method and the two Q2Q checks below take their connection from getConnection()
            // instead of the mConn field used by the other queries in this class.
            lPreparedStatement =
                    getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, pQId);
            lResultSet = lPreparedStatement.executeQuery();
            if (lResultSet.next()) {
                lCount = lResultSet.getInt(1);
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("getParentQId PreparedStatement Count = " +
                                        lCount);
            }
        } catch (SQLException SqlError) {
            // SQL failures become WFEngSQLException and all others WFEngException, both with a
            // fixed message and without the original cause.
            mLog.fatal("Error in ORACLE in  getParentQId ",
                                    SqlError);
            throw new WFEngSQLException("getParentQId:ORACLE ERROR");
        } catch (Exception general) {
            mLog.fatal("Error in getParentQId ", general);
            throw new WFEngException("getParentQId :General Error");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                // Close failures here are logged only at debug level and otherwise dropped.
                if (mLog.isDebugEnabled()) {
                    mLog.debug("getParentQId ERROR while closing the ResultSet" +
                                         e.getMessage());
                }
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("getParentQId ERROR while closing the Statement " +
                                         e.getMessage());
                }
            }
        } // End of Finally

        if (mLog.isDebugEnabled()) {
            mLog.debug("leaving getParentQId lCount :" + lCount);
        }
        return lCount;
    }

    /**
     * Collects the given Queue and all its descendant Queues (via
     * PARENTQUEUEID) and counts the audit entries of the current Workitem
     * whose INITIALQUEUEID is one of them. Count 0: none of these queues has
     * been treated before; Count &gt; 0: one of them has been treated before.
     *
     * @param pQId Queue Identifier whose descendant Queues are checked
     *            against the AuditTable
     * @return PrvntQId > 0 a flag in the code to stop replacing currnectqueueid and retaining the same value
     * <br> = 0 allow the above statment to be true
     * @throws WFEngException
     * @throws WFEngSQLException
     */
    @Override
public final int isPrevParentQId(int pQId) throws WFEngSQLException,
    WFEngException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering the isPrevParentQId method of WFEngQCache for workitemid ::" +
                                mWorkItemId.toString() + " TaskID ::" +
                                mTaskId + " ItemTypeID ::" + mItemTypeId);
        }
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        int lTempQId = 0;
        // Comma-separated list of queue ids built from the query results and pQId, later pasted
        // into an IN clause.
        String lStrQIds = "";
        int lCount = 0;

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside  isPrevParentQId");
            }
            StringBuffer lSqlQuery = new StringBuffer();
            // Hierarchical CONNECT BY query: it starts from the queues whose parent is pQId and
            // follows PARENTQUEUEID downward, so it yields every descendant at any depth but not
            // pQId itself.
            lSqlQuery.append("select QUEUEID from " + mWFSchema + "OW_QUEUE ");
            lSqlQuery.append(" start with PARENTQUEUEID = ? connect by prior QUEUEID=PARENTQUEUEID");
            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query in  isPrevParentQId : " +
                                        lSqlQuery.toString());
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("isPrevParentQId : pQId " + pQId);
            }
            lPreparedStatement =
                    getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, pQId);
            lResultSet = lPreparedStatement.executeQuery();
            // Each descendant id is appended with a trailing comma; pQId is added last below,
            // which closes the list.
            while (lResultSet.next()) {
                lTempQId = lResultSet.getInt(1);
                lStrQIds +=
                        Integer.toString(lTempQId) + ",";
            }
            // Example with pQId 10: no descendants gives 10 alone; children 11 and 12 give
            // 11,12,10. Because pQId is always added, the IN list is never empty.
            if (lStrQIds.trim().length() == 0) {
                lStrQIds = Integer.toString(pQId);
            } else {
                lStrQIds += Integer.toString(pQId);
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("isPrevParentQId PreparedStatement StrQIds = " +
                                        lStrQIds);
            }
            //Check whether any of the Initial or Parent QIds are exhausted
            //lStrQIds only holds integers, so it is put into the IN list directly
            lSqlQuery = new StringBuffer();
            // The schema prefix here comes from getSchemaName() rather than mWFSchema.
            lSqlQuery.append("select count(INITIALQUEUEID) from " + getSchemaName() +
                             "OW_AUDIT_TABLE ");
            // Counts audit rows, not distinct queues: a single queue recorded twice for this
            // workitem gives 2, so callers should only test for zero versus non-zero.
            lSqlQuery.append(" where WORKITEMID = ? AND INITIALQUEUEID in (" + lStrQIds + ") ");
            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query in  isPrevParentQId : " +
                                        lSqlQuery.toString());
            }
            if (lResultSet != null) {
                lResultSet.close();
                lResultSet = null;
            }
            if (lPreparedStatement != null) {
                lPreparedStatement.close();
                lPreparedStatement = null;
            }
            lPreparedStatement =
                    getConnection().prepareStatement(lSqlQuery.toString());
            // The workitem id is bound as its string form.
            lPreparedStatement.setString(1, mWorkItemId.toString());
            lResultSet = lPreparedStatement.executeQuery();
            lCount = 0;
            if (lResultSet.next()) {
                lCount = lResultSet.getInt(1);
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("isPrevParentQId : lCount :" + lCount);
            }

        } catch (SQLException SqlError) {
            mLog.fatal("Error in ORACLE in  isPrevParentQId ",
                                    SqlError);
            throw new WFEngSQLException("isPrevParentQId:ORACLE ERROR");
        } catch (Exception general) {
            mLog.fatal("Engine : Error in isPrevParentQId ", general);
            throw new WFEngException("isPrevParentQId :General Error");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("isPrevParentQId ERROR while closing the ResultSet" +
                                         e.getMessage());
                }
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("isPrevParentQId ERROR while closing the Statement " +
                                         e.getMessage());
                }
            }
        } // End of Finally
        if (mLog.isDebugEnabled()) {
            mLog.debug("leaving isPrevParentQId :lCount :" + lCount);
        }
        return lCount;
    }


    /**
     * Returns 0 : Q2Q is not allowed > 0 : Q2Q is Allowed This method checks
     * whether the Queue(To be moved) exists as a source queue in the Q2Q
     * route list, first in the cache and otherwise in the database.
     *
     * @param pQId Queue Identifier which needs Q2Q Processing
     * @return 0 : Q2Q is not allowed > 0 : Q2Q is Allowed
     * @throws WFEngException
     */

    @Override
public final int isQ2QAllowed(int pQId) throws WFEngException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering the isQ2QAllowed method of WFEngQCache for workitemid ::" +
                                mWorkItemId.toString() + " TaskID ::" +
                                mTaskId + " ItemTypeID ::" + mItemTypeId);
        }
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        int lCount = 0;
        // An Integer rather than an int so that null can signal a cache miss.
        Integer lSourceQId_Count = null;
        CacheTableAccessor lCAccessor = null;
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside isQ2QAllowed ");
        }
        try {
            lCAccessor = new CacheTableAccessor();
            // The cache key pairs the current process with the queue being checked.
            ProcessQueue_PrimaryKey lProcessQueue_PrimaryKey = new ProcessQueue_PrimaryKey(mProcessId,
                                                                                            pQId);
            lSourceQId_Count =
                    (Integer)lCAccessor.getRowFromCache(lProcessQueue_PrimaryKey,
                                                        "Q2QSOURCEQUEUE");//Source from Q2QROUTELIST
            // A cached value is used as-is, so a cached 0 answers not allowed without touching the
            // database.
            if (lSourceQId_Count != null) {
                lCount = lSourceQId_Count.intValue();
            } else // not found in the cache
            {

                StringBuffer lSqlQuery = new StringBuffer();
                // The database fallback counts route-list rows with this source queue and a TYPE
                // of NULL or 0; unlike the cache key it does not filter by process, and its result
                // is returned without being stored in the cache.
                lSqlQuery.append(" select nvl(count(SOURCEQUEUEID),0)  from " +
                                 mWFSchema + "OW_Q2Q_ROUTELIST ");
                lSqlQuery.append(" where SOURCEQUEUEID = ? AND nvl(TYPE,0) = 0");
                if (mLog.isDebugEnabled()) {
                    mLog.debug("SQL Query in isQ2QAllowed: " +
                                            lSqlQuery.toString());
                }
                if (mLog.isDebugEnabled()) {
                    mLog.debug("isQ2QAllowed : pQId = " + pQId);
                }
                lPreparedStatement =
                        getConnection().prepareStatement(lSqlQuery.toString());
                lPreparedStatement.setInt(1, pQId);
                lResultSet = lPreparedStatement.executeQuery();
                if (lResultSet.next()) {
                    lCount = lResultSet.getInt(1);
                }
            }
        } catch (Exception general) {
            mLog.fatal("isQ2QAllowed : ", general);
            // All failures become a bare WFEngException.
            throw new WFEngException();
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("isQ2QAllowed ERROR while closing the ResultSet",
                                        e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("isQ2QAllowed ERROR while closing the Statement ",
                                        e);
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("leaving isQ2QAllowed lCount=" + lCount);
        }
        return lCount;
    }

    /**
     * True once the queue's routed-today count from getDailyQCount has reached pBucketSize; a size
     * of 0 means no limit and skips the count query. Example: limit 100 with 99 routed gives
     * false, with 100 gives true.
     */
    private boolean isMaxRoutedInADayBurst(int pQId, int pBucketSize) throws WFEngSQLException,WFEngException
    {
          if(mLog.isDebugEnabled()) mLog.debug("inside isMaxRoutedInADayBurst,pQId= "+pQId);                
          if(pBucketSize != 0)
          {
               int lDailyQCount = getDailyQCount(pQId);
               if(mLog.isDebugEnabled()) mLog.debug("pBucketSize= "+pBucketSize+" lDailyQCount= "+lDailyQCount); 
               if(lDailyQCount >= pBucketSize)
               {
                    if(mLog.isDebugEnabled()) mLog.debug("true");               
                    return true;
               }
          }
          if(mLog.isDebugEnabled()) mLog.debug("false");                    
          return false;

    }
    /**
     * Mirrors isMaxRoutedInADayBurst but compares the queue's current item count from
     * getQueueItemCount against MaxOutstanding; 0 means unlimited and skips the count query.
     */
    @Override
protected final boolean isMaxOutstandingBurst(int pQId,int pMaxOutstanding) throws WFEngSQLException,WFEngException
    {      
          if(mLog.isDebugEnabled()) mLog.debug("inside isMaxOutstandingBurst,pQId= "+pQId);                
          if(pMaxOutstanding != 0)
          {
               int itemCount = getQueueItemCount(pQId);        
               if(mLog.isDebugEnabled()) mLog.debug("pMaxOutstanding= "+pMaxOutstanding+" itemCount= "+itemCount); 
               // The >= means a queue holding exactly its maximum already counts as full:
               // MaxOutstanding 5 with 5 items returns true.
               if(itemCount >= pMaxOutstanding)
               {
                    if(mLog.isDebugEnabled()) mLog.debug("true");               
                    return true;
               }
          }
          if(mLog.isDebugEnabled()) mLog.debug("false");                    
          return false;

    }
    
    /**
    * Returns the MaxOutstanding  and MaxRouteInADay for the given Queue.
    *   
    * @param pQId Queue Identifier whose details need to be fetched.
    * @return lQueue instance of Queue entity containing bucketsize and maxoutstanding
    * @throws WFEngException
    * @throws WFEngSQLException
    */
    @Override
public final  Queue_Entity getQueueDetails(int pQId)throws WFEngSQLException, WFEngException {       
          if(mLog.isDebugEnabled()) mLog.debug("getQueueDetails,pQId= "+pQId);                
          PreparedStatement lPreparedStatement = null;
          ResultSet lResultSet = null;
          // Both limits default to 0 and stay so when the queue row is missing; the burst checks
          // read 0 as no limit.
          int lMaxOutstanding = 0;
          int lMaxRouted = 0;
          Queue_Entity lQueue  = new Queue_Entity();
          try {
               StringBuffer lSqlQuery = new StringBuffer();
               lSqlQuery.append("SELECT  MaxOutstanding, BucketSize ");
               lSqlQuery.append(" FROM " + mWFSchema + "OW_QUEUE");
               lSqlQuery.append(" WHERE queueid = ?");              
               lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
               lPreparedStatement.setInt(1, pQId);
               lResultSet = lPreparedStatement.executeQuery();
               if (lResultSet.next()) {
                    lMaxOutstanding = lResultSet.getInt(1);
                    lMaxRouted = lResultSet.getInt(2);
               }
               // The BucketSize column goes into the entity's bucket size, which callers pass to
               // isMaxRoutedInADayBurst as the daily limit.
               lQueue.setBucketSize(lMaxRouted);
               lQueue.setMaxOutstanding(lMaxOutstanding);

               if(mLog.isDebugEnabled()) mLog.debug("lMaxOutstanding= "+lMaxOutstanding+" lMaxRouted= "+lMaxRouted);               
               // A fresh Queue_Entity is returned on each call, with only these two values set by
               // this method.
               return lQueue;
          } catch (Exception general) {
               mLog.fatal("getQueueDetails : ", general);
               // Failures become a WFEngException with a fixed message.
               throw new WFEngException("getQueueDetails : ORACLE ERROR");
          } finally {
               try {
                    if (lResultSet != null) {
                         lResultSet.close();
                    }
               } catch (Exception e) {
                    mLog.fatal("isQ2QAllowed ERROR while closing the ResultSet",
                                           e);
               }

               try {
                    if (lPreparedStatement != null) {
                         lPreparedStatement.close();
                    }
               } catch (Exception e) {
                    mLog.fatal("isQ2QAllowed ERROR while closing the Statement ",
                                           e);
               }
          }
     }
     
     /**
      * Round-robin over the users with rights on pQId: the chosen user is handed back through
      * mAssignedUserId rather than a return value, and the position is kept in the
      * OW_QUEUE_LOADBALANCE row for this task, item type 0 and pQId.
      */
     private void loadBalanceToUsers(int pTaskId, int pQId) throws SQLException,WFEngSQLException,WFEngException
     {
          ArrayList      laUsers   = null;
          PreparedStatement lPreparedStatement = null;
          ResultSet lResultSet = null;
          String user = null;
          try {
               if(mLog.isDebugEnabled()) mLog.debug("inside loadBalanceToUsers, Q= "+pQId);
               laUsers = getLoadBalancedUsersForQueue(pQId);
               // No users: mAssignedUserId is cleared and the load-balance table is left
               // untouched.
               if(laUsers == null || laUsers.size() == 0)
               {
                    if(mLog.isDebugEnabled()) mLog.debug("No Users for pQId= "+pQId);
                    mAssignedUserId = null;                  
                    return;
               }
               StringBuffer lSqlQuery = new StringBuffer();
               lSqlQuery.append("SELECT nvl(CurrentPos, -1) ");                    
               lSqlQuery.append(" FROM " + mWFSchema + "OW_QUEUE_LOADBALANCE");
               // This read uses item type 0, the same non-item-type key (false) the row is written
               // with, so rows of other item types for this task and parent are not read.
               lSqlQuery. append(" WHERE taskid = ? AND itemtypeid = ? AND parentqueueid = ?");
               if(mLog.isDebugEnabled())mLog.debug("SqlQuery= "+lSqlQuery.toString());
               lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
               lPreparedStatement.setInt(1, pTaskId);
               lPreparedStatement.setInt(2, 0);
               lPreparedStatement.setInt(3, pQId);
               lResultSet = lPreparedStatement.executeQuery();
               int currentPos = -1;
               if (lResultSet.next()) {
                    currentPos = lResultSet.getInt(1);
               }
               if(mLog.isDebugEnabled())mLog.debug("currentPos= "+currentPos);
               // First rotation: the first user is chosen and a row is inserted with pQId passed
               // as both the queue and the parent argument.
               if(currentPos == -1)
               {

                    if(mLog.isDebugEnabled())mLog.debug("in currentPos == -1");
                    user = (String )laUsers.get(0);
                    insertIntoLoadBalance( pTaskId, pQId, pQId,false);
               }
               else
               {
                    if(mLog.isDebugEnabled())mLog.debug("in ELSE currentPos == -1, laUsers.size()= "+laUsers.size());
                    // Example with 4 users: stored 1 picks index 2 and stores 2; stored 3 meets 3
                    // >= 3 and wraps to index 0 with 0 stored.
                    if(currentPos >= (laUsers.size()-1))
                    {
                         currentPos = 0; // end of the list reached, wrap around to the first user
                         user = (String )laUsers.get(0);
                    }
                    else 
                    {
                         user = (String )laUsers.get(currentPos+1);                    
                         currentPos = currentPos+1;
                    }
                    // The new position is written back under the same task, parent and item-type-0
                    // key used by the read above.
                    setLoadBalance(pTaskId, pQId, pQId,currentPos, false); // set in loadbalance table
               }          

               // mAssignedUserId is only set to a user on this path; the early return sets it to
               // null, and an exception before this line leaves it unchanged.
               mAssignedUserId = user;

               if(mLog.isDebugEnabled()) mLog.debug("mAssignedUserId= "+mAssignedUserId);                                                            
          } catch (Exception general) {
               // Errors are logged and not rethrown, so LoadBalanceProcessing carries on and
               // returns the parent queue it already chose.
               mLog.fatal("loadBalanceToUsers : ", general);
          } finally {
               try {
                    if (lResultSet != null) {
                         lResultSet.close();
                    }
               } catch (Exception e) {
                    mLog.fatal("loadBalanceToUsers ERROR while closing the ResultSet",
                                           e);
               }
               try {
                    if (lPreparedStatement != null) {
                         lPreparedStatement.close();
                    }
               } catch (Exception e) {
                    mLog.fatal("loadBalanceToUsers ERROR while closing the Statement ",
                                           e);
               }     
          }
     }
     
     /**
      * Collects the USERID of every OW_USER_RIGHTS row for the queue and returns an empty list,
      * not null, when there are none. The query has no ORDER BY, so the order users are rotated
      * through is whatever order the database returns.
      */
     private ArrayList getLoadBalancedUsersForQueue(int pQId) throws WFEngSQLException, WFEngException {       
          if(mLog.isDebugEnabled()) mLog.debug("getLoadBalancedUsersForQueue,pQId= "+pQId);                
          PreparedStatement lPreparedStatement = null;
          ResultSet lResultSet = null;
          ArrayList laUsers    = new ArrayList();
          try {
               StringBuffer lSqlQuery = new StringBuffer();
               lSqlQuery.append("SELECT  USERID");
               lSqlQuery.append(" FROM " + mWFSchema + "OW_USER_RIGHTS");
               lSqlQuery.append(" WHERE queueid = ?");              
               lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
               lPreparedStatement.setInt(1, pQId);
               lResultSet = lPreparedStatement.executeQuery();
               while(lResultSet.next()) {
                    laUsers.add(lResultSet.getString(1));
               }
               if(mLog.isDebugEnabled()) mLog.debug("leaving, UserCount= "+laUsers.size());               
               return laUsers;
          } catch (Exception general) {
               mLog.fatal("getLoadBalancedUsersForQueue : ", general);
               // Any failure becomes a WFEngException with a fixed message.
               throw new WFEngException("getLoadBalancedUsersForQueue : ORACLE ERROR");
          } finally {
               try {
                    if (lResultSet != null) {
                         lResultSet.close();
                    }
               } catch (Exception e) {
                    mLog.fatal("isQ2QAllowed ERROR while closing the ResultSet",
                                           e);
               }

               try {
                    if (lPreparedStatement != null) {
                         lPreparedStatement.close();
                    }
               } catch (Exception e) {
                    mLog.fatal("isQ2QAllowed ERROR while closing the Statement ",
                                           e);
               }
          }
     }
}
