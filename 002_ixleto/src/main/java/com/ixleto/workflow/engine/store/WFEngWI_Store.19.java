package com.ixleto.workflow.engine.store;

import com.ixleto.iwapp.ext.store.IMasterAPI;
import com.ixleto.iwapp.ext.store.MasterAPIFactory;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.api.WorkflowClient;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.engine.exception.WFEngException;
import com.ixleto.workflow.engine.exception.WFEngSQLException;
import com.ixleto.workflow.entity.NextTask_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.Queue_Entity;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.store.Product_Store;
import com.ixleto.workflow.store.Queue_Store;
import com.ixleto.workflow.store.Task_Store;
import com.ixleto.workflow.store.WorkItem_Store;
import com.ixleto.workflow.tools.IWFArchiver;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class WFEngWI_Store extends WFEngBase_Store {

	public static WFLogger mLog = WFLogger.getInstance(WFEngWI_Store.class.getName());

	private Product_Store mProduct_Store =null;
	private WorkItem_Store mWorkItem_Store = null;

	/**
	 * Routes a work item through engine processing and returns a map for the screen and the
	 * destination. The keys are ReturnValue, ItemTypeId, AttributesHM, IsProductTableHitFlag,
	 * NextTask, AUDITINFOENTITYLIST and CLIENTENTITYLIST. An OWFatalException is passed on
	 * unchanged. Any other exception is logged and replaced by a new OWFatalException without a
	 * message.
	 */
	public HashMap routeWorkItem(Connection pConn,
			Client_Entity owClient,
			int lWorkItemLockStatus,
			boolean pCacheFlag) throws OWFatalException,OWException
			{

		// This starts at -1, so a missing ReturnValue in the inner map is treated the same as an
		// engine failure.
		int retValue = -1;
		HashMap lResultMap = null;

		HashMap lHMSyncDetails = null;

		HashMap lInnerMap = null;
		Integer lIntRetVal = null;
		ArrayList lDaemonWFEntityList = null;
		ArrayList lClientEntityList = null;
		ArrayList lAuditInfoEntityList = null;

		ArrayList lALNextTask = null;
		ArrayList lALNextTaskSync = null;
		ArrayList lALNextQueue = null;
		ArrayList lALProcessToId = null;
		ArrayList lALNextTaskBlock = null;
		ArrayList lNextTaskEntityList = null;

		HashMap lHMAttributes = null;
		HashMap lReturnMap = null;
		Integer lIsProductTableHitFlag = null;
		Integer lDestStageSyncFlag = null;
		Integer lDestStageBlockFlag = null;

		BigDecimal lWorkItemId = null;
		Integer lItemTypeId = null;
		String lUserId = null;
		CacheTableAccessor ca = null;

		NextTask_Entity lNextTaskDetails = null;
		Task_Entity lTaskEntity_forUnlockWI = null;

		WorkItem_Store lWorkItemStore = null;

		int lAppId = 0;
		WorkflowClient lWorkflowClient = null;

		Product_Entity lProductEntity = null;
		Queue_Entity lQueueEntityMaster = null;
		Task_Entity lTaskEntityMaster = null;

		MasterAPIFactory lMasterAPIFactory = null;
		IMasterAPI lMasterDataAPI = null;
		WorkitemObject lWorkitemObject = null;
		String lUpdateMasterAtQueue = null;
		String lUpdateMasterSyncAtQueue = null;
		String lUpdateMasterAtTask = null;
		String lUpdateMasterSyncAtTask = null;

		boolean isAllowUpdateMaster = false;


		try
		{

			//...Get the cache accessor object ...//
			ca  = new CacheTableAccessor();

			if(mLog.isDebugEnabled())
			{
				mLog.debug("AppNAme:"+owClient.getApplicationName());
			}

			// The cached value is unboxed into an int, so a missing application label raises an
			// exception here. The generic catch turns it into an OWFatalException.
			lAppId = (Integer) ca.getRowFromCache(owClient.getApplicationName(),"application_id_label");

			//...Call the engine processing method...//
			lResultMap = engineProcessing(owClient, pConn, pCacheFlag);
			if(mLog.isDebugEnabled())
			{
				mLog.debug("######Inside routeWorkItem, lResultMap : "+lResultMap);
			}
			//...Get all details that is required for sync process ...//
			lHMSyncDetails = (HashMap) lResultMap.get("DESTSYNCDETAILSMAP");

			//...Get innerMap which contains details that is esential for the client...//
			lInnerMap = (HashMap) lResultMap.get("INNERMAP");

			// An empty or missing inner map means engine processing produced nothing usable, and
			// the else branch fails the call.
			if(lInnerMap != null && !lInnerMap.isEmpty())
			{
				lClientEntityList = (ArrayList) lInnerMap.get("CLIENTENTITYLIST");
				lAuditInfoEntityList = (ArrayList) lInnerMap.get("AUDITINFOENTITYLIST");

				lIntRetVal = (Integer) lInnerMap.get("ReturnValue");

				if(lIntRetVal != null)
				{
					retValue = lIntRetVal.intValue();
				}

				if(retValue == -1)
					throw new OWFatalException("Error in engineProcessing");

				//...Get the required details from the lHMSyncDetails...//
				lWorkItemId = (BigDecimal) lHMSyncDetails.get("WorkItemId");
				lItemTypeId    = ((Integer) lHMSyncDetails.get("ItemTypeId")).intValue();
				lUserId        = (String) lHMSyncDetails.get("UserId");
				lDestStageSyncFlag = ((Integer) lHMSyncDetails.get("DestStageSyncFlag")).intValue();
				lALNextTask	      =	(ArrayList) lHMSyncDetails.get("NextTask");
				lALNextTaskSync   = (ArrayList) lHMSyncDetails.get("NextTaskSync");
				lALNextQueue      = (ArrayList) lHMSyncDetails.get("NextQueue");
				lALProcessToId    = (ArrayList) lHMSyncDetails.get("ProcessToId");
				lIsProductTableHitFlag = ((Integer) lHMSyncDetails.get("IsProductTableHitFlag")).intValue();
				lHMAttributes = (HashMap)  lHMSyncDetails.get("AttributesHM");
				lDestStageBlockFlag = ((Integer) lHMSyncDetails.get("DestStageBlockFlag")).intValue();
				lALNextTaskBlock = (ArrayList) lHMSyncDetails.get("NextTaskBlock");
				lNextTaskEntityList = new ArrayList();

				// Entries whose queue id is -1 are left out, so lNextTaskEntityList can be shorter
				// than lALNextTask. Later loops use only the filtered list.
				for(int i=0;i < lALNextTask.size(); i++)
				{
					lNextTaskDetails = new NextTask_Entity();
					int lQId = ((Integer) lALNextQueue.get(i)).intValue();
					if(lQId!= -1)
					{
						//...Fill lNextTaskDetails for the next task...//
						lNextTaskDetails.setQueueId(lQId);
						lNextTaskDetails.setTaskId(((Integer) lALNextTask.get(i)).intValue());
						lNextTaskDetails.setProcessId(((Integer)lALProcessToId.get(i)).intValue());
						lNextTaskDetails.setSycStatus(((Integer)lALNextTaskSync.get(i)).intValue() == 1 ? true : false);
						lNextTaskDetails.setBlockStatus(((Integer)lALNextTaskBlock.get(i)).intValue() == 1 ? true : false);
						// Only non-sync next tasks get a transition type. Sync entries keep
						// whatever default NextTask_Entity holds.
						if(!lNextTaskDetails.isSyc())
						{
							//...Get the task details to read its transition type...//
							Task_Entity lTaskEntity = null;
							Task_Store lTaskStore = new Task_Store();
							lTaskEntity =(Task_Entity)lTaskStore.getTaskEntity(lNextTaskDetails.getProcessId(),lNextTaskDetails.getTaskId());

							lNextTaskDetails.setTransType(lTaskEntity.getTransitionType());
						}

						lNextTaskEntityList.add(lNextTaskDetails);
					}
				}

				lReturnMap = new HashMap();

				//...Get only required details for screen and destination ...//
				lReturnMap.put("ReturnValue",lIntRetVal);
				lReturnMap.put("ItemTypeId",lHMSyncDetails.get("ItemTypeId"));
				lReturnMap.put("AttributesHM",lHMAttributes);
				lReturnMap.put("IsProductTableHitFlag",lHMSyncDetails.get("IsProductTableHitFlag"));
				lReturnMap.put("NextTask",lNextTaskEntityList);
				lReturnMap.put("AUDITINFOENTITYLIST",lAuditInfoEntityList);
				lReturnMap.put("CLIENTENTITYLIST",lClientEntityList);

				lWorkflowClient = new WorkflowClient();
				lWorkitemObject = new WorkitemObject();
				lMasterDataAPI  = MasterAPIFactory.getInstance().getMasterAPI();

				// Product lookup order is item type id first, then product id with operation id,
				// then product id alone. A zero id means that key is absent.
				if(owClient.getItemTypeId() != 0)
				{
					lProductEntity = getProductEntity(owClient.getItemTypeId());
				}
				else if(owClient.getOperationId() != 0)
				{
					lProductEntity = getProductEntity(owClient.getProductId(),owClient.getOperationId());
				}
				else
				{
					lProductEntity = getProductEntity(owClient.getProductId());
				}


				lWorkitemObject.setReferenceNumber(owClient.getReferenceNumber());
				lWorkitemObject.setWId(owClient.getWorkItemId());
				// The resolved product entity supplies the item type, parent product and
				// operation, not the client's raw ids.
				lWorkitemObject.setItemTypeId(lProductEntity.getProductId());
				lWorkitemObject.setProductId(lProductEntity.getParentProductId());
				lWorkitemObject.setOperationId(lProductEntity.getOperationId());
				lWorkitemObject.setUser(lUserId);

				for(int i=0;i < lNextTaskEntityList.size(); i++)
				{
					lNextTaskDetails =  (NextTask_Entity)lNextTaskEntityList.get(i);

					Queue_Store lQueueStore = new Queue_Store();
					lQueueEntityMaster = (Queue_Entity)lQueueStore.getQueueEntity(lNextTaskDetails.getProcessId(),lNextTaskDetails.getQueueId());

					if(mLog.isDebugEnabled())mLog.debug("lQueueEntityMaster : "+lQueueEntityMaster);

					lUpdateMasterAtQueue = lQueueEntityMaster.isUpdateMaster();
					lUpdateMasterSyncAtQueue = lQueueEntityMaster.isUpdateMasterSync();

					Task_Store lTaskStore = new Task_Store();
					lTaskEntityMaster = (Task_Entity)lTaskStore.getTaskEntity(lNextTaskDetails.getProcessId(),lNextTaskDetails.getTaskId());

					if(mLog.isDebugEnabled())mLog.debug("lTaskEntityMaster : "+lTaskEntityMaster);

					lUpdateMasterAtTask = lTaskEntityMaster.isUpdateMaster();
					lUpdateMasterSyncAtTask = lTaskEntityMaster.isUpdateMasterSync();

					// The master update is allowed when either the queue or the task has both
					// flags set to "Y". The flag is never reset inside the loop, so one qualifying
					// next task is enough for all of them. Comparing with "Y".equals means a null
					// flag counts as not set.
					if("Y".equals(lUpdateMasterAtQueue) && "Y".equals(lUpdateMasterSyncAtQueue))
					{
						isAllowUpdateMaster = true;
					}
					else if("Y".equals(lUpdateMasterAtTask) && "Y".equals(lUpdateMasterSyncAtTask))
					{
						isAllowUpdateMaster = true;
					}
					
					// Either entity having a transaction status triggers the write, but the value
					// written is always the task's. It may therefore be null when only the queue
					// has one. With several next tasks, each write goes to the same work item and
					// the last one remains.
					if(lQueueEntityMaster.getTxnStatus() != null || lTaskEntityMaster.getTxnStatus() != null)
					{
						mWorkItem_Store = new  WorkItem_Store();
						mWorkItem_Store.setConnection(pConn);
						mWorkItem_Store.updateOWWorkItemForOperationStatus(lWorkitemObject.getWId(), lTaskEntityMaster.getTxnStatus());
					}
				}


				if(mLog.isDebugEnabled())	mLog.debug("isAllowUpdateMaster : "+isAllowUpdateMaster+" :: lWorkitemObject = "+lWorkitemObject);

				// The master data is written at most once, after every next task has been checked.
				// It uses the caller's connection.
				if(isAllowUpdateMaster)
				{
					lMasterDataAPI.insOrUpdMasterData(lWorkitemObject,pConn);
				}

				return lReturnMap;
			}
			else
			{
				throw new OWFatalException("Error in engineProcessing");
			}
		}
		catch(OWFatalException owfe)
		{
			throw owfe;
		}
		catch(Exception e)
		{

			mLog.fatal("Exception in ",e);
			throw new OWFatalException();
		}
			}

	/**
	 * This method inserts or updates values in the WorkItem_Instance table as per Parameters..
	 * @param pOldTaskId
	 * @param pNewTaskId
	 * @param pNewTaskType
	 * @param pNewQId
	 * @param isInsert
	 * @throws WFEngSQLException
	 * @throws WFEngException
	 */
	private int insertUpdateWorkitemInstance  (int pOldTaskId,int pNewTaskId,int pNewTaskType, int pNewQId,boolean isInsert) throws WFEngSQLException,WFEngException
					{
		PreparedStatement lPreparedStatement = null;
		StringBuffer lSqlQuery = null;
		int lStatus = 0;

		try
		{
			//...Check if output type is to get task queue only , if its then do not update database...//
			if (!mGetTaskQueueOnly)
			{
				lSqlQuery = new StringBuffer();

				// Task type 2 gives status 1 and every other type gives 0. Both the insert and the
				// update write this status.
				if ( pNewTaskType == 2 )
				{
					lStatus = 1;
				}
				else
				{
					lStatus = 0;
				}
				
				if(mLog.isDebugEnabled())mLog.debug("countryCode : "+countryCode+" , entityId : "+entityId+" , branchCode : "+branchCode);
				//...If condition to insert row in WorkItem_Instance table...//
				if ( isInsert )
				{
					//...Append SQL Query...//
                	lSqlQuery.append("INSERT INTO ");
            		lSqlQuery.append(getSchemaName()).append("OW_WORKITEM_INSTANCE");
            		lSqlQuery.append("(WORKITEMID,TASKID,QUEUEID,USERDATE,PROCESSID,STATUS,QUEUEDATE,ITEMTYPEID,TASKINTRODATE,TASKINTROUSER,BUSINESSDATE,SOURCECODE,QUEUE_BUSINESSDATE,COUNTRY_ISO_CODE,BRANCH_CODE,ENTITY_CODE,LOCATION_CODE,USERID,OPERATION_ID,WORKITEMPRIORITY,PARENTWORKITEMID,CHANNEL,MLC)");
                    lSqlQuery.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

                    if ( mLog.isDebugEnabled() )	mLog.debug("SQL Query : "+lSqlQuery.toString());

                    //...Prepare Statement...//
                    lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
	                       
                    // Parameters are bound out of order. Item type (8), operation id (19) and
                    // priority (20) are set in the branch below. All 23 placeholders must be bound
                    // before the execute.
                    lPreparedStatement.setString (1,mWorkItemId.toString());
                    lPreparedStatement.setInt (2,pNewTaskId);
                    lPreparedStatement.setInt (3,pNewQId);
                    lPreparedStatement.setTimestamp(4,mUserDate);
                    lPreparedStatement.setInt (5,mNewProcessToId);
                    lPreparedStatement.setInt (6,lStatus);
                    lPreparedStatement.setTimestamp(7,mUserDate);
                    lPreparedStatement.setTimestamp(9,mUserDate);
                    lPreparedStatement.setString (10,mUserId);
                    
                    // A null business date is bound as SQL NULL. BUSINESSDATE and
                    // QUEUE_BUSINESSDATE always receive the same value.
                    if( mBusinessDate != null) 
                    {
                    	lPreparedStatement.setDate(11, new java.sql.Date(mBusinessDate.getTime()));
                    }
                    else
                    {
                    	lPreparedStatement.setNull(11, java.sql.Types.DATE);
                    }
                   
                    lPreparedStatement.setString (12,mSourceCode);
                    
                    
                    if( mBusinessDate != null) 
                    {
                    	lPreparedStatement.setDate(13, new java.sql.Date(mBusinessDate.getTime()));
                    }
                    else
                    {
                    	lPreparedStatement.setNull(13, java.sql.Types.DATE);
                    }
                    
                    lPreparedStatement.setString(14,countryCode);
                    lPreparedStatement.setString(15,branchCode);
                    lPreparedStatement.setString(16,entityId);
                    lPreparedStatement.setString(17,locationCode);
                    lPreparedStatement.setString(18,mUserId);
                    
                    // With no operation id the product id is stored as the item type. Otherwise
                    // the parent product and operation are taken from mItemTypeId's product
                    // entity.
                    if(mOperationId == 0)
                    { 
                    
                    	lPreparedStatement.setInt(8,mProductId);
                    	lPreparedStatement.setInt(19,0);   //...Operation Id...//
                    	lPreparedStatement.setInt(20,mNewPriority);
                    }
                    else
                    {
                    	Product_Entity lProduct_Entity      = new Product_Entity();
                    	lProduct_Entity = getProductEntity(mItemTypeId);  

                    	// These assignments overwrite the instance fields, so later code in this
                    	// object sees the resolved parent product and operation ids.
                    	mProductId   = lProduct_Entity.getParentProductId();
                    	mOperationId = lProduct_Entity.getOperationId();

                    	lPreparedStatement.setInt(8,lProduct_Entity.getParentProductId());
                    	lPreparedStatement.setInt(19,lProduct_Entity.getOperationId());   //...Operation Id...//
                    	lPreparedStatement.setInt(20,mNewPriority);
                    }

                    lPreparedStatement.setBigDecimal(21,mParentWorkItemId);
                    lPreparedStatement.setString(22, mChannel);
                    lPreparedStatement.setString(23, mMlc);

                    lPreparedStatement.executeUpdate();

				}
				//...else condition to update row in WorkItem_Instance table...//
				else
				{
					
					int rowCount = 0;
					
					//...Append SQL Query...//
					lSqlQuery.append("UPDATE ").append(getSchemaName()).append("OW_WORKITEM_INSTANCE");
					lSqlQuery.append(" SET ");
					lSqlQuery.append("QUEUEID = ? , TASKID = ?, USERID = ? , QUEUEDATE = ?, USERDATE = ?,");
					lSqlQuery.append(" EXPECTED_QUEUE_COMPLETION = null,escalation_level=0,ESCALATION_DEADLINE=null,");
					lSqlQuery.append(" BUSINESSDATE = ?, SOURCECODE = ?, QUEUE_BUSINESSDATE = ?, TASKINTRODATE = ?, TASKINTROUSER = ?, STATUS = ? ,WORKITEMPRIORITY=?");
					
					// When no user is assigned, the three assignment columns are cleared with
					// literal nulls and have no placeholders. The WHERE parameters then sit at 13
					// and 14 instead of 16 and 17. The SQL text and the binding branch below must
					// stay in step.
					if(mAssignedUserId==null)
					{

						lSqlQuery.append(" ,ASSIGNED_USER_ID = null ");
						lSqlQuery.append(" ,ASSIGNED_BY_USER = null ");
						lSqlQuery.append(" ,ASSIGNING_DATE = null ");

					}
					else
					{
						lSqlQuery.append(" ,ASSIGNED_USER_ID = ? ");
						lSqlQuery.append(" ,ASSIGNED_BY_USER = ? ");
						lSqlQuery.append(" ,ASSIGNING_DATE = ? ");
					}
					
					// The row is found by the old task id, while TASKID itself is set to the new
					// one.
					lSqlQuery.append(" where WorkItemId = ? AND TASKID = ? ");
					
					

					if ( mLog.isDebugEnabled() )	mLog.debug("SQL Query : "+lSqlQuery.toString());

					lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			
					lPreparedStatement.setInt (1,pNewQId);
					lPreparedStatement.setInt (2,pNewTaskId);
					lPreparedStatement.setString (3,mUserId);
					lPreparedStatement.setTimestamp(4,mUserDate);
					lPreparedStatement.setTimestamp(5,mUserDate);
					
					if(mBusinessDate != null)
					{
						lPreparedStatement.setDate(6,new java.sql.Date(mBusinessDate.getTime()));
					} 
					else 
					{
						lPreparedStatement.setNull(6, java.sql.Types.DATE);
					}
					
					lPreparedStatement.setString (7,mSourceCode);
					
					if( mBusinessDate != null) 
					{
						lPreparedStatement.setDate(8, new java.sql.Date(mBusinessDate.getTime()));
					} 
					else
					{
						lPreparedStatement.setNull(8, java.sql.Types.DATE);
					}

					lPreparedStatement.setTimestamp(9,mUserDate);
					lPreparedStatement.setString (10,mUserId);
					lPreparedStatement.setInt (11,lStatus);
					lPreparedStatement.setInt (12,mNewPriority);
					
					if(mAssignedUserId==null)
					{
						lPreparedStatement.setString (13,mWorkItemId.toString());
						lPreparedStatement.setInt (14,pOldTaskId);
					}
					else
					{
						lPreparedStatement.setString (13,mAssignedUserId);
						lPreparedStatement.setString (14,mUserId);
						lPreparedStatement.setTimestamp(15,mUserDate);
						lPreparedStatement.setString (16,mWorkItemId.toString());
						lPreparedStatement.setInt (17,pOldTaskId);
					}
					

					//...Get the count of rows that has been updated...//
					rowCount = lPreparedStatement.executeUpdate();
					if ( mLog.isDebugEnabled() )	mLog.debug(rowCount+"row have been updated in OW_WORKITEM_INSTANCE ");
				}	
			}
		}
		catch(SQLException sql)
		{
			mLog.fatal("insertUpdateWorkitemInstance: ORACLE ERROR ",sql );
			throw new  WFEngSQLException( "insertUpdateWorkitemInstance:DATABASE ERROR :" );
		}
		catch (Exception e)
		{

			mLog.fatal("insertUpdateWorkitemInstance : " , e);
			throw new  WFEngSQLException( "insertUpdateWorkitemInstance:DATABASE ERROR :" );
		}
		//...Finally block to close prepared statement...//
		finally
		{
			// A failure while closing the statement is logged only, so it never hides the outcome
			// of the write.
			try
			{
				if ( lPreparedStatement != null )
					lPreparedStatement.close();
			}
			catch ( Exception e )
			{
				mLog.fatal("insertWorkItemInstance ERROR while closing the Statement ",e );
			}
		}

		return 1;
					}

	/**
	 * This method calls the class specified in OW Property file for archiving
	 * @param pWorkItemId
	 * @param hashArchive
	 * @param pConn
	 */
	private void archiveOthers ( BigDecimal pWorkItemId, HashMap hashArchive, Connection pConn) throws OWFatalException
	{
		String lClassName = "";
		IWFArchiver lIWFArchiver = null;

		try
		{
			//...Get class name from property file...//
			lClassName = PropertiesReader.getProperty ("NON_BPS_ARCHIVER");

			if ( mLog.isDebugEnabled() ) mLog.debug("Archiver ClassName : "+ lClassName);

			//...check if classname is null or blank and calls the appropriate class...//
			if (( lClassName != null ) && ( !"".equals(lClassName)))
			{
				lIWFArchiver = (IWFArchiver)Class.forName(lClassName).newInstance();
				lIWFArchiver.doArchive(pWorkItemId,hashArchive, pConn );

				if ( mLog.isDebugEnabled() )	mLog.debug("After calling doArchive() method");
			}
		}
		catch(OWFatalException owf)
		{
			throw owf;
		}
		catch( Exception e )
		{

			mLog.fatal ("Exception while calling Archiver.doArchive() ",e );
			throw new OWFatalException ("OW-99999");
		}
	}

	/**
	 * Each call creates a new Product_Store and replaces the field, so no store state carries over
	 * between lookups.
	 */
	private Product_Entity getProductEntity(int pItemtypeId)
	{
		mProduct_Store = new Product_Store();

		return (Product_Entity)mProduct_Store.getProductEntity(pItemtypeId);

	}

	private Product_Entity getProductEntity(int pProductId,int pOperationId)
	{
		mProduct_Store = new Product_Store();

		return (Product_Entity)mProduct_Store.getProductEntity(pProductId,pOperationId);

	}
	

	
}
