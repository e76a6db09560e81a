/*
 * Implements IAsync by turning each request into a JMS message. Every method reads a destination
 * JNDI name from PropertiesReader, creates a new JMSUtility and hands it the payload and a
 * priority. Engine, daemon and action requests go to queues, while cache-refresh entities are
 * published to a topic. Single-object overloads, and three of the four ArrayList overloads, send
 * one message per call, with a list sent as one message body; the bulk methods and the engine list
 * overload send each element as its own message. Each method rethrows OWFatalException unchanged
 * and wraps any other Exception in a new OWFatalException after logging it at fatal level.
 */
package com.ixleto.workflow.jms;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.daemon.DaemonWFEntity;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.entity.AuditInfo_Entity;
import com.ixleto.workflow.entity.CacheList_Entity;
import com.ixleto.workflow.entity.EmailData;
import com.ixleto.workflow.entity.WFEntitlementsCacheEntity;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;

import java.util.ArrayList;
import java.util.List;

import javax.jms.Message;

/**
 * This class implements the IAsync interface methods for the communication
 * mechanism through JMS. JMS is being used for
 * Intra-Component/Module/Program/Function Invocation.
 */
public class AsyncJMS implements IAsync {

    /** Static variable: log. */
    private static WFLogger mLog = WFLogger.getInstance(AsyncJMS.class
            .getName());

