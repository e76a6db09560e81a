package com.ixleto.workflow.engine.store;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.engine.exception.WFEngException;
import com.ixleto.workflow.engine.exception.WFEngSQLException;
import com.ixleto.workflow.entity.Attribute_Entity;
import com.ixleto.workflow.entity.Process_Entity;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.store.Task_Store;
import com.ixleto.workflow.tools.OWDateUtility;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Schema independent store class for the database handling of work items.
 * Schema specific parts are implemented by the subclasses.
 */
public abstract class WFEngWI_Store extends WFEngBase_Store {

	/**
	 * Log instance for this class.
	 */
	public static WFLogger mLog = WFLogger.getInstance(WFEngWI_Store.class.getName());

	/**
	 * Parses a "~" separated list of name/value pairs into attribute entities
	 * and adds them to the attribute details map. Date, date-time and time
	 * values are converted into the engine formats.
	 */
	public HashMap getRequestAttributes(String pNameValuePairString)
	{
		if(mLog.isDebugEnabled())
			mLog.debug("Entering getRequestAttributes :" + pNameValuePairString);

		String lKey = "";
		String lValue = "";
		int lFieldType = 0;
		Attribute_Entity lAttributeEntity = null;

		// empty values become a single blank so that the tokenizer keeps the pairs aligned
		pNameValuePairString = pNameValuePairString.replaceAll("~~", "~ ~");
		StringTokenizer st = new StringTokenizer(pNameValuePairString, "~");
		while(st.hasMoreTokens())
		{
			lKey = st.nextToken();
			lValue = st.nextToken();
			// A value of a single blank marks an empty value, so no attribute entity is created
			// for that key.
			if(!lValue.equals(" "))
			{
				if(mLog.isDebugEnabled())
					mLog.debug("getRequestAttributes : Before Check Contains Key = " + lKey + "value= " + lValue);

				lFieldType = getFieldType(lKey);

				if(mLog.isDebugEnabled())
					mLog.debug("getRequestAttributes : lFieldType = " + lFieldType);

				// A field type of -1 means the key is not a known attribute; the pair is skipped
				// and not added to the map.
				if(lFieldType == -1)
				{
					mLog.debug("getRequestAttributes : Invalid FieldType for Attribute :" + lKey);
					lFieldType = 0;
					continue;
				}
				// Type 3 is a date. It is parsed with the configured date format and rewritten as
				// yyyyMMdd, then stored as type 1. If parsing fails, the raw value and type 3 are
				// kept.
				if(lFieldType == 3)
				{
					try
					{
						if(mLog.isDebugEnabled())
							mLog.debug("getRequestAttributes : lValue " + lValue);
						SimpleDateFormat engDateFormat = new SimpleDateFormat("yyyyMMdd");
						SimpleDateFormat propDateFormat = new SimpleDateFormat(OWDateUtility.getDateFormat());
						lValue = engDateFormat.format(propDateFormat.parse(lValue));
						lFieldType = 1;
					}
					catch(Exception pe)
					{
						mLog.fatal("Error in the Formatting of the Date :lValue" + lValue, pe);
					}
				}
				else if(lFieldType == 6)
				{
					try
					{
						if(mLog.isDebugEnabled())
							mLog.debug("getRequestAttributes : lValue " + lValue);
						SimpleDateFormat engDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
						SimpleDateFormat propDateFormat = new SimpleDateFormat(OWDateUtility.getDateTimeFormat());
						lValue = engDateFormat.format(propDateFormat.parse(lValue));
						lFieldType = 1;
					}
					catch(Exception pe)
					{
						mLog.fatal("Error in the Formatting of the Date :lValue" + lValue, pe);
					}
				}
				else if(lFieldType == 7)
				{
					try
					{
						if(mLog.isDebugEnabled())
							mLog.debug("getRequestAttributes : lValue " + lValue);
						SimpleDateFormat engDateFormat = new SimpleDateFormat("HH:mm:ss");
						SimpleDateFormat propDateFormat = new SimpleDateFormat(PropertiesReader.getProperty("TIMEFORMAT"));
						lValue = engDateFormat.format(propDateFormat.parse(lValue));
						lFieldType = 1;
					}
					catch(Exception pe)
					{
						mLog.fatal("getRequestAttributes : Error in the Formatting of the Date :lValue" + lValue, pe);
					}
				}

				lAttributeEntity = new Attribute_Entity();
				lAttributeEntity.setAttributeName(lKey);
				lAttributeEntity.setAttributeValue(lValue);
				lAttributeEntity.setFieldType(lFieldType);

				// A null or empty map is replaced by a new map before the first put, so the result
				// is never null once any attribute has been added.
				if(mHMAttributeDetails == null || mHMAttributeDetails.size() == 0)
				{
					if(mLog.isDebugEnabled())
						mLog.debug("get getRequestAttributes mHMAttributeDetails is null");
					mHMAttributeDetails = new HashMap();
				}
				// A repeated key overwrites the earlier entry, so the last pair in the string
				// wins.
				mHMAttributeDetails.put(lKey, lAttributeEntity);

				if(mLog.isDebugEnabled())
					mLog.debug("Added attribute: " + lAttributeEntity + " with key:" + lKey);
			}
		}

		if(mLog.isDebugEnabled())
			mLog.debug("leaving getRequestAttributes " + mHMAttributeDetails);
		// This is the shared instance map, not a copy. It may be null when no pair was added and
		// the map was null on entry.
		return mHMAttributeDetails;
	}

