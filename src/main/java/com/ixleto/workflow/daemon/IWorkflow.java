package com.ixleto.workflow.daemon;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.WorkitemObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  Interface which contains all methods which will be called by Workflow daemon.
 */

public interface IWorkflow
{
	/**
	 * Sets the connection to be used.
	 * @param pCon
	 */
	void setConnection(Connection pCon);

	/**
	 * Get all pending background items.
	 * @return Vector background tasks
	 * @throws OWException
	 */
	Vector getBackgroundTasks() throws OWException,OWFatalException;

	/**
	 *
	 * @param pAppId
	 * @return Hashtable
	 * @throws OWException
	 */
	Hashtable getAppMethodDetails(int pAppId) throws OWException,OWFatalException;

	/**
	 *  lks the entity object passed.
	 * @param pDaemonWorkItems List of entity object to be locked.
	 * @param pNoOfRowsToBeSelected
	 * @param pCaller
	 * @return DaemonWFEntity Returns entity object that can be used later for processing.
	 */
	DaemonWFEntity lockItem(Vector pDaemonWorkItems, int pNoOfRowsToBeSelected, String pCaller);

	/**
	 * 
	 * @param pAppName
	 * @return int
	 * @throws OWException
	 */
	int getAppId(String pAppName) throws OWException,OWFatalException;

	/**
	 *Function  To get the number of unlocked Rows
	 *
	 *
	 */
	Vector getDeamonViewData(int pAppId,int pNoOfRows)throws OWException,OWFatalException;

	/**
	 * 
	 * @param pEntity
	 * @return HashMap Returns map of task data
	 * @throws OWException
	 */
	HashMap doTask(DaemonWFEntity pEntity,int pRepositoryId,String pExecMode )throws OWException,OWFatalException;

	/**
	 * 
	 * @param pEntity
	 * @return HashMap for the array list object
	 * @throws OWException
	 */
	HashMap doTaskBlockWrapper(DaemonWFEntity pEntity, int pRepositoryId, String pExecMode) throws OWException,OWFatalException;

	/**
	 *
	 * Method <code>autoRouteWorkItem</code> routes the given work item.
	 *
	 * @param pAppId Id of the application to which the WIPDAO belongs.
	 * @param pWwiId workitemwip id of the POWIPDAO instance to be routed.
	 * @param pUserId id of the user routing the work
	 * @param pUserName name of the user routing the work
	 * @param pActionName action for which workitem is routed
	 * @param pComment comments entered during work routing
	 *
	 * @throws OWException
	 */
	void autoRouteWorkItem
	(int 				pAppId,
			java.math.BigDecimal 	pWwiId,
			String 		pUserId,
			String 	    pUserName,
			String 		pActionName,
			String 		pComment,
			Hashtable 	pExtendedData,
			int         pFlag)throws OWException,OWFatalException;

	/**
	 * Method <code>lockWorkItem</code> locks the given work item.
	 * @param pWorkItem wi object to be locked.
	 * @param pUserId id of the user trying to lk the work item.
	 * @return  a message.
	 *
	 * @throws OWException
	 */
	int lockWorkItem(WorkitemObject pWorkItem,String pUserId)throws OWException,OWFatalException;

	/**
	 * Method <code>lockWorkItemInstance</code> locks the given work item.
	 * @param pWorkItem wi object to be locked.
	 * @param pUserId id of the user trying to lk the work item.
	 * @return an int message.
	 *
	 * @throws OWException
	 */
	int lockWorkItemInstance(WorkitemObject pWorkItem,String pUserId)throws OWException,OWFatalException;

	/**
	 * Method <code>isEventSet</code> checks for the event given.
	 * @param pAppId id of the application in which the event is to be searched.
	 * @param pWwiId workitemwip id of the POWIPDAO object on which the event is to be checked.
	 * @param pNodeId
	 * @param pEventTypeId
	 * @param pParamName
	 * @return boolean value indicating success of fail.
	 *
	 * @throws OWException
	 */
	boolean isEventSet(
			int              		    pAppId,
			java.math.BigDecimal	    pWwiId,
			int                  pNodeId,
			int                  pEventTypeId,
			String				        pParamName)throws OWException,OWFatalException;
}
