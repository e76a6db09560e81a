/*
 * Cache rebuild contract: build a new cache, either by type and reference or wholesale, then swap
 * it for the old one or discard it.
 */
package com.ixleto.workflow.components;

import java.rmi.RemoteException;

public interface ICacheRefresh 
{
    public void createNewCache( int pType, String pRef ) throws Exception, RemoteException;

    public void createNewCache( boolean pCreateAll ) throws Exception, RemoteException;

    public void replaceOldCache() throws Exception, RemoteException;

    public void discardNewCache() throws Exception, RemoteException;
}
