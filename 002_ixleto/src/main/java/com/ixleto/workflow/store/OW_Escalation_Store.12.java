package com.ixleto.workflow.store;
import com.ixleto.iwapp.IwIPSHRuleImpl;
import com.ixleto.iwapp.IwIndexerAPI_DS;
import com.ixleto.iwapp.IwTransactionData;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Notification_Entity;
import com.ixleto.workflow.entity.SlaDetail_Entity;
import com.ixleto.workflow.primaryKey.ProcessTaskQueueItemLevelPriority_PrimaryKey;
import com.ixleto.workflow.primaryKey.ProcessTaskQueueItemLevel_PrimaryKey;
import com.ixleto.workflow.primaryKey.ProcessTaskQueueItem_PrimaryKey;
import com.ixleto.workflow.tools.HashCodeUtility;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class OW_Escalation_Store extends Base_Store implements IStore
{
	private static WFLogger mLog = WFLogger.getInstance(OW_Escalation_Store.class.getName());
	CacheTableAccessor mCacheAccessor = null; 

    /**
     *Used to unlock a locked row
     *
     * @param pConn
     * @param pSchema
     * 
     */    
    private void unsetProcessingDate(BigDecimal pWorkitemid, int pEscId,  Connection pConn, String pSchema ) throws OWFatalException
    {
    	
    	// Clears PROCESSINGDATE on the OW_EMAIL_INFO rows for one work item and escalation, which
    	// the method comment describes as unlocking them. Every row matching both ids is updated.
    	if(mLog.isDebugEnabled())
		{
    		mLog.debug("Entering unsetProcessingDate for pWorkitemid :: "+pWorkitemid+" pEscId :: "+pEscId);
		}
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        try
        {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("UPDATE OW_EMAIL_INFO ");
            lSqlQuery.append(" SET PROCESSINGDATE = null");
            lSqlQuery.append(" WHERE WorkItemId = ?  AND EscalationId = ?");
            if(mLog.isDebugEnabled())
    		{
            	mLog.debug(lSqlQuery.toString());
    		}
            lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setBigDecimal(1, pWorkitemid);
            lPreparedStatement.setInt(2, pEscId);
            lResultSet = lPreparedStatement.executeQuery();
            if(lResultSet==null)
            	throw new OWFatalException(" Unable to unset processing date ");
            
        }
        catch(SQLException pSqlEx)
        {
        	mLog.fatal(" SQLException occured: " + pSqlEx.getMessage());
            // SQL errors are logged and rethrown as fatal, with the SQLException text as the
            // message.
            throw new OWFatalException(pSqlEx.toString());
        }
        finally
        {
            try
            {
                if(lPreparedStatement != null)
                    lPreparedStatement.close();
                if(lResultSet != null)
                    lResultSet = null;
            }
            catch(SQLException pSqlEx){throw new OWFatalException(pSqlEx.toString());}
        }
    }

    /**
     * Retrieves AuditTrail data
     * @param pConn
     * @param pEntity
     * @return
     * @throws OWException
     * @throws OWFatalException
     */
    public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
    {
        return null;
    }

    /**
     * compareAuditTrailData
     *
     * @param pConn Connection
     * @param pEntity Object
     * @return IEntity
     * @throws OWException
     * @throws OWFatalException
     */
    public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
    {
        return null;
    }

    /**
	 * This method is used to get the notification object
	 *
	 * @param pProcessId int
	 * @param pTaskId int
	 * @param pQueueId int
	 * @param pItemtypeId int
	 * @return Notification_Entity
	 * @throws OWException
	 * @throws OWFatalException
	 */
	public Notification_Entity getExitNotificationEntity(int pProcessId, int pTaskId, int pQueueId, int pItemtypeId) throws OWException, OWFatalException
	{
		mLog.debug("Inside getExitNotificationEntity pProcessId = "+pProcessId+" pTaskId = "+pTaskId+ " pQueueId = "+pQueueId+" pItemtypeId = "+pItemtypeId);

		ProcessTaskQueueItem_PrimaryKey lPrimaryKey = null;
		Notification_Entity lNotificationEntity = null;
		try
		{
			lPrimaryKey = new ProcessTaskQueueItem_PrimaryKey(pProcessId, pTaskId, pQueueId, pItemtypeId);
			// The cache accessor is created lazily on first use and then reused by every lookup on
			// this store instance.
			if(mCacheAccessor == null)
			{
				mCacheAccessor = new CacheTableAccessor();
			}
			// A cache miss yields null, not an exception.
			lNotificationEntity = (Notification_Entity) mCacheAccessor.getRowFromCache(lPrimaryKey, "OW_ESCALATION_ON_EXIT");
			mLog.debug("Leaving getExitNotificationEntity lNotificationEntity = "+lNotificationEntity);
		}
		catch(Exception ex)
		{
			mLog.fatal("Exception in getExitNotificationEntity", ex);
			throw new OWFatalException("OW-9999");
		}
		return lNotificationEntity;
	}

	/**
	 * This method is used to get the notification list for level 0
	 *
	 * @param pProcessId int
	 * @param pTaskId int
	 * @param pQueueId int
	 * @param pItemtypeId int
	 * @return ArrayList
	 * @throws OWException
	 * @throws OWFatalException
	 */
	public ArrayList getNotificationList(int pProcessId, int pTaskId, int pQueueId, int pItemtypeId) throws OWException, OWFatalException
	{
		// Level 0 is the default escalation level.
		return getNotificationList(pProcessId, pTaskId, pQueueId, pItemtypeId, 0);
	}
	/**
	 * This method is used to get the notification list
	 *
	 * @param pProcessId int
	 * @param pTaskId int
	 * @param pQueueId int
	 * @param pItemtypeId int
	 * @param level int
	 * @return ArrayList
	 * @throws OWException
	 * @throws OWFatalException
	 */
	public ArrayList getNotificationList(int pProcessId, int pTaskId, int pQueueId, int pItemtypeId, int level) throws OWException, OWFatalException
	{
		mLog.debug("Inside getNotificationList pTaskId = "+pTaskId+" pItemtypeId = "+pItemtypeId+" pQueueId = "+pQueueId);

		ProcessTaskQueueItemLevel_PrimaryKey lPrimaryKey = null;
		ArrayList lNotificationList = null;
		Object lEscObject = null;
		try
		{
			lPrimaryKey = new ProcessTaskQueueItemLevel_PrimaryKey(pProcessId, pTaskId, pQueueId, pItemtypeId, level);
			if(mCacheAccessor == null)
			{
				mCacheAccessor = new CacheTableAccessor();
			}
			// Rows in OW_ESCALATIONS are keyed by process, task, queue, item type and escalation
			// level. The method returns null, not an empty list, when no row exists for the key.
			lEscObject = mCacheAccessor.getRowFromCache(lPrimaryKey, "OW_ESCALATIONS");
			if(lEscObject != null)
			{
				lNotificationList = (ArrayList) lEscObject;
			}
			mLog.debug("Leaving getNotificationList lNotificationList = "+lNotificationList);
		}
		catch(Exception ex)
		{
			mLog.fatal("Exception in getNotificationList", ex);
			throw new OWFatalException("OW-9999");
		}
		return lNotificationList;
	}


	/**
	 * This method is used to get the notification level object
	 *
	 * @param pWorkitemid BigDecimal
	 * @param pUser String
	 * @param pProcessId int
	 * @param pTaskId int
	 * @param pItemtypeId int
	 * @param pQueueId int
	 * @param pPriority String
	 * @param pEscLevel int
	 * @return Object
	 * @throws OWException
	 * @throws OWFatalException
	 */
	public Object getEscLevelObj(BigDecimal pWorkitemid, String pUser, int pProcessId, int pTaskId, int pItemtypeId, int pQueueId,
			String pPriority, int pEscLevel) throws OWException, OWFatalException
	{
		mLog.debug("Inside getNotificationList pProcessId = "+pProcessId+" pTaskId = "+pTaskId+ " pItemtypeId = "+pItemtypeId+
				" pQueueId = "+pQueueId+" pPriority = "+pPriority+" pEscLevel = "+pEscLevel);

		ProcessTaskQueueItemLevelPriority_PrimaryKey lPrimaryKey = null;
		HashMap mRuleInputMap = null;
		Connection lConn=null;
		try
		{
			
				// The connection serves only the transaction lookup below and is closed in the
				// finally block before the SLA cache is read. A failure to obtain it is printed,
				// not rethrown.
				lConn = ServiceLocator.getInstance().getConnection(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		Hashtable hashParameters = new Hashtable();
		hashParameters.put("CONNECTION",lConn);
		// These flags set to "N" ask the indexer for the transaction record without field
		// properties, grid data or data, content and mandatory checks. Only the rule input map is
		// built from the record.
		hashParameters.put("FIELD_PROPS_AVAILABLE","N");
		hashParameters.put("PERFORM_DATA_CHECKS","N");
		hashParameters.put("PERFORM_CONTENT_CHECKS","N");
		hashParameters.put("PERFORM_MANDATORY_CHECKS","N");
		hashParameters.put("GRIDREQUIRED","N");
		IwIndexerAPI_DS indexerAPI = new IwIndexerAPI_DS();
		try
		{		
			HashMap resultMap=indexerAPI.getTransactionById(pWorkitemid,pItemtypeId,hashParameters,pUser);
			// The rule input map is built only when ERROR_CODE is "0". Otherwise it stays null and
			// is passed as is to every rule executed below.
			if("0".equals((String)resultMap.get("ERROR_CODE")))
			{
				IwTransactionData objTransactionData = (IwTransactionData) resultMap.get("RECORD");
				mRuleInputMap = indexerAPI.buildRuleInputMap(objTransactionData);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally{
			try {
				if(lConn != null)
					lConn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		SlaDetail_Entity lSLADetailEntity = null;
		try
		{
			// The SLA key adds priority to the process, task, queue, item type and level, so each
			// priority has its own list.
			lPrimaryKey = new ProcessTaskQueueItemLevelPriority_PrimaryKey(pProcessId, pTaskId, pQueueId, pItemtypeId, pEscLevel, pPriority);
			if(mCacheAccessor == null)
			{
				mCacheAccessor = new CacheTableAccessor();
			}
			ArrayList<SlaDetail_Entity> arrSlaDetailEntity = (ArrayList) mCacheAccessor.getRowFromCache(lPrimaryKey, "OW_SLA");

			// Each candidate SLA row is examined in cache order. A row whose rule reports
			// CRITERIA_SATISFIED returns at once. A rule row that fails is cleared. A row without
			// a required rule stays as the candidate until a later row replaces it. So the result
			// is the first satisfied rule row, or else whatever the last examined row left: that
			// row if it needs no rule, null if its rule failed.
			if(arrSlaDetailEntity!=null){
				for (int i = 0; i < arrSlaDetailEntity.size(); i++)
				{
					lSLADetailEntity = (SlaDetail_Entity) arrSlaDetailEntity.get(i);					
					if("Y".equals((String) lSLADetailEntity.getRuleRequired())){

						String ruleId = lSLADetailEntity.getRuleID();;
						HashMap mRuleResultMap = null;
						HashMap mRuleResultSetMap = null;
						HashMap lMapRuleExecution = (HashMap)IwIPSHRuleImpl.executeRule(ruleId, mRuleInputMap,false);
						if (lMapRuleExecution != null)
						{
							mRuleResultMap = (HashMap) lMapRuleExecution.get("RESULT");
							if (mRuleResultMap != null)
							{
								mRuleResultSetMap = (HashMap) mRuleResultMap.get("RULERESULT");
								if (mRuleResultSetMap != null)
								{
									// The rule result is read three maps deep: RESULT, then
									// RULERESULT, then CRITERIA_SATISFIED. A missing map at any
									// depth counts as not satisfied. The flag is compared ignoring
									// case, so "TRUE" also matches.
									if("true".equalsIgnoreCase((String) mRuleResultSetMap.get("CRITERIA_SATISFIED"))){
										return lSLADetailEntity;
									}
								}
							}
						}						
						lSLADetailEntity=null;
					}					
				}
			}
			mLog.debug("Leaving getEscLevel  = "+lSLADetailEntity);
		}
		catch(Exception ex)
		{
			// Every failure, including a ClassCastException from an unexpected cache row type,
			// surfaces as the generic code OW-9999. The cause appears only in the log.
			mLog.fatal("Exception in getEscLevel", ex);
			throw new OWFatalException("OW-9999");
		}
		return lSLADetailEntity;
	}
	public int getSlaIdHashCode(String slaId)
	{
		// The hash is delegated unchanged to HashCodeUtility.
		return HashCodeUtility.getHashCode(slaId);

	}

}
