package com.ixleto.workflow.components;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB 2.x home interface of the OWRepProcess session bean (process reports). Callers look it up
 * through ServiceLocator when EJB_ENABLE is Y and use the remote object as IOWRepProcessManager.
 */
public interface OWRepProcess_InterfaceHome extends EJBHome
{
	public OWRepProcess_InterfaceRemote create() throws CreateException, RemoteException;
}
