package com.ixleto.workflow.components;

import javax.ejb.EJBObject;

/**
 * EJB 2.x remote interface of the Image_Manager session bean: the business methods of
 * IImageManager, each of which declares RemoteException.
 */
public interface Image_Manager_InterfaceRemote extends EJBObject, IImageManager
{
}
