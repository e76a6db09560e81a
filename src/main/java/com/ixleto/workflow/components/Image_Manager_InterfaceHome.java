package com.ixleto.workflow.components;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB 2.x home interface of the Image_Manager session bean (image and form lookups). Callers
 * look it up through ServiceLocator under the component name "Image_Manager", for example as a
 * component of type ejb in an application's Conn.xml.
 */
public interface Image_Manager_InterfaceHome extends EJBHome
{
	/**
	 * Creation failures arrive as CreateException, transport failures as RemoteException.
	 */
	public Image_Manager_InterfaceRemote create() throws CreateException, RemoteException;
}
