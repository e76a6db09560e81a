package com.ixleto.workflow.escalation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixleto.workflow.components.EscalationEmail_EventHandler;
import com.ixleto.workflow.entity.EmailData;
import com.ixleto.workflow.tools.ServiceLocator;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * J9, the sending half of the escalation e-mail: the daemon's e-mail thread hands a claimed
 * OW_EMAIL_INFO row (EscThreadHelper.getRowFromCache) to EscalationEmail_EventHandler.doAction,
 * which sends it through OW_Escalation_Store and EMail and then removes or reschedules the row.
 * The claim itself (OW_Escalation_Store.getEmailData) cannot run on MariaDB (INTERVAL), so the
 * test builds the EmailData of the claimed row as getEmailData does from OW_EMAIL_INFO and
 * escalation 3001 of db/23-esc.sql. Mail is caught by RecordingTransport. Rows: work items 3001-3009.
 */
public class EscalationEmailTest {

    private static final int APP_DEMO = 1;

    @Before
    public void setUp() throws Exception {
        RecordingTransport.install();
        execute("DELETE FROM OW_EMAIL_INFO WHERE WORKITEMID BETWEEN 3001 AND 3009");
    }

    @After
    public void tearDown() throws Exception {
        execute("DELETE FROM OW_EMAIL_INFO WHERE WORKITEMID BETWEEN 3001 AND 3009");
    }

    @Test
    public void dueEscalationIsMailedAndItsRowRemoved() throws Exception {
        Timestamp lDue = new Timestamp(System.currentTimeMillis() - 3600000L);
        insertClaimedRow(3001, lDue);

        int lRet = new EscalationEmail_EventHandler().doAction(APP_DEMO, claimed(3001, lDue));

        assertEquals(1, lRet);
        assertEquals(1, RecordingTransport.SENT.size());
        Message lMsg = RecordingTransport.SENT.get(0);
        assertEquals("localhost:25", RecordingTransport.HOSTS.get(0));
        assertEquals(new InternetAddress("workflow@localhost"), lMsg.getFrom()[0]);
        assertEquals(new InternetAddress("esc-to@localhost"), lMsg.getRecipients(Message.RecipientType.TO)[0]);
        assertEquals(new InternetAddress("esc-cc@localhost"), lMsg.getRecipients(Message.RecipientType.CC)[0]);
        assertEquals("Item overdue", lMsg.getSubject());
        assertEquals("Please look at the item",
                ((Multipart) lMsg.getContent()).getBodyPart(0).getContent());
        assertFalse(rowExists(3001));
    }

    @Test
    public void failedSendParksTheRowAsFailed() throws Exception {
        // a failed row gets STATUS 1: getEmailData no longer claims it, getFailedEscalationItems lists it
        Timestamp lDue = new Timestamp(System.currentTimeMillis() - 3600000L);
        insertClaimedRow(3002, lDue);
        RecordingTransport.sFail = true;

        new EscalationEmail_EventHandler().doAction(APP_DEMO, claimed(3002, lDue));

        assertTrue(rowExists(3002));
        assertEquals(1, rowValue(3002, "STATUS").intValue());
        assertNull(rowValue(3002, "MAX(PROCESSINGDATE)"));
    }

    @Test
    public void rowNotYetDueIsReleasedUnsent() throws Exception {
        Timestamp lLater = new Timestamp(System.currentTimeMillis() + 3600000L);
        insertClaimedRow(3003, lLater);

        new EscalationEmail_EventHandler().doAction(APP_DEMO, claimed(3003, lLater));

        assertEquals(0, RecordingTransport.SENT.size());
        assertTrue(rowExists(3003));
        assertNull(rowValue(3003, "MAX(PROCESSINGDATE)"));
        assertNull(rowValue(3003, "MAX(STATUS)"));
    }

    private static ArrayList claimed(long pWid, Timestamp pTimeToSend) {
        EmailData lData = new EmailData();
        lData.setWorkitemId(new BigDecimal(pWid));
        lData.setTaskId(3002);
        lData.setQueueId(3003);
        lData.setItemtypeId(3000);
        lData.setEscAction(0);
        lData.setTimeToSend(pTimeToSend);
        lData.setInterval(0);
        lData.setToUsers("esc-to@localhost");
        lData.setCc("esc-cc@localhost");
        lData.setSubject("Item overdue");
        lData.setBody("Please look at the item");
        lData.setEscalationId(3001);
        lData.setMessageFormatId(0);
        lData.setApplicationId(APP_DEMO);
        lData.setSourceCode("DEMO_SRC");
        ArrayList lList = new ArrayList();
        lList.add(lData);
        return lList;
    }

    private static void insertClaimedRow(long pWid, Timestamp pTimeToSend) throws Exception {
        try (Connection lConn = ServiceLocator.getInstance().getConnection();
             PreparedStatement lPs = lConn.prepareStatement("INSERT INTO OW_EMAIL_INFO (WORKITEMID, TASKID, QUEUEID,"
                     + " ITEMTYPEID, ESCALATIONID, TIMETOSEND, \"INTERVAL\", ESCALATIONLEVEL, SLAID, PROCESSINGDATE)"
                     + " VALUES (?, 3002, 3003, 3000, 3001, ?, 0, 0, 0, SYSDATE)")) {
            lPs.setLong(1, pWid);
            lPs.setTimestamp(2, pTimeToSend);
            lPs.executeUpdate();
            lConn.commit();
        }
    }

    private static boolean rowExists(long pWid) throws Exception {
        return rowValue(pWid, "COUNT(*)").intValue() > 0;
    }

    private static BigDecimal rowValue(long pWid, String pExpr) throws Exception {
        try (Connection lConn = ServiceLocator.getInstance().getConnection();
             PreparedStatement lPs = lConn.prepareStatement("SELECT " + pExpr + " FROM OW_EMAIL_INFO WHERE WORKITEMID = ?")) {
            lPs.setLong(1, pWid);
            try (ResultSet lRs = lPs.executeQuery()) {
                return lRs.next() ? lRs.getBigDecimal(1) : null;
            }
        }
    }

    private static void execute(String pSql) throws Exception {
        try (Connection lConn = ServiceLocator.getInstance().getConnection();
             PreparedStatement lPs = lConn.prepareStatement(pSql)) {
            lPs.executeUpdate();
            lConn.commit();
        }
    }
}
