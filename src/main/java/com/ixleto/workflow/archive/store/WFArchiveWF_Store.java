/*
 * Archives a work item by routing it with a SEND event through the workflow client utility while
 * the item is locked. The BATCH_ARCHIVE_IN_SYNC property picks synchronous or asynchronous
 * routing, and the caller's connection is handed to the utility for the lock, route and unlock
 * calls. Any Exception raised along the way is logged and reported as a false return instead of
 * reaching the caller.
 */
package com.ixleto.workflow.archive.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.api.OW_Client_Utility;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

public class WFArchiveWF_Store 
{
	private static WFLogger mLog = WFLogger.getInstance(WFArchiveWF_Store.class.getName());

	//Property name for BATCH Queue Archival
    private final String BATCH_ARCHIVE_IN_SYNC = "BATCH_ARCHIVE_IN_SYNC";
	
	/**
	 * Returns true only when the lock, route and unlock calls all finish without an Exception;
	 * otherwise it logs the failure and returns false.
	 */
	public boolean archiveWFTable(Connection pConn, BigDecimal pWorkItemId, int pTaskId
			, int pQueueId, String pUserName, int pAppId, String pSourceCode) 
	throws OWException, OWFatalException, SQLException, Exception
	{
		if (mLog.isDebugEnabled())
			mLog.debug("Inside archiveWFTable WorkItemId= "+pWorkItemId + " TaskId: "
				+ pTaskId + " QueueId: " + pQueueId);
		OW_Client_Utility	lClientUtil		= null;
		WorkitemObject		lWorkitemObject	= null;
        // Every archive request is routed with this same fixed event.
        String				lEventName		= "SEND";
        String				lRouteType		= null;
		boolean				sync			= false; // true - synchronous; false - asynchronous
		boolean				lRouteStatus	= false;
		
		try
		{
			try 
			{
				lRouteType = PropertiesReader.getProperty(BATCH_ARCHIVE_IN_SYNC);

				if (mLog.isDebugEnabled()) 
					mLog.debug("RouteType obtained from properties : "+lRouteType);

				// The match is exact and case-sensitive, so "y" or "Yes" still selects
				// asynchronous routing.
				if (lRouteType != null && lRouteType.equals("Y"))
				{
    				if (mLog.isDebugEnabled()) 
    					mLog.debug("Routing selected as Synchronous");
					sync = true;
				}
				else
				{
    				if (mLog.isDebugEnabled()) 
    					mLog.debug("Routing selected as non-Synchronous");
				}
				
    			if (mLog.isDebugEnabled()) 
    				mLog.debug("Setting WorkitemObject");
				lWorkitemObject = new WorkitemObject();
				lWorkitemObject.setApplId(pAppId);
				lWorkitemObject.setWId(pWorkItemId);
				lWorkitemObject.setTaskId(pTaskId);
				lWorkitemObject.setQueueId(pQueueId);
				lWorkitemObject.setEvent(lEventName);
				lWorkitemObject.setUser(pUserName);
				lWorkitemObject.setSourceCode(pSourceCode);
				
    			if (mLog.isDebugEnabled()) 
    				mLog.debug("Calling routeWorkItem from OW_Client_Utility");
				lClientUtil = new OW_Client_Utility();
				lClientUtil.setConnection(pConn);

    			if (mLog.isDebugEnabled()) 
    				mLog.debug("Calling lockWorkItemInstance");
				// Only a status of 0 makes the failure path below release the lock; after a
				// successful route the unlock runs whatever the status was.
				int lLockStatus = lClientUtil.lockWorkItemInstance (lWorkitemObject,pUserName);
				
    			if (mLog.isDebugEnabled()) 
    				mLog.debug("Calling routeWorkItem");
				// If routing throws, the lock taken above (0: locked here) is released before the
				// failure is passed on.
				try
				{
					lClientUtil.routeWorkItem(lWorkitemObject,pUserName, sync);
				}
				catch (Exception routeEx)
				{
					if (lLockStatus == 0)
						lClientUtil.unlockWorkItemInstance (lWorkitemObject,pUserName);
					// The rethrown exception lands in the catch blocks below, so the caller
					// receives false rather than this exception.
					throw routeEx;
				}
    			
    			if (mLog.isDebugEnabled()) 
    				mLog.debug("Calling unlockWorkItem");
    			// If this unlock throws, the method returns false even though routing has already
    			// completed.
    			lClientUtil.unlockWorkItemInstance (lWorkitemObject,pUserName);

				lRouteStatus	= true;

				lClientUtil		= null;
				lWorkitemObject	= null;
			}
			catch (OWException OWE)
			{				
				// The two workflow exception types are logged without their stack trace; only the
				// general catch below passes the exception to the logger.
				lRouteStatus = false;
				mLog.fatal("Exception in archiveWFTable   ");
				lClientUtil		= null;
				lWorkitemObject	= null;
			}
			catch (OWFatalException e)
			{
				lRouteStatus = false;
				mLog.fatal("Exception in archiveWFTable   ");
				lClientUtil		= null;
				lWorkitemObject	= null;
			}
			catch (Exception e)
			{
				lRouteStatus = false;
				mLog.fatal("Exception in archiveWFTable : ",e);
				lClientUtil		= null;
				lWorkitemObject	= null;
			}
		}
		finally
		{
			lClientUtil		= null;
			lWorkitemObject	= null;
		}
		
		if (mLog.isDebugEnabled()) 
			mLog.debug("Archive Completed for WorkItemId ="+pWorkItemId);

		return(lRouteStatus);
	}

}
