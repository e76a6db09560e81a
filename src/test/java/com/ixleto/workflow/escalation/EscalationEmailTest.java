/*
 * setUp and tearDown delete everything in work items 3001-3009, plus the SLA 3009 and escalation
 * 3008 rows the tests add, so each test starts clean even after an aborted run. Every helper takes
 * its own connection and commits, so seeded rows are visible to the connections the handler and
 * stores open. Outcomes are read back through rowValue, with an SQL expression over OW_EMAIL_INFO,
 * and from the sends RecordingTransport records. A row is seeded already claimed (PROCESSINGDATE
 * set) and handed to doAction as a matching EmailData from claimed, unless the test lets
 * getEmailData or the daemon helper claim it.
 */
package com.ixleto.workflow.escalation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixleto.workflow.cache.CacheRefreshManager;
import com.ixleto.workflow.components.EscalationEmail_EventHandler;
import com.ixleto.workflow.daemon.DaemonConfig;
import com.ixleto.workflow.daemon.EscThreadHelper;
import com.ixleto.workflow.entity.EmailData;
import com.ixleto.workflow.entity.EscalaltionUserDetEntity;
import com.ixleto.workflow.entity.SLA_Entity;
import com.ixleto.workflow.entity.SlaDetail_Entity;
import com.ixleto.workflow.store.SLA_Store;
import com.ixleto.workflow.tools.ServiceLocator;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The sending half of the escalation e-mail: the daemon's e-mail thread hands a claimed
 * OW_EMAIL_INFO row (EscThreadHelper.getRowFromCache) to EscalationEmail_EventHandler.doAction,
 * which sends it through OW_Escalation_Store and EMail and then removes or reschedules the row.
 * A due row is claimed through EscalationEmail_EventHandler.getEmailData (OW_Escalation_Store,
 * escalation 3001 of db/23-esc.sql); the other tests hand doAction a row claimed as getEmailData
 * gives it. Mail is caught by RecordingTransport. Rows: work items 3001-3009.
 */
public class EscalationEmailTest {

    /**
     * Application id given to doAction and written into each claimed EmailData.
     */
    private static final int APP_DEMO = 1;

    @Before
    public void setUp() throws Exception {
        // Installed before any row is seeded, so every send doAction makes is caught by
        // RecordingTransport.
        RecordingTransport.install();
        // Runs the cleanup first as well, so rows left by an earlier failed run cannot be claimed
        // by this test.
        tearDown();
    }

    @After
    public void tearDown() throws Exception {
        // Deletes by work-item range, which also covers the rows the group test inserts for 3006
        // and 3007.
        execute("DELETE FROM OW_EMAIL_INFO WHERE WORKITEMID BETWEEN 3001 AND 3009");
        execute("DELETE FROM OW_WORKITEM_INSTANCE WHERE WORKITEMID BETWEEN 3001 AND 3009");
        execute("DELETE FROM ESC_ITEM_DATA WHERE WORKITEMID BETWEEN 3001 AND 3009");
        execute("DELETE FROM ESC_ITEM_DATA_AUDIT WHERE WORKITEMID BETWEEN 3001 AND 3009");
        execute("DELETE FROM TB_SLA_DETAIL_MASTER WHERE SLAID = 3009");
        execute("DELETE FROM TB_SLA_MASTER WHERE SLAID = 3009");
        execute("DELETE FROM OW_ESCALATIONS WHERE ESCALATIONID = 3008");
    }

