/*
 * Remote entity lookups returning cached row sets: all entities, or those for a user code combined
 * with an integer indicator.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFCachedRowSet;

import java.rmi.RemoteException;

public interface IEntityManager 
{
    public WFCachedRowSet getEntityDetails() throws RemoteException, OWFatalException;

    public WFCachedRowSet getEntityDetailsForUser(String pTxtUserCode, int pIntEntityInd ) throws RemoteException, OWFatalException;
}
