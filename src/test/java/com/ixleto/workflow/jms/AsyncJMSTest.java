/*
 * Sends engine requests, daemon audit entries and application call requests through AsyncJMS and
 * reads them back from the WF.ENGINE, WF.DAEMON and WF.ACTION queues of an embedded broker.
 * connect must run first: it switches the properties to the JMS file and opens the one connection
 * and session that every receive shares. receive takes exactly the expected count from a queue and
 * fails on a missing or an extra message, so each test sees only what it sent.
 */
package com.ixleto.workflow.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixleto.workflow.daemon.DaemonWFEntity;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.entity.AuditInfo_Entity;
import com.ixleto.workflow.tools.PropertiesReader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Asynchronous requests with AsyncMethod=JMS (src/test/resources/jms/Workflow.properties):
 * AsyncFactory hands out AsyncJMS, whose JMSUtility finds the connection factory and the queues
 * through the JNDI context of an ActiveMQ 5 broker embedded in this JVM; a consumer reads what
 * arrived.
 */
public class AsyncJMSTest {

    private static Connection sConn;
    private static Session sSession;

    @BeforeClass
    public static void connect() throws Exception {
        // Before AsyncFactory and JMSUtility load: both read their settings once, at class load.
        PropertiesReader.refreshFile("jms/Workflow.properties");
        // Kept open for the whole class: the vm:// broker lives while a connection to it is open,
        // and JMSUtility closes its own connection after each send.
        ActiveMQConnectionFactory lFactory = new ActiveMQConnectionFactory(PropertiesReader.getProperty("provider-url"));
        // ActiveMQ deserializes ObjectMessage bodies only from trusted packages; adding the
        // program's package, java.math and java.sql lets getObject rebuild the entities with their
        // BigDecimal and date fields.
        List<String> lTrusted = new ArrayList<>(lFactory.getTrustedPackages());
        lTrusted.addAll(Arrays.asList("com.ixleto", "java.math", "java.sql"));
        lFactory.setTrustedPackages(lTrusted);
        sConn = lFactory.createConnection();
        // The connection is started so that consumers created later actually receive.
        sConn.start();
        sSession = sConn.createSession(false, Session.AUTO_ACKNOWLEDGE);
    }

    @AfterClass
    public static void disconnect() throws Exception {
        sConn.close();
    }

    private static List<Message> receive(String pQueue, int pCount) throws Exception {
        List<Message> lMessages = new ArrayList<>();
        MessageConsumer lConsumer = sSession.createConsumer(sSession.createQueue(pQueue));
        for (int i = 0; i < pCount; i++) {
            // Waits up to 5 s for each message, and the failure names the one that is missing.
            Message lMessage = lConsumer.receive(5000);
            assertNotNull("message " + (i + 1) + " of " + pCount + " on " + pQueue, lMessage);
            lMessages.add(lMessage);
        }
        // No further message may be waiting, which catches a duplicate send.
        assertEquals(null, lConsumer.receiveNoWait());
        // Closed so it takes no messages meant for a later consumer of the same queue.
        lConsumer.close();
        return lMessages;
    }

    private static Object body(Message pMessage) throws Exception {
        return ((ObjectMessage) pMessage).getObject();
    }

    @Test
    public void jmsMethodSendsEngineRequestsAndDaemonAuditToTheirQueues() throws Exception {
        // Connection and schema are passed as null, and the JMS method runs without either.
        IAsync lAsync = AsyncFactory.getInstance(null, null);
        assertTrue(lAsync instanceof AsyncJMS);
        ArrayList<Client_Entity> lRequests = new ArrayList<>();
        for (int lWId : new int[] {8001, 8002}) {
            Client_Entity lRequest = new Client_Entity();
            lRequest.setWorkItemId(new BigDecimal(lWId));
            lRequest.setTaskId(101);
            lRequest.setEvent("GO");
            lRequests.add(lRequest);
        }
        AuditInfo_Entity lAudit = new AuditInfo_Entity();
        lAudit.setWorkitemid(new BigDecimal(8001));
        lAudit.setUserId("jms");

        lAsync.sendAsyncEngineRequest(lRequests);
        lAsync.sendRequestToDaemon(lAudit);

        StringBuilder lGot = new StringBuilder();
        for (Message lMessage : receive("WF.ENGINE", 2)) {
            Client_Entity lRequest = (Client_Entity) body(lMessage);
            lGot.append(lRequest.getWorkItemId()).append('/').append(lRequest.getTaskId()).append('/')
                    .append(lRequest.getEvent()).append(' ');
        }
        // Two requests sent as one list arrive as two messages, in the order of the list.
        assertEquals("8001/101/GO 8002/101/GO ", lGot.toString());
        AuditInfo_Entity lGotAudit = (AuditInfo_Entity) body(receive("WF.DAEMON", 1).get(0));
        assertEquals("8001/jms", lGotAudit.getWorkitemid() + "/" + lGotAudit.getUserId());
    }

    @Test
    public void appCallRequestsArriveAtTheirTaskPriorityCappedAtNine() throws Exception {
        IAsync lAsync = AsyncFactory.getInstance(null, null);
        for (int lPriority : new int[] {12, 2}) {
            DaemonWFEntity lCall = new DaemonWFEntity();
            lCall.setTaskPriority(lPriority);
            lAsync.sendAsyncAppCallRequest(lCall);
        }
        StringBuilder lGot = new StringBuilder();
        for (Message lMessage : receive("WF.ACTION", 2)) {
            lGot.append(((DaemonWFEntity) body(lMessage)).getTaskPriority()).append('>')
                    .append(lMessage.getJMSPriority()).append(' ');
        }
        // The body keeps the task priority of 12, while the message goes out with JMS priority 9,
        // the top of the JMS 0 to 9 range; a priority of 2 passes through unchanged.
        assertEquals("12>9 2>2 ", lGot.toString());
    }
}
