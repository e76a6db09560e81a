package com.ixleto.workflow.components;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * EJB 2.x remote interface of the timer session bean. SPT_Store.stopTimer cancels the timer it
 * started by name.
 */
public interface Timer_InterfaceRemote extends EJBObject
{
	/**
	 * Cancels the container timer of the given name; an unknown name is not an error.
	 */
	public void cancelTimer(String pTimerName) throws RemoteException;
}
