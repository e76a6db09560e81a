package com.ixleto.workflow.engine.store;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.engine.exception.WFEngException;
import com.ixleto.workflow.engine.exception.WFEngSQLException;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.primaryKey.TaskProcessItem_PrimaryKey;
import com.ixleto.workflow.store.Task_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Vector;

public abstract class WFEngWI_Store extends WFEngBase_Store
{
	public static WFLogger mLog = WFLogger.getInstance(WFEngWI_Store.class.getName());

	/**
	 * Steps go in the following query getClientInfo()
	 * Steps for this query
	 * 1.Query The OW_CLIENT Table 
	 * 2.Lock Relevant Rows here 
	 * 3.Update the PROCESSINGDATE in OW_CLIENT
	 * 4.Update the workitem table
	 * 5.return the rows and the workitem ids
	 */
	public Vector getClientInfo(int pBatchSize, String pAppName) throws WFEngSQLException, WFEngException
	{

		Client_Entity lClientEntity = null;
		Vector lVect = new Vector();
		int lRecCount =0;
		ResultSet lResultSet = null;
		PreparedStatement lPreparedStatement = null;
		PreparedStatement lPreparedStatement1=null;
		int updateCount=0;
		Timestamp lTs = null;
		PreparedStatement lPreparedStatement2 = null;
		BigDecimal lWid = null;
		ArrayList lALWorkitemid =new ArrayList();
		Vector lCacheWidVector = new Vector();
		boolean toExecuteBatch=false;
		try
		{
			CalendarFactory lCalendarFactory = new CalendarFactory();
			// One timestamp taken from the database connection is stamped on every OW_CLIENT and
			// OW_WORKITEM row claimed in this call, so all rows of one batch share the same
			// PROCESSINGDATE. If it cannot be read, an empty vector is returned and nothing is
			// locked.
			lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());
			
		}
		catch(Exception e)
		{
			mLog.fatal("getClientInfo : ", e);
			return lCacheWidVector; 
		}

