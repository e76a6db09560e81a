/*
 * Declares insert and modify calls that each take a Rule_Entity and return nothing, so a caller
 * can tell success only by the absence of an exception.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.Rule_Entity;

import java.rmi.RemoteException;

public interface IRuleManager {
	public void insertRule(Rule_Entity rulesEntity) throws RemoteException, OWFatalException;
	public void  modifyRule(Rule_Entity rulesEntity) throws RemoteException, OWFatalException;
}
