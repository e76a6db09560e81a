package com.ixleto.workflow.engine.store;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.archive.store.WFArchiveImg_Store;
import com.ixleto.workflow.archive.store.WFArchiveIndx_Store;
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
import com.ixleto.workflow.store.DatabaseUtility_Store;
import com.ixleto.workflow.tools.WFLogger;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class WFEngWI_Store
    extends WFEngBase_Store
{
    public static WFLogger mLog = WFLogger.getInstance(WFEngWI_Store.class.getName());

    /**
     * Handles the end-of-process routing for a work item: records the audit
     * trail, clears the old task instance, and either archives the work item
     * or carries its inter-process attributes forward.
     */
    private HashMap doOnProcessEnd(int pEnteredTaskId)
    {
        int lProcessFromId = 0;
        int lProductFromId = 0;
        int lProductToId = 0;
        int lProcessToId = 0;
        HashMap lRetMap = new HashMap();
        HashMap lDestSyncDetailsMap = null;
        HashMap hashArchive = null;
        if (mLog.isDebugEnabled())
        {
            mLog.debug(
                new StringBuilder(
                    "Entered doOnProcessEnd for workitemid ::").append(mWorkItemId.toString()).append(" TaskID ::")
                    .append(mTaskId).append(" ItemTypeID ::").append(mItemTypeId).toString());
        }

        CacheTableAccessor lInProcess = new CacheTableAccessor();
        CacheTableAccessor lInProcessProduct = new CacheTableAccessor();
        CacheTableAccessor lInterProcessAttribute = new CacheTableAccessor();
        CacheTableAccessor lCAProdToId = new CacheTableAccessor();
        AuditTrail_Entity lAuditEntity = new AuditTrail_Entity();
        AuditInfo_Entity lAuditInfo = null;
        int lRetryCount = 0;
        ArrayList lALNextParticipant = new ArrayList();
        ArrayList lALParticipant = new ArrayList();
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

        int lDefaultQ = 0;
        if (mLog.isDebugEnabled())
        {
            mLog.debug(
                new StringBuilder()
                    .append("pEnteredTaskId : ")
                    .append(pEnteredTaskId)
                    .toString());
        }
        try
        {
            lDefaultQ = getDefaultQueue(pEnteredTaskId);
        }
        catch (Exception e)
        {
            mLog.fatal("Exception in doOnProcessEnd while getting default queue : ", e);
        }
        // The default queue is recorded at mCurrentTaskCounter even when the lookup threw; in that
        // case 0 is stored, because lDefaultQ keeps its initial value.
        mALNextQueue.add(mCurrentTaskCounter, new Integer(lDefaultQ));
        // only the queue details are requested
        if (mGetTaskQueueOnly)
        {
            lDestSyncDetailsMap = destSyncDetails(1);
            lRetMap.put("DESTSYNCDETAILSMAP", lDestSyncDetailsMap);
            if (mLog.isDebugEnabled())
            {
                mLog.debug("Leaving doOnProcessEnd");
            }
            return lRetMap;
        }

        lProcessToId = mProcessId;

        //populate the auditentity object
        lAuditEntity.setWorkitemid(mWorkItemId);
        lAuditEntity.setTaskid(mTaskId);
        lAuditEntity.setUseraction("ROUTE");
        lAuditEntity.setInitialTaskid(mTaskId);
        lAuditEntity.setNewTaskid(pEnteredTaskId);
        lAuditEntity.setInitialQueueid(mPreviousQId);
        // A new queue id of 0 marks that the item left its queue at process end and no next queue
        // was assigned.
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
        // The retry count is always 0 on this path.
        lAuditInfo.setRetryCount(lRetryCount);
        try
        {
            //Delete the workitem instance using the PK
            try
            {
                deleteWorkItemInstance(mTaskId, mPreviousQId);
            }
            catch (Exception e)
            {
            	// If the instance delete fails, nothing after the audit insert runs. The audit row
            	// written above stays in place, and the caller gets the failure result from
            	// destSyncDetails(-1).
            	return destSyncDetails(-1);
            }
            // Check if workitem instance table is empty
            lReturnValue = checkInstanceExist();
        }
        catch (Exception general)
        {
            mLog.fatal("EntryQueueRuleProcessing : After calling checkInstanceExist", general);
        }
        if (mLog.isDebugEnabled())
        {
            mLog.debug("EntryQueueRuleProcessing : lReturnValue" + lReturnValue);
        }
        // The work item counts as ended only when checkInstanceExist returns 0. This also happens
        // when that check threw, because lReturnValue then stays 0 and the process-complete path
        // runs anyway.
        if (lReturnValue == 0)
        {
            //if instance table has no more workitem instances then insert the process complete entry
            insertProcessCompleted();
            // get the next process id from task_route
            try
            {
                lALTkPr = getFromTaskRoute();
            }
            catch (Exception general)
            {
                mLog.fatal("EntryQueueRuleProcessing : After calling getFromTaskRoute ", general);
                return destSyncDetails(-1);
            }
            // An empty task route means no process follows this one, so the work item and its
            // related data are archived instead of being routed on.
            if (lALTkPr.size() == 0)
            {
                // Here only the Item Type has ended the workflow
                if (mLog.isDebugEnabled())
                {
                    mLog.debug("WorkItemId: " + mWorkItemId);
                    mLog.debug("EntryQueueRuleProcessing : lALTkPr Size is NULL");
                    mLog.debug("Moving to history table for workitem related datas");
                }
            	// The archive stage runs before the optional indexer and imaging archives and
            	// before the audit rows move to history. If any later step fails, the method
            	// returns failure, but the archive stage has already been written.
            	insertWorkItemsArchiveStage();
               
                try
                {
                    DatabaseUtility_Store lDBUtilityStore= new DatabaseUtility_Store();
                    lDBUtilityStore.setConnection(getConnection());
                    String lIndexerEnabled =lDBUtilityStore.getSetupValue("INDEXER","INDEXER");
                    // Indexer and imaging data are archived only when the matching setup value is
                    // "Y", compared without regard to case. Any other value, including null, skips
                    // that step.
                    if("Y".equalsIgnoreCase(lIndexerEnabled)){
                     //archive the indexer data
                    WFArchiveIndx_Store lWFArchiveIndxStore =  new WFArchiveIndx_Store();
                     lWFArchiveIndxStore.archiveIndxTable(getConnection(), mWorkItemId, mItemTypeId);
                    }
                    String lImagingEnabled =lDBUtilityStore.getSetupValue("IMAGING","IMAGING");
                    if("Y".equalsIgnoreCase(lImagingEnabled)){
                     //archive the imaging data
                    WFArchiveImg_Store lWFArchiveImgStore =  new WFArchiveImg_Store();
                     lWFArchiveImgStore.archiveImgTable(getConnection(), mWorkItemId);
                    }
                    
                    hashArchive = new HashMap();
                    hashArchive.put("PRODUCT", mItemTypeId);
                    hashArchive.put("PROCESS", mProcessId);
                    archiveOthers(mWorkItemId,hashArchive,getConnection());
                     
                    //Moving to audit_table to audit_hist_table
                    lAuditTrailStore = new AuditTrail_Store();
					lAuditTrailStore.setSchemaName(getSchemaName());
                    lAuditTrailStore.setConnection(getConnection());
                    lAuditTrailStore.moveIntoHistory(mWorkItemId);
                }
                catch (OWFatalException ex)
                {
                    mLog.fatal(new StringBuilder("EntryQueueRuleProcessing : Exception while moving OW_AUDIT_TABLE to OW_AUDIT_HIST_TABLE ").append(ex).toString());
                    return destSyncDetails(-1);
                }
                catch (Exception ex)
                {
                    mLog.fatal("EntryQueueRuleProcessing : Exception while moving OW_AUDIT_TABLE to OW_AUDIT_HIST_TABLE ", ex);
                    return destSyncDetails(-1);
                }
              
                lDestSyncDetailsMap = destSyncDetails(1);
                lRetMap.put("DESTSYNCDETAILSMAP", lDestSyncDetailsMap);
                // audit data is sent along in the payload
                lRetMap.put("AUDIT_INFOENTITY", lAuditInfo);
                // On the archive path the result has no CLIENT_ENTITY entry, so callers must not
                // expect one.
                return lRetMap;
            }

            // getFromTaskRoute is read as [task from id, process from id]: index 0 holds the
            // source task and index 1 the source process. A list with one element would throw
            // here, since only the empty case is handled above.
            int lProcessFromId1 = ((Integer) lALTkPr.get(1)).intValue();
            int lTaskFromId = ((Integer) lALTkPr.get(0)).intValue();
            // lProcessToId still holds mProcessId at this point; the loop further down overwrites
            // it.
            mProcessToId = lProcessToId;
            if (mLog.isDebugEnabled())
            {
                mLog.debug(
                    "EntryQueueRuleProcessing : lProcessFromId1 ?? " + lProcessFromId1 + " lTaskFromId = " + lTaskFromId);
            }
            InterProcessProduct_PrimaryKey lIPPPKey = new InterProcessProduct_PrimaryKey(lProcessFromId1, mProcessId);
            if (mLog.isDebugEnabled())
            {
                mLog.debug(
                    new StringBuilder("EntryQueueRuleProcessing : Cache Call mProcessId=")
                        .append(mProcessId)
                        .append(" lProcessFromId1= ")
                        .append(lProcessFromId1)
                        .toString());
            }
            // The cache key is (from process, current process), so all product mappings between
            // the two processes come back and are filtered in the loop below.
            lALIPP_Entity = (ArrayList) lCAProdToId.getRowFromCache(lIPPPKey, "inter_process_product");
            if (lALIPP_Entity != null)
            {
                // Only the first row matching the from-process, the to-process and this item type
                // sets lProductFromId. If no row matches, lProductFromId stays 0. That 0 still
                // lets the (0, 0) wildcard attributes below match, and it is also passed on to
                // updateOWWorkItem and isPersistFlag.
                for (lCtr = 0; lCtr < lALIPP_Entity.size(); lCtr++)
                {
                    lIPPEntity = (Inter_Process_Product_Entity) lALIPP_Entity.get(lCtr);
                    lProcessFromId = lIPPEntity.getProcessFromId();
                    lProcessToId = lIPPEntity.getProcessToId();
                    lProductToId = lIPPEntity.getProductToId();
                    // take the product_from_id of the matching record only
                    if (lProcessFromId == lProcessFromId1)
                    {
                        if (lProcessToId == mProcessId)
                        {
                            if (lProductToId == mItemTypeId)
                            {
                                lProductFromId = lIPPEntity.getProductFromId();
                                if (mLog.isDebugEnabled())
                                {
                                    mLog.debug(
                                        new StringBuilder("lProductFromId= ")
                                            .append(lProductFromId)
                                            .toString());
                                }
                                break;
                            }
                        }
                    }
                }
            }
            InterProcess_PrimaryKey lIPPKey = new InterProcess_PrimaryKey(lProcessFromId1, mProcessId, lTaskFromId);
            if (mLog.isDebugEnabled())
            {
                mLog.debug(
                    new StringBuilder("EntryQueueRuleProcessing : in PROCESS_END Cache Call mProcessId =")
                        .append(mProcessId)
                        .append(" lProcessFromId1= ")
                        .append(lProcessFromId1)
                        .append(" lTaskFromId= ")
                        .append(lTaskFromId)
                        .append(
                            ", 0, 1, ProductfromId= ")
                        .append(lProductFromId)
                        .append(" ProductToId= ")
                        .append(mItemTypeId)
                        .toString());
            }
            // Inter-process attributes are keyed by source process, current process and source
            // task. The product ids are not part of the key, so they are filtered per row below.
            lALIP_Entity = (ArrayList) lInterProcessAttribute.getRowFromCache(lIPPKey, "ow_interprocess_attribute");
            if (lALIP_Entity != null)
            {
                if (mLog.isDebugEnabled())
                {
                    mLog.debug(
                        new StringBuilder("Attr size= ")
                            .append(lALIP_Entity.size())
                            .toString());
                }
                // populate the attribute details only once
                if (!mIsAttributeDetailsPopulated)
                {
                    if (mLog.isDebugEnabled())
                    {
                        mLog.debug("Populating Attribute Details");
                    }
                    getAllAttributeDetails();
                    mIsAttributeDetailsPopulated = true;
                }
                for (lCtr = 0; lCtr < lALIP_Entity.size(); lCtr++)
                {
                    lIPEntity = (Inter_Process_Entity) lALIP_Entity.get(lCtr);
                    // An attribute is carried forward only when it is marked to receive. Its
                    // product pair must either match (lProductFromId, mItemTypeId) or be (0, 0),
                    // and (0, 0) applies to every product pair on this process link.
                    if (lIPEntity.getReceive() == 1 && ((lIPEntity.getProductFromId() == lProductFromId && lIPEntity.getProductToId() == mItemTypeId) || (lIPEntity.getProductFromId() == 0 && lIPEntity.getProductToId() == 0))) {
                        lAttrName = lIPEntity.getMapToAttributeName();
                        if (mLog.isDebugEnabled())
                        {
                            mLog.debug(
                                new StringBuilder("EntryQueueRuleProcessing :lAttrName ")
                                    .append(lAttrName)
                                    .toString());
                        }
                        lAttrEntity = getAttributeEntity(lAttrName);
                        if (mLog.isDebugEnabled())
                        {
                            mLog.debug(
                                new StringBuilder("EntryQueueRuleProcessing :isExist")
                                    .append(isExist)
                                    .toString());
                        }
                        if (lAttrEntity != null)
                        {
                            lTempMapAttrName = lIPEntity.getAttributeName();
                            // String.valueOf turns a null attribute name into the text "null"
                            // rather than throwing.
                            lTempMapAttrName = new StringBuilder(String.valueOf(lTempMapAttrName)).append('~').toString();
                            if (mLog.isDebugEnabled())
                            {
                                mLog.debug(
                                    new StringBuilder("EntryQueueRuleProcessing in PROCESS_END lTempMapAttrName ")
                                        .append(lTempMapAttrName)
                                        .toString());
                            }

                            // Mappings build up as "name~value~" pairs. For example, attributes
                            // A=1 and B=2 give "A~1~B~2~". lMapAttrName is built here, but nothing
                            // later in this method reads it.
                            lMapAttrName =
                                new StringBuilder(String.valueOf(lMapAttrName)).append(lTempMapAttrName)
                                    .append(lAttrEntity.getAttributeValue())
                                    .append('~')
                                    .toString();
                            if (mLog.isDebugEnabled())
                            {
                                mLog.debug(
                                    new StringBuilder("EntryQueueRuleProcessing in PROCESS_END lMapAttrName ")
                                        .append(lMapAttrName)
                                        .toString());
                            }
                        }
                    }
                }
            }
            
            // A failed work item update is only logged, and routing continues with the attribute
            // cleanup and the client request.
            try
            {
                //updating the workitem table
                updateOWWorkItem(lProductFromId);
            }
            catch (Exception exp)
            {
                mLog.fatal("EntryQueueRuleProcessing : updateOWWorkItem: ", exp);
            }
            //Delete the attributes of workitem instance from inter_process_atribute using the PK
            deleteFromInterProcess(lTaskFromId);
            // The client entity is only filled and logged here, not sent; the caller receives it
            // under CLIENT_ENTITY. Queue id 0 and id 0 mark it as not yet placed in a queue.
            Client_Entity lClientEntity = new Client_Entity();
            try
            {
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
                lClientEntity.setQueueRouteAllowed(mQRouteAllowed);
                lClientEntity.setApplicationName(mApplicationName);
                lClientEntity.setApplicationSchemaName(mAppSchema);
                lClientEntity.setSourceCode(mSourceCode);
                // The persist flag depends on the product id resolved above, so it follows the
                // same 0 fallback.
                lClientEntity.setPersistFlag(isPersistFlag(lProductFromId));
                lClientEntity.setAttributes(mAttribute);
                lClientEntity.setSyncFlag(false);
                lClientEntity.setBusinessDate(mBusinessDate);
                lClientEntity.setAssignedUserId(mAssignedUserId);
                lClientEntity.setRetryCount(lRetryCount);
                mLog.debug(new StringBuilder(" Engine Asynchronous Request: lClientEntity = ").append(lClientEntity).toString());
            }
            catch (Exception e)
            {
                mLog.fatal("Exception while sending engine request: ", e);
                return destSyncDetails(-1);
            }

            lDestSyncDetailsMap = destSyncDetails(1);
            lRetMap.put("DESTSYNCDETAILSMAP", lDestSyncDetailsMap);
            // audit data and client entity are sent along in the payload
            lRetMap.put("AUDIT_INFOENTITY", lAuditInfo);
            lRetMap.put("CLIENT_ENTITY", lClientEntity);
            return lRetMap;
        }

        // This is reached when work item instances still remain after the delete. Only the audit
        // data is returned, and no routing to another process happens.
        lDestSyncDetailsMap = destSyncDetails(1);
        lRetMap.put("DESTSYNCDETAILSMAP", lDestSyncDetailsMap);
        lRetMap.put("AUDIT_INFOENTITY", lAuditInfo);
        return lRetMap;
    }

}
