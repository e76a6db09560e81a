package com.ixleto.workflow.components;

import javax.ejb.EJBObject;

/**
 * EJB 2.x remote interface of the User_Manager session bean: the business methods of
 * IUserManager, each of which declares RemoteException.
 */
public interface User_Manager_InterfaceRemote extends EJBObject, IUserManager
{
}
