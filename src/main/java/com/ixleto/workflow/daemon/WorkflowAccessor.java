/*
 * Maps the IWorkflow operations onto workflow components. Routing and locking go through an
 * OW_Client_Utility that is created once and reused. Queries and status updates go through a new
 * event handler on each call. Task execution goes through an app daemon manager, obtained either
 * as an EJB or by reflection. Before each use, the routing and locking calls rebind the utility to
 * mConn, so they act on whatever connection setConnection last stored. Most methods log failures
 * and turn them into null, 0, 1 or an OWFatalException with code OW-99999 instead of passing the
 * original exception on.
 */
package com.ixleto.workflow.daemon;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.api.OW_Client_Utility;
import com.ixleto.workflow.components.AppDaemon_Manager_InterfaceHome;
import com.ixleto.workflow.components.AppDaemon_Manager_InterfaceRemote;
import com.ixleto.workflow.components.Application_EventHandler;
import com.ixleto.workflow.components.IAppDaemonManager;
import com.ixleto.workflow.components.Task_EventHandler;
import com.ixleto.workflow.components.WorkItem_EventHandler;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class WorkflowAccessor implements IWorkflow {

	/**
	 * Connection stored by setConnection and handed to the utility on every routing or locking
	 * call; it stays null until setConnection runs.
	 */
	private Connection mConn = null;
	/**
	 * Created on first use by any of the three routing or locking methods and then reused for the
	 * lifetime of this accessor.
	 */
	private OW_Client_Utility mOWClientUtility = null; 
	private static WFLogger mLog = WFLogger.getInstance(WorkflowAccessor.class.getName());
	
	@Override
	public final void autoRouteWorkItem(int pAppId, BigDecimal workItemID, String currStage, String eventName, String stateName, String userName, Hashtable data, int pQueueId) throws OWException, OWFatalException
	{
		// The stage arrives as a string and must be numeric, e.g. "12" becomes 12; a non-numeric
		// value throws NumberFormatException before any routing happens.
		int stageId = Integer.parseInt(currStage);
		
		if (mOWClientUtility == null) {
			mOWClientUtility = new OW_Client_Utility();
		}
		 
		// Rebinding on every call lets a later setConnection take effect without recreating the
		// utility.
		mOWClientUtility.setConnection(mConn);
		
		mOWClientUtility.routeWorkItem(pAppId, workItemID, stageId, pQueueId, data, eventName, stateName, userName, false, false);

	}

	@Override
	public final int lockWorkItem(WorkitemObject pWorkitemObj, String userName) throws OWException,OWFatalException{

		if (mOWClientUtility == null) {
			mOWClientUtility = new OW_Client_Utility();
		}
		 	
		mOWClientUtility.setConnection(mConn);

		// The utility's integer result is returned unchanged.
		int lRet = mOWClientUtility.lockWorkItem(pWorkitemObj, userName);
		return(lRet);
	}

	/** Locks the work item instance for the given user */
	@Override
	public final int lockWorkItemInstance(WorkitemObject pWorkitemObj, String userName) throws OWException, OWFatalException
	{
		if (mOWClientUtility == null)
		{
			mOWClientUtility = new OW_Client_Utility();	
		}
		mOWClientUtility.setConnection(mConn);
		int lRet = mOWClientUtility.lockWorkItemInstance(pWorkitemObj, userName);
		return lRet;
	}

	/*
	* Returns the daemon view data of the application
	*/
	@Override
	public final synchronized Vector getDeamonViewData(int pAppId, int pRowCount) throws OWException,OWFatalException {
		
		/** Calls getDeamonViewData in WorkItem_EventHandler */
		
		WorkItem_EventHandler lEventHandler = null;

		try
		{
			if(mLog.isDebugEnabled()) mLog.debug(Thread.currentThread().getName() + " Entering synchronized getDeamonViewData");
			// A new handler is created per call; synchronized only serializes callers that share
			// this accessor instance, and WorkflowFactory hands out a new accessor each time.
			lEventHandler = new WorkItem_EventHandler();
			Vector lRet = lEventHandler.getDeamonViewData(pAppId, pRowCount);
			if(mLog.isDebugEnabled()) mLog.debug(Thread.currentThread().getName() + " Leaving synchronized getDeamonViewData");
			return lRet;
		} 
		catch (Exception e) 
		{
			// Any failure, checked or unchecked, is logged and becomes a null result instead of an
			// exception.
			mLog.fatal("Exception throw by getDeamonViewData ",e);
			return null;
		}
	}//getDeamonViewData
	
	@Override
	public final Vector getBackgroundTasks() throws OWFatalException {
		try
		{
			Task_EventHandler lEventHandler = null;
			lEventHandler = new Task_EventHandler();
			return lEventHandler.getBackgroundTasks();
		}
		catch(OWFatalException fe)
		{
			mLog.fatal("ERROR is : ",fe);
			// A fatal error from the handler is replaced by a new OWFatalException with code
			// OW-99999, while any other exception yields null.
			throw new OWFatalException("OW-99999");
		} 
		catch (Exception e) 
		{
			mLog.fatal("Exception throw by getBackgroundTasks ",e);
			return null;
		}
	}
	
	/*
	* Lock Row of deamon view in cache
	*/
	@Override
	public final synchronized DaemonWFEntity lockItem(Vector pCache, int pRowCount, String userName) {
		boolean found = false;
		BigDecimal lWid = new BigDecimal("0");
		int lTaskid = 0;
		DaemonWFEntity lRow = null;
		try
		{
			try
			{
				// An index outside the cache, e.g. 3 in a two-element Vector, throws here and
				// returns null; an element that is not a DaemonWFEntity fails the cast the same
				// way.
				lRow = (DaemonWFEntity) pCache.get(pRowCount);
			} 
			catch (Exception e) 
			{
				mLog.fatal(Thread.currentThread().getName() + " Leaving Sync LockItem---------");
				return null;
			}
			lWid = lRow.getWorkitemId();
			lTaskid = lRow.getTaskId();
			// The check and set of the locked flag happen inside this synchronized method, so when
			// two callers share this accessor and ask for the same row, the first gets the row and
			// the second gets null. The lock is only the in-memory flag on the cached row.
			if(lRow.getLocked()) 
			{
				return null;
			} 
			else 
			{
				lRow.setLocked(true);
				if(mLog.isDebugEnabled()) mLog.debug(Thread.currentThread().getName() + " WI= " + lWid.toString() + " logically locked (locked in Cache)" );
				return lRow;
			}
		} 
		catch (Exception e) 
		{
			mLog.fatal("Exception throw by lockItem() ", e);
			return null;
		}
	}//lockItem
	
	/*
	 * Pass Row to App Daemon Manager for process
	 */
	@Override
	public final HashMap doTask(DaemonWFEntity pRow, int pAppId, String pUserName) throws OWException,OWFatalException {
		try
		{
			IAppDaemonManager lAppDaemonMgr = null;
			// Lookup failures from getAppDaemonManagerInstance are also caught below, so this
			// method reports them as null instead of throwing.
			lAppDaemonMgr = getAppDaemonManagerInstance();
			return lAppDaemonMgr.doTask(pRow, pAppId, pUserName);
		} 
		catch (Exception e) 
		{
			mLog.fatal("Exception throw by doTask() " ,e);
			return null;
		}
	}//doTask
	
	
	@Override
	public final Hashtable getAppMethodDetails(int pAppId) throws OWException,OWFatalException {
		try
		{
			IAppDaemonManager lAppDaemonMgr = null;
			lAppDaemonMgr = getAppDaemonManagerInstance();
			// As in doTask, failures in both the lookup and the call end as a null result.
			return lAppDaemonMgr.getAppMethodDetails(pAppId);
		} 
		catch (Exception e) 
		{
			mLog.fatal("Exception throw by getAppMethodDetails() " ,e);
			return null;
		}
	}//getAppMethodDetails
	
	@Override
	public final int getAppId(String pAppName) throws OWFatalException {
		
		try
		{
			Application_EventHandler lEventHandler = null;
			lEventHandler = new Application_EventHandler();
			return lEventHandler.getApplicationId(pAppName);
		}
		catch(OWFatalException fe)
		{
			mLog.fatal("ERROR is : ",fe);
			throw new OWFatalException("OW-99999");
		} 
		catch (Exception e) 
		{
			mLog.fatal("Exception throw by getAppId() ",e);
			// Unexpected errors yield 0 as the application id.
			return 0;
		}
	}//getAppId
	
	public final int deferWorkItem(int pAppId, BigDecimal pWorkItemId,  int pTaskId, int pQueueId, String pUserId) throws OWFatalException {
		
		/** Calls updateWorkItemInstanceStatus in WorkItem_EventHandler to set workitem status as defer*/
		
		WorkItem_EventHandler lEventHandler = null;
		try
		{
			if(mLog.isDebugEnabled()) mLog.debug(Thread.currentThread().getName() + " Entering deferWorkItem");
			lEventHandler = new WorkItem_EventHandler();
			// Status code 5 and the label DEFER are passed to the handler as given, and the
			// handler's return value comes back unchanged.
			int lRetVal = lEventHandler.updateWorkItemInstanceStatus(pAppId, pWorkItemId, pTaskId, pQueueId, 5, "DEFER", pUserId);
			if(mLog.isDebugEnabled()) mLog.debug(Thread.currentThread().getName() + " Leaving deferWorkItem");
			return lRetVal;
		}
		catch(OWFatalException fe)
		{
			mLog.fatal("ERROR is : ",fe);
			throw new OWFatalException("OW-99999");
		}
		catch (Exception e) 
		{
			mLog.fatal("Exception throw by deferWorkItem ",e);
			// Non-fatal failures return 1 instead of throwing.
			return 1;
		}
	}//deferWorkItem
	
	@Override
	public final HashMap doTaskBlockWrapper(DaemonWFEntity pRow, int pAppId, String pUserName) throws OWException,OWFatalException {
		try
		{
			IAppDaemonManager lAppDaemonMgr = null;
			lAppDaemonMgr = getAppDaemonManagerInstance();
			return lAppDaemonMgr.doTaskBlockWrapper(pRow, pAppId, pUserName);
		}
		catch(OWException f)
		{
			mLog.fatal("Exception thrown by isEventSet ",f);
			// The OWException is rethrown as a new, empty OWException, so its original message and
			// cause appear only in the log.
			throw new OWException();
		}
		catch(OWFatalException fe)
		{
			mLog.fatal("ERROR is : ",fe);
			throw new OWFatalException("OW-99999");
		} 
		catch (Exception e) 
		{
			mLog.fatal("Exception throw by doTaskBlockWrapper() " ,e);
			return null;
		}
	}//doTaskBlockWrapper
	
	@Override
	public final boolean isEventSet(int pAppId, BigDecimal pWId, int pTaskId, int pIsOpen, String pWaitForEvent) throws OWFatalException {
		
		/** Calls isEventSet in WorkItem_EventHandler to decide whether event is set or not*/
		
		WorkItem_EventHandler lEventHandler = null;
		try
		{
			if(mLog.isDebugEnabled()) mLog.debug("Entering isEventSet");
			lEventHandler = new WorkItem_EventHandler();
			boolean ret = lEventHandler.isEventSet(pAppId, pWId, pTaskId, pIsOpen, pWaitForEvent);
			if(mLog.isDebugEnabled()) mLog.debug("isEventSet, ret= " + ret);
			return ret ;
		}
		catch (Exception e) 
		{
			mLog.fatal("Exception thrown by isEventSet ",e);
			// Every failure, including an OWFatalException from the handler, is replaced by a new
			// OWFatalException that carries no code.
			throw new OWFatalException();
		}
	}
	
	@Override
	public final void setConnection(Connection pConn){
		this.mConn = pConn;
	}

	public final IAppDaemonManager getAppDaemonManagerInstance() throws OWFatalException
	{
		AppDaemon_Manager_InterfaceHome lAppHome = null;
		AppDaemon_Manager_InterfaceRemote mAppDaemonMgr = null;
		//look up the AppDaemon_Manager EJB, or instantiate it locally when EJB is disabled
		String lClassName = "AppDaemon_Manager";
		try
		{
			// A property value of Y, in any letter case, selects the EJB path; any other value
			// loads the local AppDaemon_Manager class by reflection through its no-argument
			// constructor.
			if(PropertiesReader.getProperty("EJB_ENABLE").equalsIgnoreCase("Y"))
			{
				lAppHome = (AppDaemon_Manager_InterfaceHome)ServiceLocator.getInstance().getEJBHome(lClassName);
		    	if (lAppHome == null) {
		    		// If the plain lookup yields null, a second lookup that also passes the home
		    		// interface class is tried before create is called.
		    		lAppHome = (AppDaemon_Manager_InterfaceHome)ServiceLocator.getInstance().getEJBHome(lClassName, AppDaemon_Manager_InterfaceHome.class); 
		    	}
		    	mAppDaemonMgr = lAppHome.create();
		    	// Returning the remote reference as IAppDaemonManager requires the remote
		    	// interface to be assignable to that type.
		    	return mAppDaemonMgr;
			}
			else
			{
				return (IAppDaemonManager)Class.forName("com.ixleto.workflow.components.AppDaemon_Manager").newInstance();
			}
	    }
 		catch(OWFatalException fe)
 		{
 			mLog.fatal("ERROR is : ",fe);
 			throw new OWFatalException("OW-99999");
 		}
	    catch(Exception e) 
	    {
	    	mLog.fatal("Error in getAppDaemonManagerInstance() :", e);
	    	// Every failure in the lookup or the instantiation leaves as OWFatalException code
	    	// OW-99999.
	    	throw new OWFatalException("OW-99999");
	    }
	}//getAppDaemonManagerInstance
}
