package com.ixleto.workflow.engine.store;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.entity.Attribute_Entity;
import com.ixleto.workflow.entity.AuditInfo_Entity;
import com.ixleto.workflow.entity.AuditTrail_Entity;
import com.ixleto.workflow.entity.Inter_Process_Entity;
import com.ixleto.workflow.entity.Inter_Process_Product_Entity;
import com.ixleto.workflow.entity.Queue_Item_Route_Entity;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.primaryKey.InterProcessProduct_PrimaryKey;
import com.ixleto.workflow.primaryKey.InterProcess_PrimaryKey;
import com.ixleto.workflow.store.AuditTrail_Store;
import com.ixleto.workflow.store.Task_Store;
import com.ixleto.workflow.tools.WFLogger;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Abstract base class for the work flow engine Store classes that handle work item transitions.
 */
public abstract class WFEngWI_Store extends WFEngBase_Store {
    public static WFLogger mLog = WFLogger.getInstance(WFEngWI_Store.class.getName());

    
    
    /**
     * Called during processing of a dummy task
     * 
     *@param pEnteredTaskId id of the task being entered
     *@param pInsert whether the work item instance is inserted rather than updated
     *
     *@return map holding the destination sync details, the client entity and the audit info entity
     *
     */
    private HashMap doOnDummyTask(int pEnteredTaskId, boolean pInsert) {
        CacheTableAccessor lCAProdToId = new CacheTableAccessor();
        CacheTableAccessor lCASendAttr = new CacheTableAccessor();
        CacheTableAccessor lCACondition = new CacheTableAccessor();
        CacheTableAccessor lCATkPr = new CacheTableAccessor();
        AuditTrail_Entity lAuditEntity = new AuditTrail_Entity();
        AuditInfo_Entity lAuditInfo = null;
        int lRetryCount = 0;
        ArrayList lALStageQueue = new ArrayList();
        ArrayList lALProductQ = new ArrayList();
        Attribute_Entity lAttrEntity = null;
        ArrayList lALIP_Entity = null;
        ArrayList lALIPP_Entity = null;
        ArrayList lALTkPr = null;
        ArrayList lALCondition = null;
        Inter_Process_Entity lIPEntity = null;
        Inter_Process_Product_Entity lIPPEntity = null;
        Task_Entity lTaskEntity = null;
        Queue_Item_Route_Entity lQItemRouteEntity = null;
        AuditTrail_Store lAuditTrailStore = null;

        int lAsso = 0;

        int lTransType = 0;

        int lCtr = 0;

        int lReturnValue = 0;

        int lTaskId = 0;

        int lLoadStatus = 0;

        int lQId = 0;

        int lTkCompleted = 0;

        int lQRuleId = 0;

        int lNewQId = 0;

        int lReturnQ = 0;

        int lStatus = -1;

        int lRuleId = 0;
        
        int lDailyQCount = 0;
        
        boolean isExist = false;

        int lBucketSize = 0;

        String lUserWorkedOn = "";

        String lAttrName = "";

        String lMapAttrName = "";

        String lTempMapAttrName = "";

        CacheTableAccessor lCADefaultQ = null;
        int lProcessFromId = 0;
        int lProductFromId = 0;
        int lProductToId = 0;
        int lProcessToId = 0;
        
        HashMap lRetMap = new HashMap();
        HashMap lDestSyncDetailsMap = null;

        if (mLog.isDebugEnabled()) {
            mLog.debug("EntryQueueRuleProcessing - TransitionType AUTO");
        }
        int lDefaultQ = 0;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Before calling insertIntoOWClient : lProcessToId = "
                        + lProcessToId + " pEnteredTaskId= " + pEnteredTaskId
                        + " mProcessTaskId = " + mProcessTaskId
                        + " lMapAttrName = " + mAttribute + " pFlag=1"
                        + " product -" + mItemTypeId);
            }
            
            Task_Store lTaskStore = new Task_Store();
            lTaskEntity = lTaskStore.getTaskEntity(mProcessId, pEnteredTaskId);
            if (mLog.isDebugEnabled()) {
                mLog.debug("lTaskEntity = " + lTaskEntity);
            }
            lDefaultQ = getDefaultQueue(pEnteredTaskId);
            if (mLog.isDebugEnabled()) {
                mLog.debug("Default DummyQ :" + lDefaultQ);
            }

            
            // lTransType is never reassigned above, so the work item instance is always written
            // with transition type 0 on this path; pInsert decides insert versus update.
            lReturnValue = insertUpdateWorkitemInstance(mOldTaskId, pEnteredTaskId, lTransType, lDefaultQ, pInsert);
            
                        
            if (mLog.isDebugEnabled()) {
                mLog.debug("Update WIN - " + lReturnValue);
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("inserted into OW_Client - " + lReturnValue);
            }
            
            
            // The default queue is stored at the slot of the current task counter so later steps
            // can find the queue chosen for this task; add(index, ...) shifts any later entries
            // right.
            mALNextQueue.add(mCurrentTaskCounter, new Integer(lDefaultQ));
        } catch (Exception exp) {
            if (mLog.isDebugEnabled()) {
                mLog
                        .fatal("After calling insertIntoOWClient method in EntryQueueRuleProcessing for Dummy "
                                + exp.getMessage(), exp);
            }
        }
        lAuditEntity.setWorkitemid(mWorkItemId);

        lAuditEntity.setTaskid(mTaskId);

        lAuditEntity.setUseraction("ROUTE");

        lAuditEntity.setInitialTaskid(mTaskId);

        lAuditEntity.setNewTaskid(pEnteredTaskId);

        lAuditEntity.setInitialQueueid(mPreviousQId);

        lAuditEntity.setNewQueueid(lDefaultQ);

        lAuditEntity.setTaskRuleid(mRuleId);

        lAuditEntity.setQueueRuleid(0);

        lAuditEntity.setEventSelected(mEventName);

        lAuditEntity.setNewState(mState);

        lAuditEntity.setUserId(mUserId);

        lAuditEntity.setUserDate(mUserDate);

        lAuditEntity.setInitialDate(mQDate);

        lAuditEntity.setSpawned(mSpawn);
        lAuditEntity.setBusinessDate(mBusinessDate);

        insertAuditTable(lAuditEntity);

        lAuditInfo = new AuditInfo_Entity();
        lAuditInfo.initialize();
        lAuditInfo.setWorkitemid(mWorkItemId);

        lAuditInfo.setItemTypeId(mItemTypeId);

        lAuditInfo.setItemTypeId(mItemTypeId);

        lAuditInfo.setProductId(mProductId);

        lAuditInfo.setOperationId(mOperationId);

        lAuditInfo.setInitialTaskid(mTaskId);

        lAuditInfo.setNewTaskid(pEnteredTaskId);

        lAuditInfo.setInitialQueueid(mPreviousQId);

        lAuditInfo.setNewQueueid(lDefaultQ);

        lAuditInfo.setUserId(mUserId);

        lAuditInfo.setUserDate(mUserDate);

        lAuditInfo.setInitialDate(mQDate);

        lAuditInfo.setSpawned(mSpawn);

        lAuditInfo.setTsTaskIntroduceTime(mStageIntroTime);

        lAuditInfo.setBusinessDate(mBusinessDate);
        lAuditInfo.setApplicationId(mApplicationId);
        lAuditInfo.setSourceCode(mSourceCode);
        lAuditInfo.setRetryCount(lRetryCount);
        // mTaskId is switched to the entered task only after both audit entities have captured the
        // old value as the initial task id; moving this line earlier would record the new task as
        // both initial and new.
        mTaskId = pEnteredTaskId;
        Client_Entity lClientEntity = new Client_Entity();
        try {
            lClientEntity.setWorkItemId(mWorkItemId);
            lClientEntity.setTaskId(mTaskId);
            lClientEntity.setQueueId(lDefaultQ);
            lClientEntity.setEvent(mEventName);
            lClientEntity.setState(mState);
            lClientEntity.setId(0);
            lClientEntity.setUserId(mUserId);
            lClientEntity.setUserDate(mUserDate);
            lClientEntity.setProcessed(0);
            lClientEntity.setProcessId(mProcessId);
            lClientEntity.setProductId(mProductId);
            lClientEntity.setItemtypeId(mItemTypeId);
            lClientEntity.setOperationId(mOperationId);
            lClientEntity.setQueueRouteAllowed(mQRouteAllowed);
            lClientEntity.setApplicationName(mApplicationName);
            lClientEntity.setApplicationSchemaName(mAppSchema);
            lClientEntity.setSourceCode(mSourceCode);
            lClientEntity.setPersistFlag(isPersistFlag(mItemTypeId));
            lClientEntity.setAttributes(mAttribute);
            lClientEntity.setSyncFlag(false);
            lClientEntity.setBusinessDate(mBusinessDate);
            lClientEntity.setAssignedUserId(mAssignedUserId);
            lClientEntity.setRetryCount(lRetryCount);
           
        } catch (Exception e) {
            mLog.fatal("Exception while sending engine request: ", e);
            // The early return carries only the destination sync details built with -1, without
            // client or audit entries, so callers must check for the keys before use.
            return destSyncDetails(-1);
        }

        // A successful return always holds all three keys: DESTSYNCDETAILSMAP, CLIENT_ENTITY and
        // AUDIT_INFOENTITY.
        lDestSyncDetailsMap = destSyncDetails(1);
        lRetMap.put("DESTSYNCDETAILSMAP", lDestSyncDetailsMap);
        lRetMap.put("CLIENT_ENTITY", lClientEntity);
        lRetMap.put("AUDIT_INFOENTITY", lAuditInfo);
        return lRetMap;
    }
    
    

    /**
     * Called during processing of an inter process(auto) task
     * 
     *@param pEnteredTaskId id of the task being entered
     *
     *@return map holding the destination sync details, the client entity and, when audited, the audit info entity
     *
     */
    private HashMap doOnTaskInterProcess(int pEnteredTaskId) {
        CacheTableAccessor lCACondition = new CacheTableAccessor();
        CacheTableAccessor lCASendAttr = new CacheTableAccessor();
        CacheTableAccessor lCATkPr = new CacheTableAccessor();
        CacheTableAccessor lCAProdToId = new CacheTableAccessor();
        AuditTrail_Entity lAuditEntity = new AuditTrail_Entity();
        AuditInfo_Entity lAuditInfo = null;
        int lRetryCount = 0;
        ArrayList lALStageQueue = new ArrayList();
        ArrayList lALProductQ = new ArrayList();
        Attribute_Entity lAttrEntity = null;
        ArrayList lALIP_Entity = null;
        ArrayList lALIPP_Entity = null;
        ArrayList lALTkPr = null;
        ArrayList lALCondition = null;
        Inter_Process_Entity lIPEntity = null;
        Inter_Process_Product_Entity lIPPEntity = null;
        Task_Entity lTaskEntity = null;
        Queue_Item_Route_Entity lQItemRouteEntity = null;
        AuditTrail_Store lAuditTrailStore = null;

        int lAsso = 0;

        int lTransType = 0;

        int lCtr = 0;

        int lReturnValue = 0;

        int lTaskId = 0;

        int lLoadStatus = 0;

        int lQId = 0;

        int lTkCompleted = 0;

        int lQRuleId = 0;

        int lNewQId = 0;

        int lReturnQ = 0;

        int lStatus = -1;

        int lRuleId = 0;
        
        int lDailyQCount = 0;
        
        boolean isExist = false;

        int lBucketSize = 0;

        String lUserWorkedOn = "";

        String lAttrName = "";

        String lMapAttrName = "";

        String lTempMapAttrName = "";

        CacheTableAccessor lCADefaultQ = null;
        int lProcessFromId = 0;
        int lProductFromId = 0;
        int lProductToId = 0;
        int lProcessToId = 0;
        
        HashMap lRetMap = new HashMap();
        HashMap lDestSyncDetailsMap = null;

        if (mLog.isDebugEnabled()) {
            mLog.debug("EntryQueueRuleProcessing - TransitionType INTERPROCESS");
        }

        // A queue id of 0 is reserved at the current task counter slot because an inter process
        // transition does not place the item on a queue in this process.
        mALNextQueue.add(mCurrentTaskCounter, new Integer(0));

        // When only the task and queue are wanted, the method stops here with the sync details
        // alone, before any cache lookup or database write.
        if (mGetTaskQueueOnly) {
            lDestSyncDetailsMap = destSyncDetails(1);
            lRetMap.put("DESTSYNCDETAILSMAP", lDestSyncDetailsMap);
            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving doOnProcessEnd");
            }
            return lRetMap;
        }
        InterProcessProduct_PrimaryKey lIPPPKey = new InterProcessProduct_PrimaryKey(
                mProcessId, mProcessToId);

        if (mLog.isDebugEnabled()) {
            mLog.debug("EntryQueueRuleProcessing : Cache Call mProcessId ="
                    + mProcessId + " mProcessToId= " + mProcessToId + " mItemTypeId= "
                    + mItemTypeId);
        }

        // The product mapping is matched on process from, process to and the current item type;
        // the first matching row wins. With no match, or a null cache result, lProductToId stays
        // 0.
        lALIPP_Entity = (ArrayList) lCAProdToId.getRowFromCache(lIPPPKey,
                "inter_process_product");
        if (lALIPP_Entity != null) {
            for (lCtr = 0; lCtr < lALIPP_Entity.size(); lCtr++) {
                lIPPEntity = (Inter_Process_Product_Entity) lALIPP_Entity.get(lCtr);
                lProcessFromId = lIPPEntity.getProcessFromId();
                lProcessToId = lIPPEntity.getProcessToId();
                lProductFromId = lIPPEntity.getProductFromId();
                if (lProcessFromId == mProcessId && lProcessToId == mProcessToId
                        && lProductFromId == mItemTypeId) {
                    lProductToId = lIPPEntity.getProductToId();
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("lProductToId= " + lProductToId);
                    }
                    break;
                }
            }
        }

        InterProcess_PrimaryKey lIPPKey = new InterProcess_PrimaryKey(mProcessId,
                mProcessToId, pEnteredTaskId);

        if (mLog.isDebugEnabled()) {
            mLog.debug("EntryQueueRuleProcessing : Cache Call mProcessId ="
                    + mProcessId + " mProcessToId= " + mProcessToId + " pEnteredTaskId= "
                    + pEnteredTaskId + " ProductFromId= " + mItemTypeId + " ProductToId= "
                    + lProductToId);
        }

        lALIP_Entity = (ArrayList) lCASendAttr.getRowFromCache(lIPPKey,
                "ow_interprocess_attribute");
        if (lALIP_Entity != null) {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Attr size= " + lALIP_Entity.size());
            }
            // Attribute details are loaded once per instance and reused on later calls, guarded by
            // the populated flag.
            if (!mIsAttributeDetailsPopulated) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Populating Attribute Details");
                }
                getAllAttributeDetails();
                mIsAttributeDetailsPopulated = true;
            }
            for (lCtr = 0; lCtr < lALIP_Entity.size(); lCtr++) {
                lIPEntity = (Inter_Process_Entity) lALIP_Entity.get(lCtr);
                // An attribute is sent when its send flag is 1 and it is either mapped for this
                // exact product pair or is generic, with both product ids 0.
                if (lIPEntity.getSend() == 1
                        && (((lIPEntity.getProductFromId() == mItemTypeId && lIPEntity
                                .getProductToId() == lProductToId) || (lIPEntity
                                .getProductFromId() == 0 && lIPEntity.getProductToId() == 0)))) {
                    lAttrName = lIPEntity.getAttributeName();
                    if (mLog.isDebugEnabled()) {
                        mLog
                                .debug("EntryQueueRuleProcessing = TASK_INTERPROCESS lAttrName="
                                        + lAttrName);
                    }
                    // Look up the attribute value and append "mapToAttributeName~attributeValue~"
                    lAttrEntity = getAttributeEntity(lAttrName);
                    if (lAttrEntity != null) {
                        lTempMapAttrName = lIPEntity.getMapToAttributeName();
                        lTempMapAttrName = (new StringBuilder(String
                                .valueOf(lTempMapAttrName))).append('~').toString();
                        if (mLog.isDebugEnabled()) {
                            mLog
                                    .debug("EntryQueueRuleProcessing in TASK_INTERPROCESS lTempMapAttrName "
                                            + lTempMapAttrName);
                        }
                        // Pairs are concatenated as mapToName~value~, for example attributes A=5
                        // then B=7 give "A~5~B~7~". When the target name is null, String.valueOf
                        // makes it "null".
                        lMapAttrName = (new StringBuilder(String.valueOf(lMapAttrName)))
                                .append(lTempMapAttrName).append(
                                        lAttrEntity.getAttributeValue()).append('~')
                                .toString();
                        if (mLog.isDebugEnabled()) {
                            mLog
                                    .debug("EntryQueueRuleProcessing in TASK_INTERPROCESS lMapAttrName "
                                            + lMapAttrName);
                        }
                    }
                }
            }
        }
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Before calling insertIntoOWClient : lProcessToId = "
                        + lProcessToId + " pEnteredTaskId= " + pEnteredTaskId
                        + " mProcessTaskId = " + mProcessTaskId
                        + " lMapAttrName = " + lMapAttrName + " pFlag=0");
            }

            // lProcessToId here is the value left over from the product mapping loop: the
            // process-to id of the last row read, which is 0 when no rows were returned.
            lReturnValue = insertInterProcessInfo(lProcessToId, pEnteredTaskId);

            insertProcessIntroduce(lProcessToId);
        } catch (Exception exp) {
            mLog.fatal("After calling insertIntoOWClient method in EntryQueueRuleProcessing", exp);
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("EntryQueueRuleProcessing : TASK_INTERPROCESS"
                    + " After Call insertIntoOWClient lReturnValue=" + lReturnValue);
        }

        // The audit trail and audit info are written only when insertInterProcessInfo returns 500.
        // With any other result the returned map has no AUDIT_INFOENTITY key.
        if (lReturnValue == 500) {
            lAuditEntity.setWorkitemid(mWorkItemId);

            lAuditEntity.setTaskid(mTaskId);

            lAuditEntity.setUseraction("ROUTE");

            /**
             * * Intialize the audit entity with the following data
             */

            lAuditEntity.setInitialTaskid(mTaskId);

            lAuditEntity.setNewTaskid(pEnteredTaskId);

            lAuditEntity.setInitialQueueid(mPreviousQId);

            lAuditEntity.setNewQueueid(0);

            lAuditEntity.setTaskRuleid(0);

            lAuditEntity.setQueueRuleid(0);

            lAuditEntity.setEventSelected(mEventName);

            lAuditEntity.setNewState(mState);

            lAuditEntity.setUserId(mUserId);

            lAuditEntity.setUserDate(mUserDate);

            lAuditEntity.setInitialDate(mQDate);

            lAuditEntity.setSpawned(mSpawn);
            lAuditEntity.setBusinessDate(mBusinessDate);

            insertAuditTable(lAuditEntity);

            if (mLog.isDebugEnabled()) {
                mLog
                        .debug("EntryQueueRuleProcessing :in NEWITEM_INTERPROCESS After inserting in Audit Table");
            }
            lAuditInfo = new AuditInfo_Entity();
            lAuditInfo.initialize();
            lAuditInfo.setWorkitemid(mWorkItemId);

            lAuditInfo.setItemTypeId(mItemTypeId);

            lAuditInfo.setProductId(mProductId);

            lAuditInfo.setOperationId(mOperationId);

            lAuditInfo.setInitialTaskid(mTaskId);

            lAuditInfo.setNewTaskid(pEnteredTaskId);

            lAuditInfo.setInitialQueueid(mPreviousQId);

            lAuditInfo.setNewQueueid(0);

            lAuditInfo.setUserId(mUserId);

            lAuditInfo.setUserDate(mUserDate);

            lAuditInfo.setTsTaskIntroduceTime(mStageIntroTime);

            lAuditInfo.setInitialDate(mQDate);

            lAuditInfo.setSpawned(mSpawn);

            lAuditInfo.setBusinessDate(mBusinessDate);
            lAuditInfo.setApplicationId(mApplicationId);
            lAuditInfo.setSourceCode(mSourceCode);
            lAuditInfo.setRetryCount(lRetryCount);

        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("EntryQueueRuleProcessing : mProcessTaskId ="
                    + mProcessTaskId);
        }

        // A non-zero mProcessTaskId means the item enters a task in the target process; that
        // target becomes mNewProcessToId before the work item tables are updated. Otherwise only
        // the work item row is updated with the new product.
        if (mProcessTaskId != 0) {
            mNewProcessToId = mProcessToId;
            try {
                 lReturnValue = updateWorkItemTables(mProcessTaskId,lProductToId);
                
            } catch (Exception exp) {
                mLog.fatal("Exception : After Calling updateWorkItemTables method in EntryQueueRuleProcessing", exp);
            }
        } else {
            try {
                lReturnValue = updateOWWorkItem(lProductToId);
            } catch (Exception exp) {
                mLog.fatal("Exception : After Calling updateOWWorkItem method in EntryQueueRuleProcessing", exp);
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog
                    .debug("EntryQueueRuleProcessing : in TASK_INTERPROCESS . ReturnValue = "
                            + lReturnValue);
        }

        // Queue routing is allowed on the client request only when a target task exists, matching
        // the branch above.
        int lQRouteReqd = 0;
        if (mProcessTaskId != 0)
            lQRouteReqd = 1;

        int isProductTable = 0;

        Client_Entity lClientEntity = new Client_Entity();
        try {
            lClientEntity.setWorkItemId(mWorkItemId);
            lClientEntity.setTaskId(mTaskId);
            lClientEntity.setQueueId(0);
            lClientEntity.setEvent(mEventName);
            lClientEntity.setState(mState);
            lClientEntity.setId(0);
            lClientEntity.setUserId(mUserId);
            lClientEntity.setUserDate(mUserDate);
            lClientEntity.setProcessed(0);
            lClientEntity.setProcessId(mProcessId);
            lClientEntity.setProductId(mProductId);
            lClientEntity.setItemtypeId(mItemTypeId);
            lClientEntity.setOperationId(mOperationId);
            lClientEntity.setQueueRouteAllowed(lQRouteReqd);
            lClientEntity.setApplicationName(mApplicationName);
            lClientEntity.setApplicationSchemaName(mAppSchema);
            lClientEntity.setSourceCode(mSourceCode);
            lClientEntity.setPersistFlag(isPersistFlag(mItemTypeId));
            lClientEntity.setAttributes(mAttribute);
            lClientEntity.setSyncFlag(false);
            lClientEntity.setBusinessDate(mBusinessDate);
            lClientEntity.setAssignedUserId(mAssignedUserId);
            lClientEntity.setRetryCount(lRetryCount);

            mLog.debug("Engine Asynchronous Request: lClientEntity = "
                    + lClientEntity);
           
           
        } catch (Exception e) {
            mLog.fatal("Exception while sending engine request: ", e);
        }

        // Sync details are always built with status 1 on this path, whatever the insert and update
        // calls returned.
        lDestSyncDetailsMap = destSyncDetails(1);
        lRetMap.put("DESTSYNCDETAILSMAP", lDestSyncDetailsMap);
        lRetMap.put("CLIENT_ENTITY", lClientEntity);
        if (lAuditInfo != null) {
            lRetMap.put("AUDIT_INFOENTITY", lAuditInfo);
        }
        return lRetMap;
    }

    
}
