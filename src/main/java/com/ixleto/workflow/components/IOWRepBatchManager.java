/*
 * Declares two report-batch calls: one returns a raw ArrayList for an item type id and a process
 * id, and lbPopulate takes an AuditInfo_Entity plus an int and returns nothing.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.AuditInfo_Entity;

import java.rmi.RemoteException;
import java.util.ArrayList;

public interface IOWRepBatchManager {
	public ArrayList getReportProcessingData(int itemTypeId ,int processId)throws RemoteException, OWFatalException;
	public void lbPopulate(AuditInfo_Entity obj, int i)
			throws RemoteException, OWFatalException;
}
