package com.ixleto.workflow.engine.components;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.engine.entity.Client_Entity;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Vector;

/**
	 * This interface has to implemented for synchronously calling the
	 * Engine Manager, thru startEngine Method	
	 * Methods to implemented as per the application requirement,
	 * it can involve moving the workitem from one queue to other etc ....
	 * 
	 *
	 */
public interface IEngineManager {
	/*
	 * Method to be used for actual processing.
	 * Returning 0 for successful execution
	 * Returning non-zero value for unsuccessful execution.
	 *        
	 */	    
	int startEngine(Client_Entity workItem)  throws RemoteException, OWException;
	/**
	 * Returns a raw Vector of client records for the given queue id and user id; the element type
	 * is not fixed by this interface.
	 */
	Vector getClientInfo( int pQueueId,String pUserId ) throws RemoteException;
	/**
	 * Returns an int status; startEngine documents 0 as success, and callers should not assume the
	 * same here without checking the implementation.
	 */
	int setProcessed(Client_Entity workItem) throws RemoteException;	
	void unsetProcessingDate(String pAppName,ArrayList pWIList) throws RemoteException;

}
