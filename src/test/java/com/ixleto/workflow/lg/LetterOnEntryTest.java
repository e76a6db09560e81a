/*
 * Checks that a work item entering a queue sends one mail built from its communication row, with
 * the $$CUSTNAME placeholder replaced by the item's CUSTNAME value. Each test inserts and commits
 * the rows, rebuilds the caches and calls doOnEntryEvent. It then inspects the message
 * RecordingTransport captured. The second test shows that a line break in the letter text arrives
 * as <BR> in the mail body. tearDown removes the rows by the ids the tests insert.
 */
package com.ixleto.workflow.lg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixleto.workflow.cache.CacheRefreshManager;
import com.ixleto.workflow.escalation.RecordingTransport;
import com.ixleto.workflow.lg.store.LG_Service;
import com.ixleto.workflow.tools.ServiceLocator;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;

import org.junit.After;
import org.junit.Test;

/**
 * Letters: SPT_Store.lbPopulate asks LG_Service.isLGServiceAvailable and, on a work
 * item's entry into a queue, calls doOnEntryEvent; the communication configured in
 * LG_COMMUNICATION for that queue, process and item type is filled with the work item's values
 * (item type 3000 of db/23-esc.sql, attribute CUSTNAME) and mailed through
 * CommunicationFactory/EMail, caught here by RecordingTransport. Rows: work item 3101,
 * communication 3101.
 */
public class LetterOnEntryTest {

    /**
     * Runs after every test, including failed ones, so no communication row is left behind for the
     * first test's assertFalse, which expects none to be configured.
     */
    @After
    public void tearDown() throws Exception {
        try (Connection lConn = ServiceLocator.getInstance().getConnection()) {
            execute(lConn, "DELETE FROM LG_COMMUNICATION WHERE COMM_ID = 3101");
            execute(lConn, "DELETE FROM ESC_ITEM_DATA WHERE WORKITEMID = 3101");
            lConn.commit();
        }
    }

    @Test
    public void entryEventMailsTheFilledLetter() throws Exception {
        // Installed before any mail is sent, so the message the event sends is captured and
        // counted in SENT rather than sent to a server.
        RecordingTransport.install();
        try (Connection lConn = ServiceLocator.getInstance().getConnection()) {
            // not available while no communication is configured
            assertFalse(LG_Service.isLGServiceAvailable(lConn));

            execute(lConn, "INSERT INTO ESC_ITEM_DATA (WORKITEMID, CUSTNAME) VALUES (3101, 'Ada Lovelace')");
            // The queue 3103, process 3101 and item type 3000 in this row reappear among
            // doOnEntryEvent's arguments. $$CUSTNAME becomes 'Ada Lovelace' from the ESC_ITEM_DATA
            // row of work item 3101, which gives the body checked below.
            execute(lConn, "INSERT INTO LG_COMMUNICATION (COMM_ID, ROW_NO, QUEUE_ID, PROCESS_ID, ITEMTYPE_ID,"
                    + " EVENT_TYPE, ESC_LEVEL, LANG_CODE, EMAIL_TO, EMAIL_SUBJECT, LETTER_TEXT) VALUES (3101, 1, 3103,"
                    + " 3101, 3000, '1', 0, 'EN', 'lg-to@localhost', 'Welcome', 'Dear $$CUSTNAME, your item is in review.')");
            // Committed before the caches are built, so the new rows can be seen outside this
            // connection.
            lConn.commit();
            // the item type and attribute caches ProductData reads, from the cache start
            CacheRefreshManager.getInstance().buildCaches();

            // The only change since the assertFalse above is the inserted rows, so this result
            // comes from them.
            assertTrue(LG_Service.isLGServiceAvailable(lConn));
            new LG_Service().doOnEntryEvent(lConn, new BigDecimal(3101), 3102, 3103, 3000, null, "demo", 3101);
        }

        assertEquals(1, RecordingTransport.SENT.size());
        Message lMsg = RecordingTransport.SENT.get(0);
        // Neither the host nor the sender address is in the inserted row; both come from the mail
        // setup, not from the test.
        assertEquals("localhost:25", RecordingTransport.HOSTS.get(0));
        assertEquals(new InternetAddress("workflow@localhost"), lMsg.getFrom()[0]);
        assertEquals(new InternetAddress("lg-to@localhost"), lMsg.getRecipients(Message.RecipientType.TO)[0]);
        assertEquals("Welcome", lMsg.getSubject());
        // The filled text is the first body part of a Multipart, not plain message content.
        assertEquals("Dear Ada Lovelace, your item is in review.",
                ((Multipart) lMsg.getContent()).getBodyPart(0).getContent());
    }

    @Test
    public void letterLinesStaySeparateInTheMail() throws Exception {
        RecordingTransport.install();
        try (Connection lConn = ServiceLocator.getInstance().getConnection()) {
            // Same setup as the first test, except that the Java escape puts a real newline into
            // LETTER_TEXT.
            execute(lConn, "INSERT INTO ESC_ITEM_DATA (WORKITEMID, CUSTNAME) VALUES (3101, 'Ada Lovelace')");
            execute(lConn, "INSERT INTO LG_COMMUNICATION (COMM_ID, ROW_NO, QUEUE_ID, PROCESS_ID, ITEMTYPE_ID,"
                    + " EVENT_TYPE, ESC_LEVEL, LANG_CODE, EMAIL_TO, EMAIL_SUBJECT, LETTER_TEXT) VALUES (3101, 1, 3103,"
                    + " 3101, 3000, '1', 0, 'EN', 'lg-to@localhost', 'Welcome', 'Dear $$CUSTNAME,\nyour item is in review.')");
            lConn.commit();
            CacheRefreshManager.getInstance().buildCaches();
            new LG_Service().doOnEntryEvent(lConn, new BigDecimal(3101), 3102, 3103, 3000, null, "demo", 3101);
        }

        assertEquals(1, RecordingTransport.SENT.size());
        // The newline became <BR>, so the two lines of the letter stay apart in the mail body.
        assertEquals("Dear Ada Lovelace,<BR>your item is in review.",
                ((Multipart) RecordingTransport.SENT.get(0).getContent()).getBodyPart(0).getContent());
    }

    /**
     * Does not commit; each caller commits after its inserts.
     */
    private static void execute(Connection pConn, String pSql) throws Exception {
        try (PreparedStatement lPs = pConn.prepareStatement(pSql)) {
            lPs.executeUpdate();
        }
    }
}
