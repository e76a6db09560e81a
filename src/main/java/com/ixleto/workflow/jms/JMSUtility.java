/*
 * Opens short-lived JMS connections to deliver serializable payloads to a queue or a topic. A
 * static initializer reads the queue and topic connection-factory JNDI names and the JNDI
 * environment once per class load, and every send method looks up its factory and destination
 * through ServiceLocator using these shared static values. Each send follows the same order: look
 * up the factory, create a connection and a non-transacted auto-acknowledge session, look up the
 * destination, send, then close the connection in a finally block. Setup failures close any
 * connection already opened and raise OWFatalException with code OW-99999.
 */
package com.ixleto.workflow.jms;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.io.Serializable;
import java.util.List;
import java.util.Properties;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.Context;

/**
 * This class is used by AsynJMS class for sending messages via JMS.
 */
public class JMSUtility {

    /** The log. */
    private static WFLogger mLog = WFLogger.getInstance(JMSUtility.class.getName());

    /** Initial cntext properties. */
    private static Properties mInitialCtx = null;

    /** QueueConnection Factory JNDI. */
    private static String mQueueConnectionFactoryJNDI = null;
        
    /** TopicConnection Factory JNDI. */
    private static String topicConnectionFactoryJNDI = null;
    
    static {
        if (mLog.isDebugEnabled()) {
            mLog.debug("inside static block of JMSUtility");
        }
        // Runs once when the class is loaded, so property changes made after that are not seen by
        // any instance; AsyncJMS creating a new JMSUtility per call does not re-read them.
        init();
    }
    
    /**
     * Init Method. Reads the connection factory JNDI names and the initial context properties.
     */
    private static void init() {
        mQueueConnectionFactoryJNDI = PropertiesReader.getProperty("QueueConnFactoryJNDI");
        topicConnectionFactoryJNDI = PropertiesReader.getProperty("TopicConnFactoryJNDI");
        // May leave mInitialCtx null if building the environment failed; that null is then handed
        // to every ServiceLocator lookup.
        mInitialCtx  = getJMSInitialContextProperties();
    }