	/**
	 * Returns the attribute entity for the given attribute name. When the
	 * attribute is not yet known, the product level attributes are loaded once.
	 */
	public Attribute_Entity getAttributeEntity(String lAttributeName)
	{
		if(mLog.isDebugEnabled())
			mLog.debug("Starting getAttributeEntity for attributename:" + lAttributeName);

		if(mLog.isDebugEnabled())
			mLog.debug("IsProductTableHitFlag:" + mIsProductTableHitFlag + " mHMAttributeDetails = " + mHMAttributeDetails);

		if((mHMAttributeDetails == null || mHMAttributeDetails.size() == 0) && mLog.isDebugEnabled())
			mLog.debug("In getAttributeEntity() mHMAttributeDetails is null:");

		// Entries may still be raw Strings. They are converted into attribute entities on first
		// access and written back, so later lookups get the same entity.
		if(mHMAttributeDetails != null && mHMAttributeDetails.size() != 0
				&& mHMAttributeDetails.containsKey(lAttributeName))
		{
			Object lObj = mHMAttributeDetails.get(lAttributeName);
			if(lObj instanceof String)
			{
				// The String value is carried over onto a default entity for this name.
				Attribute_Entity lAttributeEntity = getNullProcessAttribute(lAttributeName);
				lAttributeEntity.setAttributeValue(String.valueOf(lObj));
				mHMAttributeDetails.put(lAttributeName, lAttributeEntity);
				return lAttributeEntity;
			}
			Attribute_Entity lAttributeEntity = (Attribute_Entity) lObj;
			lAttributeEntity.setAttributeName(lAttributeName);
			return lAttributeEntity;
		}

		if(mLog.isDebugEnabled())
			mLog.debug("Hashmap does not contain attribute");

		// Product level attributes are loaded at most once per instance. After that, an unknown
		// name yields a default entity instead of another load.
		if(mIsProductTableHitFlag)
		{
			if(mLog.isDebugEnabled())
				mLog.debug("IsProductTableHitFlag is true");
			Attribute_Entity lAttributeEntity = getNullProcessAttribute(lAttributeName);
			return lAttributeEntity;
		}

		if(mLog.isDebugEnabled())
			mLog.debug("IsProductTableHitFlag is false");
		if(mLog.isDebugEnabled())
			mLog.debug("Calling getProductLevelAttribute()");

		// The flag is set only after the load returns, so a failed load is retried on the next
		// miss.
		getProductLevelAttribute();
		mIsProductTableHitFlag = true;

		if(mLog.isDebugEnabled())
			mLog.debug("Before getting value entity");

		// Relies on getProductLevelAttribute leaving mHMAttributeDetails non-null.
		Attribute_Entity lAttributeEntity = (Attribute_Entity) mHMAttributeDetails.get(lAttributeName);
		if(lAttributeEntity == null)
			lAttributeEntity = getNullProcessAttribute(lAttributeName);
		else
			lAttributeEntity.setAttributeName(lAttributeName);

		if(mLog.isDebugEnabled())
			mLog.debug("After getting value entity lAttributeEntity = " + lAttributeEntity);
		return lAttributeEntity;
	}

	/**
	 * Returns the locale of the given process, en_US when none is defined.
	 */
	private String getLocale(int pProcessId)
	{
		// Stays null if the cache lookup throws, so callers can receive null rather than en_US.
		String lsLocale = null;
		try
		{
			if(mLog.isDebugEnabled())
				mLog.debug("Inside getLocale, process= " + pProcessId);

			CacheTableAccessor lCAProcess = new CacheTableAccessor();
			Process_Entity lProcessEntity = (Process_Entity) lCAProcess.getRowFromCache(new Integer(pProcessId), "ow_process");
			lsLocale = lProcessEntity.getLocale();
			// A blank or missing locale falls back to en_US.
			if(lsLocale == null || lsLocale.trim().equals(""))
			{
				mLog.fatal("No LOCALE defined for process: setting the locale to en_US");
				lsLocale = "en_US";
			}
		}
		catch(Exception general)
		{
			mLog.fatal("getLocale ", general);
		}

		if(mLog.isDebugEnabled())
			mLog.debug("Leaving getLocale, lsLocale= " + lsLocale);
		return lsLocale;
	}
	
