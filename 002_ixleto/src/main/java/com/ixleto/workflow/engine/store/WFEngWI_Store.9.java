package com.ixleto.workflow.engine.store;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.engine.exception.WFEngInvalidDataException;
import com.ixleto.workflow.entity.AuditInfo_Entity;
import com.ixleto.workflow.entity.Process_Item_Route_Entity;
import com.ixleto.workflow.entity.Process_Split_Node_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.primaryKey.ProcessRule_PrimaryKey;
import com.ixleto.workflow.primaryKey.Process_Product_Operation_PrimaryKey;
import com.ixleto.workflow.tools.WFLogger;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the routing state for creating a new work item. Rule processing fills the parallel m-lists
 * of next tasks, and entry processing then walks them by index.
 */
public abstract class WFEngWI_Store extends WFEngBase_Store {

    public static WFLogger mLog = WFLogger.getInstance(WFEngWI_Store.class
            .getName());

    /**
     * Evaluates the item type route rules of the process for a new item and
     * collects the next tasks of the satisfied rules.
     * 
     * @return 1 on success, -1 if no route or split is defined, 1000 if no
     *         process is set, 1003 if no rule is satisfied
     */
    public int getNewItemIntroRuleProcessing() throws OWException {
        int lCtr = 0;
        int lStatus = 0;
        int lRuleId = 0;
        int lTaskToId = 0;
        int lProcessToId = 0;
        int lProcessTaskId = 0;
        int lSplitOnSuccess = 0;
        int lSplitCtr = 0;

        CacheTableAccessor lCANewItemSplit = new CacheTableAccessor();
        CacheTableAccessor lCANewItemRule = new CacheTableAccessor();
        Process_Product_Operation_PrimaryKey lProcessProductItemKey = null;
        Product_Entity lProduct_Entity = new Product_Entity();

        // A zero product id is resolved from the item type, which fills both mProductId and
        // mOperationId before the route key is built. A nonzero mProductId keeps whatever
        // mOperationId already holds.
        if (mProductId == 0) {
            lProduct_Entity = getProductEntity(mItemTypeId);
            mProductId = lProduct_Entity.getParentProductId();
            mOperationId = lProduct_Entity.getOperationId();
        }

        lProcessProductItemKey = new Process_Product_Operation_PrimaryKey(
                mProcessId, mProductId, mOperationId);

        ArrayList lALNewProcessIntro = null;
        ArrayList lALProcessSplit = null;
        ArrayList lALCondition = null;

        boolean resultset_present = false;
        int iSize = 0;
        int lRuleType = 0;
        HashMap lentryRuleMap = new HashMap();
        ArrayList laValues = new ArrayList();

        // The route key above is built even when mProcessId is 0. The process check only happens
        // here, before any cache lookup.
        if (mProcessId == 0) {
            mLog
                    .fatal("getNewItemRuleProcessing : NO PROCESSID DEFINED");
            return 1000;
        } else {
            if (mLog.isDebugEnabled())
                mLog
                        .debug("getNewItemRuleProcessing : Building Cache for Process Item mProcessId = "
                                + mProcessId
                                + "mItemTypeId :"
                                + mItemTypeId);
        }

        try {
            lALNewProcessIntro = (ArrayList) lCANewItemRule.getRowFromCache(
                    lProcessProductItemKey, "v_process_itemtype_route");

            if (lALNewProcessIntro == null || lALNewProcessIntro.size() == 0) {
                // If there is no record defined for the ItemType, try using 0
                // id.
                if (mLog.isDebugEnabled())
                    mLog
                            .debug("getNewItemRuleProcessing : No rules for itemtype. Getting for 0 id");

                // Mutating the key in place reuses it for the fallback lookup. From here on the
                // key no longer carries the real product and operation ids, although mProductId
                // and mOperationId keep them.
                lProcessProductItemKey.setProductId(0);
                lProcessProductItemKey.setOperationId(0);

                lALNewProcessIntro = (ArrayList) lCANewItemRule
                        .getRowFromCacheWithDelay(lProcessProductItemKey,
                                "v_process_itemtype_route");

                if (lALNewProcessIntro == null
                        || lALNewProcessIntro.size() == 0) {
                    // Only the zero-id fallback has been tried by here, so -1 means neither the
                    // item type's own product and operation nor the generic 0/0 key has any route
                    // rows.
                    mLog
                            .fatal("getNewItemIntroRuleProcessing : NO Entry for the Process");
                    return -1;
                }
            }
            iSize = lALNewProcessIntro.size();
            Process_Item_Route_Entity lProcItemRoute = null;
            while (lCtr < iSize) {
                lProcItemRoute = (Process_Item_Route_Entity) lALNewProcessIntro
                        .get(lCtr);

                if (mLog.isDebugEnabled()) {
                    mLog.debug("getNewItemRuleProcessing : Rule " + lCtr
                            + " -> " + lProcItemRoute.toString());

                }
                lRuleId = lProcItemRoute.getRuleId();
                lTaskToId = lProcItemRoute.getTaskToId();
                lProcessToId = lProcItemRoute.getProcessToId();
                lProcessTaskId = lProcItemRoute.getProcessTaskId();
                lSplitOnSuccess = lProcItemRoute.getSplitOnSuccess();
                lRuleType = lProcItemRoute.getRuleType();

                // A rule id of 0 is an unconditional route, accepted without evaluating
                // conditions. Rule type 0 stops at the first accepted route, and type 1 keeps
                // collecting. Any other type falls through and still loads conditions for rule 0.
                if (lRuleId == 0) {
                    lStatus = 1;
                    mRuleId = 0;
                    laValues.add(lProcItemRoute);
                    if (lRuleType == 0) {
                        break;
                    } else if (lRuleType == 1) {
                        lCtr++;
                        continue;
                    }
                }
                if (mLog.isDebugEnabled())
                    mLog.debug("getNewItemIntroRuleProcessing : lRuleId ="
                            + lRuleId);

                lALCondition = this.PopulateCondition(lRuleId);
                mRuleId = lRuleId;
                // A rule with no conditions counts as satisfied. For rule types other than 0 or 1,
                // execution continues into Evaluate even with a null or empty list.
                if (lALCondition == null || lALCondition.size() == 0) {
                    lStatus = 1;
                    laValues.add(lProcItemRoute);
                    if (lRuleType == 0) {
                        break;
                    } else if (lRuleType == 1) {
                        lCtr++;
                        continue;
                    }
                }

                try {
                    if (mLog.isDebugEnabled()) {
                        mLog
                                .debug("getNewItemIntroRuleProcessing : Condition Size = "
                                        + lALCondition.size());
                    }

                    // A status other than 1 leaves this route out, and the loop moves on to the
                    // next route through the lCtr++ at the bottom.
                    lStatus = this.Evaluate(lALCondition);

                    if (mLog.isDebugEnabled()) {
                        mLog
                                .debug("getNewItemIntroRuleProcessing : After Evaluate Call : lStatus = "
                                        + lStatus);
                    }

                    if (lStatus == 1) // Rule get satisfied
                    {
                        if (mLog.isDebugEnabled()) {
                            mLog.debug("adding to arraylist");
                        }
                        laValues.add(lProcItemRoute);
                        if (lRuleType == 0) {
                            break;
                        } else if (lRuleType == 1) {
                            if (mLog.isDebugEnabled())
                                mLog.debug("continue..");
                            lCtr++;
                            continue;
                        }
                    }
                } catch (WFEngInvalidDataException ite1) {
                    if (mLog.isDebugEnabled())
                        mLog
                                .debug("getNewItemIntroRuleProcessing : HapMap Does Not Contain the Attribute");
                    // WFEngInvalidDataException is rethrown as is, but the outer catch wraps it in
                    // a generic OWException anyway, so callers of this method never see the
                    // original type.
                    throw ite1;
                } catch (Exception err) {
                    if (mLog.isDebugEnabled())
                        mLog.debug("Exception :getNewItemIntroRuleProcessing : "
                                + err.toString());
                    throw new OWException(
                            "getNewItemIntroRuleProcessing Error");
                }
                lCtr++;
            }
        } catch (Exception er) {
            mLog
                    .fatal(
                            "Error in getNewItemIntroRuleProcessing :",
                            er);
            throw new OWException("getNewItemIntroRuleProcessing Error");
        }
        Process_Item_Route_Entity lMapValues = null;
        // laValues is never null here, so only an empty list reaches this branch. Return code 1003
        // means routes exist but none matched.
        if (laValues == null || laValues.size() == 0) {
            mLog
                    .fatal("getNewItemIntroRuleProcessing : No Rule Satisfied ");
            return 1003;
        } else {
            int size = laValues.size();
            if (mLog.isDebugEnabled()) {
                mLog.debug("size= " + size);
            }
            for (int i = 0; i < size; i++) {
                lMapValues = (Process_Item_Route_Entity) laValues.get(i);
                lRuleId = lMapValues.getRuleId();
                lTaskToId = lMapValues.getTaskToId();
                lProcessToId = lMapValues.getProcessToId();
                lProcessTaskId = lMapValues.getProcessTaskId();
                lSplitOnSuccess = lMapValues.getSplitOnSuccess();
                if (mLog.isDebugEnabled()) {
                    mLog.debug("lRuleId= " + lRuleId);
                }
                // A split route fans out into one next task per split node row. Otherwise the
                // route itself supplies the single next task.
                if (lSplitOnSuccess == 1) {
                    ProcessRule_PrimaryKey lProcRuleHashKey = new ProcessRule_PrimaryKey(
                            mProcessId, lRuleId);

                    Process_Split_Node_Entity lProcSplitNode = null;

                    if (mLog.isDebugEnabled())
                        mLog
                                .debug("getNewItemIntroRuleProcessing : Cache Call  mProcessId = "
                                        + mProcessId + " lRuleId= " + lRuleId);

                    lSplitCtr = 0;

                    lALProcessSplit = (ArrayList) lCANewItemSplit
                            .getRowFromCacheWithDelay(lProcRuleHashKey,
                                    "ow_process_split_node");
                    // Only a null result is treated as "no split". An empty list adds no tasks and
                    // still ends with a return of 1.
                    if (lALProcessSplit == null) {
                        mLog
                                .fatal("getNewItemIntroRuleProcessing : NO SPLIT DEFINED..");
                        return -1;
                    }
                    int taskToId = 0;
                    while (lSplitCtr < lALProcessSplit.size()) {
                        lProcSplitNode = (Process_Split_Node_Entity) lALProcessSplit
                                .get(lSplitCtr);
                        if (mLog.isDebugEnabled()) {
                            mLog
                                    .debug("getNewItemIntroRuleProcessing :"
                                            + "ProcessTaskId:"
                                            + lProcSplitNode.getProcessTaskId()
                                            + "ProcessToId:"
                                            + lProcSplitNode.getProcessToId()
                                            + "TaskToId:"
                                            + lProcSplitNode.getTaskToId());
                        }
                        // The seven m-lists are parallel and must grow together, one entry per
                        // next task, because entry processing reads them at the same index. For
                        // example, two split nodes add two entries to each list.
                        mALProcessTaskId.add(new Integer(lProcSplitNode
                                .getProcessTaskId()));
                        mALProcessToId.add(new Integer(lProcSplitNode
                                .getProcessToId()));

                        taskToId = lProcSplitNode.getTaskToId();
                        mALNextTaskSync.add(new Integer(getSyncFlag(new Integer(
                                taskToId))));
                        mALNextTask.add(new Integer(taskToId));
                        // A queue of -1 marks that no queue has been chosen yet for this next
                        // task.
                        mALNextQueue.add(new Integer(-1));
                        mALNextTaskBlock.add(new Integer(isBlockStage(taskToId)));
                        mALNextTaskDaemon.add(new Integer(isDaemonStage(taskToId)));
                        lSplitCtr++;
                    }

                } else {
                    if (mLog.isDebugEnabled()) {
                        mLog
                                .debug("No split. Adding to global arraylist."
                                        + "lProcessTaskId:" + lProcessTaskId
                                        + " lProcessToId:" + lProcessToId);
                    }
                    mALProcessTaskId.add(new Integer(lProcessTaskId));
                    mALProcessToId.add(new Integer(lProcessToId));

                    if (mLog.isDebugEnabled()) {
                        mLog.debug("Adding to tasksync Arraylist for lTaskToId:"
                                + lTaskToId);
                    }
                    mALNextTaskSync.add(new Integer(
                            getSyncFlag(new Integer(lTaskToId))));
                    mALNextTask.add(new Integer(lTaskToId));
                    mALNextQueue.add(new Integer(-1));
                    mALNextTaskBlock.add(new Integer(isBlockStage(lTaskToId)));
                    mALNextTaskDaemon.add(new Integer(isDaemonStage(lTaskToId)));
                }
                // mTaskCount sets the loop count in
                // getNewItemEntryRuleProcessing().
                if (mLog.isDebugEnabled()) {
                    mLog
                            .debug("getNewItemIntroRuleProcessing : mTaskCount = "
                                    + mTaskCount);
                }
                // mTaskCount is updated after the log line above, so the log shows the count from
                // before this route was added. The count covers every entry in the lists,
                // including entries left from earlier calls, since the lists are never cleared
                // here.
                mTaskCount = mALProcessTaskId.size();
            }
            return 1;
        }

    }

