package com.ixleto.workflow.components;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB 2.x home interface of the WFMaintenance_Manager session bean (maintenance screens). Callers
 * look it up through ServiceLocator under the component name "WFMaintenanceMgr" and use the remote
 * object as IWFMaintenanceManager.
 */
public interface WFMaintenance_Manager_InterfaceHome extends EJBHome
{
	/**
	 * Each call gives a reference to a new bean instance; CreateException when the container
	 * cannot make one.
	 */
	public WFMaintenance_Manager_InterfaceRemote create() throws CreateException, RemoteException;
}
