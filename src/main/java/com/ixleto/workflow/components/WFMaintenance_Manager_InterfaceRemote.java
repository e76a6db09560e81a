package com.ixleto.workflow.components;

import javax.ejb.EJBObject;

/**
 * EJB 2.x remote interface of the WFMaintenance_Manager session bean: the business methods of
 * IWFMaintenanceManager, each of which declares RemoteException.
 */
public interface WFMaintenance_Manager_InterfaceRemote extends EJBObject, IWFMaintenanceManager
{
}
