package com.ixleto.workflow.engine.store;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.engine.exception.WFEngException;
import com.ixleto.workflow.engine.exception.WFEngInvalidDataException;
import com.ixleto.workflow.engine.exception.WFEngSQLException;
import com.ixleto.workflow.entity.Attribute_Entity;
import com.ixleto.workflow.entity.AuditTrail_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.Split_Node_Entity;
import com.ixleto.workflow.entity.Task_Item_Route_Entity;
import com.ixleto.workflow.primaryKey.TaskProcessRule_PrimaryKey;
import com.ixleto.workflow.primaryKey.Task_Process_Product_Operation_PrimaryKey;
import com.ixleto.workflow.tools.WFLocaleCollator;
import com.ixleto.workflow.tools.WFLogger;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Store layer that turns rule conditions and routing rows into the next-task lists
 * (mALProcessTaskId, mALNextTask and the rest) inherited from WFEngBase_Store.
 */
public abstract class WFEngWI_Store extends WFEngBase_Store
{

	public static WFLogger mLog =WFLogger
	.getInstance(WFEngWI_Store.class.getName());

	/**
	 * Process id to locale string, shared by every instance and filled lazily in
	 * EvaluateExpression; entries are never removed, so a changed locale for a process is not
	 * picked up while the class stays loaded.
	 */
	private static HashMap mLocaleMap = new HashMap();