    /**
     * Walks the next tasks collected by getNewItemIntroRuleProcessing and runs entry queue rules
     * for each one. It returns the sync details of the last task, plus the audit and client
     * entities gathered along the way.
     */
    private HashMap getNewItemEntryRuleProcessing() throws OWException {
        if (mLog.isDebugEnabled())
            mLog
                    .debug("Entering getNewItemEntryRuleProcessing mTaskCount =:"
                            + mTaskCount);
        int lCount = 0;
        int lReturnValue = 0;
        // The count is snapshotted, so changes to mTaskCount during the loop do not alter the
        // number of iterations.
        int lTaskCount = mTaskCount;
        ArrayList lALNextTask = null;
        ArrayList lALProcessTaskId = null;
        ArrayList lALProcessToId = null;
        // mTaskId is restored from this snapshot before each task, so every entry call starts from
        // the same source task.
        int lTaskId = mTaskId;
        HashMap lHMSyncDetails = null;
        // The lists are cloned before the loop so that per-task processing cannot change the
        // sequence being iterated. Index lCount must stay below the size of each cloned list.
        lALNextTask = (ArrayList) mALNextTask.clone();
        lALProcessTaskId = (ArrayList) mALProcessTaskId.clone();
        lALProcessToId = (ArrayList) mALProcessToId.clone();

        ArrayList lClientEntityList = new ArrayList();
        ArrayList lAuditInfoEntityList = new ArrayList();
        HashMap lEntryQRuleProcessingMap = null;
        HashMap lRetMap = new HashMap();
        AuditInfo_Entity lAuditInfo = null;
        Client_Entity lClientEntity = null;

        for (lCount = 0; lCount < lTaskCount; lCount++) {
            try {

                // mCurrentTaskCounter and mNewProcessToId are reset per task, before the entry
                // rules run for that task.
                mCurrentTaskCounter = lCount;
                mNewProcessToId = mProcessId;
                if (mLog.isDebugEnabled()) {
                    mLog
                            .debug("getNewItemEntryRuleProcessing(): lALNextTask = "
                                    + ((Integer) lALNextTask.get(lCount))
                                            .intValue());
                }
                if (mLog.isDebugEnabled()) {
                    mLog
                            .debug("getNewItemEntryRuleProcessing(): lALProcessTaskId = "
                                    + ((Integer) lALProcessTaskId.get(lCount))
                                            .intValue());
                }
                if (mLog.isDebugEnabled()) {
                    mLog
                            .debug("getNewItemEntryRuleProcessing(): lALProcessToId = "
                                    + ((Integer) lALProcessToId.get(lCount))
                                            .intValue());
                }

                // lReturnValue is fixed at 1 here, so the 30 branch below never runs and every
                // task goes through entry processing.
                lReturnValue = 1;
                if (mLog.isDebugEnabled()) {
                    mLog
                            .debug("getNewItemEntryRuleProcessing() After calling insertWorkItemInstance  =:"
                                    + lReturnValue);
                }
                if (lReturnValue == 30) {
                    if (mLog.isDebugEnabled()) {
                        mLog
                                .debug("getNewItemEntryRuleProcessing(): ALREADY EXISTS . mTaskCount = "
                                        + mTaskCount + " lTaskCount = "
                                        + lTaskCount);
                    }
                }

                else if (lReturnValue == 1) {
                    mProcessTaskId = ((Integer) lALProcessTaskId.get(lCount))
                            .intValue();
                    mProcessToId = ((Integer) lALProcessToId.get(lCount))
                            .intValue();
                    mTaskId = lTaskId;
                    lEntryQRuleProcessingMap = this.EntryQueueRuleProcessing((Integer) lALNextTask
                            .get(lCount), true);
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("lEntryQRuleProcessingMap key:="
                                + lEntryQRuleProcessingMap.keySet());
                    }
                    lHMSyncDetails = (HashMap) lEntryQRuleProcessingMap
                            .get("DESTSYNCDETAILSMAP");
                    if (lEntryQRuleProcessingMap
                            .containsKey("AUDIT_INFOENTITY")) {
                        lAuditInfo = (AuditInfo_Entity) lEntryQRuleProcessingMap
                                .get("AUDIT_INFOENTITY");
                        lAuditInfoEntityList.add(lAuditInfo);
                    }
                    if (lEntryQRuleProcessingMap.containsKey("CLIENT_ENTITY")) {
                        lClientEntity = (Client_Entity) lEntryQRuleProcessingMap
                                .get("CLIENT_ENTITY");
                        lClientEntityList.add(lClientEntity);
                    }
                    // Each task overwrites lReturnValue, so only the last task's result survives
                    // the loop.
                    lReturnValue = ((Integer) lHMSyncDetails.get("ReturnValue"))
                            .intValue();
                } // end of else if
            } // end of try
            catch (Exception general) {
                mLog.fatal("getNewItemEntryRuleProcessing : ERROR",
                        general);
                lReturnValue = -1;
                // Any failure in one task aborts the rest. Tasks already processed are not undone
                // here.
                throw new OWException(
                        "getNewItemEntryRuleProcessing: Error");
            } // end of catch
        } // end of for

        if (mLog.isDebugEnabled()) {
            mLog
                    .debug("getNewItemEntryRuleProcessing : Before Returning lReturnValue="
                            + lReturnValue);
        }
        // If mTaskCount is 0, the loop never runs and lHMSyncDetails is still null here.
        // lHMSyncDetails is also the map returned for the last task, so ReturnValue is overwritten
        // in that map.
        lHMSyncDetails.put("ReturnValue", new Integer(lReturnValue));
        lRetMap.put("DESTSYNCDETAILSMAP", lHMSyncDetails);
        lRetMap.put("AUDITINFOENTITYLIST", lAuditInfoEntityList);
        lRetMap.put("CLIENTENTITYLIST", lClientEntityList);
        return lRetMap;
    } // end of getNewItemEntryRuleProcessing()

}
