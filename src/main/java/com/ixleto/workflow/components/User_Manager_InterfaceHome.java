package com.ixleto.workflow.components;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB 2.x home interface of the User_Manager session bean (user details and entitlements).
 * Callers look it up through ServiceLocator when EJB_ENABLE is Y and use the remote object as
 * IUserManager.
 */
public interface User_Manager_InterfaceHome extends EJBHome
{
	/**
	 * Each call gives a reference to a new bean instance; CreateException when the container
	 * cannot make one.
	 */
	public User_Manager_InterfaceRemote create() throws CreateException, RemoteException;
}
