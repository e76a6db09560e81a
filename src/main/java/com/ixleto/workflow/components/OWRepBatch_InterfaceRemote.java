package com.ixleto.workflow.components;

import javax.ejb.EJBObject;

/**
 * EJB 2.x remote interface of the OWRepBatch session bean: the business methods of
 * IOWRepBatchManager, each of which declares RemoteException.
 */
public interface OWRepBatch_InterfaceRemote extends EJBObject, IOWRepBatchManager
{
}
