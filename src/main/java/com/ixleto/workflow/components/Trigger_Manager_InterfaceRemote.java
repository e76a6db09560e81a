package com.ixleto.workflow.components;

import javax.ejb.EJBObject;

/**
 * EJB 2.x remote interface of the Trigger_Manager session bean: the business methods of
 * ITriggerManager, each of which declares RemoteException.
 */
public interface Trigger_Manager_InterfaceRemote extends EJBObject, ITriggerManager
{
}