    /**
     * sendAsyncEngineRequest. Send message to engine queue through JMS API.
     * 
     * @see com.ixleto.workflow.jms.IAsync#sendAsyncEngineRequest(Client_Entity)
     * @param pClientEntity
     *            the client entity
     * @throws OWFatalException
     *             OWFatalException
     */
    public final void sendAsyncEngineRequest(final Client_Entity pClientEntity)
            throws OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("pClientEntity = " + pClientEntity);
        }
        // Declared outside the try so the catch blocks can log which destination name was in use;
        // it is still null there if the property lookup itself failed.
        String lEngQueueJNDI = null;
        try {
            // The engine queue is resolved by JNDI name on every call, so a change to the
            // EngineQueueJNDI property takes effect without touching this code.
            lEngQueueJNDI = PropertiesReader.getProperty("EngineQueueJNDI");
            // Client requests go at the JMS default priority, which JMSUtility leaves unset on the
            // sender.
            new JMSUtility().sendMsgToQueue(pClientEntity, lEngQueueJNDI,
                    Message.DEFAULT_PRIORITY);
        } catch (OWFatalException owfe) {
            // This call is not guarded by isDebugEnabled, so the queue name and payload only
            // appear when debug logging is on; only the exception message below is logged at fatal
            // level.
            mLog.debug("lEngQueueJNDI = " + lEngQueueJNDI + " pClientEntity = "
                    + pClientEntity);
            mLog.fatal("OWFatalException: " + owfe.getMessage());
            throw owfe;
        } catch (Exception e) {
            mLog.fatal(" Exception while sending message to engine queue: ", e);
            throw new OWFatalException();
        }
    }

    /**
     * sendAsyncAppCallRequest.
     * 
     * @see com.ixleto.workflow.jms.IAsync#sendAsyncAppCallRequest(DaemonWFEntity)
     * @param pDaemonEntity
     *            the daemon entity
     * @throws OWFatalException
     *             OWFatalException
     */
    public final void sendAsyncAppCallRequest(final DaemonWFEntity pDaemonEntity)
            throws OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("pDaemonEntity = " + pDaemonEntity);
        }
        String lActionQueueJNDI = null;
        try {
            lActionQueueJNDI = PropertiesReader.getProperty("ActionQueueJNDI");
            // The task priority of the entity becomes the JMS message priority, so consumers of
            // the action queue may receive higher values first.
            int priority = pDaemonEntity.getTaskPriority();
            // JMS priorities run from 0 to 9, so larger task priorities are capped; for example a
            // task priority of 15 is sent as 9, while 3 is sent as 3 and any value of 9 or below
            // passes through unchanged.
            if (priority > 9) {
                priority = 9;
            }
            new JMSUtility().sendMsgToQueue(pDaemonEntity, lActionQueueJNDI,
                    priority);
        } catch (OWFatalException owfe) {
            mLog.debug("lActionQueueJNDI = " + lActionQueueJNDI
                    + " pDaemonEntity = " + pDaemonEntity);
            mLog.fatal("OWFatalException: " + owfe.getMessage());
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Exception while sending message to action Q");
            throw new OWFatalException();
        }
    }

    /**
     * Sends the whole list as a single object message on the action queue, with the priority taken
     * from the first entity alone and every other entity riding on it.
     */
    public final void sendAsyncAppCallRequest(final ArrayList pDaemonWFEntityList) throws OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("pDaemonWFEntityList = " + pDaemonWFEntityList);
        }
        String lActionQueueJNDI = null;
        try {
            lActionQueueJNDI = PropertiesReader.getProperty("ActionQueueJNDI");
            // An empty list makes get(0) throw IndexOutOfBoundsException, and a null list throws
            // NullPointerException; both reach the generic catch and become an OWFatalException,
            // so nothing is sent.
            DaemonWFEntity lDaemonEntity = (DaemonWFEntity)pDaemonWFEntityList.get(0);
            int priority = lDaemonEntity.getTaskPriority();
            if (priority > 9) {
                priority = 9;
            }
            // Unlike sendBulkAsyncAppCallRequest, the list itself is the message body, so a
            // consumer receives one ArrayList rather than separate entities.
            new JMSUtility().sendMsgToQueue(pDaemonWFEntityList, lActionQueueJNDI,
                    priority);
        } catch (OWFatalException owfe) {
            mLog.debug("lActionQueueJNDI = " + lActionQueueJNDI
                    + " pDaemonEntity = " + pDaemonWFEntityList);
            mLog.fatal("OWFatalException: " + owfe.getMessage());
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Exception while sending message to action Q");
            throw new OWFatalException();
        }
    }


    /**
     * sendBulkAsyncAppCallRequest. Send to message batches to action queue
     * through JMS API.
     * 
     * @param pListOfDaemonWFEntityList
     *            the list of daemon wf entity
     * @throws OWFatalException
     *             OWFatalException
     * @see com.ixleto.workflow.jms.IAsync#sendBulkAsyncAppCallRequest(java.util.List)
     */
    public void sendBulkAsyncAppCallRequest(final List pListOfDaemonWFEntityList)
            throws OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("pListOfDaemonWFEntityList = "
                    + pListOfDaemonWFEntityList);
        }
        String lActionQueueJNDI = null;
        try {
            lActionQueueJNDI = PropertiesReader.getProperty("ActionQueueJNDI");
            // The bulk path ignores the task priorities of the entities and sends every message at
            // the highest JMS priority, 9.
            int priority = 9;
            // Each list element becomes its own message over one shared connection; for a list of
            // three entities the action queue receives three messages, and a null list sends
            // nothing and returns without error.
            new JMSUtility().sendMsgBatchesToQueue(pListOfDaemonWFEntityList,
                    lActionQueueJNDI, priority);
        } catch (OWFatalException owfe) {
            mLog.fatal("lActionQueueJNDI = " + lActionQueueJNDI
                    + " pListOfDaemonWFEntityList = "
                    + pListOfDaemonWFEntityList);
            mLog.fatal("OWFatalException: " + owfe.getMessage());
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("lActionQueueJNDI = " + lActionQueueJNDI + " pListOfDaemonWFEntityList = "
                    + pListOfDaemonWFEntityList);
            // Only this method attaches an error code to the wrapping exception; the other methods
            // throw OWFatalException without one.
            String errCode = "OW-9999";
            mLog.fatal("Exception in sendBulkAsyncAppCallRequest", e);
            throw new OWFatalException(errCode);
        }
    }

    /**
     * sendRequestToDaemon. Sending audit info entity to deamon queue through
     * JMS API.
     * 
     * @param pAuditInfoEntity
     *            the audit info entity
     * @throws OWFatalException
     *             OWFatalException
     * @see com.ixleto.workflow.jms.IAsync#sendRequestToDaemon(AuditInfo_Entity)
     */
    public final void sendRequestToDaemon(final AuditInfo_Entity pAuditInfoEntity)
            throws OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("pAuditInfoEntity = " + pAuditInfoEntity);
        }
        String lDeamonJNDI = null;
        try {
            // Audit information goes to the queue named by the DeamonQueueJNDI property, at
            // default priority.
            lDeamonJNDI = PropertiesReader.getProperty("DeamonQueueJNDI");
            new JMSUtility().sendMsgToQueue(pAuditInfoEntity, lDeamonJNDI,
                    Message.DEFAULT_PRIORITY);
        } catch (OWFatalException owfe) {
            mLog.debug("deamonJNDI = " + lDeamonJNDI + " pAuditInfoEntity = "
                    + pAuditInfoEntity);
            mLog.fatal("OWFatalException : " + owfe.getMessage());
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Exception in sending message to daemon Q", e);
            throw new OWFatalException();
        }
    }

    /**
     * sendRequestToAction. Send requeset to Action Queue through JMS API.
     * 
     * @param pEmailData
     *            the email data which needs to be sent
     * @throws OWFatalException
     *             OWFatalException
     * @see com.ixleto.workflow.jms.IAsync#sendRequestToAction(EmailData)
     */
    public final void sendRequestToAction(final EmailData pEmailData)
            throws OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("pEmailData = " + pEmailData);
        }
        String lActionJNDI = null;
        try {
            lActionJNDI = PropertiesReader.getProperty("ActionQueueJNDI");
            // A null EmailData is silently ignored: the property is still read, but no message is
            // sent and no exception is raised.
            if (pEmailData != null) {
                new JMSUtility().sendMsgToQueue(pEmailData, lActionJNDI,
                        Message.DEFAULT_PRIORITY);
            }
        } catch (OWFatalException owfe) {
            mLog.fatal(" lActionJNDI = " + lActionJNDI + " pEmailData = "
                    + pEmailData);
            mLog.fatal("OWFatalException : " + owfe.getMessage());
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Exception while sending message to Action Q", e);
            throw new OWFatalException();
        }

    }

    /**
     * sendRequestToAction.
     * 
     * @param pEmailDataList
     *            ArrayList
     * @throws OWFatalException
     *             OWFatalException
     */

    public final void sendRequestToAction(final ArrayList pEmailDataList)
            throws OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("pEmailDataList = " + pEmailDataList);
        }
        String lActionJNDI = null;
        try {
            lActionJNDI = PropertiesReader.getProperty("ActionQueueJNDI");
            // A list holding exactly one null element is treated as no email and returns without
            // sending. An empty list does not match and is sent as an empty message body, and a
            // non-null first element that is not EmailData fails the cast and ends as an
            // OWFatalException.
            if (pEmailDataList.size() == 1 && (EmailData) pEmailDataList.get(0) == null)
                    return;
                // The entire list is one object message, so the action consumer gets all emails of
                // the call together.
                new JMSUtility().sendMsgToQueue(pEmailDataList, lActionJNDI,
                        Message.DEFAULT_PRIORITY);
        } catch (OWFatalException owfe) {
            mLog.fatal(" lActionJNDI = " + lActionJNDI + " pEmailDataList = "
                    + pEmailDataList);
            mLog.fatal("OWFatalException : " + owfe.getMessage());
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Exception while sending message to Action Q ", e);
            throw new OWFatalException();
        }
    }

    /**
     * sendAsyncEngineRequest. Send async request to engine queue through JMS
     * API.
     * 
     * @param pClientEntityList
     *            the client entity list
     * @throws OWFatalException
     *             OWFatalException
     * @see com.ixleto.workflow.jms.IAsync#sendAsyncEngineRequest(java.util.ArrayList)
     */
    public final void sendAsyncEngineRequest(final ArrayList pClientEntityList)
            throws OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("pClientEntityList = " + pClientEntityList);
        }
        String lEngQueueJNDI = null;
        try {
            lEngQueueJNDI = PropertiesReader.getProperty("EngineQueueJNDI");
            // This list overload sends each client entity as its own message, unlike the daemon
            // and action list overloads, which send the list as one message; for two entities the
            // engine queue receives two messages.
            new JMSUtility().sendMsgBatchesToQueue(pClientEntityList,
                    lEngQueueJNDI, Message.DEFAULT_PRIORITY);
        } catch (OWFatalException owfe) {
            mLog.fatal(" lEngQueueJNDI = " + lEngQueueJNDI
                    + " pClientEntityList = " + pClientEntityList);
            mLog.fatal("OWFatalException : " + owfe.getMessage());
            throw owfe;
        } catch (Exception e) {
            mLog.fatal(" Exception while sending message to engine queue: ", e);
            throw new OWFatalException();
        }
    }

    /**
     * sendRequestToDaemon. Send request to daemon queue through JMS api.
     * 
     * @param pAuditInfoEntityList
     *            the audit info entity list
     * @throws OWFatalException
     *             OWFatalException
     * @see com.ixleto.workflow.jms.IAsync#sendRequestToDaemon(java.util.ArrayList)
     */
    public final void sendRequestToDaemon(final ArrayList pAuditInfoEntityList)
            throws OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("pAuditInfoEntityList = " + pAuditInfoEntityList);
        }
        String lDeamonJNDI = null;
        try {
            lDeamonJNDI = PropertiesReader.getProperty("DeamonQueueJNDI");
            // Sends the list as a single object message, so multiple audit events arrive at the
            // daemon consumer together; sendBulkRequestToDaemon is the path that splits a list
            // into separate messages.
            new JMSUtility().sendMsgToQueue(pAuditInfoEntityList, lDeamonJNDI,
                    Message.DEFAULT_PRIORITY);
        } catch (OWFatalException owfe) {
            mLog.fatal(" lDeamonJNDI = " + lDeamonJNDI
                    + " pAuditInfoEntityList = " + pAuditInfoEntityList);
            mLog.fatal("OWFatalException : " + owfe.getMessage());
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Exception in sending message to daemon Q", e);
            throw new OWFatalException();
        }
    }

  
    /**
     * sendBulkRequestToDaemon. Send to daemon queue in bulk mode through JMS
     * API.
     * 
     * @param pListOfAuditInfoEntityList
     *            the list of audit info entity
     * @throws OWFatalException
     *             OWFatalException
     * @see com.ixleto.workflow.jms.IAsync#sendBulkRequestToDaemon(java.util.List)
     */
    public void sendBulkRequestToDaemon(final List pListOfAuditInfoEntityList)
            throws OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("pListOfAuditInfoEntityList = "
                    + pListOfAuditInfoEntityList);
        }
        String lDeamonJNDI = null;
        try {
            lDeamonJNDI = PropertiesReader.getProperty("DeamonQueueJNDI");
            // One message per audit entity at default priority; for a list of four entities the
            // daemon queue receives four messages over one connection.
            new JMSUtility().sendMsgBatchesToQueue(
                    pListOfAuditInfoEntityList, lDeamonJNDI,
                    Message.DEFAULT_PRIORITY);
        } catch (OWFatalException owfe) {
            mLog.fatal(" lDeamonJNDI = " + lDeamonJNDI
                    + " pAuditInfoEntityList = " + pListOfAuditInfoEntityList);
            mLog.fatal("OWFatalException : " + owfe.getMessage());
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Exception in sending message to daemon Q", e);
            throw new OWFatalException();
        }
    }
    
    
    /** To send to action component.
     * @param pDaemonWFEntity pDaemonWFEntity
     * @throws OWFatalException throws OWFatalException
     */
    public final void sendRequestToAction(final DaemonWFEntity pDaemonWFEntity) 
    throws OWFatalException {
    	if (mLog.isDebugEnabled()) {
            mLog.debug("pDaemonWFEntity = " + pDaemonWFEntity);
        }
    	String lActionJNDI = null;
    	try {
    		lActionJNDI = PropertiesReader.getProperty("ActionQueueJNDI");
    	    // The entity goes to the action queue at default priority, whatever task priority it
    	    // carries, in contrast to sendAsyncAppCallRequest, which maps the task priority onto
    	    // the message.
    	    new JMSUtility().sendMsgToQueue(pDaemonWFEntity, lActionJNDI,
                          Message.DEFAULT_PRIORITY);
    	} catch (OWFatalException owfe) {
            mLog.fatal(" lActionJNDI = " + lActionJNDI + " pDaemonWFEntity = "
                       + pDaemonWFEntity);
            mLog.fatal("OWFatalException : " + owfe.getMessage());
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Exception while sending message to action Q ", e);
            throw new OWFatalException();
        }
    }

    /**
     * Send Entitlement for a User to Topic
     * @param userEntitlements userEntitlements
     * @throws OWFatalException OWFatalException
     */
    public void sendRequestToCacheRefresh(final WFEntitlementsCacheEntity userEntitlements) 
    throws OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("userEntitlements = " + userEntitlements);
        }

        String cacheRefreshJNDI = null;
        try {
            // Entitlements are published to a topic rather than a queue, so every subscriber on
            // CacheRefreshTopicJNDI receives its own copy.
            cacheRefreshJNDI = PropertiesReader.getProperty("CacheRefreshTopicJNDI");
            // A payload that is not Serializable makes JMSUtility throw ClassCastException, which
            // is not a JMSException and so lands in the generic catch below as an
            // OWFatalException.
            new JMSUtility().publishMsgToTopic(userEntitlements, cacheRefreshJNDI,
                          Message.DEFAULT_PRIORITY);
        } catch (OWFatalException owfe) {
            // Only the topic name is logged on this branch, not the entitlements payload.
            mLog.fatal("cacheRefreshJNDI = " + cacheRefreshJNDI);
            mLog.fatal("OWFatalException : " + owfe.getMessage());
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Exception while sending message to cache refresh topic ", e);
            throw new OWFatalException();
        }
    }
    /** 
     * @param listViewFieldsEnitity listViewFieldsEnitity
     * @throws OWFatalException OWFatalException 
     */
    public void sendRequestToCacheRefresh(final CacheList_Entity listViewFieldsEnitity) throws OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("list view fields = " + listViewFieldsEnitity);
        }

        String cacheRefreshJNDI = null;
        try {
            // Shares the same cache-refresh topic as the entitlements overload, so subscribers
            // have to tell the two payload types apart by their class.
            cacheRefreshJNDI = PropertiesReader.getProperty("CacheRefreshTopicJNDI");
            new JMSUtility().publishMsgToTopic(listViewFieldsEnitity,
                                               cacheRefreshJNDI,
                                               Message.DEFAULT_PRIORITY);
        } catch (OWFatalException owfe) {
            mLog.fatal("cacheRefreshJNDI = " + cacheRefreshJNDI);
            mLog.fatal("OWFatalException : " + owfe.getMessage());
            throw owfe;
        } catch (Exception e) {
            mLog.fatal("Exception while sending message to cache refresh topic ", e);
            throw new OWFatalException();
        }
    }

}