    @Test
    public void dueEscalationIsMailedAndItsRowRemoved() throws Exception {
        // Due an hour ago, so the row counts as due when claimed and when sent.
        Timestamp lDue = new Timestamp(System.currentTimeMillis() - 3600000L);
        insertClaimedRow(3001, lDue);
        // insertClaimedRow marks the row as already claimed. Clearing PROCESSINGDATE leaves it
        // free, so getEmailData can claim it itself.
        execute("UPDATE OW_EMAIL_INFO SET PROCESSINGDATE = NULL WHERE WORKITEMID = 3001");
        // The running instance of item 3001, with source code DEMO_SRC, that the escalation row
        // belongs to.
        execute("INSERT INTO OW_WORKITEM_INSTANCE (WORKITEMID, TASKID, QUEUEID, PROCESSID, ITEMTYPEID, STATUS, USERID, "
                + "USERDATE, SOURCECODE) VALUES (3001, 3002, 3003, 3001, 3000, 0, 'demo', SYSDATE, 'DEMO_SRC')");
        EscalationEmail_EventHandler lHandler = new EscalationEmail_EventHandler();

        // Claims at most 10 due rows for "DEMO". Only 3001 is due and unclaimed, so the list has
        // one entry.
        ArrayList lClaimed = lHandler.getEmailData("DEMO", 10);

        assertEquals(1, lClaimed.size());
        // doAction returns 1 for the one row it sent.
        int lRet = lHandler.doAction(APP_DEMO, lClaimed);
        assertEquals(1, lRet);
        assertEquals(1, RecordingTransport.SENT.size());
        Message lMsg = RecordingTransport.SENT.get(0);
        // The transport records the host and port it was asked to use.
        assertEquals("localhost:25", RecordingTransport.HOSTS.get(0));
        assertEquals(new InternetAddress("workflow@localhost"), lMsg.getFrom()[0]);
        assertEquals(new InternetAddress("esc-to@localhost"), lMsg.getRecipients(Message.RecipientType.TO)[0]);
        assertEquals(new InternetAddress("esc-cc@localhost"), lMsg.getRecipients(Message.RecipientType.CC)[0]);
        assertEquals("Item overdue", lMsg.getSubject());
        // The body arrives as the first part of a multipart message.
        assertEquals("Please look at the item",
                ((Multipart) lMsg.getContent()).getBodyPart(0).getContent());
        // A sent row with interval 0 is deleted rather than rescheduled.
        assertFalse(rowExists(3001));
    }

    @Test
    public void groupRowsOfOneEscalationAreHandedOutAsOneList() throws Exception {
        // escalation 3008 is a group e-mail: its two due rows are claimed as one batch, the
        // e-mail thread gets them as one list, and one e-mail goes to the escalation's recipient
        execute("INSERT INTO OW_ESCALATIONS (ESCALATIONID, PROCESSID, TASKID, QUEUEID, ITEMTYPEID, MESSAGEFORMATID, ONACTION,"
                + " HOLIDAYINCL, TOUSERS, SUBJECT, MESSAGEBODY, GROUPEMAIL, ESCALATIONLEVEL) VALUES (3008, 3001, 3002, 3003, 3000,"
                + " 0, 0, 0, 'esc-to@localhost', 'Items overdue', 'Please look at the item', '1', 0)");
        // Seeds items 3006 and 3007 as due, unclaimed rows of group escalation 3008, each with its
        // own instance row.
        for (int lWid = 3006; lWid <= 3007; lWid++) {
            insertClaimedRow(lWid, new Timestamp(System.currentTimeMillis() - 3600000L));
            execute("UPDATE OW_EMAIL_INFO SET ESCALATIONID = 3008, PROCESSINGDATE = NULL WHERE WORKITEMID = " + lWid);
            execute("INSERT INTO OW_WORKITEM_INSTANCE (WORKITEMID, TASKID, QUEUEID, PROCESSID, ITEMTYPEID, STATUS, USERID, "
                    + "USERDATE, SOURCECODE) VALUES (" + lWid + ", 3002, 3003, 3001, 3000, 0, 'demo', SYSDATE, 'DEMO_SRC')");
        }
        // The helper's populate loop claims up to 10 rows per pass and sleeps 1000 ms between
        // passes.
        DaemonConfig lConfig = new DaemonConfig();
        lConfig.setEmailBatchSize(10);
        lConfig.setEmailSleep(1000);
        final EscThreadHelper lHelper = EscThreadHelper.getInstance("DEMO");
        // populateCache fills the helper's cache on its own thread, while this thread blocks in
        // getRowFromCache until a list arrives.
        Thread lDbThread = new Thread(() -> lHelper.populateCache(lConfig));
        lDbThread.start();
        ArrayList lList;
        try {
            lList = lHelper.getRowFromCache();
        } finally {
            // In finally, so the loop is stopped and joined (up to 10 s) even if getRowFromCache
            // throws.
            lHelper.setDaemonRunningStatus(false);
            lDbThread.join(10000);
        }

        assertEquals(2, lList.size());
        // Both rows are handled, so doAction returns 2, but the group sends a single e-mail.
        assertEquals(2, new EscalationEmail_EventHandler().doAction(APP_DEMO, lList));
        assertEquals(1, RecordingTransport.SENT.size());
        assertEquals(new InternetAddress("esc-to@localhost"),
                RecordingTransport.SENT.get(0).getRecipients(Message.RecipientType.TO)[0]);
    }

