package com.ixleto.workflow.components;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB 2.x home interface of the OWRepBatch session bean (task and queue report batch). Callers
 * look it up through ServiceLocator when EJB_ENABLE is Y and use the remote object as
 * IOWRepBatchManager.
 */
public interface OWRepBatch_InterfaceHome extends EJBHome
{
	/**
	 * CreateException covers creation failure; RemoteException covers transport failure.
	 */
	public OWRepBatch_InterfaceRemote create() throws CreateException, RemoteException;
}
