package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * This interface provides methods to manage
 * failed messages.
 *
 */
public interface IFailedMsgManager{

	/**
	 * Get the failed messages
	 * @return A workflow arraylist object containing 
	 * the details of the failed messages.
	 * @throws RemoteException
	 * @throws OWException
	 */
	public ArrayList getFailedMessagesList(HttpServletRequest requestWrapper)
	throws OWFatalException, OWException, RemoteException;
		
	/**
	 * reloads the workitem which blocked the message
	 * from blocked to pending.
	 * @throws RemoteException
	 * @throws OWException
	 */
	public void reloadWorkitem(HttpServletRequest request)
	throws OWFatalException, OWException, RemoteException;
	
}
