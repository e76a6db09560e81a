package com.ixleto.workflow.components;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB 2.x home interface of the AppDaemon_Manager session bean (application methods run by the
 * daemon). Callers look it up through ServiceLocator when EJB_ENABLE is Y and use the remote
 * object as IAppDaemonManager.
 */
public interface AppDaemon_Manager_InterfaceHome extends EJBHome
{
	/**
	 * A no-argument create corresponds to the bean's empty ejbCreate(); container failures surface
	 * as CreateException.
	 */
	public AppDaemon_Manager_InterfaceRemote create() throws CreateException, RemoteException;
}
