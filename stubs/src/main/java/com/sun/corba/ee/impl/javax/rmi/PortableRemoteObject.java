package com.sun.corba.ee.impl.javax.rmi;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.rmi.CORBA.PortableRemoteObjectDelegate;

/**
 * Stand-in for the ORB's PortableRemoteObject delegate (the class that javax.rmi.PortableRemoteObject
 * loads by this name when no other is set), which belongs to the application server's ORB and
 * cannot be had here. Only narrow is there, for the homes of the EJB container stand-in
 * (com.ixleto.ejbcontainer.EJBContainer), which are plain objects in this JVM: it gives the
 * object itself when it is of the class asked for, and throws ClassCastException otherwise.
 * Nothing is exported or connected.
 */
public class PortableRemoteObject implements PortableRemoteObjectDelegate
{
	public Object narrow(Object pObject, Class pClass) throws ClassCastException
	{
		if (pObject == null || pClass.isInstance(pObject))
			return pObject;
		throw new ClassCastException(pObject.getClass().getName() + " is not a " + pClass.getName());
	}

	public void exportObject(Remote pObject) throws RemoteException
	{
		throw new RemoteException("not exported: no ORB");
	}

	public Remote toStub(Remote pObject) throws NoSuchObjectException
	{
		throw new NoSuchObjectException("no stub: no ORB");
	}

	public void unexportObject(Remote pObject) throws NoSuchObjectException
	{
		throw new NoSuchObjectException("not exported: no ORB");
	}

	public void connect(Remote pTarget, Remote pSource) throws RemoteException
	{
		throw new RemoteException("not connected: no ORB");
	}
}