    @Test
    public void recurringEscalationIsMailedAndMovedOnByItsInterval() throws Exception {
        // Cut to whole seconds, because TIMETOSEND is compared below in whole seconds through
        // UNIX_TIMESTAMP.
        Timestamp lDue = new Timestamp((System.currentTimeMillis() / 1000 - 3600) * 1000);
        insertClaimedRow(3004, lDue);
        // The interval is set both in the table and in the claimed EmailData, since doAction works
        // from the EmailData.
        execute("UPDATE OW_EMAIL_INFO SET \"INTERVAL\" = 30 WHERE WORKITEMID = 3004");
        ArrayList lClaimed = claimed(3004, lDue);
        ((EmailData) lClaimed.get(0)).setInterval(30);

        new EscalationEmail_EventHandler().doAction(APP_DEMO, lClaimed);

        // The due time is now−3600 s, so the expected new TIMETOSEND is now−3600+1800 = now−1800
        // s.
        assertEquals(1, RecordingTransport.SENT.size());
        // TIMETOSEND + 30/1440 days: half an hour later, released for the next pass
        assertEquals(lDue.getTime() / 1000 + 1800, rowValue(3004, "UNIX_TIMESTAMP(TIMETOSEND)").longValue());
        // MAX always yields one row, so a null here means PROCESSINGDATE itself was cleared: the
        // row is free for the next pass.
        assertNull(rowValue(3004, "MAX(PROCESSINGDATE)"));
    }

    @Test
    public void failedSendParksTheRowAsFailed() throws Exception {
        // a failed row gets STATUS 1: getEmailData no longer claims it, getFailedEscalationItems lists it
        Timestamp lDue = new Timestamp(System.currentTimeMillis() - 3600000L);
        // Due and claimed, so doAction tries to send it.
        insertClaimedRow(3002, lDue);
        // Makes the recorded transport fail the send, which drives the failure path.
        RecordingTransport.sFail = true;

        new EscalationEmail_EventHandler().doAction(APP_DEMO, claimed(3002, lDue));

        assertTrue(rowExists(3002));
        // STATUS 1 is the failed state the comment above describes.
        assertEquals(1, rowValue(3002, "STATUS").intValue());
        // The failed row's claim is cleared as well.
        assertNull(rowValue(3002, "MAX(PROCESSINGDATE)"));
    }

    @Test
    public void rowNotYetDueIsReleasedUnsent() throws Exception {
        // Due an hour from now.
        Timestamp lLater = new Timestamp(System.currentTimeMillis() + 3600000L);
        insertClaimedRow(3003, lLater);

        // doAction meets a TIMETOSEND still in the future.
        new EscalationEmail_EventHandler().doAction(APP_DEMO, claimed(3003, lLater));

        assertEquals(0, RecordingTransport.SENT.size());
        assertTrue(rowExists(3003));
        assertNull(rowValue(3003, "MAX(PROCESSINGDATE)"));
        // With the row known to exist, MAX returns that row's STATUS: it stays null, so the row is
        // not marked failed.
        assertNull(rowValue(3003, "MAX(STATUS)"));
    }

    @Test
    public void slaLevelIsAuditedAndWithoutANextLevelEndsTheChain() throws Exception {
        // level 1 of an SLA: the instance takes the level, SP_ESCALATION_UPDATE copies the item's
        // transaction row (ESC_ITEM_DATA of item type 3000) into ESC_ITEM_DATA_AUDIT with the level,
        // and with no level 2 in the SLA cache the escalation row is removed
        Timestamp lDue = new Timestamp(System.currentTimeMillis() - 3600000L);
        // The item's transaction row for item type 3000, which the escalation update copies into
        // the audit table.
        execute("INSERT INTO ESC_ITEM_DATA (WORKITEMID, CUSTNAME) VALUES (3004, 'Ada Lovelace')");
        execute("INSERT INTO OW_WORKITEM_INSTANCE (WORKITEMID, TASKID, QUEUEID, PROCESSID, ITEMTYPEID, STATUS)"
                + " VALUES (3004, 3002, 3003, 3001, 3000, 0)");
        // A claimed level-1 row of SLA 3001, due now.
        execute("INSERT INTO OW_EMAIL_INFO (WORKITEMID, TASKID, QUEUEID, ITEMTYPEID, ESCALATIONID, TIMETOSEND,"
                + " \"INTERVAL\", ESCALATIONLEVEL, SLAID, PROCESSINGDATE) VALUES (3004, 3002, 3003, 3000, 3001, SYSDATE, 0, 1, 3001, SYSDATE)");
        // the item-type and SLA caches of the cache start
        CacheRefreshManager.getInstance().buildCaches();
        // The claimed data has to carry the level, SLA and process that the row and instance hold,
        // because doAction decides from the EmailData.
        ArrayList lClaimed = claimed(3004, lDue);
        EmailData lData = (EmailData) lClaimed.get(0);
        lData.setEscLevel(1);
        lData.setSLAId(3001);
        lData.setProcessId(3001);

        new EscalationEmail_EventHandler().doAction(APP_DEMO, lClaimed);

        // The audit copy keeps CUSTNAME and adds the level, joined by a space.
        assertEquals("Ada Lovelace 1", one("SELECT CUSTNAME || ' ' || ESCALATION_LEVEL FROM ESC_ITEM_DATA_AUDIT WHERE WORKITEMID = 3004"));
        // The instance now records level 1.
        assertEquals("1", one("SELECT ESCALATION_LEVEL FROM OW_WORKITEM_INSTANCE WHERE WORKITEMID = 3004"));
        // SLA 3001 has no level 2 in the cache, so the chain ends and the row is deleted.
        assertFalse(rowExists(3004));
    }

