/*
 * Declares task lookups by process, application, product, queue or user, each a remote call
 * declaring RemoteException and OWFatalException. Lists come back as raw Vectors or WFCachedRowSet
 * objects. Point queries return an int process or stage id, a String label or a boolean.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFCachedRowSet;

import java.rmi.RemoteException;
import java.util.Vector;

public interface ITaskManager {
	public Vector getAllTasksForProcess(int processId, String userName) throws RemoteException, OWFatalException;

	public Vector getBackgroundTasks() throws RemoteException,
			OWFatalException;

	public Vector getEntitledTasks(String userName) throws RemoteException,
			OWFatalException;

	/**
	 * This getNextTasks takes only a processId, while the next overload also takes a queueId; both
	 * return raw Vectors.
	 */
	public Vector getNextTasks(int processId) throws RemoteException, OWFatalException;
	public Vector getNextTasks(int processId, int queueId) throws RemoteException, OWFatalException;
	
	public Vector getPreviousTasks(int processId) throws RemoteException, OWFatalException;

	/**
	 * Needs both a branchId and a taskId to produce the int process id.
	 */
	public int getProcessId(int branchId, int taskId) throws RemoteException,
			OWFatalException;

	public Vector getSemiAutoTasksForProcess(int processId)
			throws RemoteException, OWFatalException;

	public WFCachedRowSet getAutoTasksForProcess(int processId)
			throws RemoteException, OWFatalException;

	public String getTaskLabel(int taskId, int applicationId)
			throws RemoteException, OWFatalException;

	public Vector getTasksForApplication(int applicationId, int processId)
			throws RemoteException, OWFatalException;

	public WFCachedRowSet getTasksForProcess(int processId)
			throws RemoteException, OWFatalException;

	public Vector getTasksForProcessProd(int processId, int productId)
			throws RemoteException, OWFatalException;

	public Vector getTasksWhereAssoWorklistSet(int assoWorklist)
			throws RemoteException, OWFatalException;

	/**
	 * Takes both a taskId and a taskLabel to produce one int stage id.
	 */
	public int getStageId(int taskId, String taskLabel)
			throws RemoteException, OWFatalException;

	/**
	 * Returns a primitive boolean for a task, application and user, so there is no null or unknown
	 * result.
	 */
	public boolean isTaskHasWorkItems(int taskId, int applicationId, String userName)
			throws RemoteException, OWFatalException;

	public WFCachedRowSet getAllProcessTasks(int processId, String userName)
			throws RemoteException, OWFatalException;

	public WFCachedRowSet getTasksForProduct(int applicationId, String userName)
			throws RemoteException, OWFatalException;

	/**
	 * Overload of getAllProcessTasks that adds a boolean toCheckTaskEntitlement; the two-argument
	 * form above takes no such flag.
	 */
	public WFCachedRowSet getAllProcessTasks(int processId, String userName,
			boolean toCheckTaskEntitlement) throws RemoteException, OWFatalException;

}
