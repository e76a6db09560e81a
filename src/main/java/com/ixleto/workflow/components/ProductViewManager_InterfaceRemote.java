package com.ixleto.workflow.components;

import javax.ejb.EJBObject;

/**
 * EJB 2.x remote interface of the ProductViewManager session bean: the business methods of
 * IProductViewManager, each of which declares RemoteException.
 */
public interface ProductViewManager_InterfaceRemote extends EJBObject, IProductViewManager
{
}
