package com.ixleto.workflow.jms;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.daemon.DaemonWFEntity;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.entity.AuditInfo_Entity;
import com.ixleto.workflow.entity.CacheList_Entity;
import com.ixleto.workflow.entity.EmailData;
import com.ixleto.workflow.entity.WFEntitlementsCacheEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * IAsync.. The interface is asynchronous communaction mechanism.
 */
public interface IAsync {  
    /** 
     * sendAsyncEngineRequest.
     * This API send message to engine queue.
     * @param pClientEntity the client object
     * @throws OWFatalException OWFatalException
     */
    public void sendAsyncEngineRequest(Client_Entity pClientEntity)
        throws OWFatalException;
    
    /** 
     * sendAsync send message to Action in async mode for app call.
     * @param pDaemonEntity the daemon object having the event processing info
     * @throws OWFatalException OWFatalException
     */
    public void sendAsyncAppCallRequest(DaemonWFEntity pDaemonEntity)
        throws OWFatalException;

    /**
     * The list is sent as a single message, and its priority comes from the first DaemonWFEntity,
     * capped at 9. An empty list fails.
     */
    public void sendAsyncAppCallRequest(final ArrayList pDaemonWFEntityList)
		throws OWFatalException;

    /**
     * sendBulkAsyncAppCallRequest.
     * Sends a list of DaemonWFEntity in batches to Action Q.
     * @param pListOfDaemonWFEntityList list of DaemonWFEntity object in bulk.
     * @throws OWFatalException OWFatalException
     */
    public void sendBulkAsyncAppCallRequest(final List pListOfDaemonWFEntityList)
        throws OWFatalException;
    
     
    /** 
     * sendAsync send the list of client entities to engine queue.
     * @param pClientEntityList pClientEntityList
     * @throws OWFatalException OWFatalException
     */
    public void sendAsyncEngineRequest(ArrayList pClientEntityList)
        throws OWFatalException;
    
    /** 
     * sendAsync send the AuditInfo_Entity to Daemon listener.
     * @param pAuditInfoEntity the auditInfo object having the audit information
     * @throws OWFatalException OWFatalException
     */
    public void sendRequestToDaemon(AuditInfo_Entity pAuditInfoEntity)
        throws OWFatalException;
    /** 
     * sendAsync send the AuditInfo_Entity to Daemon listener.
     * @param pAuditInfoEntityList the list of auditInfo object for multiple events
     * @throws OWFatalException OWFatalException
     */
    public void sendRequestToDaemon(ArrayList pAuditInfoEntityList)
        throws OWFatalException;    

    /**
     * sendBulkRequestToDaemon.
     * Send a bulk list of AuditInfo_Entity to daemon.
     * @param pListOfAuditInfoEntityList the list of AuditInfo_Entity
     * @throws OWFatalException OWFatalException
     */
    public void sendBulkRequestToDaemon(List pListOfAuditInfoEntityList)
        throws OWFatalException;

    /** 
     * sendAsync for email service via action engine.
     * @param pEmailData pEmailData
     * @throws OWFatalException OWFatalException
     */
    public void sendRequestToAction(EmailData pEmailData) 
    throws OWFatalException;    
    
    /** 
     * sendAsync for email service via action engine.
     * @param pEmailDataList pEmailDataList
     * @throws OWFatalException OWFatalException
     */
    public void sendRequestToAction(ArrayList pEmailDataList) 
    throws OWFatalException;
    
     /**
     * To send to action component.
     * @param pDaemonWFEntity pDaemonWFEntity
     * @throws OWFatalException throws OWFatalException
     */
    public void sendRequestToAction(DaemonWFEntity pDaemonWFEntity)
    throws OWFatalException;
    
    /**
     * Send Entitlements of a User for Cache Refresh
     * @param userEntitlements userEntitlements
     * @throws OWFatalException OWFatalException
     */
    public void sendRequestToCacheRefresh(WFEntitlementsCacheEntity userEntitlements)
                                          throws OWFatalException;
        
     /**
     * Send CacheList_Entity object for Cache Refresh
     * @param listViewFieldsEnitity  listViewFieldsEnitity
     * @throws OWFatalException OWFatalException
     */
    public void sendRequestToCacheRefresh(CacheList_Entity listViewFieldsEnitity) throws OWFatalException;
}