		// Each pass runs the whole select, lock and update sequence. Only a lock conflict (error
		// 54) loops back; any other failure throws, and success returns from inside the loop.
		// After 3 conflicts the empty result vector is returned.
		while ((lRecCount <3))
		{
			try
			{
				if (mLog.isDebugEnabled())
				{
					mLog.debug("getClientInfo : BatchSize : " + pBatchSize);
				}
				StringBuffer lSqlQuery = new StringBuffer();
				
				// Only the UNITED installation also requires an active process (state 0) and an
				// active application (status 1). The state column is qualified here because
				// OW_PROCESS also has one.
				if(PropertiesReader.getProperty("INSTALLATION_TYPE").equalsIgnoreCase("UNITED")){
					
					lSqlQuery.append("select a.workitemid, a.taskid,nvl(a.queueid,0) as Queueid, event, a.state, attributes, id, processed, a.processid, a.userid, queuerouteallowed, a.persist, a.Assigned_User_Id, b.SOURCECODE"); 
					lSqlQuery.append(",b.itemtypeid");
					lSqlQuery.append(" from " + mAppSchema + "OW_CLIENT a, " + mAppSchema + "OW_WORKITEM b , " + mAppSchema + "OW_WORKITEM_INSTANCE c," + mWFSchema + "OW_PROCESS d," + mWFSchema + "OW_APPLICATION e ");
					// The outer joins to OW_WORKITEM_INSTANCE keep client rows that have no
					// instance; the queue test then accepts a matching instance queue or a client
					// row with queue 0 or null.
					lSqlQuery.append(" where PROCESSED = 0  AND a.workitemid = b.workitemid AND a.workitemid = c.workitemid(+) AND a.taskid = c.taskid(+) AND ((a.queueid = c.queueId) or a.queueid = 0 or a.queueid is null) AND b.status = 0");
					lSqlQuery.append(" AND A.PROCESSINGDATE IS NULL ");
					lSqlQuery.append(" AND A.ProcessId = D.ProcessId AND E.ApplicationId=D.ApplicationId AND D.State=0 AND E.Status=1 AND b.workitemid > 0 AND B.PROCESSINGDATE IS NULL ");
					// Higher priority workitems come first, then older client rows by ID, so the
					// setMaxRows cut keeps the most urgent rows.
					lSqlQuery.append(" order by b.PRIORITY DESC, a.ID ASC ");
					lSqlQuery.append(" FOR UPDATE NOWAIT ");
				}
				else{
					
					lSqlQuery.append("select a.workitemid, a.taskid,nvl(a.queueid,0) as Queueid, event, state, attributes, id, processed, a.processid, a.userid, queuerouteallowed, a.persist, a.Assigned_User_Id, b.SOURCECODE"); 
						lSqlQuery.append(",b.itemtypeid");
						lSqlQuery.append(" from " + mAppSchema + "OW_CLIENT a, " + mAppSchema + "OW_WORKITEM b , " + mAppSchema + "OW_WORKITEM_INSTANCE c ");
						lSqlQuery.append(" where PROCESSED = 0  AND a.workitemid = b.workitemid AND a.workitemid = c.workitemid(+) AND a.taskid = c.taskid(+) AND ((a.queueid = c.queueId) or a.queueid = 0 or a.queueid is null) AND b.status = 0 AND B.PROCESSINGDATE IS NULL ");
						lSqlQuery.append(" AND A.PROCESSINGDATE IS NULL AND b.workitemid > 0 order by b.PRIORITY DESC, a.ID ASC FOR UPDATE NOWAIT ");
				}
				
				
				if (mLog.isDebugEnabled())
				{
					mLog.debug("getClientInfo : " + lSqlQuery.toString());
				}

				// setMaxRows caps how many rows are read and locked; with pBatchSize 0 the JDBC
				// driver applies no limit.
				lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());

				// set the BatchSize
				lPreparedStatement.setMaxRows(pBatchSize);

				// create the query to update OW_CLIENT
				StringBuffer lSqlQuery1 = new StringBuffer();
				lSqlQuery1.append("UPDATE " + mAppSchema + "OW_CLIENT SET ");
				lSqlQuery1.append(" PROCESSINGDATE = ?");
				lSqlQuery1.append(" WHERE ID  = ?");
				lPreparedStatement1 = getConnection().prepareStatement(lSqlQuery1.toString());

				// add the query to update the ow_workitem table
				StringBuffer lSqlQuery2 = new StringBuffer();
				lSqlQuery2.append("UPDATE " + mAppSchema + "OW_WORKITEM SET ");
				lSqlQuery2.append(" PROCESSINGDATE = ?");
				lSqlQuery2.append(" WHERE WORKITEMID  = ?");
				
				if (mLog.isDebugEnabled())
				{
					mLog.debug("getClientInfo : lSqlQuery2 :: " + lSqlQuery2.toString());
				}

				lPreparedStatement2 = getConnection().prepareStatement(lSqlQuery2.toString());

				// FOR UPDATE NOWAIT fails at once with ORA-00054 if another engine holds any of
				// these rows; the catch below retries up to 3 times, so rows are never waited on
				// and never picked twice.
				lResultSet = lPreparedStatement.executeQuery();

				while (lResultSet.next())
				{

					// Create a Client Entity
					lClientEntity = new Client_Entity();
					lWid =lResultSet.getBigDecimal("WORKITEMID");
					if(mLog.isDebugEnabled()){
						mLog.debug("getClientInfo : lWid :: "+lWid);
					}
					lClientEntity.setWorkItemId(lWid);
					lClientEntity.setTaskId(lResultSet.getInt("TASKID"));
					lClientEntity.setQueueId(lResultSet.getInt("QUEUEID"));
					lClientEntity.setEvent(lResultSet.getString("EVENT"));
					lClientEntity.setState(lResultSet.getString("STATE"));
					lClientEntity.setAttributes(lResultSet.getString("ATTRIBUTES"));
					lClientEntity.setId(lResultSet.getInt("ID"));
					lClientEntity.setProcessed(lResultSet.getInt("PROCESSED"));
					lClientEntity.setProcessId(lResultSet.getInt("PROCESSID"));
					lClientEntity.setUserId(lResultSet.getString("USERID"));
					lClientEntity.setQueueRouteAllowed(lResultSet.getInt("QUEUEROUTEALLOWED"));
					lClientEntity.setAssignedUserId(lResultSet.getString("ASSIGNED_USER_ID"));
					lClientEntity.setApplicationName(pAppName);
					lClientEntity.setSourceCode(lResultSet.getString("SOURCECODE"));				
						lClientEntity.setItemtypeId(lResultSet.getInt("ITEMTYPEID"));
					int lPersist = 0;
					lPersist = lResultSet.getInt("PERSIST");

					if (lPersist == 1)
					{
						lClientEntity.setPersistFlag(true);
					}
					else
					{
						lClientEntity.setPersistFlag(false);

					}

					if (mLog.isDebugEnabled())
					{
						mLog.debug("getClientInfo: Record : " + lClientEntity.toString());
					}

					lVect.add(lClientEntity);

					// make lPreparedStatement1 ready
					lPreparedStatement1.setTimestamp(1, lTs);
					// Every client row gets its own PROCESSINGDATE update, even when several rows
					// share a workitem. Setting the date keeps the row out of the next select,
					// which requires PROCESSINGDATE IS NULL.
					lPreparedStatement1.setInt(2, lResultSet.getInt("ID"));
					lPreparedStatement1.addBatch();

					// update each workitem only once
					if (!lALWorkitemid.contains(lWid))
					{
						if(mLog.isDebugEnabled()){
							mLog.debug("Before adding in the Arraylist lWid :: "+lWid);
						}
						lALWorkitemid.add(lWid);

						lPreparedStatement2.setTimestamp(1, lTs);
						// intValue narrows the BigDecimal id, so workitem ids beyond the int range
						// would not match the intended row.
						lPreparedStatement2.setInt(2, lWid.intValue());
						if (mLog.isDebugEnabled())
						{
							mLog.debug("getClientInfo : bfr adding to the batchlWid :: " + lWid);
						}

						lPreparedStatement2.addBatch();
						toExecuteBatch=true;
					}

				}

				// close the resultset and the preparedst
				DBResourceUtil.closeResource(lResultSet);
				DBResourceUtil.closeResource(lPreparedStatement);
				
				mLog.debug("getClientInfo: before executeBatch on ow_client");
				// toExecuteBatch is set only when at least one row was read, so an empty select
				// runs no updates and returns an empty vector instead of two empty lists.
				if(toExecuteBatch)
				{
					lPreparedStatement1.executeBatch();
					mLog.debug("getClientInfo: After executeBatch on ow_client");
	
					// Update the ow_workitem table
					int[] numRowsArr = lPreparedStatement2.executeBatch();
					mLog.debug("getClientInfo: after executeBatch on ow_workitem no of rows updated = "+numRowsArr.length);
					
					// return the client rows and the workitem ids being processed
					lCacheWidVector.add(lVect);
					mLog.debug("getClientInfo: lALWorkitemid = "+lALWorkitemid);
					lCacheWidVector.add(lALWorkitemid);
				}

				return lCacheWidVector;
			}
			catch (SQLException se)
			{
				// The retry counter only grows on lock conflicts. On the third conflict no sleep
				// is done and the loop ends.
				if (se.getErrorCode() == 54)
				{ // ORA-00054: resource busy and acquire with NOWAIT specified
					lRecCount++;
					if (lRecCount < 3)
					{
						// wait briefly before retrying
						try
						{
							Thread.sleep(500);
						}
						catch (Exception exp)
						{
							mLog.fatal("getClientInfo : Got Error while Sleeping", exp);
						}
					}
					mLog.fatal("getClientInfo : ", se);
				}
				else
				{
					mLog.fatal("getClientInfo : ", se);
					throw new WFEngSQLException(se.toString());
				}
			}
			catch (Exception e)
			{
				mLog.fatal("getClientInfo : ", e);

				throw new WFEngException(e.toString());
			}
			finally
			{
				try
				{
					if (lResultSet != null)
						lResultSet.close();
				}
				catch (Exception e)
				{
					mLog.fatal("getClientInfo : Error closing ResultSet", e);
				}

				try
				{
					if (lPreparedStatement != null)
						lPreparedStatement.close();

					if (lPreparedStatement1 != null)
						lPreparedStatement1.close();
					
					if (lPreparedStatement2 != null)
						lPreparedStatement2.close();
				}
				catch (Exception e)
				{
					mLog.fatal("getClientInfo: ERROR while closing the Statement ", e);
				}
			}
		}
		return lCacheWidVector;
	}

	

	

	
	/**
	 * method used to set the processed = 1 for a row in OW_CLIENT; returns -1 if it fails
	 */
	public int setProcessed()
	{
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		int lRowCount = 0;
		try
		{
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("UPDATE " + getSchemaName() + "OW_CLIENT set PROCESSED = 1 ");
			lSqlQuery.append(" where ID = ? and PROCESSED = 0 ");

			if (mLog.isDebugEnabled())
			{
				mLog.debug("setProcessed : Qry = " + lSqlQuery.toString());
			}

			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());

			// setting the query parameters.
			lPreparedStatement.setInt(1, mId);

			// execute the query
			lRowCount = lPreparedStatement.executeUpdate();

			if (mLog.isDebugEnabled())
			{
				mLog.debug("setProcessed : record Updated in OW_CLIENT = " + lRowCount);
			}
		}
		catch (Exception e)
		{
			mLog.fatal("setProcessed : Error in Query ", e);
			mLog.fatal("setProcessed : ", e);
			// -1 tells callers the update failed, as distinct from 0, which means no unprocessed
			// row matched.
			lRowCount = -1;
		}
		finally
		{
			try
			{
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			}
			catch (Exception e)
			{
				mLog.fatal("setProcessed :Error in closing the preparedSt", e);
			}
		}
		return lRowCount;
	}

	/**
	 * Method is used to Delete the Event Based 
	 * Delinking between the Child WI and Parent WI
	 */
	public void deleteWIEvent(int pTaskId) throws WFEngSQLException,WFEngException
	{
		if (mLog.isDebugEnabled()) 
		{
			mLog.debug("Entering deleteWIEvent  for workitemid ::"
					+ mWorkItemId.toString() + " TaskID ::" + mTaskId
					+ " ItemTypeID ::" + mItemTypeId);
		}

		if (mLog.isDebugEnabled()) 
		{
			mLog.debug("deleteWIEvent -- Parameters pTaskId " + pTaskId);
		}

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		try
		{
			StringBuffer lSqlQuery = new StringBuffer();

			// Removes only the event link for this workitem whose TASKID is pTaskId and whose
			// RESOLVE_TASKID is the current task mTaskId.
			lSqlQuery.append("delete from  " + getSchemaName()
					+ "OW_WORKITEM_EVENT");
			lSqlQuery.append("  where WORKITEMID = ? and TASKID = ? and RESOLVE_TASKID = ? ");

			if (mLog.isDebugEnabled()) 
			{
				mLog.debug("deleteWIEvent : SQL Query : "
						+ lSqlQuery.toString());
			}

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());
			lPreparedStatement.setString(1, mWorkItemId.toString());
			lPreparedStatement.setInt(2, pTaskId);
			lPreparedStatement.setInt(3, mTaskId);
			// The delete runs through executeQuery; the result set is only closed in finally and
			// never read.
			lResultSet = lPreparedStatement.executeQuery();
		}
		catch (SQLException sqlerror)
		{
			mLog.fatal("ORACLE deleteWIEvent : ", sqlerror);
			throw new WFEngSQLException("deleteWIEvent : ORACLE ERROR");
		}
		catch (Exception general)
		{
			mLog.fatal("deleteWIEvent : ", general);
			throw new WFEngSQLException("deleteWIEvent : ERROR");
		}
		finally
		{
			try
			{
				//
				// closing the resultset
				//
				if (lResultSet != null)
					lResultSet.close();
			}
			catch (Exception e)
			{
				mLog.fatal("deleteWIEvent ERROR while closing the ResultSet", e);
			}

			try
			{
				//
				// closing the prepared statement object
				//
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			}
			catch (Exception e)
			{
				mLog.fatal("deleteWIEvent ERROR while closing the Statement ", e);
			}
		}
		if (mLog.isDebugEnabled()) 
		{
			mLog.debug("Leaving deleteWIEvent for workitemid ::"
					+ mWorkItemId.toString() + " TaskID ::" + mTaskId
					+ " ItemTypeID ::" + mItemTypeId);
		}

	}

	/*
	 * Method is used to get the Default Queue Id for the For Association of Task and Product
	 */
	public int getDefaultQueue(int pTaskId) throws WFEngException
	{
		Task_Entity lTaskEntity = null;
		int  lQId = 0;
		int lAsso = 0;
		CacheTableAccessor lCacheTAccess = null;

		if (mLog.isDebugEnabled())
		{
			mLog.debug("getDefaultQueue : pTaskId = " + pTaskId);
		}

		lCacheTAccess = new CacheTableAccessor();

		Task_Store lTaskStore = new Task_Store();
		lTaskEntity = lTaskStore.getTaskEntity(mProcessId, pTaskId);
		if (lTaskEntity != null)
		{

			lAsso = lTaskEntity.getAssoWorklistProd();
			if (mLog.isDebugEnabled())
			{
				mLog.debug("getDefaultQueue : lAsso = " + lAsso);
			}
			// Product association is used only when the task asks for it (flag 1) and the workitem
			// has an item type. Otherwise the task's own default queue is returned. The cache
			// lookup is cast to Integer and unboxed, so a missing cache entry fails here.
			if (lAsso == 1 && mItemTypeId != 0)
			{
				// Get Queue from item Asso

				TaskProcessItem_PrimaryKey lTkItem_PKey = new TaskProcessItem_PrimaryKey(pTaskId, mProcessId, mItemTypeId);

				CacheTableAccessor lCADefaultQ = new CacheTableAccessor();
				lQId = ((Integer)lCADefaultQ.getRowFromCache(lTkItem_PKey, "ow_item_asso_task")).intValue();
				if (mLog.isDebugEnabled())
				{
					mLog.debug("getDefaultQueue : lQId = " + lQId);
				}

			}
			else
			{
				if (mLog.isDebugEnabled())
				{
					mLog.debug("getDefaultQueue : After Asso = 0 Cache Build pTaskId =" + pTaskId);
				}
				lQId = ((Task_Entity)lTaskEntity).getDefaultQueueId();
				if (mLog.isDebugEnabled())
				{
					mLog.debug("getDefaultQueue : lQId = " + lQId);
				}
			}
			if (mLog.isDebugEnabled())
			{
				mLog.debug("getDefaultQueue : QId Obtained = " + lQId);
			}
			return lQId;
		}
		else
		{
			// A task not found for this process is an error, not a default of queue 0.
			mLog.fatal("getDefaultQueue : Task Entity Not found");
			throw new WFEngException("getDefaultQueue : Task Entity Not found");

		}
	}

	public abstract int chkBucketCount(int pBucketId)throws WFEngSQLException,WFEngException;
	public int getDailyQCount(int pQId) throws WFEngSQLException ,WFEngException{
		if(mLog.isDebugEnabled())
		{
			mLog.debug("getDailyQCount : pQId = "+pQId);
		}
				
		PreparedStatement lPreparedStatement = null;    	
		ResultSet lResultSet = null;
		int lCount = 0;
		Timestamp lTs = null;
		try {	    		
			
			CalendarFactory lCalendarFactory = new CalendarFactory();
			lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());
				
			StringBuffer lSqlQuery = new StringBuffer();

			// Counts audit rows that moved into pQId on the same calendar day as the database
			// timestamp. The date is compared as a yyyyMMdd string, for example 20240105 against
			// 20240105, so the time of day is ignored.
			lSqlQuery.append("select nvl(COUNT(NEWQUEUEID),0) ");
			lSqlQuery.append(" from " + getSchemaName() + "OW_AUDIT_TABLE");
			lSqlQuery.append(" where NEWQUEUEID = ? and TO_CHAR(USERDATE,'yyyyMMdd') = to_char(?,'yyyyMMdd')");
			
			if(mLog.isDebugEnabled())
    		{	
    			mLog.debug("getDailyQCount : "+lSqlQuery.toString());	
    		}
    		
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1,pQId);
			lPreparedStatement.setTimestamp(2,lTs);

			lResultSet = lPreparedStatement.executeQuery();

			// With no row returned, the count stays 0.
			if (lResultSet.next())
			{
				lCount = lResultSet.getInt(1);
			}
		}
		catch (SQLException sqlerror)
		{
			mLog.fatal("getDailyQCount : ", sqlerror);
			throw new WFEngSQLException("getDailyQCount : ORACLE ERROR");
		}
		catch (Exception general)
		{
			mLog.fatal("getDailyQCount : ", general);
			throw new WFEngException("getDailyQCount : ERROR");
		}
		finally
		{
			try
			{
				//
				//closing the resultset
				//
				if (lResultSet != null)
					lResultSet.close();

			}
			catch (Exception e)
			{
				mLog.fatal("getDailyQCount ERROR while closing the ResultSet", e);
			}
			try
			{
				//
				//closing the prepared statement object
				//
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			}
			catch (Exception e)
			{
				mLog.fatal("getDailyQCount ERROR while closing the Statement ", e);
			}
		}

		if(mLog.isDebugEnabled())
		{
			mLog.debug("getDailyQCount : Before Leaving lCount = "+lCount);
		}
		return lCount;
	}

	/**
	 * method used to set the value in mIsAttributeDetailsPopulated
	 * 
	 * @param pFlag
	 */
	public void setIsAttributeDetailsPopulated(boolean pFlag)
	{
		mIsAttributeDetailsPopulated = pFlag;
	}

	/**
	 * method used to Fetch the DB Attribute Name from the cache and populate the Attribute details from Attribute Table for this DBAttributeName
	 */
	private void getProductLevelAttribute()
	{
		String lDBAttributeName = "";
		lDBAttributeName = getDbAttributeNameFromCache();
		// A blank or null attribute name from the cache is logged and skipped, so the attribute
		// details are not loaded.
		if (lDBAttributeName != null && lDBAttributeName.trim().length() != 0)
		{
			//Fetch the AttributeDetails for this DBAttributeName
			getAttributeDetailsFromCache(lDBAttributeName);
		}
		else
		{
			mLog.fatal("getProductLevelAttribute : NO DBATTRIBUTENAME FOUND");
		}
	}

	/**
	 * Method is used to extract the attributes provided at request level.
	 */
	private void getAllAttributeDetails()
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("getAllAttributeDetails:mAttribute" + mAttribute);
		}
		if (mAttribute != null && mAttribute.trim().length() != 0)
		{
			if (mLog.isDebugEnabled())
				mLog.debug("mAttribute not null or size not 0");
			getRequestLevelAttibutes(mAttribute);
		}
		else if (mLog.isDebugEnabled())
			mLog.debug("mAttribute null");
	}

	/**
	 * method used to extract the request attributes from the given attribute string
	 * 
	 * @param pAttributeName The attribute string passed in OW_CLIENT from which the request attributes are extracted
	 */
	private void getRequestLevelAttibutes(String pAttributeName)
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("getRequestLevelAttibutes : Attribute Passed in OW_Client  = " + pAttributeName);
		}
		// Blank request attribute strings are ignored. The trim-length check repeats the
		// empty-string check.
		if (pAttributeName != null && !"".equals(pAttributeName.trim()) && pAttributeName.trim().length() != 0)
		{
			getRequestAttributes(pAttributeName);
		}	
	}	
}
