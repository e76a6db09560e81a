/*
 * Declares report-processing calls. populate takes a DaemonConfig, a BigDecimal batch id and a
 * message and returns a raw HashMap. The two WFCachedRowSet getters each take a process name and a
 * cycle start Timestamp.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.daemon.DaemonConfig;
import com.ixleto.workflow.tools.WFCachedRowSet;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.HashMap;

public interface IOWRepProcessManager {
	/**
	 * Throws OWException rather than OWFatalException.
	 */
	public HashMap populate(DaemonConfig dconfig, BigDecimal batchId,String validationMsg)
			throws RemoteException, OWException;

	/**
	 * Declares only RemoteException, so neither this nor the next method can hand a checked
	 * workflow exception to its callers.
	 */
	public WFCachedRowSet getProcessIntroduceData(String processName,String priodicity, int executionType , BigDecimal batchId, Timestamp cycleStartDate) throws RemoteException;
	public WFCachedRowSet getProcessComplData(String processName, String whereClause, int noOfItemsAttached, String restrictedList, Timestamp cycleStartDate) throws RemoteException;
}
