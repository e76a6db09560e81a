/*
 * Declares queue lookups keyed by process, application, task, item type or user name, each
 * declaring RemoteException and OWFatalException. Most results are raw Vectors or WFCachedRowSet
 * objects, while both getQueues overloads return a single String.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFCachedRowSet;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

public interface IQueueManager {

	/**
	 * Returns the batch size as a String rather than a number, so callers that need a number must
	 * parse it.
	 */
	public String getBatchsize(int filterTypeId) throws RemoteException,
			OWFatalException;

	public Vector getDestinationQueues(int processId, int queueId)
			throws RemoteException, OWFatalException;

	public Vector getDestinationUsers(int queueId) throws RemoteException,
			OWFatalException;

	public Vector getEntitledQueuesForTask(int applicationId, int taskId,
			String userName) throws RemoteException, OWFatalException;

	public int getProcessId(int queueId) throws RemoteException,
			OWFatalException;

	/**
	 * Takes a userName first and returns a raw Vector. The similar getQueueforAppProcessProdTask
	 * below takes no user name and returns a WFCachedRowSet.
	 */
	public Vector getQforAppProcessProdTask(String userName, int applicationId,
			int processId, int productId) throws RemoteException,
			OWFatalException;

	public WFCachedRowSet getQueueforAppProcessProdTask(int applicationId,
			int processId, int productId) throws RemoteException,
			OWFatalException;

	/**
	 * Returns void, so nothing it computes for the filter type and user comes back through this
	 * call.
	 */
	public void getQueueCacheCounts(int filterTypeId, long userId)
			throws RemoteException, OWFatalException;

	public String getQueues(String processName) throws RemoteException,
			OWFatalException;

	public Vector getQueuesForItemType(int itemTypeId, int applicationId)
			throws RemoteException, OWFatalException;

	public Vector getQueuesForProcess(int processId) throws RemoteException,
			OWFatalException;

	public Vector getQueuesForTask(int applicationId, int taskId)
			throws RemoteException, OWFatalException;

	/**
	 * Overload of getQueues that adds a String array filterList.
	 */
	public String getQueues(String processName, String[] filterList)
			throws RemoteException, OWFatalException;

	public Vector getAllQueues() throws RemoteException, OWFatalException;

	public WFCachedRowSet getQueuesForSLAUser(int applicationId, int processId,
			String userName)throws RemoteException,OWFatalException;
	
	public WFCachedRowSet getQueueforProcess(int applicationId)
			throws RemoteException, OWFatalException;

	/**
	 * The result is typed only as a List of Object, so callers must cast each element.
	 */
	public List<Object> getNonProductOrOperationQueuesForProcess(
			int processId) throws RemoteException, OWFatalException;
}
