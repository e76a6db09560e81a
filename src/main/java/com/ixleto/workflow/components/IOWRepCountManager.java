/*
 * Declares work-item count queries scoped to a process, a process and product, a stage, a stage
 * and product, or a single queue. Each count comes back as a primitive long, so there is no null
 * result and any failure surfaces only as an exception.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;

import java.rmi.RemoteException;
import java.util.Vector;

public interface IOWRepCountManager {
	public long getWorkItemCountForProcess(int processId)
			throws RemoteException, OWFatalException;

	public long getWorkItemCountForProcessProduct(int processId, int productId)
			throws RemoteException, OWFatalException;

	public long getWorkItemCountForStage(int processId, int stageId)
			throws RemoteException, OWFatalException;

	public long getWorkItemCountForStageProduct(int processId, int stageId,
			int productId) throws RemoteException, OWFatalException;

	public long getWorkItemCountForQueue(int queueId) throws RemoteException,
			OWFatalException;

	/**
	 * Unlike the count methods above, it takes a process name rather than an id and returns a raw
	 * Vector instead of a single long.
	 */
	public Vector getProcessCompletedCount(String processName)
			throws RemoteException, OWFatalException;

}
