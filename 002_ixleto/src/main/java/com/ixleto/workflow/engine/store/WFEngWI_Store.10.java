package com.ixleto.workflow.engine.store;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.engine.exception.WFEngException;
import com.ixleto.workflow.engine.exception.WFEngSQLException;
import com.ixleto.workflow.entity.AuditInfo_Entity;
import com.ixleto.workflow.entity.AuditTrail_Entity;
import com.ixleto.workflow.entity.Join_Node_Entity;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.primaryKey.JoinNode_PrimaryKey;
import com.ixleto.workflow.primaryKey.TaskProcessRowno_PrimaryKey;
import com.ixleto.workflow.store.JoinNode_Store;
import com.ixleto.workflow.store.WorkItem_Store;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class WFEngWI_Store extends WFEngBase_Store
{
    public static WFLogger mLog = WFLogger.getInstance(WFEngWI_Store.class.getName());
    public boolean mCompletedTkEmpty;
    private WorkItem_Store mWorkItem_Store = null;
  
    JoinNode_Store mJoinStore=new JoinNode_Store();
    

    private HashMap PreProcessingQueueRule() throws OWException
    {

        int lCtr = 0;
        int lTempCurrentTask = 0;
        int lJoinTask = 0;
        int lPretaskReturnValue = 0;
        AuditTrail_Entity lAuditTrailEntity = null;
        int lReturnValue = 0;
        int lTaskId = mTaskId;
        int lTaskCount = mTaskCount;
        ArrayList lALNextTask = null;
        ArrayList lALProcessToId = null;
        ArrayList lALProcessTaskId = null;
        // The loop reads these copies, so changes the called methods make to the member lists do
        // not shift the indexes used below.
        lALNextTask = (ArrayList)mALNextTask.clone();
        lALProcessToId = (ArrayList)mALProcessToId.clone();
        lALProcessTaskId = (ArrayList)mALProcessTaskId.clone();
        if (mLog.isDebugEnabled())
            mLog.debug("Entering PreProcessingQueueRule : mTaskId=" + mTaskId);
        ArrayList lClientEntityList = new ArrayList();
        ArrayList lAuditInfoList = new ArrayList();
        HashMap lHMSyncDetails=null;
        HashMap lEntryQueueRuleRetMap=null;
        HashMap lResultMap = new HashMap();
        try
        {
            {
                // Completed-task data is reset on each call, so the join tables are read again at
                // most once per call, on the first join node met.
                mCompletedTkEmpty = true;
                mALCompletedTk.clear();
            }

            if (mLog.isDebugEnabled())
                mLog.debug("PreProcessingQueueRule :mTkCompletedCount" + mTkCompletedCount + "mTaskCount " + mTaskCount);

            // Each index lCtr refers to the same position in the next-task, process-to-id and
            // process-task-id lists.
            for (lCtr = 0; lCtr < lTaskCount; lCtr++)
            {
                // mCurrentTaskCounter exposes the position being routed to the called methods and
                // is reset to 0 after the loop.
                mCurrentTaskCounter = lCtr;
                lTempCurrentTask = ((Integer)lALNextTask.get(lCtr)).intValue();
                if (mLog.isDebugEnabled())
                    mLog.debug("PreProcessingQueueRule :lTempCurrentTask =" + lTempCurrentTask);
                //Check whether the next task is a join node

                ArrayList lJoinNode = checkJoin(lTempCurrentTask);

                // A null from checkJoin means the next task is not a join node.
                if (lJoinNode != null)
                {
                    //Create Join information if Table is not populated yet

                    if (mCompletedTkEmpty)
                    {
                        if (mLog.isDebugEnabled())
                            mLog.debug("PreProcessingQueueRule : Calling insertJoinInfo");
                      mJoinStore.setConnection(getConnection());
                      mJoinStore.setSchemaName(getSchemaName());
                      WorkitemObject lWorkitemObject = new WorkitemObject();
                      lWorkitemObject.setUserDate(mUserDate);
                      lWorkitemObject.setWId(mWorkItemId);
                      lWorkitemObject.setUser(mUserId);
                      lWorkitemObject.setTaskId(mTaskId);
                      
                      mJoinStore.insertJoinInfo(lWorkitemObject);
                        mALCompletedTk = mJoinStore.getTaskCompleted(mWorkItemId);
                        // mTkCompletedCount bounds the scan in PreTaskToBeCompleted, so it is set
                        // to 0 when no completed list is returned.
                        if (mALCompletedTk == null)
                        {
                            mTkCompletedCount = 0;
                        }
                        else
                        {
                            mTkCompletedCount = mALCompletedTk.size();
                        }
                        mCompletedTkEmpty = false;
                    }
                    //Check all assignments for Join Task Completion
                    lPretaskReturnValue = PreTaskToBeCompleted(lTempCurrentTask, lJoinNode);
                    if (mLog.isDebugEnabled())
                    {
                        mLog.debug("PreProcessingQueueRule : Checking for Join completed returnvalue=" + lPretaskReturnValue);
                    }
                    // -1 means the join cannot be satisfied. The work item instance for the
                    // current task is removed, and an audit row is written further down.
                    if (-1 == lPretaskReturnValue)
                    {
                        //deleting the work item instance when Join fails.
                  
                        mWorkItem_Store = new WorkItem_Store();
                        mWorkItem_Store.setConnection(getConnection());
                      
                        mWorkItem_Store.deleteWorkItemInstance(mWorkItemId, mTaskId);
                    }
                }
                else
                {
                    // A task that is not a join node counts as satisfied.
                    lPretaskReturnValue = 1;
                }
                mNewProcessToId = ((Integer)lALProcessToId.get(lCtr)).intValue();
                // mProcessToId takes the target process for this next task, and mNewProcessToId is
                // then set back to the current process.
                mProcessToId = mNewProcessToId;
                mNewProcessToId = mProcessId;
                if (mLog.isDebugEnabled())
                {
                    mLog.debug("PreProcessingQueueRule : mNewProcessToId = " + mNewProcessToId + "mProcessToId = " + mProcessToId);
                }

                try
                {
                    
                    // This is reset on every pass, so the check against 30 below sees 1 at this
                    // point.
                    lReturnValue = 1;
                    
                    if (mSpawn == 1)
                    {
                        if (mLog.isDebugEnabled())
                            mLog.debug("PreProcessingQueueRule :insertIntoWIEvent:mEventName = " + mEventName);
                        insertIntoWIEvent(mEventName, lTempCurrentTask);
                    }

                    // Events are deleted only when EVENT_SUPPORTED is "true", in any letter case.
                    // A missing property means no deletion.
                    if ((PropertiesReader.getProperty("EVENT_SUPPORTED")) != null && "true".equalsIgnoreCase(PropertiesReader.getProperty("EVENT_SUPPORTED")))
                    {
                        deleteWIEvent(lTempCurrentTask);
                    }
                    if (mLog.isDebugEnabled())
                    {
                        mLog.debug("PreProcessingQueueRule : New task =" + lTempCurrentTask + " lReturnValue = " + lReturnValue);
                    }
                }
                catch (WFEngSQLException wfse)
                {
                    // SQL errors pass through unchanged so the outer handler can turn them into a
                    // FAILED result.
                    throw wfse;
                }
                catch (Exception ignore)
                {
                    mLog.fatal("Ignoring",ignore);
                    // Any other error is logged and rethrown as OWException, which the outer
                    // handlers do not catch.
                    throw new OWException("PreProcessingQueueRule Error");
                }

                lJoinTask = lTempCurrentTask;
                // Entry queue rules run only when the join is satisfied, or when there is no join.
                if (lPretaskReturnValue == 1 && lReturnValue != 30)
                {
                    //If Join node delete it from the Join Table
                    if (lJoinNode != null)
                    {
                        // Once the join is satisfied, its rows are removed, so a later arrival
                        // starts a fresh join.
                        mJoinStore.deleteJoinInfo(mWorkItemId, lJoinNode,lJoinTask);
                    }
                    mProcessTaskId = ((Integer)lALProcessTaskId.get(lCtr)).intValue();
                    if (mLog.isDebugEnabled())
                        mLog.debug("PreProcessingQueueRule : mProcessTaskId = " + mProcessTaskId);
                    // mTaskId is restored to its value on entry before each entry call, because
                    // earlier passes may have changed it.
                    mTaskId = lTaskId;
                    // Only the first next task calls EntryQueueRuleProcessing with false. Every
                    // later task passes true.
                    if (lCtr == 0)
                    {
                        lEntryQueueRuleRetMap = EntryQueueRuleProcessing(lTempCurrentTask,false);
                    }
                    else
                    {
                        lEntryQueueRuleRetMap = EntryQueueRuleProcessing(lTempCurrentTask,true);
                    }
                    if(lEntryQueueRuleRetMap.containsKey("DESTSYNCDETAILSMAP"))
                    {
                        lHMSyncDetails = (HashMap)lEntryQueueRuleRetMap.get("DESTSYNCDETAILSMAP");
                    }
                    // If the returned map has no DESTSYNCDETAILSMAP, the map from an earlier pass
                    // is used. On the first pass it is still null.
                    lReturnValue = ((Integer)lHMSyncDetails.get("ReturnValue")).intValue();
                    if (mLog.isDebugEnabled())
                        mLog.debug("PreProcessingQueueRule : After Call EntryQueueRuleProcessing : lReturnValue=" + lReturnValue);

                    // Client and audit entities are collected on success (1) and on 1006, so the
                    // caller receives them in either case.
                    if(lReturnValue == 1 || lReturnValue == 1006)
                    {
                        if(lEntryQueueRuleRetMap.containsKey("CLIENT_ENTITY"))
                        {
                            lClientEntityList.add((Client_Entity)lEntryQueueRuleRetMap.get("CLIENT_ENTITY"));
                        }
                        if(lEntryQueueRuleRetMap.containsKey("AUDIT_INFOENTITY"))
                        {
                            lAuditInfoList.add((AuditInfo_Entity)lEntryQueueRuleRetMap.get("AUDIT_INFOENTITY"));
                        }
                    }

                    
                    // 1006 stops routing to the remaining next tasks, and the result is reported
                    // to the caller as 1.
                    if (lReturnValue == 1006)
                    {
                        if (mLog.isDebugEnabled())
                            mLog.debug("PreProcessingQueueRule : breaking After Recursion");
                        lReturnValue = 1;
                        break;
                    }
                }
                else
                {
                    // Only a failed join writes an audit-only ROUTE entry with queue 0. Other
                    // outcomes skip the task without an entry.
                    if (lPretaskReturnValue == -1)
                    {
                        if (mLog.isDebugEnabled())
                            mLog.debug("PreProcessingQueueRule : Failed. Enter an entry in Audit table only");
                        lAuditTrailEntity = new AuditTrail_Entity();
                        lAuditTrailEntity.setWorkitemid(mWorkItemId);
                        lAuditTrailEntity.setTaskid(mTaskId);
                        lAuditTrailEntity.setUseraction("ROUTE");
                        lAuditTrailEntity.setInitialTaskid(mTaskId);
                        lAuditTrailEntity.setNewTaskid(lTempCurrentTask);
                        lAuditTrailEntity.setInitialQueueid(mPreviousQId);
                        lAuditTrailEntity.setNewQueueid(0);
                        lAuditTrailEntity.setEventSelected(mEventName);
                        lAuditTrailEntity.setNewState(mState);
                        lAuditTrailEntity.setTaskRuleid(0);
                        lAuditTrailEntity.setQueueRuleid(0);
                        lAuditTrailEntity.setUserId(mUserId);
                        lAuditTrailEntity.setUserDate(mUserDate);
                        lAuditTrailEntity.setInitialDate(mQDate);
                        lAuditTrailEntity.setSpawned(mSpawn);
                        lAuditTrailEntity.setBusinessDate(mBusinessDate);
                        insertAuditTable(lAuditTrailEntity);

                        if (mLog.isDebugEnabled())
                            mLog.debug("PreProcessingQueueRule : For Failure after inserting in Audit Table");
                    }
                }

            }
            mCurrentTaskCounter = 0;

        }

        catch (WFEngSQLException sqlerror)
        {
            mLog.fatal("PreProcessingQueueRule : Error in SQL : returning FAILURE",sqlerror);
            // On failure the sync map, or a new one, carries FAILED = -1. Entries from earlier
            // passes may still be in it.
            if (lHMSyncDetails == null)
                lHMSyncDetails = new HashMap();
            lHMSyncDetails.put("FAILED", new Integer(-1));
            return lHMSyncDetails;
        }

        catch (WFEngException general)
        {
            mLog.fatal("PreProcessingQueueRule : returning FAILURE",general);
            if (lHMSyncDetails == null)
                lHMSyncDetails = new HashMap();
            lHMSyncDetails.put("FAILED", new Integer(-1));
            return lHMSyncDetails;
        }

        if (mLog.isDebugEnabled())
            mLog.debug("PreProcessingQueueRule : Returning Value is :" + lReturnValue);
        // When the last join evaluated failed, the result has no DESTSYNCDETAILSMAP, only the
        // entity lists.
        if(lPretaskReturnValue!=-1)
        {
            lHMSyncDetails.put("ReturnValue", new Integer(lReturnValue));
            lResultMap.put("DESTSYNCDETAILSMAP", lHMSyncDetails);
        }
        // The entity lists are added only when non-empty, so callers must allow these keys to be
        // absent.
        if(lClientEntityList != null && lClientEntityList.size() > 0)
        {
            lResultMap.put("CLIENTENTITYLIST", lClientEntityList);
        }
        if(lAuditInfoList != null && lAuditInfoList.size() > 0)
        {
            lResultMap.put("AUDITINFOENTITYLIST", lAuditInfoList);
        }

        return lResultMap;
    }

    /**
     * Returns the cached ow_join_node rows keyed by the next task, the current task and the
     * process. Null means the task is not a join.
     */
    public ArrayList checkJoin(int pTaskId)
    {
        CacheTableAccessor lCAJoinNode = new CacheTableAccessor();
        JoinNode_PrimaryKey lJNPkey = new JoinNode_PrimaryKey(pTaskId,mTaskId,mProcessId);
        ArrayList lALJoinNode = null;
        if (mLog.isDebugEnabled())
            mLog.debug("checkJoin : Cache Call :pTaskId= " + pTaskId + " mTaskId " + mTaskId);
        lALJoinNode = (ArrayList)lCAJoinNode.getRowFromCache(lJNPkey, "ow_join_node");

        if (lALJoinNode == null)
        {
            if (mLog.isDebugEnabled())
                mLog.debug("checkJoin : cache returned NULL");
        }

        return lALJoinNode;

    }

    /**
     * Decides whether a join on pTaskId may proceed. It returns 1 to route, and -1 when the join
     * fails or an error occurs.
     */
    public int PreTaskToBeCompleted(int pTaskId, ArrayList pJoinNode)
    {
        int lCtr = 0;
        int lCtr1 = 0;
        int lCtr2 = 0;
        int lXoR = 0;
        int lCount = 0;
        int lForward = 0;
        int lRuleId = 0;
        int lStatus = 0;
        int lRuleValidity = 0;
        int lToBeCount = 0;
        int lDelete = 0;
        boolean lFound = false;
        int lReturnValue = 0;
        int lCompTask = 0;
        CacheTableAccessor lCACompletedTaskId = new CacheTableAccessor();
        ArrayList lALJoinNode = null;
        ArrayList lALCondition = null;
        ArrayList lALCompletedTaskId = null;
        Join_Node_Entity lJoinNodeEntity = null;
        if (mLog.isDebugEnabled())
            mLog.debug("PreTaskToBeCompleted : Cache Call :pTaskId= " + pTaskId + " mTaskId " + mTaskId);
        lALJoinNode = pJoinNode;
        // The XOR/AND mode, the required count and the delete flag are read from the first join
        // row only and applied to every row.
        lXoR = ((Join_Node_Entity)lALJoinNode.get(0)).getXorAnd();
        lToBeCount = ((Join_Node_Entity)lALJoinNode.get(0)).getCount();
        lDelete = ((Join_Node_Entity)lALJoinNode.get(0)).getToBeDeleted();

        for (lCtr = 0; lCtr < lALJoinNode.size(); lCtr++)
        {
            lRuleValidity = 0;

            lJoinNodeEntity = (Join_Node_Entity)lALJoinNode.get(lCtr);
            lRuleId = lJoinNodeEntity.getRuleId();
            if (mLog.isDebugEnabled())
                mLog.debug("PreTaskToBeCompleted : RuleId : " + lRuleId);

            if (lRuleId != 0)
            {
                if (mLog.isDebugEnabled())
                    mLog.debug("PreTaskToBeCompleted : Calling PopulateCondition for RuleID :" + lRuleId);
                lALCondition = PopulateCondition(lRuleId);
            }

            if (mLog.isDebugEnabled())
                mLog.debug("PreTaskToBeCompleted : RuleId = " + lRuleId);
            try
            {
                if (lRuleId != 0)
                {
                    lStatus = Evaluate(lALCondition);

                    if (mLog.isDebugEnabled())
                        mLog.debug("PreTaskToBeCompleted : After Evaluate call .ReturnValue = " + lStatus);

                    // An Evaluate result of -1 lets the route proceed at once, without checking
                    // completed tasks.
                    if (lStatus == -1)
                    {
                        return (1);
                    }
                }
           

                if (mLog.isDebugEnabled())
                    mLog.debug("PreTaskToBeCompleted : in Try Block lStatus= " + lStatus + " lRuleId = " + lRuleId);
                // A row without a rule is always valid. A rule row is valid only when Evaluate
                // returns 1.
                if (lStatus == 1 || lRuleId == 0)
                {
                    lRuleValidity = 1;  //valid
                }

                if (mLog.isDebugEnabled())
                    mLog.debug("PreTaskToBeCompleted : Cache Call pTaskd =" + pTaskId + " lJoinNodeEntity.getRowSeqno() =" + lJoinNodeEntity.getRowSeqno());
                TaskProcessRowno_PrimaryKey lTaskRow_PrimaryKey = new TaskProcessRowno_PrimaryKey(pTaskId,lJoinNodeEntity.getProcessId(),lJoinNodeEntity.getRowSeqno());
                lALCompletedTaskId = (ArrayList)lCACompletedTaskId.getRowFromCache(lTaskRow_PrimaryKey, "completed_task");
            // mALPrevTask becomes the completed-task ids for this row plus the current task, which
            // is added below.
            mALPrevTask=(ArrayList)lALCompletedTaskId.clone();

                if (mLog.isDebugEnabled())
                    mLog.debug("PreTaskToBeCompleted : lALCompletedTaskId = " + lALCompletedTaskId);

                for (lCtr1 = 0; lALCompletedTaskId != null && lCtr1 < lALCompletedTaskId.size(); lCtr1++)
                {
                    lFound = false;
                    if (mLog.isDebugEnabled())
                        mLog.debug("PreTaskToBeCompleted : mTkCompletedCount=" + mTkCompletedCount + " lCtr1 =" + lCtr1);

                    // Each required task id is matched against column 0 of the completed-task rows
                    // loaded in PreProcessingQueueRule.
                    for (lCtr2 = 0; lCtr2 < mTkCompletedCount; lCtr2++)
                    {
                        if (mLog.isDebugEnabled())
                            mLog.debug("PreTaskToBeCompleted :lCtr2 =" + lCtr2);
                        if (mLog.isDebugEnabled())
                            mLog.debug("PreTaskToBeCompleted : 2bCompletedTaskId =" + ((Integer)lALCompletedTaskId.get(lCtr1)).intValue());

                        Object[] row = (Object[])mALCompletedTk.get(lCtr2);
                        if (mLog.isDebugEnabled())
                            mLog.debug("PreTaskCompleted : After getting the Row");

                        //First column of the row holds the completed task id
                        lCompTask = Integer.parseInt(row[0].toString());
                        if (mLog.isDebugEnabled())
                            mLog.debug("Completed TaskID = " + lCompTask);

                        if (((Integer)lALCompletedTaskId.get(lCtr1)).intValue() == lCompTask)
                        {
                            // In XOR mode (1) each match is counted. In any other mode a single
                            // missing task ends the scan with lFound false.
                            if (lXoR == 1)
                            {
                                lCount = lCount + 1;
                                lForward = 1;
                            }
                            lFound = true;
                            break;
                        }
                    }
                    if (!lFound && lXoR != 1)
                    {
                        break;
                    }
                }

                if (mLog.isDebugEnabled())
                    mLog.debug("PreTaskToBeCompleted : After For lForward = " + lForward + " lToBeCount =" + lToBeCount + " lCount =" +
                               lCount + " lDelete= " + lDelete + " lFound " + lFound);
                mALPrevTask.add(new Integer(mTaskId));
                // In XOR mode a required count of 0 means any one match is enough, and the result
                // then depends on whether the tasks still exist in the instance.
                if (lForward == 1 && lToBeCount == 0)
                {
                    lReturnValue = chkTaskExistInInstance(lALCompletedTaskId);
                    return lReturnValue;
                }

                //To be deleted from instance Tables in DELETE case
                if (lForward == 1 && lDelete == 1 && lCount == lToBeCount)
                {
                    for (lCtr = 0; lCtr < lALCompletedTaskId.size(); lCtr++)
                    {
                        int lTaskId = ((Integer)lALCompletedTaskId.get(lCtr)).intValue();
                        int lQId = getQIdForWidTaskId(lTaskId);
                        if (mLog.isDebugEnabled())
                            mLog.debug("Calling delete from PreTaskToBeCompleted TaskId " + lTaskId + " QueueId " + lQId);
                       
                            deleteWorkItemInstance(lTaskId, lQId);
              
                        
                    }
                }

                if (lForward == 1 && lCount == lToBeCount)
                {
                    if (mLog.isDebugEnabled())
                        mLog.debug("\n Returning SUCCESS");
                    {
                        return(1);
                    }
                }

                // Matching more tasks than required still returns 1.
                if (lForward == 1 && lCount > lToBeCount)
                {
                    if (mLog.isDebugEnabled())
                        mLog.debug("\n Returning INVALID_ROUTE from PreTaskToBeCompleted");
                    {
                        return (1);
                    }
                }

                // In non-XOR mode, lFound is true here only if every listed task was found
                // completed.
                if (lFound && lForward == 0)
                {
                    if (mLog.isDebugEnabled())
                        mLog.debug("\n Returning SUCCESS from PreTaskToBeCompleted");
                    {
                        return (1);
                    }
                }

                // A valid rule row whose tasks are not all complete fails the join. Rows without a
                // rule fall through to the next row.
                if (lRuleValidity == 1 && !lFound && lRuleId != 0)
                {
                    if (mLog.isDebugEnabled())
                        mLog.debug("\n Returning FAILURE from PreTaskToBeCompleted");
                    {
                        return (-1);
                    }
                }

            }
            catch (Exception sql)
            {
                mLog.fatal("PreTaskToBeCompleted : ",sql);
                return (-1);
            }
        }

        if (mLog.isDebugEnabled())
            mLog.debug("PreTaskToBeCompleted : lCtr =" + lCtr);
        if (mLog.isDebugEnabled())
            mLog.debug("PreTaskToBeCompleted : calling deleteFromOWJoinInfo() for TaskId " + pTaskId);
        // When no row decides, lCtr equals the row count after the loop, so a non-empty list
        // returns -1.
        if (lCtr == 0)
        {
            return (1);
        }
        else
        {
            return (-1);
        }
    }
}