	/**
	 * Returns 1 when the condition holds and -1 otherwise. Field type 1 compares strings with the
	 * process locale, types 3 and 6 use String.compareTo on the raw values, and any other type is
	 * parsed as double.
	 */
	public int EvaluateExpression(Attribute_Entity pLhsAttributeEntity,
			Attribute_Entity pRhsAttributeEntity, int pOperator)
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Entering EvaluateExpression  ");
		}
		WFLocaleCollator wfLocaleCollator = null;
		String lsLocale = null;

		int lResult = -1;
		Attribute_Entity lLhsAttributeEntity = pLhsAttributeEntity;
		Attribute_Entity lRhsAttributeEntity = pRhsAttributeEntity;

		int lLType = lLhsAttributeEntity.getFieldType();

		if (mLog.isDebugEnabled())
		{
			mLog.debug("EvaluateExpression : FieldTYpe =" + lLType
					+ " Operator =" + pOperator);
		}

		if (mLog.isDebugEnabled())
		{
			mLog.debug("EvaluateExpression : pLhsAttributeEntity ="
					+ pLhsAttributeEntity + " pRhsAttributeEntity ="
					+ pRhsAttributeEntity);
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug(".." + lLhsAttributeEntity.getAttributeValue() + ".."
					+ lRhsAttributeEntity.getAttributeValue() + ".");
		}

		// A null left value is true only for operators 1, 2, 5 and 7; every other operator,
		// including 6, gives -1 here, before any type handling.
		if (lLhsAttributeEntity.getAttributeValue() == null)
		{

			switch (pOperator)
			{
			case 1: // <
			case 2: // <=
			case 5:
			case 7: // !=
				lResult = 1;
				break;
			case 0:// ">"
				break;
			case 8: // In
				break;
			case 9: // Not In
				break;
			} //end of switch

			if (mLog.isDebugEnabled())
			{
				mLog.debug("leaving EvaluateExpression lResult" + lResult);
			}
			return lResult;
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug("LType = " + lLType);
		}
		if (lLType == 1)
		{
			// comparing String

			if (mLog.isDebugEnabled())
			{
				mLog.debug("Inside String");
			}
			// Looked up per process so that a collator can be built from the cached locale without
			// another getLocale call.
			lsLocale = (String) mLocaleMap.get(new Integer(mProcessId));

			if (mLog.isDebugEnabled())
			{
				mLog.debug("Locale form hashmap -> " + lsLocale);
			}

			if (lsLocale == null)
			{
				if (mLog.isDebugEnabled())
				{
					mLog.debug("Locale = null");
				}
				lsLocale = getLocale(mProcessId);

				if (mLog.isDebugEnabled())
				{
					mLog.debug("Locale = " + lsLocale);
				}

				// A null locale from getLocale is stored as well, yet the get above still returns
				// null, so getLocale runs again on each call for that process.
				mLocaleMap.put(new Integer(mProcessId), lsLocale);
				if (mLog.isDebugEnabled())
				{
					mLog.debug("Put in hashmap");
				}
			}
			// A new collator is built for each string comparison; only the locale string is
			// cached.
			wfLocaleCollator = new WFLocaleCollator(lsLocale);
			if (mLog.isDebugEnabled())
			{
				mLog.debug("initialised WFLocaleCollator");
			}

			switch (pOperator)
			{
			case 0: // ">"
				if (wfLocaleCollator.compare(lLhsAttributeEntity
						.getAttributeValue(), lRhsAttributeEntity
						.getAttributeValue()) > 0)
					lResult = 1;
				break;
			case 1: // "<"
				if (wfLocaleCollator.compare(lLhsAttributeEntity
						.getAttributeValue(), lRhsAttributeEntity
						.getAttributeValue()) < 0)
					lResult = 1;
				break;
			case 2: // "<="
				if (wfLocaleCollator.compare(lLhsAttributeEntity
						.getAttributeValue(), lRhsAttributeEntity
						.getAttributeValue()) <= 0)
					lResult = 1;
				break;
			case 3: // ">="
				if (wfLocaleCollator.compare(lLhsAttributeEntity
						.getAttributeValue(), lRhsAttributeEntity
						.getAttributeValue()) >= 0)
					lResult = 1;
				break;
			case 4: // "="
				if (wfLocaleCollator.equals(lLhsAttributeEntity
						.getAttributeValue(), lRhsAttributeEntity
						.getAttributeValue()))
					lResult = 1;
				break;
			// Operator 6 is true whenever this point is reached, because the null left value
			// already returned.
			case 6: // Not Null
				lResult = 1;
				break;
			case 7: // "!="
				if (wfLocaleCollator.compare(lLhsAttributeEntity
						.getAttributeValue(), lRhsAttributeEntity
						.getAttributeValue()) != 0)
					lResult = 1;
				break;
			case 8: // In
				if (compareIN(lLhsAttributeEntity.getAttributeValue(),
						lRhsAttributeEntity.getAttributeValue(), lLType))
					lResult = 1;
				break;
			case 9: // Not In
				if (compareIN(lLhsAttributeEntity.getAttributeValue(),
						lRhsAttributeEntity.getAttributeValue(), lLType) == false)
					lResult = 1;
				break;
			} //end of switch

			if (mLog.isDebugEnabled())
			{
				mLog.debug("rule checked Operator " + pOperator + "; Result "
						+ lResult);
			}
		}
		else
		{
			//Comparing Date

			if (lLType == 3 || lLType == 6)
			{
				switch (pOperator)
				{
				// Dates are compared as plain strings, so ordering holds only when both values
				// share a format whose text order matches time order.
				case 0: // ">"
					if (lLhsAttributeEntity.getAttributeValue().compareTo(
							lRhsAttributeEntity.getAttributeValue()) > 0)
						lResult = 1;
					break;
				case 1: // "<"
					if (lLhsAttributeEntity.getAttributeValue().compareTo(
							lRhsAttributeEntity.getAttributeValue()) < 0)
						lResult = 1;
					break;
				case 2: // "<="
					if (lLhsAttributeEntity.getAttributeValue().compareTo(
							lRhsAttributeEntity.getAttributeValue()) <= 0)
						lResult = 1;
					break;
				case 3: // ">="
					if (lLhsAttributeEntity.getAttributeValue().compareTo(
							lRhsAttributeEntity.getAttributeValue()) >= 0)
						lResult = 1;
					break;
				case 4: // "="
					if (lLhsAttributeEntity.getAttributeValue().equals(
							lRhsAttributeEntity.getAttributeValue()))
						lResult = 1;
					break;
				case 6: // Not Null
					lResult = 1;
					break;
				case 7: // "!="
					if (lLhsAttributeEntity.getAttributeValue().compareTo(
							lRhsAttributeEntity.getAttributeValue()) != 0)
						lResult = 1;
					break;
				} //end of switch
			} //end of comparing date

			else
			{
				// comparing number
				switch (pOperator)
				{
				// Double.parseDouble throws NumberFormatException on a null or non-numeric value,
				// on either side; that exception leaves this method unhandled.
				case 0: // ">"
					if (Double.parseDouble(lLhsAttributeEntity
							.getAttributeValue()) > Double
							.parseDouble(lRhsAttributeEntity.getAttributeValue()))
						lResult = 1;
					break;
				case 1: // "<"
					if (Double.parseDouble(lLhsAttributeEntity
							.getAttributeValue()) < Double
							.parseDouble(lRhsAttributeEntity.getAttributeValue()))
						lResult = 1;
					break;
				case 2: // "<="
					if (Double.parseDouble(lLhsAttributeEntity
							.getAttributeValue()) <= Double
							.parseDouble(lRhsAttributeEntity.getAttributeValue()))
						lResult = 1;
					break;
				case 3: // ">="
					if (Double.parseDouble(lLhsAttributeEntity
							.getAttributeValue()) >= Double
							.parseDouble(lRhsAttributeEntity.getAttributeValue()))
						lResult = 1;
					break;
				// Exact double equality: "1.0" and "1" match, but values that differ only by
				// rounding do not.
				case 4: // "="
					if (Double.parseDouble(lLhsAttributeEntity
							.getAttributeValue()) == Double
							.parseDouble(lRhsAttributeEntity.getAttributeValue()))
						lResult = 1;
					break;
				case 6: // Not Null
					lResult = 1;
					break;
				case 7: // "!="
					if (Double.parseDouble(lLhsAttributeEntity
							.getAttributeValue()) != Double
							.parseDouble(lRhsAttributeEntity.getAttributeValue()))
						lResult = 1;
					break;
				case 8: // In
					if (compareIN(lLhsAttributeEntity.getAttributeValue(),
							lRhsAttributeEntity.getAttributeValue(), lLType))
						lResult = 1;
					break;
				case 9: // Not In
					if (compareIN(lLhsAttributeEntity.getAttributeValue(),
							lRhsAttributeEntity.getAttributeValue(), lLType) == false)
						lResult = 1;
					break;
				} //end of switch
			} //end of comparing number
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug("leaving EvaluateExpression lResult" + lResult);
		}
		return lResult;
	}

	public void setBeforeEntryQ()
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Entering setBeforeEntryQ  ");
		}
		// All three take the current task and process, so unlocking and the next processing step
		// act on where the item is now.
		mUnLockTaskId = mTaskId;
		mProcessTaskId = mTaskId;
		mProcessToId = mProcessId;
		if (mLog.isDebugEnabled())
		{
			mLog.debug("leaving setBeforeEntryQ : mProcessTaskId= "
					+ mProcessTaskId + " mTaskId =" + mTaskId);
		}
	}

	/**
	 * Returns -1 when the stage type cannot be read or a split rule has no split rows, 10 after a
	 * successful Q2Q route, 1000 when no routing rows exist, 1003 when no rule matched, and 1 once
	 * the next-task lists are filled.
	 */
	public int ExitTaskRuleProcessing() throws WFEngSQLException,
			WFEngException, OWException
	{
		int lQId = 0;
		int lReturnValue = 0;
		int lCtr = 0;
		int lRuleId = 0;
		int lSpawned = 0;
		int lWait = 0;
		int lProcessTaskId = 0;
		int lSplitOnSuccess = 0;
		int lProcessToId = 0;
		// Part of a class.
		int lTaskToId = 0;
		int lStatus = 0;
		int lSplitCtr = 0;
		String lEventName = "";

		ArrayList lALQ2Q_Route_Entity = null;
		ArrayList lALCondition = null;
		ArrayList lALTaskSplit = null;
		AuditTrail_Entity mAuditTrailEntity = null;
		ArrayList lALExitTaskRule = null;
		CacheTableAccessor lCAExitTaskRule = new CacheTableAccessor();

		TaskProcessRule_PrimaryKey lTaskRuleHashKey = null;
		int lRuleType = 0;
		HashMap lTkItemRtHtMap = new HashMap();
		ArrayList laValues = new ArrayList();
		Task_Item_Route_Entity lTkItemRtEntity = null;
		boolean resultset_present = false;

		CacheTableAccessor lCATkRuleSplit = new CacheTableAccessor();
		Product_Entity lProduct_Entity = null;
		Task_Process_Product_Operation_PrimaryKey lTaskProcessProductOperationKey = null;
		// A product id of 0 means it has not been resolved yet; it and the operation id are filled
		// from the item type's product before the cache key is built.
		if(mProductId  == 0){
		    lProduct_Entity = getProductEntity(mItemTypeId);
		    mProductId = lProduct_Entity.getParentProductId();
		    mOperationId = lProduct_Entity.getOperationId();
		}
		lTaskProcessProductOperationKey = new Task_Process_Product_Operation_PrimaryKey(mTaskId,
				mProcessId, mProductId, mOperationId);
		
		if (mLog.isDebugEnabled())
			mLog.debug("ExitTaskRuleProcessing : Entered");
        int stageType;
            try {
                stageType = getStageType(mTaskId);
            } catch (Exception e1) {
                return -1;
            }
            // Q2Q routing is not checked for stage types 6, 2 and 4
            if ((stageType != 6)
                            && (stageType != 2)
                            && (stageType != 4)) {

		if (mLog.isDebugEnabled())
			mLog.debug("Q2Q checks");

		/* checks if Q2Q is defined for the previous queue */
        lReturnValue = isQ2QAllowed(mPreviousQId);

		// Q2Q routing is tried first; only a result of 1 ends the method here, any other result
		// falls through to the rule table.
		if (lReturnValue > 0)
		{
			lReturnValue = doQ2QRouting();
			if (mLog.isDebugEnabled())
			{
				mLog
						.debug("ExitTaskRuleProcessing : After Calling Q2QRouting ReturnValue ="
								+ lReturnValue);
			}

			if (lReturnValue == 1)
				return 10;

		} //end of  if ( lReturnValue > 0 )
            }
		// get all the rules for this Task and item type from the cache

		if (mLog.isDebugEnabled())
			mLog
					.debug("ExitTaskRuleProcessing : Build cache for Task + Item :"
							+ mTaskId + " mItemTypeId " + mItemTypeId);

		try
		{
			lALExitTaskRule = (ArrayList) lCAExitTaskRule.getRowFromCache(
					lTaskProcessProductOperationKey, "v_task_itemtype_route");
			if (lALExitTaskRule == null || lALExitTaskRule.size() == 0
					) 
			{
				if (mLog.isDebugEnabled())
				{
					mLog.debug("ExitTaskRuleProcessing : No rules for itemtype. Getting for 0 id");
				}

				// The second lookup uses product 0 and operation 0, so rows for the exact product
				// and operation take precedence over the generic rows for the task and process.
				lTaskProcessProductOperationKey.setProductId(0);
				lTaskProcessProductOperationKey.setOperationId(0);

				lALExitTaskRule = (ArrayList) lCAExitTaskRule.getRowFromCache(
						lTaskProcessProductOperationKey,
						"v_task_itemtype_route");
				
				if (lALExitTaskRule == null || lALExitTaskRule.size() == 0) 
				{

					mRuleId = 0;
					if (mLog.isDebugEnabled())
						mLog
								.debug("ExitTaskRuleProcessing: NO RECORD FOUND IN THE CACHE ");
					return 1000;
				}
			}

			int iSize = lALExitTaskRule.size();
			for (lCtr = 0; lCtr < iSize; lCtr++)
			{
				lTkItemRtEntity = (Task_Item_Route_Entity) lALExitTaskRule
						.get(lCtr);

				if (mLog.isDebugEnabled())
                {
					mLog.debug("ExitTaskRuleProcessing : Rule " +lCtr+
                                        " -> "+lTkItemRtEntity.toString());
                }
				
				lRuleId = lTkItemRtEntity.getRuleId();
				lSplitOnSuccess = lTkItemRtEntity.getSplitOnSuccess();
				lTaskToId = lTkItemRtEntity.getTaskToId();
				lProcessTaskId = lTkItemRtEntity.getProcessTaskId();
				lProcessToId = lTkItemRtEntity.getProcessToId();
				lSpawned = lTkItemRtEntity.getSpawned();
				lWait = lTkItemRtEntity.getWait();
				lEventName = lTkItemRtEntity.getEvent();
				lRuleType = lTkItemRtEntity.getRuleType();

				if (mLog.isDebugEnabled())
					mLog.debug("ExitTaskRuleProcessing : lRuleId ="
							+ lRuleId + " lProcessTaskId "
							+ lProcessTaskId + " lProcessToId "
							+ lProcessToId + " lTaskToId" + lTaskToId
							+ " lRuleType= " + lRuleType);

				// Rule id 0 is unconditional. Rule type 0 stops at the first matching row, type 1
				// collects every matching row; any other type falls through to PopulateCondition
				// even for rule id 0.
				if (lRuleId == 0)
				{
					lStatus = 1;
					mRuleId = 0;
					laValues.add(lTkItemRtEntity);	

					if (lRuleType == 0)
					{
						break;
					}
					else if (lRuleType == 1)
					{
						continue;
					}
				}

				// Populate the conditions for that rule
				lALCondition = PopulateCondition(lRuleId);

				mRuleId = lRuleId;

				// A rule with no conditions counts as matched.
				if (lALCondition == null || lALCondition.size() == 0)
				{
					lStatus = 1;
					laValues.add(lTkItemRtEntity);

					if (lRuleType == 0)
					{
						break;
					}
					else if (lRuleType == 1)
					{
						continue;
					}
				} //end of if no conditions

				try
				{
					if (mLog.isDebugEnabled())
						mLog.debug("ExitTaskRuleProcessing : Condition Size = "+ lALCondition.size());

					// Only a result of 1 collects the row; any other status simply moves on to the
					// next row.
					lStatus = Evaluate(lALCondition);

					if (mLog.isDebugEnabled())
						mLog.debug("ExitTaskRuleProcessing : After Calling Evaluate :" +lStatus);

					if (lStatus == 1)
					{
						laValues.add(lTkItemRtEntity);
						if (lRuleType == 0)
						{
							break;
						}
						else if (lRuleType == 1)
						{
							continue;
						}
					}
				}
				catch (WFEngInvalidDataException e)
				{
					if (mLog.isDebugEnabled())
						mLog.debug("ExitTaskRuleProcessing : HapMap Does Not Contain the Attribute");
					throw e;
				} 
				catch (Exception e)
				{
					if (mLog.isDebugEnabled())
						mLog.debug("Exception :ExitTaskRuleProcessing : "+ e.toString());
					throw e;
				}

			} // end of rule loop
		}// try
		catch (Exception e)
		{
			mLog.fatal("Error in ExitTaskRuleProcessing", e);
			throw new OWException("ExitTaskRuleProcessing:: Error");
		}
		if (mLog.isDebugEnabled())
			mLog.debug("ExitTaskRuleProcessing : After For lStatus =" + lStatus
					+ " SplitOnSuccess:" + lSplitOnSuccess);

		boolean lDeleteInstance = false;
		boolean lbSpawned = false;
		Task_Item_Route_Entity lMapValues = null;

		// laValues is created non-empty-capable at the start and never null; an empty list means
		// no row matched.
		if (laValues == null || laValues.size() == 0)
		{
			mLog.fatal("ExitTaskRuleProcessing : No Rule Satisfied ");

			return 1003;
		}
		else
		{
			int size = laValues.size();
			for ( int i =0 ; i<size ;i++)
			{
				lMapValues = (Task_Item_Route_Entity)laValues.get(i);

				lRuleId = lMapValues.getRuleId();
				lSplitOnSuccess = lMapValues.getSplitOnSuccess();
				lTaskToId = lMapValues.getTaskToId();
				lProcessTaskId =lMapValues.getProcessTaskId(); 
				lProcessToId = lMapValues.getProcessToId();
				lSpawned = lMapValues.getSpawned();
				lWait = lMapValues.getWait();
				lEventName = lMapValues.getEvent();

				// mSpawn keeps the value of the last collected row once the loop ends.
				mSpawn = lSpawned;

				if (lSplitOnSuccess == 1)
				{
					if (mLog.isDebugEnabled())
						mLog.debug("ExitTaskRuleProcessing : mTaskId "+ mTaskId + "lRuleId " + lRuleId);
	
					// Split rows are keyed by task, process and rule, not by product or operation.
					lTaskRuleHashKey = new TaskProcessRule_PrimaryKey(mTaskId,
							mProcessId, lRuleId);
	
					Split_Node_Entity lSplitNode = null;
					lALTaskSplit = (ArrayList) lCATkRuleSplit
							.getRowFromCacheWithDelay(lTaskRuleHashKey,
									"ow_split_node");
					lSplitCtr = 0;
	
					// Only a null result returns -1; an empty split list adds nothing and the loop
					// goes on.
					if (lALTaskSplit == null)
					{
						if (mLog.isDebugEnabled())
							mLog.debug("ExitTaskRuleProcessing : No Split Defined..");
						return -1;
					}
		
					int taskToId = 0;
					for (; lSplitCtr < lALTaskSplit.size(); lSplitCtr++)
					{
						lSplitNode = (Split_Node_Entity) lALTaskSplit.get(lSplitCtr);
		
						if (mLog.isDebugEnabled())
							mLog.debug("ExitTaskRuleProcessing :ProcessTaskId:" +lSplitNode.getProcessTaskId() 
								+ "ProcessToId:" +lSplitNode.getProcessToId()
								+ "TaskToId:" +lSplitNode.getTaskToId());
		
						// The next-task lists are parallel: every target appends exactly one entry
						// to each list, so the same index refers to the same target in all of
						// them.
						mALProcessTaskId.add(new Integer(lSplitNode.getProcessTaskId()));
						mALProcessToId.add(new Integer(lSplitNode.getProcessToId()));
						taskToId = lSplitNode.getTaskToId();
						mALNextTaskSync.add(new Integer(getSyncFlag(new Integer(taskToId))));
						mALNextTask.add(new Integer(taskToId));
						//Temp Entry
						mALNextQueue.add(new Integer(-1));
						
						// We need to set for all the Tasks if Block and Daemon Flags
		
						mALNextTaskBlock.add(new Integer(isBlockStage(taskToId)));
						mALNextTaskDaemon.add(new Integer(isDaemonStage(taskToId)));
		
					}
				}
				else
				{
					if (mLog.isDebugEnabled())
					{
						mLog.debug("ExittaskRuleProcessing : lProcessTaskId= "+ lProcessTaskId
							+ " lProcessToId =" + lProcessToId + " lTaskToId ="	+ lTaskToId);
					}
					
					mALProcessTaskId.add(new Integer(lProcessTaskId));
					mALProcessToId.add(new Integer(lProcessToId));
	
					// get Sync Flag also
					mALNextTaskSync.add(new Integer(getSyncFlag(new Integer(lTaskToId))));
					mALNextTask.add(new Integer(lTaskToId));
					//Temp Entry
					mALNextQueue.add(new Integer(-1));
		
					// We need to set for all the Tasks if Block and Daemon Flags
					mALNextTaskBlock.add(new Integer(isBlockStage(lTaskToId)));
		
					mALNextTaskDaemon.add(new Integer(isDaemonStage(lTaskToId)));
					lSplitCtr++;
		
				}
		
				// Counts all targets collected so far across every matched row, since the lists
				// are only appended to.
				mTaskCount = mALProcessTaskId.size();
		
				if (mLog.isDebugEnabled())
		
					mLog.debug("ExitTaskRuleProcessing : mTaskCount = "+ mTaskCount);
		
				if (mTaskCount > 0)
					lDeleteInstance = true;
		
			    if (mSpawn != 0)
					lbSpawned = true;
		
			} //end of For
		//end of else -> rule exists
		return 1;
		}
	}
}
