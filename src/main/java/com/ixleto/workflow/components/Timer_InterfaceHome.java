package com.ixleto.workflow.components;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB 2.x home interface of the timer session bean that SPT_Store looks up as "TimerMgr".
 */
public interface Timer_InterfaceHome extends EJBHome
{
	/**
	 * Gives a remote reference to the timer bean; CreateException when the container cannot create
	 * one.
	 */
	public Timer_InterfaceRemote create() throws CreateException, RemoteException;
}