    @Test
    public void slaLevelWithANextLevelForTheItemsPriorityMovesTheRowOn() throws Exception {
        // SLA 3009 (queue 3009) has a level 2 for the priorities 1-9: level 1 of an item of
        // priority 3 finds it and the row moves on to level 2 instead of ending the chain
        Timestamp lDue = new Timestamp(System.currentTimeMillis() - 3600000L);
        execute("INSERT INTO ESC_ITEM_DATA (WORKITEMID, CUSTNAME) VALUES (3005, 'Ada Lovelace')");
        execute("INSERT INTO OW_WORKITEM_INSTANCE (WORKITEMID, TASKID, QUEUEID, PROCESSID, ITEMTYPEID, STATUS)"
                + " VALUES (3005, 3002, 3009, 3001, 3000, 0)");
        execute("INSERT INTO OW_EMAIL_INFO (WORKITEMID, TASKID, QUEUEID, ITEMTYPEID, ESCALATIONID, TIMETOSEND,"
                + " \"INTERVAL\", ESCALATIONLEVEL, SLAID, PROCESSINGDATE) VALUES (3005, 3002, 3009, 3000, 3001, SYSDATE, 0, 1, 3009, SYSDATE)");
        // Master row of SLA 3009 with two escalation levels, bound to queue 3009 and stage 3002.
        execute("INSERT INTO TB_SLA_MASTER (SLAID, SLANAME, PROCESSID, ITEMTYPEID, STAGEID, QUEUEID, NOOFESCLEVEL)"
                + " VALUES (3009, 'ESC_SLA', 3001, 3000, 3002, 3009, 2)");
        // Level 2 applies to priorities 1 to 9, with a one-hour duration.
        execute("INSERT INTO TB_SLA_DETAIL_MASTER (SLAID, ESCALATIONLEVEL, FROMPRIORITY, TOPRIORITY, SPTUNIT, SPTDURATION,"
                + " RULE_REQUIRED) VALUES (3009, 2, 1, 9, 'Hours', 1, 'N')");
        // After the general caches, the SLA cache is rebuilt on its own connection once the SLA
        // 3009 rows are committed, so level 2 is found.
        CacheRefreshManager.getInstance().buildCaches();
        try (Connection lConn = ServiceLocator.getInstance().getConnection()) {
            SLA_Store lSla = new SLA_Store();
            lSla.setConnection(lConn);
            lSla.buidSLACache();
        }
        ArrayList lClaimed = claimed(3005, lDue);
        EmailData lData = (EmailData) lClaimed.get(0);
        // Queue 3009, SLA 3009 and priority 3 (inside 1 to 9) make the lookup find level 2.
        lData.setQueueId(3009);
        lData.setEscLevel(1);
        lData.setSLAId(3009);
        lData.setProcessId(3001);
        lData.setPriority(3);

        new EscalationEmail_EventHandler().doAction(APP_DEMO, lClaimed);

        assertTrue(rowExists(3005));
        // The row stays and its ESCALATIONLEVEL moves from 1 to 2.
        assertEquals(2, rowValue(3005, "ESCALATIONLEVEL").intValue());
    }

