package com.ixleto.workflow.components;

import javax.ejb.EJBObject;

/**
 * EJB 2.x remote interface of the OWRepProcess session bean: the business methods of
 * IOWRepProcessManager, each of which declares RemoteException.
 */
public interface OWRepProcess_InterfaceRemote extends EJBObject, IOWRepProcessManager
{
}
