package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.daemon.DaemonConfig;

import java.rmi.RemoteException;

/**
 * This class would contain the method that would be used to update the
 * data for the BOD manager class
 */
public interface IBODManager
{
    /**
     * This method would be the method that processes the messages in the
     * LOG_OG_CORE table
     * 
     * @param pConf The daemon config instance that would allow us to log
     * the message and detailed message information in the LOG_OG_CORE table
     * @throws OWFatalException
     * @throws OWException
     */
    public void process( DaemonConfig pConf ) throws RemoteException, OWFatalException, OWException;
}
