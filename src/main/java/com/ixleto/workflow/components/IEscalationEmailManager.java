/*
 * Remote escalation-mail operations: sending in batches or for one entity, acting on request items
 * by index, reading mail data by event code and workflow, listing failed items by run and engine,
 * and updating an item's status. The batch sendEmail and getFailedEscalationItems declare only
 * RemoteException.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.Email_Entity;

import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * Methods of the escalation email manager, used to send escalation emails
 * and to manage failed escalation items.
 */
public interface IEscalationEmailManager
{
	public int sendEmail( int pItemCount, ArrayList pConfigData ) throws RemoteException;

	public void sendEmail( Email_Entity pEntity ) throws RemoteException, OWFatalException;

	public int doAction( int pIntIndex, ArrayList pRequestItems ) throws RemoteException, OWFatalException;

	public ArrayList getEmailData( String pTxtEventCode, int pWorkflowId ) throws RemoteException, OWFatalException;

	public ArrayList getFailedEscalationItems(int pRunId, int pEngineId, int pEngineYear) throws RemoteException;
    /**
     * This is the only method here that also declares OWException.
     */
    public void updateStatus( String pReferenceNo,String pProductCode,String pBranchCode, String pEntityCode, String pUserCode, String pRemarks, int pId) 
    throws RemoteException, OWFatalException, OWException;    

}