	/**
	 * Clears PROCESSINGDATE only for the row matching work item, task and queue together. Returns
	 * the number of rows updated, or 0 when the update fails, since the error is logged and not
	 * thrown.
	 */
	private int  unsetProcessingTimeClient()
	{
		if(mLog.isDebugEnabled())
			mLog.debug("unsetProcessingTimeClient : mWID = " + mWorkItemId + " TaskId = " + mTaskId + " QueueId = " + mQId);

		PreparedStatement lPreparedStatement = null;
		StringBuffer lSqlQuery = null;
		int rowCount=0;
		
		try
		{
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("UPDATE OW_WORKITEM ");
			lSqlQuery.append(" SET PROCESSINGDATE = null ");
			lSqlQuery.append(" WHERE WORKITEMID = ? ");
			lSqlQuery.append(" AND TASKID = ? ");
			lSqlQuery.append(" AND QUEUEID = ? ");
		    if(mLog.isDebugEnabled()) mLog.debug("unsetProcessingTimeClient : " + lSqlQuery.toString());
			// Unlike the other statements here, this one has no schema name prefix on the table.
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,mWorkItemId.toString());
			lPreparedStatement.setInt(2,mTaskId);
			lPreparedStatement.setInt(3,mQId);
			rowCount = lPreparedStatement.executeUpdate();
			if(mLog.isDebugEnabled()) mLog.debug("unsetProcessingTimeClient : " + rowCount + " rows Updated");
		}
		catch(Exception general)
		{
			mLog.fatal("unsetProcessingTimeClient : ",general);
	    }	
		 finally
		 {
			try {
					if (lPreparedStatement != null) lPreparedStatement.close();
			} catch (Exception e) {
					mLog.fatal("unsetProcessingTimeClient ERROR while closing the ResultSet", e);
			} 
		 }
		return rowCount;
	}
	
	/**
	 * This method will insert a new record in the ow_process_introduce
	 * table.
	 *
	 */
	public void insertProcessIntroduce(int pProcessToId)
	{
		PreparedStatement lPreparedStatement = null;
		StringBuffer lSqlQuery = null;
		Timestamp lTs = null;
		try
		{

			if (mLog.isDebugEnabled())
				mLog.debug("Inside insertProcessIntroduce" + ", pProcessToId= " + pProcessToId);

			lSqlQuery = new StringBuffer();
		    lSqlQuery.append("INSERT INTO "+ getSchemaName() + "OW_PROCESS_INTRODUCE ");
			lSqlQuery.append(" (Workitemid, Processid, Userid, Userdate, BusinessDate) ");
			lSqlQuery.append(" VALUES (?,?,?,?,?)");

			if (mLog.isDebugEnabled())
				mLog.debug("SQL Query in insertProcessIntroduce " + lSqlQuery.toString());

			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());

			lPreparedStatement.setString(1,mWorkItemId.toString());

			lPreparedStatement.setInt(2,pProcessToId);
		
			lPreparedStatement.setString(3,mUserId);

			lPreparedStatement.setTimestamp(4,mUserDate);

			// The business date is stored with date precision only. A missing business date is
			// written as NULL.
			if (mBusinessDate != null)
				lPreparedStatement.setDate(5,new java.sql.Date(mBusinessDate.getTime()));
			else
				lPreparedStatement.setNull(5,java.sql.Types.TIMESTAMP);

			int rowCount = lPreparedStatement.executeUpdate();

			if (mLog.isDebugEnabled())
				mLog.debug(rowCount+"row have been inserted in OW_PROCESS_INTRODUCE");

		}
		catch(Exception general)
		{
			mLog.fatal("insertProcessIntroduce : Error Inserting Record in OW_PROCESS_INTRODUCE ",general);
			return;
		}
		finally
		 {
			try 
			{
				if (lPreparedStatement != null) lPreparedStatement.close();
			} 
			catch (Exception e) 
			{
				mLog.fatal("insertProcessIntroduce  ERROR while closing the Statement ", e);
			} 
		 }


		if (mLog.isDebugEnabled())
			mLog.debug("leaving insertProcessIntroduce");
		}

	/**
	 * Checks if the destination stage is sync
	 */
	private int getSyncFlag(Integer mTaskId)
	{
		if(mLog.isDebugEnabled())
		mLog.debug("Starting getSyncFlag for task:"+mTaskId.intValue());

		CacheTableAccessor lTableAccessor = null;
		Task_Entity lTaskEntity=null;		
		lTableAccessor = new CacheTableAccessor();
		
		// Task details are read through Task_Store using the current process id.
		Task_Store ts2 = new Task_Store();
		lTaskEntity =  ts2.getTaskEntity(mProcessId,mTaskId);
		
		if(lTaskEntity== null){
			mLog.fatal("lTaskEntity is Null");
			if(mLog.isDebugEnabled())
				mLog.debug("Retruning with sync falg false");
			return 0;
		}
		if(mLog.isDebugEnabled())
			mLog.debug("lTaskEntity is not null:" +"Startmode=" +lTaskEntity.getStartMode());
		// start mode 2 marks a sync stage
		if(lTaskEntity.getStartMode() == 2){
			mDestStageSync = true;
			if(mLog.isDebugEnabled())
				mLog.debug("Retruning with sync falg true");
			return 1;
		}
		else{
			if(mLog.isDebugEnabled())
				mLog.debug("Retruning with sync falg false");
			return 0;
		}
	}


	/**
	 * This method will return the details related to the sync stage,
	 * including the WI details and the request attributes.
	 * @param retVal- the return value stored under "ReturnValue"
	 *
	 * @return #HashMap - The Hashmap containing the sync attributes
	 *
	 */
	public HashMap destSyncDetails(int retVal){
		// Attribute details are populated once, and only for a sync destination. The populated
		// flag stops repeated loading on later calls.
		if((mDestStageSync) && (!mIsAttributeDetailsPopulated) )
		{
		    if(mLog.isDebugEnabled()) mLog.debug("Populating Request Attribute Details");
			getAllAttributeDetails();
			mIsAttributeDetailsPopulated = true;
		}

		// Boolean state is encoded as Integer 1 or 0 under fixed keys. The consumers of this map
		// depend on these key names and encodings.
		HashMap lHMSyncDetails = new HashMap();

		lHMSyncDetails.put("ReturnValue",new Integer(retVal));

		if(mDestStageSync)
			lHMSyncDetails.put("DestStageSyncFlag", new Integer(1));
		else
			lHMSyncDetails.put("DestStageSyncFlag", new Integer(0));

		lHMSyncDetails.put("NextTask",mALNextTask);
		lHMSyncDetails.put("NextTaskSync",mALNextTaskSync);		
		lHMSyncDetails.put("NextQueue",mALNextQueue);
		lHMSyncDetails.put("ProcessToId",mALProcessToId);
		lHMSyncDetails.put("WorkItemId",mWorkItemId);
		lHMSyncDetails.put("ItemTypeId",new Integer(mItemTypeId));
		lHMSyncDetails.put("OperationId",new Integer(mOperationId));
		lHMSyncDetails.put("ProductId",new Integer(mProductId));
		lHMSyncDetails.put("ApplicationId",new Integer(mApplicationId));

		if (mIsProductTableHitFlag)
			lHMSyncDetails.put("IsProductTableHitFlag", new Integer(1));
		else
			lHMSyncDetails.put("IsProductTableHitFlag", new Integer(0));
		
		// An empty map is placed under AttributesHM rather than null, and it becomes the instance
		// map.
		if(mHMAttributeDetails == null)
		   	mHMAttributeDetails =  new HashMap();		
		
		// The live attribute map is shared, not copied, so changes by the receiver affect this
		// store.
		lHMSyncDetails.put("AttributesHM",mHMAttributeDetails);
		lHMSyncDetails.put("UserId",mUserId);
		if(mIsRouteReq)
			lHMSyncDetails.put("IsRouteReq", new Integer(1));
		else
			lHMSyncDetails.put("IsRouteReq", new Integer(0));

		if (mIsAttributeDetailsPopulated)
			lHMSyncDetails.put("IsAttributeDetailsPopulated", new Integer(1));
		else
			lHMSyncDetails.put("IsAttributeDetailsPopulated", new Integer(0));

		if(mDestStageBlock)
			lHMSyncDetails.put("DestStageBlockFlag",new Integer(1));
		else
			lHMSyncDetails.put("DestStageBlockFlag",new Integer(0));
	
		lHMSyncDetails.put("NextTaskBlock",mALNextTaskBlock);
		lHMSyncDetails.put("NextTaskDaemon",mALNextTaskDaemon);


		lHMSyncDetails.put("RuleSatisfied", new Boolean(mRuleSatisfied));

		return lHMSyncDetails;

	}


	/**
	 * Sets Status to 0 on every row of the work item regardless of task or queue. Errors are
	 * logged and not rethrown.
	 */
	public void unLockWorkItem()
	{
		if(mLog.isDebugEnabled())
			mLog.debug("Entering unLockWorkItem for workitemid ::" + mWorkItemId.toString() + " TaskID ::" + mTaskId);

		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		// status 0 marks the work item as unlocked
		int lStatus = 0;
		int lRowCount = 0;
				try
				{
			if(mLog.isDebugEnabled())
				mLog.debug("Unlock workitem for task:" + mTaskId);
			lSqlQuery = new StringBuffer( );
		
			lSqlQuery.append("UPDATE " + getSchemaName() + "OW_WORKITEM ");
			lSqlQuery.append(" SET Status = ? ");
			lSqlQuery.append(" WHERE WorkItemId = ? ");

			if(mLog.isDebugEnabled())  mLog.debug(lSqlQuery.toString());
	
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());

			lPreparedStatement.setInt(1, lStatus);
			lPreparedStatement.setString(2, mWorkItemId.toString());

			lRowCount = lPreparedStatement.executeUpdate();

			if(mLog.isDebugEnabled()) mLog.debug ("unLockWorkItem Return Status = " + lRowCount);
		}
		catch(SQLException sqlerror)
		{
			mLog.fatal("unLockWorkItem: ORACLE error ",sqlerror);
		}
		catch(Exception general)
		{
			mLog.fatal("unLockWorkItem ",general);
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
				mLog.fatal("unLockWorkItem ERROR while closing the Statement ", e);
			} 
		 }
		 if(mLog.isDebugEnabled())
		 	mLog.debug("Leaving the unLockWorkItem");
	}

	/**
	 * This method checks if the maximum outstanding burst count is reached
	 * Results will be true or false
	 * @param pOutstandingBurst the maximum outstanding burst count
	 * @param pQId the queue identifier
	 * @return boolean
	 * @throws WFEngSQLException
	 * @throws WFEngException
	 */
	protected abstract boolean isMaxOutstandingBurst(int pOutstandingBurst,int pQId)throws WFEngSQLException,WFEngException;

	/**
	 * This method counts the work items in a queue.
	 * @param pQId
	 * @return the number of the items in the queue
	 * @throws WFEngSQLException
	 * @throws WFEngException
	 */
	public int getQueueItemCount(int pQId)throws WFEngSQLException,WFEngException
	{
		if(mLog.isDebugEnabled()) mLog.debug("getQueueItemCount : pQId = " + pQId);
		
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int lCount = 0;
		
				try
				{
				  lSqlQuery = new StringBuffer();
					
				  // COUNT always returns one row, so a queue with no items gives 0.
				  lSqlQuery.append("Select nvl(COUNT(1),0) ");
				  lSqlQuery.append( " from " + getSchemaName() + "ow_workitem_instance");
				  lSqlQuery.append( " where Queueid = ? ");
				  
					if(mLog.isDebugEnabled()) mLog.debug("getQueueItemCount: " + lSqlQuery.toString());
					lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
					lPreparedStatement.setInt(1,pQId);
					lResultSet= lPreparedStatement.executeQuery();
					
					if(lResultSet.next())
						lCount = lResultSet.getInt(1);
						
				}
				catch(SQLException sqlerror)
				{
						mLog.fatal("getQueueItemCount : ",sqlerror);
						throw new WFEngSQLException("getQueueItemCount : " + "ORACLE ERROR");
				}
				catch(Exception general)
				{
					mLog.fatal("getQueueItemCount : ",general);
					throw new WFEngException("getQueueItemCount : " + "ERROR");
				} 
				finally
				{
						// Each resource is closed in its own try, so a failure closing the result
						// set does not stop the statement from being closed.
						try 
						{
							if (lResultSet != null) 
								lResultSet.close();
						} 
						catch (Exception e) 
						{
								mLog.fatal("getQueueItemCount ERROR while closing the ResultSet", e);
						} 
						try 
						{
							if (lPreparedStatement != null) 
								lPreparedStatement.close();
						} 
						catch (Exception e) 
						{
								mLog.fatal("getQueueItemCount ERROR while closing the Statement", e);
						} 
				} 

		if(mLog.isDebugEnabled()) mLog.debug("getQueueItemCount : Before Leaving lCount= " + lCount);
		return lCount;
	}

}
