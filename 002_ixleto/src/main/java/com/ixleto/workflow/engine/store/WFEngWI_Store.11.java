package com.ixleto.workflow.engine.store;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.engine.exception.WFEngException;
import com.ixleto.workflow.entity.Attribute_Entity;
import com.ixleto.workflow.entity.AuditInfo_Entity;
import com.ixleto.workflow.entity.AuditTrail_Entity;
import com.ixleto.workflow.entity.Inter_Process_Entity;
import com.ixleto.workflow.entity.Inter_Process_Product_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.Queue_Entity;
import com.ixleto.workflow.entity.Queue_Item_Route_Entity;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.primaryKey.Task_Process_Product_Operation_PrimaryKey;
import com.ixleto.workflow.store.AuditTrail_Store;
import com.ixleto.workflow.store.Task_Store;
import com.ixleto.workflow.tools.WFLogger;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class WFEngWI_Store extends WFEngBase_Store {

	public static WFLogger mLog = WFLogger.getInstance(WFEngWI_Store.class.getName());

	private int mEscLevel = 0;

	private String mPriority = null;
	
	/**
	 * Picks the queue a work item enters for the given task from the queue
	 * routing rules, send-to settings and load balancing, then records the
	 * route in the audit trail.
	 */
	private HashMap EntryQueueRuleProcessing(int pEnteredTaskId, boolean pInsert)
	{
		
		if(mLog.isDebugEnabled())
                    mLog.debug("Entered EntryQueueRuleProcessing for workitemid ::" 
				   + mWorkItemId.toString() + " TaskID ::" + mTaskId + " ItemTypeID ::"
                                   + mItemTypeId);

		CacheTableAccessor lCADestQ = new CacheTableAccessor();
		CacheTableAccessor lCAQTask = new CacheTableAccessor();
		CacheTableAccessor lCAAssociate = new CacheTableAccessor();
		CacheTableAccessor lCALastTask = new CacheTableAccessor();

		AuditTrail_Entity lAuditEntity = new AuditTrail_Entity();

		AuditInfo_Entity lAuditInfo = null;

		int lRetryCount = 0;

		ArrayList lALNextTaskItemTypeID = new ArrayList();
		ArrayList lALParallelTasks = new ArrayList();

		Attribute_Entity lAttrEntity = null;

		Task_Process_Product_Operation_PrimaryKey lTaskProcessProductOperationKey = null;
           

		ArrayList lALQItemRouteEntity = null;
		ArrayList lALIP_Entity = null;
		ArrayList lALIPP_Entity = null;
		ArrayList lALTkPr = null;
		ArrayList lALCondition = null;
		Inter_Process_Entity lIPEntity = null;
		Inter_Process_Product_Entity lIPPEntity = null;
		Task_Entity lTaskEntity = null;
		Queue_Item_Route_Entity lQItemRouteEntity = null;
		AuditTrail_Store lAuditTrailStore = null;

		int lAsso = 0, lTransType = 0,
				lCtr = 0, lReturnValue = 0, lTaskId = 0, lLoadStatus = 0, lQId = 0, lTkCompleted = 0, lQRuleId = 0, lNewQId = 0;
		int lReturnQ = 0;
		// -1 means no rule has matched yet. The fallback block near the end keys on this value
		// together with resultset_present.
		int lStatus = -1;

		int lRuleId = 0;

		int lDailyQCount = 0;

		boolean isExist = false;
		boolean resultset_present = false;

		int lBucketSize = 0;

		String lUserWorkedOn = "", lAttrName = "", lMapAttrName = "", lTempMapAttrName = "";

		CacheTableAccessor lCAEntryQ = null;
		CacheTableAccessor lCADefaultQ = null;

		int lProcessFromId = 0;
		int lProductFromId = 0;
		int lProductToId = 0;

		// Cleared on every call so an assignment from a previous routing does not carry into this
		// one.
		mAssignedUserId = null;
		if (mLog.isDebugEnabled()) {
			mLog.debug("EntryQueueRuleProcessing : Building Cache for Task Entity :" + pEnteredTaskId);
		}

		if(mLog.isDebugEnabled())
                    mLog.debug("EntryQueueRuleProcessing : mALProcessTaskId"+mALProcessTaskId
						+ "mALProcessToId:"+ mALProcessToId+" mALNextTask:"+ mALNextTask+ "mALPrevTask:"+ mALPrevTask+
				"mALCompletedTk:"+ mALCompletedTk+"mALNextTaskSync" +mALNextTaskSync
						+"mALNextTaskDaemon:"+ mALNextTaskDaemon+ "mALNextTaskBlock:"+
				mALNextTaskBlock);
		
		Task_Store lTaskStore = new Task_Store();

		lTaskEntity = lTaskStore.getTaskEntity(mProcessId, pEnteredTaskId);
		if (lTaskEntity == null) {
			mLog.fatal("Cache error");
			// A missing task definition is reported as destSyncDetails(-1), the failure result
			// used throughout this method.
			return destSyncDetails(-1);
		}

		lTransType = lTaskEntity.getTransitionType();
		int lProcessToId = mProcessToId;
		if (mLog.isDebugEnabled()) {
			mLog.debug("EntryQueueRuleProcessing : mProcessToId = " + mProcessToId);
		}
		
		HashMap lRetMap = new HashMap();
		HashMap lDestSyncDetailsMap = null;

		switch (lTransType) {

		// Transition types 2, 4 and 5 return the helper's map directly, not wrapped under
		// "DESTSYNCDETAILSMAP" as the default branch does, so callers must handle both shapes. No
		// queue rules, load balancing or audit rows are processed here for these types.
		case 2: // dummy task
			lDestSyncDetailsMap = doOnDummyTask(pEnteredTaskId, pInsert);
			return lDestSyncDetailsMap;
		case 4: // inter-process task
		lDestSyncDetailsMap = doOnTaskInterProcess(pEnteredTaskId);
			return lDestSyncDetailsMap;
		case 5: // process end
			lDestSyncDetailsMap = doOnProcessEnd(pEnteredTaskId);
			return lDestSyncDetailsMap;
		default:
			// Get the queue rule id for a queue
			if (mLog.isDebugEnabled()) {
				mLog.debug("EntryQueueRuleProcessing : Build Cache :" + "pEnteredTaskId=" + pEnteredTaskId + " mItemTypeId =" + mItemTypeId);
			}

			int lSendToTaskUser = 0; // For SendToTaskUser
			String lSendToUser = null; // For SendToUser
			String lSendToUserAttribute = null; // For Load Balancing

			try {
				// get the entry rule from cache
				Product_Entity lProduct_Entity = new Product_Entity();

				// A product id of 0 means it is not yet known. It is resolved from the item type,
				// and the fields are overwritten, so later calls on this instance reuse the
				// resolved product and operation.
				if (mProductId == 0) {
					lProduct_Entity = getProductEntity(mItemTypeId);
					mProductId = lProduct_Entity.getParentProductId();
					mOperationId = lProduct_Entity.getOperationId();
				}

				lTaskProcessProductOperationKey = new Task_Process_Product_Operation_PrimaryKey(pEnteredTaskId, mProcessId, mProductId, mOperationId);

				lCAEntryQ = new CacheTableAccessor();
				lALQItemRouteEntity = (ArrayList) lCAEntryQ.getRowFromCache(lTaskProcessProductOperationKey, "v_queue_itemtype_route");

				if (lALQItemRouteEntity == null) {
					if (mLog.isDebugEnabled()) {
						mLog.debug("EntryQueueRuleProcessing : No rules for itemtype. Getting for 0 id");
					}
					// When there are no rules for the specific product and operation, the lookup
					// is retried with both set to 0, which acts as the catch-all rule set. The key
					// object is changed in place.
					lTaskProcessProductOperationKey.setProductId(0);
					lTaskProcessProductOperationKey.setOperationId(0);
					lALQItemRouteEntity = (ArrayList) lCAEntryQ.getRowFromCache(lTaskProcessProductOperationKey, "v_queue_itemtype_route");

					if (lALQItemRouteEntity == null || lALQItemRouteEntity.size() == 0) {
						resultset_present = false;
						if (mLog.isDebugEnabled()) {
							mLog.debug("EntryQueueRuleProcessing : No Queue Entry Found");
						}
					}

					else {
						resultset_present = true;
					}
				}

				else {
					resultset_present = true;
				}

				int iSize = 0;
				if(resultset_present)
                                        iSize = lALQItemRouteEntity.size();
				
				// Rules are tried in cache order and the first match wins. A match is a rule id of
				// 0, a rule with a null or empty condition list, or Evaluate returning 1. lQId and
				// the send-to values keep whatever the last examined rule set, whether or not it
				// matched.
				for (lCtr = 0; lCtr < iSize; lCtr++) {
					lQItemRouteEntity = (Queue_Item_Route_Entity) lALQItemRouteEntity.get(lCtr);
					if (mLog.isDebugEnabled()) {
						mLog.debug("EntryQueueRuleProcessing : Rule " + lCtr + " -> " + lQItemRouteEntity.toString());
					}

					lRuleId = lQItemRouteEntity.getRuleId();
					lQId = lQItemRouteEntity.getDestinationQueueId();

					// For Routing of Workitem from one Queue to Another
					lSendToTaskUser = lQItemRouteEntity.getSendToTaskUser();
					lSendToUser = lQItemRouteEntity.getSendToUser();

					// For Load Balancing
					lSendToUserAttribute = lQItemRouteEntity.getSendToUserAttribute();

					if (mLog.isDebugEnabled()) {
						mLog.debug("EntryQueueRuleProcessing : lRuleId =" + lRuleId);
					}

					// if no ruleId then  it is by default selected.
					if (lRuleId == 0) {
						lStatus = 1;
						break;
					}

					lALCondition = PopulateCondition(lRuleId);
					if (lALCondition == null) {						
						lStatus = 1;
						break;
					}

					if (lALCondition.size() == 0) {
						lStatus = 1;
						break;
					}

					// If Evaluate throws, for example when an attribute the condition refers to is
					// absent, the rule is skipped and the next one is tried. lStatus keeps its
					// previous value.
					try {
						lStatus = Evaluate(lALCondition);
						if (mLog.isDebugEnabled()) {
							mLog.debug("EntryQueueRuleProcessing : After Evaluate Call :lStatus=" + lStatus);
						}
					if(lStatus==1)
                                                break;
					} catch (Exception Exception) {
						if (mLog.isDebugEnabled()) {
							mLog.debug("EntryQueueRuleProcessing : HapMap Does Not Contain the Attribute");
						}
					}

				}
			} catch (Exception e) {
				mLog.fatal("Error in EntryQueueRuleProcessing : ", e);				
			}

			if (lStatus == 1) {

				if (mLog.isDebugEnabled()) {
					mLog.debug("EntryQueueRuleProcessing : After Calling getDestinationQueueId. lQId=" + lQId);
				}
				
				// Queue ID = 0 means the send-to settings decide the queue
				if (lQId != 0) {
					try {
						lLoadStatus = LoadBalanceProcessing(pEnteredTaskId, lQId);
						if (mLog.isDebugEnabled()) {
							mLog.debug("EntryQueueRuleProcessing : After LoadBalanceProcessing : lLoadStatus= " + lLoadStatus);
						}
						// Load balancing may redirect to another queue. Its result replaces the
						// rule's queue before the work item row is written.
						lQId = lLoadStatus;
						lNewQId = lLoadStatus;
						
						lReturnValue = insertUpdateWorkitemInstance(mOldTaskId, pEnteredTaskId, lTransType, lQId, pInsert);

					} catch (WFEngException wffe) {
						return destSyncDetails(-1);
					} catch (java.lang.Exception general) {
						mLog.fatal("EntryQueueRuleProcessing : Error in Load Balancing", general);
						return destSyncDetails(-1);

					}

				}

				else if (lSendToUser != null) {
					if (mLog.isDebugEnabled()) {
						mLog.debug("EntryQueueRuleProcessing :in getSendToUser");
					}
					
					try {
						lReturnQ = findQ(pEnteredTaskId, lSendToUser.trim(), 0);
					} catch (WFEngException wfee) {						
						mLog.fatal("doQ2QRouting : Error in getSendToUser", wfee);
						return destSyncDetails(-1);
					} catch (java.lang.Exception general) {
						mLog.fatal("EntryQueueRuleProcessing : Error in getSendToUser", general);
						return destSyncDetails(-1);
					}			

					if (mLog.isDebugEnabled()) {
						mLog.debug("EntryQueueRuleProcessing : in SendToUser : lReturnQ = " + lReturnQ);
					}
					lQId = lReturnQ;
					lNewQId = lReturnQ;
				}

				// Send to the user who completed the entered task earlier
				else if (lSendToTaskUser != 0) {

					try {
						if (mLog.isDebugEnabled()) {
							mLog.debug("EntryQueueRuleProcessing :in getSendToTaskUser");
						}
						mALCompletedTk = getTkCompleted();
						// Only the first completion entry for the entered task is used. The break
						// leaves the loop once findQ succeeds.
						for (lCtr = 0; lCtr < mALCompletedTk.size(); lCtr++) {
							Object[] ob = (Object[]) mALCompletedTk.get(lCtr);
							lTkCompleted = Integer.parseInt(ob[0].toString());
							lUserWorkedOn = ob[1].toString().toString();

							if (mLog.isDebugEnabled()) {
								mLog.debug("EntryQueueRuleProcessing :lTkCompleted=" + lTkCompleted + " lUserWorkedOn=" + lUserWorkedOn + " pEnteredTaskId=" + pEnteredTaskId);
							}

							if (lTkCompleted == pEnteredTaskId) {
								// This is the completed task

								try {
									lReturnQ = findQ(pEnteredTaskId, lUserWorkedOn, 0);
									lQId = lReturnQ;
									lNewQId = lReturnQ;
									break;
								} catch (java.lang.Exception general) {
									// user not usable on that queue: fall back to the
									// queue the task was completed from
									try {
										lReturnQ = getQueueIdFromTaskCompleted(pEnteredTaskId);

										if (mLog.isDebugEnabled()) {
											mLog.debug("EntryQueueRuleProcessing After Calling getQueueIdFromTaskCompleted lReturnQ=" + lReturnQ);
										}
										// 0 means the user was not found on the current task. That
										// leaves lQId at 0, so the default-queue block below takes
										// over.
										if (lReturnQ == 0)// if user not found
										// on current Task
										{
											lQId = 0;
										} else {

											lQId = lReturnQ;
											lNewQId = lReturnQ;
											Queue_Entity lQEntity = getQueueDetails(lQId);
											lBucketSize = lQEntity.getBucketSize();

											if (lBucketSize != 0) {
												lDailyQCount = getDailyQCount(lQId);
											}

											// bucket full or max outstanding burst: use the default queue
											if (lBucketSize != 0 && lDailyQCount >= lBucketSize
													|| isMaxOutstandingBurst(lQId, lQEntity.getMaxOutstanding())) {
												lQId = getDefaultQueue(pEnteredTaskId);
											}

										}
									}

									catch (WFEngException wfee) {
										return destSyncDetails(-1);
									}

									catch (java.lang.Exception exception) {                                                                               
										return destSyncDetails(-1);

									}

								}
							}

						}
					} catch (java.lang.Exception e) {
						mLog.fatal("Error in sendToTaskUser ", e);						
						return destSyncDetails(-1);
					}

				}
				
				else if (lSendToUserAttribute != null) {
					
					// Attribute details are loaded once per instance and then reused by later
					// calls.
					if (mIsAttributeDetailsPopulated == false) {

						if (mLog.isDebugEnabled()) {
							mLog.debug("Populating Attribute Details");
						}
						getAllAttributeDetails();
						mIsAttributeDetailsPopulated = true;
					}

					lAttrEntity = getAttributeEntity(lSendToUserAttribute);
					try {
						lReturnQ = findQ(pEnteredTaskId, ((Attribute_Entity) lAttrEntity).getAttributeValue(), 0);
						lQId = lReturnQ;
						lNewQId = lReturnQ;
					} catch (java.lang.Exception exp) {
						// A failure here is only logged. lQId keeps its earlier value, and if that
						// is 0 the default-queue block still routes the item.
						mLog.fatal("EntryQueueRuleProcessing :LoadBalancing Error ", exp);
					}
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug("EntryQueueRuleProcessing : Qid Found = " + lQId);
				}
				
				// Reached when no send-to option produced a queue. The default queue comes from
				// the task in mTaskId, which is still the task being left, because mTaskId is
				// reassigned only after the audit fields are set.
				if (lQId == 0) {

					// If no queue found on the rules or the bucket size check
					// of such queue, queue to the queue defined in the task
					// table

					lCADefaultQ = new CacheTableAccessor();
					if (mLog.isDebugEnabled()) {
						mLog.debug("EntryQueueRuleProcessing : Default Q Cache Build mTaskId=" + mTaskId);
					}
					lTaskEntity = lTaskStore.getTaskEntity(mProcessId, mTaskId);
					if (lTaskEntity == null) {
						mLog.fatal("EntryQueueRuleProcessing. cache error");
						return destSyncDetails(-1);
					}
					
					lReturnQ = lTaskEntity.getDefaultQueueId();
					if (mLog.isDebugEnabled()) {
						mLog.debug("EntryQueueRuleProcessing . After DefaultQ. lReturnQ=" + lReturnQ);
					}
					lNewQId = lReturnQ;

					try {
						lLoadStatus = LoadBalanceProcessing(pEnteredTaskId, lReturnQ);
						if (mLog.isDebugEnabled()) {
							mLog.debug("EntryQueueRuleProcessing . After LoadBalanceProcessing. lLoadStatus=" + lLoadStatus);
						}
					} catch (java.lang.Exception exception) {
						mLog.fatal("EntryQueueRuleProcessing :LoadBalancing Error ", exception);
						return destSyncDetails(-1);
					}

					lQId = lLoadStatus;
					lNewQId = lQId; // defaultqueue for next queue entry

					// UPDATE WORKITEM STATUS STATEMENT
					try {
						// Unlike the rule-queue path, a failure here is recorded as -1 and routing
						// continues, so the audit row is still written.
						lReturnValue = insertUpdateWorkitemInstance(mOldTaskId, pEnteredTaskId, lTransType, lQId, pInsert);
					} catch (Exception general) {
						mLog.fatal("insertUpdateWorkitemInstance : ERROR", general);
						lReturnValue = -1;
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("EntryQueueRuleProcessing : After Calling  UpdateWorkItemInstance .lReturnValue=" + lReturnValue);
					}

				}
				

				// The queue rule id is recorded only on the matched-rule path. On the fallback
				// path below it stays 0.
				lQRuleId = lRuleId;

				// audit table
				lAuditEntity.setWorkitemid(mWorkItemId);
				// mTaskId must still hold the previous task here, so the audit rows show the move
				// from the old task to pEnteredTaskId.
				lAuditEntity.setTaskid(mTaskId);
				lAuditEntity.setUseraction("ROUTE");
				lAuditEntity.setInitialTaskid(mTaskId);
				lAuditEntity.setNewTaskid(pEnteredTaskId);
				lAuditEntity.setInitialQueueid(mPreviousQId);
				lAuditEntity.setNewQueueid(lQId);

				lAuditEntity.setTaskRuleid(mRuleId);
				lAuditEntity.setQueueRuleid(lQRuleId);
				lAuditEntity.setEventSelected(mEventName);
				lAuditEntity.setNewState(mState);
				lAuditEntity.setUserId(mUserId);
				lAuditEntity.setUserDate(mUserDate);
				lAuditEntity.setBusinessDate(mBusinessDate);

				lAuditEntity.setInitialDate(mQDate);
				lAuditEntity.setSpawned(mSpawn);

				insertAuditTable(lAuditEntity);

				// audit information
				lAuditInfo = new AuditInfo_Entity();

				lAuditInfo.setWorkitemid(mWorkItemId);
				lAuditInfo.setItemTypeId(mItemTypeId);
				lAuditInfo.setProductId(mProductId);
				lAuditInfo.setOperationId(mOperationId);

				lAuditInfo.setInitialTaskid(mTaskId);
				lAuditInfo.setNewTaskid(pEnteredTaskId);
				lAuditInfo.setInitialQueueid(mPreviousQId);
				lAuditInfo.setNewQueueid(lQId);

				lAuditInfo.setUserId(mUserId);
				lAuditInfo.setUserDate(mUserDate);
				lAuditInfo.setTsTaskIntroduceTime(mStageIntroTime);
				lAuditInfo.setInitialDate(mQDate);
				lAuditInfo.setSpawned(mSpawn);
				lAuditInfo.setBusinessDate(mBusinessDate);

				lAuditInfo.setApplicationId(mApplicationId);
				lAuditInfo.setSourceCode(mSourceCode);
				lAuditInfo.setRetryCount(lRetryCount);

				lAuditInfo.setEscLevel(mEscLevel);
				lAuditInfo.setPriority(mPriority);
				
				lAuditInfo.setProcessId(mProcessId);			

				// Updated last so that every audit field above refers to the task being left.
				mTaskId = pEnteredTaskId;

			}

			// No matching rule: use the default queue of the entered task
			if (lStatus == -1 || resultset_present == false) {
				try {

					lReturnQ = getDefaultQueue(pEnteredTaskId);
					if (mLog.isDebugEnabled()) {
						mLog.debug("EntryQueueRuleProcessing : QueueID =" + lReturnQ);
					}
					lLoadStatus = LoadBalanceProcessing(pEnteredTaskId, lReturnQ);
				} catch (java.lang.Exception exception) {
					mLog.fatal("EntryQueueRuleProcessing :LoadBalancing Error ", exception);	
					return destSyncDetails(-1);
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug("EntryQueueRuleProcessing : After LoadBalance QId = " + lLoadStatus);
				}

				lQId = lLoadStatus;
				lNewQId = lQId; // default queue for next task introduce

				try {
					// Failure is logged and recorded as -1. The routing still completes and is
					// audited.
					lReturnValue = insertUpdateWorkitemInstance(mOldTaskId, pEnteredTaskId, lTransType, lQId, pInsert);
				} catch (Exception general) {
					mLog.fatal("insertUpdateWorkitemInstance : ERROR", general);
					lReturnValue = -1;
				}
				if (mLog.isDebugEnabled()) {
					mLog.debug("EntryQueueRuleProcessing : After call UpdateWorkItemInstance . lReturnValue=" + lReturnValue);
				}

				lAuditEntity.setWorkitemid(mWorkItemId);
				lAuditEntity.setTaskid(mTaskId);
				lAuditEntity.setUseraction("ROUTE");
				lAuditEntity.setInitialTaskid(mTaskId);
				lAuditEntity.setNewTaskid(pEnteredTaskId);
				lAuditEntity.setInitialQueueid(mPreviousQId);
				lAuditEntity.setNewQueueid(lQId);
				lAuditEntity.setTaskRuleid(mRuleId);
				lAuditEntity.setQueueRuleid(lQRuleId);
				lAuditEntity.setEventSelected(mEventName);
				lAuditEntity.setNewState(mState);
				lAuditEntity.setUserId(mUserId);
				lAuditEntity.setUserDate(mUserDate);
				lAuditEntity.setBusinessDate(mBusinessDate);
				lAuditEntity.setInitialDate(mQDate);
				lAuditEntity.setSpawned(mSpawn);

				insertAuditTable(lAuditEntity);

				// audit information
				lAuditInfo = new AuditInfo_Entity();

				lAuditInfo.setWorkitemid(mWorkItemId);
				lAuditInfo.setItemTypeId(mItemTypeId);
				lAuditInfo.setProductId(mProductId);
				lAuditInfo.setOperationId(mOperationId);

				lAuditInfo.setInitialTaskid(mTaskId);
				lAuditInfo.setNewTaskid(pEnteredTaskId);
				lAuditInfo.setInitialQueueid(mPreviousQId);
				lAuditInfo.setNewQueueid(lQId);

				lAuditInfo.setUserId(mUserId);
				lAuditInfo.setUserDate(mUserDate);
				lAuditInfo.setTsTaskIntroduceTime(mStageIntroTime);
				lAuditInfo.setInitialDate(mQDate);
				lAuditInfo.setSpawned(mSpawn);
				lAuditInfo.setBusinessDate(mBusinessDate);

				lAuditInfo.setApplicationId(mApplicationId);
				lAuditInfo.setSourceCode(mSourceCode);
				lAuditInfo.setRetryCount(lRetryCount);
				
				lAuditInfo.setEscLevel(mEscLevel);
				lAuditInfo.setPriority(mPriority);
				
				lAuditInfo.setProcessId(mProcessId);

				mTaskId = pEnteredTaskId;
	
			}
			
			// Record the chosen queue for the current task
			mALNextQueue.add(mCurrentTaskCounter, new Integer(lQId));

			lDestSyncDetailsMap = destSyncDetails(1);
			lRetMap.put("DESTSYNCDETAILSMAP", lDestSyncDetailsMap);
			// Audit info is present only when one of the two routing blocks ran, so callers must
			// allow for the key being absent.
			if(lAuditInfo != null){
				lRetMap.put("AUDIT_INFOENTITY", lAuditInfo);
			}
			
			return lRetMap;

		}

	}

}
