package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.daemon.DaemonWFEntity;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * This class would contain the method that would be used to update the 
 * remote methods for the ApplicationDaemonManager
 */
public interface IAppDaemonManager
{
	/**
	 * Gets method details for all methods of the given application.
	 * @param pApplicationId The application id.
	 * @return Hashtable containing the method details of the application.
	 */
	public Hashtable getAppMethodDetails( int pApplicationId ) throws RemoteException;

	/**
	 * pIndex and pMethodName select the work to run for the task. The result map is built by the
	 * implementation.
	 */
	public HashMap doTask( DaemonWFEntity pTask, int pIndex, String pMethodName ) throws RemoteException, OWException;
	
	/**
	 * Same signature as doTask, with the call wrapped in a block by the implementation.
	 */
	public HashMap doTaskBlockWrapper( DaemonWFEntity pTask, int pIndex, String pMethodName ) throws RemoteException, OWException;
}
