package com.ixleto.workflow.components;

import javax.ejb.EJBObject;

/**
 * EJB 2.x remote interface of the AppDaemon_Manager session bean: the business methods of
 * IAppDaemonManager, each of which declares RemoteException.
 */
public interface AppDaemon_Manager_InterfaceRemote extends EJBObject, IAppDaemonManager
{
}
