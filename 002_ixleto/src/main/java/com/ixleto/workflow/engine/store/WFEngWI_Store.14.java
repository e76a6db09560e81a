package com.ixleto.workflow.engine.store;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.engine.exception.WFEngException;
import com.ixleto.workflow.entity.Attribute_Entity;
import com.ixleto.workflow.entity.AuditInfo_Entity;
import com.ixleto.workflow.entity.AuditTrail_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.Q2Q_Route_Entity;
import com.ixleto.workflow.entity.Rule_Validity_Entity;
import com.ixleto.workflow.jms.AsyncFactory;
import com.ixleto.workflow.primaryKey.Queue_Task_Process_Product_Operation_PrimaryKey;
import com.ixleto.workflow.primaryKey.RuleProcess_PrimaryKey;
import com.ixleto.workflow.tools.WFLogger;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unchecked")
public abstract class WFEngWI_Store extends WFEngBase_Store {

	/**
	* Object to Handle the LOG messages.
	*/
	public static WFLogger mLog = WFLogger.getInstance(WFEngWI_Store.class.getName());

	/**
	 * Runs exit-task and queue rules when a task id is set, or new-item intro and entry rules when
	 * the task id is 0. Returns a map with INNERMAP, which carries the ReturnValue and audit and
	 * client lists, and DESTSYNCDETAILSMAP. Both branches may throw OWException.
	 */
	private HashMap startTraverse(int pflag) throws OWException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering startTraverse :for workitemid ::" + mWorkItemId.toString() + " TaskID ::" + mTaskId
					+ " ItemTypeID ::" + mItemTypeId);

		int lQId = 0;
		int lReturnValue = 0;
		HashMap lInnerMap = null;
		HashMap lResultMap = new HashMap();
		HashMap lDestSyncDetailsMap = new HashMap();
		ArrayList lAuditInfoEntityList = null;
		ArrayList lClientEntityList = null;

		if (mTaskId != 0) {
			mIsRouteReq = true;
			// With pflag 0 the previous queue is set to 0, because lQId is still 0 here. Otherwise
			// the current queue is looked up, and a value of 0 or less is only logged.
			if (pflag != 0) {
				lQId = getCurrentQueueId();
				if (mLog.isDebugEnabled())
					mLog.debug("startTraverse : After calling getCurrentQueueId :lQId =" + lQId);
				if (lQId <= 0)
					mLog.fatal("StartTraverse: Current Queue is ZERO for TaskId :" + mTaskId);
			} else
				mPreviousQId = lQId;
			try {
				lReturnValue = ExitTaskRuleProcessing();
			} catch (Exception exp) {
				mLog.fatal("Exception After calling ExitTaskRuleProcessing in StartTraverse", exp);
				throw new OWException("ExitTaskRuleProcessing Error");
			}

			if (mLog.isDebugEnabled())
				mLog.debug("startTraverse : After Calling ExitTaskRuleProcessing() lReturnValue = " + lReturnValue);

			// Results 1000 and -1 stop traversal with the failure marker -1. Results 1003 (no rule
			// satisfied) and 10 return 1 at once, without running queue rules.
			if (lReturnValue == 1000 || lReturnValue == -1) {
				mLog.fatal("StartTraverse : Error in Exit TaskRulefor WorkItemId : " + mWorkItemId.toString()
						+ "for TaskId : " + mTaskId);
				return destSyncDetails(-1);
			} else if (lReturnValue == 1003) {
				mLog.fatal("StartTraverse : ExitTaskRule NO RULE SATISFIED for WorkItemId : " + mWorkItemId.toString()
						+ "for TaskId : " + mTaskId);
				mRuleSatisfied = false;
				return destSyncDetails(1);
			} else if (lReturnValue == 10) {
				return destSyncDetails(1);
			}

			lInnerMap = PreProcessingQueueRule();

			if (lInnerMap.containsKey("DESTSYNCDETAILSMAP")) {
				lDestSyncDetailsMap = (HashMap) lInnerMap.get("DESTSYNCDETAILSMAP");
				lInnerMap.remove("DESTSYNCDETAILSMAP");
			}

			// A ReturnValue inside the rule's dest-sync map overrides the value computed earlier.
			if (lDestSyncDetailsMap.containsKey("ReturnValue")) {
				lReturnValue = ((Integer) lDestSyncDetailsMap.get("ReturnValue")).intValue();
			}

			if (lInnerMap.containsKey("AUDITINFOENTITYLIST"))
				lAuditInfoEntityList = (ArrayList) lInnerMap.get("AUDITINFOENTITYLIST");
			if (lInnerMap.containsKey("CLIENTENTITYLIST"))
				lClientEntityList = (ArrayList) lInnerMap.get("CLIENTENTITYLIST");
			if (mLog.isDebugEnabled())
				mLog.debug("startTraverse After Calling PreProcessingQueueRule : lReturnValue =" + lReturnValue);
			// Results 500 and 30 from queue rules are treated as success (1) before the dest-sync
			// details are built.
			if (lReturnValue == 500
					|| lReturnValue == 30)
				lReturnValue = 1;
		} else {
			mIsRouteReq = false;
			lReturnValue = getNewItemIntroRuleProcessing();

			if (mLog.isDebugEnabled())
				mLog.debug("startTraverse : After Calling getNewItemIntroRuleProcessing lReturnValue =" + lReturnValue);
			// On intro failure the inner map only carries FAILED=-1. No ReturnValue key is added,
			// unlike the normal path.
			if (lReturnValue == -1 || lReturnValue == 1000
					|| lReturnValue == 1003) {
				lInnerMap = new HashMap();
				lInnerMap.put("FAILED", new Integer(-1));
				lDestSyncDetailsMap = destSyncDetails(-1);
				lResultMap.put("DESTSYNCDETAILSMAP", lDestSyncDetailsMap);
				lResultMap.put("INNERMAP", lInnerMap);
				return lResultMap;
			}
			lInnerMap = getNewItemEntryRuleProcessing();

			if (lInnerMap.containsKey("AUDITINFOENTITYLIST"))
				lAuditInfoEntityList = (ArrayList) lInnerMap.get("AUDITINFOENTITYLIST");
			if (lInnerMap.containsKey("CLIENTENTITYLIST"))
				lClientEntityList = (ArrayList) lInnerMap.get("CLIENTENTITYLIST");

			if (lInnerMap.containsKey("DESTSYNCDETAILSMAP")) {
				lDestSyncDetailsMap = (HashMap) lInnerMap.get("DESTSYNCDETAILSMAP");
				lInnerMap.remove("DESTSYNCDETAILSMAP");
			}

			if (lDestSyncDetailsMap.containsKey("ReturnValue")) {
				lReturnValue = ((Integer) lDestSyncDetailsMap.get("ReturnValue")).intValue();
			}

			if (mLog.isDebugEnabled())
				mLog.debug("startTraverse : After Calling getNewItemEntryRuleProcessing lReturnValue =" + lReturnValue);
			// In the new-item branch only 500 is turned into 1. A result of 30 is passed on
			// unchanged.
			if (lReturnValue == 500)
				lReturnValue = 1;
		}
		if (mLog.isDebugEnabled())
			mLog.debug("startTraverse : leaving lReturnValue =" + lReturnValue);
		lDestSyncDetailsMap = destSyncDetails(lReturnValue);
		// lInnerMap cannot be null here, since each rule call's result was already read through
		// containsKey above.
		lInnerMap.put("ReturnValue", new Integer(lReturnValue));
		lResultMap.put("INNERMAP", lInnerMap);
		lResultMap.put("DESTSYNCDETAILSMAP", lDestSyncDetailsMap);

		return lResultMap;
	}


	/*
	 * Finds the load balanced queue for the given task and queue.
	 */
	public abstract int LoadBalanceProcessing(int pTaskId, int pQId) throws WFEngException;

	/*
	 * Determines the current Qid Next Qid Move the Item to the next Queue id
	 * Fetch all the Q to Q routing rules Find the Rule Id to be evaluated.
	 */
	public int doQ2QRouting() {

		CacheTableAccessor lCAEntryQ = new CacheTableAccessor();
		AuditTrail_Entity lAuditEntity = new AuditTrail_Entity();
		AuditInfo_Entity lAuditInfo = new AuditInfo_Entity();
		Attribute_Entity lAttrEntity = null;
		ArrayList lALCondition = null;
		Q2Q_Route_Entity lQItemRouteEntity = null;
		int lCtr = 0;
		int lReturnValue = 0;
		int lLoadStatus = 0;
		int lQId = 0;
		int lQRuleId = 0;
		int lNewQId = 0;
		int lReturnQ = 0;
		int lRuleId = 0;
		int lStatus = 0;
		String lSendToUser = null;
		String lSendToUserAttribute = null;
		Queue_Task_Process_Product_Operation_PrimaryKey lQueueTaskProcessProductOperationKey = null;
		Product_Entity lProduct_Entity = new Product_Entity();
		// A product id of 0 means the ids have not been resolved yet. They are loaded once from
		// the item type, and the route key and audit info then use the parent product id.
		if (mProductId == 0) {
			lProduct_Entity = getProductEntity(mItemTypeId);
			mProductId = lProduct_Entity.getParentProductId();
			mOperationId = lProduct_Entity.getOperationId();
		}
		lQueueTaskProcessProductOperationKey = new Queue_Task_Process_Product_Operation_PrimaryKey(mPreviousQId,
				mTaskId, mProcessId, mProductId, mOperationId);

		if (mLog.isDebugEnabled())
			mLog.debug("doQ2QRouting : Building Cache : mTaskId = " + mTaskId + " mItemTypeId = " + mItemTypeId
					+ " mPreviousQId :" + mPreviousQId);

		try {
			ArrayList lALQItemRouteEntity = (ArrayList) lCAEntryQ
					.getRowFromCache(lQueueTaskProcessProductOperationKey, "ow_q2q_routelist");

			if (lALQItemRouteEntity == null || lALQItemRouteEntity.size() == 0) {
				if (mLog.isDebugEnabled())
					mLog.debug("doQ2QRouting : No rules for itemtype. Getting for 0 id");
				// Fallback lookup: when the item's own product and operation have no route list,
				// the generic list keyed with product 0 and operation 0 is used. The key object is
				// changed in place.
				lQueueTaskProcessProductOperationKey.setProductId(0);
				lQueueTaskProcessProductOperationKey.setOperationId(0);
				lALQItemRouteEntity = (ArrayList) lCAEntryQ
						.getRowFromCache(lQueueTaskProcessProductOperationKey, "ow_q2q_routelist");
				if (lALQItemRouteEntity == null || lALQItemRouteEntity.size() == 0) {
					if (mLog.isDebugEnabled())
						mLog.debug("doQ2QRouting: No ResultSet Present");
					return 2;
				}
			}

			lStatus = 2;
			int iSize = lALQItemRouteEntity.size();

			// Rules are tried in cache order and the first one that evaluates to 1, or that has no
			// conditions, wins. Later rules are never evaluated once a match is found.
			while (lCtr < iSize) {
				lQItemRouteEntity = (Q2Q_Route_Entity) lALQItemRouteEntity.get(lCtr);

				if (mLog.isDebugEnabled())
					mLog.debug("doQ2QRouting : Rule " + lCtr + " -> " + lQItemRouteEntity.toString());
				lRuleId = lQItemRouteEntity.getRuleId();
				lQId = lQItemRouteEntity.getDestinationQueueId();
				lSendToUser = lQItemRouteEntity.getSendToUser();
				lSendToUserAttribute = lQItemRouteEntity.getSendToUserAttribute();
				if (mLog.isDebugEnabled())
					mLog.debug("doQ2QRouting : lRuleId" + lRuleId);
				if (lRuleId != 0)
					lALCondition = PopulateCondition(lRuleId);

				// A rule with id 0 never reloads conditions, so lALCondition keeps the value from
				// the previous rule. A rule with no conditions, or an expired one (null from
				// PopulateCondition), counts as satisfied at once.
				if (lALCondition == null || lALCondition.size() == 0) {
					lStatus = 1;
					break;
				} else {
					try {
						if (mLog.isDebugEnabled())
							mLog.debug("doQ2QRouting : Condition Size = " + lALCondition.size());
						lStatus = Evaluate(lALCondition);
						if (mLog.isDebugEnabled())
							mLog.debug("doQ2QRouting : After Evaluate Call lStatus" + lStatus);
						if (lStatus == 1)
							break;
					} catch (Exception Exception) {
						if (mLog.isDebugEnabled())
							mLog.debug("doQ2QRouting : HapMap Does Not Contain the Attribute");
					}
				}
				lCtr++;
			}
		} catch (Exception e) {
			mLog.fatal("Error in doQ2QRouting : ", e);
			return -1;
		}
		// Status 2 means no rule matched. The caller gets 2, and nothing is appended to the
		// next-queue lists.
		if (lStatus == 2) {
			if (mLog.isDebugEnabled())
				mLog.debug("No q2q rule satisfied");
			return 2;
		}

		if (mLog.isDebugEnabled())
			mLog.debug("doQ2QRouting : lStatus = " + lStatus);

		if (lStatus == 1) {
			lQRuleId = lRuleId;
			if (mLog.isDebugEnabled())
				mLog.debug("doQ2QRouting : lQRuleId :" + lQRuleId);

			if (mLog.isDebugEnabled())
				mLog.debug("doQ2QRouting : lQId :" + lQId);

			// Destination kinds are checked in a fixed order: explicit queue, then a named user,
			// then a user taken from an attribute value. Only the first non-empty one is used.
			if (lQId != 0) // 1. Qid
			{
				try {
					lLoadStatus = LoadBalanceProcessing(mTaskId, lQId);
					if (mLog.isDebugEnabled())
						mLog.debug("doQ2QRouting : after loadbalancing : lLoadStatus :" + lLoadStatus);
					// The load balancer's result replaces the configured destination queue, and
					// the work item instance is updated with that balanced queue.
					lQId = lLoadStatus;
					lNewQId = lQId;
					// Updating the Queue Id in Workitem instance table
					lReturnValue = UpdateWorkItemInstance(lQId, mTaskId);
					if (mLog.isDebugEnabled())
						mLog.debug("doQ2QRouting : UpdateWorkItemInstance : lReturnValue :" + lReturnValue);
				} catch (WFEngException wffe) {
					return -1;

				} catch (Exception general) {
					mLog.fatal("doQ2QRouting : Error in Load Balancing", general);
					return -1;
				}
			} // Finished if(lQId != 0)

			else if (lSendToUser != null && lSendToUser.trim().length() != 0) // 2.
																				// User
			{
				try {
					lReturnQ = findQ(mTaskId, lSendToUser.trim(), mPreviousQId);
				} catch (WFEngException wfee) {
					mLog.fatal("doQ2QRouting : Error in getSendToUser", wfee);
					return -1;
				} catch (Exception general) {
					mLog.fatal("doQ2QRouting : Error in getSendToUser", general);
					return -1;
				}
				lQId = lReturnQ;
				lNewQId = lReturnQ;
				if (mLog.isDebugEnabled())
					mLog.debug("doQ2QRouting : Qid for SendtoUser = " + lQId);
			} else if (lSendToUserAttribute != null && lSendToUserAttribute.trim().length() != 0) // 3.
																									// Attribute
			{
				// Attribute details are loaded at most once per instance, so later routes reuse
				// the values cached on the first call.
				if (mIsAttributeDetailsPopulated == false) {
					if (mLog.isDebugEnabled())
						mLog.debug("doQ2QRouting : Populating Attribute Details");
					getAllAttributeDetails();
					mIsAttributeDetailsPopulated = true;
				}

				if (mLog.isDebugEnabled())
					mLog.debug("doQ2QRouting : lSendToUserAttribute" + lSendToUserAttribute);
				lAttrEntity = getAttributeEntity(lSendToUserAttribute);
				try {
					lReturnQ = findQ(mTaskId, lAttrEntity.getAttributeValue(), mPreviousQId);
					lQId = lReturnQ;
					lNewQId = lReturnQ;
				} catch (Exception exp) {
					mLog.fatal("doQ2QRouting : lSendToUserAttribute" + lSendToUserAttribute, exp);
					mLog.fatal("doQ2QRouting : Error in getAttribute", exp);
					return -1;
				}
			} // finished else if(lSendToUserAttribute)
			else {
				if (mLog.isDebugEnabled())
					mLog.debug("doQ2QRouting : leaving : Move to Next Stage");

				return 2;
			}

			if (mLog.isDebugEnabled())
				mLog.debug("doQ2QRouting : lQId :::" + lQId + " mPreviousQId :::" + mPreviousQId);

			// Making the entry in auditTrail table
			if (mLog.isDebugEnabled())
				mLog.debug("taskid= " + mTaskId);

			int retryCount = 0;

			int stagetype = 0;
			try {
				stagetype = getStageType(mTaskId);
			} catch (Exception e) {
				return -1;
			}

			// no audit entries for stage type 6
			if ((stagetype != 6)) {
				if (mLog.isDebugEnabled())
					mLog.debug("making audit entries");
				lAuditEntity.setWorkitemid(mWorkItemId);
				lAuditEntity.setTaskid(mTaskId);
				lAuditEntity.setUseraction("ROUTE");
				lAuditEntity.setInitialTaskid(mTaskId);
				lAuditEntity.setNewTaskid(mTaskId);
				lAuditEntity.setInitialQueueid(mPreviousQId);
				lAuditEntity.setNewQueueid(lQId);
				lAuditEntity.setTaskRuleid(0);
				lAuditEntity.setQueueRuleid(lQRuleId);
				lAuditEntity.setEventSelected(mEventName);
				lAuditEntity.setNewState(mState);
				lAuditEntity.setUserId(mUserId);
				lAuditEntity.setUserDate(mUserDate);
				lAuditEntity.setInitialDate(mQDate);
				lAuditEntity.setSpawned(mSpawn);

				insertAuditTable(lAuditEntity);

				if (mLog.isDebugEnabled())
					mLog.debug("doQ2QRouting : After inserting in Audit Table ");

				lAuditInfo.setWorkitemid(mWorkItemId);
				lAuditInfo.setItemTypeId(mItemTypeId);
				lAuditInfo.setProductId(mProductId);
				lAuditInfo.setOperationId(mOperationId);
				lAuditInfo.setInitialTaskid(mTaskId);
				lAuditInfo.setNewTaskid(mTaskId);
				lAuditInfo.setInitialQueueid(mPreviousQId);
				lAuditInfo.setNewQueueid(lQId);
				lAuditInfo.setUserId(mUserId);
				lAuditInfo.setUserDate(mUserDate);
				lAuditInfo.setInitialDate(mQDate);
				lAuditInfo.setSpawned(mSpawn);
				lAuditInfo.setApplicationId(mApplicationId);
				lAuditInfo.setSourceCode(mSourceCode);
				lAuditInfo.setTsTaskIntroduceTime(this.mStageIntroTime);
				// send the audit info to the daemon with a zero retry count
				try {
					int lRetryCount = 0;

					lAuditInfo.setRetryCount(lRetryCount);
					AsyncFactory.getInstance(mConn, mAppSchema).sendRequestToDaemon(lAuditInfo);
				} catch (OWFatalException e) {
					mLog.fatal("Exception: " + e);
				} catch (Exception e) {
					mLog.fatal("Exception: ", e);
				}
				if (mLog.isDebugEnabled())
					mLog.debug("doQ2QRouting: After inserting in Audit Info");
			}
		} else {
			return -1;
		}

		// record the next queue and task details

		mALNextQueue.add(new Integer(lNewQId));
		mALProcessTaskId.add(new Integer(mProcessId));
		mALProcessToId.add(new Integer(mProcessId));
		mALNextTaskSync.add(new Integer(getSyncFlag(new Integer(mTaskId))));
		mALNextTask.add(new Integer(mTaskId));
		mALNextTaskBlock.add(new Integer(isBlockStage(mTaskId)));
		mALNextTaskDaemon.add(new Integer(isDaemonStage(mTaskId)));

		if (mLog.isDebugEnabled())
			mLog.debug("leaving ");
		return 1;
	} // Finished doQ2QRouting()

	/*
	 * Check whether the previous task Id has been a previous task
	 */
	public int isPrevTask(int pTaskId) {
		int lCtr = 0;
		int lCountTaskId = 0;

		if (mLog.isDebugEnabled())
			mLog.debug("Entered isPrevTask : for workitemid ::" + mWorkItemId.toString() + " TaskID ::" + mTaskId
					+ " ItemTypeID ::" + mItemTypeId);

		if (mLog.isDebugEnabled())
			mLog.debug("isPrevTask : pTaskId = " + pTaskId + " mCountPrevTask :" + mALPrevTask.size());

		// Linear scan of the tasks already visited. Returns 1 on the first match and 0 otherwise,
		// including when the list is empty.
		while (lCtr < mALPrevTask.size()) {
			if (mLog.isDebugEnabled())
				mLog.debug(
						"isPrevtask :(mPrevTask.get(lCtr)).intValue() =" + ((Integer) mALPrevTask.get(lCtr)).intValue());
			if (((Integer) mALPrevTask.get(lCtr)).intValue() == pTaskId) {
				lCountTaskId = 1;
				break;
			}
			lCtr++;
		}
		if (mLog.isDebugEnabled())
			mLog.debug("isPrevTask : Leaving lCountTaskId = " + lCountTaskId);
		return lCountTaskId;
	}

	/*
	 * Returns the conditions of the rule from the cache, or null if the rule
	 * validity has expired.
	 */
	public ArrayList PopulateCondition(int pRuleId) {
		ArrayList lALCondition = null;
		int lExpired = 0;
		CacheTableAccessor lCACondition = new CacheTableAccessor();
		CacheTableAccessor lCARuleValidity = new CacheTableAccessor();
		Rule_Validity_Entity lRuleValidity = null;

		if (mLog.isDebugEnabled())
			mLog.debug("PopulateCondition : cache Build : Ruleid = " + pRuleId);
		RuleProcess_PrimaryKey lRuleProcess_PrimaryKey = new RuleProcess_PrimaryKey(pRuleId, mProcessId);

		lRuleValidity = (Rule_Validity_Entity) lCARuleValidity.getRowFromCacheWithDelay(lRuleProcess_PrimaryKey,
				"ow_rule_validity");
		if (mLog.isDebugEnabled())
			mLog.debug("PopulateCondition : After Cache Call lRuleValidity :" + lRuleValidity);

		// The validity row is read through the delayed cache call. A null result would throw here,
		// because no null check comes first.
		if (lRuleValidity.getExpired() == 1) {
			mLog.fatal("PopulateCondition : Rule Validity expired");
			// An expired rule yields null, which the Q2Q loop treats as a rule with no conditions.
			return null;
		}
		lRuleProcess_PrimaryKey = new RuleProcess_PrimaryKey(pRuleId, mProcessId);

		lALCondition = (ArrayList) lCACondition.getRowFromCache(lRuleProcess_PrimaryKey, "ow_condition");

		if (mLog.isDebugEnabled())
			mLog.debug("PopulateCondition : Completed for RuleId :" + pRuleId);

		return lALCondition;
	}
}
