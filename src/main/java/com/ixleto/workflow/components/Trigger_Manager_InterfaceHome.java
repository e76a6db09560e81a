package com.ixleto.workflow.components;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB 2.x home interface of the Trigger_Manager session bean (trigger processing). Callers look
 * it up through ServiceLocator when EJB_ENABLE is Y and use the remote object as ITriggerManager.
 */
public interface Trigger_Manager_InterfaceHome extends EJBHome
{
	/**
	 * Gives a remote reference typed as ITriggerManager by callers; CreateException when the
	 * container cannot create one.
	 */
	public Trigger_Manager_InterfaceRemote create() throws CreateException, RemoteException;
}