    /**
     * sendMsgToQueue Delivers messages/object payload/messages to Queues.
     * @param pMsg Message.
     * @param pQueueJNDI JNDI name of the queue to send the non-topical messages.
     * @param pPriority Used for priority set for message
     * @throws OWFatalException throws OWFatalException
     */
    public final void sendMsgToQueue(final Object pMsg, final String pQueueJNDI, 
                               final int pPriority) 
        throws OWFatalException {
        
        QueueConnectionFactory queueConnectionFactory = null;
        QueueConnection  queueConnection    = null;
        QueueSession queueSession  = null;
        Queue queue  = null;
        QueueSender queueSender   = null;
        Message message =  null;

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("inside sendMsgToQueue");
            }
            queueConnectionFactory = ServiceLocator.getInstance().getQueueConnectionFactory                                             
                (mQueueConnectionFactoryJNDI, mInitialCtx);
            queueConnection = queueConnectionFactory.createQueueConnection();
            // A non-transacted session with AUTO_ACKNOWLEDGE means each send takes effect at once,
            // with no commit step.
            queueSession = queueConnection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
            queue = ServiceLocator.getInstance().getQueue(pQueueJNDI, mInitialCtx);
        } catch (Exception e) { 
            mLog.fatal("Connection problem: ", e); 
            // Closing the connection here releases whatever was created before the failure; the
            // connection may still be null if the factory lookup or createQueueConnection failed.
            closeConnection(queueConnection);
            throw new OWFatalException("OW-99999") ;
        }

        try {
            queueSender = queueSession.createSender(queue);
            // The payload must implement Serializable; otherwise the cast throws
            // ClassCastException, which the generic catch below turns into OW-99999.
            message = queueSession.createObjectMessage((Serializable)pMsg); 
            // 4 is the JMS default priority, so the priority is only set when it differs from the
            // default. It goes on the sender: send() stamps the message with the sender's priority.
            if (pPriority != 4) {
                queueSender.setPriority(pPriority);
            }
            queueSender.send(message);
            if (mLog.isDebugEnabled()) {
                mLog.debug("Message sent to queue= "+pQueueJNDI);
            }
        } catch (JMSException e) { 
            // This branch writes the JMSException to standard error instead of through mLog, so it
            // will not show up in the workflow log.
            System.err.println("JMSException occurred: " + e); 
            throw new OWFatalException("OW-99999");
        } catch(Exception e)  {
            mLog.fatal("Exception occurred: ", e);
            throw new OWFatalException("OW-99999");
        } finally {
            // Closing the connection also closes the session and sender created from it, so only
            // this one close is needed on every path.
            if (queueConnection != null) {
                try {
                    queueConnection.close(); 
                } catch (JMSException e) {
                         mLog.fatal("Error in closing JMS connection: ",e);
                }
            }
        }        
    }
    
    /**
     * sendMsgBatchesToQueue Delivers messages/object payload/messages to Queues.
     * @param pMsges List of messages/object payload/messages.
     * @param pQueueJNDI JNDI name of the queue to send the non-topical messages.
     * @param pPriority Used for priority set for message
     * @throws OWFatalException throws OWFatalException
     */   
    public final void sendMsgBatchesToQueue(final List pMsges, final String pQueueJNDI, 
                               final int pPriority) 
        throws OWFatalException {
        
        QueueConnectionFactory queueConnectionFactory = null;
        QueueConnection  queueConnection    = null;
        QueueSession queueSession  = null;
        Queue queue  = null;
        QueueSender queueSender   = null;
        Message message =  null;
        try {
            // A null list returns before any connection is opened, so callers get no error and no
            // message.
            if (pMsges == null) {
                return;
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("inside sendMsgToQueue");
            }
            queueConnectionFactory = ServiceLocator.getInstance().getQueueConnectionFactory                                             
                (mQueueConnectionFactoryJNDI, mInitialCtx);
            queueConnection = queueConnectionFactory.createQueueConnection();
            queueSession = queueConnection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
            queue = ServiceLocator.getInstance().getQueue(pQueueJNDI, mInitialCtx);
            // The sender is created during setup here, so a failure to create it is reported as a
            // connection problem and the connection is closed by closeConnection.
            queueSender = queueSession.createSender(queue);            
        } catch (Exception e) { 
            mLog.fatal("Connection problem: ", e); 
            closeConnection(queueConnection);
            throw new OWFatalException("OW-99999") ;
        }

        // Messages already sent stay delivered when a later one fails, because the session is not
        // transacted; for five elements where the third is not Serializable, the first two reach
        // the queue and OW-99999 is raised.
        try {            
            // An empty list passes setup, skips the loop and only opens and closes a connection.
            int lNumMessages = pMsges.size();
            Object lMsgObject = null;
            for (int i = 0; i< lNumMessages; i++) {
                lMsgObject = pMsges.get(i);
                message = queueSession.createObjectMessage((Serializable)lMsgObject);
                // The same priority is applied to the sender before each send; since it never
                // changes inside the loop, every message of the batch carries it.
                if (pPriority != 4) {
                    queueSender.setPriority(pPriority);
                }
                queueSender.send(message);
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Message sent to queue= "+pQueueJNDI);
                }
            }            
        } catch (JMSException e) { 
            mLog.fatal("JMSException occurred: ", e); 
            throw new OWFatalException("OW-99999");
        } catch(Exception e) {
            mLog.fatal("Exception occurred: ", e);
            throw new OWFatalException("OW-99999");
        } finally {
            if (queueConnection != null) {
                try {
                    queueConnection.close(); 
                } catch (JMSException e) {
                         mLog.fatal("Error in closing JMS connection: ",e);
                }
            }
        }        
    }    
    
     /**
     * getJMSInitialContextProperties Gets JMS Inital Context Properties.
     * @return pInitailContextProperties JMS Inital Context Properties
     */
    private static Properties getJMSInitialContextProperties() {
        Properties env = null;
        try {
            // Both values come from the shared properties file and become the JNDI environment for
            // every lookup made by this class.
            String initialContextFactory = PropertiesReader.getProperty("initial-context-factory");
            String providerURL = PropertiesReader.getProperty("provider-url");
            env = new Properties();
              // Properties is a Hashtable, so a null factory class or URL makes put throw
              // NullPointerException, which the catch turns into a null result instead of a partly
              // filled environment.
              env.put(Context.INITIAL_CONTEXT_FACTORY, initialContextFactory);
              env.put(Context.PROVIDER_URL, providerURL);

        } catch (Exception e) {
            mLog.fatal("Error in getJMSInitialContextProperties ", e);
            return null;
        }
        return env;
    }

    /**
     * Closes the given connection if it is open, logging any close failure.
     * @param pConnection the connection, may be null
     */
    private static void closeConnection(final Connection pConnection) {
        // Accepts null so setup catch blocks can call it regardless of how far connection creation
        // got.
        if (pConnection != null) {
            try {
                pConnection.close();
            } catch (JMSException e) {
                mLog.fatal("Error in closing JMS connection: ", e);
            }
        }
    }
   /**
    * publishMsgToTopic Delivers messages/object payload/messages to Topic
    * @param pMsg pMsg 
    * @param pTopicJNDI pTopicJNDI 
    * @param pPriority Used for priority set for message
    * @throws OWFatalException OWFatalException
    */
    public final void publishMsgToTopic(final Object pMsg, final String pTopicJNDI, 
                               final int pPriority) 
        throws OWFatalException {
        
        TopicConnectionFactory topicConnectionFactory = null;
        TopicConnection  topicConnection    = null;
        TopicSession topicSession  = null;
        Topic topic  = null;
        TopicPublisher topicPublisher   = null;
        Message message =  null;

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("inside sendMsgToTopic");
            }
            // Uses the topic connection factory read in init, separate from the queue factory, but
            // the same JNDI environment.
            topicConnectionFactory = ServiceLocator.getInstance().getTopicConnectionFactory                                             
                (topicConnectionFactoryJNDI, mInitialCtx);
            topicConnection = topicConnectionFactory.createTopicConnection();
            topicSession = topicConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
            topic = ServiceLocator.getInstance().getTopic(pTopicJNDI, mInitialCtx);
        } catch (Exception e) { 
            mLog.fatal("Connection problem: ", e); 
            closeConnection(topicConnection);
            throw new OWFatalException("OW-99999");
        }
        try {
            topicPublisher = topicSession.createPublisher(topic);
            // Only JMSException is caught below, so a payload that is not Serializable throws
            // ClassCastException out of this method unwrapped, after the finally block closes the
            // connection; AsyncJMS then wraps it in OWFatalException.
            message = topicSession.createObjectMessage((Serializable)pMsg); 
            // As with queues, the publisher priority is only changed when it differs from the JMS
            // default of 4.
            if (pPriority != 4) {
                topicPublisher.setPriority(pPriority);
            }
            topicPublisher.publish(message);
            if (mLog.isDebugEnabled()) {
                mLog.debug("Message sent to topic= "+pTopicJNDI);
            }
        } catch (JMSException e) { 
            // The JMSException is written to standard error rather than through mLog, and the
            // caller sees only OW-99999.
            System.err.println("Exception occurred: " + e); 
            throw new OWFatalException("OW-99999");
        } finally {
            if (topicConnection != null) {
                try {
                    topicConnection.close(); 
                } catch (JMSException e) {
                         mLog.fatal("Error in closing JMS connection: ",e);
                }
            }
        }        
    }
}