    @Test
    public void slaEscalationUserKeepsItsOwnerThroughSaveAndAuthorise() throws Exception {
        // a maker saves an SLA whose level-1 user has an owner (TB_SLA_*_WORK), a checker
        // authorises it into the master tables: the owner reaches TB_SLA_ESCALATION_USER
        CacheRefreshManager.getInstance().buildCaches();
        // One connection is used for the save, the authorisation and the read-back, and it is
        // rolled back in finally, so neither the work rows nor the master rows remain.
        Connection lConn = ServiceLocator.getInstance().getConnection(false);
        try {
            SLA_Entity lSla = new SLA_Entity();
            lSla.setSlaCode("ESC_SLA_OWNER");
            lSla.setSLAName("ESC_SLA_OWNER");
            lSla.setProcessId(10);
            lSla.setTaskId(102);
            lSla.setQueueId(202);
            lSla.setItemTypeId(3000);
            lSla.setNoofEscLevel(1);
            // The maker id differs from the checker id given to authorize below.
            lSla.setMakerID("maker3010");
            SlaDetail_Entity lLevel = new SlaDetail_Entity();
            lLevel.setEscalaltionLevel(1);
            lLevel.setFromPriority(1);
            lLevel.setToPriority(9);
            lLevel.setSPTUnit("Hours");
            lLevel.setSPTDuration(1);
            lLevel.setRuleRequired("N");
            // One detail level and one escalation user, both for level 1.
            lSla.setSLADetail(new ArrayList<>(Arrays.asList(lLevel)));
            EscalaltionUserDetEntity lUser = new EscalaltionUserDetEntity();
            lUser.setEscalaltionLevel(new ArrayList<>(Arrays.asList(1)));
            lUser.setUserId("esc3010");
            lUser.setUserGroupFlag("U");
            lUser.setShowOnlyEscalatedTxn(new ArrayList<>(Arrays.asList("N")));
            // The owner that must travel through the work tables into the master user table.
            lUser.setOwner("owner3010");
            lSla.setSLAUserDetail(new ArrayList<>(Arrays.asList(lUser)));
            // doSave stores the request and sets the request id read back on the next lines.
            new SLA_Store().doSave(lConn, lSla);
            HashMap lForm = new HashMap();
            lForm.put("reqid", String.valueOf(lSla.getReqID()));
            lForm.put("checkerid", "checker3010");
            SLA_Entity lCheck = new SLA_Entity();
            // The checker's entity carries only the request id and the checker id, as a form map.
            lCheck.setData(lForm);

            new SLA_Store().authorize(lConn, lCheck);

            // The SLA code is the link from the authorised master row to its user rows.
            try (PreparedStatement lPs = lConn.prepareStatement("SELECT U.OWNER FROM TB_SLA_ESCALATION_USER U, TB_SLA_MASTER M"
                    + " WHERE U.SLAID = M.SLAID AND M.SLA_CODE = 'ESC_SLA_OWNER'");
                 ResultSet lRs = lPs.executeQuery()) {
                assertTrue(lRs.next());
                assertEquals("owner3010", lRs.getString(1));
            }
        } finally {
            lConn.rollback();
            lConn.close();
        }
    }

    /**
     * Builds a one-element list shaped like a claimed row. Its ids match what insertClaimedRow
     * writes (task 3002, queue 3003, item type 3000, escalation 3001, interval 0), and its
     * addresses, subject and body are what the send assertions check.
     */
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

    /**
     * Commits a row already claimed (PROCESSINGDATE now) with level 0 and SLA 0. Tests then change
     * the columns they need with execute.
     */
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
        // COUNT(*) always yields a row, so this is true only when the item has at least one
        // OW_EMAIL_INFO row.
        return rowValue(pWid, "COUNT(*)").intValue() > 0;
    }

    /**
     * Returns the expression's first column as a BigDecimal, or null for a null value or no row.
     * Aggregates such as MAX always give one row.
     */
    private static BigDecimal rowValue(long pWid, String pExpr) throws Exception {
        try (Connection lConn = ServiceLocator.getInstance().getConnection();
             PreparedStatement lPs = lConn.prepareStatement("SELECT " + pExpr + " FROM OW_EMAIL_INFO WHERE WORKITEMID = ?")) {
            lPs.setLong(1, pWid);
            try (ResultSet lRs = lPs.executeQuery()) {
                return lRs.next() ? lRs.getBigDecimal(1) : null;
            }
        }
    }

    private static String one(String pSql) throws Exception {
        try (Connection lConn = ServiceLocator.getInstance().getConnection();
             PreparedStatement lPs = lConn.prepareStatement(pSql);
             ResultSet lRs = lPs.executeQuery()) {
            // First column of the first row as a string, or null when the query returns nothing.
            return lRs.next() ? lRs.getString(1) : null;
        }
    }

    /**
     * Each statement runs and commits on its own connection, so its effect is visible before the
     * next step of the test.
     */
    private static void execute(String pSql) throws Exception {
        try (Connection lConn = ServiceLocator.getInstance().getConnection();
             PreparedStatement lPs = lConn.prepareStatement(pSql)) {
            lPs.executeUpdate();
            lConn.commit();
        }
    }
}
