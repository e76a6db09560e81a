/*
 * Declares a single remote call that returns the rules for a process id as a WFCachedRowSet.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFCachedRowSet;

import java.rmi.RemoteException;

public interface IRuleEngManager {
	public WFCachedRowSet getRules(int processId) throws RemoteException, OWFatalException;
}
