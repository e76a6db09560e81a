/*
 * Declares lookups filtered by unit and role ids. They return applications, then processes for an
 * application, then stages for a process or queues for a task. Each result is a raw Vector.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;

import java.rmi.RemoteException;
import java.util.Vector;

public interface IUnitManager {

	public Vector getAppforUnitRole(int unitId, int roleId)
			throws RemoteException, OWFatalException;

	public Vector getProcessforAppUnitRole(int applicationId, int unitId,
			int roleId) throws RemoteException, OWFatalException;

	/**
	 * Takes seven int ids in a row, so swapped arguments still compile. Keep the order
	 * applicationId, processId, taskId, unitId, roleId, branchId, itemTypeId.
	 */
	public Vector getQforAppProcessTaskUnitRole(int applicationId, int processId,
			int taskId, int unitId, int roleId, int branchId, int itemTypeId)
			throws RemoteException, OWFatalException;

	public Vector getStageforProcessUnitRole(int processId, int unitId,
			int roleId) throws RemoteException, OWFatalException;
}
