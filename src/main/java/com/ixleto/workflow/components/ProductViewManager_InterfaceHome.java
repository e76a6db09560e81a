package com.ixleto.workflow.components;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB 2.x home interface of the ProductViewManager session bean (product views). Callers look it
 * up through ServiceLocator when EJB_ENABLE is Y and use the remote object as
 * IProductViewManager.
 */
public interface ProductViewManager_InterfaceHome extends EJBHome
{
	/**
	 * Gives a remote reference to a bean instance, typed as IProductViewManager by callers;
	 * CreateException when the container cannot create it.
	 */
	public ProductViewManager_InterfaceRemote create() throws CreateException, RemoteException;
}
